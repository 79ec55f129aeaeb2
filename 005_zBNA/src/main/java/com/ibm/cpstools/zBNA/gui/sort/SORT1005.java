/*
 * Builds a window that charts the estimated MIPS saved each hour by running eligible sorts on the
 * model's chosen sort machine type, and exports the charted values as CSV. The constructor takes
 * the SortModel and BNAData from the CConst parameter and registers the window with BNAData.
 * chart() calls makeData(), which makes one bar per hour across all records, adds each MO-group
 * record through populateGraph, and turns the sums into the dataset that buildStackedXYBarGraph
 * plots. getGraphData and createCSV read back the plotted dataset, so they need chart() to have
 * set chartPanel first. SORT1006 changes the units by overriding populateGraph and reassigning the
 * title fields.
 */
package com.ibm.cpstools.zBNA.gui.sort;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.gui.CommonGraphRoutines;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.sort.SortCalcs;
import com.ibm.cpstools.zBNA.model.sort.SortModel;
import com.ibm.cpstools.zBNA.model.sort.SortRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zpcr.model.FamilyKeys;

import java.awt.BasicStroke;
import java.awt.Color;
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
import java.util.List;
import java.util.stream.Collectors;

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
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StackedXYBarRenderer;
import org.jfree.chart.ui.LengthAdjustmentType;
import org.jfree.chart.ui.RectangleAnchor;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeTableXYDataset;
import org.jfree.data.xy.XYDataset;

public class SORT1005 extends GraphText2WObs {
    final CConst cc;
    final BNAData bnaData;
    private final SortModel theModel;
    final SortModel.SOMachineType machType;
    ChartPanel chartPanel;
    private final JFrame graphWindow;
    /**
     * One row with one cell per hourly bar, holding the summed savings for that hour; rebuilt by
     * each makeData call.
     */
    double[][] avgResults;
    /**
     * Hour periods that match avgResults cell for cell and give each bar its x position.
     */
    Hour[][] hour;
    // select model definitions
    int lines;
    String suggestedFileName = "SORT1005";
    // graph object definitions
    String title; // graph title
    String xTitle = "Hour"; //x axis title
    String yTitle = "MIPS"; //y axis title
    /**
     * Count of hourly bars from the earliest to the latest record hour, inclusive.
     */
    int numBars;

    TimeTableXYDataset dataset;	

    SortCalcs sc = SortCalcs.getSingleton();     // Singleton for Z-Sort calculations
    int machineType;	
    String mString;
    /**
     * Eligible records whose location is in SortModel.MO_GROUP; makeData refills this before
     * populating the bars.
     */
    List<SortRec> smfEligible = new ArrayList<SortRec>();
    private final Color moColor = IBMColor.BLUE;
    String csvTitle;

    /**
     * Static, so it is shared by all windows of this class; isValid sets it to explain why the
     * graph is unavailable.
     */
    public static String toolTip = null;
    /**
     * Reports the graph as unavailable, with toolTip set, when no eligible record has an MO-group
     * location; otherwise defers to whether the data loaded.
     */
    public static boolean isValid(Model aObs, Object aObj, String aGraphName) { 
        final CConst cc = (CConst)aObj;
        final BNAModel modelParm = (BNAModel)cc.getGraphParm();
        final SortModel theModel = (SortModel)modelParm;
        final BNAData bnaData = theModel.bnaData;
        if (theModel.getEligibleRecs()
                .stream()
                .filter( r -> {return SortModel.MO_GROUP.contains(r.getLocation());
                }).count() == 0
                ) { 
            toolTip = "No 100% MO, Hiperspace, or Dataspace candidates available.";
            return false; 
        } 
        return bnaData.validLoad; } 

