/*
 * Shows a horizontal Gantt chart of up to 15 batch jobs taken from the open classic batch table,
 * and builds the matching SmartText report. chart() reads the jobs in the table's current row
 * order, filters them by chart type, sorts them and stores them in graphSMFRecords. createTasks
 * then turns each job into task series, and refreshGraphNew colours them. Every task description
 * carries its job's index in graphSMFRecords, with a leading minus for alternate-processor series,
 * so getRecFor, isAlt and the tooltip can map a series back to its record. text() reuses the same
 * job list for its detail table, while its overview totals cover every record in the model.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CLong;
import com.ibm.cpstools.utils.CP2KLogicException;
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
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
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
 * A GraphText2WObs window. chart() and text() supply its Gantt panel and report, and the
 * constructor keeps the window registered with BNAData until it closes.
 */
public class BATCH1005 extends GraphText2WObs {

	/**
	 * cc is the obj passed to the constructor; its graph parameter is a BNAModel array whose first
	 * element is cast to ClassicBatchModel as theModel. chart is assigned by buildGraph and
	 * chartPanel by chart().
	 */
	CConst cc;
	BNAData bnaData;
	ClassicBatchModel theModel;
	ChartPanel chartPanel;
	JFreeChart chart;
	private final JFrame graphWindow;
	/**
	 * MessageFormat pattern; buildGraph fills {0} with bnaData.sysID and appends " (Key)" when the
	 * chart type is 1.
	 */
	String title = "{0} - Top 15 Jobs Gantt Chart";
	/**
	 * Jobs drawn in the chart, at most MAX_ROWS, in CBRec natural order after sorting. The task
	 * descriptions hold indexes into this list, so it must not be reordered while the chart shows
	 * its dataset.
	 */
	private List<CBRec> graphSMFRecords;
	/**
	 * Fraction of the job time span added before and after it on the time axis, 5% on each side.
	 */
	private static final double RANGE_MARGIN = .05;
	/**
	 * Solid colours for base series. The legend table in text() uses the same fields, so changing
	 * one changes both the chart and its key.
	 */
	private final Color ioThreshColor = IBMColor.YELLOW;
	private final Color keyColor = IBMColor.RED;
	private final Color ioColor = IBMColor.GREEN;
	private final Color cpuColor = IBMColor.PURPLE;
	private final Color delayColor = IBMColor.BLUE;
	/**
	 * Gradient versions of the colours, used for alternate-processor series so they look different
	 * from the base job below them.
	 */
	private final GradientPaint altIOThreshColor;
	private final GradientPaint altKeyColor;
	private final GradientPaint altIOColor;
	private final GradientPaint altCPUColor;
	/**
	 * Static, so every open instance shares it and the latest refreshGraphNew call sets it. It is
	 * -1 when BNAData has no alternate processor list, and isAlt then reports no alternates.
	 */
	private static int altMax;
	/**
	 * Record under the bar last clicked. The Show Step Details and Job Data Set Report menu
	 * actions read it. chart() clears it to null.
	 */
	private CBRec popupRec;

	/**
	 * Read by mytdc and mytdr to wrap each cell in bold tags. text() sets it per base job row, and
	 * it keeps that value for the alternate rows written after it.
	 */
	private boolean makebold;
	/**
	 * Caps both the number of jobs graphed and the number of base rows in the report table.
	 */
	private final int MAX_ROWS = 15;
	/**
	 * Snapshot of isKeyOnly taken at construction; later changes to the model's key-only setting
	 * do not reach this window.
	 */
	boolean userSel;
	/**
	 * Set by isValid when key-only mode has no key jobs, so the caller can explain why the graph
	 * is unavailable.
	 */
	public static String toolTip = null;

	/**
	 * Decides whether the graph can be offered. It returns false unless a ClassicBatchWindow is
	 * active, false with a tooltip when key-only mode has no key items, and otherwise true only if
	 * the data loaded validly and the model has at least one record.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {

		CConst cc = (CConst) aObj;
		// Same unpacking as the constructor: the graph parameter must be a BNAModel array whose
		// element 0 is a ClassicBatchModel, or the casts throw ClassCastException.
		ClassicBatchModel theModel = (ClassicBatchModel) ((BNAModel[]) cc.getGraphParm())[0];
		BNAData bnaData = theModel.bnaData;

		if (!bnaData.getActiveBNAWindows().containsKey(ClassicBatchWindow.class)) {
			return false;
		}

		if (theModel.isKeyOnly() && theModel.getKeyItems().size() <= 0) {
			toolTip = "Jobs need to be selected as \"Key\" jobs.";
			return false;
		}

		if (bnaData.validLoad && theModel.getRecs().size() > 0) {

			return true;
		} else {

			return false;
		}
	}

	/**
	 * Wires the window to the shared BNAData. It registers the window as open and builds the
	 * gradient paints, while the chart itself waits until chart() is called.
	 */
	public BATCH1005(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);
		this.cc = (CConst) obj;
		this.theModel = (ClassicBatchModel) ((BNAModel[]) this.cc.getGraphParm())[0];
		this.bnaData = theModel.bnaData;

		this.graphWindow = this;
		// Paired with removeOpenWindow in the closing listener below, so BNAData's open-window set
		// tracks this window's lifetime.
		this.bnaData.addOpenWindow(this.graphWindow);

