/*
 * Builds a window with a stacked hourly bar chart of estimated Z Sort savings, along with its
 * descriptive text and CSV export. chart() drives the flow: makeData() picks the eligible records
 * at SWK_GROUP locations, creates one bar per hour from the earliest to the latest SMF record, and
 * sums each record's converted CPU delta into avgResults through populateGraph().
 * makeCategoryDataset() then turns that array into the dataset that buildStackedXYBarGraph()
 * renders. The stored dataset is what getGraphHeaders(), getGraphData() and createCSV() read, so
 * those need chart() to have run and found data first. Subclasses change the unit by overriding
 * populateGraph() and the title strings.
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

/**
 * 
 *  Title: SORT1010
 * Filename: SORT1010.java
 * Description: Estimated Z Sort SWK MIPS Savings with additional Primary Memory
 */

public class SORT1010 extends GraphText2WObs {
	
	final CConst cc;
	final BNAData bnaData;
	private final SortModel theModel;
	final SortModel.SOMachineType machType;
	ChartPanel chartPanel;
	private final JFrame graphWindow;
	/**
	 * Summed values per series row (SWK or POT) and per hourly bar; reallocated on every
	 * makeData() call.
	 */
	double avgResults[][];
	/**
	 * Hour period for each cell of avgResults, same shape; used as the x value of each dataset
	 * item.
	 */
	Hour hour[][];
	int lines;
	String suggestedFileName = "SORT1010";
	/**
	 * MessageFormat pattern whose {0} is replaced by the SYSID in chart().
	 */
	String title = "{0} - Estimated Z Sort MIPS Savings w/ Additional Memory ";
	String xTitle = "Hour";
	String yTitle = "MIPS";
	/**
	 * Series names in series-index order, so index 0 matches SWK and index 1 matches POT; the
	 * length sizes both result arrays.
	 */
	private String[] barLegend = {"Z Sort =>75% MO w/ SWK", "Z Sort SWK Potential"};
	/**
	 * Count of hourly bars from the first to the last record hour, inclusive; set by makeData().
	 */
	int numBars;
	/**
	 * Last dataset built; the CSV header and data methods read it, so it is null until chart() has
	 * produced data.
	 */
	TimeTableXYDataset dataset;
	SortCalcs sc = SortCalcs.getSingleton();
	int machineType;
	String mString;
	List<SortRec> smfSWKEligible = new ArrayList<>();
	List<SortRec> smfPotential  = new ArrayList<>();
	/**
	 * Row indexes into avgResults and hour, passed to populateGraph() as the category.
	 */
	protected static final int SWK = 0;
	protected static final int POT = 1;
	/**
	 * Prefix of the first CSV line; the SYSID is appended when the file is written.
	 */
	String csvTitle;
	
