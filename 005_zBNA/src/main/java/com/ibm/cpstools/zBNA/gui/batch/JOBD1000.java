/*
 * Builds the text report of one job's step details from the CBDetailPanel passed as the graph
 * parameter. The constructor registers the frame with BNAData and removes it when the window
 * closes. text() writes the job's name, start, duration and intensity from the SMF record. It then
 * walks the CBDetailsTableModel in model order, writing headers and cells for every column except
 * a fixed set of omitted names. Each cell is formatted by its column's name. The chart is only a
 * blank placeholder.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.dialog.DialogStandardFormat;
import com.ibm.cpstools.zBNA.gui.renderer.HourMinuteSecondRenderer;
import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * OBD job batch contents
 */
public class JOBD1000 extends GraphTextWObs {
	
	private CConst cc;
	private BNAData bnaData;
	CBDetailPanel window;
    ChartPanel chartPanel;
    JFreeChart chart;
    private final JFrame graphWindow;
    	
	/**
	 * Only the load state is checked; unlike the dataset report, there is no test for an empty
	 * table.
	 */
	public static boolean isValid(Model aMdl, Object aCC, String aGraphName) {
		CConst cc = (CConst) aCC;
		CBDetailPanel window = (CBDetailPanel) cc.getGraphParm();
		BNAData bnaData = window.parent.bnaData;
		return bnaData.validLoad;
    }
	
	public JOBD1000(Model aMdl, Object aCC, String aGraphName) {
		super(aMdl, aCC, aGraphName);
		cc = (CConst) aCC;
		window = (CBDetailPanel) cc.getGraphParm();
		bnaData = window.parent.bnaData;
		// Kept in a final field so the close listener unregisters the same frame it added.
		graphWindow = this;
		bnaData.addOpenWindow(graphWindow);
	    addWindowListener(
	            new WindowAdapter() {
	                public void windowClosing(WindowEvent e) {
                        bnaData.removeOpenWindow(graphWindow);
	                    dispose();
	                }
	            }
	        );
	}

	public JComponent chart() { // this is just a placeholder
		return GraphUtil1.blankComponent();
	}

	public SmartText text() {
		SmartText st = null;
		CBRec cbRec = window.getSMF5Data();
		CBDetailsTableModel theModel = (CBDetailsTableModel) 
				window.getFITable().table.getModel();
		try {
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.gui.batch.JOBD1000.SMT");
			st.getSection("S1");
			st.setIn("&JOB." , cbRec.getJobName());
			st.setIn("&START.", BNAData.medDateFmt.format(cbRec.getStartDate()) + " " 
					          + BNAData.timeFmt.format(cbRec.getStartDate()));
			st.setIn("&DUR.", 
					HourMinuteSecondRenderer.formatTime(cbRec.getDurationMs(),
						ChronoUnit.MILLIS, true));
			st.setIn("&INTENSITY.", CPercent.toString(cbRec.getIntensity(),1));
			st.write();
            SMTable smt = new SMTable(st, 80);
            smt.tr();
            int noCols = theModel.getColumnCount();
            String[] headers = new String[noCols];
            for (int i = 0; i < noCols; i ++) {
            	// Names are kept for every column, including omitted ones, because the row loop
            	// matches cells by these same names to stay aligned with the written headers.
            	headers[i] = DialogStandardFormat.stripHtml(theModel.getColumnName(i));
            	// An omitted column must be listed both here and in the row loop's skip test;
            	// otherwise header and cell counts fall out of step.
            	switch(headers[i]) {
            	// these columns are omitted from the report
            	case "zAAP Time":
            	case "IIPCP Time":
            	case "Est. GCP Queue Time":
            	case "EXCP":
            	case "Key Batch":
            	case "Proc Step":
            	case "Sub Type":
            	case "Job Class":
            	case "Acct Code":
            	case "Report Class":
            		break;
            	default:
            		smt.thc(headers[i]);
            	}
            } // for i
            smt.etr();
            int noRows = theModel.getRowCount();
            for (int i = 0; i < noRows; i ++) {
            	smt.tr();
	            for (int j = 0; j < noCols; j ++) {
	            	Object v = theModel.getValueAt(i, j);
	            	if (headers[j].equals("Step Number")) {
	            		// Negative step numbers mark total rows: a value of -3 is written as "3
	            		// Total".
	            		int s = (int) v;
	            		if (s < 0) {
	            			smt.tdc((-s) + " Total");
	            		} else {
	            			smt.tdc(CInteger.toString(s));
	            		}
            		} else if (headers[j].equals("Elapsed Time")) {
	            		// The elapsed time is passed as a raw Object, while the other time columns
	            		// are cast to double and would throw on any other type.
	            		smt.tdr(HourMinuteSecondRenderer.formatTime(v, true));
            		} else if (headers[j].equals("GCP Time")) {
	            		smt.tdr(HourMinuteSecondRenderer.formatTime((double) v, true));
            		} else if (headers[j].equals("zIIP Time")) {
	            		smt.tdr(HourMinuteSecondRenderer.formatTime((double) v, true));
            		} else if (headers[j].equals("Init Time")) {
	            		smt.tdr(HourMinuteSecondRenderer.formatTime((double) v, true));
            		} else if (headers[j].equals("CPU Intensity")) {
	            		// Written as a percentage with one decimal place.
	            		smt.tdr(CPercent.toString((double) v, 1));
	            	} else if (headers[j].equals("Highest Task CPU %")) {
	            		smt.tdr(v.toString());
            		} else if (headers[j].equals("Key Batch") || 
            				headers[j].equals("Proc Step") ||
            				headers[j].equals("Sub Type") ||
        	            	headers[j].equals("Job Class")||
        	            	headers[j].equals("Acct Code") ||
        	            	headers[j].equals("Report Class") ||
            		        headers[j].equals("zAAP Time") ||
            		        headers[j].equals("IIPCP Time") ||
            		        headers[j].equals("Est. GCP Queue Time") ||
		            	    headers[j].equals("EXCP")
            		        ) {
            			// omit these columns
            		} else {
            			// Any remaining column is centred using toString, which throws if the
            			// model holds null there.
            			smt.tdc(v.toString());
            		}
	            }
	            smt.etr();
            }
		    smt.done();
		} catch (SmartTextException ste) {
			// Wraps SmartText failures in an unchecked exception, as the dataset report does.
			throw new CP2KLogicException("zBNA SmartText " + ste);
		}
		return st;
	}

	public ChartAttributes getChartAttributes() {
		// No chart is drawn, so there are no attributes to supply.
		return null;
	}
}
