/*
 * Builds a Swing window with a stacked hourly bar chart of estimated zEDC CPU time change, one
 * series per data set type, from the records of an EDCModel, and writes the same numbers to a CSV
 * file. The constructor takes the model from the CConst graph parameter and registers the window
 * with BNAData. chart() runs makeData, which filters the records, finds the hour range, sums each
 * sub-record into avgResults through populateGraph, and has makeCategoryDataset store the result
 * in the dataset field. getGraphHeaders, getGraphData and createCSV all read that stored dataset,
 * so chart() must have built it first.
 */
package com.ibm.cpstools.zBNA.gui.zedc;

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
import com.ibm.cpstools.zBNA.gui.CommonGraphRoutines;
import com.ibm.cpstools.zBNA.model.zedc.EDCModel;
import com.ibm.cpstools.zBNA.model.zedc.EDCRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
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
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StackedXYBarRenderer;
import org.jfree.chart.ui.LengthAdjustmentType;
import org.jfree.chart.ui.RectangleAnchor;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeTableXYDataset;

/**
 *	Estimated zEDC CPU time per hour, stacked by data set type.  <br/>
 *	Used in zEDC
 */

public class EDC1002 extends GraphText2WObs {

	/**
	 * The CConst handed to the constructor; it supplies the EDCModel through getGraphParm and the
	 * locale for the SMT text.
	 */
	CConst cc;
	BNAData bnaData;
	EDCModel theModel;
	ChartPanel chartPanel;
	/**
	 * The frame itself, kept so the close listener can unregister the same object that the
	 * constructor registered.
	 */
	private final JFrame graphWindow;
  /**
   * CPU seconds indexed by [data set type][hour bar], filled by populateGraph and read by
   * makeCategoryDataset.
   */
  double[][] avgResults;
  /**
   * The JFreeChart Hour for each [type][bar] cell; every type row holds the same hours.
   */
  Hour[][] hour;
	String title = "{0} - Estimated zEDC CPU Time ({1})";
	String detail = "All DSNs";
	String xTitle = "Hour";
	String yTitle = "CPU Seconds";
  String[] xAxisFlyover;
  /**
   * Number of hourly bars from the first to the last sub-record hour, inclusive; set in makeData.
   */
  int numBars;
  TimeTableXYDataset dataset;
	/**
	 * Series labels indexed by EDC type, so the order must follow the EDCRec type numbering used
	 * in dataPresent and avgResults.
	 */
	String[] rows = new String[] {
	    "Compressed", 
	    "Generic",
			"Tailored", 
			"zEDC",
			"EF not Compressed",
			"PS, not EF"
	};
  /**
   * Marks which types occur among the kept records; only those types become series and CSV
   * columns.
   */
  boolean[] dataPresent = new boolean[rows.length];
  /**
   * Records that survive makeData's filtering; createCSV reports their count for a user selection.
   */
  List<EDCRec> smfAll = new ArrayList<EDCRec>();
  List<String> userSelList;
	private boolean userSel;
	String suggestedFileName = "EDC1002";
	// CSV labeling
	String csvTitle = "zBNA zEDC CPU Time Savings Estimate Graph for SYSID: ";

