package com.ibm.cpstools.zpcr.edf;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.SCPDetail;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The <code>EDFLPARConfig</code> class stores and manages the configuration
 * information retrieved from an RMF Enhanced Data file and SMF records. It keeps
 * the partition and host detail of each interval in maps indexed by the CECID + the
 * interval start date + time + length, and loads a selected interval into the
 * LPARConfig. Various methods are provided to assist the process of loading
 * intervals from the EDF.
 */
public class EDFLPARConfig {
	
	// hold main data structures
	private Study study;
	private LPARConfig lpConfig;
	private LPARHostDetail lpHost;
	
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Corp. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	/**
	 * The TreeMap keeps interval keys in string order, so iteration and counts follow key order.
	 * Host data is in an unordered HashMap.
	 */
	private Map<String, ArrayList<EDFLPARDetail>> edfIntervalPartitionData = new TreeMap<String, ArrayList<EDFLPARDetail>>();
	/**
	 * This holds the host detail most recently stored or loaded, not necessarily the one for the
	 * interval being processed.
	 */
	private EDFLPARHostDetail lh;
	private Map<String, EDFLPARHostDetail> edfIntervalHostData = new HashMap<String, EDFLPARHostDetail>();
	
	/**
	 * This maps each interval key to the SYSIDs with CPU MF data. A key is present only while its
	 * set is non-empty.
	 */
	private Map<String, Set<String>> cpumfDataPresent = new HashMap<String, Set<String>>();
	/**
	 * This maps each interval key to the LPAR names with boost data. Keys are added but never
	 * removed.
	 */
	private Map<String, Set<String>> boostDataPresent = new HashMap<String, Set<String>>();
	private String defaultSCPName;
	private ArrayList<String> fileNames = new ArrayList<String>();
	private String cecID;
	
	// names of the SMF datasets and CP3K extract used
	private ArrayList<String> smfFileNames = new ArrayList<String>();
	private String cp3kExtractName;
	
	private boolean dasdIODataPresent;
	private boolean somePartitionsNotCopied;
	
	private boolean cp3kVMExtract;
	
	private final String[] messages = {"<font color=blue><b>Click on \"Copy LP\" " +
									   "checkbox to select partitions to be copied to the LPAR configuration</b></font>",
		                               "<font color=green>Note: IRD is determined to " +
		                               "be active for at least one z/OS partition. ",
									   "<font color=green>Note: One or more partitions are inactive. " +
									   "If copied into your study, their \"Include\" boxes will be unchecked. "};
	private int interval;
	private final int INFORMATIONAL = 0;

	private JFrame jf;
	private boolean allowInclusionOfLargePartitions;
	
    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    
	/**
	 * Create an EDFLPARConfig instance.
	 * 
	 * @param study from the zPCR Tool and its main data structures
	 * @param lpConfig the LPARConfig instance that will hold the configuration
	 *        of the copied EDF/SMF intervals
	 * @param jf reference to the zPCR tool's JFrame window object
	 */
	public EDFLPARConfig(Study study, LPARConfig lpConfig, JFrame jf) {
		this.study = study;
		this.lpConfig = lpConfig;
		// This registration lets the LPARConfig receive the "EDFStudy:updateTotals" event fired at
		// the end of buildLPARDetail.
		addPropertyChangeListener(lpConfig);
		this.jf = jf;
	}

	/**
	 * Return host's CECID retrieved from the EDF/SMF records.
	 * 
	 * @return host's CECID
	 */
	public String cecID() {
		return cecID;
	}
	
	/**
	 * Get a list of EDF file names.
	 * 
	 * @return list of EDF file names
	 */
	protected ArrayList<String> edfFileNames() {
		return(fileNames);
	}
	
	/**
	 * Get a list of SMF dataset names.
	 * 
	 * @return list of SMF dataset names.
	 */
	protected ArrayList<String> smfDSNs() {
		return(smfFileNames);
	}
	
	/**
	 * Get the name of the CP3000 VM extract file.
	 * 
	 * @return name of the CP3000 VM extract file
	 */
	protected String cp3kExtract() {
		return (cp3kExtractName);
	}
	
	/**
	 * Method to return how many intervals were read in from the EDF/SMF.
	 * 
	 * @return number of intervals found
	 */
	protected int numberOfIntervals() {
		return edfIntervalPartitionData.size();
	}

	/**
	 * Method to return default z/OS SCP Version.
	 * 
	 * @return default z/OS SCP Version to use
	 */
	protected String defaultSCPName() {
		return(defaultSCPName);
	}
	
	/**
	 * Method to determine if any intervals were read.
	 * 
	 * @return true if any intervals were read, false otherwise
	 */
	protected boolean intervalsLoaded() {
		if (edfIntervalPartitionData.size() > 0) {
			return(true);
		} else {
			return(false);
		}
	}
	
	/**
	 * Get the EDF/SMF Configuration Data by interval.
	 * 
	 * @return the EDF interval partition data
	 */
	protected Map<String, ArrayList<EDFLPARDetail>> getEDFIntervalPartitionData() {
		return(edfIntervalPartitionData);
	}
	
	/**
	 * Method to indicate if DASD I/O activity data was seen.
	 * 
	 * @return true if DASD I/O activity data was seen, false otherwise
	 */
	protected boolean dasdIODataPresent() {
		return(dasdIODataPresent);
	}
	
	/**
	 * Method to indicate if CPU MF data was seen for the selected interval.
	 * 
	 * @param interval - selected interval key
	 * @return true if CPUMF data was seen for the selected interval, false otherwise
	 */
	protected boolean cpumfDataPresent(String interval) {
		return(cpumfDataPresent.containsKey(interval));
	}
	
