package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;

import java.text.StringCharacterIterator;
import java.util.HashMap;
import java.util.Map;

/**
 * This class encapsulates a processor's description and ITR values.
 */
public class ProcessorDetail {

	static final String copyright()
	{
	   String ls = "\n";
	   return ls + ls
	      + "Licensed Materials - Property of Sample Holdings" + ls
	      + "Package: " + "com.ibm.cpstools.zpcr" + ls
	      + "(C) Copyright Sample Holdings 2002, 2025. All Rights Reserved." + ls
	      + "US Government Users Restricted Rights - Use, duplication or" + ls
	      + "disclosure restricted by GSA ADP Schedule Contract with Sample Holdings." + ls
	      + ls;
	}

	private boolean	isFamilyHeader;//flag to denote row represents a family header, not a processor row.
	private boolean isMISelected;
	private boolean isSISelected;

	private boolean	legacyProcessor;//processor came from Legacy data.

	private String model;
	private String feature;
	private String flag;//a flag which is associated with only certain processor types.
	private short numberOfEngines;
	private int familyKey;
	private short lparFamilyKey;
	private int msu;
	private int[] powerSavingMSU;//for processors that support power-saving mode.
	private short vendor; //1=IBM, 2=Amdahl, 3=HDS

	private boolean selectable;//may be selected in the processor table (those which are not are section headers, for example).
	private boolean couplingFacility;
	private boolean psg;//processor selected group
	private boolean gp;
	private boolean ifl;
	private boolean lsprMachine;//mainframe model that was actually measured during LSPR testing.
	private boolean vendorClaimMachine;
	private boolean referenceProcessorSelectable;//true if this processor may be used as the SI reference platform.
	private boolean miView;//true if this processor may be used for modeling z/OS multiple image mode.
	private boolean calcMixAllowed;//performing a machine capacity calculation with a mixture of modes is not allowed on some processor types.
	private float effectiveCapacity;//used for LPAR overhead calculations.
	private float[] powerSavingModeAdjustment; // Internal factors for power saving mode adjustment
	private String additionalInfo;//some annotation that is printed on the text version of the processor table.


	//these are the workload specific internal throughput velocity and rate field varieties.
	private float[] miITRV;//multi-image
	private float[] zosSIITRV;//zOS single-image
	private float cfccITRV;

	//workload ITR ratios, keyed by workload name plus view code.
	private Map<String, Float> miITRRS = new HashMap<String, Float>();
	/**
	 * Single-image view codes: 0 z/OS, 2 z/VM and CFCC, 3 Linux, KVM, zAware, zACI and SSC, 4 VSE,
	 * 5 CFCC, 7 not IPL'd.
	 */
	private Map<String, Float> siITRRS = new HashMap<String, Float>();

	private Study study;

	private boolean powerSavingModeSupported;
	private boolean smtModeSupported;

	private boolean temporaryView;

	private boolean powerSavingModeEnabled = false;
	private boolean smtModeEnabled = false;

	public ProcessorDetail() {
	}

	/**
	 * Constructor.  Build a processor row from its table data.
	 * @param study
	 * @param processorObject
	 * @param legacyData
	 */
	public ProcessorDetail(Study study, Object [] processorObject, boolean legacyData) {

		buildProcessorDetail(study, processorObject, legacyData);

	}

	/**
	 * Constructor.  Create a family header row.
	 * @param study
	 * @param currentProcessor
	 * @param legacyData
	 */
	protected ProcessorDetail(Study study, ProcessorDetail currentProcessor, boolean legacyData) {

		// A header copies family-level data from the processor that opened it. It gets no ITRVs,
		// MSU or engine data, and selectable stays false. Its miView requires only an LSPR source
		// processor and the family's MI view, with no GP or IFL check.
		final String key = Integer.toString(currentProcessor.getFamilyKey());
		final String familyName = FamilyKeys.findFamilyShortNameByKey(key);
		this.study = study;
		model = "";
		feature = "";
		familyKey = currentProcessor.getFamilyKey();
		additionalInfo = familyName;
		isFamilyHeader = true;
		psg = currentProcessor.isPSG();
		gp = FamilyKeys.gpView(key);
		ifl = FamilyKeys.iflView(key);
		lsprMachine = currentProcessor.isLSPRMachine();
		miView = lsprMachine && FamilyKeys.miView(key);

		legacyProcessor = legacyData;
		powerSavingModeSupported = FamilyKeys.powerSavingModeSupported(key);
		smtModeSupported = FamilyKeys.supportsMultiThread(key);
		vendor = currentProcessor.vendor;
	}

