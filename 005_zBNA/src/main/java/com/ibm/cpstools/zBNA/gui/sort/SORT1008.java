/*
 * Builds a text-only report of sort job steps whose location falls in SortModel.SWK_GROUP, taken
 * from the model's eligible records. isValid decides whether the report can open. The constructor
 * registers the window in BNAData's open-window list and removes it when the window closes. text()
 * builds the page from template sections S1, S2, S3, the model's filter text and S10.
 * generatePOTTables supplies a summary over all matching records and a table of the records with
 * the most GB sorted, capped at MAX_ROWS, followed by a totals row.
 */
package com.ibm.cpstools.zBNA.gui.sort;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.gui.renderer.HourMinuteSecondRenderer;
import com.ibm.cpstools.zBNA.model.sort.SortModel;
import com.ibm.cpstools.zBNA.model.sort.SortRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 *  Graph - SORT1008.
 *  Top 15 Potential IBM Z Sort Report w/ Add. Proc. Storage
 *
 */
public class SORT1008 extends GraphText2WObs {

	CConst cc;
	BNAData bnaData;
	SortModel theModel;
	ChartPanel chartPanel;
	JFreeChart chart;
	private final JFrame graphWindow;

	String title = "{0} - Top 15 Potential IBM Z Sort Report w/ Add. Proc. Storage";

	String chartName = "SORT1008";

	/**
	 * Caps the top table; a list of 20 matching records yields 15 rows, while a list of 4 yields
	 * 4.
	 */
	private final int MAX_ROWS = 15;
	
	/**
	 * Tool tip text which will be displayed as a result of isValid.
	 * A null value is presumed appropriate when isValid() is true.
	 */
	public static String toolTip = null;

	//						 1               2      3     4         5       6          7         8         9
	private String[] stdTableHeaders = { "Job Name", "Step", "GB Sorted", "Elapsed Time", "CPU Time", "Location",
					   "Memory Obj<br>Used (GB)", "Memory<br>Limit (GB)", "Record<br>Format" };

	/**
	 * Counts matching records with the same filter that generatePOTTables uses, so a report that
	 * passes never opens with an empty table. When none match it sets the shared static toolTip
	 * and returns false; otherwise the result is the load flag, and toolTip is left unchanged.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst)aObj;
		SortModel theModel = (SortModel)cc.getGraphParm();
		BNAData bnaData = theModel.bnaData;

		long numRecs = theModel.getEligibleRecs().stream().filter(r -> SortModel.SWK_GROUP.contains(r.getLocation())).count();

		if (numRecs <= 0) {
			toolTip = "No Potential IBM Z Sort w/ Add. Proc. Storage candidates available.";
			return(false);
		}

		return(bnaData.validLoad);
	}

	public SORT1008(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);

		cc = (CConst)obj;
		theModel = (SortModel)cc.getGraphParm();
		bnaData = theModel.bnaData;

		// The window is kept in a field because inside the anonymous listener below, this would
		// refer to the adapter, not the frame.
		graphWindow = this;
		bnaData.addOpenWindow(graphWindow);
		// Closing removes the window from BNAData's list before disposing it; without this the
		// list would keep a reference to a closed frame.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});

	}

	@Override
	public JComponent chart() {
		// The report has no chart, so only the text pane carries content.
		return(GraphUtil1.blankComponent());
	}

	/**
	 * Section order matters: S1 gets its system ID, then generatePOTTables adds the summary table
	 * and writes S2, then S3, the filter text and the S10 column definitions follow.
	 */
	public SmartText text() {
		try {
			SmartText st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zBNA.gui.sort.SORT1008.SMT");
			st.getSection("S1");
			st.setIn("&SYSID.", bnaData.sysID);
			generatePOTTables(st);
			st.getSection("S3").write();
			st.add(theModel.getFilterSMT()).write();
			st.getSection("S10");
			SMTable smt = new SMTable(st, 80);

			String mainCol[] = stdTableHeaders;
			// Each entry must match stdTableHeaders by position; the loop runs over the header
			// count, so a shorter array here would throw an index error.
			String defCol[] = { "The job name that executed the Sort.",
							"The step name that executed the Sort.",
							"The total number of bytes sorted by the Sort in gigabytes (GB).",
							"The total elapsed time of the Sort.",
							"The total CPU time of the Sort.",
							"The location of the Sort: Memory Object (Mem Obj), Memory Object and SortWork (Mem Obj SWK), Hiperspace, Hiperspace and SortWork (HiperSpace SWK), Dataspace (Dataspace), Dataspace and SortWork (Dataspace SWK)",
							"The number of gigabytes used for Memory Objects.",
							"The memory limit value (MEMLIMIT) as determined at step initialization time after IEFUSI processing in gigabytes.",
							"The record format. FL (Fixed Length), VL (Variable Length), and VBS (Variable Blocked Spanned)." };

			for (int i = 0; i < mainCol.length; i++) {
				smt.tr().thl(mainCol[i]).tdl(defCol[i]).etr();
			}
			smt.done();

			st.write();

			return(st);
		} catch (SmartTextException ste) {
			throw(new BNALogicException("SORT1008.SMT " + ste));
		}
	}


