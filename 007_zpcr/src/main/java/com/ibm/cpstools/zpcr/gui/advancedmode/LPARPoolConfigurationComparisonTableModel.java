/*
 * Builds a Swing table that sets the current and the alternate LPAR configuration side by side,
 * one row per processor pool (GP, ZAAP, ZIIP, IFL, ICF) plus a totals row, with the capacity
 * change and the percentage change in the last two columns. Each getValueAt call rebuilds the
 * whole requested row into a one-row buffer from the live configurations and then returns one cell
 * of it. Capacities come from getCapacityFullShare, either whole or divided per engine when the
 * single-CP view is on. Both sides are rounded to the hosts' common decimal places before deltas
 * are taken. Switching the view or rolling back the alternate configuration both end in
 * refreshViews.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Color;
import java.text.ParseException;

import javax.swing.JTable;

/**
 * Table model comparing the pool configuration of the current and the alternate LPAR configuration.
 */
class LPARPoolConfigurationComparisonTableModel extends LPARPoolConfigurationTableModel {

    /** The scaling metric shown in the capacity delta column header. */
    private String scalingMetric;
    
    /**
     * Thirteen headers: column 0 names the pool, columns 1–5 describe the current configuration,
     * columns 6–10 repeat them for the alternate, column 11 is the capacity delta and column 12
     * the percent delta. The %capacity and %scalingMetric markers are placeholders that
     * buildColumnNames replaces.
     */
    private String[] cNames = { 
        "<html><CENTER><b>Partition<br>Type</CENTER></b></html>", //$NON-NLS-1$
        "<html><CENTER># of<br>LPs</CENTER></html>", //$NON-NLS-1$
        "<html><CENTER>Usable<br>RCPs</center></html>", //$NON-NLS-1$
        "<html><center>Logical<br>CPs</center></html>", //$NON-NLS-1$
        "<html><CENTER>SHR<br>LCP:RCP</CENTER></html>", //$NON-NLS-1$
        "<html><center>%capacity</center></html>", //$NON-NLS-1$
        "<html><CENTER># of<br>LPs</CENTER></html>", //$NON-NLS-1$
        "<html><CENTER>Usable<br>RCPs</center></html>", //$NON-NLS-1$
        "<html><center>Logical<br>CPs</center></html>", //$NON-NLS-1$
        "<html><CENTER>SHR<br>LCP:RCP</CENTER></html>", //$NON-NLS-1$
        "<html><center>%capacity</center></html>", //$NON-NLS-1$
        "<html><center>%scalingMetric</center></html>", //$NON-NLS-1$
        "<html><center>%<br>Delta</center></html>"} ; //$NON-NLS-1$
    
    /**
     * Starts false; when true, capacities are divided by the engines used in the pool, so each
     * cell shows capacity per CP instead of the full-share figure.
     */
    private boolean singleCPView;
    
    // Row (Vertical) Number References.
    final private int GP     = 0;
    /**
     * These row indices do not match the pool type numbers passed to getCapacityFullShare; only GP
     * is 0 in both numberings, so each case below passes its own pool number.
     */
    final private int ZAAP   = 1;
    final private int ZIIP   = 2;
    final private int IFL    = 3;
    final private int ICF    = 4;
    final private int TOTALS = 5;

    protected LPARPoolConfigurationComparisonTableModel(Study study, JTable jt,
            String[] configurationNames) {
        super (study, jt, configurationNames);
        // Reads the scaling metric once, so column 11's header keeps the metric found at
        // construction.
        scalingMetric = study.getProcessors().siReferenceProcessor(10).getScalingMetric(); 
        // Single row buffer, refilled for each requested cell.
        data = new Object[1][13];
        // Runs while singleCPView is still false, so columns 5 and 10 get the full-capacity
        // wording.
        buildColumnNames();
    }

    @Override
    public Object getValueAt(int row, int col) {
        alignText(row, col);
        // The shading flag is true for the capacity columns 5 and 10 and for the two delta columns
        // 11 and 12.
        shadeCells(row, col, ((col == 5) || (col >= 10)));

        // The GP row name gets a trailing asterisk when either configuration reports
        // zaapZIIPOffloadLess100Percent above zero; setForeground marks the same case in brown.
        data[0][0] = ((row == GP) &&
                   ((lpCurrent.zaapZIIPOffloadLess100Percent() > 0) ||
                   (lpAlternate.zaapZIIPOffloadLess100Percent() > 0))
                   ? rowNames[row].trim() + "* " : rowNames[row]); //$NON-NLS-1$

        // The whole row is recomputed for every cell, so a row of 13 cells is computed 13 times;
        // only the requested column is read back.
        populateData(row, col);
        return data[0][col];
    }
    
