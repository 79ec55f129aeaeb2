/*
 * Sets up the study's basic-mode LPAR configuration in one of two ways: from a processor name, or
 * from the CP counts in a target configuration. The public constructor configures the host with
 * one zAAP or zIIP CP, at least one general purpose CP and no IFL or ICF CPs. It then adds a
 * general purpose partition and a linked zAAP or zIIP partition and recomputes totals. The
 * protected constructor copies every CP count from the target configuration and adds no
 * partitions. Both paths clear the existing partitions first, and gpZAAPRatio reads partitions 0
 * and 1, so it depends on the public constructor's layout.
 */
package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.zpcr.LSPRInterface.LSPRProcessorConfig;
import com.ibm.cpstools.zpcr.Study;

public class ManageLPARConfigurations {
    private Study study;
    private LSPRProcessorConfig targetConfig;
    private LPARConfigurations lpConfigurations;
    private LPARConfig lpConfig;
    private LPARHostDetail lpHost;

     static final String copyright() {
            return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Corp. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }
 
    /**
     * Table view passed to the configuration; the public constructor never sets it, so that path
     * always uses view 0.
     */
    private int view = 0;

    /**
     * The host must be configured before the partitions are built, because the partition builders
     * read the host's family key and the type it returns.
     */
    public ManageLPARConfigurations(Study study, String targetProcessor) {
        this.study = study;
        this.lpConfigurations = study.lparConfigurations();
        int type = buildLPARHost(targetProcessor);
        buildSingleLPARDetail(type);
    }
    
    /**
     * view and targetConfig are stored before buildLPARHost because that method reads both; the
     * resulting configuration has no partitions.
     */
    protected ManageLPARConfigurations(Study study, LSPRProcessorConfig targetConfig, int view) {
        this.study = study;
        this.view = view;
        this.targetConfig = targetConfig;
        this.lpConfigurations = study.lparConfigurations();
        buildLPARHost();
    }
    //Ratio of the zAAP/zIIP partition's minimum capacity to the
    //general purpose partition's minimum capacity
    public float gpZAAPRatio() {
        // Index 0 is the general purpose partition and index 1 its zAAP or zIIP partner, in the
        // order buildSingleLPARDetail adds them; for example minimum capacities 4.0 and 2.0 give
        // 0.5.
        LPARDetail gp = lpConfig.getPartition(0);
        LPARDetail zIIPZAAP = lpConfig.getPartition(1);
        
        float gpMinimumCapacity = gp.getMinCapacity();
        float zaapMinimumCapacity = zIIPZAAP.getMinCapacity();
        
        return zaapMinimumCapacity/gpMinimumCapacity;
    }
    
    private int buildLPARHost(String targetProcessor) {
        int minGeneralPurposeCPs = LPHost.getGeneralPurposeCPs(targetProcessor);
        
        // The study's shared basic-mode configuration is reused and emptied, so any partitions it
        // held before are lost.
        lpConfig = lpConfigurations.basicModeLPARConfig();
        lpHost = lpConfig.lpHost();
        lpConfig.setTableView(view);
        lpConfig.clearAllPartitions();

        // The model is set with a total of one CP before the individual CP counts are assigned
        // below.
        lpHost.setHostProcessorModel(targetProcessor,
          targetProcessor, 1);
        lpHost.setZAAPOnZIIP(false);
        
        int result;
        // zAAP is preferred when the model offers zAAP CPs; the returned 3 or 4 becomes the
        // partition type of the specialty partition and selects which key the general purpose
        // partition carries.
        if (lpHost.zaapCPsAvailable() > 0) {
            lpHost.setNumberOfZAAPCPs(1);
            lpHost.setNumberOfZIIPCPs(0);
            result = 3;
        } else {
            lpHost.setNumberOfZAAPCPs(0);
            lpHost.setNumberOfZIIPCPs(1);
           result = 4;
        }
        lpHost.setNumberOfIFLCPs(0);
        lpHost.setNumberOfICFCPs(0);
        //Make sure there is at least 1 general purpose processor present
        lpHost.setNumberOfGeneralPurposeCPs(minGeneralPurposeCPs > 0 ? minGeneralPurposeCPs : 1);
        
        return result;
    }
    
