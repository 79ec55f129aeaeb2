/*
 * Draws an hourly line chart comparing measured average I/O response time with an estimate of that
 * time under zHyperLink, and exports the same numbers to CSV. makeData picks the record set (all
 * records when the model tab is active, otherwise the eligible ones), optionally narrowed to
 * user-selected data sets, and places each record into a one-hour bar counted from the earliest
 * record. populateGraph adds I/O-weighted sums for each record, and makeData then divides them
 * into averages and loads them into the shared dataset. buildGraph renders that dataset;
 * getGraphHeaders and getGraphData flatten it, and createCSV writes those rows after makeData has
 * run. Subclasses override populateGraph to change what each record contributes.
 */
package com.ibm.cpstools.zBNA.gui.hyperlink;

import com.ibm.cpstools.utils.FilesFilter;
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
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.BasicStroke;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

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

/**
 * Average Response Graph
 * 
 */

public class ZHL1002 extends ZHL1001{

	/**
	 * Per-line, per-hour I/O counts. Only row 0 is ever added to, and it is the divisor for both
	 * lines.
	 */
	long[][] totalIO;
	/**
	 * Holds one series per entry of rows. It is filled by makeCategoryDataset and read by the
	 * header, data and CSV methods.
	 */
	TimeTableXYDataset dataset = new TimeTableXYDataset();
	/**
	 * Sizes the first dimension of every per-line array and must equal rows.length.
	 */
	int numLines=2;
	/**
	 * Series names: index 0 is measured and index 1 is the estimate. CSV headers replace the
	 * trademark sign with "(TM)".
	 */
	String[] rows = { "Current", "Estimated with zHyperLink\u2122"};
	/**
	 * Set by isValid to the reason it rejected the graph for lack of records.
	 */
	public static String toolTip=null;
	/**
	 * Valid routine for ZHL1002
	 * @param aObs
	 * @param aObj
	 * @param graphName
	 * @return valid
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		//Get various data instances.
		CConst cc = (CConst) aObj;
		// The graph parameter must be a HyperLinkModel, or the cast throws ClassCastException.
		HyperLinkModel theModel = (HyperLinkModel) cc.getGraphParm();
		BNAData bnaData = theModel.bnaData;
		
		//Key Only on and no data
		if (theModel.isKeyOnly() && (theModel.getKeyItems().size() <= 0)) {	
			// Key-only mode with no key items rejects the graph without setting toolTip.
			return false;
		}
		//Model tab active and no eligible data
		if(theModel.isModelActive()) {
			// Uses the same record-set choice as makeData, so a graph that passes here has records
			// to plot.
			if(theModel.getAllRecs().size() <=0 ) {
				toolTip ="No zHL Records.";
				return false;
			}
		} else {
			if(theModel.getEligibleRecs().size() == 0) {
				toolTip ="No zHL Eligible Records.";
				return false;
			}
		}
		// Once records exist, the load state alone decides.
		return bnaData.validLoad;
	}	
	
	/**
	 * Constructor routine for ZHL1002
	 * @param model
	 * @param obj
	 * @param aGraphName
	 */
	public ZHL1002(Model model, Object obj, String aGraphName) {

		super(model, obj, aGraphName);
		suggestedFileName = "ZHL1002";
		title = "{0} Average Response Time ({1})";
		yTitle = "Average I/O Response Time in milliseconds";
		csvTitle = "zBNA zHyperLink(TM) Average Response Time Graph for SYSID: ";
	}

