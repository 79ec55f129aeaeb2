/*
 * Ranks jobs by EXCPs per GCP second using BATCH1007's top-15 chart.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;

import java.util.Comparator;
import java.util.function.Predicate;

public class BATCH1011 extends BATCH1007 {

	public BATCH1011(Model model, Object a_Obj, String a_GraphName) {
		super(model, a_Obj, a_GraphName);

		title = "{0} - Top 15 Jobs by EXCP per CPU Second";
		chartName = "BATCH1011";
	}

	/**
	 * Registers one criterion: a comparator on EXCPs per GCP second paired with a filter that
	 * keeps only jobs with a positive ratio.
	 */
	@Override void initFilterCriteria() {
		Predicate<CBRec> excpPerGCPGtZero = r -> r.getExcpPerGCPSec()>0;
		sortCriteria.put(Comparator.comparing(CBRec::getExcpPerGCPSec), excpPerGCPGtZero);
	}
}
