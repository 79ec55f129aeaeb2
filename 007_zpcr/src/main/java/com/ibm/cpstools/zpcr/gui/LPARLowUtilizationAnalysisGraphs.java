/*
 * Builds and opens a chart window that shows how the host's general-purpose (GP) capacity behaves
 * as GP pool utilization runs from 30% to 100% in 10% steps, for one LPAR configuration and one
 * LSPR workload category. The constructor stores its inputs and starts a study on the inherited
 * chart builder cg. setChartType then fills cg with either a bar chart of capacity benefit (type
 * 1) or a line plot of utilized capacity against a linear line (type 5). createChart turns those
 * attributes into the inherited chart object, and displayGraph puts it in a GraphWindow that tells
 * the supplied listener when it closes. The order matters, because createChart reads whatever
 * attributes setChartType has left in cg.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.utils.Graphs;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;

/**
 * Construct a lp low utilization analysis graph
 */

class LPARLowUtilizationAnalysisGraphs extends Graphs {

    static final String copyright() {
	return "\n\n" + "(C) Copyright IBM Corp. 2002, 2025.\n\n";
    }

    private ActionListener li;
    private int chartType;

    private LPARHostDetail lpHost;
    private LPARConfig lpConfig;

    private int lsprWorkload;

    /**
     * These static fields are shared by every instance and drive each loop below, from endPercent
     * up to startPercent by percentIncrement: 30, 40, ... 100 gives exactly 8 points. That count
     * must match numXLabels and the 8-slot data arrays, or the label and data arrays overflow or
     * are left partly empty.
     */
    private static int startPercent = 100;
    private static int endPercent = 30;
    private static int percentIncrement = 10;
    private static int numXLabels = 8;

    /**
     * Construct new chart
     */
    LPARLowUtilizationAnalysisGraphs(JFrame win, Study study, int type, ActionListener li, LPARConfig lpConfig,
	    int lsprWorkload) {
	// The study handed to super is what the footer builders later read through study.getCPSData().
	super(study);
	this.li = li;
	chartType = type;
	this.lsprWorkload = lsprWorkload;
	this.lpConfig = lpConfig;
	lpHost = lpConfig.lpHost();

	// The study is created on cg before any setter runs, so every attribute set afterwards belongs
	// to it.
	cg.createStudy("zPCR");

	// This must come before createChart, which builds the chart from the attributes set here; for
	// a type other than 1 or 5 nothing is set.
	setChartType();
	createChart();
	// The calling window stays disabled while the graph is up; the only signal back is the
	// ActionEvent that displayGraph sends to li when the graph window closes.
	win.setEnabled(false);

	displayGraph();
    }

    /**
     * Build the line chart legend labels
     */
    private void buildLineLegendLabels() {
	String[] lineLegendLabels = new String[2];

	lineLegendLabels[0] = "MSUs (Linear)"; // Line scaled linearly from the
					       // capacity at 90% utilization
	lineLegendLabels[1] = "Utilized Capacity";
	cg.setLegendLabelsDataView1(lineLegendLabels);
	cg.setLegendOrientation("R");
    }

    /**
     * Build the X-Axis Title
     */
    private void buildXTitle() {
	StringBuffer buffer = new StringBuffer();

	buffer.append("<html><font size=+1 color=black><b><center>");
	buffer.append("GP Pool Utilization Percent");
	buffer.append("</center></b></font></html>");

	cg.setXTitle(buffer.toString());
    }

