/*
 * Holds every setting that drives one chart: chart type, titles, labels, axis ranges, colors, line
 * and fill styles, output options and the data series. The locale constructor loads a properties
 * resource through the system class loader and sets fixed defaults. It then maps each recognised
 * key onto a field and rejects any other key, and callers may afterwards set data and label fields
 * directly. init() must run after those fields are set: it derives the display flags from which
 * fields are non-null, fills missing series index arrays and, unless colorPrinterCheck is set,
 * rewrites symbols, fill patterns or line styles by chart group. Space-separated integer lists are
 * padded to MAX_VALUES by repeating the given values.
 */
package com.ibm.cpstools.cpsgraphs;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.FileAndLocaleHelper;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartLabel;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

public class ChartAttributes {

	static String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.cpsgraphs\n(C) Copyright Example Corp. 2005, 2023. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/**
	 * Length of every padded int array built by intArrayToMaxValues and of the three color
	 * sequences made in initialize; lists longer than this are cut off.
	 */
	public static final int	MAX_VALUES      				   = 1000;
	/**
	 * Chart type codes stored in chartType; area(), bar(), line(), pie() and isStackedChart group
	 * them, and updateForColor chooses its styling by these groups.
	 */
	public static final int	GRAPH_ERROR     			     = 0;		
	public static final int	BAR_CHART       				   = 1;		/* bar chart                                             													 */
	public static final int	LINE_CHART      				   = 2;		/* line chart                                            													 */
	public static final int PIE_CHART       				   = 3;		/* pie chart                                             													 */
	public static final int SCATTER_CHART   				   = 4;		/* scatter chart                                         													 */
	public static final int PLOT_CHART      				   = 5;		/* plot chart                                            													 */
	public static final int STACKED_BAR_CHART				   = 6;		/* stacked bar chart                                     													 */
	public static final int COMBO_BAR_CHART     	 = 7;	  /* combination bar chart                                 													 */
	public static final int COMBO_STACKED_BAR_CHART  = 8;	  /* combination stacked bar chart                         													 */
	public static final int STACKED_AREA_CHART      = 9;	  /* stacked area chart                                    													 */
	public static final int COMBO_STACKED_AREA_CHART= 10;	  /* combination stacked area chart                        													 */
	public static final int AREA_CHART              = 11;   /* area chart                                            													 */
	public static final int COMBO_AREA_CHART        = 12;   /* combination area chart                                													 */
	public static final int HILO_CHART              = 14;   /* hi-low chart                                          													 */
	public static final int XYAREA_CHART            = 15;   /* xy area chart                                         													 */
	
