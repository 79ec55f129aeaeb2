/*
 * Builds a bar chart on the inherited JCChart from the settings in chartAttributes, with up to
 * three data views: view 0 plus views 1 and 2 when dataView2 and dataView3 are present. makeGraph
 * runs a fixed sequence: x axis, data, y axes, titles, legends, colours and labels. The overridden
 * setYAxis can add a second vertical axis and bind data view 1 to it. setColumnLabels then places
 * a value label over each positive cell, rescaling column 1 into primary-axis units. The chart,
 * chartAttributes and the cpuData tables are state shared with BarType and read by every method
 * here.
 */
package com.ibm.cpstools.zpcr.zaap;

import com.ibm.cpstools.cpsgraphs.BarType;
import com.ibm.cpstools.cpsgraphs.BetterLegend;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.ChartListener;
import com.ibm.cpstools.cpsgraphs.DateTimeGrid;
import com.ibm.cpstools.cpsgraphs.HTMLWrap;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.EventTrigger;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCBarChartFormat;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCChartLabelManager;
import com.klg.jclass.chart.JCDataCoord;
import com.klg.jclass.chart.data.JCChartSwingDataSource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.text.NumberFormat;

import javax.swing.table.AbstractTableModel;

public class ZAAPBarGraph extends BarType {

  static String copyright() {return
   "\n\n(C) Copyright Example Corp. 2008, 2023.\n\n"
;}

    public ZAAPBarGraph(Dimension windowSize) {
        super(windowSize);
        chart = new JCChart(9);
    }

    /**
     * Configures a bar graph's styles.
     *
     * @param chartAttributes The attributes that this chart needs.
     */
    @Override
    public JCChart makeGraph(ChartAttributes chartAttributes) {
        // Stored first because every helper called below reads this.chartAttributes rather than a
        // parameter.
        this.chartAttributes = chartAttributes;

        // setup the DateTimeGrid if required.
        if (chartAttributes.displayDateTimeGrid) {
            // The date-time grid is built before setXAxis so that its labels replace xLabels
            // before the x axis uses them.
            dateTime = new DateTimeGrid(chartAttributes);
            chartAttributes.xLabels = dateTime.getXLabels();
        }

        this.setXAxis();
        // Create the bars and put them into the barchart
        createBarChartData();
        // Runs after the bar data is created, because the override binds data view 1 to the second
        // axis and so needs that view to exist.
        setYAxis();
        setDate();

        setHeader();
        setFooter();
        setSymbolAttributesStacked();
        doLegends();
        // Colours are set per view index, and views 1 and 2 are coloured only when their data is
        // present.
        setChartColors(null, 0);
        if (chartAttributes.dataView2 != null) {
            setChartColors(null, 1);
        }

        if (chartAttributes.dataView3 != null) {
            setChartColors(null, 2);
        }
        setCustomFillPattern();
        if (chartAttributes.displayDateTimeGrid) {
            buildYCoordinateLabels();
        }

        setFreeTextLowerLeft();
        // Only data view 0 is inverted; views 1 and 2 keep their orientation.
        if (chartAttributes.displayBarsHorizontally)
            chart.getDataView(0).setInverted(true);

        // With both axes hidden, the plot area's left edge is fixed at 100 instead of the default,
        // and special x-axis labels are attached in place of the hidden axis.
        if (chartAttributes.hideBothAxis) {
            chart.getChartArea().getYAxis(0).setVisible(false);
            chart.getChartArea().getXAxis(0).setVisible(false);
            chart.getChartArea().getPlotArea().setLeftIsDefault(true);
            chart.getChartArea().getPlotArea().setLeft(100);
            attachSpecialXAxisLabels();
        }

        // The listener is built for its side effect on the chart; no reference to it is kept.
        new ChartListener(chart, chartAttributes);

        chart.setAllowUserChanges(true);
        chart.setTrigger(0,
            new EventTrigger(256, 6));

        return chart;
    }

