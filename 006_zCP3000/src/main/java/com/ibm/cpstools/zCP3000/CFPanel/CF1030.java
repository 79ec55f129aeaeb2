/*
 * Builds a service-time line chart and a narrative report for the lock structures of one coupling
 * facility, comparing measured synchronous service times of the busiest locks with expected times.
 * chart() must run before text(): it picks the busiest locks, accumulates request-weighted service
 * times and request totals into fields, and fills the ChartAttributes. text() then reads those
 * fields, the legend labels and the dashed-line values to write its sections and numbered tables.
 * Expected times come from one ServiceTimeInfo per connected system, and systems whose averages
 * match to one decimal share a group. In QM mode the link layout of the original configuration is
 * also compared with the current one.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.CFPanel.Link.CFChpid;
import com.ibm.cpstools.zCP3000.CFPanel.Link.CFConnection;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Sysplex.Healthcheck.CF1000;
import com.ibm.cpstools.zCP3000.SysplexSizer.ServiceTimeInfo;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFL;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.SortIndices;
import com.ibm.cpstools.zCP3000.utils.Utils;
import com.klg.jclass.chart.JCChart;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.TreeSet;

public class CF1030 extends GraphTextWObs {
	  
	CConst cc;
	CF cf;
	/**
	 * Names of selected locks that had requests but were not among the graphed busiest ones; its
	 * size drives the not-so-busy paragraph.
	 */
	TreeSet<String> otherSTRNames;
	/**
	 * Per selected lock, the sync request rate in the selected interval, summed over all systems.
	 */
	HashMap<String, Double> sreqMap;
	/**
	 * Per selected lock, the sync service time in the selected interval, weighted by each system's
	 * share of that lock's requests.
	 */
	HashMap<String, Double> ssrvMap;
	/**
	 * Expected service time vectors keyed by group label: a lone sysid, or the group's sysids
	 * joined by underscores with the first sysid first.
	 */
	TreeMap<String, CPV> expectedMap;
	TreeMap<String, CPV> expectedSMDMap;
	TreeMap<String, CPV> expectedASMDMap;
	/**
	 * Locks of the graphed kind that failed the activity rule in pickTheBusiestLocks, with their
	 * summed request vectors.
	 */
	TreeMap<String, CPV> lowActivity;
	/**
	 * CEC key (cecid and model joined by an underscore) to the sorted sysids on that CEC; filled
	 * in text() before the link table is written.
	 */
	TreeMap<String, TreeSet<String>> cecInfo;
	HEAD head;
	DecimalFormat df;
	ChartAttributes ca;
	int[] sortedIndices;
	HashMap<String, CFConnection> cxMap;
	/**
	 * Group leader sysid to the later sysids whose expected average matched it; a leader with no
	 * match maps to an empty list.
	 */
	HashMap<String, ArrayList<String>> svcTimeGroups;
	String cfname;
	String hptsid;
	String studyInterval;
	String graphTypeLabel;
	int nsamps;
	int maxRows;
	int startRow;
	int endRow;
	int selInt;
	int topLocksSize;
	int nSys;  
	int nExpected;
	int nLocksThisType;
	int nLocksAllTypes;
	/**
	 * Per-interval sync and async request totals across every lock of the graphed kind, whether
	 * selected or not.
	 */
	double[] totalSreq;
	double[] totalAreq;
	double[] speed;
	/**
	 * Per-interval request rates whose measured service time was at or below the expected time
	 * (good) or above it (bad).
	 */
	double[] goodCount;
	double[] badCount;
	/**
	 * Selected-interval request rate per position in sysids; the next array holds rate times
	 * service time until chart() divides it into a mean.
	 */
	private double[] actualSreqBySys;
	private double[] actualSsrvBySys;
	ResourceBundle labels2;
	List<String> sysids;	
	StringBuffer ssrvUsec;
	SysplexConfig xConfig;
	SysplexConfig originalXConfig;
	CPV dcfd;
	CPV relativeWgt;
	String[] sampDates;
	ServiceTimeInfo[] stiList;
	ArrayList<String> topLocks;
	boolean showDuplex;	
	boolean showASMD;
	boolean selectedCFSonly;
	boolean isSimplex;
	boolean isQmMode;
	boolean anyShared;
	boolean anyMissing;
	boolean anyMixedType;
	double maxSSRV;
	
	static final String copyright()  { return 
			"\n\nLicensed Materials - Property of Acme" +
			"\nPackage: com.ibm.cpstools.utils" +
			"\n(C) Copyright Acme Corp. 2008, 2025. All Rights Reserved." +
			"\nUS Government Users Restricted Rights - Use, duplication or" +
			"\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp." +
			"\n\nThe source code for this program is not published or otherwise divested" +
			"\nof its trade secrets, irrespective of what has been deposited with the" + 
			"\nU.S. Copyright Office.";
	}
	    
	private ArrayList<String> selected;		  
	protected ArrayList<String> expGrpnames;
	private int modelMode;
	private boolean isICF;
	/**
	 * Sysid to a row list: LPAR name, request rate, service time, subchannel count, CHPID count
	 * text, CHPID list and link types, in that order.
	 */
	private HashMap<String, ArrayList<Object>> sysInfo;
	private EDF originalEdf;
	
	/**
	 * Set when CFSYSN is absent and some duplexed lock named *_LOCK1 has neither the ASM flag nor
	 * an FLG2 field.
	 */
	private boolean missingASMDflag;

	/** maxStructuresToGraph: The maximum number of structures to graph */
	public static int maxStructuresToGraph = 3;
	/** SREQ_MINIMUM: minimum structure activity */
	public static double SREQ_MINIMUM = 5;
	/** Mininum number of intervals to consider the lock "active" */
	public static double MIN_INTERVALS = .9;
	
	public static String toolTip;
	
	/**
	   * Constructs a new CF1030 graph.
	   */
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CF1030(Model aModel, Object aObj, String graphName){
		super(aModel, aObj, graphName);
		cc = (CConst)aObj;
		modelMode = aModel.getMode();
		Object[] graphParms = (Object[])cc.getGraphParm();
		// Graph parameter 6 may carry structure names chosen in another view; then only those
		// locks are considered, otherwise the list starts empty and chart() fills it with every
		// lock of the right kind.
		selectedCFSonly = graphParms.length > 6 && graphParms[6] != null;
		selected = selectedCFSonly ? (ArrayList<String>)graphParms[6] : new ArrayList(6);
		// Graph parameter 0 holds the CF being reported.
		cf = (CF)((Object[])cc.getGraphParm())[0];
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1");
		labels2 = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CFPanel");
		otherSTRNames = new TreeSet<String>();
		isSimplex = true;
	}

	/**
	   * This method returns the ChartAttributes for this graph.
	   * @return ChartAttributes
	   */
	@Override
	public ChartAttributes getChartAttributes() { return ca; }
	
	/**
	   * This method creates and initializes the JCChart for this graph.
	   * @return JCChart
	     */
	@Override
	public JCChart chart(){
		Model m = model;
		// Returns null without building anything when the model is not valid or its mode has
		// changed since this graph was constructed.
		if(!m.isValid() ){
			return null;
		}
		if (modelMode != m.getMode()) {
			return null;
		}
		// When cf no longer belongs to the model it is replaced by the object findMyReplacement
		// returns, so later reads use the current data.
		if (!cf.inModel()) {
			cf = (CF)ud.findMyReplacement(cf);
		}
		
		isQmMode = m.isQMValid();
		xConfig = cc.getPlexCache();
		// In QM mode the original configuration and its EDF are kept for the link layout
		// comparison done in text().
		if (isQmMode) {
			originalXConfig = cc.getPlexCacheOriginal();
			originalEdf = originalXConfig.getEdf();
		}
		
		head = HEAD.createHEAD(m);
		nsamps = head.getNoSamps();
		
		/**
		 * Step 1. Set up housekeeping
		 */
		
		cfname = cf.getText("CFNAME");
		hptsid = cf.getText("HPTSID");
		isICF = xConfig.isICF(hptsid, cfname);
		selInt = cf.getInterval();
		
		List<CFS> cfsList = cf.getCFS();
		sysids = Arrays.asList(cf.getStringArray("SYSID")); 
		nSys = sysids.size();
		sampDates = head.getSamps();
		// Only the first 16 characters of the selected interval's sample date are shown in the
		// text.
		studyInterval = sampDates[selInt].substring(0, 16);
		
		// Must run before any structure is tested, because it sets showDuplex and showASMD, which
		// decide which lock structures count.
		specialChartInit();
		    
		// getExpectedSsrv reads cxMap, so this assignment has to come before it.
		cxMap = xConfig.getCfConnection(hptsid, cfname);
		/*
		 *  If DYNDISP is not present, assume polling dispatch mode (2)
		 */
		dcfd = cf.hasField("DYNDISP") ? cf.getVector("DYNDISP") : CPV.newCPV(cf, 2);
		relativeWgt = xConfig.getRelativeWeight(hptsid, cfname);
		
		/**
		 * Step 2. Pick the busiest lock structures of this type, by request rate
		 * in the selected interval.
		 */
		
		topLocks = pickTheBusiestLocks(cfsList);
		topLocksSize = topLocks.size();
		
		// Also fills svcTimeGroups, which the legend table reads later.
		expectedMap = getExpectedSsrv();
		nExpected = expectedMap.size();
		
		actualSreqBySys = new double[nSys];
		actualSsrvBySys = new double[nSys];
		
		double[][] sreqThese = new double[topLocksSize][nsamps];
		double[][] ssrvThese = new double[topLocksSize][nsamps];
		double[] sreqTheRest = new double[nsamps];
		double[] ssrvTheRest = new double[nsamps];
		double[] focusSreq = new double[nsamps];
		
		nLocksThisType = 0;
		nLocksAllTypes = 0;
		totalSreq = new double[nsamps];
		totalAreq = new double[nsamps];
		goodCount = new double[nsamps];
		badCount = new double[nsamps];
		
		int listSize = cfsList.size();
		
		sreqMap = new HashMap<String, Double>(listSize);
		ssrvMap = new HashMap<String, Double>(listSize);
		
		stiList = new ServiceTimeInfo[nSys];
		speed = new double[nSys];

		// One ServiceTimeInfo per system in sysids order, so a sysid's index selects its
		// expected-time model in the loop below.
		for (int i=0; i<nSys; i++) {
			CFConnection cx = cxMap.get(sysids.get(i));
			ServiceTimeInfo sti = null;
			sti = new ServiceTimeInfo("Lock", cx, dcfd, relativeWgt, showDuplex, showASMD);
			stiList[i] = sti;
			speed[i] = sti.getSpeed();
		}
		
		HashSet<String> includedLocks = new HashSet<String>(6);
		boolean missingCFSYSN = !cf.hasField("CFSYSN");
		for (CFS cfs : cfsList) {
			String strname = cfs.getText("STRNAME");
			if (!cfs.getText("STRTYPE").equals("LOCK")) {
				continue;
			}
			
			boolean isDuplexed = xConfig.isDuplex(cfs);
			boolean isASMDlock = xConfig.isDuplexASM(cfs);
			
			/**
			 * Without CFSYSN, a duplexed *_LOCK1 structure that is not flagged as ASM
			 * and has no FLG2 field may still be ASM duplexed.
			 */
			if (missingCFSYSN) {
				// The operands are combined with non-short-circuit operators; the flag is raised
				// only for a duplexed lock not marked ASM, lacking FLG2 and named *_LOCK1.
				boolean possibleASMD = isDuplexed & !isASMDlock & !cfs.hasField("FLG2");
				possibleASMD &= strname.endsWith("_LOCK1");
				missingASMDflag |= possibleASMD;
			}
				
			// Counts every lock structure of any duplex kind for the summary paragraph.
			nLocksAllTypes++;
			if (isThisStructureTheRightType(isDuplexed, isASMDlock)) {
				// Without a preset selection every lock of the right kind is added, so the
				// contains check below passes for it.
				if (!selectedCFSonly) selected.add(cfs.getText("STRNAME"));
				List<CFE> cfeList = cfs.getCFE();
				int cfelistSize = cfeList.size();
				if (selected.contains(strname)) {
					includedLocks.add(strname);
					boolean focusStructure = topLocks.contains(strname); 
					addToSpecialStructuresList(cfs, strname);
					Double sreqInt = 0d;
					double[] ssrvOther = new double[cfelistSize];
					double[] sreqPct = new double[cfelistSize];
					for (int i=0; i<cfelistSize; i++) {
						CFE cfe = cfeList.get(i);
						String sysid = cfe.getText("SYS");
						CFConnection cx = cxMap.get(sysid);
						HashSet<String> types = cx.getUniqueLinkTypes();
						StringBuffer ltypes = new StringBuffer();
						for (String type : types) {
							ltypes.append(type);
							ltypes.append(" ");
						}
						int xSys = sysids.indexOf(sysid);
						// A system with no SREQV field, or with no requests in any interval, adds
						// nothing to this lock's figures.
						if (cfe.hasField("SREQV") && cfe.getVector("SREQV").max() > 0) {
							ServiceTimeInfo sti = stiList[xSys];
							double[] ssrvv = cfe.getVector("SSRVV").asDoubleA();
							double[] sreqv = cfe.getVector("SREQV").asDoubleA();
							double[] areqv = cfe.getVector("AREQV").asDoubleA();

							ssrvOther[i] = ssrvv[selInt];
							sreqPct[i] = sreqv[selInt];
							// Per-system sums keep rate times service time, so dividing by the
							// rate afterwards yields a request-weighted mean.
							actualSreqBySys[xSys] += sreqv[selInt];
							actualSsrvBySys[xSys] += sreqv[selInt]*ssrvv[selInt];
							sreqInt += sreqv[selInt];
							
							double[] x = new double[nsamps];
							
							for (int j=0; j<nsamps; j++) {
								x[j] = sti.getExpectedSsrv(j);
								// An interval's requests count as good when the expected time is
								// at least the measured one; expected 8.0 against measured 7.5
								// adds that rate to goodCount.
								if (x[j] >= ssrvv[j]) {
									goodCount[j] += sreqv[j];
								}
								else {
									badCount[j] += sreqv[j];
								}
								// Graphed locks accumulate into their own row k; every other
								// selected lock is pooled into the rest totals and remembered by
								// name.
								if (focusStructure) {
									int k = topLocks.indexOf(strname);
									focusSreq[j] += sreqv[j];
									ssrvThese[k][j] += ssrvv[j]*sreqv[j];
									sreqThese[k][j] += sreqv[j];
								}
								else {
									otherSTRNames.add(strname);
									ssrvTheRest[j] += ssrvv[j]*sreqv[j];
									sreqTheRest[j] += sreqv[j];
								}
								totalSreq[j] += sreqv[j];
								totalAreq[j] += areqv[j];
							}
						}
					}
					// Turns each system's rate into its share of the lock's total and sums share
					// times service time; rates 100 and 300 with times 5 and 9 give shares 0.25
					// and 0.75 and a result of 8.0.
					double ssrvInt = 0;
					for (int i=0; i<sreqPct.length; i++) {
						sreqPct[i] /= sreqInt;
						ssrvInt += ssrvOther[i]*sreqPct[i];
					}
					sreqMap.put(strname, sreqInt);
					ssrvMap.put(strname, ssrvInt);
				}
				else {
					// Locks of the right kind that are not selected still feed the interval totals
					// shown in the service time table.
					for (int i=0; i<cfelistSize; i++) {
						CFE cfe = cfeList.get(i);
						double[] sreqv = cfe.getVector("SREQV").asDoubleA();
						double[] areqv = cfe.getVector("AREQV").asDoubleA();
						for (int j=0; j<nsamps; j++) {
							totalSreq[j] += sreqv[j];
							totalAreq[j] += areqv[j];
						}
					}					
				}
			}
		}
		
		// Counts the distinct selected locks that went through the measured branch.
		nLocksThisType = includedLocks.size();

		// Converts rate-weighted sums into means; a system with no requests in the selected
		// interval gets 0.
		for (int i=0; i<nSys; i++) {
			if (actualSreqBySys[i] == 0) {
				actualSsrvBySys[i] = 0;
			}
			else {
				actualSsrvBySys[i] /= actualSreqBySys[i];
			}
		}
		
		// Same conversion per graphed lock and interval: 100 requests at 5 plus 300 at 9 leave a
		// sum of 3200 and a mean of 8.0; intervals without requests get 0.
		for (int i=0; i<nsamps; i++) {
			for (int j=0; j<topLocksSize; j++) {
				if (sreqThese[j][i] > 0) ssrvThese[j][i] /= sreqThese[j][i];
				else ssrvThese[j][i] = 0;
			}
			if (sreqTheRest[i] > 0) {
				ssrvTheRest[i] /= sreqTheRest[i];
			} else {
				ssrvTheRest[i] = 0;
			}
		}

		/**
		 * Initialize output arrays and number of rows displayed
		 */
		
		ca = new ChartAttributes(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1030.GRF");
		ca.dates = head.getChartAttributesDates();
		ca.xLabels = head.getTimesForGraph();
		// One row per x label and one column per graphed lock; writeServiceTimeTable reads these
		// same values back as its measured columns.
		ca.dataView1 = new float[ca.xLabels.length][topLocksSize];
		// The tables show at most the configured row count, in a window around the selected
		// interval computed by the Utils helpers.
		maxRows = Math.min(cc.getSMTableSize(), nsamps);
		startRow = Utils.getSMTableStartRow(nsamps, maxRows, selInt);
		endRow = Utils.getSMTableEndRow(nsamps, maxRows, selInt);

		maxSSRV = 0;
		for (int i=0; i<ca.xLabels.length; i++) {
 			for (int j=0; j<topLocksSize; j++) {
 				ca.dataView1[i][j] = (float)ssrvThese[j][i];
 				maxSSRV = Math.max(maxSSRV, ssrvThese[j][i]);
			}
		}

		/*
		 * Prepare legends, expected.
		 */
		
		maxSSRV = addExpectedAndLegends(maxSSRV);
		
		/**
		 *  Initialize strings on the graph
		 */

		setChartDetails(ca, head.getText("ENT"), getChartID());
		graphTypeLabel = showASMD ? "ASM Duplex" : showDuplex ? "SM Duplex" : "Simplex";
		// The title template receives the type label as argument 0 and the CF name as argument 1.
		ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], graphTypeLabel, cfname);
		
		// The y axis tops out 10 percent above the highest line; a maximum of 12.3 gives 13.53,
		// rounded to 14.
		ca.useCustomYMax = true;
		ca.customYMaxRange = Math.round(maxSSRV*1.1);
		
		// One vertical marker at the selected interval, drawn from 0 up to the axis top.
		ca.intervalPlots = 1;
		ca.intervalXCoordinate = new float[ca.intervalPlots];
		ca.intervalXCoordinate[0] = selInt;
		ca.intervalYLower = new float[ca.intervalPlots];
		ca.intervalYLower[0] = 0;
		ca.intervalYUpper = new float[ca.intervalPlots];
		ca.intervalYUpper[0] = ca.customYMaxRange;
		
		return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
	}

	/** 
	 * Returns true if, in QM mode, the original configuration differs from the
	 * current one in its CEC layout or in any link descriptor row.
	 */
	

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private boolean areThereQmDifferences() {
	
		// Needs cecInfo and sysInfo, which text() builds before calling this; outside QM mode it
		// returns false.
		if (isQmMode) {

			TreeMap<String, TreeSet<String>> origCecInfo = getLinkDescriptorCecMap(false);
			ArrayList<String> currentModeKeys = new ArrayList(4);
			currentModeKeys.addAll(cecInfo.keySet());

			// Only keys present in the original but absent now count as a difference; a key that
			// exists only in the current map is not examined here.
			for (String key : origCecInfo.keySet()) {
				if (!currentModeKeys.contains(key)) return true;
			}

			currentModeKeys.clear();
			currentModeKeys.addAll(sysInfo.keySet());
			HashMap<String, ArrayList<Object>> origSysInfo = getLinkDescriptorInfo(false);
			for(String key : origSysInfo.keySet()) {
				if (!currentModeKeys.contains(key)) {
					return true;
				}
				ArrayList<Object> rowInfo = origSysInfo.get(key);
				ArrayList<Object> currentRowInfo = sysInfo.get(key);
				// Row entries are compared position by position with equals, so a changed rate,
				// CHPID count text, CHPID list or link type list registers.
				for (int i=0; i<rowInfo.size(); i++) {
					if (!rowInfo.get(i).equals(currentRowInfo.get(i))) {
						return true;
					}
				}
			}		
		}
		return false; 
	}

	/**
	 * double addExpectedAndLegends(maxRate)
	 * 
	 * Adds legend labels for the measured locks and one dashed expected line per
	 * service time group, ordered by expected service time in the selected interval.
	 * 
	 * @param maxRate
	 * @return the larger of maxRate and the highest expected service time
	 */
	
	@SuppressWarnings({ "unused", "unchecked", "rawtypes" })
	double addExpectedAndLegends(double maxRate) {
		
		// Graphed locks come first, then one slot per expected group, matching the dataView1
		// columns followed by the dashed lines.
		ca.legendLabels = new String[topLocksSize+nExpected];

		for (int i=0; i<topLocksSize; i++) {
			ca.legendLabels[i] = "Actual - " + topLocks.get(i);
		}

		expGrpnames = new ArrayList<String>();
		int j = 0;
		double[] siSsrv = new double[nExpected];
		String[] groupNames = new String[nExpected];
		// Groups are read in key order together with their expected value in the selected
		// interval, then reordered by that value.
		for (String linktypeGroup : expectedMap.keySet()) {
			siSsrv[j] = expectedMap.get(linktypeGroup).i(selInt);
			groupNames[j++] = linktypeGroup;
		}
		// xOrder maps output position to group index; Group 1, Group 2 and so on follow this
		// order, and expGrpnames records it for the text tables.
		int[] xOrder = SortIndices.getSorted(siSsrv);
		ca.dashedLineLocations = new Double[nExpected];
		ca.displayHorizontalDashedLine = true;
		ca.dashedLineLabels = new String[nExpected];		
		ca.dashedLineColorSequence = new int[nExpected];
		int[] altColors = new int[nExpected];
		// With a single group the color index stays at its default of 0.
		if (nExpected > 1) { //distinct colors only when there are several groups
			for (int i=0; i<nExpected; i++) {
				altColors[i] = ca.colorSequenceDataView1[i+topLocksSize];
			}
		}

		for (j=0; j<siSsrv.length; j++) {
			String linktypeGroup = groupNames[xOrder[j]];
			expGrpnames.add(linktypeGroup);
			CPV exp = expectedMap.get(linktypeGroup);
			maxRate = Math.max(maxRate, exp.max());
			// The dashed line sits at the group's average over all intervals, while the ordering
			// used the selected interval's value.
			ca.dashedLineLocations[j] = exp.avg();
			ca.dashedLineColorSequence[j] = altColors[j];
			ca.dashedLineLabels[j] = "Expected - Group " + (j+1);
		}
		
		return maxRate;
	}
		
	
	/**
	 * 
	 * @param showASMDExpected  - whether the lock structure is ASM duplex (or if not, SM duplex)
	 * @param k                 - the first legend label to write
	 * @param maxSsrv 			- the highest SSRV value graphed
	 * @return                  - the highest SSRV value
	 */

	
	double addDuplexExpected(boolean showASMDExpected, int k, double maxSsrv) {		
		return maxSsrv;
	}
	
	
	/**
	 * addDuplexLegendLabels(showSMDExpected, xExpected)
	 * 
	 * @param showSMDExpected - true if duplex (SM or ASM) expected lines are to be written
	 * @param xExpected - the first label to write
	 * @return  - the next legend label in sequence
	 */
	
	int addDuplexLegendLabels(boolean showSMDExpected, int xExpected) {
		
		return xExpected;
	}
	
	void addToSpecialStructuresList(CFS cfs, String strname) {}
	
	/**
	 * A lock qualifies only when both its duplex and ASM flags equal the graph's; with the
	 * defaults from specialChartInit only simplex locks, with both flags false, pass.
	 */
	boolean isThisStructureTheRightType(boolean isDuplex, boolean isASMD) {
		if (isDuplex == showDuplex && isASMD == showASMD) {
			return true;
		}
		else return false;
	}
	
	/**
	 * Sets the simplex defaults; chart() calls this before any structure is tested.
	 */
	void specialChartInit() {
		showDuplex = false;
		showASMD = false;
	}
	
	/**
	 * Returns true if both expected service times have the same average when rounded to one decimal.
	 * @param thisSys
	 * @param thatSys
	 * @return
	 */

	public static boolean hasSimilarExpected(CPV thisSys, CPV thatSys) {
		// Compares averages rounded to tenths: 12.34 and 12.26 both become 12.3 and match, while
		// 12.34 and 12.36 become 12.3 and 12.4 and do not.
		if (round(thisSys.avg(), 1) == round(thatSys.avg(), 1)) {
			return true;
		}
		return false;
	}
	
    public static double round(double tooLong, int digits) {
        // Scales by ten to the power of digits, rounds with Math.rint, where ties go to the even
        // neighbour, and scales back; 12.34 with one digit becomes 123.4, then 123, then 12.3.
        double adj = Math.pow(10, digits);
        return (Math.rint(tooLong*adj))/adj;
    }

    ArrayList<String> pickTheBusiestLocks(List<CFS> cfsList) {

		int cfsListSize = cfsList.size();
		ArrayList<String> busiest = new ArrayList<String>(maxStructuresToGraph);
		ArrayList<String> locknames = new ArrayList<String>(cfsListSize);
		ArrayList<Double> lockSreq = new ArrayList<Double>(cfsListSize);
		// lowActivity is rebuilt on every call, so only the latest chart's low-activity locks are
		// listed.
		lowActivity = new TreeMap<String, CPV>();

		for (int i=0; i<cfsListSize; i++) {
			CFS cfs = cfsList.get(i);
			boolean isDuplexed = xConfig.isDuplex(cfs);
			boolean isASMDlock = xConfig.isDuplexASM(cfs);
			if (!cfs.getText("STRTYPE").equals("LOCK") || !isThisStructureTheRightType(isDuplexed, isASMDlock)) {
				continue;
			}

			String strname = cfs.getText("STRNAME");
			
			/*
			 *  If the CFSs were selected in some other view and passed to this graph,
			 *  exclude the non-selected CFSs
			 */
			
			if (selectedCFSonly & !selected.contains(strname)) continue;
			// Sums every system's request vector into one rate vector for the lock.
			CPV sreq = CPV.newCPV(cf);

			for (CFE cfe : cfs.getCFE()) {
				sreq = sreq.add(cfe.getVector("SREQV"));
			}
			/*
			 * If the CFS is not used consistently enough to be of interest, don't
			 * include it in the list of busy locks. Save it for the low activity table.
			 */
			
			int countOverMinimum = 0;
			double[] sreqArray = sreq.asDoubleA();
			for (int j=0; j<nsamps; j++) {
				if (sreqArray[j] > SREQ_MINIMUM) countOverMinimum++;
			}
			
			// With 20 intervals a lock needs at least 18 whose summed rate is strictly above
			// SREQ_MINIMUM.
			if (((double)countOverMinimum/(double)nsamps) >= MIN_INTERVALS) {
				// Ranking uses only the rate in the selected interval.
				lockSreq.add(sreq.i(selInt));
				locknames.add(strname);
			}
			else {
				lowActivity.put(strname, sreq);
			}
		}
		
		int[] sorted = SortIndices.getSorted(lockSreq.toArray(new Double[1]));
		// Exactly one more qualifier than the limit is graphed in full rather than leaving one
		// out; with a limit of 3, four qualifiers give 4, five give 3 and two give 2.
		int numberToGraph = (locknames.size() == maxStructuresToGraph+1) ? locknames.size() : maxStructuresToGraph;
		numberToGraph = Math.min(numberToGraph, locknames.size());
		
		for (int i=0; i<numberToGraph; i++) {
			// Reads the sorted indices from the last entry backwards, so the highest
			// selected-interval rate comes first.
			int j = Math.max(0, sorted.length-i-1);
			busiest.add(locknames.get(sorted[j]));
		}
		
		return busiest;
	}

	/**
	 * This method creates the data for the SmartText paragraph.
	 * @return SmartText
	 */
	  @Override
	  public SmartText text() {
		    // Relies on chart() having run, for ca, topLocks, otherSTRNames, expGrpnames and the
		    // interval totals; df set here formats the service time table.
		    SmartText st  = null;
		    df = new DecimalFormat("##0.0");
		    int otherLocks = otherSTRNames.size();

		    try {
		      st = new SmartText(cc.getLocale(),
		                         "com.ibm.cpstools.zCP3000.CFPanel.CF1030.SMT");
		      
		      // Only the simplex label is lowercased for use in running text.
		      String lockType = labels.getString(showASMD ? "ASMDuplex" : showDuplex ? "SMDuplex" : "Simplex");
		      if (!showDuplex) {
		    	  lockType = lockType.toLowerCase();
		      }
		      
		      st.getSection("S1")
		      	.setIn("&TITLE.", ca.chartTitle[0])
		      	.setIn("&CFNAME.", cfname)
		      	.setIn("&HPTSID.", hptsid)
		      	.setIn("&BUSIEST.", topLocksSize)
		      	.setIn("&REQTYPE.", lockType)
		      	.setIn("&NLOCKSALLTYPES.", nLocksAllTypes)
		      	.setIn("&NLOCKSTHISTYPE.", nLocksThisType)
		      	.write();
		      String typeDescription = showASMD ? "S1_ASMDuplex" : showDuplex ? "S1_SMDuplex" : "S1_Simplex";
		      st.getSection(typeDescription).write();
		      // The possible-ASM note is written only in the SM duplex view.
		      if (missingASMDflag && (showDuplex & !showASMD)) {
		    	  st.getSection("S1_possibleASMD").write();
		      }
		      st.getSection("S1_Wgtd").write();
		      
		      // Singular or plural wording follows the count of other locks.
		      if (otherLocks > 0) {
		      	st.getSection("S1_NOTSOBUSY")
			    	.setIn("&OTHER.", otherLocks)
		      		.setIn("&REQTYPE.", lockType)
		      		.setIn("&LOCKS.", otherLocks == 1 ? "lock" : "locks")
		      		.setIn("&ARE.", otherLocks == 1 ? "is" : "are")
		      		.write();
		      }

		      // S2 paragraph is written by the legend description table method

		      int tableNum = 1;
		      // Each table writer returns the next table number, so tables are numbered in the
		      // order they are written.
		      tableNum = writeLegendDescriptionTable(st, tableNum);
		      
		      st.getSection("S3")
		      	.setIn("&TABLENUM.", tableNum)
		      	.setIn("&N.", nSys)
		      	.setIn("&HPTSID.", hptsid)
		      	.setIn("&CFNAME.", cfname)
		      	.setIn("&NLOCKS.", nLocksThisType)
		      	.setIn("&TYPE.", graphTypeLabel)
		      	.write();

		      // Both maps must exist before the link table and the QM comparison, which read them.
		      cecInfo = getLinkDescriptorCecMap(true);
		      sysInfo = getLinkDescriptorInfo(true);
		      tableNum = writeLinkDescriptorTable(st, cf, labels2, tableNum);
		      if (isQmMode) {
		    	  boolean hasQmDifference = areThereQmDifferences();
		    	  st.getSection(hasQmDifference ? "S_ConfigChange" : "S_noConfigChange")
		      		.setIn("&INTV.", studyInterval)
		      		.setIn("&LTYPE.", lockType)
		      		.write();
		      }
		      
		      // The paragraph wording depends on whether the table window covers every interval.
		      st.getSection(maxRows < nsamps ? "S6limited" : "S6allIntervals")
		      		.setIn("&MAXROWS.", maxRows)
		      		.setIn("&TABLENUM.", tableNum)
		      		.setIn("&HPTSID.", hptsid)
		      		.setIn("&N.", nLocksThisType)
		      		.setIn("&TYPE.", graphTypeLabel)
		      		.write();

		      st.getSection("S6expected")
		      		.setIn("&PCTCOLHDR.", labels.getString("GoodPctLabel"))
		      		.setIn("&INTV.", studyInterval)
		      		.write();
		      tableNum = writeServiceTimeTable(st, tableNum);
		      
		      // Written only when some lock failed the activity rule; its text refers back to the
		      // service time table as the previous number.
		      if (lowActivity.size() > 0) {
		    	  tableNum = writeLowActivityTable(st, tableNum);
		      }

		    }
		    catch (SmartTextException ste) {
			      // Template errors are rethrown as an unchecked logic exception naming this
			      // template.
			      throw new CP2KLogicException("CF1030.SMT " + ste);
		    }
		    return st;
	  }

	  int writeLegendDescriptionTable(SmartText st, int tableNum) throws SmartTextException {
		  st.getSection("S2_SvcTimeGroups")
	      	.setIn("&TABLENUM.", tableNum)
	      	.write();
		  
		  SMTable smt = new SMTable(st, 75);
		  smt.tr()
		  		.thc("Legend")
		  		.thc(MessageFormat.format("{0}<br>{1}", graphTypeLabel, labels.getString("Expected")))
		  		.thc("SYS")
		  		.thc("Link Type")
		  		.etr();

		  String colhdr = "Group {0}";
		  for (int g=0; g<expGrpnames.size(); g++) {
			  // The leader sysid is the label text before the first underscore, which is the key
			  // svcTimeGroups uses.
			  String firstSysid = expGrpnames.get(g).split("_")[0];
			  ArrayList<String> group = new ArrayList<String>();
			  group.add(firstSysid);
			  group.addAll(svcTimeGroups.get(firstSysid));
			  boolean writeGroupColumn = true;
			  int rowSpan = group.size();
			  
			  // One row per system in the group, leader first.
			  for (int i=0; i<rowSpan; i++) {
				  String sysid = group.get(i);
				  CFConnection cx = cxMap.get(sysid);
				  String linktype = (cx==null) ? "N/A" : cx.getUniqueLinkTypes().toString();
				  smt.tr();
				  if (writeGroupColumn) {
					  double expectedSMD = 0;
					  // Finds the first group label whose sysids include this one and shows that
					  // group's all-interval average.
					  for (String keys : expectedMap.keySet()) {
						  List<String> kSysids = Arrays.asList(keys.split("_"));
						  if (kSysids.contains(sysid)) {
							  expectedSMD = expectedMap.get(keys).avg();
							  break;
						  }
					  }
					  // The group name and expected value cells span every row of the group and
					  // are written only on its first row.
					  smt.thcsr(MessageFormat.format(colhdr, g+1), rowSpan)
					  		.tdcsr(CDouble.toString(expectedSMD, 1), rowSpan);
					  writeGroupColumn = false;
				  }
				  smt.tdc(sysid)
				  		.tdc(linktype)
				  		.etr();
			  }
		  }
		  
		  SmartText st2 = new SmartText(cc.getLocale(),
                  "com.ibm.cpstools.zCP3000.CFPanel.CF1030.SMT");
				  
		  String caption = st2.getSection("STableCaption_legend")
		  	.setIn("&TABLENUM.", tableNum)
			.toString();

		  // The caption row spans all four columns.
		  smt.tr().thl(caption, 4).etr();
		  smt.done();
		  tableNum++;
		  return tableNum;
	  }
	  
	  /*
	   * Tables are numbered sequentially as they are written.
	   */ 
	  
	  int writeLowActivityTable(SmartText st, int tableNum) throws SmartTextException {
		  // The service time table is always written just before this one, hence tableNum-1 for
		  // its reference.
		  st.getSection("S5_lowActivityTable")
		  	.setIn("&TABLENUM.", tableNum)
		  	.setIn("&SVCTABLENUM.", tableNum-1)
		  	.setIn("&MINIMUM_SREQ.", CDouble.toString(SREQ_MINIMUM, 0))
		  	.setIn("&PCTACTIVE.", CPercent.toString(MIN_INTERVALS, 0))
		  	.write();	// supports table S5_LowActivityTable
		  
		  String template = "Intervals with<br>{0} &lt; {1}";
		  SMTable smt = new SMTable(st, 75);
		  smt.tr().
		  	thcsr("LOCK Structure", 2).
		  	thcsr(MessageFormat.format(template, labels.getString("Requests"), CDouble.toString(SREQ_MINIMUM, 1)),2).
		  	thc("Peak Synchronous Lock Ops", 2).etr();
		  smt.tr().
		  	thc("Rate").
			thc("Date of Max").
			etr();
				  
		  for (String strname : lowActivity.keySet()) {
			  int zeroSreq = 0;
			  double[] sreq = lowActivity.get(strname).asDoubleA();
					  
			  for (int i=0; i<nsamps; i++) {
				  // Counts intervals whose summed rate is below SREQ_MINIMUM; 6 such intervals out
				  // of 20 show as 6 of 20 with a percentage of 0.3.
				  zeroSreq += (sreq[i] < SREQ_MINIMUM) ? 1 : 0;
			  }
			  
			  double pct = ((double)zeroSreq/(double)nsamps);
			  StringBuffer badPct = new StringBuffer();
			  badPct.append(zeroSreq).append(" of ").append(nsamps).append(" (").append(CPercent.toString(pct, 0)).append(")");

			  CFS cfs = cf.getCFS(strname);
			  // Re-sums the lock's request vectors to find its peak rate and the interval where
			  // that peak occurs.
			  CPV maxSreq = CPV.newCPV(cf);
			  for (CFE cfe : cfs.getCFE()) {
				  maxSreq = maxSreq.add(cfe.getVector("SREQV"));
			  }
			  
			  smt.tr()
			  		.tdc(strname)
			  		.tdr(badPct.toString())
			  		.tdr(CDouble.toString(maxSreq.max(), 1))
			  		.tdr(sampDates[maxSreq.maxI()].substring(0, 16))
			  		.etr();
		  }
		  
		  SmartText st2 = new SmartText(cc.getLocale(),
                  "com.ibm.cpstools.zCP3000.CFPanel.CF1030.SMT");
				  
		  String caption = st2.getSection("STableCaption_lowActivity")
		  	.setIn("&TABLENUM.", tableNum)
			.toString();

		  smt.tr().thl(caption, 4).etr();
		  smt.done();
		  tableNum++;
		  return tableNum;
	  }
	  
	  public int writeLinkDescriptorTable(SmartText st, CF cf, ResourceBundle labels2, int tableNum) throws SmartTextException {

		  // Nine columns: CPC, partition, system, rate, service time, subchannels, two CHPID
		  // columns and link type; the header and caption span all of them.
		  int colSpan = 9;
		  StringBuffer studyIntLabel = new StringBuffer("Study Interval : ");
		  studyIntLabel.append(HEAD.createHEAD(cc.getModel()).getSamps()[cf.getInterval()].substring(0,16));

		  SMTable smt = new SMTable(st);
		  smt.tr()
		  		.thc(getCfInfoTableHdr(cf, isICF, xConfig.getRelativeWeight(hptsid, cfname).i(selInt), studyIntLabel.toString()), colSpan)
		  		.etr();

		  smt.tr().
		  		thc("CPC").
		  		thc(labels2.getString("Partition")).
		  		thc(labels2.getString("SysNames")).
		  		thc("Lock Sync<br>" + labels2.getString("ReqRate")).
		  		thc("Lock Sync<br>" + labels2.getString("SvcTime")).
		  		thc(labels2.getString("Subchannels")).
		  		thc(labels2.getString("Chpids"),2).
		  		thc(labels2.getString("LinkType"));
		  smt.etr();
		  
		  double weightedSsrv = 0;
		  double totalSreq = 0;
		  HashSet<String> totalLinkTypes = new HashSet<String>();
		  HashMap<String, HashSet<String>> chpidsByCec = new HashMap<String, HashSet<String>>();

		  // Splitting the key at its last underscore keeps underscores inside the cecid, so
		  // CEC_1_M10 yields CEC_1 and M10.
		  for (String key : cecInfo.keySet()) {
			  int x = key.lastIndexOf("_");
			  String cecid = key.substring(0, x);
			  String cpuModel = key.substring(x+1);
			  ArrayList<String> partitions = new ArrayList<String>(cecInfo.get(key));
		  
			  int rowSpan = partitions.size();
			  boolean firstLparOnCec = true;
			  for (String sysid : partitions) {
				  int xSys = sysids.indexOf(sysid);
				  smt.tr();
				  
				  // The CPC cell spans all partitions of that CEC and is written only on the first
				  // one.
				  if (firstLparOnCec) {
					  smt.tdcsr(MessageFormat.format("{0}<br>{1}", cecid, cpuModel), rowSpan);
					  firstLparOnCec = false;
				  }
		
				  ArrayList<Object> rowInfo = sysInfo.get(sysid);
				  
				  @SuppressWarnings("unchecked")
				  ArrayList<String> types = (ArrayList<String>)rowInfo.get(6);
				  totalLinkTypes.addAll(types);
				  anyMixedType |= types.size() > 1;
				  // A single link type is shown plainly; several show as the bracketed list with a
				  // trailing $, and anyMixedType then adds the third footnote.
				  String lnktyp = types.size() == 1 ? types.get(0) : MessageFormat.format("{0}$", types.toString());
				  
				  @SuppressWarnings("unchecked")
				  ArrayList<String> chpidList = (ArrayList<String>) rowInfo.get(5);
				  // CHPIDs are gathered per CEC into a set, so one shared by several LPARs on the
				  // same CEC counts once in the total.
				  HashSet<String> uniqueChpids = chpidsByCec.containsKey(cecid) ? chpidsByCec.get(cecid) : new HashSet<String>(4);
				  uniqueChpids.addAll(chpidList);
				  chpidsByCec.put(cecid, uniqueChpids);
				  
				  smt.tdc((String)rowInfo.get(0)).
				  		tdc(sysid).
				  		tdr(CDouble.toString(((Double)rowInfo.get(1)).doubleValue(), 1)).
				  		tdr(CDouble.toString(((Double)rowInfo.get(2)).doubleValue(), 1)).
				  		tdc(CInteger.toString(((Integer)rowInfo.get(3)).intValue(), 1)).
				  		tdc((String)rowInfo.get(4)).
				  		tdc((chpidList.size() == 0) ? "n/a" : chpidList.toString()).
				  		tdc(lnktyp).
				  		etr();
			  
				  // Weighted sums give the total row a request-weighted service time across all
				  // systems.
				  weightedSsrv += actualSsrvBySys[xSys] * actualSreqBySys[xSys];
				  totalSreq += actualSreqBySys[xSys];
			  }
		  }

		  int totalChpids = 0;
		  for (String cecid : chpidsByCec.keySet()) {
			  totalChpids += chpidsByCec.get(cecid).size();
		  }
		  
		  // A trailing + marks that some system had a CFL record count differing from its defined
		  // CHPIDs.
		  String totalChpidsString = CInteger.toString(totalChpids) + (anyMissing ? "+" : "");

		  smt.tr()
		  		.thc("Total", 3)
		  		.thr(CDouble.toString(totalSreq, 1))
		  		.thr(CDouble.toString((weightedSsrv/totalSreq), 1))
		  		.thc("")										//no subchannel total
		  		.thc(totalChpidsString)
		  		.thc("")
		  		.thc(totalLinkTypes.toString());
		  smt.etr();

		  SmartText st2 = new SmartText(cc.getLocale(),
                  "com.ibm.cpstools.zCP3000.CFPanel.CF1030.SMT");
	  
		  String caption = st2.getSection("STableCaption_links")
		  	.setIn("&TABLENUM.", tableNum)
		  	.setIn("&CFNAME.", cfname)
			.toString();

		  smt.tr().thl(caption, colSpan).etr();
		  smt.done();
		  
		  // Each footnote flagged during row building is appended, then written together.
		  if (anyShared | anyMissing | anyMixedType) {
			  
			  if (anyShared) {
				  st.add(st2.getSection("SFootnote1")
				  		.toString());				  
			  }
			  if (anyMissing) {
				  st.add(st2.getSection("SFootnote2")
				  		.toString());
			  }
			  if (anyMixedType) {
				  st.add(st2.getSection("SFootnote3")
				  		.toString());
			  }
			  st.write();
		  }
		  tableNum++;
		  return tableNum;
	  }
		  
	  private HashMap<String, ArrayList<Object>> getLinkDescriptorInfo(boolean useCurrentModelMode) {

		    // With true the current cf and xConfig are used; with false the CF is looked up in the
		    // original EDF and connections come from originalXConfig.
		    CF targetCf = useCurrentModelMode ? cf : originalEdf.findCF(this.hptsid, this.cfname);
		    HashMap<String, ArrayList<Object>> info = new HashMap<String, ArrayList<Object>>(this.nSys);
		    List<String> sysidList = Arrays.asList(targetCf.getStringArray("SYSID"));
		    int nSys = sysidList.size();
		    
		    String hptsid = targetCf.getText("HPTSID");
		    String cfname = targetCf.getText("CFNAME");
		    double[] wgtdSpeed = new double[nSys];
		    HashMap<String, Boolean> sharedChpids = new HashMap<String, Boolean>(nSys);
		    boolean[] missingCFL = new boolean[nSys];
		    
		    /*
		     *  Collect the link speed, flag systems whose CFL record count differs from
		     *  the number of CHPIDs defined (FPAM), and flag shared CHPIDs.
		     */
		    
		    for (String sysid : sysidList) {
		    	int xSys = sysidList.indexOf(sysid);
		    	CFConnection cx = (useCurrentModelMode ? xConfig : originalXConfig).getCfConnection(hptsid, cfname).get(sysid);
		    	wgtdSpeed[xSys] = cx.getLinkSpeed();
		    	SYS sys = cx.getSys();
		    	boolean sharesChpid = false;

		    	List<CFL> cflMap = cx.getCFLs();
		    	// A system is flagged when its CFL record count differs from its FPAM entry; 3 CFL
		    	// records against 4 CHPIDs appends a + to its count.
		    	int chpids = targetCf.getIntArray("FPAM")[xSys];
		    	missingCFL[xSys] = cflMap.size() != chpids ;

		    	for (CFL cfl : cflMap) {
		    		// Any CHPID with more than one user marks the system as sharing.
		    		sharesChpid |= ((useCurrentModelMode ? xConfig : originalXConfig).getChpidUsers(targetCf, sys, cfl).size() > 1);
		    	}

		    	sharedChpids.put(sysid, sharesChpid);
		    }

		    for (String sysid : sysidList) {
		    	int xSys = sysidList.indexOf(sysid);
		    	CFConnection cx = (useCurrentModelMode ? xConfig : originalXConfig).getCfConnection(hptsid, cfname).get(sysid);
		    	ArrayList<String> types = new ArrayList<String>();
		    	types.addAll(cx.getUniqueLinkTypes());
		    	
		    	boolean isShared = sharedChpids.get(sysid);
		    	StringBuffer chpidString = new StringBuffer(CInteger.toString(cx.getChpidCount()));
		    	// A * marks shared CHPIDs and a + marks missing CFL records; both also set the
		    	// class-wide flags that drive the table footnotes.
		    	chpidString.append(isShared ? "*" : "");
		    	chpidString.append(missingCFL[xSys] ? "+" : "");
		    	anyShared |= isShared;
		    	anyMissing |= missingCFL[xSys];
		    	ArrayList<String> chpidList = new ArrayList<String>();
		    	List<CFChpid> x = cx.getChpids();
			    for (int i=0; i<x.size(); i++) {
					CFChpid cfChpid =  x.get(i);
			    	String chpid = cfChpid.getChpid();
			    	// CHPID entries without a CHPID value are left out of the list.
			    	if (chpid != null) chpidList.add(chpid);
		    	}

		    	// The position of each entry is fixed: writeLinkDescriptorTable reads by index and
		    	// areThereQmDifferences compares by index.
		    	ArrayList<Object> rowInfo = new ArrayList<Object>(6);
		    	rowInfo.add(cx.getSys().getLPARName());
		    	rowInfo.add(actualSreqBySys[xSys]);
		    	rowInfo.add(actualSsrvBySys[xSys]);
		    	rowInfo.add(cx.getSubChannelCount());
		    	rowInfo.add(chpidString.toString());
		    	rowInfo.add(chpidList);
		    	rowInfo.add(types);
		    	info.put(sysid, rowInfo);
		    }

		    return info;
	  }
	    
	  private TreeMap<String, TreeSet<String>> getLinkDescriptorCecMap(boolean useCurrentModelMode) {
		  
		    TreeMap<String, TreeSet<String>> sortedCecInfo = new TreeMap<String, TreeSet<String>>(); 
		    // Sysids come from the current cf in both modes, while connections and CEC models come
		    // from the chosen configuration.
		    List<String> sysidList = Arrays.asList(cf.getStringArray("SYSID"));
			
		    for (String sysid : sysidList) {
		    	CFConnection cx = (useCurrentModelMode ? xConfig : originalXConfig).getCfConnection(hptsid, cfname).get(sysid);
		    	SYS sys = cx.getSys();
		    	String cecid = sys.getParent().getText("CECID");
		    	String cecid_key = MessageFormat.format("{0}_{1}", cecid, (useCurrentModelMode ? xConfig : originalXConfig).getCecModel(hptsid, sysid));

		    	// The TreeMap keeps CEC keys sorted and the TreeSet keeps each CEC's sysids
		    	// sorted, which fixes the row order of the link table.
		    	TreeSet<String> sysesForThisCec = sortedCecInfo.containsKey(cecid_key) ? sortedCecInfo.get(cecid_key) : new TreeSet<String>();
		    	sysesForThisCec.add(sysid);

		    	sortedCecInfo.put(cecid_key, sysesForThisCec);
		    }

		    return sortedCecInfo;
	  }
	    
	  public static String getCfInfoTableHdr(CF cf, boolean isICF, double lparWeight, String studyIntv) {

		    String hptsid = cf.getText("HPTSID");
		    String cfname = cf.getText("CFNAME");
		    int intv = cf.getInterval();
		    // A CF without DYNDISP is shown as polling, code 2.
		    double iDCFD = cf.hasField("DYNDISP") ? (cf.getVector("DYNDISP").i(intv)) : 2;

		    StringBuffer hdr =
						new StringBuffer("Sysplex ").
						append(hptsid).
						append(" Coupling Facility ").
						append(cfname).
						append("<br>with ").
						append(CInteger.toString(cf.getInt("CFNCPS"))).append(" ").
						append(isICF ? "ICF" : "GCP").
						append(" on Processor ").
						append(cf.getParent().getText("CECID")).append(" ").
						append(cf.getText("CFTYPE")).append("<br>").
						append("Dispatch Mode: ");
		    
		    String dispatch = null;
		    // Codes 1 to 4 map to the dispatch names below; any other code prints Unknown.
		    switch ((int)iDCFD) {
		    	case 1 : dispatch = "Ded"; break;
		    	case 2 : dispatch = "Polling"; break;
		    	case 3 : dispatch = "Dynamic Dispatch"; break;
		    	case 4 : dispatch = "Thin Interrupt"; break;
		    	default: dispatch = "Unknown";
		    }
		    // A negative weight is shown as Dedicated instead of a percentage.
		    String rWgt = (lparWeight < 0) ? "Dedicated" : CPercent.toString(lparWeight, 1);
		    hdr.append(dispatch);
		    hdr.append(", Relative Weight: ");
		    hdr.append(rWgt);
		    hdr.append("<br>").
		    	append(studyIntv);
		    
		    return hdr.toString(); 
	  }

		TreeMap<String, CPV> getExpectedSsrv() {
			TreeMap<String, CPV> map = new TreeMap<String, CPV>();
			List<String> sysidList = Arrays.asList(cf.getStringArray("SYSID"));
			int nSys = sysidList.size();
			int nsamps = cf.getNoSamples();
			String hptsid = cf.getText("HPTSID");
			String cfname = cf.getText("CFNAME");
			
			CPV dcfdV = cf.hasField("DYNDISP") ? cf.getVector("DYNDISP") : CPV.newCPV(cf, 2);
			CPV rWgt = xConfig.getRelativeWeight(hptsid, cfname);

			// Only the length of this array is used here, to size each expected vector.
			double[] cfut = cf.getVector("CFUT").divZ(100d).asDoubleA();
	   
			CPV[] expected = new CPV[nSys];
			// Builds one expected service time vector per system from its connection, dispatch
			// mode vector and relative weight.
			for (int i=0; i<nSys; i++) {
				CFConnection cx = cxMap.get(sysidList.get(i));
	    		ServiceTimeInfo sti = new ServiceTimeInfo("Lock", cx, dcfdV, rWgt, showDuplex, showASMD);

	    		double[] x = new double[cfut.length];
	    		for (int j=0; j<nsamps; j++) {
	    			x[j] = sti.getExpectedSsrv(j);
	    		}

	    		expected[i] = CPV.newCPV(cf, x);
			}

			svcTimeGroups = new HashMap<String, ArrayList<String>>(nSys);
			HashSet<String> done = new HashSet<String>();
		
			// Greedy grouping in sysid order: each system not yet grouped leads and takes every
			// later ungrouped system with a matching average; averages 8.04, 8.21 and 8.01 put the
			// first and third together and leave the second alone.
			for (int i=0; i<nSys; i++) {
				String sysid = sysidList.get(i);
				if (!done.contains(sysid)) {
					ArrayList<String> srvvGroup = new ArrayList<String>(nSys);
					for (int j=i+1; j<nSys; j++) {
						String nextSysid = sysidList.get(j);
						if (!done.contains(nextSysid) && hasSimilarExpected(expected[i], expected[j])) {
							srvvGroup.add(nextSysid);
							done.add(nextSysid);
						}
					}
					svcTimeGroups.put(sysid, srvvGroup);
				}
			}
		
			// The leader's own vector stands for its whole group, under a label joining leader and
			// members with underscores, such as SYSA_SYSC.
			for (String sysid : svcTimeGroups.keySet()) {					
				int i = sysidList.indexOf(sysid);
				ArrayList<String> srvvGroup = svcTimeGroups.get(sysid);
				if (srvvGroup.size() > 0) {
					StringBuffer caLabel = new StringBuffer(sysid);
					for (String bff : srvvGroup) {
						caLabel.append("_");
						caLabel.append(bff);
					}	
					map.put(caLabel.toString(), expected[i]);
				}
				else {
					map.put(sysid, expected[i]);
				}
			}
			
			return map;
		}
		
		  int writeServiceTimeTable(SmartText st, int tableNum) throws SmartTextException {

			    ssrvUsec = new StringBuffer("Simplex ");
			    ssrvUsec.append(labels.getString("Sync")).append(" ").append(labels.getString("SvcTime")).append(" (&#181;)");

			    SMTable smt = new SMTable(st);
			    
			    // Slot 0 is sync, slot 1 async, then the graphed locks and the expected groups in
			    // legend order.
			    float[] columnTotal = new float[ca.legendLabels.length+2];
			    int[] rowCount = new int[ca.legendLabels.length+2];
			    
			    // Raw attribute strings for the two header cells that span several rows or
			    // columns.
			    String[] intvCol = new String[3];
			    	intvCol[0] = "align=\"center\""; intvCol[1] = "width:20%"; intvCol[2] = "rowspan=3";
			    String[] lockRateCol = new String[3]; 
			    	lockRateCol[0] = "align=\"center\""; lockRateCol[1] = "rowspan=2"; lockRateCol[2] = "colspan=2";
			    
			    smt.tr().th(labels.getString("Interval"), intvCol)
			    	.th("Lock Rate", lockRateCol)
			    	.thc(MessageFormat.format("{0} {1}{2}", labels.getString("Sync"), labels.getString("SvcTime"), " (&#181;)"), ca.legendLabels.length)
			    	.thcsr("% within<br>" + labels.getString("Expected").toLowerCase(), 3)
			    	.etr();
			    smt.tr().thc("Measured", topLocksSize).thc("Expected", nExpected).etr();
			    smt.tr().thc("Sync").thc("Async");
			    for (int i=0; i<topLocksSize; i++) {
			      String strname = topLocks.get(i);
			      // Long names are split at an underscore past position 4 to narrow the column;
			      // STRUCTA_LOCK1 becomes STRUCTA, a break, then _LOCK1.
			      if (strname.length() > 8 && strname.contains("_") && strname.indexOf("_") > 4) {
			    	  int x = strname.indexOf("_");
			    	  strname = strname.substring(0, x)+"<br>_"+strname.substring(x+1);  
			      }
			      smt.thc(strname);
			    }
			    for (int i=1; i<=nExpected; i++) {
			      smt.thc("Group " + i);
			    }
			    smt.etr();

			    double goodPctAvg = 0;
			    int goodPctRows = 0;
			    
			    // Rows run from startRow up to but not including endRow, and the selected interval
			    // is bolded.
			    for (int i=startRow; i<endRow; i++) {
			    	String boldOn = (i == selInt) ? "<strong>" : "";
			    	String boldOff = (i == selInt) ? "</strong>" : "";
			      	smt.tr()
			      		.tdl(boldOn+sampDates[i].substring(0, 16)+boldOff)
			      		.tdr(boldOn+CDouble.toString(totalSreq[i], 1)+boldOff)
			      		.tdr(boldOn+CDouble.toString(totalAreq[i], 1)+boldOff);
			      	columnTotal[0] += totalSreq[i];
			      	columnTotal[1] += totalAreq[i];
			      	rowCount[0]++;
			      	rowCount[1]++;
			      	
			      	// A zero value means the lock had no requests there; it shows as n/a and is
			      	// left out of that column's row count, so the average covers only rows with
			      	// data.
			      	for(int j=0; j<ca.dataView1[i].length; j++){
			      		columnTotal[j+2] += ca.dataView1[i][j];
			      		if (ca.dataView1[i][j] > 0) {
			      			smt.tdr(boldOn+df.format(ca.dataView1[i][j])+boldOff);
			      			rowCount[j+2]++;
			      		}
			      		else smt.tdr(boldOn+"n/a"+boldOff);
			      	}
			      	// Expected columns repeat the group's all-interval average on every row.
			      	for(int j=0; j<nExpected; j++){
			      		int k = j+ca.dataView1[i].length+2;
			      		smt.tdr(df.format(ca.dashedLineLocations[j]));
			      		columnTotal[k] += ca.dashedLineLocations[j];
			      		rowCount[k]++;
			      	}
			      	// The within-expected percentage is the good share of that interval's measured
			      	// requests; 30 good and 10 bad give 0.75.
			      	double sreqCount = goodCount[i] + badCount[i];
			      	if (sreqCount > 0) {
			      		double goodPct = goodCount[i]/sreqCount;
			      		goodPctAvg += goodPct;
			      		goodPctRows++;
			      		smt.tdc(boldOn+CPercent.toString(goodPct, 1)+boldOff);
			      	}
			      	else smt.tdc(boldOn+"n/a"+boldOff);
			      	smt.etr();
			    }
			    StringBuffer avgLabel = new StringBuffer(labels.getString("Average"));
			    avgLabel.append(" &#181;");
			    // When the window is limited, the average label carries the number of rows it
			    // covers.
			    if (maxRows < nsamps) {
			      	avgLabel.append(" (");
			      	avgLabel.append(maxRows);
			      	avgLabel.append(")");	      	
			    }
			    smt.tr().tdl("<Strong>"+avgLabel.toString()+"</Strong>");
			    // Each column's average is its total divided by the rows counted for that column.
			    for (int j=0; j<columnTotal.length; j++) {
			      float total = columnTotal[j]/rowCount[j];
			      smt.tdr("<Strong>"+CFloat.toString(total, 1)+"</Strong>");
			    }
			    // The within-expected percentage is averaged over the displayed rows that have
			    // requests, with each interval weighted equally.
			    smt.thc(goodPctRows > 0 ? CPercent.toString((goodPctAvg/goodPctRows), 1) : "n/a");
			    smt.etr();
			    
				SmartText st2 = new SmartText(cc.getLocale(),
        		"com.ibm.cpstools.zCP3000.CFPanel.CF1030.SMT");
			    
			    String caption = st2.getSection("STableCaption_ssrv")
			    	.setIn("&TABLENUM.", tableNum)
			    	.setIn("&CFNAME.", cfname)
			    	.toString();
			    
			    /*
			     * The caption spans the entire table.
			     */
			    
			    int colWidth = ca.legendLabels.length+4;

			    smt.tr().thl(caption, colWidth).etr();
			    smt.done();
			    tableNum++;
			    return tableNum;
		  }	 
		  
	/**
	   * This isValid method makes some simple checks to see if the CF1030 graph
	   * can be supported given the data.
	   * @param aObs Model
	   * @return boolean true if the graph can be built.
		 */

		@SuppressWarnings({ "unused", "deprecation" })
		public static boolean isValid(Model aObs, Object aObj, String graphName) {
			CConst cc = (CConst)aObj;
			CF cf = (CF)((Object[])cc.getGraphParm())[0];

			// Fails first on the CF1000 checks and reuses their tooltip.
			if (!CF1000.isValid(aObs, aObj, graphName)) {
				toolTip = CF1000.toolTip;
				return false;
			}
			
			boolean hasSimplex = false;
			
			for (CFS cfs : cf.getCFS()) {
				// A lock counts as simplex when DUPLEX equals DUPLEX_NONE or, without a DUPLEX
				// field, when FLG is 0.
				if (cfs.getText("STRTYPE").equals("LOCK") &&
						(cfs.hasField("DUPLEX") ? cfs.getInt("DUPLEX") == SysplexConfig.DUPLEX_NONE : cfs.getInt("FLG") == 0)) {
					hasSimplex = true;
					for (CFE cfe : cfs.getCFE()) {
						// A CFE whose peak stays below the minimum cannot qualify, so it is
						// skipped.
						if (cfe.getVector("SREQV").max() >= SREQ_MINIMUM) {
							double[] cfeArray = cfe.getDoubleArray("SREQV");
							int countMinActivity = 0;
							// The threshold is the integer part of 90 percent of the sample count,
							// so 24 intervals give 21.6 and then 21; each system's vector is
							// judged alone and a rate equal to SREQ_MINIMUM counts.
							int threshold = (int)(MIN_INTERVALS * cfeArray.length);
							
							// The scan stops as soon as the threshold is reached.
							for (int i = 0; i<cfeArray.length && countMinActivity < threshold; i++) {
								countMinActivity += cfeArray[i] >= SREQ_MINIMUM ? 1 : 0;
							}

							if (countMinActivity >= threshold) {
								return true;
							}
						}
					}
				}
			}
			// The tooltip tells apart having no simplex lock at all from having only low-activity
			// ones.
			toolTip = hasSimplex ? "Activity of simplex locks is too low to graph" : "No simplex lock structure were found.";
			return false;
		}
}
