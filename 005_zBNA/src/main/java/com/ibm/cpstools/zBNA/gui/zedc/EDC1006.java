/*
 * Plots, per compression type, the gigabytes read and written each hour by the EDC model's data
 * sets as a line chart, and exports the plotted points to a CSV file. The constructor takes the
 * EDCModel from the CConst parameter. chart() calls makeData, which picks the records, finds the
 * hour range, sums each SMF 42 record into its hour bucket and builds the dataset;
 * buildXYLineAndShapeGraph then styles it. avgResults, hour, numBars, dataset and dataPresent are
 * shared fields set by makeData. getGraphHeaders, getGraphData and createCSV read them, so chart()
 * must have built a dataset before any export.
 */
package com.ibm.cpstools.zBNA.gui.zedc;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.gui.CommonGraphRoutines;
import com.ibm.cpstools.zBNA.model.zedc.EDCModel;
import com.ibm.cpstools.zBNA.model.zedc.EDCRec;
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
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeTableXYDataset;

/**
 * Chart window for one system's EDC data; it registers itself with BNAData while open.
 */
public class EDC1006 extends GraphText2WObs {
	
	CConst 				cc;
	BNAData 			bnaData;
	EDCModel			theModel;
	ChartPanel 			chartPanel;
	private final JFrame graphWindow;	

	/**
	 * Hourly gigabyte totals, indexed by data set type and then by hour offset from the first
	 * hour.
	 */
	double	[][] 		avgResults;
	/**
	 * Hour period for each cell of avgResults, built with the same indexes.
	 */
	Hour	[][]		hour;

	String 				title			= "{0} - Total Estimated Gigabytes per Hour ({1})";
	String 				detail			= "All DSNs";
	String 				xTitle			= "Hour";
	String 				yTitle			= "Gigabytes";
		
	String[] 			xAxisFlyover;
	int 				numBars;
	TimeTableXYDataset dataset;
	
	/**
	 * Series labels, indexed by the value of EDCRec.getEDCType(); dataPresent holds one flag per
	 * label in the same order.
	 */
	String[] rows		= {"Compressed", "Generic",   "Tailored",  "zEDC",   "EF not Compressed",  "PS, not EF"};
	boolean [] dataPresent = new boolean [rows.length];
	
	List <EDCRec>		smfAll = new ArrayList<>();	
	List<String> 		userSelList;
	private boolean 	userSel;
	
	String 				suggestedFileName	= "EDC1006";
	String              csvTitle          = "zBNA Gigabytes per Hour Graph for SYSID: ";
	
