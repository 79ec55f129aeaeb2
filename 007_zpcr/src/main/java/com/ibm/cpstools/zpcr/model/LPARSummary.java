package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CPercent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * LPARSummary manages and formats the summary data of an LPARConfig.
 * Pool types: 0 general purpose, 1 IFL, 2 ICF, 3 zAAP, 4 zIIP.
 */
public class LPARSummary implements PropertyChangeListener
{
   /**
    * lpHost is read once in the constructor and never refreshed, including when a totals update
    * arrives.
    */
   private LPARConfig lpConfig;
   private LPARHostDetail lpHost;
   /**
    * These four totals are cached. They are recomputed only by calculateTotals, at construction
    * and on the "LPARConfig:updateTotals" event. The per-pool getters read the config live, so
    * between events the totals can differ from the pool figures.
    */
   private int totalRCPs;
   private int totalLCPs;
   private int totalPartitions;
   private float totalEffectiveCapacity;

  /**
   * Returns the copyright notice for this class.
   * @return  the copyright notice
   */
   final static String copyright()
   {
      return "\n\n(C) Copyright Acme Systems Inc. 2002, 2025.\n\n";
   }

  /**
    * Constructor method.
    */
   public LPARSummary(LPARConfig lpConfig) {
      this.lpConfig = lpConfig;
      // Listening starts before the first calculation. The cached totals stay current only because
      // every later updateTotals event recomputes them.
      lpConfig.addPropertyChangeListener(this);
      lpHost = lpConfig.lpHost();
      calculateTotals();
   }

   public boolean supportZAAPs()
   {
      return lpHost.zaapsSupported();
   }
   
   /**
    * Method to get the brand of the CPU.
    */
   public String getProcessorBrand()
   {
      return lpHost.brandName();
   }

   /**
    * Method to simpilfy processor family for display.
    *
    * @return String.
   */
   public String getProcessorFamily()
   {
      StringBuffer str = new StringBuffer(40);
      String name = null;
      name = lpHost.removeMachineTypeFromAbbreviatedFamilyName();
      str.append(name);
      return str.toString();
   }

  /**
    * Method to get the CPU model, i.e. the host model up to the first '/'.
    *
    * @return String the cpu model.
    */
   public String getProcessorModel()
   {
      return formatHostModel(lpHost.hostProcessorModel());
   }
   
   /**
    * Method to get the speed of the CPU model, i.e. the host model after the first '/'.
    * @return String speed of the CPU model.
   */
   public String getProcessorSpeed()
   {
      // If the model has no '/', indexOf gives -1, so the substring starts at 0 and the whole
      // model is returned. For example "A/B" gives "B" and "AB" gives "AB".
      return lpHost.hostProcessorModel().substring(lpHost.hostProcessorModel().indexOf("/")+1,lpHost.hostProcessorModel().length());
   }
   
   /**
    * Method to get the number of books installed on the model 
    * @return String the number of books installed on the CPU model
   */
   public String getNumberBooks()
   {
      // Any book count of zero or less is shown as "n/s", meaning not supported.
      return lpHost.booksInstalled() > 0 ? CInteger.toString(lpHost.booksInstalled(),0) : "n/s";
   }
   
   /**
    * Method to get the number of books not assigned to any partition 
    * @return String the number of books not assigned to any partition.
    * 
    * If no books are installed n/s is returned to indicte this
    * capability is not supported.
    */
    public String getUnassignedBooks()
    {    return lpHost.booksInstalled() > 0 ? (lpConfig.getUnusedBooks() > 0 ? CInteger.toString(lpConfig.getUnusedBooks(),0) 
    		: "None") : "n/s";
	}
   
   /**
    * Method to get the maximum number of partitions for the CPU model
    * @return String maximum partitions for the CPU model
   */
   public String getMaximumPartitions()
   {
      return  CInteger.toString(lpHost.maxPartitions(),0);
   }

   /**
    * Method to get the number of maximum number of CPs for the CPU model
    * @return String the number of maximum number CPs for the CPU model
   */
   public String getMaximumConfigurableCPs()
   {
      return CInteger.toString(lpHost.availableCPs());
   }

   /**
    * Method to get the number of unused CPs for the CPU mode
    * @return String the number of unused CPs for the CPU model
   */
   protected String getUnassignedCPs()
   {
      return CInteger.toString(lpHost.unusedCPs(),0);
   }