    /**
     * The general purpose partition is added first so that it sits at index 0, and detail and
     * totals are recomputed only after both partitions exist.
     */
    private void buildSingleLPARDetail(int type) {
        buildSingleGPPartition(type);
        buildSingleZAAPPartition(type);

        lpConfig.updateZAAPZIIPPartitionDetail();
        lpConfig.updateTotals();
    }

    private void buildSingleGPPartition(int type) {
        LPARDetail lp = new LPARDetail(study, lpConfig, 0);

        // 500 matches the parentKey given to the specialty partition, which links the two; -1
        // marks that this partition has no parent.
        int zaapKey = 500;
        int ziipKey = 500;
        int parentKey = -1;

        lp.setPartitionName("LP-01");
        lp.setSCP(FamilyKeys.defaultzOSSCPVersion
                (lpHost.familyKey()));
        lp.setWorkload("Average");
        lp.setShareWeight(100);
        lp.setLPMode("SHR");
        lp.setNumberOfLCPs(1, false);
        lp.setHardCapped(false);
        
        if (type == 3) {
            lp.setZAAPKey(zaapKey);
            lp.setZIIPKey(-1);
        } else {
            lp.setZAAPKey(-1);
            lp.setZIIPKey(ziipKey);
        } 
        lp.setParentKey(parentKey);
        lpConfig.addAPartition(lp);
    }

    private void buildSingleZAAPPartition(int type) {
        // The type (3 or 4) is passed as the partition type, where the general purpose partition
        // uses 0.
        LPARDetail lp = new LPARDetail(study, lpConfig, type);

        int key = 500;

        // The specialty partition carries the name of the general purpose partition "LP-01" under
        // the zAAP or zIIP name field that matches the type.
        if (type == 3)
            lp.setZAAPPartitionName("LP-01");
        else 
            lp.setZIIPPartitionName("LP-01");
        lp.setSCP(FamilyKeys.defaultzOSSCPVersion
                (lpHost.familyKey()));
        lp.setWorkload("Average");
        lp.setShareWeight(100);
        lp.setLPMode("SHR");
        lp.setNumberOfLCPs(1, false);
        lp.setHardCapped(false);
        // Parent key 500 equals the zAAP or zIIP key set on the general purpose partition; both
        // keys here are -1 because the partition links upward only.
        lp.setParentKey(key);
        lp.setZAAPKey(-1);
        lp.setZIIPKey(-1);

        lpConfig.addAPartition(lp);
    }
    
    private void buildLPARHost() {
        lpConfig = lpConfigurations.basicModeLPARConfig();
        lpHost = lpConfig.lpHost();
        lpConfig.setTableView(view);
        lpConfig.clearAllPartitions();

        // The total CP count is the sum of all five types; for example 2 zAAPs, 1 zIIP, 0 IFLs, 0
        // ICFs and 4 general purpose CPs give 7.
        lpHost.setHostProcessorModel(targetConfig.targetProcessor,
          targetConfig.targetProcessor, 
          targetConfig.zAAPs+targetConfig.zIIPs+targetConfig.ifls+targetConfig.icfs+targetConfig.generalPurposeCPs);
        lpHost.setZAAPOnZIIP(targetConfig.zaapOnZIIPEnabled);
        lpHost.setNumberOfZAAPCPs(targetConfig.zAAPs);
        lpHost.setNumberOfZIIPCPs(targetConfig.zIIPs);
        lpHost.setNumberOfIFLCPs(targetConfig.ifls);
        lpHost.setNumberOfICFCPs(targetConfig.icfs);
        lpHost.setNumberOfGeneralPurposeCPs( targetConfig.generalPurposeCPs);
     }
}
