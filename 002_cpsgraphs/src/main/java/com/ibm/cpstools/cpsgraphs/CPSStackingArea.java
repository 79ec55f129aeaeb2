package com.ibm.cpstools.cpsgraphs;

import com.klg.jclass.chart.JCChart;

import java.awt.Dimension;

/**
 * Area graph that differs from CPSArea only in the chart type created in the constructor.
 */
public class CPSStackingArea extends CPSArea
{

    static String copyright()
    {
        return "\n\n(C) Copyright Sample Corp. 2008, 2023.\n\n";
    }

    /**
     * Constructor
     * 
     * @param panelSize size of the chart window
     */
    public CPSStackingArea(Dimension panelSize)
    {
        super(panelSize);

        //Create Chart
        chart = new JCChart(12); //Set the data set to STACKINGAREA	  
    }
}
