/*
 * Produces per-interval processor utilization percentages for the interval selection chart, one
 * series per selected row, for either a single LPAR or a whole CEC. Each summing method builds two
 * arrays in step. rtn gathers processor seconds, taken from capture-ratio-scaled work class data
 * when workloads apply and from recorded time used otherwise. denom gathers the CEC-wide count of
 * processors used for each type flagged in isd.pus. The result is 100 × seconds ÷ (processors ×
 * interval duration). calcMips adds the finished percentages of all selections, and buildGraph
 * marks the chart attributes as a utilization graph.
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

 public class IntervalSelectionChartUtilization extends IntervalSelectionChart{
   public IntervalSelectionChartUtilization(IntervalSelectionData isd, boolean lpars) {
    super(isd, lpars);
  }
  
  @Override
  public void buildGraph(IntervalSelectionData isd, boolean lpars){
    super.buildGraph( isd, lpars);
    // Set once the superclass build has run, marking chartAttributes as a utilization graph.
    chartAttributes.utilizationGraph = true;
  }
  
  
  @Override
  boolean buildWhatToGraph(ChartAttributes ca, boolean lpars, double[][] whatToGraph) {
    ca.yTitle = labels.getString("Utilization");
      if (lpars) {
        // On LPAR charts, a false return from setColorsAndPatterns stops the build before any row
        // is filled.
        if(!setColorsAndPatterns(ca)) return false;
          for (int i = 0; i < isd.selected.length; i++) {
            whatToGraph[i] = sumUtilBasedOnPULpars(new double[isd.getIncludedIntervals()], i);
          }
      } else {
        for (int i = 0; i < isd.selected.length; i++) {
          whatToGraph[i] = sumUtilBasedOnPUs(new double[isd.getIncludedIntervals()], i);
        }
      }
    return true;
    }

   @Override
   double[] calcMips(boolean lpars) {
     double[] rtn = new double[isd.getIncludedIntervals()];
    if (lpars) {
      for (int i = 0; i < isd.selected.length; i++) {
        // Each selection is computed in a fresh array and then added, because each summing method
        // divides its own rtn by its denominator; a shared rtn would divide the running total
        // again. For example, 20% and 35% in one interval give 55%.
        CPMath.addArray(rtn,sumUtilBasedOnPULpars( new double[isd.getIncludedIntervals()], i));
      }
    } else {
      for (int i = 0; i < isd.selected.length; i++) {
        CPMath.addArray(rtn, sumUtilBasedOnPUs( new double[isd.getIncludedIntervals()], i));
      }
    }
    return rtn;
  }  

  @Override
  String getHeader(){
    return labels.getString("Utilization");
  }
 
  double[] sumUtilBasedOnPUs(double rtn[], int i) {
    // denom is built in step with rtn: each flagged type adds its processors-used count here
    // whenever it adds time to rtn, so numerator and denominator cover the same types.
    double denom[] = new double[rtn.length];
    int cecNo = isd.selectListBoxCEC[isd.selected[i]];
    if (this.needToLookAtWorkloads()){
      if(isd.pus[0]){
      // The CEC-wide general CP count goes into the denominator before the workload times,
      // whatever the individual LPARs contribute.
      CPMath.addArray(denom, includedValues(isd.mipsConsumed[cecNo].getUtilization().getCPsUsed()));

      CEC c = isd.mipsConsumed[cecNo].getCEC();
      for(SYS s:c.getSubSegmentList(SYS.class)){
        if (isd.mipsConsumed[cecNo].getUtilization().getCPs(s.getLPARName()).max()>0.0 && !"GEN".equals(s.getText("ORIGIN"))){
          CPV cr = isd.mipsConsumed[cecNo].getUtilization().getGcpCaptureRatio(s);
          // Each SYS LPAR with a positive peak CP count and a non-GEN ORIGIN adds its work class
          // CP time divided by its capture ratio, with excluded intervals zeroed.
          for(WORKG w:s.getSubSegmentList(c.getWorkClass())){
            boolean[] iw = includeWork(w);
            double[] times = includedValues(w.getCPTime(c,s,c).divZ(cr));
            for(int j = 0;j<times.length;j++)if(!iw[j])times[j]=0.0;
            CPMath.addArray(rtn,times);
          }
        }
      }
      // CF LPARs add their recorded CP time used, but only when their ORIGIN is not GEN.
      for(CF s:c.getSubSegmentList(CF.class)){
        if (!"GEN".equals(s.getText("ORIGIN"))){
          CPMath.addArray(rtn, includedValues(isd.mipsConsumed[cecNo].getUtilization().getCPTimeUsed(s.getLPARName())));
        }
      }
    }
      
      if(isd.pus[1]){
         CPMath.addArray(denom, includedValues(isd.mipsConsumed[cecNo].getUtilization().getZAAPsUsed()));
         CECG c = isd.mipsConsumed[cecNo].getCEC();
         // zAAP and zIIP visit every SYSG, not only SYS; an LPAR that is not SYS gets a CPV made
         // from 1.0 in place of a capture ratio.
         for(SYSG s:c.getSubSegmentList(SYSG.class)){
           if (!"GEN".equals(s.getText("ORIGIN"))){
             CPV cr = s instanceof SYS? isd.mipsConsumed[cecNo].getUtilization().getZAAPCaptureRatio((SYS)s):CPV.newCPV(s,1.0);
          for(WORKG w:s.getSubSegmentList(c.getWorkClass())){
            boolean[] iw = includeWork(w);
            double[] times = includedValues(w.getVector("WIFAV").divZ(cr));
          for(int j = 0;j<times.length;j++)if(!iw[j])times[j]=0.0;
          CPMath.addArray(rtn,times);
          }
        }
      }    
    }

    if(isd.pus[2]){
      CPMath.addArray(denom, includedValues(isd.mipsConsumed[cecNo].getUtilization().getZIIPsUsed()));
        CECG c = isd.mipsConsumed[cecNo].getCEC();
        for(SYSG s:c.getSubSegmentList(SYSG.class)){
          if (!"GEN".equals(s.getText("ORIGIN"))){
            CPV cr = s instanceof SYS? isd.mipsConsumed[cecNo].getUtilization().getZIIPCaptureRatio((SYS)s):CPV.newCPV(s,1.0);
            for(WORKG w:s.getSubSegmentList(c.getWorkClass())){
              boolean[] iw = includeWork(w);
              // zIIP seconds come from each work class's WIIPV vector, just as WIFAV supplies the
              // zAAP seconds.
              double[] times = includedValues(w.getVector("WIIPV").divZ(cr));
              for(int j = 0;j<times.length;j++)if(!iw[j])times[j]=0.0;
              CPMath.addArray(rtn,times);
          }
        }      
      }        
    }
    }else{
      // Without workloads, each flagged type adds its CEC-wide time used and its processors used
      // together.
      if(isd.pus[0]){
        CPMath.addArray(rtn, includedValues(isd.mipsConsumed[cecNo].getUtilization().getCPTimeUsed()));
        CPMath.addArray(denom, includedValues(isd.mipsConsumed[cecNo].getUtilization().getCPsUsed()));
      }
      
      if(isd.pus[1]){
        CPMath.addArray(rtn, includedValues(isd.mipsConsumed[cecNo].getUtilization().getZAAPTimeUsed()));
        CPMath.addArray(denom, includedValues(isd.mipsConsumed[cecNo].getUtilization().getZAAPsUsed()));

      }

      if(isd.pus[2]){
        CPMath.addArray(rtn, includedValues(isd.mipsConsumed[cecNo].getUtilization().getZIIPTimeUsed()));
        CPMath.addArray(denom, includedValues(isd.mipsConsumed[cecNo].getUtilization().getZIIPsUsed()));
      }
    }if(isd.pus[3]){
      CPMath.addArray(rtn, includedValues(isd.mipsConsumed[cecNo].getUtilization().getICFTimeUsed()));
      CPMath.addArray(denom, includedValues(isd.mipsConsumed[cecNo].getUtilization().getICFsUsed()));
    }if(isd.pus[4]){
      CPMath.addArray(rtn, includedValues(isd.mipsConsumed[cecNo].getUtilization().getIFLTimeUsed()));
      CPMath.addArray(denom, includedValues(isd.mipsConsumed[cecNo].getUtilization().getIFLsUsed()));
    }
    // percent: used time / (processors * interval duration)
    CPMath.multArray(rtn,100.0);
    // Each interval's processor count is multiplied by that interval's duration, turning denom
    // into processor-seconds.
    CPMath.multArray(denom,includedValues(isd.head.getDurAsVector()));
    // Worked example: 450 CP seconds on 2 CPs over a 900-second interval gives 450 × 100 ÷ (2 ×
    // 900) = 25%.
    rtn = CPMath.divZArray(rtn,denom);
    return rtn;
  }
    
  double[] sumUtilBasedOnPULpars(double rtn[], int i) {
    int cecNo = isd.selectListBoxCEC[isd.selected[i]];
    String lpar = isd.mipsConsumed[cecNo].getUtilization().getLparNames()[isd.selectListBoxLPAR[isd.selected[i]]];
    // The denominator uses CEC-wide processor counts, not counts for this LPAR, so the result is
    // this LPAR's share of all processors of the flagged types in its CEC.
    double denom[] = new double[rtn.length];
    if (this.needToLookAtWorkloads()){
    if(isd.pus[0]){
      CEC c = isd.mipsConsumed[cecNo].getCEC();
      SYSG s = c.getSYSorCFLPAR(lpar);
      // A CF LPAR contributes its recorded CP time; anything else is cast to SYS and its work
      // classes are summed under the positive-CP and non-GEN test.
      if(s instanceof CF){
        double[] work = includedValues(isd.mipsConsumed[cecNo].getUtilization().getCPTimeUsed(lpar));
        CPMath.addArray(rtn,work);
        CPMath.addArray(denom,includedValues(isd.mipsConsumed[cecNo].getUtilization().getCPsUsed()));
      }else{
        CPMath.addArray(denom, includedValues(isd.mipsConsumed[cecNo].getUtilization().getCPsUsed()));
        if (isd.mipsConsumed[cecNo].getUtilization().getCPs(lpar).max()>0.0 && !"GEN".equals(s.getText("ORIGIN"))){
          CPV cr = isd.mipsConsumed[cecNo].getUtilization().getGcpCaptureRatio((SYS)s);
          for(WORKG w:s.getSubSegmentList(s.getWorkClass())){
            boolean[] iw = includeWork(w);
            double[] times = includedValues(w.getCPTime(c,s,c).divZ(cr));
            for(int j = 0;j<times.length;j++)if(!iw[j])times[j]=0.0;
            CPMath.addArray(rtn,times);
          }
        }
      }
    }
    if(isd.pus[1]){
      CPMath.addArray(denom, includedValues(isd.mipsConsumed[cecNo].getUtilization().getZAAPsUsed()));
      CECG c = isd.mipsConsumed[cecNo].getCEC();
      SYSG s = c.getSYSorCFLPAR(lpar);
      if (!"GEN".equals(s.getText("ORIGIN"))){
        // For zAAP and zIIP the LPAR may also be a CF; then a CPV made from 1.0 is used where the
        // capture ratio would be.
        CPV cr = s instanceof SYS? isd.mipsConsumed[cecNo].getUtilization().getZAAPCaptureRatio((SYS)s):CPV.newCPV(s,1.0);
        for(WORKG w:s.getSubSegmentList(s.getWorkClass())){
          boolean[] iw = includeWork(w);
          double[] times = includedValues(w.getVector("WIFAV").divZ(cr));
          for(int j = 0;j<times.length;j++)if(!iw[j])times[j]=0.0;
          CPMath.addArray(rtn,times);
        }
      }        
    }
    if(isd.pus[2]){
        CPMath.addArray(denom, includedValues(isd.mipsConsumed[cecNo].getUtilization().getZIIPsUsed()));
        CECG c = isd.mipsConsumed[cecNo].getCEC();
        SYSG s = c.getSYSorCFLPAR(lpar);
        if (!"GEN".equals(s.getText("ORIGIN"))){
          CPV cr = s instanceof SYS? isd.mipsConsumed[cecNo].getUtilization().getZIIPCaptureRatio((SYS)s):CPV.newCPV(s,1.0);
          for(WORKG w:s.getSubSegmentList(s.getWorkClass())){
            boolean[] iw = includeWork(w);
            double[] times = includedValues(w.getVector("WIIPV").divZ(cr));
            for(int j = 0;j<times.length;j++)if(!iw[j])times[j]=0.0;
            CPMath.addArray(rtn,times);
          }
        }        
      }
    }else{
      // Without workloads, the LPAR's own time used is set against the CEC-wide processor count of
      // the same type.
      if(isd.pus[0]){
        double[] work = includedValues(isd.mipsConsumed[cecNo].getUtilization().getCPTimeUsed(lpar));
        CPMath.addArray(rtn,work);
        CPMath.addArray(denom,includedValues(isd.mipsConsumed[cecNo].getUtilization().getCPsUsed()));
      }
      
      if(isd.pus[1]){
        double[] work = includedValues(isd.mipsConsumed[cecNo].getUtilization().getZAAPTimeUsed(lpar));
        CPMath.addArray(rtn,work);
        CPMath.addArray(denom, includedValues(isd.mipsConsumed[cecNo].getUtilization().getZAAPsUsed()));
      }
      
      if(isd.pus[2]){
        double[] work = includedValues(isd.mipsConsumed[cecNo].getUtilization().getZIIPTimeUsed(lpar));
        CPMath.addArray(rtn,work);
        CPMath.addArray(denom, includedValues(isd.mipsConsumed[cecNo].getUtilization().getZIIPsUsed()));
      }
    }
    if(isd.pus[3]){
      double[] work = includedValues(isd.mipsConsumed[cecNo].getUtilization().getICFTimeUsed(lpar));
      CPMath.addArray(rtn,work);
      CPMath.addArray(denom, includedValues(isd.mipsConsumed[cecNo].getUtilization().getICFsUsed()));
    }

    if(isd.pus[4]){
      double[] work = includedValues(isd.mipsConsumed[cecNo].getUtilization().getIFLTimeUsed(lpar));
      CPMath.addArray(rtn,work);
      CPMath.addArray(denom, includedValues(isd.mipsConsumed[cecNo].getUtilization().getIFLsUsed()));
    }
      // Same conversion as the CEC case: for example, 90 zIIP seconds with 1 zIIP over a
      // 600-second interval gives 90 × 100 ÷ (1 × 600) = 15%.
      CPMath.multArray(rtn,100.0);
      CPMath.multArray(denom, includedValues(isd.head.getDurAsVector()));
      rtn = CPMath.divZArray(rtn,denom);
    return rtn;
  }  

}
