/*
 * Collects a model name and a table of date, start-time and duration rows in a frame shown over a
 * parent frame, then hands them to ModelBlank.initialize. The constructor builds the whole window
 * and shows it at once. The table starts with one row. The Duplicate and Delete buttons act on the
 * single selected row and are enabled only while a row is selected, which valueChanged keeps in
 * step. OK checks the input, commits any open cell edit and passes the name and the table model's
 * data vector on. OK, Cancel, Escape and closing the window all dispose this frame and make the
 * parent visible again.
 */
package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.utils.DateCellEditor;
import com.ibm.cpstools.utils.DateCellRenderer;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.ModelLoad.ModelBlank;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class StartModel extends JFrame implements ListSelectionListener, WindowListener {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/**
	 * Frame made visible again on every way out of this window: OK, Cancel, Escape and the window
	 * close control.
	 */
	JFrame parent;
	CConst cc;
	JTextField modelName;
	JTable table;
	JButton dupBut;
	JButton delBut;
	/**
	 * Backing model for the table. Each row is a Vector of three Date cells (date, start time,
	 * duration), and its data vector is what OK passes to ModelBlank.initialize.
	 */
	DefaultTableModel tableData;
	private ResourceBundle labels;
	/**
	 * Start model build.
	 * @param aParent - parent frame
	 * @param aCc - globals
	 */
	public StartModel(JFrame aParent, CConst aCc) {
		parent = aParent;
		cc = aCc;
		initialize();
	}

	/**
	 * Initialize the screen
	 */
	private void initialize() {
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.utils.labels");	
		this.setTitle(labels.getString("STMTitle"));
		this.setIconImage(cc.getzCP3000Icon());
		Vector<String> columnName = new Vector<String>(4);
		columnName.add("Date");
		columnName.add("Time");
		columnName.add("Duration");
		// The initial row starts from the current moment with minutes and seconds cleared, so it
		// opens on the current hour; e.g. opened at 14:37, the date column shows that day and the
		// time column shows 14:00.
		Vector<Vector<Date>>data = new Vector<Vector<Date>>(60);
		Vector<Date> d = new Vector<Date>(5);
		GregorianCalendar now = new GregorianCalendar();
		now.set(GregorianCalendar.MINUTE, 0);
		now.set(GregorianCalendar.SECOND, 0);
		Date date = now.getTime();
		d.add(date);
		// The date and time cells hold the same instant; only the column renderers differ, one
		// showing yyyy-MM-dd and the other HH:mm.
		Date time = now.getTime();
		d.add(time);
		// The duration is kept as a Date shown in HH:mm, so setting the hour to 1 on the already
		// zeroed minutes makes it display as 01:00, a one-hour default.
		now.set(GregorianCalendar.HOUR_OF_DAY, 1);
		Date dur = now.getTime();
		d.add(dur);
		data.add(d);
		tableData = new DefaultTableModel(data, columnName);
		table = new JTable(tableData);
        // Each column gets an editor and a renderer with the same pattern, so a cell is edited in
        // the form it is displayed; columns 1 and 2 both use HH:mm.
        table.getColumnModel().getColumn(0).setCellEditor(new DateCellEditor("yyyy-MM-dd"));
        table.getColumnModel().getColumn(0).setCellRenderer(new DateCellRenderer("yyyy-MM-dd"));
        table.getColumnModel().getColumn(1).setCellEditor(new DateCellEditor("HH:mm"));
        table.getColumnModel().getColumn(1).setCellRenderer(new DateCellRenderer("HH:mm"));
        table.getColumnModel().getColumn(2).setCellEditor(new DateCellEditor("HH:mm"));
        table.getColumnModel().getColumn(2).setCellRenderer(new DateCellRenderer("HH:mm"));
        // Single selection keeps getSelectedRow meaningful for the Duplicate and Delete actions.
        // Registering this frame as the listener keeps their enabled state in step with the
        // selection.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(this);
        JPanel jp = new JPanel();
        jp.setBorder(BorderFactory.createCompoundBorder(
        		BorderFactory.createEmptyBorder(8, 8, 8, 8),
        		BorderFactory.createLineBorder(Color.black)));
        jp.setLayout(new BorderLayout());
        JPanel jph = new JPanel();
        jph.setBorder(BorderFactory.createCompoundBorder(
        		BorderFactory.createEmptyBorder(8, 8, 8, 8),
        		BorderFactory.createLineBorder(Color.black)));
        jph.setLayout(new BorderLayout());
        JLabel eName = new JLabel("  " + labels.getString("STMModelName"));
        // The mnemonic is the first character of the resource string, so each of these mnemonic
        // entries must be non-empty or charAt(0) throws.
        eName.setDisplayedMnemonic(labels.getString("STMModelNameM").charAt(0));
        modelName = new JTextField();
        eName.setLabelFor(modelName);
        jph.add(eName, BorderLayout.NORTH);
        jph.add(modelName, BorderLayout.CENTER);

        JPanel bp = new JPanel(new FlowLayout());
        
        // Action for duplicating a row
        Action dupAction = new AbstractAction(labels.getString("STMDup"), null) {

            public void actionPerformed(ActionEvent ae) {
            	int row = table.getSelectedRow();
            	if (row != -1) {
            		// The row Vector is cloned so the inserted copy is a separate Vector, while
            		// the Date cell objects are shared by both rows. Inserting at the selected
            		// index puts the copy at that index and moves the original one row down.
            		Vector<?> work = (Vector<?>) ((Vector<?>)tableData.getDataVector().elementAt(row)).clone();
            		tableData.insertRow(row, work);
            	}
            }
        };
        // Action for deleting a row
        Action delAction = new AbstractAction(labels.getString("STMDelete"), null) {

            public void actionPerformed(ActionEvent ae) {
            	int row = table.getSelectedRow();
            	if (row != -1) {
            		// After removal the selection listener re-evaluates the button state from
            		// whatever selection the table keeps.
            		tableData.removeRow(row);
            	}
            }
        };
        // Instructions label
        addWindowListener(this);
        bp.add(new JLabel(labels.getString("STMELabel")));
        //  Duplicate button
        dupBut = new JButton(dupAction);
        dupBut.setMnemonic(labels.getString("STMDupM").charAt(0));
        bp.add(dupBut);
        //  Delete button
        delBut = new JButton(delAction);
        delBut.setMnemonic(labels.getString("STMDeleteM").charAt(0));
        bp.add(delBut);
        
        JPanel jpl = new JPanel();
        jpl.setBorder(BorderFactory.createCompoundBorder(
        		BorderFactory.createEmptyBorder(8, 8, 8, 8),
        		BorderFactory.createLineBorder(Color.black)));
        jpl.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // The button row gets no vertical weight and the table row a weight of 1, so extra height
        // from resizing goes to the table's scroll pane.
        c.weightx = .3d;
        c.weighty = 0.0d;
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridwidth = 2;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        jpl.add(bp, c);
        c.weighty = 1.0d;
        c.gridy = 1;
        jpl.add(new JScrollPane(table), c);

        jp.add(jph, BorderLayout.NORTH);
        jp.add(jpl, BorderLayout.CENTER);
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(jp, BorderLayout.CENTER);
        
        // Action for OK button
        Action okAction = new AbstractAction(labels.getString("STMOk"), null) {
            public void actionPerformed(ActionEvent ae) {
            	// Only an exactly empty name is rejected; a name made of spaces passes this check.
            	if ("".equals(modelName.getText())) {
                	JOptionPane.showMessageDialog(StartModel.this, labels.getString("STMEntReq"));
                	return;
                }
                // Delete can remove every row, so an empty table is caught here before the model
                // is built.
                if (tableData.getRowCount() == 0) {
                	JOptionPane.showMessageDialog(StartModel.this, labels.getString("STMOneRow"));
                	return;
                }
                // A cell still being edited has not reached tableData yet, so the edit is
                // committed first; if the editor refuses the value, the frame stays open for
                // correction.
                if (table.isEditing() && !table.getCellEditor().stopCellEditing()) {
                	return;
                }
                // Runs only after the name, the row count and any open edit have passed the checks
                // above.
                ModelBlank.initialize(cc, modelName.getText(), tableData.getDataVector());
                dispose();
                parent.setVisible(true);
            }
        };
        // Action for Cancel button
        Action canAction = new AbstractAction(labels.getString("STMCancel"), null) {
            public void actionPerformed(ActionEvent ae) {
                dispose();
                parent.setVisible(true);
            }
        };
        // bp now names a new panel holding OK and Cancel at the bottom of the content pane; the
        // earlier button panel is already placed in the table area.
        bp = new JPanel(new FlowLayout());
        JButton okB = new JButton(okAction);
        // As the root pane's default button, OK runs on Enter when the focused component does not
        // use Enter itself.
        this.getRootPane().setDefaultButton(okB);
        okB.setMnemonic(labels.getString("STMOkM").charAt(0));
        bp.add(okB);
        JButton escB = new JButton(canAction);
		// The root pane binding uses the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map, so Escape fires
		// while any component in the frame has focus. The Cancel button also has its own binding.
		this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		this.getRootPane().getActionMap().put("escape", canAction);
		escB.getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		escB.getActionMap().put("escape", canAction);
        bp.add(escB);
        getContentPane().add(bp, BorderLayout.SOUTH);
        cc.getHm().enableHelpOnFrame(getRootPane(), "Model_Environment_Panel");
        // valueChanged ignores its event and reads the table selection, so calling it with null
        // here disables Duplicate and Delete while no row is selected at start.
        valueChanged(null);
        pack();
        setVisible(true);
	}
	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
		// getSelectedRow returns -1 when nothing is selected, which also happens once the last row
		// is deleted.
		boolean state = table.getSelectedRow() != -1;
		dupBut.setEnabled(state);
		delBut.setEnabled(state);
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowActivated(WindowEvent arg0) { }
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowClosed(WindowEvent arg0) { }
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowClosing(WindowEvent arg0) {
		// The JFrame default close operation only hides this frame, so it is disposed here and the
		// parent is brought back.
		dispose();
		parent.setVisible(true);		
	}
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowDeactivated(WindowEvent arg0) { }
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowDeiconified(WindowEvent arg0) {  }
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowIconified(WindowEvent arg0) { }
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowOpened(WindowEvent arg0) {}
}
