/*
 * Builds a Swing window that charts hourly GB totals as two JFreeChart line series, adds a report
 * text and writes a CSV export. chart() calls createDataset(), which sums the all-exploiters
 * system vectors into clock hours and adds up the bytes of each matching SMF sub-record into hour
 * slots. createDataset() also records the minimum and maximum hours of each series in instance
 * fields. text() reads those fields, so it relies on chart() having run first. getGraphData()
 * reads the values back from chartPanel, and createCSV() writes them to a file the user picks.
 */
package com.ibm.cpstools.zBNA.gui.zedc;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CP2KLogicException;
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
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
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
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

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
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;

/**
 * This class creates a Graph Of Hourly zEDC Usage.
 */
public class EDC1009 extends GraphText2WObs {
	CConst cc;
	EDCModel theModel;
	BNAData bnaData;
	private final JFrame graphWindow;
	int in;
	boolean ifls = false;
	int zedcmax;
	int maxi;
	int mini;
	/**
	 * Sum per interval of each present all-exploiters vector, scaled by createDataset(); text()
	 * divides its total by zedcCompress's total.
	 */
	CPV zedc;
	CPV zedcCompress;
	/**
	 * Interval timestamps from the head, kept only up to the earlier of the last EDF time and the
	 * last SMF record time.
	 */
	LocalDateTime[] dts;
	/**
	 * Static, so a message set by any isValid() call is seen by every instance; it is set only on
	 * the missing-fields path.
	 */
	public static String toolTip = null;
	/**
	 * Starts at Double.MAX_VALUE so the first hourly sum always replaces it; text() prints 0 if it
	 * was never replaced.
	 */
	double minVal = Double.MAX_VALUE;
	LocalDateTime minHr;
	/**
	 * Starts at 0, so only an hour with a positive sum sets maxHr.
	 */
	double maxVal = 0;
	LocalDateTime maxHr;
	double minValBq = Double.MAX_VALUE;
	LocalDateTime minHrBq;
	double maxValBq = 0;
	LocalDateTime maxHrBq;

	/**
	 * One slot per distinct hour shown, holding summed GB rather than an average; populateGraph()
	 * finds the slot from the hours elapsed since the first hour.
	 */
	double[] avgResults;

	/**
	 * Set by chart(); resetGraph() and getGraphData() dereference it.
	 */
	ChartPanel chartPanel;

	/**
	 * {0} is replaced by bnaData.sysID through MessageFormat in chart().
	 */
	String title = "{0}: zEDC Usage - All Exploiters";
	String xTitle = "Hour";
	String yTitle = "GB";
	String suggestedFileName = "EDC1009";
	String csvTitle = "All zEDC usage for SYSID: ";

