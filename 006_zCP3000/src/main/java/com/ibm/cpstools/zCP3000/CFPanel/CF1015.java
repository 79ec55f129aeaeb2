/*
 * Builds a chart and an HTML text report of the structure:system pairs in one coupling facility
 * with the highest average SQTMV values. isValid defers to CF1000.isValid and then requires at
 * least one CFE whose SQTMV vector has a positive maximum. chart() must run before text(), because
 * text() reads the fields it fills. chart() ranks up to five pairs, copies their vectors into
 * parallel arrays and ChartAttributes, and sets error = 1 when no pair qualifies. text() then
 * writes SmartText sections and three tables from that state: every shown interval, the selected
 * interval, and averages over all samples.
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
import com.ibm.cpstools.zCP3000.utils.Utils;
import com.klg.jclass.chart.JCChart;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CF1015 extends GraphTextWObs {

	CConst cc;
	CF cf;
	/**
	 * Index of the selected interval taken from HEAD; it is used both as a vector index and as the
	 * x coordinate of the chart's interval marker.
	 */
	private int intv;
	private int nsamps;
	/**
	 * Row window for the interval table; when maxRows is below the sample count, only startRow up
	 * to but not including endRow is printed.
	 */
	private int maxRows;
	private int startRow;
	private int endRow;
	/**
	 * Average SQTMV of the ranked pairs in descending order; a zero marks a slot that no pair
	 * filled.
	 */
	double[] top5sqtm;
	double[] reqRate;
	double[] asrv;
	double[] ssrv;
	double[] avgStrc;
	double[] avgAsrv;
	double[] avgSsrv;
	CPV[] sqtmv;
	/**
	 * Keys of the form STRNAME:SYS, parallel to top5sqtm; an unfilled slot stays null.
	 */
	String[] top5names;
	HEAD head;
	DecimalFormat df;
	ChartAttributes ca;
	static final String copyright(){
	return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/**
	 * Number of pairs actually shown. It is reset to 5 on each chart() call and then cut down to
	 * the count of filled slots.
	 */
	int displayStructures = 5;

	/**
	 * Static, so it is shared by all instances; isValid overwrites it on every call with the
	 * reason the graph would be rejected.
	 */
	public static String toolTip = null;

	public CF1015(Model aObs, Object aObj, String graphName){
		super(aObs, aObj, graphName);
		cc = (CConst)aObj;
		cf = (CF)((Object[])cc.getGraphParm())[0];
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1");
	}

	public static boolean isValid(Model aObs, Object aObj, String graphName){
		// The tooltip is set before each check, so a false result leaves the message for the check
		// that failed.
		toolTip = CF1000.toolTip;
		if (!CF1000.isValid(aObs, aObj, graphName)) {
			return false;
		}
		toolTip = "No structures had delayed requests from any system to this CF.";
		CConst cc = (CConst)aObj;
		CF cf = (CF)((Object[])cc.getGraphParm())[0];
		List<CFS> cfsList = cf.getCFS();
		if (cfsList.size() == 0) {
			return false;
		}
		for (CFS cfs: cfsList){
			for (CFE cfe: cfs.getCFE()){
				if (cfe.getVector("SQTMV").max() > 0){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public ChartAttributes getChartAttributes(){
		return ca;
	}

	@Override
	public JCChart chart() {
		Model m = model;
		if (!m.isPAValid()) {
			return null;
		}

		if ( !cf.inModel() ) {
			// Locate the replacement CF record if available.
			cf = (CF)ud.findMyReplacement(cf);
		}
		if ( cf == null ) {
			return null;
		}
		
		head = HEAD.createHEAD(m);
		intv = head.getInterval();
		
		// The reset is needed because the trim step below lowers this value, and a repeated
		// chart() call would otherwise allocate arrays that are too small.
		displayStructures = 5;
		top5sqtm = new double[displayStructures];
		top5names = new String[displayStructures];
		sqtmv = new CPV[displayStructures];
		reqRate = new double[displayStructures];
		asrv = new double[displayStructures];
		ssrv = new double[displayStructures];
		avgStrc = new double[displayStructures];
		avgAsrv = new double[displayStructures];
		avgSsrv = new double[displayStructures];
		for (CFS cfs: cf.getCFS()){
			for (CFE cfe: cfs.getCFE()){
				String key = cfs.getText("STRNAME") + ":" + cfe.getText("SYS");
				double sqtm = cfe.getVector("SQTMV").avg();
				boolean flag = true;
				// This is an insertion into a descending list. A pair is ranked only if its SQTMV
				// at the selected interval is positive, and it goes into the first slot whose
				// value it equals or exceeds. For example, averages 3, 7 and 5 give [7,5,3,0,0]. A
				// pair smaller than all five values is dropped.
				for (int j = 0; j < top5sqtm.length && cfe.getVector("SQTMV").i(intv) > 0.0 && flag; j++) {
					if (sqtm < top5sqtm[j]) {
					} else {
						// Shifts later entries down one slot so the last one falls off, keeping at
						// most five entries.
						for (int k = top5sqtm.length - 1; k > j; k--) {
							top5sqtm[k] = top5sqtm[k-1];
							top5names[k] = top5names[k-1];
						}
						top5sqtm[j] = sqtm;
						top5names[j] = key;
						flag = false;
					}
				}
			}
		}

		// The list keeps the null entries so that indexOf returns the slot number. If a key occurs
		// twice, both CFEs write to the first matching slot.
		ArrayList<String> strnames = new ArrayList<String>(Arrays.asList(top5names));
		 for (CFS cfs: cf.getCFS()){
			for (CFE cfe: cfs.getCFE()){
				String key = cfs.getText("STRNAME") + ":" + cfe.getText("SYS");
				if (strnames.contains(key)) {
					int i = strnames.indexOf(key);
					sqtmv[i] = cfe.getVector("SQTMV");
					reqRate[i] = cfe.getVector("SREQV").i(intv)+cfe.getVector("AREQV").i(intv);
					asrv[i] = cfe.getVector("ASRVV").i(intv);
					ssrv[i] = cfe.getVector("SSRVV").i(intv);
					avgStrc[i] = (cfe.getVector("SREQV").add(cfe.getVector("AREQV")).avg());
					avgAsrv[i] = cfe.getVector("ASRVV").avg();
					avgSsrv[i] = cfe.getVector("SSRVV").avg();
				}
			}
		}

		// Only the first zero slot sets the count, because after that displayStructures no longer
		// equals the array length. For example, [9,4,0,0,0] gives 2.
		for (int i = 0; i < top5sqtm.length; i++) {    //fixes the graph when there are less than
			if ((top5sqtm[i] == 0) && (displayStructures == (top5sqtm.length))) {        //displayStructures structures that need to be displayed
				displayStructures = i;
			}
		}
		if (displayStructures == 0) {           //returns a blank chart when the
			error = 1;                         //graph has no structures
			return GraphUtil.blankChart();
		}


		// Create a ChartAttributes object and set needed attributes
		ca = new ChartAttributes(cc.getLocale(),
						  "com.ibm.cpstools.zCP3000.CFPanel.CF1015.GRF");
		ca.dates = head.getChartAttributesDates();
		ca.xLabels = head.getTimesForGraph();

		ca.legendLabels = new String[displayStructures];
		// Rows are samples and columns are the shown pairs, so dataView1[k][h] is pair h at sample
		// k.
		ca.dataView1 = new float[ca.xLabels.length][ca.legendLabels.length];
		nsamps = ca.xLabels.length;
		maxRows = Math.min(cc.getSMTableSize(),ca.xLabels.length);
		startRow = Utils.getSMTableStartRow(nsamps, maxRows, intv);
		endRow = Utils.getSMTableEndRow(nsamps, maxRows, intv);

		// Tracks the largest SQTMV sample over all shown pairs, which sets both the y-axis maximum
		// and the height of the interval marker.
		double maxRate = 0.0f;
		for (int h = 0; h < ca.legendLabels.length; h++) {
			for (int k = 0; k < nsamps; k++) {
				double value = sqtmv[h].i(k);
				ca.dataView1[k][h] = (float) value;
				maxRate = (maxRate > value) ? maxRate : value;
			}
			ca.legendLabels[h] = top5names[h];
		}
		// Set up the chart details

		setChartDetails(ca, head.getText("ENT"), getChartID());
		Object[] args = { cf.getText("CFNAME") };
		ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], args);
		
		ca.customYMaxRange = Math.round(maxRate);
		
		// Draws a single band at x = intv from 0 up to the y maximum to highlight the selected
		// interval.
		ca.intervalPlots = 1;
		ca.intervalXCoordinate = new float[1];
		ca.intervalXCoordinate[0] = intv;
		ca.intervalYLower = new float[ca.intervalPlots];
		ca.intervalYLower[0] = 0;
		ca.intervalYUpper = new float[ca.intervalPlots];
		ca.intervalYUpper[0] = ca.customYMaxRange;

		return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
	}

	/**
	 * Reads ca, head, intv, the row window and the per-pair arrays that chart() set, so chart()
	 * must have run first.
	 */
	public SmartText text() {
		SmartText st = null;
		df = new DecimalFormat("##0.0");
		try {
			st = new SmartText(cc.getLocale(),
					   "com.ibm.cpstools.zCP3000.CFPanel.CF1015.SMT");

			// When chart() found no pairs, only section S99 is written and no tables are built.
			if (error == 1) {                  //there are not structures to
				st.getSection("S99");       //display
				st.write();
				return st;
			}

			st.getSection("S1")
				.setIn("&GRAFNAME.", "CF1015")
				.setIn("&TITLE.", ca.chartTitle[0])
				.setIn("&CFNAME.", cf.getText("CFNAME"))
				.setIn("&HPTSID.", cf.getText("HPTSID"))
				.setIn("&NBUSY.", displayStructures)
				.write();

			String sampdate = head.getSamps()[intv];

			// S3limited is chosen when the table cannot show every sample; for example, 96 samples
			// with a table size of 24 print only 24 rows.
			st.getSection(maxRows < nsamps ? "S3limited" : "S3allIntervals")
				.setIn("&INTV.", sampdate.substring(0,16))
				.setIn("&MAXROWS.", maxRows)
				.write();

			SMTable smt = new SMTable(st);
			
			int columns = this.displayStructures;
			String sampDates[] = head.getSamps();
			float columnTotal[] = new float[ca.legendLabels.length];
			
			// First header row
			smt.tr()
				.thc(120, labels.getString("Interval"));
			// A STR:SYS label becomes STR<br>(SYS) so the system name appears on a second header
			// line. A label without a colon is shown as it is.
			for (int i =0; i < columns; i++) {
				if (ca.legendLabels[i].indexOf(':') >= 0) {
					String sysid = ca.legendLabels[i].substring(1 + ca.legendLabels[i].indexOf(':'));
					smt.thc(ca.legendLabels[i].substring(0, ca.legendLabels[i].indexOf(':')) + "<br>("+ sysid + ")");
				} else {
					smt.thc(ca.legendLabels[i]);
				}
			}
			smt.etr();
			
			// Print a row of values for each sample interval
			for (int i = startRow; i < endRow; i++) {
				if (i == intv) {
					smt.tr().tdl("<strong>"+sampDates[i].substring(0,16) + "</strong>");
				} else {
					smt.tr().tdl(sampDates[i].substring(0,16));
				}
				for (int j =0; j < columns; j++) {
					columnTotal[j] += ca.dataView1[i][j];
					if (i == intv){
						smt.tdr("<strong>" + df.format(ca.dataView1[i][j]) + "</strong>");
					} else {
						smt.tdr(df.format(ca.dataView1[i][j]));
					}
				}
				smt.etr();
			}
			
			smt.done();

			st.getSection("S4")
				.setIn("&INTV.", sampdate.substring(0,16))
				.setIn("&NBUSY.", this.displayStructures)
				.write();

			smt = new SMTable(st);
			// First header row
			smt.tr()
				.thc(120, labels.getString("Interval"));
			for (int i = 0; i < columns; i++) {
				if (ca.legendLabels[i].indexOf(':') >= 0) {
					String sysid = ca.legendLabels[i].substring(1 + ca.legendLabels[i].indexOf(':'));
					smt.thc(ca.legendLabels[i].substring(0, ca.legendLabels[i].indexOf(':')) + "<br>("+ sysid + ")");
				} else {
					smt.thc(ca.legendLabels[i]);
				}
			}
			smt.etr();
			
			// QTIME
			smt.tr().tdl(labels.getString("QTime") + " (&#181;)");
			for (int j = 0; j < columns; j++) {
				// QTime at the selected interval comes from the chart data, so it is the
				// float-rounded SQTMV sample.
				smt.tdr(CDouble.toString((double)ca.dataView1[intv][j],1));
			}
			smt.etr();

			//Asrvv
			smt.tr().tdl(labels.getString("Asrvv") + " (&#181;)");
			for (int j = 0; j < columns; j++) {
				double srv = asrv[j];
				smt.tdr(CDouble.toString(srv, 1));
			}
			smt.etr();
			
			// Ssrvv
			smt.tr().tdl(labels.getString("Ssrvv") + " (&#181;)");
			for (int j = 0; j < columns; j++) {
				double srv = ssrv[j];
				smt.tdr(CDouble.toString(srv, 1));
			}
			smt.etr();
			
			// Requests
			smt.tr().tdl(labels.getString("Requests"));
			for (int j = 0; j < columns; j++) {
				double reqrate = reqRate[j];
				smt.tdr(CDouble.toString(reqrate,1));
			}
			smt.etr();
			
			smt.done();

			st.getSection("S5")
				.setIn("&NBUSY.", this.displayStructures)
				.write();
			
			smt = new SMTable(st);
			// First header row
			smt.tr()
				.thc(120, labels.getString("Average") + "<br>(n="+ sqtmv[0].length() + ")");
			for (int i = 0; i < columns; i++) {
				if (ca.legendLabels[i].indexOf(':') >= 0) {
					String sysid = ca.legendLabels[i].substring(1 + ca.legendLabels[i].indexOf(':'));
					smt.thc(ca.legendLabels[i].substring(0, ca.legendLabels[i].indexOf(':')) + "<br>("+ sysid + ")");
				} else {
					smt.thc(ca.legendLabels[i]);
				}
			}
			smt.etr();

			// QTIME
			smt.tr().tdl(labels.getString("QTime") + " (&#181;)");
			for (int j = 0; j < columns; j++) {
				float total = (float) sqtmv[j].avg();
				smt.tdr(df.format(total));
			}
			smt.etr();
			
			//Asrvv
			smt.tr().tdl(labels.getString("Asrvv") + " (&#181;)");
			for (int j = 0; j < columns; j++) {
				double srv = avgAsrv[j];
				smt.tdr(CDouble.toString(srv, 1));
			}
			smt.etr();
			
			// Ssrvv
			smt.tr().tdl(labels.getString("Ssrvv") + " (&#181;)");
			for (int j = 0; j < columns; j++) {
				double srv = avgSsrv[j];
				smt.tdr(CDouble.toString(srv, 1));
			}
			smt.etr();
			
			//Requests
			smt.tr().tdl(labels.getString("Requests"));
			for (int j = 0; j < columns; j++) {
				smt.tdr(CDouble.toString(avgStrc[j],1));
			}
			smt.etr();
				
			smt.done();
			
			// Section S98 is written only when error is 12; no code here sets that value.
			if (error == 12) {
				st.getSection("S98");
				st.write();
			}
			smt.done();

		} catch (SmartTextException ste) {
			throw new CP2KLogicException("CF1015.text " + ste);
		} catch (IllegalArgumentException ste) {
			throw new CP2KLogicException("CF1015.text " + ste);
		}
		return st;
	}
}
