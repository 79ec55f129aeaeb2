package com.ibm.cpstools.utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Moves the first N columns of the scroll pane's table into a second table shown as the row
 * header, so those columns stay put while scrolling sideways. Both tables share one model and one
 * selection model.
 */
public class FreezeJTable implements ChangeListener, PropertyChangeListener {
	private JTable main;
	private JTable rowHeaderTable;
	private JScrollPane jsp;

	public FreezeJTable(int numFrozenColumns, JScrollPane aScrollPane) {
		rowHeaderTable = new JTable();
		this.jsp = aScrollPane;
		// The viewport's view must be a JTable. Auto-creating columns is turned off so that a new
		// model does not rebuild all columns and bring the frozen ones back into the main table.
		main = (JTable) aScrollPane.getViewport().getView();
		// turn off auto-create columns
		main.setAutoCreateColumnsFromModel(false);
		// add listener to main table
		main.addPropertyChangeListener(this);

		// With zero or fewer columns, no row header is installed, but the property listener still
		// keeps the unshown rowHeaderTable in step.
		if (numFrozenColumns > 0) {
			// turn off auto-create columns
			rowHeaderTable.setAutoCreateColumnsFromModel(false);

			// set table model
			rowHeaderTable.setModel(main.getModel());

			// share the selection model with the main table; kept in sync in propertyChange
			rowHeaderTable.setSelectionModel(main.getSelectionModel());

			//remove unwanted UI
			rowHeaderTable.setFocusable(false);

			// copy in the first frozen column(s)
			for (int x=0;x<numFrozenColumns;x++) {
				TableColumnModel tcm = main.getColumnModel();
				// Always index 0, because each removal shifts the rest left, so the loop moves
				// columns 0..N-1 in order. N above the column count throws.
				TableColumn tc = tcm.getColumn(0);
				tcm.removeColumn(tc);
				rowHeaderTable.getColumnModel().addColumn(tc);
			}
			// disallow column reordering
			rowHeaderTable.getTableHeader().setReorderingAllowed(false);
			// set the preferred size
			rowHeaderTable.setPreferredScrollableViewportSize(rowHeaderTable.getPreferredSize());
			// set the table to be the row-header
			jsp.setRowHeaderView(rowHeaderTable);

			// Puts the frozen columns' header in the corner so it lines up with the main header.
			jsp.setCorner(JScrollPane.UPPER_LEFT_CORNER, rowHeaderTable.getTableHeader());

			// sync up scroll vertical positions
			jsp.getRowHeader().addChangeListener(this);
		}

	}

	public JTable getMain() {
		return main;
	}

	public JTable getRowHeaderTable() {
		return rowHeaderTable;
	}

	// add this change listener to the rowHeader of the main scroll pane instead of the view port
	@Override
	public void stateChanged(ChangeEvent e) {
		// The source is the row header viewport. Copying its y into the vertical scroll bar makes
		// the main table follow when only the frozen part is scrolled.
		JViewport jvp = (JViewport) e.getSource();
		// sync vertical scroll of scroll-pane with main vertical scroll
		jsp.getVerticalScrollBar().setValue(jvp.getViewPosition().y);
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {

		switch (e.getPropertyName()) {

		// Only the model is swapped. The moved columns keep their model indexes, so the new model
		// must still have those columns.
		case "model":
			TableModel m =  main.getModel();
			rowHeaderTable.setModel(m);
			break;

		case "selectionModel":
			// link selection model back to main table
			// for selection highlighting and keyboard input etc
			rowHeaderTable.setSelectionModel(main.getSelectionModel());
			break;
		}
	}
}
