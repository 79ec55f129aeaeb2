package com.ibm.cpstools.cpsgraphs;

import com.klg.jclass.chart.JCChart;

import java.awt.Dimension;

/**
 * The CPSGraph object is used to return a JCChart object.
 *
 */
public class CPSGraph
{
	/**
	 * Copyright notice.
	 * @return copyright notice
	 */
	static String copyright() {
		return "\n\n(C) Copyright Acme Systems 2008, 2023.\n\n";
	}
	
	/**
	 * This method is used to return a JCChart object which will be displayed by CPS Tools.
	 * Display of the chart could be different based on chartAttributes object and Dimension object.
	 * This method will create chart based on the values in chartAttributes object and returns JCChart object.
     * It delegates to CPSGraphFactory.getJCChart.
	 * @param chartAttributes ChartAttributes object that contains the values to display chart.
	 * @param size Dimension object which gives scaling information.
	 * @return JCChart
	 */
	public JCChart getJCChart(ChartAttributes chartAttributes, Dimension size)
	{
		// Each call builds a new chart. The factory may write automatic Y range values and custom
		// flags back into chartAttributes.
		return CPSGraphFactory.getJCChart(chartAttributes, size);
	}
}
