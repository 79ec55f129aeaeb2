/*
 * Computes a chart's value-axis range (bottom, top, tick interval and label decimal places) from
 * table data. Each constructor first scans the data into dMin and dMax, then calls range, which
 * pads that span, picks a tick unit of 1, 2, 2.5, 5 or 10 times a power of ten, and snaps both
 * limits to multiples of it. Stacked charts scan running row sums instead of single cells. Cells
 * equal to MISSINGVALUE are skipped, and the getters only read the results that range leaves in
 * the fields.
 */
package com.ibm.cpstools.cpsgraphs;

public class AutoRange {
	  static String copyright() {
		  return "\n\nLicensed Materials - Property of Northwind Systems\n"
				+ "Package: com.ibm.cpstools.cpsgraphs\n" + "(C) Copyright Northwind Systems 2005, 2023. All Rights Reserved.\n"
				+ "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.\n\n"
				+ "The source code for this program is not published or otherwise divested\n"
				+ "of its trade secrets, irrespective of what has been deposited with the\n"
				+ "U.S. Copyright Office.";
	  }

	  
	  /**
	   * Marker for a missing cell; the min/max scans start dMin at its negation and dMax at it, so
	   * with no usable cells both stay infinite.
	   */
	  private double MISSINGVALUE = Double.NEGATIVE_INFINITY;
	  /**
	   * Any suggested division count is clamped into MINMAJDIV..MAXMAJDIV before the unit is
	   * derived.
	   */
	  private short MINMAJDIV = 3;
	  private short MAXMAJDIV = 20;
	  private double dDivUnit;
	  private double dTop;
	  private double dBot;
	  private double dMin;
	  private double dMax;
	  private short fractions; //number of decimal places in axis labels

	  /**
	   *
	   * @param uSugDiv short - suggested number of major divisions
	   * @param dataView float[][] - array of data table
	   * @param type int - chart type
	   */
	  public AutoRange(short uSugDiv, float dataView[][], int type) {
		  if (ChartAttributes.isStackedChart(type)) {
			  findMinMaxStackedValues(dataView);
		  } else {
			  findMinMaxValues(dataView);
		  }
		  range(uSugDiv);
	  }
	  public AutoRange(short uSugDiv, float dataView1[][], float dataView2[][], int type) {
		  if (ChartAttributes.isStackedChart(type)) {
			  findMinMaxComboStackedValues(dataView1, dataView2);
		  } else {
			  findMinMaxComboValues(dataView1, dataView2);
		  }
		  range(uSugDiv);
	  }
	  public AutoRange(short uSugDiv, double dataView[][], int type) {
		  Double firstValue = null;
		  int maxDim = 0;
		  for (int i = 0; i < dataView.length; i++) {
			  if (dataView[i].length > 0 && firstValue == null) {
				  firstValue = Double.valueOf(dataView[i][0]);				  
			  }
			  if (dataView[i].length > maxDim) {
				  maxDim = dataView[i].length;
			  }
		  }
		  // Rows may be ragged, so every cell is prefilled with a real data value; the padding can
		  // then never widen the min or max.
		  float[][] data = new float[dataView.length][maxDim];
		  for( int i = 0; i < data.length; i++) {
			  for (int j = 0; j < data[i].length; j++) {
				  data[i][j] = firstValue.floatValue();
			  }
		  }
		 
		  for (int i = 0; i < dataView.length; i++) {
			  for (int j = 0; j < dataView[i].length; j++) {
				  data[i][j] = (float)dataView[i][j];
			  }
		  }
		  
		  findMinMaxValues(data);
		  range(uSugDiv);
	  }

