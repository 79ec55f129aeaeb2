package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;

import java.util.Comparator;
import java.util.function.Predicate;

/**
 * This class contains Top Jobs by CPU and Queue Time
 */
public class BATCH1015 extends BATCH1007 {

	/**
	 * BATCH1015 Constructor.
	 *
	 * @param model
	 *            Model
	 * @param obj
	 *            Object
	 * @param aGraphName
	 *            String
	 */
	public BATCH1015(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);
		this.title = "{0} - Top Jobs by CPU and by Est. GCP Queue Time";
		this.chartName = "BATCH1015";

	} // end BATCH1015

	/**
	 * Jobs are ranked by GCP time and by queue time. Each comparator is paired with a predicate
	 * that leaves out jobs with none of that time.
	 */
	@Override
	void initFilterCriteria() {
		// CPU Time
		Predicate<CBRec> gcpGtZero = r -> r.getGCPTime()> 0;
		sortCriteria.put(Comparator.comparing(CBRec::getGCPTime), gcpGtZero);
		// QUEUE Time
		Predicate<CBRec> queueGtZero = r -> r.getJobDelaySec()> 0;
		sortCriteria.put(Comparator.comparing(CBRec::getJobDelaySec), queueGtZero);
	}

} // end BATCH1015
