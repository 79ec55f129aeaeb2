package com.ibm.cpstools.cpsgraphs;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.data.JCDefaultDataSource;

import java.awt.Dimension;

public class CPSXYArea extends AreaType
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
    public CPSXYArea(Dimension panelSize)
    {
        super(panelSize);

        //Create Chart
        chart = new JCChart(8); //Set the data set to Area	  
    }

    /**
     * 
     *         This Method sets all of the DataView1 values into the graph.
     * 
     */
    protected void createDataView1()
    {
        // Both label arguments are null and the name is empty, so labels come only from
        // buildXAxisLabelsValue when displayXLabels is set.
        JCDefaultDataSource value2 = new JCDefaultDataSource(
            chartAttributes.xPlotData,
            chartAttributes.yPlotData, null, null, "");
        // Replaces the data of the chart's existing first view rather than adding a new view.
        chart.getDataView(0).setDataSource(value2);

        //Set value labels
        if (chartAttributes.displayXLabels)
            buildXAxisLabelsValue(4);
    }
}
