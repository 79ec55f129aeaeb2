/*
 * Supplies the rows of a read-only Swing table of classic batch records, with one CBRec per row
 * across 26 fixed columns. Three parallel arrays indexed by the column constants give each column
 * its HTML header, its value class and a renderer code, and getValueAt reads the record using the
 * same indices. When job names are shown, the constructor swaps column 0 from a Boolean key-job
 * flag to a String job name in all three arrays. setUpDetailJTable must run after the table holds
 * this model, because it turns the renderer codes into renderer objects on the existing columns.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.copyright.Copyright;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.renderer.HourMinuteSecondRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableIntegerRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TablePercentRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableSpecialJobIntegerRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableStringRenderer;
import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
import com.ibm.cpstools.zCP3000.data.CPV;

import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * Details Table Model for the Classic Batch Window
 * 
 */
public class CBDetailsTableModel extends AbstractTableModel {
	static final String copyright = Copyright.IBM_COPYRIGHT;
	
	/**
	 * Used only to reach the model that holds the key job names; when job names are hidden, its
	 * getModel must return a ClassicBatchModel or column 0 throws ClassCastException.
	 */
	private BNAWindow parent;
	private List<CBRec> data;
	/**
	 * Each column index must match the position of its entry in headers, fieldClasses and
	 * fieldRenderers, since all four are read with the same index.
	 */
	private static final int KEY_OR_JOB = 0;
	private static final int START_DATE = 1;
	private static final int START_TIME = 2;
	private static final int END_DATE = 3;
	private static final int END_TIME = 4;
	private static final int PROC_STEP = 5;
	private static final int STEP_NAME = 6;
	private static final int PROGRAM_NAME = 7;
	private static final int STEP_NUMBER = 8;
	private static final int SUB_TYPE = 9;
	private static final int JOB_CLASS = 10;
	private static final int ACCOUNT_CODE = 11;
	private static final int SERVICE_CLASS = 12;
	private static final int REPORT_CLASS = 13;
	private static final int ELAPSED_TIME = 14;
	private static final int GCP_TIME = 15;
	private static final int ZAAP_TIME = 16;
	private static final int ZIIP_TIME = 17;
	private static final int IIPCP_TIME = 18;
	private static final int INIT_TIME = 19;
	private static final int EST_GCP_QUEUE_TIME = 20;
	private static final int EXCP = 21;
	private static final int CPU_INTENSITY = 22;
	private static final int HIGH_TASK_PROGRAM = 23;
	private static final int HIGH_TASK_PCT = 24;
	private static final int COND_CODE = 25;
	
	private String[] headers = { "<html><b>Key<br>Batch</b></html>", "<html><b>Start<br>Date</b></html>",
			"<html><b>Start<br>Time</b></html>", "<html><b>End<br>Date</b></html>", "<html><b>End<br>Time</b></html>",
			"<html><b>Proc<br>Step</b></html>", "<html><b>Step<br>Name</b></html>", "<html><b>Program<br>Name</b></html>",
			"<html><b>Step<br>Number</b></html>", "<html><b>Sub<br>Type</b></html>", "<html><b>Job<br>Class</b></html>",
			"<html><b>Acct<br>Code</b></html>", "<html><b>Service<br>Class</b></html>", "<html><b>Report<br>Class</b></html>",
			"<html><b>Elapsed<br>Time</b></html>", "<html><b>GCP<br>Time</b></html>", "<html><b>zAAP<br>Time</b></html>",
			"<html><b>zIIP<br>Time</b></html>", "<html><b>IIPCP<br>Time</b></html>", "<html><b>Init<br>Time</b></html>",
			"<html><b>Est. GCP<br>Queue Time</b></html>", "<html><b>EXCP</b></html>", "<html><b>CPU<br>Intensity</b></html>",
			"<html><b>Highest<br>Task Program</b></html>", 
			"<html><b>Highest<br>Task CPU %</b></html>", "<html><b>Cond Code</b></html>"};

	/**
	 * Returned by getColumnClass, which JTable uses to choose default renderers, so each entry
	 * must match what getValueAt returns for that column, for example Double for elapsed seconds.
	 */
	private Class<?>[] fieldClasses = { Boolean.class, String.class, String.class, String.class, String.class,
			String.class, String.class, String.class, Integer.class, String.class, String.class, String.class,
			String.class, String.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Integer.class,
			Double.class, String.class, String.class, String.class };
	
