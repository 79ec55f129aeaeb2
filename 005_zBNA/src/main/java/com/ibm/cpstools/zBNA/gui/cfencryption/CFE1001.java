/*
 * Shows, in a Swing window, a stacked bar chart of estimated CPU seconds for CF encryption per
 * hour, with one series for each CF name, and writes the same numbers to CSV. The constructor
 * takes the model and load data from the CConst graph parameter and registers the window as open.
 * chart() calls makeData(), which picks the records, finds the hour range from the valid samples,
 * and adds each cost into a per-CF, per-hour grid. makeCategoryDataset() then turns that grid into
 * the dataset field. getGraphHeaders(), getGraphData() and createCSV() read that field, so chart()
 * must run before them.
 */
package com.ibm.cpstools.zBNA.gui.cfencryption;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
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
import java.time.ZoneId;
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

public class CFE1001 extends GraphText2WObs {

	private CConst cc;
	private BNAData bnaData;
	private CFEncryptionModel theModel;
	private ChartPanel chartPanel;
	private final JFrame graphWindow;
	/**
	 * Indexed as [position in cfNameList][hour bar]; each cell holds the sum of all record costs
	 * that fall into that hour.
	 */
	double[][] avgResults;
	Hour[][] hour;
	/**
	 * MessageFormat pattern: {0} becomes the SYSID and {1} becomes the detail text built in the
	 * constructor.
	 */
	String title = "{0} - Estimated CF Encryption CPU Time ({1})";
	String detail = "Structures";
	String xTitle = "Hour";
	String yTitle = "CPU Seconds";
	String[] xAxisFlyover;
	int numBars;
	TimeTableXYDataset dataset;
	private boolean userSel;
	private List<String> userSelList;
	EncryptionCalcs ec = EncryptionCalcs.getSingleton();
	List<String> cfNameList;
	/**
	 * Records left after the user-selection filter; makeData adds to this list, and createCSV
	 * reports its size.
	 */
	List<CFEncryptionRec> cfAll = new ArrayList<CFEncryptionRec>();
	CFEncryptionRec[][] cfAllWithAlts;

	/**
	   * @param aObj the CConst constant block holding the CFEncryptionModel
	   * @return true if valid
	   */
	public static boolean isValid(Model aObs, Object aObj, String aName) {
		// The graph is valid only if the load succeeded and the model has records, and, in
		// key-only mode, at least one key item is chosen.
		CConst cc = (CConst)aObj;
		CFEncryptionModel theModel =
				(CFEncryptionModel) ((CConst)aObj).getGraphParm();
		BNAData bnaData = ((CFEncryptionModel) cc.getGraphParm()).bnaData;
		if (theModel.isKeyOnly() && theModel.getKeyItems().size() <= 0)
			return false;
		if (bnaData.validLoad && theModel.getAllRecs().size() > 0)
			return true;
		return false;
	}


