package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.Comparator;
import java.util.function.Predicate;

/**
 * This class contains Top 15 Jobs by Queue Time
 */
public class BATCH1013 extends BATCH1007 {
	public static String toolTip = null;

	/**
	 * Is this graph valid for this model?
	 *
	 * @param aObs
	 *            Model
	 * @param aObj
	 *            Object
	 * @param graphName
	 *            String
	 * @return boolean true if the graph is valid
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst) aObj;
		ClassicBatchModel theModel = (ClassicBatchModel) ((BNAModel[]) cc.getGraphParm())[0];
		BNAData bnaData = theModel.bnaData;

		// Is there data?
		if (theModel.isKeyOnly()) {
			if (theModel.getKeyItems().size() <= 0) {
				toolTip = "Jobs need to be selected as \"Key\" jobs.";
				return false;
			}
			// In key-only mode only records whose job name plus job number is in the key list
			// count toward the total. The graph is rejected when that sum is zero or less.
			double totalDelay = theModel.getRecs().stream()
					.filter(r -> theModel.getKeyItems().contains(r.getJobName() + r.getJobNum()))
					.mapToDouble(CBRec::getJobDelaySec).sum();
			if (totalDelay <= 0 ) {
				toolTip = "No Est. GCP Queue Time present in data.";
				return false;
			}

		} else {
			double totalDelay = theModel.getRecs().stream()
					.mapToDouble(CBRec::getJobDelaySec).sum();
			if (totalDelay <= 0 ) {
				toolTip = "No Est. GCP Queue Time present in data.";
				return false;
			}
		}
		if (theModel.isKeyOnly()) {
			if (theModel.getKeyItems().size() <= 0) {
				toolTip = "Jobs need to be selected as \"Key\" jobs.";
				return false;
			}

		}
		// The graph needs a valid load and at least one record, even after the queue-time checks
		// pass.
		if (bnaData.validLoad && theModel.getRecs().size() > 0)
			return true;

		return false;

	}

	/**
	 * BATCH1013 Constructor.
	 *
	 * @param model
	 *            Model
	 * @param obj
	 *            Object
	 * @param aGraphName
	 *            String
	 */
	public BATCH1013(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);
		this.title = "{0} - Top 15 Jobs by Est. GCP Queue Time";
		this.chartName = "BATCH1013";

	} // end BATCH1013

	@Override
	void initFilterCriteria() {
		// Queue Time
		Predicate<CBRec> queueGtZero = r -> r.getJobDelaySec()> 0;
		// Jobs are ranked by queue seconds, and the predicate leaves out jobs with no queue time.
		sortCriteria.put(Comparator.comparing(CBRec::getJobDelaySec), queueGtZero);
	}

}
