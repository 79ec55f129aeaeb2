package com.ibm.cpstools.zCP3000.IntervalSelection;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.CPMath;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.data.WORKG;

public class IntervalSelectionChartMIPS extends IntervalSelectionChart {

	public IntervalSelectionChartMIPS(IntervalSelectionData isd, boolean lpars) {
		super(isd, lpars);
	}

	@Override
	boolean buildWhatToGraph(ChartAttributes ca, boolean lpars, double[][] whatToGraph) {
		ca.yTitle=labels.getString("MIPS");
		if (lpars){
			// A false result, caused by more than 1000 selections, makes buildGraph drop the
			// chart.
			if (setColorsAndPatterns(ca)){
				for(int i=0; i<isd.selected.length; i++) {
					whatToGraph[i]=sumMipsBasedOnPULpars(new double[isd.getIncludedIntervals()],i);
				}
			} else {
				return false;//Chart can't be produced
			}
		} else {
			for(int i=0; i<isd.selected.length; i++) {
				whatToGraph[i]=sumMipsBasedOnPUs(new double[isd.getIncludedIntervals()],i);
			}
		}
		return true;
	}

	// Methods for building the data for the table follow
	double[] calcMips(boolean lpars){
		double[] rtn= new double[isd.getIncludedIntervals()];
		for(int i=0;i<isd.selected.length;i++){
			rtn=lpars?sumMipsBasedOnPULpars(rtn,i):sumMipsBasedOnPUs(rtn,i);
		}
		return rtn;
	}

	String getHeader() {
		return labels.getString("MIPS");
	}
	
