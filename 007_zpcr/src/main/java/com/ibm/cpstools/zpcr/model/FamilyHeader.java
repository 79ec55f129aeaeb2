package com.ibm.cpstools.zpcr.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
* This class is used to store the header data of a processor family.
*/
public class FamilyHeader {

	/**
	 * The name of the family.
	 */
	private String  familyName;
	
	/**
	 * The "more common" short name for the family.
	 */
	private String abbrName;

	/**
	 * The even shorter short name for the family model.
	 */
	private String shortName;

	/**
	 * The long descriptive name for the family.
	 */
	private String longName;

	/**
	 * The logical pool processor hardware family for GP processors
	 */
	private String  generalPurposeProcessorName;
	
	/**
	 * The family logical pool processor name of the IFL processors.
	 */
	private String  iflProcessorName;
	
	/**
	 * The vendor name used in the family.
	 */
	private String  vendorName;

	/**
	 * The family key name of the family
	 */
	private String familyKey;
	
	/**
	 * The maximum number of CPs this family supports
	 */
	private String maxCPs;
	
	/**
	 * The maximum number of GPs this family supports
	 */
	private String maxGPs;
	
	/**
	 * The sequence in which this family is to be displayed.
	 */
	private int sequence;
	
	/**
	 * Boolean State - True: Contemporary view applicable; False: not applicable
	 */
	private boolean contemporaryView;
	
	/**
	 * Boolean State - True: Legacy view applicable; False: not applicable
	 */
	private boolean legacyView;
	
	/**
	 * Boolean State - True: SI view applicable; False: not applicable
	 */
	private boolean siView;
	
	/**
	 * Boolean State - True: MI view applicable; False: not applicable
	 */
	private boolean miView;
	
	/**
	 * Boolean state - True: PSG view applicable; False: not applicable
	 */
	private boolean psg;
	
	/**
	 * Boolean state - True: GPs are supported by this family.
	 */
	private boolean gpView;
	
	/**
	 * Boolean state - True: IFLs are supported by this family.
	 */
	private boolean iflView;
	
