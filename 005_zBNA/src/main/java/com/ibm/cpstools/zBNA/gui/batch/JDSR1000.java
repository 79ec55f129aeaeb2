/*
 * Builds the text report for one batch job's dataset table. isValid decides whether the report can
 * be offered. The constructor binds to the JobDataSetReport window passed as the graph parameter
 * and registers the frame in BNAData's open-window list until it closes. text() writes the job's
 * name, start, duration and CPU intensity into a SmartText section, then writes the table, using
 * rearrange to emit rows in the order the table's sorter currently displays. The chart side is
 * only a blank component with no chart attributes.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.CLong;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.gui.renderer.HourMinuteSecondRenderer;
import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * DSR - Dataset report.
 * Writes the job's dataset table as text, with rows in the
 * order currently shown by the table's sorter.
 */
public class JDSR1000 extends GraphTextWObs {
	
	private CConst cc;
	private BNAData bnaData;
	private JobDataSetReport window;
    ChartPanel chartPanel;
    JFreeChart chart;
    private final JFrame graphWindow;
    
    /**
     * Nothing in this class clears it, so once isValid sets "No Data" it stays set even after data
     * appears.
     */
    public static String toolTip = null; 
	/**
	 * Returns false, with the tooltip set, when the window's data is null or empty; otherwise the
	 * answer is only whether the BNA data loaded validly.
	 */
	public static boolean isValid(Model aMdl, Object aCC, String aGraphName) {
		CConst cc = (CConst) aCC;
		JobDataSetReport window = (JobDataSetReport) cc.getGraphParm();
		BNAData bnaData = window.parent.bnaData;
		Object[][] data = window.getData();
		if (data == null || data.length <= 0) {
			toolTip = "No Data";
			return false;
		}
		return bnaData.validLoad;
    }
	
	public JDSR1000(Model aMdl, Object aCC, String aGraphName) {
		super(aMdl, aCC, aGraphName);
		cc = (CConst) aCC;
		window = (JobDataSetReport) cc.getGraphParm();
		bnaData = window.parent.bnaData;
		// Held in a final field so the anonymous listener removes exactly the frame that was
		// registered.
		graphWindow = this;
		bnaData.addOpenWindow(graphWindow);
	    addWindowListener(
	            new WindowAdapter() {
	                public void windowClosing(WindowEvent e) {
                        // Unregisters before disposing so BNAData's list does not keep a closed
                        // window.
                        bnaData.removeOpenWindow(graphWindow);
	                    dispose();
	                }
	            }
	        );
	}

	public JComponent chart() { // placeholder 
		return GraphUtil1.blankComponent();
	}

	public SmartText text() {
		SmartText st = null;
		CBRec cbRec = window.getRecToShow();
		String[] header = window.getHeaders();
		// The raw model rows in model order; a RowSorter never reorders this vector, which is why
		// the view-to-model map below is needed.
		Vector<Vector> vectorOfVectors = ((DefaultTableModel) window.getTable().getModel()).getDataVector();
		int[] modelRows = rearrange(window.getTable(), vectorOfVectors);
		try {
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.gui.batch.JDSR1000.SMT");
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
            for (int i = 0; i < header.length; i++) {
            	// Strips the bold HTML wrapper used in the on-screen headers so plain text reaches
            	// the report.
            	smt.thc(header[i].replace("<html><b>", "").replace("</b></html>",""));
            }
            smt.etr();
            for (int i = 0; i < vectorOfVectors.size(); i++) {
            	// modelRows[i] is the model row shown at view position i; for example, if the
            	// sorter shows model row 4 first, modelRows[0] is 4 and that row is written first.
            	Vector v = vectorOfVectors.get(modelRows[i]);
            	smt.tr();
                for (int col = 0; col < v.size(); ++col) {
                	Object data = v.get(col);
                	// Formatting is chosen by column index: column 3 holds a double time, columns
                	// 4, 9, 15 and 16 hold longs shown with no decimals, and columns 5 to 8 and 10
                	// are right-aligned as-is. Any other column is centred. The casts throw if the
                	// model holds other types there.
                	switch (col) {
                	case 3:
                		smt.tdr(HourMinuteSecondRenderer.formatTime((double) data, true));
                		break;
                	case 9:
                	case 15:
                	case 16:
                	case 4:                			
                		smt.tdr(CLong.toString((long)data, 0));
                		break;
                	case 5:
                	case 6:
                	case 7:
                	case 8:
                	case 10:
                		smt.tdr(data.toString());
                		break;
                	default:
                		smt.tdc(data.toString());
                	}
	            }
	            smt.etr();
            }
            smt.done();
		} catch (SmartTextException ste) {
			// SmartText failures are rethrown unchecked so callers of text() need no checked
			// handling.
			throw new CP2KLogicException("zBNA SmartText " + ste);
		}
		return st;
	}

	/**
	 * Maps each displayed row position to its row index in the model.
	 */
	private int[] rearrange(JTable t, Vector vectorOfVectors) {
	    // Requires the table to have a row sorter and to show every model row, since each position
	    // from 0 to the model size is converted.
	    int[] modelRows = new int[vectorOfVectors.size()];
	    for (int i = 0; i < vectorOfVectors.size(); i ++) {
	    	modelRows[i] = t.getRowSorter().convertRowIndexToModel(i);
	    }
		return modelRows;
	}

	public ChartAttributes getChartAttributes() {
		return null;
	}
}
