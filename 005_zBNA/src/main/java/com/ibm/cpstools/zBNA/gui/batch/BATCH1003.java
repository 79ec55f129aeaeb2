/*
 * Draws a horizontal JFreeChart Gantt chart of batch jobs and writes the matching explanatory text
 * and color key. chart() copies and sorts the model's job records into graphSMFRecords.
 * createTasks turns each chosen record into one series of CPU, optional queue-delay and other-time
 * bars, plus one two-bar series per what-if alternate record, and refreshGraphNew installs that
 * dataset, paints each series and rebuilds the job axis. Each task description holds the record's
 * index in the sorted list, prefixed with "-" for alternates, and getRecFor, isAlt, the tooltip
 * and the right-click menu all decode it, so the list must keep that order while a dataset is
 * shown.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.CDouble;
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
import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.StrV;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GradientPaint;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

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

public class BATCH1003 extends GraphText2WObs {


	CConst cc;
	BNAData bnaData;
	ClassicBatchModel theModel;
	ChartPanel chartPanel;
	JFreeChart chart;
	/**
	 * MessageFormat pattern; {0} is filled with the system ID, and " (Key)" is appended in
	 * key-only mode.
	 */
	String title = "{0} - Jobs Gantt Chart";
	/**
	 * Sorted copy of the model's records; task descriptions store indexes into this list, so it
	 * must not be reordered or replaced without rebuilding the dataset.
	 */
	private List<CBRec> graphSMFRecords;
	/**
	 * Fraction of the shown job span added as padding on each side of the time axis.
	 */
	private static final double RANGE_MARGIN = 0.05;
	/**
	 * Other-time bar color used when the job's intensity exceeds the model's intensity percent.
	 */
	private final Color ioThreshColor = IBMColor.YELLOW;
	private final Color keyColor = IBMColor.RED;
	private final Color ioColor = IBMColor.GREEN;
	private final Color cpuColor = IBMColor.PURPLE;
	private final Color delayColor = IBMColor.BLUE;
	/**
	 * Paints for alternate-processor bars, built in the constructor from the solid colors above.
	 */
	private final GradientPaint altIOThreshColor;
	private final GradientPaint altKeyColor;
	private final GradientPaint altIOColor;
	private final GradientPaint altCPUColor;
	/**
	 * Static, so all instances share the value from the latest refreshGraphNew: the alternate
	 * processor count, or -1 when there is no list, raised to at least the highest zero-based
	 * alternate number seen. isAlt treats -1 as no alternates, and text() adds the alternate table
	 * only when it is above zero.
	 */
	private static int altMax;

	/**
	 * Record under the last bar clicked; the three bar menu actions read it.
	 */
	private CBRec popupRec;
	/**
	 * Filter type of the last createTasks call, reused when a key toggle rebuilds the dataset so
	 * the same kind of rows stay charted.
	 */
	private int lastType;
	/**
	 * Jobs admitted by the last createTasks call; text() reports it as &NUM.
	 */
	private int count;
	private final JFrame graphWindow; 
	boolean userSel;		// if true then only the user-selected key jobs are charted
	/**
	 * Reason shown when isValid refuses; only the missing-key-jobs case sets it, and being static
	 * it persists across calls.
	 */
	public static String toolTip = null;

	/**
	 * The chart can open in key-only mode only when at least one key item exists, and in any mode
	 * only when the load is valid with at least one record. The first entry of the graph parameter
	 * array is taken as the classic batch model.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst) aObj;

		ClassicBatchModel theModel = (ClassicBatchModel) ((BNAModel[]) cc.getGraphParm())[0];
		BNAData bnaData = theModel.bnaData;

		if (theModel.isKeyOnly() && theModel.getKeyItems().size() <= 0) {
			toolTip = "Jobs need to be selected as \"Key\" jobs.";
			return false;
		}

		if (bnaData.validLoad && theModel.getRecs().size() > 0) {
			return true;
		}

		return false;
	}

	public BATCH1003(final Model model, final Object obj, final String aGraphName) {
		super(model, obj, aGraphName);

		this.cc = (CConst) obj;
		this.theModel = (ClassicBatchModel) ((BNAModel[]) this.cc.getGraphParm())[0];
		this.bnaData = this.theModel.bnaData;
		this.graphWindow = this;

		// The frame is registered with bnaData here and removed and disposed on close, so the
		// open-window list tracks this graph.
		this.bnaData.addOpenWindow(this.graphWindow);
		this.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				BATCH1003.this.bnaData.removeOpenWindow(BATCH1003.this.graphWindow);
				BATCH1003.this.dispose();
			}

		});

		// Read once here; later changes to the model's key-only flag do not change this chart's
		// mode.
		this.userSel = this.theModel.isKeyOnly();

		// Cyclic gray-to-color gradients from (5,5) to (10,10) repeat along a short diagonal,
		// giving alternate bars a striped look beside the solid base bars.
		this.altIOThreshColor = new GradientPaint(5f, 5f, IBMColor.GRAY, 10f, 10f, this.ioThreshColor, true);
		this.altKeyColor = new GradientPaint(5f, 5f, IBMColor.GRAY, 10f, 10f, this.keyColor, true);
		this.altIOColor = new GradientPaint(5f, 5f, IBMColor.GRAY, 10f, 10f, this.ioColor, true);
		this.altCPUColor = new GradientPaint(5f, 5f, IBMColor.GRAY, 10f, 10f, this.cpuColor, true);
	}

	/**
	 * Never yields 2, the transition-only filter that createTasks also accepts.
	 */
	protected int getChartType() {
		if (this.userSel) {
			return 1;
		}
		return 0;
	}

	/**
	 * With no records a blank component is returned and the panel, chart and record list are left
	 * unset; otherwise the panel and click menu are built, then the dataset is filled.
	 */
	public JComponent chart() {
		if (this.theModel.getRecs().size() == 0) {
			return GraphUtil1.blankComponent();
		}
		
		// Tooltips are off in this constructor and switched on by setDisplayToolTips below;
		// buildGraph also stores the chart in the field itself.
		this.chartPanel = new ChartPanel(this.chart = buildGraph(), false, false, false, false, false);
		
		final JPopupMenu rightClick = new JPopupMenu();
		this.popupRec = null;
		JMenuItem rExpand = new JMenuItem("Show Step Details");
		rExpand.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent arg0) {
				// Step details need the classic batch window; any earlier detail panel is disposed
				// so only one is open.
				if (BATCH1003.this.bnaData.getActiveBNAWindows().containsKey(ClassicBatchWindow.class)) {
					ClassicBatchWindow cbWindow = (ClassicBatchWindow) BATCH1003.this.bnaData.getActiveBNAWindows().get(ClassicBatchWindow.class);
					if (cbWindow.detailPanel != null) {
						cbWindow.detailPanel.dispose();
					}
					cbWindow.detailPanel = new CBDetailPanel(BATCH1003.this.popupRec, cbWindow);
					cbWindow.detailPanel.sizeAndShow();
					rightClick.setVisible(false);
				}
			}

		});
		JMenuItem rJobDSRpt = new JMenuItem("Job Data Set Report");
		rJobDSRpt.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent arg0) {
				BATCH1003.this.invokeJobDSReport();
				rightClick.setVisible(false);
			}

		});

		JMenuItem rCritical = new JMenuItem("Toggle Key Batch");
		rCritical.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent arg0) {
				if (BATCH1003.this.bnaData.getActiveBNAWindows().containsKey(ClassicBatchWindow.class)) {
					ClassicBatchWindow cbWindow = (ClassicBatchWindow) BATCH1003.this.bnaData.getActiveBNAWindows().get(ClassicBatchWindow.class);
					// Key items are identified by job name plus job number, the same key
					// createTasks, refreshGraphNew and resetDateRange check.
					String key = BATCH1003.this.popupRec.getJobName() + BATCH1003.this.popupRec.getJobNum();
					boolean wasCritBat = BATCH1003.this.theModel.getKeyItems().contains(key);
					System.out.println("popupRec: " + key + ", !wasCritBat: " + (!wasCritBat));
					// Flips key membership, then rebuilds with lastType so a key-only chart gains
					// or drops the row, recolors, resets both axes and refreshes the window's
					// table.
					BATCH1003.this.theModel.addRemoveKeyItem(key, !wasCritBat);
					TaskSeriesCollection tsc = BATCH1003.this.createTasks(BATCH1003.this.lastType);
					BATCH1003.this.refreshGraphNew(tsc);
					BATCH1003.this.resetGraph();
					cbWindow.updateTable();
					rightClick.setVisible(false);
				}
			}

		});
		final JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent arg0) {
				BATCH1003.this.resetGraph();
				rightClick.setVisible(false);
			}
		});
		rightClick.add(resetG);
		this.chartPanel.addChartMouseListener(new ChartMouseListener() {

			public void chartMouseClicked(ChartMouseEvent arg0) {
				// The menu is rebuilt on every click: Reset Graph only for a single right click,
				// the bar actions whenever the click lands on a bar, so a left click on a bar
				// opens the menu without Reset Graph.
				rightClick.removeAll();
				rightClick.invalidate();
				Point p = BATCH1003.this.chartPanel.getLocationOnScreen();
				if (arg0.getTrigger().getButton() == MouseEvent.BUTTON3 && arg0.getTrigger().getClickCount() == 1) {
					rightClick.add(resetG);
				}
				ChartEntity item = arg0.getEntity();
				if (item instanceof XYItemEntity) {
					rightClick.addSeparator();
					rightClick.add(rExpand);
					rightClick.add(rJobDSRpt);
					rightClick.add(rCritical);
					XYItemEntity xy = (XYItemEntity) item;
					int series = xy.getSeriesIndex();
					// Only the series index matters; getRecFor reads the first task's description,
					// which all bars in a series share.
					BATCH1003.this.popupRec = BATCH1003.this.getRecFor(series, 0);
				}
				if (rightClick.getComponentCount() > 0) {
					// Trigger coordinates are panel-relative, so the panel's screen origin is
					// added to place the menu.
					rightClick.setLocation((int) (arg0.getTrigger().getPoint().getX() + p.getX()), (int) (arg0.getTrigger().getPoint().getY() + p.getY()));
					rightClick.setVisible(true);
				}
			}

			public void chartMouseMoved(ChartMouseEvent arg0) {}

		});
		this.chartPanel.setMouseWheelEnabled(true);
		// Removes ChartPanel's built-in popup so only this menu answers clicks.
		this.chartPanel.setPopupMenu(null);
		this.chartPanel.setDisplayToolTips(true);
		// Hides the menu if the frame closes while it is open.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (rightClick != null && rightClick.isVisible()) {
					rightClick.setVisible(false);
				}
			}
		});

		this.graphSMFRecords = new ArrayList<>(this.theModel.getRecs()); // Not the best place to put this, but the RefreshGraph is used to update color changes dynamically
		Collections.sort(this.graphSMFRecords);

		// The list must be filled before this call, because createTasks iterates it and stores
		// indexes into it.
		TaskSeriesCollection tsc = createTasks(getChartType());
		refreshGraphNew(tsc);
		
		return this.chartPanel;
	}
	
	private void refreshGraphNew(final TaskSeriesCollection tsc) {
		// Updated even when tsc is null and nothing else changes.
		altMax = this.bnaData.getAltProcs() == null ? -1 : this.bnaData.getAltProcs().size();
		
		if (tsc == null) {
			return;
		}
		
		// Replaces the plot's dataset, then paints each series and rebuilds the job axis from the
		// series keys.
		IntervalXYDataset graphData = new XYTaskDataset(tsc);
		this.chart.getXYPlot().setDataset(graphData);
		String[] jobNameList = new String[graphData.getSeriesCount()];
		// Intensity strictly above this percent switches the other-time bar to the threshold
		// color.
		double hiPercent = this.theModel.getIntensityPercent();
		for (int i = 0; i < graphData.getSeriesCount(); i++) {
			int index;
			jobNameList[i] = (String) graphData.getSeriesKey(i);
			// All tasks of a series share one description, so the first task identifies the
			// record.
			index = Integer.parseInt(((XYTaskDataset) graphData).getTasks().getSeries(i).get(0).getDescription());
			// alternate processor series carry a negative record index
			boolean isAlt = ((XYTaskDataset) graphData).getTasks().getSeries(i).get(0).getDescription().startsWith("-");

			// The prefix, not the sign, marks an alternate: record 0 yields "-0", which parses to
			// 0.
			if (isAlt) {
				index *= -1;
				String no;
				// The first token of an alternate's job name, minus its leading character, is a
				// 1-based alternate number; a one-character prefix followed by 2 selects
				// whatIfRec[1].
				StringTokenizer st = new StringTokenizer(jobNameList[i], " :");
				no = st.nextToken();
				no = no.substring(1);
				int alt = Integer.parseInt(no) - 1;
				altMax = Math.max(altMax, alt);
				// Later assignments win: plain stripe, then threshold stripe above hiPercent, then
				// key stripe in all-jobs mode. These paints reach only the other-time bar, since
				// MyXYBarRenderer overrides the CPU and delay bars.
				this.chart.getXYPlot().getRenderer().setSeriesPaint(i, this.altIOColor);
				if (this.graphSMFRecords.get(index).whatIfRec[alt].getIntensity() > hiPercent) {
					this.chart.getXYPlot().getRenderer().setSeriesPaint(i, this.altIOThreshColor);
				}
				if (!this.userSel && this.theModel.getKeyItems().contains(this.graphSMFRecords.get(index).getJobName() + this.graphSMFRecords.get(index).getJobNum())) {
					this.chart.getXYPlot().getRenderer().setSeriesPaint(i, this.altKeyColor);
				}

			} else {
				// Same precedence for base series: ioColor, then ioThreshColor above the
				// threshold, then keyColor for key jobs; in key-only mode key coloring is skipped.
				this.chart.getXYPlot().getRenderer().setSeriesPaint(i, this.ioColor);
				if (this.graphSMFRecords.get(index).getIntensity() > hiPercent) {
					this.chart.getXYPlot().getRenderer().setSeriesPaint(i, this.ioThreshColor);
				}
				if (!this.userSel && this.theModel.getKeyItems().contains(this.graphSMFRecords.get(index).getJobName() + this.graphSMFRecords.get(index).getJobNum())) {
					this.chart.getXYPlot().getRenderer().setSeriesPaint(i, this.keyColor);
				}

			}

		}
		// Axis labels are looked up by series index, so the array follows the dataset's series
		// order.
		SymbolAxis domain = new SymbolAxis("Job", jobNameList);
		domain.setGridBandsVisible(false);
		this.chart.getXYPlot().setDomainAxis(domain);

		resetDateRange((DateAxis) this.chart.getXYPlot().getRangeAxis());
	}

	/**
	 * Base series hold CPU, an optional delay and other time (two or three bars); alternate series
	 * always hold two. Resets count and records type in lastType.
	 */
	public TaskSeriesCollection createTasks(int type) {

		// 0 = all
		// 1 = key only
		// 2 = transition only
		this.lastType = type;
		this.count = 0;
		TaskSeries taskseries1;
		TaskSeries taskseries0;
		TaskSeriesCollection taskseriescollection = new TaskSeriesCollection();
		if (this.graphSMFRecords.size() > 0) {
			for (CBRec rec : this.graphSMFRecords) {
				if ((type == 0) || ((type == 1) && (this.theModel.getKeyItems().contains(rec.getJobName() + rec.getJobNum()))) || ((type == 2) && (rec.isTransitionJob()))) {
					this.count++;
					// Transition jobs get a "T " prefix in the series key, which becomes their
					// axis label.
					taskseries0 = new TaskSeries((rec.isTransitionJob() ? "T " : "") + rec.getJobName());
					Task s2 = null;
					Task s1 = null;
					Task alex1 = null;

					// Graph times are seconds, truncated to whole milliseconds. E.g. start 0, end
					// 10,000 ms, GCP 2.5 s and delay 1.2 s give CPU 0–2,500, delay 2,500–3,700 and
					// other 3,700–10,000.
					long gcpTimeMs = (long) (rec.getGCPTimeGraph() * 1000D);
					long delayMs = (long) (rec.getJobDelaySecGraph() * 1000D);

					// CPU
					s1 = new Task("" + this.graphSMFRecords.indexOf(rec), new SimpleTimePeriod(rec.getStartMs(), rec.getStartMs() + gcpTimeMs));

					// Delay
					Task delay = null;
					// A zero delay adds no bar, leaving two items, which is how MyXYBarRenderer
					// tells a delay bar from an other-time bar.
					if (delayMs != 0) {
						delay = new Task("" + this.graphSMFRecords.indexOf(rec), new SimpleTimePeriod(rec.getStartMs() + gcpTimeMs, rec.getStartMs() + gcpTimeMs + delayMs));
					}
					// Other time
					Task alex = new Task("" + this.graphSMFRecords.indexOf(rec), new SimpleTimePeriod(rec.getStartMs() + gcpTimeMs + delayMs, rec.getEndMs()));
					
					// Alternates are added last-to-first, before the base series, so each record
					// contributes its alternates in reverse and then its base row; getRecFor's
					// altIndex arithmetic depends on this layout.
					for (int i = rec.whatIfRec.length - 1; i >= 0; i--) {

						CBRec r = rec.whatIfRec[i];

						// CPU
						long gcpTimeMs1 = (long) (r.getGCPTimeGraph() * 1000D);
						long jobLength = r.getEndMs() - r.getStartMs();
						// CPU time is capped at the alternate's elapsed time so the other-time bar
						// never starts after the job ends.
						if (jobLength < gcpTimeMs1) {
							gcpTimeMs1 = jobLength;
						}
						// The "-" prefix marks the alternate series; the number is still the base
						// record's index.
						s2 = new Task("-" + this.graphSMFRecords.indexOf(rec), new SimpleTimePeriod(r.getStartMs(), r.getStartMs() + gcpTimeMs1));
						alex1 = new Task("-" + this.graphSMFRecords.indexOf(rec), new SimpleTimePeriod(r.getStartMs() + gcpTimeMs1, r.getEndMs()));
						taskseries1 = new TaskSeries(r.getJobName());
						taskseries1.add(s2);
						taskseries1.add(alex1);
						taskseriescollection.add(taskseries1);
					}
					taskseries0.add(s1);
					if (delay != null) {
						taskseries0.add(delay);
					}
					taskseries0.add(alex);
					taskseriescollection.add(taskseries0);
				} // else don't even include in dataset
			}

			return taskseriescollection;
		}

		return taskseriescollection;
	}
	
	/**
	 * Blocks of n+1 series (n = alternate count: alternates in reverse, then the base) give
	 * altIndex = n - (series+1) mod (n+1). E.g. n=2: series 0 gives 2-1=1, series 1 gives 0,
	 * series 2 is the base row, series 3 gives 1 again. This holds when each charted record has
	 * exactly n what-if records.
	 */
	private CBRec getRecFor(final int series, final int item) {
		int alts = 0;
		if (this.bnaData.getAltProcs() != null) {
			alts = this.bnaData.getAltProcs().size();
		}
		// A negative series yields null, which the tooltip turns into empty text.
		if (series < 0) {
			return null;
		}

		String desc = ((XYTaskDataset) this.chart.getXYPlot().getDataset()).getTasks().getSeries(series).get(0).getDescription();
		int index = Integer.parseInt(desc);
		CBRec r;
		if (desc.startsWith("-")) {
			int altIndex = alts - (series + 1) % (alts + 1);
			r = this.graphSMFRecords.get(-index).whatIfRec[altIndex];
		} else {
			r = this.graphSMFRecords.get(index);
		}
		return r;

	}
	
	/**
	 * For each interval in originalData it takes the fraction of the interval the job covers,
	 * weights the interval durations by those fractions, scales them by their own sum through
	 * divZ, multiplies by pGcpUtil and sums into one percent.
	 */
	protected String getJobToolTip(final CBRec job) {
		
		double[] pct = new double[this.bnaData.originalData.size()];
		int i=0;
		for (IntervalData id: this.bnaData.originalData) {
			// No overlap gives 0; a job covering the whole interval gives 1.
			if(job.getEndDT().isBefore(id.getStart())||job.getStartDate().isAfter(id.getEnd())) {
				pct[i]=0;
			} else {
				if ( job.getStartDate().isBefore(id.getStart()) && job.getEndDT().isAfter(id.getEnd()) ) {
					pct[i] = 1D;
				} else if ( job.getStartDate().isBefore(id.getStart())) {
					// job belongs to this interval, but started before it
					pct[i] = (double) Duration.between(id.getStart(), job.getEndDT()).toMillis() / id.getDurationMs();
				} else if ( job.getEndDT().isAfter(id.getEnd())) {
					// Started inside, ended after: counts from job start to interval end.
					pct[i] = (double) Duration.between(job.getStartDate(), id.getEnd()).toMillis() / id.getDurationMs();
				} else {
					// Wholly inside: job duration over interval duration, e.g. 5 minutes in a
					// 15-minute interval gives 0.333.
					pct[i] = (double) Duration.between(job.getStartDate(), job.getEndDT()).toMillis() / id.getDurationMs();
				}
				
			}
			i++;
		}
		CPV ptg = CPV.newCPV(this.bnaData.cec, pct);
		CPV work = this.bnaData.duration.mult(ptg);
		work = work.divZ(work.sum());
		work = work.mult(this.bnaData.pGcpUtil);
 
		return job.getJobName() + " / " + job.getJobNum() + " " + CPercent.toString(work.sum(), 0);
		
	}

	private JFreeChart buildGraph() {

		// Starts empty; refreshGraphNew supplies the real data and job axis later.
		IntervalXYDataset graphData = new XYTaskDataset(new TaskSeriesCollection());

		// HORIZONTAL puts jobs on the vertical domain axis and time on the horizontal range axis;
		// legend and URLs are off, tooltips on.
		this.chart = ChartFactory.createXYBarChart(MessageFormat.format(getChartType() == 1 ? (this.title + " (Key)") : this.title, this.bnaData.sysID), "Job Name", false, "Timing",
				graphData, PlotOrientation.HORIZONTAL, false, true, false);
		String[] jobNameList = new String[graphData.getSeriesCount()];
		for (int i = 0; i < graphData.getSeriesCount(); i++) {
			jobNameList[i] = (String) graphData.getSeriesKey(i);
		}
		SymbolAxis jobAxis = new SymbolAxis("Job", jobNameList);
		jobAxis.setGridBandsVisible(false);
		DateAxis dateAxis = new DateAxis("Times");
		dateAxis.setDateFormatOverride(BNAData.ganttFormat);

		MyXYBarRenderer renderer = new MyXYBarRenderer();
		StandardXYBarPainter painter = new StandardXYBarPainter();
		// setDefaultBarPainter is static and affects XYBarRenderers created afterwards; the
		// painter is also set on this renderer directly.
		XYBarRenderer.setDefaultBarPainter(painter);
		renderer.setDrawBarOutline(false);
		// Bars are drawn over each item's y interval, which XYTaskDataset fills with the task's
		// start and end times.
		renderer.setUseYInterval(true);
		renderer.setDefaultPositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE3, TextAnchor.CENTER_LEFT));
		renderer.setGradientPaintTransformer(null);
		renderer.setBarPainter(painter);
		renderer.setShadowVisible(false);

		XYPlot plotData = (XYPlot) this.chart.getPlot();
		plotData.setRangePannable(true);
		plotData.setDomainPannable(true);
		plotData.setRangeCrosshairVisible(false);
		plotData.setRenderer(renderer);
		plotData.setDomainAxis(jobAxis);
		plotData.setRangeAxis(dateAxis);
		plotData.setRangeCrosshairLockedOnData(false);
		plotData.setRangeAxisLocation(AxisLocation.TOP_OR_LEFT);

		XYToolTipGenerator tt1 = new XYToolTipGenerator() {
			public String generateToolTip(final XYDataset dataset, final int series, final int item) {
				// With no records the tooltip is empty.
				if (BATCH1003.this.graphSMFRecords.size()==0){
					return "";
				}
				CBRec r = BATCH1003.this.getRecFor(series, 0);

				StringBuffer sb = new StringBuffer();
				if (r != null) {
					String jobName = r.getJobName();
					StringTokenizer st = new StringTokenizer(jobName);
					// A multi-token name marks an alternate record: the first token's number after
					// its leading character is 1-based and picks the processor name from
					// getAltProcs, inserted after a colon.
					if (st.countTokens() > 1) {
						String t1 = st.nextToken();
						String t2 = st.nextToken();
						int no = Integer.parseInt(t1.substring(1));
						jobName = t1 + ":" + BATCH1003.this.bnaData.getAltProcs().get(no - 1) + " " + t2;
					}
					sb.append("<html><p style='color:blue;'>" + jobName + "<br />");
					sb.append("S/C " + r.getServiceClass() + "<br />");
					sb.append(HourMinuteSecondRenderer.formatTime(r.getDurationMs(), ChronoUnit.MILLIS, true)).append(String.format(" Elapsed Time<br />"));
					sb.append(HourMinuteSecondRenderer.formatTime(r.getGCPTime(), true)).append(" GCP Time<br />");
					// zAAP and zIIP lines appear only when that time is positive.
					if(r.getCpuAAPTime()>0) {
						sb.append(HourMinuteSecondRenderer.formatTime(r.getCpuAAPTime(), true)).append(" zAAP Time<br />");
					}
					if(r.getCpuIIPTime()>0) {
						sb.append(HourMinuteSecondRenderer.formatTime(r.getCpuIIPTime(), true)).append(" zIIP Time<br />");
					}
					sb.append (String.format ("%,d EXCP<br />", r.getExcp()));
					sb.append("</html>");
				}
				return sb.toString();
			}
		};
		renderer.setDefaultToolTipGenerator(tt1);

		plotData.setBackgroundPaint(BNAData.GANTT_PLOT_BACKGROUND);
		plotData.setDomainGridlinePaint(BNAData.GANTT_LINE_COLOR);
		plotData.setRangeGridlinePaint(BNAData.GANTT_LINE_COLOR);
		this.chart.setBackgroundPaint(BNAData.GANTT_BACKGROUND);

		return this.chart;
	}
	
	public void resetGraph() {
		// Restores the automatic job-axis bounds, then sets the time range from the charted jobs
		// rather than auto-ranging it.
		this.chartPanel.restoreAutoDomainBounds();
		resetDateRange((DateAxis) ((XYPlot) this.chartPanel.getChart().getPlot()).getRangeAxis());
	}


	private void resetDateRange(DateAxis dateAxis) {
		// An empty or unset list leaves the axis unchanged.
		if (this.graphSMFRecords == null || this.graphSMFRecords.isEmpty()) {
			return;
		}
		LocalDateTime first = null;
		LocalDateTime last = null;
		for (CBRec rec : this.graphSMFRecords) {
			// In key-only mode only key jobs count toward the span.
			if ((getChartType() == 1) && !this.theModel.getKeyItems().contains(rec.getJobName() + rec.getJobNum())) {
				continue;
			}
			LocalDateTime sdt = rec.getStartDate();
			LocalDateTime edt = rec.getEndDT();
			if (first == null || first.isAfter(sdt)) {
				first = sdt;
			}
			if (last == null || last.isBefore(edt)) {
				last = edt;
			}
		}

		// With no qualifying jobs the original load's start and end are used.
		LocalDateTime start = first == null ? this.bnaData.origStartDT : first;
		LocalDateTime end = last == null ? this.bnaData.origEndDT : last;

		// E.g. a 2-hour span (7,200,000 ms) gets 360,000 ms, 6 minutes, added on each side.
		long marginMillis = (long) (Duration.between(start, end).toMillis() * RANGE_MARGIN);
		dateAxis.setRange(BNAData.convertLdtToDate(start.minus(marginMillis, ChronoUnit.MILLIS)), BNAData.convertLdtToDate(end.plus(marginMillis, ChronoUnit.MILLIS)));

	}

	public SmartText text() {
		try {
			SmartText st = new SmartText(this.cc.getLocale(), "com.ibm.cpstools.zBNA.gui.batch.BATCH1003.SMT");
			// Section S1 or S2 is chosen by chart type; &NUM. comes from count, so it reflects the
			// last createTasks call.
			st.getSection("S" + (getChartType() + 1)).setIn("&NUM.", this.count).setIn("&THRESH.", CPercent.toString(this.bnaData.getYellowThrsh(), 0))
					.write();

			SMTable chartKeyT = new SMTable(st, 80);
			chartKeyT.tr().thc("&nbsp;Color&nbsp;").thc("Description").etr();
			chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(this.cpuColor), 1).tdl("GCP Time.").etr();
			chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(this.delayColor), 1).tdl("Est. GCP Queue Time.").etr();
			chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(this.ioColor), 1).tdl("Other Time; most likely I/O time.").etr();
			chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(this.ioThreshColor), 1).tdl("Other Time; most likely I/O time. " +
					"Indicates the Other time occurs in a high intensity job; one using a relatively large amount of CPU time. ").etr();
			// The key-job row is listed only in all-jobs mode, matching refreshGraphNew, which
			// paints keyColor only then.
			if (!this.userSel) {
				chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(this.keyColor), 1).tdl("Other Time; most likely I/O time." +
						" Red indicates the Other time occurs in a user selected \"key\" job.").etr();
			}

			chartKeyT.done();

			if (altMax > 0) {

				st.getSection("S10");
				st.add("<br>");
				st.write();
				SMTable smt = new SMTable(st, 80);
				smt.tr().thc("Name").thc("Processor").thc("Single GCP MIPS").thc("Ratio").thc("Single zIIP MIPS").thc("Ratio").etr();
				smt.tr().tdc("Base (B)").tdc(new StrV(this.bnaData.cec, "CPUMODV", "CMIND").i(0));
				
				List<IntervalData> intData = this.bnaData.originalData;
				// The middle interval stands for the whole load, e.g. 96 intervals give index 48;
				// the same index is used for every alternate's data.
				int intvl = intData.size() / 2;
				boolean zIIPsPresent = intData.get(intvl).sZiipMIPS > 0;
				smt.tdr(CDouble.toString(intData.get(intvl).sCPMIPS, 0))
				.tdr("&nbsp;")
				.tdr(zIIPsPresent ? CDouble.toString(intData.get(intvl).sZiipMIPS, 0) : "N/A")
				.tdr("&nbsp;")
				.etr();
				
				int i = 1;
				// ALTCPU segments are numbered from 1, and alternate i reads allWhatIfData entry
				// i-1; ratios are shown as ratio - 1, so 1.25 prints as a percent of 0.25 with one
				// decimal.
				for (ALTCPU a : this.bnaData.cec.getSubSegmentList(ALTCPU.class)) {
					smt.tr().tdc("Alternate " + i + " (A" + i + ")").tdc(a.getText("CPUMODV"));
					intData = this.bnaData.allWhatIfData.get(i-1);
					zIIPsPresent = intData.get(intvl).sZiipMIPS > 0;
					smt.tdr(CDouble.toString(intData.get(intvl).sCPMIPS, 0))
					.tdr(CPercent.toString(intData.get(intvl).ratio - 1D, 1))
					.tdr(zIIPsPresent ? CDouble.toString(intData.get(intvl).sZiipMIPS, 0) : "N/A")
					.tdr(zIIPsPresent ? CPercent.toString(intData.get(intvl).ziipRatio - 1D, 1) : "&nbsp;")
					.etr();
					i++;
				}
				smt.done();
			}
			st.getSection("S5").write();
			// Appends the model's filter text with the span from getTimeSpanString.
			st.add(this.theModel.getFilterSMT(getTimeSpanString(), false)).write();
			return st;
		} catch (SmartTextException ste) {
			// Template errors are rethrown as BNALogicException naming the template.
			throw new BNALogicException("BATCH1003.SMT " + ste);
		}

	}

	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(this.cc.getLocale(), "com.ibm.cpstools.zBNA.gui.batch.BATCH1003.SMT");

			// Writes only section S40 of the same template.
			st.getSection("S40");
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException("BATCH1003.SMT " + ste);
		}
	}

	public ChartAttributes getChartAttributes() {
		return null;
	}


	/**
	 * Decodes the series' first task description as getRecFor does; with altMax at -1 every series
	 * counts as a base row.
	 */
	private boolean isAlt(int series, int item) {

		if (altMax == -1) {
			return false;
		}

		String desc = ((XYTaskDataset) this.chartPanel.getChart().getXYPlot().getDataset()).getTasks().getSeries(series).get(0).getDescription();

		int index = Integer.parseInt(desc);

		if (desc.startsWith("-")) {
			return true;
		}
		return false;

	}

	/**
	 * Paints by bar position: bar 0 is CPU time (striped in alternate series), bar 1 is the queue
	 * delay only when the series has more than two bars, and any other bar takes the series paint
	 * set by refreshGraphNew. This relies on createTasks adding bars in CPU, delay, other order.
	 */
	class MyXYBarRenderer extends XYBarRenderer {
		public MyXYBarRenderer() {
			super();
		}

		public Paint getItemPaint(final int series, final int item) {
			if (item == 0) {
				if (BATCH1003.this.isAlt(series, item)) {
					return BATCH1003.this.altCPUColor;
				} else {
					return BATCH1003.this.cpuColor;
				}
			} else if ((getPlot().getDataset().getItemCount(series) > 2) && (item == 1)) {
				return BATCH1003.this.delayColor;
			} else {
				return super.getItemPaint(series, item);
			}
		}

	}
	
    /**
     * Invoke the Job Data Set report on the event dispatch thread.
     */
    private void invokeJobDSReport() {
		// The wait cursor is set while the report dialog is built and restored in finally even if
		// construction fails; nothing opens when the classic batch window is absent.
		Runnable worker = new Runnable() {
			public void run() {

				// Put up the wait cursor while the screen is loaded
				BATCH1003.this.graphWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				JobDataSetReport dlg = null;
				try {
					if (BATCH1003.this.bnaData.getActiveBNAWindows().containsKey(ClassicBatchWindow.class)) {
						ClassicBatchWindow cbWindow = (ClassicBatchWindow) BATCH1003.this.bnaData.getActiveBNAWindows().get(ClassicBatchWindow.class);
						dlg = new JobDataSetReport(cbWindow,BATCH1003.this.popupRec);
					}
				} finally {
					// Show regular cursor
					BATCH1003.this.graphWindow.setCursor(Cursor.getDefaultCursor());
				}
				if (dlg != null) {
					dlg.setVisible(true);
				}
			}
		};
		SwingUtilities.invokeLater(worker);
    }

	
	/**
	 * Go through the time range from beginning to end for graphSMFRecords and generate a String dates including time.
	 * 
	 * @return String containing range
	 */
	protected String getTimeSpanString() {
		LocalDateTime first = null;
		LocalDateTime last = null;

		for (CBRec rec : this.graphSMFRecords) {
			// Same job selection as resetDateRange, but the span is not padded.
			if ((getChartType() == 1) && !this.theModel.getKeyItems().contains(rec.getJobName() + rec.getJobNum())) {
				continue;
			}
			LocalDateTime sdt = rec.getStartDate();
			LocalDateTime edt = rec.getEndDT();
			if (first == null || first.isAfter(sdt)) {
				first = sdt;
			}
			if (last == null || last.isBefore(edt)) {
				last = edt;
			}
		}

		// With no qualifying jobs the original load's start and end are used.
		LocalDateTime start = first == null ? this.bnaData.origStartDT : first;
		LocalDateTime end = last == null ? this.bnaData.origEndDT : last;

		return BNAData.dateTimeFmt.format(start) + " to " + BNAData.dateTimeFmt.format(end);

		
	}
	

}