   /**
    * Method to get the number of general purpose CPs for the CPU model
    * @return String the number of general purpose CPs
   */
   public String getGPCP() {
      return CInteger.toString(lpHost.generalPurposeCPs(),0);
   }
   
   /**
    * Method to get the number of unused general purpose CPs
    * @return String the number of unused general purpose CPs
   */
   public String getUnusedGPCP()
   {
      return CInteger.toString(lpConfig.unusedGPRCPs(),0);
   }

   /**
    * Method to get the number of zAap CPs for the CPU model
    * @return String the number of zAap CPs for the CPU model. If the model does
    * not support zAaps (max zAaps allowed = 0) then n/s (not supported) is
    * returned.
   */
   public String getZAAPCP()
   {
      // Only the pool count is gated by the host maximum. The matching unused getter formats its
      // value without this check, and the same holds for the zIIP, IFL and ICF pairs.
      return lpHost.maxZAAPsAllowed() > 0 ? CInteger.toString(lpHost.zaapCPs(),0) : "n/s";
   }

   /**
    * Method to get the number of unused zAap CPs
    * @return String the number of unused zAap CPs
   */
   public String getUnusedZAAPCP()
   {
      return CInteger.toString(lpConfig.unusedZAAPRCPs(),0);
   }

   /**
    * Method to get the number of zIIP CPs for the CPU model
    * @return String the number of zIIP CPs for the CPU model. If the model does
    * not support zIIPs (max zIIPs allowed = 0) then n/s (not supported) is
    * returned.
   */
    public String getZIIPCP()
    {
      return lpHost.maxZIIPsAllowed() > 0 ? CInteger.toString(lpHost.ziipCPs(),0) : "n/s";
    }
   
    /**
    * Method to get the number of unused zIIP CPs
    * @return String the number of unused zIIP CPs
   */
   public String getUnusedZIIPCP()
   {
      return CInteger.toString(lpConfig.unusedZIIPRCPs(),0);
   }

   /**
    * Method to get the number of IFL CPs for the CPU model
    * @return String the number of IFL CPs for the CPU model. If the model does
    * not support IFLs (max IFLs allowed = 0) then n/s (not supported) is
    * returned.
   */
   public String getIFLCP()
   {
      return lpHost.maxIFLs() > 0 ? CInteger.toString(lpHost.iflCPs(),0) : "n/s";
   }

   /**
    * Method to get the number of unused IFL CPs
    * @return String the number of unused IFL CPs
   */
   public String getUnusedIFLCP()
   {
      return CInteger.toString(lpConfig.unusedIFLRCPs(),0);
   }

   /**
    * Method to get the number of ICF CPs for the CPU model
    * @return String the number of ICF CPs for the CPU model. If the model does
    * not support ICFs (max ICFs allowed = 0) then n/s (not supported) is
    * returned.
   */
   public String getICFCP()
   {
      return lpHost.maxICFs() > 0 ? CInteger.toString(lpHost.icfCPs(),0) : "n/s";
   }

   /**
    * Method to get the number of unused ICF CPs
    * @return String the number of unused ICF CPs
   */
   public String getUnusedICFCP()
   {
      return CInteger.toString(lpConfig.unusedICFRCPs(),0);
   }

   /**
    * Method to get the number of unused real CPs
    * @return String the total of all the unused real CPs
   */
   public String getUnusedTotalCPs()
   {
      return CInteger.toString(lpConfig.unusedTotalRCPs(),0);
   }

   /**
    * Method to get the total number of CPs in both the IFL and ICF pool
    * @return String the total CPs in both the IFL and ICF pool
   */
   public String getCPsInIFLICFPool()
   {
      return CInteger.toString(lpHost.cpsInIFLICFPool());
   }

   /**
    * Method to get the text of the CPs in the server by LPAR mode.
    * @param String the LPAR mode e.g. DED
    * @param int the CP type to query
    * @return String the number of CPs for the LPAR mode in the server.
   */
   public String getPoolRCPs(String lpMode, int poolType) {
      // poolType uses the class pool numbering 0 to 4, and any other value yields an empty string.
      // Any mode other than exactly "DED" is treated as shared, and lpMode must not be null.
      return getIndividualPoolRCPs(lpMode, poolType);
   }

