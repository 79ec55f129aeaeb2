package com.ibm.cpstools.zpcr.model;

import java.beans.PropertyChangeListener;

/**
 * Holds the dedicated and shared LCP counts for the general purpose, zAAP, zIIP, iFL and ICF
 * pools. From these it derives reserved capacity, usable resource fractions and book counts per
 * pool.
 */
public class LPARConfig implements PropertyChangeListener
{
   protected Processors processors;
   private LPARHostDetail lpHost;
   private LPFactorDetail lpFactorDetail;
   private float tradLPPercentOfUsableResource;
   private int dedicatedTraditionalLCPsDefined;
   private int dedicatedTraditionalLCPNotInUse;
   private int sharedTraditionalPartitions;
   private int sharedTraditionalLCPsDefined;
   private int sharedTraditionalCPsNotInUse;
   private float zaapLPPercentOfUsableResource;
   private float ziipLPPercentOfUsableResource;
   private float iflLPPercentOfUsableResource;
   private float icfLPPercentOfUsableResource;
   private int dedicatedZAAPLCPsDefined;
   private int dedicatedZAAPLCPNotInUse;
   private int dedicatedZIIPLCPsDefined;
   private int dedicatedZIIPLCPNotInUse;
   private int dedicatedIFLLCPsDefined;
   private int dedicatedIFLLCPNotInUse;
   private int dedicatedICFLCPsDefined;
   private int dedicatedICFLCPNotInUse;
   private int sharedZAAPPartitions;
   private int sharedZAAPLCPsDefined;
   private int sharedZAAPCPsNotInUse;
   private int sharedZIIPPartitions;
   private int sharedZIIPLCPsDefined;
   private int sharedZIIPCPsNotInUse;
   private int sharedIFLPartitions;
   private int sharedIFLLCPsDefined;
   private int sharedIFLCPsNotInUse;
   private int sharedICFPartitions;
   private int sharedICFLCPsDefined;
   private int sharedICFCPsNotInUse;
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
   /**
    * Reserved ITRR per pool is the full pool average minus the average left after the reserve is
    * removed. It is 0 for a pool with no CPs or no reserve.
    */
   protected float gp_reserved_itrr;
   protected float zaap_reserved_itrr;
   protected float ziip_reserved_itrr;
   protected float ifl_reserved_itrr;
   protected float icf_reserved_itrr;
   /**
    * The reserve counts are public. In this class they are written only by
    * calculateReserveCapacity, so they hold values from its last run.
    */
   public int gp_reserved_ded;
   public int zaap_reserved_ded;
   public int ziip_reserved_ded;
   public int ifl_reserved_ded;
   public int icf_reserved_ded;
   public int gp_reserved_sNipl;
   public int zaap_reserved_sNipl;
   public int ziip_reserved_sNipl;
   public int ifl_reserved_sNipl;
   public int icf_reserved_sNipl;
   public int gp_reserved_unused;
   public int zaap_reserved_unused;
   public int ziip_reserved_unused;
   public int ifl_reserved_unused;
   public int icf_reserved_unused;

