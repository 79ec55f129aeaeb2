/*
 * Builds a read-only three-column table for one LPAR host. For each utilization step it shows the
 * utilized general purpose capacity and the capacity benefit. The constructor stores the percent
 * range and takes the host from the config. It then fills the row list through
 * buildUtilizedCapacityTable, which stores one formatted String[] per step. getValueAt wraps the
 * stored strings in HTML and styles that cell's renderer on every call, using the JTable passed to
 * setJTable. setJTable must therefore run before the table paints.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class LPARLowUtilizationAnalysisTableModel extends AbstractTableModel{

	@SuppressWarnings("unused")
	static final String copyright() {return "\n\nLicensed Materials - Property of ExampleCo\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright ExampleCo 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with ExampleCo.\n\n";}

	private LPARHostDetail lpHost;
	private ArrayList<String[]> utilizedCapacityTable = new ArrayList<String[]>();
	private JTable jt;
	/**
	 * Single-row scratch buffer that every getValueAt call overwrites; only the requested column
	 * is read back, so the other entries may hold another row's text.
	 */
	private Object[][] data;
	/**
	 * Shared by the builder and getValueAt, so its contents are only meaningful right after the
	 * method that last assigned it.
	 */
	String[] tableRow;
	private int startPercent;
	private int endPercent;
	private int percentIncrement;


	private String[] columnNames = {
			"<html><center><b><font size=-1>At<br>Utilization of</font></b></center></html>",
			"<html><center><b><font size=-1>Utilized GP<br>Capacity</font></b></center></html>",
			"<html><center><b><font size=-1>Capacity Benefit<br>over MSU</font></b></center></html>"
	};

	/**
	 * Positions inside each stored String[] row, in the same order as columnNames.
	 */
	private final int UTILIZATION = 0;
	private final int UTILIZED_CAPACITY = 1;
	private final int CAPACITY_BENEFIT = 2;

	public LPARLowUtilizationAnalysisTableModel(LPARConfig lpConfig, TextCellRenderer tcr, ActionListener li, JFrame win,int lsprWorkload, int startPercent, int endPercent, int percentIncrement) {
		super();
		this.startPercent = startPercent;
		this.endPercent = endPercent;
		this.percentIncrement = percentIncrement;
		lpHost = lpConfig.lpHost();
		data = new Object[1][columnNames.length];
		buildUtilizedCapacityTable(lsprWorkload);
	}

	/**
	 * Steps down from startPercent to endPercent inclusive, so percentIncrement must be positive
	 * for the loop to end. For example, 100, 50 and 10 give six rows: 100%, 90%, and so on down to
	 * 50%. If startPercent is below endPercent, no rows are made.
	 */
	protected void buildUtilizedCapacityTable(int lsprWorkload) {
		// Positions in the float array returned by calcUtilizedGPCPCapacity: element 0 is the
		// capacity, element 1 the benefit fraction.
		int UTILIZED_CAPACITY_INDEX=0;
		int CAPACITY_BENEFIT_INDEX=1;
		float[] utilizedCapacityResults;
		float utilization;
		// Clearing first makes a rebuild replace the rows instead of appending a second series.
		if(!utilizedCapacityTable.isEmpty()) utilizedCapacityTable.clear();
		for(int i=startPercent;i>=endPercent; i=i-percentIncrement) {
			// Turns the integer percent into a fraction, e.g. 85 becomes 0.85, which CPercent then
			// prints with no decimals.
			utilization = i/100F;
			utilizedCapacityResults = lpHost.calcUtilizedGPCPCapacity(utilization, lsprWorkload);
			// A new array each step is needed because the list keeps a reference to each row.
			tableRow = new String[3];
			tableRow[UTILIZATION] = CPercent.toString(utilization, 0);
			tableRow[UTILIZED_CAPACITY] = CFloat.toString(utilizedCapacityResults[UTILIZED_CAPACITY_INDEX], lpHost.itrrDecimalPlaces());
			tableRow[CAPACITY_BENEFIT] = CPercent.toString(utilizedCapacityResults[CAPACITY_BENEFIT_INDEX], 1);
			utilizedCapacityTable.add(tableRow);
		}
		// Tells attached views the row count and contents changed.
		refreshViews();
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

	public int getRowCount() {
		return utilizedCapacityTable.size();
	}

	public boolean isCellEditable(int row, int col) {
		return(false);
	}

	/**
	 * For a row past the end of the list, nothing is refreshed, and the value left by an earlier
	 * call, or null, is returned.
	 */
	public Object getValueAt(int row, int col) {
		if(row<utilizedCapacityTable.size()) {
			tableRow = utilizedCapacityTable.get(row);
			// Both styling calls read jt, so setJTable must already have been called.
			shadeCell(row, col);
			rightAlignText(row, col);
			// Three non-breaking spaces pad the right side of each right-aligned value.
			data[0][0] = "<html><font size=-1>"+tableRow[0]+"&nbsp;&nbsp;&nbsp;</font></html>";
			data[0][1] = "<html><font size=-1>"+tableRow[1]+"&nbsp;&nbsp;&nbsp;</font></html>";
			data[0][2] = "<html><font size=-1>"+tableRow[2]+"&nbsp;&nbsp;&nbsp;</font></html>";
		}
		return data[0][col];
	}

	public void setValueAt(Object value, int row, int col) {
		if(row<utilizedCapacityTable.size()) {
			tableRow = utilizedCapacityTable.get(row);

		}
	}

	/**
	 * Each column gets its own shade and text colour: column 0 is light blue with black text,
	 * column 1 red, column 2 blue. The cast requires the table to use TextCellRenderer.
	 */
	private void shadeCell(int row, int col) {
		if(col==0) {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.setShadeColor(PCRDefaults.lightBlueBackground);
			tcr.setForegroundColor(Color.black);
			tcr.setColumnBold(jt, col, true);
			tcr.shadeCell(true);
		}
		else if(col==1) {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.setShadeColor(PCRDefaults.generalPurposePartitionBackground);
			tcr.setForegroundColor(Color.red);
			tcr.setColumnBold(jt, col, true);
			tcr.shadeCell(true);
		}
		else if(col==2) {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.setShadeColor(PCRDefaults.generalPurposePartitionBackground);
			tcr.setForegroundColor(Color.blue);
			tcr.setColumnBold(jt, col, true);
			tcr.shadeCell(true);
		}
	}

	public void rightAlignText(int row, int col) {
		if(col>=0 && col<=2) {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.rightAlignText(true);
		}
	}

	/**
	 * Must be set before the first getValueAt, since styling depends on it.
	 */
	protected void setJTable(JTable jt) {
		this.jt = jt;
	}

	protected void refreshViews() {
		fireTableDataChanged();
	}

	protected void tableChanged(TableModelEvent e) {
		fireTableChanged(e);
	}

}