	/**
	 * Static, so one value is shared by every instance and no properties key sets it.
	 */
	public static boolean disableToolTips;
	public int[] colorSequenceDataView1;
	public int[] colorSequenceDataView2;
	/**
	 * Number of values given for colorSequenceView1, counted before padding; updateForColor uses
	 * it, or 7 when it is zero, as the run length of each pattern.
	 */
	public int colorSequenceDataView1Input;
	public int colorSequenceDataView2Input;
	public String[] coordinateLabels;
	public int fractions;	
	public boolean displayDefaultXLabels;
	protected JCChartLabel leftFreeText;	
	protected JCChartLabel rightFreeText;	
	public String[] footer;
	public String freeTextLowerLeft;
	public String[] lineLabels;
	public float xftMultiplier;
	public int yCoordinate;
	public String htmlText;	
	/**
	 * Starts as an empty array so code reading it works when no dashedLineLabels key is given.
	 */
	public String[] dashedLineLabels = new String[0];    
	/**
	 * Holds all zeros until a dashedLineColorSequence key replaces it with a padded list.
	 */
	public int[] dashedLineColorSequence = new int[ChartAttributes.MAX_VALUES];
	public int yDecimalPlaces;
	public int[] colorSequenceDataView3;
	public String[] legendLabelsDataView3;
	public String[] dataView3Labels;
	public int[] dataView3FirstIndex;
	public int[] dataView3LastIndex;
	public float[][] dataView3;
	public boolean byDayGraph;
	public boolean formatDateLabelsVertical;
	public boolean displayDate;
	public int returnCode;
	public String propertiesFilename;
	public String coverLetterName;	
	public String suffix;
	public boolean utilizationGraph;
	public boolean utilizationGraph2;
	public int chartType;
	public String[] chartTitle;
	public String xTitle;
	public String yTitle;
	public String yTitle2;	
	public String enterpriseName;
	public String[] legendLabels;
	public String[] legendLabelsDataView2;
	public String[] xLabels;
	public String[] dataView2Labels;
	/**
	 * init() sets originalDates and originalXLabels to the same array references as dates and
	 * xLabels, not to copies.
	 */
	public String[] originalDates;
	public String[] dates;	
	public String[] originalXLabels;	
	public String legendPosition;
	public boolean[] workloadShowing;
	public boolean useDefaultLineStyles;
	public boolean useCustomLineStyles;
	public boolean useCustomSymbols;
	public boolean displayLegend;
	public boolean displayXTitle;
	public boolean displayXLabels;
	public boolean displayXLabelsVertical;
	public boolean displayValues;
	public boolean valueLabelsSupplied;
	public boolean displayLineLabels;		
	public boolean displayStaticColumnData;	
	public boolean isStaticColumnDataPercent;
	public boolean displayDwellLabels;
	public boolean noDisplayDwellLabels;
	public boolean display3DEffect;
	public boolean displayFreeTextLowerLeft;		
	public boolean useCustomYMax;
	public boolean useCustomYMax2;
	public float   customYMaxRange;
	public float   customYMaxRange2;
	public boolean useCustomYMin;
	public float   customYMinRange;
	public boolean useCustomYIncrement;
	public float   customYIncrement;
	public boolean useCustomYAxisOrigin;
	public boolean noYAxisCommas;
	public float   customYAxisOrigin;	
	public boolean yAxisRight2;
	public boolean useCustomXMax;
	public float   customXMaxRange;
	public boolean useCustomXMin;
	public float   customXMinRange;
	public boolean useCustomXIncrement;
	public float   customXIncrement;
	public boolean useCustomXAxisOrigin;
	public float   customXAxisOrigin;	
	public boolean useCustomTitles;
	public boolean useCustomLineWidth;
	public boolean useCustomFillPattern;
	public boolean overrideColorSequenceDataView1;   
	public boolean overrideColorSequenceDataView2;   
	public boolean overrideColorSequenceDataView3;   
	public boolean displayGrid;
	public boolean displayXGrid;
	public boolean displayYGrid;
	public boolean displayBoundingBox; 
	public boolean displayDateTimeGrid;	
	public boolean displayDateTimeGridSmall;
	public boolean displayHorizontalDashedLine;
	public Double[] dashedLineLocations;
	public boolean vendorColor;
	public boolean mvsWorkloadColor;
	public boolean trailBlazer;
	public int outlineColor;
	public boolean displayBackgroundColor;	
	public String workingDirectory;
	public boolean setOptionsCanceled;
	public String prefix;	
	public boolean saveAsJPEG;
	public boolean appendToFile;
	public boolean saveHTML;       
	public boolean createCSVFile;
	public boolean pageBreakStyle;
	public boolean pageBreakStyleExtended;	
	public boolean batchMode;
	public String htmlFilename;
	public String graphFilename;
	public String cp2kVersion;       
	public String cp2kFix;
	public String cp2kInputSource;
	public String reportTitle;
	public String sectionTitle;
	public int clusterOverlap;
	public int clusterWidth;
	/**
	 * Custom style, fill, width and symbol arrays come from intArrayToMaxValues and so have
	 * MAX_VALUES entries; init() turns on the matching use flags when they are non-null.
	 */
	public int[] customLineStyles;
	public int[] customLineStylesColor;
	public int[] customLineWidths;
	public int[] customFillPatterns;
	public int[] customFillPatternsColor;
	public int[] customSymbols;
	public float[][] dataView1;    
	public float[][] dataView2;
	/**
	 * Per-series first and last indexes; if any one of the four dataView2 or dataView3 index
	 * arrays is set, init() fills the missing ones.
	 */
	public int[] dataView1FirstIndex;
	public int[] dataView1LastIndex;
	public int[] dataView2FirstIndex;
	public int[] dataView2LastIndex;
	public int[] xyPlotFirstIndex;
	public int[] xyPlotLastIndex;
	public double[][] xPlotData;
	public double[][] yPlotData;
	public float   holeValue;
	public int     intervalPlots;
	public float[] intervalYLower;
	public float[] intervalYUpper;
	public float[] intervalXCoordinate;
	public boolean useCustomLegend;
	public boolean hideLegendSymbols;
	public boolean hideBothAxis;
	public boolean hideYAxisLabels;
	public boolean displayBarsHorizontally;
	public boolean includeGraphID;
	public boolean multiPartLegend;
	public boolean appendLegendEntries;
	public boolean greenRules; 	
	public boolean yellowRules;
	public boolean displayValueLabels;	
	public boolean dataViewContainsIndexes;	
	public String toolName;
	public String pathName;
	public int dateOffset;
  public boolean largeFonts;                             
  public boolean createCSVFiles;
  public boolean colorPrinterCheck;
	
