/*
 * Builds a window that graphs estimated hourly compression-card demand for a system, as stacked
 * bars per data-set type, plus a summary table and a CSV export. The constructor takes the
 * EDCModel from the CConst parameter. chart() calls makeData, which fills smfAll with the selected
 * records, finds the hour range of their SMF 42 subrecords and sums uncompressed bytes into
 * avgResults. makeCategoryDataset then divides those sums by the card capacity into a dataset,
 * which buildStackedXYBarGraph renders with one marker line per card. text() and createCSV read
 * smfAll and dataset, so they reflect the last chart() call.
 */
package com.ibm.cpstools.zBNA.gui.zedc;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.gui.CommonGraphRoutines;
import com.ibm.cpstools.zBNA.model.zedc.EDCModel;
import com.ibm.cpstools.zBNA.model.zedc.EDCOptions;
import com.ibm.cpstools.zBNA.model.zedc.EDCRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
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

/** This is one of the Est. zEDC graphs. It shows the number of estimated zEDC Express features required.
 */
public class EDC1001 extends GraphText2WObs
{
  /**
   * Holds the locale and the graph parameter, and the EDCModel is taken from that parameter.
   */
  CConst				cc;
  BNAData             bnaData;
  /**
   * Supplies the records, the key list and the key-only and filtered flags that drive selection
   * and the title detail.
   */
  EDCModel			    theModel;
  ChartPanel			chartPanel;
  private final JFrame graphWindow;
  
  /**
   * Indexed [data-set type][bar], it holds summed uncompressed bytes read plus written for each
   * hour. These are sums, and they become card counts only when divided in makeCategoryDataset.
   */
  double[][]			avgResults;
  /**
   * Parallel to avgResults, where each entry is the hour period of that bar, built the same for
   * every type.
   */
  Hour[][]				hour;
  
  /**
   * MessageFormat pattern filled in chart() with the SYSID and the detail string.
   */
  String				title = "{0} Est. zEDC BSAM/QSAM Demand ({1})";	// {0} is the SYSID and {1} the user DSN description
  String				detail = "All DSNs";										// {1} is this string
  String				xTitle = "Hour";
  String				yTitle = "Number of zEDC Cards";
  String[]				xAxisFlyover;
  /**
   * Number of hourly bars from the first to the last SMF hour, both ends included.
   */
  int					numBars;
  /**
   * Ceiling of the y-axis auto upper bound, reused by the overridden restoreAutoBounds to reset
   * the range.
   */
  private int 			maxLine;
  TimeTableXYDataset	dataset;
  /**
   * Series names, where the index equals EDCRec.getEDCType(), in the same order as the types in
   * getTableData.
   */
  String[]				rows =				{"Compressed", "Generic", "Tailored", "zEDC", "EF not Compressed", "PS, not EF"};
  /**
   * Set in makeData so that only types that have records become chart series and CSV headers.
   */
  boolean[]				dataPresent = 		new boolean[rows.length];

  List<EDCRec>			smfAll = new ArrayList<EDCRec>();									// All the selected records
  List<String>			userSelList;		// Keys of user selection list
  private boolean		userSel;			// are we looking at a user selection list?
  
  String				suggestedFileName = "EDC1001";
  String				csvTitle = "zBNA zEDC Card Estimate Graph for SYSID: ";
  
  /**
   * Static and shared by all instances; isValid sets it when it rejects a processor by technology
   * level.
   */
  public static String toolTip = null;
  
  /** Is this graph valid for this data set?
  *
  * @param aObs - the model.
  * @param aObj - the CConst object (has EDCModel)
  * @param graphName - title of graph.
  * 
  * @return true if the model has a valid load and at least one EDCRec.
  */
  public static boolean isValid(Model aObs, Object aObj, String graphName)
  {
    CConst cc = (CConst)aObj;
    EDCModel theModel = (EDCModel)cc.getGraphParm();
    BNAData bnaData = theModel.bnaData;
    // With a key-only model, an empty key list leaves nothing to graph.
    if (theModel.isKeyOnly() && theModel.getKeyItems().size() <= 0)
      return false;
    
    // Processors whose family technology level is 8 or higher are rejected and given the tooltip
    // text.
    int key = PowerBase.getFamilySysplexCode(bnaData.mp.getPm().getSoftProcessor());
    if (FamilyKeys.getTechnologyLevel(key) >= 8) 
    {
      EDC1001.toolTip = "zEDC cards not available for z15 (uses on chip compression).";
      return false;
    }
    
    if (bnaData.validLoad && theModel.getRecs().size() > 0)
      return true;
    return false;
  }

