package com.ibm.cpstools.zpcr.model;
import com.ibm.cpstools.utils.CPercent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;

public class LPARConfig implements PropertyChangeListener
{
    private ArrayList<LPARDetail> lpars = new ArrayList<>();
    
    private int partitionsDefined;
    private int traditionalPartitionsDefined;
    private int iflPartitionsDefined;
    private int zvmIFLPartitionsDefined;
    private int zvmICFPartitionsDefined;
    private int icfPartitionsDefined;
    
    private int totalTradWeights;
    private int totalZAAPWeights;
    private int totalZIIPWeights;
    private int totalIFLWeights;
    private int totalICFWeights;
    
    private int booksRequired;
    private int booksRequiredTradPool;
    private int booksRequiredZAAPPool;
    private int booksRequiredZIIPPool;
    private int booksRequiredIFLPool;
    private int booksRequiredICFPool;

    private int booksUnused;
    private int booksUnusedTradPool;
    private int booksUnusedZAAPPool;
    private int booksUnusedZIIPPool;
    private int booksUnusedIFLPool;
    private int booksUnusedICFPool;

    private float dedTradLPARManagementTime;
    private float shrTradLPARManagementTime;
    
    private float dedZAAPLPARManagementTime;
    private float shrZAAPLPARManagementTime;
    
    private float dedZIIPLPARManagementTime;
    private float shrZIIPLPARManagementTime;
    
    private float dedIFLLPARManagementTime;
    private float shrIFLLPARManagementTime;
    
    private float dedICFLPARManagementTime;
    private float shrICFLPARManagementTime;

    private float tcbeTradHSB2Dedicate;
    private float tcbeZAAPHSB2Dedicate;
    private float tcbeZIIPHSB2Dedicate;
    private float tcbeIFLHSB2Dedicate;
    private float tcbeICFHSB2Dedicate;
    
    private float tradLPPercentOfUsableResource;
    private float zaapLPPercentOfUsableResource;
    private float ziipLPPercentOfUsableResource;
    private float iflLPPercentOfUsableResource;
    private float icfLPPercentOfUsableResource;
    
    private float workloadElongationFactor;
    private float imsTradWorkloadElongationFactor;
    private float imsZAAPWorkloadElongationFactor;
    private float imsZIIPWorkloadElongationFactor;
    private float imsIFLWorkloadElongationFactor;
    private float imsICFWorkloadElongationFactor;

    private float tcbeTradAdditionalCost;
    private float tcbeZAAPAdditionalCost;
    private float tcbeZIIPAdditionalCost;
    private float tcbeIFLAdditionalCost;
    private float tcbeICFAdditionalCost;
    
    private float cecPercentOfTradDedicates;
    private float cecPercentOfTradShares;
    private float cecPercentOfZAAPDedicates;
    private float cecPercentOfZAAPShares;
    private float cecPercentOfZIIPDedicates;
    private float cecPercentOfZIIPShares;
    private float cecPercentOfIFLDedicates;
    private float cecPercentOfIFLShares;
    private float cecPercentOfICFDedicates;
    private float cecPercentOfICFShares;
    
    private float percentOfZAAPUsable;
    private float[] capacityLost;
    private float[] percentCapacityNotUsed;
    
    private String gpPrefix = "GP";
    private String iflPrefix = "IFL";
    private String icfPrefix = "ICF";
    private boolean valid;
    private boolean usedInDetailedLPARPlanning = true;
    private boolean defaultConfig;
    private boolean loadedFromRMF = false;
    private boolean loadedFromEDF = false;
    private boolean loadedFromStudy = false;
    private boolean configurationChanged;
    private boolean rollbackConfigurationChanged;
    private boolean cpumfDataPresent;
    private boolean parkedEnginesPresent;
    private boolean adjustedGPCapacityBasedOnZAAPZIIPOffload;
    private int zaapZIIPPartitionsOffloaded;
    private int lparView;
    private String configurationKey;
    private String configurationName;
    private String configurationDescription = "";
    private String configurationSource = "";
    private String studyID;
    private ImageIcon configurationICON;

    private boolean associateZAAPSZIIPSIFLSICFSWithGPs;
    
    // When true, SMT benefit values are reset if a partition is removed from the study
    protected boolean resetSMTBenefitValuesOnRemoval = false;

    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    protected float getPercentCapacityNotUsed(int type)
    {
        // The type must be a valid index into the array.
        return percentCapacityNotUsed[type];
    }

