/*
 * Presents CECDModel's time-ordered data as table rows, one per entry of the "CPV" vector. The
 * columns are date and time, processor, CP, zAAP, zIIP, ICF and IFL counts, an optional power save
 * flag and a read-only "changed from previous row" flag. The constructor decides once whether the
 * power save column exists, by scanning the "CAI" vector. Without it, one header is dropped and
 * the changed flag moves from column 8 to column 7. Edits go to CECDModel setters, then checkSI
 * and runPm, then a full data-changed event.
 */
package com.ibm.cpstools.zCP3000.CECDefine;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.Power.PowerModelCEC;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRLPARDetail;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class CECTableModel extends AbstractTableModel implements ChangeComplete {

	CConst cc;
	int rowCount;
	ResourceBundle labels ;
	String[] headers ;
	CECDModel cdm;
	/**
	 * True only while rebuild fires its row-update event.
	 */
	boolean inRebuild = false;
	/**
	 * 0 means no power save column; 7 means the power save flag is shown at column 7.
	 */
	int powerSaveCol;

	public CECTableModel(CConst cc, CECDModel cdm) {
		this.cc = cc ;
		this.cdm = cdm;
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CECDefine.CECDefine");
		headers = RBMap.getCResArray(labels, "CECDefTableNames");
		CPV ps = cdm.cec.getVector("CAI");
		for (int i = 0 ; i < ps.length(); i++) {
			// Any CAI value other than 0 or 100 turns the column on; for example {100, 0, 95}
			// stops at 95 and sets powerSaveCol to 7.
			if (ps.i(i) != 0 && ps.i(i) != 100) {
				powerSaveCol = 7;
				break;
			}
		}
		if (powerSaveCol == 0) {
			// Copies headers 0 to 6 and moves header 8 into slot 7, dropping the power save
			// header; this needs the resource array to hold at least nine names.
			String[] newHeaders = new String[headers.length - 1];
			for (int i = 0; i < 7; i++) newHeaders[i] = headers[i];
			newHeaders[7] = headers[8];
			headers = newHeaders;
		}
	}

	public int getRowCount() {
		// getValueAt reads cdm.dates and cdm.times with the same row index, so those arrays are
		// expected to be at least as long as CPV.
		return cdm.cec.getVector("CPV").length();
	}

	public int getColumnCount() {
		return powerSaveCol == 0 ? 8 : 9;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		switch( columnIndex ){
			case 0: return cdm.dates[rowIndex] + " " + cdm.times[rowIndex] ;
			case 1: return cdm.getProc(rowIndex) ;
			case 2: return (Object) Double.valueOf(cdm.cec.getVector("CPV").i(rowIndex)) ;
			case 3: return (Object) Double.valueOf(cdm.cec.getVector("ZAAPV").i(rowIndex)) ;
			case 4: return (Object) Double.valueOf(cdm.cec.getVector("ZIIPV").i(rowIndex)) ;
			case 5: return (Object) Double.valueOf(cdm.cec.getVector("ICFV").i(rowIndex)) ;
			case 6: return (Object) Double.valueOf(cdm.cec.getVector("IFLV").i(rowIndex)) ;
			// Without the power save column this is the changed flag; with it, the flag is true
			// when the row's CAI value is neither 0 nor 100.
			case 7: { if (powerSaveCol == 0) return isChanged(rowIndex); double value = cdm.cec.getVector("CAI").i(rowIndex); return (Object) Boolean.valueOf((value != 0 && value != 100)) ; }
			case 8: return isChanged(rowIndex);
		}
		return null;
	}
	
	private Boolean isChanged(int rowIndex) {
		// Row 0 has no previous row to compare against, so it is never flagged.
		if (rowIndex == 0) return Boolean.FALSE;
		PowerModelCEC pmThis = cdm.getPm(rowIndex);
		PowerModelCEC pmLast = cdm.getPm(rowIndex-1);
		// A change in the capacity adjustment indicator counts before the equals shortcut is
		// tried.
		if (pmThis.getLsprProc().capacityAdjustmentIndicator != pmLast.getLsprProc().capacityAdjustmentIndicator) return Boolean.TRUE;
		if (pmThis.equals(pmLast)) return Boolean.FALSE;
		// With equal LPAR counts, each LPAR here must find a same-named LPAR in the previous row
		// and match it field by field; an LPAR with no name match returns true.
		if (pmThis.getLpars().size() != pmLast.getLpars().size()) return Boolean.TRUE;
		for (LSPRLPARDetail tLpar : pmThis.getLpars()) {
			boolean done = false;
			for (LSPRLPARDetail lLpar : pmLast.getLpars()) {
				if (tLpar.name.equals(lLpar.name)) {
					if (!tLpar.workloadName.equals(lLpar.workloadName)) return Boolean.TRUE;
					if (tLpar.CPs != lLpar.CPs) return Boolean.TRUE;
					if (tLpar.ICFs != lLpar.ICFs) return Boolean.TRUE;
					if (tLpar.IFLs != lLpar.IFLs) return Boolean.TRUE;
					if (tLpar.zAAPs != lLpar.zAAPs) return Boolean.TRUE;
					if (tLpar.zIIPs != lLpar.zIIPs) return Boolean.TRUE;
					if (tLpar.gcpHardCapping != lLpar.gcpHardCapping) return Boolean.TRUE;
					if (tLpar.zAAPHardCapping != lLpar.zAAPHardCapping) return Boolean.TRUE;
					if (tLpar.zIIPHardCapping != lLpar.zIIPHardCapping) return Boolean.TRUE;
					if (tLpar.weight != lLpar.weight) return Boolean.TRUE;
					if (tLpar.zAAPWeight != lLpar.zAAPWeight) return Boolean.TRUE;
					if (tLpar.zIIPHardCapping != lLpar.zIIPHardCapping) return Boolean.TRUE;
					
					if (tLpar.absGCPCapping != lLpar.absGCPCapping) return Boolean.TRUE;
					if (tLpar.absIflCapping != lLpar.absIflCapping) return Boolean.TRUE;
					if (tLpar.absIcfCapping != lLpar.absIcfCapping) return Boolean.TRUE;
					if (tLpar.absZIIPCapping != lLpar.absZIIPCapping) return Boolean.TRUE;
					if (tLpar.absZAAPCapping != lLpar.absZAAPCapping) return Boolean.TRUE;
					
					if (tLpar.iflSmtBenefit != lLpar.iflSmtBenefit) return Boolean.TRUE;
					if (tLpar.zIIPSmtBenefit != lLpar.zIIPSmtBenefit) return Boolean.TRUE;
					done = true;
				}
			}
			if (!done) return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}
	
	/**
	 * Columns 0 and 8 are read-only. Column 7 is editable only when it is the power save column
	 * and the row's power model has powerSavingFactors.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 0 || columnIndex == 8) return false;
		if (columnIndex == 7) {
			if (powerSaveCol == 0) return false;
			int[] pf = cdm.getPm(rowIndex).getLsprProc().powerSavingFactors;
			if (pf == null) return false;
		}
		return true;
	}
	
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Counts arrive as Number and are truncated by intValue, so an entered 3.7 stores 3;
		// column 1 expects a String and column 7 a Boolean.
		if (columnIndex == 1) cdm.setProcessor(rowIndex, (String)aValue);
		else if (columnIndex == 2) cdm.setCPs(rowIndex, ((Number)aValue).intValue());
		else if (columnIndex == 3) cdm.setZAAPs(rowIndex, ((Number)aValue).intValue());
		else if (columnIndex == 4) cdm.setZIIPs(rowIndex, ((Number)aValue).intValue());
		else if (columnIndex == 5) cdm.setICFs(rowIndex, ((Number)aValue).intValue());
		else if (columnIndex == 6) cdm.setIFLs(rowIndex, ((Number)aValue).intValue());
		else if (columnIndex == 7) cdm.setPS(rowIndex, (Boolean)aValue);
		// The whole table is refreshed because a row's changed flag depends on the row before it,
		// so an edit can change the next row's flag too.
		cdm.checkSI();
		cdm.runPm();
		fireTableDataChanged();
	}
	
	public Class<?> getColumnClass(int columnIndex) {
		switch( columnIndex ){
			case 0: return String.class ;
			case 1: return String.class ;
			case 2: return Double.class ;
			case 3: return Double.class ;
			case 4: return Double.class ;
			case 5: return Double.class ;
			case 6: return Double.class ;
			case 7: return Boolean.class ;
			case 8: return Boolean.class ;
		}
		return String.class ;
	}

	public String getColumnName( int column ){
			return headers[ column ] ;
	}
	
	public void rebuild() {
		inRebuild = true;
		// Reports rows 0 to dates.length - 1 as updated while inRebuild is true, so listeners can
		// use isInRebuild to tell this event from a user edit.
		fireTableRowsUpdated(0, cdm.dates.length - 1);
		inRebuild = false;
	}
	
	public boolean isInRebuild() {
		return inRebuild;
	}

	public CECDModel getCdm() {
		return cdm;
	}
	
	public void fireMyChange() {
		fireTableDataChanged();
	}

}
