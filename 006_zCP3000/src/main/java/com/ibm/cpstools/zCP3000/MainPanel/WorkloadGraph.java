/*
 * Builds a chart and a text report of workload, or report class, MIPS for one study interval,
 * summed over the selected CECs and LPARs. Subclasses choose the metric through the abstract
 * hooks: MIPS used, engines, capture ratio, per-workload busy, engine type, and whether report
 * classes are used. chart() must run before text(). It fills the shared fields workNames,
 * mipsValues, sortedIndices, cecs, cecLPAR, head, interval and error, and text() reads them. Each
 * bar stacks the study-interval value under the part of the workload's peak above it.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphOptionsData;
import com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.WORKG;
import com.ibm.cpstools.zCP3000.data.WRKR;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.SortIndices;
import com.klg.jclass.chart.JCChart;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class WorkloadGraph extends GraphTextWObs 
{
	CConst cc;
	ChartAttributes ca;
	/**
	 * Paired by index with mipsValues: entry i of each comes from the same map entry.
	 */
	String[] workNames;
	CPV[] mipsValues;
	HEAD head;
	int interval;
	/**
	 * Positions into workNames and mipsValues, in the order given by CPV.getComparator(interval).
	 * The chart and the table both follow this order.
	 */
	int[]sortedIndices;
	/**
	 * The number of bars drawn. It is smaller than the number of workloads when the tail is
	 * combined.
	 */
	int size;
	ArrayList<String> cecs;
	String engineType;
	/**
	 * Maps each selected CEC id to the LPAR names chosen for it. It is only consulted when
	 * onlySelectedLpars is true.
	 */
	HashMap<String,List<String>> cecLPAR;
	
	abstract double getMipsUsed(MipsConsumed mc,int interval);
	abstract double getEngines(Utilization u, String lparName,int interval);
	abstract CPV getCaptureRatio(Utilization u, SYS sysg);
	abstract CPV getWorkBusy(WORKG work, MIPSAndPUs mp, CPV cr);
	abstract String getEngineType();
	/**
	 * When true, WRKR report classes are read instead of the system's work class, and the
	 * alternate title, labels and section S4 are used.
	 */
	abstract boolean reporting();
	
	private boolean onlySelectedLpars;
	/**
	 * Stays "CPC" only if every graph parameter is a VisCec, otherwise it becomes "partition". An
	 * "s" is added for more than one parameter, so two VisCec objects give "CPCs".
	 */
	private String selectedType="CPC";

	public WorkloadGraph(Model aObs, Object aObj, String graphName) 
	{
		super(aObs, aObj, graphName);
		cc = (CConst) aObj;
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.INV1");  // $NON-NLS-1$

	}
	
	public JCChart chart()
	{
		Model m=model;
		// Returns null rather than a blank chart when the model's PA data is not valid.
		if (!m.isPAValid())
			return null;
		Object[] graphParms=(Object[])cc.getGraphParm();
		onlySelectedLpars=(graphParms != null);
		if (onlySelectedLpars)
		{
			for (Object o:graphParms)
				if(! (o instanceof VisCec))
					selectedType="partition";
			if (graphParms.length > 1)
				selectedType+="s";
		}
		ca = new ChartAttributes(cc.getLocale(), "com.ibm.cpstools.zCP3000.MainPanel.INV1001.GRF");
		EDF edf=EDF.createEDF(cc.getModel());
		head=edf.getHead();
		engineType=getEngineType();
		// The title pattern gets the engine type as {0} and the title variant for workloads or
		// report classes as {1}.
		ca.chartTitle[0]=MessageFormat.format(ca.chartTitle[0],engineType,labels.getString(reporting() ? "01GraphTitle2" : "01GraphTitle1"));
		interval=head.getInterval();
		setChartDetails(ca,head.getText("ENT"),getChartID());
		cecLPAR=ProcessGraphParm.getSelectedLpars(m.getMode(),graphParms);
		cecs=new ArrayList<String>( onlySelectedLpars ? cecLPAR.size() : 6);
		HashMap<String,CPV> wkldMap=new HashMap<String,CPV>(25);
		for (CECG cec:edf.getSubSegmentList(CEC.class))
		{
			String cecid=cec.getText("CECID");
			if (onlySelectedLpars && ! cecLPAR.containsKey(cecid))
				continue;
			MipsConsumed mc=cc.getMCC(false).getMc(cec);
			// Skips CECs that have no MIPS figure for the study interval or whose used MIPS there
			// is not positive. Only CECs that pass are listed in cecs.
			if (!(mc.isMips(interval) && getMipsUsed(mc,interval) > 0))
				continue;
			MIPSAndPUs mp=mc.getMp();
			Utilization ut=mc.getUtilization();
			cecs.add(cecid);
			List<SYS> sysList=cec.getSubSegmentList(SYS.class);
			List<String> selectedLpars= onlySelectedLpars ? cecLPAR.get(cecid) : null;
			for (SYS sys :sysList)
			{
				if (onlySelectedLpars && ! selectedLpars.contains(sys.getLPARName()))
					continue;
				if (!(getEngines(ut,sys.getLPARName(),interval) > 0))// if engines are ZERO then do not process further
					continue;
				CPV cr=getCaptureRatio(ut,sys);
				// The capture ratio is computed per LPAR and passed to getWorkBusy for each of its
				// workloads.
				Class <? extends WORKG> cls= reporting() ? WRKR.class : sys.getWorkClass();
				List<WORKG> workList=sys.getSubSegmentListWork(cls);
				for (WORKG work:workList)
				{
					String wName=work.getText("WDESC");
					CPV workCPV=getWorkBusy(work,mp,cr);
					// Workloads whose series never rises above zero are dropped. The rest are
					// summed by WDESC, so same-named workloads on different LPARs or CECs become
					// one entry.
					if (workCPV.max() > 0)
					{
						if (wkldMap.containsKey(wName))
							wkldMap.put(wName, wkldMap.get(wName).add(workCPV));
						else
							wkldMap.put(wName, workCPV);
					}
				}				
			}
		}
		// keySet and values of an unmodified HashMap iterate the same entries in the same order,
		// which keeps the two arrays paired.
		workNames=wkldMap.keySet().toArray(new String[0]);
		mipsValues=wkldMap.values().toArray(new CPV[0]);

		if (workNames.length==0)
		{
			// Makes text() write only section S99.
			error=1;
			return GraphUtil.blankChart();
		}
		sortedIndices=SortIndices.getSorted(mipsValues,CPV.getComparator(interval));
		size=sortedIndices.length;
		GraphOptionsData god=GraphOptionsDataGetter.getGraphOptionsData(cc.getCurrentGraphType(),cc.getApp());
		int combineAt= god.getCombineNo();
		CPV combine=CPV.newCPV(head);
		boolean theRest=false;
		// Entries from sorted position combineAt onward are summed into one value; the chart
		// then shows combineAt+1 bars, the last labelled as the rest.
		if (size > combineAt+1)
		{
			// For example, with combineAt 10 and 15 workloads, sorted positions 10 to 14 are
			// summed. Position 10 is then shown as the rest, giving 11 bars.
			for (int i=combineAt;i<sortedIndices.length;i++)
			{
				combine=combine.add(mipsValues[sortedIndices[i]]);
			}
			size=combineAt+1;		
			theRest=true;
		}	
		// The two extra legend entries name the two stacked series.
		ca.legendLabels=new String[size+2];
		ca.xLabels=new String[size];
		DecimalFormat df=new DecimalFormat("#0");
		int j;
		for (j=0;j<size;j++)
		{
			ca.xLabels[j]="<html><font color=black size=-3>"+df.format(j+1)+"</html>";
			ca.legendLabels[j]=df.format(j+1)+"."+workNames[sortedIndices[j]];
		}
		// After the loop j equals size, so j-1 is the last bar. Its label keeps the number j but
		// shows the rest text.
		if (theRest)
		{
			ca.xLabels[j-1]="<html><font color=black size=-3>"+df.format(j)+"</html>";			
			ca.legendLabels[j-1]=df.format(j)+"."+labels.getString("TheRest");
		}
		ca.legendLabels[j]=labels.getString("StudyIntervalMIPS");
		ca.legendLabels[j+1]=labels.getString("PeakMsg");
		
		ca.dataView1=new float[size][];
		int k;
		for (k=0; k<size;k++)
		{
			ca.dataView1[k]=new float[2];
			// For example, an interval value of 120 and a peak of 200 give stacked pieces of 120
			// and 80, so the bar top equals the workload's peak.
			ca.dataView1[k][0]=(float)(mipsValues[sortedIndices[k]].i(interval));
			ca.dataView1[k][1]=(float)(mipsValues[sortedIndices[k]].max())-ca.dataView1[k][0];			
		}
		
		if (theRest)
		{
			ca.dataView1[k-1]=new float[2];
			ca.dataView1[k-1][0]=(float)combine.i(interval);
			ca.dataView1[k-1][1]=(float)combine.max()-ca.dataView1[k-1][0];	
		}

		return CPSGraphFactory.getJCChart(ca.init(),getGraphWindowSize());
	}

	public SmartText text() 
	{
		SmartText st=null;
		try
		{
			st=new SmartText(cc.getLocale(),"com.ibm.cpstools.zCP3000.MainPanel.INV1001.SMT");
			// error is set only by chart(), so chart() must have run first.
			if (error==1)
				return st.getSection("S99").write(); // no records found on screen
			StringBuffer sb=new StringBuffer(100);
			if (!onlySelectedLpars | selectedType.startsWith("CPC"))
			{
				for (String c:cecs) 
				{
					sb.append(c).append(", ");
				}
				// cecs has at least one entry once a workload was found, so this removes the final
				// ", ", as in "CEC1, CEC2.".
				sb.setLength(sb.length()-2);
				sb.append('.');
			}
			else
			{
				sb.append("<ul>");
				// One bullet per CEC, with its LPAR names in List.toString form.
				for (String cecid:cecLPAR.keySet())
				{
					sb.append("<li>").append(cecid).append( " : ").append( cecLPAR.get(cecid).toString()).append("</li>");
				}
				sb.append("</ul>");
			}
			String wkldType=labels.getString(reporting() ? "01ReportClasses" : "01Workloads");
			st.getSection(onlySelectedLpars ? "S1_selected" : "S1").setIn("&TYPE.",engineType).setIn("&WKLDTYPE.",wkldType.toLowerCase()).setIn("&SELECTIONS.",selectedType).add(sb.toString()).write();
			double total=0d;
			double accum=0d;
			CPV  totalCPV=CPV.newCPV(head);
			for (int i=0;i<sortedIndices.length;i++)
			{				
				// total covers every workload, including those merged into the chart's rest bar.
				// It is the base for the cumulative percentages.
				total+=mipsValues[sortedIndices[i]].i(interval);
				totalCPV=totalCPV.add(mipsValues[sortedIndices[i]]);
			}
			// The interval at which the sum of all workloads is highest. The enterprise peak
			// column reports each workload's value at this interval.
			int enterprisePeakI=totalCPV.maxI();
			String[] dates=head.getDatesForGraph(1);
			String[] times=head.getTimesForGraph();
			st.getSection(onlySelectedLpars ? "S2_selected" : "S2").setIn("&DATE.",dates[interval]).setIn("&TIME.",times[interval]).setIn("&SELECTIONS.",selectedType).setIn("&TYPE.",head.getIntervalTypeString()).setIn("&WKLDTYPE.",wkldType.toLowerCase())
					.setIn("&PDATE.",dates[enterprisePeakI]).setIn("&PTIME.",times[enterprisePeakI]).write();
			st.getSection("S3").setIn("&TYPE.",engineType).setIn("&WKLDTYPE.",wkldType).write();
			if (reporting())
				st.getSection("S4").setIn("&WKLDTYPE.",wkldType.toLowerCase()).write();
			StringBuffer entPeakHdr=new StringBuffer(labels.getString("EnterprisePeak"));
			entPeakHdr.append(" MIPS").append("<br>").append(dates[enterprisePeakI]).append(" ").append(times[enterprisePeakI]);

			// The table lists every workload in sorted order, not the combined bars of the chart.
			SMTable smt=new SMTable(st,85);
			smt.tr().thcsr(labels.getString("Description"),2).thc(labels.getString("StudyInterval"),2).thc(labels.getString("WorkloadMax"),2).thcsr(entPeakHdr.toString(),2).
				etr();
			
			smt.tr().thr("MIPS").thr(labels.getString("AccumP")).thr("MIPS").thr("Date").
				etr();
			double maxTotal=0d;
			for (int i=0;i<sortedIndices.length;i++)
			{
				// accum is a running fraction of total. Study-interval values of 60, 30 and 10
				// give 0.6, 0.9 and 1.0.
				smt.tr().tdl(workNames[sortedIndices[i]]).tdr(CDouble.toString(mipsValues[sortedIndices[i]].i(interval),1)).tdr(CPercent.toString(accum+=mipsValues[sortedIndices[i]].i(interval)/total ,1))
						.tdr(CDouble.toString(mipsValues[sortedIndices[i]].max(),1)).tdr(dates[mipsValues[sortedIndices[i]].maxI()]+" "+times[mipsValues[sortedIndices[i]].maxI()])
						.tdr(CDouble.toString(mipsValues[sortedIndices[i]].i(enterprisePeakI),1)).
					etr();
				// This sums each workload's own peak, which can fall in different intervals, so it
				// can exceed the total at the enterprise peak.
				maxTotal+=mipsValues[sortedIndices[i]].max();
			}
			smt.tr().thl(labels.getString("total")).thr(CDouble.toString(total,1)).thr("").thr(CDouble.toString(maxTotal,1)).thr("").thr(CDouble.toString(totalCPV.i(enterprisePeakI),1)).etr();
			smt.done();
			// Fills S80 with the reference processor and scaling factor behind the MIPS figures.
			st.getSection("S80");
			st.setIn("&RPROC.", PowerBase.getReferenceProcessor());
			st.setIn("&RVALUE.", PowerBase.getScalingFactor());
			st.write();
		}
		catch(SmartTextException ste)
		{
			// Turns the checked template error into CP2KLogicException, tagged with the report id.
			throw new CP2KLogicException("INV1001.text "+ste);
		}
		return st;
	}
	

	/**
	 * Returns the attributes set by the last chart() call. It is null before any call, or when
	 * chart() returned early because the data was not valid.
	 */
	public ChartAttributes getChartAttributes() 
	{
		return ca;
	}
}
