/*
 * Builds a Swing chart window that shows, as one stacked bar per hour, the estimated MIPS that
 * zEDC compression would save (positive) or cost (negative) over the loaded data sets, and exports
 * the same figures to CSV. chart() calls makeData(), which filters the model's records, sizes one
 * bar per hour between the earliest and latest SMF 42 record, adds each record's value into its
 * bar through the overridable populateGraph(), then floors the totals into the dataset field.
 * buildStackedXYBarGraph() renders that dataset. getGraphHeaders(), getGraphData() and createCSV()
 * read the dataset field, so they only have data after chart() has built it.
 */
package com.ibm.cpstools.zBNA.gui.zedc;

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

/* Mainline Graph Class */
public class EDC1003 extends GraphText2WObs {

	/**
	 * Set in the constructor from the graph parameter; theModel and bnaData both come from it.
	 */
	CConst cc;
	BNAData bnaData;
	EDCModel theModel;

	ChartPanel chartPanel;
	/**
	 * Kept final so that the close listener removes the same instance that was registered with
	 * bnaData.
	 */
	private final JFrame graphWindow;

	/**
	 * Determine if it is valid to construct this modal object and return true
	 * if the object should be constructed.
	 * 
	 * @param aObs
	 * @param aObj
	 * @param graphName
	 * @return true if object graph can be generated
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {

		// aObj must be a CConst whose graph parameter is an EDCModel; any other object fails the
		// cast.
		CConst cc = (CConst) aObj;
		EDCModel theModel = (EDCModel) cc.getGraphParm();
		BNAData bnaData = theModel.bnaData;
		// In key-only mode an empty key list leaves nothing to plot.
		if (theModel.isKeyOnly()) {
			if (theModel.getKeyItems().size() <= 0)
				return false;
		}
		// Records of the already compressed type still count here, so chart() can still return a
		// blank component when makeData() skips every record.
		if (bnaData.validLoad && (theModel.getRecs().size() > 0))
			return true;
		return false;
	}

	/**
	 * One row with numBars columns; each column sums the values of every 42 record in that hour.
	 */
	double[][] avgResults;
	/**
	 * Parallel to avgResults: the Hour period for each bar.
	 */
	Hour[][] hour;
	/**
	 * MessageFormat pattern: {0} is the SYSID and {1} is the detail text set in the constructor.
	 */
	String title = "{0} - Estimated zEDC MIPS ({1})";
	String detail = "All DSNs";
	String xTitle = "Hour";
	String yTitle = "MIPS";
	String[] xAxisFlyover;
	int numBars;
	/**
	 * Null until makeCategoryDataset() runs; the CSV methods read it.
	 */
	TimeTableXYDataset dataset;
	/**
	 * Series key for the single series and the text of the last CSV header; it holds a newline.
	 */
	String mString;
	List<EDCRec> smfAll = new ArrayList<>();
	List<String> userSelList;
	boolean userSel;
	/**
	 * Also names the SMT text resource and the default CSV file, so a subclass changes all three
	 * by setting it.
	 */
	String suggestedFileName = "EDC1003";

