/*
 * Builds a chart and a matching text report of service time per coupling facility structure, as
 * seen from one system, for a CF and SYS taken from the graph parameters. chart() must run first:
 * it filters the structures, sorts them by average request rate and fills data, sortedIndices,
 * head, intv and ca, which text() then reads to write its sections and a per-interval table. Up to
 * five structures get their own series, and any beyond are folded into one averaged series labeled
 * from the TheRest resource. Which vectors are read, and the sync wording used, come from the
 * reqv, srvv, syncType and SyncType fields.
 */
package com.ibm.cpstools.zCP3000.CFPanel.Link;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConstants;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.SortIndices;
import com.klg.jclass.chart.JCChart;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Vector;

public abstract class LinkSvcTime extends GraphTextWObs {
	CConst cc;
	CF cf;
	SYS sys;
	String sysid;
	String graphId;
	/**
	 * reqv and srvv are the names passed to CFE.getVector for the request count and service time
	 * series; syncType goes into the text sections and SyncType into the chart title.
	 */
	String reqv, srvv, syncType, SyncType;
	double[] reqvOfTheRest;
	double[] srvOfTheRest;
  HEAD head;
  DecimalFormat df;
  ChartAttributes ca;
  /**
   * Positions into data ordered by average request rate; chart() and text() both read it from the
   * end backwards, so a structure lands in the same column of the graph and the table.
   */
  int[] sortedIndices;	
	Vector<CFEData> data;

	static final String copyright() { return "\n\n"
			+ "Licensed Materials - Property of Example Vendor\n"
			+ "Package: com.ibm.cpstools.utils\n"
			+ "(C) Copyright Example Vendor 2008, 2025. All Rights Reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"
			+ "The source code for this program is not published or otherwise divested\n"
			+ "of its trade secrets, irrespective of what has been deposited with the\n"
			+ "U.S. Copyright Office."; }
	
	/**
	 * The graph parameter must be an Object array holding the CF at index 0 and the SYS at index
	 * 1.
	 */
	public LinkSvcTime(Model aObs, Object aObj, String graphTitle) {
		super(aObs, aObj, graphTitle);
		cc = (CConst) aObj;
		cf = (CF) ((Object[]) cc.getGraphParm())[0];
		sys = (SYS) ((Object[]) cc.getGraphParm())[1];
		sysid = sys.getText("SYSID");
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.Link.CFL");
	}

	/**
	 * Number of structures shown on their own; with more than this, the extra ones share the final
	 * series.
	 */
	int displayStructures = 5;
	boolean doTheRest = true;
	private int intv;

	public ChartAttributes getChartAttributes() {
		return ca;
	}
	