	private void buildProcessorDetail(Study study,
											Object [] processorObject,
											boolean legacyData) {

		this.study = study;
		selectable = true;
   		// Layout of processorObject: 0 model, 1 feature, 2 flag, 3 additional info, 4 boolean
   		// flags, 5 int values, 6 ITRVs.
   		model = (String)processorObject[0];
		feature = (String)processorObject[1];
		flag = (String)processorObject[2];
		additionalInfo = (String)processorObject[3];
		final boolean [] boolValues = (boolean [])processorObject[4];
		// This must run before miView is computed, because miView reads gp, ifl and lsprMachine.
		setBools(boolValues);
		calcMixAllowed = true;
		// Order of intValues: 0 engine count, 1 family key, 2 LPAR family key, 3 MSU, 4 base
		// power-saving MSU, 5 vendor code.
		final int [] intValues = (int [])processorObject[5];

		numberOfEngines = (short)intValues[0];
		familyKey = intValues[1];
		lparFamilyKey = (short)intValues[2];

		// Both arrays are sized by the family's supported power-saving levels. If that is 0, the
		// writes to slot 0 below throw ArrayIndexOutOfBoundsException. Only slot 0 is filled here,
		// and its adjustment comes from level 1.
		powerSavingMSU = new int[FamilyKeys.maxPowerSavingLevelsSupported(Integer.toString(familyKey))];
		powerSavingModeAdjustment = new float[FamilyKeys.maxPowerSavingLevelsSupported(Integer.toString(familyKey))];

		msu = intValues[3];
		powerSavingMSU[0] = intValues[4];
		vendor = (short)intValues[5];
		miView = (gp || ifl) && lsprMachine && FamilyKeys.miView(Integer.toString(familyKey));

		legacyProcessor = legacyData;

		powerSavingModeSupported = FamilyKeys.powerSavingModeSupported(Integer.toString(familyKey));
		// This writes through the getter, which returns the array itself.
		getPowerSavingModeAdjustment()[0] = FamilyKeys.powerSavingFactor(Integer.toString(familyKey), 1);

		smtModeSupported = FamilyKeys.supportsMultiThread(Integer.toString(familyKey));
		buildSIITRVData(processorObject);
	}

	/**
	 * Set the booleans from the array.
	 * @param bools
	 */
	private void setBools(boolean[] bools)
	{
		psg =  						bools[0];
		gp =						bools[1];
		ifl =						bools[2];
		lsprMachine =				bools[3];
		vendorClaimMachine =  		bools[4];
		referenceProcessorSelectable =	bools[5];
	}

	/**
	 * Set the processor selected group value for this processor.
	 * @param psg true, if part of processor selected group, else false
	 */
	protected void setPSG(boolean psg)
	{
		this.psg =  psg;
	}

	/**
	 * Set the GP type value for this processor.
	 * @param gp true, if processor is GP type, else false
	 */
	protected void setGP(boolean gp)

	{
		this.gp =  gp;
	}

	/**
	 * Set the IFL type value for this processor.
	 * @param ifl true, if processor is IFL type, else false
	 */
	protected void setIFL(boolean ifl)
	{
		this.ifl =  ifl;
	}

	/**
	 * Set the MI CP view value for this processor.
	 * @param miView true, if processor supports MI CP projection view, else false
	 */
	protected void setMIView(boolean miView)
	{
		this.miView =  miView;
	}

	/**
	 * Set the LSPR machine value for this processor.
	 * @param machine true, if processor is LSPR type, else false
	 */
	protected void setLSPRMachine(boolean machine)
	{
		this.lsprMachine =  machine;
	}

	/**
	 * Set the legacy processor value for this processor.
	 * @param legacy true, if legacy processor, else false
	 */
	protected void setLegacyProcessor(boolean legacy)
	{
		this.legacyProcessor =  legacy;
	}

	/**
	 * Set the mix allowed value for this processor.
	 * @param mixAllowed true, if processor is mix allowed, else false
	 */
	protected void setMixAllowed(boolean mixAllowed)
	{
		this.calcMixAllowed =  mixAllowed;
	}

	public String getModel()
	{
		return model;
	}

	/**
	 * Get processor feature.
	 * @return string feature
	 */
	public String getFeature()
	{
		return feature;
	}

	/**
	 * Set additional info for this processor.
	 * @param additionalInfo any and all additional info
	 */
	protected void setAdditionalInfo(String additionalInfo)
	{
		this.additionalInfo = additionalInfo;
	}

	/**
	 * Set the single image selected state.
	 * @param selectStatus, true if selected, false otherwise
	 */
	public void setSISelected(boolean selectStatus)
	{
		this.isSISelected = selectStatus;
	}

	/**
	 * Set the multiple image selected state.
	 * @param selectStatus, true if selected, false otherwise
	 */
	public void setMISelected(boolean selectStatus)
	{
		this.isMISelected = selectStatus;
	}

	/**
	 * Indicates if processor is a real, measured machine.
	 * @return true, if real LSPR machine, else false
	 */
	public boolean isLSPRMachine()
	{
		return lsprMachine;
	}

	/**
	 * Indicates if processor is a pseudo machine.
	 * @return true, if pseudo machine (special processor), else false
	 */
	public boolean isPseudoMachine()
	{
		return !isLSPRMachine();
	}

	/**
	 * Indicates if this processor is a family header instead of a member of a real family.
	 * @return true, if family header instead of real processor, else false
	 */
	public boolean isFamilyHeader()
	{
		return isFamilyHeader;
	}

	/**
	 * Indicates if this processor may be selected by the user from a processor input control.
	 * If does not have a selectable indicator, it is a header or other non-selectable mainframe processor type.
	 * @return true, if selectable, else false
	 */
	public boolean isSelectable()
	{
		return selectable;
	}


	/**
	 * Indicates if this processor's capacity may be calculated with a mixed processor configuration.
	 * @return true, if processor is mix allowed, false otherwise
	 */
	public boolean isMixAllowed()
	{
		return calcMixAllowed;
	}

	/**
	 * Indicates if this processor's ITR ratios are based on a vendor claim.
	 * @return true, if vendor claim machine
	 */
	public boolean isVendorClaimMachine()
	{
		return vendorClaimMachine;
	}

