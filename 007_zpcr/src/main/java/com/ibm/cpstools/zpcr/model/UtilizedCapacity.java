package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CPercent;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class encapsulates the logic used to build a collection of partition data
 * for the purposes of generating utilized capacity reports.  The list of partitions
 * is dependent on a flag that controls whether zAAPs, zIIPs, IFLs and ICFs are listed
 * separately or along with their GP partitions.
 */
public class UtilizedCapacity {
	static String copyright() {return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";}
	private LPARConfig lpConfig;
	private LPARHostDetail lpHost;
	
	private ArrayList <LPARDetail> partitions = new ArrayList<LPARDetail>();
	private ArrayList <LPARDetail> associatedZAAPPartitions = new ArrayList<LPARDetail>();
	private ArrayList <LPARDetail> associatedZIIPPartitions = new ArrayList<LPARDetail>();
	private ArrayList <LPARDetail> associatedIFLPartitions = new ArrayList<LPARDetail>();
	private ArrayList <LPARDetail> associatedICFPartitions = new ArrayList<LPARDetail>();

	
	/**
	 * Creates the list of partitions that should be in the utilized capacity report.  The
	 * partitions are either grouped by pool type (GP, zAAP, zIIP, IFL, ICF) or listed with
	 * their associated GP partitions, depending on the configuration setting.
	 * @param lpConfig
	 */
	public UtilizedCapacity(LPARConfig lpConfig) {
		this.lpConfig		= lpConfig;
		this.lpHost			= lpConfig.lpHost();
		// Each builder clears all five lists and refills them, so the flag chosen here fixes both
		// the row order and how partition numbers are assigned.
		if (lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs()){
			buildGPZAAPZIIPIFLICFTogether();
		} else {
			buildPartitionDataByPool();
		}
	}
	/**
	 * Return the total number of partitions in the collection
	 * @return the number of partitions in the collection
	 */
	public int	numberOfPartitions() {return partitions.size();}
	
	/**
	 * Return the partition specified by the row number.
	 * @param row
	 * @return the indicated LPAR
	 */
	public LPARDetail getPartition(int	row) {return partitions.get(row);}
	/**
	 * This method returns a partition's weight as a percent of its pool
	 * @param lpDetail
	 * @return weight as a percent of partition's pool
	 */
	public String partitionWeight(LPARDetail lpDetail) {
		// A pool type outside the five handled cases gets a total weight of 0.
		int totalWeight = individualPoolPartitionWeight(lpDetail);
		// A negative share weight prints as a single space instead of a percent. For example, a
		// share weight of 30 in a pool whose weights total 120 gives 0.25, which is formatted with
		// 2 decimal places.
		return lpDetail.getShareWeight() < 0 ? " " : CPercent.toString(((float)lpDetail.getShareWeight()/(float)totalWeight), 2) +  " ";
	}
	/**
	 * This method returns a partition's weight-based capacity
	 * @param lpDetail
	 * @return weight-based capacity
	 */
	public String weightBasedCapacity(LPARDetail lpDetail) {
		// The trailing spaces pad the report column; the CSV variant below has no padding and no
		// thousands separators.
		return CFloat.toString(lpDetail.getMinCapacity(), this.lpHost.itrrDecimalPlaces()) + "  ";
	}
	/**
	 * This method returns a partition's weight-based capacity for CSV files
	 * @param lpDetail
	 * @return weight-based capacity in CSV format
	 */
	public String weightBasedCapacityCSV(LPARDetail lpDetail) {
		return CFloat.toStringNoThou(lpDetail.getMinCapacity(), this.lpHost.itrrDecimalPlaces());
	}
	/**
	 * This method returns the configured capacity (in units of CPs) for the
	 * partition's pool.
	 * @param lpDetail
	 * @return the configured capacity for the partition's pool
	 */
	public String poolCapacity(LPARDetail lpDetail) {
		float poolCapacity = this.lpConfig.getPoolCapacity(lpDetail.getPartitionType());
		return CFloat.toString(poolCapacity, this.lpHost.itrrDecimalPlaces()) + " ";
	}
	
	public String poolCapacityCSV(LPARDetail lpDetail) {
		float poolCapacity = this.lpConfig.getPoolCapacity(lpDetail.getPartitionType());
		return CFloat.toStringNoThou(poolCapacity, this.lpHost.itrrDecimalPlaces());
	}
	
	/**
	 * This method returns a partition's utilization as a percent, or an empty
	 * string if no utilization is available.
	 * @param lpDetail
	 * @return the utilization or an empty string
	 */
	public String utilization(LPARDetail lpDetail) {
		// A negative utilization means none is available. The same check blanks the utilized
		// capacity, its CSV form and the ratio.
		return lpDetail.utilization() < 0 ? "" :  CPercent.toString(lpDetail.utilization(), 2) + " ";
	}
	/**
	 * This method returns a partition's utilized capacity, or an empty string
	 * if no utilization is available.
	 * @param lpDetail
	 * @return the utilized capacity or an empty string
	 */
	public String utilizedCapacity(LPARDetail lpDetail) {
		return lpDetail.utilization() < 0 ? "" :  CFloat.toString(lpDetail.getUtilizedCapacity(), this.lpHost.itrrDecimalPlaces()) + " ";
	}
	/**
	 * This method returns a partition's utilized capacity for inclusion in a
	 * CSV file, or an empty string if no utilization is available.
	 * @param lpDetail
	 * @return the utilized capacity or an empty string
	 */
	public String utilizedCapacityCSV(LPARDetail lpDetail) {
		return lpDetail.utilization() < 0 ? "" :  CFloat.toStringNoThou(lpDetail.getUtilizedCapacity(), this.lpHost.itrrDecimalPlaces());
	}
	/**
	 * This method returns a partition's ratio of utilized capacity to
	 * weight-based capacity, or an empty string if no utilization is available.
	 * @param lpDetail
	 * @return the ratio or an empty string
	 */
	public String ratio(LPARDetail lpDetail) {
		float utilizedCapacity = lpDetail.getUtilizedCapacity();
		// Utilized capacity over weight-based capacity, shown to 3 places; for example, 3.0 / 2.0
		// prints as 1.500.
		return lpDetail.utilization() < 0 ? "" :  CFloat.toString(utilizedCapacity / lpDetail.getMinCapacity(), 3) + " ";
	}
	/**
	 * Returns the total partition weight of the pool the given partition belongs to.
	 * @param lpDetail
	 * @return total the partition weight
	 */
	private int individualPoolPartitionWeight(LPARDetail lpDetail){
		int totalWeight = 0;
		
		switch (lpDetail.getPartitionType()){
		case LPARDetail.GENERAL_PURPOSE:
			totalWeight = this.lpConfig.getTradWeights(); 
			break;
		case LPARDetail.IFL:
			totalWeight = this.lpConfig.getIFLWeights();
			break;
		case LPARDetail.ICF:
			totalWeight = this.lpConfig.getICFWeights();
			break;
		case LPARDetail.ZAAP:
			totalWeight = this.lpConfig.getZAAPWeights() ;
			break;
		case LPARDetail.ZIIP:
			totalWeight = this.lpConfig.getZIIPWeights() ;
			break;
		// Unrecognized partition types fall through with a total weight of 0.
		default:
			break;
		}
		return totalWeight;
	}
	/**
	 * This method builds the partition list used to generate the utilized capacity report. It builds
	 * the list when zAAP, zIIP and IFL partitions are considered as and listed separately form partitions
	 * running on the GP pool.
	 */
	private void buildPartitionDataByPool(){
		// Start from empty lists so that rebuilding replaces the previous contents instead of
		// appending to them.
		partitions.clear();	
		associatedZAAPPartitions.clear();
		associatedZIIPPartitions.clear();
		associatedIFLPartitions.clear();
		associatedICFPartitions.clear();
		
		// The build order fixes the report order: GP, zAAP, zIIP, IFL, then ICF. GPs go first so
		// every parent has its number before a dependent copies it.
		buildGPPartitionData();		
		buildZAAPPartitionData();	
		buildZIIPPartitionData();
		buildIFLPartitionData();	
		buildICFPartitionData();
		
		// Numbering must run after every builder, because it walks the finished list in order.
		setPartitionNumbersByPool();
		
	}
	/**
	 * Adds the traditional/GP partitions that are included in the study.
	 */
	private void buildGPPartitionData(){
		ArrayList <LPARDetail> traditionalPartitions = this.lpConfig.getPartitions();
		Iterator <LPARDetail> i = traditionalPartitions.iterator();
		while (i.hasNext()){
			LPARDetail lpDetail = i.next();
			if (lpDetail.getPartitionType() == LPARDetail.GENERAL_PURPOSE && !lpDetail.isDeleted() && lpDetail.includeInStudy()){
				partitions.add(lpDetail);
			}
		}
	}
	/**
	 * Adds the zAAP partitions that should appear in the report.
	 */
	private void buildZAAPPartitionData(){
		// Uses the associated list when it has entries; otherwise it scans every configured
		// partition for zAAPs.
		ArrayList <LPARDetail> zaapPartitions = associatedZAAPPartitions.size() > 0 ? 
				associatedZAAPPartitions : this.lpConfig.getPartitions() ;
		Iterator <LPARDetail> i = zaapPartitions.iterator();
		while (i.hasNext()){
			LPARDetail lpDetail = i.next();
			if (lpDetail.getPartitionType() == LPARDetail.ZAAP && !lpDetail.isDeleted() && lpDetail.includeInStudy()){
					partitions.add(lpDetail);
			}
		}
	}
	/**
	 * Adds the zIIP partitions that should appear in the report.
	 */
	private void buildZIIPPartitionData(){
		// Uses the associated list when it has entries; otherwise it scans every configured
		// partition for zIIPs.
		ArrayList <LPARDetail> ziipPartitions = associatedZIIPPartitions.size() > 0 ? 
				associatedZIIPPartitions : this.lpConfig.getPartitions() ;
		Iterator <LPARDetail> i =  ziipPartitions.iterator();
		while (i.hasNext()){
			LPARDetail lpDetail = i.next();
			if (lpDetail.getPartitionType() == LPARDetail.ZIIP && !lpDetail.isDeleted() && lpDetail.includeInStudy()){
				partitions.add(lpDetail);
			} 
		}
	}
	/**
	 * Adds the IFL partitions without a parent partition that should appear in the report.
	 */
	private void buildIFLPartitionData(){			
		ArrayList <LPARDetail> iflPartitions = this.lpConfig.getPartitions();
		Iterator <LPARDetail> i =  iflPartitions.iterator();
		while (i.hasNext()){
			LPARDetail lpDetail = i.next();
			// IFL partitions with a parent are skipped here. In the combined layout they are added
			// right after their GP partition instead.
			if (lpDetail.getPartitionType() == LPARDetail.IFL && !lpDetail.parentPartitionPresent() && !lpDetail.isDeleted() && lpDetail.includeInStudy()){
				partitions.add(lpDetail);
			} 
		}
	}
	/**
	 * Adds the ICF partitions without a parent partition that should appear in the report.
	 */
	private void buildICFPartitionData(){			
		ArrayList <LPARDetail> icfPartitions = this.lpConfig.getPartitions();
		Iterator <LPARDetail> i =  icfPartitions.iterator();
		while (i.hasNext()){
			LPARDetail lpDetail = i.next();
			// ICF partitions with a parent are skipped here. In the combined layout they are added
			// right after their GP partition instead.
			if (lpDetail.getPartitionType() == LPARDetail.ICF && !lpDetail.parentPartitionPresent() && !lpDetail.isDeleted() && lpDetail.includeInStudy()){
				partitions.add(lpDetail);
			} 
		}
	}
	/**
	 * This method sets the partition number value to allow dependent CP's to be displayed using a 
	 * consistent format. Dependent zAAP, zIIP, IFL or ICF partitions are given their parent partition number.
	 * 
	 */
	private void setPartitionNumbersByPool() {
		// GPs are numbered from 1 in list order. Standalone partitions are numbered after the GPs,
		// offset by otherPartition. For example, with GPs numbered 1 to 3, partitionNumber is 4,
		// so the first standalone IFL gets 4 and the next one gets 5.
		int partitionNumber = 1;
		int otherPartition = 0;
	
		Iterator <LPARDetail> i = partitions.iterator();
		while (i.hasNext()){
			LPARDetail lpDetail = i.next();
			if (lpDetail.getPartitionType() == LPARDetail.GENERAL_PURPOSE){
				if (lpDetail.includeInStudy()){
					lpDetail.setPartitionNumber(partitionNumber);
					partitionNumber = partitionNumber + 1;
				} else {
					lpDetail.setPartitionNumber(-1);
				}
			
			} else if (lpDetail.getPartitionType() == LPARDetail.ZAAP 
					|| lpDetail.getPartitionType() == LPARDetail.ZIIP
					|| lpDetail.getPartitionType() == LPARDetail.IFL
					|| lpDetail.getPartitionType() == LPARDetail.ICF) {
				// A dependent copies its parent's number, so the parent GP must already have been
				// numbered earlier in this pass. A parent key of -1 means there is no parent.
				if (lpDetail.getParentKey() != -1 && (lpDetail.includeInStudy() || lpDetail.parentPartitionIncludedInStudy())){
					LPARDetail parent = lpDetail.getParentPartition();
					lpDetail.setPartitionNumber(parent.getPartitionNumber());
				} else {
					if (lpDetail.includeInStudy()){
						// Only standalone partitions advance otherPartition; dependents that reuse
						// a parent number do not.
						lpDetail.setPartitionNumber(partitionNumber + otherPartition);
						otherPartition = otherPartition + 1;
					} else {
						lpDetail.setPartitionNumber(-1);
					}
				}
			} else {
				// Any other partition type is numbered the same way as a standalone partition.
				if (lpDetail.includeInStudy()){
					lpDetail.setPartitionNumber(partitionNumber + otherPartition);
					otherPartition = otherPartition + 1;
				} else {
					lpDetail.setPartitionNumber(-1);
				}
			}
		}
	}
	/**
	 * This method builds the partition list used to generate the utilized capacity report. It builds
	 * the list when zAAP, zIIP and IFL partitions are considered as and listed along with partitions 
	 * running on the GP pool.
	 */
	private void buildGPZAAPZIIPIFLICFTogether(){
		partitions.clear();	
		associatedZAAPPartitions.clear();
		associatedZIIPPartitions.clear();
		associatedIFLPartitions.clear();
		associatedICFPartitions.clear();
		
		buildGPZAAPZIIPIFLICFPartitionData();

		// IFL and ICF partitions without a parent come after all GP groups. zAAP and zIIP
		// partitions are listed only through their GP partition in this layout.
		buildIFLPartitionData();	
		buildICFPartitionData();
		setPartitionNumbers();
		
	}
	/**
	 * Creates the partition data for when zAAPs, zIIPs, IFLs and ICFs are displayed along with
	 * their GP partitions.  Each associated partition included in the study is added right
	 * after its GP partition.
	 */
	private void buildGPZAAPZIIPIFLICFPartitionData(){
		ArrayList <LPARDetail> traditionalPartitions = this.lpConfig.getPartitions();
		Iterator <LPARDetail> i = traditionalPartitions.iterator();
		while (i.hasNext()){
			LPARDetail lpDetail = i.next();
			// Each GP included in the study is followed by its zAAP, zIIP, IFL and ICF partitions,
			// always in that order.
			if (lpDetail.getPartitionType() == LPARDetail.GENERAL_PURPOSE && !lpDetail.isDeleted() && lpDetail.includeInStudy()){
				partitions.add(lpDetail);
				LPARDetail zaapPartition;
				if (lpDetail.associatedZAAPPartitionIncludedInStudy()) {
					zaapPartition = lpDetail.getAssociatedZAAPPartition();
				    partitions.add(zaapPartition);
				}
				LPARDetail ziipPartition;
				if (lpDetail.associatedZIIPPartitionIncludedInStudy()) {
					ziipPartition = lpDetail.getAssociatedZIIPPartition();
				    partitions.add(ziipPartition);
				}
				LPARDetail iflPartition;
				if (lpDetail.associatedIFLPartitionIncludedInStudy()) {
					iflPartition = lpDetail.getAssociatedIFLPartition();
					partitions.add(iflPartition);
				}
				LPARDetail icfPartition;
				if (lpDetail.associatedICFPartitionIncludedInStudy()) {
					icfPartition = lpDetail.getAssociatedICFPartition();
					partitions.add(icfPartition);
				}
			}
		}
	}
	/**
	 * This method sets the partition number value so dependent CP's can be displayed using a 
	 * consistent format. Dependent zAAP, zIIP, IFL or ICF partitions are given the dummy partition number -1
	 * so that they are not counted as distinct partitions.
	 * 
	 */
	private void setPartitionNumbers() {
		int partitionNumber = 1;
		int otherPartition = 0;
	
		Iterator <LPARDetail> i = partitions.iterator();
		while (i.hasNext()){
			LPARDetail lpDetail = i.next();
			if (lpDetail.getPartitionType() == LPARDetail.GENERAL_PURPOSE){
				if (lpDetail.includeInStudy()){
					lpDetail.setPartitionNumber(partitionNumber);
					partitionNumber = partitionNumber + 1;
				} else {
					lpDetail.setPartitionNumber(-1);
				}
			
			} else if (lpDetail.getPartitionType() == LPARDetail.ZAAP 
					|| lpDetail.getPartitionType() == LPARDetail.ZIIP
					|| lpDetail.getPartitionType() == LPARDetail.IFL
					|| lpDetail.getPartitionType() == LPARDetail.ICF) {
				if (lpDetail.getParentKey() != -1 && (lpDetail.includeInStudy() || lpDetail.parentPartitionIncludedInStudy())){
					// In the combined layout, dependents get -1 so they do not take up a distinct
					// partition number. They show up only on their GP partition's rows.
					lpDetail.setPartitionNumber(-1);
				} else {
					if (lpDetail.includeInStudy()){
						lpDetail.setPartitionNumber(partitionNumber + otherPartition);
						otherPartition = otherPartition + 1;
					} else {
						lpDetail.setPartitionNumber(-1);
					}
				}
			} else {
				if (lpDetail.includeInStudy()){
					lpDetail.setPartitionNumber(partitionNumber + otherPartition);
					otherPartition = otherPartition + 1;
				} else {
					lpDetail.setPartitionNumber(-1);
				}
			}
		}
	}
}
