/*
 * Plots the hourly average of the LPAR's "LAC" vector as a single MSU series, reusing MAIN1001's
 * constructor, chart styling, text loading and CSV export. The constructor replaces the inherited
 * labels and file name after the parent constructor has run, so the CSV title, the suggested file
 * name and the text resource all follow MAIN1002. createDataset, getGraphHeaders and getGraphData
 * are overridden so the chart, the CSV header and the CSV rows all describe one series shown in
 * whole numbers.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Date;

import org.jfree.data.time.Hour;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;

public class MAIN1002 extends MAIN1001 {

    /**
     * Constructor
     */

    public MAIN1002(Model model, Object obj, String aGraphName) {
	super(model, obj, aGraphName);

	title = "Rolling 4 Hour Average";
	xTitle = "Time";
	yTitle = "MSU";
	suggestedFileName = "MAIN1002";
	csvTitle = "Rolling 4 Hour Average for SYSID: ";

    }

    @Override
    protected IntervalXYDataset createDataset() {
	// Uses the same hour bucketing as MAIN1001: each point is the mean of the intervals that fall
	// in one clock hour, with no CPC series.
	if (bnaData.edf == null) {
	    return null;
	}
	HEAD head = bnaData.head;

	String[] times = head.getTimesForGraph();
	String[] dates = head.getChartAttributesDates();

	int startIndex = 0;
	int endIndex = times.length - 1;

	String lparName = bnaData.sys.getLPARName();
	CPV msu = bnaData.sys.getVector("LAC");

	TimeSeries s1 = new TimeSeries(lparName + " MSU");
	int count = 0;
	double s1Sum = 0D;
	Hour lastHour = null;

	// Average the interval values into hourly buckets
	for (int i = startIndex; i <= endIndex; i++) {

	    Hour h = new Hour(Integer.parseInt(times[i].substring(0, 2)),
		    Integer.parseInt(dates[i].substring(8, 10)), Integer.parseInt(dates[i].substring(5, 7)),
		    Integer.parseInt(dates[i].substring(0, 4)));

	    if (!h.equals(lastHour)) {
		if (lastHour != null) {
		    s1.add(lastHour, s1Sum / (double) count);
		    count = 0;
		    s1Sum = 0D;
		}
	    }
	    count++;
	    s1Sum += msu.i(i);
	    lastHour = h;
	}
	// Flushes the final hour, which no change of hour inside the loop ever reaches.
	s1.add(lastHour, s1Sum / count);

	TimeSeriesCollection dataset = new TimeSeriesCollection();
	dataset.addSeries(s1);

	return dataset;
    }

    @Override
    public String[] getGraphHeaders() {
	int i = 0;
	// Seven columns: SYS ID, the five date and time columns and one MSU column, matching the
	// single series in the dataset.
	String[] s = new String[7];
	s[i++] = "SYS ID";
	s[i++] = "Month Day";
	s[i++] = "Year";
	s[i++] = "Day of Week";
	s[i++] = "Time";
	s[i++] = "Time Zone";
	s[i++] = "MSUs";
	return s;
    }

    @Override
    public Object[][] getGraphData() {
	DecimalFormat df = new DecimalFormat("#0"); // no decimal
	// HALF_UP rounds values exactly halfway between two integers upward, e.g. 12.5 becomes "13",
	// where DecimalFormat's default HALF_EVEN would give "12".
	df.setRoundingMode(RoundingMode.HALF_UP);
	XYDataset dataset = chartPanel.getChart().getXYPlot().getDataset();
	Object[][] rows = new Object[dataset.getItemCount(0)][dataset.getSeriesCount() + 5];
	int seriesCount = dataset.getSeriesCount();
	int itemCount = dataset.getItemCount(0);
	for (int item = 0; item < itemCount; item++) {
	    Date x = new Date((long) dataset.getXValue(0, item));
	    rows[item][0] = BNAData.monthDay.format(x);
	    rows[item][1] = BNAData.year.format(x);
	    rows[item][2] = BNAData.dayOfWeek.format(x);
	    rows[item][3] = BNAData.time.format(x);
	    rows[item][4] = BNAData.timeZone.format(x);
	    for (int series = 0; series < seriesCount; series++) {
		double y = dataset.getYValue(series, item);
		rows[item][series + 5] = Double.isNaN(y) ? new String("0") : df.format(y);
	    }
	}
	return rows;
    }

}