  private void range(short uSugDiv) {
    if (uSugDiv < MINMAJDIV) {
      uSugDiv = MINMAJDIV;
    }
    else if (uSugDiv > MAXMAJDIV) {
      uSugDiv = MAXMAJDIV;
    }

    findSpread();

    // The unit spans from dMax down to dMin or to zero, whichever is lower, e.g. dMin 0, dMax 52,
    // five divisions gives 10.4.
    double dUnit = (dMax - (dMin >= 0 ? 0 : dMin)) / uSugDiv;
    boolean bTwoAndHalf = false;
    if (dUnit == 0) {
      dDivUnit = 1;
    }
    else {
      // The cast truncates toward zero, which rounds negative logs up, so the next step lowers it
      // to make dUnit a mantissa in (1, 10]; 0.3 gives -1 and a mantissa of 3.
      short sPower10 = (short) (Math.log(dUnit) / Math.log(10));
      if (dUnit < 1) {
        sPower10--;
      }
      dUnit = dUnit / Math.pow(10, sPower10);
      dDivUnit = -1;
      // The mantissa is rounded up to the nearest of 1, 2, 2.5, 5 or 10; 1.04 becomes 2, so 10.4
      // gives a unit of 20.
      if (1 >= dUnit && 0 < dUnit) {
        dDivUnit = 1 * Math.pow(10, sPower10);
      }
      if (2 >= dUnit && dUnit > 1) {
        dDivUnit = 2 * Math.pow(10, sPower10);
      }
      if (2.5 >= dUnit && dUnit > 2) {
        dDivUnit = 2.5 * Math.pow(10, sPower10);
        bTwoAndHalf = true;
      }
      if (5 >= dUnit && dUnit > 2.5) {
        dDivUnit = 5 * Math.pow(10, sPower10);
      }
      if (10 >= dUnit && dUnit > 5) {
        dDivUnit = 10 * Math.pow(10, sPower10);
      }
    }

    // With a unit of 20 and dMax 52 the top becomes 60, while dBot rounds the negated minimum the
    // same way, so it moves down to a multiple.
    dTop = findLimit(dDivUnit, dMax);

    dBot = -findLimit(dDivUnit, -dMin);
    // Because == treats 0.0 and -0.0 as equal, any zero bottom is stored as positive zero.
    if (dBot == -0.0){
    	dBot = 0.0;
    } 
    
    // Flat data away from zero would give equal limits, so the top is raised by one unit.
    if (dTop == dBot && dTop != 0) {
    	dTop += dDivUnit;
    }
    // Empty, all-missing or all-zero data leaves both limits at zero, so a 0..1 axis with unit 1
    // is used.
    if (dTop == 0 && dMax == dMin) {
    	dTop = 1;
    	dDivUnit = 1;
    	fractions = 0;
    } else if (dDivUnit < 0.001f) {
    	fractions = 4;
    } else if (dDivUnit < 0.01f) {
    		fractions=3;
    } else if (10*dDivUnit%1>0) {
    	fractions = 2;
    } else if (dDivUnit%1>0) {
    	fractions = 1;
    } else {
        fractions = 0;
    }
    // Small 2.5-based units need one more digit, e.g. 0.025 would show with three decimals, not
    // two.
    if (bTwoAndHalf && dDivUnit < 0.1) {
    	fractions++;
    }
  }

  /**
   * Rounds the value up to the next multiple of the unit; (long) truncates toward zero, so
   * negative values are already rounded up and are not incremented.
   */
  private double findLimit(double dDivUnit, double dMax){
    long lDiv = (long)(dMax / dDivUnit);
    if (lDiv * dDivUnit != dMax){
      lDiv = (dMax >= 0)?lDiv + 1:lDiv;
    } 
	return lDiv * dDivUnit;
  }

  private void findSpread(){
    //dTemp = dMax - dMin is the range of the data
    //if the data lies well above zero, lower dMin by a quarter of the range; otherwise clamp a positive dMin to 0
    double dTemp = dMax - dMin;
    // Data sitting well above zero, e.g. 100..110, has its minimum lowered by a quarter of the
    // range to 97.5 instead of being dropped to zero; the maximum always gains 5% of the range as
    // headroom.
    if (dMin >= 0 && dTemp < 0.66f*dMax){
        dMin -= 0.25 * dTemp;
    } else {
        if (dMin > 0){
          dMin = 0;
        }
      }
    dMax += 0.05f * dTemp;
    // For empty data dMin is already set to zero above, so it is the dMax check that returns the
    // span to zero.
    if (dMin == -MISSINGVALUE){
      dMin = 0;
    }
    if (dMax == MISSINGVALUE){
      dMax = 0;
    }
  }

