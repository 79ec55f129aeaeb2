package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The processors in this model. Contains the processor list, the family
 * headers (including their speed family headers) and the reference
 * processor tables.
 */
public class Processors implements PropertyChangeListener
{
   /**
    * Returns the fixed licence text only; the model does not use it.
    */
   static final String copyright()
   {
      return "\n\nLicensed Materials - Property of Sample Systems\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Sample Systems 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Systems.\n\n";
   }

   /**
    * The table of processors to be used in the model. this is
    * a core data structure
    */
   private ArrayList<ProcessorDetail> processors = new ArrayList<ProcessorDetail>(2350);
   /**
    * Table of family headers to break up the processor's list
    */
   private ArrayList<FamilyHeader> familyHeaders = new ArrayList<FamilyHeader>(50);
   /**
    * Table of the offset into the {@link #processors}, keyed by the
    * processor model.
    */
   private Map<String, Integer> processorOffsets = new HashMap<String, Integer>(2325);
   /**
    * Family key to list of reference-processor models, one table per view.
    * storeReferenceProcessors fills these, and only the first fill of a key is kept.
    */
   private Map<String, List<String>> lparRefProcessors = new HashMap<String, List<String>>(50);
   private Map<String, List<String>> siRefProcessors = new HashMap<String, List<String>>(50);
   private Map<String, List<String>> miRefProcessors = new HashMap<String, List<String>>(40);
   /**
    * Table of the offset into the {@link #familyHeaders} table, keyed by
    * the family short name.
    */
   private Map<String, Integer> familyHeaderOffsets = new HashMap<String, Integer>(50);
   /**
    * The same offsets as familyHeaderOffsets, keyed by the family long name instead.
    */
   private Map<String, Integer> familyLongNameOffsets = new HashMap<String, Integer>(50);
   /**
    * Keyed by table type: 10 holds the regular reference processor and 12 the temporary one, as
    * the set and rebase methods below use them.
    */
   private Map<Integer, ReferenceProcessorDetail> currentSIReferenceProcessors = new HashMap<Integer, ReferenceProcessorDetail>(2);
   private Map<Integer, ReferenceProcessorDetail> currentMIReferenceProcessors = new HashMap<Integer, ReferenceProcessorDetail>(2);
   /**
    * This is the number of processors added, not counting family headers
    */
   private int processorsLoaded;
   private Study study;
   private PropertyChangeSupport pcs;

    private GenericProcessorSupport gps;
   /**
    * Create the processors table for a study.
    * @param study the study this table belongs to.
    */
   public Processors(Study study)
   {
      super();
      gps = new GenericProcessorSupport();
      pcs = new PropertyChangeSupport(this);
      this.study = study;
   }
   /**
    * Method to add a processor to the table
    * @param processor
    */
   protected final void addProcessor(ProcessorDetail processor)
   {
      // The offset is taken before the add, so it equals the index the processor will occupy. A
      // repeated model overwrites its offset, so lookups find the later entry while the earlier
      // one stays in the list.
      processorOffsets.put(processor.getModel(), processors.size());
      if (!processor.isFamilyHeader())
      {
         // add 1 to the number of processor loaded if
         // it is not a family header
         processorsLoaded++;
      }
      // Family headers go into this list too, so indices here are not processor counts.
      processors.add(processor);
   }
   /**
    * Method to add a reference processor to the table of
    * reference processor for SI processors.
    * @param ref the Reference Processor detail to be added.
    * @param tableType what table is this for
    */
   protected final void addSIReferenceProcessor(ReferenceProcessorDetail ref,
                                                int tableType)
   {
      currentSIReferenceProcessors.put(tableType, ref);
      // Changes on this reference detail come back through propertyChange and rebase the
      // processors.
      ref.addPropertyChangeListener(this);
   }
   /**
    * Method to add a reference processor to the table of
    * reference processor for MI processors.
    * @param ref the Reference Processor detail to be added.
    * @param tableType what table is this for
    */
   protected final void addMIReferenceProcessor(ReferenceProcessorDetail ref,
                                                int tableType)
   {
      currentMIReferenceProcessors.put(tableType, ref);
      ref.addPropertyChangeListener(this);
   }
   /**
    * Method to add a family header to the table
    * @param family the header information to be added.
    */
   protected final void addFamilyHeader(FamilyHeader family)
   {
      // As with processors, the offset is the size before the add, so it is the new header's index
      // in both maps.
      familyHeaderOffsets.put(family.getShortName(), familyHeaders.size());
      familyLongNameOffsets.put(family.getLongName(), familyHeaders.size());
      familyHeaders.add(family);
   }
   
