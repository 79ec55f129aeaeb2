package com.ibm.cpstools.zpcr.model;
import java.beans.PropertyChangeListener;

// Code that sets up partition SCPs, the LPAR mode, workloads and the linked zAAP, zIIP,
// IFL and ICF partitions. The members below are declared elsewhere in the class and are
// used here:
//   protected void setSCP(SCPDetail scp)
//   public void setSMTBenefitUsed(boolean smtBenefitUsed)
//   public SCPDetail getSCPDetail()
//   public boolean copyMigrateInProgress()
//   public boolean moveMigrateInProgress()
//   public void setDeleted(boolean deleted)
//   private void changeWorkload(String workloadIn)
//   public boolean setSMTBenefit(float smtBenefit)
//   public boolean setIncludeInStudy(boolean include)
//   private void resetSharedOverheads()
//   private boolean checkMaxSCPLCPs()
//   private boolean verifyPartitionMode()
//   private boolean verifySCPWorkload(String scpName)
//   public void commitChanges()
public class LPARDetail implements PropertyChangeListener, Cloneable 
{
	/**
	 * A key of -1 means there is no linked partition of that kind. Any key other than -1 requires
	 * the matching LPARDetail reference to be set, because the methods below dereference it
	 * without a null check.
	 */
	protected int partitionKey;
	protected int partitionNumber;
	public int partitionType;
	protected String partitionName;
	
	protected int zaapKey = -1;
	protected int ziipKey = -1;
	protected int iflKey = -1;
	protected int icfKey = -1;
	protected int parentKey = -1;
	
	private boolean migrated;
	private boolean selectedForMigration;
	private boolean copyMigrateInProgress;
	private boolean moveMigrateInProgress;
	protected boolean deleted;
	protected SCPDetail scp;
	protected String nonLSPRMeasuredSCPName;
	protected String workload;
	protected String cpumfWorkload;
	// 0 = dedicated, 1 = shared
	protected int lpMode = 1;
	protected int numberOfLCPs = 1;
	protected int shareWeight = 100;
	
	protected boolean hardCapped;
	protected boolean absCappingUsed = false;
	
	public boolean smtBenefitUsed = false;
	
	protected boolean includeInStudy = true;
	private int scpView;
	private String pathToStudyFile;
	private String rmfReportFile;
	
	private LPARDetail zaapPartition;
	private LPARDetail ziipPartition;
	private LPARDetail iflPartition;
	private LPARDetail icfPartition;
	private LPARDetail parentPartition;
	private LPARDetail migratedPartition; // Only used by the orig and copy partitions in a move/copy migration 
	
	private LPARConfig lpConfig;
	private LPARHostDetail lpHost;
	
	/**
	 * This method is used to set the partition name in the case
	 * that the partition is build during the move partition.
	 * CPC names are not copied during move partition,
	 * so default names are created.  This method
	 * allows those names to get replaced.
	 * 
	 * @param name String containing the partition name
	 */
	public void setPartitionNameDuringCopy(String name)
	{
		// Make sure names are uppercase
		partitionName = name.toUpperCase();
	}
	
	/**
	 * This method is used to set the zAAP partition name in the case
	 * that the partition is dynamically built in the model, as opposed to
	 * being built through an XML file.  This method is used in the move partition, as
	 * the SMF data does not reflect the name of the zAAP, only a default name.
	 * 
	 * Can not use setPartitionName for this since that would set all of 
	 * the assoicated partition names.
	 * 
	 * @param name String containing the partition name
	 */
	public void setZAAPPartitionName(String name)
	{
		// Only this object's own name is set, upper-cased, so call this on the child partition
		// itself.
		partitionName = name.toUpperCase();
	}
	
	/**
	 * This method is used to set the zIIP partition name in the case
	 * that the partition is dynamically built in the model, as opposed to
	 * being built through an XML file.  This method is used in the move partition, as
	 * the SMF data does not reflect the name of the zIIP, only a default name.
	 * 
	 * Can not use setPartitionName for this since that would set all of 
	 * the assoicated partition names.
	 * 
	 * @param name String containing the partition name
	 */
	public void setZIIPPartitionName(String name)
	{
		partitionName = name.toUpperCase();
	}
	
