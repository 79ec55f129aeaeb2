/*
 * Draws an hourly chart of estimated DASD data set I/O in gigabytes for one system and exports the
 * same figures as CSV. Already-encrypted and unencrypted-but-eligible volumes are stacked bars,
 * and total I/O is a black line over them. The model's records are split into counted and ignored
 * lists in makeData, then bucketed by hour in populateGraph, and turned into two datasets by
 * makeCategoryDataset. chart() evaluates makeData before buildStackedXYBarGraph because the
 * builder reads dataset2. getGraphHeaders, getGraphData and createCSV read the datasets and record
 * lists that this pass leaves in the fields.
 */
package com.ibm.cpstools.zBNA.gui.dsencryption;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.encryption.EncryptionCalcs;
import com.ibm.cpstools.zBNA.gui.CommonGraphRoutines;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionModel;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StackedXYBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimePeriodAnchor;
import org.jfree.data.time.TimeTableXYDataset;

public class DSE1004 extends GraphText2WObs {
    private CConst cc;
    private BNAData bnaData;
    private DSEncryptionModel theModel;
    private ChartPanel chartPanel;
    private final JFrame graphWindow;
    /**
     * Summed gigabytes indexed as [series][hour bar], where series follows the order of lines and
     * bar 0 is the first hour of the span.
     */
    double[][] avgResults;
    /**
     * Time period for each cell of avgResults; every series holds an equal Hour for a given bar.
     */
    Hour[][] hour;
    String title = "{0} - Estimated DASD Data Set I/O GB/Hr ({1})";
    String detail = "All DSNs";
    String xTitle = "Hour";
    String yTitle = "Gigabytes";
    String[] xAxisFlyover;
    int numBars;
    TimeTableXYDataset dataset1;
    TimeTableXYDataset dataset2;
    /**
     * Series names: index 0 is drawn as the line from dataset2, and indexes 1 and 2 are the
     * stacked bars in dataset1.
     */
    String[] lines = { "Total DASD I/O"
                     , "Already encrypted"
                     , "Unencrypted but eligible" 
                     };
    private boolean userSel;
    private List<String> userSelList;
    EncryptionCalcs ec = EncryptionCalcs.getSingleton();
    /**
     * Records that feed the stacked bars, refilled on each makeData call.
     */
    List<Raw426Rec> smfAll = new ArrayList<>();
    /**
     * Records of data sets left out of a user selection; they add only to the total line.
     */
    List<Raw426Rec> smfIgnored = new ArrayList<>();

    /**
     * Enables the graph only when data loaded and the model has at least one data set, and, in
     * key-only mode, only when at least one key item was chosen.
     */
    public static boolean isValid(Model aObs, Object aObj, String graphName) {
        CConst cc = (CConst) aObj;
        BNAModel[] modelParm = (BNAModel[]) cc.getGraphParm();
        DSEncryptionModel theModel = (DSEncryptionModel) modelParm[0];
        BNAData bnaData = theModel.bnaData;
        if (theModel.isKeyOnly()) {
            if (theModel.getKeyItems().size() <= 0) {
                return false;
            }
        }
        if (bnaData.validLoad && (theModel.allRecs.size() > 0)) {
            return true;
        }
        return false;
    }

