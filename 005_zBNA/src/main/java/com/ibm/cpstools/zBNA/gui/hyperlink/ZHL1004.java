/*
 * Draws a stacked bar chart of estimated zHyperLink intensity for one system, with one bar per
 * hour, and exports its points to CSV. chart() calls makeData, which gathers the Raw426Rec records
 * of all data sets or only of the user-selected DSNs and spans the hours from the earliest to the
 * latest record. populateGraph adds each record's intensity into its hour slot, and the sums are
 * copied into the dataset field that buildGraph plots with a threshold marker. getGraphData and
 * createCSV read that same dataset field, so they only have values after chart() has run.
 */
package com.ibm.cpstools.zBNA.gui.hyperlink;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.gui.CommonGraphRoutines;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkCalcs;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkRec;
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
import java.util.stream.Collectors;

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

/**
 * zHyperLink intensity graph, one stacked bar per hour.
 */
@SuppressWarnings({"nls", "boxing"})
public class ZHL1004 extends GraphText2WObs {

	CConst cc;
	BNAData bnaData;
	HyperLinkModel theModel;
	ChartPanel chartPanel;
	private final JFrame graphWindow;
	// Summed intensity per hour bar, indexed like hour; makeData sizes and zeroes it, and
	// populateGraph adds into it.
	double[] avgResults;
	// JFreeChart hour periods, where entry n is the first hour plus n hours.
	Hour[] hour;
	// MessageFormat pattern that chart() fills with the system id, the model's generation and the
	// detail text.
	String title = "{0} {1} zHyperLink\u2122 Intensity ({2})";
	// The constructor replaces this with the user-selected or filtered wording when those modes
	// are on.
	String detail = "All DSNs";
	String xTitle = "Hour";
	String yTitle = "Intensity";
	String[] xAxisFlyover;
	int numBars;
	// Shared by makeCategoryDataset, getGraphHeaders, getGraphData and createCSV; values are added
	// to it under the single series key of the system id.
	TimeTableXYDataset dataset = new TimeTableXYDataset();
	// Records plotted by the last makeData run; cleared at its start so a rebuild does not count
	// records twice.
	List<Raw426Rec> smfAll = new ArrayList<>();
	List<String> userSelList;
	boolean userSel;
	// Base for the SmartText resource name, the default CSV file name and the error messages.
	String suggestedFileName = "ZHL1004";
	String csvTitle = "zBNA zHyperLink(TM) Intensity Graph for SYSID: ";
	public static String toolTip = null;

