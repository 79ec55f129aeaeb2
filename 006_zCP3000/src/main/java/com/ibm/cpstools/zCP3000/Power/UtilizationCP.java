/*
 * Builds per-LPAR processor time and zIIP utilization for the CP mode from per-LPAR MIPS split by
 * processor type. Each constructor first gets the LPAR list from a MIPSAndPUs; the ALTCPU
 * constructor uses the alternate one. getCPTimes then allocates the inherited per-LPAR arrays,
 * calls gatherFields to load each LPAR's weights, caps, processor counts and SMT vectors, and
 * derives the time used per processor type. The count of LPARs kept goes to resizeArrays. The
 * getZIIPUtil methods later divide the stored zIIP times by the total zIIP time available.
 */
package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPMath;
import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRLPARDetail;

import java.util.ArrayList;
import java.util.List;

public class UtilizationCP extends Utilization {
	
	/**
	 * Per-LPAR MIPS by processor type; its order decides which array slot getCPTimes fills for
	 * each LPAR.
	 */
	protected List<CPMipsByPUTypeSYSG> cpmList;
	/**
	 * Per-LPAR zIIP SMT factor taken from the base power model, set only by the ALTCPU
	 * constructor; while it is null, getCPTimes uses the LPAR's own zIIP SMT vector plus one
	 * instead.
	 */
	double[] baseSMT;
	
	/**
	 * cpmList must be set before getCPTimes runs, because getCPTimes sizes every per-LPAR array
	 * from it.
	 */
	UtilizationCP(HEAD head, CECG cec, MIPSAndPUs mp) {
		super(head, cec, mp);
		cpMode = true;
		periods = head.getInt("WNPER");
		cpmList = getMipsByPuType(mp);
		int size = getCPTimes(mp);
		resizeArrays(size);	
	}
	
	UtilizationCP(HEAD head, ALTCPU cec, MIPSAndPUs mp, MIPSAndPUs mpa) { 
		super(head, cec, mp, mpa);
		cpMode = true;
		periods = head.getInt("WNPER");
		// The LPAR list comes from the alternate model, while the SMT factors below come from the
		// base model mp, looked up by the same LPAR names.
		cpmList = getMipsByPuType(mpa);
		PowerModel basePm = mp.getPm();
		
		baseSMT = new double[cpmList.size()];
		
		for (int i = 0; i < cpmList.size(); i++) {
			CPMipsByPUTypeSYSG cpm = cpmList.get(i);
			baseSMT[i] = getBaseSMT(basePm,cpm.getLparName());
		}
		
		int size = getCPTimes(mpa);
		resizeArrays(size);
	}
	
	 /**
	  * Turns a percent benefit into a multiplier: a benefit of 25 gives 1.25, and a negative
	  * benefit gives 1.0.
	  */
	 private double getBaseSMT(PowerModel pm,String lpname) {
		LSPRLPARDetail ld= pm.getLPAR(lpname);
		if (ld.zIIPSmtBenefit < 0F)
             return 1.0;
        return 1.0 + ld.zIIPSmtBenefit / 100.0;
	}
	
	
	protected ArrayList<CPMipsByPUTypeSYSG> getMipsByPuType(MIPSAndPUs mp) {
		// Get CP MIPS by LPAR and PU type
		CEC cec = this.cec instanceof CEC ? (CEC)this.cec : (CEC)this.cec.getParent();
		CPMipsByPUType cpm = new CPMipsByPUType(cec,mp,this.cec.getBool("ZNZ"));
		return cpm.getList();
	}
	
