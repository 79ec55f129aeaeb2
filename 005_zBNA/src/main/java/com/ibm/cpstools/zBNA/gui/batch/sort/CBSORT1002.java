/*
 * Renders a text-only sort report of the sorts that did at least one intermediate merge, longest
 * elapsed time first, capped at 15 rows, with the merge count highlighted. The static
 * getSortsToDisplay builds that list for both isValid and text(). isValid hides the screen when
 * the list is empty, and text() fills the table from it, so both use the same selection rule. The
 * constructor takes the CBSortModel from the CConst graph parameters and registers the window with
 * BNAData until it closes. text() then writes the CBSORT1002.SMT sections in a fixed order.
 */
package com.ibm.cpstools.zBNA.gui.batch.sort;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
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
import com.ibm.cpstools.zBNA.model.batch.sort.CBSortModel;
import com.ibm.cpstools.zBNA.model.batch.sort.CBSortRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.jfree.chart.ChartPanel;

/**
 * Sort Advised Actions Screen - Sorts with Intermediate Merges
 * <p>
 * {@link GraphText2WObs} implementation that displays a fixed HTML text table with the top 15 sorts
 * having at least one intermediate merge, based on highest Elapsed Time.
 */
public class CBSORT1002 extends GraphText2WObs {
	/** {@link CConst} instance that handles the screen's parameters and display settings */
	final CConst cc;
	/** Instance of BNAData for the provided .dat file */ 
	final BNAData bnaData;
	/** {@link CBSortModel} of the provided .dat file */
	final CBSortModel theModel;
	/** Panel used for the screen's JFreeChart chart object */
	@SuppressWarnings("unused")
	ChartPanel chartPanel;
	/** Screen window frame */
	private final JFrame graphWindow;
	/** Base name of the screen's SmartText resource (CBSORT1002) */
	String suggestedFileName = "CBSORT1002";
	/** CSV export title suffix */
	String csvTitle = " for SYSID: ";
	/** User selection of screen or not */
	final boolean userSel;
	/** Maximum number of rows to include in table */
	static final int MAX_ROWS = 15;
	/** Reason the screen is unavailable, set by isValid */
	public static String toolTip = null;

