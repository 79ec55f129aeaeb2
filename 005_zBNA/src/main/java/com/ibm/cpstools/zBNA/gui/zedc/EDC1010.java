/*
 * Builds an hourly line chart that compares the current I/O count with the projected zEDC I/O
 * count for the data sets of one system, and exports the same figures as CSV. The constructor
 * takes the EDCModel from the CConst graph parameter. chart() then runs makeData, which picks the
 * records into smfAll, sizes the hour grid from their SMF dates and sums each hour through
 * populateGraph. makeCategoryDataset turns those sums into the dataset field, and buildGraph draws
 * it. getGraphHeaders, getGraphData and createCSV read that dataset field, so chart() must have
 * built a non-empty chart before any of them runs.
 */
package com.ibm.cpstools.zBNA.gui.zedc;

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
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeTableXYDataset;

public class EDC1010 
	extends GraphText2WObs {

	CConst cc;

	BNAData bnaData;

	EDCModel theModel;

	ChartPanel chartPanel;

	private final JFrame graphWindow;

	double[][] avgResults;

	Hour[][] hour;

	String title = "{0} - Current I/O Count vs Est. zEDC I/O Count ({1})";

	String detail = "All DSNs";

	String xTitle = "Hour";

	String yTitle = "I/O Count";

	String[] xAxisFlyover;

	int numHours;

	int numLines = 2;

	TimeTableXYDataset dataset;

	String[] rows = new String[] { "Current Total I/Os",
			"Projected I/Os with zEDC" };

	List<EDCRec> smfAll = new ArrayList<>();
	
	List<String> userSelList;

	private boolean userSel;
	
	String suggestedFileName = "EDC1010";

	String csvTitle = "zBNA Current I/O Count vs Est. zEDC I/O Count Graph for SYSID: ";

	private static final int TOTAL_LINE = 0;

	private static final int PROJECTED_LINE = 1;

	// validation
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		// The chart is refused in key-only mode when no key items are chosen; otherwise it needs a
		// valid BNA load and at least one zEDC record.
		CConst cc = (CConst) aObj;
		EDCModel theModel = (EDCModel) cc.getGraphParm();
		BNAData bnaData = theModel.bnaData;

		if ((theModel.isKeyOnly() && theModel.getKeyItems().size() <= 0)) {
			return false;
		}
		if (bnaData.validLoad && theModel.getRecs().size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public EDC1010(Model model, Object obj, String aGraphName) {

		super(model, obj, aGraphName);

		this.cc = (CConst) obj;
		this.theModel = (EDCModel) cc.getGraphParm();
		this.bnaData = theModel.bnaData;

		// The frame is registered in bnaData's open-window list, and the closing listener removes
		// it before dispose, so the list only holds live windows.
		graphWindow = this;
		bnaData.addOpenWindow(graphWindow);

		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});

		// Key-only mode wins over filtering for the title text; with neither set, detail keeps
		// "All DSNs".
		this.userSel = theModel.isKeyOnly();
		boolean filtered = theModel.isFiltered();
		if (userSel) {
			detail = "User Selected DSNs";
		} else {
			if (filtered) {
				detail = "Filtered DSNs";
			}
		}

		this.userSelList = theModel.getKeyItems();

		showCSVMI = true;
	}

	@Override
	protected int getChartType() {
		return 0;
	}

	/*
	 * JComponent chart() method - standard actions defined for graph
	 */
	@Override
	public JComponent chart() {

		// With no records at all the data and axes are never built.
		if (theModel.getRecs().size() == 0) {
			return GraphUtil1.blankComponent();
		}

		/*
		 * Formulate (build) the graph
		 */
		JFreeChart chart = buildGraph(makeData(),
				MessageFormat.format(title, bnaData.sysID, detail), xTitle,
				yTitle);
		// buildGraph returns null when makeData found no SMF dates, for example when no record
		// matches the user's selected DSNs.
		if (chart == null) {
			return GraphUtil1.blankComponent();
		}

		// build right mouse pop up menu (Reset Graph)

		final JPopupMenu rightClick = new JPopupMenu();
		JMenuItem resetG = new JMenuItem("Reset Graph");

		// add action listeners to reset graph
		resetG.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				resetGraph();
				rightClick.setVisible(false);
			}
		});

		rightClick.add(resetG);

		// create the chart panel
		chartPanel = new ChartPanel(chart, // JFreeChart chart
				false, // boolean properties
				false, // boolean save
				false, // boolean print
				false, // boolean zoom
				false); // boolean tooltips

		chartPanel.setMouseWheelEnabled(true);
		// Assign right click menu pop up to chartPanel
		chartPanel.setPopupMenu(rightClick);
		chartPanel.setDisplayToolTips(true);
		// This hides the popup if it is still showing when the window closes; a new listener is
		// added on each call to chart().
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

	protected JFreeChart buildGraph(TimeTableXYDataset dataset, String title,
			String xTitle, String yTitle) {
		if (dataset == null) {
			return null;
		}

		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		// A 10% margin on each side keeps the first and last hourly points off the plot edges.
		xAxis.setLowerMargin(0.1);
		xAxis.setUpperMargin(0.1);

		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();

		// setup the Tool Tip format
		final DecimalFormat df = new DecimalFormat("0");
		df.setGroupingUsed(true);
		df.setGroupingSize(3);

		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator(
				"{0}: ({1}: {2})", BNAData.TOOLTIP_GRAPH_FORMAT, df);
		renderer.setDefaultToolTipGenerator(toolTipGen);

		XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);

		JFreeChart chart = new JFreeChart(title, xyPlot);
		ChartUtils.applyCurrentTheme(chart);

		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);

		// The dataset holds one series per entry of rows, so series 0 (current) and series 1
		// (projected) each get a 3-point line and a fixed palette colour.
		for (int i = 0; i < xyPlot.getSeriesCount(); i++) {
			xyPlot.getRenderer().setSeriesStroke(i, new BasicStroke(3.0f));
			xyPlot.getRenderer().setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));

		}

		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		yAxis.setLabel(yTitle);

		return chart;
	}

	/**
	 * Restore auto bounds
	 */
	public void resetGraph() {
		// This depends on chartPanel, which is only set once chart() has built a real chart.
		chartPanel.restoreAutoBounds();
	}

	@Override
	public SmartText text() {
		try {
			SmartText st = new SmartText(cc.getLocale(),
					"com.ibm.cpstools.zBNA.gui.zedc." + suggestedFileName + ".SMT");
			
			// Sections S1 and S2 of the SMT resource are written, followed by the model's filter
			// description.
			st.getSection("S1").write();
			st.getSection("S2").write();
			st.add(theModel.getFilterSMT(false)).write();

			return st;
		}

		catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName + ".SMT " + ste);
		}
	}

	@Override
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(),
					"com.ibm.cpstools.zBNA.gui.zedc." + suggestedFileName + ".SMT");

			// load the GUI only section for graph text
			st.getSection("S10");
			st.write();

			return st;
		}

		catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName + ".SMT " + ste);
		}
	}

	@Override
	public ChartAttributes getChartAttributes() {
		return null;
	}

	protected TimeTableXYDataset makeData() {

		// smfAll is cleared first so that repeated chart() calls do not count records twice; in
		// user-selection mode only records whose DSN is in the key list are kept.
		smfAll.clear();
		for (int i = 0; i < theModel.getRecs().size(); i++) {
			EDCRec er = theModel.getRecs().get(i);
			if (userSel) {
				if (userSelList.contains(er.getDSN())) {
					smfAll.add(er);
				}
			} else {
				smfAll.add(er);
			}
		}

		// Find time range on SMF 42 records
		LocalDateTime first = null;
		LocalDateTime last = null;
		for (EDCRec rec : smfAll) {
			for (Raw426Rec r42 : rec.get42s()) {
				LocalDateTime dt = r42.getSmfDate();
				if (first == null || first.isAfter(dt))
					first = dt;
				if (last == null || last.isBefore(dt))
					last = dt;
			}
		}

		// Records with no SMF 42 entries leave first null, and the caller then shows a blank
		// chart.
		if (first == null)
			return null;

		// Both ends are cut to the hour and the count is inclusive: first 10:15 and last 13:50
		// become 10:00 and 13:00, which gives 3 + 1 = 4 slots (10, 11, 12 and 13).
		first = first.truncatedTo(ChronoUnit.HOURS);
		last = last.truncatedTo(ChronoUnit.HOURS);

		this.numHours = (int) Duration.between(first, last).toHours() + 1; 
		this.avgResults = new double[numLines][numHours];
		this.hour = new Hour[numLines][numHours];

		// Build the arrays for the chart
		for (int line = 0; line < numLines; line++) {
			for (int hours = 0; hours < numHours; hours++) {
				avgResults[line][hours] = 0.0;

				LocalDateTime ldt = first.plusHours(hours);

				hour[line][hours] = new Hour(ldt.getHour(), ldt.getDayOfMonth(),
						ldt.getMonthValue(), ldt.getYear());

			}
		}

		// Populate the arrays from the SMF 42 records
		for (EDCRec rec : smfAll) {
			for (Raw426Rec r42 : rec.get42s()) {
				populateGraph(r42, rec.getEDCType(), rec.getCompRatio(), first);
			}
		}

		return makeCategoryDataset();
	}

	protected void populateGraph(Raw426Rec rec, int type, double compRatio,
			LocalDateTime first) {

		// The slot index is the number of whole hours from first to the record's truncated hour: a
		// record at 12:40 with first at 10:00 lands in slot 2. Because first and last come from
		// the same records, the index always stays in range.
		LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		int hour = (int) Duration.between(first, sdt).toHours();
		


		long currentIO = rec.getIOTotal();

		// Both lines hold per-hour sums, not averages: two records in one hour with 100 and 50
		// I/Os give a total of 150.
		avgResults[TOTAL_LINE][hour] += currentIO;

		// The projected value is the current count plus the delta from EDCRec.getDeltaIOCount for
		// this record's type and compression ratio.
		long projectedIO = currentIO
				+ EDCRec.getDeltaIOCount(rec, type, compRatio);
		avgResults[PROJECTED_LINE][hour] += projectedIO;

	}

	private TimeTableXYDataset makeCategoryDataset() {

		// The new dataset replaces the field that the CSV methods read; each line becomes a series
		// named after its rows entry.
		dataset = new TimeTableXYDataset();

		for (int r = 0; r < numLines; r++) {
			for (int c = 0; c < numHours; c++) {

				double v = avgResults[r][c];
				if (hour[r][c] != null) {
					dataset.add(hour[r][c], v, rows[r]); 
				}
			}
	}
		return dataset;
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
	 * @return headers
	 */
	@Override
	public String[] getGraphHeaders() {

		int i = 0;
		// Six fixed columns come before one column per series. getGraphData has no SYS ID column,
		// so createCSV writes the SYS ID in front of each row to keep the headers aligned.
		String[] s = new String[this.dataset.getSeriesCount() + 6];

		s[i++] = "SYS ID";
		s[i++] = "Month Day";
		s[i++] = "Year";
		s[i++] = "Day of Week";
		s[i++] = "Time";
		s[i++] = "Time Zone";

		for (int r = 0; r < rows.length; r++) {
			s[i++] = rows[r];
		}

		return s;
	}

	/**
	 * @return one row per hour with the date columns and the series values
	 */
	@Override
	public Object[][] getGraphData() {

		// There is one row per hour. Columns 0–4 are formatted from series 0's x value, read as
		// epoch milliseconds, and the series values follow from column 5, with NaN written as 0.
		Object[][] result = new Object[this.dataset
				.getItemCount()][this.dataset.getSeriesCount() + 5];

		int seriesCount = this.dataset.getSeriesCount();
		int itemCount = this.dataset.getItemCount();

		for (int item = 0; item < itemCount; item++) {
				Date x = new Date(
						(long) this.dataset.getXValue(0, item));
				result[item][0] = BNAData.monthDay.format(x);
				result[item][1] = BNAData.year.format(x);
				result[item][2] = BNAData.dayOfWeek.format(x);
				result[item][3] = BNAData.time.format(x);
				result[item][4] = BNAData.timeZone.format(x);
			for(int series = 0;  series < seriesCount; series++) {
				double y = this.dataset.getYValue(series, item);
				result[item][series + 5] = Double.isNaN(y) ? 0 : y;
			}
		}
		return result;
	}

	@Override
	public void createCSV() {

		String dir = bnaData.getOutputDirectory();// get "smart" directory
		// Export does nothing unless the left pane holds a chart panel and a dataset has been
		// built.
		if (!(this.left instanceof ChartPanel) || this.dataset == null) {
			return;
		}
		ChartPanel edcChart = (ChartPanel) this.left;
		edcChart.getChart().getXYPlot().getDataset();

	    
		Object[][] data = getGraphData();
		// In user-selection mode the subtitle counts the matched records, e.g. "User Selected Data
		// Sets: 3 of a total 10 data sets".
		String str = "All " + theModel.getRecs().size() + " data sets";
		if (userSel) // if user selected
			str = "User Selected Data Sets: " + smfAll.size() + " of a total "
					+ theModel.getRecs().size() + " data sets";

		// open file Chooser and set suggested file name
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(
				dir + File.separator + suggestedFileName + "_" + bnaData.sysID));
		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);

		// do save file dialog
		int result = chooser.showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			// process save file dialog
			String file = chooser.getSelectedFile().getAbsolutePath();
			// .CSV is added only when the last path segment has no dot: ...\EDC1010_SYS1 becomes
			// EDC1010_SYS1.CSV, while report.txt is left as it is.
			int li = file.lastIndexOf(File.separator);
			if (li != -1) {
				String lastSect = file.substring(li);
				if (lastSect.indexOf(".") == -1) {
					file += ".CSV";
				}
			}

			// set append mode accordingly
			File selectedFile = new File(file);
			// By default an existing file is truncated; only the Append choice opens it for
			// appending.
			boolean ap = false;

			if (selectedFile.exists()) // if file exist
			{
				// choose behaviour
				String[] options = { "Overwrite", "Append", "Cancel" };
				// The option index follows the options array: 0 Overwrite, 1 Append, 2 Cancel.
				// Closing the dialog returns -1, which is treated as Cancel.
				int opt = JOptionPane.showOptionDialog(this,
						"File Exists. Overwrite or Append.", "IBM zBNA",
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, null);

				// abort saving file
				if (opt == 2 || opt == JOptionPane.CLOSED_OPTION)
					return;

				if (opt == 1)
					// set append mode
					ap = true;
			}

			// get final access copy
			final boolean append = ap;
			OutputStream out = null;
			try {
				out = new FileOutputStream(selectedFile, append);
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(this,
						"File selection error\n" + e);
				return;
			}

			// select the file writer
			PrintWriter pw;
			pw = new PrintWriter(out);

			// print headers
			pw.println("\"" + getCSVChartTitle() + "\"");
			pw.println("\"" + str + "\""); // data set info on subtitle
			pw.println("\"" + bnaData.getTimeFilterString() + "\""); // time
																		// filter
			String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			// The version line uses the first eight characters of the source identifier, taken
			// from index 1 when the array has more than one entry.
			pw.println("zBNA Version: 2.8.0 (" + verold[(verold.length==1?0:1)].substring(0, 8) + ")");
			pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");

			// Header columns
			for (String h : getGraphHeaders()) {
				pw.print("\"" + h + "\",");
			}
			pw.println();

			// Table data
			for (int i = 0; i < data.length; i++) {
				// Every cell is quoted and comma-separated, with the quoted SYS ID written before
				// column 0 and a line break after the last column.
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

			// Two empty quoted lines end each export block, which separates blocks when several
			// exports are appended to one file.
			pw.println("\"\"");
			pw.println("\"\"");

			// flush the stream ; close it and exit
			pw.close();
			// Closing the writer flushes and closes the file stream; the chosen directory then
			// becomes the default for the next export.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory()
					.getAbsolutePath());

		}
	}
}
