/*
 * Holds the description of one host machine read from EDF data: model strings, CEC id, partition
 * counts, per-type CP counts, capacity indicators and per-interval pool utilization arrays.
 * setHardwareModel is the central setter. It derives the family key, and from that key the family
 * names, the feature flags, the installed book count and the GP and IFL SCP sets. It must
 * therefore run before setCapacityAdjustmentIndicator and setSupportedSCPs, which both read that
 * key. The CP-count setters turn text into whole counts, and the getters return the stored values
 * unchanged.
 */
package com.ibm.cpstools.zpcr.edf;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPHost;
import com.ibm.cpstools.zpcr.model.LPSCP;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class EDFLPARHostDetail {
   private
   String softwareModel;
   private
   String hardwareModel;
   private
   String cecID;
   private
   String familyKey;
   private
   String alternateFamilyKey;
   private
   String familyName;
   private
   String shortFamilyName;
   private
   int configuredPartitions;                 // number of configured partitions on machine
   private
   int activePartitions;
   private
   int pus;                                  // number of PUs on machine
   private
   int gps;
   private
   int zaaps;
   private
   int ziips;
   private
   int ifls;
   private
   int icfs;
   private
   int booksInstalled;
   private
   int capacityAdjustmentIndicator;
   private
   int capacityChangeReason;
   static final
   String copyright() {
      return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
   }
   
   /**
    * Utilization arrays keyed by interval. A second put for the same interval replaces the first,
    * and an interval that was never stored reads back as null.
    */
   private
      Map<String, float []> poolUtilizations = new HashMap <String, float []> ();
   private
   boolean hiperDispatch;
   private
   boolean hiperDispatchSupported;
   private
   boolean cpumfDataSupported;
   private
   boolean powerSavingView;
   private
   boolean powerSavingModeSupported;
   private
   boolean smtSupported;
   private
   boolean srbSupported;
   /**
    * @category Variable Declarations - SCPs list
    * 
    */
   private
   Set<String> supportedGPSCPs = new LinkedHashSet<String>(10);
   /**
    * IFL-capable SCPs for this family, rebuilt by setSupportedSCPs as a subset of the GP set.
    */
   private
   Set<String> supportedIFLSCPs = new LinkedHashSet<String>(10);
   /**
    * @category Variable Declarations - setup methods
    * 
    */
   public
   EDFLPARHostDetail (Study study) {
   }
   public
   void setSoftwareModel (String processor) {
      this.softwareModel = processor;
   }
   public
   void setHardwareModel (String hardwareModel) {
      // Everything derived from the family key is recomputed here, so calling this again with
      // another model refreshes the names, flags, book count and SCP sets together.
      // setSupportedSCPs is called last because it reads the key set on this line.
      this.familyKey = LPHost.getFamilyKey (hardwareModel);
      this.shortFamilyName = FamilyKeys.familyShortName (this.familyKey);
      // familyName is also written by setAlternateFamilyKey, so whichever of the two runs last
      // decides the stored name.
      this.familyName = FamilyKeys.findFamilyShortNameByKey (this.familyKey);
      this.hardwareModel = hardwareModel;
      this.hiperDispatchSupported = FamilyKeys.hiperDispatchSupported (this.familyKey);
      this.smtSupported = FamilyKeys.supportsMultiThread (this.familyKey);
      this.srbSupported = FamilyKeys.supportsSRBSpeedBoost (this.familyKey);
      this.cpumfDataSupported = FamilyKeys.supportsCPUMF (this.familyKey);
      this.booksInstalled = LPHost.getBooksInstalled (hardwareModel);
      setSupportedSCPs ();
   }
   public
   void setAlternateFamilyKey (String hardwareModel) {
      // Maps the hardware model to a family name and then maps that name back to a key. The key is
      // stored as the alternate and the name replaces familyName. hasAlternateFamilyKey reports
      // whether this lookup produced a non-null key.
      String familyName = FamilyKeys.familyNameByHardwareModel (hardwareModel);
      this.alternateFamilyKey = FamilyKeys.findFamilyKeyByShortName (familyName);
      this.familyName = familyName;
   }
   public
   void setCECID (String cecID) {
      this.cecID = cecID;
   }
   public
   void setHiperDispatch (boolean on) {
      this.hiperDispatch = on;
   }
   public
   void setSupportedSCPs () {
      // The GP set is replaced by the one FamilyKeys returns for this family. The IFL set is
      // emptied and refilled with each IFL partition SCP that also appears in the GP set, so it
      // stays a subset of it, in IFL-list order, with duplicates dropped.
      String [] iflSCPs = LPSCP.getLPARIFLPartitionSCPList ();
      this.supportedGPSCPs = FamilyKeys.supportedSCPs (this.familyKey);
      this.supportedIFLSCPs.clear ();
      for (int i = 0; i < iflSCPs.length; i++)
         if (this.supportedGPSCPs.contains (iflSCPs [i]))
            this.supportedIFLSCPs.add (iflSCPs [i]);
   }
   public
   void setConfiguredPartitions (int partitions) {
      this.configuredPartitions = partitions;
   }
   public
   void setPUs (String cps) {
      // Counts arrive as text that may hold a fraction. The text is trimmed, parsed and rounded
      // up, so "2.3" becomes 3 and "4" stays 4. A null string gives 0, and text Float.parseFloat
      // cannot read, including an empty string, throws NumberFormatException. The other CP setters
      // follow the same rule.
      this.pus = cps != null ? (int) Math.ceil (Float.parseFloat (cps.trim ())) : 0;
   }
   public
   void setGPs (String cps) {
      this.gps = cps != null ? (int) Math.ceil (Float.parseFloat (cps.trim ())) : 0;
   }
   /**
    * returns the pool utilizations provided by EDF data
    * 
    * @category   get methods
    * 
    */
   
   protected
   float [] getPoolUtilizations (String key) {
      return this.poolUtilizations.get (key);
   }
   /**
    * @category AddPoolUtilizations - put provided utilization information into map
    * 
    */
   
   public
   void setPoolUtilizations (String interval, float [] utilizations) {
      this.poolUtilizations.put (interval, utilizations);
   }
   public
   void setZAAPs (String cps) {
      this.zaaps = cps != null ? (int) Math.ceil (Float.parseFloat (cps.trim ())) : 0;
   }
   public
   void setZIIPs (String cps) {
      this.ziips = cps != null ? (int) Math.ceil (Float.parseFloat (cps.trim ())) : 0;
   }
   public
   void setIFLs (String cps) {
      this.ifls = cps != null ? (int) Math.ceil (Float.parseFloat (cps.trim ())) : 0;
   }
   public
   void setICFs (String cps) {
      this.icfs = cps != null ? (int) Math.ceil (Float.parseFloat (cps.trim ())) : 0;
   }
   public
   void setCapacityAdjustmentIndicator (int cai) {
      this.capacityAdjustmentIndicator = cai;
      // Needs the family key from setHardwareModel. The power-saving view is on only when the
      // family supports power-saving mode and FamilyKeys accepts this indicator value for that
      // family; otherwise it is false.
      this.powerSavingModeSupported = FamilyKeys.powerSavingModeSupported (this.familyKey);
      this.powerSavingView = this.powerSavingModeSupported ? FamilyKeys.powerSavingFactorSupported (this.familyKey, this.capacityAdjustmentIndicator) : false;
   }
   public
   void setCapacityChangeReason (int ccr) {
      this.capacityChangeReason = ccr;
   }
   protected
   void setActivePartitions (int partitions) {
      this.activePartitions = partitions;
   }
   /**
    * @category Get Methods
    * 
    */
   protected
   String hardwareModel () {
      return this.hardwareModel;
   }
   protected
   String softwareModel () {
      return this.softwareModel;
   }
   protected
   boolean hiperDispatch () {
      return this.hiperDispatch;
   }
   protected
   boolean hiperDispatchSupported () {
      return this.hiperDispatchSupported;
   }
   protected
   boolean cpumfDataSupported () {
      return this.cpumfDataSupported;
   }
   protected
   boolean isSMTSupported () {
      return this.smtSupported;
   }
   protected
   boolean isSRBSupported () {
      return this.srbSupported;
   }
   protected
   String cecID () {
      return this.cecID;
   }

   public
   boolean isHostZ10 () { // returns TRUE for z10 machines (2097, 2098)
      // Reads softwareModel, so setSoftwareModel must have been called first. The test is a prefix
      // match on the model string.
      return this.softwareModel.startsWith ("2097") || this.softwareModel.startsWith ("2098");
   }
   protected
   String getHardwareModel () {
      return this.hardwareModel;
   }
   protected
   String shortFamilyName () {
      // Drops any parenthesized suffix and the spaces before it, so "ABC (XY)" becomes "ABC". A
      // name without "(" is returned as stored. Requires setHardwareModel to have set the name.
      return this.shortFamilyName.contains ("(") ? this.shortFamilyName.substring (0, this.shortFamilyName.indexOf ('(')).trim () : this.shortFamilyName;
   }
   protected
   String familyName () {
      return this.familyName;
   }
   public
   String familyKey () {
      return this.familyKey;
   }
   protected
   boolean hasAlternateFamilyKey () {
      // True only after setAlternateFamilyKey has found a key.
      return this.alternateFamilyKey != null;
   }
   protected
   String alternateFamilyKey () {
      return this.alternateFamilyKey;
   }
   protected
   int configuredPartitions () {
      return this.configuredPartitions;
   }
   protected
   boolean powerSavingsView () {
      return this.powerSavingView;
   }
   protected
   boolean powerSavingModeSupported () {
      return this.powerSavingModeSupported;
   }
   protected
   int activePartitions () {
      return this.activePartitions;
   }
   protected
   int booksInstalled () {
      return this.booksInstalled;
   }
   protected
   int pus () {
      return this.pus;
   }
   public
   int gps () {
      return this.gps;
   }
   public
   int zaaps () {
      return this.zaaps;
   }
   public
   int ziips () {
      return this.ziips;
   }
   public
   int ifls () {
      return this.ifls;
   }
   public
   int icfs () {
      return this.icfs;
   }
   protected
   int capacityAdjustmentIndicator () {
      return this.capacityAdjustmentIndicator;
   }
   protected
   int capacityChangeReason () {
      return this.capacityChangeReason;
   }
   public
   String [] gpSCPSSupported () {
      // Copies the set, in insertion order, into a new array of the same size, so callers can
      // change the array without touching the set.
      String [] scps = new String [this.supportedGPSCPs.size ()];
      return this.supportedGPSCPs.toArray (scps);
   }
   public
   String [] iflSCPSSupported () {
      String [] scps = new String [this.supportedIFLSCPs.size ()];
      return this.supportedIFLSCPs.toArray (scps);
   }
   /**
    * @category Debug methods
    * 
    */
   protected
   void dumpLPARHostDetail () {
      // Prints only identifiers, counts and the two capacity codes to standard output; flags,
      // family names and utilizations are left out.
      System.out.println ("hardware model=" + this.hardwareModel);
      System.out.println ("software model=" + this.softwareModel);
      System.out.println ("CECID=" + this.cecID);
      System.out.println ("configured partitions=" + this.configuredPartitions);
      System.out.println ("active partitions=" + this.activePartitions);
      System.out.println ("PUs=" + this.pus);
      System.out.println ("GPs=" + this.gps);
      System.out.println ("zAAPs=" + this.zaaps);
      System.out.println ("zIIPs=" + this.ziips);
      System.out.println ("IFLs=" + this.ifls);
      System.out.println ("ICFs=" + this.icfs);
      System.out.println ("CAI=" + this.capacityAdjustmentIndicator);
      System.out.println ("CCR=" + this.capacityChangeReason);
   }
}
