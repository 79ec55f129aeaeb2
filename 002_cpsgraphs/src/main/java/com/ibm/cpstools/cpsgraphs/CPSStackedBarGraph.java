package com.ibm.cpstools.cpsgraphs;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCBarChartFormat;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.data.JCChartSwingDataSource;

import java.awt.Color;
import java.awt.Dimension;

/**
 * Stacked bar graph that adds a second data view at index 1. The cluster overlap, cluster width
 * and white outline apply only to that view.
 */
public class CPSStackedBarGraph extends BarType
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
    public CPSStackedBarGraph(Dimension panelSize)
    {
        // The chart created below replaces whatever chart the base constructor left in place.
        super(panelSize);

        //Create Chart
        chart = new JCChart(10); //Set the data set to Stacked bar
    }

    /**
     * 
     *         This Method sets all of the DataView2 values into the graph.
     *         Negative infinity is used as the hole value.
     * 
     */
    protected void createDataView2()
    {
        ChartDataView dv;

        dv = new ChartDataView();
        dv.setName("BarView2");
        dv.setBatched(true);

        //build Table to hold the data values
        cpuData2 = createAbstractTableModel(chartAttributes.dataView2);

        //create DataSource	
        JCChartSwingDataSource dvds = new JCChartSwingDataSource(cpuData2)
        {
            // Cells of cpuData2 that hold negative infinity are treated as holes and are not drawn
            // as bars.
            public double getHoleValue()
            {
                return Double.NEGATIVE_INFINITY;
            }
        };
        dvds.setDataSourceName("");
        dv.setDataSource(dvds);
        //set line type to barType
        dv.setChartType(10);

        //add the data view to the chart
        chart.setDataView(1, dv);

        //set 2nd dataView visible in legend only if one of the label names is defined
        if (!chartAttributes.displayLegend || chartAttributes.legendLabelsDataView2.length == 0)
            dv.setVisibleInLegend(false);

        ((JCBarChartFormat) chart.getDataView(1).getChartFormat())
            .setClusterOverlap(chartAttributes.clusterOverlap);

        ((JCBarChartFormat) chart.getDataView(1).getChartFormat())
            .setClusterWidth(chartAttributes.clusterWidth);

        //Set bar separator color on dataview 2 only.
        dv.setOutlineColor(Color.white);

    }
}