	// Renderer codes: 1 h:m:s, 2 left string, 3 centered string, 4 percent already scaled, 5 percent,
	// 6 integer, 7 right string, 8 step number; any other code gets no renderer
	private int[] fieldRenderers = { 0, 2,
			2, 2, 2, 2, 2,
			2, 8, 3, 3, 3, 2,
			2, 1, 1, 1, 1, 1, 1, 1, 6, 
			4, 2, 7, 3 };  

	/**
	 * This field and the next start from bnaData's CPU threshold and percent; this class only
	 * stores them for its getters and setters.
	 */
	private double gcpTime;
	private double thresholdPercent;
	private BNAData bnaData;
	private boolean showJobName;
	
	public double getGCPTime() {
		return gcpTime;
	}

	public void setGCPTime(double gcpPercent) {
		gcpTime = gcpPercent;
	}

	public double getThresholdPercent() {
		return thresholdPercent;
	}

	public void setThresholdPercent(double thresholdPercent) {
		this.thresholdPercent = thresholdPercent;
	}

	/**
	 * Keeps the given list itself, so later changes to it appear on the next table query; bnaData
	 * must be non-null because its thresholds are read here.
	 */
	public CBDetailsTableModel(List<CBRec> data, BNAData bnaData, BNAWindow parent, boolean showJobName) {
		super();
		this.showJobName = showJobName;
		this.data = data;
		this.parent = parent;
		this.bnaData = bnaData;
		this.gcpTime = bnaData.getCpuThresh();
		this.thresholdPercent = bnaData.getPercent();
		
		// The three arrays are rebuilt element by element with only index KEY_OR_JOB changed, so
		// column 0 becomes a String with renderer code 2 instead of a Boolean with code 0.
		if (showJobName) {
			
			// Replace the first column with a "Job Name" column
			String[] nHeaders = new String[headers.length];

			for (int i = 0; i < nHeaders.length; i++) {
				if (i == KEY_OR_JOB) {
					nHeaders[i] = (showJobName ? "<html><b>Job<br>Name</b></html>" : headers[i]);
				} else {
					nHeaders[i] = headers[i];
				}
			}
			headers = nHeaders;
			
			Class<?>[] nClasses = new Class<?>[fieldClasses.length];
			for (int i = 0; i < nClasses.length; i++) {
				if (i == KEY_OR_JOB) {
					nClasses[i] = (showJobName ? String.class : fieldClasses[i]);
				} else {
					nClasses[i] = fieldClasses[i];
				}
			}
			fieldClasses = nClasses;
			
			int[] nRenderer = new int[fieldRenderers.length];
			for (int i = 0; i < nRenderer.length; i++) {
				if (i == KEY_OR_JOB) {
					nRenderer[i] = (showJobName ? 2 : fieldRenderers[i]);
				} else {
					nRenderer[i] = fieldRenderers[i];
				}
			}
			fieldRenderers = nRenderer;
		}
	}

	@Override
	public int getColumnCount() {
		return headers.length;
	}

	@Override
	public int getRowCount() {
		return data.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// rowIndex is a model index, so a row past the end of the list makes List.get throw
		// IndexOutOfBoundsException.
		CBRec rec = data.get(rowIndex);
		switch (columnIndex) {
		case KEY_OR_JOB:
			// Either the job name or whether the job is a key item (boolean true) or not.
			return (showJobName ? rec.getJobName(): ((ClassicBatchModel)parent.getModel()).getKeyItems().contains(rec.getJobName()));
		case START_DATE:
			// The start and end columns each format the same timestamp twice, once with the shared
			// date format and once with the shared time format.
			return BNAData.dateFmt.format(rec.getStartDate());
		case START_TIME:
			return BNAData.timeFmt.format(rec.getStartDate());
		case END_DATE:
			return BNAData.dateFmt.format(rec.getEndDT());
		case END_TIME:
			return BNAData.timeFmt.format(rec.getEndDT());
		case PROC_STEP:
			return rec.getProcStepName();
		case STEP_NAME:
			return rec.getStepName();
		case PROGRAM_NAME:
			return rec.getPgmName();
		case STEP_NUMBER:
			// The first row's step number is negated unless job names are shown
			if (rowIndex == 0) {
				// rowIndex 0 is model row 0, which may not be the first row on screen after
				// sorting; a step number of 3 there is returned as -3 for the code 8 renderer.
				return (showJobName ? rec.getStepNum() : -rec.getStepNum());
			} else {
				return rec.getStepNum();
			}
		case SUB_TYPE:
			// A record type of '5' gives "Job", and every other type character gives "Step".
			return (Character.toString(rec.getType()).equals("5") ? "Job" : "Step");
		case JOB_CLASS:
			return rec.getJobClass();
		case ACCOUNT_CODE:
			return rec.getAcctCode();
		case SERVICE_CLASS:
			return rec.getServiceClass();
		case REPORT_CLASS:
			return rec.getReportClass();
		case ELAPSED_TIME:
			// Converts milliseconds to seconds for the h:m:s renderer, so 90500 ms becomes 90.5.
			return (double) rec.getDurationMs() / 1000.0;
		case GCP_TIME:
			return rec.getGCPTime();
		case ZAAP_TIME:
			return rec.getCpuAAPTime();
		case ZIIP_TIME:
			return rec.getCpuIIPTime();
		case IIPCP_TIME:
			return rec.getCpuIIPCPTime();
		case INIT_TIME:
			return rec.getInitTime();
		case EST_GCP_QUEUE_TIME:
			// Queue time is only estimated when the service class has GCP delay data
			CPV gcpDelay = bnaData.getGcpDelay(rec.getServiceClass());
			// Stays 0 for a service class without delay data, so those rows show zero rather than
			// a blank cell.
			double delayMs = 0;
			if (gcpDelay != null) {
				delayMs = bnaData.calcDelay(rec, gcpDelay);
			}
			return delayMs;
		case EXCP:
			return rec.getExcp();
		case CPU_INTENSITY:
			return rec.getIntensity();
		case HIGH_TASK_PROGRAM:
			return rec.getTopProgram();
		case HIGH_TASK_PCT:
			// The stored percent is divided by 100 before CPercent formats it with one decimal, so
			// 37.5 is passed as 0.375; the result is a String, which matches this column's class,
			// and renderer code 7 right-aligns it.
			return CPercent.toString(rec.getTopProgramPercent()/100.0, 1);
		case COND_CODE:
			return rec.getServCondCode();
		default:
			// Any index outside 0 to 25 yields null.
			return null;
		}
	}

