/*
 * Builds a window that charts, per hour, the CPU minutes and the number of batch job steps ended
 * for one system. It uses the record list of the first model in the graph parameter. buildChart
 * fills two hourly datasets over the same span: stacked CPU bars on the left axis, and a
 * step-count line on a second axis. It keeps both datasets in fields that getGraphData later
 * reads, so CSV export needs chart() to have run first. The window registers itself with the
 * shared BNAData when constructed and deregisters on close.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.gui.CommonGraphRoutines;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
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
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StackedXYBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeTableXYDataset;

@SuppressWarnings("serial")
public class BATCH1018 extends GraphText2WObs {
	private CConst cc;
	private BNAData bnaData;
	ClassicBatchModel theModel;
	private ChartPanel chartPanel;
	private final JFrame graphWindow;
	String title = "{0} - Steps Ended and CPU Time Report";
	String xTitle = "Hour";
	String y1Title = "CPU Minutes";
	String y2Title = "Job Steps Ended";
	/**
	 * Number of hours in the chart span. Both dataset builders set it, and they compute the same
	 * value from the same records.
	 */
	int numBars;
	/**
	 * Filled by buildChart and read by getGraphData by item index, so both stay null until chart()
	 * has run.
	 */
	TimeTableXYDataset cpuDataset;
	TimeSeriesCollection stepDataset;
	/**
	 * The order must match INIT_TCB and NON_INIT_CPU, which index the first dimension of the CPU
	 * result arrays; the names become the stacked series names.
	 */
	private final String[] cpuParts = {"Init TCB", "Non-Init CPU"};
	private static final int INIT_TCB = 0, NON_INIT_CPU = 1;
	boolean userSel;
	String chartName = "BATCH1018";
	 private final static DateFormat TOOLTIP_DT_FORMAT = new SimpleDateFormat("MMM-dd @ HH");

	final String suggestedFileName = chartName;
	final String csvTitle = "Steps Ended and CPU Time for SYSID: ";
	
	/**
	 * True only when the data load succeeded and the first model in the graph parameter holds at
	 * least one record, which the dataset builders need.
	 */
	public static boolean isValid(Model aObs,Object aObj, String graphName) {
		CConst cc = (CConst)aObj;
		ClassicBatchModel theModel = (ClassicBatchModel)
				((BNAModel[])cc.getGraphParm())[0];
		BNAData bnaData = theModel.bnaData;
		if (bnaData.validLoad && theModel.getRecs().size() > 0)
			return true;
		else
			return false;

	}
	public BATCH1018(Model model, Object obj, String aGraphName) {
		super(model,obj, aGraphName);
		cc = (CConst)obj;
		theModel = (ClassicBatchModel)
				((BNAModel[])cc.getGraphParm())[0];
		bnaData = theModel.bnaData;

		// Registering with BNAData tracks this window; the closing listener removes it again and
		// disposes the frame.
		graphWindow = this;
		bnaData.addOpenWindow(graphWindow);
		addWindowListener(
				new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						bnaData.removeOpenWindow(graphWindow);
						dispose();
					}
				});
		
		userSel = theModel.isKeyOnly();
		super.showCSVMI = true;
	}

	/**
	 * Returns a blank component when there are no records or no chart. Otherwise it returns a
	 * panel with wheel zoom, a Reset Graph popup and tooltips.
	 */
	public JComponent chart() {
		if (theModel.getRecs().size() == 0) {
			return GraphUtil1.blankComponent();
		} 

		JFreeChart chart = buildChart();
		if (chart == null)
			return GraphUtil1.blankComponent();

		final JPopupMenu rightClick1 = new JPopupMenu();
		JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				resetGraph();
				rightClick1.setVisible(false);
			}

		});
		rightClick1.add(resetG);
		
		// The five false flags turn off the panel's built-in properties, save, print, zoom and
		// tooltip options. Tooltips are switched back on below, and the Reset Graph menu replaces
		// the default popup.
		chartPanel = new ChartPanel(chart, false, false, false, false, false);
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick1);
		chartPanel.setDisplayToolTips(true);
		
		
		// This second closing listener is added each time a chart is built; it hides an open popup
		// and removes the window from BNAData.
		addWindowListener ( new WindowAdapter() {
			public void windowClosing (WindowEvent e)
			{
				if (rightClick1 != null && rightClick1.isVisible()) {
					rightClick1.setVisible(false);
				}

				bnaData.removeOpenWindow(BATCH1018.this);
			}
		});
		
		return chartPanel;
	}

	private JFreeChart buildChart() {
		// Both builders use the same hourly span, so item i of the CPU data and item i of the step
		// data refer to the same hour.
		cpuDataset = createCPUData();
		stepDataset = createStepData();
		// The title's {0} is filled with the system ID; the CPU data becomes dataset 0 on the
		// primary axis.
		JFreeChart chart = ChartFactory.createTimeSeriesChart
                (MessageFormat.format(title, bnaData.sysID),  
                        xTitle, y1Title, cpuDataset, true, true, false);

		XYPlot plot = (XYPlot)chart.getPlot();
		DateAxis xAxis = (DateAxis)plot.getDomainAxis();
		NumberAxis y1Axis = (NumberAxis)plot.getRangeAxis();
		NumberAxis y2Axis = new NumberAxis();


		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		xAxis.setLowerMargin(0.10);
		xAxis.setUpperMargin(0.10);
		
		StackedXYBarRenderer sbr;
		sbr = new StackedXYBarRenderer(0.10);
		DecimalFormat df = new DecimalFormat("0.000");
		// Tooltips show the series name, the hour in TOOLTIP_DT_FORMAT and the CPU minutes to
		// three decimals, e.g. 0.5 reads 0.500.
		sbr.setDefaultToolTipGenerator(new StandardXYToolTipGenerator("{0}: ({1}: {2})", TOOLTIP_DT_FORMAT, df));
		plot.setRenderer(0,sbr);
		
		XYLineAndShapeRenderer lsr = new XYLineAndShapeRenderer();
		NumberFormat nf = NumberFormat.getIntegerInstance();
		nf.setRoundingMode(RoundingMode.HALF_UP);
		lsr.setDefaultToolTipGenerator(new StandardXYToolTipGenerator("{0}: ({1}: {2})", TOOLTIP_DT_FORMAT, nf));
		plot.setRenderer(1,lsr);

		// The step line becomes dataset 1, drawn by renderer 1 and mapped to the second range
		// axis, so counts and minutes keep separate scales.
		plot.setRangeAxis(1, y2Axis);  

		plot.setDataset(1, stepDataset);               
		plot.mapDatasetToRangeAxis(1, 1); 

		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
        ChartUtils.applyCurrentTheme(chart);
		lsr.setSeriesPaint(0, IBMColor.BLACK);
		
		// getSeriesCount counts the primary dataset here, so only the two CPU series take palette
		// colours; the step line is painted black above.
		for (int i = 0; i < plot.getSeriesCount(); i++) {
			sbr.setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
		}
		
		xAxis.setLabel(xTitle);
		xAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);

		y1Axis.setLabel(y1Title);
		y1Axis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		// A 100% upper margin on the CPU axis and a 100% lower margin on the step axis keep the
		// bars mostly in the lower half and the line in the upper half.
		y1Axis.setUpperMargin(1.00);
		
		y2Axis.setLabel(y2Title);
		y2Axis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		y2Axis.setLowerMargin(1.00);
        return chart;
	}
	/**
	 * Precondition: the model holds at least one record, or first stays null and truncation fails;
	 * chart() checks this before building.
	 */
	private TimeTableXYDataset createCPUData() {
			LocalDateTime first = null,last = null;
		
		List<CBRec> recs = theModel.getRecs();
		for (CBRec rec : recs) {
			LocalDateTime sdt =  rec.getStartDate();
			LocalDateTime edt =  rec.getEndDT();
			if (first == null || first.isAfter(sdt))
				first = sdt;
			if (last == null || last.isBefore(edt))
				last = edt;
		}
		
		 // Truncating to the hour makes the span whole hours, e.g. earliest start 08:40 and latest
		 // end 11:15 become 08:00 and 11:00, giving 3 + 1 = 4 bars.
		 first = first.truncatedTo(ChronoUnit.HOURS);
		 last = last.truncatedTo(ChronoUnit.HOURS);
		
		// one bar per hour from the earliest start to the latest end
		numBars = (int) Duration.between(first, last).toHours() + 1;
		double[][] results = new double[cpuParts.length][numBars];
		Hour[][] hour = new Hour[cpuParts.length][numBars];
		
		for (int bar  = 0; bar < numBars; bar++) {
			for (int type=0; type < cpuParts.length; type++) {
				results[type][bar] = 0d;

				LocalDateTime ldt = first.plusHours(bar);
				// Bar 0 is the hour of first and each later bar is one hour on; both CPU parts get
				// an Hour for the same time.
				hour[type][bar] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), 
						ldt.getMonthValue(), ldt.getYear());
			}
		}
		
		// each step's CPU minutes go to the hour in which it ended
		for (CBRec rec : recs) {
			// With first at 08:00, a step ending at 10:05 truncates to 10:00 and lands in bar 2.
			int bar = (int) Duration.between(first, rec.getEndDT()
					.truncatedTo(ChronoUnit.HOURS)).toHours();
			
			// Dividing by 60 gives minutes, and non-init CPU is total CPU minus init time. A CPU
			// time of 90 with init 30 adds 0.5 and 1.0 to the bar.
			double initTimeM = rec.getInitTime() / 60d;
			results[INIT_TCB][bar] += initTimeM;
			results[NON_INIT_CPU][bar] += (rec.getCPUTime() / 60d - initTimeM);
		}
		
		TimeTableXYDataset dataset = new TimeTableXYDataset(); 
		for (int r = 0; r < cpuParts.length; r++) {
			for (int c = 0; c < numBars; c++) {
				double v = results[r][c];
				if (hour[r][c] != null) {
					// Every hour is added to each series, zeros included, so both stacked series
					// share the same hours.
					dataset.add(hour[r][c], v, cpuParts[r]);
				}
			}
		}
		return dataset;
	}

	/**
	 * Repeats createCPUData's span calculation so the counts line up with the CPU bars; the same
	 * non-empty precondition applies.
	 */
	private TimeSeriesCollection createStepData() {
		LocalDateTime first = null, last = null;
		
		List<CBRec> recs = theModel.getRecs();
		for (CBRec rec : recs) {
			LocalDateTime sdt =  rec.getStartDate();
			LocalDateTime edt =  rec.getEndDT();
			if (first == null || first.isAfter(sdt))
				first = sdt;
			if (last == null || last.isBefore(edt))
				last = edt;
		}
		
		 first = first.truncatedTo(ChronoUnit.HOURS);
		 last = last.truncatedTo(ChronoUnit.HOURS);
		
		numBars = (int) Duration.between(first, last).toHours() + 1;
		double[] results = new double[numBars];
		Hour[] hour = new Hour[numBars];
		
		for (int bar  = 0; bar < numBars; bar++) {
				results[bar] = 0d;

				LocalDateTime ldt = first.plusHours(bar);
				hour[bar] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), 
						ldt.getMonthValue(), ldt.getYear());
			}
		
		// count steps by the hour in which they ended
		for (CBRec rec : recs) {
			int bar = (int) Duration.between(first, rec.getEndDT()
					.truncatedTo(ChronoUnit.HOURS)).toHours();

			results[bar] ++;
		}		
		
		TimeSeries series =  new TimeSeries(y2Title);  
		for (int i  = 0; i < numBars; i++) {
			double v = results[i];
			series.add(hour[i], v);
		}		
		
		return new TimeSeriesCollection(series);
	}


	
	/**
	 * Restores automatic axis ranges after zooming; it needs chartPanel, which chart() creates.
	 */
	public void resetGraph() {
		chartPanel.restoreAutoBounds();
	}

	/**
	 * Writes section S1 with &SYSID. replaced by the system ID, then S10, then the model's filter
	 * text. A SmartTextException is rethrown as CP2KLogicException.
	 */
	public SmartText text() {
		SmartText st=null;
		try {
			st=new SmartText(Locale.US,
					"com.ibm.cpstools.zBNA"+
					".gui.batch.BATCH1018.SMT");
			st.getSection("S1");
			st.setIn("&SYSID.", bnaData.sysID);
			st.write();
			st.getSection("S10").write();
			st.add(theModel.getFilterSMT(false));
			st.write();
		}
		catch (SmartTextException ste) { 
			throw new CP2KLogicException("BATCH1018.SMT "+ste);
		}
		return st;
	}
	public SmartText guiOnlyText() {
		SmartText st=null;
		try {
			st=new SmartText(Locale.US,
					"com.ibm.cpstools.zBNA"+
					".gui.batch.BATCH1018.SMT");
			st.getSection("S100").write();
		}
		catch (SmartTextException ste) { 
			throw new CP2KLogicException("BATCH1018.SMT "+ste);
		}
		return st;
	}
	
	public String[] getGraphHeaders() {
		int i = 0;
		// Nine headers. SYS ID has no column in getGraphData because createCSV prints it before
		// each row.
		String[] s = new String[cpuParts.length + 4 + 1 + 2]; 
		s[i++] = "SYS ID";
		s[i++] = "Month Day";
		s[i++] = "Year";
		s[i++] = "Day of Week";
		s[i++] = "Time";
		s[i++] = "Time Zone";
		s[i++] = "Job Steps Ended";

		s[i++] = "Init TCB Minutes";
		s[i++] = "Non-Init CPU Minutes";
		return s;
	}

	public Object[][] getGraphData() {
		DecimalFormat df = new DecimalFormat("##0.0##");
		// Each row has five date/time columns, one step-count column and one column per CPU
		// series, eight in all.
		Object[][] a = new Object[cpuDataset.getItemCount()][cpuDataset.getSeriesCount() + 
		 stepDataset.getSeriesCount() +
		 5];
		int seriesCount = cpuDataset.getSeriesCount();
		int itemCount = cpuDataset.getItemCount();

		for (int item = 0; item < itemCount; item++) {
			// The x value of CPU series 0 is the hour in milliseconds, which the BNAData
			// formatters split into date parts.
			Date x = new Date((long) cpuDataset.getXValue(0, item));
			a[item][0] = BNAData.monthDay.format(x);
			a[item][1] = BNAData.year.format(x);
			a[item][2] = BNAData.dayOfWeek.format(x);
			a[item][3] = BNAData.time.format(x);
			a[item][4] = BNAData.timeZone.format(x);

			// The same item index works on the step dataset because both datasets hold one item
			// per hour over the same span.
			a[item][5] = stepDataset.getYValue(0,item);
			for (int series = 0; series < seriesCount; series++) {
                double y = cpuDataset.getYValue(series, item);
        		// NaN prints as 0; other values get one to three decimals, e.g. 1.23456 becomes
        		// 1.235 and 2 becomes 2.0.
        		a[item][series + 6] = Double.isNaN(y) ? 
		        		  new String ("0") : 
        			df.format(y);
			}
			
		}
		return a;
	}
	
	/**
	 * Suggests BATCH1018_ plus the system ID in the saved output directory, then writes a header
	 * block and one row per hour.
	 */
	public void createCSV() {
		String dir = bnaData.getOutputDirectory();
		Object[][] data = getGraphData();
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir+File.separator+
				suggestedFileName + "_" + bnaData.sysID));
		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);
		int result = chooser.showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			String file = chooser.getSelectedFile().getAbsolutePath();
			// Only the last path segment is checked, so out/BATCH1018_SYSA gains .CSV while
			// report.txt is kept as is.
			int li = file.lastIndexOf(File.separator);
			if (li != -1) {
				String lastSect = file.substring(li);
				if (lastSect.indexOf(".") == -1) {
					file += ".CSV";
				}
			}

			File selectedFile = new File(file);
			boolean ap = false;
			if (selectedFile.exists()) {
				String[] options = { "Overwrite", "Append", "Cancel" };
				int opt = JOptionPane.showOptionDialog(this,
						"File Exists. Overwrite or Append.", "zBNA",
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, null);
				// Option 2 is Cancel and 1 is Append; closing the dialog is treated as cancel.
				if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) {
					return; // cancel
				} else if (opt == 1) { // append
					ap = true;
				}
			}

			boolean append = ap;
			OutputStream out = null;
			try {
				out = new FileOutputStream(selectedFile, append);
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(this, "File selection error\n"
						+ e);
				return;
			}
			// PrintWriter does not throw on write errors, so checkError after close is the failure
			// signal.
			PrintWriter pw = new PrintWriter(out);
			pw.println("\""+csvTitle+bnaData.sysID+"\"");
			pw.println("\"" + bnaData.getTimeFilterString() + "\"");
			// Takes the second element when there are several, else the only one, and prints its
			// first eight characters.
			String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			pw.println("zBNA Version: 2.8.0" + 
					" (" + verold[verold.length == 1? 0: 1].substring(0,8) + ")");
			pw.println("\"Serial#: "+ bnaData.cec.getText("SR") +"\"");

			for (String h : getGraphHeaders()) {
				pw.print("\"" + h + "\",");
			}
			pw.println();

			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {
					// The system ID is printed before each row's first value, filling the SYS ID
					// column; values are quoted, with no trailing comma.
					if (j == 0) {
						pw.print("\"" + bnaData.sysID + "\",");
					}
					pw.print("\"" + data[i][j] + "\"");
					if (j + 1 < data[i].length)
						pw.print(",");
					else
						pw.println();
				}
			}
			pw.println("\"\"");
			pw.println("\"\"");
			pw.close();
			if (pw.checkError()) {
				JOptionPane.showMessageDialog(this, "File write error");
				return;
			}

			// The chosen directory is remembered only after a successful write.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory()
					.getAbsolutePath());

		}
	}
	@Override
	public ChartAttributes getChartAttributes() {
		return null;
	}
}
