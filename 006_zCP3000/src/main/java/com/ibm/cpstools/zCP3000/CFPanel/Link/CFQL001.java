/*
 * Builds a report page that compares a coupling facility, and its link from one system, before and
 * after a migration, as SmartText HTML tables. The constructor reads the new CF, new SYS, a
 * configuration table and the QM connection from the graph parameter array. It then finds the
 * matching old CF and SYS in PA mode and precomputes the link summary values. text() writes a
 * heading, the CF summary, the link summary and the structure table, in that order. The chart is
 * only a blank placeholder. The static isValid checks the connection in the same array and sets
 * the shared toolTip.
 */
package com.ibm.cpstools.zCP3000.CFPanel.Link;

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
import com.ibm.cpstools.zCP3000.CFPanel.CFUtilities;
import com.ibm.cpstools.zCP3000.CFPanel.CfInfo;
import com.ibm.cpstools.zCP3000.CFPanel.Structure.StructureUtilities;
import com.ibm.cpstools.zCP3000.CFPanel.SysInfo;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.SysplexSizer.ServiceTimeInfo;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexCalculations;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.klg.jclass.chart.JCChart;

import java.util.ResourceBundle;

/**
 * Creates the before and after migration tables for Coupling Facility links.
 */
public class CFQL001 extends GraphTextWObs {
	
	/** Constant object */
	private CConst cc;
	/** System control block based on new configuration */
	private SYS newSYS;
	/** Coupling Facility control block based on new configuration */
	private CF newCF;
	/** Interval */
	private int intv;
	/** Number of structures to display */
	private int howManyStructuresToShow;
	/** formatted interval (dt tm) for interval */
	private String studyInterval;
	/** System */
	private String sysid;
	/** CF being migrated */
	private String cfname;
	/** Sysplex */
	private String hptsid;
	/** Before migration string */
	private String beforeMigration;
	/** After migration string */
	private String afterMigration;
	/** Configuration information for the table */
	private String[][] configInfo;
	/** CF before migration */
	private CF oldCF;
	/** System before migration */
	private SYS oldSYS;
	/** Coupling Facility information for the new configuration */
	private CfInfo qmCf;
	/** Coupling Facility information for the old configuration */
	private CfInfo paCfInfo;
	/** Coupling Facility connection for the quick migration section of the table */
	private CFConnection qmCx;
	/** Coupling Facility connection for the performance analyzer section of the table */
	private CFConnection paCx;
	/** Sysplex information object */
	private SysplexConfig xConfig;
	/** labels, more */
	private ResourceBundle moreLabels;
	/** sorted names of CFStructures */
	private String[] sortedNames;

	/**
	 * True when the first row of the configuration table passed in has exactly two columns. When
	 * true, after-migration service times are recomputed from the old entries; otherwise they are
	 * read from the new CF's own entries.
	 */
	private boolean somethingHasChanged;
	private static final boolean useQM = false;
	private static final boolean usePA = true;
	
	/** chart attributes */
	private ChartAttributes ca;
	
	/**
	 * Weight and dynamic dispatch vectors for the old and new CF. They are filled in
	 * writeStructureTables only when somethingHasChanged, and they feed the two ServiceTimeInfo
	 * objects.
	 */
	private CPV oldRWgts;
	private CPV newRWgts;
	private CPV oldDcfd;
	private CPV newDcfd;
	
	/** Tooltip */
	public static String toolTip;

	/**
	 * Constructor.
	 *
	 * @param aObs {@link Model} object
	 * @param aObj {@link CConst} object
	 * @param graphName Graph name
	 */
	public CFQL001(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);
		cc = (CConst) aObj;
		// The graph parameter is an Object array with fixed slots: 0 is the new CF, 1 the new SYS,
		// 3 the configuration string table and 11 the QM connection. A slot holding another type
		// makes these casts throw ClassCastException.
		Object toTheBitBucket[] = (Object[]) cc.getGraphParm();
		this.newCF = (CF)toTheBitBucket[0];
		this.newSYS = (SYS)toTheBitBucket[1];
		