	public String getColumnName(int columnIndex) {
		return headers[columnIndex];
	}

	public Class<?> getColumnClass(int columnIndex) {
		return fieldClasses[columnIndex];
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * Replaces only the backing list reference; the table reads the row count and values from the
	 * new list the next time it queries the model.
	 */
	public void setRecords(List<CBRec> records) {
		data = records;
	}
	
	/**
	 * The table's column model must hold one column for each fieldRenderers entry, so call this
	 * after setModel, because getColumn throws for a missing index.
	 */
	public void setUpDetailJTable(JTable table, boolean showJobName) {
		// Auto size columns.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Declare renderers
		HourMinuteSecondRenderer hmsr = new HourMinuteSecondRenderer();
		// One renderer instance of each kind is shared by every column that has the same code.
		TableStringRenderer strLeft = new TableStringRenderer(SwingConstants.LEFT);
		TableStringRenderer strRight = new TableStringRenderer(SwingConstants.RIGHT);
		TableStringRenderer strCenter = new TableStringRenderer(SwingConstants.CENTER);
		TablePercentRenderer pctAlready = new TablePercentRenderer(true);
		TablePercentRenderer pct = new TablePercentRenderer(false);
		TableIntegerRenderer intRend = new TableIntegerRenderer();
		TableSpecialJobIntegerRenderer specStep = new TableSpecialJobIntegerRenderer();
		
		// Code 0, used for the key-flag column, falls through to null, so JTable uses its default
		// renderer for that column's class, which is a check box for Boolean.
		for (int i = 0; i < fieldRenderers.length; i++) {
			if (fieldRenderers[i] == 1) {
				table.getColumnModel().getColumn(i).setCellRenderer(hmsr);
			} else if (fieldRenderers[i] == 2) {
				table.getColumnModel().getColumn(i).setCellRenderer(strLeft);
			} else if (fieldRenderers[i] == 3) {
				table.getColumnModel().getColumn(i).setCellRenderer(strCenter);
			} else if (fieldRenderers[i] == 4) {
				table.getColumnModel().getColumn(i).setCellRenderer(pctAlready);
			} else if (fieldRenderers[i] == 5) {
				table.getColumnModel().getColumn(i).setCellRenderer(pct);
			} else if (fieldRenderers[i] == 6) {
				table.getColumnModel().getColumn(i).setCellRenderer(intRend);
			} else if (fieldRenderers[i] == 7) {
				table.getColumnModel().getColumn(i).setCellRenderer(strRight);
			} else if (fieldRenderers[i] == 8) {
				table.getColumnModel().getColumn(i).setCellRenderer(specStep);
			} else {
				table.getColumnModel().getColumn(i).setCellRenderer(null); 
			}
		}
		JTableColumnAutoSizer.autoSizeColumns(table, 15, 100);
	}

	
	
}
