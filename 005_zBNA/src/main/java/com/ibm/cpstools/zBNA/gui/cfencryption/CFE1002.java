/*
 * Draws an hourly line chart of estimated CF encryption MIPS, with one line for the base processor
 * and one for each alternate processor, and exports the same values to CSV. The constructor reads
 * per-line labels, MIPS per CP and the selection mode from the shared model. chart() calls
 * makeData, which picks records, adds each valid sample's cost to an hourly bucket through
 * populateGraph, and turns the buckets into a dataset through makeCategoryDataset.
 * getGraphHeaders, getGraphData and createCSV read that dataset, so chart() must run before them.
 * A subclass can change the unit by overriding populateGraph and the title fields.
 */
package com.ibm.cpstools.zBNA.gui.cfencryption;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.encryption.EncryptionCalcs;
import com.ibm.cpstools.zBNA.gui.CommonGraphRoutines;
import com.ibm.cpstools.zBNA.model.cfencryption.CFEncryptionModel;
import com.ibm.cpstools.zBNA.model.cfencryption.CFEncryptionRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.data.CFEncryption;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zpcr.model.FamilyKeys;

import java.awt.BasicStroke;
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
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
import org.jfree.chart.axis.TickUnitSource;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeTableXYDataset;

@SuppressWarnings("serial")
public class CFE1002 extends GraphText2WObs {
    CConst cc;
    BNAData bnaData;
    private CFEncryptionModel theModel;
    ChartPanel chartPanel;
    private final JFrame graphWindow;
    /**
     * Summed values for each line (row) and hourly bar (column), filled by populateGraph and sized
     * in makeData.
     */
    double[][] avgResults;
    /**
     * Hour periods matching avgResults cell for cell; every row holds the same run of hours.
     */
    Hour[][] hour;
    /**
     * Number of chart lines: one for the base processor plus one for each alternate processor.
     */
    int lines;
    String suggestedFileName = "CFE1002"; //$NON-NLS-1$
    /**
     * MessageFormat pattern where {0} takes the SYSID and {1} the detail text.
     */
    String title = "{0} - Estimated CF Encryption MIPS ({1})"; //$NON-NLS-1$
    /**
     * The constructor prefixes this with User Selected, Filtered or All.
     */
    String detail = "Structures"; //$NON-NLS-1$
    String xTitle = "Hour"; //$NON-NLS-1$
    String yTitle = "MIPS"; //$NON-NLS-1$
    String[] xAxisFlyover;
    /**
     * Count of hourly bars, set by makeData.
     */
    int numBars;
    /**
     * Built by makeCategoryDataset and read by the CSV methods.
     */
    TimeTableXYDataset dataset;
    /**
     * True when the model is key-only, so makeData keeps only records whose key appears in
     * userSelList.
     */
    boolean userSel;
    private List<String> userSelList;
    EncryptionCalcs ec = EncryptionCalcs.getSingleton();
    List<String> cfNameList;
    /**
     * Base-line records picked by makeData, which adds to this list.
     */
    List<CFEncryptionRec> cfAll = new ArrayList<>();
    /**
     * Row 0 holds the base records, and each later row holds the records built for one alternate
     * CF model.
     */
    CFEncryptionRec[][] cfAllWithAlts;
    /**
     * Technology level for each line, derived from its processor model name.
     */
    int[] machineType;
    /**
     * MIPS per CP for each line divided by the encryption constant for that line's technology
     * level.
     */
    double[] mipsFactor;
    /**
     * MIPS per CP for each line, which populateGraph uses to turn cost into MIPS.
     */
    double[] mipsPerCP;
    /**
     * Series label for each line; the CSV headers strip the embedded newline.
     */
    String[] mString;


    /**
     * <p>
     * Useful for automation and generating menus
     * @param aModel the model
     * @param aCC the graph context
     * @param aCaller the graph name
     * @return boolean true if input is sufficient for graph
     */
    public static boolean isValid(Model aModel, Object aCC, String aCaller) {
        CConst cc = (CConst) aCC;
        CFEncryptionModel theModel;
        theModel = (CFEncryptionModel) cc.getGraphParm();
        BNAData bnaData = ((CFEncryptionModel) cc.getGraphParm()).bnaData;
        // A key-only model with no chosen keys has nothing to draw, so it fails before the load
        // check.
        if (theModel.isKeyOnly() && theModel.getKeyItems().size() <= 0) {
            // key only and no items
            return (false);
        }
        // Otherwise the data must have loaded and must hold at least one record.
        if (bnaData.validLoad && theModel.getAllRecs().size() > 0) {
            return (true);
        }
        return (false);
    }


