/*
 * Builds a six-column table model that compares two LPAR configurations, a current one and an
 * alternate one. It has one row per pool type and a final total row, plus a range column that
 * scales the alternate capacity down by a margin-of-error factor. A JTable call to getValueAt
 * drives everything. That call first styles the cell's TextCellRenderer through shadeCells and
 * setForeground. Then populateData recomputes the whole requested row into a one-row buffer, and
 * the asked-for column is returned from it. The inherited configurations, hosts, row names and
 * table are shared state read on every call, and setMarginOfErrorAdjust changes the range factor
 * and then refreshes the views.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Color;
import java.text.ParseException;

import javax.swing.JTable;

public class LPARPoolCapacityRangeTableModel extends LPARPoolConfigurationTableModel {

  /**
   * Headers for the six columns: partition type, current capacity, alternate capacity and its
   * percent change, then the margin-reduced alternate capacity and its percent change against
   * current. The repeated labels are told apart only by their position.
   */
  private String[] cNames = new String[] {
    "<html><CENTER><b>Partition<br>Type</CENTER></b></html>",
    "<html><CENTER>Capacity</CENTER></html>",
    "Capacity", 
    "% Delta",
    "Capacity", 
    "% Delta"
  };
  
  /**
   * Multiplier applied to the alternate capacity to get the low end of its range. The default of
   * 0.95 is what setMarginOfErrorAdjust(0.05) would produce.
   */
  private float marginOfErrorAdjust = .95F;

  protected LPARPoolCapacityRangeTableModel(Study study, JTable jt, String[] configurationNames) {
    
    super(study, jt, configurationNames);
    // One row of six cells is enough because getValueAt rebuilds the requested row on every call.
    // Column 0 holds the row label and columns 1 to 5 hold the figures.
    data = new Object[1][6];
    columnNames = cNames;
    
  }

  @Override
  public Object getValueAt(int row, int col) {

    // Styling runs before the value is produced, so the renderer settings made here belong to the
    // cell whose value is being fetched.
    alignText(row, col);
    shadeCells(row, col);
    
    // The row-0 label gets a trailing asterisk when either configuration reports a positive
    // zaapZIIPOffloadLess100Percent(). setForeground colours that row's capacities brown under the
    // same condition, so the marker and the colour go together. trim() removes padding before the
    // asterisk is added.
    data[0][0] = (row == 0 && (lpCurrent.zaapZIIPOffloadLess100Percent() > 0 
                         ||    lpAlternate.zaapZIIPOffloadLess100Percent() > 0) 
                  ) ? rowNames[row].trim() + "* " : rowNames[row];
    
    // Columns 1 to 5 of this row are all rewritten even though only one column is returned. A row
    // outside 0 to 5 matches no case, so the buffer keeps whatever the previous call left in it.
    populateData(row, col);

    return data[0][col];
  }
  
  private void populateData(int row, int col) {
    
    // Taking the smaller of the two hosts' decimal-place counts keeps both sides of the comparison
    // at the same precision; for example, 3 and 2 give 2.
    int decimalPlaces = Math.min(currentHost.itrrDecimalPlaces(), alternateHost.itrrDecimalPlaces());

    // Rows 0 to 4 read pool types 0, 3, 4, 1 and 2 in that order, matching the row colours in
    // shadeCells. Row 5 is their total.
    switch(row) {
    
    case 0: 
      
      float currentCapacityAllShare = lpCurrent.getCapacityFullShare(0);
      // alternateCapacityAllShare and lowCapAlternate are declared in this case but reassigned and
      // used again in case 5, since all cases of a switch share one scope. Moving these
      // declarations would break that later case.
      float alternateCapacityAllShare = lpAlternate.getCapacityFullShare(0);
      // Low end of the range: with an alternate capacity of 12.0 and the default factor 0.95, this
      // is 11.4.
      float lowCapAlternate = lpAlternate.getCapacityFullShare(0) * marginOfErrorAdjust;
      
      // Formatting and parsing each value back rounds it to decimalPlaces, so the deltas below
      // come from the numbers the user sees rather than from hidden digits. If parsing fails, the
      // raw values are kept.
      try {
        currentCapacityAllShare = CFloat.toFloat(CFloat.toString(currentCapacityAllShare, decimalPlaces));
        alternateCapacityAllShare = CFloat.toFloat(CFloat.toString(alternateCapacityAllShare, decimalPlaces));
        lowCapAlternate = CFloat.toFloat(CFloat.toString(lowCapAlternate, decimalPlaces));
      } catch (ParseException e) {
        // keep the unrounded values
      }
      
      // The cell is blank when the ratio check flags the configuration or when it has no capacity.
      // Unlike rows 1 to 5, this test reads the unrounded capacity, so a value such as 0.004 at
      // two places still shows as 0.00 here.
      data[0][1] = (lpCurrent.unreasonableLCPRCPRatio() ||
                    !(lpCurrent.getCapacityFullShare(0) > 0.0F)    // No CP = no Cap
                  ) ? "  " :
                  CFloat.toString(currentCapacityAllShare, decimalPlaces) + "  ";
                          
                           
      data[0][2] = (lpAlternate.unreasonableLCPRCPRatio() ||
                    !(lpAlternate.getCapacityFullShare(0) > 0.0F)    // No CP = no Cap
                  ) ? "  " :
                  CFloat.toString(alternateCapacityAllShare, decimalPlaces) + "  ";
      
      // Fractional change from current to alternate. It is NaN when either side is not positive,
      // which avoids dividing by zero. Example: current 10.0 and alternate 12.0 give (12 - 10) /
      // 10 = 0.2.
      float CPPctDelta = ((currentCapacityAllShare > 0.0F) &&
                          (alternateCapacityAllShare > 0.0F)
                        ) ? (alternateCapacityAllShare - currentCapacityAllShare) / currentCapacityAllShare : Float.NaN;
      
      // NaN becomes an empty cell. A positive change gets an explicit plus sign, while zero and
      // negative values are left to CPercent's own output. So 0.2 shows with a plus and -0.1 does
      // not get one.
      data[0][3] = (!Float.isNaN(CPPctDelta)) ? (CPPctDelta <= 0.0F) ? CPercent.toString(CPPctDelta, 1) + "  " : "+" + CPercent.toString(CPPctDelta, 1) + "  " : "";
      
      
      // Delta against the margin-of-error low capacity
      CPPctDelta = ((currentCapacityAllShare > 0.0F) &&
                    (lowCapAlternate > 0.0F)
                  ) ? (lowCapAlternate - currentCapacityAllShare) / currentCapacityAllShare : Float.NaN;

      // Column 4 is blanked only by the alternate side's checks, because it is derived from the
      // alternate capacity alone.
      data[0][4] = (lpAlternate.unreasonableLCPRCPRatio() ||
                    !(lpAlternate.getCapacityFullShare(0) > 0.0F)    // No CP = no Cap
                  ) ? "  " :
                  CFloat.toString(lowCapAlternate, decimalPlaces) + "  ";

      // Formatted the same way as column 3. With the example above, the low capacity 11.4 against
      // current 10.0 gives (11.4 - 10) / 10 = 0.14, still positive but smaller than the plain
      // delta.
      data[0][5] = (!Float.isNaN(CPPctDelta)) ? (CPPctDelta <= 0.0F) ? CPercent.toString(CPPctDelta, 1) + "  " : "+" + CPercent.toString(CPPctDelta, 1) + "  " : "";
      
      break;

    case 1:
      
      // Row 1 reads pool type 3 and is shaded with the zAAP background.
      float currentZAAPCapacity = poolCapacity(currentHost, lpCurrent, 3);
      float alternateZAAPCapacity = poolCapacity(alternateHost, lpAlternate, 3);
      // alternateCapacity and lowCapacity are declared here and reused by plain assignment in
      // cases 2 to 4. Moving these declarations would break those cases.
      float alternateCapacity = alternateZAAPCapacity;
      float lowCapacity = alternateCapacity * marginOfErrorAdjust;
      
      try {
        currentZAAPCapacity =    CFloat.toFloat(CFloat.toString(currentZAAPCapacity, decimalPlaces));
        alternateZAAPCapacity =  CFloat.toFloat(CFloat.toString(alternateZAAPCapacity, decimalPlaces));
        lowCapacity = CFloat.toFloat(CFloat.toString(lowCapacity, decimalPlaces));
        
      } catch (ParseException e) {
        // keep the unrounded values
      }

      // From this row on, the blank test uses the rounded value. A capacity that rounds to zero
      // therefore shows blank and also makes both deltas NaN.
      data[0][1] = (lpCurrent.unreasonableLCPRCPRatio() ||
                    !(currentZAAPCapacity > 0.0F)                     // No CP = No Capacity
                  ) ? "  " :
                  CFloat.toString(currentZAAPCapacity, decimalPlaces) + "  ";

      data[0][2] = (lpAlternate.unreasonableLCPRCPRatio() ||
                    !(alternateZAAPCapacity > 0.0F)                    // No CP = No Capacity
                  ) ? "  " :
                  CFloat.toString(alternateZAAPCapacity, decimalPlaces) + "  ";
                      
      float ZAAPPctDelta = ((currentZAAPCapacity > 0.0F) &&
          (alternateZAAPCapacity > 0.0F)
        ) ? (alternateZAAPCapacity - currentZAAPCapacity) / currentZAAPCapacity : Float.NaN;

      data[0][3] = (!Float.isNaN(ZAAPPctDelta)) ? (ZAAPPctDelta <= 0.0F) ? CPercent.toString(ZAAPPctDelta, 1) + "  " : "+" + CPercent.toString(ZAAPPctDelta, 1) + "  " : "";
      
      // Delta against the margin-of-error low capacity
      ZAAPPctDelta = ((currentZAAPCapacity > 0.0F) &&
          (lowCapacity > 0.0F)
        ) ? (lowCapacity - currentZAAPCapacity) / currentZAAPCapacity : Float.NaN;
      
      // The blank test for column 4 reads the unrounded pool-type-3 capacity, so a low capacity
      // that rounds to zero can still print as zero here.
      data[0][4] = (lpAlternate.unreasonableLCPRCPRatio() ||
                    !(lpAlternate.getCapacityFullShare(3) > 0.0F)     // No ZAAP = No Capacity
                   ) ? "  " :
                   CFloat.toString(lowCapacity, decimalPlaces) + "  ";
      
      data[0][5] = (!Float.isNaN(ZAAPPctDelta)) ? (ZAAPPctDelta <= 0.0F) ? CPercent.toString(ZAAPPctDelta, 1) + "  " : "+" + CPercent.toString(ZAAPPctDelta, 1) + "  " : "";
      
      break;
      
    case 2:
      
      // Row 2 reads pool type 4, shaded with the zIIP background; its steps mirror row 1.
      float currentZIIPCapacity = poolCapacity(currentHost, lpCurrent, 4);
      float alternateZIIPCapacity = poolCapacity(alternateHost, lpAlternate, 4);
      alternateCapacity = alternateZIIPCapacity;
      lowCapacity = alternateCapacity * marginOfErrorAdjust;
      
      try {
        currentZIIPCapacity =    CFloat.toFloat(CFloat.toString(currentZIIPCapacity, decimalPlaces));
        alternateZIIPCapacity =  CFloat.toFloat(CFloat.toString(alternateZIIPCapacity, decimalPlaces));
        lowCapacity = CFloat.toFloat(CFloat.toString(lowCapacity, decimalPlaces));
        
      } catch (ParseException e) {
        // keep the unrounded values
      }

      data[0][1] = (lpCurrent.unreasonableLCPRCPRatio() ||
                    !(currentZIIPCapacity > 0.0F)                // no ZIIP capacity
                   ) ? "  " :
                   CFloat.toString(currentZIIPCapacity, decimalPlaces) + "  ";

      data[0][2] = (lpAlternate.unreasonableLCPRCPRatio() ||
                    !(alternateZIIPCapacity > 0.0F)                 // no ZIIP capacity
                   ) ? "  " :
                   CFloat.toString(alternateZIIPCapacity, decimalPlaces) + "  ";
                      
      float ZIIPPctDelta = ((currentZIIPCapacity > 0.0F) &&
                            (alternateZIIPCapacity > 0.0F)
                           ) ? (alternateZIIPCapacity - currentZIIPCapacity) / currentZIIPCapacity : Float.NaN;
                           
      data[0][3] = (!Float.isNaN(ZIIPPctDelta)) ? (ZIIPPctDelta <= 0.0F) ? CPercent.toString(ZIIPPctDelta, 1) + "  " : "+" + CPercent.toString(ZIIPPctDelta, 1) + "  " : "";
      
      // Delta against the margin-of-error low capacity
      ZIIPPctDelta = ((currentZIIPCapacity > 0.0F) &&
          (lowCapacity > 0.0F)
        ) ? (lowCapacity - currentZIIPCapacity) / currentZIIPCapacity : Float.NaN;
      
      data[0][4] = (lpAlternate.unreasonableLCPRCPRatio() ||
                    !(lpAlternate.getCapacityFullShare(4) > 0.0F)     // No ZIIP = No Capacity
                   ) ? "  " :
                   CFloat.toString(lowCapacity, decimalPlaces) + "  ";

      data[0][5] = (!Float.isNaN(ZIIPPctDelta)) ? (ZIIPPctDelta <= 0.0F) ? CPercent.toString(ZIIPPctDelta, 1) + "  " : "+" + CPercent.toString(ZIIPPctDelta, 1) + "  " : "";
      
      break;
      
    case 3:
      
      // Row 3 reads pool type 1, shaded with the IFL background; its steps mirror row 1.
      float currentIFLCapacity = poolCapacity(currentHost, lpCurrent, 1);
      float alternateIFLCapacity = poolCapacity(alternateHost, lpAlternate, 1);
      alternateCapacity = alternateIFLCapacity;
      lowCapacity = alternateCapacity * marginOfErrorAdjust;
      
      try {
        currentIFLCapacity =    CFloat.toFloat(CFloat.toString(currentIFLCapacity, decimalPlaces));
        alternateIFLCapacity =  CFloat.toFloat(CFloat.toString(alternateIFLCapacity, decimalPlaces));
        lowCapacity = CFloat.toFloat(CFloat.toString(lowCapacity, decimalPlaces));
        
      } catch (ParseException e) {
        // keep the unrounded values
      }

      data[0][1] = (lpCurrent.unreasonableLCPRCPRatio() ||
                    !(currentIFLCapacity > 0.0F)            // no IFL capacity
                   ) ? "  " :
                   CFloat.toString(currentIFLCapacity, decimalPlaces) + "  ";

      data[0][2] = (lpAlternate.unreasonableLCPRCPRatio() ||
                    !(alternateIFLCapacity > 0.0F)            // no IFL capacity
                   ) ? "  " :
                   CFloat.toString(alternateIFLCapacity, decimalPlaces) + "  ";
                      
      float IFLPctDelta = ((currentIFLCapacity > 0.0F) &&
                           (alternateIFLCapacity > 0.0F)
                          ) ? (alternateIFLCapacity - currentIFLCapacity) / currentIFLCapacity : Float.NaN;
                          
      data[0][3] = (!Float.isNaN(IFLPctDelta)) ? (IFLPctDelta <= 0.0F) ? CPercent.toString(IFLPctDelta, 1) + "  " : "+" + CPercent.toString(IFLPctDelta, 1) + "  " : "";
      
      // Delta against the margin-of-error low capacity
      IFLPctDelta = ((currentIFLCapacity > 0.0F) &&
          (lowCapacity > 0.0F)
        ) ? (lowCapacity - currentIFLCapacity) / currentIFLCapacity : Float.NaN;
     
      data[0][4] = (lpAlternate.unreasonableLCPRCPRatio() ||
                    !(lpAlternate.getCapacityFullShare(1) > 0.0F)     // No IFL = No Capacity
                   ) ? "  " :
                   CFloat.toString(lowCapacity, decimalPlaces) + "  ";
 
      data[0][5] = (!Float.isNaN(IFLPctDelta)) ? (IFLPctDelta <= 0.0F) ? CPercent.toString(IFLPctDelta, 1) + "  " : "+" + CPercent.toString(IFLPctDelta, 1) + "  " : "";

      break;
      
    case 4:
      
      // Row 4 reads pool type 2, shaded with the ICF background; its steps mirror row 1.
      float currentICFCapacity = poolCapacity(currentHost, lpCurrent, 2);
      float alternateICFCapacity = poolCapacity(alternateHost, lpAlternate, 2);
      alternateCapacity = alternateICFCapacity;
      lowCapacity = alternateCapacity * marginOfErrorAdjust;
      
      try {
        currentICFCapacity =    CFloat.toFloat(CFloat.toString(currentICFCapacity, decimalPlaces));
        alternateICFCapacity =  CFloat.toFloat(CFloat.toString(alternateICFCapacity, decimalPlaces));
        lowCapacity = CFloat.toFloat(CFloat.toString(lowCapacity, decimalPlaces));
        
      } catch (ParseException e) {
        // keep the unrounded values
      }
 
      data[0][1] = (lpCurrent.unreasonableLCPRCPRatio() ||
                    !(currentICFCapacity > 0.0F)            // no ICF capacity
                   ) ? "  " :
                   CFloat.toString(currentICFCapacity, decimalPlaces) + "  ";

      data[0][2] = (lpAlternate.unreasonableLCPRCPRatio() ||
                    !(alternateICFCapacity > 0.0F)            // no ICF capacity
                   ) ? "  " :
                   CFloat.toString(alternateICFCapacity, decimalPlaces) + "  ";
                      
      float ICFPctDelta = ((currentICFCapacity > 0.0F) &&
                           (alternateICFCapacity > 0.0F)
                          ) ? (alternateICFCapacity - currentICFCapacity) / currentICFCapacity : Float.NaN;
                          
      data[0][3] = (!Float.isNaN(ICFPctDelta)) ? (ICFPctDelta <= 0.0F) ? CPercent.toString(ICFPctDelta, 1) + "  " : "+" + CPercent.toString(ICFPctDelta, 1) + "  " : "";
      
      // Delta against the margin-of-error low capacity
      ICFPctDelta = ((currentICFCapacity > 0.0F) &&
          (lowCapacity > 0.0F)
        ) ? (lowCapacity - currentICFCapacity) / currentICFCapacity : Float.NaN;
 
      data[0][4] = (lpAlternate.unreasonableLCPRCPRatio() ||
                    !(lpAlternate.getCapacityFullShare(2) > 0.0F)     // No ICF = No Capacity
                   ) ? "  " :
                   CFloat.toString(lowCapacity, decimalPlaces) + "  ";
 
      data[0][5] = (!Float.isNaN(ICFPctDelta)) ? (ICFPctDelta <= 0.0F) ? CPercent.toString(ICFPctDelta, 1) + "  " : "+" + CPercent.toString(ICFPctDelta, 1) + "  " : "";

      break;
      
    case 5:
      
      // The totals add the same five unrounded pool capacities that rows 0 to 4 show. The rounded
      // total can therefore differ in its last digit from the sum of the rounded row values.
      float currentTotalCapacity = totalPoolCapacity(lpCurrent);
      float alternateTotalCapacity = totalPoolCapacity(lpAlternate);
      // Reuses the variables declared in case 0 rather than declaring new ones.
      alternateCapacityAllShare = alternateTotalCapacity;
      lowCapAlternate = alternateCapacityAllShare * marginOfErrorAdjust;
      
      try {
        currentTotalCapacity =    CFloat.toFloat(CFloat.toString(currentTotalCapacity, decimalPlaces));
        alternateTotalCapacity =  CFloat.toFloat(CFloat.toString(alternateTotalCapacity, decimalPlaces));
        lowCapAlternate = CFloat.toFloat(CFloat.toString(lowCapAlternate, decimalPlaces));
        
      } catch (ParseException e) {
        // keep the unrounded values
      }

      data[0][1] = (lpCurrent.unreasonableLCPRCPRatio() ||
                    !(currentTotalCapacity > 0.0F)              // no capacity
                   ) ? "  " :
                   CFloat.toString(currentTotalCapacity, decimalPlaces) + "  ";
 
      data[0][2] = (lpAlternate.unreasonableLCPRCPRatio() ||
                    !(alternateTotalCapacity > 0.0F)               // no capacity
                   ) ? "  " :
                   CFloat.toString(alternateTotalCapacity, decimalPlaces) + "  ";
                      
      float totalPctDelta = ((currentTotalCapacity > 0.0F) &&
                             (alternateTotalCapacity > 0.0F)
                            ) ? (alternateTotalCapacity - currentTotalCapacity) / currentTotalCapacity : Float.NaN;
                            
      data[0][3] = (!Float.isNaN(totalPctDelta)) ? (totalPctDelta <= 0.0F) ? CPercent.toString(totalPctDelta, 1) + "  " : "+" + CPercent.toString(totalPctDelta, 1) + "  " : "";
      
      // Delta against the margin-of-error low capacity
      totalPctDelta = ((currentTotalCapacity > 0.0F) &&
          (lowCapAlternate > 0.0F)
        ) ? (lowCapAlternate - currentTotalCapacity) / currentTotalCapacity : Float.NaN;
 
      // Unlike rows 1 to 4, column 4 here is blanked on the rounded alternate total rather than on
      // a raw pool capacity.
      data[0][4] = (lpAlternate.unreasonableLCPRCPRatio() ||
                   !(alternateTotalCapacity > 0.0F)                  // no capacity
                  ) ? "  " :
                  CFloat.toString(lowCapAlternate, decimalPlaces) + "  ";

      data[0][5] = (!Float.isNaN(totalPctDelta)) ? (totalPctDelta <= 0.0F) ? CPercent.toString(totalPctDelta, 1) + "  " : "+" + CPercent.toString(totalPctDelta, 1) + "  " : "";

      break;
    
    }
  }
  
  /**
   * Returns the configuration's full-share capacity for the given pool type number.
   */
  private float poolCapacity(LPARHostDetail lpHost, LPARConfig lpConfig, int poolType) {
    
    return lpConfig.getCapacityFullShare(poolType);
    
  }
  
  /**
   * Adds pool types 0, 3, 4, 1 and 2, the same types that rows 0 to 4 display. A NaN in any term
   * makes the sum NaN, and the > 0 tests in populateData then blank the cell.
   */
  private float totalPoolCapacity(LPARConfig lpConfig) {
    
    return lpConfig.getCapacityFullShare(0) +
           lpConfig.getCapacityFullShare(3) +
           lpConfig.getCapacityFullShare(4) +
           lpConfig.getCapacityFullShare(1) +
           lpConfig.getCapacityFullShare(2);
  }

  
  /**
   * Runs for every cell fetched. The cast requires the table's renderer for that cell to be a
   * TextCellRenderer, or a ClassCastException is thrown. Rows outside 0 to 5 get no shade setting
   * and keep whatever colour the renderer last held.
   */
  protected void shadeCells(int row, int col) {
    // Shade by row, one color per partition type
    TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
    
    switch(row) {
    case 0: tcr.setShadeColor(PCRDefaults.generalPurposePartitionBackground);
            tcr.shadeCell(true);
            break;
    case 1: tcr.setShadeColor(PCRDefaults.zaapPartitionBackground);
            tcr.shadeCell(true);
            break;
    case 2: tcr.setShadeColor(PCRDefaults.ziipPartitionBackground);
            tcr.shadeCell(true);
            break;
    case 3: tcr.setShadeColor(PCRDefaults.iflPartitionBackground);
            tcr.shadeCell(true);
            break;
    case 4: tcr.setShadeColor(PCRDefaults.icfPartitionBackground);
            tcr.shadeCell(true);
            break;
    case 5: tcr.setShadeColor(Color.white);
            tcr.shadeCell(true);
            break;
    }
    
    if(row == 1 && col == 3) { tcr.setShadeColor(PCRDefaults.zaapPartitionBackground);  }
    else if(row == 1 && col == 5) { tcr.setShadeColor(PCRDefaults.zaapPartitionBackground); } 
    else if(row == 2 && col == 3) { tcr.setShadeColor(PCRDefaults.ziipPartitionBackground); } 
    else if(row == 2 && col == 5) { tcr.setShadeColor(PCRDefaults.ziipPartitionBackground); }
    
    // Only the three capacity columns are bolded and given a text colour; setForeground is never
    // called for the label or delta columns.
    if(col == 1 || col == 2 || col == 4) { // Capacity columns: bold with colored text
      tcr.setColumnBold(jt, col, true);
      setForeground(row, col);
      
    }
  }  
  
  /**
   * Column 1 turns brown in row 0 when the current configuration has a positive offload value, and
   * red otherwise. Columns 2 and 4 follow the same rule using the alternate configuration. Brown
   * can only appear in row 0, the row that also carries the asterisk.
   */
  private void setForeground(int row, int col) {
    TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
    
    if(row == 0 && col == 1 && (lpCurrent != null && lpCurrent.zaapZIIPOffloadLess100Percent() > 0)) {
      tcr.setForegroundColor(PCRDefaults.brown);
    } else if(col == 1){
      tcr.setForegroundColor(Color.red);
      
    }
    
    if(row == 0 && (col == 2 || col == 4) && lpAlternate != null && lpAlternate.zaapZIIPOffloadLess100Percent() > 0) {
      tcr.setForegroundColor(PCRDefaults.brown);
    } else if(col == 2 || col == 4){
      tcr.setForegroundColor(Color.red);
    }

  }

  /**
   * adjust is the fraction removed from the alternate capacity. For example, 0.10 gives a factor
   * of 0.90, so an alternate of 12.0 yields a low capacity of 10.8 and a delta against a current
   * of 10.0 of 0.08.
   */
  protected void setMarginOfErrorAdjust(float adjust) {
     marginOfErrorAdjust = 1.0F - adjust;
     // The views are refreshed so that the low-capacity and delta columns are recomputed with the
     // new factor.
     refreshViews();
  }
}
