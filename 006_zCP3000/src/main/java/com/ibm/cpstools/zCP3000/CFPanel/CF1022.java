/*
 * Builds a lock-contention line chart and a matching table for one coupling facility taken from
 * graph parameter 0. chart() must run before text(): it picks the lock structures (all, or only
 * those named in graph parameter 6), sums each one's contention over its CFE entries, orders them
 * by their value at the selected interval, and fills the chart data, row window and error code
 * that text() later reads. isValid runs the same lock scan ahead of time and, when nothing can be
 * drawn, leaves the reason in the static toolTip. asPctOfReqRate and getGrfFile are the points a
 * subclass overrides to chart raw rates with its own chart definition.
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
import java.util.List;
import java.util.TreeMap;

public class CF1022 extends GraphTextWObs {

	static final String copyright() {
		return ""
		+"\n\nLicensed Materials - Property of Example Corp"
		+"\nPackage: com.ibm.cpstools.utils"
		+"\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved."
		+"\nUS Government Users Restricted Rights - Use, duplication or"
		+"\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp."
		+"\n\nThe source code for this program is not published or otherwise divested"
		+"\nof its trade secrets, irrespective of what has been deposited with the"
		+"\nU.S. Copyright Office.";
	}
	CConst cc;
	CF cf;
	/**
	 * Interval index read from the CF in chart(); it is the sort key in sorted(), the bold table
	 * row and the x position of the vertical marker.
	 */
	int selectedInt;

	/**
	 * nsamps is the number of x labels and maxRows the smaller of the table size setting and
	 * nsamps; startRow and endRow bound the table rows, with endRow exclusive.
	 */
	private int nsamps;
	private int maxRows;
	private int startRow;
	private int endRow;
	
	private float[] maxRowsColumnTotal;
	boolean showDataAsPct;
	/**
	 * True only when the parameter array has a seventh element that is non-null; the length check
	 * keeps shorter arrays from failing.
	 */
	private boolean selectedCFSonly;
	HEAD head;
	ChartAttributes ca;
	/**
	 * Structures whose rate is above zero in some interval go to percentLockRates, the rest to
	 * noContention; both are keyed by structure name.
	 */
	TreeMap<String,CPV> percentLockRates;
	private TreeMap<String,CPV> noContention;

	/**
	 * Line limit: with more contended structures than this, the last line carries the sum of every
	 * structure from that position on.
	 */
	int displayStructures=4;
	int countAllLocksOnCF=0; // count of lock structures on this CF
	private Object[] graphParms;
	private ArrayList<String> selectedStructures;
	private ArrayList<String> selectedLocks;

	  /**
	   * Static, so shared by every instance and overwritten on each isValid call.
	   */
	  public static String toolTip= null;

	/**
	 * Return whether graph or message should be displayed.
	 * @param aObs Model 
	 * @param aObj Object containing data for graph
	 * @param graphName 
	 * @return true if graph can be displayed.  If false, display "toolTip" as
	 * a message describing why a graph can't be displayed.
	 */
	static public boolean isValid(Model aObs, Object aObj, String graphName) {
		// Returns true at the first lock entry whose SCNV minimum is at least 0.05 and whose STRCV
		// minimum is above zero; otherwise toolTip says there are no locks, no entry reached 0.05,
		// or some did but none had a positive STRCV.
		CConst cc = (CConst) aObj;
		Object[] graphParm = (Object[]) cc.getGraphParm();
		CF cf = (CF) graphParm[0];
		int countLocks=0;
		boolean zeroContention=true;
		for (CFS cfs : cf.getCFS()) {
			if ("LOCK".equals(cfs.getText("STRTYPE"))) {
				countLocks++;
				for (CFE cfe : cfs.getCFE()) {
					if (cfe.getVector("SCNV").min() >= 0.05) {
						zeroContention= false;
						if (cfe.getVector("STRCV").min() > 0) {
							return true;
						}
					}
				}
			}
		}
		toolTip = (countLocks==0)? "There are no lock structures on this CF" :
				zeroContention? "There is no lock contention in any interval": "Some contention, too small to graph.";
		return false;
	}

	public CF1022(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);
		cc = (CConst) aObj; 
		graphParms = (Object[]) cc.getGraphParm();
		selectedCFSonly = graphParms.length > 6 && graphParms[6] != null; 
		selectedStructures = selectedCFSonly? (ArrayList) graphParms[6] : new ArrayList(1);
		cf = (CF) graphParms[0];
		labels = com.ibm.cpstools.utils.RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1");
	}
	
	public JCChart chart() {
		Model m = model;
		if (!m.isPAValid()) {
			return null;
		}
		if (!cf.inModel()) {
			// A CF no longer in the model is swapped for its replacement, which may be null and
			// then ends the chart.
			cf = (CF) ud.findMyReplacement(cf);
		}
		if (cf == null){
			return null;
		}
		head = HEAD.createHEAD(m);
		selectedInt = cf.getInterval();
		showDataAsPct = asPctOfReqRate();
		percentLockRates = new TreeMap();
		noContention = new TreeMap();
		List<CFS> cfsList = cf.getCFS();
		selectedLocks = new ArrayList(cfsList.size());
		countAllLocksOnCF=0;
		// Every lock structure is counted, selected or not, so text() can report the total beside
		// the selected count.
		for (CFS cfs : cfsList) {
			if ("LOCK".equals(cfs.getText("STRTYPE"))) {
				String strname = cfs.getText("STRNAME");
				countAllLocksOnCF++;
				if (!selectedCFSonly) {
					selectedLocks.add(strname);
				} else {
					if (selectedStructures.contains(strname)) {
						selectedLocks.add(strname);
					}
				}
			}
		}
		for (String strname : selectedLocks) {
			CFS cfs = cf.getCFS(strname);
			CPV reqRate = CPV.newCPV(cf);
			CPV scnv = CPV.newCPV(cf);
			// Only entries whose SCNV is above zero in every interval contribute, so an entry with
			// one zero interval is left out entirely.
			for (CFE cfe : cfs.getCFE()) {
				if (cfe.getVector("SCNV").min() > 0.0) {
					reqRate = reqRate.add( cfe.getVector("STRCV"));
					scnv = scnv.add( cfe.getVector("SCNV"));
				}
			}
			CPV rate = null;
			if (showDataAsPct) {
				// Percent mode: contention over request rate times 100, e.g. SCNV 5 against STRCV
				// 200 gives 2.5.
				rate = scnv.divZ(reqRate).mult(100);	   
			} else {
				rate = scnv;
			}
			if (rate.max() > 0) {
				percentLockRates.put(strname, rate);
			} else {
				noContention.put(strname, rate);
			}
		}
		int nLocksContention = percentLockRates.size();
		// Error 98 makes text() write only its S98 section.
		if (nLocksContention == 0) {
			error=98;
			return GraphUtil.blankChart();
		}
		
		ca = new ChartAttributes( cc.getLocale(), getGrfFile() );
		ca.dates = head.getChartAttributesDates();
		ca.xLabels = head.getTimesForGraph(); 
		// Six contended structures give four legend entries; two give two.
		ca.legendLabels = new String[(nLocksContention > displayStructures)? displayStructures : nLocksContention];
		ca.dataView1 = new float[ca.xLabels.length ][ca.legendLabels.length];
		double maxRate=0.0;
		nsamps = ca.xLabels.length;
		maxRows=Math.min( cc.getSMTableSize(),  nsamps);
		startRow = Utils.getSMTableStartRow(nsamps, maxRows, selectedInt);
		endRow = Utils.getSMTableEndRow(nsamps, maxRows, selectedInt);
		maxRowsColumnTotal = new float[ca.legendLabels.length];
		int gf = 0;
		ArrayList<String> orderedNames = sorted(percentLockRates);
		double[] summedRates = new double[ca.xLabels.length];
		for (String strname : orderedNames) {
			double[] rates = percentLockRates.get(strname).asDoubleA();
			// structures beyond the display limit are summed into the last line
			int targetLine = displayStructures <=gf ? displayStructures -1 : gf;
			for (int k = 0; k < ca.xLabels.length; k++) {
				summedRates[k] += rates[k];
				ca.dataView1[k][targetLine] += rates[k];
				// In percent mode the y range follows the largest plotted line value.
				maxRate = maxRate > ca.dataView1[k][targetLine] ? maxRate : ca.dataView1[k][targetLine];
			}
			// Position 3 first sets its own name, then positions 4 and beyond replace it with
			// TheRest, so with exactly four structures the last line keeps its name.
			ca.legendLabels[targetLine] = (gf < displayStructures)? strname : labels.getString("TheRest");			
			gf++;
		}
		// In rate mode the range instead follows the largest per-interval sum over all structures.
		if (!showDataAsPct) {
			maxRate = 0.0;
			for (int k = 0; k < summedRates.length; k++) {
				maxRate = maxRate > summedRates[k] ? maxRate : summedRates[k];
			}
		}
		this.setChartDetails(ca, head.getText("ENT"), getChartID());
		Object[] args = {cf.getText("CFNAME") };
		ca.chartTitle[0]= MessageFormat.format( ca.chartTitle[0], args);

		// Rounds up to a multiple of ten with headroom: a peak of 37 gives round(4.7)=5, so 50; a
		// peak of 0.5 gives 10.
		ca.customYMaxRange = 10*Math.round( (float) ((10.0+maxRate)/10.0));


		// Same object as the field; one marker line is drawn at the selected interval from zero to
		// the y maximum.
		ChartAttributes ca = this.ca;
		int intervalPlots=1;
		ca.intervalPlots = intervalPlots;
		ca.intervalXCoordinate = new float[intervalPlots];
		ca.intervalXCoordinate[0] = selectedInt;
		ca.intervalYLower = new float[ca.intervalPlots];
		ca.intervalYLower[0] = 0;
		ca.intervalYUpper = new float[ca.intervalPlots];
		ca.intervalYUpper[0] = ca.customYMaxRange;				


		return CPSGraphFactory.getJCChart(ca.init(),   getGraphWindowSize());
	}

	/**
	 * Collects each structure's value at the selected interval, asks SortIndices for an index
	 * order, and walks that order from its end, so the result is reversed relative to it.
	 */
	private ArrayList<String> sorted(TreeMap<String, CPV> rates) {
		ArrayList<String> sortedNames = new ArrayList(rates.size());
		ArrayList<String> strNames = new ArrayList(rates.keySet());
		ArrayList<Double> studyIntervalRate = new ArrayList(rates.size());
		for (String strname : strNames) {
			studyIntervalRate.add(Double.valueOf( rates.get(strname).i(selectedInt) ) );
		}
		int[] sortedIndices = SortIndices.getSorted( studyIntervalRate.toArray(new Double[1]));
		for (int i = sortedIndices.length -1 ; i >= 0; i--) {
			sortedNames.add(strNames.get(sortedIndices[i]  ));
		}
		return sortedNames;
	}

	/**
	 * Passes the request rate through unchanged.
	 */
	public CPV divisorForThisChart(CPV reqRate) {
		return reqRate;
	}	
	public ChartAttributes getChartAttributes() {
		return ca;
	}

	/**
	 * Reads the fields set by chart(), so chart() must have run on this instance first.
	 */
	public SmartText text() {
		boolean boldFont;
		SmartText st=null;
		SMTable smt;
		String sampdate;
		int nLocks = percentLockRates.size();
		StringBuffer avgLabel;
		String[] sampDates;
		float total;
		try {
			st = new SmartText (cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1022.SMT" );
			if (error == 98) {
				st.getSection("S98")
				.setIn("&NLOCKS.", countAllLocksOnCF)
				.write();
				return st;
			}
			st.getSection(showDataAsPct? "S1_asPct":"S1_asRate")
			.setIn("&TITLE.", ca.chartTitle[0]) 
			.setIn("&HPTSID.", cf.getText("HPTSID"))
			.write();
			// Count of selected structures with contention; zero is written as "all".
			int nbad = selectedLocks.size() - noContention.size();
			st.getSection(selectedCFSonly?"S2_selected":"S2_all")
				.setIn("&NSEL.", selectedLocks.size())
				.setIn("&LOCKTOTAL.", countAllLocksOnCF)
				.setIn("&NBAD.", (nbad == 0)? "all": String.valueOf(nbad))
				.setIn("&CFNAME.", cf.getText("CFNAME"))
				.write();
			st.getSection("S3").write();
			// Sample dates are cut to their first 16 characters wherever shown.
			sampdate = head.getSamps()[   selectedInt ];
			st.getSection((maxRows< nsamps)?"STable_limited":"STable_AllIntervals")
			.setIn("&INTV.", sampdate.substring(0, 16))
			.setIn("&MAXROWS.", maxRows)
			.write();
			// The note tells how many structures are shown alone when the last column is a sum.
			if (nLocks > displayStructures) {
				st.getSection("S4")
				.setIn("&N.", displayStructures -1) 
				.write();
			}
			st.getSection("S5").write();
			int columns = nLocks > displayStructures ? displayStructures : nLocks;
			// Fewer than four columns gives a narrower table and leaves names unsplit.
			boolean tinyTable =(columns < 4);
			int tableWidth = (tinyTable ? 60 :100);
			smt = new SMTable(st, tableWidth);
			smt.tr().thc( 120, labels.getString( "Interval"));
			for (int i = 0; i < columns; i++) {
				smt.thr(shorten( ca.legendLabels[i], tinyTable));
			}
			smt.etr();
			sampDates = head.getSamps();
			float[] columnTotal = new float[ca.legendLabels.length];
			// totals over all intervals, for the overall average
			for (int i = 0; i < ca.xLabels.length; i++) {
				for (int j = 0; j < columns; j++) {
					columnTotal[j] += ca.dataView1[i][j];
				}
			}
			maxRowsColumnTotal = new float[ca.legendLabels.length];
			// Only the rows in the window are listed and summed; the selected interval's row is
			// bold.
			for (int i = startRow; i < endRow; i++) {
				boldFont = (i==selectedInt);
				if (boldFont) {
					smt.tr().tdl("<strong>" + sampDates[i].substring(0, 16) + "</strong>");
				} else {
					smt.tr().tdl( sampDates[i].substring(0, 16) );  
				}
				for (int j = 0; j < columns; j++) {   
					maxRowsColumnTotal[j] += ca.dataView1[i][j];
					smt.tdr(formatNumber(ca.dataView1[i][j], boldFont));
				}     
				smt.etr();
			}
			avgLabel = new StringBuffer(labels.getString( "Average"));  
			// A limited table gets two average rows, one over the listed rows divided by maxRows
			// and one over all samples; otherwise a single plain Average row.
			if (maxRows < nsamps) {
				avgLabel.append(" (");
				avgLabel.append(maxRows);
				avgLabel.append(")");
				smt.tr().tdl("<Strong>" + avgLabel.toString() + "</Strong>");
				for (int j = 0; j < columns; j++) {
					total = maxRowsColumnTotal[j] / maxRows ; 
					smt.tdr(formatNumber(total, true));
				}
				smt.etr();
				avgLabel = new StringBuffer(labels.getString( "Average"));  
				avgLabel.append(" (all ");
				avgLabel.append(nsamps); 
				avgLabel.append(")");
			}
			smt.tr().tdl("<Strong>" + avgLabel.toString() + "</Strong>");
			for (int j = 0; j < columns; j++) {
				total = columnTotal[j] / ca.xLabels.length ;
				smt.tdr(formatNumber(total, true));
			}
			smt.etr();
			smt.done();
		} catch (SmartTextException ste) {
			// Any text-building failure is rethrown as CP2KLogicException carrying the original
			// message.
			throw new CP2KLogicException("CF1022.text " + ste );
		}
		return st;
	}

	/**
	 * Names shorter than 10 characters, or any name in a narrow table, are kept whole; longer ones
	 * get a line break inserted.
	 */
	private String shorten(String lockname, boolean alreadyShort) {
		StringBuffer newname = new StringBuffer();
		if (alreadyShort || (lockname.length() < 10)) {
			newname.append(lockname);
		} else {
			// An underscore after position 6 triggers a split before the first underscore in the
			// name, e.g. ABCDEFG_XYZ becomes ABCDEFG then _XYZ.
			if (lockname.substring(6).contains("_")) {
				int x = lockname.indexOf("_");
				newname.append( lockname.substring(0, x));
				newname.append("<br>");
				newname.append( lockname.substring(x));			
			} else {
				// Otherwise the split is at LOCK unless that lies before midpoint plus one;
				// ABCDEFGLOCK1 has midpoint 7 and LOCK at 7, giving ABCDEFG then LOCK1, and a name
				// without LOCK splits at midpoint plus one.
				int x = lockname.indexOf("LOCK");
				int midpoint = lockname.length()/2;
				x = (x< ++midpoint)? midpoint : x;
				newname.append( lockname.substring(0, x));
				newname.append("<br>");
				newname.append( lockname.substring(x));					
			}
		}
		return newname.toString();
	}

	/**
	 * One decimal place, a percent sign in percent mode, and the value wrapped in strong tags when
	 * bold.
	 */
	String formatNumber(float number, boolean boldFont) {
		StringBuffer str = new StringBuffer(boldFont? "<strong>" : "" );
		str.append( CDouble.toString(number, 1));
		if (showDataAsPct) {
			str.append("%");
		}
		if (boldFont) {
			str.append("</strong>");
		}
		return str.toString();
	}
	
	/**
	 * This class charts percent of request rate; CF1021 overrides this to chart raw contention
	 * rates.
	 */
	public boolean asPctOfReqRate() { return true; }

	String getGrfFile() {
		return "com.ibm.cpstools.zCP3000.CFPanel.CF1022.GRF";
	}
}
