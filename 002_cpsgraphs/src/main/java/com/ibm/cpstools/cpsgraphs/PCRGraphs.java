/*
 * Configures a JClass chart that subclasses build through makeGraph. It covers titles, footer,
 * legend layout and labels, series colours, line patterns, symbols, fill patterns, date separator
 * lines and horizontal dashed reference lines. All methods work on the shared chart field, and
 * most also read chartAttributes, which getChartDefaults must load first. New data views are
 * placed at the index held in views. createHorizontalDashedLine records its view index so that
 * setLegendEntries can label that view later. doLegends chooses the order in which series labels
 * and the legend manager are set up, based on the legend flags.
 */
package com.ibm.cpstools.cpsgraphs;

import com.ibm.cpstools.utils.Utils;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCChartLabelManager;
import com.klg.jclass.chart.JCDataCoord;
import com.klg.jclass.chart.JCSymbolStyle;
import com.klg.jclass.chart.data.JCDefaultDataSource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * PCRGraphs is the base class for all of the PCR* graphing tools.
 *
 */
public abstract class PCRGraphs extends PCRGraphsBase {

    /**
     * Returns a fixed multi-line legal notice as a single string.
     */
    static String copyright() {
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.cpstools.cpsgraphs\n(C) Copyright Example Vendor Corp. 2005, 2023. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }

    public PCRJTree jtree;

    /**
     * Attributes of the current study, loaded by getChartDefaults. Most methods here dereference
     * it, so it must be set before any of them run.
     */
    protected ChartAttributes chartAttributes;


    /**
     * Handle to JClass graphics object...
     */
    public JCChart chart = null;

    // Chart Symbol List
    public class ChartSymbols {
        /**
         * Pairs a symbol style with a size. The fields are package-private, so code in this
         * package can fill them in directly.
         */
        JCSymbolStyle symbol;
        int size;
    }

    /**
     * Current size of the display screen.
     */
    protected Dimension screenSize;

    /**
     * Reference to a date and time converter object.
     */
    protected DateTimeGrid dateTime;


    /**
     * Count of  views on a given graph.
     */
    protected int views = 0;

    /**
     * Used for the maximum number of rows in the legend.
     */
    protected static final float LEGEND_ROWS = 25f;

    /**
     * Index of the data view added by createHorizontalDashedLine, the only place it is assigned.
     * Until then it holds -1, and setLegendEntries uses it to find the dashed-line series.
     */
    private int dashedLineViewIndex = -1;




    /**
     *  Constructor for use by subclasses.
     *
     */
    public PCRGraphs(Dimension windowSize) {
        super();
        screenSize = windowSize;
        // A null windowSize falls back to the current screen size with the height reduced to 80
        // percent. The compound assignment on an int truncates, so a height of 1050 becomes 840.
        if(screenSize == null) {
            screenSize = Utils.currentScreenSize();
            screenSize.height *= .8;
        }
    }

    /**
     * Create a JClass chart object.
     *
     * @param
     *      chartAttributes - The default chart attributes.
     */
    public abstract JCChart makeGraph(ChartAttributes chartAttributes);

    /**
     * Creates a properly formated set of titles.
     */
    protected String formatTitles(ChartAttributes chartAttributes) {
        String titleData = "";

        // Custom titles are joined exactly as given, with no separator and no HTML sizing or
        // centring, so each element must carry its own markup or spacing.
        if(chartAttributes.useCustomTitles) {
            titleData = "";
            for(int i = 0; i < chartAttributes.chartTitle.length; i++) {
                titleData = titleData + chartAttributes.chartTitle[i];
            }
            return titleData;
        }

        int tlines = chartAttributes.chartTitle.length;

        for(int i = 0; i < tlines; i++) {
            // With more than two lines, the first and last lines get size +1 and the inner lines
            // get -1. For example, three titles become +1, -1, +1, while one or two titles are all
            // +1.
            if(tlines > 2 && i > 0 && i < (tlines-1) ) {
                titleData =  titleData + HTMLWrap.size("-1",
                        chartAttributes.chartTitle[i]);
            } else titleData =  titleData +  HTMLWrap.size("+1",
                    chartAttributes.chartTitle[i]);
        }
        // The sized pieces are concatenated first and then centred together as one HTML block.
        titleData = HTMLWrap.centerHTML(titleData);
        return titleData;
    }


