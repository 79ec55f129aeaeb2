/*
 * Table model that shows each sort record from a map of record to ineligible-reason text as one
 * read-only row. The rows are fixed when the model is built and are sorted by job name followed by
 * step name. getValueAt reads most columns from the record on each call, and it looks up the
 * reason column in the map.
 */
package com.ibm.cpstools.zBNA.gui.sort;

import com.ibm.cpstools.zBNA.model.sort.SortRec;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class SortIneligibleTableModel extends AbstractTableModel {

	private final Map<SortRec, String> ineligibleReasons;
	private final SortRec[] recs;
	
	private final String[] headers = new String[] {
			"<html><b>Job Name</b></html>",
			"<html><b>Step Name</b></html>",
			"<html><b>Rec Format</b></html>",
			"<html><b>Ineligible Reasons</b></html>",
			"<html><b>&#916; Elapsed Time</b></html>",
			"<html><b>&#916; GCP Time</b></html>" };
	
	/**
	 * Column indexes into headers. NUM_COLUMNS equals the six header entries, and the window uses
	 * these constants to pick columns for renderers, sorting, hiding and the CSV.
	 */
	static final int JOB_NAME = 0;
	static final int STEP_NAME = 1;
	static final int REC_FORMAT = 2;
	static final int REASONS = 3;
	static final int DELTA_ELAPSED_TIME = 4;
	static final int DELTA_CPU_TIME = 5;
	static final int NUM_COLUMNS = 6;
	
	public SortIneligibleTableModel(Map<SortRec, String> ineligibleReasons) {
		
		this.ineligibleReasons = ineligibleReasons;
		
		// The key set is copied once, so the row count and row order stay the same even if the map
		// later gains or loses keys.
		this.recs = this.ineligibleReasons.keySet().toArray(new SortRec[ineligibleReasons.keySet().size()]);
		
		// The sort key is the two names joined together; e.g. job JOBA with step STEP1 compares as
		// "JOBASTEP1".
		Arrays.sort(this.recs, Comparator.comparing(r->r.getJobName() + r.getStepName()));
		
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case DELTA_CPU_TIME:
		case DELTA_ELAPSED_TIME:
				return Double.class;
		default:  
			return String.class;
		}//end switch
	}//end getColumnClass
	
	@Override
	public void setValueAt(Object value, int row, int column) {}

	@Override
	public Object getValueAt(int row, int col) {
		SortRec rec = this.recs[row];
		
		switch (col) {
		case JOB_NAME:
			return rec.getJobName();
		case STEP_NAME:
			return rec.getStepName();
		case REC_FORMAT:
			return rec.getRecFormat().getAbbr();
		case DELTA_ELAPSED_TIME:
			// Delta values are shown negated, so a record delta of -12.5 appears as 12.5.
			return -rec.getDeltaElapsedTime();
		case DELTA_CPU_TIME:
			return -rec.getDeltaCPUTime();
		case REASONS:
			return this.ineligibleReasons.get(rec);
			
		default:
			return null;
		}//switch
	}//end get value at
	
	@Override
	public boolean isCellEditable(int row, int column){
		return false;
	}
	
	@Override
	public int getRowCount() {
		return this.recs.length;
	}

	@Override
	public int getColumnCount() {
		return headers.length;
	}

	/**
	 * Returns the array itself, with its HTML markup, because callers hide columns by this exact
	 * header text and build CSV headers from it.
	 */
	String[] getHeaders(){
		return headers;
	}
	
	public String getColumnName(int columnIndex) { return headers[columnIndex]; }

	
}