	/**
	 * A key-only model with no keys selected gives false; otherwise the graph is offered only when
	 * the load was valid and the model has at least one record.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst) aObj;
		EDCModel theModel = (EDCModel) cc.getGraphParm();
		BNAData bnaData = theModel.bnaData;
		if (theModel.isKeyOnly() && theModel.getKeyItems().size() <= 0) {
			return false;
		}
		if (bnaData.validLoad && theModel.getRecs().size() > 0) {
			return true;
		}
		return false;
	}

	public EDC1002(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);
		cc = (CConst) obj;
		theModel = (EDCModel)cc.getGraphParm();
		bnaData = theModel.bnaData;
		
		// Registered on open and removed when the window closes, so BNAData tracks only live
		// windows.
		graphWindow = this;
    bnaData.addOpenWindow(graphWindow);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        bnaData.removeOpenWindow(graphWindow);
        dispose();
      }
    });
    
    // A user selection takes precedence over a filter for the title detail text.
    userSel = theModel.isKeyOnly();
		boolean filtered = theModel.isFiltered();
    if (userSel) {
      detail = "User Selected DSNs";
  	} else if (filtered) {
  		detail = "Filtered DSNs";
    }
    userSelList = theModel.getKeyItems();
    // Cleared for each new window; makeData sets entries only to true, so it never resets a flag.
    Arrays.fill(dataPresent, false);
    
    showCSVMI = true;
	}

	@Override
	protected int getChartType() {return 0;}

	@Override
	public JComponent chart() {
		// A blank component is returned for an empty model, and again when makeData finds no
		// sub-records and the builder returns null.
		if (theModel.getRecs().size() == 0) return GraphUtil1.blankComponent();
		JFreeChart chart = buildStackedXYBarGraph(
		    makeData(),
		    MessageFormat.format(title, bnaData.sysID, detail),
		    xTitle, yTitle);
		if (chart == null) return GraphUtil1.blankComponent();
		final JPopupMenu rightClick1 = new JPopupMenu();
		JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(
		    new ActionListener(){
		      @Override
		      public void actionPerformed(ActionEvent arg0){
		        resetGraph();
		        rightClick1.setVisible(false); }});
		
		rightClick1.add(resetG);

    chartPanel = new ChartPanel(
	        chart, false, false, false, false, false);
    chartPanel.setMouseWheelEnabled(true);
    chartPanel.setPopupMenu(rightClick1);
    chartPanel.setDisplayToolTips(true);
    // Hides the right-click menu if it is still showing when the window closes.
    addWindowListener(
        new WindowAdapter(){
          @Override
          public void windowClosing(WindowEvent e){
            if (rightClick1 != null && rightClick1.isVisible()){
              rightClick1.setVisible(false);}
            }});

		return chartPanel;
	}

  private JFreeChart buildStackedXYBarGraph(
      TimeTableXYDataset dataset, String title,
      String xTitle, String yTitle) {
    
    if (dataset == null) return null;
    
    DateAxis xAxis = new DateAxis();
    NumberAxis yAxis = new NumberAxis();
    // Ten percent margins on both ends keep the first and last bars clear of the plot edges.
    xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
    xAxis.setTickMarkPosition(DateTickMarkPosition.START);
    xAxis.setLowerMargin(.10D);
    xAxis.setUpperMargin(.10D);
    // The renderer's 0.10 margin trims each bar's width, and the 0.5 alignment centres each bar on
    // its hour.
    StackedXYBarRenderer renderer = new StackedXYBarRenderer(.10D);
    renderer.setBarAlignmentFactor(0.5);   // middle
    DecimalFormat df = new DecimalFormat("0.0");
    df.setGroupingUsed(true);
    df.setGroupingSize(3);
    XYToolTipGenerator toolTipGen = 
        new StandardXYToolTipGenerator(
          "{0}: ({1}: {2})",
          BNAData.TOOLTIP_GRAPH_FORMAT,
	        df);
    // {0} == series   {1} == hour   {2} == CPU time
    renderer.setDefaultToolTipGenerator(toolTipGen);
  	XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);
  	// create the chart...
  	JFreeChart chart = new JFreeChart(title, xyPlot);
    org.jfree.chart.ChartUtils.applyCurrentTheme(chart);
    xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
    xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
    xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
    chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
    // Colours are assigned by series index, so each colour depends on which types are present, not
    // on a fixed type.
    for (int i = 0; i < xyPlot.getSeriesCount(); i++) {
      renderer.setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
    }
    
    // Two markers share the zero line: "Savings" is anchored above it and "Cost" below it. Because
    // populateGraph negates the delta, a negative delta plots above zero.
    ValueMarker threshold = new ValueMarker(0);
    threshold.setPaint(IBMColor.BLACK);
    threshold.setStroke(new BasicStroke(2));
    threshold.setLabel("Savings");
    threshold.setLabelOffsetType(
        LengthAdjustmentType.EXPAND);
    threshold.setLabelFont(BNAData.GRAPH_MARKER_LABEL_FONT);
    threshold.setLabelPaint(IBMColor.BLUE);
    threshold.setLabelBackgroundColor(
        BNAData.GRAPH_PLOT_BACKGROUND);
    threshold.setLabelAnchor(
        RectangleAnchor.TOP_LEFT);
    threshold.setLabelTextAnchor(
        TextAnchor.BOTTOM_LEFT);
    xyPlot.addRangeMarker(threshold);

    ValueMarker threshold2 = new ValueMarker(0);
    // If cloning fails, the fresh zero marker gets only the label and anchors set below, without
    // the black stroke or label styling.
    try {
      threshold2 = (ValueMarker) threshold.clone();
    } catch (CloneNotSupportedException e) { // keep the plain marker
    }
    threshold2.setLabel("Cost");
    threshold2.setLabelAnchor(
        RectangleAnchor.BOTTOM_LEFT);
    threshold2.setLabelTextAnchor(
        TextAnchor.TOP_LEFT);
    xyPlot.addRangeMarker(threshold2);
    
    yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
    yAxis.setLabel(yTitle);
    return chart;
	}

	/**
	 * Valid only after chart() has created chartPanel.
	 */
	public void resetGraph() {
		chartPanel.restoreAutoBounds(); // restores the axis bounds, undoing zooms
	}

