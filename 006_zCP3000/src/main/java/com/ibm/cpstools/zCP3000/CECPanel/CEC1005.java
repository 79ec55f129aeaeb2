package com.ibm.cpstools.zCP3000.CECPanel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * CEC1005: partition ordering by fair share, used for the colour assignment of the partitions.
 */
public class CEC1005 {

	static final String copyright() {
		return "\n\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n\n";
	}

	/**
	 * Orders the partitions by fair share, biggest first. Partitions that came from an EDF come
	 * before those that were added (no EDF); equal shares keep their input order.
	 * @param lpars partition names
	 * @param fairShare fair share of each partition (same index)
	 * @param fromEDF true if the partition came from an EDF (same index)
	 * @return the partition names in that order
	 */
	public static List<String> sortByFairShare(ArrayList<String> lpars, ArrayList<Double> fairShare, ArrayList<Boolean> fromEDF) {
		List<Integer> idx = new ArrayList<Integer>(lpars.size());
		for (int i = 0; i < lpars.size(); i++)
			idx.add(i);
		idx.sort(Comparator.comparing((Integer i) -> !fromEDF.get(i))
				.thenComparing((Integer i) -> -fairShare.get(i)));
		List<String> rtn = new ArrayList<String>(lpars.size());
		for (int i : idx)
			rtn.add(lpars.get(i));
		return rtn;
	}
}