    private void populateData(int row, int col) {
        float cap1;
        float cap2;
        // Both sides use the coarser precision, e.g. hosts with 2 and 1 decimal places give 1, so
        // current and alternate values are shown alike.
        int decimalPlaces = Math.min(currentHost.itrrDecimalPlaces(), alternateHost.itrrDecimalPlaces());
        
        // Pool types: 0 = GP, 1 = IFL, 2 = ICF, 3 = ZAAP, 4 = ZIIP
        switch (row) {
            case GP:
                // GP is passed as the pool type here, which works because the GP row index and the
                // GP pool number are both 0.
                cap1 = singleCPView ? singleCPGPCapacity(lpCurrent, GP) : lpCurrent.getCapacityFullShare(GP);
                cap2 = singleCPView ? singleCPGPCapacity(lpAlternate, GP) : lpAlternate.getCapacityFullShare(GP);
                // Formatting to decimalPlaces and parsing back makes the deltas use the values as
                // displayed, e.g. 1234.567 at one place becomes 1234.6 before subtracting. If
                // parsing fails, the unrounded values are kept.
                try {
                    cap1 = CFloat.toFloat(CFloat.toString(cap1, decimalPlaces));
                    cap2 = CFloat.toFloat(CFloat.toString(cap2, decimalPlaces));
                } catch (ParseException e) {
                    // do nothing
                }
                // Logical CPs are dedicated plus shared; the same variable is reused for the
                // alternate side further down.
                int gps = lpCurrent.getDedicatedTraditionalCPs() + lpCurrent.getSharedTraditionalCPs();
                data[0][1] = CInteger.toString(lpCurrent.getActiveTraditionalPartitions()) + "  ";
                data[0][2] = CInteger.toString(lpCurrent.getGeneralPurposeCPsUsed()) + "  ";
                data[0][3] = CInteger.toString(gps) + "  ";
                // The LCP:RCP ratio is shown to three places and left blank when it is zero or
                // negative.
                data[0][4] = ((lpCurrent.getTraditionalLCPRatio() > 0) ? CFloat.toString(lpCurrent.getTraditionalLCPRatio(), 3) + "  " : ""); //$NON-NLS-1$
                data[0][5] = (cap1 > 0 ? CFloat.toString(cap1, decimalPlaces) + "  " : ""); //$NON-NLS-1$
                gps = lpAlternate.getDedicatedTraditionalCPs() + lpAlternate.getSharedTraditionalCPs();
                data[0][6] = CInteger.toString(lpAlternate.getActiveTraditionalPartitions()) + "  ";
                data[0][7] = CInteger.toString(lpAlternate.getGeneralPurposeCPsUsed()) + "  ";
                data[0][8] = CInteger.toString(gps) + "  ";
                data[0][9] = (lpAlternate.getTraditionalLCPRatio() > 0) ? CFloat.toString(lpAlternate.getTraditionalLCPRatio(), 3) + "  " : ""; //$NON-NLS-1$
                // For GP only, the alternate capacity is blanked when the alternate has an
                // unreasonable LCP:RCP ratio or its full-share GP capacity is not positive; this
                // test ignores the single-CP value in cap2.
                data[0][10] = ((!lpAlternate.unreasonableLCPRCPRatio()) && (lpAlternate.getCapacityFullShare(GP) > 0)
                              ? CFloat.toString(cap2, decimalPlaces) + "  " : ""); //$NON-NLS-1$
                float gpDiff = cap2 - cap1;
                // The percent change is a fraction of the current value. It becomes NaN when the
                // current capacity is zero or negative, so no division by zero reaches the output.
                float gpPctDiff = cap1 > 0 ? (cap2 - cap1) / cap1 : Float.NaN;
                // Blank only when neither side is positive; otherwise positive changes get a
                // leading plus, e.g. 200 to 250 gives "+50" at the chosen precision.
                data[0][11] = (!(cap1 > 0) && !(cap2 > 0)) ? "" : (gpDiff > 0) ? "+" + CFloat.toString(gpDiff, decimalPlaces)  + "  " //$NON-NLS-1$
                               : CFloat.toString(gpDiff, decimalPlaces) + "  ";
                // With 200 to 250, CPercent receives 0.25. When cap1 is not positive, the cell is
                // blank if both sides are exactly zero and "??" otherwise, e.g. 0 to 30 shows
                // "+30" in column 11 but "??" here.
                data[0][12] = (!Float.isNaN(gpPctDiff)) ? 
                                (gpPctDiff > 0) ? "+" + CPercent.toString(gpPctDiff, 1) + "  " //$NON-NLS-1$
                                                : CPercent.toString(gpPctDiff, 1) + "  " :
                                (cap1 == 0 && cap2 == 0) ? "" : "??    " ; //$NON-NLS-1$
                break;
            case ZAAP:
                int zaaps = lpCurrent.getDedicatedZAAPCPs() + lpCurrent.getSharedZAAPCPs();
                // The ZAAP row reads pool type 3.
                cap1 = singleCPView ? singleCPPoolCapacity(currentHost, lpCurrent, 3) : poolCapacity(currentHost, lpCurrent, 3);
                cap2 = singleCPView ? singleCPPoolCapacity(alternateHost, lpAlternate, 3) : poolCapacity(alternateHost, lpAlternate, 3);
                try {
                    cap1 = CFloat.toFloat(CFloat.toString(cap1, decimalPlaces));
                    cap2 = CFloat.toFloat(CFloat.toString(cap2, decimalPlaces));
                } catch (ParseException e) {
                    // do nothing
                }
                data[0][1] = CInteger.toString(lpCurrent.getZAAPPartitions()) + "  ";
                data[0][2] = CInteger.toString(lpCurrent.getZAAPCPsUsed()) + "  ";
                data[0][3] = CInteger.toString(zaaps) + "  ";
                data[0][4] = ((lpCurrent.getZAAPLCPRatio() > 0) ? CFloat.toString(lpCurrent.getZAAPLCPRatio(), 3) + "  " : ""); //$NON-NLS-1$ 
                data[0][5] = (cap1 > 0 ? CFloat.toString(cap1, decimalPlaces) + "  " : ""); //$NON-NLS-1$ 
                zaaps = lpAlternate.getDedicatedZAAPCPs() + lpAlternate.getSharedZAAPCPs();
                data[0][6] = CInteger.toString(lpAlternate.getZAAPPartitions()) + "  ";
                data[0][7] = CInteger.toString(lpAlternate.getZAAPCPsUsed()) + "  ";
                data[0][8] = CInteger.toString(zaaps) + "  ";
                data[0][9] = (lpAlternate.getZAAPLCPRatio() > 0) ? CFloat.toString(lpAlternate.getZAAPLCPRatio(), 3) + "  " : ""; //$NON-NLS-1$
                // Unlike GP, this test uses cap2 after rounding, so a capacity that rounds to zero
                // is shown blank.
                data[0][10] = ((!lpAlternate.unreasonableLCPRCPRatio()) && (cap2 > 0)
                                  ? CFloat.toString(cap2, decimalPlaces) + "  " : ""); //$NON-NLS-1$
                float zaapDiff = cap2 - cap1;
                float zaapPctDiff = cap1 > 0 ? (cap2 - cap1) / cap1 : Float.NaN;
                data[0][11] = (!(cap1 > 0) && !(cap2 > 0)) ? "" : (zaapDiff > 0) ? "+" + CFloat.toString(zaapDiff, decimalPlaces) + "  " //$NON-NLS-1$
                                 : CFloat.toString(zaapDiff, decimalPlaces) + "  ";
                data[0][12] = (!Float.isNaN(zaapPctDiff)) ? 
                                 (zaapPctDiff > 0) ? "+" + CPercent.toString(zaapPctDiff, 1) + "  " //$NON-NLS-1$
                                                   : CPercent.toString(zaapPctDiff, 1) + "  " : //$NON-NLS-1$
                                 (cap1 == 0 && cap2 == 0) ? "" :"??    " ; //$NON-NLS-1$
                break;
            case ZIIP:
                int ziips = lpCurrent.getDedicatedZIIPCPs() + lpCurrent.getSharedZIIPCPs();
                // The ZIIP row reads pool type 4; its columns follow the same rules as the ZAAP
                // row.
                cap1 = singleCPView ? singleCPPoolCapacity(currentHost, lpCurrent, 4) : poolCapacity(currentHost, lpCurrent, 4);
                cap2 = singleCPView ? singleCPPoolCapacity(alternateHost, lpAlternate, 4) : poolCapacity(alternateHost, lpAlternate, 4);
                try {
                    cap1 = CFloat.toFloat(CFloat.toString(cap1, decimalPlaces));
                    cap2 = CFloat.toFloat(CFloat.toString(cap2, decimalPlaces));
                } catch (ParseException e) {
                    // do nothing
                }
                data[0][1] = CInteger.toString(lpCurrent.getZIIPPartitions()) + "  ";
                data[0][2] = CInteger.toString(lpCurrent.getZIIPCPsUsed()) + "  ";
                data[0][3] = CInteger.toString(ziips) + "  ";
                data[0][4] = ((lpCurrent.getZIIPLCPRatio() > 0) ? CFloat.toString(lpCurrent.getZIIPLCPRatio(), 3) + "  " : ""); //$NON-NLS-1$ 
                data[0][5] = (cap1 > 0 ? CFloat.toString(cap1, decimalPlaces)  + "  " : ""); //$NON-NLS-1$ 
                ziips = lpAlternate.getDedicatedZIIPCPs() + lpAlternate.getSharedZIIPCPs();
                data[0][6] = CInteger.toString(lpAlternate.getZIIPPartitions()) + "  ";
                data[0][7] = CInteger.toString(lpAlternate.getZIIPCPsUsed()) + "  ";
                data[0][8] = CInteger.toString(ziips) + "  ";
                data[0][9] = (lpAlternate.getZIIPLCPRatio() > 0) ? CFloat.toString(lpAlternate.getZIIPLCPRatio(), 3) + "  " : ""; //$NON-NLS-1$
                data[0][10] = ((!lpAlternate.unreasonableLCPRCPRatio()) && (cap2 > 0)
                                  ? CFloat.toString(cap2, decimalPlaces) + "  " : ""); //$NON-NLS-1$
                float ziipDiff = cap2 - cap1;
                float ziipPctDiff = cap1 > 0 ? (cap2 - cap1) / cap1 : Float.NaN;
                data[0][11] = (!(cap1 > 0) && !(cap2 > 0)) ? "" : (ziipDiff > 0) ? "+" + CFloat.toString(ziipDiff, decimalPlaces)  + "  " //$NON-NLS-1$
                                 : CFloat.toString(ziipDiff, decimalPlaces) + "  ";
                data[0][12] = (!Float.isNaN(ziipPctDiff)) ? 
                                 (ziipPctDiff > 0) ? "+" + CPercent.toString(ziipPctDiff, 1) + "  " //$NON-NLS-1$
                                                   : CPercent.toString(ziipPctDiff, 1) + "  " : //$NON-NLS-1$
                                 (cap1 == 0 && cap2 == 0) ? "" : "??    " ; //$NON-NLS-1$
                break;
            case IFL:
                int ifls = lpCurrent.getDedicatedIFLCPs() + lpCurrent.getSharedIFLCPs();
                // The IFL row reads pool type 1.
                cap1 = singleCPView ? singleCPPoolCapacity(currentHost, lpCurrent, 1) : poolCapacity(currentHost, lpCurrent, 1);
                cap2 = singleCPView ? singleCPPoolCapacity(alternateHost, lpAlternate, 1) : poolCapacity(alternateHost, lpAlternate, 1);
                try {
                    cap1 = CFloat.toFloat(CFloat.toString(cap1, decimalPlaces));
                    cap2 = CFloat.toFloat(CFloat.toString(cap2, decimalPlaces));
                } catch (ParseException e) {
                    // do nothing
                }
                data[0][1] = CInteger.toString(lpCurrent.getIFLPartitions()) + "  ";
                data[0][2] = CInteger.toString(lpCurrent.getIFLCPsUsed()) + "  ";
                data[0][3] = CInteger.toString(ifls) + "  ";
                data[0][4] = ((lpCurrent.getIFLLCPRatio() > 0) ? CFloat.toString(lpCurrent.getIFLLCPRatio(), 3) + "  " : ""); //$NON-NLS-1$ 
                data[0][5] = (cap1 > 0 ? CFloat.toString(cap1, decimalPlaces) + "  " : ""); //$NON-NLS-1$ 
                ifls = lpAlternate.getDedicatedIFLCPs() + lpAlternate.getSharedIFLCPs();
                data[0][6] = CInteger.toString(lpAlternate.getIFLPartitions()) + "  ";
                data[0][7] = CInteger.toString(lpAlternate.getIFLCPsUsed()) + "  ";
                data[0][8] = CInteger.toString(ifls) + "  ";
                data[0][9] = (lpAlternate.getIFLLCPRatio() > 0) ? CFloat.toString(lpAlternate.getIFLLCPRatio(), 3) + "  " : ""; //$NON-NLS-1$
                data[0][10] = ((!lpAlternate.unreasonableLCPRCPRatio()) && (cap2 > 0)
                                 ? CFloat.toString(cap2, decimalPlaces) + "  " : ""); //$NON-NLS-1$
                float iflDiff = cap2 - cap1;
                float iflPctDiff = cap1 > 0 ? (cap2 - cap1) / cap1 : Float.NaN;
                data[0][11] = (!(cap1 > 0) && !(cap2 > 0)) ? "" : (iflDiff > 0) ? "+" + CFloat.toString(iflDiff, decimalPlaces)  + "  " //$NON-NLS-1$
                                : CFloat.toString(iflDiff, decimalPlaces) + "  ";
                data[0][12] = (!Float.isNaN(iflPctDiff)) ? 
                                (iflPctDiff > 0) ? "+" + CPercent.toString(iflPctDiff, 1) + "  " //$NON-NLS-1$
                                                 : CPercent.toString(iflPctDiff, 1) + "  " : //$NON-NLS-1$
                                (cap1 == 0 && cap2 == 0) ? "" : "??    " ; //$NON-NLS-1$
                break;
            case ICF:
                int icfs = lpCurrent.getDedicatedICFCPs() + lpCurrent.getSharedICFCPs();
                // The ICF row reads pool type 2.
                cap1 = singleCPView ? singleCPPoolCapacity(currentHost, lpCurrent, 2) : poolCapacity(currentHost, lpCurrent, 2);
                cap2 = singleCPView ? singleCPPoolCapacity(alternateHost, lpAlternate, 2) : poolCapacity(alternateHost, lpAlternate, 2);
                try {
                    cap1 = CFloat.toFloat(CFloat.toString(cap1, decimalPlaces));
                    cap2 = CFloat.toFloat(CFloat.toString(cap2, decimalPlaces));
                } catch (ParseException e) {
                    // do nothing
                }
                data[0][1] = CInteger.toString(lpCurrent.getICFPartitions()) + "  ";
                data[0][2] = CInteger.toString(lpCurrent.getICFCPsUsed()) + "  ";
                data[0][3] = CInteger.toString(icfs) + "  ";
                data[0][4] = ((lpCurrent.getICFLCPRatio() > 0) ? CFloat.toString(lpCurrent.getICFLCPRatio(), 3) + "  " : ""); //$NON-NLS-1$ 
                data[0][5] = (cap1 > 0 ? CFloat.toString(cap1, decimalPlaces) + "  " : ""); //$NON-NLS-1$ 
                icfs = lpAlternate.getDedicatedICFCPs() + lpAlternate.getSharedICFCPs();
                data[0][6] = CInteger.toString(lpAlternate.getICFPartitions()) + "  ";
                data[0][7] = CInteger.toString(lpAlternate.getICFCPsUsed()) + "  ";
                data[0][8] = CInteger.toString(icfs) + "  ";
                data[0][9] = (lpAlternate.getICFLCPRatio() > 0) ? CFloat.toString(lpAlternate.getICFLCPRatio(), 3) + "  " : ""; //$NON-NLS-1$
                data[0][10] = ((!lpAlternate.unreasonableLCPRCPRatio()) && (cap2 > 0)
                                 ? CFloat.toString(cap2, decimalPlaces) + "  " : ""); //$NON-NLS-1$
                float icfDiff = cap2 - cap1;
                float icfPctDiff = cap1 > 0 ? (cap2 - cap1) / cap1 : Float.NaN;
                data[0][11] = (!(cap1 > 0) && !(cap2 > 0)) ? "" : (icfDiff > 0) ? "+" + CFloat.toString(icfDiff, decimalPlaces)  + "  " //$NON-NLS-1$
                                : CFloat.toString(icfDiff, decimalPlaces) + "  ";
                data[0][12] = (!Float.isNaN(icfPctDiff)) ? 
                                (icfPctDiff > 0) ? "+" + CPercent.toString(icfPctDiff, 1) + "  " //$NON-NLS-1$
                                                 : CPercent.toString(icfPctDiff, 1) + "  " : //$NON-NLS-1$
                                (cap1 == 0 && cap2 == 0) ? "" : "??    " ; //$NON-NLS-1$
                break;
            case TOTALS:
                // Totals sum the five pools; in single-CP view the sum is divided by all RCPs used
                // rather than per pool.
                cap1 = singleCPView ? singleCPTotalPoolCapacity(lpCurrent) : totalPoolCapacity(lpCurrent);
                cap2 = singleCPView ? singleCPTotalPoolCapacity(lpAlternate) : totalPoolCapacity(lpAlternate);
                try {
                    cap1 = CFloat.toFloat(CFloat.toString(cap1, decimalPlaces));
                    cap2 = CFloat.toFloat(CFloat.toString(cap2, decimalPlaces));
                } catch (ParseException e) {
                    // do nothing
                }
                // Partition, RCP and LCP totals come from helpers in the parent model.
                data[0][1] = CInteger.toString(totalPartitions(lpCurrent)) + "  ";
                data[0][2] = CInteger.toString(totalPoolRCPs(lpCurrent)) + "  ";
                data[0][3] = CInteger.toString(totalPoolLCPs(lpCurrent)) + "  ";
                // A ratio has no total, so columns 4 and 9 stay blank.
                data[0][4] = ""; //$NON-NLS-1$ 
                // Unlike the pool rows, the total capacities are shown even when zero.
                data[0][5] = CFloat.toString(cap1, decimalPlaces) + "  ";
                data[0][6] = CInteger.toString(totalPartitions(lpAlternate)) + "  ";
                data[0][7] = CInteger.toString(totalPoolRCPs(lpAlternate)) + "  ";
                data[0][8] = CInteger.toString(totalPoolLCPs(lpAlternate)) + "  ";
                data[0][9] = ""; //$NON-NLS-1$
                data[0][10] = CFloat.toString(cap2, decimalPlaces) + "  ";
                float ttlDiff = cap2 - cap1;
                float ttlPctDiff = cap1 > 0 ? (cap2 - cap1) / cap1 : Float.NaN;
                // Blank when both configurations have unreasonable ratios or the current total is
                // not positive; a zero change is shown without a plus sign.
                data[0][11] = (lpCurrent.unreasonableLCPRCPRatio() && lpAlternate.unreasonableLCPRCPRatio()) || Float.isNaN(ttlPctDiff) ? "" // Current and Alternate both unreasonable, or no Current capacity
                                 : ttlDiff <= 0
                                   ? CFloat.toString(ttlDiff, decimalPlaces) + "  " // Alternate less than or equal to Current capacity
                                   : "+" + CFloat.toString(ttlDiff, decimalPlaces) + "  "; // Alternate greater than Current capacity
                data[0][12] = (!Float.isNaN(ttlPctDiff)) ? 
                                    (ttlPctDiff > 0) ? "+" + CPercent.toString(ttlPctDiff, 1) + "  " //$NON-NLS-1$
                                                     : CPercent.toString(ttlPctDiff, 1) + "  " : //$NON-NLS-1$
                                    (cap1 == 0 && cap2 == 0) ? "" : "??    " ; //$NON-NLS-1$
                break;
            // Rows outside 0–5 write nothing, so columns 1–12 keep whatever the previous call left
            // in the buffer.
            default:
        }
        // Runs for every cell, so the capacity column colours are reset on each request.
        setForeground(row, col);
    }

