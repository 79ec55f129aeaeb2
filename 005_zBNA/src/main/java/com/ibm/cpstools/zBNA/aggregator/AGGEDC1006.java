/*
 * Builds an hourly line chart of estimated gigabytes, with one series per data set type label,
 * summed across the LPARs gathered for one CPC serial, and exports the same figures as CSV. The
 * constructor calls the overridable init(), which picks a type code and uses it with the serial to
 * pull the system IDs, the timestamp-to-label-to-value map and the ordered label list from the
 * aggregator's shared maps. chart() then calls makeData, which sizes an hour grid, fills it
 * through populateGraph and turns it into the dataset kept in the dataset field. getGraphHeaders,
 * getGraphData and createCSV all read that field, so they only have series after chart() has built
 * it.
 */
package com.ibm.cpstools.zBNA.aggregator;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter;
import com.ibm.cpstools.cpsgraphs.GraphText2W;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.gui.CommonGraphRoutines;
import com.ibm.cpstools.zBNA.model.zedc.EDCRec;
import com.ibm.cpstools.zCP3000.utils.CConst;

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
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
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
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeTableXYDataset;

public class AGGEDC1006 extends GraphText2W {
    
    protected BNAData bnaData;
    protected DlgGraphAggregator theView;
    protected ChartPanel chartPanel;
    protected int type;
    /**
     * Running totals indexed as [data set type][hour bar]; populateGraph adds every value for the
     * same label and hour into one cell.
     */
    double[][] avgResults;
    /**
     * Hour period for each cell of avgResults, built from the same [type][bar] indices so both
     * arrays line up.
     */
    Hour[][] hour;
    String title       = "Total Estimated Gigabytes per Hour \nAggregated for {0}";
    String xTitle      = "Hour";
    String yTitle      = "Gigabytes";
    String[] xAxisFlyover;
    int numBars;
    TimeTableXYDataset dataset;
    /**
     * Values keyed by sample timestamp, then by data set type label; each label must appear in
     * rows, or makeData gives up.
     */
    HashMap<LocalDateTime,HashMap<String,Float>> dataMap;
    /**
     * Ordered labels; a label's index here is both its row in avgResults and its series position
     * in the dataset.
     */
    ArrayList<String> rows;
    String[] sysids;
    String cecSerial;
        
    String suggestedFileName = "AGGEDC1006";
    
    /**
     * Reads the aggregator dialog through the CConst graph parameter; the result depends only on
     * whether the data load succeeded, not on the graph name or serial.
     */
    public static boolean isValid(Object aObj, String graphName, String cecSerial) {
        CConst cc = (CConst) aObj;
        BNAData bna = ((DlgGraphAggregator) cc.getGraphParm()).bnaData;
        return bna.validLoad;
    }
        
    public AGGEDC1006(Object aObj, String aGraphName, String aSerial) {
        super(aGraphName);
        
        theView = (DlgGraphAggregator) ((CConst) aObj).getGraphParm();
        bnaData = theView.bnaData;
        
        toolName = "zBNA";
        // cecSerial must be assigned before init() runs, because init (and any subclass override)
        // uses it as a map key and to choose the title.
        cecSerial = aSerial;
        // Runs before the graph option data is fetched, so the type code and label data are
        // already in place for the rest of the setup.
        init();
        
        showCSVMI = true;
        god = GraphOptionsDataGetter.getGraphOptionsData(bnaData.cc.getCurrentGraphType(),bnaData.cc.getApp());
        setIconImage(((CConst) aObj).getzCP3000Icon());
        setTitle(MessageFormat.format(RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs").getString("gtwTitle"), ((CConst) aObj).getApp()));
        formatTitle();
        bnaData.addOpenWindow(this);
    }
    
    /**
     * Selects type code 206 and loads this chart's system IDs, data map and labels from the
     * aggregator maps keyed by that code and the serial.
     */
    protected void init() {
        // A non-empty serial switches to the two-placeholder title; chart() passes the serial as
        // the second argument only in that same case.
        if(!(cecSerial.equals(""))) {
            title = "Total Estimated Gigabytes per Hour \nAggregated for {0} for CPC Serial# {1}";
        }
        type = 206;
        sysids = theView.ga.allLPARS.get(type).get(cecSerial).toArray(new String[0]);
        dataMap = theView.ga.allData.get(type).get(cecSerial);
        rows    = theView.ga.allLabels.get(type);
    }
    
    protected int getChartType() {
        return 0;
    }
    
    /**
     * Returns a blank component when there is no data, because makeData needs at least one
     * timestamp to find the first hour.
     */
    @SuppressWarnings("serial")
    public JComponent chart() {
        if(dataMap.size() == 0)
            return GraphUtil1.blankComponent();
        // Joins the system IDs for the title, e.g. {"SYSA","SYSB"} gives "SYSA, SYSB".
        String sysid = "";
        for(int i = 0; i < sysids.length; i++) {
            sysid += sysids[i];
            if(i < sysids.length - 1)
                sysid += ", ";
        }
        
        final JPopupMenu rightClick = new JPopupMenu();
        
        JMenuItem resetG = new JMenuItem("Reset Graph");
        resetG.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                resetGraph();
                rightClick.setVisible(false);
            }
        });
        rightClick.add(resetG);
        
