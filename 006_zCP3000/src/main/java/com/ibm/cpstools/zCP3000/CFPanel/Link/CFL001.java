/*
 * Builds a text-only report, paired with a blank chart, about the coupling-facility links between
 * one system and one CF, comparing the current link settings with a proposed change when one is
 * given. The constructor unpacks the graph parameter array into the CF, the system, the
 * configuration rows, three result tables and a sharing map. chart() must run before text(): it
 * resolves the interval and calls getKeyConfigData(), which sets the change flags, machine models,
 * link speed and the cap on structure rows that the writing methods read. text() writes template
 * sections in a fixed order: header, change description or configuration table, then either the
 * link-sharing table or a no-sharing note. It then hands off to writeResultsTable() and
 * writeStructureTables(), which add utilization, rate and service-time tables with estimates when
 * the configuration changed.
 */
package com.ibm.cpstools.zCP3000.CFPanel.Link;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.CFPanel.Structure.LinkData;
import com.ibm.cpstools.zCP3000.CFPanel.Structure.StructureUtilities;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.PowerModelCEC;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.SysplexSizer.ServiceTimeInfo;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexCalculations;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.klg.jclass.chart.JCChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

/**
 * This class writes the text for the link change query details.
 */
public class CFL001 extends GraphTextWObs {

	/**
	 * Holds the graph parameter array, the locale, the plex cache and the model-power lookups used
	 * throughout.
	 */
	CConst cc;
	CECG cec;
	SYS sys;
	CF cf;
	/**
	 * Rows 0, 1 and 2 hold CF, system and subchannel utilization; column 1 is current and column 2
	 * estimated, and each cell must hold a Double because the writers cast it.
	 */
	JTable utilizationTable;
	/**
	 * Rows 0 and 1 hold sync and async request rates, with the same column layout as the
	 * utilization table.
	 */
	JTable reqRateTable;
	/**
	 * Rows 0 and 1 hold sync and async service times, with column 1 current and column 2
	 * estimated.
	 */
	JTable svcTimeTable;
	
	/**
	 * Set only in getKeyConfigData(); the three flags below stay false when nothing changed.
	 */
	boolean somethingHasChanged;          // is config info[0] of length 1; if 2 then config has changed
	boolean linktypeChange;               // if both values in config info[2] match then false
	boolean distanceChange;               // if both values in config info[1] match then false                                     
	boolean linkCountChange;              // if both values in config info[3] match then false                                     
	
	/**
	 * Copyright notice.
	 * @return string containing copyright notice
	 */
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/**
	 * Starts true, which selects the S4A/S4B and S6A/S6B sections; when false the S4B_CFL003 and
	 * S6B_CFL003 sections are used instead.
	 */
	boolean rpt1 = true;
	String studyInterval;
	String msgline;
	String sysid;
	String cfname;
	/**
	 * Rows are 0 facility count, 1 distance, 2 link type, 3 channel paths, 4 subchannels; column 0
	 * is current and column 1, present only on a change, is the new value.
	 */
	String[][] configInfo;
	/**
	 * Keys are "sysplex:CF:system"; in each value list, index 0 is the logical-shared Boolean,
	 * index 1 the physical-shared Boolean and index 2 the CHPID text.
	 */
	HashMap<String, List<Object>> shrTable;
	Vector<Vector <String>> sharedChannel;
	/**
	 * Sorted structure rows for this CF and system, read by the same index as cf.getCFS(), so it
	 * must hold at least that many entries.
	 */
	ArrayList<LinkData> structureTable;
	ChartAttributes ca;
	private int intv;
	/**
	 * At most five structures get their own row; the rest are folded into Others.
	 */
	private int howManyStructuresToShow;
	private String sysMachine;
	private String cfMachine;
	private double newSpeed;
	private double sysItrr;
	/**
	 * Null when the configuration is unchanged.
	 */
	private String newLinkType;
	private CPV dcfd;
	/**
	 * Normalized LPAR weight, taken from the ICF or the general CP figures depending on which
	 * engine type the CF LPAR uses.
	 */
	private CPV rWgts;
	private String hptsid;
	/**
	 * Plex cache that supplies ITRR, CEC models, duplex state and CF connections.
	 */
	private SysplexConfig xConfig;

	/**
	 * Constructor
	 * @param aObs model object.
	 * @param aObj param to chart() (a CC object)
	 * @param graphName graph tool name.
	 */
	public CFL001(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);
		cc = (CConst) aObj;
		// Indexes 0, 1 and 3 to 8 are read here; index 2 is not used by this class.
		Object[] graphParm = (Object[]) cc.getGraphParm();
		cf = (CF) graphParm[0];
		sys = (SYS) graphParm[1];
		// The CF's parent is its CEC, used later for model and power lookups.
		cec = (CECG) cf.getParent();
		hptsid = sys.getText("HPTSID");
		sysid = sys.getText("SYSID");
		cfname = cf.getText("CFNAME");
		
