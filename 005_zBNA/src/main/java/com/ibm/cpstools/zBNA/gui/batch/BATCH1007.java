/*
 * Builds a horizontal Gantt-style bar chart of up to 15 batch jobs with the largest initiator
 * time, plus a report with a colour key, a per-job table and totals. The constructor picks the
 * records, either all of them or, in key-only mode, only key jobs, into graphSMFRecords. chart()
 * turns each record into a task series of GCP, optional queue-delay and remaining-time segments,
 * which paintBars and MyXYBarRenderer then colour. Series indexes, axis labels, bar colours and
 * the date range all depend on the iteration order of graphSMFRecords. Clicks on the chart open a
 * popup menu whose job actions work on popupRec, the record behind the last clicked bar.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CLong;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.IntervalData;
import com.ibm.cpstools.zBNA.gui.renderer.HourMinuteSecondRenderer;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Paint;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.gantt.Task;
import org.jfree.data.gantt.TaskSeries;
import org.jfree.data.gantt.TaskSeriesCollection;
import org.jfree.data.gantt.XYTaskDataset;
import org.jfree.data.time.SimpleTimePeriod;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;

/**
 * Acts as its own window: the constructor registers this frame with bnaData and unregisters it
 * when the frame closes.
 */
public class BATCH1007 extends GraphText2WObs {

	CConst cc;
	BNAData bnaData;
	ClassicBatchModel theModel; 
	ChartPanel chartPanel;
	JFreeChart chart;
	private final JFrame graphWindow;

	/**
	 * chart() fills {0} with bnaData.sysID through MessageFormat, and key-only mode appends "
	 * (Key)".
	 */
	String title = "{0} - Top 15 Jobs by Initiator Time";
	/**
	 * Records to graph, held in CBRec's natural order rather than by initiator time. createTasks,
	 * paintBars, getRecFor, resetDateRange and text all iterate this set and rely on that one
	 * order. Records that compare equal collapse into one.
	 */
	TreeSet<CBRec> graphSMFRecords;
	
	/**
	 * Fraction of the shown time span that resetDateRange adds before and after it.
	 */
	private static final double RANGE_MARGIN = 0.05;
	final Color ioThreshColor = IBMColor.YELLOW;
	final Color keyColor = IBMColor.RED;
	final Color ioColor = IBMColor.GREEN;
	final Color cpuColor = IBMColor.PURPLE;
	final Color delayColor = IBMColor.BLUE;
	private CBRec popupRec;   // set in chart mouse listener
	
	/**
	 * Number of series built by the last createTasks call. text() prints it, so it stays 0 until
	 * chart() has built a chart.
	 */
	int count;
	/**
	 * mytdc and mytdr read this at call time to wrap a cell in bold tags. text() sets it for each
	 * table row.
	 */
	boolean makebold;
	
	/**
	 * True in the model's key-only mode. It selects chart type 1 and the key-filtered record set,
	 * and it turns off red key colouring in paintBars.
	 */
	boolean userSel;
	
	String chartName = "BATCH1007";
	/**
	 * Set only on the two rejection paths of isValid, so a passing check leaves any earlier
	 * message in place.
	 */
	public static String toolTip = null;

