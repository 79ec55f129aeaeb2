/*
 * Builds a bar chart, with optional extra views overlaid, from a ChartAttributes settings object.
 * makeGraph is the entry point: it stores the attributes, optionally replaces the x labels with
 * date/time labels, and then configures the axes, data views, titles, symbols, legends, value
 * labels and colors in a fixed order. createBarChartData creates cpuData for view 0 and the later
 * label and color steps read it, so it must run before them. The inherited views counter is
 * incremented before each extra view is created, and the line-view setup methods receive it as
 * their view number.
 */
package com.ibm.cpstools.cpsgraphs;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.EventTrigger;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCBarChartFormat;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCChartLabelManager;
import com.klg.jclass.chart.JCDataCoord;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.chart.JCLabelGenerator;
import com.klg.jclass.chart.JCSymbolStyle;
import com.klg.jclass.chart.JCValueLabel;
import com.klg.jclass.chart.PlotArea;
import com.klg.jclass.chart.data.JCChartSwingDataSource;

import java.awt.Color;
import java.awt.Dimension;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;

public class BarType extends PCRGraphs {
	static String copyright() {
		return "\n\n" + "Licensed Materials - Property of Contoso Group\n" + "Package: com.ibm.cpstools.cpsgraphs\n"
				+ "(C) Copyright Contoso Group " + "2005, 2023." + " All Rights Reserved.\n"
				+ "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with Contoso Group.\n\n"
				+ "The source code for this program is not published or otherwise divested\n"
				+ "of its trade secrets, irrespective of what has been deposited with the\n"
				+ "U.S. Copyright Office.";
	}

	/**
	 * Holds one workload color index per series position. setColorSeries fills it and
	 * setChartColors reads it in workload-color mode; positions with no match keep their previous
	 * value, which starts at 0.
	 */
	protected int      colorDisplacement[] = new int[7];

	public BarType (Dimension size) {
		super(size);
	}

	public JCChart makeGraph(ChartAttributes foo) {
		chartAttributes = foo;

		// The date/time grid replaces xLabels here, so setXAxis below must run after this step to
		// pick up the new labels.
		if (chartAttributes.displayDateTimeGrid == true) {
			dateTime = new DateTimeGrid(chartAttributes);
			chartAttributes.xLabels = dateTime.getXLabels();
		}

		setXAxis();
		// Creates cpuData from dataView1. setColumnLabels and attachSpecialXAxisLabels both read
		// it, so this call must come before them.
		createBarChartData();
		setYAxis();
		setDate();
		setHeader();
		setFooter();
		setSymbolAttributesStacked();
		doLegends();
		// Both flags lead to the same call; setColumnLabels then checks displayDwellLabels itself
		// to decide whether each label is a dwell label.
		if (chartAttributes.displayStaticColumnData == true) {
			setColumnLabels(0);
		} else if (chartAttributes.displayDwellLabels == true) {
			setColumnLabels(0);
		}
		// View 0 gets the background, foreground and fill colors. Views 1 and 2 get line colors
		// only when their data arrays exist, which matches when createBarChartData created those
		// views.
		setChartColors(null, 0);
		if (chartAttributes.dataView2 != null) {
			setChartLineColors(1);
		}
		if (chartAttributes.dataView3 != null) {
			setChartLineColors(2);
		}
		setCustomFillPattern();
		if (chartAttributes.displayDateTimeGrid == true) {
			buildYCoordinateLabels();
		}
		setFreeTextLowerLeft();

		// Only view 0 is inverted. setYAxis has already skipped the title rotation when this flag
		// is set.
		if (chartAttributes.displayBarsHorizontally == true)
			chart.getDataView(0).setInverted(true);
		// With both axes hidden, the x text is drawn as chart labels and the plot's left edge is
		// set to the widest label plus 15. For example, a widest label of 60 gives a left edge of
		// 75.
		if (chartAttributes.hideBothAxis == true) {
			chart.getChartArea().getYAxis(0).setVisible(false);
			chart.getChartArea().getXAxis(0).setVisible(false);
			chart.getChartArea().getPlotArea().setLeftIsDefault(true);
			int xLabelWidth = attachSpecialXAxisLabels(); 
			chart.getChartArea().getPlotArea().setLeft(15 + xLabelWidth);
		}
		new ChartListener(chart, chartAttributes);
		chart.setAllowUserChanges(true);
		chart.setTrigger(0, new EventTrigger(4, 6));
		return chart;
	}