	/**
	 * The checks run in order, and the first failing one sets this class's own static toolTip and
	 * returns false. For example, a file with records but no merges reports the merge message even
	 * when validLoad is also false.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst) aObj;
		BNAModel modelParm[] = (BNAModel[]) cc.getGraphParm();
		// modelParm[1] must be a CBSortModel, or the cast throws ClassCastException.
		CBSortModel theModel = (CBSortModel) modelParm[1];
		BNAData bnaData = theModel.bnaData;
		if (theModel.getRecs().size() <= 0) {
			toolTip = "No SMF16 Records.";
			return false;
		} else if (bnaData.getExtractDate().isBefore(CBSortModel.MIN_SORT_EXTRACT_DATE)) {
			toolTip = "Outdated CP3KEXTR used for .dat file. Please re-run with latest version.";
			return false;
		} else {
			// hide option if no sorts have an intermediate merge
			List<CBSortRec> dataList = getSortsToDisplay(theModel);
			if (dataList.size() <= 0) {
				toolTip = "No sorts with an intermediate merge.";
				return false;
			}

			if (!bnaData.validLoad) {
				toolTip = "Data load did not complete successfully.";
				return false;
			}
			return true;
		}
	}
		
		
	public CBSORT1002(Model aModel, Object aObj, String aGraphName) {
		super(aModel, aObj, aGraphName);
		
		cc = (CConst) aObj;
		BNAModel modelParm[] = (BNAModel[]) cc.getGraphParm();
		this.theModel = (CBSortModel) modelParm[1];
		this.bnaData = this.theModel.bnaData;
		graphWindow = this;
		// Registers this window with BNAData; the closing listener below removes it before
		// dispose, so a closed screen is dropped from that list.
		bnaData.addOpenWindow(graphWindow);

		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});
		
		userSel = theModel.isGraphKey();
	}

	@Override
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(),
					"com.ibm.cpstools.zBNA.gui.batch.sort." + suggestedFileName + ".SMT");
			// The GUI-only text comes from section S100 of the resource.
			st.getSection("S100");
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName + ".SMT" + " " + ste);
		}
	}

	@Override
	public JComponent chart() {
		// The screen has no chart, so a blank component fills the chart area.
		return GraphUtil1.blankComponent();
	}

	@Override
	public SmartText text() {
		try {
			SmartText st = new SmartText(cc.getLocale(),
					"com.ibm.cpstools.zBNA.gui.batch.sort." + suggestedFileName + ".SMT");
			
			st.getSection("S1");
			st.setIn("&SYSID.", bnaData.sysID);
			st.write();

			// get first 15
			List<CBSortRec> tableRecords = getSortsToDisplay(theModel);
			
			st.getSection("S2");
			// &ROWS. gets the filtered count, which can be below 15, e.g. 4 when only four sorts
			// merged.
			st.setIn("&ROWS.", tableRecords.size());
			
			List<String> headers = new ArrayList<>(Arrays.asList("Job Name", "Step Number", "Step Name", "Program",
					"Elapsed Time", "GCP Time", "GB Sorted", "Virtual (MB)", "DSA (MB)", "Memory<br>Limit (GB)",
					"Intermediate<br>Merges", "# SORTIN<br>Data Sets"));
			// The header and definition lists drop the SORTIN column under the same flag, which
			// keeps them index-aligned for the definition loop. The data rows add the SIDS cell
			// under that flag, so each row matches the header count.
			if (!theModel.ENABLE_ALL_SORT_FEATURES)
				headers.remove("# SORTIN<br>Data Sets");


			SMTable smt = new SMTable(st, 80);
			smt.tr();
			for (String h : headers) {
				smt.thc(h);
			}
			smt.etr();

			
			// data rows
			for (int i = 0; i < tableRecords.size() && i < MAX_ROWS; i++) {
				// The list was already capped at MAX_ROWS by getSortsToDisplay.
				CBSortRec rec = tableRecords.get(i);
				smt.tr();
				smt.tdl(rec.getJobName());
				smt.tdr(rec.getStepNum());
				smt.tdl(rec.getStepName());
				smt.tdl(rec.getPgmName());
				smt.tdr(HourMinuteSecondRenderer.formatTime(rec.getElapsedTime(), true));
				smt.tdr(HourMinuteSecondRenderer.formatTime(rec.getGCPTime(), true));
				smt.tdr(CDouble.toString(rec.getGBSorted(), 1));
				smt.tdr(CLong.toString(rec.getVirtMemMB(), 0));
				smt.tdr(CInteger.toString(rec.getDSA()));
				smt.tdc(rec.getMemLimitAsString());
				// Yellow marks the intermediate merge count, the column that qualifies a sort for
				// this screen.
				smt.tdr(CInteger.toString(rec.getInMrg()), "#FFFF00");
				if (theModel.ENABLE_ALL_SORT_FEATURES)
					smt.tdr(CInteger.toString(rec.getSIDSCount()));
				smt.etr();
			}
			smt.done();

			
			// note filter
			st.getSection("S3").write();
			// Appends the model's filter description after the S3 note.
			st.add(theModel.getFilterSMT()).write();
			
			
			// def table
			st.getSection("S10");

			smt = new SMTable(st, 80);
			List<String> defCol = new ArrayList<>(Arrays.asList(
					"The job name that executed the Sort.",
					"The job step number.",
					"The step name that executed the Sort.",
					"The program name.",
					"The total elapsed time of the Sort.",
					"The total GCP time of the Sort.",
					"The total number of bytes sorted by the Sort in gigabytes (GB).",
					"The virtual storage DFSORT was actually able to obtain in megabytes (MB).",
					"The DSA in megabytes (MB).",
					"The memory limit value (MEMLIMIT) as determined at step initialization time after IEFUSI processing in gigabytes (GB).",
					"Number of intermediate merges performed for a Sort application.",
					"The number of SORTIN data sets, including concatenated data sets."));
			if (!theModel.ENABLE_ALL_SORT_FEATURES)
				defCol.remove("The number of SORTIN data sets, including concatenated data sets.");
			
			// Each header is paired with the definition at the same index: 12 rows with the flag
			// on, 11 without.
			for (int i=0; i < headers.size(); i++)
				smt.tr().thl(headers.get(i)).tdl(defCol.get(i)).etr();
			smt.done();

			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName + ".SMT" + ste);
		}
	}

	@Override
	public ChartAttributes getChartAttributes() {
		// There are no chart attributes, since chart() returns a blank component.
		return null;
	}

	/**
	 * Keeps records whose getInMrg() is above zero, sorts them by elapsed time descending and
	 * takes the first MAX_ROWS. For example, records of 10s with 0 merges, 5s with 2 and 30s with
	 * 1 give rows 30s then 5s. It builds a new ArrayList on each call. MAX_ROWS is static because
	 * this static method reads it.
	 */
	private static List<CBSortRec> getSortsToDisplay(CBSortModel theModel) {
		// sorts with at least one intermediate merge, longest elapsed time first, first 15
		return theModel.getRecs().stream().filter(r -> r.getInMrg() > 0)
				.sorted(Comparator.comparing(CBSortRec::getElapsedTime).reversed()).limit(MAX_ROWS)
				.collect(Collectors.toCollection(ArrayList::new));
	}
}
