/*
 * Combo-box cell editor listing the workload mix names that the selected power model returns for
 * the row's selected SCP, with an optional extra entry placed first.
 */
package com.ibm.cpstools.zCP3000.CECDefine;

import com.ibm.cpstools.zCP3000.utils.CConst;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

public class DefMixEditor extends ComboEditor
implements TableCellEditor {
	
	MixEditorI me;
	String extraType;
	
	public DefMixEditor(AbstractTableModel aDtm,
			CConst aCc, MixEditorI me, String extraType) {
		super(aDtm, aCc);
		this.extraType = extraType;
		this.me = me;
	}
	
	protected void populateCB(JTable table, int row) {
		String possibleWorkloads[] = me.getSelectedPM().getValidWorkloadMixNames(me.getSelectedSCP(row));
		// A null extraType adds nothing, leaving only the mix names.
		if(extraType != null){
			cb.addItem(extraType);
		}
		for(int i=0; i < possibleWorkloads.length; i++){
			cb.addItem(possibleWorkloads[i]);
		}
	}
	
    
}