    /**
     * Constructor<p>
     * @param aModel is the Model class<br>
     * @param aCC is that parameter passed to the method directly above
     * @param aGraphName is the graph name used to control dialog
     */
    public CFE1002(Model aModel, Object aCC, String aGraphName) {
        super(aModel, aCC, aGraphName);
        cc = (CConst) aCC;
        theModel = (CFEncryptionModel) cc.getGraphParm();
        bnaData = theModel.bnaData;

        // The window registers with the shared data while it is open, and the listener below
        // removes it before disposing.
        graphWindow = this;
        bnaData.addOpenWindow(graphWindow);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                bnaData.removeOpenWindow(graphWindow);
                dispose();
            }
        });
        // Index 0 is the base processor and index i+1 is the i-th alternate, so every per-line
        // array below has this length.
        this.lines = bnaData.getAltProcs()==null ? 1 : bnaData.getAltProcs().size() + 1 ;
        String[] models = new String[bnaData.getAltProcs()==null ? 1 : bnaData.getAltProcs().size() + 1];
        mString = new String[models.length];
        models[0] = bnaData.cpuModel.i(0);
        // The label is the model name, a newline and '@', then the total MIPS for the selected
        // interval.
        mString[0] = bnaData.cpuModel.i(0) + " \n@ " + CDouble.toString(bnaData.baseTotalMIPSSelectedInterval, 0); //$NON-NLS-1$
        for (int i = 0; i < bnaData.getAltProcs().size(); i++) {
            models[i+1] = bnaData.getAltProcs().get(i);
            mString[i+1] = "A" + (i+1) + ": " + bnaData.getAltProcs().get(i) + " \n@ " + //$NON-NLS-1$ //$NON-NLS-2$
                    CDouble.toString(bnaData.getAltProcsTotalMIPs().get(i), 0);
        }
        machineType = new int[lines];
        for (int line = 0; line < lines; line++) {
            // The model name maps to a family sysplex code and then to a technology level, which
            // the switch below uses to choose the encryption constant.
            int familySysplexCode = PowerBase.getFamilySysplexCode(models[line]);
            machineType[line] = FamilyKeys.getTechnologyLevel(familySysplexCode);
        }

        mipsPerCP = new double[lines];
        mipsPerCP[0] = BNAData.getMIPSperCPs();
        mipsFactor = new double[lines];
        mipsFactor[0] = ec.getMipsFactor();

        // Alternates start at index 1. Each one's MIPS per CP is divided by the constant for its
        // technology level, and any level other than 7 or 8 uses the Z13 constant.
        int altNum = 1;
        for (double mips : bnaData.getAltProcsMIPs()) {
            mipsPerCP[altNum] = mips;
            switch (machineType[altNum]) {
                case 7: // z14
                    mipsFactor[altNum] = mipsPerCP[altNum] / BNAData.EncryptMIPSConst.Z14.getDefaultConst();
                    break;
                case 8: // z15
                    mipsFactor[altNum] = mipsPerCP[altNum] / BNAData.EncryptMIPSConst.Z15.getDefaultConst();
                    break;
                default: // Z13 fall back
                    mipsFactor[altNum] = mipsPerCP[altNum] / BNAData.EncryptMIPSConst.Z13.getDefaultConst();
                    break;
            }
            altNum++;
        }
        userSel = theModel.isKeyOnly();
        boolean filtered = theModel.isFiltered();
        // Key-only selection takes precedence over filtering when both are set, giving for example
        // "User Selected Structures".
        if (userSel) {
            detail = "User Selected " + detail; //$NON-NLS-1$
        } else if (filtered) {
            detail = "Filtered " + detail; //$NON-NLS-1$
        } else {
            detail = "All " + detail; //$NON-NLS-1$
        }
        userSelList = theModel.getKeyItems();
        // Copied into a new list, so later changes to the model's collection do not reach this
        // one.
        cfNameList = new ArrayList<>(theModel.getSelectedCFNames());
        showCSVMI = true;
    }


    /**
     * <p>
     *
     * @return the chartType
     */
    @Override
    protected int getChartType() {
        return 0;
    }


    /**
     * Shows a blank component when the model has no records or makeData finds nothing to plot,
     * such as no picked records or no valid samples. Otherwise it wraps the chart in a panel with
     * a Reset Graph popup.
     */
    @Override
    public JComponent chart() {
        if (theModel.getAllRecs().size() == 0) {
            return (GraphUtil1.blankComponent());
        }
        // The title gets the SYSID and the selection detail. makeData runs here, so the dataset
        // and bucket fields are filled when the chart is built.
        JFreeChart chart = buildLineAndShapeGraph(makeData(), MessageFormat.format(title, bnaData.sysID, detail), xTitle, yTitle);
        if (chart == null) {
            return (GraphUtil1.blankComponent());
        }
        // Popup menu
        final JPopupMenu rightClick1 = new JPopupMenu();
        JMenuItem resetG = new JMenuItem("Reset Graph");
        resetG.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent arg0) {
                resetGraph();
                rightClick1.setVisible(false);
            }
        });
        rightClick1.add(resetG);
        // Mouse-wheel zoom is enabled, and the popup's reset item restores the automatic bounds.
        this.chartPanel = new ChartPanel(chart, false, false, false, false, false);
        this.chartPanel.setMouseWheelEnabled(true);
        this.chartPanel.setPopupMenu(rightClick1);
        this.chartPanel.setDisplayToolTips(true);
        // Hides the popup if it is still showing when the window closes.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                if (rightClick1 != null) {
                    if (rightClick1.isVisible()) {
                        rightClick1.setVisible(false);
                    }
                }
            }
        });
        return (chartPanel);
    }


    /**
     * <p>
     * Builds the hourly line chart.
     *
     * @param aDataset the hourly values, or null for no chart
     * @param aTitle the chart title
     * @param aXTitle the x axis title
     * @param aYTitle the y axis title
     */
    private JFreeChart buildLineAndShapeGraph(TimeTableXYDataset aDataset, String aTitle, String aXTitle, String aYTitle) {
        // makeData returns null when there is nothing to plot, and returning null here lets
        // chart() show a blank component.
        if (aDataset == null) {
            return (null);
        }
        DateAxis xAxis = new DateAxis();
        NumberAxis yAxis = new NumberAxis();
        xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
        xAxis.setTickMarkPosition(DateTickMarkPosition.START);
        // A ten percent margin on each side keeps the first and last points off the plot edges.
        xAxis.setLowerMargin(0.1);
        xAxis.setUpperMargin(0.1);
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
        // ToolTip
        final DecimalFormat df = new DecimalFormat("0.0"); //$NON-NLS-1$
        df.setGroupingUsed(true);
        df.setGroupingSize(3);
        @SuppressWarnings("serial")
        XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator("{0}: ({1}: {2})", BNAData.TOOLTIP_GRAPH_FORMAT, df);
        renderer.setDefaultToolTipGenerator(toolTipGen);
        XYPlot xyPlot = new XYPlot(aDataset, xAxis, yAxis, renderer);
        JFreeChart chart = new JFreeChart(aTitle, xyPlot);
        ChartUtils.applyCurrentTheme(chart);
        xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
        xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
        xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
        chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
        // Strokes and colours are set after the plot exists because the series count comes from
        // the dataset; colour i is taken from the shared palette by index.
        for (int i = 0; i < xyPlot.getSeriesCount(); i++) {
            xyPlot.getRenderer().setSeriesStroke(i, new BasicStroke(3.0f));
            xyPlot.getRenderer().setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
        }
        yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
        // Integer ticks suit the values, which makeCategoryDataset rounds up to whole numbers.
        TickUnitSource units = NumberAxis.createIntegerTickUnits();
        yAxis.setStandardTickUnits(units);
        yAxis.setLabel(aYTitle);
        return (chart);
    }


    /**
     * Undoes mouse-wheel zoom and depends on chart() having created chartPanel.
     */
    public void resetGraph() {
        this.chartPanel.restoreAutoBounds();
    }


    @Override
    public SmartText text() {
        // Writes sections S1 and S2 of the resource named after suggestedFileName, then the
        // model's filter summary. Any SmartText failure becomes a BNALogicException that names the
        // resource.
        try {
            SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.cfencryption." + suggestedFileName + ".SMT"); //$NON-NLS-1$ //$NON-NLS-2$
            st.getSection("S1").write(); //$NON-NLS-1$
            st.getSection("S2").write(); //$NON-NLS-1$
            // Add selection and filtering summary
            st.add(theModel.getFilterSMT(false)).write();
            return (st);
        } catch (SmartTextException ste) {
            throw new BNALogicException(suggestedFileName + ".SMT " + ste); //$NON-NLS-1$
        }
    }


    @Override
    public SmartText guiOnlyText() {
        try {
            // Loads the same resource as text() and writes it for display in the GUI.
            SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.cfencryption." + suggestedFileName + ".SMT"); //$NON-NLS-1$ //$NON-NLS-2$
            st.getSection("S10"); //$NON-NLS-1$
            st.write();
            return (st);
        } catch (SmartTextException ste) {
            throw new BNALogicException(suggestedFileName + ".SMT " + ste); //$NON-NLS-1$
        }
    }


    @Override
    public ChartAttributes getChartAttributes() {
        return (null);
    }


    /**
     * Builds the dataset in four steps: pick the base records, build one row of records for each
     * alternate CF model, size the hourly buckets from the span of valid samples, then add each
     * valid sample's cost to its bucket. Returns null when no record is picked or no sample is
     * valid.
     */
    protected TimeTableXYDataset makeData() {
        // Sample times are converted to local date-times in the system default zone so they can be
        // truncated to hours.
        LocalDateTime[] dts = Arrays.stream(bnaData.head.getDateTimes())
            .map(d ->LocalDateTime.ofInstant(d.toInstant(), ZoneId.systemDefault()))
            .toArray(LocalDateTime[]::new);
        for (int i = 0; i < theModel.getAllRecs().size(); i++) {
            CFEncryptionRec er = theModel.getAllRecs().get(i);
            String key = er.getCFName() + er.getStructureName();
            // The key compared with userSelList is the CF name followed directly by the structure
            // name. Without user selection every record is kept.
            if (userSel) {
                if (userSelList.contains(key)) {
                    cfAll.add(er);
                }
            } else {
                cfAll.add(er);
            }
        }
        if (cfAll.size() == 0) {
            return null;
        }
        
        int index = 0; 
        // Row 0 holds the picked base records. Rows 1 onward come from the model for each
        // alternate CF model and are not narrowed by user selection here.
        cfAllWithAlts = new CFEncryptionRec[bnaData.getAltCFModels().size() + 1][theModel.getAllRecs().size()];
        cfAllWithAlts[index++] = cfAll.toArray(new CFEncryptionRec[0]);
        
        for (CFEncryption altCFModel : bnaData.getAltCFModels()) {
            String[] cfNames = altCFModel.getCfAndStructuresAndType().keySet().toArray(new String[0]);
            Set<String> tempSet = new HashSet<>();
            for(String cfName : cfNames) {
                for(String structName : altCFModel.getCfAndStructuresAndType().get(cfName).keySet()) {
                    tempSet.add(altCFModel.getCfAndStructuresAndType().get(cfName).get(structName));
                }
            }
            cfAllWithAlts[index++] = (theModel.createAllRecordsByCFModel(altCFModel)).toArray(new CFEncryptionRec[0]);
         }
        
        // The earliest and latest times are taken only from samples flagged valid, whatever the
        // order of the samples.
        LocalDateTime first = null;
        LocalDateTime last = null;
        boolean[] validSamples = EncryptionCalcs.getSingleton().getValidSamples();
        for (int s = 0; s < dts.length; s++) {
            if( validSamples[s]) {
                if (first == null || first.isAfter(dts[s])) {
                    first = dts[s];
                }
                if (last == null || last.isBefore(dts[s])) {
                    last = dts[s];
                }
            }
        }
        // With no valid sample there is no time span, so there is no dataset.
        if (first == null) {
            return null;
        }
        // Ignore minutes and seconds, represent datetimes as hourly
        first = first.truncatedTo(ChronoUnit.HOURS);
        last = last.truncatedTo(ChronoUnit.HOURS);
        // The bars cover every hour from first to last inclusive. For example, first 08:15 and
        // last 11:50 truncate to 08:00 and 11:00, giving 3 + 1 = 4 bars, including hours with no
        // samples.
        numBars = (int) Duration.between(first, last).toHours() + 1;
        boolean[] valid = EncryptionCalcs.getSingleton().getValidSamples();
        avgResults = new double[lines][numBars];
        hour = new Hour[lines][numBars];
        // populate so we don't get some nuls
        for (int line = 0; line < lines; line++) {
            for (int bars = 0; bars < numBars; bars++) {
              avgResults[line][bars] = 0.0;
              LocalDateTime ldt = first.plusHours(bars);
              // Hour takes the hour, day, month and year, in that order.
              hour[line][bars] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), ldt.getMonthValue(), ldt.getYear());
            }
        }
        
        // For each line and record, k walks all samples while j counts only valid ones, so the
        // record's valid-estimate array is read in valid-sample order. For example, with valid
        // flags false, true, true, samples 1 and 2 read estimates 0 and 1.
        for (int line = 0; line < cfAllWithAlts.length; line++) {
            for (int i = 0; i < cfAllWithAlts[line].length; i++) {
                CFEncryptionRec rec = cfAllWithAlts[line][i];
                int j = 0;
                for (int k = 0; k < valid.length; k++) {
                  if (valid[k]) {
                      // A record whose Encrypted value is "Yes" adds 0.0, so only unencrypted
                      // structures add cost, but it still advances j.
                      populateGraph(
                          rec.getCFName(), rec.getEncrypted().equals("Yes") ? 0.0 : rec.getValidEstCost()[j], dts[k], line, first);

                      j++;
                  }
                }
            }
        }
        
        return makeCategoryDataset();
    }


    /**
     * Adds one sample's cost to the given line's hourly bar as cost / 3600 * MIPS per CP; for
     * example, a cost of 1800 with 1000 MIPS per CP adds 500. The bar is the number of hours from
     * first to the sample's truncated hour, so first 10:00 and sample 12:45 give bar 2. Samples in
     * the same hour add together.
     */
    protected void populateGraph(String cfName, double cost, LocalDateTime ldt, int line, LocalDateTime first) {
        // Set to true to print the line, bar, MIPS and cost for each sample.
        boolean debug = false;
        double mips = cost / 3600.0 * mipsPerCP[line];
        int bar = (int) Duration.between(first, ldt.truncatedTo(ChronoUnit.HOURS)).toHours();
        avgResults[line][bar] += mips;
        if (debug) {
            System.out.println(line + "," + bar + "," + mips + "," + cost);
        }
    }
    


    /**
     * Each bucket is rounded up to a whole number, so 12.1 becomes 13. It is added under a series
     * named by the line label plus the y title, so each line becomes one series over the same
     * hours.
     */
    private TimeTableXYDataset makeCategoryDataset() {
        // TimeTableXYDataset
        dataset = new TimeTableXYDataset();
        for (int r = 0; r < lines; r++) {
            for (int c = 0; c < numBars; c++) {
                long v = (long) Math.ceil(avgResults[r][c]);
                if (hour[r][c]!=null) {
                    dataset.add(hour[r][c], v, mString[r] + " " + yTitle);
                }
            }
        }
        return (dataset);
    }

    @Override
    public String[] getSYSIDs() {
        return (new String[] {});
    }


    @Override
    public String getCSVChartTitle() {
        return ("zBNA CF Encryption " + yTitle + " Estimate Graph for SYSID: " + bnaData.sysID);
    }


    /**
     * Six fixed headers come first, then one for each series. SYS ID has no column in getGraphData
     * because createCSV writes the SYSID ahead of each row. The dataset must already be built by
     * chart().
     */
    @Override
    public String[] getGraphHeaders() {
        int i = 0;
        String[] s = new String[dataset.getSeriesCount() + 6];
        s[i++] = "SYS ID";
        s[i++] = "Month Day";
        s[i++] = "Year";
        s[i++] = "Day of Week";
        s[i++] = "Time";
        s[i++] = "Time Zone";
        for (int j = 0; j < dataset.getSeriesCount(); j++) {
            // The newline is removed from the label so the header stays on one CSV line.
            s[i++] = mString[j].replace("\n", "") + " " + yTitle;
        }
        return (s);
    }


    /**
     * Returns one row per hour: five date and time columns, then one value for each series.
     */
    @Override
    public Object[][] getGraphData() {
        Object[][] a = new Object[dataset.getItemCount()][dataset.getSeriesCount() + 5];
        int seriesCount = dataset.getSeriesCount();
        int itemCount = dataset.getItemCount();
        for (int item = 0; item < itemCount; item++) {
            // The hour is read from series 0 only, because the dataset keeps the same x values for
            // every series.
            Date x = new Date((long) dataset.getXValue(0, item));
            a[item][0] = BNAData.monthDay.format(x);
            a[item][1] = BNAData.year.format(x);
            a[item][2] = BNAData.dayOfWeek.format(x);
            a[item][3] = BNAData.time.format(x);
            a[item][4] = BNAData.timeZone.format(x);
            for (int series = 0; series < seriesCount; series++) {
                double y = dataset.getYValue(series, item);
                // A missing value reads as NaN and is written as 0.0.
                a[item][series + 5] = Double.isNaN(y) ? 0.0 : y;
            }
        }
        return (a);
    }


    @Override
    public void createCSV() {
        String dir = bnaData.getOutputDirectory();
        // Does nothing unless the inherited left component is a chart panel and a dataset exists,
        // which means chart() produced a plot.
        if (!(left instanceof ChartPanel) || dataset == null) {
            return;
        }
        ChartPanel chart = (ChartPanel) left;
        chart.getChart().getXYPlot().getDataset();
        Object[][] data = getGraphData();
        // The second CSV line reports the records used: all of them, or the user-selected count
        // out of the total.
        String str = "All " + theModel.getAllRecs().size() + " data sets";
        if (userSel) {
            str = "User Selected CF Structures: " + cfAll.size() + " of a total " + theModel.getAllRecs().size() + " data sets";
        }
        JFileChooser chooser = new JFileChooser(dir);
        // The default file name is the graph name, an underscore and the SYSID, placed in the last
        // output directory.
        chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName + "_" + bnaData.sysID));
        chooser.setDialogTitle("Specify File");
        FilesFilter filter = new FilesFilter();
        filter.addExtension("CSV");
        filter.setDescription("CSV File");
        chooser.setFileFilter(filter);
        int result = chooser.showSaveDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            String file = chooser.getSelectedFile().getAbsolutePath();
            // .CSV is added only when the last path part has no dot, so CFE1002_SYS1 becomes
            // CFE1002_SYS1.CSV. Searching from the last separator stops dots in folder names from
            // counting.
            int li = file.lastIndexOf(File.separator);
            if (li != -1) {
                String lastSect = file.substring(li);
                if (lastSect.indexOf(".") == -1) { //$NON-NLS-1$
                    file = file + ".CSV"; //$NON-NLS-1$
                }
            }
            File selectedFile = new File(file);
            // Stays false for a new file, so a new file is written from the start.
            boolean ap = false;
            if (selectedFile.exists()) {
                String[] options = new String[] {
                        "Overwrite", "Append", "Cancel"
                };
                int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.", "IBM zBNA", JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null, options, null);
                // Option index follows the array: 0 Overwrite, 1 Append, 2 Cancel; closing the dialog also cancels.
                if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) {
                    return; // Cancel
                }
                if (opt == 1) {
                    ap = true;
                }
            }
            final boolean append = ap;
            OutputStream out = null;
            // A file that cannot be opened is reported in a dialog, and nothing is written.
            try {
                out = new FileOutputStream(selectedFile, append);
            } catch (FileNotFoundException e) {
                JOptionPane.showMessageDialog(this, "File selection error" + "\n" + e);
                return;
            }
            PrintWriter pw = new PrintWriter(out);
            // Five lines come before the header row: the title, the record summary, the time
            // filter, the version with a source id, and the serial number.
            pw.println("\"" + getCSVChartTitle() + "\"");
            pw.println("\"" + str + "\"");
            pw.println("\"" + bnaData.getTimeFilterString() + "\"");
            String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
            // Uses the second element of the source info when there is more than one, otherwise
            // the first, cut to eight characters.
            pw.println("zBNA Version: 2.8.0 (" + verold[verold.length == 1 ? 0 : 1].substring(0, 8) + ")");
            pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");
            for (String h : getGraphHeaders()) {
                // Every header, including the last, is followed by a comma.
                pw.print("\"" + h + "\",");
            }
            pw.println();
            // dataset
            for (int i = 0; i < data.length; i++) {
                for (int j = 0; j < data[i].length; j++) {
                    // The SYSID is written before the first data column to fill the SYS ID header.
                    if (j == 0) pw.print("\"" + bnaData.sysID + "\",");
                    pw.print("\"" + data[i][j] + "\"");
                    if (j + 1 < data[i].length)
                        pw.print(",");
                    else {
                        pw.println();
                    }
                }
            }
            // Two empty quoted lines close the block.
            pw.println("\"\"");
            pw.println("\"\"");
            pw.close();
            // The chosen directory becomes the default for the next save.
            bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
        }
    }
}
