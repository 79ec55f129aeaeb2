/*
 * Builds a chart and a text table, per system and interval, of a structure value computed as SQTMV
 * times SQV plus a service vector times a request vector. isSync picks SSRVV and SREQV, or ASRVV
 * and AREQV. The constructor reads the CF and CFS from the graph parameter and sets isSync true; a
 * subclass can clear it to switch every vector and label to the asynchronous names. chart() fills
 * ca, head and intv and records the CFE and interval with the largest SQV. text() reports those
 * values, so it depends on a prior chart() call. isValid checks only SREQV.
 */
package com.ibm.cpstools.zCP3000.CFPanel.Structure;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.Utils;
import com.klg.jclass.chart.JCChart;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

/**
 * Structure Request Rates graph
 * 
 */
public class STR1017 extends GraphTextWObs {

	private ChartAttributes ca;

	private HEAD head;

	private CConst cc;

	private CF cf;

	private CFS cfs;

	private List<String> sysids;

	private int intv;

	/**
	 * These fields record the CFE and interval with the largest SQV value. chart() resets them
	 * before each scan.
	 */
	private int maxQIntv;

	/**
	 * Largest SQV found in the last scan; if it stays 0, no queueing was seen and text() writes
	 * S2NOQ.
	 */
	private double maxQ = 0;

	/**
	 * Service vector times request vector at the maxQ point, which is the plotted value without
	 * the SQTMV times SQV term.
	 */
	private double noQValue = 0;

	/**
	 * The full plotted value at the maxQ point.
	 */
	private double maxQValue = 0;

	/**
	 * SYS text of the CFE that holds maxQ.
	 */
	private String maxQSysid;

	/**
	 * Chooses the sync or async vectors and labels in chart() and text(); being protected, a
	 * subclass constructor can reset it after super() and before chart() runs.
	 */
	protected boolean isSync;

	static final String copyright() {
		return "\n\n"
			+ "Licensed Materials - Property of Examplesoft\n"
			+ "Package: com.ibm.cpstools.utils\n"
			+ "(C) Copyright Examplesoft 2008, 2025. "
			+ "All Rights Reserved.\n"
			+ "US Government Users Restricted Rights - "
			+ "Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule "
			+ "Contract with Examplesoft.\n\n"
			+ "The source code for this program is not published or otherwise divested\n"
			+ "of its trade secrets, irrespective of what has been "
			+ "deposited with the\n" + "U.S. Copyright Office.";
	}

	/**
	 * STR1017 Synchronous Request Rates graph
	 * 
	 * @param aObs
	 * @param aObj
	 */
	public STR1017(final Model aObs, final Object aObj, final String graphName)
	{
		super(aObs, aObj, graphName);
		this.cc = (CConst) aObj;
		// Graph parameter layout: index 0 holds the CF, index 1 the structure.
		this.cf = (CF) ((Object[]) this.cc.getGraphParm())[0];
		this.cfs = (CFS) ((Object[]) this.cc.getGraphParm())[1];
		this.labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1");
		this.sysids = Arrays.asList(this.cf.getStringArray("SYSID"));
		this.isSync = true;
	}