	/**
	 * Adds one chart label for each non-empty x label, attached at data coordinate (row j, 0.0) in
	 * view 0, and returns the widest label's text width in font-metric units. The loop runs to the
	 * cpuData row count, so xLabels needs at least that many entries. Text starting with "<htm" is
	 * used as given; other text is wrapped by HTMLWrap.centerSizeHTML.
	 */
	public int attachSpecialXAxisLabels() {
		ChartDataView view = chart.getDataView(0);
		int maxWidth = 0;
		String graphPointLabels[] = new String[cpuData.getRowCount()];
		for (int j = 0; j < cpuData.getRowCount(); j++) {
			if ("".equals(chartAttributes.xLabels[j])) {
				continue;
			} else {
				if (chartAttributes.xLabels[j].startsWith("<htm")) {
					graphPointLabels[j] = chartAttributes.xLabels[j];
				} else {
					graphPointLabels[j] = HTMLWrap.centerSizeHTML("+0", chartAttributes.xLabels[j]);
				}
				JCChartLabel label = new JCChartLabel();
				label.setAnchor(5);
				label.setAttachMethod(2);
				label.setDataView(view);
				label.setDataCoord(new JCDataCoord(j, 0.0));
				label.setText(graphPointLabels[j]);
				int stringWidth = 0;
				// The width is measured with the label's own component font. Markup is stripped
				// first, so "<html>Mon</html>" is measured as "Mon".
				JLabel lb = (JLabel) label.getComponent();
				stringWidth = lb.getFontMetrics(lb.getFont()).stringWidth(removeHTML(graphPointLabels[j]));
				if (stringWidth > maxWidth) {
					maxWidth = stringWidth;
				}
				chart.getChartLabelManager().addChartLabel(label);
			}
		}
		return maxWidth;
	}

	/**
	 * Drops everything from '<' through the next '>' and turns "&nbsp;" into a space. An unclosed
	 * '<' drops the rest. Example: "<html>a&nbsp;b</html>" gives "a b".
	 */
	private String removeHTML(String string) {
		StringBuffer result = new StringBuffer(30);
		for (int i = 0; i < string.length(); i++) {
			if (string.charAt(i) == '<') {
				// The inner loop stops on '>' and the outer loop's increment steps past it. If no
				// '>' is found, i reaches the end and the rest of the string is dropped.
				for (; i < string.length(); i++) {
					if (string.charAt(i) == '>') {
						break;
					}
				}
			} else if (i + 6 <= string.length() && string.substring(i, i + 6).equals("&nbsp;")) {
				// Adding 5 here plus the loop's own increment moves past all six characters of
				// "&nbsp;".
				i += 5;
				result.append(" ");
			} else {
				result.append(string.charAt(i));
			}
		}
		return result.toString();
	}

	/**
	 * Adds one value label for each non-zero cpuData cell, attached to (row i, series j) of the
	 * given view. Zero cells get no label, and the static disableToolTips flag turns off all
	 * labels. Both formats use exactly `fractions` decimals. With fractions = 1 in a US locale,
	 * 1234.56 becomes "1,234.6", and in percent mode 0.256 becomes "25.6%".
	 */
	protected void setColumnLabels(int dataView) {
		if (ChartAttributes.disableToolTips == true) return;
		JCChartLabelManager labelManager = chart.getChartLabelManager();
		NumberFormat nf = NumberFormat.getInstance();
		NumberFormat np = NumberFormat.getPercentInstance();
		nf.setMinimumFractionDigits(chartAttributes.fractions);
		nf.setMaximumFractionDigits(chartAttributes.fractions);
		np.setMinimumFractionDigits(chartAttributes.fractions);
		np.setMaximumFractionDigits(chartAttributes.fractions);
		for (int i = 0; i < cpuData.getRowCount(); i++) {
			for (int j = 0; j < cpuData.getColumnCount(); j++) {
				// Each cell must hold a Float, or this cast throws ClassCastException.
				float y = ((Float) cpuData.getValueAt(i, j)).floatValue();
				if (y != 0.0) {
					JCChartLabel l = new JCChartLabel();
					// Zero or positive values get one anchor and negative values get the other.
					l.setAnchor(y >= 0.0 ? 2 : 7);
					l.setAttachMethod(3);
					l.setDataIndex(new JCDataIndex(i, chart.getDataView(dataView).getSeries(j)));
					if (chartAttributes.isStaticColumnDataPercent == true) {
						l.setText(HTMLWrap.centerSizeHTML("+0", np.format(y)));
					} else {
						l.setText(HTMLWrap.centerSizeHTML("+0", nf.format(y)));
					}
					if (chartAttributes.displayDwellLabels == true) {
						l.setDwellLabel(true);
					}
					labelManager.addChartLabel(l);
				}
			}
		}
	}

