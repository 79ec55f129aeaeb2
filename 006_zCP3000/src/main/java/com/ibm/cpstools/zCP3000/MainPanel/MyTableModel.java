/*
 * Shows a list of workloads as a one-column editable table whose cells are each workload's WDESC
 * text. Editing a cell writes the new text through setText along with the rename label, then asks
 * the model to redo its MIPS update. The list is held by reference, so the row count follows the
 * caller's list.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.data.WORKG;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing the workload descriptions of a system.
 */
class MyTableModel extends AbstractTableModel {
	/** keep a reference to the data we're making available */
	CConst cc;

	SYSG sys;

	List<WORKG> works;

	MyTableModel(CConst cc, List<WORKG> workLoads, SYSG sys) {
		this.cc = cc;
		this.sys = sys;
		works = workLoads;
	}

	@Override
	public int getRowCount() {
		return works.size();
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return "a";
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return String.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// workload descriptions can be renamed
		return true;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The row index maps straight into works; the column index is ignored because there is
		// only one column.
		return works.get(rowIndex).getText("WDESC");
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// The cast assumes the editor supplies a String.
		works.get(rowIndex).setText(cc, "WDESC", (String) aValue,
				RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel").getString("wkldRename"));

		// notify the model of the change
		UpdateDescriptor ud = new UpdateDescriptor();
		// The system's parent segment, not the system itself, is marked as the changed segment for
		// the MIPS update.
		ud.addAddedSegment(sys.getParent());
		cc.getModel().doUpdateMIPS(ud);
	}
}
