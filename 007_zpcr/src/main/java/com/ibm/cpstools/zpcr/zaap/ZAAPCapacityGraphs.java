/*
 * Builds and shows a GP/zIIP capacity chart for a study: a two-group capacity bar chart (type 6)
 * or a utilization line chart (type 2). The constructor reads the study's calculator and its
 * configuration. setChartType then fills the shared chart attributes in cg with data, flags,
 * titles, labels and footers. createChart turns those attributes into the chart, so that order
 * must hold. displayGraph opens the chart in a GraphWindow after the caller's window has been
 * disabled, and closing it removes the study listener and sends a GRAPH_COMPLETE event to the
 * supplied ActionListener.
 */
package com.ibm.cpstools.zpcr.zaap;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.PCRGraphs;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.gui.GraphWindow;
import com.ibm.cpstools.zpcr.lsprtable.TableView;
import com.ibm.cpstools.zpcr.lsprtable.TableViews;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.Graphs;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JFrame;

class ZAAPCapacityGraphs extends Graphs implements PropertyChangeListener {
	static final String copyright() {
		return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";
	}

	/**
	 * Table view 0 from the window manager; only used for the decimal places of the bar chart's y
	 * axis.
	 */
	private TableView tv;

	/**
	 * Receives the GRAPH_COMPLETE event once the graph window closes.
	 */
	private ActionListener li;

	/**
	 * Starts at -1 and is set to the new configuration's total capacity by buildBarData, where it
	 * drives the y axis decimal places.
	 */
	private float maxCapacity;

	/**
	 * 6 selects the bar chart and 2 the line chart; any other value skips all data building.
	 */
	private int chartType;

	/**
	 * Only created for the bar chart; displayGraph casts it to ZAAPBarGraph.
	 */
	private PCRGraphs pcrchart;
	
	/**
	 * Series labels filled by buildLineData, one per line series, and later handed to the legend
	 * by buildLineLegendLabels.
	 */
	private String[] lineLegendLabels1;

	private ZAAPCalculatorConfiguration configuration;

	private ZAAPCalculator zaapCalculator;

	/**
	 * setChartType must run before createChart, because createChart builds the chart from the
	 * attributes setChartType has put in cg. The window passed in is disabled here and nothing in
	 * this class enables it again; the listener gets the completion event instead.
	 */
	ZAAPCapacityGraphs(JFrame win, Study study, int type, ActionListener li) {
		super(study);
		maxCapacity = -1.0f;
		TableViews tableViews = zPCRWindowManager.getSingleton()
				.tableViews();
		tv = tableViews.getTableView(0);
		this.li = li;
		chartType = type;
		study.addPropertyChangeListener(this);
		zaapCalculator = study.getZAAPCalculator();
		configuration = zaapCalculator.configuration();
		cg.createStudy("zPCR");
		setChartType();
		createChart();
		win.setEnabled(false);
		displayGraph();
	}

	/**
	 * Each data view has two legend slots. Only the slot matching the column that view fills in
	 * buildBarData is non-blank: slot 0 for the total and GP capacity views, and slot 1 for the
	 * MSU view.
	 */
	private void buildBarLegendLabels() {
		String[] legendLabels1 = { configuration.getzIIPText(), "" };
		String[] legendLabels2 = { "", "MSU Rating" };
		String[] legendLabels3 = { "GP CPs", "" };
		cg.setLegendLabelsDataView1(legendLabels1);

		cg.getChartAttributes().legendLabelsDataView2 = legendLabels2;
		cg.getChartAttributes().legendLabelsDataView3 = legendLabels3;

		cg.setLegendOrientation("R");
	}

	/**
	 * lineLegendLabels1 is null until buildLineData runs, so this must follow it.
	 */
	private void buildLineLegendLabels() {
		cg.setLegendLabelsDataView1(lineLegendLabels1);
		cg.setLegendOrientation("R");
	}

	private void buildLineXTitle() {
		StringBuffer str = new StringBuffer();

		str.append("<html><font size=+0 color=green><b><center>");
		str.append(" Shifting ");
		str.append(configuration.getzIIPText());
		str.append(" Utilization to GP CPs assumes Honor Priority=yes");
		str.append("</b></center></font></html>");

		str.append("</html>");

		cg.setXTitle(str.toString());
	}