	/**
	 * Applies exactly one coloring scheme, chosen in this order: vendor colors, workload colors,
	 * the caller-set color sequence for this view, and finally default colors by series position.
	 * Only view 0 also sets the chart background and foreground.
	 */
	protected void setChartColors(Study study, int dataView) {
		if (dataView == 0) {
			chart.setBackground(getBackgroundColor(dataView));
			chart.setForeground(getForegroundColor());
		}

		if (chartAttributes.vendorColor == true) {
			java.util.List<?> barSeriesList = chart.getDataView(dataView).getSeries();
			Iterator<?> barIter = barSeriesList.iterator();
			int i = 0;
			while (barIter.hasNext()) {
				ChartDataViewSeries thisSeries = (ChartDataViewSeries) barIter.next();
				thisSeries.getStyle().setFillColor(getVendorColor(i));
				i++;
			}
			return;
		}

		// Workload colors are recomputed only when a study is passed. makeGraph passes null, so in
		// that case colorDisplacement keeps its earlier or zero values.
		if (chartAttributes.mvsWorkloadColor == true) {
			if (study != null)
				setColorSeries(study);
			java.util.List<?> barSeriesList = chart.getDataView(dataView).getSeries();
			Iterator<?> barIter = barSeriesList.iterator();
			int i = 0;
			while (barIter.hasNext()) {
				ChartDataViewSeries thisSeries = (ChartDataViewSeries) barIter.next();
				thisSeries.getStyle().setFillColor(getMVSWorkloadColor(colorDisplacement[i]));
				i++;
			}
			return;
		}

		if (((dataView == 0) && (chartAttributes.overrideColorSequenceDataView1 == true))
				|| ((dataView == 1) && (chartAttributes.overrideColorSequenceDataView2 == true))
				|| ((dataView == 2) && (chartAttributes.overrideColorSequenceDataView3 == true))) {
			// The condition above admits only views 0 to 2, so any view here other than 0 or 1 is
			// view 2. Series i is colored with getDefaultColor(cs[i]), so the sequence needs one
			// entry per series.
			int[] cs = (dataView == 0) ? chartAttributes.colorSequenceDataView1
					: (dataView == 1) ? chartAttributes.colorSequenceDataView2
							: chartAttributes.colorSequenceDataView3;
			java.util.List<?> pieSeriesList = chart.getDataView(dataView).getSeries();
			Iterator<?> colorIter = pieSeriesList.iterator();
			int i = 0;
			while (colorIter.hasNext()) {
				ChartDataViewSeries thisSeries = (ChartDataViewSeries) colorIter.next();
				thisSeries.getStyle().setFillColor(getDefaultColor(cs[i]));
				thisSeries.getStyle().setFillBackground(Color.white);
				i++;
			}
			return;
		}
		java.util.List<?> barSeriesList = chart.getDataView(dataView).getSeries();
		Iterator<?> barIter = barSeriesList.iterator();
		int i = 0;
		while (barIter.hasNext()) {
			ChartDataViewSeries thisSeries = (ChartDataViewSeries) barIter.next();
			thisSeries.getStyle().setFillColor(getDefaultColor(i));
			i++;
		}
	}

	/**
	 * For each series position, records the index of the first workload name equal to that
	 * position's legend label. For example, if legendLabels[1] equals workloadNames[2], then
	 * colorDisplacement[1] becomes 2. The series count is taken from dataView1[0], so dataView1
	 * must have at least one row.
	 */
	protected void setColorSeries(Study study) {
		for (int i = 0; i < chartAttributes.dataView1[0].length; i++) {
			for (int j = 0; j < study.workloadNames.length; j++) {
				if (chartAttributes.legendLabels[i].equals(study.workloadNames[j])) {
					colorDisplacement[i] = j;
					break;
				}
			}
		}
	}