	/** Validates graph prereq's */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		// Returns false when only key items are to be shown but none are chosen; otherwise it
		// returns true only if the data loaded and the model has at least one record.
		CConst cc = (CConst)aObj;
		HyperLinkModel theModel = (HyperLinkModel)cc.getGraphParm();
		BNAData bnaData = theModel.bnaData;
		if (theModel.isKeyOnly() && theModel.getKeyItems().size() <= 0)				// checked only & no keyItems
			return false;
		else if ( bnaData.validLoad && theModel.getAllRecs().size() > 0)
			return true;
		return false;
	}

	/**
	 * @param model - the model
	 * @param obj - CConst object
	 * @param aGraphName - the name of this graph
	 */
	public ZHL1004(Model model, Object obj, String aGraphName) {

		super(model,obj, aGraphName);

		cc = (CConst)obj;
		theModel = (HyperLinkModel)cc.getGraphParm();
		bnaData = theModel.bnaData;
		// Kept in a final field so the anonymous listener below can deregister this exact frame.
		this.graphWindow = this;

		// Registers the frame with the shared data; the closing listener undoes this before
		// disposing of the frame.
		bnaData.addOpenWindow(graphWindow);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});

		// Next two lines work together to get the detail string
		userSel = theModel.isKeyOnly();
		boolean filtered = theModel.isFiltered();
		if (userSel) detail = "User Selected DSNs";
		else if (filtered) detail = "Filtered DSNs";

		// Read once here; makeData filters on this list when userSel is on.
		userSelList = theModel.getKeyItems();

		showCSVMI = true;

	}

	@Override
	protected int getChartType() { return 0;  }

	/**
	 * This method should not have any oversight Threads any  of this output has
	 * been converted to a JPanel, JLabel or similar and cannot be closed from
	 * this thread.
	 *
	 * @return a JComponent containing the graph or a blank Component;
	 * @see Graph#chart()
	 */
	@Override
	public JComponent chart() {

		// With no records there is no time span to plot, so a blank component is returned before
		// makeData runs.
		if (theModel.getAllRecs().size() == 0) {
			return GraphUtil1.blankComponent();
		}

		// makeData fills the dataset before buildGraph is called; buildGraph returns null only for
		// a null dataset.
		JFreeChart chart = buildGraph(makeData(), MessageFormat.format(title, bnaData.sysID, theModel.getHLGeneration().toString(), detail),xTitle,yTitle);
		if (chart == null) {
			return GraphUtil1.blankComponent();
		} else {
			/*
			 * Right click initialization
			 */

			final JPopupMenu rightClick1 = new JPopupMenu();

			// Reset plot to original view
			JMenuItem resetG = new JMenuItem("Reset Graph");
			resetG.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent arg0) {
					resetGraph();
					rightClick1.setVisible(false);
				}
			});
			rightClick1.add(resetG);

			// The five false flags drop the default popup entries for properties, save, print,
			// zoom and tooltips; the custom menu below replaces that popup.
			chartPanel = new ChartPanel(chart, false, false, false, false, false);
			chartPanel.setMouseWheelEnabled(true);

			// Add the custom popup menu. The default is chartPanel.getPopupMenu().
			chartPanel.setPopupMenu(rightClick1);
			chartPanel.setDisplayToolTips(true);
			chartPanel.restoreAutoBounds();

			// Auto hide the right click menu;
			this.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(final WindowEvent e) {
					if (rightClick1 != null)
				        if (rightClick1.isVisible())
				        	rightClick1.setVisible(false);
				}
			});

			return chartPanel;
		}
	}

	/**
	 * @param dataset: dataset for the graph
	 * @param title graph title
	 * @param xTitle x axis title
	 * @param yTitle y axis title
	 * @return JFreeChart interface
	 */
	protected JFreeChart buildGraph(TimeTableXYDataset dataset, String title, String xTitle, String yTitle) {
		if (dataset == null) return null;

		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();

		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		// Tick units are shared with other graphs, and ticks sit at the start of each period so
		// they line up with the hour bars.
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		xAxis.setLowerMargin(0.1);
		xAxis.setUpperMargin(0.1);

		// The 0.1 bar margin leaves gaps between neighbouring hour bars.
		StackedXYBarRenderer renderer = new StackedXYBarRenderer(0.1);

		DecimalFormat df = new DecimalFormat("0.0");
		df.setGroupingUsed(true);
		df.setGroupingSize(3);

		// The tooltip shows the series name, the formatted date and the value to three decimals.
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator(
				"{0}: ({1}: {2})", //$NON-NLS-1$
				BNAData.TOOLTIP_GRAPH_FORMAT,
				new DecimalFormat("0.000")); //$NON-NLS-1$
		renderer.setDefaultToolTipGenerator(toolTipGen);

		final XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);

		final JFreeChart chart = new JFreeChart(title, xyPlot);
		ChartUtils.applyCurrentTheme(chart);

		/**
		 * The graph colors are set in BNAData
		 */

		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);

		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);

		/**
		 * theme for each series
		 */
		for(int i=0; i< xyPlot.getSeriesCount(); i++) {
	    xyPlot.getRenderer().setSeriesPaint(i,BNAData.IBM_GRAPH_COLORS.get(i));
		}


		yAxis.setLabel(yTitle);					// Set's the y axis title
		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);

		// If the auto range tops out below 2, the marker is pinned to the top of the axis with a
		// "< 2" label so it stays visible. For example, an upper bound of 1.4 places the marker at
		// 1.4, while 3.5 places it at 2.
		boolean isYBelow = yAxis.getUpperBound() < 2;
		final ValueMarker adapterMinThresh = new ValueMarker(isYBelow ? yAxis.getUpperBound() : 2);
		adapterMinThresh.setPaint(IBMColor.BLACK);
		adapterMinThresh.setLabelBackgroundColor(BNAData.GRAPH_PLOT_BACKGROUND);
		adapterMinThresh.setStroke(new BasicStroke(2.0f));
		adapterMinThresh.setLabel(isYBelow?"< 2 Recommended Intensity for 2 zHyperLink\u2122 Connections":"Recommended Intensity for 2 zHyperLink\u2122 Connections");
		adapterMinThresh.setLabelOffsetType(LengthAdjustmentType.EXPAND);
		adapterMinThresh.setLabelFont(BNAData.GRAPH_MARKER_LABEL_FONT);
		adapterMinThresh.setLabelPaint(IBMColor.BLACK);
		adapterMinThresh.setLabelAnchor(RectangleAnchor.BOTTOM_LEFT);
		adapterMinThresh.setLabelTextAnchor(TextAnchor.TOP_LEFT);
		xyPlot.addRangeMarker(adapterMinThresh);
		return chart;
	}

	/** Removes all of the zoom and redraws the graph */
	@Override
	public void resetGraph() {
		// Relies on chart() having created chartPanel.
		chartPanel.restoreAutoBounds();
	}

	/**
	 * builds the text portion of the report.
	 *
	 * @return the text to be attached to the report, including para and and any
	 * other formatting.
	 * @see GraphChart#text()
	 */
	@Override
	public SmartText text() {
		try {
			// Loads the locale's text resource named after suggestedFileName; a missing file or
			// section surfaces as a SmartTextException, which is rethrown below.
			SmartText st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zBNA.gui.hyperlink."+suggestedFileName+".SMT"); //$NON-NLS-1$
			st.getSection("S1").write();

			// Table of connections and intensities
			SMTable smt = new SMTable(st,80);
			smt.tr();
			smt.thc("zHyperLink&#8482; Connections");
			smt.thc("Max Intensity");
			smt.thc("Recommended Intensity");
			smt.thc("Percentage");
			smt.etr();
			smt.tr();
			smt.tdr(2);
			smt.tdr(8);
			smt.tdr(2);
			smt.tdr("25%");
			smt.etr();
			smt.tr();
			smt.tdr(4);
			smt.tdr(16);
			smt.tdr(6);
			smt.tdr("37.5%");
			smt.etr();
			smt.tr();
			smt.tdr(8);
			smt.tdr(32);
			smt.tdr(14);
			smt.tdr("43.75%");
			smt.etr();
			smt.done();
			st.write();
			st.getSection("S2").write();

			st.getSection("S10").write();
			st.add(theModel.getFilterSMT(false)).write();					// Gets a table of the filtering parms used

			return st;
		} catch(SmartTextException ste) {
			// Wraps the failure in an unchecked exception that names the resource.
			throw new BNALogicException(suggestedFileName+".SMT "+ste);
		}
	}

	// Text that only shows up in the GUI and not in the file
	@Override
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zBNA.gui.hyperlink."+suggestedFileName+".SMT"); //$NON-NLS-1$
			// Only section S100 is used for the GUI-only text.
			st.getSection("S100");
			st.write();
			return st;
		} catch(SmartTextException ste) {
			throw new BNALogicException(suggestedFileName+".SMT "+ste);
		}

	}

	// Function can return null!
	@Override
	public ChartAttributes getChartAttributes() {
		return null;
	}

	protected TimeTableXYDataset makeData() {

		// Cleared so that repeated calls start from an empty record list.
		smfAll.clear();
		List<HyperLinkRec> recs = theModel.getAllRecs();
		for(int i=0;i<recs.size();i++) {
			final HyperLinkRec hlr = recs.get(i);
			if (userSel) {
				// In user-selection mode, only data sets whose DSN is in the chosen list
				// contribute their records.
				if (userSelList.contains(hlr.getDSN())) smfAll.addAll(hlr.getRecs());
			} else {			// all DSNs
				smfAll.addAll(hlr.getRecs());
			}
		}
		// Sorting the SMF timestamps gives the earliest and latest record times at the two ends of
		// the list.
		List<LocalDateTime> dtl = smfAll.stream().map(Raw426Rec::getSmfDate).sorted().collect(Collectors.toCollection(ArrayList::new));
		// A null earliest or latest time falls back to the original load start or end.
		LocalDateTime first = (dtl.get(0)==null)? bnaData.origStartDT : dtl.get(0);
		LocalDateTime last = (dtl.get(dtl.size()-1) == null) ? bnaData.origEndDT : dtl.get(dtl.size()-1);
		// Both ends are cut to the hour so every record maps to a whole-hour bar.
		first = first.truncatedTo(ChronoUnit.HOURS);
		last = last.truncatedTo(ChronoUnit.HOURS);

		// The hour count includes both ends: a first hour of 10:00 and a last of 13:00 gives 3 + 1
		// = 4 bars, and records all within one hour give 1 bar.
		numBars = (int) Duration.between(first, last).toHours()+1;
		avgResults = new double[numBars];
		hour = new Hour[numBars];

		// Each slot starts at zero and gets the Hour period for the first hour plus bar hours.
		for(int bar=0; bar < numBars; bar++ ) {
			avgResults[bar] = 0.0;
			LocalDateTime ldt = first.plusHours(bar);
			hour[bar] =new Hour(ldt.getHour(), ldt.getDayOfMonth(), ldt.getMonthValue(), ldt.getYear());
		}
		for ( Raw426Rec rec : smfAll) populateGraph(rec, first) ;

		return makeCategoryDataset();
	}

	/**
	 * Adds the zHyperLink intensity of one record to the bar of its hour
	 */
	private void populateGraph(Raw426Rec rec, LocalDateTime first) {
	    // The record's hour offset from first selects its bar; with first at 10:00, a record at
	    // 12:15 lands in bar 2.
	    LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		int bar = (int) Duration.between(first, sdt).toHours();
		// Activity decides which counters are used below: attempts when zHyperLink is active,
		// requests otherwise.
		boolean isActive = HyperLinkModel.IS_HL_ACTIVE_426.test(rec);

		double hlReadResponse = HyperLinkCalcs.getSingleton().getHLReadResponse(rec.getBlockSize());
		// The write response is computed only when sync write requests plus attempts is positive;
		// otherwise it stays 0 and writes add nothing.
		double hlWriteResponse = ((rec.getSyncWriteRequests()+rec.getSyncWriteAttempts())<=0) ?
				0 : HyperLinkCalcs.getSingleton().getHLWriteResponse(rec.getIOTotal(),rec.getIOReadPercent(),rec.getBytesWritten());
		// Both responses are divided by 1000 before use.
		hlReadResponse = hlReadResponse / 1000;
		hlWriteResponse = hlWriteResponse / 1000;
		long hlReads = isActive ? rec.getSyncReadAttempts() : rec.getSyncReadRequests();
		long hlWrites = isActive ? rec.getSyncWriteAttempts() : rec.getSyncWriteRequests();

		// Counts are spread over the hour's 3600 seconds to give calls per second, so 7200 reads
		// give 2 per second.
		double readRate = hlReads/3600D;
		double writeRate = hlWrites/3600D;
		// callsPerSecond * R + 2 * callsPerSecond * W
		final double intensity = ((readRate) * hlReadResponse) + (2 * (writeRate * hlWriteResponse));
		// The contributions of all records in an hour are summed. For example, 2 reads per second
		// at a response of 0.02 with no writes adds 0.04 to the bar.
		avgResults[bar] += intensity;
	}

	private TimeTableXYDataset makeCategoryDataset() {

		// Adds one item per hour to the series keyed by the system id; hours with no records are
		// still plotted as zero.
		for(int i=0; i< numBars; i++) dataset.add(hour[i], avgResults[i], bnaData.sysID);
		return dataset;
	}

	@Override
	// builds the chart title for CSV graph file
	public String getCSVChartTitle() {
		return csvTitle+bnaData.sysID;
	}

	@Override
	public String[] getGraphHeaders() {
		int i = 0;
        // Six fixed headers plus one per series; with a single series this gives exactly the seven
        // names below. SYS ID labels the column that createCSV prints before each data row.
        String[] headers = new String[dataset.getSeriesCount() + 6];
        headers[i++] = "SYS ID";
        headers[i++] = "Month Day";
        headers[i++] = "Year";
        headers[i++] = "Day of Week";
        headers[i++] = "Time";
        headers[i++] = "Time Zone";
        headers[i++] = "Intensity";
        return headers;
	}

	@Override
	public Object[][] getGraphData() {

		// Five date and time columns come before one column per series; the x values are epoch
		// milliseconds taken from series 0.
		Object[][] graphData = new Object[dataset.getItemCount()][dataset.getSeriesCount() + 5];
		final int seriesCount = dataset.getSeriesCount();
		final int itemCount = dataset.getItemCount();

		for (int item = 0; item < itemCount; item++) {
			final Date x = new Date((long) dataset.getXValue(0, item));
			graphData[item][0] = BNAData.monthDay.format(x);
			graphData[item][1] = BNAData.year.format(x);
			graphData[item][2] = BNAData.dayOfWeek.format(x);
			graphData[item][3] = BNAData.time.format(x);
			graphData[item][4] = BNAData.timeZone.format(x);

			for (int series = 0; series < seriesCount; series++) {
				final double y = dataset.getYValue(series, item);
				// Missing (NaN) values are written as 0.
				graphData[item][series + 5] = Double.isNaN(y) ? 0 : y;
			}
		}

		return graphData;
	}

	@Override
	// Creates a .CSV file of the graph data
	public void createCSV() {

		String dir = bnaData.getOutputDirectory();

		// Exports only when the left pane holds a chart panel, that is, after chart() built a
		// chart; a blank component means nothing is exported.
		if (!(this.left instanceof ChartPanel)) return;
		ChartPanel edcChart = (ChartPanel)this.left;
		edcChart.getChart().getXYPlot().getDataset();
		Object[][] data = getGraphData();

		// Display in title if not using all data points.
		String dataSetInfo = "All " + theModel.getAllRecs().size() + " data sets";
		// Counts the data sets whose DSN is in the user selection, matching makeData.
		if ( userSel ) dataSetInfo =  "User Selected Data Sets: " + theModel.getAllRecs().stream().filter(r -> userSelList.contains(r.getDSN())).count() + " of a total " + theModel.getAllRecs().size() + " data sets";

		final JFileChooser chooser = new JFileChooser(dir);
		// The default file name is the base name plus the system id, placed in the last used
		// output directory.
		chooser.setSelectedFile(new File(dir+File.separator+suggestedFileName+"_"+bnaData.sysID));
		chooser.setDialogTitle("Specify File");
		final FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);
		final int result = chooser.showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			String file = chooser.getSelectedFile().getAbsolutePath();
			// Make sure file extension
			int li = file.lastIndexOf(File.separator);
			// Only the part after the last separator is checked for a dot, so "ZHL1004_SYS1" gets
			// ".CSV" appended while "out.txt" is kept as it is.
			if ( li != -1 ) { // look for fileName
				String lastSect = file.substring(li);
				if ( lastSect.indexOf(".") == -1 ) // extension doesn't exist
					file += ".CSV"; // append default extension
			}
			final File selectedFile = new File(file);
			OutputStream out = null;
			boolean append = false;
			// An existing file prompts the user to overwrite, append or cancel.
			if (selectedFile.exists()) {
				String[] options = { "Overwrite", "Append", "Cancel" };
				int opt = JOptionPane.showOptionDialog(this,
						"File Exists. Overwrite or Append.", "IBM zBNA",
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, null);
				// The index matches the options array: 2 is Cancel, 1 is Append and 0 leaves
				// append false so the file is overwritten; closing the dialog also cancels.
				if (opt == 2 || opt == JOptionPane.CLOSED_OPTION)
					return; // cancel
				else if (opt == 1)
					append = true; // append
			}
			try {
				// Opens the file in append or truncate mode as chosen; if it cannot be opened, the
				// error is shown and nothing is written.
				out = new FileOutputStream(selectedFile, append);
			} catch (final FileNotFoundException e) {
				JOptionPane.showMessageDialog(this, "File selection error\n"
						+ e);
				return;
			}
			final PrintWriter pw = new PrintWriter(out);
			// The header block holds the title, the data-set note, the time filter, the version
			// and the serial number, each on its own line.
			pw.println("\"" + getCSVChartTitle() + "\"");
			pw.println("\"" + dataSetInfo + "\"");
			pw.println("\"" + bnaData.getTimeFilterString() + "\"");
			String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			// Uses the second element of the source info when there is more than one, else the
			// first, and keeps its first eight characters.
			pw.println("zBNA Version: 2.8.0 (" + verold[(verold.length==1)?0:1].substring(0,8) + ")");
			pw.println("\"Serial#: "+bnaData.cec.getText("SR") +"\"");
			// Each header is followed by a comma, including the last one.
			for (final String h : getGraphHeaders()) {
				pw.print("\"" + h + "\",");
			}
			pw.println();

			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {
					// The system id is printed as the first field of each row to match the SYS ID
					// header, so each row has one more field than there are data columns.
					if ( j == 0 ){			// add in system id
						pw.print("\""+bnaData.sysID+"\",");
					}
					pw.print("\"" + data[i][j] + "\"");
					if ((j + 1) < data[i].length) {
						pw.print(",");
					} else {
						pw.println(); // separate lines
					}
				}
			}
			// Two empty quoted lines close the file.
			pw.println("\"\"");						// put in end of file lines
			pw.println("\"\"");
			pw.close();
			// Remembers the chooser's folder as the next default output directory.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
		} else {
			return; // user cancel
		}
	}
}