    /**
     * Build and set a JCChartLabel object (i.e. a label on the chart)
     *
     * @param label_manager The chart label manager to add to.
     * @param x             The x coordinate.
     * @param y             The y coordinate.
     * @param labelText     The text to put on the chart.
     * @param small         If true, make the font smaller than the default
     *                      size by three.
     * @param rightAlign    If true, anchor the label to the right of the point.
     *
     */
    protected void buildLabel(JCChartLabelManager label_manager, double x, double y, String labelText, boolean small, boolean rightAlign) {
        // Create a JCChartLabel and add it to the chart label manager.
        JCChartLabel l = new JCChartLabel();

        // The position is given in the chart's data space, with x read along the x axis and y
        // along the y axis.
        l.setDataCoord(  new JCDataCoord(x, y) );
        // rightAlign selects anchor value 1 and otherwise 2. buildYCoordinateLabels supplies this
        // flag per date from dateTime.isRightAlign.
        if(rightAlign) {
            l.setAnchor( 1 );
        } else {
            l.setAnchor( 2 );
        }
        l.setAttachMethod(2);
        l.setText(labelText);

        // The smaller font is built from the label component's current family, style and size
        // minus three, so a 12-point font becomes 9-point.
        if(small) {
            String fontName = l.getComponent().getFont().getFamily();
            int style = l.getComponent().getFont().getStyle();
            int size = l.getComponent().getFont().getSize();
            l.getComponent().setFont(new Font(fontName, style, size -3));
        }

        label_manager.addChartLabel(l);
    }


    /**
     * Set the charts footer.
     *
     */
    protected void setFooter() {
        // With no footer lines, the method returns before touching the footer, so the chart's
        // existing footer visibility is kept.
        if ((chartAttributes.footer == null) || (chartAttributes.footer.length == 0)) {
            return;
        }

        // Create a footer, set the text, and attach it to the chart
        chart.getFooter().setVisible(true);
        // The footer component is treated as a JLabel so that it can render the HTML string built
        // by formatFooter.
        JLabel footer = (JLabel) chart.getFooter();
        footer.setForeground(Color.black);
        footer.setText( formatFooter() );
        chart.setFooter(footer);
    }


    protected String formatFooter() {
        // Only footer[0] and footer[1] are read, and any further entries are ignored. A first line
        // that already starts with a lowercase or uppercase html tag is returned verbatim, and the
        // second line is then skipped entirely.
        String foot1 = chartAttributes.footer[0].trim();

        if(foot1.startsWith("<html>") ||
           foot1.startsWith("<HTML>")) {
            return foot1;
        }

        // Otherwise the first line is centred in blue at size +1. An optional second line is
        // centred at size -1, and the combined text is wrapped once as HTML.
        String foot = HTMLWrap.centerColorSize("+1","blue", foot1);

        if (chartAttributes.footer.length > 1) {
            foot = (foot + HTMLWrap.centerSize("-1", chartAttributes.footer[1].trim()));
        }

        return HTMLWrap.justHTML(foot);
    }


    /**
     * Sets the header on the chart, and aligns it.
     *
     */
    protected void setHeader() {

        // Only a null title array skips the header. An empty array still makes the header visible,
        // showing whatever formatTitles returns for no lines.
        if(chartAttributes.chartTitle == null ) {
            return;
        }

        // Create a header, set the text, and attach it to the chart
        chart.getHeader().setVisible(true);
        JLabel header = (JLabel) chart.getHeader();
        header.setForeground(Color.black);
        // titleBorder is inherited, and setLegend and setLegendEntries apply the same border to
        // the legend.
        header.setBorder(titleBorder);

        header.setText( formatTitles(chartAttributes) );
        header.setHorizontalAlignment(SwingConstants.CENTER);
    }


