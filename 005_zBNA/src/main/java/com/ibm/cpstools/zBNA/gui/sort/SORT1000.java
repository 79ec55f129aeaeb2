/*
 * Builds a text-only IBM Z Sort report window from the sort model's eligible records whose
 * location is in SortModel.MO_GROUP. isValid decides whether the report can be offered. The
 * constructor registers the window with BNAData and unregisters it on close. text() writes its
 * sections in a fixed order: S1 holds the summary table from generateMOTable, S2 lists the top job
 * steps by GB sorted with a total row, S3 is followed by the model's filter text, and S10 defines
 * every S2 column. chart() returns a blank component, so all content comes from the SmartText
 * sections.
 */
package com.ibm.cpstools.zBNA.gui.sort;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CPercent;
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
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

public class SORT1000 extends GraphText2WObs {

	final CConst cc;
	final BNAData bnaData;
	final SortModel theModel;
	/**
	 * Read once in the constructor; its name labels the estimate columns and its base MIPS drives
	 * the MIPS-saved estimate.
	 */
	final SortModel.SOMachineType machType;
	ChartPanel chartPanel;
	JFreeChart chart;
	private final JFrame graphWindow;

	String title = "{0} - Top 15 IBM Z Sort Report";

	String chartName = "SORT1000";

	// maximum number of rows in the top list
	private final int MAX_ROWS = 15;

	/**
	 * Static, so it is shared by every instance; isValid sets it only when there are no candidates
	 * and never clears it.
	 */
	public static String toolTip = null;

	/**
	 * Casts aObj to CConst and its graph parameter to SortModel. Returns false with a tooltip when
	 * no eligible record falls in MO_GROUP; otherwise the result is the load's validLoad flag.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {

		CConst cc = (CConst) aObj;
		SortModel theModel = (SortModel) cc.getGraphParm();
		BNAData bnaData = theModel.bnaData;

		long mo_candidates_count = theModel.getEligibleRecs().stream()
				.filter(r -> SortModel.MO_GROUP.contains(r.getLocation()))
				.count();

		if (mo_candidates_count == 0) {

			toolTip = "No 100% MO, Hiperspace, or Dataspace candidates available.";
			return false;

		} else {
			return (bnaData.validLoad);
		}
	}

	/**
	 * obj must be a CConst whose graph parameter is a SortModel, or the casts throw
	 * ClassCastException.
	 */
	public SORT1000(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);

		this.cc = (CConst) obj;
		this.theModel = (SortModel) cc.getGraphParm();
		this.bnaData = theModel.bnaData;

		this.machType = theModel.getMachineType();

		graphWindow = this;
		bnaData.addOpenWindow(graphWindow);