   /**
    * Must run after all processors are loaded. The LinkedHashMaps keep list order, so each
    * family's models come out in processor-list order. Re-putting a model changes its family key
    * but keeps its first position.
    */
   public final void storeReferenceProcessors()
   {
      // the tables are of this type so the insertion order is kept
      Map<String, Integer> siRefProcessors = new LinkedHashMap<String, Integer>(1000);
      Map<String, Integer> miRefProcessors = new LinkedHashMap<String, Integer>(1000);
      Iterator<ProcessorDetail> i = processors.iterator();
      while (i.hasNext())
      {
         ProcessorDetail processor = i.next();
         // A processor must be both a reference candidate and selectable; MI also needs the MI
         // view.
         if (processor.isSelectableAsReferenceProcessor() && processor.isSelectable())
         {
            siRefProcessors.put(processor.getModel(), processor.getFamilyKey());
         }
         if (processor.isMIView() && processor.isSelectableAsReferenceProcessor() &&
             processor.isSelectable())
         {
            miRefProcessors.put(processor.getModel(), processor.getFamilyKey());
         }
      }
      // The LPAR table is built from the SI candidates, filtered by the reference CPs the z/OS SCP
      // allows.
      buildLPARReferenceProcessorTable(siRefProcessors);
      buildSIReferenceProcessorTable(siRefProcessors);
      buildMIReferenceProcessorTable(miRefProcessors);

   }
   /**
    * Method to get the element in the index into the table.
    * @param index the index into the table to geth those value from.
    * @return the processor details from this entry.
    */
   public final ProcessorDetail getProcessor(int index)
   {
      ProcessorDetail processorDetail;

      // The index counts family-header entries as well; an index outside the list throws
      // IndexOutOfBoundsException.
      processorDetail = processors.get(index);

      return processorDetail;
   }
   /**
    * Method to retrieve the family header in the specificed position
    * @param index to specification to retrieve
    * @return the element from the specified index
    */
   protected FamilyHeader getFamilyHeader(int index)
   {
      return familyHeaders.get(index);
   }
   /**
    * Method to retrieved the family header that matches the name specified
    * @param name the abbreviated name of the family header to be found.
    * @return the family header from the array list or null if not found.
    */
   protected FamilyHeader getFamilyHeader(String name)
   {
      Iterator iterator = familyHeaders.iterator();
      while (iterator.hasNext())
      {
         FamilyHeader fh = (FamilyHeader)iterator.next();

         // This matches the abbreviated name, not the short name that keys familyHeaderOffsets. A
         // linear scan returns the first match.
         if (name.equals(fh.getAbbrName()))
         {
            return fh;
         }
      }
      return null;
   }
   /**
    * Find the speed family header whose family name matches the value.
    * 
    * @param speed value
    * @return the speed family header or null if not found
    */
   public FamilyHeader getFamilyHeaderFromSpeed(String speed)
   {
      Iterator iterator = familyHeaders.iterator();   
      while (iterator.hasNext())
      {
         FamilyHeader fh = (FamilyHeader)iterator.next();   
         Iterator speedIterator = fh.getSpeedFamilyHeaders().iterator();      
         while (speedIterator.hasNext())
         {
            FamilyHeader sfh = (FamilyHeader)speedIterator.next();   
            // Only speed headers are compared, never the top-level headers. The first match in
            // family order wins.
            if (sfh.getFamilyName().equals(speed))
            {
               return sfh;
            }
         }
      }
      return null;
   }
   /**
    * Method to check if the incoming name matches any of the families
    * found in the header table.
    * 
    * @param compare the family family name that is being searched for
    * @return true if found or false if not found
    */
   protected boolean familyHeadersContains(String compare)
   {
      Iterator iterator = familyHeaders.iterator();
      while (iterator.hasNext())
      {
         FamilyHeader fh = (FamilyHeader)iterator.next();

         if (compare.equals(fh.getAbbrName()))
         {
            return true;
         }
      }
      return false;
   }

