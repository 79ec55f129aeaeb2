/*
 * Finds sorts that look like repeat sorts of the same input and reports them as a text-only page.
 * getSortsToDisplay filters the model's records, groups them by SORTIN data set name and then by
 * key properties, and prunes groups until only those with at least two distinct job steps remain.
 * isValid runs that search to decide whether the page is offered, and text() runs it again to
 * build a table of group header rows, each followed by its records in end-time order. The
 * constructor registers the window with BNAData, and the close listener removes it again.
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
import com.ibm.cpstools.zBNA.model.batch.sort.CBSortRec.JobStepProperties;
import com.ibm.cpstools.zBNA.model.batch.sort.CBSortRec.KeyProperties;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.jfree.chart.ChartPanel;

public class CBSORT1004  extends GraphText2WObs {

	final CConst cc;
	final BNAData bnaData;
	final CBSortModel theModel;
	ChartPanel chartPanel;
	private final JFrame graphWindow; // used for registering customized windows (graphs other than generic JFreeChart)

	String suggestedFileName = "CBSORT1004"; // Initialize to graph name, but could be changed to drill down name as needed.
	String csvTitle = " for SYSID: "; // 1st part of the title used when creating the ChartFrame to view (if user selected it from the Tabs)

	final boolean userSel;
	
	final int MAX_ROWS = 15; // Max rows to show in the table.

	/**
	 * The checks run in order and the first one that fails sets toolTip and returns false. With no
	 * records at all the reason is "No SMF16 Records." even if the load also failed, because
	 * validLoad is tested last. This runs the full grouping and pruning just to test for
	 * emptiness.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {

		/*
		 * 1. Sort records loaded.
		 * 2. CP3KEXTR used is modern enough for the CBSORT graphs.
		 * 3. Duplicate Sort report rows returned greater than 0
		 * 4. Load was successful.
		 */

		CConst cc = (CConst) aObj;
		BNAModel[] modelParm = (BNAModel[]) cc.getGraphParm();
		CBSortModel theModel = (CBSortModel) modelParm[1];
		BNAData bnaData = theModel.bnaData;

		if (theModel.getRecs().size() <= 0) {
			toolTip = "No SMF16 Records.";
			return false;
		} else if (!theModel.ENABLE_ALL_SORT_FEATURES) {
			toolTip = "Outdated CP3KEXTR used for .dat file. Please re-run with latest version.";
			return false;
		} else if (getSortsToDisplay(theModel).size() <= 0) {
			toolTip = "No potential duplicate sorts found.";
			return false;
		}

		if (!bnaData.validLoad) {
			toolTip = "Data load did not complete successfully.";
			return false;
		}
		return true;
	}

	/**
	 * Static and shared by every instance, so it holds the reason from the most recent isValid
	 * call that failed.
	 */
	static public String toolTip = null;

	/**
	 * The CBSortModel is taken from the second slot of the graph parameter array, and its BNAData
	 * supplies the system ID and the open-window registry.
	 */
	public CBSORT1004(Model aModel, Object aObj, String aGraphName) {
		super(aModel, aObj, aGraphName);
		cc = (CConst) aObj;
		BNAModel[] modelParm = (BNAModel[]) cc.getGraphParm();
		theModel = (CBSortModel) modelParm[1];
		bnaData = theModel.bnaData;
		graphWindow = this;
		bnaData.addOpenWindow(graphWindow);

		// The window is removed from BNAData's open-window list before dispose(), so the registry
		// does not keep a closed frame.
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
			// The resource name is built from suggestedFileName, so the SMT resource must exist
			// under that name; a SmartTextException is rethrown as a BNALogicException.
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

			// The map is rebuilt here rather than reused from isValid, so the page reflects the
			// model's records at render time.
			Map<String, Map<KeyProperties, List<CBSortRec>>> recMap = getSortsToDisplay(theModel);
			
			st.getSection("S2");
			// &ROWS. receives the number of distinct DSNs, not the number of table rows. For
			// example, one DSN with two key groups of three records each gives 1, while the table
			// has 2 header rows and 6 record rows.
			st.setIn("&ROWS.", recMap.size());

			// Create a List of String objects based on the specified headers
			List<String> headers = new ArrayList<>(Arrays.asList(
					"DSN",
					"End Time",
					"Job Name",
					"Step Number",
					"Step Name",
					"Elapsed Time",
					"GCP Time",
					"GB Sorted",
					"# Records",
					"Key Num",
					"Key Bytes",
					"IIO I/OS",
					"OIO I/OS"));
			
			// Build the table for SmartText page 2
			SMTable smt = new SMTable(st, 80);
			smt.tr();
			for (String h : headers) {
				smt.thc(h);
			}
			smt.etr();

			// Each key group gets its own header row, so a DSN with two key-property groups
			// appears as a header twice. The header row fills the 12 columns after DSN with empty
			// cells so that every row has 13 cells.
			for (Entry<String, Map<KeyProperties, List<CBSortRec>>> outerEntry : recMap.entrySet()) {
				for (Entry<KeyProperties, List<CBSortRec>> innerEntry : outerEntry.getValue().entrySet()) {

					smt.tr();
					smt.tdc(outerEntry.getKey());
					for(int i=1;i<headers.size();i++) { smt.tdl(""); }
					smt.etr(); // Outer grouping.

					List<CBSortRec> recs = innerEntry.getValue();
					
					// This sorts the group's list in place, which is possible because the map was
					// just built by getSortsToDisplay. Ordering by end time lets the repeats read
					// chronologically.
					Collections.sort(recs, Comparator.comparing(CBSortRec::getEndDT));
					
					for (CBSortRec rec : recs) {

						smt.tr();
						// An empty first cell keeps each record under the DSN header of its group.
						smt.tdl(""); // Outer grouping.
						smt.tdc(BNAData.dateTimeFmt.format(rec.getEndDT()));
						smt.tdl(rec.getJobName());
						smt.tdr(rec.getStepNum());
						smt.tdl(rec.getStepName());
						smt.tdr(HourMinuteSecondRenderer.formatTime(rec.getElapsedTime(), true));
						smt.tdr(HourMinuteSecondRenderer.formatTime(rec.getGCPTime(), true));
						smt.tdr(CDouble.toString(rec.getGBSorted(),1));
						smt.tdr(CLong.toString(rec.getNumRecs(), 0));
						smt.tdr(CInteger.toString(rec.getKeyNM()), "#FFFF00");
						smt.tdr(CInteger.toString(rec.getKeyLength()), "#FFFF00");
						smt.tdr(CLong.toString(rec.getAccessCallsSI(), 0));
						smt.tdr(CLong.toString(rec.getAccessCallsSO(), 0));
						smt.etr(); // New row
					}
				}
			}
			smt.done();
			
			st.getSection("S3").write();
			st.add(theModel.getFilterSMT()).write();

			// Build the table for SmartText page 10
			st.getSection("S10");
			smt =new SMTable(st, 80);
			// These definitions pair with headers by index and must stay the same length. The loop
			// below is bounded by headers.size(), so a shorter list would throw
			// IndexOutOfBoundsException.
			List<String> defCol = new ArrayList<>(Arrays.asList(
					"The SORTIN Data Set Name.",
					"The Sort end date and time.",
					"The job name that executed the Sort.",
					"The job step number.",
					"The step name that executed the Sort.",
					"The total elapsed time of the Sort.",
					"The total GCP time of the Sort.",
					"The total number of bytes sorted by the Sort in gigabytes (GB).",
					"The number of records sorted.",
					"The number of Sort control fields.",
					"The Sort key length.",
					"Number of calls to the access method used for SORTIN.",
					"Number of calls to the access method used for SORTOUT."));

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
	 * 1. Sort has an SI DSN.
	 * 2. Sort has an elapsed time >= 10 minutes
	 * 3. Sort sorted > 1 GB
	 * 
	 * Grouped by SORTIN name, then by key properties.
	 */
	private static Map<String, Map<KeyProperties, List<CBSortRec>>> getSortsToDisplay(CBSortModel theModel){

		// Initial filter of Sorts based on criteria
		Map<String, Map<KeyProperties, List<CBSortRec>>> recMap = theModel.getRecs()
				.stream()
				.filter(r -> !r.getSIDSN().isEmpty())
				.filter(r -> r.getElapsedTime() >= 600)
				.filter(r -> r.getGBSorted() > 1.0)
				.collect(Collectors.groupingBy(CBSortRec::getSIDSN,
						Collectors.groupingBy(CBSortRec::getKeyProperties)));

		// Drop records whose job step occurs more than once in a group, then drop groups left with fewer than two records.
		Iterator<Entry<String, Map<KeyProperties, List<CBSortRec>>>> outerItr = recMap.entrySet().iterator();
		// Explicit iterators are used so that entries can be removed during traversal through
		// Iterator.remove without a ConcurrentModificationException.
		while (outerItr.hasNext()) {
			Entry<String, Map<KeyProperties, List<CBSortRec>>> outerEntry = outerItr.next();

			Iterator<Entry<KeyProperties, List<CBSortRec>>> innerItr = outerEntry.getValue().entrySet().iterator();
			while(innerItr.hasNext()) {
				Entry<KeyProperties, List<CBSortRec>> innerEntry = innerItr.next();

				List<CBSortRec> cbsrL = innerEntry.getValue();

				// testS collects every job step seen and dupS collects those seen more than once.
				// Every copy of a repeated step is then removed, not just the extras. For example,
				// steps A, A, B, C leave B and C, and the group survives with two records. Steps
				// A, A, B leave only B.
				Set<JobStepProperties> testS = new HashSet<>();
				Set<JobStepProperties> dupS = new HashSet<>();

				for(CBSortRec rec: cbsrL) {
					JobStepProperties prop = rec.getJobStepProperties();
					boolean unique = testS.add(prop);

					if(!unique) { dupS.add(prop); }
				}

				cbsrL.removeIf(r -> dupS.contains(r.getJobStepProperties()));
				// A group left with one record or none shows no repetition across job steps, so it
				// is dropped.
				if(cbsrL.size() <= 1) { innerItr.remove(); }
			}
			// A DSN whose key groups were all pruned is dropped. As a result, every entry in the
			// returned map has at least one group with two or more records, and isValid's empty
			// check matches what text() would show.
			if(outerEntry.getValue().isEmpty()) { outerItr.remove(); }
		}
		return recMap;
	}

	
}