	/**
	 * 
	 * @param aObs the CEC Model
	 * @param aObj a Config object (packaged as an Object)
	 * @param graphName a name of the graph being created
	 * @return true if the graph should be created
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		// Returns false when key-graph mode is on with no key items, when the data load is not
		// valid, or when there are no eligible records; otherwise returns true.
		CConst cc = (CConst)aObj;
		BNAModel modelParm = (BNAModel)cc.getGraphParm();
		SortModel theModel = (SortModel) modelParm;
		BNAData bnaData = theModel.bnaData;
		if (theModel.isGraphKey()) {
			if (theModel.getKeyItems().size() <= 0) {
				return false;
			}
		}
		if (!(bnaData.validLoad) || theModel.getEligibleRecs().size() <= 0) {
        	return false;
        } else {
        	return true;
        }
	}

	/**
     * @param model the CEC Model
     * @param obj a Config object
     * @param aGraphName a name of the graph being created
     */
	public SORT1010(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);
		this.cc = (CConst)obj;
		BNAModel modelParm = (BNAModel)cc.getGraphParm();
		this.theModel = (SortModel) modelParm;
		this.bnaData = this.theModel.bnaData;
		// Registers this window with the shared data as open; the close listener below removes it
		// again before disposing.
		graphWindow = this;
        bnaData.addOpenWindow(graphWindow);
        this.addWindowListener(new WindowAdapter()  {
        	  @Override
			public void windowClosing(WindowEvent e) {
        		  bnaData.removeOpenWindow(graphWindow);
        		  dispose();
        	  }
        	});
        // Read once here, so every MIPS conversion by this instance uses the machine type chosen
        // at construction.
        machType = theModel.getMachineType();
        lines = 2;
        String cpuModel = bnaData.cpuModel.i(0);
		mString = cpuModel + " \n@ " + CDouble.toString(bnaData.baseTotalMIPSSelectedInterval,0);
		machineType = FamilyKeys.getTechnologyLevel(PowerBase.getFamilySysplexCode(cpuModel)); // Power Utils Method
		showCSVMI = true;
		// csvTitle embeds yTitle at this point, so a subclass that changes yTitle must rebuild it,
		// as SORT1011 does.
		csvTitle = "zBNA Estimated Z Sort on " + machType.toString() + " " + yTitle + " Savings for SYSID: ";
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.cpstools.cpsgraphs.GraphAbstract#chart()
	 */
	@Override
	public JComponent chart() {
		// No eligible records gives a blank component; the null check after the build covers
		// makeData() finding no records at all.
		if (theModel.getEligibleRecs().size() == 0) {
			return GraphUtil1.blankComponent();
		}
		JFreeChart chart = buildStackedXYBarGraph(makeData(), MessageFormat.format(title, bnaData.sysID), xTitle, yTitle);
		if (chart == null) {
			return GraphUtil1.blankComponent();
		} else {
			// popup menu
		    JPopupMenu rightClick1 = new JPopupMenu();
		    JMenuItem resetG = new JMenuItem("Reset Graph");
		    // Reset Graph restores the auto-computed axis ranges after mouse-wheel zooming, then
		    // hides the menu.
		    resetG.addActionListener(new ActionListener() {
		    	public void actionPerformed(ActionEvent event) {
		    		resetGraph();
		    		rightClick1.setVisible(false);
		    	}

	    		});
		    rightClick1.add(resetG);
	        // The five false flags turn off the panel's built-in properties, save, print, zoom and
	        // tooltip options; tooltips are re-enabled below and the custom popup replaces the
	        // default menu.
	        chartPanel = new ChartPanel(chart, false, false, false, false, false);
	        chartPanel.setMouseWheelEnabled(true);
	        chartPanel.setPopupMenu(rightClick1);
	        chartPanel.setDisplayToolTips(true);
		    return chartPanel;
		}
	}
	
	/**
	 * @param dataset the Chart Data detail
	 * @param title the Chart title
	 * @param xTitle the X  axis title
	 * @param yTitle the Y axis title
	 * @return a Chart containing the stacked bar graphs
	 */
	protected JFreeChart buildStackedXYBarGraph(TimeTableXYDataset dataset, String title, String xTitle, String yTitle) {
		// A null dataset means makeData() found no records; chart() then shows a blank component.
		if (dataset == null) {
			return null;
		}
		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();
		
		// The 10% margins on each side keep the first and last bars from touching the plot edges.
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		xAxis.setLowerMargin(0.1);
		xAxis.setUpperMargin(0.1);
		// A margin of 0.1 trims each bar by 10% of its width, and an alignment factor of 0.5
		// centres each bar on its hour instead of starting it there.
		StackedXYBarRenderer renderer = new StackedXYBarRenderer(.1);
		renderer.setBarAlignmentFactor(.50);
		// The tooltip shows the series name, the formatted time and the y value; y has no decimals
		// and groups every three digits, so 12345 shows as 12,345 in an English locale.
		DecimalFormat df = new DecimalFormat("0");
		df.setGroupingUsed(true);
		df.setGroupingSize(3);
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator("{0}: ({1}: {2})", BNAData.TOOLTIP_GRAPH_FORMAT, df);
		renderer.setDefaultToolTipGenerator(toolTipGen);
		
		XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);
		xyPlot.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
		xyPlot.setRangeGridlinePaint(IBMColor.GRAY);
		JFreeChart chart = new JFreeChart(title, xyPlot);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
		// The theme is applied before the axis, colour and marker settings below, so those
		// settings are kept.
		ChartUtils.applyCurrentTheme(chart);  
		
