/*
 * Shows estimated sort elapsed-time savings from a SortModel as a stacked hourly bar chart in its
 * own window, with descriptive text and CSV export. The constructor takes the model from the
 * CConst and registers the window with BNAData. chart() calls makeData, which groups eligible
 * records, sizes hourly buckets and sums savings into the shared dElapsedTotal, hour and numBars
 * fields; it then turns them into a dataset that buildGraph styles. getGraphHeaders, getGraphData
 * and createCSV read the dataset back from chartPanel, so chart() must have built a panel first.
 */
package com.ibm.cpstools.zBNA.gui.sort;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.gui.CommonGraphRoutines;
import com.ibm.cpstools.zBNA.model.sort.SortModel;
import com.ibm.cpstools.zBNA.model.sort.SortRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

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
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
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
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StackedXYBarRenderer;
import org.jfree.chart.ui.LengthAdjustmentType;
import org.jfree.chart.ui.RectangleAnchor;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeTableXYDataset;

/**
 * Owns one graph window per SortModel; the per-hour arrays are rebuilt on each makeData call and
 * indexed [series][hour bucket].
 */
public class SORT1009 extends GraphText2WObs {
  private final CConst        cc;
  private final BNAData       bnaData;
  private final SortModel    theModel;
  private final SortModel.SOMachineType machType;
  private ChartPanel          chartPanel;
  private final JFrame        graphWindow;
  /**
   * Savings totals in minutes, indexed by series (SWK or POT) and then by hour offset from the
   * first record's hour.
   */
  private double[][]          dElapsedTotal;
  private Hour[][]            hour;

  private String              xTitle          = "Hour";
  private final String        yTitle;
  private final String        title;

  /**
   * The order must match SWK and POT, because those constants index both the arrays and the
   * renderer series colours.
   */
  private String[]            barLegend       = new String[] { "Z Sort =>75% MO w/ SWK", "Z Sort SWK Potential" };
  private int                 numBars;
  private List<SortRec>       smfSWKEligible = new ArrayList<>();
  private List<SortRec>       smfPotential   = new ArrayList<>();
  /**
   * Series indexes for the two legend entries; POT also picks the red series.
   */
  protected static final int  SWK             = 0;
  protected static final int  POT             = 1;

  private String              suggestedFileName = "SORT1009";
  private final String        csvTitle;

  /**
   * checks that the BNAData is valid and there are eligible records.
   */
  public static boolean isValid(Model obs, Object obj, String graphName) {
    // The graph parameter held by the CConst is expected to be the SortModel, as in the
    // constructor.
    CConst ccx = (CConst) obj;
    SortModel  theModel = ((SortModel) ccx.getGraphParm());

    BNAData bnaData = theModel.bnaData;
    // Returns true only when the data loaded and at least one eligible record exists; an empty
    // eligible list gives false even for a valid load.
    if (bnaData.validLoad && theModel.getEligibleRecs().size() > 0) {
      return true;
    }
    return false;
  }

