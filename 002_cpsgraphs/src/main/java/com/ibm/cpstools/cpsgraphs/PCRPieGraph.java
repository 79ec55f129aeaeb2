/*
 * Builds a pie chart from chartAttributes. makeGraph stores the attributes, loads dataView1 into
 * data view 0, and applies padding, text, legends, optional slice labels, colors, fill and 3D
 * settings. It then attaches a ChartListener and returns the chart. createDataView1 has to run
 * first, because both label methods read cpuData and the series of data view 0.
 */
package com.ibm.cpstools.cpsgraphs;

import com.klg.jclass.chart.EventTrigger;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCChartLabelManager;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.chart.data.JCChartSwingDataSource;

import java.awt.Color;
import java.awt.Dimension;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.border.EmptyBorder;

public class PCRPieGraph extends PCRGraphs {

	static String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.cpsgraphs\n(C) Copyright Example Corp. 2005, 2023. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	public PCRPieGraph(Dimension windowSize) {
		super(windowSize);
		// 11 selects the pie chart type
		this.chart = new JCChart(11);
	}

	/**
	 * Create the new graph.
	 *
	 * @param chartAttributes
	 *            Selectable attributes for graph
	 * @return The new chart
	 */
	@Override
	public JCChart makeGraph(ChartAttributes chartAttributes) {

		// This is stored before anything else because every helper called below reads the field
		// rather than taking the attributes as a parameter.
		this.chartAttributes = chartAttributes;

		createDataView1();

		setChartBounds();

		setDate();

		setHeader();

		setFooter();

		doLegends();

		// Only one label style is added. When both flags are true, static column labels win and
		// dwell labels are skipped.
		if (chartAttributes.displayStaticColumnData) {
			setStaticColumnLabels();
		} else if (chartAttributes.displayDwellLabels) {
			setDwellLabels();
		}

		setFreeTextLowerLeft();

		// The data source is assigned before this runs, so the black outline applies to the slices
		// built from cpuData.
		this.chart.getDataView(0).setOutlineColor(Color.black);

		setChartColors();

		setCustomFillPattern();

		if (chartAttributes.display3DEffect) {
			set3DEffect();
		}

		//To allow events
		new ChartListener(this.chart, chartAttributes);
		this.chart.setAllowUserChanges(true);
		this.chart.setTrigger(0, new EventTrigger(4, 6));
		return this.chart;
	}

	/**
	 * Creates the data view for the first plot
	 */
	protected void createDataView1() {

		this.cpuData = createAbstractTableModel(chartAttributes.dataView1);

		// Overriding the hole value with negative infinity means a cell holding that value is
		// treated as missing rather than drawn as a slice.
		JCChartSwingDataSource src = new JCChartSwingDataSource(cpuData, new String[35], "") {
			@Override
			public double getHoleValue() {
				return Double.NEGATIVE_INFINITY;
			}
		};

		this.chart.getDataView(0).setDataSource(src);

		this.chart.getChartArea().setAxisBoundingBox(true);

	}

	/**
	 * Pads the chart area above and below.
	 */
	private void setChartBounds() {
		// This adds 25 pixels above and below the chart area and none at the sides.
		EmptyBorder eb = new EmptyBorder(25, 0, 25, 0);
		this.chart.getChartArea().setBorder(eb);

	}

	/**
	 * Pie charts do not allow use of Tick labels for Column axis. This method uses ChartLables for individual pieces of
	 * the pie.
	 */
	private void setStaticColumnLabels() {
		JCChartLabelManager label_manager = this.chart.getChartLabelManager();
		// The percent pattern multiplies by 100 and keeps one decimal, so a cell value of 0.256
		// shows as "25.6%".
		DecimalFormat percent_format = new DecimalFormat("##0.0%");

		for (int i = 0; i < cpuData.getRowCount(); i++) {
			for (int j = 0; j < cpuData.getColumnCount(); j++) {
				float y = (float) cpuData.getValueAt(i, j);
				// Zero and negative cells get no label. Each positive cell at row i, column j gets
				// its own label, tied to point i of series j in data view 0.
				if (y > 0) {
					JCChartLabel l = new JCChartLabel();

					l.setAnchor(4);
					l.setAttachMethod(3);
					l.setDataIndex(new JCDataIndex(i, this.chart.getDataView(0).getSeries(j)));
					l.setText("<html><center><font color=black size=-1><p><b>" + percent_format.format(y) + "</b></font>");

					label_manager.addChartLabel(l);
				}
			}
		}
	}

	/**
	 * Create labels for each slice of the pie
	 */
	protected void setDwellLabels() {
		JCChartLabelManager label_manager = this.chart.getChartLabelManager();

		NumberFormat nf = NumberFormat.getInstance();
		NumberFormat np = NumberFormat.getPercentInstance();
		// The same fractions count fixes both formats. With fractions 2, a value of 0.5 prints as
		// "0.50", or as "50.00%" in percent mode.
		nf.setMinimumFractionDigits(chartAttributes.fractions);
		nf.setMaximumFractionDigits(chartAttributes.fractions);
		np.setMinimumFractionDigits(chartAttributes.fractions);
		np.setMaximumFractionDigits(chartAttributes.fractions);

		for (int i = 0; i < cpuData.getRowCount(); i++) {
			for (int j = 0; j < cpuData.getColumnCount(); j++) {
				float y = (float) cpuData.getValueAt(i, j);
				if (y > 0) {
					JCChartLabel l = new JCChartLabel();

					l.setAnchor(2);
					l.setAttachMethod(3);
					l.setDataIndex(new JCDataIndex(i, this.chart.getDataView(0).getSeries(j)));
					// The choice between percent and plain number is taken from
					// isStaticColumnDataPercent, even on this dwell path.
					if (chartAttributes.isStaticColumnDataPercent) {
						l.setText(HTMLWrap.centerSizeHTML("+0", np.format(y)));
					} else {
						l.setText(HTMLWrap.centerSizeHTML("+0", nf.format(y)));
					}

					// makeGraph calls this method only when displayDwellLabels is true. The check
					// keeps the labels from becoming dwell labels if the method is called while
					// the flag is false.
					if (chartAttributes.displayDwellLabels) {
						l.setDwellLabel(true);
					}
					label_manager.addChartLabel(l);
				}
			}
		}
	}

	/**
	 * This raises and deepens the chart area to give the 3D look. makeGraph calls it only when
	 * display3DEffect is set.
	 */
	private void set3DEffect() {
		chart.getChartArea().setElevation(15);
		chart.getChartArea().setDepth(20);
	}

}
