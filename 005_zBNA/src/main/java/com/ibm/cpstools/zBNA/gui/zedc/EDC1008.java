package com.ibm.cpstools.zBNA.gui.zedc;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.gui.CommonGraphRoutines;
import com.ibm.cpstools.zBNA.model.zedc.EDCModel;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zpcr.model.FamilyKeys;

import java.awt.BasicStroke;
import java.awt.Font;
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
import java.text.ParseException;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;

public class EDC1008 extends GraphText2WObs {

    HEAD head;
    CConst cc;
    EDCModel theModel;
    BNAData bnaData;
    private final JFrame graphWindow;
    CEC cec;
    SYS iopsys;
    String[] lpars, times, dates;
    CPV cecUtil, zedcUtil;
    int in, drawers, thisMachine;
    boolean sapUsesSMT = false;
    double cecMin = Double.valueOf(0);
    double cecMax = Double.valueOf(0);
    double cecAvg = Double.valueOf(0);
    double zedcMin = Double.valueOf(0);
    double zedcMax = Double.valueOf(0);
    double zedcAvg = Double.valueOf(0);
    ChartPanel chartPanel;
    String title = "{0} - Estimated Physical SAP Busy with zEDC",
            xTitle = "Hour",
            yTitle = "Utilization",
            suggestedFileName = "EDC1008",
            csvTitle = "Estimated Physical SAP Busy with zEDC for {0}";
    /**
     * The L makes the product long; in int arithmetic 12 * 1024 * 1024 * 1024 overflows, because
     * 12,884,901,888 is larger than Integer.MAX_VALUE.
     */
    private static final double NXU_CAPACITY = 12L * 1024 * 1024 * 1024;	

    public static String toolTip = null;


    /**
     *
     * This method indicates to the GUI if this Menu choice should be offered.
     * It requires a SYS with an IOP count and some zEDC utilization data.
     *
     */
    public static boolean isValid(Model aObs, Object aObj, String graphName) {

        CConst cc = (CConst)aObj;
        EDCModel theModel = (EDCModel)cc.getGraphParm();

        for (SYS s: theModel.bnaData.cec.getSubSegmentList(SYS.class)) {
            if (s.hasField("IOPCNT") && (s.hasField("HWADIB") || s.hasField("HWAIOB"))) {
                // At least one IOP and there are some utilizations.
                return true;
            }
        }
        toolTip = "Requires SMF 74 Subtype 9 and 78 Subtype 3 records in edf.";			
        return false;			
    }