  protected JCChart chart;
	public String nextSuffix;  
	
	/**
	 * Builds attributes from defaults only: no properties are read, so saveAsJPEG and
	 * displayDwellLabels both stay false.
	 */
	public ChartAttributes() {
		initialize();	
	}

	/**
	 * Reads chart settings for the given locale from propertiesFile; an unloadable file, an
	 * unknown key or a bad number stops construction with an exception.
	 */
	public ChartAttributes(Locale locale, String propertiesFile) {
			
		FileAndLocaleHelper falh = new FileAndLocaleHelper(locale, propertiesFile);
		// names must hold at least three candidate resource paths, which doLocaleStuffWithFileName
		// tries in order.
		String[] names = falh.dotToSlash().namesToTry();

		Properties p = new Properties();
		doLocaleStuffWithFileName(p, names);
		
		// Defaults are set before the key loop so any key in the file overrides them; dwell labels
		// start on and only the file can turn them off.
		initialize();
		displayDwellLabels = true;
		String el = null;
		String val = null;
		// A Properties enumeration has no defined key order, so each key is handled on its own;
		// keys that set two fields, such as displayDateTimeGridSmall, only ever turn flags on, so
		// order does not change the result.
		Enumeration<?> e = p.propertyNames();
		try {
			while (e.hasMoreElements()) {
				el = (String) e.nextElement();
				val = p.getProperty(el).trim();
				if ("chartType".equals(el)) {
					chartType = new Integer(val).intValue();
				} else if ("toolName".equals(el)) {
					toolName = val;
				} else if ("chartTitle".equals(el)) {
					// The -1 limit keeps trailing empty pieces, so "CPU~Busy~" gives three title
					// lines, the last one empty.
					chartTitle = val.split("~", -1);
				} else if ("trailBlazer".equals(el) && "1".equals(val)) {
					trailBlazer = true;
				} else if ("xTitle".equals(el)) {
					xTitle = val;
				} else if ("yTitle".equals(el)) {
					yTitle = val;
				} else if ("yTitle2".equals(el)) {
					yTitle2 = val;
				} else if ("footer".equals(el)) {
					footer = val.split("~", -1);
				} else if ("legendLabels".equals(el)) {
					legendLabels = val.split("~", -1);
				} else if ("legendLabels2".equals(el)) {
					legendLabelsDataView2 = val.split("~", -1);
				} else if ("legendLabels3".equals(el)) {
					legendLabelsDataView3 = val.split("~", -1);
				} else if ("xLabels".equals(el)) {
					xLabels = val.split("~", -1);
				} else if ("legendPosition".equals(el)) {
					legendPosition = val;
				} else if ("lineLabels".equals(el)) {
					lineLabels = val.split("~", -1);
				} else if ("vendorColor".equals(el) && "1".equals(val)) {
					vendorColor = true;
				} else if ("mvsWorkloadColor".equals(el) && "1".equals(val)) {
					mvsWorkloadColor = true;
				} else if ("customTitles".equals(el) && "1".equals(val)) {
					useCustomTitles = true;
				} else if("customFillPatterns".equals(el)) {
					customFillPatterns = intArrayToMaxValues(val);
				} else if("customFillPatternsColor".equals(el)) {
					customFillPatternsColor = intArrayToMaxValues(val);
				} else if ("fractions".equals(el)) {
					fractions = new Integer(val).intValue();
				} else if ("dwellLabels".equals(el) && !"1".equals(val)) {
					displayDwellLabels = false;
				} else if (!"dwellLabels".equals(el)) {
					if("customLineStyles".equals(el)) {
						customLineStyles = intArrayToMaxValues(val);
					} else if ("customLineStylesColor".equals(el)) {
						customLineStylesColor = intArrayToMaxValues(val);
					}  else if ("display3DEffect".equals(el) && "1".equals(val)) {
						display3DEffect = true;
					} else if ("displayXGrid".equals(el) && "1".equals(val)) {
						displayXGrid = true;
					} else if ("displayYGrid".equals(el) && "1".equals(val)) {
						displayYGrid = true;
					} else if ("symbols".equals(el)) {
						customSymbols = intArrayToMaxValues(val);
					} else if ("customYMaxRange".equals(el)) {
						// Each custom axis value also sets its use flag, so supplying the key is
						// what enables the override; a non-numeric value raises
						// NumberFormatException, caught below.
						customYMaxRange = new Float(val).floatValue();
						useCustomYMax = true;
					} else if ("customYMinRange".equals(el)) {
						customYMinRange = new Float(val).floatValue();
						useCustomYMin = true;
					} else if ("customYIncrement".equals(el)) {
						customYIncrement = new Float(val).floatValue();
						useCustomYIncrement = true;
					} else if ("customYAxisOrigin".equals(el)) {
						customYAxisOrigin = new Float(val).floatValue();
						useCustomYAxisOrigin = true;
					} else if ("customXMaxRange".equals(el)) {
						customXMaxRange = new Float(val).floatValue();
						useCustomXMax = true;
					} else if ("customXMinRange".equals(el)) {
						customXMinRange = new Float(val).floatValue();
						useCustomXMin = true;
					} else if ("customXIncrement".equals(el)) {
						customXIncrement = new Float(val).floatValue();
						useCustomXIncrement = true;
					} else if ("customXAxisOrigin".equals(el)) {
						customXAxisOrigin = new Float(val).floatValue();
						useCustomXAxisOrigin = true;						
					} else if("customLineWidths".equals(el)) {
						customLineWidths = intArrayToMaxValues(val);
					} else if("isStaticColumnDataPercent".equals(el) && "1".equals(val)) {
						isStaticColumnDataPercent = true;
					} else if("isStaticColumnDataDecimal".equals(el) && "1".equals(val)) {
						displayValueLabels = true;					
					} else if("displayXLabelsVertical".equals(el) && "1".equals(val)) {
						displayXLabelsVertical = true;
					} else if("colorSequenceView1".equals(el)) {
						colorSequenceDataView1 = intArrayToMaxValues(val);	
						// Counts the tokens actually given, e.g. "3 5 9" gives 3 even though the
						// padded array holds 1000 entries; view 3 keeps no such count.
						colorSequenceDataView1Input = (new StringTokenizer(val)).countTokens();
						overrideColorSequenceDataView1 = true;						
					} else if("colorSequenceView2".equals(el)) {
						colorSequenceDataView2 = intArrayToMaxValues(val);
						colorSequenceDataView2Input = (new StringTokenizer(val)).countTokens();
						overrideColorSequenceDataView2 = true;
					} else if("colorSequenceView3".equals(el)) {
						colorSequenceDataView3 = intArrayToMaxValues(val);
						overrideColorSequenceDataView3 = true;
					} else if("outlineColor".equals(el)) {	
						outlineColor = new Integer(val).intValue();
					} else if ("displayDateTimeGrid".equals(el) && "1".equals(val)) {
						displayDateTimeGrid = true;
					} else if ("byDayGraph".equals(el) && "1".equals(val)) {
						byDayGraph = true;
					} else if ("displayDateTimeGridSmall".equals(el) && "1".equals(val)) {
						displayDateTimeGridSmall = true;
						// The small grid variant also turns on the ordinary date-time grid.
						displayDateTimeGrid = true;	
					} else if ("displayHorizontalDashedLine".equals(el) && "1".equals(val)) {
						displayHorizontalDashedLine = true;
					} else if ("dashedLineLocations".equals(el)) {
						dashedLineLocations = doubleArrayToMaxValues(val);
					} else if ("dashedLineLabels".equals(el)) {
						this.dashedLineLabels = val.split("~", -1);
					} else if ("dashedLineColorSequence".equals(el)) {
						dashedLineColorSequence =  intArrayToMaxValues(val);
					} else if ("displayBoundingBox".equals(el) && "1".equals(val)) {
						displayBoundingBox = true;
					} else if ("displayBackgroundColor".equals(el) && "1".equals(val)) {
						displayBackgroundColor = true;
					} else if ("utilizationGraph".equals(el) && "1".equals(val)) {
						utilizationGraph = true;
					} else if ("utilizationGraph2".equals(el) && "1".equals(val)) {
						utilizationGraph2 = true;
					} else if ("formatDateLabelsVertical".equals(el) && "1".equals(val)) {
						formatDateLabelsVertical = true;
					} else if ("useCustomLegend".equals(el) && "1".equals(val)) {						
						useCustomLegend = true;
					} else if ("hideLegendSymbols".equals(el) && "1".equals(val)) {
						hideLegendSymbols = true;
						// Hiding legend symbols and a multi-part legend both imply the custom
						// legend.
						useCustomLegend = true;
					} else if ("multiPartLegend".equals(el) && "1".equals(val)) {
						multiPartLegend = true;
						useCustomLegend = true;
					} else if ("appendLegendEntries".equals(el) && "1".equals(val)) {
						appendLegendEntries = true;
					} else if ("displayBarsHorizontally".equals(el) && "1".equals(val)) {
						displayBarsHorizontally = true;
					} else if ("hideBothAxis".equals(el) && "1".equals(val)) {
						hideBothAxis = true;
					} else if ("hideYAxisLabels".equals(el) && "1".equals(val)) {
						hideYAxisLabels = true;
					} else if ("clusterOverlap".equals(el)) {		
						clusterOverlap = new Integer(val).intValue();
					} else if ("clusterWidth".equals(el)) {
						clusterWidth = new Integer(val).intValue();
					} else if ("displayXValues".equals(el) && "1".equals(val)) {
						displayValues = true;
					} else if ("valueLabelsSupplied".equals(el) && "1".equals(val)) {
						valueLabelsSupplied = true;
					} else if ("yAxis2".equals(el) && "R".equals(val.toUpperCase())) {
						yAxisRight2 = true;
					} else if ("noYAxisCommas".equals(el) && "1".equals(val)) {
						noYAxisCommas = true;
					} else {		
						// Keys are matched case-sensitively, so an unknown or differently cased
						// key stops construction here, naming the key and the file.
						throw new CP2KLogicException("ChartAttributes.read " +
								"invalid Keyword: " + el + " in file " + propertiesFile);
					}
				}
				// These checks run inside the loop after each key; with an empty properties file
				// the loop never runs and both arrays stay null.
				if (this.legendLabelsDataView2 == null) 
					this.legendLabelsDataView2 = new String[0];
				if (this.legendLabelsDataView3 == null) 
					this.legendLabelsDataView3 = new String[0];
			}
		} 
		catch (NumberFormatException nfe) {
			throw new RuntimeException("ChartAttributes.read invalid value for element: " + el + " in file " + propertiesFile);
		}
		// Every chart built from a properties file is marked for JPEG output.
		saveAsJPEG = true;	
	}

