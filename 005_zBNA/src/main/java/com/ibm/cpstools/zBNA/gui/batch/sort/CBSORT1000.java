/*
 * Renders the sort report that ranks sorts by elapsed time and highlights that column. It reuses
 * from CBSORT1001 the fields, the window registration, the blank chart and guiOnlyText. The
 * constructor lets the parent resolve the CConst parameters and model, then replaces the resource
 * name and the ranking comparator. text() then writes the CBSORT1000.SMT sections in a fixed
 * order: system header, ranked table, filter note, then column definitions.
 */
package com.ibm.cpstools.zBNA.gui.batch.sort;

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
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Sort Advised Actions Screen - Sorts with highest Elapsed Time
 * An extension of <code>CBSORT1001</code> that ranks and highlights the sorts by elapsed time instead of GB sorted.
 */
public class CBSORT1000 extends CBSORT1001 {

	/**
	 * Hides the parent's static check and runs the same tests in order. No toolTip field is
	 * declared here, so each failure writes its reason into the static toolTip inherited from
	 * CBSORT1001, which both screens share.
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
	
	public CBSORT1000(Model aModel, Object aObj, String aGraphName) {
		super(aModel, aObj, aGraphName);
		// Runs after super(), so it replaces the value set by the parent's field initializer;
		// text() and its error message then use the CBSORT1000 resource.
		suggestedFileName = "CBSORT1000";
		csvTitle = " for SYSID: ";

		// Replaces the parent's GB Sorted ordering; text() reverses it, so the longest elapsed
		// times come first.
		compare = Comparator.comparing(CBSortRec::getElapsedTime);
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
			
			st.getSection("S2");
			// &ROWS. gets the real count after the stream was capped at MAX_ROWS, e.g. 40 records
			// give 15 and 6 records give 6.
			st.setIn("&ROWS.", tableRecords.size());
			
			List<String> headers = new ArrayList<>(Arrays.asList("Job Name", "Step Number", "Step Name", "Program",
					"Elapsed Time", "GCP Time", "GB Sorted", "Virtual (MB)", "DSA (MB)", "Memory<br>Limit (GB)",
					"Intermediate<br>Merges", "# SORTIN<br>Data Sets"));
			// The header and definition lists must drop the SORTIN column under the same flag,
			// because the definition loop pairs headers.get(i) with defCol.get(i). The data rows
			// add the SIDS cell under that flag too.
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
				CBSortRec rec = tableRecords.get(i);
				smt.tr();
				smt.tdl(rec.getJobName());
				smt.tdr(rec.getStepNum());
				smt.tdl(rec.getStepName());
				smt.tdl(rec.getPgmName());
				// The yellow cell marks elapsed time as this screen's ranking column.
				smt.tdr(HourMinuteSecondRenderer.formatTime(rec.getElapsedTime(), true), "#FFFF00");
				smt.tdr(HourMinuteSecondRenderer.formatTime(rec.getGCPTime(), true));
				smt.tdr(CDouble.toString(rec.getGBSorted(), 1));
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
			
			// With the flag off, both lists hold 11 entries, so each header gets its own
			// definition row.
			for (int i=0; i < headers.size(); i++)
				smt.tr().thl(headers.get(i)).tdl(defCol.get(i)).etr();
			smt.done();

			st.write();
			return st;
		} catch (SmartTextException ste) {
			// A SmartText failure is rethrown as a BNALogicException carrying the resource name
			// and the original message.
			throw new BNALogicException(suggestedFileName + ".SMT" + " " + ste);
		}
	}
		
}