   /**
    * Check if the model is an IFL
    * @param model the CPU type to search for
    * @return true if it is an IFL or false otherwise
    */
   public boolean isIFLProcessor(String model)
   {
      ProcessorDetail pd = findProcessor(model);
      // An unknown model counts as not an IFL.
      return (pd != null) ? pd.isIFL() : false;
   }
   /**
    * Process the table and return it as processor iterator.
    * @return the processor iterator
    */
   public final Iterator<ProcessorDetail> getProcessorsIterator()
   {
      return processors.iterator();
   }
   /**
    * Return the processors as an ArrayList
    * @return the processor list
    */
   public final ArrayList<ProcessorDetail> getProcessors()
   {
      // This is the live list. Adding through it bypasses processorOffsets and processorsLoaded.
      return processors;
   }
   /**
    * Get the current SI view for the specified table.
    * @param tableType the table associated with this SI Reference processor.
    * @return the reference processor for the type and id of the table.
    */
   public ReferenceProcessorDetail siReferenceProcessor(int tableType)
   {
      return currentSIReferenceProcessors.get(tableType);
   }
   /**
    * Get the current MI view for the specified table.
    * @param tableType the table associated with this MI Reference processor.
    * @return the reference processor for the type and id of the table.
    */
   public ReferenceProcessorDetail miReferenceProcessor(int tableType)
   {
      return currentMIReferenceProcessors.get(tableType);
   }
   /**
    * Method to determine if the processor passed in is a reference processor
    * @param model the name of the model to look up
    * @return true if it is a reference processor, false if not.
    */
   public boolean isReferenceProcessor(String model)
   {
      String familyKey;
      try
      {
         // Any failure to derive the key counts as not a reference processor.
         familyKey = LPHost.getPlannerFamilyKey(model);
      }
      catch (Exception ex)
      {
         familyKey = null;
      }
      // The model must appear in the list held for its family key.
      List<String> refModels = (familyKey != null) ? siRefProcessors.get(familyKey) : null;
      return (refModels != null) ? refModels.contains(model) : false;
   }
   /**
    * Iterator to process the familiar header table
    * @return the iterator for the family header table
    */
   public final Iterator<FamilyHeader> getFamilyIterator()
   {
      return familyHeaders.iterator();
   }

   /**
    * The number of processors loaded -- this is important since the
    * family headers were included within the processor list -- but are
    * not counted as processors.
    *
    * @return the number of processors loaded.
    */
   public final int getNumberOfProcessors()
   {
      // This excludes family-header entries, so it can be less than the list size.
      return processorsLoaded;
   }
   /**
    * Method to search the table of {@link #processorOffsets Processor Offsets}
    * to allow users to find a processor given the name
    * @param model the name to search the table for
    * @return the offset that the processor reside or -1 if not found
    */
   protected int findProcessorOffset(String model)
   {
      Integer index = processorOffsets.get(model);

      // A missing model maps to -1 rather than null.
      if (index == null)
         index = -1;

      return index.intValue();
   }
   /**
    * Method used to find a processor given a model.
    * The offset of the processor is looked up by the model name.
    *
    * @param model the CPU model type to search for.
    * @return the processor or return null if not found
    */
   public ProcessorDetail findProcessor(String model)
   {
      ProcessorDetail processor = null;
      Integer index = processorOffsets.get(model);

      if (index != null)
      {
         processor = getProcessor(index.intValue());
      }
      return processor;
   }
   /**
    * Method to return the table look up key for this processor's
    * hardware model for the Reference Processor Table for SI.
    * @param refProcessor the model we are searching for
    * @return the key for the reference processor table look up for SI
    */
   public String getFamilyKey(String refProcessor)
   {
      // The model must be in the table; an unknown one gives null here and a NullPointerException
      // on the next line.
      ProcessorDetail processor = findProcessor(refProcessor);
      String processorModel = gps.hardwareModel(processor.getModel());
      return LPHost.getFamilyKey(processorModel.trim());
   }