	/**
	 * Fills the existing view 0 with a table model built from dataView1 and with point labels, and
	 * applies the bar cluster settings and outline color.
	 */
	protected void createDataView1() {
		ChartDataView barView = chart.getDataView(0);

		chart.setBatched(true);
		cpuData = createAbstractTableModel(chartAttributes.dataView1);
		String[] ptLabels = pointLabels(true);
		// dateTime is created only when displayDateTimeGrid is set, so this branch also depends on
		// that flag.
		if (chartAttributes.displayXLabels == true && chartAttributes.formatDateLabelsVertical == true) {
			JCAxis x = chart.getChartArea().getXAxis(0);
			x.setTickSpacing(dateTime.getTickSpacing());
			x.setTickSpacingIsDefault(false);
			ptLabels = pointLabels(false);
		}

		// Negative infinity marks missing data points
		JCChartSwingDataSource src = new JCChartSwingDataSource(cpuData, ptLabels, "") {
			public double getHoleValue() {
				return Double.NEGATIVE_INFINITY;
			}
		};
		src.setDataSourceName("");
		barView.setDataSource(src);

		if (chartAttributes.displayLegend != true) {
			barView.setVisibleInLegend(false);
		}

		((JCBarChartFormat) chart.getDataView(0).getChartFormat()).setClusterOverlap(chartAttributes.clusterOverlap);
		((JCBarChartFormat) chart.getDataView(0).getChartFormat()).setClusterWidth(chartAttributes.clusterWidth);

		chart.getDataView(0).setOutlineColor(getDefaultColor(chartAttributes.outlineColor));
	}

	protected void setYAxis() {
		chart.getChartArea().getYAxis(0).setTitle(new JCAxisTitle(HTMLWrap.sizeHTML("+1", chartAttributes.yTitle)));
		chart.getChartArea().getYAxis(0).getTitle().setPlacement(2);
		// Utilization graphs keep the axis's default precision; all other graphs use
		// yDecimalPlaces.
		if (chartAttributes.utilizationGraph != true) {
			chart.getChartArea().getYAxis(0).setPrecisionIsDefault(false);
			chart.getChartArea().getYAxis(0).setPrecision(chartAttributes.yDecimalPlaces);
		}
		if (chartAttributes.hideYAxisLabels == true) {
			chart.getChartArea().getYAxis(0).setAnnotationMethod(1);
		}
		if (chartAttributes.displayBarsHorizontally != true) {
			chart.getChartArea().getYAxis(0).getTitle().setRotation(3);
		}
		if (chartAttributes.displayYGrid == true) {
			chart.getChartArea().getYAxis(0).setGridVisible(true);
			chart.getChartArea().getYAxis(0).getGridStyle().getLineStyle().setColor(Color.black);
			chart.getChartArea().getYAxis(0).getGridStyle().getLineStyle().setPattern(2);

		}
		// If both grid flags are set, this block runs last, so its color and pattern win.
		if (chartAttributes.displayGrid == true) {
			chart.getChartArea().getYAxis(0).setGridVisible(true);
			chart.getChartArea().getYAxis(0).getGridStyle().getLineStyle().setColor(getGridlineColor());
			chart.getChartArea().getYAxis(0).getGridStyle().getLineStyle().setPattern(1);
		}
		// Each custom min, max and increment turns off the matching default only when its own flag
		// is set.
		if (chartAttributes.useCustomYMax == true) {
			chart.getChartArea().getYAxis(0).setMaxIsDefault(false);
			chart.getChartArea().getYAxis(0).setMax(chartAttributes.customYMaxRange);
		}

		if (chartAttributes.useCustomYMin == true) {
			chart.getChartArea().getYAxis(0).setMinIsDefault(false);
			chart.getChartArea().getYAxis(0).setMin(chartAttributes.customYMinRange);
		}

		if (chartAttributes.useCustomYIncrement == true) {
			chart.getChartArea().getYAxis(0).setNumSpacingIsDefault(false);
			chart.getChartArea().getYAxis(0).setNumSpacing(chartAttributes.customYIncrement);
		}
		if (chartAttributes.noYAxisCommas == false) {
			chart.getChartArea().getYAxis(0).setLabelGenerator(new JCLabelGenerator() {
				// A precision of -1 falls back to yDecimalPlaces. With precision 2, 12345.6 is
				// shown as "12,345.60" in a US locale.
				public Object makeLabel(double value, int precision) {
					if (precision == -1) {
						precision = chartAttributes.yDecimalPlaces;
					}
					return String.format("%,." + Integer.toString(precision) + "f", value);
				}
			});
		}
	}