	/**
	 * Indicates if this processor may be selected by the user as the reference platform for single-image capacity work.
	 * @return true, if reference processor can be selected
	 */
	public boolean isSelectableAsReferenceProcessor()
	{
		return referenceProcessorSelectable;
	}

	/**
	 * Indicates if this processor is selected in the single image processor table.
	 * @return true, if selected
	 */
	public boolean isSISelected()
	{
		return isSISelected;
	}

	/**
	 * Indicates if this processor is selected in the multiple image processor table.
	 * @return true, if selected
	 */
	public boolean isMISelected()
	{
		return isMISelected;
	}

	/**
	 * Indicates if data for this processor came from Legacy tables.
	 * @return true, if legacy processor
	 */
	public boolean isLegacyProcessor()
	{
		return legacyProcessor;
	}

	/**
	 * Indicates if this processor is part of the processor selected group.
	 * @return true, if part of PSG
	 */
	public boolean isPSG()
	{
		return psg;
	}

	/**
	 * Indicates if this processor supports power savings mode
	 * @return true, if supported
	 */
	public boolean powerSavingModeSupported()
	{
		return powerSavingModeSupported;
	}

	/**
	 * Indicates if this processor supports SMT mode
	 * @return true, if supported
	 */
	public boolean smtModeSupported()
	{
		// SMT support here also requires an IFL processor. The ITRR lookups and isSMTModeEnabled
		// test only the family support.
		if (smtModeSupported && ifl )
			return true;
		return false;
	}

	/**
	 * Indicates if this processor is a coupling facility-only machine.
	 * @return true, if coupling facility machine
	 */
	public boolean isCouplingFacility()
	{
		return couplingFacility;
	}

	public int getFamilyKey()
	{
		return familyKey;
	}

	public int getMSU()
	{
		return msu;
	}

	public int getPowerSavingMSU(int mode)
	{
		// construction fills only slot 0. A family header never creates this array, so the call
		// throws NullPointerException there.
		return powerSavingMSU[mode];
	}

	public int getNumberOfEngines()
	{
		return numberOfEngines;
	}

	public short getNumericVendor()
	{
		return vendor;
	}

	/**
	 * Get the mainframe vendor string
	 * @return vendor string
	 */
	public String getVendor()
	{
		final String [] vendors = {"", "IBM", "Amdahl", "HDS","LinuxONE","Other"};
		// Codes 0 to 5 are valid, which is more than the three listed in the field comment. Code 0
		// gives an empty name, and any other code throws ArrayIndexOutOfBoundsException.
		return vendors[vendor];
	}


	/**
	 * Indicates if this ITR value pair may be used in a specific lookup table view.
	 * @param view, table view to check against
	 * @return true, if valid
	 */
	public boolean validInView(int view)
	{
		return FamilyKeys.validSIFamilyKey(Integer.toString(familyKey), view);
	}

	protected boolean contemporaryView()
	{
		// View 0 is the contemporary view.
		return FamilyKeys.validSIFamilyKey(Integer.toString(familyKey), 0);
	}

	/**
	 * Indicates if this processor is a GP brand.
	 * @return true, if processor is GP type
	 */
	public boolean isGP() {

		return gp;
	}

	/**
	 * Indicates if this processor is an IFL brand.
	 * @return true, if processor is an IFL type
	 */
	public boolean isIFL() {

		return ifl;
	}

	/**
	 * Indicates if CP modeling is meaningful for this processor.
	 * @return true, if MI CP mode can be modeled
	 */
	public boolean isMIView() {

		return miView;
	}

	/**
	 * Get the effective capacity, calculated from the LPAR factors when not set.
	 * @return effective capacity
	 */
	public float getEffectiveCapacity()
    {
		// A stored capacity above zero is used as is. Otherwise the capacity is recalculated on
		// every call and not cached.
		return effectiveCapacity > 0 ? effectiveCapacity : calcEffectiveCapacity();
    }

	/**
	 * Get the z/OS single-image ITR values.
	 * @return z/OS ITRVs; these can be negative
	 */
	public float [] getZOSSIITRVS()
	{
		return zosSIITRV;
	}

	/**
	 * Get the multi-image ITR values.
	 * @return MI ITRVs
	 */
	public float[] getMIITRVS()
	{
		return miITRV;
	}

	public float getCFCCITRV()
	{
		return cfccITRV;
	}

	/**
	 * Get the single-image ITRR for a workload, for LPAR analysis.
	 * @param workload
	 * @param scpCode
	 *
	 * @return itrr ITRR for given workload
	 */
	protected float getLPARPrimitiveITRR(String workload, int scpCode, int powerSavingMode, boolean adjustMode)
	{
		float itrr;

		final String key = workload + Integer.toString(scpCode);

		if (powerSavingModeSupported && adjustMode) {
			// No SMT benefit is applied on this path. powerSavingMode indexes the adjustment
			// array, and buildProcessorDetail fills only slot 0 of it.
			itrr = siITRRS.get(key) * (getPowerSavingModeAdjustment()[powerSavingMode]);
		}
		else
            itrr = siITRRS.get(key);

		return itrr;
	}

	/**
	 * Get the single-image ITRR for a workload.
	 * @param workload
	 * @param scpCode
	 *
	 * @return itrr
	 */

