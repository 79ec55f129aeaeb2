/*
 * Builds a pie chart and a summary report of general-purpose CPU time for classic batch job
 * records, grouped by a job-name pattern. The constructor takes the ClassicBatchModel from the
 * CConst graph parameter, registers the window with BNAData and calls createDataMap once. chart(),
 * buildGraph() and text() then read the same graphPatternMap, so the chart slices and the table
 * rows come from one grouping. A pattern is a prefix or suffix of the job name, of the length the
 * model is set to. The five patterns with the highest summed GCP time are kept, and the rest are
 * merged into an "Other" group.
 */
package com.ibm.cpstools.zBNA.gui.batch;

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
import com.ibm.cpstools.zBNA.filters.JobPatternType;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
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

public class BATCH1019 extends GraphText2WObs
{
	/**
	 * When the model is limited to key jobs but none are selected, this sets the shared static
	 * toolTip to explain why and returns false. Otherwise the graph is valid only if the data
	 * loaded correctly and there is at least one record.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName)
	{
		CConst cc = (CConst)aObj;
		ClassicBatchModel theModel = (ClassicBatchModel)((BNAModel[])cc.getGraphParm())[0];
		BNAData bnaData = theModel.bnaData;

		if (theModel.isKeyOnly() && theModel.getKeyItems().size() <= 0) {
			toolTip = "Jobs need to be selected as \"Key\" jobs.";
			return false;
		}
		else
		{
			if (bnaData.validLoad && theModel.getRecs().size() > 0) return true;
			else return false;
		}
	}

	CConst cc;
	BNAData bnaData;
	ClassicBatchModel theModel;
	ChartPanel chartPanel;
	JFreeChart chart;
	private final JFrame graphWindow;
	String title = "{0} - GCP Time by Top Job Pattern";

	/**
	 * Maps each pattern to its records, in descending order of summed GCP time. It holds at most
	 * MAX_ROWS patterns plus an optional "Other" entry and is filled once by createDataMap.
	 */
	private Map<String, List<CBRec>> graphPatternMap;
	private final int MAX_ROWS = 5;

	/**
	 * Records whether the model was in key-only mode when the window was built.
	 */
	boolean userSel;

	/**
	 * Static, so it is shared by every instance; isValid writes it when it rejects the graph.
	 */
	public static String toolTip = null;