		// Resource bundle for every table label written by the text methods.
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.Link.CFLink");
		configInfo = (String[][]) graphParm[3];
		utilizationTable = (JTable) graphParm[4];
		reqRateTable = (JTable) graphParm[5];
		svcTimeTable = (JTable) graphParm[6];
		
		msgline = graphParm[7].toString();
		
		try {                                   //indicates that there is CF to CF shared links.
			shrTable = (HashMap<String , List<Object>>) graphParm[8];
		}
		catch (NullPointerException aNPE ) {    //obviously, there's no sharing to other cfs in this situation
		}	
		showCSVMI = false;             // no Export To option
	}

	public ChartAttributes getChartAttributes() {
		return ca;
	}

	/**
	 * chart method - this report has no chart, so a blank chart is returned.
	 */
	public JCChart chart() {
		// Returns null, so no report is built, when the model is invalid or the CF has no
		// replacement in the current model.
		Model m = model;
		if (m.isValid() == false) return null;
		if (cf.inModel()==false) cf = (CF) ud.findMyReplacement(cf);
		if (cf == null) return null;
		
		// Obtain the interval
		intv = cf.getInterval();

		// Get Start Date and Time
		HEAD head = HEAD.createHEAD(cc.getModel());
		studyInterval = head.getDatesForGraph(4)[intv] + " "
		              + head.getTimesForGraph()[intv];
		             
		// Must run before text(), since every writer reads the flags and values this sets.
		getKeyConfigData();
		
		// For example, 8 structures give 5 named rows and an Others row; 3 structures give 3 rows
		// and no Others.
		howManyStructuresToShow = Math.min(5, cf.getCFS().size());
		return GraphUtil.blankChart();

	}
	private void getKeyConfigData()
	{
		xConfig = cc.getPlexCache(); 
		// Both lookups use the MCC for the false mode, while the CF machine string in text() uses
		// the CF's own mode.
		Utilization ut = cc.getMCC(false).getMc((CECG)cf.getParent()).getUtilization();
		MIPSAndPUs mp = cc.getMCC(false).getMc((CECG)cf.getParent()).getMp();
	 	// The CF counts as an ICF when its smallest ICF value across intervals is above zero.
	 	boolean isICF = ut.getICFs(cf.getLPARName()).min() > 0;  
	 	dcfd = cf.hasField("DYNDISP") ? cf.getVector("DYNDISP") : CPV.newCPV(cf, 2);
	 	rWgts = isICF ? mp.getIcfNormalizedWeight(cf.getLPARName()) : mp.getGcpNormalizedWeight(cf.getLPARName());
	 	// The system's ITRR, later used to derive async service times and adjust sync rates.
	 	sysItrr = xConfig.getItrr(hptsid, sysid);
	 	sysMachine = xConfig.getCecModel(hptsid, sysid);
		cfMachine = xConfig.getCecModel(hptsid, cfname);
		
		somethingHasChanged = configInfo[0].length == 2;     // if the length of the FC array is 2 then config has changed
		if (somethingHasChanged) {
			// Plain string comparison, so "3" against "3" is no change, while "3" against "3.0"
			// counts as a change.
			linktypeChange = !configInfo[2][0].equals(configInfo[2][1]);
			distanceChange = !configInfo[1][0].equals(configInfo[1][1]);
			linkCountChange = !configInfo[3][0].equals(configInfo[3][1]);
		}
		structureTable = StructureUtilities.getSortedStructureList(cf, sysid, false);
		newLinkType = somethingHasChanged ?  configInfo[2][1] : null;
		// If the current distance fails to parse, both distances stay 0; if only the new one
		// fails, newKm is 0.
		double oldKm = 0;
		double newKm = 0;
		try {
		   oldKm = Double.parseDouble(configInfo[1][0]);
		   newKm = somethingHasChanged ? Double.parseDouble(configInfo[1][1]) : oldKm;
		} 
		catch (NumberFormatException e)
		{
			//entry is unparseable - could be a bad input when it shouldn't be
		}
		// Computed even when unchanged, with a null link type; it is read only on the change path
		// in writeStructureTables().
		newSpeed = Link_Utilities.getLinkSpeed(sysMachine, cfMachine, newLinkType, newKm);
	}

	/**
	 * text method  - describes the link configuration, its sharing and the estimated effect of any change
	 */
	public SmartText text() {
		SmartText st = null;
		try {
			// Each getSection below selects a named block from this template, setIn fills its
			// placeholders, and write emits it.
			st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.Link.CFL001.SMT");
			st.getSection("S1");
			st.setIn("&CFNAME.", cfname);
			st.setIn("&SYSID.", sysid);
			st.setIn("&INTERVAL.", studyInterval);
			st.write();
			if(somethingHasChanged)  st.getSection("S1A").write();      //if config has been changed show this msg
			st.getSection("S1TBL");
			st.setIn("&HPTSID.", cf.getText("HPTSID"));
			st.setIn("&CFNAME.", cfname);
			st.setIn("&SYSID.", sysid);
			st.setIn("&SYSMACH.", sysMachine);
			// The CF machine comes from the CEC power model, while the system machine comes from
			// the plex cache.
			st.setIn("&CFMACH.", PowerModelCEC.processorString(cc.getMCC(cf.inB4AMode()).getMc((CECG) cf.getParent()).getMp().getPm()));
			st.setIn("&INTERVAL.", studyInterval);
			st.write();
			
			SMTable smt = null;
			
		// Section names encode what changed: D for distance, T for type, N for link count. For
		// example, a type and count change with the same distance selects S2TN. A change in only
		// the facility count or subchannels selects S2NA.
		if (somethingHasChanged) {                                                    // if the link config has changed
			st.getSection("S2").write();                                              //then describe the change
			if (linktypeChange) {                                                    // type change
				if (distanceChange) {                                                //dist change
					st.getSection(linkCountChange ? "S2DTN" : "S2DT");                //num links change
				} else {                                                             
					st.getSection(linkCountChange ? "S2TN" : "S2T");
				}
			} else {
				if (distanceChange) {
					st.getSection(linkCountChange ? "S2DN" : "S2D");
				} else {
					st.getSection(linkCountChange ? "S2N" : "S2NA");
				}
			} 
			// All six placeholders are set whatever section was chosen; a section uses only the
			// ones it contains.
			st.setIn("&OLDTYPE.", configInfo[2][0]);
			st.setIn("&NEWTYPE.", configInfo[2][1]);
			st.setIn("&OLDKM.", configInfo[1][0]);
			st.setIn("&NEWKM.", configInfo[1][1]);
			st.setIn("&OLDNLINKS.", configInfo[3][0]);
			st.setIn("&NEWNLINKS.", configInfo[3][1]);
			st.write();
			// Width 50 leaves room for Current and New columns; the unchanged table below uses
			// width 30 for a single value column.
			smt = new SMTable(st,50);                                                   //with change table
			smt.tr().tdl(" ").thl(getStrongLabel("Current")).thl(getStrongLabel("New")).etr();
			smt.tr().tdl(labels.getString("LinkType")).tdl(configInfo[2][0]).tdl(configInfo[2][1]).etr();
			smt.tr().tdl(labels.getString("FCs") + "*").tdl(configInfo[0][0]).tdl(configInfo[0][1]).etr();
			smt.tr().tdl(labels.getString("ChannelPaths")).tdl(configInfo[3][0]).tdl(configInfo[3][1]).etr();
			smt.tr().tdl(labels.getString("Subchannels")).tdl(configInfo[4][0]).tdl(configInfo[4][1]).etr();
			smt.tr().tdl(labels.getString("Distance")).tdl(configInfo[1][0]).tdl(configInfo[1][1]).etr();
		} else {                                                                       //else no change
			st.getSection("S2PA").write()  ;
			smt = new SMTable(st,30);                                                   //so present the config in a table
			smt.tr().tdl(" ").thl(getStrongLabel("LinkConfig")).etr();
			smt.tr().tdl(labels.getString("FCs") + "*").tdl(configInfo[0][0]).etr();
			smt.tr().tdl(labels.getString("LinkType")).tdl(configInfo[2][0]).etr();
			smt.tr().tdl(labels.getString("ChannelPaths")).tdl(configInfo[3][0]).etr();
			smt.tr().tdl(labels.getString("Subchannels")).tdl(configInfo[4][0]).etr();
			smt.tr().tdl(labels.getString("Distance")).tdl(configInfo[1][0]).etr();
		}
		// Closes whichever of the two tables was built.
		smt.done();
		st.getSection("S2PhysLinks");                                                 //add subtext
		st.write();
		// A single entry is treated as no sharing, so the sharing table needs at least two
		// system–CF pairings.
		if (shrTable.size() > 1) {
			st.getSection("S3SHRP1");
			st.setIn("&CECID.", sys.getParent().getText("CECID"));
			st.setIn("&LNKTYP.", configInfo[2][0]);
			st.setIn("&CFCEC.", cf.getParent().getText("CECID"));
			st.write();
			smt = new SMTable(st, 75);
			// The array is reused: first rowspan for the four leading headers, then changed to
			// colspan so Sharing Type spans the Logical and Physical sub-headers.
			String[] attributes = {"rowspan=\"2\""};
			smt.thead().tr().th("Sysplex", attributes).th("CF", attributes).th("SYS", attributes).th("CHPIDs", attributes);
			attributes[0] = "colspan=\"2\"";
			smt.th("Sharing Type", attributes).etr();
			smt.tr().thc("Logical").thc("Physical").etr();
			smt.ethead();
			String checkMark = "&#10003";   // HTML char for checkmark
			for (String lnk : shrTable.keySet()) {                  //populate sharing chpid table if sharing is going on
				// Each key must split into at least three parts: sysplex, CF and system.
				String[] part = lnk.split(":");
				smt.tr().tdc(part[0]).tdc(part[1]).tdc(part[2]);   //sysplex, CF and system
				smt.tdc(shrTable.get(lnk).get(2).toString());  
				boolean isShared = ((Boolean) shrTable.get(lnk).get(0)).booleanValue();
				smt.tdc(isShared ? checkMark : "");           // is it shared/spanned
				isShared = ((Boolean) shrTable.get(lnk).get(1)).booleanValue();
				smt.tdc(isShared ? checkMark : "");
				smt.etr();
			}
			smt.done();
			st.getSection("S3SHRP2");
			st.setIn("&CFNAME.", cfname);
			st.setIn("&SYSID.", sysid);
			st.write();
		} else {
			st.getSection("S3NOSHR");
			st.setIn("&CECID.", sys.getParent().getText("CECID"));
			st.setIn("&CFCEC.", cf.getParent().getText("CECID"));
			st.setIn("&LNKTYP.", configInfo[2][0]);
			st.write();
		}
		// Results come before the structure table, and each method returns the same SmartText for
		// chaining.
		st = writeResultsTable(st);
		st = writeStructureTables(st);
		return st;
	} catch (SmartTextException ste) {
		throw new CP2KLogicException("CFL001.text " + ste);
	}
}
// write results table
private SmartText writeResultsTable(SmartText st) {
	try {
		// For example, with rpt1 true and a change, S4B is chosen; without a change, S4A.
		if(rpt1) st.getSection(somethingHasChanged ? "S4B" : "S4A");
	    else st.getSection("S4B_CFL003");

		st.setIn("&CFNAME.",cfname);
		st.write();
		// S5 is selected only when any sharing entry exists; the paragraph mark below is added to
		// whichever section is current when it is written.
		if (shrTable.size() > 0) {
			st.getSection("S5");
		}
		st.add("<p>").write();
		// With a change each table has Current and Estimated columns; otherwise only Current.
		// Utilization is shown as a percentage to one decimal.
		SMTable smt = new SMTable(st,50);

		if(somethingHasChanged) {                                                    //change table
			smt.tr().thc(labels.getString("Utilization")).thc(labels.getString("Current")).thc(labels.getString("Estimated")).etr();
			smt.tr().tdl(labels.getString("CF")).tdr(CPercent.toString(((Double) utilizationTable.getValueAt(0, 1)).doubleValue(), 1))
					.tdr(CPercent.toString(((Double) utilizationTable.getValueAt(0, 2)).doubleValue(), 1)).etr();
			smt.tr().tdl(labels.getString("SysNames")).tdr(CPercent.toString(((Double) utilizationTable.getValueAt(1, 1)).doubleValue(), 1))
					.tdr(CPercent.toString(((Double) utilizationTable.getValueAt(1, 2)).doubleValue(), 1)).etr();
			smt.tr().tdl(labels.getString("Subchannel")).tdr(CPercent.toString(((Double) utilizationTable.getValueAt(2, 1)).doubleValue(), 1))
					.tdr(CPercent.toString(((Double) utilizationTable.getValueAt(2, 2)).doubleValue(), 1)).etr();
			smt.done();

			smt = new SMTable(st, 50);
			smt.tr().thc(labels.getString("ReqRate")).thc(labels.getString("Current")).thc(labels.getString("Estimated")).etr();
			smt.tr().tdl(labels.getString("Sync")).tdr(((Double) reqRateTable.getValueAt(0, 1)).doubleValue()).tdr(((Double) reqRateTable.getValueAt(0, 2)).doubleValue()).etr();
			smt.tr().tdl(labels.getString("Async")).tdr(((Double) reqRateTable.getValueAt(1, 1)).doubleValue()).tdr(((Double) reqRateTable.getValueAt(1, 2)).doubleValue()).etr();
			smt.done();

			smt = new SMTable(st, 50);
			smt.tr().thc(labels.getString("ServiceTime")).thc(labels.getString("Current")).thc(labels.getString("Estimated")).etr();
			smt.tr().tdl(labels.getString("Sync")).tdr(((Double) svcTimeTable.getValueAt(0, 1)).doubleValue()).tdr(((Double) svcTimeTable.getValueAt(0, 2)).doubleValue()).etr();
			smt.tr().tdl(labels.getString("Async")).tdr(((Double) svcTimeTable.getValueAt(1, 1)).doubleValue()).tdr(((Double) svcTimeTable.getValueAt(1, 2)).doubleValue()).etr();
			smt.done();
		} else {
			smt.tr().thc(labels.getString("Utilization")).thc(labels.getString("Current")).etr();
			smt.tr().tdl(labels.getString("CF")).tdr(CPercent.toString(((Double) utilizationTable.getValueAt(0, 1)).doubleValue(), 1)).etr();
			smt.tr().tdl(labels.getString("SysNames")).tdr(CPercent.toString(((Double) utilizationTable.getValueAt(1, 1)).doubleValue(), 1)).etr();
			smt.tr().tdl(labels.getString("Subchannel")).tdr(CPercent.toString(((Double) utilizationTable.getValueAt(2, 1)).doubleValue(), 1)).etr();
			smt.done();

			smt = new SMTable(st, 50);
			smt.tr().thc(labels.getString("ReqRate")).thc(labels.getString("Current")).etr();
			smt.tr().tdl(labels.getString("Sync")).tdr(((Double) reqRateTable.getValueAt(0, 1)).doubleValue()).etr();
			smt.tr().tdl(labels.getString("Async")).tdr(((Double) reqRateTable.getValueAt(1, 1)).doubleValue()).etr();
			smt.done();

			smt = new SMTable(st, 50);
			smt.tr().thc(labels.getString("ServiceTime")).thc(labels.getString("Current")).etr();
			smt.tr().tdl(labels.getString("Sync")).tdr(((Double) svcTimeTable.getValueAt(0, 1)).doubleValue()).etr();
			smt.tr().tdl(labels.getString("Async")).tdr(((Double) svcTimeTable.getValueAt(1, 1)).doubleValue()).etr();
			smt.done();
		}

		smt.done();
		return st;

	} catch (SmartTextException ste) {
		throw new CP2KLogicException("CFL001.text " + ste);
	}
}
//build the 'before and after' structure table
public SmartText writeStructureTables(SmartText st)
{
	// Reparsed here because configInfo[1] has no column 1 when unchanged; that index error, or bad
	// text, leaves 0, which is only used on the change path.
	double newKm  = 0;
	boolean showDuplexFootnote = false;
	
	try {                 
		   newKm = Double.parseDouble(configInfo[1][1]);
		}
		catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			//input is missing or unparseable - could be a bad input when it shouldn't be
		}
	try {
		if(rpt1) st.getSection(somethingHasChanged ? "S6B" : "S6A");
	    else st.getSection("S6B_CFL003");
		
		st.setIn("&CFNAME.",cfname);
		st.setIn("&SYSID.",sysid);
		st.setIn("&N.", howManyStructuresToShow);
		st.write();
		st.add("<p>").write();
		// Each value header spans two columns when a change adds an Estimated column.
		String colspan = somethingHasChanged ? " colspan=\"2\"" : "";
		String svchdrspan = somethingHasChanged ? " colspan=\"4\"" : " colspan=\"3\"";
		st.add("<table border=\"1\" align=\"center\">");
		st.add("<thead><tr>");
		// The header takes three rows on a change (group, sync/async, current/estimated) and two
		// otherwise.
		st.add("<th rowspan=\"" + (somethingHasChanged ? 3 : 2) + "\"  colspan=\"2\">&nbsp;</th>");                 // blank for the structure name & duplex column
		st.add("<th rowspan=\"" + (somethingHasChanged ? 3 : 2) + "\">" + labels.getString("StructureType") + "</th>");
		st.add("<th rowspan=\"" + (somethingHasChanged ? 3 : 2) + "\">" + labels.getString("ReqRate") + "</th>");
		st.add("<th rowspan=\"2\" + colspan=\"" + (somethingHasChanged ? 2 : 1) + "\">%" + labels.getString("Synchronous") +  "</th>");
		st.add("<th" + svchdrspan + ">"  + labels.getString("ServiceTime") + "</th>");
		st.add("</tr><tr>");                    // new row
		st.add("<th" + colspan + ">"  + labels.getString("Synchronous") + "</th>");   
		st.add("<th" + colspan + ">"  + labels.getString("Asynchronous") + "</th>");  
		if (somethingHasChanged) {
			st.add("</tr><tr>");
			// Emits a Current/Estimated pair under each of the three column groups: percent sync,
			// sync service time and async service time.
			for(int i = 0; i < 3; i++)
			{
				st.add("<th>"  + labels.getString("Current") + "</th>");   
				if (somethingHasChanged)
					st.add("<th>" + labels.getString("Estimated") + "</th>");
			}
		}                    
		st.add("</tr>");
		st.add("</thead><tbody>");
		String tdr = "<td align=\"right\">"; // convenience string for every non-blank number.
		String firstConversion = null;
		boolean sync2async = true;
		double spct = 0;
		// Rows are STR for the structure being processed, reused each pass, OTH for folded
		// structures and TOT for all of them; columns are CUR and EST.
		double[][] pctSync = new double[3][2];
		double[][] sreqv = new double[3][2];
		double[][] areqv = new double[3][2];
		double[][] ssrvv = new double[3][2];
		double[][] asrvv = new double[3][2];
		// Sums of rate times service time, later divided by rate to give a rate-weighted average:
		// 100 req at 10 and 300 req at 20 give 7000 / 400 = 17.5.
		double[][] sreqSrv = new double[3][2];
		double[][] areqSrv = new double[3][2];
		double[] strRequests = new double[3];
		int CUR = 0;
		int EST = 1;
		int STR = 0;
		int OTH = 1;
		int TOT = 2;
		boolean ixcFound = false;
		ServiceTimeInfo oldC = null;
		ServiceTimeInfo newC = null;
		if (somethingHasChanged) {
			// The connection between this system and the CF provides the base figures for both
			// estimates.
			CFConnection cx = cc.getPlexCache().getCfConnection(hptsid, cfname).get(sysid);
			// The current connection model starts from the LOCK group; the group and duplex state
			// are reset for each structure inside the loop.
			oldC = new ServiceTimeInfo("LOCK", cx, dcfd, rWgts, false, false);  
			// The estimate is a copy of the current model with the new distance, speed and link
			// type, keeping the connection's latency.
			newC = oldC.clone();
			newC.setKm(newKm);
			newC.setSpeed(newSpeed);
			newC.setLinkType(newLinkType, newSpeed, cx.getLatency());
		}
		
		// Loops over every CF structure, not just the shown ones, so TOT and OTH include them all.
		for(int i = 0; i < cf.getCFS().size(); i++)
		{
			String strname = structureTable.get(i).getStrName();
			String strtype = structureTable.get(i).getStrType();
			// Any IXC structure causes S6C to be written after the table; its sync time is shown
			// as n/a**.
			ixcFound |= strname.startsWith("IXC");
			CFS cfs = cf.getCFS(strname);
			boolean isDuplex = xConfig.isDuplex(cfs);
			boolean isFastDuplex = xConfig.isSuperDuplex(cfs);
			sreqv[STR][CUR] = structureTable.get(i).getSreq();
			areqv[STR][CUR] = structureTable.get(i).getAreq();
			ssrvv[STR][CUR] = structureTable.get(i).getSsrv();
			asrvv[STR][CUR] = structureTable.get(i).getAsrv();
			
			sreqSrv[STR][CUR] = sreqv[STR][CUR] * ssrvv[STR][CUR];
			areqSrv[STR][CUR] = areqv[STR][CUR] * asrvv[STR][CUR];
			strRequests[STR] =  sreqv[STR][CUR] + areqv[STR][CUR];
			// Sync share is a fraction from 0 to 1; a structure with no requests gets 0.
			pctSync[STR][CUR] = strRequests[STR] > 0 ? sreqv[STR][CUR] / strRequests[STR] : 0;
			    
			if (somethingHasChanged) {
				String strGroup = SysplexCalculations.getStrGroup(strtype, strname);
				oldC.setStrGroup(strGroup);
				oldC.setDuplex(isDuplex,  isFastDuplex);
				newC.setStrGroup(strGroup);
				newC.setDuplex(isDuplex,  isFastDuplex);
				// The new sync time is scaled from the current one using the old and new
				// connection models.
				ssrvv[STR][EST] = SysplexCalculations.calcNewSyncServiceTime(ssrvv[STR][CUR], oldC, newC);
				if (strGroup.equals("List:XCF") | ssrvv[STR][CUR] == 0)  // XCF structures or no sync service time: scale the current async time
					asrvv[STR][EST] = SysplexCalculations.calcNewAsyncServiceTime(asrvv[STR][CUR], oldC, newC);
				else asrvv[STR][EST] = SysplexCalculations.calcNewAsyncServiceTime(ssrvv[STR][EST], sysItrr);
				// Only the sync rate is re-estimated; async is the remainder, so total requests
				// are kept: 1000 total with 600 sync gives 400 async.
				sreqv[STR][EST] = SysplexCalculations.adjustSreqRate(strGroup, sreqv[STR][CUR], areqv[STR][CUR], ssrvv[STR][CUR], ssrvv[STR][EST], sysItrr);
				areqv[STR][EST] = strRequests[STR] - sreqv[STR][EST];
				pctSync[STR][EST] = strRequests[STR] > 0 ? sreqv[STR][EST] / strRequests[STR] : 0;
			}
			// Indices from howManyStructuresToShow upward are folded into Others. Indices 0 through
			// howManyStructuresToShow - 1 each get their own row. Every structure still adds
			// into TOT below.
			if (i >= howManyStructuresToShow) {
				sreqv[OTH][CUR] += sreqv[STR][CUR];
				areqv[OTH][CUR] += areqv[STR][CUR];
				sreqSrv[OTH][CUR] += sreqv[STR][CUR] * ssrvv[STR][CUR];
				areqSrv[OTH][CUR] += areqv[STR][CUR] * asrvv[STR][CUR];
				if (somethingHasChanged) {
					sreqv[OTH][EST] += sreqv[STR][EST];
					areqv[OTH][EST] += areqv[STR][EST];
					sreqSrv[OTH][EST] += sreqv[STR][EST] * ssrvv[STR][EST];
					areqSrv[OTH][EST] += areqv[STR][EST] * asrvv[STR][EST];
				}
			}
			else {
				// Records the first shown structure whose estimated sync share drops to 0 and
				// differs from current by more than 1 point. For example, current 0.85 and
				// estimate 0 give firstConversion, spct 0.85 and sync2async true. Without a change
				// the EST entries stay 0, but the result is read only on the change path.
				if (Math.abs(pctSync[STR][CUR] - pctSync[STR][EST]) > 0.01 & pctSync[STR][EST] == 0 & firstConversion == null) {
					firstConversion = strname;
					spct = pctSync[STR][CUR];
					sync2async = pctSync[STR][EST] < pctSync[STR][CUR];
				}
				// Duplexed structures are marked with an asterisk, and the footnote is added after
				// the table.
				String flg = isDuplex ? "*" : "";
				showDuplexFootnote |= isDuplex;
				st.add("<tr><td>" + strname + "<td>" + flg + "</td><td>" + strtype + "</td>" + tdr + CDouble.toString(strRequests[STR],2) + "</td>");
			    st.add(tdr + CPercent.toString(pctSync[STR][CUR], 1) + "</td>");
			    if (somethingHasChanged) 
			    	st.add(tdr + CPercent.toString(pctSync[STR][EST], 1) + "</td>");
			    if (strname.startsWith("IXC"))
			    	st.add(tdr + "n/a**</td>");
			    else
			     st.add(tdr + CDouble.toString(ssrvv[STR][CUR], 2) + "</td>");
			    if (somethingHasChanged && strname.startsWith("IXC"))
			    	st.add(tdr + "n/a**</td>");
			    else if (somethingHasChanged)
			    	st.add(tdr + CDouble.toString(ssrvv[STR][EST], 2) + "</td>");
			    
			    st.add(tdr + CDouble.toString(asrvv[STR][CUR], 2) + "</td>");
			    if (somethingHasChanged) 
				   	st.add(tdr + CDouble.toString(asrvv[STR][EST], 2) + "</td>");
			    
			    	st.add("</tr>");
			}
			 // Every structure adds into the totals, whether shown alone or folded into Others.
			 sreqv[TOT][CUR] += sreqv[STR][CUR];
			 areqv[TOT][CUR] += areqv[STR][CUR];
			 sreqSrv[TOT][CUR] += sreqv[STR][CUR] * ssrvv[STR][CUR];
			 areqSrv[TOT][CUR] += areqv[STR][CUR] * asrvv[STR][CUR];
			 if (somethingHasChanged) {
				 sreqv[TOT][EST] += sreqv[STR][EST];
				 areqv[TOT][EST] += areqv[STR][EST];
				 sreqSrv[TOT][EST] += sreqv[STR][EST] * ssrvv[STR][EST];
				 areqSrv[TOT][EST] += areqv[STR][EST] * asrvv[STR][EST];
			 }
			
		}
		boolean showOthers = false;
		strRequests[OTH] = sreqv[OTH][CUR] + areqv[OTH][CUR];
		showOthers |= strRequests[OTH] > 0;
		pctSync[OTH][CUR] = strRequests[OTH] > 0 ? sreqv[OTH][CUR] / strRequests[OTH] : 0;
		// Turns the summed products into rate-weighted averages; with no folded sync requests this
		// is 0/0, giving NaN, which formatNan shows as n/a.
		sreqSrv[OTH][CUR] /= sreqv[OTH][CUR];
		areqSrv[OTH][CUR] /= areqv[OTH][CUR];
		if (somethingHasChanged) {
			 strRequests[EST] = sreqv[OTH][EST] + areqv[OTH][EST];
			 showOthers |= strRequests[EST] > 0;
			 pctSync[OTH][EST] = strRequests[EST] > 0 ? sreqv[OTH][EST] / strRequests[EST] : 0;
			 sreqSrv[OTH][EST] /= sreqv[OTH][EST];
			 areqSrv[OTH][EST] /= areqv[OTH][EST];			 
		 }
		// The Others row appears only when any folded structure has requests.
		if (showOthers) {
			st.add("<tr><td colspan=\"3\">" + labels.getString("Others") + "</td>" + tdr + CDouble.toString(strRequests[OTH],2) + "</td>");
			// The stored sync rate is divided in place by the request count, giving the sync
			// fraction shown.
			st.add(tdr + CPercent.toString(sreqv[OTH][CUR] /= strRequests[OTH], 1) + "</td>");
			if (somethingHasChanged) 
		    	st.add(tdr + CPercent.toString(sreqv[OTH][EST] /= strRequests[EST], 1) + "</td>");
			st.add(tdr + formatNan(sreqSrv[OTH][CUR]) + "</td>");
			if(somethingHasChanged)
				st.add(tdr + formatNan(sreqSrv[OTH][EST]) + "</td>");
		    st.add(tdr + formatNan(areqSrv[OTH][CUR]) + "</td>");
		    if (somethingHasChanged) 
		    	 st.add(tdr + formatNan(areqSrv[OTH][EST]) + "</td>");
			st.add("</tr>");
		}
			strRequests[TOT] = sreqv[TOT][CUR] + areqv[TOT][CUR];
			pctSync[TOT][CUR] = strRequests[TOT] > 0 ? sreqv[TOT][CUR] / strRequests[TOT] : 0;
			// Same weighted-average step as Others, over every structure; NaN again prints as n/a.
			sreqSrv[TOT][CUR] /= sreqv[TOT][CUR];
			areqSrv[TOT][CUR] /= areqv[TOT][CUR];
			if (somethingHasChanged) {
				 strRequests[EST] = sreqv[TOT][EST] + areqv[TOT][EST];
				 pctSync[TOT][EST] = strRequests[EST] > 0 ? sreqv[TOT][EST] / strRequests[EST] : 0;
				 sreqSrv[TOT][EST] /= sreqv[TOT][EST];
				 areqSrv[TOT][EST] /= areqv[TOT][EST];			 
			 }
		st.add("<tr><td colspan=\"3\"><strong>" + labels.getString("TotalWgtAvg") + "</strong></td>" + tdr + CDouble.toString(strRequests[TOT],2) + "</td>");
		st.add(tdr + CPercent.toString(pctSync[TOT][CUR], 1) + "</td>");
		if (somethingHasChanged)
			st.add(tdr + CPercent.toString(pctSync[TOT][EST], 1) + "</td>");
		st.add(tdr + formatNan(sreqSrv[TOT][CUR]) + "</td>");
		if(somethingHasChanged)
			st.add(tdr + formatNan(sreqSrv[TOT][EST]) + "</td>");
		st.add(tdr + formatNan(areqSrv[TOT][CUR]) + "</td>");
		if (somethingHasChanged) 
			st.add(tdr + formatNan(areqSrv[TOT][EST]) + "</td>");
		st.add("</tr>");
		st.add("</tbody></table>");
		if (showDuplexFootnote) {
			st.add("<br><strong>* " + labels.getString("Duplexed") + "</strong>");
		}
		st.write();
		if (ixcFound) st.getSection("S6C").write();		
		st.getSection("S7").write();
		// With no conversion found, S7nochange reports that the top N keep their sync/async mix.
		// Otherwise S7change gives the split, e.g. spct 0.85 gives SPCT 85.0% and APCT 15.0%.
		if (somethingHasChanged) {                          //link configuration changed
			if (firstConversion == null) {                  // no async/sync changes
				st.getSection("S7nochange");
				st.setIn("&N.", howManyStructuresToShow);
			} else {
				st.getSection("S7change");                  //otherwise generate message
				st.setIn("&SPCT.", CPercent.toString(spct,1));
				st.setIn("&APCT.", CPercent.toString(1 - spct, 1));
				st.setIn("&STRNAME.", firstConversion);
				// sync2async picks the Asynchronous label and the S7S2A follow-up; otherwise
				// Synchronous and S7A2S.
				if (sync2async) {
					st.setIn("&REQTYPE.", labels.getString("Asynchronous"));
					st.write();
					st.getSection("S7S2A").write();
				} else {
		            st.setIn("&REQTYPE.", labels.getString("Synchronous"));
		        	st.write();
		            st.getSection("S7A2S").write();
				}
			}
		    st.write();
		 } 
		 return st;

		} catch (SmartTextException ste) {
			throw new CP2KLogicException("CFL001.text " + ste);
		}

}

	/**
	 * Colons in the label are turned into spaces, e.g. "Current:" becomes "<strong>Current
	 * </strong>".
	 */
	public String getStrongLabel(String key) {
		StringBuffer strongLabel = new StringBuffer("<strong>");
		strongLabel.append(labels.getString(key).replace(':', ' '));
		strongLabel.append("</strong>");
		return strongLabel.toString();
	}
	/**
	 * Weighted averages become NaN after a 0/0 division; these print as n/a instead of a number.
	 */
	private String formatNan(double n) { return Double.isNaN(n) ? "n/a" : CDouble.toString(n, 2);  }

}
