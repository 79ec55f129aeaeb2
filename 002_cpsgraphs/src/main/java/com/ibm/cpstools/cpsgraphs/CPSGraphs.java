package com.ibm.cpstools.cpsgraphs;

/**
 * The CPSGraphs object contains all the data that will be required to generate
 * a JCChart object (cpsGraph.getJCChart() retrieves the chart object when
 * generation has successfully completed). The class contains methods designed
 * to set the attributes for that data, as well as several default values for
 * those attributes that cannot be altered by the user. The user must supply the
 * 'dataViews'. The class also contains methods to get some of those values back.
 * These are: getXLabels(), getNumberOfXLabels().
 */
public class CPSGraphs extends PCRGraphsBase
{
 	/**
	 * Study information, including the name of the tool using this package
	 */
 	protected Study study;
	/** Contains all the user's imported values */
	protected ChartAttributes chartAttributes = new ChartAttributes();

	/** Contains boolean values for the attribute properties */
	private boolean[] flags;


	/**
	 * Copyright notice.
	 * @return copyright notice
	 */
	static String copyright() {
		return "\n\nLicensed Materials - Property of Acme Systems\nPackage: com.ibm.cpstools.cpsgraphs\n" + "(C) Copyright Acme Systems 2005, 2023. All Rights " + "Reserved.\nUS Government Users Restricted Rights - " + "Use, duplication or\ndisclosure restricted by GSA ADP Schedule " + "Contract with Acme Systems.\n\nThe source code for this program is not " + "published or otherwise divested\nof its trade secrets, irrespective of " + "what has been deposited with the\nU.S. Copyright Office.";
	}

	/**
	 * Study is built from this object's chartAttributes, so the two are created together.
	 */
	public CPSGraphs()
	{
		study = new Study(chartAttributes);
		// This is a fixed default that no setter in this class changes.
		chartAttributes.xftMultiplier = 3.6F;
	}

	/**
	 * Call this before setDataView1 or setXYPlotData. Both pass the current chartType to AutoRange
	 * when they compute the range.
	 */
	public void setChartType(int chartType)
	{
		chartAttributes.chartType = chartType;
	}

	/**
	 * Name of the tool that is using this package
	 */
	public void createStudy(String toolName)
	{
		// The name goes to both the study and chartAttributes. CPSLineGraph compares toolName with
		// "CP2000" to choose its line patterns.
		study.setToolName(toolName);
		chartAttributes.toolName = toolName;
	}

	/**
	 * Copies the flag values set by setFlags into the chart attributes
	 * 
	 */
	public void buildFlagData()
	{
		// setFlags must be called first. A null array throws NullPointerException, and the array
		// needs at least 51 entries because index 50 is read. Indexes 4, 10, 20 and 44 to 47 are
		// never read.
		chartAttributes.displayLegend = flags[0];
		chartAttributes.displayXLabels = flags[1];
		chartAttributes.vendorColor = flags[2];
		chartAttributes.mvsWorkloadColor = flags[3];
		chartAttributes.useCustomFillPattern = flags[5];
		chartAttributes.displayStaticColumnData = flags[6];
		chartAttributes.displayDwellLabels = flags[7];
		chartAttributes.displayFreeTextLowerLeft = flags[8];
		chartAttributes.useCustomLineStyles = flags[9];
		chartAttributes.display3DEffect = flags[11];
		chartAttributes.displayXTitle = flags[12];
		chartAttributes.displayDate = flags[13];
		chartAttributes.useCustomSymbols = flags[14];
		// These three overwrite the custom Y flags that setDataView1 and setXYPlotData set to
		// true. Whichever call runs last decides whether the factory computes its own range.
		chartAttributes.useCustomYMax = flags[15];
		chartAttributes.useCustomYMin = flags[16];
		chartAttributes.useCustomYIncrement = flags[17];
		chartAttributes.useCustomTitles = flags[18];
		chartAttributes.useCustomLineWidth = flags[19];
		chartAttributes.isStaticColumnDataPercent = flags[21];
		chartAttributes.useCustomYAxisOrigin = flags[22];
		chartAttributes.displayGrid = flags[23];
		chartAttributes.valueLabelsSupplied = flags[24];
		chartAttributes.displayXLabelsVertical = flags[25];
		chartAttributes.displayLineLabels = flags[26];
		chartAttributes.appendToFile = flags[27];
		chartAttributes.pageBreakStyle = flags[28];
		chartAttributes.pageBreakStyleExtended = flags[29];
		chartAttributes.batchMode = flags[30];
		chartAttributes.overrideColorSequenceDataView1 = flags[31];
		chartAttributes.displayDateTimeGrid = flags[32];
		chartAttributes.displayBoundingBox = flags[33];
		chartAttributes.displayBackgroundColor = flags[34];
		// When true, the factory caps the primary Y axis at 100 and skips the automatic range.
		chartAttributes.utilizationGraph = flags[35];
		chartAttributes.formatDateLabelsVertical = flags[36];
		chartAttributes.useCustomLegend = flags[37];
		chartAttributes.displayBarsHorizontally = flags[38];
		chartAttributes.hideBothAxis = flags[39];
		chartAttributes.createCSVFile = flags[40];
		chartAttributes.hideYAxisLabels = flags[41];
		chartAttributes.overrideColorSequenceDataView2 = flags[42];
		chartAttributes.overrideColorSequenceDataView3 = flags[43];
		chartAttributes.useCustomXMax = flags[48];
		chartAttributes.useCustomXMin = flags[49];
		chartAttributes.useCustomXIncrement = flags[50];
	}

