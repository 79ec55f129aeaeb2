package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPMath;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.MCCache;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphMode;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.Utils;
import com.klg.jclass.chart.JCChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plots the logical MIPS used by the LPARs for one engine type, together
 * with the MIPS of the whole configuration.
 */
public abstract class LPARMIPSGraph extends GraphTextWObs {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/**
	 * Maximum number of LPARs that can be selected and graphed.
	 */
	public static final int maxSelected = 100;

	/** Returns the title of the graph with any adjustments needed */
	abstract String[] titleAdjust(String[] s);

	/** Returns the Engine type */
	abstract String getEngineType();

	abstract String getTypeTitle();

	/** Initializes the graph data; returns an error code, 0 if all is fine */
	abstract int init();

	/** Tool tip to display. */
	public static String toolTip = null;

	/**
	 * message for informing the user to pick fewer systems. also be sure to
	 * specify the maximum number of partitions which can be graphed.
	 */
	public static String tooManyPartitionsSelected = "Please select fewer than &N partitions to display";

	/**
	 * message announcing that no partitions were found.
	 */
	public static String noLparsFound = "There are no valid partitions of this type.";

	/**
	 * message announcing that the selected partitions have no utilization of
	 * this type.
	 */
	public static String selectedLparsDontHaveIt = "There is no utilization of this type in the selected LPARs.";

	/**
	 * message announcing that only systems (not CPCs) can be plotted.
	 */
	public static String forSysObjectsOnly = "Please select one or more system images, not CPCs, or unselect everything.";

	/** define some types of engines we care about */
	public static String GCP = "GCP";

	public static String IFL = "IFL";

	public static String ZIIP = "zIIP";

	public static String ICF = "ICF";

	public static String ZAAP = "zAAP";

	/**
	 * Attributes that control different aspects of the chart. A new
	 * ChartAttributes object is created for each chart request.
	 */
	ChartAttributes ca;

	/**
	 * The access to hardware configuration and workload driven data to be
	 * graphed
	 */
	CConst cc;

	/** determines the model modes this graph is valid for */
	GraphMode gm = new GraphMode(true, false, true, true);

	/**
	 * Error code for possible invalid report conditions found in init()
	 */
	int error;

	/** EDF of the model being graphed */
	EDF edf;

	/** To simplify the access to metadata in the EDF. */
	HEAD head;

	int selectedInterval;

	String[] datesYear, times;

	String[] cecNames;

	String[] cecsys;

	CPV[] mipsLpar;
	
	CPV[] engineLpar;

	CPV allMips;

	int[] selected;

	MipsConsumed[] mipsConsumed;

	int noCecs;

	int noSyses;

	int noVars;

	List<CEC> cecs;

	public LPARMIPSGraph(Model aModel, Object aObj, String aGraphName) {
		super(aModel, aObj, aGraphName);

		// Capture the access to data
		cc = (CConst) aObj;
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.INV1");
	}

	/**
	 * Set during text() when any listed CPC has GENCF origin; it triggers the S70 note.
	 */
	private boolean gencf = false;

