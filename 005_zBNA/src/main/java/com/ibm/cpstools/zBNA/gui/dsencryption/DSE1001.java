/*
 * Builds a Swing window that charts estimated data set encryption CPU seconds per hour as stacked
 * bars, one series per data set type, and exports the same figures as CSV. The constructor takes
 * the model from the graph parameter and registers the window with the shared BNAData. chart()
 * calls makeData, which gathers the records (only those of user-selected DSNs in key-only mode)
 * and finds their hour range. It then sizes the per-type hourly arrays, adds cost estimates for
 * records not already encrypted through populateGraph, and turns each type with data into a
 * series. getGraphHeaders, getGraphData and createCSV all read the dataset field left by the last
 * makeData, so the chart has to be built before any export.
 */
package com.ibm.cpstools.zBNA.gui.dsencryption;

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
import java.util.Arrays;
import java.util.Date;
import java.util.List;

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
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeTableXYDataset;

/**
 * DSE1001 class maintains information about CPU time needed to do some
 * data set encryption.<br/><br/>
 */
public class DSE1001 extends GraphText2WObs {
    private CConst cc;
    private BNAData bnaData;
    private DSEncryptionModel theModel;

    private ChartPanel chartPanel;
    private final JFrame graphWindow;
    /**
     * CPU-second totals indexed as [data set type value][hours since the first record's hour];
     * reallocated on each makeData.
     */
    double[][] avgResults;
    /**
     * Hour period for each cell; every type row holds the same hour in a given column.
     */
    Hour[][] hour;
    /**
     * MessageFormat pattern where {0} is the system ID and {1} is the detail text below.
     */
    String title = "{0} - Estimated DASD Data Set Encryption CPU Time ({1})";
    String detail = "All DSNs";
    String xTitle = "Hour";
    String yTitle = "CPU Seconds";
    String[] xAxisFlyover;
    int numBars;
    TimeTableXYDataset dataset;
    
    /**
     * Series labels indexed by the value of a record's data set type, so position must match that
     * value; the "N/A" entries keep later labels at their matching index.
     */
    String[] rows = {
            "Other", 
            "Phys Seq", 
            "PDS", 
            "PDSE",
            "Direct", 
            "ISAM", 
            "EXCP", 
            "Extended Phy Seq", 
            "N/A", 
            "N/A", 
            "HFS",
            "N/A",
            "N/A",
            "N/A",
            "N/A",
            "N/A",
            "KSDS data",
            "KSDS index", 
            "Variable RRDS data", 
            "Variable RRDS index",
            "Fixed RRDS",
            "Linear",
            "ESDS",
            
    };
    /**
     * Set true once a type receives any estimate; only those types become series and CSV columns.
     */
    boolean[] dataPresent = new boolean[rows.length];
    EncryptionCalcs ec = EncryptionCalcs.getSingleton();
    /**
     * Records that feed the chart, rebuilt on every makeData call.
     */
    List<Raw426Rec> smfAll = new ArrayList<>();
    /**
     * Records of data sets left out by the user selection, collected alongside smfAll.
     */
    List<Raw426Rec> smfIgnored = new ArrayList<>();
    private List<String> userSelList;
    /**
     * True in key-only mode; makeData and createCSV then restrict to DSNs in userSelList.
     */
    boolean userSel;
    
    /**
     * Also forms the resource name that text() loads.
     */
    String suggestedFileName = "DSE1001";