	/**
	 * Fixes the x range to the label indexes, so 24 labels give a range of 0 to 23, and then
	 * applies the shared x-axis setup.
	 */
	protected void setXAxisCombo() {
		chart.getChartArea().getXAxis(0).setMin(0);
		chart.getChartArea().getXAxis(0).setMax(chartAttributes.xLabels.length - 1);
		setXAxisPrivate();
	}

	protected void setXAxis() {
		setXAxisPrivate();
	}

	/**
	 * Builds one value label at index j for each non-empty x label. Text starting with "<html>" is
	 * kept as given; other text is wrapped at size "-2".
	 */
	private void setXAxisPrivate() {
		List<JCValueLabel> val = new ArrayList<JCValueLabel>(35);
		for (int j = 0; j < chartAttributes.xLabels.length; j++) {
			if ("".equals(chartAttributes.xLabels[j])) {
				continue;
			} else {
				if (chartAttributes.xLabels[j].startsWith("<html>")) {
					val.add(new JCValueLabel(j, chartAttributes.xLabels[j]));
				} else {
					val.add(new JCValueLabel(j, HTMLWrap.centerSizeHTML("-2", chartAttributes.xLabels[j])));
				}
			}
		}
		// Only the non-vertical case installs the value labels built above.
		if (chartAttributes.formatDateLabelsVertical == true) {
			chart.getChartArea().getXAxis(0).setAnnotationMethod(3);
		} else {
			chart.getChartArea().getXAxis(0).setValueLabels(val.toArray(new JCValueLabel[0]));
			chart.getChartArea().getXAxis(0).setAnnotationMethod(1);
		}
		chart.getChartArea().getXAxis(0).setPrecisionIsDefault(false);
		chart.getChartArea().getXAxis(0).setPrecision(3);

		if (chartAttributes.displayXLabelsVertical == true) {
			chart.getChartArea().getXAxis(0).setAnnotationRotation(1);
		}
		if (chartAttributes.displayXTitle == true) {
			// Custom titles are used as given, without the "+1" size wrapping.
			if (chartAttributes.useCustomTitles == false) {
				chart.getChartArea().getXAxis(0).setTitle(new JCAxisTitle(HTMLWrap.sizeHTML("+1", chartAttributes.xTitle)));
			} else {
				chart.getChartArea().getXAxis(0).setTitle(new JCAxisTitle(chartAttributes.xTitle));
			}
		}
	}
	/**
	 * Series positions index customSymbols, so that array needs one entry per view 0 series.
	 * Without custom symbols, each symbol is hidden, with size 0 and white color.
	 */
	protected void setSymbolAttributesStacked() {
		java.util.List<?> barSeriesList = chart.getDataView(0).getSeries();
		Iterator<?> barIter = barSeriesList.iterator();
		int i = 0;
		while (barIter.hasNext()) {
			ChartDataViewSeries thisSeries = (ChartDataViewSeries) barIter.next();
			if (chartAttributes.useCustomSymbols == true) {
				thisSeries.getStyle().setSymbolShape(chartAttributes.customSymbols[i]);
				thisSeries.getStyle().setSymbolSize(getSymbolSize(chartAttributes.customSymbols[i]));
			} else {
				thisSeries.getStyle().setSymbolShape(JCSymbolStyle.NONE);
				thisSeries.getStyle().setSymbolSize(0);
				thisSeries.getStyle().setSymbolColor(Color.white);
			}
			i++;
		}
	}

	/**
	 * Does nothing unless dataViewContainsIndexes is set. Only view numbers 1 and 2 set points;
	 * any other number leaves the series unchanged.
	 */
	protected void setFirstLastPointCombo(int view) {
		if (chartAttributes.dataViewContainsIndexes == false) return;
		java.util.List<?> lineSeriesList = chart.getDataView(view).getSeries();
		Iterator<?> lineIter = lineSeriesList.iterator();
		int i = 0;
		while (lineIter.hasNext()) {
			ChartDataViewSeries thisSeries = (ChartDataViewSeries) lineIter.next();
			switch (view) {
			case 1:
				// The first and last index arrays are read by series position, so each needs one
				// entry per series.
				thisSeries.setFirstPoint(chartAttributes.dataView2FirstIndex[i]);
				thisSeries.setLastPoint(chartAttributes.dataView2LastIndex[i]);
				break;
			case 2:
				thisSeries.setFirstPoint(chartAttributes.dataView3FirstIndex[i]);
				thisSeries.setLastPoint(chartAttributes.dataView3LastIndex[i]);
				break;
			}
			i++;
		}
	}

