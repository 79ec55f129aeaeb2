/*
 * Collects the data for one chart in lists held as static fields, so every Study instance reads
 * and writes the same lists. The machines list keeps a ChartAttributes at index 0, placed there by
 * the attributes constructor, followed by MachineDetail or PlotDetail entries. dataView2 and
 * dataView3 hold rows of line values. Callers fill the lists through the add methods, then read
 * entries back by index, casting machines entries to the type they expect. The highest line value,
 * the line count and the completion flag are per-instance fields, updated as data is added.
 */
package com.ibm.cpstools.cpsgraphs;

import java.util.ArrayList;

public class Study {
	static String copyright() {
		return "\n\nLicensed Materials - Property of Example Holdings\nPackage: com.ibm.cpstools.cpsgraphs\n(C) Copyright Example Holdings 2005, 2023. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Holdings.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}
	/**
	 * Shared by all instances. Entries mix ChartAttributes, MachineDetail and PlotDetail, so
	 * readers must know which type sits at each index.
	 */
	private static ArrayList<Object> machines = new ArrayList<>(700);
	private static ArrayList<ComboLineDetail> dataView2 = new ArrayList<>(700);
	private static ArrayList<ComboLineDetail> dataView3 = new ArrayList<>(700);
	private String toolName;
	private String scp;
	protected String scalingMetric;
	/**
	 * Fixed at 35 slots; activeWorkload throws for any index outside 0 to 34.
	 */
	private boolean activeWorkloads[] = new boolean[35];
	protected String workloadNames[];
	private int numberOfLinesInPlot;
	/**
	 * Starts at 0, so values of 0 or less never raise it.
	 */
	private float highestITR;
	private boolean studyComplete;

	public Study() {
	}
	public Study(ChartAttributes	chartAttributes) {
		// Clears data left by any earlier Study, since the lists are static; the no-argument
		// constructor leaves them as they are.
		machines.clear();
		dataView2.clear();
		dataView3.clear();
		
		// The chart attributes are always kept as the first entry
		machines.add(chartAttributes);
	}

	protected class MachineDetail {
		String labelName;
		/**
		 * Holds at most 35 values; addAMachine throws if asked to copy more.
		 */
		float[] itrrValues = new float[35];
	}

	protected class ComboLineDetail {
		String labelName;
		float[] values = new float[35];
	}

	protected class PlotDetail {
		String labelName;
		/**
		 * Twenty rows of 19 points each; addPlotData replaces a whole row with the caller's array,
		 * whose length is not checked.
		 */
		double[][] xPlotValues = new double[20][19];
		double[][] yPlotValues = new double[20][19];
	}

	public String getScp() {
		return scp;
	}

	public void setSCP(String scp) {
		this.scp = scp;
	}

	public String getToolName() {
		return toolName;
	}

	public void setToolName(String name) {
		toolName = name;
	}

	public int getNumberOfLines() {
		return numberOfLinesInPlot;
	}

	public String[] getWorkloadNames() {
		return workloadNames;
	}

	public float getHighestITR() {
		return highestITR;
	}

	public void setWorkloadnames(String[] workloadNames) {
		this.workloadNames = workloadNames;
	}

	public boolean activeWorkload(int index) {
		return this.activeWorkloads[index];
	}

	public ChartAttributes chartAttributes() {
		ChartAttributes chartAttributes;
		// Peeks without removing. Throws if the list is empty, and throws ClassCastException if
		// index 0 holds some other entry.
		chartAttributes = (ChartAttributes) machines.get(0);
		return chartAttributes;
	}

	public ChartAttributes getChartAttributes() {
		ChartAttributes chartAttributes;
		chartAttributes = (ChartAttributes) machines.get(0);
		// Removing index 0 shifts every later entry down by one, so the indexes used with
		// nextMachine and nextElement change after this call.
		machines.remove(0);
		return chartAttributes;
	}

	public MachineDetail nextMachine(int index) {
		// Throws ClassCastException when the entry at index is the chart attributes or a
		// PlotDetail.
		return (Study.MachineDetail) machines.get(index);
	}

	public int numberOfMachines() {
		// Counts the chart attributes entry too while it is still in the list.
		return machines.size();
	}

	public int sizeOfDataView2() {
		return dataView2.size();
	}

	public int sizeOfDataView3() {
		return dataView3.size();
	}

	public void addAMachine(String labelName, int numValues, float[] value) {
		MachineDetail machine = new MachineDetail();
		machine.labelName = labelName;
		// Copies only the first numValues entries; more than 35 overflows itrrValues and throws.
		for (int i = 0; i < numValues; i++) {
			machine.itrrValues[i] = value[i];
		}
		machines.add(machine);
	}

	public void addComboLineDetail(String labelName, int numValues, float[] values) {
		ComboLineDetail element = new ComboLineDetail();
		element.labelName = labelName;
		for (int i = 0; i < numValues; i++) {
			element.values[i] = values[i];
			// Tracks the largest value across every call on this instance: adding 4.5 then 3.0
			// leaves highestITR at 4.5.
			if (values[i] > highestITR)
				highestITR = values[i];
		}
		dataView2.add(element);
		// Overwritten by each call, so it reflects the last row added.
		numberOfLinesInPlot = numValues;
	}

	public void addComboLineDetail(int numValues, float[] values) {
		ComboLineDetail element = new ComboLineDetail();
		for (int i = 0; i < numValues; i++) {
			element.values[i] = values[i];
			if (values[i] > highestITR)
				highestITR = values[i];
		}
		dataView2.add(element);
		numberOfLinesInPlot = numValues;
	}

	/**
	 * Here numValues only sets the line count; the single value goes into slot 0.
	 */
	public void addComboLineDetail(int numValues, float values) {
		ComboLineDetail element = new ComboLineDetail();
		element.values[0] = values;
		dataView2.add(element);
		numberOfLinesInPlot = numValues;
		if (values > highestITR)
			highestITR = values;		
	}
	
	public void addDataView3(float values) {
		ComboLineDetail element = new ComboLineDetail();
		element.values[0] = values;
		dataView3.add(element);
		if (values > highestITR)
			highestITR = values;
	}

	public void addPlotData(String labelName, int row, double[] xValue, double[] yValue) {
		PlotDetail element = new PlotDetail();
		element.labelName = labelName;
		// Stores the caller's arrays by reference and leaves the other 19 rows as created; row
		// must be 0 to 19.
		element.xPlotValues[row] = xValue;
		element.yPlotValues[row] = yValue;
		machines.add(element);
	}

	public PlotDetail nextElement(int index) {
		// Same cast rule as nextMachine, but the entry must be a PlotDetail.
		return (Study.PlotDetail) machines.get(index);
	}

	public ComboLineDetail nextLineElement(int index) {
		return dataView2.get(index);
	}
	
	public ComboLineDetail nextDataView3Element(int index) {
		return dataView3.get(index);
	}

	public void removeMachines() {
		// Also drops the chart attributes, so chartAttributes and getChartAttributes throw until a
		// new Study with attributes refills index 0.
		machines.clear();
	}
	public void removeDataView2() {
		dataView2.clear();
	}
	
	public void removeDataView3() {
		dataView3.clear();
	}

	public void setComplete() {
		studyComplete = true;
	}

	public boolean isComplete() {
		return studyComplete;
	}
}
