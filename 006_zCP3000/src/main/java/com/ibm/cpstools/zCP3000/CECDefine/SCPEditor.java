/*
 * Combo-box cell editor offering, for the edited row, the SCP names returned by the table's
 * LparTableModel.
 */
package com.ibm.cpstools.zCP3000.CECDefine;

import com.ibm.cpstools.zCP3000.utils.CConst;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class SCPEditor extends ComboEditor {
	public SCPEditor(AbstractTableModel aDtm, CConst aCc) {
		super(aDtm, aCc);
	}
	
	protected void populateCB(JTable table, int row) {
		// Fails with ClassCastException unless the table's model is an LparTableModel.
		LparTableModel ltm = (LparTableModel) table.getModel();
		String possibleSCPs[] = ltm.getPossibleSCPs(row);
		for(int i=0; i < possibleSCPs.length; i++){
			cb.addItem(possibleSCPs[i]);
		}
	}
}