   /**
    * Method to get the number of CPs in the LPAR mode for an individual pool.
    *
    * @param String LPAR mode
    * @param int pool type
    * @return String the number of CPs in the specific pool and LPAR mode.
    */
   private String getIndividualPoolRCPs(String lpMode, int poolType)
   {
      String rcps = "";
      switch(poolType)
      {
         case 0 :
         {
            // In shared mode the real CP figure is the pool's shared available CPs, while the
            // logical CP getter uses the shared CPs. Dedicated figures call the same getter in
            // both, so dedicated logical and real counts always match here.
            rcps = lpMode.equals("DED") ? CInteger.toString(lpConfig.getDedicatedTraditionalCPs(),0) :
                                          CInteger.toString(lpConfig.getSharedTraditionalAvailableCPs());
            break;
         }
         case 1 :
         {
            rcps = lpMode.equals("DED") ? CInteger.toString(lpConfig.getDedicatedIFLCPs(),0) :
                                          CInteger.toString(lpConfig.getSharedIFLAvailableCPs());
            break;
         }
         case 2 :
         {
            rcps = lpMode.equals("DED") ? CInteger.toString(lpConfig.getDedicatedICFCPs(),0) :
                                          CInteger.toString(lpConfig.getSharedICFAvailableCPs());
            break;
         }
         case 3 :
         {
            rcps = lpMode.equals("DED") ? CInteger.toString(lpConfig.getDedicatedZAAPCPs(),0) :
                                            CInteger.toString(lpConfig.getSharedZAAPAvailableCPs());
            break;
         }
         case 4 :
         {
            rcps = lpMode.equals("DED") ? CInteger.toString(lpConfig.getDedicatedZIIPCPs(),0) :
                                         CInteger.toString(lpConfig.getSharedZIIPAvailableCPs());
            break;
         }
         default :
         {
            break;
         }
      }
      return rcps;
   }

   /**
    * Method to get the number of partitions by LPAR type.
    *
    * @param String LPAR mode
    * @param int pool
    * @return String the number of partitions for the pool and LPAR mode
    */
   public String getPartitionsByPool(String lpMode, int poolType) {
      return getIndividualPoolPartitions(lpMode, poolType);
   }

   /**
    * Method to get the number of partitions in the LPAR mode for an individual pool.
    *
    * @param String LPAR mode
    * @param int pool type
    * @return String the number of partitions in the specific pool and LPAR mode.
    */
   private String getIndividualPoolPartitions(String lpMode, int poolType)
   {
      // An unknown poolType returns an empty string, not zero, and any mode other than "DED"
      // counts shared partitions.
      String partitions = "";
      switch(poolType)
      {
         case 0 :
         {
             partitions = lpMode.equals("DED") ? CInteger.toString(lpConfig.getDedicatedTraditionalPartitions(),0) :
                                                 CInteger.toString(lpConfig.getSharedTraditionalPartitions());
            break;
         }
         case 1 :
         {
            partitions = lpMode.equals("DED") ? CInteger.toString(lpConfig.getDedicatedIFLPartitions(),0) :
                                                CInteger.toString(lpConfig.getSharedIFLPartitions());
            break;
         }
         case 2 :
         {
            partitions = lpMode.equals("DED") ? CInteger.toString(lpConfig.getDedicatedICFPartitions(),0) :
                                                CInteger.toString(lpConfig.getSharedICFPartitions());
            break;
         }
         case 3 :
         {
            partitions = lpMode.equals("DED") ? CInteger.toString(lpConfig.getDedicatedZAAPPartitions(),0) : 
                                                CInteger.toString(lpConfig.getSharedZAAPPartitions());
            break;
         }
         case 4 :
         {
            partitions = lpMode.equals("DED") ? CInteger.toString(lpConfig.getDedicatedZIIPPartitions(),0) : 
                                                CInteger.toString(lpConfig.getSharedZIIPPartitions());
            break;
         }
         default :
         {
            break;
         }
      }
      return partitions;
   }

   /**
    * Method to get the number of LCPs in the server for a pool.
    * @param String the lpar mode e.g. DED.
    * @param int the pool to query
    * @return String the number of LCPs for the lpar mode and pool.
    */
   public String getPoolLCPs(String lpMode, int poolType) {
      // Same pool and mode rules as getPoolRCPs. Only the shared branch differs, giving logical
      // rather than available CPs.
      return getIndividualPoolLCPs(lpMode, poolType);
   }

