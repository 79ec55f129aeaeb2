/*
 * Builds a text-only report of the data sets with the most IO activity for one system, shown in a
 * graph window whose chart area is blank. The report has an overview table of IO totals, a detail
 * table of at most MAX_ROWS rows, a filter section and a notes table that explains each column.
 * Detail rows come from the open TopDataSetWindow's table in its current sort order when that
 * window is in bnaData's active windows, and otherwise from the model's record list in stored
 * order. The window adds itself to bnaData's open windows when it is built and removes itself when
 * it closes. The IO totals are instance fields that are reset before each overview build.
 */
package com.ibm.cpstools.zBNA.gui.topdataset;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CLong;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.model.topdataset.TopDataSetModel;
import com.ibm.cpstools.zBNA.model.topdataset.TopDataSetRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;

public class TOPDS1000 extends GraphText2WObs {
    
	/** Holds the graph parameters and locale */
	private CConst cc;     	
    /**
     * Load data reached through the model; it supplies the system ID for the section headings, the
     * registry of open windows and the active data set window that the detail table may read from.
     */
    private BNAData bnaData;
	
	/** Holds the data for the report */
	private TopDataSetModel theModel;
	
	/** Refrence to graph window */
	private final JFrame graphWindow;
	
	/** Holds aggregated results for the summary table overview. */
	double totalIOTime = 0.0;
	/**
	 * Running totals filled by generateOverviewTable; after that call totalIOTime holds hours, not
	 * seconds.
	 */
	long totalIOCount = 0;
	
	/** Max number of rows in table */
	private final int MAX_ROWS = 15;
	
	// *************************************************
	// Initialization
	// *************************************************
	
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		// The graph parameter must be a CConst whose graph parameter is a TopDataSetModel, or
		// these casts throw ClassCastException.
		CConst cc = (CConst) aObj;
		
		TopDataSetModel theModel = (TopDataSetModel) cc.getGraphParm();
		BNAData bnaData = theModel.bnaData;
		
