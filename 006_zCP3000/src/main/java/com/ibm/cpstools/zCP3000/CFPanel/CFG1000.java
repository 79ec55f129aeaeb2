/*
 * Builds the chart and report text for one coupling facility's workload projections. The
 * constructor takes the CF from the first element of the graph parameter array and the CEC from
 * the CF's parent. chart() must run before text(), because it fills the shared fields that text()
 * reads: the error code, the sorted workloads, the percentage arrays, the capacity lines and the
 * dates. chart() turns each workload's per-period CPU vector into a percentage of the LPAR's
 * capacity and adds flat capacity lines for the base CEC and for each alternate processor, plus
 * optional low and high growth bounds. text() writes resource-bundle sections chosen by error
 * code, supervisor, weight and where summed utilization crosses the capacity line, then ends with
 * a per-workload annual growth table.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.Compound;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.PowerModel;
import com.ibm.cpstools.zCP3000.Power.PowerModelCEC;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.WORKG;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.klg.jclass.chart.JCChart;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class fills the chart & text for the CFG1000 container.<br>
 * The CFG1000 container will show the workload projections (both growth and usage) for each workload on the selected CF, as well as
 * information regarding the report output for the CF.<br>
 */

public class CFG1000 extends GraphTextWObs  {


	/**
	 * Initializes the chart and text 
	 * (the setup routine, or constructor for the CFG1000 class).
	 * @param mce model
	 * @param convObj - conversion object
	 * @param gid graph ID.
	 */
	public CFG1000(Model mce, Object convObj, String gid) {
		super(mce,convObj,gid);
		cc = (CConst)convObj;
		// The graph parameter must be an Object[] whose first element is the CF.
		cf = (CF)((Object[])(cc.getGraphParm()))[0];
		cec = (CEC)cf.getParent();
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1");
	}
	

	CConst cc;
	ChartAttributes ca;
	HEAD head;
	CEC cec;
	CF cf;
	private CPV numPUs;
	String[] dates;
	String[] altCPUnames;
	String[] wmpu;
	List<ALTCPU>altCPUs;
	List<WORKG>workloads;
	int interval;
	Utilization ut;
	
	/**
	* copyright method
	*/ 
	static final String copyright() {
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.cpstools.utils\n"+
		"(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"+
		"The source code for this program is not published or otherwise divested\n"+
		"of its trade secrets, irrespective of what has been deposited with the\n"+
		"U.S. Copyright Office.";
	}
	
	
	/**
	 * Error messages return codes
	 * 0 - no error, graph values are valid and will be shown in the text and chart.
	 * 1 - There are no workloads defined for this CF.  The graph cannot be drawn.  Error message S91 returned.
	 * 2 - There are too many workloads defined for this CF.  Up to 35 workloads can be charted.
	 * 3 - An alternate processor has no capacity.  The graph cannot be drawn.
	 */
	
