package com.ibm.cpstools.zpcr.model;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zpcr.Messages;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Class LPARConfig holds the list of LPARDetail objects that make up one configuration,
 * together with the LPAR host details and the cost and factor details.
 */

public class LPARConfig implements PropertyChangeListener {

	//	The list of LPAR partitions that define this configuration
	private ArrayList<LPARDetail> lpars = new ArrayList<>();
	//	The host details
	private LPARHostDetail lpHost;
	//	The basic LPAR factor metrics
	private LPFactorDetail lpFactorDetail;
	//	Verifies the partition configuration
	private VerifyPartitionConfiguration vc;
	//	The cost calculator for this configuration
	private HardwareCosts hwCosts;
	//	Book counts, reset when the host changes
	private int booksRequired;
	private int booksUnused;
	private int booksUnusedTradPool;
	private int booksUnusedZAAPPool;
	private int booksUnusedZIIPPool;
	private int booksUnusedIFLPool;
	private int booksUnusedICFPool;
	//	Processor label prefixes
	private String gpPrefix = "GP";
	private String iflPrefix = "IFL";
	private String icfPrefix = "ICF";

	// Whether this configuration is valid
	private boolean valid;
	private boolean displayCurrentCapacityMessage = true;
	// set to true if there are uncommitted changes
	private boolean uncommittedChanges;
	//	Are there any RMF partitions assigned to this system?
	private boolean loadedFromRMF = false;
	//	Are there any EDF partitions assigned to this system?
	private boolean loadedFromEDF = false;
	//	Are there any Study partitions assigned to this system?
	private boolean loadedFromStudy = false;
	//	Indicates this configuration has changed
	private boolean configurationChanged;
	//	Whether all active RMF partitions were copied
	private boolean allActiveRMFPartitionsCopied;
	//	Whether all active EDF partitions were copied
	private boolean allActiveEDFPartitionsCopied;
	//	Whether a consolidation (migration) is in progress
	private boolean consolidateInProgress;
	//	Indicates the number of ZAAP or ZIIP partitions offloaded
	private int zaapZIIPPartitionsOffloaded;
	//	The names of the partitions included in the study
	private Set<String> activePartitions = Collections.synchronizedSet(new HashSet<String>());
	//	The cross pool costs by key
	private Map<String, CrossPoolCost> crossPoolCosts = new HashMap<>();
	//	Our parent
	private LPARConfigurations lpConfigurations;
	//	The key of this configuration
	private String configurationKey;
	//	Dirty bit
	private boolean changed;
	//	Whether zAAP/zIIP/IFL/ICF partitions are associated with GP partitions
	private boolean associateZAAPSZIIPSIFLSICFSWithGPs;
	//	The zIIP [0] and IFL [1] SMT benefits
	protected float[] globalSMTBenefits;
	//	Whether the capacity view uses SMT
	protected boolean capacityViewWithSMT = false;
	//	Notifies listeners of changes to this configuration
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	/**
	 * Count the partitions whose zAAP/zIIP offload is not the zPCR default
	 *
	 * @return int The number of such partitions
	 */
	private int zaapZIIPOffloadNotDefault() {

		int count = 0;
		for (LPARDetail lpDetail : lpars) {
			count += lpDetail.zaapZIIPOffloadNotZPCRDefault() ? 1 : 0;
		}

		return count;
	}

	/**
	 * Whether the zAAP/zIIP offload message should be displayed
	 *
	 * @return boolean True if any ZAAP or ZIIP partitions were offloaded
	 */
	protected boolean displayZAAPZIIPOffloadMessage() {

		return zaapZIIPPartitionsOffloaded > 0;
	}

	/**
	 * Get the dialog title value for the number of selected partitions
	 *
	 * @param  index   int Index to select which title to call
	 * @return String The title with the selected partition count
	 */
	public String zaapZIIPOffloadTitle(int index) {
		StringBuffer str = new StringBuffer();

		// Every "%p" in the message is replaced by the count of partitions whose offload is not
		// the default.
		str.append(Messages.zaapZIIPOffloadTitle(index).replaceAll("%p", CInteger.toString(zaapZIIPOffloadNotDefault())));
		// "partition" is used only for a count of exactly 1; 0 and 2 or more give "partitions".
		// Each call walks all of lpars.
		str.append(zaapZIIPOffloadNotDefault() <= 1 && zaapZIIPOffloadNotDefault() != 0 ? "partition" : "partitions");

		return str.toString();
	}

