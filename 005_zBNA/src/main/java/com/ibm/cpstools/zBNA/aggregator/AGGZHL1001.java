package com.ibm.cpstools.zBNA.aggregator;

import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.gui.CommonGraphRoutines;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Locale;

import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StackedXYBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.TimePeriodAnchor;
import org.jfree.data.time.TimeTableXYDataset;

/**
 * Java bar graph utilized for IBM zBNA Aggregation functions.<br><br>
 * Creates graph for estimated zHyperLink use from the input file.<br>
 */

public class AGGZHL1001 extends AGGDSE1004 {

	
	/**
	 * cecSerial must not be null, because the title choice below calls equals on it.
	 */
	public AGGZHL1001(Object obj,String aGraphName, String cecSerial) {

		super(obj, aGraphName, cecSerial);
		// Fields set after super returns apply to later calls such as building the chart, not to
		// anything the super constructor did. The title with {1} is only used when a CPC serial is
		// given.
		title = this.cecSerial.equals("") ? "Estimated zHyperLink\u2122 I/O Rate Graph \nAggregated for {0}" : "Estimated zHyperLink\u2122 I/O Rate Graph \nAggregated for {0} for CPC Serial# {1}";
		yTitle = "I/Os Per Second";
		suggestedFileName = "AGGZHL1001";
		// 41 selects this graph's entries in the aggregator's lookup maps.
		type = 41;
	}
	
	

	/**
	 * dataset2 must already hold the line series when this runs, because it is attached as dataset
	 * 1 without being checked.
	 */
	@Override
	protected JFreeChart buildStackedXYBarGraph(TimeTableXYDataset dataset, String title,
			                                  String xTitle, String yTitle) {

		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();
		
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		xAxis.setLowerMargin(0.1);
		xAxis.setUpperMargin(0.1);

		StackedXYBarRenderer renderer = new StackedXYBarRenderer(0.10);		
		
		renderer.setBarAlignmentFactor(0.5);
		DecimalFormat df = new DecimalFormat("0.0");
		df.setGroupingUsed(true);
		df.setGroupingSize(3);
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator("{0}: ({1}, {2})", BNAData.TOOLTIP_GRAPH_FORMAT, df);
		renderer.setDefaultToolTipGenerator(toolTipGen);

		XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);

		// Add dataset to plot as second dataset
		XYLineAndShapeRenderer renderer2 = new XYLineAndShapeRenderer();

		dataset2.setXPosition(TimePeriodAnchor.MIDDLE);
		xyPlot.setDataset(1, dataset2);
		xyPlot.setRenderer(1, renderer2);
		renderer2.setDefaultToolTipGenerator(toolTipGen);

		JFreeChart chart = new JFreeChart(title,xyPlot);
		ChartUtils.applyCurrentTheme(chart);
		
		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);

		

		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
		// Palette colors are applied straight to the bar renderer by series index. The single line
		// series gets black below.
		for (int i = 0; i < xyPlot.getSeriesCount(); i++) {

			renderer.setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
		}

		renderer2.setSeriesPaint(0, Color.BLACK);

		// Set fonts, etc.
		
		yAxis.setLabel(yTitle);
		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);

		return chart;
	}
	/**
	 * build help information.  The second section is only for the gui help which is
	 * not displayed on the web
	 */
	public SmartText text() {



		SmartText st = null;

		try {

			// specify the resource bundle
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator.AGGZHL1001.SMT");

			// The help is section S1 followed by S5 from this graph's bundle.
			st.getSection("S1");
			st.write();
			st.getSection("S5").write();

			return st;

		} // end top try
		catch (SmartTextException ste) {

			throw new BNALogicException("AGGZHL1001.SMT " + ste);

		} // end of catch
	}

	/**
	 * build help information.  The second section is only for the gui help which is
	 * not displayed on the web
	 */
	public SmartText guiOnlyText() {



		SmartText st = null;

		try {

			// specify the resource bundle
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator.AGGZHL1001.SMT");

			// The GUI-only help is section S10.
			st.getSection("S10");
			st.write();

			return st;

		} // end top try
		catch (SmartTextException ste) {

			throw new BNALogicException("AGGZHL1001.SMT " + ste);

		} // end of catch


	}

	@Override 
	public String getCSVChartTitle() {
		// Title that appears in the .csv file
		// Override if necessary
		return "Estimated zHyperLink\u2122 I/O Rate";
	}

} // end of class AGGZHL1001