   // calculates the cost of any reserved capacity
   private void calculateReserveCapacity()
   {
      // the spare capacity is the number of traditional CPs minus those in use by General Purpose Engines
      this.gp_reserved_itrr = 0.0f;
      this.gp_reserved_unused = 0;
      this.gp_reserved_sNipl = 0;
      this.gp_reserved_ded = 0;
      if (this.lpHost.generalPurposeCPs() > 0)
      {
         this.gp_reserved_ded = this.dedicatedTraditionalLCPNotInUse;
         // Host CPs not covered by any defined LCP, dedicated or shared, count as unused. The
         // clamp keeps this at 0 when more LCPs are defined than CPs exist. With 10 CPs, 2
         // dedicated and 5 shared LCPs this gives 3; with 12 shared LCPs it gives max(0, -4) = 0.
         this.gp_reserved_unused = Math.max(0, this.lpHost.generalPurposeCPs() - this.dedicatedTraditionalLCPsDefined - this.sharedTraditionalLCPsDefined);
         // This is the part of the pool left for shared LCPs after the dedicated and unused CPs
         // are taken out. Continuing the example, 10 - 2 - 3 = 5.
         int shared = this.lpHost.generalPurposeCPs() - this.dedicatedTraditionalLCPsDefined - this.gp_reserved_unused;
         int activeSharedLCPs = this.sharedTraditionalLCPsDefined - this.sharedTraditionalCPsNotInUse;
         // Shared pool CPs beyond the active shared LCPs are held in reserve. With 5 shared LCPs,
         // 2 of them not in use, 3 are active against a pool of 5, so this is 2. When the active
         // LCPs meet or exceed the pool, this is 0.
         this.gp_reserved_sNipl = (activeSharedLCPs < shared ? shared - activeSharedLCPs : 0);
         // The three reserve kinds are added, so one CP counted in two of them would be subtracted
         // twice below. With 1 dedicated LCP not in use this is 1 + 2 + 3 = 6.
         int totRes = this.gp_reserved_ded + this.gp_reserved_sNipl + this.gp_reserved_unused;
         if (totRes > 0)
         {
            String[] lpcpu = LPCPU.findLPCPU(this.lpHost.generalPurposeProcessorModel());
            // The LPCPU table is indexed by CP count, so it must have an entry at the full pool
            // size.
            String pr = lpcpu[this.lpHost.generalPurposeCPs()];
            ProcessorDetail gpProcessor = this.processors.findProcessor(pr);
            // get the average ITRR for all the traditional CPs
            float mi_all_Average = Math.abs(gpProcessor.getLPARPrimitiveITRR("Average", 0, this.lpHost.powerSavingMode(), this.lpHost.powerSavingsView()));
            float mi_int_Average = 0.0f;
            // When the reserve takes the whole pool, no CPs remain to look up. The remaining
            // average stays 0 and the full average is charged as reserved. This check also keeps
            // the table index from going to zero or below.
            if (this.lpHost.generalPurposeCPs() - totRes > 0)
            {
               // get the average ITRR for the traditional CPs left once the reserved ones are removed
               pr = lpcpu[this.lpHost.generalPurposeCPs() - totRes];
               gpProcessor = this.processors.findProcessor(pr);
               mi_int_Average = Math.abs(gpProcessor.getLPARPrimitiveITRR("Average", 0, this.lpHost.powerSavingMode(), this.lpHost.powerSavingsView()));
            }
            // Reserved cost is the drop in average ITRR from removing the reserved CPs. With a
            // full pool average of 8.0 and 5.0 for the CPs left, this is 3.0.
            this.gp_reserved_itrr = (mi_all_Average - mi_int_Average);
         }
      }
      // the spare capacity is the number of zAAP CPs minus those in use by zAAP Engines
      this.zaap_reserved_itrr = 0.0f;
      this.zaap_reserved_unused = 0;
      this.zaap_reserved_sNipl = 0;
      this.zaap_reserved_ded = 0;
      // Same steps as the general purpose pool, using zAAP counts.
      if (this.lpHost.zaapCPs() > 0)
      {
         this.zaap_reserved_ded = this.dedicatedZAAPLCPNotInUse;
         this.zaap_reserved_unused = Math.max(0, this.lpHost.zaapCPs() - this.dedicatedZAAPLCPsDefined - this.sharedZAAPLCPsDefined);
         int shared = this.lpHost.zaapCPs() - this.dedicatedZAAPLCPsDefined - this.zaap_reserved_unused;
         int activeSharedLCPs = this.sharedZAAPLCPsDefined - this.sharedZAAPCPsNotInUse;
         this.zaap_reserved_sNipl = (activeSharedLCPs < shared ? shared - activeSharedLCPs : 0);
         int totRes = this.zaap_reserved_ded + this.zaap_reserved_sNipl + this.zaap_reserved_unused;
         if (totRes > 0)
         {
            String[] lpcpu = LPCPU.findLPCPU(this.lpHost.iflProcessorModel());
            String pr = lpcpu[this.lpHost.zaapCPs()];
            ProcessorDetail processor = this.processors.findProcessor(pr);
            // get the average ITRR for all the zAAP CPs
            float mi_all_Average = Math.abs(processor.getLPARPrimitiveITRR("Average", 0, this.lpHost.powerSavingMode(), this.lpHost.powerSavingsView()));
            float mi_int_Average = 0.0f;
            if (this.lpHost.zaapCPs() - totRes > 0)
            {
               // get the average ITRR for the zAAP CPs left once the reserved ones are removed
               pr = lpcpu[this.lpHost.zaapCPs() - totRes];
               processor = this.processors.findProcessor(pr);
               mi_int_Average = Math.abs(processor.getLPARPrimitiveITRR("Average", 0, this.lpHost.powerSavingMode(), this.lpHost.powerSavingsView()));
            }
            this.zaap_reserved_itrr = (mi_all_Average - mi_int_Average);
         }
      }
      // the spare capacity is the number of zIIP CPs minus those in use by zIIP Engines
      this.ziip_reserved_itrr = 0.0f;
      this.ziip_reserved_sNipl = 0;
      this.ziip_reserved_unused = 0;
      this.ziip_reserved_ded = 0;
      // Same steps as the general purpose pool, using zIIP counts.
      if (this.lpHost.ziipCPs() > 0)
      {
         this.ziip_reserved_ded = this.dedicatedZIIPLCPNotInUse;
         this.ziip_reserved_unused = Math.max(0,this.lpHost.ziipCPs()- this.dedicatedZIIPLCPsDefined - this.sharedZIIPLCPsDefined);
         int shared = this.lpHost.ziipCPs() - this.dedicatedZIIPLCPsDefined - this.ziip_reserved_unused;
         int activeSharedLCPs = this.sharedZIIPLCPsDefined - this.sharedZIIPCPsNotInUse;
         this.ziip_reserved_sNipl = (activeSharedLCPs < shared ? shared - activeSharedLCPs : 0);
         int totRes = this.ziip_reserved_ded + this.ziip_reserved_sNipl + this.ziip_reserved_unused;
         if (totRes > 0)
         {
            String[] lpcpu = LPCPU.findLPCPU(this.lpHost.iflProcessorModel());
            String pr = lpcpu[this.lpHost.ziipCPs()];
            ProcessorDetail processor = this.processors.findProcessor(pr);
            // get the average ITRR for all the zIIP CPs
            float mi_all_Average = Math.abs(processor.getLPARPrimitiveITRR("Average", 0, this.lpHost.powerSavingMode(), this.lpHost.powerSavingsView()));
            float mi_int_Average = 0.0f;
            if (this.lpHost.ziipCPs() - totRes > 0)
            {
               // get the average ITRR for the zIIP CPs left once the reserved ones are removed
               pr = lpcpu[this.lpHost.ziipCPs() - totRes];
               processor = this.processors.findProcessor(pr);
               mi_int_Average = Math.abs(processor.getLPARPrimitiveITRR("Average", 0, this.lpHost.powerSavingMode(), this.lpHost.powerSavingsView()));
            }
            this.ziip_reserved_itrr = (mi_all_Average - mi_int_Average);
         }
      }
      // the spare capacity is the number of iFL CPs minus those in use by iFL engines
      this.ifl_reserved_itrr = 0.0f;
      this.ifl_reserved_sNipl = 0;
      this.ifl_reserved_unused = 0;
      this.ifl_reserved_ded = 0;
      // Same steps as the general purpose pool, using iFL counts.
      if (this.lpHost.iflCPs() > 0)
      {
         this.ifl_reserved_ded = this.dedicatedIFLLCPNotInUse;
         this.ifl_reserved_unused = Math.max(0,this.lpHost.iflCPs() - this.dedicatedIFLLCPsDefined - this.sharedIFLLCPsDefined);
         int shared = this.lpHost.iflCPs() - this.dedicatedIFLLCPsDefined - this.ifl_reserved_unused;
         int activeSharedLCPs = this.sharedIFLLCPsDefined - this.sharedIFLCPsNotInUse;
         this.ifl_reserved_sNipl = (activeSharedLCPs < shared ? shared - activeSharedLCPs : 0);
         int totRes = this.ifl_reserved_ded + this.ifl_reserved_sNipl + this.ifl_reserved_unused;
         if (totRes > 0)
         {
            String[] lpcpu = LPCPU.findLPCPU(this.lpHost.iflProcessorModel());
            String pr = lpcpu[this.lpHost.iflCPs()];
            ProcessorDetail processor = this.processors.findProcessor(pr);
            // get the average ITRR for all the iFL CPs
            float mi_all_Average = Math.abs(processor.getLPARPrimitiveITRR("Average", 0, this.lpHost.powerSavingMode(), this.lpHost.powerSavingsView()));
            float mi_int_Average = 0.0f;
            if (this.lpHost.iflCPs() - totRes > 0)
            {
               // get the average ITRR for the iFL CPs left once the reserved ones are removed
               pr = lpcpu[this.lpHost.iflCPs() - totRes];
               processor = this.processors.findProcessor(pr);
               mi_int_Average = Math.abs(processor.getLPARPrimitiveITRR("Average", 0, this.lpHost.powerSavingMode(), this.lpHost.powerSavingsView()));
            }
            this.ifl_reserved_itrr = (mi_all_Average - mi_int_Average);
         }
      }
      // the spare capacity is the number of ICF CPs minus those in use by ICF engines
      this.icf_reserved_itrr = 0.0f;
      this.icf_reserved_sNipl = 0;
      this.icf_reserved_unused = 0;
      this.icf_reserved_ded = 0;
      // Same steps as the general purpose pool, using ICF counts.
      if (this.lpHost.icfCPs() > 0)
      {
         this.icf_reserved_ded = this.dedicatedICFLCPNotInUse;
         this.icf_reserved_unused = Math.max(0, this.lpHost.icfCPs() - this.dedicatedICFLCPsDefined - this.sharedICFLCPsDefined);
         int shared = this.lpHost.icfCPs() - this.dedicatedICFLCPsDefined - this.icf_reserved_unused;
         int activeSharedLCPs = this.sharedICFLCPsDefined - this.sharedICFCPsNotInUse;
         this.icf_reserved_sNipl = (activeSharedLCPs < shared ? shared - activeSharedLCPs : 0);
         int totRes = this.icf_reserved_ded + this.icf_reserved_sNipl + this.icf_reserved_unused;
         if (totRes > 0)
         {
            String[] lpcpu = LPCPU.findLPCPU(this.lpHost.iflProcessorModel());
            String pr = lpcpu[this.lpHost.icfCPs()];
            ProcessorDetail processor = this.processors.findProcessor(pr);
            // get the average ITRR for all the ICF CPs
            float mi_all_Average = Math.abs(processor.getLPARPrimitiveITRR("Average", 0, this.lpHost.powerSavingMode(), this.lpHost.powerSavingsView()));
            float mi_int_Average = 0.0f;
            if (this.lpHost.icfCPs() - totRes > 0)
            {
               // get the average ITRR for the ICF CPs left once the reserved ones are removed
               pr = lpcpu[this.lpHost.icfCPs() - totRes];
               processor = this.processors.findProcessor(pr);
               mi_int_Average = Math.abs(processor.getLPARPrimitiveITRR("Average", 0, this.lpHost.powerSavingMode(), this.lpHost.powerSavingsView()));
            }
            this.icf_reserved_itrr = (mi_all_Average - mi_int_Average);
         }
      }
   }

