/*
 * Builds the titles, legends, axis flags, footers and response-time data for graphs taken from one
 * column of an LSPR processor table, and passes them to cg. The constructor records the source
 * table view, the column and a completion listener; the build methods then read the workload name
 * at columnIndex and look up ITRRs for it. checkMissingData sets the flags that buildTitles reads,
 * so it has to run before buildTitles. calcRespTimes gives an M/M/c queueing curve for one
 * processor. displayGraph opens the window and tells the listener when that window closes.
 */
package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.gui.GraphWindow;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.model.SCPDetail;
import com.ibm.cpstools.zpcr.utils.Graphs;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.JTable;

/** A class of Graphing methods for the LSPR graph tabs of ZPCR for LSPR processor tables.
 *
 */

class PTGraphs extends Graphs {

	static String copyright() {
		return "\n\n(C) Copyright Example Systems 2002, 2025.\n\n";
	}
	
	/**
	 * Notified from displayGraph's window listener once the graph window is closed.
	 */
	private ActionListener li;
	
	protected JTable jt;
	
	protected TableView tv;
	
	/**
	 * Index into tv.getShortNames() that picks the workload used by titles, findWorkload and the
	 * ITRR lookups.
	 */
	private int columnIndex;
	
	/**
	 * Table view given to the constructor; buildFooters compares it with 2 and 0, and
	 * findPrimitive treats 1 as names of the form "A/B". It is kept apart from tv.tableView().
	 */
	private int tableView;
	
	protected int powerSavingsMode;
	
	/**
	 * Set by checkMissingData when some but not all points are zero or negative; buildTitles then
	 * adds missingDataTitle as a fourth title line.
	 */
	private boolean someMissingData;
	
	/**
	 * Set by checkMissingData when every point is missing, and never cleared in this class.
	 */
	protected boolean allDataMissing;
	
	protected boolean powerSavingsView;
	
	/**
	 * When true and buildFooters is drawing a bar chart, singleCPFooter is added to the second
	 * footer.
	 */
	protected boolean singleCP;
	
	/**
	 * Axis titles: index 0 for capacity graphs, index 1 for response-time graphs.
	 */
	protected  static final String [] yTitle = {"Capacity", "CPU Response Time"};
	
	// A list of HTML statement prefixes used to construct the graph titles.
	private String [][] htmlPrefixes = {
		{"<html><font color=blue size=+1><center><b><u><p>", "<font color=black size=+2><center><b><p>", "<font color=red size=+0><center><p>"},
		{"<html><font color=blue size=+1><center><b><u><p>","<font color=black size=+2><center><b><p>", "<font color=black size=+2><b>"},
		{"<html><font color=blue size=+1><center><b><u>", "<font color=black size=+2><center><b><p>"},
		{"<html><font color=black size=+1><center><b>",  "<font color=black size=-0>", "<font color=black size=+1><b>"},
		{"<html><font color=black size=+1><center><b><p>", "<font color=black size=-0><center><p>", "<font color=black size=+1><center><b><p>"},
		{"<html><font color=blue size=+1><center><b><u><p>", "<font color=black size=+2><center><b><p>", "<font color=red size=+0><center><p>"},
		
	};
	
	// A list of HTML statement suffixes used to construct the graph titles.
	private String [][] htmlSuffixes = {
		{"</u></b></center></font><p>", "</b></center></font><p> ", "</center></font> ", "</u></b></center></font>"},
		{"</u></b></center></font><p>", "</b></center></font>", "</b></center></font>"},
		{"</u></b></center></font><p>", "</b></center></font>"},
		{"</b></font>", "</font>", "</b></center></font>"},
		{"</b></center></font><p> ", "</center></font><p> ", "</b></center></font> "},
		{"</u></b></center></font><p> ", "</b></center></font><p> ", "</center></font> "}
	};
	
	protected int [] zosCustomColors = {0, 35, 2, 3, 1};
	
	protected int [] os390CustomColors = {5, 0, 35, 2, 37, 1, 39};
	
	protected int [] zvmCustomColors = {0, 3};
	
	protected int [] linuxCustomColors = {2, 1};
	