		this.configInfo = (String[][])toTheBitBucket[3];
		// This check must read the table passed in before getConfigInfo replaces configInfo.
		this.somethingHasChanged = configInfo[0].length == 2;
		this.xConfig = cc.getPlexCache();
		this.labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.Link.CFLink");
		this.moreLabels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CFPanel");
		this.graphName = graphName;
		
		this.cfname = newCF.getText("CFNAME");
		this.hptsid = newCF.getText("HPTSID");
		this.sysid = newSYS.getText("SYSID");
		// Must run after cfname, hptsid and sysid are set, because the old CF and SYS are looked
		// up by those names.
		collectElements();
		// qmCx must be assigned before getConfigInfo, which reads both connections.
		this.qmCx = (CFConnection)toTheBitBucket[11];
		this.configInfo = getConfigInfo();

		this.sysid = newSYS.getText("SYSID");
		// Default cap of five structures with their own rows; writeStructureTables lowers it to
		// the new CF's structure count.
		this.howManyStructuresToShow = 5;
	}
	
	
	/**
	 *  Collect the old and new sysplexes, systems, and CFS
	 */
	private void collectElements() {
		// qmCf describes the new CF. The old CF is found by name and sysplex in PA mode, and paCx
		// is its connection to the old SYS.
		this.qmCf = new CfInfo(cc,newCF,false);
		this.oldCF = CfInfo.findCFinPAMode(cc,cfname,hptsid);
		this.oldSYS = SysInfo.findSYSinPAMode(cc, sysid, hptsid);
		this.paCfInfo = new CfInfo(cc,oldCF,true);
		this.paCx = new CFConnection(oldCF,oldSYS,cc);

		// Structure names come from the new CF for this system. The first howManyStructuresToShow
		// in this order get their own table rows.
		sortedNames = StructureUtilities.getSortedStructureNames(newCF,sysid,false);
		
	}

	/**
	 * Enumerate the configuration size information values for display in the link summary table
	 */
	private String[][] getConfigInfo() {
		// Six rows by two columns: column 0 is before (paCx), column 1 is after (qmCx). The rows
		// are 0 minimum link FCs, 1 distance, 2 link type of the first CHPID, 3 CHPID count, 4
		// subchannel count and 5 link utilization. writeLinkSummary reads cells by these
		// positions.
		String[][] info = new String[6][2];
		

		info[0][0] = CInteger.toString(paCx.getMinimumLinkFCs());
		info[1][0] = CDouble.toString(paCx.distance,1);
		// getChpid(0) takes the link type from the first channel path, so the connection needs at
		// least one.
		info[2][0] = paCx.getChpid(0).linktype;
		info[3][0] = CInteger.toString(paCx.getChpidCount());
		info[4][0] = CInteger.toString(paCx.getSubChannelCount());
		info[5][0] = CPercent.toString(paCx.getLinkUtilization(),1);
		
		
		info[0][1] = CInteger.toString(qmCx.getMinimumLinkFCs());
		info[1][1] = String.valueOf(qmCx.distance);
		info[2][1] = qmCx.getChpid(0).linktype;
		info[3][1] = CInteger.toString(qmCx.getChpidCount());
		info[4][1] = CInteger.toString(qmCx.getSubChannelCount());
		info[5][1] = CPercent.toString(qmCx.getLinkUtilization(),1);
		
		return info;
	}

	/**
	 * @return the chart attributes
	 * @see com.ibm.cpstools.zCP3000.graph.GraphTextWObs#getChartAttributes()
	 */
	public ChartAttributes getChartAttributes() {
		return ca;
	}

	/** @see com.ibm.cpstools.zCP3000.graph.GraphTextWObs#chart() */
	public JCChart chart() {
		// Returns null when the model is invalid or when no replacement CF is found; otherwise a
		// blank chart, since the page content comes from text().
		Model m = model;
		if (!m.isValid())
			return null;
		if (!newCF.inModel()) {
			// When the new CF is no longer in the model, it is swapped for its replacement, which
			// may be null.
			newCF = (CF) ud.findMyReplacement(newCF);
		}
		if (newCF == null) {
			return null;
		}
		return GraphUtil.blankChart();
	}

	/** Create the text for the migration tables 
	 * @throws CP2KLogicException */
	public SmartText text() {
		SmartText st = null;
		this.beforeMigration = moreLabels.getString("BeforeMigration");
		this.afterMigration = moreLabels.getString("AfterMigration");
		HEAD head = HEAD.createHEAD(cc.getModel());
		// intv selects the column of every vector read later through i(intv).
		this.intv = head.getInterval();
		
		// The interval label joins the date and time found at the same index intv.
		studyInterval = head.getDatesForGraph(4)[intv]
		                      +" "+head.getTimesForGraph()[intv];
		
		try {
			st = new SmartText(cc.getLocale(),
					"com.ibm.cpstools.zCP3000.CFPanel.Link.CFQL001.SMT");

			// Section S1 fills the heading placeholders with graph, CF, system and interval.
			st.getSection("S1")
			  .setIn("&GRAPHNAME.", graphName )
			  .setIn("&CFNAME.", cfname)
			  .setIn("&SYSID.", sysid)
			  .setIn("&INTERVAL.",studyInterval)
			  .add("<p>")
			  .write();
			  
			  
			  // Sections are appended to st in call order, so this order is the page order.
			  writeCFSummary(st);
			  writeLinkSummary(st);
			  writeStructureTables(st);
					
			return st;
		} catch (SmartTextException ste) {
			// SmartText failures are rethrown as the unchecked CP2KLogicException.
			throw new CP2KLogicException("CFQL001.text " + ste);
		}

	}
	
	/**
	 * Creates the coupling facility before migration & after migration section of the summary table 
	 */
	private void writeCFSummary(SmartText st) throws SmartTextException{
		
		SMTable smt = new SMTable(st, 40);
		
		// The title spans all three columns: label, before and after.
		smt.tr().thc("Sysplex "+hptsid+" Coupling Facility "+cfname,3).etr()
				.tr().thc("")
				.thc(beforeMigration)
				.thc(afterMigration).etr();
				
		//CF type
		smt.tr().tdl(moreLabels.getString("CFType"))
				.tdc(paCfInfo.machineType)
				.tdc(qmCf.machineType)
				.etr();			
				
		// Shows "ICF" when the CF runs on ICF engines, else "GCP".
		smt.tr().tdl(moreLabels.getString("CFSType"))
		        .tdc(paCfInfo.isICF?"ICF":"GCP")
				.tdc(qmCf.isICF?"ICF":"GCP")
				.etr();	
		
		smt.tr().tdl(moreLabels.getString("LPEngines"))
				.tdc(CDouble.toString(paCfInfo.engines,0))
				.tdc(CDouble.toString(qmCf.engines,0))
				.etr();			
				
		smt.tr().tdl(moreLabels.getString("LparUtil"))
		        .tdc(CPercent.toString(paCfInfo.lparUtil,1))
				.tdc(CPercent.toString(qmCf.lparUtil,1))
				.etr();	

		// The dispatch label is found by the key "DcfdType" plus xDcfd; for example, xDcfd 1 gives
		// key "DcfdType1". A missing key makes ResourceBundle.getString throw
		// MissingResourceException.
		smt.tr().tdl(moreLabels.getString("DispatchType"))
				.tdc(moreLabels.getString(
						"DcfdType"+Integer.toString(paCfInfo.xDcfd)))
				.tdc(moreLabels.getString(
						"DcfdType"+Integer.toString(qmCf.xDcfd)))
				.etr();
		
		// A dedicated CF shows the "Dedicated" label; a shared one shows its relative weight at
		// the study interval.
		smt.tr().tdl(moreLabels.getString("RelativeShare"))
				.tdc( ( paCfInfo.isDedicated() ) ?
					  moreLabels.getString("Dedicated"):
					  CPercent.toString(paCfInfo.getRelativeWgtCPV().i(intv),1))		
				.tdc( ( qmCf.isDedicated() ) ?
					  moreLabels.getString("Dedicated"):
					  CPercent.toString(qmCf.getRelativeWgtCPV().i(intv),1))		
				.etr();
		
		// The effective CP and CFCC busy rows are left out only when both CFs are dedicated. If
		// either is shared, both columns are shown.
		if ( ! (qmCf.isDedicated() & 
				paCfInfo.isDedicated() ) ) {
			smt.tr().tdl(moreLabels.getString("EFFCPs"))
					.tdc(CDouble.toString(paCfInfo.effcp,1))
					.tdc(CDouble.toString(qmCf.effcp,1))
					.etr();
			
			smt.tr().tdl(moreLabels.getString("CFCCBusy"))
					.tdc(CPercent.toString(paCfInfo.cfbusy,1))
					.tdc(CPercent.toString(qmCf.cfbusy,1))
					.etr();
			
		} 

		smt.done();
	}
	
	/**
	 * Creates the link before migration & after migration section of the summary table
	 */
	private void writeLinkSummary(SmartText st) throws SmartTextException{
		// Link table: label column plus before and after columns, 40 passed as the SMTable width
		// argument.
		SMTable smt = new SMTable(st,40);
		smt.tr().tdcs(sysid+" "+labels.getString("LinkConfig"),3).etr()
				.tr().thc("")
				.thc(beforeMigration)
				.thc(afterMigration).etr()
				.tr().tdl(labels.getString("LinkType"))
					 .tdc(configInfo[2][0])
					 .tdc(qmCx.chpids.get(0).getLinkType())
				.etr()
				.tr().tdl(labels.getString("FCs")+"*")
					 .tdc(configInfo[0][0])
					 .tdc(configInfo[0][1])
				.etr()
				.tr().tdl(labels.getString("ChannelPaths"))
					 .tdc(configInfo[3][0])
					 .tdc(CInteger.toString(qmCx.getChpidCount()))
				.etr()
				.tr().tdl(labels.getString("Subchannels"))
					 .tdc(configInfo[4][0])
					 .tdc(CInteger.toString(qmCx.getSubChannelCount()))
				.etr()
				.tr().tdl(labels.getString("Distance"))
				  .tdc(configInfo[1][0])
				  .tdc(CDouble.toString(qmCx.getDistance(),1))
				.etr();
		smt.done();
		// The S2PhysLinks narrative section follows the link table.
		st.getSection("S2PhysLinks")
		  .write();
	}

	/**
	 * This builds the structure based migration table
	 * @param st the SmartText object
	 * @throws SmartTextException
	 */
	public void writeStructureTables(SmartText st) throws SmartTextException {
		
		// Caps the count of named rows; for example, 12 structures give 5 rows plus "Others (7)",
		// while 3 structures give 3 rows and no Others row.
		this.howManyStructuresToShow = Math.min(howManyStructuresToShow, newCF.getCFS().size());
		
		
		st.getSection("S6A")
		  .setIn("&CFNAME.", newCF.getText("CFNAME"))
		  .setIn("&SYSID.", sysid)
		  .setIn("&N.",howManyStructuresToShow)
		  .add("<p>")
		  .write();
		
		//build table
		SMTable smt = new SMTable(st,70);
		// Header rows: name, duplex, type and request rate span all three rows. Before and after
		// each span three columns, split into % sync and service time, then sync and async.
		smt.thead()
		   .tr()
		     .th("Duplex", 
		    	 "rowspan=\"3\"  colspan=\"2\" valign=\"bottom\" align=\"right\""
		    	 .split(" "))
		     .th(labels.getString("StructureType"), 
		    	 "rowspan=\"3\"  colspan=\"1\"".split(" "))
		     .th(labels.getString("ReqRate"), 
		    	 "rowspan=\"3\"  colspan=\"1\"".split(" "))
		     .th(moreLabels.getString("BeforeMigration"),
		    	 "rowspan=\"1\"  colspan=\"3\"".split(" "))
			 .th(moreLabels.getString("AfterMigration"),
				 "rowspan=\"1\"  colspan=\"3\"".split(" "))
		   .etr()
		   						
		   .tr()
		     .th(moreLabels.getString("PctSync"),
		    	 "rowspan=\"2\"  colspan=\"1\"".split(" "))
		     .th(labels.getString("ServiceTime"),
		    	 "rowspan=\"1\"  colspan=\"2\"".split(" "))
		     .th(moreLabels.getString("PctSync"),
		    	 "rowspan=\"2\"  colspan=\"1\"".split(" "))
		     .th(labels.getString("ServiceTime"),
		    	 "rowspan=\"1\"  colspan=\"2\"".split(" "))
		   .etr();
						
		   smt.tr()
		    .thc(moreLabels.getString("Sync"))
		    .thc(moreLabels.getString("Async"))
		    .thc(moreLabels.getString("Sync"))
		    .thc(moreLabels.getString("Async"))
		   .etr();
		   
		   // The arrays are indexed [row][config]. Row STR holds the current structure, OTH the
		   // structures beyond the cap, TOT all of them. Config xPA is before and xQM is after. In
		   // OTH and TOT, ssrvv and asrvv hold rate-weighted sums until divided after the loop.
		   double pctSync[][] = new double[3][2];
		   double sreqv[][]   = new double[3][2];
		   double areqv[][]   = new double[3][2];
		   double ssrvv[][]   = new double[3][2];
		   double asrvv[][]   = new double[3][2];
		  
		   //computed
		   double strRequests[] = new double[3];
		   
		   final int xPA = 0;
		   final int xQM = 1;
		   final int  STR = 0;
		   final int  OTH = 1;
		   final int  TOT = 2;
		   
		   ServiceTimeInfo oldC = null;
		   ServiceTimeInfo newC = null;
		   // Two ServiceTimeInfo objects are built once here and are retargeted per structure
		   // inside the loop.
		   if ( somethingHasChanged ) {
			   // Starts with the LOCK group; setStrGroup replaces it for each structure.
			   String strGroup = SysplexCalculations.getStrGroup("LOCK",null);

			   CFUtilities utility = new CFUtilities(cc,oldCF,false);
			   Utilization ut = utility.getUtilObject();
			   MIPSAndPUs mp = utility.getMPObject();
			   // ICF weights are used when the minimum of the LPAR's ICF vector is above zero;
			   // otherwise GCP weights.
			   boolean isICF = ut.getICFs(oldCF.getLPARName()).min() > 0;
			   oldRWgts = isICF ? mp.getIcfNormalizedWeight(oldCF.getLPARName())
						 : mp.getGcpNormalizedWeight(oldCF.getLPARName());
			   
			   // When the CF has no DYNDISP field, a fresh CPV from CPV.newCPV(oldCF, 2) is used.
			   oldDcfd = oldCF.hasField("DYNDISP") ? oldCF
								.getVector("DYNDISP") : CPV
								.newCPV(oldCF, 2);
			   oldC = new ServiceTimeInfo(strGroup, paCx, oldDcfd,
								oldRWgts, false, false);

			   // Same steps for the new CF, paired with the QM connection.
			   utility = new CFUtilities(cc,newCF,false);
			   ut = utility.getUtilObject();
			   mp = utility.getMPObject();
			   isICF = ut.getICFs(newCF.getLPARName()).min() > 0;
			   newRWgts = isICF ? mp.getIcfNormalizedWeight(newCF.getLPARName())
						 : mp.getGcpNormalizedWeight(newCF.getLPARName());
			   
			   newDcfd = newCF.hasField("DYNDISP") ? newCF
								.getVector("DYNDISP") : CPV
								.newCPV(newCF, 2);
			   newC = new ServiceTimeInfo(strGroup, qmCx, newDcfd,
								newRWgts, false, false);

		   }
						
		   for ( int i=0; i < sortedNames.length; i++ ) {
			   
			   String strname = sortedNames[i];
			   CFS cfs = newCF.getCFS(strname);			   

			   
			   String strtype = cfs.getText("STRTYPE");
			   String strGroup = SysplexCalculations.getStrGroup(strtype,strname);
			   
			   boolean isDuplex = xConfig.isDuplex(cfs);
			   boolean isFastDuplex = xConfig.isSuperDuplex(cfs);
			   // Not duplex gives n/a, plain duplex gives SMD, and super duplex gives ASMD for
			   // LOCK structures or UMD for the rest.
			   String duplexType = !isDuplex ? "n/a"
					   			   : !isFastDuplex ? "SMD"
					   			   : "LOCK".equals(strtype) ? "ASMD" : "UMD";
			   
			   //get the cfentry that already exists
			   
			   CFE oldCFE = oldCF.getCFS(strname).getCFE(sysid);
			   // When the old CF has no entry for this system, the before values are zero.
			   if ( oldCFE != null ) { //use paOption
				   //pa option
				   sreqv[STR][xPA] = oldCFE.getVector("SREQV").i(intv);
				   areqv[STR][xPA] = oldCFE.getVector("AREQV").i(intv);
				   ssrvv[STR][xPA] = oldCFE.getVector("SSRVV").i(intv);
				   asrvv[STR][xPA] = oldCFE.getVector("ASRVV").i(intv);
			   } else {
				   sreqv[STR][xPA] = 0;
				   areqv[STR][xPA] = 0;
				   ssrvv[STR][xPA] = 0;
				   asrvv[STR][xPA] = 0;
			   }
			   // Before request rate is sync plus async; for example, 80 + 20 = 100 gives pctSync
			   // 0.8. A zero rate gives 0, which avoids division by zero.
			   strRequests[STR] = sreqv[STR][xPA] + areqv[STR][xPA];
			   pctSync[STR][xPA] = strRequests[STR] > 0  
			   						? sreqv[STR][xPA]/strRequests[STR]
			   						: 0;
			   //qmOption
			   CFE newCFE = null;
			   // When the configuration changed, both ServiceTimeInfo objects take this
			   // structure's group and duplex mode. updateCFEServiceTime then derives the new
			   // entry from the old one; otherwise the new CF's existing entry is read.
			   if ( somethingHasChanged ) {
				   oldC.setStrGroup(strGroup);
				   oldC.setDuplex(isDuplex, isFastDuplex);

				   newC.setStrGroup(strGroup);
				   newC.setDuplex(isDuplex, isFastDuplex);
				   
				   newCFE = SysplexCalculations.updateCFEServiceTime(oldCFE, oldC, newC,
								qmCx.sysItrr, strGroup);
			   } else { //use qmOption
				   newCFE = this.newCF.getCFS(strname).getCFE(sysid);
			   }
			   
			   // A missing after entry gives zeros, as for the before side.
			   if ( newCFE != null ) {
				   sreqv[STR][xQM] = newCFE.getVector("SREQV").i(intv);
				   areqv[STR][xQM] = newCFE.getVector("AREQV").i(intv);
				   ssrvv[STR][xQM] = newCFE.getVector("SSRVV").i(intv);
				   asrvv[STR][xQM] = newCFE.getVector("ASRVV").i(intv);
			   } else {
				   sreqv[STR][xQM] = 0;
				   areqv[STR][xQM] = 0;
				   ssrvv[STR][xQM] = 0;
				   asrvv[STR][xQM] = 0;
			   }
			   pctSync[STR][xQM] = strRequests[STR] > 0  
									? sreqv[STR][xQM]/strRequests[STR]
									: 0;
			   // Structures within the cap get their own row; the rest are folded into OTH. Every
			   // structure is added to TOT.
			   if ( i < howManyStructuresToShow ) {
				    smt.tr()
				    	.tdl(strname)
				    	.tdc(duplexType)
				    	.tdc(strtype)
				    	.tdc(CDouble.toString(strRequests[STR],1));				   
					writeCFSrowData(smt,pctSync[STR][xPA],ssrvv[STR][xPA],asrvv[STR][xPA]);
					writeCFSrowData(smt,pctSync[STR][xQM],ssrvv[STR][xQM],asrvv[STR][xQM]);
					
					smt.etr();
					
			   }  else {
				   sreqv[OTH][xPA] += sreqv[STR][xPA];
				   areqv[OTH][xPA] += areqv[STR][xPA];
				   // Times are summed as rate × time, so dividing by total rate later gives a
				   // rate-weighted mean; for example, 10/s at 20 and 30/s at 40 give (200+1200)/40
				   // = 35.
				   ssrvv[OTH][xPA] += sreqv[STR][xPA] *ssrvv[STR][xPA];
				   asrvv[OTH][xPA] += areqv[STR][xPA] *asrvv[STR][xPA];
				   sreqv[OTH][xQM] += sreqv[STR][xQM];
				   areqv[OTH][xQM] += areqv[STR][xQM];
				   ssrvv[OTH][xQM] += sreqv[STR][xQM] *ssrvv[STR][xQM];
				   asrvv[OTH][xQM] += areqv[STR][xQM] *asrvv[STR][xQM];
			   }
			   sreqv[TOT][xPA] += sreqv[STR][xPA];
			   areqv[TOT][xPA] += areqv[STR][xPA];
			   ssrvv[TOT][xPA] += sreqv[STR][xPA] *ssrvv[STR][xPA];
			   asrvv[TOT][xPA] += areqv[STR][xPA] *asrvv[STR][xPA];
			   sreqv[TOT][xQM] += sreqv[STR][xQM];
			   areqv[TOT][xQM] += areqv[STR][xQM];
			   ssrvv[TOT][xQM] += sreqv[STR][xQM] *ssrvv[STR][xQM];
			   asrvv[TOT][xQM] += areqv[STR][xQM] *asrvv[STR][xQM];
		   }
		   
		   // The Others row is written only when the folded structures had some before requests.
		   strRequests[OTH] = sreqv[OTH][xPA] + areqv[OTH][xPA];
		   if ( strRequests[OTH] > 0 ) {
			   pctSync[OTH][xPA] = sreqv[OTH][xPA]/strRequests[OTH];
			   // -1 marks a kind of request that had zero rate, so no average exists.
			   ssrvv[OTH][xPA] = (sreqv[OTH][xPA] == 0) ? -1 : ssrvv[OTH][xPA]/sreqv[OTH][xPA];
			   asrvv[OTH][xPA] = (areqv[OTH][xPA] == 0) ? -1 : asrvv[OTH][xPA]/areqv[OTH][xPA];
			   pctSync[OTH][xQM] = sreqv[OTH][xQM]/strRequests[OTH];
			   ssrvv[OTH][xQM] = (sreqv[OTH][xQM] == 0) ? -1 : ssrvv[OTH][xQM]/sreqv[OTH][xQM];
			   asrvv[OTH][xQM] = (areqv[OTH][xQM] == 0) ? -1 : asrvv[OTH][xQM]/areqv[OTH][xQM];
			   
			   // The label shows how many structures were folded; for example, 12 - 5 = 7.
			   smt.tr()
			      .tdcs(labels.getString("Others")
			              +" ("
			              +CInteger.toString(sortedNames.length - howManyStructuresToShow)
			              +")",3)
			      .tdr(CDouble.toString(strRequests[OTH],1));
			   writeCFSrowData(smt,pctSync[OTH][xPA],ssrvv[OTH][xPA],asrvv[OTH][xPA]);
			   writeCFSrowData(smt,pctSync[OTH][xQM],ssrvv[OTH][xQM],asrvv[OTH][xQM]);
					   
			   smt.etr();
			  
		   }
		   
		   // The total row is always written; its rate is the before-migration total.
		   strRequests[TOT] = sreqv[TOT][xPA] + areqv[TOT][xPA];
		   pctSync[TOT][xPA] = strRequests[TOT] > 0 ? sreqv[TOT][xPA]/strRequests[TOT] : 0;
		   ssrvv[TOT][xPA] = (sreqv[TOT][xPA] == 0) ? -1 : ssrvv[TOT][xPA]/sreqv[TOT][xPA];
		   asrvv[TOT][xPA] = (areqv[TOT][xPA] == 0) ? -1 : asrvv[TOT][xPA]/areqv[TOT][xPA];
		   pctSync[TOT][xQM] = strRequests[TOT] > 0 ? sreqv[TOT][xQM]/strRequests[TOT] : 0;
		   ssrvv[TOT][xQM] = (sreqv[TOT][xQM] == 0) ? -1 : ssrvv[TOT][xQM]/sreqv[TOT][xQM];
		   asrvv[TOT][xQM] = (areqv[TOT][xQM] == 0) ? -1 : asrvv[TOT][xQM]/areqv[TOT][xQM];
		   
		   smt.tr()
		     .tdcs(labels.getString("TotalWgtAvg") ,3)
		     .tdr(CDouble.toString(strRequests[TOT],1));
		   writeCFSrowData(smt,pctSync[TOT][xPA],ssrvv[TOT][xPA],asrvv[TOT][xPA]);
		   writeCFSrowData(smt,pctSync[TOT][xQM],ssrvv[TOT][xQM],asrvv[TOT][xQM]);
		   smt.etr();
		  
		   
		   smt.done();
		   
		   // if there is a changed in the number of requests, include some additional narrative
		   st.getSection("S7")
		   .write();
		  
		   // The narrative depends on the total sync rate. Equal before and after uses S7nochange.
		   // A drop uses S7change with Asynchronous plus S7S2A, and a rise uses Synchronous plus
		   // S7A2S.
		   if ( sreqv[TOT][xPA] == sreqv[TOT][xQM] ) {
			   st.getSection("S7nochange");
			   st.setIn("&N.",howManyStructuresToShow);
		   } else {
			   // &APCT. is one minus the before sync share; for example, 0.8 gives 20%.
			   st
				.getSection("S7change")
					.setIn("&OLDSPCT.", CPercent.toString(pctSync[TOT][xPA],1))
					.setIn("&NEWSPCT.", CPercent.toString(pctSync[TOT][xQM],1))
					.setIn("&APCT.", CPercent.toString(1.0-pctSync[TOT][xPA],1))
					.setIn("&SYSID.", sysid)
					.setIn("&CFNAME.", cfname);
					
			   if ( sreqv[TOT][xPA] > sreqv[TOT][xQM] ) {
				   st.setIn("&REQTYPE.", labels.getString("Asynchronous"));
				   st.write();
				   st.getSection("S7S2A")
					.write();
			   } else {
				   st.setIn("&REQTYPE.", labels.getString("Synchronous"));
				   st.write();
				   st.getSection("S7A2S")
					.write(); 
			   }
		   }
		   st.write();


	}
	
	/** Create the cells of the structure summary table */
	private void writeCFSrowData( SMTable aSmt, double pct, double ssrv,
								  double asrv ) {
		//if you're not doing syncs, you're doing all asyncs
		if ( pct == 0 ) { //kill the column under ssrv (all asynch)
			// Writes three cells: % sync, sync time and async time. A share of 0 puts a dash in
			// the sync time cell.
			aSmt
			   .tdr(CPercent.toString(pct,1))
			   .tdr("-")
			   .tdr(CDouble.toString(asrv,1));
			return;
		}
		//if you're doing mostly syncs, kill the last column (asyncs)
		if ( pct > .99 ) {
			// A sync share above 0.99, such as 0.995 or 1, puts a dash in the async cell.
			aSmt
			   .tdr(CPercent.toString(pct,1))
			   .tdr(CDouble.toString(ssrv,1))
			   .tdr("-");
			return;
		}
	
		// Any share between these bounds, such as 0.6, shows both times.
		aSmt
		   .tdr(CPercent.toString(pct,1))
		   .tdr(CDouble.toString(ssrv,1))
		   .tdr(CDouble.toString(asrv,1));
	}

	/**
	 * Checks whether the link definition is complete; otherwise sets the tooltip.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		// Reads the same slot 11 as the constructor; a null connection counts as valid.
		CConst cc = (CConst) aObj;
		Object toTheBitBucket[] = (Object[]) cc.getGraphParm();
		CFConnection cxi = (CFConnection)toTheBitBucket[11];
		// toolTip is static, so it is shared by all instances and reset on every call.
		toolTip = "";
		if ( cxi != null )
			toolTip = cxi.isConnectionComplete() ? "" 
												 : "Invalid link definition";
		
		// Valid exactly when no tooltip text was set.
		if (toolTip.length()==0)
			return true;
		else
			return false;
	}
	
}
