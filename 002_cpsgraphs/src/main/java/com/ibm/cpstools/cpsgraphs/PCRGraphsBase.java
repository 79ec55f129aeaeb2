/*
 * Holds the drawing defaults shared by the graph classes: borders, color palettes, symbol, line
 * and fill style tables, and the graph output directory. The tables are static and fixed at class
 * load, and graphs read them through small getters that index the arrays by series or role number.
 * Those getters do no bounds checking, so an index past an array's end throws
 * ArrayIndexOutOfBoundsException. The directory path, its supplied flag and prevOrig are single
 * static values seen by every graph. Per-instance fields hold only a graph's URL, up to three
 * table models and a screen resolution.
 */
package com.ibm.cpstools.cpsgraphs;

import com.ibm.cpstools.utils.Utils;
import com.klg.jclass.chart.JCSymbolStyle;

import java.awt.Color;
import java.awt.Point;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;

/**
 * This is our common graphing base class
 * with our default information.
 */
public class PCRGraphsBase 
{
    static String copyright()
    {
        return "\n\nLicensed Materials - Property of Example Vendor Inc.\nPackage: com.ibm.cpstools.cpsgraphs\n(C) Copyright Example Vendor Inc. 2005, 2023. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }
    
	/**
	 * A blue one-pixel line with 5 pixels of empty padding inside it, used as the inner part of
	 * titleBorder.
	 */
	private static final Border border = BorderFactory.createCompoundBorder(
	  		  BorderFactory.createLineBorder      (Color.blue), 
	  		  BorderFactory.createEmptyBorder (5, 5, 5, 5));
	
	/**
	 * A black strip 4 pixels wide on the bottom and right edges only (the arguments are top, left,
	 * bottom, right), forming the outer part of titleBorder.
	 */
	private static final Border matte = BorderFactory.createMatteBorder(
			  			0, 0, 4, 4, Color.black);
	
	/**
	 * Static, so one origin point is shared by every graph instance; a change made through one
	 * graph is seen by all.
	 */
	protected static Point prevOrig = new Point(0,0);
	
	/**
	 * One directory for the whole application; it stays null until storeGraphDirectoryPath first
	 * sets it.
	 */
	private static String graphPath = null;   // graph file directory path
	/**
	 * Kept apart from graphPath: storing a path does not set this flag, so callers must call
	 * setGraphPathSupplied themselves.
	 */
	private static boolean graphPathSupplied = false; 

	protected      URL graphURL;
    
    /**
     * Evaluated once at class initialization, so it does not change for later graphs in the same
     * run.
     */
    protected static final String date = Utils.getCurrentDate();

    /**
     * All three models start null, so code reading cpuData2 or cpuData3 must allow for them being
     * unset.
     */
    protected  AbstractTableModel cpuData = null;
    protected  AbstractTableModel cpuData2 = null;
    protected  AbstractTableModel cpuData3 = null;
	
	protected static ArrayList<?> symbols;

	/**
	 * matte is the outside border and border the inside one, so the black bottom and right strip
	 * sits outside the blue line. Both are declared above because static initializers run in
	 * textual order; declared below, they would still be null here.
	 */
	protected static final Border titleBorder = 
		          BorderFactory.createCompoundBorder(matte, border);         
    
	/**
	 * Per instance and starting at (0,0), unlike the shared prevOrig.
	 */
	protected Point screenResolution = new Point(0,0);
	
	// colors for various items
	//             background, 
	//             foreground, 
	//             footer bar, 
	//             gray
	// RGB or red, green, blue
	private static final Color[] chartColors = { Color.white, 
		                                         Color.black, 
		                                         new Color(220, 220, 220),
		                                         new Color(175, 175, 175)};
	
	/**
	 * Four entries, so getVendorColor accepts 0 to 3.
	 */
	private static final Color[] vendorColors = {
		                     Color.blue,
		                     new Color(224,  0,  0),
		                     new Color( 0,176,  0),
		                     new Color(240,240,   0)};
	
	// 10 MVS workload colors
	private static final Color[] mvsWorkloadColors =
		           {new Color(180,  0,180),    // purple       
		                         Color.blue,    // blue         
		                new Color(  0,200,255),    // cyan         
		                new Color(  0,200,  0),    // green

                        new Color(255,255,  0), // yellow
		                new Color(255,164,  0), // orange            
		                       Color.red,    	// red             
		                new Color(255,220,  0), // dark yellow      
		                new Color(  0,240,190), // teal             
		                new Color(200,180, 75)};

	/**
	 * Three entries, so getVMWorkloadColor accepts 0 to 2.
	 */
	private static final Color[] vmWorkloadColors =
				           {new Color(  0,200,255), // cyan
				            new Color(  0,200,  0), // green
		                    			 Color.blue}; // blue
	
	/**
	 * Two entries, so getVSEWorkloadColor accepts 0 or 1.
	 */
	private static final Color[] vseWorkloadColors =
						           {new Color(255,255,  0), // yellow 
                        			Color.red};           // red

	// symbol / size pairs
	protected static final int[][] defaultSymbols = {
		{ 0,0 },
		{ 1, 9 },
		{ 2, 9 },
		{ 3, 12 },
		{ 4, 12 },
		{ 5, 12 },
		{ 6, 12 },
		{ 7, 12 },
		{ 8, 12 },
		{ 9, 9 },
		{ 10, 9 },
		{ 1, 9 },
		{ 2, 9 },
		{ 3, 12 },
		{ 4, 12 },
		{ 5, 12 },
		{ 6, 12 },
		{ 7, 12 },
		{ 8, 12 },
		{ 1, 9 },
		{ 2, 9 },
		{ 3, 12 },
		{ 4, 12 },
		{ 5, 12 },
		{ 6, 12 },
		{ 7, 12 },
		{ 7, 12 },
		{ 8, 12 },
		{ 1, 9 },
		{ 8, 12 },
		{ 9, 9 },
		{ 3, 12 },
		{ 4, 12 },
		{ 5, 12 },
		{ 6, 12 },
		{ 7, 12 },
		{ 7, 12 },
		{ 8, 12 },
		{ 1, 9 },
		{ 8, 12 },
		{ 9, 9 },
		{ 10, 9 }
	};

	/**
	 * Forty entries: the same ten-entry order of symbol numbers 1 to 10 four times, so index i
	 * gives the same symbol as index i % 10.
	 */
	protected static final int[] defaultZCP3000Symbols = {
		1, 4, 9, 2, 7, 10, 5, 6, 3, 8,
    // repeat
		1, 4, 9, 2, 7, 10, 5, 6, 3, 8,
    // repeat
		1, 4, 9, 2, 7, 10, 5, 6, 3, 8,
    // repeat
		1, 4, 9, 2, 7, 10, 5, 6, 3, 8
	};

	/**
	 * Entry i is fill style i, for 0 to 10.
	 */
	protected static final int[] defaultFillStyles = {0, 1,2,3,4,5,6,7,8,9,10};
	protected static final int[] lineStyles = {0,1,2,3,4,5};

	/**
	 * Every entry is 1, so all series get the same line style whatever their index.
	 */
	protected static final int defaultLineStyles [] = {1,1,1,1,1,1,1,
		                                         1,1,1,1,1,1,1,
		                                         1,1,1,1,1,1,1,
		                                         1,1,1,1,1,1,1,
		                                         1,1,1,1,1,1,1,
		                                         1,1,1,1,1,1,1,
		                                         1,1,1,1,1,1,1,
		                                         1,1,1,1,1,1,1,
		                                         1,1,1,1,1,1,1,
		                                         1};                                                      

	/**
	 * Even indices are always 1, while odd indices cycle 3, 2, 4, 5. So index 1 gives 3, index 3
	 * gives 2, index 5 gives 4 and index 7 gives 5 before the pattern repeats.
	 */
	protected static final int defaultZCP3000LineStyles [] = {1,3,1,2,1,4,1,5,1,3,1,2,
        1,4,1,5,1,3,1,2,1,4,1,5,
        1,3,1,2,1,4,1,5,1,3,1,2,
        1,4,1,5,1,3,1,2,1,4,1,5,
        1,3,1,2,1,4,1,5,1,3,1,2,
        1,4,1,5};                                                      

	/**
	 * Cycles 1, 2, 3 with period three, so index i gives (i % 3) + 1.
	 */
	protected static final int defaultZCP3000LineStylesColor [] = {1,2,3,1,2,3,1,2,3,1,2,3,
        1,2,3,1,2,3,1,2,3,1,2,3,
        1,2,3,1,2,3,1,2,3,1,2,3,
        1,2,3,1};                                                      

	/**
	 * Indexed directly by getDefaultColor, so the length of this array bounds the allowed index;
	 * entries 0 and 1 are blue and red.
	 */
	protected static final Color[] defaultColors = {
        Color.blue,
        Color.red,
        new Color(0, 200, 0),      // medium green
        new Color(255,255,0),      // yellow
        new Color(255,164,0),      // orange
        new Color(180,0,180),      // purple
        new Color(128,128,0),  
        new Color(255,128,255),   
        new Color(128,128,192), 
        new Color(200,180,61),  
        new Color(58,110,165),  	
        new Color(150,112,73),  	
        new Color(128,255,255),   
        new Color(255,128,128),    
        new Color(128,0,128),     
        new Color(0,128,128),       
        new Color(128,128,255),   
        new Color(255,0,128),      
        new Color(255,0,255),       
        new Color(0,128,255),       
        new Color(255,255,128), 	
        new Color(0,0,160),       
        new Color(64,0,64),       
        new Color(0,128,0),        
        new Color(128,0,0),	 
        new Color(128,128,192),  	
        new Color(255,128,0),  
        new Color(255,128,192),    
        new Color(0,255,0),
        new Color(128,128,192),  	
        new Color(255,128,0),  
        new Color(255,128,192),
        new Color(0,255,0),        
	    Color.white, 
	    Color.black, 
	    new Color(0, 200, 255),    // cyan
	    new Color(255,164,  0),    // orange
	    new Color(255,220,  0),    // dark yellow
	    new Color( 0,240,190),     // teal
	    new Color(200,180, 75),
	    new Color(220,220,220)     // light gray
		        }; 

	// repeats in groups of defaultZCP3000ColorLen entries
	public static final 
	int[] defaultColorsZCP3000  = {
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12, 4, 2, 22,
	  1, 0, 18, 12
		        };

	/**
	 * The palette the zCP3000 colour maps (LPAR, service class) draw from; the same indices as
	 * defaultColorsZCP3000.
	 */
	public static final int[] defaultIBMColorsZCP3000 = defaultColorsZCP3000;

	/**
	 * The period of the cycle in defaultColorsZCP3000: entry n equals entry n % 7, so index 8
	 * gives 0, like index 1.
	 */
	public static final int defaultZCP3000ColorLen = 7;

	/**
	 * The four patterns that getDefaultZCP3000FillPatterns spreads across its 35 entries, in this
	 * order.
	 */
	public static final int[] defaultZCP3000FillPatterns = { 1, 7, 8, 9};

	/**
	 * Forty entries, all 1; the trailing comments give the running count at each row end.
	 */
	protected static final int[] defaultZCP3000FillPatternsColor  =
	  {      1,       1,       1,       1,       1,       1,       1,    // 7
   		     1,       1,       1,       1,       1,       1,       1,    // 14
   		     1,       1,       1,       1,       1,       1,       1,    // 21
   		     1,       1,       1,       1,       1,       1,       1,    // 28
   		     1,       1,       1,       1,       1,       1,       1,    // 35
   		     1,       1,       1,       1,       1};                    // 40
	
 	/**
 	 * These getters return the shared arrays themselves, not copies, so writing into a returned
 	 * array changes it for every later caller.
 	 */
 	protected static int[] getDefaultLineStyles() { return defaultLineStyles; }
	protected static int[] getDefaultZCP3000LineStyles()  { return defaultZCP3000LineStyles; }
	/**
	 * No bounds check: an n past the array's end throws ArrayIndexOutOfBoundsException.
	 */
	public static int getZCP3000DefaultColor(int n)  { return defaultColorsZCP3000[n]; }
	public static int[] getZCP3000DefaultColors()  { return defaultColorsZCP3000; }
	/**
	 * defaultIBMColorsZCP3000 is the same array object as defaultColorsZCP3000, so this returns
	 * the same reference as getZCP3000DefaultColors.
	 */
	public static int[] getZCP3000DefaultIBMColors()  { return defaultIBMColorsZCP3000; }
	

	/**
	 * An inner class, not static, so an instance needs an enclosing PCRGraphsBase object; its
	 * package-private fields start as null and 0.
	 */
	public class ChartSymbols
	{
		JCSymbolStyle symbol; // symbol type
		int size; // size of symbol
	}

	/**
	 * Builds 35 fill patterns, using each default pattern for 8 entries in turn.
	 */
	public static int[] getDefaultZCP3000FillPatterns()
	{
		// The size is fixed at 35, and the four base patterns fill it in blocks of 8, 9, 9 and 9.
		int[] fillP = new int[35];
		int[] fb = PCRGraphsBase.defaultZCP3000FillPatterns;
		int repeat = 7;
		int remaining = repeat;
		int indx = 0;

		for (int i = 0; i < fillP.length; i++)
		{
			// remaining counts down from 7 to 0 while the current pattern is written, so the first
			// pattern, fb[0]=1, fills indices 0 to 7, eight entries.
			if (remaining >= 0)
			{
				fillP[i] = fb[indx];
				remaining--;
			}
			else
			{
				// When remaining drops to -1, the next pattern starts here and remaining resets to
				// 7, so that pattern is written once now and eight more times. fb[1]=7 fills 8 to
				// 16, fb[2]=8 fills 17 to 25 and fb[3]=9 fills 26 to 34.
				indx++;
				// Wraps back to the first pattern when the four are used up; for 35 entries indx
				// ends at 3.
				if (indx == fb.length)
					indx = 0;
				fillP[i] = fb[indx];
				remaining = repeat;
			}
		}    	
		return fillP;
	}

    public static int[] getDefaultZCP3000FillPatternsColor()
    {
    	return defaultZCP3000FillPatternsColor; 
    }
    
	protected static int[] getDefaultZCP3000Symbols() { return defaultZCP3000Symbols; }

	/**
	 * The foreground is always black, entry 1 of chartColors.
	 */
	protected static Color getForegroundColor() { return chartColors[1]; }
	/**
	 * Takes any chartColors index: 0 is white, 1 black, 2 light gray (220) and 3 darker gray
	 * (175); any other index throws.
	 */
	protected static Color getBackgroundColor(int i) { return chartColors[i]; }
	/**
	 * Gridlines use the darker gray, entry 3 of chartColors.
	 */
	protected static Color getGridlineColor() { return chartColors[3]; }
	protected static Color getDefaultColor(int i) { return defaultColors[i]; }

	protected static Color getVendorColor(int i) { return vendorColors[i]; }
	/**
	 * Ten entries, so 0 to 9 are accepted.
	 */
	protected static Color getMVSWorkloadColor(int i) { return mvsWorkloadColors[i]; }
	protected static Color getVMWorkloadColor(int i) { return vmWorkloadColors[i]; }
	protected static Color getVSEWorkloadColor(int i) { return vseWorkloadColors[i]; }

	/**
	 * defaultSymbols rows are {symbol, size}. Row 0 is {0,0}, symbols 1, 2, 9 and 10 get size 9,
	 * and symbols 3 to 8 get size 12.
	 */
	protected static int  getSymbol(int i) { return defaultSymbols[i][0]; }
	protected static int  getSymbolSize(int i) { return defaultSymbols[i][1]; }

	/**
	 * Records whether the caller supplied a graph directory path.
	 */
	protected static void setGraphPathSupplied(boolean graphPathSupplied)
	{
		// Sets the shared flag for all graphs; it does not touch graphPath.
		PCRGraphsBase.graphPathSupplied = graphPathSupplied;
	}

	public static boolean isGraphPathSupplied() {
		return graphPathSupplied;
	}

	public static void storeGraphDirectoryPath(String f) 
	{
		// Overwrites the shared path with no checks; null is accepted and makes
		// getGraphDirectoryPath return null.
		graphPath = f;
	}


	public static String getGraphDirectoryPath() 
	{
		return graphPath;
	}

	/**
	 * A fresh array is built on each call, so callers may change it without affecting others; all
	 * three flags start true.
	 */
	public static boolean[] getDefaultFileTypes()
	{
		boolean[] defaults = new boolean[3];
		
		defaults[0] = true;
		defaults[1] = true;
		defaults[2] = true;
		
		return defaults;
	}
	
    /**
     * this allow us to linearly scale the final font bounds
     * with the scaling font size
     */
    protected static int calculateOffset(ChartAttributes ca, int baseOffset)
    {
    	// The float product is truncated toward zero by the cast: a baseOffset of 10 with an
    	// xftMultiplier of 1.25 gives 12.5, returned as 12.
    	float y = baseOffset * ca.xftMultiplier;
    	return (int)y;
    }
    
}