	/**
	 * Returns how many LPARs were kept; slots at or past that count stay unfilled because a
	 * skipped LPAR does not advance index.
	 */
	private int getCPTimes(MIPSAndPUs mp) {
		// Allocate arrays based on the number of LPARs specified in the model
		int lparCount = cpmList.size();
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
		cPLpars = new Base[lparCount];
		cpsL = new CPV[lparCount];
		icfsL = new CPV[lparCount];
		iflsL = new CPV[lparCount];
		zaapsL = new CPV[lparCount];
		ziipsL = new CPV[lparCount];
		cpMips = new double[lparCount][];
		zaapMips = new double[lparCount][];
		ziipMips = new double[lparCount][];
		icfMips = new double[lparCount][];
		iflMips = new double[lparCount][];
		ziipSMTLpar = new CPV[lparCount];
		iszIIPSMT = new int[lparCount];
		iflSMTLpar = new CPV[lparCount]; 
		isIflSMT = new int[lparCount];

		// Get the times
		int index = 0;
		int pos = 0;
		for (CPMipsByPUTypeSYSG cpm: cpmList) {
			SYSG sys = cpm.getSysg();
			// index counts kept LPARs and pos counts all of them, so this copy shifts SMT factors
			// down over rejected LPARs: if the second of three is skipped, the third's factor
			// lands in slot 1.
			if (baseSMT != null)
				baseSMT[index] = baseSMT[pos];
			pos++;
			// A generated system whose weight vector has maximum -1 keeps the unscaled time
			// instead of being scaled by its MIPS share.
			boolean isGenSys = sys.hasField("ORIGIN") && "GEN".equals(sys.getText("ORIGIN"));
			
			if (!gatherFields(index,cpm.getSysg(),mp))
				continue;
			
			String lpar = cpm.getLparName();
			
			// Process CP 
			double[] m = cpm.getCPMips();
			if (m != null && CPMath.max(m) > 0) {
				cpMips[index] = m;
				
				// With ZNZ, zAAP MIPS are folded into zIIP MIPS and zaapMips stays null, so no
				// separate zAAP time is built.
				if  (mp.cec.getBool("ZNZ")) {
					ziipMips[index] = CPMath.addArray( cpm.getZAAPMips(),  cpm.getZIIPMips());
				}
				else { 
					zaapMips[index] = cpm.getZAAPMips();
					ziipMips[index] = cpm.getZIIPMips();
				}
				
				// Element 2 of the LPAR's ITRR array gates the CP time; zero leaves the zero
				// vector created on the next line.
				double cpItrrs = mp.getPm().getITRR(lpar)[2];
				cpTimeUsedLpar[index] = CPV.newCPV(cec,0.0);
				if( cpItrrs != 0) {
					// Time is duration times CPs used, scaled by the LPAR's share of CEC CP MIPS
					// in period 0; for example, 300 of 1200 MIPS gives 0.25.
					cpTimeUsedLpar[index] = dur.mult(mp.getCPsUsed(0));
					
					if (!isGenSys || sys.getVector("LPWT").max() != -1)
						cpTimeUsedLpar[index] = cpTimeUsedLpar[index].mult(CPV.newCPV(cec,cpMips[index][0]/mp.getCpMips(0)));
					}
				// zAAP and zIIP times are computed only inside the CP block, so an LPAR without
				// positive CP MIPS gets neither.
				if (zaapMips[index] != null) {
					zaapTimeUsedLpar[index] = CPV.newCPV(cec);
					if( mp.getZaapMips(0) != 0) {
						zaapTimeUsedLpar[index] = dur.mult(mp.getZAAPsUsed(0));
						if (!isGenSys || sys.getVector("LPWZ").max() != -1)
							zaapTimeUsedLpar[index] = zaapTimeUsedLpar[index].mult(CPV.newCPV(cec,zaapMips[index][0]/mp.getZaapMips(0)));
						}
 
				}
				if (ziipMips[index] != null) {
					ziipTimeUsedLpar[index] = CPV.newCPV(cec);
					double cpcZiipMips = mp.getZiipMips(0);
					
					if( cpcZiipMips != 0) {
						// zIIP MIPS are deflated by the SMT factor before the share is taken: 200
						// MIPS with factor 1.25 against 1000 CEC zIIP MIPS gives 200 / 1250 =
						// 0.16.
						double baseSMTValue = baseSMT != null ? baseSMT[index] : ziipSMTLpar[index].i(0) + 1.0;
						double lparUtil = ziipMips[index][0] / (baseSMTValue * cpcZiipMips);
					
						ziipTimeUsedLpar[index] = dur.mult(mp.getZIIPsUsed(0));
						if (!isGenSys || sys.getVector("LPWP").max() != -1)	
							ziipTimeUsedLpar[index] = ziipTimeUsedLpar[index].mult(CPV.newCPV(cec,lparUtil));
					}
				}
			}
	
			// Process IFL 
			m = cpm.getIFLMips();
			// IFL and ICF do not depend on the CP block and follow the same scheme: duration times
			// processors used times MIPS share.
			if (m != null && CPMath.max(m) > 0) {
				iflMips[index] = m;
				iflTimeUsedLpar[index] = CPV.newCPV(cec);
				if( mp.getIflMips(0) != 0) {
					iflTimeUsedLpar[index] = dur.mult(mp.getIFLsUsed(0));
					if (!isGenSys || sys.getVector("LPWL").max() != -1)
						iflTimeUsedLpar[index] = iflTimeUsedLpar[index].mult(CPV.newCPV(cec,iflMips[index][0]/mp.getIflMips(0)));
					}
			}
			
			// Process ICF 
			m = cpm.getICFMips();
			if (m != null && CPMath.max(m) > 0) {
				icfMips[index] = m;
				icfTimeUsedLpar[index] = CPV.newCPV(cec);
				if( mp.getIcfMips(0) != 0) {
					icfTimeUsedLpar[index] = dur.mult(mp.getICFsUsed(0));
					if (!isGenSys || sys.getVector("LPWI").max() != -1)
						icfTimeUsedLpar[index] = icfTimeUsedLpar[index].mult(CPV.newCPV(cec,icfMips[index][0]/mp.getIcfMips(0)));
					}
			}
		
			index++;
		}
		
		this.lparsFromModel = this.lparNames;
		
		return index;
	}
	
