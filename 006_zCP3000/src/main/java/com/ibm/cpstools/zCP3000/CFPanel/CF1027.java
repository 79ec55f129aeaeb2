/*
 * Estimates how the sync service time and sync share of a coupling facility's busiest or selected
 * structures would change if its engines ran shared in dispatch mode 4 (thin interrupt), on the
 * current processor model and on each qualifying alternate. chart() must run first: it calls
 * initvars(), which gathers per-model ITR ratios, engine counts, link types and speeds and tipping
 * points, picks the structures and fills results through estimateThinInterrupt. text() then reads
 * those fields and the ChartAttributes built by chart(). getItrr and getTippingPoint cache values
 * per model in maps that all these steps share. The static isValid decides whether the analysis
 * applies to a CF at all.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.CFPanel.Link.CFConnection;
import com.ibm.cpstools.zCP3000.CFPanel.Link.Link_Utilities;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.Sysplex.Healthcheck.CF1000;
import com.ibm.cpstools.zCP3000.SysplexSizer.ServiceTimeInfo;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexCalculations;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.StrV;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.SortIndices;
import com.klg.jclass.chart.JCChart;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CF1027 extends GraphTextWObs {
	CConst cc;
	EDF edf;
	CECG cec;
	CF cf;
	CFUtilities utilities;
	int howManyStructuresToShow;
	/**
	 * Interval index used for every vector read: the CF's interval in modePA, otherwise 0. It is
	 * set in initvars.
	 */
	int intv;
	/**
	 * Tipping point per z/OS processor model, filled by getTippingPoints and extended lazily by
	 * getTippingPoint.
	 */
	HashMap<String, Double> tippingPoint;
	List<String>sysids;
	ChartAttributes ca;
	/**
	 * totalOps and syncOps map a structure name to its total (sync plus async) and current sync
	 * request counts. cfItrrs and sysItrrs cache ITR ratios per model for CFCC and z/OS.
	 * linkSpeeds maps a sysid to its current link speed.
	 */
	protected HashMap<String, Double> totalOps, syncOps, cfItrrs, sysItrrs, linkSpeeds;
	/**
	 * Parallel to sysids: true when that system runs on the same CEC as the CF.
	 */
	protected boolean[] colocated;
	protected List<String> compareCPU; //list of cpu models that support thin interrupt mode
	protected String hptsid;
	protected String cfname;
	protected String currentCPU;
	/**
	 * Keyed by sysid: the system's CEC model and its link type to this CF.
	 */
	protected HashMap<String, String>sysMachine, linktypes;
	protected String[] strNames;
	/**
	 * One row per graphed structure, holding pairs of (sync fraction, average sync service time):
	 * the current configuration first, then one pair per compareCPU entry.
	 */
	protected float[][] results;
	/**
	 * Maps a sysid to (structure name to space-separated changes in sync request count, one per
	 * compared model), recorded only when some model would move requests to async.
	 */
	protected HashMap<String, HashMap<String, String>> explainThese;
	protected boolean pathBusy, queueing, isICF;  //pathBusy/queueing set to true if data suggests any path or queue delay
	private double partitionWeight;
	private SysplexConfig xConfig;
	private HashMap<String, CFConnection> cxMap;
	private CPV dcfd, relativeWgt;
	/**
	 * Engine count per CF processor model: CFNCPS for the current model, and the alternate's LPPRI
	 * or LPPRC value for the others.
	 */
	private HashMap<String, Integer> cfNway;
	private String lpname;
	private Object[] graphParms;
	/**
	 * True when graph parameter 6 carries a list of CFS keys that restricts the analysis.
	 */
	private boolean selectedCFSonly;
	private ArrayList<String> selected;
	private String studyDate, studyTime;

	static final String copyright()
	{
	  final String cpy =
	    "\n\nLicensed Materials - Property of IBM\n" +
	    "Package: com.ibm.cpstools.utils\n" +
	    "(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved.\n" +
	    "US Government Users Restricted Rights - Use, duplication or\n" +
	    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" +
	    "The source code for this program is not published or otherwise divested\n" +
	    "of its trade secrets, irrespective of what has been deposited with the\n" +
	    "U.S. Copyright Office.";

	  return cpy;
	}
	public static String toolTip = null;

	/**
	 * Reads only the CF and config cache here; all derived state is built by initvars on each
	 * chart() call.
	 */
	public CF1027(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);

		cc = (CConst) aObj;
		graphParms = (Object[])cc.getGraphParm();
		selectedCFSonly = graphParms.length > 6 && graphParms[6] != null;
		cf = (CF) graphParms[0];

		hptsid = cf.getText("HPTSID");
		cfname = cf.getText("CFNAME");
		xConfig = cc.getPlexCache();
		labels =  RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CFPanel");
	}

	/**
	 * Picks structure names ordered by request count in the interval, taking indices from the end
	 * of the order SortIndices returns, so the highest count comes first. The selected-list branch
	 * also sets queueing.
	 */
	private ArrayList<String> getStrnamesToGraph() {
		ArrayList<String> graphThese = null;
		if (selectedCFSonly) {
			// Entries are keys for cf.getCFS(String); the display names come from each CFS's
			// STRNAME.
			ArrayList<String> cfsList = (ArrayList<String>)graphParms[6];
			int nStructures = cfsList.size();
			String[] strnames = new String[nStructures];
			double[] sreqRate = new double[nStructures];
			boolean[] hasSqv = new boolean[nStructures], hasChng = new boolean[nStructures];
			for(int i = 0; i < nStructures; i++) {
				CFS cfs = cf.getCFS(cfsList.get(i));
				strnames[i] = cfs.getText("STRNAME");
				for(CFE cfe: cfs.getCFE()) {
					sreqRate[i] += cfe.getVector("SREQV").i(intv); //request count, not a rate per second
					hasSqv[i] |= cfe.getVector("SQV").i(intv) > 0.0;
					hasChng[i] |= cfe.getVector("SSTAV").i(intv) > 0.0;
				}
			}
			// Example: counts [50, 300, 120] ordered as [0, 2, 1] give the names at indices 1 and
			// then 2 for the first two picks.
			int[] sortedI = SortIndices.getSorted(sreqRate);
			
			//sort so most FREQUENTLY accessed graphed structures appear first
			graphThese = new ArrayList<String>(nStructures);
			// Caps the count at the number selected, so the loop never reads past sortedI. The
			// lowered value also sizes the chart and the text later.
			howManyStructuresToShow = Math.min(howManyStructuresToShow, nStructures);
			for (int i = 0; i < howManyStructuresToShow; i++) {
				int j = sortedI[sortedI.length - i - 1];
				graphThese.add(strnames[j]);
				// queueing reflects only the structures that are shown; in the all-structures
				// branch it is left unchanged.
				queueing |= hasSqv[j];
				queueing |= hasChng[j];
			}
			return graphThese;
		}
		List<CFS> cfsList = cf.getCFS();
		int nStructures = cfsList.size();
		String[]strnames = new String[nStructures];
		double[] sreqRate = new double[nStructures];
		for(int i = 0; i < nStructures; i++) {
			CFS cfs = cfsList.get(i);
			strnames[i] = cfs.getText("STRNAME");
			for(CFE cfe: cfs.getCFE()) {
				sreqRate[i] += cfe.getVector("SREQV").i(intv); //request count, not a rate per second
			}
		}
		int[] sortedI = SortIndices.getSorted(sreqRate);
		//sort so most FREQUENTLY accessed graphed structures appear first
		graphThese = new ArrayList<String>(nStructures);
		// howManyStructuresToShow is already at most the CFS count here, because initvars caps it.
		for (int i = 0; i < howManyStructuresToShow; i++) {
			int j = sortedI[sortedI.length - i - 1];
			graphThese.add(strnames[j]);
		}
		return graphThese;
	}

	/**
	 * Sets intv, howManyStructuresToShow and the ITR and n-way maps, and builds per-system link
	 * data before getStrnamesToGraph and estimateThinInterrupt, which read them.
	 */
	public void initvars() {
		cec = (CECG) cf.getParent();
		edf = EDF.createEDF(cc.getModel());
		cxMap  = xConfig.getCfConnection(hptsid, cfname);
		lpname = cf.getLPARName();
		cfItrrs = new HashMap<String, Double>(5);
		sysItrrs = new HashMap<String, Double>(5);
		cfNway = new HashMap<String, Integer>(5);
		compareCPU = new ArrayList<String>(5);
		isICF = cc.getPlexCache().isICF(hptsid, cfname);
		howManyStructuresToShow = Math.min(5, cf.getCFS().size());
		intv = model.getMode() == Model.modePA ? cf.getInterval() : 0;
		sysids = Arrays.asList(cf.getStringArray("SYSID"));
		currentCPU = SysplexConfig.getCpuModel(cf); // CFCC cpu
		double cfitrr = xConfig.getItrr(hptsid, cfname);
		// A negative ITR from the sysplex config means none is recorded, so the CFCC ratio from
		// the power tables is used.
		if (cfitrr < 0.0) cfitrr = getItrr(currentCPU, /*isSysitrr*/ false);
		cfItrrs.put(currentCPU, cfitrr);
		int currentNway = Integer.parseInt(cf.getText("CFNCPS"));
		cfNway.put(currentCPU, currentNway);
		// This local mirrors the field, so the duration and the FPBCV path-busy vectors below
		// use the same interval as the rest of the analysis.
		int intv = this.intv;
		dcfd = cf.hasField("DYNDISP") ? cf.getVector("DYNDISP") : CPV.newCPV(cf, 2);
		relativeWgt = xConfig.getRelativeWeight(hptsid, cfname);

		// The current model is also compared in thin interrupt mode when its family qualifies. Its
		// ITR and n-way are already in the maps.
		if (isThinInterruptCapable(currentCPU)) compareCPU.add(currentCPU);
		for(ALTCPU alt : cec.getSubSegmentList(ALTCPU.class)) {
			String altCPU = alt.getIntervalCPUMOD(cc);
			List<String>lpars = Arrays.asList(alt.getStringArray("LPAR"));
			// LPPRI and LPPRC fields are numbered from 1 by the LPAR's position in the alternate's
			// LPAR list.
			int x = lpars.indexOf(lpname) + 1;
			double altNwayd = alt.hasField("LPPRI"+x) ? alt.getDouble("LPPRI"+x) : (alt.hasField("LPPRC"+x) ? alt.getDouble("LPPRC"+x) : 0.0);
			// A zero or missing engine count keeps the current n-way; otherwise the value is
			// rounded, so 2.6 becomes 3.
			int altNway = altNwayd == 0.0 ? currentNway : (int)Math.round(altNwayd);
			// getIntervalCPUMOD can return the literal text "null"; in that case the alternate's
			// HWCMODV is used.
			if ("null".equals(altCPU)) altCPU = alt.getText("HWCMODV");
			// Only capable models are compared. A model seen twice is added to compareCPU twice,
			// while the maps keep one entry for it.
			if (altCPU != null && isThinInterruptCapable(altCPU)) {
				compareCPU.add(altCPU);
				cfItrrs.put(altCPU, getItrr(altCPU, /*isSysItrr*/false));
				cfNway.put(altCPU, altNway);
			}
		}

		int nsys = sysids.size();
		sysMachine = new HashMap<String,String>(nsys);
		linktypes = new HashMap<String, String>(nsys);
		colocated = new boolean[nsys];
		linkSpeeds = new HashMap<String, Double>(sysids.size());
		double dur = cf.getDuration(intv);
		// Systems of the sysplex that are absent from this CF's SYSID list are skipped.
		for(SYS sys : edf.getSYSsForSysplex(cf.getText("HPTSID"))) {
			String sysid = sys.getText("SYSID");
			int i = sysids.indexOf(sysid);
			if (i >= 0) {
				colocated[i] = cec.getText("CECID").equals(sys.getParent().getText("CECID"));
				String cecModel = xConfig.getCecModel(hptsid, sysid);
				String type = Link_Utilities.getLinkType(cf, sys);
				sysMachine.put(sysid, cecModel);
				linktypes.put(sysid, type);
				double km = cf.getDoubleArray("KM")[sysids.indexOf(sysid)];
				linkSpeeds.put(sysid, Link_Utilities.getLinkSpeed(cecModel, currentCPU, type, km));
				// pathBusy becomes true if any connected system shows path-busy time in the
				// interval.
				pathBusy  |= (cf.getVector("FPBCV"+(i+1)).i(intv)/dur) > 0.0;
			}
		}
		tippingPoint = getTippingPoints();
		explainThese = new HashMap<String, HashMap<String,String>>(sysids.size());
		selected = getStrnamesToGraph();
		int nSel = selected.size();
		strNames = new String[nSel];
		results = new float[nSel][1 + compareCPU.size() + 1];
		totalOps = new HashMap<String, Double>(results.length);
		syncOps = new HashMap<String, Double>(results.length);
		for (int i = 0; i < nSel; i++) {
			strNames[i] = selected.get(i);
			CFS cfs = cf.getCFS(strNames[i]);
			// Each row is replaced by the array from estimateThinInterrupt, which has two entries
			// per model, e.g. six entries for two compared models.
			results[i] = estimateThinInterrupt(i, cfs);
		}
	}

	/**
	 * Collects, for every CEC with CPUMODV, its interval model and each alternate model, each
	 * mapped to a tipping point derived from its z/OS ITR. The getItrr calls also fill sysItrrs.
	 */
	private HashMap<String, Double> getTippingPoints() {
		HashMap<String, Double> map = new HashMap<String, Double>(5);
		for(CEC cec : edf.getSubSegmentList(CEC.class)) {
			if (cec.hasField("CPUMODV")) {
				StrV strv = new StrV(cec, "CPUMODV", "CMIND");
				String cpumod = strv.i(strv.getIndex(intv));
				if (!map.containsKey(cpumod)) map.put(cpumod, SysplexCalculations.getTippingPoint(getItrr(cpumod, /*isSysItrr*/true)));
				for(ALTCPU alt : cec.getSubSegmentList(ALTCPU.class)) {
					cpumod = alt.getIntervalCPUMOD(cc);
					if (cpumod != null && !map.containsKey(cpumod)) map.put(cpumod, SysplexCalculations.getTippingPoint(getItrr(cpumod, /*isSysItrr*/true)));
				}
			}
		}
		return map;
	}

	/**
	 * Computes and caches the point for a model that getTippingPoints did not see. The
	 * getItrr(..., true) call also caches that model's z/OS ITR in sysItrrs.
	 */
	private double getTippingPoint(String cpumodv) {
		double point = 0;
		if (tippingPoint.containsKey(cpumodv)) return tippingPoint.get(cpumodv);
		point = SysplexCalculations.getTippingPoint(getItrr(cpumodv, true));
		tippingPoint.put(cpumodv, point);
		return point;
	}

	/**
	 * Returns a cached or looked-up single-engine ratio, kept separately for z/OS and CFCC. isICF
	 * affects only the CFCC lookup.
	 */
	private double getItrr(String cpumod, boolean forZOS) {
		double itrr = -1;
		String scp = "CFCC";
		if (forZOS) {
			if (sysItrrs.containsKey(cpumod)) return sysItrrs.get(cpumod);
			scp = "z/OS";
		} else {
			if (cfItrrs.containsKey(cpumod)) return cfItrrs.get(cpumod);
		}
		itrr = PowerBase.getSysplexSingleEngineRatio(cpumod, scp, forZOS ? false : isICF);
		if (itrr <= 0.0) { //try base machine
			// A non-positive ratio means the model is not in the tables, so the base uniprocessor
			// model is tried.
			itrr = PowerBase.getSysplexSingleEngineRatio(SysplexConfig.getBaseUniModel(cpumod), scp, forZOS ? false : isICF);
		}
		(forZOS ? sysItrrs : cfItrrs).put(cpumod, itrr);
		return itrr;
	}

	@Override
	public ChartAttributes getChartAttributes() {
		return ca;
	}

	@Override
	public JCChart chart() {
		int i, j;
		// A CF no longer in the model is swapped for its replacement before any use.
		if (!cf.inModel()) cf = (CF)ud.findMyReplacement(cf);
		// The non-short-circuit | still calls model.isValid() when cf is null.
		if ((cf == null) | !model.isValid()) {
			return null;
		}
		if (error > 0) return GraphUtil.blankChart();
		// Recomputes all derived state on every call; text() reads what is built here.
		initvars();
		HEAD head = HEAD.createHEAD(model);
		studyDate = head.getDatesForGraph(1)[intv];
		studyTime = head.getTimesForGraph()[intv];
		ca = new ChartAttributes(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1027.GRF");
		ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], cfname);
		setChartDetails(ca, head.getText("ENT"), getChartID());
		ca.yTitle = "Sync Service Time (usec)";
		ca.xTitle = selectedCFSonly ? "Selected Structures" : "Busiest Structures";
		// One legend entry for the dedicated current configuration, then one per compared model in
		// mode 4.
		ca.legendLabels = new String[compareCPU.size() + 1];
		ca.legendLabels[0] = currentCPU + " + " + labels.getString("Dedicated");
		i = 1;
		for (String nextCPU : compareCPU) {
			ca.legendLabels[i++] = nextCPU + " + " + labels.getString("DcfdType4");
		}
		ca.dataView1 = new float[howManyStructuresToShow][ca.legendLabels.length];
		ca.xLabels = strNames;
		for (i=0; i < strNames.length; i++) {
			ca.xLabels[i] = strNames[i];
			// Takes only the odd entries, which are service times: a row [f0, s0, f1, s1, f2, s2]
			// yields s0, s1 and s2.
			for (j=0; j < ca.legendLabels.length; j++) ca.dataView1[i][j] = results[i][j*2 + 1];
		}
		return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
	}

	public SmartText text() {
		SmartText st = null;
		String engineType = isICF ? "ICF" : "GCP";
		try {
			st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.CF1027.SMT");
			if (error > 0) {
				st.add("Error generating graph CF1027").write();
				return st;
			}
			// The CF's engine count in the interval, passed unchanged for every machine listed
			// below.
			double ncps = cf.getVector("CFNCPS").i(intv);
			st.getSection("S1").write();
			int nTotal = cf.getCFS().size();
			if (selectedCFSonly) nTotal = ((ArrayList<String>)graphParms[6]).size(); // only the selected structures count
			st.getSection(selectedCFSonly ? "S1_selected" : "S1_busiest")
			  .setIn("&N.", howManyStructuresToShow)
			  .setIn("&NTOTAL.", nTotal)
			  .write();
			st.add("<ul>"); //describe CF hardware
			st.add(getMachineInfo(currentCPU, ncps, /*isCurrentConfig*/true, engineType));
			for (String machine : compareCPU) {
				st.add(getMachineInfo(machine, ncps, /*isCurrentConfig*/false, engineType));
			}
			st.add("</ul>");
			st.write();
			int tableNum = 1;
			st.getSection("S2").setIn("&TABLENUM.", tableNum)
			           .setIn("&DATE.", studyDate).setIn("&TIME.", studyTime).write();
			boolean increasedAsyncPct =  writeSyncSvcTable(tableNum, st); //includes caption
			// Written only when some model would lower the sync share. S2PERFPROB is chosen when
			// path busy or queueing was seen, S2WHY otherwise.
			if (increasedAsyncPct) st.getSection((pathBusy | queueing) ? "S2PERFPROB" : "S2WHY").write(); 
			st.getSection("S4").write();
		} catch (SmartTextException ste) {
			throw new CP2KLogicException("CF1027.text " + ste);
		}
		return st;
	}

	/**
	 * Builds one HTML list item. For example, a current model with 2 engines reads "<li>M with 2
	 * dedicated ICF engines (current configuration)</li>", with the engine word taken from the
	 * resource bundle and lowercased.
	 */
	private String getMachineInfo(String machine, double ncps, boolean currentConfig, String type) {
		StringBuffer machineInfo = new StringBuffer("<li>");
		machineInfo.append(machine);
		machineInfo.append(" with ");
		machineInfo.append(CDouble.toString(ncps, 0));
		machineInfo.append(currentConfig ? " dedicated " : " shared ");
		machineInfo.append(type);
		machineInfo.append(" ");
		machineInfo.append(labels.getString((ncps == 1.0 ? "Engine" : "Engines")).toLowerCase());
		if (currentConfig) {
			machineInfo.append(" (current configuration)");
		}
		else machineInfo.append(", ").append(labels.getString("DcfdType4"));
		machineInfo.append("</li>");
		return machineInfo.toString();
	}

	/**
	 * Needs ca from chart(): nCol is the legend length, giving one column per model in each of the
	 * two groups.
	 */
	protected boolean writeSyncSvcTable(int tableNumber, SmartText st) {
		boolean increasedAsync = false;
		//creates table with estimate.  returns "true" if % sync drops for any structure
		SMTable smt = new SMTable(st, 70);
		int nCol = ca.legendLabels.length; //how many columns of data?
		// Three header rows: the name and rate columns span all three, then a group of nCol
		// columns for service time and another for % sync, each split into current and mode-4
		// models.
		smt.tr().thcsr(labels.getString("CFSStruct"), 3) //row spans three rows
		        .thcsr("ReqRate", 3)
		        .thc("Sync Service Time", nCol)
		        .thc("% Sync", nCol)
		        .etr();
		smt.tr().thc(labels.getString("CurrentConfig"))
				.thc(labels.getString("DcfdType4"), nCol-1)
				.thc(labels.getString("CurrentConfig"))
				.thc(labels.getString("DcfdType4"), nCol-1)
				.etr();
		smt.tr().thc(currentCPU);
		for (String nextCPU : compareCPU) {
			smt.thr(nextCPU);
		}
		smt.thc(currentCPU);
		for (String nextCPU : compareCPU) {
			smt.thr(nextCPU);
		}
		smt.etr(); //end of row
		for(int i = 0; i < strNames.length; i++) {
			smt.tr().tdc(strNames[i]) // column 1: structure name
			          .tdr(CDouble.toString(totalOps.get(strNames[i]), 1));// column 2: total requests
			// Odd indices of each row are service times; even indices are sync fractions.
			for(int j = 1; j <= results[0].length; j += 2) {
				smt.tdr(CDouble.toString(results[i][j], 1));
			}
			//remaining columns: % sync
			float basePct = results[i][0]; // current hardware
			for(int j = 0; j < results[0].length; j += 2) {
				// A compared model whose sync fraction is below the current one sets the flag.
				// Index 0 compared with itself never does.
				increasedAsync |= (results[i][j] < basePct);
				smt.tdr(CPercent.toString(results[i][j], 1));
			}
			smt.etr(); //end of row
		}
		// caption line
		final int colSpan = (nCol * 2) + 2;
		StringBuffer caption = new StringBuffer(MessageFormat.format(labels.getString("TblCaption1027"), CInteger.toString(tableNumber)));
		caption.append(" and % Sync");
		smt.tr().thl(caption.toString(), colSpan).etr();
		smt.done();
		return increasedAsync;
	}

	/**
	 * Build a baseline ServiceTimeInfo per connected system and a thin interrupt clone for each compared processor,
	 * then call SysplexCalculations.calcNewSyncServiceTime to estimate sync service time and sync requests.
	 * @return pairs of (fraction of requests that stay sync, average sync service time), current configuration first
	 */
	private float[] estimateThinInterrupt(int strX, CFS cfs) throws NullPointerException {
		double[] syncSvc = new double[compareCPU.size() + 1];
		double[] sreq = new double[compareCPU.size() + 1];
		double totalReq = 0.0;
		final String strname = cfs.getText("STRNAME");
		final String strGroup = SysplexCalculations.getStrGroup(cfs.getText("STRTYPE"), strname);
		boolean isDuplex = xConfig.isDuplex(cfs);
		boolean isFastDuplex = xConfig.isSuperDuplex(cfs);
		// Each system contributes through its CFE for this structure.
		for(String sysid : sysids) {
			CFE cfe = cfs.getCFE(sysid);
			if (cfe != null) { // could be null if CFE didn't exist during interval
				double ssrvv_d = cfe.getVector("SSRVV").i(intv); // sync service time
				final double sreqv = cfe.getVector("SREQV").i(intv); // sync requests
				final double areqv = cfe.getVector("AREQV").i(intv); // async requests
				double sysItrr = xConfig.getItrr(hptsid, sysid); // this is the z/OS system ITR
				// A negative value means the config has no ITR, so the cached z/OS ratio for the
				// system's CEC model is used.
				if (sysItrr < 0.0) sysItrr = sysItrrs.get(sysMachine.get(sysid));
				String linktype = linktypes.get(sysid);
				double km = cf.getDoubleArray("KM")[sysids.indexOf(sysid)];
				ServiceTimeInfo oldC = new ServiceTimeInfo(strGroup, cxMap.get(sysid), dcfd, relativeWgt, isDuplex, isFastDuplex);
				totalReq += (sreqv+areqv);
				// Service time is weighted by request count, so dividing by sreq later gives a
				// request-weighted average.
				syncSvc[0] += (ssrvv_d * sreqv);
				sreq[0] += sreqv;
				double[] deltaSreq = new double[compareCPU.size()];
				//1st column is current processor; 2nd thru last are benchmark processors
				boolean shouldExplainThis = false;
				for (int i = 1; i <= compareCPU.size(); i++) {
					final String altCPU = compareCPU.get(i-1);
					// A system on the CF's CEC would move with it to the compared model; other
					// systems keep their own machine.
					String zOShost = isCoLocated(sysid) ? altCPU : sysMachine.get(sysid);
					// Called before sysItrrs.get below because it fills sysItrrs for zOShost
					// through getItrr whenever the point is new.
					double conversionPt = getTippingPoint(zOShost);
					double altCfitrr = cfItrrs.get(altCPU);
					double altSysItrr = sysItrrs.get(zOShost);
					int altNway = cfNway.get(altCPU);
					double altSpeed = Link_Utilities.getLinkSpeed(altCPU, zOShost, linktype, km);
					// The clone keeps the baseline's group, connection and duplex settings and
					// changes only dispatch mode, link speed, CF ITR, n-way and z/OS ITR.
					ServiceTimeInfo newC = oldC.clone();
					newC.setDcfd(/*dcfd*/ 4);
					newC.setSpeed(altSpeed);
					newC.setCfItrr(altCfitrr);
					newC.setNway(altNway);
					newC.setSysItrr(altSysItrr);
					try {
						double[] rWgt = newC.getRelativeWgts().asDoubleA();
						boolean rebuildCPV = false;
						// Any relative weight of exactly 1.0 is lowered by 0.0001, and the CPV is
						// rebuilt from the adjusted array.
						for(int j = 0; j < rWgt.length; j++) {
							if (rWgt[j] == 1.0) {
								rWgt[j] -= 0.0001;
								rebuildCPV = true;
							}
						}
						if (rebuildCPV) newC.setRelativeWeight(CPV.newCPV(cf, rWgt));
					} catch (NullPointerException npe) {  // no relative weights available
						if (partitionWeight == 1) {
							partitionWeight -= 0.0001;
							newC.setRelativeWeight(CPV.newCPV(cf, 1.0));
						}
					}
					double altSsrv = SysplexCalculations.calcNewSyncServiceTime(ssrvv_d, /*c1*/oldC, /*c2*/newC);
					double altSreq = 0.0;
					// Below the tipping point, every request, sync and async, counts as sync at
					// the new time; at or above it, none stay sync. Example: sreqv 1000 and areqv
					// 200 give altSreq 1200 (delta +200) below the point, and 0 (delta -1000)
					// above it.
					if (altSsrv < conversionPt) {
						altSreq = (sreqv+areqv);
						syncSvc[i] += (altSsrv * altSreq);
						sreq[i] += altSreq;
					}
					deltaSreq[i - 1] = altSreq - sreqv;
					shouldExplainThis |= altSreq < sreqv;
				} //end of benchmark machine loop
				if (shouldExplainThis) {
					HashMap<String, String> anomalies = explainThese.containsKey(sysid) ? explainThese.get(sysid) : new HashMap<String, String>();
					StringBuffer anomaly = new StringBuffer();
					// One delta per compared model, in compareCPU order.
					for(double d : deltaSreq) anomaly.append(CDouble.toString(d, 1)+" ");
					anomalies.put(strname, anomaly.toString());
					explainThese.put(sysid, anomalies);
				}
			}
		}// for all systems connected to CF (one CFE per sysid)
		totalOps.put(strname, totalReq);
		syncOps.put(strname, sreq[0]);
		//per processor: fraction of requests that are sync, then average sync service time
		float[] rowdata = new float[(sreq.length) * 2];
		for (int i = 0; i < sreq.length; i++) {
		  if (sreq[i] > 0) { //update in 2 columns for each benchmark value fetched
				rowdata[i*2] = (float)(sreq[i] / totalReq);
				rowdata[(i*2)+1] = (float)(syncSvc[i] / sreq[i]);
			}
		}
		return rowdata;
	}

	/**
	 * Checks run in order, and each failure sets the static toolTip before returning false.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
	  if (!CF1000.isValid(aObs, aObj, graphName)) {
		  toolTip = CF1000.toolTip;
			return false;
		}
	  /*Make sure it is not already on Thin Interrupt*/
		CConst cc = (CConst)aObj;
	  CF cf = (CF)((Object[])cc.getGraphParm())[0];
	  // A minimum of 4 over the vector means every interval already used dispatch mode 4.
	  if (cf.getVector("DYNDISP").min() == 4.0) {
	  	toolTip = "CF is already using Thin Interrupt dispatch mode.";
	  	return false;
	  }

	  /*Make sure it is not in shared pool*/
		CEC cec = (CEC)cf.getParent();
		String cflpn = cf.getLPARName();
		int intv = cf.getInterval();

		MIPSAndPUs mp;
		// In modeQM, a CF without LPPRI or LPPRC fields takes its weights from getMCC(true);
		// otherwise the CF's own before-after mode selects the MCC.
		if (aObs.getMode() == Model.modeQM & !(cf.hasField("LPPRI") | cf.hasField("LPPRC"))) {
			mp = cc.getMCC(true).getMc(cec).getMp();
		} else {
			mp = cc.getMCC(cf.inB4AMode()).getMc(cec).getMp();
		}
	  // A positive normalized ICF or GCP weight means the LPAR draws from a shared pool.
	  double wgt = mp.getIcfNormalizedWeight(cflpn).i(intv) +
				     		 mp.getGcpNormalizedWeight(cflpn).i(intv);
		toolTip = "Analysis valid only for dedicated engines";
		if (wgt > 0.0) return false;  //is this in shared pool?

		/*Make sure the machine or at least one alt is a zEC12 or zBC12 or above*/
		String pr = cc.getPlexCache().getCecModel(cf.getText("HPTSID"),cf.getText("CFNAME"));
		// Eligible when the CEC model or any alternate's interval model reaches the reference
		// model's family.
		boolean eligibleHW = SysplexConfig.getFamily(pr, true) >= SysplexConfig.getFamily("2827-701", true); //machine must be zEC12 or above
		for(ALTCPU alt : cec.getSubSegmentList(ALTCPU.class)) {
			eligibleHW |= SysplexConfig.getFamily(alt.getIntervalCPUMOD(cc), true) >= SysplexConfig.getFamily("2827-701", true);
		}
		toolTip = "The current machine or at least one alt must be zEC12, zBC12 or above.";
		if (!eligibleHW) return false;
		return true;
	}

	/**
	 * Valid only after initvars and only for a sysid in the CF's SYSID list; the flag comes from
	 * matching CEC IDs.
	 */
	public boolean isCoLocated(String sysid) {
		return colocated[sysids.indexOf(sysid)];
	}
	
	/**
	 * Uses the same family threshold as isValid, with the same flag passed to getFamily.
	 */
	public static boolean isThinInterruptCapable(String cpumod) {
	  return SysplexConfig.getFamily(cpumod, true) >= SysplexConfig.getFamily("2827-701", true);
	}
}