    /**
     * Set the custom legend to display,  on the graph.
     */
    public void setLegend(boolean custom) {
        // Only the tool name tested here gets a multi-column legend with its own populator,
        // renderer and 10-point font. Other tools keep the chart's existing legend and only
        // receive the border, position and background settings below.
        if(chartAttributes.toolName.equals("CP2000")) {
            Font legendFont = chart.getFont().deriveFont(10f);
            // The count covers the labels of all three data views plus the dashed-line labels,
            // with one more entry for a multi-part legend. Each of these label arrays must be
            // non-null here.
            int items = (chartAttributes.legendLabels.length +
                         chartAttributes.legendLabelsDataView2.length +
                         chartAttributes.legendLabelsDataView3.length +
                         chartAttributes.dashedLineLabels.length);
            items += ((chartAttributes.multiPartLegend)?1:0);
            // Columns are sized so that no column holds more than LEGEND_ROWS entries, and rows is
            // then the ceiling of items divided by columns. For example, 30 items give 2 columns
            // of 15 rows, and 51 items give 3 columns of 17 rows.
            int columns = (int)Math.ceil( ((float)items)/LEGEND_ROWS);
            int rows = (items / columns) + ( ((items % columns) == 0) ? 0 : 1);

            chart.setLegend(new BetterLegend(rows, columns));

            // A single manager object acts as both populator and renderer. The custom variant is
            // chosen by the caller's flag, as doLegends passes it.
            LegendManager legMan =
                    custom
                            ? new CustomLegendManager(chart, chartAttributes)
                            : new LegendManager(chart, chartAttributes);
            chart.getLegend().setLegendPopulator(legMan);
            chart.getLegend().setLegendRenderer(legMan);
            chart.getLegend().setFont(legendFont);
        }

        chart.getLegend().setBorder(titleBorder);

        // Each position code maps to a fixed orientation and anchor pair, and any unrecognised
        // code falls back to the same pair as R. legendPosition must be non-null because equals is
        // called on it.
        if ( chartAttributes.legendPosition.equals("R")) {
            chart.getLegend().setOrientation(1);
            chart.getLegend().setAnchor(1);
        } else if ( chartAttributes.legendPosition.equals("L")) {
            chart.getLegend().setOrientation(1);
            chart.getLegend().setAnchor(2);
        } else if ( chartAttributes.legendPosition.equals("T")) {
            chart.getLegend().setOrientation(0);
            chart.getLegend().setAnchor(16);
        } else if ( chartAttributes.legendPosition.equals("B")) {
            chart.getLegend().setOrientation(0);
            chart.getLegend().setAnchor(32);
        } else if ( chartAttributes.legendPosition.equals("NE")) {
            chart.getLegend().setOrientation(1);
            chart.getLegend().setAnchor(17);
        } else {
            chart.getLegend().setOrientation(1);
            chart.getLegend().setAnchor(1);
        }

        // The legend background uses getBackgroundColor(2), the same colour setChartLineColors
        // gives the plot area.
        if (chartAttributes.displayBackgroundColor) {
            chart.getLegend().setOpaque(true);
            chart.getLegend().setBackground(getBackgroundColor(2));
        }

        chart.getLegend().setVisible(true);
    }

    public void setLegendEntries() {
        chart.getLegend().setBorder(titleBorder);

        // Series labels are taken by position from the label array matching each view. Series
        // beyond the array's end get an empty label, and so does every series when the array is
        // null or empty.
        boolean isNull = chartAttributes.legendLabels==null ||
                         chartAttributes.legendLabels.length == 0;

        // Get the data view number one series.
        java.util.List barSeriesList = chart.getDataView(0).getSeries();
        Iterator barIter = barSeriesList.iterator();
        int i = 0;

        while (barIter.hasNext()) {
            ChartDataViewSeries thisSeries = (ChartDataViewSeries) barIter.next();
            // Each non-empty label gets an unclosed HTML prefix that renders it black, one size
            // smaller and bold.
            thisSeries.setLabel( (isNull || i >= chartAttributes.legendLabels.length) ? "" : "<html><font color=black size=-1><b>"+chartAttributes.legendLabels[i] );
            i++;
        }

        // Views 1 and 2 are optional and are labelled only when the chart returns a view at that
        // index.
        if (chart.getDataView(1) != null) {
            isNull = chartAttributes.legendLabelsDataView2==null ||
                     chartAttributes.legendLabelsDataView2.length == 0;

            // Get the data view number two series.
            java.util.List lineSeriesList = chart.getDataView(1).getSeries();
            Iterator lineIter = lineSeriesList.iterator();
            int i1 = 0;

            while (lineIter.hasNext()) {
                ChartDataViewSeries thisSeries = (ChartDataViewSeries) lineIter.next();
                thisSeries.setLabel( (isNull || i1 >= chartAttributes.legendLabelsDataView2.length) ? "" : "<html><font color=black size=-1><b>"+chartAttributes.legendLabelsDataView2[i1] );
                i1++;
            }
        }

        if (chart.getDataView(2) != null) {
            isNull = chartAttributes.legendLabelsDataView3==null ||
                     chartAttributes.legendLabelsDataView3.length == 0;

            // Get the  data view number three series.
            java.util.List lineSeriesList = chart.getDataView(2).getSeries();
            Iterator lineIter = lineSeriesList.iterator();
            int i1 = 0;

            while (lineIter.hasNext()) {
                ChartDataViewSeries thisSeries = (ChartDataViewSeries) lineIter.next();
                thisSeries.setLabel( (isNull || i1 >= chartAttributes.legendLabelsDataView3.length) ? "" : "<html><font color=black size=-1><b>"+chartAttributes.legendLabelsDataView3[i1] );
                i1++;
            }
        }

        // The dashed-line view is looked up by dashedLineViewIndex, so createHorizontalDashedLine
        // must have run first. dashedLineLabels must be non-null, because this branch has no null
        // check.
        if (chartAttributes.displayHorizontalDashedLine) {
            // Get the dashed line view series.
            java.util.List lineSeriesList = chart.getDataView(dashedLineViewIndex).getSeries();
            Iterator lineIter = lineSeriesList.iterator();
            int i1 = 0;

            while (lineIter.hasNext()) {
                ChartDataViewSeries thisSeries = (ChartDataViewSeries) lineIter.next();
                thisSeries.setLabel( (i1 >= chartAttributes.dashedLineLabels.length) ? "" : "<html><font color=black size=-1><b>"+chartAttributes.dashedLineLabels[i1] );
                i1++;
            }
        }
    }


