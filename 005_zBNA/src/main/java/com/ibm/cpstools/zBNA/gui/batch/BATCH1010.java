/*
 * Ranks jobs by EXCP count using BATCH1007's top-15 chart.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;

import java.util.Comparator;
import java.util.function.Predicate;

public class BATCH1010 extends BATCH1007 {

	public BATCH1010(Model model, Object a_Obj, String a_GraphName) {
		super(model, a_Obj, a_GraphName);

		title = "{0} - Top 15 Jobs by EXCP Count";
		chartName = "BATCH1010";
	}

	/**
	 * Registers one criterion: a comparator on EXCP count paired with a filter that keeps only
	 * jobs whose count is positive.
	 */
	@Override void initFilterCriteria() {
		Predicate<CBRec> excpGtZero = r -> r.getExcp()>0;
		sortCriteria.put(Comparator.comparing(CBRec::getExcp), excpGtZero);
	}
}