  /**
   * Each row is accumulated cell by cell and every partial sum is a candidate, so a row of 3, -5
   * yields 3 and -2; a missing cell turns the sum to negative infinity, so the rest of that row is
   * ignored.
   */
  private void findMinMaxStackedValues(float dataView[][]) {

    double dTemp;

    dMin = -MISSINGVALUE;
    dMax = MISSINGVALUE;
    for (int i = 0; i < dataView.length; i++) {
      dTemp = 0.0;
      for (int j = 0; j < dataView[i].length; j++) {
        dTemp += dataView[i][j];
        if (dTemp != MISSINGVALUE) {
          if (dMin > dTemp) {
            dMin = dTemp;
          }
          if (dMax < dTemp) {
            dMax = dTemp;
          }
        }
      }

    }

  }

  /**
   * The first table is scanned as running stacked sums and the second as plain cells, both feeding
   * the same dMin and dMax.
   */
  private void findMinMaxComboStackedValues(float dataView1[][], float[][] dataView2) {

    double dTemp;

    dMin = -MISSINGVALUE;
    dMax = MISSINGVALUE;
    for (int i = 0; i < dataView1.length; i++) {
      dTemp = 0.0;
      for (int j = 0; j < dataView1[i].length; j++) {
        dTemp += dataView1[i][j];
        if (dTemp != MISSINGVALUE) {
          if (dMin > dTemp) {
            dMin = dTemp;
          }
          if (dMax < dTemp) {
            dMax = dTemp;
          }
        }
      }
    }
    for (int i = 0; i < dataView2.length; i++) {
        dTemp = 0.0;
        for (int j = 0; j < dataView2[i].length; j++) {
           dTemp = dataView2[i][j];
           if (dTemp != MISSINGVALUE) {
              if (dMin > dTemp) {
                 dMin = dTemp;
              }
              if (dMax < dTemp) {
                 dMax = dTemp;
              }
           }
        }
     }
  }

  private void findMinMaxComboValues(float dataView1[][], float dataView2[][]) {

    double dTemp;

    dMin = -MISSINGVALUE;
    dMax = MISSINGVALUE;
    for (int i = 0; i < dataView1.length; i++) {
      dTemp = 0.0;
      for (int j = 0; j < dataView1[i].length; j++) {
        dTemp = dataView1[i][j];
        if (dTemp != MISSINGVALUE) {
          if (dMin > dTemp) {
            dMin = dTemp;
          }
          if (dMax < dTemp) {
            dMax = dTemp;
          }
        }
      }
    }
    
    // A null second table is allowed here, leaving the result from the first table alone.
    if (dataView2!=null) {
	    for (int i = 0; i < dataView2.length; i++) {
	      dTemp = 0.0;
	      for (int j = 0; j < dataView2[i].length; j++) {
	        dTemp = dataView2[i][j];
	        if (dTemp != MISSINGVALUE) {
	          if (dMin > dTemp) {
	            dMin = dTemp;
	          }
	          if (dMax < dTemp) {
	            dMax = dTemp;
	          }
	        }
	      }
	
	    }
    }

  }

  private void findMinMaxValues(float dataView[][]) {

    double dTemp;

    dMin = -MISSINGVALUE;
    dMax = MISSINGVALUE;
    for (int i = 0; i < dataView.length; i++) {
      for (int j = 0; j < dataView[i].length; j++) {
        dTemp = dataView[i][j];
        if (dTemp != MISSINGVALUE) {
          if (dMin > dTemp) {
            dMin = dTemp;
          }
          if (dMax < dTemp) {
            dMax = dTemp;
          }
        }
      }
    }

  }

  /**
   *
   * @return double - lower limit of the graph range
   */
  public double getBot() {
    return dBot;
  }

  /**
   *
   * @return double - upper limit of the graph range
   */
  public double getTop() {
    return dTop;
  }

  /**
   *
   * @return double  - tick interval
   */
  public double getInterval() {
    return dDivUnit;
  }
 
  /**
   * Number of decimal places that range chose for the axis labels, from zero up to five.
   */
  public short getFractions() {
	  return fractions;
  }
}