    /**
     * Offers the graph only when the data load is valid and at least one record exists, and never
     * in key-only mode with an empty key list.
     */
    public static boolean isValid(Model aObs, Object aObj, String graphName) {
        CConst cc = (CConst) aObj;
        BNAModel[] modelParm = (BNAModel[]) cc.getGraphParm();
        DSEncryptionModel theModel = (DSEncryptionModel)modelParm[0];
        BNAData bnaData = theModel.bnaData;
        // don't use if in KeyOnly mode but there are no items to be found
        if (theModel.isKeyOnly() && theModel.getKeyItems().size() <= 0) {
            return false;
        }
        if (bnaData.validLoad && theModel.allRecs.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Registers this window with bnaData and removes it again on close; the detail label prefers
     * "User Selected" over "Filtered" when both apply.
     */
    public DSE1001(Model model, Object obj, String aGraphName) {
        super(model, obj, aGraphName);
        this.cc = (CConst) obj;
        BNAModel[] modelParm = (BNAModel[]) cc.getGraphParm();
        theModel = (DSEncryptionModel)modelParm[0];
        bnaData = theModel.bnaData;
        this.graphWindow = this;
        bnaData.addOpenWindow(graphWindow);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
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
        userSelList = theModel.getKeyItems();
        Arrays.fill(dataPresent,false);
        showCSVMI = true;
    }
    
    @Override
    protected int getChartType() {
        return 0;
    }


    @Override
    public JComponent chart() {
        // With no records at all, a blank component is shown instead of a chart.
        if (theModel.allRecs.size() == 0) {
            return GraphUtil1.blankComponent();
        }
        // makeData returns null when no selected record has a date, and buildStackedXYBarGraph
        // then returns null, giving the blank component below.
        JFreeChart chart = buildStackedXYBarGraph(
                makeData(), 
                MessageFormat.format(title, bnaData.sysID, detail), 
                xTitle, 
                yTitle);
        if (chart == null) {
            return GraphUtil1.blankComponent();
        }
        // Right-click menu whose single item restores the automatic axis bounds after zooming.
        final JPopupMenu rightClick1;
        JMenuItem resetG;
        rightClick1 = new JPopupMenu();
        resetG = new JMenuItem("Reset Graph");
        resetG.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                resetGraph();
                rightClick1.setVisible(false);
            }});
        rightClick1.add(resetG);
        // The built-in properties, save, print and zoom menu entries are turned off, and tooltips
        // are switched on again just below.
        chartPanel = new ChartPanel(chart, false, false, false,false,false);
        chartPanel.setMouseWheelEnabled(true);
        chartPanel.setPopupMenu(rightClick1);
        chartPanel.setDisplayToolTips(true);
        // Hides the popup if it is still open when the window closes.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (rightClick1 != null && rightClick1.isVisible()) {
                    rightClick1.setVisible(false);
                }
            }
        });    
        return chartPanel;
    }

    /**
     * Returns null for a null dataset; otherwise builds a time-axis plot whose bars for the same
     * hour stack across data set types.
     */
    private JFreeChart buildStackedXYBarGraph(
            TimeTableXYDataset dataset, String title, String xTitle, String yTitle) {
        if (dataset == null) {
            return null;
        }
        DateAxis xAxis = new DateAxis();
        NumberAxis yAxis = new NumberAxis();

        xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
        xAxis.setTickMarkPosition(DateTickMarkPosition.START);
        xAxis.setLowerMargin(0.10); // left-side padding of first bar
        xAxis.setUpperMargin(0.10); // right-side padding of last bar

        // 0.10 is the stacked renderer's bar margin; the 0.5 alignment factor centres each bar on
        // its hour's x value.
        StackedXYBarRenderer renderer = new StackedXYBarRenderer(0.10);
        renderer.setBarAlignmentFactor(0.5);
        DecimalFormat df = new DecimalFormat("0.0");
        df.setGroupingUsed(true);
        df.setGroupingSize(3);
        // Tooltip shows series, hour and value, the value with one decimal and thousands grouping,
        // so 12345.67 reads "12,345.7".
        XYToolTipGenerator toolTipGen = 
                new StandardXYToolTipGenerator(
                        "{0}: ({1}: {2})",BNAData.TOOLTIP_GRAPH_FORMAT, df);
        renderer.setDefaultToolTipGenerator(toolTipGen);
        XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);
        JFreeChart chart = new JFreeChart(
                title,
                xyPlot);
        
        ChartUtils.applyCurrentTheme(chart);
        
        xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
        xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
        xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
        chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
        // Colours are assigned by series index, one per data set type that has data.
        for (int i=0;i<xyPlot.getSeriesCount();i++){
            xyPlot.getRenderer().setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
        }
        yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT); // must appear after theme
        yAxis.setLabel(yTitle);

        return chart;
    }

    @Override
    public void resetGraph() {
        // Needs the chartPanel that chart() creates.
        chartPanel.restoreAutoBounds();
    }

    /**
     * Report text made of sections S1 and S2 followed by the model's filter description; resource
     * failures become BNALogicException.
     */
    @Override
    public SmartText text() {
        try {
            SmartText st = 
                    new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.dsencryption." + suggestedFileName + ".SMT");
            st.getSection("S1").write();
            st.getSection("S2").write();
            st.add(theModel.getFilterSMT(false)).write();
            return st;
        } catch (SmartTextException ste) {
            throw new BNALogicException("DSE1001.SMT " + ste);
        }
    }

    /**
     * Loads section S10 of the same resource for on-screen text only.
     */
    @Override
    public SmartText guiOnlyText() {
        try {
            SmartText st = 
                    new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.dsencryption.DSE1001.SMT");
            st.getSection("S10");
            st.write();
            return st;
        } catch (SmartTextException ste) {
            throw new BNALogicException("DSE1001.SMT " + ste);
        }
    }

    @Override
    public ChartAttributes getChartAttributes() {
        return null;
    }

    /**
     * Read through each record and gather data to produce a time table chart. The chart
     * is expected to have bars that represent the total data set encryption host 
     * CPU estimated for each hour. This may include multiple data sets.
     * @return TimeTableXYDataset, or null if there are no records
     */
    protected TimeTableXYDataset makeData() {
        // Clearing first keeps repeated calls from counting records twice.
        smfAll.clear();
        smfIgnored.clear();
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
        
        // Finds the earliest and latest record dates to fix the hour range of the chart.
        LocalDateTime first = null;
        LocalDateTime last = null;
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
            return null; // no data found
        }
        // Both ends are truncated to the hour; for example 10:15 and 13:40 become 10:00 and 13:00,
        // so numBars is 3 + 1 = 4.
        first = first.truncatedTo(ChronoUnit.HOURS);
        last = last.truncatedTo(ChronoUnit.HOURS);
        numBars = (int)Duration.between(first, last).toHours() + 1;
        avgResults = new double[rows.length][numBars];
        hour = new Hour[rows.length][numBars];
        // Every cell starts at zero with its hour set, so each series later gets a point for every
        // hour even when nothing ran.
        for (int bars = 0; bars < numBars; bars++) {
            for (int type = 0; type < rows.length; type++) {
                avgResults[type][bars] = 0;
                LocalDateTime ldt = first.plusHours(bars);
                hour[type][bars] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), ldt.getMonthValue(), ldt.getYear());
            }
        }
        // Both the range and the estimates come from smfAll, so every record's hour falls inside
        // the arrays.
        for (Raw426Rec rec : smfAll) {
            populateGraph(rec, first);
        }
        return makeCategoryDataset();
    }

    /**
     * Adds one record's estimate to its type and hour; records whose encrypted flag is "Yes" add
     * nothing and leave dataPresent unchanged.
     */
    private void populateGraph(Raw426Rec rec, LocalDateTime first) {
        boolean debug = false;
        LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
        
        double dCPUTime = 0;
        if (!rec.getEncrypted().equals("Yes")) {
            // Read cost uses the decrypt calls and bytes with the read flag true, and write cost
            // uses the encrypt calls and bytes with it false, both priced for the record's data
            // set type.
            double readCost = ec.calcEstCost(rec.getDecryptCalls(), rec.getBytesDecrypted(), true, rec.getDSType());
            double writeCost = ec.calcEstCost(rec.getEncryptCalls(), rec.getBytesEncrypted(), false, rec.getDSType());
            dCPUTime = readCost + writeCost;
		    
            // add the estimate to the data element for the hour
	        int bar = (int)Duration.between(first, sdt).toHours();
	    	if (debug)
	    		System.out.println("bar = " + bar + ", sHour = " + sdt.getHour());
		    avgResults[rec.getDSType().getValue()][bar] += dCPUTime;  // add it up
	    	dataPresent[rec.getDSType().getValue()] = true;
        }
    }
    
    // load up the data set
    private TimeTableXYDataset makeCategoryDataset() {
        // Builds a new dataset each call; series are added in rows order, so series indexes follow
        // type order among present types.
        dataset = new TimeTableXYDataset();
        for (int r = 0; r < rows.length; r++) {
        	if (dataPresent[r]) {
        		
	            for (int c = 0; c < numBars; c++) {
	            	double v = avgResults[r][c];
	            	if (hour[r][c] != null) 
	            		dataset.add(hour[r][c], v, rows[r]);
	            }
            }
        }

        return dataset;
    }

    /**
     * Returns the data set type label array itself, not a copy.
     */
    public String[] getSYSIDs() {
    	return rows;
    }
    
    @Override
    public String getCSVChartTitle() {
        return "zBNA Data Set Encryption CPU Time Estimate Graph for SYSID: " + bnaData.sysID;
    }
    
    /**
     * Dates are split into multiple headers to make it easier to load
     * into spreadsheets, etc. The initial columns are the SYSID and the date parts,
     * followed by one column for each data set type that has data.
     */
    @Override
    public String[] getGraphHeaders() {
    	// Six fixed columns plus one per series; the series count equals the number of true
    	// dataPresent entries because each present type adds exactly one series.
    	String[] s = new String[dataset.getSeriesCount() + 6];
        int i = 0;
        // standard sort of graph headings
        s[i++] = "SYS ID";
        s[i++] = "Month Day";
        s[i++] = "Year";
        s[i++] = "Day of Week";
        s[i++] = "Time";
        s[i++] = "Time Zone";
        // the following are unique and show CPU estimates
        for (int r = 0; r < rows.length; r++) {
        	if (dataPresent[r]) {
        		s[i++] = rows[r];
        	}
        }
        return s;
    }
    
    /*
     * There are five graph info items: month day, year, day of the week, time, and time zone,
     * then one for each series in the dataset.
     * The initial elements have the current date value formatted in a couple of 
     * different ways.  The rest are simple Double value CPU time estimates.
     * May be zeros!
     */
    @Override
    public Object[][] getGraphData(){
        // Five date columns plus one per series; createCSV prepends the SYSID so each row lines up
        // with the six fixed headers.
        Object[][] graphData = new Object[dataset.getItemCount()][dataset.getSeriesCount() + 5];
        int seriesCount = dataset.getSeriesCount();
        int itemCount = dataset.getItemCount();
		for (int item = 0; item < itemCount; item++) {
			// Series in a TimeTableXYDataset share their x values, so the first series gives the
			// hour for every column.
			Date x = new Date((long)dataset.getXValue(0,item)); 
			
			// have to use the 1st X value
			graphData[item][0] = BNAData.monthDay.format(x);
			graphData[item][1] = BNAData.year.format(x);
			graphData[item][2] = BNAData.dayOfWeek.format(x);
			graphData[item][3] = BNAData.time.format(x);
			graphData[item][4] = BNAData.timeZone.format(x);
			for (int series = 0; series < seriesCount; series++) {
                double y = dataset.getYValue(series,item);
                // A missing value is written as 0.0, so every CSV cell is numeric.
                graphData[item][series + 5] = Double.isNaN(y)?
                        0.0: //no value doesn't make any sense so report as zero
                        y;
			}
		}
        return graphData;
    }
    
    /**
     * Create a CSV version of the graph data in a user selected file, which
     * may be overwritten or appended to.
     */
    @Override
    public void createCSV() {
        // This local file name shadows the field and adds the system ID.
        String dir = bnaData.getOutputDirectory();
        String suggestedFileName = "DSE1001_" + bnaData.sysID;
        // Returns without prompting unless a chart panel is shown and a dataset has been built.
        if (!(left instanceof ChartPanel) || dataset == null) return;
        ChartPanel chart = (ChartPanel) left;
        chart.getChart().getXYPlot().getDataset();

        String str;
        Object[][] data = getGraphData();
        // Description line written into the CSV; in key-only mode it counts the selected data sets
        // against the total.
        str = "All " + theModel.allRecs.size() + " data sets";
        if (userSel) {
            str = "User Selected Data Sets: " + theModel.allRecs.stream().filter(er -> userSelList.contains(er.getDSN())).count() + " of a total " + theModel.allRecs.size() + " data sets";
        }
        JFileChooser chooser = new JFileChooser(dir);
        chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName));
        chooser.setDialogTitle("Specify File");
        FilesFilter filter = new FilesFilter();
        filter.addExtension("CSV");
        filter.setDescription("CSV File");
        chooser.setFileFilter(filter);

        int result = chooser.showSaveDialog(this);

        if (result == JFileChooser.APPROVE_OPTION) {
            String file = chooser.getSelectedFile().getAbsolutePath();
            // Adds ".CSV" only when the last path segment has no dot, so "out" becomes "out.CSV"
            // while "out.txt" is left alone.
            int li = file.lastIndexOf(File.separator);
            if (li != -1) {
                String lastSect = file.substring(li);
                if (lastSect.indexOf(".") == -1) {
                    file += ".CSV";
                }
            }
            File selectedFile = new File(file);
            boolean ap = false;
            if (selectedFile.exists()) {
                final String[] options = { "Overwrite", "Append", "Cancel" };
                int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.",
                        "IBM zBNA", JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null, options, null);
                // Option indexes follow the options array: 0 overwrite, 1 append, 2 cancel;
                // closing the dialog also cancels.
                if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) {
                    return;
                }
                if (opt == 1) {
                    ap = true;
                } else {
                    ap = false;
                }
            }
            boolean append = ap;
            OutputStream out = null;
            try {
                // The append flag decides whether an existing file is extended or truncated.
                out = new FileOutputStream(selectedFile, append);
            } catch (FileNotFoundException e) {
                JOptionPane.showMessageDialog(this, "File selection error\n" + e);
                return;
            }
            PrintWriter pw = new PrintWriter(out);

            // Preamble of quoted lines: title, data set scope, time filter, version and serial
            // number.
            pw.println("\"" + getCSVChartTitle() + "\"");
            pw.println("\"" + str + "\"");
            pw.println("\"" + bnaData.getTimeFilterString() + "\"");
            String[] ver = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
            // Uses the second git source entry when more than one is returned, and only its first
            // eight characters.
            int vi = ver.length == 1 ? 0 : 1;
            String verStr = "zBNA Version: 2.8.0 (" + ver[vi].substring(0,8) + ")";
            pw.println(verStr);
            pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");
            // Each header is quoted and followed by a comma, including the last.
            for (String h : getGraphHeaders()) {
            	pw.print("\"" + h + "\",");
            }
            pw.println();

            // Each data row starts with the quoted SYSID, then the quoted values separated by
            // commas, with a line break after the last value.
            for (int i = 0; i < data.length; i++) {
                for (int j = 0; j < data[i].length; j++) {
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
            // Two empty quoted lines close the block, which keeps appended blocks apart.
            pw.println("\"\"");
            pw.println("\"\"");
            pw.close();
            // Remembers the chosen directory as the start point for the next export.
            bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
        }
    }
    
}