    protected float getPercentCapacityLost(int type)
    {
        return capacityLost[type];
    }
    
    protected float getTradLPPercentOfUsableRCP()
    {
        return tradLPPercentOfUsableResource;
    }
    
    protected float getZAAPLPPercentOfUsableRCP()
    {
        return zaapLPPercentOfUsableResource;
    }

    protected float getZIIPLPPercentOfUsableRCP()
    {
        return ziipLPPercentOfUsableResource;
    }

    protected float getIFLLPPercentOfUsableRCP()
    {
        return iflLPPercentOfUsableResource;
    }

    protected float getICFLPPercentOfUsableRCP()
    {
        return icfLPPercentOfUsableResource;
    }    

    protected int getUnusedBooks()
    {
        return booksUnused;
    }
    
    protected int getTraditionalPoolUnusedBooks()
    {
        return booksUnusedTradPool;
    }
    
    protected int getZAAPPoolUnusedBooks()
    {
        return booksUnusedZAAPPool;
    }
    
    protected int getZIIPPoolUnusedBooks()
    {
        return booksUnusedZIIPPool;
    }

    protected int getIFLPoolUnusedBooks()
    {
        return booksUnusedIFLPool;
    }

    protected int getICFPoolUnusedBooks()
    {
        return booksUnusedICFPool;
    }

    public int getTradWeights()
    {
        return totalTradWeights;
    }

    public int getZAAPWeights()
    {
        return totalZAAPWeights;
    }

    public int getZIIPWeights()
    {
        return totalZIIPWeights;
    }

    public int getIFLWeights()
    {
        return totalIFLWeights;
    }

    public int getICFWeights()
    {
        return totalICFWeights;
    }

    protected float getWorkloadElongationFactor()
    {
        return workloadElongationFactor;
    }

    protected float getIMSTradWorkloadElongationFactor()
    {
        return imsTradWorkloadElongationFactor;
    }

    protected float getIMSZAAPWorkloadElongationFactor()
    {
        return imsZAAPWorkloadElongationFactor;
    }

    protected float getIMSZIIPWorkloadElongationFactor()
    {
        return imsZIIPWorkloadElongationFactor;
    }
    
    protected float getIMSIFLWorkloadElongationFactor()
    {
        return imsIFLWorkloadElongationFactor;
    }

    protected float getIMSICFWorkloadElongationFactor()
    {
        return imsICFWorkloadElongationFactor;
    }

    protected float getTradAdditionalCost()
    {
        return tcbeTradAdditionalCost;
    }
    
    protected float getZAAPAdditionalCost()
    {
        return tcbeZAAPAdditionalCost;
    }
    
    protected float getZIIPAdditionalCost()
    {
        return tcbeZIIPAdditionalCost;
    }
    
    protected float getIFLAdditionalCost()
    {
        return tcbeIFLAdditionalCost;
    }
    
    protected float getICFAdditionalCost()
    {
        return tcbeICFAdditionalCost;
    }
    
    protected float getPercentOfZAAPUsable()
    {
        return percentOfZAAPUsable;
    }
    
    public String getGPPrefix()
    {
        return gpPrefix;
    }
    
    public String getIFLPrefix()
    {
        return iflPrefix;
    }

    public String getICFPrefix()
    {
        return icfPrefix;
    }
    
    public int getPartitionsDefined()
    {
        return partitionsDefined;
    }

    public int getStandalonePartitionsDefined()
    {
        // The z/VM IFL and ICF partitions are subtracted from the IFL and ICF counts. For example,
        // 5 traditional, 2 ICF and 3 IFL partitions, with 1 z/VM IFL and 1 z/VM ICF, give 8
        // standalone partitions.
        return traditionalPartitionsDefined + icfPartitionsDefined + iflPartitionsDefined - (zvmIFLPartitionsDefined + zvmICFPartitionsDefined);
    }

    /** Returns the valid flag value for this LPARConfig object */
    public boolean isValid()
    {
        return valid;
    }

    public LPARDetail getPartition(int lpar)
    {
        // Throws IndexOutOfBoundsException for an index outside the partition list, which also
        // contains excluded partitions.
        return lpars.get(lpar);
    }
    
    protected int getBooksRequired()
    {
        return booksRequired;
    }
    
    protected int getTraditionalPoolBooksRequired()
    {
        return booksRequiredTradPool;
    }
    