	public JCChart chart() {
		Model m = model;
		if (!m.isPAValid()) 
			return null;

		// A CF no longer in the model is swapped for its replacement; when none is found no chart
		// is drawn.
		if (!cf.inModel()) cf = (CF)ud.findMyReplacement(cf);
		if (cf == null) return null;
		
		head = HEAD.createHEAD(m);
		intv = head.getInterval();
		
		data = new Vector<CFEData>(cf.getCFS().size());
		Vector<Double> avgReq = new Vector<Double>(cf.getCFS().size());

		for (CFS cfs: cf.getCFS()) {
			String strname = cfs.getText("STRNAME");
			CFE cfe = cfs.getCFE(sysid);
			// A structure is kept only if this system has a CFE for it whose request vector is
			// positive at the selected interval and whose minimum is positive, so every interval
			// has requests.
			if (cfe != null && cfe.getVector(reqv).i(intv) > 0d && cfe.getVector(reqv).min() > 0d) {
				avgReq.add(cfe.getVector(reqv).avg());
				data.add(new CFEData(strname, cfe.getVector(reqv), cfe.getVector(srvv)));
			}
		}
		
		// Error 1 tells text() to write only section S99.
		if (data.size() == 0) {
			error = 1;
			return GraphUtil.blankChart();
		}

		sortedIndices = SortIndices.getSorted(avgReq.toArray(avgReq.toArray(new Double[avgReq.size()])));
		// For example, 8 kept structures gives true and 5 gives false.
		doTheRest = data.size() > displayStructures;

		ca = new ChartAttributes(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.Link.CFL011.GRF");	

	  ca.dates = head.getChartAttributesDates();
	  ca.xLabels = head.getTimesForGraph();
	  // Size is six when folding applies and otherwise one per structure, so theRest below is
	  // always the last column.
	  ca.legendLabels = new String[doTheRest ? displayStructures+1 : data.size()];  	//	If one is TheRest add them up Rest is in last column
  	
	  ca.dataView1 = new float[ca.xLabels.length][ca.legendLabels.length];
  	
  	float maxRate = 0;
  	int theRest = ca.legendLabels.length-1;

  	reqvOfTheRest = new double[ca.xLabels.length];
		srvOfTheRest = new double[ca.xLabels.length];

  	for (int h = 0; h < data.size(); h++) {
  		// h = 0 takes the last entry of sortedIndices, h = 1 the one before it, and so on.
  		CFEData v = data.get(sortedIndices[data.size() - h - 1]);

  		// With folding, the structure at h equal to theRest also writes its name and values into
  		// the last column; the name is replaced after the loop and later structures are added onto
  		// those values.
  		if (h <= theRest) ca.legendLabels[h] = v.strname;

  		for (int k = 0; k < ca.xLabels.length; k++) {
  			float srv = (float)v.srvv.i(k);
  			if (h <= theRest) {
  				ca.dataView1[k][h] = srv;
  				// Only values placed in their own column feed the y maximum, not the folded sums.
  				maxRate = maxRate > srv ? maxRate : srv;
  			} else {
  				ca.dataView1[k][theRest] += srv; 
  			}
  		}
  	}
  	
  	if (doTheRest) ca.legendLabels[theRest] = labels.getString("TheRest");

		for (int k = 0; k < ca.xLabels.length; k++) {
			// Turns the summed last column into an average of the structures in it. Example: with
			// 8 structures theRest is 5, column 5 holds structures 5 to 7 and is divided by 3;
			// with 3 structures and no folding theRest is 2 and the divisor is 1, leaving the
			// column unchanged.
			ca.dataView1[k][theRest] /= data.size() - theRest;
		}
  
		setChartDetails(ca, head.getText("ENT"), getChartID());

		Object[] args = new Object[] {
				 cf.getText("CFNAME"),
				 sysid, 
				 SyncType  
		}; 
		ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], args);
		// The same rounded maximum caps the y axis and sets the height of the interval marker line
		// below.
		ca.customYMaxRange = Math.round(maxRate); 
		
		// Draw a line at the selected interval for a quick link to the text
        
    ca.intervalPlots = 1;
    
    ca.intervalXCoordinate = new float[1];
    ca.intervalXCoordinate[0] = intv;
    
    ca.intervalYLower = new float[ca.intervalPlots];
    ca.intervalYLower[0] = 0;
    
    ca.intervalYUpper = new float[ca.intervalPlots];
    ca.intervalYUpper[0] = ca.customYMaxRange;
		