	/**
	 * Loads p from the first of names[0], names[1] and names[2] that the system class loader can
	 * open, returning at the first success. An IOException on one candidate is ignored and the
	 * next is tried. If none opens, the exception names only the last candidate.
	 */
	private void doLocaleStuffWithFileName(Properties p, String[] names) {
		try {
			try (InputStream is = ClassLoader.getSystemClassLoader().getResourceAsStream(names[0])) {
				if (is != null) {
					p.load(is);
					return;
				}
			}
		} catch (IOException e) { }
			
		try {			
			try (InputStream is = ClassLoader.getSystemClassLoader().getResourceAsStream(names[1])) {
				if (is != null) {
					p.load(is);
					return;
				}
			}
		} catch (IOException e) { }
			
		try {			
			try (InputStream is = ClassLoader.getSystemClassLoader().getResourceAsStream(names[2])) {
				if (is != null) {
					p.load(is);
					return;
				}
			}
		} catch (IOException ee) { }			
				
		throw new CP2KLogicException("ChartAttributes unable to load properties file " + names[2]);
	}

	/**
	 * Call after the data and label fields are set; it returns this so it can be chained after
	 * construction.
	 */
	public ChartAttributes init() {
		// Each display or use flag is switched on when its source field is non-null; an absent
		// xLabels becomes an empty array so later code can read its length.
		if (this.legendLabels != null) displayLegend = true;
		if (this.xLabels != null) displayXLabels = true;
		else xLabels = new String[0];
		if (this.xTitle != null) displayXTitle = true;
		if (this.customSymbols != null) useCustomSymbols = true;
		if (this.customLineStyles != null) useCustomLineStyles = true;
		if (this.customFillPatterns != null) useCustomFillPattern = true;
		if (this.chartTitle != null) {
			for (int i = 0; i < this.chartTitle.length; i++) {
				// A title line containing both < and >, such as "<b>CPU</b>", turns on custom
				// titles even when the file did not ask for them.
				if (this.chartTitle[i].indexOf("<") != -1 && this.chartTitle[i].indexOf(">") != -1) {
					useCustomTitles = true;
					break;
				}
			}
		}
		if (this.customLineWidths != null) useCustomLineWidth = true;
		if (this.lineLabels != null) {
			displayLineLabels = true;
		}
		// Missing first indexes default to 0 and missing last indexes to dataView2.length - 1 or
		// dataView3.length - 1, so with three dataView2 series each last index becomes 2;
		// dataView2 must be non-null whenever this block runs.
		if (dataView2FirstIndex != null || dataView2LastIndex != null || 
				dataView3FirstIndex != null || dataView3LastIndex != null) {
			this.dataViewContainsIndexes = true;
			
			if (dataView2FirstIndex == null) {
				dataView2FirstIndex = new int[dataView2.length];
				for (int i = 0; i < dataView2.length; i++) {
					dataView2FirstIndex[i] = 0;
				}				
			}
			if (dataView3 != null && dataView3FirstIndex == null) {
				dataView3FirstIndex = new int[dataView3.length];
				for (int i = 0; i < dataView3.length; i++) {
					dataView3FirstIndex[i] = 0;
				}				
			}			
			if (dataView2LastIndex == null) {
				dataView2LastIndex = new int[dataView2.length];
				for (int i = 0; i < dataView2.length; i++) {
					dataView2LastIndex[i] = dataView2.length - 1;
				}						
			}
			if (dataView3 != null && dataView3LastIndex == null) {
				dataView3LastIndex = new int[dataView3.length];
				for (int i = 0; i < dataView3.length; i++) {
					dataView3LastIndex[i] = dataView3.length - 1;
				}						
			}
			
		}		
		
		// Styling is rewritten here unless colorPrinterCheck is set, in which case symbols and
		// patterns stay as configured.
		if (!colorPrinterCheck) {
			updateForColor();
		}
				
		// Saved after any xLabels replacement above, so originalXLabels is never null once init()
		// returns.
		originalDates = dates;
		originalXLabels = xLabels;
		
		return this;
	}