	/**
	 * This method is used to set the IFL partition name in the case
	 * that the partition is dynamically built in the model, as opposed to
	 * being built through an XML file.  This method is used in the move partition, as
	 * the SMF data does not reflect the name of the IFL, only a default name.
	 * 
	 * Can not use setPartitionName for this since that would set all of 
	 * the assoicated partition names.
	 * 
	 * @param name String containing the partition name
	 */
	public void setIFLPartitionName(String name)
	{
		partitionName = name.toUpperCase();
	}
	
	/**
	 * This method is used to set the ICF partition name in the case
	 * that the partition is dynamically built in the model, as opposed to
	 * being built through an XML file.  This method is used in the move partition, as
	 * the SMF data does not reflect the name of the ICF, only a default name.
	 * 
	 * Can not use setPartitionName for this since that would set all of 
	 * the assoicated partition names.
	 * 
	 * @param name String containing the partition name
	 */
	public void setICFPartitionName(String name)
	{
		partitionName = name.toUpperCase();
	}
	
	public void setPartitionNumber(int part)
	{
		partitionNumber = part;
	}
	
	/**
	 * setPartitionKey - Defines the partitionKey. 
	 * 
	 *  This is used in the case where the partition is being built during the copy.
	 *  
	 *  For each partition added to the configuration, build a unique partitionKey. This key
	 *  is used to associate logical partitions defined in the PCR 
	 * 
	 */
	public void setPartitionKey()
	{
		// lpConfig must already be set. Each call takes a fresh key from the configuration.
		this.partitionKey = lpConfig.getNextPartitionKey();
	}
	
	/**
	 * setSelectedForMigration - Flags the partition as having been selected for migration. 
	 * 
	 * @param selected if true the partition was selected for migration
	 */
	public void setSelectedForMigration(boolean selected)
	{
		// The selection is passed down to every linked child, so the parent and its children stay
		// selected together.
		selectedForMigration = selected;
		
		// Set the same value for any of the assoicated partitions
		if (ziipKey != -1)
			ziipPartition.setSelectedForMigration(selected);
		if (zaapKey != -1)
			zaapPartition.setSelectedForMigration(selected);
		if (iflKey != -1)
			iflPartition.setSelectedForMigration(selected);
		if (icfKey != -1)
			icfPartition.setSelectedForMigration(selected);
	}
	
	/**
	 * setCopyMigrateInProgress - The partition is part of a set of partitions
	 * that is being used to copy from the original configuration. 
	 * 
	 * @param copyMigrateInProgress if true then partition is part of a copy migrate
	 */
	public void setCopyMigrateInProgress(boolean copyMigrateInProgress)
	{
		// Starting a copy or move clears any pending selection on this partition and on each
		// child.
		selectedForMigration = false;
		this.copyMigrateInProgress = copyMigrateInProgress;
		
		// Set the same value for any of the assoicated partitions
		if (ziipKey != -1)
			ziipPartition.setCopyMigrateInProgress(copyMigrateInProgress);
		if (zaapKey != -1)
			zaapPartition.setCopyMigrateInProgress(copyMigrateInProgress);
		if (iflKey != -1)
			iflPartition.setCopyMigrateInProgress(copyMigrateInProgress);
		if (icfKey != -1)
			icfPartition.setCopyMigrateInProgress(copyMigrateInProgress);
	}
	
	
	/**
	 * setMoveMigrateInProgress - The partition is part of a set of partitions
	 * that is being used to move from the original configuration. 
	 * 
	 * @param moveMigrateInProgress if true then partition is part of a move migrate
	 */
	public void setMoveMigrateInProgress(boolean moveMigrateInProgress)
	{
		selectedForMigration = false;
		this.moveMigrateInProgress = moveMigrateInProgress;
		
		// Set the same value for any of the assoicated partitions
		if (ziipKey != -1)
			ziipPartition.setMoveMigrateInProgress(moveMigrateInProgress);
		if (zaapKey != -1)
			zaapPartition.setMoveMigrateInProgress(moveMigrateInProgress);
		if (iflKey != -1)
			iflPartition.setMoveMigrateInProgress(moveMigrateInProgress);
		if (icfKey != -1)
			icfPartition.setMoveMigrateInProgress(moveMigrateInProgress);
	}
	
