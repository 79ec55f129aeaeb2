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
 * Text-only report of sorts whose virtual storage came within MARGIN MB of the DSA. It shows the
 * longest elapsed time first and at most MAX_ROWS rows; chart() gives a blank component.
 */
public class CBSORT1003  extends GraphText2WObs {

	final CConst cc;
	final BNAData bnaData;
	final CBSortModel theModel;
	ChartPanel chartPanel;
	private final JFrame graphWindow; // used for registering customized windows (graphs other than generic JFreeChart)

	String suggestedFileName = "CBSORT1003"; // Initialize to graph name, but could be changed to drill down name as needed.
	String csvTitle = " for SYSID: "; // 1st part of the title used when creating the ChartFrame to view (if user selected it from the Tabs)

	final boolean userSel;
	
	static final int MAX_ROWS = 15; // Max rows to show in the table.
	private static final int MARGIN = 1; // Margin in MB to accept as a match.

	public static boolean isValid(Model aObs, Object aObj, String graphName) {

		/*
		 * 1. Sort records loaded.
		 * 2. CP3KEXTR used is modern enough for the CBSORT graphs.
		 * 3. At least one sort has a virtual MB within MARGIN of its DSA.
		 * 4. Load was successful.
		 */

		CConst cc = (CConst) aObj;
		BNAModel[] modelParm = (BNAModel[]) cc.getGraphParm();
		CBSortModel theModel = (CBSortModel) modelParm[1];
		BNAData bnaData = theModel.bnaData;

		// Checks run in order and the first one that fails sets the shared static toolTip. A
		// passing call leaves toolTip as it was.
		if (theModel.getRecs().size() <= 0) {
			toolTip = "No SMF16 Records.";
			return false;
		} else if (bnaData.getExtractDate().isBefore(CBSortModel.MIN_SORT_EXTRACT_DATE)) {
			toolTip = "Outdated CP3KEXTR used for .dat file. Please re-run with latest version.";
			return false;
		} else if (getSortsToDisplay(theModel).size() <= 0) {
			toolTip = "No sorts with Virtual MB close to DSA.";
			return false;
		}

		if (!bnaData.validLoad) {
			toolTip = "Data load did not complete successfully.";
			return false;
		}
		return true;
	}

	static public String toolTip = null;

	public CBSORT1003(Model aModel, Object aObj, String aGraphName) {
		super(aModel, aObj, aGraphName);
		cc = (CConst) aObj;
		BNAModel[] modelParm = (BNAModel[]) cc.getGraphParm();
		theModel = (CBSortModel) modelParm[1];
		bnaData = theModel.bnaData;
		graphWindow = this;
		// The window is registered with bnaData here and removed again on close by the listener
		// below.
		bnaData.addOpenWindow(graphWindow);

		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();
				}
			});

		userSel=theModel.isGraphKey();
	}

	@Override
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.batch.sort." + suggestedFileName + ".SMT");

			st.getSection("S100");
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName + ".SMT " + ste);
		}

	}

	@Override
	public JComponent chart() {
		return GraphUtil1.blankComponent();
	}

	@Override
	public SmartText text() {
		try {
			SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.batch.sort." + suggestedFileName + ".SMT");

			st.getSection("S1");
			st.setIn("&SYSID.", bnaData.sysID);
			st.write();

			List<CBSortRec> tableRecords = getSortsToDisplay(theModel);
			
			st.getSection("S2");
			// The list is already capped at MAX_ROWS, so &ROWS. matches the number of rows drawn.
			st.setIn("&ROWS.", tableRecords.size());

			// Create a List of String objects based on the specified headers
			List<String> headers = new ArrayList<>(Arrays.asList(
					"Job Name",
					"Step Number",
					"Step Name",
					"Program",
					"Elapsed Time",
					"GCP Time",
					"GB Sorted",
					"Virtual (MB)",
					"DSA (MB)",
					"Memory<br>Limit (GB)"));
			
			// Build the table for SmartText page 2
			SMTable smt = new SMTable(st, 80);
			smt.tr();
			for (String h : headers) {
				smt.thc(h);
			}
			smt.etr();

			for (int i=0; i<tableRecords.size() && i < MAX_ROWS; i++) {

				CBSortRec rec = tableRecords.get(i);

				smt.tr(); // New row
				smt.tdl(rec.getJobName());
				smt.tdr(rec.getStepNum());
				smt.tdl(rec.getStepName());
				smt.tdl(rec.getPgmName());
				smt.tdr(HourMinuteSecondRenderer.formatTime(rec.getElapsedTime(), true));
				smt.tdr(HourMinuteSecondRenderer.formatTime(rec.getGCPTime(), true));
				smt.tdr(CDouble.toString(rec.getGBSorted(),1));
				// The two compared columns, virtual and DSA, are highlighted.
				smt.tdr(CLong.toString(rec.getVirtMemMB(), 0), "#FFFF00");
				smt.tdr(CInteger.toString(rec.getDSA()), "#FFFF00");
				smt.tdc(rec.getMemLimitAsString());
				smt.etr(); // New row
			}
			smt.done();


			st.getSection("S3").write();
			st.add(theModel.getFilterSMT()).write();

			// Build the table for SmartText page 10
			st.getSection("S10");
			smt =new SMTable(st, 80);
			// Must hold one entry per header in the same order, since the loop below indexes it by
			// header position.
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
					"The memory limit value (MEMLIMIT) as determined at step initialization time after IEFUSI processing in gigabytes (GB)."));

			for (int i=0; i<headers.size(); i++) {
				smt.tr();
				smt.thl(headers.get(i));
				smt.tdl(defCol.get(i));
				smt.etr();
			}
			smt.done();



			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName + ".SMT " + ste);
		}
	}

	@Override
	 public ChartAttributes getChartAttributes() {
		return null;
	}

	/* ********************** Private methods *********************************/

	/*
	 * Criteria:
	 * 1. Virtual memory alloc within MARGIN MB of DSA
	 * 
	 * Sort by: Elapsed Time (descending)
	 */
	private static List<CBSortRec> getSortsToDisplay(CBSortModel theModel){

		// A sort is kept when virtual and DSA differ by at most MARGIN either way. With a DSA of
		// 1024 MB, 1023 and 1025 pass but 1026 does not. Sorting before limit keeps the MAX_ROWS
		// longest sorts, and ties keep getRecs order because the sort is stable.
		return theModel.getRecs()
				.stream()
				.filter(r -> Math.abs(r.getVirtMemMB() - r.getDSA()) <= MARGIN)
				.sorted(Comparator.comparing(CBSortRec::getElapsedTime).reversed())
				.limit(MAX_ROWS)
				.collect(Collectors.toCollection(ArrayList::new));

	}

	
}