	/**
	 * Builds the stacked graph of the MIPS used by each partition per
	 * interval, with the MIPS of the whole configuration as a second view.
	 */
	@Override
	public JCChart chart() {

		// Decode the model
		Model model = cc.getModel();

		// Is this report valid for this model mode?
		if (!gm.isModeValid(model)) {
			return null;
		}
		gm.setMode(model);

		// build/override the attributes:
		Object[] graphParms = ((Object[]) cc.getGraphParm());
		// Graph parameters are present only when something is selected. text() uses this flag to
		// choose the "S1_selected" section over "S1".
		onlySelectedLpars = graphParms != null;
		ca = new ChartAttributes(cc.getLocale(),
				"com.ibm.cpstools.zCP3000.MainPanel.INV1005.GRF");
		ca.chartTitle = titleAdjust(ca.chartTitle);
		if (model.isQMValid()) {
			ca.chartTitle[0] = labels.getString("migration") + " "
					+ ca.chartTitle[0];
		}

		edf = EDF.createEDF(model);
		head = edf.getHead();

		// set some standard fields
		setChartDetails(ca, head.getText("ENT"), getChartID());
		
		selectedInterval = head.getInt("SELINTVL");

		datesYear = head.getDatesForGraph(1);
		times = head.getTimesForGraph();

		// Set before init() runs, so the subclass sees the selected LPARs when it fills mipsLpar,
		// engineLpar, allMips, cecsys and noVars.
		cecLPAR = ProcessGraphParm.getSelectedLpars(model.getMode(), graphParms);

		// All inits go here
		error = init();
		// text() reads error to choose section S90 (code 1) or S91 (code 2). It also uses edf,
		// head, dates and the series filled here, so chart() must run before text().
		if (error != 0) { // check for inits in error
			return GraphUtil.blankChart();
		}

		ca.yTitle = "MIPS";
		ca.xLabels = times;
		ca.dates = head.getChartAttributesDates();

		// go through the partitions, adding up the MIPS from all of them
		// at a given interval. Do this even if there was only one selected.
		float[][] data = new float[ca.xLabels.length][];
		// One row per interval and one column per partition. mipsLpar needs at least noVars
		// entries, each covering every interval in xLabels.
		for (int i = 0; i < ca.xLabels.length; i++) {
			data[i] = new float[noVars];
			for (int j = 0; j < data[i].length; j++)
				data[i][j] = (float) mipsLpar[j].i(i);
		}
		// one legend entry per partition
		ca.legendLabels = new String[noVars];
		for (int i = 0; i < noVars; i++)
			ca.legendLabels[i] = cecsys[i];

		// plot the size of the configuration for each interval
		ca.dataView2 = new float[ca.xLabels.length][1];
		for (int i = 0; i < ca.xLabels.length; i++)
			ca.dataView2[i][0] = (float) allMips.i(i);

		// find max to plots with
		float max = 0;
		// The bound is the larger of the stacked partition total and the configuration size in any
		// interval. For example, partitions of 120 and 80 MIPS against a configuration of 180 give
		// 200.
		for (int i = 0; i < ca.xLabels.length; i++) {
			float work = 0;
			for (int j = 0; j < data[i].length; j++)
				work += data[i][j];
			if (work > max)
				max = work;
			if (allMips.i(i) > max)
				max = (float) allMips.i(i);
		}
		ca.dataView1 = data;
		ca.intervalPlots = 1;
		ca.intervalXCoordinate = new float[ca.intervalPlots];
		// Draws a single vertical marker at the selected interval, running from 0 up to that bound
		// so it spans both views.
		ca.intervalXCoordinate[0] = selectedInterval;
		ca.intervalYLower = new float[ca.intervalPlots];
		ca.intervalYLower[0] = 0;
		ca.intervalYUpper = new float[ca.intervalPlots];
		ca.intervalYUpper[0] = max;

		ca.colorPrinterCheck = true;

		return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
	}