	/**
	 * setMigrated - Set partition to migrated.
	 * 
	 * @param migrated - boolean indicating if partition has been migrated.
	 */
	protected void setMigrated(boolean migrated)
	{
		// Both in-progress flags are cleared before commitChanges, so a commit made here never
		// sees a migration as still running. The children are not updated.
		this.migrated = migrated;
		
		// The copyMigrateInProgress and moveMigrateInProgress need to be turned off
		copyMigrateInProgress = false;
		moveMigrateInProgress = false;
		
		commitChanges();
	}
	
	/**
	 * associateMigratedPartition - The partition was migrated to/from the partition in the parm.
	 * 
	 * @param partition - associated partition if moved
	 */
	public void associateMigratedPartition(LPARDetail partition)
	{
		// partition must not be null. This partition takes its copy and move flags from it.
		migratedPartition = partition;
		
		// Set the copy/move in progress 
		copyMigrateInProgress = partition.copyMigrateInProgress();
		moveMigrateInProgress = partition.moveMigrateInProgress();
	}
	
	public void setZAAPKey(int key)
	{
		zaapKey = key;
		// A key of -1 also drops the reference. setZAAPPartition alone leaves the key as it is.
		if (zaapKey == -1)
			zaapPartition = null;
	}
	
	public void setZAAPPartition(LPARDetail zaap)
	{
		zaapPartition = zaap;
	}
	
	/**
	 * setAssociatedZAAPPartition - This method sets the LPARDetail
	 *                               object for the associated zAAP partition
	 *                               of this partition.
	 * 
	 * @param zaap LPARDetail object of the assoicated zAAP partition
	 */
	protected void setAssociatedZAAPPartition(LPARDetail zaap, int key)
	{
		zaapPartition = zaap;
		zaapKey = key;
	}
	
	protected void deleteAssociatedZAAPPartition()
	{
		// The child is given this partition's current deleted flag, not true, so set this
		// partition's flag first.
		if (zaapKey != -1)
		{
			zaapPartition.setDeleted(deleted);
			setZAAPKey(-1);
		}
	}
	
	public void setZIIPKey(int key)
	{
		ziipKey = key;
		if (ziipKey == -1)
			ziipPartition = null;
	}
	
	public void setZIIPPartition(LPARDetail ziip)
	{
		ziipPartition = ziip;
	}
	
	/**
	 * setAssociatedZIIPPartition - This method sets the LPARDetail
	 *                               object for the associated zIIP partition
	 *                               of this partition.
	 * 
	 * @param ziip LPARDetail object of the assoicated zIIP partition
	 */
	protected void setAssociatedZIIPPartition(LPARDetail ziip, int key)
	{
		ziipPartition = ziip;
		ziipKey = key;
	}
	
	protected void deleteAssociatedZIIPPartition()
	{
		if (ziipKey != -1)
		{
			ziipPartition.setDeleted(deleted);
			ziipKey = -1;
		}
	}
	
	public void setIFLKey(int key)
	{
		iflKey = key;
		if (iflKey == -1)
			iflPartition = null;
	}
	
	public void setIFLPartition(LPARDetail ifl)
	{
		iflPartition = ifl;
	}
	
	/**
	 * setAssociatedIFLPartition - This method sets the LPARDetail
	 * 								object for the associated IFL partition
	 * 								of this partition.
	 * 
	 * @param ifl LPARDetail object of the assoicated IFL partition
	 */
	protected void setAssociatedIFLPartition(LPARDetail ifl, int key)
	{
		iflPartition = ifl;
		iflKey = key;
	}
	
	public void setICFKey(int key)
	{
		icfKey = key;
		if (icfKey == -1)
			icfPartition = null;
	}
	
	public void setICFPartition(LPARDetail icf)
	{
		icfPartition = icf;
	}
	