	/**
	 *  Attributes values
	 */
	public void setFlags(boolean[] flags)
	{
		// The array is stored by reference and read only in buildFlagData, so changes the caller
		// makes before that call take effect.
		this.flags = flags;
	}

	public void setXLabels(String[] xLabels)
	{
		chartAttributes.xLabels = xLabels;
	}
	/** Primary header title information */
	public void setChartTitle(String[] chartTitle)
	{
		chartAttributes.chartTitle = chartTitle;
	}
	/** Holds Y axis title */
	public void setYTitle(String yTitle)
	{
		chartAttributes.yTitle = yTitle;
	}
	/** Holds X axis title */
	public void setXTitle(String xTitle)
	{
		chartAttributes.xTitle = xTitle;
	}
	/** Second header title information */
	public void setFooter(String[] footer)
	{
		chartAttributes.footer = footer;
	}
	/** Data labels for legend for a dataSet1 */
	public void setLegendLabelsDataView1(String[] legendLabels)
	{
		chartAttributes.legendLabels = legendLabels;
	}
	/** legend orientation */
	public void setLegendOrientation(String legendOrientation)
	{
		chartAttributes.legendPosition = legendOrientation;
	}
	public void setFreeTextLowerLeft(String freeTextLowerLeft)
	{
		chartAttributes.freeTextLowerLeft = freeTextLowerLeft;
	}
	/** Percent overlap for Bar graphs clusters */
	public void setPercentOverlap(int percentOverlap)
	{
		chartAttributes.clusterOverlap = percentOverlap;
	}
	/** setting fractions */
	public void setFractions(int fractions)
	{
		chartAttributes.fractions = fractions;
	}
	public void setHTMLText(String s)
	{
		chartAttributes.htmlText = s;
	}