    @Override
    protected void setYAxis() {

        // The primary axis comes from BarType; this override only adds a right-hand axis when
        // yAxisRight2 is set.
        super.setYAxis();

        if (chartAttributes.yAxisRight2) {
            JCAxis otherYAxis = new JCAxis();
            otherYAxis.setVertical(true);
            otherYAxis.setPlacement(2);
            otherYAxis.setTitle(new JCAxisTitle(HTMLWrap.sizeHTML("+1 color=green",
                chartAttributes.yTitle2)));
            otherYAxis.getTitle().setPlacement(1);
            otherYAxis.getTitle().setRotation(3);
            otherYAxis.setOriginPlacementIsDefault(false);
            otherYAxis.setOriginPlacement(3);
            otherYAxis.setForeground(new Color(0, 200, 0));
            if (chartAttributes.useCustomYMax2) {
                otherYAxis.setMaxIsDefault(false);
                // A fixed maximum is applied only with useCustomYMax2; otherwise the axis keeps
                // its default maximum.
                otherYAxis.setMax(chartAttributes.customYMaxRange2);
            }
            // The new axis goes in slot 1, and data view 1 is plotted against it, so its bars use
            // this axis's scale.
            chart.getChartArea().setYAxis(1, otherYAxis);
            chart.getDataView(1).setYAxis(otherYAxis);
        }

    }

   protected void doLegends() {
      // When symbols are hidden, only setLegend(true) runs, so no BetterLegend grid or ZAAP legend
      // manager is installed.
      if (chartAttributes.displayLegend &&
          chartAttributes.hideLegendSymbols) {
         setLegend(true);
      } else

      if (chartAttributes.displayLegend) {
         int items = chartAttributes.legendLabels.length +
                     chartAttributes.legendLabelsDataView2.length +
                     chartAttributes.legendLabelsDataView3.length;
         items += (chartAttributes.multiPartLegend ? 1 : 0);
         // At most 25 entries go in a column. For example, 30+10+5 labels plus 1 for a multi-part
         // legend gives 46 items, so columns = ceil(46/25) = 2 and rows = 23. With zero items,
         // columns is 0 and the integer division throws ArithmeticException.
         int columns = (int)Math.ceil((float)items / 25);
         int rows = (items / columns) + (items % columns == 0 ? 0 : 1);
         chart.setLegend(new BetterLegend(rows, columns));
         ZAAPLegendManager legMan = new ZAAPLegendManager(chart);
         chart.getLegend().setLegendPopulator(legMan);
         chart.getLegend().setLegendRenderer(legMan);
         setLegendEntries();
         setLegend(chartAttributes.useCustomLegend);
      }
   }



    /**
     * Creates the second bar view in slot 1 from dataView2; its data source reports holes as
     * negative infinity.
     */
    protected void createDataView2() {
        ChartDataView barView2 = new ChartDataView();
        barView2.setName("BarView2");
        barView2.setBatched(true);

        cpuData2 = createAbstractTableModel(chartAttributes.dataView2);
        JCChartSwingDataSource ds = new JCChartSwingDataSource (cpuData2)
         { public double getHoleValue(){return Double.NEGATIVE_INFINITY;}
        };
        ds.setDataSourceName("");
        barView2.setDataSource(ds);
        barView2.setChartType(9);
        chart.setDataView(1, barView2);


        // The view is left out of the legend when legends are off or it has no legend labels of
        // its own.
        if (!chartAttributes.displayLegend ||
            chartAttributes.legendLabelsDataView2.length == 0) {
            barView2.setVisibleInLegend(false);
        }
        ((JCBarChartFormat) chart.getDataView(1)
         .getChartFormat()).setClusterOverlap(chartAttributes.clusterOverlap);
        ((JCBarChartFormat) chart.getDataView(1)
         .getChartFormat()).setClusterWidth(chartAttributes.clusterWidth);
    }