    protected int getZAAPPoolBooksRequired()
    {
        return booksRequiredZAAPPool;
    }
    
    protected int getZIIPPoolBooksRequired()
    {
        return booksRequiredZIIPPool;
    }

    protected int getIFLPoolBooksRequired()
    {
        return booksRequiredIFLPool;
    }

    protected int getICFPoolBooksRequired()
    {
        return booksRequiredICFPool;
    }

    protected float getIFLTotals()
    {
        return getCapacityFullShare(1);
    }    

    public float getCombinedTotals()
    {
        // Sum of the full-share capacity of all pool types.
        return getCapacityFullShare(0)+getCapacityFullShare(3)+getCapacityFullShare(4)+getCapacityFullShare(1)+getCapacityFullShare(2);
    }
    
    protected float getTradDedLPARManagementTime()
    {
        return dedTradLPARManagementTime;
    }

    protected float getTradShrLPARManagementTime()
    {
        return shrTradLPARManagementTime;
    }

    protected float getZAAPDedLPARManagementTime()
    {
        return dedZAAPLPARManagementTime;
    }

    protected float getZAAPShrLPARManagementTime()
    {
        return shrZAAPLPARManagementTime;
    }

    protected float getZIIPDedLPARManagementTime()
    {
        return dedZIIPLPARManagementTime;
    }

    protected float getZIIPShrLPARManagementTime()
    {
        return shrZIIPLPARManagementTime;
    }

    protected float getIFLDedLPARManagementTime()
    {
        return dedIFLLPARManagementTime;
    }

    protected float getIFLShrLPARManagementTime()
    {
        return shrIFLLPARManagementTime;
    }

    protected float getICFDedLPARManagementTime()
    {
        return dedICFLPARManagementTime;
    }

    protected float getICFShrLPARManagementTime()
    {
        return shrICFLPARManagementTime;
    }

    protected float getHSB2TradDed()
    {
        return tcbeTradHSB2Dedicate;
    }

    protected float getHSB2ZAAPDed()
    {
        return tcbeZAAPHSB2Dedicate;
    }

    protected float getHSB2ZIIPDed()
    {
        return tcbeZIIPHSB2Dedicate;
    }

    protected float getHSB2IFLDed()
    {
        return tcbeIFLHSB2Dedicate;
    }

    protected float getHSB2ICFDed()
    {
        return tcbeICFHSB2Dedicate;
    }

    public Iterator<LPARDetail> getIterator()
    {
        // Iterates over the live list, so removing through the iterator removes the partition from
        // the configuration.
        return lpars.iterator();
    }
    
    public int getValidTraditionalPartitions()
    {
        return traditionalPartitionsDefined;
    }
    
    public int getValidIFLPartitions()
    {
        return iflPartitionsDefined;
    }

    public int zvmIFLPartitionsDefined()
    {
        return zvmIFLPartitionsDefined;
    }

    public int zvmICFPartitionsDefined()
    {
        return zvmICFPartitionsDefined;
    }

    public int getValidICFPartitions()
    {
        return icfPartitionsDefined;
    }
    
    protected float getPercentOfTraditionalDedicatesForCEC()
    {
        return cecPercentOfTradDedicates;
    }
    
    protected float getPercentOfTraditionalSharesForCEC()
    {
        return cecPercentOfTradShares;
    }
    
    protected float getPercentOfZAAPDedicatesForCEC()
    {
        return cecPercentOfZAAPDedicates;
    }
    
    protected float getPercentOfZAAPSharesForCEC()
    {
        return cecPercentOfZAAPShares;
    }
    
    protected float getPercentOfZIIPDedicatesForCEC()
    {
        return cecPercentOfZIIPDedicates;
    }
    
    protected float getPercentOfZIIPSharesForCEC()
    {
        return cecPercentOfZIIPShares;
    }
    
    protected float getPercentOfIFLDedicatesForCEC()
    {
        return cecPercentOfIFLDedicates;
    }
    
    protected float getPercentOfIFLSharesForCEC()
    {
        return cecPercentOfIFLShares;
    }
    
    protected float getPercentOfICFDedicatesForCEC()
    {
        return cecPercentOfICFDedicates;
    }
    
    protected float getPercentOfICFSharesForCEC()
    {
        return cecPercentOfICFShares;
    }

