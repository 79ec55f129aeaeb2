package com.ibm.cpstools.cpsgraphs;

import com.klg.jclass.chart.JCChart;

import java.awt.Dimension;

/**
 * This supports the PCR Bar Graphs
 */
public class PCRBarGraph extends BarType
{
    static String copyright() { return "\n\n(C) Copyright Example Vendor Inc. 2008, 2023.\n\n"; }
    
	/**
	 * This is a constructor 
	 * 
	 * 1st argument is the single bounds of the bar chart
	 */
	public PCRBarGraph(Dimension windowSize)
	{
		super(windowSize);
		
	    // Set after super(windowSize), so it replaces any chart the BarType constructor left in
	    // this field.
	    chart = new JCChart(9);
	} 
}
