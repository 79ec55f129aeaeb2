package com.ibm.cpstools.zCP3000.IntervalSelection;

import com.ibm.cpstools.zCP3000.data.CECG;

public class IntervalSelectionChartFactory {

	static final String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office."; }
	
	/**
	 * Utilization is the default for an empty selection or for a single CEC with one CMIND entry.
	 * Several CECs, or one CEC with several CMIND entries, give MIPS when every selected CEC
	 * reports isMips, and Seconds otherwise.
	 */
	public static IntervalSelectionChart getChart(IntervalSelectionData isd, boolean lpars) {
		int chartType=IntervalSelectionChart.chartUtilization;
		if (isd.selected.length!=0){
			boolean othervalue=false;
			// Every selection is compared with the first, and the loop stops at the first
			// different CEC.
			for(int i=1; i<isd.selected.length && !othervalue; i++){//Need to determine if they all have the same values
				if(isd.selectListBoxCEC[isd.selected[i]]!=isd.selectListBoxCEC[isd.selected[0]]){
					othervalue=true;
				}
			}
			if(!othervalue){ //Do some more testing if just one CEC is being graphed
				CECG cec=isd.cecs.get(isd.selectListBoxCEC[isd.selected[0]]);
				String[] noCecs=cec.getStringArray("CMIND");
				if (noCecs.length>1) othervalue=true;
			}
			if (othervalue){
				if (anyNotInLSPRTable(isd)){
					chartType=IntervalSelectionChart.chartMIPS;
				}else{
					chartType=IntervalSelectionChart.chartSeconds;
				}
			}
		}
		switch(chartType) {
			case IntervalSelectionChart.chartMIPS: return new IntervalSelectionChartMIPS(isd, lpars);
			case IntervalSelectionChart.chartSeconds:  return new IntervalSelectionChartSeconds(isd, lpars);
			default:  return new IntervalSelectionChartUtilization(isd, lpars);
		}
	}
	
	/**
	 * When comparisons between CEC's of different sizes is required (selected[] consists of at least
	 * 2 CEC's and a CEC with at least 2 CEC's has been selected) a check needs to be done to determine
	 * whether the required CEC mips are in the LSPRPC MIPS table. <br>
	 * This method does the CEC mips check but NOT the LPAR mips check;
	 * @return True - if all CEC required are in the MIPS table
	 */
	private static boolean anyNotInLSPRTable(IntervalSelectionData isd) {
		// Returns true only when every selected CEC reports isMips. A single false result makes
		// the whole answer false.
		boolean mips=true;
		for(int i=0;i<isd.selected.length;i++){
			if (!isd.mipsConsumed[isd.selectListBoxCEC[isd.selected[i]]].isMips()) mips=false;
		}
		return mips;

	}
}