	/**
	 * setAssociatedICFPartition - This method sets the LPARDetail
	 * 								object for the associated ICF partition
	 * 								of this partition.
	 * 
	 * @param icf LPARDetail object of the assoicated ICF partition
	 */
	protected void setAssociatedICFPartition(LPARDetail icf, int key)
	{
		icfPartition = icf;
		icfKey = key;
	}
	
	/**
	 * setParentPartition
	 * 
	 * The method sets the LPARDetail of the parent partition of this
	 * partition. Assoicated zAAPs, zIPPs, IFLs are considered childen of
	 * the zOS partition to which they are assigned.
	 * 
	 * @param parent LPARDetail object of the parent
	 * 
	 */
	public void setParentPartition(LPARDetail  parent)
	{
		parentPartition = parent;
	}
	
	public void setParentKey(int key)
	{
		parentKey = key;
	}
	
	public void setPathToStudyFile(String path)
	{
		this.pathToStudyFile = path;
	}
	
	public void setPathToRMFFile(String path)
	{
		this.rmfReportFile = path;
	}
	
	/**
	 * migrateSCP
	 * 
	 * Method to flag partition and assoicated zAAP and zIIP partitions as having been
	 * modified during an SCP migration.
	 * 
	 * @param scp - The name of the SCP to which the partition was migrated
	 */
	
	protected void migrateSCP(String scp)
	{
		// The limit is read before this.scp is replaced, so the LCP count is compared against the
		// maximum of the SCP in place on entry, for the host family and current SMT setting.
		int maxLCPsAllowed = this.scp.getMaxLCPs(lpHost.familyName(), smtBenefitUsed);
		// Everything from the last '*' on is dropped to find the SCP detail, so "z/OS*" looks up
		// "z/OS". The full name, star included, is kept in nonLSPRMeasuredSCPName and passed on to
		// the children.
		this.scp = LPSCP.getSCPDetail((scp.contains("*") ? scp.substring(0, scp.lastIndexOf("*")): scp));
		nonLSPRMeasuredSCPName = (LPSCP.nonMeasuredLSPRSCP(scp) ? scp : null);
		if (numberOfLCPs > maxLCPsAllowed)
			setIncludeInStudy(false);
		
		// Only the zAAP and zIIP children follow a migration to a z/OS SCP. IFL and ICF children
		// are not migrated here.
		if (scp.startsWith("z/OS"))
		{
			if (zaapKey != -1)
				zaapPartition.migrateSCP(scp);
			if (ziipKey != -1)
				ziipPartition.migrateSCP(scp);
		}
	}
	
	/**
	 * setSCP
	 * 
	 * This method resets the SCP for this partition.  Depending on the partition type
	 * various behavior occurs.
	 *  
	 * @param scp name of SCP we will use to set the partition to
	 * 
	 */
	public boolean setSCP(String scp)
	{
		// The branches match with startsWith and equals, so surrounding blanks would make the name
		// match none of them.
		return setPartitionSCP(scp.trim());
	}
	