	/**
	 * Build JCChart from existing CPSGraph.
	 * 
	 * @return JCChart
	 */
	@Override
	public JCChart chart()
	{
		final Model m = this.model;
	
		// Requires a valid model; otherwise no chart is made.
		if (!m.isValid())
			return null;
	
		// A CF no longer in the model is swapped for its replacement, and the structure is
		// re-found by STRNAME; a null from either lookup stops the chart.
		if (!this.cf.inModel()) {
			this.cf = (CF) this.ud.findMyReplacement(this.cf);
			if (this.cf != null)
				this.cfs = this.cf.getCFS(this.cfs.getText("STRNAME"));
		}
		
		if (this.cf == null || this.cfs == null)
			return null;

		// Re-read after a possible replacement so the columns follow the current CF's SYSID list.
		this.sysids = Arrays.asList(this.cf.getStringArray("SYSID"));

		// No try block here, so failures from HEAD or from chart building reach the caller.
		this.head = HEAD.createHEAD(m);
		this.intv = this.cf.getInterval();
	
		// Populate chart attributes
		this.ca = new ChartAttributes(this.cc.getLocale(),
			"com.ibm.cpstools.zCP3000.CFPanel.Structure.STR1017.GRF");
	
		// Set labels
		this.ca.dates = this.head.getChartAttributesDates();
		this.ca.xLabels = this.head.getTimesForGraph();
	
		// Set the legend labels
		this.ca.legendLabels = new String[this.sysids.size()];
		this.ca.legendLabels = this.sysids.toArray(this.ca.legendLabels);
	
		// Set data values
		this.ca.dataView1 = new float[this.ca.xLabels.length][this.ca.legendLabels.length];
	
		// Ends as the largest interval total over all systems and sets the Y axis top.
		float maxYValue = 0F;

		// Reset so the max-SQV search covers only this call's data.
		this.maxQ = 0;
		this.maxQIntv = 0;
		this.noQValue = 0;
		this.maxQValue = 0;
		this.maxQSysid = null;
	
		for (final CFE cfe : this.cfs.getCFE()) {
			// The column index is the CFE's SYS position in SYSID.
			final int sysX = this.sysids.indexOf(cfe.getText("SYS"));
	
			for (int k = 0; k < this.ca.xLabels.length; k++) {
				// E.g. with isSync, SQTMV 2.0, SQV 5.0, SSRVV 10.0 and SREQV 3.0 give 2.0*5.0 +
				// 10.0*3.0 = 40.0 for this cell.
				final double sqv = cfe.getVector("SQV").i(k);
	
				this.ca.dataView1[k][sysX] = (float) (cfe.getVector(
					"SQTMV").i(k)
					* sqv + cfe.getVector(
					this.isSync ? "SSRVV" : "ASRVV").i(k)
					* cfe.getVector(this.isSync ? "SREQV" : "AREQV")
						.i(k));
	
				// The comparison is strictly greater, so on ties the first CFE and interval
				// scanned keep the record, and an all-zero SQV leaves maxQ at 0; in the example
				// above noQValue becomes 30.0 and maxQValue 40.0.
				if (sqv > this.maxQ) {
					this.maxQ = sqv;
					this.maxQIntv = k;
					this.noQValue = cfe.getVector(
						(this.isSync ? "SSRVV" : "ASRVV")).i(k)
						* cfe.getVector(
							(this.isSync ? "SREQV" : "AREQV")).i(k);
					this.maxQValue = this.ca.dataView1[k][sysX];
					this.maxQSysid = cfe.getText("SYS");
				}
			}
		}
	
		// Find the largest interval total over all systems
		for (int k = 0; k < this.ca.xLabels.length; k++) {
			// Sums all systems' values for interval k.
			float intervalMax = 0F;
	
			for (int sysX = 0; sysX < this.ca.legendLabels.length; sysX++)
				intervalMax += this.ca.dataView1[k][sysX];
	
			maxYValue = (maxYValue > intervalMax ? maxYValue
				: intervalMax);
		}
	
		// Set title and bottom label
		setChartDetails(this.ca, this.head.getText("ENT"),
			getChartID());
		// {0} gets STRNAME and {1} the localized sync or async word.
		final Object args[] = {this.cfs.getText("STRNAME"),
			this.labels.getString(this.isSync ? "sync" : "async")};
		this.ca.chartTitle[0] = MessageFormat.format(this.ca.chartTitle[0],
			args);
		// Set max Y axis range by taking maximum value
		// and rounding up by 10 percent
		this.ca.customYMaxRange = Math.round(maxYValue * 1.1);
		// A single band at x = intv, from 0 to customYMaxRange, marks the selected interval; e.g.
		// a peak total of 40.0 makes the top round(44.0) = 44.
		this.ca.intervalPlots = 1;
		this.ca.intervalXCoordinate = new float[1];
		this.ca.intervalXCoordinate[0] = this.intv;
		this.ca.intervalYLower = new float[this.ca.intervalPlots];
		this.ca.intervalYLower[0] = 0F;
		this.ca.intervalYUpper = new float[this.ca.intervalPlots];
		this.ca.intervalYUpper[0] = this.ca.customYMaxRange;

		// init() finalizes the attributes before the factory builds the chart sized to the graph
		// window.
		return CPSGraphFactory.getJCChart(this.ca.init(),
			getGraphWindowSize());
	}