	/**
	 * Accessor for changed
	 */
	protected boolean isChanged() {
		return changed;
	}

	/**
	 * Accessor for loadedFromRMF
	 *
	 * @return boolean if RMF partitions were loaded from this configurations input source.
	 */
	public boolean loadedFromRMF() {
		return loadedFromRMF;
	}

	/**
	 * Accessor for loadedFromEDF
	 *
	 * @return boolean if EDF partitions were loaded from this configurations input source.
	 */
	public boolean loadedFromEDF() {
		return loadedFromEDF;
	}

	/**
	 * Accessor for loadedFromStudy
	 *
	 * @return boolean if Study partitions were loaded from this configurations input source.
	 */
	public boolean loadedFromStudy() {
		return loadedFromStudy;
	}

	/**
	 * Sets the allActiveRMFPartitionsCopied value
	 *
	 * @param allCopied boolean if all RMF partitions were copied by the user.
	 */
	public void setAllActiveRMFPartitionsCopied(boolean allCopied) {
		allActiveRMFPartitionsCopied = allCopied;
	}

	/**
	 * Accessor for allActiveRMFPartitionsCopied
	 *
	 * @return boolean if all RMF partitions were copied by the user.
	 */
	public boolean allActiveRMFPartitionsCopied() {
		return allActiveRMFPartitionsCopied;
	}

	/**
	 * Sets the allActiveEDFPartitionsCopied value
	 *
	 * @param allCopied boolean if all EDF partitions were copied by the user.
	 */
	public void setAllActiveEDFPartitionsCopied(boolean allCopied) {
		allActiveEDFPartitionsCopied = allCopied;
	}

	/**
	 * Accessor for allActiveEDFPartitionsCopied
	 *
	 * @return boolean if all EDF partitions were copied by the user.
	 */
	public boolean allActiveEDFPartitionsCopied() {
		return allActiveEDFPartitionsCopied;
	}

	/**
	 * Accessor for uncommittedChanges
	 *
	 * @return boolean if uncommittedChanges have not been saved in this configuration
	 */
	public boolean uncommittedChanges() {
		return uncommittedChanges;
	}

	/**
	 * Mutator for uncommittedChanges
	 *
	 * @param uncommittedChanges set to true if changes have not been saved in this configuration
	 */
	public void setUncommittedChanges(boolean uncommittedChanges) {
		this.uncommittedChanges = uncommittedChanges;
	}

	/**
	 * VerifyConfiguration method to verify the valid extra standard processors
	 *
	 * @param  rcps - the number of required LCPs
	 * @param  lpd - the partition that we are verifying the configuration for
	 * @return boolean true if have extra processors else false
	 */
	protected  boolean verifyConfiguration(int rcps, LPARDetail lpd) {
		return vc.verifyConfiguration(rcps, lpd);
	}

	/**
	 * VerifyConfiguration  to verify the partition configuration
	 *
	 * @param  lpd - the partition that we are verifying the configuration for
	 * @return boolean true if configuration is supported
	 */
	protected  boolean verifyConfiguration(LPARDetail lpd) {
		return vc.verifyConfiguration(lpd);
	}

