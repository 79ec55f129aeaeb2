/*
 * Charts the request rate of each structure of one CF for every sample interval, and builds a
 * SmartText table with the same figures. A structure's rate is the sum of the SREQV and AREQV
 * vectors of its CFE entries. chart() must run before text(), because it fills head, ca, intv, the
 * table row range and the column totals that text() reads. Structures are ordered with CPV's
 * comparator at the chosen interval. When there are more than displayStructures of them, the first
 * displayStructures-1 get their own columns and the last column sums the rest.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.utils.CDouble;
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
import com.ibm.cpstools.zCP3000.utils.SortIndices;
import com.ibm.cpstools.zCP3000.utils.Utils;
import com.klg.jclass.chart.JCChart;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CF1011 extends GraphTextWObs {

	CConst cc;
	CF cf;
	HEAD head;
	ChartAttributes ca;
	/**
	 * sortedIndices[p] is the index into strnames and reqRates of the structure shown at sorted
	 * position p.
	 */
	int [] sortedIndices;

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	int displayStructures = 6; // columns shown; beyond this the last column groups the rest
	ArrayList<String> strnames;
	/**
	 * Filled from the same HashMap as strnames, through keySet and values, so entry i here belongs
	 * to strnames.get(i).
	 */
	Object[] reqRates;
	/**
	 * Per-column sums over all samples, used for the overall average row.
	 */
	private float[] columnTotal;
	/**
	 * Index of the chosen interval; its table row is bolded and the chart marks it with a vertical
	 * line.
	 */
	private int intv;
	private int nsamps;
	private int maxRows;
	private int startRow;
	private int endRow;
	/**
	 * Per-column sums over rows startRow to endRow-1 only, used for the limited average row.
	 */
	private float[] maxRowsColumnTotal;
	private CPV totalReqRate;
	private Object[] graphParms;
	private boolean selectedCFSonly;
	private boolean doTheRest;
	private ArrayList<String> selected;
	/**
	 * Static, so all instances share it; isValid copies it from CF1000.
	 */
	public static String toolTip;

	/**
	 * @param aObs
	 * @param aObj
	 * @param graphName
	 */
	public CF1011(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);
		cc = (CConst) aObj;
		graphParms = (Object[]) cc.getGraphParm();
		// Graph parameter 0 is the CF; a non-null parameter 6 carries the list of selected
		// structure names.
		selectedCFSonly = graphParms.length > 6 && graphParms[6] != null;
		cf = (CF) graphParms[0];
		labels = RBMap.getRB(
				"com.ibm.cpstools.zCP3000.CFPanel.CF1");
	}

	/**
	 * Validity and tooltip are both taken from CF1000's rules.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		toolTip = CF1000.toolTip;
		return CF1000.isValid(aObs,aObj,graphName);
	}

	/**
	 * @return the ChartAttributes
	 */
	@Override
	public ChartAttributes getChartAttributes() {
		return ca;
	}

	/**
	 * Builds one CPV per name in selected by adding up the SREQV and AREQV vectors of every CFE of
	 * that structure. It also adds each result into totalReqRate, so chart() must reset that total
	 * first.
	 */
	private HashMap<String,CPV> getReqRateData (ArrayList<String> selectedCFS) {
		HashMap<String,CPV> hm2 = new HashMap<String,CPV>();
		for (String strname : selected) {
			CFS cfs = cf.getCFS(strname);
			CPV reqRate = CPV.newCPV(cfs);
			for (CFE cfe: cfs.getCFE()) {
				reqRate = reqRate.add(cfe.getVector("SREQV"));
				reqRate = reqRate.add(cfe.getVector("AREQV"));
			}
			hm2.put(strname, reqRate);
			totalReqRate = totalReqRate.add(reqRate);
		}
		return hm2;
	}

	/* (non-Javadoc)
	 * @see com.ibm.cpstools.zCP3000.graph.GraphTextWObs#chart()
	 */
	@Override
	public JCChart chart() {
		Model m = model;
		if (!m.isPAValid()) return null;
		// A CF no longer in the model is swapped for its replacement; if none is found, no chart
		// is drawn.
		if (!cf.inModel())cf = (CF)ud.findMyReplacement(cf);
		if (cf == null)return null;
		head = HEAD.createHEAD(m);
		intv = head.getInterval();
		if (!selectedCFSonly) {
			List<CFS> cfsList = cf.getCFS();	
			selected = new ArrayList<String>(cfsList.size());
			for (CFS cfs: cfsList) {
				selected.add(cfs.getText("STRNAME"));
			}
		} else {
			selected = (ArrayList<String>) graphParms[6]; // use selected subset passed in
		}
		// Reset here because getReqRateData accumulates into it.
		totalReqRate = CPV.newCPV(cf);
		HashMap<String,CPV> reqRateData = getReqRateData(selected);
		// With no structures, a blank chart is returned and the fields text() relies on stay as
		// they were.
		if (reqRateData.size() == 0) return GraphUtil.blankChart();
		strnames = new ArrayList<String>(reqRateData.keySet());
		reqRates = reqRateData.values().toArray();
		sortedIndices = SortIndices.getSorted(reqRates,CPV.getComparator(head.getInterval()));		
		this.ca = new ChartAttributes(cc.getLocale(),
				"com.ibm.cpstools.zCP3000.CFPanel.CF1011.GRF");
		this.ca.dates = head.getChartAttributesDates();
		this.ca.xLabels = head.getTimesForGraph();		
		// With more than displayStructures names, the array has displayStructures slots and is
		// filled in below. Otherwise it starts as the plain names and is overwritten in sorted
		// order.
		this.ca.legendLabels = (strnames.size() > displayStructures) ?
				new String[displayStructures] : strnames.toArray(new String[0]);	

		this.ca.dataView1
		= new float[this.ca.xLabels.length][this.ca.legendLabels.length];
		
		doTheRest = strnames.size() > displayStructures; // group the remaining structures in the last column
		// Example with 10 structures: the legend has 6 slots, so theRest is 5. Sorted positions 0
		// to 4 get their own columns, and positions 5 to 9 are summed into column 5.
		int theRest = doTheRest?this.ca.legendLabels.length-1:this.ca.legendLabels.length;
		
		columnTotal = new float[ca.legendLabels.length];
		maxRowsColumnTotal = new float[ca.legendLabels.length];
		nsamps = ca.xLabels.length;
		// The table shows at most getSMTableSize rows; Utils picks the window of rows around the
		// chosen interval.
		maxRows = Math.min(cc.getSMTableSize(), ca.xLabels.length);
		startRow = Utils.getSMTableStartRow(nsamps,maxRows,intv);
		endRow = Utils.getSMTableEndRow(nsamps, maxRows,intv);
		for (int structure=0; structure<strnames.size(); structure++) {
			int j = sortedIndices[structure]; // j indexes the unsorted data, structure is the sorted position
			for (int k=0; k<ca.xLabels.length; k++){
				float value = (float) ((CPV) reqRates[j]).i(k);
				// Every structure at or past theRest lands in the grouping column.
				int putInColumn = structure<theRest?structure:theRest;
				this.ca.dataView1[k][putInColumn]+= value;
				columnTotal[putInColumn]+= value;
				if (k>=startRow && k<endRow)maxRowsColumnTotal[putInColumn]+=value;
			}
			if (structure<theRest) this.ca.legendLabels[structure] = strnames.get(j);
		}
		if (doTheRest) {
			StringBuffer theRestLabel = new StringBuffer(labels.getString("TheRest"));
			theRestLabel.append(" (");
			// The count of grouped structures: for 10 selected and 6 slots, it is 1+10-6 = 5.
			theRestLabel.append(String.valueOf(1+selected.size()-this.ca.legendLabels.length));
			theRestLabel.append(")");
			this.ca.legendLabels[theRest] = theRestLabel.toString();
		}
	
		setChartDetails(ca,head.getText("ENT"),getChartID()); // Set the chart details
			Object[] args = {cf.getText("CFNAME")};
		this.ca.chartTitle[0] = MessageFormat.format(this.ca.chartTitle[0], args);
		// round the y axis maximum up to one significant digit
		int digits = String.valueOf((int)totalReqRate.max()+1).length();
		double scale = Math.pow(10, digits-1);
		double val = Math.ceil(totalReqRate.max()/scale)*scale;
		this.ca.customYMaxRange = (float)val;
		ChartAttributes ca = this.ca;
		this.ca.intervalPlots = 1;
		// One vertical interval line at x = intv, running from 0 to the axis maximum.
		ca.intervalXCoordinate= new float[1];
		this.ca.intervalXCoordinate[0] = intv;
		this.ca.intervalYLower = new float[ca.intervalPlots];
		this.ca.intervalYLower[0] = 0;
		this.ca.intervalYUpper = new float[ca.intervalPlots];
		this.ca.intervalYUpper[0] = this.ca.customYMaxRange;

		return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
	}

	/**
	 *Create a smart text section to go with chart 
	 */
	public SmartText text() {
		// Reads head, ca, intv, the row range and the totals that chart() set, so it must follow a
		// chart() call that got past the blank-chart return.
		SmartText st = null;
		try { // instantiate SmartText object
			st = new SmartText(
					cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1011.SMT");
			// Error code 1 writes only section S99, with no table.
			if (error == 1) {
				st.getSection("S99");
				st.write();
				return st;
			}
			SMTable smt; // instantiate a simple table object
			String sampdate = head.getSamps()[intv];
			int nStruc = ca.legendLabels.length;
			// nStruc counts only the columns given to single structures.
			nStruc -= (doTheRest?1:0); 
			// Example: 10 selected, shown as 5 single columns plus a group, gives " the busiest 5
			// of 10"; with 4 structures it gives " the 4".
			StringBuffer filter = new StringBuffer(doTheRest?" the busiest ":" the ");
			if (selected.size() > displayStructures) {
				filter.append(String.valueOf(nStruc)).append(" of ").append(selected.size());
			} else {
				filter.append(String.valueOf(nStruc));
			}
			filter.append(selectedCFSonly ? " selected " : "");
			st.getSection("S1")
			.setIn("&TITLE.",ca.chartTitle[0])
			.setIn("&CFNAME.",cf.getText("CFNAME"))
			.setIn("&HPTSID.",cf.getText("HPTSID"))
			.setIn("&NBUSY.", filter.toString())
			.write();
			// Picks the wording for a limited row window or for all intervals; sample strings must
			// have at least 16 characters for substring(0, 16).
			st.getSection(
					(maxRows < nsamps) ? "S2limited" : "S2allIntervals") // more than maxRows samples 
			.setIn("&INTV.",sampdate.substring(0, 16))
			.setIn("&MAXROWS.", maxRows).write();
			smt = new SMTable(st);
			// Includes the grouping column, so at most displayStructures columns are shown.
			int columns = (strnames.size() > displayStructures) ? displayStructures 
			 		: strnames.size();
			smt.tr().thc(120,labels.getString("Interval"));
			for (int i=0; i<columns; i++) {
				smt.thc(splitName(ca.legendLabels[i]));
			}
			smt.thc(labels.getString("Total"));
			smt.etr();
			String [] sampDates = head.getSamps();
			// Each row total sums the shown columns; the chosen interval's cells are wrapped in
			// strong tags.
			for (int i=startRow; i<endRow; i++) {
				float rowTotal = 0;
				if (i==intv){
					smt.tr().tdl(
					"<strong>"+sampDates[i].substring(0, 16)+"</strong>");
				} else {
				smt.tr().tdl(
						sampDates[i].substring(0, 16));
				}
				for (int j=0; j<columns; j++) {
					rowTotal+= ca.dataView1[i][j];
					if (i==intv){
						smt.tdr("<strong>"+CDouble.toString(
								ca.dataView1[i][j],0)+"</strong>");
						} else {
					smt.tdr(CDouble.toString(ca.dataView1[i][j],0));
				}}
				if (i==intv){
					smt.tdr("<strong>"+CDouble.toString(rowTotal,0)+"</strong>");
				} else {
				smt.tdr(CDouble.toString(rowTotal,0));
				}
				smt.etr();
			}
			StringBuffer avgLabel = new StringBuffer(labels.getString("Average"));
			// In a limited window there are two average rows: one over the shown rows divided by
			// maxRows, and one relabelled as the average over all nsamps.
			if (maxRows < nsamps) { // show avg for limited rows
				avgLabel.append(" (");
				avgLabel.append(maxRows);
				avgLabel.append(")");
				smt.tr().tdl("<Strong>"+avgLabel.toString()+"</Strong>");
				float avgTotal = 0;
				for (int j=0; j<columns; j++){
					float total = maxRowsColumnTotal[j]/maxRows;
					smt.tdr("<Strong>"+CDouble.toString(total,0)+"</Strong>");
					avgTotal += total;
				}
				smt.tdr("<Strong>"+CDouble.toString(avgTotal,0)+"</Strong>");
				smt.etr();
				avgLabel = new StringBuffer(labels.getString("Average"))
				.append(" (all ").append(nsamps).append(")");
			}
			smt.tr().tdl("<Strong>"+avgLabel.toString()+"</Strong>");
			float avgTotal = 0;
			for (int j=0; j<columns; j++){
				float total = columnTotal[j]/ca.xLabels.length;
				smt.tdr("<Strong>"+CDouble.toString(total,0)+"</Strong>");
				avgTotal += total;
			}
			smt.tdr("<Strong>"+CDouble.toString(avgTotal,0)+"</Strong>");
			smt.etr();
			// Error code 12 adds the S98 note after the table.
			if (error == 12) {
				st.getSection("S98");
				st.write();
			}
			smt.done();
		} catch (SmartTextException ste) {
			// Failures from SmartText are rethrown as a CP2KLogicException carrying the message.
			throw new CP2KLogicException("CF1011.text " + ste);
		}
		return st;
	}
	
	private String splitName(String longName) {
		// Inserts a line break in long headers that have no spaces. "ABC_DEF_GHI" becomes
		// "ABC_DEF<br>_GHI", split before its last underscore. "ABCDEFGHIJ" becomes
		// "ABCDE<br>FGHIJ", split at the midpoint. The grouping label contains a space, so it is
		// returned unchanged.
		if (longName.length()>8 && !longName.contains(" ")) {
			StringBuffer sb = new StringBuffer();
			int x = longName.lastIndexOf("_");
			if (x>0) {
				sb.append(longName.substring(0,x));
				sb.append("<br>");
				sb.append(longName.substring(x));
			} else {
				int half = longName.length()/2;
				sb.append(longName.substring(0,half));
				sb.append("<br>");
				sb.append(longName.substring(half));
				}
			return sb.toString();
		} else {
			return longName;
		}
	}

}
