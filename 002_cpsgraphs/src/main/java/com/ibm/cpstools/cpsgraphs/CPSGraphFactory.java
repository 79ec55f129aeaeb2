/*
 * Builds one chart from a ChartAttributes object. getJCChart first calls setYAxis, which writes an
 * automatic or fixed y range back into the same attributes object, then stores a y coordinate
 * taken from the size. It then picks a graph class by chartType and hands the attributes to its
 * makeGraph, so the range fields must be filled before that call reads them. Callers keep seeing
 * the changed attributes afterwards.
 */
package com.ibm.cpstools.cpsgraphs;

import com.klg.jclass.chart.JCChart;

import java.awt.Dimension;

/**
 * This class is a factory for chart components.
 *
 */
public class CPSGraphFactory extends PCRGraphsBase
{
	/**
	 * Copyright notice.
	 * @return copyright notice
	 */
	static String copyright() {
		return "\n\n(C) Copyright Acme Systems 2008, 2023.\n\n";
	}
	
	/**
	 * No-argument constructor.
	 */
	private CPSGraphFactory() {}

	/**
     * This method is used to return a JCChart object. It will return a new instance of
     * JCChart type object based on ChartAttributes and Dimension objects which are passed
     * as arguments to the method.
	 * @param chartAttributes
	 * @param size
	 * @return JCChart
	 */
	public static JCChart getJCChart(ChartAttributes chartAttributes, Dimension size)
	{
		setYAxis(chartAttributes);
		// With a null size, yCoordinate keeps its old value; otherwise a height of 400 gives 407.
		if (size != null)
			chartAttributes.yCoordinate = size.height + 7;
		PCRGraphs cpsGraph = null;
		JCChart chart = null;
		switch (chartAttributes.chartType)
		{
			case ChartAttributes.BAR_CHART:
				cpsGraph = new PCRBarGraph(size);
				break;
			case ChartAttributes.LINE_CHART:
				cpsGraph = new CPSLineGraph(size);
				break;
			case ChartAttributes.PIE_CHART:
				cpsGraph = new PCRPieGraph(size);
				break;
			case ChartAttributes.SCATTER_CHART:
				cpsGraph = new CPSScatter(size);
				break;
			case ChartAttributes.PLOT_CHART:
				cpsGraph = new CPSXYPlot(size);
				break;
			case ChartAttributes.STACKED_BAR_CHART:
				cpsGraph = new CPSStackedBarGraph(size);
				break;
			case ChartAttributes.COMBO_BAR_CHART:
				cpsGraph = new CPSComboBar(size);
				break;
			case ChartAttributes.COMBO_STACKED_BAR_CHART:
				cpsGraph = new CPSComboStackedBar(size);
				break;
			case ChartAttributes.STACKED_AREA_CHART:
				cpsGraph = new CPSStackingArea(size);
				break;
			case ChartAttributes.COMBO_STACKED_AREA_CHART:
				cpsGraph = new CPSComboStackingArea(size);
				break;
			case ChartAttributes.AREA_CHART:
				cpsGraph = new CPSArea(size);
				break;
			case ChartAttributes.COMBO_AREA_CHART:
				cpsGraph = new CPSComboArea(size);
				break;
			case ChartAttributes.HILO_CHART:
				cpsGraph = new CPSHILOGraph(size);
				break;
			case ChartAttributes.XYAREA_CHART:
				cpsGraph = new CPSXYArea(size);
				break;
		}
		// A chartType that matches no case leaves cpsGraph null, so null is returned instead of a
		// chart.
		if (cpsGraph != null)
			chart = cpsGraph.makeGraph(chartAttributes);
		return chart;
	}
	
	
	/**
	 * This method calculates the axis
	 * @param chartAttributes
	 */
	public static void setYAxis(ChartAttributes chartAttributes)
	{
		
		// The automatic range applies only when no custom y max, min or increment is set and the
		// graph is not a utilization graph. Plot, scatter and XY area charts are sent to the next
		// branch instead, which ranges over yPlotData.
		if ((!chartAttributes.useCustomYMax) && (!chartAttributes.useCustomYMin) && (!chartAttributes.useCustomYIncrement) && (!chartAttributes.utilizationGraph)
			 && (chartAttributes.chartType != ChartAttributes.PLOT_CHART) && (chartAttributes.chartType != ChartAttributes.SCATTER_CHART) && (chartAttributes.chartType != ChartAttributes.XYAREA_CHART))
		{
			AutoRange autoRange = null;
			// When a second data view exists, the range is computed over both views so neither one
			// is clipped.
			if (chartAttributes.dataView2 != null)
				autoRange = new AutoRange((short) 7, chartAttributes.dataView1, chartAttributes.dataView2, chartAttributes.chartType);
			else
				autoRange = new AutoRange((short) 7, chartAttributes.dataView1, chartAttributes.chartType);

			chartAttributes.customYMaxRange = (float)autoRange.getTop();
			// The minimum never goes above zero: a bottom of 5 becomes 0, while a bottom of -3
			// stays -3.
			chartAttributes.customYMinRange = (float)Math.min(autoRange.getBot(), 0);
			chartAttributes.customYIncrement = (float)autoRange.getInterval();
			chartAttributes.yDecimalPlaces = autoRange.getFractions();
			chartAttributes.useCustomYMax = true;
			chartAttributes.useCustomYIncrement = true;
		}
		else if ((!chartAttributes.useCustomYMax) && (!chartAttributes.useCustomYMin) && (!chartAttributes.useCustomYIncrement) && (!chartAttributes.utilizationGraph)
			 && ((chartAttributes.chartType == ChartAttributes.PLOT_CHART) || (chartAttributes.chartType == ChartAttributes.SCATTER_CHART) || (chartAttributes.chartType == ChartAttributes.XYAREA_CHART)))
		{
			// This branch sets only the top and the interval; customYMinRange is left as it was.
			AutoRange autoRange = new AutoRange((short) 7, chartAttributes.yPlotData, chartAttributes.chartType);			
			chartAttributes.customYMaxRange = (float)autoRange.getTop();
			chartAttributes.customYIncrement = (float)autoRange.getInterval();
			chartAttributes.useCustomYMax = true;
			chartAttributes.yDecimalPlaces = autoRange.getFractions();
			chartAttributes.useCustomYIncrement = true;
		}
		else if (chartAttributes.utilizationGraph)
		{
			// Utilization graphs get a fixed top of 100, and their increment is not set here.
			chartAttributes.customYMaxRange = 100;
			chartAttributes.useCustomYMax = true;
		}
		// The second axis is checked apart from the branches above, so it gets its fixed top of
		// 100 even when the first axis uses custom values.
		if (chartAttributes.utilizationGraph2)
		{
			chartAttributes.customYMaxRange2 = 100;
			chartAttributes.useCustomYMax2 = true;
		}
	}

}
