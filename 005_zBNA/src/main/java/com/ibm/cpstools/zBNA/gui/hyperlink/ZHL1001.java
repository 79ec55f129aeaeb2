/*
 * Draws a window charting, hour by hour, the I/O rate of zHyperLink data sets, and exports the
 * same figures as CSV. The constructor takes the HyperLinkModel from the CConst graph parameter
 * and registers the window with BNAData. chart() then calls makeData, which gathers the Raw426Rec
 * records of the chosen DSNs and buckets them by hour through populateGraph. makeCategoryDataset
 * then splits the results into dataset1, the stacked bars for used and eligible I/O, and dataset2,
 * a black total line, which buildGraph puts into a single plot. The CSV export reads those same
 * datasets, so it only has data after chart() has filled them.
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
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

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
import org.jfree.chart.renderer.xy.StackedXYBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimePeriodAnchor;
import org.jfree.data.time.TimeTableXYDataset;

public class ZHL1001 extends GraphText2WObs
{
	CConst					cc;
	BNAData					bnaData;
	HyperLinkModel			theModel;
	ChartPanel				chartPanel;
	private final JFrame	graphWindow;
	/**
	 * Per-second rates, indexed first by series (0 total, 1 used zHyperLink, 2 eligible but
	 * unused) and then by hour bar; makeData sizes and zeroes it.
	 */
	double[][]				avgResults;
	/**
	 * Holds the JFreeChart hour period for each series and bar, in the same shape as avgResults;
	 * every series shares the same hour in a given bar.
	 */
	Hour[][]				hour;
	/**
	 * MessageFormat pattern in which {0} becomes the SYSID and {1} becomes the detail text.
	 */
	String					title			= "{0} zHyperLink\u2122 I/O Rate ({1})";
	String					detail			= "All DSNs";
	String					xTitle			= "Hour";
	String					yTitle			= "I/Os Per Second";
	String[]				xAxisFlyover;
	int						numBars;
	/**
	 * Holds the stacked bar series 1 and 2; dataset2 holds series 0, which is drawn as a line.
	 */
	TimeTableXYDataset		dataset1		= new TimeTableXYDataset();
	TimeTableXYDataset		dataset2		= new TimeTableXYDataset();
	/**
	 * Series names, whose index order matches the first dimension of avgResults and hour.
	 */
	String[]				lines			= new String[] { "Potential zHL I/O", "Already zHyperLink\u2122", "not zHyperLink\u2122 but eligible" };
	List<Raw426Rec>			smfAll			= new ArrayList<>();
	List<String>			userSelList;
	boolean					userSel;
	String					suggestedFileName = "ZHL1001";
	String					csvTitle		= "zBNA zHyperLink(TM) I/O Rate Graph for SYSID: ";

	/**
	 * Accepts the graph only when the data loaded and records exist; a key-only model with an
	 * empty key list is rejected up front.
	 */
	public static boolean isValid(
	    Model obs,
	    Object obj,
	    String graphName)
	{
		CConst cc = (CConst)obj;
		HyperLinkModel theModel = (HyperLinkModel)cc.getGraphParm();
		BNAData bnaData = theModel.bnaData;
		if(theModel.isKeyOnly() && theModel.getKeyItems().size() <= 0)
		{
			return false;
		}
		if(bnaData.validLoad && theModel.getAllRecs().size() > 0)
		{
			return true;
		}
		return false;
	}

	@SuppressWarnings("serial")
	public ZHL1001(
	    Model model,
	    Object obj,
	    String graphName)
	{
		super(model, obj, graphName);
		cc = (CConst)obj;
		theModel = (HyperLinkModel)cc.getGraphParm();
		bnaData = theModel.bnaData;
		// Keeps this instance so the close listener unregisters the same window it registered.
		graphWindow = this;
		bnaData.addOpenWindow(graphWindow);
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(
			    WindowEvent e)
			{
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});
		userSel = theModel.isKeyOnly();
		boolean filtered = theModel.isFiltered();
		// A user selection wins over filtering in the subtitle when both are set.
		if(userSel)
		{
			detail = "User Selected DSNs";
		} else if(filtered)
		{
			detail = "Filtered DSNs";
		}
		userSelList = theModel.getKeyItems();
		showCSVMI = true;
	}

	protected int getChartType()
	{
		return 0;
	}

	@Override
	public JComponent chart()
	{

		// With no records the window shows a blank component instead of an empty chart.
		if(theModel.getAllRecs().size() == 0)
		{
			return GraphUtil1.blankComponent();
		}
		// buildGraph gets null from makeData when no records matched, for example when no selected
		// DSN is present.
		JFreeChart chart = buildGraph(makeData(), MessageFormat.format(title, new Object[] { bnaData.sysID, detail }), xTitle, yTitle);
		if(chart == null)
		{
			return GraphUtil1.blankComponent();
		}
		final JPopupMenu rightClick1 = new JPopupMenu();
		JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(
			    ActionEvent event)
			{
				resetGraph();
				rightClick1.setVisible(false);
			}
		});
		rightClick1.add(resetG);
		// The five false flags turn off the panel's built-in properties, save, print, zoom and
		// tooltip options; tooltips are switched back on below.
		chartPanel = new ChartPanel(chart, false, false, false, false, false);
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick1);
		chartPanel.setDisplayToolTips(true);
		chartPanel.restoreAutoBounds();
		// A second close listener hides the Reset Graph popup if it is still showing when the
		// window closes.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(
			    WindowEvent e)
			{
				if(rightClick1 != null)
				{
					if(rightClick1.isVisible())
					{
						rightClick1.setVisible(false);
					}
				}
			}
		});
		return chartPanel;
	}

	/**
	 * The dataset parameter becomes plot index 0, the bars, while the dataset2 field is attached
	 * as index 1, the line, so makeData must have run first.
	 */
	protected JFreeChart buildGraph(
	    TimeTableXYDataset dataset,
	    String title,
	    String category,
	    String valueAxis)
	{
		if(dataset == null)
		{
			return null;
		}
		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		xAxis.setLowerMargin(0.1);
		xAxis.setUpperMargin(0.1);
		StackedXYBarRenderer renderer = new StackedXYBarRenderer(0.1);
		DecimalFormat df = new DecimalFormat("0.0");
		df.setGroupingUsed(true);
		df.setGroupingSize(3);
		// Tooltips show the series name, the hour in BNAData's format, and the rate to three
		// decimals.
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator("{0}: ({1}: {2})", BNAData.TOOLTIP_GRAPH_FORMAT, new DecimalFormat("0.000"));
		renderer.setDefaultToolTipGenerator(toolTipGen);
		XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);
		XYLineAndShapeRenderer renderer2 = new XYLineAndShapeRenderer();
		// Anchoring at the middle puts each line point over the centre of its hour bar.
		dataset2.setXPosition(TimePeriodAnchor.MIDDLE);
		xyPlot.setDataset(1, dataset2);
		xyPlot.setRenderer(1, renderer2);
		renderer2.setDefaultToolTipGenerator(toolTipGen);
		JFreeChart chart = new JFreeChart(title, xyPlot);
		ChartUtils.applyCurrentTheme(chart);
		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
		// Colours the index-0 bar series with palette entries 0 and 1, the same colours the key
		// table in text() uses.
		for(int i = 0; i < xyPlot.getSeriesCount(); i++)
		{
			xyPlot.getRenderer().setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
		}
		renderer2.setSeriesPaint(0, IBMColor.BLACK);
		yAxis.setLabel(valueAxis);
		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		return chart;
	}

	@Override
	public void resetGraph()
	{
		chartPanel.restoreAutoBounds();
	}

	@Override
	public SmartText text()
	{
		try
		{
			// Loads the SMT resource named after suggestedFileName; a SmartTextException is
			// rethrown as BNALogicException carrying that name.
			SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.hyperlink." + suggestedFileName + ".SMT");
			SMTable chartKeyT = new SMTable(st, 100);
			chartKeyT.tr().thc("&nbsp;Color&nbsp;").thc("Description").etr();
			chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(BNAData.IBM_GRAPH_COLORS.get(0)), 1).tdl("I/Os that used zHyperLink&#8482;.").etr();
			chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(BNAData.IBM_GRAPH_COLORS.get(1)), 1).tdl("I/Os that did not use zHyperLink&#8482;, but were eligible.").etr();
			// The black key row describes the total line drawn by renderer2.
			chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(IBMColor.BLACK), 1).tdl("All I/Os for zHyperLink&#8482; eligible data sets. This includes I/Os that were not eligible for zHyperLink&#8482; at the time of the data collection.").etr();
			chartKeyT.done();
			st.getSection("S1").write();
			st.getSection("S2").write();
			st.getSection("S10").write();
			st.add(theModel.getFilterSMT(false)).write();
			return st;
		} catch(SmartTextException ste)
		{
			throw new BNALogicException(suggestedFileName + ".SMT " + ste);
		}
	}

	@Override
	public SmartText guiOnlyText()
	{
		try
		{
			SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.hyperlink." + suggestedFileName + ".SMT");
			// Loads section S100 for on-screen-only text.
			st.getSection("S100");
			st.write();
			return st;
		} catch(SmartTextException ste)
		{
			throw new BNALogicException(suggestedFileName + ".SMT " + ste);
		}
	}

	@Override
	public ChartAttributes getChartAttributes()
	{
		return null;
	}

	protected TimeTableXYDataset makeData()
	{
		smfAll.clear();
		// Rebuilds smfAll from scratch; in user-selection mode only records of listed DSNs are
		// taken.
		for(int i = 0; i < theModel.getAllRecs().size(); i++)
		{
			HyperLinkRec hlr = theModel.getAllRecs().get(i);
			if(userSel)
			{
				if(userSelList.contains(hlr.getDSN()))
				{
					smfAll.addAll(hlr.getRecs());
				}
			} else
			{
				smfAll.addAll(hlr.getRecs());
			}
		}
		LocalDateTime first = null;
		LocalDateTime last = null;
		// Finds the earliest and latest SMF timestamps to bound the hour range.
		for(Raw426Rec rec: smfAll)
		{
			LocalDateTime d = rec.getSmfDate();
			if(first == null || first.isAfter(d))
			{
				first = d;
			}
			if(last == null || last.isBefore(d))
			{
				last = d;
			}
		}
		// An empty collection returns null, which chart() turns into a blank component.
		if(first == null) return null;  //error check only
		first = first.truncatedTo(ChronoUnit.HOURS);
		last = last.truncatedTo(ChronoUnit.HOURS);
		// Bars span both end hours inclusively: a first time of 10:15 truncates to 10:00, a last
		// time of 13:40 truncates to 13:00, and 3 hours plus 1 gives 4 bars.
		numBars = (int)Duration.between(first, last).toHours() + 1;
		avgResults = new double[lines.length][numBars];

		hour = new Hour[lines.length][numBars];
		for(int bars = 0; bars < numBars; bars++)
		{
			for(int type = 0; type < lines.length; type++)
			{
				avgResults[type][bars] = 0.0;
				LocalDateTime ldt = first.plusHours(bars);
				hour[type][bars] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), ldt.getMonthValue(), ldt.getYear());
			}
		}
		// Several records in the same hour add into the same bar.
		for(Raw426Rec rec: smfAll)
		{
			populateGraph(rec, first, false);
		}
		return makeCategoryDataset();
	}

	// adds the record's hourly I/O counts, as per-second rates, to its hour bar
	private void populateGraph(
	    Raw426Rec rec,
	    LocalDateTime first,
	    boolean ignored)
	{
		// The bar index is the record's hour minus the first hour: with first at 10:00, a record
		// at 12:30 goes to bar 2.
		LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		double total = rec.getIOTotal();
		int bar = (int)Duration.between(first, sdt).toHours();

		// Counts are spread over the hour: 7200 I/Os in one hour add 2.0 I/Os per second.
		avgResults[0][bar] += total / 3600.0d;

		// makeData always passes false, so the used and eligible series are always filled.
		if(!ignored)
		{
			// Used I/O is read plus write sync successes, and eligible I/O is read sync hits plus
			// write sync requests.
			double hyperLink = rec.getSyncReadSuccesses() + rec.getSyncWriteSuccesses();
			double eligible = rec.getSyncReadHits() + rec.getSyncWriteRequests();
			avgResults[1][bar] += hyperLink / 3600.0d;
			avgResults[2][bar] += eligible / 3600.0d;
		}

	}

	@SuppressWarnings("deprecation")
	private TimeTableXYDataset makeCategoryDataset()
	{
		// Add series for non empty data
		for(int c = 0; c < numBars; c++)
		{
			for(int l = 0; l < lines.length; l++)
			{
				double v = avgResults[l][c];
				if(hour[l][c] != null)
				{
					if(l == 0)
					{
						dataset2.add(hour[l][c], v, lines[l]);
					} else
					{
						dataset1.add(hour[l][c], v, lines[l]);
					}
				}
			}
		}
		return dataset1;
	}

	@Override
	public String[] getSYSIDs()
	{
		// Returns the series names rather than system IDs.
		return lines;
	}

	@Override
	public String getCSVChartTitle()
	{
		return csvTitle + bnaData.sysID;
	}

	@Override
	public String[] getGraphHeaders()
	{
		int i = 0;
		// Six leading columns come before one column per series; with three series the header row
		// has 9 entries, filled from lines.
		String[] s = new String[dataset1.getSeriesCount() + dataset2.getSeriesCount() + 6];
		s[i++] = "SYS ID";
		s[i++] = "Month Day";
		s[i++] = "Year";
		s[i++] = "Day of Week";
		s[i++] = "Time";
		s[i++] = "Time Zone";
		for(int r = 0; r < lines.length; r++)
		{
			s[i++] = lines[r].replace("\u2122", "(TM)");
		}
		return s;
	}

	@Override
	public Object[][] getGraphData()
	{
		// Each row is one hour; SYS ID is left out here because createCSV prepends it, so the 8
		// data columns line up with the 9 headers.
		Object[][] a = new Object[dataset1.getItemCount()][dataset1.getSeriesCount() + dataset2.getSeriesCount() + 5];

		int seriesCount = dataset1.getSeriesCount();
		int itemCount = dataset1.getItemCount();
		Date x;
		for(int item = 0; item < itemCount; item++)
		{
			// The hour is taken from series 0 of dataset1; in a TimeTableXYDataset all series
			// share the same periods.
			x = new Date((long)dataset1.getXValue(0, item));
			a[item][0] = BNAData.monthDay.format(x);
			a[item][1] = BNAData.year.format(x);
			a[item][2] = BNAData.dayOfWeek.format(x);
			a[item][3] = BNAData.time.format(x);
			a[item][4] = BNAData.timeZone.format(x);
			// The total-line rate goes in column 5, just ahead of the bar series starting at
			// column 6.
			double z = dataset2.getYValue(0, item); //just one array
			// Missing values are written as 0.0 rather than NaN.
			a[item][5] = Double.isNaN(z) ? 0.0 : z;
			for(int series = 0; series < seriesCount; series++)
			{

				double y = dataset1.getYValue(series, item);
				a[item][series + 6] = Double.isNaN(y) ? 0.0 : y;
			}
		}
		return a;
	}

	@Override
	public void createCSV()
	{
		String dir = bnaData.getOutputDirectory();

		// Exports only when the displayed component is a chart, not the blank placeholder.
		if(!(left instanceof ChartPanel)) return;
		ChartPanel edcChart = (ChartPanel)left;
		edcChart.getChart().getXYPlot().getDataset();
		Object[][] data = getGraphData(); //used for all data fields
		// The description line states how many data sets fed the graph, or how many of the total
		// were user-selected.
		String str = "All " + theModel.getAllRecs().size() + " data sets";
		if(userSel)
		{
			str = "User Selected Data Sets: " + theModel.getAllRecs().stream().filter(r -> userSelList.contains(r.getDSN())).count() + " of a total " + theModel.getAllRecs().size() + " data sets";
		}
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName + "_" + bnaData.sysID));
		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);
		int result = chooser.showSaveDialog(this);
		if(result == JFileChooser.APPROVE_OPTION)
		{
			String file = chooser.getSelectedFile().getAbsolutePath();
			// Adds .CSV when the last path segment has no dot, so "ZHL1001_X" becomes
			// "ZHL1001_X.CSV".
			int li = file.lastIndexOf(File.separator);
			if(li != -1)
			{
				String lastSect = file.substring(li);
				if(lastSect.indexOf(".") == -1)
				{
					file = file + ".CSV";
				}
			}
			File selectedFile = new File(file);
			boolean ap = false;
			if(selectedFile.exists())
			{
				String[] options = { "Overwrite", "Append", "Cancel" };
				int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.", "IBM zBNA", JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, null);
				// Option indexes follow the options array: 0 overwrite, 1 append, 2 cancel.
				// Closing the dialog returns -1, which cancels like option 2.
				if(opt == 2 || opt == JOptionPane.CLOSED_OPTION)
				{
					return;
				} else if(opt == 1) ap = true;
			}
			boolean append = ap;
			OutputStream out = null;
			try
			{
				// Opens in append mode only when Append was chosen; an open failure is reported
				// and the export stops.
				out = new FileOutputStream(selectedFile, append);
			} catch(FileNotFoundException e)
			{
				JOptionPane.showMessageDialog(this, "File selection error\n" + e);
				return;
			}
			PrintWriter pw = new PrintWriter(out);
			pw.println("\"" + this.getCSVChartTitle() + "\"");
			pw.println("\"" + str + "\"");
			pw.println("\"" + bnaData.getTimeFilterString() + "\"");
			String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			// Uses the second element of the git source info when there is more than one, cut to
			// its first 8 characters.
			pw.println("zBNA Version: 2.8.0 (" + verold[verold.length == 1 ? 0 : 1].substring(0, 8) + ")");
			pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");
			// Every header is quoted and followed by a comma, the last one included.
			for(String h: this.getGraphHeaders())
			{
				pw.print("\"" + h + "\",");
			}
			pw.println();
			for(int i = 0; i < data.length; i++)
			{
				for(int j = 0; j < data[i].length; j++)
				{
					// Adds the SYS ID before the first data column so rows match the header
					// layout.
					if(j == 0) pw.print("\"" + bnaData.sysID + "\",");
					pw.print("\"" + data[i][j] + "\"");
					if(j + 1 < data[i].length)
					{
						pw.print(",");
					} else
					{
						pw.println();
					}
				}
			}
			// Ends the block with two empty quoted lines.
			pw.println("\"\"");
			pw.println("\"\"");
			pw.close();
			// Remembers the chosen directory as the output directory for the next export.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
			return;
		}
	}
}
