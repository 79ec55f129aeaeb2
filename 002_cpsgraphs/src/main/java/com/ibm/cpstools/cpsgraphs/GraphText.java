/*
 * Writes a CSV version of a chart's content from a ChartAttributes object into a file placed next
 * to the chart's HTML file. The constructor does all the work: it derives the file name, opens the
 * shared csvBuff writer, runs processChartElements and closes the writer in a finally block.
 * processChartElements writes lines in a fixed order: title, axis titles, footers, legend header
 * and data rows. Data rows come from processData, which hands scatter, plot and XY area charts to
 * processXYData. Text cells pass through HTMLWrap.ridOfHTML before being quoted.
 */
package com.ibm.cpstools.cpsgraphs;

import com.ibm.cpstools.utils.CP2KLogicException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;

/**
 * This class creates a CSV file from the ChartAttributes.
 * 
 */
public class GraphText {
    private ChartAttributes chartAttributes;

    private String csvFilename;

    /**
     * Writer shared by every process method; it is set only while the constructor runs and is
     * closed before the constructor returns.
     */
    private PrintWriter csvBuff;

    static String copyright() {
        return "\n\nLicensed Materials - Property of Northwind Software\nPackage: com.ibm.cpstools.cpsgraphs\n(C) Copyright Northwind Software 2005, 2023. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Software.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }

    /**
     * Creates the CSV file.
     * 
     * @param chartAttributes the ChartAttributes
     * @param htmlFile the name of the HTML file
     * @param csv1 an optional part of the CSV filename (or null)
     * @param csv2 an optional part of the CSV filename (or null)
     */
    public GraphText(ChartAttributes chartAttributes, String htmlFile, String csv1, String csv2) {
        this.chartAttributes = chartAttributes;
        // The name must be stored before openCSVFile runs, since that method reads the field.
        csvFilename = createFilename(htmlFile, csv1, csv2);
        try {
            this.csvBuff = openCSVFile();
            // The inner finally closes the file even when writing rows throws a runtime exception,
            // such as an index past the end of a data array.
            try {
                processChartElements();
            }
            finally {
                closeCSVFile();
            }
        }
        catch (IOException ioe) {
            // FileNotFoundException from opening is an IOException, so a failed open also ends up
            // here as the unchecked exception.
            throw new CP2KLogicException("GraphText.GraphText: " + ioe);
        }
    }

    private PrintWriter openCSVFile() throws FileNotFoundException {
        OutputStream out = new FileOutputStream(csvFilename);
        // No autoflush is requested, so rows sit in the buffer until closeCSVFile closes the
        // writer.
        return new PrintWriter(out);
    }

    private void processChartElements() {
        processChartTitle();
        if (chartAttributes.displayXTitle) {
            processAxis("X", chartAttributes.xTitle);
        }

        // The axis names depend only on yTitle2: "Y" for a single axis, "Y1" and "Y2" when a
        // second title exists.
        if (chartAttributes.yTitle2 == null) { // no second Y axis
            processAxis("Y", chartAttributes.yTitle);
        }
        else { // there is a Y2 axis
            processAxis("Y1", chartAttributes.yTitle);
            processAxis("Y2", chartAttributes.yTitle2);
        }

        // processFooters needs at least one footer, because it overwrites the last character of
        // its buffer.
        if (chartAttributes.footer != null && chartAttributes.footer.length > 0) {
            processFooters();
        }
        if (chartAttributes.displayLegend) {
            processLegend(chartAttributes.chartType);
        }
        // Data is always written last, after every header line.
        processData();
    }

    private void processChartTitle() {
        if (chartAttributes.chartTitle == null) {
            return;
        }
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("\"Chart Title\",");
        for (int i = 0; i < chartAttributes.chartTitle.length; i++) {
            strBuf.append("\"");
            strBuf.append(HTMLWrap.ridOfHTML(chartAttributes.chartTitle[i]));
            strBuf.append("\",");
        }
        // remove the last comma
        strBuf.setCharAt(strBuf.length() - 1, ' ');
        csvBuff.println(strBuf.toString());
    }

    private void processAxis(String axis, String axisString) {
        StringBuffer strBuf = new StringBuffer();
        // processAxis("Y1", "Rate") prints "Y1 Axis","Rate".
        strBuf.append("\"").append(axis).append(" Axis\",\"");
        strBuf.append(HTMLWrap.ridOfHTML(axisString)).append("\"");
        csvBuff.println(strBuf.toString());
    }

    private void processFooters() {
        StringBuffer strBuf = new StringBuffer();
        // All footers go on one line, each as its own quoted cell.
        for (int i = 0; i < chartAttributes.footer.length; i++) {
            strBuf.append("\"");
            strBuf.append(HTMLWrap.ridOfHTML(chartAttributes.footer[i]));
            strBuf.append("\",");
        }
        // remove the last comma
        strBuf.setCharAt(strBuf.length() - 1, ' ');
        csvBuff.println(strBuf.toString());
    }

    private void processLegend(int type) {
        StringBuffer strBuf = new StringBuffer(100);
        if (type == ChartAttributes.PIE_CHART) {
            return;
        }
        // For XY area charts every label is followed by an empty quoted cell, so each label spans
        // two columns, matching the X,Y column pairs that processXYData writes.
        String between = (type == ChartAttributes.XYAREA_CHART ? ",\"\"," : ",");

        // XY area charts get no leading label column; others get "Date","Time" or an unquoted
        // Label cell.
        if (chartAttributes.chartType != ChartAttributes.XYAREA_CHART) {
            if (chartAttributes.displayDateTimeGrid) {
                strBuf.append("\"Date\",\"Time\"").append(between);
            }
            else {
                strBuf.append("Label").append(between);
            }
        }
        putLabels(chartAttributes.legendLabels, strBuf, between);
        putLabels(chartAttributes.legendLabelsDataView2, strBuf, between);
        putLabels(chartAttributes.legendLabelsDataView3, strBuf, between);
        // With labels {"a","b"} on a bar chart this yields Label,"a","b"; on an XY area chart it
        // yields "a","","b","".
        strBuf.setLength(strBuf.length() - 1); // remove last comma

        // if dual Yaxis, tell what was on what axis
        if (chartAttributes.yTitle2 == null || chartAttributes.legendLabelsDataView2 == null) {
            csvBuff.println(strBuf.toString());
            return;
        }
        else {
            StringBuffer yAxis = new StringBuffer(100);
            yAxis.append("Y-Axis");
            if (chartAttributes.chartType != ChartAttributes.XYAREA_CHART) {
                if (chartAttributes.displayDateTimeGrid) {
                    // Two separators pad past the Date and Time columns, so the axis numbers line
                    // up under the labels.
                    yAxis.append(between).append(between);
                }
                else {
                    yAxis.append(between);
                }
            }
            // Labels from views 1 and 3 are marked as axis 1, those from view 2 as axis 2.
            for (int i = 0; i < chartAttributes.legendLabels.length; i++) {
                yAxis.append("\"1\",");
            }
            for (int i = 0; i < chartAttributes.legendLabelsDataView2.length; i++) {
                yAxis.append("\"2\",");
            }
            if (chartAttributes.legendLabelsDataView3 != null) {
                for (int i = 0; i < chartAttributes.legendLabelsDataView3.length; i++) {
                    yAxis.append("\"1\",");
                }
            }
            yAxis.setLength(yAxis.length() - 1);
            // Output order in this case is an empty quoted line, then the Y-Axis row, then the
            // label row.
            csvBuff.println("\"\"");
            csvBuff.println(yAxis.toString());
            csvBuff.println(strBuf.toString());
            return;
        }
    }

    private void putLabels(String[] labels, StringBuffer strBuf, String between) {
        if (labels == null) {
            return;
        }
        // Each label gets the separator appended, including the last, and processLegend trims the
        // final character afterwards.
        for (int i = 0; i < labels.length; i++) {
            strBuf.append("\"");
            strBuf.append(HTMLWrap.ridOfHTML(labels[i]));
            strBuf.append("\"").append(between);
        }
    };

    private void processData() {
        StringBuffer strBuf = new StringBuffer();
        String[] labels;
        if (chartAttributes.chartType == ChartAttributes.PIE_CHART) {
            labels = chartAttributes.legendLabels;
        }
        else {
            labels = chartAttributes.xLabels;
        }
        // XY-style charts write their own header and rows, whatever the labels hold.
        if (chartAttributes.chartType == ChartAttributes.XYAREA_CHART
                || chartAttributes.chartType == ChartAttributes.PLOT_CHART
                || chartAttributes.chartType == ChartAttributes.SCATTER_CHART) {
            processXYData();
            return;
        }

        // Without labels, no data rows are written at all.
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.length; i++) {
            // The date/time cells are written raw, not stripped of HTML. originalDates and
            // originalXLabels must have at least as many entries as labels.
            if (chartAttributes.displayDateTimeGrid) {
                strBuf.append("\"");
                strBuf.append(chartAttributes.originalDates[i]);
                strBuf.append("\",\"");
                strBuf.append(chartAttributes.originalXLabels[i]);
                strBuf.append("\",");
            }
            else {
                strBuf.append("\"");
                strBuf.append(HTMLWrap.ridOfHTML(labels[i]));
                strBuf.append("\",");
            }
          // we have a label
            processDataView(strBuf, i, chartAttributes.dataView1, chartAttributes.chartType, 1);
            processDataView(strBuf, i, chartAttributes.dataView2, chartAttributes.chartType, 2);
            processDataView(strBuf, i, chartAttributes.dataView3, chartAttributes.chartType, 3);
            // remove the last comma
            strBuf.setCharAt(strBuf.length() - 1, ' ');
            csvBuff.println(strBuf.toString());

            // The buffer is reused, so it is emptied before the next row.
            strBuf.setLength(0);
        }
    }