	/**
	 * Build graph routine. Override from parent.
	 * @param dataset
	 * @param title
	 * @param xTitle
	 * @param yTitle
	 * @return JFreeChart
	 */
	@Override
	protected JFreeChart buildGraph(TimeTableXYDataset dataset, String title,String xTitle, String yTitle) {
		if (dataset == null) {
			return null;
		}
		
		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		// A 10% margin on each side keeps the first and last hourly points off the plot edges.
		xAxis.setLowerMargin(0.10);
		xAxis.setUpperMargin(0.10);
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
		//DecimalFormat, setGroupingUsed and setGroupingSize.
		DecimalFormat df = new DecimalFormat("0.000");
		// With the "0.000" pattern, tooltip values show three decimals, and values of 1000 ms or
		// more get a separator every three digits.
		df.setGroupingUsed(true);
		df.setGroupingSize(3);
	
		// Tooltips show series name, hour (formatted with TOOLTIP_GRAPH_FORMAT) and value.
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator("{0}: ({1}: {2})", BNAData.TOOLTIP_GRAPH_FORMAT,df);
		renderer.setDefaultToolTipGenerator(toolTipGen);
	
		XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);
		JFreeChart chart = new JFreeChart(title, xyPlot);
		// The theme is applied before the explicit paints below, so those paints override theme
		// colours.
		ChartUtils.applyCurrentTheme(chart);
		
		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);

		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);

		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);

		// Each series gets a 3-pixel stroke and the colour at its own index, so IBM_GRAPH_COLORS
		// needs at least as many entries as there are series.
		for (int i = 0; i < xyPlot.getSeriesCount(); i++) {
			xyPlot.getRenderer().setSeriesStroke(i, new BasicStroke(3f));
			xyPlot.getRenderer().setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
		}
		
		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);		
		yAxis.setLabel(yTitle);

		return chart;
	}

	/**
	 * Generate Smart Text. Override from parent.
	 * @return SmartText
	 */
	@Override
	public SmartText text() {
		try {
			// The resource name comes from suggestedFileName, so a subclass that changes that name
			// loads its own text. Sections S1 and S10 are followed by the filter description, and
			// a SmartTextException is rethrown as BNALogicException.
			SmartText st = new SmartText(cc.getLocale(),
					"com.ibm.cpstools.zBNA.gui.hyperlink." + suggestedFileName + ".SMT");
			st.getSection("S1").write();
			st.getSection("S10").write();
			st.add(theModel.getFilterSMT(false)).write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName + ".SMT " + ste);
		}
	}
	
	/**
	 * Create dataset. Override from parent.
	 * @return TimeTableXYDataset
	 */
	@Override
	protected TimeTableXYDataset makeData() {
		
		// Build SMF list from the possible selections.
		smfAll.clear();
		// Same record-set choice as isValid.
		List<HyperLinkRec> recs = theModel.isModelActive()? theModel.getAllRecs():theModel.getEligibleRecs();
		for(int i = 0; i<recs.size(); i++) {
			HyperLinkRec hlr = recs.get(i);
			// With a user selection, only records whose DSN appears in userSelList contribute.
			if(userSel) {
				//Add selected DSNs.
				if(userSelList.contains(hlr.getDSN())) {
					smfAll.addAll(hlr.getRecs());
				}
			} else {
				//Add all DSNs.
				smfAll.addAll(hlr.getRecs());
			}
		}
		//Get the first and last dates.
		LocalDateTime first = null;
		// One pass over the records finds the earliest and latest timestamps.
		LocalDateTime last = null;
		
		for (Raw426Rec rec : smfAll) {
			LocalDateTime dt = rec.getSmfDate();
			if ((first == null) || (first.isAfter(dt))) {
				first = dt;
			}
			if ((last == null) || (last.isBefore(dt))) {
				last = dt;
			}
		}
		// Sanity check when no records found
		if (first == null) {
			// Returning null for no records makes buildGraph return no chart.
			return null;
		}
		
		//Floor first and last to the hour
		first = first.truncatedTo(ChronoUnit.HOURS);
		last = last.truncatedTo(ChronoUnit.HOURS);
		//+1 for inclusive bars, if first and last dates same hour.
		numBars = (int) Duration.between(first,last).toHours()+1;	
		avgResults = new double[numLines][numBars];
		totalIO = new long[numLines][numBars];
		hour = new Hour[numLines][numBars];
		
		//Zero out lines, totals and Hours
		for (int line = 0; line < numLines; line++) {
			for (int bars = 0; bars < numBars; bars++) {
				avgResults[line][bars] = 0;
				totalIO[line][bars] = 0;
				LocalDateTime ldt = first.plusHours(bars);
				// Each bar is labelled with the hour it starts. Both lines get identical Hour
				// values.
				hour[line][bars] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), ldt.getMonthValue(), ldt.getYear());
			}
		}
		
		for (Raw426Rec rec : smfAll) {
			//Include only when either of big reads or big writes
			if ((rec.getSyncReadRequests() + rec.getSyncWriteRequests()) == 0) {
				// Records with no sync read or write requests are skipped entirely, so they add to
				// neither the sums nor the I/O counts.
				continue;
			}
			//Populate the graph from the records we have.
			populateGraph(rec, first);			
		}
		
		//Normalize the averages. This occurs after all summing and averaging is complete.
		for (int line = 0; line < numLines; line++) {
			for (int bar = 0; bar < numBars; bar++) {
				// Example: in one hour, 100 I/Os at 2.0 ms and 300 at 1.0 ms give (200+300)/400 =
				// 1.25 ms. Hours with no counted I/O stay 0.
				avgResults[line][bar] = ((totalIO[0][bar] == 0) ? 0 :(avgResults[line][bar]/totalIO[0][bar]));
			}
		}
	
		return makeCategoryDataset();
	}
	
	/**
	 * Populate graph routine
	 * @param rec
	 * @param first
	 */
	protected void populateGraph(Raw426Rec rec, LocalDateTime first) {
		LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		// Both times are floored to the hour, so the index is a whole number of hours within
		// 0..numBars-1.
		int bar = (int) Duration.between(first, sdt).toHours();
		//Current IO times and IOTotals and averages
		double before=rec.getIOTotal()*rec.getIOResponse();
		avgResults[0][bar] += before;
		totalIO[0][bar] += rec.getIOTotal();
		//zHyperLink estimates for the 2nd line
			double after = HyperLinkCalcs.getSingleton().calcEstBenefit(
				rec.getIOTotal(),rec.getIOResponse(),
				rec.getSyncReadHits(),rec.getSyncWriteRequests(),rec.getIOResponseRandomReadCacheHit(),
				rec.getIOReadPercent(),rec.getBlockSize(),rec.getBytesWritten()
			);
			// The per-I/O estimate from calcEstBenefit is weighted by the same I/O count as the
			// measured line.
			avgResults[1][bar] += (after*rec.getIOTotal());
	}
	
	/**
	 * Make category dataset routine
	 * @return TimeTableXYDataset
	 */
	private TimeTableXYDataset makeCategoryDataset() {

		for (int r = 0; r < numLines; r++) {
			for (int c = 0; c < numBars; c++) {
				//Get the value from the result set.
				double v = avgResults[r][c];
				if (hour[r][c] != null) {
					// One point per hour for each series name, with the averaged value as Y.
					dataset.add(hour[r][c], v, rows[r]);
				}
			}
		}
		return dataset;
	}

	/**
	 * Get SYSIDs
	 * @return SYSID
	 */
	@Override
	public String[] getSYSIDs() {
		// A single system, the one that was loaded.
		return new String[] { bnaData.sysID };
	}

	/**
	 * Get graph headers
	 * @return String array of headers
	 */
	@Override
	public String[] getGraphHeaders() {
		int i = 0;
		// Six fixed columns plus one per series. The loop fills one per rows entry, so the series
		// count must equal rows.length.
		String[] headers = new String[dataset.getSeriesCount() + 6];
		headers[i++] = "SYS ID";
		headers[i++] = "Month Day";
		headers[i++] = "Year";
		headers[i++] = "Day of Week";
		headers[i++] = "Time";
		headers[i++] = "Time Zone";

		for (int r = 0; r < rows.length; r++) {
			headers[i++] = rows[r].replace("\u2122","(TM)");
		}
		return headers;
	}

	/**
	 * Get graph data
	 * @return Object array of data
	 */
	@Override
	public Object[][] getGraphData() {
		// Five date/time columns plus one per series, with one row per hour. The SYSID column is
		// not included here; createCSV prepends it to each row.
		Object[][] graphData = new Object[dataset.getItemCount()][dataset.getSeriesCount() + 5];
		int seriesCount = dataset.getSeriesCount();
		int itemCount = dataset.getItemCount();
		for (int item = 0; item < itemCount; item++) {
			// The X value of each item is the hour's position in epoch milliseconds, read from
			// series 0.
			Date x = new Date((long) dataset.getXValue(0, item));
			graphData[item][0] = BNAData.monthDay.format(x);
			graphData[item][1] = BNAData.year.format(x);
			graphData[item][2] = BNAData.dayOfWeek.format(x);
			graphData[item][3] = BNAData.time.format(x);
			graphData[item][4] = BNAData.timeZone.format(x);
			for (int series = 0; series < seriesCount; series++) {
				double y = dataset.getYValue(series, item);
				// A missing value, read as NaN, is exported as 0.
				graphData[item][series + 5] = (Double.isNaN(y)) ? 0 : y;
			}
		}
		return graphData;
	}

	/**
	 * Create CSV. Override from parent.
	 */
	@Override
	public void createCSV() {
		String dir = bnaData.getOutputDirectory();
		ChartPanel edcChart = ((ChartPanel) left);
		javax.swing.JFileChooser chooser;
		edcChart.getChart().getXYPlot().getDataset();
		Object[][] data = getGraphData();
		// Counts data sets, not records, from the same record set the graph uses.
		String summary = "All "+(theModel.isModelActive()?theModel.getAllRecs().size():theModel.getEligibleRecs().size())+" eligible data sets";
		if(userSel) {
			int selCount = 0;
			for (HyperLinkRec hlr : (theModel.isModelActive()?theModel.getAllRecs():theModel.getEligibleRecs())) {
				if (userSelList.contains(hlr.getDSN())) {
					selCount++;
				}
			}
			// selCount is the number of data sets in the current record set whose DSN the user
			// selected.
			summary = "User Selected Data Sets: "+selCount+" of a total "+(theModel.isModelActive()?theModel.getAllRecs().size():theModel.getEligibleRecs().size())+" eligible data sets";
		}
		chooser = new  JFileChooser(dir);

		// The default name is suggestedFileName_sysID, placed in the last output directory.
		chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName + "_" + bnaData.sysID));

		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");

		chooser.setFileFilter(filter);
		int result = chooser.showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			String file = chooser.getSelectedFile().getAbsolutePath();
			int i = 0;
			int li = file.lastIndexOf(File.separator);
			// ".CSV" is added only when the last path segment has no dot. For example
			// "ZHL1002_SYS1" becomes "ZHL1002_SYS1.CSV", while "out.txt" is kept.
			if (li != -1) {
				String lastSect = file.substring(li);
				i = lastSect.indexOf(".");
				if (i == -1) {
					file = file + ".CSV";
				}

			}

			File selectedFile = new File(file);
			PrintWriter pw = null;

			boolean append = false;
			boolean ap = false;
			
			if (selectedFile.exists()) {
				String[] options = { "Overwrite", "Append", "Cancel" };

				int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.", "IBM zBNA",
						JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);
				// Option indexes are 0 Overwrite, 1 Append and 2 Cancel. Cancel matches
				// CANCEL_OPTION, and closing the dialog also aborts.
				if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION) {
					return;
				} else if (opt == 1) {
					ap = true;
				}
			}
			append = ap;
			OutputStream out = null;
			try {
				// Opens in append mode only if the user chose Append; otherwise an existing file
				// is truncated.
				out = new FileOutputStream(selectedFile, append);
			} catch (FileNotFoundException fnf) {
				JOptionPane.showMessageDialog(this, "File selection error\n" + fnf);
				return;
			}
			pw = new PrintWriter(out);

			// Preamble lines are title, selection summary, time filter, version, serial number,
			// then the column headers.
			pw.println("\"" + getCSVChartTitle() + "\"");
			pw.println("\"" + summary + "\"");
			pw.println("\"" + bnaData.getTimeFilterString() + "\"");
			String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			// Uses the second element of the source info when there is more than one, otherwise
			// the first, cut to 8 characters.
			pw.println("zBNA Version: 2.8.0 (" + verold[(verold.length == 1 ? 0 : 1)].substring(0, 8) + ")" );
			pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");
			for (String h : getGraphHeaders()) {
				pw.print("\"" + h + "\",");
			}
			pw.println();

			for (int i1 = 0; i1 < data.length; i1++) {
				for (int j = 0; j < data[i1].length; j++) {
					if (j == 0) {
						// The SYSID value goes in front of the date columns to line up with the
						// "SYS ID" header.
						pw.print("\"" + bnaData.sysID + "\",");
					}
					pw.print("\"" + data[i1][j] + "\"");
					if ((j + 1) < data[i1].length) {
						pw.print(",");
					} else {
						pw.println();
					}
				}
			}
			// Two empty quoted lines end the block, which separates blocks when later exports are
			// appended.
			pw.println("\"\"");
			pw.println("\"\"");
			pw.close();

			// Remembers the chosen directory as the default for the next export.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
			return;
		}
	}
}