    /**
     * Build the line chart titles
     */
    private void buildLineTitles() {
	StringBuffer buffer = new StringBuffer();
	ArrayList<String> titleArray = new ArrayList<String>();

	buffer.append("<html><font size=+1 color=black><center><b>");
	buffer.append("Utilized GP Capacity vs MSUs Consumed ");
	buffer.append("</center></b></font>");

	titleArray.add(buffer.toString());
	buffer.setLength(0);

	buffer.append("<font size=+0 color=blue><center><b>");

	String name = lpHost.removeMachineTypeFromAbbreviatedFamilyName();
	// "LinuxONE " is added only when the brand is LinuxONE and the family name does not already
	// start with it, so the word is not doubled. The bar titles add it whenever the brand matches.
	if (lpHost.brandName().equals("LinuxONE") && !name.startsWith("LinuxONE")) {
	    buffer.append("LinuxONE ");
	}
	buffer.append(name);

	buffer.append("  Host = ");
	buffer.append(lpHost.hostProcessorModel());
	buffer.append(" with ");
	buffer.append(lpHost.cpsDefined());
	// Picks the singular or plural label from the defined CP count, e.g. 1 gives " CP: " and 12
	// gives " CPs: ".
	buffer.append(lpHost.cpsDefined() > 1 ? " CPs: " : " CP: ");

	// Each pool type appears only when the host has CPs of that type; for example, GP=10 and
	// zIIP=2 with no others give "   GP=10   zIIP=2".
	if (lpHost.generalPurposeCPs() > 0) {
	    buffer.append("   GP=");
	    buffer.append(lpHost.generalPurposeCPs());
	}
	if (lpHost.zaapCPs() > 0) {
	    buffer.append("   zAAP=");
	    buffer.append(lpHost.zaapCPs());
	}
	if (lpHost.ziipCPs() > 0) {
	    buffer.append("   zIIP=");
	    buffer.append(lpHost.ziipCPs());
	}
	if (lpHost.iflCPs() > 0) {
	    buffer.append("   IFL=");
	    buffer.append(lpHost.iflCPs());
	}
	if (lpHost.icfCPs() > 0) {
	    buffer.append("   ICF=");
	    buffer.append(lpHost.icfCPs());
	}
	buffer.append("</center></b></font>");

	titleArray.add(buffer.toString());
	buffer.setLength(0);

	buffer.append("<font size=+0 color=blue><center><b>");
	buffer.append(lpConfig.getAllDefinedPartitions());
	buffer.append(" Active ");
	buffer.append(lpConfig.getAllDefinedPartitions() > 1 ? "Partitions:  " : "Partition:  ");

	// Per-pool partition counts follow the same rule: a pool's count is shown only if the host has
	// CPs of that type, even when partitions of that type exist.
	if (lpHost.generalPurposeCPs() > 0) {
	    buffer.append("  GP=" + lpConfig.getActiveTraditionalPartitions());
	}

	if (lpHost.zaapCPs() > 0) {
	    buffer.append("  zAAP=" + lpConfig.getActiveZAAPPartitions());
	}

	if (lpHost.ziipCPs() > 0) {
	    buffer.append("  zIIP=" + lpConfig.getActiveZIIPPartitions());
	}

	if (lpHost.iflCPs() > 0) {
	    buffer.append("  IFL=" + lpConfig.getActiveIFLPartitions());
	}

	if (lpHost.icfCPs() > 0) {
	    buffer.append("  ICF=" + lpConfig.getActiveICFPartitions());
	}

	buffer.append("</center></b></font></html>");

	titleArray.add(buffer.toString());

	// The list is copied into a String[] by casting each element, giving the three title lines
	// that setChartTitle expects.
	Object[] objects = titleArray.toArray();
	String[] titles = new String[objects.length];
	for (int i = 0; i < titles.length; i++) {
	    titles[i] = (String) objects[i];
	}

	cg.setChartTitle(titles);
    }

    /**
     * Build the bar chart titles
     */
    private void buildBarTitles() {
	StringBuffer buffer = new StringBuffer();
	ArrayList<String> titleArray = new ArrayList<String>();

	buffer.append("<html><font size=+1 color=black><center><b>");
	buffer.append("GP Capacity Benefit vs MSUs Consumed ");
	buffer.append("</center></b></font>");

	titleArray.add(buffer.toString());
	buffer.setLength(0);

	buffer.append("<font size=+0 color=blue><center><b>");
	if (lpHost.brandName().equals("LinuxONE")) {
	    buffer.append("LinuxONE ");
	}
	buffer.append(lpHost.removeMachineTypeFromAbbreviatedFamilyName());
	buffer.append("  Host = ");
	buffer.append(lpHost.hostProcessorModel());
	buffer.append(" with ");
	buffer.append(lpHost.cpsDefined());
	buffer.append(lpHost.cpsDefined() > 1 ? " CPs: " : " CP: ");

	if (lpHost.generalPurposeCPs() > 0) {
	    buffer.append("   GP=");
	    buffer.append(lpHost.generalPurposeCPs());
	}
	if (lpHost.zaapCPs() > 0) {
	    buffer.append("   zAAP=");
	    buffer.append(lpHost.zaapCPs());
	}
	if (lpHost.ziipCPs() > 0) {
	    buffer.append("   zIIP=");
	    buffer.append(lpHost.ziipCPs());
	}
	if (lpHost.iflCPs() > 0) {
	    buffer.append("   IFL=");
	    buffer.append(lpHost.iflCPs());
	}
	if (lpHost.icfCPs() > 0) {
	    buffer.append("   ICF=");
	    buffer.append(lpHost.icfCPs());
	}
	buffer.append("</center></b></font>");

	titleArray.add(buffer.toString());
	buffer.setLength(0);

	buffer.append("<font size=+0 color=blue><center><b>");

	buffer.append(lpConfig.getAllDefinedPartitions());
	buffer.append(" Active ");
	buffer.append(lpConfig.getAllDefinedPartitions() > 1 ? "Partitions:  " : "Partition:  ");

	if (lpHost.generalPurposeCPs() > 0) {
	    buffer.append("  GP=" + lpConfig.getActiveTraditionalPartitions());
	}

	if (lpHost.zaapCPs() > 0) {
	    buffer.append("  zAAP=" + lpConfig.getActiveZAAPPartitions());
	}

	if (lpHost.ziipCPs() > 0) {
	    buffer.append("  zIIP=" + lpConfig.getActiveZIIPPartitions());
	}

	if (lpHost.iflCPs() > 0) {
	    buffer.append("  IFL=" + lpConfig.getActiveIFLPartitions());
	}

	if (lpHost.icfCPs() > 0) {
	    buffer.append("  ICF=" + lpConfig.getActiveICFPartitions());
	}

	buffer.append("</center></b></font></html>");

	titleArray.add(buffer.toString());

	Object[] objects = titleArray.toArray();
	String[] titles = new String[objects.length];
	for (int i = 0; i < titles.length; i++) {
	    titles[i] = (String) objects[i];
	}

	cg.setChartTitle(titles);

    }