	/** Sets up the graph window and the DSN selection.
	 * 
	 * @param model - Model Object.
	 */
	public EDC1001(Model model, Object obj, String aGraphName)
	{
	  super(model, obj, aGraphName);
	  cc = (CConst)obj;
	  theModel = (EDCModel)cc.getGraphParm();
	  bnaData = theModel.bnaData;
	  
	  // The window is added to the open-window list, and the closing listener removes it again
	  // before disposing.
	  graphWindow = this;
	  bnaData.addOpenWindow(graphWindow);
	  addWindowListener(new java.awt.event.WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent e)
      {
        bnaData.removeOpenWindow(graphWindow);
        dispose();
      }
    });
	  
		// A user selection takes precedence over filtering when the detail shown in the title is
		// chosen.
		userSel = theModel.isKeyOnly();
	  boolean filtered = theModel.isFiltered();
		if (userSel)
			detail = "User Selected DSNs";
		else if (filtered)
			detail = "Filtered DSNs";
		
		userSelList = theModel.getKeyItems();
		Arrays.fill(dataPresent, false);
		showCSVMI = true;
	}
	
	protected int getChartType()
	{
		return 0;
	}
  
  @Override
  public JComponent chart()
  {
    // With no records, a blank component is shown instead of a chart.
    if (theModel.getRecs().size() == 0)
      return GraphUtil1.blankComponent();
    
    // makeData returns null when no record has SMF 42 subrecords, and buildStackedXYBarGraph then
    // returns null, giving a blank component.
    JFreeChart chart = buildStackedXYBarGraph(makeData(), MessageFormat.format(title, bnaData.sysID, detail), xTitle, yTitle);
    if (chart == null)
      return GraphUtil1.blankComponent();   

    // Construct the popup menu
    final JPopupMenu rightClick = new JPopupMenu();
    JMenuItem resetG = new JMenuItem("Reset Graph");
    resetG.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent event)
      {
        resetGraph();
        rightClick.setVisible(false);
      }
    });
    rightClick.add(resetG);
    
    // restoreAutoBounds is overridden so the y range goes back to 0..maxLine+0.05 instead of
    // autoranging, which keeps the card marker lines in view; only the domain is autoranged.
    chartPanel = new ChartPanel(chart, false, false, false, false, false)
    {
      @Override
      public void restoreAutoBounds()
      {
        // The new axis is discarded at once in favour of the plot's own range axis.
        NumberAxis y = new NumberAxis();
        y = (NumberAxis)((XYPlot)getChart().getPlot()).getRangeAxis();
        y.setUpperBound(maxLine+0.05);
        y.setLowerBound(0);
        restoreAutoDomainBounds();
      }
        
    };
    chartPanel.setMouseWheelEnabled(true);
    chartPanel.setPopupMenu(rightClick);
    chartPanel.setDisplayToolTips(true);
    
    // Called once here to apply the fixed y range before the panel is shown.
    chartPanel.restoreAutoBounds();
    
    // A second closing listener hides the popup menu so it does not outlive the window.
    addWindowListener(new java.awt.event.WindowAdapter()
    {
      @Override
      public void windowClosing(java.awt.event.WindowEvent e)
      {
        if (rightClick != null && rightClick.isVisible())
          rightClick.setVisible(false);
      }
    });
    return (JComponent)chartPanel;
  }
  
  private JFreeChart buildStackedXYBarGraph(TimeTableXYDataset dataset, String title, String xTitle, String yTitle)
  {
    if (dataset == null)                   
      return null;
    
    DateAxis xAxis = new DateAxis();
    NumberAxis yAxis = new NumberAxis();
      
    xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
    xAxis.setTickMarkPosition(DateTickMarkPosition.START);
    xAxis.setLowerMargin(0.1);
    xAxis.setUpperMargin(0.1);
    // Stacked bars with a 0.1 margin; an alignment factor of 0.5 centres each bar on its hour's x
    // value.
    StackedXYBarRenderer renderer = new StackedXYBarRenderer(0.1);
    renderer.setBarAlignmentFactor(0.5);
    XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator("{0}: ({1}, {2})", BNAData.TOOLTIP_GRAPH_FORMAT, new DecimalFormat("0.000"));
    renderer.setDefaultToolTipGenerator(toolTipGen);
    
    XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);
    xyPlot.setRangePannable(false);
    xyPlot.setDomainPannable(true);

    JFreeChart chart = new JFreeChart(title, xyPlot);
    ChartUtils.applyCurrentTheme(chart);
        
    // Apply other default parameters

    xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
    xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
    xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
    chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
    
    // Series colours are assigned by index, so each type's colour depends on which types are
    // present.
    for (int i = 0; i < xyPlot.getSeriesCount(); i++)
      renderer.setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
    
    // The plot was built with this axis, so its upper bound is already the auto range from the
    // data. For example, an upper bound of 2.4 gives maxLine 3.
    maxLine = (int) Math.ceil(yAxis.getUpperBound());
    // Add a marker line for each card (every second card above 4 cards)
    boolean doevens = maxLine > 4 ? true : false;
    for (int i = doevens ? 2 : 1; i <= maxLine; i+=doevens ? 2 : 1)
    {
      ValueMarker threshold = new ValueMarker(i);
      threshold.setLabelOffsetType(LengthAdjustmentType.EXPAND);
      threshold.setPaint(IBMColor.BLACK);
      threshold.setStroke(new BasicStroke(2));
      threshold.setLabel(i + " Card" + (i > 1 ? "s" : ""));
      threshold.setLabelFont(BNAData.GRAPH_MARKER_LABEL_FONT);
      threshold.setLabelPaint(IBMColor.BLUE);
      threshold.setLabelBackgroundColor(BNAData.GRAPH_PLOT_BACKGROUND);
      threshold.setLabelAnchor(RectangleAnchor.BOTTOM_LEFT);
      threshold.setLabelTextAnchor(TextAnchor.TOP_LEFT);
      xyPlot.addRangeMarker(threshold);
    }
    
    yAxis.setLabel(yTitle);
    yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
    // The 0.05 above maxLine keeps the top marker line and its label inside the plot.
    yAxis.setUpperBound(maxLine+0.05);
    yAxis.setLowerBound(0);
    
    return chart;
  }
    
  public void resetGraph()
  {
    chartPanel.restoreAutoBounds();    
  }
    
  public SmartText text()
  {
    try
    {
      SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.zedc." + suggestedFileName + ".SMT");
      
      st.getSection("S1");      // Build summary table
      st.write();
      
      // getTableData reads smfAll, so the table covers the records chosen by the last makeData
      // call.
      String[][] tableData = getTableData();
      
      SMTable smt = new SMTable(st, 80);
      
      smt.tr().thc("Type").thc("Comp").thc("Generic").thc("Tailored").thc("zEDC").thc("EF").thc("PS").etr();
      smt.tr();
      smt.tdc("RW Ratio");
      // First row: read/write ratio for each of the six types.
      for (int i = 0; i < tableData[0].length; i++)
        smt.tdc(tableData[0][i]);
      smt.etr();
      smt.tr();
      smt.tdc("Avg. Compr. Ratio");
      for (int i = 0; i < tableData[1].length; i++)
      {
        // Compression ratios are shown only for the first four types; the EF and PS cells stay
        // blank.
        if (i < 4)
          smt.tdc(tableData[1][i]);
        else
          smt.tdc("");
      }
      smt.etr();
      smt.done();
      
      st.write();
      st.getSection("S2").write();
      
      st.add(theModel.getFilterSMT(false)).write();
      
      return st;
    }
    catch (SmartTextException ste)
    {
      // The resource error is rethrown as BNALogicException with the resource name.
      throw new BNALogicException(suggestedFileName + ".SMT " + ste);
    }
  } 
  
  public SmartText guiOnlyText()
  {
    try
    {
      SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.zedc." + suggestedFileName + ".SMT");
      st.getSection("S10");                             // Insert the GUI only explanation
      st.write();
      return st;
    }
    catch (SmartTextException ste)
    {
      throw new BNALogicException(suggestedFileName + ".SMT " + ste);
    }
  }
    
  private String[][] getTableData()
  {
    String[] types = {"Comp", "Generic", "Tailored", "zEDC", "EF", "PS"};
    double[] readBytes = new double[types.length];
    double[] writeBytes = new double[types.length];
    double[] compRatio = new double[types.length];
    double[] cdl = new double[types.length];
    
    // The record type is used directly as an index, so it must lie in 0..5.
    for (EDCRec rec : smfAll)
    {
      int type = rec.getEDCType();
      readBytes[type] += (double)rec.getUncompressedBytesRead();
      writeBytes[type]  += (double)rec.getUncompressedBytesWritten();
      // Estimated compressed size of each record, found as its uncompressed read plus written
      // bytes divided by its compression ratio.
      cdl[type]  += (double)(rec.getUncompressedBytesRead() + rec.getUncompressedBytesWritten())/rec.getCompRatio();
    }
    
    String[][] rtn = new String[2][types.length];
    for (int i = 0; i < types.length; i++)
    {
      // Types with no data get 0. Two records of 100 bytes with ratios 4 and 2 give cdl 25+50=75,
      // so the ratio is 200/75 ≈ 2.67.
      compRatio[i] = (cdl[i] == 0) ? 0 : (readBytes[i] + writeBytes[i]) / cdl[i] ;	// data before compression / data after compression
      
      rtn[0][i] = CommonGraphRoutines.formatRW(readBytes[i], writeBytes[i]);
      // Ratios of 1.01 or less count as no compression and are shown blank.
      rtn[1][i] = (compRatio[i] <= 1.01) ? "" : CDouble.toString(compRatio[i], 1) + ":1"; 
    }

    return rtn;
  }
  
  public ChartAttributes getChartAttributes()
  {
    return null;
  }
  
  /** Make the graph Dataset.
   * 
   * Search through the SMF 42s and sum the uncompressed bytes read and written for each type of Data Set during each bar on the graph.
   * 
   */
  protected TimeTableXYDataset makeData()
  {
    // Cleared first so that repeated chart() calls do not add the same records twice.
    smfAll.clear();
    for (int i = 0; i < theModel.getRecs().size(); i++)
    {
      EDCRec er = theModel.getRecs().get(i);
      if (userSel)
      {
        // In user-selection mode only records whose DSN is in the key list are kept.
        if (userSelList.contains(er.getDSN()))
          smfAll.add(er);
      }
      else
        smfAll.add(er);
    }
    
    LocalDateTime first = null;
    LocalDateTime last = null;
    
    // search through the SMF 42 records to determine the range of graph bars
    for (EDCRec rec : smfAll)
    {
      for (Raw426Rec r42 : rec.get42s())
      {
        LocalDateTime dt = r42.getSmfDate();
        if (first == null || first.isAfter(dt))
          first = dt;
        if (last == null || last.isBefore(dt))
          last = dt;
      }
    }
    
    // No subrecords means no time range, and the null return gives a blank chart.
    if (first == null)
      return null;

		first = first.truncatedTo(ChronoUnit.HOURS);
    last = last.truncatedTo(ChronoUnit.HOURS);
    // First 10:15 becomes 10:00 and last 13:40 becomes 13:00; 3 hours apart plus 1 gives 4 bars.
    numBars = (int) java.time.Duration.between(first, last).toHours() + 1;
    
    // Sized by EDCRec.getDataSetTypes(), which must have at least as many entries as rows, because
    // makeCategoryDataset indexes these arrays by rows.
    avgResults = new double[EDCRec.getDataSetTypes().size()][numBars];		// reads and writes for each data set type
    hour = new Hour[EDCRec.getDataSetTypes().size()][numBars];				// same for hour or the time range covered by the bar
    // initialize results and hour array
    for (int bars = 0; bars < numBars; bars++)
    {
      for (int type = 0; type < EDCRec.getDataSetTypes().size(); type++)
      {
        avgResults[type][bars] = 0;
        LocalDateTime ldt = first.plusHours(bars);
        // The Hour period is built from the local date-time fields of the bar's start hour.
        hour[type][bars] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), ldt.getMonthValue(), ldt.getYear());
      }
    }
    
    for (EDCRec rec : smfAll)
    {
    	// Marks the type as present even if all of its byte counts are zero.
    	dataPresent[rec.getEDCType()] = true;
      for (Raw426Rec r42 : rec.get42s())
        populateGraph(r42, rec.getEDCType(), first);
    }
    
    return makeCategoryDataset();
  }
  
  private void populateGraph(Raw426Rec rec, int type, LocalDateTime first)
  {
    LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);

    // The bar is the number of whole hours since first. Since first is the earliest truncated
    // hour, the index falls in 0..numBars-1; first 10:00 and a record at 12:30 gives bar 2.
    int bar = (int) java.time.Duration.between(first, sdt).toHours();
    avgResults[type][bar] += (double)(rec.getUncompressedBytesRead() + rec.getUncompressedBytesWritten());
  }
  
  private TimeTableXYDataset makeCategoryDataset()
  {
  	EDCOptions opt = EDCOptions.getSingleton();
    dataset = new TimeTableXYDataset();
    for (int r = 0; r < rows.length; r++)
    {
      if (dataPresent[r])
      {
        for (int c = 0; c < numBars; c++)
        {
          double v = avgResults[r][c];
          // Converts an hour's byte total into a number of cards; a sum of 3e12 with a capacity of
          // 1e12 gives 3.0.
          v /= opt.getCardCapacity();
          if (hour[r][c] != null)
            dataset.add(hour[r][c], v, rows[r]);
        }
      }
    }
    
    return dataset;
  }

  /** Get the list of row keys for the XY dataset.
   * 
   * @return - array of Row Keys as strings.
   */
	@Override
	public String[] getSYSIDs()
	{
	  // Returns every row name, whether or not that type has data.
	  return rows;
	}
  
	public String getCSVChartTitle()
	{
	  return csvTitle + bnaData.sysID;
	}
	
  
  public String[] getGraphHeaders()
  {
    int i = 0;
    // Six fixed columns plus one per series. The series count equals the number of true
    // dataPresent flags, since only those types were added to the dataset.
    String[] s = new String[dataset.getSeriesCount()+6];
    
    s[i++] = "SYS ID";
    s[i++] = "Month Day";
    s[i++] = "Year";
    s[i++] = "Day of Week";
    s[i++] = "Time";
    s[i++] = "Time Zone";
   
    for (int r = 0; r < rows.length; r++)
    {
      if (dataPresent[r])
        s[i++] = rows[r];
    }
    
    return s;
  }
  
  /** Get the graph data as an array for Export.
   * 
   * Because the SYSID is the key, it is not returned as a series.
   *  
   * The time information is returned as a series of columns composed of the short string values for the month day of the month, year, day of week, time, and time zone.
   *                                       
   * 
   * @return - Object[][] with the data. 
   */
  public Object[][] getGraphData()
  {
    // Five time columns then one per series; the SYSID column is written separately by createCSV.
    Object[][] a = new Object[dataset.getItemCount()][dataset.getSeriesCount()+5];
    Date x;      
     
    final int seriesCount = dataset.getSeriesCount();
    final int itemCount = dataset.getItemCount();

    for (int item = 0; item < itemCount; item++)
    {
      // Series 0 supplies the x value because each present type adds every bar, so all series
      // share the same hours.
      x = new Date((long) dataset.getXValue(0, item));
    
      a[item][0] = BNAData.monthDay.format(x);
      a[item][1] = BNAData.year.format(x);
      a[item][2] = BNAData.dayOfWeek.format(x);
      a[item][3] = BNAData.time.format(x);
      a[item][4] = BNAData.timeZone.format(x);
      
     
      for (int series = 0; series < seriesCount; series++)
      {
        double y =  dataset.getYValue(series, item);
        // Missing values are exported as 0.0.
        a[item][series + 5] = (Double.isNaN(y) ? 0.0 : y );
      } // end for each series
    }
   
    return a;
  }
  
  /** This is the actual code that produces the CSV file for this model.
   */
  public void createCSV()
  {
    String dir = bnaData.getOutputDirectory();
    // Exports only when the left component is a ChartPanel and a dataset has been built.
    if (!(left instanceof ChartPanel) || dataset == null)
      return;
    ChartPanel edcChart = (ChartPanel)left;
    
    edcChart.getChart().getXYPlot().getDataset();
    
    Object[][] data = getGraphData();
    boolean ap = false;
    // Description line written into the CSV, counting the selected records against the total.
    String str = "All " + theModel.getRecs().size() + " data sets";
    if (userSel)
      str = "User Selected Data Sets: " + smfAll.size() + " of a total " + theModel.getRecs().size() + " data sets"; 
    final JFileChooser chooser = new JFileChooser(dir);
    chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName + "_" + bnaData.sysID));
    chooser.setDialogTitle("Specify File");

    FilesFilter filter = new FilesFilter();
    filter.addExtension("CSV");
    filter.setDescription("CSV File");
    chooser.setFileFilter(filter);
    
    int result = chooser.showSaveDialog(this);
    
    if (result == JFileChooser.APPROVE_OPTION)
    {
      String file = chooser.getSelectedFile().getAbsolutePath();
      // ".CSV" is appended only when the last path segment has no dot.
      int li = file.lastIndexOf(File.separator);
      if (li != -1)
      {
        String lastSect = file.substring(li);
        if (lastSect.indexOf(".") == -1)
            file = file + ".CSV";
      }
      File selectedFile = new File(file);
      if (selectedFile.exists())
      {
        String[] options = {"Overwrite", "Append", "Cancel"};
        // Overwrite or append is asked only when the file already exists.
        int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.", "IBM zBNA", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);
        // Option indexes follow the options array: 0 overwrites, 1 appends and 2 cancels.
        // Closing the dialog (-1) also cancels.
        if (opt == 2 || opt == JOptionPane.CLOSED_OPTION)
          return;
        if (opt == 1)
          ap = true;
      }
      
      OutputStream out = null;
      try
      {
        // When ap is true the stream appends to the existing file; otherwise it truncates it.
        out = new FileOutputStream(selectedFile, ap);
      }
      catch (FileNotFoundException e)
      {
        JOptionPane.showMessageDialog(this, "File selection error\n" + e);
        return;
      }
          
      PrintWriter pw = new PrintWriter(out);
      pw.println("\"" + getCSVChartTitle() + "\"");
      pw.println("\"" + str + "\"");
      pw.println("\"" + bnaData.getTimeFilterString() + "\"");
      // Uses the second element of the source info when there is more than one, shortened to 8
      // characters.
      String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
      pw.println("zBNA Version: 2.8.0 (" + verold[(verold.length == 1) ? 0 : 1].substring(0,8)   + ")");
      pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");
      
      // Each heading is quoted and followed by a comma, including the last one.
      for(String h : getGraphHeaders())                      // headings of chart
        pw.print("\"" + h + "\"" + ",");
      pw.println();
      
      for (int i=0; i<data.length; i++)                         // the data rows
      {
        for (int j=0; j<data[i].length; j++)
        {
          // Prefixes each row with the SYSID, matching the "SYS ID" header, which getGraphData
          // does not supply.
          if (j==0)
            pw.print("\"" + bnaData.sysID + "\",");
          pw.print("\"" + data[i][j] + "\"");
          if (j+1 < data[i].length)
            pw.print(",");
          else
            pw.println();
        }
      }
      // Two empty quoted lines end each export, which keeps appended exports apart.
      pw.println("\"\""); 
      pw.println("\"\""); 
      pw.close();
      // Remembers the chosen directory for the next file dialog.
      bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
    }    
    return;
  }

}