	public CFE1001(final Model m, final Object aObj, final String aName) {
		super(m, aObj, aName);
		cc = (CConst)aObj;
		theModel = (CFEncryptionModel) cc.getGraphParm();
		bnaData = theModel.bnaData;

		// Kept in a final field so the anonymous listener below can remove this exact window from
		// the open-window list before disposing it.
		graphWindow = this;
		bnaData.addOpenWindow(graphWindow);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			};
		});

		// User selection takes priority over filtering when the title detail is chosen, so a model
		// that is both key-only and filtered is labelled "User Selected Structures".
		userSel = theModel.isKeyOnly();
		boolean filtered = theModel.isFiltered();
		if (userSel)
			detail = "User Selected " + detail;
		else if (filtered)
			detail = "Filtered " + detail;
		else
			detail = "All " + detail;

		userSelList = theModel.getKeyItems();
		// The copy's order sets the series order and the row index in avgResults and hour.
		cfNameList = new ArrayList<String>(theModel.getSelectedCFNames());
		showCSVMI = true;
	}

	@Override
	protected int getChartType() {
		return 0;
	}

	@Override
	public JComponent chart() {
		//build the dataset
		if (theModel.getAllRecs().size() == 0)
			return GraphUtil1.blankComponent();
		JFreeChart chart = buildStackedXYBarGraph(
				makeData(),
				MessageFormat.format(title, bnaData.sysID, detail),
				xTitle,
				yTitle);
		// A null chart means makeData found no selected records or no valid sample, so an empty
		// component is shown in its place.
		if (chart == null)
			return GraphUtil1.blankComponent();

		// Add the right-click menu
		final JPopupMenu rightClick1 = new JPopupMenu();
		JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				resetGraph();
				rightClick1.setVisible(false);

			}
		});
		rightClick1.add(resetG);

		// The five false flags turn off ChartPanel's built-in properties, save, print, zoom and
		// tooltip menu items, so the popup holds only Reset Graph; tooltips are then turned on
		// separately.
		chartPanel = new ChartPanel(chart, false, false, false, false, false);
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick1);
		chartPanel.setDisplayToolTips(true);


		// A second closing listener, added per chart build, hides the popup so it does not stay on
		// screen after the window closes.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (rightClick1 != null && rightClick1.isVisible())
					rightClick1.setVisible(false);
			}
		});

		return chartPanel;
	}

	/**
	 * Builds a stacked XY Bar Graph
	 * @param dataset the TimeTableXYDataset to use
	 * @return a JFreeChart chart
	 */
	private JFreeChart buildStackedXYBarGraph(TimeTableXYDataset dataset,
			String title, String xTitle, String yTitle) {
		if (dataset == null)
			return null;
		// create the date axis for the X axis

    	DateAxis xAxis = new DateAxis();

    	NumberAxis yAxis = new NumberAxis();

    	xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
    	xAxis.setTickMarkPosition(DateTickMarkPosition.START);
    	xAxis.setLowerMargin(.1);
    	xAxis.setUpperMargin(.1);

    	// The .1 margin trims each bar's width by 10 percent; the alignment factor of .5 centres
    	// each bar on its hour.
    	StackedXYBarRenderer renderer = new StackedXYBarRenderer(.1);
    	renderer.setBarAlignmentFactor(.5);

    	DecimalFormat df = new DecimalFormat("0.0");
       	df.setGroupingUsed(true);
       	df.setGroupingSize(3);
       	// Tooltips show series, x value and y value; the y value uses one decimal place and groups
       	// thousands, so 12345.67 is shown as "12,345.7".
       	XYToolTipGenerator toolTipGen = new  StandardXYToolTipGenerator("{0}: ({1}: {2})",BNAData.TOOLTIP_GRAPH_FORMAT,df);
       	renderer.setDefaultToolTipGenerator(toolTipGen);
        XYPlot xyPlot = new XYPlot(dataset, xAxis,
				yAxis, renderer);

		JFreeChart chart = new JFreeChart(title, xyPlot);
		ChartUtils.applyCurrentTheme(chart);
		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
		// Colours are given to series by index from the BNAData palette list, so the palette must
		// have at least as many entries as there are CF names.
		for (int i = 0; i < xyPlot.getSeriesCount(); i++)
			renderer.setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));

      	yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
      	yAxis.setLabel(yTitle);
      	return chart;
	}

	@Override
	public void resetGraph() {
		chartPanel.restoreAutoBounds();
	}

	@Override
	public SmartText text() {
		try {
			// The exported text is sections S1 and S2 followed by the model's filter description.
			SmartText st = new SmartText(cc.getLocale(),
					"com.ibm.cpstools.zBNA.gui.cfencryption.CFE1001.SMT");
			st.getSection("S1").write();
			st.getSection("S2").write();
			st.add(theModel.getFilterSMT(false)).write();
				return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException("CFE1001.SMT " + ste);
		}
	}

	@Override
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(),
					"com.ibm.cpstools.zBNA.gui.cfencryption.CFE1001.SMT");
			// Only section S10 is written for the on-screen text.
			st.getSection("S10");
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException("CFE1001.SMT " + ste);
		}
	}


	@Override
	public ChartAttributes getChartAttributes() {
		return null;
	}

	protected TimeTableXYDataset makeData() {
		// Sample timestamps are converted to local time in the JVM's default zone, so the hour
		// buckets follow that zone.
		final LocalDateTime[] dts = Arrays.stream(bnaData.head.getDateTimes())
	    	    .map(d -> LocalDateTime.ofInstant(d.toInstant(), ZoneId.systemDefault()))
	    	    .toArray(LocalDateTime[]::new);

		for (int i = 0; i < theModel.getAllRecs().size(); i++) {
			CFEncryptionRec er = theModel.getAllRecs().get(i);
			// The key joins the CF name and the structure name with no separator; it must match
			// the strings in the model's key items exactly.
			final String key = er.getCFName() + er.getStructureName();
			if (userSel) {
				if (userSelList.contains(key))
					cfAll.add(er);
			} else
				cfAll.add(er);
		}
		if (cfAll.size() == 0)
			return null;  //nothing to do

		LocalDateTime first = null;
		LocalDateTime last = null;
		// Invalid samples are skipped, so the time range and bar count come only from valid
		// samples.
		boolean[] validSamples = EncryptionCalcs.getSingleton().getValidSamples();
		for (int s = 0; s < dts.length; s++) {
			if (!validSamples[s])  //do not use invalid samples for timeframe calc
				continue;
			if (first == null || first.isAfter(dts[s]))
				first = dts[s];
			if (last == null || last.isBefore(dts[s]))
				last = dts[s];
		}
		if (first == null)
			return null;
		// Both ends are truncated to the hour before counting; for example, a first sample at
		// 09:15 and a last at 11:40 give 09:00 to 11:00, a 2-hour gap, and 3 bars.
		first = first.truncatedTo(ChronoUnit.HOURS);
		last = last.truncatedTo(ChronoUnit.HOURS);
		numBars = (int) Duration.between(first, last).toHours() + 1;

		//create the tracking arrays
		boolean[] valid = EncryptionCalcs.getSingleton().getValidSamples();
		avgResults = new double[cfNameList.size()][numBars];
		hour = new Hour[cfNameList.size()][numBars];
		for (int series = 0; series < cfNameList.size(); series++) {
		    for(int bars = 0; bars < numBars; bars++) {
			    avgResults[series][bars] = 0d;  //setup average calculation
				LocalDateTime ldt =  first.plusHours(bars);
				// Every series gets a Hour for every bar, so each CF name has a value, possibly
				// zero, for each hour.
				hour[series][bars] = new Hour(ldt.getHour(),
			    		ldt.getDayOfMonth(),
			    		ldt.getMonthValue(),
			    		ldt.getYear());

		    }
		}

		//process all the current data
		for (int i = 0; i < cfAll.size(); i++) {
			final CFEncryptionRec rec = cfAll.get(i);
			int j = 0;
			// k walks all samples while j counts only the valid ones, because getValidEstCost()
			// holds one cost per valid sample; with valid = [true, false, true], sample 0 uses
			// cost[0] and sample 2 uses cost[1].
			for (int k = 0; k < valid.length; k++) {
				//don't put encrypted structures in the graph
				if (valid[k]) {
					// Records whose encrypted flag is "Yes" add nothing; j still moves forward so
					// later costs stay matched to their samples.
					if (!rec.getEncrypted().equals("Yes"))
						populateGraph(rec.getCFName(), rec.getValidEstCost()[j], dts[k], first);
					j++;
				}
			}
		}
		return makeCategoryDataset();
	}

	private void populateGraph(String cfName, double cost, LocalDateTime ldt, LocalDateTime first) {
	    // The bar is the number of whole hours from the first bar's hour to the sample's hour;
	    // with first at 09:00, a sample at 10:30 goes into bar 1.
	    int bar = (int) Duration.between(first, ldt.truncatedTo(ChronoUnit.HOURS)).toHours();
	    // The CF name has to be in cfNameList, because its index picks the row.
	    avgResults[this.cfNameList.indexOf(cfName)][bar] += cost;
	}

	private TimeTableXYDataset makeCategoryDataset() {
		dataset = new TimeTableXYDataset();

		for (int r = 0; r < cfNameList.size(); r++) {
			for (int c = 0; c < numBars; c++) {
				double v = avgResults[r][c];
				// Each cell is added under its CF name, so the dataset has one series for each
				// name in cfNameList.
				if (hour[r][c] != null)
					dataset.add(hour[r][c], v, cfNameList.get(r));

			}
		}
		return dataset;
	}

	public String[] getSYSIDs() {
		return null;
	}

	@Override
	public String getCSVChartTitle() {
		return "zBNA CF Encryption CPU Time Estimate Graph for SYSID: " + bnaData.sysID;
	}

	@Override
	public String[] getGraphHeaders() {
    	// There are six leading columns, SYS ID plus five date and time parts, followed by one
    	// column for each CF name.
    	String[] s = new String[dataset.getSeriesCount() + 6];
    	int i = 0;
    	s[i++] = "SYS ID";
    	s[i++] = "Month Day";
    	s[i++] = "Year";
    	s[i++] = "Day of Week";
    	s[i++] = "Time";
    	s[i++] = "Time Zone";
    	for (String name : cfNameList)
    		s[i++] = name;
    	return s;
	}
	@Override
	public Object[][] getGraphData() {
    	// The five date and time columns come before the series values; createCSV adds the SYS ID
    	// column in front of each row.
    	Object[][] a = new Object[dataset.getItemCount()][dataset.getSeriesCount() + 5];
    	int seriesCount = dataset.getSeriesCount();
    	int itemCount = dataset.getItemCount();
    	for (int item = 0; item < itemCount; item++) {
    		// The x value is read from series 0, which is enough because every series shares the
    		// same hours.
    		Date x = new Date((long) dataset.getXValue(0, item));
    		a[item][0] = BNAData.monthDay.format(x);
    		a[item][1] = BNAData.year.format(x);
    		a[item][2] = BNAData.dayOfWeek.format(x);
    		a[item][3] = BNAData.time.format(x);
    		a[item][4] = BNAData.timeZone.format(x);
        	for (int series = 0; series < seriesCount; series++) {
        		double y = dataset.getYValue(series, item);
        		// Missing values (NaN) are written as 0 so every CSV cell holds a number.
        		a[item][series + 5] = (Double.isNaN(y) ? 0d : y);
        	}
    	}
    	return a;
	}

	@Override
	public void createCSV() {
		String dir	= bnaData.getOutputDirectory();
		String suggestedFileName	= "CFE1001_" + bnaData.sysID;
		// Export does nothing until a chart panel has been built and makeData has produced a
		// dataset.
		if (!(left instanceof ChartPanel) || dataset == null)
			return;
		ChartPanel chart	= (ChartPanel) left;
		chart.getChart().getXYPlot().getDataset();
		Object[][] data	= getGraphData();
		// The record-count line names the number of selected CF structures only in user-selection
		// mode; otherwise it gives the total number of records.
		String str = "All " +  this.theModel.getAllRecs().size() + " data sets";
		if (userSel)
			str = "User Selected CF Structures: " + cfAll.size() + " of a total " +  this.theModel.getAllRecs().size() + " data sets";
		JFileChooser	chooser	= new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName));
		chooser.setDialogTitle("Specify File");
		FilesFilter	filter	= new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);
		int	result	= chooser.showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			String	file	= chooser.getSelectedFile().getAbsolutePath();
			// ".CSV" is added only when the last path segment has no dot, so a name such as
			// "out.txt" keeps its own extension.
			int li = file.lastIndexOf(File.separator);
			if (li != -1) {
				String lastSect = file.substring(li);
				if (lastSect.indexOf(".") == -1) file += ".CSV";		//if no extension type, default to csv
			}
			File selectedFile	= new File(file);
			boolean ap = false;
			if (selectedFile.exists()) {
				String[] options	= new String[] {"Overwrite", "Append", "Cancel"};
				int opt	= JOptionPane.showOptionDialog(this,
						"File Exists. Overwrite or Append.",
						"IBM zBNA",
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						null,
						options,
						null);
				// Option indexes follow the options array: 0 is Overwrite, 1 is Append, 2 is
				// Cancel. Closing the dialog (-1) is treated as Cancel.
				if (opt == 2 || opt == JOptionPane.CLOSED_OPTION)		//cancelled
					return;
				if (opt == 1)					//append
					ap	= true;
			}
			// Append mode is on only when the user chose Append for an existing file; new files
			// and Overwrite both start empty.
			boolean append	= ap;
			OutputStream	out	= null;
			try {
				out	= new FileOutputStream(selectedFile, append);
			}
			catch (FileNotFoundException	e) {
				JOptionPane.showMessageDialog(this,
						"File selection error\n" + e);
				return;
			}
			PrintWriter	pw	= new PrintWriter(out);
			pw.println("\"" + getCSVChartTitle() + "\"");
			pw.println("\"" + str + "\"");
			pw.println("\"" + bnaData.getTimeFilterString() + "\"");
			// The short source id comes from the second element when there is more than one,
			// otherwise from the only element, and is cut to its first 8 characters.
			String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			pw.println("zBNA Version: 2.8.0 (" + verold[verold.length == 1 ? 0 : 1].substring(0,8) + ")");
			pw.println("\"" + "Serial#: " + bnaData.cec.getText("SR") + "\"");
			for (String h : getGraphHeaders()) {
				pw.print("\"" + h + "\",");
			}
			pw.println();
			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {
					// The SYS ID is printed before the first column of each row so that rows line
					// up with the "SYS ID" header.
					if (j == 0)
						pw.print("\"" + bnaData.sysID + "\",");
					pw.print("\"" + data[i][j] + "\"");
					if (j + 1 < data[i].length)
						pw.print(",");
					else
						pw.println();
				}
			}
			// Two empty quoted lines follow each export, which separates blocks when later exports
			// are appended to the same file.
			pw.println("\"\"");
			pw.println("\"\"");
			pw.close();
			// The chosen directory is saved as the default starting folder for the next save
			// dialog.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
		}
	}


}
