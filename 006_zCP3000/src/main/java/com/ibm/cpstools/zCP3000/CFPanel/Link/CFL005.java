/*
 * Builds an HTML page that explains the coupling links between one z/OS system and one coupling
 * facility, and a blank chart when the model data is valid. The constructor unpacks the graph
 * parameters, and text() drives the page. It colours every partition on both CECs in makeColorMap,
 * then draws the system CEC, the link column and the CF CEC side by side, and finishes with a link
 * description and a legend. Most methods branch on whether the link data arrived as a LinkMapTM
 * (CFL table) or as a plain sharing table. drawCec fills nsysL and physicalSharing as it draws,
 * and describeLink and showLegend read them afterwards, so the call order in text() must be kept.
 */
package com.ibm.cpstools.zCP3000.CFPanel.Link;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.CFPanel.CFUtilities;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.SysplexSizer.AdapterPort;
import com.ibm.cpstools.zCP3000.SysplexSizer.CouplingLinkChpid;
import com.ibm.cpstools.zCP3000.SysplexSizer.CouplingLinkMap;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFL;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.klg.jclass.chart.JCChart;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.table.DefaultTableModel;

public class CFL005 extends GraphTextWObs {

	final static String copyright() {
		return "\n\n" +
				"Licensed Materials - Property of IBM\n" +
				"Package: com.ibm.cpstools.utils\n" +
				"(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved.\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" +
				"The source code for this program is not published or otherwise divested\n" +
				"of its trade secrets, irrespective of what has been deposited with the\n" +
				"U.S. Copyright Office.";
	}

	/**
	 * Set only by isValid when it rejects a link; being static, it is shared by every instance.
	 */
	public static String toolTip=null;

	// general objects
	CConst cc;

	CECG cfCec;		// reference to CF parent
	SYS sys;
	CF cf;
	CFConnection cx;
	CouplingLinkMap linkMap;
	/**
	 * CF interval, used with the inherited before flag to look up each CEC's machine model.
	 */
	int interval;
	/**
	 * Count taken from row 3 of the last column of the configuration info; it is printed as the
	 * CHPID count.
	 */
	int links;
	/**
	 * Number of adapters needed for totalChpids: eight CHPIDs per adapter for IFB links, two
	 * otherwise.
	 */
	int adapters;
	int subchannels;
	int totalChpids;
	String msgline;
	String sysid;
	String cfname;
	String hptsid;
	String imageDir;
	String linktype;
	ChartAttributes ca;
	
	DefaultTableModel shrTblTM;			// connectivity table
	LinkMapTM cflTM;
	/**
	 * Colour-map keys of z/OS systems that drawCec found painted blue, including this system
	 * itself.
	 */
	HashSet<String> nsysL;
	/**
	 * Maps "plex:name" keys, or a bare name when there is no plex, to one of the colour constants
	 * or an empty string. It is rebuilt on each makeColorMap call.
	 */
	HashMap<String,String> colorMap;
	boolean isIFB;
	boolean useCFLTable;
	/**
	 * sysOnLeft picks which link end drawLink shows in each column. physicalSharing becomes true
	 * once drawCec meets a green system.
	 */
	boolean sysOnLeft, physicalSharing;			// true means  SYS on Left; false otherwise
	private String cfCecid;
	private String sysCecid;
	private int nChpids;

	/**
	 * CSS colour values: blue marks members sharing this link locally, green marks members sharing
	 * the physical adapter. changeColor ranks blue above green.
	 */
	static final String BLUE = "rgb(193,226,236)";
	static final String GREEN = "rgb(211,248,223)";
	static final String GREY = "rgb(240,240,240)";
	static final String WHITE = "rgb(255,255,255)";

	/**
	 * Graph parameter layout used here: 0 the CF, 1 the system, 3 the configuration info, 7 a
	 * message line, 9 the link table, 11 the connection. Index 9 may hold either a LinkMapTM or a
	 * DefaultTableModel.
	 */
	public CFL005(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);
		cc = (CConst) aObj;
		Object[] graphParm = (Object[]) cc.getGraphParm();
		this.cf = (CF) graphParm[0];
		this.sys = (SYS) graphParm[1];
		this.cfCec = (CECG)this.cf.getParent();
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.Link.CFLink");
		numbers = RBMap.getRB("Numbers");
		// The working directory as a file: URL for the generated HTML, on Windows and on Unix.
		imageDir = new java.io.File(System.getProperty("user.dir")).toURI()+"images/";
		// The coupling link map from the plex cache supplies the adapter-port details used for
		// colouring and for the adapter table.
		linkMap = cc.getPlexCache().getLinkMap();
		this.sysCecid = sys.getParent().getText("CECID");
		this.cfCecid = this.cfCec.getText("CECID");
		showCSVMI = false;

