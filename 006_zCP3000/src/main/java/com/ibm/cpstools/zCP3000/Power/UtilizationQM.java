package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;

import java.util.Arrays;
import java.util.List;

/** Object to hold a group of values for CP, zAAP/zIIP, IFL and ICF utilization in QM mode.
 * The per-LPAR values are taken from the QMMipsByPUTypeSYSG entries built for the CEC;
 * the outer index of each array is the LPAR.
 */
public class UtilizationQM extends Utilization {
	protected List<QMMipsByPUTypeSYSG>	list;		// one entry per LPAR
	
	/**
	 * Builds the QM MIPS objects for the CECG and then gathers the per-LPAR times and MIPS.
	 * @param head HEAD segment
	 * @param cec CECG segment
	 * @param mp MIPSAndPUs for the CEC
	 */
	UtilizationQM(HEAD head, CECG cec, MIPSAndPUs mp) {
		super(head, cec, mp);
		qmMode = true;
		// The QM list must be built before getCPTimes, which sizes every per-LPAR array from it.
		createMipsByPUTypeObjects(mp, null, spum);
		int size = getCPTimes(mp);
		resizeArrays(size);
	}
	
	/**
	 * Builds the QM MIPS objects for the ALTCPU and then gathers the per-LPAR times and MIPS.
	 * @param head HEAD segment
	 * @param cec ALTCPU segment
	 * @param mp MIPSAndPUs for the CEC
	 * @param mpa MIPSAndPUs for the ALTCPU
	 */
	UtilizationQM(HEAD head, ALTCPU cec, MIPSAndPUs mp, MIPSAndPUs mpa) {
		super(head, cec, mp, mpa);
		qmMode = true;
		
		// As above, the list is built first, here from both the CEC and ALTCPU MIPS.
		createMipsByPUTypeObjects(mp, mpa, spum);
		int size = getCPTimes(mp);
		resizeArrays(size);
	}
	
	protected void createMipsByPUTypeObjects(final MIPSAndPUs mp, final MIPSAndPUs mpa, final SinglePUMips spum) {
		// An ALTCPU is not itself a CEC, so its parent is used, and that parent must be a CEC.
		final CEC cec2 = this.cec instanceof CEC ? (CEC)this.cec : (CEC)this.cec.getParent();

		QMMipsByPUType cpm = new QMMipsByPUType(cec2, mp, mpa, spum, this.cec.getBool("ZNZ"));
		list = cpm.getList();
	}
	
	/** Gathers the per-LPAR fields, times used and MIPS from the QM list.
	 * @param mp MIPSAndPUs for the CEC
	 * @return number of LPARs processed
	 */
	private int getCPTimes(MIPSAndPUs mp) {

		// get count of the LPARs in the list
		int lparCount = list.size();
		lparNames = new String[lparCount];
		
		cpTimeUsedLpar = new CPV[lparCount];
		zaapTimeUsedLpar = new CPV[lparCount];
		ziipTimeUsedLpar = new CPV[lparCount];
		icfTimeUsedLpar = new CPV[lparCount];
		iflTimeUsedLpar = new CPV[lparCount];
		weightsLpar = new CPV[lparCount];
		zAAPWeightsLpar = new CPV[lparCount];
		zIIPWeightsLpar = new CPV[lparCount];
		iflWeightsLpar = new CPV[lparCount];
		icfWeightsLpar = new CPV[lparCount];
		capsLpar = new CPV[lparCount];
		zaapCapsLpar = new CPV[lparCount];
		ziipCapsLpar = new CPV[lparCount];
		iflCapsLpar = new CPV[lparCount];
		icfCapsLpar = new CPV[lparCount];
		ziipSMTLpar = new CPV[lparCount];
		iflSMTLpar = new CPV[lparCount];
		cPLpars = new Base[lparCount];
		cpsL = new CPV[lparCount];
		icfsL = new CPV[lparCount];
		iflsL = new CPV[lparCount];
		zaapsL = new CPV[lparCount];
		ziipsL = new CPV[lparCount];
		
		// MIPS
		cpMips = new double[lparCount][];
		zaapMips = new double[lparCount][];
		ziipMips = new double[lparCount][];
		icfMips = new double[lparCount][];
		iflMips = new double[lparCount][];
		
		iszIIPSMT = new int[lparCount];
		isIflSMT = new int[lparCount];
		
		int index = 0;
		for (QMMipsByPUTypeSYSG cpm : list) {
			// This must run first: it fills ziipSMTLpar and iflSMTLpar and never leaves them null,
			// and the time divisions below rely on them.
			gatherFields(index, cpm.getSysg(), mp);
			CPV myMips = cpm.getCPMips();
			
			// CP and the specialty engines that run alongside it
			if (	myMips != null &&
					myMips.max() > 0.0	) {
				cpMips[index] = myMips.asDoubleA();
				
				// In ZNZ mode zAAP MIPS are folded into zIIP. zaapMips then stays null, so no zAAP
				// time is stored for the LPAR.
				if (mp.cec.getBool("ZNZ")) {
					ziipMips[index] = cpm.getZAAPMips().add(cpm.getZIIPMips()).asDoubleA();
				} else {
					zaapMips[index] = cpm.getZAAPMips().asDoubleA();
					ziipMips[index] = cpm.getZIIPMips().asDoubleA();
				}
				cpTimeUsedLpar[index] = cpm.getCPTimeUsed();
				if (zaapMips[index] != null)
					zaapTimeUsedLpar[index] = cpm.getZAAPTimeUsed();
				if (ziipMips[index] != null) {
					// zIIP time is divided by SMT + 1. For example, 600 with an SMT value of 1.0
					// gives 300. A missing SMT value was set to 0, which leaves the time
					// unchanged.
					ziipTimeUsedLpar[index] = cpm.getZIIPTimeUsed().divZ(ziipSMTLpar[index].add(1.0));
				}
			}
			// same for ifl
			myMips = cpm.getIFLMips();
			// An LPAR with no IFL MIPS, or only zeros, keeps null IFL MIPS and time entries.
			if (	myMips != null &&
					myMips.max() > 0.0	) {
				iflMips[index] = myMips.asDoubleA();
				// IFL time is scaled by the IFL SMT value, the same way as zIIP time.
				iflTimeUsedLpar[index] = cpm.getIFLTimeUsed().divZ(iflSMTLpar[index].add(1.0));
			}
			
			// same for icf
			myMips = cpm.getICFMips();
			if (	myMips != null &&
					myMips.max() > 0.0	) {
				icfMips[index] = myMips.asDoubleA();
				icfTimeUsedLpar[index] = cpm.getICFTimeUsed();
			}
			index++;
		}
		// Both fields refer to the same array, so a change through one shows in the other.
		lparsFromModel = lparNames;
		// This always equals list.size().
		return index;
	}
	
