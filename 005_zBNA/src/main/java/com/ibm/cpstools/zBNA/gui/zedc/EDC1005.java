/*
 * Shows, per hour, the estimated change in I/O count that zEDC compression would bring for each
 * data set category. It draws this as a stacked bar chart in its own window and adds explanatory
 * text and a CSV export. chart() calls makeData, which filters the model's records, finds the
 * earliest and latest SMF record hour, sizes hourly arrays and fills them through populateGraph.
 * makeCategoryDataset then turns those arrays into the dataset field, which getGraphHeaders,
 * getGraphData and createCSV all read, so chart() must have built data first. The window adds
 * itself to BNAData's open-window list and removes itself when closing.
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

public class EDC1005 extends GraphText2WObs {

	CConst cc;
	BNAData bnaData;
	EDCModel theModel;
	ChartPanel chartPanel;
	private final JFrame graphWindow;
	
	/**
	 * Indexed [EDC type][hour bar], this holds the sum, not an average, of the negated delta I/O
	 * counts of every SMF 42 record that falls in that hour.
	 */
	double[][] avgResults;
	/**
	 * The JFreeChart hour period for each cell, same shape as avgResults, so every cell has an x
	 * value.
	 */
	Hour[][] hour;

	/**
	 * {0} is the system ID and {1} is the detail text chosen in the constructor.
	 */
	String title = "{0} - Estimated zEDC I/O Savings ({1})";
	String detail = "All DSNs";
	String xTitle = "Hour";
	String yTitle = "I/O Count";

	String[] xAxisFlyover;
	int numBars;
	TimeTableXYDataset dataset;

	/**
	 * Index of "zEDC" in rows, because EDC types double as rows indexes; data sets of this type
	 * are excluded everywhere.
	 */
	private static final int ZEDC = 3;
	String[] rows = new String[] {"Compressed", "Generic", "Tailored", "zEDC", "EF not Compressed", "PS, not EF"};
	/**
	 * Set by makeData for each EDC type seen after filtering; it decides which series are plotted
	 * and which header columns exist.
	 */
	boolean[] dataPresent = new boolean[rows.length];
	
	List<EDCRec> smfAll;
	List<String> userSelList;
	private boolean userSel;
	String suggestedFileName = "EDC1005";
	String csvTitle = "zBNA zEDC I/O Count Savings Estimate Graph for SYSID: ";

	/**
	 * False in key-only mode when no keys were chosen; otherwise true only when the load was valid
	 * and the model has at least one record.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst) aObj;

		EDCModel theModel = (EDCModel) cc.getGraphParm();
		BNAData bnaData = theModel.bnaData;

		if (theModel.isKeyOnly() && (theModel.getKeyItems().size() <= 0))
			return false;
		if (bnaData.validLoad && theModel.getRecs().size() > 0)
			return true;
		else
			return false;

	}

	public EDC1005(Model aObs, Object aObj, String aGraphName) {

		super(aObs, aObj, aGraphName);

		cc = (CConst) aObj;
		theModel = (EDCModel) cc.getGraphParm();
		bnaData = theModel.bnaData;

		graphWindow = this;
		bnaData.addOpenWindow(graphWindow);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});

		smfAll = new ArrayList<EDCRec>();
		userSel = theModel.isKeyOnly();
		boolean filtered = theModel.isFiltered();
		// Key-only selection takes priority over filtering when choosing the title detail.
		if (userSel)
			detail = "User Selected DSNs";
		else if (filtered)
			detail = "Filtered DSNs";

		userSelList = theModel.getKeyItems();

		Arrays.fill(dataPresent, false);
		showCSVMI = true;		// Adds CSV... popup tool with correct data display...

	}

	@Override
	protected int getChartType() {
		return 0;
	}

	/**
	 * Returns a blank component when the model has no records, or when makeData returns null
	 * because the filtered records hold no SMF 42 subrecords.
	 */
	@Override
	public JComponent chart() {

		if (theModel.getRecs().size() == 0)
			return GraphUtil1.blankComponent();

		JFreeChart chart = buildStackedXYBarGraph(makeData(), MessageFormat.format(title, bnaData.sysID, detail), xTitle, yTitle);

		if (chart == null)
			return GraphUtil1.blankComponent();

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

		chartPanel = new ChartPanel(chart, false, false, false, false, false);
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick1);
		chartPanel.setDisplayToolTips(true);

		// A second closing listener hides the popup if it is still open, in addition to the one
		// that deregisters the window.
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
	 * Returns null for a null dataset, which chart() turns into a blank component.
	 */
	private JFreeChart buildStackedXYBarGraph(TimeTableXYDataset dataset, String title, String xTitle, String yTitle) {
		if (dataset == null)
			return null;
		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();
		
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);			// Otherwise, problematic ticks
		
		// Code to align left to right edge justification... 
		xAxis.setLowerMargin(0.10);			// From margin by % of graph...
		xAxis.setUpperMargin(0.10);			// Margin at end

		StackedXYBarRenderer renderer = new StackedXYBarRenderer(0.10);					// Needed for width
		// A factor of 0.5 centres each bar on its hour's x value rather than starting it there.
		renderer.setBarAlignmentFactor(0.5);

		// Tooltips show whole numbers with grouping, e.g. 1234567 shows as 1,234,567 in an English
		// locale.
		DecimalFormat df = new DecimalFormat("0");
		df.setGroupingUsed(true);
		df.setGroupingSize(3);
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator("{0}: ({1}: {2})",	// format must be as defined here! 
				BNAData.TOOLTIP_GRAPH_FORMAT, df);
		renderer.setDefaultToolTipGenerator(toolTipGen);

		XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);

		JFreeChart chart = new JFreeChart(title, xyPlot);
		ChartUtils.applyCurrentTheme(chart);
		
		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);

		// Colours go by series index, and series follow rows order minus absent types, so a
		// category's colour shifts with which other categories are present.
		for (int i = 0; i < xyPlot.getSeriesCount(); i++)
			renderer.setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));

		/* Zero line markers: Savings labelled above, Cost labelled below */
		ValueMarker thresholdS = new ValueMarker(0.0);
		thresholdS.setPaint(IBMColor.BLACK);
		thresholdS.setStroke(new BasicStroke(2.0f));
		thresholdS.setLabel("Savings");
		thresholdS.setLabelOffsetType(LengthAdjustmentType.EXPAND);
		thresholdS.setLabelFont(BNAData.GRAPH_MARKER_LABEL_FONT);
		thresholdS.setLabelPaint(IBMColor.BLUE);
		thresholdS.setLabelBackgroundColor(BNAData.GRAPH_PLOT_BACKGROUND);
		thresholdS.setLabelAnchor(RectangleAnchor.TOP_LEFT);
		thresholdS.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
		xyPlot.addRangeMarker(thresholdS);
		
		// The clone gives the Cost marker the same stroke, font and colours as Savings; the plain
		// marker only remains if cloning fails, and then it lacks that styling.
		ValueMarker thresholdC = new ValueMarker(0.0);
		try {
			thresholdC = (ValueMarker) thresholdS.clone();
		} catch (CloneNotSupportedException e) {
			/* Should never occur! */
		}
		// Both markers sit at zero, so Cost takes the opposite anchors and is drawn below the line
		// while Savings is drawn above it.
		thresholdC.setLabel("Cost");
		thresholdC.setLabelAnchor(RectangleAnchor.BOTTOM_LEFT);
		thresholdC.setLabelTextAnchor(TextAnchor.TOP_LEFT);
		xyPlot.addRangeMarker(thresholdC);

		// Y Axis (Count)
		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		yAxis.setLabel(yTitle);

		return chart;
	}

	/**
	 * Relies on chartPanel, which exists only after chart() built a non-null chart.
	 */
	public void resetGraph() {
		chartPanel.restoreAutoBounds();
	}

	@Override
	public SmartText text() {
		// Writes sections S1 and S2, then the model's filter description; a SmartTextException is
		// rethrown as BNALogicException naming the resource.
		try {
			SmartText st = new SmartText(cc.getLocale(),
					"com.ibm.cpstools.zBNA.gui.zedc." + suggestedFileName + ".SMT");
			st.getSection("S1");
			st.write();
			st.getSection("S2").write();
			st.add(theModel.getFilterSMT(false)).write();

			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName + ".SMT " + ste);
		}
	}

	/**
	 * Writes only section S10, the text shown in the GUI and not in text().
	 */
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(),
					"com.ibm.cpstools.zBNA.gui.zedc." + suggestedFileName + ".SMT");
			st.getSection("S10");		// GUI only
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName + ".SMT " + ste);
		}
	}

	public ChartAttributes getChartAttributes() {
		return null;
	}

	/**
	 * Rebuilds smfAll and all hourly arrays from scratch on each call; returns null when no SMF 42
	 * subrecord survives filtering.
	 */
	protected TimeTableXYDataset makeData() {

		smfAll.clear();
		// Keeps each non-zEDC record, and in key-only mode only those whose DSN is in the user's
		// key list.
		for (int i = 0; i < theModel.getRecs().size(); i++)	{							// Take out disqualified ZedC datasets
			EDCRec er = theModel.getRecs().get(i);
			if (er.getEDCType() != ZEDC) {
				if (userSel) {
					if (userSelList.contains(er.getDSN()))
						smfAll.add(er);
				}
				else
					smfAll.add(er);
			}
		}
		
		LocalDateTime first = null, last = null;
		for (EDCRec rec : smfAll) {
			// The EDC type indexes dataPresent, whose length is rows.length, so types must lie
			// from 0 to 5.
			dataPresent[rec.getEDCType()] = true;
			for (Raw426Rec r42 : rec.get42s())	{
				LocalDateTime dt = r42.getSmfDate();
				// Tracks the earliest and latest SMF time over all kept subrecords.
				if ((first == null) || (first.isAfter(dt)))
					first = dt;
				if ((last == null) || (last.isBefore(dt)))
					last = dt;
			}
		}
		
		// Check if any data...
		if (first == null)
			return null;

		/*
		 * Data is grouped in hours...
		 */
		first = first.truncatedTo(ChronoUnit.HOURS);
		last = last.truncatedTo(ChronoUnit.HOURS);
		// E.g. first 09:40 truncates to 09:00 and last 14:05 to 14:00, giving 5 hours between them
		// plus 1, so 6 bars.
		numBars = (int) Duration.between(first, last).toHours() + 1;		// Actually, could be from hr 0 to hour 23 -> 24 bars
		// makeCategoryDataset reads these arrays with rows indexes, so the data set type count
		// must be at least rows.length.
		avgResults = new double[EDCRec.getDataSetTypes().size()][numBars];
		hour = new Hour[EDCRec.getDataSetTypes().size()][numBars];
		for (int bars = 0; bars < numBars; bars++)
			for (int type = 0; type < EDCRec.getDataSetTypes().size(); type++) {
				avgResults[type][bars] = (double) 0;
				// Every hour gets a period so hours without data still appear as zero-height bars.
				LocalDateTime ldt = first.plusHours(bars);			// Set even for hours without data
				hour[type][bars] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), ldt.getMonthValue(), ldt.getYear());
				}

		for (EDCRec rec : smfAll) {
			if (rec.getEDCType() == ZEDC)				// Excluded above, just be sure it's excluded
				System.err.println("DSN " + rec.getDSN() + " is already zEDC Compressed. Why is it included??");
			for (Raw426Rec r42 : rec.get42s())
				populateGraph(r42, rec.getEDCType(), rec.getCompRatio(), first);
		}

		return makeCategoryDataset();
	}

	/**
	 * The bar index is the whole hours from first to the record's truncated hour, e.g. first 09:00
	 * and a record at 11:30 give bar 2. The delta is negated before adding, so a negative delta
	 * plots above the zero line labelled Savings.
	 */
	private void populateGraph(Raw426Rec r42, int type, double compRatio, LocalDateTime first) {

		LocalDateTime sdt = r42.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		int bar = (int) Duration.between(first, sdt).toHours();			// The bar that the data goes in!
		long dIOCount = EDCRec.getDeltaIOCount(r42, type, compRatio);
		
		avgResults[type][bar] +=  (double) -dIOCount;
		
		return;
	}

	/**
	 * Adds one series per present, non-zEDC type, with a value for every hour, so all series share
	 * the same x values; getGraphData relies on that.
	 */
	private TimeTableXYDataset makeCategoryDataset() {
		dataset = new TimeTableXYDataset();

		for (int r = 0; r < rows.length; r++)
			if (r != ZEDC	&& dataPresent[r])						// zEDC data sets are not shown
				for (int c = 0; c < numBars; c++) {				// Bar/Hour data, columns
					double v = avgResults[r][c];
					if (hour[r][c] != null)
						dataset.add(hour[r][c], v, rows[r]);
				}

		return dataset;						
	}

	/**
	 * Returns all six category names, zEDC included, even though zEDC is never plotted.
	 */
	public String[] getSYSIDs() {					// Provides column headers
		return rows;
	}

	public String getCSVChartTitle() {
		return csvTitle + bnaData.sysID;
	}
	
	/**
	 * Six fixed columns followed by one per plotted series, in the same order makeCategoryDataset
	 * added them; the data rows lack the SYS ID column, which createCSV prints in front of each
	 * row.
	 */
	public String[] getGraphHeaders() {
		/* Headers — setup to align with getGraphData for easier popup windows, etc. */
		
		int i = 0;
		String[] s = new String[dataset.getSeriesCount() + 6];		// Extra columns for Sys ID + date & time breakout
		s[i++] = "SYS ID";
		s[i++] = "Month Day";
		s[i++] = "Year";
		s[i++] = "Day of Week";
		s[i++] = "Time";
		s[i++] = "Time Zone";
		
		for (int r = 0; r < rows.length; r++)
			if (r != ZEDC	&& dataPresent[r])
				s[i++] = rows[r];
		
		return s;
	}

	/**
	 * Each row takes its time from series 0, valid because every series holds the same hours; the
	 * date and time fill columns 0 to 4 and series values follow from column 5, with NaN written
	 * as 0.
	 */
	public Object[][] getGraphData() {
		Object[][] a = new Object[dataset.getItemCount()][dataset.getSeriesCount() + 5];
		int seriesCount = dataset.getSeriesCount();
		int itemCount = dataset.getItemCount();
		for (int item = 0; item < itemCount; item++) {
			Date x = new Date((long) dataset.getXValue(0, item));
			a[item][0] = BNAData.monthDay.format(x);
			a[item][1] = BNAData.year.format(x);
			a[item][2] = BNAData.dayOfWeek.format(x);
			a[item][3] = BNAData.time.format(x);
			a[item][4] = BNAData.timeZone.format(x);
			for (int series = 0; series < seriesCount; series++) {
				double y = dataset.getYValue(series, item);
				a[item][series + 5] = (Double.isNaN(y)) ? 0.0 : y;
			}
		}
		return a;
	}


	public void createCSV() {

		String dir = bnaData.getOutputDirectory();
		// Does nothing unless the left pane holds a chart and a dataset was built.
		if (!(left instanceof ChartPanel) || dataset == null) {
			return;
		}
		ChartPanel edcChart = (ChartPanel) left;
		edcChart.getChart().getXYPlot().getDataset();
		Object[][] data = getGraphData();
		// Describes the record selection for the export heading; in key-only mode it reports kept
		// records against the model total.
		String str = "All " + theModel.getRecs().size() + " data sets";
		if (userSel)
			str = "User Selected Data Sets: " + smfAll.size() + " of a total " + theModel.getRecs().size() + " data sets";
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName + "_" + bnaData.sysID));
		chooser.setDialogTitle("Specify File");
		// file filter
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);

		int result = chooser.showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			String file = chooser.getSelectedFile().getAbsolutePath();
			// if file doesn't have extension, ensure it does
			int li = file.lastIndexOf(File.separator);
			// Adds .CSV only when the part after the last separator has no dot, e.g. a chosen name
			// EDC1005_X becomes EDC1005_X.CSV.
			if (li != -1) {
				String lastSect = file.substring(li);
				if (lastSect.indexOf(".") == -1)
					file += ".CSV";
			}
			File selectedFile = new File(file);
			boolean append = false;
			if (selectedFile.exists()) {
				Object options[] = { "Overwrite", "Append", "Cancel" };
				int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.", "IBM zBNA",
						JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);
				// Option 2 is Cancel, as is closing the dialog (-1), and 1 is Append. Overwrite
				// leaves append false, so the file is truncated.
				if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) {
					return;
				} else if (opt == 1)
					append = true;
			}
			OutputStream out = null;
			try {
				// Append mode is used only when the user chose Append for an existing file; an
				// open failure shows the error and abandons the export.
				out = new FileOutputStream(selectedFile, append);
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(this, "File selection error\n" + e);
				return;
			}
			PrintWriter pw = new PrintWriter(out);
			// Heading lines give the title with system ID, the selection text, the time filter, a
			// build line and the machine serial number.
			pw.println("\""  + getCSVChartTitle() + "\"");
			pw.println("\"" + str + "\"");
			pw.println("\"" + bnaData.getTimeFilterString() + "\"");
			String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			// Uses the first eight characters of the second entry of the source info, or of the
			// only entry when there is just one.
			pw.println("zBNA Version: 2.8.0 (" + verold[verold.length==1 ?0:1].substring(0, 8) + ")");
			pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");
			for (String h: getGraphHeaders())
				pw.print("\"" + h + "\",");
			pw.println();

			// Each data row starts with the system ID so it lines up under the SYS ID header.
			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {
					if (j == 0)
						pw.print("\"" + bnaData.sysID + "\",");
					pw.print("\"" + data[i][j] + "\"");
					if (j + 1 < data[i].length)
						pw.print(",");
					else
						pw.println();
				}
			}
			pw.println("\"\"");
			pw.println("\"\"");
			pw.close();
			// Stores the chooser's directory so the next export starts there.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
		}

	}
}
