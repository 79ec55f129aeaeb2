/*
 * Combo-box cell editor whose items are the strings the table's model returns from
 * getPossibleEngines for the edited row.
 */
package com.ibm.cpstools.zCP3000.CECDefine;

import com.ibm.cpstools.zCP3000.utils.CConst;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class EngineTypeEditor extends ComboEditor {
	public EngineTypeEditor(AbstractTableModel aDtm, CConst aCc) {
		super(aDtm, aCc);
	}
	
	protected void populateCB(JTable table, int row) {
		// The table's model must implement EngineTypeEditorI, or this cast throws
		// ClassCastException.
		EngineTypeEditorI ltm = (EngineTypeEditorI) table.getModel();
		String possibleEngines[] = ltm.getPossibleEngines(row);
		for(int i=0; i < possibleEngines.length; i++){
			cb.addItem(possibleEngines[i]);
		}
	}
}