		// On closing, the window is removed from BNAData's open-window list before it is disposed,
		// so the list no longer holds it.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				graphWindow.dispose();
			}
		});

	}

	/**
	 * No chart is drawn; the blank component leaves the report to text().
	 */
	public JComponent chart() {
		return GraphUtil1.blankComponent();
	}

	/**
	 * Each section is selected with getSection, filled, and then written, so the sections come out
	 * in the order S1, S2, S3 with the filter text, and S10. Any SmartTextException is rethrown as
	 * a BNALogicException.
	 */
	public SmartText text() {
		SmartText st;
		try {
			st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.sort.SORT1000.SMT");

			st.getSection("S1");
			st.setIn("&SYSID.", bnaData.sysID);

			SMTable smt = new SMTable(st, 30);
			generateMOTable(smt);
			smt.done();

			st.write();

			// get short job step list for #2
			List<SortRec> tableSortRecords = theModel.getEligibleRecs().stream()
					.filter(r -> SortModel.MO_GROUP.contains(r.getLocation()))
					.sorted(Comparator.comparing(SortRec::getGBSorted).reversed()).limit(15)
					.collect(Collectors.toCollection(ArrayList::new));

			st.getSection("S2");
			st.setIn("&SYSID.", bnaData.sysID);

			st.setIn("&ROWS.", tableSortRecords.size());

			final String[] stdTableHeaders = { "Job Name", "Step", "GB Sorted", "Elapsed Time", "CPU Time", "Location",
					"Memory Obj<br>Used (GB)", "Memory<br>Limit (GB)", "Record<br>Format" };
			// These two headers fill the second header row beneath the machine-type group header
			// added below.
			final String[] groupTableHeaders = { "&#916; Elapsed Time", "&#916; CPU Time" };
			smt = new SMTable(st, 80);

			smt.tr();
			for (String h : stdTableHeaders) {
				smt.thcsr(h, 2);
			}
			smt.thc("Est. IBM Z Sort on " + machType.toString(), 2);
			smt.etr();

			smt.tr();
			for (String h : groupTableHeaders) {
				smt.thc(h);
			}
			smt.etr();
			// MAX_ROWS also bounds this loop, so the list length and the row cap both limit the
			// output.
			for (int i = 0; i < tableSortRecords.size() && i < MAX_ROWS; i++) {
				SortRec rec = tableSortRecords.get(i);
				smt.tr();
				smt.tdc(rec.getJobName());
				smt.tdc(rec.getStepName());
				smt.tdr(CDouble.toString(rec.getGBSorted(), 3));
				smt.tdr(HourMinuteSecondRenderer.formatTime(Double.valueOf(rec.getElapsedTime()), true));
				smt.tdr(HourMinuteSecondRenderer.formatTime(Double.valueOf(rec.getCPUTime()), true));
				smt.tdc(rec.getLocation().getAbbr());
				smt.tdr(CDouble.toString(rec.getMemoryUsed(), 3));
				smt.tdr(rec.getMemLimitAsString());
				smt.tdc(rec.getRecFormat().getAbbr());
				// Double.MIN_VALUE marks a missing estimate and prints n/a. Otherwise the delta is
				// negated, so a negative delta prints as a positive saving.
				smt.tdr((rec.getDeltaElapsedTime() == Double.MIN_VALUE) ? "n/a"
						: HourMinuteSecondRenderer.formatTime(-rec.getDeltaElapsedTime(), true));
				smt.tdr((rec.getDeltaCPUTime() == Double.MIN_VALUE) ? "n/a"
						: HourMinuteSecondRenderer.formatTime(-rec.getDeltaCPUTime(), true));
				smt.etr();
			}
			double totalGBSorted = 0.0;
			double totalBaseDur = 0.0;
			double totalBaseCPU = 0.0;
			double totalDeltaCPU = 0.0;
			double totalDeltaDur = 0.0;

			// Records that carry the Double.MIN_VALUE sentinel still add to these totals. The
			// sentinel is the smallest positive double, so its effect on the sums is negligible.
			for (SortRec rec : tableSortRecords) {

				totalGBSorted += rec.getGBSorted();
				totalBaseDur += rec.getElapsedTime();
				totalBaseCPU += rec.getCPUTime();
				totalDeltaCPU += rec.getDeltaCPUTime();
				totalDeltaDur += rec.getDeltaElapsedTime();

			}

			// add blank spacer row
			smt.tr();
			// One empty cell per column, 9 + 2 = 11, which keeps the spacer row the same width as
			// the data rows.
			for (int i = 0; i < stdTableHeaders.length + groupTableHeaders.length; i++) {
				smt.tdc("");
			}
			smt.etr();

			// add total row
			smt.tr();
			// Job Name
			smt.tdc("<b>Total</b>");

			// Step
			smt.tdc("");

			// GB Sorted
			smt.tdr(CDouble.toString(totalGBSorted, 3));

			// Elapsed Time
			smt.tdr(HourMinuteSecondRenderer.formatTime(Double.valueOf(totalBaseDur), true));

			// CPU Time
			smt.tdr(HourMinuteSecondRenderer.formatTime(Double.valueOf(totalBaseCPU), true));

			// Location
			smt.tdc("");

			// Memory Obj Used (GB)
			smt.tdc("");

			// Memory Limit (GB)
			smt.tdc("");

			// Record Format
			smt.tdc("");

			// The percentage is the negated delta over the base total. For example, a delta of
			// -600 s on a 3000 s base prints 600 s (20.0%). A zero base total makes the ratio NaN
			// or infinite.
			smt.tdr(HourMinuteSecondRenderer.formatTime(Double.valueOf(-totalDeltaDur), true) + " ("
					+ CPercent.toString(-totalDeltaDur / totalBaseDur, 1) + ")");

			smt.tdr(HourMinuteSecondRenderer.formatTime(Double.valueOf(-totalDeltaCPU), true) + " ("
					+ CPercent.toString(-totalDeltaCPU / totalBaseCPU, 1) + ")");

			smt.etr();
			smt.done();

			// S3 is written, then the model's filter description is appended as its own text.
			st.getSection("S3").write();
			st.add(theModel.getFilterSMT()).write();

			st.getSection("S10");
			smt = new SMTable(st, 80);
			// Joins both header arrays into 11 labels. defCol is matched to them by index, so both
			// arrays must keep the same length and order, or the loop below reads past the end of
			// defCol.
			final String[] mainCol = Stream.of(stdTableHeaders, groupTableHeaders).flatMap(ss2 -> Stream.of(ss2))
					.toArray(String[]::new);

			final String[] defCol = { "The job name that executed the Sort.",
					"The step name that executed the Sort.",
					"The total number of bytes sorted by the Sort in gigabytes (GB).",
					"The total elapsed time of the Sort.", "The total CPU time of the Sort.",
					"The location of the Sort: Memory Object (Mem Obj), Memory Object and SortWork (Mem Obj SWK), Hiperspace, Hiperspace and SortWork (HiperSpace SWK), Dataspace (Dataspace), Dataspace and SortWork (Dataspace SWK)",
					"The number of gigabytes used for Memory Objects.",
					"The memory limit value (MEMLIMIT) as determined at step initialization time after IEFUSI processing in gigabytes.",
					"The record format. FL (Fixed Length), VL (Variable Length), and VBS (Variable Blocked Spanned).",
					"The estimated elapsed time savings with IBM Z Sort enabled on a " + machType.toString()
							+ ". n/a indicates the estimate is not available.",
					"The estimated CPU time savings with IBM Z Sort enabled on a " + machType.toString()
							+ ". n/a indicates the estimate is not available." };

			for (int i = 0; i < mainCol.length; i++) {
				smt.tr().thl(mainCol[i]).tdl(defCol[i]).etr();
			}

			smt.done();

			st.write();

		} catch (SmartTextException ste) {
			throw new BNALogicException("SORT1000.SMT " + ste);
		}
		return st;
	}

	/**
	 * Sums base and delta figures over all MO_GROUP eligible records and buckets the estimated
	 * MIPS and MSU savings per hour. It then writes one label/value row per figure into smt.
	 */
	private void generateMOTable(SMTable smt) {

		double totalGBSorted;
		double totalBaseDur, totalBaseCPU;
		double totalDeltaCPU, totalDeltaElapsed;

		totalGBSorted = totalBaseDur = totalBaseCPU = totalDeltaCPU = totalDeltaElapsed = 0.0;

		// The hour range spans all records, not only the eligible ones, truncated to whole hours.
		// get() throws NoSuchElementException when the model has no records.
		LocalDateTime first = theModel.getAllRecs().stream().min(Comparator.comparing(SortRec::getSmfDate)).get()
				.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		LocalDateTime last = theModel.getAllRecs().stream().max(Comparator.comparing(SortRec::getSmfDate)).get()
				.getSmfDate().truncatedTo(ChronoUnit.HOURS);

		// Inclusive count of hours. For example, first = 10:00 and last = 13:00 gives 3 + 1 = 4
		// buckets, indexed 0 to 3.
		int numHours = (int) Duration.between(first, last).toHours() + 1;
		double[] mipsPerHr = new double[numHours];
		double[] msuPerHr = new double[numHours];

		// for filtering records and doing math.
		List<SortRec> moRecs = theModel.getEligibleRecs().stream()
				.filter(r -> SortModel.MO_GROUP.contains(r.getLocation()))
				.collect(Collectors.toCollection(ArrayList::new));

		for (SortRec rec : moRecs) {

			totalGBSorted += rec.getGBSorted();
			totalBaseDur += rec.getElapsedTime();
			totalBaseCPU += rec.getCPUTime();
			totalDeltaCPU += rec.getDeltaCPUTime();
			totalDeltaElapsed += rec.getDeltaElapsedTime();

			// msu/mips/h
			LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
			// The bucket index is the record's offset in whole hours from first. A record dated
			// outside the all-records range would index outside the arrays.
			int hour = (int) Duration.between(first, sdt).toHours();

			double dCPUTime = rec.getDeltaCPUTime();
			// Converts delta CPU seconds to hours and scales by the machine's base MIPS. For
			// example, -1800 s at 1000 MIPS gives -500. The delta's sign is kept here, unlike the
			// negated display values.
			double mips = (dCPUTime / 3600d) * machType.getBaseMIPS();

			mipsPerHr[hour] += mips;

			// Scales MIPS to MSU by the load's average MSU-to-MIPS ratio. For example, -500 MIPS
			// with averages of 2000 MIPS and 250 MSU gives -62.5.
			double msu = (mips / bnaData.baseTotalMIPSAvg) * bnaData.baseTotalMSUsAvg;
			msuPerHr[hour] += msu;

		}

		// Total Number of IBM Z Sort Eligible Job Steps 100% Memory Object
		smt.setFontColor("Blue");
		smt.tr().tdl("Total Number of IBM Z Sort Eligible Job Steps 100% MO");
		smt.setFontColor(null);
		smt.tdr(CInteger.toString(moRecs.size(), 0)).etr();

		// Total GB Sorted
		smt.tr().tdl("Total GB Sorted");
		// This table rounds to whole GB, whereas the top-steps table shows three decimals.
		smt.tdr(CDouble.toString(totalGBSorted, 0)).etr();

		// Total Elapsed Time
		smt.tr().tdl("Total Elapsed Time");
		smt.tdr(HourMinuteSecondRenderer.formatTime(Double.valueOf(totalBaseDur), true)).etr();

		// Total CPU Time
		smt.tr().tdl("Total CPU Time");
		smt.tdr(HourMinuteSecondRenderer.formatTime(Double.valueOf(totalBaseCPU), true)).etr();

		// Total Est. IBM Z Sort on " + machType.toString()" &#916; Elapsed Time
		smt.tr().tdl("Total Est. IBM Z Sort on " + machType.toString() + " &#916; Elapsed Time");
		smt.tdr(HourMinuteSecondRenderer.formatTime(Double.valueOf(-totalDeltaElapsed), true) + " ("
				+ CPercent.toString(-totalDeltaElapsed / totalBaseDur, 1) + ")").etr();

		// Total Est. IBM Z Sort on " + machType.toString()" &#916; CPU Time
		smt.tr().tdl("Total Est. IBM Z Sort on " + machType.toString() + " &#916; CPU Time");
		smt.tdr(HourMinuteSecondRenderer.formatTime(Double.valueOf(-totalDeltaCPU), true) + " ("
				+ CPercent.toString(-totalDeltaCPU / totalBaseCPU, 1) + ")").etr();

		// Total Est. IBM Z Sort on " + machType.toString()" MIPS Saved
		smt.tr().tdl("Total Est. IBM Z Sort on " + machType.toString() + " MIPS Saved");
		// Summing the hourly buckets gives the same total as summing the records directly; the
		// buckets do not change the totals shown.
		smt.tdr(CDouble.toString(Arrays.stream(mipsPerHr).sum(), 0)).etr();

		// Total Est. IBM Z Sort on " + machType.toString()" MSU Saved
		smt.tr().tdl("Total Est. IBM Z Sort on " + machType.toString() + " MSU Saved");
		smt.tdr(CDouble.toString(Arrays.stream(msuPerHr).sum(), 0)).etr();

	}

	/**
	 * Writes only section S100 and wraps a SmartTextException the same way text() does.
	 */
	public SmartText guiOnlyText() {
		SmartText st;
		try {
			st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.sort.SORT1000.SMT");
			st.getSection("S100");
			st.write();
		} catch (SmartTextException ste) {
			throw new BNALogicException("SORT1000.SMT " + ste);
		}
		return st;
	}

	/**
	 * No chart attributes are supplied because this report draws no chart.
	 */
	@Override
	public ChartAttributes getChartAttributes() {
		return null;
	}

}
