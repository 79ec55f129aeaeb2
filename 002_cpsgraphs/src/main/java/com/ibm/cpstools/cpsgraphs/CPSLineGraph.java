package com.ibm.cpstools.cpsgraphs;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.data.JCChartSwingDataSource;

import java.awt.Dimension;

/**
 * The CPSLineGraph class is used by CPS Tools to generate JCChart for line
 * graphs. The data for this chart is stored in "dataView1", with an optional
 * second line view taken from "dataView2".
 *
 */
public class CPSLineGraph extends AreaType
{
	/**
	 * Copyright notice.
	 * @return copyright notice
	 */
	static String copyright() {
		return "\n\n(C) Copyright Acme Systems 2008, 2023.\n\n";
	}
	
	/**
	 * Class Constructor
	 * @param size
	 */
	public CPSLineGraph(Dimension size){
		super(size);
		chart = new JCChart(0);
	}

	
	/**
	 * Method to get data and x axis labels from DataView1 object in Chart attributes
	 */
	protected void createDataView1()
	{

		cpuData = createAbstractTableModel(chartAttributes.dataView1);	
		String[] xAxisLabels = pointLabels(true);
		// Vertical date labels take their tick spacing from dateTime. Both label branches end up
		// with pointLabels(false).
		if (chartAttributes.displayXLabels && chartAttributes.formatDateLabelsVertical)
		{
			JCAxis axis = chart.getChartArea().getXAxis(0);
			axis.setTickSpacing(dateTime.getTickSpacing());
			axis.setTickSpacingIsDefault(false);
			xAxisLabels = pointLabels(false);
		}
		else 
			if (chartAttributes.displayXLabels)
			{
				xAxisLabels = pointLabels(false);
				buildXAxisLabelsValue(3);
			}			
	    // Holes are reported as negative infinity instead of the library's default hole value.
	    JCChartSwingDataSource dataSource = new JCChartSwingDataSource(cpuData, xAxisLabels, "")
		{
			public double getHoleValue()
			{
				return Double.NEGATIVE_INFINITY;
			}
		};
		chart.getDataView(0).setDataSource(dataSource);

		if (chartAttributes.displayBoundingBox)
			chart.getChartArea().setAxisBoundingBox(true);
		// Use the indexes of data views as x axis values
		if (chartAttributes.dataViewContainsIndexes)
		{
			setFirstPoint(0);
		}
		chart.setBackground(getBackgroundColor(0));	
		chart.setForeground(getForegroundColor());
		//Color in chart areas
        setChartLineColors(0);
        
        // The constant comes first in equals, so a null toolName is treated like any other tool.
        // Only CP2000 uses the two-argument setLinePatterns.
        if ("CP2000".equals(chartAttributes.toolName))setLinePatterns(views,2);
        else setLinePatterns(views,2,1);
        
        if (chartAttributes.useCustomSymbols)
        	setSymbolsLine(0);
	}
       
	protected void createDataView2()
	{
		ChartDataView dataView2 = new ChartDataView();
		String dataViewLabel2 = "LineView2";
		dataView2.setName(dataViewLabel2);
		dataView2.setBatched(true);
		
		// When yAxisRight2 is set, the second view gets its own x axis, kept invisible, at index
		// views.
		if (chartAttributes.yAxisRight2)
		{
			JCAxis xAxis2 = new JCAxis();
			xAxis2.setVertical(false);
			xAxis2.setVisible(false);
			chart.getChartArea().setXAxis(views, xAxis2);
			dataView2.setXAxis(xAxis2);
		}

		cpuData2 = createAbstractTableModel(chartAttributes.dataView2 );
		JCChartSwingDataSource cpuData2Source = new JCChartSwingDataSource(cpuData2)
		{
			public double getHoleValue()
			{
				return Double.NEGATIVE_INFINITY;
			}
		};
		cpuData2Source.setDataSourceName("");
		dataView2.setDataSource(cpuData2Source);
		dataView2.setChartType(0);		
		// The view is placed at index views, so views must already point at the slot reserved for
		// the second view.
		chart.setDataView(views, dataView2);	
		// legendLabelsDataView2 must be non-null whenever displayLegend is true, because its
		// length is read. An empty array hides the view from the legend.
		if (!chartAttributes.displayLegend  || chartAttributes.legendLabelsDataView2.length == 0)
		 	dataView2.setVisibleInLegend(false);
		setLinePatterns(views,2,1);
		if (chartAttributes.dataViewContainsIndexes)
			setFirstPoint(views);
		setChartLineColors(views);
		setSymbolsLine(views);	
	}
	
	

}
