/*
 * Builds a Swing window with a stacked hourly bar chart of estimated elapsed-time savings, in
 * minutes, for sort records whose location is in SortModel.MO_GROUP, plus text panels and CSV
 * export. chart() drives the flow: makeData finds the hour span of all records and sizes the
 * bucket arrays, populateGraph adds each MO record's savings to its hour, makeCategoryDataset
 * turns the buckets into a one-series dataset, and buildGraph styles the plot. getGraphData reads
 * back from chartPanel, so CSV export and reset need chart() to have built a panel first. The
 * window registers itself with BNAData when built and unregisters when closing.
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
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.BasicStroke;
import java.awt.Color;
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
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StackedXYBarRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeTableXYDataset;
import org.jfree.data.xy.XYDataset;

/**
 * Hourly graph of the estimated elapsed time savings (in minutes) for the
 * 100% MO, Hiperspace and Dataspace sort candidates.
 */
public class SORT1004 extends GraphText2WObs {

	/**
	 * Instantiates a new SORT1004 Class
	 * 
	 * @param theModelIn The model
	 * @param ccIn
	 *            CConst used for locale here
	 * @param graphNameIn The Graph Name
	 */
	public SORT1004(Model theModelIn, Object ccIn, String graphNameIn) {

		super(theModelIn, ccIn, graphNameIn);
		cc = (CConst) ccIn;
		// The sort model comes from the CConst's graph parameter, not from theModelIn; the cast
		// fails if that parameter is not a SortModel.
		theModel = (SortModel) cc.getGraphParm();
		bnaData = theModel.bnaData;
		graphWindow = this;
		// Paired with removeOpenWindow in the closing listener below, so BNAData's list of open
		// windows stays in step with visible windows.
		bnaData.addOpenWindow(graphWindow);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});
		machType = theModel.getMachineType();
		yTitle = "Estimated "+machType.toString()+" Elapsed Time Savings (minutes)";
		// The {0} placeholder is filled with the system ID by MessageFormat in chart().
		title = "{0} Estimated "+machType.toString()+" Elapsed Time Savings";
		csvTitle = "zBNA Estimated Z Sort on "+machType.toString()+" Elapsed Time Savings for SYSID: ";
		showCSVMI = true;
		
	}

	protected TimeTableXYDataset makeData() {
		
		// Only MO_GROUP records are summed, but the time range below is taken from every record.
		smfEligible = theModel.getEligibleRecs().stream()
				.filter(r -> SortModel.MO_GROUP.contains(r.getLocation()))
				.collect(Collectors.toCollection(ArrayList<SortRec>::new));
		LocalDateTime first = null;
		LocalDateTime last = null;
		LocalDateTime dt;
		// The span comes from getAllRecs, so every hour in the data gets a bar, even hours with no
		// MO sort, which stay at zero.
		for (SortRec rec : theModel.getAllRecs()) { 
			dt = rec.getSmfDate();
			if ( first == null || first.isAfter(dt)) {
				first = dt;
			}
			if ( last == null || last.isBefore(dt)) {
				last = dt;
			}
		}
		// No records at all gives a null dataset, which buildGraph turns into a null chart and
		// chart() into a blank component.
		if (first == null) {
			return null;
		}
		first = first.truncatedTo(ChronoUnit.HOURS);
		last = last.truncatedTo(ChronoUnit.HOURS); 
		
		// Both ends are truncated to the hour, so records at 10:59 and 13:05 give first 10:00 and
		// last 13:00, which is 3 hours plus 1, or 4 bars.
		numBars = (int) Duration.between(first, last).toHours()+1;
		dElapsedTotal = new double[numBars];
		hour = new Hour[numBars];
		LocalDateTime ldt;
		for (int bars=0;bars<numBars;bars++) {
			dElapsedTotal[bars] = 0.0;
			ldt = first.plusHours(bars);
			// Each bar's Hour is built from the local date fields, matching the index
			// populateGraph computes from the same first value.
			hour[bars] = new Hour(ldt.getHour(),ldt.getDayOfMonth(),ldt.getMonthValue(),ldt.getYear());
		}
		for (SortRec rec : smfEligible) {
			populateGraph(rec,first);
		}
		return makeCategoryDataset();
		
	}
	
	/**
	 * Populate graph.
	 *
	 * @param rec the rec
	 * @param first is the first LDT in the set
	 */
	private void populateGraph(
            SortRec rec, 
            LocalDateTime first) {
		
		LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		// The bar index is the number of whole hours after first; with first at 10:00, a record at
		// 12:40 truncates to 12:00 and lands in bar 2.
		int bar = (int) Duration.between(first,sdt).toHours(); 
		// Dividing by 60 puts the sum in the same unit as the minutes axis label; several records
		// in one hour add together.
		dElapsedTotal[bar] += rec.getDeltaElapsedTime()/60.0;
		
	}

	private TimeTableXYDataset makeCategoryDataset() {
	
		TimeTableXYDataset dataset = new TimeTableXYDataset();
		double v;
		for (int c = 0;c<numBars;c++) {
			v = dElapsedTotal[c];
			if (hour[c] != null) {
				// Every hour is added under the single series barLegend[0], including zero totals,
				// so the axis has no missing hours.
				dataset.add(hour[c], v, barLegend[0]);	
			}
		}
		
		return dataset;
		
	}
	
	private JFreeChart buildGraph(
	        TimeTableXYDataset dataset, 
	        String title,
	        String xTitle, 
	        String yTitle) {
	
		if (dataset == null) {
			return null;
		}
		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		xAxis.setLowerMargin(0.10);
		xAxis.setUpperMargin(0.10);
		// The 0.10 argument is the bar margin, leaving a gap between adjacent hourly bars.
		StackedXYBarRenderer renderer = new StackedXYBarRenderer(0.10); 
		XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);
	
		JFreeChart chart = new JFreeChart(title, xyPlot);
		ChartUtils.applyCurrentTheme(chart);
		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
		xAxis.setLabel(xTitle);
		xAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		yAxis.setLabel(yTitle);
		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		renderer.setSeriesStroke(0, new BasicStroke(3f));
		// Only series 0 exists, so only it is styled.
		renderer.setSeriesPaint(0, moColor);
		DecimalFormat df = new DecimalFormat("0.0");
		df.setGroupingUsed(true);
		df.setGroupingSize(3);
		// In the tooltip, {0} is the series name, {1} the hour formatted as month-day @ hour, and
		// {2} the savings with one decimal place.
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator("{0}: ({1}: {2})",
				new SimpleDateFormat("MMM-dd @ H"), df);
		renderer.setDefaultToolTipGenerator(toolTipGen);
		xyPlot.setRenderer(renderer);
		
		// Tick labels reuse the axis label font's name and size in plain style.
		Font f = xyPlot.getRangeAxis().getLabelFont();
		Font tickFont = new Font(f.getName(), Font.PLAIN, f.getSize());
		xAxis.setTickLabelFont(tickFont);
		yAxis.setTickLabelFont(tickFont);
		xyPlot.setDomainAxis(xAxis);
		xyPlot.setRangeAxis(yAxis);
		return chart;
	}

	@Override
	public JComponent chart() {
	
		// This checks for any eligible record, whatever its location; makeData still filters to
		// MO_GROUP, so a chart can show all-zero bars.
		if (theModel.getEligibleRecs().size() == 0) {
			return GraphUtil1.blankComponent();
		}
		JFreeChart chart = buildGraph(makeData(), 
				MessageFormat.format(title, bnaData.sysID), "Hour", yTitle);
		if (chart == null) {
			return GraphUtil1.blankComponent();
		}
		JPopupMenu rightClick1 = new JPopupMenu();
		JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				resetGraph();
				rightClick1.setVisible(false);
			}
		});
		rightClick1.add(resetG);
	
		// The five false flags turn off ChartPanel's built-in properties, save, print, zoom and
		// tooltip menu items; the custom popup menu takes their place.
		chartPanel = new ChartPanel(chart, false, false, false, false, false);
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick1);
		chartPanel.setDisplayToolTips(true);
		// Mouse-wheel zoom changes the axis bounds; restoreAutoBounds here and in resetGraph
		// brings back the full range.
		chartPanel.restoreAutoBounds();
		// A second closing listener hides the popup if it is showing, so it does not stay on
		// screen after the window closes.
		this.addWindowListener(new WindowAdapter () {
			public void windowClosing(WindowEvent e) {
				if ( (rightClick1 != null) && (rightClick1.isVisible())) {
					rightClick1.setVisible(false);
				}
			}
		});
		return chartPanel;
	}

	public void resetGraph() {

		// chartPanel is only assigned in chart(), so this needs chart() to have built a panel.
		chartPanel.restoreAutoBounds();
		
	}

	@Override
	public SmartText text() {

		try {
			// The text resource name is built from suggestedFileName, here SORT1004.SMT in this
			// package.
			SmartText st = new SmartText(cc.getLocale(), 
					"com.ibm.cpstools.zBNA.gui.sort."+suggestedFileName+".SMT");
			st.getSection("S1");
			// The &machType token in section S1 is replaced before the section is written.
			st.setIn("&machType", machType.toString());
			st.write();
			st.getSection("S2").write();
			// The model's filter description is appended after the fixed sections.
			st.add(theModel.getFilterSMT()).write();
			return st;
		} catch (SmartTextException ste) {
			// SmartText failures are rethrown as the unchecked BNALogicException with the resource
			// name attached.
			throw new BNALogicException(suggestedFileName + ".SMT " + ste);
		}

	}

	@Override
	public SmartText guiOnlyText() {

		try {
			SmartText st = new SmartText(cc.getLocale(), 
					"com.ibm.cpstools.zBNA.gui.sort."+suggestedFileName+".SMT");
			st.getSection("S100");
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName + ".SMT " + ste);
		}

	}

	/**
	 * Checks if the graph can be shown: there must be 100% MO candidates
	 * and the data must have loaded correctly.
	 * 
	 * @param theModelIn The model
	 * @param ccIn the CConst holding the sort model
	 * @param graphNameIn The Graph Name
	 * @return true if the graph is valid
	 */
	public static boolean isValid(
			Model theModelIn, 
			Object ccIn, 
			String graphNameIn) {

		CConst cc = (CConst)ccIn;
		SortModel theModel = (SortModel) cc.getGraphParm();
		BNAData bnaData = theModel.bnaData;
		// Uses the same MO_GROUP filter as makeData; on failure it sets the shared static toolTip
		// before returning false.
		if (theModel.getEligibleRecs().stream()
				.filter(r -> SortModel.MO_GROUP.contains(r.getLocation())).count() == 0) {
			toolTip = "No 100% MO, Hiperspace, or Dataspace candidates available.";
			return false;
		}
		// With MO candidates present, validity depends only on whether the data loaded.
		return bnaData.validLoad;
		
	}

	@Override
	public String[] getGraphHeaders() {
		
		int i = 0;
		// Seven headers: the system ID, five date and time columns, and the savings; getGraphData
		// supplies the last six and createCSV adds the system ID.
		String [] headers = new String [7];
		headers[i++] = "SYS ID";
		headers[i++] = "Month Day";
		headers[i++] = "Year";
		headers[i++] = "Day of Week";
		headers[i++] = "Time";
		headers[i++] = "Time Zone";
		headers[i++] = "Estimated Elapsed Time Savings (minutes)";
		return headers;

	}
	
	@Override
	public Object[][] getGraphData() {

		DecimalFormat df = new DecimalFormat("##0.0#");
		XYDataset dataset = chartPanel.getChart().getXYPlot().getDataset();
		// Columns are the five date and time fields plus one per series, so six with the one
		// series used here.
		Object[][] data = new Object[dataset.getItemCount(0)][dataset.getSeriesCount()+5];
		int seriesCount = dataset.getSeriesCount();
		double y;
		Date x;
		int itemCount = dataset.getItemCount(0);
		for (int item=0;item<itemCount;item++) {
			// Dataset x values are millisecond timestamps, turned back into a Date for the BNAData
			// formatters.
			x =  new Date((long) dataset.getXValue(0, item));
			data[item][0] = BNAData.monthDay.format(x);
			data[item][1] = BNAData.year.format(x);
			data[item][2] = BNAData.dayOfWeek.format(x);
			data[item][3] = BNAData.time.format(x);
			data[item][4] = BNAData.timeZone.format(x);
			for (int series=0;series<seriesCount;series++) {
				y = dataset.getYValue(series, item);
				// A NaN value is written as "0" instead of being formatted.
				data[item][series+5] = Double.isNaN(y) ? new String("0") : df.format(y);
			}
		}
		return data;
		
	}

	@Override
	public void createCSV() {

		String dir = bnaData.getOutputDirectory();
		Object[][] data = getGraphData();
		String eligibleDesc = theModel.getEligibleRecs().size()+
				" Z Sort eligible sorts";
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir+File.separator+suggestedFileName+
				"_"+bnaData.sysID));
		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);
		int result = chooser.showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			String file = chooser.getSelectedFile().getAbsolutePath();
			// .CSV is appended only when the last path segment has no dot; for example
			// SORT1004_SYS1 becomes SORT1004_SYS1.CSV, while a name like a.b is kept.
			int li = file.lastIndexOf(File.separator);
			if (li != -1) {
				String lastSect = file.substring(li);
				if (lastSect.indexOf(".") == -1) {
					file += ".CSV";
				}
			}
			File selectedFile = new File(file);
			boolean append = false;
			if ( (selectedFile.exists()) ) {
				String[] options = {"Overwrite", "Append", "Cancel"};
				int opt = JOptionPane.showOptionDialog(this, 
						"File Exists. Overwrite or Append.", "IBM zBNA",
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						null,
						options,
						null);
				// Index 2 is Cancel in the options array; closing the dialog also cancels.
				if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) {  // Cancel
					return;
				}
				if (opt == 1) {  // Append 
					append = true;
				}
			}
			OutputStream out = null;
			try {
				// With append true the new block is written after the existing content; otherwise
				// the file is truncated.
				out = new FileOutputStream(selectedFile, append);
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(this, "File selection error\n"+e);
				return;
			}
			PrintWriter pw = new PrintWriter(out);
			pw.println("\""+csvTitle+bnaData.sysID+"\"");
			pw.println("\""+eligibleDesc+"\"");
			pw.println("\""+bnaData.getTimeFilterString()+"\"");	
			String[] verInfo=VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			// Takes the second element of the git source info when there is more than one, and
			// keeps its first 8 characters.
			pw.println("zBNA Version: 2.8.0 ("+verInfo[verInfo.length==1 ? 0:1].substring(0,8)+")");
			pw.println("\"Serial#: "+bnaData.cec.getText("SR")+"\"");
			String[] headers = getGraphHeaders();
			for (String h : headers) {
				pw.print("\""+h+"\",");
			}
			pw.println();
			for (int i=0;i<data.length;i++) {
				for (int j=0;j<data[i].length;j++) {
					// The system ID is written before the first data column, lining each row up
					// with the SYS ID header.
					if (j == 0) {
						pw.print("\""+bnaData.sysID+"\","); 
					}
					pw.print("\""+data[i][j]+"\"");
					if (j+1 < data[i].length) {
						pw.print(",");
					} else {
						pw.println();
					}
				}
			}
			// Two empty quoted lines end the block, separating it from any block appended later.
			pw.println("\"\"");
			pw.println("\"\"");
			pw.close();
			// The chosen directory is stored so the next save dialog opens there.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
		}
		
	}

	public ChartAttributes getChartAttributes() {
		return null;
	}

	private final CConst cc;
	private final BNAData bnaData;
	private final SortModel theModel;
	private final SortModel.SOMachineType machType;
	private ChartPanel chartPanel;
	private final JFrame graphWindow;
	private double dElapsedTotal[];
	private Hour hour[];
	private final String xTitle = "Hour";
	private final String yTitle;
	private final String title;
	private final String [] barLegend = new String [] {
			"Z Sort 100% MO"
	};
	private int numBars;
	private List<SortRec> smfEligible;
	private final Color moColor = IBMColor.BLUE;
	private String suggestedFileName = "SORT1004";
	private String csvTitle;
	/**
	 * Static and shared by all instances; only isValid sets it, when no MO candidates exist.
	 */
	public static String toolTip = null;
	
}
