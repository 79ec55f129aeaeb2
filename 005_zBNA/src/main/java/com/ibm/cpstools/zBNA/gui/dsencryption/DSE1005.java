/*
 * Shows, in its own window, an hourly stacked bar chart of estimated DASD data set encryption I/O
 * per second, split by data set type, with the all-types total drawn as a black line, plus
 * explanatory text and a CSV export. chart() drives the work: makeData splits the model's records
 * into counted and ignored lists, sizes an hour grid and fills per-type sums through
 * populateGraph. makeCategoryDataset then turns the grid into one dataset of type series and a
 * second that holds only Total. The text time span, the CSV headers and the CSV rows all read the
 * lists, flags and datasets left by that run, so chart() has to run before them.
 */
package com.ibm.cpstools.zBNA.gui.dsencryption;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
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
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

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

public class DSE1005 extends GraphText2WObs{

    /**
     * Graph context passed in as the constructor's object; it supplies the graph parameters, whose
     * first element is the DSEncryptionModel, and the locale used for the text.
     */
    private CConst cc;
    private BNAData bnaData;
    private DSEncryptionModel theModel;
    private ChartPanel chartPanel;
    private final JFrame	graphWindow;
    
    /**
     * Per row and hourly bar, the summed I/O rate in I/Os per second; makeData rebuilds it each
     * time the chart is made, and the last row holds the total.
     */
    double[][] avgResults;
    /**
     * Hour period for each cell of avgResults; every row holds the same hours, starting at the
     * first truncated hour.
     */
    Hour[][] hour;

    /**
     * {0} is filled with the system ID and {1} with detail.
     */
    String title = "{0} - Estimated DASD Data Set Encryption I/O Rate ({1})" ;
    /**
     * The constructor replaces this to name user-selected or filtered data sets.
     */
    String detail = "All DSNs";
    String xTitle = "Hour";
    String yTitle = "IO/sec"; // Y-Axis Label
    String[] xAxisFlyover;
    /**
     * Number of hourly bars: the whole hours from the earliest to the latest record, counting both
     * ends.
     */
    int numBars;
    /**
     * Stacked series, one per data set type that had counted I/O.
     */
    TimeTableXYDataset dataset1;
    /**
     * Holds only the Total series, which is drawn as a line on top of the bars.
     */
    TimeTableXYDataset dataset2;
    
    /**
     * True when the model is limited to user-selected keys; then only records whose DSN is in
     * userSelList are charted by type.
     */
    private boolean userSel;
	private List<String> userSelList;
	
    // Indexed by data set type value; the last row holds the total
    String[] rows = { "Other"
    		         ,"Phys Seq"
    		         ,"PDS"
    		         ,"PDSE"
    		         ,"Direct"
    		         ,"ISAM"
    		         ,"EXCP"
    		         ,"Extended Phy Seq"
    		         ,"N/A"
    		         ,"N/A"
    		         ,"HFS"
    		         ,"N/A"
    		         ,"N/A"
    		         ,"N/A"
    		         ,"N/A"
    		         ,"N/A"
    		         ,"KSDS data"
    		         ,"KSDS index"
    		         ,"Variable RRDS data"
    		         ,"Variable RRDS index"
    		         ,"Fixed RRDS"
    		         ,"Linear"
    		         ,"ESDS"
		  
    		         ,"Total"};
    
    /**
     * Marks which rows get a series; Total is set true in the constructor and type rows are set as
     * counted records arrive.
     */
    boolean [] dataPresent = new boolean[rows.length];
    EncryptionCalcs ec = EncryptionCalcs.getSingleton();
    /**
     * Records counted by type, and records that count only toward the total; makeData refills
     * both.
     */
    List<Raw426Rec> smfAll = new ArrayList<Raw426Rec>();
    List<Raw426Rec> smfIgnored = new ArrayList<Raw426Rec>();