   /**
    * Method to search the table of {@link #familyHeaderOffsets Family
    * Header Offsets} to allow users to find a family object given
    * the name
    * @param family the name to search the table for
    * @return the offset that the object resides or -1 if not found
    */
   protected int findFamilyHeaderOffset(String family)
   {
      Integer index = familyHeaderOffsets.get(family);

      if (index == null)
         index = -1;

      return index.intValue();
   }
   /**
    * Method to search the table of {@link #familyLongNameOffsets Family
    * Long Name Offsets} to allow users to find a family object given
    * the name
    * @param family the long name to search the table for
    * @return the offset that the object resides or -1 if not found
    */
   protected int findFamilyLongNameOffset(String family)
   {
      Integer index = familyLongNameOffsets.get(family);

      if (index == null)
         index = -1;

      return index.intValue();
   }

   /**
    * Lookup the table of refence processor for the family key, keeping
    * only processors within the maximum number of CPs of the z/OS SCP
    * @param familyKey the key used for looking up the table
    * @return List for the family key that contains the model types
    *         for SI processors
    */
   public List<String> getSIRefProcessorListByFamilyKey(String familyKey,
                                                        int    tableView,
                                                        int    lsprView)
   {
      ArrayList<String> siProcessors = new ArrayList<String>();
      // The key must already be in the table, which needs storeReferenceProcessors to have run.
      // Otherwise this is null and the iteration throws.
      List<String> processorModels = siRefProcessors.get(familyKey);
      SCPDetail scpDetail = LPSCP.zosSCPDetail();
      // The limit is read on each call, unlike the LPAR table, which was filtered once at build
      // time.
      int cpsAllowed = scpDetail.getMaxSCPCPs();
      Iterator<String> i = processorModels.iterator();
      while(i.hasNext())
      {
         String pr = i.next();
         // Never null, since the table lists only models taken from this processor list.
         ProcessorDetail processor = findProcessor(pr);

         if (processor.getNumberOfEngines() <= cpsAllowed)
         {
            siProcessors.add(processor.getModel());
         }
      }
      return siProcessors;
   }
   /**
    * Lookup the table of refence processor for the family key
    * @param familyKey the key used for looking up the table
    * @return List for the family key that contains the model types
    *         for MI processors
    */
   public List<String> getMIRefProcessorListByFamilyKey(String familyKey)
   {
      // The stored list itself is returned, so changing it changes the table. An unknown key gives
      // null.
      return miRefProcessors.get(familyKey);
   }
   /**
    * Lookup the table of refence processor for the family key
    * @param familyKey the key used for looking up the table
    * @return List for the family key that contains the model types
    *         for LPAR processors
    */
   public List<String> getLPARRefProcessorListByFamilyKey(String familyKey)
   {
      return lparRefProcessors.get(familyKey);
   }
   
   /**
    * Method to unselect all single image processors in the list
    */
   public void unselectAllSIProcessors()
   {
      Iterator<ProcessorDetail> i = processors.iterator();
      while (i.hasNext())
      {
         ProcessorDetail processor = i.next();
         // Family-header entries are reset too, since they sit in the same list.
         processor.setSISelected(false);
      }
   }
   /**
    * Method to deselected all the MI Processors
    */
   public void unselectAllMIProcessors()
   {
      Iterator<ProcessorDetail> i = processors.iterator();
      while (i.hasNext())
      {
         ProcessorDetail processor = i.next();
         processor.setMISelected(false);
      }
   }
   /**
    * Method to return the generic processor restriction support
    * @return the generic processor support
    */
   public GenericProcessorSupport genericProcessorSupport()
   {
      return gps;
   }
   /**
    * Method to set the single image reference processor, both the
    * regular and the temporary one, and rebase the processors.
    * @param study the current study
    * @param model the processor which will be made into the single image reference
    */
   public void setSIReferenceProcessor(Study study, String model)
   {
      // Both the regular and temporary entries must have been registered, or this throws a
      // NullPointerException.
      ReferenceProcessorDetail rdSI = siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
      ReferenceProcessorDetail rdTSI = siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);

