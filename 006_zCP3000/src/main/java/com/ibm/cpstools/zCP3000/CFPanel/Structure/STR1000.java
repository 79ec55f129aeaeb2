/*
 * Builds a text report for one coupling facility structure. The constructor takes the CF, the
 * structure and five ready-made JTables from the CConst graph parameter. chart() checks the model,
 * swaps in a replacement CF if the old one has left the model, records the current interval and
 * returns a blank chart. text() then writes a header table, a link table and four request/service
 * tables into a SmartText. chart() must run before text(), because intv is only set there; until
 * then text() uses interval 0.
 */
package com.ibm.cpstools.zCP3000.CFPanel.Structure;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.CFPanel.CFUtilities;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.klg.jclass.chart.JCChart;

import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class STR1000 extends GraphTextWObs  {

	private CConst cc;
	private CEC cec;
	private CF cf;
	private CFS cfs;
	private CFUtilities utilities;
	private ChartAttributes ca;
	private int intv;
	
	private String strName;
	private String strType;
	private JTable sreqTable;
	private JTable areqTable;
	private JTable ssrvTable;
	private JTable asrvTable;
	private JTable linkTable;
	private SMTable smt;
	
	final static int LEFT = 0;
    final static int CENTER = 1;
    final static int RIGHT = 2;

    /**
     * Placeholder row count; the constructor replaces it with 25 plus 10 per system, so a CF with
     * 3 systems gives 55.
     */
    int tableSize=100;
    private HEAD head;

	private SysplexConfig xConfig;

	public static String toolTip = null;

	static final String copyright() {
		return com.ibm.cpstools.utils.Licensed.copyright;
	}
	
/**
 * 
 * @param aObs - the observed model
 * @param aObj - a CConst whose graph parm is an Object[] with the CF in position 0, the CFS in 1 and the tables in 3
 * @param graphName - the graph name
 */
public STR1000(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);
		cc = (CConst) aObj;
		// Index 0 holds the CF and index 1 the structure, while index 3 holds the tables array.
		Object[] graphParm = (Object[]) cc.getGraphParm();
		cf = (CF)graphParm[0];
		cfs = (CFS)graphParm[1];
		xConfig = cc.getPlexCache();
		utilities = new CFUtilities(cc, cf);
		strName = cfs.getText("STRNAME");
		strType = cfs.getText("STRTYPE");
		
		// 25 for header/explanation etc, plus 10 for each system
		tableSize = 25 + (10 * (cf.getStringArray("SYSID").length));
		// The tables must come in this order: sync requests, async requests, sync service, async
		// service, links.
		Object[] tables=(Object[])graphParm[3];
		sreqTable=(JTable)tables[0];
		areqTable=(JTable)tables[1];
		ssrvTable=(JTable)tables[2];
		asrvTable=(JTable)tables[3];
		linkTable=(JTable)tables[4];
		cec = (CEC)cf.getParent();
		// Supplies the localized labels and table titles used throughout the report.
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.Structure.StructureDetailPanel");
		head = HEAD.createHEAD(cc.getModel());
		showCSVMI=false;

	}

	public ChartAttributes getChartAttributes() {
		return ca;
	}


	
	public static boolean isValid(Model aObs, Object aModel, String graphName) {
		return true;
	}


	public JCChart chart() {
		Model m = model;	
		// An invalid model gives no chart, and the report is not prepared.
		if(!m.isValid()) {
			return null;
		}
		// If the CF has been replaced in the model, follow it so the report reflects the current
		// CF; a null result stops the chart at the next check.
		if(!cf.inModel()) {
			// find my replacement
			cf = (CF)ud.findMyReplacement(cf);
		}
		if(cf == null) return null; 
		// Taken from the CEC captured in the constructor; text() uses it to index both the date
		// and the time lists.
		intv = cec.getInterval();
		return GraphUtil.blankChart();
		
	}
	
	
	public SmartText text() {

		SmartText st = null;
		// Counts every column of the sync request table, including the first label column, so
		// titles can span the full width.
		int columns = sreqTable.getColumnCount();

		String[] days = head.getDatesForGraph(4);
		String studyInterval = days[intv]+" "+head.getTimesForGraph()[intv];
		
		try {
			st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.Structure.STR1000.SMT");
			st.add("<h2>"+strName+" "+graphName+"</h2>").write();
			st.getSection("S1").setIn("&CFNAME.", cf.getText("CFNAME")).setIn("&STRNAME.", strName)
					.setIn("&INTERVAL.", studyInterval).write();
			writeHeaderValues(st);	
			st.getSection("SLINKS").setIn("&STRNAME.", strName).setIn("&CFNAME.", cf.getText("CFNAME"))
					.setIn("&HPTSID.", cf.getText("HPTSID")).write();
			writeLinkTable(st, columns -1);		// minus one because of the "blank first column"
			st.getSection("SEXPLAIN").write();
			Object[] args = new Object[2];
			args[0] = labels.getString("Sync");
			args[1] = strName;
			
			// The same args array is reused: it is first filled with the Sync label here, then
			// switched to ASync at the async tables.
			writeTable(st, sreqTable, columns, java.text.MessageFormat.format(labels.getString("TableTitle"), args));
			writeTable(st, ssrvTable, columns, java.text.MessageFormat.format(labels.getString("TableTitle"), args));
			st.getSection("SSRV").setIn("&STRNAME.", strName).write();
			
			args[0] = labels.getString("ASync");
			writeTable(st, areqTable, columns, java.text.MessageFormat.format(labels.getString("TableTitle"), args));
			writeTable(st, asrvTable, columns, java.text.MessageFormat.format(labels.getString("TableTitle"), args));
		} catch (SmartTextException ste) {
			// Turns the checked SmartText failure into an unchecked logic exception, so the caller
			// gets no partial report.
			throw new CP2KLogicException("STR1000.SMT "+ ste);
		}
		return st;
	}

	private void writeLinkTable(SmartText st, int columns) {
		// The shared smt field is replaced by each table writer, so only the most recent table
		// stays reachable.
		smt = new SMTable(st, tableSize);
		
		smt.tr().thc(cf.getText("CFNAME") +" "+ labels.getString("LinkType"), columns).etr();
		smt.tr();
		Enumeration<TableColumn> columnHdrs = linkTable.getColumnModel().getColumns();
			
		// throw away first header: it is a blank col for the sysid
		columnHdrs.nextElement();
		while (columnHdrs.hasMoreElements()) {
			TableColumn tc = columnHdrs.nextElement();
			// strip the leading "<html>" and trailing "</html>"
			String x =  tc.getHeaderValue().toString().substring(6);
			x = x.substring(0,x.length()-7);
			smt.thc(x);
		}
		smt.etr();
		
		for (int i = 0; i < linkTable.getRowCount(); i++) {
			smt.tr();
			for (int j = 1; j < linkTable.getColumnCount(); j++) {
				// Every link cell must be non-null, since toString is called on it directly.
				smt.tdc(linkTable.getValueAt(i,j).toString());		// j=1: dont write out sysid col
			}
			smt.etr();
		}
		smt.done();
		
	}

	
	private void writeHeaderValues(SmartText st) throws SmartTextException {
	    // CF utilization for this structure, formatted as a percent with one decimal.
	    String pctCfUtil = CPercent.toString(
	    		utilities.getSETMUtil(cfs),1);
        SMTable smt = new SMTable(st,30);
        smt.tr().thl("Sysplex").tdl(cf.getText("HPTSID")).etr(); 
        smt.tr().thl("CF Name").tdl(cf.getText("CFNAME")).etr(); 
        smt.tr().thl(labels.getString("StructureName")).tdl(strName).etr(); 
        smt.tr().thl(labels.getString("StructureType")).tdl(strType).etr(); 
        String duplexType=null;
        // The checks run in order and the first match wins; a structure matching none gets a blank
        // cell.
        if (xConfig.isSimplex(cfs)) {
            duplexType = "Simplex";
        }
        else if (xConfig.isDuplexUM(cfs)) {
        	duplexType = "User-Managed duplex";
        }
        else if (xConfig.isDuplexASM(cfs)) {
        	duplexType = "Async CF Lock Duplexing";
        }
        else if (xConfig.isDuplexSM(cfs)) {
        	duplexType ="System-Managed duplex";
        }
        else {
        	duplexType = "&nbsp;";
        	}
        smt.tr().thl("Simplex/Duplex Type").tdl(duplexType).etr(); 
        smt.tr().thl(labels.getString("PctCFUtil")).tdl(pctCfUtil).etr(); 
        smt.done();
    }


	private void writeTable(SmartText st, JTable table, int columns, String title) {
		st.add("<br>");
		smt = new SMTable(st, tableSize);
		
		smt.tr().thc(title, columns).etr();
		smt.tr();
		Enumeration<TableColumn> columnHdrs = table.getColumnModel().getColumns();
		boolean first = false;
		// Every column header, the first column's included, is written as a header cell.
		while (columnHdrs.hasMoreElements()) {


			if(first){
				smt.tdc("&npsp;");
				first = ! first;
				continue;
			}
			
			TableColumn tc = columnHdrs.nextElement();
			smt.thc(tc.getHeaderValue().toString());
		}
		smt.etr();

		for (int i = 0; i < table.getRowCount(); i++) {
			smt.tr();
			// Column 0 is written left-aligned as the row label and is not formatted as a number.
			smt.tdl(table.getValueAt(i,0).toString());
			for (int j = 1; j < table.getColumnCount(); j++) {
				Object value = table.getValueAt(i,j);
				// Null cells print empty. Any other cell must parse as a double or this throws;
				// for example, "3.14159" prints with two decimals.
				smt.tdc((value == null) ? "" : CDouble.toString(Double.parseDouble(value.toString()), 2));  // convert to double and back to get 2 decimals
			}
			smt.etr();
		}
		smt.done();
		
	}
}