    private void processDataView(StringBuffer strBuf, int row, float[][] dataView, int type,
                                 int view) {
        if (dataView == null) { return; }
        if (type == ChartAttributes.COMBO_AREA_CHART
                || type == ChartAttributes.AREA_CHART) {
            // For view 1 each value is written minus the next column's value, and the last is
            // written unchanged: row {10, 6, 2} gives 4.0,4.0,2.0,.
            if (view == 1) {
                for (int col = 0; col < dataView[row].length; col++) {
                    strBuf.append(col != dataView[row].length - 1 ? dataView[row][col]
                            - dataView[row][col + 1] : dataView[row][col]);
                    strBuf.append(",");
                }
                return;
            }
            boolean oneTime = true;
            float prevValue = dataView[0][0];
          // test whether the other rows all hold the first value
            for (int r = 1; r < dataView.length; r++) {
                for (int col = 0; col < dataView[0].length; col++) {
                    if (dataView[r][col] != prevValue) {
                        oneTime = false;
                        break;
                    }
                }
            }
            if (oneTime) {
                strBuf.append(prevValue);
                strBuf.append(",");
            }
            else {
                for (int col = 0; col < dataView[row].length; col++) {
                    strBuf.append(dataView[row][col]);
                    strBuf.append(",");
                }
            }
        }
        else if (type == ChartAttributes.PIE_CHART) {
            // Pie data is read transposed: row i takes element i from each inner array.
            for (int col = 0; col < dataView.length; col++) {
                strBuf.append(dataView[col][row]);
                strBuf.append(",");
            }
        }
        else {
            // A view with fewer rows than there are labels adds no cells for the rows it lacks.
            if (row < dataView.length) {
                for (int col = 0; col < dataView[row].length; col++) {
                    strBuf.append(dataView[row][col]);
                    strBuf.append(",");
                }
            }
        }
    }