   // calculates the % of usable resource per individual traditional, zAAP, zIIP, iFL and ICF processor pools
   private void calculateIndividualPoolCosts()
   {
      // % of usable resource = (RCPs used for those in use by a shared CP - those that are in use by a dedicated CP)/(RCPs used for those in use by a shared CP).
      if (this.sharedTraditionalPartitions > 0)
      {
         // the number of RCPs is the lesser of the number of CPs in use versus the number of CPs requested.
         float rcpUsed = Math.min(this.lpHost.generalPurposeCPs() - this.dedicatedTraditionalLCPNotInUse, getTotalTraditionalLCPsActive());
         // The result is a fraction between 0 and 1, not a percentage. Float division applies
         // because rcpUsed is a float. With rcpUsed 9 and 4 dedicated LCPs of which 1 is idle,
         // this is (9 - 3) / 9, about 0.667.
         this.tradLPPercentOfUsableResource = (rcpUsed - (this.dedicatedTraditionalLCPsDefined - this.dedicatedTraditionalLCPNotInUse)) / rcpUsed;
      }
      else
      {
         // Without shared partitions the pool has no usable shared resource, so the fraction is 0.
         this.tradLPPercentOfUsableResource = 0.0f;
      }
      if (this.sharedZAAPPartitions > 0)
      {
         // the number of RCPs is the lesser of the number of CPs in use versus the number of CPs requested.
         float rcpUsed = Math.min(this.lpHost.zaapCPs() - this.dedicatedZAAPLCPNotInUse, getTotalZAAPLCPsActive());
         // Same formula as the traditional pool, using zAAP counts.
         this.zaapLPPercentOfUsableResource = (rcpUsed - (this.dedicatedZAAPLCPsDefined - this.dedicatedZAAPLCPNotInUse)) / rcpUsed;
      }
      else
      {
         this.zaapLPPercentOfUsableResource = 0.0f;
      }
      if (this.sharedZIIPPartitions > 0)
      {
         // the number of RCPs is the lesser of the number of CPs in use versus the number of CPs requested.
         float rcpUsed = Math.min(this.lpHost.ziipCPs() - this.dedicatedZIIPLCPNotInUse, getTotalZIIPLCPsActive());
         // Same formula as the traditional pool, using zIIP counts.
         this.ziipLPPercentOfUsableResource = (rcpUsed - (this.dedicatedZIIPLCPsDefined - this.dedicatedZIIPLCPNotInUse)) / rcpUsed;
      }
      else
      {
         this.ziipLPPercentOfUsableResource = 0.0f;
      }
      if (this.sharedIFLPartitions > 0)
      {
         // the number of RCPs is the lesser of the number of CPs in use versus the number of CPs requested.
         float rcpUsed = Math.min(this.lpHost.iflCPs() - this.dedicatedIFLLCPNotInUse, getTotalIFLLCPsActive());
         // Same formula as the traditional pool, using iFL counts.
         this.iflLPPercentOfUsableResource = (rcpUsed - (this.dedicatedIFLLCPsDefined - this.dedicatedIFLLCPNotInUse)) / rcpUsed;
      }
      else
      {
         this.iflLPPercentOfUsableResource = 0.0f;
      }
      if (this.sharedICFPartitions > 0)
      {
         // the number of RCPs is the lesser of the number of CPs in use versus the number of CPs requested.
         float rcpUsed = Math.min(this.lpHost.icfCPs() - this.dedicatedICFLCPNotInUse, getTotalICFLCPsActived());
         // Same formula as the traditional pool, using ICF counts.
         this.icfLPPercentOfUsableResource = (rcpUsed - (this.dedicatedICFLCPsDefined - this.dedicatedICFLCPNotInUse)) / rcpUsed;
      }
      else
      {
         this.icfLPPercentOfUsableResource = 0.0f;
      }
   }