	public BATCH1019(Model model, Object obj, String aGraphName)
	{
		super(model, obj, aGraphName);
		cc = (CConst)obj;
		theModel = (ClassicBatchModel)(((BNAModel[])cc.getGraphParm())[0]);
		bnaData = theModel.bnaData;
		graphWindow = this;
		// The closing listener below removes this window from BNAData again before disposing,
		// which keeps the open-window registration in step with the window's lifetime.
		bnaData.addOpenWindow(graphWindow);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});

		userSel = theModel.isKeyOnly();
		// The grouping is computed only here, so the chart and the text show the records as they
		// were when the window was created.
		createDataMap();
	}

	/**
	 * Groups records by pattern, sorts the groups by total GCP time, keeps the top MAX_ROWS groups
	 * and folds the rest into "Other".
	 */
	private void createDataMap() {
		List<CBRec> recs = new ArrayList<CBRec>(theModel.getRecs());

		// This creates a map where the job names are grouped by the job pattern
		// type as determined by the user.
		Map<String, List<CBRec>> patternMap = new HashMap<>();
		int pCount = theModel.getJobPatternCount();
		JobPatternType.TYPE jpType = theModel.getJobPatternType();
		for (CBRec rec : recs)	{
			String jobName = rec.getJobName();
			int length = jobName.length();
			String pattern;

			// A name no longer than pCount is its own pattern, with no wildcard. With pCount 3,
			// "AB" stays "AB", while "PAYROLL1" becomes "PAY*" under PREFIX or "*LL1" under any
			// other type.
			if (length <= pCount)  { pattern = jobName;}
			else  {
				if (jpType == JobPatternType.TYPE.PREFIX) {
					pattern = jobName.substring(0, pCount) + "*";
				} else {
					pattern = "*" + jobName.substring(length-pCount, length);
				}
			}

			// Records with the same pattern go into one list, and the first record for a new
			// pattern starts a mutable list.
			if (patternMap.containsKey(pattern)) {
				patternMap.get(pattern).add(rec);
			} else {
				patternMap.put(pattern, new ArrayList<CBRec>(List.of(rec)));
			}
		}

		// Now we sort the map by total cpu. We then have to create a new map because the order of the map
		// is retained but not as real sorted map. The end result is a sorted linked hashmap with sorted keys.
		final Comparator<List<CBRec>> GCP_TIME_DESCENDING = new Comparator<List<CBRec>>() {
			// Each call re-sums both lists. The arguments are reversed so that the group with the
			// larger GCP total sorts first, and equal totals compare as 0.
			public int compare(List<CBRec> l1, List<CBRec>l2)  {
				double d1 = l1.stream().mapToDouble(CBRec::getGCPTime).sum();
				double d2 = l2.stream().mapToDouble(CBRec::getGCPTime).sum();
				return Double.compare(d2, d1);
			}
		};

		// Collecting into a LinkedHashMap keeps the sorted order. The merge function never runs,
		// because the keys come from a map and are unique.
		Map<String, List<CBRec>> sortMap = patternMap.entrySet().stream()
				.sorted(Map.Entry.comparingByValue(GCP_TIME_DESCENDING))
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1,e2) -> e1, LinkedHashMap::new));

		// Keeps the first MAX_ROWS entries of the sorted map, still in descending order.
		graphPatternMap = sortMap.entrySet().stream()
				.limit(MAX_ROWS)
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1,e2) -> e1, LinkedHashMap::new));

		// Take all the remaining patterns and add them to the "Other" category
		if (sortMap.size() > MAX_ROWS ) {
			// Every record from the patterns ranked sixth and below goes into one combined list.
			List<CBRec> otherList = new ArrayList<>();
			sortMap.entrySet().stream()
					.skip(MAX_ROWS)
					.map(Map.Entry::getValue)
					.forEach(l -> otherList.addAll(l));

			// A job named "Other" that is no longer than pCount produces this key. If that pattern
			// ranked in the top five, its entry is removed here and replaced by the merged
			// remainder.
			if (graphPatternMap.containsKey("Other"))
			{
				System.err.println("BATCH1019: Pattern map already contains key \"Other\". How did that happen??");
				graphPatternMap.remove("Other");
			}

			graphPatternMap.put("Other", otherList);
		}
	}

	public JComponent chart()
	{
		// With no records the window shows a blank component, and no chart is built.
		if (theModel.getRecs().size() == 0)
		{
			return GraphUtil1.blankComponent();
		}

		final JPopupMenu rightClick1 = new JPopupMenu();
		JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				resetGraph();
				rightClick1.setVisible(false);
			}
		});
		rightClick1.add(resetG);

		// The five false flags turn off the panel's properties, save, print, zoom and tooltip
		// options when it is built. Tooltips are switched back on below, and the built chart is
		// also kept in the chart field.
		chartPanel = new ChartPanel(this.chart = buildGraph(), false, false, false, false, false);
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick1);
		chartPanel.setDisplayToolTips(true);

		// A second closing listener, added each time chart() runs, hides the popup if it is still
		// showing when the window closes.
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				if (rightClick1 != null)
				{
					if (rightClick1.isVisible())
					{
						rightClick1.setVisible(false);
					}
				}
			}
		});
		return chartPanel;
	}

	private JFreeChart buildGraph()
	{
		DefaultPieDataset dataset = new DefaultPieDataset();

		for (Map.Entry<String, List<CBRec>> entry : graphPatternMap.entrySet())
		{
			// Converts summed seconds to hours by dividing by 3600; for example, 7200 seconds
			// gives a 2.0 slice.
			double entryGCPHr = entry.getValue().stream().mapToDouble(CBRec::getGCPTime).sum() / 60. / 60.;
			dataset.setValue(entry.getKey(), entryGCPHr);
		}

		chart = ChartFactory.createPieChart(MessageFormat.format(title, bnaData.sysID), dataset, true, false, false);
		String labelFormat = "{0}\n{2}";  //	{0} is the category, {2} the percentage
		StandardPieSectionLabelGenerator spslg = new StandardPieSectionLabelGenerator(labelFormat);
		PiePlot plot = (PiePlot) chart.getPlot();
		plot.setLabelGenerator(spslg);
		plot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);

		// Set the nice IBM colors
		for (int i = 0; i < dataset.getKeys().size(); i++)
		{
			// Slice i gets the i-th colour from the shared list. With five patterns plus Other,
			// indexes go up to 5.
			plot.setSectionPaint(dataset.getKey(i), BNAData.IBM_GRAPH_COLORS.get(i));
		}

		return chart;
	}

	public void resetGraph()
	{
		// Resets any zoom or pan back to the chart's automatic bounds.
		chartPanel.restoreAutoBounds();
	}

	/**
	 * Writes the report: a table with one row per pattern, a totals row, the filter description
	 * and a definitions table. It reuses graphPatternMap, so the rows match the pie slices.
	 */
	public SmartText text()
	{
		SmartText st = null;
		try
		{
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.gui.batch.BATCH1019.SMT");
			st.getSection("S1");
			st.setIn("&SYSID.", bnaData.sysID);

			//Make the New Table Here
			String[] tableHeaders = { "Job Pattern", "Percentage", "GCP Hours", "Elapsed Hours", "EXCP", "Job Count" };
			SMTable smt = new SMTable(st, 95);
			smt.tr();
			for (String h : tableHeaders) smt.thc(h);
			smt.etr();
			double totalDurHr = 0;
			long totalExcps = 0;
			long totalJobCount = 0;

			// The grand total of GCP hours across all groups, including Other. It is the
			// denominator for each row's percentage.
			final double totalGcpHr = graphPatternMap.values().stream()
					.flatMap(Collection::stream)
					.mapToDouble(CBRec::getGCPTime)
					.sum()
					/ 60.
					/ 60.;

			for (Map.Entry<String, List<CBRec>> entry : graphPatternMap.entrySet())
			{
				List<CBRec> recs = entry.getValue();
				double gcpHours = 0;
				double elapsedHours = 0;
				long excp = 0;
				long jobct = 0;

				for (CBRec rec : recs)
				{
					gcpHours += rec.getGCPTime() / 60. / 60.;
					elapsedHours +=  rec.getElapsedTime() / 60. / 60.;
					excp += rec.getExcp();
					jobct += 1;
					totalDurHr += rec.getElapsedTime() / 60. / 60.;
					totalExcps += rec.getExcp();
					totalJobCount += 1;
				}

				// A fraction of the total GCP hours; for example, 3 hours out of 12 gives 0.25. If
				// every record has zero GCP time, this is 0/0 and gives NaN.
				double cpPct = gcpHours / totalGcpHr;

				smt.tr();
				smt.tdl(entry.getKey());
				smt.tdr(CPercent.toString(cpPct, 0));
				smt.tdr(CDouble.toString(gcpHours, 2));
				smt.tdr(CDouble.toString(elapsedHours, 2));
				smt.tdr(CLong.toString(excp, 0));
				smt.tdr(CLong.toString(jobct, 0));
				smt.etr();
			}

			// Set the totals
			smt.tr();
			// An empty spacer row between the pattern rows and the totals.
			for (int i = 0; i < tableHeaders.length; i++)	smt.tdc("");
			smt.etr();

			smt.tr();
			smt.tdl("<b>Total</b>");
			// The percentage column has no total, so its cell is left empty.
			smt.tdr("");
			smt.tdr("<b>" + CDouble.toString(totalGcpHr, 2) + "</b>");
			smt.tdr("<b>" + CDouble.toString(totalDurHr, 2) + "</b>");
			smt.tdr("<b>" + CLong.toString(totalExcps, 0) + "</b>");
			smt.tdr("<b>" + CLong.toString(totalJobCount, 0) + "</b>");
			smt.etr();

			smt.done();
			st.write();

			st.getSection("S10").write();
			// Adds the model's filter description after section S10.
			st.add(theModel.getFilterSMT(false)).write();
			st.write();

			// Definitions section
			String[] defCol = {
					"The job pattern is either a suffix or prefix which was defined for the table. The number of characters to be used to build the pattern is user provided.",
					"Percentage of jobs found for the identified prefix or suffix. ",
					"Summed General Purpose CPU seconds for the jobs matching the desired pattern and expressed in terms of GCP hours.",
					"Summed elapsed time in seconds for the jobs matching the desired pattern and expressed in elapsed time in hours.",
					"Count of EXCP operations summed for the jobs matching the desired pattern.",
					"Count of jobs summed for the jobs matching the desired pattern." };

			st.getSection("S11");
			st.write();
			smt = new SMTable(st, 90);
			// Row i pairs tableHeaders[i] with defCol[i], so the two arrays must stay the same
			// length and in the same order.
			for (int i = 0; i < tableHeaders.length; ++i) smt.tr().thl(tableHeaders[i]).tdl(defCol[i]).etr();
			smt.tr().thl("Other").tdl("Used to sum information for all jobs which were not included in the top pattern candidates.").etr();
			smt.done();
			st.write();
		}
		catch (SmartTextException ste)
		{
			// Turns the checked SmartTextException into an unchecked logic exception.
			throw new CP2KLogicException("zBNA SmartText " + ste);
		}
		return st;
	}

	public ChartAttributes getChartAttributes()
	{
		return null;
	}

	public SmartText guiOnlyText()
	{
		SmartText st = null;
		try
		{
			// Uses the CConst locale, whereas text() always uses Locale.US.
			st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.batch.BATCH1019.SMT");

			st.getSection("S100");
			st.write();
		}
		catch (SmartTextException ste)
		{
			throw new BNALogicException("BATCH1019.SMT " + ste);
		}
		return st;
	}
}