	/**
	 * setPartitionSCP
	 * 
	 * Method to set partition SCP value of partition, zAAP and zIIP (if assoicated).
	 * 
	 * If the SCP defined does not support zAAPs/zIIPs, then any associated
	 * zAAPs/zIIPs are deleted.
	 * 
	 * @param partitionSCP name of partition SCP we will use to set the partition to
	 * 
	 * @return boolean false if a z/OS partition exceeds the maximum number of LCPs of the SCP
	 */
	private boolean setPartitionSCP(String partitionSCP)
	{		
		// Only the z/OS and z/VM branches set this. Every other SCP always takes the workload
		// reset below.
		boolean samePreviousSCP = false;
		boolean rc = true;
		
		// If the new scp does not support SMT, make sure the customer did
		// not override with an SMT benefit.
		if (!LPSCP.getSCPDetail(partitionSCP).smtSupported())
		{
			setSMTBenefit(0.0F);
			smtBenefitUsed = false;
		}
		
		// A z/OS partition over its LCP limit keeps its LCP count, returns false and is dropped
		// from the study. The other branches instead reset the count to 1 and return true. The ICF
		// child is not given the SCP here.
		if (partitionSCP.startsWith("z/OS"))
		{
			samePreviousSCP = verifySCPWorkload(partitionSCP);
			scp = LPSCP.getSCPDetail((partitionSCP.contains("*") ? partitionSCP.substring(0, partitionSCP.lastIndexOf("*")): partitionSCP));
			nonLSPRMeasuredSCPName = (LPSCP.nonMeasuredLSPRSCP(partitionSCP) ? partitionSCP : null);
			
			if (!checkMaxSCPLCPs())
			{
				rc = false;
				setIncludeInStudy(false);
			}
			if (zaapKey != -1)
				zaapPartition.setSCP(partitionSCP);
			if (ziipKey != -1)
				ziipPartition.setSCP(partitionSCP);
			if (iflKey != -1)
				iflPartition.setSCP(partitionSCP);
		}
		
		else if (partitionSCP.startsWith("z/VM"))
		{
			samePreviousSCP = verifySCPWorkload(partitionSCP);
			scp = LPSCP.getSCPDetail(partitionSCP);
			nonLSPRMeasuredSCPName = (LPSCP.nonMeasuredLSPRSCP(partitionSCP) ? partitionSCP : null);
			
			// Set processors to default for z/VM until something else changes it.
			if (!checkMaxSCPLCPs())
				numberOfLCPs = 1;
			
			if (zaapKey != -1)
				zaapPartition.setSCP(partitionSCP);
			if (ziipKey != -1)
			{
				// The zIIP child's SMT benefit is switched off before it takes the z/VM SCP.
				ziipPartition.setSMTBenefitUsed(false);
				ziipPartition.setSCP(partitionSCP);
			}
			if (iflKey != -1)
				iflPartition.setSCP(partitionSCP);
			if (icfKey != -1)
				icfPartition.setSCP(partitionSCP);
		}
		
		else if (partitionSCP.equals("Linux"))
		{
			// In the Linux-like branches the children are marked deleted and their keys cleared.
			// The methods in this class test the key before using the child reference, so clearing
			// the key is enough to unlink the child here. The ICF child is left in place.
			scp = LPSCP.linuxSCPDetail();
			nonLSPRMeasuredSCPName = (LPSCP.nonMeasuredLSPRSCP(partitionSCP) ? partitionSCP : null);
			
			// Set processors to 1 for Linux until something else changes the level
			if (!checkMaxSCPLCPs())
				numberOfLCPs = 1;
			
			// If the previous partition was a CF, switch to an OS partition
			if (partitionType == 2)
				partitionType = 1;
			
			if (zaapKey != -1)
			{
				zaapPartition.setDeleted(true);
				zaapKey = -1;
			}
			if (ziipKey != -1)
			{
				ziipPartition.setDeleted(true);
				ziipKey = -1;
			}
			if (iflKey != -1)
			{
				iflPartition.setDeleted(true);
				iflKey = -1;
			}
		}
		else if (partitionSCP.equals("zAware"))
		{
			scp = LPSCP.zawareSCPDetail();
			nonLSPRMeasuredSCPName = (LPSCP.nonMeasuredLSPRSCP(partitionSCP) ? partitionSCP : null);
			
			// Set processors to 1 for zAware until something else changes the level
			if (!checkMaxSCPLCPs())
				numberOfLCPs = 1;
			
			// If the previous partition was a CF, switch to an OS partition
			if (partitionType == 2)
				partitionType = 1;
			
			if (zaapKey != -1)
			{
				zaapPartition.setDeleted(true);
				zaapKey = -1;
			}
			if (ziipKey != -1)
			{
				ziipPartition.setDeleted(true);
				ziipKey = -1;
			}
			if (iflKey != -1)
			{
				iflPartition.setDeleted(true);
				iflKey = -1;
			}
		}
		else if (partitionSCP.equals("zACI"))
		{
			scp = LPSCP.zaciSCPDetail();
			nonLSPRMeasuredSCPName = (LPSCP.nonMeasuredLSPRSCP(partitionSCP) ? partitionSCP : null);
			
			// Set processors to 1 for zACI until something else changes the level
			if (!checkMaxSCPLCPs())
				numberOfLCPs = 1;
			
			// If the previous partition was a CF, switch to an OS partition
			if (partitionType == 2)
				partitionType = 1;
			
			if (zaapKey != -1)
			{
				zaapPartition.setDeleted(true);
				zaapKey = -1;
			}
			if (ziipKey != -1)
			{
				ziipPartition.setDeleted(true);
				ziipKey = -1;
			}
			if (iflKey != -1)
			{
				iflPartition.setDeleted(true);
				iflKey = -1;
			}
		}
		else if (partitionSCP.equals("SSC"))
		{
			scp = LPSCP.sscSCPDetail();
			nonLSPRMeasuredSCPName = (LPSCP.nonMeasuredLSPRSCP(partitionSCP) ? partitionSCP : null);
			
			// Set processors to 1 for SSC until something else changes the level
			if (!checkMaxSCPLCPs())
				numberOfLCPs = 1;
			
			// If the previous partition was a CF, switch to an OS partition
			if (partitionType == 2)
				partitionType = 1;
			
			if (zaapKey != -1)
			{
				zaapPartition.setDeleted(true);
				zaapKey = -1;
			}
			if (ziipKey != -1)
			{
				ziipPartition.setDeleted(true);
				ziipKey = -1;
			}
			if (iflKey != -1)
			{
				iflPartition.setDeleted(true);
				iflKey = -1;
			}
		}
		else if (partitionSCP.equals("CFCC"))
		{
			// CFCC is the only branch that turns an OS partition (type 1) into a CF (type 2). The
			// Linux-like branches turn a CF back into type 1, and z/VSE leaves the type alone.
			scp = LPSCP.cfccSCPDetail();
			nonLSPRMeasuredSCPName = (LPSCP.nonMeasuredLSPRSCP(partitionSCP) ? partitionSCP : null);
			
			// Set processors to 1 for CF until something else changes the level
			if (!checkMaxSCPLCPs())
				numberOfLCPs = 1;
			
			// If the previous partition was a OS partition, switch to a CF
			if (partitionType == 1)
				partitionType = 2;
			
			if (zaapKey != -1)
			{
				zaapPartition.setDeleted(true);
				zaapKey = -1;
			}
			if (ziipKey != -1)
			{
				ziipPartition.setDeleted(true);
				ziipKey = -1;
			}
			if (iflKey != -1)
			{
				iflPartition.setDeleted(true);
				iflKey = -1;
			}
		}
		else if (partitionSCP.equals("z/VSE"))
		{
			scp = LPSCP.vseSCPDetail();
			nonLSPRMeasuredSCPName = (LPSCP.nonMeasuredLSPRSCP(partitionSCP) ? partitionSCP : null);
			
			// Set processors to 1 for VSE until something else changes the level
			if (!checkMaxSCPLCPs())
				numberOfLCPs = 1;
			
			if (zaapKey != -1)
			{
				zaapPartition.setDeleted(true);
				zaapKey = -1;
			}
			if (ziipKey != -1)
			{
				ziipPartition.setDeleted(true);
				ziipKey = -1;
			}
			if (iflKey != -1)
			{
				iflPartition.setDeleted(true);
				iflKey = -1;
			}
		}
		else if (partitionSCP.equals("KVM"))
		{
			scp = LPSCP.kvmSCPDetail();
			nonLSPRMeasuredSCPName = (LPSCP.nonMeasuredLSPRSCP(partitionSCP) ? partitionSCP : null);
			
			// Set processors to 1 for KVM until something else changes the level
			if (!checkMaxSCPLCPs())
				numberOfLCPs = 1;
			
			// If the previous partition was a CF, switch to an OS partition
			if (partitionType == 2)
				partitionType = 1;
			
			if (zaapKey != -1)
			{
				zaapPartition.setDeleted(true);
				zaapKey = -1;
			}
			if (ziipKey != -1)
			{
				ziipPartition.setDeleted(true);
				ziipKey = -1;
			}
			if (iflKey != -1)
			{
				iflPartition.setDeleted(true);
				iflKey = -1;
			}
		}
		
		// If partition is being set to Not IPLd propagate down to assoicated partitions.
		else if (partitionSCP.equals(LPSCP.Z_NOT_IPLED_SCP))
		{
			// Not IPLd is passed on to all four children, ICF included.
			scp = LPSCP.notIPLdSCPDetail();
			nonLSPRMeasuredSCPName = (LPSCP.nonMeasuredLSPRSCP(partitionSCP) ? partitionSCP : null);
			
			// Set processors to 1 for Not IPLd until something else changes the value
			if (!checkMaxSCPLCPs())
				numberOfLCPs = 1;
			
			if (zaapKey != -1)
				zaapPartition.setSCP(partitionSCP);
			if (ziipKey != -1)
				ziipPartition.setSCP(partitionSCP);
			if (iflKey != -1)
				iflPartition.setSCP(partitionSCP);
			if (icfKey != -1)
				icfPartition.setSCP(partitionSCP);
		}
		
		
		// Now fix the scpView to match the base SCP
		scpView = (scp.getLPARSCPName().startsWith("z/OS") ? 0
				:(scp.getLPARSCPName().startsWith("z/VM") ?  2
						:(scp.getLPARSCPName().equals("Linux") ?  3
								:(scp.getLPARSCPName().equals("z/VSE") ?  4
								 :(scp.getLPARSCPName().equals("zAware") ?  3
								 :(scp.getLPARSCPName().equals("zACI") ?  3
								 :(scp.getLPARSCPName().equals("KVM") ?  3
								 :(scp.getLPARSCPName().equals("SSC") ?  3 // treat SSC like a Linux SCP partition	
								 :(scp.getLPARSCPName().equals(LPSCP.Z_NOT_IPLED_SCP) ? 7
										 :5)
								 ))))))));
		
		
		// A new SCP replaces the workload with that SCP's default. A CF partition under z/VM (type
		// 2, view 2) takes the default for the ICF partition SCP instead.
		if (!samePreviousSCP)
		{
			if (partitionType == 2 && scpView == 2)
				setWorkload(LPWKLD.zpcrDefaultWorkload(LPSCP.defaultPartitionSCP("ICF", true)));
			else
				setWorkload(LPWKLD.zpcrDefaultWorkload(scp.getLPARSCPName()));
		}
		// Since we are dealing with just an SCP change don't need to reset processors.
		// Just forcing a studyResults recalculation.
		else
		{
			// Need to set configuration as modified
			if (rc)
				lpConfig.updateConfiguration();
		}
		
		return rc;
	}
	
