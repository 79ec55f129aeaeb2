/*
 * Builds an hourly line chart in a Swing window that compares two estimated CPU costs for the data
 * sets of an EDCDSEncryptionModel: encryption alone, and zEDC compression followed by encryption.
 * chart() calls makeData(), which chooses the records, sizes hourly bars from the earliest and
 * latest SMF times, and calls populateGraph() for each data set to add its costs into avgResults.
 * makeCategoryDataset() turns those sums into the dataset that buildLineAndShapeGraph() draws.
 * That dataset field is shared with getGraphHeaders(), getGraphData() and createCSV(), so the
 * chart must be built before an export writes anything.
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

public class EDCE1002 extends GraphText2WObs {

	CConst cc;
	BNAData bnaData;
	private EDCDSEncryptionModel theModel;
	ChartPanel chartPanel;
	private final JFrame graphWindow;

	/**
	 * Summed costs per line and hour. Index 0 is the encrypt-only line and index 1 is the
	 * compress-then-encrypt line. The second index counts hours from the first truncated hour.
	 */
	double[][] avgResults;
	/**
	 * Hour periods that run parallel to avgResults, one per cell. They supply the dataset's x
	 * values.
	 */
	Hour[][] hour;
	int lines;

	String suggestedFileName = "EDCE1002";
	String title = "{0} - Estimated zEDC + DASD Data Set Encryption MIPS ({1})";
	String detail = "All DSNs";
	String xTitle = "Hour";
	String yTitle = "MIPS";
	String[] xAxisFlyover;

	/**
	 * Number of hourly slots from the first record hour to the last, counting both ends.
	 */
	int numBars;
	TimeTableXYDataset dataset;

	/**
	 * True for a key-only model, in which case only data sets whose DSN is in userSelList are
	 * charted.
	 */
	boolean userSel;
	private List<String> userSelList;

	EncryptionCalcs ec = EncryptionCalcs.getSingleton();
	int machineType;
	String mString;

	/**
	 * Series labels, indexed like the first dimension of avgResults. They are also used as the CSV
	 * value column headers.
	 */
	String[] rows = {"Encrypt, no zEDC Compression" ,"zEDC Compress then Encrypt"};

	/**
	 * Both lists are rebuilt by makeData(). smfAll holds the charted records and smfIgnored holds
	 * those left out by the DSN selection.
	 */
	List<EDCDSRec> smfIgnored = new ArrayList<EDCDSRec>();
	List<EDCDSRec> smfAll = new ArrayList<EDCDSRec>();

	/**
	 * Decides whether the graph can be offered. A key-only model with no keys selected gives
	 * false; otherwise the result is true only if the data loaded validly and the model holds at
	 * least one record. The second entry of the graph parameter array must be the
	 * EDCDSEncryptionModel.
	 */
	public static boolean isValid(Model obs, Object obj, String graphName) {

		CConst cc;
		BNAData bnaData;
		EDCDSEncryptionModel theModel;

		cc = (CConst) obj;
		BNAModel[] modelParm = (BNAModel[]) cc.getGraphParm();
		theModel = ((EDCDSEncryptionModel) modelParm[1]);
		bnaData = theModel.bnaData;

		if ((theModel.isKeyOnly()) && (theModel.getKeyItems().size() <= 0)) {
			return false;
		}

		if ((bnaData.validLoad) && (theModel.allRecs.size() > 0)) {
			return true;
		}
		return false;
	}

	/**
	 * Constructor
	 * 
	 * @param model -
	 *            The Model
	 * @param obj -
	 *            cc
	 * @param graphName -
	 *            Graph Name
	 */
	public EDCE1002(Model model, Object obj, String graphName) {
		super(model, obj, graphName);

		this.cc = (CConst) obj;
		BNAModel[] modelParm = (BNAModel[]) cc.getGraphParm();
		this.theModel = ((EDCDSEncryptionModel) modelParm[1]);
		this.bnaData = this.theModel.bnaData;

		// The window registers itself with BNAData while it is open. The closing listener below
		// removes it before disposing of the window.
		this.graphWindow = this;
		this.bnaData.addOpenWindow(this.graphWindow);

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				EDCE1002.this.dispose();
			}
		});

		// Two lines, one for each entry of rows.
		this.lines = 2;

		String models = bnaData.cpuModel.i(0);
		// Series label prefix: the first CPU model, a line break, then the selected-interval total
		// MIPS rounded to no decimals.
		mString = bnaData.cpuModel.i(0) + " \n@ " + CDouble.toString(bnaData.baseTotalMIPSSelectedInterval, 0);

		// Technology level of the first CPU model's family. It is passed to every calcEstMIPS
		// call.
		this.machineType = FamilyKeys.getTechnologyLevel(PowerBase.getFamilySysplexCode(models));

		this.userSel = this.theModel.isKeyOnly();
		if (userSel)
			this.detail = "User Selected DSNs";

		this.userSelList = this.theModel.getKeyItems();
		this.showCSVMI = true;
	}

	protected int getChartType() {
		return 0;
	}

	/**
	 * Creates graph.
	 * 
	 * @return graph view
	 */
	public JComponent chart() {

		// When there are no records at all, an empty component is shown instead of a chart.
		if (this.theModel.allRecs.size() == 0) {
			return GraphUtil1.blankComponent();
		}

	// makeData() returns null when no charted data set has any Raw426Rec. buildLineAndShapeGraph()
	// then returns null, and the blank component below is shown.
	JFreeChart chart = buildLineAndShapeGraph(makeData(), MessageFormat.format(title, bnaData.sysID, detail),
				xTitle, yTitle);

		if (chart == null) {
			return GraphUtil1.blankComponent();
		}

	final JPopupMenu rightClick1 = new JPopupMenu();

	JMenuItem resetG = new JMenuItem("Reset Graph");
	resetG.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				resetGraph();

				rightClick1.setVisible(false);
			}
		});
	rightClick1.add(resetG);

	// The popup's only item restores the axes to their automatic range, for example after
	// mouse-wheel zooming.
	chartPanel = new ChartPanel(chart, false, false, false, false, false);
	chartPanel.setMouseWheelEnabled(true);
	chartPanel.setPopupMenu(rightClick1);
	chartPanel.setDisplayToolTips(true);

		// Hides the popup if it is still showing when the window closes.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (rightClick1 != null && rightClick1.isVisible())
					rightClick1.setVisible(false);
			}
		});

		return chartPanel;

	}

	/**
	 * Given graph data create a XYLine and Shape graph
	 * 
	 * @param dataset
	 *            the data pairs to draw
	 * @param title
	 *            the title for the graph
	 * @param xTitle
	 *            the title for the x axis
	 * @param yTitle
	 *            the title for the y axis
	 * @return JFreeChart
	 */
	private JFreeChart buildLineAndShapeGraph(TimeTableXYDataset dataset, String title, String xTitle, String yTitle) {
		if (dataset == null)
			return null;

		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();

	xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
	xAxis.setTickMarkPosition(DateTickMarkPosition.START);

		// Ten percent of padding on each side of the time axis keeps the first and last points off
		// the plot edges.
		xAxis.setLowerMargin(0.10);
		xAxis.setUpperMargin(0.10);

	XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();

    java.text.DecimalFormat df = new java.text.DecimalFormat("0");
		df.setGroupingUsed(true);
		df.setGroupingSize(3);

	// Tool tips show the series, the time and a whole-number value with thousands grouping, for
	// example 12,345.
	XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator("{0}: ({1}: {2})", BNAData.TOOLTIP_GRAPH_FORMAT,
				df);

		renderer.setDefaultToolTipGenerator(toolTipGen);

	XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);
	JFreeChart chart = new JFreeChart(title, xyPlot);
		ChartUtils.applyCurrentTheme(chart);
		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND); // To set
		// the
		// graph
		// background
		// colour
		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND); // to set
		// whole
		// chart
		// background
		// colour

		// Loop through each series turning on Stroke and setting the colour
		for (int i = 0; i < xyPlot.getSeriesCount(); i++) {
			// Each series gets a 3.0-wide line and the palette colour at its own index, so series
			// 0 and 1 always keep the same colours.
			xyPlot.getRenderer().setSeriesStroke(i, new BasicStroke(3.0f)); // To
			// set
			// the
			// line
			// thickness
			renderer.setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
		}

		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		// Integer tick units keep the value axis labels to whole numbers. This matches the
		// rounded-up values in the dataset.
		TickUnitSource units = NumberAxis.createIntegerTickUnits();

		yAxis.setStandardTickUnits(units);
		yAxis.setLabel(yTitle);

		return chart;
	}

	public void resetGraph() {
		chartPanel.restoreAutoBounds();
	}

	/**
	 * text
	 * 
	 * @return text
	 */
	public SmartText text() {
		try {
		// Loads the text resource named after suggestedFileName, so a subclass that changes that
		// field gets its own text. Sections S1 and S2 are written first, then the model's filter
		// description.
		SmartText st = new SmartText(cc.getLocale(),
				"com.ibm.cpstools.zBNA.gui.dsencryption." + suggestedFileName + ".SMT");
			st.getSection("S1").write();
			st.getSection("S2").write();
			st.add(this.theModel.getFilterSMT(false)).write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName + ".SMT " + ste);
		}
	}

	/**
	 * guiOnlyText
	 * 
	 * @return smartText
	 */
	public SmartText guiOnlyText() {

		try {
		SmartText st = new SmartText(cc.getLocale(),
				"com.ibm.cpstools.zBNA.gui.dsencryption." + suggestedFileName + ".SMT");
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
	 * Generates graph data from raw data
	 * 
	 * @return graphdata
	 */
	protected TimeTableXYDataset makeData() {

		// Both lists are cleared first so that repeated calls do not pile up records.
		this.smfAll.clear();
		this.smfIgnored.clear();

		for (int i = 0; i < this.theModel.getAllRecs().size(); i++) {
			EDCDSRec er = this.theModel.getAllRecs().get(i);
			// With a user selection, records are split by whether their DSN is in the key list.
			// Without one, every record is charted.
			if (userSel) {
				if (userSelList.contains(er.getDSN())) {
					this.smfAll.add(er);
				} else {
					this.smfIgnored.add(er);
				}
			} else {
				this.smfAll.add(er);
			}
		}

		// Finds the earliest and latest SMF time across every Raw426Rec of the charted data sets.
		LocalDateTime first = null;
		LocalDateTime last = null;

		for (EDCDSRec rec : this.smfAll) {
			for (Raw426Rec rec42 : rec.get426Recs()) {
				LocalDateTime dt = rec42.getSmfDate();
				if (first == null || first.isAfter(dt)) {
					first = dt;
				}
				if (last == null || last.isBefore(dt)) {
					last = dt;
				}
			}
		}

		if (first == null)
			return null;

		// Worked example: an earliest time of 10:17 truncates to 10:00 and a latest time of 13:05
		// truncates to 13:00. That is 3 hours apart, plus 1, giving 4 hourly bars.
		first = first.truncatedTo(ChronoUnit.HOURS);
		last = last.truncatedTo(ChronoUnit.HOURS);

		this.numBars = (int) Duration.between(first, last).toHours() + 1;

		this.avgResults = new double[this.lines][this.numBars];

		this.hour = new Hour[this.lines][this.numBars];

		// Every cell starts at zero and every bar gets its Hour, including hours with no records,
		// so each line has a point for every hour.
		for (int line = 0; line < this.lines; line++) {
			for (int bars = 0; bars < this.numBars; bars++) {
				this.avgResults[line][bars] = 0.0;
				LocalDateTime ldt = first.plusHours(bars);
				this.hour[line][bars] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), ldt.getMonthValue(),
						ldt.getYear());
			}
		}

		// Each charted data set adds its costs into the bars. Entries flagged as encrypted add
		// nothing.
		for (EDCDSRec rec : this.smfAll) {
			populateGraph(rec, first);
		}

		return makeCategoryDataset();

	}

	/**
	 * Adds one data set's MIPS estimates into avgResults, one bar per Raw426Rec, and only for
	 * entries whose encrypted flag is not "Yes". The bar is the whole hours from first to the
	 * entry's truncated hour. For example, with first at 10:00, an entry at 12:45 truncates to
	 * 12:00 and lands in bar 2.
	 */
	protected void populateGraph(EDCDSRec edcdsRec, LocalDateTime first) {

		double recCompressionRatio = edcdsRec.getCompRatio();
		int EDCType = edcdsRec.getEDCType();
		double EstCompRatio = edcdsRec.getEDCEstCompRatio();

		for (Raw426Rec rec42 : edcdsRec.get426Recs()) {
			LocalDateTime sdt = rec42.getSmfDate().truncatedTo(ChronoUnit.HOURS);

			if (!rec42.getEncrypted().equals("Yes")) {

				// -- Before zEDC and Encryption --

				int bar = (int) Duration.between(first, sdt).toHours();

				double beforeDecryptMIPS = ec.calcEstMIPS(rec42.getDecryptCalls(), rec42.getBytesDecrypted(), true,
						this.machineType, rec42.getDSType());

				double beforeEncryptMIPS = ec.calcEstMIPS(rec42.getEncryptCalls(), rec42.getBytesEncrypted(), false,
						this.machineType, rec42.getDSType());

				double beforeMIPS = beforeDecryptMIPS + beforeEncryptMIPS;

				this.avgResults[0][bar] += beforeMIPS;

				// -- After Compression and Encryption --
				double mips = EDCRec.getDeltaCPUTime(rec42, EDCType, recCompressionRatio) / 3600d
						* BNAData.getMIPSperCPs();

				double compressedDecryptCost = ec.calcEstMIPS((long) (rec42.getDecryptCalls() / EstCompRatio),
						(long) (rec42.getBytesDecrypted() / EstCompRatio), true, this.machineType, rec42.getDSType());

				double compressedEncryptCost = ec.calcEstMIPS((long) (rec42.getEncryptCalls() / EstCompRatio),
						(long) (rec42.getBytesEncrypted() / EstCompRatio), false, this.machineType, rec42.getDSType());

				double afterMIPS = mips + compressedDecryptCost + compressedEncryptCost;

				this.avgResults[1][bar] += afterMIPS;
			}
		}
	}

	private TimeTableXYDataset makeCategoryDataset() {

		this.dataset = new TimeTableXYDataset();

		for (int r = 0; r < this.lines; r++) {
			for (int c = 0; c < this.numBars; c++) {
				// Each sum is rounded up to a whole number. So 12.2 is plotted as 13, and any
				// positive amount shows as at least 1.
				long v = (long) Math.ceil(this.avgResults[r][c]);
				if (hour[r][c] != null) {
					// The series key joins the model label, the unit and the row label, which
					// gives one series per line.
					dataset.add(hour[r][c], v, this.mString + " " + this.yTitle + "\n" + rows[r]);
				}
			}
		}

		return dataset;
	}

	public String[] getSYSIDs() {
		String[] sysids = { this.bnaData.sysID };
		return sysids;
	}

	public String getCSVChartTitle() {
		return "zBNA EDC + Data Set Encryption " + this.yTitle + " Estimate Graph for SYSID: " + this.bnaData.sysID;
	}

	public String[] getGraphHeaders() {
		int i = 0;
		// Six fixed columns (SYS ID and five time columns), then one column per series.
		// getGraphData() has no SYS ID column; createCSV() adds it to each row.
		String[] s = new String[this.dataset.getSeriesCount() + 6];
		s[i++] = "SYS ID";
		s[i++] = "Month Day";
		s[i++] = "Year";
		s[i++] = "Day of Week";
		s[i++] = "Time";
		s[i++] = "Time Zone";
		for (int j = 0; j < this.dataset.getSeriesCount(); j++) {
			s[i++] = this.rows[j];
		}

		return s;
	}

	public Object[][] getGraphData() {
		Object[][] graphData = new Object[this.dataset.getItemCount()][this.dataset.getSeriesCount() + 5];
		int seriesCount = this.dataset.getSeriesCount();
		int itemCount = this.dataset.getItemCount();

		for (int item = 0; item < itemCount; item++) {
			// Every series shares the same hours, so the x values of series 0 give the timestamp
			// for the whole row.
			java.util.Date x = new java.util.Date((long) this.dataset.getXValue(0, item));
			graphData[item][0] = BNAData.monthDay.format(x);
			graphData[item][1] = BNAData.year.format(x);
			graphData[item][2] = BNAData.dayOfWeek.format(x);
			graphData[item][3] = BNAData.time.format(x);
			graphData[item][4] = BNAData.timeZone.format(x);
			for (int series = 0; series < seriesCount; series++) {
				double y = this.dataset.getYValue(series, item);
				// Missing values are written as 0.0 instead of NaN.
				if (Double.isNaN(y)) {
					graphData[item][series + 5] = 0.0;
				} else {
					graphData[item][series + 5] = Double.valueOf(y);
				}
			}
		}
		return graphData;
	}

	public void createCSV() {

		String dir = this.bnaData.getOutputDirectory();

	// Needs the chart panel built by chart() and a dataset from makeData(); without them nothing
	// is exported.
	if (!(this.left instanceof ChartPanel) || this.dataset == null) return;
	ChartPanel chart = (ChartPanel) this.left;

	XYPlot p = chart.getChart().getXYPlot();

	p.getDataset();

	Object[][] data = getGraphData();

	// The second CSV line states the data set scope: either all records, or the selected count out
	// of the total.
	String str = "All " + this.theModel.allRecs.size() + " data sets";

		if (this.userSel) {
		str = "User Selected Data Sets: " + this.smfAll.size() + " of a total " + this.theModel.allRecs.size()
					+ " data sets";
		}

	JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName + "_" + this.bnaData.sysID));
		chooser.setDialogTitle("Specify File");

	FilesFilter filter = new FilesFilter();

		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);

	int result = chooser.showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {

		String file = chooser.getSelectedFile().getAbsolutePath();

		// A .CSV extension is added only when the file name part has no dot. A name like report
		// becomes report.CSV, while report.txt is kept as it is.
		int li = file.lastIndexOf(File.separator);

			if (li != -1) {
			String lastSect = file.substring(li);

				if (lastSect.indexOf(".") == -1) {
					file = file + ".CSV";
				}
			}

		File selectedFile = new File(file);

		boolean ap = false;

			if (selectedFile.exists()) {
			String[] options = { "Overwrite", "Append", "Cancel" };

			int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.", "IBM zBNA",
						JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);

				// Option index 2 is Cancel and 1 is Append. Closing the dialog also cancels; 0 writes over the file.
				if (opt == 2 || opt == JOptionPane.CLOSED_OPTION)
					return;

				if (opt == 1)
					ap = true;
			}

		final boolean append = ap;

		OutputStream out = null;

			try {
				// Opens the file in append mode when Append was chosen. If the file cannot be
				// opened, an error is shown and the export ends.
				out = new FileOutputStream(selectedFile, append);
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(this, "File selection error\n" + e);
				return;
			}

		PrintWriter pw = new PrintWriter(out);

			pw.println("\"" + getCSVChartTitle() + "\"");
			pw.println("\"" + str + "\"");

			pw.println("\"" + this.bnaData.getTimeFilterString() + "\"");

		String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			// Writes the version line. It uses the first 8 characters of the source id from
			// VersionInfo, taken from the second element when there is more than one.
			pw.println("zBNA Version: 2.8.0 (" + verold[(verold.length == 1) ? 0 : 1].substring(0, 8)
					+ ")");

			pw.println("\"Serial#: " + this.bnaData.cec.getText("SR") + "\"");

			for (String h : getGraphHeaders()) {
				pw.print("\"" + h + "\",");
			}
			pw.println();

			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {
					// The SYS ID is written before the first data column of each row so the row
					// lines up with the headers.
					if (j == 0) {
						pw.print("\"" + this.bnaData.sysID + "\",");
					}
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

			// Remembers the chosen directory as the default for later exports.
			this.bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
		}
	}

}