    /**
     * Returns the full-share capacity of the given pool; the host argument does not enter the
     * result.
     */
    private float poolCapacity(LPARHostDetail lpHost, LPARConfig lpConfig, int poolType) {
        return lpConfig.getCapacityFullShare(poolType);
    }

    /**
     * Divides the GP (pool 0) capacity by the engines of the given pool type, e.g. 900 over 3 CPs
     * gives 300, and returns 0 when no engines are used.
     */
    private float singleCPGPCapacity(LPARConfig lpConfig, int poolType) {
        int cps = enginesDefinedToPool(lpConfig, poolType);
        return cps > 0 ? lpConfig.getCapacityFullShare(0) / cps : 0;
    }

    /**
     * Same per-engine division for any pool, e.g. IFL capacity 400 with 2 IFLs gives 200; 0
     * engines gives 0.
     */
    private float singleCPPoolCapacity(LPARHostDetail lpHost, LPARConfig lpConfig, int poolType) {
        int cps = enginesDefinedToPool(lpConfig, poolType);
        float capacity = 0;
        if (cps > 0) {
            capacity = lpConfig.getCapacityFullShare(poolType) / cps;
        }
        return capacity;
    }
    
    private int enginesDefinedToPool(LPARConfig lpConfig, int poolType) {
        // Pool types outside 0–4 leave the count at 1, so the callers' division leaves capacity
        // unchanged.
        int cps = 1;
        switch (poolType) {
            case 0:
                cps = lpConfig.getGeneralPurposeCPsUsed();
                break;
            case 1:
                cps = lpConfig.getIFLCPsUsed();
                break;
            case 2:
                cps = lpConfig.getICFCPsUsed();
                break;
            case 3:
                cps =lpConfig.getZAAPCPsUsed();
                break;
            case 4:
                cps = lpConfig.getZIIPCPsUsed();
                break;
            default:
        }
        return cps;
    }
    