	/**
	 * The first element opens the html block and the last one closes it: either the red warning
	 * when the workload needs some zIIP capacity, or otherwise a bare closing tag. With zIIP text
	 * "zIIP", the count wording gives "2 zIIPs" for two, "1 zIIP" for one and a "No zIIPs" phrase
	 * for zero.
	 */
	private void buildLineTitles() {
		StringBuffer str = new StringBuffer();
		ArrayList<String> titleArray = new ArrayList<String>();

		// first title
		str.append("<html><font size=+0 color=black><center><b>");
		str.append(configuration.newProcessor(true));
		str.append(" with ");
		str.append(configuration.plannedGPCPs());
		str.append(
				(configuration.plannedGPCPs() > 1) ? " General Purpose CPs"
						: " General Purpose CP");
		str.append(" and ");
		str.append((configuration.zAAPLCPs() + " "));
		str.append((configuration.zAAPLCPs() > 1) ?
			(configuration.getzIIPText() + "s") : (configuration.zAAPLCPs() == 1) ?
				configuration.getzIIPText() : (" No " + configuration.getzIIPText() + "s"));
		str.append("</b></center></font>");
		titleArray.add(str.toString());

		// second title
		str.setLength(0);
		str.append("<font size=+0 color=black><center><b>");
		str.append("GP CP Utilization increases as ");
		str.append(configuration.getzIIPText());
		str.append(" Utilization Diminishes");
		str.append("</b></center></font>");
		titleArray.add(str.toString());

		// application id
		if (!configuration.applicationID().equals("")) {
			str.setLength(0);
			str.append("<font size=+0 color=#A52A2A><center><b>Application ID: ");
			str.append(configuration.applicationID());
			str.append("</b></center></font>");
			titleArray.add(str.toString());
		}

		if (FamilyKeys.supportsMultiThread(configuration.newFamilyKey())) {
			str.setLength(0);
			str.append("<font size=+0 color=blue><center><b>");
			str.append(configuration.getSMTMessage());
			str.append("</b></center></font>");
			titleArray.add(str.toString());
		}

		if (zaapCalculator.zaapMinimumUtilization() > 0.0f) {
			str.setLength(0);
			str.append("<font size=+0 color=red><center><b>");
			str.append("Workload cannot be supported without some ");
			str.append(configuration.getzIIPText());
			str.append(" capacity");
			str.append("</b></center></font></html>");
			titleArray.add(str.toString());
		} else {
			titleArray.add("</html>");
		}

		Object[] objects = titleArray.toArray();

		String[] titles = new String[objects.length];

		for (int i = 0; i < titles.length; i++) {
			titles[i] = (String) objects[i];
		}

		cg.setChartTitle(titles);
	}

	/**
	 * titleSize starts at 4 and loses one slot when the new family lacks multithread support and
	 * another when no application ID is set. Slots 0 and 1 hold the processors, slot 2 the
	 * application ID and the last slot the SMT line. With an ID but no SMT, the ID title is last
	 * and closes the html itself. Example: SMT supported and no ID gives 3 slots, with the SMT
	 * line at index 2.
	 */
	private void buildBarTitles() {

		int titleSize = 4;
		String[] titles = new String[titleSize];
		StringBuffer str = new StringBuffer();

		// The array is reallocated before anything is written to it, so dropping a slot loses no
		// title.
		if (!FamilyKeys.supportsMultiThread(configuration.newFamilyKey())) {
			titleSize--;
			titles = new String[titleSize];
		}

		if (!configuration.applicationID().equals("")) {
			str.setLength(0);
			str.append("<html><font color=#A52A2A size=+0><center><b>Application ID: ");
			str.append(configuration.applicationID());
			if (FamilyKeys.supportsMultiThread(configuration.newFamilyKey())) {
				str.append("</b></center></font>");
			} else {
				str.append("</center></font></html>");
			}
			titles[2] = str.toString();
		} else {
			titleSize--;
			titles = new String[titleSize];
		}

		str.setLength(0);
		str.append("<html><font size=+0 color=black><center><b>");
		str.append(configuration.currentProcessor(false));
		str.append(" Migration to");
		str.append("</b></center></font>");
		titles[0] = str.toString();
		str.setLength(0);
		str.append("<font size=+0 color=black><center><b>");
		str.append(configuration.newProcessor(false));
		str.append(" with ");
		str.append((configuration.zAAPLCPs() + " "));
		str.append((configuration.zAAPLCPs() > 1) ?
			(configuration.getzIIPText() + "s") : (configuration.zAAPLCPs() == 1) ?
				configuration.getzIIPText() : (" No " + configuration.getzIIPText() + "s"));
		str.append("</b></center></font>");
		titles[1] = str.toString();

		if (FamilyKeys.supportsMultiThread(configuration.newFamilyKey())) {
			str.setLength(0);
			str.append("<font size=+0 color=blue><center><b>");
			str.append("zIIP: ");
			// A zero benefit reads "No"; any other value is formatted by CPercent with zero as its
			// second argument.
			str.append(configuration.getSMTBenefit() == 0.0f ? "No" : CPercent
					.toString(configuration.getSMTBenefit(), 0));
			str.append(" SMT Benefit Applied");
			str.append("</b></center></font></html>");
			titles[titleSize - 1] = str.toString();
		}
		cg.setChartTitle(titles);
	}

