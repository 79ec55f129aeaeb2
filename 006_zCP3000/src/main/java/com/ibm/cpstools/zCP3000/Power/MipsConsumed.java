/*
 * Turns utilization into MIPS consumed for one CEC. Construction builds a MIPSAndPUs for the CEC
 * and then asks UtilizationFactory for a Utilization that uses it, so mp must exist before ut.
 * Each getter multiplies the utilization of one processor type (CP, ICF, IFL, zAAP or zIIP) by
 * that type's MIPS capacity. Getters work either on whole CPV series or on one interval, and
 * either for the whole CEC or for one LPAR; getMipsUsed adds the five types together. The
 * whole-CEC getters throw CP2KLogicException when the processor is not in the table, while the
 * LPAR getters do no such check.
 */
package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.utils.CConst;

public class MipsConsumed { 
	
	static final String copyright(){ return "\n\nLicensed Materials - Property of Sample Vendor\nPackage: com.ibm.cpstools.utils\n(C) Copyright Sample Vendor 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";}

	CConst cc;
	CEC cec;
	private Utilization ut;
	private MIPSAndPUs mp;

	public MipsConsumed(CConst cc, CEC cec) {
		this.cec = cec;
		this.cc = cc;
		initialize();
		
	}

	private void initialize() {
		mp = new MIPSAndPUs(cc, cec);
		ut = UtilizationFactory.getUtilization(cc, cec, mp);
	}

	public CPV getMipsUsed() {
	
		// The nested adds give CP + IFL + ICF + zAAP + zIIP; any one of the five getters throws if
		// the processor is not in the table.
		return getCpMipsUsed().add(getIflMipsUsed().add(getIcfMipsUsed().add(getZaapMipsUsed().add(getZiipMipsUsed()))));
	}
	
	public double getMipsUsed(int interval) {
	
		// Each term is utilization times capacity for one interval; for example, CP utilization
		// 0.5 on 1000 CP MIPS adds 500 to the sum.
		return getCpMipsUsed(interval) + getIflMipsUsed(interval) + getIcfMipsUsed(interval) + getZaapMipsUsed(interval) + getZiipMipsUsed(interval);
	}
	
	public CPV getMipsUsed(String lpar) {
	
		return getCpMipsUsed(lpar).add(getIflMipsUsed(lpar).add(getIcfMipsUsed(lpar).add(getZaapMipsUsed(lpar).add(getZiipMipsUsed(lpar)))));
	}
	
	public double getMipsUsed(String lpar, int interval) {
		
		return getCpMipsUsed(lpar, interval) + getIflMipsUsed(lpar,interval) + getIcfMipsUsed(lpar,interval) + getZaapMipsUsed(lpar, interval) + getZiipMipsUsed(lpar, interval);
	}
	
	public CPV getCpMipsUsed() {
		// Checks that the processor is known before any multiplication, so no result is built from
		// an unknown processor.
		if (!mp.isInTable()) throw new CP2KLogicException("MipsConsumed.getCpMipsUsed called with unknown processor.");
		return ut.getCPUtilMIPS().mult(mp.getCpMips());
	}
	
	public double getCpMipsUsed(int interval) {
		if (!mp.isInTable(interval)) throw new CP2KLogicException("MipsConsumed.getCpMipsUsed(interval) called with unknown processor.");
		// For example, a CP utilization of 0.4 in this interval with 2000 CP MIPS returns 800.
		return ut.getCPUtilMIPS().i(interval) * mp.getCpMips(interval);
	}
	
	/**
	 * Unlike the whole-CEC forms, the LPAR forms do no isInTable check before multiplying.
	 */
	public double getCpMipsUsed(String lpar, int interval) {
		return ut.getCPUtilMIPS(lpar).i(interval) * mp.getCpMips(interval);
	}
	
	public CPV getCpMipsUsed(String lpar) {
		return ut.getCPUtilMIPS(lpar).mult(mp.getCpMips());
	}