	/**
	 * Fills slot index for one LPAR and returns false only when an ALTCPU does not list the LPAR,
	 * which makes the caller skip it.
	 */
	private boolean gatherFields(int index, Base base, MIPSAndPUs mp) {
		//  Get the data for this lpar
		cPLpars[index] = base;
		if (cec instanceof ALTCPU) {
			String lpName = base.getText("LPAR");
			String[] lpars = cec.getStringArray("LPAR");
			int idx;
			// Finds the LPAR's position in the ALTCPU list; the field suffix counts from 1, so the
			// third LPAR reads LPWT3, LPCAP3 and so on.
			for (idx=0; idx<lpars.length && !lpars[idx].equals(lpName); idx++)
				;
			if (idx == lpars.length)
				return false;
			lparNames[index] = lpName;
			String idxS = Integer.toString(idx+1);
			weightsLpar[index] = cec.getVector("LPWT" + idxS);
			zAAPWeightsLpar[index] = cec.getVector("LPWZ" + idxS);
			zIIPWeightsLpar[index] = cec.getVector("LPWP" + idxS);
			iflWeightsLpar[index] = cec.getVector("LPWL" + idxS);
			icfWeightsLpar[index] = cec.getVector("LPWI" + idxS);
			capsLpar[index] = cec.getVector("LPCAP" + idxS);
			zaapCapsLpar[index] = cec.getVector("LPCAPZ" + idxS);
			ziipCapsLpar[index] = cec.getVector("LPCAPP" + idxS);
			iflCapsLpar[index] = cec.getVector("LPCAPL" + idxS);
			icfCapsLpar[index] = cec.getVector("LPCAPI" + idxS);
			
			CEC c = cec instanceof ALTCPU ? (CEC)cec.getParent() : (CEC)cec;
			
			if (base instanceof SYS) {
				// Prefers the LPRSMTL field and uses SMTEFFL when it is absent.
				iflSMTLpar[index]   = cec.getVector(cec.hasField("LPRSMTL" + idxS) ? "LPRSMTL" + idxS : "SMTEFFL" + idxS);
				// A vector that is entirely -11111 falls back to the record's SMTEFFL.
				if (iflSMTLpar[index].max()==iflSMTLpar[index].min() && iflSMTLpar[index].max() == -11111) {
					iflSMTLpar[index] = base.getVector("SMTEFFL");
				}
				// The flag is 1 when any period has a positive SMT value, -1 when the LPAR's
				// system record in the parent CEC has ORIGIN GEN, and 0 otherwise.
				isIflSMT[index] =  iflSMTLpar[index].max() > 0 ? 1 : 
					( "GEN".equals(c.getSYSLPAR(lparNames[index]).getText("ORIGIN")) ? -1 : 0 );
				ziipSMTLpar[index]   = cec.getVector(cec.hasField("LPRSMTP" + idxS) ? "LPRSMTP" + idxS : "SMTEFFP" + idxS);
				if (ziipSMTLpar[index].max()==ziipSMTLpar[index].min() && ziipSMTLpar[index].max() == -11111) {
					ziipSMTLpar[index] = base.getVector("SMTEFFP");
				}
				// Unlike the IFL flag, a zIIP vector whose maximum is still -11111 after the
				// fallback also yields 1.
				iszIIPSMT[index] =  ziipSMTLpar[index].max() > 0 ? 1 : 
					( "GEN".equals(c.getSYSLPAR(lparNames[index]).getText("ORIGIN")) ? -1 : 
					( ziipSMTLpar[index].max()==-11111 ? 1 : 0 ));
			}
			else {
				iflSMTLpar[index] = CPV.newCPV(cec);
				ziipSMTLpar[index] = CPV.newCPV(cec);
				isIflSMT[index] = 0;
				iszIIPSMT[index] = 0;
				baseSMT[index] = 1.0; // No SMT effect
			}
				
			cpsL[index] = cec.getVector("LPPRC" + idxS);
			icfsL[index] = cec.getVector("LPPRI" + idxS);
			iflsL[index] = cec.getVector("LPPRL" + idxS);
			zaapsL[index] = cec.getVector("LPPRZ" + idxS);
			ziipsL[index] = cec.getVector("LPPRP" + idxS);
			return true;
		}
		
		// Non-ALTCPU model: read the fields from the LPAR record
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
			
		CEC c = cec instanceof ALTCPU ? (CEC)cec.getParent() : (CEC)cec;
		
		// Same flag rules as the ALTCPU branch, but without the -11111 fallback and without the
		// zIIP -11111 case.
		if (base instanceof SYS) {
			iflSMTLpar[index]   = base.getVector(base.hasField("LPRSMTL") ? "LPRSMTL" : "SMTEFFL");
			isIflSMT[index] = iflSMTLpar[index].max() > 0 ? 1 : 
				( "GEN".equals(c.getSYSLPAR(lparNames[index]).getText("ORIGIN")) ? -1 : 0 );
			
			ziipSMTLpar[index]   = base.getVector(base.hasField("LPRSMTP") ? "LPRSMTP" : "SMTEFFP");
			iszIIPSMT[index] =  ziipSMTLpar[index].max() > 0 ? 1 : 
				( "GEN".equals(c.getSYSLPAR(lparNames[index]).getText("ORIGIN")) ? -1 : 0 ); 
		}
		else {
			iflSMTLpar[index] = CPV.newCPV(cec);
			ziipSMTLpar[index] = CPV.newCPV(cec);
			isIflSMT[index] = 0;
			iszIIPSMT[index] = 0;
		}
		
		cpsL[index] = base.getVector("LPPRC");
		icfsL[index] = base.getVector("LPPRI");
		iflsL[index] = base.getVector("LPPRL");
		zaapsL[index] = base.getVector("LPPRZ");
		ziipsL[index] = base.getVector("LPPRP");
		return true;
	}
	
