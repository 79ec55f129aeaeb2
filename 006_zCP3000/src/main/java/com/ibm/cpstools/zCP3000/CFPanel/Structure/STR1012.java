/*
 * Builds a chart and an HTML text panel showing, for one coupling facility structure, each
 * connected system's service time over the sampled intervals, and for lock structures also an
 * expected service time per group of systems. isValid decides whether the graph is offered, the
 * constructor unpacks the CF and CFS from the graph parameter, and chart() computes the per-system
 * series, expected groups, legend and table row bounds into fields. text() reads those fields, so
 * chart() must run before it. The four protected getters at the end pick the request and service
 * fields and wording, so a subclass can switch them.
 */
package com.ibm.cpstools.zCP3000.CFPanel.Structure;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.CFPanel.CF1030;
import com.ibm.cpstools.zCP3000.CFPanel.Link.CFChpid;
import com.ibm.cpstools.zCP3000.CFPanel.Link.CFConnection;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.SysplexSizer.ServiceTimeInfo;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexCalculations;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFL;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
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

/**
 * Fields are filled by chart() and then read by text() and the table writers, so one instance
 * carries the state of its last chart() call.
 */
public class STR1012 extends GraphTextWObs {

	CConst cc;
	CF cf;
	CFS cfs;
	private int intv, nsamps;
	private int maxRows, startRow, endRow; 
	String strname, strtype, hptsid, cfname;
	HEAD head;
	DecimalFormat df;
	ChartAttributes ca;
	/**
	 * Systems whose request vector has a positive maximum go to activeSysids and the rest to
	 * inactiveSysids, both in CFE list order.
	 */
	private ArrayList<String> activeSysids, inactiveSysids;
	private String reqField, srvField;
	private int nSys;
	/**
	 * Request rate at the study interval, indexed by position in the CF's SYSID array and set for
	 * active and inactive systems alike.
	 */
	private double[] siReqv;
	/**
	 * Keys are one sysid, or several sysids joined with "_" when their expected curves were judged
	 * similar; TreeMap order fixes the legend order.
	 */
	private TreeMap<String, CPV> expectedMap;
	private boolean isDuplex, isLock, isASMD, isUMD;
	/**
	 * Starts true only for LOCK structures and is cleared in chart() when no expected series was
	 * produced.
	 */
	protected boolean showExpected;
	private SysplexConfig xConfig;
	private CPV reqRate;
	/**
	 * These three maps are keyed by the expected legend label and give the underscore-joined group
	 * key, the chart color index and the expected vector.
	 */
	private HashMap<String, String> groupMembers;
	private HashMap<String, Integer> groupColorMap;
	private HashMap<String, CPV> groupSsrv;
	private String strGroup;
	/**
	 * Marks a duplexed lock structure that may be asynchronously duplexed without the data to
	 * confirm it; an asterisk is added to expected values when set.
	 */
	private boolean missingASMDflag;
	
