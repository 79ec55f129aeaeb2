package com.ibm.cpstools.cpsgraphs;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.EventTrigger;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.data.JCDefaultDataSource;

import java.awt.Dimension;

/**
 * The CPSScatter class is used by CPS Tools to generate JCChart for
 * scatter charts. "xPlotData" is used for the x axis and "yPlotData" for
 * the y axis. When "dataView2" is supplied, it is drawn as an additional
 * line view.
 *
 */
public class CPSScatter extends AreaType{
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
	public CPSScatter(Dimension size){
		super(size);
		chart = new JCChart(1);
	}
	
	
	/**
	 * This overrides the general build order. Scatter data is loaded first, so views already
	 * counts the optional line view before the axes are set.
	 */
	public JCChart makeGraph(ChartAttributes chartAttributes)
	{
		this.chartAttributes = chartAttributes;
	 	createScatterData();
		/* Sets the x axis */
		setXAxis();
		doXAxisRange();
		/* Sets the yaxis & primary y axis titles */
		setYAxis();
		setDate();
		setHeader();
		setFooter();
		doLegends();
		setChartColors();
		setLinePatterns(0,2, 1);
		if (chartAttributes.useCustomSymbols)
			setSymbols(0);
		setFreeTextLowerLeft();
		new ChartListener(chart, chartAttributes);
  		/* enables user changes to a chart and activates double-click event trigger*/
  		chart.setAllowUserChanges(true);
  		EventTrigger mouseTrigger = new EventTrigger(4, 6);
  		chart.setTrigger(0, mouseTrigger);
   		return chart;		
	}
	
	private void doXAxisRange(){
		// The x axis bounds come from xPlotData. The factory has already derived the Y maximum
		// from yPlotData.
		AutoRange autoRange = new AutoRange((short) 7, chartAttributes.xPlotData, chartAttributes.chartType);
		chart.getChartArea().getXAxis(0).setMaxIsDefault(false);
		chart.getChartArea().getXAxis(0).setMax(autoRange.getTop());
		chart.getChartArea().getXAxis(0).setMinIsDefault(false);
		chart.getChartArea().getXAxis(0).setMin(autoRange.getBot());	
		chart.getChartArea().getXAxis(0).setNumSpacingIsDefault(false);
		chart.getChartArea().getXAxis(0).setNumSpacing(autoRange.getInterval());
	}
	
	private void createScatterData()
	{
		JCDefaultDataSource source = new JCDefaultDataSource
			(chartAttributes.xPlotData, chartAttributes.yPlotData, null, null, "");
		// views is the index of the scatter view. It is increased before createDataView2, so the
		// line view goes into the next slot.
		chart.getDataView(views).setDataSource(source);
        if (chartAttributes.displayBoundingBox)
        	chart.getChartArea().setAxisBoundingBox(true);
        // dataView2, if supplied, is added as a separate line view
		if (chartAttributes.dataView2 != null)
		{
			views ++;
			createDataView2();
		}
	}	
	
	protected void createDataView2(){
		// Line view built from dataView2. It is added only when dataView2 is non-null.
		ChartDataView scatterLineView = new ChartDataView();
		String dataViewLabel2 = "LineView";
		scatterLineView.setName(dataViewLabel2);
		scatterLineView.setBatched(true);	
		// first column of dataView2 holds x values, second column holds y values
		double[][] xplot= new double[1][];
		double[][] yplot= new double[1][];
		// Each array holds one series whose length is the number of rows in dataView2. Each row
		// needs at least two values.
		xplot[0] = new double[chartAttributes.dataView2.length];
		yplot[0] = new double[chartAttributes.dataView2.length];
		for (int index = 0; index < xplot[0].length; index ++){
			// Column 0 becomes x and column 1 becomes y, e.g. the row {3, 5} plots the point (3,
			// 5).
			xplot[0][index] = chartAttributes.dataView2[index][0];
			yplot[0][index] = chartAttributes.dataView2[index][1];
		}
		
		JCDefaultDataSource source = new JCDefaultDataSource(xplot, yplot, null, null, "");		
		scatterLineView.setDataSource(source);
		scatterLineView.setChartType(0);	
		chart.setDataView(views, scatterLineView);	
		// legendLabelsDataView2 must be non-null whenever displayLegend is true, because its
		// length is read.
		if (!chartAttributes.displayLegend  || chartAttributes.legendLabelsDataView2.length == 0)
			scatterLineView.setVisibleInLegend(false);
		setLinePatterns(views,2, 1);
		setLineColors(views);
		if (chartAttributes.dataViewContainsIndexes)
			setFirstPoint(views);
	}
}