	/**
	 * One label per bar group: the current processor, and the new processor with its zIIP count.
	 * The count is plural unless it is exactly 1, so 0 gives "0 zIIPs".
	 */
	private void buildBarXLabels() {
		String[] xLabels = new String[2];
		StringBuffer str = new StringBuffer();
		str.append("<html><font size=+0><b>");
		str.append(configuration.currentProcessor(false));
		str.append("</b></font></html>");
		xLabels[0] = str.toString();
		str.setLength(0);
		str.append("<html><font size=+0><b>");
		str.append(configuration.newProcessor(false));
		str.append(" with ");
		str.append((configuration.zAAPLCPs() + " "));
		str.append(configuration.getzIIPText() + ((configuration.zAAPLCPs() == 1) ? "" : "s"));
		str.append("</b></font></html>");
		xLabels[1] = str.toString();
		cg.setXLabels(xLabels);
	}

	/**
	 * Appends the scaling metric of the global reference view in parentheses unless it starts with
	 * "{IT". The metric must have at least three characters, or substring throws
	 * StringIndexOutOfBoundsException.
	 */
	private String buildYTitle(String title) {
		Processors processors = study.getProcessors();
		ReferenceProcessorDetail rd = processors
				.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
		StringBuffer str = new StringBuffer();
		String scalingMetric = rd.getScalingMetric();
		str.append("<html><font color=red size=+1><b>");
		str.append(title);
		str.append(
				(scalingMetric.substring(0, 3).equals("{IT")) ? ""
						: "  (" + scalingMetric + ")");
		str.append("</b</font></html>");
		return str.toString();
	}

	/**
	 * Blank labels for the two points that each line series has.
	 */
	private void buildLineXLabels() {
		String[] xLabels = new String[2];
		xLabels[0] = " ";
		xLabels[1] = " ";
		cg.setXLabels(xLabels);
	}

	/**
	 * Only the first two series positions get non-zero symbol codes; positions 2 and 3 stay 0.
	 */
	private void buildLineCustomSymbols() {

		int[] symbolArray = new int[4];
		symbolArray[0] = 2;
		symbolArray[1] = 3;
		int[] symbols = symbolArray;
		cg.setCustomSymbols(symbols);
	}

	/**
	 * Indexed by series position: the two busy lines at 0 and 1, then the SDP lines.
	 */
	private void buildCustomLineWidths() {
		int[] widths = { 2, 2, 1, 1 };
		cg.setCustomLineWidths(widths);
	}

	/**
	 * The flags must be set before buildFlagData builds from them.
	 */
	private void buildBarFlags() {
		boolean[] flags = new boolean[80];
		flags[0] = true;
		flags[1] = true;
		flags[6] = true;
		flags[8] = true;
		flags[13] = true;
		flags[18] = true;
		flags[31] = true;
		flags[42] = true;
		flags[43] = true;
		cg.setFlags(flags);
		cg.buildFlagData();
	}

