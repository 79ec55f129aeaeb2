/*
 * Builds an hourly line chart that compares two cost estimates for the chosen data sets:
 * encrypting them as they are, and compressing then encrypting the data sets that have a
 * compression record. makeData gathers records from the data-set model, honouring any user key
 * selection. It indexes the compression model's records by DSN and creates one zeroed slot per
 * hour from the first to the last record hour. It then has populateGraph add each record's
 * estimate into avgResults, and makeCategoryDataset turns the two rows into chart series. The CSV
 * export reads the same dataset field, so chart() must have built it before export does anything.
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
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zpcr.model.FamilyKeys;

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

@SuppressWarnings("serial")
public class DSE1007 extends GraphText2WObs {
	CConst cc;
	BNAData bnaData;
	private DSEncryptionModel theDSModel;
	private	EDCDSEncryptionModel theEDCDSModel;
	private ChartPanel chartPanel;
	private final JFrame graphWindow;
	/**
	 * Per-hour totals, with row 0 for encryption without compression and row 1 for compression
	 * then encryption; populateGraph adds every record's estimate into its hour's slot.
	 */
	double [][] avgResults; 
	/**
	 * Hour period for each slot, parallel to avgResults; both rows hold the same run of hours.
	 */
	Hour[][] hour;
	/**
	 * Number of series. It sizes avgResults and hour, and it indexes rows, so it must not exceed
	 * the length of rows.
	 */
	int lines;
	String suggestedFileName="DSE1007";
	/**
	 * MessageFormat pattern in which {0} takes the system ID and {1} takes the detail text below.
	 */
	String title = "{0} - Estimated Data Set Encryption MIPS w/ Compression ({1})";
	String detail = "All DSNs";
	String xTitle = "Hour";
	String yTitle = "MIPS";
	String [] xAxisFlyover;
	/**
	 * Count of hourly slots from the first to the last record hour, inclusive.
	 */
	int numBars;
	/**
	 * Set by makeCategoryDataset and read by the CSV methods; it stays null until a chart has been
	 * built from records.
	 */
	TimeTableXYDataset dataset;
	private List<String> userSelList;
	private boolean userSel;
	EncryptionCalcs ec = EncryptionCalcs.getSingleton();
	int machineType; 
	String  mString; 
	/**
	 * Series labels; each index matches the avgResults row of the same number.
	 */
	String[] rows = { "Encrypt, no zEDC Compression"	,
	 	              "zEDC Compress then Encrypt"		,
		              };
	List<Raw426Rec> smfAll = new ArrayList<>();
	/**
	 * Records of data sets outside a user selection; makeData collects them, but no series is
	 * drawn from them.
	 */
	List<Raw426Rec> smfIgnored = new ArrayList<>();
	List<EDCDSRec> smfEDC = new ArrayList<>();
	/**
	 * Compression record per DSN; when two records share a DSN, the later one in the list replaces
	 * the earlier one.
	 */
	Map<String,EDCDSRec> edcMap = new HashMap<>();
	/**
	 * Shared by every instance and set only when isValid rejects the graph for lack of compression
	 * data.
	 */
	protected static String tooltip = null; 
	
	

	/**
	 * Checks, in this order, for an empty key-only selection, no compression data (s14 not
	 * positive), an invalid load and a model with no records. Only the compression check sets the
	 * tooltip, so the first failing check decides whether a reason is recorded.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst)aObj;
		BNAModel[] modelParm = (BNAModel[]) cc.getGraphParm();
		BNAData bnaData = ((DSEncryptionModel)modelParm[0]).bnaData;  
		if ((((DSEncryptionModel) modelParm[0]).isKeyOnly())
				&& (((DSEncryptionModel) modelParm[0]).getKeyItems().size() <= 0)) {
			return false;
		}
		if (bnaData.s14<=0) {
			tooltip = "No zEDC compression data available";
			return false;	
		}
		if (!bnaData.validLoad) return false;  
		if (!(((DSEncryptionModel) modelParm[0]).allRecs.size() > 0)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Expects the graph parameter array to hold the data-set model at index 0 and the compression
	 * model at index 1. The window registers itself with bnaData and removes itself again when it
	 * closes.
	 */
	public DSE1007(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);
		cc = (CConst) obj;
		BNAModel[] modelParm = (BNAModel[]) cc.getGraphParm();
		theDSModel = (DSEncryptionModel) modelParm[0];
		theEDCDSModel = (EDCDSEncryptionModel) modelParm[1]; 
		bnaData = theDSModel.bnaData;
		graphWindow = this;
		bnaData.addOpenWindow(graphWindow);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});
		// Set here, before any subclass constructor body runs, so DSE1008 can size its own arrays
		// from it.
		lines = 2;  
		String models = bnaData.cpuModel.i(0);
		// Prefix of every series name: the first CPU model, a line break, and the
		// selected-interval MIPS total rounded to 0 decimals.
		mString = bnaData.cpuModel.i(0) + " \n@ " + CDouble.toString(bnaData.baseTotalMIPSSelectedInterval, 0);
		// Technology level derived from the first CPU model's family code; every calcEstMIPS call
		// receives it.
		machineType = FamilyKeys.getTechnologyLevel(PowerBase.getFamilySysplexCode(models));
		userSel = theDSModel.isKeyOnly();
		boolean filtered = theDSModel.isFiltered();
		// A user selection takes precedence over a filter when the detail text for the title is
		// chosen.
		if (userSel) {
			detail =  "User Selected DSNs";
		} else if (filtered) {
			detail =  "Filtered DSNs";
		}
		userSelList = theDSModel.getKeyItems();
		showCSVMI = true;  
	}
	
	protected int getChartType() { return 0;  }
	
	/**
	 * Returns a blank component when the model has no records, or when makeData finds no record to
	 * count and so yields a null dataset. Otherwise it wraps the chart in a panel with mouse-wheel
	 * zoom and a right-click Reset Graph item.
	 */
	public JComponent chart() { 
		if (theDSModel.allRecs.size()==0) {
			return GraphUtil1.blankComponent();
		}
		final JFreeChart chart = this.buildLineAndShapeGraph(
				makeData(), 
				MessageFormat.format(title, bnaData.sysID, detail),
				xTitle, 
				yTitle);
		
		if (chart == null) {
			return GraphUtil1.blankComponent();
		}
		final JPopupMenu rightClick1 = new JPopupMenu();
		JMenuItem resetG = new JMenuItem("Reset Graph");			
		resetG.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent arg0) {
				resetGraph();
				rightClick1.setVisible(false);
			}
		});
		rightClick1.add(resetG);
		chartPanel = new ChartPanel(chart, false, false, false, false, false);
		chartPanel.setMouseWheelEnabled(true);	
		chartPanel.setPopupMenu(rightClick1);
		chartPanel.setDisplayToolTips(true);
		// Hides the popup when the window closes, so the menu does not stay on screen after its
		// chart is gone.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent e) {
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
	 * Puts the hourly dataset on a date axis with a 10% margin at each end and uses whole-number
	 * ticks on the value axis. Stroke and colour are set per series index, so the colour list must
	 * have at least as many entries as there are series.
	 */
	private JFreeChart buildLineAndShapeGraph(TimeTableXYDataset dataset, String  title, String xTitle, String yTitle) {

		if (dataset==null) { return null; }
		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		xAxis.setLowerMargin(0.10);
		xAxis.setUpperMargin(0.10);
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
	    // Tooltip values show no decimals and use thousands grouping; for example, 12345.6 is
	    // shown as 12,346.
	    DecimalFormat df = new DecimalFormat("0");
	    df.setGroupingUsed(true);
	    df.setGroupingSize(3);
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator("{0}: ({1}: {2})", BNAData.TOOLTIP_GRAPH_FORMAT, df);
		renderer.setDefaultToolTipGenerator(toolTipGen);
		XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);
		final JFreeChart chart = new JFreeChart(title, xyPlot);
		ChartUtils.applyCurrentTheme(chart);
		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND); 
		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
		for (int i = 0; i < xyPlot.getSeriesCount(); i++) {
			xyPlot.getRenderer().setSeriesStroke(i, new BasicStroke(3.0f));
			xyPlot.getRenderer().setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
		}
		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		TickUnitSource units = NumberAxis.createIntegerTickUnits();
		yAxis.setStandardTickUnits(units);
		yAxis.setLabel(yTitle);
		return chart;
	}
	
	/**
	 * Undoes mouse-wheel zooming. chartPanel is only set once chart() has built a panel, so this
	 * needs a chart with data.
	 */
	public void resetGraph() {
		chartPanel.restoreAutoBounds();
	}
	
	/**
	 * Loads the localized text resource named after suggestedFileName, so a subclass that changes
	 * the name reads its own resource. It writes sections S1 and S2 and then the model's filter
	 * description, and any resource failure becomes a BNALogicException.
	 */
	public SmartText text() {
		try {
			SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.dsencryption." + suggestedFileName + ".SMT");
			st.getSection("S1").write(); 
			st.getSection("S2").write(); 
			st.add(theDSModel.getFilterSMT(false)).write();  
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName+".SMT " + ste);
		}
	}
	
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.dsencryption." + suggestedFileName + ".SMT");
			st.getSection("S10");  
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(suggestedFileName+".SMT " + ste);
		}
}

	public ChartAttributes getChartAttributes() { return null;  }

	/**
	 * Worked example: if the earliest counted record is at 09:40 and the latest at 12:05, both are
	 * truncated to the hour, 09:00 and 12:00. That gives 3 + 1 = 4 slots, for 09, 10, 11 and 12.
	 */
	protected TimeTableXYDataset makeData() {
		// Clearing first keeps a rebuilt chart from counting the same records twice.
		smfAll.clear()  ; smfEDC.clear()  ; smfIgnored.clear()  ;
		for ( int i=0; i < theDSModel.allRecs.size(); i++) {
			DSEncryptionRec er = theDSModel.allRecs.get(i); 
			if (userSel) {
				if (userSelList.contains(er.getDSN())) {
					smfAll.addAll(er.getRecs());
				} else {
					smfIgnored.addAll(er.getRecs());
				}
			} else {
				smfAll.addAll(er.getRecs());
			}
		}
		// The model's own list replaces the cleared one, and edcMap is rebuilt from it on each
		// call.
		smfEDC = theEDCDSModel.getAllRecs(); 
		edcMap.clear();
		for (EDCDSRec er : smfEDC) {
			edcMap.put(er.getDSN(), er);
		}
		LocalDateTime first = null;
		LocalDateTime last = null;
		// Finds the earliest and latest SMF times among the counted records only; ignored records
		// do not widen the span.
		for (Raw426Rec rec : smfAll) {
			LocalDateTime dt = rec.getSmfDate();
			if (first == null) { first = dt; }
			else if (first.isAfter(dt)) { first = dt; }
			if (last != null) {
				if (last.isBefore(dt)) { last = dt; }
			} else {
				last = dt; 
			}
		}
		// No counted records means there is no span, so the caller shows a blank chart.
		if (first == null) return null;
		first = first.truncatedTo(ChronoUnit.HOURS);
		last = last.truncatedTo(ChronoUnit.HOURS);
		numBars = (int)Duration.between(first, last).toHours() + 1;
		avgResults = new double[lines][numBars];
		hour = new Hour[lines][numBars];
		LocalDateTime ldt;
		// Every slot starts at zero, so an hour with no records is plotted as 0 and not as a gap.
		for (int line = 0; line < lines; line++) {
			for (int bars = 0; bars < numBars; bars++) {
				avgResults[line][bars] = 0;
				ldt = first.plusHours(bars);
				hour[line][bars] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), ldt.getMonthValue(), ldt.getYear());
			}
		}
		for (Raw426Rec rec : smfAll) {
			populateGraph(rec, first);
		}
		return makeCategoryDataset();
	}
	
	/**
	 * Counts only records whose encrypted flag is not "Yes"; records already encrypted add
	 * nothing. Because first is the earliest counted hour, the bar index falls between 0 and
	 * numBars - 1. Row 0 receives the decrypt plus encrypt estimate. Row 1 receives the compressed
	 * estimate when the DSN has a compression record and the same figure as row 0 when it does
	 * not.
	 */
	protected void populateGraph(Raw426Rec rec, LocalDateTime first) {
		double beforeDecryptMIPS, beforeEncryptMIPS, beforeMIPS;
		double compressedDecryptCost;
		double compressedEncryptCost;
		double mips;
		double afterMIPS;
		double recCompressionRatio;
		double estCompRatio;
		int EDCType;
		boolean isEDC = edcMap.containsKey(rec.getDSN());
		LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		if (!rec.getEncrypted().equals("Yes")) {
			int bar = (int)Duration.between(first, sdt).toHours();
			beforeDecryptMIPS = ec.calcEstMIPS(rec.getDecryptCalls(), rec.getBytesDecrypted(), true, machineType, rec.getDSType());
			beforeEncryptMIPS = ec.calcEstMIPS(rec.getEncryptCalls(), rec.getBytesEncrypted(), false, machineType, rec.getDSType());
			beforeMIPS = beforeDecryptMIPS + beforeEncryptMIPS;
			avgResults[0][bar] += beforeMIPS; 
			if (isEDC) {
				recCompressionRatio = edcMap.get(rec.getDSN()).getCompRatio();
				EDCType = edcMap.get(rec.getDSN()).getEDCType(); 
				estCompRatio = edcMap.get(rec.getDSN()).getEDCEstCompRatio();
				// The compression CPU-time delta is divided by 3600 and scaled by
				// BNAData.getMIPSperCPs(), so it can be added to the encryption estimates.
				mips = (EDCRec.getDeltaCPUTime(rec, EDCType, recCompressionRatio) / 3600.0) * BNAData.getMIPSperCPs(); //delta CP 
				// Calls and bytes are divided by the estimated compression ratio before
				// estimating. With a ratio of 4, 1,000,000 bytes become 250,000, and the cast to
				// long drops any fraction.
				compressedDecryptCost  = ec.calcEstMIPS((long)((double)rec.getDecryptCalls() / estCompRatio), (long)((double)rec.getBytesDecrypted() / estCompRatio), true, machineType, rec.getDSType());
				compressedEncryptCost = ec.calcEstMIPS((long)((double)rec.getEncryptCalls() / estCompRatio), (long)((double)rec.getBytesEncrypted() / estCompRatio), false, machineType, rec.getDSType());
				afterMIPS = mips + compressedDecryptCost + compressedEncryptCost;
				avgResults[1][bar] += afterMIPS;  
			} else {
				avgResults[1][bar] += beforeMIPS; 
			}
		}
	}

	/**
	 * Rounds each slot up to a whole number, so 12.1 becomes 13. Each series key is built from
	 * mString, yTitle and the row label, so the two rows form separate series over the same hours.
	 */
	private TimeTableXYDataset makeCategoryDataset() {
		dataset = new TimeTableXYDataset();
		long v;
		for (int r = 0; r < lines; r++) {
			for (int c = 0; c < numBars; c++) {
				v = (long)Math.ceil(avgResults[r][c]);
				if (hour[r][c]!=null) {dataset.add(hour[r][c], v, mString + " " + yTitle + "\n" + rows[r]); }
			}
		}
		return dataset;
	}
	
	public String[] getSYSIDs() {
		return new String[] { bnaData.sysID };
	}
	
	public String getCSVChartTitle() {
		return "zBNA Estimated Data Set Encryption " + yTitle + " w/ Compression Graph for SYSID: " + bnaData.sysID;
	}
	
	/**
	 * Returns six leading columns, SYS ID included, followed by one column per series named from
	 * rows in series order. getGraphData returns only five leading columns, because createCSV
	 * writes the SYS ID itself.
	 */
	public String[] getGraphHeaders() {
		int i = 0;
		final String[] s = new String[dataset.getSeriesCount() + 6];
		s[i++] = "SYS ID";
		s[i++] = "Month Day";
		s[i++] = "Year";
		s[i++] = "Day of Week";
		s[i++] = "Time";
		s[i++] = "Time Zone";
		for (int j = 0; j < dataset.getSeriesCount(); j++) {
			s[i++] = rows[j];
		}
		return s;
	}
	
	/**
	 * The time for each item is read from series 0, since both series share the same hours. A NaN
	 * value is written as 0.
	 */
	public Object[][] getGraphData() {
		final Object[][] graphData = new Object[dataset.getItemCount()][dataset.getSeriesCount() + 5];
		final int seriesCount = dataset.getSeriesCount();
		final int itemCount = dataset.getItemCount();
		for (int item = 0; item < itemCount; item++) {
			final Date x = new Date((long) dataset.getXValue(0, item));
			graphData[item][0] = BNAData.monthDay.format(x);
			graphData[item][1] = BNAData.year.format(x);
			graphData[item][2] = BNAData.dayOfWeek.format(x);
			graphData[item][3] = BNAData.time.format(x);
			graphData[item][4] = BNAData.timeZone.format(x);
			double y = 0;
			for (int series = 0; series < seriesCount; series++) {
				y = dataset.getYValue(series, item);
				graphData[item][series + 5] = Double.isNaN(y) ? 0: y;
			}
		}
		return graphData;
	}
	
	/**
	 * Returns without doing anything when no chart panel is shown or no dataset exists. Otherwise
	 * it writes title, scope, time filter, version and serial lines, then the headers and one row
	 * per hour.
	 */
	public void createCSV() {
		final String dir = bnaData.getOutputDirectory();
		if (!(left instanceof ChartPanel) || dataset == null) return;
		final ChartPanel chart = (ChartPanel) left; 
		chart.getChart().getXYPlot().getDataset();
		final Object[][] data = getGraphData();
		// With a user selection, the scope line counts the model's data sets whose DSN is in the
		// selection list.
		String str = "All " + theDSModel.allRecs.size() + " data sets";
		if (userSel) {
			int selCount = 0;
			for (int i = 0; i < theDSModel.allRecs.size(); i++) {
				if (userSelList.contains(theDSModel.allRecs.get(i).getDSN())) { selCount++; }
			}
			str = "User Selected Data Sets: " + selCount + " of a total " + theDSModel.allRecs.size() + " data sets";
		}
		final JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName + "_" + bnaData.sysID));
		chooser.setDialogTitle("Specify File");
		final FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);
		final int result = chooser.showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			String file = chooser.getSelectedFile().getAbsolutePath();
			final int li = file.lastIndexOf(File.separator);
			// Adds ".CSV" when the last path segment has no dot; for example, DSE1007_SYS1 becomes
			// DSE1007_SYS1.CSV.
			if (li != -1) {
				final String lastSect = file.substring(li);
				final int ld = lastSect.indexOf(".");
				if (ld == -1) {
					file = file + ".CSV";
				}
			}
			final File selectedFile = new File(file);
			boolean append = false;
			if (selectedFile.exists()) {
				final String[] options = { "Overwrite", "Append", "Cancel" };
				final int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.", "IBM zBNA",
						JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);
				// Option indexes follow the options array: 0 Overwrite, 1 Append, 2 Cancel.
				// Closing the dialog (-1) is treated as Cancel.
				if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) { 
					return;
				} else if (opt == 1) { 
					append = true;
				}
			}
			OutputStream out = null;
			try {
				out = new FileOutputStream(selectedFile, append);
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(this, "File selection error\n" + e);
				return;
			}
			final PrintWriter pw = new PrintWriter(out);
			pw.println("\"" + this.getCSVChartTitle() + "\"");
			pw.println("\"" + str + "\"");
			pw.println("\"" + bnaData.getTimeFilterString() + "\"");
			final String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			// The commit id is taken from the second element of the source info when there are
			// several elements, otherwise from the first, and is cut to 8 characters.
			pw.println("zBNA Version: 2.8.0 (" + verold[verold.length == 1 ? 0 : 1].substring(0, 8) + ")");
			pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");
			for (final String h : this.getGraphHeaders()) {
				pw.print("\"" + h + "\",");
			}
			pw.println();
			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {
					if (j == 0) {
						// The SYS ID is written before each row's first value, so every row lines
						// up with the six header columns.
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
			
			// Two empty quoted lines end each block and separate blocks when the file is appended
			// to.
			pw.println("\"\"");
			pw.println("\"\"");
			pw.close();
			// Remembers the chosen directory for the next save.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
		}
	}
}