	static final String copyright() {
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.cpstools.utils\n(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}
	
	public static int[] groupColors = {2, 5, 4, 19, 11, 18, 6, 37};
	
	/**
	 * Static, so the last isValid call that failed leaves its reason here for all instances.
	 */
	public static String toolTip = null;	
	/**
	 * Returns true at the first CFE whose SREQV vector has a positive maximum; it always checks
	 * SREQV, whatever a subclass returns from getReqvField.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName)
	{
		CConst cc = (CConst)aObj;
		// The graph parameter is an Object array holding the CF at index 0 and its CFS at index 1.
		CFS cfs = (CFS)(((Object[])cc.getGraphParm())[1]);
		for(CFE cfe: cfs.getCFE()) {
			if( cfe.getVector("SREQV").max() > 0D)
				return true;
		} 
		toolTip = "There were no synchronous requests to this structure."; 
		return false;
	}

	public STR1012(Model aObs, Object aObj, String graphName)
	{
		super(aObs, aObj, graphName);
		cc = (CConst)aObj;
		cf = (CF)(((Object[])cc.getGraphParm())[0]);
		cfs = (CFS)(((Object[])cc.getGraphParm())[1]);
		strname = cfs.getText("STRNAME");
		strtype = cfs.getText("STRTYPE");
		// The structure group from type and name is passed to ServiceTimeInfo when expected times
		// are built.
		strGroup = SysplexCalculations.getStrGroup(strtype,strname);
		isLock = "LOCK".equals(strtype);
		showExpected = isLock;
		
		// The field names come from overridable getters, so a subclass reading other request and
		// service vectors reuses all of the logic below.
		reqField = getReqvField();
		srvField = getSrvField();
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1");
	}
	
	@Override
	public ChartAttributes getChartAttributes()
	{
		return ca;
	}
	@Override
	public JCChart chart()
	{
		Model m = model;
		if (!m.isValid()) 
			return null;
		// When the CF is no longer in the model, its replacement is looked up and the structure
		// re-fetched by name; either may be missing, and then no chart is drawn.
		if(!cf.inModel()) {
			cf = (CF)ud.findMyReplacement(cf);
			if (cf != null) cfs = cf.getCFS(strname);
		}
		if( cf == null || cfs == null)
			return null;
		head = HEAD.createHEAD(m);
		intv = cf.getInterval();
		List<String> sysids = Arrays.asList(cf.getStringArray("SYSID"));
		nSys = sysids.size();
		hptsid = cf.getText("HPTSID");
		cfname = cf.getText("CFNAME");
		xConfig = cc.getPlexCache();
		isUMD = xConfig.isDuplexUM(cfs);
		isASMD = xConfig.isDuplexASM(cfs);
		isDuplex = isUMD | isASMD | xConfig.isDuplex(cfs);
		// The flag holds only when the structure is duplexed but not known as async duplex, lacks
		// FLG2, has a name ending in _LOCK1, and the CF lacks CFSYSN.
		missingASMDflag = isDuplex & !isASMD & !cfs.hasField("FLG2");
		missingASMDflag &= (strname.endsWith("_LOCK1")) & !cf.hasField("CFSYSN");
		nsamps = head.getNoSamps();
		// Rows are indexed by active position, so only the first activeSysids.size() rows are
		// filled and read.
		double[][] ssrv = new double[nSys][nsamps];
		reqRate = CPV.newCPV(cf);
		siReqv = new double[nSys];
		activeSysids = new ArrayList<String>(nSys);
		inactiveSysids = new ArrayList<String>(nSys);
		List<CFE> cfeList = cfs.getCFE();
		for(int i = 0; i < cfeList.size(); i++) {
			CFE cfe = cfeList.get(i);
			String sysid = cfe.getText("SYS");
			int xAllSys = sysids.indexOf(sysid);
			// Taken before the add below, so it equals the row this system will occupy; with CFEs
			// for SYSA (active), SYSB (inactive), SYSC (active), SYSC lands in row 1.
			int xActive = activeSysids.size();
			CPV sreqCPV = cfe.getVector(reqField);
			siReqv[xAllSys] = sreqCPV.i(intv);
			if( sreqCPV.max() > 0D) {
				// Only active systems add to reqRate, which feeds the Ops/sec column of the
				// service time table.
				reqRate = reqRate.add(sreqCPV);
				ssrv[xActive] = cfe.getVector(srvField).asDoubleA();
				activeSysids.add(sysid);
			} else
				inactiveSysids.add(sysid);
		}
		
		/* Setup our Chart Attributes */
		ca = new ChartAttributes(cc.getLocale(),"com.ibm.cpstools.zCP3000.CFPanel.Structure.STR1012.GRF");
		ca.dates = head.getChartAttributesDates();
		ca.xLabels = head.getTimesForGraph();
		
		// Expected times are computed only for lock structures using the synchronous request
		// field.
		if (showExpected && "SREQV".equals(reqField))
			expectedMap = getExpectedSsrv("SREQV".equals(reqField));
		else
			expectedMap = new TreeMap<String, CPV>();
		// Expected output is dropped when grouping produced no series.
		showExpected &= expectedMap.size() > 0;
		
		// Initialize HashMaps used to group color expected array colors
		groupMembers = new HashMap<String, String>(expectedMap.size());
		groupColorMap = new HashMap<String, Integer>(expectedMap.size());
		groupSsrv = new HashMap<String, CPV>(expectedMap.size());

		int nActiveSys = activeSysids.size();
		// Legend layout is the active systems first, then one entry per expected group in key
		// order; dataView1 columns follow the same layout.
		ca.legendLabels = new String[nActiveSys + expectedMap.size()];
		for(int i=0; i < nActiveSys; i++)
			ca.legendLabels[i] = activeSysids.get(i);

		if (expectedMap.size() > 0) {
			int i = 0, grpN = 0;
			for (String grpName: expectedMap.keySet()) {
				int xLegend = nActiveSys + i;
				// Examples: key "SYSA" becomes "Expected - SYSA", "SYSA_SYSB" becomes "Expected -
				// [SYSA, SYSB]", and a key of three or more members becomes "Expected - Group 1",
				// with grpN counting only such groups.
				int nMembers = grpName.split("_").length;
				if (nMembers == 1)
					ca.legendLabels[xLegend] = MessageFormat.format("Expected - {0}", grpName);
				else if (nMembers > 2) {
					grpN++;
					ca.legendLabels[xLegend] = MessageFormat.format("Expected - Group {0}", grpN);
				} else {
					List<String> prettyName = Arrays.asList(grpName.split("_"));
					ca.legendLabels[xLegend] = MessageFormat.format("Expected - {0}", prettyName.toString());
				}

				groupMembers.put(ca.legendLabels[xLegend], grpName);
				// The color is read at the same legend index as the chart series, so table text
				// matches the line color.
				groupColorMap.put(ca.legendLabels[xLegend], ca.colorSequenceDataView1[xLegend]);
				groupSsrv.put(ca.legendLabels[xLegend], expectedMap.get(grpName));
				i++;
			}
		}
		// Rows are intervals and columns are legend entries.
		ca.dataView1 = new float[ca.xLabels.length][ca.legendLabels.length];
		double maxRate = 0;

		/*
		 * setup rows to be displayed in a table. The maxRows parameter is used to
		 * control how many entries we want in the table, and is never more than
		 * the number of samples. startRow and endRow bound the rows shown.
		 */
		maxRows = Math.min(cc.getSMTableSize(), nsamps);
		// startRow and endRow bound the rows shown in the service time table around the study
		// interval; endRow is exclusive in the loops below.
		startRow = Utils.getSMTableStartRow(nsamps, maxRows, intv);
		endRow = Utils.getSMTableEndRow(nsamps, maxRows, intv);

		/*
		 * This loop moves service times into chart attributes
		 */
		for( int j = 0; j < nActiveSys ; j++)
			for (int k = 0; k < ca.xLabels.length; k++) {
				// maxRate tracks the largest plotted value so the y axis can be sized from it.
				ca.dataView1[k][j] = (float)ssrv[j][k];
				maxRate = Math.max(maxRate,ssrv[j][k]);
			}
		
		if (expectedMap.size() > 0) {
			// Expected columns start right after the active system columns.
			int k = nActiveSys;
			for (String linktypeGroup: expectedMap.keySet()) {
				CPV exp = expectedMap.get(linktypeGroup);
				maxRate = Math.max(maxRate,exp.max());
				double[] expectedSsrv = exp.asDoubleA();
				for (int i = 0; i < nsamps; i++) {
					ca.dataView1[i][k] = (float)expectedSsrv[i];
					maxRate = Math.max(maxRate, expectedSsrv[i]);
				}
				k++;
			}
		}
		
		setChartDetails(ca, head.getText("ENT"), getChartID());
		ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], strname, getReqTypeTitle());
		// The y axis reaches 10% past the largest value; maxRate 42.0 gives 46.2, rounded to 46.
		ca.customYMaxRange = Math.round(maxRate * 1.1);

		/*
		 * place a vertical line on the graph at the interval that is used
		 * on the rest of the data in the panel.
		 */
		ChartAttributes ca = this.ca;
		ca.intervalPlots = 1;
		ca.intervalXCoordinate = new float[1];
		// The vertical line is placed at the study interval's x index and runs from zero to the
		// axis maximum.
		ca.intervalXCoordinate[0] = intv;
		ca.intervalYLower = new float[ca.intervalPlots];
		ca.intervalYLower[0] = 0f;
		ca.intervalYUpper = new float[ca.intervalPlots];
		ca.intervalYUpper[0] = ca.customYMaxRange;

		return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
	}
	
	/**
	 * Builds one expected service time vector per system from its CF connection via
	 * ServiceTimeInfo, then merges systems with similar vectors into groups keyed by their joined
	 * sysids.
	 */
	private TreeMap<String, CPV> getExpectedSsrv(boolean isSync) {
		TreeMap<String, CPV> map = new TreeMap<String, CPV>();
		List<String> sysidList = Arrays.asList(cf.getStringArray("SYSID"));
		int nSys = sysidList.size();
		int nsamps = cf.getNoSamples();
		String hptsid = cf.getText("HPTSID");
		String cfname = cf.getText("CFNAME");
		// Falls back to a CPV built with newCPV(cf,2) when the CF has no DYNDISP field.
		CPV dcfdV = cf.hasField("DYNDISP") ? cf.getVector("DYNDISP") : CPV.newCPV(cf,2);
		CPV rWgt = xConfig.getRelativeWeight(hptsid, cfname);
		// Only the length of cfut is used here, to size each per-system array.
		double[] cfut = cf.getVector("CFUT").divZ(100.).asDoubleA();
		CPV[] expSsrv = new CPV[nSys];
		for (int i = 0; i < nSys; i++) {
			CFConnection cx = xConfig.getCfConnection(hptsid, cfname).get(sysidList.get(i)); 
			ServiceTimeInfo sti = new ServiceTimeInfo(strGroup, cx, dcfdV, rWgt, isDuplex, isUMD);
			// Async lock duplexing also takes the CF family of the connection into account.
			if (isASMD) sti.setAsyncCFLockDuplex(isASMD, cx.getCfFamily());
			double[] intvSsrv = new double[cfut.length];
			for (int j = 0; j < nsamps; j++) {
				intvSsrv[j] = sti.getExpectedSsrv(j);
			}
			expSsrv[i] = CPV.newCPV(cf,intvSsrv);
		}

		HashMap<String, ArrayList<String>> friendGroups = new HashMap<String, ArrayList<String>>(nSys);
		HashSet<String> done = new HashSet<String>();
		// Greedy grouping: each ungrouped system collects later ungrouped systems similar to it,
		// compared only against that first system. If A~B, B~C but not A~C, the groups are {A,B}
		// and {C}.
		for (int i = 0; i < nSys; i++) {
			String sysid = sysidList.get(i);
			if (!done.contains(sysid)) {
				ArrayList<String> myBFF = new ArrayList<String>(nSys);
				for (int j = i+1; j < nSys; j++) {
					String nextSysid = sysidList.get(j);
					if (!done.contains(nextSysid) && CF1030.hasSimilarExpected(expSsrv[i], expSsrv[j])) {
						myBFF.add(nextSysid);
						done.add(nextSysid);
					}
				}
				// Every leader is stored, even with an empty list, so ungrouped systems still get
				// their own entry.
				friendGroups.put(sysid, myBFF);
			}
		}
		
		/* one map entry per friend group, keyed by its member sysids */
		for (String sysid: friendGroups.keySet()) {
			// The group's value is the leader's vector; the members' own vectors are not averaged
			// in.
			int i = sysidList.indexOf(sysid);
			ArrayList<String> myFriends = friendGroups.get(sysid);
			if (myFriends.size() > 0) {
				StringBuffer caLabel = new StringBuffer(sysid);
				for (String bff : myFriends)
					caLabel.append("_").append(bff);
				map.put(caLabel.toString(), expSsrv[i]);
			} else {
				map.put(sysid, expSsrv[i]);
			}
		}

		return map;
	}
	
	/**
	 * Writes in order the intro, expected notes, an inactive-systems link, the legend table, the
	 * link table, the service time table and the inactive list, numbering tables as it goes.
	 */
	public SmartText text() {
		SmartText st = null;
		// df is also used by writeServiceTimeTable, so it must be set before that call.
		df = new DecimalFormat("##0.0");
		// This local bundle is passed to writeLinkDescriptorTable, while the other table writers
		// read the inherited labels field loaded in the constructor.
		ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CFPanel");
	
		try {
			st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.Structure.STR1012.SMT");
			
			// First paragraph
			List<String> duplexCFs = xConfig.getCFnames(hptsid, strname);
			st.getSection(isDuplex ? "S1_Duplex" : "S1").setIn("&GRAFNAME.", "STR1012")
					.setIn("&TITLE.", ca.chartTitle[0]).setIn("&CFNAME.", cfname).setIn("&STRNAME.", strname)
					.setIn("&STRTYPE.", strtype).setIn("&REQTYPE.", getReqType()).setIn("&CFNAMELIST.", duplexCFs.toString())
					.write();
			
			if (showExpected) st.getSection("S1_expected").write();
			// The group note appears only when there is more than one expected series.
			if (expectedMap.size() > 1) st.getSection("S1_expected_groups").write();
			
			// Insert link to any inactive systems
			int nInactive = inactiveSysids.size();
			if (nInactive > 0)
				st.getSection("S2").setIn("&STRNAME.", strname).setIn("&REQTYPE.", getReqType()).setIn("&TABLENUM.",3).write();

			// Insert table describing how we categorized each link type
			int tableNum = 1;
			if (expectedMap.size() > 0)
			{
				tableNum = writeLegendDescriptionTable(st, tableNum);
				if (missingASMDflag) st.getSection("S1_possibleASMD").setIn("&STRNAME.", strname).write();
			}
			
			// Insert table to relate CPC, Xn, etc
			st.getSection("S5").setIn("&TABLENUM.", tableNum).setIn("&N.", nSys).setIn("&HPTSID.", hptsid).setIn("&CFNAME.", cfname).setIn("&STRNAME.", strname).setIn("&REQTYPE.", getReqType()).write();
			// The last argument is true for simplex structures.
			tableNum = writeLinkDescriptorTable(cc, st, cf, labels, siReqv, tableNum, !isDuplex);
			
			// Insert table with service time values
			String sampdate = head.getSamps()[intv];
			// The limited variant is used when the table shows fewer rows than there are samples.
			st.getSection((maxRows < nsamps) ? "S3limited" : "S3allIntervals")
					.setIn("&INTV.", sampdate.substring(0, 16)).setIn("&MAXROWS.", maxRows)
					.setIn("&TABLENUM.", tableNum);
			// The chosen S3 section is written either with the S3_expected note after it, or with
			// a line break appended.
			if (showExpected) {
				st.write();
				st.getSection("S3_expected").write();
			} else
				st.add("<br>").write();
			writeServiceTimeTable(st, tableNum);
			
			// Insert link to any inactive systems
			if (inactiveSysids.size() > 0)
				st.getSection("S4").setIn("&INACTIVE.", inactiveSysids.toString())
						.setIn("&REQTYPE.", getReqType())
						.setIn("&STRNAME.", strname).setIn("&CFNAME.", cfname).write();
				
		} catch (SmartTextException ste) {
			// Text template errors are rethrown as an unchecked logic exception naming this
			// template.
			throw new CP2KLogicException("STR1012.SMT " + ste);
		}
		
		return st;
	}
	
	/**
	 * One block per expected group, taken from the last legend entry backwards: a colored group
	 * header and its average expected time span one row per member, and each member row shows its
	 * link types.
	 */
	private int writeLegendDescriptionTable(SmartText st, int tableNum) throws SmartTextException {
		SMTable smt = new SMTable(st, 75);
		smt.tr().thc("Legend").thc(labels.getString("Expected")).thc("SYS").thc("Link Type").etr();
		String[] attributes = new String[3];
		attributes[0] = "align=\"center\"";
		boolean showGroupColor = groupColorMap.size() > 1;
		// Legend indexes at or below end belong to active systems and are skipped.
		int end = ca.legendLabels.length - expectedMap.size();
		for (int i = ca.legendLabels.length; i > end; i--) {
			String grpName = ca.legendLabels[i-1];
			String[] grpMembers = groupMembers.get(grpName).split("_");
			int rowspan = grpMembers.length;
			int color = groupColorMap.get(grpName);
			attributes[1] = "style=\"color:" + SMTable.getColor(color) + "\"";
			attributes[2] = "rowspan=" + rowspan;
			StringBuffer expSsrv = new StringBuffer();
			// Average of the group's expected vector to one decimal.
			expSsrv.append(CDouble.toString(groupSsrv.get(grpName).avg(),1));
			if (missingASMDflag) expSsrv.append("*");
			smt.tr().th(grpName,attributes).tdcsr(expSsrv.toString(), rowspan);
			
			boolean first = true;
			// Member cells span one row, unlike the group cells above.
			attributes[2] = "rowspan=1"; // Disable rowspan 
			for (int j = 0; j < grpMembers.length; j++) {
				// The first member shares the row opened with the group cell; later members open
				// their own row.
				if (!first) smt.tr();
				CFConnection cx = cc.getPlexCache().getCfConnection(hptsid, cfname).get(grpMembers[j]);
				// Shows "n/a" when no connection exists for that member.
				String linktype = cx==null ? "n/a" : cx.getUniqueLinkTypes().toString();
				// Member names are colored only when there are several groups to tell apart.
				if (showGroupColor)
					smt.th(grpMembers[j],attributes).tdc(linktype).etr();
				else
					smt.tdc(grpMembers[j]).tdc(linktype).etr();
				first = false;
			}
		}

		// Instantiate a new smart text object so we're not overwriting the parent ST in the caption section
		SmartText st2 = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.Structure.STR1012.SMT");
		String caption = st2.getSection("STableCaption_legend").setIn("&TABLENUM.", tableNum).toString();
		smt.tr().thl(caption, 4).etr(); // Insert caption section
		
		smt.done();
		tableNum++;
		return tableNum;
	}
	
	private void writeServiceTimeTable(SmartText st, int tableNum) {
		// Width is 60 for fewer than 4 legend entries, 80 for fewer than 10, otherwise 100.
		int tableWidth = (ca.legendLabels.length < 4)?60:((ca.legendLabels.length < 10)?80:100);
		SMTable smt = new SMTable(st, tableWidth);
		String[] sampDates = head.getSamps();
		String type = "SREQV".equals(reqField) ? "Sync" : "Async";
		StringBuffer ssrvUsec = new StringBuffer();
		if (isDuplex)
			ssrvUsec.append(isASMD ? "ASM" : isUMD ? "UM" : "SM").append(" Duplex ");
		else
			ssrvUsec.append("Simplex ");
		ssrvUsec.append(labels.getString(type)).append(" ").append(labels.getString("SvcTime")).append(" (&#181;)");
		// The header is three rows tall when a Measured/Expected row is added.
		int hdrHeight = expectedMap.size() > 0 ? 3:2;
		smt.tr().thcsr(labels.getString("Interval"),hdrHeight).thcsr("Sync<br>Ops/sec",hdrHeight).thc(ssrvUsec.toString(),ca.legendLabels.length).etr();
		int activePartitions = ca.legendLabels.length - expectedMap.size();
		if (showExpected)
			smt.tr().thc("Measured", activePartitions).thc("Expected",expectedMap.size()).etr();
		
		String[] attributes = new String[2];
		attributes[0] = "align=\"center\"";
		boolean showGroupColor = groupColorMap.size() > 1;
		
		// Maps each member sysid back to the legend label of its expected group.
		HashMap<String, String> sysGrpMap = new HashMap<String, String>(activePartitions);
		for (String grpName: groupMembers.keySet()) {
			List<String> grpMembers = Arrays.asList(groupMembers.get(grpName).split("_"));
			for (String sysid: grpMembers) {
				sysGrpMap.put(sysid, grpName);
			}
		}
		
		smt.tr();
		for (int i = 0; i < activePartitions; i++) {
			String sysid = ca.legendLabels[i];
			// Per the code's names, 34 is black and 1 is red.
			int color = 34; // BLACK
			if (showExpected && showGroupColor) {
				color = groupColorMap.get(sysGrpMap.get(sysid));
			}
			attributes[1] = "style=\"color:" + SMTable.getColor(color) + "\"";
			smt.th(sysid, attributes);
		}
		
		int end = ca.legendLabels.length - expectedMap.size();
		for (int i = ca.legendLabels.length; i > end; i--) {
			String grpName = ca.legendLabels[i-1];
			int color = groupColorMap.get(grpName);
			attributes[1] = "style=\"color:" + SMTable.getColor(color) + "\"";
			// Drops the 11-character "Expected - " prefix, so "Expected - Group 1" heads its
			// column as "Group 1".
			smt.th(grpName.substring(11), attributes);
		}
		smt.etr();
		
		// Data
		int RED = 1, BLACK = 34;
		float columnTotal[] = new float[ca.legendLabels.length];
		for(int row=startRow;row<endRow;row++) {
			// The study interval's row is shown in bold.
			boolean hilightRow = row == intv;
			String boldOn = hilightRow ? "<strong>": "";
			String boldOff = hilightRow? "</strong>": "";
			smt.tr().tdl(boldOn+sampDates[row].substring(0,16)+boldOff).tdr(boldOn+CDouble.toString(reqRate.i(row),1)+boldOff);
			
			for(int col=0;col<activePartitions;col++) {
				String sysid = activeSysids.get(col);
				int textColor = BLACK;
				if (showExpected) {
					// A measured value below its group's expected value stays black; otherwise it
					// is shown red in a header cell, e.g. 12.3 measured against 10.0 expected.
					double expSsrv = groupSsrv.get(sysGrpMap.get(sysid)).i(row);
					boolean meetsExpectation = ca.dataView1[row][col] < expSsrv;
					textColor = (col < activePartitions && meetsExpectation) ? BLACK : RED;
				}
				attributes[1] = "style=\"color:" + SMTable.getColor(textColor) + "\"";
				// Zero values shown as "n/a" still count in the total and the divisor below.
				columnTotal[col] += ca.dataView1[row][col];
				// Non-positive values mean no measurement and display as "n/a".
				if (ca.dataView1[row][col] <= 0)
					smt.tdc(boldOn+"n/a"+boldOff);
				else if (textColor == RED)
					smt.th(boldOn+df.format(ca.dataView1[row][col])+boldOff, attributes);
				else
					smt.tdc(boldOn+df.format(ca.dataView1[row][col])+boldOff);
			}
			
			if (showExpected) {
				int i = ca.legendLabels.length;
				// expected columns are shown in reverse legend order
				int col = activePartitions;
				// Expected values are written in reverse legend order to match the headers, while
				// totals fill columns from activePartitions upward.
				for (; i > ca.legendLabels.length - expectedMap.size(); i--) {
					String grpName = ca.legendLabels[i-1];
					double expSsrv = groupSsrv.get(grpName).i(row);
					if (hilightRow)
						smt.thc(CDouble.toString(expSsrv,1));
					else
						smt.tdc(CDouble.toString(expSsrv,1));
					columnTotal[col] += expSsrv;
					col++;
				}
			}
			smt.etr();
		}
		// Print average from displayed rows (maxRows)
		StringBuffer avgLabel = new StringBuffer(labels.getString("Average"));
		avgLabel.append(" &#181;");
		if (maxRows < nsamps) {
			avgLabel.append(" (");
			avgLabel.append(maxRows);
			avgLabel.append(")");
		}
		smt.tr().tdl("<Strong>" + avgLabel.toString() + "</Strong>").tdc(" ");
		for (int j = 0; j < ca.dataView1[0].length; j++) {
			// Averages over the displayed rows only; the label shows the row count when it is
			// below the sample count.
			float total = columnTotal[j] / (endRow - startRow);
			smt.tdc("<Strong>" + df.format(total) + "</Strong>");
		}
		smt.etr();

		// Average for all samples
		columnTotal = new float[ca.legendLabels.length];
		// Averages again over all samples, reading expected columns in the same reverse order so
		// each total lines up with its header.
		for(int row=0; row < nsamps; row++) {
			for(int col=0;col<activePartitions;col++)
				columnTotal[col] += ca.dataView1[row][col];
			int col = activePartitions;
			for (int i = ca.legendLabels.length; i > ca.legendLabels.length - expectedMap.size(); i--) {
				columnTotal[col] += ca.dataView1[row][i-1];
				col++;
			}
		}
		// Yields "Average µ (all)" with the localized word for Average.
		String totalLabel = MessageFormat.format("{0} &#181; (all)", labels.getString("Average"), nsamps);
		smt.tr().tdl("<Strong>" + totalLabel + "</Strong>").tdc(" ");
		for (int j = 0; j < ca.dataView1[0].length; j++) {
			float total = columnTotal[j] / nsamps;
			smt.tdc("<Strong>" + df.format(total) + "</Strong>");
		}
		smt.etr();
		
		String caption = "Table {2}. {1} Service time for {0}.";
		Object[] args = {strname, getReqTypeTitle(), tableNum};
		// The caption spans the data columns plus the interval and Ops/sec columns.
		smt.tr().thl(MessageFormat.format(caption, args), ca.dataView1[0].length+2).etr();
		smt.done();
	}
	
	/**
	 * Writes one row per system, grouped by CEC in sorted order, with connection, rate and service
	 * time details, then a totals row, caption and any footnotes, and returns the next table
	 * number.
	 */
	public int writeLinkDescriptorTable(CConst cc, SmartText st, CF cf, ResourceBundle labels, double[] sreqBySys, int tableNum, boolean simplexSsrv) throws SmartTextException 
	{
		SysplexConfig xConfig = cc.getPlexCache();
		List<String> sysidList = Arrays.asList(cf.getStringArray("SYSID"));
		int nSys = sysidList.size();
		int intv = cf.getInterval();
		String hptsid = cf.getText("HPTSID");
		String cfname = cf.getText("CFNAME");
		boolean isICF = xConfig.isICF(hptsid,cfname);
		double[] wgtdSpeed = new double[nSys];
		int colSpan = 9;
		StringBuffer studyInt = new StringBuffer("Study Interval : ");
		studyInt.append(HEAD.createHEAD(cc.getModel()).getSamps()[cf.getInterval()].substring(0, 16));

		SMTable smt = new SMTable(st);
		// The heading carries CF details, its relative weight at the study interval and the study
		// interval label across all 9 columns.
		smt.tr().thc(CF1030.getCfInfoTableHdr(cf, isICF, xConfig.getRelativeWeight(hptsid, cfname).i(intv), studyInt.toString()), colSpan).etr();
		smt.tr().thc("CPC").thc(labels.getString("Partition")).thc(labels.getString("SysNames")).thc("Lock Sync<br>"+labels.getString("ReqRate")).thc("Lock Sync<br>"+labels.getString("SvcTime")).thc(labels.getString("Subchannels")).thc(labels.getString("Chpids"),2).thc(labels.getString("LinkType"));
		smt.etr();

		double totalSreq = 0d;
		double weightedSsrv = 0d;
		// Chpids are keyed as cecid_hcpi, so the same chpid number on two CECs counts twice.
		HashSet<String> uniqueChpids = new HashSet<String>(nSys*2);
		HashSet<String> totalLinkTypes = new HashSet<String>(2);
		HashMap<String,Boolean> sharedChpids = new HashMap<String,Boolean>(nSys);
		boolean[] missingCFL = new boolean[nSys];
		int totalChpids = 0;
		for (String sysid: sysidList) {
			int xSys = sysidList.indexOf(sysid);
			CFConnection cx = xConfig.getCfConnection(hptsid, cfname).get(sysid);
			wgtdSpeed[xSys] = cx.getLinkSpeed();
			SYS sys = cx.getSys();
			String cecid = sys.getParent().getText("CECID");
			boolean sharesChpid = false;
			List<CFL> cflMap = cx.getCFLs();
			int chpids = cf.getIntArray("FPAM")[xSys];
			// A system is marked when its CFL count differs from its FPAM entry.
			missingCFL[xSys] = (cflMap.size() != chpids);
			for (CFL cfl: cflMap) {
				String hcpi = cfl.getText("HCPI");
				uniqueChpids.add(cecid+"_"+hcpi);
				// A system's chpids count as shared when any one has more than one user.
				sharesChpid |= (xConfig.getChpidUsers(cf, sys, cfl).size() > 1);
			}
			sharedChpids.put(sysid, sharesChpid);
		}
		boolean anyShared = false, anyMissing = false, anyMixedType = false;
		
		// TreeMap and TreeSet sort CECs and their systems by name, which fixes the row order.
		TreeMap<String, TreeSet<String>> syidsSorted = new TreeMap<String, TreeSet<String>>();
		for (String sysid: sysidList) {
			CFConnection cx = xConfig.getCfConnection(hptsid, cfname).get(sysid);
			SYS sys = cx.getSys();
			String cecid = sys.getParent().getText("CECID");
			// get set of the LPARs for this CEC OR if none exist then create an
			// (empty) set to hold them
			TreeSet<String> sysesForThisCec = syidsSorted.containsKey(cecid) ? syidsSorted
					.get(cecid) : new TreeSet<String>();
			sysesForThisCec.add(sysid);
			syidsSorted.put(cecid, sysesForThisCec);
		}

		for (String cecid: syidsSorted.keySet()) {
			ArrayList<String> partitions = new ArrayList<String>(syidsSorted.get(cecid));
			int rowSpan = partitions.size();
			boolean firstLparOnCec = true;

			for (String sysid : partitions) {
				int xSys = sysidList.indexOf(sysid);
				String cpuModel = xConfig.getCecModel(hptsid, sysid);
				CFConnection cx = xConfig.getCfConnection(hptsid, cfname).get(sysid);
				HashSet<String> linktypes = cx.getUniqueLinkTypes();
				totalLinkTypes.addAll(linktypes);
				// A system with only IC links shows plain "IC"; mixed link types get a "$" marker
				// tied to footnote 3.
				boolean isICtypeOnly = (linktypes.size() == 1) && linktypes.iterator().next().equals("IC");
				StringBuffer lnktypes = new StringBuffer(isICtypeOnly ? "IC" : linktypes.toString());
				if (linktypes.size() > 1) {
					anyMixedType = true;
					lnktypes.append("$");
				}
				boolean isShared = sharedChpids.get(sysid);
				// "*" marks shared chpids and "+" marks a CFL count mismatch, matching footnotes 1
				// and 2.
				StringBuffer chpidString = new StringBuffer(CInteger.toString(cx.getChpidCount()));
				chpidString.append(isShared ? "*" : "");
				chpidString.append(missingCFL[xSys] ? "+" : "");
				anyShared |= isShared;
				anyMissing |= missingCFL[xSys];
				
				ArrayList<String> chpidList = new ArrayList<String>();
				List<CFChpid> connectionChpids = cx.getChpids();
				for (int i = 0; i < connectionChpids.size(); i++) {
					String chpid = connectionChpids.get(i).getChpid();
					if (chpid != null) chpidList.add(chpid);
				}
				smt.tr();
				// The CEC cell spans the rows of all its partitions, so it is written only on the
				// first.
				if (firstLparOnCec)
					smt.tdcsr(cecid + "<br>" + cpuModel, rowSpan);
				CFE cfe = cfs.getCFE(sysid);
				// Reads SSRVV at the study interval, using 0 when the system has no CFE for this
				// structure.
				double ssrv = (cfe!=null) ? cfe.getVector("SSRVV").i(intv) : 0D;
				smt.tdc(cx.getSys().getLPARName()).tdc(sysid).tdr( CDouble.toString(sreqBySys[xSys],1))
						.tdr( CDouble.toString(ssrv,1))
						.tdc( CInteger.toString(cx.getSubChannelCount()))
						.tdc( chpidString.toString()).tdc(chpidList.size() == 0 ? "n/a" : chpidList.toString())
						.tdc( lnktypes.toString());
				smt.etr();
				// The total is rate-weighted: 10 µs at 100/s and 20 µs at 300/s give
				// (1000+6000)/400 = 17.5.
				weightedSsrv += ssrv * sreqBySys[xSys];
				totalSreq += sreqBySys[xSys];
				firstLparOnCec = false;
			}
		}
		totalChpids += uniqueChpids.size();
		
		// "+" marks the total when any system's CFL count mismatched.
		String totalChpidsString = CInteger.toString(totalChpids)+(anyMissing?"+":"");
		smt.tr().thc("Total",3).thr(CDouble.toString(totalSreq,1)).thr(totalSreq > 0 ? CDouble.toString(weightedSsrv/totalSreq,1) : "n/a").thc("").thc(totalChpidsString).thc("")
				.thc(totalLinkTypes.toString());
		smt.etr();
		
		// Instantiate a new smart text object so we're not overwriting the parent ST in the caption section
		SmartText st2 = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1030.SMT");
		String caption = st2.getSection("STableCaption_links").setIn("&TABLENUM.", tableNum).setIn("&CFNAME.", cfname).toString();
		smt.tr().thl(caption, colSpan).etr(); // Insert caption section
		
		smt.done();
		
		// Footnotes are added only for the conditions seen and written in a single call.
		if (anyShared | anyMissing | anyMixedType) {
			if (anyShared) st.add(st2.getSection("SFootnote1").toString());
			if (anyMissing) st.add(st2.getSection("SFootnote2").toString());
			if (anyMixedType) st.add(st2.getSection("SFootnote3").toString());
			st.write();
		}
		tableNum++;
		return tableNum;
	}

	/**
	 * Defaults select synchronous request and service vectors and wording.
	 */
	protected String getSrvField() { return "SSRVV"; }
	protected String getReqvField() { return "SREQV"; };
	protected String getReqTypeTitle() { return "Synchronous";	};
	protected String getReqType() { return "synchronous";	};
}