    /**
     * Build the bar chart X-Axis labels
     */
    private void buildBarXLabels() {
	String[] xLabels = new String[numXLabels];

	int j = 0;
	// j runs 0 to 7 while i runs 30 to 100, so label j shows i; the bar labels wrap the number in
	// HTML with a smaller font, while the line labels stay plain text.
	for (int i = endPercent; i <= startPercent; i = i + percentIncrement) {
	    xLabels[j] = "<html><center><font size=-1>" + String.valueOf(i) + "</font></center></html>";
	    j++;
	}
	cg.setXLabels(xLabels);
    }

    /**
     * Build the line chart X-Axis labels
     */
    private void buildLineXLabels() {
	String[] xLabels = new String[numXLabels];

	int j = 0;
	for (int i = endPercent; i <= startPercent; i = i + percentIncrement) {
	    xLabels[j] = String.valueOf(i);
	    j++;
	}

	cg.setXLabels(xLabels);
    }

    /**
     * Build custom line symbols
     */
    private void buildLineCustomSymbols() {

	int[] symbols = { 2, 3 };

	cg.setCustomSymbols(symbols);
    }

    /**
     * Build custom line widths
     */
    private void buildCustomLineWidths() {

	int[] widths = { 2, 2 };

	cg.setCustomLineWidths(widths);

    }

    /**
     * Build the bar chart flags
     */
    private void buildBarFlags() {
	// Slots not set stay false; only the listed positions turn options on. The bar and line flag
	// sets differ, and buildFlagData must follow setFlags for them to take effect.
	boolean[] flags = new boolean[80];

	// Chart option flags, indexed as in ChartAttributes
	flags[0] = false;
	flags[1] = true;
	flags[6] = true;
	flags[8] = true;
	flags[12] = true;
	flags[13] = true;
	flags[18] = true;
	flags[31] = true;

	cg.setFlags(flags); // Set the above flag settings

	cg.buildFlagData();
    }

    /**
     * Build the line chart flags
     */
    private void buildLineFlags() {

	boolean[] flags = new boolean[80];

	// Chart option flags, indexed as in ChartAttributes
	flags[0] = true;
	flags[1] = true;
	flags[8] = true;
	flags[9] = true;
	flags[12] = true;
	flags[13] = true;
	flags[14] = true;
	flags[18] = true;
	flags[19] = true;
	flags[24] = true;
	flags[31] = true;

	cg.setFlags(flags); // Set the above flag settings

	cg.buildFlagData();
    }