	public float getSIPrimitiveITRR(String workload, int scpCode, int powerSavingMode, boolean adjustMode, boolean smtMode)
	{
		float itrr;

		final String key = workload + Integer.toString(scpCode);

		if (powerSavingModeSupported && adjustMode) {
			itrr =  siITRRS.get(key) * (getPowerSavingModeAdjustment()[powerSavingMode]);
		}

		else
            itrr = siITRRS.get(key);

		// The SMT benefit is a percentage added on top. A benefit of 25 turns an ITRR of 2.0 into
		// 2.0 × 1.25 = 2.5.
		return (smtMode && smtModeSupported) ? itrr * (1.0f + study.getSMTBenefit() / 100.0f) : itrr;
	}

	/**
	 * Get the ITRR for a workload in multi-image mode.
	 * @param workload
	 * @param mvsCode
	 *
	 * @return itrr for multi-image mode
	 */
	public float getMIPrimitiveITRR(String workload, int mvsCode, int powerSavingMode, boolean adjustMode, boolean smtMode)
	{
		float itrr;

		final String key = workload + Integer.toString(mvsCode);

		if (powerSavingModeSupported && adjustMode)
            itrr = miITRRS.get(key) * (getPowerSavingModeAdjustment()[powerSavingMode]);
        else
            itrr = miITRRS.get(key);

		return (smtMode && smtModeSupported) ? itrr * (1.0f + study.getSMTBenefit() / 100.0f) : itrr;
	}

	/**
	 * Get the single-image ITRRs of all z/OS workloads.
	 * @param view
	 *
	 * @return itrr array for zos images
	 */
	public float [] getZOSSIITRRS(int view, int powerSavingMode, boolean adjustMode)
	{
		final SCPDetail scpDetail = LPSCP.zosSCPDetail();
		final String [] workloadNames = scpDetail.getWorkloadCategories();
		// The result is sized by this processor's z/OS ITRV count, and workload names are matched
		// by position. Both arrays must therefore list the z/OS workloads in the same order. A
		// workload with no stored ratio for this view makes the Float unboxing throw a
		// NullPointerException.
		final float[] itrrs = new float[zosSIITRV.length];

        for (int i = 0; i < itrrs.length; i++)
        {
			final String key = workloadNames[i] + Integer.toString(view);

        	if (powerSavingModeSupported && adjustMode)
                itrrs[i] = siITRRS.get(key) * (getPowerSavingModeAdjustment()[powerSavingMode]);
            else
    			itrrs[i] = siITRRS.get(key);
        }
		return itrrs;
	}

	/**
	 * Get the flag associated with this processor.
	 * @return flag
	 */
	public String getFlag() {
		return flag;
	}

	/**
	 * Get the string rendering of this processor's attributes.
	 * This is used for the print view of a processor table.
	 * @return additionalInfo of all options and attributes
	 */
	public String getAdditionalInfo() {

		//The following transforms the temporary additional info into a more permanent format.
		if (additionalInfo.startsWith("!")) {

			//Defined configuration
			additionalInfo = "represents a " + additionalInfo.substring(1) + " configured with ";
			//Number of CPs
			final int wPos = feature.indexOf("W");
			// The feature must contain "W": the digits before it are the CP count and the rest is
			// the CP type. Without "W", indexOf gives -1 and substring throws
			// StringIndexOutOfBoundsException.
			final String no = feature.substring(0, wPos);
			//CP type following the count
			final String suffix;
			if (feature.length() == wPos + 1)
				suffix = "GP CP";
			else
				suffix = feature.substring(wPos + 1);

			// Feature "4W" appends "4 GP CP" plus "s", and "1WIFL" appends "1 IFL" with no plural.
			additionalInfo += " " + no + " " + suffix;
			if (!no.equals("1"))	// Make suffix plural.
				additionalInfo += "s";
		}

		// The rewritten text no longer starts with "!", so the transformation runs only once per
		// processor.
		return additionalInfo;
	}

	protected void setTemporaryView(boolean temporary) {
		this.temporaryView = temporary;
	}


	protected void calcITRRS(Study study) {

		//find the SI reference processor (custom or standard single-image view).
		final Processors processors = study.getProcessors();
		// The SI reference is taken from view 12 for a temporary view, otherwise from view 10.
		final ReferenceProcessorDetail rd = processors.siReferenceProcessor(this.temporaryView ? PCRDefaults.TEMPORARY_VIEW : PCRDefaults.GLOBAL_REFERENCE_VIEW);
		final ProcessorDetail refCPU = processors.findProcessor(rd.processorName());
		// The passes below run in a fixed order. Where two views share a key, the later pass wins:
		// CFCC and z/VM share code 2, and Linux, zAware, KVM, zACI and SSC share code 3. Unlike
		// setSIITRRS, the maps are not cleared here, so keys this pass no longer writes keep their
		// earlier values.
		final float scalingFactor = (rd.getScalingFactor());

		//calculate all the table views
		if (miView)
			calcZOSMIITRRS();

		//z/OS
		calcZOSSIITRRS(refCPU, scalingFactor);
		//z/VM
		calcZVMSIITRRS(refCPU, scalingFactor);
		// Linux System z and Linux LinuxONE
		calcLinuxSIITRRS(refCPU, scalingFactor);
		//VSE
		calcVSEITRRS(refCPU, scalingFactor);
		// zAware
		calcZAwareITRRS(refCPU, scalingFactor);
		//CFCC
		calcCFCCITRRS(refCPU, scalingFactor);
		// ZKVM
		calcKVMITRRS(refCPU, scalingFactor);
		// ZACI
		calcZACIITRRS(refCPU, scalingFactor);
		// SSC
		calcSSCITRRS(refCPU, scalingFactor);
		//Not IPL'd
		calcNotIPLDITRRS(refCPU, scalingFactor);
	}

