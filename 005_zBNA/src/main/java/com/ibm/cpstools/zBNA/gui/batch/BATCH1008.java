/*
 * Plots, for one system, the estimated MIPS consumed by job initiator time in each hour as a
 * single-series line chart, and exports the plotted points to CSV. chart() calls createDataset,
 * which keeps only key jobs when key-only mode is on. It then spans the hours from the earliest to
 * the latest start time and adds each record's converted initiator time to its start hour.
 * graphSMFRecords, totalResults, hour and numBars are filled there and read later by
 * getTimeSpanString and createCSV. getGraphData and createCSV read the dataset back from
 * chartPanel, so chart() must run before them.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.gui.CommonGraphRoutines;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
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
import java.text.SimpleDateFormat;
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

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickMarkPosition;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.TickUnitSource;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeTableXYDataset;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;

public class BATCH1008 extends GraphText2WObs {
	CConst cc;
	BNAData bnaData;
	ClassicBatchModel theModel;
	ChartPanel chartPanel;

	/**
	 * Registered with bnaData as an open window for the life of the frame and removed on close.
	 */
	private final JFrame graphWindow;																 
	/**
	 * Records that passed the key-job filter in the last createDataset call; empty until chart()
	 * runs.
	 */
	private List<CBRec> graphSMFRecords = new ArrayList<>();

	/**
	 * Indexed [series][hour slot]; only series 0 is used, and slot 0 is the hour of the earliest
	 * start.
	 */
	double[][] totalResults;
	Hour[][] hour;
	/**
	 * Count of hourly slots from the first to the last start hour inclusive.
	 */
	int numBars;

	/**
	 * {0} is replaced with the system ID by MessageFormat, after " (Key)" is appended in key-only
	 * mode.
	 */
	String title = "{0} - Total Job Initiator Time in MIPS";
	String xTitle = "Hour";
	String yTitle = "Estimated MIPS";
	String suggestedFileName = "BATCH1008";
	String csvTitle = "Total Job Initiator Time in MIPS for SYSID: ";
	/**
	 * Captured once in the constructor, so later changes to the model's key-only setting do not
	 * reach an open window.
	 */
	boolean userSel;
	List<String> userSelList;
	String chartName = "BATCH1008";
	public static String toolTip = null;

	/**
	 * Refuses the chart when key-only mode has no key jobs or when the summed initiator time is
	 * not positive; otherwise it needs a valid load with at least one record.
	 */
	public static boolean isValid(Model a_Obs, Object a_Obj, String graphName){
		CConst cc = (CConst)a_Obj;
		ClassicBatchModel theModel = (ClassicBatchModel) ((BNAModel[])cc.getGraphParm())[0];
		BNAData bnaData = theModel.bnaData;
		//Make sure there's initiator time
		double totalInitiatorTime;
		// In key-only mode a record counts only if its job name followed by its job number is in
		// the key list.
		if(theModel.isKeyOnly())
			totalInitiatorTime=theModel.getRecs().stream().filter(r->theModel.getKeyItems().contains(r.getJobName()+r.getJobNum())).mapToDouble(CBRec::getInitTime).sum();
		else
			totalInitiatorTime=theModel.getRecs().stream().mapToDouble(CBRec::getInitTime).sum();
		// Checked before the time test, so an empty key list reports the key-job message rather
		// than "no initiator time".
		if(theModel.isKeyOnly()&&theModel.getKeyItems().size()<=0) {
			toolTip = "Jobs need to be selected as \"Key\" jobs.";
			return false;
		}
		// Zero or negative totals are both refused.
		if(totalInitiatorTime<=0d) {
			toolTip = "No Initiator Time present in data.";
			return false;
		}
		else if (bnaData.validLoad && theModel.getRecs().size() > 0)
			return true;
		// Reached when the load is invalid or there are no records; toolTip is left unchanged in
		// that case.
		return false;
	}


	public BATCH1008(Model model,Object a_Obj, String a_GraphName) {
		super(model, a_Obj, a_GraphName);
		cc = (CConst) a_Obj;
		theModel = (ClassicBatchModel) ((BNAModel[])cc.getGraphParm())[0];
		bnaData = theModel.bnaData;
		graphWindow = this;
		// Registration must be paired with removeOpenWindow in the close handler below.
		bnaData.addOpenWindow(graphWindow);  
		addWindowListener(new WindowAdapter(){
			// Unregister and dispose the window on close.
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);  
				graphWindow.dispose();
			}
		});

		userSel = theModel.isKeyOnly();
		userSelList = theModel.getKeyItems();
		showCSVMI = true;
	}

	/**
	 * Builds the chart panel with a right-click "Reset Graph" item that restores automatic axis
	 * bounds.
	 */
	public JComponent chart() {
		// With no records at all a blank component is returned and chartPanel stays null.
		if (theModel.getRecs().size() == 0)					
			return GraphUtil1.blankComponent();

		JPopupMenu rightClick = new JPopupMenu();
		JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetGraph();
				rightClick.setVisible(false);
			}
		});
		rightClick.add(resetG);

		// The five false flags turn off the panel's built-in properties, save, print, zoom and
		// tooltip options; tooltips are switched back on just after.
		chartPanel = new ChartPanel(buildGraph(createDataset(),MessageFormat.format((userSel?title+" (Key)":title), bnaData.sysID),xTitle,yTitle),false,false,false,false,false);
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick);
		chartPanel.setDisplayToolTips(true);
		// A second close listener hides the popup menu so it does not outlive the window.
		this.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				if(rightClick != null && rightClick.isVisible())
					rightClick.setVisible(false);
			}
		});
		return chartPanel;
	}

	/**
	 * Builds the line chart from the factory, then swaps in a DateAxis and an integer-tick
	 * NumberAxis. It styles them with the shared fonts and colors in BNAData.
	 */
	public static JFreeChart buildGraph(IntervalXYDataset dataset, String title, String xTitle, String yTitle){
		JFreeChart jfCh = ChartFactory.createXYLineChart(title
				,xTitle,yTitle,dataset,PlotOrientation.VERTICAL,true,true,false);

		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();

		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		xAxis.setLowerMargin(0.1);
		xAxis.setUpperMargin(0.1);

		XYPlot plot = (XYPlot) jfCh.getPlot();

		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
		// Only series 0 gets the thicker 3-pixel line, which is the only series this chart
		// produces.
		renderer.setSeriesStroke(0, new BasicStroke(3f));  //increase width

		XYToolTipGenerator toolTipGen = 
				new StandardXYToolTipGenerator("{0}: ({1}: {2})", new SimpleDateFormat("MMM-dd @ H"), new DecimalFormat("0"));
		renderer.setDefaultToolTipGenerator(toolTipGen);

		// Series colors come from the shared palette by index, so a series count above the palette
		// size would run past it.
		for(int i =0; i  < plot.getSeriesCount(); i++)
			renderer.setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
		plot.setRenderer(renderer);

		xAxis.setLabel(xTitle);
		xAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		yAxis.setLabel(yTitle);
		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
		// Still the factory's range axis here, because the replacement axis is only installed
		// further down; its label font sets the tick font size.
		Font f = plot.getRangeAxis().getLabelFont();
		Font tickFont = new Font(f.getName(),Font.PLAIN,f.getSize());
		xAxis.setTickLabelFont(tickFont);		
		yAxis.setTickLabelFont(tickFont);	

		TickUnitSource intUnits = NumberAxis.createIntegerTickUnits();
		yAxis.setStandardTickUnits(intUnits);

		plot.setDomainAxis(xAxis);
		plot.setRangeAxis(yAxis);

		plot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
		plot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
		plot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);

		jfCh.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);

		return jfCh;
	}

	/**
	 * Returns null when no record passes the key filter, leaving totalResults and hour from any
	 * earlier call.
	 */
	private IntervalXYDataset createDataset() 
	{	
		// first fill into the list only the items that pass the key check
		graphSMFRecords.clear();
		// Key matching uses job name concatenated with job number, the same key used by isValid.
		for (int i = 0; i < theModel.getRecs().size(); i++)
		{
			CBRec rec = theModel.getRecs().get(i);
			if (userSel) {
				if (userSelList.contains(rec.getJobName()+rec.getJobNum()))
					graphSMFRecords.add(rec);
			}
			else
				graphSMFRecords.add(rec);
		}			

		//first determine start and end date
		LocalDateTime first = null;
		LocalDateTime last = null;
		for (CBRec rec : graphSMFRecords)
		{ 		
			LocalDateTime d = rec.getStartDate();
			if (first == null	|| first.isAfter(d))				
				first = d;
			if (last == null || last.isBefore(d))			
				last = d;
		}
		if (first == null)
			return null;

		//get start and end to the nearest hour, since these will represent the
		//min and max values of the x axis.
		first = first.truncatedTo(ChronoUnit.HOURS);		
		last = last.truncatedTo(ChronoUnit.HOURS);


		//get the number of bar graphs we will need.
		numBars = (int) Duration.between(first,last).toHours() + 1;
		totalResults = new double [1][numBars];
		hour = new Hour[1][numBars];     //first dimension is the number of series to show

		//initialize the the array to zeros
		for (int bars = 0; bars < numBars; bars++) {
			totalResults[0][bars] = 0;	
			LocalDateTime ldt = first.plusHours(bars);
			// Each slot gets a JFreeChart Hour built from the local date-time fields, so every
			// slot has a time point even when its total stays zero.
			hour[0][bars] = new Hour(ldt.getHour(), 
					ldt.getDayOfMonth(), 
					ldt.getMonthValue(), 
					ldt.getYear());		

		}

		//now populate the graph
		for (CBRec rec : graphSMFRecords){	
			populateGraph(rec, first);
		}

		return makeCategoryDataset();
	}

	/**
	 * Credits a record's whole initiator time to the hour it started in, even if the job ran
	 * across several hours.
	 */
	void populateGraph(CBRec rec, LocalDateTime first) 
	{
		//Given the record, and the first date, update the graphResults to reflect the
		//record.  
	
		//get the hour to be updated
		LocalDateTime sdt = rec.getStartDate().truncatedTo(ChronoUnit.HOURS);
		// Non-negative and below numBars because first is the earliest truncated start among the
		// graphed records.
		int bar = (int) Duration.between(first, sdt).toHours();

		//get the MIPS for the hour
		double mips =  rec.getInitTime() / 3600.0 * BNAData.getMIPSperCPs();
		//update the graphed value
		totalResults[0][bar] = totalResults[0][bar] + mips;	
	}

	/**
	 * Produces one series keyed by the system ID, with one point per hourly slot.
	 */
	private TimeTableXYDataset makeCategoryDataset() 
	{		
		TimeTableXYDataset dataset = new TimeTableXYDataset();

		for(int c = 0; c < numBars; c++)			
		{
			// Values are rounded up, so 249.2 plots as 250.
			double v = Math.ceil(totalResults[0][c]);

			if (hour[0][c] != null)
				dataset.add(hour[0][c], v, bnaData.sysID);	
		}
		return dataset;
	}

	public void resetGraph() {
		chartPanel.restoreAutoBounds();
	}

	/**
	 * Builds the report text from the SMT resource named by suggestedFileName. It starts with a
	 * page break, adds section S0.5 with the key-job count only in key-only mode, then S1, S2 and
	 * the model's filter description.
	 */
	public SmartText text() {
		try {
			SmartText st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zBNA.gui.batch."+suggestedFileName+".SMT");	
			st.add("<br clear=all style='page-break-after:always'>").write();	
			if(userSel) {
				st.getSection("S0.5");
				st.setIn("&NUM.", userSelList.size());
				st.write();
			}
			st.getSection("S1").write();	
			st.getSection("S2").write();
			st.add(theModel.getFilterSMT(false)).write();		
			return st;
		}
		catch (SmartTextException ste) {
			// SmartText failures are rethrown as BNALogicException carrying the method name and
			// the cause.
			throw new BNALogicException(suggestedFileName+".text "+ste);
		}
	}

	/**
	 * Seven headers, one more than each getGraphData row, because createCSV writes the system ID
	 * in front of every row.
	 */
	public String[] getGraphHeaders() {
		int i = 0;
		String[] s = new String[7];
		s[i++] = "SYS ID";
		s[i++] = "Month Day";
		s[i++] = "Year";
		s[i++] = "Day of Week";
		s[i++] = "Time";
		s[i++] = "Time Zone";
		s[i++] = "Estimated MIPS";	
		return s;
	}

	/**
	 * Reads points back from the displayed chart, so chart() must have built chartPanel. Each row
	 * holds five date and time columns from the x value followed by one formatted value per
	 * series.
	 */
	public Object[][] getGraphData(){	
		DecimalFormat df = new DecimalFormat("##0.0#");
		XYDataset dataset = chartPanel.getChart().getXYPlot().getDataset();
		Object[][] a = new Object[dataset.getItemCount(0)][dataset.getSeriesCount()+5];			
		for (int item = 0, seriesCount = dataset.getSeriesCount(), itemCount = dataset.getItemCount(0);
				item < itemCount;
				item++) {
			// X values are epoch milliseconds of the hour's start, as stored by
			// TimeTableXYDataset.
			Date x = new Date((long) dataset.getXValue(0, item));
			a[item][0] = BNAData.monthDay.format(x);
			a[item][1] = BNAData.year.format(x);
			a[item][2] = BNAData.dayOfWeek.format(x);
			a[item][3] = BNAData.time.format(x);
			a[item][4] = BNAData.timeZone.format(x);	
			for (int series = 0; series < seriesCount; series++) {
				double y = dataset.getYValue(series, item);
				// Missing values are written as "0"; others use at most two decimals and at least
				// one, so 250 becomes "250.0".
				a[item][series+5] = Double.isNaN(y) ? new String("0") : df.format(y);
			}
		}
		return a;		
	}


	/**
	 * Asks for a target file, then writes five descriptive header lines, the column headers, one
	 * line per data row, and two empty quoted lines. It offers overwrite or append when the file
	 * already exists.
	 */
	public void createCSV(){
		String dir = bnaData.getOutputDirectory();
		// Collected before the dialog opens, from the chart currently displayed.
		Object[][] data = getGraphData();

		JFileChooser chooser = new JFileChooser(dir);
		chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName+"_"+bnaData.sysID));
		chooser.setDialogTitle("Specify File");

		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File"); 

		chooser.setFileFilter(filter);
		int result = chooser.showSaveDialog(this);

		if (result ==  JFileChooser.APPROVE_OPTION)
		{
			String file = chooser.getSelectedFile().getAbsolutePath();
			int li = file.lastIndexOf(File.separator);
			// Looks only at the last path segment: "BATCH1008_SYSA" has no dot and becomes
			// "BATCH1008_SYSA.CSV".
			if (li != -1) {  //these 4 lines ensure the file suffix is present
				String lastSect = file.substring(li);
				if (lastSect.indexOf(".") == -1)
					file = file + ".CSV";
			}

			File selectedFile = new File(file);
			boolean ap = false;
			if (selectedFile.exists()) {
				Object[] options = { "Overwrite", "Append", "Cancel" };
				int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.",
						"IBM zBNA", JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, null);
				if (opt ==  JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION) 
					return;
				// "Append" is the second option, which the dialog reports as NO_OPTION; "Cancel"
				// or closing the dialog aborts above.
				if (opt ==  JOptionPane.NO_OPTION)
					ap = true;
			}
			OutputStream out = null;
			try 
			{
				out = new FileOutputStream(selectedFile, ap);
			}
			catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(this, "File selection error\n" + e);
				return;
			}

			String recString;
			// In key-only mode the count is the filtered records against all records; otherwise
			// only the total is written.
			if(userSel)
				recString = "User Selected Jobs: "+graphSMFRecords.size()+" of a total "+theModel.getRecs().size() + " jobs";
			else
				recString = theModel.getRecs().size() + " jobs";
			
			PrintWriter pw = new PrintWriter(out);
			pw.println("\""+csvTitle+bnaData.sysID+"\"");
			pw.println("\""+recString+"\"");
			pw.println("\""+bnaData.getTimeFilterString()+"\"");
			String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
			// Writes the first eight characters of the source entry, taking the second entry when
			// more than one is returned.
			pw.println("zBNA Version: 2.8.0 (" + 
					verold[(verold.length==1)?0:1].substring(0, 8)+")");	
			pw.println("\"Serial#: "+bnaData.cec.getText("SR")+"\"");
			for (String h: getGraphHeaders())
				pw.print("\""+h+"\",");
			pw.println();


			//now write out the data
			for (int i = 0; i < data.length; i++)
			{
				for (int j = 0; j < data[i].length; j++) {
					// The system ID is written ahead of column 0 to fill the "SYS ID" header
					// column.
					if (j == 0)
						pw.print("\""+bnaData.sysID+"\",");
					pw.print("\""+data[i][j]+"\"");
					if (j+1 < data[i].length)
						pw.print(",");
					else 
						pw.println();		
				}
			}
			pw.println("\"\""); //extra stuff at the end makes open in Excel
			pw.println("\"\"");  //work better for some users
			pw.close();
			// PrintWriter does not throw on I/O failure, so write errors surface only through
			// checkError after close.
			if (pw.checkError()) {
				JOptionPane.showMessageDialog(this, "File write error");
				return;
			}
			// The directory is remembered only after a successful write.
			bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());		//remember
		}	
	}

	public ChartAttributes getChartAttributes() {
		return null;
	}
	/**
	 * Returns section S40 of the SMT resource named by chartName for on-screen use.
	 */
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zBNA.gui.batch."+chartName+".SMT");	
			st.getSection("S40").write();	
		return st;
		}
		catch (SmartTextException ste) {
			throw new BNALogicException(chartName+".SMT "+ste);
		}
	}	
	/**
	 * Spans from the earliest start to the latest end among the graphed records. It falls back to
	 * the original bounds of the loaded data when none are graphed, such as before chart() runs or
	 * when no key job matched.
	 */
	protected String getTimeSpanString() {
		LocalDateTime first = null;
		LocalDateTime last = null;
		for(CBRec rec:graphSMFRecords) { 
			LocalDateTime sd = rec.getStartDate();
			LocalDateTime ed = rec.getEndDT();
			if (first == null || first.isAfter(sd))
				first = sd;
			if (last == null || last.isBefore(ed))	
				last = ed;
		}
		LocalDateTime start = first == null?bnaData.origStartDT:first;
		LocalDateTime end   = last  == null?bnaData.origEndDT:last;
		return BNAData.dateTimeFmt.format(start)+
				" to " + BNAData.dateTimeFmt.format(end);
	}
}