	/**
	 * Adds one label per series of view 1, attached at the last row of cpuData2 with text from
	 * dataView2Labels[j], and then sets the plot's right edge to 30. View 1 and cpuData2 must
	 * already exist, which createDataView2 ensures before calling this method.
	 */
	protected void buildYAxisLineLabelsCombo() {
		ChartDataView view = chart.getDataView(1);
		java.util.List<?> series = chart.getDataView(1).getSeries();
		for (int j = 0; j < view.getNumSeries(); j++) {
			ChartDataViewSeries currentSeries = (ChartDataViewSeries) series.get(j);
			JCChartLabel label = new JCChartLabel();
			label.setAnchor(4);
			label.setAttachMethod(3);
			label.setDataView(view);
			label.setDataIndex(new JCDataIndex(cpuData2.getRowCount() - 1, currentSeries));
			label.setText(HTMLWrap.centerSizeHTML("+0", chartAttributes.dataView2Labels[j]));
			chart.getChartLabelManager().addChartLabel(label);
		}
		PlotArea pa = chart.getChartArea().getPlotArea();
		pa.setRight(30);
	}

	protected void createDataView2() {
		// Builds view 1 from dataView2 with the same negative-infinity hole value as view 0.
		ChartDataView lineView = new ChartDataView();
		lineView.setName("LineView1");
		lineView.setBatched(true);
		cpuData2 = createAbstractTableModel(chartAttributes.dataView2);
		JCChartSwingDataSource src = new JCChartSwingDataSource(cpuData2) {
			public double getHoleValue() {
				return Double.NEGATIVE_INFINITY;
			}
		};
		src.setDataSourceName("");
		lineView.setDataSource(src);
		lineView.setChartType(0);
		// The view must be installed before buildYAxisLineLabelsCombo runs, because that method
		// reads chart.getDataView(1).
		chart.setDataView(1, lineView);

		if (chartAttributes.displayLineLabels == true) {
			buildYAxisLineLabelsCombo();
		}

		// The legend entry is hidden when legends are off or when this view has no legend labels.
		if (chartAttributes.displayLegend != true || chartAttributes.legendLabelsDataView2 == null) {
			lineView.setVisibleInLegend(false);
		}

		setLinePatterns(views, 2, 1);
		setLineColors(views);
		setFirstLastPointCombo(views);
	}

	protected void createDataView3() {
		// Builds view 2 from dataView3 the same way as view 1. Here an empty legend label array
		// also hides the legend entry, and no end-of-line labels are added.
		ChartDataView lineView2 = new ChartDataView();
		lineView2.setName("LineView2");
		lineView2.setBatched(true);
		cpuData3 = createAbstractTableModel(chartAttributes.dataView3);
		JCChartSwingDataSource src = new JCChartSwingDataSource(cpuData3) {
			public double getHoleValue() {
				return Double.NEGATIVE_INFINITY;
			}
		};
		src.setDataSourceName("");
		lineView2.setDataSource(src);
		lineView2.setChartType(0);
		chart.setDataView(2, lineView2);

		if (chartAttributes.displayLegend != true || chartAttributes.legendLabelsDataView3 == null
				|| chartAttributes.legendLabelsDataView3.length == 0) {
			lineView2.setVisibleInLegend(false);
		}

		setLinePatterns(views, 2, 1);
		setLineColors(views);
		setFirstLastPointCombo(views);
	}

	/**
	 * views is incremented before each extra view is built, so each create method receives the
	 * updated count. View 2 is always built before view 3.
	 */
	protected void createBarChartData() {
		createDataView1();
		if (chartAttributes.dataView2 != null) {
			views++;
			createDataView2();
		}
		if (chartAttributes.dataView3 != null) {
			views++;
			createDataView3();
		}
		if (chartAttributes.displayDateTimeGrid == true) {
			views++;
			createDateSeparators();
		}
		if (chartAttributes.displayHorizontalDashedLine == true) {
			views++;
			createHorizontalDashedLine(chartAttributes.dashedLineLocations, chartAttributes.dashedLineLabels);
		}
	}

}