	/**
	 * Calculate the MI ITRRs for the z/OS operating system for each workload type.
	 */
	private void calcZOSMIITRRS() {

		final SCPDetail zosSCPDetail = LPSCP.zosSCPDetail();
		final String [] workloadNames = zosSCPDetail.getWorkloadCategories();
		final Processors processors = study.getProcessors();
		final ReferenceProcessorDetail rd = processors.miReferenceProcessor(this.temporaryView ? PCRDefaults.TEMPORARY_VIEW : PCRDefaults.GLOBAL_REFERENCE_VIEW);
		final ProcessorDetail refCPU = processors.findProcessor(rd.processorName());
		final float [] refMIITRV = refCPU.getMIITRVS();
		final float scalingFactor = (rd.getScalingFactor());
		for(int j = 0; j < refMIITRV.length; j++) {
			final String key = workloadNames[j]
									 + Integer.toString(0);
			final float itrr;
			if (refMIITRV[j] != 0)
				itrr = (miITRV[j] / refMIITRV[j] *scalingFactor);
			else
				itrr = 0;
			miITRRS.put(key, itrr);

			//for the last GP processor of an LSPR family, pass the ITRR of the decimal workload
			//to LSPRTableBridge as the family's MI table view value.
			if (lsprMachine
					&& workloadNames[j].equals(LPWKLD.itrrDecimalWorkload(zosSCPDetail.getLSPRSCPName()))
					&& FamilyKeys.lastGPProcessorInFamily(model, Integer.toString(familyKey))
					&& !study.isCP3000Mode()) {

				final LSPRTableBridge bridge = LSPRTableBridge.getSingleton();
				bridge.setMITableViewITRRsByFamily(familyKey, itrr);
			}
		}
	}

	/**
	 * Calculate the single image ITR ratios for the z/OS operating system.
	 * Added special case for divide by zero.
	 * ITRV values can be negative.
	 * @param refCPU,  reference processor
	 * @param scalingFactor
	 *
	 */
	private void calcZOSSIITRRS(ProcessorDetail refCPU, float scalingFactor) {

		final SCPDetail zosSCPDetail = LPSCP.zosSCPDetail();
		final String [] workloadNames = zosSCPDetail.getWorkloadCategories();
		final float [] refITRV = refCPU.getZOSSIITRVS();

		for(int j =0; j < refITRV.length; j++) {
			final String key = workloadNames[j]
									 + Integer.toString(0);
			final Float itrr;
			if (refITRV[j] != 0)
				itrr = (zosSIITRV[j] / Math.abs(refITRV[j]) * scalingFactor);
			else
				itrr = 0f;
			siITRRS.put(key, itrr);

			//for the last GP processor of an LSPR family, pass the ITRR of the decimal workload
			//to LSPRTableBridge as the family's SI table view value.
			if (lsprMachine
					&& workloadNames[j].equals(LPWKLD.itrrDecimalWorkload(
							zosSCPDetail.getLSPRSCPName()))
					&& FamilyKeys.lastGPProcessorInFamily(model,
							Integer.toString(familyKey))
					&& !study.isCP3000Mode()) {

				final LSPRTableBridge bridge = LSPRTableBridge.getSingleton();
				bridge.setSITableViewITRRsByFamily(familyKey, itrr);
			}
		}
	}

	/**
	 * Calculate the single image ITR ratios for the z/VM operating system.
	 * Divide by zero.
	 * @param refCPU,  reference processor
	 * @param scalingFactor
	 */
	private void calcZVMSIITRRS(ProcessorDetail refCPU, float scalingFactor) {

		final SCPDetail zvmSCPDetail = LPSCP.zvmSCPDetail();
		final String [] workloadNames = zvmSCPDetail.getWorkloadCategories();
		final float [] refITRV = refCPU.getZOSSIITRVS();

		for(int j =0; j < refITRV.length; j++) {
			final String key = workloadNames[j]
									 + Integer.toString(2);
			final Float itrr;
			if (refITRV[j] != 0)
				itrr = (zosSIITRV[j] / Math.abs(refITRV[j]) * scalingFactor);
			else
				itrr = 0f;

			siITRRS.put(key, itrr);
		}
	}



	/**
	 * Calculate the single image ITR ratios for the Linux on IBM Z operating system.
	 * Divide by zero.
	 * @param refCPU,  reference processor
	 * @param scalingFactor
	 */
	private void calcLinuxSIITRRS(ProcessorDetail refCPU, float scalingFactor) {

		final SCPDetail linuxSCPDetail = LPSCP.linuxSCPDetail();
		final String [] workloadNames = linuxSCPDetail.getWorkloadCategories();
		final float [] refITRV = refCPU.getZOSSIITRVS();

		for(int j =0; j < refITRV.length; j++) {
			final String key = workloadNames[j]
			                                 + Integer.toString(3);
			final Float itrr;
			if (refITRV[j] != 0)
				itrr = (zosSIITRV[j] / Math.abs(refITRV[j]) * scalingFactor);
			else
				itrr = 0f;

			siITRRS.put(key, itrr);
		}
	}

