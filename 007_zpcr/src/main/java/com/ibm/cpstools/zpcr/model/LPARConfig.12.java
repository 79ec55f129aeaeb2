package com.ibm.cpstools.zpcr.model;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;

public class LPARConfig implements PropertyChangeListener {
	
	/**
	 * Partition types used throughout: 0 is general purpose, 1 IFL, 2 ICF, 3 zAAP and 4 zIIP,
	 * matching the type tests in the methods below.
	 */
	private ArrayList<LPARDetail> lpars = new ArrayList<LPARDetail>();
	
	private int						sharedTraditionalCPsAvailable;
	private int						sharedZAAPCPsAvailable;
	private int						sharedZIIPCPsAvailable;
	private int						sharedIFLCPsAvailable;
	private int						sharedICFCPsAvailable;
	private float 					percentCapacityNotUsed[];
	private float 					poolCapacity[];
	private float 					poolUtilization[];
	private boolean					unreasonableLCPRCPRatio;

	private boolean 				configurationChanged;
	private boolean 				rollbackConfigurationChanged;
	
	private ImageIcon				configurationICON;

	
	/**
	 * Excludes each included general purpose partition that has any associated IFL, ICF, zAAP or
	 * zIIP partition, and excludes those associated partitions with it. The result is always
	 * false.
	 */
	protected boolean uncheckUnsupportedZVMPartitions () {
		boolean rc = false;
		
		for (LPARDetail lpDetail : lpars) {
			switch (lpDetail.getPartitionType()) {
				case 0: // General Purpose Partition types:
					if (lpDetail.includeInStudy()) {
						if (lpDetail.associatedIFLPartitionPresent() || 
							lpDetail.associatedICFPartitionPresent() ||
							lpDetail.associatedZAAPPartitionPresent() ||
							lpDetail.associatedZIIPPartitionPresent()) {
							lpDetail.setIncludeInStudy(false);
							if (lpDetail.associatedIFLPartitionPresent()) {
								LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();
								iflPartition.setIncludeInStudy(false);
							}
							if (lpDetail.associatedICFPartitionPresent()) {
								LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();
								icfPartition.setIncludeInStudy(false);
							}
							if (lpDetail.associatedZAAPPartitionPresent()) {
								LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
								zaapPartition.setIncludeInStudy(false);
							}
							if (lpDetail.associatedZIIPPartitionPresent()) {
								LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
								ziipPartition.setIncludeInStudy(false);
							}
						}	
					}
					break;
				default:
					break;

			}	
		}		

		return rc;
	}

	
	/**
	 * Keeps surviving partitions in their original order and stops listening to each deleted one.
	 * The list object itself is kept, so existing references to it stay valid.
	 */
	public void removeDeletedPartitions () {
		ArrayList<LPARDetail> newLPARs = new ArrayList<LPARDetail>(lpars.size());
		for (LPARDetail lpDetail: lpars) {
			if (!lpDetail.isDeleted()) {
				newLPARs.add(lpDetail);
			} else {
				deletePropertyChangeListener(lpDetail);
			}
		}
		
		lpars.clear();
		lpars.addAll(newLPARs);
		lpars.trimToSize();
	}
		
	
	/**
	 * Each entry of poolSelections is a partition type code. A code other than 0, 1, 3 or 4 is
	 * counted against the shared ICF CPs.
	 */
	protected void optimizeLCPs (Integer[] poolSelections) {
		// Saves the current changed flag so rollbackChanges can restore it if this change set is
		// dropped.
		setRollbackConfigurationChanged(configurationChanged);

		for (int i = 0; i < poolSelections.length; i++) {
			int partitionType = poolSelections[i];
			
			int shrRCPs = (partitionType == 0) ? sharedTraditionalCPsAvailable : 
						  (partitionType == 3) ? sharedZAAPCPsAvailable :  
						  (partitionType == 4) ? sharedZIIPCPsAvailable :  
						  (partitionType == 1) ? sharedIFLCPsAvailable : sharedICFCPsAvailable;

			// A pool with no shared CPs is skipped. Dedicated ("DED") and excluded partitions are
			// never changed.
			if (shrRCPs > 0) {
				for (LPARDetail lpDetail : lpars) {
					if (lpDetail.getPartitionType() == partitionType) {
						if (!lpDetail.getLPMode().equals("DED") && lpDetail.includeInStudy()) {
							lpDetail.applyOptimalLCPs();
						}
					}
				}			
			}
		}
		
		updateConfiguration();
		updateTotals();
	}
	
	
	public void applyUnparkedLCPs () {
		setRollbackConfigurationChanged(configurationChanged);

		for (LPARDetail lpDetail : lpars) {
				if (lpDetail.includeInStudy()) {
					lpDetail.applyUnparkedLCPs();
				}
		}	

		updateConfiguration();
		updateTotals();
	}
	
	
	public void applyModerateLCPs () {
		setRollbackConfigurationChanged(configurationChanged);

		for (LPARDetail lpDetail : lpars) {
				if (lpDetail.includeInStudy()) {
					lpDetail.applyModerateLCPs();
				}
		}	

		updateConfiguration();
		updateTotals();
	}
	
	
	public void applyOptimalLCPs () {
		setRollbackConfigurationChanged(configurationChanged);

		for (LPARDetail lpDetail : lpars) {
				if (lpDetail.includeInStudy()) {
					lpDetail.applyOptimalLCPs();
				}
		}	

		updateConfiguration();
		updateTotals();
	}
	