	/**
	 * This sets only this partition's own mode. It does not pass the mode to the children or
	 * update the configuration, unlike setLPMode.
	 */
	public void setLPModeFromStudy(String partitionModeName)
	{
		// If the study spreadsheet indicates DEDICATED, then make sure share weight is negative
		if (partitionModeName.equals("DED"))
		{
			lpMode = 0;
			// Dedicated mode is stored as a negative share weight, so 100 becomes -100. Shared
			// mode turns a negative weight back to positive.
			shareWeight = (-1 * shareWeight);
			hardCapped = false;
			absCappingUsed = false;
		}
		else
		{
			lpMode = 1;
			// If share weight is negative, then flip it
			if (shareWeight < 0)
			{
				shareWeight = (-1 * shareWeight);
			}
		}
	}
	
	public boolean setLPMode(String partitionModeName)
	{
		// rc is never set to false, so this always returns true.
		boolean rc = true;
		
		// If the study spreadsheet indicates Dedicated, then make sure share weight
		// is negative.
		if (partitionModeName.equals("DED"))
		{
			// If the partition needs to be flipped from SHARED to DEDICATED and there
			// is an assoicated zAAP or zIIP we need to force the 
			// customer into one configuration.  Otherwise they could
			// get dedicated=dedicated which is a mixed config.
			if (lpMode == 1 && (zaapKey != -1 || ziipKey != -1 || iflKey != -1 || icfKey != -1))
			{
				resetSharedOverheads();
				lpMode = 0;
				shareWeight = (-1 * shareWeight);
				hardCapped = false;
				absCappingUsed = false;
			}
			else if (lpMode == 1)
			{
				// Remove the Shared LPAR Overhead before switching to Dedicated
				resetSharedOverheads();
				// Shared overheads are removed before lpMode changes, while the partition is still
				// shared.
				lpMode = 0;
				shareWeight = (-1 * shareWeight);
				hardCapped = false;
				absCappingUsed = false;

				// Verify a dedicated config
				if (includeInStudy && !lpConfig.verifyConfiguration(numberOfLCPs, this))
					setIncludeInStudy(false);	
			}
			
		}
		else
		{
			lpMode = 1;
			// If share weight is negative, then flip it
			if (shareWeight < 0)
			{
				shareWeight = (-1 * shareWeight);
			}
		}
		
		// Adjust any assoicated zAAP partition to match the shared/ded of it parent.
		if (zaapKey != -1 && rc)
		{
			// If the partition needs to be flipped from SHARED to DEDICATED
			if (partitionModeName.equals("DED") && zaapPartition.lpMode == 1)
			{
				// Remove any shared processor ovehead before flipping to dedicated
				zaapPartition.resetSharedOverheads();
			}
			// The child's fields are set directly, so the child's own setters and their side
			// effects do not run. The child inherits this partition's share weight, its sign
			// included, and its study inclusion.
			zaapPartition.shareWeight = shareWeight;
			zaapPartition.lpMode = lpMode;
			zaapPartition.includeInStudy = includeInStudy;
		}
		
		// Adjust any assoicated zIIP partition to match the shared/ded of it parent.
		if (ziipKey != -1 && rc)
		{
			// If the partition needs to be flipped from SHARED to DEDICATED
			if (partitionModeName.equals("DED") && ziipPartition.lpMode == 1)
			{
				// Remove any shared processor ovehead before flipping to dedicated
				ziipPartition.resetSharedOverheads();
			}
			ziipPartition.shareWeight = shareWeight;
			ziipPartition.lpMode = lpMode;
			ziipPartition.includeInStudy = includeInStudy;
		}
		
		// Adjust any assoicated IFL partition to match the shared/ded of it parent.
		if (iflKey != -1 && rc)
		{
			// If the partition needs to be flipped from SHARED to DEDICATED
			if (partitionModeName.equals("DED") && iflPartition.lpMode == 1)
			{
				// Remove any shared processor ovehead before flipping to dedicated
				iflPartition.resetSharedOverheads();
			}
			iflPartition.shareWeight = shareWeight;
			iflPartition.lpMode = lpMode;
			iflPartition.includeInStudy = includeInStudy;
		}
		
		// Adjust any assoicated ICF partition to match the shared/ded of it parent.
		if (icfKey != -1 && rc)
		{
			// If the partition needs to be flipped from SHARED to DEDICATED
			if (partitionModeName.equals("DED") && icfPartition.lpMode == 1)
			{
				// Remove any shared processor ovehead before flipping to dedicated
				icfPartition.resetSharedOverheads();
			}
			icfPartition.shareWeight = shareWeight;
			icfPartition.lpMode = lpMode;
			icfPartition.includeInStudy = includeInStudy;
		}
		
		// This runs after every child has taken the parent's mode, so the check sees the final
		// combined state.
		if ((zaapKey != -1 || ziipKey != -1 || iflKey != -1 || icfKey != -1) && !verifyPartitionMode())
		{
			setIncludeInStudy(false);
		}
		
		// The configuration is updated on every call, whatever mode was asked for.
		lpConfig.updateConfiguration();
		return rc;
	}
	
	// There are several ways to set the Workload, do it here where it can be centralized
	public void setWorkload(String newWorkload)
	{
		changeWorkload(newWorkload);
	}
	
	public void setWorkloadFromCPUMF()
	{
		changeWorkload(cpumfWorkload);
	}
	
	
	// Used to set the workload field during study migration when we
	// want to keep the workload name
	protected void migrateWorkload(String workload)
	{
		// First set the value on the observed lp
		this.workload = workload;
		
		// Before returning also set any zAAP, zIIP and IFL assoicated partitions
		if (zaapKey != -1)
			zaapPartition.migrateWorkload(workload);
		if (ziipKey != -1)
			ziipPartition.migrateWorkload(workload);
		if (iflKey != -1)
			iflPartition.migrateWorkload(workload);
	}

}