	@Override
	public SmartText text() {
		// Loads the SMT resource named after suggestedFileName. Section S1 gets &ZTYPE. filled
		// from the base family key: the integrated accelerator wording for z15 or later, and the
		// PCIe card wording otherwise. S2 and the model's filter text follow.
		try {
			SmartText st = new SmartText(
					cc.getLocale(), 
					"com.ibm.cpstools.zBNA.gui.zedc." +suggestedFileName + ".SMT");
			st.getSection("S1");
			st.setIn("&ZTYPE.", EDCGConsts.IS_Z15_OR_LATER.test(bnaData.getBaseFamilyKey())?
			    "Integrated Accelerator for zEDC":
		      "zEDC Express PCIe cards");
			st.write();
			st.getSection("S2").write();
			st.add(theModel.getFilterSMT(false)).write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName + ".SMT " + ste);
		}
	}

	/**
	 * Loads only section S10 of the same resource.
	 */
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(
					cc.getLocale(), 
					"com.ibm.cpstools.zBNA.gui.zedc." +suggestedFileName + ".SMT");
			st.getSection("S10");
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName + ".SMT " + ste);
		}
	}
	@Override
	public ChartAttributes getChartAttributes() {return null;}

  /**
   * Records already of type ZEDC are skipped. With a user selection, only records whose DSN is in
   * the key list are kept.
   */
  protected TimeTableXYDataset makeData() {
    smfAll.clear();
    for (int i = 0; i < theModel.getRecs().size(); i ++) {
    	EDCRec er = theModel.getRecs().get(i);
    	if (er.getEDCType() == EDCRec.ZEDC) continue; // already zEDC compressed
      if (userSel) {
        if (userSelList.contains(er.getDSN())) smfAll.add(er);
      } else smfAll.add(er);
    }
  // find the first and last record times
  LocalDateTime first = null;
  LocalDateTime last = null;
  LocalDateTime dt;
  for (EDCRec rec : smfAll) {
    for (Raw426Rec r42 : rec.get42s()) {
			dt = r42.getSmfDate();
			if (first == null) first = dt;
			else if (first.isAfter(dt)) first = dt;
			if (last == null) last = dt;
			else if (last.isBefore(dt)) last = dt;
    }
  }
  // No sub-records among the kept records means there is nothing to chart.
  if (first == null) return null;
  first = first.truncatedTo(ChronoUnit.HOURS);
  last = last.truncatedTo(ChronoUnit.HOURS);
  // Both ends are truncated to the hour before counting. Example: first 09:20 and last 11:05
  // become 09:00 and 11:00, which are 2 hours apart, giving 3 bars (09, 10, 11).
  numBars = (int)Duration.between(first, last).toHours() + 1;
  avgResults = new double[EDCRec.getDataSetTypes().size()][numBars];
  hour = new Hour[EDCRec.getDataSetTypes().size()][numBars];
  // set up empty columns
  for (int bars = 0; bars < numBars; bars ++) {
    for (int type = 0; type < EDCRec.getDataSetTypes().size(); type++) {
      avgResults[type][bars] = 0d;
      LocalDateTime ldt = first.plusHours(bars);
      hour[type][bars] = new Hour(
      		ldt.getHour(),
      		ldt.getDayOfMonth(),
          ldt.getMonthValue(),
          ldt.getYear());
    }
  }
  for (EDCRec rec : smfAll) {
  	if (rec.getEDCType() == EDCRec.ZEDC) {
  		System.err.println("DSN " + rec.getDSN() + " is already zEDC Compressed. Why is it included??");
  	}
  	// The record's EDC type indexes both dataPresent and avgResults, so every type value must be
  	// below rows.length and the data set type count.
  	dataPresent[rec.getEDCType()] = true;
    for (Raw426Rec r42 : rec.get42s()) {
      populateGraph(r42, rec.getEDCType(), rec.getCompRatio(), first);
    }
  }
  return makeCategoryDataset();
}

  /**
   * The bar index is the whole-hour offset from first. Example: a sub-record at 10:45 with first
   * at 09:00 lands in bar 1. The negated CPU delta for the type and compression ratio is added to
   * that hour's total.
   */
  private void populateGraph(Raw426Rec rec, int type, double compRatio, LocalDateTime first) {
    LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
    int bar = (int)Duration.between(first, sdt).toHours();
    avgResults[type][bar] += - EDCRec.getDeltaCPUTime(rec, type, compRatio);
  }

	/**
	 * Builds one series per type seen in the data, adding every hour so the series share the same
	 * time periods. Index 3, the "zEDC" label, is always left out.
	 */
	private TimeTableXYDataset makeCategoryDataset() {
    dataset = new TimeTableXYDataset();
    for (int r = 0 ; r < rows.length ; r++) {
    	if (r != 3 && dataPresent[r]) {
        for (int c = 0 ; c < numBars ; c++) {
          double v = avgResults[r][c];
          if (hour[r][c] != null) {
          	dataset.add(hour[r][c], v, rows[r]);
          }
        }
    	}
    }
    return dataset;
	}
	
	@Override
	public String[] getSYSIDs() {return rows;}

	@Override
	public String getCSVChartTitle() { return csvTitle + bnaData.sysID;}

	/**
	 * Six fixed columns come first, "SYS ID" included, followed by one per series. The series
	 * follow the same row order and skip rule as makeCategoryDataset, so the headers line up with
	 * the data columns.
	 */
	@Override
	public String [] getGraphHeaders() {
		int i = 0;
	  String[] s = new String[dataset.getSeriesCount() + 6];
	  s[i++] = "SYS ID";
    s[i++] = "Month Day";
    s[i++] = "Year";
    s[i++] = "Day of Week";
    s[i++] = "Time";
    s[i++] = "Time Zone";
	  for (int r = 0 ; r < rows.length ; r++) {
    	if (r != 3 && dataPresent[r]) {
	    	s[i++] = rows[r];
	    }
    }
	  return s;
	}

	@Override
	public Object[][] getGraphData() {
  // There are five fixed columns here because createCSV prints the SYS ID column itself before
  // each row.
  Object[][] a = new Object[dataset.getItemCount()][dataset.getSeriesCount() + 5];
  int seriesCount = dataset.getSeriesCount();
  int itemCount = dataset.getItemCount();
  for (int item = 0 ; item < itemCount ; item++) {
      // All series share one set of hours, so series 0 supplies the timestamp for every item.
      Date x = new Date((long)dataset.getXValue(0, item));
      a[item][0] = bnaData.monthDay.format(x);
      a[item][1] = bnaData.year.format(x);
      a[item][2] = bnaData.dayOfWeek.format(x);
      a[item][3] = bnaData.time.format(x);
      a[item][4] = bnaData.timeZone.format(x);
      for (int series = 0 ; series < seriesCount ; series++) {
        double y = dataset.getYValue(series, item);
        // Any NaN value, which the dataset returns for a missing entry, is written as 0.
        a[item][series + 5] = Double.isNaN(y)?0d:y;
      }
  }
  return a;
	}
	
	public void createCSV() {
  String dir = bnaData.getOutputDirectory();
  // Nothing is written unless the chart panel is showing and a dataset has been built.
  if (!(left instanceof ChartPanel) || dataset == null) return;
  ChartPanel edcChart = (ChartPanel) left;
  edcChart.getChart().getXYPlot().getDataset();
  
  Object[][] data = getGraphData();
  // The summary line counts all model records, or for a user selection the kept records out of the
  // total.
  String str = "All " + theModel.getRecs().size() + " data sets";
  if (userSel) {
  	str = "User Selected Data Sets: " + smfAll.size()  + 
  			" of a total " + theModel.getRecs().size() + " data sets";
  }
  JFileChooser chooser = new JFileChooser(dir);
  chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName + "_"
	        + bnaData.sysID));
  chooser.setDialogTitle("Specify File");
  FilesFilter filter = new FilesFilter();
  filter.addExtension("CSV");
  filter.setDescription("CSV File");
  chooser.setFileFilter(filter);
  int result = chooser.showSaveDialog(this);
  if (result == JFileChooser.APPROVE_OPTION) {
    String file = chooser.getSelectedFile().getAbsolutePath();
    int li;
    String lastSect;
    // ".CSV" is added only when the last path segment has no dot. For example, "EDC1002_SYS1"
    // becomes "EDC1002_SYS1.CSV", while "out.txt" is kept as it is.
    if ((li = file.lastIndexOf(File.separator)) != -1) {
      lastSect = file.substring(li);
      if (lastSect.indexOf(".") == -1) {
        file = file + ".CSV";
      }
    }
    File selectedFile = new File(file);
    boolean ap = false;
    if (selectedFile.exists()) {
      String[] options = new String[] { "Overwrite", "Append", "Cancel" };
      int opt = JOptionPane.showOptionDialog(this,
          "File Exists. Overwrite or Append.", "IBM zBNA",
          JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
          null, options, null);
      // Indexes follow the options array: 0 Overwrite, 1 Append, 2 Cancel. Closing the dialog
      // (-1) also cancels.
      if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) { // Cancel
        return;
      } else if (opt == 1) { // Append
        ap = true;
      } // Overwrite
    }
    // When appending, a complete block is added after the existing content: title lines, headers
    // and rows.
    boolean append = ap;
    OutputStream out = null;
    try {
      out = new FileOutputStream(selectedFile, append);
    } catch (FileNotFoundException e) {
      JOptionPane.showMessageDialog(this,
          "File selection error\n" + e);
      return;

    }
    PrintWriter pw = new PrintWriter(out);
    pw.println("\"" + getCSVChartTitle() + "\"");
    pw.println("\"" + str + "\"");
    pw.println("\"" + bnaData.getTimeFilterString() + "\"");
		// The eight-character source id comes from the second element of the array when it has
		// more than one, and from the first otherwise.
		String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
		pw.println("zBNA Version: 2.8.0" + " (" 
		+ verold[(verold.length == 1) ? 0 : 1].substring(0, 8) + ")");
    pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");
    
    // Column Headers
    String[] s = getGraphHeaders();
    // Each header is followed by a comma, including the last one.
    for (String h : s) {
        pw.print("\"" + h + "\",");
    }
    pw.println();
    // Content
    for (int i = 0 ; i < data.length ; i ++) {
      for (int j = 0 ; j < data[i].length; j ++) {
    		if (j == 0) pw.print("\"" + bnaData.sysID + "\",");
        pw.print("\"" + data[i][j] + "\"");
        if ((j + 1) < data[i].length) {
          pw.print(",");
        } else pw.println();
      }
    }

    // Two empty quoted lines close the block and separate it from any later appended block.
    pw.println("\"\"");
    pw.println("\"\"");
    pw.close();
    // The chooser's folder is remembered as the next default only after a write has completed.
    bnaData.setOutputDirectory(chooser.getCurrentDirectory()
        .getAbsolutePath());
  }
  }

}