    /**
     * Set the   custom legend labels.
     */
    protected void doLegends() {
        // The branches are tested in order. A custom legend with hidden symbols builds the custom
        // manager without setting any series labels. A custom legend otherwise labels the series
        // and then builds the custom manager. A plain legend labels the series and uses the
        // standard manager. With displayLegend false, nothing happens.
        if (chartAttributes.useCustomLegend && chartAttributes.displayLegend && chartAttributes.hideLegendSymbols) {
            setLegend(true);
        } else if (chartAttributes.displayLegend && chartAttributes.useCustomLegend) {
            setLegendEntries();
            setLegend(true);
        } else if (chartAttributes.displayLegend) {
            setLegendEntries();
            setLegend(false);
        }
    }

    /**
     * Configures the free text in the lower left corner of the chart.
     */
    protected void setFreeTextLowerLeft() {
        if (chartAttributes.displayFreeTextLowerLeft) {
            Point orig = new Point(0,0);

            // The x position comes from the inherited calculateOffset, based on the text length.
            // The y position is the shared yCoordinate that setDate also uses, so both corner
            // texts sit on the same line.
            orig.x = calculateOffset(chartAttributes, chartAttributes.freeTextLowerLeft.length());
            orig.y = chartAttributes.yCoordinate;
            // The label object belongs to chartAttributes, so each call reconfigures that same
            // instance before adding it to the label manager.
            chartAttributes.leftFreeText.getComponent().setOpaque(true);
            // Attach method 1 positions this label by the Point passed to setCoord, whereas
            // buildLabel's labels use attach method 2 with data coordinates.
            chartAttributes.leftFreeText.setAttachMethod(1);
            chartAttributes.leftFreeText.getComponent().setBackground(Color.white);
            chartAttributes.leftFreeText.getComponent().setForeground(Color.black);
            chartAttributes.leftFreeText.setText(HTMLWrap.sizeHTML("-1", chartAttributes.freeTextLowerLeft));
            chartAttributes.leftFreeText.setCoord(orig);
            chartAttributes.leftFreeText.recalc();
            chart.getChartLabelManager().addChartLabel(chartAttributes.leftFreeText);
        }
    }

    /**
     * Configures the system date in the lower right corner of the chart.
     */
    protected void setDate() {
        if (chartAttributes.displayDate) {
            chartAttributes.rightFreeText.getComponent().setOpaque(true);
            chartAttributes.rightFreeText.setAttachMethod(1);
            chartAttributes.rightFreeText.getComponent().setBackground(Color.white);
            chartAttributes.rightFreeText.getComponent().setForeground(Color.black);
            // date is inherited text. The label's x is screenSize.width minus dateOffset, so a
            // width of 1280 and an offset of 200 give x = 1080.
            chartAttributes.rightFreeText.setText(HTMLWrap.sizeHTML("-1", date));
            Point orig = new Point(0,0);
            orig.x = screenSize.width - chartAttributes.dateOffset;
            orig.y = chartAttributes.yCoordinate;
            chartAttributes.rightFreeText.setCoord(orig);
            chartAttributes.rightFreeText.recalc();
            chart.getChartLabelManager().addChartLabel(chartAttributes.rightFreeText);
        }
    }


    /**
     * Reference the defaults, so we don't have to pass them everywhere.
     */
    protected void getChartDefaults(Study study) {
        // Only stores a reference to the study's attributes, and it must run before any method
        // that reads chartAttributes.
        this.chartAttributes  = study.getChartAttributes();
    }

    protected AbstractTableModel createAbstractTableModel(float[][] data) {
        // Wraps the float matrix in MyJClassDataModel and returns it as a table model.
        return new MyJClassDataModel(data);
    }

