/*
 * Builds a pie chart and a matching report of job steps grouped by program name for one system. At
 * construction the model's records are copied, keyed by program name and ordered by step count,
 * descending. That ordered map, graphMap, is then shared by the chart and the report. Both show
 * the first seven programs on their own and fold every remaining program into one extra slice or
 * row, so the two views group programs the same way. The static isValid decides whether the graph
 * can be offered, and the window registers itself with BNAData while it is open.
 */
package com.ibm.cpstools.zBNA.gui.topprogram;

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
import com.ibm.cpstools.zBNA.model.topprogram.TopProgramModel;
import com.ibm.cpstools.zBNA.model.topprogram.TopProgramRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

public class TOPPGM1002 extends GraphText2WObs {
	CConst cc;
	BNAData bnaData;
	TopProgramModel theModel;
	ChartPanel chartPanel;
	JFreeChart chart;
	private final JFrame graphWindow;
	String title = "{0} - Job Steps by Top Program Name";
	private Map<String, TopProgramRec> graphMap;
	private final int MAX_ROWS = 7; //max number of rows to display in the graph (before lumping into "Other")
	boolean userSel;
	/**
	 * Set by isValid only when key-only mode has no key items; nothing in this class clears it
	 * afterwards.
	 */
	public static String toolTip = null;
	public static boolean isValid(final Model aObs, final Object aObj, final String graphName) {
		final CConst cc = (CConst) aObj;
		final TopProgramModel theModel = (TopProgramModel) cc.getGraphParm();
		final BNAData bnaData = theModel.bnaData;
		
		// In key-only mode with no key items the graph is invalid whatever data is loaded, and the
		// reason is left in toolTip.
		if (theModel.isKeyOnly() && theModel.getKeyItems().size() <= 0) {
			toolTip = "Jobs need to be selected as \"Key\" jobs.";
			return false;
		}
		
		// Otherwise the graph is valid only when the load succeeded and the model has at least one
		// record.
		if (bnaData.validLoad && theModel.getRecs().size() > 0)
			return true;

		return false;
	}
	
	public TOPPGM1002(final Model model, final Object obj, final String aGraphName) {
		super(model, obj, aGraphName);
		cc = (CConst) obj;
		theModel = (TopProgramModel) cc.getGraphParm();
		bnaData = theModel.bnaData;
		graphWindow = this;
		// Registered here and removed in windowClosing, so BNAData's list of open windows matches
		// this frame's lifetime.
		bnaData.addOpenWindow(graphWindow);
		this.addWindowListener(new WindowAdapter() {
		    @Override
			public void windowClosing(final WindowEvent e) {
		        bnaData.removeOpenWindow(graphWindow);
		        dispose(); 
			}});
		userSel = theModel.isKeyOnly();
		// graphMap is built once here from a copy of the records, so records added to the model
		// later do not appear in this window.
		createDataMap();
	}
	
	/**
	 * Keys each record by program name and stores the entries in a LinkedHashMap sorted by
	 * getNumSteps descending, so iteration order is rank order; for example A=40, B=90 and C=15
	 * steps give B, A, C.
	 */
	private void createDataMap() {
		//first build a map with pgm name to record
		List<TopProgramRec> recs = new ArrayList<TopProgramRec>(theModel.getRecs());
		Map<String, TopProgramRec> initMap = new HashMap<>();
		
		for (TopProgramRec rec : recs) {
			// A repeated program name keeps only the last record seen for it; the step counts are
			// not merged.
			initMap.put(rec.getPgmName(), rec);
		}
		
	    Comparator<Map.Entry<String, TopProgramRec>> JOB_STEPS_DESCENDING = new Comparator<Map.Entry<String, TopProgramRec>>() {
	        @Override
	        public int compare(Map.Entry<String, TopProgramRec> e1, Map.Entry<String, TopProgramRec> e2) {
	        	// The arguments are reversed (e2 before e1) to sort descending; ties have no
	        	// defined order because the source is a HashMap.
	        	return Integer.compare(e2.getValue().getNumSteps(), e1.getValue().getNumSteps());
	        }
	    };
	    
	    // The merge function is never reached because the keys come from a map, and
	    // LinkedHashMap::new keeps the sorted order that the later limit and skip calls rely on.
	    Map<String, TopProgramRec> sortMap = initMap.entrySet().stream().sorted(JOB_STEPS_DESCENDING)
	    		.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
		
		graphMap = sortMap;
		
	}
	