    /**
     * Adds the window to BNAData's open-window list and takes it out again on close, so BNAData
     * tracks exactly the windows still showing.
     */
    public SORT1005(Model model, Object obj, String aGraphName) {
        super(model, obj, aGraphName);
        cc = (CConst)obj;
        final BNAModel modelParm = (BNAModel)cc.getGraphParm();
        theModel = (SortModel)modelParm;
        bnaData = theModel.bnaData;
        graphWindow = this; 
        bnaData.addOpenWindow(graphWindow);
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                bnaData.removeOpenWindow(graphWindow);
                dispose();
            }
        });

        machType = theModel.getMachineType();
        // The {0} placeholder is filled with the SYSID by MessageFormat in chart().
        this.title = "{0} - Estimated IBM Z Sort on " + machType.toString() + " MIPS Savings";

        lines = 2;		
        final String cpuModel = bnaData.cpuModel.i(0);
        // Series label: the first CPU model, a line break, then the base total MIPS for the
        // selected interval rounded to a whole number.
        mString = cpuModel + " \n@ " + CDouble.toString(bnaData.baseTotalMIPSSelectedInterval,0); 

        // Technology level of the CPU model's family, looked up through its sysplex family code.
        machineType =FamilyKeys.getTechnologyLevel(PowerBase.getFamilySysplexCode(cpuModel));

        // set state for toolbar and export CSV
        this.showCSVMI = true;
        // Prefix for the first CSV line; createCSV appends the SYSID when writing.
        csvTitle="zBNA Estimated Z Sort on " + machType.toString() + " " + this.yTitle + " Savings for SYSID: ";
    }

    /**
     * Returns a blank component when there are no eligible records or no dataset can be built.
     * Otherwise it wraps the chart in a panel with wheel zoom, tooltips and a right-click "Reset
     * Graph" item, and it hides that popup if the window closes while it is open.
     */
    public JComponent chart() {
        if (theModel.getEligibleRecs().size() == 0) return GraphUtil1.blankComponent();

        final JFreeChart chart =  buildStackedXYBarGraph (makeData(), MessageFormat.format(title, bnaData.sysID), xTitle,yTitle);
        if (chart == null) return GraphUtil1.blankComponent();

        final JPopupMenu rightClick = new JPopupMenu();
        final JMenuItem resetG = new JMenuItem("Reset Graph");
        resetG.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                resetGraph();
                rightClick.setVisible(false);
            }});
        rightClick.add(resetG);	

        chartPanel = new ChartPanel(chart,false,false,false,false, false);
        chartPanel.setMouseWheelEnabled(true);
        chartPanel.setPopupMenu(rightClick);
        chartPanel.setDisplayToolTips(true);    

        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (rightClick != null && rightClick.isVisible())
                    rightClick.setVisible(false);
            }
        });
        return chartPanel;
    }



    protected JFreeChart buildStackedXYBarGraph(TimeTableXYDataset  dataset,   String title, String xTitle,String yTitle) 
    {

        // makeData returns null when the model has no records, so no chart is built.
        if (dataset == null) return null;

        DateAxis xAxis = new DateAxis();
        NumberAxis yAxis = new NumberAxis();
        xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
        // Ticks sit at the start of each hour, and the 10% margins on each side keep the first and
        // last bars clear of the plot edges.
        xAxis.setTickMarkPosition(DateTickMarkPosition.START);  // hour markers on start time
        xAxis.setLowerMargin(0.1);
        xAxis.setUpperMargin(0.1);  

        // Setup the rendering of the chart (bars)
        final StackedXYBarRenderer renderer = new StackedXYBarRenderer(0.1);
        // A factor of 0.5 centres each bar on its hour's x value.
        renderer.setBarAlignmentFactor(0.5);

        final DecimalFormat df = new DecimalFormat("0");
        df.setGroupingUsed(true);
        df.setGroupingSize(3);
        // Tooltip shows series name, formatted time and the value as a whole number with grouping
        // every three digits, e.g. 12345 shows as 12,345 in an English locale.
        final XYToolTipGenerator toolTipGen = 
                new StandardXYToolTipGenerator("{0}: ({1}: {2})", BNAData.TOOLTIP_GRAPH_FORMAT,  df );
        renderer.setDefaultToolTipGenerator(toolTipGen);
        // put these first two together in the plot
        XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);

        JFreeChart chart = new JFreeChart(title, xyPlot);			
        ChartUtils.applyCurrentTheme(chart);
        xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
        xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
        xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
        chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
        yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
        // Integer tick units keep the value axis free of fractional labels, matching the floored
        // values in the dataset.
        TickUnitSource units = NumberAxis.createIntegerTickUnits();
        yAxis.setStandardTickUnits(units);
        yAxis.setLabel(yTitle);

        renderer.setSeriesPaint(0,moColor);

        // threshold marker line
        ValueMarker threshold = new ValueMarker(0.0);
        threshold.setPaint(IBMColor.BLACK);
        threshold.setStroke(new BasicStroke(2.0f));    // 2 pixel wide
        threshold.setLabel("Savings");
        threshold.setLabelOffsetType(LengthAdjustmentType.EXPAND);
        threshold.setLabelFont(BNAData.GRAPH_MARKER_LABEL_FONT);
        threshold.setLabelPaint(moColor);		
        threshold.setLabelAnchor(RectangleAnchor.TOP_LEFT);
        threshold.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
        xyPlot.addRangeMarker(threshold);

        return chart;		
    }

    /**
     * The hour range is taken from all records, not just the eligible ones. Hours with no MO-group
     * sort therefore still get a zero bar, and every eligible record falls inside the range.
     */
    protected TimeTableXYDataset makeData( ) {
        smfEligible = theModel.getEligibleRecs().stream()
                .filter( rec -> SortModel.MO_GROUP.contains(rec.getLocation()))
                .collect(Collectors.toCollection(ArrayList::new));
        LocalDateTime first = null;
        LocalDateTime last = null;
        for (SortRec rec : theModel.getAllRecs()) { 
            LocalDateTime dt = rec.getSmfDate();

            if (first == null || first.isAfter(dt)) {
                first = dt;
            }

            if (last == null || last.isBefore(dt)) {
                last = dt;
            }
        }
        // first stays null only when getAllRecs is empty.
        if (first == null) return null;

        first = first.truncatedTo(ChronoUnit.HOURS);
        last = last.truncatedTo(ChronoUnit.HOURS);

        // E.g. first 09:15 and last 11:40 truncate to 09:00 and 11:00; that is 2 whole hours, plus
        // 1 gives 3 bars (09, 10, 11).
        numBars = (int) Duration.between(first, last).toHours() +1;

        avgResults = new double[1][numBars];
        hour = new Hour[1][numBars];

        for (int bars = 0; bars < numBars; bars++) {
            avgResults[0][bars] = 0;
            final LocalDateTime ldt = first.plusHours(bars);
            // Builds the Hour from the local date-time's components, so the bars follow the record
            // timestamps as given.
            hour[0][bars] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), ldt.getMonthValue(), ldt.getYear());
        }

        for (final SortRec rec : smfEligible) {
            populateGraph(rec, first);
        }
        return makeCategoryDataset();
    }

    /**
     * Adds one record's MIPS to the bar for its hour; the index is the number of whole hours from
     * first. Delta CPU time is divided by 3600 and scaled by the machine's base MIPS, e.g. 1800
     * with base MIPS 1000 adds 500 to that hour.
     */
    protected void populateGraph(final SortRec rec, final LocalDateTime first) {
        final LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
        final int bar = (int)Duration.between(first, sdt).toHours();
        final double dCPUTime = rec.getDeltaCPUTime();
        final double mips = (dCPUTime / 3600) * machType.getBaseMIPS();
        avgResults[0][bar] += mips;
    }

    /**
     * Builds a single series keyed by the label plus the axis unit, one value per bar.
     */
    private TimeTableXYDataset makeCategoryDataset() {
        dataset = new TimeTableXYDataset();
        for (int c = 0; c < numBars; c++) { // loop time intervals
            // Floors each hourly sum, so 499.9 is plotted as 499 and savings under 1 show as 0.
            final long v = (long) Math.floor(avgResults[0][c]);
            if (hour[0][c] != null) {
                dataset.add(hour[0][c], v, mString + " " + this.yTitle );
            }
        } // done filling data set for a cpu
        return dataset;
    }

    // reset graph to original view
    public void resetGraph() 
    {
        // Needs chart() to have created chartPanel; it undoes zooming by restoring automatic axis
        // ranges.
        chartPanel.restoreAutoBounds();
    }	

    // save text to a SmartText object for some later use
    public SmartText text() {
        // Text comes from sections S1 and S2 of the SMT resource named by suggestedFileName, so a
        // subclass reads its own resource, followed by the model's filter text. Resource errors
        // are rethrown unchecked as BNALogicException.
        try {
            final SmartText st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zBNA.gui.sort." + suggestedFileName + ".SMT");
            st.getSection("S1");    
            st.write();
            st.getSection("S2").write();
            st.add(theModel.getFilterSMT()).write();
            return st;
        } catch (SmartTextException ste) {
            throw new BNALogicException(suggestedFileName + ".SMT " + ste);
        }
    }    	

    /**
     * Text shown only in the GUI, taken from section S100 of the same resource.
     */
    public SmartText guiOnlyText() {
        try {
            final SmartText st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zBNA.gui.sort." + suggestedFileName + ".SMT");
            st.getSection("S100");
            st.write();
            return st;
        } catch (SmartTextException ste) {
            throw new BNALogicException(suggestedFileName + ".SMT " + ste);
        }
    }    	

    public String[] getSYSIDs()
    {
        // Returns one entry, the first CPU model string.
        String result[] = {this.bnaData.cpuModel.i(0)};
        return result; 
    }

    // these will go in the csv output file
    public String[] getGraphHeaders()
    {
        // Seven headers. getGraphData returns only the last six columns, and createCSV puts the
        // SYSID in front of each row to fill "SYS ID".
        int i = 0;
        final String[] s = new String[7];
        s[i++]="SYS ID";
        s[i++]="Month Day";
        s[i++]="Year";
        s[i++]="Day of Week";
        s[i++]="Time";
        s[i++]="Time Zone";
        s[i++]="Estimated " + this.yTitle + " Savings";
        return s;
    }

    // return the data that has been put in the graph
    public Object[][] getGraphData() {

        // A pattern of "##0.0#" keeps one or two decimals, e.g. 12 becomes "12.0" and 12.345
        // becomes "12.35".
        final DecimalFormat df = new DecimalFormat("##0.0#");
        final XYDataset dataset = chartPanel.getChart().getXYPlot().getDataset();
        // One row per item of series 0, with five date/time columns followed by one column per
        // series.
        final Object[][] a = new Object[dataset.getItemCount(0)][dataset.getSeriesCount()+5];

        int seriesCount = dataset.getSeriesCount();
        int itemCount = dataset.getItemCount(0);
        for (int item = 0; item < itemCount; item++) {
            final Date x = new Date((long) dataset.getXValue(0,item)); // apply timezone?
            a[item][0] = BNAData.monthDay.format(x);
            a[item][1] = BNAData.year.format(x);
            a[item][2] = BNAData.dayOfWeek.format(x);
            a[item][3] = BNAData.time.format(x);
            a[item][4] = BNAData.timeZone.format(x);
            for (int series = 0; series < seriesCount; series++) {
                final double y = dataset.getYValue(series,item);
                // NaN values are written as "0" so the CSV has no empty or "NaN" cells.
                a[item][series+5] = (Double.isNaN(y)) ? new String("0") : df.format(y);     
            }
        } 
        return a;
    }

    /**
     * The data is read before the dialog opens, so it reflects the chart as built. Cancelling any
     * prompt returns without writing, and the chosen directory is remembered only after a
     * successful write.
     */
    public void createCSV()  { // creates CSV of this particular window only
        final String dir = bnaData.getOutputDirectory();
        final Object data[][] = getGraphData();  // gets graph data for single current sysid
        final String str = theModel.getEligibleRecs().size() + " Z Sort eligible sorts";

        final JFileChooser chooser = new JFileChooser(dir);
        chooser.setSelectedFile(new File(dir+File.separator+suggestedFileName+"_"+bnaData.sysID));
        chooser.setDialogTitle("Specify File");
        final FilesFilter filter = new FilesFilter();
        filter.addExtension("CSV");
        filter.setDescription("CSV File");
        chooser.setFileFilter(filter);
        int result = chooser.showSaveDialog(this);

        if (result == JFileChooser.APPROVE_OPTION)  {

            String file= chooser.getSelectedFile().getAbsolutePath();
            int li= file.lastIndexOf(File.separator);
            // ".CSV" is added only when the last path segment has no dot, e.g. "report" becomes
            // "report.CSV" while "report.txt" is kept as is.
            if (li!=-1) {String lastSect = file.substring(li);
            if (lastSect.indexOf(".")==-1)   file = file + ".CSV";    // no  extension
            }
            final File selectedFile = new File(file);

            boolean ap = false;
            if (selectedFile.exists()) { 	
                final Object[] options = new Object[]{"Overwrite","Append","Cancel"};
                final int opt = JOptionPane.showOptionDialog(this, 
                        "File Exists. Overwrite or Append.", "IBM zBNA", 
                        JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                        null, options, null);
                // The options array maps by index: Overwrite is YES_OPTION (0), Append is
                // NO_OPTION (1) and Cancel is CANCEL_OPTION (2).
                if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION )
                    return;
                if (opt == JOptionPane.NO_OPTION )
                    ap = true;
            }				
            final boolean append = ap;
            OutputStream out = null;
            try {
                out = new FileOutputStream(selectedFile,append); // appends if activated
            } catch (FileNotFoundException e) {
                JOptionPane.showMessageDialog(this, "File selection error\n"+ e);
                return;
            }

            final PrintWriter pw = new PrintWriter(out);
            // Header block: title with SYSID, eligible-sort count, the time filter, a version line
            // and the serial number, each quoted except the version line.
            pw.println("\""+ csvTitle + bnaData.sysID + "\""); 
            pw.println("\""+ str + "\""); 
            pw.println("\""+ bnaData.getTimeFilterString() + "\""); 
            final String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
            // Uses the second element of the source info when there is more than one, else the
            // first, and keeps its first eight characters.
            pw.println("zBNA Version: 2.8.0 ("+verold[(verold.length==1)?0:1].substring(0, 8)+")");
            pw.println("\"" + "Serial#: " + this.bnaData.cec.getText("SR") + "\"");
            for (String h:getGraphHeaders() )
            {pw.print("\""+h+"\",");}
            pw.println();
            for (int i=0;i<data.length;i++) {
                for (int j=0;j<data[i].length;j++) {

                    // The SYSID goes before the first data column of every row; commas separate
                    // values, and a line break ends the row.
                    if (j==0) pw.print("\""+this.bnaData.sysID + "\","); // add sysid to left side 
                    pw.print("\""+data[i][j]+"\"");   

                    if (j+1<data[i].length) pw.print(",");   
                    else
                        pw.println();
                }
            }

            // Two empty quoted lines close the block written by this export.
            pw.println("\"\""); 
            pw.println("\"\""); 
            pw.close();
            bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
        }
    }

    @Override
    public ChartAttributes getChartAttributes() {
        // No chart attributes are provided for this graph.
        return null;
    }

}   // end of class