     /**
      * Same steps as createDataView2, but for slot 2, built from dataView3 and hidden from the
      * legend by legendLabelsDataView3.
      */
     protected void createDataView3() {
        ChartDataView barView3 = new ChartDataView();
        barView3.setName("BarView3");
        barView3.setBatched(true);

        cpuData3 = createAbstractTableModel(chartAttributes.dataView3);
        JCChartSwingDataSource ds = new JCChartSwingDataSource (cpuData3)
         { public double getHoleValue(){return Double.NEGATIVE_INFINITY;}
        };
        ds.setDataSourceName("");
        barView3.setDataSource(ds);
        barView3.setChartType(9);
        chart.setDataView(2, barView3);


        if (!chartAttributes.displayLegend ||
            chartAttributes.legendLabelsDataView3.length == 0) {
            barView3.setVisibleInLegend(false);
        }
        ((JCBarChartFormat) chart.getDataView(2)
         .getChartFormat()).setClusterOverlap(chartAttributes.clusterOverlap);
        ((JCBarChartFormat) chart.getDataView(2)
         .getChartFormat()).setClusterWidth(chartAttributes.clusterWidth);

    }

    protected void setColumnLabels(int dataView) {

        AbstractTableModel cpuDataN = null;
        // Any index other than 0 or 1 selects cpuData3.
        switch (dataView) {
            case 0:
                cpuDataN = cpuData;
                break;
            case 1:
                cpuDataN = cpuData2;
                break;
            case 2:
            default:
                cpuDataN = cpuData3;
                break;
        }

        JCChartLabelManager labelManager = chart.getChartLabelManager();
        JCChartLabel l;
        java.text.NumberFormat nf = java.text.NumberFormat.getInstance();
        java.text.NumberFormat np = java.text.NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(chartAttributes.fractions);
        nf.setMaximumFractionDigits(chartAttributes.fractions);
        np.setMinimumFractionDigits(chartAttributes.fractions);
        np.setMaximumFractionDigits(chartAttributes.fractions);
        float y;
        for (int i = 0; i < cpuDataN.getRowCount(); i++) {
            for (int j = 0; j < cpuDataN.getColumnCount(); j++) {

                // Each cell is cast to Float, so a cell holding another type throws
                // ClassCastException; only values above zero get a label.
                y = ((Float) cpuDataN.getValueAt(i, j)).floatValue();
                if (y > 0.0F) {
                    l = new JCChartLabel();
                    l.setAnchor(7);
                    l.setAttachMethod(2);
                    // Column 1 is scaled into primary-axis units, y / max1 * max0: a value of 50
                    // with an axis-1 max of 100 and an axis-0 max of 200 is placed at 100. This
                    // relies on y axis 1 existing.
                    if (j == 1) {
                        float y2 = (float) ((y /
                                             chart.getChartArea().getYAxis(1).
                                             getMax() *
                                             chart.getChartArea().
                                             getYAxis(0).getMax()));
                        l.setDataCoord(new JCDataCoord(i, y2));
                    }
                    else {
                        l.setDataCoord(new JCDataCoord(i, y));
                        // The label stays at the full height, but its text shows view 0's value
                        // minus the matching cell of the third view: a cell of 80 over 30 reads
                        // 50. This needs cpuData3 to have at least the same rows and columns.
                        if (dataView == 0) { // Write the CPU as the difference:
                            // (CPU - value of the third data view)
                            y -= ( (Float)cpuData3.getValueAt(i, j)).floatValue();
                        }
                    }
                    // The constant 65 positions the labels on the correct column.
                    if (j == 0)
                        l.setOffset(new Point( -65, 0));
                    else if (j == 1)
                        l.setOffset(new Point(65, 0));

                    // Both formatters use the default locale and exactly chartAttributes.fractions
                    // decimals; the percent form multiplies by 100, so 0.5 with zero decimals
                    // reads "50%".
                    if (chartAttributes.isStaticColumnDataPercent) {
                        l.setText(HTMLWrap.centerSizeHTML("+0><b", np.format(y)));
                    }
                    else {
                        l.setText(HTMLWrap.centerSizeHTML("+0><b", nf.format(y)));
                    }
                    if (chartAttributes.displayDwellLabels) {
                        l.setDwellLabel(true);
                    }
                    // Labels are added to the chart's label manager; nothing here removes earlier
                    // ones, so each call adds another set.
                    labelManager.addChartLabel(l);
                }
            }
        }
    }

}