	/**
	 * Override method for PropertyChangeListener
	 *
	 * @param evt - the event object we are listening for
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String state = evt.getPropertyName();
		// The LPARHostDetail observers are ones we're interested in
		if (state.equals("LPARHostDetail:newHost") && evt.getNewValue().equals(lpHost)) {
			setNewHost();
		} else {
			//	The ModifyPartitions Observers we're interested in
			if (state.equals("Processors:newSIBase") ) {
				//	Update the totals to reflect the new values
				updateTotals();
				//	Check if configuration changed
				checkIfConfigurationChangedUsingHashValues();
			} else if (state.equals("Processors:newMix")) {
				//	Update the totals to reflect the new values
				updateTotals();
				//	Check if configuration changed
				checkIfConfigurationChangedUsingHashValues();
			} else if (state.equals("ModifyPartitions:updateTotals")) {
				//	Update the totals to reflect the new values
				updateTotals();
				//	Check if configuration changed
				checkIfConfigurationChangedUsingHashValues();
			} else if (state.equals("RMFStudy:updateTotals") || state.equals("EDFStudy:updateTotals")) {
				// The flag is read before the totals are recalculated and is set back to false
				// afterwards if it was false. Reloading an RMF or EDF interval therefore never
				// leaves the configuration marked as changed.
				boolean configChangedForInterval = configurationChanged();
				//	Update the totals to reflect the new values
				updateTotals();
				//	If it was not changed, reset it
				if (!configChangedForInterval) {
					setConfigurationChanged(false);
				}
			} else if (state.equals("LoadAdvancedModeStudy:updateTotals")) {
				//	Tell all the ZAAP/ZIIP partitions what their Max Engines value should be.
				updateZAAPZIIPPartitionsMaxEngines();
				// Uncheck the partitions that do not satisfy the input requirements
				uncheckInvalidPartitions();
				// Max engines and unchecking run before the flag is read, so only the totals
				// recalculation is kept from marking the configuration changed.
				boolean configChangedForInterval = configurationChanged();
				//	Update the totals to reflect the new values
				updateTotals();
				//	If it was not changed, reset it
				if (!configChangedForInterval) {
					setConfigurationChanged(false);
				}
			} else if (state.equals("LoadBasicModeStudy:updateTotals")) {
				//	Tell all the ZAAP/ZIIP partitions what their Max Engines value should be
				updateZAAPZIIPPartitionsMaxEngines();
				// Uncheck the partitions that do not satisfy the input requirements
				uncheckInvalidPartitions();
				boolean configChangedForInterval = configurationChanged();
				//	Update the totals to reflect the new values
				updateTotals();
				//	If it was not changed, reset it
				if (!configChangedForInterval) {
					setConfigurationChanged(false);
				}
			} else if (state.equals("LoadBasicModeStudy:updateTotalsExternalStudy")) {
				//	Tell all the ZAAP/ZIIP partitions what their Max Engines value should be
				updateZAAPZIIPPartitionsMaxEngines();
				// Uncheck the partitions that do not satisfy the input requirements
				uncheckInvalidPartitions();
				boolean configChangedForInterval = configurationChanged();
				//	Update the totals to reflect the new values
				updateTotals();
				//	If it was not changed, reset it
				if (!configChangedForInterval) {
					setConfigurationChanged(false);
				}

			} else if (state.equals("LPARConfiguration:associateZAAPSZIIPSIFLSWithGPs")) {
				// The setting is read from the parent and then fired again under this object's
				// name, so panels listening to this configuration get the change.
				associateZAAPSZIIPSIFLSICFSWithGPs = lpConfigurations.associateZAAPSZIIPSIFLSICFSWithGPs();
				// Notify the UI state will be changing
				PropertyChangeEvent pce1 =
						new PropertyChangeEvent(this, "LPARConfig:associateZAAPSZIIPSIFLSWithGPs", null, "NotUsed");
				pcs.firePropertyChange(pce1);
			}
		}
	}

	/**
	 * Overloaded VerifyConfiguration to verify the configuration
	 *
	 * @return boolean true if configuration is supported
	 *
	 */
	public boolean verifyConfiguration() {
		return vc.verifyConfiguration();
	}

	/**
	 * Set the display of the Current PR/SM LPAR Environment popup message on or off.
	 *
	 * @param display Display CurrentEnvironment message.
	 */
	public void setDisplayCurrentEnvironmentMessage(boolean display) {
		displayCurrentCapacityMessage = display;
	}

	/**
	 * Is the Customer display the Current PR/SM LPAR Environmant popup message?
	 *
	 * @return boolean whether to display the current environment message
	 */
	protected boolean displayCurrentEnvironmentMessage() {
		return displayCurrentCapacityMessage;
	}