	boolean icfiflPUs = false;
	String puType;
	String cfname;
	String cecmodel;
	String entname;
	String supervisor;
	String wkNamesSM;
	String wkNamesSS;
	int noPeriods;
	int periodLength;
	int numWKLDs;
	int[] priorities;
	boolean noZeroPriority = false;
	boolean sysplex = false;
	/**
	 * Rows are chart x positions: row 0 and the last row stay zero as blank padding, and rows 1 to
	 * noPeriods+1 hold one percentage per workload, giving noPeriods+3 rows in all.
	 */
	float[][] data;
	/**
	 * Capacity lines: column 0 is the base CEC and each later column is one alternate CPU, with
	 * every row holding the same values.
	 */
	float[][] data2;
	/**
	 * Raw per-period CPU values per workload in sorted order; text() uses the first and last
	 * elements for growth.
	 */
	double[][] workloadVectors;
	double cecsat;
	double bounds;
	boolean icfMode = false;
	/**
	 * Per-period sum of all workload vectors, used by text() for the overall growth rate.
	 */
	double[] mips;
	String lparName;
	

	
	/**
	 *
	 * Draws the chart.
	 * @return chart
	 */
	@Override
	public JCChart chart() {
		// are we still good?
		Model m = model;
		if (!m.isCPValid()) {
			return null;
		}
		
		// If the CF is no longer in the model, its replacement is looked up; a null result gives
		// no chart.
		if (!cf.inModel()) {
			cf=(CF)(ud.findMyReplacement(cf));
		}
		if (cf==null) {
			return null;
		}
		ca = new ChartAttributes(cc.getLocale(),"com.ibm.cpstools.zCP3000.CFPanel.CFG1000.GRF");
		
		head = HEAD.createHEAD(m);
		this.interval = head.getInterval();
		entname = head.getText("ENT");
		setChartDetails(ca,entname,getChartID());
		cfname = cf.getText("CFNAME");
		this.ut = cc.getMCC(this.cec.inB4AMode()).getMc(this.cec).getUtilization();
		lparName = cf.getText("LPAR");
		
		// Reset on every call because chart() can run again on the same object. ICF mode is chosen
		// when the LPAR has a nonzero ICF count at the current interval, and it selects the WCPUPI
		// vectors instead of WCPUPC.
		icfMode = false;
		
		if (this.ut.getICFs(lparName).i(this.interval) != 0) {
			puType = labels.getString("icfs");
			icfMode = true;
		} else if (this.ut.getCPs(lparName).i(this.interval) != 0) {
			puType = labels.getString("cps");
		}
		numPUs = this.ut.getPUs(lparName);
		Object[] args = {cfname};
		ca.chartTitle[0]=MessageFormat.format(ca.chartTitle[0],args);
		workloads = cf.getSubSegmentListWork(cf.getWorkClass());
		noPeriods = head.getInt("WNPER");
		periodLength = head.getInt("WLPER");
		bounds = head.getDouble("WGROWBNDS");
		numWKLDs = workloads.size();
		priorities = new int[numWKLDs];
		wmpu=new String[numWKLDs];
		supervisor=cec.getText("SUPVR");
		cecmodel = PowerModelCEC.processorString(cc.getMCC(this.cec.inB4AMode()).getMc(cec).getMp().getPm());
		altCPUs = cec.getSubSegmentList(ALTCPU.class);
		cecsat = cec.getSDP(cc,CEC.SDPPoolICF,before);	
		ca.legendLabels = new String[numWKLDs];
	   	workloadVectors = new double[numWKLDs][];
		
		// The error code stays in the field so text() can pick section S91 or S92; the data arrays
		// are not built in these cases.
		if (numWKLDs == 0) {
			error = 1;
			return GraphUtil.blankChart();
		}
		else if (numWKLDs > 35 ) {
			error =2;
			return GraphUtil.blankChart();
		}
		
		
		// Sorts by WPRTY descending, e.g. priorities 5, 9, 1 become 9, 5, 1. text() depends on
		// this order when it looks for the first lower-priority workload.
		Collections.sort(workloads, new Comparator() { 
			// anonymous inner class
			//first return value will be first on graph
			//first return value will be on top of graph
			public int compare(Object o1, Object o2) {
				int i1 = ((Base)o1).getInt("WPRTY");
				int i2 = ((Base)o2).getInt("WPRTY");
				return (i1>i2?-1:(i1==i2?0:1));
			}
		}
		);
		
		data = new float[noPeriods+3][];
		
		for(int i=0;i<data.length;i++) {
			data[i]=new float[numWKLDs];
		}
		int i = 0;
		noZeroPriority = false;
		sysplex = false;
		mips = new double[noPeriods+1];
		
		for(WORKG w:workloads) {
			//does the workload belong to a sysplex
			if(w.hasField("WHPTSID") && !"".equals(w.getText("WHPTSID"))) {
				sysplex = true;
			}
		
			ca.legendLabels[i]=w.getText("WDESC");
			priorities[i]=w.getInt("WPRTY");	
			if(priorities[i]!=0) {
				noZeroPriority = true;		
			}
			// Only the last SM and the last SS workload descriptions are kept.
			if(w.hasField("WMPU")) {
				wmpu[i]=w.getText("WMPU");
				if("SM".equals(wmpu[i])) {
					wkNamesSM=w.getText("WDESC");
				}
				else if("SS".equals(wmpu[i])) {
					wkNamesSS=w.getText("WDESC");
				}
			}
			
			// Zeros by default, so a workload without the vector field charts as zero and shows NA
			// in the table.
			workloadVectors[i]=new double[noPeriods+1];
			
	
			if(w.hasField(icfMode?"WCPUPI":"WCPUPC")) {

				workloadVectors[i] = w.getDoubleArray(icfMode?"WCPUPI":"WCPUPC");
				sumArray(mips,workloadVectors[i]);
			}
				
			MIPSAndPUs mp = cc.getMCC(this.cec.inB4AMode()).getMc(cec).getMp();
			// The capacity divisor is element 1 of the LPAR's ITRR array.
			double sysMips = icfMode?mp.getPm().getITRR(lparName)[1]:mp.getPm().getITRR(lparName)[1];
			
			for(int j=0;j<noPeriods+1;j++) {
				// Period j goes to row j+1 as a percentage, e.g. 50 against a capacity of 200
				// gives 25.
				data[j+1][i]=(float)(100.0*workloadVectors[i][j]/sysMips);
			}
			i++;
		}
	
			
		ca.dataView1=data;
		data2 = new float[noPeriods+3][];
		
		data2[0]=new float[1+altCPUs.size()];
		// Base capacity line: the ICF-pool SDP fraction as a percentage, e.g. 0.85 becomes 85.
		data2[0][0]=(float)(100.0*cecsat);	
		
		altCPUnames=new String[altCPUs.size()];
		
		if(altCPUs.size() > 0) {
			double origItrr = cc.getMCC(this.cec.inB4AMode()).getMc(cec).getMp().getPm().getBoxCPItrr();
			int j = 1;
			for(ALTCPU ac:altCPUs) {
				MIPSAndPUs mp = new MIPSAndPUs(cc,ac);
				
				altCPUnames[j-1]=ac.hasField("USERNAME")?(ac.getText("USERNAME")):(PowerModelCEC.processorString(mp.getPm(interval)));
				
				PowerModel pm = new PowerModel(cc,ac,interval);
				
				pm.calculate();  
				
				double newItrr = pm.getBoxCPItrr();
				
				// An alternate processor with no capacity sets error 3 and stops the chart.
				if(newItrr<=0) {
					// gotta have mips
					error = 3;
					return GraphUtil.blankChart();
				}
				
				// Scales the base CP-pool SDP by the ratio of ITRRs, e.g. 1500 over 1000 with an
				// SDP of 0.8 gives 120 percent.
				data2[0][j]=100.0F*(float)(newItrr/origItrr*(cec.getSDP(cc,CEC.SDPPoolCP,before)));
				j++;
			}
		}
	
		// Copies row 0 into every row so each capacity value draws as a horizontal line.
		for(i=1;i<noPeriods+3;i++) {
			data2[i]=new float[1+altCPUs.size()];
			for(int j=0;j<data2[0].length;j++) {
				data2[i][j]=data2[0][j];
			}

		}
		
		ca.dataView2=data2;

		// Bounds fan out from the first period's total: with a first total of 40, a later total of
		// 60 and bounds of 0.1, growth is 20, so low is 58 and high is 62.
		if(bounds!=0) {
			float[][] data3 = new float[noPeriods + 3][];
			data3[0]=new float[2];
			float firstVal=0f;
			for(i=0;i<ca.dataView1[1].length;i++) {
				firstVal+=ca.dataView1[1][i];
			}
			for(i=1;i<(noPeriods+2);i++) {
				//inclusive
				data3[i]=new float[2];
				float thisGrowth = 0f;
				for(int j=0;j<ca.dataView1[i].length;j++) {
					thisGrowth+=ca.dataView1[i][j];
				}
				thisGrowth-=firstVal;
				data3[i][0]=firstVal+thisGrowth*(1.0f-(float)bounds);
				data3[i][1]=firstVal+thisGrowth*(1.0f+(float)bounds);
			}
			// The final row stays zero padding, so the bound lines span only rows 1 to
			// noPeriods+1, as the index arrays state.
			data3[i]=new float[2];
			ca.dataView3=data3;
			//start at period 1 of dataview1 = "period 2"
			ca.dataView3FirstIndex=new int[2];
			ca.dataView3FirstIndex[0]=1;
			ca.dataView3FirstIndex[1]=1;
			//end for all dataview lines is at noPeriods+1
			ca.dataView3LastIndex=new int[2];
			ca.dataView3LastIndex[0]=noPeriods+1;
			ca.dataView3LastIndex[1]=noPeriods+1;
		}
		
		ca.legendLabelsDataView2=new String[1+altCPUs.size()];

		ca.legendLabelsDataView2[0]=(cec.hasField("USERNAME")?(cec.getText("USERNAME")):(cecmodel))+" "+labels.getString("sdpmax");
		// base cec
		
		for(i=0;i<altCPUs.size();i++) {
			ca.legendLabelsDataView2[i+1]=altCPUnames[i]+" "+labels.getString("sdp");
		}
		
		dates = head.getProjDatesForGraph();
		
		// A blank label at each end matches the zero padding rows, so dates[k] labels data row
		// k+1.
		ca.xLabels = new String[dates.length+2];
		ca.xLabels[0]="";
		ca.xLabels[ca.xLabels.length-1]="";
		
		for(i=0;i<dates.length;i++) {
			ca.xLabels[i+1]=dates[i];
		}
		
		return CPSGraphFactory.getJCChart(ca.init(),getGraphWindowSize());
	} //end chart
	
	
	/**
	 * Adds second into first element by element over first's length, so second must be at least
	 * that long; here both hold noPeriods+1 values.
	 */
	private void sumArray(double[] first, double[] second) {
		//add second into first array
		for(int i=0; i < first.length; i++) {
			first[i]=first[i]+second[i]; //add across period not per work
		}
	}
	
	
	
