package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.loadsave.LoadAdvancedModeStudyToMigrate;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.utils.BoolCellRenderer;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * This class implements a tableModel to be used when displaying partition data to be
 * copied when migrating a study using "advanced" mode.
 */
class LoadMigrateStudyPartitionsTableModel extends CopyPartitionsTableModel {

	static final String copyright() {
		return "\n\n(C) Copyright Example Systems 2002, 2025.\n\n";
	}

	private Map<String, LPARConfig> configurations = new HashMap<>();
	private LoadAdvancedModeStudyToMigrate lams;

	private int totalGPWeight;
	private int totalZAAPWeight;
	private int totalZIIPWeight;
	private int totalIFLWeight;
	private int totalICFWeight;
	private boolean smtBenefitFound;
	private boolean srbFound;

	final protected String columnNamesWithoutSMT[] = { "Include", "No.", "Type", "Name", "SCP", "Workload", "Mode", "LCPs",
			"Weight", "Weight%", "INIT", "ABS" };

	final protected String columnNamesWithSMT[] = { "Include", "No.", "Type", "Name", "SCP", "Workload", "Mode", "LCPs",
			"Weight", "Weight%", "INIT", "ABS", "<html>&nbsp;&nbsp;SMT<br>Benefit</html>" };

	final protected String columnNamesWithSRB[] = { "Include", "No.", "Type",
			"<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>SRB</font></html>", "Name", "SCP", "Workload", "Mode",
			"LCPs", "Weight", "Weight%", "INIT", "ABS", "<html>&nbsp;&nbsp;SMT<br>Benefit</html>" };

	final protected static int COPYLP = -1; // offscreen column
	final protected int INCLUDE = 0;
	final protected int PARTITION_NUMBER = 1;
	final protected int PARTITION_TYPE = 2;

	/*
	 * Note:
	 * 
	 * SRB = zIIP Boost and General Purpose Boost
	 */
	protected int PARTITION_SRB = 3;
	/**
	 * These defaults match columnNamesWithSRB, where SRB sits at index 3. The constructor
	 * renumbers them for the other header sets.
	 */
	protected int PARTITION_NAME = 4;
	protected int PARTITION_SCP = 5;
	protected int PARTITION_WORKLOAD = 6;
	protected int PARTITION_MODE = 7;
	protected int PARTITION_LCPS = 8;
	protected int PARTITION_WEIGHT = 9;
	protected int PARTITION_WEIGHT_PERCENT = 10;
	protected int PARTITION_CAPPING = 11;
	protected int PARTITION_ABS_CAPPING = 12;
	protected int PARTITION_SMT_BENEFIT = 13;

	/**
	 * constructor
	 * 
	 * @param study is the study object
	 * @param lams object
	 * @param li ActionListener
	 * @param win JFrame
	 */
	protected LoadMigrateStudyPartitionsTableModel(Study study, LoadAdvancedModeStudyToMigrate lams, ActionListener li, JFrame win) {
		this.study = study;
		fr = win; // frame
		this.lams = lams; // load migrate study object
		this.li = li; // action listener
		ArrayList<LPARConfig> configurations = lams.configurations();
		loadConfigurations(configurations);
		// The first configuration in load order is shown initially; an empty list throws here.
		lpConfig = configurations.get(0);
		partitions = lpConfig.getPartitions();
		smtBenefitFound = lams.isSMTBenefit();
		srbFound = lams.isSRBUsed();
		// Three layouts: SMT with SRB shows 14 columns, SMT without SRB shows 13, and any other
		// case shows 12. In the shorter layouts every index after PARTITION_TYPE moves down by
		// one, and absent columns become -1, which no JTable column index can equal.
		if (smtBenefitFound && srbFound) {
			columnNames = Arrays.copyOf(columnNamesWithSRB, columnNamesWithSRB.length);
		} else if (smtBenefitFound && !srbFound) {
			columnNames = Arrays.copyOf(columnNamesWithSMT, columnNamesWithSMT.length);
			PARTITION_SRB = -1; // if SRB is not used, set this "off-screen" (turns it off)
			PARTITION_NAME = 3;
			PARTITION_SCP = 4;
			PARTITION_WORKLOAD = 5;
			PARTITION_MODE = 6;
			PARTITION_LCPS = 7;
			PARTITION_WEIGHT = 8;
			PARTITION_WEIGHT_PERCENT = 9;
			PARTITION_CAPPING = 10;
			PARTITION_ABS_CAPPING = 11;
			PARTITION_SMT_BENEFIT = 12;
		} else {
			columnNames = Arrays.copyOf(columnNamesWithoutSMT, columnNamesWithoutSMT.length);
			PARTITION_SRB = -1; // if SRB is not used, set this "off-screen" (turns it off)
			PARTITION_NAME = 3;
			PARTITION_SCP = 4;
			PARTITION_WORKLOAD = 5;
			PARTITION_MODE = 6;
			PARTITION_LCPS = 7;
			PARTITION_WEIGHT = 8;
			PARTITION_WEIGHT_PERCENT = 9;
			PARTITION_CAPPING = 10;
			PARTITION_ABS_CAPPING = 11;
			PARTITION_SMT_BENEFIT = -1; // if SMT Benefit is not used, set this "off-screen" (turns it off)
		}
		// Single-row scratch buffer sized to the chosen header set. Each getValueAt call
		// overwrites row 0 and returns one cell, so it must be allocated after columnNames is
		// picked and is never indexed by table row.
		data = new Object[1][columnNames.length]; // init once only
		loadMigratePartitions(); // collect the data we wish to display
		selectAllPartitions(); // default of selecting everything
	}

