/*
 * Ranks jobs by GCP time using BATCH1007's top-15 chart.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;

import java.util.Comparator;
import java.util.function.Predicate;

public class BATCH1009 extends BATCH1007 {

	public BATCH1009(Model model, Object a_Obj, String a_GraphName) {
		super(model, a_Obj, a_GraphName);

		title = "{0} - Top 15 Jobs by GCP Time";
		chartName = "BATCH1009";
	}

	/**
	 * Registers one criterion: a comparator on GCP time paired with a filter that keeps only jobs
	 * with positive GCP time.
	 */
	@Override void initFilterCriteria() {
		Predicate<CBRec> gcpGtZero = r -> r.getGCPTime()>0;
		sortCriteria.put(Comparator.comparing(CBRec::getGCPTime), gcpGtZero);
	}
}