	public void applyMinimalLCPs () {
		setRollbackConfigurationChanged(configurationChanged);

		for (LPARDetail lpDetail : lpars) {
				if (lpDetail.includeInStudy()) {
					lpDetail.applyMinimalLCPs();
				}
		}	

		updateConfiguration();
		updateTotals();
	}
	
	
	public void applyUserLCPs () {
		setRollbackConfigurationChanged(configurationChanged);

		for (LPARDetail lpDetail : lpars) {
				if (lpDetail.includeInStudy()) {
					lpDetail.applyUserLCPs();
				}
		}	

		updateConfiguration();
		updateTotals();
	}
	
	
	/**
	 * After a commit the saved flag is true, so a later rollback still leaves the configuration
	 * marked as changed.
	 */
	public void commitChanges () {
		for (LPARDetail lpDetail : lpars) 
		{
			lpDetail.commitChanges();
		}
		
		setUncommittedChanges(false);
		setRollbackConfigurationChanged(true);
		
		updateConfiguration();
		updateTotals();
	}
	
	
	public void rollbackChanges () {
		for (LPARDetail lpDetail : lpars) 
		{
			lpDetail.rollbackChanges();
		}
		
		setUncommittedChanges(false);
		
		updateConfiguration();
		updateTotals();
		// Restored after the recalculations, so the flag saved before the change set is the final
		// value.
		setConfigurationChanged(rollbackConfigurationChanged);
	}

	
	public void initializeUserLCPs () {
		for (LPARDetail lpDetail : lpars) {
			lpDetail.initializeUserLCP();
		}
	}
	
	
	public void initializeMigratePartitionFields () {
		for (LPARDetail lpDetail : lpars) {
			lpDetail.populateMigrateCapacityFields(configurationICON);
		}
	}
	
	
	/**
	 * poolType indexes the array directly; a value outside it throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public float getPoolCapacity (int poolType) {
		return poolCapacity[poolType];
	}
	
	
	public float getPoolUtilization (int poolType) {
		return poolUtilization[poolType];
	}
	
	
	protected boolean anyOptimizedLCPs () {
		boolean rc = false;
		
		for (LPARDetail partition : lpars) {
			if (partition.optimizedLCPs()) {
				rc = true;
				break;
			}
		};
		
		return rc;
	}
	
	
	/**
	 * zAAP and zIIP children share one map keyed by parent key, so a later child with the same key
	 * replaces an earlier one. The first parent whose key finds no child is marked corrupted, and
	 * the loop stops there, leaving later parents unlinked. Returns true on that failure.
	 */
	public boolean updateZAAPZIIPPartitionDetail () {
		Map<Integer, LPARDetail> specialityEnginePartitions = new HashMap<Integer, LPARDetail>();
		boolean rc = false;

		for (LPARDetail partition: lpars) {
			if (partition.getPartitionType() == 3 || partition.getPartitionType() == 4) {  // found a speciality engine partition
				int key = partition.getParentKey();
				specialityEnginePartitions.put(key, partition);
			} 
		}
		
		// Update the parent partition with detail from the speciality engine partition
		for (Iterator<LPARDetail> j = lpars.iterator(); j.hasNext();) {
			LPARDetail parent = j.next();

			if (parent.getPartitionType() == 0 && parent.isZAAPKeyValid()) {
				int key = parent.getZAAPKey();
				LPARDetail zaap = specialityEnginePartitions.get(key);
				parent.setZAAPPartition(zaap);
				if (zaap == null) {
					// error loading data
					parent.setCorrupted(true);
					rc = true;
					break;
				} else {
					zaap.setParentPartition(parent);
					parent.setPercentZAAPZIIPOffload(zaap.percentZAAPOffload(), zaap.getPartitionType());
				}
			}

			if (parent.getPartitionType() == 0 && parent.isZIIPKeyValid()) {
				int key = parent.getZIIPKey();
				LPARDetail ziip = specialityEnginePartitions.get(key);
				parent.setZIIPPartition(ziip);
				if (ziip == null) {
					// error loading data
					parent.setCorrupted(true);
					rc = true;
					break;
				} else {
					ziip.setParentPartition(parent);
					parent.setPercentZAAPZIIPOffload(ziip.percentZIIPOffload(), ziip.getPartitionType());
				}
			}
		}

		return rc;
	}
	

