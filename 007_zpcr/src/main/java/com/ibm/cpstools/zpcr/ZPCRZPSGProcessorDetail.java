/*
 * A plain holder for one processor's data as shown to zPSG. ZPCRToZPSG fills it through the
 * package-level setters when it builds its processor list, and it replaces only the ITRR map when
 * the reference processor changes. Other code reads it through the public getters. setSelected is
 * the one public setter, so only the selection flag can be changed from outside the package.
 */
package com.ibm.cpstools.zpcr;

import java.util.HashMap;
import java.util.Map;

public class ZPCRZPSGProcessorDetail {
	
	static final String copyright() {
		return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";
	}
	
	private boolean isFamilyHeader;
	private boolean isSelected;
	private String model, feature, flag, familyKey;
	private int numberOfCPs;
	/**
	 * Held as a short; getMSU widens it back to int.
	 */
	private short msu;
	private String vendor;
	private boolean sitr, sifl;
	private boolean selectable;
	private boolean referenceProcessorSelectable;
	private String additionalInfo;
	/**
	 * The outer key is an SCP name such as "z/OS", "z/VM" or "Linux", and the inner map goes from
	 * workload short name to ITRR. It starts as an empty map, but setITRRs may replace it with
	 * null when the processor is not selectable.
	 */
	private Map<String,HashMap<String,Float>> itrrs = new HashMap<String, HashMap<String, Float>>();
	
	protected void setSelectable(boolean selected) { 
		selectable = selected;
	}

	protected void setModel(String model) { 
		this.model = model;
	}

	protected void setFeature(String feature) {
		this.feature = feature;
	}
	
	protected void setFlag(String flag) {
		this.flag = flag;
	}
	
	protected void setFamilyKey(String key) {
		familyKey = key;
	}

	protected void setNumberOfCPs(int cps) {
		this.numberOfCPs = cps;
	}

	protected void setMSU(short msu) {
		this.msu = msu;
	}

	protected void setVendor(String vendor) {
		this.vendor = vendor;
	}

	protected void setSIIFL(boolean ifl) {
		sifl = ifl;
	}

	protected void setSITR(boolean traditional) {
		this.sitr = traditional;
	}
	
	protected void setFamilyHeader(boolean familyHeader) {
		this.isFamilyHeader = familyHeader;
	}

	protected void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}
	
	/**
	 * The caller's map is stored as given, so later changes to that map show through getITRRs.
	 */
	protected void setITRRs(HashMap<String, HashMap<String, Float>> itrrs) {
		this.itrrs = itrrs;
	}
	
	public void setSelected(boolean selected) {
		this.isSelected = selected;
	}
	
	protected void setReferenceProcessorSelectable(boolean selectable) {
		this.referenceProcessorSelectable = selectable;
	}

	public String getModel() {
			return model;
		}

	public String getFeature() {
		return feature;
	}
	
	public String getFlag() {
		return flag;
	}
	
	public String getFamilyKey() {
		return familyKey;
	}

	public int numberOfCPs() {
		return numberOfCPs;
	}
	
	public int getMSU() {
		return msu;
	}
	
	public String getVendor() {
		return vendor;
	}
	
	/**
	 * Returns null in two cases: when no ITRRs were built (the map is null), and when the SCP name
	 * is not a key.
	 */
	public HashMap<String, Float> getITRRs(String scpName) {
		return itrrs != null ? itrrs.get(scpName) : null;
	}
	
	public boolean isSITR() {
		return sitr;
	}

	public boolean isIFL() {
		return sifl;
	}

	public boolean isFamilyHeader() {
		return isFamilyHeader;
	}
	
	public boolean isSelectable() { 
		return selectable;
	}
	
	public boolean isSelected() {
		return isSelected;
	}
	
	public boolean isSelectableAsReferenceProcessor() {
		return referenceProcessorSelectable;
	}
	
	public String getAdditionalInfo() {
		return additionalInfo;	
	}
}