	/**
	 * Linear search by LPAR name; an unknown name throws CP2KLogicException instead of returning
	 * null.
	 */
	public CPMipsByPUTypeSYSG getCPMipsByPUType(String lparName) {
		for (CPMipsByPUTypeSYSG cpm: cpmList)
			if (cpm.getLparName().equals(lparName))
				return cpm;
		
		throw new CP2KLogicException("UtilizationCP.getCPMipsByPYType called with unknown lpar name : " + lparName);
	}
	
	public List<CPMipsByPUTypeSYSG> getCPMipsByPUType() {
		return cpmList;
	}
	
	@Override
	public CPV getZIIPUtil() {
		// The total is the sum of each named LPAR's utilization.
		CPV rtn = CPV.newCPV(cec);
		for (int i = 0; i < lparNames.length; i++)
			rtn = rtn.add(getZIIPUtil(lparNames[i]));
		return rtn;
	}
	
	@Override
	public CPV getZIIPUtil(String lpar) {
		// Only the first slot with a matching name counts; a match without zIIP time, or no match
		// at all, yields a new CPV for cec.
		for (int i = 0; i < ziipTimeUsedLpar.length; i++) {
			if (!lpar.equals(lparNames[i]))
				continue;
			if (ziipTimeUsedLpar[i] != null) {	
				return ziipTimeUsedLpar[i].divZ( zIIPsUsed.mult(dur)); 
			} else {
				break;
			}
		}
		return CPV.newCPV(cec);
	}
	
	public CPV getZIIPUtil(String lpar, double baseSMT) {
		for (int i = 0; i < ziipTimeUsedLpar.length; i++) {
			if (!lpar.equals(lparNames[i]))
				continue;
			// Divides further by one plus the LPAR's zIIP SMT vector, or by 1.0 when that vector
			// is null; an SMT value of 0.3 makes the divisor 1.3 times the available zIIP time.
			CPV smt = ziipSMTLpar[i] == null ? CPV.newCPV(cec,1.0) : ziipSMTLpar[i].add(1.0);
			if (ziipTimeUsedLpar[i] != null) {
				return ziipTimeUsedLpar[i].divZ( zIIPsUsed.mult(dur).mult(smt));
			} else {
				break;
			}		
		}
		return CPV.newCPV(cec);
	}

}
