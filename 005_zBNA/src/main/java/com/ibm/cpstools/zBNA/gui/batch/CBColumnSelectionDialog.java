/*
 * A modal dialog lets the user choose which Classic Batch table columns are shown. Each column
 * enum constant except the first and last appears as a checkbox row, checked if the table model
 * reports it as active. Reset checks exactly the DEFAULT_COLUMNS set, OK passes the checked set to
 * setActiveColumns, and Cancel closes the dialog without changes. The constructor builds, sizes,
 * centres and shows the dialog; because it is modal, the constructor returns only after the dialog
 * closes.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.zBNA.dialog.DialogStandardFormat;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.batch.ClassicBatchTable.CB_TCOLUMN;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Provide a mechanism for the user to select which columns they want to see in the Classic Batch table.
 *
 */
@SuppressWarnings("serial")
public class CBColumnSelectionDialog extends JDialog  {

	private final GraphicsConfiguration gc;
	private final ClassicBatchTableModel cbtm;

	/*
	 *  Leaves the first and last columns out so they don't show up in the dialog.
	 */
	private final CB_TCOLUMN[] cbColIndex = new CB_TCOLUMN[CB_TCOLUMN.size-2];

	public CBColumnSelectionDialog(BNAWindow parent, ClassicBatchTableModel cbtm, GraphicsConfiguration gc) {
		super(parent, "Classic Batch Column Selection", true, gc);
		this.cbtm = cbtm;
		this.gc = gc;
		// Copies values() from index 1 for size-2 entries, which drops the first and last
		// constants. Index i here is row i of the table.
		System.arraycopy(CB_TCOLUMN.values(), 1, cbColIndex, 0, cbColIndex.length);
		initialize();
	}

	private void initialize() {
		setupPanels();
		pack();
		placeWindow();
		// The dialog is modal, so this call blocks until OK or Cancel disposes the dialog.
		setVisible(true);
	}

	private void placeWindow() {
		// get current monitor dimension
		Rectangle maxScr = gc.getBounds();
		// Caps the height at 90% of the screen; for example, a 1080-pixel-high screen allows 972
		// pixels.
		maxScr.height = (maxScr.height * 90/100);  // accommodate taskbars
		if (this.getSize().height > maxScr.height) {
			setSize(new Dimension( getSize().width, maxScr.height));
		}
		// Centres the dialog on the current screen; for example, a 400-wide dialog on a 1920-wide
		// screen at x 0 is placed at x 760.
		setLocation(maxScr.x + (maxScr.width - this.getSize().width) / 2,
				maxScr.y + (maxScr.height - this.getSize().height) / 2);
	}

	private void setupPanels() {
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE; gbc.gridy = 0; gbc.gridx = 0; gbc.weighty = 1; gbc.weightx = 1;
		gbc.insets = new Insets(10, 10, 0, 10);

		Vector<String> headers = new Vector<> (Arrays.asList("<html><b>Select</html>", "<html><b>CB Column</html>"));
		Vector<Vector<?>> data = new Vector<> ();

		@SuppressWarnings("serial")
		DefaultTableModel dtm = new DefaultTableModel(data, headers) {
			@Override
			public Class<?> getColumnClass(int columnIndex) {
				if (columnIndex == 0) return Boolean.class;
				else return String.class;
			}
			@Override
			public boolean isCellEditable(int row, int col) {
				if (col == 0) return true;
				else return false;
			}
		};

		JTable table = new JTable(dtm) {
			public String getToolTipText(MouseEvent e) {
				Point p = e.getPoint();
				int rowIndex = rowAtPoint(p);
				int colIndex = columnAtPoint(p);

				String tip = null;
				// Only the column-name cells have a tooltip, taken from the enum constant for that
				// row.
				if (colIndex == 1)
					tip = cbColIndex[rowIndex].getToolTip();

				return tip;
			}
		};
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);

		table.getColumnModel().getColumn(0).setPreferredWidth(40);
		table.getColumnModel().getColumn(0).setMaxWidth(40);
		table.getColumnModel().getColumn(1).setPreferredWidth(100);

		// EnumSet iterates in declaration order, the same order as cbColIndex, so row i lines up
		// with cbColIndex[i] for Reset and OK.
		Set<CB_TCOLUMN> selectionCols = EnumSet.copyOf(Arrays.asList(cbColIndex));
		Set<CB_TCOLUMN> activeCols = cbtm.getActiveColumns();

		for (CB_TCOLUMN c : selectionCols) {
			Vector<Object> v = new Vector<>();
			v.add(activeCols.contains(c));
			v.add(DialogStandardFormat.stripHtml(c.getHeader()));
			data.add(v);
		}

		JScrollPane jsp = new JScrollPane(table);
		JPanel tablePanel = new JPanel();
		tablePanel.add(jsp);

		add(tablePanel, gbc);
		gbc.gridy++;

		//Reset Panel
		JPanel resetPanel = new JPanel();
		resetPanel.setLayout(new BoxLayout(resetPanel, BoxLayout.X_AXIS));
		JButton resetB = new JButton("Reset");
		resetB.setToolTipText("Reset displayed columns to default selection.");
		resetB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Only changes the checkboxes; nothing is applied to the table model until OK.
				for (int i = 0; i < cbColIndex.length; ++i) {
					((DefaultTableModel)table.getModel()).setValueAt(ClassicBatchTableModel.DEFAULT_COLUMNS.contains(cbColIndex[i]), i, 0);
				}
			}
		});

		resetPanel.add(Box.createGlue());
		resetPanel.add(resetB);
		resetPanel.add(Box.createGlue());

		add(resetPanel, gbc);
		gbc.gridy++;

		//Button Panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

		JButton okB = new JButton("OK");
		okB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				CBColumnSelectionDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				Set<CB_TCOLUMN> selectedCols = EnumSet.noneOf(CB_TCOLUMN.class);
				// Reads each checkbox straight from the backing vector and maps row i back to
				// cbColIndex[i].
				for (int i = 0; i < data.size(); ++i) {
					Vector<?> v = (Vector<?>)data.get(i);
					Boolean selected = (Boolean)v.get(0);
					if (selected.booleanValue()) {
						selectedCols.add(cbColIndex[i]);
					}
				}
				// Replaces the model's active columns with the checked set; it is empty if nothing
				// is checked.
				cbtm.setActiveColumns(selectedCols);
				CBColumnSelectionDialog.this.setCursor(Cursor.getDefaultCursor());
				dispose();
			}
		});
		JButton cancelB = new JButton("Cancel");
		cancelB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		buttonPanel.add(Box.createGlue());
		buttonPanel.add(okB);
		buttonPanel.add(Box.createHorizontalStrut(10));
		buttonPanel.add(cancelB);
		buttonPanel.add(Box.createGlue());

		add(buttonPanel, gbc);
	}
}