	private void buildLineFlags() {
		boolean[] flags = new boolean[80];
		flags[0] = true;
		flags[1] = true;
		flags[8] = true;
		flags[9] = true;
		flags[12] = true;
		flags[13] = true;
		flags[14] = true;
		flags[18] = true;
		flags[19] = true;
		flags[31] = true;
		cg.setFlags(flags);
		cg.buildFlagData();
	}

	/**
	 * Rows are the bar groups (0 current processor, 1 new), and columns pick the axis: column 0
	 * feeds capacity, column 1 the MSU view on the right axis. The current processor shows only GP
	 * current capacity. On the new one, view 1 holds GP plus zIIP capacity and view 3 the GP part.
	 * Example: 800 GP and 200 zIIP capacity give data1[1][0] = 1000, which becomes maxCapacity.
	 */
	private void buildBarData() {

		float[][] data1 = new float[2][2];
		float[][] data2 = new float[2][2];
		float[][] data3 = new float[2][2];
		// Each colour array sets only the entry for the column its view fills.
		int[] colorArray1 = new int[2];
		colorArray1[0] = 4;
		int[] customColors1 = colorArray1;
		int[] colorArray2 = new int[2];
		colorArray2[1] = 2;
		int[] customColors2 = colorArray2;
		int[] colorArray3 = new int[2];
		colorArray3[0] = 10;
		int[] customColors3 = colorArray3;
		data1[0][0] = 0.0f;
		data1[0][1] = 0.0f;
		data1[1][0] = zaapCalculator.gpCapacityAvailable()+zaapCalculator.zaapCapacityAvailable();
		data1[1][1] = 0.0f;
		data2[0][0] = 0.0f;
		
		data2[0][1] = study.getProcessors()
				.findProcessor(configuration.currentProcessor(false))
				.getMSU();
		data2[1][0] = 0.0f;
		data2[1][1] = study.getProcessors()
				.findProcessor(configuration.newProcessor(false)).getMSU();
						
		data3[0][0] = zaapCalculator.gpCurrentAvailableCapacity();
		data3[0][1] = 0.0f;
		data3[1][0] = zaapCalculator.gpCapacityAvailable();
		data3[1][1]= 0.0f;
		maxCapacity = data1[1][0];
		cg.setDataView1(data1);
		cg.getChartAttributes().dataView2 = data2;
		cg.getChartAttributes().dataView3 = data3;
		yAxisDecimalPlaces(maxCapacity);
		cg.setCustomColorsDataView1(customColors1);
	
		cg.getChartAttributes().colorSequenceDataView2 = customColors2;
		cg.getChartAttributes().colorSequenceDataView3 = customColors3;
		
	}

