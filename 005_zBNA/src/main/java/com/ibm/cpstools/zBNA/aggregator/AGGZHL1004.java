package com.ibm.cpstools.zBNA.aggregator;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.gui.CommonGraphRoutines;

import java.awt.BasicStroke;
import java.text.DecimalFormat;
import java.util.Locale;

import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StackedXYBarRenderer;
import org.jfree.chart.ui.LengthAdjustmentType;
import org.jfree.chart.ui.RectangleAnchor;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.time.TimeTableXYDataset;

/**
 * Keeps the superclass data handling and replaces the chart with stacked bars plus a threshold
 * line.
 */
public class AGGZHL1004 extends AGGDSE1001 {

	public AGGZHL1004(Object obj, String aGraphName, String cecSerial) {
		super(obj, aGraphName, cecSerial);
		title = this.cecSerial.equals("") ? "zHyperLink\u2122 Intensity for {0}" // title for the graph
			: "zHyperLink\u2122 Intensity for {0} for CPC Serial# {1}";
		yTitle = "Intensity"; // The y-axis title
		suggestedFileName = "AGGZHL1004"; // The initial filename to suggest for exporting the graph data
		// Selects this graph's entries in the aggregator data maps, replacing the value set by
		// super().
		type = 44;
	}
	
	@Override
	public String getCSVChartTitle() {
		return "zHyperLink\u2122 Intensity";
	}
	
	@Override
	/**
	 * Construct the JFreeChart that's actually being displayed.
	 * 
	 * @param dataset the data to plot
	 * @param title the title
	 * @param xTitle the x-axis title
	 * @param yTitle the y-axis title
	 * @return the completed chart to be added to the chartPanel
	 */
	protected JFreeChart buildStackedXYBarGraph(TimeTableXYDataset dataset,
			String title, String xTitle, String yTitle) {
		// Create axes for the graph
		DateAxis xAxis = new DateAxis();		
		NumberAxis yAxis = new NumberAxis();
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());

		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		xAxis.setLowerMargin(0.10); // add some additional space on the edges to
							// leave room for flyovers
		xAxis.setUpperMargin(0.10);
		
		// The 0.10 margin trims 10% from each bar's width so neighbouring hours stay apart.
		StackedXYBarRenderer renderer = new StackedXYBarRenderer(0.10);
		renderer.setBarAlignmentFactor(0.5); //center the bars

		DecimalFormat df = new DecimalFormat("0.0");
		df.setGroupingUsed(true);
		df.setGroupingSize(3);
		// Add span flyover to tip
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator("{0}: ({1}, {2})", BNAData.TOOLTIP_GRAPH_FORMAT,df);
		renderer.setDefaultToolTipGenerator(toolTipGen);
		
		// Create a plot based on the dataset and renderer
		XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);
		final JFreeChart chart = new JFreeChart(title, xyPlot);

		ChartUtils.applyCurrentTheme(chart); // Apply the current chart theme

		// Background, grid line and series colors
		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);

		for (int i = 0; i < xyPlot.getSeriesCount(); i++) {
			xyPlot.getRenderer().setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
		}

		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		yAxis.setLabel(yTitle);

		// The axis has already ranged itself on the dataset when XYPlot was built, so this reads
		// the data-driven top of the scale.
		boolean isYBelow = yAxis.getUpperBound() < 2.0;
		
		// When the scale tops out below 2, the line is drawn at the upper bound so it stays
		// visible, and the label gains "< 2". For example, with a top of 1.4 the line sits at 1.4.
		ValueMarker adapterMinThresh = new ValueMarker((isYBelow ? yAxis.getUpperBound() : 2.0));
		adapterMinThresh.setPaint(IBMColor.BLACK);
		adapterMinThresh.setLabelBackgroundColor(BNAData.GRAPH_PLOT_BACKGROUND);
		adapterMinThresh.setStroke(new BasicStroke(2f));
		adapterMinThresh.setLabel((isYBelow ? "< 2 " : "") + "Recommended Intensity for 2 zHyperLink\u2122 Connections");
		adapterMinThresh.setLabelOffsetType(LengthAdjustmentType.EXPAND);
		adapterMinThresh.setLabelFont(BNAData.GRAPH_MARKER_LABEL_FONT);
		adapterMinThresh.setLabelPaint(IBMColor.BLACK);
		adapterMinThresh.setLabelAnchor(RectangleAnchor.BOTTOM_LEFT);
		adapterMinThresh.setLabelTextAnchor(TextAnchor.TOP_LEFT);
		
		// A range marker draws a horizontal line across the plot at that y value.
		xyPlot.addRangeMarker(adapterMinThresh);
		
		return chart;
	}

	

	/**
	 * Builds the help text for this graph from sections S1 and S2 of its SMT file,
	 * with a table of recommended zHyperLink intensities between them.
	 *
	 * @return the finished SmartText object for the HTML hosted by the graph options dialog
	 */
	@Override
	public SmartText text() {
		SmartText st = null;
		try {
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator." + suggestedFileName + ".SMT");
			st.getSection("S1");
			st.write();
			// Max intensity is 4 per connection, and Percentage is Recommended divided by Max.
			// That gives 2/8 = 25%, 6/16 = 37.5% and 14/32 = 43.75%.
			SMTable smt = new SMTable(st, 80);

			smt.tr();
			smt.thl("zHyperLink&#8482; Connections");
			smt.thl("Max Intensity");
			smt.thl("Recommended Intensity");
			smt.thl("Percentage");
			smt.etr();

			smt.tr();
			
			smt.tdr(2);
			smt.tdr(8);
			smt.tdr(2);
			smt.tdr("25%");
			smt.etr();
			
			smt.tr();
			smt.tdr(4);
			smt.tdr(16);
			smt.tdr(6);
			smt.tdr("37.5%");
			smt.etr();
			
			smt.tr();
			smt.tdr(8);
			smt.tdr(32);
			smt.tdr(14);
			smt.tdr("43.75%");
			smt.etr();
			
			smt.done();
			// Writes the table out before S2 so that it appears between the two sections.
			st.write();
			
			st.getSection("S2");
			st.write();
		} catch (SmartTextException ste) {
			throw (new BNALogicException(suggestedFileName + ".SMT " + ste));
		}
		return st;
	}

	/**
	 * Reads section S10 of the SMT file for this graph.
	 *
	 * @return the finished SmartText object for the HTML hosted by the graph options dialog
	 */
	@Override
	public SmartText guiOnlyText() {
		SmartText st = null;
		try {
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator." + suggestedFileName + ".SMT");
			// S10 is used here because text() already uses S2 in this graph.
			st.getSection("S10");
			st.write();
		} catch (SmartTextException ste) {
			throw (new BNALogicException(suggestedFileName + ".SMT " + ste));
		}
		return st;
	}

}