	/**
	 * Returns false with a tooltip when none of the four usage fields exist; otherwise returns
	 * true only if the load is valid and the model holds at least one record.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst) aObj;
		EDCModel theModel = (EDCModel) cc.getGraphParm();
		if (!theModel.bnaData.sys.hasField("HWADIB") && !theModel.bnaData.sys.hasField("HWAIOB")
				&& !theModel.bnaData.sys.hasField("EADMDISC") && !theModel.bnaData.sys.hasField("EADMDOSD")) {
			toolTip = "Requires either SMF 74 Subtype 9 or 10 records in edf.";
			return false;
		}
		if (theModel.bnaData.validLoad && theModel.getRecs().size() > 0)
			return true;
		return false;
	}

	/**
	 * Construct a Dialog on the Graph Window.
	 *
	 */
	public EDC1009(Model aObs, Object aObj, String graphName) {
		super(aObs, aObj, graphName);
		cc = (CConst) aObj;

		theModel = (EDCModel) cc.getGraphParm();

		bnaData = theModel.bnaData;
		this.graphWindow = this;
		// Registers the window so bnaData tracks it; the closing listener below removes it again
		// before dispose().
		bnaData.addOpenWindow(this.graphWindow);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});

		showCSVMI = true;

	}

	public JComponent chart() {
		// The five false flags turn off JFreeChart's built-in popup items and tooltips; the custom
		// popup and setDisplayToolTips(true) below add them back selectively.
		chartPanel = new ChartPanel(
				buildGraph(createDataset(), MessageFormat.format(title, bnaData.sysID), xTitle, yTitle), false, false,
				false, false, false);

		JPopupMenu rightClick1 = new JPopupMenu();
		JMenuItem resetG = new JMenuItem("Reset Graph");

		resetG.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				resetGraph();
				rightClick1.setVisible(false);
			}
		});

		rightClick1.add(resetG);
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick1);
		chartPanel.setDisplayToolTips(true);

		// A second closing listener, added next to the constructor's, hides the popup if it is
		// still showing when the window closes.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (rightClick1 != null) {
					if (rightClick1.isVisible()) {
						rightClick1.setVisible(false);
					}
				}
			}
		});
		return chartPanel;
	}

	/**
	 * Builds the hourly line chart with a date domain axis.
	 *
	 * @return Returns the configured chart.
	 */
	public static JFreeChart buildGraph(IntervalXYDataset dataset, String title, String xTitle, String yTitle) {
		// Create the line chart
		JFreeChart chart = ChartFactory.createXYLineChart(title, xTitle, yTitle, dataset, PlotOrientation.VERTICAL, true,
				true, false);

		// A DateAxis replaces the default numeric axis so the millisecond x values of the hourly
		// series are shown as dates.
		DateAxis xAxis = new DateAxis();

		Font labelFont = new Font("Dialog", Font.BOLD, 15);
		xAxis.setLabel(xTitle);
		xAxis.setLabelFont(labelFont);

		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		xAxis.setLowerMargin(0.1);
		xAxis.setUpperMargin(0.1);

		XYPlot plot = (XYPlot) chart.getPlot();

		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
		// Series count comes from the dataset at build time: two series get colour indexes 0 and
		// 1, and a null dataset gets none.
		for (int i = 0; i < plot.getSeriesCount(); i++) {
			renderer.setSeriesStroke(i, new BasicStroke(3.0f));
			renderer.setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
		}

		// With grouping of 3, a y value of 1234.6 shows in the tooltip as "1,235".
		final DecimalFormat df = new DecimalFormat("0");
		df.setGroupingUsed(true);
		df.setGroupingSize(3);
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator("{0}: ({1}: {2})", BNAData.TOOLTIP_GRAPH_FORMAT,
				df);
		renderer.setDefaultToolTipGenerator(toolTipGen);
		plot.setRenderer(renderer);

		// The range axis's original font is kept before it is replaced, so the date tick labels
		// reuse its family and size in plain style.
		Font f = plot.getRangeAxis().getLabelFont();
		plot.getRangeAxis().setLabelFont(labelFont);

		Font nf = new Font(f.getName(),Font.PLAIN,f.getSize());
		xAxis.setTickLabelFont(nf);
		plot.setDomainAxis(xAxis);
		plot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		plot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		plot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);

		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);

		return chart;

	}

	protected IntervalXYDataset createDataset() {
		// With no EDF loaded the chart is built from a null dataset.
		if (bnaData.edf == null)
			return null;

		HEAD head = bnaData.head;
		LocalDateTime[] edfDateTimes = Arrays.stream(head.getDateTimes())
			.map(d -> LocalDateTime.ofInstant(d.toInstant(), ZoneId.systemDefault())).toArray(LocalDateTime[]::new);

		LocalDateTime lastEdfDT = edfDateTimes[edfDateTimes.length - 1];
		// The latest SMF date over all sub-records; get() requires at least one sub-record to
		// exist.
		LocalDateTime lastDatDT = theModel.getAllRecs().stream()
			.map(EDCRec::get42s)
			.flatMap(Collection::stream)
			.map(Raw426Rec::getSmfDate).max(Comparator.naturalOrder()).get();

		// Example: EDF ends at 18:00 and records end at 16:45, so endDT is 16:45 and later
		// intervals are left out of dts.
		LocalDateTime endDT = lastDatDT.isBefore(lastEdfDT) ? lastDatDT : lastEdfDT;
		dts = Arrays.stream(edfDateTimes).filter(dt -> dt.compareTo(endDT) <= 0)
			.toArray(LocalDateTime[]::new);
		int startIndex = 0;
		int endIndex = dts.length - 1;

		zedc = CPV.newCPV(head);
		if (bnaData.sys.hasField("HWADIB"))
			zedc = zedc.add(bnaData.sys.getVector("HWADIB").divZ(1024 * 1024 * 1024));
		if (bnaData.sys.hasField("HWAIOB"))
			zedc = zedc.add(bnaData.sys.getVector("HWAIOB").divZ(1024 * 1024 * 1024));
		if (bnaData.sys.hasField("EADMDISC"))
			zedc = zedc.add(bnaData.sys.getVector("EADMDISC").divZ(1024.0));
		if (bnaData.sys.hasField("EADMDOSD"))
			zedc = zedc.add(bnaData.sys.getVector("EADMDOSD").divZ(1024.0));

		zedcCompress = CPV.newCPV(head);
		if (bnaData.sys.hasField("HWADOB"))
			zedcCompress = zedcCompress.add(bnaData.sys.getVector("HWADOB").divZ(1024 * 1024 * 1024));
		if (bnaData.sys.hasField("HWAIIB"))
			zedcCompress = zedcCompress.add(bnaData.sys.getVector("HWAIIB").divZ(1024 * 1024 * 1024));
		if (bnaData.sys.hasField("EADMDOSC"))
			zedcCompress = zedcCompress.add(bnaData.sys.getVector("EADMDOSC").divZ(1024.0));
		if (bnaData.sys.hasField("EADMDISD"))
			zedcCompress = zedcCompress.add(bnaData.sys.getVector("EADMDISD").divZ(1024.0));

		TimeSeries s1 = new TimeSeries("All Exploiters");
		double s1Sum = 0;
		Hour lastHour = null;
		// Consecutive intervals in the same clock hour are summed and flushed as one point when
		// the hour changes, e.g. 10:00, 10:15, 10:30, 10:45 with 1, 2, 3, 4 give (10:00, 10).
		for (int i = startIndex; i <= endIndex; i++) {
			// When a time limit is active, intervals outside the start and end dates add nothing
			// and do not start a new hour.
			if (bnaData.isTimeLimit()) {
				LocalDateTime ldt = dts[i];
				if (ldt.isBefore(bnaData.getStartDate()) || ldt.isAfter(bnaData.getEndDate())) {
					continue;
				}
			}
			Hour h = new Hour(dts[i].getHour(), dts[i].getDayOfMonth(), dts[i].getMonthValue(), dts[i].getYear());
			// The lastHour null check stops a flush before the first interval has been summed.
			if (!h.equals(lastHour) && lastHour != null) {
				s1.add(lastHour, s1Sum);

				if (s1Sum < minVal) {
					minVal = s1Sum;
					minHr = LocalDateTime.ofInstant(lastHour.getStart().toInstant(), ZoneId.systemDefault());
					lastHour.getEnd();
				}
				if (s1Sum > maxVal) {
					maxVal = s1Sum;
					maxHr = LocalDateTime.ofInstant(lastHour.getStart().toInstant(), ZoneId.systemDefault());
				}
				s1Sum = 0.0;
			}
			s1Sum += zedc.i(i);
			lastHour = h;
		}
		// The loop only flushes on an hour change, so the last hour is added here; this is skipped
		// when every interval was filtered out.
		if (lastHour != null) {
		s1.add(lastHour, s1Sum);
		if (s1Sum < minVal) {
			minVal = s1Sum;
			minHr = LocalDateTime.ofInstant(lastHour.getStart().toInstant(), ZoneId.systemDefault());
		}
		if (s1Sum > maxVal) {
			maxVal = s1Sum;
			maxHr = LocalDateTime.ofInstant(lastHour.getStart().toInstant(), ZoneId.systemDefault());
		}
		}

		TimeSeriesCollection dataset = new TimeSeriesCollection();
		dataset.addSeries(s1);

		// Creation of the second series:
		List<EDCRec> smfAll = theModel.getAllRecs();
		TimeSeries s2 = new TimeSeries("BSAM/QSAM");
		// Insertion order is kept and duplicates are dropped, so four quarter-hour intervals in
		// one hour give one Hour and one bar.
		Set<Hour> hourSet = new LinkedHashSet<>();
		for (int i=0; i<dts.length; ++i) {
			if (bnaData.isTimeLimit()) {
				LocalDateTime ldt = dts[i];
				if (ldt.isBefore(bnaData.getStartDate()) || ldt.isAfter(bnaData.getEndDate())) {
					continue;
				}
			}
			hourSet.add(new Hour(dts[i].getHour(), dts[i].getDayOfMonth(), dts[i].getMonthValue(), dts[i].getYear()));
		}
		final int numBars = hourSet.size();
		System.out.println("numBars: " + numBars);
		avgResults = new double[numBars];
		Hour[] hours = hourSet.toArray(new Hour[0]);
		// Bar indexes in populateGraph() are counted from this hour; hours[0] needs at least one
		// hour to pass the time filter.
		LocalDateTime firstHourDT = LocalDateTime.ofInstant(hours[0].getStart().toInstant(), ZoneId.systemDefault());

		for (int i = 0; i < numBars; ++i) {
			avgResults[i] = 0;
		}

		// Only ZEDC-type records count, and their sub-records later than endDT are skipped so both
		// series cover the same span.
		for (EDCRec rec : smfAll) {
			if (rec.getEDCType() != EDCRec.ZEDC) {
				continue;
			}

			// Loop through all 42 records.
			for (Raw426Rec r42 : rec.get42s()) {
				if (r42.getSmfDate().isAfter(endDT)) {
					continue;
				}
				populateGraph(r42, firstHourDT);
			}
		}

		// Each hour becomes a point of the second series, with its minimum and maximum tracked the
		// same way as in the first series.
		for (int i = 0; i < numBars; ++i) {
			s2.add(hours[i], avgResults[i]);

			if (avgResults[i] < minValBq) {
				minValBq = avgResults[i];
				minHrBq = LocalDateTime.ofInstant(hours[i].getStart().toInstant(), ZoneId.systemDefault());
			}
			if (avgResults[i] > maxValBq) {
				maxValBq = avgResults[i];
				maxHrBq = LocalDateTime.ofInstant(hours[i].getStart().toInstant(), ZoneId.systemDefault());
			}
		}

		// Fall back to the first hour when no hour was picked above.
		if (minHrBq == null) {
			minHrBq = LocalDateTime.ofInstant(hours[0].getStart().toInstant(), ZoneId.systemDefault());
		}
		if (maxHrBq == null) {
			maxHrBq = LocalDateTime.ofInstant(hours[0].getStart().toInstant(), ZoneId.systemDefault());
		}

		dataset.addSeries(s2);
		return dataset;
	}

	private void populateGraph(Raw426Rec r42, LocalDateTime firstHourDT) {
		// Example: first hour 10:00 and an SMF date of 12:47 truncate to 12:00, giving bar 2.
		LocalDateTime dt = r42.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		int bar = (int) Duration.between(firstHourDT, dt).toHours();
		if (bar < 0) {
			// A record before the first hour is dropped; the message is printed only when the DAT
			// was not trimmed.
			if (!bnaData.isTrimmedDAT()) {
				System.err.println(
						"42-6 SMF date is before EDF interval (throwing away): " + r42.getDSN() + " " + r42.getSmfDate());
			}
			return;
		}
		// The value is in GB: 2,147,483,648 uncompressed bytes read plus 0 written give 2.0.
		double mb = (r42.getUncompressedBytesRead() + r42.getUncompressedBytesWritten()) / 1024.0 / 1024.0 / 1024.0;
		// Records past the last bar are dropped.
		if (bar >= avgResults.length) {
			return;
		}
		avgResults[bar] += mb;
	}

	public void resetGraph() {
		// Undoes any zoom made with the mouse wheel or by dragging.
		chartPanel.restoreAutoBounds();
	}

	/**
	 * Fills section S1 of the resource named after suggestedFileName with the extremes found by
	 * createDataset(), then writes S2 only when the family-key test fails.
	 */
	public SmartText text() {
		SmartText st = null;

		try {
			st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.zedc." + suggestedFileName + ".SMT");

			DateTimeFormatter tf = DateTimeFormatter.ofPattern("HH:mm");
			String typeString = "zEDC Express cards";
			// The type text depends only on whether either of the two EADM usage fields is
			// present.
			if (bnaData.sys.hasField("EADMDISC") || bnaData.sys.hasField("EADMDOSD")) {
				typeString = "Integrated Accelerator for zEDC (asynchronous)";
			}
			// Ratio over the whole head, e.g. totals of 30 and 10 give 3.0, shown with one decimal
			// as "3.0".
			double cr = zedc.sum() / zedcCompress.sum();

			st.getSection("S1");
			st.setIn("&SYSID.", bnaData.sys.getText("SYSID"));
			st.setIn("&MIN.", minVal == Double.MAX_VALUE ? 0.0 : minVal);
			st.setIn("&DATE.", BNAData.dateFmt.format(minHr));
			st.setIn("&TIME.", tf.format(minHr));
			st.setIn("&MAX.", maxVal);
			st.setIn("&MAXDATE.", BNAData.dateFmt.format(maxHr));
			st.setIn("&MAXTIME.", tf.format(maxHr));
			st.setIn("&CR.", CDouble.toString(cr, 1));
			st.setIn("&MINBQ.", minValBq == Double.MAX_VALUE ? 0.0 : minValBq);
			st.setIn("&DATEBQ.", BNAData.dateFmt.format(minHrBq));
			st.setIn("&TIMEBQ.", tf.format(minHrBq));
			st.setIn("&MAXBQ.", maxValBq);
			st.setIn("&MAXDATEBQ.", BNAData.dateFmt.format(maxHrBq));
			st.setIn("&MAXTIMEBQ.", tf.format(maxHrBq));
			st.setIn("&CRBQ.", CDouble.toString(getBQSAMCompRatio(), 1));
			st.setIn("&TYPE.", typeString);
			st.write();

			if (!EDCGConsts.IS_Z15_OR_LATER.test(bnaData.getBaseFamilyKey()))
				st.getSection("S2").write();
		} catch (SmartTextException ste) {
			throw new CP2KLogicException("EDC1009.SMT " + ste);
		}
		return st;
	}

	/**
	 * Writes only section S10 of the same resource, wrapping failures in BNALogicException rather
	 * than CP2KLogicException.
	 */
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.zedc." + this.suggestedFileName + ".SMT");
			st.getSection("S10");
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(this.suggestedFileName + ".SMT " + ste);
		}
	}

	/**
	 * Eight headers: SYS ID, which createCSV() prepends, plus the seven columns that
	 * getGraphData() builds for two series.
	 */
	public String[] getGraphHeaders() {
		int i = 0;
		String[] s = new String[8];
		s[i++] = "SYS ID";
		s[i++] = "Month Day";
		s[i++] = "Year";
		s[i++] = "Day of Week";
		s[i++] = "Time";
		s[i++] = "Time Zone";
		s[i++] = "All Exploiters GB";
		s[i++] = "BSAM/QSAM GB";
		return s;
	}

	/**
	 * Total uncompressed bytes divided by estimated compressed bytes, where each record's
	 * compressed size is its uncompressed bytes over its own ratio. Example: 100 at ratio 4 and 50
	 * at ratio 2 give 150 / 50 = 3.0. It returns 0 when no ZEDC records exist.
	 */
	private double getBQSAMCompRatio() {
		List<EDCRec> smfAll = theModel.getAllRecs();
		double readBytes = 0.0;
		double writeBytes = 0.0;
		double cdl = 0.0;

		for (EDCRec rec : smfAll) {
			if (rec.getEDCType() != EDCRec.ZEDC) {
				continue;
			}

			readBytes += rec.getUncompressedBytesRead();
			writeBytes += rec.getUncompressedBytesWritten();
			cdl += (rec.getUncompressedBytesRead() + rec.getUncompressedBytesWritten()) / rec.getCompRatio();
		}
		return cdl == 0 ? 0 : ((readBytes + writeBytes) / cdl);
	}

	public Object[][] getGraphData() {
		DecimalFormat df = new DecimalFormat("##0.0#");
		XYDataset dataset = chartPanel.getChart().getXYPlot().getDataset();
		// Rows are sized from the item count of series 0, with five date columns followed by one
		// column per series.
		Object[][] rows = new Object[dataset.getItemCount(0)][dataset.getSeriesCount() + 5];

		for (int series = 0, seriesCount = dataset.getSeriesCount(); series < seriesCount; series++) {
			for (int item = 0, itemCount = dataset.getItemCount(0); item < itemCount; item++) {
				double y = dataset.getYValue(series, item);
				if (series == 0) {
					// The x value is the hour start in epoch milliseconds.
					Date x = new Date((long) dataset.getXValue(series, item));
					rows[item][series + 0] = BNAData.monthDay.format(x);
					rows[item][series + 1] = BNAData.year.format(x);
					rows[item][series + 2] = BNAData.dayOfWeek.format(x);
					rows[item][series + 3] = BNAData.time.format(x);
					rows[item][series + 4] = BNAData.timeZone.format(x);
				}
				// "##0.0#" shows 3.14159 as "3.14" and 2 as "2.0"; NaN is written as "0".
				rows[item][series + 5] = Double.isNaN(y) ? new String("0") : df.format(y);
			}
		}
		return rows;
	}

	public void createCSV() {

		String dir = bnaData.getOutputDirectory();

		Object[][] data = getGraphData();

		// file save dialog
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName + "_" + bnaData.sysID));
		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);
		int result = chooser.showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {

			String file = chooser.getSelectedFile().getAbsolutePath();
			// Only the text after the last separator is checked for a dot, so
			// "/out/run.1/EDC1009_SYS1" still gets ".CSV" appended.
			int li = file.lastIndexOf(File.separator);
			if (li != -1) {
				String lastSect = file.substring(li);
				if (lastSect.indexOf(".") == -1) {
					// No extension, add CSV
					file += ".CSV";
				}
			}
			File selectedFile = new File(file);
			OutputStream out;
			boolean ap = false;
			if (selectedFile.exists()) {
				final String[] options = { "Overwrite", "Append", "Cancel" };
				// The three custom options map to return values 0, 1 and 2 in the order of the
				// options array.
				int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.", "IBM zBNA",
						JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);
				// Option 2 is Cancel and 1 is Append, following the order of options. Closing the
				// dialog (-1) also cancels.
				if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) {
					return;
				} else if (opt == 1) {
					ap = true;
				}
			}
			boolean append = ap;
			try {
				// The append flag from the dialog decides whether existing content is kept.
				out = new FileOutputStream(selectedFile, append);

			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(this, "File selection error\n" + e);
				return;
			}
			PrintWriter pw = new PrintWriter(out);

			pw.println("\"" + csvTitle + bnaData.sysID + "\"");
			pw.println("\"All Asynchronous zEDC workloads (not just BSAM/QSAM zEDC eligible workloads)\"");
			pw.println("\"Time Filters are not applied.\"");
			// Uses the second element of the version array when there is more than one, and prints
			// its first eight characters.
			String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			pw.println("zBNA Version: 2.8.0" + " ("
					+ verold[(verold.length == 1) ? 0 : 1].substring(0, 8) + ")");
			pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");

			for (String h : getGraphHeaders()) {
				pw.print("\"" + h + "\",");
			}
			pw.println();

			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {
					// The system ID is written before the first data column, so each row lines up
					// with the eight headers.
					if (j == 0) {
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
			pw.println("\"\"");
			pw.println("\"\"");
			pw.close();

			// Remembers the chosen directory as the starting point for the next save.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());

		}
	}

	public ChartAttributes getChartAttributes() {
		return null;
	}

}
