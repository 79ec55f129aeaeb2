/*
 * Builds the report for a chart of the batch jobs with the most IIPCP time, reusing the charting
 * of BATCH1007. The static isValid checks a model before the chart is built and records the reason
 * for any rejection in the shared toolTip. The constructor sets the title and chart name.
 * initFilterCriteria registers the sort order and record filter in sortCriteria. text() writes the
 * chart key, then a table of the records held in graphSMFRecords, then totals for those records
 * and for every record in the model.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CLong;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.gui.renderer.HourMinuteSecondRenderer;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

public class BATCH1016 extends BATCH1007 {
	/**
	 * Shared by all instances; set only when isValid returns false, so a later successful call
	 * leaves the earlier message in place.
	 */
	public static String toolTip = null;

	/**
	 * isValid
	 * <p>
	 * Logic for determining if this chart has valid data
	 *
	 * @param aObs
	 * @param aObj
	 * @param graphName
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		// The caller must pass a CConst whose graph parameter is a BNAModel array with a
		// ClassicBatchModel first; anything else fails with a ClassCastException.
		CConst cc = (CConst) aObj;
		ClassicBatchModel theModel = (ClassicBatchModel) (((BNAModel[]) cc.getGraphParm())[0]);
		BNAData bnaData = theModel.bnaData;
		double totalIIPCP;
		/*
		 * If key jobs only, sum only the key jobs
		 */
		if (theModel.isKeyOnly()) {
			// Key jobs are matched on job name joined to job number, so name "JOBA" with number 42
			// must appear in the key list as "JOBA42".
			totalIIPCP = theModel.getRecs().stream()
					.filter(r -> (theModel.getKeyItems().contains(r.getJobName() + r.getJobNum())))
					.mapToDouble(CBRec::getCpuIIPCPTime).sum();
		} else {
			totalIIPCP = theModel.getRecs().stream().mapToDouble(CBRec::getCpuIIPCPTime).sum();
		}
		// The key-list check runs first, so key-only mode with no key jobs gets the key message.
		if (theModel.isKeyOnly() && theModel.getKeyItems().size() <= 0) {
			toolTip = "Jobs need to be selected as \"Key\" jobs.";
			return (false);
		}
		// A zero or negative sum rejects the chart, including key-only mode when the selected key
		// jobs have no IIPCP time.
		if (totalIIPCP <= 0) {
			toolTip = "No IIPCP Time present in data.";
			return (false);
		}
		// Reaching here needs a valid load and at least one record; this false case sets no
		// toolTip.
		return ((bnaData.validLoad) && (theModel.getRecs().size() > 0) ? (true) : (false));
	}

	/**
	 * Constructor
	 *
	 * @param model         Model
	 * @param obj           Object
	 * @param aGraphName    String
	 */
	public BATCH1016(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);
		title = "{0} - Top 15 IIPCP Time";
		chartName = "BATCH1016";
	}

	/**
	 * Sort by IIPCP time, keeping only records with IIPCP time.
	 */
	@Override
	void initFilterCriteria() {
		Predicate<CBRec> iipCPGtZero = r -> r.getCpuIIPCPTime() > 0.0;
		// The comparator sorts by IIPCP time ascending and is paired with a filter that drops
		// records with no IIPCP time.
		sortCriteria.put(Comparator.comparing(CBRec::getCpuIIPCPTime), iipCPGtZero);
	}

	/**
	 * Builds the report text with the chart key and the table of jobs.
	 */
	@Override
	public SmartText text() {
		try {
			SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.batch." + chartName + ".SMT");
			// The SMT section follows the chart type, so type 0 writes "S1"; &NUM. is replaced
			// with count.
			st.getSection("S" + (getChartType() + 1)).setIn("&NUM.", count).write();

			SMTable chartKeyT = new SMTable(st, 80);
			chartKeyT.tr().thc("&nbsp;Color&nbsp;").thc("Description").etr();
			chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(cpuColor), 1).tdl("GCP Time.").etr();
			chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(delayColor), 1).tdl("Est. GCP Queue Time.").etr();
			chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(ioColor), 1).tdl("Other Time; most likely I/O time.")
					.etr();
			chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(ioThreshColor), 1)
					.tdl("Other Time; most likely I/O time. Indicates the Other time occurs in a high intensity job; one using a relatively large amount of CPU time. ")
					.etr();
			// The key-job colour row is shown only for chart type 0, the only type whose intro
			// section is S1.
			if ((getChartType() + 1) == 1) {
				chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(keyColor), 1)
						.tdl("Other Time; most likely I/O time. Red indicates the Other time occurs in a user selected \"key\" job.")
						.etr();
			}
			chartKeyT.done();

			/*
			 * Table of items in graph and calculate totals
			 */
			st.getSection("S5");
			st.setIn("&SYSID.", bnaData.sysID);
			st.write();
			SMTable smt = new SMTable(st, 95);
			smt.tr().thc("Key").thc("Job Name").thc("Steps").thc("Serv Class").thc("Start").thc("End")
					.thc("Elapsed Time").thc("GCP Time").thc("Est. GCP<br>Queue Time").thc("zIIP Time")
					.thc("Initiator Time").thc("EXCP").thc("EXCP/<br>CPU Second").thc("IIPCP Time").etr();
			double totalBaseDur = 0.0;
			double totalBaseCP = 0.0;
			double totalBaseQueue = 0.0;
			double totalBaseZiip = 0.0;
			double totalBaseInit = 0.0;
			double totalIipcp = 0.0;
			long totalBaseExcps = 0;
			long totalBaseExcpPerCpSec = 0;

			/*
			 * Display Top "count" items
			 */
			Set<CBRec> tableSMFRecords = new TreeSet<>(graphSMFRecords).descendingSet();
			for (CBRec rec : tableSMFRecords) {
				// Same name-plus-number match as in isValid; a match puts "X" in the Key column.
				boolean isKeyJob = (theModel.getKeyItems().contains(rec.getJobName() + rec.getJobNum()));
				smt.tr();
				makebold = isKeyJob;
				mytdc(smt, (isKeyJob ? "X" : ""));
				mytdc(smt, rec.getJobName());
				mytdr(smt, CInteger.toString(rec.getStepNum(), 0));
				mytdc(smt, rec.getServiceClass());
				mytdc(smt, BNAData.dateTimeFmt.format(rec.getStartDate()));
				mytdc(smt, BNAData.dateTimeFmt.format(rec.getEndDT()));

				mytdr(smt, HourMinuteSecondRenderer.formatTime((rec.getElapsedTime()), true));
				totalBaseDur += rec.getElapsedTime();
				mytdr(smt, HourMinuteSecondRenderer.formatTime((rec.getGCPTime()), true));
				totalBaseCP += rec.getGCPTime();
				mytdr(smt, HourMinuteSecondRenderer.formatTime((rec.getJobDelaySec()), true));
				totalBaseQueue += rec.getJobDelaySec();
				mytdr(smt, HourMinuteSecondRenderer.formatTime((rec.getCpuIIPTime()), true));
				totalBaseZiip += rec.getCpuIIPTime();
				mytdr(smt, HourMinuteSecondRenderer.formatTime((rec.getInitTime()), true));
				totalBaseInit += rec.getInitTime();
				mytdr(smt, CInteger.toString(rec.getExcp(), 0));
				totalBaseExcps += rec.getExcp();
				// The per-row EXCP rate is not summed; the totals row recomputes it from the
				// summed EXCPs and GCP time.
				mytdr(smt, CInteger.toString(rec.getExcpPerGCPSec(), 0));
				mytdr(smt, HourMinuteSecondRenderer.formatTime((rec.getCpuIIPCPTime()), true));
				totalIipcp += rec.getCpuIIPCPTime();
				smt.etr();
			}

			/*
			 * show totals for Top "count" items
			 */
			totalBaseExcpPerCpSec = Math.round(totalBaseExcps / totalBaseCP);
			// Blank spacer row, with one empty cell for each of the 14 header columns.
			smt.tr().tdc("").tdc("").tdc("").tdc("").tdc("").tdc("").tdc("").tdc("").tdc("").tdc("").tdc("").tdc("")
					.tdc("").tdc("").etr();
			// In this row the EXCP/CPU Second value is total EXCPs divided by total GCP seconds,
			// rounded. For example, 9000 EXCPs over 30 GCP seconds gives 300. With zero GCP time
			// the division gives infinity, which Math.round turns into Long.MAX_VALUE, or NaN when
			// the EXCPs are also zero, which becomes 0.
			smt.tr();
			mytdc(smt, " ");
			mytdc(smt, "Top Total");
			mytdc(smt, " ");
			mytdc(smt, " ");
			mytdc(smt, " ");
			mytdc(smt, " ");
			mytdr(smt, HourMinuteSecondRenderer.formatTime(totalBaseDur));
			mytdr(smt, HourMinuteSecondRenderer.formatTime((totalBaseCP), true));
			mytdr(smt, HourMinuteSecondRenderer.formatTime((totalBaseQueue), true));
			mytdr(smt, HourMinuteSecondRenderer.formatTime((totalBaseZiip), true));
			mytdr(smt, HourMinuteSecondRenderer.formatTime((totalBaseInit), true));
			mytdr(smt, CLong.toString(totalBaseExcps, 0));
			mytdr(smt, CLong.toString(totalBaseExcpPerCpSec, 0));
			mytdr(smt, HourMinuteSecondRenderer.formatTime((totalIipcp), true));
			smt.etr();

			/*
			 * Display total for ALL jobs
			 */
			double allBaseDur = 0.0;
			double allBaseCP = 0.0;
			double allBaseQueue = 0.0;
			double allBaseZiip = 0.0;
			double allBaseInit = 0.0;
			double allBaseIipcp = 0.0;
			long allBaseExcps = 0;
			long allBaseExcpPerCpSec = 0;
			// Sums every record in the model, with no key or IIPCP filter, so these totals can be
			// larger than the Top Total row.
			for (CBRec rec : theModel.getRecs()) {
				allBaseDur += rec.getElapsedTime();
				allBaseCP += rec.getGCPTime();
				allBaseQueue += rec.getJobDelaySec();
				allBaseZiip += rec.getCpuIIPTime();
				allBaseInit += rec.getInitTime();
				allBaseExcps += rec.getExcp();
				allBaseIipcp += rec.getCpuIIPCPTime();
			}
			// Same ratio and zero-divisor behaviour as the Top Total EXCP rate.
			allBaseExcpPerCpSec = Math.round(allBaseExcps / allBaseCP);
			smt.tr();
			mytdc(smt, " ");
			mytdc(smt, "All Total");
			mytdc(smt, " ");
			mytdc(smt, " ");
			mytdc(smt, " ");
			mytdc(smt, " ");
			mytdr(smt, HourMinuteSecondRenderer.formatTime(allBaseDur));
			mytdr(smt, HourMinuteSecondRenderer.formatTime((allBaseCP), true));
			mytdr(smt, HourMinuteSecondRenderer.formatTime((allBaseQueue), true));
			mytdr(smt, HourMinuteSecondRenderer.formatTime((allBaseZiip), true));
			mytdr(smt, HourMinuteSecondRenderer.formatTime((allBaseInit), true));
			mytdr(smt, CLong.toString(allBaseExcps, 0));
			mytdr(smt, CDouble.toString(allBaseExcpPerCpSec, 0));
			mytdr(smt, HourMinuteSecondRenderer.formatTime((allBaseIipcp), true));
			smt.etr();
			smt.done();

			/*
			 * Write out results.
			 */
			st.write();

			/*
			 * Print caveat
			 */
			st.getSection("S20").write();
			/*
			 * List filter for graph
			 */
			st.add(theModel.getFilterSMT(getTimeSpanString(), false)).write();

			return st;
		} catch (SmartTextException ste) {
			// Any SmartText failure is rethrown as a BNALogicException naming the chart's SMT
			// resource.
			throw new BNALogicException(chartName + ".SMT " + ste);
		}
	}
}