	/**
	 * Chooses styles by chart group. Every type except scatter has its custom symbols set to 0.
	 * Area, bar and pie charts get default fill patterns only when none were given; line and plot
	 * charts always have their line styles rebuilt, from customLineStylesColor if present,
	 * otherwise from the defaults. Any other type has existing fill patterns set to 3 and line
	 * styles to 1.
	 */
	private void updateForColor() {
		if (chartType != SCATTER_CHART && this.customSymbols != null) {
			for (int i = 0; i < this.customSymbols.length; i++) {
				this.customSymbols[i] = 0;
			}
		}
		
		if (area() || bar() || pie()) {
			int[] fillPatterns = PCRGraphsBase.getDefaultZCP3000FillPatternsColor();				
			// With no colorSequenceView1 count the run length is 7, which also keeps len above
			// zero as doIndexUpdate needs.
			int len = this.colorSequenceDataView1Input == 0 ? 7 : this.colorSequenceDataView1Input;
			
			if (this.customFillPatterns == null) {
				this.customFillPatterns = new int[ChartAttributes.MAX_VALUES];
				doIndexUpdate(fillPatterns, len, customFillPatterns);
			}
		} 					
		else if (line()) {
			int[] fillPatterns = customLineStylesColor == null ? PCRGraphsBase.getDefaultZCP3000LineStyles() : customLineStylesColor;		
			// For lines the run covers the value counts of both views, e.g. 3 and 2 colors give a
			// run of 5 entries per style.
			int len = this.colorSequenceDataView1Input + this.colorSequenceDataView2Input;
			len = len == 0 ? 7 : len;
			if (this.customLineStyles == null) { 
				this.customLineStyles = new int[ChartAttributes.MAX_VALUES];				
			} 
			doIndexUpdate(fillPatterns, len, customLineStyles);
			this.useCustomLineStyles = true;
		} else {
			if (customFillPatterns != null) {
				for (int i = 0; i < customFillPatterns.length; i++) {
					customFillPatterns[i] = 3;
				}
			}
			if (customLineStyles != null) {
				for (int i = 0; i < customLineStyles.length; i++) {
					customLineStyles[i] = 1;
				}
			}
		}
	}

