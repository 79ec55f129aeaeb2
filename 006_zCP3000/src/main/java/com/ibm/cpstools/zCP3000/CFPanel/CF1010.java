/*
 * Tabulates and charts request rates per structure and system for one CF in the selected interval
 * only. chart() collects each structure's per-system synchronous plus asynchronous rate, either
 * for all structures or for a list passed as the seventh graph parameter, sorts the structures by
 * their total with the largest first, and charts the first ten. Systems are ordered by their total
 * rate across all structures, and that order sets both the legend and the table columns. text()
 * depends on fields filled by chart(): sysids, ca, sortedView and unsortedData. It writes the
 * heading sections and then a table with up to eight system columns, a TheRest column, a row
 * summing the structures beyond the top ten, and a grand total row.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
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
import com.klg.jclass.chart.JCChart;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Table showing structures in CF.
 * A table showing the busiest structures in the CF.
 * Selected interval only.
 * Columns are Structure name, Type, a column for each system
 * in the sysplex, plus total requests for that interval.
 * In the event of large numbers of systems it will show
 * just the first few and then a totalled column for the rest.
 * 
 * <p>
 * Location in product: CF panel
 */
public class CF1010 extends GraphTextWObs {

	CConst cc;
	CF cf;
	int intv; //NSAMPS index
	
	
//	 ChartAttributes that will then be passed to the ChartFactory
	ChartAttributes ca;
	CPV[] reqRate;
	
	static final String copyright() {
		return Copyright.copy2; }
	
	float utilMax = 0;
	
	/**
	 * Structure name to a map of system id to request rate at intv.
	 */
	HashMap<String, HashMap<String,Double>> unsortedData;
	/**
	 * One entry per structure, holding its name and its total rate as a string, sorted by total
	 * with the largest first.
	 */
	ArrayList<ArrayList<String>> sortedView;
	/**
	 * Structure name to its STRTYPE, filled in chart() and read by the table.
	 */
	HashMap<String, String> strTypes;
	
	private String sampdate;
	/**
	 * Number of structures charted and shown as individual table rows, at most topN.
	 */
	private int xLabelsSize; // count of the lines to display
	private List<String> sysids;
	
	/**
	 * True only when graphParms has a seventh element that is not null, which then holds the
	 * structure names to show.
	 */
	boolean selectedCFSonly;
	private Object[] graphParms;
	private List<String> selected;
	private int nsys; // count of SYS systems.
	
	public static String toolTip;
	
	// the top N structures shown
	static final int topN = 10;

	public CF1010(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);
		