    /**
     * Sets the colors with the foreground and background.
     */
    protected void setChartLineColors(int view)
    {
        // Background index 0 colours the whole chart. Index 2 colours the plot area, and only when
        // displayBackgroundColor is on.
        chart.setBackground( getBackgroundColor(0) );
        chart.setForeground( getForegroundColor() );

        if (chartAttributes.displayBackgroundColor) {
            // Set the charts background color...
            chart.getChartArea().setOpaque(true);
            chart.getChartArea().getPlotArea().setBackground(getBackgroundColor(2));
        }

        // Each override applies only to its own view index. Views 0 to 2 without an override, and
        // any higher view number, fall through to the default palette by series position.
        if (chartAttributes.overrideColorSequenceDataView1 && view == 0) {
            setIndividualLineColors(view, chartAttributes.colorSequenceDataView1);
        } else if (chartAttributes.overrideColorSequenceDataView2 && view == 1) {
            setIndividualLineColors(view, chartAttributes.colorSequenceDataView2);
        } else if (chartAttributes.overrideColorSequenceDataView3 && view == 2) {
            setIndividualLineColors(view, chartAttributes.colorSequenceDataView3);
        } else {
            java.util.List lineSeriesList = chart.getDataView(view).getSeries();
            Iterator colorIter = lineSeriesList.iterator();
            int i = 0;

            while (colorIter.hasNext()) {
                ChartDataViewSeries thisSeries = (ChartDataViewSeries) colorIter.next();

                // For the special tool name, the series position is first mapped through
                // getZCP3000DefaultColor. Otherwise the position itself is the palette index, so
                // the third series uses getDefaultColor(2). The line and symbol share the colour.
                Color c = getDefaultColor("CP2000".equals(chartAttributes.toolName)? getZCP3000DefaultColor(i) : i );
                thisSeries.getStyle().getLineStyle().setColor(c);
                thisSeries.getStyle().setSymbolColor(c);
                i++;
            }
        }
    }


    /**
     * Applies colorSequence[i] to both the line and the symbol of the i-th series. The sequence
     * needs at least as many entries as the view has series.
     */
    private void setIndividualLineColors(int view, int[] colorSequence) {
        java.util.List lineSeriesList = chart.getDataView(view).getSeries();
        Iterator colorIter = lineSeriesList.iterator();
        int i = 0;

        while (colorIter.hasNext()) {
            ChartDataViewSeries thisSeries = (ChartDataViewSeries) colorIter.next();
            thisSeries.getStyle().getLineStyle().setColor(getDefaultColor(colorSequence[i]));
            thisSeries.getStyle().setSymbolColor(getDefaultColor(colorSequence[i]));
            i++;
        }
    }

    /**
     * Set's line pattern and width on the data view (DATE)...
     */
    protected void setDateLinePatterns(int view)
    {
        // Every series in the view gets pattern 3, width 1 and no symbol. This is the styling for
        // the vertical date separators built by createDateSeparators.
        java.util.List lineSeriesList = chart.getDataView(view).getSeries();
        Iterator lineIter = lineSeriesList.iterator();

        while (lineIter.hasNext()) {
            ChartDataViewSeries thisSeries = (ChartDataViewSeries)lineIter.next();

            // Date separation lines..
            thisSeries.getStyle().getLineStyle().setPattern(3);
            thisSeries.getStyle().getLineStyle().setWidth(1);
            thisSeries.getStyle().setSymbolShape(JCSymbolStyle.NONE);
        }
    }

    /**
     * Set's line pattern and width on the data view..
     *
     * @param
     *      view  -> The current data view....
     *      width -> The width of the line.
     *      lineStyle -> The line pattern.
     */
    protected void setLinePatterns(int view, int width, int lineStyle)
    {
        java.util.List lineSeriesList = chart.getDataView(view).getSeries();
        Iterator lineIter = lineSeriesList.iterator();
        int i = 0;

        while (lineIter.hasNext()) {
            ChartDataViewSeries thisSeries = (ChartDataViewSeries)lineIter.next();
            // Don't show symbols...
            thisSeries.getStyle().setSymbolShape(JCSymbolStyle.NONE);

            // Per-series custom patterns and widths apply only to view 0, and other views always
            // use the lineStyle and width arguments. The custom arrays are indexed by series
            // position and must cover every series.
            if (view == 0 && chartAttributes.useCustomLineStyles) {
                thisSeries.getStyle().getLineStyle().setPattern(chartAttributes.customLineStyles[i]);
            } else {
                thisSeries.getStyle().getLineStyle().setPattern(lineStyle);
            }

            if (view == 0 && chartAttributes.useCustomLineWidth) {
                thisSeries.getStyle().getLineStyle().setWidth(chartAttributes.customLineWidths[i]);
            } else {
                thisSeries.getStyle().getLineStyle().setWidth(width);
            }

            i++;
        }
    }



