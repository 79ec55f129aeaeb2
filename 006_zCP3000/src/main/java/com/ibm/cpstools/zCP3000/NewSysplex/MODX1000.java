/*
 * Builds a text-only report for a sysplex being defined or changed. The chart is always blank, and
 * text() fills a SmartText template with sections and HTML tables copied from the Swing tables of
 * views passed in through the graph parameter array. If the model's QM data is invalid, only an
 * error section is written. Otherwise the workload section is written when that view is present
 * and enabled, followed by the summary section. The summary covers member systems, selected CFs
 * and CF links, and shows the trailing numeric columns as percents.
 */
package com.ibm.cpstools.zCP3000.NewSysplex;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexWork;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.klg.jclass.chart.JCChart;

public class MODX1000 extends GraphTextWObs{
	
	CConst cc;
	EDF edf;
	HEAD head;
	String hptsid;
	/**
	 * Can be null, because the controller puts this view into the parameter array only when it is
	 * enabled, so text() checks it before use.
	 */
	PlexWkldTabView view2;
	CFTabView view3;
	SummaryTabView view4;

	ChartAttributes ca;
	
	/**
	 * Constructor.
	 *
	 */
	public MODX1000(Model aObs, Object aObj, String graphName){
	    super(aObs, aObj, graphName);
	    cc = (CConst)aObj;
	    // The graph parameter is an Object[] where element 1 holds the sysplex id and elements 2
	    // to 4 hold the workload, CF and summary views, read by position.
	    hptsid= (((Object[])cc.getGraphParm())[1]).toString();
	    view2 = (PlexWkldTabView)(((Object[])cc.getGraphParm())[2]);
	    view3 = (CFTabView)(((Object[])cc.getGraphParm())[3]);
	    view4 = (SummaryTabView)(((Object[])cc.getGraphParm())[4]);
	    edf = EDF.createEDF(cc.getModel());
	    labels = RBMap.getRB("com.ibm.cpstools.zCP3000.NewSysplex.NewSysplex");
	    head = HEAD.createHEAD(cc.getModel());
	};
	
	/**
	 * Implements abstract method.
	 *
	 */
	@Override
	public JCChart chart(){
		// Nothing is charted; the report's content comes entirely from text().
		return GraphUtil.blankChart();
	}
	
	public SmartText text(){

		SmartText st=null;
		
	    try {
	    	st = new SmartText(cc.getLocale(), 
	 	    	   "com.ibm.cpstools.zCP3000.NewSysplex.MODX1000.SMT");

	    	// With invalid QM data, only the S1error section is written and its result is
	    	// returned, so no tables are built.
	    	if (! model.isQMValid()) return st.getSection("S1error").write();
	    	
	    } catch (SmartTextException e){
    		// A template that cannot be loaded or sectioned makes the whole report null.
    		return null;
	    }

	    // the workload view is only passed when it was enabled
	    if (view2 != null && view2.isEnabled()){
	    	st=writeSysplexWkldInfo(st);
	    }

    	// The summary section follows the optional workload section, so the workload tables come
    	// first in the output.
    	st=writeSummaryTables(st);
    	
		return st;
	}