	/**
	 * Checks in this order: key-only mode has key jobs, the considered records carry some
	 * initiator time, and the data loaded with at least one record. Example: key-only mode with an
	 * empty key list returns false with the key-job message.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst)aObj ;//Constants
		ClassicBatchModel theModel = (ClassicBatchModel)((BNAModel[])cc.getGraphParm())[0];
		final BNAData bnaData = theModel.bnaData;
		
		double totalInitiatorTime;
		// A key job is matched by job name concatenated with job number, the same key this class
		// uses everywhere.
		if (theModel.isKeyOnly()) {
			totalInitiatorTime = theModel.getRecs().stream().filter(r->theModel.getKeyItems().contains(r.getJobName() + r.getJobNum()))
				.mapToDouble(CBRec::getInitTime).sum();
		} else {
			totalInitiatorTime = theModel.getRecs().stream().mapToDouble(CBRec::getInitTime).sum();
		}
		
		if (theModel.isKeyOnly() && theModel.getKeyItems().size() <= 0) {
			toolTip = "Jobs need to be selected as \"Key\" jobs.";
			return false;
		} else if (totalInitiatorTime <= 0) {
			toolTip = "No Initiator Time present in data.";
			return false;
		}
		else if (bnaData.validLoad && theModel.getRecs().size() > 0 ) {
			return true;
		}
		return false;
	}

	/**
	 * Only selects the records to graph; chart() builds the chart itself later.
	 */
	public BATCH1007(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);
		cc = (CConst)obj ;
		theModel = (ClassicBatchModel)((BNAModel[])cc.getGraphParm())[0];
		bnaData = theModel.bnaData;
		graphWindow = this;
		// Added here and removed in windowClosing, so bnaData's list of open windows follows this
		// frame.
		bnaData.addOpenWindow(graphWindow);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});
		
		userSel = theModel.isKeyOnly();
		
		// sortCriteria already holds a new HashMap here, because field initializers run after
		// super() returns and before the rest of the constructor body.
		initFilterCriteria();
		
		List<CBRec> recsToSort;
		if (userSel) { // Key Only
			recsToSort = theModel.getRecs().stream().filter(r->theModel.getKeyItems().contains(r.getJobName() + r.getJobNum()))
				.collect(Collectors.toList());
		}
		else {  // All Recs
			recsToSort = theModel.getRecs();
		}
		
		graphSMFRecords = new TreeSet<>();
		// Apply each set of sort/filters and add to TreeSet (which will sort!)
		for (Map.Entry<Comparator<CBRec>, Predicate<CBRec>> criterion : sortCriteria.entrySet()) {
			// Sorts descending, keeps the first 15 and only then applies the predicate. Records
			// without positive initiator time sort after all positive ones, so filtering after the
			// limit still keeps every positive record in the top 15, and the result may hold fewer
			// than 15.
			Set<CBRec> sortedSet = recsToSort.stream().sorted(criterion.getKey().reversed())
					.limit(15).filter(criterion.getValue()).collect(Collectors.toCollection(HashSet::new)); 
			// The TreeSet merges the picks of every criterion and reorders them by CBRec's natural
			// ordering, not by the comparator used above.
			graphSMFRecords.addAll(sortedSet);
		}
	}
	
	/**
	 * Maps each ordering used to rank records to the filter applied after its top 15 are taken.
	 * initFilterCriteria puts a single initiator-time entry in it.
	 */
	Map<Comparator<CBRec>, Predicate<CBRec>> sortCriteria = new HashMap<>();
	void initFilterCriteria() {
		Predicate<CBRec> initGtZero = r -> r.getInitTime() > 0;
		
		sortCriteria.put(Comparator.comparing(CBRec::getInitTime), initGtZero);
	}
	
	/**
	 * Returns 1 for the key-only view and 0 for all records. text() adds 1 to choose section S1 or
	 * S2.
	 */
	protected int getChartType() {
		if (userSel)
			return 1;
		
		return 0;
	}

	public JComponent chart() {
		// With no records, a blank component replaces the chart, and neither the chart nor
		// chartPanel is set.
		if (theModel.getRecs().size() == 0) {
			return GraphUtil1.blankComponent();
		}
		
		JFreeChart chart = buildGraph(MessageFormat.format(getChartType() == 1 ? title + " (Key)" : title, bnaData.sysID), 
				"Job Name",  "Timing");

		final JPopupMenu rightClickMenu = new JPopupMenu();
		// Cleared for each new chart. The mouse listener sets it when a bar is clicked, and both
		// job menu actions read it.
		popupRec = null;

		JMenuItem rExpand = new JMenuItem("Show Step Details");
		rExpand.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Details open only while a ClassicBatchWindow is active. The previous detail
				// panel is disposed first, so only one stays open.
				if (bnaData.getActiveBNAWindows().containsKey(ClassicBatchWindow.class)) {
					ClassicBatchWindow cbWindow = (ClassicBatchWindow) bnaData.getActiveBNAWindows().get(ClassicBatchWindow.class);
					if (cbWindow.detailPanel != null) {
						cbWindow.detailPanel.dispose();
					}
					cbWindow.detailPanel = new CBDetailPanel(popupRec, cbWindow);
					cbWindow.detailPanel.sizeAndShow();
					rightClickMenu.setVisible(false);
				} 
			}
		});
		
		JMenuItem rJobDSRpt = new JMenuItem("Job Data Set Report");
		rJobDSRpt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				invokeJobDSReport();
				rightClickMenu.setVisible(false);
			}
		});
		
		final JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				resetGraph();
				rightClickMenu.setVisible(false);
			}
		});
		rightClickMenu.add(resetG);
		

		// The five false flags turn off the panel's properties, save, print, zoom and tooltip
		// options; tooltips are turned back on below.
		chartPanel = new ChartPanel(chart, false,false,false,false,false);
		chartPanel.addChartMouseListener(new ChartMouseListener() {
			@Override
			public void chartMouseClicked(ChartMouseEvent arg0) {
				// The menu is rebuilt on every click. Reset Graph is added only for a single
				// right-click, and the job actions only when a bar was hit, so a left-click on a
				// bar shows the job actions without Reset Graph.
				rightClickMenu.removeAll();
				// The trigger point is relative to the panel, so the panel's screen position is
				// added to place the menu in screen coordinates.
				Point p = chartPanel.getLocationOnScreen();
				if (arg0.getTrigger().getButton() == MouseEvent.BUTTON3 && arg0.getTrigger().getClickCount() == 1) {
					rightClickMenu.add(resetG);
				}
				
				ChartEntity item = arg0.getEntity();
				if (item instanceof XYItemEntity) {
					rightClickMenu.addSeparator();
					rightClickMenu.add(rExpand);
					rightClickMenu.add(rJobDSRpt);
					XYItemEntity xy = (XYItemEntity)item;
					int series = xy.getSeriesIndex();
					// Every item of a series belongs to one job, so the first task identifies the
					// record whichever segment was clicked.
					popupRec = getRecFor(series, 0);
				} 
				// A click that adds nothing to the menu, such as a left-click on empty plot area,
				// shows no menu.
				if (rightClickMenu.getComponentCount() > 0) {
					rightClickMenu.setLocation((int) (arg0.getTrigger().getPoint().getX() + p.getX()), (int) (arg0.getTrigger().getPoint().getY() + p.getY()));
					rightClickMenu.setVisible(true);
				}
			}

			@Override
			public void chartMouseMoved(ChartMouseEvent arg0) {
				// NOOP
			}
		});

		chartPanel.setMouseWheelEnabled(true);
		// Removes ChartPanel's built-in popup so that only the custom menu appears.
		chartPanel.setPopupMenu(null);
		chartPanel.setDisplayToolTips(true);
		// This second closing listener only hides the popup; the constructor's listener does the
		// unregistering and disposal.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Close popup when parent is closed. 
				if (rightClickMenu != null && rightClickMenu.isVisible()) {
					rightClickMenu.setVisible(false);
				}
			}
		});
	
		return chartPanel;
	}

	
	
	//method paintBars
	private void paintBars(IntervalXYDataset graphData) {
		// Sets series paints, which MyXYBarRenderer uses only for the segment after GCP and delay.
		// Series i gets the i-th record of graphSMFRecords, the order createTasks added them in.
		// The default is green, yellow when intensity exceeds the model's intensity percent, and
		// red for a key job when all records are shown, overriding yellow.
		if (graphData == null)
			return;
		
		double hiPercent = theModel.getIntensityPercent();

		Iterator<CBRec> itr = graphSMFRecords.iterator();
		for (int i = 0; i < graphData.getSeriesCount(); i++) {
			if (!itr.hasNext()) {
				System.err.println("No more recs to graph for " + chartName + ". How did this occur??");
				break;
			}
			
			CBRec rec = itr.next();
			chart.getXYPlot().getRenderer().setSeriesPaint(i, ioColor);
			if (rec.getIntensity() > hiPercent) {
				chart.getXYPlot().getRenderer().setSeriesPaint(i, ioThreshColor);
			}
			if (!userSel && theModel.getKeyItems().contains(rec.getJobName() + rec.getJobNum())) {
				chart.getXYPlot().getRenderer().setSeriesPaint(i, keyColor);
			}
		}
	}

	//method createTasks
	public TaskSeriesCollection createTasks(int type) {
		// Turns each record into one task series keyed by job name, with "T " in front for
		// transition jobs; these keys become the job axis labels. Each task's description is job
		// name plus job number, which getRecFor matches to find the record again.
		count = 0;
		TaskSeriesCollection collection = new TaskSeriesCollection();
		if (graphSMFRecords.size() > 0) {
			for (CBRec rec : graphSMFRecords ) {
				count++;
				TaskSeries taskSeries = new TaskSeries((rec.isTransitionJob() ? "T " : "") + rec.getJobName());
				Task startTask = null;
				// Graph seconds become milliseconds and the long cast drops any fraction, e.g.
				// 2.5006 s becomes 2500 ms.
				long gcpTimeMs = (long) (rec.getGCPTimeGraph() * 1000);
				long delayMs = (long) (rec.getJobDelaySecGraph() * 1000);
				// Segments lie end to end from the start: GCP time, then delay, then the rest up
				// to the end time. Example: start 1,000,000 ms, GCP 2,500 ms, delay 400 ms and end
				// 1,010,000 give 1,000,000–1,002,500, 1,002,500–1,002,900 and 1,002,900–1,010,000.
				startTask = new Task(rec.getJobName() + rec.getJobNum(),
						new SimpleTimePeriod( rec.getStartMs(), rec.getStartMs() + gcpTimeMs));
				
				Task delay = null;
				// The delay task is added only when it is non-zero, so a series has two or three
				// items. MyXYBarRenderer uses that item count to tell whether item 1 is the delay.
				if (delayMs != 0) {
					delay = new Task(rec.getJobName() + rec.getJobNum(),
							new SimpleTimePeriod( rec.getStartMs() + gcpTimeMs, rec.getStartMs() + gcpTimeMs + delayMs));
				}
				Task endTask = new Task(rec.getJobName() + rec.getJobNum(),
						new SimpleTimePeriod( rec.getStartMs() + gcpTimeMs + delayMs, rec.getEndMs() ));
				
				taskSeries.add(startTask);
				if (delay != null) {
					taskSeries.add(delay);
				}
				taskSeries.add(endTask);

				collection.add(taskSeries);
			}
			return collection;
		}
		else {
			return collection;
		}
	}
	
	/**
	 * Finds the record behind a series by comparing its first task's description with each
	 * record's job name plus job number; the item argument plays no part. Returns null for a
	 * negative series index or when no record matches.
	 */
	private CBRec getRecFor(int series, int item) {
		if (series < 0) 
			return null;
		
		String desc = ((XYTaskDataset)chart.getXYPlot().getDataset()).getTasks().getSeries(series).get(0).getDescription();
		for (CBRec recToGet : graphSMFRecords) {
			if ((recToGet.getJobName() + recToGet.getJobNum()).equals(desc)) {
				return recToGet;
			}
		}
		
		System.err.println("Can't find the getRecFor Rec. What happened??");
		return null;
	}
	
	/**
	 * For each original data interval, takes the fraction of it that the job covers. It then
	 * weights bnaData.duration by those fractions through CPV, divides by their total with divZ
	 * and scales by pGcpUtil. The sum is formatted as a whole percent.
	 */
	protected String getJobToolTip(CBRec job) {
		double pct[] = new double[bnaData.originalData.size()];
		int i = 0;
		for (IntervalData id : bnaData.originalData) {
			
			// The fraction is 0 when the job ends before the interval starts or starts after it
			// ends.
			if ( (job.getEndDT().isBefore(id.getStart()) || job.getStartDate().isAfter(id.getEnd()))) {
				pct[i] = 0.0d;
			} else {
				// The fraction is 1 when the job starts before and ends after the interval; the
				// other branches clip the job to the interval. Example: interval 10:00–10:15
				// (900,000 ms) and job 10:05–10:20 take the ends-after branch, giving 600,000 /
				// 900,000 ≈ 0.667.
				if ( (job.getStartDate().isBefore(id.getStart()) && job.getEndDT().isAfter(id.getEnd())) ) {
					pct[i] = 1d;
				} else if (job.getStartDate().isBefore(id.getStart())) { 
					pct[i] = (double)Duration.between(id.getStart(), job.getEndDT()).toMillis() / (double)id.getDurationMs();
				} else if (job.getEndDT().isAfter(id.getEnd())) {
					pct[i] = (double)Duration.between(job.getStartDate(), id.getEnd()).toMillis() / (double)id.getDurationMs();
				} else {
					pct[i] = (double) Duration.between(job.getStartDate(), job.getEndDT()).toMillis() / (double)id.getDurationMs();
				}
			}
			i++;
		}
		
		CPV ptg = CPV.newCPV(bnaData.cec, pct);
		CPV work = bnaData.duration.mult(ptg);
		
		work = work.divZ(work.sum());
		work = work.mult(bnaData.pGcpUtil);
		
		return job.getJobName() + " / " + job.getJobNum() + " " + CPercent.toString(work.sum(),0);  
	}
		

	//method buildGraph
	private JFreeChart buildGraph(final String title, final String xTitle, final String yTitle) {
		// Stores the chart in the chart field, which paintBars and getRecFor read later. With
		// horizontal orientation the job axis runs vertically, and the date axis runs horizontally
		// along the top.
		TaskSeriesCollection tsc = createTasks(getChartType());
		final IntervalXYDataset graphData = new XYTaskDataset(tsc);
		chart = ChartFactory.createXYBarChart(title, xTitle, false, yTitle, 
				graphData, PlotOrientation.HORIZONTAL, false, true, false);
		// Labels come from the series keys in series order, so label i names the job of series i.
		String[]jobNameList = new String[graphData.getSeriesCount()];
		for (int i = 0; i < graphData.getSeriesCount(); i++) {
			jobNameList[i] = (String)graphData.getSeriesKey(i);
		}
	
		SymbolAxis jobAxis=new SymbolAxis("Job",jobNameList);
		jobAxis.setGridBandsVisible(false);
		
		final DateAxis dateAxis = new DateAxis("Times");
		dateAxis.setDateFormatOverride(BNAData.ganttFormat);
		
		// Sets the first visible time span; resetGraph calls the same method to restore it.
		resetDateRange(dateAxis);
		
		MyXYBarRenderer renderer = new MyXYBarRenderer();
		
		StandardXYBarPainter painter = new StandardXYBarPainter();
		// This static setter changes the default only for renderers created afterwards, so the
		// renderer made above gets the painter through setBarPainter.
		XYBarRenderer.setDefaultBarPainter(painter);

		renderer.setDrawBarOutline(false);
		// Each bar spans its task's start and end values from the dataset's y-interval instead of
		// starting at zero.
		renderer.setUseYInterval(true);
		renderer.setDefaultPositiveItemLabelPosition(
				new ItemLabelPosition(ItemLabelAnchor.OUTSIDE3,TextAnchor.CENTER_LEFT));
		renderer.setGradientPaintTransformer(null);
		renderer.setBarPainter(painter);
		renderer.setShadowVisible(false);
		XYPlot plotData = (XYPlot)chart.getPlot();		
		plotData.setRangePannable(true);	
		plotData.setDomainPannable(true);
		plotData.setRangeCrosshairVisible(false);
		plotData.setRenderer(renderer);
		plotData.setDomainAxis(jobAxis);
		plotData.setRangeAxis(dateAxis);
		plotData.setRangeCrosshairLockedOnData(false);
		plotData.setRangeAxisLocation(AxisLocation.TOP_OR_LEFT);
		
		// Has to follow setRenderer, because paintBars sets series paints on the plot's current
		// renderer.
		paintBars(graphData);
		
		final XYToolTipGenerator tooltipGen = new XYToolTipGenerator() {
			public String generateToolTip(XYDataset dataset, int series, int item) {
				// The text depends only on the series, so every segment of a job's bar shows the
				// same tooltip.
				if (graphSMFRecords.size() == 0) {
					return "";
				} else {	
					CBRec r = getRecFor(series, 0);
					StringBuffer sb = new StringBuffer();
					if (r != null) {
						String jobName = r.getJobName();
						StringTokenizer st = new StringTokenizer(jobName);
						// If a job name has two or more whitespace-separated tokens, the text
						// after the first token's first character must parse as a number, which
						// picks a getAltProcs entry counting from one. Example: first token X3
						// reads index 2. Only the first two tokens are kept.
						if (st.countTokens() > 1) {
							String t1 = st.nextToken();
							String t2 = st.nextToken();
							int no = Integer.parseInt(t1.substring(1));
							jobName = t1 + ":" + bnaData.getAltProcs().get(no - 1) + " " + t2;
						}
						
						sb.append("<html><p style='color:blue;'>" + jobName + "<br />");
						sb.append("S/C " + r.getServiceClass() + "<br />");
						sb.append(HourMinuteSecondRenderer.formatTime(r.getDurationMs(), ChronoUnit.MILLIS, true)).append(String.format(" Elapsed Time<br />"));
						sb.append(HourMinuteSecondRenderer.formatTime(r.getGCPTime(), true)).append(" GCP Time<br />");
						if (r.getCpuAAPTime() > 0d) {
							sb.append(HourMinuteSecondRenderer.formatTime(r.getCpuAAPTime(), true)).append(" zAAP Time<br />");
						}
						if (r.getCpuIIPTime() > 0d) {
							sb.append(HourMinuteSecondRenderer.formatTime(r.getCpuIIPTime(), true)).append(" zIIP Time<br />");
						}
						sb.append(String.format("%,d EXCP<br />", r.getExcp()));
						sb.append("</html>");
					}
					return sb.toString();
				}
			}
		};
		
		renderer.setDefaultToolTipGenerator(tooltipGen );
		
		plotData.setBackgroundPaint(BNAData.GANTT_PLOT_BACKGROUND);
		plotData.setDomainGridlinePaint(BNAData.GANTT_LINE_COLOR);
		plotData.setRangeGridlinePaint(BNAData.GANTT_LINE_COLOR);
			
		chart.setBackgroundPaint(BNAData.GANTT_BACKGROUND);
	 	
		return chart;
	}

	/**
	 * Restores the automatic job-axis bounds and the computed date range after panning or zooming.
	 * chartPanel is set only once chart() has built a chart.
	 */
	public void resetGraph() {
		chartPanel.restoreAutoDomainBounds();
		resetDateRange((DateAxis)chartPanel.getChart().getXYPlot().getRangeAxis());
	}
	
	private void resetDateRange(DateAxis dateAxis) {
		if (graphSMFRecords == null || graphSMFRecords.isEmpty()) {
			return;
		}

		// The range runs from the start of the set's last record to the end of its first record,
		// padded by RANGE_MARGIN on each side. Example: a 7,200,000 ms span gives a 360,000 ms
		// margin, six minutes on each side.
		LocalDateTime start = graphSMFRecords.last().getStartDate();
		LocalDateTime end = graphSMFRecords.first().getEndDT();
		long marginMillis = (long) (Duration.between(start, end).toMillis() * RANGE_MARGIN);
		dateAxis.setRange(BNAData.convertLdtToDate(start.minus(marginMillis, ChronoUnit.MILLIS)), 
				BNAData.convertLdtToDate(end.plus(marginMillis, ChronoUnit.MILLIS)));
	}

	/**
	 * Writes, in order: the job count section, the colour key, the description, the initiator
	 * share, the table of graphed jobs with Top and All totals, and the filter details. Resource
	 * errors from SmartText are rethrown as BNALogicException.
	 */
	public SmartText text() {
		try {
			SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.batch." + chartName + ".SMT");
			// Uses section S1 for all records and S2 for key-only mode. &NUM. is count from the
			// latest createTasks call.
			st.getSection("S" + (getChartType()+1)).setIn("&NUM.", count).write();
			
			SMTable chartKeyT = new SMTable(st, 80);
			chartKeyT.tr().thc("&nbsp;Color&nbsp;").thc("Description").etr();
			chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(cpuColor), 1).tdl("GCP Time.").etr();
			chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(delayColor), 1).tdl("Est. GCP Queue Time.").etr();
			chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(ioColor), 1).tdl("Other Time; most likely I/O time.").etr();
			chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(ioThreshColor), 1).tdl("Other Time; most likely I/O time. Indicates the Other time occurs in a high intensity job; one using a relatively large amount of CPU time. ").etr();
			// The red key row appears only for the all-records chart, matching paintBars, which
			// colours key jobs red only in that case.
			if (getChartType()+1 == 1) {
				chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(keyColor), 1).tdl("Other Time; most likely I/O time. Red indicates the Other time occurs in a user selected \"key\" job.").etr();
			}
			chartKeyT.done();
			
			// Description of the Graph
			st.getSection("S5");
			st.setIn("&SYSID.", bnaData.sysID);
			st.write();
			if (chartName.equals("BATCH1007")) {
				// Initiator time over GCP time across every model record, not only the graphed
				// ones, and 0 when total GCP time is 0. Example: 300 s of initiator time over
				// 1,200 s of GCP time gives 0.25.
				double allBaseInitPct = theModel.getRecs().stream().mapToDouble(CBRec::getGCPTime).sum() > 0.0 ?
						theModel.getRecs().stream().mapToDouble(CBRec::getInitTime).sum() /
								theModel.getRecs().stream().mapToDouble(CBRec::getGCPTime).sum() :
									0.0;
				st.getSection("S11");
				st.setIn("&INITPCT.", CPercent.toString(allBaseInitPct, 2));
				st.setIn("&NUM.", count);
				st.write();
			}

			// Main Table
			SMTable smt = new SMTable(st, 95);
			smt.tr();
			smt.thc("Key").thc("Job Name").thc("Steps").thc("Serv Class").thc("Start").thc("End").thc("Elapsed Time").thc("GCP Time")
					.thc("Est. GCP<br>Queue Time").thc("zIIP Time").thc("Initiator Time").thc("EXCP").thc("EXCP/<br>CPU Second").etr();

			double totalBaseDur = 0.0d;
			double totalBaseCP = 0.0d;
			double totalBaseQueue = 0.0d;
			double totalBaseZiip = 0.0d;
			double totalBaseInit = 0.0d;
			long totalBaseExcps = 0;
			long totalBaseExcpPerCpSec = 0;
			
			// The descending view of a copy lists the table rows in the reverse of the graph set's
			// order.
			Set<CBRec> tableSMFRecords = new TreeSet<>(graphSMFRecords).descendingSet();
			
			for (CBRec rec : tableSMFRecords) {
				boolean isKeyJob = theModel.getKeyItems().contains(rec.getJobName() + rec.getJobNum());
				smt.tr();
				// Set before the row's cells are written, so every cell of a key job's row is
				// bold.
				makebold = isKeyJob;
				mytdc(smt,isKeyJob ? "X" :"");
				mytdc(smt,rec.getJobName());
				mytdr(smt,CInteger.toString(rec.getStepNum(),0));
				mytdc(smt,rec.getServiceClass());
				mytdc(smt,BNAData.dateTimeFmt.format(rec.getStartDate()));
				mytdc(smt,BNAData.dateTimeFmt.format(rec.getEndDT()));
				mytdr(smt,HourMinuteSecondRenderer.formatTime(rec.getElapsedTime(),true));
				totalBaseDur = totalBaseDur + rec.getElapsedTime();
				mytdr(smt,HourMinuteSecondRenderer.formatTime(rec.getGCPTime(),true));
				totalBaseCP = totalBaseCP + rec.getGCPTime();
				mytdr(smt,HourMinuteSecondRenderer.formatTime(rec.getJobDelaySec(),true));
				totalBaseQueue = totalBaseQueue + rec.getJobDelaySec();
				mytdr(smt,HourMinuteSecondRenderer.formatTime(rec.getCpuIIPTime(),true));
				totalBaseZiip = totalBaseZiip + rec.getCpuIIPTime();
				mytdr(smt,HourMinuteSecondRenderer.formatTime(rec.getInitTime(),true));
				totalBaseInit = totalBaseInit + rec.getInitTime();
				mytdr(smt,CInteger.toString(rec.getExcp(),0));
				totalBaseExcps = totalBaseExcps + rec.getExcp();
				mytdr(smt,CInteger.toString(rec.getExcpPerGCPSec(),0));
				smt.etr();
			}
			// Guarded for zero GCP time. Example: 50,000 EXCP over 250 s of GCP is 200 per second.
			totalBaseExcpPerCpSec = totalBaseCP > 0 ? Math.round(totalBaseExcps / totalBaseCP) : 0;
			
			// Empty spacer row with one cell for each of the 13 header columns.
			smt.tr().tdc("").tdc("").tdc("").tdc("").tdc("").tdc("").tdc("").tdc("").tdc("").tdc("")
			.tdc("").tdc("").tdc("").etr();
			
			smt.tr();
			mytdc(smt," ");
			mytdc(smt,"Top Total");
			mytdc(smt," ");
			mytdc(smt," ");
			mytdc(smt," ");
			mytdc(smt," ");
			mytdr(smt,HourMinuteSecondRenderer.formatTime(totalBaseDur,true));
			mytdr(smt,HourMinuteSecondRenderer.formatTime(totalBaseCP,true));
			mytdr(smt,HourMinuteSecondRenderer.formatTime(totalBaseQueue,true));
			mytdr(smt,HourMinuteSecondRenderer.formatTime(totalBaseZiip,true));
			mytdr(smt,HourMinuteSecondRenderer.formatTime(totalBaseInit,true));
			mytdr(smt,CLong.toString(totalBaseExcps,0));
			mytdr(smt,CLong.toString(totalBaseExcpPerCpSec,0));
			smt.etr();
			
			double allBaseDur = 0.0d;
			double allBaseCP = 0.0d;
			double allBaseQueue = 0.0d;
			double allBaseZiip = 0.0d;
			double allBaseInit = 0.0d;
			long allBaseExcps = 0;
			long allBaseExcpPerCpSec = 0;
			
			// The All Total row sums every model record, including those not graphed and, in
			// key-only mode, those outside the key list.
			for (CBRec rec : theModel.getRecs()) {
				allBaseDur = allBaseDur + rec.getElapsedTime();
				allBaseCP = allBaseCP + rec.getGCPTime();
				allBaseQueue = allBaseQueue + rec.getJobDelaySec();
				allBaseZiip = allBaseZiip + rec.getCpuIIPTime();
				allBaseInit = allBaseInit + rec.getInitTime();
				allBaseExcps = allBaseExcps + rec.getExcp();
			}
			allBaseExcpPerCpSec = Math.round(allBaseExcps / allBaseCP);
			smt.tr();
			
			mytdc(smt," ");
			mytdc(smt,"All Total");
			mytdc(smt," ");
			mytdc(smt," ");
			mytdc(smt," ");
			mytdc(smt," ");
			mytdr(smt,HourMinuteSecondRenderer.formatTime(allBaseDur,true));
			mytdr(smt,HourMinuteSecondRenderer.formatTime(allBaseCP,true));
			mytdr(smt,HourMinuteSecondRenderer.formatTime(allBaseQueue,true));
			mytdr(smt,HourMinuteSecondRenderer.formatTime(allBaseZiip,true));
			mytdr(smt,HourMinuteSecondRenderer.formatTime(allBaseInit,true));
			mytdr(smt,CLong.toString(allBaseExcps,0));
			mytdr(smt,CDouble.toString(allBaseExcpPerCpSec,0));
			smt.etr();
			
			smt.done();
			
			st.write();
			
			st.getSection("S20").write(); 
			// Appends the model's filter description, passing the graphed time span.
			st.add(theModel.getFilterSMT(getTimeSpanString(), false)).write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(chartName + ".SMT " + ste);
		}
	} 
	
	/**
	 * Writes a cell through tdc, in bold while makebold is set. An empty value becomes &nbsp; so
	 * the cell still renders.
	 */
	void mytdc(SMTable smt, String val) {
		StringBuilder sb = new StringBuilder(30);
		if (makebold)
			sb.append("<b>");
		sb.append("".equals(val) ? "&nbsp;" : val);
		if (makebold)
			sb.append("</b>");
		smt.tdc(sb.toString());
	}
	
	/**
	 * Does the same as mytdc but writes the cell through tdr.
	 */
	void mytdr(SMTable smt,String val) {
		StringBuilder sb = new StringBuilder(30);
		if (makebold)
			sb.append("<b>");
		sb.append("".equals(val) ? "&nbsp;" : val);
		if (makebold)
			sb.append("</b>");
		smt.tdr(sb.toString());
	}

	/**
	 * Writes only section S30 of the same resource and handles errors the same way as text().
	 */
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.batch." + chartName + ".SMT");
			st.getSection("S30");
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException(chartName + ".SMT " + ste);
		}
	}

	public ChartAttributes getChartAttributes() {
		return null;
	}
	
	/**
	 * Colours bars per item rather than per series, so a single job bar can show GCP, delay and
	 * other time in separate colours.
	 */
	class MyXYBarRenderer extends XYBarRenderer {

		public MyXYBarRenderer() {
			super();
		}

		@Override
		public Paint getItemPaint(int series, int item) {
			/*
			 * Item 0 is the GCP time.
			 * When the series has more than 2 items, item 1 is the delay.
			 * Anything else uses the series paint.
			 */
			if (item == 0) {
				return cpuColor;
			} else if (getPlot().getDataset().getItemCount(series) > 2 && item == 1) {
				return delayColor;
			} else {
				return super.getItemPaint(series, item);
			}
		}

		
	}
	
	
	private void invokeJobDSReport() {
		final CBRec rec = popupRec;
		Runnable worker = new Runnable() {
			@Override
			public void run() {
				graphWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
				// Nothing is shown when no ClassicBatchWindow is active. The wait cursor is set
				// and cleared within the same queued task.
				if (bnaData.getActiveBNAWindows().containsKey(ClassicBatchWindow.class)) {
					ClassicBatchWindow cbWindow = (ClassicBatchWindow) bnaData.getActiveBNAWindows().get(ClassicBatchWindow.class);
				
					JobDataSetReport dlg = new JobDataSetReport(cbWindow, rec);
					dlg.setVisible(true);
				} 

				graphWindow.setCursor(Cursor.getDefaultCursor());
			}
		};
		
		// The report is built on the event dispatch thread, using the job selected when the
		// menu item was chosen.
		SwingUtilities.invokeLater(worker);
	}

	/**
	 * Returns the time span of the data.
	 * 
	 * @return start to end
	 */
	protected String getTimeSpanString() {
		// Uses the same bounds as resetDateRange without the margin. When nothing is graphed it
		// falls back to the original data's start and end.
		LocalDateTime start;
		LocalDateTime end;
		if (graphSMFRecords != null && !graphSMFRecords.isEmpty()) {
			start = graphSMFRecords.last().getStartDate();
			end = graphSMFRecords.first().getEndDT();
		} else {
			start = bnaData.origStartDT;
			end = bnaData.origEndDT;
		}

		return BNAData.dateTimeFmt.format(start) + " to " + BNAData.dateTimeFmt.format(end);
	}

}