      rdSI.setProcessorName(model);
      rdTSI.setProcessorName(model);
      newSIBase(study);
   }
   /**
    * Method to set the temporary single image reference processor.
    * @param study the current study
    * @param model the processor which will be made into the temporary single image reference
    */
   public void setTemporarySIReferenceProcessor(Study study, String model)
   {
      ReferenceProcessorDetail rdTSI = siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
      rdTSI.setProcessorName(model);   
      newTemporarySIBase(study);
   }
   /**
    * Method to set the multi-image reference processor, both the
    * regular and the temporary one, and rebase the processors.
    * @param study the current study
    * @param model to set the multi-image reference to
    */
   public void setMIReferenceProcessor(Study study, String model)
   {
      ReferenceProcessorDetail rdMI = miReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
      ReferenceProcessorDetail rdTMI = miReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);

      rdMI.setProcessorName(model);
      rdTMI.setProcessorName(model);
      newMIBase(study);
   }
   /**
    * Method to set the temporary multi-image reference processor.
    * @param study the current study
    * @param model to set the multi-image reference to
    */
   public void setTemporaryMIReferenceProcessor(Study study, String model)
   {
      ReferenceProcessorDetail rdTMI = miReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
      rdTMI.setProcessorName(model);
      newTemporaryMIBase(study);
   }
   /**
    * Method to set the single image reference processor.
    * @param study the current study
    * @param model name of the single image reference processor
    */
   public void setSingleImageReferenceProcessor(Study study, String model)
   {
      // Unlike setSIReferenceProcessor, this leaves the temporary reference (12) unchanged.
      ReferenceProcessorDetail rd = siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
      rd.setProcessorName(model);
      newSIBase(study);
   }
   /**
    * Method to reorganize the list of processors so the legacy
    * processors come first, followed by the contemporary ones.
    */
   protected void reorganizeProcessors()
   {
      // Two passes keep the original relative order within each group, so this is a stable
      // partition. Family-header entries move with their own legacy flag.
      ArrayList<ProcessorDetail> contemporayProcessors = new ArrayList<ProcessorDetail>(850);
      ArrayList<ProcessorDetail> legacyProcessors      = new ArrayList<ProcessorDetail>(850);
      for (int i = 0; i < processors.size(); i++)
      {
         ProcessorDetail processor = processors.get(i);
         if (processor.isLegacyProcessor())
         {
            legacyProcessors.add(processor);
         }
      }
      for (int i = 0; i < processors.size(); i++)
      {
         ProcessorDetail processor = processors.get(i);
         if (!processor.isLegacyProcessor())
         {
            contemporayProcessors.add(processor);
         }
      }
      // Clearing and refilling keeps the same list object, so references from getProcessors stay
      // valid.
      processors.clear();
      processors.addAll(legacyProcessors);
      processors.addAll(contemporayProcessors);

      // now we have to clear out the index references and reset the index
      processorOffsets.clear();

      // Every index has shifted, so all offsets must be rebuilt or findProcessor would return the
      // wrong entries. With repeated models, the last index wins, as in addProcessor.
      for (int i = 0; i < processors.size(); i++)
      {
         ProcessorDetail processor = processors.get(i);
         processorOffsets.put(processor.getModel(), i);
      }
   }
   /**
    * Method to retrieve an event from a source
    * @param evt the event to process
    */
   @Override
   public void propertyChange(PropertyChangeEvent evt)
   {
      String state = evt.getPropertyName();
      // These names must match exactly what the registered ReferenceProcessorDetail objects fire.
      // Other events are ignored.
      if (state.equals("ReferenceProcessorDetail:Ref lpMode changed"))
      {
         newSIBase(study);
      }
      else if (state.equals("ReferenceProcessorDetail:siSFUpdated"))
      {
         newSIBase(study);
      }
      else if (state.equals("ReferenceProcessorDetail:miSFUpdated"))
      {
         newMIBase(study);
      }
   }
   /**
    * Method to set the processor values to use a multi-image processor base
    * 
    * @param study the current study
    */
   public void newMIBase(Study study)
   {
      ReferenceProcessorDetail rdTMI = miReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
      Iterator<ProcessorDetail> i = processors.iterator();
      while (i.hasNext())
      {
         ProcessorDetail processor = i.next();
         // Only selectable processors in the MI view are rebased. Selecting the regular view must
         // come before the ITRR update.
         if (processor.isSelectable() && processor.isMIView())
         {
            processor.setTemporaryView(false);
            processor.setMIITRRS();
         }
      }
      // and now reset all of the values from the scaling factor
      // reference processor
      rdTMI.resetToGlobalValues(2);
      
      // The old value is null and the new value is "NotUsed", so PropertyChangeSupport never
      // suppresses the event as unchanged.
      PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "Processors:newMIBase", null,"NotUsed");
      pcs.firePropertyChange(pce1);
   }
   /**
    * Method to set the processor values to use a temporary multi-image processor base
    * 
    * @param study the current study
    */
   protected void newTemporaryMIBase(Study study)
   {
      Iterator<ProcessorDetail> i = processors.iterator();
      while (i.hasNext())
      {
         ProcessorDetail processor = i.next();
         // The temporary reference processor is not reset here, unlike in newMIBase.
         if (processor.isSelectable() && processor.isMIView())
         {
            processor.setTemporaryView(true);
            processor.setMIITRRS();
         }
      }
      PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "Processors:newTemporaryMIBase", null,"NotUsed");
      pcs.firePropertyChange(pce1);
   }

   /**
    * Method to set the processor values to use a single-image processor base
    * @param study the current study
    */
   public void newSIBase(Study study)
   {
      ReferenceProcessorDetail rdSI = siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
      ReferenceProcessorDetail rdTSI = siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
      // The base comes from the regular reference (10). If its name is not in the table, the base
      // is null.
      ProcessorDetail newBase = findProcessor(rdSI.processorName());
      Iterator<ProcessorDetail> i = processors.iterator();
      while (i.hasNext())
      {
         ProcessorDetail processor = i.next();
         // Every selectable processor is rebased, whether or not it is in the SI view.
         if (processor.isSelectable())
         {
            processor.setTemporaryView(false);
            processor.setSIITRRS(study, newBase);
         }
      }
      // and now reset all of the values from the scaling factor
      // reference processor
      rdTSI.resetToGlobalValues(0);
      
      PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "Processors:newSIBase", null,"NotUsed");
      pcs.firePropertyChange(pce1);
   }
   /**
    * Method to set the processor values to use a temporary single-image processor base
    * @param study the current study
    */
   protected void newTemporarySIBase(Study study)
   {
      ReferenceProcessorDetail rd = siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
      ProcessorDetail newBase = findProcessor(rd.processorName());
      Iterator<ProcessorDetail> i = processors.iterator();
      while (i.hasNext())
      {
         ProcessorDetail processor = i.next();
         if (processor.isSelectable())
         {
            processor.setTemporaryView(true);
            processor.setSIITRRS(study, newBase);
         }
      }
      PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "Processors:newTemporarySIBase", null,"NotUsed");
      pcs.firePropertyChange(pce1);
   }
   /**
    * Update the SI and MI ITR values of the processors from the single-image
    * reference processor
    * @param study the current study
    */
   protected void newBaseBothImages(Study study)
   {
      ReferenceProcessorDetail rd = siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
      ProcessorDetail newBase = findProcessor(rd.processorName());
      Iterator<ProcessorDetail> i = processors.iterator();
      while (i.hasNext())
      {
         ProcessorDetail processor = i.next();
         // This does not change the temporary-view flag and fires no event.
         if (processor.isSelectable())
         {
            processor.setSIITRRS(study, newBase);
         }
         // The MI update requires a selectable, non-legacy processor, not the MI view.
         if (processor.isSelectable() && !processor.isLegacyProcessor())
         {
            processor.setMIITRRS();
         }
      }
   }

   /**
    * Build the table of LPAR reference processors per family key,
    * keeping only processors within the number of reference CPs
    * allowed by the z/OS SCP.
    */
   private void buildLPARReferenceProcessorTable(Map<String, Integer> hashMap)
   {
      List<String> processors = new ArrayList<String>();
      SCPDetail scpDetail = LPSCP.zosSCPDetail();
      int refCPsAllowed = scpDetail.getRefCPsAllowed();

      // Each family key scans the whole map, so the cost is keys times entries.
      int keys = FamilyKeys.numberOfKeys();
      for (int k = 0; k < keys; k++)
      {
         Set<Map.Entry<String,Integer>> entries = hashMap.entrySet();
         Iterator<Map.Entry<String, Integer>> i = entries.iterator();
         String familyKey = FamilyKeys.getFamilyKey(k);
         while (i.hasNext())
         {
            Map.Entry<String,Integer>entry = i.next();
            String key = entry.getKey();
            Integer value = entry.getValue();
            String tableKey = value.toString();
            // The family key value is compared by its decimal text. For example, 7 matches "7" but
            // not "07".
            if (tableKey.equals(familyKey))
            {
               ProcessorDetail processor = findProcessor(key);
               // findProcessor is non-null here because every map key came from the processor
               // list.
               if (processor.getNumberOfEngines() <= refCPsAllowed)
               {
                  processors.add(key);
               }
            }
         }
         // Only the first build fills a key, so calling storeReferenceProcessors again leaves the
         // earlier lists in place.
         if (!lparRefProcessors.containsKey(familyKey))
         {
            lparRefProcessors.put(familyKey, processors);
         }
         // A fresh list per key keeps the family lists from sharing one object.
         processors = new ArrayList<String>();
      }
   }
   /**
    * Build the table of all single-image reference processors per family key
    */
   private void buildSIReferenceProcessorTable(Map<String, Integer> hashMap)
   {
      List<String> processors = new ArrayList<String>();

      int keys = FamilyKeys.numberOfKeys();
      for (int k = 0; k < keys; k++)
      {
         Set<Map.Entry<String,Integer>> entries = hashMap.entrySet();
         Iterator<Map.Entry<String, Integer>> i = entries.iterator();
         String familyKey = FamilyKeys.getFamilyKey(k);
         while (i.hasNext())
         {
            Map.Entry<String,Integer> entry = i.next();
            String key = entry.getKey();
            Integer value = entry.getValue();
            String tableKey = value.toString();
            if (tableKey.equals(familyKey))
            {
                  processors.add(key);
            }
         }
         // As in the LPAR table, an existing key is kept. Every family key gets a list, even an
         // empty one.
         if (!siRefProcessors.containsKey(familyKey))
         {
            siRefProcessors.put(familyKey, processors);
         }
         processors = new ArrayList<String>();
      }
   }
   /**
    * Build the table of all multi-image reference processors per family key
    */
   private void buildMIReferenceProcessorTable(Map<String, Integer> hashMap)
   {
      ArrayList<String> processors = new ArrayList<String>();

      int keys = FamilyKeys.numberOfKeys();
      for (int k = 0; k < keys; k++)
      {
         Set<Map.Entry<String,Integer>> entries = hashMap.entrySet();
         Iterator<Map.Entry<String, Integer>> i = entries.iterator();
         String familyKey = FamilyKeys.getFamilyKey(k);
         while (i.hasNext())
         {
            Map.Entry<String,Integer> entry = i.next();
            String key = entry.getKey();
            Integer value = entry.getValue();
            String tableKey = value.toString();
            if (tableKey.equals(familyKey))
            {
               processors.add(key);
            }
         }
         // An existing key is kept, so only the first build counts.
         if (!miRefProcessors.containsKey(familyKey))
         {
            miRefProcessors.put(familyKey, processors);
         }
         processors = new ArrayList<String>();
      }
   }

   /**
    * Method to register to recieve events related to property changes
    * @param listener the object to listen to the incoming event
    */
   public void addPropertyChangeListener(PropertyChangeListener listener)
   {
      pcs.addPropertyChangeListener(listener);
   }
   /**
    * Method to deregister the object from receiving messages
    * @param listener the object to deregister and no longer listen on events.
    */
   public void deletePropertyChangeListener(PropertyChangeListener listener)
   {
      pcs.removePropertyChangeListener(listener);
   }

}