	/**
	 * Clear the last current capacity environment state
	 */
	protected void resetCurrentEnvironment() {
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.isCopiedFromRMF()) {
				// Only partitions copied from RMF hold a current-environment capacity, so only
				// they are zeroed.
				lpDetail.setPoolCapacity(0.0f);
			}
		}
	}

	/**
	 * Scale the pool capacity of the partitions copied from RMF
	 * @param ratio
	 */
	protected void updateCurrentEnvironment(float ratio) {
		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.isCopiedFromRMF()) {
				// Multiplies by ratio; for example, a capacity of 200 with ratio 0.5 becomes 100.
				// Only partitions copied from RMF are changed.
				lpDetail.setPoolCapacity(lpDetail.poolCapacity() * ratio);
			}
		}
	}

	/**
	 * Add a partition to the list of LPAR details for the customer
	 */
	public void addAPartition(LPARDetail lpar) {
		// add user added partition to active list
		if (lpar.includeInStudy()) {
			activePartitions.add(lpar.getPartitionName());
		}
		//	Add this to the LPARDetail list
		lpars.add(lpar);
		//	If the configuration cannot hold this partition, uncheck it
		if (lpar.includeInStudy() && !verifyConfiguration(lpar.getNumberOfLCPs(), lpar)) {
			lpar.setIncludeInStudy(false);
		}
		//	If SMT is supported and used by the partition, show the capacity view with SMT
		if (lpar.includeInStudy() && lpHost.supportsSMT() && lpar.getSMTBenefitUsed()) {
			capacityViewWithSMT = true;
		}
		//	Update our host configuration instance
		updateConfiguration();
	}

	/**
	 * Add a clone of another partition to the list of LPAR details for the customer
	 */
	public void addAClonePartition(LPARDetail lpar) {
		//	Add this to the LPARDetail list
		lpars.add(lpar);
		//	If the configuration cannot hold this partition, uncheck it
		if (lpar.includeInStudy() && !verifyConfiguration(lpar.getNumberOfLCPs(), lpar)) {
			lpar.setIncludeInStudy(false);
		}
		// Init the items from RMF/EDF we do not want to carry forward from the cloned lpar
		lpar.clearRMFEnvironment();
		lpar.clearEDFEnvironment();
		//	Update our host configuration instance
		updateConfiguration();
	}

	public void addAZAAPClonePartition(LPARDetail zaapLPAR, LPARDetail parentLPAR) {
		//	Add this to the LPARDetail list
		lpars.add(zaapLPAR);
		//	Link the parent and the new partition
		parentLPAR.setZAAPKey(Math.abs(zaapLPAR.hashCode()));
		zaapLPAR.setParentKey(Math.abs(zaapLPAR.hashCode()));
		// Ensure it has no children
		zaapLPAR.setZIIPKey(-1);
		zaapLPAR.setIFLKey(-1);
		zaapLPAR.setICFKey(-1);
		// Clear the RMF fields we do not want to carry forward
		zaapLPAR.clearRMFEnvironment();
		zaapLPAR.clearEDFEnvironment();
		// Ensure the ABSCapping fields are legitimate
		zaapLPAR.validateABSCapping();
		//	If the configuration is not valid, uncheck this partition and its parent
		if (zaapLPAR.includeInStudy() && !verifyConfiguration()) {
			zaapLPAR.setIncludeInStudy(false);
			parentLPAR.setIncludeInStudy(false);
		}
		// Notify the panels a partition was added
		PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "LPARConfig:zAAP/zIIP partition added", null, "NotUsed");
		pcs.firePropertyChange(pce1);
		//	Update our host configuration instance
		updateConfiguration();
	}

	public void addAZIIPClonePartition(LPARDetail ziipLPAR, LPARDetail parentLPAR) {
		//	Add this to the LPARDetail list
		lpars.add(ziipLPAR);
		//	Link the parent and the new partition
		parentLPAR.setZIIPKey(Math.abs(ziipLPAR.hashCode()));
		ziipLPAR.setParentKey(Math.abs(ziipLPAR.hashCode()));
		ziipLPAR.setZAAPKey(-1);
		ziipLPAR.setIFLKey(-1);
		ziipLPAR.setICFKey(-1);
		// Clear the RMF fields we do not want to carry forward
		ziipLPAR.clearRMFEnvironment();
		ziipLPAR.clearEDFEnvironment();
		// Ensure the ABSCapping fields are legitimate
		ziipLPAR.validateABSCapping();
		//	If the configuration is not valid, uncheck this partition and its parent
		if (ziipLPAR.includeInStudy() && !verifyConfiguration()) {
			ziipLPAR.setIncludeInStudy(false);
			parentLPAR.setIncludeInStudy(false);
		}
		// Notify the panels a partition was added
		PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "LPARConfig:zAAP/zIIP partition added", null, "NotUsed");
		pcs.firePropertyChange(pce1);
		//	Update our host configuration instance
		updateConfiguration();
	}

	public void addAIFLClonePartition(LPARDetail iflLPAR, LPARDetail parentLPAR) {
		//	Add this to the LPARDetail list
		lpars.add(iflLPAR);
		//	Link the parent and the new partition
		parentLPAR.setIFLKey(Math.abs(iflLPAR.hashCode()));
		iflLPAR.setParentKey(Math.abs(iflLPAR.hashCode()));
		iflLPAR.setZAAPKey(-1);
		iflLPAR.setZIIPKey(-1);
		iflLPAR.setICFKey(-1);
		iflLPAR.clearRMFEnvironment();
		iflLPAR.clearEDFEnvironment();
		iflLPAR.validateABSCapping();
		//	If the configuration is not valid, uncheck this partition and its parent
		if (iflLPAR.includeInStudy() && !verifyConfiguration()) {
			iflLPAR.setIncludeInStudy(false);
			parentLPAR.setIncludeInStudy(false);
		}
		// Notify the panels a partition was added
		PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "LPARConfig:ifl partition added", null, "NotUsed");
		pcs.firePropertyChange(pce1);
		//	Update our host configuration instance
		updateConfiguration();
	}

	public void addAICFClonePartition(LPARDetail icfLPAR, LPARDetail parentLPAR) {
		//	Add this to the LPARDetail list
		lpars.add(icfLPAR);
		//	Link the parent and the new partition
		parentLPAR.setICFKey(Math.abs(icfLPAR.hashCode()));
		icfLPAR.setParentKey(Math.abs(icfLPAR.hashCode()));
		icfLPAR.setZAAPKey(-1);
		icfLPAR.setZIIPKey(-1);
		icfLPAR.setIFLKey(-1);
		// Clear the RMF and EDF fields
		icfLPAR.clearRMFEnvironment();
		icfLPAR.clearEDFEnvironment();
		// Ensure the ABSCapping fields are legitimate
		icfLPAR.validateABSCapping();
		// Set the workload from the SCP
		if (icfLPAR.getSCPName().startsWith("Not_IPL'd")) {
			icfLPAR.setWorkload("None");
		} else {
			icfLPAR.setWorkload(LPWKLD.zpcrDefaultWorkload(LPSCP.defaultPartitionSCP("ICF", true)));
		}
		//	If the configuration is not valid, uncheck this partition and its parent
		if (icfLPAR.includeInStudy() && !verifyConfiguration()) {
			icfLPAR.setIncludeInStudy(false);
			parentLPAR.setIncludeInStudy(false);
		}
		// Notify the panels a partition was added
		PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "LPARConfig:icf partition added", null, "NotUsed");
		pcs.firePropertyChange(pce1);
		//	Update our host configuration instance
		updateConfiguration();
	}

	/**
	 * Add a LPARDetail from another LPARConfig
	 * @param lpar
	 */
	public void addAMigratedPartition(LPARDetail lpar) {
		//	Add this to the LPARDetail list
		lpars.add(lpar);
		// Init the items from RMF we do not want to carry forward from the partition to be moved
		lpar.clearRMFEnvironment();
		// Update the control block pointer so it refers to us
		lpar.setLPARConfig(this);
		if (!isPartitionNameUnique(lpar.getPartitionName())) {
			// An associated partition (not GP, not IFL, not ICF) is allowed to share its GP
			// partition's name, so it is never renamed.
			if (!lpar.gpPartition() && lpar.isAssociatedIFLPartition() && !lpar.iflPartition() && !lpar.icfPartition()) {
				// An associated partition keeps the name it shares with its GP partition
			} else {
				// The name is already in use, so change it
				if (!isPartitionNameUnique(lpar.getPartitionName())) {
					lpar.setPartitionName(generateNewPartitionName(lpar.getPartitionName()));
				}
			}
		}
		//	If the partition is invalid for this configuration, uncheck it
		if (lpar.includeInStudy() && !verifyConfiguration()) {
			lpar.setIncludeInStudy(false);
		} else if (lpar.includeInStudy() && !lpHost.scpSupported(lpar.getSCPName(), lpar.getLPModeInt(),lpar.getPartitionType())) {
			lpar.setIncludeInStudy(false);
		} else if (lpar.includeInStudy()) {
			// Add the partition name to our list of active names
			activePartitions.add(lpar.getPartitionName());
		}
		//	Update our host configuration instance
		updateConfiguration();
		// Notify the panels of our changes.
		PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "LPARConfig:Migrated partition added", null, "NotUsed");
		pcs.firePropertyChange(pce1);
	}

	public void checkForDuplicatePartitionName(LPARDetail lpDetail) {
		// Check for duplicate names
		if (!isPartitionNameUnique(lpDetail.getPartitionName())) {
			// A clashing name is renamed first, and the final name is then recorded if the
			// partition is still included.
			lpDetail.setPartitionName(generateNewPartitionName(lpDetail.getPartitionName()));
		}
		//	If the partition is invalid for this configuration, uncheck it
		if (lpDetail.includeInStudy() && !verifyConfiguration()) {
			lpDetail.setIncludeInStudy(false);
		} else if (lpDetail.includeInStudy()) {
			// Add the partition name to our list of active names
			activePartitions.add(lpDetail.getPartitionName());
		}
	}

	/**
	 * Add '+' characters to the partition name until it is unique.
	 * A name longer than 8 characters is cut to 8 with '#' as its last character.
	 *
	 * @param  name the current partition name
	 * @return String
	 */
	private String generateNewPartitionName(String name) {
		StringBuffer str = new StringBuffer();

		str.append(name);
		// Keep adding pluses until the name is unique
		for (int i = str.length()-1; i < str.length() && !isPartitionNameUnique(str.toString()); i++) {
			str.append("+");
		}
		if (!isPartitionNameUnique(str.toString())) {
			// Insert a # before the last character to uniquify it
			str.insert(str.length()-1, '#');
		} else {
			// We have a good name, shorten it if it is too long
			if (str.length() > 8) {
				str.setCharAt(7, '#');
				str.setLength(8);
			}
		}

		return str.toString();
	}

	/**
	 * Loop thru setting all the copy migrated partitions to migrated so
	 * those will now appear in the main partition panel.
	 */
	public void setCopyMigratedPartitions() {

		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.copyMigrateInProgress()) {
				lpDetail.setMigrated(true);
			}
		}
		// Committing copy migrates ends the consolidation. Committing move migrates does not clear
		// consolidateInProgress; it only fires an event.
		consolidateInProgress = false;
	}

	/**
	 * Loop thru setting all the move migrated partitions to migrated so
	 * those will now appear in the main partition panel.
	 */
	public void setMoveMigratedPartitions() {

		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.moveMigrateInProgress()) {
				lpDetail.setMigrated(true);
			}
		}
		// Notify the panels of our changes.
		PropertyChangeEvent pce1 =
				new PropertyChangeEvent(this, "LPARConfig:commitMoveMigratePartitions", null, "NotUsed");
		pcs.firePropertyChange(pce1);
	}

	/**
	 * Reset all the migrated partitions.
	 */
	public void resetMigratedPartitions() {

		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.migrated()) {
				lpDetail.resetMigrated();
			}
		}
	}

	/**
	 * Loop thru deleting all the copy migrated partitions.
	 * Also clear the copy migrate state of the partition each was copied from.
	 */
	public void removeCopyMigrateInProcessPartitions() {

		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.copyMigrateInProgress()) {
				// Get the from partition
				LPARDetail fromPartition = lpDetail.getAssociatedMigratedPartition();
				// Clear the copy migrate in progress for the from partition
				fromPartition.setCopyMigrateInProgress(false);
				//	Mark the copied partition deleted
				lpDetail.setDeleted(true);
			}
		}
		// Update the totals for the panel
		updateConfiguration();
		updateTotals();
		// Notify the panels of our changes.
		PropertyChangeEvent pce1 =
				new PropertyChangeEvent(this, "LPARConfig:removeCopyMigrateInProgressPartitions", null, "NotUsed");
		pcs.firePropertyChange(pce1);
	}

	/**
	 * Undelete the move migrated partitions of this configuration and rebuild
	 * the lpars list from the partitions whose configuration key is ours.
	 */
	public void removeMoveMigrateInProcessPartitions() {
		ArrayList<LPARDetail> myPartitions = new ArrayList<LPARDetail>();

		//	Rebuild the partition name list from the partitions we keep
		activePartitions.clear();
		for (LPARDetail lpDetail : lpars) {
			//	Restore our own partitions that were being move migrated
			if (lpDetail.moveMigrateInProgress() && lpDetail.configurationKey().equals(configurationKey)) {
				lpDetail.undelete();
			}
			//	Keep only the partitions that belong to this configuration
			if (lpDetail.configurationKey().equals(configurationKey)) {
				//	This is a good partition, add it to our clean list, update the unique name list
				myPartitions.add(lpDetail);
				if (lpDetail.includeInStudy()) {
					activePartitions.add(lpDetail.getPartitionName());
				}
			}
		}
		//	Replace the partitions we held with the kept ones
		lpars.clear();
		lpars.addAll(myPartitions);
		consolidateInProgress = false;
		// Update the totals for the panel
		updateConfiguration();
		updateTotals();
		// Notify the panels of our changes.
		PropertyChangeEvent pce1 =
				new PropertyChangeEvent(this, "LPARConfig:removeMoveMigrateInProgressPartitions", null, "NotUsed");
		pcs.firePropertyChange(pce1);
	}

	/**
	 * This method checks all partitions for a selected for migration state
	 */
	public boolean anySelectedForMigration() {
		boolean rc = false;

		for (LPARDetail lpDetail : lpars) {
			// Deleted partitions do not count as selected.
			if (lpDetail.selectedForMigration() && !lpDetail.isDeleted()) {
				rc = true;
				break;
			}
		}

		return rc;
	}

	/**
	 * This method resets all partitions for a selected for migration state
	 */
	public boolean resetSelectedForMigration() {
		boolean rc = false;

		for (LPARDetail lpDetail : lpars) {
			if (lpDetail.selectedForMigration()) {
				lpDetail.setSelectedForMigration(false);
			}
		}

		return rc;
	}

	/**
	 * This method checks all consolidated partitions for a copy/move-migrate in progress state
	 */
	public boolean anyMigrateInProcessPartitions() {
		boolean rc = false;

		for (LPARDetail lpDetail : lpars) {
			// A copy migrate is in progress
			if (lpDetail.copyMigrateInProgress() && !lpDetail.isDeleted()) {
				rc = true;
				break;
			}
			// A move migrate is in progress
			else if (lpDetail.moveMigrateInProgress() && !lpDetail.isDeleted()) {
				rc = true;
				break;
			}
		}

		return rc;
	}

	/**
	 * This method checks whether any copy/move migrated partition that is not deleted
	 * is not included in the study.
	 */
	public boolean anyConsolidatedPartitionsWillNotFit() {
		boolean rc = false;

		for (LPARDetail lpDetail : lpars) {
			// A copy or move migrated partition that is not deleted but is not included in the
			// study did not fit this configuration.
			if (lpDetail.copyMigrateInProgress() || lpDetail.moveMigrateInProgress()) {
				if (!lpDetail.isDeleted()) {
					if (!lpDetail.includeInStudy()) {
						rc = true;
						break;
					}
				}
			}
		}

		return rc;
	}

	/**
	 * Verify the supplied name is unique within this configuration
	 *
	 * @return true if name is unique
	 */
	protected boolean isPartitionNameUnique(String name) {
		// Only names recorded in activePartitions count, so unchecked partitions in lpars do not
		// block a name. The comparison is case-sensitive.
		return !activePartitions.contains(name);
	}

	/**
	 * Remove the partition name from this configuration so it can be reused
	 *
	 * @return true if the name was removed
	 */
	protected boolean removePartitionName(String name) {
		// The name becomes free for generateNewPartitionName and for later uniqueness checks.
		return activePartitions.remove(name);
	}

	/**
	 * Remove the partition name unless another included parent partition, other than ld, uses it
	 *
	 * @return true if the name was removed
	 */
	protected boolean removePartitionSpecial(String name, LPARDetail ld) {
		// Careful not to clear any keys which are in use!
		boolean rb = true;
		// The name is kept while any other included partition with no parent (parentKey -1) still
		// uses it. Included child partitions and ld itself do not hold the name.
		for(LPARDetail l: lpars) {
			if(l.partitionName.equals(name)) {
				if(l.includeInStudy) {
					if(l.parentKey==-1) {
						if(!l.equals(ld)) {
							rb=false;
						}
					}
				}
			}
		}
		if(rb) {
			return activePartitions.remove(name);
		}
		return false;
	}

	/**
	 * Add the partition name to this configuration so it cannot be reused
	 *
	 */
	protected void setUniquePartitionName(String name) {
		// Adding a name that is already present has no effect.
		activePartitions.add(name);
	}

	/**
	 * Remove the partition at location index from the lpars vector.
	 *
	 * @param index the index of the partition to remove
	 */
	protected void removeAPartition(int index) {
		// Delete it from the vector
		lpars.remove(index);
	}

	/**
	 * Remove all the partitions in this configuration's lpars vector.
	 */
	public void clearAllPartitions() {
		// Remove the partition observers and all data
		deletePartitionObservers();
		lpars.clear();
		activePartitions.clear();
	}


	/**
	 * Sets the valid state of this configuration
	 *
	 */
	protected void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * Set the GP prefix on this configuration.
	 * @param prefix
	 */
	public void setGPPrefix(String prefix) {
		gpPrefix = prefix;
	}

	/**
	 * Set the IFL prefix on this configuration.
	 * @param prefix
	 */
	public void setIFLPrefix(String prefix) {
		iflPrefix = prefix;
	}

	/**
	 * Set the ICF prefix on this configuration.
	 * @param prefix
	 */
	public void setICFPrefix(String prefix) {
		icfPrefix = prefix;
	}



