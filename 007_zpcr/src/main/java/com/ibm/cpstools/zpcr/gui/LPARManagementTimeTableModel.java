/*
 * Shows LPAR management time per processor pool at high and low utilization in a read-only
 * three-column table. getRowCount gives 0 rows when no partitions are defined. Otherwise it gives
 * 5 rows, or 4 when the host lacks zAAP support. getValueAt right-aligns the numeric columns and
 * then lets formatIndividualPools map the displayed row to a pool and fill a fresh scratch row.
 * Renderer styling goes through the JTable from setJTable, which must be set before painting. Only
 * the LPARConfig constructor sets the fields that getRowCount and getValueAt read.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

class LPARManagementTimeTableModel extends AbstractTableModel{

	private LPARConfig lpConfig;
	private LPARHostDetail lpHost;
	private JTable jt;

	static String copyright() {return "\n\n(C) Copyright ExampleCo 2002, 2025.\n\n";}

	private final String[] columnNames = {
			"<html>&#8195<b>CP Pool</b></html>",
			"High",
			"Low",
	};

	public LPARManagementTimeTableModel() {
		super();
	}

	public LPARManagementTimeTableModel(LPARConfig lpConfig) {
		super();
		this.lpConfig = lpConfig;
		lpHost = this.lpConfig.lpHost();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public Class<?> getColumnClass(int col) {
		Class<?> dataType = super.getColumnClass(col);
		return(dataType);
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * For example, with partitions defined on a host without zAAPs, this gives 4 rows: GP, zIIP,
	 * IFL, ICF.
	 */
	public int getRowCount() {
		int rows = 0;
		if(lpConfig.getPartitionsDefined()>0) {
			rows = (lpHost.zaapsSupported()) ? 5 : 4; 
		}
		return rows;
	}

	public boolean isCellEditable(int row, int col) {
		return(false);
	}

	public Object getValueAt(int row, int col) {
		// A new array per call, wider than the three columns; only index col is returned.
		Object[][] data = new Object[1][5];
		rightAlignText(row, col);
		formatIndividualPools(data,row,col);
		return data[0][col];
	}

	/**
	 * Each pool is checked against its own getCapacityFullShare index: GP 0, zAAP 3, zIIP 4, IFL
	 * 1, ICF 2. The absolute value is shown with two decimals. "n/a" appears instead when that
	 * pool has no full-share capacity or the config reports an unreasonable LCP/RCP ratio.
	 */
	private void formatIndividualPools(Object[][] data, int row, int col) {
		String[] rowTitles = {
				"<html>&#8195;GP</html>",
				"<html>&#8195;zAAP</html>",
				"<html>&#8195;zIIP</html>",
				"<html>&#8195;IFL</html>",
				"<html>&#8195;ICF</html>",
		};

		//This adjustment is to compensate for the case where zAAPs are not supported.
		//When zAAPs are not supported, the row sequence is GP(0),zIIP(1),IFL(2),ICF(3)
		//When zAAPs are supported, the row sequence is GP(0),zAAP(1),zIIP(2),IFL(3),ICF(4)
		//Shifting the row keeps it in line with the "case" statements below.
		if(!lpHost.zaapsSupported()) {
			if(row>0) {
				row = row+1;
			}
		}
		// The shifted row is also what shadeCell receives, so each pool keeps its own colour
		// whether or not zAAPs are listed.
		switch(row) {
		case 0:
			shadeCell(row, col);
			data[0][0] = rowTitles[0]+"  ";
			data[0][1] = lpConfig.getCapacityFullShare(0)>0 && !lpConfig.unreasonableLCPRCPRatio() ? CPercent.toString(Math.abs(lpConfig.getTraditionalLPARManagementTimeFullUtilization()),2)+"   " : "n/a   ";
			data[0][2] = lpConfig.getCapacityFullShare(0)>0 && !lpConfig.unreasonableLCPRCPRatio() ? CPercent.toString(Math.abs(lpConfig.getTraditionalLPARManagementTimeLowUtilization()),2)+"   " : "n/a   ";
			break;
		case 1:
			shadeCell(row, col);
			data[0][0] = rowTitles[1]+"  ";
			data[0][1] = lpConfig.getCapacityFullShare(3)>0 && !lpConfig.unreasonableLCPRCPRatio() ? CPercent.toString(Math.abs(lpConfig.getZAAPLPARManagementTimeFullUtilization()),2)+"   " : "n/a   ";
			data[0][2] = lpConfig.getCapacityFullShare(3)>0 && !lpConfig.unreasonableLCPRCPRatio() ? CPercent.toString(Math.abs(lpConfig.getZAAPLPARManagementTimeLowUtilization()),2)+"   " : "n/a   ";
			break;
		case 2:
			shadeCell(row, col);
			data[0][0] = rowTitles[2]+"  ";
			data[0][1] = lpConfig.getCapacityFullShare(4)>0 && !lpConfig.unreasonableLCPRCPRatio() ? CPercent.toString(Math.abs(lpConfig.getZIIPLPARManagementTimeFullUtilization()),2)+"   " : "n/a   ";
			data[0][2] = lpConfig.getCapacityFullShare(4)>0 && !lpConfig.unreasonableLCPRCPRatio() ? CPercent.toString(Math.abs(lpConfig.getZIIPLPARManagementTimeLowUtilization()),2)+"   " : "n/a   ";
			break;
		case 3:
			shadeCell(row, col);
			data[0][0] = rowTitles[3]+"  ";
			data[0][1] = lpConfig.getCapacityFullShare(1)>0 && !lpConfig.unreasonableLCPRCPRatio() ? CPercent.toString(Math.abs(lpConfig.getIFLLPARManagementTimeFullUtilization()),2)+"   " : "n/a   ";
			data[0][2] = lpConfig.getCapacityFullShare(1)>0 && !lpConfig.unreasonableLCPRCPRatio() ? CPercent.toString(Math.abs(lpConfig.getIFLLPARManagementTimeLowUtilization()),2)+"   " : "n/a   ";
			break;
		case 4:
			shadeCell(row, col);
			data[0][0] = rowTitles[4]+"   ";
			data[0][1] = lpConfig.getCapacityFullShare(2)>0 && !lpConfig.unreasonableLCPRCPRatio() ? CPercent.toString(Math.abs(lpConfig.getICFLPARManagementTimeFullUtilization()),2)+"   " : "n/a   ";
			data[0][2] = lpConfig.getCapacityFullShare(2)>0 && !lpConfig.unreasonableLCPRCPRatio() ? CPercent.toString(Math.abs(lpConfig.getICFLPARManagementTimeLowUtilization()),2)+"   " : "n/a   ";
			break;
		}
	}

	/**
	 * The renderer is fetched for every column, but only columns after the pool title are set to
	 * right alignment.
	 */
	public void rightAlignText(int row, int col) {		
		TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
		if(col>0) tcr.rightAlignText(true);
	}

	/**
	 * The colour is chosen by the pool row after the zAAP shift. A row outside 0 to 4 keeps the
	 * renderer's previous shade, but shading is still switched on.
	 */
	public void shadeCell(int row, int col) {		
		TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
		switch(row) {
		case 0:tcr.setShadeColor(PCRDefaults.generalPurposePartitionBackground);break;
		case 1:tcr.setShadeColor(PCRDefaults.zaapPartitionBackground);break;
		case 2:tcr.setShadeColor(PCRDefaults.ziipPartitionBackground);break;
		case 3:tcr.setShadeColor(PCRDefaults.iflPartitionBackground);break;
		case 4:tcr.setShadeColor(PCRDefaults.icfPartitionBackground);break;
		}
		tcr.shadeCell(true);
	}

	public void setJTable(JTable jt) {
		this.jt = jt;
	}

	public void refreshViews() {
		fireTableDataChanged();
	}

	public void tableChanged(TableModelEvent e) {
		fireTableChanged(e);
	}

}
