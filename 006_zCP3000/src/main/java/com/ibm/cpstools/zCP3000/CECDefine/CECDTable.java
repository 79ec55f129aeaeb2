/*
 * Shows a CECTableModel in a table and adds a right-click menu with four copy actions, offered
 * only on editable cells. createPopup builds the menu and records popupRow and popupColumn, the
 * column as a model index. It enables the items from how the row's last cell renders.
 * actionPerformed matches the chosen item's text against the same label strings. It then calls the
 * CECDModel replicate method for the column or the row, starting at row 0 or at the row below the
 * click. When anything changed, it asks the model to fire a full refresh.
 */
package com.ibm.cpstools.zCP3000.CECDefine;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.TableCellRenderer;

public class CECDTable extends CP2KTable {

	CECDModel	cdm;
	CECTableModel ctm;
	/**
	 * Menu items are rebuilt on every popup, so these always refer to the menu most recently
	 * shown.
	 */
	JMenuItem	mi1, mi2, mi3, mi4;
	
	public CECDTable(boolean[] aEditableColumns, CECTableModel aCtm) {
		super(aCtm, aEditableColumns);
		ctm = aCtm;
		cdm = ctm.getCdm();
		initializeDTable();
	}
	
	private void initializeDTable() {
		setModel(ctm);
	}
	
	protected void createPopup(Point aPoint, boolean header) {
		if (header) return;
		// editableColumn is indexed by model column, so the view column under the mouse is
		// converted before the lookup.
		if (editableColumn != null && editableColumn[convertColumnIndexToModel(columnAtPoint(aPoint))]) {
			mi1 = new JMenuItem(labels.getString("CECDefPURFieldEnd"));
			mi1.setMnemonic(labels.getString("CECDefPURFieldEndM").charAt(0));
			mi2 = new JMenuItem(labels.getString("CECDefPURRowEnd"));
			mi2.setMnemonic(labels.getString("CECDefPURRowEndM").charAt(0));
			mi3 = new JMenuItem(labels.getString("CECDefPUAllField"));
			mi3.setMnemonic(labels.getString("CECDefPUAllFieldM").charAt(0));
			mi4 = new JMenuItem(labels.getString("CECDefPUAllRow"));
			mi4.setMnemonic(labels.getString("CECDefPUAllRowM").charAt(0));
			mi1.addActionListener(this);
			mi2.addActionListener(this);
			mi3.addActionListener(this);
			mi4.addActionListener(this);
			popup = new JPopupMenu();
			popup.add(mi1);
			popup.add(mi2);
			popup.add(mi3);
			popup.add(mi4);
			// popupRow must be set before enableMIs, which renders that row to decide which items
			// are enabled.
			popupRow = rowAtPoint(aPoint);
			enableMIs();
			popupColumn = convertColumnIndexToModel(columnAtPoint(aPoint));
			// The Point passed in is shifted by the table's insets in place before the menu is
			// shown at it.
			aPoint.translate(getInsets().left, getInsets().top);
			popup.show(this, aPoint.x, aPoint.y);
		}
	}
	
	protected void enableMIs() {
		// Renders the row's last view column, which holds the change flag, and reads the
		// background the renderer gives it.
		TableCellRenderer tcr = getCellRenderer(popupRow, getColumnCount() - 1);
		Component component = prepareRenderer(tcr, popupRow, getColumnCount() - 1);
		Color backgroundColor = component.getBackground();
		// All four items share one rule: they are disabled when that cell's background is
		// Color.RED.
		mi1.setEnabled(backgroundColor != Color.RED);
		mi2.setEnabled(backgroundColor != Color.RED);
		mi3.setEnabled(backgroundColor != Color.RED);
		mi4.setEnabled(backgroundColor != Color.RED);
	}
	
	protected boolean replicateFields(int start) {
		boolean update = false;
		// Model columns 1 to 8 each map to one CECDModel replicate method; column 0 (date and
		// time) and any other index leave update false.
		if (popupColumn == 1) update = cdm.replicateProcessor(start, (ChangeComplete)getModel());
		else if (popupColumn == 2) update = cdm.replicateCPs(start, (ChangeComplete)getModel());
		else if (popupColumn == 3) update = cdm.replicateZAAPs(start, (ChangeComplete)getModel());
		else if (popupColumn == 4) update = cdm.replicateZIIPs(start, (ChangeComplete)getModel());
		else if (popupColumn == 5) update = cdm.replicateICFs(start, (ChangeComplete)getModel());
		else if (popupColumn == 6) update = cdm.replicateIFLs(start, (ChangeComplete)getModel());
		else if (popupColumn == 7) update = cdm.replicatePS(start, (ChangeComplete)getModel());
		else if (popupColumn == 8) update = cdm.replicateLPAR(start, (ChangeComplete)getModel());
		return update;
	}
	
	protected boolean replicateRows(int start) {
		return cdm.replicateRows(start, (ChangeComplete)getModel());
	}
	
	public void actionPerformed(ActionEvent evt) {
		boolean update = false;
		// A JMenuItem's action command defaults to its text, so comparing against the label
		// strings identifies which item was chosen.
		if (((JMenuItem)evt.getSource()).getActionCommand().equals(labels.getString("CECDefPURFieldEnd"))) {
			update = repeatFieldToEnd();
		} else if (((JMenuItem)evt.getSource()).getActionCommand().equals(labels.getString("CECDefPURRowEnd"))) {
			update = repeatRowToEnd();
		} else if (((JMenuItem)evt.getSource()).getActionCommand().equals(labels.getString("CECDefPUAllField"))) {
			update = makeAllField();
		} else if (((JMenuItem)evt.getSource()).getActionCommand().equals(labels.getString("CECDefPUAllRow"))) {
			update = makeAllRow();
		}
		// The model is refreshed only when a replicate call reports a change.
		if (update) ((ChangeComplete)getModel()).fireMyChange();
	}
	
	private boolean repeatRowToEnd() {
		// Starts at the row below the one clicked, so a click on row 3 passes start 4, whereas
		// makeAllRow passes 0.
		return replicateRows(popupRow+1);
	}

	protected boolean makeAllRow() {
		return replicateRows(0);
	}

	protected boolean makeAllField() {
		return replicateFields(0);
	}

	protected boolean repeatFieldToEnd() {
		return replicateFields(popupRow+1);
	}
}