	private void generatePOTTables(SmartText st) {
		// These totals cover every matching record, not just the rows shown in the top table.
		double totalGBSorted = 0.0;
		double totalBaseDur = 0.0;
		double totalBaseCPU = 0.0;

		SMTable smt = new SMTable(st, 30);

		List<SortRec> potRecs = theModel.getEligibleRecs().stream().filter(r -> SortModel.SWK_GROUP.contains(r.getLocation())).collect(Collectors.toCollection(ArrayList::new));

		for (SortRec rec : potRecs) {
			totalGBSorted += rec.getGBSorted();
			totalBaseDur += rec.getElapsedTime();
			totalBaseCPU += rec.getCPUTime();
		}

		// Red applies only to the label cell; the colour is cleared before the value cell is
		// added.
		smt.setFontColor("Red");
		
		smt.tr().tdl("Total Number of Potential IBM Z Sort Eligible Job Steps w/ Additional Memory");
		
		smt.setFontColor(null);
		
		smt.tdr(CInteger.toString(potRecs.size(), 0));
		smt.etr();
		smt.tr().tdl("Total GB Sorted");
		smt.tdr(CDouble.toString(totalGBSorted, 0));
		smt.etr();
		smt.tr().tdl("Total Elapsed Time");
		smt.tdr(HourMinuteSecondRenderer.formatTime(totalBaseDur, true));
		smt.etr();
		smt.tr().tdl("Total CPU Time");
		smt.tdr(HourMinuteSecondRenderer.formatTime(totalBaseCPU, true));
		smt.etr();

		smt.done();

		// do top 15 table
		List<SortRec> tableSortRecords = potRecs.stream().sorted(Comparator.comparing(SortRec::getGBSorted).reversed()).limit(MAX_ROWS).collect(Collectors.toCollection(ArrayList::new));

		try {
			st.getSection("S2");
		} catch (SmartTextException ste) {
			throw(new BNALogicException("SORT1008.SMT Potential SWK tables " + ste));
		}

		st.setIn("&SYSID.", bnaData.sysID);
		// &ROWS. comes from the actual list size, so the heading reflects fewer than 15 rows when
		// fewer records match.
		st.setIn("&ROWS.", tableSortRecords.size());

		smt = new SMTable(st, 80);
		smt.tr();
		for (String h : stdTableHeaders)
			smt.thc(h);
		smt.etr();

		// Each row writes nine cells in header order; adding a header requires a matching cell
		// here and in the totals row below.
		for (int i = 0; i < tableSortRecords.size() && i < 15; i++) {
			SortRec rec = tableSortRecords.get(i);
			smt.tr();
			smt.tdc(rec.getJobName());
			smt.tdc(rec.getStepName());
			smt.tdr((CDouble.toString(rec.getGBSorted(), 3)));
			smt.tdr((HourMinuteSecondRenderer.formatTime(rec.getElapsedTime(), true)));
			smt.tdr((HourMinuteSecondRenderer.formatTime(rec.getCPUTime(), true)));
			smt.tdc(rec.getLocation().getAbbr());
			smt.tdr(CDouble.toString(rec.getMemoryUsed(),3));
			smt.tdr(rec.getMemLimitAsString());
			smt.tdc(rec.getRecFormat().getAbbr());
			smt.etr();
		}
		
		
		// Sums only the records shown in the table, so these can be lower than the overall totals
		// above.
		double t15GBSorted = 0.0;
		double t15BaseDur = 0.0;
		double t15BaseCPU = 0.0;

		for (SortRec rec : tableSortRecords) {
			t15GBSorted += rec.getGBSorted();
			t15BaseDur += rec.getElapsedTime();
			t15BaseCPU += rec.getCPUTime();
		}

		// Blank spacer row, one empty cell per header, separating data rows from the totals.
		smt.tr();
		for (int i = 0; i < stdTableHeaders.length; i++)
			smt.tdc("");
		smt.etr();

		// Totals row keeps nine cells: a label, a blank step cell, three sums and four blanks.
		smt.tr();
		smt.tdc("<b>Total</b>");
		smt.tdc("");
		smt.tdr(CDouble.toString(t15GBSorted, 3));
		smt.tdr(HourMinuteSecondRenderer.formatTime(t15BaseDur, true));
		smt.tdr(HourMinuteSecondRenderer.formatTime(t15BaseCPU, true));
		smt.tdc("");
		smt.tdc("");
		smt.tdc("");
		smt.tdc("");
		smt.etr();
		smt.done();
		st.write();

	}

	/**
	 * Loads only section S100 from the same template, separate from the report body built by
	 * text().
	 */
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(),
					"com.ibm.cpstools.zBNA.gui.sort.SORT1008.SMT");
			st.getSection("S100");
			st.write();

			return(st);
		} catch (SmartTextException ste) {
			throw(new BNALogicException("SORT1008.SMT " + ste));
		}
	}
	
	public ChartAttributes getChartAttributes() {
		return null;
	}



}