	/**
	 * Fills all of field, moving to the next pattern every len entries and wrapping to the first.
	 * With patterns {a, b, c} and len 2 the result starts a, a, b, b, c, c, a, a. len must be
	 * positive and fieldPatterns non-empty.
	 */
	private void doIndexUpdate(int[] fieldPatterns, int len, int[] field) {
		int fp = 0;
		/* move to the next pattern after every len entries, wrapping around */
		for (int i = 0; i < field.length; i++) {
			if (i > 0 && (i % len == 0)) {
				fp++;
				if (fp == fieldPatterns.length) fp = 0;
			}
			field[i] = fieldPatterns[fp];
		}
	}

	private boolean area() {
		int[] areaTypes = {STACKED_AREA_CHART, COMBO_STACKED_AREA_CHART,
				AREA_CHART, COMBO_AREA_CHART, XYAREA_CHART };
		return isOfType(areaTypes);
	}
	
	private boolean line() {
		int[] lineTypes = {LINE_CHART, PLOT_CHART};
		return isOfType(lineTypes);
	}	
	
	private boolean bar() {
		int[] barTypes = {BAR_CHART, STACKED_BAR_CHART,
				COMBO_BAR_CHART, COMBO_STACKED_BAR_CHART };
		return isOfType(barTypes);
	}		
	