	/**
	 * Children with a negative parent key are never linked. A missing child stops the loop and
	 * returns true, without marking the parent corrupted.
	 */
	public boolean updateIFLPartitionDetail () {
		Map<Integer, LPARDetail> iflPartitions = new HashMap<Integer, LPARDetail>();
		boolean rc = false;

		for (LPARDetail partition: lpars) {
			if (partition.getPartitionType() == 1) {  // found a IFL partition
				int key = partition.getParentKey();
				if (key >= 0) iflPartitions.put(key, partition);
			} 
		}
		
		// Update the parent partition with detail from the IFL partition
		for (Iterator<LPARDetail> j = lpars.iterator(); j.hasNext();) {
			LPARDetail parent = j.next();

			if (parent.getPartitionType() == 0 && parent.isIFLKeyValid()) {
				int key = parent.getIFLKey();
				LPARDetail ifl = iflPartitions.get(key);
				parent.setIFLPartition(ifl);
				if (ifl == null) {
					// no IFL partition found for the key
					rc = true;
					break;
				} else {
					ifl.setParentPartition(parent);
				}
			}
		}

		return rc;
	}
	

	public boolean updateICFPartitionDetail () {
		Map<Integer, LPARDetail> icfPartitions = new HashMap<Integer, LPARDetail>();
		boolean rc = false;

		for (LPARDetail partition: lpars) {
			if (partition.getPartitionType() == 2) {  // found a ICF partition
				int key = partition.getParentKey();
				if (key >= 0) icfPartitions.put(key, partition);
			} 
		}
		
		// Update the parent partition with detail from the ICF partition
		for (Iterator<LPARDetail> j = lpars.iterator(); j.hasNext();) {
			LPARDetail parent = j.next();

			if (parent.getPartitionType() == 0 && parent.isICFKeyValid()) {
				int key = parent.getICFKey();
				LPARDetail icf = icfPartitions.get(key);
				parent.setICFPartition(icf);
				if (icf == null) {
					// no ICF partition found for the key
					rc = true;
					break;
				} else {
					icf.setParentPartition(parent);
				}
			}
		}

		return rc;
	}
	

