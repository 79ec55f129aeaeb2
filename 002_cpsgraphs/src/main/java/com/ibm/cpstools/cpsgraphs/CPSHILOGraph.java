package com.ibm.cpstools.cpsgraphs;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.data.JCChartSwingDataSource;

import java.awt.Dimension;

/**
 * The CPSHILOGraph class is used by CPS Tools to generate JCChart for
 * high low charts. This class supports one dataview. The data for this chart
 * is stored in the two dimensional array "dataView1".
 *
 */
public class CPSHILOGraph extends AreaType
{
	/**
	 * Copyright notice.
	 * @return copyright notice
	 */
	static String copyright() {
		return "\n\n(C) Copyright Acme Systems 2008, 2023.\n\n";
	}

	/**
	 * Class constructor
	 * @param size
	 */
	public CPSHILOGraph(Dimension size) {
		super(size);
		chart = new JCChart(5);
	}
	
	/**
	 * Method to get data and x axis labels from DataView1 object in Chart attributes
	 */
	protected void createDataView1()
	{

		cpuData = createAbstractTableModel(chartAttributes.dataView1);	
		String[] xAxisLabels = pointLabels(true);
		// Vertical date labels take their tick spacing from dateTime and are rebuilt with
		// pointLabels(false). Otherwise the pointLabels(true) result is passed to the data source.
		if (chartAttributes.displayXLabels && chartAttributes.formatDateLabelsVertical)
		{
			JCAxis axis = chart.getChartArea().getXAxis(0);
			axis.setTickSpacing(dateTime.getTickSpacing());
			axis.setTickSpacingIsDefault(false);
			xAxisLabels = pointLabels(false);
		}
		else
		{
			if (chartAttributes.displayXLabels)
				buildXAxisLabelsValue(1);
		}
	    JCChartSwingDataSource dataSource = new JCChartSwingDataSource(cpuData, xAxisLabels, "")
		{
			// Holes are reported as negative infinity instead of the library's default hole value.
			public double getHoleValue()
			{
				return Double.NEGATIVE_INFINITY;
			}
		};
		chart.getDataView(0).setDataSource(dataSource);
		
		// The bounding box is only ever turned on here; when the flag is false the chart default
		// stays.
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
		// Custom symbols are applied only when the flag is set, after the line colours.
		if (chartAttributes.useCustomSymbols)
		{
			setSymbolsLine(0);
		}
	}


	
}