    /**
     * Decides whether the graph can be offered: false when the model is key-only but has no keys,
     * otherwise true only if the data loaded and the model has at least one data set record. The
     * object must be a CConst whose graph parameter's first element is a DSEncryptionModel, or the
     * casts throw.
     */
    public static boolean isValid(Model aObs,Object aObj,String graphName ) {
    	CConst cc = (CConst) aObj;
    	BNAModel[] modelParm = (BNAModel[]) cc.getGraphParm();
    	DSEncryptionModel theModel = ((DSEncryptionModel) modelParm[0]);
    	BNAData bnaData = theModel.bnaData;

    	if (theModel.isKeyOnly() && (theModel.getKeyItems()).size() <= 0) {
    		return false;
		} else if (bnaData.validLoad && (theModel.allRecs.size() > 0)){
    		return true;
		} else {
			return false;
		}
    }
    
    
    public DSE1005(Model model, Object obj, String aGraphName) {
        super(model, obj, aGraphName);
        cc = (CConst) obj;
    	BNAModel[] modelParm = (BNAModel[]) cc.getGraphParm();

    	theModel = ((DSEncryptionModel) modelParm[0]);
    	bnaData = theModel.bnaData;
    	graphWindow = this;
    	
    	// The window registers itself with bnaData and unregisters when it closes, so bnaData's
    	// open-window list stays in step with what is on screen.
    	bnaData.addOpenWindow(graphWindow);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});

    	userSel = theModel.isKeyOnly();
		boolean filtered = theModel.isFiltered();
		// Key-only selection takes precedence over filtering when both are set.
		if (userSel) {
			detail = "User Selected DSNs";
		} else if (filtered) {
			detail = "Filtered DSNs";
		}
		userSelList = theModel.getKeyItems();

    	// Only Total starts out present, so its header and series exist even if no type has
    	// counted I/O.
    	Arrays.fill(dataPresent, false);
    	dataPresent[rows.length-1] = true;
    	showCSVMI = true;
    }

    // Chart Interface
    
    protected int getChartType() {
        return 0;
    }

    
    // Report Interface
    public JComponent chart() {
        // With no data set records, an empty component is shown instead of a chart.
        if (theModel.allRecs.size() == 0) {
        	return GraphUtil1.blankComponent();
        }
    	// makeData runs as the argument, so dataset2 exists before the builder reads it; a null
    	// chart means smfAll had no records.
    	JFreeChart chart = buildStackedXYBarGraph( makeData(), MessageFormat.format(title,bnaData.sysID,detail), xTitle, yTitle );
        if (chart == null) {
        	return GraphUtil1.blankComponent();
        }

        // The right-click menu offers Reset Graph, which restores the bounds changed by
        // mouse-wheel zooming.
        JPopupMenu rightClick1 = new JPopupMenu();
		JMenuItem resetG = 	new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				resetGraph();
				rightClick1.setVisible(false);
			}
		});
		
		rightClick1.add(resetG);

        chartPanel = new ChartPanel(chart,false,false,false,false,false);
		chartPanel.setMouseWheelEnabled(true);
		chartPanel.setPopupMenu(rightClick1);
		chartPanel.setDisplayToolTips(true);	

        // Hides the popup if it is still showing when the window closes; a new listener is added
        // on every call to chart().
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
              if (rightClick1 != null && rightClick1.isVisible()) {
              	rightClick1.setVisible(false);  
              }
            }

        });

        return chartPanel;
    }

    /**
     * Builds a stacked XY bar chart from the per-type dataset and overlays dataset2 as a second
     * dataset with a line renderer; it returns null only for a null dataset.
     */
    private JFreeChart buildStackedXYBarGraph(TimeTableXYDataset dataset, String title, String xTitle, String yTitle) {
    	if (dataset == null) {
    		return null;
    	}
    	
    	DateAxis xAxis = new DateAxis();
		NumberAxis yAxis = new NumberAxis();

		xAxis.setStandardTickUnits(CommonGraphRoutines.getTickUnits());
		xAxis.setTickMarkPosition(DateTickMarkPosition.START);
		xAxis.setLowerMargin(0.1);
		xAxis.setUpperMargin(0.1);
        
		// Bars leave a 10% margin between them, and the 0.5 alignment centres each bar on its
		// hour.
		StackedXYBarRenderer renderer = new StackedXYBarRenderer(0.10);
        renderer.setBarAlignmentFactor(0.5);
		// Tooltips show the series name, x and y, with y to one decimal and thousands grouped, so
		// 12345.67 shows as 12,345.7.
		DecimalFormat df = new DecimalFormat("0.0");
        df.setGroupingUsed(true);
        df.setGroupingSize(3);
		XYToolTipGenerator toolTipGen = new StandardXYToolTipGenerator("{0}: ({1}: {2})", BNAData.TOOLTIP_GRAPH_FORMAT, df);
        renderer.setDefaultToolTipGenerator(toolTipGen);
        
        XYPlot xyPlot = new XYPlot(dataset, xAxis, yAxis, renderer);
        
        // Total is drawn as a line over the stacked bars
		XYLineAndShapeRenderer renderer2 = new XYLineAndShapeRenderer();
		// Anchoring the Total points at the middle of each hour lines them up with the centred
		// bars.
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
		// Colours are taken by series index from the palette list; getSeriesCount counts the
		// primary dataset, so only the type series are coloured here.
		for (int i = 0; i < xyPlot.getSeriesCount(); i++) {
			xyPlot.getRenderer().setSeriesPaint(i, BNAData.IBM_GRAPH_COLORS.get(i));
		}
		renderer2.setSeriesPaint(0, IBMColor.BLACK);
        
		yAxis.setLabelFont(BNAData.GRAPH_AXIS_LABEL_FONT);
        yAxis.setLabel(yTitle);

        return chart;
    	
    }
    
    
    /**
     * Needs chartPanel, which is set only after chart() has built a chart.
     */
    public void resetGraph() {
    	chartPanel.restoreAutoBounds();
    }
    
    
    // Text Interface
    
    public SmartText text() {
    	// Writes sections S1 and S2, then the model's filter text with the record time span;
    	// SmartText failures surface as BNALogicException.
    	SmartText st;
        try {
        	st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zBNA.gui.dsencryption.DSE1005.SMT");
            st.getSection("S1").write();
            st.getSection("S2").write();
            st.add(theModel.getFilterSMT(getTimeSpanString(), false)).write();
        } catch (SmartTextException ste) {
            throw new BNALogicException("DSE1005.SMT " + ste);
        }
        return st;
    }

    public SmartText guiOnlyText() {
    	// Loads the same resource as text() and writes it; failures surface as BNALogicException.
    	SmartText st;
        try {
        	st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zBNA.gui.dsencryption.DSE1005.SMT");
        	st.getSection("S10");
        	st.write();
        } catch (SmartTextException ste) {
            throw new BNALogicException("DSE1005.SMT " + ste);
        }
        return st;
    }

    // Local Routines

    public ChartAttributes getChartAttributes() {
    	return null;
    }

    
    
    /**
     * Returns null when no record is counted, which chart() shows as a blank panel; otherwise
     * returns the per-type dataset and sets dataset2 as a side effect.
     */
    protected TimeTableXYDataset makeData() {

    	// Clearing first keeps repeat calls from counting the same records twice.
    	smfAll.clear();
    	smfIgnored.clear();

		for (int i = 0; i < theModel.allRecs.size(); i++) {
			
			DSEncryptionRec er = theModel.allRecs.get(i);

			// With user selection, records of unselected DSNs are kept only for the total.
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
		
		LocalDateTime first	= null;
		LocalDateTime last = null;
		
		for (Raw426Rec rec : smfAll) {
			LocalDateTime dt = rec.getSmfDate();
			if (first == null || first.isAfter(dt)) {
				first = dt;
			}
			if (last == null || last.isBefore(dt)) {
				last = dt;
			}
		}
		if (first == null) {
			return null;
		}

		// Whole-hour bounds give the bar count: for example, 10:15 to 13:40 becomes 10:00 to
		// 13:00, so 3 + 1 = 4 bars.
		first = first.truncatedTo(ChronoUnit.HOURS);


		last =  last.truncatedTo(ChronoUnit.HOURS);
		numBars = (int)Duration.between(first, last).toHours()+1;

		
		// The model's ignored records can widen the hour range, since they still add to the total.
		if (theModel.getIgnored426Recs() != null) {
			for (Raw426Rec rec : theModel.getIgnored426Recs()) {
				LocalDateTime dt = rec.getSmfDate();
				if (first == null || first.isAfter(dt)) {
					first = dt;
				}
				if (last == null || last.isBefore(dt)) {
					last = dt;
				}
			}
			first = first.truncatedTo(ChronoUnit.HOURS);
			last =  last.truncatedTo(ChronoUnit.HOURS);
			numBars = (int)Duration.between(first, last).toHours()+1;
		}		
		
		avgResults = new double[rows.length][numBars];
		hour = new Hour[rows.length][numBars];
		// Every row shares the same hour sequence, starting at first.
		for (int bar = 0; bar < numBars; bar++) {
			for (int row = 0; row < rows.length; row++) {
				avgResults[row][bar] = 0;
				LocalDateTime ldt = first.plusHours(bar);
				hour[row][bar] = new Hour(ldt.getHour(), ldt.getDayOfMonth(),ldt.getMonthValue(), ldt.getYear());
			}
		}

		// Ignored records go in with the ignored flag set, so they add only to Total.
		if (theModel.getIgnored426Recs() != null) {
			for (Raw426Rec rec : theModel.getIgnored426Recs()) {

				populateGraph(rec, first, true);
			}		
		} else {
			System.out.println("allIgnoredRecs was null!");
		}
		
		for (Raw426Rec rec : smfIgnored) {
			populateGraph(rec, first, true);
		}		
		for (Raw426Rec rec : smfAll) {
			populateGraph(rec, first, false);
		}
    	return makeCategoryDataset();
    }
    
    
    /**
     * Adds one record's I/O count, spread over an hour, to its bar as I/Os per second: 7200 I/Os
     * gives 2.0. Records in the same hour add up, and records outside the bar range are dropped.
     * The data set type value is used directly as a row index, so it must be below the Total row.
     */
    private void populateGraph(Raw426Rec rec, LocalDateTime first, boolean ignored) {

    	LocalDateTime sdt	 = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		double ioRate = (double)rec.getIOTotal()/3600.0;

		int bar = (int)Duration.between(first, sdt).toHours();
		if(bar<0 || bar >= numBars) {
			return;
		}
		// Ignored records only count toward the total
		avgResults[rows.length-1][bar] += ioRate;
		if (!ignored) {
			avgResults[rec.getDSType().getValue()][bar] += ioRate;
			dataPresent[rec.getDSType().getValue()] = true;
		}
    	return;
    }
    
    /**
     * Copies every present row into the datasets with one value per hour, even when that value is
     * zero, keyed by the row label. Total goes to dataset2 and the rest to dataset1, which is
     * returned. Rows are added in index order, so the series follow the order of rows.
     */
    private TimeTableXYDataset makeCategoryDataset() {
		dataset1 = new TimeTableXYDataset();
		dataset2 = new TimeTableXYDataset();
    	for (int dataSet = 0; dataSet < rows.length; dataSet++) {
    		if (!dataPresent[dataSet]) {
    			continue;
    		}
        	for (int bar = 0; bar < numBars; bar++) {
				double value = avgResults[dataSet][bar];
				if(hour[dataSet][bar]==null){
					continue;
				}
				
				if (dataSet == rows.length-1) {
					dataset2.add(hour[dataSet][bar], value, rows[dataSet]);

				} else {
					dataset1.add(hour[dataSet][bar], value, rows[dataSet]);
				}
			}
    	}
		return dataset1;
	}

	/**
	 * Sorts the dates of both record lists and formats the earliest to the latest; a null at
	 * either end falls back to bnaData's original start or end. The lists must hold at least one
	 * record, because the first element is read directly.
	 */
	private String getTimeSpanString() {
		Stream<List<Raw426Rec>> recStream = Stream.concat(Stream.of(smfAll), Stream.of(smfIgnored));
		List<LocalDateTime> dts = recStream.flatMap(Collection::stream).map(Raw426Rec::getSmfDate).sorted()
				.collect(Collectors.toCollection(ArrayList::new));
		LocalDateTime start = dts.get(0) == null ? bnaData.origStartDT : dts.get(0);
		LocalDateTime end = dts.get(dts.size() - 1) == null ? bnaData.origEndDT : dts.get(dts.size() - 1);
		return BNAData.dateTimeFmt.format(start) + " to " + BNAData.dateTimeFmt.format(end);
	}

	/**
	 * Asks for a file and writes the chart data as CSV: quoted header lines, a header row, one row
	 * per hour prefixed with the system ID, then two empty quoted lines. Nothing happens unless
	 * the left pane holds a chart and dataset1 exists.
	 */
	public void createCSV() {
        String dir = bnaData.getOutputDirectory();
        String suggestedFileName = "DSE1005_"+bnaData.sysID;
        if (!(left instanceof ChartPanel) || dataset1 == null) return;
        ChartPanel chart = (ChartPanel) left;
        chart.getChart().getXYPlot().getDataset();

        Object [][] data = getGraphData();
        
        // The description counts data set records, or the user-selected keys against all records.
        String dataSetDesc =  "All " + theModel.allRecs.size() + " data sets";
		if (userSel) {
			dataSetDesc =  "User Selected Data Sets: " +  userSelList.size() + " of a total "  + theModel.allRecs.size() + " data sets";
		}

        JFileChooser chooser = new JFileChooser(dir);
        chooser.setSelectedFile( new File( dir + File.separator + suggestedFileName ) );
          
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
        // A .CSV extension is added only when the last path segment has no dot: DSE1005_SYS1
        // becomes DSE1005_SYS1.CSV, while report.txt is kept as it is.
        int li = file.lastIndexOf(File.separator);
        if (li != -1) {
          String lastSect = file.substring(li);
          if (lastSect.indexOf(".") == -1) {
              file = file + ".CSV";
          }
        }
          
        File selectedFile = new File(file);
        boolean ap = false;
        if (selectedFile.exists()) {
          // Option indexes: 0 overwrites, 1 appends, and 2 or closing the dialog cancels.
          String [] options = {"Overwrite","Append","Cancel"};
          int opt = JOptionPane.showOptionDialog(this,"File Exists. Overwrite or Append.", "IBM zBNA",
            JOptionPane.YES_NO_CANCEL_OPTION,  JOptionPane.QUESTION_MESSAGE,
            null, options, null);
          if (opt == 2 || opt == JOptionPane.CLOSED_OPTION) {
            return;
          } else if (opt == 1) {
            ap = true;
          }
        }
        final boolean append = ap;
          
        OutputStream out = null;
        try {
            out =  new FileOutputStream(selectedFile, append);
        } catch (FileNotFoundException e) {
              JOptionPane.showMessageDialog(this, "File selection error\n" + e);
              return;
        }
        PrintWriter pw = new PrintWriter(out);
        
          pw.println("\"" + getCSVChartTitle() + "\"" );
          pw.println("\"" + dataSetDesc + "\"");
          pw.println("\"" + bnaData.getTimeFilterString() + "\"");
          // Uses the second element of the version source when there is more than one, cut to its
          // first 8 characters.
          String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
          pw.println("zBNA Version: 2.8.0 (" + verold[verold.length== 1?0:1].substring(0,8) + ")");
          pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");
          
          // Each header is followed by a comma, including the last one.
          for (String h : getGraphHeaders()) {
              pw.print("\"" + h + "\"" + ",");
          }
        
        pw.println();
        for (int r = 0; r < data.length; r++) {
            for (int col = 0; col < data[r].length; col++) {
              if (col == 0) {
                  // The system ID is written before each row's first value, matching the SYS ID
                  // header.
                  pw.print("\"" + bnaData.sysID + "\",");
              }
              pw.print( "\"" + data[r][col] + "\"");
              if (col + 1 < data[r].length) {
                pw.print(",");
              } else {
                pw.println();
              }
            }
          }
        
          pw.println("\"\"");
          pw.println( "\"\"");
        pw.close();
          
        // Remembers the chosen directory for the next save.
        bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
    }

    
	public String getCSVChartTitle() {
		return "zBNA Data Set Encryption IO Rate Graph for SYSID: "+ bnaData.sysID;
	}

	/**
	 * Gives the column names in the order getGraphData fills them, after the system ID: five time
	 * fields, Total, then each present type in row order. The array is sized as the six fixed
	 * columns plus one per series in both datasets, with Total being dataset2's series.
	 */
	public String[] getGraphHeaders() {
		int i = 0;
		String[] headers = new String[dataset1.getSeriesCount()+dataset2.getSeriesCount()+6];
		headers[i++] = "SYS ID";
		headers[i++] = "Month Day";
		headers[i++] = "Year";
		headers[i++] = "Day of Week";
		headers[i++] = "Time";
		headers[i++] = "Time Zone";

		headers[i++] = rows[rows.length-1];

		for (int r = 0; r < rows.length-1; r++) {
			if (dataPresent[r]) {
				headers[i++] = rows[r];
			}
		}
		return headers;
	}

	/**
	 * Returns the rows label array itself, Total included.
	 */
	public String [] getSYSIDs(){
		return rows;
	}

	/**
	 * Builds one row per hour of dataset1: columns 0 to 4 are the date parts of the hour, column 5
	 * is Total from dataset2, and columns from 6 follow dataset1's series, with NaN values turned
	 * into 0.0. Hours are read from series 0, which works because makeCategoryDataset adds every
	 * hour to each series.
	 */
	public Object[][] getGraphData() {
		int columnCount = dataset1.getSeriesCount() + dataset2.getSeriesCount() + 5;
		Object[][] graphData =  new Object[dataset1.getItemCount()][columnCount];
		int seriesCount = dataset1.getSeriesCount();

		int itemCount = dataset1.getItemCount();
		for (int item = 0; item < itemCount; item++) {
			Date x = new Date((long)dataset1.getXValue(0, item));
			graphData[item][0] = BNAData.monthDay.format(x);
			graphData[item][1] = BNAData.year.format(x);
			graphData[item][2] = BNAData.dayOfWeek.format(x);
			graphData[item][3] = BNAData.time.format(x);
			graphData[item][4] = BNAData.timeZone.format(x);
			double ioValue = dataset2.getYValue(0, item);
			graphData[item][5] = Double.isNaN(ioValue) ? 0.0 : ioValue;
			for (int series = 0; series < seriesCount; series++) {
				double y = dataset1.getYValue(series, item);
				graphData[item][series+6] = Double.isNaN(y) ? 0.0 : y;
			}
		}
		return graphData;
	}

}