	/**
	 * Method to indicate if any topology data has changed within an interval, indicating that the 
	 * configuration has changed for a given interval.  The logic checks the change indicators of
	 * each partition shown for the interval.
	 * 
	 * @param interval - the Interval Key
	 * @return true if any topology data has changed within an interval, false otherwise
	 */
	protected boolean topoDataChanged(String interval) {
		List<EDFLPARDetail> intervalD = edfIntervalPartitionData.get(interval);
		// Only the partitions that the copy table would show are checked, not every entry stored
		// for the interval.
		List<EDFLPARDetail> lparsToShow = EDFCopyPartitionsTableModel.buildPartitionData(intervalD);
		for (EDFLPARDetail eld : lparsToShow) {
			List<Integer> topChg = eld.getTopologyChange();
			if (topChg != null) {
				for (Integer val : topChg) {
					if (topChg != null && val > 0) {
						return(true);
					}
				}
			}
		}
		return(false);
	}
	
	/**
	 * This boolean is set to true if the CP3000 VM extract was 
	 * generated from the EDF/RMF.
	 * 
	 * @return  true indicates the input file was comprised
	 * 			 of the CP3000 zVM EDFHOST data, false otherwise
	 */
	protected boolean edfFromCP3KVMExtr() {
		return(cp3kVMExtract);
	}
	
	/**
	 * Method to return reference to the study object.
	 * 
	 * @return either null or a valid reference to the study object
	 */
	protected Study study() {
		return(study);
	}
	
	/**
	 * Method to set the interval number used in the configuration description.
	 * 
	 * @param interval
	 */
	protected void setInterval(int interval) {
		this.interval = interval;
	}
	
	/**
	 * Method to determine if any physical partition data exists for a given
	 * interval.
	 * 
	 * @param interval - the Interval Key
	 * @return true if any physical partition data exists for the given interval,
	 * 		   false otherwise
	 */
	protected boolean anyPhysicalParitionData(String interval) {
		// The interval must have been stored, because an unknown key yields null from the map.
		ArrayList<EDFLPARDetail> physicalPartitions = getPartitions(interval);
		boolean rc = false;
		for (EDFLPARDetail lpDetail : physicalPartitions) {
			if (lpDetail.isPhysicalPartition()) {
				rc = true;
				break;
			}
		}
		return(rc);
	}
	
	/**
	 * Method to determine if any boost specification data exists for an interval.
	 * 
	 * @param interval - the Interval Key
	 * @return true if any boost specification data exists for the given interval,
	 * 			false otherwise
	 */
	protected boolean boostDataPresent(String interval) {
		return(boostDataPresent.containsKey(interval));
	}
	
	/**
	 * Method to determine if any boost specification data exists in any interval.
	 * If at least one interval had this data present then return true.
	 * 
	 * @return true if any boost specification data exists in any interval, false
	 * 		   otherwise
	 */
	protected boolean anyBoostDataPresent() {
		return(!boostDataPresent.isEmpty());
	}
	
	/**
	 * Method to determine if any partitions are boosted for a given
	 * interval.
	 * 
	 * @param interval - the Interval Key
	 * @return true if any partitions are boosted for the given interval,
	 * 		   false otherwise
	 */
	protected boolean anyPartitionsBoosted(String interval) {
		ArrayList<EDFLPARDetail> partitions = getPartitions(interval);
		boolean rc = false;
		for (EDFLPARDetail lpDetail : partitions) {
			// Physical partition entries are skipped, and a boost type of 0 counts as not boosted.
			if (!lpDetail.isPhysicalPartition() && lpDetail.boostType() != 0) {
				rc = true;
				break;
			}
		}
		return(rc);
	}
	
    /**
     * Method to return z/VM and z/OS Workload names as found.
     * 
     * @param scpName - SCP name starting with "z/OS" or another SCP (z/VM)
     * @return Object array containing the Workload names
     */
    protected Object[] getWorkloads(String scpName) {
    	// Any name that does not start with "z/OS" gets the z/VM workload categories.
    	SCPDetail scp = scpName.startsWith("z/OS") ? LPSCP.zosSCPDetail() : LPSCP.zvmSCPDetail();
       	String[] primitives = scp.getWorkloadCategories();
    	ArrayList<String> workloads = new ArrayList<String>();
    	for (int i = 0; i < primitives.length; i++) {
    		workloads.add(primitives[i]);
    	}
    	return(workloads.toArray());
    }
	
	/**
	 * Method to indicate if user wishes to allow inclusion of large partitions
	 * 
	 * @return true if the user wishes to allow inclusion of large partitions, false otherwise
	 */
	protected boolean allowInclusionOfLargePartitions() {
		return(allowInclusionOfLargePartitions);
	}
	
	/**
	 * Method to set the user option for allow inclusion of large partitions
	 * 
	 * @param allowInclusionOfLargePartitions - true to allow inclusion of large partitions, false otherwise
	 */
	protected void setAllowInclusionOfLargePartitions(boolean allowInclusionOfLargePartitions) {
		this.allowInclusionOfLargePartitions = allowInclusionOfLargePartitions;
	}
	
	/**
	 * Method to hold on to CECID that might have been found in SMF data.
	 * 
	 * @param cecID - the CECID found in the SMF records
	 */
	public void setCECID(String cecID) {
		this.cecID = cecID;
	}
	
	/**
	 * Method to hold on to the dataset name of the EDFs used.
	 * 
	 * @param fileName - name of the EDF dataset
	 */
	public void addEDFFileName(String fileName) {
		fileNames.add(fileName);
	}
	
	/**
	 * Method to hold on to the dataset name of the SMF datasets used.
	 * 
	 * @param fileName - name of the SMF dataset
	 */
	public void addSMFDSN(String fileName) {
		smfFileNames.add(fileName);
	}
	
	/**
	 * Method to hold on to the name of the CP3K extract file.
	 * 
	 * @param name - name of the CP3K extract file
	 */
	public void setCP3KExtractName(String name) {
		cp3kExtractName = name;
	}
	
	/**
	 * Method to store the EDFLPARHostDetail object and its
	 * related interval key for later use.
	 * 
	 * @param hostDetail - the EDFLPARHostDetail object
	 * @param interval - the interval key for the data found in the object
	 */
	public void setEDFLPARHostDetail(EDFLPARHostDetail hostDetail, String interval) {
		lh = hostDetail;
		edfIntervalHostData.put(interval, hostDetail);
		// Each call replaces lh and the default SCP name, so the host stored last decides the
		// default.
		defaultSCPName = FamilyKeys.defaultzOSSCPVersion(hostDetail.familyKey());
	}
	