    /**
     * For a GP Capacity Benefit Graph
     * 
     * Build the data for showing the capacity benefit at each GP pool utilization percent
     */
    private void buildBarData() {

	// Slot 1 of the array from calcUtilizedGPCPCapacity is read here as the capacity benefit. It
	// is stored times 100 so the axis shows a percent, matching the "% Delta" Y title.
	int CAPACITY_BENEFIT_INDEX = 1;
	float top = 0;

	// Eight rows, one per utilization step, each holding a single series value.
	float[][] data = new float[8][1];

	// Only the first colour slot is set; the second keeps the default int value of zero.
	int[] barColors = new int[2];
	barColors[0] = 19; // on bar color
	int[] customColors = barColors;

	int j = 0;

	for (int i = endPercent; i <= startPercent; i = i + percentIncrement) {

	    // Converts the step to a fraction, e.g. 30 becomes 0.3, which is the form
	    // calcUtilizedGPCPCapacity receives.
	    float utilization = (float) i / 100;

	    float[] utilizedCapacityResults = lpHost.calcUtilizedGPCPCapacity(utilization, lsprWorkload);

	    data[j][0] = utilizedCapacityResults[CAPACITY_BENEFIT_INDEX] * 100;
	    // top keeps the largest benefit seen, which then sets the number of Y-axis decimal places.
	    top = (data[j][0] > top) ? data[j][0] : top;
	    j++;
	}

	cg.setDataView1(data);

	yAxisDecimalPlaces(top);

	cg.setCustomColorsDataView1(customColors);
    }

    /**
     * For a GP Capacity Graph
     * 
     * Build the data for showing the lpHost Utilized Capacity
     */
    private void buildLineData() {

	ChartAttributes ca = cg.getChartAttributes();

	int UTILIZED_CAPACITY_INDEX = 0;

	// The linear series is anchored at 90% utilization. If the utilized capacity there is 900, the
	// linear value at 50% is 900 × (0.5 / 0.9) = 500, and at 100% it is 1000.
	final float lsprUtilization = 0.90f;

	// Row 0 holds the linear line and row 1 the computed utilized capacity; both share the same X
	// values of 30 to 100.
	double[][] xPlot = new double[2][8];
	double[][] yPlot = new double[2][8];

	double top = 0;

	int[] customColors = { 2, 19 };
	int[] customLineStyles = { 1, 1 };

	float[] utilizedCapacityResults;

	int j = 0;
	// The reference capacity is computed once, before the loop, because every linear point is
	// scaled from it.
	utilizedCapacityResults = lpHost.calcUtilizedGPCPCapacity(lsprUtilization, lsprWorkload);

	float utilizedLSPRCapacity = utilizedCapacityResults[UTILIZED_CAPACITY_INDEX];

	for (int i = endPercent; i <= startPercent; i = i + percentIncrement) {

	    float utilization = (float) i / 100;
	    xPlot[0][j] = i;
	    xPlot[1][j] = i;

	    yPlot[0][j] = utilizedLSPRCapacity * (utilization / lsprUtilization);

	    utilizedCapacityResults = lpHost.calcUtilizedGPCPCapacity(utilization, lsprWorkload);
	    yPlot[1][j] = utilizedCapacityResults[UTILIZED_CAPACITY_INDEX];
	    // top is taken from the linear series only; it becomes both the custom Y maximum and the
	    // basis for the Y decimal places.
	    top = (yPlot[0][j] > top) ? yPlot[0][j] : top;
	    j++;
	}

	// displayValues is set on the attribute object fetched at the start of this method, so values
	// are printed at the plotted points.
	ca.displayValues = true;
	cg.setCustomColorsDataView1(customColors);
	cg.setCustomLineStyles(customLineStyles);
	cg.setCustomYMaxRange((float) top);

	cg.setXYPlotData(xPlot, yPlot);

	yAxisDecimalPlaces((float) top);

    }

    /**
     * For a GP Capacity Benefit Graph
     * 
     * Build the footnotes for showing the lsprWorkload category
     */
    private void buildBarFooters(int tableView, boolean singleImage) {

	CPSData cpsData = study.getCPSData();

	// Only footers[0] is filled in.
	String[] footers = new String[2];

	StringBuffer buffer = new StringBuffer();
	buffer.append("<html><center><b><font size=+1 color=blue>");

	buffer.append("LSPR Workload Category = ");

	// Workload codes 0 to 4 map to category names; any other value leaves nothing after "LSPR
	// Workload Category = ".
	switch (lsprWorkload) {
	case 0:
	    buffer.append("Low");
	    break;
	case 1:
	    buffer.append("Low-Avg");
	    break;
	case 2:
	    buffer.append("Average");
	    break;
	case 3:
	    buffer.append("Avg-High");
	    break;
	case 4:
	    buffer.append("High");
	    break;
	default:
	    break;
	}

	buffer.append("</font></b>");

	// The confidential wrapping is applied before the closing center and html tags are appended,
	// so it covers only the inner footer text.
	if (cpsData.isIBMConfidential()) {
	    buffer = new StringBuffer(confidential(buffer.toString()));
	}

	buffer.append("</center></html>");

	footers[0] = buffer.toString();

	cg.setFooter(footers);
    }