		return CPSGraphFactory.getJCChart(ca.init(), getGraphWindowSize());
	}
	
	public SmartText text() {
		SmartText st = null;
		df = new DecimalFormat("##0.0");
		
		try {
			st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.CFPanel.Link.CFL011.SMT");
		
			// Set by chart() when no structure qualified; ca and the sort order may then be unset,
			// so only S99 is written.
			if (error == 1) {
				st.getSection("S99").setIn("&SYNCTYPE.", syncType).write();
				return st;
			}
			
			int busiest = Math.min(data.size(), displayStructures);
			
			st.getSection("S1");
				st.setIn("&GRAFNAME.", graphId)
					.setIn("&TITLE.", ca.chartTitle[0])
					.setIn("&SYNCTYPE.", syncType)
					.setIn("&CFNAME.", cf.getText("CFNAME"))
					.setIn("&SYSID.", sysid)
					.setIn("&HPTSID.", cf.getText("HPTSID"))
					.setIn("&NBUSY.", busiest)
				.write();
				
				try {
					String linktype = Link_Utilities.getLinkType(cf, sys);
					int links = Link_Utilities.getLinkCount(cf, sys);
					int peer = Link_Utilities.getPeerMode(cf, sys);
					
					// Section S1C is written instead when there are no links, the peer mode is
					// negative or no link type is known.
					if (links > 0 && peer >= 0 && linktype != null) {
						
						// ICB, ISC and InfiniBand links use section S1B, all others S1A
						
						if ("ICB".equals(linktype) || "ISC".equals(linktype) || "InfiniBand".equals(linktype) || "IFB".equals(linktype))
							st.getSection("S1B");
						else
							st.getSection("S1A");
						
						// peerModes is indexed with peer+1; a peer value past the end of that
						// array lands in the catch below, which writes S1C.
						st.setIn("&N.", links)
							.setIn("&PEER.", SysplexConstants.peerModes[peer+1])
								.setIn("&LINKTYPE.", linktype)
								.write();
					} else
						st.getSection("S1C").write();
					} catch (ArrayIndexOutOfBoundsException aio) {
						st.getSection("S1C").write();
				}
				
	
			// NOSYNC counts the structures dropped by the filter in chart().
			st.getSection("S3")
				.setIn("&SYNCTYPE.", syncType)
				.setIn("&NOSYNC.", cf.getCFS().size()-data.size())
				.setIn("&CFNAME.", cf.getText("CFNAME"))
				.setIn("&SYSID.", sysid)
			.write();
	
			int bunch = data.size() - displayStructures;
		
			if (bunch > 0) {
				// S4A is used for exactly one folded structure, S4 for two or more.
				st.getSection(bunch == 1 ? "S4A" : "S4");
					st.setIn("&SYNCTYPE.", syncType)
					.setIn("&THEREST.", labels.getString("TheRest"))
					.setIn("&SYSID.", sysid)
					.setIn("&BUNCH.", bunch)
				.write();
			}
		
			st.getSection("S5");
			// Only the first 16 characters of the sample timestamp are shown, here and in each
			// table row.
			String sampdate = head.getSamps()[intv];
			st.setIn("&INTV.", sampdate.substring(0, 16));
			st.write();
			
			// Caluclate and display average for displayed columns, not the totals for the whole link
			
			SMTable smt = new SMTable(st);

			// The table holds only the structures charted on their own; the folded series gets no
			// column.
			int columns = data.size() > displayStructures ? displayStructures : data.size();
			
			String[] sampDates = head.getSamps();
			
		  float[] srvColumnTotal = new float[ca.legendLabels.length];
		  float[] reqColumnTotal = new float[ca.legendLabels.length];
			
			smt
				.tr()
				.thc(120, "  ");
			
			// Each structure heading spans two columns, its request count and its service time.
			for (int i = 0; i < columns; i++)
				smt.thc(120, ca.legendLabels[i], 2);
			
			smt.etr();
			
			smt		
				.tr()
				.thc(120, labels.getString("Interval"));

			for (int i = 0; i < columns; i++)
				smt.thc(60, "#")
					.thc(60, "usec");

			smt.etr();
		
			for (int row = 0; row < ca.xLabels.length; row++) { 
				
				// Bold the row at the selected interval for a quick link to the text
				
				if (row == intv) {
					smt.tr().tdl("<strong>" + sampDates[row].substring(0, 16) + "</strong>");
				} else {
					smt.tr().tdl(sampDates[row].substring(0, 16));
				}

				for (int column = 0; column < columns; column++) {
	  			// Same reverse walk as in chart(), so the column order matches the legend.
	  			CFEData v = data.get(sortedIndices[data.size() - column - 1]);
  			
	  			float req = (float)v.reqv.i(row);
	  			float srv = (float)v.srvv.i(row);
	  			reqColumnTotal[column] += req;
	  			srvColumnTotal[column] += srv;
	  			
	  			if (row == intv) {
	  				smt.tdr("<strong>" + df.format(req) + "</strong>");
	  				smt.tdr("<strong>" + df.format(srv) + "</strong>");
	  			} else {
	  				smt.tdr(df.format(req));
	  				smt.tdr(df.format(srv));
	  			} 										
				}
				smt.etr();
			}	
			
			smt.tr().tdl("<Strong>" + labels.getString("Average") + "</Strong>");
				
			for (int h = 0; h < columns; h++) {  
					// Averages divide each column total by the number of intervals, so a total of
					// 30 over 6 intervals shows 5.0.
					smt.tdr("<Strong>" + df.format(reqColumnTotal[h] / ca.xLabels.length) + "</Strong>");
					smt.tdr("<Strong>" + df.format(srvColumnTotal[h] / ca.xLabels.length) + "</Strong>");
			}
				
			smt.etr();
			
			if (error == 12) {
				st.getSection("S98");
					st.write();
			}
			
			smt.done();
			return st;
		}
		catch (SmartTextException ste) {
			throw new CP2KLogicException(graphId + ".text " + ste);
		}
	}
	
	/**
	 * Pairs a structure name with its request and service time vectors for one system.
	 */
	public class CFEData {
		 String strname;
		 CPV reqv; 
		 CPV srvv; 
		 
		 public CFEData(String strname, CPV reqv, CPV srvv) {
			 this.strname = strname;
			 this.reqv = reqv; 
			 this.srvv = srvv; 
		 } 
  }
 
}