	private boolean pie() {
		int[] pieTypes = {PIE_CHART};
		return isOfType(pieTypes);
	}	

	/**
	 * Linear scan of the given codes against chartType; this one parameter serves every group, not
	 * only the area types.
	 */
	private boolean isOfType(int[] areaTypes) {
		for (int i = 0; i < areaTypes.length; i++) {
			if (chartType == areaTypes[i])
				return true;
		}
		return false;
	}

	/**
	 * Parses up to MAX_VALUES whitespace-separated integers and pads the rest by repeating from
	 * the start, so "4 7 9" gives 4, 7, 9, 4, 7, 9 and so on; extra tokens are ignored. The
	 * padding copies from entries already filled, so the cycle holds for any count. A bad token
	 * becomes a CP2KLogicException quoting the whole input.
	 */
	public static int[] intArrayToMaxValues(String s) {
		try {
			StringTokenizer st = new StringTokenizer(s);
			int[] rtn = new int[ChartAttributes.MAX_VALUES];
			int i = 0;
			while (st.hasMoreTokens() && i < ChartAttributes.MAX_VALUES) {
				rtn[i++] = new Integer(st.nextToken()).intValue();		
			}
			// populate remaining values with the first set
			int j = 0;
			while (i < ChartAttributes.MAX_VALUES) {
				rtn[i++] = rtn[j++];				
			}
			return rtn;
		}
		catch (java.lang.NumberFormatException nfe) {
			throw new CP2KLogicException("ChartAttributes.intArrayToMaxValues. Invalid input string: <" + s + ">");
		}
	}

