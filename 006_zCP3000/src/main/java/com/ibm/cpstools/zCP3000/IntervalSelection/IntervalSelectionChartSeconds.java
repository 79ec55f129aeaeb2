/*
 * Produces the per-interval processor seconds that the interval selection chart plots, either for
 * one LPAR or for a whole CEC per selected row. buildWhatToGraph gives each selection its own
 * zeroed array. calcMips threads one array through every selection so that the results add up into
 * a single total. Both summing methods resolve the CEC through isd.selectListBoxCEC and then add
 * time for each processor type flagged in isd.pus. The first three types take capture-ratio-scaled
 * work class times when workloads apply, and recorded time used otherwise. Indexes 3 and 4 always
 * take recorded time used.
 */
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

  public class IntervalSelectionChartSeconds extends IntervalSelectionChart{
    public IntervalSelectionChartSeconds(IntervalSelectionData isd, boolean lpars) {
      super(isd, lpars);
    }
    
    @Override
    boolean buildWhatToGraph( ChartAttributes ca, boolean lpars, double whatToGraph[][]) {
      ca.yTitle = labels.getString("Seconds");
      if (lpars) {
        // When setColorsAndPatterns reports failure, no row is filled and the caller gets false;
        // the CEC branch never makes this call.
        if(!setColorsAndPatterns(ca)) return false;
        for (int i = 0; i < isd.selected.length; i++) {
          // Each row starts from a fresh zeroed array sized to the included intervals, so the sums
          // for one selection never mix with another.
          whatToGraph[i] = sumTimeBasedOnPULpars(new double[isd.getIncludedIntervals()], i);
        }
      } else {
        for (int i = 0; i < isd.selected.length; i++) {
          whatToGraph[i] = sumTimeBasedOnPUs(new double[isd.getIncludedIntervals()], i);
        }
      }
    return true;
    }

    
    @Override
    double[] calcMips(boolean lpars) {
      double[] rtn = new double[isd.getIncludedIntervals()];
      for (int i = 0; i < isd.selected.length; i++) {
        // The same rtn goes back in on each pass; since the summing methods add into it and return
        // it, the result totals every selection, e.g. 30 and 50 seconds in one interval give 80.
        rtn = lpars?sumTimeBasedOnPULpars( rtn, i):sumTimeBasedOnPUs( rtn, i);
      }
      return rtn;
    }


  @Override
  String getHeader(){
    return labels.getString("Seconds");
  }
  
  double[] sumTimeBasedOnPULpars(double rtn[], int i) {
    int cecNo = isd.selectListBoxCEC[isd.selected[i]];
    // The LPAR name is looked up by the list-box index in this CEC's utilization LPAR names, so
    // both index tables must describe the same selected row.
    String lpar = isd.mipsConsumed[cecNo].getUtilization().getLparNames()[isd.selectListBoxLPAR[isd.selected[i]]];
    // With workloads in play, general CP, zAAP and zIIP seconds are rebuilt from work class data;
    // otherwise the LPAR's recorded time used is taken as it is.
    if (needToLookAtWorkloads()){
    if(isd.pus[0]){
      CEC c = isd.mipsConsumed[cecNo].getCEC();
      // Only a SYS has work classes to sum; any other result of getSYSorCFLPAR falls to the
      // recorded CP time in the else branch.
      SYSG s = c.getSYSorCFLPAR(lpar);
      if(s instanceof SYS){
          double[] timeSum = new double[rtn.length];
          // Work class times are summed only when the LPAR's peak CP count is positive and its
          // ORIGIN text is not GEN; otherwise timeSum stays zero and adds nothing.
          if (isd.mipsConsumed[cecNo].getUtilization().getCPs(lpar).max()>0.0 && !"GEN".equals(s.getText("ORIGIN"))){
            CPV cr = isd.mipsConsumed[cecNo].getUtilization().getGcpCaptureRatio((SYS)s);
            for(WORKG w:s.getSubSegmentList(s.getWorkClass())){
              boolean[] iw = includeWork(w);
              // Each work class CP time is divided by the general CP capture ratio with divZ and
              // then narrowed to the included intervals.
              double[] times = includedValues(w.getCPTime(c,s,c).divZ(cr));
            // Intervals that includeWork marks false for this work class are zeroed, so iw must
            // line up with the included-interval positions of times.
            for(int j = 0;j<times.length;j++)if(!iw[j])times[j]=0.0;
            CPMath.addArray(timeSum,times);
            }
          }
          CPMath.addArray(rtn, timeSum);
      }else{
        CPMath.addArray(rtn, includedValues(isd.mipsConsumed[cecNo].getUtilization().getCPTimeUsed(lpar)));
      }
    }

    if(isd.pus[1]){
      CECG c = isd.mipsConsumed[cecNo].getCEC();
      SYSG s = c.getSYSorCFLPAR(lpar);
      if(s instanceof SYS){
        double[] timeSum = new double[rtn.length];
        if (!"GEN".equals(s.getText("ORIGIN"))){
          CPV cr = isd.mipsConsumed[cecNo].getUtilization().getZAAPCaptureRatio((SYS)s);
          for(WORKG w:s.getSubSegmentList(s.getWorkClass())){
            boolean[] iw = includeWork(w);
            // zAAP seconds come from each work class's WIFAV vector scaled by the zAAP capture
            // ratio; a non-SYS LPAR adds nothing for this type.
            double[] times = includedValues(w.getVector("WIFAV").divZ(cr));
            for(int j = 0;j<times.length;j++)if(!iw[j])times[j]=0.0;
            CPMath.addArray(timeSum,times);  
          }
        }
        CPMath.addArray(rtn,timeSum);
      }
    }
    if(isd.pus[2]){
      CECG c = isd.mipsConsumed[cecNo].getCEC();
      SYSG s = c.getSYSorCFLPAR(lpar);
      if(s instanceof SYS){
        double[] timeSum = new double[rtn.length];
        if (!"GEN".equals(s.getText("ORIGIN"))){
          CPV cr = isd.mipsConsumed[cecNo].getUtilization().getZIIPCaptureRatio((SYS)s);
          for(WORKG w:s.getSubSegmentList(s.getWorkClass())){
            boolean[] iw = includeWork(w);
            // zIIP seconds come from WIIPV with the zIIP capture ratio; unlike the general CP
            // case, no CP count test applies.
            double[] times = includedValues(w.getVector("WIIPV").divZ(cr));
            for(int j = 0;j<times.length;j++)if(!iw[j])times[j]=0.0;
            CPMath.addArray(timeSum,times);  
          }
        }
        CPMath.addArray(rtn,timeSum);
      }
    }
    }else{
      if(isd.pus[0]) CPMath.addArray(rtn, includedValues(isd.mipsConsumed[cecNo].getUtilization().getCPTimeUsed(lpar)));
      if(isd.pus[1]) CPMath.addArray(rtn, includedValues(isd.mipsConsumed[cecNo].getUtilization().getZAAPTimeUsed(lpar)));
      if(isd.pus[2]) CPMath.addArray(rtn, includedValues(isd.mipsConsumed[cecNo].getUtilization().getZIIPTimeUsed(lpar)));
    }
    // ICF and IFL seconds always come from recorded time used, with or without workloads.
    if(isd.pus[3]){
      CPMath.addArray(rtn, includedValues(isd.mipsConsumed[cecNo].getUtilization().getICFTimeUsed(lpar)));
    }
    if(isd.pus[4]){
      CPMath.addArray(rtn, includedValues(isd.mipsConsumed[cecNo].getUtilization().getIFLTimeUsed(lpar)));
    }
    return rtn;
  } 
  
  double[] sumTimeBasedOnPUs(double rtn[], int i) {
    int cecNo = isd.selectListBoxCEC[isd.selected[i]];
    if (this.needToLookAtWorkloads()){
    if(isd.pus[0]){
      CEC c = isd.mipsConsumed[cecNo].getCEC();
      // Every SYS LPAR in the CEC adds its capture-ratio-scaled work class CP time, under the same
      // positive-CP and non-GEN test as the single-LPAR case.
      for(SYS s:c.getSubSegmentList(SYS.class)){
        double[] timeSum = new double[rtn.length];
        if (isd.mipsConsumed[cecNo].getUtilization().getCPs(s.getLPARName()).max()>0.0 && !"GEN".equals(s.getText("ORIGIN"))){
          CPV cr = isd.mipsConsumed[cecNo].getUtilization().getGcpCaptureRatio(s);
          for(WORKG w:s.getSubSegmentList(s.getWorkClass())){
            boolean[] iw = includeWork(w);
            double[] times = includedValues(w.getCPTime(c,s,c).divZ(cr));
          for(int j = 0;j<times.length;j++)if(!iw[j])times[j]=0.0;
          CPMath.addArray(timeSum,times);
          }
        }
        CPMath.addArray(rtn, timeSum);
      }

      // CF LPARs have no work classes here, so each one's recorded CP time used is added instead.
      for(CF cf:c.getSubSegmentList(CF.class)){
        CPMath.addArray(rtn, includedValues(isd.mipsConsumed[cecNo].getUtilization().getCPTimeUsed(cf.getLPARName())));
      }        
    }
      
    if(isd.pus[1]){
      CECG c = isd.mipsConsumed[cecNo].getCEC();
      // Only SYS LPARs are visited for zAAP and zIIP, so CF LPARs add no time of these types.
      for(SYS s:c.getSubSegmentList(SYS.class)){
        double[] timeSum = new double[rtn.length];
        if (!"GEN".equals(s.getText("ORIGIN"))){
          CPV cr = isd.mipsConsumed[cecNo].getUtilization().getZAAPCaptureRatio(s);
          for(WORKG w:s.getSubSegmentList(s.getWorkClass())){
            boolean[] iw = includeWork(w);
            double[] times = includedValues(w.getVector("WIFAV").divZ(cr));
            for(int j = 0;j<times.length;j++)if(!iw[j])times[j]=0.0;
            CPMath.addArray(timeSum,times);
        }
      }
      CPMath.addArray(rtn,timeSum);
      }        
    }
    
    if(isd.pus[2]){
      CECG c = isd.mipsConsumed[cecNo].getCEC();
      for(SYS s:c.getSubSegmentList(SYS.class)){
      double[] timeSum = new double[rtn.length];
      if (!"GEN".equals(s.getText("ORIGIN"))){
        CPV cr = isd.mipsConsumed[cecNo].getUtilization().getZIIPCaptureRatio(s);
        for(WORKG w:s.getSubSegmentList(s.getWorkClass())){
          boolean[] iw = includeWork(w);
          double[] times = includedValues(w.getVector("WIIPV").divZ(cr));
          for(int j = 0;j<times.length;j++)if(!iw[j])times[j]=0.0;
            CPMath.addArray(timeSum,times);
          }
        }
        CPMath.addArray(rtn,timeSum);
      }        
    }
    }else{
      // Without workloads, the CEC-wide time-used totals are added for each flagged type.
      if(isd.pus[0]) CPMath.addArray(rtn, includedValues(isd.mipsConsumed[cecNo].getUtilization().getCPTimeUsed()));
      if(isd.pus[1]) CPMath.addArray(rtn, includedValues(isd.mipsConsumed[cecNo].getUtilization().getZAAPTimeUsed()));
      if(isd.pus[2]) CPMath.addArray(rtn, includedValues(isd.mipsConsumed[cecNo].getUtilization().getZIIPTimeUsed()));
    }
    if(isd.pus[3]){
      CPMath.addArray(rtn, includedValues(isd.mipsConsumed[cecNo].getUtilization().getICFTimeUsed()));
    }
    if(isd.pus[4]){
      CPMath.addArray(rtn, includedValues(isd.mipsConsumed[cecNo].getUtilization().getIFLTimeUsed()));
    }
  return rtn;
  }
}
