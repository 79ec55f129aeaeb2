/*
 * Holds one partition's detail values: a name, parked counts for the GP, zAAP and zIIP pools, and
 * an SMT flag with a CF value for the GP and zIIP pools. Public setters fill the fields and
 * protected accessors read them back. reinitialize resets everything so the same instance can be
 * reused, and dumpStats prints the fields.
 */
package com.ibm.cpstools.zpcr.rmf;

import com.ibm.cpstools.utils.CFloat;

public class RMFHDDetail {
	private String partitionName;
	private float gpParked;
	private float zaapParked;
	private float ziipParked;
	private float gpSMTCF;
	private boolean gpSMTEnabled;
	private float ziipSMTCF;
	private boolean ziipSMTEnabled;

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Corp. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	protected String partitionName() {
		return partitionName;
	}

	/**
	 * Parked counts are stored as floats but returned as text, formatted by CFloat to one decimal
	 * place.
	 */
	protected String gpParked() {
		return CFloat.toString(gpParked, 1);
	}

	protected String zaapParked() {
		return CFloat.toString(zaapParked, 1);
	}

	protected String ziipParked() {
		return CFloat.toString(ziipParked, 1);
	}

	/**
	 * The SMT CF values and flags come back unformatted, unlike the parked counts.
	 */
	protected float getGPSMTCF() {
		return gpSMTCF;
	}

	protected boolean isGPSMTEnabled() {
		return gpSMTEnabled;
	}

	protected float getZIIPSMTCF() {
		return ziipSMTCF;
	}

	protected boolean isZIIPSMTEnabled() {
		return ziipSMTEnabled;
	}

	public void setPartitionName(String partitionName) {
		this.partitionName = partitionName;
	}

	public void setGPParked(float gpParked) {
		this.gpParked = gpParked;
	}

	public void setZAAPParked(float zaapParked) {
		this.zaapParked = zaapParked;
	}

	public void setZIIPParked(float ziipParked) {
		this.ziipParked = ziipParked;
	}

	public void setGPSMTCF(float gpSMTCF) {
		this.gpSMTCF = gpSMTCF;
	}

	public void setGPSMTEnabled(boolean gpSMTEnabled) {
		this.gpSMTEnabled = gpSMTEnabled;
	}

	public void setZIIPSMTCF(float ziipSMTCF) {
		this.ziipSMTCF = ziipSMTCF;
	}

	public void setZIIPSMTEnabled(boolean ziipSMTEnabled) {
		this.ziipSMTEnabled = ziipSMTEnabled;
	}

	/**
	 * Restores the same defaults a new instance starts with, so no value from an earlier fill
	 * carries over.
	 */
	public void reinitialize() {
		partitionName = null;
		gpParked = 0.0f;
		zaapParked = 0.0f;
		ziipParked = 0.0f;
		gpSMTCF = 0.0f;
		gpSMTEnabled = false;
		ziipSMTCF = 0.0f;
		ziipSMTEnabled = false;
	}

	/**
	 * Prints the raw unformatted fields to standard output, pairing each pool's SMT flag with its
	 * CF value on one line.
	 */
	public void dumpStats() {
		System.out.println("pn=" + partitionName);
		System.out.println("GP pkrd engines=" + gpParked);
		System.out.println("zAAP pkrd engines=" + zaapParked);
		System.out.println("zIIP pkrd engines=" + ziipParked);
		System.out.println("GP SMT enabled=" + gpSMTEnabled + " CF%=" + gpSMTCF);
		System.out.println("IIP SMT enabled=" + ziipSMTEnabled + " CF%=" + ziipSMTCF);
	}

}