	/**
	 * Dark red note added to the second footer for single-CP bar charts.
	 */
	private String singleCPFooter = "<font color=rgb(128, 0, 0) size=-1><center>Bars Represent Capacity of Single-CP</center></font>";
	
	/**
	 * Fourth title line used when some data is missing; it also closes the html block opened by
	 * the first title.
	 */
	private String missingDataTitle = "<p><font color=red><center><b></center></b></font></html>";
	
	/** Constructor -
	 * @param study The study for this graph.
	 * @param jt the JTable object where the graph originates.
	 * @param tv the TableView object for the table where the graph originates.
	 * @param columnIndex the column index within the table where the graph originates.
	 * @param tableView default, configured Table view.
	 * @param li to listen for the completion of the graphing action.
	 */
	
	PTGraphs(Study study, JTable jt, TableView tv, int columnIndex, int tableView, ActionListener li) {
		super(study);
		this.jt = jt;
		this.tv = tv;
		this.tableView = tableView;
		this.columnIndex = columnIndex;
		this.li = li;
		// Power-savings settings are copied from tv at construction, but findPrimitive and
		// buildFooters read tv again rather than using these copies.
		powerSavingsMode = tv.powerSavingsMode();
		powerSavingsView = tv.powerSavingsView();
		// With temporaryView true, calcRespTimes takes its reference processor from
		// PCRDefaults.TEMPORARY_VIEW.
		this.temporaryView = true;
	}
	
		
	// Create the workload bar flag data
	protected void buildBarFlags() {
		
		// Every entry of the 80-entry array starts false and only the indices set below are
		// enabled; buildFlagData runs after setFlags so it works from this array.
		boolean [] flags = new boolean[80];
	
			flags[1] = true;
			flags[2] = true;
			flags[6] = true;
			flags[8] = true;
			flags[13] = true;
			flags[18] = true;
	
		cg.setFlags(flags);
		
		cg.buildFlagData();
	}
	
	// Create the All bar flag data
		protected void buildAllFlags() {
			
			// Same scheme as buildBarFlags, with a different set of enabled indices for the
			// comparison across all workloads.
			boolean [] flags = new boolean[80];
		
				flags[0] = true;
				flags[1] = true;
				flags[7] = true;
				flags[8] = true;
				flags[13] = true;
				flags[18] = true;
				flags[31] = true;
		
			cg.setFlags(flags);
			
			cg.buildFlagData();
		}
	
	// Create the XY Plot flag data
	protected void buildXYPlotFlags() {
		
		// The XY plot variant enables ten indices, several of them used by neither bar variant.
		boolean [] flags = new boolean[80];
	
			flags[0] = true;
			flags[2] = true;
			flags[8] = true;
			flags[12] = true;
			flags[13] = true;
			flags[18] = true;
			flags[23] = true;
			flags[24] = true;
			flags[33] = true;
			flags[34] = true;
	
		cg.setFlags(flags);
		
		cg.buildFlagData();
	}
	
	protected void setXLabels(String [] xLabels) {
		
		cg.setXLabels(xLabels);

	}
	
	protected void setLegendLabels(String [] legendLabels) {
		cg.setLegendLabelsDataView1(legendLabels);
		// Legend is placed with orientation "R", while both build-all legend methods use "B".
		cg.setLegendOrientation("R");
	}
	
	protected void buildAllLegendLabels(boolean singleImage) {
		
		SCPDetail scp = LPSCP.zosSCPDetail();

		String [] workloadNames = scp.getWorkloadCategories();
		
		String [] legendLabels;

		// Both branches allocate the same length, so the legend is a full copy of the
		// LPSCP.zosSCPDetail() workload categories whatever singleImage is.
		if (! singleImage) {
			legendLabels = new String[workloadNames.length];
		}
		else {
			legendLabels = new String[workloadNames.length];
		}

		System.arraycopy(workloadNames, 0, legendLabels, 0, legendLabels.length);
		
		cg.setLegendLabelsDataView1(legendLabels);
		cg.setLegendOrientation("B");
	}
	