		// If the window is closing, remove the window from activeBNAWindows
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});

		// Cyclic gradients repeat from gray at (5,5) to the colour at (10,10), so alternate bars
		// show a repeating diagonal gray-to-colour pattern rather than a flat fill.
		this.altIOThreshColor = new GradientPaint(5.0f, 5.0f, IBMColor.GRAY, 10.0f, 10.0f, this.ioThreshColor, true);
		this.altKeyColor = new GradientPaint(5.0f, 5.0f, IBMColor.GRAY, 10.0f, 10.0f, this.keyColor, true);
		this.altIOColor = new GradientPaint(5.0f, 5.0f, IBMColor.GRAY, 10.0f, 10.0f, this.ioColor, true);
		this.altCPUColor = new GradientPaint(5.0f, 5.0f, IBMColor.GRAY, 10.0f, 10.0f, this.cpuColor, true);
		this.userSel = this.theModel.isKeyOnly();

	}

	/**
	 * Returns 1 in key-only mode and 0 otherwise. createTasks, chart() and text() also have
	 * branches for type 2, transition jobs.
	 */
	protected int getChartType() {
		return (this.userSel ? 1 : 0);
	}

	@Override
	public JComponent chart() {
		// With no records the window shows a blank component, and graphSMFRecords stays null;
		// resetDateRange checks for that.
		if (this.theModel.getRecs().size() == 0) {
			return GraphUtil1.blankComponent();
		}

		// One popup is reused for every click. The mouse listener empties and refills it each time
		// according to the button and what lies under the pointer.
		final JPopupMenu rightClick1 = new JPopupMenu();

		// Create pop up menues menu
		this.popupRec = null;

		// Opens a step detail panel for popupRec on the ClassicBatchWindow, replacing any panel
		// already open there, so at most one detail panel exists per batch window.
		JMenuItem rExpand = new JMenuItem("Show Step Details");
		rExpand.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {

				if (bnaData.getActiveBNAWindows().containsKey(ClassicBatchWindow.class)) {
					ClassicBatchWindow cbWindow = (ClassicBatchWindow) bnaData.getActiveBNAWindows().get(ClassicBatchWindow.class);
					if (cbWindow.detailPanel != null) {
						cbWindow.detailPanel.dispose();
					}
					cbWindow.detailPanel = new CBDetailPanel(popupRec, cbWindow);
					cbWindow.detailPanel.sizeAndShow();
					rightClick1.setVisible(false);
				}
			}
		});

		// Adding menu item to display job data set info
		JMenuItem rJobDSRpt = new JMenuItem("Job Data Set Report");
		// Passes the clicked job to invokeJobDSReport, which builds the report later on the event
		// thread.
		rJobDSRpt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {

				invokeJobDSReport();
				rightClick1.setVisible(false);
			}
		});

		// Reset within the right click
		JMenuItem resetG = new JMenuItem("Reset Graph");
		resetG.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				resetGraph();
				rightClick1.setVisible(false);
			}
		});

		// This add is discarded, because every click calls removeAll before rebuilding the menu.
		rightClick1.add(resetG);

		// The last ChartPanel constructor flag turns tooltips off, so setDisplayToolTips(true)
		// below is what turns them on. The other flags drop JFreeChart's properties, save, print
		// and zoom menu entries.
		this.chartPanel = new ChartPanel(chart = buildGraph(), false, false, false, false, false);

		this.chartPanel.addChartMouseListener(new ChartMouseListener() {
			public void chartMouseMoved(ChartMouseEvent event) {
			}

			public void chartMouseClicked(ChartMouseEvent event) {
				rightClick1.removeAll(); 
				Point p = chartPanel.getLocationOnScreen();
				// Reset Graph is offered only on a single right-click. A left-click on a bar still
				// opens the popup, but with only the job items.
				if (event.getTrigger().getButton() == MouseEvent.BUTTON3 && event.getTrigger().getClickCount() == 1) {
					rightClick1.add(resetG);
				}
				ChartEntity item = event.getEntity();
				// Only bar entities carry a series index. Clicks on axes or empty plot area get no
				// job items, and popupRec keeps its previous value.
				if(item instanceof XYItemEntity) {
					rightClick1.addSeparator();
					rightClick1.add(rExpand);
					rightClick1.add(rJobDSRpt);

					XYItemEntity xy = (XYItemEntity) item;
					int series = xy.getSeriesIndex();	
					// getRecFor resolves the series through its task description, so popupRec may
					// be an alternate-processor record rather than the base job.
					popupRec = getRecFor(series, 0);
				}
				if (rightClick1.getComponentCount() > 0) {
					// Adding the panel's on-screen origin to the click point inside the panel
					// gives the screen coordinates that setLocation on the popup needs.
					rightClick1.setLocation((int) ((event.getTrigger().getPoint().getX()) + p.getX()),
							(int) ((event.getTrigger().getPoint().getY()) + p.getY()));
					rightClick1.setVisible(true);
				}
			}
		});

		this.chartPanel.setMouseWheelEnabled(true);
		// Turns off JFreeChart's built-in popup so it does not compete with the custom menu on
		// right-click.
		this.chartPanel.setPopupMenu(null);
		this.chartPanel.setDisplayToolTips(true);

		// Hides a popup that is still showing when the window closes, so it does not stay on
		// screen after dispose.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (rightClick1 != null && rightClick1.isVisible()) {
					rightClick1.setVisible(false);
				}
			}
		});

		// Takes the jobs in the batch table's current row order, then sorts them
		this.graphSMFRecords = new ArrayList<>();
		// If no ClassicBatchWindow is active, the list stays empty and the chart shows no bars.
		if (this.bnaData.getActiveBNAWindows().containsKey(ClassicBatchWindow.class)) {
			ClassicBatchWindow cbWindow = (ClassicBatchWindow) this.bnaData.getActiveBNAWindows().get(ClassicBatchWindow.class);
			// v maps each view row of the batch table to its model index, so jobs are taken in the
			// order the user sorted the table.
			int[] v = rearrange(cbWindow.getTable());

			// v[i] is read for every model record, so the table's data vector must have at least
			// as many rows as getRecs().
			for (int i = 0; i < this.theModel.getRecs().size(); i++) {
				CBRec rec = this.theModel.getRecs().get(v[i]);
				// Restricts the graph display based on the user selected job type
				if ((getChartType() == 1 && !this.theModel.getKeyItems().contains(rec.getJobName() + rec.getJobNum())) ||
						(getChartType() == 2 && !rec.isTransitionJob())) {
					continue;
				}

				this.graphSMFRecords.add(rec);

				// Stops after MAX_ROWS jobs that pass the filter, so the graph holds the first 15
				// in table order, not the 15 largest.
				if (this.graphSMFRecords.size() >= MAX_ROWS) {
					break;
				}
			}
		}
		// Sorting happens after the cap, so it only reorders the chosen jobs; their list positions
		// become the indexes written into the task descriptions.
		Collections.sort(this.graphSMFRecords);

		TaskSeriesCollection tsc = createTasks(getChartType());
		refreshGraphNew(tsc);

		return this.chartPanel;
	}

	/**
	 * Installs the task collection as the plot's dataset and colours each series. It then rebuilds
	 * the job-name axis to match and resets the time range. Series paint covers only the last
	 * segment of each bar, because MyXYBarRenderer overrides items 0 and 1.
	 */
	private void refreshGraphNew(TaskSeriesCollection tsc) {

		// Refreshed first, even when tsc is null, so isAlt sees the current alternate processor
		// count.
		this.altMax = (this.bnaData.getAltProcs() == null ? -1 : this.bnaData.getAltProcs().size());
		if (tsc == null) {
			return;
		}

		IntervalXYDataset graphData = new XYTaskDataset(tsc);

		chart.getXYPlot().setDataset(graphData);

		// The XYTaskDataset places series i at domain value i, so names must be listed in series
		// order for the SymbolAxis labels to line up with the bars.
		String[] jobNameList = new String[graphData.getSeriesCount()];

		// Retrieving IO Percentage from zBNA
		double hiPercent = theModel.getIntensityPercent();

		for (int i = 0; i < graphData.getSeriesCount(); i++) {
			jobNameList[i] = (String) graphData.getSeriesKey(i);
			// The first task's description is the job's index in graphSMFRecords. For an alternate
			// it is negative, for example "-3" parses to -3.
			int index = Integer.parseInt((((XYTaskDataset) graphData).getTasks().getSeries(i).get(0)).getDescription());

			// Alternate series are recognised by the minus sign, not by the job name.
			if (((XYTaskDataset) graphData).getTasks().getSeries(i).get(0).getDescription().startsWith("-")) {
				index *= -1;
				StringTokenizer st = new StringTokenizer(jobNameList[i], " :");
				String no = st.nextToken();
				no = no.substring(1);
				// The series name's first token, split on spaces and colons, loses its first
				// character and is read as a 1-based alternate number. A token such as "A2" gives
				// alt index 1 into whatIfRec.
				int alt = Integer.parseInt(no) - 1;

				// Raises altMax if an alternate number in the names exceeds the configured list
				// size.
				altMax = Math.max(altMax, alt);

				// The paint is set up to three times. Each later call overrides the earlier one,
				// so the key colour beats the high-intensity colour, which beats the plain I/O
				// colour.
				chart.getXYPlot().getRenderer().setSeriesPaint(i, this.altIOColor);

				if (this.graphSMFRecords.get(index).whatIfRec[alt].getIntensity() > hiPercent) {
					chart.getXYPlot().getRenderer().setSeriesPaint(i, this.altIOThreshColor);
				}

				// The key colour applies only when the chart shows all jobs. In key-only mode
				// every bar would be red, so intensity colouring is kept instead.
				if (!this.userSel && this.theModel.getKeyItems().contains(this.graphSMFRecords.get(index).getJobName() + this.graphSMFRecords.get(index).getJobNum())) {
					chart.getXYPlot().getRenderer().setSeriesPaint(i, this.altKeyColor);
				}

			} else {
				// Same precedence for base series, using the job's own intensity against the
				// model's intensity percent.
				chart.getXYPlot().getRenderer().setSeriesPaint(i, this.ioColor);
				if (this.graphSMFRecords.get(index).getIntensity() > hiPercent) {
					chart.getXYPlot().getRenderer().setSeriesPaint(i, this.ioThreshColor);
				}

				if (!this.userSel && this.theModel.getKeyItems().contains(this.graphSMFRecords.get(index).getJobName() + this.graphSMFRecords.get(index).getJobNum())) {
					chart.getXYPlot().getRenderer().setSeriesPaint(i, this.keyColor);
				}
			}

		}

		// Replaces the empty axis built in buildGraph with one labelled from the current series
		// keys.
		SymbolAxis domain = new SymbolAxis("Job", jobNameList);
		domain.setGridBandsVisible(false);

		chart.getXYPlot().setDomainAxis(domain);
		resetDateRange((DateAxis) chart.getXYPlot().getRangeAxis());
	}

	/**
	 * Builds one task series per alternate processor and one for the base run for each job in
	 * graphSMFRecords that matches type. Alternates are added before their base series, so a job
	 * with two alternates fills series 3k, 3k+1 and 3k+2, with the base last. getRecFor depends on
	 * this layout.
	 */
	public TaskSeriesCollection createTasks(int type) {
		TaskSeriesCollection taskseriescollection = new TaskSeriesCollection();

		if (this.graphSMFRecords.size() > 0) {

			for (CBRec rec : this.graphSMFRecords) {
				// Keeps every job for type 0, only key jobs for type 1 and only transition jobs
				// for type 2. chart() already applied the same filter, so for those types nothing
				// is skipped here.
				if (type != 0
						&& (type != 1 || !this.theModel.getKeyItems().contains(rec.getJobName() + rec.getJobNum()))
						&& (type != 2 || !rec.isTransitionJob())) {
					continue;
				}

				// A "T " prefix marks transition jobs on the axis label.
				TaskSeries taskseries0 = new TaskSeries((rec.isTransitionJob() ? "T " : "") + rec.getJobName());
				Task s2 = null;
				Task s1 = null;
				Task alex1 = null;

				// Graph-time seconds are turned into milliseconds, truncating fractions. For
				// example, 2.5 s of GCP becomes 2500 ms.
				long msCP = (long) (rec.getGCPTimeGraph() * 1000);
				long delay = (long) (rec.getJobDelaySecGraph() * 1000);

				// First segment: GCP time from the job start. The description "" + index links the
				// task back to graphSMFRecords.
				s1 = new Task("" + this.graphSMFRecords.indexOf(rec), new SimpleTimePeriod(rec.getStartMs(), rec.getStartMs() + msCP));
				Task delaydata = null;

				// The queue segment exists only when the delay is non-zero. Its presence gives the
				// series three items, and MyXYBarRenderer uses that count to paint item 1 as
				// delay.
				if (delay != 0) {
					delaydata = new Task("" + this.graphSMFRecords.indexOf(rec), new SimpleTimePeriod(rec.getStartMs() + msCP, rec.getStartMs() + msCP + delay));
				}

				// Remainder up to the job end is the other-time segment. With start 0, 4000 ms of
				// CP, 1000 ms of delay and end 20000, it spans 5000 to 20000.
				Task alex = new Task("" + this.graphSMFRecords.indexOf(rec), new SimpleTimePeriod(rec.getStartMs() + msCP + delay, rec.getEndMs()));

				// Alternate processors are added in reverse order so the
				// first alt processor is at top of graph
				for (int i = rec.whatIfRec.length - 1; i >= 0; i--) {
					// Each alternate record has its own projected start and end, so its bar can be
					// shorter or longer than the base bar.
					CBRec r = rec.whatIfRec[i];
					long msCP1 = (long) (r.getGCPTimeGraph() * 1000);
					long msElapsed = r.getEndMs() - r.getStartMs();

					// Caps projected CP time at the alternate's elapsed time, so the second task
					// never starts after the bar ends.
					if (msElapsed < msCP1)
						msCP1 = msElapsed;

					// Alternate tasks carry the negated job index, which isAlt and getRecFor test
					// for.
					s2 = new Task("-" + this.graphSMFRecords.indexOf(rec), new SimpleTimePeriod(r.getStartMs(), r.getStartMs() + msCP1));
					alex1 = new Task("-" + this.graphSMFRecords.indexOf(rec), new SimpleTimePeriod(r.getStartMs() + msCP1, r.getEndMs()));

					TaskSeries taskseries1 = new TaskSeries(r.getJobName());
					taskseries1.add(s2);
					taskseries1.add(alex1);
					// Alternates have only a CP task and an other-time task, so they never get a
					// delay segment.
					taskseriescollection.add(taskseries1);
				}

				// Item order matters: CP first, optional delay second and remainder last, because
				// the renderer picks colours by item index.
				taskseries0.add(s1);

				if (delaydata != null) {
					taskseries0.add(delaydata);
				}

				taskseries0.add(alex);
				taskseriescollection.add(taskseries0);
			}

			return taskseriescollection;
		} else {
			return taskseriescollection;
		}
	}

	/**
	 * Maps a plot series back to its CBRec through the first task's description. The item argument
	 * is not used.
	 */
	private CBRec getRecFor(int series, int item) {

		int alts = 0;

		if (bnaData.getAltProcs() != null)
			alts = bnaData.getAltProcs().size();

		// Negative series indexes get null; the tooltip treats null as an empty tooltip.
		if (series < 0) {
			return null;
		}

		String desc = ((XYTaskDataset) chart.getXYPlot().getDataset()).getTasks().getSeries(series).get(0).getDescription();
		int index = Integer.parseInt(desc);

		CBRec r;
		if (desc.startsWith("-")) { // an alternative
			// Recovers the alternate's slot from the series position, relying on createTasks
			// emitting alts reversed alternates and then the base. With alts = 2, series 0 gives 2
			// - (1 % 3) = 1 and series 1 gives 2 - (2 % 3) = 0, and series 3 repeats the pattern
			// for the next job.
			int altIndex = alts - ((series + 1) % (alts + 1));

			// Negating the description gives back the base job's list index, whose whatIfRec holds
			// the alternate.
			r = this.graphSMFRecords.get(-index).whatIfRec[altIndex];
		} else {
			r = this.graphSMFRecords.get(index);
		}
		return r;
	}

	/**
	 * Estimates the share of GCP utilisation during the job. It weights each interval's
	 * utilisation by that interval's duration value times the fraction of the interval the job
	 * overlapped.
	 */
	protected String getJobToolTip(CBRec job) {
		double[] pct = new double[bnaData.originalData.size()];

		int i = 0;
		for (IntervalData id : bnaData.originalData) {
			// Intervals that touch the job at all count; intervals wholly before or after it get
			// 0.
			if (!job.getEndDT().isBefore(id.getStart()) && !job.getStartDate().isAfter(id.getEnd())) {
				// The four cases are: the job covers the whole interval; the job starts earlier
				// and ends inside it; the job starts inside it and ends later; or the job lies
				// wholly within it.
				if (job.getStartDate().isBefore(id.getStart()) && job.getEndDT().isAfter(id.getEnd())) {
					pct[i] = 1.0d;
				} else if (job.getStartDate().isBefore(id.getStart())) {
					pct[i] = (double) Duration.between(id.getStart(), job.getEndDT()).toMillis() / id.getDurationMs();
				} else if (job.getEndDT().isAfter(id.getEnd())) {
					pct[i] = (double) Duration.between(job.getStartDate(), id.getEnd()).toMillis() / id.getDurationMs();
				} else {
					pct[i] = (double) Duration.between(job.getStartDate(), job.getEndDT()).toMillis() / id.getDurationMs();
				}
			} else {
				pct[i] = 0.0d;
			}
			i++;
		}

		// For example, with equal durations and overlaps of 1.0 and 0.5, the normalised weights
		// are 2/3 and 1/3. Utilisations of 60% and 90% then give 0.4 + 0.3 = 70%.
		CPV ptg = CPV.newCPV(this.bnaData.cec, pct);
		CPV work = this.bnaData.duration.mult(ptg);
		work = work.divZ(work.sum());
		work = work.mult(this.bnaData.pGcpUtil);
		return job.getJobName() + " / " + job.getJobNum()
				+ " " + CPercent.toString(work.sum(), 0);
	}

	/**
	 * Creates the chart with an empty dataset, and with the axes, renderer, tooltip and colours
	 * that stay fixed. refreshGraphNew later swaps in the real dataset and job axis.
	 */
	private JFreeChart buildGraph() {
		IntervalXYDataset graphData1 = new XYTaskDataset(new TaskSeriesCollection());
		// HORIZONTAL orientation puts the job domain on the vertical axis and time on the
		// horizontal range axis, so bars run left to right.
		this.chart = ChartFactory.createXYBarChart(
				MessageFormat.format((getChartType() == 1 ? title + " (Key)" : title), this.bnaData.sysID),
				"Job Name", false, "Timing", graphData1, PlotOrientation.HORIZONTAL, false, true, false);

		// The dataset is empty here, so this axis starts with no labels.
		String[] jobNameList = new String[graphData1.getSeriesCount()];

		for (int i = 0; i < graphData1.getSeriesCount(); i++) {
			jobNameList[i] = (String) graphData1.getSeriesKey(i);
		}

		SymbolAxis domain = new SymbolAxis("Job", jobNameList);
		domain.setGridBandsVisible(false);

		// Sets the Y Axis to the Date format
		DateAxis da = new DateAxis("Times");
		// The range axis holds times, so it is a DateAxis; resetDateRange later narrows it to the
		// jobs' span.
		da.setDateFormatOverride(BNAData.ganttFormat);

		// Modify the Colors for the Graph

		@SuppressWarnings("serial")
		MyXYBarRenderer renderer = new MyXYBarRenderer();

		// XYBarRenderer.setDefaultBarPainter below is static in JFreeChart, so it also sets the
		// painter for XYBarRenderers created later elsewhere in the program.
		StandardXYBarPainter painter = new StandardXYBarPainter();

		// Uses the standard bar painter (no gradient) so each bar
		// is a single color.
		XYBarRenderer.setDefaultBarPainter(painter);

		renderer.setDrawBarOutline(false);
		// Makes each bar span its task's start and end times rather than rising from zero.
		renderer.setUseYInterval(true);
		renderer.setDefaultPositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE3, TextAnchor.CENTER_LEFT));
		renderer.setGradientPaintTransformer(null);
		renderer.setBarPainter(painter);
		renderer.setShadowVisible(false);

		// Panning is enabled on both axes, and the range axis sits at the top.
		XYPlot plotData = (XYPlot) this.chart.getPlot();
		plotData.setRangePannable(true);
		plotData.setDomainPannable(true);
		plotData.setRangeCrosshairVisible(false);
		plotData.setRenderer(renderer);
		plotData.setDomainAxis(domain);
		plotData.setRangeAxis(da);
		plotData.setRangeCrosshairLockedOnData(false);
		plotData.setRangeAxisLocation(AxisLocation.TOP_OR_LEFT);

		// Custom Tool Tip Generator
		XYToolTipGenerator tt1 = new XYToolTipGenerator() {
			// Builds an HTML tooltip from the record behind the hovered series, showing name,
			// service class, elapsed, GCP, zIIP or zAAP when non-zero, and EXCP.
			public String generateToolTip(XYDataset dataset, int series, int item) {

				// Before chart() fills the list, no series can be resolved, so an empty tooltip is
				// returned.
				if (graphSMFRecords.size() == 0) {
					return "";
				}

				CBRec r = getRecFor(series, 0);

				StringBuffer sb = new StringBuffer();

				if (r != null) {
					String jobName = r.getJobName();
					StringTokenizer st = new StringTokenizer(jobName);

					// Alternate job names have more than one whitespace token. The first token
					// without its first character is a 1-based index into getAltProcs, and the
					// processor name from that list is spliced in after a colon.
					if (st.countTokens() > 1) {
						String t1 = st.nextToken();
						String t2 = st.nextToken();
						int no = Integer.parseInt((t1.substring(1)));
						jobName = (t1 + ":" + bnaData.getAltProcs().get(no - 1) + " " + t2);
					}

					sb.append("<html><p style='color:blue;'>"+jobName+"<br />");
					sb.append("S/C " + r.getServiceClass() + "<br />");
					sb.append(HourMinuteSecondRenderer.formatTime(Long.valueOf(r.getDurationMs()),ChronoUnit.MILLIS, true)).append(String.format(" Elapsed Time<br />"));
					sb.append(HourMinuteSecondRenderer.formatTime(Double.valueOf(r.getGCPTime()), true)).append(" GCP Time<br />");
					if (r.getCpuAAPTime() > 0) {
						sb.append(HourMinuteSecondRenderer.formatTime(Double.valueOf(r.getCpuAAPTime()), true)).append(" zAAP Time<br />");
					} 
					if (r.getCpuIIPTime() > 0) {
						sb.append(HourMinuteSecondRenderer.formatTime(Double.valueOf(r.getCpuIIPTime()), true)).append(" zIIP Time<br />");
					}
					sb.append(String.format("%,d EXCP<br />", r.getExcp()));		
					sb.append("</html>");
				}

				return sb.toString();
			}
		};

		renderer.setDefaultToolTipGenerator(tt1);

		// Background and gridline colors of the plot and chart.
		plotData.setBackgroundPaint(BNAData.GANTT_PLOT_BACKGROUND);
		plotData.setDomainGridlinePaint(BNAData.GANTT_LINE_COLOR);
		plotData.setRangeGridlinePaint(BNAData.GANTT_LINE_COLOR);
		this.chart.setBackgroundPaint(BNAData.GANTT_BACKGROUND);

		return this.chart;
	}

	/**
	 * Restores the job axis to its automatic bounds but sets the time axis to the padded job span
	 * rather than to auto range, undoing mouse-wheel zoom and panning.
	 */
	public void resetGraph() {
		this.chartPanel.restoreAutoDomainBounds();
		resetDateRange((DateAxis) ((XYPlot) this.chartPanel.getChart().getPlot()).getRangeAxis());
	}

	/**
	 * Sets the time axis to the earliest start through the latest end of the graphed jobs, padded
	 * by RANGE_MARGIN on each side.
	 */
	private void resetDateRange(DateAxis dateAxis) {

		// A null list, before chart() ran, or an empty list leaves the axis unchanged.
		if (this.graphSMFRecords == null || this.graphSMFRecords.isEmpty()) {
			return;
		}

		 //limits the y axis range
		LocalDateTime first = null;
		LocalDateTime last = null;

		for (CBRec rec : this.graphSMFRecords) {
			LocalDateTime sdt = rec.getStartDate();
			LocalDateTime edt = rec.getEndDT();

			if (first == null || first.isAfter(sdt)) {
				first = sdt;
			}
			if (last == null || last.isBefore(edt)) {
				last = edt;
			}
		}

		// The origStartDT and origEndDT fallbacks apply only if no date was found in the records.
		LocalDateTime start = (first == null ? this.bnaData.origStartDT : first);
		LocalDateTime end = (last == null ? this.bnaData.origEndDT : last);

		// A job span from 08:00 to 10:00 is 7,200,000 ms, so the margin is 360,000 ms and the axis
		// runs from 07:54 to 10:06.
		long marginMillis = (long) (Duration.between(start, end).toMillis()  * RANGE_MARGIN);
		dateAxis.setRange(BNAData.convertLdtToDate(start.minus(marginMillis, ChronoUnit.MILLIS)), 
				BNAData.convertLdtToDate(end.plus(marginMillis, ChronoUnit.MILLIS)));
	}

	/**
	 * Writes the report from SmartText sections of BATCH1005.SMT. It contains a colour key, a
	 * processor table when alternates exist, an overview table, a detail table of the graphed jobs
	 * with totals, the filter settings and a glossary. It returns null when no ClassicBatchWindow
	 * is active.
	 */
	@Override
	public SmartText text() {
		int type = getChartType();
		SmartText st = null;
		if (this.bnaData.getActiveBNAWindows().containsKey(ClassicBatchWindow.class)) {
			try {
				// to write out when the menu item choice is made.
				st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.gui.batch.BATCH1005.SMT");

				// The colour key lists the same colour fields the chart uses, so the legend tracks
				// any colour change.
				st.getSection("S1").write();
				SMTable chartKeyT = new SMTable(st, 80);
				chartKeyT.tr().thc("&nbsp;Color&nbsp;").thc("Description").etr();
				chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(this.cpuColor), 1).tdl("GCP Time.").etr();
				chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(this.delayColor), 1).tdl("Est. GCP Queue Time.").etr();
				chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(this.ioColor), 1).tdl("Other Time; most likely I/O time.").etr();
				chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(this.ioThreshColor), 1).tdl("Other Time; most likely I/O time. Indicates the Other time occurs in a high intensity job; one using a relatively large amount of CPU time. ").etr();

				// The key-job row is shown only for all-jobs charts, matching refreshGraphNew,
				// which uses the key colour only when userSel is false.
				if (!this.userSel) {
					chartKeyT.tr().tdcsr("&nbsp;", IBMColor.getHTMLCode(this.keyColor), 1).tdl("Other Time; most likely I/O time. Red indicates the Other time occurs in a user selected \"key\" job.").etr();
				}

				chartKeyT.done();

				boolean alts = false;
				// Alternate processors come from ALTCPU subsegments of the CEC. Their count sets
				// the alt total arrays and decides whether a Name column appears.
				List<ALTCPU> altPs = this.bnaData.cec.getSubSegmentList(ALTCPU.class);

				if (altPs.size() > 0) {
					alts = true;

					st.getSection("S15").write();
					st.add("<p>");

					SMTable smt = new SMTable(st, 80);
					smt.tr().thc("Name").thc("Processor").thc("Single GCP MIPS").thc("Ratio").thc("Single zIIP MIPS").thc("Ratio").etr();
					smt.tr().tdc("Base (B)").tdc(new StrV(this.bnaData.cec, "CPUMODV", "CMIND").i(0));

					List<IntervalData> intData = this.bnaData.originalData;
					// MIPS figures are read from the middle interval of the data; with 10
					// intervals that is index 5.
					int intvl = intData.size() / 2;
					// zIIP values and ratios are shown as N/A or blank when the interval's
					// single-zIIP MIPS is not positive.
					boolean zIIPsPresent = intData.get(intvl).sZiipMIPS > 0;

					smt.tdr(CDouble.toString(intData.get(intvl).sCPMIPS, 0)).tdr("&nbsp;").tdr(zIIPsPresent ? CDouble.toString(intData.get(intvl).sZiipMIPS, 0) : "N/A").tdr("&nbsp;").etr();

					int i = 1;
					for (ALTCPU altProc : altPs) {
						smt.tr().tdc("Alternate " + i + " (A" + i + ")").tdc(altProc.getText("CPUMODV"));

						// Alternate i's interval data is allWhatIfData entry i - 1, read at the
						// same middle interval as the base.
						intData = this.bnaData.allWhatIfData.get(i - 1);
						zIIPsPresent = intData.get(intvl).sZiipMIPS > 0;

						// Ratio columns receive ratio - 1, the relative change, so a ratio of 1.12
						// is passed as 0.12.
						smt.tdr(CDouble.toString(intData.get(intvl).sCPMIPS, 0)).tdr(CPercent.toString(intData.get(intvl).ratio - 1d, 1)).tdr(zIIPsPresent ? CDouble.toString(intData.get(intvl).sZiipMIPS, 0) : "N/A").tdr(zIIPsPresent ? CPercent.toString(intData.get(intvl).ziipRatio - 1d, 1) : "&nbsp;").etr();
						i++;
					}
					smt.done();

					st.getSection("S10").write();
					smt = new SMTable(st, 80);
					smt.tr().thc("Item").thc("Description").etr();
					smt.tr().tdc("Name").tdl("IBM zBNA generated name which indicates if the performance data is for the Base (B) LPAR or an Alternate (An) LPAR.").etr();
					smt.tr().tdc("Processor").tdl("The processor model used as a base or alternate processor.").etr();
					smt.tr().tdc("Single GCP MIPS").tdl("The per engine (Single CP) MIPS ratings of the General CP in the LPAR defined in the zBNA study. This value is driven by the zBNA LPAR configuration used in the study. The zBNA LPAR configuration is used to call zPCR to determine the MIPS ratings.").etr();
					smt.tr().tdc("Ratio").tdl("This is the ratio of the Single GCP MIPS ratings. This gives information on how the alternate processors engine speed will impact the Execution phase of the jobs.").etr();
					smt.tr().tdc("Single zIIP MIPS").tdl("The per engine (Single CP) MIPS ratings of the zIIP CP in the LPAR defined in the zBNA study. This value is driven by the zBNA LPAR configuration used in the study. The zBNA LPAR configuration is used to call zPCR to determine the MIPS ratings. If there are no zIIPs installed then N/A will be shown.").etr();
					smt.tr().tdc("Ratio").tdl("This is the ratio of the Single zIIP MIPS ratings. This gives information on how the alternate processors engine speed will impact the Execution phase of the jobs. If there are no zIIPs installed then the ratio will be left blank.").etr();
					smt.done();
					st.add("<br clear=all style='page-break-after:always'>").write();
				}

				// count feeds &NO. and is taken over the whole model, not the graphed subset.
				int count = 0;
				if (type == 0) { // All
					count = theModel.getRecs().size();
				} else if (type == 1) { // User Selected Jobs
					count = theModel.getKeyItems().size();
				} else if (type == 2) { // Transition Jobs
					count = 0;
					for (CBRec s : theModel.getRecs()) {
						if (s.isTransitionJob()) {
							count++;
						}
					}
				}

				st.getSection("S3");
				st.setIn("&SYSID.", this.bnaData.sysID);
				st.setIn("&TYPE.", type == 1 ? "user selected key" : (type == 2 ? "transition" : "all"));

				SMTable smt = new SMTable(st, 30);
				generateOverviewTable(smt, type);

				smt.done();

				if (type == 0) {
					st.getSection("S4");
				} else if (type == 1) {
					st.getSection("S5");
				} else {
					st.getSection("S6").setIn("&TRANSPCT.", CPercent.toString(this.bnaData.getYellowThrsh(), 0));
				}

				st.setIn("&SYSID.", this.bnaData.sysID);
				st.setIn("&ALTINFO.", (alts) ? "In addition, alternate processor projections are shown for each job." : "");
				// The text states how many jobs are listed, capped at MAX_ROWS. For example, 40
				// key jobs report 15.
				st.setIn("&NO.", count > this.MAX_ROWS ? this.MAX_ROWS : count);
				st.write();

				smt = new SMTable(st, 95);
				smt.tr();

				if (alts) {
					smt.thc("Name");
				}
				smt.thc("Key").thc("Job Name").thc("Steps").thc("Serv Class")
						.thc("Start").thc("End").thc("Elapsed Time").thc("GCP Time")
						.thc("Est. GCP<br>Queue Time").thc("zIIP Time").thc("Initiator Time")
						.thc("EXCP").thc("EXCP/<br>CPU Second").etr();
				// Base totals add up only the rows written to the table. EXCP totals are kept as
				// long to avoid int overflow across jobs.
				double totalBaseDur = 0, totalBaseCP = 0, totalBaseQueue = 0, totalBaseZiip = 0, totalBaseInit = 0;
				long totalBaseExcps = 0, totalBaseExcpPerCpSec = 0;

				double[] altDur = new double[altPs.size()];
				double[] altCP = new double[altPs.size()];
				double[] altZiip = new double[altPs.size()];
				double[] altInit = new double[altPs.size()];
				long[] altExcps = new long[altPs.size()];
				int rowCount = 0;

				// The copy is reversed because series 0 sits at the bottom of the chart's job
				// axis, so the table lists jobs top to bottom as the chart shows them.
				List<CBRec> tableSMFRecords= new ArrayList<CBRec>(graphSMFRecords);
				Collections.reverse(tableSMFRecords);
				for (CBRec rec : tableSMFRecords) {
					boolean isKeyJob = this.theModel.getKeyItems().contains(rec.getJobName() + rec.getJobNum());
					boolean isTransitionJob = rec.isTransitionJob();

					// Same job filter as the chart, so rows match the graphed bars.
					if (type == 0
							|| ((type == 1 && isKeyJob) || (type == 2 && isTransitionJob))) {

						smt.tr();
						// Key jobs are bolded only when the report covers more than key jobs; in a
						// key-only report every row is a key job.
						this.makebold = isKeyJob && type != 1;

						if (alts) {
							mytdc(smt, "B");
						}

						// In all-jobs reports the X carries an opening bold tag so it stands out.
						mytdc(smt, isKeyJob ? (type == 1 ? "X" : "<b>X") : "");
						mytdc(smt, rec.getJobName());
						mytdr(smt, CInteger.toString(rec.getStepNum(), 0));
						mytdc(smt, rec.getServiceClass());

						mytdc(smt, BNAData.dateTimeFmt.format(rec.getStartDate()));
						mytdc(smt, BNAData.dateTimeFmt.format(rec.getEndDT()));

						mytdr(smt, HourMinuteSecondRenderer.formatTime(rec.getElapsedTime(), true));
						totalBaseDur += rec.getElapsedTime();

						mytdr(smt, HourMinuteSecondRenderer.formatTime(rec.getGCPTime(),true));
						totalBaseCP += rec.getGCPTime();

						mytdr(smt, HourMinuteSecondRenderer.formatTime(Double.valueOf(rec.getJobDelaySec()), true));
						totalBaseQueue += rec.getJobDelaySec();

						mytdr(smt, HourMinuteSecondRenderer.formatTime(Double.valueOf(rec.getCpuIIPTime()), true));
						totalBaseZiip += rec.getCpuIIPTime();
						mytdr(smt, HourMinuteSecondRenderer.formatTime(Double.valueOf(rec.getInitTime()), true));
						totalBaseInit += rec.getInitTime();

						mytdr(smt, CInteger.toString(rec.getExcp(), 0));
						totalBaseExcps += (long) rec.getExcp();

						mytdr(smt, CInteger.toString(rec.getExcpPerGCPSec(), 0));

						smt.etr(); // EXCP/CPU Second

						// Each alternate gets its own row under the base row, with i matching the
						// A1, A2 numbering in the processor table.
						if (rec.whatIfRec != null) {
							int i = 1;
							for (CBRec ra : rec.whatIfRec) {
								smt.tr();
								mytdc(smt, "A" + i);
								mytdc(smt, isKeyJob ? (type == 1 ? "X" : "<b>X") : "");
								mytdc(smt, ra.getJobName().substring(3)); // strip off a1:
								mytdr(smt, Integer.toString(ra.getStepNum()));
								mytdc(smt, ra.getServiceClass());
								mytdc(smt, BNAData.dateTimeFmt.format(ra.getStartDate()));
								mytdc(smt, BNAData.dateTimeFmt.format(ra.getEndDT()));
								// Alternate durations are summed in seconds from start and end,
								// the same unit the base elapsed-time total uses.
								altDur[i - 1] += Duration.between(ra.getStartDate(), ra.getEndDT()).toMillis() / 1000.0;

								// The change is alternate over base minus 1. A 1000 s base and a
								// 900 s alternate give -0.1.
								mytdr(smt, HourMinuteSecondRenderer.formatTime(Long.valueOf(ra.getDurationMs()), ChronoUnit.MILLIS, true) + " (" + CPercent.toString(ra.getDurationMs() / (double) rec.getDurationMs() - 1.0, 1) + ")");

								altCP[i - 1] += ra.getGCPTime();
								mytdr(smt,  HourMinuteSecondRenderer.formatTime(ra.getGCPTime(), true));
								// No queue estimate exists for alternates, so the cell is left
								// blank.
								mytdc(smt, "");

								altZiip[i - 1] += ra.getCpuIIPTime();
								mytdr(smt, HourMinuteSecondRenderer.formatTime(ra.getCpuIIPTime(), true));

								altInit[i - 1] += ra.getInitTime();
								mytdr(smt, HourMinuteSecondRenderer.formatTime(ra.getInitTime(), true));

								altExcps[i - 1] += (long) ra.getExcp();
								mytdr(smt, CInteger.toString(ra.getExcp(), 0));

								mytdc(smt, "");
								smt.etr(); // EXCP/CPU Second								
								i++;
							}
						}

						rowCount++;
					}

					// The check runs after every job, so the table never has more than MAX_ROWS
					// base rows.
					if (rowCount >= this.MAX_ROWS) {
						break;
					}
				}

				// A long divided by a double gives a double. A zero GCP total yields infinity,
				// which Math.round turns into Long.MAX_VALUE, or NaN when EXCPs are also zero,
				// which rounds to 0.
				totalBaseExcpPerCpSec = Math.round(totalBaseExcps / totalBaseCP);
				// Spacer row of 13 empty cells, one per base column, plus one for the Name column
				// when alternates exist.
				smt.tr().tdc("").tdc("").tdc("").tdc("").tdc("").tdc("").tdc("").tdc("").tdc("").tdc("").tdc("").tdc("").tdc("");

				if (alts) {
					smt.tdc("").etr();
				} else {
					smt.etr();
				}

				// The total row takes its bolding from the last job row written, because mytdc and
				// mytdr read makebold.
				smt.tr();

				if (alts) {
					mytdc(smt, "B");
				}

				mytdc(smt, " "); // key
				mytdc(smt, "Total"); // Job Name
				mytdc(smt, " "); // Steps
				mytdc(smt, " "); // Service Class
				mytdc(smt, " "); // start
				mytdc(smt, " "); // end

				mytdr(smt, HourMinuteSecondRenderer.formatTime(totalBaseDur, true)); // ET
				mytdr(smt, HourMinuteSecondRenderer.formatTime(totalBaseCP, true)); // GCPTime
				mytdr(smt, HourMinuteSecondRenderer.formatTime(totalBaseQueue, true)); // Est. GCP Queue Time
				mytdr(smt, HourMinuteSecondRenderer.formatTime(totalBaseZiip, true)); // zIIP Time
				mytdr(smt, HourMinuteSecondRenderer.formatTime(totalBaseInit, true)); // Init Time
				mytdr(smt, CLong.toString(totalBaseExcps, 0)); // EXCP
				mytdr(smt, CLong.toString(totalBaseExcpPerCpSec, 0)); // EXCP / CPU Sec

				smt.etr();

				// Total row for each alternate processor
				for (int j = 0; j < altDur.length; j++) {
					// One total row per ALTCPU entry, with the same column layout as the alternate
					// job rows.
					smt.tr();
					mytdc(smt, "A" + (j + 1));
					mytdc(smt, " "); // key
					mytdc(smt, "Total"); // Job Name
					mytdc(smt, " "); // Steps
					mytdc(smt, " "); // Service Class
					mytdc(smt, " "); // start
					mytdc(smt, " "); // end
					// Percent change of the alternate's total elapsed time against the base total;
					// with a zero base total the division is not finite.
					mytdr(smt, HourMinuteSecondRenderer.formatTime(altDur[j], true) + " (" + CPercent.toString((altDur[j] / totalBaseDur - 1), 1) + ")");
					mytdr(smt, HourMinuteSecondRenderer.formatTime(altCP[j], true));
					mytdc(smt, " ");
					mytdr(smt, HourMinuteSecondRenderer.formatTime(altZiip[j], true));
					mytdr(smt, HourMinuteSecondRenderer.formatTime(altInit[j], true));
					mytdr(smt, CLong.toString(altExcps[j], 0));
					mytdc(smt, " ");
					smt.etr(); // EXCP/CPU Second
				}

				smt.done();
				st.getSection("S11").write();
				// Appends the model's filter description with the graphed jobs' time span.
				st.add(this.theModel.getFilterSMT(getTimeSpanString(), false)).write();

				st.getSection("S12");
				// The glossary heading names the report kind from the same type code used above.
				st.setIn("&REPORT.", ((type == 1) ? "Top Key Batch" : (type == 2) ? "Top Transition" : "Top"));
				st.write();

				smt = new SMTable(st, 90);
				smt.tr().thc("Item").thc("Description").etr();

				if (alts) {
					smt.tr().thc("Name").tdl("IBM zBNA generated name which indicates if the performance data is for the Base (B) LPAR or an Alternate (An) LPAR. There can be up to 7 Alternate processors listed.").etr();
				}
				smt.tr().thc("Key").tdl("'X' or blank. Indicates if the job was identified as a Key job.").etr();
				smt.tr().thc("Job Name").tdl("The job name of the work.").etr();
				smt.tr().thc("Steps").tdl("The number of job steps in the job.").etr();
				smt.tr().thc("Serv Class").tdl("The WLM assigned Service Class name. This is the service class name in use at the end of the job.").etr();
				smt.tr().thc("Start").tdl("The start date and time of the job.").etr();
				smt.tr().thc("End").tdl("The end date and time of the job.").etr();
				smt.tr().thc("Elapsed Time").tdl("This is the Elapsed Time for the Job. For the Alternate(s) the elapsed time of the job is adjusted by the estimated impact from the change in engine speed.").etr();
				smt.tr().thc("GCP Time").tdl("This is the GCP time for the job. For an Alternate processor the GCP time is adjusted for the impact of the change in engine speed.").etr();
				smt.tr().thc("Est. GCP Queue Time").tdl("The amount of time the job was ready to run but waiting to be dispatched.").etr();
				smt.tr().thc("zIIP Time").tdl("This is the zIIP time for the job.").etr();
				smt.tr().thc("Initiator Time").tdl("This is the Initiator time for the job.").etr();
				smt.tr().thc("EXCP").tdl("The number of EXCP for the job.").etr();
				smt.tr().thc("EXCP / CPU Second").tdl("Ratio of EXCP operations issued per GCP Second.").etr();
				smt.done();
				return st;

			} catch (SmartTextException ste) {
				// SmartText failures become an unchecked CP2KLogicException, so callers get no
				// checked exception.
				throw new CP2KLogicException("zBNA SmartText " + ste);
			}
		} else {
			return null;
		}
	}


	/**
	 * Writes the overview rows of job count, elapsed, GCP, zIIP and initiator totals, and
	 * initiator time as a share of GCP time. Totals come from every record in the model that
	 * matches reportType, not only the 15 graphed.
	 */
	private void generateOverviewTable(SMTable smt, int reportType) {
		double totalBaseDur = 0, totalBaseCP = 0, totalBaseZiip = 0, totalBaseInit = 0;
		int criticalCount = 0, transitionCount = 0;
		for (CBRec rec : this.theModel.getRecs()) {
			boolean isKeyJob = this.theModel.getKeyItems().contains(rec.getJobName() + rec.getJobNum());
			boolean isTransitionJob = rec.isTransitionJob();

			// Type 0 sums every record, type 1 only key jobs and type 2 only transition jobs. Any
			// other type sums nothing.
			if (reportType == 0 || (reportType == 1 && isKeyJob) || (reportType == 2 && isTransitionJob)) {
				totalBaseDur += rec.getElapsedTime(); 
				totalBaseCP += rec.getGCPTime();
				totalBaseZiip += rec.getCpuIIPTime();
				totalBaseInit += rec.getInitTime();
			}

			// Count only for types 1 and 2; type 0 uses the record list size directly.
			if (reportType == 1 && isKeyJob) {
				criticalCount++;
			}

			if (reportType == 2 && isTransitionJob) {
				transitionCount++;
			}
		}

		// Share of GCP time taken by initiator time
		double totalPctInitTime = totalBaseCP > 0 ?  totalBaseInit / totalBaseCP : 0;

		// The share is totalBaseInit / totalBaseCP, or 0 when GCP is zero. For example, 30 s of
		// init over 600 s of GCP gives 0.05.
		smt.tr();
		smt.tdl("Total Number of " + (reportType == 1 ? "Key Batch " : reportType == 2 ? "Transition " : "") + "Jobs");
		if (reportType == 0) { //All jobs
			smt.tdr(CInteger.toString(this.theModel.getRecs().size(), 0));
		} else if (reportType == 1) { //Key Jobs
			smt.tdr(CInteger.toString(criticalCount, 0));
		} else if (reportType == 2) { //Transition Jobs
			smt.tdr(CInteger.toString(transitionCount, 0));
		} else {
			// Unknown types print a message and fall back to the total job count.
			System.out.println("Invalid Report Type Passed! Please check this. Printing total Jobs in study by default...");
			smt.tdr(CInteger.toString(this.theModel.getRecs().size(), 0));
		}

		smt.etr();
		smt.tr();
		smt.tdl("Total Elapsed Time");
		smt.tdr(HourMinuteSecondRenderer.formatTime(totalBaseDur, true));
		smt.etr();
		smt.tr();
		smt.tdl("Total GCP Time");
		smt.tdr(HourMinuteSecondRenderer.formatTime(totalBaseCP, true));
		smt.etr();
		smt.tr();
		smt.tdl("Total zIIP Time");
		smt.tdr(HourMinuteSecondRenderer.formatTime(totalBaseZiip, true));
		smt.etr();
		smt.tr();
		smt.tdl("Total Initiator Time");
		smt.tdr(HourMinuteSecondRenderer.formatTime(totalBaseInit, true));
		smt.etr();
		smt.tr();
		smt.tdl("Percentage of GCP Time consumed by Initiator Time");
		smt.tdr(CPercent.toString(totalPctInitTime, 2));
		smt.etr();
	}

	/**
	 * Writes one cell through smt.tdc, bolded when makebold is set.
	 */
	private void mytdc(SMTable smt, String val) {
		StringBuilder sb = new StringBuilder(30);
		if (this.makebold) {
			sb.append("<b>");
		}

		// Empty values become &nbsp; so the HTML cell is not rendered collapsed.
		sb.append(("".equals(val)) ? "&nbsp;" : val);

		if (this.makebold) {
			sb.append("</b>");
		}
		smt.tdc(sb.toString());
	}

	/**
	 * Same as mytdc but writes through smt.tdr.
	 */
	private void mytdr(SMTable smt, String val) {
		StringBuilder sb = new StringBuilder(30);
		if (this.makebold) {
			sb.append("<b>");
		}

		sb.append(("".equals(val)) ? "&nbsp;" : val);

		if (this.makebold) {
			sb.append("</b>");
		}
		smt.tdr(sb.toString()); 
	}

	/**
	 * Builds a view-to-model row map for the batch table. Entry i is the model index shown at view
	 * row i. The table model must be a ClassicBatchTableModel and the table must have a RowSorter.
	 */
	@SuppressWarnings("unchecked")
	private int[] rearrange(JTable t) {
		// The data vector's size sets the array length, which chart() then indexes by model record
		// count.
		Vector<?> dataVector = ((ClassicBatchTableModel) t.getModel()).getDataVector();
		int[] v = new int[dataVector.size()];
		for (int i = 0; i < dataVector.size(); i++) {
			v[i] = t.getRowSorter().convertRowIndexToModel(i);
		}
		return v;
	}

	/**
	 * GUI-only text is the fixed S100 section, written in cc's locale rather than the Locale.US
	 * used by text().
	 */
	@Override
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(this.cc.getLocale(), "com.ibm.cpstools.zBNA.gui.batch.BATCH1005.SMT");
			st.getSection("S100");

			st.write();
			return st;
		} catch (SmartTextException e) {
			// Errors are wrapped in BNALogicException here, while text() uses CP2KLogicException.
			throw new BNALogicException("BATCH1005.SMT " + e);
		}
	}

	public ChartAttributes getChartAttributes() {
		return null;
	}
	
	/**
	 * Renderer that colours bars by segment. Item 0 is CPU time, using the gradient for alternate
	 * series. Item 1 is delay when the series has three items. The rest fall back to the series
	 * paint set in refreshGraphNew.
	 */
	private class MyXYBarRenderer extends XYBarRenderer {
		
		public MyXYBarRenderer() {
			super();
		}

		@Override
		public Paint getItemPaint(int series, int item) {
			// Alternate series have only two items, so their item 1 is never taken for delay and
			// keeps the series paint.
			if (item == 0) {
				if (isAlt(series, item)) {
					return altCPUColor;
				} else {
					return cpuColor;
				}
			} else if ((getPlot().getDataset().getItemCount(series) > 2) && (item == 1)) {
				return delayColor;
			} else {
				return super.getItemPaint(series, item);
			}

		}
	}

	/**
	 * True when the series' first task description starts with a minus sign, which createTasks
	 * puts only on alternate tasks. It always returns false when altMax is -1.
	 */
	private boolean isAlt(int series, int item) {
		if (altMax == -1) {
			return false;
		}

		String desc = ((XYTaskDataset) chartPanel.getChart().getXYPlot().getDataset()).getTasks().getSeries(series).get(0).getDescription();
		int index = Integer.parseInt(desc);
		// The minus sign alone identifies an alternate, so altMax need not be checked here.
		if (desc.startsWith("-")) { //nuance - don't need to compare against altMax.
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Opens the data set report for the clicked job from a task queued on the event thread, so the
	 * menu action returns at once.
	 */
	private void invokeJobDSReport() {
		// Copies popupRec now, so a later click that changes popupRec does not change which job
		// the queued report shows.
		final CBRec rec = popupRec;
		Runnable worker = new Runnable() {
			public void run() {
				// The report is built on the event dispatch thread. The wait cursor stays until
				// setVisible returns.
				graphWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				if (bnaData.getActiveBNAWindows().containsKey(ClassicBatchWindow.class)) {
					ClassicBatchWindow cbWindow = (ClassicBatchWindow) bnaData.getActiveBNAWindows().get(ClassicBatchWindow.class);
					JobDataSetReport dlg = new JobDataSetReport(cbWindow, rec);
					dlg.setVisible(true);
				}

				graphWindow.setCursor(Cursor.getDefaultCursor());
			}
		};
		// invokeLater queues the runnable behind pending events, so the menu hides before the
		// report is built.
		SwingUtilities.invokeLater(worker);
	}

	/**
	 * Returns the earliest start through the latest end of the graphed jobs as formatted text,
	 * with no margin. An empty list falls back to the study's original start and end.
	 */
	protected String getTimeSpanString() {
		LocalDateTime first = null;
		LocalDateTime last = null;

		for (CBRec rec : this.graphSMFRecords) {
			LocalDateTime sdt = rec.getStartDate();
			LocalDateTime edt = rec.getEndDT();

			if (first == null || first.isAfter(sdt)) {
				first = sdt;
			}
			if (last == null || last.isBefore(edt)) {
				last = edt;
			}
		}

		LocalDateTime start = (first == null ? this.bnaData.origStartDT : first);
		LocalDateTime end = (last == null ? this.bnaData.origEndDT : last);

		return BNAData.dateTimeFmt.format(start) + " to " + BNAData.dateTimeFmt.format(end);
	}
}