	public SmartText text() {
		SmartText st = null;
		try {
			String engineType = getEngineType();

			st = new SmartText(cc.getLocale(),
					"com.ibm.cpstools.zCP3000.MainPanel.INV1005.SMT");

			switch (error) {
			case 1:
				return st.getSection("S90").write();
			case 2:
				return st.getSection("S91").write();
			default:
			}

			// If QM, see if we need to warn about exceptions...
			if (model.isQMValid()) {
				// Look for any exceptions to qualified migration
				for (CEC c : edf.getSubSegmentList(CEC.class)) {
					// Only CPCs that hold at least one system or CF are checked. The loop stops at
					// the first CPC for which checkQMStatus returns true.
					int size = c.getSubSegmentList(SYS.class).size()
							+ c.getSubSegmentList(CF.class).size();
					if (size > 0) {
						if (Utils.checkQMStatus(cc, c, st)) {
							break;
						}
					}
				}

				// Print the QM warning message (only once)
				st.getSection("S6").write();
			}

			st
					.getSection(
							onlySelectedLpars ? "S1_selected" : "S1")
					.setIn("&CP.", engineType).write();

			// next couple of calcs to fill out Table 1 sum them all up
			CPV accum = CPV.newCPV(head);
			// Sums all partitions per interval. Its peak interval pi is the "Peak" column and the
			// MAXDATE/MAXTIME of section S2.
			for (int i = noVars - 1; i >= 0; i--)
				accum = accum.add(mipsLpar[i]);

			int pi = accum.maxI(); // intervalNumber corresponding to max value

			String lastCPC = "";
			int num = 0;
			ArrayList<String> cpcNames = new ArrayList<String>(6);
			// count the number of SYSes on a CPC, for col span
			Map<String, Integer> cpcRowSize = new HashMap<String, Integer>();
			// Walks cecsys from last to first and groups consecutive "CPC/partition" entries by
			// CPC to get each CPC's row span. For ["A/S1","A/S2","B/S3"] this gives cpcNames [B,
			// A] with B=1 and A=2. A CPC's entries must be adjacent: a CPC that turns up again
			// later is listed twice, and the map keeps only its last run length.
			for (int i = noVars - 1; i >= 0; i--) {
				String c = cecsys[i].split("/")[0].trim();
				// The first entry seeds lastCPC, so it falls into the else branch and is counted
				// as 1.
				if (lastCPC.length() == 0) {
					lastCPC = c; // first one in
				}
				// for logging end of a run of LPARs so we can get it's length
				if (!lastCPC.equals(c)) {
					cpcNames.add(lastCPC);
					cpcRowSize.put(lastCPC, num);
					lastCPC = c;
					num = 1;
				} else {
					num++;
				}
			}
			cpcNames.add(lastCPC);
			cpcRowSize.put(lastCPC, num);

			String lpMIPS = labels.getString("Partition") + " MIPS";
			String siLabel = datesYear[selectedInterval] + " "
					+ times[selectedInterval];
			String maxIntvLabel = datesYear[pi] + " " + times[pi];
			String engineTypeLabel = "Logical " + getTypeTitle() + "s";
			String studyIntv = labels.getString("StudyInterval");

			SMTable smt = new SMTable(st);
			smt.tr()
					.thcsr("CPC", 3)
					.thcsr("Partition", 3)
					.thcsr(engineTypeLabel, 2)
					.thc(lpMIPS, 3)
					.etr();
			smt.tr()
					.thc(studyIntv)
					.thc(labels.getString("Average"))
					.thc(labels.getString("Peak")).etr();
			smt.tr()
					.thc(studyIntv)
					.thc(siLabel).thc("").thc(maxIntvLabel).etr();
			double[] total = new double[3];
			// Counts down in the same order as the grouping loop, so each row lines up with
			// cpcNames and cpcRowSize.
			int i = noVars - 1;
			gencf = false;
			for (String cpc : cpcNames) {
				StringBuffer info = new StringBuffer(cpc);
				for (CEC cec : cecs) {
					if (cpc.equals(cec.getText("CECID"))) {
						if (cec.getText("ORIGIN").equals("GENCF")) {
							gencf = true;
							// GENCF CPCs show only the first 8 characters of the model, marked "*"
							// and explained by section S70. The model text must be at least 8
							// characters long.
							info.append("<br>").append(cec.getIntervalCPUMOD(cc, false).substring(0, 8)).append("*");
						} else {
							info.append("<br>").append(
								cec.getIntervalCPUMOD(cc, false));
							if (cec.hasField("CPV")
									&& cec.getVector("CPV").i(selectedInterval) > 0)
								info.append("<br>").append(
										CDouble.toString(cec.getVector("CPV")
												.i(selectedInterval), 0)).append(
										" GCPs");
							if (cec.hasField("ZIIPV")
									&& cec.getVector("ZIIPV").i(selectedInterval) > 0)
								info.append("<br>").append(
										CDouble.toString(cec.getVector("ZIIPV")
												.i(selectedInterval), 0)).append(
										" zIIPs");
							if (cec.hasField("ICFV")
									&& cec.getVector("ICFV").i(selectedInterval) > 0)
								info.append("<br>").append(
										CDouble.toString(cec.getVector("ICFV")
												.i(selectedInterval), 0)).append(
										" ICFs");
							if (cec.hasField("IFLV")
									&& cec.getVector("IFLV").i(selectedInterval) > 0)
								info.append("<br>").append(
										CDouble.toString(cec.getVector("IFLV")
												.i(selectedInterval), 0)).append(
										" IFLs");
						}
					}
				}
				int cpcRows = cpcRowSize.get(cpc);
				// The CPC cell spans all of its partition rows, and the first partition shares
				// this row.
				smt.tr().tdcsr(info.toString(), cpcRows);
				boolean first = true;
				for (int j = 0; j < cpcRows; j++) {
					if (!first) { // only the first one can be on the "old" row
						smt.tr();
					} else {
						first = false;
					}
					// Each cecsys entry must contain a "/" followed by the partition name.
					smt.tdl(cecsys[i].split("/")[1])
							.tdc(CDouble.toString(engineLpar[i].i(selectedInterval),
									0, 1))
							.tdr(
									CDouble.toString(mipsLpar[i]
											.i(selectedInterval), 1)).tdr(
									CDouble.toString(mipsLpar[i].avg(), 1))
							.tdr(CDouble.toString(mipsLpar[i].i(pi), 1)).etr();
					total[0] += mipsLpar[i].i(selectedInterval);
					total[1] += mipsLpar[i].avg();
					total[2] += mipsLpar[i].i(pi);
					i--;
				}
			}
			smt.tr().thc("Total").thc("").thc("").thr(
					CDouble.toString(total[0], 1)).thr(
					CDouble.toString(total[1], 1)).thr(
					CDouble.toString(total[2], 1)).etr();
			smt.done();

			// note for CPCs of GENCF origin, marked with "*"
			if (gencf) {
				st.getSection("S70").write();
			}
			// plot whether any of the total configuration did not get
			// assigned?
			double minPlusThreePercent = allMips.min() * 1.02;
			if (minPlusThreePercent < allMips.max())
				st.getSection("S9").write();

			// last output section in list...
			double accumMax = accum.max();
			// &MIPS. is the peak scaled by peak/average. A peak of 500 with an average of 400
			// gives 500 * 1.25 = 625.
			st
					.getSection("S2")
					.setIn("&MAX.", CDouble.toString(accumMax, 0))
					.setIn(
							"&MIPS.",
							CDouble
									.toString(
											accumMax
													* CPMath.div(accumMax, accum.avg()),
											0)).setIn("&TYPE.", engineType)
					.setIn("&MAXDATE.", datesYear[pi]).setIn("&MAXTIME.",
							times[pi]).setIn("&DATE.",
							datesYear[selectedInterval]).setIn("&TIME.",
							times[selectedInterval]).setIn(
							"&SITYPE.", head.getIntervalTypeString())
					.setIn("&SMIPS.",
							CDouble.toString(accum
									.i(selectedInterval), 0))
					.write();

			// Section S2A is skipped when the engine type is empty.
			if (!"".equals(engineType))
				st.getSection("S2A").setIn("&CP.", engineType).write();

			st.getSection("S80");
			st.setIn("&RPROC.", PowerBase.getReferenceProcessor());
			st.setIn("&RVALUE.", PowerBase.getScalingFactor());
			st.write();

		} catch (SmartTextException ste) {
			// Turns the checked SmartTextException into an unchecked CP2KLogicException.
			throw new CP2KLogicException("INV1005.text " + ste);
		}
		return st;
	}

