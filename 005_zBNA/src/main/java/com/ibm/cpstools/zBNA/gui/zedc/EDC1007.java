/*
 * Shows a window charting physical SAP busy for the CEC, averaged per hour, along with report text
 * and a CSV export. isValid decides whether the graph is offered. The constructor picks the first
 * SYS segment with an IOPCNT field and turns on SMT handling when the machine's technology level
 * is 7 or higher. createDataset averages the IOPBUSY vector per clock hour and stores min, max and
 * average for text(). chart() wraps buildGraph in a panel, and getGraphData and resetGraph read
 * that panel, so chart() must run before CSV export or reset.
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
import com.ibm.cpstools.zBNA.gui.CommonGraphRoutines;
import com.ibm.cpstools.zBNA.model.zedc.EDCModel;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zpcr.model.FamilyKeys;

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
import java.text.ParseException;
import java.util.Date;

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
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;

public class EDC1007 extends SAPBusyGraph {
	HEAD head;
	CConst cc;
	EDCModel theModel;
	BNAData bnaData;
	private final JFrame graphWindow;
	CECG cec;
	SYS sys;
	/**
	 * Interval index taken from the HEAD field SELINTVL in createDataset; it stays 0 until then,
	 * so getThreadCount and getEngineCount read element 0 before the dataset is built.
	 */
	int in;
	String type;
	String lparName;
	String cecName;
	String[] lpars;
	String[] datesYear;
	String[] times;
	String[] dates;
	String lparNoT;
	CPV cecUtil;
	/**
	 * True for technology level 7 or higher; it halves the engine count and adds section S3 to the
	 * text.
	 */
	boolean sapUsesSMT = false;
	/**
	 * Set only when the hourly series has items; otherwise text() reports all three as 0.0.
	 */
	double minVal = 0, maxVal = 0, avg = 0;
	ChartPanel chartPanel;

	String title = "{0} - Physical SAP Busy";
	String xTitle = "Hour";
	String yTitle = "Utilization";
	String suggestedFileName = "EDC1007";
	String csvTitle = "Physical SAP Busy for {0}";

	/**
	 * Static and shared by all instances; only isValid sets it, and only when it returns false, so
	 * a later true result leaves the old message in place.
	 */
	public static String toolTip = null;

	/**
	 * Returns true as soon as any SYS subsegment of the CEC has an IOPCNT field; the constructor
	 * uses the same test to choose its SYS.
	 */
	public static boolean isValid(Model obs, Object obj, String graphName) {
		CConst cc = (CConst) obj;
		EDCModel theModel = (EDCModel) cc.getGraphParm();
		for (SYS seg : theModel.bnaData.cec.getSubSegmentList(SYS.class)) {
			if (seg.hasField("IOPCNT")) {
				return true;
			}
		}
		toolTip = "Requires SMF 78 Subtype 3 records in edf.";
		return false;
	}

	public EDC1007(Model obs, Object obj, String graphName) {
		super(obs, obj, graphName);
		cc = (CConst) obj;
		theModel = (EDCModel) cc.getGraphParm();
		bnaData = theModel.bnaData;
		graphWindow = this;
		bnaData.addOpenWindow(graphWindow);
		// Unregisters the window from bnaData before disposing, so the open-window list does not
		// keep closed graphs.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				graphWindow.dispose();
			}
		});
		cec = bnaData.cec;
		// Keeps the first matching SYS; if none matches, sys stays null and createDataset returns
		// null.
		for (SYS s : cec.getSubSegmentList(SYS.class)) {
			if (s.hasField("IOPCNT")) {
				sys = s;
				break;
			}
		}
		// Level taken from the family sysplex code of the machine's soft processor.
		int thisMachine = FamilyKeys.getTechnologyLevel(PowerBase.getFamilySysplexCode(cc.getMCC()
				.getMc(cec).getMp().getPm().getSoftProcessor()));
		if (thisMachine >= 7) { // hyperthreaded processor identification
			sapUsesSMT = true;
		}

		showCSVMI = true;
	}

	@Override
	protected double getThreadCount() {
		// IOPCNT value at the selected interval index, so it depends on createDataset having set
		// in.
		return sys.getVector("IOPCNT").i(in);
	}

	@Override
	protected int getEngineCount() {
		// With SMT the thread count is rounded up before halving: 5 threads gives 6 / 2 = 3
		// engines, and 4 gives 5 / 2 = 2.
		int threads = (int) getThreadCount();
		if (sapUsesSMT) {
			threads++;
			return threads / 2;
		}
		return threads;
	}

	@Override
	protected CPV getCecUtil() {
		return sys.getVector("IOPBUSY");
	}

	@Override
	protected String getMachineInfo() {
		String info = "";
		// Only the first word of the family name is kept, followed by the soft processor text.
		int key = PowerBase.getFamilySysplexCode(cc.getMCC().getMc(cec).getMp().getPm().getSoftProcessor());
		String model = PowerBase.getProcessorFamilyName(key);
		if (model.contains(" ")) {
			model = model.substring(0, model.indexOf(' '));
		}
		info += model + " " + cc.getMCC().getMc(cec).getMp().getPm().getSoftProcessor();
		return info;
	}

	@Override
	public JComponent chart() {
		chartPanel = new ChartPanel(buildGraph(createDataset(),
				MessageFormat.format(title, cec.getText("CECID")), xTitle, yTitle), false, false, false,
				false, false) {

			// Reset keeps the range axis fixed at 0 to 100 percent and only recomputes the time
			// axis.
			@Override
			public void restoreAutoBounds() {
				NumberAxis yAxis = new NumberAxis();
				yAxis = ((NumberAxis) ((XYPlot) this.getChart().getPlot()).getRangeAxis());
				yAxis.setUpperBound(100);
				yAxis.setLowerBound(0.0);
				restoreAutoDomainBounds();
			}

		};

		final JPopupMenu rightClick1 = new JPopupMenu();
		final JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				resetGraph();
				rightClick1.setVisible(false);
			}
		});
		rightClick1.add(resetG);

		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick1);
		chartPanel.setDisplayToolTips(true);
		// Second close listener that hides the popup if it is still showing while the window
		// closes.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (rightClick1 != null && rightClick1.isVisible()) {
					rightClick1.setVisible(false);
				}
			}
		});
		return chartPanel;
	}

	public static JFreeChart buildGraph(final IntervalXYDataset dataset, String title, String xTitle,
			String yTitle) {
		// Legend and tooltips are on and URLs are off; the default axes are replaced below.
		JFreeChart chart = ChartFactory.createXYLineChart(title, xTitle, yTitle, dataset,
				PlotOrientation.VERTICAL, true, true, false);

		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();

		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		xAxis.setLowerMargin(0.1);
		xAxis.setUpperMargin(0.1);

		yAxis.setUpperBound(100);
		yAxis.setLowerBound(0.0);

		XYPlot plot = (XYPlot) chart.getPlot();
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
		// Uses the series count known when the chart is built; a null dataset gives no styled
		// series.
		for (int i = 0; i < plot.getSeriesCount(); i++) {
			renderer.setSeriesStroke(i, new BasicStroke(3.0f));
			renderer.setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
		}

		renderer.setDefaultToolTipGenerator(new StandardXYToolTipGenerator() {

			@Override
			public String generateToolTip(XYDataset dataset, int series, int item) {
				// The default tooltip ends in "(x, y)", so the last space-separated token is the y
				// value plus ")". For example, "45.3)" becomes "45.3" and is formatted by
				// CDouble.toString with 0 as its second argument.
				String tip = super.generateToolTip(dataset, series, item);
				String[] parts = tip.split(" ");
				String lastPart = parts[parts.length - 1];
				String numText = lastPart.substring(0, lastPart.length() - 1);
				double value;
				try {
					value = CDouble.toDouble(numText);
				} catch (ParseException e) {
					value = -1.0;
				}
				// A parse failure gives an empty tooltip, and so does a real value of exactly
				// -1.0.
				return (value == -1.0) ? "" : CDouble.toString(value, 0);
			}
		});
		plot.setRenderer(renderer);
		xAxis.setLabel(xTitle);
		xAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		yAxis.setLabel(yTitle);
		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);

		// Reads the label font of the factory's range axis, which is still on the plot until
		// setRangeAxis below, and makes a plain tick font of the same face and size.
		Font rangeFont = plot.getRangeAxis().getLabelFont();
		Font tickFont = new Font(rangeFont.getName(), Font.PLAIN, rangeFont.getSize());
		xAxis.setTickLabelFont(tickFont);
		yAxis.setTickLabelFont(tickFont);

		plot.setDomainAxis(xAxis);
		plot.setRangeAxis(yAxis);

		plot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		plot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		plot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);

		return chart;
	}

	@Override
	protected IntervalXYDataset createDataset() {
		// Without edf data nothing can be graphed; chart() then passes a null dataset to
		// buildGraph.
		if (bnaData.edf == null) {
			return null;
		}
		Model obsModel = model;
		// Segments no longer in the model are swapped for their replacements before use.
		if (cec != null && !cec.inModel()) {
			cec = (CECG) ud.findMyReplacement(cec);
		}
		if (sys != null && !sys.inModel()) {
			sys = (SYS) ud.findMyReplacement(sys);
		}

		if (cec == null || sys == null || !obsModel.isPAValid()) {
			return null;
		}
		head = HEAD.createHEAD(obsModel);
		in = head.getInt("SELINTVL");
		// Zero threads at the selected interval sets error 1 and gives no dataset.
		if (getThreadCount() == 0) {
			error = 1;
			return null;
		}
		type = "SAP";
		lparName = sys.getLPARName();
		cecName = cec.getText("CECID");
		times = head.getTimesForGraph();
		dates = head.getChartAttributesDates();
		// Covers every interval in the HEAD time list, first to last.
		int startIndex = 0;
		int endIndex = times.length - 1;
		cecUtil = getCecUtil();
		
		TimeSeries utilSeries = new TimeSeries(cecName);

		int count = 0;
		double utilSum = 0;
		Hour lastHour = null;
		Hour hour;
		for (int i = startIndex; i <= endIndex; i++) {
			// Builds the hour from chars 0-2 of the time text, with the day from chars 8-10, month
			// from 5-7 and year from 0-4 of the date text.
			hour = new Hour(Integer.parseInt(times[i].substring(0, 2)), Integer.parseInt(dates[i].substring(8,
					10)), Integer.parseInt(dates[i].substring(5, 7)), Integer.parseInt(dates[i].substring(
					0, 4)));
			// An hour change flushes the previous hour's mean. For example, intervals at 14:00,
			// 14:15 and 14:30 with 40, 50 and 60 add 50 for hour 14.
			if (!hour.equals(lastHour) && lastHour != null) {
				utilSeries.add(lastHour, (utilSum / count));
				count = 0;
				utilSum = 0;
			}
			count++;
			utilSum += cecUtil.i(i);
			lastHour = hour;
		}
		// The last hour is flushed here, because the loop flushes only on a change.
		utilSeries.add(lastHour, (utilSum / count));

		if (utilSeries.getItemCount() > 0) {
			minVal = utilSeries.getMinY();
			maxVal = utilSeries.getMaxY();
			double sum = 0;
			// The average is the mean of the hourly means, not of the raw intervals.
			for (int i = 0; i < utilSeries.getItemCount(); i++) {
				sum += (Double) utilSeries.getValue(i);
			}
			avg = (sum / utilSeries.getItemCount());
		}
		
		TimeSeriesCollection dataset = new TimeSeriesCollection();
		dataset.addSeries(utilSeries);
		return dataset;

	}

	@Override
	public void resetGraph() {
		// Needs chartPanel from chart(); it calls the overridden reset that pins the range at 0 to
		// 100.
		chartPanel.restoreAutoBounds();
	}

	@Override
	public SmartText text() {
		SmartText st = null;
		try {
			DecimalFormat df = new DecimalFormat("##0.0");
			DecimalFormat df2 = new DecimalFormat("##0");
			st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.zedc." + suggestedFileName
					+ ".SMT");

			// Error codes 10 and 11 each return one fixed section in place of the normal report.
			if (error == 10) {
				return st.getSection("S199").write();
			}

			if (error == 11) {
				return st.getSection("S198").write();
			}

			// Fills the placeholders of section S1 from the values computed in createDataset.
			st.getSection("S1").setIn("&CECID.", cecName);
			st.setIn("&MACH.", getMachineInfo());
			st.setIn("&THREADS.", df2.format(getThreadCount()));
			st.setIn("&SAPS.", getEngineCount());
			st.setIn("&SYSID.", lparName);
			st.setIn("&LLOW.", df.format(minVal));
			st.setIn("&LHI.", df.format(maxVal));
			st.setIn("&CECB.", df.format(avg));
			st.write();
			if (sapUsesSMT) {
				st.getSection("S3").write();
			}
		} catch (SmartTextException ste) {
			throw new CP2KLogicException("EDC1007.SMT " + ste);
		}
		return st;
	}

	@Override
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.zedc."
					+ suggestedFileName + ".SMT");
			// Writes section S10 only.
			st.getSection("S10");

			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName + ".SMT " + ste);
		}
	}

	@Override
	public String[] getGraphHeaders() {
		int i = 0;
		// Seven headers: getGraphData gives 1 + 5 = 6 columns for one series, and createCSV adds
		// the CPC name in front of them.
		String headers[] = new String[7];
		headers[i++] = "CPC Name";
		headers[i++] = "Month Day";
		headers[i++] = "Year";
		headers[i++] = "Day of Week";
		headers[i++] = "Time";
		headers[i++] = "Time Zone";
		headers[i++] = "SAP Utilization %";
		return headers;
	}

	@Override
	public Object[][] getGraphData() {
		DecimalFormat df = new DecimalFormat("##0.0#");
		// Reads back the dataset on the chart, so chart() must have run; the rows follow series
		// 0's item count.
		XYDataset dataset = chartPanel.getChart().getXYPlot().getDataset();

		int seriesCount = dataset.getSeriesCount();
		Object[][] values = new Object[dataset.getItemCount(0)][seriesCount + 5];
		int itemCount = dataset.getItemCount(0);
		for (int item = 0; item < itemCount; item++) {
			Date when = new Date((long) dataset.getXValue(0, item));

			values[item][0] = BNAData.monthDay.format(when);
			values[item][1] = BNAData.year.format(when);
			values[item][2] = BNAData.dayOfWeek.format(when);
			values[item][3] = BNAData.time.format(when);
			values[item][4] = BNAData.timeZone.format(when);
			for (int series = 0; series < seriesCount; series++) {
				double value = dataset.getYValue(series, item);
				// Missing (NaN) values are written as "0".
				values[item][series + 5] = (Double.isNaN(value)) ? new String("0") : df.format(value);
			}
		}
		return values;
	}

	@Override
	public void createCSV() {
		String dir = bnaData.getOutputDirectory();
		Object[][] data = getGraphData();
		JFileChooser chooser = new JFileChooser(dir);
		// The default name is EDC1007_ followed by the CEC name, in the last output directory.
		chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName + "_" + cecName));
		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);
		int result = chooser.showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			String file = chooser.getSelectedFile().getAbsolutePath();
			// ".CSV" is added only when the last path segment has no dot, so "report" becomes
			// "report.CSV" and "report.txt" is left as is.
			int lastSep = file.lastIndexOf(File.separator);
			if (lastSep != -1) {
				String lastSect = file.substring(lastSep);
				if (lastSect.indexOf(".") == -1) {
					file += ".CSV";
				}
			}
			File selectedFile = new File(file);
			boolean appendFlag = false;
			if (selectedFile.exists()) {
				String[] options = { "Overwrite", "Append", "Cancel" };
				int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.",
						"IBM zBNA", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
						options, null);
				// Options map by index: Overwrite is YES, Append is NO and Cancel is
				// CANCEL_OPTION. Closing the dialog (CLOSED_OPTION) also cancels.
				if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION) {
					return;
				} else if (opt == JOptionPane.NO_OPTION) {
					appendFlag = true;
				}
			}
			boolean append = appendFlag;
			OutputStream out = null;

			try {
				// Append mode adds a new block, title and headers included, after the existing
				// content.
				out = new FileOutputStream(selectedFile, append);
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(this, "File selection error\n" + e);
				return;
			}

			PrintWriter pw = new PrintWriter(out);
			pw.println("\"" + MessageFormat.format(csvTitle, cec.getText("CECID")) + "\"");
			pw.println("\"Time Filters are not applied.\"");
			String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			// Uses the second git source element when there is more than one, cut to its first 8
			// characters.
			pw.println("zBNA Version: 2.8.0 (" + verold[verold.length == 1 ? 0 : 1].substring(0, 8)
					+ ")");
			pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");
			for (String h : getGraphHeaders()) {
				pw.print("\"" + h + "\",");
			}
			pw.println();
			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {
					// The CPC name goes in as the first column of each row, to match the first
					// header.
					if (j == 0) {
						pw.print("\"" + cecName + "\",");
					}
					pw.print("\"" + data[i][j] + "\"");
					if (j + 1 < data[i].length) {
						pw.print(",");
					} else {
						pw.println();
					}
				}
			}
			// Two empty quoted lines close the block, separating it from any block appended later.
			pw.println("\"\"");
			pw.println("\"\"");
			pw.close();
			// Stores the chooser's directory as the next default output directory.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
		}
	}

	public ChartAttributes getChartAttributes() {
		return null;
	}

}