    /**
     * For a GP Capacity Graph
     * 
     * Build the footnotes for showing the lsprWorkload category and the reference processor
     */
    private void buildLineFooters(int tableView, boolean singleImage) {

	CPSData cpsData = study.getCPSData();

	String[] footers = new String[1];

	StringBuffer buffer = new StringBuffer();
	buffer.append("<html><center><b><font size=+1 color=blue>");

	buffer.append("LSPR Workload Category = ");

	switch (lsprWorkload) {
	case 0:
	    buffer.append("Low");
	    break;
	case 1:
	    buffer.append("Low-Avg");
	    break;
	case 2:
	    buffer.append("Average");
	    break;
	case 3:
	    buffer.append("Avg-High");
	    break;
	case 4:
	    buffer.append("High");
	    break;
	default:
	    break;
	}

	buffer.append("</font><br>");
	// The line chart adds a second footer line with the reference processor text for the
	// singleImage setting; the bar footer does not have it.
	buffer.append(getReferenceProcessor(singleImage));
	buffer.append("</b>");

	if (cpsData.isIBMConfidential()) {
	    buffer = new StringBuffer(confidential(buffer.toString()));
	}

	buffer.append("</center></html>");

	footers[0] = buffer.toString();

	cg.setFooter(footers);
    }

    /**
     * Set the type of chart to be constructed for the study model data
     */
    private void setChartType() {

	// Only types 1 and 5 configure anything. The bar branch sets data before flags, while the line
	// branch also adds widths, legend labels and symbols.
	switch (chartType) {
	case 1: // GP capacity benefit bar chart

	    cg.setChartType(ChartAttributes.BAR_CHART);
	    buildBarData();
	    buildBarFlags();
	    buildBarXLabels();
	    buildXTitle();
	    buildFreeText();
	    buildBarTitles();
	    buildBarFooters(0, true);
	    // Bar values are shown with one decimal place; the line chart instead uses the host's
	    // itrrDecimalPlaces.
	    cg.setFractions(1);

	    cg.setYTitle("<html><font color=black size=+1><b>Capacity Benefit (% Delta)</font></html>");
	    cg.setPercentOverlap(0);

	    break;
	case 5: // GP capacity line chart
	    cg.setChartType(ChartAttributes.PLOT_CHART);

	    buildLineData();
	    buildLineFlags();
	    buildFreeText();
	    buildLineTitles();
	    buildLineXLabels();
	    buildXTitle();
	    buildLineFooters(0, true);

	    buildCustomLineWidths();
	    buildLineLegendLabels();
	    buildLineCustomSymbols();
	    cg.setFractions(lpHost.itrrDecimalPlaces());

	    cg.setYTitle("<html><font color=red size=+1><b>GP Capacity (MIPS)</b></font></html>");

	    break;

	default:
	    break;
	}
    }

    /**
     * Creates the chart
     */
    private void createChart() {

	// The chart is built at a fixed 900 by 600 size, and displayGraph makes the window
	// non-resizable.
	Dimension windowSize = new Dimension(900, 600);

	ChartAttributes ca = cg.getChartAttributes();

	// Obtain the chart object
	chart = CPSGraphFactory.getJCChart(ca, windowSize);

	// Manually create grid lines for the bar chart and default (simple) line
	// grid for the line chart
	if (chartType == 1) {
	    chart.getChartArea().getYAxis(0).setGridVisible(true);
	    chart.getChartArea().getYAxis(0).getGridStyle().getLineStyle().setColor(PCRDefaults.gridColor);
	    chart.getChartArea().getYAxis(0).getGridStyle().getLineStyle().setPattern(3);
	}

	// adjust default ZPCR Font for the axes
	chart.getChartArea().getYAxis(0).setFont(chart.getFont().deriveFont(Font.BOLD, 12));
	// Both axes use a bold 12-point version of the chart's own font.
	chart.getChartArea().getXAxis(0).setFont(chart.getFont().deriveFont(Font.BOLD, 12));

	chart.setAllowUserChanges(true);
    }

    protected void displayGraph() {
	// The window is not stored; its only link back to the caller is the listener added below.
	GraphWindow gw = new GraphWindow(study, chart);
	gw.setResizable(false);
	gw.addWindowListener(new WindowAdapter() {
	    // windowClosed runs only once the window has been disposed. Inside this anonymous class,
	    // "this" is the WindowAdapter, so that adapter is the event source li receives, along with
	    // id 512 and the command "GraphWindow:complete".
	    public void windowClosed(WindowEvent e) {
		// notify the listener that the graph window has closed
		li.actionPerformed(new ActionEvent(this, 512,
			"GraphWindow:complete"));

	    }
	});
    }

}