	protected void buildAllTableSeqLegendLabels() {
		
		String [] workloadNames = tv.getShortNames();
		
		int j = 0;
		
		// The last short name is dropped: with five names, labels 0 to 3 are copied. j always
		// equals i.
		String [] legendLabels = new String[workloadNames.length -1];

		for(int i = 0; i < legendLabels.length; i++) {
			legendLabels[j] = workloadNames[i];
			j++;
		}
		
		cg.setLegendLabelsDataView1(legendLabels);
		cg.setLegendOrientation("B");
	}
	
	protected void buildTitles(boolean singleImage) {
		
		String [] workloadNames = tv.getShortNames();
		
		StringBuffer str = new StringBuffer();
		
		String [] titles;
		
		// Four title slots are used when someMissingData is set, and the missing-data line always
		// takes the last slot.
		if (someMissingData) {
			 titles = new String[4];
			titles[3] = missingDataTitle;
		}
		else {
		 titles = new String[3];
		}
		// Build third title line
		str.setLength(0);
		str.append(htmlPrefixes[3][0]);
		str.append("Workload Category = ");
		// A '*' marker becomes a space and is then trimmed, so "*ABC" shows as "ABC".
		str.append(workloadNames[columnIndex].replace('*',' ').trim());
		str.append(htmlSuffixes[3][0]);
		titles[2] = str.toString();
		
		// Build first title line
		str.setLength(0);
		str.append(htmlPrefixes[3][0]);
		str.append(singleImage ? "Single-Image LSPR Capacity Ratios" : "Multi-Image LSPR Capacity Ratios");
		str.append(htmlSuffixes[3][0]);
		titles[0] = str.toString();
		
		// Build second title line
		str.setLength(0);
		str.append(htmlPrefixes[0][0]);
		// The study's LSPR table view 2 takes precedence over tv's own view 2, so "Favorite CPs"
		// wins when both are 2.
		if(study.getLSPRTableView() == 2) {
			str.append("Favorite CPs");
		}
		else if(tv.tableView() == 2) {
			str.append("IFL CPs");
		}
		else {
			str.append("General Purpose CPs");
		}
		
		str.append(htmlSuffixes[0][0]);
		titles[1] = str.toString();
		
		cg.setChartTitle(titles);
		
	}
	protected void buildAllTitles(boolean singleImage) {
		
		StringBuffer str = new StringBuffer();
		
		String [] titles = new String[3];
		
		// Build first title line
		str.setLength(0);
		str.append(htmlPrefixes[3][0]);
		// Unlike buildTitles, the text starts with a space, and there are always exactly three
		// lines with no missing-data line.
		str.append(singleImage ? " Single-Image LSPR Capacity Ratios" : " Multi-Image LSPR Capacity Ratios");
		str.append(htmlSuffixes[3][0]);
		titles[0] = str.toString();
		
		// Build second title line
		str.setLength(0);
		str.append(htmlPrefixes[0][0]);
		if(study.getLSPRTableView() == 2) {
			str.append("Favorite CPs");
		}
		else if(tv.tableView() == 2) {
			str.append("IFL CPs");
		}
		else {
			str.append("General Purpose CPs");
		}
		
		str.append(htmlSuffixes[0][0]);
		titles[1] = str.toString();

		// Build third title line
		str.setLength(0);
		str.append(htmlPrefixes[3][0]);
		str.append("Comparison by Workload Category");
		str.append(htmlSuffixes[3][0]);
		titles[2] = str.toString();
		
		
		cg.setChartTitle(titles);
	}
	
