package com.ibm.cpstools.zpcr.utils;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.LPARDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders the partitions of a configuration for display: by pool (GP, zAAP, zIIP, IFL, ICF), or
 * by partition, where each GP partition is followed by its associated zAAP, zIIP, IFL and ICF
 * partitions. Within a pool the configuration's order is kept; partitions without a place (e.g.
 * an IFL without a GP partition) follow in that order.
 */
public class PartitionSorter
{
	/** Pool types in display order: GP 0, zAAP 3, zIIP 4, IFL 1, ICF 2 */
	private static final int[] POOL_ORDER = {0, 3, 4, 1, 2};

	private final List<LPARDetail> source;
	private boolean byPartition;
	/** The same list is re-sorted in place, so holders of it see each new order. */
	private final ArrayList<LPARDetail> partitions = new ArrayList<LPARDetail>();

	static String copyright()
	{
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

	/**
	 * @param partitions the partitions of the configuration (not changed)
	 * @param byPartition true lists associated partitions after their GP partition
	 */
	public PartitionSorter(ArrayList<LPARDetail> partitions, boolean byPartition)
	{
		this.source = partitions;
		this.byPartition = byPartition;
		reSort();
	}

	public ArrayList<LPARDetail> getPartitions()
	{
		return partitions;
	}

	public void setByPartition(boolean byPartition)
	{
		this.byPartition = byPartition;
	}

	/**
	 * Sorts the configuration's partitions again, e.g. after setByPartition.
	 */
	public void reSort()
	{
		ArrayList<LPARDetail> sorted = new ArrayList<LPARDetail>(source.size());
		if (byPartition)
		{
			for (LPARDetail lpDetail : source)
			{
				if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE)
				{
					sorted.add(lpDetail);
					addAssociated(sorted, lpDetail.associatedZAAPPartitionPresent() ? lpDetail.getAssociatedZAAPPartition() : null);
					addAssociated(sorted, lpDetail.associatedZIIPPartitionPresent() ? lpDetail.getAssociatedZIIPPartition() : null);
					addAssociated(sorted, lpDetail.associatedIFLPartitionPresent() ? lpDetail.getAssociatedIFLPartition() : null);
					addAssociated(sorted, lpDetail.associatedICFPartitionPresent() ? lpDetail.getAssociatedICFPartition() : null);
				}
			}
			for (LPARDetail lpDetail : source)
			{
				if (!sorted.contains(lpDetail))
				{
					sorted.add(lpDetail);
				}
			}
		}
		else
		{
			for (int type : POOL_ORDER)
			{
				for (LPARDetail lpDetail : source)
				{
					if (lpDetail.getPartitionType() == type)
					{
						sorted.add(lpDetail);
					}
				}
			}
			for (LPARDetail lpDetail : source)
			{
				if (!sorted.contains(lpDetail))
				{
					sorted.add(lpDetail);
				}
			}
		}
		partitions.clear();
		partitions.addAll(sorted);
	}

	/**
	 * Adds an associated partition that belongs to the configuration and is not listed yet.
	 */
	private void addAssociated(ArrayList<LPARDetail> sorted, LPARDetail associated)
	{
		if (associated != null && source.contains(associated) && !sorted.contains(associated))
		{
			sorted.add(associated);
		}
	}
}