	/**
	 * Calculate single image ITRRs for CFCC with scaling factor applied.
	 * @param refCPU	reference processor
	 * @param scalingFactor	scaling factor
	 */
	private void calcCFCCITRRS(ProcessorDetail refCPU, float scalingFactor) {

		final SCPDetail cfccSCPDetail = LPSCP.cfccSCPDetail();
		final String [] workloadNames = cfccSCPDetail.getWorkloadCategories();
		final float refITRV = refCPU.getCFCCITRV();

		String key = workloadNames[0]
			   + Integer.toString(5);
		final Float itrr;
		if (refITRV != 0)
			itrr = (cfccITRV / Math.abs(refITRV) * scalingFactor);
		else
			itrr = 0f;
		siITRRS.put(key, itrr);

		//store it a second time under view code 2
		key = workloadNames[0]
			   + Integer.toString(2);
		siITRRS.put(key, itrr);
	}

	/**
	 * Calculate the single image ITR ratios for the VSE/ESA and VSE/SP operating system.
	 * Divide by zero.
	 * @param refCPU,  reference processor
	 * @param scalingFactor
	 */
	private void calcVSEITRRS(ProcessorDetail refCPU, float scalingFactor) {

		final SCPDetail vseSCPDetail = LPSCP.vseSCPDetail();
		final String [] workloadNames = vseSCPDetail.getWorkloadCategories();
		final float [] refITRV = refCPU.getZOSSIITRVS();

		for(int j =0; j < refITRV.length; j++) {
			final String key = workloadNames[j]
									 + Integer.toString(4);
			final Float itrr;
			if (refITRV[j] != 0)
				itrr = (zosSIITRV[j] / Math.abs(refITRV[j]) * scalingFactor);
			else
				itrr = 0f;
			siITRRS.put(key, itrr);
		}
	}

	/**
	 * Calculate the single image ITR ratios for the KVM SCP.
	 * Divide by zero.
	 * @param refCPU,  reference processor
	 * @param scalingFactor
	 */
	private void calcKVMITRRS(ProcessorDetail refCPU, float scalingFactor) {

		final SCPDetail kvmSCPDetail = LPSCP.kvmSCPDetail();
		final String [] workloadNames = kvmSCPDetail.getWorkloadCategories();
		final float [] refITRV = refCPU.getZOSSIITRVS();

		for(int j =0; j < refITRV.length; j++) {
			final String key = workloadNames[j]
					+ Integer.toString(3);
			final Float itrr;
			if (refITRV[j] != 0)
				itrr = (zosSIITRV[j] / Math.abs(refITRV[j]) * scalingFactor);
			else
				itrr = 0f;
			siITRRS.put(key, itrr);
		}
	}

	/**
	 * Calculate the single image ITR ratios for the zAware operating system.
	 * Divide by zero.
	 * @param refCPU,  reference processor
	 * @param scalingFactor
	 */
	private void calcZAwareITRRS(ProcessorDetail refCPU, float scalingFactor) {

		final SCPDetail scpDetail = LPSCP.zawareSCPDetail();
		final String [] workloadNames = scpDetail.getWorkloadCategories();
		final SCPDetail zosSCPDetail = LPSCP.zosSCPDetail();
		final String [] zosWorkloadNames = zosSCPDetail.getWorkloadCategories();
		final float refITRV[] = refCPU.getZOSSIITRVS();
		// Build a key using workload[0] and the zAware view code.
		final String key = workloadNames[0]
				+ Integer.toString(3);

		//use the z/OS "Average" workload of the reference machine; if it has no value, no zAware ITRR is stored.
		for(int j =0; j < refITRV.length; j++) {
			final Float itrr;
			if (refITRV[j] != 0){
				// Only the z/OS workload named "Average" can yield a value; every other position
				// gives 0 and the loop continues. If that position's reference is zero, or its
				// ratio is exactly 0, no key is stored at all. A later lookup of that key then
				// fails on unboxing.
				if (zosWorkloadNames[j].equals("Average")) {
					itrr = (zosSIITRV[j] / Math.abs(refITRV[j]) * scalingFactor);
				}
				else {
					itrr = 0.0f;
				}
			}
			else {
				itrr= 0.0f; //zero not allowed as a divisor (reference)
			}
			//once it has a value, store the ITRR
			if (!(itrr == 0.0f)){
				siITRRS.put(key, itrr);
				break;
			}

		}
	}

	/**
	 * Calculate the single image ITR ratios for the zACI operating system.
	 * Divide by zero.
	 * @param refCPU,  reference processor
	 * @param scalingFactor
	 */
	private void calcZACIITRRS(ProcessorDetail refCPU, float scalingFactor) {

		final SCPDetail scpDetail = LPSCP.zaciSCPDetail();
		final String [] workloadNames = scpDetail.getWorkloadCategories();
		final SCPDetail zosSCPDetail = LPSCP.zosSCPDetail();
		final String [] zosWorkloadNames = zosSCPDetail.getWorkloadCategories();
		final float refITRV[] = refCPU.getZOSSIITRVS();
		// Build a key using workload[0] and the zACI view code.
		final String key = workloadNames[0]
				+ Integer.toString(3);

		//use the z/OS "Average" workload of the reference machine; if it has no value, no zACI ITRR is stored.
		for(int j =0; j < refITRV.length; j++) {
			final Float itrr;
			if (refITRV[j] != 0){
				// Same rule as zAware: only the "Average" position can store a ratio, and a zero
				// result stores nothing.
				if (zosWorkloadNames[j].equals("Average")) {
					itrr = (zosSIITRV[j] / Math.abs(refITRV[j]) * scalingFactor);
				}
				else {
					itrr = 0.0f;
				}
			}
			else {
				itrr= 0.0f; //zero not allowed as a divisor (reference)
			}
			//once it has a value, store the ITRR
			if (!(itrr == 0.0f)){
				siITRRS.put(key, itrr);
				break;
			}
		}
	}