        chartPanel = new ChartPanel(
                buildXYLineAndShapeGraph(makeData(), (cecSerial.equals("")) ? MessageFormat.format(title,  sysid) : MessageFormat.format(title,  sysid, cecSerial), xTitle, yTitle),
                false, false, false, false, false
                ) ;
        chartPanel.setMouseWheelEnabled(true);
        chartPanel.setPopupMenu(rightClick);
        chartPanel.setDisplayToolTips(true);
        
        // Hides the right-click menu if it is still showing when the window closes.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if(rightClick != null  &&  rightClick.isVisible())
                    rightClick.setVisible(false);
            }
            
        });
        
        return chartPanel;
    }
    
    public void resetGraph() {
        chartPanel.restoreAutoBounds();
    }
    
    /**
     * Builds a line-and-shape XY chart over a time axis, then applies the IBM colours and thick
     * strokes to each series.
     */
    private JFreeChart buildXYLineAndShapeGraph(
            TimeTableXYDataset dataset,
            String title,
            String xTitle,
            String yTitle) {
        
        DateAxis xAxis = new DateAxis();
        NumberAxis yAxis = new NumberAxis();
        xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
        xAxis.setTickMarkPosition(DateTickMarkPosition.START);
        xAxis.setLowerMargin(0.1); xAxis.setUpperMargin(0.1);
        
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
        // Tooltip values use one decimal with grouping in threes; in a US locale 12345.67 shows as
        // "12,345.7".
        DecimalFormat df = new DecimalFormat("0.0");
        df.setGroupingUsed(true);
        df.setGroupingSize(3);
        XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator(
                "{0}: ({1}, {2})", BNAData.TOOLTIP_GRAPH_FORMAT, df);
        renderer.setDefaultToolTipGenerator(toolTipGen);
        
        XYPlot xyPlot = new XYPlot( dataset, xAxis, yAxis, renderer );
        
        JFreeChart chart = new JFreeChart(title, xyPlot);
        ChartUtils.applyCurrentTheme(chart);
        
        xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
        
        xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
        
        xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
        
        chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
        
        // Runs after applyCurrentTheme so these per-series strokes and colours are the ones that
        // stick; colour i comes from index i of IBM_GRAPH_COLORS.
        for (int i=0; i<xyPlot.getSeriesCount(); i++) {
            xyPlot.getRenderer().setSeriesStroke(i, new BasicStroke( 3f ) );
            xyPlot.getRenderer().setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
        }
        
        yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
        
        yAxis.setLabel(yTitle);
        
        return chart;
    }
    
    /**
     * Loads section S1 of the resource named by suggestedFileName, so subclasses that change that
     * name get their own text; parse failures surface as BNALogicException.
     */
    public SmartText text() {
        SmartText st = null;
        try {
            st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator." + suggestedFileName + ".SMT");
            st.getSection("S1");
            st.write();
            return st;          
        } catch(SmartTextException ste) {
            throw new BNALogicException(suggestedFileName + ".SMT " + ste);
        }
        
    }
    /**
     * Same resource as text(), but returns section S2.
     */
    public SmartText guiOnlyText() {
        SmartText st = null;
        try {
            st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.aggregator." + suggestedFileName + ".SMT");
            st.getSection("S2");
            st.write();
            return st;          
        } catch(SmartTextException ste) {
            throw new BNALogicException(suggestedFileName + ".SMT " + ste);
        }
        
    }
    public ChartAttributes getChartAttributes() {
        return null;
    }
    
    
    /**
     * Finds the earliest and latest timestamps, builds a grid of hour slots between them, sums
     * every value into its slot and converts the grid to a dataset. Returns null if any label is
     * not in rows.
     */
    protected TimeTableXYDataset makeData() {
        LocalDateTime ldt, first = null, last = null;
        for(LocalDateTime date : dataMap.keySet()) {
            if(first == null  ||  first.isAfter(date))
                first = date;
            if(last == null  ||  last.isBefore(date))
                last = date;
        }
        // Inclusive hour count, e.g. first 10:00 and last 13:00 give 4 bars. first is moved back to
        // the start of its hour, so 10:30 to 13:00 gives 4 as well.
        first = first.truncatedTo(ChronoUnit.HOURS);
        // toHours truncates, so a last sample at 13:30 after a first hour of 10:00 still gives 3 +
        // 1 = 4 bars, and 13:30 lands in the final bar.
        numBars = (int) Duration.between(first, last).toHours() + 1;
        // Arrays get one row per EDCRec data set type, so rows must not hold more labels than
        // that.
        avgResults = new double[EDCRec.getDataSetTypes().size()][numBars];
        hour = new Hour[EDCRec.getDataSetTypes().size()][numBars];
        for(int bars = 0; bars < numBars; bars++) {
            for(int type = 0; type < EDCRec.getDataSetTypes().size(); type++) {
                avgResults[type][bars] = 0;
                ldt = first.plusHours(bars);
                hour[type][bars] = new Hour(ldt.getHour(),ldt.getDayOfMonth(),ldt.getMonthValue(),ldt.getYear());
            }
        }
        // Timestamps may come in any order; each is placed by its offset from first, not by its
        // position in the map.
        for(LocalDateTime dt : dataMap.keySet()) {
            HashMap<String, Float> map = dataMap.get(dt);
            if(populateGraph(map,dt,first) < 0) {
                System.err.println("Data is corrupt!");
                return null;
            }
        }
        
        return makeCategoryDataset();
    }
    
    /**
     * Adds each label's value into the bar for dt and returns 0; returns -1 at the first label
     * that is not in rows.
     */
    private int populateGraph(HashMap<String,Float> map, LocalDateTime dt, LocalDateTime first) {
        for(String s : map.keySet()) {
            int type = -1;
            // Linear scan of the label list; if a label appears twice, the later index wins.
            for(int i = 0; i < rows.size(); i++) {
                if(s.equals(rows.get(i)))
                    type = i;
            }
            if(type < 0)
                return -1;
            // Whole hours since the truncated first hour, e.g. first 10:00 and dt 12:45 give bar
            // 2.
            int bar = (int) Duration.between(first, dt).toHours();
            avgResults[type][bar] += map.get(s);
        }
        return 0;
    }
    
    /**
     * Makes one series per label and one item per hour. Hours with no data are still added with
     * value 0, so every series has the same item count.
     */
    private TimeTableXYDataset makeCategoryDataset() {
        // <SERIES - Rows>, <Items - Columns>
        dataset = new TimeTableXYDataset();
        double v;
        for(int r = 0; r < rows.size(); r++) {
            if(avgResults[r].length > 0) {
                for(int c = 0; c < numBars; c++) {
                    v = avgResults[r][c];
                    if(hour[r][c] != null)
                        dataset.add(hour[r][c], v, rows.get(r));
                }
            }
        }
        return dataset;
    }
    
    public String[] getSYSIDs() {
        return sysids;
    }
    
    public String getCSVChartTitle() {
        return "Total Estimated Gigabytes per Hour";
    }
    
    /**
     * Five date and time columns followed by one column per label, matching the column layout of
     * getGraphData.
     */
    public String[] getGraphHeaders() {
        int i = 0;
        // Sized from the dataset's series count, which equals rows.size() after
        // makeCategoryDataset has added one series per label.
        String[] s = new String[dataset.getSeriesCount()+5];
        s[i++] = "Month Day";
        s[i++] = "Year";
        s[i++] = "Day of Week";
        s[i++] = "Time";
        s[i++] = "Time Zone";
        for(int r = 0; r < rows.size(); r++)
            s[i++] = rows.get(r);

        return s;
    }
    
    /**
     * One row per hour: five formatted date parts, then one value per series.
     */
    public Object[][] getGraphData() {
        Date x;
        double y;
        
        Object[][] a = new Object[dataset.getItemCount()][dataset.getSeriesCount() + 5];
        int seriesCount = dataset.getSeriesCount();
        int itemCount = dataset.getItemCount();
        
        for (int item=0 ; item<itemCount ; item++) {
            // Takes the time from series 0, since every series in a TimeTableXYDataset shares the
            // same hour periods.
            x = new Date((long)dataset.getXValue(0, item));
            a[item][0] = BNAData.monthDay.format(x);
            a[item][1] = BNAData.year.format(x);
            a[item][2] = BNAData.dayOfWeek.format(x);
            a[item][3] = BNAData.time.format(x);
            a[item][4] = BNAData.timeZone.format(x);
            
            for(int series=0 ; series<seriesCount ; series++) {
                y = dataset.getYValue(series, item);
                // A missing value is written as 0.0 instead of NaN.
                a[item][series+5] = (Double.isNaN(y)) ? 0.0 : y;
            }
            
        }
        return a;
    }

    // ********************************************
    // ***************** CSV FILE *****************
    // ********************************************
    @SuppressWarnings("deprecation")
    public void createCSV() {
        // Asks for a file, then writes a title block, a header row and one quoted row per hour.
        // The chosen directory is remembered for the next export.
        String dir = bnaData.getOutputDirectory();
        String fileName = suggestedFileName;
        // Default name carries every label, e.g. labels A and B give "AGGEDC1006_A_B".
        for(String s : rows)
            fileName += "_" + s;
        // The dataset is set only once chart() has built it.
        if (dataset == null) {
            JOptionPane.showMessageDialog(this, "No data to export.");
            return;
        }
        ChartPanel edcChart = (ChartPanel) left;
        // Begins with "Aggregated", so the later checks for "Agg" always pass: the time-filter
        // line is printed empty and no system ID column is added.
        String str = "Aggregated Data Sets for ";
        for(int j = 0; j < rows.size(); j++) {
            str += rows.get(j);
            if(j < rows.size() - 1)
                str += ", ";
        }
        
        edcChart.getChart().getXYPlot().getDataset();
        Object[][] data = getGraphData();
        
        JFileChooser chooser = new JFileChooser(dir);
        chooser.setSelectedFile(new File(dir + File.separator + fileName));
        chooser.setDialogTitle("Specify File");
        FilesFilter filter = new FilesFilter();
        filter.addExtension("CSV");
        filter.setDescription("CSV File");
        chooser.setFileFilter(filter);
        int result = chooser.showSaveDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            String file = chooser.getSelectedFile().getAbsolutePath();
            // Adds ".CSV" only when the final path segment has no dot, e.g. "out" becomes
            // "out.CSV" while "out.v1" is kept as is.
            int li = file.lastIndexOf(File.separator);
            if(li != -1) {
                String lastSect = file.substring(li);
                if(lastSect.indexOf(".") == -1)
                    file += ".CSV";
            }
            File selectedFile = new File(file);
            boolean ap = false;
            if(selectedFile.exists()) {
                // The option index matches this array: 0 overwrites, 1 appends, and 2 or closing
                // the dialog cancels.
                String[] options = new String[] {"Overwrite","Append","Cancel"};
                int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.",
                        "IBM zBNA", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                        null, options, null);
                if(opt == 2  ||  opt == JOptionPane.CLOSED_OPTION)
                    return;
                else if(opt == 1)
                    ap = true;
            }
            boolean append = ap;
            OutputStream out = null;
            try {
                out = new FileOutputStream(selectedFile,append);
            } catch (FileNotFoundException e2) {
                JOptionPane.showMessageDialog(this, "File selection error\n" + e2);
                return;
            }
            PrintWriter pw = new PrintWriter (out);
            // *****DEFINITIONS Start*****
            pw.println("\"" + getCSVChartTitle() + "\"");
            pw.println("\"" + str + "\"");
            pw.println( (str.startsWith("Agg")) ? "" : "\"" + theView.getTimeFilterString() + "\"" );
            String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
            pw.println("zBNA Version: 2.8.0 (" + verold[(verold.length == 1 ? 0 : 1)].substring(0,8) + ")");
            // Each header is quoted and followed by a comma, including the last one.
            for(String h : getGraphHeaders())
                pw.print("\"" + h +"\",");
            pw.println();
            // *****DEFINITIONS End*******
            
            // *****DATA Start**********
            for (int i=0; i<data.length; i++) {     // read in rows
                // Cells are quoted and separated by commas; the row ends with a newline after its
                // last cell.
                for(int j = 0; j < data[i].length; j++) {
                    if(j == 0)
                        if(!(str.startsWith("Agg")))
                            pw.print("\"" + bnaData.sysID + "\",");
                    
                    pw.print("\"" + data[i][j] + "\"");
                    if(j + 1 < data[i].length)
                        pw.print(",");
                    else
                        pw.println();
                }
            }
            // *****DATA End*****************
            
            // *****FOOTER Start*************
            pw.println("\"\"");
            pw.println("\"\"");
            
            // *****FOOTER End***************
            
            pw.close();
            // Stores the folder the user saved into, so the next chooser opens there.
            bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
        }
    }

}