	private void gatherFields(int index, Base base, MIPSAndPUs mp) {
		
		cPLpars[index] = base;
		
		lparNames[index] = base.getText("LPAR");
		weightsLpar[index] = base.getVector("LPWT");
		zAAPWeightsLpar[index] = base.getVector("LPWZ");
		zIIPWeightsLpar[index] = base.getVector("LPWP");
		iflWeightsLpar[index] = base.getVector("LPWL");
		icfWeightsLpar[index] = base.getVector("LPWI");
		capsLpar[index] = base.getVector("LPCAP");
		zaapCapsLpar[index] = base.getVector("LPCAPZ");
		ziipCapsLpar[index] = base.getVector("LPCAPP");
		iflCapsLpar[index] = base.getVector("LPCAPL");
		icfCapsLpar[index] = base.getVector("LPCAPI");
		cpsL[index] = base.getVector("LPPRC");
		icfsL[index] = base.getVector("LPPRI");
		iflsL[index] = base.getVector("LPPRL");
		zaapsL[index] = base.getVector("LPPRZ");
		ziipsL[index] = base.getVector("LPPRP");
		
		/********************************************************************
		 * SMT values come from stored fields; for an ALTCPU a missing value
		 * (-11111) is looked up in the matching SYS of the original CEC
		 ********************************************************************/
		if (cec instanceof ALTCPU) {
			// need to step into the ALTCPU base
			List<String> altLpars = Arrays.asList(cec.getText("LPAR").split(" "));
			// altIndex is the 1-based position of the LPAR in the space-separated ALTCPU LPAR
			// text. A name that is not found gives 0.
			int altIndex = 1 + altLpars.indexOf(lparNames[index]);
			// The SYS lookup happens only when the field exists and every value is the -11111
			// marker. Otherwise a stored SMT value is read from the ALTCPU field.
			if (	cec.hasField("LPRSMTP" + altIndex) &&
					cec.getVector("LPRSMTP" + altIndex).max() == -11111.0	) {
				CEC origCEC = (CEC)cec.getParent();
				for (SYS s : origCEC.getSubSegmentList(SYS.class)) {
					if (s.getText("LPAR").equals(lparNames[index])) {
						// LPRSMTP is preferred, with SMTEFFP as the fallback.
						ziipSMTLpar[index] = s.getVector(s.hasField("LPRSMTP") ? "LPRSMTP" : "SMTEFFP");
						break;
					}
				}
			} else if (cec.hasField("LPRSMTP" + altIndex)) {
				ziipSMTLpar[index] = cec.getVector("LPRSMTP" + altIndex);
			}
			if (	cec.hasField("LPRSMTL" + altIndex) &&
					cec.getVector("LPRSMTL" + altIndex).max() == -11111.0	) {
				CEC origCEC = (CEC)cec.getParent();
				for (SYS s : origCEC.getSubSegmentList(SYS.class)) {
					if (s.getText("LPAR").equals(lparNames[index])) {
						// LPRSMTL is preferred, with SMTEFFL as the fallback.
						iflSMTLpar[index] = s.getVector(s.hasField("LPRSMTL") ? "LPRSMTL" : "SMTEFFL");
						break;
					}
				}
			} else if (cec.hasField("LPRSMTL" + altIndex)) {
				iflSMTLpar[index] = cec.getVector("LPRSMTL" + altIndex);
			}
			
		} else {
			if (base.hasField("LPRSMTP")) {
				ziipSMTLpar[index] = base.getVector("LPRSMTP");
			} else if (base.hasField("SMTEFFP")) {
				ziipSMTLpar[index] = base.getVector("SMTEFFP");
			}
			if (base.hasField("LPRSMTL")) {
				iflSMTLpar[index] = base.getVector("LPRSMTL");
			} else if (base.hasField("SMTEFFL")) {
				iflSMTLpar[index] = base.getVector("SMTEFFL");
			}
		}

		// an ORIGIN of GEN counts as missing data
		
		iszIIPSMT[index] = ziipSMTLpar[index] == null ? -1 : (
				ziipSMTLpar[index].max() > 0.0 ? 1 : (
				base == null || "GEN".equals(base.getText("ORIGIN")) ? -1 : 0  ));	// -1 means data missing, 0 means don't report, 1 means report
		isIflSMT[index] = iflSMTLpar[index] == null ? -1 : (
				iflSMTLpar[index].max() > 0.0 ? 1 : (
				base == null || "GEN".equals(base.getText("ORIGIN")) ? -1 : 0  ));	// -1 means data missing, 0 means don't report, 1 means report
				
		// The flags above are computed while a missing SMT value is still null, so they keep -1.
		// The zero set here only gives later code a divisor of 1.
		if (ziipSMTLpar[index] == null) {
			ziipSMTLpar[index] = CPV.newCPV(cec, 0.);
		}
		if (iflSMTLpar[index] == null) {
			iflSMTLpar[index] = CPV.newCPV(cec, 0.);
		}
	}
	