	//Custom Attributes
	/** If custom maximum range is selected for y axis */
	public void setCustomYMaxRange(float yMaxRange)
	{
		chartAttributes.customYMaxRange = yMaxRange;
	}
	/** If custom minimum range is selected for y axis */
	public void setCustomYMinRange(float yMinRange)
	{
		chartAttributes.customYMinRange = yMinRange;
	}
	public void setCustomYIncrement(float yIncrement)
	{
		chartAttributes.customYIncrement = yIncrement;
	}
	public void setCustomXMaxRange(float xMaxRange)
	{
		chartAttributes.customXMaxRange = xMaxRange;
	}
	public void setCustomXMinRange(float xMinRange)
	{
		chartAttributes.customXMinRange = xMinRange;
	}
	public void setCustomYAxisOrigin(float customYAxisOrigin)
	{
		chartAttributes.customYAxisOrigin = customYAxisOrigin;
	}
	public void setCustomXIncrement(float xIncrement)
	{
		chartAttributes.customXIncrement = xIncrement;
	}
	public void setCustomLineStyles(int[] customLineStyles)
	{
		chartAttributes.customLineStyles = customLineStyles;
	}
	public void setCustomFillPatterns(int[] customFillPatterns)
	{
		chartAttributes.customFillPatterns = customFillPatterns;
	}
	public void setCustomLineWidths(int[] customLineWidths)
	{
		chartAttributes.customLineWidths = customLineWidths;
	}
	public void setWorkloadNames(String[] workloadNames)
	{
		// Workload names are kept in the study, not in chartAttributes.
		study.workloadNames = workloadNames;
	}
	public void setCustomColorsDataView1(int[] customColors)
	{
		// These colours are stored as colorSequenceDataView1 and are applied when the chart is
		// built.
		chartAttributes.colorSequenceDataView1 = customColors;
	}
	public void setCustomSymbols(int[] customSymbols)
	{
		chartAttributes.customSymbols = customSymbols;
	}
	public void setSCPInStudy(String s)
	{
		// Passed straight through to the study; chartAttributes is not changed.
		study.setSCP(s);
	}

	/**
	 * Returns the x axis label at the given index
	 * 
	 */
	public String getXLabels(int i)
	{
		// Throws NullPointerException if no labels were set, and ArrayIndexOutOfBoundsException
		// outside 0 to getNumberOfXLabels() - 1.
		return chartAttributes.xLabels[i];
	}

	public int getNumberOfXLabels()
	{
		// Returns 0 instead of failing when setXLabels was never called or was passed null.
		if (chartAttributes.xLabels != null)
		 	return chartAttributes.xLabels.length;
		else
		 	return 0;
	}

	public void setYAxisDecimalPlaces(int yDecimalPlaces)
	{
		chartAttributes.yDecimalPlaces = yDecimalPlaces;
	}


	public ChartAttributes getChartAttributes()
	{
		return chartAttributes;
	}

	/**
	 * Storing the data immediately computes a Y range from it and the current chartType, so set
	 * the chart type first.
	 */
	public void setDataView1(float[][] dataView1)
	{
		chartAttributes.dataView1 = dataView1;
		AutoRange autoRange = new AutoRange((short) 7, chartAttributes.dataView1, chartAttributes.chartType);
		chartAttributes.customYMaxRange = (float)autoRange.getTop();
		chartAttributes.customYIncrement = (float)autoRange.getInterval();
		chartAttributes.yDecimalPlaces = autoRange.getFractions();
		// With these flags true, the factory's setYAxis skips its own automatic range, unless
		// buildFlagData runs afterwards and resets them.
		chartAttributes.useCustomYMax = true;
		chartAttributes.useCustomYIncrement = true;
	}

	public void setXYPlotData(double[][] xPlotData, double[][] yPlotData)
	{
		// Both arrays must be non-null and have at least one row, because the length of the first
		// row is read here.
		chartAttributes.xPlotData = new double[xPlotData[0].length][xPlotData.length];
		chartAttributes.yPlotData = new double[yPlotData[0].length][yPlotData.length];
		// The caller's arrays are stored by reference, replacing the arrays allocated just above.
		chartAttributes.xPlotData = xPlotData;
		chartAttributes.yPlotData = yPlotData;
		
		// Only the Y range is derived here. CPSScatter computes the x axis bounds from xPlotData
		// when it builds the chart.
		AutoRange autoRange = new AutoRange((short) 7, chartAttributes.yPlotData, chartAttributes.chartType);
		chartAttributes.customYMaxRange = (float)autoRange.getTop();
		chartAttributes.customYIncrement = (float)autoRange.getInterval();
		chartAttributes.yDecimalPlaces = autoRange.getFractions();
		chartAttributes.useCustomYMax = true;
		chartAttributes.useCustomYIncrement = true;
	}
}
