/*
 * Builds a bar chart and two text tables of coupling facility request rates for one sysplex at the
 * selected study interval. The constructor collects the sysplex's CFs and systems from the EDF
 * graph parameter. chart() sorts those names and sums each connector's sync and async requests
 * into per-CF, per-system, per-structure-type arrays. It also reads engine type, LPAR weight and
 * logical utilization from the machine cache. text() then renders a configuration table and a
 * request table from these fields, so chart() must run first. isValid rejects a sysplex with a
 * single CF.
 */
package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.MCCache;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConstants;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import javax.swing.JComponent;

public class CF1034 extends GraphTextWObs {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Examplesoft\nPackage: com.ibm.cpstools.utils\n(C) Copyright Examplesoft 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	private String hptsid; 
	/**
	 * Index of the study interval, taken from HEAD in chart(); every vector read in this class
	 * uses it through i(intv).
	 */
	private int intv;
	private int nCF;
	private int nSys;
	private ChartAttributes ca;
	private List<String> sysList; 
	private Locale locale;
	private HEAD head;

	private HashMap  <String, CF> cfMap;
	private ArrayList<String> cfnames;
	
	/**
	 * These per-CF arrays are indexed like cfnames after chart() sorts it, and each value comes
	 * from either the ICF or the GCP series, depending on isICF.
	 */
	private double[] cfUtil;
	private double[] lcps;
	private double[] lpWgt;
	private boolean[] isICF;
	/**
	 * Both flags are set in chart(). They choose the %Sync* header, the XCF explanation section
	 * and whether the %Duplex column is written.
	 */
	private boolean hasXCF;
	private boolean hasDuplex;
	private MCCache mcc;
	/**
	 * Holds the Study Interval label, to which chart() appends the chosen interval's date and
	 * time; both tables use it as a header.
	 */
	private StringBuffer colHdr;
	private StringBuffer tCaption;
	private CConst cc;
	private TreeMap<String, ArrayList<String>> cecMap; 
	private HashMap<String, String> lpNames;       
	/**
	 * Indexed [CF][system][structure type], following the sorted cfnames, the sorted sysList and
	 * the order of STRTYPES.
	 */
	private double[][][] opsPerCfSysType;
	private double[][][] xcfPerCfSysType;
	private double[][][] sreqPerCfSysType;
	private double[][][] duplexPerCfSysType;

	private List<String> strTypeList;
	private SysplexConfig xConfig; 
	public static String toolTip;

	//============================================================
	
//	这个类计算了CF内结构每种类型的操作
//	下面计算的Total 指每个CF - sysid去了不同的结构
//	这个也是 Table 2 里sysplexTotal 那一块的来源


	/**
	 * Creates this item and assigns its data from state and graph parameter.
	 * @param aModel  the model.
	 * @param aObj  the CConst holding the graph parameters.
	 * @param aGraphName  the graph name.
	 */
	public CF1034(Model aModel, Object aObj, String aGraphName) {
		super(aModel, aObj, aGraphName);
		
		cc = (CConst) aObj;
		// Slot 0 of the graph parameters holds the CF that opened the panel, and slot 2 holds the
		// EDF. Only this CF's sysplex id is kept, and every CF of that sysplex is loaded below.
		CF thisCf = (CF)((Object[])(cc.getGraphParm()))[0];		
		this.hptsid = thisCf.getText("HPTSID");	
		
		colHdr = new StringBuffer("Study Interval<br>");
		tCaption = new StringBuffer("Table {0}. {1} {2}");
		
		EDF edf = (EDF)((Object[])(cc.getGraphParm()))[2];		
		List<CF> cfList = edf.getCFsForSysplex(hptsid);		
		cfMap = new HashMap<String, CF>(cfList.size());
        xConfig = cc.getPlexCache();
        
        // machine cache for utilization and LPAR weights
        mcc = cc.getMCC(thisCf.inB4AMode());
        
		for(CF cf : cfList)	{
			String cfname = cf.getText("CFNAME"); 
			// Keyed by CF name, so a later CF with the same name replaces the earlier one and is
			// counted once in nCF.
			cfMap.put(cfname, cf);				
		}
		
		List<SYS> syses = edf.getSYSsForSysplex(hptsid);
		nSys = syses.size();
		sysList = new ArrayList<String>(nSys);
		//============================================================
		//=== systems per CPC and LPAR name per system
		cecMap = new TreeMap<String, ArrayList<String>>();
		lpNames = new HashMap<String, String>(nSys);
		for (SYS sys : syses) {
			sysList.add(sys.getText("SYSID"));
			// Systems are grouped under the CECID of their parent, so cecMap lists the system ids
			// of each CPC in sorted CPC-id order.
			String cecid = sys.getParent().getText("CECID");
			String sysid = sys.getText("SYSID");
			ArrayList<String> cpcSyses = (cecMap.containsKey(cecid))
							? cecMap.get(cecid) : new ArrayList<String>(3);
			cpcSyses.add(sysid);
			cecMap.put(cecid, cpcSyses);
			lpNames.put(sysid, sys.getLPARName());							
		}
		//=====================================================
		cfnames = new ArrayList<String>(cfMap.keySet());
		nCF = cfnames.size();		
		cfUtil = new double[nCF];
		lcps   = new double[nCF];
		isICF  = new boolean[nCF];
		lpWgt  = new double[nCF];
		locale = cc.getLocale();
	}