        // Y axis parms
		yAxis.setLabelFont(new Font("SansSerif", Font.PLAIN, 10));
		// Integer tick units match the floored whole values placed in the dataset.
		TickUnitSource units = NumberAxis.createIntegerTickUnits();
		yAxis.setStandardTickUnits(units);
		yAxis.setLabel(yTitle);
		
		// Series 0 (SWK eligible) is drawn green and series 1 (potential) red, following barLegend
		// order.
		renderer.setSeriesPaint(0, IBMColor.GREEN);
		renderer.setSeriesPaint(1, IBMColor.RED);
		
		// Draws a thick black line at y = 0 with a Savings label anchored above its left end.
		ValueMarker threshold = new ValueMarker(0.0);
		threshold.setPaint(IBMColor.BLACK);
		threshold.setStroke(new BasicStroke(2.0f));
		threshold.setLabel("Savings");
		threshold.setLabelOffsetType(LengthAdjustmentType.EXPAND);
		threshold.setLabelFont(new Font("SansSerif", Font.PLAIN, 11));
		threshold.setLabelPaint(IBMColor.BLUE);
		threshold.setLabelAnchor(RectangleAnchor.TOP_LEFT);
		threshold.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
		xyPlot.addRangeMarker(threshold);
		
		return chart;
	}
	
	/**
	 * Gathers data for the graph
	 * @return the data for the graph
	 */
	protected TimeTableXYDataset makeData() {
		// Both lists are cleared so that a repeated makeData() call on the same instance does not
		// count records twice.
		smfSWKEligible.clear();
		smfPotential.clear();
		// Only eligible records whose location is in SWK_GROUP feed the SWK series.
		for (SortRec rec : theModel.getEligibleRecs()) {
			if (SortModel.SWK_GROUP.contains(rec.getLocation())) {
				smfSWKEligible.add(rec);
			}
		}
		LocalDateTime first = null;
		LocalDateTime last = null;
		// The range covers every record, not only eligible ones, so hours without savings still
		// get a zero bar.
		for (SortRec rec : theModel.getAllRecs()) {  // use all recs for graph start range
			LocalDateTime dt = rec.getSmfDate();
			if (first == null || first.isAfter(dt)) {
				first = dt;
			}
			if (last == null || last.isBefore(dt)) {
				last = dt;
			}
		}
		// With no records there is no range; null flows back to chart(), which shows a blank
		// panel.
		if (first == null) {
			return null;
		} else {
			// Example: a first record at 08:15 and a last at 11:40 truncate to 08:00 and 11:00,
			// giving 3 hours plus 1 = 4 bars.
			first = first.truncatedTo(ChronoUnit.HOURS);
			last = last.truncatedTo(ChronoUnit.HOURS);
			numBars = (int)Duration.between(first, last).toHours() + 1;
		}
		// Every cell starts at zero and gets the Hour of first plus its bar index, so both series
		// have a value at every hour.
		avgResults = new double[barLegend.length][numBars];
		hour = new Hour[barLegend.length][numBars];
		for (int bars=0; bars<numBars; bars++) {
			for (int type=0; type<barLegend.length; type++) {
				avgResults[type][bars] = 0d;
				LocalDateTime ldt = first.plusHours(bars);
				hour[type][bars] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), ldt.getMonthValue(), ldt.getYear());
			}
		}

		// SWK records add to row 0, and the potential list adds to row 1.
		for (SortRec rec : smfSWKEligible) {
			populateGraph(rec, first, SWK);
		}
		for (SortRec rec : smfPotential) {
			populateGraph(rec, first, POT);
		}
		return makeCategoryDataset();
	}
		
	/**
	 * Method for extracting relevant data from a SortRec so that it can be used in the graph
	 * @param rec the SortRec to be used
	 * @param first the earliest time record of the data to be graphed
	 * @param category int representing the category - which color bar should be shown for that SortRec
	 */
	protected void populateGraph(SortRec rec, LocalDateTime first, int category) {
		// Bar index is the whole hours from the truncated first hour to this record's truncated
		// hour; for example, first 08:00 and a record at 10:37 land in bar 2. The record must fall
		// inside the range makeData() computed, or the index runs outside avgResults.
		LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		int bar = (int)Duration.between(first, sdt).toHours();  // offset of SMF record start time to first record
		
		double dCPUTime = rec.getDeltaCPUTime();
		// The CPU delta is divided by 3600 and scaled by the machine's base MIPS; a delta of 1800
		// on a 1000 base MIPS machine adds 500. Records in the same hour and category accumulate.
		double mips = (dCPUTime/3600d)*machType.getBaseMIPS();
		avgResults[category][bar] += mips;
	}
			
	/**
	 * copies the results array and creates the dataset
	 * @return a TimeTable data set containing the avgResults
	 */
	private TimeTableXYDataset makeCategoryDataset() {
		// Each value is floored before being added, so 499.9 becomes 499; items go in hour by hour
		// for both series under their legend names.
		dataset = new TimeTableXYDataset();
		for (int c=0; c<numBars; c++) {
			for (int l=0; l<barLegend.length; l++) {
				long v = (long)Math.floor(avgResults[l][c]);
				if (hour[l][c] != null) {
					dataset.add(hour[l][c], v, barLegend[l]);
				}
			}
		}
		return dataset;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.cpstools.cpsgraphs.GraphAbstract#resetGraph()
	 */
	@Override
	public void resetGraph() {
		// Needs chart() to have built a chart first; chartPanel stays null when chart() returned a
		// blank component.
		chartPanel.restoreAutoBounds();
	}

	/* (non-Javadoc)
	 * @see com.ibm.cpstools.zCP3000.graph.GraphText2WObs#text()
	 */
	@Override
	public SmartText text() {
		SmartText st;
		try {
			// Loads section S1 of the .SMT resource named after suggestedFileName for the locale,
			// replaces &machType with the machine type, then appends the model filter's text;
			// SmartText errors are rethrown as BNALogicException.
			st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.sort." + suggestedFileName + ".SMT");
			st.getSection("S1");
			st.setIn("&machType", machType.toString());
			st.write();
			st.add(theModel.getFilterSMT().write());
		} catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName + ".SMT " + ste);
		}
		return st;
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.cpstools.zCP3000.graph.GraphSortInterface#guiOnlyText()
	 */
	public SmartText guiOnlyText() {
		SmartText st;
		try {
			// Same resource and error handling as text(), but section S100 with no substitutions.
			st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.sort." + suggestedFileName + ".SMT");
			st.getSection("S100");
			st.write();
		} catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName + ".SMT " + ste);
		}
		return st;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.cpstools.zCP3000.ModelLoad.graphText2WObs#getSYSIDs()
	 */
	@Override
	public String[] getSYSIDs() {
		// Returns a one-element array holding the first CPU model entry.
		String result[] = {bnaData.cpuModel.i(0)};
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.cpstools.zCP3000.graph.GraphSortInterface#getGraphHeaders()
	 */
	public String[] getGraphHeaders() {
		// Six fixed names, then one per legend entry; SYS ID has no column in getGraphData(),
		// because createCSV() writes the SYSID before each row itself.
		int i = 0;
		String s[] = new String[dataset.getSeriesCount() + 6];
		s[i++] = "SYS ID";
		s[i++] = "Month Day";
		s[i++] = "Year";
		s[i++] = "Day of Week";
		s[i++] = "Time";
		s[i++] = "Time Zone";
		for (int r=0; r < barLegend.length; r++) {
			s[i++] = barLegend[r];
		}
		return s;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.cpstools.zCP3000.graph.GraphSortInterface#getGraphData()
	 */
	public Object[][] getGraphData() {
		// One row per dataset item, with five date and time columns and then one column per
		// series; the time comes from series 0, which shares its hours with series 1. Values
		// always show at least one decimal (499 gives 499.0), and NaN is written as 0.
		DecimalFormat df = new DecimalFormat("##0.0#");
		Object a[][] = new Object[dataset.getItemCount()][dataset.getSeriesCount() + 5];
		int seriesCount = dataset.getSeriesCount();
		int itemCount = dataset.getItemCount();
		for (int item = 0; item < itemCount; item++) {
			Date x = new Date((long)dataset.getXValue(0, item));
			a[item][0] = BNAData.monthDay.format(x);
			a[item][1] = BNAData.year.format(x);
			a[item][2] = BNAData.dayOfWeek.format(x);
			a[item][3] = BNAData.time.format(x);
			a[item][4] = BNAData.timeZone.format(x);
			for (int series = 0; series < seriesCount ; series++) {
				double y = dataset.getYValue(series, item);
				// check for NaN
				a[item][series + 5] = Double.isNaN(y) ? new String("0") : df.format(y); // treat NaN data as zeros
			}
		}
		return a;
	}	
	
	/* (non-Javadoc)
	 * @see com.ibm.cpstools.zCP3000.graph.GraphSortInterface#createCSV()
	 */
	public void createCSV() {
		String dir = bnaData.getOutputDirectory();
		// Data is gathered before the dialog opens, from the dataset as it stands at that moment.
		Object data[][] = getGraphData();
		JFileChooser chooser = new JFileChooser(dir);
		// The default name is the file name prefix, an underscore and the SYSID.
		chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName + "_" + bnaData.sysID));
		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);
		int result = chooser.showSaveDialog(this);
		if (result != JFileChooser.APPROVE_OPTION) {
			return;
		}
		String file = chooser.getSelectedFile().getAbsolutePath();
		// If the name doesn't contain a period, assume it's missing the .CSV and attach it
		int li = file.lastIndexOf(File.separator);
		if (li != -1) {
			String lastSect = file.substring(li);
			if (lastSect.indexOf(".") == -1) {
				file = file + ".CSV";
			}
		}
		File selectedFile = new File(file);
		boolean append=false;  // default when file doesn't exist
		if (selectedFile.exists()) {  // if file selected exists, open a dialog to determine Append or Overwrite + Cancel
			String[] options = {"Overwrite", "Append", "Cancel"};
			// Button indexes map onto the YES/NO/CANCEL constants: Overwrite is 0 (YES), Append is
			// 1 (NO) and Cancel is 2; closing the dialog returns CLOSED_OPTION.
			int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.", "IBM zBNA",
					JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);
			if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION) {
				return;
			} else if (opt == JOptionPane.NO_OPTION) {
				append=true;
			} else {
				append=false;
			}
		}
		// write the actual data
		OutputStream out = null;
		try {
			out = new FileOutputStream(selectedFile, append);
		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(this, "File selection error\n" + e);
			return;
		}
		PrintWriter pw = new PrintWriter(out);
		// Four heading lines come before the table: the CSV title with the SYSID, the time filter,
		// the version line and the serial number.
		pw.println("\"" + csvTitle + bnaData.sysID + "\"");
		pw.println("\"" + bnaData.getTimeFilterString() + "\"");
		// Takes element 1 of the git source info when there is more than one element, otherwise
		// element 0, and keeps its first 8 characters, which requires at least 8.
		String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
		pw.println("zBNA Version: 2.8.0 ("
				+ verold[verold.length == 1 ? 0 : 1].substring(0, 8) + ")");
		pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");
		
		// write the headers
		String[] headers = getGraphHeaders();
		// Every header, including the last, is followed by a comma.
		for (String h : headers) {
			pw.print("\"" + h + "\",");
		}
		pw.println();
		// write data
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < data[i].length; j++) {
				// Each data row starts with the quoted SYSID so its columns line up under the SYS
				// ID header.
				if (j == 0) {
					pw.print("\"" + bnaData.sysID + "\",");
				}
			    pw.print("\"" + data[i][j] + "\"");
			    if ((j + 1) < data[i].length) {
			    	pw.print(",");
			    } else {
			    	pw.println();
			    }
			}
		}

		pw.println("\"\"");
		pw.println("\"\"");
		// Closing flushes the writer; the chooser's folder is then stored as the next default
		// output directory.
		pw.close();
		bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
	}
	
	@Override
	public ChartAttributes getChartAttributes() {
		return null;
	}
}