	public CPV getIcfMipsUsed() {
		if (!mp.isInTable()) throw new CP2KLogicException("MipsConsumed.getIcfMipsUsed called with unknown processor.");
		return ut.getICFUtilMIPS().mult(mp.getIcfMips());
	}
	
	public double getIcfMipsUsed(int interval) {
		if (!mp.isInTable(interval)) throw new CP2KLogicException("MipsConsumed.getIcfMipsUsed(interval) called with unknown processor.");
		return ut.getICFUtilMIPS().i(interval) * mp.getIcfMips(interval);
	}

	public CPV getIcfMipsUsed(String lpar) {
		return ut.getICFUtilMIPS(lpar).mult(mp.getIcfMips());
	}
	
	public double getIcfMipsUsed(String lpar, int interval) {
		return ut.getICFUtilMIPS(lpar).i(interval) * mp.getIcfMips(interval);
	}
	
	public CPV getIflMipsUsed() {
		if (!mp.isInTable()) throw new CP2KLogicException("MipsConsumed.getIflMipsUsed called with unknown processor.");
		return ut.getIFLUtilMIPS().mult(mp.getIflMips());
	}
	
	public double getIflMipsUsed(int interval) {
		if (!mp.isInTable(interval)) throw new CP2KLogicException("MipsConsumed.getIflMipsUsed(interval) called with unknown processor.");
		return ut.getIFLUtilMIPS().i(interval) * mp.getIflMips(interval);
	}

	public CPV getIflMipsUsed(String lpar) {
		return ut.getIFLUtilMIPS(lpar).mult(mp.getIflMips());
	}
	
	public double getIflMipsUsed(String lpar, int interval) {
		return ut.getIFLUtilMIPS(lpar).i(interval) * mp.getIflMips(interval);
	}
	
	public String[] getLparNames() {
		return ut.getLparNames();
	}
	
	/**
	 * Callers can test this before calling the whole-CEC getters to avoid their exception;
	 * MCCache.findInvalidCEC uses it to report an unknown processor.
	 */
	public boolean isMips() {
		return mp.isInTable();
	}
	public boolean isMips(int interval) {
		return mp.isInTable(interval);
	}
	
	public CPV getZaapMipsUsed() {
		if (!mp.isInTable()) throw new CP2KLogicException("MipsConsumed.getZaapMipsUsed called with unknown processor.");
		return ut.getZAAPUtilMIPS().mult(mp.getZaapMips());
	}
	
	public double getZaapMipsUsed(int interval) {
		if (!mp.isInTable(interval)) throw new CP2KLogicException("MipsConsumed.getZaapMipsUsed(interval) called with unknown processor.");
		return ut.getZAAPUtilMIPS().i(interval) * mp.getZaapMips(interval);
	}
	
	public CPV getZaapMipsUsed(String lpar) {
		return ut.getZAAPUtilMIPS(lpar).mult(mp.getZaapMips());
	}

	public double getZaapMipsUsed(String lpar, int interval) {
		return ut.getZAAPUtilMIPS(lpar).i(interval) * mp.getZaapMips(interval);
	}
	
	public CPV getZiipMipsUsed() {
		if (!mp.isInTable()) throw new CP2KLogicException("MipsConsumed.getZiipMipsUsed called with unknown processor.");
		return ut.getZIIPUtil().mult(mp.getZiipMips());
	}
	
	public double getZiipMipsUsed(int interval) {
		if (!mp.isInTable(interval)) throw new CP2KLogicException("MipsConsumed.getZiipMipsUsed(interval) called with unknown processor.");
		return ut.getZIIPUtil().i(interval) * mp.getZiipMips(interval);
	}
	
	public CPV getZiipMipsUsed(String lpar) {
		return ut.getZIIPUtil(lpar).mult(mp.getZiipMips());
	}
	public double getZiipMipsUsed(String lpar, int interval) {
		return ut.getZIIPUtil(lpar).i(interval) * mp.getZiipMips(interval);
	}

	public MIPSAndPUs getMp() {
		return mp;
	}

	public Utilization getUtilization() {
		return ut;
	}

	public CEC getCEC() {
		return cec;
	}

}
