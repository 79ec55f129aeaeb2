/*
 * Builds an hourly line chart and a matching CSV export of estimated CPU seconds for two cases:
 * data set encryption alone, and zEDC compression followed by encryption. The constructor takes
 * the EDCDSEncryptionModel from slot 1 of the graph parameter array and registers the window with
 * BNAData. chart() calls makeData, which keeps or drops records by the user-selected DSN list and
 * sizes one bucket per hour between the earliest and latest Raw426Rec timestamps. makeData then
 * has populateGraph add each record's costs into avgResults, and makeCategoryDataset turns the
 * sums into the dataset field. getGraphHeaders, getGraphData and createCSV all read that field, so
 * chart() must have built it first.
 */
package com.ibm.cpstools.zBNA.gui.dsencryption;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.CDouble;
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
import com.ibm.cpstools.zBNA.model.edcdsencryption.EDCDSEncryptionModel;
import com.ibm.cpstools.zBNA.model.edcdsencryption.EDCDSRec;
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
import org.jfree.chart.axis.TickUnitSource;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeTableXYDataset;

public class EDCE1001 extends GraphText2WObs
    {
	private CConst cc;
	private BNAData bnaData;
	private EDCDSEncryptionModel theModel;

	private ChartPanel chartPanel;
	private final JFrame graphWindow;
	double[][]avgResults;
	/**
	 * Parallel to avgResults; both lines hold the same Hour for a given bar, which is the first
	 * hour plus the bar index.
	 */
	Hour [][] hour;
	/**
	 * Number of series; the constructor sets it to 2, matching the two entries in rows and the
	 * first dimension of avgResults.
	 */
	int lines;
	/**
	 * MessageFormat pattern where {0} is the system ID and {1} is the detail text, which switches
	 * to "User Selected DSNs" in key-only mode.
	 */
	String title = "{0} - Estimated zEDC + DASD Data Set Encryption CPU Time ({1})";
	String detail = "All DSNs";
	String xTitle = "Hour";
	String yTitle = "CPU Seconds";
	String[]xAxisFlyover;
	/**
	 * Bucket count from the latest makeData call; makeCategoryDataset loops up to it.
	 */
	int numBars;
	/**
	 * Stays null until makeCategoryDataset runs, so the CSV methods only work after a chart has
	 * been drawn.
	 */
	TimeTableXYDataset dataset;
	private boolean userSel;
	private List<String> userSelList;
	EncryptionCalcs ec = EncryptionCalcs.getSingleton();
	String mipsString;
	/**
	 * Series names, indexed the same way as the first dimension of avgResults and hour.
	 */
	String[] rows = 
	{
		"Encrypt, no zEDC Compression", // 0
		"zEDC Compress then Encrypt"    // 1
	};
	/**
	 * Both lists are cleared and refilled on every makeData call; the size of smfAll goes into the
	 * CSV header in key-only mode.
	 */
	List <EDCDSRec> smfIgnored = new ArrayList<EDCDSRec>(); 
	List <EDCDSRec> smfAll = new ArrayList<EDCDSRec>();

	/**
	 * Returns false in key-only mode when no keys are selected; otherwise returns true only if the
	 * load was valid and the model has at least one record.
	 */
	static public boolean isValid(Model aObs, Object aObj, String graphName)
        {
	    CConst cc = (CConst)aObj;
	    BNAModel[] modelParm = (BNAModel[]) cc.getGraphParm();
	    EDCDSEncryptionModel theModel = (EDCDSEncryptionModel)modelParm[1];
	    BNAData bnaData = theModel.bnaData;
	    
	    if(theModel.isKeyOnly() && theModel.getKeyItems().size() <= 0)
		return false;
	    
	    if(bnaData.validLoad && theModel.allRecs.size() > 0)
	        return true;
	    
	    return false;
	    }

	public EDCE1001(Model model, Object obj, String aGraphName)
	    {
	    super(model, obj, aGraphName);
	    cc = (CConst) obj;
	    BNAModel[] modelParm = (BNAModel[]) cc.getGraphParm();
	    theModel = (EDCDSEncryptionModel) modelParm[1];
	    bnaData = theModel.bnaData;

	    // Keeps a reference to this frame so the closing listener removes the same window that was
	    // registered with BNAData.
	    this.graphWindow = this;
	    bnaData.addOpenWindow(graphWindow);
	    this.addWindowListener(new WindowAdapter()
		{
		public void windowClosing(WindowEvent e)
		{
		    bnaData.removeOpenWindow(graphWindow);
		    dispose();
		}
	    });
	    
	    // Must be set before makeData sizes avgResults and hour.
	    lines = 2;
	    mipsString = bnaData.cpuModel.i(0) + " \n@ " + CDouble.toString(bnaData.baseTotalMIPSSelectedInterval,0);
	    userSel = theModel.isKeyOnly();
	    if(userSel)
		detail = "User Selected DSNs";
	    userSelList = theModel.getKeyItems();
	    showCSVMI = true;
	    }

	protected int getChartType()
	{
	    return 0;
	}
	
	/**
	 * Returns a blank component when there are no records, or when makeData finds no timestamps
	 * and returns null, which buildLineAndShapeGraph passes on as a null chart.
	 */
	public JComponent chart()
	{
          if (theModel.allRecs.size() == 0)
            return GraphUtil1.blankComponent();
          
          JFreeChart chart = buildLineAndShapeGraph(makeData(),MessageFormat.format(title,bnaData.sysID,detail),xTitle,yTitle);
          if(chart == null)
              return GraphUtil1.blankComponent();
          
	    final JPopupMenu rightClick1 = new JPopupMenu();
	    JMenuItem resetG = new JMenuItem("Reset Graph");
	    resetG.addActionListener(new ActionListener()
		{
		public void actionPerformed(ActionEvent arg0)
		{
		    resetGraph();
		    rightClick1.setVisible(false);
		}
	    });

	    rightClick1.add(resetG);

	    // The boolean arguments turn off the default properties, save, print, zoom and tooltip
	    // options; tooltips are switched back on below, and the popup holds only Reset Graph.
	    chartPanel = new ChartPanel(chart, false, false, false, false, false);
	    chartPanel.setMouseWheelEnabled(true);
	    chartPanel.setPopupMenu(rightClick1);
	    chartPanel.setDisplayToolTips(true);
	    // A second closing listener hides the popup if it is open; disposal is handled by the
	    // listener added in the constructor.
	    addWindowListener(new WindowAdapter()
		{
		public void windowClosing(final WindowEvent e)
		{
		    if (rightClick1 != null && rightClick1.isVisible())
			rightClick1.setVisible(false);
		}
	    });
	    return chartPanel;

	}
	
	private JFreeChart buildLineAndShapeGraph (TimeTableXYDataset dataset, String title, String xTitle, String yTitle)
	{

	    // A null dataset means there was no SMF data in range, so chart() shows a blank component.
	    if(dataset == null)
		return null;
	    
	    DateAxis xAxis = new DateAxis();
            NumberAxis yAxis = new NumberAxis();
            
            xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits()); 
	    xAxis.setTickMarkPosition(DateTickMarkPosition.START);
	    xAxis.setLowerMargin(0.1);
	    xAxis.setUpperMargin(0.1);
	    
           XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
           
           DecimalFormat df = new DecimalFormat("0.0");
	    df.setGroupingUsed(true);
	    df.setGroupingSize(3);
	    // {0} is the series name, {1} the hour formatted with TOOLTIP_GRAPH_FORMAT, and {2} the
	    // value with one decimal place.
	    XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator("{0}: ({1}: {2})", 
	        BNAData.TOOLTIP_GRAPH_FORMAT,df);
	    renderer.setDefaultToolTipGenerator(toolTipGen);
	    
	    XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);
	    
	    JFreeChart chart = new JFreeChart(title, xyPlot);
	    ChartUtils.applyCurrentTheme(chart);
	    
	    
	    xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
            xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
            xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);

	    chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);

	                    
            // Runs after the plot exists so the series count is known; IBM_GRAPH_COLORS needs at
            // least as many entries as there are series.
            for(int i = 0; i < xyPlot.getSeriesCount(); i++)
		{
		xyPlot.getRenderer().setSeriesStroke(i, new BasicStroke(3f));
		renderer.setSeriesPaint(i,BNAData.IBM_GRAPH_COLORS.get(i));
		}
	    
            yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
            // Integer ticks suit the data, because makeCategoryDataset rounds every value up to
            // whole seconds.
            TickUnitSource units = NumberAxis.createIntegerTickUnits();
            yAxis.setStandardTickUnits(units);
            yAxis.setLabel(yTitle);
	    return chart;
	}
	
	public void resetGraph()
	    {
	    // Depends on chart() having created chartPanel.
	    chartPanel.restoreAutoBounds();
	    }
	
	public SmartText text()
	    {
	    try
		{
		// Writes sections S1 and S2 of the help text, then the model's filter description; a
		// SmartTextException is rethrown as a BNALogicException.
		SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.dsencryption.EDCE1001.SMT");
		st.getSection("S1").write();
		st.getSection("S2").write();
		st.add(theModel.getFilterSMT(false)).write();
		return st;
		}
	    catch (SmartTextException ste)
		{
		throw new BNALogicException("EDCE1001.SMT " + ste);
		}
	    }

	public SmartText guiOnlyText()
	    {
	    try
		{
		SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.dsencryption.EDCE1001.SMT");
		st.getSection("S10");
		st.write();
		return st;
		}
	    catch (SmartTextException ste)
		{
		throw new BNALogicException("EDCE1001.SMT " + ste);
		}
	    }

	@Override
	public ChartAttributes getChartAttributes()
	{
	    return null;
	}

	// generate the dataset for the graph
	protected TimeTableXYDataset makeData()
	{
	    // sets up avgResults[] and hour[]
	    int bars = 0;

	  // init values
	  smfAll.clear();
	  smfIgnored.clear();
	  EDCDSRec er;
	  
	  // In key-only mode, records whose DSN is not in userSelList go to smfIgnored and never reach
	  // the chart.
	  for(int i=0; i< theModel.getAllRecs().size(); i++)
	      {
	      er = theModel.getAllRecs().get(i);
	      if(userSel)
		{
		  if(userSelList.contains(er.getDSN()))
		      smfAll.add(er);
		  else
		      smfIgnored.add(er);
		}
	      else
		  smfAll.add(er);
	      } 

	  // init values
	  LocalDateTime first = null;
	  LocalDateTime last = null;

	  // determine first and last date/times in smf data

	  for(EDCDSRec rec: smfAll)
	      {
	      for (Raw426Rec r : rec.get426Recs())
		{
		LocalDateTime dt = r.getSmfDate();
		// Scans every Raw426Rec timestamp of the kept records to find the earliest and latest.
		if(first == null || first.isAfter(dt))
		    first = dt;
		if(last == null || last.isBefore(dt))
		    last = dt;
		}
	      }

	  // Occurs when no kept record has any Raw426Rec entries, including when the selection keeps
	  // nothing.
	  if(first == null)
	      {
	      return null;
	      }

	  LocalDateTime ldt;
	  // remove minutes and seconds and microseconds from first/last
	  first = first.truncatedTo(ChronoUnit.HOURS);
	  last = last.truncatedTo(ChronoUnit.HOURS);
	  
	  // determine number of bars in data
	  bars = (int) (Duration.between(first, last).toHours()) + 1;
	  
	  numBars = bars;
	  avgResults = new double [lines] [bars]; 
	  hour = new Hour [lines] [bars];
	  
	  // init results and the hour of each bar

	  for(int line=0; line < lines; line++)
	      {
	      for(int bars2 = 0; bars2 < bars; bars2++)
		{
		avgResults[line][bars2] = 0;
		ldt = first.plusHours(bars2);
		// Bar n covers the hour starting at first plus n hours, built from the date fields of the
		// LocalDateTime.
		hour[line][bars2] = new Hour(ldt.getHour(),ldt.getDayOfMonth(),ldt.getMonthValue(),ldt.getYear());
		}
	      }
	  
	  EDCDSRec er2;
	  
	  for(EDCDSRec rec: smfAll)
	      {
	      er2 = rec;
	      // Each record adds its costs onto the sums that were just zeroed.
	      populateGraph(er2,first);
	      }

	  return makeCategoryDataset();

	}
	
	/**
	 * Records are converted as a whole: the compression ratios and the EDC type come from the
	 * EDCDSRec, while calls and bytes come from each Raw426Rec.
	 */
	private void populateGraph (EDCDSRec edcdsRec, LocalDateTime first)
	{
	    int bar = 0;
	    LocalDateTime sdt;
	    double recCompressionRatio = edcdsRec.getCompRatio();
	    int EDCType = edcdsRec.getEDCType();
	    double EstCompRatio = edcdsRec.getEDCEstCompRatio();

	    // examine all 426s in edcdsRec
	    for (Raw426Rec rec42 : edcdsRec.get426Recs())
        {
        // truncate to the hour
        sdt = rec42.getSmfDate().truncatedTo(ChronoUnit.HOURS);

        // ignore if already encrypted
        if(!rec42.getEncrypted().equals("Yes"))
            {
	         // get the appropriate bar
	         bar = (int) Duration.between(first, sdt).toHours();

			 // line 0: DECRYPT and ENCRYPT CPU Cost with no Compression

			 double decryptCost = ec.calcEstCost(rec42.getDecryptCalls(), rec42.getBytesDecrypted(), true, rec42.getDSType());
			 double encryptCost = ec.calcEstCost(rec42.getEncryptCalls(), rec42.getBytesEncrypted(), false, rec42.getDSType());
		
			 this.avgResults[0][bar] += decryptCost + encryptCost;

			 // line 1: EDC Compress then DECRYPT and ENCRYPT CPU Cost
	
			 double EstEDCCost = EDCRec.getDeltaCPUTime(rec42,EDCType,recCompressionRatio);
			 double compressedDecryptCost = ec.calcEstCost((long)(rec42.getDecryptCalls() / EstCompRatio), 
		   			  											(long)(rec42.getBytesDecrypted() / EstCompRatio), true, rec42.getDSType());
			 double compressedEncryptCost = ec.calcEstCost((long)(rec42.getEncryptCalls() / EstCompRatio), 
			   			  										(long)(rec42.getBytesEncrypted() / EstCompRatio), false, rec42.getDSType());

			 this.avgResults[1][bar] += EstEDCCost + compressedDecryptCost + compressedEncryptCost;
		}
        }
	}

	private TimeTableXYDataset makeCategoryDataset()
	{
	    int r;
	    int c;
	    long v;

	    dataset = new TimeTableXYDataset();

	    for (r = 0; r < lines; r++)
		{
		for (c = 0; c < numBars; c++)
		    {
		    // Rounds up to whole seconds, so 12.1 is plotted and exported as 13.
		    v = (long) Math.ceil(avgResults[r][c]);
		    if (hour[r][c] != null)
			dataset.add(hour[r][c], v, rows[r]);
		    }

		}

	    return dataset;
	}
	
	@Override
	public String[] getSYSIDs()
	    {
	    String [] sysids = new String[1];
	    sysids[0]=bnaData.sysID;
	    return sysids; 
	    }

	@Override
	public String getCSVChartTitle()
	    {
	    return "zBNA EDC + Data Set Encryption CPU Time Estimate Graph for SYSID: " + bnaData.sysID;
	    }

	@Override
	public String[] getGraphHeaders()
	    {
	    int i = 0;
	    // Six fixed headers plus one per series; getGraphData supplies only five fixed columns
	    // because createCSV writes the system ID in front of each row.
	    String[] s = new String[dataset.getSeriesCount() + 6];

	    s[i++] = "SYS ID";
	    s[i++] = "Month Day";
	    s[i++] = "Year";
	    s[i++] = "Day of Week";
	    s[i++] = "Time";
	    s[i++] = "Time Zone"; 

	    for (int j = 0; j < dataset.getSeriesCount(); j++)
		s[i++] = rows [j];

	    return s;
	    }
	


	@Override
	public Object[][] getGraphData()
	    {
	    int series;
	    int item; 
	    
	    int seriesCount = dataset.getSeriesCount();
	    int itemCount = dataset.getItemCount();

	    Object[][] a = new Object[dataset.getItemCount()][dataset.getSeriesCount()+5];
	    
	    for (item = 0; item < itemCount; item++)
		{    
		// The hour is read from series 0 only, since a TimeTableXYDataset shares its x values
		// across all series.
		Date x = new Date((long) dataset.getXValue(0, item));
		a[item][0] = BNAData.monthDay.format(x);
		a[item][1] = BNAData.year.format(x);
		a[item][2] = BNAData.dayOfWeek.format(x);
		a[item][3] = BNAData.time.format(x);
		a[item][4] = BNAData.timeZone.format(x);

		for (series = 0; series < seriesCount; series++)
		    {
		    double y = dataset.getYValue(series, item);
		    // A missing value is exported as 0.0 rather than NaN.
		    a[item][series + 5] = Double.isNaN(y) ? 0.0 : y;
		    }

		}

	    return a;

	    }

	@Override
	public void createCSV()
		{
		String dir = bnaData.getOutputDirectory();
		String suggestedFileName = "EDCE1001_" + bnaData.sysID;           	
		// Exits quietly when the left pane holds no chart or no dataset has been built yet.
		if (!(this.left instanceof ChartPanel) || dataset == null) return;
		ChartPanel chart = (ChartPanel) this.left;
		chart.getChart().getXYPlot().getDataset();
			
		Object[][] data = getGraphData();
			
		String str = "All " + theModel.allRecs.size() + " data sets";
		if(userSel)
			str = "User Selected Data Sets: " + smfAll.size() + " of a total " + theModel.allRecs.size() + " data sets";
				
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName));
		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);
		int result = chooser.showSaveDialog(this);
		                   
		if (result != JFileChooser.APPROVE_OPTION)
		    return;

		String file = chooser.getSelectedFile().getAbsolutePath();
		// Adds .CSV only when the last path segment has no dot; "report" becomes "report.CSV"
		// while "report.txt" is left alone.
		int li = file.lastIndexOf(File.separator);
		if (li != -1)
		{
			String lastSect = file.substring(li);
			int i = lastSect.indexOf(".");
			if (i == -1)
			    file += ".CSV";
		}
               	
		File selectedFile = new File(file);

		boolean ap = false;
		if (selectedFile.exists())
		{
			String[] options =
			{	"Overwrite", "Append", "Cancel"};
			// The option indexes are 0 Overwrite, 1 Append and 2 Cancel. Closing the dialog
			// returns -1, which is treated as Cancel.
			int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.", "IBM zBNA", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);
			if (opt == 2 || opt == JOptionPane.CLOSED_OPTION)
				return;
			else if (opt == 1)
			    ap = true;
		}

		boolean append = ap;
		OutputStream out = null;
		try
		{
			// With append set to true, a new header block and data are written after the file's
			// existing content.
			out = new FileOutputStream(selectedFile, append);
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
		// Uses the second element of the version array when it has more than one, otherwise the
		// first, and prints its first eight characters.
		String [] ver_old = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
		pw.println("zBNA Version: 2.8.0 ("
				+ ver_old[ver_old.length==1?0:1].substring(0,8) + ")");
		pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");

		for (String h : getGraphHeaders())
			pw.print("\"" + h + "\",");
		pw.println();

		for (int i = 0; i < data.length; i++)
		{
			for (int j = 0; j < data[i].length; j++)
			{
				// add sysID to each line using the first position in the array		
				if (j == 0)
					pw.print("\"" + bnaData.sysID + "\"" + ",");
				pw.print("\"" + data[i][j] + "\"");
				if ((j + 1) < data[i].length)
					pw.print(",");
				else
					pw.println();
			}
		}
		
		// Two empty quoted lines separate this block from anything appended to the file later.
		pw.println("\"\"");
		pw.println("\"\""); // skip a line

		pw.close();

		// Remembers the chosen folder as the default for the next export.
		bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());

	}           		

	
    }
