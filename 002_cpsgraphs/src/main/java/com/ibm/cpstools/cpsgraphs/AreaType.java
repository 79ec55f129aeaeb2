/*
 * Builds an area-style chart from a ChartAttributes record by setting up its axes, loading its
 * data views and adding labels. makeGraph is the entry point. It stores the attributes in the
 * inherited chartAttributes field and sets up the x axis before the data views are created and the
 * y axis after them, then applies the inherited header, footer, legend, colour and pattern steps.
 * createAllData fills data view 0 and then adds optional line views, date separators, a dashed
 * line and interval lines, raising the shared views counter so each new view takes the next index.
 * Hover labels for each data point are added last, before a ChartListener is attached and the
 * chart is returned.
 */
package com.ibm.cpstools.cpsgraphs;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.EventTrigger;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCChartLabelManager;
import com.klg.jclass.chart.JCDataCoord;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.chart.JCLabelGenerator;
import com.klg.jclass.chart.JCValueLabel;
import com.klg.jclass.chart.data.JCChartSwingDataSource;
import com.klg.jclass.chart.data.JCDefaultDataSource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

public class AreaType extends PCRGraphs
{

	static String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Corp" + "\nPackage: com.ibm.cpstools.cpsgraphs" + "\n(C) Copyright Example Corp. 2005, 2023. All Rights Reserved." + "\nUS Government Users Restricted Rights - Use, duplication or" + "\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp." + "\n\nThe source code for this program is not published or otherwise divested" + "\nof its trade secrets, irrespective of what has been deposited with the" + "\nU.S. Copyright Office.";
	}

	/**
	 * Holds the second data view built by createDataView2; createDataView3 and
	 * createSelectInterval use local variables of the same name that hide this field.
	 */
	private ChartDataView lineView;
	/**
	 * df0 to df3 give hover values fewer decimals as the value grows; df0's pattern ends in a
	 * decimal point, so that point is still printed with no digits after it.
	 */
	private DecimalFormat df0 = new DecimalFormat("######.");
	private DecimalFormat df1 = new DecimalFormat("######.0");
	private DecimalFormat df2 = new DecimalFormat("######.00");
	private DecimalFormat df3 = new DecimalFormat("######.000");

	public AreaType(Dimension windowSize)
	{
		super(windowSize);

	}

	// make a area type graph.
	@Override
	public JCChart makeGraph(ChartAttributes chartAttributes_in)
	{
		// Every helper below reads this inherited field, so it must be set before any other step.
		chartAttributes = chartAttributes_in;

		if( chartAttributes.displayDateTimeGrid )
		{
			// The grid's own labels replace xLabels before setXAxis and createDataView1 read them;
			// dateTime is also used later for tick spacing.
			dateTime = new DateTimeGrid(chartAttributes);
			chartAttributes.xLabels = dateTime.getXLabels();
		}

		// Runs before the data is created; for line charts it pads the axis using xLabels.length.
		setXAxis();

		// create data views.
		createAllData();

		// Runs after createAllData because the optional right-hand axis is attached to data view
		// 1, which createDataView2 creates.
		setYAxis();
		setDate();
		setHeader();
		setFooter();
		doLegends();
		setChartColors();
		setFreeTextLowerLeft();
		setCustomFillPattern();


		if( chartAttributes.displayDateTimeGrid )
		{
			buildYCoordinateLabels();

		}

		// Hover labels are skipped for XY area, plot and hi-lo charts, and whenever no legend
		// labels are present.
		if( chartAttributes.displayDwellLabels && chartAttributes.legendLabels != null && chartAttributes.chartType != ChartAttributes.XYAREA_CHART
				&& chartAttributes.chartType != ChartAttributes.PLOT_CHART && chartAttributes.chartType != ChartAttributes.HILO_CHART )
			setDwellLabels(chartAttributes);

		new ChartListener(chart, chartAttributes);

		// initialize the chart for legends
		chart.setAllowUserChanges(true);
		chart.setTrigger(0, new EventTrigger(4, 6));

		return chart;
	}

	/**
	 * Adds one hover-only label for each data point of view 0; the parameter hides the field of
	 * the same name. dataView1 is indexed as [point][series], so the outer loop walks series i and
	 * the inner loop walks points j. The text is the series legend label alone, or that label with
	 * the original x label when the date grid is on, or the formatted value, the series label and
	 * the x label for by-day graphs. legendLabels needs one entry per series, and originalXLabels
	 * needs one per point in those two modes.
	 */
	protected void setDwellLabels(ChartAttributes chartAttributes)
	{
		// A global switch turns off every hover label before any is built.
		if( ChartAttributes.disableToolTips )
			return;

		// The series count is read from row 0, so dataView1 needs at least one row.
		for( int i = 0; i < chartAttributes.dataView1[0].length; i++ )
		{
			String lab1 = chartAttributes.legendLabels[i];

			for( int j = 0; j < chartAttributes.dataView1.length; j++ )
			{	
				String mLab = lab1;
				if (chartAttributes.displayDateTimeGrid ) 
					mLab ="<html>"+lab1 + "<br>" + chartAttributes.originalXLabels[j] + "</html>";
				
				else if (chartAttributes.byDayGraph )
				{
					float v = chartAttributes.dataView1[j][i];
					String value;
					// Picks decimals by size, for example 0.25 uses three places, 7.5 uses two,
					// 42.17 becomes 42.2 and 1234 uses none; negative values fall into the first
					// branch.
					if( v < 1 )
					{
						value = df3.format(v);
					}
					else if( v < 10 )
					{
						value = df2.format(v);
					}
					else if( v < 100 )
					{
						value = df1.format(v);
					}
					else
					{
						value = df0.format(v);
					}
					mLab ="<html>"+value+"<br>"+lab1 + "<br>" + chartAttributes.originalXLabels[j] + "</html>";
				}

				JCChartLabel cl = new JCChartLabel(mLab);
				ChartDataView dv = chart.getDataView(0);
				// Ties the label to series i and point j of view 0, so it appears when the pointer
				// rests on that point.
				cl.setDataIndex(new JCDataIndex(dv, dv.getSeries(i), i, j ));
				cl.setAttachMethod(3);
				cl.setAnchor(10);
				cl.setDwellLabel( true );
				chart.getChartLabelManager().addChartLabel(cl);
				
			}
		}
	}

	// do the y axis on the charts.
	protected void setYAxis()
	{

		// set the y-axis labels
		chart.getChartArea().getYAxis(0).setTitle(new JCAxisTitle(HTMLWrap.sizeHTML("+1", chartAttributes.yTitle)));

		chart.getChartArea().getYAxis(0).getTitle().setPlacement(2);
		chart.getChartArea().getYAxis(0).getTitle().setRotation(3);
		chart.getChartArea().getYAxis(0).setOriginPlacementIsDefault(false);
		chart.getChartArea().getYAxis(0).setOriginPlacement(3);

		// Utilization graphs keep the library's default precision; every other graph uses the
		// configured number of decimals.
		if( chartAttributes.utilizationGraph == false )
		{

			// use the configured number of decimal places, excluding the
			// utilization graphs.
			chart.getChartArea().getYAxis(0).setPrecisionIsDefault(false);
			chart.getChartArea().getYAxis(0).setPrecision(chartAttributes.yDecimalPlaces);
		}

		if( chartAttributes.hideYAxisLabels )
			chart.getChartArea().getYAxis(0).setAnnotationMethod(1);

		// display horizontal grid lines if requested.

		if( chartAttributes.displayGrid )
		{
			// When both grid flags are set, the black dashed lines below are applied last and win
			// on the y axis.
			chart.getChartArea().getYAxis(0).setGridVisible(true);
			chart.getChartArea().getYAxis(0).getGridStyle().getLineStyle().setColor(getGridlineColor());
			chart.getChartArea().getYAxis(0).getGridStyle().getLineStyle().setPattern(1);
		}

		// display black horizontal grid lines if requested.

		if( chartAttributes.displayYGrid )
		{
			chart.getChartArea().getYAxis(0).setGridVisible(true);
			chart.getChartArea().getYAxis(0).getGridStyle().getLineStyle().setColor(Color.black);
			chart.getChartArea().getYAxis(0).getGridStyle().getLineStyle().setPattern(2);
		}

		// Each custom max, min and increment must clear its default flag first, or the library
		// keeps choosing the value itself.
		if( chartAttributes.useCustomYMax )
		{
			chart.getChartArea().getYAxis(0).setMaxIsDefault(false);
			chart.getChartArea().getYAxis(0).setMax(chartAttributes.customYMaxRange);
		}

		if( chartAttributes.useCustomYMin )
		{
			chart.getChartArea().getYAxis(0).setMinIsDefault(false);
			chart.getChartArea().getYAxis(0).setMin(chartAttributes.customYMinRange);
		}

		if( chartAttributes.useCustomYIncrement )
		{
			chart.getChartArea().getYAxis(0).setNumSpacingIsDefault(false);
			chart.getChartArea().getYAxis(0).setNumSpacing(chartAttributes.customYIncrement);
		}

		if( chartAttributes.useCustomYAxisOrigin )
		{
			// A custom origin changes the placement mode set above, so the axis crosses at the
			// given value.
			chart.getChartArea().getYAxis(0).setOriginIsDefault(false);
			chart.getChartArea().getYAxis(0).setOriginPlacement(1);
			chart.getChartArea().getYAxis(0).setOrigin(chartAttributes.customYAxisOrigin);
		}

		// use commas on the y-labels unless they are turned off.

		if( !chartAttributes.noYAxisCommas )
			chart.getChartArea().getYAxis(0).setLabelGenerator(new JCLabelGenerator() {

				// A precision of -1 is replaced by the configured decimals, and the result is then
				// printed with grouping separators of the default locale; for example, 1234567.891
				// with precision 2 becomes 1,234,567.89.
				public Object makeLabel(double value, int precision)
				{
					if( precision == -1 )
					{
						precision = chartAttributes.yDecimalPlaces;
					}
					return String.format("%,." + Integer.toString(precision) + "f", value);
				}

			});

		// display a y axis on the right side of chart.

		if( chartAttributes.yAxisRight2 )
		{
			// The right-hand axis takes its own title and an optional custom max only, and it is
			// bound to data view 1.
			JCAxis otherYAxis = new JCAxis();

			otherYAxis.setVertical(true);
			otherYAxis.setPlacement(2);
			otherYAxis.setTitle(new JCAxisTitle(HTMLWrap.sizeHTML("+1", chartAttributes.yTitle2)));
			otherYAxis.getTitle().setPlacement(1);
			otherYAxis.getTitle().setRotation(3);
			otherYAxis.setOriginPlacementIsDefault(false);
			otherYAxis.setOriginPlacement(3);

			if( chartAttributes.useCustomYMax2 )
			{
				otherYAxis.setMaxIsDefault(false);
				otherYAxis.setMax(chartAttributes.customYMaxRange2);
			}

			chart.getChartArea().setYAxis(1, otherYAxis);
			chart.getDataView(1).setYAxis(otherYAxis);
		}

	}

	//Determines only the x-axis values for a chart
	protected void buildSelectedXCoordinateLabels()
	{
		// Places roughly five numeric labels along the x axis, and each label text is the point
		// index, not the xLabels text.
		JCAxis x = chart.getChartArea().getXAxis(0);

		JCChartLabelManager label_manager = chart.getChartLabelManager();

		int y = 0;

		// For example, 37 labels give 7.4, which findBaseForDivisionUnit rounds to 5, so labels
		// appear at 0, 5, 10 and so on up to 35.
		float incrf = chartAttributes.xLabels.length / 5f;

		int incr = findBaseForDivisionUnit(incrf);

		x.setTickSpacing(incr);
		x.setTickSpacingIsDefault(false);

		for( int i = 0; i < chartAttributes.xLabels.length; i += incr )
		{
			// Label at Data coord (i, y).
			JCChartLabel l = new JCChartLabel();

			l.setDataCoord(new JCDataCoord(i, y));

			l.setAnchor(7);
			l.setAttachMethod(2);

			String s = Integer.valueOf(i).toString();
			l.setText(s);

			label_manager.addChartLabel(l);
		}

	}

	//Find proper divisor
	private int findBaseForDivisionUnit(float incr)
	{
		// The cast truncates toward zero, so any input below 1 gets power 0 and a result of 1; for
		// example, 0.6 gives unit 0.6 and returns 1.
		short sPower10 = (short) (Math.log(incr) / Math.log(10));

		// Rounds down to the nearest of 1, 2, 3, 4, 5 or 10 times the power of ten; for example,
		// 230 gives power 2 and unit 2.3, so the result is 200.
		double dUnit = incr / java.lang.Math.pow(10.0, sPower10);
		double dDivUnit;

		if( dUnit >= 10 )
		{
			dDivUnit = 10 * java.lang.Math.pow(10.0, sPower10);
		}
		else if( dUnit >= 5 )
		{
			dDivUnit = 5 * java.lang.Math.pow(10.0, sPower10);
		}
		else if( dUnit >= 4 )
		{
			dDivUnit = 4 * java.lang.Math.pow(10.0, sPower10);
		}
		else if( dUnit >= 3 )
		{
			dDivUnit = 3 * java.lang.Math.pow(10.0, sPower10);
		}
		else if( dUnit >= 2 )
		{
			dDivUnit = 2 * java.lang.Math.pow(10.0, sPower10);
		}
		else
		{
			dDivUnit = 1 * java.lang.Math.pow(10.0, sPower10);
		}

		return (int) dDivUnit;
	}

	// create value labels on the x-axis, with a tick every spacing entries.
	protected void buildXAxisLabelsValue(int spacing)
	{

		JCAxis x = chart.getChartArea().getXAxis(0);

		// not dealing with dates here.
		x.setTickSpacing(spacing);
		x.setTickSpacingIsDefault(false);

		// Each point index gets a value label with its text wrapped in centred HTML, so xLabels
		// must cover every point that is annotated.
		for( int j = 0; j < chartAttributes.xLabels.length; j++ )
		{
			String s = HTMLWrap.centerSizeHTML("+0", chartAttributes.xLabels[j]);

			x.setValueLabels(j, new JCValueLabel(j, s));
		}

		if( chartAttributes.valueLabelsSupplied == false && chartAttributes.displayValues == false )
		{
			int length = chartAttributes.xLabels.length;
		}

	}

	//process data view 1.
	protected void createDataView1()
	{

		// Copies dataView1 into the inherited table model that the chart reads from.
		cpuData = createAbstractTableModel(chartAttributes.dataView1);

		String[] ptLabels = pointLabels(true);

		// Vertical date labels take their tick spacing from the date grid, so this branch needs
		// dateTime to have been built in makeGraph.
		if( chartAttributes.displayXLabels && chartAttributes.formatDateLabelsVertical )
		{
			JCAxis x = chart.getChartArea().getXAxis(0);
			x.setTickSpacing(dateTime.getTickSpacing());
			x.setTickSpacingIsDefault(false);
			ptLabels = pointLabels(false);
		}
		else if( chartAttributes.displayXLabels )
			buildXAxisLabelsValue(4);

		JCChartSwingDataSource src = new JCChartSwingDataSource(cpuData, ptLabels, "")
		{
			// Negative infinity is reported as the hole value, so points holding it are left as
			// gaps instead of being plotted.
			public double getHoleValue()
			{
				return Double.NEGATIVE_INFINITY;
			}
		};

		chart.getDataView(0).setDataSource(src);

		if( chartAttributes.dataViewContainsIndexes )
			setFirstPoint(0);
	}

	/**
	 * Limits each series of the given view to the first and last point indexes set in the
	 * attributes; the index arrays need one entry per series, and views other than 0, 1 or 2 are
	 * left unchanged.
	 */
	protected void setFirstPoint(int view)
	{
		List<?> lineSeriesList = chart.getDataView(view).getSeries();
		Iterator<?> lineIter = lineSeriesList.iterator();
		int i = 0;

		while( lineIter.hasNext() )
		{
			ChartDataViewSeries thisSeries = (ChartDataViewSeries) lineIter.next();
			switch( view )
			{
				case( 0 ):
					thisSeries.setFirstPoint(chartAttributes.dataView1FirstIndex[i]);
					if( chartAttributes.dataViewContainsIndexes )
						thisSeries.setLastPoint(chartAttributes.dataView1LastIndex[i]);
					break;
				case( 1 ):
					thisSeries.setFirstPoint(chartAttributes.dataView2FirstIndex[i]);
					if( chartAttributes.dataViewContainsIndexes )
						thisSeries.setLastPoint(chartAttributes.dataView2LastIndex[i]);
					break;
				case( 2 ):
					thisSeries.setFirstPoint(chartAttributes.dataView3FirstIndex[i]);
					if( chartAttributes.dataViewContainsIndexes )
						thisSeries.setLastPoint(chartAttributes.dataView3LastIndex[i]);
					break;

			}
			i++;
		}
	}

	// do the x axis on the graphs.
	protected void setXAxis()
	{
		// set minimum and maximum values for the x-axis.
		if( chartAttributes.useCustomXMin )
		{
			chart.getChartArea().getXAxis(0).setMin(chartAttributes.customXMinRange);
		}

		if( chartAttributes.useCustomXMax )
		{
			chart.getChartArea().getXAxis(0).setMax(chartAttributes.customXMaxRange);
		}

		// display x title
		if( chartAttributes.displayXTitle )
		{
			if( chartAttributes.useCustomTitles )
				chart.getChartArea().getXAxis(0).setTitle(new JCAxisTitle(chartAttributes.xTitle));
			else
				chart.getChartArea().getXAxis(0).setTitle(new JCAxisTitle(HTMLWrap.sizeHTML("+1", chartAttributes.xTitle)));
		}

		// rotate x-axis labels 90 degrees.
		if( chartAttributes.displayXLabelsVertical )
		{
			chart.getChartArea().getXAxis(0).setAnnotationRotation(1);
		}

		// choose how the x labels are annotated.

		if( chartAttributes.displayDefaultXLabels || chartAttributes.displayValues )
		{
			chart.getChartArea().getXAxis(0).setAnnotationMethod(0);
		}
		else
		{
			if( chartAttributes.valueLabelsSupplied )
				chart.getChartArea().getXAxis(0).setAnnotationMethod(1);
			else
				chart.getChartArea().getXAxis(0).setAnnotationMethod(3);
		}

		// pad the x-axis by half a point on each side.
		if( chartAttributes.chartType == ChartAttributes.LINE_CHART )
		{
			// Padding applies only to annotation methods 0 and 1, and it replaces any custom min
			// or max set above; for example, 12 labels give an axis from -0.5 to 11.5.
			int type = chart.getChartArea().getXAxis(0).getAnnotationMethod();
			if( (type == 0) || (type == 1) )
			{
				chart.getChartArea().getXAxis(0).setMax(chartAttributes.xLabels.length - .5);
				chart.getChartArea().getXAxis(0).setMin(-0.5);
			}
		}

		// display vertical grid lines if requested.

		if( chartAttributes.displayXGrid )
		{
			chart.getChartArea().getXAxis(0).setGridVisible(true);
			chart.getChartArea().getXAxis(0).getGridStyle().getLineStyle().setColor(Color.black);
			chart.getChartArea().getXAxis(0).getGridStyle().getLineStyle().setPattern(2);
		}

		// display vertical grid lines if requested.

		if( chartAttributes.displayGrid )
		{
			// Applied after the black dashed grid, so when both flags are set the configured grid
			// colour wins on the x axis, which is the reverse of the y axis.
			chart.getChartArea().getXAxis(0).setGridVisible(true);
			chart.getChartArea().getXAxis(0).getGridStyle().getLineStyle().setColor(getGridlineColor());
			chart.getChartArea().getXAxis(0).getGridStyle().getLineStyle().setPattern(1);
		}

		// shrink the x-axis font for the date/time grid.

		if( chartAttributes.displayDateTimeGrid )
		{
			// The date grid shrinks the axis font to 5 points and forces annotation method 3,
			// which overrides the choice made above.
			Font chartFont = chart.getFont();
			Font axisFont = chartFont.deriveFont(5.0f);
			chart.getChartArea().getXAxis(0).setFont(axisFont);
			chart.getChartArea().getXAxis(0).setAnnotationMethod(3);
		}
	}

	//Create the data for the chart
	protected void createAllData()
	{

		createDataView1();

		// Each optional view raises the inherited views counter before it is created, so the new
		// view is placed at, and styled by, that index.
		if( chartAttributes.dataView2 != null )
		{
			views++; // for ChartDataView
			createDataView2();
		}

		if( chartAttributes.dataView3 != null )
		{
			views = 2; // for ChartDataView; view 3 keeps index 2 even without a second view
			createDataView3();
		}

		// create vertical lines at date intervals.

		if( chartAttributes.displayDateTimeGrid )
		{
			views++; // for ChartDataView
			createDateSeparators();
		}

		// draw a horizontal dashed line.

		if( chartAttributes.displayHorizontalDashedLine )
		{
			views++; // for ChartDataView
			createHorizontalDashedLine(chartAttributes.dashedLineLocations, chartAttributes.dashedLineLabels);
		}

		// Adds one separate gray line view for each interval plot, each at the next view index.
		for( int i = 0; i < chartAttributes.intervalPlots; i++ )
		{
			views++; // for ChartDataView
			createSelectInterval(i);
		}
	}

	protected void createDataView2()
	{

		// Kept in the field, and always placed at index 1 below, where the right-hand y axis
		// expects it.
		lineView = new ChartDataView();

		lineView.setName("LineView");
		lineView.setBatched(true);

		cpuData2 = createAbstractTableModel(chartAttributes.dataView2);

		JCChartSwingDataSource src = new JCChartSwingDataSource(cpuData2)
		{
			public double getHoleValue()
			{
				return Double.NEGATIVE_INFINITY;
			}
		};

		src.setDataSourceName("");

		lineView.setDataSource(src);
		// Type 0 draws the view as lines over the area of view 0.
		lineView.setChartType(0);

		chart.setDataView(1, lineView);

		// Hidden from the legend when legends are off or when no labels are given for this view.
		if( chartAttributes.displayLegend == false || chartAttributes.legendLabelsDataView2.length == 0 )
			lineView.setVisibleInLegend(false);

		setLinePatterns(views, 2, 1);

		setLineColors(views);

		if( chartAttributes.dataViewContainsIndexes )
		{
			setFirstPoint(views);
		}

	}

	protected void createDataView3()
	{
		ChartDataView lineView = new ChartDataView();

		lineView.setName("LineView");
		lineView.setBatched(true);

		cpuData3 = createAbstractTableModel(chartAttributes.dataView3);

		JCChartSwingDataSource src = new JCChartSwingDataSource(cpuData3)
		{
			public double getHoleValue()
			{
				return Double.NEGATIVE_INFINITY;
			}
		};

		src.setDataSourceName("");

		lineView.setDataSource(src);
		lineView.setChartType(0);

		// Placed at the current views index, which createAllData sets to 2 just before this call.
		chart.setDataView(views, lineView);

		if( chartAttributes.displayLegend == false || chartAttributes.legendLabelsDataView3.length == 0 )
			lineView.setVisibleInLegend(false);

		setLinePatterns(views, 2, 1);

		setLineColors(views);

		if( chartAttributes.dataViewContainsIndexes )
		{
			setFirstPoint(views);
		}

	}

	protected void createSelectInterval(int index)
	{
		// Draws a vertical line at one x coordinate through four points; for example, lower 0 and
		// upper 90 give y values 0, 30, 45 and 90. index must be within the interval coordinate
		// and bound arrays.
		ChartDataView lineView = new ChartDataView();
		lineView.setName("SelectInterval");

		// set x and y values for vertical interval lines

		double[][] xValues = new double[][] { { chartAttributes.intervalXCoordinate[index], chartAttributes.intervalXCoordinate[index], chartAttributes.intervalXCoordinate[index],
				chartAttributes.intervalXCoordinate[index] } };

		double[][] yValues = { { chartAttributes.intervalYLower[index], chartAttributes.intervalYUpper[index] / 3.0f, chartAttributes.intervalYUpper[index] / 2.0f,
				chartAttributes.intervalYUpper[index] } };

		JCDefaultDataSource src = new JCDefaultDataSource(xValues, yValues, null,
				null,
				"");

		// Chart type is line

		lineView.setChartType(0);
		// set data source

		lineView.setDataSource(src);

		chart.setDataView(views, lineView);
		lineView.setVisibleInLegend(false);

		// set line width and style

		setLinePatterns(views, 3, 1);

		// Colours every series gray after the line patterns are set, and the view is kept out of
		// the legend.
		List<?> lineSeriesList = chart.getDataView(views).getSeries();
		Iterator<?> lineIter = lineSeriesList.iterator();
		while( lineIter.hasNext() )
		{
			ChartDataViewSeries thisSeries = (ChartDataViewSeries) lineIter.next();
			thisSeries.getStyle().getLineStyle().setColor(Color.gray);
		}

	}

}
