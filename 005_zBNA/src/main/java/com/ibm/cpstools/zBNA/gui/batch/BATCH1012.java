/*
 * Ranks jobs on two measures at once, CPU time and EXCP count, on BATCH1007's chart.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;

import java.util.Comparator;
import java.util.function.Predicate;

public class BATCH1012 extends BATCH1007 {

	public BATCH1012(Model model, Object a_Obj, String a_GraphName) {
		super(model, a_Obj, a_GraphName);
		title = "{0} - Top Jobs by CPU and by EXCP";
		chartName = "BATCH1012";
	}

	/**
	 * Puts two entries into sortCriteria: a GCP-time comparator and an EXCP comparator. Each is
	 * paired with a filter that drops jobs whose value is not positive.
	 */
	@Override void initFilterCriteria() {
		Predicate<CBRec> gcpGtZero = r -> r.getGCPTime()>0;
		sortCriteria.put(Comparator.comparing(CBRec::getGCPTime), gcpGtZero);
		Predicate<CBRec> excpGtZero = r -> r.getExcp()>0;
		sortCriteria.put(Comparator.comparing(CBRec::getExcp), excpGtZero);
	}

}