		cc = (CConst )aObj;
		graphParms = (Object[] )cc.getGraphParm();
		// Computed once in the constructor, so the selection mode cannot change between calls to
		// chart().
		selectedCFSonly = (graphParms.length > 6 && graphParms[6] != null);
		cf = (CF )graphParms[0];
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1");
		strTypes = new HashMap<String,String>();
	}
	
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		toolTip = CF1000.toolTip;
		return CF1000.isValid(aObs, aObj, graphName);
	}
	
	@Override
	public ChartAttributes getChartAttributes() {
		return ca; }

	@Override
	public JCChart chart() {
	
		Model m = model;
		// Uses isValid, not the isPAValid check used by CF1009.
		if (!m.isValid()) return null;
		if (!cf.inModel()) {
			cf = (CF )ud.findMyReplacement(cf); }
		if (cf == null) return null;
		
		sysids = Arrays.asList(cf.getStringArray("SYSID"));
		HEAD head = HEAD.createHEAD(m);

		intv = cf.getInterval();
		sampdate = head.getSamps()[intv];
		int nCfs = cf.getCFS().size();
		sortedView = new ArrayList<ArrayList<String>>(nCfs);
		unsortedData = new HashMap<String,HashMap<String,Double>>(nCfs);
		if (!selectedCFSonly) {	// all CFS
			List<CFS> cfsList = cf.getCFS();
			selected = new ArrayList<String>(cfsList.size());
			// All mode takes every structure of the CF in getCFS() order.
			for (CFS cfs : cfsList)
				selected.add(cfs.getText("STRNAME"));
		} else
			selected = (ArrayList<String> )graphParms[6];
		
		for (String strname : selected) {
			// Each selected name must name a structure of this CF, as cfs is used without a check.
			CFS cfs = cf.getCFS(strname);
			double rowTotal = 0;
			ArrayList<String> cfsData = new ArrayList<String>(2);
			HashMap<String,Double> strmap = new HashMap<String,Double>();
			strTypes.put(strname, cfs.getText("STRTYPE"));
			cfsData.add(strname);
			for (CFE cfe : cfs.getCFE()) {
				double reqRate = cfe.getVector("SREQV").i(intv);
				reqRate += cfe.getVector("AREQV").i(intv);
				rowTotal += reqRate;
				// A system missing from a structure simply has no key here.
				strmap.put(cfe.getText("SYS"), reqRate);
			}
			// Stored as a string and parsed back by the comparator below.
			cfsData.add(String.valueOf(rowTotal));
			sortedView.add(cfsData);
			unsortedData.put(cfs.getText("STRNAME"), strmap);
		}
		// sort by total data rate
		Collections.sort(sortedView, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				double rate1 = Double.parseDouble(((ArrayList<String> )o1).get(1));
				double rate2 = Double.parseDouble(((ArrayList<String> )o2).get(1));
				// Sorts in descending order, e.g. totals 20.0, 50.0 and 35.0 sort as 50.0, 35.0,
				// 20.0.
				return rate1 > rate2 ? -1 : rate1 == rate2 ? 0 : 1; }});

		nsys = sysids.size();
		double[] siReqRate = new double[nsys];
		// Loops over every structure of the CF, whatever the selection, so the column order
		// reflects the whole CF.
		for (CFS cfs : cf.getCFS()) {
			// grand total by system
			for (int i = 0; i < sysids.size(); i++) {
				CFE cfe = cfs.getCFE(sysids.get(i));
				if (cfe == null) continue; //what to do about missing systems when some include it?
				// Fields that are absent count as zero.
				siReqRate[i] += cfe.hasField("SREQV") ?
						cfe.getVector("SREQV").i(intv) : 0;
				siReqRate[i] += cfe.hasField("AREQV") ? 
						cfe.getVector("AREQV").i(intv) : 0;
			}
		}
		
		ca = new ChartAttributes(cc.getLocale(),
				"com.ibm.cpstools.zCP3000.CFPanel.CF1010.GRF");

		setChartDetails(ca,
				head.getText("ENT"), getChartID());

		Object[] args = {cf.getText("CFNAME")};
		ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0],args);

		xLabelsSize = Math.min(topN, sortedView.size());
		ca.xLabels = new String[xLabelsSize];
		ca.legendLabels = new String[nsys];
		ca.dataView1 = new float[ca.xLabels.length][nsys];
		int[] xSorted = SortIndices.getSorted(siReqRate);
		for (int i = 0; i < nsys; i++) {
			// Reading from the end of the sorted indices gives legend position 0 the system at the
			// last sorted index.
			int xi = xSorted[xSorted.length - (i + 1)];
			ca.legendLabels[i] = sysids.get(xi);
		}
		for (int i = 0; i < xLabelsSize; i++) {
			String strname = sortedView.get(i).get(0);
			ca.xLabels[i] = strname;
			HashMap<String,Double> strmap = unsortedData.get(strname);
			for (int j = 0; j < nsys; j++) {
				// Systems with no CFE for this structure keep the default 0.
				if (strmap.containsKey(ca.legendLabels[j]))
					ca.dataView1[i][j] = strmap.get(ca.legendLabels[j]).floatValue();
			}
			
		}

		// call the chart factory to obtain the chart
		return CPSGraphFactory.getJCChart(ca.init(),
				getGraphWindowSize()); // JCChart object

	} // end of chart
		
	
	public SmartText text() {
		SmartText st = null;
		// The table shows at most eight system columns, and any beyond that are summed into
		// TheRest.
		int maxSysids = 8;
		boolean showLess = sysids.size() > maxSysids;
		int showColumns = Math.min(maxSysids, sysids.size());
		
		try {
			st = new SmartText(cc.getLocale(),
					"com.ibm.cpstools.zCP3000.CFPanel.CF1010.SMT");

			// When the inherited error flag is 1, only section S99 is written.
			if (error == 1) {
				st.getSection("S99"); 
				st.write();
				return st;
			}

			StringBuffer filter = new StringBuffer();
			if (selectedCFSonly) {
				// In selected mode, the filter says "N selected" only when every selected
				// structure fits in the charted rows, and is left empty otherwise.
				if (selected.size() == ca.xLabels.length) {
					filter.append(selected.size()).append(" selected");
				}
			} else {
				filter.append("busiest");
			}
			st.getSection("S1")
			.setIn("&TOPN.",ca.xLabels.length)
			.setIn("&FILTER.",filter.toString())
			.setIn("&CFNAME.",cf.getText("CFNAME"))
			.setIn("&HPTSID.",cf.getText("HPTSID"))
			.setIn("&INTV.",sampdate.substring(0, 16))
			.write();
			if (showLess)
				st.getSection("S1_TheRest")
					.setIn("&MAXSHOW.", showColumns)
					.setIn("&TOOMANY.", sysids.size() - showColumns)
					.setIn("&THEREST.", labels.getString("TheRest"))
					.write();
			st.getSection("S2")
				.setIn("&TOPN.", ca.xLabels.length)
				.setIn("&FILTER.", selectedCFSonly ? "selected" : "busiest")
				.setIn("&THEREST.",labels.getString("TheRest"))
				.write();

			double[] grandTotal = new double[nsys];
			// Table width depends on the system count, e.g. 2 systems give 60, 4 give 80, and 6 or
			// more give 100.
			int tblWidth = nsys < 3 ? 60 : nsys < 6 ? 80 : 100;
			SMTable smt = new SMTable(st, tblWidth);
			smt.tr()
				.thc(120, "Structure")
				.thc("Type");
			for (int i = 0; i < showColumns; i++) {
				smt.thc(ca.legendLabels[i]);
			}
			if (showLess)
				smt.thc(labels.getString("TheRest"));
			smt.thc(labels.getString("Total"))
				.etr();
			for (int row = 0; row < ca.xLabels.length; row++) {
				String strname = sortedView.get(row).get(0);
				smt.tr()
					.tdl(strname)
					.tdl(strTypes.get(strname));
				double rowTotal = 0;
				double theRest = 0;
				for (int j = 0; j < sysids.size(); j++){
					// dataView1 columns follow legend order, so shown columns are the leading
					// legend systems, not the leading sysids.
					rowTotal += ca.dataView1[row][j];
					if (j >= showColumns)
						theRest += ca.dataView1[row][j];
					else
						if (row == intv)
							smt.tdr("<strong>" + CDouble.toString(ca.dataView1[row][j], 1)+ "</strong>");
						else
							smt.tdr(CDouble.toString(ca.dataView1[row][j], 1));
					// Running per-column totals, covering every system, for the final total row.
					grandTotal[j] += ca.dataView1[row][j];
					} // for j
				if (row == intv) {
					if (showLess)
						smt.tdr("<strong>" + CDouble.toString(theRest, 1) + "</strong>");
					smt.tdr("<strong>" + CDouble.toString(rowTotal, 1) + "</strong>");
				} else {
					if (showLess)
						smt.tdr(CDouble.toString(theRest, 1));
					smt.tdr(CDouble.toString(rowTotal, 1));
				}
				smt.etr();
			} // for row
			// Structures beyond the charted ones are summed into one extra row.
			if (ca.xLabels.length < sortedView.size()) {
				// sum the rest of the rows and add that on.
				double rowTotal= 0;
				double theRest = 0;
				smt.tr()
					.tdl(labels.getString("TheRest"))
					.tdl("");
				
				double[] sysTotal = new double[nsys];
				for (int row = xLabelsSize; row < sortedView.size(); row++) {
					String strname = sortedView.get(row).get(0);
					for (int j = 0; j < sysids.size(); j++) {
					}
					HashMap<String,Double> strmap = unsortedData.get(strname);
					for (String sys : strmap.keySet()) {
						// column order follows the legend
						int j = Arrays.asList(ca.legendLabels).indexOf(sys);
						sysTotal[j] += strmap.get(sys); }
				}
				for (int j = 0; j < nsys; j++) {
					if (j < showColumns)
						smt.tdr(CDouble.toString(sysTotal[j], 1));
					else
						theRest += sysTotal[j];
					rowTotal += sysTotal[j];
					// Adds the rows beyond the top ten to the column totals, so the grand total
					// row covers every structure collected.
					grandTotal[j] += sysTotal[j];
				}
				if (showLess)
					smt.tdr(CDouble.toString(theRest,1));
				smt.tdr(CDouble.toString(rowTotal,1));
				smt.etr();
			}
			// grandTotal
			double uberTotal = 0;
			double theRest = 0;
			smt.tr()
				.thl(labels.getString("Total"))
				.tdl("");
			for (int j = 0; j < nsys; j++) {
				// The overall total includes the columns folded into TheRest.
				uberTotal += grandTotal[j];
				if (j < showColumns)
					smt.thr(CDouble.toString(grandTotal[j], 1));
				else
					theRest += grandTotal[j];
			}
			if (showLess)
				smt.thr(CDouble.toString(theRest, 1));
			smt.thr(CDouble.toString(uberTotal, 1))
				.etr();
			smt.done();
			
		} catch (SmartTextException ste) {
			throw new CP2KLogicException("CF1010.text " + ste);
		}
		return st;
	}
	

} // end of CF1010
