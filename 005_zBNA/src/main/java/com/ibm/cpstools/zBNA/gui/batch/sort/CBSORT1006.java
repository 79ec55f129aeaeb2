/*
 * Produces the dynamic-allocation counterpart of the JCL work data set report: it lists sorts
 * whose work data sets were dynamically allocated and reached at least EXT_THRESH extents per work
 * data set, highest first. Besides the shared columns, each row shows the record count, the FILSZ
 * value and its type. isValid and text() share getSortsToDisplay, so a passing gate means at least
 * one table row. Output is assembled section by section from a localized SMT resource, and the
 * frame joins BNAData's open-window list for its lifetime.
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

@SuppressWarnings("serial")
public class CBSORT1006 extends GraphText2WObs {

	final CConst cc;
	final BNAData bnaData;
	final CBSortModel theModel;

	ChartPanel chartPanel;
	private final JFrame graphWindow;

	/**
	 * Part of the SMT resource name built in guiOnlyText and text, so it must match that resource.
	 */
	String suggestedFileName = "CBSORT1006";
	String csvTitle = " for SYSID: ";
	final boolean userSel;

	/**
	 * Extent cut-off per work data set, also quoted in the tooltip message.
	 */
	private static final int EXT_THRESH = 8;

	/**
	 * Shared across instances; isValid only assigns it when returning false.
	 */
	public static String toolTip = null;

	/**
	 * The first failing check wins, so ordering decides the message: no records, outdated extract,
	 * no qualifying dynamic sorts, then an unsuccessful load. Casts assume a BNAModel array with a
	 * CBSortModel at index 1.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {

		CConst cc = (CConst) aObj;
		BNAModel[] modelParm = (BNAModel[]) cc.getGraphParm();
		CBSortModel theModel = (CBSortModel) modelParm[1];
		BNAData bnaData = theModel.bnaData;

		if (theModel.getRecs().size() <= 0) {
			toolTip = "No SMF16 Records.";
			return false;
		}

		if (!theModel.ENABLE_ALL_SORT_FEATURES) {
			toolTip = "Outdated CP3KEXTR used for .dat file. Please re-run with latest version.";
			return false;
		}

		if (getSortsToDisplay(theModel).size() <= 0) {
			toolTip = "No work data sets using dynamic sort work allocation with at least " + EXT_THRESH + " extents per work data set.";
			return false;
		}

		if (!bnaData.validLoad) {
			toolTip = "Data load was not successful.";
			return false;
		}
		return true;

	}

	public CBSORT1006(Model aModel, Object aObj, String aGraphName) {
		super(aModel, aObj, aGraphName);

		this.cc = (CConst) aObj;
		BNAModel[] modelParm = (BNAModel[]) this.cc.getGraphParm();
		this.theModel = (CBSortModel) modelParm[1];
		this.bnaData = theModel.bnaData;
		this.graphWindow = this;

		// Paired with removeOpenWindow in windowClosing; changing one without the other leaves the
		// list and the open frames out of step.
		this.bnaData.addOpenWindow(this.graphWindow);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});

		this.userSel = theModel.isGraphKey();

	}

	public JComponent chart() {
		return GraphUtil1.blankComponent();
	}

	/**
	 * Emits section S100 alone; resource errors become a BNALogicException carrying the resource
	 * name.
	 */
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(),
					"com.ibm.cpstools.zBNA.gui.batch.sort." + this.suggestedFileName + ".SMT");
			st.getSection("S100");
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(this.suggestedFileName + ".SMT " + ste);
		}
	}

	public SmartText text() {
		try {
			SmartText st = new SmartText(cc.getLocale(),
					"com.ibm.cpstools.zBNA.gui.batch.sort." + this.suggestedFileName + ".SMT");
			SMTable smt;

			st.getSection("S1");
			st.setIn("&SYSID.", bnaData.sysID);
			st.write();

			// Filtered fresh here so the &ROWS. value and the rows written come from the same
			// list.
			List<CBSortRec> tableRecords = getSortsToDisplay(theModel);

			st.getSection("S2");
			st.setIn("&ROWS.", tableRecords.size());
			// Eighteen headers; the row loop writes cells in this order and the definitions loop
			// reads defCol by the same index, so both lists need the same length and order.
			List<String> headers = new ArrayList<String>(
					Arrays.asList("Job Name", "Step Number", "Step Name", "Program", "Elapsed Time", "GCP Time", "# Records", "FILSZ", "FILSZ Type", "GB Sorted", "WRK IOs",
							"# WRK DS", "Start Extents", "End Extents", "EXT per WRK", "Start Cyls", "End Cyls", "Cyl per WRK"));
			smt = new SMTable(st, 80);
			smt.tr();
			for (String h : headers) {
				smt.thc(h);
			}
			smt.etr();

			for (int i = 0; i < tableRecords.size(); i++) {
				CBSortRec rec = tableRecords.get(i);

				smt.tr();
				smt.tdl(rec.getJobName());
				smt.tdr(rec.getStepNum());
				smt.tdl(rec.getStepName());
				smt.tdl(rec.getPgmName());
				smt.tdr(HourMinuteSecondRenderer.formatTime(Double.valueOf(rec.getElapsedTime()), true));
				smt.tdr(HourMinuteSecondRenderer.formatTime(Double.valueOf(rec.getGCPTime()), true));
				smt.tdr(CLong.toString(rec.getNumRecs(), 0));
				smt.tdr(CLong.toString(rec.getFILSZ(), 0));
				// Written through String.valueOf and centred; the definition text below lists the
				// values n, E, U and - it can hold.
				smt.tdc(String.valueOf(rec.getFILSZType()));
				smt.tdr(CDouble.toString(rec.getGBSorted(), 1));
				smt.tdr(CLong.toString(rec.getWKIO(), 0));
				smt.tdr(CInteger.toString(rec.getNumAllocWkDS()));
				smt.tdr(CInteger.toString(rec.getWEXS()));
				smt.tdr(CInteger.toString(rec.getWEXE()));
				// The filtering and sort key, set apart by the #FFFF00 argument.
				smt.tdr(CInteger.toString(rec.getExtPerWk()), "#FFFF00");
				smt.tdr(CInteger.toString(rec.getStartCyls()));
				smt.tdr(CInteger.toString(rec.getEndCyls()));
				smt.tdr(CInteger.toString(rec.getCylsPerWk()));
				smt.etr();
			}
			smt.done();

			st.getSection("S3").write();
			st.add(theModel.getFilterSMT()).write();

			st.getSection("S10");
			smt = new SMTable(st, 80);

			// Entry nine holds inline HTML line breaks and bold markers, so the type legend
			// renders as several lines in one cell.
			List<String> defCol = new ArrayList<String>(Arrays.asList("The job name that executed the Sort.", "The job step number.", "The step name that executed the Sort.",
					"The program name.", "The total elapsed time of the Sort.", "The total GCP time of the Sort.", "The number of records sorted.", "The value specified for FILSZ/SIZE.",
					"The type of FILSZ/SIZE specified.<br>" + "<b>n</b> Exact number of records to be sorted or merged.<br>" + "<b>E</b> Estimated number of records to be sorted.<br>"
							+ "<b>U</b> Number of records to be sorted. Avoids termination if not exact.<br>" + "<b>-</b> Value not specified and file size could not be determined.",
					"The total number of bytes sorted by the Sort in gigabytes (GB).", "The number of Work IOs.", "The number of allocated work data sets.",
					"The number of extents initially allocated for all work data sets.", "The number of extents allocated for all work data sets when sorting terminated.",
					"The number of extents per work data set when sorting terminated.", "The number of cylinders initially allocated for all work data sets.",
					"The number of cylinders allocated for all work data sets when sorting terminated.", "The number of cylinders per work data set when sorting terminated."));
			for (int i = 0; i < headers.size(); i++) {
				smt.tr().thl(headers.get(i)).tdl(defCol.get(i)).etr();
			}

			smt.done();
			st.write();
			return st;

		} catch (SmartTextException ste) {
			throw new BNALogicException(this.suggestedFileName + ".SMT " + ste);
		}
	}

	public ChartAttributes getChartAttributes() {
		return null;
	}

	/**
	 * Same pipeline as the JCL report but keeps records where isWkDSDynamic() is true. Example:
	 * dynamic records with 8, 5 and 15 extents per work data set give rows 15 then 8; 5 falls
	 * under the threshold.
	 */
	private static List<CBSortRec> getSortsToDisplay(CBSortModel theModel) {
		return theModel.getRecs().stream()
				.filter(r -> r.isWkDSDynamic())
				.filter(r -> r.getExtPerWk() >= EXT_THRESH)
				.sorted(Comparator.comparing(CBSortRec::getExtPerWk).reversed())
				.collect(Collectors.toCollection(ArrayList::new));
	}
}