	/**
	 * @param row of current cell
	 * @param col of current cell
	 * 
	 * @return value of current cell
	 */
	@Override
	public Object getValueAt(int row, int col) {
		// Rows past the display list skip the refill and return whatever the previous call left in
		// that column.
		if (row < partitionsToDisplay.size()) {
			LPARDetail ld = partitionsToDisplay.get(row);
			// Shading and alignment are set on the renderer for this cell on every fetch, before
			// its value is filled.
			shadeCell(ld, row, col);
			centerText(row, col);
			data[0][INCLUDE] = (ld.includeInStudy()) ? "<html><b>\u2713</b></html>" : "";
			// Partition numbers of 0 or less show as blank.
			if (ld.getPartitionNumber() > 0) {
				data[0][PARTITION_NUMBER] = formatCellValue(ld.getPartitionNumber());
			} else {
				data[0][PARTITION_NUMBER] = "  ";
			}
			data[0][PARTITION_TYPE] = "  " + ld.getPartitionTypeName();
			if (srbFound && PARTITION_SRB >= 0) {
				if (ld.isSRBoosted()) {
					data[0][PARTITION_SRB] = " " + ld.srBoostTypeAsString();
				} else {
					data[0][PARTITION_SRB] = " ";
				}
			}
			data[0][PARTITION_NAME] = "  " + ld.getPartitionName();
			data[0][PARTITION_SCP] = "  " + ld.getSCPName();
			data[0][PARTITION_WORKLOAD] = "  " + ld.getWorkload();
			data[0][PARTITION_MODE] = "  " + ld.getLPMode();
			data[0][PARTITION_LCPS] = "  " + formatCellValue(ld.getNumberOfLCPs()) + "  ";
			// A negative share weight shows as n/a with no percent, and the capping cell below
			// stays blank for it too.
			if (ld.getShareWeight() < 0) {
				data[0][PARTITION_WEIGHT] = "n/a";
				data[0][PARTITION_WEIGHT_PERCENT] = "";
			} else {
				data[0][PARTITION_WEIGHT] = Integer.toString(ld.getShareWeight());
				int totalWeight = partitionWeight(ld);
				// Share is this weight over the positive-weight total of its pool. For example, GP
				// weights 300 and 100 give 300 / 400 = 0.75. The float cast keeps the fraction,
				// and float division never throws on a zero total.
				data[0][PARTITION_WEIGHT_PERCENT] = CPercent.toString((float) ld.getShareWeight() / totalWeight, 2);
			}
			data[0][PARTITION_CAPPING] = (ld.getShareWeight() < 0) ? "" : (ld.isHardCapped()) ? "<html><b>\u2713</b></html>" : "";
			// Checked first, so a boosted zIIP row gets no ABS value even if capping is set.
			// Otherwise ABS shows only in SHR mode, when used and supported by the configuration.
			if (srbFound && ld.ziipPartition() && ld.isZIIPBoost()) { // for ziip boost, there is no capping value
				data[0][PARTITION_ABS_CAPPING] = " ";
			} else if (ld.getLPMode().equals("SHR") && ld.getABSCappingUsed() && lpConfig.supportsABSCapping()) {
				data[0][PARTITION_ABS_CAPPING] = CFloat.toString(ld.getABSCapping(), 2);
			} else {
				data[0][PARTITION_ABS_CAPPING] = " ";
			}
			if (smtBenefitFound && ld.getSMTBenefitUsed()) {
				// An unmeasured benefit gets an "est. " prefix, e.g. "est. " followed by the
				// percent.
				if (!ld.isSmtBenefitMeasured()) {
					data[0][PARTITION_SMT_BENEFIT] = "est. " + CPercent.toString(ld.getSMTBenefit(), 1) + " ";
				} else {
					data[0][PARTITION_SMT_BENEFIT] = CPercent.toString(ld.getSMTBenefit(), 1) + " ";
				}
			} else if (smtBenefitFound) {
				// With the SMT column present but the benefit unused, the cell is blanked so no
				// earlier row's value is shown.
				data[0][PARTITION_SMT_BENEFIT] = " ";
			}
			setColumnToolTip(ld, row, col);
		}
		return data[0][col];
	}

