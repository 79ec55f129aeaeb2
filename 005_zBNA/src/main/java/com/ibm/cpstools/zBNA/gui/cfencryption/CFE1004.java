/*
 * Shows, in its own window, a stacked hourly bar chart of estimated coupling facility data
 * transfer in gigabytes, split into already encrypted and unencrypted but eligible traffic, and
 * exports the same numbers to CSV. chart() drives makeData, which picks the model's records (only
 * the user-selected keys when the model is key-only), spans one bar per clock hour from the first
 * to the last valid sample, and sums each record's per-sample transfer into those bars through
 * populateGraph. makeCategoryDataset turns the sums into the dataset that both the chart and the
 * CSV methods read, so getGraphHeaders, getGraphData and createCSV depend on chart() having run
 * first. The window registers itself with the shared BNAData when built and unregisters when
 * closed.
 */
package com.ibm.cpstools.zBNA.gui.cfencryption;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.encryption.EncryptionCalcs;
import com.ibm.cpstools.zBNA.gui.CommonGraphRoutines;
import com.ibm.cpstools.zBNA.model.cfencryption.CFEncryptionModel;
import com.ibm.cpstools.zBNA.model.cfencryption.CFEncryptionRec;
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
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StackedXYBarRenderer;
import org.jfree.chart.ui.LengthAdjustmentType;
import org.jfree.chart.ui.RectangleAnchor;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeTableXYDataset;

public class CFE1004 extends GraphText2WObs {
	private CConst cc;
	private BNAData bnaData;
	private CFEncryptionModel theModel ;
	private ChartPanel chartPanel;
	private final JFrame graphWindow;

	//Stacked XY bar chart
	double[][] avgResults;
	/**
	 * Hour period of each bar, kept in the same [series][bar] shape as avgResults; every series
	 * row holds the same hours.
	 */
	Hour[][] hour;
	/**
	 * {0} takes the system ID and {1} takes detail, giving for example "<sysID> - Estimated CF
	 * GB/Hr (All Structures)".
	 */
	String title = "{0} - Estimated CF GB/Hr ({1})";
	/**
	 * The constructor prefixes this with "User Selected", "Filtered" or "All".
	 */
	String detail = "Structures";
	String xTitle = "Hour";
	String yTitle = "Gigabytes";
	String[] xAxisFlyover;
	/**
	 * Count of hourly bars, set by makeData and used to size avgResults and hour.
	 */
	int numBars;

	/**
	 * Built by makeCategoryDataset and read again by getGraphHeaders, getGraphData and createCSV.
	 */
	TimeTableXYDataset dataset;
	private boolean userSel;
	/**
	 * Keys are the CF name joined directly to the structure name, matched against records in
	 * makeData.
	 */
	private List<String> userSelList;
	EncryptionCalcs ec = EncryptionCalcs.getSingleton();
	List<String> cfNameList; //List of the cfNames selected in the GUI for drawing the graphs

	/**
	 * Records that passed the selection in makeData; its size is reported in the CSV scope line.
	 */
	List<CFEncryptionRec> cfAll = new ArrayList<CFEncryptionRec>();
	CFEncryptionRec[][] cfAllWithAlts; //[CF number][alt number]. Array is not big enough, but primary is included in alts

	/**
	 * Series names; their order fixes the row index populateGraph writes to, so "Yes" records land
	 * in row 0.
	 */
	String[] lines = new String[] {"Already encrypted","Unencrypted but eligible"};

