package com.ibm.cpstools.cpsgraphs;

import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.EventTrigger;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.data.JCDefaultDataSource;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

/**
 * XY plot that builds and configures its whole chart in makeGraph.
 */
public class CPSXYPlot extends AreaType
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
    public CPSXYPlot(Dimension panelSize)
    {
        super(panelSize);

        //Create Chart
        chart = new JCChart(0); //Set the data set to XY plot	  
    }

    /**
     * Method to build input data into a chart.
     * 
     * @param chartAttributes attributes describing the chart
     * @return the built chart
     */
    public JCChart makeGraph(ChartAttributes chartAttributes)
    {
        // Must be assigned first, because every step below reads these attributes, starting with
        // the plot data in createPlotData.
        this.chartAttributes = chartAttributes;

        // create the plot data and add the lines to the chart.
        createPlotData();
        //set the axis options.
        setXAxis();
        setYAxis();
        //set header.
        setDate();
        setHeader();
        setFooter();
        //set legend
        doLegends();
        //set line style and color patterns
        setLinePatterns(0, 2, 1);
        //set symbols per line.
        if (chartAttributes.useCustomSymbols)
            setSymbols(0);
        //set customer freetext.
        setFreeTextLowerLeft();
        //create ChartListener to register mouse event for the chart.
        new ChartListener(chart, chartAttributes);

        //allow user changes to the chart.
        chart.setAllowUserChanges(true);

        chart.setTrigger(0, new EventTrigger(4, 6));

        return chart;
    }

    /**
     * 
     *         This Method sets all of the DataView1 values into the graph.
     * 
     */
    private void createPlotData()
    {
        // Point and series labels are null here. The x-axis labels are built separately below.
        JCDefaultDataSource value2 = new JCDefaultDataSource(
            chartAttributes.xPlotData,
            chartAttributes.yPlotData,
            null, null, "");

        //adds the data to the chart.
        chart.getDataView(0).setDataSource(value2);

        //if bool is set then display bounding box.
        if (chartAttributes.displayBoundingBox)
            //set bounding box for all axis in the chart area.
            chart.getChartArea().setAxisBoundingBox(true);

        //if bool is set then plot range of data.
        if (chartAttributes.dataViewContainsIndexes)
            // set the index where the line will start.
            setFirstPoint();

        //Set value labels
        if (chartAttributes.displayXLabels)
            buildXAxisLabelsValue(4);

        //set Line Color
        setChartLineColors(0);
    }

    /**Method to set the index where the line will start.
     */
    private void setFirstPoint()
    {
        //set Hole Value of Data.
        chart.getDataView(0).setHoleValue(chartAttributes.holeValue);

        // Series are matched to the index arrays by position. xyPlotFirstIndex and xyPlotLastIndex
        // need at least one entry per series, or the lookup throws ArrayIndexOutOfBoundsException.
        // k advances together with each next().
        List lineSeriesList = chart.getDataView(0).getSeries();
        int k = 0;
        for (Iterator i = lineSeriesList.iterator(); i.hasNext(); k++)
        {
            ChartDataViewSeries dvs = (ChartDataViewSeries) i.next();
            dvs.setFirstPoint(chartAttributes.xyPlotFirstIndex[k]);

            //seting Last Index Point only for DataViewContainsIndexes
            if (chartAttributes.dataViewContainsIndexes)
                dvs.setLastPoint(chartAttributes.xyPlotLastIndex[k]);
        }
    }
}