    public String getPoolSMTBenefit(int row)
    {
        String value="";
        float zIIPNoBenefit=0;
        float zIIPTotal=0;
        float iflNoBenefit=0;
        float iflTotal=0;
        LPARDetail lpDetail;
        boolean measured=true;
        
        // Row 2 reports the type 4 pool and row 3 the type 1 pool. Any other row, or a pool with
        // no SMT-enabled partition, returns an empty string.
        switch (row)
        {
            case 2:
                if (isSMTEnabledForAtLeastOnePartition(4))
                {
                    for (Iterator<LPARDetail>i=lpars.iterator(); i.hasNext(); )
                    {
                        lpDetail=i.next();
                        
                        // Only partitions included in the study count toward the pool totals.
                        if (lpDetail.includeInStudy())
                        {
                            switch (lpDetail.getPartitionType())
                            {
                                case 4:
                                    zIIPTotal+=lpDetail.getMinCapacity();
                                    if (lpDetail.getSMTBenefitUsed())
                                    {
                                        // The result becomes "est. " if any partition that uses
                                        // its SMT benefit has an unmeasured value. Partitions
                                        // without the benefit never affect this flag.
                                        measured&=lpDetail.isSmtBenefitMeasured();
                                        // Dividing by (1 + benefit) removes the SMT uplift from
                                        // this partition's capacity. A benefit of 0.25 on 100
                                        // leaves 80.
                                        zIIPNoBenefit+=lpDetail.getMinCapacity()/(1+lpDetail.getSMTBenefit());
                                    }
                                    else zIIPNoBenefit+=lpDetail.getMinCapacity();
                            }
                        }
                    }
                    // The pool benefit is total capacity over capacity without SMT, minus one. For
                    // example, two zIIP partitions of 100 each, one with benefit 0.25, give 200 /
                    // (80 + 100) - 1, about 11%. A zero total yields 0 and avoids dividing by
                    // zero.
                    value=(measured ? "" : "est. ") + CPercent.toString((zIIPTotal>0 ? zIIPTotal/zIIPNoBenefit-1 : 0),0);
                }
                else value="";
                break;
            case 3:
                if (isSMTEnabledForAtLeastOnePartition(1))
                {
                    for (Iterator<LPARDetail>i=lpars.iterator(); i.hasNext(); )
                    {
                        lpDetail=i.next();
                        
                        if (lpDetail.includeInStudy())
                        {
                            switch (lpDetail.getPartitionType())
                            {
                                case 1:
                                    iflTotal+=lpDetail.getMinCapacity();
                                    if (lpDetail.getSMTBenefitUsed())
                                    {
                                        measured&=lpDetail.isSmtBenefitMeasured();
                                        iflNoBenefit+=lpDetail.getMinCapacity()/(1+lpDetail.getSMTBenefit());
                                    }
                                    else iflNoBenefit+=lpDetail.getMinCapacity();
                            }
                        }
                    }
                    value=(measured ? "" : "est. ") + CPercent.toString((iflTotal>0 ? iflTotal/iflNoBenefit-1 : 0),0);
                }
                else value="";
        }
        return value;
    }

    public boolean defaultConfiguration()
    {
        return defaultConfig;
    }
    
    // Return the partitions that are included in the study.
    public ArrayList<LPARDetail> includedPartitions()
    {
        // A new list is built on each call. Adding to or removing from it does not change the
        // configuration, but the elements are the same objects.
        ArrayList<LPARDetail>includedLPARs=new ArrayList<LPARDetail>();
        
        for (LPARDetail lpDetail : lpars)
        {
            if (lpDetail.includeInStudy()) includedLPARs.add(lpDetail);
        }
        return includedLPARs;
    }

    // Get the arraylist of LPARDetail objects
    public ArrayList<LPARDetail> getPartitions()
    {
        // This returns the live list. Changes to it change this configuration directly.
        return lpars;
    }
    
    public void setTableView(int lparView)
    {
        this.lparView=lparView;
        // The old value is null, so PropertyChangeSupport always delivers the event. Listeners
        // react to the property name; the new value carries no meaning.
        PropertyChangeEvent pce1=new PropertyChangeEvent(this,"LPARConfig:updatedLPARView",null,"NotUsed");
        pcs.firePropertyChange(pce1);
    }
    
    public void setResetSMTBenefitValuesOnRemoval(boolean resetSMTBenefitValuesOnRemoval)
    {
        this.resetSMTBenefitValuesOnRemoval=resetSMTBenefitValuesOnRemoval;
    }
    