   // calculates the books required and unused for the entire LPAR
   private void calculateAllCPBooks()
   {
      // Books for the whole LPAR are sized from the active CPs of all five pool types together.
      int cps = getGeneralPurposeCPsActive() + getZAAPCPsActive() + getZIIPCPsActive() + getIFLCPsActive() + getICFCPsActive();
      this.booksRequired = this.lpFactorDetail.booksRequired(cps);
      this.booksUnused = (this.lpHost.booksInstalled() - this.booksRequired);
   }

   // calculates the books required and unused per individual traditional, zAAP, zIIP, iFL and ICF processor pools
   private void calculateBooksByPool()
   {
      int tradRCPs = getGeneralPurposeCPsActive();
      int zaapRCPs = getZAAPCPsActive();
      int ziipRCPs = getZIIPCPsActive();
      int iflRCPs = getIFLCPsActive();
      int icfRCPs = getICFCPsActive();
      // Each pool is sized against all installed books on its own, so the per pool figures do not
      // add up to the LPAR totals. A pool with no active CPs reports 0 required and 0 unused,
      // rather than all installed books as unused.
      this.booksRequiredTradPool = (tradRCPs > 0 ? this.lpFactorDetail.booksRequired(tradRCPs) : 0);
      this.booksUnusedTradPool = (tradRCPs > 0 ? this.lpHost.booksInstalled() - this.booksRequiredTradPool : 0);
      this.booksRequiredZAAPPool = (zaapRCPs > 0 ? this.lpFactorDetail.booksRequired(zaapRCPs) : 0);
      this.booksUnusedZAAPPool = (zaapRCPs > 0 ? this.lpHost.booksInstalled() - this.booksRequiredZAAPPool : 0);
      this.booksRequiredZIIPPool = (ziipRCPs > 0 ? this.lpFactorDetail.booksRequired(ziipRCPs) : 0);
      this.booksUnusedZIIPPool = (ziipRCPs > 0 ? this.lpHost.booksInstalled() - this.booksRequiredZIIPPool : 0);
      this.booksRequiredIFLPool = (iflRCPs > 0 ? this.lpFactorDetail.booksRequired(iflRCPs) : 0);
      this.booksUnusedIFLPool = (iflRCPs > 0 ? this.lpHost.booksInstalled() - this.booksRequiredIFLPool : 0);
      this.booksRequiredICFPool = (icfRCPs > 0 ? this.lpFactorDetail.booksRequired(icfRCPs) : 0);
      this.booksUnusedICFPool = (icfRCPs > 0 ? this.lpHost.booksInstalled() - this.booksRequiredICFPool : 0);
   }
}