	/**
	 * Unlike intArrayToMaxValues, returns exactly the values given, in order, with no padding to
	 * MAX_VALUES; "1.5 80" gives two entries.
	 */
	public static Double[] doubleArrayToMaxValues(String s) {
		try {
			StringTokenizer st = new StringTokenizer(s);
			ArrayList<Double> values = new ArrayList<Double>();
			while (st.hasMoreTokens()) {
				double d = new Double(st.nextToken()).doubleValue();
				values.add(new Double(d));
			}
			return values.toArray(new Double[0]);
		}
		catch (NumberFormatException nfe) {
			throw new CP2KLogicException("ChartAttributes.doubleArrayToMaxValues. Invalid input string: <" + s + ">");
		}
	}

	/**
	 * Fixed defaults shared by both constructors. A screen resolution above 96 dots per inch turns
	 * on largeFonts. The interval arrays hold five zeros each and the color sequences MAX_VALUES
	 * zeros until properties replace them.
	 */
	private void initialize() {
		final int i = Toolkit.getDefaultToolkit().getScreenResolution();
		if (i > 96) {
			this.largeFonts = true;
		}
		this.dateOffset = 75;
		this.xftMultiplier = 3.7f;
		this.clusterOverlap = 0;
		this.clusterWidth = 80;
		this.outlineColor = 34;
		this.freeTextLowerLeft = "";
		this.xTitle = "";
		this.yTitle = "";
		this.legendPosition = "R";		
		this.intervalXCoordinate = new float[5];
		this.intervalYLower = new float[5];
		this.intervalYUpper = new float[5];
		this.colorSequenceDataView1 = new int[ChartAttributes.MAX_VALUES];
		this.colorSequenceDataView2 = new int[ChartAttributes.MAX_VALUES];
		this.colorSequenceDataView3 = new int[ChartAttributes.MAX_VALUES];
		this.leftFreeText = new JCChartLabel("");
		this.rightFreeText = new JCChartLabel("");
	}
	
	/**
	 * True only for the four stacked bar and stacked area codes; static so callers can test a type
	 * code without an instance.
	 */
	public static boolean isStackedChart(int chartType) {
		if (chartType != COMBO_STACKED_AREA_CHART &&
			chartType != STACKED_AREA_CHART &&
			chartType != COMBO_STACKED_BAR_CHART &&
			chartType != STACKED_BAR_CHART) {
			return false;
		}
		return true;
	}	
	

}