	protected void buildResponseTimeTitles(String workload, boolean transaction, boolean singleImage) {

		StringBuffer str = new StringBuffer();
		// Four lines: title 2 joins three styled fragments, for example "Processor Response Time
		// vs Utilization", and title 3 closes the html block.
		String [] titles = new String[4];
		
		
		str.append(htmlPrefixes[3][0]);
		str.append(singleImage ? "Single-Image LSPR Capacity Ratios" : "Multi-Image LSPR Capacity Ratios");
		str.append(htmlSuffixes[3][0]);
		titles[0] = str.toString();
		
		
		str.setLength(0);
		str.append(htmlPrefixes[3][0]);
		str.append("Processor Response Time");
		str.append(htmlSuffixes[3][0]);
		str.append(htmlPrefixes[3][1]);
		str.append("  vs  ");
		str.append(htmlSuffixes[3][1]);
		str.append(htmlPrefixes[3][2]);
		if (transaction) {
			str.append("Transaction Rate");
		}
		else {
			str.append("Utilization");
		}
		str.append(htmlSuffixes[3][2]);
		titles[2] = str.toString();

		
		str.setLength(0);
		str.append(htmlPrefixes[0][0]);
		if(study.getLSPRTableView() == 2) {
			str.append("Favorite CPs");
		}
		else if(tv.tableView() == 2) {
			str.append("IFL CPs");
		}
		else {
			str.append("General Purpose CPs");
		}
		// Uses suffix [0][3], which closes the tags without the trailing paragraph that the other
		// title builders add.
		str.append(htmlSuffixes[0][3]);
		titles[1] = str.toString();
		str.setLength(0);
		str.append(htmlPrefixes[3][0]);
		str.append("Workload Category = ");
		str.append(workload);
		str.append(htmlSuffixes[3][0]);
		str.append("</html>");
		
		titles[3] = str.toString();
		
		cg.setChartTitle(titles);
	}
	
	
	 protected void buildXYPlotFreeText(boolean singleImage)
	{
		 Processors processors = study.getProcessors();
		 // The reference processor comes from the single-image or multi-image temporary view; the
		 // 10 mSec text matches refServTime in calcRespTimes.
		 ReferenceProcessorDetail rd = singleImage ? processors.siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW) : processors.miReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
		StringBuffer str = new StringBuffer();

