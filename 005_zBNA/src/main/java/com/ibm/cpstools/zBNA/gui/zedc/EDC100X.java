/*
 * Shows a horizontal Gantt-style chart of timing intervals for the data set selected in the zEDC
 * window's table, along with report text about that data set. The constructor reads the selected
 * row's data set name and type and registers the frame as an open window. chart() then builds a
 * plot over the task collection, with one symbol-axis row per task series, and installs a renderer
 * and a tooltip generator that both key on each task's description string. text() and
 * guiOnlyText() fill sections of a SmartText resource, using the name and type found by the
 * constructor.
 */
package com.ibm.cpstools.zBNA.gui.zedc;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.model.zedc.EDCModel;
import com.ibm.cpstools.zBNA.model.zedc.EDCOptions;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.SymbolAxis;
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
import org.jfree.data.time.Hour;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;

/**
 * Displays a detail zEDC graph showing elapsed, CPU and
 * I/O timings for a single data set. This is an interval (Gantt) type chart.
 * <p>
 * Each bar is made up of a variable number of sub-bars, identified
 * (on hovering) as different contributors to the timing conditions.
 */
public class EDC100X extends GraphText2WObs  {

    CConst cc ;
    BNAData bnaData;
    EDCWindow window;
    EDCFilters filters;
    EDCModel theModel;
    JTable theTable;
    ChartPanel chartPanel;
    /**
     * Final alias of this frame, so the anonymous close listener unregisters the same object that
     * the constructor registered.
     */
    private final JFrame graphWindow; // registered with bnaData as an open window
    double[][] avgResults;
    Hour [][]hour;
    /**
     * MessageFormat pattern: {0} takes the system id and {1} takes the data set name.
     */
    String title = "{0} - zEDC Data Set Analysis for ({1})";

    int numBars;
    /**
     * Tasks added to this collection appear through dataset: each series becomes one row on the
     * symbol axis, and each task becomes one bar segment in that row.
     */
    TaskSeriesCollection collection = new TaskSeriesCollection();
    IntervalXYDataset dataset = new XYTaskDataset(collection);
    XYPlot xyPlot;

    /**
     * Indexed by type, so its order must match EDCOptions.fileTypeValue; text() reads rows[type],
     * and a type of 6 or more would throw.
     */
    String[] rows = {"Compressed",
            "Generic",
            "Tailored",
            "zEDC",
            "EF not Compressed",
            "PS, not EF"};

	/**
	 * These strings act as keys: the renderer picks a bar colour, and the tooltip picks its SSCH
	 * line, by exact equality with a task's description, so tasks must use the same text.
	 */
	private static final String desc1 = "Step Elapsed Time";
	private static final String desc2 = "Est. Step CPU Time doing I/O and/or Compression";
	private static final String desc3 = "Est. Step CPU Time doing I/O for zEDC Compression";
	private static final String desc4 = "Est. Current Data Set I/O Time";
	private static final String desc5 = "Est. zEDC Data Set I/O Time";

	private String dsn;
	private String typeString;
	private int type;

    public static boolean isValid(Model model,Object obj, String graphName) {
        return false;
    }