	/** This method gets the implied zAAP potential time
	 * @param lparName name of lpar of interest
	 */
	public CPV getZaapPotentialTime(String lparName) {
		// LPARs are matched by exact name. An unknown name throws rather than returning an empty
		// CPV.
		for (QMMipsByPUTypeSYSG q : list) {
			if (lparName.equals(q.getLparName()))
				return q.getZAAPPotTimeUsed();
		}
		throw new CP2KLogicException("UtilizationQM.getZaapPotentialTime() called with invalid lpar: " + lparName);
	}

	/** This method gets the implied zIIP potential time
	 * @param lparName name of lpar of interest
	 */
	public CPV getZiipPotentialTime(String lparName) {
		for (QMMipsByPUTypeSYSG q : list) {
			if (lparName.equals(q.getLparName()))
				return q.getZIIPPotTimeUsed();
		}
		throw new CP2KLogicException("UtilizationQM.getZiipPotentialTime() called with invalid lpar: " + lparName);
	}

	/** Get the CP time used for an lpar.
	 * @param lparName name of lpar of interest
	 * @return CPV of CP time used
	 */
	@Override
	public CPV getCPTimeUsed(String lparName) {
		for (QMMipsByPUTypeSYSG q : list) {
			if (lparName.equals(q.getLparName()))
				return q.getCPTimeUsed();
		}
		throw new CP2KLogicException("UtilizationQM.getCPTimeUsed() called with invalid lpar: " + lparName);
	}

	/** Get the zIIP utilization for the system as the sum over all LPARs.
	 * @return CPV of zIIP utilization
	 */
	@Override
	public CPV getZIIPUtil() {
		// The system value is the sum of each LPAR's value. An LPAR with no zIIP time adds an
		// empty CPV.
		CPV rtn = CPV.newCPV(cec);
		for (int i = 0; i < lparNames.length; i++) {
			rtn = rtn.add(getZIIPUtil(lparNames[i]));
		}
		return rtn;
	}

	/** Get the zIIP utilization for an LPAR.
	 * @param lpar lpar of interest
	 * @return CPV of zIIP utilization, an empty CPV if the lpar has no zIIP time
	 */
	@Override
	public CPV getZIIPUtil(String lpar) {
		CPV rtn = CPV.newCPV(cec);
		// Unlike the lookups above, an unmatched name returns the empty CPV and does not throw.
		for (int i = 0; i < ziipTimeUsedLpar.length; i++) {
			if (lpar.equals(lparNames[i])) {
				if (ziipTimeUsedLpar[i] != null) {
					// Utilization is time divided by (zIIPs used × duration). For example, 900
					// over 2 × 900 gives 0.5.
					rtn = ziipTimeUsedLpar[i].divZ(zIIPsUsed.mult(dur));
				}
				break;
			}
		}
		return rtn;
	}
}