	public EDC1003(Model model, Object aObj, String aGraphName) {
		super(model, aObj, aGraphName);

		cc = (CConst) aObj;
		theModel = (EDCModel) cc.getGraphParm();
		bnaData = theModel.bnaData;

		/* register this window with bnaData's open windows */
		graphWindow = this;
		bnaData.addOpenWindow(graphWindow);

		/* This adapter removes this window from bnaData's open windows on close */
		this.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});

		// First CPU model entry plus the average base MIPS with no decimals.
		mString = bnaData.cpuModel.i(0) + " \n@ " + CDouble.toString(bnaData.baseTotalMIPSAvg, 0);
		userSel = theModel.isKeyOnly();
		boolean filtered = theModel.isFiltered();
		// A user selection takes precedence over a filter for the title detail.
		if (userSel) {
			detail = "User Selected DSNs";
		} else if (filtered) {
			detail = "Filtered DSNs";
		}

		userSelList = theModel.getKeyItems();
		showCSVMI = true;
	}
	
	@Override
	protected int getChartType() {
		return 0;
	}

	@Override
	public JComponent chart() {
		// No records at all gives a blank component instead of an empty chart.
		if (theModel.getRecs().size() == 0) {
			return GraphUtil1.blankComponent();
		}
		// makeData() returns null when no kept record has any 42 records; the builder then returns
		// null and a blank component is shown.
		JFreeChart chart = buildStackedXYBarGraph(makeData(),
				MessageFormat.format(title, bnaData.sysID, detail), xTitle, yTitle);
		if (chart == null) {
			return GraphUtil1.blankComponent();
		}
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
		// The five flags turn off the properties, save, print, zoom and tooltip options; tooltips
		// are enabled again below.
		chartPanel = new ChartPanel(chart, false, false, false, false, false);
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick1);
		chartPanel.setDisplayToolTips(true);
		// Hides the popup if it is still showing when the window closes.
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
	 *
	 * @param dataset
	 *            Data for the chart
	 * @param title
	 *            Title at the top of the chart
	 * @param xTitle
	 *            Title for the X range
	 * @param yTitle
	 *            Title for the Y range
	 * @return an instance of a graph suitable for JFreeChart, or null if there
	 *         is no data
	 */

	protected JFreeChart buildStackedXYBarGraph(TimeTableXYDataset dataset, String title, String xTitle, String yTitle) {
		if (dataset == null)
			return null;

		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();

		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		xAxis.setLowerMargin(0.1); // Pad left and right for aesthetics
		xAxis.setUpperMargin(0.1); // Pad left and right for aesthetics

		// Each bar loses 10% of its width as the gap between bars.
		StackedXYBarRenderer renderer = new StackedXYBarRenderer(0.1); // margin between bars
		// An alignment factor of 0.5 centres each bar on its x value.
		renderer.setBarAlignmentFactor(0.5);
		// Whole numbers with thousands grouping, so 12345.6 shows as 12,346 (separator depends on
		// locale).
		DecimalFormat df = new DecimalFormat("0");
		df.setGroupingUsed(true);
		df.setGroupingSize(3);
		// {0} is the series key, {1} the formatted hour and {2} the value.
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator(
				"{0}: ({1}: {2})",
				BNAData.TOOLTIP_GRAPH_FORMAT,
				df);
		renderer.setDefaultToolTipGenerator(toolTipGen);
		XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);

		JFreeChart chart = new JFreeChart(title, xyPlot);
		ChartUtils.applyCurrentTheme(chart);

		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);

		// Colours are assigned by series index; makeCategoryDataset() adds only one series.
		for (int i=0;i<xyPlot.getSeriesCount();i++) {
			renderer.setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
		}

		// Two markers share the zero line: "Savings" is labelled above it and "Cost" below it,
		// matching the sign rule in populateGraph().
		ValueMarker threshold = new ValueMarker(0.0);
		threshold.setPaint(IBMColor.BLACK);
		threshold.setStroke(new BasicStroke(2.0f));
		threshold.setLabel("Savings");
		threshold.setLabelOffsetType(LengthAdjustmentType.EXPAND);
		threshold.setLabelFont(BNAData.GRAPH_MARKER_LABEL_FONT);
		threshold.setLabelPaint(IBMColor.BLUE);
		threshold.setLabelBackgroundColor(BNAData.GRAPH_PLOT_BACKGROUND);
		threshold.setLabelAnchor(RectangleAnchor.TOP_LEFT);
		threshold.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
		xyPlot.addRangeMarker(threshold);

		ValueMarker threshold2 = new ValueMarker(0.0);
		// The clone keeps the paint, stroke and font of the first marker; if cloning fails, the
		// plain marker at zero is used without that styling.
		try {
			threshold2 = (ValueMarker) threshold.clone();
		} catch (CloneNotSupportedException e) {
		}
		threshold2.setLabel("Cost");
		threshold2.setLabelAnchor(RectangleAnchor.BOTTOM_LEFT);
		threshold2.setLabelTextAnchor(TextAnchor.TOP_LEFT);
		xyPlot.addRangeMarker(threshold2);

		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		// Integer tick units keep the value axis free of fractional labels.
		TickUnitSource units = NumberAxis.createIntegerTickUnits();
		yAxis.setStandardTickUnits(units);
		yAxis.setLabel(yTitle);
		return chart;
	}

	/**
	 *
	 * sets the graph back to 100% after a zoom.
	 */
	public void resetGraph() {
		// chartPanel exists only after chart() returned a real panel.
		chartPanel.restoreAutoBounds();
	}

	/* this is for use anywhere */
	public SmartText text() {
		try {
			// The resource name follows suggestedFileName, so each subclass reads its own text.
			SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.zedc." + suggestedFileName + ".SMT");
			st.getSection("S1");
			// &ZTYPE. is replaced according to whether the base family is z15 or later.
			st.setIn("&ZTYPE.", EDCGConsts.IS_Z15_OR_LATER.test(bnaData.getBaseFamilyKey())
					? "Integrated Accelerator for zEDC" : "zEDC Express PCIe cards");
			st.write();
			st.getSection("S2").write();
			st.add(theModel.getFilterSMT(false)).write();
			return st;
		} catch (SmartTextException ste) {
			// SmartText failures are rethrown as an unchecked BNALogicException.
			throw new BNALogicException(suggestedFileName + ".SMT " + ste);
		}
	}


	/* this is just for the GUI */
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.zedc." + suggestedFileName + ".SMT");
			st.getSection("S10");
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
	 * Builds the hourly dataset from the selected records
	 *
	 * @return a result for use in the 2 dimensional chart, or null if there
	 *         are no SMF records
	 */
	protected TimeTableXYDataset makeData() {
		// Cleared on each call so that rebuilding the chart does not add records twice.
		smfAll.clear();
		for (int i = 0; i < theModel.getRecs().size(); i++) {
			EDCRec er = theModel.getRecs().get(i);
			/* type 3: already zEDC compressed */
			if (er.getEDCType() == EDCRec.ZEDC)
				continue;
			// With a user selection only DSNs in the key list are kept; otherwise every record
			// that is not already compressed is kept.
			if (userSel) {
				if (userSelList.contains(er.getDSN()))
					smfAll.add(er);
			} else {
				smfAll.add(er);
			}
		}

		// Scans every kept 42 record to find the earliest and latest SMF timestamps.
		LocalDateTime first = null;
		LocalDateTime last = null;
		for (EDCRec rec : smfAll) {
			for (Raw426Rec r42 : rec.get42s()) {
				LocalDateTime dt = r42.getSmfDate();
				if (first == null || first.isAfter(dt)) {
					first = dt;
				}
				if (last == null || last.isBefore(dt)) {
					last = dt;
				}
			}
		}
		if (first == null) {
			return null;
		}
		
		// Truncating both ends makes the bar count whole hours: 09:40 to 12:05 becomes 09:00 to
		// 12:00, so numBars is 3 + 1 = 4.
		first = first.truncatedTo(ChronoUnit.HOURS);
		last = last.truncatedTo(ChronoUnit.HOURS);
		
		numBars = (int)Duration.between(first, last).toHours() + 1;

		avgResults = new double[1][numBars];
		hour = new Hour[1][numBars];

		for (int bars=0;bars<numBars;bars++) {
			avgResults[0][bars] = 0.0;
			LocalDateTime ldt = first.plusHours(bars);
			// Hour takes hour, day, month and year in that order.
			hour[0][bars] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), ldt.getMonthValue(), ldt.getYear());
		}

		for (EDCRec rec : smfAll) {
			if (rec.getEDCType() == EDCRec.ZEDC) {
				System.err.println("DSN " + rec.getDSN() + " is already zEDC Compressed. Why is it included??");
			}
			for (Raw426Rec r42 : rec.get42s()) {
				// first is passed so that each record can find its bar index.
				populateGraph(r42, rec.getEDCType(), rec.getCompRatio(), first);
			}

		}

		return makeCategoryDataset();
	}


	protected void populateGraph(Raw426Rec rec, int type, double compRatio, LocalDateTime first) {
		/* bar index is the number of hours since the first record */
		LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		// Hours since the first bar: with first at 09:00, a record at 11:25 truncates to 11:00 and
		// goes into bar 2.
		int bar = (int)Duration.between(first, sdt).toHours();
		double dCPUTime = - EDCRec.getDeltaCPUTime(rec, type, compRatio); /*
		 * positive
		 * number
		 * means
		 * we
		 * saved
		 * TCB
		 * time
		 */
		double mips = dCPUTime / 3600.0 * BNAData.getMIPSperCPs();

		// CPU seconds in an hour divided by 3600 is the average number of busy CPs, and
		// multiplying by MIPS per CP gives MIPS: 720 s gives 0.2 CPs, which at 1000 MIPS per CP
		// adds 200. Records in the same hour accumulate.
		avgResults[0][bar] += mips;
	}

	private TimeTableXYDataset makeCategoryDataset() {
		dataset = new TimeTableXYDataset();

		for (int c = 0; c < numBars; c++) {
			// Math.floor rounds toward negative infinity: 12.7 becomes 12 and -0.3 becomes -1.
			long v = (long) Math.floor(avgResults[0][c]); /* less messing with the graph display */
			if (hour[0][c] != null)
				dataset.add(hour[0][c], v, mString + " " + yTitle);

		}

		return dataset;
	}

	public String[] getSYSIDs() {
		// A one-element array holding the first CPU model entry.
		String[] result = { bnaData.cpuModel.i(0) };
		return result;
	}

	public String getCSVChartTitle() {

		return "zBNA zEDC " + yTitle + " Savings Estimate Graph for SYSID: " + bnaData.sysID;
	}

	public String[] getGraphHeaders() {

		int i = 0;

		// Six fixed columns plus one per series; only one series is ever added, so index 6 is the
		// last slot.
		String[] s = new String[dataset.getSeriesCount() + 6];

		s[i++] = "SYS ID";
		s[i++] = "Month Day";
		s[i++] = "Year";
		s[i++] = "Day of Week";
		s[i++] = "Time";
		s[i++] = "Time Zone";

		// The newline is removed so that the header stays on one CSV line.
		s[i++] = mString.replace("\n", "") + " " + yTitle;

		return s;
	}

	public Object[][] getGraphData() {

		int series;
		int item;

		// Five date and time columns plus one per series; createCSV() adds the SYS ID column
		// itself, which lines the data up with the six fixed headers.
		Object[][] rows = new Object[dataset.getItemCount()][dataset.getSeriesCount() + 5];

		int seriesCount = dataset.getSeriesCount();
		int itemCount = dataset.getItemCount();

		for (item = 0; item < itemCount; item++) {
			// The x value is the hour in milliseconds since the epoch.
			Date x = new Date((long) dataset.getXValue(0, item));
			rows[item][0] = BNAData.monthDay.format(x);
			rows[item][1] = BNAData.year.format(x);
			rows[item][2] = BNAData.dayOfWeek.format(x);
			rows[item][3] = BNAData.time.format(x);
			rows[item][4] = BNAData.timeZone.format(x);

			for (series = 0; series < seriesCount; series++) {

				double y = dataset.getYValue(series, item);
				// Missing values are written as 0.
				rows[item][series + 5] = (Double.isNaN(y) ? 0 : y);
			}
		}

		return rows;
	}

	public void createCSV() {
		String dir = bnaData.getOutputDirectory();
		// Needs the chart panel on the left side and a built dataset; otherwise nothing is
		// exported.
		if (!(left instanceof ChartPanel) || dataset == null) {
			return;
		}
		ChartPanel cpuChart = (ChartPanel) left;
		cpuChart.getChart().getXYPlot().getDataset();

		Object[][] data = getGraphData();
		String str = "All " + theModel.getRecs().size() + " data sets";
		if (userSel) {
			// smfAll counts only the kept records, so it can be lower than the selection when some
			// selected records are already compressed.
			str = "User Selected Data Sets: " + smfAll.size() + " of a total " + theModel.getRecs().size() + " data sets";
		}
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName +  "_"
					+ bnaData.sysID));
		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);

		int result = chooser.showSaveDialog(this);

		if (result == JFileChooser.APPROVE_OPTION) {
			String file = chooser.getSelectedFile().getAbsolutePath();

			// Append ".CSV" when the entered filename has no extension
			int li = file.lastIndexOf(File.separator);
			// ".CSV" is added only when the last path segment has no dot: "out\EDC1003_SYS1" gets
			// it, "out\a.txt" does not.
			if (li != -1) {
				String lastSect = file.substring(li);
				if (lastSect.indexOf(".") == -1) {
					file = file + ".CSV";
				}
			}
			File selectedFile = new File(file);

			boolean ap = false;
			if (selectedFile.exists()) {
				String[] options = new String[] { "Overwrite", "Append", "Cancel" };

				int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.", "IBM zBNA",
						JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);
				// Option indexes follow the options array: 0 Overwrite, 1 Append, 2 Cancel.
				// Closing the dialog returns -1, which is treated as Cancel.
				if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) {
					return;
				} else if (opt == 1) {
					ap = true;
				}

			}
			boolean append = ap;

			// Create the file writer
			OutputStream out = null;
			try {
				// Opening in append mode keeps the existing contents and writes this export after
				// them.
				out = new FileOutputStream(selectedFile, append);
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(this, "File selection error\n" + e);
				return;
			}

			PrintWriter pw = new PrintWriter(out);

			/**
			 * Output the Text String
			 */

			pw.println("\"" + getCSVChartTitle() + "\"");
			pw.println("\"" + str + "\"");
			pw.println("\"" + bnaData.getTimeFilterString() + "\"");
			String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			// Uses the second element returned by getGitSource, or the only one, cut to its first
			// 8 characters.
			pw.println("zBNA Version: 2.8.0 (" + verold[(verold.length == 1) ? 0 : 1].substring(0, 8) + ")");
			
			pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");
			
			/**
			 * Output the Column Headers
			 */

			for (String h : getGraphHeaders()) {
				// Each header is quoted and followed by a comma, including the last one.
				pw.print("\"" + h + "\",");
			}
			pw.println();

			/**
			 * Output the Data ROW by ROW
			 *
			 */

			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {

					if (j == 0) {
						// The SYSID is written first on each row to fill the "SYS ID" column.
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

			// Two empty quoted lines end the block, which separates it from any export appended
			// later.
			pw.println("\"\"");
			pw.println("\"\"");

			pw.close();
			// Remembers the chosen folder for the next export.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
		}
	}

}