	/**
	 * All fields stay null, false or 0 until the matching setter is called, so every name getter
	 * can return null.
	 */
	static final String copyright() {
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

	/**
	 * The constructor
	 */
	public FamilyHeader(){
	}

	/**
	 * Set the default processor model name for GPs for this family
	 * @param name - the default GP model name
	 */
	public void setGeneralPurposeProcessorName(String name) {
		this.generalPurposeProcessorName = name;
	}

	/**
	 * Set the default processor model name for IFLs for this family
	 * @param name - the default IFL model name
	 */
	public void setIFLProcessorName(String name) {
		this.iflProcessorName = name;
	}

	/**
	 * @param name
	 */
	public void setAbbrName(String name) {
		abbrName= name;		
	}
	
	/**
	 * @param name
	 */
	public void setShortName(String name) {
		shortName= name;		
	}
	
	/**
	 * @param name
	 */
	public void setFamilyName(String name) {
		this.familyName= name;		
	}
	
	/**
	 * @param name
	 */
	public void setLongName(String name) {
		this.longName= name;		
	}

	/**
	 * Set the processor hardware family vendor name 
	 * @param name - the vendor name
	 */
	public void setVendorName(String name){
		vendorName  = name;
	}
	
	/**
	 * Set the family GP flag, if true - family supports GPs
	 * @param valid
	 */
	public void setGPView(boolean valid) {
		// The GP and IFL flags are independent; a family may have both, one or neither set.
		this.gpView = valid;
	}
	
	/**
	 * Set the family IFL flag, if true - family supports IFLs
	 * @param valid
	 */
	public void setIFLView(boolean valid) {
		this.iflView = valid;
	}
	
	/**
	 * @param key
	 */
	public void setFamilyKey(String key) {
		this.familyKey = key;		
	}
	
	/**
	 * @return true if the family supports GPs.
	 */
	public boolean gpView() {
		return gpView;
	}
	
	/**
	 * @return true if the family supports IFLs
	 */
	public boolean iflView() {
		return iflView;
	}
	
	/**
	 * @param cps
	 */
	public void setMaxCPs(String cps) {
		// Kept as the text given; nothing here parses or checks it, so callers must convert it to
		// a number.
		maxCPs = cps;
	}
	
	/**
	 * @param gps
	 */
	public void setMaxGPs(String gps) {
		maxGPs = gps;
	}
	
	/**
	 * @param seq
	 */
	public void setSequence(int seq) {
		// Defaults to 0 when never set, so unset families sort together at that position.
		this.sequence= seq;
	}

	/**
	 * Set this family as a valid contemporary family
	 * @param valid - True: a valid family, otherwise not valid family in the configuration tables
	 */
	public void setContemporaryView(boolean valid){
		this.contemporaryView = valid;
	}

	/**
	 * Set this family as a valid legacy family
	 * @param valid - True: a valid family, otherwise not valid family in the configuration tables
	 */
	public void setLegacyView(boolean valid){
		this.legacyView = valid;
	}

	/**
	 * Set this family as a valid single image family
	 * @param valid - True: a valid family, otherwise not valid family in the configuration tables
	 */
	public void setSIView(boolean valid){
		this.siView = valid;
	}

	/**
	 * Set this family as a valid multi image family
	 * @param valid - True: a valid family, otherwise not valid family in the configuration tables
	 */
	public void setMIView(boolean valid){
		this.miView = valid;
	}

	/**
	 * Set this family as a valid PSG family
	 * @param valid - True: a valid family, otherwise not valid family in the configuration tables
	 */
	public void setPSGView(boolean valid){
		// Stored in the field psg and read back through isPSG().
		this.psg = valid;
	}


	/**
	 * Get contemporary view applicability
	 * @return True: contemporary view applicable; False: not applicable
	 */
	public boolean contemporaryView(){
		return contemporaryView;
	}

	/**
	 * Get legacy view applicability
	 * @return True: legacy view applicable; False: not applicable
	 */
	public boolean legacyView(){
		return legacyView;
	}

	/**
	 * Get single image view applicability
	 * @return True: single image view applicable; False: not applicable
	 */
	public boolean siView(){
		return siView;
	}

	/**
	 * Get multi image view applicability
	 * @return True: multi image view applicable; False: not applicable
	 */
	public boolean miView(){
		return miView;
	}
	
	/**
	 * Get PSG view applicability
	 * @return True: PSG view applicable; False: not applicable
	 */
	public boolean isPSG(){
		return psg;
	}

	/**
	 * @return name being longest
	 */
	public String getLongName() {
		return longName;
	}
	
	/**
	 * Give the logical pool processor hardware family for GP processors
	 * @return desired name 
	 */
	public String generalPurposeProcessorName() {
		return  generalPurposeProcessorName;
	}
	
	/**
	 * Give the logical pool processor hardware family for IFL processors
	 * @return desired name 
	 */
	public String iflProcessorName() {
		return  iflProcessorName;
	}

	/**
	 * Give the abbreviated name of the family
	 * @return desired name 
	 */
	public String getAbbrName() {
		return abbrName;
	}
	
	/**
	 * Give the shortened name of the family @see familyName
	 * @return desired name 
	 */
	public String getShortName() {
		return shortName;
	}	
	
	/**
	 * Give the family name.
	 * @return desired name
	 */
	public String getFamilyName() {
		return familyName;
	}

	/**
	 * Give family key name that can be used to index into the family as a key.
	 * @return desired key
	 */
	public String familyKey() {
		return familyKey;
	}

	/**
	 * Give the vendor name for the family.
	 * @return desired name 
	 */
	public String getVendorName(){
		return vendorName;
	}
	
	/**
	 * @return max. number of CPs supported
	 */
	public String maxCPs() {
		return maxCPs;
	}

	/**
	 * @return max. number of GPs supported
	 */
	public String maxGPs() {
		return maxGPs;
	}
	/**
	 * @return the sequence in which this family is to be displayed
	 */
	public int getSequence() {
		return sequence;
	}

	// SPEED ("Subcapacity", "SubCap", "SC") EXTENSIONS **************************************************************
	
	/**
	 * The sub capacity speed family headers of this family
	 */
	private  ArrayList<FamilyHeader> speedFamilyHeaders = new ArrayList<FamilyHeader>();
	/**
	 * Adds a speed family header to the speed family list
	 * @param speedFamily The speed family header needs to be stored
	 */
	public  void addSpeedFamilyHeader(FamilyHeader speedFamily) {
		// No duplicate or null check is made. Entries must not be null, because
		// getSpeedFamilyHeader calls getShortName() on each one.
		speedFamilyHeaders.add(speedFamily);
	}
	
	/**
	 * Find a family header for a speedFamilyName (=sub capacity speed family name)
	 * @param speedFamilyName The name of the sub capacity speed family
	 * @return the family header of the sub capacity speed family or null
	 */
	public  FamilyHeader getSpeedFamilyHeader(String speedFamilyName) {
		// Matches on the short name, not the family name, and the first match in insertion order
		// wins. speedFamilyName must not be null, and a header whose short name is null never
		// matches.
		Iterator<FamilyHeader> iterator = speedFamilyHeaders.iterator();
		while (iterator.hasNext()) {
			FamilyHeader fh = iterator.next();
			if(speedFamilyName.equals(fh.getShortName())) {
				return fh;
			}
		}
		return null;
	}
	
	/**
	 * @return <code>ArrayList</code> of family headers
	 */
	public  ArrayList<FamilyHeader> getSpeedFamilyHeaders() {
		// Returns the live list, so changes made by the caller also affect later lookups.
		return speedFamilyHeaders;
	}

}
