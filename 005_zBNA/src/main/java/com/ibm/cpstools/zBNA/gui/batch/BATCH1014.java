package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.gui.CommonGraphRoutines;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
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
import java.text.SimpleDateFormat;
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

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeTableXYDataset;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;

/**
 * This class creates a line graph of the total Est. GCP Queue Time as a
 * percentage of elapsed time per hour
 */

public class BATCH1014 extends GraphText2WObs {

	CConst cc;
	BNAData bnaData;
	ClassicBatchModel theModel;
	ChartPanel chartPanel;
	private final JFrame graphWindow;

	/**
	 * Queue totals come from these records. In key mode they are only the key jobs; otherwise they
	 * are every record.
	 */
	private List<CBRec> graphSMFRecords = new ArrayList<>();
	/**
	 * Elapsed totals and the hour span come from every record, even in key mode.
	 */
	private List<CBRec> allSMFRecords = new ArrayList<>();
	/**
	 * These arrays are indexed by hour bar, where bar 0 is the hour holding the earliest start.
	 */
	double queueTotal[];
	double elapsedTotal[];
	Hour hour[];
	int numBars;

	/**
	 * MessageFormat replaces {0} with the system ID.
	 */
	String title = "{0} - Total Est. GCP Queue Time as Percentage of Elapsed Time";
	String xTitle = "Hour";
	String yTitle = "Percent of Elapsed Time";

	String suggestedFileName = "BATCH1014";
	String csvTitle = "Total Est. GCP Queue Time as Percentage of Elapsed Time for SYSID: ";

	boolean userSel;
	List<String> userSelList;

	/** Name of chart */
	String chartName = "BATCH1014";
	public static String toolTip = null;