	/**
	 * Returns false when the model is limited to user-selected keys but none are selected.
	 * Otherwise it returns true only when BNAData reports a valid load and the model holds at
	 * least one record.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst) aObj;
		EDCModel theModel = (EDCModel) cc.getGraphParm();
		BNAData bnaData = theModel.bnaData;
		if (theModel.isKeyOnly() && theModel.getKeyItems().size() <= 0) {
			return false;	
		}
		if (bnaData.validLoad &&
			theModel.getRecs().size() > 0) {
			return true;				
		}
		return false;		  			
	}
	
	/**
	 * Logical core of the Graph.
	 */
	@SuppressWarnings("unused")
	public EDC1006(Model model,  
			        Object obj,
			        String aGraphName) {
		super(model,obj,aGraphName);
		cc = (CConst) obj;
		theModel = (EDCModel) cc.getGraphParm();
		bnaData = theModel.bnaData;
		graphWindow = this;
		// The window is tracked in BNAData's open-window list and removed again when it is closed,
		// so each constructor call must be matched by that close handler.
		bnaData.addOpenWindow(graphWindow);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});
		userSel = theModel.isKeyOnly();
		boolean filtered = theModel.isFiltered();
		// A user selection takes precedence, so a model that is both key-only and filtered is
		// labelled "User Selected DSNs".
		if (userSel) {	
			detail = "User Selected DSNs";
		} else if (filtered) {
			detail = "Filtered DSNs";
		}
	
		userSelList = theModel.getKeyItems(); 
		
		Arrays.fill(dataPresent,false);
		
		showCSVMI  = true;
	}

	protected int getChartType() {	
		return 0;
	}

	@SuppressWarnings("serial")
	public JComponent chart() {
		// Returns an empty component instead of a chart when the model has no records.
		if (theModel.getRecs().size() == 0) {
			return GraphUtil1.blankComponent();
		}
		
		JFreeChart chart = buildXYLineAndShapeGraph(makeData(),
		               MessageFormat.format(title,bnaData.sysID,detail),
		               xTitle,yTitle);
		// buildXYLineAndShapeGraph returns null when makeData finds no SMF 42 records, which gives
		// a blank component as well.
		if (chart == null) { return GraphUtil1.blankComponent(); }
		
		final JPopupMenu rightClick1 = new JPopupMenu();

		JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				resetGraph();
				rightClick1.setVisible(false);
			}
		});
		
		rightClick1.add(resetG);
		
		chartPanel = new ChartPanel(chart, false, false,false,false,false);
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick1);
		chartPanel.setDisplayToolTips(true);

		// Hides the right-click menu if it is still showing when the window closes; the listener
		// is added again on each chart() call.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (rightClick1 != null){
					if (rightClick1.isVisible()) {
						rightClick1.setVisible(false);		
					}			
				}
			}
		});
		
		return chartPanel;
	}

	private JFreeChart buildXYLineAndShapeGraph(TimeTableXYDataset dataset,     
	                              String title,
		                          String xTitle,
		                          String yTitle) {

		if (dataset == null) { return null; }
		
		DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();
		
		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		xAxis.setLowerMargin(0.10);
		xAxis.setUpperMargin(0.10);
	      
	    XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
	    
	    DecimalFormat df = new DecimalFormat("0.0");
	    df.setGroupingUsed(true);
	    df.setGroupingSize(3);

	    // Tooltips show the series name, the formatted hour and the value with one decimal place
	    // and grouped thousands.
	    XYToolTipGenerator toolTipGen =
                  new StandardXYToolTipGenerator(
                  "{0}: ({1}: {2})",          
                  BNAData.TOOLTIP_GRAPH_FORMAT,
                  df);
	    
	    renderer.setDefaultToolTipGenerator(toolTipGen); 
	    
	    XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);
	          
	    final JFreeChart chart = new JFreeChart(title, xyPlot);
	    
	    ChartUtils.applyCurrentTheme(chart);
	    xyPlot.setBackgroundPaint(BNAData.GRAPH_PLOT_BACKGROUND);
	    xyPlot.setDomainGridlinePaint(BNAData.GRAPH_LINE_COLOR);
	    xyPlot.setRangeGridlinePaint(BNAData.GRAPH_LINE_COLOR);
	    chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);
	    
	    // Every series gets a 3-point line and a colour chosen by its position in the dataset, not
	    // by its row index. For example, when only "Generic" and "zEDC" are present, they take
	    // colours 0 and 1.
	    for (int i = 0; i < xyPlot.getSeriesCount(); i++) {
	    	xyPlot.getRenderer().setSeriesStroke(i, new BasicStroke(3.0f));
		    renderer.setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
	    }
 
	    yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
	    yAxis.setLabel(yTitle);
	    
	    return chart;		
	}

	public void resetGraph() {
		// Zooming with the mouse wheel changes the axis bounds; this puts both axes back to fit
		// the data.
		chartPanel.restoreAutoBounds();
	}

	public SmartText text() {
		try {
			SmartText st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zBNA.gui.zedc." + suggestedFileName + ".SMT");
			// Builds the text from sections S1 and S2 of the resource, then appends the model's
			// filter description.
			st.getSection("S1").write();  
			st.getSection("S2").write();
			st.add(theModel.getFilterSMT(false)).write();
			return st;
		} catch (SmartTextException ste) {
			// Any resource error is rethrown as an unchecked BNALogicException that names the
			// resource.
			throw new BNALogicException(suggestedFileName + ".SMT " + ste);
		}		
	}
	
    /**
     * <p>Returns the text for the chart for display.</p>
     * 
     * @return SmartText object for text from resources
     */
    public SmartText guiOnlyText() {
           try {
                  SmartText st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zBNA.gui.zedc." + suggestedFileName + ".SMT");
                  st.getSection("S10");     // just include GUI notation
                  st.write();
                  return st;
           } catch (SmartTextException ste) {
                  throw new BNALogicException("EDC1006.SMT " + ste);
           }          
    }

	public ChartAttributes getChartAttributes() {
		return null;
	}

	protected TimeTableXYDataset makeData() {
		// Clears the previous selection so that repeated calls do not add records twice.
		smfAll.clear();
		
		for (int i=0;i<theModel.getRecs().size();++i) {
			EDCRec er = theModel.getRecs().get(i);
			// With a user selection, only records whose DSN is in the model's key list are kept.
			// Otherwise every record is kept.
			if (userSel) {
				if (userSelList.contains(er.getDSN())) {
					smfAll.add(er);
				} else {
					continue;
				}
			} else {
				smfAll.add(er);
			}
		}

		LocalDateTime first = null;
		LocalDateTime last  = null;
		
		for (EDCRec rec:smfAll) {
			// Marks the record's type as having data, so makeCategoryDataset creates a series for
			// it even when all its hourly totals are zero.
			dataPresent[rec.getEDCType()] = true;
			for (Raw426Rec r42:rec.get42s()) {
				LocalDateTime dt = r42.getSmfDate();
				// Tracks the earliest and latest SMF timestamps over all kept records. Records
				// with no SMF 42 entries do not affect the range.
				if (first == null) {
					first = dt;
				} else if (first.isAfter(dt)) {
					first = dt;
				} 
				if (last == null) {
					last = dt;
				} else if (last.isBefore(dt)) {
					last = dt;
				}
			}
		}
		if (first != null) {
			// Normalize by truncating minutes, seconds and nanoseconds to hours.
			first = first.truncatedTo(ChronoUnit.HOURS);
			// Both ends are truncated to the hour before the bar count is taken. For example,
			// 08:15 and 10:40 become 08:00 and 10:00, which gives 2 + 1 = 3 hourly bars.
			last = last.truncatedTo(ChronoUnit.HOURS);
			numBars = (int) Duration.between(first,last).toHours() + 1;
		} else {
			// No SMF 42 records were found, so no dataset is built and the caller shows a blank
			// chart.
			return null;
		}

		avgResults = new double[EDCRec.getDataSetTypes().size()][ numBars];
		hour = new Hour[EDCRec.getDataSetTypes().size()][numBars];
		
		// Starts every cell at zero and gives it the Hour that lies bars hours after the first
		// hour. All types share the same hour labels.
		for (int bars=0;bars<numBars;++bars) {
			for (int type=0;type<EDCRec.getDataSetTypes().size();++type) {
				avgResults[type][bars] = 0D;
				LocalDateTime ldt = first.plusHours(bars);
				hour[type][bars] = new Hour(ldt.getHour(),ldt.getDayOfMonth(),ldt.getMonthValue(),ldt.getYear());
			}
		}
		
		for (EDCRec rec:smfAll) {				
			for (Raw426Rec r42:rec.get42s()) {
				populateGraph(r42,rec.getEDCType(),first);
			}
		}

		return makeCategoryDataset();
	}

	private void populateGraph(Raw426Rec r42, int type, LocalDateTime first) {
		// Truncating to the hour here, as makeData does, keeps each bar index between 0 and
		// numBars - 1.
		LocalDateTime sdt = r42.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		int bar = (int) Duration.between(first,sdt).toHours(); 

	 	// Adds the uncompressed bytes read and written, then divides by 1024 three times to get
	 	// gigabytes. For example, 1,073,741,824 read plus 1,073,741,824 written gives 2.0.
	 	double mb = ((double)(r42.getUncompressedBytesRead()+r42.getUncompressedBytesWritten())/1024.0/1024.0/1024.0);
	 			
		// Totals add up, so several records in the same hour and type are summed.
		avgResults[type][bar] += mb;
	}

	private TimeTableXYDataset makeCategoryDataset() {
		// Replaces the field used by the CSV export, so the export always reflects the most recent
		// makeData call.
		dataset = new TimeTableXYDataset();
        for (int r=0;r<rows.length;++r) {
           // Types with no records get no series. Each present type gets one point per hour,
           // including zero-valued hours, so all series share the same x values.
           if (dataPresent[r]) {
        	   for (int c=0;c<numBars;++c) {
        		   double v = avgResults[r][c];
        		   if (hour[r][c] != null) {
        			   dataset.add(hour[r][c],v,rows[r]);
        		   }
        	   }
           }
        }
        return dataset;
	}

	public String[] getSYSIDs() {
		// Returns the series labels, not system IDs.
		return rows;
	}
	
  /**
	* <p>Method that supports CSV output of each chart.
	* Returns the chart title written at the top of the CSV output.</p>
	*
	* @return String - title of the CSV output.
	*/
	public String getCSVChartTitle() {
		// The CSV title ends with the system ID from BNAData.
		return csvTitle + bnaData.sysID;
	}
	
  /**
   * <p>Method that returns the column headers as an array 
   * for building a CSV line. The list of headings is dynamic, 
   * depending on the number of
   * rows of data to be treated as columns.</p>
   *
   * @return String[] - string of headers
   */
  public String[] getGraphHeaders() {
      // Six fixed columns, SYS ID plus five date and time parts, are followed by one label per
      // present type. These labels follow the same row order makeCategoryDataset used to add
      // series, so the array length is seriesCount + 6.
      int i = 0;
      String s[] = new String[dataset.getSeriesCount()+6];
      s[i++] = "SYS ID";
      s[i++] = "Month Day";
      s[i++] = "Year";
      s[i++] = "Day of Week";
      s[i++] = "Time";
      s[i++] = "Time Zone";
      for (int r=0;r<rows.length;++r) {
         if (dataPresent[r]) {
        	 s[i++] = rows[r];
         }
      }
      return s;
  }
  
	public Object[][] getGraphData() {  
        // Each row holds the five date and time parts followed by one value per series. The SYS ID
        // column is added later by createCSV.
        Object[][] a = new Object[dataset.getItemCount()][dataset.getSeriesCount()+5];
        
        int seriesCount = dataset.getSeriesCount();
        int itemCount = dataset.getItemCount();

        for (int item = 0; item < itemCount; item++) {
        	// X values are read from series 0, since every series holds the same hours.
        	Date x = new Date((long) dataset.getXValue(0, item));

        	a[item][0] = BNAData.monthDay.format(x);
        	a[item][1] = BNAData.year.format(x);
        	a[item][2] = BNAData.dayOfWeek.format(x);
        	a[item][3] = BNAData.time.format(x);
        	a[item][4] = BNAData.timeZone.format(x);

        	for (int series = 0; series < seriesCount; series++) {
        		double y = dataset.getYValue(series, item);

        		// Missing values are written as 0.
        		a[item][series+5] = Double.isNaN(y) ? 0d : y;
        	}
        }
        return a;
 }
	
  /**
  * <p>Method that supports CSV output of each chart.
  * Captures the displayed data (its X, Y coordinates) and produces a
  * CSV file with the data displayed in the Graph.</p>
  *
  * <p>The first value of each row is the SYSID,
  * followed by the date-time columns and one column per series.</p>
  */
	public void createCSV() {
	    String a = null;
		String dir = bnaData.getOutputDirectory();

    // Placeholder for access to the XYPlot dataset 
    if (dataset == null || !(this.left instanceof ChartPanel)) {
        // Without a built dataset or a chart panel in the left pane, there is nothing to export,
        // so the method returns without telling the user.
        return;
    }
    ChartPanel edcChart = (ChartPanel) this.left;
    edcChart.getChart().getXYPlot().getDataset();

    // Array to save up the data in the chart
    Object[][] value = getGraphData();

     	// The subtitle counts every record in the model. With a user selection, it gives the
     	// selected count out of the total.
     	String str = "All " + theModel.getRecs().size() + " data sets";
    	if (userSel) {
    		str = "User Selected Data Sets: " + (smfAll.size()) + " of a total " + theModel.getRecs().size() +" data sets";
    	}

		JFileChooser chooser = new JFileChooser(dir);
		// The suggested name is the graph name followed by an underscore and the system ID, placed
		// in the last used output directory.
		chooser.setSelectedFile(new File(dir+File.separator+suggestedFileName+"_"+bnaData.sysID));
		chooser.setDialogTitle("Specify File");
		FilesFilter filter = new FilesFilter();
		filter.addExtension("CSV");
		filter.setDescription("CSV File");
		chooser.setFileFilter(filter);
		int result = chooser.showSaveDialog(this);
		if (result != JFileChooser.APPROVE_OPTION) {
		    return;
		}
		String file = chooser.getSelectedFile().getAbsolutePath();
		// ".CSV" is appended only when the final path segment has no dot, so a name the user typed
		// as "out.txt" is kept as it is.
		int li = file.lastIndexOf(File.separator);
		if (li != -1) {
        String lastSect = file.substring(li);
  			if (lastSect.indexOf(".") == -1) {
  				file = file + ".CSV";  // add .csv extension if not already there
			}
		}
		
		// open up the file to overwrite or append
		File selectedFile = new File(file);
		boolean append = false;
		if (selectedFile.exists()){
			String [] options = new String [] {"Overwrite","Append","Cancel"};  
		    int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append."  
		    		              , "IBM zBNA", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE  
		    		              , null, options, null);  
			// The options map to the dialog's return values by position: Overwrite is 0 (YES),
			// Append is 1 (NO) and Cancel is 2 (CANCEL).
			if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION) {
				return;
			} else if (opt == JOptionPane.NO_OPTION) {
				append = true;
			} else {
				append = false;
			}
		}	
		
		OutputStream out = null;
		try {
			// Opening the stream with append set to false truncates the file; set to true, it
			// writes after the existing content.
			out = new FileOutputStream(selectedFile,append);
		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(this,"File selection error\n" + e);
			return;
		}
		PrintWriter pw = new PrintWriter(out);
		
		// Title line
		pw.println("\""+getCSVChartTitle()+"\"");
		
		// Subtitle line (all or selected data sets)
		pw.println("\""+str+"\"");
		
		// Period of searched data
		a = bnaData.getTimeFilterString();
		pw.println("\""+a+"\"");		
		
		// Version line
        String [] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
        //.  Use the first entry if there is only one, otherwise the second.
        a = verold[verold.length==1?0:1].substring(0,8);
		// Uses the first eight characters of the chosen source entry as the build identifier.
		pw.println("zBNA Version: 2.8.0 ("+a+")");
	
		// Serial number line
		a = bnaData.cec.getText("SR");
		pw.println("\"Serial#: "+a+"\"");

		// Headers 
        for (String h:getGraphHeaders()) {
        	// Every header, including the last, is followed by a comma, so the header line ends
        	// with a trailing comma.
        	pw.print("\"" + h + "\",");  
        }  
        pw.println();
			
		// Data rows
        for (int i = 0; i < value.length; i++) {
            for (int j = 0; j < value[i].length; j++) {
            	
            	// Put the SYSID in front of the date
            	if (j==0) {
            		// The system ID is printed before the first value of each row, matching the
            		// "SYS ID" header.
            		pw.print("\"" + bnaData.sysID + "\",");
            	}

            	pw.print("\""+ value[i][j] + "\"");
                if (j + 1 < value[i].length) { // end of row ?
                	pw.print(",");
                } else {
                    pw.println();
                }            
            }
            
        } // end for data
        // Two quoted empty lines end the block, which separates exports appended to the same file.
        pw.println("\"\"");  // last line blank
        pw.println("\"\"");  // last line blank
        
        // complete 
		pw.close();
		// The chooser's directory is remembered as the next default, but only after a successful
		// write.
		bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
	}	
}