	/**
	 * i counts series and k is the next free series index. With no zIIP utilization only the GP
	 * busy series exists. Otherwise the zIIP busy series is added. Each SDP becomes a flat series
	 * (same value at both points) when it lies between the smallest and largest of the four
	 * min/max utilizations. The counting tests and the filling tests must stay identical, or k
	 * runs past the array. Example: zIIP 0.6/0.1 and GP 0.8/0.3 give a range of 0.1 to 0.8, so a
	 * zIIP SDP of 0.5 is kept, a GP SDP of 0.9 is dropped, and three series result.
	 */
	private void buildLineData() {

		// Colours and line styles are indexed by series position 0 to 3.
		int[] customColors = { 2, 13, 13, 2 };
		int[] customLineStyles = { 1, 1, 3, 3 };

		int i = 1;
		int k = 1;
		if (zaapCalculator.zaapMaximumUtilization() > 0.0f) {
			i++;
			k++;
			if (configuration.getZAAPLCPSDP() <= Math.max(Math.max(
							zaapCalculator.zaapMaximumUtilization(),
							zaapCalculator.tradMaximumUtilization()),
					Math.max(
							zaapCalculator.zaapMinimumUtilization(),
							zaapCalculator.tradMinimumUtilization()))
					&& configuration.getZAAPLCPSDP() >= Math.min(Math.min(
							zaapCalculator.zaapMinimumUtilization(),
							zaapCalculator.tradMinimumUtilization()),
							Math.min(
									zaapCalculator.zaapMaximumUtilization(),
									zaapCalculator
											.tradMaximumUtilization())))
				i++;// SDP
			if (configuration.getGPCPSDP() <= Math.max(Math.max(
						zaapCalculator.zaapMaximumUtilization(),
						zaapCalculator.tradMaximumUtilization()),
					Math.max(
							zaapCalculator.zaapMinimumUtilization(),
							zaapCalculator.tradMinimumUtilization()))
					&& configuration.getGPCPSDP() >= Math.min(Math.min(
							zaapCalculator.zaapMinimumUtilization(),
							zaapCalculator.tradMinimumUtilization()),
							Math.min(
									zaapCalculator.zaapMaximumUtilization(),
									zaapCalculator
											.tradMaximumUtilization())))
				i++;// SDP
		}

		float[][] data = new float[2][i];
		lineLegendLabels1 = new String[i];

		// Row 0 is the point at maximum utilization and row 1 the point at minimum. Fractions are
		// scaled to percent here, while the SDP range tests compare unscaled fractions.
		data[0][0] = zaapCalculator.tradMaximumUtilization() * 100.0f;
		lineLegendLabels1[0] = "GP CP Busy";

		if (zaapCalculator.zaapMaximumUtilization() > 0.0f) {
			data[0][1] = zaapCalculator.zaapMaximumUtilization() * 100.0f;
			lineLegendLabels1[1] = configuration.getzIIPText() + " Busy";
		}

		data[1][0] = zaapCalculator.tradMinimumUtilization() * 100.0f;

		if (zaapCalculator.zaapMaximumUtilization() > 0.0f) {
			data[1][1] = zaapCalculator.zaapMinimumUtilization() * 100.0f;
		}

		if (zaapCalculator.zaapMaximumUtilization() > 0.0f) {
			if (configuration.getZAAPLCPSDP() <= Math
					.max(Math.max(
									zaapCalculator.zaapMaximumUtilization(),
									zaapCalculator.tradMaximumUtilization()),
							Math.max(
									zaapCalculator.zaapMinimumUtilization(),
									zaapCalculator.tradMinimumUtilization()))
					&& configuration.getZAAPLCPSDP() >= Math.min(Math.min(
							zaapCalculator.zaapMinimumUtilization(),
							zaapCalculator.tradMinimumUtilization()),
							Math.min(
									zaapCalculator
											.zaapMaximumUtilization(),
									zaapCalculator
											.tradMaximumUtilization()))) {
				data[0][k] = configuration.getZAAPLCPSDP() * 100.0f;
				data[1][k] = configuration.getZAAPLCPSDP() * 100.0f;
				lineLegendLabels1[k] = configuration.getzIIPText() + " SDP";
				k++;
			}
			if (configuration.getGPCPSDP() <= Math
					.max(Math.max(
									zaapCalculator.zaapMaximumUtilization(),
									zaapCalculator.tradMaximumUtilization()),
							Math.max(
									zaapCalculator.zaapMinimumUtilization(),
									zaapCalculator.tradMinimumUtilization()))
					&& configuration.getGPCPSDP() >= Math.min(
							Math.min(zaapCalculator
											.zaapMinimumUtilization(),
									zaapCalculator
											.tradMinimumUtilization()),
							Math.min(
									zaapCalculator
											.zaapMaximumUtilization(),
									zaapCalculator
											.tradMaximumUtilization()))) {
				data[0][k] = configuration.getGPCPSDP() * 100.0f;
				data[1][k] = configuration.getGPCPSDP() * 100.0f;
				lineLegendLabels1[k] = "GP CP SDP";
			}
		}
		cg.setDataView1(data);
		cg.setCustomColorsDataView1(customColors);
		cg.setCustomLineStyles(customLineStyles);
		
	}

	/**
	 * On any exception footer 0 falls back to the text without study ID. Footer 1 keeps whatever
	 * was set before the failure, and is null if getReferenceProcessor threw.
	 */
	private void buildFooters(int tableView, boolean singleImage) {
		CPSData cpsData = study.getCPSData();

		String[] footers = new String[2];
		try {
			if (study.isStudyIDValid()) {
				footers[0] = "GP/"  + configuration.getzIIPText() + " Capacity Assessment for " + study.studyID();
			} else {
				footers[0] = "GP/"  + configuration.getzIIPText() + " Capacity Assessment";
			}
			footers[1] = getReferenceProcessor(singleImage);
			if (cpsData.isIBMConfidential()) {
				footers[1] = confidential(footers[1]);
			}
			if (study.displayLegalDisclaimers()) {
				footers[1] = disclaimers(footers[1], false);
			}
		} catch (Exception ex) {
			footers[0] = "GP/" + configuration.getzIIPText() + " Capacity Assessment";
		}
		cg.setFooter(footers);
	}