	@Override
	public JComponent chart() {
		// With no records an empty placeholder is returned instead of a pie with no slices.
		if (theModel.getRecs().size() == 0) {
			return GraphUtil1.blankComponent();
		}
		final JPopupMenu rightClick1 = new JPopupMenu();
		final JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener() {
			@Override 
			public void actionPerformed(final ActionEvent e) {
				resetGraph();
				rightClick1.setVisible(false);
			}
	       });
		rightClick1.add(resetG);
		// Buffering and the panel's built-in menu items are turned off, and the custom Reset Graph
		// popup takes their place.
		chartPanel = new ChartPanel(chart = buildGraph(),
								false, // use buffer
								false, // properties
								false, // copy
								false, // save
								false); // print
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick1);
		chartPanel.setDisplayToolTips(true);
	
	    // This second closing listener only hides the popup if it is still showing when the frame
	    // closes.
	    addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent e) {
				if(rightClick1 != null && rightClick1.isVisible()){
					rightClick1.setVisible(false);
				}
			}});
		return chartPanel;
	}
	
	/**
	 * Slices are the first MAX_ROWS entries of graphMap; with 10 programs, 7 get their own slice
	 * and the other 3 are summed into an "others" slice, for 8 slices in total.
	 */
	private JFreeChart buildGraph() {
		DefaultPieDataset dataset = new DefaultPieDataset();
		
		graphMap.entrySet().stream().limit(MAX_ROWS).forEach(e -> dataset.setValue(e.getKey(), e.getValue().getNumSteps()));
		if (graphMap.size() > MAX_ROWS) {
			int numSteps = graphMap.entrySet().stream().skip(MAX_ROWS).mapToInt(e -> e.getValue().getNumSteps()).sum(); //add up all the other steps
			dataset.setValue("others", numSteps);
		}
		
		// Now create the chart
		chart = ChartFactory.createPieChart(MessageFormat.format(title, bnaData.sysID), // chart title
				dataset, // data
				true, // include legend
				false, // no tool tips
				false); // no urls
		//pie plot stuff here
		String labelFormat = "{0}\n{2}";
		// {0} is the section key and {2} its percentage of the pie total, so each label shows the
		// program name above its share.
		StandardPieSectionLabelGenerator spslg = new StandardPieSectionLabelGenerator(labelFormat);
		PiePlot plot = (PiePlot) chart.getPlot();
		plot.setLabelGenerator(spslg);
		plot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
		
		//set the pie plot colors
		for(int i = 0; i < dataset.getKeys().size(); i++) {
			// Colours are assigned by slice position, so the list is read at indexes 0 up to at
			// most 7, and the same rank gets the same colour.
			plot.setSectionPaint(dataset.getKey(i), BNAData.IBM_GRAPH_COLORS.get(i));
		}
		
		return chart;
	}
	
	@Override
	public void resetGraph() {
		// Uses chartPanel, which exists only after chart() has run.
		chartPanel.restoreAutoBounds();
	}

	/**
	 * Builds the report in order: section S1 with the ranked table, then S10, then the filter
	 * description, then S11 with a table of column definitions.
	 */
	@Override
	public SmartText text() {
		SmartText st = null;
		try {
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.gui.topprogram.TOPPGM1002.SMT"); 
			st.getSection("S1");
			st.setIn("&SYSID.", bnaData.sysID);
			
			String [] tableHeaders = {"Program Name", "Percentage", "Number of Job Steps", "GCP Hours", "EXCP"};
			
			SMTable smt = new SMTable(st, 95);
			
			
			//write table headers
			smt.tr();
			for (String h : tableHeaders) {
				smt.thc(h);
			}
			smt.etr();
			
			//write data to table
			long totalExcps = 0;
			double totalCpHr = 0;
			
			// The denominator for every percentage covers all programs, including those folded
			// into Other, so the row percentages add up to about 100%.
			long totalJobSteps = graphMap.values().stream().mapToLong(TopProgramRec::getNumSteps).sum();
			
			//filter out the top programs only
			Map<String, TopProgramRec> topMap = graphMap.entrySet().stream()
				    .limit(MAX_ROWS)
				    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
			
			for (Map.Entry<String, TopProgramRec> entry : topMap.entrySet()) {
				
				TopProgramRec rec = entry.getValue();
				
				int stepCt = rec.getNumSteps();
				// Example: 50 steps out of a total of 200 gives the fraction 0.25, which is passed
				// to CPercent with no decimals.
				double stepPct = (double) stepCt / totalJobSteps;
				// getGcpTime is treated as seconds, so 7200 becomes 2.00 hours.
				double gcpHours = rec.getGcpTime() / 60.0 / 60.0;
				long excp = rec.getExcp();
				
				// The running totals collect the top rows here and the Other row below, so the
				// Total row covers every program.
				totalCpHr += gcpHours;
				totalExcps += excp;
				
				smt.tr();
				smt.tdl(entry.getKey());
				smt.tdr(CPercent.toString(stepPct, 0));
				smt.tdr(CLong.toString(stepCt, 0));
				smt.tdr(CDouble.toString(gcpHours, 2));
				smt.tdr(CLong.toString(excp, 0));
				smt.etr();
				
			}
			
			//loop if more rows
			if (graphMap.size() > MAX_ROWS) {
				Map<String, TopProgramRec> otherMap = graphMap.entrySet().stream()
					    .skip(MAX_ROWS)
					    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
				
				int otherStepCt = 0;
				double otherGcpHours = 0;
				long otherExcp = 0;
				
				for(Map.Entry<String, TopProgramRec> entry : otherMap.entrySet()) {
					TopProgramRec rec = entry.getValue();
					otherStepCt += rec.getNumSteps();
					otherGcpHours += rec.getGcpTime() / 60.0 / 60.0;
					otherExcp += rec.getExcp();
				}
				
				totalCpHr += otherGcpHours;
				totalExcps += otherExcp;
				
				double otherStepPct = (double) otherStepCt / totalJobSteps;
				
				smt.tr();
				smt.tdl("Other"); //program name
				smt.tdr(CPercent.toString(otherStepPct, 0));
				smt.tdr(CLong.toString(otherStepCt, 0));
				smt.tdr(CDouble.toString(otherGcpHours, 2));
				smt.tdr(CLong.toString(otherExcp, 0));
				smt.etr();
				
			}
			
			//total row
			smt.tr();
			// A row of empty cells separates the data rows from the total row.
			for (int i = 0; i < tableHeaders.length; i++) {
				smt.tdc("");
			}
			smt.etr();
			smt.tr();
			smt.tdl("<b>Total</b>"); //program name
			// The percentage cell is left blank in the total row.
			smt.tdr("");
			smt.tdr("<b>" + CLong.toString(totalJobSteps, 0) + "</b>"); //stepCt
			smt.tdr("<b>" + CDouble.toString(totalCpHr, 2) + "</b>"); //gcpHours
			smt.tdr("<b>" + CLong.toString(totalExcps, 0) + "</b>"); //excp
			smt.etr();
			
			smt.done();
			
			st.write(); //release table and write paragraphs
			st.getSection("S10").write();
			
			// &FILTER. section
			st.add(theModel.getFilterSMT(false)).write();
			
			st.write();
			
			
			//definition section
			String [] defCol = {"Top program names run during the analysis window.",
					"Percentage of the specified program name relative to all programs run in the analysis window.",
					"Count of job step using the specified program name summed to show the top candidates.",
					"Summed General Purpose CPU seconds for the top programs expressed in terms of GCP hours.",
					"Count of EXCP operations summed for the top programs."};
			
			st.getSection("S11");
			st.write();
			smt = new SMTable(st, 90);
			
			for (int i = 0; i < tableHeaders.length; i++) {
				smt.tr().thl(tableHeaders[i]).tdl(defCol[i]).etr();
			}
			smt.tr().thl("Other").tdl("Used to sum information for all programs which were not included in the top program candidates.").etr();
			
			smt.done();
			st.write(); 
		} // end try-catch
		    catch(SmartTextException ste){
				// Any SmartText failure is rethrown as a CP2KLogicException, so no partly built
				// report is returned.
				throw new CP2KLogicException("zBNA SmartText "+ ste);
			}
		
		return st;
	}

	public ChartAttributes getChartAttributes() {
		return null;
	}

	@Override
	public SmartText guiOnlyText() {
		try {
			// Uses the window's locale, unlike text(), which fixes Locale.US.
			final SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.topprogram.TOPPGM1002.SMT"); //$NON-NLS-1$
			st.getSection("S100");
			st.write();
			return st;
		} catch (final SmartTextException ste) {
			throw new BNALogicException("TOPPGM1002.SMT " + ste); //$NON-NLS-1$
		}
	}

}