  /**
   * Constructor.
   * 
   * @param model
   * @param obj the CConst holding the SortModel
   * @param graphName
   */
  public SORT1009(Model model, Object obj, String graphName) {
    super(model, obj, graphName);

    cc = (CConst) obj;
    theModel = (SortModel) cc.getGraphParm();
    bnaData = theModel.bnaData;

    /*
     * Track this window as open and remove it from the open windows when it is closed.
     */
    graphWindow = this;
    bnaData.addOpenWindow(graphWindow);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        bnaData.removeOpenWindow(graphWindow);
        dispose();
      }
    });

    machType = theModel.getMachineType();

    yTitle = "Estimated " + machType.toString() + " Elapsed Time Savings (minutes)";
    // {0} is filled with the system ID by MessageFormat in chart().
    title = "{0} Estimated " + machType.toString() + " Elapsed Time Savings w/ Additional Memory";

    csvTitle = "zBNA Estimated Z Sort on " + machType.toString() + " Elapsed Time Savings for SYSID: ";

    // Turns on the CSV menu item, which leads to createCSV below.
    showCSVMI = true;
  }

  /**
   * This is public method providing the GUI interface with the chart data. Must override.
   */
  public JComponent chart() {
    // Some conditions where a chart is meaningless.
    if (theModel.getEligibleRecs().size() == 0) {
      return GraphUtil1.blankComponent();
    }

    JFreeChart chart = buildGraph(makeData(), MessageFormat.format(title, bnaData.sysID), xTitle, yTitle);
    // makeData returns null when there are no records, and buildGraph passes that null on, so this
    // catches the case.
    if (chart == null) {
      return GraphUtil1.blankComponent();
    }

    final JPopupMenu rightClick = new JPopupMenu();
    JMenuItem resetG = new JMenuItem("Reset Graph");
    resetG.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        resetGraph();
        rightClick.setVisible(false);
      }
    });
    rightClick.add(resetG);

    // The panel is kept in a field because resetGraph and the CSV methods read the chart and its
    // dataset back through it.
    chartPanel = new ChartPanel(chart, false, false, false, false, false);
    chartPanel.setMouseWheelEnabled(true);
    chartPanel.setPopupMenu(rightClick);
    chartPanel.setDisplayToolTips(true);
    chartPanel.restoreAutoBounds();

    return chartPanel;
  }

  /**
   * Builds the graph
   *
   * @param dataset
   * @param title
   * @param xTitle
   * @param yTitle
   * @return the chart, or null when there is no dataset
   */
  private JFreeChart buildGraph(TimeTableXYDataset dataset, String title, String xTitle, String yTitle) {
    if (dataset == null) {
      return null;
    }

    DateAxis xAxis = new DateAxis();
    NumberAxis yAxis = new NumberAxis();

    // Ticks start at the bucket's hour, and the 10% margins on each side keep the first and last
    // bars from touching the plot edges.
    xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
    xAxis.setTickMarkPosition(DateTickMarkPosition.START);
    xAxis.setLowerMargin(.1);
    xAxis.setUpperMargin(.1);

    /* Create renderer */
    StackedXYBarRenderer renderer = new StackedXYBarRenderer(.1);
    /* Create tool tip generator */
    DecimalFormat df = new DecimalFormat("0.0");
    df.setGroupingUsed(true);
    df.setGroupingSize(3);
    // The tooltip shows the series name, the hour in the shared BNAData date format, and the
    // minutes with grouping and no decimals.
    XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator("{0}: ({1}, {2})", BNAData.TOOLTIP_GRAPH_FORMAT, new DecimalFormat("###,##0"));
    renderer.setDefaultToolTipGenerator(toolTipGen);

    XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);
    JFreeChart chart = new JFreeChart(title, xyPlot);

    ChartUtils.applyCurrentTheme(chart);

    xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
    xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
    xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
    chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);

    renderer.setSeriesPaint(SWK, IBMColor.GREEN);
    renderer.setSeriesPaint(POT, IBMColor.RED);

    // A thick black line at zero, labelled "Savings", marks the baseline that savings bars rise
    // from.
    ValueMarker threshold = new ValueMarker(0);
    threshold.setPaint(IBMColor.BLACK);
    threshold.setStroke(new BasicStroke(2.0F));
    threshold.setLabel("Savings");
    threshold.setLabelOffsetType(LengthAdjustmentType.EXPAND);
    threshold.setLabelFont(new Font("SansSerif", Font.PLAIN, 11));
    threshold.setLabelPaint(IBMColor.BLUE);
    threshold.setLabelAnchor(RectangleAnchor.TOP_LEFT);
    threshold.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
    xyPlot.addRangeMarker(threshold);

    yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
    yAxis.setLabel(yTitle);

    return chart;
  }

  /**
   * builds the dataset
   * 
   * @return the hourly dataset, or null when there are no records
   */
  protected TimeTableXYDataset makeData() {
    // Clearing first keeps repeated chart() calls from adding the same records twice.
    smfSWKEligible.clear();
    smfPotential.clear();

    for (SortRec rec : theModel.getEligibleRecs()) {
      // Only eligible records whose location is in the SWK group go to the SWK series.
      if (SortModel.SWK_GROUP.contains(rec.getLocation())) {
        smfSWKEligible.add(rec);
      }
    }

    // Establish the number of hourly buckets.
    LocalDateTime first = null;
    LocalDateTime last = null;

    // The time span comes from all records, not just eligible ones, so the axis covers the whole
    // measured period even for hours with no savings.
    for (SortRec rec : theModel.getAllRecs()) {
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

    // Bucket by hour
    first = first.truncatedTo(ChronoUnit.HOURS);
    last = last.truncatedTo(ChronoUnit.HOURS);
    // Both ends are truncated before counting, so partial hours count whole. For example, 09:40
    // and 13:05 become 09:00 and 13:00, giving 4 hours plus 1, or 5 bars.
    numBars = (int) Duration.between(first, last).toHours() + 1;

    // Set the initial values.
    dElapsedTotal = new double[barLegend.length][numBars];
    hour = new Hour[barLegend.length][numBars];
    // Every bucket starts at zero with its Hour set, so hours with no records still appear as
    // zero-height bars.
    for (int i = 0; i < numBars; i++) {
      for (int j = 0; j < barLegend.length; j++) {
        dElapsedTotal[j][i] = 0;
        LocalDateTime ldt = first.plusHours(i);
        hour[j][i] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), ldt.getMonthValue(), ldt.getYear());
      }
    }

    for (SortRec rec : smfSWKEligible) {
      populateGraph(rec, first, SWK);
    }
    for (SortRec rec : smfPotential) {
      populateGraph(rec, first, POT);
    }

    return makeCategoryDataset();
  }

  /**
   * Adds one record's savings to its hour bucket. A record at 11:30 with first at 09:00 truncates
   * to 11:00 and lands at index 2. The value is divided by 60.0 so totals are in the minutes named
   * by the y-axis title.
   */
  private void populateGraph(SortRec rec, LocalDateTime first, int category) {
    LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
    int hour = (int) Duration.between(first, sdt).toHours();
    dElapsedTotal[category][hour] += rec.getDeltaElapsedTime() / 60.0;
  }

  /**
   * Creates the dataset from the hourly totals.
   *
   * @return The dataset.
   */
  private TimeTableXYDataset makeCategoryDataset() {
    TimeTableXYDataset dataset = new TimeTableXYDataset();
    // Adds values hour by hour, both series per hour, so each time period in the dataset carries
    // both series.
    for (int c = 0; c < numBars; c++) {
      for (int l = 0; l < barLegend.length; l++) {
        double v = dElapsedTotal[l][c];
        if (hour[l][c] != null) {
          dataset.add(hour[l][c], v, barLegend[l]);
        }
      }
    }
    return dataset;
  }

  /** Ensure the entire graph is presented within the display */
  public void resetGraph() {
    // Needs chart() to have created chartPanel; it undoes mouse-wheel zoom by returning both axes
    // to their auto ranges.
    chartPanel.restoreAutoBounds();
  }

  public SmartText text() {
    try {
      // Loads the text resource named after this graph for the user's locale; each section is
      // read, filled in and written in order.
      SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.sort." + suggestedFileName + ".SMT");

      st.getSection("S1");
      // Replaces the &machType placeholder in section S1 with the machine type name before
      // writing.
      st.setIn("&machType", machType.toString());
      st.write();

      // Appends the model's filter description after the main text.
      st.add(theModel.getFilterSMT()).write();

      return st;

    } catch (SmartTextException ste) {
      throw new BNALogicException(suggestedFileName + ".SMT " + ste);
    }
  }

  public SmartText guiOnlyText() {
    try {
      SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.sort." + suggestedFileName + ".SMT");
      // Section S100 holds text shown only in the GUI, not in printed output.
      st.getSection("S100");
      st.write();
      return st;

    } catch (SmartTextException ste) {
      throw new BNALogicException(suggestedFileName + ".SMT " + ste);
    }
  }

  @Override
  public ChartAttributes getChartAttributes() {
    return null;
  }

  @Override
  public String[] getGraphHeaders() {
    TimeTableXYDataset dataset = (TimeTableXYDataset) chartPanel.getChart().getXYPlot().getDataset();

    int i = 0;
    // Six fixed columns come before one column per series. SYS ID is the extra one that
    // getGraphData lacks, because createCSV writes it separately.
    String[] s = new String[dataset.getSeriesCount() + 6];
    s[i++] = "SYS ID";
    s[i++] = "Month Day";
    s[i++] = "Year";
    s[i++] = "Day of Week";
    s[i++] = "Time";
    s[i++] = "Time Zone";

    for (int r = 0; r < barLegend.length; r++) {
      s[i++] = barLegend[r];
    }
    return s;
  }

  @Override
  public Object[][] getGraphData() {
    DecimalFormat df = new DecimalFormat("##0.0#");
    TimeTableXYDataset dataset = (TimeTableXYDataset) chartPanel.getChart().getXYPlot().getDataset();
    // Each row has five date and time columns plus one per series; with two series that is 7
    // columns, against 8 headers once SYS ID is added.
    Object[][] rows = new Object[dataset.getItemCount()][dataset.getSeriesCount() + 5];

    int seriesCount = dataset.getSeriesCount();
    int itemCount = dataset.getItemCount();
    for (int item = 0; item < itemCount; item++) {
      // Both series share the same hours, so series 0's x value, in epoch milliseconds, dates the
      // whole row.
      Date x = new Date((long) dataset.getXValue(0, item));
      rows[item][0] = BNAData.monthDay.format(x);
      rows[item][1] = BNAData.year.format(x);
      rows[item][2] = BNAData.dayOfWeek.format(x);
      rows[item][3] = BNAData.time.format(x);
      rows[item][4] = BNAData.timeZone.format(x);

      for (int series = 0; series < seriesCount; series++) {
        double y = dataset.getYValue(series, item);
        // Missing values are written as "0" so the CSV never holds NaN.
        rows[item][series + 5] = Double.isNaN(y) ? new String("0") : df.format(y);
      }
    }
    return rows;
  }

  /** Create a CSV representation of this graph. */
  public void createCSV() {
    String dir = bnaData.getOutputDirectory();

    // The data is read before the save dialog, so it reflects the chart as currently built.
    Object[][] data = getGraphData();

    JFileChooser chooser = new JFileChooser(dir);
    chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName + "_" + bnaData.sysID));
    chooser.setDialogTitle("Specify File");
    FilesFilter filter = new FilesFilter();
    filter.addExtension("CSV");
    filter.setDescription("CSV File");
    chooser.setFileFilter(filter);

    int result = chooser.showSaveDialog(this);
    if (result == JFileChooser.APPROVE_OPTION) {
      String file = chooser.getSelectedFile().getAbsolutePath();
      // Only the last path segment, from the separator on, is checked for a dot, so a dot in a
      // folder name does not stop ".CSV" from being added.
      int li = file.lastIndexOf(File.separator);
      if (li != -1) {
        String lastSect = file.substring(li);
        if (lastSect.indexOf(".") == -1) {
          file = file + "." + "CSV";
        }
      }

      File selectedFile = new File(file);

      boolean ap = false;
      if (selectedFile.exists()) {
        // ask what to do
        String[] options = new String[] { "Overwrite", "Append", "Cancel" };
        // showOptionDialog returns the index of the chosen button, so Overwrite maps to
        // YES_OPTION, Append to NO_OPTION and Cancel to CANCEL_OPTION.
        int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.", "IBM zBNA", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
            options, null);
        if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION) {
          return;
        } else if (opt == JOptionPane.NO_OPTION) {
          ap = true;
        }
      }

      final boolean append = ap;
      OutputStream out = null;
      try {
        // With append true, new rows go after the existing file content; otherwise the file is
        // truncated.
        out = new FileOutputStream(selectedFile, append);
      } catch (FileNotFoundException e) {
        JOptionPane.showMessageDialog(this, "File selection error\n" + e);
        return;
      }

      PrintWriter pw = new PrintWriter(out);
      // Four header lines come first: title with system ID, time filter, version with the first 8
      // characters of the git source entry, and the serial number.
      pw.println("\"" + csvTitle + bnaData.sysID + "\"");
      pw.println("\"" + bnaData.getTimeFilterString() + "\"");
      String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
      pw.println("zBNA Version: 2.8.0 (" + verold[(verold.length == 1 ? 0 : 1)].substring(0, 8) + ")");
      pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");

      for (String h : getGraphHeaders()) {
        pw.print("\"" + h + "\",");
      }
      pw.println();

      // The actual data.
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
      // Two empty quoted lines end the block, which separates it from any later appended output.
      pw.println("\"\"");
      pw.println("\"\"");
      pw.close();

      // remember directory.
      bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
    }
  }
}