    // Return the value of this boolean indicating whether the SMT benefit values for the partition are available to be reset/cleared 
    // should the partition be removed from the study
    public boolean getResetSMTBenefitValuesOnRemoval()
    {
        return resetSMTBenefitValuesOnRemoval;
    }

    protected void setStudyID(String studyID)
    {
        this.studyID=studyID;
    }

    protected String studyID()
    {
        return studyID;
    }

    public String configurationName()
    {
        // Since the configuration name may have HTML appended to it to control the table cell look and format
        // we return only the part of the string ahead of the first break if a break exists.
        if (configurationName.contains("<html>"))
        {
            // Keeps the text between "<html>" and the first "<br>&ensp;". For example, "<html>Host
            // A<br>&ensp;z15</html>" yields "Host A". A name without "<html>" is returned
            // unchanged. The name must already be set, or contains() throws NullPointerException.
            return configurationName.split("<br>&ensp;")[0].split("<html>")[1];
        }
        else return configurationName;
    }

    public String configurationNameWithHTML()
    {
        return configurationName;
    }

    public String configurationNameNoHTMLStartEnd()
    {
        // Requires the name to contain "<html>". Otherwise element 1 of the split does not exist
        // and ArrayIndexOutOfBoundsException is thrown.
        return configurationName.split("<html>")[1].split("</html>")[0];
    }

    // Since the configuration name may have HTML appended to it to control the table cell look and format
    // we return only the part of the string ahead of the first break.
    public String configurationNameTopLevel()
    {
        // Unlike configurationName(), this does not check for "<html>" first. A plain name throws
        // ArrayIndexOutOfBoundsException.
        return configurationName.split("<br>&ensp;")[0].split("<html>")[1];
    }


    public String configurationKey()
    {
        return configurationKey;
    }

    public String configurationDescription()
    {
        return configurationDescription;
    }

    public String configurationSource()
    {
        return configurationSource;
    }

    protected void setConfigurationKey(String key)
    {
        configurationKey=key;
    }

    protected void setConfigurationICON(ImageIcon windowICON)
    {
        configurationICON=windowICON;
    }

    public ImageIcon configurationICON()
    {
        return configurationICON;
    }

    protected boolean usedInDetailedLPARPlanning()
    {
        return usedInDetailedLPARPlanning;
    }

    public boolean associateZAAPSZIIPSIFLSICFSWithGPs()
    {
        return associateZAAPSZIIPSIFLSICFSWithGPs;
    }

    protected void setConfigurationName(String newConfigurationName, boolean notify)
    {
        configurationName=newConfigurationName;
        if (notify)
        {
            // The new value is this configuration, so listeners can read the renamed object. A
            // null old value means the event is never suppressed as unchanged.
            PropertyChangeEvent pce1=new PropertyChangeEvent(this,"LPARConfig:newConfigurationName",null,this);
            pcs.firePropertyChange(pce1);
        }
    }

    public void setConfigurationDescription(String description)
    {
        configurationDescription=description;
    }

    public void setConfigurationSource(String source)
    {
        configurationSource=source;
    }

    public void setDefaultConfigurationDescription(String description)
    {
        // Only blank fields are filled. A blank source also receives the description text, while
        // existing values are kept.
        configurationDescription=(configurationDescription.equals("") ? description : configurationDescription);
        configurationSource=(configurationSource.equals("") ? description : configurationSource);
    }

    public void setDefaultConfiguration(boolean defaultConfig)
    {
        this.defaultConfig=defaultConfig;
    }

    public void setUsedInDetailedLPARPlanning(boolean used)
    {
        usedInDetailedLPARPlanning=used;
    }

    public void setLoadedFromRMF(boolean definedHostFromRMF)
    {
        loadedFromRMF=definedHostFromRMF;
        // The baseline hash is taken only when no change is already pending. A reload over an
        // edited configuration therefore keeps its earlier baseline.
        if (loadedFromRMF && !configurationChanged()) setInitialConfigHashValue(calculateConfigHashValue());
    }

    public void setLoadedFromEDF(boolean definedHostFromEDF)
    {
        loadedFromEDF=definedHostFromEDF;
        if (loadedFromEDF && !configurationChanged()) setInitialConfigHashValue(calculateConfigHashValue());
        // This runs whether the flag is set or cleared, so invalid partitions are always unchecked
        // after this call.
        uncheckInvalidPartitions();
    }