	/**
	 * Checks whether the graph can be drawn for the current model.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		// Returns false when the model is key-only but no keys are selected, when the BNA data did
		// not load validly, or when the model has no records.
		CConst cc = (CConst)aObj ;
		CFEncryptionModel theModel = (CFEncryptionModel)cc.getGraphParm();
		BNAData bnaData = ((CFEncryptionModel)cc.getGraphParm()).bnaData;
		if (theModel.isKeyOnly()) {
			if (theModel.getKeyItems().size() <= 0) {
				return false; //User selected with no selected items
			}
		} 
		if (!bnaData.validLoad || theModel.getAllRecs().size() <= 0) {
			return false;
		}
		return true;
	}

	public CFE1004(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);
		cc = (CConst)obj;
		theModel = (CFEncryptionModel)cc.getGraphParm();
		bnaData = theModel.bnaData;
		
		// The window is registered with the shared data so it can be tracked, and the listener
		// below unregisters it before disposing.
		graphWindow = this;		
		bnaData.addOpenWindow(graphWindow);
		this.addWindowListener(new WindowAdapter() {			
			@Override
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});
		
		// Key-only selection takes priority over filtering when choosing the detail prefix.
		userSel = theModel.isKeyOnly();
		boolean filtered = theModel.isFiltered(); 
		if (userSel) {
			detail = "User Selected " + detail;
		} else {
			if (filtered) {
				detail = "Filtered " + detail;
			} else {
				detail = "All " + detail;
			}
		}
		userSelList = theModel.getKeyItems();
		// A copy of the selected CF names, so later changes to the model's list do not alter this
		// graph.
		cfNameList = new ArrayList<String>(theModel.getSelectedCFNames());
		showCSVMI = true;		
	}

	protected int getChartType() {
		return 0;
	}

	@Override
	public JComponent chart() {
		// A blank component is returned instead of a chart when there is nothing to plot.
		if (theModel.getAllRecs().size() == 0) {
			return GraphUtil1.blankComponent();
		}
		JFreeChart chart = buildStackedXYBarGraph(makeData(), MessageFormat.format(title, bnaData.sysID, detail),
				xTitle, yTitle);
		// makeData returns null when no record passes the selection or no sample is valid, and
		// buildStackedXYBarGraph passes that null on as a null chart.
		if (chart == null) {
			return GraphUtil1.blankComponent();
		}
		final JPopupMenu rightClick1 = new JPopupMenu();
		JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				resetGraph();
				rightClick1.setVisible(false);
			}});
		rightClick1.add(resetG);

		chartPanel = new ChartPanel(chart,false,false,false,false,false);
		// Mouse-wheel zooming is enabled; the popup's Reset Graph item undoes it through
		// resetGraph.
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick1);
		chartPanel.setDisplayToolTips(true);
		// Closing the window also hides the popup if it is still showing.
		addWindowListener(new WindowAdapter() {
			@Override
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
	 * Build a Stacked XY barchart using IBM Palette.
	 * 
	 * @param dataset
	 *            TimeTableXYDataSet
	 * @param title
	 *            Title
	 * @param xTitle
	 *            X axis title
	 * @param yTitle
	 *            Y axis title
	 * 
	 * @return JFreeChart
	 */
	private JFreeChart buildStackedXYBarGraph(TimeTableXYDataset dataset, String title, String xTitle, String yTitle) {   		
		if (dataset == null) {
			return null;
		}
		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();
		// Tick units come from the shared routine, and each tick sits at the start of its hour
		// period.
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		xAxis.setLowerMargin(0.1);
		xAxis.setUpperMargin(0.1);
		// The 0.1 margin trims each bar's width by ten percent, leaving gaps between hours.
		StackedXYBarRenderer renderer = new StackedXYBarRenderer(0.1);

		DecimalFormat df = new DecimalFormat("0.0");
		df.setGroupingUsed(true);
		df.setGroupingSize(3);
		// Tooltips show the series name, the formatted hour and the value to one decimal with
		// grouping, for example "Already encrypted: (<hour>: 1,234.5)".
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator(
				"{0}: ({1}: {2})",BNAData.TOOLTIP_GRAPH_FORMAT,df);
		renderer.setDefaultToolTipGenerator(toolTipGen);

		XYPlot xyPlot = new XYPlot(dataset,xAxis,yAxis,renderer);
		JFreeChart chart = new JFreeChart(title,xyPlot);
		ChartUtils.applyCurrentTheme(chart);
		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
		// Colours are taken by series index, so series 0 always gets the first palette colour.
		for (int i=0;i<xyPlot.getSeriesCount();i++) {
			renderer.setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
		}
		ValueMarker threshold = new ValueMarker(0.0);
		threshold.setPaint(IBMColor.BLACK);
		threshold.setStroke(new BasicStroke(2.0f));
		threshold.setLabel("Savings");
		threshold.setLabelOffsetType(LengthAdjustmentType.EXPAND);
		threshold.setLabelFont(BNAData.GRAPH_MARKER_LABEL_FONT);
		threshold.setLabelPaint(IBMColor.BLUE);
		threshold.setLabelAnchor(RectangleAnchor.TOP_LEFT);
		threshold.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		yAxis.setLabel(yTitle);
		return chart;
	}

