/*
 * Charts IIPCP time converted to MIPS in hourly bars, reusing BATCH1008 and overriding only how
 * each record adds to the bars. isValid makes the same checks as the top-jobs chart. In key-only
 * mode, an empty key list is rejected before any time is summed.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;

public class BATCH1017 extends BATCH1008 {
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
		CConst cc = (CConst) aObj;
		ClassicBatchModel theModel = (ClassicBatchModel) (((BNAModel[]) cc.getGraphParm())[0]);
		BNAData bnaData = theModel.bnaData;
		boolean userSel = theModel.isKeyOnly();

		if (userSel) {
			List<String> keyList = theModel.getKeyItems();
			// In key-only mode an empty key list gets its own message, before any IIPCP time is
			// summed.
			if (keyList.isEmpty()) {
				toolTip = "Jobs need to be selected as \"Key\" jobs.";
				return (false);
			}
			double totalIIPCP = theModel.getRecs().stream()
					.filter(r -> keyList.contains(r.getJobName()+r.getJobNum()))
					.mapToDouble(CBRec::getCpuIIPCPTime).sum();
			if (totalIIPCP <= 0) {
				toolTip = "No IIPCP Time present in data.";
				return (false);
			}
		} else {
			double totalIIPCP = theModel.getRecs().stream().mapToDouble(CBRec::getCpuIIPCPTime).sum();
			if (totalIIPCP <= 0) {
				toolTip = "No IIPCP Time present in data.";
				return (false);
			}
		}
		return ((bnaData.validLoad) && (theModel.getRecs().size() > 0) ? (true) : (false));
	}

	/**
	 * Constructor
	 *
	 * @param model      Model
	 * @param obj        Object
	 * @param aGraphName String
	 */
	public BATCH1017(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);
		title = "{0} - Total IIPCP Time in MIPS";
		suggestedFileName = "BATCH1017";
		csvTitle = "Total IIPCP Time in MIPS for SYSID: ";
	}

	@Override
	void populateGraph(CBRec rec, LocalDateTime first) {
		LocalDateTime sdt = rec.getStartDate().truncatedTo(ChronoUnit.HOURS); // Truncate to the hour

		// The bar is the number of whole hours from first to the record's start hour. For example,
		// with first at 08:00, a start of 10:45 truncates to 10:00 and gives bar 2. A start before
		// first gives a negative index.
		int bar = (int) Duration.between(first, sdt).toHours();
		// IIPCP seconds divided by 3600 give CP hours, which are then scaled by MIPS per CP. For
		// example, 1800 s at 1000 MIPS per CP adds 500. A record's whole time goes into the bar of
		// its starting hour.
		double mips = (rec.getCpuIIPCPTime()/3600d) * BNAData.getMIPSperCPs();
		totalResults[0][bar] += mips;
	}
}