	@Override
	public ChartAttributes getChartAttributes() {
		return ca;
	}

	private boolean onlySelectedLpars;

	/**
	 * An LPAR counts as active if any interval of its utilization for the type is above 0. Unknown
	 * types always return false.
	 */
	private static boolean hasActivity(Utilization ut, String lpname, String type) {
		if (GCP.equals(type)) {
			if (ut.getCPs(lpname).max() > 0) {
				return true;
			}
		} else if (IFL.equals(type)) {
			if (ut.getIFLs(lpname).max() > 0) {
				return true;
			}
		} else if (ZIIP.equals(type)) {
			if (ut.getZIIPs(lpname).max() > 0) {
				return true;
			}
		} else if (ICF.equals(type)) {
			if (ut.getICFs(lpname).max() > 0) {
				return true;
			}
		} else if (ZAAP.equals(type)) {
			if (ut.getZAAPs(lpname).max() > 0) {
				return true;
			}
		} 
		return false;
	}

	/**
	 * Checks whether the selected CPCs or systems have any utilization of the
	 * given engine type.
	 * 
	 * @param aObj
	 *            on which location selections can be made
	 * @param type
	 *            of engine being checked
	 * @return a reason the report won't run, or null if it can run
	 */
	public static String getInvalidReason(Object aObj, String type) {
		// aObj must be a CConst.
		CConst cc = (CConst) aObj;
		MCCache mcc = cc.getMCC(false);
		EDF edf = EDF.createEDF(cc.getModel());
		List<CEC> cecs = edf.getSubSegmentList(CEC.class);

		// if nothing is selected, search all CPCs for activity
		Object[] graphParm = (Object[]) cc.getGraphParm();
		boolean selectAll = graphParm == null;
		String invalidReason = selectedLparsDontHaveIt;

		// Returns null at the first LPAR with activity. With no selection, only CPCs whose
		// MipsConsumed reports isMips() are searched.
		if (selectAll) {
			for (CEC cec : cecs) {
				MipsConsumed mc = mcc.getMc(cec);
				if (mc.isMips()) { // must be to claim support for the report
					String[] lparnames = mc.getLparNames();
					Utilization ut = mc.getUtilization();
					for (String lparname : lparnames) {
						if (hasActivity(ut, lparname, type)) {
							return null;
						}
					}
				}
			}
		} else {
			// any selected CPC or system with activity makes the report valid
			for (Object node : graphParm) {
				if (node instanceof VisCec) {
					CEC cec = ((VisCec) node).cec;
					MipsConsumed mc = mcc.getMc(cec);
					if (mc.isMips()) { // must be to claim support for the
						// report
						String[] lparnames = mc.getLparNames();
						Utilization ut = mc.getUtilization();
						for (String lparname : lparnames) {
							if (hasActivity(ut, lparname, type)) {
								return null;
							}
						}
					}

				} else if (node instanceof SBSYS) {
					Base sbsys = ((SBSYS) node).getBase();
					String lparname = ((SBSYS) node).sys.getLPARName();
					// The system's parent must be a CECG so its MipsConsumed can be found.
					MipsConsumed mc = mcc.getMc((CECG) sbsys.getParent());
					Utilization ut = mc.getUtilization();
					if (hasActivity(ut, lparname, type)) {
						return null;
					}
				} else {
					// A later active CPC or system still returns null. This reason is kept only if
					// nothing selected shows activity.
					invalidReason = forSysObjectsOnly;
				}
			}
		}
		return invalidReason;
	}