    /**
     * Set's line pattern and width on the data view, using the default line styles...
     */
    protected void setLinePatterns(int view, int width)
    {
        int[] lineStyles;

        // Unlike the three-argument overload, custom styles and widths here apply to whatever view
        // is passed. Default patterns come from one of two inherited tables, chosen by tool name
        // and indexed by series position, so the table must be at least as long as the series
        // list.
        if("CP2000".equals(chartAttributes.toolName)) {
            lineStyles = getDefaultZCP3000LineStyles();
        } else {
            lineStyles = getDefaultLineStyles();
        }
        java.util.List lineSeriesList = chart.getDataView(view).getSeries();
        Iterator lineIter = lineSeriesList.iterator();
        int i = 0;

        while (lineIter.hasNext()) {
            ChartDataViewSeries thisSeries = (ChartDataViewSeries)lineIter.next();
            // Don't show symbols...
            thisSeries.getStyle().setSymbolShape(JCSymbolStyle.NONE);

            if (chartAttributes.useCustomLineStyles) {
                thisSeries.getStyle().getLineStyle().setPattern(chartAttributes.customLineStyles[i]);
            } else {
                thisSeries.getStyle().getLineStyle().setPattern(lineStyles[i]);
            }

            if (chartAttributes.useCustomLineWidth) {
                thisSeries.getStyle().getLineStyle().setWidth(chartAttributes.customLineWidths[i]);
            } else {
                thisSeries.getStyle().getLineStyle().setWidth(width);
            }

            i++;
        }
    }




    /**
     * Set's line and fill colors on the data view..
     *
     * @param
     *      view  -> The current data view....
     */
    protected void setLineColors(int view)
    {
        // Only views 1 and 2 are handled, and any other view number does nothing. With an
        // override, line and symbol colours come from the sequence. Without one, only the fill
        // colour is set from the default palette, and the line colour is left unchanged.
        switch (view) {
            case 1:
                if (chartAttributes.overrideColorSequenceDataView2) {
                    java.util.List lineSeriesList = chart.getDataView(view).getSeries();
                    Iterator lineIter = lineSeriesList.iterator();
                    int i = 0;
                    while (lineIter.hasNext()) {
                        ChartDataViewSeries thisSeries = (ChartDataViewSeries) lineIter.next();
                        thisSeries.getStyle().getLineStyle().setColor(getDefaultColor(chartAttributes.colorSequenceDataView2[i]));
                        thisSeries.getStyle().setSymbolColor(getDefaultColor(chartAttributes.colorSequenceDataView2[i]));
                        i++;
                    }
                } else {
                    // Get the data view number two series
                    java.util.List lineSeriesList = chart.getDataView(view).getSeries();
                    Iterator lineIter = lineSeriesList.iterator();
                    int i = 0;
                    while (lineIter.hasNext()) {
                        ChartDataViewSeries thisSeries = (ChartDataViewSeries) lineIter.next();
                        thisSeries.getStyle().setFillColor(getDefaultColor("CP2000".equals(chartAttributes.toolName) ? getZCP3000DefaultColor(i) : i));
                        i++;
                    }
                }
                break;
            case 2:
                if (chartAttributes.overrideColorSequenceDataView3) {
                    java.util.List lineSeriesList = chart.getDataView(view).getSeries();
                    Iterator lineIter = lineSeriesList.iterator();
                    int i = 0;
                    while (lineIter.hasNext()) {
                        ChartDataViewSeries thisSeries = (ChartDataViewSeries) lineIter.next();
                        thisSeries.getStyle().getLineStyle().setColor(getDefaultColor(chartAttributes.colorSequenceDataView3[i]));
                        thisSeries.getStyle().setSymbolColor(getDefaultColor(chartAttributes.colorSequenceDataView3[i]));
                        i++;
                    }
                } else {
                    // Get the data view number three series
                    java.util.List lineSeriesList = chart.getDataView(view).getSeries();
                    Iterator lineIter = lineSeriesList.iterator();
                    int i = 0;
                    while (lineIter.hasNext()) {
                        ChartDataViewSeries thisSeries = (ChartDataViewSeries) lineIter.next();
                        thisSeries.getStyle().setFillColor(getDefaultColor("CP2000".equals(chartAttributes.toolName) ? getZCP3000DefaultColor(i) : i));
                        i++;
                    }
                }
                break;
        }
    }


    /**
     * Set's symbol on the data view..
     *
     * @param
     *      view  -> The current data view....
     */
    protected void setSymbols(int view)
    {
        // Always reads customSymbols, whether or not useCustomSymbols is set, and sizes each shape
        // through getSymbolSize. The array must have an entry for every series in the view.
        java.util.List lineSeriesList = chart.getDataView(view).getSeries();
        Iterator lineIter = lineSeriesList.iterator();
        int j = 0;
        while (lineIter.hasNext()) {
            ChartDataViewSeries thisSeries = (ChartDataViewSeries)lineIter.next();
            thisSeries.getStyle().setSymbolShape(chartAttributes.customSymbols[j]);
            thisSeries.getStyle().setSymbolSize(getSymbolSize(chartAttributes.customSymbols[j]));
            j++;
        }
    }