		// The graph is offered only when the load succeeded and the model has at least one record,
		// so text() never builds an empty report from an empty model.
		if (bnaData.validLoad && (theModel.allRecs.size() > 0))
			return true;
		else
			return false;
	}
       
	// *************************************************
	// Constructor
	// *************************************************
	public TOPDS1000(Model model, Object obj, String aGraphName) {
		// The superclass is given the same model, parameter object and name before the fields
		// below are read from the parameter.
		super(model, obj, aGraphName);
		
		// Retrieve the model data
		cc = (CConst) obj;
		theModel = (TopDataSetModel) cc.getGraphParm();
		bnaData = theModel.bnaData;
		graphWindow = this;
		// Registers this frame with bnaData so it is tracked as open; the closing listener below
		// removes the same reference.
		bnaData.addOpenWindow(graphWindow);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Removal must come before dispose so bnaData no longer lists a frame that is
				// being torn down.
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});	
	}
	
	// *************************************************
	// Returns the blank chart component
	// *************************************************
	public JComponent chart() {
		// The report is text only, so the chart area is an empty component.
		return GraphUtil1.blankComponent();
	}
	
	// *************************************************
	// Build the text report
	// *************************************************
	public SmartText text() {
	    SmartText st = null;
		try {
			// The report body always uses the US locale, unlike guiOnlyText, which uses the locale
			// held in cc.
			st = new SmartText(Locale.US,
					"com.ibm.cpstools.zBNA.gui.topdataset.TOPDS1000.SMT");
	
			// Overview section
			st.getSection("S60");
			// Each section's &SYSID. placeholder is filled separately because setIn applies to the
			// section just fetched.
			st.setIn("&SYSID.", bnaData.sysID);
			SMTable smt = new SMTable(st, 50);
			generateOverviewTable(smt);
			smt.done();
			
			// Detail Data Set section
			st.getSection("S62");
			st.setIn("&SYSID.", bnaData.sysID);
			
			// Check if the window is opened
			if (bnaData.getActiveBNAWindows().containsKey(TopDataSetWindow.class)) {       
				TopDataSetWindow window = (TopDataSetWindow) bnaData.getActiveBNAWindows().get(TopDataSetWindow.class);
				// The data vector is in model order; rowOrder maps each visible position to its
				// model index.
				Vector<?> vectorOfVectors = ((TopDataSetTableModel) window.getTable().getModel()).getDataVector();
				int[] rowOrder = rearrange(window.getTable());
	 	
				// The row count shown in the heading is capped at MAX_ROWS; for example, 40 rows
				// show 15 and 8 rows show 8.
				st.setIn("&ROWS.", vectorOfVectors.size() > MAX_ROWS ? MAX_ROWS : vectorOfVectors.size());
				smt = new SMTable(st, 90);
	        	getDetailRowHeader(smt);
	        
		        // Walks view positions 0 to 14 at most and maps each one through rowOrder, so the
		        // report lists the top rows in the table's current sort order.
		        for (int i = 0; i < vectorOfVectors.size() && i < MAX_ROWS; i++) {
		            Vector<?> v = (Vector<?>) vectorOfVectors.get(rowOrder[i]);
		            formatDetailRowForHTML(v, smt);
		        }
		            
		        smt.done();
		        // Writes the detail section now, before the filter section is fetched.
		        st.write();
	        
	   
	        // If not, then proceed with processing
			} else {
		        // Without the window, records are listed in the order allRecs holds them, and no
		        // sort is applied here.
		        List<TopDataSetRec> recs = theModel.allRecs;
		        st.setIn("&ROWS.", recs.size() > MAX_ROWS ? MAX_ROWS : recs.size());
		        smt = new SMTable(st, 90);
	        	getDetailRowHeader(smt);
		        
		        for (int i = 0; i < recs.size() && i < MAX_ROWS; i++) {
		            formatDetailRowForHTML(recs.get(i), smt);
		        }
		       
		        smt.done(); // Done with Detail Data Sets
		        st.write();
			}
			
			// Filter section
			st.getSection("S64").write();
			// Adds the model's description of the active filters as the body of the filter
			// section.
			st.add(theModel.getFilterSMT(true)).write();
	 
			// Notes section
			st.getSection("S66").write();
			// Notes table with one row per detail column, in the same order as the header from
			// getDetailRowHeader.
			SMTable smt2 = new SMTable(st, 90);
            smt2.tr().thc("Item").
            			thc("Description").
            			etr();
            smt2.tr().thc("Service Class").
                        tdl("The WLM defined service class of the owner of the data set. This field is controlled by the zBNA "
                        				+ "filters used in the study. The designation of ALL indicates all service classes were used to "
                        				+ "identify the candidate list. If you are tuning a specific workload, it would be possible to "
                        				+ "set the filters to show only the files owned by the workload assigned to a specific service "
                        				+ "class."
                        ).
                        etr();
            smt2.tr().thc("Job Name").
            			tdl("The z/OS specified job name for the owner of the data set. This field is controlled by the zBNA "
            					+ "filters used in the study. The designation of ALL indicates all job names were used to identify "
            					+ "the candidate list. If you are tuning a specific workload, it would be possible to set the "
            					+ "filters to show only the files owned by specific jobs."
            			).
            			etr();
            smt2.tr().thc("Data Set Name").
            			tdl("This is the z/OS designated name for the data set.").
            			etr();
            smt2.tr().thc("Total IO Time").
            			tdl("This is a calculated field and it shows for each data set which data set had the most "
            					+ "IO time. The calculation is the data set's IO rate times the data set's response "
            					+ "time.  By looking at this field you can identify which data sets in the LPAR would "
            					+ "benefit the most from improvements in the IO subsystem used by this data set. This "
            					+ "field is used as the default sort order for the data set table."
            			).
            			etr();
            smt2.tr().thc("IO Count").
            			tdl("This is the recorded IO count for the data set. It is a indication of which data sets "
            					+ "are placing the most load on the IO subsystem."
            			).
            			etr();
            smt2.tr().thc("Read Percent").
	    					tdl("This is the percent of I/Os that were Read Operations.").
	    					etr();
            smt2.tr().thc("Resp Time").
            			tdl("This is the average response time observed for this data set by DFSMS. "
            					+ "This response time may be different than the times reported by RMF since "
            					+ "this response time includes time spent waiting for the IO owner to get "
            					+ "dispatched to process the IO. Workloads with low dispatch priorities may "
            					+ "see elongations in response times. This field has been normalized across "
            					+ "the time filter using IO rate as the normalization factor. This allows "
            					+ "the ability to report a single value for the response time."
            			).
            			etr();
            smt2.tr().thc("Pend Time").
            			tdl("This is the amount of time spent waiting in the channel because the path to the device is busy.").
            			etr();
            smt2.tr().thc("Conn Time").
            			tdl("This is the amount of time spent transferring data.").
            			etr();
            smt2.tr().thc("Disc Time").
            			tdl("Disconnect time is the time when a device was in use but wasn't transferring data. With the FICON protocol reasons for disconnect time can include the following: "
            					+ "Read cache miss, Sequential write hits faster than the controller can accept in cache, Control Unit (CU) busy, Multiple allegiance or PAV write extent conflicts, Reconnect miss (ESCON), Synchronous remote copy (Peer to Peer Remote Copy (PPRC))."
            			).
            			etr();
            smt2.tr().thc("IOS Queue + Int. Delay Time").
	        			tdl("The average amount of IOS queue and interrupt delay time in milliseconds.").
	        			etr();
            smt2.tr().thc("Block Size").
	        			tdl("This is the physical block size written on the disk for F and FB records. "
	        					+ "For V, VB, and U records, it is the maximum physical block size that can "
	        					+ "be used for the data set."
	        			).
	        			etr();
            smt2.tr().thc("Type").
	        			tdl("Indicates the file type of the data set. ").
	        			etr();
            smt2.tr().thc("zHPF %").
	    					tdl("This is the percent of the I/O Count that utilized zHPF for the data set.").
	    					etr();       
            smt2.tr().thc("zHyperLink&#8482;").
	        			tdl("Gives indicators if the data set is zHyperLink&#8482; eligible. Options are:<br>"
	        					+ "<b>Not Eligible:</b> The data set is not eligible for zHyperLink&#8482;.<br>"
	        					+ "<b>Has Eligibility:</b> The data set has some I/O that is eligible for zHyperLink&#8482; on IBM DS8900"
	        					+ " DASD or later.<br>"
	        					+ "<b>G10 Eligibility:</b> The data set has some I/O that is eligible for zHyperLink&#8482; on IBM DS8000"
	        					+ " G10 DASD or later.<br>"
	        					+ "<b>Active:</b> The data set is already using zHyperLink&#8482;.").
	        			etr();
            smt2.done();
            st.write();
	               
			return st;
		} catch (SmartTextException ste) {
			// Any template failure is rethrown as the unchecked CP2KLogicException, so callers of
			// text() get no checked exception.
			throw new CP2KLogicException("zBNA SmartText " + ste);
		}

	}
    
	// *************************************************
	// Generates TopData overiew table
	// *************************************************
	private void generateOverviewTable(SMTable smt) {

		// Totals must be reset first because text() can be called more than once, and each call
		// would otherwise add to the previous sums.
		clearTotals();
		
        for (TopDataSetRec rec : theModel.allRecs) {
        	// Each record's time is rounded to three decimals before it is added; for example,
        	// 1.23456 becomes 1234.56, rounds to 1235, and becomes 1.235.
        	totalIOTime += Math.round((rec.getTime() * 1000)) / 1000.0;
        	totalIOCount += rec.getIOCount();
        }
        
        // Convert seconds to hours
        totalIOTime = totalIOTime / 3600;
 
        smt.tr();
        smt.thl("Total IO Time in Hours");
        smt.tdr(CDouble.toString(totalIOTime, 1));
        smt.etr();

        smt.tr();
        smt.thl("Total number of IO");
        smt.tdr(CLong.toString(totalIOCount, 1));
        smt.etr();
	}

	// *************************************************
	// Clears the data fields before regeneration
	// *************************************************
	private void clearTotals() {
		totalIOTime = 0.0;
		totalIOCount = 0;

	}
	
	// *************************************************
	// Text shown only in the GUI
    // *************************************************
 	public SmartText guiOnlyText() {
 		SmartText st;
		try {
			// Unlike text(), this text uses the locale held in the graph parameter.
			st = new SmartText(cc.getLocale(),
					"com.ibm.cpstools.zBNA.gui.topdataset.TOPDS1000.SMT");
			st.getSection("S100"); 
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException("TOPDS1000.SMT " + ste);
		}
	}
	
	// *************************************************
	// Header row for the detail table
	// *************************************************
  	private void getDetailRowHeader(SMTable smt) {
  		// Defines 15 columns; both formatDetailRowForHTML overloads must add cells in this same
  		// order and count.
  		smt.tr(); 
  		smt.thc("Service Class");
  		smt.thc("Job Name");
  		smt.thc("Data Set Name");
  		smt.thc("Total<br>IOTime");
  		smt.thc("IO<br>Count");
  		smt.thc("Read<br>Percent");
  		smt.thc("Resp<br>Time<br>(ms)");
  		smt.thc("Pend<br>Time<br>(ms)");
  		smt.thc("Conn<br>Time<br>(ms)");
  		smt.thc("Disc<br>Time<br>(ms)");
  		smt.thc("IOS Queue + <br>Int. Delay<br>(ms)");
  		smt.thc("Block<br>Size");
  		smt.thc("Type");
  		smt.thc("zHPF<br>%");
  		smt.thc("zHyperLink&#8482;");
  		smt.etr();
  	}
  	

  	/** Takes a JTable and reconstructs the model row order
  	 * based upon the current sort
  	 * @param t, JTable whose sorted order is used
  	 * @return array of model row indexes in the current view order
  	 */
 	private int[] rearrange(JTable t) {
 		// The array is sized to the model's row count and filled by view index, so the table's
 		// sorter is expected to show every model row.
 		Vector<?> dataVector = ((TopDataSetTableModel) t.getModel()).getDataVector();
 		int[] v = new int[dataVector.size()];
 	
 		for (int i = 0; i < dataVector.size(); i++) {
 			// Swing's RowSorter maps view row i to its model row. This needs a sorter set on the
 			// table, and a view index at or past the number of visible rows throws
 			// IndexOutOfBoundsException.
 			v[i] = t.getRowSorter().convertRowIndexToModel(i);
 		}
 		return v;
 		
 	}
	
  	/** Formats a table row vector for a HTML table
     * @param row vector of table data
     */
  	private void formatDetailRowForHTML(Vector<?> row, SMTable smt) {
        // Reads the table model's row vector by fixed index: element 0 and elements 14 to 16 are
        // skipped. Elements 4, 5, 12, 17 and 18 must hold Double, Long, Long, Long and Long, or
        // the casts throw ClassCastException. Response-time columns keep whatever text the table
        // model already holds.
        smt.tr();
        // Service Class
        smt.tdc(row.get(1).toString());
            
        // Job Name
        smt.tdc(row.get(2).toString());
        // Data Set
        smt.tdc(row.get(3).toString());
            
        // Total IO Time
        smt.tdr(CDouble.toString((double) row.get(4), 1));   
        	
        // IO Count
        smt.tdr(CLong.toString((long) row.get(5), 0));           
            
        // Read %
        smt.tdr(row.get(6).toString());
        // Resp times
        smt.tdr(row.get(7).toString());
        smt.tdr(row.get(8).toString());
        smt.tdr(row.get(9).toString());
        smt.tdr(row.get(10).toString());
        // IOS + Interrupt
        smt.tdr(row.get(11).toString());
        // Block Size
        smt.tdr(CLong.toString((long) row.get(12), 0));  
            
        // Data set Type
        smt.tdc(row.get(13).toString());
        
        // zHPF reads + zHPF writes divided by total IO count
        double zHPF = (double) ((long) row.get(17) + (long) row.get(18)) / ((long) row.get(5));
        // The zHPF share is (element 17 + element 18) divided by the IO count in element 5, done
        // in double arithmetic. For example, 300 + 200 over 1000 gives 0.5, and an IO count of 0
        // gives NaN or Infinity instead of an exception.
        smt.tdr(CPercent.toString(zHPF, 1));
    
        // The zHyperLink column shows the table cell as it is, with no "No Data" check like the
        // record overload makes.
        smt.tdc(row.get(19).toString());
        
        smt.etr();
    }
  	
  	
  	// *************************************************
	// Formats a data set record as a detail table row
 	// *************************************************
 	private void formatDetailRowForHTML(TopDataSetRec rec, SMTable smt) {
	        // Formats straight from the record. A negative read percent prints as "-", total time
	        // gets the same three-decimal rounding as the overview, and the timing columns are
	        // printed with three decimals.
	        smt.tr();
	        // Service Class
	        smt.tdc(rec.filterServiceClass);          
	            
	        // Job Name
	        smt.tdc(rec.filterJobName);
	        // Data Set
	        smt.tdc(rec.getDSN()); 
    
	        // Total IO Time
	        smt.tdr(CDouble.toString(Math.round((rec.getTime() * 1000)) / 1000.0, 1));   
	        	
	        // IO Count
	        smt.tdr(CLong.toString(rec.getIOCount(), 0));
	            
	        // Read %
	        smt.tdr(rec.getReadPercent() < 0.0 ? "-" : CPercent.toString(rec.getReadPercent(), 0));
	        // Resp times
	        smt.tdr(CDouble.toString(rec.getIOResponse(), 3));
	        smt.tdr(CDouble.toString(rec.getIOPending(), 3));
	        smt.tdr(CDouble.toString(rec.getIOConnect(), 3));
	        smt.tdr(CDouble.toString(rec.getIODisconnect(), 3));
	        // IOS + Interrupt
	        smt.tdr(CDouble.toString(rec.getIOSQIntDelay(), 3)); 
	        // Block Size
	        smt.tdr(CLong.toString(rec.getBlockSize(), 0));  
	            
	        // Data set Type
	        smt.tdc(rec.getDSTypeAsString()); 

	        // zHPF reads + zHPF writes divided by total IO count
	        double zHPF = (double) (rec.getzHPFReads() + rec.getzHPFWrites()) / rec.getIOCount();
	        // The same zHPF ratio as the vector overload: zHPF reads plus writes over IO count,
	        // giving NaN or Infinity when the count is 0.
	        smt.tdr(CPercent.toString(zHPF, 1));
	        
	        // When the model has no zHyperLink data, "No Data" is printed instead of an
	        // eligibility string that could mislead.
	        smt.tdc(theModel.hasHyperLinkData() ? rec.getHyperLinkEligibilityString() : "No Data");
	        smt.etr();
	  
  	}
        
    /**
     * Returns null because this graph draws no chart and has no chart attributes.
     */
    public ChartAttributes getChartAttributes() {
        return null;
    }
        
}