    /**
     * Constructor
     * @param model that supplies data.
     * @param obj Used in the form of a CConst object storing many of the constants used for charting.
     * @param graphName Used as a graph label and to select a model-specific graph.
     */
    public EDC100X(Model model, Object obj, String graphName) {
        super(model,obj,graphName);
        cc = (CConst) obj;
        // The graph parameter carried by CConst must be the EDCWindow that launched this graph,
        // otherwise these casts fail.
        window = (EDCWindow) cc.getGraphParm();
        theModel = (EDCModel) window.getModel();
        bnaData = window.bnaData;
        graphWindow = this;
        bnaData.addOpenWindow(graphWindow);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Unregister before dispose so the shared open-window list does not keep a closed
                // frame.
                bnaData.removeOpenWindow(graphWindow);
                dispose();
            }
        });

        theTable = window.getTable();
        // getSelectedRow gives a view index, which is mapped through the sorter so that a sorted
        // or filtered table still yields the right model row; a row must be selected, since -1 is
        // not a valid view index.
        int row = theTable.getSelectedRow();
        int xrow = theTable.getRowSorter().convertRowIndexToModel(row);
        dsn  = (String)theTable.getModel().getValueAt(xrow, 1);
        typeString  = (String)theTable.getModel().getValueAt(xrow, 2);
        // type becomes the position of the matching entry in fileTypeValue; with no match it keeps
        // its default of 0, the first entry.
        for (int i = 0; i < EDCOptions.fileTypeValue.length; i++) {
        	if (EDCOptions.fileTypeValue[i].equals(typeString)) {
        		type = i;
        		break;
        	}
        }
    }

    @Override
    protected int getChartType() { return 0; }

    @Override
    public JComponent chart() {
    	// With no records in the model, a blank component stands in for the chart.
    	if (theModel.getRecs().size() == 0) return GraphUtil1.blankComponent();

    	// get the data
    	JFreeChart chart;
        // makeData returns the shared dataset field, so the chart draws whatever series the
        // collection holds at this moment.
        chart = buildXYBarGraph (makeData(), MessageFormat.format(title, bnaData.sysID, dsn));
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
            }
        });
        rightClick1.add(resetG);

        // The six-argument form turns off the panel's built-in properties, save, print, zoom and
        // tooltip features; the custom popup and tooltips are then switched on separately.
        chartPanel = new ChartPanel(chart, false,false, false, false, false);
        chartPanel.setMouseWheelEnabled(true);
        chartPanel.setPopupMenu(rightClick1);

        chartPanel.setDisplayToolTips(true);
        // Added on every call to chart(); this hides the popup if it is still showing when the
        // window closes.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (rightClick1!=null && rightClick1.isVisible()) rightClick1.setVisible(false);
            }
        });

    	return chartPanel;
    }
    /**
     * Builds a horizontal interval bar chart from the dataset.
     * @return a built up chart with data
     */
    private JFreeChart buildXYBarGraph (IntervalXYDataset dataset, String title) {
		if (dataset == null) return null;
    	JFreeChart chart = ChartFactory.createXYBarChart ("", "Data Set Name", false, "Timing",
    			dataset, PlotOrientation.HORIZONTAL, false, true, false);

    	chart.setBackgroundPaint(BNAData.GRAPH_BACKGROUND);

    	// The horizontal plot draws its domain axis vertically; XYTaskDataset gives series i the x
    	// value i, and the symbol axis labels that position with the i-th series key.
    	SymbolAxis yAxis = new SymbolAxis("Job, Step",getJobStepNames());
    	yAxis.setGridBandsVisible(false);

        DateAxis xAxis = new DateAxis("Times");
        xAxis.setDateFormatOverride(BNAData.ganttFormat);

   	    MyXYBarRenderer barRenderer = new MyXYBarRenderer();

        StandardXYBarPainter painter = new StandardXYBarPainter();
        // setDefaultBarPainter is static, so it also sets the painter for any XYBarRenderer
        // created afterwards in the program; the instance setter below covers this renderer.
        XYBarRenderer.setDefaultBarPainter(painter);
    	barRenderer.setDrawBarOutline(false);
    	barRenderer.setUseYInterval(true); // needs to be true for y-axis values to be used (not just labels)

    	barRenderer.setDefaultPositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE3, TextAnchor.CENTER_LEFT));
    	// With no transformer, the cyclic GradientPaints keep their fixed coordinates and repeat
    	// across the bar as diagonal stripes instead of stretching to fit it.
    	barRenderer.setGradientPaintTransformer(null);

    	barRenderer.setBarPainter(painter);
    	barRenderer.setShadowVisible(false);

		xyPlot= (XYPlot) chart.getPlot();
		xyPlot.setRangePannable(true);
		xyPlot.setDomainPannable(true);
		xyPlot.setRangeCrosshairVisible(false);
		xyPlot.setRenderer(barRenderer);
		xyPlot.setDomainAxis(yAxis);
		// Task start and end times run along the range axis, which is drawn horizontally here.
		xyPlot.setRangeAxis(xAxis);
		xyPlot.setRangeCrosshairLockedOnData(false);
		xyPlot.setRangeAxisLocation(AxisLocation.TOP_OR_LEFT);

        XYToolTipGenerator tt1 = new XYToolTipGenerator () {

			@Override
			public String generateToolTip(XYDataset dataset, int series, int item) {
				TaskSeries ts = collection.getSeries(series);
				Task t  = ts.get(item);
				StringBuffer sb = new StringBuffer();
	    		sb.append("<html><p style='color:blue;'>");
	    		sb.append(t.getDescription() + ": ");
	    		// Duration is end minus start in milliseconds, divided by 1000; a task from
	    		// 10:00:00.000 to 10:00:02.500 shows 2500 / 1000 = 2.5s.
	    		sb.append(CFloat.toString((t.getDuration().getEnd().getTime() - t.getDuration().getStart().getTime()) / 1000.0F,1));
	    		sb.append("s");
				// For current and estimated zEDC I/O tasks, the first subtask's description holds
				// the SSCH text, so such tasks need at least one subtask or getSubtask(0) throws.
				if (t.getDescription().equals(EDC100X.desc4)) {
					sb.append("<br>SSCH: " + t.getSubtask(0).getDescription());
				} else if (t.getDescription().equals(EDC100X.desc5)) {
					sb.append("<br>Estimated SSCH: " + t.getSubtask(0).getDescription());
				}
	    		sb.append("</html>");
				return sb.toString();
			}
        };
        barRenderer.setDefaultToolTipGenerator(tt1);
    	return chart;
    }

    private String[] getJobStepNames() {
    	// One label per series, in series order, so label i matches x value i; each series key
    	// must be a String or the cast fails.
    	String jsn[] = new String[dataset.getSeriesCount()];
    	for (int i = 0; i < dataset.getSeriesCount(); i++) {
    		jsn[i] = (String) dataset.getSeriesKey(i);
    	}
    	return jsn;
    }
    public void resetGraph() {
    	// Valid only after chart() has built chartPanel; the Reset Graph popup item calls this to
    	// undo zooming from the mouse wheel and panning.
    	chartPanel.restoreAutoBounds();
    }

    public SmartText text() {
    	try {
			// The resource name is the package plus suggestedFileName, so the .SMT file must sit
			// beside this class under that name.
			SmartText st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zBNA.gui.zedc." + suggestedFileName + ".SMT");

			// Section S1 holds the report text; its placeholders are filled from the selected row
			// and the window's time filter before write.
			st.getSection("S1");
			st.setIn("&Dataset.",dsn);
			st.setIn("&Type.",rows[type]);
			st.setIn("&TF.",window.getTimeFilterString());
			st.write();
			return st;
		} catch (SmartTextException e) {
			// SmartText failures are rethrown as BNALogicException, naming the resource.
			throw new BNALogicException(suggestedFileName + ".SMT " + e);
		}
    }

    public SmartText guiOnlyText() {
    	try {
			SmartText st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zBNA.gui.zedc." + suggestedFileName + ".SMT");
			// Section S2 is written with no substitutions.
			st.getSection("S2");
			st.write();
			return st;
		} catch (SmartTextException e) {
			throw new BNALogicException(suggestedFileName + ".SMT " + e);
		}
    }

    @Override
    public ChartAttributes getChartAttributes() { return null; }

	/**
	 * Field initializers run before the constructor body, so this name is set before text() or
	 * guiOnlyText() can use it.
	 */
	String suggestedFileName = "EDC1007";

	/**
	 * Returns the task dataset shown on the chart.
	 */
	protected IntervalXYDataset makeData() {
		return dataset;
	}

	class MyXYBarRenderer extends XYBarRenderer {
		 public MyXYBarRenderer () {
			 super();
		 }
		  /**
		   * Reads the task from the plot's own dataset, so buildXYBarGraph must have set xyPlot
		   * before painting starts.
		   */
		  public Paint getItemPaint(int series, int item) {
			    // each item of a series is coloured by its task description
			    if (item < ((XYTaskDataset)xyPlot.getDataset()).getTasks().getSeries(series).getItemCount()) {
				    // Each item is coloured by the description of its own task. Items without a
				    // task use the renderer's normal series paint.
				    String desc = ((XYTaskDataset)xyPlot.getDataset()).getTasks().getSeries(series).get(item).getDescription();

					// Each estimated zEDC part reuses the colour of its current counterpart as a
					// grey-striped gradient: blue for step CPU, green for data set I/O; any other
					// description falls to Magenta20.
					switch (desc) {
						case EDC100X.desc1: return IBMColor.RED;
						case EDC100X.desc2: return IBMColor.BLUE;
						case EDC100X.desc3: return new GradientPaint(5.0f, 5.0f, IBMColor.GRAY, 10.0f, 10.0f, IBMColor.BLUE, true);
						case EDC100X.desc4: return IBMColor.GREEN;
						case EDC100X.desc5: return new GradientPaint(5.0f, 5.0f, IBMColor.GRAY, 10.0f, 10.0f, IBMColor.GREEN, true);
						default: return IBMColor.Magenta20;
					}
			    } else {
			    	return super.getItemPaint(series, item);
			    }
		  }
	}

}