   /**
    * Method to get the number of LCPs in the LPAR mode for an individual pool.
    *
    * @param String LPAR mode
    * @param int pool type
    * @return String the number of LCPs in the specific pool and LPAR mode.
    */
   private String getIndividualPoolLCPs(String lpMode, int poolType)
   {
      String lcps = "";
      switch(poolType)
      {
         case 0 :
         {
             lcps = lpMode.equals("DED") ? CInteger.toString(lpConfig.getDedicatedTraditionalCPs(),0) :
                                           CInteger.toString(lpConfig.getSharedTraditionalCPs());
            break;
         }
         case 1 :
         {
            lcps = lpMode.equals("DED") ? CInteger.toString(lpConfig.getDedicatedIFLCPs(),0) :
                                          CInteger.toString(lpConfig.getSharedIFLCPs());
            break;
         }
         case 2 :
         {
            lcps = lpMode.equals("DED") ? CInteger.toString(lpConfig.getDedicatedICFCPs(),0) :
                                          CInteger.toString(lpConfig.getSharedICFCPs());
            break;
         }
         case 3 :
         {
            lcps = lpMode.equals("DED") ? CInteger.toString(lpConfig.getDedicatedZAAPCPs(),0) :
                                          CInteger.toString(lpConfig.getSharedZAAPCPs());
            break;
         }
         case 4 :
         {
            lcps = lpMode.equals("DED") ? CInteger.toString(lpConfig.getDedicatedZIIPCPs(),0) :
                                          CInteger.toString(lpConfig.getSharedZIIPCPs());
            break;
         }
         default :
         {
            break;
         }
      }
      return lcps;
   }

   /**
    * Method to get the LCP to RCP ratio for the specified pool.
    * @param int pool id
    * @return String the LPCP is returned as a string value.
    */
   public String getLCPRCPRatio(int poolType) {
      return getIndividualPoolLCPRCPRatio(poolType);
   }

   /**
    * Method to get the LCP to RCP ratio for an individual pool.
    *
    * @param int CP type
    * @return String the LCP to RCP ratio.
    */
   private String getIndividualPoolLCPRCPRatio(int poolType)
   {
      String ratio = "";
      switch(poolType)
      {
         case 0 :
         {
            // Only the general purpose pool shows "n/a" when it has no shared partitions. The
            // other pools format whatever ratio the config returns, even with no shared
            // partitions.
            ratio = lpConfig.getSharedTraditionalPartitions() > 0 ? CFloat.toString(lpConfig.getTraditionalLCPRatio(),3) : "n/a";
            break;
         }
         case 3 :
         {
            ratio = CFloat.toString(lpConfig.getZAAPLCPRatio(),3);
            break;
         }
         case 4 :
         {
            ratio = CFloat.toString(lpConfig.getZIIPLCPRatio(),3);
            break;
         }
         case 1 :
         {
            ratio = CFloat.toString(lpConfig.getIFLLCPRatio(),3);
            break;
         }
         case 2 :
         {
            ratio = CFloat.toString(lpConfig.getICFLCPRatio(),3);
            break;
         }
         default :
         {
            break;
         }
      }
      return ratio;
   }

   /**
    * Method to get the percentage of management time used, i.e.
    * the CPU overhead required to simulate multiple engines for logical partitions.
    * @param int pool id
    * @param boolean true for the time at full utilization, otherwise
    * the time at low utilization.
    * @return String value.
    */
   public String getManagementTime(int poolType, boolean high) {
      return getIndividualPoolManagementTime(poolType, high);
   }

