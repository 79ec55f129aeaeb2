/*
 * Holds the reference processor chosen for one table type and view of a study, with its scaling
 * metric and factor, and looks up the processor's family key, engine count and supported SCP codes
 * from the study's processor list. Unless built for s390, the constructor loads the reference from
 * the study's CPS data and registers itself with the study's processors, as an MI reference for
 * table type 2 and as an SI reference otherwise. Changing the factor in the global view fires an
 * event, and an instance listening for it recomputes its own factor from the global SI reference.
 * Setting the processor name refreshes the hardware data and, once an LPAR study has started,
 * pushes SCP lists to each defined LPAR host.
 */
package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class ReferenceProcessorDetail implements PropertyChangeListener 
{
   
   
   static final String copyright() {
      return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Corp. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
   }

	
   /**
    * type only chooses which event name setScalingFactor fires (0 for SI, any other value for MI),
    * while tableType chooses where initialize reads from; the constructor sets both to the same
    * value.
    */
   private int type;
   private String familyName, processorName, familyKey;		 	
   private String scalingMetric = "ITRR";						  	
   private float  scalingFactor;									
   private String txtScalingFactor;									
   
   private String startupProcessorName;							
   private String startupScalingMetric;							
   private float  startupScalingFactor;							
   private String txtStartupScalingFactor;						
   /**
    * Decimal places shown for ITRR values; initialize replaces this default with
    * decimalPlacesRequired of the loaded factor.
    */
   private int itrrDecimals = 3;										
   private final String initialScalingMetric = "ITRR";
   private final float  initialScalingFactor = (float)1.0;
   private final int    initialITRRDecimals = 2;
   private int    numberOfEngines;									
   /**
    * changed is set by setScalingFactor and cleared by setStartupScalingFactor; temporaryView
    * marks a non-global view whose factor was edited locally.
    */
   private boolean validInContemporaryView, temporaryView, changed;
   private int tableType, view;
   private Study study;
   private ProcessorDetail processor;								
   /**
    * Insertion ordered, so scpsSupported returns codes in the order the family lookup supplied
    * them; setSupportedSCPs replaces the whole set.
    */
   private Set<String> supportedSCPs = new LinkedHashSet<String>(10);
   private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	
   protected ReferenceProcessorDetail(Study study,
		                                int    tbType, 
                                      int    view,
                                      boolean s390) {
      this.study    = study;
      this.type     = tbType;
      this.tableType = tbType;
      this.view     = view;
      // With s390 true the fields keep their defaults, and the instance is not registered with the
      // study's processors.
      if (! s390) initialize();
   }
   public String processorName() { return processorName; }
   public String familyName() { return familyName; }
   public String startupProcessorName() { return startupProcessorName; }
   public String scalingFactorText() { return txtScalingFactor; }
   public String startupScalingFactorText() { return txtStartupScalingFactor; }
   public void setITRRDecimals(int decimals) { itrrDecimals = decimals; }
   public int itrrDecimals() { return itrrDecimals; }
   public float getScalingFactor() { return scalingFactor; }   
   public float startupScalingFactor() { return startupScalingFactor; }
   public ProcessorDetail processorDetail() { return processor; }
   public float initialScalingFactor() { return initialScalingFactor; }
   public int initialITRRDecimals() { return initialITRRDecimals; }
   public String getScalingMetric() { return scalingMetric; }
   public String getStartupScalingMetric() { return startupScalingMetric; }
   public String initialScalingMetric() { return initialScalingMetric; }
		
   public boolean scpSupported(String scpCode) { return supportedSCPs.contains(scpCode); }
   
   protected boolean contemporaryView() { return validInContemporaryView; }
	
   public boolean temporaryView() { return temporaryView; }
	
   protected String familyKey() { return familyKey; }
   protected String[] scpsSupported() {
      String[] scps = new String[supportedSCPs.size()];
      return supportedSCPs.toArray(scps);
	}

   public boolean hiperDispatchON() {
      return FamilyKeys.hiperDispatchSupported(familyKey);
   }

   /**
    * Reads the processor detail set by setHardwareMetrics, so a processor name must have been set
    * first.
    */
   public boolean validInLPARView() { 
      return processor.getNumberOfEngines() <= 1;
   }
   public boolean changed() { return changed; }
	
   public void setTemporaryView(boolean temp) { temporaryView = temp; }
	
   protected boolean validMIRefProcessor(int tableType) { 
      return FamilyKeys.validSIFamilyKey(familyKey, tableType);
   }
	
   public boolean validLPARRefProcessor(int lparPlan) {
      ArrayList<LPARConfig> configs = study.lparConfigurations().getDefinedLPARConfigs();	
      boolean valid = false;  							
		
      // Plan 0 with LPAR configurations defined is valid only if the reference is contemporary,
      // has at most one engine and no configuration reports unsupported partitions; with none
      // defined only the first two checks apply. Any other plan compares the engine count with the
      // reference CPs allowed by the legacy SCP detail.
      switch (lparPlan) {
         case 0:
            LPSCP.zosSCPDetail();
            if (configs.size() > 0) {
               valid = true;
               for (int i = 0; i < configs.size(); i++) {
                  LPARConfig lpConfig = configs.get(i);
                  if ((lpConfig.unsupportedZOSPartitions(true)) 
                  || (validInContemporaryView == false)
                  || (numberOfEngines > 1)) {
                     valid = false;
                     break;
                  }
               }
            }
            else {
               valid = validInContemporaryView && (numberOfEngines <= 1);
            }
            break;
            
         default:
            SCPDetail scp = LPSCP.legacySCPDetail();
            valid = numberOfEngines <= scp.getRefCPsAllowed();
		}
		return valid;
	}
	
     public void setFamilyName(String fName) { familyName = fName; }
	
     public void setProcessorName(String model) { 
        processorName = model; 
        setHardwareMetrics();
     }
	
     public void setStartupProcessorName(String model) { startupProcessorName = model; }
	
     public void setScalingMetric(String metric) { scalingMetric = metric; }
	
     /**
      * The text is formatted first and the float is parsed back from it, so the stored factor
      * matches the displayed rounding; if parsing fails the text is still updated but the old
      * factor is kept. In the global view listeners are told of the change, in any other view the
      * instance is marked temporary instead.
      */
     public void setScalingFactor(float scFactor) { 
        txtScalingFactor = formatEFTextString(scFactor);
        try {
        	scalingFactor = CFloat.toFloat(txtScalingFactor);
        } catch (ParseException pe) {
        	pe.printStackTrace();
        } catch (NumberFormatException nfe) {
        	nfe.printStackTrace();
        }
        changed = true;
        if (view == PCRDefaults.GLOBAL_REFERENCE_VIEW) {
           // The old value is null, so PropertyChangeSupport delivers the event; the new value
           // carries no data.
           PropertyChangeEvent pce1 = new PropertyChangeEvent(this, 
              (type == 0) ? "ReferenceProcessorDetail:siSFUpdated" : "ReferenceProcessorDetail:miSFUpdated", 
              null, 
              "NotUsed");
  	        pcs.firePropertyChange(pce1);
        }
        else temporaryView = true;
     }
	
     public void setStartupScalingFactor(float scFactor) { 
        txtStartupScalingFactor = formatEFTextString(scFactor);
        try {
         	startupScalingFactor = CFloat.toFloat(txtStartupScalingFactor);
		 } catch (ParseException pe) {
      	   pe.printStackTrace();
         } catch (NumberFormatException nfe) {
      	   nfe.printStackTrace();
         }
         // Loading a startup value clears the flag that setScalingFactor sets.
         changed = false;
     }
	
     public void setStartupScalingMetric(String startupMetric) { startupScalingMetric = startupMetric; }
		
   protected void setScalingFactorText(String sfText) { txtScalingFactor = sfText; }
		
   /**
    * processorName must name a processor known to the study, because the returned detail is used
    * directly; family name, engine count and the contemporary flag all come from it.
    */
   private void setHardwareMetrics() {
      Processors processors = study.getProcessors();
      ProcessorDetail processor = processors.findProcessor(processorName);
      this.processor = processor;
      familyKey = Integer.toString(processor.getFamilyKey());
      familyName = FamilyKeys.findFamilyShortNameByKey(familyKey);
      numberOfEngines = processor.getNumberOfEngines();
      validInContemporaryView = processor.contemporaryView();
      setSupportedSCPs();
      if (study.lparStudyStarted()) validateLPARHostSupportedSCPs();
   }
	
   /**
    * Example: a global SI factor of 2.0 and an MI scaling factor of 1.5 in the CPS data give 3.0,
    * which is then reformatted for display.
    */
   private void adjustScalingFactor() {
      Processors processors = study.getProcessors();
      ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
      CPSData cpsData = study.getCPSData();
      float adjustment = cpsData.getMIScalingFactor();
      scalingFactor = rd.getScalingFactor() * adjustment;
      txtScalingFactor = formatEFTextString(scalingFactor);
   }
	
   private void setSupportedSCPs() {
	   supportedSCPs = FamilyKeys.supportedSCPs(familyKey);
	}
	
   private void validateLPARHostSupportedSCPs() {
      ArrayList<LPARConfig> configs = study.lparConfigurations().getDefinedLPARConfigs();
      for (int i = 0; i < configs.size(); i++) {
         LPARConfig lpConfig = configs.get(i);
         LPARHostDetail lpHost = lpConfig.lpHost();
         // Family keys are compared as integers, so a non-numeric key throws
         // NumberFormatException. A host with a lower family key than this reference gets this
         // reference's SCP list; other hosts use the no-argument setter.
         if (Integer.parseInt(lpHost.familyKey()) < Integer.parseInt(familyKey)) {
            String scps[] = new String[supportedSCPs.size()];
            supportedSCPs.toArray(scps);
            lpHost.setSupportedSCPs(scps);
         }
         else lpHost.setSupportedSCPs();
      }
   }
   private void initialize() {   
      Processors processors = study.getProcessors();
      CPSData cpsData = study.getCPSData();
      // tableType 2 reads the MI reference from the CPS data; any other value reads the SI
      // reference for that table type.
      processorName = (tableType == 2) ? cpsData.getMIRefCPU() : cpsData.getSIRefCPU(tableType, 0);
      scalingMetric = (tableType == 2) ? cpsData.getMIScalingMetric() : cpsData.getSIScalingMetric(tableType, 0, false);
      scalingFactor = (tableType == 2) ? cpsData.getMIScalingFactor() : cpsData.getSIScalingFactor(tableType, 0, false);
      itrrDecimals = decimalPlacesRequired(scalingFactor);
      txtScalingFactor = CFloat.toString(scalingFactor, itrrDecimals);
		
	  temporaryView = false;
      if (tableType == 2) {
    	  processors.addMIReferenceProcessor(this, view);
      }
      else {
    	  processors.addSIReferenceProcessor(this, view);
      }
	}
	/**
	 * Only an SI factor update triggers a recompute; the MI event name is ignored here.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("ReferenceProcessorDetail:siSFUpdated")) adjustScalingFactor();
	}
	
	/**
	 * The cast truncates toward zero: 2.5 has log10 0.398, giving 0 and so 5 places; 1234 gives 3
	 * and so 2 places; 0.0123 gives -1.91 truncated to -1 and so 6 places. Factors of 100000 or
	 * more get 0 places.
	 */
	public int decimalPlacesRequired(float scalingFactor) {
		final int MAXIMUM_DIGITS = 5;

		int results = (int) Math.log10(scalingFactor);

		results = results * -1;
		results = results + MAXIMUM_DIGITS;
		int decimalPlaces = Math.max(0, results);

		return (decimalPlaces);
	}
   // Formats the value and trims trailing zeros and a trailing decimal point
   public String formatEFTextString(float sf) {
	    final int MAX_DP = 3;
	    String sfText = null;
		int dp = determineDecimalPlacesEFTextString(sf);
		sfText = CFloat.toString(sf, dp);
		// At most two trailing zeros are dropped, the second only when more than 3 places were
		// used, so with 5 places a text of 2.50000 becomes 2.500. A dot left at the end is then
		// removed, as when 12345.0 becomes 12345.
		sfText = (dp > 0    && sfText.endsWith("0")) ? sfText.substring(0, sfText.length() - 1) : sfText;
		sfText = (dp > MAX_DP && sfText.endsWith("0")) ? sfText.substring(0, sfText.length() - 1) : sfText;
		sfText = (sfText.endsWith(".")) ? sfText.substring(0, sfText.length() - 1) : sfText;
		return sfText;
	}
    private int determineDecimalPlacesEFTextString(float sf) {
	    final int MAXIMUM_DIGITS = 5;
		
		// Unlike decimalPlacesRequired this floors, so 0.0123 (log10 -1.91) gives -2 and 7 places,
		// keeping about five significant digits.
		int results = (int) Math.floor(Math.log10(sf));

		results = results * -1;
		results = results + MAXIMUM_DIGITS;
		return Math.max(0, results);
	}
	protected void resetToGlobalValues(int view) { 
	   Processors processors = study.getProcessors();
	   // View 2 copies the global MI reference; any other view copies the global SI reference.
	   ReferenceProcessorDetail rd = (view == 2) ? processors.miReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW) : 
	                                               processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
	   processorName     = rd.processorName();
	   // Runs before the factor is copied so the hardware data matches the copied processor name;
	   // the factor text is copied as it stands, not reformatted.
	   setHardwareMetrics();
	   scalingFactor     = rd.getScalingFactor();
	   txtScalingFactor  = rd.scalingFactorText();
	   scalingMetric     = rd.getScalingMetric();
	   itrrDecimals      = rd.itrrDecimals();
	   temporaryView     = false;
	}
   public void addPropertyChangeListener(PropertyChangeListener listnr) {
	   pcs.addPropertyChangeListener(listnr);
	}
   /**
    * Removes a listener added through addPropertyChangeListener.
    */
   public void deletePropertyChangeListener(PropertyChangeListener listnr) {
	   pcs.removePropertyChangeListener(listnr);
	}
}