    /**
     * Set's symbol on the data view..
     *
     * @param
     *      view  -> The current data view....
     */
    protected void setSymbolsLine(int view)
    {
        // View 0 gets a symbol per series. Custom shapes come with a matching size, while default
        // shapes come from getSymbol, with the index mapped through getDefaultZCP3000Symbols for
        // the special tool name, and keep their current size.
        if (view == 0) {
            boolean zCP = "CP2000".equals(chartAttributes.toolName);
            java.util.List lineSeriesList = chart.getDataView(view).getSeries();
            Iterator lineIter = lineSeriesList.iterator();
            int i = 0;
            while (lineIter.hasNext()) {
                ChartDataViewSeries thisSeries = (ChartDataViewSeries) lineIter.next();

                if (chartAttributes.useCustomSymbols) {
                    thisSeries.getStyle().setSymbolShape(chartAttributes.customSymbols[i]);
                    thisSeries.getStyle().setSymbolSize(getSymbolSize(chartAttributes.customSymbols[i]));
                } else {
                    int indx = zCP ? getDefaultZCP3000Symbols()[i] : i;
                    thisSeries.getStyle().setSymbolShape(getSymbol(indx));
                }
                i++;
            }
        } else {
            // Any view other than 0 must contain at least one series, because next is called
            // without checking hasNext.
            java.util.List lineSeriesList = chart.getDataView(view).getSeries();
            Iterator lineIter = lineSeriesList.iterator();
            // Only the first series of other views is updated
            ChartDataViewSeries thisSeries = (ChartDataViewSeries) lineIter.next();
            thisSeries.getStyle().setSymbolShape(JCSymbolStyle.NONE);
            thisSeries.getStyle().setSymbolSize(getSymbolSize(0));
        }
    }


    /**
     * Sets the colors for the bar/line graphs.
     *
     */
    protected void setChartColors()
    {
        // Only view 0 is coloured here, through fill colours over a white fill background, as used
        // by bar-style series.
        chart.setBackground( getBackgroundColor(0) );
        chart.setForeground( getForegroundColor() );

        java.util.List seriesList = chart.getDataView(0).getSeries();
        if (chartAttributes.overrideColorSequenceDataView1) {
            Iterator colorIter = seriesList.iterator();
            int i = 0;
            while (colorIter.hasNext()) {
                ChartDataViewSeries thisSeries = (ChartDataViewSeries) colorIter.next();

                // For scatter charts, the override colour is also applied to each symbol. The
                // default-palette branch below sets only the fill.
                if (chartAttributes.chartType == ChartAttributes.SCATTER_CHART) {
                    thisSeries.getStyle().setSymbolColor(getDefaultColor(chartAttributes.colorSequenceDataView1[i]));
                }

                thisSeries.getStyle().setFillColor(getDefaultColor(chartAttributes.colorSequenceDataView1[i]));
                thisSeries.getStyle().setFillBackground(Color.white);
                i++;
            }
        } else {
            Iterator colorIter = seriesList.iterator();
            int i = 0;
            while (colorIter.hasNext()) {
                ChartDataViewSeries thisSeries = (ChartDataViewSeries) colorIter.next();
                thisSeries.getStyle().setFillColor(getDefaultColor("CP2000".equals(chartAttributes.toolName) ? getZCP3000DefaultColor(i) : i));
                thisSeries.getStyle().setFillBackground(Color.white);
                i++;
            }
        }
    }


    /**
     * Sets the custom fill patterns for the line/bar chart.
     * it uses the default fill patterns if there aren't any specified.
     *
     */
    protected void setCustomFillPattern()
    {
        // Runs for the special tool name or when custom fill patterns are requested. If no
        // patterns are configured, that tool's default table is used instead.
        if (!"CP2000".equals(chartAttributes.toolName) &&
            !chartAttributes.useCustomFillPattern) {
            return;
        }

        int[] fillP  = chartAttributes.customFillPatterns;

        if (fillP == null) {
            fillP = getDefaultZCP3000FillPatterns();
        }

        java.util.List barSeriesList = chart.getDataView(0).getSeries();
        Iterator barIter = barSeriesList.iterator();
        int i = 0;
        // The loop stops at whichever list runs out first, so extra series keep their fill pattern
        // and extra patterns are ignored. For example, 5 series with 3 patterns changes only the
        // first three series.
        while (barIter.hasNext() && i < fillP.length) {
            ChartDataViewSeries thisSeries = (ChartDataViewSeries)barIter.next();
            thisSeries.getStyle().setFillPattern(fillP[i]);
            i++;
        }
    }

