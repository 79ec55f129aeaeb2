package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CPV;

/******************************************************************************
 * 
 * These are utility methods.
 * 
 */
public class Utils {

/******************************************************************************
 * Methods
 */

	/***************************************************************************
	 * Check that the CEC is utilized less than 100%.
	 * @param cc CConst
	 * @param cec CECG
	 * @param st SmartText Container
	 * @return true if Over 100% utilization.
	 */
	public static boolean checkQMStatus(CConst cc, CECG cec, SmartText st) {
		CPV cecUtil = cc.getMCC(false).getMc(cec).getUtilization().getCPUtil();
		// Utilization is a fraction, so peaks up to 1.01 are still accepted as within 100% and
		// produce no warning.
		if (cecUtil.max() <= 1.01) return false;
		try {
			SmartText stWarning = new SmartText(cc.getLocale(),
					"com.ibm.cpstools.zCP3000.utils.QMWarning.SMT");
			// The section must be written before the warning is added to the caller's container,
			// so the CEC id appears in it.
			stWarning.getSection("S1").setIn("&CEC.", cec.getText("CECID")).write();
			st.add(stWarning).write();
			return true;
		} catch (SmartTextException ste) {
			// Template failures become unchecked, so callers need no catch.
			throw new CP2KLogicException("QMWarning.SMT " + ste);
		}
	}//end checkQMStatus()

	/***************************************************************************
	 * Determine the first row to display for a SMTable
	 * @param nsamps number of samples
	 * @param maxRows maximum number of rows
	 * @param selectedInt currently selected row
	 * @return start row
	 */
	public static int getSMTableStartRow(int nsamps, int maxRows, int selectedInt) {
		int startRow = 0;
		if (maxRows < nsamps) {
			// Centers the selected row in the window, e.g. 100 samples, 20 rows, selected 50 gives
			// start 40.
			startRow = Math.max(0, selectedInt - maxRows / 2);
		}
		int endRow = startRow + maxRows;
		// Pulls the window back so it ends on the last sample, e.g. selected 95 gives start 85,
		// end 105, so start becomes 80.
		if (endRow > nsamps) startRow -= (endRow - nsamps);
		// When all samples fit, the shift goes negative, so clamp to the first row.
		return Math.max(0, startRow);
	}//end getSMTableStartRow()
		
	/***************************************************************************
	 * Determine the last row to display for a SMTable
	 * @param nsamps number of samples
	 * @param maxRows maximum number of rows
	 * @param selectedInt currently selected row
	 * @return end row
	 */
	public static int getSMTableEndRow(int nsamps, int maxRows, int selectedInt) {
		int endRow = nsamps;
		if (maxRows < nsamps) {
			// Always maxRows after the start row, e.g. start 80 with 20 rows gives end 100.
			int startRow = getSMTableStartRow(nsamps, maxRows, selectedInt);
			endRow = startRow + maxRows;
		}
		return endRow;
	}//end getSMTableEndRow()


	/***************************************************************************
	 * Write the Java COLOR_TABLE colors.
	 * @param st SmartText container
	 */
	public static void writeColorTable(SmartText st) {
		if (st == null) return;
		SMTable smt = new SMTable(st);
		// The heading spans all 10 columns and uses color 40 as its background.
		smt.tdcs("<strong>FYI, these are the 41 graph package default colors</strong>",
				SMTable.getColor(40),10).ethead();
		for (int i=0; i < 4; i++) {
			smt.tr();
			for (int k=0; k < 10; k++) {
				int cell = i*10 + k;
				smt.tdc(String.valueOf(cell), SMTable.getColor(cell));
			}
			smt.etr();
		}
		// Colors 0 to 39 fill four rows of ten, so color 40 sits alone in a fifth row.
		smt.tr().tdc("40", SMTable.getColor(40));
		smt.done();
	}//end writeColorTable

}//end class Utils