	HashMap<String,List<String>> cecLPAR;

	/**
	 * The work of init() for the engine type of getEngineType(): one series per partition with
	 * utilization of that type (only the selected partitions when something is selected), CPC by
	 * CPC, and the MIPS of that engine type of the CPCs listed.
	 * @return 0, 1 when more than maxSelected partitions qualify, 2 when none does
	 */
	int initPartitions() {
		String type = getEngineType();
		MCCache mcc = cc.getMCC(false);
		cecs = edf.getSubSegmentList(CEC.class);
		List<String> names = new ArrayList<String>();
		List<CPV> mips = new ArrayList<CPV>();
		List<CPV> engines = new ArrayList<CPV>();
		allMips = CPV.newCPV(head);
		for (CEC cec : cecs) {
			String cecid = cec.getText("CECID");
			if (onlySelectedLpars && !cecLPAR.containsKey(cecid))
				continue;
			MipsConsumed mc = mcc.getMc(cec);
			if (!mc.isMips())
				continue;
			Utilization ut = mc.getUtilization();
			boolean listed = false;
			for (String lpar : mc.getLparNames()) {
				if ((onlySelectedLpars && !cecLPAR.get(cecid).contains(lpar)) || !hasActivity(ut, lpar, type))
					continue;
				names.add(cecid + "/" + lpar);
				if (GCP.equals(type)) {
					mips.add(mc.getCpMipsUsed(lpar));
					engines.add(ut.getCPs(lpar));
				} else if (IFL.equals(type)) {
					mips.add(mc.getIflMipsUsed(lpar));
					engines.add(ut.getIFLs(lpar));
				} else if (ZIIP.equals(type)) {
					mips.add(mc.getZiipMipsUsed(lpar));
					engines.add(ut.getZIIPs(lpar));
				} else if (ICF.equals(type)) {
					mips.add(mc.getIcfMipsUsed(lpar));
					engines.add(ut.getICFs(lpar));
				} else {
					mips.add(mc.getZaapMipsUsed(lpar));
					engines.add(ut.getZAAPs(lpar));
				}
				listed = true;
			}
			if (listed) {
				MIPSAndPUs mp = mc.getMp();
				allMips = allMips.add(GCP.equals(type) ? mp.getCpMips() : IFL.equals(type) ? mp.getIflMips()
						: ZIIP.equals(type) ? mp.getZiipMips() : ICF.equals(type) ? mp.getIcfMips() : mp.getZaapMips());
			}
		}
		noVars = names.size();
		if (noVars > maxSelected)
			return 1;
		if (noVars == 0)
			return 2;
		cecsys = names.toArray(new String[noVars]);
		mipsLpar = mips.toArray(new CPV[noVars]);
		engineLpar = engines.toArray(new CPV[noVars]);
		return 0;
	}
}