	/**
	 * Our JTable is not editable
	 * 
	 * @param row of current cell
	 * @param col of current cell
	 * 
	 * @return false
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * Examine data and construct "partition" list to be displayed.
	 */
	private void loadMigratePartitions() {
		partitionsToDisplay.clear();
		totalGPWeight = 0;
		totalZAAPWeight = 0;
		totalZIIPWeight = 0;
		totalIFLWeight = 0;
		totalICFWeight = 0;
		// Call order fixes the display order. Each type-0 parent is followed by its included
		// children, then IFL and ICF partitions without a parent are appended. Numbering runs last
		// so it sees the final order.
		buildGPZAAPZIIPIFLICFPartitionData();
		buildIFLPartitionData();
		buildICFPartitionData();
		setPartitionNumbers();
	}

	/**
	 * Build and present GP, zAAP, zIIP, IFL and ICF partition data:
	 * <p>
	 * First we look for traditional partitions that are not deleted. If an
	 * associated zAAP, zIIP, IFL or ICF partition is included in the study, it is
	 * added to the "display" list right after its parent.
	 */
	private void buildGPZAAPZIIPIFLICFPartitionData() {
		for (LPARDetail lpDetail : partitions) {
			// Only type 0 partitions act as parents here. Deleted ones are left out, and so are
			// their children.
			if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && !lpDetail.isDeleted()) {
				partitionsToDisplay.add(lpDetail);
				// Negative weights mean n/a and add nothing, so they never lower a pool total.
				totalGPWeight += (lpDetail.getShareWeight() > 0) ? lpDetail.getShareWeight() : 0; // n/a
				/*
				 * is our zAAP partition another element of our project scope?
				 */
				if (lpDetail.associatedZAAPPartitionIncludedInStudy()) {
					LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
					partitionsToDisplay.add(zaapPartition);
					totalZAAPWeight += (zaapPartition.getShareWeight() > 0) ? zaapPartition.getShareWeight() : 0; // n/a
				}
				/*
				 * is our zIIP partition another element of our project scope?
				 */
				if (lpDetail.associatedZIIPPartitionIncludedInStudy()) {
					LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
					partitionsToDisplay.add(ziipPartition);
					totalZIIPWeight += (ziipPartition.getShareWeight() > 0) ? ziipPartition.getShareWeight() : 0; // n/a
				}
				/*
				 * is our IFL partition another element of our project scope?
				 */
				if (lpDetail.associatedIFLPartitionIncludedInStudy()) {
					LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();
					partitionsToDisplay.add(iflPartition);
					totalIFLWeight += (iflPartition.getShareWeight() > 0) ? iflPartition.getShareWeight() : 0; // n/a
				}
				/*
				 * is our ICF partition another element of our project scope?
				 */
				if (lpDetail.associatedICFPartitionIncludedInStudy()) {
					LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();
					partitionsToDisplay.add(icfPartition);
					totalICFWeight += (icfPartition.getShareWeight() > 0) ? icfPartition.getShareWeight() : 0; // n/a
				}
			}
		}
	}

	/**
	 * Secondary search for IFL partitions.
	 * <p>
	 * Only add these to the display if they are not already included because they
	 * have a parent in the set.
	 */
	private void buildIFLPartitionData() {
		for (LPARDetail lpDetail : partitions) {
			// Type 1 partitions with a parent are listed under that parent, so only parentless
			// ones are added here; this keeps any partition from showing twice.
			if (lpDetail.getPartitionType() == PCRDefaults.IFL && !lpDetail.parentPartitionPresent()) {
				partitionsToDisplay.add(lpDetail);
				totalIFLWeight += (lpDetail.getShareWeight() > 0) ? lpDetail.getShareWeight() : 0; // n/a
			}
		}
	}

	/**
	 * Secondary search for ICF partitions.
	 * <p>
	 * Only add these to the display if they are not already included because they
	 * have a parent in the set.
	 */
	private void buildICFPartitionData() {
		for (LPARDetail lpDetail : partitions) {
			if (lpDetail.getPartitionType() == PCRDefaults.ICF && !lpDetail.parentPartitionPresent()) {
				partitionsToDisplay.add(lpDetail);
				totalICFWeight += (lpDetail.getShareWeight() > 0) ? lpDetail.getShareWeight() : 0; // n/a
			}
		}
	}

	/**
	 * Copy the partitions that are eligible to be copied into the nominated
	 * configuration. Partition data that is not to be copied is ignored.
	 * <p>
	 * If a "parent" partition is copied, its associated "children" partitions
	 * (zAAP, zIIP, IFL, ICF) are copied as well.
	 * 
	 * @param lpConfig is the configuration the partitions are copied into
	 */
	protected void copyPartitions(LPARConfig lpConfig) {
		boolean specialtyEnginesPresent = false;
		boolean zvmIFLEnginesPresent = false;
		boolean zvmICFEnginesPresent = false;
		// Captured before any partition is added, so that after linking an unchanged configuration
		// can be reset to unchanged.
		boolean configChanged = lpConfig.configurationChanged();
		int partitionsLeftToBeCopied = 0;
		// Reset on every copy pass.
		partitionsReadyToBeCopied = false;

		Iterator<LPARDetail> i = partitionsToDisplay.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			// Only eligible partitions are copied; their children follow them without their own
			// eligibility test.
			if (lpDetail.isEligibleToBeCopied()) {
				lpDetail.setCopiedFromStudy();
				lpConfig.checkForDuplicatePartitionName(lpDetail);
				lpConfig.addAPartition(lpDetail);
				lpDetail.setPartitionKey();
				partitionsCopied++;
				/*
				 * is there an associated zAAP to copy forward?
				 */
				if (lpDetail.associatedZAAPPartitionPresent()) {
					LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
					// A child takes its parent's include flag, so parent and child are copied with
					// the same include state.
					zaapPartition.setIncludeInStudy(lpDetail.includeInStudy());
					zaapPartition.setCopiedFromStudy();
					/*
					 * clear previous run's state and key information
					 */
					if (lams != null) {
						zaapPartition.reinitialize(lpConfig);
					}
					lpConfig.addAPartition(zaapPartition);
					// Linking waits until the loop ends because association is made by partition
					// name and needs parent and child both present in lpConfig.
					specialtyEnginesPresent = true; // link new partitions after we have added them all
					lpDetail.setCopiedFromStudy(); // (again) for the parent
				}
				/*
				 * is there an associated zIIP to copy forward?
				 */
				if (lpDetail.associatedZIIPPartitionPresent()) {
					LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
					ziipPartition.setIncludeInStudy(lpDetail.includeInStudy());
					ziipPartition.setCopiedFromStudy();
					/*
					 * clear previous run's state and key information
					 */
					if (lams != null) {
						ziipPartition.reinitialize(lpConfig);
					}
					lpConfig.addAPartition(ziipPartition);
					specialtyEnginesPresent = true; // link new partitions after we have added them all
					lpDetail.setCopiedFromStudy(); // (again) for the parent
				}
				/*
				 * is there an associated IFL partition to copy forward?
				 */
				if (lpDetail.associatedIFLPartitionPresent()) {
					LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();
					iflPartition.setIncludeInStudy(lpDetail.includeInStudy());
					iflPartition.setCopiedFromStudy();
					/*
					 * clear previous run's state and key information
					 */
					if (lams != null) {
						iflPartition.reinitialize(lpConfig);
					}
					lpConfig.addAPartition(iflPartition);
					zvmIFLEnginesPresent = true; // link new partitions after we have added them all
					lpDetail.setCopiedFromStudy(); // (again) for the parent
				}
				/*
				 * is there an associated ICF partition to copy forward?
				 */
				if (lpDetail.associatedICFPartitionPresent()) {
					LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();
					icfPartition.setIncludeInStudy(lpDetail.includeInStudy());
					icfPartition.setCopiedFromStudy();
					/*
					 * clear previous run's state and key information
					 */
					if (lams != null) {
						icfPartition.reinitialize(lpConfig);
					}
					lpConfig.addAPartition(icfPartition);
					zvmICFEnginesPresent = true; // link new partitions after we have added them all
					lpDetail.setCopiedFromStudy(); // (again) for the parent
				}
				/*
				 * clear previous run's state and key information (must be last in routine)
				 */
				if (lams != null) {
					lpDetail.reinitialize(lpConfig);
				}
			} else if (!lpDetail.isEligibleToBeCopied() && !lpDetail.isCopiedFromStudy()) {
				partitionsLeftToBeCopied++;
			}
		}
		/*
		 * establish the "related partition" linkages
		 */
		if (lams != null) {
			if (specialtyEnginesPresent) {
				lpConfig.associateZAAPZIIPPartitionDetailUsingPartitionName();
			}
			if (zvmIFLEnginesPresent) {
				lpConfig.associateZVMIFLPartitionDetailUsingPartitionName();
			}
			if (zvmICFEnginesPresent) {
				lpConfig.associateZVMICFPartitionDetailUsingPartitionName();
			}
			if (!configChanged) { // restore this to previous condition
				lpConfig.setConfigurationChanged(false);
			}
		}
		if (partitionsLeftToBeCopied == 0) { // nothing left to do.
			notifyOurCaller(1104);
		}
		refreshViews(); // refresh Partitions tabbed display
	}

	/**
	 * @param targetLPARConfig is an LPARConfig object that we copy the host data into
	 */
	protected void updateLPARHost(LPARConfig targetLPARConfig) {
		LPARHostDetail targetLPARHost = targetLPARConfig.lpHost();
		LPARHostDetail studyLPARHost = lpConfig.lpHost();

		/*
		 * copy high-level host information
		 */
		targetLPARConfig.setConfigurationDescription(lpConfig.configurationDescription());
		targetLPARConfig.setConfigurationSource(lpConfig.configurationSource());
		// Total CPs is the sum of all five engine pools, e.g. 10 GP + 2 zAAP + 3 zIIP + 4 IFL + 1
		// ICF = 20. The host model is passed for both model arguments.
		targetLPARHost.setNewHostFromStudy(studyLPARHost.hostProcessorModel(), studyLPARHost.hostProcessorModel(),
				studyLPARHost.familyName(), studyLPARHost.generalPurposeCPs() + studyLPARHost.zaapCPs() + studyLPARHost.ziipCPs()
						+ studyLPARHost.iflCPs() + studyLPARHost.icfCPs());
		targetLPARHost.setNumberOfGeneralPurposeCPs(studyLPARHost.generalPurposeCPs());
		targetLPARHost.setNumberOfZAAPCPs(studyLPARHost.zaapCPs());
		targetLPARHost.setNumberOfZIIPCPs(studyLPARHost.ziipCPs());
		targetLPARHost.setNumberOfIFLCPs(studyLPARHost.iflCPs());
		targetLPARHost.setNumberOfICFCPs(studyLPARHost.icfCPs());
		targetLPARHost.setZAAPOnZIIP(studyLPARHost.zAAPOnZIIP());
		targetLPARHost.setPowerSavingMode(studyLPARHost.powerSavingMode());
		targetLPARHost.setPowerSavingsView(studyLPARHost.powerSavingsView());
		// Runs after the host model and engine counts have been copied.
		targetLPARHost.setSupportedSCPs();
		targetLPARHost.calculateITRRDecimals();
		targetLPARHost.setNonStandardConfigurationReasonCode(studyLPARHost.nonStandardConfigurationReasonCode());
		targetLPARHost.setNonStandardConfiguration(studyLPARHost.nonStandardConfiguration());
		// Kept last so the target ends with the source's changed flag whatever the setters above
		// did.
		targetLPARConfig.setConfigurationChanged(lpConfig.configurationChanged()); // to this point
	}

	/**
	 * Determine if any z/OS partition data attempts to use any zArchitecture SCP
	 * Level not explicitly supported by our host.
	 * <p>
	 * Applicable partition types are Traditional (GP) Logical Partitions, zAAP
	 * Logical Partitions, and zIIP Logical Partitions
	 * 
	 * @return true if at least one unsupported partition detected
	 */
	protected boolean unsupportedPartitions() {
		LPARHostDetail lpHost = lpConfig.lpHost();
		boolean rc = false;
		Iterator<LPARDetail> i = partitionsToDisplay.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			switch (lpDetail.getPartitionType()) {
			case PCRDefaults.GENERAL_PURPOSE:
			case PCRDefaults.ZAAP:
			case PCRDefaults.ZIIP:
				// Only partitions already copied from the study are checked, and only SCP names
				// beginning with "z/OS".
				if (lpDetail.isCopiedFromStudy()) {
					if (lpDetail.getSCPName().startsWith("z/OS") && !lpHost.scpSupported(lpDetail.getSCPName())) {
						rc = true;
						// This break leaves only the switch; the rc test below ends the loop.
						break;
					}
				}
				break;
			}
			if (rc) {
				break;
			}
		}
		return rc;
	}

	/**
	 * Unconditionally convert unsupported zArchitecture partition to supported
	 * zArchitecture.
	 * <p>
	 * The assumption is that this routine will be called only if a Partition
	 * Migration, and an Unsupported Partition is detected.
	 */
	protected void convertUnsupportedPartitions() {
		LPARHostDetail lpHost = lpConfig.lpHost();

		Iterator<LPARDetail> i = partitionsToDisplay.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			switch (lpDetail.getPartitionType()) {
			case PCRDefaults.GENERAL_PURPOSE:
			case PCRDefaults.ZAAP:
			case PCRDefaults.ZIIP:
				if (lpDetail.isCopiedFromStudy()) {
					if (lpDetail.getSCPName().startsWith("z/OS") && !lpHost.scpSupported(lpDetail.getSCPName())) {
						// The SCP is replaced with the host family's default z/OS version. The
						// current environment message is held off during conversion.
						lpDetail.setSCP(FamilyKeys.defaultzOSSCPVersion(lpHost.familyKey()));
						lpConfig.setDisplayCurrentEnvironmentMessage(false);
					}
				}
				break;
			}
		}
		// Runs even when nothing was converted, so the message always ends switched on.
		lpConfig.setDisplayCurrentEnvironmentMessage(true);
	}

	/**
	 * select the partitions weight relative to all partitions of this type.
	 * 
	 * @param lpDetail is an LPARDetail object for the current partition detail
	 * 
	 * @return calculated value
	 */
	protected int partitionWeight(LPARDetail lpDetail) {
		return individualPoolPartitionWeight(lpDetail);
	}

	/**
	 * @param lpDetail is an LPARDetail object for the current partition detail
	 * 
	 * @return gross individual pool partition weight for this partition
	 */
	private int individualPoolPartitionWeight(LPARDetail lpDetail) {
		// Type codes map to pools as 0 GP, 3 zAAP, 4 zIIP and 1 IFL. Every other code uses the ICF
		// total.
		return ((lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) ? totalGPWeight
				: ((lpDetail.getPartitionType() == PCRDefaults.ZAAP) ? totalZAAPWeight
						: ((lpDetail.getPartitionType() == PCRDefaults.ZIIP) ? totalZIIPWeight
								: ((lpDetail.getPartitionType() == PCRDefaults.IFL) ? totalIFLWeight
										: totalICFWeight))));
	}

	/**
	 * Return a reference to the nominated configuration
	 * 
	 * @param configuration entry name
	 * 
	 * @return reference to associated LPARConfig object
	 */
	protected LPARConfig getConfiguration(String configuration) {
		return configurations.get(configuration);
	}

	/**
	 * @return a String array of configuration names
	 */
	protected String[] listConfigurationNames() {
		// HashMap key order is unspecified, so the names need not follow load order and may differ
		// between runs.
		String[] names = new String[configurations.size()];
		int index = 0;
		Iterator<String> i = configurations.keySet().iterator();
		while (i.hasNext()) {
			names[index] = i.next();
			index++;
		}
		return names;
	}

	/**
	 * Switch the display to the nominated configuration.
	 * 
	 * @param configuration is the nominated configuration name
	 */
	protected void switchConfigurations(String configuration) {
		// The name must be a key of configurations. An unknown name leaves lpConfig null, and the
		// next line throws NullPointerException.
		lpConfig = configurations.get(configuration);
		partitions = lpConfig.getPartitions();
		loadMigratePartitions(); // collect the data we wish to display
		selectAllPartitions(); // default of selecting everything
		refreshViews(); // refresh Partitions tabbed display
	}

	private void loadConfigurations(ArrayList<LPARConfig> configs) {
		for (int i = 0; i < configs.size(); i++) {
			LPARConfig lpConfig = configs.get(i);
			// Keyed by configuration name; a later configuration with the same name replaces an
			// earlier one.
			configurations.put(lpConfig.configurationName(), lpConfig);
		}
	}

	/**
	 * Shade the cell according to the partition type, boost state and copy state.
	 */
	private void shadeCell(LPARDetail lpDetail, int row, int col) {
		// A partition already copied from the study takes the light red shade ahead of the
		// eligibility checks below.
		if (col == COPYLP && lpDetail.isCopiedFromStudy()) {
			BoolCellRenderer bcr = (BoolCellRenderer) jt.getCellRenderer(row, col);
			bcr.shadeCell(true); // specialized handling for JCheckBox
			bcr.setShadeColor(PCRDefaults.lightRedBackground); // signify non-selectable choice
		} else if (col == COPYLP && !lpDetail.isEligibleToBeCopied()) {
			BoolCellRenderer bcr = (BoolCellRenderer) jt.getCellRenderer(row, col);
			bcr.shadeCell(true); // specialized handling for JCheckBox
			bcr.setShadeColor(
					(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) ? PCRDefaults.traditionalPartitionBackground
							: ((lpDetail.getPartitionType() == PCRDefaults.ZAAP) ? PCRDefaults.zaapPartitionBackground
									: (lpDetail.getPartitionType() == PCRDefaults.ZIIP) ? PCRDefaults.ziipPartitionBackground
											: (lpDetail.getPartitionType() == PCRDefaults.IFL) ? PCRDefaults.iflPartitionBackground
													: PCRDefaults.icfPartitionBackground));
		} else if (col == COPYLP && lpDetail.isEligibleToBeCopied()) {
			BoolCellRenderer bcr = (BoolCellRenderer) jt.getCellRenderer(row, col);
			bcr.shadeCell(true); // specialized handling for JCheckBox
			bcr.setShadeColor(
					(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) ? PCRDefaults.traditionalPartitionBackground
							: ((lpDetail.getPartitionType() == PCRDefaults.ZAAP) ? PCRDefaults.zaapPartitionBackground
									: (lpDetail.getPartitionType() == PCRDefaults.ZIIP) ? PCRDefaults.ziipPartitionBackground
											: (lpDetail.getPartitionType() == PCRDefaults.IFL) ? PCRDefaults.iflPartitionBackground
													: PCRDefaults.icfPartitionBackground));
		} else if (srbFound && (col == PARTITION_NUMBER || col == PARTITION_TYPE || col == PARTITION_SRB)) {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.shadeCell(true);
			if (!lpDetail.isSRBoosted()) {
				tcr.setShadeColor(
						(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) ? PCRDefaults.generalPurposePartitionBackground
								: ((lpDetail.getPartitionType() == PCRDefaults.ZAAP) ? PCRDefaults.zaapPartitionBackground
										: (lpDetail.getPartitionType() == PCRDefaults.ZIIP) ? PCRDefaults.ziipPartitionBackground
												: (lpDetail.getPartitionType() == PCRDefaults.IFL) ? PCRDefaults.iflPartitionBackground
														: PCRDefaults.icfPartitionBackground));
			} else {
				tcr.setShadeColor(PCRDefaults.lightRedBackground);
			}
		} else if (col == PARTITION_CAPPING || col == PARTITION_ABS_CAPPING) {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.shadeCell(true);
			// Gray matches the blank ABS and capping content shown for boosted zIIP rows.
			if (srbFound && lpDetail.ziipPartition() && lpDetail.isZIIPBoost()) { // for ziip boost, there is no capping value
				tcr.setShadeColor(PCRDefaults.grayBackground);
			} else {
				tcr.setShadeColor(
						(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) ? PCRDefaults.traditionalPartitionBackground
								: ((lpDetail.getPartitionType() == PCRDefaults.ZAAP) ? PCRDefaults.zaapPartitionBackground
										: (lpDetail.getPartitionType() == PCRDefaults.ZIIP) ? PCRDefaults.ziipPartitionBackground
												: (lpDetail.getPartitionType() == PCRDefaults.IFL) ? PCRDefaults.iflPartitionBackground
														: PCRDefaults.icfPartitionBackground));
			}
		} else {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.shadeCell(true);
			tcr.setShadeColor(
					(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) ? PCRDefaults.traditionalPartitionBackground
							: ((lpDetail.getPartitionType() == PCRDefaults.ZAAP) ? PCRDefaults.zaapPartitionBackground
									: (lpDetail.getPartitionType() == PCRDefaults.ZIIP) ? PCRDefaults.ziipPartitionBackground
											: (lpDetail.getPartitionType() == PCRDefaults.IFL) ? PCRDefaults.iflPartitionBackground
													: PCRDefaults.icfPartitionBackground));
		}
	}

	/**
	 * Determine column contents and set content justification as follows.
	 * <p>
	 * Text is right-justified for cells in the following columns:
	 * <p>
	 * <ul>
	 * <li>Partition Number</li>
	 * <li>LCPs</li>
	 * <li>Absolute Capping</li>
	 * <li>SMT Benefit</li>
	 * </ul>
	 * <p>
	 * Text is centered for cells in the following columns
	 * <p>
	 * <ul>
	 * <li>Include</li>
	 * <li>LPAR Mode</li>
	 * <li>Weight</li>
	 * <li>Weight %</li>
	 * <li>Capping</li>
	 * </ul>
	 */
	protected void centerText(int row, int col) {
		try {
			if ((col == INCLUDE) || (col == PARTITION_MODE)) {
				TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
				tcr.centerText(true);
			} else if ((col >= PARTITION_WEIGHT) && (col <= PARTITION_CAPPING)) {
				TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
				tcr.centerText(true);
			} else if ((col == PARTITION_NUMBER) || (col == PARTITION_LCPS) || (col == PARTITION_WEIGHT_PERCENT)
					|| (col == PARTITION_ABS_CAPPING) || (col == PARTITION_SMT_BENEFIT)) {
				TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
				tcr.rightAlignText(true);
			}
		} catch (Exception e) { // renderer failures are ignored
		}
	}

	/**
	 * Calculate Tool Tip text (if any) for this column.
	 * <p>
	 * We specifically flag SRBoosted partitions for special handling.
	 */
	private void setColumnToolTip(LPARDetail ld, int row, int col) {
		if (col == PARTITION_SRB && ld.isSRBoosted()) {
			StringBuffer str = new StringBuffer();
			int bt = ld.srBoostType();
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			// Boost type 2 or more names the GP boost, 3 adds the zIIP phrase, and 1 names zIIP
			// only. For example, 3 gives "GP LCPs boosted to full speed and zIIP LCPs used to
			// assist GP workload". Other values leave an empty tooltip switched on.
			if (bt >= (2)) {
				str.append("GP LCPs boosted to full speed");
			} else if (bt == 1) {
				str.append("zIIP LCPs used to assist GP workload");
			}
			if (bt == 3) {
				str.append(" and zIIP LCPs used to assist GP workload");
			}
			tcr.setToolTip(str.toString(), true); // turn tool tips on for this col/row
		} else if (col == PARTITION_SRB) {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.setToolTip("", false); // turn tool tips off for this col/row
		}
	}

	/**
	 * Determine whether there are any partitions that are eligible to be copied.
	 * 
	 * @return true if at least one displayed partition is eligible to be copied
	 */
	protected boolean partitionsReadyToBeCopied() {
		boolean rc = false;
		Iterator<LPARDetail> i = partitionsToDisplay.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			if (lpDetail.isEligibleToBeCopied()) {
				rc = true;
				break;
			}
		}
		return rc;
	}

	@Override
	protected void setJTable(JTable jt) {
		this.jt = jt;
	}

	/**
	 * Notify our caller's action listener.
	 * 
	 * @param type describes the reaction action
	 */
	private void notifyOurCaller(int type) {
		// The type is both the event id and the suffix of the command string, e.g.
		// "PartitionMigration:1104".
		li.actionPerformed(new ActionEvent(this, type, "PartitionMigration:" + type)); // our new ActionEvent
	}

	/**
	 * @return count of partitions copied
	 */
	protected int partitionsCopied() {
		return partitionsCopied;
	}

}