/**
 * setNewHost Update this configuration for a new host;
 * <br>- Called by the PropertyChangeListener on change of host
 */
private void setNewHost() {
	//	Take the LPARFactorDetail of the host
	lpFactorDetail = lpHost.lparFactorDetail();
	//	Reset the book counts
	booksRequired = 0;
	booksUnused = 0;
	booksUnusedTradPool = 0;
	booksUnusedZAAPPool = 0;
	booksUnusedZIIPPool = 0;
	booksUnusedIFLPool = 0;
	booksUnusedICFPool = 0;


	// An exception in any step of this block skips the remaining steps in it, but the SMT, ABS
	// capping and totals updates below still run.
	try {
		//	Point the cross pool costs at the new LPFactorDetail
		updateCrossPoolCosts();
		//	Let the HardwareCosts object recalc the LPFactorMetrics
		hwCosts.setLPFactorMetrics();

		//	Don't reset anything while a clone is in progress
		if (!lpConfigurations.cloneInProgress()) {
			//	Reset the drawer limits and uncheck the partitions that are no longer valid
			resetLCPsExceedDrawerAllowedForAllPartitions();
			uncheckInvalidPartitions();
		}

	} catch (Exception ex) { }

	//	Clear the SMT settings if the host does not support SMT
	if (!lpHost.supportsSMT()) {
		capacityViewWithSMT = false;
		resetSMTBenefitForAllPartitions();
	} else {
	//	Set the default zIIP and IFL SMT benefits
	globalSMTBenefits[0] = getDefaultzIIPSMTBenefit();
	globalSMTBenefits[1] = getDefaultIFLSMTBenefit();
	}
	if (! lpHost.supportsABSCapping()) {
		resetABSCappingForAllPartitions();
	}

	//	Update and recalculate the processor information accordingly
	updateConfiguration();
	updateTotals();

	// A configuration without a key is not yet registered with its parent, so it is not renamed.
	if(configurationKey!=null) {
		// Rename this configuration for the new host
		lpConfigurations.renameConfigurationForHost(lpHost.getHostDescription(),configurationKey,this);
	}
}

/**
 * Set the current LPFactorDetail on all the cross pool costs.
 */
private void updateCrossPoolCosts() {

	// Update all pool cost instances with the new LPFactorDetail
	Iterator<Map.Entry<String, CrossPoolCost>> i = crossPoolCosts.entrySet().iterator();
	while (i.hasNext()) {
		Map.Entry<String, CrossPoolCost> e = i.next();
		CrossPoolCost crossPoolCost = e.getValue();
		// Each cross pool cost keeps the factor detail, so it must be replaced when the host
		// changes.
		crossPoolCost.setLPFactorDetail(lpFactorDetail);
	}


}
}