	/**
	 * Generate text report
	 */
	public SmartText text()
	{
		SmartText st = null;
		int i;
		int j;
	
		// head, ca, cf, cfs, intv and the maxQ fields all come from the last chart() call.
		final String[] sampDates = this.head.getSamps();
		final int nsamps = this.head.getNoSamps();
		// maxRows caps the table at the configured size; Utils picks startRow and endRow from
		// nsamps, maxRows and intv.
		final int maxRows = Math.min(this.cc.getSMTableSize(), nsamps);
		final int startRow = Utils.getSMTableStartRow(nsamps, maxRows, this.intv);
		final int endRow = Utils.getSMTableEndRow(nsamps, maxRows, this.intv);
	
		// Get report text
		try {
			st = new SmartText(this.cc.getLocale(),
				"com.ibm.cpstools.zCP3000.CFPanel.Structure.STR1017.SMT");
	
			// Initial content...limit range of data included?
			st.getSection("S1");
			st.setIn("&GRAFNAME.", "STR1017");
			st.setIn("&TITLE.", this.ca.chartTitle[0]);
			st.setIn("&CFNAME.", this.cf.getText("CFNAME"));
			st.setIn("&STRNAME.", this.cfs.getText("STRNAME"));
			// Dates are cut to their first 16 characters throughout the report.
			st.setIn("&INTV.", sampDates[this.intv].substring(0, 16));
			st.setIn("&SYNC.",
				this.labels.getString(this.isSync ? "sync" : "async"));
			st.write();
	
			// Add the queueing message, or the no-queueing one if nothing was queued
			if (this.maxQ == 0)
				st.getSection("S2NOQ").write();
			else {
				// Reports the interval, system and both values recorded at the largest SQV, giving
				// the value without and with the queue term.
				st.getSection("S2Q");
				st.setIn("&STRNAME.", this.cfs.getText("STRNAME"));
	
				final String sampdate = this.head.getSamps()[this.maxQIntv];
	
				st.setIn("&INTV.", sampdate.substring(0, 16));
				st.setIn("&NOQ_IN.", this.noQValue);
				st.setIn("&Q_IN.", this.maxQValue);
				st.setIn("&SYSID.", this.maxQSysid);
				st.write();
			}
	
			// Limited tables use S3limited and full ones S3allIntervals; &N. receives the interval
			// count from xLabels.
			final String sampdate = this.head.getSamps()[this.intv];
	
			st.getSection(
				(maxRows < nsamps) ? "S3limited"
					: "S3allIntervals").setIn("&N.", this.ca.xLabels.length)
				.setIn("&INTV.", sampdate.substring(0, 16)).setIn(
					"&MAXROWS.", maxRows).write();
	
			// Setup the table
			final SMTable smt = new SMTable(st);
	
			// Prepare columnTotal array
			final float[] columnTotal = new float[this.ca.legendLabels.length];
	
			// Report title row
			smt.tr().thc(120, this.labels.getString("Interval"));
	
			// Column headers
			for (i = 0; i < this.ca.legendLabels.length; i++)
				smt.thc(this.ca.legendLabels[i]);
	
			smt.thc(this.labels.getString("Total"));
			smt.etr();
			// Each row starts with sample date
			for (i = startRow; i < endRow; i++) {
				// The selected interval's row is shown in bold, cells included.
				if (i == this.intv)
					smt.tr().tdl(
						"<strong>" + sampDates[i].substring(0, 16) + "</strong>");
				else
					smt.tr()
						.tdl(sampDates[i].substring(0, 16));
	
				// rowTotal feeds the Total column, while columnTotal collects each system's sum
				// for the average row.
				float rowTotal = 0F;
	
				for (j = 0; j < this.ca.dataView1[i].length; j++) {
					columnTotal[j] += this.ca.dataView1[i][j];
					rowTotal += this.ca.dataView1[i][j];
	
					if (i == this.intv)
						smt.tdr("<strong>"
							+ CFloat.toString(
								this.ca.dataView1[i][j], 1)
							+ "</strong>");
					else
						smt.tdr(CFloat.toString(
							this.ca.dataView1[i][j], 1));
				}
	
				smt.tdr(CFloat.toString(rowTotal, 1));
				smt.etr();
			}
	
			// Add the average
	
			final StringBuffer avgLabel = new StringBuffer(
				this.labels.getString("Average"));
	
			// A limited table tags the average label with its row count; e.g. maxRows 24 appends
			// (24).
			if (maxRows < nsamps) {
				avgLabel.append(" (");
				avgLabel.append(maxRows);
				avgLabel.append(")");
			}
	
			smt.tr().tdl("<Strong>" + avgLabel.toString()
				+ "</Strong>");
	
			float grandTotal = 0F;
			float total;
	
			for (j = 0; j < this.ca.dataView1[0].length; j++) {
				// Each column sum is divided by maxRows; e.g. 10.0 over 4 gives 2.5, and
				// grandTotal sums these averages.
				total = columnTotal[j] / maxRows;
				grandTotal += total;
				smt.tdr("<Strong>"
					+ CFloat.toString(total, 1) + "</Strong>");
			}
	
			smt.tdr("<Strong>"
				+ CFloat.toString(grandTotal, 1) + "</Strong>");
			smt.etr();
			smt.done();
			// Return SmartText object
			return st;
		} catch (final SmartTextException ste) {
			// Template failures are rethrown as CP2KLogicException with the SmartTextException's
			// text.
			throw new CP2KLogicException("STR1017.text " + ste);
		}
	}

	/**
	 * Static, so one value serves every STR1017 caller; isValid writes it when it returns false.
	 */
	public static String toolTip = null;

	/**
	 * STR1017 Synchronous Request Rates graph determine if chart is
	 * valid: at least one CFE has synchronous requests
	 * 
	 * @return boolean
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName)
	{
		// Only index 1 of the graph parameter, the structure, is read.
		final CConst cc = (CConst) aObj;
		final Object[] graphParm = (Object[]) cc.getGraphParm();
		final CFS cfs = (CFS) graphParm[1];
	
		// Valid once any CFE's SREQV vector peaks above zero.
		for (final CFE cfe : cfs.getCFE())
			if (cfe.getVector("SREQV").max() > 0D)
				return true;

		// Set only on the path where no CFE's SREQV exceeds zero.
		toolTip = "There were no synchronous requests to this structure.";
		return false;
	}

	/**
	 * Required accessor method to obtain the graph attributes.
	 * 
	 * @return ChartAttributes Attributes describing the chart.
	 */
	@Override
	public ChartAttributes getChartAttributes()
	{
		return this.ca;
	}
}
