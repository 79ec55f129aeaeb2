/*
 * Builds and shows a modal dialog that lists zBNA filters for each application, with one tab per
 * outer map key. Each tab holds a read-only table of filter name and values rows, sorted by filter
 * name. The constructor calls initialize, which builds the panels, packs, places the window and
 * then shows it. Because the dialog is modal, setVisible(true) blocks the constructor until the OK
 * button disposes the dialog. FilterRenderer draws list values as multi-line HTML labels, and
 * autoSizeRowHeights then grows each row so those lines fit.
 */
package com.ibm.cpstools.zCP3000.Favorites;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class BNAFilterViewDialog extends JDialog {
	
	static final String	copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\n"
        +  "Package: com.ibm.cpstools.utils\n"
        +  "(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n"
        +  "US Government Users Restricted Rights - Use, duplication or\n"
        +  "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"
        +  "The source code for this program is not published or otherwise divested\n"
        +  "of its trade secrets, irrespective of what has been deposited with the\n"
        +  "U.S. Copyright Office.";
		}
	
	protected Dialog parent;
	protected CConst cc;
	protected GraphicsConfiguration gc;
	/**
	 * The outer key is the tab title and the inner key is the filter name mapped to its values;
	 * setupPanels iterates it directly, so it must be non-null by the time the constructor runs.
	 */
	private Map<String, Map<String, List<String>>> filterMap = null;
	public static Color bg = IBMColor.Gray20;
	
	public BNAFilterViewDialog(Dialog parent, CConst cc, GraphicsConfiguration gc, Map<String, Map<String, List<String>>> filterMap) {
		super(parent, "View Filters Window", true, gc);
		this.parent = parent;
		this.cc = cc;
		this.gc = gc;
		this.filterMap = filterMap;
		setIconImage(cc.getzCP3000Icon());
		initialize();
	}
	
	private void initialize() {
		setupPanels();
		pack();
		placeWindow();
		setVisible(true);
	}

	/**
	 * Place the window on the screen.
	 * <p>
	 * If the window is taller than 90% of the screen height, shrink it to that
	 * height, then center it on the screen.
	 */
	private void placeWindow() {
		Rectangle maxScr = gc.getBounds();
		// For example, a 1080-pixel-high screen leaves 972 pixels for the dialog.
		maxScr.height = (maxScr.height*90)/100;  // use only 90% of the screen height
		
		// Only the height is reduced and the packed width is kept; the table scroll panes absorb
		// the lost height.
		if (getSize().height > maxScr.height) setSize(new Dimension(getSize().width, maxScr.height));
		
		// Centers within the reduced area; for example, x 0, width 1920 and a 600-wide dialog give
		// left edge 660.
		setLocation(maxScr.x + (maxScr.width -getSize().width)/2, maxScr.y + (maxScr.height-getSize().height)/2);
	}
		
	private void setupPanels() {
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridy = 0;
		gbc.gridx = 0;
		// The same constraints are reused for all three rows, changing only gridy and the bottom
		// inset, so every row shares the extra space.
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(10, 10, 0, 10); // top left bottom right

		// instructions
		JPanel instructionPanel = new JPanel();
		JTextArea jta = new JTextArea();
		jta.setEditable(false);
		jta.setOpaque(false);
		jta.append("The following zBNA filters will be applied during the generate process.");
		jta.append("\nIf you want to further customize these filters, use the following steps:");
		jta.append("\n1. Go to the desired application(s) in zBNA and adjust the filters.");
		jta.append("\n2. Export a new filter file.");
		instructionPanel.setLayout(new BoxLayout(instructionPanel, BoxLayout.Y_AXIS));
		instructionPanel.add(jta);
		add(instructionPanel, gbc);
		
		Vector<String> headers = new Vector<String>(Arrays.asList("Filter", "Values"));

		JTabbedPane tablePanel = new JTabbedPane();
		
		// for each application, create a table inside a tab
		for (String app : filterMap.keySet()) {
			Vector<Vector<?>> data = new Vector<Vector<?> >();
			for (Map.Entry<String, List<String>> entry : filterMap.get(app).entrySet()) {
				Vector<Object> v = new Vector<Object>();
				v.add(entry.getKey());
				// Stores the List itself rather than a string, so column 1 holds a Collection that
				// FilterRenderer turns into separate lines.
				v.add(entry.getValue());
				data.add(v);
			}
			Comparator<Vector<?> > ALPHA_ORDER = new Comparator<Vector<?> >() {
	  	        public int compare(Vector<?> v1, Vector<?> v2)
	  	        {
	  	        	// Uses String natural order, which is case-sensitive, so "Zeta" sorts before
	  	        	// "alpha".
	  	        	return ((String)v1.get(0)).compareTo((String)v2.get(0));  
	  	        }};
			Collections.sort(data, ALPHA_ORDER);
			DefaultTableModel dtm = new DefaultTableModel(data, headers) {
				public boolean isCellEditable(int row, int col) {
					return false;
				}
			};
			JTable table = new JTable(dtm);
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			FilterRenderer renderer = new FilterRenderer();
			table.getColumnModel().getColumn(1).setCellRenderer(renderer);
			JTableColumnAutoSizer.autoSizeColumns(table);
			// Must run after the renderer is installed, because row heights come from the
			// components the renderer returns.
			autoSizeRowHeights(table);
			// Widens the viewport to the full table width so pack makes the dialog wide enough for
			// every column, keeping the default viewport height.
			table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredSize().width, table.getPreferredScrollableViewportSize().height));
			JScrollPane scrollPane = new JScrollPane(table);
			tablePanel.addTab(app, scrollPane);
		}
		gbc.gridy++;
		add(tablePanel, gbc);
		
		// OK buttons
		JPanel okPanel = new JPanel();
		okPanel.setLayout(new BoxLayout(okPanel, BoxLayout.X_AXIS));
		JButton okB = new JButton("OK");
		okB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BNAFilterViewDialog.this.setVisible(false);
				// Disposing also releases the setVisible call that is blocking the constructor.
				BNAFilterViewDialog.this.dispose();
			}
		});
		okPanel.add(Box.createGlue());
		okPanel.add(okB);
		okPanel.add(Box.createGlue());
		gbc.gridy++;
		// Only the last row gets a bottom inset, leaving a margin under the OK button.
		gbc.insets.bottom = 10;
		add(okPanel, gbc);
	}
	
	/**
	 * Returns a new JLabel for every cell, so the table's own selection state is not reflected in
	 * the label.
	 */
	class FilterRenderer implements TableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			if (value instanceof Collection) {
				JLabel label = new JLabel();
				// put each list element on its own line (easier to read)
				String s = value.toString();
				// For example, the list [A, B] prints as "[A, B]" and becomes "<html>A<br>
				// B</html>", which shows two lines.
				s = s.replace("[", "<html>").replaceAll(",", "<br>").replace("]", "</html>");
				label.setText(s);
				return label;
			}
			
			return new JLabel(value.toString());
		}
	}
	
	/**
	 * Sets each row to the largest preferred height among its rendered cells, so a three-value
	 * filter gets a row tall enough for three lines.
	 */
	private void autoSizeRowHeights(JTable table) {
        for (int row = 0; row < table.getRowCount(); row++) {
            // Starting from the table's default height keeps single-line rows from shrinking below
            // it.
            int rowHeight = table.getRowHeight();

            // For each column
            for (int column = 0; column < table.getColumnCount(); column++) {
                Component comp = table.prepareRenderer(table.getCellRenderer(row, column), row, column); // get renderer
                rowHeight = Math.max(rowHeight, comp.getPreferredSize().height);
            }

            table.setRowHeight(row, rowHeight);
        }
    }
}