	/**
	 * This method adds the MIPS used by the selected LPAR for each selected PU type to rtn.
	 * When workloads have to be filtered, the MIPS are calculated from the times of the
	 * workloads belonging to the LPAR
	 * @param rtn
	 * @param i
	 * @return rtn
	 */
	double[] sumMipsBasedOnPULpars(double[] rtn,int i){
		// pus is indexed 0 GCP, 1 zAAP, 2 zIIP, 3 ICF, 4 IFL. ICF and IFL always use the recorded
		// MIPS used, whether or not workloads are filtered.
		int cecNo=isd.selectListBoxCEC[isd.selected[i]];
		String lpar=isd.mipsConsumed[cecNo].getUtilization().getLparNames()[isd.selectListBoxLPAR[isd.selected[i]]];
		if(!needToLookAtWorkloads()){
			if(isd.pus[0]){
				double[] work=includedValues(isd.mipsConsumed[cecNo].getCpMipsUsed(lpar));
				CPMath.addArray(rtn, work);
			}
			if(isd.pus[1]){
				double[] work=includedValues(isd.mipsConsumed[cecNo].getZaapMipsUsed(lpar));
				CPMath.addArray(rtn, work);
			}
			if(isd.pus[2]){
				double[] work=includedValues(isd.mipsConsumed[cecNo].getZiipMipsUsed(lpar));
				CPMath.addArray(rtn, work);
			}
		}else{// do the work
			// Workload MIPS is the summed included workload time, divided by the capture ratio,
			// times MIPS per engine second. Example: 1000 MIPS over 4 CPs in a 900 s interval is
			// about 0.278 MIPS per CP second, so 1800 s of included time gives 500 MIPS.
			if (isd.pus[0]){ // GCP
				CEC c = isd.mipsConsumed[cecNo].getCEC();
				String cpu = lpar; 
				SYSG s = c.getSYSorCFLPAR(cpu);
				if(s instanceof SYS){ // ensure that the segment object is an LPAR
					CPV cpMips=isd.mipsConsumed[cecNo].getMp().getCpMips(); // MIPS of the CPs resource
					CPV cps=isd.mipsConsumed[cecNo].getMp().getCPs(); // Number of CPs resource
					CPV dur=isd.head.getDurAsVector(); //Duration of each interval
					double[] timeSum=new double[rtn.length];
					// When this is skipped, timeSum stays zero and the LPAR adds no GCP MIPS.
					if ((cps.max()>0) && !"GEN".equals(s.getText("ORIGIN"))){ // skip when there are no CPs or the origin is GEN
						CPV cr = isd.mipsConsumed[cecNo].getUtilization().getGcpCaptureRatio((SYS)s); // Capture ratio array for that interval
						for(WORKG w : s.getSubSegmentList(s.getWorkClass())){
							// for this calculation separate WORKG segments are required
							boolean[] iw=includeWork(w);
							// dividing by the capture ratio approximates the real CPU time
							double[] times=includedValues(w.getCPTime(c, s,c).divZ(cr));
							// A workload's time is zeroed only in the intervals where it is
							// excluded. iw and times both have one entry per included interval.
							for(int j=0;j<times.length;j++){
								if(!iw[j])times[j]=0;
							}
							CPMath.addArray(timeSum, times);
						}
					}
					CPV cpvW=cpMips.divZ(cps.mult(dur)); // MIPS per CP second of the resource
					CPMath.addArray(rtn, CPMath.multArray(timeSum, includedValues(cpvW)));
				} else { // else not a LPAR
					// no workload detail to calculate details from and no filtering for importance
					// or priority: add appropriate values and continue 
					double[] work=includedValues(isd.mipsConsumed[cecNo].getCpMipsUsed(lpar));
					CPMath.addArray(rtn, work);
				}
			}
			if (isd.pus[1]){ // zAAP
				CECG c = isd.mipsConsumed[cecNo].getCEC();
				String cpu = lpar;
				SYSG s = c.getSYSorCFLPAR(cpu);
				// A non-SYS segment adds no zAAP MIPS, because there is no fallback to recorded
				// MIPS as there is for GCP.
				if(s instanceof SYS){ // ensure that the segment object is an LPAR
					CPV cpMips=isd.mipsConsumed[cecNo].getMp().getZaapMips(); // MIPS of the zAAP resource
					CPV cps=isd.mipsConsumed[cecNo].getMp().getZAAPs(); // Number of zAAPs resource
					CPV dur=isd.head.getDurAsVector(); //Duration of each interval
					double[] timeSum=new double[rtn.length];
					// Unlike GCP, there is no check for a zero engine count here.
					if (!"GEN".equals(s.getText("ORIGIN"))){ // skip when the origin is GEN
						CPV cr = isd.mipsConsumed[cecNo].getUtilization().getZAAPCaptureRatio((SYS)s); // Capture ratio array for that interval
						for(WORKG w : s.getSubSegmentList(s.getWorkClass())){
							boolean[] iw=includeWork(w);
							// dividing by the capture ratio approximates the real CPU time
							double[] times=includedValues(w.getVector("WIFAV").divZ(cr));
							for(int j=0;j<times.length;j++){
								if(!iw[j])times[j]=0;
							}
							CPMath.addArray(timeSum, times);
						}
					}
					CPV cpvW=cpMips.divZ(cps.mult(dur)); // MIPS per zAAP second of the resource

					CPMath.addArray(rtn, CPMath.multArray(timeSum, includedValues(cpvW)));
				}
			}
			if(isd.pus[2]){ // zIIP
				CECG c = isd.mipsConsumed[cecNo].getCEC();
				String cpu = lpar; 
				SYSG s = c.getSYSorCFLPAR(cpu);
				// Same steps as zAAP, using WIIPV and the zIIP capture ratio. A non-SYS segment
				// adds nothing.
				if(s instanceof SYS) {
					CPV cpMips=isd.mipsConsumed[cecNo].getMp().getZiipMips(); // MIPS of the zIIP resource
					CPV cps=isd.mipsConsumed[cecNo].getMp().getZIIPs(); // Number of zIIPs resource
					CPV dur=isd.head.getDurAsVector(); //Duration of each interval
					double[] timeSum=new double[rtn.length];
					if (!"GEN".equals(s.getText("ORIGIN"))){ // skip when the origin is GEN
						CPV cr = isd.mipsConsumed[cecNo].getUtilization().getZIIPCaptureRatio((SYS)s); // Capture ratio array for that interval
						for(WORKG w : s.getSubSegmentList(s.getWorkClass())){
							boolean[] iw=includeWork(w);
							// dividing by the capture ratio approximates the real CPU time
							double[] times=includedValues(w.getVector("WIIPV").divZ(cr));
							for(int j=0;j<times.length;j++){
								if(!iw[j])times[j]=0;
							}
							CPMath.addArray(timeSum, times);
						}
					}
					CPV cpvW=cpMips.divZ(cps.mult(dur)); // MIPS per zIIP second of the resource
					CPMath.addArray(rtn, CPMath.multArray(timeSum, includedValues(cpvW)));
				}
			}
		}
		if (isd.pus[3]){ // ICF
			double[] work=includedValues(isd.mipsConsumed[cecNo].getIcfMipsUsed(lpar));
			CPMath.addArray(rtn, work);
		}
		if (isd.pus[4]){ // IFL
			double[] work=includedValues(isd.mipsConsumed[cecNo].getIflMipsUsed(lpar));
			CPMath.addArray(rtn, work);
		}
		return rtn;
	}
	
	
	/**
	 * This method adds the MIPS used by the selected CEC for each selected PU type to rtn.
	 * When workloads have to be filtered, the MIPS are calculated from the times of the
	 * workloads of the CEC's LPARs
	 * @param rtn
	 * @param i
	 * @return rtn
	 */
	double[] sumMipsBasedOnPUs(double[] rtn, int i) {
		// With filtering, each PU type sums workload time over every SYS LPAR of the CEC. Without
		// it, the recorded CEC-wide MIPS used is added.
		if(needToLookAtWorkloads()){
			if(isd.pus[0]){
				int cecNo=isd.selectListBoxCEC[isd.selected[i]];
				CPV cpMips=isd.mipsConsumed[cecNo].getMp().getCpMips(); // MIPS of the CPs resource
				CPV cps=isd.mipsConsumed[cecNo].getMp().getCPs(); // Number of CPs resource
				CPV dur=isd.head.getDurAsVector(); //Duration of each interval
				CEC c = isd.mipsConsumed[cecNo].getCEC();
				double[] timeSum=new double[rtn.length];
				for(SYS s : c.getSubSegmentList(SYS.class)) {
					// The CP count belongs to the resource, so this check gives the same answer
					// for every LPAR.
					if ((cps.max()>0) && !"GEN".equals(s.getText("ORIGIN"))){ // skip when there are no CPs or the origin is GEN
						CPV cr = isd.mipsConsumed[cecNo].getUtilization().getGcpCaptureRatio(s); // Capture ratio array for that interval
						for(WORKG w : s.getSubSegmentList(c.getWorkClass())){
							// for this calculation separate WORKG segments are required
							boolean[] iw=includeWork(w);
							// dividing by the capture ratio approximates the real CPU time
							double[] times=includedValues(w.getCPTime(c,s,c).divZ(cr));
							for(int j=0;j<times.length;j++){
								if(!iw[j]) times[j]=0;
							}
							CPMath.addArray(timeSum, times);
						}
					}
				}
				// CF LPARs: add their CP time used directly
				for(CF s : c.getSubSegmentList(com.ibm.cpstools.zCP3000.data.CF.class)) { 
					if(!"GEN".equals(s.getText("ORIGIN"))){
						CPMath.addArray(timeSum, includedValues(isd.mipsConsumed[cecNo].getUtilization().getCPTimeUsed(s.getLPARName())));
					}
				}
				CPV work=cpMips.divZ(cps.mult(dur)); // MIPS per CP second of the resource
				CPMath.addArray(rtn, CPMath.multArray(timeSum, includedValues(work)));
			}
			if(isd.pus[1]){
				int cecNo=isd.selectListBoxCEC[isd.selected[i]];
				CPV cpMips=isd.mipsConsumed[cecNo].getMp().getZaapMips(); // MIPS of the resource
				CPV cps=isd.mipsConsumed[cecNo].getMp().getZAAPs(); // Number of zAAPs resource
				CPV dur=isd.head.getDurAsVector(); //Duration of each interval
				CECG c = isd.mipsConsumed[cecNo].getCEC();
				double[] timeSum=new double[rtn.length];
				// zAAP and zIIP take no CF time and have no zero-engine check.
				for(SYS s : c.getSubSegmentList(SYS.class)){
					if (!"GEN".equals(s.getText("ORIGIN"))){ // skip when the origin is GEN
						CPV cr = isd.mipsConsumed[cecNo].getUtilization().getZAAPCaptureRatio(s); // Capture ratio array for that interval
						for(WORKG w : s.getSubSegmentList(c.getWorkClass())){
							boolean[] iw=includeWork(w);
							// dividing by the capture ratio approximates the real CPU time
							double[] times=includedValues(w.getVector("WIFAV").divZ(cr));
							for(int j=0;j<times.length;j++){
								if(!iw[j])times[j]=0;
							}
							CPMath.addArray(timeSum, times);
						}
					}
				
				}
				CPV work=cpMips.divZ(cps.mult(dur)); // MIPS per zAAP second of the resource
				CPMath.addArray(rtn, CPMath.multArray(timeSum, includedValues(work)));
			}
			if(isd.pus[2]){
				int cecNo=isd.selectListBoxCEC[isd.selected[i]];
				CPV cpMips=isd.mipsConsumed[cecNo].getMp().getZiipMips(); // MIPS of the zIIP CPs
				CPV cps=isd.mipsConsumed[cecNo].getMp().getZIIPs(); // Number of zIIPs resource
				CPV dur=isd.head.getDurAsVector(); //Duration of each interval
				CECG c = isd.mipsConsumed[cecNo].getCEC();
				double[] timeSum=new double[rtn.length];
				for (SYS s : c.getSubSegmentList(SYS.class)) {
					if (!"GEN".equals(s.getText("ORIGIN"))){ // skip when the origin is GEN
						CPV cr = isd.mipsConsumed[cecNo].getUtilization().getZIIPCaptureRatio(s); // Capture ratio array for that interval
						for(WORKG w : s.getSubSegmentList(c.getWorkClass())){
							boolean[] iw=includeWork(w);
							// dividing by the capture ratio approximates the real CPU time
							double[] times=includedValues(w.getVector("WIIPV").divZ(cr));
							for(int j=0;j<times.length;j++){
								if(!iw[j])times[j]=0;
							}
							CPMath.addArray(timeSum, times);
						}
					}
				}
				CPV work=cpMips.divZ(cps.mult(dur)); // MIPS per zIIP second of the resource
				CPMath.addArray(rtn, CPMath.multArray(timeSum, includedValues(work)));
			}
		} else{ //Simply add the MIPS used for each selected PU type
			if(isd.pus[0]){
				CPMath.addArray(rtn, includedValues(isd.mipsConsumed[isd.selectListBoxCEC[isd.selected[i]]].getCpMipsUsed()));
			}
			if(isd.pus[1]){
				CPMath.addArray(rtn, includedValues(isd.mipsConsumed[isd.selectListBoxCEC[isd.selected[i]]].getZaapMipsUsed()));
			}
			if(isd.pus[2]){
				CPMath.addArray(rtn, includedValues(isd.mipsConsumed[isd.selectListBoxCEC[isd.selected[i]]].getZiipMipsUsed()));
			}
		}
		if (isd.pus[3]){ // ICF
			CPMath.addArray(rtn, includedValues(isd.mipsConsumed[isd.selectListBoxCEC[isd.selected[i]]].getIcfMipsUsed()));
		}
		if (isd.pus[4]){ // IFL
			CPMath.addArray(rtn, includedValues(isd.mipsConsumed[isd.selectListBoxCEC[isd.selected[i]]].getIflMipsUsed()));
		}

		return rtn;
	}

}