	/**
	 * @return SmartText  EXTERNAL SmartText PANEL STYLE
	 */
	
	public SmartText text() {
		SmartText st = null;
		try {
			st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zCP3000.CFPanel.CFG1000.SMT");
			// Error 3 matches no case, so no section is loaded before the write.
			if (error != 0) {
				 switch(error){
				 case 1: 
					 st.getSection("S91"); 
					 break;
				 case 2: 
					 st.getSection("S92"); 
					 break;
				 default: 
					 break;
				}
			}
			// Any error ends the text after this write, because chart() left the data arrays
			// incomplete.
			if (error > 0) {
				st.write();
				return st;
			}
			st.getSection("S1");
			// Overall growth from the first to the last period of the summed vectors, e.g. 100
			// rising to 150 gives 0.5, annualized over noPeriods periods of periodLength.
			double pct = mips[mips.length-1]/mips[0] - 1.0;
			double annPct = Compound.entireToAnnual(pct, periodLength, noPeriods);
			String acgr = CPercent.toString(annPct, 0);
			st.setIn("&ACGR.",acgr);  
			st.write();
			if (bounds != 0) {
				st.getSection("S21");
				st.setIn("&BOUNDS.",CPercent.toString(bounds, 0));
				st.setIn("&ACGR.",acgr);
				// The band is the annual rate times one minus and one plus the bound, e.g. 10%
				// with bounds 0.2 gives 8% and 12%.
				st.setIn("&LOW.",CPercent.toString(annPct-annPct*bounds,  1));
				st.setIn("&HI.",CPercent.toString(annPct+annPct*bounds,  1));
				st.write();
			}

			// we know that there is at least one workload on this CF 
			if (!"LPAR".equals(supervisor)) {
				st.getSection("S2");
				st.setIn("&CFNAME.", cfname);
				st.setIn("&HPTSID.", cf.getText("HPTSID"));
				st.setIn("&CPUMOD.", cecmodel);	
				st.setIn("&SDP.", CPercent.toString(cecsat,0));
				st.write();
			}
			// get weight if supported
			double wt = ut.getGcpWeight(lparName).i(interval);
			
			if ("LPAR".equals(supervisor) && wt != -1) {
				st.getSection("S7");
				st.setIn("&CFNAME.", cfname);
				st.setIn("&HPTSID.", cf.getText("HPTSID"));
				st.setIn("&CPUMOD.", cecmodel);
				st.setIn("&NCPS.", numPUs.i(interval)); 
				st.setIn("&PUTYPE.",puType);
				st.setIn("&SDPM.", CPercent.toString(cecsat,0));
				st.write();
			}
			
			if ("LPAR".equals(supervisor) && wt == -1) {
				st.getSection("S8");
				st.setIn("&CFNAME.", cfname);
				st.setIn("&HPTSID.", cf.getText("HPTSID"));
				st.setIn("&CPUMOD.", cecmodel);
				st.setIn("&NCPS.", CDouble.toString(numPUs.i(interval),0)); 
				st.setIn("&PUTYPE.",puType);
				st.setIn("&SDPM.", CPercent.toString(cecsat,0));
				st.write();
			}
		
			if (altCPUs.size() != 0)  {
				for(int i=0;i<altCPUs.size();i++) {
					st.getSection("S10");
					st.setIn("&CPUMODA.",altCPUnames[i]);
					// Converts the stored percentage back to a fraction for CPercent.
					st.setIn("&SDP.",CPercent.toString(data2[0][i+1]/100f,0));
					st.setIn("&CPUMOD.", cecmodel);
					st.write();
				}
			}

			// One total per period: utilByPer[k] sums row k+1 of data across all workloads.
			double[] utilByPer = new double[data.length-2];
			
			for(int i=0; i < utilByPer.length; i++) {			
				for(int j=0; j < data[i].length; j++) {
					utilByPer[i]+=data[i+1][j]; //add across period not per work	
				}
			}		
		
			int i=0;
			
		
			// Finds the first period whose total exceeds the base capacity line; if none does, i
			// ends equal to the length.
			for(;i < utilByPer.length; i++) {
				if(utilByPer[i]>(100*cecsat)) {
					break;
				}
			}
			
			if(i!=utilByPer.length) {
				st.getSection("S3");
				// dates[i] names the same period, matching the x-label offset set in chart().
				st.setIn("&PER.", dates[i]);
				st.setIn("&CPUMOD.", cecmodel);
				st.write();
			
				// With workloads in descending priority, the loop stops at the first one below 252
				// that has at least 1 percent in the first period. hiUtil then totals that
				// workload and all higher-priority ones per period, and S4 names it only if that
				// total still fits the capacity in the final period.
				if(noZeroPriority && numWKLDs > 1) {
					for(i=0; i < numWKLDs; i++) {
						if((((Base)workloads.get(i)).getInt("WPRTY"))<252 && data[1][i]>=1) {
							break;
						}
					}
					if(i<numWKLDs) {
						 double[] hiUtil = new double[data.length-2];
					
						 for(int j=0;j<=i;j++)  {
							for(int k=0;k < (data.length-2);k++) {
								hiUtil[k] += data[k+1][j];
							}
						}
				
						if(hiUtil[hiUtil.length-1]<=cecsat*100) {
							st.getSection("S4");
							st.setIn("&PNAME.", ((Base)workloads.get(i)).getText("WDESC"));
							st.write();
						}
					}
				}	
			}
			
			// Recomputes the same per-period totals, then looks for the first period below the
			// capacity line; S6 is written when any period is below it.
			for(i=0; i < utilByPer.length; i++) {			
				utilByPer[i]=0;
				for(int j=0; j < data[i].length; j++) {
					utilByPer[i]+=data[i+1][j]; //add across period not per work		
				}
			}				
			for (i=0; i<utilByPer.length; i++) {
				if(utilByPer[i]<(100*cecsat)) {
					break;
				}
			}
		
			if(i!=utilByPer.length) {
				st.getSection("S6");
				st.setIn("&CPUMOD.", cecmodel);
				st.write();
			}
			
			//table
			
			SMTable smt = new SMTable(st,75);
			
			smt.tr().thc(labels.getString("workload")).thc(labels.getString("avggrowth")).etr();
			
			for (i=0;i< numWKLDs;i++) {

				// A zero first-period value would divide by zero, so the row shows the NA label
				// instead.
				if (workloadVectors[i][0]==0) {
					smt.tr().tdl(ca.legendLabels[i]).tdr(labels.getString("NA")).etr();
				} else {
					double pct1 = workloadVectors[i][workloadVectors[i].length-1]/workloadVectors[i][0] - 1.0;
					double annPct1 = Compound.entireToAnnual(pct1, periodLength, noPeriods);

					smt.tr().tdl(ca.legendLabels[i]).tdr(CPercent.toString(annPct1,0)).etr();
				}
				
			}
			smt.done();  
		
			return st;
		}  catch (SmartTextException ste) {
			throw new CP2KLogicException("CFG1000.text " + ste);
		}  
	} 
	
	/**
	 * We override getChartAttributes to pick up modifications we've made post object creation.
	 */
	@Override
	public ChartAttributes getChartAttributes() {
		// Returns the attributes built by the last chart() call; this is null before chart() has
		// run.
		return ca;
	}
 
}