    public EDC1008(Model aObs, Object aObj, String graphName) {
        // Call the GraphText2WObs constructors and Model and ChartAttributes
        // will be managed
        super(aObs, aObj, graphName);

        cc = (CConst)aObj;
        theModel = (EDCModel)cc.getGraphParm();
        bnaData = theModel.bnaData;

        // BNAData keeps track of open windows; get a reference to the 
        // dialog being opened and add it to the list.
        graphWindow = this;
        bnaData.addOpenWindow(graphWindow);

        // Need WindowClosing to remove the Window from our open windows list
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                bnaData.removeOpenWindow(graphWindow);
                dispose();
            }
        });

        cec = bnaData.cec;
        // Takes the first SYS with IOPCNT. isValid offers this graph only when some SYS has
        // IOPCNT, so iopsys is then set.
        for (SYS s: cec.getSubSegmentList(SYS.class)) {
            if (s.hasField("IOPCNT")) {
                iopsys = s;
                break;
            } 
        }

        // Number of books or drawers
        drawers = cc.getMCC().getMc(cec).getMp().getPm().getLsprProc().books;

        thisMachine = FamilyKeys.getTechnologyLevel(PowerBase.getFamilySysplexCode(
                cc.getMCC().getMc(cec).getMp().getPm().getSoftProcessor()));

        // SAPs run with SMT at technology level 7 and above. This flag changes both the engine
        // count and whether the SMT report section is written.
        if (thisMachine >= 7) {
            sapUsesSMT = true;
        }

        // This graph uses the "toolbar" containing the 
        // CSV generation icon.  Set to true to turn on.
        showCSVMI = true;
    }

    protected String getEngineType() {
        return labels.getString("iops");
    }

    protected double getThreadCount() {
        // Uses in, which stays 0 until createDataset has run.
        return iopsys.getVector("IOPCNT").i(in); 
    }

    protected int getEngineCount() {
        int threads = (int)getThreadCount();
        // With SMT each SAP runs two threads, so the count is rounded up: 5 threads give (5 + 1) /
        // 2 = 3 engines, and 4 give 2.
        if (sapUsesSMT) {
            threads++;
            return threads / 2;
        }
        return threads;
    } 

    protected CPV getCecIOPUtil() {
        return iopsys.getVector("IOPBUSY");
    }

    // Get the Utilization of the zEDC Express Accelerator for SYS s
    protected CPV getSYSzEDCUtil(SYS s) {

        // Reads head and drawers, so this relies on createDataset having created head before
        // getzEDCUtil is called.
        CPV syszEDCUtil = CPV.newCPV(cec);

        double nxuPerDrawer;
        // Only technology levels 8, 9 and 10 have a per-drawer count; any other level gets -1.
        switch(thisMachine) {
            case 8:
                nxuPerDrawer = 4;
                break;
            case 9:
            case 10:
                nxuPerDrawer = 5;
                break;
            default:
                nxuPerDrawer = -1;
        }

        if (s.hasField("HWADIB")) {
            // Divides the byte count by the capacity of all drawers, then by the interval
            // duration. For example, 2 drawers at level 9 give a divisor of 12 GiB x 2 x 5 = 120
            // GiB, and 60 GiB over a duration of 60 gives 60 / 120 / 60 = 0.0083, which the later
            // x100 turns into 0.83.
            syszEDCUtil = syszEDCUtil.add(s.getVector("HWADIB").divZ(NXU_CAPACITY * drawers * nxuPerDrawer).divZ(head.getDurAsVector()));
        }
        if (s.hasField("HWAIOB")) {
            syszEDCUtil = syszEDCUtil.add(s.getVector("HWAIOB").divZ(NXU_CAPACITY * drawers * nxuPerDrawer).divZ(head.getDurAsVector()));
        }

        syszEDCUtil = syszEDCUtil.mult(100.0);

        return syszEDCUtil;
    }

    protected CPV getzEDCUtil() {

        // Start from the CEC IOP busy.
        zedcUtil = CPV.newCPV(getCecIOPUtil());

        // Add in the zEDC utilization for each SYS.
        // Note if no zEDC was in use it should be zero.
        for (SYS s: cec.getSubSegmentList(SYS.class)) {
            zedcUtil = zedcUtil.add(getSYSzEDCUtil(s));
        }

        // Return the utilization of the SAP Engines including zEDC.
        return iopsys.getVector("IOPBUSY").add(zedcUtil);
    }

    protected String getMachineInfo() {
        String info = "";

        int key = PowerBase.getFamilySysplexCode(cc.getMCC().getMc(cec).getMp().getPm().getSoftProcessor());
        String model = PowerBase.getProcessorFamilyName(key);
        // Keeps only the first word of the family name, so "A B" becomes "A".
        if (model.contains(" ")) {
            model = model.substring(0,model.indexOf(' '));
        }
        info += model + " " + cc.getMCC().getMc(cec).getMp().getPm().getSoftProcessor();

        return info;
    }


    /**
     * Create and return the JPanel containing the
     * chart/graph here.
     * 
     * @return JComponent Jpanel containing chart.
     */
    public JComponent chart() {

        chartPanel = new ChartPanel(buildGraph(
                /***dataset***/ createDataset(),
                /***title***/ MessageFormat.format(title, cec.getText("CECID")),
                /***xTitle***/ xTitle,
                /***yTitle***/ yTitle), false, false, false, false, false) {
            // Zoom reset always returns the range to 0-100 and only the domain to auto; resetGraph
            // relies on this.
            public void restoreAutoBounds() {
                NumberAxis yAxis = new NumberAxis();
                yAxis = (NumberAxis) ((XYPlot) this.getChart().getPlot()).getRangeAxis();
                yAxis.setUpperBound(100);
                yAxis.setLowerBound(0);
                restoreAutoDomainBounds();
            }	
        };


        // Create a right click menu. Here we can add resets and options for
        // users to change graphs.
        final JPopupMenu rightClick = new JPopupMenu();

        JMenuItem resetG = new JMenuItem("Reset Graph");
        resetG.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent arg0) {
                resetGraph();
                rightClick.setVisible(false);
            }
        });
        rightClick.add(resetG);

        // Optional - gets mouse wheel to work.
        chartPanel.setMouseWheelEnabled(true);
        // Required if you want a right click menu, without the next
        // method nothing will happen when user right clicks on graph.
        chartPanel.setPopupMenu(rightClick);
        // Optional - Allow Tooltips on graph.
        chartPanel.setDisplayToolTips(true);

        // Need WindowClosing to close the Right Click Menu if it is showing when 
        // dialog closes.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if ((rightClick != null) && (rightClick.isVisible())) {
                    rightClick.setVisible(false);
                }
            }
        });

        // Return the completed chartPanel.
        return chartPanel;
    }	

    /**
     * Construct the chart/graph here.
     * 
     * @param dataset  IntervalXYDataset as created by createDataSet below
     * @param title    Title for graph
     * @param xTitle   X Title, typically Time
     * @param yTitle   Y Title
     * @return JFreeChart 
     */
    static public JFreeChart buildGraph(
            IntervalXYDataset dataset, String title, String xTitle, String yTitle)
    {
        // title, xAxis, yAxis, dataset, orientation, legend, tooltips, url

        JFreeChart chart = ChartFactory.createXYLineChart(
                /***title***/ title,
                /***xAxis***/ xTitle,
                /***yAxis***/ yTitle,
                /***dataset***/ dataset,
                /*orientation*/PlotOrientation.VERTICAL,
                /***legend***/ true,
                /***tooltips***/ true,
                /***urls***/ false);

        DateAxis xAxis = new DateAxis();
        NumberAxis yAxis = new NumberAxis();

        xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
        xAxis.setTickMarkPosition(DateTickMarkPosition.START);
        // Force margins on end of X Axis to allow for full tick if needed.
        xAxis.setLowerMargin(0.10);
        xAxis.setUpperMargin(0.10);

        yAxis.setUpperBound(100);
        yAxis.setLowerBound(0);

        // Handle any needed colors or render changes here.
        final XYPlot plot = (XYPlot)chart.getPlot();
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
        for (int i = 0; i < plot.getSeriesCount(); i++) {
            renderer.setSeriesStroke(i, new BasicStroke(3.0f));
            renderer.setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
        } 
        // Simplify tool tips to only numeric instead of Hour, #
        renderer.setDefaultToolTipGenerator(new StandardXYToolTipGenerator() {
            // The default tool tip has the form "series: (x, y)", so the last space-separated
            // token is the y value with a trailing ")" that is cut off before parsing. A value
            // that fails to parse gives an empty tip; otherwise it is shown with no decimals.
            public String generateToolTip(XYDataset dataset, int series, int item) {
                String v = super.generateToolTip(dataset, series, item);
                String[] vv = v.split(" ");
                String vvv = vv[vv.length-1];
                String vvvv = vvv.substring(0, vvv.length()-1);
                double i;
                try {
                    i = CDouble.toDouble(vvvv);
                } catch (ParseException e) {
                    i = -1;
                }
                return i == -1 ? "" : CDouble.toString(i, 0);
            }
        });
        plot.setRenderer(renderer);
        // This must be read before setRangeAxis below replaces the axis that ChartFactory created.
        Font f = plot.getRangeAxis().getLabelFont(); 

        xAxis.setLabel(xTitle);
        xAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
        yAxis.setLabel(yTitle);
        yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);

        // Follow the existing axis font name and size but don't use Bold.
        // The font name must come from the EXISTING axis.
        Font tickFont = new Font(f.getName(), Font.PLAIN, f.getSize());
        xAxis.setTickLabelFont(tickFont);
        yAxis.setTickLabelFont(tickFont);

        plot.setDomainAxis(xAxis);
        plot.setRangeAxis(yAxis);
        plot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
        plot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
        plot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);

        chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);

        return(chart);
    }

    /**
     * DataSet contains the original data for this instance of this graph.
     * 
     * @return IntervalXYDataset
     */
    protected IntervalXYDataset createDataset() {
        if (bnaData.edf == null) return null;
        Model m = model;
        // When cec is no longer in the model, its replacement is looked up; a null result makes
        // the dataset null.
        if (!cec.inModel()) {
            cec = (CEC)ud.findMyReplacement(cec);
        }
        if (cec == null || !m.isPAValid()) return null;

        // head and in must be set before the utilization vectors are read below. getSYSzEDCUtil
        // divides by head's duration, and getThreadCount indexes IOPCNT by in.
        head = HEAD.createHEAD(m);
        in = cec.getInterval();	
        times = head.getTimesForGraph();
        dates = head.getChartAttributesDates();

        int startIndex = 0;
        int endIndex = times.length - 1;

        // To get zEDC we must first get CEC Utilization.
        cecUtil = getCecIOPUtil();

        zedcUtil = getzEDCUtil();

        // 2 Series, the zEDC series includes the CEC SAP Util
        TimeSeries s1 = new TimeSeries("SAP% w/zEDC");
        TimeSeries s2 = new TimeSeries("CPC SAP%");

        // Average the intervals by hour.
        int c = 0;
        double s1Sum = 0;
        double s2Sum = 0;
        Hour lastHour = null;

        for (int i = startIndex; i<=endIndex; i++) {
            // The hour comes from the first two characters of the time. Year, month and day come
            // from characters 0-3, 5-6 and 8-9 of the date, and Hour takes them in the order hour,
            // day, month, year.
            Hour h = new Hour(Integer.parseInt(times[i].substring(0, 2)),
                    Integer.parseInt(dates[i].substring(8, 10)),
                    Integer.parseInt(dates[i].substring(5, 7)),
                    Integer.parseInt(dates[i].substring(0, 4))); 

            // Consecutive intervals in the same hour are summed, then added as one average when
            // the hour changes. For example, four intervals at 20, 30, 40 and 50 give one point of
            // 35. An hour that returns after a different hour would be added to the TimeSeries
            // twice, which it rejects, so intervals must arrive in time order.
            if ((!h.equals(lastHour)) && lastHour != null) {
                s1.add(lastHour, s1Sum/c);
                s2.add(lastHour, s2Sum/c);				
                c = 0;
                s1Sum = s2Sum = 0;
            }

            c++;
            s1Sum += zedcUtil.i(i);
            s2Sum += cecUtil.i(i);

            lastHour = h;
        }
        // Add the final hour to the series.
        s1.add(lastHour, s1Sum/c);
        s2.add(lastHour, s2Sum/c);

        // Min, max and average are over hourly points, not intervals, so an hour with one interval
        // weighs as much as an hour with four.
        if (s1.getItemCount() > 0) {
            zedcMin = s1.getMinY();
            zedcMax = s1.getMaxY();
            double zedcSum = 0;
            for (int i=0; i<s1.getItemCount();i++) {
                zedcSum+=(double)s1.getValue(i);
            }
            zedcAvg = zedcSum/s1.getItemCount();
        }

        if (s2.getItemCount() > 0) {
            cecMin = s2.getMinY();
            cecMax = s2.getMaxY();		
            double cecSum = 0;
            for (int j=0; j<s2.getItemCount();j++) {
                cecSum+=(double)s2.getValue(j);
            }
            cecAvg = cecSum/s2.getItemCount();
        }

        TimeSeriesCollection dataset = new TimeSeriesCollection();

        dataset.addSeries(s1);		
        dataset.addSeries(s2);			
        return dataset;	
    }	

    /**
     * 
     * Sets the Graph back to it's auto bound settings.  For this graph we will set the domain to
     * Auto and the range to 0 - 100.
     */
    public void resetGraph() {
        chartPanel.restoreAutoBounds();
    }

    // Produces the report text.
    public SmartText text() {
        SmartText st = null;
        try {
            st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.zedc." +
                    suggestedFileName + ".SMT");
            // Error 1 writes only section S91 and stops. Error 10 writes S199, and the normal
            // report still follows.
            if (error != 0) {
                switch(error) {
                    case 1:
                        st.getSection("S91").write();
                        return st;
                    default:
                        break;
                }
            }

            if (error == 10) {
                st.getSection("S199").write();
            }

            DecimalFormat df = new DecimalFormat("##0.0");

            st.getSection("S1");
            st.setIn("&MACH.", getMachineInfo());
            st.setIn("&CECID.", cec.getText("CECID"));
            // These statistics are filled by createDataset and stay 0 if it returned early.
            st.setIn("&LLOW.", df.format(cecMin));
            st.setIn("&LHI.", df.format(cecMax));
            st.setIn("&CECB.", df.format(cecAvg));
            st.setIn("&THREADS.", getThreadCount());
            st.setIn("&SAPS.", getEngineCount());
            st.write();

            if (sapUsesSMT) {
                st.getSection("S1.5").write();
            }

            st.getSection("S2");
            st.setIn("&ZEDC.", df.format(zedcAvg));
            st.setIn("&ZLOW.", df.format(zedcMin));
            st.setIn("&ZHI.", df.format(zedcMax));
            st.setIn("&DRAWERS.", drawers);
            st.write();

        } catch (SmartTextException ste) {
            throw new CP2KLogicException(suggestedFileName + ".SMT " + ste);
        }
        return st;
    }
    // Produces graph related messages of interest
    public SmartText guiOnlyText() {
        SmartText st;
        try {
            st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.zedc." +
                    suggestedFileName + ".SMT");

            st.getSection("S10");
            st.write();

        } catch (SmartTextException ste) {
            throw new BNALogicException(
                    /***msg***/ suggestedFileName + ".SMT " +
                            /****ste***/ ste);
        }
        return st;
    }	

    // Returns a list of headers for the CSV output in definitions below.
    public String[] getGraphHeaders() {
        int i = 0;
        String[] s = new String[8];
        s[i++] = "CPC Name";
        s[i++] = "Month Day";
        s[i++] = "Year";
        s[i++] = "Day of Week";
        s[i++] = "Time";
        s[i++] = "Time Zone";
        s[i++] = "Estimated SAP Utilization % with zEDC";
        s[i++] = "CEC SAP Utilization %";
        return s;
    }

    // Returns a 2-dimensional array of the graphed data formated for output to
    // the CSV file.
    public Object[][] getGraphData() {
        DecimalFormat df = new DecimalFormat("##0.0#");
        XYDataset dataset = chartPanel.getChart().getXYPlot().getDataset();
        // Five leading date and time columns plus one per series. With the CPC name that createCSV
        // writes first, this matches the eight headers of getGraphHeaders, so both must change
        // together.
        Object[][] graphData = new Object[dataset.getItemCount(0)][dataset.getSeriesCount()+5];

        int seriesCount = dataset.getSeriesCount();
        // Series 0's item count is used for every series; both series get one point per hour from
        // the same loop, so the counts match.
        int itemCount = dataset.getItemCount(0);

        for (int item = 0; item < itemCount; item++) {
            // The x value is the start of the hour in milliseconds.
            Date x = new Date((long) dataset.getXValue(0, item));
            graphData[item][0] = BNAData.monthDay.format(x);
            graphData[item][1] = BNAData.year.format(x);
            graphData[item][2] = BNAData.dayOfWeek.format(x);
            graphData[item][3] = BNAData.time.format(x);
            graphData[item][4] = BNAData.timeZone.format(x);
            for(int series = 0; series < seriesCount; series++) {
                double y = dataset.getYValue(series, item);
                graphData[item][series+5] = 
                        Double.isNaN(y) ? new String("0") : df.format(y); 
            } 
        }

        return graphData;
    }


    public void createCSV() {
        String dir = bnaData.getOutputDirectory();

        // Produce a list of Strings with the output you want in your spreadsheet.
        Object[][] data = getGraphData(); 

        JFileChooser chooser = new JFileChooser(dir);
        chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName + "_" + cec.getText("CECID")));
        chooser.setDialogTitle("Specify File");
        FilesFilter filter = new FilesFilter();
        filter.addExtension("CSV");
        filter.setDescription("CSV File");
        chooser.setFileFilter(filter);

        int result = chooser.showSaveDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            String file = chooser.getSelectedFile().getAbsolutePath();
            int li = file.lastIndexOf(File.separator);
            if (li != -1) {
                String lastSect = file.substring(li);
                // Adds .CSV only when the last path segment has no dot, so a name that already has
                // any extension is kept as is.
                if (lastSect.indexOf(".") == -1) {
                    file += ".CSV";
                }
            }
            File selectedFile = new File(file);

            // Check for existence and obtain append choice.
            boolean append = false;
            if (selectedFile.exists()) {
                String[] options = {"Overwrite", "Append", "Cancel"};

                int opt = JOptionPane.showOptionDialog(this, 
                        "File Exists. Overwrite or Append.",
                        "IBM zBNA", 
                        JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE, 
                        null, 
                        options,
                        null);

                // The options map to 0 Overwrite, 1 Append and 2 Cancel. Closing the dialog
                // returns -1, which is treated as Cancel.
                if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) {
                    return;
                }
                if (opt == 1) {
                    append = true;
                } 
            }

            OutputStream out = null;
            try {
                out = new FileOutputStream(selectedFile, append);
            } catch (FileNotFoundException e) {
                JOptionPane.showMessageDialog(this, "File selection error\n" + e);
                return;
            }
            PrintWriter pw = new PrintWriter(out);

            // First print anything that makes this unique (report specific headers).
            //In this case the title.
            pw.println("\"" + MessageFormat.format(csvTitle, cec.getText("CECID")) + "\"");
            pw.println("\"Time Filters are not applied.\"");

            // Second
            // Print any common headers, zbna version, srno, etc.
            String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
            pw.println("zBNA Version: 2.8.0" + 
                    " (" + verold[(verold.length == 1) ? 0 : 1].substring(0, 8) + ")");
            pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");

            // Third
            // Print the column headers for the data coming next.  Ok if none.
            String[] s = getGraphHeaders();
            for (String h : s) {
                // Each header is followed by a comma, including the last one.
                pw.print("\"" + h + "\",");
            }
            pw.println();

            // Finally
            // Now print the data.
            for (int i = 0; i < data.length; i++) {
                for (int j = 0; j < data[i].length; j++) {
                    // The CECID is written as an extra first field, matching the "CPC Name"
                    // header.
                    if (j == 0) {
                        pw.print("\"" + cec.getText("CECID") + "\",");
                    }
                    pw.print("\"" + data[i][j] + "\"");
                    if (j+1 < data[i].length) {
                        pw.print(",");
                    } else {
                        pw.println(); 
                    }
                }
            }
            pw.println("\"\""); 	// Close the CSV with empty lines, some programs
            pw.println("\"\""); 	// don't accept a CSV with lastline text only
            // Close the file... FINALLY.
            pw.close();

            // Reached only after writing, so cancelling or failing to open the file leaves the
            // remembered directory unchanged.
            bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());	
        }			
    }

    public ChartAttributes getChartAttributes() {
        return null;
    }
}
