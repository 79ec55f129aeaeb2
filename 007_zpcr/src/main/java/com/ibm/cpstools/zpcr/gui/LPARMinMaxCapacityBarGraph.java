package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.klg.jclass.chart.JCAxisTitle;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JFrame;

/** This class graphs the minimum and maximum capacity for each partition represented as a bar.
*
*/
class LPARMinMaxCapacityBarGraph extends LPARGraphs
{
static String copyright(){return "\n\n(C) Copyright Sample Vendor Ltd. 2002, 2025.\n\n";}
/** Reference to the set of partitions for the appropriate pool type.
*/
private ArrayList<LPARDetail> partitions;
/** X axis labels computed from the partition information.
*/
private String[] xLabels;
/** max capacity for any entry in graph for use in "magnify" the y axis decimal places.
*/
private float maxCapacity = -1;
/** Pool type for the graph.
*/
private int poolType;
/**
* @param win Enclosing window which is disabled while the graph is active.
* @param study Reference to the study object.
* @param lpConfig Reference to the LPAR Configuration
* @param li Action listener passed to the graph base class.
* @param poolType The pool type, both for the graph and the data to collect.
*/
LPARMinMaxCapacityBarGraph(JFrame win,Study study,LPARConfig lpConfig,ActionListener li,int poolType)
{
super(study,lpConfig,li);
this.poolType = poolType;
this.partitions = getPartitionsForBarCharts(poolType);
cg.setChartType(ChartAttributes.BAR_CHART);
// buildData must run before yAxisDecimalPlaces, since it sets maxCapacity; with no partitions
// maxCapacity stays at -1.
buildData();
buildBarFlags();
buildXLabels();
buildYTitle();
buildLegendLabels();
buildTitles();
buildFooters();
buildCustomColors();
buildFreeText();
yAxisDecimalPlaces(maxCapacity);
// createChart must come after every cg setter above, because the chart is built from the
// attributes gathered so far.
createChart();
win.setEnabled(false);
displayGraph(this.chart);
return;
}
/** Build the data structures for the graph.
*/
private void buildData()
{
int 							j = 0;
float[][]						data = new float[partitions.size()][2];
for (LPARDetail		lpDetail : partitions)
	{
	// Column 0 holds the maximum and column 1 the minimum. This matches the legend order
	// "Maximum", "Minimum" and the custom color order.
	data[j][0] = lpDetail.getMaxCapacity();
	data[j][1] = lpDetail.getMinCapacity();
	j++;
	// Keeps the largest maximum seen so far; for maximums of 3.2 and 7.5 it ends at 7.5.
	this.maxCapacity = lpDetail.getMaxCapacity() > this.maxCapacity ? lpDetail.getMaxCapacity() : this.maxCapacity;
	}
cg.setDataView1(data);
}
/** Build the bar flags. Fixed.
*/
private void buildBarFlags()
{
boolean[]						flags = new boolean[80];
flags[0] = true;
flags[1] = true;
flags[7] = true;
flags[8] = true;
flags[13] = true;
flags[18] = true;
flags[37] = true;
flags[31] = true;
cg.setFlags(flags);
cg.buildFlagData();
}
/** Build the legend labels Fixed.
*/
private void buildLegendLabels()
{
String[]						legendLabels = new String[2];
int								i = 0;
legendLabels[i++] = "Maximum   ";
legendLabels[i++] = "Minimum   ";
cg.setLegendLabelsDataView1(legendLabels);
cg.setLegendOrientation("B");
return;
}
/** Build the list of x axis labels.
*/
private void buildXLabels()
{
StringBuffer					sb = new StringBuffer();
this.xLabels = new String[partitions.size()];
int								j = 0;
for (LPARDetail lpDetail : partitions)
	{
	// Each label shows two bold lines: the partition name, then its type in parentheses.
	sb.append("<html><b>");
	sb.append(lpDetail.getPartitionName());
	sb.append("<br>(");
	sb.append(lpDetail.getPartitionTypeName());
	sb.append(")</b></br></html>");
	this.xLabels[j] = sb.toString();
	// The buffer is cleared so each label holds only one partition's name and type.
	sb.setLength(0);
	j++;
	}
cg.setXLabels(xLabels);
return;
}
/** Build the Y axis title.
*@return A string with the properly formatted y axis title.
*/
private String buildYTitle()
{
Processors						processors = study.getProcessors();
ReferenceProcessorDetail		rd = processors.siReferenceProcessor(10);
StringBuffer					sb = new StringBuffer();
String							scalingMetric = rd.getScalingMetric();
sb.append("<html><font color=red size=+1><b>Capacity ");
// The first three characters are read, so the scaling metric must be at least three characters
// long. A metric starting with "{IT" adds nothing to the title; any other metric is shown in
// parentheses after "Capacity".
sb.append(scalingMetric.substring(0,3).equals("{IT") ? "" : "  ("+scalingMetric+")");
sb.append("</b></font></html>");
return(sb.toString());
}
/** Build the titles.
*/
private void buildTitles()
{
String[]			titles = new String[3];
StringBuffer		sb = new StringBuffer();
sb.append(htmlPrefixes[0]);
sb.append("Configured Capacity Available by Partition");
sb.append(htmlSuffixes[0]);
titles[0] = sb.toString();
sb.setLength(0);
sb.append(htmlPrefixes[1]);
// poolType must be a valid index into poolNames.
sb.append(poolNames[poolType]);
sb.append(htmlSuffixes[1]);
sb.append("<p>");
titles[1] = sb.toString();
titles[2] = buildCapacityAvailableTitle(partitions,poolType);
cg.setChartTitle(titles);
return;
}
/** Build the custom bar colors.
*/
private void buildCustomColors()
{
int[]			customColors = new int[2];
// The maximum series gets colors[1] and the minimum series gets colors[0], following the data
// column order.
customColors[0] = colors[1];
customColors[1] = colors[0];
cg.setCustomColorsDataView1(customColors);
}
/** Create the chart. After calling the chart generator to create the chart the properties
* are tweaked for the Y axis and the legend.
*/
private void createChart()
{
Dimension 					windowSize = new Dimension(900,600);
ChartAttributes				ca = cg.getChartAttributes();
cg.setPercentOverlap(75);
this.chart = CPSGraphFactory.getJCChart(ca,windowSize);
chart.getChartArea().getYAxis(0).setGridVisible(true);
chart.getChartArea().getYAxis(0).getGridStyle().getLineStyle().setColor(PCRDefaults.gridColor);
chart.getChartArea().getYAxis(0).getGridStyle().getLineStyle().setPattern(3);
chart.getLegend().setFont(chart.getFont().deriveFont(Font.BOLD,12.0f));
chart.getChartArea().getYAxis(0).setTitle(new JCAxisTitle(buildYTitle()));
chart.getChartArea().getYAxis(0).getTitle().setPlacement(2);
chart.getChartArea().getYAxis(0).getTitle().setRotation(3);
chart.getChartArea().getYAxis(0).setFont(chart.getFont().deriveFont(Font.BOLD,12.0f));
}
}
