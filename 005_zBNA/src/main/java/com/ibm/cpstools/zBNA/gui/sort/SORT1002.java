/*
 * Shows, for one system, an hourly chart of sort records, with three stacked bars and a separate
 * total line. The bars split the eligible records into those flagged by isUsingZSort, those whose
 * location is in the model's MO_GROUP, and all others. The line counts every record whose second
 * flag has its high bit set. chart() calls makeData(), which sorts records into four lists and
 * sizes an hour grid from the earliest and latest SMF times. It then fills results through
 * populateTotalLine and populateBars, and makeCategoryDataset copies row 0 into the line dataset
 * and rows 1-3 into the bar dataset. getGraphData and createCSV read those same dataset fields, so
 * they see data only after makeData has filled them; subclasses relabel the series and override
 * the two populate methods to sum other quantities.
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
import com.ibm.cpstools.zBNA.model.zedc.BitTester;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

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
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimePeriodAnchor;
import org.jfree.data.time.TimeTableXYDataset;

public class SORT1002 extends GraphText2WObs {
	/**
	 * Parameter object passed as obj; its graph parameter supplies the SortModel.
	 */
	private final CConst			cc;

	private final BNAData			bnaData;
	private final SortModel			theModel;
	private ChartPanel				chartPanel;

	private final JFrame			graphWindow;
	
	/**
	 * Per-hour values indexed [category][hour offset from the first hour]; the rows follow TOTAL,
	 * USING, MO and POT and the order of lines.
	 */
	double[][]						results;
	/**
	 * Hour period for each cell of results; every row holds the same hours, built from the first
	 * hour plus the column index.
	 */
	private Hour[][]				hour;

	private String					xTitle	= "Hour";

	String							yTitle	= "Number of Sorts";

	String							title	= "{0} Total Sorts";

	/**
	 * Number of hourly columns, counting both the first and the last hour.
	 */
	private int						numBars;

	/**
	 * Bar dataset holding series 1-3 of lines; dataset2 holds only the total line, which is drawn
	 * by a second renderer.
	 */
	private TimeTableXYDataset		dataset1	= new TimeTableXYDataset();
	private TimeTableXYDataset		dataset2	= new TimeTableXYDataset();

	/**
	 * Series names, whose index matches the TOTAL..POT constants and the rows of results;
	 * subclasses replace it to relabel the series and the CSV headers.
	 */
	String							lines[]		= { "Total Sorts", "Using IBM Z Sort", "IBM Z Sort 100% MO",
	        "IBM Z Sort SWK Potential" };

	/**
	 * Record lists rebuilt on each makeData call; smfAll feeds the total line and each of the
	 * other three feeds one bar category.
	 */
	private List<SortRec>			smfAll			= new ArrayList<>();
	private List<SortRec>			smfMOEligible	= new ArrayList<>();
	private List<SortRec>			smfPotential	= new ArrayList<>();
	private List<SortRec>			smfUsing		= new ArrayList<>();
	
	/**
	 * Row indexes into results and lines.
	 */
	protected final static int		TOTAL = 0;
	protected final static int		USING = 1;
	protected final static int		MO = 2;
	protected final static int		POT = 3;
	
	/**
	 * totalColor paints the line, and the other colours paint the bar series in USING, MO, POT
	 * order.
	 */
	private final Color				totalColor      = IBMColor.BLACK;
	private final Color				usingColor      = IBMColor.DARK_GRAY;
	private final Color				moColor = IBMColor.BLUE;

	private final Color				potentialColor = IBMColor.RED;
	
	/**
	 * Also selects the SmartText resource read by text() and guiOnlyText(), and forms the default
	 * CSV file name.
	 */
	String							suggestedFileName	= "SORT1002";

	String							csvTitle			= "zBNA Total Sorts analysis for SYSID: ";

	/**
	 * The graph is offered only when the data load succeeded and the model has at least one
	 * eligible record; obj must be a CConst whose graph parameter is a SortModel, or the casts
	 * throw ClassCastException.
	 */
	public static boolean isValid(
	        Model aObs,
	        Object aObj,
	        String graphName) {
		CConst cc = (CConst) aObj;
		SortModel theModel = (SortModel) cc.getGraphParm();
		BNAData bnaData = theModel.bnaData;

		if (bnaData.validLoad && theModel.getEligibleRecs().size() > 0) return true;
		return false;
	}

	public SORT1002(
	        Model model,
	        Object obj,
	        String aGraphName) {
		super(model,
		        obj,
		        aGraphName);
		cc = (CConst) obj;
		theModel = (SortModel) cc.getGraphParm();
		bnaData = theModel.bnaData;
		graphWindow = this;
		// Tracks this window in BNAData while it is open; the closing listener removes it again
		// before disposing.
		bnaData.addOpenWindow(graphWindow);
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();

			}
		});

		showCSVMI = true;

	}

	@Override
	public JComponent chart() {
		// With no eligible records, a blank component is shown instead of an empty chart.
		if (theModel.getEligibleRecs().size() == 0) return GraphUtil1.blankComponent();

		JFreeChart chart = buildGraph(makeData(),
		        MessageFormat.format(title,
		                bnaData.sysID),
		        xTitle,
		        yTitle);
		// buildGraph returns null when makeData found no records at all, which also yields a blank
		// component.
		if (chart == null) return GraphUtil1.blankComponent();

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
		// The five false flags turn off the panel's built-in properties, save, print and zoom menu
		// items and its tooltips; the custom popup replaces that menu, and setDisplayToolTips
		// turns tooltips back on.
		chartPanel = new ChartPanel(chart,
		        false,
		        false,
		        false,
		        false,
		        false);
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick);
		chartPanel.setDisplayToolTips(true);
		chartPanel.restoreAutoBounds();
		// Hides the popup if it is still showing when the window closes.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (rightClick != null && rightClick.isVisible()) {
					rightClick.setVisible(false);
				}

			}
		});
		return chartPanel;
	}

	/**
	 * Creates the stacked bar chart with the total line overlaid.
	 *
	 * @param dataset
	 *            a dataset.
	 * @param title
	 * @param xTitle
	 * @param yTitle
	 *
	 * @return The chart.
	 */
	private JFreeChart buildGraph(TimeTableXYDataset dataset,
	        String title,
	        String xTitle,
	        String yTitle) {
		if (dataset == null) return null;
		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		// Leaves 10% of the time range empty on each side so the first and last bars are not cut
		// off at the axis edges.
		xAxis.setLowerMargin(.1);
		xAxis.setUpperMargin(.1);

		// A margin of 0.10 trims each bar to 90% of its hour slot.
		StackedXYBarRenderer renderer = new StackedXYBarRenderer(0.10);
		DecimalFormat df = new DecimalFormat("0.0");
		df.setGroupingUsed(true);
		df.setGroupingSize(3);

		// Tooltips show the series name, the x value as a date and the y value as a whole number
		// with grouping, for example "Total Sorts: (<time>, 1,234)".
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator("{0}: ({1}, {2})",
		        BNAData.TOOLTIP_GRAPH_FORMAT,
		        new DecimalFormat("###,##0"));
		renderer.setDefaultToolTipGenerator(toolTipGen);

		XYPlot xyPlot = new XYPlot(dataset,
		        xAxis,
		        yAxis,
		        renderer);

		XYLineAndShapeRenderer renderer2 = new XYLineAndShapeRenderer();
		// Anchoring the line points at the middle of each hour places every total point over the
		// centre of its hour's bar.
		dataset2.setXPosition(TimePeriodAnchor.MIDDLE);
		xyPlot.setDataset(1,
		        dataset2);
		xyPlot.setRenderer(1,
		        renderer2);
		renderer2.setDefaultToolTipGenerator(toolTipGen);

		JFreeChart chart = new JFreeChart(title,
		        xyPlot);
		ChartUtils.applyCurrentTheme(chart);

		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
		// Series indexes are positions within dataset1, which holds lines[1..3], so 0 is USING, 1
		// is MO and 2 is POT.
		renderer.setSeriesPaint(0,
		        usingColor);
		renderer.setSeriesPaint(1,
		        moColor);
		renderer.setSeriesPaint(2,
		        potentialColor);
		renderer2.setSeriesPaint(0, totalColor);

		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		yAxis.setLabel(yTitle);

		return chart;

	}

	/**
	 * Builds the hourly dataset from the sort records.
	 *
	 * @return the bar dataset, or null if there are no records.
	 */
	protected TimeTableXYDataset makeData() {
		// Clearing first keeps a rebuild from counting the same records twice.
		smfAll.clear();
		smfMOEligible.clear();
		smfPotential.clear();
		smfUsing.clear();
		// smfAll takes every record, not just the eligible ones, and each eligible record lands in
		// exactly one bar list: the using list first, else MO by location, else potential.
		smfAll.addAll(theModel.getAllRecs());
		for (SortRec rec : theModel.getEligibleRecs()) {
			if(rec.isUsingZSort()) {
				smfUsing.add(rec);
			} else {
				if (theModel.MO_GROUP.contains(rec.getLocation())) {
					smfMOEligible.add(rec);
				} else {
					smfPotential.add(rec);
				}
			}			
		}
		// Scans all records, not only the eligible ones, for the earliest and latest SMF time, so
		// every record in smfAll maps to a column.
		LocalDateTime first = null;
		LocalDateTime last = null;
		for (SortRec rec : theModel.getAllRecs()) {
			LocalDateTime dt = rec.getSmfDate();
			if (first == null) {
				first = dt;
			} else {
				if (first.isAfter(dt)) {
					first = dt;
				}
			}
			if (last == null) {
				last = dt;
			} else {
				if (last.isBefore(dt)) {
					last = dt;
				}
			}

		}
		// With no records there is no time span, and the null result becomes a blank display in
		// chart().
		if (first == null) return null;
		// Truncating both ends to the hour makes each column a whole hour: a first time of 10:25
		// and a last of 13:05 become 10:00 and 13:00, giving 3 + 1 = 4 bars.
		first = first.truncatedTo(ChronoUnit.HOURS);
		last = last.truncatedTo(ChronoUnit.HOURS);
		numBars = (int) Duration.between(first,
		        last).toHours() + 1;

		results = new double[lines.length][numBars];
		hour = new Hour[lines.length][numBars];
		// Each column's Hour is the first hour plus the column index, so in that example column 2
		// is 12:00; all four rows get equal periods.
		for (int bars = 0; bars < numBars; bars++) {
			for (int type = 0; type < lines.length; type++) {
				results[type][bars] = 0;
				LocalDateTime ldt = first.plusHours(bars);
				hour[type][bars] = new Hour(ldt.getHour(),
				        ldt.getDayOfMonth(),
				        ldt.getMonthValue(),
				        ldt.getYear());
			}
		}
		// only records with the high bit of flag 2 set count toward the total line
		for (SortRec rec : smfAll) {
			if (BitTester.testbit(rec.getFlag2(),
			        "1.......")) {
				populateTotalLine(rec, first);
			}
		}

		for (SortRec rec : smfUsing) {
			populateBars(rec, first, USING);
		}
		for (SortRec rec : smfMOEligible) {
			populateBars(rec, first, MO);
		}
		for (SortRec rec : smfPotential) {
			populateBars(rec, first, POT);
		}
		return makeCategoryDataset();
	}

	/**
	 * Adds one to the total row at the record's hour offset; with a first hour of 10:00, a record
	 * at 12:40 lands in column 2. The offset stays in range because the span came from the same
	 * records.
	 */
	void populateTotalLine(SortRec rec, LocalDateTime first) {
		LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		int hour = (int) Duration.between(first,
		        sdt).toHours();
		results[TOTAL][hour] = results[TOTAL][hour] + 1;
		
	}

	/**
	 * Uses the same hour mapping as populateTotalLine but writes into the given category row; the
	 * column is in range only if the record's time lies within the span taken from getAllRecs.
	 */
	void populateBars(SortRec rec, LocalDateTime first,  int category) {
		LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		int bar = (int) Duration.between(first,
		        sdt).toHours();
		results[category][bar] = results[category][bar] + 1;

	}
	
	/**
	 * Fills the bar dataset and the total line dataset from the results.
	 *
	 * @return the bar dataset.
	 */
	private TimeTableXYDataset makeCategoryDataset() {
		for (int c = 0; c < numBars; c++) {
			for (int l = 0; l < lines.length; l++) {
				double v = results[l][c];
				if (hour[l][c] != null) {
					if (l == 0) {
						dataset2.add(hour[l][c],
						        v,
						        lines[l]);
					} else {
						dataset1.add(hour[l][c],
						        v,
						        lines[l]);
					}
				}
			}
		}
		return dataset1;
	}

	/**
	 * resets the graph to the original view.
	 */
	public void resetGraph() {
		// Restores the axis ranges after mouse-wheel zooming; chartPanel is set by chart().
		chartPanel.restoreAutoBounds();
	}
	
	/**
	 * Writes sections S1 and S2 of the resource named by suggestedFileName, then the model's
	 * filter text; any SmartText failure is rethrown as BNALogicException naming the resource.
	 */
	public SmartText text() {
		try {
			SmartText st = new SmartText(cc.getLocale(),
			        "com.ibm.cpstools.zBNA.gui.sort." + suggestedFileName + ".SMT");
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
	 * Writes only section S100 of the same resource.
	 */
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(),
			        "com.ibm.cpstools.zBNA.gui.sort." + suggestedFileName + ".SMT");
			st.getSection("S100");
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName + ".SMT " + ste);
		}
	}

	@Override
	public String[] getSYSIDs() {
		return new String[] { bnaData.sysID };
	}

	@Override
	public String getCSVChartTitle() {
		return csvTitle + bnaData.sysID;
	}

	/**
	 * Six fixed columns, with SYS ID first, then one per lines entry; these line up with the sysID
	 * that createCSV puts before each data row, followed by getGraphData's columns.
	 */
	@Override
	public String[] getGraphHeaders() {
		int i = 0;
		String headers[] = new String[dataset1.getSeriesCount() + dataset2.getSeriesCount() + 6];
		headers[i++] = "SYS ID";
		headers[i++] = "Month Day";
		headers[i++] = "Year";
		headers[i++] = "Day of Week";
		headers[i++] = "Time";
		headers[i++] = "Time Zone";
		for (int r = 0; r < lines.length; r++) {
			headers[i++] = lines[r];
		}
		return headers;
	}

	@Override
	public Object[][] getGraphData() {
		// Each row is one hour of dataset1: five date and time columns, then the total in column
		// 5, then the bar series.
		Object[][] rows = new Object[dataset1.getItemCount()][dataset1.getSeriesCount()
		        + dataset2.getSeriesCount() + 5];
		int seriesCount = dataset1.getSeriesCount();
		int itemCount = dataset1.getItemCount();
		for (int item = 0; item < itemCount; item++) {
			// The x value of the first series gives the hour's start in milliseconds, which is
			// used for all five date fields.
			Date x = new Date((long) dataset1.getXValue(0,
			        item));
			rows[item][0] = BNAData.monthDay.format(x);
			rows[item][1] = BNAData.year.format(x);
			rows[item][2] = BNAData.dayOfWeek.format(x);
			rows[item][3] = BNAData.time.format(x);
			rows[item][4] = BNAData.timeZone.format(x);
			// dataset2 is read at the same item index, which matches because both datasets
			// received the same hours in the same order; empty cells read as NaN and are written
			// as 0.0.
			double z = dataset2.getYValue(0,
			        item);
			rows[item][5] = Double.isNaN(z)
			        ? 0.0
			        : z;

			for (int series = 0; series < seriesCount; series++) {
				double y = dataset1.getYValue(series,
				        item);
				rows[item][series + 6] = Double.isNaN(y)
				        ? 0.0
				        : y;
			}
		}

		return rows;
	}

	@Override
	public void createCSV() {
		String dir = bnaData.getOutputDirectory();

		// Export needs the chart panel in the left pane; when a blank component is shown there,
		// nothing is written.
		if (!(left instanceof ChartPanel)) return;
		ChartPanel edcChart = (ChartPanel) left;
		edcChart.getChart().getXYPlot().getDataset();

		// assumption is that the 1st row has a point for every time -
		// also assumption is there is at least 1 bar
		Object[][] data = getGraphData();

		String eligibleLine = theModel.getEligibleRecs().size() + " Z Sort eligible sorts";

		JFileChooser chooser = new JFileChooser(dir);
		// The default file name is suggestedFileName, an underscore and the sysID, placed in the
		// last used output directory.
		chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName + "_" + bnaData.sysID));
		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);

		int result = chooser.showSaveDialog(this);

		if (result == JFileChooser.APPROVE_OPTION) {
			String file = chooser.getSelectedFile().getAbsolutePath();
			// .CSV is appended only when the last path segment has no dot, so "SORT1002_X" becomes
			// "SORT1002_X.CSV" while "out.txt" stays as typed.
			int li = file.lastIndexOf(File.separator);
			if (li != -1) {
				String lastSect = file.substring(li);
				if (lastSect.indexOf(".") == -1) {
					file = file + ".CSV";
				}
			}
			File f = new File(file);
			boolean ap = false;
			if (f.exists()) {
				String[] options = { "Overwrite", "Append", "Cancel" };
				int opt = JOptionPane.showOptionDialog(this,
				        "File Exists. Overwrite or Append.",
				        "IBM zBNA",
				        JOptionPane.YES_NO_CANCEL_OPTION,
				        JOptionPane.QUESTION_MESSAGE,
				        null,
				        options,
				        null);
				// Option 2 is Cancel and option 1 is Append. Closing the dialog returns -1, which
				// cancels too.
				if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) return;
				if (opt == 1) ap = true;
			}
			boolean append = ap;
			OutputStream out = null;
			try {
				out = new FileOutputStream(f,
				        append);
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(this,
				        "File selection error\n" + e);
				return;
			}
			// Quoted preamble lines come before the header: title, eligible count, time filter,
			// version and serial number.
			PrintWriter pw = new PrintWriter(out);
			pw.println("\"" + getCSVChartTitle() + "\"");
			pw.println("\"" + eligibleLine + "\"");
			pw.println("\"" + bnaData.getTimeFilterString() + "\"");

			// The version suffix is the first eight characters of the second getGitSource entry,
			// or of the only entry when just one is returned.
			String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			pw.println("zBNA Version: 2.8.0 ("
			        + verold[verold.length == 1
			                ? 0
			                : 1].substring(0,
			                        8)
			        + ")");

			pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");

			for (String h : getGraphHeaders())
				pw.print("\"" + h + "\",");
			pw.println();

			// Each data row starts with the quoted sysID to fill the SYS ID column, then every
			// value is quoted and comma-separated, with a line break after the last.
			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {
					if (j == 0) pw.print("\"" + bnaData.sysID + "\",");
					pw.print("\"" + data[i][j] + "\"");
					if (j + 1 < data[i].length) {
						pw.print(",");
					} else {
						pw.println();
					}
				}
			}

			pw.println("\"\"");
			pw.println("\"\"");
			pw.close();
			// Remembers the chosen directory as the default for the next export.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
		}

	}

	@Override
	public ChartAttributes getChartAttributes() {
		return null;
	}
	
}