	/**
	 * Calculate the single image ITR ratios for the ssc operating system.
	 * Divide by zero.
	 * @param refCPU,  reference processor
	 * @param scalingFactor
	 */
	private void calcSSCITRRS(ProcessorDetail refCPU, float scalingFactor) {

		final SCPDetail scpDetail = LPSCP.sscSCPDetail();
		final String [] workloadNames = scpDetail.getWorkloadCategories();
		final SCPDetail zosSCPDetail = LPSCP.zosSCPDetail();
		final String [] zosWorkloadNames = zosSCPDetail.getWorkloadCategories();
		final float refITRV[] = refCPU.getZOSSIITRVS();

		// Build a key using workload[0] and the ssc view code.
		final String key = workloadNames[0]
				+ Integer.toString(3);

		//use the z/OS "Average" workload of the reference machine; if it has no value, no ssc ITRR is stored.
		for(int j =0; j < refITRV.length; j++) {
			final Float itrr;
			if (refITRV[j] != 0){
				// Same rule as zAware: only the "Average" position can store a ratio, and a zero
				// result stores nothing.
				if (zosWorkloadNames[j].equals("Average")) {
					itrr = (zosSIITRV[j] / Math.abs(refITRV[j]) * scalingFactor);
				}
				else {
					itrr = 0.0f;
				}
			}
			else {
				//zero not allowed as a divisor (reference)
				itrr= 0.0f;
			}
			//once it has a value, store the ITRR
			if (!(itrr == 0.0f)){
				siITRRS.put(key, itrr);
				break;
			}
		}
	}

	/**
	 * Set the single image ITR ratio for the not IPL'd view to zero.
	 * @param refCPU,  not used
	 * @param scalingFactor
	 */
	private void calcNotIPLDITRRS(ProcessorDetail refCPU, float scalingFactor) {
		final SCPDetail scpDetail = LPSCP.notIPLdSCPDetail();
		final String [] workloadNames = scpDetail.getWorkloadCategories();

		// Build a key using workload[0] and the not IPL'd view code.
		final String key = workloadNames[0]
				+ Integer.toString(7);

		// The not IPL'd view always has a ratio of 0; refCPU and scalingFactor do not affect it.
		siITRRS.put(key, 0.0f);
	}


	protected void buildMIITRVData(float [] itrvs)
	{
		final SCPDetail zosSCPDetail = LPSCP.zosSCPDetail();
		final int index = 0;
		final int wkldCount = zosSCPDetail.getWorkloadCount();
		// MI values are read from the start of the array, one per z/OS workload.
		buildMIData(itrvs, index, wkldCount);
	}

	/**
	 * Parse the ITR values from the processor table data.
	 */
	private void buildSIITRVData(Object [] processorObject) {
		final float [] itrvs = (float [])processorObject[6];
		int index = 0;

		final SCPDetail scp = LPSCP.zosSCPDetail();
		final int wkldCount = scp.getWorkloadCount();

		buildZOSSIData(itrvs, index, wkldCount);
		index += wkldCount;

		// The ITRV array holds the z/OS workloads first, then one CFCC value, so it needs at least
		// workload count + 1 entries. With 5 workloads, indexes 0 to 4 are z/OS and index 5 is
		// CFCC.
		cfccITRV = (itrvs[index++]);
	}



	private void buildMIData(float [] itrvs, int index, int wkldCount)
	{
		this.miITRV = new float[wkldCount];
		System.arraycopy(itrvs, index, miITRV, 0, miITRV.length);
	}

	private void buildZOSSIData(float [] itrvs, int index, int wkldCount)
	{
		this.zosSIITRV = new float[wkldCount];
		System.arraycopy(itrvs, index, zosSIITRV, 0, zosSIITRV.length);
	}

	/**
	 * Create the MI ITRR scaling factors from the ITRV values of this row's CPU.
	 * Dependant on the reference processor setting.
	 */
	protected void setMIITRRS()
	{
		// When miView is false the map stays empty, so getMIPrimitiveITRR for this processor
		// throws on unboxing.
		miITRRS.clear();
		if (miView) {
			calcZOSMIITRRS();
		}
	}

	/**
	 * Create the SI ITRR scaling factors from the ITRV values of this row's CPU.
	 * Dependant on the reference processor setting.
	 */
	protected void setSIITRRS(Study study, ProcessorDetail refProcessor) {
		final Processors processors = study.getProcessors();
		final ReferenceProcessorDetail rd = processors.siReferenceProcessor(this.temporaryView ? PCRDefaults.TEMPORARY_VIEW : PCRDefaults.GLOBAL_REFERENCE_VIEW);
		final ProcessorDetail refCPU = processors.findProcessor(rd.processorName());
		final float sf = (rd.getScalingFactor());
		// Clearing first drops keys that the new reference no longer produces, such as a zAware
		// entry whose Average ratio became zero.
		siITRRS.clear();
		calcZOSSIITRRS(refCPU, sf);
		calcZVMSIITRRS(refCPU, sf);
		calcLinuxSIITRRS(refCPU, sf);
		calcVSEITRRS(refCPU, sf);
		calcZAwareITRRS(refCPU, sf);
		calcCFCCITRRS(refCPU, sf);
		calcKVMITRRS(refCPU, sf);

		calcZACIITRRS(refCPU, sf);

		calcSSCITRRS(refCPU, sf);

		calcNotIPLDITRRS(refCPU, sf);
	}