	// ===========================================================================
	//   chart() Entry Point
	// ===========================================================================
	public JComponent chart() {
		Model m = model; 
		// Without valid PA data no chart is built and null is returned.
		if (!m.isPAValid()) return null;
		head = HEAD.createHEAD(m);
		intv = head.getInterval();
        colHdr.append(head.getDatesForGraph(2)[intv]).append(" ").append(head.getTimesForGraph()[intv]);

        // The sort must come before the tally, because xCF and xSys index the arrays by position
        // in these lists, and both text tables walk the same lists.
        Collections.sort(sysList);
        Collections.sort(cfnames);
        this.strTypeList = Arrays.asList(SysplexConstants.STRTYPES);    
        this.opsPerCfSysType = new double[nCF][nSys][SysplexConstants.STRTYPES.length];
        this.xcfPerCfSysType = new double[nCF][nSys][SysplexConstants.STRTYPES.length];
        this.sreqPerCfSysType = new double[nCF][nSys][SysplexConstants.STRTYPES.length];
        this.duplexPerCfSysType = new double[nCF][nSys][SysplexConstants.STRTYPES.length];
		 
		// xCF := 0...(nCF-1), xSys := 0,...(nSys-1)
		// sreq  synchronous requests per CF,Sys
		// areq asynchronous requests per CF,Sys
	        for (int xCF = 0; xCF < cfnames.size(); xCF++)  {
        		List<CFS> cfsList = cfMap.get(cfnames.get(xCF)).getCFS();
        		for (CFS cfs: cfsList) {
        			// Structures whose names start with IXC are treated as XCF. Only their async
        			// requests go into xcfPerCfSysType, which is later removed from the %Sync
        			// denominator.
        			boolean isXCF = cfs.getText("STRNAME").startsWith("IXC");
        			boolean isDuplex = xConfig.isDuplex(cfs);
        			int xStrType = strTypeList.indexOf(cfs.getText("STRTYPE"));
        			// CFE list holds the connectors of the structure
        			List<CFE> cfeList = cfs.getCFE();
        			for (CFE cfe: cfeList) {
        				// The connector's SYS becomes a row index in the sorted system list, and
        				// the structure type became a column index into STRTYPES just above.
        				int xSys = this.sysList.indexOf(cfe.getText("SYS"));
        				//============================================================================
//      					这步骤 是把每个连接器(cfe)的每个结构进行加总出总数存入到ops,areq, sreq, duplex等
        				double sreq = cfe.getVector("SREQV").i(intv);
        				double areq = cfe.getVector("AREQV").i(intv);
        				hasXCF |= isXCF && areq > 0.0;
        				hasDuplex |= isDuplex && (sreq + areq > 0.0); 
        				//===========================================
            	        this.opsPerCfSysType[xCF][xSys][xStrType] += sreq+areq;
            	        this.sreqPerCfSysType[xCF][xSys][xStrType] += sreq;
            	        if (isXCF) this.xcfPerCfSysType[xCF][xSys][xStrType] += areq;
            	        if (isDuplex) this.duplexPerCfSysType[xCF][xSys][xStrType] += (sreq+areq);
        	    	}
        		}
        }
	        
		for (int i=0; i < cfnames.size(); i++) {
			String cfname = cfnames.get(i);
			CF cf = cfMap.get(cfname);
			String lpname = cf.getLPARName();			
			CECG cecg = (CECG) cf.getParent(); 

			Utilization ut = mcc.getMc(cecg).getUtilization();
			MIPSAndPUs mp = mcc.getMc(cecg).getMp();
			// get the LCPS from the LPAR that has the highest LCP : ICF
			this.isICF[i] = (ut.getICFs(lpname).i(intv) > ut.getCPs(lpname).i(intv)); 
			this.lcps[i] = (isICF[i]) 
						? ut.getICFs(lpname).i(intv)
						: ut.getCPs(lpname).i(intv)
						;
			// make an assumption that if ICFs are used then LPAR is normally set up as ICFs only.
			this.lpWgt[i] = (isICF[i]) 
						? mp.getIcfNormalizedWeight(lpname).i(intv)
						: mp.getGcpNormalizedWeight(lpname).i(intv)
						;
			this.cfUtil[i] = (isICF[i]) 
						? ut.getICFLUtil(lpname).i(intv)
						: ut.getCPLUtil(lpname).i(intv)
						;
		}
		
		ca = new ChartAttributes(locale, "com.ibm.cpstools.zCP3000.CFPanel.CF1034.GRF");
		// One row for each CF and system pair, plus one blank separator between CFs: 2 CFs and 3
		// systems give 6 + 1 = 7 rows.
		int nRows = nCF * nSys + (nCF-1);//每个CF-sysid一行，CF之间有空行
		ca.legendLabels = SysplexConstants.STRTYPES;
		ca.xLabels = new String[nRows];
		ca.dataView1  = new float[nRows][ca.legendLabels.length];
		setChartDetails(ca, head.getText("ENT"), getChartID());
		ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], new Object[] {hptsid });

		// Rows fill from the bottom up. With 7 rows, the first CF takes rows 6, 5 and 4, row 3 is
		// blank, and the second CF takes rows 2, 1 and 0.
		int row = nRows - 1; 
		boolean addSeparator = false;
	    for (int xCF = 0; xCF < nCF; xCF++) {
	    	if (addSeparator) { // add an empty row for separator between CFs
		    	ca.xLabels[row] = "";
		    	addSeparator = false;
		    	row--;
	    	}
	    	for (int xSys=0; xSys < nSys; xSys++) {
	    		ca.xLabels[row] = cfnames.get(xCF) + " " + sysList.get(xSys);
        		//  for each structure type, plots the total ops for this CF, Sys
	        	for (int xStrType=0; xStrType < strTypeList.size(); xStrType++)
	        	{
	        		ca.dataView1[row][xStrType] = (float)this.opsPerCfSysType[xCF][xSys][xStrType];
	        	}
	        	row--;
	        }
	    	addSeparator = true;
	    }

		return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
	}

	public ChartAttributes getChartAttributes( ) {
		return ca;
	}
	
	/**
	 * Returns an instance of SmartText with the textual portion of the Text Panel.
	 * @return CF1034 as an instance of SmartText.
	 **/
	public SmartText text() {
		// Relies on chart() having run, since ca, intv and all the summed arrays are set there.
		SmartText st = null;
		int tableNum = 1;
		try {
			st = new SmartText(locale, "com.ibm.cpstools.zCP3000.CFPanel.CF1034.SMT");
			st.getSection("S1")
				.setIn("&CHARTTITLE.", ca.chartTitle[0])
				.setIn("&NCF.", CInteger.toString(nCF))
				.setIn("&NSYS.", nSys)
				.setIn("&HPTSID.", hptsid)
				.write();
			// Each writer returns the next table number, so the configuration table is Table 1 and
			// the structure type table is Table 2.
			tableNum = writeCFConfigTable(st, tableNum);
			tableNum = writeStructureTypeTable(st, tableNum);
		} catch (SmartTextException ste) {
			// SmartText failures are rethrown as the unchecked CP2KLogicException.
			throw new CP2KLogicException("CF1034.text " + ste);
		}
		return st;
	}	

	/**
	 * @param st
	 * @param tNum 
	 * @throws SmartTextException
	 */
	private int writeStructureTypeTable(SmartText st, int tNum) throws SmartTextException {
		
		st.getSection("S_Table2Intro")
			.setIn("&TNUM.", tNum)
			.setIn("&HPTSID.", hptsid)
			.write();
		SMTable smt = new SMTable(st, 70);
		// Columns are CF, SYSID, one per structure type, Total, %Sync and, when hasDuplex is set,
		// %Duplex; this is why the interval header span grows by one with duplex.
		smt.tr()
			.thcsr("CF", 3)
			.thcsr("SYSID", 3)
			.thc(colHdr.toString(), (hasDuplex) ? 6 : 5)
			.etr();
		smt.tr()
			.thc("CF ops / second", 4)
			.thcsr((hasXCF) ? "%Sync*" : "%Sync", 2);
		if (hasDuplex) smt.thcsr("%Duplex", 2);
			smt.etr();
		smt.tr();
		for (String strType : SysplexConstants.STRTYPES) {
			smt.thc(strType);
		}
		smt.thc("Total").etr();

		// write table of ops for each CF + SYSID
		double[] sysplexTotalOps = new double[strTypeList.size()+1];
		double sysplexSreq  = 0.0;
		double sysplexXcf   = 0.0;
		double sysplexDuplex = 0.0;

		// The extra last slot of sysplexTotalOps holds the grand total across types: with n types
		// it is index n.
		int xTotal = sysplexTotalOps.length - 1;	    
        for (int xCF = 0; xCF < nCF; xCF++) {
			// The CF cell spans nSys rows; only the first system shares its row tag, and each
			// later system opens its own.
			smt.tr().tdcsr(cfnames.get(xCF), nSys);
			boolean startNewRow = false;
	        for (int xSys=0; xSys < nSys; xSys++) 	{
	        	if (startNewRow) {
	        		smt.tr();
	        	}
	        	smt.tdc(sysList.get(xSys));
	        	double sysOps = 0.0;
	        	double sysSreqOps = 0.0;
	        	double sysXcfOps = 0.0;
	        	double sysDuplexOps = 0.0;
	        	for (int xStrType=0; xStrType < strTypeList.size(); xStrType++)
	        	{
	        		smt.tdr(CDouble.toString(this.opsPerCfSysType[xCF][xSys][xStrType],0));
	        		// these fields are really to capture the totals
	        		sysOps += this.opsPerCfSysType[xCF][xSys][xStrType]; 
	        		sysSreqOps  += this.sreqPerCfSysType[xCF][xSys][xStrType]; 
	        		sysXcfOps  += this.xcfPerCfSysType[xCF][xSys][xStrType];
        			sysDuplexOps  += this.duplexPerCfSysType[xCF][xSys][xStrType];
	        		// these fields are really to capture the sysplex totals
	        		sysplexTotalOps[xStrType]    += this.opsPerCfSysType[xCF][xSys][xStrType];
	        		sysplexTotalOps[xTotal]      += this.opsPerCfSysType[xCF][xSys][xStrType];	        		
	        		sysplexSreq   += this.sreqPerCfSysType[xCF][xSys][xStrType];
	        		sysplexXcf   += this.xcfPerCfSysType[xCF][xSys][xStrType];
        			sysplexDuplex += this.duplexPerCfSysType[xCF][xSys][xStrType];
	        	}
        		// %Sync is sync requests over all requests minus XCF async ones: 1000 ops with 200
        		// XCF async and 600 sync give 600 / 800 = 75%. A zero denominator shows 0.
        		double pctSync = (sysOps - sysXcfOps == 0.0) ? 0.0 : 
        			sysSreqOps/(sysOps - sysXcfOps);
        		// %Duplex is the share of this CF and system's requests that hit duplexed
        		// structures, and it is 0 when there are no requests.
        		double pctDuplex =  (sysOps == 0.0) ? 0.0 : sysDuplexOps / sysOps;
	        	smt.tdr(CDouble.toString(sysOps,0))
	        	   .tdr(CPercent.toString(pctSync,0));
        		if (hasDuplex) smt.tdr(CPercent.toString(pctDuplex, 0));
	        	smt.etr();
	        	startNewRow = true;
	        }
		}
        // The sysplex row applies the same two formulas to the totals summed over every CF and
        // system.
        double pctSync   =  (sysplexSreq) / (sysplexTotalOps[xTotal] - sysplexXcf);
		double pctDuplex = sysplexDuplex / sysplexTotalOps[xTotal]; 
		smt.tr().thl("Sysplex Total", 2);
        for (int xStrType=0; xStrType < strTypeList.size(); xStrType++)
        {
        	smt.thr(CDouble.toString(sysplexTotalOps[xStrType],0));
        }
        smt.thr(CDouble.toString(sysplexTotalOps[xTotal],0))
		   .thr(CPercent.toString(pctSync,0));
        if (hasDuplex) smt.thr(CPercent.toString(pctDuplex, 0));
         smt.etr();
        
		// The caption spans the full table: 8 columns with %Duplex and 7 without.
		smt.tr().thl(MessageFormat.format(tCaption.toString(), new Object[] {tNum, hptsid, "Sysplex Request Information."}), (hasDuplex) ? 8 : 7).etr();
        smt.done();

		// write the %Sync explanation section
        st.getSection((hasXCF) ? "S_PctSyncXCF" : "S_PctSync")
        	.write();
        // increment table sequence number
        tNum++;
        // Returns the next free table number for any following table.
        return tNum;
	}

	/**
	 * @param st
	 * @param tNum 
	 * @throws SmartTextException
	 */
	private int writeCFConfigTable(SmartText st, int tNum) throws SmartTextException {
	    // write the intro section of table 1
		st.getSection("S_Table1Intro")
			.setIn("&TNUM.", tNum)
			.write();
	    	SMTable smt = new SMTable(st, 70);
	    	smt.tr()
	    		.thcsr("CF", 2)
	    		.thcsr("CPC", 2)
	    		.thcsr("Partition", 2)
	    		.thc(colHdr.toString(), 4)
	    		.etr();
	    	smt.tr()
	    		.thc("Engine<br>Type")
	    		.thc("LPAR Weight")
	    		.thc("Dispatch Mode") 
	    		.thc("Logical Util%")
	    		.etr();

	    	// Row i matches lcps[i], lpWgt[i], isICF[i] and cfUtil[i], because all of them follow
	    	// the order chart() sorted cfnames into.
	    	for (int i=0; i < cfnames.size(); i++) // cfnames sorted in chart()
	    	{
	    		String cfname = cfnames.get(i);
	    		CF cf = cfMap.get(cfname);
	    		// The interval's DYNDISP value is rounded to an int code, which CFUtilities turns
	    		// into a dispatch mode label.
	    		int dcfd = (int)Math.round(cf.getVector("DYNDISP").i(intv));
	    		StringBuffer lcpCell = new StringBuffer("(");
	    		// The engine cell shows the logical processor count in parentheses, followed by
	    		// ICF or GCP.
	    		lcpCell.append(CDouble.toString(this.lcps[i], 0,1)).append(") ").
	    			append((isICF[i]) ? "ICF" : "GCP"); 
	    		// A negative normalized weight is shown as Dedicated, and any other weight as a
	    		// percentage.
	    		String lpWeight = (lpWgt[i] < 0) ? "Dedicated" : CPercent.toString(this.lpWgt[i], 1);
	    		smt.tr().
	    			tdc(cfname).
	    			tdc(cf.getParent().getText("CECID")).
	    			tdc(cf.getLPARName()).
	    			tdc(lcpCell.toString()).
	    			tdc(lpWeight).
			        tdc(CFUtilities.getDispatchMode(dcfd)).		
	    		    tdr(CPercent.toString(this.cfUtil[i], 1)).
	    			etr();
	    	}
	    	smt.tr().thl(
	    					MessageFormat.format(tCaption.toString(), new Object[] {tNum, hptsid, "Coupling Facility Configuration."}),
	    				7
	    					)
	             .etr();
	        smt.done();
	        // increment table sequence number
	        tNum ++; 
		return tNum;
	}

	/*
	 * For valid graph check, 
	 * 
	 * -   invalid when the sysplex has only one CF; toolTip then gives the reason
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst)aObj;
		CF cf = (CF)((Object[])cc.getGraphParm())[0];
		String hptsid = cf.getText("HPTSID");
		EDF edf = (EDF)((Object[])cc.getGraphParm())[2];
		// toolTip is set only on the invalid path, so a true result leaves the previous message in
		// place.
		if (edf.getCFNamesForSysplex(hptsid).size() == 1) {
			toolTip = "There is only one CF for sysplex " + hptsid;
			return false;
		}
		return true;
	}

}
