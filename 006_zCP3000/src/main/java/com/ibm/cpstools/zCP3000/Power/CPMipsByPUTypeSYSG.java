package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPMath;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.data.WORKG;
import com.ibm.cpstools.zCP3000.utils.CPUtil;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRLPARDetail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class Generates CP Mips needed for the CPMipsByPUType (List) methods.
 *
 */
public class CPMipsByPUTypeSYSG {
	static final String copyright(){ return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";}

	private double lparZAAPMaxMips, lparZIIPMaxMips, lparBaseMips;
	private double[] zaapMipsUsed;
	private double[] ziipMipsUsed;

	private List<MyWork> list = new ArrayList<MyWork>(50);
	private int number = 0;
	private SYSG sysg; 
	private String lparName;
	private PowerModel pm;
	private double weight;
	private double zaapWeight;
	private double ziipWeight;
	private double ziipSMT =1.0;
	private double iflSMT = 1.0;

	CPMipsByPUTypeSYSG(SYSG sys,PowerModel pm, boolean zAAPonzIIP ) {this(sys,pm,sys.getSubSegmentList(sys.getWorkClass()), zAAPonzIIP);}
	/**
	 * Instantiate a CPMipsByPUTypeSYSG for this SYSG
	 * @param sys the SYSG
	 * @param pm the power model supplying the LPAR details.
	 * @param works the workloads of this SYSG.
	 * @param zAAPonzIIP if true add zAAP MIPS to the zIIP MIPS.
	 */
	public CPMipsByPUTypeSYSG(SYSG sys,PowerModel pm, List<? extends WORKG> works, boolean zAAPonzIIP ){
		this.sysg = sys;
		this.lparName = sys.getLPARName();
		this.pm = pm;
		// The SMT effect is stored as a fraction and turned into a capacity factor here: 0.25
		// becomes 1.25. It stays 1.0 when the field is absent.
		if ((sys).hasField("SMTEFFP")) { ziipSMT = (sys).getDoubleArray("SMTEFFP")[0]+1.0;}
		if ((sys).hasField("SMTEFFL")) { iflSMT = (sys).getDoubleArray("SMTEFFL")[0]+1.0;}
		this.weight = sys.getDouble("LPWT");
		// A specialty weight falls back to the general LPWT weight when its own field is missing.
		this.zaapWeight = sys.getDouble((sys).hasField("LPWZ") ? "LPWZ" : "LPWT");
		this.ziipWeight = sys.getDouble((sys).hasField("LPWP") ? "LPWP" : "LPWT");
		// Every interval array is 1 + WNPER long. With WNPER 24 the total getters build 25-element
		// arrays.
		number = 1 + HEAD.getHead(sys).getInt("WNPER");
		LSPRLPARDetail  ld   = pm.getLPAR(lparName);
		// Without LPAR detail the base and specialty MIPS stay 0.0, which makes most utilization
		// getters return all-zero arrays.
		if (ld != null){
			lparBaseMips = ld.itrrs[2];
			if (ld.zAAPITRRs != null) { lparZAAPMaxMips = ld.zAAPITRRs[1]; }
			if (ld.zIIPITRRs != null) { lparZIIPMaxMips = ld.zIIPITRRs[1]; }
		}//if (ld != null)
		for (WORKG w: works) {
			MyWork mw = new MyWork(w.getText("WDESC"),number);
			if (w.hasField("WCPUPC")) { mw.wcpupc = w.getDoubleArray("WCPUPC"); }
			if (w.hasField("WCPUPL")) { mw.wcpupl = w.getDoubleArray("WCPUPL"); }
			if (w.hasField("WCPUPI")) { mw.wcpupi = w.getDoubleArray("WCPUPI"); }
			if (w.hasField("WCPUPA")) { mw.wcpupa = w.getDoubleArray("WCPUPA"); }
			if (w.hasField("WCPUPQ")) { mw.wcpupq = w.getDoubleArray("WCPUPQ"); }
			if (w.hasField("WCPUPZ")) { mw.wcpupz = w.getDoubleArray("WCPUPZ"); }
			if (w.hasField("WCPUPP")) { mw.wcpupp = w.getDoubleArray("WCPUPP"); }
			// This runs after WCPUPA and WCPUPQ are read, so the zAAP figures are combined with
			// the zIIP ones. The zAAP arrays stay set, so the zAAP getters still return them.
			if (zAAPonzIIP) {
				if (w.hasField("WCPUPZ")) CPMath.addArray(mw.wcpupa, w.getDoubleArray("WCPUPZ"));
				if (w.hasField("WCPUPP")) CPMath.addArray(mw.wcpupq, w.getDoubleArray("WCPUPP"));
			} //end if (zAAPonzIIP)...
			list.add(mw);
		} //for (WORKG w: works)
		// Shifting time between PU types needs every workload already loaded, so it runs last.
		if (number != 0) { setBase(ld);}
	}//constructor

		/**
		 * Removes PUType CPU time (PUTYPE='CP ', 'IFL' or 'ICF') which was allocated to a unavailable PUType.
		 * Allocate (add) this CPU time to the corresponding PUType which is available.
		 * @param ld the LPAR detail telling which PUTypes are available; nothing is moved if null.
		 */
		private void setBase(LSPRLPARDetail ld){
			// Time recorded on a PU type the LPAR lacks (CP, ICF or IFL count of 0) is gathered,
			// added to the first PU type the LPAR does have (CP, then IFL, then ICF) and cleared
			// from the types it lacks. With none of the three, the time stays where it was.
			for(MyWork mw: list){
				// CPU time of PUTypes this LPAR does not have
				double[] unaccounted = null;
				// The first match starts from a copy, so later additions do not change the
				// workload's own array.
				if (ld != null && ld.CPs == 0 && CPMath.max(mw.wcpupc) > 0.0){unaccounted = CPUtil.myCopy(mw.wcpupc);}//if (ld != null && ld.CPs == 0...
				if (ld != null && ld.ICFs == 0 && CPMath.max(mw.wcpupi) > 0.0){unaccounted = (unaccounted== null) ? CPUtil.myCopy(mw.wcpupi): CPUtil.add(unaccounted,mw.wcpupi);}//if (ld != null && ld.ICFs == 0...
				if (ld != null && ld.IFLs == 0 && CPMath.max(mw.wcpupl) > 0.0){unaccounted = (unaccounted== null) ? CPUtil.myCopy(mw.wcpupl): CPUtil.add(unaccounted,mw.wcpupl);}//if (ld != null && ld.IFLs == 0...
				if (ld != null && ld.CPs  != 0) {mw.wcpupc = CPUtil.add(unaccounted, mw.wcpupc);}//if (ld != null && ld.CPs != 0)...
 				else if (ld != null && ld.IFLs != 0) {mw.wcpupl = CPUtil.add(unaccounted, mw.wcpupl);}//if (ld != null && ld.IFLs != 0)...
				else if (ld != null && ld.ICFs != 0) {mw.wcpupi = CPUtil.add(unaccounted, mw.wcpupi);}//if (ld != null && ld.ICFs != 0)...
				else continue;
				if (ld.CPs == 0) {mw.wcpupc = new double[number];}
				if (ld.ICFs == 0) {mw.wcpupi = new double[number];}
				if (ld.IFLs == 0) {mw.wcpupl = new double[number];}
			} //for(MyWork mw: list)
		}//private void setBase(LSPRLPARDetail ld)
		/**
		 * Renames one workload to another.
		 * @param newWorkDesc the new name for the oldWorkDesc workload.
		 * @param oldWorkDesc the original name of the workload to change.
		 */
		public void renameWorkload(String newWorkDesc, String oldWorkDesc) {
			for (MyWork mw: list) {
				// Only the first workload with the old name is renamed. An unknown name throws
				// instead of being ignored.
				if (mw.name.equals(oldWorkDesc)) { mw.name = newWorkDesc; return; } 
			}//for (MyWork mw: list)...
			throw new CP2KLogicException("CPMipsByPUType.renameWorkload for unknown workload: <"+oldWorkDesc +"> to <"+ newWorkDesc +">.");
		} //	public void renameWorkload()
		
		/**
		 * Get un-normalized CP MIPS for a specific workload.
		 * @param workDesc name of the workload to get CPL for.
		 * @return CP MIPS by interval.  NOTE: THIS METHOD NOT NORMALIZE TO ITRRs.
		 */
		public double[] getCPMips(String workDesc) {
			// The stored array is returned, not a copy, so a caller's edits change this object's
			// data.
			for (MyWork mw : list) {
				if (mw.name.equals(workDesc)) {
					return mw.wcpupc;
				}//if (mw.name.equals(workDesc))
			} //for (MyWork mw : list)
			throw new CP2KLogicException("CPMipsByPUType.getCPMips call with unknown workload = <"+ workDesc + ">");
		}//public double[] getCPMips(String workDesc)
		/**
		 * Get CP LPAR utilization (%) for a specific workload.
		 * @param workDesc name of the workload to get CPL for.
		 * @return CP Utilization by interval.  Returns null if this workload has no CP MIPS.
		 */
		public double[] getCPLUtilization(String workDesc) { 

			// This check comes before the name lookup, so a zero base returns zeros of interval
			// length even for an unknown workload.
			if (lparBaseMips == 0.0) return new double[number];
			for (MyWork mw : list) {
				if (mw.name.equals(workDesc)) {
					if (mw.wcpupc == null) return null;
					double[] rtn = CPUtil.myCopy(mw.wcpupc);
					// Multiplying by 0.01 gives a percentage: 250 MIPS on a 1000 MIPS base gives
					// 25.
					for (int i = 0; i < rtn.length; i++) { rtn[i] /= lparBaseMips * 0.01; }
					return rtn;
				}//if (mw.name.equals(workDesc))
			} //for (MyWork mw : list)
			throw new CP2KLogicException("CPMipsByPUType.getCPLUtilization call with unknown workload = <"+ workDesc + ">");
		}//public double[] getCPLUtilization(String workDesc)
		/**
		 * Get un-normalized CP MIPS for all workloads in this LPAR.
		 * @return CP MIPS by interval.  NOTE: THIS METHOD NOT NORMALIZE TO ITRRs.
		 */
		public double[] getCPMips() {
			// Sums run over all workloads, and workloads without this PU type are skipped.
			double[] rtn = new double[number];
			for (MyWork mw : list) {
				if (mw.wcpupc != null) rtn = CPUtil.add(rtn,mw.wcpupc);
			} //for (MyWork mw : list)
			for (int i=0; i < rtn.length; i++){
				// Returns null when every interval sums to zero, so callers can tell no usage from
				// an empty LPAR.
				if (rtn[i] != 0.0){ return rtn;}
			}//for (int i=0; i < rtn.length; i++)
			return null;
		}//public double[] getCPMips()

		/**
		 * Get un-normalized ICF MIPS for a specific workload.  NOTE: THIS METHOD NOT NORMALIZE TO ITRRs.
		 * @param workDesc the workload to get ICF MIPS for.
		 * @return ICF MIPS by interval.
		 */
		public double[] getICFMips(String workDesc){
			for (MyWork mw : list) {
				if (mw.name.equals(workDesc)) {
					return mw.wcpupi;
				}//if (mw.name.equals(workDesc))
			} //for (MyWork mw : list)
			throw new CP2KLogicException("CPMipsByPUType.getICFMips call with unknown workload = <"+ workDesc + ">");
		}//public double[] getICFMips(String workDesc)
		/**
		 * ICF utilization is a percentage of the LPAR base MIPS. It returns null if the workload
		 * has no ICF data.
		 */
		public double[] getICFLUtilization(String workDesc) {
			if (lparBaseMips == 0.0) return new double[number];
			for (MyWork mw : list) {
				if (mw.name.equals(workDesc)) {
					if (mw.wcpupi == null) return null;
					double[] rtn = CPUtil.myCopy(mw.wcpupi);
					for (int i = 0; i < rtn.length; i++) { rtn[i] /= lparBaseMips * 0.01; }
					return rtn;
				}//if (mw.name.equals(workDesc))
			} //for (MyWork mw : list)
			throw new CP2KLogicException("CPMipsByPUType.getICFLUtilization call with unknown workload = <"+ workDesc + ">");
		}//public double[] getICFLUtilization(String workDesc)
		public double[] getICFMips() {
			double[] rtn = new double[number];
			for (MyWork mw : list) {
				if (mw.wcpupi != null) rtn = CPUtil.add(rtn,mw.wcpupi);
			} //for (MyWork mw : list)
			for (int i=0; i < rtn.length; i++){
				if (rtn[i] != 0.0){ return rtn;}
			}//for (int i=0; i < rtn.length; i++)
			return null;
		}//public double[] getICFMips()
		/**
		 * Get un-normalized IFL MIPS for a specific workload.  NOTE: THIS METHOD NOT NORMALIZE TO ITRRs.
		 * @param workDesc the workload to get IFL MIPS for.
		 * @return IFL MIPS by interval.
		 */
		public double[] getIFLMips(String workDesc){
			for (MyWork mw : list) {
				if (mw.name.equals(workDesc)) {
					return mw.wcpupl;
				}//if (mw.name.equals(workDesc))
			} //for (MyWork mw : list)
			throw new CP2KLogicException("CPMipsByPUType.getIFLMips call with unknown workload = <"+ workDesc + ">");
		}//public double[] getIFLMips(String workDesc)
		public double[] getIFLLUtilization(String workDesc) {
			if (lparBaseMips == 0.0) return new double[number];
			for (MyWork mw : list) {
				if (mw.name.equals(workDesc)) {
					// Unlike the other utilization getters, this one also returns null when every
					// interval is zero.
					if (((mw.wcpupl == null) | (CPMath.max(mw.wcpupl) == 0.0))) return null;
					double[] rtn = CPUtil.myCopy(mw.wcpupl);
					// Capacity is scaled by the SMT factor: 300 MIPS on a 1000 MIPS base with
					// factor 1.2 gives 300 / 12 = 25.
					for (int i = 0; i < rtn.length; i++) { rtn[i] /= lparBaseMips * iflSMT * 0.01; }// add SMT
					return rtn;
				}//if (mw.name.equals(workDesc))
			} //for (MyWork mw : list)
			throw new CP2KLogicException("CPMipsByPUType.getIFLLUtilization call with unknown workload = <"+ workDesc + ">");
		}//public double[] getIFLLUtilization(String workDesc)
		public double[] getIFLMips() {
			double[] rtn = new double[number];
			for (MyWork mw : list) {
				if (mw.wcpupl != null) rtn = CPUtil.add(rtn,mw.wcpupl);
			} //for (MyWork mw : list)
			for (int i=0; i < rtn.length; i++){
				if (rtn[i] != 0.0){ return rtn;}
			}//for (int i=0; i < rtn.length; i++)
			return null;
		}//public double[] getIFLMips()
		/**
		 * Get un-normalized zAAP MIPS for a specific workload.  NOTE: THIS METHOD NOT NORMALIZE TO ITRRs.
		 * @param workDesc the workload to get zAAP MIPS for.
		 * @return  zAAP MIPS by interval.
		 */
		public double[] getZAAPMips(String workDesc){
			for (MyWork mw : list) {
				if (mw.name.equals(workDesc)) {
					return mw.wcpupz;
				}//if (mw.name.equals(workDesc))
			} //for (MyWork mw : list)
			throw new CP2KLogicException("CPMipsByPUType.getZAAPMips call with unknown workload = <"+ workDesc + ">");
		}//public double[] getZAAPMips(String workDesc)
		/**
		 * The guard tests the base MIPS and the zAAP maximum that the division uses.
		 */
		public double[] getZAAPLUtilization(String workDesc) {
			if (lparBaseMips == 0.0) return new double[number];
			for (MyWork mw : list) {
				if (mw.name.equals(workDesc)) {
					if (mw.wcpupz == null) return null;
					if (lparZAAPMaxMips == 0.0) return new double[number];
					double[] rtn = CPUtil.myCopy(mw.wcpupz);
					// zAAP utilization is measured against the LPAR zAAP capacity, not the base.
					for (int i = 0; i < rtn.length; i++) { rtn[i] /= lparZAAPMaxMips * 0.01; }
					return rtn;
				}//if (mw.name.equals(workDesc))
			} //for (MyWork mw : list)
			throw new CP2KLogicException("CPMipsByPUType.getZAAPLUtilization call with unknown workload = <"+ workDesc + ">");
		}//public double[] getZAAPLUtilization(String workDesc)
		public double[] getZAAPMips() {
			double[] rtn = new double[number];
			for (MyWork mw : list) {
				if (mw.wcpupz != null) rtn = CPUtil.add(rtn,mw.wcpupz);
			} //for (MyWork mw : list)
			for (int i=0; i < rtn.length; i++){
				if (rtn[i] != 0.0){ return rtn;}
			}//for (int i=0; i < rtn.length; i++)
			return null;
		}//public double[] getZAAPMips()
		/**
		 * Get un-normalized zAAP Potential MIPS for a specific workload.  NOTE: THIS METHOD NOT NORMALIZE TO ITRRs.
		 * @param workDesc the workload to get zAAP MIPS for.
		 * @return zAAP Potential MIPS by interval.
		 */
		public double[] getZAAPPotMips(String workDesc){
			for (MyWork mw : list) {
				if (mw.name.equals(workDesc)) {
					return mw.wcpupp;
				}//if (mw.name.equals(workDesc))
			} //for (MyWork mw : list)
			throw new CP2KLogicException("CPMipsByPUType.getZAAPPotMips call with unknown workload = <"+ workDesc + ">");
		}//public double[] getZAAPPotMips(String workDesc)
		/**
		 * Potential utilization is measured against the base CP MIPS and returns zeros when the
		 * base is zero.
		 */
		public double[] getZAAPPotLUtilization(String workDesc) {
			if (lparBaseMips == 0.0) return new double[number];
			for (MyWork mw : list) {
				if (mw.name.equals(workDesc)) {
					if (mw.wcpupp == null) return null;
					double[] rtn = CPUtil.myCopy(mw.wcpupp);
					for (int i = 0; i < rtn.length; i++) { rtn[i] /= lparBaseMips * 0.01; }
					return rtn;
				}//if (mw.name.equals(workDesc))
			} //for (MyWork mw : list)
			throw new CP2KLogicException("CPMipsByPUType.getZAAPPotLUtilization call with unknown workload = <"+ workDesc + ">");
		}//public double[] getZAAPPotLUtilization(String workDesc)
		public double[] getZAAPPotMips() {
			double[] rtn = new double[number];
			for (MyWork mw : list) {
				if (mw.wcpupp != null) rtn = CPUtil.add(rtn,mw.wcpupp);
			} //for (MyWork mw : list)
			for (int i=0; i < rtn.length; i++){
				if (rtn[i] != 0.0){ return rtn;}
			}//for (int i=0; i < rtn.length; i++)
			return null;
		}//public double[] getZAAPPotMips()
		/**
		 * Get un-normalized zIIP MIPS for a specific workload.  NOTE: THIS METHOD NOT NORMALIZE TO ITRRs.
		 * @param workDesc the workload to get zIIP MIPS for.
		 * @return zIIP MIPS by interval.
		 */
		public double[] getZIIPMips(String workDesc){
			for (MyWork mw : list) {
				if (mw.name.equals(workDesc)) {
					return mw.wcpupa;
				}//if (mw.name.equals(workDesc))
			} //for (MyWork mw : list)
			throw new CP2KLogicException("CPMipsByPUType.getZIIPMips call with unknown workload = <"+ workDesc + ">");
		} // public double[] getZIIPMips(String workDesc)
		public double[] getZIIPLUtilization(String workDesc) {
			if (lparBaseMips == 0.0) return new double[number];
			for (MyWork mw : list) {
				if (mw.name.equals(workDesc)) {
					if (mw.wcpupa == null) return null;
					if (lparZIIPMaxMips == 0.0) return new double[number];
					double[] rtn = CPUtil.myCopy(mw.wcpupa);
					// Same SMT scaling as IFL: 120 MIPS on 400 zIIP MIPS with factor 1.5 gives 120
					// / 6 = 20.
					for (int i = 0; i < rtn.length; i++) { rtn[i] /= lparZIIPMaxMips * ziipSMT * 0.01; }// add SMT
					return rtn;
				}//if (mw.name.equals(workDesc))
			} //for (MyWork mw : list)
			throw new CP2KLogicException("CPMipsByPUType.getZIIPLUtilization call with unknown workload = <"+ workDesc + ">");
		}//public double[] getZIIPLUtilization(String workDesc)
		public double[] getZIIPMips() {
			double[] rtn = new double[number];
			for (MyWork mw : list) {
				if (mw.wcpupa != null) rtn = CPUtil.add(rtn,mw.wcpupa);
			} //for (MyWork mw : list)
			for (int i=0; i < rtn.length; i++){
				if (rtn[i] != 0.0){ return rtn;}
			}//for (int i=0; i < rtn.length; i++)
			return null;
		}//public double[] getZIIPMips()
		/**
		 * Get un-normalized zIIP Potential MIPS for a specific workload.  NOTE: THIS METHOD NOT NORMALIZE TO ITRRs.
		 * @param workDesc the workload to get zIIP MIPS for.
		 * @return zIIP Potential MIPS by interval.
		 */

		public double[] getZIIPPotMips(String workDesc){
			for (MyWork mw : list) {
				if (mw.name.equals(workDesc)) {
					return mw.wcpupq;
				}//if (mw.name.equals(workDesc))
			} //for (MyWork mw : list) 
			throw new CP2KLogicException("CPMipsByPUType.getZIIPPotMips call with unknown workload = <"+ workDesc + ">");
		}//public double[] getZIIPPotMips(String workDesc)
		/**
		 * Potential zIIP time is expressed as a percentage of the base CP MIPS.
		 */
		public double[] getZIIPPotLUtilization(String workDesc) {
			if (lparBaseMips == 0.0) return new double[number];
			for (MyWork mw : list) {
				if (mw.name.equals(workDesc)) {
					if (mw.wcpupq == null) return null;
					double[] rtn = CPUtil.myCopy(mw.wcpupq);
					for (int i = 0; i < rtn.length; i++) { rtn[i] /= lparBaseMips * 0.01; }
					return rtn;
				}//if (mw.name.equals(workDesc))
			} //for (MyWork mw : list)
			throw new CP2KLogicException("CPMipsByPUType.getCPLUtilization call with unknown workload = <"+ workDesc + ">");
		}//public double[] getZIIPPotLUtilization(String workDesc)
		public double[] getZIIPPotMips() {
			double[] rtn = new double[number];
			for (MyWork mw : list) {
				if (mw.wcpupq != null) rtn = CPUtil.add(rtn,mw.wcpupq);
			} //for (MyWork mw : list)
			for (int i=0; i < rtn.length; i++){
				if (rtn[i] != 0.0){ return rtn;}
			}//for (int i=0; i < rtn.length; i++)
			return null;
		}//public double[] getZIIPPotMips()
		/**
		 * Returns the SYSG for this object.
		 * @return the SYSG for this object.
		 */
		public SYSG getSysg() {return sysg;}
		
		public String getLparName () { return lparName; }
		
		public PowerModel getPm () { return pm; }

		/**
		 * These arrays are only read here and are never assigned in this class.
		 */
		public double[] getZaapMipsUsed() { return zaapMipsUsed; }
		public double[] getZiipMipsUsed() { return ziipMipsUsed; }
		
		/**
		 * Weights are read once at construction, with LPWT standing in for a missing zAAP or zIIP
		 * weight.
		 */
		double getWeight() { return weight; }
		double getZaapWeight() { return zaapWeight; }
		double getZiipWeight() { return ziipWeight; }
		
} //	public class CPMipsByPUTypeSYSG
