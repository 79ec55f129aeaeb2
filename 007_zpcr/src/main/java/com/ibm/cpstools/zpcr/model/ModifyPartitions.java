/*
 * Applies bulk SCP and workload migrations to partitions taken from a capacity table model and
 * records each changed partition's previous values, so that a cancel can restore them. Callers
 * first set the from/to SCP, the workloads and the partition selector through the setters.
 * testChanges or testCPUMFChanges then migrates matching general purpose partitions and fills
 * lparDetails. rollBackChanges and rollBackCPUMFChanges restore from lparDetails and reset the
 * study's changed flag to its value at construction. Every run ends by firing property change
 * events to listeners, the LPARConfig among them, so that totals and views refresh; a cancel event
 * received through propertyChange triggers rollBackChanges.
 */
package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.gui.LPARCapacityViewTableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ModifyPartitions implements PropertyChangeListener {
    /**
     * Holds the values each changed partition had before migration; put replaces an existing
     * entry, so a partition keeps one record holding the values captured most recently.
     */
    private Map<LPARDetail,LPARDetails> lparDetails = new HashMap<LPARDetail,LPARDetails>(10);
    private LPARConfig lpConfig;
    private LPARHostDetail lpHost;
    private LPARCapacityViewTableModel lpDataModel;
    /**
     * The default filter selects every partition whose SCP starts with "z/OS".
     */
    private String fromSCP = "*{any z/OS}";
    private String fromWorkload = "Keep Same";
    private String toSCP;
    private String toWorkload = "Average";
    private Study study;
    /**
     * The study's changed flag as it was at construction; both rollback methods put it back.
     */
    private boolean configChanged;
    /**
     * Selector forwarded to lpDataModel.getPartitions by every run method; it defaults to 0 until
     * setPartitionsSelected is called.
     */
    private int gpPartitionsAffected = 0;
    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

     static String copyright() {
            return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
   }
 
    class LPARDetails {
        /**
         * Stored as a percentage, for example 0.35 becomes 35.0.
         */
        float utilization;
        String previousSCP;
        String previousWorkload;
    }

    public ModifyPartitions(Study study, LPARConfig lpConfig, LPARCapacityViewTableModel lpDataModel) {
        this.study = study;
        this.lpConfig = lpConfig;
        // Captured before any migration, so a rollback can report the study as unchanged if it was
        // unchanged to begin with.
        configChanged = study.hasConfigChanged();
        this.lpDataModel = lpDataModel;
        // Hands this instance to the data model as its observer, which is how propertyChange can
        // receive the cancel event.
        lpDataModel.setObserver(this);
        this.lpHost = lpConfig.lpHost();
        //
        //Register the lpConfig instance as a property change listener so
        //that if a rollback occurs updated totals will be produced.
        //
        addPropertyChangeListener(lpConfig);
        String[] scps = lpHost.gpSCPSSupported();
        // The first supported SCP is the default target; an empty array would throw
        // ArrayIndexOutOfBoundsException here.
        toSCP = scps[0];
    }
    
    //Return the z/OS SCP versions supported by the processor model,
    //preceded by the wild card entries when the from list is requested
    public String[] scpsSupported(boolean from) {
        // For example, supported SCPs {"z/OS-2.4", "z/VM"} with from true give {"Keep Same",
        // "*{any z/OS}", "z/OS-2.4"}; SCPs not starting with "z/OS" are always dropped.
        ArrayList<String> scpsSupported = new ArrayList<String>();
        
        String[] anySCP = {"Keep Same", "*{any z/OS}"};
        String[] scps = lpHost.gpSCPSSupported();
        
        if (from) {
        for (int i=0; i<anySCP.length; i++)
            scpsSupported.add(anySCP[i]);
        }
        for (int i=0; i<scps.length; i++)
            if (scps[i].startsWith("z/OS"))
                scpsSupported.add(scps[i]);

        String[] returnedSCPs = new String[scpsSupported.size()];

        return scpsSupported.toArray(returnedSCPs);
    }

    //Return the workloads that should be loaded by this class for the specified operating system SCP
    public String[] workloads(String scp, boolean fromWorkload) {
        String[] anyWorkload = {"*{any}"};
        // The wild-card SCP short-circuits to a single "*{any}" entry without consulting the
        // workload list.
        if (scp.equals("*{any}"))
            return anyWorkload;
        else
            return workloadsToLoad(scp, fromWorkload);
    }

    private String[] workloadsToLoad(String scp, boolean fromWorkload) {
        ArrayList<String> workloads = new ArrayList<String>();
        // The workload names always come from the z/OS SCP detail; the scp argument only decides
        // which wild cards are placed in front of them.
        SCPDetail scpDetail = LPSCP.zosSCPDetail();
        String[] wildCardWorkloads = {"Keep Same", "*{any}"};
        String[] nonZOSWildCardWorkloads = {"*{any}"};
        String[] workloadNames = LPWKLD.lparWorkloadList(scpDetail.getLPARSCPName(),0,0);
        
        //Add wild card support if the from workload list is being loaded
        if (fromWorkload) {
            // A substring test, so any SCP containing "z/OS" receives both "Keep Same" and
            // "*{any}", and every other SCP receives only "*{any}".
            if (scp.indexOf("z/OS") >= 0)
                //Add the wild card list elements at the top
                for (int i=0; i<wildCardWorkloads.length; i++)
                    workloads.add(wildCardWorkloads[i]);
            else
                for (int i=0; i<nonZOSWildCardWorkloads.length; i++)
                    workloads.add(nonZOSWildCardWorkloads[i]);
        }

        //Now add the rest of the workload names if available
        if (workloads != null)
            for (int i=0; i<workloadNames.length; i++)
                workloads.add(workloadNames[i]);

        String[] wklds = new String[workloads.size()];

        return workloads.toArray(wklds);
    }

    public String fromSCP() {
        return fromSCP;
    }

    public String fromWorkload() {
        return fromWorkload;
    }

    public String toWorkload() {
        return toWorkload;
    }

    public void setFromSCP(String scp) {
        fromSCP = scp;
    }

    public void setToSCP(String scp) {
        toSCP = scp;
    }

    public void setFromWorkload(String workload) {
        fromWorkload = workload;
    }

    public void setToWorkload(String workload) {
        toWorkload = workload;
    }

    public void setPartitionsSelected(int partitionType) {
        gpPartitionsAffected = partitionType;
    }
    
    /**
     * Only partitions that pass both the SCP and the workload filter are considered, and of those
     * only the ones that pass the compatibility test below are recorded and migrated.
     */
    public void testChanges() {
        ArrayList<LPARDetail> lps = lpDataModel.getPartitions(gpPartitionsAffected);
        Iterator<LPARDetail> i = lps.iterator();
        boolean zaapZIIPsPresent = false;
        
        while (i.hasNext()) {
            LPARDetail lp = i.next();
            
                if (selectSCP(lp) && selectWorkload(lp)) {
                    LPARDetails lpd = new LPARDetails();

                    //A partition with an associated zAAP or zIIP partition is only
                    //changed when the target SCP is a z/OS other than z/OS-1.4*
                    if ((!toSCP.startsWith("z/OS") && 
                                 !lp.associatedZAAPPartitionPresent() && !lp.associatedZIIPPartitionPresent()) ||
                            (toSCP.startsWith("z/OS") && 
                                 !toSCP.equals("z/OS-1.4*") && 
                                (lp.associatedZAAPPartitionPresent() || lp.associatedZIIPPartitionPresent())) ||
                            (toSCP.startsWith("z/OS") &&
                             !lp.associatedZAAPPartitionPresent() && !lp.associatedZIIPPartitionPresent())) {
                                                                                               
                    // The snapshot is taken before any migration, so a rollback restores the
                    // pre-test values.
                    lpd.previousSCP = lp.getSCPName();
                    lpd.previousWorkload = lp.getWorkload();
                    lpd.utilization = lp.utilization()*100;
                    
                    // Non-general-purpose partitions are also recorded here, but both rollback
                    // methods skip them.
                    lparDetails.put(lp, lpd);
                    
                    //Only process changes on general purpose partitions
                    //
                    if (lp.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) { //GP partition
                        // "Keep Same" as the from SCP means the SCP is left alone even though the
                        // partition was selected.
                        if (!fromSCP.equals("Keep Same"))
                            lp.migrateSCP(toSCP);
                        if (!fromWorkload.equals("Keep Same"))
                            if (lp.getSCPName().startsWith("z/OS"))
                                lp.migrateWorkload(toWorkload);
                        }
                    }
                }
            // Evaluated for every partition, selected or not, and sticky once true: it becomes
            // true when a partition has an associated zAAP or zIIP partition and the target is not
            // z/OS, or starts with "z/OS-1.4"; for example toSCP "z/VM" and a partition with a
            // zIIP partner give true.
            zaapZIIPsPresent =  ((toSCP.startsWith("z/OS") && !toSCP.startsWith("z/OS-1.4")) || 
                                               (!lp.associatedZAAPPartitionPresent() && !lp.associatedZIIPPartitionPresent()) ? zaapZIIPsPresent : true);
        }
        
        // updateTotals is fired before the view event, so listeners such as lpConfig recompute
        // totals before they react to the second event.
        PropertyChangeEvent pce1 = new PropertyChangeEvent(this,
                    "ModifyPartitions:updateTotals", 
                        null, "NotUsed");
        pcs.firePropertyChange(pce1);
                        
        // With any IFL or ICF partitions defined, the event is nonZOSIFLICF or iflICF; otherwise
        // it is nonzos or zos, the first of each pair being used when the flag above is set.
        if (lpConfig.getIFLPartitionsDefined() > 0 || lpConfig.getICFPartitionsDefined() > 0) {
            pce1 = new PropertyChangeEvent(this,
                    (zaapZIIPsPresent ? "ModifyPartitions:nonZOSIFLICF" : "ModifyPartitions:iflICF"), 
                        null, "NotUsed");
            pcs.firePropertyChange(pce1);            
        }
        else {
            pce1 = new PropertyChangeEvent(this,
                    (zaapZIIPsPresent ? "ModifyPartitions:nonzos" : "ModifyPartitions:zos"), 
                        null, "NotUsed");
            pcs.firePropertyChange(pce1);
        }
    }
    
    //Return number of partitions whose workloads differ from the ones
    //reported in their associated SMF Type 113 CPU MF data
    public int cpumfChanges() {
        ArrayList<LPARDetail> lps = lpDataModel.getPartitions(gpPartitionsAffected);
        Iterator<LPARDetail> i = lps.iterator();
        int workloadsChanged = 0;
        
        while (i.hasNext()) {
            LPARDetail lp = i.next();
            
            // The non-short-circuit & evaluates the workload comparison even for partitions
            // without SMF 113 data.
            if (lp.smf113DataPresent() &
                    !lp.getWorkload().equals(lp.cpumfWorkload()))
                workloadsChanged++;
        }
        
        return workloadsChanged;
    }
    
    //Migrate all workloads to associated workload found in
    //CPUMF Data
    public void testCPUMFChanges() {
        ArrayList<LPARDetail> lps = lpDataModel.getPartitions(gpPartitionsAffected);
        Iterator<LPARDetail> i = lps.iterator();
        
        while (i.hasNext()) {
            LPARDetail lp = i.next();
            // A fresh record is made on each pass but stored only for partitions that change; only
            // previousWorkload is filled in.
            LPARDetails lpd = new LPARDetails();
            
            // A general purpose partition is moved to the workload its CPU MF data reports; other
            // matching partitions are recorded but not changed.
            if (lp.smf113DataPresent() &&
                    !lp.getWorkload().equals(lp.cpumfWorkload())) {
                
                lpd.previousWorkload = lp.getWorkload();                
                lparDetails.put(lp, lpd);
                
                //Only process changes on general purpose partitions
                //
                if (lp.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) //GP partition
                    lp.migrateWorkload(lp.cpumfWorkload());                
            }
        }
        
        PropertyChangeEvent pce1 = new PropertyChangeEvent(this,
                    "ModifyPartitions:updateTotals", 
                        null, "NotUsed");
        pcs.firePropertyChange(pce1);        
    }
    
    private boolean selectSCP(LPARDetail lp) {

        // For example, fromSCP "*{any z/OS}" matches "z/OS-2.5" but not "z/VM", and "Keep Same" or
        // "*{any}" matches every partition.
        if (lp.getSCPName().equals(fromSCP) || fromSCP.equals("Keep Same")  || fromSCP.equals("*{any}"))
            return true;
        else 
            if (fromSCP.equals("*{any z/OS}") && lp.getSCPName().startsWith("z/OS"))
                return true;
            else
                return false;
    }

    private boolean selectWorkload(LPARDetail lp) {
        // Exact match or either wild card; unlike the SCP filter there is no prefix matching.
        if (lp.getWorkload().equals(fromWorkload) || fromWorkload.equals("Keep Same") || fromWorkload.equals("*{any}"))
            return true;
        else
            return false;
    }

    /**
     * Every recorded general purpose partition is restored, its SCP first and then its workload;
     * the final updateTotals event reaches lpConfig through the registration made in the
     * constructor.
     */
    public void rollBackChanges() {
        Iterator<Map.Entry<LPARDetail,LPARDetails>> i = lparDetails.entrySet().iterator();

        while (i.hasNext()) {
            Map.Entry<LPARDetail,LPARDetails> e = i.next();
            LPARDetail lp = e.getKey();
            LPARDetails lpd = e.getValue();
            
            //Only process changes on general purpose partitions
            //
            if (lp.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) { //GP partition
                lp.migrateSCP(lpd.previousSCP);
                lp.migrateWorkload(lpd.previousWorkload);
            }
        }

        study.setConfigChanged(configChanged);

        PropertyChangeEvent pce1 = new PropertyChangeEvent(this,
                    "ModifyPartitions:updateTotals", 
                        null, "NotUsed");
        pcs.firePropertyChange(pce1);        
    }
    
    /**
     * Restores only the workload, which is the only value testCPUMFChanges records.
     */
    public void rollBackCPUMFChanges() {
        Iterator<Map.Entry<LPARDetail,LPARDetails>> i = lparDetails.entrySet().iterator();

        while (i.hasNext()) {
            Map.Entry<LPARDetail,LPARDetails> e = i.next();
            LPARDetail lp = e.getKey();
            LPARDetails lpd = e.getValue();
            
            //Only process changes on general purpose partitions
            //
            if (lp.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) { //GP partition
                lp.migrateWorkload(lpd.previousWorkload);
            }
        }

        study.setConfigChanged(configChanged);

        PropertyChangeEvent pce1 = new PropertyChangeEvent(this,
                    "ModifyPartitions:updateTotals", 
                        null, "NotUsed");
        pcs.firePropertyChange(pce1);        
    }

    /**
     * Receives event when the user selects the cancel button on the commit configuration changes dialog
     * State of event received: ValidateLPARConfiguration:displayCommitConfigurationChanges:cancel
     * Response to event received: the changes are rolled back
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String state = evt.getPropertyName();
        
        // Only this exact property name triggers a rollback; every other event is ignored.
        if (state.equals("ValidateLPARConfiguration:displayCommitConfigurationChanges:cancel")) 
            rollBackChanges();
    }
        
    public void addPropertyChangeListener(PropertyChangeListener listener) {
       pcs.addPropertyChangeListener(listener);
    }   
    
    public void deletePropertyChangeListener(PropertyChangeListener listener) {
       pcs.removePropertyChangeListener(listener);
    }
}