	/**
	 * Calculate the effective capacity for a processor from its partition factor.
	 *
	 */
	private float calcEffectiveCapacity()
	{
		final LPFactorDetail ld = LPFactors.getFactorDetail(lparFamilyKey);
		final float baseCost = ld.getPartitioningFixedCost();
		final float costPerLP = ld.getCostFirstLP();
		final float lpMgtAdjust = ld.getLPARManagementMultiplier();
		// A fixed cost of 0.02, a first-LP cost of 0.01 and a multiplier of 1.5 give 1 + 0.03 ×
		// 1.5 = 1.045.
		return 1 + (baseCost + costPerLP)*lpMgtAdjust;
	}

	/**
	 * Text description for processor.
	 * @return String
	 */
    public String getFlagText()
    {
		final StringBuffer str = new StringBuffer();
		final StringCharacterIterator flagText = new StringCharacterIterator(getFlag());
		// The first character of the flag selects the text. An empty flag gives
		// StringCharacterIterator.DONE, which, like any unlisted character, matches no case and
		// leaves only the vendor and model header.
		final char text = flagText.current();

		// Open the formatted text unless the flag is 'f'.
		if (text != 'f') {
			str.append("<html>");
			str.append("<font color=white size=-1>");
			str.append("&#8194");
			str.append("<br>");
			str.append("<b>");
			str.append(getVendor());
			str.append(" ");
			str.append(getModel());
			str.append(" ");
		}
		else {
			str.append(" ");
		}

		// Several cases call getAdditionalInfo(), which may rewrite a "!" entry on first use.
		switch (text) {

			case '&':
			case '=':
			case '@':
			case '^':
			case 'b':
				str.append(getAdditionalInfo());
				break;
			case 'a':
				str.append(" ITRR based on added processor relationship (");
				str.append(getAdditionalInfo());
				str.append(")");
				break;
			case 'z':
				str.append(" capacity is represented in 31-bit mode; for 64-bit mode projections, click \"64-bit Addr\"");
				break;
			case 'e':
				str.append(" is a non-LSPR estimate");
				if (!getAdditionalInfo().equals(""))
					str.append("; " + getAdditionalInfo());
				break;
			case '*':
				str.append(getAdditionalInfo());
				str.append(" is a pseudo-processor reference for logical partitioning");
				break;
			case 'f':
				str.append(" is a non-LSPR estimate; Turbo dispatcher is required / N-way ITRR derived from VSEQMS");
				break;
			case '+':
				str.append(" is an LSPR bridge");
				if (!getAdditionalInfo().equals(""))
					str.append("; " + getAdditionalInfo());
				break;
			case 'p':
				str.append("projected as ");
				if (!getAdditionalInfo().equals(""))
					str.append(getAdditionalInfo());
				break;

			case 'v':
			case 'w':
			case 'x':
				str.append(" ITR ratios are based on vendor claim (");
				str.append(getAdditionalInfo());
				str.append(")");
				break;
			}

			// Close the text.
			if (text != 'f') {
				str.append("</b>");
				str.append("</font>");
				str.append("</html>");
			}
		return str.toString();
	}

	 /**
	  * Indicates whether power saving mode is enabled for this processor
	  *
	  * @return isPowerSavingModeEnabled
	  */
	public boolean isPowerSavingModeEnabled() {
		String family = FamilyKeys.familyShortName(Integer.toString(getFamilyKey()));
		// Families not listed leave the last stored value, which starts as false. The study flag
		// is re-read on every call.
		if (family.equals("z196"))
			powerSavingModeEnabled = study.isz196PSM();
		else if (family.equals("zEC12"))
			powerSavingModeEnabled = study.iszEC12PSM();
		else if (family.equals("z13"))
			powerSavingModeEnabled = study.isz13PSM();
		else if (family.equals("Emperor (2964)"))
			powerSavingModeEnabled = study.isEmperorPSM();
		else if (family.equals("z14 (3906)"))
			powerSavingModeEnabled = study.isz14PSM();
		else if (family.equals("Emperor II (3906)"))
			powerSavingModeEnabled = study.isEmperor3906PSM();

		return powerSavingModeEnabled;
	}

	/**
	 * Indicates whether SMT mode is enabled for this processor.
	 * @return true, if the study enables the SMT benefit and this processor supports SMT
	 */

	public boolean isSMTModeEnabled() {

		// Recomputed from the study on each call.
		smtModeEnabled = study.isSMTBenefitCB() && smtModeSupported;

        return smtModeEnabled;
    }

	public float getSiITRRS(String key) {
		// A key with no stored ratio makes the unboxing throw NullPointerException.
		return siITRRS.get(key);
	}

	public float[] getPowerSavingModeAdjustment() {
		// The array itself is returned, so callers that write into it change this processor's
		// adjustment factors.
		return powerSavingModeAdjustment;
	}

}
