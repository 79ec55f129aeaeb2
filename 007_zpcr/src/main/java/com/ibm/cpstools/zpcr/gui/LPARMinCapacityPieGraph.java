/*
 * Draws a pie chart showing how one pool's partitions share the total minimum configured capacity.
 * The constructor's call order matters: sortLPARs sums totalMinimumCapacity, which the data and
 * legend steps divide by. buildPieData accumulates percent, which the legend needs for its "Other"
 * entry. At most ten partitions get their own slice; any remainder is merged into an eleventh
 * slice. After the chart is created, the parent window is disabled and the graph displayed.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.SortedItemHolder;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JFrame;

class LPARMinCapacityPieGraph extends LPARGraphs {

	@SuppressWarnings("unused")
	static String copyright() {return "\n\n(C) Copyright ExampleCo 2002, 2025.\n\n";}

	private ArrayList<LPARDetail> sortedLPARs;
	/**
	 * Sum of minimum capacity across the pool's partitions. With a total of zero, every share
	 * division yields NaN or infinity.
	 */
	private float totalMinimumCapacity;
	/**
	 * Running sum of the shares given individual slices; buildLegendLabels reuses it for the
	 * "Other" label.
	 */
	private float percent;
	private int poolType;

	LPARMinCapacityPieGraph(JFrame win, Study study, LPARConfig lpConfig, ActionListener li, int poolType) {
		super(study, lpConfig, li);

		this.poolType = poolType;
		cg.setChartType(ChartAttributes.PIE_CHART);
		sortedLPARs = sortLPARs();
		buildPieData();
		buildPieFlags();
		buildLegendLabels();
		buildTitles();
		buildFooters();
		buildFreeText();
		createChart();
		win.setEnabled(false);
		displayGraph(chart);
	}

	private void buildPieData() {
		int j=0;
		// For 12 LPARs there are 11 slots: slots 0 to 9 get a share each and slot 10 the rest. The list is walked
		// from its last element backwards.
		float[][] data = new float[1][(sortedLPARs.size()>10) ? 11 : sortedLPARs.size()];
		for(int i=sortedLPARs.size()-1; i>=0; i--) {
			LPARDetail lpDetail = sortedLPARs.get(i);
			// Example: minimum capacities 30, 20 and 50 with a total of 100 give slice values 0.3,
			// 0.2 and 0.5.
			data[0][j] = lpDetail.getMinCapacity()/totalMinimumCapacity;
			percent = percent + (lpDetail.getMinCapacity()/totalMinimumCapacity);
			j=j+1;
			// Stops after ten individual slices, leaving index 10 free for the remainder.
			if(j>9) break;
		}
		// Example: if the first ten slices sum to 0.87, the last slice is 0.13.
		if(sortedLPARs.size()>10) data[0][10] = 1-percent;

		cg.setDataView1(data);

	}

	private void buildPieFlags() {
		boolean[] flags = new boolean[80];
		flags[0]  = true;   //Set the basic flag for pie chart data elements

		flags[8]  = true;   //Set outside label position
		flags[11] = true;   //Set label percent values
		flags[13] = true;
		flags[18] = true;   //Set label percent values

		cg.setFlags(flags);
		cg.buildFlagData();
	}

	private void buildLegendLabels() {
		StringBuffer str = new StringBuffer();
		// Sized like the data array, so each legend label lines up with its slice.
		String[] legendLabels = new String[(sortedLPARs.size()>10) ? 11 : sortedLPARs.size()];
		int j=0;
		for(int i=sortedLPARs.size()-1; i>=0; i--) {
			LPARDetail lpDetail = sortedLPARs.get(i);
			str.append(CPercent.toString(lpDetail.getMinCapacity()/totalMinimumCapacity, 0));
			str.append(" - ");
			str.append(lpDetail.getPartitionName());
			str.append(" (");
			str.append(lpDetail.getPartitionTypeName());
			str.append(" )");
			legendLabels[j] = str.toString();
			str.setLength(0);
			j=j+1;
			// Only when there are more than ten partitions does the eleventh label show 1 -
			// percent as "Other". With exactly ten, the loop simply ends.
			if(j>9 && sortedLPARs.size()>10) {
				str.append(CPercent.toString(1-percent, 0));
				str.append(" - ");
				str.append("Other");
				legendLabels[j] = str.toString();
				break;
			}
		}
		cg.setLegendLabelsDataView1(legendLabels);
		cg.setLegendOrientation("R");
	}

	/**
	 * Three title lines: a fixed heading, the pool name chosen by poolType, and a capacity line
	 * built from the sorted list.
	 */
	private void buildTitles() {
		String[] titles = new String[3];
		StringBuffer str = new StringBuffer();
		str.append(htmlPrefixes[0]);
		str.append("Distribution of Minimum Configured Capacity Available");
		str.append(htmlSuffixes[0]);
		titles[0] = str.toString();
		str.setLength(0);
		str.append(htmlPrefixes[1]);
		str.append(poolNames[poolType]);
		str.append(htmlSuffixes[1]);
		str.append("<p>");
		titles[1] = str.toString();
		titles[2] = buildCapacityAvailableTitle(sortedLPARs, poolType);
		cg.setChartTitle(titles);
	}

	@SuppressWarnings("unused")
	private ArrayList<LPARDetail> sortLPARs() {
		Processors processors = study.getProcessors();
		ReferenceProcessorDetail rd = processors.siReferenceProcessor(10);
		ArrayList<LPARDetail> lpars = getPartitionsForPieCharts(poolType);
		ArrayList<LPARDetail> sortedLPARs = new ArrayList<LPARDetail>();
		SortedItemHolder holder;
		TreeSet<SortedItemHolder> sortedList = new TreeSet<SortedItemHolder>(); 

		int i=0;
		LPARDetail lpDetail;
		for(Iterator<LPARDetail> iterator=lpars.iterator(); iterator.hasNext();) {
			lpDetail = iterator.next();
			totalMinimumCapacity = totalMinimumCapacity+lpDetail.getMinCapacity();
		}
		for(Iterator<LPARDetail> iterator=lpars.iterator(); iterator.hasNext();) {
			lpDetail = iterator.next();
			float a = lpDetail.getMinCapacity()/totalMinimumCapacity;
			String item = formatFloat(a, rd.itrrDecimals());
			// The ordinal position lets the third pass find the matching partition in lpars.
			holder = new SortedItemHolder(item,i);  //the ordinal position
			sortedList.add(holder);
			i=i+1;
		}

		for(Iterator<SortedItemHolder> iterator=sortedList.iterator(); iterator.hasNext();) {
			holder = iterator.next();
			sortedLPARs.add(lpars.get(holder.position));
		}

		return sortedLPARs;
	}


	private void createChart() {
		// The chart is always created at a fixed 900 by 600 size.
		Dimension windowSize = new Dimension(900,600);
		ChartAttributes chartAttributes = cg.getChartAttributes();
		cg.setPercentOverlap(75);
		chart = CPSGraphFactory.getJCChart(chartAttributes, windowSize);
	}

}