   /**
    * Method to get the shared management time percentage from the LCP to RCP ratio.
    *
    * @param int CP type
    * @param boolean condition
    * @return String the time as a formatted string.
    */
   private String getIndividualPoolManagementTime(int poolType, boolean high)
   {
      String managementTime = "";
      switch(poolType)
      {
         case 0 :
         {
            // A figure is shown only when the pool has positive full-share capacity and the
            // config-wide ratio check passes. One unreasonable ratio therefore turns every pool's
            // management time into "n/a". Math.abs shows the magnitude whatever sign the config
            // returns, and three spaces are appended to the number.
            managementTime = high ? ((lpConfig.getCapacityFullShare(0) > 0.0F) &&
                                      (!lpConfig.unreasonableLCPRCPRatio())) ? CPercent.toString(Math.abs(lpConfig.getTraditionalLPARManagementTimeFullUtilization()),2)+"   " : "n/a" :
                                      (lpConfig.getCapacityFullShare(0) > 0.0F) && 
                                      (!lpConfig.unreasonableLCPRCPRatio()) ? CPercent.toString(Math.abs(lpConfig.getTraditionalLPARManagementTimeLowUtilization()),2)+"   ": "n/a ";
            break;
         }
         case 3 :
         {
            managementTime = high ? ((lpConfig.getCapacityFullShare(3) > 0.0F) &&
                                      (!lpConfig.unreasonableLCPRCPRatio())) ? CPercent.toString(Math.abs(lpConfig.getZAAPLPARManagementTimeFullUtilization()),2) + "   " : "n/a" :
                                      (lpConfig.getCapacityFullShare(3) > 0.0F) && 
                                      (!lpConfig.unreasonableLCPRCPRatio()) ?  CPercent.toString(Math.abs(lpConfig.getZAAPLPARManagementTimeLowUtilization()),2) + "   " : "n/a";
            break;
         }
         case 4 :
         {
            managementTime = high ? ((lpConfig.getCapacityFullShare(4) > 0.0F) && 
                                      (!lpConfig.unreasonableLCPRCPRatio())) ? CPercent.toString(Math.abs(lpConfig.getZIIPLPARManagementTimeFullUtilization()),2) + "   ": "n/a" :
                                      (lpConfig.getCapacityFullShare(4) > 0.0F) && 
                                      (!lpConfig.unreasonableLCPRCPRatio()) ? CPercent.toString(Math.abs(lpConfig.getZIIPLPARManagementTimeLowUtilization()),2) + "   " : "n/a";
            break;
         }
         case 1 :
         {
            managementTime = high ? ((lpConfig.getCapacityFullShare(1) > 0.0F) && 
                                     (!lpConfig.unreasonableLCPRCPRatio())) ? CPercent.toString(Math.abs(lpConfig.getIFLLPARManagementTimeFullUtilization()),2) + "   " : "n/a" :
                                     (lpConfig.getCapacityFullShare(1) > 0.0F) && 
                                     (!lpConfig.unreasonableLCPRCPRatio()) ? CPercent.toString(Math.abs(lpConfig.getIFLLPARManagementTimeLowUtilization()),2) + "   " : "n/a"; 
            break;
         }
         case 2 :
         {
            managementTime = high ? ((lpConfig.getCapacityFullShare(2) > 0.0F) &&
                                     (!lpConfig.unreasonableLCPRCPRatio())) ? CPercent.toString(Math.abs(lpConfig.getICFLPARManagementTimeFullUtilization()),2) + "   " : "n/a" :
                                     (lpConfig.getCapacityFullShare(2) > 0.0F) &&
                                     (!lpConfig.unreasonableLCPRCPRatio()) ? CPercent.toString(Math.abs(lpConfig.getICFLPARManagementTimeLowUtilization()),2) + "   " : "n/a";
            break;
         }
         default :
         {
            break;
         }
      }
      return managementTime;
   }

   /**
    * Method to get the total RCPs for the lpar mode
    * @return String
    */
   public String getTotalCPs() {
     // Cached value from calculateTotals, not read live from the config.
     return(CInteger.toString(totalRCPs,0));
   }

   /**
    * Method to get the total number of partitions for the lpar mode.
    * @return String the total number of partitions for the lpar mode.
    */
   public String getTotalPartitions() {
      return CInteger.toString(totalPartitions,0);
   }

   /**
    * Method to get the total number of LCPs for the lpar mode.
    * @return String the total number LCPs for the lpar mode.
    */
   public String getTotalLCPs()
   {
      return CInteger.toString(totalLCPs,0);
   }

   /**
    * Method to get the total effective capacity of all pools.
    * @return String effective capacity total
    */
   public String totalEffectiveCapacity() {
    // The sum is cached, but the ratio check is read live. So "n/a " appears as soon as the config
    // reports an unreasonable ratio, even before the next totals update.
    return !lpConfig.unreasonableLCPRCPRatio() ? CFloat.toString(totalEffectiveCapacity,lpHost.itrrDecimalPlaces()) : "n/a ";
  }