		try {
			String[][] configInfo = (String[][]) graphParm[3];
			// Values are read from the last column of the configuration info: row 2 link type, row
			// 3 links, row 4 subchannels, row 6 total CHPIDs.
			int column = configInfo[0].length-1;
			linktype = configInfo[2][column];
			links = Integer.valueOf(configInfo[3][column]);
			subchannels = Integer.valueOf(configInfo[4][column]);
			totalChpids = Integer.valueOf(configInfo[6][column]);
			msgline = graphParm[7].toString();
			cx = (CFConnection) graphParm[11];	
			// This check decides which of the two table paths every later method takes.
			useCFLTable = graphParm[9] instanceof LinkMapTM;
			if (useCFLTable)  {
				cflTM = (LinkMapTM) graphParm[9];
			} else {
				shrTblTM = (DefaultTableModel) graphParm[9];
			}
			interval = cf.getInterval();
			sysid = sys.getText("SYSID");
			cfname = cf.getText("CFNAME");
			hptsid = cf.getText("HPTSID");
			isIFB = linktype.startsWith("IFB");
			// Rounds up, so 10 CHPIDs give ceil(10/8)=2 adapters for IFB and ceil(10/2)=5
			// otherwise. Zero CHPIDs give zero adapters.
			adapters = (int) Math.ceil( (double) totalChpids / (isIFB ? 8 : 2));
			nsysL = new HashSet<String>(4);
		} catch (Exception e) {
			// Any failure in unpacking, such as a bad number or a wrong cast, leaves error 99, and
			// text() then writes only the error section.
			this.error = 99;
		}
	}

	public JCChart chart() {
		JCChart chart = null;
		Model m = this.model;

		// The non-short-circuit | evaluates both validity checks. If neither holds, or the CF is
		// no longer valid, null is returned instead of a blank chart.
		if (m.isPAValid()|m.isCPValid()) {
			if (CFUtilities.isCFStillValid(m, cc, cf)) {
				chart = GraphUtil.blankChart();
			}
		}
		return chart;
	}

	/*
	 * Remember, our colorMap is specific to the Coupling Facility and z/OS system to which we are paired. It is possible to have the same
	 * CF/OS pair defined for multiple links. But this table will only contain the pair once.
	 */
	private void getSysColor(String cecid, String nextSys, boolean isSysid) {
		// Blue is the strongest colour, so a member already blue is left alone. Every other case
		// may still upgrade it through changeColor.
		String nextColor = this.colorMap.get(nextSys);
		if (!BLUE.equals(nextColor)) {// if this system is local to us then we can't green it so we're done.
			// green: always skip ourself (the same CF-OS pair.
			if ( nextSys.equals(this.hptsid+":"+(isSysid?this.sysid:this.cfname)) ) {
				// This always catches local LPs trying to pair to ourselves
				this.colorMap.put(nextSys, changeColor(nextColor,BLUE));
			} else {
				// correct as it always has the form "plexname:sysname"
				if (nextSys.contains(":")) {
					// CFL path: a member turns blue when a row's system column names it. It turns
					// green when an adapter port on this CEC, at either end of a row, lists the
					// member among its system ids.
					if (this.useCFLTable) {
						// The enclosing test has already ensured a colon, so this always takes the
						// name after the plex prefix.
						String nextSysid = nextSys.contains(":") ? nextSys.split(":")[1] : nextSys ;
						// BLUE: is the system locally shared with me?
						int rows = cflTM.getRowCount();
						// Every row is checked, so later rows can still raise a member's colour.
						// changeColor keeps blue from being downgraded.
						for (int i=0; i<rows; i++) {
							if ((cflTM.getValueAt(i, 0).toString()).contains(nextSysid)) {
								this.colorMap.put(nextSys, changeColor(nextColor,BLUE));
							} else if (cecid.equals(cflTM.getValueAt(i, 1))) {
								// there is only one link. Just see if the sysid is in this link!
								String haid = cflTM.getValueAt(i, 2).toString();
								String hapn = cflTM.getValueAt(i, 3).toString();
								try {
									// A missing CEC, adapter or port makes a lookup yield null.
									// The resulting NullPointerException is caught, and the member
									// keeps its colour.
									AdapterPort aInfo = (AdapterPort) ((TreeMap) linkMap.getAdapterPort(cecid).get(haid)).get(hapn);
									List<String> syslist = aInfo.getSysids();
									if (syslist.contains(nextSysid)) {
										this.colorMap.put(nextSys, changeColor(nextColor,GREEN));
										// paint the entire partition to show that all its chpids are shared
										aInfo.getDestPartitions().forEach(cfname -> {
											// Each destination partition name is used as a
											// colour-map key exactly as the adapter port returns
											// it.
											colorMap.put(cfname, changeColor(colorMap.get(cfname),GREEN));
										});
									}
								} catch (NullPointerException pointerException) {
									// Quietly ignore this condition
								}
							}
							// green: the case where this system is connected to this link at both ends!
							if (cecid.equals(cflTM.getValueAt(i, 6))) {  // far-end CEC is this CEC
								// Columns 6 to 8 hold the far-end CEC, adapter id and port. A row
								// lacking either adapter value is skipped.
								Object haid =  cflTM.getValueAt(i, 7);	
								Object hapn =  cflTM.getValueAt(i, 8);
								if (haid!=null && hapn!=null) {
									try {
										AdapterPort aInfo = (AdapterPort) ((TreeMap) linkMap.getAdapterPort(cecid).get(haid.toString())).get(hapn.toString());
										List<String> syslist = aInfo.getSysids();
										if (syslist.contains(nextSysid)) {
											this.colorMap.put(nextSys, changeColor(nextColor,GREEN));
											// paint the entire partition to show that all its chpids are shared
											aInfo.getDestPartitions().forEach(cfname -> {
												colorMap.put(cfname, changeColor(colorMap.get(cfname),GREEN));
											});
										}
									} catch (NullPointerException pointerException) {
										// Quietly ignore this condition
									}
								}
							}
						}
					} else {  // this is the non-CFL version    
						// Plain-table path: column 7 holds a key of at least three colon-separated
						// parts. Part 0 is the plex, part 1 the CF name and part 2 the system id.
						// For example, "PA:CF1:S1" matches "PA:S1" for systems and "PA:CF1" for
						// CFs.
						int rows = shrTblTM.getRowCount();
						String target;
						for (int i=0; i<rows; i++) {
							String key = shrTblTM.getValueAt(i,7).toString();
							String[] keyParts = key.split(":");
							target = keyParts[0] + ":" + keyParts[isSysid?2:1];
							if (nextSys.equals(target)) {
								// Column 0 flags local sharing and wins over column 1, which flags
								// physical sharing. A row with neither flag leaves the colour
								// unchanged.
								if ( (Boolean) shrTblTM.getValueAt(i, 0) ) {
									this.colorMap.put(target, changeColor(this.colorMap.get(target),BLUE));
								} else if ( (Boolean) shrTblTM.getValueAt(i, 1) )  {
									this.colorMap.put(target, changeColor(this.colorMap.get(target),GREEN));
								}
							}
						}
					}
				} else { 
					// Members without a plex prefix get an empty colour, unless an earlier pass
					// already coloured them green.
					this.colorMap.put(nextSys, changeColor(nextColor,""));
				}
			}
		}
	}

	/**
	 * Only the plain table carries link counts, so the CFL path reports zero. Row 0's count is
	 * always included, and later rows add their column-2 count only when they are green and not
	 * blue. Example: row 0 has 4, row 1 green has 2, row 2 blue has 3, giving 6.
	 */
	private int countGreenLinks() {
		if (this.useCFLTable) {
			return 0;
		}
		int greenLinks = (Integer) shrTblTM.getValueAt(0,2);
		int rows = shrTblTM.getRowCount();
		for (int i=1; i<rows; i++) {
			if ( !(Boolean) shrTblTM.getValueAt(i, 0) ) {
				if ( (Boolean) shrTblTM.getValueAt(i, 1) )  {
					greenLinks += (Integer) shrTblTM.getValueAt(i, 2);
				}
			}
		}
		return greenLinks;
	}


	private String getHtmlColor(String color) {
		// A null colour yields an empty background-color value rather than the text "null".
		return " style=\"background-color:"+(color == null ? "" : color)+"\"";
	}

	/**
	 * Lists only partitions whose installed control program starts with Z/OS, ignoring case. A
	 * blank or absent plex id produces a bare SYSID, which getSysColor then treats as uncoloured.
	 */
	private List<String> getSysOnCEC(Base cec) {
		ArrayList<String> lps = new ArrayList<String>(8);
		for (SYS sys : cec.getSubSegmentList(SYS.class)) {
			if (sys.getSCPinstalled().toUpperCase().startsWith("Z/OS")) {
				if ( sys.hasField("HPTSID") && sys.getText("HPTSID").trim().length()>0 ) {
					lps.add( sys.getText("HPTSID")+":"+sys.getText("SYSID") );
				} else {
					lps.add( sys.getText("SYSID"));
				}
			}
		}
		return lps;
	}

	/**
	 * Every CF with a CFNAME field is keyed as "HPTSID:CFNAME", which matches the keys that
	 * getSysColor compares against.
	 */
	private List<String> getCfOnCEC(Base cec) {
		ArrayList<String> lps = new ArrayList<String>(4);
		for (CF cf : cec.getSubSegmentList(CF.class)) {
			if (cf.hasField("CFNAME")) {
				lps.add( cf.getText("HPTSID")+":"+cf.getText("CFNAME") );
			}
		}
		return lps;
	}

	public SmartText text() {
		SmartText st = null;

		try { 
			st = new SmartText(this.cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.Link.CFL005.SMT");

			// The constructor's failure marker turns the page into a single error section.
			if (this.error == 99) {
				st.getSection("S99Error").write();
				return st;
			}

			// standard heading section. the specific stuff comes later
			st.getSection("S1");
			st.setIn("&CFNAME.", this.cf.getText("CFNAME"));
			st.setIn("&SYSID.", this.sysid);
			st.setIn("&PLEX.", this.hptsid);
			st.setIn("&CHPIDS.", this.links);
			st.setIn("&LINKTYPE.",this.linktype);
			st.write();
			st.getSection("S1Table").write();

			// Colours must exist before drawCec paints the partitions and collects nsysL and
			// physicalSharing from them.
			makeColorMap();
			// drawCec returns true when the CEC it drew is the system's CEC. That result places
			// the system end of each CHPID row in drawLink's left column.
			sysOnLeft = this.drawCec(st, this.sys.getParent());

			drawLink(st);

			this.drawCec(st, this.cf.getParent());

			// Closes the three-column layout: system CEC, link column, CF CEC.
			st.add("</table>").write();

			describeLink(st);

			// This runs last because it reads physicalSharing and nsysL, which both drawCec calls
			// have filled.
			showLegend(st, this.physicalSharing);

			return st;

		} catch (SmartTextException e) {
			// A template failure yields null instead of a partial page.
			e.printStackTrace();
			return null;
		}
	}

	private void makeColorMap() {
		this.colorMap= new HashMap<String,String>(20);
		List<String> list = null;
		Base nextCec = null;

		// LPs on the CEC of the system
		nextCec = this.sys.getParent();
		// Re-read here so that the CEC id passed to getSysColor matches the CEC being scanned.
		this.sysCecid = nextCec.getText("CECID");
		list = getSysOnCEC(nextCec);
		for (String plexSys: list) {
			getSysColor(this.sysCecid, plexSys, true);
		}
		list = getCfOnCEC(nextCec);
		for (String plexSys: list) {
			getSysColor(this.sysCecid, plexSys, false);
		}

		// LPs on the CEC that has this CF
		nextCec = this.cf.getParent();
		// The CF's CEC is scanned with its own id, so the adapter lookups in getSysColor use that
		// CEC's ports. If both ends share one CEC, its members are coloured twice, and changeColor
		// keeps the stronger result.
		list = getSysOnCEC(nextCec);
		for (String plexSys: list) {
			getSysColor(this.cfCecid, plexSys, true);
		}
		list = getCfOnCEC(nextCec);
		for (String plexSys: list) {
			getSysColor(this.cfCecid, plexSys, false);
		}
	}

	private void showLegend(SmartText st, boolean physicalSharing) throws SmartTextException {
		st.getSection("S4Logical");
		st.setIn("&SYSID.", this.sysid);
		st.setIn("&CFNAME.", this.cf.getText("CFNAME"));
		st.setIn("&CECID1.", this.cfCecid);
		st.setIn("&CECID2.", this.sysCecid);
		st.setIn("&CHPIDS.", this.links);
		// nsysL includes this system itself, because getSysColor always paints its own pair blue.
		// Subtracting one leaves the other sharers.
		st.setIn("&SHRLPS.", this.nsysL.size() - 1); // the price we pay for including this LP in n

		st.write();

		// The CFL table wins over IFB when both apply. With neither, only the logical legend is
		// written.
		if (this.useCFLTable & physicalSharing) {
			st.getSection("S4ShrAdapter")
			.setIn("&CHPIDS.", this.links)
			.setIn("&CFNAME.", this.cfname)
			.setIn("&SYSID.", this.sysid)
			.setIn("&SYSCEC.", this.sysCecid)
			.setIn("&CFCEC.", this.cfCecid)
			.write();
		} else if (this.isIFB & physicalSharing) {
			int greenLinks = this.countGreenLinks();
			// Rounds up to whole fanouts. For example, 10 green links give ceil(10/8)=2 fanouts, 4
			// ports, and 10 minus links as the other users.
			int greenFCs = (int) Math.ceil(greenLinks / 8D);
			st.getSection("S4Physical");
			st.setIn("&CHPIDS.", this.links);
			st.setIn("&CFNAME.", this.cf.getText("CFNAME"));
			st.setIn("&SYSID.", this.sysid);
			st.setIn("&NPORTS.", greenFCs * 2);
			st.setIn("&FCS.", greenFCs);
			st.setIn("&OTHER.", greenLinks - this.links);
			st.write();
		}
		st.add("</table>").write();
	}

	private boolean describeLink(SmartText st) throws SmartTextException {
		if (this.useCFLTable==false) {
			return this.describeNonCFLLink(st);
		}

		// Each CFL table row is one CHPID of this link.
		nChpids = this.cflTM.getRowCount() ;

		// Heading
		int knownCfConfig = 0;
		HashSet<String> countSysAid = new HashSet<String>(this.nChpids);
		HashSet<String> countSysPorts = new HashSet<String>(this.nChpids);
		HashSet<String> countCfAid = new HashSet<String>(this.nChpids);
		HashSet<String> countCfPorts = new HashSet<String>(this.nChpids);

		for (int i=0; i<this.nChpids; i++) {
			String haid = cflTM.getValueAt(i, 2).toString();
			countSysAid.add(haid);
			// Ports are counted as adapter id joined with port number, so the same port number on
			// two adapters counts twice.
			countSysPorts.add(haid+cflTM.getValueAt(i, 3).toString());
			Object cfaid =  cflTM.getValueAt(i, 7);	
			Object cfapn =  cflTM.getValueAt(i, 8);
			if (cfaid!=null) {
				countCfAid.add(cfaid.toString());
				if (cfapn!=null) {
					countCfPorts.add(cfaid.toString()+cfapn.toString());
					// A row counts as fully known only when it has the CF adapter, port and CF
					// CHPID in columns 7 to 9.
					if (cflTM.getValueAt(i, 9)!=null) {
						knownCfConfig += 1;
					} 
				}
			}
		}

		st.getSection("S2CFL")
		.setIn("&SYSID.", this.sysid)
		.setIn("&CFNAME.", this.cfname)
		.setIn("&SYSCEC.", this.sysCecid)
		.setIn("&CFCEC.", this.cfCecid)
		.setIn("&SUBCHANNELS.", this.subchannels)
		.setIn("&NCHPIDS.", this.nChpids)
		.write();

		// The detailed wording needs CF-side data on every row. An empty table gives 0 == 0, so it
		// also takes this branch with all counts zero.
		if (knownCfConfig == this.nChpids) {		// knows the CF (best)
			st.getSection("S2CFL_CFCHPIDYES")
			.setIn("&NCHPIDS.", this.nChpids)
			.setIn("&NPORTS.", countSysPorts.size())
			.setIn("&NAID.", countSysAid.size())
			.setIn("&SYSCEC.", this.sysCecid)
			.setIn("&NCFPORTS.", countCfPorts.size())
			.setIn("&NCFAID.", countCfAid.size())
			.setIn("&CFCEC.", this.cfCecid)
			.write();
		} else {					// does NOT know CF (old data, possibly)
			st.getSection("S2CFL_CFCHPIDNO")
			.setIn("&NCHPIDS.", this.nChpids)
			.setIn("&NPORTS.", countSysPorts.size())
			.setIn("&NAID.", countSysAid.size())
			.setIn("&SYSCEC.", this.sysCecid)
			.write();
		}
		st.getSection("S2CFL_Table1").write();

		SMTable smt = new SMTable(st, 75);

		smt.thead().tr().thc("z/OS System(s)",5)
		.thcsr("Linktype",2)
		.thc("Coupling Facility "+this.cfname, 4).etr();
		smt.tr(); 
		// Column 5, the link type, is skipped because the upper header row's "Linktype" cell spans
		// both header rows. The second header row therefore holds nine cells under ten data
		// columns.
		for (int i=0; i<10; i++) {
			if (i==5) { continue; }
			smt.thc(this.cflTM.getColumnName(i));
		}
		smt.etr().ethead();

		int rows = this.cflTM.getRowCount();
		for (int i=0; i<rows; i++) {
			smt.tr();
			Object[] rowdata = this.cflTM.getRowData(i);
			for (int j=0; j<10; j++) {
				// All ten columns are printed, with absent values shown as "n/a".
				smt.tdc(rowdata[j]!=null ? rowdata[j].toString() : "n/a");
			}
			smt.etr();
		}
		Object[] arguments = {"1", this.sysid, this.cfname};
		smt.tr().thl(MessageFormat.format(labels.getString("CFL005_TableBlue"),arguments),10).etr();
		smt.done();

		describeAdapterUsers(st);
		// True when any CF port is known; text() does not use the result.
		if (countCfPorts.size()>0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Writes one row per link row whose adapter port the link map knows, first for the system CEC
	 * and then for the CF CEC. A port carrying several CHPIDs therefore appears once per CHPID
	 * row.
	 */
	private void describeAdapterUsers(SmartText st) throws SmartTextException {
		if (this.useCFLTable==false) { return; }
		st.getSection("S2CFL_Table2")
		.setIn("&NCHPIDS.", this.nChpids)
		.setIn("&SYSID.", this.sysid)
		.setIn("&CFNAME.", this.cfname)
		.write();

		SMTable smt = new SMTable(st, 50);
		smt.thead().tr().thc("CPCID").thc("Adapter id").thc("Port number").thc("CHPIDS").thc("Partitions").etr().ethead();

		int rows = this.cflTM.getRowCount();

		// describe CEC on Left (sys)
		for (int i=0; i<rows; i++) {

			String haid = cflTM.getValueAt(i, 2).toString();
			String hapn = cflTM.getValueAt(i, 3).toString();
			AdapterPort aInfo = linkMap.getAdapterPortInfo(this.sysCecid, haid, hapn);
			// A row whose adapter or port the link map does not list has nothing to show.
			if (aInfo==null) {
				continue;
			}
			// Merges the system-side and CF-side CHPIDs of the port into one sorted,
			// duplicate-free set.
			TreeSet<String> list = new TreeSet<String>();
			list.addAll(aInfo.getSysChpids());
			list.addAll(aInfo.getCfChpids());
			smt.tr().tdc(this.sysCecid).tdc(haid).tdc(hapn).tdc(list.toString());
			// find the logical partition names
			TreeSet<String> lpnames = new TreeSet<String>();
			list.forEach(chpid -> {
				CouplingLinkChpid x = aInfo.getLinkChpid(chpid);
				// A CHPID with no link entry adds "n/a" to the partition list instead of failing.
				ArrayList<String> y =  x==null ? new ArrayList<String>(Arrays.asList(new String[] {"n/a"})) :  x.getLpnames();
				lpnames.addAll(y);
			});
			smt.tdc(lpnames.toString()).etr();
		}

		// describe CEC on Right (cf)
		for (int i=0; i<rows; i++) {

			// Rows without a CF adapter id or port have nothing to show for the CF CEC.
			if (cflTM.getValueAt(i, 7)==null || cflTM.getValueAt(i, 8)==null) {
				continue;
			}
			String cfaid = cflTM.getValueAt(i, 7).toString();
			String cfapn = cflTM.getValueAt(i, 8).toString();
			AdapterPort aInfo = linkMap.getAdapterPortInfo(this.cfCecid, cfaid, cfapn);
			if (aInfo==null) {
				continue;
			}
			TreeSet<String> list = new TreeSet<String>();
			list.addAll(aInfo.getSysChpids());
			list.addAll(aInfo.getCfChpids());
			smt.tr().tdc(this.cfCecid).tdc(cfaid).tdc(cfapn).tdc(list.toString());
			// find the logical partition names
			TreeSet<String> lpnames = new TreeSet<String>();
			list.forEach(chpid -> {
				CouplingLinkChpid x = aInfo.getLinkChpid(chpid);
				ArrayList<String> y =  x==null ? new ArrayList<String>(Arrays.asList(new String[] {"n/a"})) :  x.getLpnames();
				lpnames.addAll(y);
			});
			smt.tdc(lpnames.toString()).etr();
		}
		Object[] arguments = {"2", this.sysid, this.cfname};
		// The footnote argument "2" pairs with "1" in the first table's footnote.
		smt.tr().thl(MessageFormat.format(labels.getString("CFL005_TableGreen"),arguments),5).etr().done();

	}

	private boolean describeNonCFLLink(SmartText st) throws SmartTextException {

		if (isIFB)	 {
			// Up to 8 CHPIDs fit on one IFB fanout, so the single-fanout wording is used; more
			// than 8 take the multi-fanout wording.
			st.getSection((this.totalChpids <=8 ? "S2IFBONE" : "S2IFBMULTI"));
			st.setIn("&CHPIDS.", this.totalChpids);
			st.setIn("&LINKTYPE.", this.linktype);
			// For example, 10 IFB CHPIDs give 2 adapters and 4 ports.
			st.setIn("&NPORTS." , this.adapters*2);		// always at least two ports on an adapter
			st.setIn("&FCS." , this.adapters);
			st.setIn("&HCA.", this.linktype.startsWith("IFB3") ? "HCA3-O" : "HCA2-O" );
			st.write();

			// This section is left open. The placeholders set below fill it, or S2NOTIFB in the
			// non-IFB case, and it is written at the common st.write().
			st.getSection("S2IFB_BLAHBLAH");
			st.setIn("&HCA.", this.linktype.startsWith("IFB3") ? "HCA3-O" : "HCA2-O" );
		} else {
			st.getSection("S2NOTIFB");
			st.setIn("&CHPIDS.", this.links);
			st.setIn("&LINKTYPE.", this.linktype);
		}

		st.setIn("&CECID1.", this.cfCecid);
		st.setIn("&MACH1.", ((CEC)this.cf.getParent()).getIntervalCPUMOD(cc,this.interval,this.before));

		st.setIn("&CECID2.", this.sysCecid);
		st.setIn("&MACH2.", ((CEC)this.sys.getParent()).getIntervalCPUMOD(cc,this.interval,this.before));
		// Counts the blue systems collected by drawCec, including this system.
		st.setIn("&NSYS.", this.nsysL.size());
		st.setIn("&NCF.", 1);

		st.write();

		if ("IFB3-12x".equals(this.linktype)) {
			st.getSection("S2IFB3");
			st.setIn("&LINKTYPE.", this.linktype);
			st.setIn("&IFB.", "IFB-12x");
			st.write();
		}

		st.getSection("S2Bullet1");
		st.setIn("&CHPIDS.", this.links);
		st.setIn("&CFNAME.", cf.getText("CFNAME"));
		st.setIn("&SYSID.", this.sysid );

		st.write();

		// With one sharer, its full key is shown. With several, each key is cut to the part after
		// its last colon and comma-joined, so "PA:S1" and "PA:S2" give "S1, S2" in set order. An
		// empty set writes nothing.
		if (this.nsysL.size()==1) {					// is this a System LOCALLY shared?
			st.getSection("S2B1SHR");
			st.setIn("&CHPIDS.", this.links);
			st.setIn("&SUBCHAN.", this.subchannels);
			st.setIn("&CFNAME.", cf.getText("CFNAME"));
			st.setIn("&PLEX.", this.hptsid);
			st.setIn("&SYSID.", this.sysid);
			String nextSys = this.nsysL.toArray()[0].toString(); // there is only one item
			st.setIn("&SHR1.", nextSys);
			st.write();
		} else if (this.nsysL.size()>1) {
			st.getSection("S2B1SHRMULTI");
			st.setIn("&CHPIDS.", this.links);
			st.setIn("&SUBCHAN.", this.subchannels);
			st.setIn("&CFNAME.", cf.getText("CFNAME"));
			st.setIn("&PLEX.", this.hptsid);
			st.setIn("&SYSID.", this.sysid);
			StringBuffer others = new StringBuffer();
			for (Object nextSys: this.nsysL.toArray()) {
				String[] parts = nextSys.toString().split(":");
				if (others.length()==0) {
					others.append(parts[(parts.length-1)]);
				} else {
					others.append(", "+parts[(parts.length-1)]);
				}
			}
			st.setIn("&MULTI.", others.toString());
			st.write();
		}

		// Returned to the caller: true when at least one physically shared path was listed.
		boolean S3headerWritten = false;

		// Are there any shared coupling LINKs at all?
		if (this.isIFB & this.useCFLTable==false) {
			int rows = this.shrTblTM.getRowCount();
			for (int i=0; i<rows; i++) {
				// Lists only rows that share the adapter physically and not locally. The S3IFB
				// header is written once, before the first such row.
				if ((Boolean)shrTblTM.getValueAt(i,1)==true) {
					if ((Boolean)shrTblTM.getValueAt(i,0)==false) {
						if (!S3headerWritten) {
							st.getSection("S3IFB");
							st.setIn("&CFNAME.", this.cfname);
							st.setIn("&SYSID.", this.sysid);
							st.setIn("&FCS.", this.adapters);
							st.setIn("&HCA.", this.linktype.startsWith("IFB3") ? "HCA3-O" : "HCA2-O" );
							st.write();
							S3headerWritten = true;
						} 
						st.getSection("S3PATH");
						st.setIn("&CHPIDS.", this.links);
						st.setIn("&CFNAME.", shrTblTM.getValueAt(i,5).toString());
						st.setIn("&PLEX.",shrTblTM.getValueAt(i,6).toString());
						st.setIn("&SYSID." , shrTblTM.getValueAt(i,3).toString());
						st.write();
					}
				}
			}
			// Either explains that no path is shared or closes the list opened by the header.
			if (!S3headerWritten) {
				st.getSection("S3NOSHR").write();
			} else {
				st.add("</ul>").write();
			}
		}

		// This section is written only if some row is neither shared locally nor physically.
		// Otherwise abort drops it.
		st.getSection("S3OTHER");
		st.setIn("&LINKTYPE.", this.linktype);

		// do we have anything left to report? scan the table, checking off all of the non-shared ones
		int totalOther = 0;
		if (this.useCFLTable==false) {
			int rows = this.shrTblTM.getRowCount();
			for (int i=0; i<rows; i++) {
				if ((Boolean)shrTblTM.getValueAt(i,1)==false) {
					if ((Boolean)shrTblTM.getValueAt(i,0)==false) {
						String[] part = shrTblTM.getValueAt(i, 7).toString().split(":");
						// Uses the same column-7 key layout as getSysColor: CF name, system id
						// and, in parentheses, the plex.
						st.add("<li>"+part[1]+" <--> "+part[2]+" ("+part[0]+")</li>");
						totalOther++;
					}
				}
			}
		}
		if (totalOther>0) {
			st.add("</ul></ul>").write();
		} else {
			st.abort();
		}
		return S3headerWritten;
	}

	/**
	 * Builds the middle column as a nested table. With a CFL table, each row becomes one blue
	 * CHPID box showing the CHPID, the adapter/port and any PCHIDs at both ends.
	 */
	private void drawLink(SmartText st) throws SmartTextException {
		// in the Left side is the system data
		st.add("<td><table rules=\"row\" cellspacing=\"20\" border=\"1\">").write();

		if (this.useCFLTable) {
			int rows = this.cflTM.getRowCount();
			for (int i=0; i<rows; i++) {
				Object chpidLeft = null;
				Object chpidRight = null;
				String aidPortLeft = null;
				String aidPortRight = null;
				HashSet<String> pchidLeft = new HashSet<String>(4);
				HashSet<String> pchidRight = new HashSet<String>(4);
				String pchidText = null;

				st.getSection("S1Chpid")
				.setIn("&LINKTYPE." , this.cflTM.getValueAt(i, 5).toString())
				.setIn("&COLOR.", getHtmlColor(BLUE));
				if (sysOnLeft) {

					// The system end comes from columns 2 to 4 and the CF end from columns 7 to 9.
					// The CF CHPID may be null, and is then shown empty.
					chpidLeft = this.cflTM.getValueAt(i, 4);		// HCHPI
					aidPortLeft = this.cflTM.getValueAt(i, 2).toString()+"/"+this.cflTM.getValueAt(i, 3).toString();
					chpidRight = this.cflTM.getValueAt(i, 9);		// CFCI

					// correlate chpid to pchid
					for (CFL nextCFL : this.cx.getCFLs()) {
						if ((nextCFL.getText("HCPI").equals(chpidLeft)) && (nextCFL.isBitSet(8))) {
							pchidLeft.add( nextCFL.getText("HPCP"));
						}
						if ((nextCFL.hasField("CFCPI")) && (nextCFL.getText("CFCPI").equals(chpidRight)) && (nextCFL.hasField("CFPCP"))) {
							pchidRight.add( nextCFL.getText("CFPCP"));
						}
					}
					// No PCHID gives nothing. One gives "Pchid X". Several give the set's printed
					// form, such as "Pchid[11C, 12C]".
					pchidText = pchidLeft.size()==0 ? "" 
							: (pchidLeft.size()==1 ? ("<br>Pchid "+pchidLeft.iterator().next()) : ("<br>Pchid"+pchidLeft.toString())); 
					st.setIn("&CHPID1." , "Chpid "+chpidLeft.toString())
					.setIn("&PORT1.", aidPortLeft)
					.setIn("&PCHID1.", pchidText);

					st.setIn("&CHPID2.", chpidRight==null ? "" : "Chpid " + chpidRight);
					Object aid2 =  cflTM.getValueAt(i, 7);
					Object port2 =  cflTM.getValueAt(i, 8);
					pchidText = pchidRight.size()==0 ? ""
							: (pchidRight.size()==1 ? ("<br>Pchid "+pchidRight.iterator().next()) : ("<br>Pchid"+pchidRight.toString())); 
					if (aid2!=null && port2!=null) {
						st.setIn("&PORT2.", aid2.toString()+"/"+port2.toString())
						.setIn("&PCHID2.", pchidText);
					} else {
						st.setIn("&PORT2.", "")
						.setIn("&PCHID2.", pchidText);
					}

				} else {
					// Mirror image of the branch above, for when the system CEC is drawn on the
					// right.
					chpidRight = this.cflTM.getValueAt(i, 4);		// HCHPI
					aidPortRight = this.cflTM.getValueAt(i, 2).toString()+"/"+this.cflTM.getValueAt(i, 3).toString();
					chpidLeft = this.cflTM.getValueAt(i, 9);		// CFCI
					// correlate chpid to pchid
					for (CFL nextCFL : this.cx.getCFLs()) {
						if ((nextCFL.getText("HCPI").equals(chpidLeft)) && (nextCFL.isBitSet(8))) {
							pchidRight.add( nextCFL.getText("HPCP"));
						}
						if ((nextCFL.hasField("CFCPI")) && (nextCFL.getText("CFCPI").equals(chpidLeft)) && (nextCFL.hasField("CFPCP"))) {
							pchidLeft.add( nextCFL.getText("CFPCP"));
						}
					}
					pchidText = pchidRight.size()==0 ? ""
							: (pchidRight.size()==1 ? ("<br>Pchid "+pchidRight.iterator().next()) : ("<br>Pchid"+pchidRight.toString())); 
					st.setIn("&CHPID2.", "Chpid " + chpidRight.toString())
					.setIn("&PORT2.", aidPortRight)
					.setIn("&PCHID2.", pchidRight.size()>0 ? ("<br>Pchid"+pchidRight.toString()) : "");

					st.setIn("&CHPID1.", chpidLeft==null ? "" : "Chpid " + chpidLeft);
					Object aid1 = cflTM.getValueAt(i, 7);
					Object port1 = cflTM.getValueAt(i, 8);
					pchidText = pchidLeft.size()==0 ? ""
							: (pchidLeft.size()==1 ? ("<br>Pchid "+pchidLeft.iterator().next()) : ("<br>Pchid"+pchidLeft.toString())); 
					if (aid1!=null && port1!=null) {
						st.setIn("&PORT1.", aid1.toString()+"/"+port1.toString())
						.setIn("&PCHID1.", pchidText);
					} else {
						st.setIn("&PORT1.", "")
						.setIn("&PCHID1.", pchidText);
					}
				}
				st.write();
			}
		} else {
			this.drawLinkNoCFL(st);
		}
		st.add("</table></td>").write();
	}


	/**
	 * Without a CFL table there are no per-CHPID details, so a single box shows the link type and
	 * the link count.
	 */
	private void drawLinkNoCFL(SmartText st) throws SmartTextException {
		st.getSection("S1Link");
		st.setIn("&LINKTYPE.",this.linktype);
		st.setIn("&COLOR.", getHtmlColor(BLUE));
		st.setIn("&PORTS." , "");
		st.setIn("&CHPIDS.", this.links);
		st.write();
	}

	/**
	 * Colour precedence is blue, then green, then anything else. A null old colour takes the new
	 * one. For example, (GREEN, BLUE) gives BLUE, (BLUE, GREEN) keeps BLUE, and (GREEN, "") keeps
	 * GREEN.
	 */
	private String changeColor(String oldColor, String newColor) {

		if (oldColor==null) { return newColor; }

		if (oldColor.equals(newColor)) {
			return newColor;
		}

		// At this point we know that the two are different

		if ( newColor.contains(BLUE) ) {  
			return newColor;  // anything becomes BLUE
		}

		if ( oldColor.contains(BLUE) ) {
			return oldColor;	// a member that is local forces blue
		}

		if ( newColor.contains(GREEN) ) {	// anything becomes green
			return newColor;
		}

		if ( oldColor.contains(GREEN) ) {	// green can only become blue
			return oldColor;
		}
		return newColor;
	}

	/**
	 * Writes the CEC header, then one entry per z/OS system and per CF, each painted from
	 * colorMap. Only the systems feed nsysL and physicalSharing.
	 */
	private boolean drawCec(SmartText st, Base cec) throws SmartTextException {
		String color;

		String cecid = cec.getText("CECID");

		st.getSection("S1CEC");
		st.setIn("&CECID.",cec.getText("CECID"));
		st.setIn("&MACH.", ((CEC)cec).getIntervalCPUMOD(this.cc,this.interval,this.before));
		st.write();

		// do the systems
		for (String plexMember : this.getSysOnCEC(cec)) {

			st.getSection("S1SYS");
			st.setIn("&IMAGEDIR.", this.imageDir);
			color = this.colorMap.get(plexMember);
			// blue members share locally, green ones share physically
			if (color != null) {
				if (color.contains(BLUE)) {
					this.nsysL.add(plexMember);
				} else if (color.contains(GREEN)) {
					this.physicalSharing = true;
				}
			}
			st.setIn("&COLOR.",getHtmlColor(color));
			// Displays the name after the plex prefix, or the bare name when there is no prefix.
			String sysid = plexMember.contains(":")? plexMember.split(":")[1] : plexMember; 
			st.setIn("&SYSID.", sysid);
			st.write();
		}

		// do the CFs
		for (String plexMember : this.getCfOnCEC(cec)) {
			st.getSection("S1CF");
			st.setIn("&IMAGEDIR.",this.imageDir);
			color = this.colorMap.get(plexMember);
			st.setIn("&COLOR.",getHtmlColor(color));
			String cfname = plexMember.contains(":")? plexMember.split(":")[1] : plexMember; 
			st.setIn("&CFNAME.",cfname);
			st.write();
		}
		st.getSection("S1EOCEC").write();

		// Tells the caller whether this CEC is the system's CEC.
		return cecid.equals(this.sysCecid);
	}

	public ChartAttributes getChartAttributes() {
		return this.ca;
	}

	/**
	 * Checks link types without building the graph. The type cell may be a bracketed list, for
	 * example "[IC, CS5]", which becomes IC and CS5.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst) aObj;
		Object[] parm = (Object[]) cc.getGraphParm();
		String[][] configInfo = (String[][]) parm[3];
		int column = configInfo[0].length-1;
		// Brackets are replaced by spaces and trimmed before splitting on commas with any
		// surrounding blanks.
		List<String> types = Arrays.asList(configInfo[2][column].replace('[',' ').replace(']',' ').trim().split("\\s*,\\s*"));
		// valid as soon as one link type is not IC
		for (String type : types) {
			// Any single non-IC type makes the graph valid. Only a list made entirely of IC sets
			// the tooltip and fails.
			if (!"IC".equals(type)) {
				return true;
			}
		}
		toolTip = "Invalid for IC coupling links.";
		return false;
	}
}