    /**
     * Build the date labels for the vertical
     * dashed lines, based on the DateTime object.
     */
    protected void buildYCoordinateLabels()
    {
        // One label is built per unique date, at that date's x coordinate and at the y coordinate
        // derived from customYMaxRange. dateTime must be set before this runs.
        String[] uniqueDates = dateTime.getUniqueDates();
        JCChartLabelManager label_manager = chart.getChartLabelManager();
        int index = 0;

        for (index=0; index < uniqueDates.length; index++) {
            buildLabel(label_manager,
                    dateTime.getXCoordinate(index),
                    dateTime.getYCoordinate(chartAttributes.customYMaxRange),
                    uniqueDates[index],
                    chartAttributes.displayDateTimeGridSmall,
                    dateTime.isRightAlign(index)
            );
        }
    }

    /**
     * Create labels for the point chart (PCR).
     */
    protected String[] pointLabels(boolean empty)
    {
        FormatDates fd = new FormatDates();
        String[] rtn;
        // The result has one entry per xLabels element. When empty is true, each entry formats the
        // same six-space string instead of the real label, so the count stays the same.
        rtn = new String[chartAttributes.xLabels.length];
        for (int j = 0; j < chartAttributes.xLabels.length; j++) {
            rtn[j] = fd.format(  (empty) ? "      ": chartAttributes.xLabels[j] );
        }
        return rtn;
    }


    /**
     * Builds plots for each vertical dashed line, indicating when a new date is
     * reported.
     */
    protected void createDateSeparators()
    {
        // Set up a view  for the dashed separation lines
        ChartDataView       lineView   = new ChartDataView();

        lineView.setName("LineView1");

        // Set up the data for the view.
        double[][] xValues = dateTime.getDateLineXPlotPoints();
        // Plot points come from dateTime, with the y extent bounded by the custom maximum and
        // minimum ranges.
        double[][] yValues = dateTime.getDateLineYPlotPoints(chartAttributes.customYMaxRange, chartAttributes.customYMinRange);
        JCDefaultDataSource src = new JCDefaultDataSource(xValues, yValues, null, null, "");

        // Set the chart type to LINE for the line separation lines.
        lineView.setChartType(0);
        lineView.setDataSource( src );

        // The view goes into the slot numbered by views, which this method does not advance, so
        // the caller is responsible for moving views on before adding another view.
        chart.setDataView(views, lineView);

        // Remove vertical date lines from legend
        lineView.setVisibleInLegend(false);

        // Set the line patterns, widths etc...
        setDateLinePatterns(views);

        // After setDateLinePatterns has run, the series are fetched again so that every separator
        // can be coloured black.
        java.util.List lineSeriesList = chart.getDataView(views).getSeries();
        Iterator lineIter = lineSeriesList.iterator();

        while (lineIter.hasNext()) {
            ChartDataViewSeries thisSeries = (ChartDataViewSeries)lineIter.next();

            // Date separation lines..
            thisSeries.getStyle().getLineStyle().setColor(Color.black);
        }
    }


    protected void createHorizontalDashedLine(Double[] locations, String[] labels)
    {
        // Set up a view  for the dashed separation lines
        ChartDataView       lineView   = new ChartDataView();

        lineView.setName("DashedLineView1");

        // Set up the data for the view.
        double[][] xValues = new double[locations.length][2];
        for (int i = 0; i < locations.length; i++) {
            xValues[i][0] = 0.;
            xValues[i][1] = chartAttributes.dataView1.length;
        }
        double[][] yValues = new double[locations.length][2];
        for (int i = 0; i < locations.length; i++) {
            for (int j = 0; j < 2; j++) {
                yValues[i][j] = locations[i];
            }
        }
        JCDefaultDataSource src = new JCDefaultDataSource(xValues, yValues, null, null, "");

        // Set the chart type to LINE for the line separation lines.
        lineView.setChartType(0);
        lineView.setDataSource( src );

        chart.setDataView(views, lineView);
        // Recorded so that setLegendEntries can find this view. views itself is left unchanged
        // here.
        dashedLineViewIndex = views;

        java.util.List lineSeriesList = chart.getDataView(dashedLineViewIndex).getSeries();
        Iterator lineIter = lineSeriesList.iterator();
        int i = 0;

        while (lineIter.hasNext()) {
            ChartDataViewSeries thisSeries = (ChartDataViewSeries)lineIter.next();

            // labels and dashedLineColorSequence are indexed per location and need at least
            // locations.length entries. Each line gets pattern 2, width 1 and no symbol.
            thisSeries.setLabel(labels[i]);
            thisSeries.getStyle().setLineColor(getDefaultColor(chartAttributes.dashedLineColorSequence[i]));
            thisSeries.getStyle().setSymbolColor(getDefaultColor(chartAttributes.dashedLineColorSequence[i]));
            thisSeries.getStyle().getLineStyle().setPattern(2);
            thisSeries.getStyle().getLineStyle().setWidth(1);
            thisSeries.getStyle().setSymbolShape(JCSymbolStyle.NONE);
            i++;
        }
    }

} // end PCRGraphs