    /**
   * Returns the effective capacity for the specified full share pool.
   * @param poolType int the pool type constant
   * @return String the effective capacity for a pool in String format
   */
  public String effectiveCapacity(int poolType)
  {
    return individualPoolEffectiveCapacity(poolType);
  }

   /**
   * Method to get the capacity of a pool based on a full share for that pool.
   * @param int pool type
   * @return String the formatted capacity
   */
  private String individualPoolEffectiveCapacity(int poolType)
  {
    // Unlike the total, this reads the pool's capacity live. poolType is passed to the config
    // without any range check.
    return !lpConfig.unreasonableLCPRCPRatio() ? CFloat.toString(lpConfig.getCapacityFullShare(poolType),lpHost.itrrDecimalPlaces())+"   " : "n/a   ";
  }

   /**
    * Helper method to calculate the totals.
    */
   private void calculateTotals() {
      // Real CPs count each shared pool by its available CPs, while logical CPs below count shared
      // CPs, and dedicated CPs appear the same in both sums. For example, in one pool 2 dedicated
      // and 3 shared available with 6 shared logical gives totalRCPs 5 and totalLCPs 8.
      totalRCPs = lpConfig.getDedicatedTraditionalCPs() + (lpConfig.getSharedTraditionalAvailableCPs())+
                  lpConfig.getDedicatedZAAPCPs() + lpConfig.getSharedZAAPAvailableCPs()+
                  lpConfig.getDedicatedZIIPCPs() + lpConfig.getSharedZIIPAvailableCPs()+
                  lpConfig.getDedicatedIFLCPs() + lpConfig.getSharedIFLAvailableCPs()+
                  lpConfig.getDedicatedICFCPs() + lpConfig.getSharedICFAvailableCPs();
      totalLCPs = lpConfig.getDedicatedTraditionalCPs() +(lpConfig.getSharedTraditionalCPs())+
                  lpConfig.getDedicatedZAAPCPs() + lpConfig.getSharedZAAPCPs()+
                  lpConfig.getDedicatedZIIPCPs() + lpConfig.getSharedZIIPCPs()+
                  lpConfig.getDedicatedIFLCPs() + lpConfig.getSharedIFLCPs()+
                  lpConfig.getDedicatedICFCPs() + lpConfig.getSharedICFCPs();
      // Plain sum of the per-pool, per-mode partition counts from the config.
      totalPartitions = lpConfig.getDedicatedTraditionalPartitions() + (lpConfig.getSharedTraditionalPartitions()) +
                        lpConfig.getDedicatedZAAPPartitions() + lpConfig.getSharedZAAPPartitions()+
                        lpConfig.getDedicatedZIIPPartitions() + lpConfig.getSharedZIIPPartitions()+
                        lpConfig.getDedicatedIFLPartitions() + lpConfig.getSharedIFLPartitions() +
                        lpConfig.getDedicatedICFPartitions() + lpConfig.getSharedICFPartitions();
      // Float sum of each pool's full-share capacity in pool order 0, 3, 4, 1, 2. The ratio check
      // is not applied here but when the total is formatted.
      totalEffectiveCapacity = lpConfig.getCapacityFullShare(0)   +
                        lpConfig.getCapacityFullShare(3)   +
                        lpConfig.getCapacityFullShare(4)   +
                        lpConfig.getCapacityFullShare(1)    +
                        lpConfig.getCapacityFullShare(2);
    }
    
   /**
    * Helper method to format host model.
    * Returns the part of the host model before the first '/', or the
    * whole host model if there is none.
    * @param host string the host model
    * @return String formatted host model.
    */
    private String formatHostModel(String host)
    {
      // The test is > 0, not >= 0, so a '/' in the first position leaves the host unchanged and
      // the result is never empty. For example "A/B" gives "A", while "/B" stays "/B".
      return host.indexOf("/") > 0 ? host.substring(0,host.indexOf("/")) : host;
    }

  /**
   * Recalculates the totals when the LPARConfig reports a totals update.
   * @param evt PropertyChangeEvent the event causing the fire.
   */
   @Override
   public void propertyChange(PropertyChangeEvent evt)
   {
      String state = evt.getPropertyName();
      // Only this exact property name triggers a recompute. Every other event from the config is
      // ignored here.
      if (state.equals("LPARConfig:updateTotals"))
          calculateTotals();
    }
 }
