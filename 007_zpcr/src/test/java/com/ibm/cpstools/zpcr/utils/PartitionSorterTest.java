/*
 * Builds one configuration of six partitions, in which each of two general-purpose partitions is
 * linked to its own zIIP partition. It checks both orders the sorter produces and that the input
 * list is left alone.
 */
package com.ibm.cpstools.zpcr.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ibm.cpstools.zpcr.model.LPARDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PartitionSorterTest {

	private static LPARDetail partition(int type) {
		LPARDetail lpDetail = new LPARDetail();
		lpDetail.setPartitionType(type);
		return lpDetail;
	}

	@Test
	public void ordersByPoolOrByPartitionAndResortsTheSameList() {
		LPARDetail ifl = partition(LPARDetail.IFL);
		LPARDetail gp1 = partition(LPARDetail.GENERAL_PURPOSE);
		LPARDetail ziip1 = partition(LPARDetail.ZIIP);
		LPARDetail gp2 = partition(LPARDetail.GENERAL_PURPOSE);
		LPARDetail icf = partition(LPARDetail.ICF);
		LPARDetail ziip2 = partition(LPARDetail.ZIIP);
		// Each general-purpose partition gets both a zIIP key and the zIIP partition itself.
		gp1.setZIIPKey(901);
		gp1.setZIIPPartition(ziip1);
		gp2.setZIIPKey(902);
		gp2.setZIIPPartition(ziip2);
		// The configuration is a mutable copy, so the final assertion can show that sorting never
		// reordered it.
		ArrayList<LPARDetail> configuration = new ArrayList<>(Arrays.asList(ifl, gp1, ziip1, gp2, icf, ziip2));

		PartitionSorter sorter = new PartitionSorter(configuration, false);
		List<LPARDetail> shown = sorter.getPartitions();
		// pools GP, zAAP, zIIP, IFL, ICF; the configuration's order within a pool
		assertEquals(Arrays.asList(gp1, gp2, ziip1, ziip2, ifl, icf), shown);

		sorter.setByPartition(true);
		sorter.reSort();
		// each GP followed by its zIIP; partitions without a GP parent after them
		assertSame(shown, sorter.getPartitions());
		assertEquals(Arrays.asList(gp1, ziip1, gp2, ziip2, ifl, icf), shown);
		// The configuration keeps its original order, so the sorter reorders only its own list.
		assertEquals(Arrays.asList(ifl, gp1, ziip1, gp2, icf, ziip2), configuration);
	}
}
