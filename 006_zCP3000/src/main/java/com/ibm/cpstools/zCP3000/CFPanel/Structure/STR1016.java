/*
 * Builds a chart and a text table of one CF structure's total request rate, per system and
 * interval, where each value is that system's CFE SREQV plus AREQV. The constructor takes the CF
 * and CFS from the graph parameter array. chart() refreshes them if the CF has left the model,
 * then fills the shared fields head, intv and ca. text() reads those same fields, so it depends on
 * an earlier chart() call having reached the attribute setup. The static isValid check and toolTip
 * let callers skip the graph when the structure had no requests.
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
 * Structure Total Request Rates graph
 * 
 */
public class STR1016 extends GraphTextWObs {

	private HEAD head;

	private ChartAttributes ca;

	private CConst cc;

	private CF cf;

	private CFS cfs;

	private int intv;

	private List<String> sysids;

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
	 * Static, so one value serves every instance; isValid writes the message here only on the path
	 * where it returns false.
	 */
	public static String toolTip = null;

	/**
	 * STR1016 determine if chart is valid.
	 * 
	 * @return boolean
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName)
	{
		// The graph parameter is an Object[] whose index 1 holds the structure, the only part
		// isValid needs.
		final CConst cc = (CConst) aObj;
		final CFS cfs = (CFS) ((Object[]) cc.getGraphParm())[1];
	
		// Valid once the element-wise sum of SREQV and AREQV exceeds zero anywhere; e.g. SREQV
		// [0,0] and AREQV [0,5] sum to [0,5], max 5, so the chart is shown.
		for (final CFE cfe : cfs.getCFE())
			if (cfe.getVector("SREQV").add(cfe.getVector("AREQV")).max() > 0D)
				return true;
	
		// Reached only when every CFE's summed vector stays at or below zero.
		toolTip = "There were no requests to this structure.";
		return false;
	}

	/**
	 * Main constructor
	 * 
	 * @param aObs
	 * @param aObj
	 * @param graphName
	 */
	public STR1016(final Model aObs, final Object aObj, final String graphName)
	{
		super(aObs, aObj, graphName);
		this.cc = (CConst) aObj;
		// Index 0 of the graph parameter holds the CF, index 1 the structure within it.
		this.cf = (CF) ((Object[]) this.cc.getGraphParm())[0];
		this.cfs = (CFS) ((Object[]) this.cc.getGraphParm())[1];
		this.labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CF1");
		// The SYSID order fixes both the legend order and the column order of dataView1.
		this.sysids = Arrays.asList(this.cf.getStringArray("SYSID"));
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

	/**
	 * chart generator
	 */
	@Override
	public JCChart chart()
	{
		final Model m = this.model;
	
		// Needs PA or QM data; with neither, no chart is made.
		if (!(m.isPAValid() || m.isQMValid()))
			return null;
	
		// If the CF object is no longer in the model, its replacement is looked up and the
		// structure re-found by the same STRNAME; either lookup can yield null.
		if (!this.cf.inModel()) {
			this.cf = (CF) this.ud.findMyReplacement(this.cf);
			if (this.cf != null)
				this.cfs = this.cf.getCFS(this.cfs.getText("STRNAME"));
		}
	
		if (this.cf == null || this.cfs == null)
			return null;
	
		// intv is the selected interval; it places the highlight band here and the bold row in
		// text().
		this.intv = this.cf.getInterval();
	
		try {
			this.head = HEAD.createHEAD(this.model);
	
			// Populate chart attributes
			this.ca = new ChartAttributes(this.cc.getLocale(),
				"com.ibm.cpstools.zCP3000.CFPanel.Structure.STR1016.GRF");
	
			// Set labels
			this.ca.dates = this.head.getChartAttributesDates();
			this.ca.xLabels = this.head.getTimesForGraph();
	
			// Set the legend labels
			this.ca.legendLabels = new String[this.sysids.size()];
			this.ca.legendLabels = this.sysids.toArray(this.ca.legendLabels);
	
			// Set data values
			this.ca.dataView1 = new float[this.ca.xLabels.length][this.ca.legendLabels.length];
	
			// Ends as the largest per-interval total across systems, which sets the Y axis top.
			float maxRate = 0F;
	
			// Each cell is SREQV plus AREQV for one interval and system; e.g. 120.0 and 30.0 at
			// interval 3 give dataView1[3][sysX] = 150.0.
			for (final CFE cfe : this.cfs.getCFE()) {
				// The column for this CFE is its SYS value's position in the SYSID list.
				final int sysX = this.sysids.indexOf(cfe.getText("SYS"));
	
				for (int k = 0; k < this.ca.xLabels.length; k++)
					this.ca.dataView1[k][sysX] = (float) (cfe.getVector("SREQV").i(k) + cfe.getVector("AREQV").i(k));
			}
	
			// Find the largest interval total over all systems
			for (int k = 0; k < this.ca.xLabels.length; k++) {
				// Sums every system's value for interval k; e.g. 150.0 and 50.0 give 200.0.
				float intervalMax = 0F;
	
				for (int sysX = 0; sysX < this.ca.legendLabels.length; sysX++)
					intervalMax += this.ca.dataView1[k][sysX];
	
				maxRate = (maxRate > intervalMax ? maxRate
					: intervalMax);
			}
	
			// Set title and bottom label
			setChartDetails(this.ca, this.head.getText("ENT"),
				getChartID());
			// STRNAME fills placeholder {0} of the title pattern from the GRF resource.
			final Object args[] = {this.cfs.getText("STRNAME")};
			this.ca.chartTitle[0] = MessageFormat.format(
				this.ca.chartTitle[0], args);
	
			// Set max Y axis range by taking maximum value
			// and rounding up by 10 percent
			this.ca.customYMaxRange = Math.round(maxRate * 1.1);
			// A single vertical band at x = intv, spanning 0 to the Y maximum, marks the selected
			// interval on the chart.
			this.ca.intervalPlots = 1;
			this.ca.intervalXCoordinate = new float[1];
			this.ca.intervalXCoordinate[0] = this.intv;
			this.ca.intervalYLower = new float[this.ca.intervalPlots];
			this.ca.intervalYLower[0] = 0F;
			this.ca.intervalYUpper = new float[this.ca.intervalPlots];
			// The band's top equals customYMaxRange; e.g. a peak total of 40.0 gives round(44.0) =
			// 44.
			this.ca.intervalYUpper[0] = this.ca.customYMaxRange;

			// init() finalizes the attributes before the factory builds the chart sized to the
			// graph window.
			return CPSGraphFactory.getJCChart(this.ca.init(),
				getGraphWindowSize());
		} catch (final Exception e) {
			// No chart when it cannot be built
		}
	
		// Reached only when the try block threw.
		return null;
	}

	/**
	 * text report generator
	 */
	public SmartText text()
	{
		SmartText st = null;
	
		// head, ca, cf, cfs and intv all come from the last chart() call.
		final int nsamps = this.head.getNoSamps();
		// maxRows caps the table at the configured size; Utils picks the startRow..endRow window
		// from nsamps, maxRows and intv.
		final int maxRows = Math.min(this.cc.getSMTableSize(), nsamps);
		final int startRow = Utils.getSMTableStartRow(nsamps, maxRows, this.intv);
		final int endRow = Utils.getSMTableEndRow(nsamps, maxRows, this.intv);
	
		// Get report text
		try {
			st = new SmartText(this.cc.getLocale(),
				"com.ibm.cpstools.zCP3000.CFPanel.Structure.STR1016.SMT");
	
			// Initial content...limit range of data included?
			st.getSection("S1");
			st.setIn("&GRAFNAME.", "STR1016");
			st.setIn("&TITLE.", this.ca.chartTitle[0]);
			st.setIn("&CFNAME.", this.cf.getText("CFNAME"));
			st.setIn("&STRNAME.", this.cfs.getText("STRNAME"));
			st.setIn("&HPTSID.", this.cf.getText("HPTSID"));
			st.write();
	
			// Only the first 16 characters of each sample date are shown.
			final String sampdate = this.head.getSamps()[this.intv];
	
			// A limited table gets the S3limited section, otherwise S3allIntervals; both receive
			// the selected interval's date and maxRows.
			st.getSection(
				(maxRows < nsamps) ? "S3limited"
					: "S3allIntervals").setIn("&INTV.",
				sampdate.substring(0, 16)).setIn("&MAXROWS.", maxRows).write();
	
			// Setup the table
			final SMTable smt = new SMTable(st);
	
			// Extract sample dates
			final String[] sampDates = this.head.getSamps();
	
			// Prepare columnTotal array
			final float[] columnTotal = new float[this.ca.legendLabels.length];
	
			// Report title row
			smt.tr().thc(120, this.labels.getString("Interval"));
	
			// Column headers
			for (int i = 0; i < this.ca.legendLabels.length; i++)
				smt.thc(this.ca.legendLabels[i]);
	
			smt.thc(this.labels.getString("Total"));
			smt.etr();
			// Each row starts with sample date
			for (int i = startRow; i < endRow; i++) {
				// The selected interval's row is wrapped in strong tags, its value cells included.
				if (i == this.intv)
					smt.tr().tdl(
						"<strong>" + sampDates[i].substring(0, 16) + "</strong>");
				else
					smt.tr()
						.tdl(sampDates[i].substring(0, 16));
	
				// rowTotal adds across systems for the Total column, while columnTotal accumulates
				// down each column for the average row.
				float rowTotal = 0F;
	
				for (int j = 0; j < this.ca.dataView1[i].length; j++) {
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
	
			// When rows are limited, the average label shows the row count; e.g. maxRows 24
			// appends (24).
			if (maxRows < nsamps) {
				avgLabel.append(" (");
				avgLabel.append(maxRows);
				avgLabel.append(")");
			}
	
			smt.tr().tdl("<Strong>" + avgLabel.toString()
				+ "</Strong>");
	
			float grandTotal = 0F;
			float total;
	
			for (int j = 0; j < this.ca.dataView1[0].length; j++) {
				// Each column sum is divided by maxRows; e.g. 10.0 over 4 rows gives 2.5, and
				// grandTotal adds these averages.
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
			// Template errors are rethrown as CP2KLogicException carrying the SmartTextException's
			// text.
			throw new CP2KLogicException("STR1016.text " + ste);
		}
	}
}