	/**
	 * Method to store/modify the default z/OS SCP version name.
	 * 
	 * @param scp - a reference to the z/OS SCP version name
	 */
	protected void setDefaultSCPName(String scp) {
		defaultSCPName = scp;
	}
	
	/**
	 * Method to indicate whether DASD I/O activity data are present in the study.
	 * 
	 * @param present - true if DASD I/O activity data are present, false otherwise
	 */
	protected void setDASDIODataPresent(boolean present) {
		dasdIODataPresent = present;
	}
	
	/**
	 * Method to store the CPU MF data present indicator for the interval key.
	 * 
	 * @param interval - the key to the Interval Map
	 * @param sysid - the sysid with CPU MF data for the key
	 */
	public void setCPUMFDataPresent(String interval, String sysid) {
		// The first SYSID for an interval creates its set, and repeated SYSIDs are ignored by the
		// HashSet.
		if (cpumfDataPresent.containsKey(interval)) {
	       	Set<String> sysids = cpumfDataPresent.get(interval);
			sysids.add(sysid);
		} else {
			Set<String> sysids = new HashSet<String>();
			sysids.add(sysid);
			cpumfDataPresent.put(interval, sysids);
		}
	}
	
	/**
	 * Method to store the boost specification SR boost or capping information for an interval.
	 * 
	 * @param interval - the key to the interval Map
	 * @param  lpar - the LPAR name with boost data for the key
	 */
	public void setBoostDataPresent(String interval, String lpar) {
		if (boostDataPresent.containsKey(interval)) {
	       	Set<String> lpars = boostDataPresent.get(interval);
			lpars.add(lpar);
		} else {
			Set<String> lpars = new HashSet<String>();
			lpars.add(lpar);
			boostDataPresent.put(interval, lpars);
		}
	}

	
	/**
	 * 
	 * The vmextract parameter is true if the CP3000 VM extract was 
	 * generated from the EDF/RMF.
	 * 
	 * @param vmextract true indicates the input file was comprised
	 * 					of the CP3000 zVM EDFHOST data, false otherwise
	 */
	public void setEDFFromCP3KVMExtr(boolean vmextract) {
		cp3kVMExtract = vmextract;
	}
	
	/**
	 * Method to (re)store a configuration of partition information for an 
	 * interval from the provided <code>partitionDetail</code>.  The key used 
	 * to store the configuration is the CECID + the interval start date + time + length.
	 * The active partition count of the host is updated and parked CPs are estimated.
	 * 
	 * @param interval - the Interval Key to use in the map
	 * @param partitionDetail - the partition detail information associated with the interval
	 */
	public void storeAConfiguration(String interval, ArrayList<EDFLPARDetail> partitionDetail) {
		// The order matters here. The partitions must be in the map first, because
		// estimateParkedCPsForInterval reads them back by key. The host detail for this key must
		// already be stored through setEDFLPARHostDetail, since both following calls look it up.
		edfIntervalPartitionData.put(interval, partitionDetail);
		setActivePartitionsInHost(interval, partitionDetail);
		estimateParkedCPsForInterval(interval);
	}
	
	/**
	 * Method to remove a configuration of partition information for an 
	 * interval from the provided <code>interval</code>.
	 * 
	 * @param interval - the Interval Key to use in the map
	 */
	public void removeAConfiguration(String interval) {
		// Only partition data is removed. Host, CPU MF and boost entries for the key remain, so
		// cpumfDataPresent and boostDataPresent can still return true for it.
		edfIntervalPartitionData.remove(interval);
	}

