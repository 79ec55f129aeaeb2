/*
 * Charts general-purpose CPU utilization for one LPAR, and for the whole CPC when global
 * performance data is present, as hourly averages, and exports the plotted points to CSV. The
 * constructor pulls the batch model and its shared BNAData from the parameter object and registers
 * the window so it can be tracked until closed. chart() builds the dataset and hands it to the
 * static buildGraph, and getGraphData later reads the points back out of that chart, so chart()
 * must run before getGraphData or createCSV. The label and file-name fields are plain defaults
 * that the MAIN1002 subclass overwrites in its constructor.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.gui.CommonGraphRoutines;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.BasicStroke;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;

public class MAIN1001 extends GraphTextWObs {

    CConst cc;
    BNAData bnaData;
    ClassicBatchModel theModel;
    ChartPanel chartPanel; // null until chart() has been called

    private final JFrame graphWindow;

    String title = "GCP Utilization";
    String xTitle = "Time";
    String yTitle = "Physical Utilization";
    String suggestedFileName = "MAIN1001";
    String csvTitle = "GCP Utilization for SYSID: ";

    /**
     * Constructor
     */

    public MAIN1001(Model model, Object obj, String aGraphName) {
	super(model, obj, aGraphName);

	cc = (CConst) obj;

	// The graph parameter is expected to be a BNAModel array whose first element is a
	// ClassicBatchModel; any other shape fails the casts here.
	this.theModel = (ClassicBatchModel) ((BNAModel[]) cc.getGraphParm())[0];
	this.bnaData = theModel.bnaData;

	graphWindow = this;
	bnaData.addOpenWindow(graphWindow);
	// Closing the window removes it from the BNAData registry before disposing, so the registry
	// only holds windows that are still open.
	addWindowListener(new WindowAdapter() {

	    @Override
	    public void windowClosing(WindowEvent arg0) {
		bnaData.removeOpenWindow(graphWindow);
		dispose();
	    }
	});

	showCSVMI = true;
	
    }

    /**
     * Build chart
     * 
     * @return JComponent
     */
    @Override
    public JComponent chart() {
	chartPanel = new ChartPanel(buildGraph(createDataset(), title, xTitle, yTitle), false, false, false, false,
		false);
	chartPanel.setDomainZoomable(false);
	chartPanel.setRangeZoomable(false);	
	chartPanel.setDisplayToolTips(true);
	return chartPanel;
    }

    /**
     * Static so any dataset can be charted with the same styling; the factory's default numeric x
     * axis is replaced below by a DateAxis because the x values are epoch milliseconds.
     */
    public static JFreeChart buildGraph(IntervalXYDataset dataset, String title, String xTitle, String yTitle) {

	JFreeChart chart = ChartFactory.createXYLineChart(title, xTitle, yTitle, dataset, PlotOrientation.VERTICAL, true,
		true, false);

	DateAxis xAxis = new DateAxis();
	xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
	xAxis.setTickMarkPosition(DateTickMarkPosition.START);
	xAxis.setLowerMargin(.10);
	xAxis.setUpperMargin(.10);

	XYPlot plot = (XYPlot) chart.getPlot();

	XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();

	// Colours are assigned by series index from BNAData.IBM_GRAPH_COLORS, so series 0 (the LPAR)
	// and series 1 (the CPC) keep the same colour in every chart.
	for (int i = 0; i < plot.getSeriesCount(); i++) {
	    renderer.setSeriesStroke(i, new BasicStroke(3.0f));
	    renderer.setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
	}

	// Shows only the y value: the last space-separated word of the default tooltip, e.g. "57.4)"
	// from "CPC: (10:00, 57.4)", loses its final character and is parsed, then passed to
	// CDouble.toString with 0. A parse failure becomes -1 and gives an empty tooltip.
	renderer.setDefaultToolTipGenerator(new StandardXYToolTipGenerator() {
	    @Override
	    public String generateToolTip(XYDataset dataset, int series, int item) {
		String v = super.generateToolTip(dataset, series, item);
		String[] vv = v.split(" ");
		String vvv = vv[vv.length - 1]; // i.e. 99.9%)
		String vvvv = vvv.substring(0, vvv.length() - 1);
		double i;
		try {
		    i = CDouble.toDouble(vvvv);
		} catch (ParseException e) {
		    i = -1;
		}
		return (i == -1D) ? "" : CDouble.toString(i, 0);
	    }
	});

	plot.setRenderer(renderer);

	xAxis.setTickLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
	plot.getRangeAxis().setTickLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
	plot.getRangeAxis().setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
	plot.setDomainAxis(xAxis);
	plot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
	plot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
	plot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
	chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);

	return chart;
    }

    /**
     * Returns null when bnaData.edf is null; otherwise the dataset holds one point per clock hour,
     * with the CPC series added after the LPAR series.
     */
    protected IntervalXYDataset createDataset() {
	if (bnaData.edf == null) {
	    return null;
	}
	HEAD head = bnaData.head;

	String[] times = head.getTimesForGraph();
	String[] dates = head.getChartAttributesDates();

	int startIndex = 0;
	int endIndex = times.length - 1;

	Utilization ut = bnaData.cc.getMCC().getMc(bnaData.cec).getUtilization();
	String lparName = bnaData.sys.getLPARName();
	// Both vectors are multiplied by 100 so the plotted values are percentages, e.g. 0.574 becomes
	// 57.4.
	CPV lparUtil = ut.getCPUtil(lparName).mult(100D);
	CPV CPCUtil = ut.getCPUtil().mult(100D);

	TimeSeries s1 = new TimeSeries(lparName);
	TimeSeries s2 = new TimeSeries("CPC");

	int count = 0;
	double s1Sum = 0D;
	double s2Sum = 0D;
	Hour lastHour = null;

	// Average the interval values into hourly buckets
	for (int i = startIndex; i <= endIndex; i++) {

	    // The hour comes from the first two characters of the time string, and day, month and year
	    // come from fixed positions in a date of the form yyyy-mm-dd.
	    Hour h = new Hour(Integer.parseInt(times[i].substring(0, 2)),
		    Integer.parseInt(dates[i].substring(8, 10)), Integer.parseInt(dates[i].substring(5, 7)),
		    Integer.parseInt(dates[i].substring(0, 4)));

	    // When the hour changes, the previous hour's sums are flushed as averages and reset.
	    // Example: intervals at 10:00, 10:15, 10:30 and 10:45 with values 20, 30, 40 and 50 give
	    // one point for hour 10 with value 35.
	    if (!h.equals(lastHour)) {
		if (lastHour != null) {
		    s1.add(lastHour, s1Sum / (double) count);
		    s2.add(lastHour, s2Sum / (double) count);
		    count = 0;
		    s2Sum = 0D;
		    s1Sum = 0D;
		}
	    }
	    count++;
	    s1Sum += lparUtil.i(i);
	    s2Sum += CPCUtil.i(i);
	    lastHour = h;
	}
	// The last hour is never followed by a change of hour inside the loop, so it is flushed here.
	s1.add(lastHour, s1Sum / (double) count);
	s2.add(lastHour, s2Sum / (double) count);

	TimeSeriesCollection dataset = new TimeSeriesCollection();

	dataset.addSeries(s1);
	if (!bnaData.globalPerfMissing) {
	    dataset.addSeries(s2);
	}

	return dataset;
    }

    @Override
    public SmartText text() {
	SmartText st;
	try {
	    // The text resource is named after suggestedFileName, so a subclass that changes that
	    // field loads its own text. Section S2 is chosen when global performance data is missing,
	    // otherwise S1.
	    st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.batch." + suggestedFileName + ".SMT");
	    if (bnaData.globalPerfMissing) {
		st.getSection("S2");
	    } else {
		st.getSection("S1");
	    }
	    st.write();
	    st.write();
	    return st;

	} catch (SmartTextException ste) {
	    // The checked SmartTextException is rethrown as a BNALogicException whose message names
	    // this method.
	    String where = suggestedFileName + ".text";
	    BNALogicException logicError = new BNALogicException(where + " " + ste);
	    throw logicError;
	}
    }

    public String[] getGraphHeaders() {
	int i = 0;
	String[] s = new String[8];
	s[i++] = "SYS ID";
	s[i++] = "Month Day";
	s[i++] = "Year";
	s[i++] = "Day of Week";
	s[i++] = "Time";
	s[i++] = "Time Zone";
	s[i++] = "LPAR GCP Utilization %";
	s[i++] = "CPC GCP Utilization %";
	return s;
    }

    /**
     * Reads the points back from the chart's own dataset, so the CSV matches what is plotted. Each
     * row has five date and time columns followed by one column per series, in the same order as
     * the series.
     */
    public Object[][] getGraphData() {
	// Prints one to three integer digits and one or two decimals, e.g. 57.456 becomes "57.46" and
	// 57.0 becomes "57.0".
	DecimalFormat df = new DecimalFormat("##0.0#");
	XYDataset dataset = chartPanel.getChart().getXYPlot().getDataset();
	Object[][] rows = new Object[dataset.getItemCount(0)][dataset.getSeriesCount() + 5];
	int seriesCount = dataset.getSeriesCount();
	int itemCount = dataset.getItemCount(0);
	for (int item = 0; item < itemCount; item++) {
	    Date x = new Date((long) dataset.getXValue(0, item));
	    rows[item][0] = BNAData.monthDay.format(x);
	    rows[item][1] = BNAData.year.format(x);
	    rows[item][2] = BNAData.dayOfWeek.format(x);
	    rows[item][3] = BNAData.time.format(x);
	    rows[item][4] = BNAData.timeZone.format(x);
	    for (int series = 0; series < seriesCount; series++) {
		double y = dataset.getYValue(series, item);
		// Missing values (NaN) are written as "0".
		rows[item][series + 5] = Double.isNaN(y) ? new String("0") : df.format(y);
	    }
	}
	return rows;
    }

    public void createCSV() {
	String dir = bnaData.getOutputDirectory();
	Object[][] data = getGraphData();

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
	    // ".CSV" is added only when the last path segment has no dot, e.g. ".../MAIN1001_SYS1"
	    // becomes ".../MAIN1001_SYS1.CSV", but "report.txt" is kept as it is.
	    int li = file.lastIndexOf(File.separator);
	    if (li != -1) {
		String lastSect = file.substring(li);
		if (lastSect.indexOf(".") == -1) {
		    file += ".CSV";
		}
	    }
	    File selectedFile = new File(file);
	    boolean append = false;

	    if (selectedFile.exists()) {
		String[] options = { "Overwrite", "Append", "Cancel" };
		int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.", "IBM zBNA",
			JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);
		// Option 2 is Cancel and option 1 is Append. Closing the dialog returns -1, which is
		// treated as cancel.
		if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) {
		    return;
		}
		if (opt == 1) {
		    append = true;
		}
	    }

	    OutputStream out = null;
	    try {
		// Opening in append mode adds another full block, including title and header lines, after
		// the existing content.
		out = new FileOutputStream(selectedFile, append);
	    } catch (FileNotFoundException e) {

		JOptionPane.showMessageDialog(this, "File selection error\n" + e);
		return;
	    }

	    PrintWriter pw = new PrintWriter(out);
	    pw.println("\"" + csvTitle + bnaData.sysID + "\"");
	    pw.println("\"Time Filters are not applied.\"");
	    // The version line uses the second element of the git source array when there is more than
	    // one, otherwise the only element, and keeps its first eight characters.
	    String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
	    pw.println("zBNA Version: 2.8.0 ("
		    + verold[verold.length == 1 ? 0 : 1].substring(0, 8) + ")");
	    pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");

	    for (String h : getGraphHeaders()) {
		pw.print("\"" + h + "\",");
	    }
	    pw.println();

	    for (int i = 0; i < data.length; i++) {
		for (int j = 0; j < data[i].length; j++) {
		    if (j == 0) {
			// The SYS ID column is not in the data rows, so it is written before the first cell of
			// each row to line up with the "SYS ID" header.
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
	    // PrintWriter does not throw on I/O failure, so the error flag is checked after closing.
	    // The output directory is remembered only after a write that succeeded.
	    if (pw.checkError()) {
	    	JOptionPane.showMessageDialog(this, "File write error");
	    	return;
	    }

	    bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
	}

    }

	@Override
	public ChartAttributes getChartAttributes() {
		return null;
	}
}