	public void updateZAAPZIIPPartitionsMaxEngines () {
		for (LPARDetail partition : lpars) {
			if (partition.getPartitionType() == 3 || partition.getPartitionType() == 4) {
				SCPDetail scp = partition.getSCP();
				int maxZAAPs = scp.getMaxZAAPsAllowed();
				int maxZIIPs = scp.getMaxZIIPsAllowed();

				// A zAAP or zIIP partition with more LCPs than its SCP allows is excluded;
				// otherwise its current include setting is kept.
				partition.setIncludeInStudyDuringLoad(
						(partition.getPartitionType() == 3 && partition.getNumberOfLCPs() > maxZAAPs) ? false : 
							(partition.getPartitionType() == 4 && partition.getNumberOfLCPs() > maxZIIPs) ? false : partition.includeInStudy());
			}
		}
	}

	/**
	 * offset counts every partition, including the default case, so each stored value is that
	 * partition's index in lpars for the lpars.get calls below. With duplicate names, the last
	 * partition of that type wins.
	 */
	public void updateZAAPZIIPPartitionDetailUsingPartitionName () {
		Map<String, Integer> ziipPartitionNames = new HashMap<String, Integer>();
		Map<String, Integer> zaapPartitionNames = new HashMap<String, Integer>();
		int offset = 0;
		
		for (Iterator<LPARDetail> iterator = lpars.iterator(); iterator.hasNext(); ) {
			LPARDetail partition = iterator.next();
			
			switch (partition.getPartitionType()) {
			case 3:
				zaapPartitionNames.put(partition.getPartitionName(), offset);
				offset++;
				break;
			case 4:
				ziipPartitionNames.put(partition.getPartitionName(), offset);
				offset++;
				break;
				default:
					offset++;
			}
		}
		
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.getPartitionType() == 0) {
				// Only z/OS parents pass their SCP, workload, LP mode and include setting to the
				// matching zAAP or zIIP partition.
				if (lpDetail.getSCPName().startsWith("z/OS")) {
					String partitionName = lpDetail.getPartitionName();
					if (zaapPartitionNames.containsKey(partitionName)) {
						offset = zaapPartitionNames.get(partitionName);
						LPARDetail zaap = lpars.get(offset);
						zaap.setSCP(lpDetail.getSCPName());
						zaap.setWorkload(lpDetail.getWorkload());
						zaap.setLPMode(lpDetail.getLPMode());
						zaap.setIncludeInStudyDuringLoad(lpDetail.includeInStudy());
						// The child's absolute hash code is given to both child and parent as the
						// key that links them.
						zaap.setParentKey(Math.abs(zaap.hashCode()));
						zaap.setParentPartition(lpDetail);
						lpDetail.setAssociatedZAAPPartition(zaap, Math.abs(zaap.hashCode()));
					}
					
					if (ziipPartitionNames.containsKey(partitionName)) {
						offset = ziipPartitionNames.get(partitionName);
						LPARDetail ziip = lpars.get(offset);
						ziip.setSCP(lpDetail.getSCPName());
						ziip.setWorkload(lpDetail.getWorkload());
						ziip.setLPMode(lpDetail.getLPMode());
						ziip.setIncludeInStudyDuringLoad(lpDetail.includeInStudy());
						ziip.setParentKey(Math.abs(ziip.hashCode()));
						ziip.setParentPartition(lpDetail);
						lpDetail.setAssociatedZIIPPartition(ziip, Math.abs(ziip.hashCode()));
					}
				}
			}
		}
	}

	public void associateZAAPZIIPPartitionDetailUsingPartitionName () {
		Map<String, Integer> ziipPartitionNames = new HashMap<String, Integer>();
		Map<String, Integer> zaapPartitionNames = new HashMap<String, Integer>();
		int offset = 0;
		
		for (Iterator<LPARDetail> iterator = lpars.iterator(); iterator.hasNext(); ) {
			LPARDetail partition = iterator.next();
			
			switch (partition.getPartitionType()) {
			case 3:
				zaapPartitionNames.put(partition.getPartitionName(), offset);
				offset++;
				break;
			case 4:
				ziipPartitionNames.put(partition.getPartitionName(), offset);
				offset++;
				break;
				default:
					offset++;
			}
		}
		
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.getPartitionType() == 0) {
				// Unlike the z/OS-only version above, this also links z/VM and not-IPLed parents,
				// and copies no settings to the child.
				if (lpDetail.getSCPName().startsWith("z/OS") || lpDetail.getSCPName().startsWith("z/VM") || lpDetail.getSCPName().startsWith("Not_IPL")) {
					String partitionName = lpDetail.getPartitionName();
					if (zaapPartitionNames.containsKey(partitionName)) {
						offset = zaapPartitionNames.get(partitionName);
						LPARDetail zaap = lpars.get(offset);
						zaap.setParentKey(Math.abs(zaap.hashCode()));
						zaap.setParentPartition(lpDetail);
						lpDetail.setAssociatedZAAPPartition(zaap, Math.abs(zaap.hashCode()));
					}
					
					if (ziipPartitionNames.containsKey(partitionName)) {
						offset = ziipPartitionNames.get(partitionName);
						LPARDetail ziip = lpars.get(offset);
						ziip.setParentKey(Math.abs(ziip.hashCode()));
						ziip.setParentPartition(lpDetail);
						lpDetail.setAssociatedZIIPPartition(ziip, Math.abs(ziip.hashCode()));
					}
				}
			}
		}
	}

	/**
	 * Same index scheme as above: offset grows for every partition, so the stored value is the IFL
	 * partition's index in lpars.
	 */
	public void associateZVMIFLPartitionDetailUsingPartitionName () {
		Map<String, Integer> iflPartitionNames = new HashMap<String, Integer>();
		int offset = 0;
		
		for (Iterator<LPARDetail> iterator = lpars.iterator(); iterator.hasNext(); ) {
			LPARDetail partition = iterator.next();
			
			switch (partition.getPartitionType()) {
			case 1:
				iflPartitionNames.put(partition.getPartitionName(), offset);
				offset++;
				break;
				default:
					offset++;
			}
		}
		
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.getPartitionType() == 0) {
				if (lpDetail.getSCPName().startsWith("z/VM") || lpDetail.getSCPName().startsWith("Not_IPL")) {
					String partitionName = lpDetail.getPartitionName();
					if (iflPartitionNames.containsKey(partitionName)) {
						offset = iflPartitionNames.get(partitionName);
						LPARDetail ifl = lpars.get(offset);
						ifl.setParentKey(Math.abs(ifl.hashCode()));
						ifl.setParentPartition(lpDetail);
						lpDetail.setAssociatedIFLPartition(ifl, Math.abs(ifl.hashCode()));
					}
				}
			}
		}
	}

	/**
	 * Same index scheme as above, for ICF partitions.
	 */
	public void associateZVMICFPartitionDetailUsingPartitionName () {
		Map<String, Integer> icfPartitionNames = new HashMap<String, Integer>();
		int offset = 0;
		
		for (Iterator<LPARDetail> iterator = lpars.iterator(); iterator.hasNext(); ) {
			LPARDetail partition = iterator.next();
			
			switch (partition.getPartitionType()) {
			case 2:
				icfPartitionNames.put(partition.getPartitionName(), offset);
				offset++;
				break;
				default:
					offset++;
			}
		}
		
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.getPartitionType() == 0) {
				if (lpDetail.getSCPName().startsWith("z/VM") || lpDetail.getSCPName().startsWith("Not_IPL")) {
					String partitionName = lpDetail.getPartitionName();
					if (icfPartitionNames.containsKey(partitionName)) {
						offset = icfPartitionNames.get(partitionName);
						LPARDetail icf = lpars.get(offset);
						icf.setParentKey(Math.abs(icf.hashCode()));
						icf.setParentPartition(lpDetail);
						lpDetail.setAssociatedICFPartition(icf, Math.abs(icf.hashCode()));
					}
				}
			}
		}
	}

	
	/**
	 * Plain text when clipboard is true, HTML otherwise. Each section gets a break only when text
	 * is already present, so the first line has none.
	 */
	protected StringBuffer displaySummaryConfigurationErrors (boolean clipboard) {
		StringBuffer str = new StringBuffer(100);
		String header = clipboard ? " " : "<html>";
		String noteFont = clipboard ? " " : "<font color=green>";
		String warningFont = clipboard ? " " : "<font color=blue>";
		String breakCharacter = clipboard ? "\n" : "<br>";
		String blankSpace = clipboard ? " " : "&#8195";
		String nullCharacter = clipboard ? " " : "";

		StringBuffer stre = checkForGeneralPurposeErrors(clipboard, true);
		str.append((stre.length() > 0) ? stre.toString() : "");
		stre = checkForZAAPErrors(clipboard, true);
		str.append((str.length() > 0 && stre.length() > 0) ? breakCharacter + stre.toString() : stre.length() > 0 ? stre.toString() : nullCharacter);
		stre = checkForZIIPErrors(clipboard, true);
		str.append((str.length() > 0 && stre.length() > 0) ? breakCharacter + stre.toString() : stre.length() > 0 ? stre.toString() : nullCharacter);
		stre = checkForIFLErrors(clipboard, true);
		str.append((str.length() > 0 && stre.length() > 0) ? breakCharacter + stre.toString() : stre.length() > 0 ? stre.toString() : nullCharacter);
		stre = checkForICFErrors(clipboard, true);
		str.append((str.length() > 0 && stre.length() > 0) ? breakCharacter + stre.toString() : stre.length() > 0 ? stre.toString() : nullCharacter);
		// Unused capacity above 0.00005 percent is reported. "pt" becomes the pool name and "p1"
		// the value, to two decimals.
		if (percentCapacityNotUsed[0] > 0.00005f) {
			String msg = PCRDefaults.lparErrors[8].replaceAll("pt", "GP");
			msg = msg.replaceAll("p1", CPercent.toString(percentCapacityNotUsed[0], 2));
			str.append((str.length() > 0) ? breakCharacter + warningFont + blankSpace + msg : header + warningFont + blankSpace + msg);
		}
		if (percentCapacityNotUsed[1] > 0.00005f) {
			String msg = PCRDefaults.lparErrors[8].replaceAll("pt", "zAAP/IFL/ICFGP");
			msg = msg.replaceAll("p1", CPercent.toString(percentCapacityNotUsed[1], 2));
			str.append((str.length() > 0) ? breakCharacter + warningFont + blankSpace + msg : header + warningFont + blankSpace + msg);
		}
		// "n1" becomes the number of excluded partitions; for example, 10 defined and 7 included
		// gives 3.
		if (getIncludedPartitions() < getPartitionsDefined()) {
			str.append((str.length() > 0) ? breakCharacter + noteFont + blankSpace : header + noteFont + blankSpace);
			str.append(PCRDefaults.lparErrors[6].replaceAll("n1", Integer.toString(getPartitionsDefined() - getIncludedPartitions())));
		}
		
		return str;	
	}
	
	
	public StringBuffer displayConfigurationErrors (boolean clipboard) {
		 // Reset on every call, before the pool checks run.
		 unreasonableLCPRCPRatio = false;

		StringBuffer str = checkIndividualPoolErrors(clipboard); 
		
		return str;
	}
}
