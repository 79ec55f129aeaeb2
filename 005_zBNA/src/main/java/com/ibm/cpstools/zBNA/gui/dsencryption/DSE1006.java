/*
 * Charts the estimated CPU seconds per hour for encrypting data sets that are not yet encrypted,
 * as two lines: encryption alone, and zEDC compression followed by encryption of the smaller data.
 * isValid decides beforehand whether the graph can be offered. The constructor takes the data set
 * model and the zEDC model from the graph parameters. chart() calls makeData, which gathers SMF
 * records, builds hourly buckets from the first to the last record and adds costs through
 * populateGraph; makeCategoryDataset then turns the buckets into the dataset field.
 * getGraphHeaders, getGraphData and createCSV all read that field, so chart() must have run before
 * them.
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
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionModel;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionRec;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

public class DSE1006 extends GraphText2WObs {

	private CConst										cc;
	private BNAData						bnaData;
	private DSEncryptionModel					theDSModel;
	private EDCDSEncryptionModel				theEDCDSModel;
	private ChartPanel									chartPanel;
	private final JFrame						graphWindow;
	/**
	 * Sums of estimated CPU seconds, indexed by series and then by hour bucket; row 0 is
	 * encryption only and row 1 is compression then encryption, matching rows.
	 */
	double[][]											avgResults;
	/**
	 * Same shape as avgResults; holds the Hour period for each bucket, used as the x value in the
	 * dataset.
	 */
	Hour[][]											hour;
	/**
	 * Number of series; makeCategoryDataset uses it to index rows, so it must not exceed
	 * rows.length.
	 */
	int													lines;
	/**
	 * MessageFormat pattern: {0} takes bnaData.sysID and {1} takes detail.
	 */
	String												title	= "{0} - Estimated Data Set Encryption CPU Cost w/ Compression ({1})";
	String												detail	= "All DSNs";
	String												xTitle	= "Hour";
	String												yTitle	= "CPU Seconds";
	String[]											xAxisFlyover;
	/**
	 * Count of hourly buckets from the first record's hour to the last record's hour, both
	 * included.
	 */
	int													numBars;
	TimeTableXYDataset									dataset;
	private List<String>								userSelList;
	private boolean										userSel;

	EncryptionCalcs										ec			= EncryptionCalcs.getSingleton();
	String												mipsString;

	String[]											rows		= {"Encrypt, no zEDC Compression", "zEDC Compress then Encrypt"};

	List<Raw426Rec> smfAll = new ArrayList<>();
	// these are the ignored recs if user selected
	List<Raw426Rec> smfIgnored = new ArrayList<>();
	// Build an EDC map
	List<EDCDSRec> smfEDC = new ArrayList<>();
	/**
	 * Keyed by DSN. populateGraph only checks whether a DSN is present here to choose the
	 * compressed cost path, and a later record with the same DSN replaces an earlier one.
	 */
	Map<String, EDCDSRec> edcMap = new HashMap<>();

	String												suggestedFileName = "DSE1006";

	/**
	 * Static, so it is shared by every instance; isValid sets it when there is no compression
	 * data.
	 */
	protected static String								tooltip			= null;

	/**
	 * Returns false when the model is key-only but has no selected items, or when s14 is not
	 * positive (this case also sets tooltip). Otherwise it returns true only for a valid load with
	 * at least one record.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst) aObj;
		BNAModel[] modelParm = (BNAModel[]) cc.getGraphParm();
		BNAData bnaData = ((DSEncryptionModel) modelParm[0]).bnaData;
		if (((DSEncryptionModel) modelParm[0]).isKeyOnly() && ((DSEncryptionModel) modelParm[0]).getKeyItems().size() <= 0) return (false);
		// Do not graph if there is no compression data
		if (bnaData.s14 <= 0) {
			tooltip = "No zEDC compression data available";
			return false;
		}
		// Check if any data for graph
		if (bnaData.validLoad && ((DSEncryptionModel) modelParm[0]).allRecs.size() > 0) {
			return (true);
		} else {
			return (false);
		}
	}

	/**
	 * Expects the graph parameter array to hold a DSEncryptionModel at index 0 and an
	 * EDCDSEncryptionModel at index 1; any other type fails the casts with a ClassCastException.
	 */
	public DSE1006(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);
		this.cc = (CConst) obj;
		BNAModel[] modelParm = (BNAModel[]) cc.getGraphParm();
		this.theDSModel = (DSEncryptionModel) modelParm[0];

		this.theEDCDSModel = (EDCDSEncryptionModel) modelParm[1];

		this.bnaData = this.theDSModel.bnaData;

		this.graphWindow = this;
		// The window registers with bnaData here and is removed again in windowClosing before it
		// is disposed.
		this.bnaData.addOpenWindow(this.graphWindow);
		addWindowListener(new WindowAdapter () {
			@Override
			public void windowClosing(WindowEvent e) {
				DSE1006.this.bnaData.removeOpenWindow(DSE1006.this.graphWindow);
				DSE1006.this.dispose();
			}
		});
		this.lines = 2;

		// Combines the first CPU model item with the base MIPS for the selected interval, rounded
		// to zero decimals.
		this.mipsString = this.bnaData.cpuModel.i(0) + " \n@ " + CDouble.toString(this.bnaData.baseTotalMIPSSelectedInterval, 0);

		// A user selection wins over a filter for the subtitle; if neither applies, detail stays
		// "All DSNs".
		this.userSel = this.theDSModel.isKeyOnly();
		boolean filtered = this.theDSModel.isFiltered();
		if (this.userSel) this.detail = "User Selected DSNs";
		else if (filtered) this.detail = "Filtered DSNs";
		this.userSelList = this.theDSModel.getKeyItems();

		this.showCSVMI = (true);

	}

	protected int getChartType() {
		return (0);
	}

	/**
	 * Falls back to a blank component when there are no records, or when makeData finds none in
	 * the user selection and buildLineAndShapeGraph therefore returns null.
	 */
	public JComponent chart() {

		if (this.theDSModel.allRecs.size() == 0) {
			return (GraphUtil1.blankComponent());
		}

		JFreeChart chart = buildLineAndShapeGraph(makeData(), MessageFormat.format(this.title, this.bnaData.sysID,
				this.detail), this.xTitle, this.yTitle);
		if (chart == null) {
			return (GraphUtil1.blankComponent());
		}
		final JPopupMenu rightClick1 = new JPopupMenu();
		JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener () {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				DSE1006.this.resetGraph();
				rightClick1.setVisible(false);
			}
		});
		rightClick1.add(resetG);
		// The ChartPanel's own menu entries and zoom are switched off, so right-click shows only
		// the Reset Graph popup; tooltips are switched back on just below.
		this.chartPanel = new ChartPanel(chart, false, false, false, false, false);
		this.chartPanel.setMouseWheelEnabled(true);
		this.chartPanel.setPopupMenu(rightClick1);
		this.chartPanel.setDisplayToolTips(true);
		// A second close listener hides the popup if it is still visible when the window closes.
		addWindowListener(new WindowAdapter () {
			@Override
			public void windowClosing(WindowEvent e) {
				if (rightClick1 != null && rightClick1.isVisible()) {
					rightClick1.setVisible(false);
				}
			}
		});
		return this.chartPanel;

	}

	private JFreeChart buildLineAndShapeGraph(TimeTableXYDataset dataset, String title, String xTitle, String yTitle) {

		// A null dataset gives a null chart, which chart() turns into a blank component.
		if (dataset == null) return (null);
		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		// A 10% margin at each end keeps the first and last hourly points clear of the plot edges.
		xAxis.setLowerMargin(0.1);
		xAxis.setUpperMargin(0.1);
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();

		// use X axis times as flyover info
		DecimalFormat df = new DecimalFormat("0.0");
		df.setGroupingUsed(true);
		df.setGroupingSize(3);
		// Tooltip shows the series name, then x formatted with TOOLTIP_GRAPH_FORMAT and y with df,
		// so for example 1234.5 appears as "1,234.5".
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator("{0}: ({1}: {2})",
				BNAData.TOOLTIP_GRAPH_FORMAT, df);
		renderer.setDefaultToolTipGenerator(toolTipGen);
		XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);

		JFreeChart chart = new JFreeChart(title, xyPlot);
		ChartUtils.applyCurrentTheme(chart);

		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);

		// let's make the line thicker
		for (int i = 0; i < xyPlot.getSeriesCount(); i++) {

			// Colours come from IBM_GRAPH_COLORS by series index; there are two series here, one
			// per entry in rows.
			xyPlot.getRenderer().setSeriesStroke(i, new BasicStroke(3.0f));
			xyPlot.getRenderer().setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
		}

		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);

		// Integer tick units suit the data, because makeCategoryDataset rounds every value up to
		// whole seconds.
		TickUnitSource units = NumberAxis.createIntegerTickUnits();
		yAxis.setStandardTickUnits(units);
		yAxis.setLabel(yTitle);

		return chart;
	}

	public void resetGraph() {
		// Depends on chart() having created chartPanel.
		this.chartPanel.restoreAutoBounds();
	}

	public SmartText text() {

		try {
			SmartText st = new SmartText(this.cc.getLocale(), "com.ibm.cpstools.zBNA.gui.dsencryption.DSE1006.SMT");

			// Writes sections S1 and S2, then the model's filter description. A SmartTextException
			// is wrapped in a BNALogicException.
			st.getSection("S1").write();
			st.getSection("S2").write();
			st.add(this.theDSModel.getFilterSMT(false)).write();
			return (st);
		} catch (SmartTextException ste) {
			throw new BNALogicException("DSE1006.SMT " + ste);
		}

	}

	public SmartText guiOnlyText() {

		try {
			SmartText st = new SmartText(this.cc.getLocale(), "com.ibm.cpstools.zBNA.gui.dsencryption.DSE1006.SMT");
			st.getSection("S10");
			st.write();
			return (st);
		} catch (SmartTextException ste) {
			throw new BNALogicException("DSE1006.SMT " + ste);
		}

	}

	// ChartAttributes
	public ChartAttributes getChartAttributes() {
		return null;
	}

	/*
	 * make the data for the chart
	 */
	protected TimeTableXYDataset makeData() {

		// Clearing first means makeData can run again without counting records twice.
		this.smfAll.clear();
		this.smfEDC.clear();
		this.smfIgnored.clear();
		// RECS from the enc map
		for (int i = 0; i < this.theDSModel.allRecs.size(); i++) {
			DSEncryptionRec er = this.theDSModel.allRecs.get(i);
			// all or user selected
			if (this.userSel) {
				// includes a user selected
				if (this.userSelList.contains(er.getDSN())) this.smfAll.addAll(er.getRecs());
				else this.smfIgnored.addAll(er.getRecs());
			} else this.smfAll.addAll(er.getRecs());
		}

		this.smfEDC = this.theEDCDSModel.getAllRecs();
		// The DSN map is rebuilt from the zEDC model's records on each call.
		this.edcMap.clear();
		for (EDCDSRec er : this.smfEDC) {
			this.edcMap.put(er.getDSN(), er);
		}

		// Scans for the earliest and latest SMF times among the counted records; if there are
		// none, first stays null and makeData returns null.
		LocalDateTime first = null;
		LocalDateTime last = null;
		for (Raw426Rec rec : this.smfAll) {
			LocalDateTime dt = rec.getSmfDate();
			if (first == null || first.isAfter(dt)) first = dt;
			if (last == null || last.isBefore(dt)) {
				last = dt;
			}
		}

		// Check if any data to graph
		if (first == null) return (null);
		// Example: first 09:45 and last 12:10 truncate to 09:00 and 12:00. That is 3 hours apart,
		// so numBars is 4, for the buckets 09, 10, 11 and 12.
		first = first.truncatedTo(ChronoUnit.HOURS);
		last = last.truncatedTo(ChronoUnit.HOURS);
		this.numBars = (int) Duration.between(first, last).toHours() + 1;

		this.avgResults = new double[this.lines] [this.numBars];
		this.hour = new Hour[this.lines] [this.numBars];

		// Both series get the same Hour in each bucket, equal to first plus the bucket index in
		// hours.
		for (int line = 0; line < this.lines; line++) {
			for (int bars = 0; bars < this.numBars; bars++) {
				this.avgResults[line] [bars] = 0;
				LocalDateTime ldt = first.plusHours(bars);
				this.hour[line] [bars] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), ldt.getMonthValue(), ldt
						.getYear());
			}
		}

		// populate the graph
		for (Raw426Rec rec : this.smfAll) {
			populateGraph(rec, first);
		}

		return (makeCategoryDataset());
	}

	private void populateGraph(Raw426Rec rec, LocalDateTime first) {

		// Only the presence of the DSN in edcMap decides whether row 1 uses compressed costs for
		// this record.
		boolean isEDC = this.edcMap.containsKey(rec.getDSN());

		LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);

		// only data sets that are not already encrypted
		if (!rec.getEncrypted().equals("Yes")) {

			// Because first and last come from the same records, the record's truncated hour gives
			// an index from 0 to numBars - 1.
			int bar = (int) Duration.between(first, sdt).toHours();
			double decryptCost = this.ec.calcEstCost(rec.getDecryptCalls(), rec.getBytesDecrypted(), true, rec
					.getDSType());
			double encryptCost = this.ec.calcEstCost(rec.getEncryptCalls(), rec.getBytesEncrypted(), false, rec
					.getDSType());
			// Row 0 adds decrypt and encrypt cost on the uncompressed calls and bytes.
			this.avgResults[0] [bar] += (decryptCost + encryptCost);

			if (isEDC) {

				// Compression
				double recCompressionRatio = this.edcMap.get(rec.getDSN()).getCompRatio();
				int EDCType = this.edcMap.get(rec.getDSN()).getEDCType();
				double estCompRatio = this.edcMap.get(rec.getDSN()).getEDCEstCompRatio();
				double EstEDCCost = EDCRec.getDeltaCPUTime(rec, EDCType, recCompressionRatio);

				// Calls and bytes are divided by the estimated compression ratio and truncated to
				// long. With a ratio of 4, 1000 calls and 8,000,000 bytes become 250 calls and
				// 2,000,000 bytes. The estimated zEDC CPU delta is added on top.
				double compressedDecryptCost = this.ec.calcEstCost((long) (rec.getDecryptCalls() / estCompRatio), (long) (rec
						.getBytesDecrypted() / estCompRatio), true, rec.getDSType());
				double compressedEncryptCost = this.ec.calcEstCost((long) (rec.getEncryptCalls() / estCompRatio), (long) (rec
						.getBytesEncrypted() / estCompRatio), false, rec.getDSType());
				this.avgResults[1] [bar] += (EstEDCCost + compressedDecryptCost + compressedEncryptCost);
			}

			else this.avgResults[1] [bar] += (decryptCost + encryptCost);

		}

	}

	/**
	 * A Time Table Dataset
	 */
	private TimeTableXYDataset makeCategoryDataset() {
		this.dataset = new TimeTableXYDataset();
		for (int r = 0; r < this.lines; r++) {
			for (int c = 0; c < this.numBars; c++) {
				// Each bucket is rounded up to whole seconds, so 0.2 becomes 1 while 0 stays 0.
				long v = (long) Math.ceil(this.avgResults[r] [c]);
				if (this.hour[r] [c] != null) this.dataset.add(this.hour[r] [c], v, this.rows[r]);
			}
		}
		return (this.dataset);
	}

	/**
	 * Get the SYSIDs
	 * 
	 * @return SYSIDs
	 */
	public String[] getSYSIDs() {
		String[] sysids = {this.bnaData.sysID};
		return sysids;
	}

	/**
	 * Get the CSV Chart title
	 * 
	 * @return Chart title
	 */
	public String getCSVChartTitle() {
		return "zBNA Estimated Data Set Encryption CPU Cost w/ Compression Graph for SYSID: " + this.bnaData.sysID;
	}

	/**
	 * Get the column headers for the graph
	 * 
	 * @return String[] of graph headers
	 */
	public String[] getGraphHeaders() {
		int i = 0;
		// Six leading labels plus one per series. getGraphData has no SYS ID column; createCSV
		// adds that value as it writes each row.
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

	/**
	 * Get the data for the graph (time ordered)
	 * 
	 * @return Object[][] of data
	 */
	public Object[][] getGraphData() {
		// Five date and time columns, then one per series; the index of each series is shifted by
		// 5.
		Object[][] a = new Object[this.dataset.getItemCount()][this.dataset.getSeriesCount() + 5]; // no seconds
		int seriesCount = this.dataset.getSeriesCount();
		int itemCount = this.dataset.getItemCount();
		for (int item = 0; item < itemCount; item++) {
			// Series 0 supplies the x value for each item, because a TimeTableXYDataset shares its
			// time periods across all series.
			Date x = new Date((long) this.dataset.getXValue(0, item));
			a[item] [0] = BNAData.monthDay.format(x);
			a[item] [1] = BNAData.year.format(x);
			a[item] [2] = BNAData.dayOfWeek.format(x);
			a[item] [3] = BNAData.time.format(x);
			a[item] [4] = BNAData.timeZone.format(x);
			for (int series = 0; series < seriesCount; series++) {
				double y = this.dataset.getYValue(series, item);
				// Missing values (NaN) are written as 0.
				a[item] [series + 5] = Double.isNaN(y) ? 0 : y;
			}
		}

		return a;
	}

	/**
	 * Export the data to a csv file
	 * 
	 */
	public void createCSV() {

		String dir = this.bnaData.getOutputDirectory();

		String suggestedFileName = "DSE1006_" + this.bnaData.sysID;

		// export as csv
		if (!(this.left instanceof ChartPanel) || this.dataset == null) return;
		ChartPanel chart = (ChartPanel) this.left;
		chart.getChart().getXYPlot().getDataset();
		Object[][] data = getGraphData();
		// Summary line for the CSV header, either all data sets or the selected count out of the
		// total.
		String str = "All " + this.theDSModel.allRecs.size() + " data sets";
		if (this.userSel) {
			str = "User Selected Data Sets: " + this.userSelList.size() + " of a total " + this.theDSModel.allRecs.size()
					+ " data sets";
		}
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName));
		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);

		int result = chooser.showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			String file = chooser.getSelectedFile().getAbsolutePath();

			// ensure extn is present
			int li = file.lastIndexOf(File.separator);
			if (li != -1) {
				// this means we don't go above the file separator when looking
				// for the extn
				String lastSect = file.substring(li);
				if (lastSect.indexOf(".") == -1) {
					file += ".CSV";
				}
			}
			File selectedFile = new File(file);

			// ensure file should be overwrote or appended
			boolean ap = false;
			if (selectedFile.exists()) {
				// The option order maps Overwrite to YES_OPTION, Append to NO_OPTION and Cancel to
				// CANCEL_OPTION. Closing the dialog returns CLOSED_OPTION, which is treated as
				// Cancel.
				String[] options = {"Overwrite", "Append", "Cancel"};
				int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.", "IBM zBNA",
						JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);

				if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION) {
					return;
				}
				if (opt == JOptionPane.NO_OPTION) {
					ap = true;
				}
			}
			boolean append = ap;

			OutputStream out = null;
			try {
				// An open failure is shown in a dialog, and nothing is written.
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
			// When getGitSource gives more than one element the second is used, otherwise the
			// first; only its first 8 characters are printed.
			pw.println("zBNA Version: 2.8.0 (" + verold[(verold.length == 1 ?
					0 : 1)].substring(0, 8) + ")");
			pw.println("\"Serial#: " + this.bnaData.cec.getText("SR") + "\"");

			// col names
			for (String h : getGraphHeaders()) {
				pw.print("\"" + h + "\",");
			}
			pw.println();

			// write data
			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {
					// Each data row starts with the SYS ID, matching the first header. Every cell
					// is quoted, with commas between cells and a line break after the last.
					if (j == 0) pw.print("\"" + this.bnaData.sysID + "\",");
					pw.print("\"" + data[i] [j] + "\"");
					if (j + 1 < data[i].length) {
						pw.print(",");
					} else {
						pw.println();
					}
				}
			}

			// Each export ends with two empty quoted lines, which keeps appended exports apart in
			// the same file.
			pw.println("\"\"");

			pw.println("\"\"");

			// Closing the PrintWriter also flushes and closes the underlying FileOutputStream.
			pw.close();

			// The chosen directory is saved so the next export opens there.
			this.bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());

		}

	}

}
