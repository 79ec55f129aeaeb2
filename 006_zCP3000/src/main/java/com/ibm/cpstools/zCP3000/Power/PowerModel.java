/*
 * Builds, for one interval of a CEC's measured data, the processor configuration and partition
 * list that the inherited calculation consumes. A calculation first derives the machine model and
 * engine counts from PowerModelData, then turns each active partition into an LSPRLPARDetail with
 * caps, SMT benefits, weights and modes, and finally hands over to internalRecalculate. The
 * interval field selects the sample read from every series, so it must be a valid index for each
 * of them. getStatus reads the resulting flags and partition error codes, so it is meaningful only
 * after a calculation.
 */
package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRLPARDetail;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRProcessorConfig;

import java.util.ArrayList;

public class PowerModel extends PowerModelCEC implements Cloneable {
	CConst cc;
	HEAD head;
	String family = null;
	PowerModelData pmd;
	int interval;
	boolean expandedPowerModel;
	PowerModelCEC usedPMC;
	
	public PowerModelCEC getUsedPMC() {
		// Falls back to this model itself when no other PowerModelCEC has been assigned, so the
		// result is never null.
		if (usedPMC == null) return this;
		else return usedPMC;
	}
	
	public PowerModel(CConst cc, CECG cec, int interval) {
		// Takes the CEC identifier from the group's CECID text and builds fresh PowerModelData
		// from the same group.
		this(cc, cec.getText("CECID"), new PowerModelData(cc, cec), interval);
	}
	
	public PowerModel(CConst cc, String cecID, PowerModelData pmd, int interval) {
		this.cc = cc;
		this.cECName = cecID;
		this.pmd = pmd;
		this.interval = interval;
	}
	
	public void calculate()
	{
		internalCalculate(true);
	}
	
	/**
	 * The lock flag is passed through unchanged to internalRecalculate; calculate always passes
	 * true.
	 */
	public void internalCalculate(boolean lock)
	{
		lsprProc = generateLSPRProc();
		// A new list is built on each call, so repeated calculations do not accumulate partitions.
		lpars = new ArrayList<>(75);
		for (int i = 0; i < pmd.lpars.length; i++) {
			// Skips the PHYSICAL entry and any partition whose control program reads *INACTIVE* at
			// this interval.
			if (!"PHYSICAL".equals(pmd.lpars[i])
					&&
				!"*INACTIVE*".equals(pmd.scp[i].i(interval))) {
				lpars.add(createLPAR(i));
			}
		}
		 internalRecalculate(lock);
	}