    /**
     * Adds the five pools in row order; the pool numbers follow the mapping noted in populateData.
     */
    private float totalPoolCapacity(LPARConfig lpConfig) {
        return lpConfig.getCapacityFullShare(0) + // GP capacity
               lpConfig.getCapacityFullShare(3) + // ZAAP capacity
               lpConfig.getCapacityFullShare(4) + // ZIIP capacity
               lpConfig.getCapacityFullShare(1) + // IFL capacity
               lpConfig.getCapacityFullShare(2);  // ICF capacity
    }

    private float singleCPTotalPoolCapacity(LPARConfig lpConfig) {
        // Returns 0 when no RCPs are used, which avoids dividing by zero.
        int cps = lpConfig.totalRCPsUsed();
        
        // Divides the five-pool total by all RCPs used, e.g. 1000 over 4 RCPs gives 250.
        return cps <= 0 ? 0 : (lpConfig.getCapacityFullShare(0) + // GP capacity
                lpConfig.getCapacityFullShare(3) + // ZAAP capacity
                lpConfig.getCapacityFullShare(4) + // ZIIP capacity
                lpConfig.getCapacityFullShare(1) + // IFL capacity
                lpConfig.getCapacityFullShare(2))  // ICF capacity
                / cps;
    }

    private void setForeground(int row, int col) {
        // Casts the renderer for this cell, so every cell renderer of the table must be a
        // TextCellRenderer.
        TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
        // Column 5 is brown for the GP row when the current configuration has an offload below 100
        // percent, and red in every other row; other columns are not recoloured here.
        if ((row == GP) && (col == 5) && (lpCurrent != null) && (lpCurrent.zaapZIIPOffloadLess100Percent() > 0)) {
            tcr.setForegroundColor(PCRDefaults.brown);
        } else if (col == 5) {
            tcr.setForegroundColor(Color.red);
        }

        // Column 10 follows the same rule using the alternate configuration.
        if ((row == GP) && (col == 10) && (lpAlternate != null) && (lpAlternate.zaapZIIPOffloadLess100Percent() > 0)) {
            tcr.setForegroundColor(PCRDefaults.brown);
        } else if (col == 10) {
            tcr.setForegroundColor(Color.red);
        }
    }
    
    /**
     * Only the flag changes here; the refresh makes the table ask for its cells again, and they
     * are then computed under the new view.
     */
    protected void setSingleCPView(boolean singleCPView) {
        this.singleCPView = singleCPView;
        refreshViews();
    }

    /**
     * Only the alternate configuration is rolled back; the current side is never edited by this
     * model.
     */
    protected void rollbackChanges() {
        lpAlternate.rollbackChanges();
        refreshViews();
    }
    
    protected void buildColumnNames() {
        // columnNames refers to cNames itself, so the replacements below write into cNames and the
        // placeholders are gone after the first call.
        columnNames = cNames;
        // The single-CP flag chooses the wording for both capacity headers at the moment this
        // runs.
        columnNames[5] = columnNames[5].replaceAll("%capacity", (singleCPView ? "Single-CP<br>Capacity" : "Full<br>Capacity")); //$NON-NLS-1$
        columnNames[10] = columnNames[10].replaceAll("%capacity", (singleCPView ? "Single-CP<br>Capacity" : "Full<br>Capacity")); //$NON-NLS-1$
        // Puts the metric read in the constructor into the delta header.
        columnNames[11] = columnNames[11].replaceAll("%scalingMetric", scalingMetric); //$NON-NLS-1$
    }    
}
