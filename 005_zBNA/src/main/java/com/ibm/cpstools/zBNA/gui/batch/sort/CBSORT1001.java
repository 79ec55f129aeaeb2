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
 * Sort Advised Actions Screen - Sorts with highest GB
 * <p>
 * {@link GraphText2WObs} implementation that displays an HTML text table with the top 15 sorts,
 * based on GB Sorted column.
 */
public class CBSORT1001 extends GraphText2WObs {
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
	/** Base name of the screen's SmartText resource (CBSORT1001) */
	String suggestedFileName = "CBSORT1001";
	/** CSV export title suffix */
	String csvTitle = " for SYSID: ";
	/** User selection of screen or not */
	final boolean userSel;
	/** Maximum number of rows to include in table */
	final int MAX_ROWS = 15;
	/** {@link Comparator} instance used to get list of top values */
	Comparator<CBSortRec> compare;
	/** Reason the screen is unavailable, set by isValid */
	public static String toolTip = null;
	
	/**
	 * Decides whether the screen can be opened; on false, toolTip holds the reason. modelParm[1]
	 * must be a CBSortModel. validLoad is checked only after the record-count and extract-date
	 * checks pass.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst) aObj;
		BNAModel modelParm[] = (BNAModel[]) cc.getGraphParm();
		CBSortModel theModel = (CBSortModel) modelParm[1];
		BNAData bnaData = theModel.bnaData;
		if (theModel.getRecs().size() <= 0) {
			toolTip = "No SMF16 Records.";
			return false;
		} else if (bnaData.getExtractDate().isBefore(CBSortModel.MIN_SORT_EXTRACT_DATE)) {
			toolTip = "Outdated CP3KEXTR used for .dat file. Please re-run with latest version.";
			return false;
		} else {
			if (!bnaData.validLoad) {
				toolTip = "Data load did not complete successfully.";
				return false;
			}
			return true;
		}
	}
		
		
	public CBSORT1001(Model aModel, Object aObj, String aGraphName) {
		super(aModel, aObj, aGraphName);
		
		cc = (CConst) aObj;
		BNAModel modelParm[] = (BNAModel[]) cc.getGraphParm();
		this.theModel = (CBSortModel) modelParm[1];
		this.bnaData = this.theModel.bnaData;
		// The frame itself is registered with bnaData as an open window. The close listener below
		// removes that same reference, so the add and the remove must stay paired.
		graphWindow = this;
		bnaData.addOpenWindow(graphWindow);

		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});
		
		userSel = theModel.isGraphKey();
		
		// Default ranking by GB Sorted. Subclasses assign their own comparator after calling this
		// constructor.
		compare = Comparator.comparing(CBSortRec::getGBSorted);// default
	}

	@Override
	public JComponent chart() {
		// Text-only screen: the chart area is blank and getChartAttributes returns null.
		return GraphUtil1.blankComponent();
	}
	
	/**
	 * Writes only section S100 of the resource named by suggestedFileName.
	 */
	@Override
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(),
					"com.ibm.cpstools.zBNA.gui.batch.sort." + suggestedFileName + ".SMT");
			st.getSection("S100");
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName + ".SMT" + " " + ste);
		}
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
			List<CBSortRec> tableRecords = theModel.getRecs().stream().sorted(compare.reversed()).limit(MAX_ROWS)
					.collect(Collectors.toCollection(ArrayList::new));
			
			// &ROWS. receives the real row count, which is below MAX_ROWS when the model holds
			// fewer records. The list is already sorted descending by compare and capped, so the
			// MAX_ROWS bound in the loop cuts nothing further.
			st.getSection("S2");
			st.setIn("&ROWS.", tableRecords.size());
			
			List<String> headers = new ArrayList<>(Arrays.asList("Job Name", "Step Number", "Step Name", "Program",
					"Elapsed Time", "GCP Time", "GB Sorted", "Virtual (MB)", "DSA (MB)", "Memory<br>Limit (GB)",
					"Intermediate<br>Merges", "# SORTIN<br>Data Sets"));
			if (!theModel.ENABLE_ALL_SORT_FEATURES)
				headers.remove("# SORTIN<br>Data Sets");
					

			// Header row. Its cell count must match each data row below, including the conditional
			// SORTIN column.
			SMTable smt = new SMTable(st, 80);
			smt.tr();
			for (String h : headers) {
				smt.thc(h);
			}
			smt.etr();

			
			// data rows
			for (int i = 0; i < tableRecords.size() && i < MAX_ROWS; i++) {
				CBSortRec rec = tableRecords.get(i);
				smt.tr();
				smt.tdl(rec.getJobName());
				smt.tdr(rec.getStepNum());
				smt.tdl(rec.getStepName());
				smt.tdl(rec.getPgmName());
				smt.tdr(HourMinuteSecondRenderer.formatTime(rec.getElapsedTime(), true));
				smt.tdr(HourMinuteSecondRenderer.formatTime(rec.getGCPTime(), true));
				// Yellow marks the column this screen ranks by.
				smt.tdr(CDouble.toString(rec.getGBSorted(), 1), "#FFFF00");
				smt.tdr(CLong.toString(rec.getVirtMemMB(), 0));
				smt.tdr(CInteger.toString(rec.getDSA()));
				smt.tdc(rec.getMemLimitAsString());
				smt.tdr(CInteger.toString(rec.getInMrg()));
				if (theModel.ENABLE_ALL_SORT_FEATURES)
					smt.tdr(CInteger.toString(rec.getSIDSCount()));
				smt.etr();
			}
			smt.done();

			
			// note filter
			st.getSection("S3").write();
			// The model's filter text follows section S3.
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
			// Must remove the same entry as headers above. The loop pairs headers.get(i) with
			// defCol.get(i), so a mismatch shifts every later definition or indexes past the end
			// of defCol.
			if (!theModel.ENABLE_ALL_SORT_FEATURES)
				defCol.remove("The number of SORTIN data sets, including concatenated data sets.");
			
			for (int i=0; i < headers.size(); i++)
				smt.tr().thl(headers.get(i)).tdl(defCol.get(i)).etr();
			smt.done();

			st.write();
			return st;
		} catch (SmartTextException ste) {
			// SmartTextException is rethrown as BNALogicException with the resource name in the
			// message.
			throw new BNALogicException(suggestedFileName + ".SMT" + " " + ste);
		}
	}

	@Override
	public ChartAttributes getChartAttributes() {
		return null;
	}
}
