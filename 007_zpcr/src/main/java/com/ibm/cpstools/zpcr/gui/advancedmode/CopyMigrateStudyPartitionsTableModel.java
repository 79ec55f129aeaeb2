/*
 * Builds a Swing table of partitions read from a study being migrated, lets the user tick which
 * ones to copy, and copies the ticked ones, with their associated specialty-engine partitions,
 * into a target LPAR configuration. Both constructors choose a column layout from the loader's
 * SMT-benefit and SRB flags, then call loadMigratePartitions to fill partitionsToDisplay and the
 * per-pool weight totals. getValueAt rebuilds one shared row buffer and restyles the cell renderer
 * on every cell request. setValueAt and copyPartitions change partition flags and report progress
 * to the ActionListener through ActionEvents with ids 1110, 1104 and 1109. The advanced-mode
 * constructor also keeps every source configuration by name so the view can switch between them.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.loadsave.LoadAdvancedModeStudyToMigrate;
import com.ibm.cpstools.zpcr.loadsave.LoadBasicModeStudyToMigrate;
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

class CopyMigrateStudyPartitionsTableModel extends CopyPartitionsTableModel {
    static final String copyright() {
        return "\n" + "\n(C) Copyright IBM Corp. 2002, 2025.\n" + "\n";
    }

    /**
     * Keyed by configuration name and filled only by the advanced-mode constructor, so in basic
     * mode lookups return null and the name list is empty.
     */
    private Map<String, LPARConfig> configurations = new HashMap<>();
    /**
     * Stays null in basic mode; copyPartitions tests it to decide whether to reinitialize copied
     * partitions and re-link engines by partition name.
     */
    private LoadAdvancedModeStudyToMigrate lams;

    /**
     * Per-pool sums of the positive share weights of the displayed rows, reset and rebuilt by
     * loadMigratePartitions and used as the denominators of the weight-percent column.
     */
    private int	totalGPWeight;
    private int	totalZAAPWeight;
    private int	totalZIIPWeight;
    private int	totalIFLWeight;
    private int	totalICFWeight;

    /**
     * Both flags come from the loader and decide which column set is used and whether the SMT and
     * SRB cells are written.
     */
    private boolean smtBenefitFound;
    private boolean srbFound = false;

    /**
     * Basic-mode constructor: partitions come straight from the loader and lpConfig is the
     * configuration passed in by the caller.
     */
    protected CopyMigrateStudyPartitionsTableModel(Study study, LPARConfig lpConfig, LoadBasicModeStudyToMigrate lms, ActionListener li, JFrame win) {
        this.study		= study;
        this.lpConfig	= lpConfig;
        fr				= win;
        this.li			= li;
        partitions		= lms.getPartitions();
        smtBenefitFound	= lms.isSMTBenefit();
        srbFound		= lms.isSRBUsed();

        // With both flags set, the index fields keep the values they already hold; otherwise name
        // through absolute capping are placed at 4 to 12, and SMT benefit at 13, or -1 when that
        // column is absent.
        if (smtBenefitFound && srbFound) {
            columnNames = Arrays.copyOf(columnNamesWithSRB, columnNamesWithSRB.length);
        } else if (smtBenefitFound && !srbFound) {
            columnNames = Arrays.copyOf(columnNamesWithSMT, columnNamesWithSMT.length);

            PARTITION_NAME				= 4;
            PARTITION_SCP				= 5;
            PARTITION_WORKLOAD			= 6;
            PARTITION_MODE				= 7;
            PARTITION_LCPS				= 8;
            PARTITION_WEIGHT			= 9;
            PARTITION_WEIGHT_PERCENT	= 10;
            PARTITION_CAPPING			= 11;
            PARTITION_ABS_CAPPING		= 12;
            PARTITION_SMT_BENEFIT		= 13;
        } else {
            columnNames = Arrays.copyOf(columnNamesWithoutSMT, columnNamesWithoutSMT.length);

            PARTITION_NAME				= 4;
            PARTITION_SCP				= 5;
            PARTITION_WORKLOAD			= 6;
            PARTITION_MODE				= 7;
            PARTITION_LCPS				= 8;
            PARTITION_WEIGHT			= 9;
            PARTITION_WEIGHT_PERCENT	= 10;
            PARTITION_CAPPING			= 11;
            PARTITION_ABS_CAPPING		= 12;
            PARTITION_SMT_BENEFIT		= -1;
        }

        // A single row whose width matches the chosen column set; getValueAt overwrites it for
        // each requested cell, so the model never stores one row per partition.
        data		= new Object[1][columnNames.length];

        // Runs last because it reads partitions and the SRB and SMT flags set above.
        loadMigratePartitions();
    }

    /**
     * Advanced-mode constructor: every configuration from the loader is stored by name and the
     * first one in the list is shown, so an empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    protected CopyMigrateStudyPartitionsTableModel(Study study, LoadAdvancedModeStudyToMigrate lams, ActionListener li, JFrame win) {
        this.study	= study;
        fr			= win;
        this.lams	= lams;
        this.li		= li;

        // This local list shadows the map field; loadConfigurations copies its entries into that
        // field.
        ArrayList<LPARConfig> configurations = lams.configurations();

        loadConfigurations(configurations);

        lpConfig		= configurations.get(0);
        partitions		= lpConfig.getPartitions();
        smtBenefitFound	= lams.isSMTBenefit();
        srbFound		= lams.isSRBUsed();

        // SRB use without an SMT benefit falls to the last branch, where PARTITION_SRB is -1, so
        // no SRB column is shown in that case.
        if (smtBenefitFound && srbFound) {
            columnNames = Arrays.copyOf(columnNamesWithSRB, columnNamesWithSRB.length);
        } else if (smtBenefitFound && !srbFound) {
            columnNames = Arrays.copyOf(columnNamesWithSMT, columnNamesWithSMT.length);

            // -1 stops getValueAt and setColumnToolTip from writing an SRB cell, since no column
            // index can equal it.
            PARTITION_SRB				= -1;
            PARTITION_NAME				= 4;
            PARTITION_SCP				= 5;
            PARTITION_WORKLOAD			= 6;
            PARTITION_MODE				= 7;
            PARTITION_LCPS				= 8;
            PARTITION_WEIGHT			= 9;
            PARTITION_WEIGHT_PERCENT	= 10;
            PARTITION_CAPPING			= 11;
            PARTITION_ABS_CAPPING		= 12;
            PARTITION_SMT_BENEFIT		= 13;
        } else {
            columnNames = Arrays.copyOf(columnNamesWithoutSMT, columnNamesWithoutSMT.length);

            PARTITION_SRB				= -1;
            PARTITION_NAME				= 4;
            PARTITION_SCP				= 5;
            PARTITION_WORKLOAD			= 6;
            PARTITION_MODE				= 7;
            PARTITION_LCPS				= 8;
            PARTITION_WEIGHT			= 9;
            PARTITION_WEIGHT_PERCENT	= 10;
            PARTITION_CAPPING			= 11;
            PARTITION_ABS_CAPPING		= 12;
            PARTITION_SMT_BENEFIT		= -1;
        }

        data = new Object[1][columnNames.length];

        loadMigratePartitions();
    }

    @Override
    public Object getValueAt(int row, int col) {
        if (row < partitionsToDisplay.size()) {
            LPARDetail lparDetail = partitionsToDisplay.get(row);

            // The renderer objects are shared between cells, so shading and alignment must be
            // reset for this row and column before the cell is painted.
            shadeCell(lparDetail, row, col);
            centerText(row, col);

            data[0][0]				= lparDetail.isEligibleToBeCopied();
            data[0][1]				= lparDetail.includeInStudy() ? "<html><b>\u2713</b></html>" : "";
            // A partition number of zero or less is shown blank.
            if (lparDetail.getPartitionNumber() > 0) {
                data[0][2]			= formatCellValue(lparDetail.getPartitionNumber());
            } else {
                data[0][2]			= "  ";
            }
            data[0][3]				= "  " + lparDetail.getPartitionTypeName();
            // Both tests are needed because the flag can be set while the layout has no SRB
            // column.
            if (srbFound && PARTITION_SRB >= 0) {
                if (lparDetail.isSRBoostedFromStudy()) {
                    data[0][PARTITION_SRB] = " " + lparDetail.srBoostTypeAsString();
                } else {
                    data[0][PARTITION_SRB] = " ";
                }
            }
            data[0][PARTITION_NAME]			= "  " + lparDetail.getPartitionName();
            data[0][PARTITION_SCP]			= "  " + lparDetail.getSCPName();
            data[0][PARTITION_WORKLOAD]		= "  " + lparDetail.getWorkload();
            data[0][PARTITION_MODE]			= "  " + lparDetail.getLPMode();
            data[0][PARTITION_LCPS]			= "  " + formatCellValue(lparDetail.getNumberOfLCPs()) + "  ";

            // A negative share weight means the partition has no weight, so weight and percent
            // show "n/a" and blank, and the capping column below is blank too.
            if (lparDetail.getShareWeight() < 0) {
                data[0][PARTITION_WEIGHT]		= "n/a";
                data[0][PARTITION_WEIGHT_PERCENT]	= "";
            } else {
                data[0][PARTITION_WEIGHT]		= Integer.toString(lparDetail.getShareWeight());

                // Example: GP weights 30, 50 and 20 give a total of 100, so a 30 row passes 0.3 to
                // CPercent.toString with 2 decimals. If every weight in the pool is 0, the float
                // division gives NaN instead of throwing.
                int totalWeight = partitionWeight(lparDetail);

                data[0][PARTITION_WEIGHT_PERCENT]	= CPercent.toString((float) lparDetail.getShareWeight() / (float) totalWeight, 2);
            }

            data[0][PARTITION_CAPPING]		= lparDetail.getShareWeight() < 0 ? "" : (lparDetail.isHardCapped() ? "<html><b>\u2713</b></html>" : "");

            // A zIIP partition boosted under SRB gets a blank absolute-capping cell. Otherwise a
            // value appears only for SHR mode with capping in use on a configuration that supports
            // it.
            if (srbFound && lparDetail.ziipPartition() && lparDetail.isZIIPBoost()) {
                data[0][PARTITION_ABS_CAPPING]	= " ";
            } else if (lparDetail.getLPMode().equals("SHR") && lparDetail.getABSCappingUsed() && lpConfig.supportsABSCapping()) {
                data[0][PARTITION_ABS_CAPPING]	= CFloat.toString(lparDetail.getABSCapping(), 2);
            } else {
                data[0][PARTITION_ABS_CAPPING]	= " ";
            }

            // An SMT benefit that was not measured is marked with the "est. " prefix. The cell is
            // written only when the SMT column exists.
            if (smtBenefitFound && lparDetail.getSMTBenefitUsed()) {
                if (!lparDetail.isSmtBenefitMeasured()) {
                    data[0][PARTITION_SMT_BENEFIT]	= "est. " + CPercent.toString(lparDetail.getSMTBenefit(), 1) + " ";
                } else {

                    data[0][PARTITION_SMT_BENEFIT]	= CPercent.toString(lparDetail.getSMTBenefit(), 1) + " ";
                }
            } else if (smtBenefitFound) {
                data[0][PARTITION_SMT_BENEFIT]	= " ";
            }

            setColumnToolTip(lparDetail, row, col);
        }

        return data[0][col];
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        if (row < partitionsToDisplay.size()) {
            switch (col) {
                case 0:
                    LPARDetail lparDetail = partitionsToDisplay.get(row);

                    // Ticks are applied only while the configuration defines at most 129
                    // partitions. A partition already copied from the study always stays
                    // ineligible, while each associated zAAP, zIIP, IFL or ICF partition receives
                    // the raw checkbox value.
                    if (lpConfig.getTotalPartitionsDefined() <= 129) {
                        lparDetail.setEligibleToBeCopied(lparDetail.isCopiedFromStudy() ? false : (Boolean) value);

                        if (lparDetail.associatedZAAPPartitionPresent()) {
                            LPARDetail zaapPartition = lparDetail.getAssociatedZAAPPartition();

                            zaapPartition.setEligibleToBeCopied((Boolean) value);
                        }
                        if (lparDetail.associatedZIIPPartitionPresent()) {
                            LPARDetail ziipPartition = lparDetail.getAssociatedZIIPPartition();

                            ziipPartition.setEligibleToBeCopied((Boolean) value);
                        }
                        if (lparDetail.associatedIFLPartitionPresent()) {
                            LPARDetail iflPartition = lparDetail.getAssociatedIFLPartition();

                            iflPartition.setEligibleToBeCopied((Boolean) value);
                        }
                        if (lparDetail.associatedICFPartitionPresent()) {
                            LPARDetail icfPartition = lparDetail.getAssociatedICFPartition();

                            icfPartition.setEligibleToBeCopied((Boolean) value);
                        }
                    }

                    // Event 1110 goes to the listener after every checkbox edit, even when the
                    // limit above caused the tick to be ignored.
                    notifyOurCaller(1110);
                    break;
            }
        }

        refreshViews();
    }

    private void loadMigratePartitions() {
        // The build methods only add to the list and the totals, so both are cleared first. The
        // order GP groups, then stand-alone IFL, then stand-alone ICF sets the row order that
        // setPartitionNumbers then numbers.
        partitionsToDisplay.clear();

        //  Reset the weight totals before rebuilding the partition list.
        totalGPWeight	= 0;
        totalZAAPWeight	= 0;
        totalZIIPWeight	= 0;
        totalIFLWeight	= 0;
        totalICFWeight	= 0;

        buildGPZAAPZIIPIFLICFPartitionData();
        buildIFLPartitionData();
        buildICFPartitionData();

        setPartitionNumbers();
    }

    //  For General Purpose partitions and their associated zAAP, zIIP, IFL and ICF partitions.
    private void buildGPZAAPZIIPIFLICFPartitionData() {
        // Each non-deleted GP partition is followed at once by its associated partitions that are
        // included in the study, so every group sits together. Only positive weights count, so GP
        // weights 40 and -1 add up to 40.
        Iterator<LPARDetail> i = partitions.iterator();

        while (i.hasNext()) {
            LPARDetail lpDetail	= i.next();

            if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && !lpDetail.isDeleted()) {
                partitionsToDisplay.add(lpDetail);

                //  Keep track of the GP weight totals.
                totalGPWeight = totalGPWeight + (lpDetail.getShareWeight() > 0 ? lpDetail.getShareWeight() : 0);

                if (lpDetail.associatedZAAPPartitionIncludedInStudy()) {
                    LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();

                    partitionsToDisplay.add(zaapPartition);

                    //  Keep track of the zAAP weight totals.
                    totalZAAPWeight = totalZAAPWeight + (zaapPartition.getShareWeight() > 0 ? zaapPartition.getShareWeight() : 0);
                }

                if (lpDetail.associatedZIIPPartitionIncludedInStudy()) {
                    LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();

                    partitionsToDisplay.add(ziipPartition);

                    //  Keep track of the zIIP weight totals.
                    totalZIIPWeight = totalZIIPWeight + (ziipPartition.getShareWeight() > 0 ? ziipPartition.getShareWeight() : 0);
                }

                if (lpDetail.associatedIFLPartitionIncludedInStudy()) {
                    LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();

                    partitionsToDisplay.add(iflPartition);

                    //  Keep track of the IFL weight totals.
                    totalIFLWeight = totalIFLWeight + (iflPartition.getShareWeight() > 0 ? iflPartition.getShareWeight() : 0);
                }

                if (lpDetail.associatedICFPartitionIncludedInStudy()) {
                    LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();

                    partitionsToDisplay.add(icfPartition);

                    //  Keep track of the ICF weight totals.
                    totalICFWeight = totalICFWeight + (icfPartition.getShareWeight() > 0 ? icfPartition.getShareWeight() : 0);
                }
            }
        }
    }

    //  For stand alone IFL partitions.
    private void buildIFLPartitionData() {
        // IFL partitions with a parent were already added after their GP partition, so the parent
        // test keeps them from being listed and counted twice.
        Iterator<LPARDetail> i = partitions.iterator();

        while (i.hasNext()) {
            LPARDetail lpDetail	= i.next();

            if (lpDetail.getPartitionType() == PCRDefaults.IFL && !lpDetail.parentPartitionPresent()) {
                partitionsToDisplay.add(lpDetail);

                //  Keep track of the IFL weight totals.
                totalIFLWeight = totalIFLWeight + (lpDetail.getShareWeight() > 0 ? lpDetail.getShareWeight() : 0);
            }
        }
    }

    //  For stand alone ICF partitions.
    private void buildICFPartitionData() {
        // As with IFL, only ICF partitions without a parent are added here, so weights counted in
        // the GP pass are not added a second time.
        Iterator<LPARDetail> i = partitions.iterator();

        while (i.hasNext()) {
            LPARDetail lpDetail	= i.next();

            if (lpDetail.getPartitionType() == PCRDefaults.ICF && !lpDetail.parentPartitionPresent()) {
                partitionsToDisplay.add(lpDetail);

                //  Keep track of the ICF weight totals.
                totalICFWeight = totalICFWeight + (lpDetail.getShareWeight() > 0 ? lpDetail.getShareWeight() : 0);
            }
        }
    }

    /**
     * Each eligible row is marked copied, checked for a duplicate name, added to the given
     * configuration and then keyed. Its associated partitions are added whenever they are present,
     * not only when they were displayed. The listener is then told whether any uncopied rows
     * remain.
     */
    protected void copyPartitions(LPARConfig lpConfig) {
        boolean specialtyEnginesPresent	= false;
        boolean zvmIFLEnginesPresent		= false;
        boolean zvmICFEnginesPresent		= false;
        int partitionsLeftToBeCopied		= 0;

        partitionsReadyToBeCopied = false;

        Iterator<LPARDetail> i = partitionsToDisplay.iterator();

        while (i.hasNext()) {
            LPARDetail lpDetail	= i.next();

            // Example: of five rows, two ticked and one copied earlier leave two counted as left,
            // so event 1109 is sent instead of 1104.
            if (lpDetail.isEligibleToBeCopied()) {
                //  Copy the partition from the study to the configuration.  Set appropriate flags and add the partition
                //  to the configuration.
                lpDetail.setCopiedFromStudy();
                lpConfig.checkForDuplicatePartitionName(lpDetail);
                lpConfig.addAPartition(lpDetail);

                lpDetail.setPartitionKey();

                //  Keep track of the count of copied partitions.
                partitionsCopied++;

                if (lpDetail.associatedZAAPPartitionPresent()) {
                    LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();

                    zaapPartition.setIncludeInStudy(false);
                    zaapPartition.setCopiedFromStudy();

                    // Partitions from an advanced-mode study are reinitialized against the target
                    // configuration; basic-mode partitions are added as they are.
                    if (lams != null) {
                        zaapPartition.reinitialize(lpConfig);
                    }

                    lpConfig.addAPartition(zaapPartition);

                    specialtyEnginesPresent = true;

                    lpDetail.setCopiedFromStudy();
                }
                if (lpDetail.associatedZIIPPartitionPresent()) {
                    LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();

                    ziipPartition.setIncludeInStudy(false);
                    ziipPartition.setCopiedFromStudy();

                    if (lams != null) {
                        ziipPartition.reinitialize(lpConfig);
                    }

                    lpConfig.addAPartition(ziipPartition);

                    specialtyEnginesPresent = true;

                    lpDetail.setCopiedFromStudy();
                }
                if (lpDetail.associatedIFLPartitionPresent()) {
                    LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();

                    iflPartition.setIncludeInStudy(false);
                    iflPartition.setCopiedFromStudy();

                    if (lams != null) {
                        iflPartition.reinitialize(lpConfig);
                    }

                    lpConfig.addAPartition(iflPartition);

                    zvmIFLEnginesPresent	= true;

                    lpDetail.setCopiedFromStudy();
                }
                if (lpDetail.associatedICFPartitionPresent()) {
                    LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();

                    icfPartition.setIncludeInStudy(false);
                    icfPartition.setCopiedFromStudy();

                    if (lams != null) {
                        icfPartition.reinitialize(lpConfig);
                    }

                    lpConfig.addAPartition(icfPartition);

                    zvmICFEnginesPresent	= true;

                    lpDetail.setCopiedFromStudy();
                }

                if (lams != null) {
                    lpDetail.reinitialize(lpConfig);
                }

                // Clearing this removes the check mark from column 1 on the next repaint.
                lpDetail.setIncludeInStudy(false);
            } else if (!lpDetail.isEligibleToBeCopied() && !lpDetail.isCopiedFromStudy()) {
                partitionsLeftToBeCopied++;
            }
        }

        // Engine links are rebuilt by partition name only after every partition has been added,
        // and only for the engine kinds that were actually copied in this call.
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
        }

        if (partitionsLeftToBeCopied == 0) {
            notifyOurCaller(1104);
        } else {
            notifyOurCaller(1109);
        }

        refreshViews();
    }

    /**
     * Reports whether any copied GP, zAAP or zIIP row runs a z/OS SCP that the host of lpConfig
     * does not support. The loop does not stop at the first match, but the result is the same.
     */
    protected boolean unsupportedPartitions() {
        LPARHostDetail lpHost = lpConfig.lpHost();
        boolean rc = false;

        Iterator<LPARDetail> i = partitionsToDisplay.iterator();

        while (i.hasNext()) {
            LPARDetail lpDetail	= i.next();

            switch (lpDetail.getPartitionType()) {
                case PCRDefaults.GENERAL_PURPOSE:
                case PCRDefaults.ZAAP:
                case PCRDefaults.ZIIP:

                    if (lpDetail.isCopiedFromStudy() && lpDetail.getSCPName().startsWith("z/OS") && !lpHost.scpSupported(lpDetail.getSCPName())) {
                        rc = true;
                    }
                    break;
            }
        }

        return rc;
    }

    /**
     * Applies the same test as unsupportedPartitions and gives each match the host family's
     * default z/OS SCP. The environment message stays off while those SCPs change and is switched
     * back on at the end, even when no partition was converted.
     */
    protected void convertUnsupportedPartitions() {
        LPARHostDetail lpHost = lpConfig.lpHost();

        Iterator<LPARDetail> i = partitionsToDisplay.iterator();

        while (i.hasNext()) {
            LPARDetail lpDetail	= i.next();

            switch (lpDetail.getPartitionType()) {
                case PCRDefaults.GENERAL_PURPOSE:
                case PCRDefaults.ZAAP:
                case PCRDefaults.ZIIP:

                    if (lpDetail.isCopiedFromStudy() && lpDetail.getSCPName().startsWith("z/OS") && !lpHost.scpSupported(lpDetail.getSCPName())) {
                        lpDetail.setSCP(FamilyKeys.defaultzOSSCPVersion(lpHost.familyKey()));
                        lpConfig.setDisplayCurrentEnvironmentMessage(false);
                    }
                    break;
            }


        }

        //  Turn the current environment message flag back on.
        lpConfig.setDisplayCurrentEnvironmentMessage(true);

    }

    /**
     * Returns the pool total that is the denominator of the weight-percent column.
     */
    protected int partitionWeight(LPARDetail lpDetail) {
        //  Individual pool partition weight.
        return individualPoolPartitionWeight(lpDetail);
    }

    private int individualPoolPartitionWeight(LPARDetail lpDetail) {
        // Any type other than GP, zAAP, zIIP or IFL falls through to the ICF total.
        return lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? totalGPWeight :
            lpDetail.getPartitionType() == PCRDefaults.ZAAP	  ? totalZAAPWeight :
                lpDetail.getPartitionType() == PCRDefaults.ZIIP	  ? totalZIIPWeight :
                    lpDetail.getPartitionType() == PCRDefaults.IFL ? totalIFLWeight : totalICFWeight;
    }

    protected LPARConfig getConfiguration(String configuration) {
        // Returns null for a name that is not in the map, and always in basic mode.
        return configurations.get(configuration);
    }

    protected String[] listConfigurationNames() {
        // Names come out in HashMap iteration order, which need not match the loader's list order.
        String[] names = new String[configurations.size()];

        int index = 0;

        Iterator<String> i = configurations.keySet().iterator();

        while (i.hasNext()) {
            names[index] = i.next();

            ++index;
        }

        return names;
    }

    protected void switchConfigurations(String configuration) {
        // A name missing from the map leaves lpConfig null, so getPartitions throws
        // NullPointerException. Otherwise the rows and weight totals are rebuilt for the new
        // configuration.
        lpConfig	= configurations.get(configuration);
        partitions	= lpConfig.getPartitions();

        loadMigratePartitions();

        refreshViews();
    }

    private void loadConfigurations(ArrayList<LPARConfig> configs) {
        // A later configuration with the same name replaces the earlier one, so the map can hold
        // fewer entries than the list.
        for (int i = 0; i < configs.size(); ++i) {
            LPARConfig lpConfig = configs.get(i);

            configurations.put(lpConfig.configurationName(), lpConfig);
        }
    }

    /**
     * Column 0 turns light red once a partition has been copied and otherwise takes its type
     * color. With SRB in use, the number, type and SRB columns turn light red for boosted
     * partitions, and the capping columns turn gray for boosted zIIP partitions. jt must already
     * be set, and a renderer of the wrong class throws ClassCastException here.
     */
    private void shadeCell(LPARDetail lpDetail, int row, int col) {
        if (col == 0 && lpDetail.isCopiedFromStudy()) {
            BoolCellRenderer bcr = (BoolCellRenderer) jt.getCellRenderer(row, col);

            bcr.shadeCell(true);
            bcr.setShadeColor(PCRDefaults.lightRedBackground);
        } else if (col == 0 && !lpDetail.isEligibleToBeCopied()) {
            BoolCellRenderer bcr = (BoolCellRenderer) jt.getCellRenderer(row, col);

            bcr.shadeCell(true);
            bcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.traditionalPartitionBackground :
                lpDetail.getPartitionType() == PCRDefaults.ZAAP	  ? PCRDefaults.zaapPartitionBackground :
                    lpDetail.getPartitionType() == PCRDefaults.ZIIP	  ? PCRDefaults.ziipPartitionBackground :
                        lpDetail.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground :
                            PCRDefaults.icfPartitionBackground);
        }
        //
        //	If the partition is eligible to be copied, shade the cell with the color of
        //	the partition type.
        else if (col == 0 && lpDetail.isEligibleToBeCopied()) {
            BoolCellRenderer bcr = (BoolCellRenderer) jt.getCellRenderer(row, col);

            bcr.shadeCell(true);
            bcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.traditionalPartitionBackground :
                lpDetail.getPartitionType() == PCRDefaults.ZAAP	  ? PCRDefaults.zaapPartitionBackground :
                    lpDetail.getPartitionType() == PCRDefaults.ZIIP	  ? PCRDefaults.ziipPartitionBackground :
                        lpDetail.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground :
                            PCRDefaults.icfPartitionBackground);
        } else if (srbFound && (col == 2 || col == 3 || col == PARTITION_SRB)) {
            TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);

            tcr.shadeCell(true);
            if (!lpDetail.isSRBoostedFromStudy()) {
                tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground :
                    lpDetail.getPartitionType() == PCRDefaults.ZAAP	  ? PCRDefaults.zaapPartitionBackground :
                        lpDetail.getPartitionType() == PCRDefaults.ZIIP	  ? PCRDefaults.ziipPartitionBackground :
                            lpDetail.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground :
                                PCRDefaults.icfPartitionBackground);

            } else {
                tcr.setShadeColor(PCRDefaults.lightRedBackground);
            }
        } else if ((col == PARTITION_CAPPING || col == PARTITION_ABS_CAPPING)) {
            TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);

            tcr.shadeCell(true);
            if (srbFound && lpDetail.ziipPartition() && lpDetail.isZIIPBoost()) {
                tcr.setShadeColor(PCRDefaults.grayBackground);
            } else {
                tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.traditionalPartitionBackground :
                    lpDetail.getPartitionType() == PCRDefaults.ZAAP	  ? PCRDefaults.zaapPartitionBackground :
                        lpDetail.getPartitionType() == PCRDefaults.ZIIP	  ? PCRDefaults.ziipPartitionBackground :
                            lpDetail.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground :
                                PCRDefaults.icfPartitionBackground);
            }
        } else {
            TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);

            tcr.shadeCell(true);
            tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.traditionalPartitionBackground :
                lpDetail.getPartitionType() == PCRDefaults.ZAAP	  ? PCRDefaults.zaapPartitionBackground :
                    lpDetail.getPartitionType() == PCRDefaults.ZIIP	  ? PCRDefaults.ziipPartitionBackground :
                        lpDetail.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground :
                            PCRDefaults.icfPartitionBackground);
        }
    }

    protected void centerText(int row, int col) {
        // Exceptions are swallowed, so a missing table or a renderer of another class only leaves
        // the alignment unchanged.
        try {
            if (col == 1 || col == PARTITION_MODE) {
                TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);

                tcr.centerText(true);
            } else if (col >= PARTITION_WEIGHT && col <= PARTITION_CAPPING) {
                TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);

                tcr.centerText(true);
            } else if (col == 2 || col == PARTITION_LCPS || col == PARTITION_WEIGHT_PERCENT || col == PARTITION_ABS_CAPPING || col == PARTITION_SMT_BENEFIT) {
                TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);

                tcr.rightAlignText(true);
            }
        } catch (Exception e) {
            //  Ignore renderer lookup failures.
        }
    }

    /**
     * Boost type 2 or more gives the GP text, 1 gives the zIIP text, and 3 adds the zIIP phrase,
     * for example "GP LCPs boosted to full speed and zIIP LCPs used to assist GP workload". Other
     * boosted types set an empty tooltip, unboosted SRB cells clear it, and other columns are left
     * as they are.
     */
    private void setColumnToolTip(LPARDetail ld, int row, int col) {
        if (col == PARTITION_SRB && ld.isSRBoostedFromStudy()) {
            StringBuffer	str	= new StringBuffer();

            int bt = ld.srBoostType();

            TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);

            if (bt >= 2) {
                str.append("GP LCPs boosted to full speed");
            } else if (bt == 1) {
                str.append("zIIP LCPs used to assist GP workload");
            }

            if (bt == 3) {
                str.append(" and zIIP LCPs used to assist GP workload");
            }

            tcr.setToolTip(str.toString(), true);
        } else if (col == PARTITION_SRB) {
            TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);

            tcr.setToolTip("", false);
        }
    }

    protected boolean partitionsReadyToBeCopied() {
        // Stops at the first eligible row and returns false for an empty list.
        boolean rc = false;

        Iterator<LPARDetail> i = partitionsToDisplay.iterator();

        while (i.hasNext()) {
            LPARDetail lpDetail	= i.next();

            if (lpDetail.isEligibleToBeCopied()) {
                rc = true;
                break;
            }
        }

        return rc;
    }

    @Override
    protected void setJTable(JTable jt) {
        this.jt	= jt;
    }

    private void notifyOurCaller(int type) {
        // The event id and the command suffix both carry the type, and the listener runs on the
        // calling thread before this returns.
        li.actionPerformed(new ActionEvent(this, type, "PartitionMigration:" + type));
    }

    /**
     * Counts only top-level rows copied, not their associated partitions, and nothing in this
     * class resets it between calls to copyPartitions.
     */
    protected int partitionsCopied() {
        return partitionsCopied;
    }
}