    private void processXYData() {
        StringBuffer strBuf = new StringBuffer();
        // The header has one "X","Y" pair per series: two series give "X","Y","X","Y".
        for (int col = 0; col < chartAttributes.yPlotData.length; col++) {
            strBuf.append("\"X\",\"Y\",");
        }
        strBuf.setLength(strBuf.length() - 1); // remove last ","
        csvBuff.println(strBuf.toString());
        strBuf.setLength(0);
        // The point count comes from the first series, so every series in yPlotData and xPlotData
        // must have at least that many points. Each line holds x,y for each series in turn and
        // keeps its trailing comma.
        for (int col = 0; col < chartAttributes.yPlotData[0].length; col++) {
            for (int row = 0; row < chartAttributes.yPlotData.length; row++) {
                strBuf.append(chartAttributes.xPlotData[row][col] + ","
                        + chartAttributes.yPlotData[row][col]);
                strBuf.append(",");
            }
            csvBuff.println(strBuf.toString());
            strBuf.setLength(0);
        }
    }

    private String createFilename(String htmlName, String csv1, String csv2) {
        int indx = htmlName.lastIndexOf(File.separator);
        // Without a directory part, the extension is swapped for .csv ("chart.html" gives
        // "chart.csv"); csv1 and csv2 are ignored and an existing file is overwritten.
        if (indx == -1) // no directory part
            return (htmlName.substring(0, htmlName.lastIndexOf(".")) + ".csv");
        // The HTML base name is dropped: "out/x.html" with csv1 "a" gives "out/a.csv", or
        // "out/a.0001.csv", "out/a.0002.csv" and so on if those exist. With both parts null the
        // first try is "out/csv", then "out/0001.csv".
        String start = htmlName.substring(0, indx);
        String name = "";
        if (csv1 != null) name += csv1 + ".";
        if (csv2 != null) name += csv2 + ".";
        String csvname = start + File.separator + name + "csv";
        int num = 0;
        DecimalFormat df = new DecimalFormat("0000");
      // never replace an existing csv file!
        while ((new File(csvname)).exists()) {
            csvname = start + File.separator + name + df.format(++num) + ".csv";
        }
        return csvname;
    }

    private void closeCSVFile() {
        // Closing the PrintWriter flushes the buffered rows and closes the underlying
        // FileOutputStream.
        csvBuff.close();
    }
}
