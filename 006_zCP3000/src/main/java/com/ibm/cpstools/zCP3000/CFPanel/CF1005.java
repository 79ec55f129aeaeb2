package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Sysplex.Healthcheck.CF1000;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.klg.jclass.chart.JCChart;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Chart and table of the async, sync and SSTAV values at the selected interval, summed by
 * structure type over all structures of one CF. text() reads ca, head and structureNames, so
 * chart() must run first.
 */
public class CF1005 extends GraphTextWObs {
	CConst cc;
	CF cf;
	int selectedInt;
	float[][] data;
	HEAD head;
	DecimalFormat df;
	ChartAttributes ca;
	CPV util;
	ArrayList<String> sysStrList;
	ArrayList<String> structureNames;
	public static String toolTip; //Set by isValid method.

static final String copyright() {return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";}

public CF1005(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);
		cc=(CConst)aObj;
		cf=(CF)((Object[])cc.getGraphParm())[0];
		// The graph parameter must be an Object[] holding the CF at [0] and the Integer interval
		// index at [1].
		selectedInt=(Integer)((Object[])cc.getGraphParm())[1];
		labels=RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1"); //Use 1's properties as defaults
	} //end constructor

static public boolean isValid(Model aObs, Object aObj, String graphName){
	// Start with CF1000's tooltip so that its reason is kept when CF1000 rejects the graph.
	// Replace it only after CF1000 passes.
	toolTip=CF1000.toolTip;
	if (!CF1000.isValid(aObs, aObj, graphName)) 
		return false;
	//Check for activity on this CF: sync or async structure request rates > 0.
	toolTip="There are no structures with activity on this CF.";
	CConst cc=(CConst)aObj;
	CF cf=(CF)((Object[])cc.getGraphParm())[0]; 
	List<CFS> structures = cf.getCFS();
	if (structures.size() == 0) return false;
	for (CFS structure : structures) {
		for (CFE entry : structure.getCFE()) {
			// Returns true at the first entry whose sync or async request vector has any positive
			// value. If every structure has no entries, the loops end and the method returns
			// false.
			if (entry.getVector("SREQV").max() > 0) return true;
			if (entry.getVector("AREQV").max() > 0) return true;
		}	
	}
	return false;
} //end validate

public ChartAttributes getChartAttributes(){
	return ca;
   }
public JCChart chart() {
	Model m = super.model;
	if (!m.isPAValid()) return null;
	// If the CF has left the model, switch to its replacement. A null replacement means no chart.
	if (!cf.inModel()) cf=(CF)ud.findMyReplacement(cf);
	if (cf==null) return null;
	head=HEAD.createHEAD(m);
	ca = new ChartAttributes(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1005.GRF");	
	df=new DecimalFormat("##0.0");
	
	//Copy data for table and graph. The graph is by structure type, so sum by type, within CF.
	structureNames = new ArrayList<String>();
	List<CFS> structures = cf.getCFS();	
	// The first pass fixes the row order: each structure type takes a row in the order it first
	// appears, and repeated types are skipped.
	for (CFS structure : structures) {
		String strtype = structure.getText("STRTYPE");
		if (!structureNames.contains(strtype)) structureNames.add(strtype);
	}
	//data[i][] where i is the structure type, 0=async, 1=sync, 2=SSTAV
	double[][] data = new double[structureNames.size()][3];
	for (CFS structure : structures) {
		String strtype = structure.getText("STRTYPE");
		int row = structureNames.indexOf(strtype);
		for (CFE entry : structure.getCFE()) {
			// Example: two LOCK structures with AREQV 100 and 50 at selectedInt give 150 in LOCK's
			// column 0.
			data[row][0] += entry.getVector("AREQV").i(selectedInt);
			data[row][1] += entry.getVector("SREQV").i(selectedInt);
			data[row][2] += entry.getVector("SSTAV").i(selectedInt);
		}
	}
	
	//Copy this summary data into the ChartAttributes dataViews.
	ca.dataView1=new float[structureNames.size()][3];
	ca.xLabels = new String[structureNames.size()];
	for(int x=0; x < structureNames.size();x++){
		for(int y=0; y<3;y++) {
			// The double sums are narrowed to float for the chart.
			ca.dataView1[x][y]=(float)data[x][y];
		}
		ca.xLabels[x] = structureNames.get(x);
	}
		
	//Adjust the chart titles and legends
	ca.legendLabels=new String[3];
	// The legend order must match the column order: 0 async, 1 sync, 2 SSTAV.
	ca.legendLabels[0]=labels.getString("Async");
	ca.legendLabels[1]=labels.getString("Sync");
	ca.legendLabels[2]=labels.getString("Chng");
	
	//Set the chart details
	setChartDetails(ca, head.getText("ENT"), getChartID());
	//Add the CF name to the chart title
	Object[] args = {cf.getText("CFNAME") };
	// Puts the CF name into the title pattern's {0} placeholder.
	ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], args);
	return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
} //end chart

public SmartText text() {
	SmartText st = null;
	df = new DecimalFormat("#0"); 
	try {
		st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1005.SMT"); 
		// When error is 1, only the S99 section is written.
		if (error == 1) {st.getSection("S99");st.write();return st;}
			
		st.getSection("S1");
		st.setIn("&GRAFNAME.", "CF1005");
		st.setIn("&TITLE.", ca.chartTitle[0]); 
		st.setIn("&INTV.", head.getDatesForGraph(2)[selectedInt] + " " + head.getTimesForGraph()[selectedInt]);
		st.setIn("&CFNAME.", cf.getText("CFNAME"));
		st.write();
		
		SMTable smt =new SMTable(st, 65);
		smt.tr().thc(100, labels.getString("Type")).thc(labels.getString("Async")).thc(labels.getString("Sync")).thc(labels.getString("Chng")).thc(labels.getString("Total")).etr();
		//ca.dataView1[i][j] is the value of kind j (columns) for structure type i (rows)
		//Now we need Totals, both sums over columns and sums over rows
		float[] totalByType={0f, 0f, 0f, 0f};
		for (int i = 0; i < structureNames.size(); i++) {
			smt.tr().tdl(ca.xLabels[i]);
			smt.tdr(ca.dataView1[i][0], 0);
			smt.tdr(ca.dataView1[i][1], 0);
			smt.tdr(ca.dataView1[i][2], 0);
			smt.tdr(ca.dataView1[i][0] + ca.dataView1[i][1] + ca.dataView1[i][2], 0).etr();
			totalByType[0] += ca.dataView1[i][0];
			totalByType[1] += ca.dataView1[i][1];
			totalByType[2] += ca.dataView1[i][2];
		} //end for over return array of summary data
		// The grand total, which equals the sum of the row totals.
		totalByType[3] = totalByType[0] + totalByType[1] + totalByType[2];
		//Print the summary totals
		smt.tr().tdl(labels.getString("Total"));
		for (int j = 0; j < 4; j++) smt.tdr(totalByType[j], 0);
		smt.etr();
		smt.done();
		return st;
	} catch (SmartTextException ste) {throw new CP2KLogicException("CF1005.text " + ste);}
} //end text
} // end class