	private LSPRLPARDetail createLPAR(int i) {
		LSPRLPARDetail ld;
		ld = new LSPRLPARDetail();
		// Weights start at 1 so any engine type that setWeightAndMode leaves alone keeps a minimal
		// positive weight.
		ld.zIIPWeight = 1;
		ld.zAAPWeight = 1;
		ld.iflWeight = 1;
		ld.weight = 1;
		ld.name = pmd.lpars[i];
		ld.scp = pmd.scp[i].i(interval);
		ld.workloadName = pmd.wkld[i].i(interval);
		if (pmd.wklda[i] != null) {
			ld.iflWorkloadName = pmd.wklda[i].i(interval);
		}
		ld.includeInStudy = true;
		// A missing series means no capping: a hard cap is true only when the value is exactly 1,
		// and absolute caps default to 0.
		ld.gcpHardCapping = pmd.gcpHCap[i] == null ? false : pmd.gcpHCap[i].i(interval) == 1;
		ld.iflHardCapping = pmd.iflHCap[i] == null ? false : pmd.iflHCap[i].i(interval) == 1;
		ld.icfHardCapping = pmd.icfHCap[i] == null ? false : pmd.icfHCap[i].i(interval) == 1;
		ld.zAAPHardCapping = pmd.zaapHCap[i] == null ? false : pmd.zaapHCap[i].i(interval) == 1;
		ld.zIIPHardCapping = pmd.ziipHCap[i] == null ? false : pmd.ziipHCap[i].i(interval) == 1;
		ld.absGCPCapping = pmd.gcpACap[i] == null ? 0F : (float)pmd.gcpACap[i].i(interval);
		ld.absZAAPCapping = pmd.zaapACap[i] == null ? 0F : (float)pmd.zaapACap[i].i(interval);
		ld.absZIIPCapping = pmd.ziipACap[i] == null ? 0F : (float)pmd.ziipACap[i].i(interval);
		ld.absIflCapping = pmd.iflACap[i] == null ? 0F : (float)pmd.iflACap[i].i(interval);
		ld.absIcfCapping = pmd.icfACap[i] == null ? 0F : (float)pmd.icfACap[i].i(interval);
		// A missing benefit becomes -100, and the -100 sentinel is kept as is; any other value is
		// multiplied by 100, so 0.3 becomes 30.
		ld.zIIPSmtBenefit = pmd.ziipSMTBenefit[i]==null ? -100F
				: (float)((pmd.ziipSMTBenefit[i].i(interval)==-100.0 ? 1. : 100.)*pmd.ziipSMTBenefit[i].i(interval));
		ld.zIIPSMTIsMeasured = pmd.ziipSMTBenefitIsMeasured[i] != null ? pmd.ziipSMTBenefitIsMeasured[i][interval] : false;
		ld.iflSmtBenefit = pmd.iflSMTBenefit[i]==null ? -100F
				: (float)((pmd.iflSMTBenefit[i].i(interval)==-100.0 ? 1. : 100.)*pmd.iflSMTBenefit[i].i(interval));
		ld.iflSMTIsMeasured = pmd.iflSMTBenefitIsMeasured[i] != null ? pmd.iflSMTBenefitIsMeasured[i][interval] : false;
		ld.srBoostType = pmd.boostType[i] == null ? 0 : pmd.boostType[i][interval];
		ld.srBoostClass = pmd.boostClass[i] == null ? 0 : pmd.boostClass[i][interval];
		// The average number of parked engines is subtracted, found as parked time over interval
		// duration; 4 logical CPs with parked time of 1.5 durations give 2.5.
		ld.CPs = (pmd.lgcp[i] != null ? pmd.lgcp[i].i(interval) : 0) - (pmd.gcpParkedT[i] != null ? pmd.gcpParkedT[i].i(interval)/pmd.duration.i(interval) : 0);
		ld.zAAPs = (pmd.lzaap[i] != null ? pmd.lzaap[i].i(interval) : 0) - (pmd.zaapParkedT[i] != null ? pmd.zaapParkedT[i].i(interval)/pmd.duration.i(interval) : 0);
		ld.ICFs = pmd.licf[i] != null ? pmd.licf[i].i(interval) : 0;
		// When the SMT benefit is not the -100 sentinel, parked time is divided by twice the
		// duration; parked time of 2 durations then removes only 1 engine.
		ld.zIIPs = (pmd.lziip[i] != null ? pmd.lziip[i].i(interval) : 0) - (pmd.ziipParkedT[i] != null ? pmd.ziipParkedT[i].i(interval)/((ld.zIIPSmtBenefit==-100 ? 1 : 2)*pmd.duration.i(interval)) : 0);
		ld.IFLs = (pmd.lifl[i] != null ? pmd.lifl[i].i(interval) : 0) - (pmd.iflParkedT[i] != null ? pmd.iflParkedT[i].i(interval)/((ld.iflSmtBenefit==-100 ? 1 : 2)*pmd.duration.i(interval)) : 0);
		// Partitions with general CPs use the GCP weight as their primary weight; all others use
		// the ICF weight.
		setWeightAndMode( ld.CPs > 0 ? pmd.gcpWeight[i] : pmd.icfWeight[i], pmd.iflWeight[i], pmd.zaapWeight[i], pmd.ziipWeight[i], ld );
		// With no CP, ICF or IFL engines, the primary mode and weight are recomputed from all
		// three weights.
		if( ld.CPs == 0 && ld.ICFs == 0 && ld.IFLs == 0 ) setWeightForNoEngines(ld, pmd.gcpWeight[i],pmd.icfWeight[i],pmd.iflWeight[i]);
		// Rounding comes after the weight decisions, so the tests above see unrounded counts; 0.03
		// CPs counts as above zero there but is stored as 0.0.
		ld.CPs = foolWithNo(ld.CPs);
		ld.zAAPs = foolWithNo(ld.zAAPs);
		ld.zIIPs = foolWithNo(ld.zIIPs);
		ld.IFLs = foolWithNo(ld.IFLs);
		ld.ICFs = foolWithNo(ld.ICFs);
		return ld;
	}

	private LSPRProcessorConfig generateLSPRProc() {
		LSPRProcessorConfig lsprProc = new LSPRProcessorConfig();
		// The text "null" is treated like a missing value. With a hardware model, the target is
		// the software model if present, else the hardware model; without one, the software model
		// serves as both target and software model.
		if (pmd.hardField != null && ! "null".equals(pmd.hardField.i(interval))) {
			String softProc = pmd.softField.i(interval);
			if ("null".equals(softProc)) softProc = null;
			lsprProc.hardwareModel = pmd.hardField.i(interval);
			lsprProc.softwareModel = softProc;
			lsprProc.targetProcessor = softProc == null ? pmd.hardField.i(interval) : softProc;
		} else {
			lsprProc.targetProcessor = pmd.softField.i(interval);
			lsprProc.softwareModel = pmd.softField.i(interval);
			lsprProc.hardwareModel = null;
		}
		// Engine counts are truncated to whole numbers.
		lsprProc.generalPurposeCPs = (int) pmd.cpv.i(interval);
		lsprProc.zAAPs = (int) pmd.zaap.i(interval);
		lsprProc.zIIPs = (int) pmd.ziip.i(interval);
		lsprProc.icfs = (int) pmd.icf.i(interval);
		lsprProc.ifls = (int) pmd.ifl.i(interval);
		lsprProc.zaapOnZIIPEnabled = pmd.znz;
		lsprProc.capacityAdjustmentIndicator = (int) pmd.cai.i(interval);
		// setFamily must run before a calculation for the family to reach the configuration.
		lsprProc.familyName = family;
		return lsprProc;
	}
	