	/**
	 *	Define the method call that resets the graph to its original view. 
	 */
	public void resetGraph() {
		// Only works after chart() has created chartPanel; it restores the automatic axis ranges
		// after zooming.
		chartPanel.restoreAutoBounds();
	}

	/**
	 * Provide text describing the chart, suitable for use in the GUI and for saving to a text file.
	 */
	public SmartText text() {
		try {
			// Sections S1 and S2 of the resource are written, followed by the model's filter
			// description; any SmartTextException is rethrown as a BNALogicException.
			SmartText st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zBNA.gui.cfencryption.CFE1004.SMT");
			st.getSection("S1").write();
			st.getSection("S2").write();		
			st.add(theModel.getFilterSMT(false)).write();		
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException("CFE1004.SMT "+ste);
		}
	}

	/**
	 * Provide header text describing how the graph can be manipulated - suitable for use in the GUI only.
	 */
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zBNA.gui.cfencryption.CFE1004.SMT");
			st.getSection("S10");
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException("CFE1004.SMT "+ste);
		}
	}

	public ChartAttributes getChartAttributes() {
		return null;
	}

	protected TimeTableXYDataset makeData() {
		// Sample times are converted to the system default zone so that hour truncation follows
		// the local clock.
		LocalDateTime[] dts = Arrays.stream(bnaData.head.getDateTimes()).
				map(d->LocalDateTime.ofInstant(d.toInstant(), ZoneId.systemDefault()))
				.toArray(LocalDateTime[]::new);
		CFEncryptionRec er;
		for (int i = 0; i < theModel.getAllRecs().size(); i++ ) {
			er = theModel.getAllRecs().get(i);
			String cf = er.getCFName();
			String struct = er.getStructureName();
			// Same key form as userSelList, so the match is an exact concatenation of CF and
			// structure names.
			String key = cf + struct;
			if (userSel) {
				if (userSelList.contains(key)) {
					cfAll.add(er);
				}
			} else { 
				cfAll.add(er);
			}
		}
		if (cfAll.size() == 0) {
			return null;
		} else {
			LocalDateTime first = null;
			LocalDateTime last = null;
			// Only valid samples set the time span, so invalid samples at either end add no empty
			// bars.
			boolean[] validSamples = EncryptionCalcs.getSingleton().getValidSamples();
			for (int s=0;s<dts.length;s++) {
				if (validSamples[s]) {
					if (first == null || first.isAfter(dts[s])) {
						first = dts[s];
					}
					if (last == null || last.isBefore(dts[s])) {
						last = dts[s];
					}
				}
			}
			if (first == null) {
				return null;
			} else { //One bar per hour from the first to the last valid sample
				// For example, a first sample at 08:15 and a last at 11:45 truncate to 08:00 and
				// 11:00, giving 3 hours plus one, so 4 bars.
				first = first.truncatedTo(ChronoUnit.HOURS);
				last = last.truncatedTo(ChronoUnit.HOURS);
				numBars =  (int)(Duration.between(first, last).toHours())+1;
			}
			boolean[] valid = EncryptionCalcs.getSingleton().getValidSamples();
			avgResults = new double[lines.length][numBars];
			hour = new Hour[lines.length][numBars];
			// Each bar starts at zero, and its Hour is built from the local date and hour of first
			// plus the bar number.
			for (int bars=0;bars<numBars;bars++) {
				for (int type=0;type<lines.length;type++) {
					avgResults[type][bars] = 0.0;
					LocalDateTime ldt = first.plusHours(bars);
					hour[type][bars] = new Hour(ldt.getHour(),ldt.getDayOfMonth(),ldt.getMonthValue(),ldt.getYear());
				}
			}
			for (int i=0;i<cfAll.size();i++) {
				CFEncryptionRec rec =cfAll.get(i);
				int j = 0;
				// getValidDataXfer holds values only for valid samples, so j advances only on
				// valid ones; with valid [true,false,true], k=0 reads j=0 and k=2 reads j=1.
				for (int k=0;k<valid.length;k++) {
					if (valid[k]) {
						populateGraph(rec.getCFName(),rec.getEncrypted(),rec.getValidDataXfer()[j],dts[k],first);
						j++;
					}
				}
			}
			return makeCategoryDataset();
		}		
	}

	private void populateGraph(String cfName,String encrypted, double bytes, LocalDateTime ldt, LocalDateTime first) { 
		// Divides by 1024 cubed, so 2147483648 bytes becomes 2.0 gigabytes.
		bytes = bytes/(1024*1024*1024); //Bytes to gigabytes
		// The bar is the number of whole hours from first to the sample's truncated hour; with
		// first at 08:00, a sample at 10:30 goes to bar 2.
		int bar  = (int) Duration.between(first, ldt.truncatedTo(ChronoUnit.HOURS)).toHours();
		// Only the exact string "Yes" counts as encrypted; any other value is added to the
		// unencrypted but eligible series.
		avgResults[encrypted.equals("Yes") ? 0 : 1][bar] +=bytes;
	}

	private TimeTableXYDataset makeCategoryDataset() {		
		dataset = new TimeTableXYDataset(); 
		// Each bar adds one point per series at that bar's hour, giving a two-series dataset that
		// the renderer stacks.
		for (int c=0;c<numBars;c++) {
			for (int l=0;l<lines.length;l++) {
				double v = avgResults[l][c];
				if (hour[l][c] != null) {
					dataset.add(hour[l][c],v, lines[l]);
				}
			}
		}
		return dataset;
	}

	/**
	 * Returns the series names rather than system IDs.
	 */
	public String[] getSYSIDs() {
		return lines;
	}

	/*
	 * CSV defs
	 * 
	 */
	public String getCSVChartTitle() {
		return "zBNA CF Encryption Data Transfer in GB Estimate Graph for SYSID: "+bnaData.sysID;
	}

	public String[] getGraphHeaders() {
		int i = 0;
		// Six fixed columns against five in getGraphData, because createCSV writes the system ID
		// before each data row.
		String[] s = new String[dataset.getSeriesCount()+6];
		s[i++] = "SYS ID";
		s[i++] = "Month Day";
		s[i++] = "Year";
		s[i++] = "Day of Week";
		s[i++] = "Time";
		s[i++] = "Time Zone";
		for (int r=0;r<lines.length;r++) {
			s[i++] = lines[r];
		}	
		return s;
	}

	/**
	 * Returns the graph data, one row per hour: the date and time columns followed by one value per series.
	 * @return Object[][]
	 */
	public Object[][] getGraphData(){
		Object[][] a = new Object[dataset.getItemCount()][dataset.getSeriesCount()+5];
		int i=0;
		int seriesCount = dataset.getSeriesCount();
		int itemCount = dataset.getItemCount();
		for (int item=0;item<itemCount;item++) {
			// The hour is read from series 0; every series shares the same hours, so any series
			// would give the same date.
			Date x = new Date((long)(dataset.getXValue(0,item)));
			a[item][i++]=BNAData.monthDay.format(x);
			a[item][i++]=BNAData.year.format(x);
			a[item][i++]=BNAData.dayOfWeek.format(x);
			a[item][i++]=BNAData.time.format(x);
			a[item][i++]=BNAData.timeZone.format(x);
			// Resets the column counter so the next row starts again at column 0.
			i=0;
			for (int series=0;series<seriesCount;series++) {
				double y = dataset.getYValue(series, item);
				// Series values start after the five date and time columns; missing values are
				// written as 0.0.
				a[item][series+5] = Double.isNaN(y)?0.0:y;
			}
		}
		return a;
	}

	public void createCSV() {
		String dir = bnaData.getOutputDirectory();
		String suggestedFileName = "CFE1004_"+bnaData.sysID;
		// Returns without a dialog when no chart panel is shown or chart() has not built a
		// dataset.
		if (!(left instanceof ChartPanel) || dataset == null) {
			return;
		}
		ChartPanel chart = (ChartPanel) left;
		chart.getChart().getXYPlot().getDataset();
		Object[][] data = getGraphData();
		// The scope line gives the record count, and for user selection also how many records were
		// picked.
		String str= "All "+theModel.getAllRecs().size()+" data sets";
		if (userSel) {
			str = "User Selected CF Structures: "+cfAll.size()+" of a total "+ theModel.getAllRecs().size()+" data sets";
		}

		JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir+File.separator+suggestedFileName));
		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);
		int result = chooser.showSaveDialog( this );
		if (result == JFileChooser.APPROVE_OPTION) {
			String file = chooser.getSelectedFile().getAbsolutePath();
			//Set the default extension to .CSV if not defined
			int li = file.lastIndexOf(File.separator);
			// Adds ".CSV" only when the last path segment has no dot, so "out" becomes "out.CSV"
			// while "out.txt" is kept.
			if (li != -1) {
				String lastSect = file.substring(li);
				//If the last section contains a dot, assume it contains an extension
				if (lastSect.indexOf(".") == -1) {
					file += ".CSV";
				}
			}
			File selectedFile = new File(file);
			//Check for the existence of the file and confirm Overwrite/Append or Cancel
			boolean ap = false;
			if (selectedFile.exists()) {
				String[] options = {
						"Overwrite",
						"Append",
						"Cancel",
				};

				// Overwrite maps to the YES option, Append to NO and Cancel to CANCEL; closing the
				// dialog is treated as Cancel.
				int opt = JOptionPane.showOptionDialog(this,
						"File Exists. Overwrite or Append.",
						"IBM zBNA",
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						null, options, null);
				if (opt==JOptionPane.CANCEL_OPTION || opt==JOptionPane.CLOSED_OPTION) {
					return;
				} else if (opt==JOptionPane.NO_OPTION) {
					ap=true;
				} 
			}
			boolean append = ap;
			OutputStream out = null;
			try {
				// With append false, an existing file is truncated before writing.
				out = new FileOutputStream(selectedFile,append);
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(this,"File selection error\n"+e);
				return;
			}
			PrintWriter pw = new PrintWriter(out);
			pw.println("\""+getCSVChartTitle()+"\"");
			pw.println("\""+str+"\"");
			pw.println("\""+bnaData.getTimeFilterString()+"\"");
			String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			// Uses the second element of the source info when there is more than one, else the
			// first, and keeps its first eight characters.
			pw.println("zBNA Version: 2.8.0 ("+verold[verold.length==1?0:1].substring(0, 8)+")");
			pw.println("\"Serial#: "+bnaData.cec.getText("SR")+"\"");
			for (String h : getGraphHeaders()) {
				pw.print("\""+h+"\",");
			}
			pw.println();
			for (int i=0;i<data.length;i++) {
				for (int j=0;j<data[i].length;j++) {
					// The system ID is written before the first value of each row to fill the
					// extra header column.
					if (j==0) {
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
			pw.println("\"\"");
			pw.println("\"\"");
			pw.close();
			// The chosen directory becomes the default for the next export.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
		}			
	}
}