	/**
	 * Is this graph valid for this model?
	 *
	 * @param aObs Model
	 * @param aObj Object
	 * @param graphName String
	 * @return boolean true if the graph is valid
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst) aObj;
		ClassicBatchModel theModel = (ClassicBatchModel) ((BNAModel[]) cc.getGraphParm())[0];
		BNAData bnaData = theModel.bnaData;

		// Is there data?
		if (theModel.isKeyOnly()) {
			if (theModel.getKeyItems().size() <= 0) {
				toolTip = "Jobs need to be selected as \"Key\" jobs.";
				return false;
			}
			double totalDelay = theModel.getRecs().stream()
					.filter(r -> theModel.getKeyItems().contains(r.getJobName() + r.getJobNum()))
					.mapToDouble(CBRec::getJobDelaySec).sum();
			if (totalDelay <= 0 ) {
				toolTip = "No Est. GCP Queue Time present in data.";
				return false;
			}

		} else {
			double totalDelay = theModel.getRecs().stream()
					.mapToDouble(CBRec::getJobDelaySec).sum();
			if (totalDelay <= 0 ) {
				toolTip = "No Est. GCP Queue Time present in data.";
				return false;
			}
		}
		if (theModel.isKeyOnly()) {
			if (theModel.getKeyItems().size() <= 0) {
				toolTip = "Jobs need to be selected as \"Key\" jobs.";
				return false;
			}

		}
		if (bnaData.validLoad && theModel.getRecs().size() > 0)
			return true;

		return false;

	}

	/**
	 * BATCH1014 Constructor.
	 *
	 * @param model    Model
	 * @param obj      Object
	 * @param aGraphName String
	 */
	public BATCH1014(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);
		cc = (CConst) obj;
		theModel = (ClassicBatchModel) ((BNAModel[]) cc.getGraphParm())[0];
		bnaData = theModel.bnaData;
		graphWindow = this;
		// The window stays registered with bnaData while it is open and is removed when it closes.
		bnaData.addOpenWindow(graphWindow);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});
		// The key setting is read once here, and the chart and text use these fields from then on.
		userSel = theModel.isKeyOnly();
		userSelList = theModel.getKeyItems();

		showCSVMI = true;

	} // end BATCH1014


	/**
	 * Create the queue time as percentage of elapsed time graph.
	 *
	 * @return javax.swing.JComponent
	 */
	public JComponent chart() {
		// This return must come before createDataset, which returns null when there are no
		// records.
		if (theModel.getRecs().size() == 0)
			return GraphUtil1.blankComponent();

		final JPopupMenu rightClick1 = new JPopupMenu();
		JMenuItem resetG = new JMenuItem("Reset Graph");

		resetG.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				resetGraph();
				rightClick1.setVisible(false);
			}
		});
		rightClick1.add(resetG);

		// " (Key)" is added before formatting, so {0} is still replaced by the system ID.
		String localtitle = MessageFormat.format(userSel ? title + " (Key)" : title, bnaData.sysID);
		chartPanel = new ChartPanel(buildGraph(createDataset(), localtitle, xTitle, yTitle),
				false, false, false, false, false);

		// Make changes to chart panel
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick1);
		chartPanel.setDisplayToolTips(true);
		// This closing listener hides the popup so it is not left showing after the window goes.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (rightClick1 != null && rightClick1.isVisible()) {
					rightClick1.setVisible(false);
				}
			}
		});
		return chartPanel;
	} // end chart

	/**
	 * Create the actual chart from a data set.
	 *
	 * @param dataset IntervalXYDataset.
	 * @param title   chart title.
	 * @param xTitle  x axis title.
	 * @param yTitle  y axis title.
	 * @return JFreeChart
	 */
	public static JFreeChart buildGraph(IntervalXYDataset dataset, String title, String xTitle, String yTitle) {

		JFreeChart chart = ChartFactory.createXYLineChart(title, xTitle, yTitle, dataset, PlotOrientation.VERTICAL, true,
				true, false);

		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		xAxis.setLowerMargin(0.1);
		xAxis.setUpperMargin(0.1);

		XYPlot plot = (XYPlot) chart.getPlot();
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
		renderer.setSeriesStroke(0, new BasicStroke(3f));

		// Tooltips show the series name, the hour as month-day @ hour, and the percentage to two
		// decimals.
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator("{0}: ({1}: {2})", new SimpleDateFormat("MMM-dd @ H"), new DecimalFormat("0.00"));
		renderer.setDefaultToolTipGenerator(toolTipGen);

		// Set cycle for line colors
		for (int i = 0; i < plot.getSeriesCount(); i++)
			renderer.setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));

		// Set axis
		xAxis.setLabel(xTitle);
		xAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);

		// set the y axis characteristics like bold font
		yAxis.setLabel(yTitle);
		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);

		// Use the renderer
		plot.setRenderer(renderer);

		// Modify the axis tick labels like bold font
		Font f = plot.getRangeAxis().getLabelFont();
		// The font is read from the factory-made range axis before line 355 replaces that axis.
		Font tickFont = new Font(f.getName(), Font.PLAIN, f.getSize());

		xAxis.setTickLabelFont(tickFont);
		yAxis.setTickLabelFont(tickFont);

		// The date axis shows the millisecond x values of the hour periods as dates.
		plot.setDomainAxis(xAxis);
		plot.setRangeAxis(yAxis);

		// And background colors
		plot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		plot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		plot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);

		// Now the chart
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);

		return chart;
	} // end buildGraph

	/**
	 * Creates the hourly queue time as percentage of elapsed time data set.
	 *
	 * @return IntervalXYDataset, or null if there are no records.
	 */
	private IntervalXYDataset createDataset() {
		// Prime the array
		graphSMFRecords.clear();
		allSMFRecords.clear();
		// In key mode a record is graphed only if its job name plus job number is in the key list.
		for (int i = 0; i < theModel.getRecs().size(); i++) {
			CBRec rec = theModel.getRecs().get(i);
			if (userSel) {
				if (userSelList.contains(rec.getJobName() + rec.getJobNum()))
					graphSMFRecords.add(rec);
			} else
				graphSMFRecords.add(rec);
		}
		allSMFRecords.addAll(theModel.getRecs());

		// find the span
		LocalDateTime first = null;
		LocalDateTime last = null;
		// The span is taken over all records, so queue and elapsed totals share the same hour
		// bars.
		for (CBRec rec : allSMFRecords) {
			LocalDateTime dt = rec.getStartDate();
			if (first == null || first.isAfter(dt)) {
				first = dt;
			}
			if (last == null || last.isBefore(dt)) {
				last = dt;
			}
		}
		// There are no records, so there is nothing to chart.
		if (first == null)
			return null;

		// truncate to hour
		first = first.truncatedTo(ChronoUnit.HOURS);
		// For example, a first start of 08:15 and a last start of 10:40 become 08:00 and 10:00.
		last = last.truncatedTo(ChronoUnit.HOURS);

		// bars based on duration
		numBars = (int) Duration.between(first, last).toHours() + 1;

		queueTotal = new double[numBars];
		elapsedTotal = new double[numBars];
		hour = new Hour[numBars];

		// prime the data
		for (int bars = 0; bars < numBars; bars++) {
			queueTotal[bars] = 0;
			elapsedTotal[bars] = 0;
			LocalDateTime ldt = first.plusHours(bars);
			// Each bar gets its own Hour period, built from the calendar fields of first plus that
			// many hours.
			hour[bars] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), ldt.getMonthValue(), ldt.getYear());
		}

		// Load the arrays with data
		for (CBRec rec : graphSMFRecords) {
			// Queue time comes only from the graphed records, while elapsed time comes from all
			// records. In key mode the value is therefore key-job queue time over every job's
			// elapsed time in that hour.
			populateQueue(rec, first);
		}

		for (CBRec rec : allSMFRecords) {
			populateElapsed(rec, first);
		}
		return makeCategoryDataset();
	} // end createDataset


	/**
	 * populate the queue for each bar
	 *
	 * @param rec
	 * @param first
	 */
	private void populateQueue(CBRec rec, LocalDateTime first) {
		// Every start is at or after first, so the bar index always falls between 0 and numBars -
		// 1.
		LocalDateTime sdt = rec.getStartDate().truncatedTo(ChronoUnit.HOURS);
		// which bar?
		int bar = (int) Duration.between(first, sdt).toHours();
		double queueTime = rec.getJobDelaySec();

		// A job's whole delay is charged to the hour it started in, not spread over the hours it
		// ran.
		queueTotal[bar] += queueTime;
	}

	/**
	 * populate the elapsed time for each bar
	 *
	 * @param rec
	 * @param first
	 */
	private void populateElapsed(CBRec rec, LocalDateTime first) {
		// No truncation is needed here because toHours drops the partial hour. For example, 09:59
		// less 08:00 is 1 hour 59 minutes, which gives bar 1.
		LocalDateTime sdt = rec.getStartDate();
		// which bar?
		int bar = (int) Duration.between(first, sdt).toHours();
		double elapsedTime = rec.getElapsedTime();

		// A job's whole elapsed time is charged to its start hour.
		elapsedTotal[bar] += elapsedTime;
	}


	/***
	 ** Create the dataset by series
	 **
	 ** @return IntervalXYDataset data set
	 **/
	private TimeTableXYDataset makeCategoryDataset() {

		TimeTableXYDataset dataset = new TimeTableXYDataset();
		// numbers per time

		for (int c = 0; c < numBars; c++) {
			// For example, 30 queue and 600 elapsed give 5.0. An hour with no elapsed time plots 0
			// instead of dividing by zero. The value can exceed 100.
			double v = elapsedTotal[c] > 0 ? (queueTotal[c] / elapsedTotal[c]) * 100 : 0;
			if (hour[c] != null)
				dataset.add(hour[c], v, bnaData.sysID);
		}
		return dataset;
	} // end makeCategoryDataset

	/**
	 * Reset the graph.
	 *
	 */
	public void resetGraph() {
		// This undoes any zoom from the mouse wheel or a drag.
		chartPanel.restoreAutoBounds();
	} // end resetGraph

	/**
	 * Get the SmartText for this graph.
	 *
	 * @return SmartText
	 */
	public SmartText text() {
		try {
			SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.batch."
					 + suggestedFileName + ".SMT");
			// A page break comes first, before the text sections.
			st.add("<br clear=all style='page-break-after:always'>").write();

			if (userSel) {
				// Section S0.5 is written only in key mode, with &NUM. set to the number of key
				// jobs.
				st.getSection("S0.5");
				st.setIn("&NUM.", userSelList.size());
				st.write();
			}

			st.getSection("S1").write();
			st.getSection("S2").write();
			// The filter text uses the span of the graphed records, not the whole load.
			st.add(theModel.getFilterSMT(getTimeSpanString(), false)).write();

			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName + ".text " + ste);
		}
	} // end text

	/**
	 * @return String[]
	 * @see GraphText2WObs#getGraphHeaders()
	 */
	public String[] getGraphHeaders() {
		int i = 0;
		// There are seven headers, but the data rows have six columns. createCSV writes the system
		// ID as the first column.
		String[] s = new String[7];
		s[i++] = "SYS ID";
		s[i++] = "Month Day";
		s[i++] = "Year";
		s[i++] = "Day of Week";
		s[i++] = "Time";
		s[i++] = "Time Zone";

		s[i++] = "Percent of Elapsed Time";

		return s;
	}

	/**
	 * @return Object[][]
	 * @see GraphText2WObs#getGraphData()
	 */
	public Object[][] getGraphData() {
		DecimalFormat df = new DecimalFormat("##0.0#");
		XYDataset dataset = chartPanel.getChart().getXYPlot().getDataset();
		// Each row has five date and time columns, then one column per series.
		Object[][] a = new Object[dataset.getItemCount(0)][dataset.getSeriesCount() + 5];
		int seriesCount = dataset.getSeriesCount();
		int itemCount = dataset.getItemCount(0);
		for (int item = 0; item < itemCount; item++) {
			// The x value is a time in epoch milliseconds.
			Date x = new Date((long) dataset.getXValue(0, item));
			a[item][0] = BNAData.monthDay.format(x);
			a[item][1] = BNAData.year.format(x);
			a[item][2] = BNAData.dayOfWeek.format(x);
			a[item][3] = BNAData.time.format(x);
			a[item][4] = BNAData.timeZone.format(x);
			for (int series = 0; series < seriesCount; series++) {
				double y = dataset.getYValue(series, item);
				// A missing value is written as "0".
				a[item][series + 5] = Double.isNaN(y) ? new String("0") : df.format(y);
			}
		} // for each item
		return a;
	}

	/**
	 * Creates data for export with a csv file.
	 */
	public void createCSV() {
		String dir = bnaData.getOutputDirectory();
		Object[][] data = getGraphData();

		// Let the user select the output file
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName + "_" + bnaData.sysID));
		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);
		int result = chooser.showSaveDialog(this);
		if (result != JFileChooser.APPROVE_OPTION)
			return;

		String file = chooser.getSelectedFile().getAbsolutePath();

		// Add the CSV extension when the file name has no extension
		int li = file.lastIndexOf(File.separator);
		if (li != -1) {
			String lastSect = file.substring(li);
			if (lastSect.indexOf(".") == -1) {
				file += ".CSV";
			}
		}

		// Output
		File selectedFile = new File(file);
		boolean ap = false;

		// Existing File?
		if (selectedFile.exists()) {
			// Yes, what to do?
			String[] options = { "Overwrite", "Append", "Cancel" };
			int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.", "IBM zBNA",
					JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);
			// The option indices are 0 for Overwrite, 1 for Append and 2 for Cancel.
			if (opt == 2 || opt == JOptionPane.CLOSED_OPTION)
				return;

			if (opt == 1)
				ap = true;
		}
		final boolean append = ap;

		OutputStream out;
		try {
			// In append mode the title, version and header lines are written again after the
			// existing content.
			out = new FileOutputStream(selectedFile, append);
		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(this, "File selection error\n" + e);
			return;
		}
		PrintWriter pw = new PrintWriter(out);

		pw.println("\"" + csvTitle + bnaData.sysID + "\"");
		pw.println("\"" + bnaData.getTimeFilterString() + "\"");
		String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
		// When more than one entry is returned, the second is used, cut to its first eight
		// characters.
		pw.println("zBNA Version: 2.8.0" + " (" + verold[verold.length == 1 ? 0 : 1].substring(0, 8) + ")");
		pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");
		for (String h : getGraphHeaders())
			pw.print("\"" + h + "\",");
		pw.println();

		// Output data
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < data[i].length; j++) {

				// Data rows lack the system ID, so it is written first to line up with the SYS ID
				// header.
				if (j == 0)
					pw.print("\"" + bnaData.sysID + "\",");
				// Add quotes because some namings permit commas
				pw.print("\"" + data[i][j] + "\"");
				if (j + 1 < data[i].length)
					pw.print(",");
				else
					pw.println();
			}
		}
		// Output
		pw.println("\"\"");
		// Two empty quoted lines close each written block.
		pw.println("\"\"");
		pw.close();
		if (pw.checkError()) {
			JOptionPane.showMessageDialog(this, "File write error");
			return;
		}
		// The directory is remembered only after the file was written.
		bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
	}

	/**
	 * @return ChartAttributes
	 */
	@Override
	public ChartAttributes getChartAttributes() {
		return null;
	}

	/**
	 * Get the GUI only portion of the SmartText for this graph.
	 *
	 * @return SmartText
	 */
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.batch."
					 + chartName + ".SMT");
			st.getSection("S40");
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(chartName + ".SMT " + ste);
		}
	}


	/**
	 * Time span of the graphed records, falling back to the original load span.
	 *
	 * @return String
	 */
	protected String getTimeSpanString() {
		// The span runs from the earliest start to the latest end of the graphed records. When no
		// record is graphed, it falls back to the span of the original load.
		LocalDateTime first = null;
		LocalDateTime last = null;
		for (CBRec rec : graphSMFRecords) {
			LocalDateTime sdt = rec.getStartDate();
			LocalDateTime edt = rec.getEndDT();
			if (first == null || first.isAfter(sdt))
				first = sdt;
			if (last == null || last.isBefore(edt))
				last = edt;
		}

		LocalDateTime start = first == null ? bnaData.origStartDT : first;
		LocalDateTime end = last == null ? bnaData.origEndDT : last;

		return BNAData.dateTimeFmt.format(start) + " to " + BNAData.dateTimeFmt.format(end);
	}
} // end BATCH1014