	public SmartText writeSysplexWkldInfo(SmartText st){
    
	    try {
	    	// With no selected workloads, only the section title is filled in and written; no
	    	// table is started.
	    	if (view2.sysplexWkldTable.getRowCount() == 0 ) {
	    		st.getSection("S2NoNewWkld");
	        	st.setIn("&TITLE.",labels.getString("SysplexWklds")); 
	     	    st.setIn("&HPTSID.",hptsid); 
	     	  // Returns right after the title section, so nothing from the empty table reaches the
	     	  // output.
	     	  return st.write();
	    	}

	    	st.getSection("S2NewWkld");
        	st.setIn("&TITLE.",labels.getString("DefineWklds")); 
     	    st.setIn("&HPTSID.",hptsid); 

     	    SMTable smt = new SMTable(st,75);
     	    st.add("<caption style=\"text-align:left font-weight:bold\"><strong>"+labels.getString("SelectedWklds")+
     	    		"</strong></caption>");

     	    smt.thead();
    	
    	    int rows = view2.sysplexWkldTable.getRowCount();
    	    int columns = view2.sysplexWkldTable.getColumnCount();
    	    // Copies every column header from the Swing table as shown. The three headers after
    	    // the loop belong to values computed from each row's SysplexWork rather than read from
    	    // table cells.
    	    for (int j=0; j < columns; j++)
     	    	smt.thl(view2.sysplexWkldTable.getTableHeader().getColumnModel().getColumn(j).getHeaderValue().toString());
     	    smt.thl(labels.getString("WkldUtil"));
     	    smt.thl(labels.getString("PctSysplex"));
     	    smt.thl(labels.getString("WTRAN"));
     	    smt.ethead();

    	    for (int i=0; i<rows; i++){
         	    smt.tr();
         	    for (int j=0; j<columns; j++) 
                    smt.tdl(view2.sysplexWkldTable.getValueAt(i,j).toString());
                // Column 0 of the table's model holds the SysplexWork object itself, which
                // supplies the three computed cells.
                SysplexWork work = (SysplexWork)view2.sysplexWkldTable.getModel().getValueAt(i,0);
                smt.tdc(CPercent.toString(work.getWkldUtil(),1));
                // The sysplex share is the plex utilization divided by the workload's own
                // utilization, printed with one decimal. For example, 0.30 / 0.60 = 0.5 prints as
                // a 50 percent figure.
                smt.tdc(CPercent.toString(work.getPlexWkldUtil()/work.getWkldUtil(),1));
                // The operations rate is printed with no decimals.
                smt.tdr(String.valueOf(CDouble.toString(work.getOpsRate(),0))); 
	    	    smt.etr();
    	    } //for loop

    	    smt.done();

	    } catch (SmartTextException e){
      		// Any template failure discards the partly built text and returns null to text().
      		return null;
	    }

	    return st;

	}

