/*
 * Builds a time-series line graph of the estimated hourly MIPS cost of encrypting DASD data sets,
 * with one line for the base processor and one for each alternate processor, and exports the
 * plotted values to CSV. The constructor works out each line's processor technology level and
 * legend label. chart() calls makeData, which gathers SMF records of all or only user-selected
 * data sets, sizes an hourly bucket grid from the first to the last record hour, and has
 * populateGraph add each record's estimate into its bucket. makeCategoryDataset turns the grid
 * into the dataset held in data, which the header, data and CSV methods read, so chart() must run
 * before export. Subclasses override populateGraph to change the unit.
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
import org.jfree.chart.axis.TickUnitSource;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeTableXYDataset;

public class DSE1002 extends GraphText2WObs {
	
	CConst cc;
	BNAData bnaData;
	private DSEncryptionModel theModel;
	ChartPanel cp;
	private final JFrame graphWindow;
	double[][] avgResults;
	Hour[][] hour;
	int lines;
	
	String suggestedFileName = "DSE1002";
	String title = "{0} - Estimated DASD Data Set Encryption MIPS ({1})";
	String detail = "All DSNs";
	String xTitle = "Hour";
	String yTitle = "MIPS";
	String[] xAxisFlyover;
	int numBars;
	TimeTableXYDataset data;
	
	boolean userSel;
	List<String> userSelList;
	EncryptionCalcs ec = EncryptionCalcs.getSingleton();
	int[] machineType;
	List<Raw426Rec> smfAll = new ArrayList<>();
	List<Raw426Rec> smfIgnored = new ArrayList<>();
	String[] mString;
	
	/**
	 * Returns false when key-only mode is on but no keys are chosen. Otherwise it returns true
	 * only if the BNA data loaded validly and at least one data set record exists. Expects aObj to
	 * be a CConst whose graph parameter's first element is a DSEncryptionModel.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst) aObj;
		BNAModel[] modelParm = (BNAModel[]) cc.getGraphParm();
		DSEncryptionModel dse = (DSEncryptionModel) modelParm[0];
		
		BNAData bnaData = dse.bnaData;
		
		if (dse.isKeyOnly() && dse.getKeyItems().size() <= 0) return false;
		if (bnaData.validLoad && dse.allRecs.size() > 0) return true;
		return false;
	}
	
	public DSE1002(Model model, Object obj, String aGraphName ) {
		super( model, obj, aGraphName );
		cc = (CConst)obj;
		BNAModel[] modelParm = (BNAModel[]) cc.getGraphParm();
		theModel = (DSEncryptionModel) modelParm[0];
		this.bnaData = theModel.bnaData;
		graphWindow = this;
		this.bnaData.addOpenWindow(graphWindow);
		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				DSE1002.this.bnaData.removeOpenWindow(graphWindow);
				graphWindow.dispose();
			}
			
		});
		// One line per processor: index 0 is the base machine and index i+1 is alternate i, so two
		// alternates give 3 lines. Every per-line array below uses this size and order.
		this.lines = (this.bnaData.getAltProcs() == null? 1: this.bnaData.getAltProcs().size() + 1);
		String[] models = new String[(this.bnaData.getAltProcs() == null? 1:this.bnaData.getAltProcs().size() + 1)];
		mString = new String[models.length];
		models[0]  = this.bnaData.cpuModel.i(0);
		// Legend labels put a newline before the processor's total MIPS. makeCategoryDataset uses
		// them as series keys, and getGraphHeaders strips the newline for CSV headers.
		mString[0] = this.bnaData.cpuModel.i(0) + " \n@ " + CDouble.toString(this.bnaData.baseTotalMIPSSelectedInterval, 0);
		for (int i = 0 ; i < this.bnaData.getAltProcs().size() ; i++) {
			models[i + 1] = this.bnaData.getAltProcs().get(i);
			mString[i + 1] = "A" + (i + 1) + ": " + this.bnaData.getAltProcs().get(i) + " \n@ " + CDouble.toString(this.bnaData.getAltProcsTotalMIPs().get(i).doubleValue(),0);
		}
		this.machineType = new int[lines];
		for (int line = 0 ; line < lines ; line++) {
			// Each processor's technology level is passed to calcEstMIPS, so the same records are
			// costed separately for every machine.
			this.machineType[line] = FamilyKeys.getTechnologyLevel(PowerBase.getFamilySysplexCode(models[line]));
		}
		// userSel decides which data sets makeData includes. detail fills the {1} slot of the
		// chart title.
		this.userSel = theModel.isKeyOnly();
		boolean filtered = theModel.isFiltered();
		if (userSel)
			detail = "User Selected DSNs";
		else if (filtered)
			detail = "Filtered DSNs";
		this.userSelList = theModel.getKeyItems();
		this.showCSVMI = true;
	}
	


	@Override
	protected int getChartType() { return 0; }

	@Override
	public JComponent chart() {
		// Returns a blank component when there are no records. It also does so when makeData finds
		// no SMF records after selection, which makes buildLineAndShapeGraph return null.
		if (theModel.allRecs.size() == 0 )
			return GraphUtil1.blankComponent();
		
		JFreeChart chart = buildLineAndShapeGraph(makeData(), MessageFormat.format(title, new Object[] {this.bnaData.sysID, detail}), xTitle, yTitle);
		if ( chart == null )
			return GraphUtil1.blankComponent();
		final JPopupMenu rightClick1 = new JPopupMenu();
		JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				resetGraph();
				rightClick1.setVisible(false);
			}
			
		});
		rightClick1.add(resetG);
		// The panel is built with its properties, save, print, zoom and tooltip options off. The
		// popup is then replaced by a single Reset Graph item, and tooltips and mouse-wheel zoom
		// are turned back on; Reset undoes wheel zooming.
		cp = new ChartPanel(chart, false, false, false, false, false );
		cp.setMouseWheelEnabled ( true );
		cp.setPopupMenu(rightClick1);
		cp.setDisplayToolTips(true);
		// A second close listener hides the popup if it is still showing when the window closes.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (rightClick1 != null && rightClick1.isVisible())
					rightClick1.setVisible(false);
			}
		});
		return cp;
	}
	
	private JFreeChart buildLineAndShapeGraph( TimeTableXYDataset dataset, String title, String xTitle, String yTitle ) {
		// A null dataset gives a null chart, which chart() turns into a blank component.
		if ( dataset == null ) return null;
		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		xAxis.setLowerMargin ( 0.1 );	// leave a bit of space on the data ends
		xAxis.setUpperMargin ( 0.1 );

		// Parms for line renderer
		final XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
		
		
		DecimalFormat df = new DecimalFormat("0.0");
		df.setGroupingUsed(true);
		df.setGroupingSize(3);
		// Tooltips show the series key, then the hour formatted by TOOLTIP_GRAPH_FORMAT, then the
		// value with one decimal and grouping by thousands.
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator("{0}: ({1}: {2})", BNAData.TOOLTIP_GRAPH_FORMAT, df);
		renderer.setDefaultToolTipGenerator(toolTipGen);
		XYPlot xyPlot = new XYPlot( dataset, xAxis, yAxis, renderer );
		final JFreeChart chart = new JFreeChart( title, xyPlot );
		ChartUtils.applyCurrentTheme( chart );
		xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
		// Series indices follow the order in which makeCategoryDataset adds lines, so the base
		// processor takes the first colour and alternates take the later ones.
		for (int i = 0 ; i < xyPlot.getSeriesCount() ; i++) {
			xyPlot.getRenderer().setSeriesStroke(i, 
					new BasicStroke(3.0f));
			xyPlot.getRenderer().setSeriesPaint(i, 
					BNAData.IBM_GRAPH_COLORS.get(i));
		}
		
		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		// Integer ticks suit the y values, which makeCategoryDataset rounds up to whole numbers.
		TickUnitSource units = NumberAxis.createIntegerTickUnits();
		yAxis.setStandardTickUnits(units);
		yAxis.setLabel(yTitle);
		return chart;
	}

	/**
	 * Depends on cp, which chart() sets.
	 */
	public void resetGraph() {
		cp.restoreAutoBounds();
	}

	/**
	 * The resource name is built from suggestedFileName, so a subclass that changes it reads its
	 * own text. This method writes sections S1 and S2 followed by the model's filter description.
	 * SmartTextException is rethrown as BNALogicException.
	 */
	public SmartText text() {
		 try {
			SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.dsencryption."+suggestedFileName+".SMT");
			st.getSection("S1").write();
			st.getSection("S2").write();
			st.add(theModel.getFilterSMT(false)).write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException (suggestedFileName + ".SMT " + ste);
		}
	}

	@Override
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.dsencryption."+suggestedFileName+".SMT");
			st.getSection("S10");
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException (suggestedFileName + ".SMT " + ste);
		}
	}
	
	@Override
	public ChartAttributes getChartAttributes() {
		return null;
	}

	/**
	 * Both record lists are cleared first, so building the chart again does not count records
	 * twice. smfIgnored receives the records of data sets not in the user's selection.
	 */
	protected TimeTableXYDataset makeData() {
		//need to build out client data with data sets and convert to all data set times
		smfAll.clear();
		smfIgnored.clear();
		for (int i = 0 ; i < theModel.allRecs.size() ; i++) {
			DSEncryptionRec er = theModel.allRecs.get(i);
			if (userSel) {
				if (userSelList.contains(er.getDSN()))
					smfAll.addAll(er.getRecs());
				else 
					smfIgnored.addAll(er.getRecs());
			} else
				smfAll.addAll(er.getRecs());
		}
		//now need a timetable dataset
		LocalDateTime first = null, last = null;
		for (Raw426Rec rec : smfAll) {
			LocalDateTime dt = rec.getSmfDate();
			if (first == null || first.isAfter(dt)) first = dt;
			if (last == null || last.isBefore(dt)) last = dt;
		}
		// With no selected records there is no time range, and null leads to a blank chart.
		if (first == null) return null;
		first = first.truncatedTo(ChronoUnit.HOURS);
		last = last.truncatedTo(ChronoUnit.HOURS);
		// For example, a first record at 10:15 and a last at 13:40 truncate to 10:00 and 13:00;
		// that is 3 hours apart, giving 4 buckets (10, 11, 12, 13).
		this.numBars = (int) Duration.between(first, last).toHours() + 1;
		this.avgResults = new double[lines][numBars];
		this.hour = new Hour[lines][numBars];
		for (int line = 0 ; line < lines ; line ++)
			for (int bars = 0 ; bars < numBars ; bars ++) {
				avgResults[line][bars] = 0.0;
				LocalDateTime ldt = first.plusHours(bars);
				// Every line shares the same sequence of hours, built from the local date fields.
				this.hour[line][bars] = new Hour(ldt.getHour(), ldt.getDayOfMonth(), ldt.getMonthValue(), ldt.getYear());
			}
		for (Raw426Rec rec : smfAll) {
			populateGraph(rec, first);
		}
		return makeCategoryDataset();
	}
	
	/**
	 * The bucket index is the number of hours from first to the record's truncated hour. Because
	 * first is the earliest truncated hour, the index falls in 0..numBars-1. Read (decrypt) and
	 * write (encrypt) estimates are added, and values accumulate as per-hour sums.
	 */
	protected void populateGraph(Raw426Rec rec, LocalDateTime first) {
		boolean debug = false;
		LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		// Only records whose encrypted flag is not exactly "Yes" add cost; all others contribute
		// nothing to any line.
		if (!rec.getEncrypted().equals("Yes")) {
			for (int line = 0 ; line < lines ; line ++) {
				double readCost = ec.calcEstMIPS(rec.getDecryptCalls(), rec.getBytesDecrypted(), true, machineType[line], rec.getDSType());
				double writeCost = ec.calcEstMIPS(rec.getEncryptCalls(), rec.getBytesEncrypted(), false, machineType[line], rec.getDSType());
				double mips = readCost + writeCost;
				int bar = (int) Duration.between(first, sdt).toHours();
				if (debug) System.out.println(readCost + "," + writeCost + "," + mips + "," + bar);
				if (debug) System.out.println(rec.toCSV() + "\n");
				avgResults[line][bar] = avgResults[line][bar] + mips;
			}
		}
	}

	private TimeTableXYDataset makeCategoryDataset( ) {
		  data = new TimeTableXYDataset();
	      for (int r = 0; r < lines; r++)
		         for (int c = 0; c < numBars; c++) 
		        	 {
		        	 // Values are rounded up to whole units: 0.2 becomes 1, while 0.0 stays 0. The
		        	 // series key combines the processor label with the unit.
		        	 long v = (long) Math.ceil(avgResults[r][c]);
		        	 if (hour[r][c] != null) 
		        		 data.add(hour[r][c], v, mString[r] + " " + yTitle);
		        }
	      return data;
	}

	@Override
	public String[] getSYSIDs() {
		return new String[]{};
	}

	@Override
	public String getCSVChartTitle() {
		return "zBNA Data Set Encryption " + yTitle + " Estimate Graph for SYSID: " + bnaData.sysID;
	}

	@Override
	public String[] getGraphHeaders() {
		// Six fixed columns come first, then one column per series. getGraphData does not produce
		// the SYS ID column; createCSV prepends it to each row.
		int i = 0;
		String[] s = new String[data.getSeriesCount() + 6];
		s[i++] = "SYS ID";
		s[i++] = "Month Day";
		s[i++] = "Year";
		s[i++] = "Day of Week";
		s[i++] = "Time";
		s[i++] = "Time Zone";
		for (int j = 0 ; j < data.getSeriesCount(); j++) {
			s[i++] = mString[j].replace("\n", "") + " " + yTitle;
		}
		return(s);
	}
	
	@Override
	public Object[][] getGraphData() {
		// Each row holds five date and time columns followed by one value per series. The time
		// comes from series 0's x value in milliseconds, and NaN values are written as 0.
		Object[][] a = new Object[data.getItemCount()][data.getSeriesCount() + 5];
		int seriesCount = data.getSeriesCount();
		int itemCount = data.getItemCount();
		for (int item = 0 ; item < itemCount; item++) {
			Date x = new Date((long) data.getXValue(0,item));
			a[item][0] = BNAData.monthDay.format(x);
			a[item][1] = BNAData.year.format(x);
			a[item][2] = BNAData.dayOfWeek.format(x);
			a[item][3] = BNAData.time.format(x);
			a[item][4] = BNAData.timeZone.format(x);
			for (int series = 0 ; series < seriesCount ; series++) {
				double y = data.getYValue(series, item);
				a[item][series + 5] = Double.isNaN(y) ? 0.00: y;
			}
		}
		return (a);
	}

	@Override
	public void createCSV() {
		String dir = bnaData.getOutputDirectory();
		// left is the inherited chart component. Nothing is exported unless it is a ChartPanel and
		// makeData has produced a dataset.
		if (!(left instanceof ChartPanel) || this.data == null) return;
		ChartPanel chart = (ChartPanel) left;
		chart.getChart().getXYPlot().getDataset();
		Object[][] data = getGraphData();
		// The summary line counts the selected data sets by matching DSNs against the user's list.
		String str = "All " + theModel.allRecs.size() + " data sets";
		if (userSel) {
			int sel = 0;
			for (DSEncryptionRec er : theModel.allRecs) if (userSelList.contains(er.getDSN())) sel++;
			str = "User Selected Data Sets: " + sel + " of a total " + theModel.allRecs.size() + " data sets";
		}
		JFileChooser chooser = new JFileChooser(dir);
		// The default file name is suggestedFileName_sysID in the remembered output directory.
		chooser.setSelectedFile(new File(dir+File.separator + suggestedFileName + "_"+ bnaData.sysID));
		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);
		int result =  chooser.showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION ) {
			String file = chooser.getSelectedFile().getAbsolutePath();
			// ".CSV" is appended only when the last path segment has no dot: "out/DSE1002_SYS1"
			// gains it, but "out/run.csv" is left as is.
			int li = file.lastIndexOf(File.separator);
			if (li != -1) {
				String lastSect = file.substring(li);
				if (lastSect.indexOf(".") == -1)
				file += ".CSV";
			}
			File selectedFile = new File(file);
			boolean ap = false;
			if (selectedFile.exists()) {
				String[] options = {"Overwrite", "Append" ,"Cancel" };
				int opt = JOptionPane.showOptionDialog(this,"File Exists. Overwrite or Append.", 
						"IBM zBNA", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, 
						null,options,null);
				// Option 2 is Cancel, and so is closing the dialog. Option 1 appends. Option 0
				// overwrites.
				if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) return;
				if (opt == 1) {
					ap = true;
				}
			}
			boolean append = ap; 
			OutputStream out = null;
			try {
				// Append mode adds to the existing file. If the stream cannot be opened, the user
				// sees the error and nothing is written.
				out = new FileOutputStream(selectedFile, append);
			} catch(FileNotFoundException e) {
				JOptionPane.showMessageDialog(this,"File selection error\n" + e);
				return;
			}
			PrintWriter pw = new PrintWriter(out);
			// The preamble holds the title, selection summary, time filter, version and serial
			// number. The version takes eight characters of the second git-source element, or of
			// the first when there is only one.
			pw.println("\"" + getCSVChartTitle() + "\"");
			pw.println("\"" + str +"\"");
			pw.println("\"" + bnaData.getTimeFilterString() +"\"");
			String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			pw.println("zBNA Version: 2.8.0 (" + 
				verold[(verold.length == 1 ? 0 : 1)].substring(0,8) + ")");
			pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");
			// The header row ends with a trailing comma after its last column.
			for (String h : getGraphHeaders() )
				pw.print("\""+h+"\",");
			pw.println();
			// Each data row starts with the SYS ID, matching the first header, followed by the
			// quoted columns from getGraphData.
			for (int i = 0 ; i < data.length; i++) {
				for (int j = 0 ; j < data[i].length; j++) {					
					if (j == 0) {
						pw.print("\"" + bnaData.sysID + "\",");
					}
					pw.print("\""+data[i][j]+"\"");
					if (j+1 < data[i].length) pw.print(","); else pw.println();
				}
			}
			// Two empty quoted lines end the block, which keeps appended runs apart.
			pw.println("\"\"");
			pw.println("\"\"");
			pw.close();
			// The chosen directory becomes the default for the next export.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
		}
	
	}
}