	/**
	 * In both branches the data builders run before the legend and title builders. The line branch
	 * needs this order because buildLineLegendLabels reads the labels that buildLineData made.
	 */
	private void setChartType() {
		switch (chartType) {
		case 6:// bar chart
			cg.setChartType(16);
			buildBarData();
			buildBarFlags();
			buildBarXLabels();
			buildFreeText();
			buildBarTitles();
			buildBarLegendLabels();
			buildFooters(0, true);
			
			// Decimal places for capacity values come from table view 0.
			cg.setFractions(tv.siITRRDecimals());
			cg.setYTitle(buildYTitle("Capacity"));
			cg.getChartAttributes().yTitle2 = "MSU Rating";
			cg.getChartAttributes().yAxisRight2 = true;
			cg.setPercentOverlap(0);//set to 0 to prevent bars from overlapping
			break;

		case 2:// line chart
			cg.setChartType(ChartAttributes.LINE_CHART);
			buildLineData();
			buildLineFlags();
			buildFreeText();
			buildLineTitles();
			buildLineXLabels();
			buildLineXTitle();
			buildFooters(0, true);
			buildCustomLineWidths();
			buildLineLegendLabels();
			buildLineCustomSymbols();

			cg.setYTitle("Utilization");
			
			break;
		default:
			break;
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only logs the two reference-processor changes; the chart is not rebuilt.
		String state = evt.getPropertyName();
		if (state
				.equals("ReferenceProcessorDetail:Ref lpMode changed")
				|| state
						.equals("ReferenceProcessorDetail:siSFUpdated")) {
			System.out.println("Graph PMode reset=" + state);
		}
	}

	/**
	 * Size is fixed at 1000 by 600. The bar chart sets its y axis from the attributes, places
	 * yCoordinate 7 pixels below the height (607) and is built by ZAAPBarGraph. Other types go
	 * through CPSGraphFactory.
	 */
	private void createChart() {
		Dimension windowSize =  new Dimension(1000, 600);
		ChartAttributes ca = cg.getChartAttributes();
		if (chartType == 6) {
			CPSGraphFactory.setYAxis(ca);
			if (windowSize != null)
				ca.yCoordinate = windowSize.height + 7;
			pcrchart = new ZAAPBarGraph(windowSize);
			chart = pcrchart.makeGraph(ca);
		} else {
			chart = CPSGraphFactory.getJCChart(ca, windowSize);
		}
		// Grid lines and the bold legend font apply only to the bar chart.
		if (chartType == 6) {
			chart.getChartArea().getYAxis(0).setGridVisible(true);
			chart.getChartArea().getYAxis(0).getGridStyle().getLineStyle()
					.setColor(PCRDefaults.gridColor);
			chart.getChartArea().getYAxis(0).getGridStyle().getLineStyle()
					.setPattern(3);
			chart.getLegend().setFont(chart.getFont().deriveFont(Font.BOLD, 12f));
		}
		chart.getChartArea().getYAxis(0).setFont(chart.getFont().deriveFont(Font.BOLD, 12f));
		chart.setAllowUserChanges(true);
	}

	protected void displayGraph() {
		GraphWindow gw = new GraphWindow(study, chart);

		gw.setResizable(false);
		// The casts rely on pcrchart having been built as a ZAAPBarGraph, which createChart does
		// only for type 6.
		if (chartType==6) {
			((ZAAPBarGraph)pcrchart).setColumnLabels(0);			
			((ZAAPBarGraph)pcrchart).setColumnLabels(1);
			((ZAAPBarGraph)pcrchart).setColumnLabels(2);
		}

		gw.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				study.deletePropertyChangeListener(ZAAPCapacityGraphs.this);
				// Inside the adapter, this is the WindowAdapter, so the event source is the
				// adapter rather than this graph object.
				li.actionPerformed(new ActionEvent(this,
						PCRDefaults.GRAPH_COMPLETE, "GraphWindow:complete"));
			}
		});
	}

}