    public void setLoadedFromStudy(boolean definedHostFromStudy)
    {
        loadedFromStudy=definedHostFromStudy;
        if (loadedFromStudy && !configurationChanged()) setInitialConfigHashValue(calculateConfigHashValue());
    }

    public void setCPUMFDataPresent(boolean cpumfData)
    {
        cpumfDataPresent=cpumfData;
    }

    public void setParkedEnginesPresent(boolean parkedEnginesPresent)
    {
        this.parkedEnginesPresent=parkedEnginesPresent;
    }

    // Return the number of partitions that have SMF113 data associated with them.
    public int numberCPUMFPartitions()
    {
        int numberOfCPUMFPartitions=0;
                
        for (LPARDetail lpDetail : lpars)
        {
            // Partitions are counted whether or not they are included in the study.
            if (lpDetail.smf113DataPresent()) numberOfCPUMFPartitions++;
        }
        return numberOfCPUMFPartitions;
    }

    protected void migrateTableView(int lparView)
    {
        this.lparView=lparView;
        // Recompute the totals for the new view setting
        updateTotals();
        PropertyChangeEvent pce1=new PropertyChangeEvent(this,"LPARConfig:migrateLPARView",null,"NotUsed");
        pcs.firePropertyChange(pce1);
    }

    public void excludeAllPartitions()
    {
        for (LPARDetail lpDetail : lpars)
        {
            // Deleted partitions are left untouched. The configuration is marked valid afterwards
            // even if nothing was included.
            if (!lpDetail.isDeleted()) lpDetail.setIncludeInStudy(false);
        }
        valid=true;
    }
    
    public void useActualPercentZAAPZIIPOffload()
    {
        for (LPARDetail lpDetail : lpars)
        {
            // Only type 3 and type 4 partitions whose SCP name starts with "z/OS" take the actual
            // offload percentages.
            if ((lpDetail.getPartitionType()==4 || lpDetail.getPartitionType()==3) 
                    && lpDetail.getSCPName().startsWith("z/OS"))
            {
                lpDetail.useActualPercentZAAPZIIPOffload();
            }
        }
        // The current changed flag is saved before the recalculation.
        // restorePreviousPercentZAAPZIIPOffload can then put it back.
        setRollbackConfigurationChanged(configurationChanged);
        updateConfiguration();
        updateTotals();
    }
    
    public void restoreZPCRDefaultPercentZAAPZIIPOffload()
    {
        for (LPARDetail lpDetail : lpars)
        {
            lpDetail.restoreZPCRDefaultPercentZAAPZIIPOffload();
        }
        // Returning to defaults means no partition is offloaded, so the count and the adjustment
        // flag are cleared to match.
        zaapZIIPPartitionsOffloaded=0;
        adjustedGPCapacityBasedOnZAAPZIIPOffload=false;
        updateConfiguration();
        updateTotals();
    }
  
    public void restorePreviousPercentZAAPZIIPOffload()
    {
        for (LPARDetail lpDetail : lpars)
        {
            lpDetail.restorePreviousPercentZAAPZIIPOffload();
        }
        // Uncommitted changes are discarded before the totals are rebuilt from the restored
        // percentages.
        setUncommittedChanges(false);
        // The adjustment flag is derived again from how many partitions still differ from the
        // default offload.
        if (zaapZIIPOffloadNotDefault()>0) adjustedGPCapacityBasedOnZAAPZIIPOffload=true;
        else adjustedGPCapacityBasedOnZAAPZIIPOffload=false;
        updateConfiguration();
        updateTotals();
        // This runs last so that the flag saved earlier, not one left by the recalculation above,
        // is what remains.
        setConfigurationChanged(rollbackConfigurationChanged);
    }

    public void setPreviousPercentZAAPZIIPOffload()
    {
        for (LPARDetail lpDetail : lpars)
        {
            lpDetail.setPreviousPercentZAAPZIIPOffload();
        }
        // Rolling back after this point marks the configuration as changed.
        // useActualPercentZAAPZIIPOffload overwrites this with the current flag.
        setRollbackConfigurationChanged(true);
    }
    
    public int zaapZIIPOffloadLess100Percent()
    {
        int count=0;
        
        for (LPARDetail lpDetail : lpars)
        {
            // Counts the partitions for which the offload is below 100 percent; an empty list
            // gives 0.
            count+=lpDetail.zaapZIIPOffloadLess100Percent() ? 1 : 0;
        }
        return count;
    }
}
