package com.ibm.cpstools.zCP3000.CECDefine;

import com.ibm.cpstools.utils.MOptionPane;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.WaitCursor;

import java.awt.BorderLayout;
import java.awt.GraphicsConfiguration;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The CPC definition window: the intervals of the CPC with their processor and engine counts
 * (CECDTable over CECTableModel) and, for the selected interval, the LPAR definitions
 * (LparTableModel). Edits go to a copy held by CECDModel; Apply verifies it and writes it to the
 * model as one undo step, Cancel drops it.
 */
public class CECDefine implements ActionListener, ListSelectionListener, PropertyChangeListener {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	CConst cc;
	CEC cec;
	boolean before;
	ResourceBundle labels;
	CECDModel cdm;
	CECTableModel ctm;
	LparTableModel ltm;
	CECDTable cecTable;
	CP2KTable lparTable;
	JFrame frame;
	JButton applyB;
	JButton cancelB;

	public CECDefine(CConst cc, CEC cec, boolean before, GraphicsConfiguration gc) {
		this.cc = cc;
		this.cec = cec;
		this.before = before;
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CECDefine.CECDefine");
		frame = new JFrame(MessageFormat.format(labels.getString("CECDefTitle"), cec.getText("CECID")), gc);
		WaitCursor.wait(frame);
		cdm = new CECDModel(cc, cec, before);
		cdm.setParent(frame);
		ctm = new CECTableModel(cc, cdm);
		ltm = new LparTableModel(cc, cdm);

		// Only the processor and the engine counts of an interval are edited in the CPC table.
		boolean editable = !before && !cec.inB4AMode();
		boolean[] editCols = new boolean[ctm.getColumnCount()];
		for (int i = 1; i <= 6 && i < editCols.length; i++) editCols[i] = editable;
		cecTable = new CECDTable(editCols, ctm);
		ProcEditor2 pe = new ProcEditor2(cc);
		cdm.setProcEditor(pe);
		cecTable.getColumnModel().getColumn(1).setCellEditor(pe);
		cecTable.getColumnModel().getColumn(1).setCellRenderer(new ProcRenderer(cdm));
		// Intervals whose configuration cannot be calculated are marked red, boosted ones orange.
		cecTable.getColumnModel().getColumn(0).setCellRenderer(new CheckRenderer(cecTable.getDefaultRenderer(String.class), cdm));
		cecTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		cecTable.getSelectionModel().addListSelectionListener(this);

		lparTable = new CP2KTable(ltm, null);
		// Columns 0 to 5 come before any optional column, so these are also their view indexes.
		lparTable.getColumnModel().getColumn(1).setCellEditor(new SCPEditor(ltm, cc));
		lparTable.getColumnModel().getColumn(2).setCellEditor(new DefMixEditor(ltm, cc, ltm, labels.getString("SpecWorkload")));
		lparTable.getColumnModel().getColumn(4).setCellEditor(new EngineTypeEditor(ltm, cc));
		lparTable.getColumnModel().getColumn(5).setCellRenderer(new WeightRenderer());
		lparTable.getColumnModel().getColumn(5).setCellEditor(new WeightEditor());

		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(cecTable), new JScrollPane(lparTable));
		split.setResizeWeight(0.4);
		JPanel buttons = new JPanel();
		buttons.add(applyB = new JButton(labels.getString("CECDefApply")));
		buttons.add(cancelB = new JButton(labels.getString("CECDefCancel")));
		applyB.setEnabled(editable);
		applyB.addActionListener(this);
		cancelB.addActionListener(this);

		frame.getContentPane().add(split, BorderLayout.CENTER);
		frame.getContentPane().add(buttons, BorderLayout.SOUTH);
		frame.setIconImage(cc.getzCP3000Icon());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		cc.getHm().enableHelpOnFrame(frame.getRootPane(), "CPC_Definition");
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				cc.getModel().deleteScreenUpdateListener(CECDefine.this);
			}
		});
		cc.getModel().addScreenUpdateListener(this);
		int row = cdm.getSelectedRow();
		if (row >= 0 && row < cecTable.getRowCount()) cecTable.setRowSelectionInterval(row, row);
		frame.pack();
		frame.setLocationRelativeTo(null);
		WaitCursor.clear(frame);
		frame.setVisible(true);
	}

	/**
	 * A new interval row shows its LPARs.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) return;
		int row = cecTable.getSelectedRow();
		if (row < 0) return;
		cdm.setSelectedRow(cecTable.convertRowIndexToModel(row));
		ltm.rebuild();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == applyB) {
			if (cecTable.getCellEditor() != null) cecTable.getCellEditor().stopCellEditing();
			if (lparTable.getCellEditor() != null) lparTable.getCellEditor().stopCellEditing();
			String msg = cdm.verify();
			if (msg != null) {
				MOptionPane.showMessageDialog(frame, msg, labels.getString("ConfigProblem"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			WaitCursor.wait(frame);
			cdm.applyChangesToSegments(new ArrayList<String>());
			WaitCursor.clear(frame);
		}
		frame.dispose();
	}

	/**
	 * The window edits a copy of one CPC; any change of the model from elsewhere closes it.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (frame.isDisplayable()) {
			cc.getModel().deleteScreenUpdateListener(this);
			frame.dispose();
		}
	}
}