		 str.append(rd.processorName());
         str.append(" service time=10 mSec");
         cg.setFreeTextLowerLeft(str.toString());
		
	}
	
	
	protected void buildFooters(int tableView, boolean barChart, boolean singleImage) {
		
		StringBuffer str = new StringBuffer();
		CPSData cpsData = study.getCPSData();
		
		TableViews tableViews = zPCRWindowManager.getSingleton().tableViews();

		// This local tv hides the field and is the view found from the tableView parameter, not
		// the table the graph came from.
		TableView tv = tableViews.getTableView(tableView);
		
		String [] footers = new String[2];
		
		try {
			// An empty study ID, or any exception such as a null ID reaching equals, falls back to
			// the generic heading.
			str.append(!study.studyID().equals("") ? "LSPR Processor Capacity Ratios for " + study.studyID() : "LSPR Processor Capacity Ratios");
		}
		catch (Exception ex) {
			str.append("LSPR Processor Capacity Ratios");
		}
	
		str.append("<br><font size=-1 color=black>");
		// this.tableView 2 gives the multi-image GP title; otherwise the single-image GP title
		// needs both this.tableView and the looked-up view to be 0, and every other case gives the
		// IFL title.
		str.append(	this.tableView == 2 ? Messages.miGPTableTitle() : 
			this.tableView == 0 && tv.tableView() == 0? Messages.siGPTableTitle() : Messages.siIFLTableTitle());
		
		footers[0] = str.toString();
		str.setLength(0);
		str.append(getReferenceProcessor(singleImage));
		str.append("<br>");
		str.append(hiperDispatch());
		str.append("<br>");
		

		if (singleCP) {
			if (barChart) {
			str.append(singleCPFooter);
			str.append("<br>");
			}
		}
		if (tv.powerSavingsView()) {
			if (study.isz196PSM()) {
				str.append(Messages.powerSavings(0,true));
				str.append("<br>");
			}
			if (study.iszEC12PSM()) {
				str.append(Messages.powerSavings(1,true));
				str.append("<br>");
			}
		}
		
		str.append(tableViews.getLSPRVersionNameForGraphs());
		footers[1] = str.toString();
		// The confidential marking is applied before the disclaimers, so disclaimers wraps text
		// that is already marked.
		if (cpsData.isIBMConfidential()) {
			footers[1] = confidential(footers[1]);
		}
		if (study.displayLegalDisclaimers()) {
		footers[1] = disclaimers(footers[1], true);
		}
		cg.setFooter(footers);
	}

	
	protected String splitFooters() {
		TableViews tableViews = zPCRWindowManager.getSingleton().tableViews();

		// Splits the LSPR version name at '&' and joins the first two tokens with a line break, so
		// "A&B&C" gives "A<BR>B". With fewer than two tokens nextToken throws
		// NoSuchElementException.
		StringTokenizer tok = new StringTokenizer(tableViews.getLSPRVersionNameForGraphs(), "&");
		
        StringBuffer str = new StringBuffer();
		
		str.append(tok.nextToken() + "<BR>");
		str.append(tok.nextToken());
		
		return str.toString();
	}
	
	protected String findWorkload() {
		
		String [] workloadNames = tv.getShortNames();

		return workloadNames[columnIndex];
		
	}
	
	protected  int findPrimitiveWorkload() {
		SCPDetail zosSCP = LPSCP.zosSCPDetail();
		String [] workloadNames = tv.getShortNames();
		int index;
		try {
		// The primitive index is looked up with the trimmed short name; nothing is removed from it
		// first, unlike in findPrimitive.
		index = zosSCP.getPrimitiveWorkloadIndex(workloadNames[columnIndex].trim());
		}
		catch (Exception e) {
			index = zosSCP.getPrimitiveWorkloadIndex(workloadNames[columnIndex].trim());
		}
		return index;
	}
	
	protected float findPrimitive(ProcessorDetail processor) {

		SCPDetail zosSCP = LPSCP.zosSCPDetail();
		String [] workloadNames = tv.getShortNames();
		float itrr = 0.0f;

		// A leading '*' is removed and the result is written back into the element of the array
		// returned by getShortNames.
		workloadNames[columnIndex] = workloadNames[columnIndex].startsWith("*") ? workloadNames[columnIndex].substring(1, workloadNames[columnIndex].length()) : workloadNames[columnIndex];
		
		String workload;
		// In table view 1 only the part before the first '/' is kept, so "ABC/DEF" looks up "ABC".
		if(tableView == 1) {
			StringTokenizer strTok = new StringTokenizer(workloadNames[columnIndex], "/");
			workload = strTok.nextToken();
		} else {
			workload = workloadNames[columnIndex];
		}
		
		int index = zosSCP.getPrimitiveWorkloadIndex(workload.trim());
		
		// Single-image ITRRs for the current power-savings mode and view; the value at the
		// workload's primitive index is returned as a magnitude, so -1.25 gives 1.25.
		float [] itrrs = processor.getZOSSIITRRS(0, tv.powerSavingsMode(), tv.powerSavingsView());
		
		itrr = itrrs[index];
		
		return Math.abs(itrr);
	}
	
	protected String buildXTitle(String title) {
		
		StringBuffer str = new StringBuffer();
		
		str.append("<html><font color=black size=+1><b>");
		str.append(title);
		str.append("</b></font></html>");
		
		return str.toString();
		
	}
	
	// Reset missing data points to zero and set missing data flag
	
	protected void checkMissingData(float [][] data) {
		// k counts the cells that are zero or negative. Every row is assumed to be as long as row
		// 0, and at least one row is needed because data[0] is read after the loop.
		int k = 0;
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < data[0].length; j++) {
				if (data[i][j] <= 0) {
					
					data[i][j] = 0;
				
					someMissingData = true;
					k++;
				}
			}
		}
		// If entire data set is missing, then set flag to FALSE for no missing data.
		if (k == data.length * data[0].length) {
			// A wholly missing data set clears someMissingData, so no missing-data title line is
			// added, and sets allDataMissing instead.
			someMissingData = false;
			// MIGraphs and SIGraphs then show an error instead of the graph.
			allDataMissing = true;
		}
	}
	
	/*
	 * Response times from an M/M/c queue (Erlang C) over utilizations of 5% to 95%.
	 */
	
	public double [][] calcRespTimes(Study study, String workload, int tableView, boolean transaction, ProcessorDetail processor) {
		Processors processors = study.getProcessors();
	
		// Despite singleImage elsewhere, this always uses the single-image reference processor, in
		// the temporary or global view.
		ReferenceProcessorDetail rd = processors.siReferenceProcessor(temporaryView ? PCRDefaults.TEMPORARY_VIEW : PCRDefaults.GLOBAL_REFERENCE_VIEW);
			
		 ProcessorDetail refCPU = processors.findProcessor(rd.processorName());
		
		float scalingFactor = rd.getScalingFactor();
		
		 float temp = 0.0f;
		// Nineteen utilizations from 0.05 to 0.95, built by adding 0.05 to a float each step, so
		// the values are approximate.
		float [] respUtil = new float[19];
		double [] plotRespTime = new double[19];
		double [] plotTranRate = new double[19];
		double [][] plotResults = new double [2][19];

		
         double refServTime = 0.01; // Always 10 msec = .01 sec
         
		 float itrr = getResponseTimeWorkloadITRR(study, workload, tableView, processor);

		 for(int i =0; i < 19; ++i) {
			 temp += 0.05;
			 respUtil[i] = temp;
		 }
		 float refCPUNumEngs = refCPU.getNumberOfEngines();
		 
         double c = processor.getNumberOfEngines();      // c = number of servers
         // Converts the ITRR into a rate relative to a 10 ms reference service time: itrr 2.0 with
         // scaling factor 1.0 gives t = 200, and with c = 4 engines s = 0.02.
         double t = itrr/scalingFactor / refServTime;      // t = arrival rate units same as rho
         double s = c / t;      // s = average service time

         double c_fact = 1.0;
         // c! is computed once, for example 24 for four engines; a fractional c stops at the
         // integer below it.
         for (double n=1.0; n <= c; n++) {
         	c_fact *= n;
         }
		
        
        for (int i=0 ; i < 19 ; i++){
			double u = respUtil[i];
        	double n = 0.0;
             double z = 0.0;
             double x;
             double n_fact = 1.0;
             
             // Sums (c*u)^n/n! for n from 0 to c-1; n_fact only starts growing once n > 0, so the
             // n = 0 term is 1.
             while (n < c) {
                 if ( n>0 ) {
                 	n_fact *= n;
                 }
                 x = Math.pow(c*u,n) / n_fact; // Formula
                 z += x;
                 n = n + 1.0;
             }
             
             z = (1.0 - u) * z;
             x  = Math.pow(c*u,c) / c_fact;
             // Erlang C probability of waiting, then divided by c(1-u) to give the queueing
             // factor. For c = 1 this reduces to u/(1-u), so at u = 0.5 the response is 2s.
             z = x / ( x + z);
             z = z / ( c*(1.0 - u));
             // The X value is the transaction rate u*t (u = 0.5 and t = 200 gives 100) or the
             // utilization in percent.
             if(transaction) {
            	 plotResults[0][i] = plotTranRate[i] = u * t;
             }
             else {
            	 plotResults[0][i] = respUtil[i] * 100.0;
             }
             
 			
             // Response time is s*(1+z), divided by the reference CPU's engine count; with c = 1,
             // s = 0.01 and u = 0.5 it is 0.02/refCPUNumEngs.
             plotResults[1][i] = plotRespTime[i] = s * (1.0 + z) / refCPUNumEngs;
          
        }
        
		return plotResults;
	}
	// Get workload ITRR adjusted for power savings
	private float getResponseTimeWorkloadITRR(Study study, String workload, int tableView, ProcessorDetail processor) {
		
		TableViews tableViews = zPCRWindowManager.getSingleton().tableViews();
		TableView tv = tableViews.getTableView(tableView);
		float itrr;
		// The ITRR key is the workload name followed by the view number, for example "ABC" and 1
		// give "ABC1".
		String key = workload + Integer.toString(tableView);
		// When the processor supports power saving and the view shows it, the ITRR is scaled by
		// the adjustment entry for tv.powerSavingsMode().
		itrr =  (processor.powerSavingModeSupported() && tv.powerSavingsView()) ? processor.getSiITRRS(key) * processor.getPowerSavingModeAdjustment()[tv.powerSavingsMode()]
		                                                              : processor.getSiITRRS(key);
		
		return itrr;
	}
	protected void displayGraph() {
        GraphWindow gw = new GraphWindow(study, chart); 
        // When the window closes, li gets a GRAPH_COMPLETE event with command
        // "GraphWindow:complete"; its source is this adapter, not PTGraphs.
        gw.addWindowListener(new WindowAdapter() {
        	@Override
        	public void windowClosed(WindowEvent e) {
        		li.actionPerformed(new ActionEvent(this, PCRDefaults.GRAPH_COMPLETE, "GraphWindow:complete"));
        	}
        });
        
	}


}