	public SmartText writeSummaryTables(SmartText st){

	    try {
	    	st.getSection("S4Summary");
	    	st.setIn("&TITLE.",labels.getString("Summary")); 
	    	st.setIn("&HPTSID.",hptsid); 
	    	
	    	// The section is written before the tables are added, so its title and sysplex id
	    	// appear above them.
	    	st.write();

	    } catch (SmartTextException e){
	    	return null;
	    }

	    SMTable smt = new SMTable(st,75);
	    st.add("<caption style=\"text-align:left\"><strong>"+labels.getString("MemberSystems")+
	    		"</strong></caption>");
	    smt.thead();
	    
	    int sysRows = view4.sysplexMemberTable.getRowCount();
	    int sysColumns = view4.sysplexMemberTable.getColumnCount();

	    for (int j=0; j < sysColumns; j++){
	    	smt.thl(view4.sysplexMemberTable.getTableHeader().getColumnModel().getColumn(j).getHeaderValue().toString());
	    }
	    smt.ethead();
	    
	    for (int i=0; i<sysRows; i++){
    	    smt.tr();
    	    for (int j=0; j<sysColumns; j++){ 
    	    	try {
    	           // Only the last three member columns are treated as numbers and shown as
    	           // percents with two decimals. With 8 columns, that means j = 5, 6 and 7.
    	           // Non-numeric text in those columns falls to the catch and is written
    	           // unchanged.
    	           if ( j >= sysColumns-3)
    	        	   smt.tdl(CPercent.toString(Double.parseDouble(view4.sysplexMemberTable.getValueAt(i,j).toString()),2));
    	           else
    	        	   smt.tdl(view4.sysplexMemberTable.getValueAt(i,j).toString());
    	    	} catch (NumberFormatException e){
	        	   smt.tdl(view4.sysplexMemberTable.getValueAt(i,j).toString());
	    	    }
    	    }
    	    smt.etr();
	    } //for loop

	    smt.done();

	    //CFs
	    smt = new SMTable(st,75);
	    st.add("<caption style=\"text-align:left font-weight:bold\"><strong>"+labels.getString("CouplingFacilities")+
	    		"</strong></caption>");

	    smt.thead();
	    
	    // cfRows and cfColumns are reused below, because the CF link table repeats every selected
	    // CF row before its own rows.
	    int cfRows = view4.selectedCfTable.getRowCount();
	    int cfColumns = view4.selectedCfTable.getColumnCount();

	    for (int j=0; j < cfColumns; j++){
	    	smt.thl(view4.selectedCfTable.getTableHeader().getColumnModel().getColumn(j).getHeaderValue().toString());
	    }
	    smt.ethead();
	    
	    for (int i=0; i<cfRows; i++){
    	    smt.tr();
    	    //first text columns
    	    for (int j=0; j<cfColumns-2; j++)
	           smt.tdl(view4.selectedCfTable.getValueAt(i,j).toString());
    	    //two %s last
    	    // The last two CF columns are percents. Text that does not parse is written as is.
    	    for (int j=cfColumns-2; j<cfColumns; j++)
    	    try{
    	          smt.tdl(CPercent.toString(Double.parseDouble(view4.selectedCfTable.getValueAt(i,j).toString()),2));
    	    } catch (NumberFormatException e){
                  smt.tdl(view4.selectedCfTable.getValueAt(i,j).toString());
    	    }

    	    smt.etr();
	    } //for loop

	    smt.done();

	    //CF Links - rows from CFs and rows from CF Links
	    smt = new SMTable(st,75);
	    // The CF link table starts with the CF rows, laid out by the CF table's columns. After
	    // them come the link rows, laid out by the link table's own columns. The two sets of rows
	    // can therefore have different cell counts under one header.
	    st.add("<caption style=\"text-align:left font-weight:bold\"><strong>"+labels.getString("CFLinks")+
	    		"</strong></caption>");

	    smt.thead();
	    
	    int linkRows = view4.cfLinksTable.getRowCount();
	    int linkColumns = view4.cfLinksTable.getColumnCount();

	    for (int j=0; j < linkColumns; j++){
	    	smt.thl(view4.cfLinksTable.getTableHeader().getColumnModel().getColumn(j).getHeaderValue().toString());
	    }
	    
	    smt.ethead();
	    
	    //CF rows first
	    for (int i=0; i<cfRows; i++){
    	   smt.tr();
    	    //first text columns
    	   for (int j=0; j<cfColumns-2; j++)
	          smt.tdl(view4.selectedCfTable.getValueAt(i,j).toString());
    	    //two %s last
    	   for (int j=cfColumns-2; j<cfColumns; j++)
    	   try{
    	         smt.tdl(CPercent.toString(Double.parseDouble(view4.selectedCfTable.getValueAt(i,j).toString()),2));
    	   } catch (NumberFormatException e){
                 smt.tdl(view4.selectedCfTable.getValueAt(i,j).toString());
    	    }

    	    smt.etr();
	    } //for loop
	    
	    // The link rows follow the CF rows. Their last two columns are parsed as percents. A null
	    // cell there throws on toString and is written as an empty cell, and unparsable text is
	    // copied as is.
	    for (int i=0; i<linkRows; i++){
    	   smt.tr();
    	   //first text columns
    	   for (int j=0; j<linkColumns-2; j++)
	          smt.tdl(view4.cfLinksTable.getValueAt(i,j).toString());
    	   //two %s last
    	   for (int j=linkColumns-2; j<linkColumns; j++)
    	   try{
    	         smt.tdl(CPercent.toString(Double.parseDouble(view4.cfLinksTable.getValueAt(i,j).toString()),2));
    	   } catch (NumberFormatException e){
                 smt.tdl(view4.cfLinksTable.getValueAt(i,j).toString());
    	   } catch (NullPointerException e){ smt.tdl(""); };
    	      
    	   smt.etr();
	    } //for loop
	    smt.done();
	    
		return st;
		
	}
	
	@Override
	public ChartAttributes getChartAttributes(){
		return this.ca;
	}
	
}