	// Rounds to one decimal place.
	private double foolWithNo(double no) {
		// 2.46 becomes 24.6, rounds to 25, and gives 2.5.
		return Math.round(no*10.)/10.;
	}

	private void setWeightForNoEngines(LSPRLPARDetail ld, CPV weight, CPV icfWeight, CPV iflWeight) {
		// Any negative weight gives mode 0 and weight 1. Otherwise the mode is 1 and the weight is
		// the largest of 1 and the GCP, IFL and ICF weights, truncated; for 30, 50 and missing
		// this gives 50.
		if( (weight != null && weight.i(interval) < 0 ) || ( icfWeight != null && icfWeight.i(interval) < 0 ) || ( iflWeight != null && iflWeight.i(interval) < 0 ) ) {
			ld.lpMode = 0;
			ld.weight = 1;
		} else {
			ld.lpMode = 1;
			ld.weight = 1;
			if(weight != null)     if( weight.i(interval)   > ld.weight ) ld.weight = (int)(weight.i(interval)); 
			if(iflWeight != null)  if( iflWeight.i(interval)  > ld.weight )  ld.weight = (int)(iflWeight.i(interval));
			if(icfWeight != null)  if( icfWeight.i(interval)  > ld.weight ) ld.weight = (int)(icfWeight.i(interval));
		}
	}

	private void setWeightAndMode(CPV weight, CPV iflWeight, CPV zaapWeight, CPV ziipWeight, LSPRLPARDetail ld) {
		// A negative primary weight gives mode 0 and weights of 1. A non-negative one gives mode 1
		// and a weight of at least 1.
		if (weight != null) {
			if( weight.i(interval) < 0 ) {
				ld.lpMode = 0;
				ld.weight = 1;
				ld.zIIPWeight = 1;
				ld.zAAPWeight = 1;
			} else {
				ld.lpMode = 1;
				ld.weight = (int) (weight.i(interval) < 1 ? 1 : weight.i(interval));
				ld.zAAPWeight = (int) ((zaapWeight != null && !(zaapWeight.i(interval) < 1)) ? zaapWeight.i(interval) : 1);
				ld.zIIPWeight = (int) ((ziipWeight != null && !(ziipWeight.i(interval) < 1)) ? ziipWeight.i(interval) : 1);
			}
		}
		// zAAP and zIIP get their own mode when their weight is nonzero, a negative value meaning
		// mode 0. A zero or missing weight makes them inherit the primary mode and weight.
		if( zaapWeight != null && zaapWeight.i(interval) < 0 ) {
			ld.zAAPLPMode = 0;
			ld.zAAPWeight = 1;
		} else if( zaapWeight != null && zaapWeight.i(interval) != 0 ) {
			ld.zAAPLPMode = 1;
			ld.zAAPWeight = (int) (zaapWeight.i(interval)<1 ? 1 : zaapWeight.i(interval));
		} else {
				ld.zAAPLPMode = ld.lpMode;
			ld.zAAPWeight = ld.weight;
		}
		if( ziipWeight != null && ziipWeight.i(interval) < 0 ) {
			ld.zIIPLPMode = 0;
			ld.zIIPWeight = 1;
		} else if( ziipWeight != null && ziipWeight.i(interval) != 0 ) {
			ld.zIIPLPMode = 1;
			ld.zIIPWeight = (int) (ziipWeight.i(interval)<1 ? 1 : ziipWeight.i(interval));
		} else {
			ld.zIIPLPMode = ld.lpMode;
			ld.zIIPWeight = ld.weight;
		}
		// For partitions with IFLs but no CPs, the IFL weight replaces the primary mode and
		// weight. Otherwise a positive IFL weight is stored separately.
		if(ld.CPs == 0 && ld.IFLs > 0 ) {
			if( iflWeight != null && iflWeight.i(interval) < 0 ) {
				ld.lpMode = 0;
				ld.weight = 1;
			} else if (iflWeight != null) {
				ld.lpMode = 1;
				ld.weight = (int) (iflWeight.i(interval)<1?1:iflWeight.i(interval));
			}
		} else {
			if (iflWeight != null && !(iflWeight.i(interval) < 0) && iflWeight.i(interval) != 0) {
				ld.iflWeight = (int) iflWeight.i(interval);
			}
		}
	}

	// 0 = ok, 1 = warning, 2 = error, 3 = expanded power model
	public int getStatus() {
		// Not being calculable outranks everything, and the expanded power model outranks any
		// partition error code.
		if (!calculable) return 2;
		if (expandedPowerModel) return 3;
		boolean warn = false;
		for (LSPRLPARDetail ld : lpars) {
			if (ld.errorCode != null) {
				for (int i = 0; i < ld.errorCode.length; i++) {
					int ec = ld.errorCode[i];
					// Any negative code returns error at once, codes above 30 only raise a
					// warning, and codes from 0 to 30 count as ok.
					if (ec < 0) return 2;
					if (ec > 30) warn = true;
				}
			}
		}
		return warn ? 1 : 0;
	}

	public void setFamily(String family) {
		this.family = family;
	}

}