    /**
     * The window is registered with bnaData while open and unregistered on close. A user selection
     * takes precedence over a filter when choosing the title detail.
     */
    public DSE1004(Model model, Object obj, String aGraphName) {
        super(model, obj, aGraphName);
        cc = (CConst) obj;
        BNAModel[] modelParm = (BNAModel[]) cc.getGraphParm();
        theModel = (DSEncryptionModel) modelParm[0];
        this.bnaData = theModel.bnaData;
        graphWindow = this;
        bnaData.addOpenWindow(graphWindow);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                bnaData.removeOpenWindow(graphWindow);
                dispose();
            }
        });
        userSel = theModel.isKeyOnly();
        boolean filtered = theModel.isFiltered();
        if (userSel) {
            detail = "User Selected DSNs";
        } else if (filtered) {
            detail = "Filtered DSNs";
        }
        this.userSelList = theModel.getKeyItems();
        showCSVMI = true;
    }

    protected int getChartType() {
        return 0;
    }

    /**
     * A blank component is returned both when the model has no data sets and when makeData finds
     * no counted records, as when no selected data set has records.
     */
    public JComponent chart() {
        if (theModel.allRecs.size() == 0) {
            return GraphUtil1.blankComponent();
        }
        JFreeChart chart = buildStackedXYBarGraph(makeData(), MessageFormat.format(title, bnaData.sysID,detail), xTitle, yTitle);
        if (chart == null) {
            return GraphUtil1.blankComponent();
        }
        final JPopupMenu rightClick1;
        rightClick1 = new JPopupMenu();
        JMenuItem resetG = new JMenuItem("Reset Graph");
        resetG.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                resetGraph();
                rightClick1.setVisible(false);
            }
        });
        rightClick1.add(resetG);
        // The five false flags leave out the built-in popup entries and tooltips; the custom Reset
        // Graph popup takes over the menu and tooltips are switched back on below.
        chartPanel = new ChartPanel(chart, false, false, false, false, false);
        chartPanel.setMouseWheelEnabled(true);
        chartPanel.setPopupMenu(rightClick1);
        chartPanel.setDisplayToolTips(true);
        // Hides the popup if it is still showing when the window closes.
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                if (rightClick1 != null && rightClick1.isVisible()) {
                    rightClick1.setVisible(false);
                }
            }
        });
        return chartPanel;
    }
    
    /**
     * Must run after makeCategoryDataset, because the total line comes from the dataset2 field
     * rather than from a parameter.
     */
    private JFreeChart buildStackedXYBarGraph(TimeTableXYDataset dataset, String title, String xTitle, String yTitle)
    {
        if (dataset == null) {
            return null;
        }
        DateAxis xAxis = new DateAxis();
        NumberAxis yAxis = new NumberAxis();
        xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
        xAxis.setTickMarkPosition(DateTickMarkPosition.START);
        xAxis.setLowerMargin(.1D);
        xAxis.setUpperMargin(.1D);
        // Bars fill 90% of their hour slot.
        StackedXYBarRenderer renderer = new StackedXYBarRenderer(.1D); // 10%
        DecimalFormat df = new DecimalFormat("0.0");
        df.setGroupingUsed(true);
        df.setGroupingSize(3);
        // Tooltips show series name, formatted time and the value with one decimal place.
        XYToolTipGenerator toolTipGen =
                new StandardXYToolTipGenerator("{0}: ({1}: {2})"
                                              ,BNAData.TOOLTIP_GRAPH_FORMAT
                                              ,df);
        renderer.setDefaultToolTipGenerator(toolTipGen);
        XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);
        XYLineAndShapeRenderer renderer2 = new XYLineAndShapeRenderer();
        // Plots each total point at mid-hour so it sits over the centre of its bar.
        dataset2.setXPosition(TimePeriodAnchor.MIDDLE);
        xyPlot.setDataset(1, dataset2);
        xyPlot.setRenderer(1, renderer2);
        renderer2.setDefaultToolTipGenerator(toolTipGen);
        JFreeChart chart = new JFreeChart(title, xyPlot);
        ChartUtils.applyCurrentTheme(chart);
        xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
        xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
        xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
        chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
        // Only the primary dataset's bar series are counted and coloured here; the total line is
        // coloured black separately.
        for (int i = 0; i < xyPlot.getSeriesCount(); i++) {
            xyPlot.getRenderer().setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
        }
        renderer2.setSeriesPaint(0, IBMColor.BLACK);
        yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
        yAxis.setLabel(yTitle);
        return chart;
    }   
    
    /**
     * Undoes mouse-wheel zoom by returning both axes to their automatic ranges.
     */
    public void resetGraph() {
        chartPanel.restoreAutoBounds();
    }    
    
    /**
     * Writes sections S1 and S2, then the model's filter description for the span of the records
     * last charted; SmartText errors are rethrown as BNALogicException naming the resource.
     */
    public SmartText text() {
        try {
            SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.dsencryption.DSE1004.SMT");
            st.getSection("S1").write();
            st.getSection("S2").write();
            st.add(theModel.getFilterSMT(getTimeSpanString(),false)).write();
            return st;
        } catch (SmartTextException ste) {
            throw new BNALogicException("DSE1004.SMT "+ ste);
        }
    }    
    
    public SmartText guiOnlyText() {
        try {
            SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.dsencryption.DSE1004.SMT");
            st.getSection("S10");
            st.write();
            return st;
        } catch (SmartTextException ste) {
            throw new BNALogicException("DSE1004.SMT "+ ste);
        }
    }    

    public ChartAttributes getChartAttributes() {
        return null;
    }    

    /**
     * Returns the bar dataset, or null when no counted records exist.
     */
    protected TimeTableXYDataset makeData() {
        smfAll.clear();
        smfIgnored.clear();
        // Without a user selection every data set is counted; with one, data sets not in the key
        // list go to smfIgnored.
        for (int i = 0; i < theModel.allRecs.size(); i++) {
            DSEncryptionRec er = theModel.allRecs.get(i);
            if (userSel) {
                if (userSelList.contains(er.getDSN())) {
                    smfAll.addAll(er.getRecs());
                } else {
                    smfIgnored.addAll(er.getRecs());
                }
            } else {
                smfAll.addAll(er.getRecs());
            }
        }
        LocalDateTime first = null;
        LocalDateTime last = null;
        // Finds the earliest and latest SMF timestamps among counted records.
        for (Raw426Rec rec : smfAll) {
            LocalDateTime dt = rec.getSmfDate();
            if (first == null || first.isAfter(dt)) {
                first = dt;
            }
            if (last == null || last.isBefore(dt)) {
                last = dt;
            }
        }
        if (first == null) {
            return null;
        }
        // Truncating both ends to the hour sets the bar count. For example, 09:15 to 11:40 becomes
        // 09:00 to 11:00, which gives 3 bars.
        first = first.truncatedTo(ChronoUnit.HOURS);
        last = last.truncatedTo(ChronoUnit.HOURS);
        numBars = (int) Duration.between(first, last).toHours() + 1;
        // Records the model itself ignored widen the span, so their I/O appears in the total even
        // outside the counted period; the bar count is recomputed.
        if (theModel.getIgnored426Recs() != null) {
            for (Raw426Rec rec : theModel.getIgnored426Recs()) {
                LocalDateTime dt = rec.getSmfDate();
                if (first == null || first.isAfter(dt)) {
                    first = dt;
                }
                if (last == null || last.isBefore(dt)) {
                    last = dt;
                }
            }
            first = first.truncatedTo(ChronoUnit.HOURS);
            last = last.truncatedTo(ChronoUnit.HOURS);
            numBars = (int) Duration.between(first, last).toHours() + 1;
        }
        avgResults = new double[lines.length][numBars];
        hour = new Hour[lines.length][numBars];
        // Zeroes every cell and builds the Hour for bar n as first plus n hours, from the local
        // date and time fields.
        for (int bars = 0; bars < numBars; bars++) {
            for (int type = 0; type < lines.length; type++) {
                avgResults[type][bars] = 0D;
                LocalDateTime ldt = first.plusHours(bars);
                hour[type][bars] = new Hour(ldt.getHour(),ldt.getDayOfMonth(),ldt.getMonthValue(),ldt.getYear());
            }
        }
        // Ignored records count only toward the total, while counted records also go into an
        // encrypted or eligible bar.
        if (theModel.getIgnored426Recs() != null) {
            for (Raw426Rec rec : theModel.getIgnored426Recs()) {
                populateGraph(rec,first,true);
            }
        } else {
            System.out.println("allIgnoredRecs was null!");
        }
        for (Raw426Rec rec : smfIgnored) {
            populateGraph(rec,first,true);
        }
        for (Raw426Rec rec : smfAll) {
            populateGraph(rec,first,false);
        }      
        return makeCategoryDataset();
    }
    
    /**
     * Adds one record's bytes to the bar for its hour. With first at 09:00, a record at 10:30 with
     * 2147483648 bytes adds 2.0 GB to bar 1.
     */
    private void populateGraph(Raw426Rec rec, LocalDateTime first, boolean ignored) {
        final boolean debug = false;
        LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
        double bytes = rec.getTotalBytes();
        // Converts bytes to binary gigabytes.
        bytes /= 1073741824D; // Gigabytes (2^30)
        int bar = (int)Duration.between(first, sdt).toHours();
        if (debug) {
            System.out.println("bar = "+bar+", sHour = "+sdt.getHour()+", bytes = "+bytes+", ignored = "+ignored);
        }
        // Records outside the computed span are reported on the console and dropped.
        if (bar < 0 || bar >= this.numBars) {
            System.out.println("sHour = "+sdt.getHour()+","+hour+","+bar+","+numBars+", rec = "+rec.toCSV()+"\n");
            return;
        }
        avgResults[0][bar] += bytes;
        if (!ignored) {
            // Any value other than the exact string "Yes" is treated as unencrypted but eligible.
            int lt = (rec.getEncrypted().equals("Yes")) ? 1 : 2;
            avgResults[lt][bar] += bytes;
        }
    }
    
    /**
     * Splits avgResults by series: series 0 goes to dataset2 for the line and the rest go to
     * dataset1 for the stacked bars.
     */
    private TimeTableXYDataset makeCategoryDataset() {
        dataset1 = new TimeTableXYDataset();
        dataset2 = new TimeTableXYDataset();
        int c, l;
        double v;
        for (c = 0; c < numBars; c++) {
            for (l = 0; l < lines.length; l++) {
                v = avgResults[l][c];
                if (hour[l][c] != null) {
                    if (l == 0) {
                        dataset2.add(hour[l][c], v, lines[l]);
                    } else {
                        dataset1.add(hour[l][c], v, lines[l]);
                    }
                }
            }
        }
        return dataset1;
    }

    /**
     * Covers both counted and deselected records, sorted by time; a null first or last timestamp
     * falls back to the original start or end of the loaded data.
     */
    private String getTimeSpanString() {
        Stream<List<Raw426Rec>> recStream = Stream.concat(Stream.of(smfAll), Stream.of(smfIgnored));
        List<LocalDateTime> dts = recStream.flatMap(Collection::stream).map(Raw426Rec::getSmfDate).sorted().collect(Collectors.toCollection(ArrayList::new));
        LocalDateTime start = dts.get(0) == null ? bnaData.origStartDT : dts.get(0);
        LocalDateTime end = dts.get(dts.size()-1) == null  ? bnaData.origEndDT : dts.get(dts.size() - 1);
        return BNAData.dateTimeFmt.format(start) + " to " + BNAData.dateTimeFmt.format(end);
    }

    /**
     * Supplies the three series names.
     */
    public String[] getSYSIDs() {
        return lines;
    }

    public String getCSVChartTitle() {
        return "zBNA Data Set Encryption DASD I/O Estimate Graph for SYSID: " + bnaData.sysID;
    }

    /**
     * Six fixed columns followed by the series names; with 2 bar series and 1 line series that is
     * 9 headers. SYS ID has no column in getGraphData because createCSV writes it in front of each
     * row.
     */
    public String[] getGraphHeaders() {
        int i = 0;
        final String[] s = new String[dataset1.getSeriesCount() + dataset2.getSeriesCount() + 6];
        s[i++] = "SYS ID";
        s[i++] = "Month Day";
        s[i++] = "Year";
        s[i++] = "Day of Week";
        s[i++] = "Time";
        s[i++] = "Time Zone";
        for (int r = 0; r < lines.length; r++) {
            s[i++] = lines[r];
        }
        return s;
    }

    /**
     * One row per hour. Columns 0 to 4 are date and time parts, column 5 is the total, and columns
     * 6 onward are the bar series. Missing values become 0.
     */
    public Object[][] getGraphData() {
        final Object[][] a = new Object[dataset1.getItemCount()][dataset1.getSeriesCount() + dataset2.getSeriesCount() + 5];
        int seriesCount = dataset1.getSeriesCount();
        int itemCount = dataset1.getItemCount();
        double z, y;
        for (int item = 0; item < itemCount; item++) {
            // Reads the x value of series 0 as epoch milliseconds; dataset1 keeps the default
            // start-of-period anchor, so this is the start of the hour.
            Date x = new Date((long)dataset1.getXValue(0, item));
            a[item][0] = BNAData.monthDay.format(x);
            a[item][1] = BNAData.year.format(x);
            a[item][2] = BNAData.dayOfWeek.format(x);
            a[item][3] = BNAData.time.format(x);
            a[item][4] = BNAData.timeZone.format(x);
            z = dataset2.getYValue(0, item);
            a[item][5] = Double.isNaN(z) ? 0D : z;
            for (int series = 0; series < seriesCount; series++) {
                y = dataset1.getYValue(series, item);
                a[item][series + 6] = Double.isNaN(y) ? 0D : y;
            }
        }
        return a;
    }

    /**
     * Does nothing until a chart panel with data exists. Otherwise it asks for a file, writes a
     * header block and one line per hour, and remembers the chosen directory.
     */
    public void createCSV() {
        final String dir = bnaData.getOutputDirectory();
        final String suggestedFileName = "DSE1004_" + bnaData.sysID;
        if (!(left instanceof ChartPanel) || dataset1 == null) return;
        ChartPanel chart = (ChartPanel) left;
        chart.getChart().getXYPlot().getDataset();
        final Object[][] data = getGraphData();
        // The description line reports how many data sets a user selection kept out of the total.
        String str = "All " + theModel.allRecs.size() + " data sets";
        if (userSel) {
            str = "User Selected Data Sets: " + userSelList.size() + " of a total " + theModel.allRecs.size() + " data sets";
        }
        final JFileChooser chooser = new JFileChooser(dir);
        chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName));
        chooser.setDialogTitle("Specify File");
        final FilesFilter filter = new FilesFilter();
        filter.addExtension("CSV");
        filter.setDescription("CSV File");
        chooser.setFileFilter(filter);
        int result = chooser.showSaveDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            String file = chooser.getSelectedFile().getAbsolutePath();
            OutputStream out;
            // Adds a .CSV extension only when the last path segment has no dot, so a typed name
            // such as DSE1004_SYS1 becomes DSE1004_SYS1.CSV.
            int li = file.lastIndexOf(File.separator);
            if (li != -1) {
                final String lastSect = file.substring(li);
                if (lastSect.indexOf(".") == -1) {
                    file += ".CSV";
                }
            }
            final File selectedFile = new File(file);
            boolean ap = false;
            if (selectedFile.exists()) {
                final String[] options = { "Overwrite", "Append", "Cancel" };
                // Choice indexes follow the options array: 0 overwrites, 1 appends, and 2 or
                // closing the dialog cancels.
                final int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.", "IBM zBNA", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);
                if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) {
                    return;
                }
                if (opt == 1) {
                    ap = true;
                }
            }
            final boolean append = ap;
            out = null;
            try {
                out = new FileOutputStream(selectedFile, append);
            } catch (final FileNotFoundException e) {
                javax.swing.JOptionPane.showMessageDialog(this, "File selection error\n" + e);
                return;
            }
            final PrintWriter pw = new PrintWriter(out);
            pw.println("\"" + getCSVChartTitle() + "\"");
            pw.println("\"" + str + "\"");
            pw.println("\"" + bnaData.getTimeFilterString() + "\"");
            String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
            // Shows the first 8 characters of the second source entry, or of the only entry when
            // just one is returned.
            pw.println("zBNA Version: 2.8.0 (" + verold[verold.length == 1 ? 0 : 1].substring(0,8) + ")");
            pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");
            // Each header is quoted and followed by a comma, including the last one.
            for (String h : getGraphHeaders()) {
                pw.print("\"" + h + "\",");
            }
            pw.println();
            for (int i = 0; i < data.length; i++) {
                for (int j = 0; j < data[i].length; j++) {
                    // Prefixes each row with the system ID so rows line up with the SYS ID header.
                    if (j == 0) {
                        pw.print("\"" + bnaData.sysID + "\",");
                    }
                    pw.print("\"" + data[i][j] + "\"");
                    if (j + 1 < data[i].length) {
                        pw.print(",");
                    } else {
                        pw.println();
                    }
                }
            }
            // Two empty quoted lines end the block, which separates it from any block appended
            // later.
            pw.println("\"\"");
            pw.println("\"\"");
            pw.close();
            bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
        }
    }
}
