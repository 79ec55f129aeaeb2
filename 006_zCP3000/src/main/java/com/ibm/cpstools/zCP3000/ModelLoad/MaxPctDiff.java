/*
 * Compares two whitespace-separated lists of numeric samples and records the index and percentage
 * of each interval where they differ by more than 10 percent and by more than 120 in absolute
 * terms. The constructor does all the work, and the getters read the results. A string holding one
 * value is treated as a constant and compared against every sample of the other string. Token
 * counts that differ, or text that is not a number, add a sentinel of 1000000 and mark the result
 * invalid.
 */
package com.ibm.cpstools.zCP3000.ModelLoad;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class MaxPctDiff {
	
    static final String copyright() { return
		 "\n" +
		 "\n" + "Licensed Materials - Property of IBM" +
		 "\n" + "Package: com.ibm.cpstools.utils" +
		 "\n" + "(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved." +
		 "\n" + "US Government Users Restricted Rights - Use, duplication or" +
		 "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." +
		 "\n" +
		 "\n" + "The source code for this program is not published or otherwise divested" +
		 "\n" + "of its trade secrets, irrespective of what has been deposited with the" +
		 "\n" + "U.S. Copyright Office."
		 ; }

	/**
	 * Percentage threshold; an interval is recorded only when its difference is strictly greater
	 * than this.
	 */
	static final double problem = 10.0;
	private static final double SMALL_DIFFERENCE = 120.0; // a difference of 10% is acceptable if abs(diff) less than this number
    List<Double> percentDifference = new ArrayList<Double>(10);
    List<Integer> interval = new ArrayList<Integer>(10);
    boolean intervalIsValid= true;
    
    public MaxPctDiff(String comp1, String comp2) {
    	this(comp1,comp2,null,null);
    }
    public MaxPctDiff(String comp1, String comp2, boolean[] validOnes, double[] intervalSize) {
    	
    	StringTokenizer s1 = new StringTokenizer(comp1);
    	StringTokenizer s2 = new StringTokenizer(comp2);
    	int c1 = s1.countTokens();
    	int c2 = s2.countTokens();
    	boolean is11 = (c1==1); // may have only the avg utilization
    	boolean is12 = (c2==1);
    	// Counts that differ are accepted only when one side has a single value.
    	if ((c1!=c2)&&(!is11)&&(!is12)) {
    		percentDifference.add(1000000.0); // signal not valid  
    		intervalIsValid = false;
    		return;	
    	}
    	try {
    		double d1=0, d2=0;
    		if (is11) d1 = Double.valueOf(comp1);
    		if (is12) d2 = Double.valueOf(comp2);
    		// With one single-value side, this loops over every sample of the other side.
    		int sz = (c1>c2)?c1:c2; // use max number of samples from 2 entries
    		for (int i=0; i<sz; i++) {
    			if (!is11) d1 = Double.valueOf(s1.nextToken());
    			if (!is12) d2 = Double.valueOf(s2.nextToken());
    			// validOnes is indexed by interval position and must cover every sample when it is
    			// supplied.
    			if (validOnes==null||validOnes[i]) {
    				// A zero sample on either side is skipped, which also avoids dividing by zero.
    				if ((d1!=0)&&(d2!=0)){
    					double diff = Math.abs(d1-d2);
    					if (diff > SMALL_DIFFERENCE) { // ignore differences less than this and
						if (d1<d2) { //all differences < 10%
							// The larger value is divided by the smaller one: 1000 against 1200
							// gives a difference of 200, which is over 120, and |100 - 120| = 20,
							// which is over 10, so the interval is recorded.
							double pctDiff = Math.abs(100.0-100.0*(d2/d1));
							if (pctDiff>problem) {
								percentDifference.add(pctDiff);
								interval.add(i);
							}
						} else {
							double pctDiff = Math.abs(100.0-100.0*(d1/d2));
							if (pctDiff>problem) {
								percentDifference.add(pctDiff);
								interval.add(i);
								}
						}
    					} 
    				}
    			}
    		}
    	} catch (NumberFormatException | NoSuchElementException nfe) {
    		// Intervals recorded before the failure stay in the lists, with the sentinel added
    		// after them.
    		percentDifference.add(1000000.0); // signal not valid  
    		intervalIsValid = false;
    	}
    }

	public List<Integer> getInterval() {
		return interval;
	}
	public boolean isIntervalIsValid() {
		return intervalIsValid;
	}
	public List<Double> getPercentDifference() {
		return percentDifference;
	}

	public boolean isProblem() {
		// Checks only the interval list, so an invalid comparison that adds just the sentinel does
		// not count as a problem.
		if (interval.size()!=0)
			return true;
		else
			return false;
	}
	
}
