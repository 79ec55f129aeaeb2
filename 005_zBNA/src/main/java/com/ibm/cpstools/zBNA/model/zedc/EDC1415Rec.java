package com.ibm.cpstools.zBNA.model.zedc;

import com.ibm.cpstools.zBNA.Parser.Raw1415Rec;

import java.util.Map;
import java.util.TreeMap;

/**
 * Counts the 14/15 records of one data set by EDC type (see {@link EDCRec#getEDCType(String)}).
 * Negative keys are ineligibility reasons.
 */
public class EDC1415Rec {

	private final String dsn;
	private final Map<Integer, Integer> edcTypeCounts = new TreeMap<>();

	public EDC1415Rec(Raw1415Rec rec) {
		this.dsn = rec.getDSN();
		edcTypeCounts.merge(EDCRec.getEDCType(rec.getBuf()), 1, Integer::sum);
	}

	public String getDSN() {
		return dsn;
	}

	/** Adds the counts of another record of the same data set. */
	public void combine(EDC1415Rec other) {
		for (Map.Entry<Integer, Integer> e : other.edcTypeCounts.entrySet()) {
			edcTypeCounts.merge(e.getKey(), e.getValue(), Integer::sum);
		}
	}

	/**
	 * zEDC when any record used zEDC; otherwise the type counted most often (the lowest type on a
	 * tie).
	 */
	public int getEDCType() {
		if (edcTypeCounts.containsKey(EDCRec.ZEDC)) {
			return EDCRec.ZEDC;
		}
		int type = 0;
		int max = -1;
		for (Map.Entry<Integer, Integer> e : edcTypeCounts.entrySet()) {
			if (e.getValue() > max) {
				max = e.getValue();
				type = e.getKey();
			}
		}
		return type;
	}

	public Map<Integer, Integer> getEDCTypeCounts() {
		return edcTypeCounts;
	}
}