	/**
	 * This method removes the provided SYSID from the CPU MF data of all
	 * intervals.  Intervals left without any SYSID no longer have CPU MF data.
	 * 
	 * @param sysid - the SYSID to remove from all the intervals
	 */
	protected void removeCPUMFIntevralsForSYSID(String sysid) {
		ArrayList<String> intervals = new ArrayList<String>();
		// Interval keys whose sets become empty are collected and removed after the iteration.
		// Calling remove on the map while iterating its entry set would throw
		// ConcurrentModificationException.
		Iterator<Map.Entry<String, Set<String>>> i = cpumfDataPresent.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<String, Set<String>> e = i.next();
			Set<String> sysids = e.getValue();
			sysids.remove(sysid);
			if (sysids.isEmpty()) {
				intervals.add(e.getKey());
			}
		}
		for (String interval : intervals) {
			cpumfDataPresent.remove(interval);
		}
	}
	
	/**
	 * Method to return an EDF/RMF copy interval configuration from storage using the provided
	 * <code>interval</code> as the key.
	 * 
	 * @param interval - the interval key that identifies the configuration
	 * @return the array list containing all the partition information, or null if not found
	 */
	public ArrayList<EDFLPARDetail> getAConfiguration(String interval) {
		return(edfIntervalPartitionData.get(interval));
	}
	
	/**
	 * This method will create the LPAR Detail table which will be loaded into the
	 * LPARConfig.  The partition information is loaded from the data structure found
	 * in the map for the selected interval.
	 * 
	 * @param interval - the Interval Key to use in the map
	 * @param useEDFHost - true to use the LPARHost information found in the EDF, false otherwise
	 * @param removeParkedEngines - true to remove Parked Engines in the zPCR model<br>
	 *                              false to not remove Parked Engines in the zPCR model
	 * @param useGPEstimatedParkedEngines - true to use the estimated Parked Engine settings from the EDF for GPs,
	 *                                      false otherwise
	 * @param useIFLEstimatedParkedEngines - true to use the estimated Parked Engine settings from the EDF for IFLs,
	 *                                       false otherwise
	 */
	protected void createZPCRStudy(String interval, boolean useEDFHost, boolean removeParkedEngines,
			boolean useGPEstimatedParkedEngines, boolean useIFLEstimatedParkedEngines) {
		// With the EDF host, the existing partitions are cleared and the host is replaced before
		// partitions are added. Otherwise the copied partitions are appended to the current
		// configuration, whose own host is used below.
		if (useEDFHost) {
			lpConfig.clearAllPartitions();
			lpConfig.setDefaultConfigurationDescription(getDescription(interval));
			setLPARHost(interval);
		} else {
			lpHost = lpConfig.lpHost();
			lh = edfIntervalHostData.get(interval);
		}
		buildLPARDetail(interval, removeParkedEngines, useGPEstimatedParkedEngines, useIFLEstimatedParkedEngines);
		lpConfig.setLoadedFromEDF(useEDFHost);
		lpConfig.setAllActiveEDFPartitionsCopied(!somePartitionsNotCopied);
		lpConfig.setCPUMFDataPresent(cpumfDataPresent.containsKey(interval));
		// The drawer boundary check applies only to hosts that support SMT.
		if (lpHost.supportsSMT()) {
			String largePartitions = lpConfig.anyPartitionsExceedingDrawerBoundary();
		   	if (largePartitions.length() > 0) {
		   		// there are partitions that exceed the drawer boundary when SMT is on
		   		Messages msg = new Messages();
		   		JOptionPane optionPane = new JOptionPane(msg.partitionsExceedingDrawerBoundaryMessage()
		   				.replaceAll("%family", lpHost.abbreviatedFamilyName())
		   				.replaceAll("%partitions", largePartitions), JOptionPane.PLAIN_MESSAGE);
		   		JCheckBox ckbAllow = new JCheckBox("Check to allow inclusion of these partitions");
		   		ckbAllow.setFont(new Font("Dialog", Font.PLAIN, 14));
		   		ckbAllow.setActionCommand("ckbAllow");
		   		ckbAllow.addActionListener(new ActionListener() {
		   			@Override
		   			public void actionPerformed(ActionEvent e) {
		   				if (e.getActionCommand().equals("ckbAllow")) {
		   					setAllowInclusionOfLargePartitions(ckbAllow.isSelected());
		   				}
		   			}
		   		});
		   		// The checkbox and spacer are inserted by index, so they follow the pane's first
		   		// child instead of being appended at the end.
		   		optionPane.add(ckbAllow, 1);
		   		optionPane.add(new JLabel(" "), 2);  // spacing...
		   		JDialog dialogPane = optionPane.createDialog(jf, "Example Corp zPCR - Notice");
		   		dialogPane.setVisible(true);
		   		setAllowInclusionOfLargePartitions(ckbAllow.isSelected());
		   		// The dialog from createDialog is modal, so by this point the field holds whatever
		   		// the checkbox last set.
		   		if (allowInclusionOfLargePartitions()) {
		   			lpConfig.includePartitionsExceedingDrawerBoundary(largePartitions);
		   		}
		   	}
		}
		// This runs last so the hash comparison sees the new host, the partitions and any large
		// partitions that were included.
		lpConfig.checkIfConfigurationChangedUsingHashValues();
	}
	
	/**
	 * Generate a description for the configuration of partition data
	 * for a given interval.
	 * 
	 * @param intervalKey - the key to the interval of partition data
	 * @return the description for the interval data
	 */
	private String getDescription(String intervalKey) {
		StringBuffer str = new StringBuffer();
		// Only the first EDF name appears in the description, so at least one file name must have
		// been added.
		String fileName = fileNames.get(0);
		// The key must hold at least four "~"-separated tokens (CECID, date, time, length); fewer
		// throws NoSuchElementException. For example, the key "CEC1~d~t~15" yields "for CEC1
		// interval #n: Date=d Time=t Length=15", where n is the number from setInterval.
		StringTokenizer strTok = new StringTokenizer(intervalKey, "~");
		String cecid = strTok.nextToken();
		String date = strTok.nextToken();
		String time = strTok.nextToken();
		String length = strTok.nextToken();
		str.append("Created from EDF ");
		// Only the part after the last separator is kept. A name with no separator gives
		// lastIndexOf -1 and is kept whole.
		str. append(fileName.substring(fileName.lastIndexOf(File.separator) + 1, fileName.length()));
		str.append(" for " + cecid + " interval #" + interval + ": Date=" + date + " Time=" + time + " Length=" + length);
		return(str.toString());
	}
	
	/**
	 * Method to return an array list containing all partitions within a selected interval.
	 * 
	 * @param interval - the Interval Key to use in the map
	 * @return array list containing all partitions within the selected interval
	 */
	protected ArrayList<EDFLPARDetail> getPartitions(String interval) {
		return(edfIntervalPartitionData.get(interval));
	}
	
	/**
	 * Method to return the EDFLPARHostDetail for a given interval.
	 * 
	 * @param interval - the selected interval
	 * @return EDFLPARHostDetail for the selected interval
	 */
	public EDFLPARHostDetail edfLPARHost(String interval) {
		return(edfIntervalHostData.get(interval));
	}
	
	/**
	 * Method to create and load the LPAR detail table with the read in and selected 
	 * partition detail information.
	 * 
	 * @param interval - the Interval Key to use in the map
	 * @param removeParkedEngines - true to remove Parked Engines in the zPCR model<br>
	 *                              false to not remove Parked Engines in the zPCR model
	 * @param useGPEstimatedParkedEngines - true to use the estimated Parked Engine settings from the EDF for GPs,
	 *                                      false otherwise
	 * @param useIFLEstimatedParkedEngines - true to use the estimated Parked Engine settings from the EDF for IFLs,
	 *                                       false otherwise
	 */
	private void buildLPARDetail(String interval, boolean removeParkedEngines,
			boolean useGPEstimatedParkedEngines, boolean useIFLEstimatedParkedEngines) {
		ArrayList<EDFLPARDetail> edfd = edfIntervalPartitionData.get(interval);
		somePartitionsNotCopied = false;
		boolean zaapPartitionsPresent = false;
		boolean ziipPartitionsPresent = false;
		boolean mixIFLPartitionsPresent = false;
		boolean mixICFPartitionsPresent = false;
		EDFLPARDetail ed;
		// Only entries marked copyLP become LPARDetail rows.
		for (Iterator j = edfd.iterator() ; j.hasNext() ;) {
			ed = (EDFLPARDetail)j.next();
			if (ed.copyLP()) {
				// only copy to LPAR Detail if its marked with copyLP
				LPARDetail lp = new LPARDetail(study, lpConfig, ed.partitionType());
				lp.setSCP(ed.isNotIPLed() ? LPSCP.Z_NOT_IPLED_SCP : ed.partitionSCP());
				switch (ed.partitionType()) {
					case PCRDefaults.ZAAP:
						lp.setZAAPPartitionName(ed.partitionName());
						break;
					case PCRDefaults.ZIIP:
						lp.setZIIPPartitionName(ed.partitionName());
						break;
					default:
						lp.setPartitionName(ed.partitionName());
				}
				lp.setWorkload(ed.isNotIPLed() ? "None" : ed.partitionWorkload());
				lp.setCPUMFWorkload(ed.cpumfWorkload());
				lp.setShareWeight(ed.getShareWeight());
				lp.setMigratedNumberOfLCPs(ed.numberOfCPs());
		        // only set parked logical processors when they are known or estimated
		        if (ed.parkedCPs() >= 0) {
		        	// For estimated parked counts, the removal flag passes through only when the
		        	// option for the partition's type is set: the GP option covers types 0, 3 and
		        	// 4, and the IFL option covers type 1. Every other estimated case passes
		        	// false. Measured counts always follow removeParkedEngines.
		        	lp.setParkedCPs(ed.parkedCPs(),
		        		ed.isEstimatedParkedCPs() ?
		        			((ed.partitionType() == PCRDefaults.GENERAL_PURPOSE || ed.partitionType() == PCRDefaults.ZAAP || ed.partitionType() == PCRDefaults.ZIIP) && useGPEstimatedParkedEngines) ?
		        				removeParkedEngines :
		        					(ed.partitionType() == PCRDefaults.IFL && useIFLEstimatedParkedEngines) ?
		        						removeParkedEngines :
		        						false
		        			:
		        			removeParkedEngines,
		        			ed.isEstimatedParkedCPs());
		        }
		        // This is a sticky OR: once one copied partition has parked CPs, the flag stays
		        // true for the rest of the loop.
		        lpConfig.setParkedEnginesPresent(ed.parkedCPs() > 0 ? true : lpConfig.parkedEnginesPresent());
		        // zIIP and GP partitions could be SR boostable
		        if (ed.partitionType() == PCRDefaults.GENERAL_PURPOSE || ed.partitionType() == PCRDefaults.ZIIP) {
		        	// lh is the host of the selected interval, set by createZPCRStudy
		        	// before this method runs.
		        	if (lh.isSRBSupported()) {
			        	lp.setSRBoostType(ed.boostType());
			        	lp.setSRBoostClass(ed.boostClass());
		        	}
		        }
				lp.setLPModeFromStudy(ed.partitionMode());
				lp.setHardCapped(ed.isCapped());
				lp.setABSCapping(ed.absCapped());
				lp.setHiperDispatchActive(ed.hiperDispatchActive());
				lp.setIncludeInStudyDuringLoad(ed.partitionActive());
				lp.setFamilyKey(ed.familyKey());
				lp.setRNI(ed.rni());
				lp.setL1MP(ed.l1MP());
				lp.setMEMP(ed.memp());
				lp.setL2LP(ed.l2lp());
				lp.setL2RP(ed.l2rp());
				lp.setL3P(ed.l3p());
				lp.setL4LP(ed.l4lp());
				lp.setL4RP(ed.l4rp());
				lp.setCPI(ed.cpi());
				lp.setSCPL1M(ed.scpl1m());
				// store utilization as percent
				lp.setUtilization(ed.utilization() * 100);
				// store zIIP/zAAP activity information
				if (ed.partitionType() == PCRDefaults.ZIIP || ed.partitionType() == PCRDefaults.ZAAP) {
					lp.setEdfRmfzIIPzAAPLoading(ed.getzIIPzAAPLoading());
				}
				// keep only the topology entries of the partition's engine type
				filterAndSetTopologyInformation(lp, ed.partitionType(), ed.getPartitionTopologyInfo(), ed.getTopologyChange());
				
				// apply the measured SMT Benefit, falling back to defaults where it is unreliable
				if (ed.isSMTEnabled()) {
					if (ed.utilization() < 0.2) {
						System.out.println("WARNING: The " + ed.partitionName() + " " + ed.partitionTypeAsString() +
								" partition is SMT enabled with an SMT Benefit = " + CPercent.toString(ed.getSMTCFPercent(), 1) + 
								" and a utilization that is " + CPercent.toString(ed.utilization(), 2) + " - setting to defaults...");
						displayErrorMessage("A measured SMT Benefit can be unreliable when a partition's utilization is below 20%.\n" +
								"The " + ed.partitionName() + " " + ed.partitionTypeAsString() + " partition has an SMT Benefit = " + 
								CPercent.toString(ed.getSMTCFPercent(), 1) + " for the selected interval" +
								"\n with a utilization of " + CPercent.toString(ed.utilization(), 2) +
								". The SMT Benefit value will be set to the default.\n");
						lp.setSMTBenefitMeasuredSaved(ed.getSMTCFPercent());
						// Family defaults are fractions scaled to percent. Types other than zIIP
						// and IFL get 0.
						lp.setSMTBenefit(ed.partitionType() == PCRDefaults.ZIIP ? FamilyKeys.getZIIPSMTBenefitDefault(lpHost.familyKey()) * 100 :
									ed.partitionType() == PCRDefaults.IFL ? FamilyKeys.getIFLSMTBenefitDefault(lpHost.familyKey()) * 100 : 0);
						lp.setSMTBenefitMeasured(false);
						lp.setSMTBenefitUsed(true);
						lpConfig.setCapacityViewWithSMT(true);
					} else if (ed.utilization() > 0.7 && ed.getSMTCFPercent() > 0.6) {
						System.out.println("WARNING: The " + ed.partitionName() + " " + ed.partitionTypeAsString() +
								   " partition is SMT enabled with an SMT Benefit = " + CPercent.toString(ed.getSMTCFPercent(), 1) + 
								   " and a utilization that is " + CPercent.toString(ed.utilization(), 2) + " - capping at 60%...");
						displayErrorMessage("A measured SMT Benefit can be unreliable when a partition's utilization is above 70%.\n" +
									"The " + ed.partitionName() + " " + ed.partitionTypeAsString() + " partition has an SMT Benefit = " + 
									CPercent.toString(ed.getSMTCFPercent(), 1) + " for the selected interval" +
									"\n with a utilization of " + CPercent.toString(ed.utilization(), 2) +
									". The SMT Benefit value will be capped at 60%.\n");
						lp.setSMTBenefit(60.0f);
						lp.setSMTBenefitMeasured(true);
						lp.setSMTBenefitUsed(true);
						lpConfig.setCapacityViewWithSMT(true);			
					} else if (ed.getSMTCFPercent() < 0.0) {
						System.out.println("WARNING: The " + ed.partitionName() + " " + ed.partitionTypeAsString() +
						   " partition is SMT enabled with an SMT Benefit = " + CPercent.toString(ed.getSMTCFPercent(), 1) +
						   ", which is outside of the expected range!");
						displayErrorMessage("The " + ed.partitionName() + " " + ed.partitionTypeAsString() + " partition is SMT enabled and has an SMT Benefit = " +
						   	    CPercent.toString(ed.getSMTCFPercent(), 1) + " for the selected interval.\n" +
						  	    "The measured SMT Benefit value for this partition is outside of the acceptable range for capacity planning\n" +
						  	    "purposes and will be rounded to zero:\n");
						lp.setSMTBenefit(0);
						lp.setSMTBenefitMeasured(true);
						lp.setSMTBenefitUsed(true);
						lpConfig.setCapacityViewWithSMT(true);			
					} else if (ed.getSMTCFPercent() >= 0.95) {
						System.out.println("WARNING: The " + ed.partitionName() + " " + ed.partitionTypeAsString() +
							   " partition is SMT enabled with an SMT Benefit = " + CPercent.toString(ed.getSMTCFPercent(), 1) +
							   ", which is not valid!");
						displayErrorMessage("The " + ed.partitionName() + " " + ed.partitionTypeAsString() + " partition is SMT enabled and has an SMT Benefit = " +
						  		CPercent.toString(ed.getSMTCFPercent(), 1) + " for the selected interval.\n" +
						  		"The measured SMT Benefit value is not valid and will be be set to the default value.\n");
						lp.setSMTBenefitMeasuredSaved(ed.getSMTCFPercent());
						// Here the defaults come from the configuration instead of the family, and
						// every non-IFL type gets the zIIP default.
						lp.setSMTBenefit(ed.partitionType() == PCRDefaults.IFL ? lpConfig.getDefaultIFLSMTBenefit() * 100.0f : 
							lpConfig.getDefaultzIIPSMTBenefit() * 100.0f);
						lp.setSMTBenefitMeasured(false);
						lp.setSMTBenefitUsed(true);	
						lpConfig.setCapacityViewWithSMT(true);			
					} else if (ed.getSMTCFPercent() >= 0.9) {
						System.out.println("WARNING: The " + ed.partitionName() + " " + ed.partitionTypeAsString() +
							   " partition is SMT enabled with an SMT Benefit = " + CPercent.toString(ed.getSMTCFPercent(), 1) +
							   ", which is outside of the expected range!");
						int reply = displayConfirmMessage("The " + ed.partitionName() + " " + ed.partitionTypeAsString() + " partition is SMT enabled and has an SMT Benefit = " +
						  		CPercent.toString(ed.getSMTCFPercent(), 1) + " for the selected interval.\n" +
						  		"The measured SMT Benefit value for this partition is outside of the expected range:\n" +
						  		"   Click \"Yes\" to use the measured SMT Benefit value\n" +
						  		"   Click \"No\" to use default SMT Benefit value\n");
						if (reply == JOptionPane.YES_OPTION) {
							lp.setSMTBenefit(ed.getSMTCFPercent() * 100.0f);
							lp.setSMTBenefitMeasured(true);
							lp.setSMTBenefitUsed(true);
							lpConfig.setCapacityViewWithSMT(true);			
						} else {
							lp.setSMTBenefitMeasuredSaved(ed.getSMTCFPercent());
							lp.setSMTBenefit(ed.partitionType() == PCRDefaults.IFL ? lpConfig.getDefaultIFLSMTBenefit() * 100.0f : 
								lpConfig.getDefaultzIIPSMTBenefit() * 100.0f);
							lp.setSMTBenefitMeasured(false);	
							lp.setSMTBenefitUsed(true);	
							lpConfig.setCapacityViewWithSMT(true);			
						}
					} else {
						// store the measured SMT Benefit
						lp.setSMTBenefit(ed.getSMTCFPercent() * 100.0f);
						lp.setSMTBenefitMeasured(true);
						lp.setSMTBenefitUsed(true);
						lpConfig.setCapacityViewWithSMT(true);			
					}
				}
				// Zero or negative keys are normalized to -1, which marks the absence of a link.
				if (ed.getParentKey() > 0) {
					lp.setParentKey(ed.getParentKey());
				} else {
					lp.setParentKey(-1);
				}
				if (ed.getZAAPKey() > 0) {
					lp.setZAAPKey(ed.getZAAPKey());
					zaapPartitionsPresent = true;
				} else {
					lp.setZAAPKey(-1);
				}
				if (ed.getZIIPKey() > 0) {
					lp.setZIIPKey(ed.getZIIPKey());
					ziipPartitionsPresent = true;
				} else {
					lp.setZIIPKey(-1);
				}
				if (ed.getIFLKey() > 0) {
					lp.setIFLKey(ed.getIFLKey());
					mixIFLPartitionsPresent = true;
				} else {
					lp.setIFLKey(-1);
				}
				if (ed.getICFKey() > 0) {
					lp.setICFKey(ed.getICFKey());
					mixICFPartitionsPresent = true;
				} else {
					lp.setICFKey(-1);
				}
				lpConfig.addAPartition(lp);
			} else {
				// Only active logical partitions that were left uncopied count. This flag is
				// reset at the start of each build.
				if (!ed.isPhysicalPartition() && !ed.copyLP() && ed.partitionActive()) {
					somePartitionsNotCopied = true;
				}
			}
		}
		// Partition list can include zAAP, zIIP, IFL and ICF partitions so check if we need to mark them again
		if (zaapPartitionsPresent || ziipPartitionsPresent) {
			lpConfig.updateZAAPZIIPPartitionDetail();
			lpConfig.updateZAAPZIIPPartitionsMaxEngines();
			study.setZAAPZIIPNotice(false);
		}
		if (mixIFLPartitionsPresent) {
			lpConfig.updateIFLPartitionDetail();
			study.setAssociatedIFLsDisclaimerShown(false);
		}
		if (mixICFPartitionsPresent) {
			lpConfig.updateICFPartitionDetail();
		}
		
		// The configuration is marked unchanged only when no active partition was left out.
		if (!somePartitionsNotCopied) {
			lpConfig.setConfigurationChanged(false);
		}

		// The old value is null, so PropertyChangeSupport always delivers this event. The
		// LPARConfig registered in the constructor receives it.
		PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "EDFStudy:updateTotals", null, "NotUsed");
		pcs.firePropertyChange(pce1);
	}

	
	/**
	 * Method to store the topology entries matching the partition's engine type
	 * and whether the topology changed.
	 * 
	 * @param lp - the partition to update
	 * @param partitionType - the partition's engine type
	 * @param partitionTopologyInfo - the partition topology containing processor and chip information
	 * @param topologyChange - the topology change indicators
	 */
	private void filterAndSetTopologyInformation(LPARDetail lp,
										 final int partitionType,
										 final List<String> partitionTopologyInfo,
										 final List<Integer> topologyChange) {
		// Null or empty topology leaves the partition's topology and change flag untouched.
		if (partitionTopologyInfo == null) {
			return;
		} else if (partitionTopologyInfo.size() == 0) {
			return;
		} else {
			String charWeWant = null;
			
			switch (partitionType) {
			case PCRDefaults.GENERAL_PURPOSE:
				charWeWant = "G";
				break;
			case PCRDefaults.IFL:
				charWeWant = "L";
				break;
			case PCRDefaults.ICF:
				charWeWant = "I";
				break;
			case PCRDefaults.ZAAP:
				charWeWant = "Z";
				break;
			case PCRDefaults.ZIIP:
				charWeWant = "P";
				break;
			}
			List<String> text = new ArrayList<String>(partitionTopologyInfo.size());
			boolean change = false;
			for (int i = 0; i < partitionTopologyInfo.size(); i++) {
				if (partitionTopologyInfo.get(i).startsWith(charWeWant)) {
					text.add(partitionTopologyInfo.get(i));
					// The change indicators are not tied to individual entries. Any positive
					// indicator marks the partition as changed, but only if at least one entry
					// matches the partition's type.
					if (topologyChange.size() > 0) {
						for (int tc : topologyChange) {
							if (tc > 0) {
								change = true;
							}
						}
					}
				}
			}
			lp.setLparTopology(text);
			lp.setLparTopologyChange(change);
		}
	}
	
	/**
	 * Method to return the informational message to display.
	 * 
	 * @return message to display on EDF selection panel
	 */
	protected String getInformationalMessage() {
		return(messages[INFORMATIONAL]);
	}
	
	/**
	 * Method to retrieve the messages associated with the configuration of an interval.
	 * 
	 * @param key - the Interval Key
	 * @return String containing all the EDF Configuration messages
	 */
	protected String getMessages(String key) {
		EDFLPARHostDetail lh = edfIntervalHostData.get(key);
		ArrayList<EDFLPARDetail> partitions = edfIntervalPartitionData.get(key);
		EDFConfigurationMessages em = new EDFConfigurationMessages(lh, partitions);
		return(em.formatMessages());
	}
	
	/**
	 * Method to clear the interval partition data map in case this gets reused.
	 */
	public void reinitialize() {
		// Only partition data is cleared. Host, CPU MF, boost and file-name data remain.
		edfIntervalPartitionData.clear();
	}
	
	/**
	 * Method to calculate the number of active partitions and store it in the
	 * host detail of the interval.
	 * 
	 * @param interval The Interval Key to use in the map
	 * @param partitions The list of partitions in the interval
	 */
	protected void setActivePartitionsInHost(String interval, ArrayList<EDFLPARDetail> partitions) {
		// The host detail for the interval must already be stored.
		final EDFLPARHostDetail lh = edfIntervalHostData.get(interval);
		int activePartitions = 0;
		for (EDFLPARDetail lpDetail : partitions) {
			// Physical partition entries are not counted as active partitions.
			activePartitions += lpDetail.partitionActive() && !lpDetail.isPhysicalPartition()  ? 1 : 0;
		}
		lh.setActivePartitions(activePartitions);
	}
	
	/**
	 * Estimates the number of parked logical processors of the partitions in an interval
	 * from their weight entitlement and utilization.
	 * 
	 * @param interval - the Interval Key to use in the map
	 */
	protected void estimateParkedCPsForInterval(String interval) {
		EDFLPARHostDetail lh = edfIntervalHostData.get(interval);
		ArrayList<EDFLPARDetail> partitions = getPartitions(interval);
		// Index 4 is the highest partition type read here, so types must stay within 0 to 4.
		double[] sumOfWeights = {0.0, 0.0, 0.0, 0.0, 0.0};  // weights are indexed by partition type
		double weightEntitledLCPs = 0.0;
		// No need to compute if the hardware doesn't support HiperDispatch
		if (lh.hiperDispatchSupported()) {
			// sum the shared weights per partition type
			for (EDFLPARDetail lpDetail : partitions) {
				if (lpDetail.copyLP() && !lpDetail.dedicated() && !lpDetail.isPhysicalPartition()) {
					if (!lpDetail.icfPartition()) {
						sumOfWeights[lpDetail.partitionType()] += lpDetail.partitionWeight();
					}
				}
			}
			// determine number of Parked engines
			for (EDFLPARDetail lpDetail : partitions) {
				// An estimate is made only for copied, shared, logical z/VM or z/OS partitions
				// that are not ICF and do not have HiperDispatch active.
				if (lpDetail.copyLP()
						&& (lpDetail.scp().startsWith("z/VM") || lpDetail.scp().startsWith("z/OS"))
						&& !lpDetail.dedicated()
						&& !lpDetail.isPhysicalPartition() 
						&& !lpDetail.hiperDispatchActive()
						&& !lpDetail.icfPartition()) {
					// determine how many entitled LCPs based on weight for the partition
					switch (lpDetail.partitionType()) {
						case PCRDefaults.GENERAL_PURPOSE:
							// Entitlement is the partition's share of the type's total shared
							// weight times the host's engines of that type. For example, weight
							// 300 of 1000 on 8 GPs gives 2.4, rounded up to 3. With 6 LCPs defined
							// this becomes 4. At 50% utilization the busy LCPs are 3.0, so the
							// estimate is 6 - max(4, 3.0) = 2 parked.
							weightEntitledLCPs = lpDetail.partitionWeight() / sumOfWeights[0] * lh.gps();
							break;
						case PCRDefaults.IFL:
							weightEntitledLCPs = lpDetail.partitionWeight() / sumOfWeights[1] * lh.ifls();
							break;
						case PCRDefaults.ZAAP:
							weightEntitledLCPs = lpDetail.partitionWeight() / sumOfWeights[3] * lh.zaaps();
							break;
						case PCRDefaults.ZIIP:
							weightEntitledLCPs = lpDetail.partitionWeight() / sumOfWeights[4] * lh.ziips();
							break;
						default:
							System.out.println("Unexpected partition type = " + lpDetail.partitionTypeAsString() + " found for partition " + lpDetail.partitionName());
					}
					// round up for weight entitled
					double dLCPs = Math.ceil(weightEntitledLCPs);
					// logical processors defined to the partition
					double lcpsDefined = lpDetail.numberOfCPs();
					// when the weight entitlement is below the defined LCPs, add a logical processor to it
					if (dLCPs < lcpsDefined) {
						dLCPs += 1;
					}
					// logical processors currently being consumed by the partition
					double busyLCPs;
					// SMT enabled zIIP and IFL partitions count twice the defined LCPs
					if ((lpDetail.partitionType() == PCRDefaults.ZIIP 
							|| lpDetail.partitionType() == PCRDefaults.IFL) && lpDetail.isSMTEnabled()) {
						// SMT doubles the busy count. For example, 4 defined zIIP LCPs at 60%
						// utilization count as 4 * 2 * 0.6 = 4.8 busy LCPs.
						busyLCPs = lcpsDefined * 2.0d * (double)lpDetail.utilization();
					} else {
						busyLCPs = lcpsDefined * (double)lpDetail.utilization();
					}
					double highestLCPs = Math.max(dLCPs, busyLCPs);
					double estimatedParkedLCPs = lcpsDefined - highestLCPs;
					// can't have negative parked processors!
					if (estimatedParkedLCPs >= 0) {
						lpDetail.setParkedCPs((float)estimatedParkedLCPs, true);
					} else {
						lpDetail.setParkedCPs(0.0f, true);
					}
				} else {
					// no estimate applies; mark parked as "Not set" unless HiperDispatch is active
					if (!lpDetail.hiperDispatchActive()) {
						lpDetail.setParkedCPs(-1, false);
					}
				}
			}
		}
	}
	
	/**
	 * Method to build and set the LPAR host information found in the 
	 * EDFRMF file to the LPAR configuration.
	 * 
	 * @param interval - the Interval Key to use in the map
	 */
	private void setLPARHost(String interval) {
		lh = edfIntervalHostData.get(interval);
		lpHost = lpConfig.lpHost();
		// A null CECID is stored as an empty string.
		lpHost.setCECID(lh.cecID() != null ? lh.cecID() : "");
		lpHost.setNumberOfGeneralPurposeCPs(lh.gps());
		lpHost.setNumberOfZAAPCPs(lh.zaaps());
		lpHost.setNumberOfZIIPCPs(lh.ziips());
		lpHost.setNumberOfIFLCPs(lh.ifls());
		lpHost.setNumberOfICFCPs(lh.icfs());
		lpHost.setCapacityAdjustmentIndicator(lh.capacityAdjustmentIndicator());
		lpHost.setNewHostFromEDFRMF(lh.getHardwareModel(), lh.softwareModel(), lh.familyName());
		lpHost.calculateITRRDecimals();
		study.setConfigChanged(true);
	}
	
	/**
	 * This method displays a warning message for the Load EDF action.
	 * 
	 * @param message - the message to display
	 */
	private void displayErrorMessage(String message) {
		JOptionPane.showMessageDialog(jf, message,"Load EDF", JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * This method issues a Yes/No confirmation message for the Load EDF action.
	 * 
	 * @param message - the message to display to the user
	 * @return the option selected by the user
	 */
	private int displayConfirmMessage(String message) {
		// The reply is YES_OPTION, NO_OPTION, or CLOSED_OPTION when the dialog is dismissed.
		int reply = JOptionPane.showConfirmDialog(jf, message,"Load EDF", JOptionPane.YES_NO_OPTION);
		return(reply);
	}
	
	/**
	 * Method to register a listener for property change events.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}
	
	/**
	 * Method to de-register a listener from property change events.
	 */
	public void deletePropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}

}
