/*
 * Supplies a Swing table model that lists the partitions of one LPAR configuration and lets the
 * user choose which of them to move into a second configuration, set later through
 * setFromLPARConfig. Each general-purpose partition is listed with its zAAP, zIIP, IFL and ICF
 * partitions right after it, followed by the standalone IFL and ICF partitions. The constructor
 * fixes the column layout from the smt and srb flags by shifting the column index fields, and
 * every other method relies on those fields to recognise columns. Each getValueAt call refills a
 * one-row scratch array and, before returning the cell value, sets up the renderer and LCP combo
 * editor of the table given by setJTable. Edits pass through setValueAt into the LPARDetail
 * objects and trigger a redraw, while property events from the configuration rebuild the row list.
 * movePartitions clones the selected partitions and their child partitions into the second
 * configuration.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.LPWKLD;
import com.ibm.cpstools.zpcr.utils.BoolCell2Renderer;
import com.ibm.cpstools.zpcr.utils.BoolCellRenderer;
import com.ibm.cpstools.zpcr.utils.ComboEditor;
import com.ibm.cpstools.zpcr.utils.IconLabelCellRenderer;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

  /**
   *  The <code>LPARMovePartitionsToTableModel</code> is the table model
   *  for moving partitions to another configuration
   */

  class LPARMovePartitionsToTableModel
         extends AbstractTableModel
         implements PropertyChangeListener {

    /**
     * Returns a constant legal notice text; the class's own logic does not use the value.
     */
    static final String copyright() {
	 return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.zpcr\n"+
			"(C) Copyright Example Corp. 2002, " +
            "2025. All Rights Reserved.\nUS Government Users Restricted Rights "+
            "- Use, duplication or\ndisclosure restricted by GSA ADP Schedule "+
            "Contract with Example Corp.\n\n"; }

    /**
     * Renderer reference that the shading code reassigns to the renderer of whichever cell it is
     * configuring, so the value passed to the constructor is replaced by the first shaded text
     * cell.
     */
    private TextCellRenderer tcr;
    private LPARConfig lpConfig;
    private LPARConfig fromLPARConfig;
    private LPARHostDetail lpHost;
    /**
     * Row order of the table: row i is partitions.get(i). Only buildGPZAAPZIIPIFLICFTogether fills
     * it, and it clears the list first.
     */
    private ArrayList<LPARDetail> partitions = new ArrayList<LPARDetail>();
    /**
     * Table whose renderers and editors are set up during getValueAt; setJTable or setComboEditor
     * must supply it before the table asks for any value.
     */
    private JTable jt;
    private JFrame fr;
    private ActionListener li;
    private String message;
    /**
     * Set when setValueAt reports an error and cleared by the next getValueAt call. While it is
     * set, further error messages and the totals update after an edit are suppressed, so one bad
     * entry produces a single report.
     */
    private boolean errorInProgress;
    private boolean noticeMessage;
    /**
     * Chooses whether the original and modified capacity columns show maximum or minimum capacity;
     * propertyChange flips it on the showMaximum and showMinimum events.
     */
    private boolean showMaximum;
    private boolean smt;
    private boolean srb;
    /**
     * One-row scratch buffer, as wide as the column count. getValueAt rewrites every column of it
     * for the requested row and returns only the requested column, so values never carry over from
     * one row to the next.
     */
    private Object[][] data;
    /**
     * Number of fraction digits for capacity and net-change values, taken from the host in the
     * constructor.
     */
    private int decimals;
    /**
     * Default header set of 18 columns, used when SMT is off. The constructor's last branch maps
     * DELTA to index 17, the final entry.
     */
    private String[] columnNames = { "<html><center>Move<br>LP</center></html>",
									 "<html><center>Orig<br>LPAR<br>Config</center></html>",
									 "Include", "No.", "Type",
                                     "Name", "SCP",
                                     "Workload", "Mode",
									 "<html><center>Logical<br>CPs</center></html>", "Weight",
									 "Weight %", "INIT", "ABS",
									 "<html><center>Original<br>Minimum</center></html>",
									 "<html><center>Modified<br>Minimum</center></html>",
									 "<html><center>Net<br>Change</center></html>",
									 "<html><center>%<br>Delta</center></html>"
                                   };

    /**
     * Header set used when SMT is on and SRB is off: 20 columns, adding the check-mark SMT column
     * and the Benefit column after ABS.
     */
    private String[] columnNamesWithSMT = { "<html><center>Move<br>LP</center></html>",
                                        "<html><center>Orig<br>LPAR<br>Config</center></html>",
									    "Include", "No.", "Type",
                                        "Name",
                                        "SCP",
                                        "Workload",
                                        "Mode",
									    "<html><center>Logical<br>CPs</center></html>",
									    "Weight",
									    "Weight %",
									    "INIT",
									    "ABS",
									    "<html><b>\u2713</b></html>",
									    "<html><center>Benefit</center></html>",
									    "<html><center>Original<br>Minimum</center></html>",
									    "<html><center>Modified<br>Minimum</center></html>",
									    "<html><center>Net<br>Change</center></html>",
									    "<html><center>%<br>Delta</center></html>"
 										 };

    /**
     * Header set used when both SMT and SRB are on: 21 columns, adding the SRB column after Type.
     * The initial index values of the fields below match this layout.
     */
    private String[] columnNamesWithSRB = { "<html><center>Move<br>LP</center></html>",
                                            "<html><center>Orig<br>LPAR<br>Config</center></html>",
                                            "Include", "No.", "Type",
                                            "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>SRB</font></html>",
                                            "Name",
                                            "SCP",
                                            "Workload",
                                            "Mode",
                                            "<html><center>Logical<br>CPs</center></html>",
                                            "Weight",
                                            "Weight %",
                                            "INIT",
                                            "ABS",
                                            "<html><b>\u2713</b></html>",
                                            "<html><center>Benefit</center></html>",
                                            "<html><center>Original<br>Minimum</center></html>",
                                            "<html><center>Modified<br>Minimum</center></html>",
                                            "<html><center>Net<br>Change</center></html>",
                                            "<html><center>%<br>Delta</center></html>"
                                           };

    /**
     * The first five columns keep the same position in every layout, so these indexes are final.
     * The indexes after them are changed by the constructor.
     */
    private final int MOVE_LP = 0;
    private final int CONFIGURATION_ICON = 1;
    private final int INCLUDE_IN_STUDY = 2;
    private final int NUMBER = 3;
    private final int TYPE = 4;
    /**
     * Defaults for the 21-column SMT+SRB layout. When a column is absent from the chosen layout,
     * its index is set to a negative value so that no real column number matches it.
     */
    private int SRB = 5;
    private int NAME = 6;
    private int SCP = 7;
    private int WORKLOAD = 8;
    private int MODE = 9;
    private int LCPS = 10;
    private int WEIGHT = 11;
    private int WEIGHT_PERCENT = 12;
    private int CAPPING = 13;
    private int ABS_CAPPING = 14;
    private int SMT = 15;
    private int SMT_BENEFIT = 16;
    private int ORIGINAL_CAPACITY = 17;
    private int MODIFIED_CAPACITY = 18;
    private int NET_CHANGE = 19;
    private int DELTA = 20;

  /**
   * Stores the collaborators and registers as a listener on lpConfig, so lpConfig must be
   * non-null. The configuration that receives moves stays null until setFromLPARConfig is called,
   * and the editability, shading and move code check it or depend on it.
   */
  protected LPARMovePartitionsToTableModel (LPARConfig lpConfig, TextCellRenderer tcr, ActionListener li, JFrame win, boolean smt, boolean srb) {
    super();
    this.lpConfig = lpConfig;
    this.tcr = tcr;
    this.li = li;
    this.smt = smt;
    this.srb = srb;
    fr = win;
    lpConfig.addPropertyChangeListener (this);
    lpHost = lpConfig.lpHost();

    // Only smt together with srb keeps the default indexes. The layout with srb but without smt
    // takes the final branch, so SRB becomes -1 and no SRB column is shown.
    if (smt && srb) {
    	columnNames = null;
    	columnNames = Arrays.copyOf(columnNamesWithSRB, columnNamesWithSRB.length);
    }
    else if (smt && !srb){
    	 // Without the SRB column, every column from Name onwards moves left by one: NAME becomes
    	 // 5 and DELTA becomes 19, the last of the 20 SMT headers.
    	 columnNames = null;
         columnNames = Arrays.copyOf(columnNamesWithSMT,columnNamesWithSMT.length);
         SRB = -1;
	     NAME = 5;
	     SCP = 6;
	     WORKLOAD = 7;
	     MODE = 8;
	     LCPS = 9;
	     WEIGHT = 10;
	     WEIGHT_PERCENT = 11;
	     CAPPING = 12;
	     ABS_CAPPING = 13;
	     SMT = 14;
	     SMT_BENEFIT = 15;
	     ORIGINAL_CAPACITY = 16;
	     MODIFIED_CAPACITY = 17;
	     NET_CHANGE = 18;
	     DELTA = 19;
    }
    else {
    	// Without SMT or SRB, Name through ABS move left by one and the two SMT columns disappear.
    	// Original Minimum therefore moves from 17 to 14, and DELTA becomes 17, the last of the 18
    	// default headers.
    	SRB = -1;
    	NAME = 5;
    	SCP = 6;
    	WORKLOAD = 7;
    	MODE = 8;
    	LCPS = 9;
    	WEIGHT = 10;
    	WEIGHT_PERCENT = 11;
    	CAPPING = 12;
    	ABS_CAPPING = 13;
    	// Negative indexes never equal a real column, so every SMT and SMT_BENEFIT test elsewhere
    	// is false in this layout. SMT_BENEFIT uses -2 so that it also differs from SMT.
    	SMT = -1;
    	SMT_BENEFIT = -2;
    	ORIGINAL_CAPACITY = 14;
    	MODIFIED_CAPACITY = 15;
    	NET_CHANGE = 16;
    	DELTA = 17;
    }

    // Sized after the layout is chosen, so every index stored in the fields above fits in the
    // scratch row.
    data = new Object[1][columnNames.length];

    decimals = lpHost.itrrDecimalPlaces();

    // Passes true so that partitions already marked deleted are left out of the first row list.
    buildGPZAAPZIIPIFLICFTogether (true);
  }

  public int getColumnCount() { return columnNames.length; }

  /**
   * Reports Boolean for the move, include, INIT and SMT columns so that JTable picks its boolean
   * renderer and editor for them unless the window overrides them. Every other column falls back
   * to AbstractTableModel's Object class. In layouts where SMT is -1, no column matches that test.
   */
  public Class<?> getColumnClass(int col) {
    Class<?> dataType;
      if ((col == MOVE_LP) ||(col == INCLUDE_IN_STUDY) || (col == CAPPING) || (col == SMT)) {
        dataType = Boolean.class;
      }
      else dataType = super.getColumnClass(col);
      return dataType;
  }

  public String getColumnName (int col) { return columnNames[col]; }

  @Override
public int getRowCount() { return partitions.size(); }

  /**
   * Decides which cells accept edits. Move LP is editable only after a target configuration has
   * been set, the Include box is always editable, and Name, LCPs and Weight are editable under the
   * conditions below.
   */
  public boolean isCellEditable (int row, int col) {
    LPARDetail lparDetail = partitions.get (row);

    boolean rc = false;

    // A move is offered only if the row is not already migrated or being moved and the target host
    // has at least as many processors of each needed type as the partition and its child
    // partitions use. For example, a zIIP child with 4 LCPs blocks the move when the target has 3
    // zIIP CPs.
    if (col == MOVE_LP && fromLPARConfig != null) {
      rc = true;
      if (lparDetail.migrated() || lparDetail.moveMigrateInProgress()) {
        rc = false;
      }
      // Each child-partition check can only clear rc and never set it, so any single shortfall
      // disables the checkbox.
      if (lparDetail.associatedZAAPPartitionPresent() &&
         (fromLPARConfig.lpHost().zaapCPs() < lparDetail.getAssociatedZAAPPartition().getNumberOfLCPs())) {
        rc = false;
      }
      if (lparDetail.associatedZIIPPartitionPresent() &&
          (fromLPARConfig.lpHost().ziipCPs() < lparDetail.getAssociatedZIIPPartition().getNumberOfLCPs())) {
        rc = false;
      }
      if (lparDetail.associatedIFLPartitionPresent() &&
          (fromLPARConfig.lpHost().iflCPs() < lparDetail.getAssociatedIFLPartition().getNumberOfLCPs())) {
        rc = false;
      }
      if (lparDetail.associatedICFPartitionPresent() &&
          (fromLPARConfig.lpHost().icfCPs() < lparDetail.getAssociatedICFPartition().getNumberOfLCPs())) {
        rc = false;
      }
      // General-purpose rows are compared with the target's general CPs. Child zAAP, zIIP, IFL and
      // ICF rows are never movable on their own, because they move together with their parent.
      // Standalone IFL and ICF rows are compared with their own pool.
      if (lparDetail.gpPartition()) {
     	if (fromLPARConfig.lpHost().generalPurposeCPs() < lparDetail.getNumberOfLCPs()) {
          rc = false;
     	}
      }
      else if ((lparDetail.zaapPartition() || lparDetail.ziipPartition() || 
    	       (lparDetail.iflPartition() || lparDetail.icfPartition())) && lparDetail.parentPartitionPresent()) {
    	// don't select these partitions for migration attempt
        rc = false;
      }
      else if (lparDetail.iflPartition()) {
        if (fromLPARConfig.lpHost().iflCPs() < lparDetail.getNumberOfLCPs()) {
          rc = false;
        }
      }
      else if (lparDetail.icfPartition()) {
    	if (fromLPARConfig.lpHost().icfCPs() < lparDetail.getNumberOfLCPs()) {
          rc = false;
        }
      }
    }
    else if (col == INCLUDE_IN_STUDY) {
      rc = true;
    }
    else if (col == NAME) {
      // A name can be edited only on a row that is being moved and is either a general-purpose
      // partition or a standalone IFL or ICF partition.
      if (lparDetail.moveMigrateInProgress() && (lparDetail.gpPartition() || 
    	 ((lparDetail.iflPartition() || lparDetail.icfPartition()) && !lparDetail.parentPartitionPresent()))) {
    	rc = true;
      }
    }
    else if (col >= LCPS && col <= WEIGHT) {
      // LCPS and WEIGHT are adjacent in every layout, so this range covers exactly the logical CP
      // and Weight columns.
      rc = true;
    }
    return rc;
  }

  /**
   * Returns one cell's display value. Because JTable reads a cell's value just before it asks the
   * renderer to paint that cell, this method also configures the shared renderer (shade, tooltip,
   * alignment, icon) and the LCP editor for the cell.
   */
  public Object getValueAt (int row, int col) {

    // Clears the error flag on the first read after a failed edit, so the next edit can report
    // again.
    if (errorInProgress) {
      errorInProgress = false;
    }
    else if (noticeMessage) {
      noticeMessage = false;
    }

    // A row index beyond the list returns whatever the scratch row last held for that column.
    if (row < partitions.size()) {
      LPARDetail lparDetail = partitions.get(row);

      if (lparDetail.configurationKey() == null) {
        System.out.println ("ck is null!");
      }

      // Rebuilds the LCP combo editor for this row whenever the LCPs cell is read, so the choices
      // follow the current engine availability.
      loadLCPs (lparDetail, row, col);

      // zAAP and zIIP rows use their own shading rules; every other partition type goes through
      // shadeCell.
      if ((lparDetail.getPartitionType() == PCRDefaults.ZAAP) ||
    	 (lparDetail.getPartitionType() == PCRDefaults.ZIIP)) {
        shadeZAAPZIIPCells (lparDetail, row, col);
      }
      else {
    	shadeCell (lparDetail, row, col);
      }

      // Alignment and the configuration icon are applied after shading, so for the icon column
      // setIcon's background replaces the one set while shading.
      centerText (row, col);
      setIcon (lparDetail, row, col);

      // From here every column of the scratch row is refilled, whichever column was requested.
      data[0][MOVE_LP] = lparDetail.selectedForMigration();
      data[0][CONFIGURATION_ICON] = new JLabel();
      data[0][INCLUDE_IN_STUDY] = lparDetail.includeInStudy();
      // Excluded and child rows carry -1 from setPartitionNumbers and show as blank.
      data[0][NUMBER] = lparDetail.getPartitionNumber() > 0 ? formatCellValue (lparDetail.getPartitionNumber()):"  ";

      data[0][TYPE] = "  " + lparDetail.getPartitionTypeName();
      // The SRB column exists only in the 21-column layout, where SRB is 5; elsewhere SRB is -1
      // and this test fails.
      if (srb && SRB > 0) {
    	  if (lparDetail.isSRBoosted()) {
    		  data[0][SRB] = " " + lparDetail.srBoostTypeAsString();
    	  }
    	  else {
    		  data[0][SRB] = " ";
    	  }
      }
      data[0][NAME] = "  " + lparDetail.getPartitionName();
      data[0][SCP] = "  " + lparDetail.getSCPName();
      data[0][WORKLOAD] = "  " + lparDetail.getWorkload();
      data[0][MODE] = "  " + lparDetail.getLPMode();
      data[0][LCPS] = "  " + formatCellValue (lparDetail.getNumberOfLCPs());
      // A negative share weight is shown as n/a with an empty percentage.
      if (lparDetail.getShareWeight() < 0) {
        data[0][WEIGHT] = "n/a  ";
        data[0][WEIGHT_PERCENT] = " ";
      }
      else {
        data[0][WEIGHT] = "  " + formatCellValue (lparDetail.getShareWeight());
        // Divides by the weight total of the partition's own processor pool. For example, a weight
        // of 300 in a general-purpose pool totalling 1000 gives 0.30, shown with two decimals. The
        // division is in float, so a zero total gives infinity rather than an exception.
        int totalWeight = partitionWeight (lparDetail);
        data[0][WEIGHT_PERCENT] = CPercent.toString (((float)lparDetail.getShareWeight()/totalWeight), 2);
      }
      // Hard capping is shown as a bold check mark, not as a Boolean.
      data[0][CAPPING] = lparDetail.isHardCapped() ? "<html><b>\u2713</b></html>":"";

      // A boosted zIIP partition under SRB shows no ABS value. Otherwise the value appears only
      // for shared partitions on hosts that support ABS capping, and only when capping is in use
      // or the entered value was rejected, so a rejected entry stays visible.
      if (srb && lparDetail.ziipPartition() && lparDetail.isZIIPBoost()) {
    	data[0][ABS_CAPPING] = " ";
      }
      else if (lparDetail.getLPMode().equals("SHR") && lparDetail.getABSCappingUsed() && lpHost.supportsABSCapping()) {
    	data[0][ABS_CAPPING] = CFloat.toString (lparDetail.getABSCapping(), 2);
      }
      else if (lparDetail.getLPMode().equals("SHR") && (lparDetail.getABSCappingInputValid() == false) && lpHost.supportsABSCapping()) {
        data[0][ABS_CAPPING] = CFloat.toString (lparDetail.getABSCapping(), 2);
      }
      else {
        data[0][ABS_CAPPING] = "";
      }
      // The SMT check mark reflects whether the SMT benefit is in use. The benefit percentage
      // appears only when the input is usable, the SCP supports SMT and the benefit is used, and
      // it is prefixed with est. when it was not measured.
      if (smt) {
    	  data[0][SMT] = lparDetail.getSMTBenefitUsed() ? "<html><b>\u2713</b></html>":"";
          rightAlignText (row, col);
          if ((lparDetail.getSMTBenefitInputUsable() == true) && (lparDetail.getSCP().smtSupported() == true) && (lparDetail.getSMTBenefitUsed() == true)) {
			if (lparDetail.isSmtBenefitMeasured()) {
			  data[0][SMT_BENEFIT] = CPercent.toString (lparDetail.getSMTBenefit(), 1);
			}
			else {
			  data[0][SMT_BENEFIT] = "est. " + CPercent.toString (lparDetail.getSMTBenefit(), 1);
			}
		  }
		  else {
			data[0][SMT_BENEFIT] = " ";
          }
      }

      // Capacity columns are filled only for rows in the study and only while the configuration's
      // LCP to CP ratio is reasonable. Otherwise the else branch blanks them together with the
      // weight percentage.
      if (lparDetail.includeInStudy() && !lpConfig.unreasonableLCPRCPRatio()) {
      	rightAlignText (row, col);
        if (!Float.isNaN(lparDetail.getMinCapacity())) {
          // The original value is shown as an absolute value, and an exact zero is shown blank.
          // NaN in the minimum capacity turns both capacity columns into n/a, even when the
          // maximum is being displayed.
          if (Math.abs(showMaximum ? lparDetail.originalMaxCapacity():lparDetail.originalMinCapacity()) == 0f) {
            data[0][ORIGINAL_CAPACITY] = " ";
          }
          else {
            data[0][ORIGINAL_CAPACITY] = (CFloat.toString
                                          (Math.abs(showMaximum ? lparDetail.originalMaxCapacity():lparDetail.originalMinCapacity()), decimals) + " ");
          }
        }
        else data[0][ORIGINAL_CAPACITY] = "n/a";

        // The modified value follows the same rule but keeps its sign.
        if (!Float.isNaN(lparDetail.getMinCapacity())) {
          if ((showMaximum ? lparDetail.getMaxCapacity():lparDetail.getMinCapacity()) == 0f) {
            data[0][MODIFIED_CAPACITY] = " ";
          }
          else {
            data[0][MODIFIED_CAPACITY] = (CFloat.toString
                                          ((showMaximum ? lparDetail.getMaxCapacity():lparDetail.getMinCapacity()), decimals) + " ");
          }
        }
        else data[0][MODIFIED_CAPACITY] = "n/a";

        // Net change and percent always compare minimum capacities, whatever showMaximum says.
        // Example: 100.0 to 110.0 gives +10.0 and 0.10. A zero original makes the quotient
        // infinite, or NaN when both are zero, and both are blanked.
        float modifiedCapacity = lparDetail.getMinCapacity();
        float originalCapacity = lparDetail.originalMinCapacity();
        float capacityDelta = modifiedCapacity - originalCapacity;
        float percentDelta = ((modifiedCapacity - originalCapacity) / originalCapacity);
        data[0][NET_CHANGE] = lpConfig.consolidateInProgress() ?
                              capacityDelta <= 0f ?
                              CFloat.toString (capacityDelta, decimals) + "  " :
                              "+" + CFloat.toString (capacityDelta, decimals) + "  " : "";
        data[0][DELTA] = lpConfig.consolidateInProgress() ?
                         (!Float.isNaN(percentDelta) && !Float.isInfinite(percentDelta)) ?
                         (percentDelta <= 0f ?
                         CPercent.toString (percentDelta, 1) + "  " :
                         "+" + CPercent.toString (percentDelta, 1) + "  ") : "" : "";
	  }
      else {
        data[0][WEIGHT_PERCENT] = "";
        data[0][ORIGINAL_CAPACITY] = "";
        data[0][MODIFIED_CAPACITY]   = "";
        data[0][NET_CHANGE] = "";
        data[0][DELTA] = "";
      }

      // For a row created by a move, the net change and delta just set are replaced by a
      // comparison with the partition it was copied from. For example, 50.0 before and 45.0 after
      // gives -5.0 and -0.10. Only NaN is blanked here.
      if (lparDetail.associatedMigratedPartitionPresent()) {
        LPARDetail fromPartition = lparDetail.getAssociatedMigratedPartition();
        float toCapacity = lparDetail.getMinCapacity();
        float fromCapacity = fromPartition.getMinCapacity();
        float capacityDelta = toCapacity - fromCapacity;
        float percentDelta = ((toCapacity - fromCapacity) / fromCapacity );
        // Both values are blanked only when both configurations report an unreasonable LCP to CP
        // ratio. If the first one does not, the right-hand side is never evaluated.
        data[0][NET_CHANGE] = lpConfig.unreasonableLCPRCPRatio() && fromLPARConfig.unreasonableLCPRCPRatio() ? "" :
                              capacityDelta <= 0f ?
                              CFloat.toString (capacityDelta, decimals) + "  " :
                              "+" + CFloat.toString (capacityDelta, decimals) + "  ";
        data[0][DELTA] = lpConfig.unreasonableLCPRCPRatio() && fromLPARConfig.unreasonableLCPRCPRatio() ? "" :
                         (!Float.isNaN(percentDelta)) ?
                         (percentDelta <= 0f ?
                         CPercent.toString (percentDelta, 1) + "  " :
                         "+" + CPercent.toString (percentDelta, 1) + "  ") : "";
      }

    }
    // Every column has just been written for the current row, so this returns a fresh value.
    return (data[0][col]);
  }

  /**
   * Applies an edit to the row's LPARDetail. After column-specific handling, it rechecks the
   * drawer limit and then either just repaints, for Move LP, or recomputes totals, repaints and
   * notifies the listener with code 1072 unless an error was reported.
   */
  public void setValueAt (Object value, int row, int col) {
    if (row < partitions.size()) {
      LPARDetail lparDetail = partitions.get(row);
      int numberOfLCPs = 0;
      // The move checkbox only records the selection; the clone happens later in movePartitions.
      if (col == MOVE_LP) {
        lparDetail.setSelectedForMigration (((Boolean)value).booleanValue());
      }
      else if (col == INCLUDE_IN_STUDY) {
        // If the requested state already equals the partition's flag, only the drawer-boundary
        // checks run. Otherwise the flag is changed and partition numbers are rebuilt, or an error
        // is shown if the change was refused.
        if (lparDetail.includeInStudy() == ((Boolean)value).booleanValue()) {
          if ((Boolean)value && lpHost.supportsSMT() && (lparDetail.lcpsExceedDrawerAllowed() == false)) {
        	// A general-purpose partition that fits a drawer is still excluded when its IFL
        	// partition exceeds the drawer limit and that excess is not allowed.
        	if (lparDetail.gpPartition() && (lparDetail.getNumberOfLCPs() <= lpConfig.getMaxEnginesForDrawer()) && lparDetail.associatedIFLPartitionPresent() &&
        		(lparDetail.getAssociatedIFLPartition().lcpsExceedDrawerAllowed() == false) && 
        		(lparDetail.getAssociatedIFLPartition().getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer())) {
        		lparDetail.setIncludeInStudy (false);
        	}
        	else if (lparDetail.ziipPartition()) {
        		// For a zIIP partition, the check is made on its parent's IFL partition, and the
        		// parent is excluded when that partition exceeds the limit.
        		LPARDetail gpPartition = lparDetail.getParentPartition();
        		if (gpPartition.associatedIFLPartitionPresent()) {
        			LPARDetail iflPartition = gpPartition.getAssociatedIFLPartition();
        			if ((iflPartition.lcpsExceedDrawerAllowed() == false) && iflPartition.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()) {
        				gpPartition.setIncludeInStudy (false);
        			}
        		}
        	}
        	else if (lparDetail.iflPartition() && lparDetail.parentPartitionPresent()) {
        		// For an IFL child, the parent is excluded when it alone exceeds the limit or when
        		// parent plus zIIP exceed it. For example, GP 8 plus zIIP 6 is 14, which is over a
        		// 12-engine limit.
        		LPARDetail gpPartition = lparDetail.getParentPartition();
        		if ((gpPartition.lcpsExceedDrawerAllowed() == false) && gpPartition.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()) {
          				gpPartition.setIncludeInStudy (false);
          		}
        		if (gpPartition.associatedZIIPPartitionPresent()) {
        			LPARDetail ziipPartition = gpPartition.getAssociatedZIIPPartition();
        			if ((ziipPartition.lcpsExceedDrawerAllowed() == false) && ((ziipPartition.getNumberOfLCPs()+gpPartition.getNumberOfLCPs())> lpConfig.getMaxEnginesForDrawer())) {
            				gpPartition.setIncludeInStudy (false);
            		}
        		}
        	}
        	else if (lparDetail.icfPartition() && lparDetail.parentPartitionPresent()) {
        		// An ICF child runs the same two parent checks as an IFL child, plus the parent's
        		// IFL partition check.
        		LPARDetail gpPartition = lparDetail.getParentPartition();
        		if ((gpPartition.lcpsExceedDrawerAllowed() == false) && gpPartition.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()) {
          				gpPartition.setIncludeInStudy (false);
          		}
        		if (gpPartition.associatedZIIPPartitionPresent()) {
        			LPARDetail ziipPartition = gpPartition.getAssociatedZIIPPartition();
        			if ((ziipPartition.lcpsExceedDrawerAllowed() == false) && ((ziipPartition.getNumberOfLCPs()+gpPartition.getNumberOfLCPs()) > lpConfig.getMaxEnginesForDrawer())) {
            				gpPartition.setIncludeInStudy (false);
            		}
        		}
        		if (gpPartition.associatedIFLPartitionPresent()) {
        			LPARDetail iflPartition = gpPartition.getAssociatedIFLPartition();
        			if ((iflPartition.lcpsExceedDrawerAllowed() == false) && iflPartition.getNumberOfLCPs() > lpConfig.getMaxEnginesForDrawer()) {
        				gpPartition.setIncludeInStudy (false);
        			}
        		}
        	}
        	// Counts the LCPs that share a drawer: a general-purpose partition with its zIIP
        	// partition, or a zIIP partition with its parent. For example, 10 plus 4 is 14;
        	// against a limit of 12 this opens the notice dialog.
        	numberOfLCPs = lparDetail.getNumberOfLCPs();
        	if (lparDetail.gpPartition() && lparDetail.associatedZIIPPartitionPresent()) {
        		numberOfLCPs += lparDetail.getAssociatedZIIPPartition().getNumberOfLCPs();
        	}
        	else if (lparDetail.ziipPartition()) {
        		numberOfLCPs += lparDetail.getParentPartition().getNumberOfLCPs();
        	}
        	// The notice replaces %family with the host's abbreviated family name and offers a
        	// checkbox that lets the partition exceed the drawer.
        	if (numberOfLCPs > lpConfig.getMaxEnginesForDrawer()) {
 	    	  Messages msg = new Messages();
 	    	  JOptionPane optionPane = new JOptionPane 
	    		 (msg.excessiveLCPsMessage().replaceAll("%family", lpHost.abbreviatedFamilyName()), 
	    		 JOptionPane.PLAIN_MESSAGE);
 	    	  // The checkbox copies its state to the partition and to its paired general-purpose
 	    	  // or zIIP partition, so both sides of the pair agree on the allowance.
 	    	  final JCheckBox ckbAllow = new JCheckBox ("Check to allow inclusion of this partition");
 	    	  ckbAllow.setFont (new Font ("Dialog", Font.PLAIN, 14));
 	    	  ckbAllow.setActionCommand ("ckbAllow");
 	    	  ckbAllow.addActionListener (new ActionListener() {
 	    		  @Override
				public void actionPerformed (ActionEvent e) {
 	    			  if (e.getActionCommand().equals ("ckbAllow")) {
 	    				  lparDetail.setLCPsExceedDrawerAllowed (ckbAllow.isSelected());
 	    				  if (lparDetail.gpPartition() && lparDetail.associatedZIIPPartitionPresent()) {
 	    					  lparDetail.getAssociatedZIIPPartition().setLCPsExceedDrawerAllowed (ckbAllow.isSelected());
 	    				  }
 	    				  else if (lparDetail.ziipPartition()) {
 	    					  lparDetail.getParentPartition().setLCPsExceedDrawerAllowed (ckbAllow.isSelected());
 	    				  }
 	    			  }
 	    		  }
 	    	  });
 	    	  // Puts the checkbox directly under the message component of the option pane and adds
 	    	  // a blank label below it as a spacer.
 	    	  optionPane.add (ckbAllow, 1);
 	    	  optionPane.add (new JLabel (" "), 2);
 	    	  // JOptionPane.createDialog returns a modal dialog, so setVisible blocks until the
 	    	  // user closes it, and the allowance is set before this method goes on.
 	    	  JDialog dialogPane = optionPane.createDialog (fr, "Example Corp zPCR - Notice");
            dialogPane.setVisible (true);
            dialogPane.dispose();
 	      }
          }
        }
        else if (!(lparDetail.setIncludeInStudy (((Boolean)value).booleanValue()))) {
          // An include request can be refused (the message text mentions the maximum partition
          // count), but the error is not shown while the window is resizing its table.
          if (!LPARMovePartitionsToWindow.inTableResizing()) {
            Messages msg = new Messages();
            displayError (msg.partitionIncludeFailedMessage().replaceAll("%pcount", Integer.toString (lpHost.maxPartitions())));
          }
        }
        else {
          // A successful change renumbers every row, because numbers are given only to included
          // partitions.
          setPartitionNumbers();
        }
      }
      else if (col == NAME) {
        // The partition rejects the name when it returns false. The message covers both the
        // 8-character limit and a name already in use, and it is sent to the listener rather than
        // shown here.
        if (!lparDetail.setPartitionName (((String)value).trim())) {
          StringBuffer str = new StringBuffer();
          str.append ("Partition name may not exceed 8 characters\n");
          str.append ("                  - or-                             \n");
          str.append (" Partition name is already included in the study, excluded from the study");
          if (!errorInProgress) {
            errorInProgress = true;
            notifyOurCaller (str.toString());
          }
        }
      }
      else if (col == LCPS) {
        try {
          // Combo entries carry trailing spaces from getLCPs, for example "3  ", so the value is
          // trimmed before parsing. The partition's refusal message is passed on unchanged.
          if (!(lparDetail.setRollbackNumberOfLCPs (Integer.parseInt (((String)value).trim()))) && !errorInProgress) {
            message = lparDetail.getMaxLCPMessage();
            errorInProgress = true;
            notifyOurCaller (message);
          }
        }
        catch (NumberFormatException ne) {
          // Text that is not a number, typed into the editable combo box, is reported with the raw
          // value.
          if (!errorInProgress) {
            message = "An invalid # LPs was entered: " + (String)value;
            errorInProgress = true;
            notifyOurCaller (message);
          }
        }
      }
      else if (col == WEIGHT) {
        try {
          // Both a refused value and text that is not a number produce the same message about the
          // range 1 to 999.
          if (!(lparDetail.setRollbackShareWeight (Integer.parseInt (((String)value).trim()))) && !errorInProgress) {
            message = "Weight must be entered as an integer between 1 and 999.\n" +
                      "    Weight entered : " + (String)value;
            errorInProgress = true;
            notifyOurCaller (message);
          }
        }
        catch (NumberFormatException ne) {
          if (!errorInProgress) {
            message = "Weight must be entered as an integer between 1 and 999.\n" +
                      "       Weight entered : " + (String)value;
            errorInProgress = true;
            notifyOurCaller (message);
          }
        }
      }
      else if (col == CAPPING) {
        // Hard capping is stored as the Boolean from the checkbox editor.
        lparDetail.setRollbackCapped (((Boolean)value).booleanValue());
      }
      // After any edit, a partition over the drawer limit without an allowance is taken out of the
      // study, together with its parent when it is a zIIP, IFL or ICF child. For example, raising
      // a GP to 13 LCPs with a limit of 12 excludes it.
      if (lpHost.supportsSMT() && (lparDetail.lcpsExceedDrawerAllowed() == false)) {
     	 numberOfLCPs = lparDetail.getNumberOfLCPs();
       	 if (lparDetail.gpPartition() && lparDetail.associatedZIIPPartitionPresent()) {
       		numberOfLCPs += lparDetail.getAssociatedZIIPPartition().getNumberOfLCPs();
       	 }
       	 else if (lparDetail.ziipPartition()) {
       		numberOfLCPs += lparDetail.getParentPartition().getNumberOfLCPs();
       	 }
       	 if (numberOfLCPs > lpConfig.getMaxEnginesForDrawer()) {
          	lparDetail.setIncludeInStudy (false);
          	if (lparDetail.ziipPartition()) {
          		lparDetail.getParentPartition().setIncludeInStudy (false);
          	}
          	else if ((lparDetail.iflPartition() || lparDetail.icfPartition()) && lparDetail.parentPartitionPresent()) {
          		lparDetail.getParentPartition().setIncludeInStudy (false);
          	}
       	 }
      }
      // update other views
      if (col == MOVE_LP) {
        // Move selections change neither capacity nor totals, so a repaint is enough.
        refreshViews();
      }
      else {
        // After a reported error, totals are not recomputed and the listener is not told, so the
        // bad entry does not trigger a recalculation.
        if (!errorInProgress) {
          lpConfig.updateTotals();
          refreshViews();
          notifyOurCaller (1072);
        }
      }
    }
  }

  /**
   * Returns the total weight against which the row's weight percentage is computed.
   */
  protected int partitionWeight (LPARDetail lpDetail)
  {
    return individualPoolPartitionWeight (lpDetail);
  }

  /**
   * Picks the configuration's weight total for the partition's processor pool: general purpose,
   * IFL, ICF, zAAP or zIIP.
   */
  private int individualPoolPartitionWeight (LPARDetail lpDetail)
  {
    int totalWeight = 0;

    switch (lpDetail.getPartitionType()) {
      case PCRDefaults.GENERAL_PURPOSE:
        totalWeight = lpConfig.getTradWeights();
        break;
      case PCRDefaults.IFL:
        totalWeight = lpConfig.getIFLWeights();
        break;
      case PCRDefaults.ICF:
        totalWeight = lpConfig.getICFWeights();
        break;
	      case PCRDefaults.ZAAP:
	        totalWeight = lpConfig.getZAAPWeights();
	        break;
	      case PCRDefaults.ZIIP:
	        totalWeight = lpConfig.getZIIPWeights();
	        break;
	      // Any other partition type returns 0, which makes the percentage division infinite or
	      // NaN.
	      default:
          break;
	    }
	    return totalWeight;
	  }

    /**
     * Configures the shared renderer for one cell of a general-purpose, IFL or ICF row. Most
     * columns take the background colour of the partition type; the move, LCP, weight and ABS
     * columns add warning colours and tooltips. Renderers are cast to the class each column is
     * expected to use.
     */
    private void shadeCell (LPARDetail lpDetail, int row, int col) {
      int numberOfLCPs = 0;
      if (col == MOVE_LP) {
        // Before choosing the colour, resets the move checkbox to visible and shaded, since the
        // renderer is shared between rows.
        BoolCell2Renderer bcr = (BoolCell2Renderer)jt.getCellRenderer(row, col);
        bcr.hideCell(false);
        bcr.shadeCell(true);
        // Brown marks rows of this configuration that are already migrated or being moved. Light
        // red marks rows that are not in the study.
        if (lpDetail.configurationKey().equals(lpConfig.configurationKey()) &&
           (lpDetail.migrated() || lpDetail.moveMigrateInProgress())) {
          bcr.setShadeColor(PCRDefaults.brown);
        }
        else if (lpDetail.includeInStudy() == false) {
          bcr.setShadeColor(PCRDefaults.lightRedBackground);
        }
      else if (fromLPARConfig != null &&
               ((lpDetail.associatedZAAPPartitionPresent() &&
               (fromLPARConfig.lpHost().zaapCPs() < lpDetail.getAssociatedZAAPPartition().getNumberOfLCPs())) ||
                (lpDetail.associatedZIIPPartitionPresent() &&
                (fromLPARConfig.lpHost().ziipCPs() < lpDetail.getAssociatedZIIPPartition().getNumberOfLCPs())) ||
                (lpDetail.associatedIFLPartitionPresent() &&
                (fromLPARConfig.lpHost().iflCPs() < lpDetail.getAssociatedIFLPartition().getNumberOfLCPs())) ||
                (lpDetail.associatedICFPartitionPresent() &&
                (fromLPARConfig.lpHost().icfCPs() < lpDetail.getAssociatedICFPartition().getNumberOfLCPs())) ||
                (lpDetail.zaapPartition() &&
                (fromLPARConfig.lpHost().zaapCPs() < lpDetail.getNumberOfLCPs())) ||
                (lpDetail.ziipPartition() &&
                (fromLPARConfig.lpHost().ziipCPs() < lpDetail.getNumberOfLCPs())) ||
                (lpDetail.iflPartition() &&
                (fromLPARConfig.lpHost().iflCPs() < lpDetail.getNumberOfLCPs())) ||
                (lpDetail.icfPartition() &&
                (fromLPARConfig.lpHost().icfCPs() < lpDetail.getNumberOfLCPs())) ||
                (lpDetail.gpPartition() &&
            	(fromLPARConfig.lpHost().generalPurposeCPs() < lpDetail.getNumberOfLCPs())))) {
          // A row whose own LCPs or child LCPs exceed the target host's processors of that type
          // gets a hidden checkbox, and the window's toProcMissing flag is set. The tests mirror
          // the ones in isCellEditable.
          bcr.setShadeColor(PCRDefaults.lightRedBackground);
          bcr.hideCell(true);
          ((LPARMovePartitionsToWindow)fr).toProcMissing = true;
        }
        else if (lpDetail.iflPartition() && lpDetail.parentPartitionPresent()) {
          // IFL and ICF child rows show the checkbox only while they are selected, which happens
          // when their parent moves.
          bcr.hideCell(!lpDetail.selectedForMigration());
          bcr.setShadeColor(PCRDefaults.iflPartitionBackground);
        }
        else if (lpDetail.icfPartition() && lpDetail.parentPartitionPresent()) {
          bcr.hideCell(!lpDetail.selectedForMigration());
          bcr.setShadeColor(PCRDefaults.icfPartitionBackground);
        }
        else {
          // All remaining rows take the background colour of their partition type.
          bcr.setShadeColor
          (lpDetail.getPartitionType() ==
          PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground :
          lpDetail.getPartitionType() ==
          PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
          lpDetail.getPartitionType() ==
          PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground :
          lpDetail.getPartitionType() ==
          PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground :
                              PCRDefaults.icfPartitionBackground);
        }
      }

      else if (col != CONFIGURATION_ICON) {
        // Name cells of rows from another configuration that are being moved and have no parent
        // are white, which marks the names that isCellEditable allows to be edited.
        if (col == NAME) {
          tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
          tcr.shadeCell(true);
          tcr.setShadeColor
        (!lpDetail.configurationKey().equals(lpConfig.configurationKey()) &&
         lpDetail.moveMigrateInProgress() &&
         !lpDetail.parentPartitionPresent() ? Color.white :
        (lpDetail.gpPartition() ?
          PCRDefaults.generalPurposePartitionBackground : lpDetail.zaapPartition() ?
          PCRDefaults.zaapPartitionBackground : lpDetail.ziipPartition() ?
          PCRDefaults.ziipPartitionBackground : lpDetail.iflPartition() ?
          PCRDefaults.iflPartitionBackground : PCRDefaults.icfPartitionBackground));
        }
        else if (col == SCP || col == WORKLOAD) {
          tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
          tcr.shadeCell(true);
          tcr.setShadeColor
       (lpDetail.gpPartition() ? PCRDefaults.generalPurposePartitionBackground :
            lpDetail.zaapPartition() ? PCRDefaults.zaapPartitionBackground :
            lpDetail.ziipPartition() ? PCRDefaults.ziipPartitionBackground :
            lpDetail.iflPartition() ? PCRDefaults.iflPartitionBackground :
            PCRDefaults.icfPartitionBackground);
        }
        else if (col == MODE) {
          tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
          tcr.shadeCell(true);
          tcr.setShadeColor
       (lpDetail.gpPartition() ?
          PCRDefaults.generalPurposePartitionBackground : lpDetail.zaapPartition() ?
          PCRDefaults.zaapPartitionBackground : lpDetail.ziipPartition() ?
          PCRDefaults.ziipPartitionBackground : lpDetail.iflPartition() ?
          PCRDefaults.iflPartitionBackground : PCRDefaults.icfPartitionBackground);
        }
        else if (col == LCPS) {
          // Violet means a shared partition with more LCPs than the optimal count, and yellow
          // means the weight objective cannot be met. Otherwise the cell is white and its tooltip
          // is cleared. The drawer test below may then override any of these.
          numberOfLCPs = lpDetail.getNumberOfLCPs();
          tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
          tcr.shadeCell(true);
          if (lpDetail.includeInStudy() && lpDetail.getLPMode().equals ("SHR") && (lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs())) {
            tcr.setShadeColor (PCRDefaults.noteVioletBackground);
            tcr.setToolTip ("LCP count exceeds best practice, which is " +(int)lpDetail.optimalLCPs() + ", based on the weights defined", true);
          }
          else if (lpDetail.includeInStudy() && lpDetail.getLPMode().equals ("SHR") && !lpDetail.relativeWeightMet() &&
                   !lpConfig.unreasonableLCPRCPRatio()) {
            tcr.setShadeColor (PCRDefaults.noteYellowBackground);
            tcr.setToolTip ("Weight objective cannot be realized", true);
          }
          else {
        	tcr.setShadeColor (Color.white);
            if (tcr.getToolTipText() != null) {
              tcr.setToolTip ("", false);
            }
          }
        	// The drawer overrun counts a general-purpose partition together with its zIIP
        	// partition. For example, 10 plus 4 with a limit of 12 gives pink and an overrun of 2
        	// LCPs.
        	if (lpHost.supportsSMT()) {
            if (lpDetail.gpPartition() && lpDetail.associatedZIIPPartitionPresent()) {
              numberOfLCPs += lpDetail.getAssociatedZIIPPartition().getNumberOfLCPs();
            }
            if (numberOfLCPs > lpConfig.getMaxEnginesForDrawer()) {
               tcr.setShadeColor (PCRDefaults.warningPinkBackground);
               tcr.shadeCell (true);
               int overrun = numberOfLCPs - lpConfig.getMaxEnginesForDrawer();
               tcr.setToolTip ("Partition exceeds a drawer boundry by " + overrun + " LCPs", true);
            }
            else if (tcr.getToolTipText() != null && tcr.getToolTipText().contains ("exceeds a drawer")) {
          	  // Only a drawer tooltip is cleared here, so a violet or yellow tooltip set just
          	  // above survives.
          	  tcr.setToolTip ("", false);
            }
          }
        }
        else if (col == WEIGHT) {
          tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
          tcr.shadeCell(true);
          // Dedicated partitions have no weight note and take the plain type colour. Shared ones
          // follow the same violet and yellow rules as the LCP cell, without the SHR test.
          if (lpDetail.getLPMode().equals ("DED")) {
              tcr.setShadeColor
         (lpDetail.gpPartition() ?
                PCRDefaults.generalPurposePartitionBackground : lpDetail.zaapPartition() ?
                PCRDefaults.zaapPartitionBackground : lpDetail.ziipPartition() ?
                PCRDefaults.ziipPartitionBackground : lpDetail.iflPartition() ?
                PCRDefaults.iflPartitionBackground : PCRDefaults.icfPartitionBackground);
            }
            else {
              if (lpDetail.includeInStudy() && (lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs())) {
            	tcr.setShadeColor (PCRDefaults.noteVioletBackground);
            	tcr.setToolTip ("LCP count exceeds best practice, which is " + (int)lpDetail.optimalLCPs() + ", based on the weights defined", true);
              }
            else if (lpDetail.includeInStudy() && !lpDetail.relativeWeightMet() && !lpConfig.unreasonableLCPRCPRatio()) {
              tcr.setShadeColor (PCRDefaults.noteYellowBackground);
              tcr.setToolTip ("Weight objective cannot be realized", true);
            }
            else {
            	tcr.setShadeColor (Color.white);
            	tcr.setToolTip ("", false);
            }
          }
        }
        else if (col == WEIGHT_PERCENT) {
          tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
          tcr.shadeCell(true);
          tcr.setShadeColor
       (lpDetail.gpPartition() ?
          PCRDefaults.generalPurposePartitionBackground : lpDetail.zaapPartition() ?
          PCRDefaults.zaapPartitionBackground : lpDetail.ziipPartition() ?
          PCRDefaults.ziipPartitionBackground : lpDetail.iflPartition() ?
          PCRDefaults.iflPartitionBackground : PCRDefaults.icfPartitionBackground);
        }
        else if (col == INCLUDE_IN_STUDY) {
          // The include checkbox is re-enabled on every paint, since shadeZAAPZIIPCells can
          // disable the shared renderer for dedicated rows.
          BoolCellRenderer bcr = (BoolCellRenderer)jt.getCellRenderer(row, col);
          bcr.shadeCell(true);
          bcr.disableCell(false);
          bcr.setShadeColor
         (lpDetail.gpPartition() ?
                PCRDefaults.generalPurposePartitionBackground : lpDetail.zaapPartition() ?
                PCRDefaults.zaapPartitionBackground : lpDetail.ziipPartition() ?
                PCRDefaults.ziipPartitionBackground : lpDetail.iflPartition() ?
                PCRDefaults.iflPartitionBackground : PCRDefaults.icfPartitionBackground);
        }
        else if (col == CAPPING || col == SMT) {
          // INIT and the SMT check mark are drawn by a text renderer, since getValueAt gives them
          // check-mark strings.
          TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
          tcr.shadeCell(true);
          tcr.setShadeColor
        (lpDetail.getPartitionType() ==
           PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground :
           lpDetail.getPartitionType() ==
           PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
           lpDetail.getPartitionType() ==
           PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground :
           lpDetail.getPartitionType() ==
           PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground :
                               PCRDefaults.icfPartitionBackground);
        }
        else if (col == ABS_CAPPING) {
          tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
          tcr.shadeCell(true);
          // Gray means the host has no ABS capping. Pink marks, for included rows, either an
          // invalid value that is not in use or a value low enough to reduce the minimum capacity.
          if (lpHost.supportsABSCapping() == false) {
            tcr.setShadeColor (PCRDefaults.grayBackground);
          }
          else if (lpDetail.includeInStudy() &&
                  (lpDetail.getABSCappingUsed() == false) &&
                  (lpDetail.getABSCappingInputValid() == false)) {
            tcr.setShadeColor(PCRDefaults.warningPinkBackground);
            tcr.setToolTip ("ABS Capping value isn't valid", true);
          }
          else if (lpDetail.includeInStudy() &&
                  (lpDetail.getABSCappingInputTooLow() == true)) {
            tcr.setShadeColor(PCRDefaults.warningPinkBackground);
            tcr.setToolTip ("ABS Capping value is reducing the minimum capacity", true);
          }
          else {
            tcr.setShadeColor(lpDetail.gpPartition() ?
            PCRDefaults.generalPurposePartitionBackground : lpDetail.zaapPartition() ?
            PCRDefaults.zaapPartitionBackground : lpDetail.ziipPartition() ?
            PCRDefaults.ziipPartitionBackground : lpDetail.iflPartition() ?
            PCRDefaults.iflPartitionBackground : PCRDefaults.icfPartitionBackground);
          }
        }
        else if (col == SMT_BENEFIT) {
          tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
          tcr.shadeCell(true);
          // A negative SMT benefit is drawn in brown text on the type colour.
          if (lpDetail.getSMTBenefit() < 0.0f) {
        	tcr.setForegroundColor (PCRDefaults.brown);
          }
          else {
        	tcr.setForegroundColor (Color.black);
          }
          tcr.setShadeColor
        (lpDetail.getPartitionType() ==
         PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground :
         lpDetail.getPartitionType() ==
         PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
         lpDetail.getPartitionType() ==
         PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground :
         lpDetail.getPartitionType() ==
         PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground :
                             PCRDefaults.icfPartitionBackground);
        }
        else if (col == NET_CHANGE || col == DELTA) {
          // The net change and delta columns are always bold.
          tcr = (TextCellRenderer)jt.getCellRenderer (row, col);
          tcr.setShadeColor
        (lpDetail.gpPartition() ?
          PCRDefaults.generalPurposePartitionBackground : lpDetail.zaapPartition() ?
          PCRDefaults.zaapPartitionBackground : lpDetail.ziipPartition() ?
          PCRDefaults.ziipPartitionBackground : lpDetail.iflPartition() ?
          PCRDefaults.iflPartitionBackground : PCRDefaults.icfPartitionBackground);
          tcr.setColumnBold (jt, col, true);
        }
        else if (srb && (col == NUMBER || col == TYPE || col == SRB)) {
            TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
            tcr.shadeCell(true);
            // A boosted general-purpose row is drawn light red in its number, type and SRB cells.
            // Only the SRB cell gets a tooltip, built from the boost type. Rows that are not
            // boosted have their tooltip cleared.
            if (lpDetail.gpPartition() && lpDetail.isSRBoosted()) {
            	tcr.setShadeColor(PCRDefaults.lightRedBackground);
            	if (col == SRB) {
            		StringBuffer str = new StringBuffer();
                	// Boost type 3 passes both tests and reads "GP LCPs boosted to full speed and
                	// zIIP LCPs used to assist GP workload". Type 1 gives only the zIIP text, and
                	// type 2 gives only the GP text.
                	int bt = lpDetail.srBoostType();
                	tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
                	if (bt >= 2) {
                		str.append ("GP LCPs boosted to full speed");
                	}
                	else if (bt == 1) {
                		str.append ("zIIP LCPs used to assist GP workload");
                	}
                	if (bt == 3){
                		str.append (" and zIIP LCPs used to assist GP workload");
                	} 
                	tcr.setToolTip(str.toString(), true);
            	}
            	else {
            		tcr.setToolTip ("", false);
            	}
            }
            else {
            	tcr.setToolTip ("", false);
            	tcr.setShadeColor
            	(lpDetail.getPartitionType() ==
            	PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground :
            	lpDetail.getPartitionType() ==
            	PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
            	lpDetail.getPartitionType() ==
            	PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground :
            	lpDetail.getPartitionType() ==
            	PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground :
            	                    PCRDefaults.icfPartitionBackground);
            }
        }
        else {
          // The other columns use the type colour, and are bold from the original-capacity column
          // onwards.
          tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
          tcr.shadeCell(true);
          tcr.setColumnBold (jt, col, col >= ORIGINAL_CAPACITY ? true:false);
          tcr.setShadeColor
       (lpDetail.gpPartition() ?
                PCRDefaults.generalPurposePartitionBackground : lpDetail.zaapPartition() ?
                PCRDefaults.zaapPartitionBackground : lpDetail.ziipPartition() ?
                PCRDefaults.ziipPartitionBackground : lpDetail.iflPartition() ?
                PCRDefaults.iflPartitionBackground : PCRDefaults.icfPartitionBackground);
        }
      }
    }

    /**
     * Shading rules for zAAP and zIIP rows, which are always child rows in this table: their
     * colours come from the two pool backgrounds, and their move checkbox only reflects the
     * parent's selection.
     */
    private void shadeZAAPZIIPCells (LPARDetail lpDetail, int row, int col) {
      int numberOfLCPs = 0;
      if (col == MOVE_LP) {
        BoolCell2Renderer bcr = (BoolCell2Renderer)jt.getCellRenderer(row, col);
        // The checkbox shows only while the row is selected, which happens when its parent moves,
        // since isCellEditable never lets a child be picked on its own.
        bcr.hideCell(!lpDetail.selectedForMigration());
        bcr.shadeCell(true);
        bcr.setShadeColor
       (lpDetail.configurationKey().equals(lpConfig.configurationKey()) &&
         (lpDetail.migrated() || lpDetail.moveMigrateInProgress()) ? PCRDefaults.brown :
         lpDetail.includeInStudy() == false ? PCRDefaults.lightRedBackground :
         lpDetail.getPartitionType() ==
         PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
                              PCRDefaults.ziipPartitionBackground);
      }
      else if (col == CONFIGURATION_ICON) {
        // This background is replaced by setIcon, which getValueAt calls after shading.
        IconLabelCellRenderer icr = (IconLabelCellRenderer)jt.getCellRenderer(row, col);
        icr.setBackground
       (lpDetail.migrated() ? PCRDefaults.lightGray :
          lpDetail.zaapPartition() ?
                PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
      }
      else if (col == MODE) {
        tcr = (TextCellRenderer)jt.getCellRenderer (row, col);
        tcr.shadeCell (true);
        tcr.setShadeColor
       (lpDetail.zaapPartition() ?
          PCRDefaults.zaapPartitionBackground :
          PCRDefaults.ziipPartitionBackground);
      }
      else if (col == LCPS) {
    	numberOfLCPs = lpDetail.getNumberOfLCPs();
        tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
        tcr.shadeCell(true);
        if (lpDetail.includeInStudy() && lpDetail.getLPMode().equals ("SHR") && (lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs())) {
          tcr.setShadeColor (PCRDefaults.noteVioletBackground);
          tcr.setToolTip ("LCP count exceeds best practice, which is " +(int)lpDetail.optimalLCPs() + ", based on the weights defined", true);
        }
        else if (lpDetail.includeInStudy() && lpDetail.getLPMode().equals ("SHR") && !lpDetail.relativeWeightMet() &&
                 !lpConfig.unreasonableLCPRCPRatio()) {
          tcr.setShadeColor (PCRDefaults.noteYellowBackground);
          tcr.setToolTip ("Weight objective cannot be realized", true);
        }
        else {
        	tcr.setShadeColor (Color.white);
            if (tcr.getToolTipText() != null) {
              tcr.setToolTip ("", false);
            }
        }
      	// For a zIIP row, the drawer count adds the parent's LCPs, the same pairing that shadeCell
      	// uses from the parent's side. For zAAP rows the count is the row's own LCPs.
      	if (lpHost.supportsSMT()) {
      		if (lpDetail.ziipPartition()) {
      			numberOfLCPs += lpDetail.getParentPartition().getNumberOfLCPs();
      		}
      		if (numberOfLCPs > lpConfig.getMaxEnginesForDrawer()) {
      			tcr.setShadeColor (PCRDefaults.warningPinkBackground);
      			tcr.shadeCell (true);
      			int overrun = numberOfLCPs - lpConfig.getMaxEnginesForDrawer();
      			tcr.setToolTip ("Partition exceeds a drawer boundry by " + overrun + " LCPs", true);
      		}
      		else if (tcr.getToolTipText() != null && tcr.getToolTipText().contains ("exceeds a drawer")) {
      			tcr.setToolTip ("", false);
      		}
      	}
      }
      else if (col == WEIGHT) {
        tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
        tcr.shadeCell(true);
        if (lpDetail.getLPMode().equals ("DED")) {
          tcr.setShadeColor
         (lpDetail.zaapPartition() ?
                PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
        }
        else {
          if (lpDetail.includeInStudy() && (lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs())) {
        	tcr.setShadeColor (PCRDefaults.noteVioletBackground);
            tcr.setToolTip ("LCP count exceeds best practice, which is " + (int)lpDetail.optimalLCPs() + ", based on the weights defined", true);
          }
          else if (lpDetail.includeInStudy() && !lpDetail.relativeWeightMet() && !lpConfig.unreasonableLCPRCPRatio()) {
              tcr.setShadeColor (PCRDefaults.noteYellowBackground);
              tcr.setToolTip ("Weight objective cannot be realized", true);
            }
          else {
            tcr.setShadeColor (Color.white);
            tcr.setToolTip ("", false);
          }
        }
      }
      else if (col == WEIGHT_PERCENT) {
        tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
        tcr.shadeCell(true);
        tcr.setShadeColor
       (lpDetail.zaapPartition() ?
              PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
      }
      else if (col == INCLUDE_IN_STUDY) {
        BoolCellRenderer bcr = (BoolCellRenderer)jt.getCellRenderer(row, col);
        bcr.setShadeColor
       (lpDetail.zaapPartition() ?
              PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
        // The include checkbox is disabled for dedicated zAAP and zIIP partitions.
        bcr.disableCell (lpDetail.getLPMode().equals ("DED"));
      }
      else if (col == CAPPING) {
        TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
        tcr.shadeCell(true);
        // A boosted zIIP row under SRB grays out INIT, matching the blank ABS value that
        // getValueAt gives such rows.
        if (srb && lpDetail.ziipPartition() && lpDetail.isZIIPBoost()) {
        	
        	tcr.setShadeColor(PCRDefaults.grayBackground);
        }
        else {
        	tcr.setShadeColor
        	(lpDetail.getPartitionType() ==
        	 PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
        	                      PCRDefaults.ziipPartitionBackground);
        }
      }
      else if (col == ABS_CAPPING) {
        tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
        tcr.shadeCell(true);
        tcr.setToolTip ("", false);
        // The tooltip is cleared first, so only the two warning branches leave one. The too-low
        // warning here also requires ABS capping to be in use.
        if (lpHost.supportsABSCapping() == false || (srb && lpDetail.ziipPartition() && lpDetail.isZIIPBoost())) {
          tcr.setShadeColor(PCRDefaults.grayBackground);
        }
        else if (lpDetail.includeInStudy() &&
                (lpDetail.getABSCappingUsed() == false) &&
                (lpDetail.getABSCappingInputValid() == false)) {
          tcr.setShadeColor(PCRDefaults.warningPinkBackground);
          tcr.setToolTip ("ABS Capping value isn't valid", true);
        }
        else if (lpDetail.includeInStudy() &&
                 lpDetail.getABSCappingUsed() &&
                (lpDetail.getABSCappingInputTooLow() == true)) {
          tcr.setShadeColor(PCRDefaults.warningPinkBackground);
          tcr.setToolTip ("ABS Capping value is reducing the minimum capacity", true);
        }
        else {
          tcr.setShadeColor(lpDetail.getPartitionType() ==
          PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
                               PCRDefaults.ziipPartitionBackground);
        }
      }
      else if (col == SMT_BENEFIT) {
        tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
        tcr.shadeCell(true);
        tcr.setShadeColor
      (lpDetail.zaapPartition() ?
        PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
      }
      else if (srb && (col == NUMBER || col == TYPE || col == SRB)) {
    	TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
      	tcr.shadeCell(true);
        // Only a boosted zIIP row is drawn light red; the tooltip text follows the same boost-type
        // rules as for general-purpose rows.
        if (lpDetail.ziipPartition() && lpDetail.isSRBoosted()) {
        	tcr.setShadeColor(PCRDefaults.lightRedBackground);
        	if (col == SRB) {
        		StringBuffer str = new StringBuffer();
            	int bt = lpDetail.srBoostType();
            	tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
            	if (bt >= 2) {
            		str.append ("GP LCPs boosted to full speed");
            	}
            	else if (bt == 1) {
            		str.append ("zIIP LCPs used to assist GP workload");
            	}
            	if (bt == 3){ 
            		str.append (" and zIIP LCPs used to assist GP workload");
            	}
            	tcr.setToolTip(str.toString(), true);
        	}
        	else {
        		tcr.setToolTip ("", false);
        	}
        }
        else {
        	tcr.setToolTip ("", false);
        	tcr.setShadeColor
        	(lpDetail.getPartitionType() ==
        	PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground :
        	lpDetail.getPartitionType() ==
        	PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
        	lpDetail.getPartitionType() ==
        	PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground :
        	lpDetail.getPartitionType() ==
        	PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground :
        	                    PCRDefaults.icfPartitionBackground);
        }
    }
      else {
    	// The fallback applies bold from the original-capacity column onwards, like shadeCell.
    	TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
        tcr.shadeCell(true);
        tcr.setColumnBold (jt, col, col >= ORIGINAL_CAPACITY ? true:false);
        tcr.setShadeColor
      (lpDetail.zaapPartition() ?
            PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
      }
    }

  /**
   * Sets the configuration icon only for rows that belong to another configuration and are being
   * moved or already migrated. Migrated rows get a gray background and the others their type
   * colour. All other columns are ignored.
   */
  protected void setIcon (LPARDetail lpDetail, int row, int col) {
    switch (col) {
      case CONFIGURATION_ICON:
        IconLabelCellRenderer icr = (IconLabelCellRenderer)jt.getCellRenderer(row, col);
        icr.setIcon
       (!lpDetail.configurationKey().equals(lpConfig.configurationKey()) &&
          (lpDetail.moveMigrateInProgress() || lpDetail.migrated()) ?
          lpDetail.configurationTableICON() : null);
        icr.setTitle ("");
        icr.setBackground
       (lpDetail.migrated() ? PCRDefaults.grayBackground :
          lpDetail.gpPartition() ?
                PCRDefaults.generalPurposePartitionBackground : lpDetail.zaapPartition() ?
                PCRDefaults.zaapPartitionBackground : lpDetail.ziipPartition() ?
                PCRDefaults.ziipPartitionBackground : lpDetail.iflPartition() ?
                PCRDefaults.iflPartitionBackground : PCRDefaults.icfPartitionBackground);
        break;
      default:
        break;
     }
    return;
  }

  /**
   * Formats an integer with no fraction digits in the default locale, followed by three spaces as
   * right padding. For example, 1234 gives "1,234   " in an English locale.
   */
  private String formatCellValue (int value) {
    NumberFormat nf = NumberFormat.getNumberInstance();
    nf.setMinimumFractionDigits (0);
    nf.setMaximumFractionDigits (0);
    String number = nf.format (value);
    return number + "   ";
  }

  /**
   * Centres the number, INIT, ABS and SMT columns, and right-aligns the LCP to weight-percent
   * range and every column from original capacity onwards. Negative indexes of absent columns
   * never match.
   */
  private void centerText (int row, int col) {
  	if (col == NUMBER || col == CAPPING || col == ABS_CAPPING || col == SMT || col == SMT_BENEFIT) {
  		TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
  		tcr.centerText (true);
    }
    else if ((col >= LCPS && col <= WEIGHT_PERCENT) || (col >= ORIGINAL_CAPACITY)) {
    	TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
      	tcr.rightAlignText (true);
    }
  }

  /**
   * Builds a new editable combo editor for the LCPs cell of the row from the allowed LCP counts
   * and installs it in the table's ComboEditor for that row.
   */
  private void loadLCPs (LPARDetail lpDetail, int row, int col)
  {
    if (col == LCPS) {
      // Caps the preselected count at the list length. For example, 10 LCPs with 8 choices selects
      // index 7, "8  ", and 3 LCPs selects index 2; a count of 0 selects the first entry.
      int value = Math.min (lpDetail.getNumberOfLCPs(), getLCPs (lpDetail).length);
      ComboEditor comboEditor = (ComboEditor)jt.getCellEditor(row, col);
      // load available LCPs
      JComboBox<String> comboBox = new JComboBox<String> (getLCPs (lpDetail));
      if (getLCPs (lpDetail).length > 0) {
        // An empty list is left with no selection, which would make setSelectedIndex throw.
        comboBox.setSelectedIndex (value > 0 ? value-1 : 0);
      }
      comboBox.setEditable (true);
      comboBox.addItemListener (new ComboBoxListener());
      comboBox.setRenderer (new AlignListCell());
      // The editor is replaced for this row on every read of the LCPs cell.
      comboEditor.setEditorAt (row, new DefaultCellEditor (comboBox));
    }
  }

 /**
  * Returns the choices "1  " through "n  ", where n is the engine count the partition or
  * configuration reports for its type, capped by the workload limit. An unknown type gives an
  * empty array.
  */
 private String[] getLCPs (LPARDetail lpDetail) {
    int numberOfLCPsAllowed;

    switch (lpDetail.getPartitionType()) {
	  case PCRDefaults.GENERAL_PURPOSE:
	    numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(0);
	    break;
	  case PCRDefaults.IFL:
	    numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(1);
	    break;
	  case PCRDefaults.ICF:
	    // ICF rows ask the configuration instead, passing their current LCP count and whether they
	    // are dedicated (any mode other than SHR).
	    numberOfLCPsAllowed = lpConfig.getAvailableICFCPs
            (lpDetail.getNumberOfLCPs(), lpDetail.getLPMode().equals ("SHR") ? false:true);
	    break;
	  case PCRDefaults.ZAAP:
		numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(3);
	    break;
	  case PCRDefaults.ZIIP:
		numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(4);
		break;
	  default:
	    numberOfLCPsAllowed = 0;
	}

    numberOfLCPsAllowed = adjustLCPs (lpDetail, numberOfLCPsAllowed);

    // For example, 4 allowed engines yield "1  ", "2  ", "3  " and "4  ", which setValueAt trims
    // before parsing.
    String[] lcps = new String[numberOfLCPsAllowed];
    for (int i = 0; i < numberOfLCPsAllowed; i++) {
      lcps[i] = Integer.toString(i+1) + "  ";
    }
    return lcps;
  }

  /**
   * Caps the available count at the workload's maximum when that maximum is positive. For example,
   * 16 available with a maximum of 8 gives 8; a maximum of 0 leaves 16.
   */
  private int adjustLCPs (LPARDetail lpDetail, int availableLCPs) {
    String workload = lpDetail.getWorkload();

    return LPWKLD.maxLCPs (workload) > 0 && availableLCPs > LPWKLD.maxLCPs (workload) ?
           LPWKLD.maxLCPs (workload) : availableLCPs;
  }

  /**
   * Right-aligns the two capacity columns, and the SMT benefit column when SMT is on. Other
   * columns are left as they are.
   */
  public void rightAlignText (int row, int col)
  {
    if ((col == ORIGINAL_CAPACITY) || (col == MODIFIED_CAPACITY) || (smt && (col == SMT_BENEFIT)) ) {
      TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
      tcr.rightAlignText (true);
    }
  }

  /**
   * Rebuilds the row list in table order: each general-purpose partition followed by its children,
   * then standalone IFL partitions, then standalone ICF partitions, and renumbers it. Passing
   * false keeps partitions marked deleted in the list.
   */
  private void buildGPZAAPZIIPIFLICFTogether (boolean removeDeleted) {
  	  partitions.clear();
  	  buildGPZAAPZIIPIFLICFPartitionData (removeDeleted);
  	  buildIFLPartitionData (removeDeleted);
  	  buildICFPartitionData (removeDeleted);
  	  setPartitionNumbers();
  }

  /**
   * Children are added whenever their parent qualifies, without checking their own deleted flag,
   * so they always stay next to their parent.
   */
  private void buildGPZAAPZIIPIFLICFPartitionData (boolean removeDeleted) {
    ArrayList<LPARDetail> traditionalPartitions = lpConfig.getPartitions();
    for (LPARDetail lpDetail : traditionalPartitions)
      if ((lpDetail.gpPartition()) &&
          (removeDeleted == false ||
          (removeDeleted == true && !lpDetail.isDeleted()))) {
        partitions.add (lpDetail);
        if (lpDetail.associatedZAAPPartitionPresent()) {
          LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
          partitions.add (zaapPartition);
        }
        if (lpDetail.associatedZIIPPartitionPresent()) {
          LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
          partitions.add (ziipPartition);
        }
        if (lpDetail.associatedIFLPartitionPresent()) {
          LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();
          partitions.add (iflPartition);
        }
        if (lpDetail.associatedICFPartitionPresent()) {
          LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();
          partitions.add (icfPartition);
        }
      }
  }

  /**
   * Only IFL partitions with no parent (parent key -1) are added here; IFL children were already
   * placed under their parent.
   */
  private void buildIFLPartitionData (boolean removeDeleted) {
    ArrayList<LPARDetail> iflPartitions = lpConfig.getPartitions();
    for (LPARDetail lpDetail : iflPartitions) {
      if (lpDetail.iflPartition() &&
        (removeDeleted == false ||
        (removeDeleted == true && lpDetail.isDeleted() == false)) &&
         lpDetail.getParentKey() == -1) {
        partitions.add (lpDetail);
      }
    }
  }
 
  /**
   * Same rule as for IFL: only ICF partitions whose parent key is -1.
   */
  private void buildICFPartitionData (boolean removeDeleted) {
    ArrayList<LPARDetail> icfPartitions = lpConfig.getPartitions();
    for (LPARDetail lpDetail : icfPartitions) {
      if (lpDetail.icfPartition() &&
        (removeDeleted == false ||
        (removeDeleted == true && lpDetail.isDeleted() == false)) &&
         lpDetail.getParentKey() == -1) {
        partitions.add (lpDetail);
      }
    }
  }
  
  /**
   * Numbers included general-purpose partitions 1, 2, 3 in list order. A child whose parent key is
   * set gets -1 when it or its parent is in the study. Other included rows continue the sequence:
   * after GPs 1 to 3, the standalone rows get 4, 5 and so on. Every excluded row gets -1.
   */
  private void setPartitionNumbers() {
    int partitionNumber = 1;
    int otherPartition = 0;
    for (Iterator<LPARDetail> i = partitions.iterator(); i.hasNext();) {
      LPARDetail lpDetail = i.next();
      if ((lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE)) {
          if (lpDetail.includeInStudy()) {
            lpDetail.setPartitionNumber (partitionNumber++);
          }
          else {
        	lpDetail.setPartitionNumber (-1);
          }
      }
      else if (((lpDetail.getPartitionType() == PCRDefaults.ZAAP) ||
    		        (lpDetail.getPartitionType() == PCRDefaults.ZIIP) ||
    		        (lpDetail.getPartitionType() == PCRDefaults.IFL) ||
   		            (lpDetail.getPartitionType() == PCRDefaults.ICF)) && lpDetail.getParentKey() != -1 &&
   		            (lpDetail.includeInStudy() || lpDetail.parentPartitionIncludedInStudy()) ) {
            lpDetail.setPartitionNumber (-1);
      }
      else {
    	if (lpDetail.includeInStudy()) {
          lpDetail.setPartitionNumber (otherPartition + partitionNumber);
          otherPartition++;
    	}
    	else {
      	  lpDetail.setPartitionNumber (-1);
    	}
      }
    }
  }

  /**
   * Asks the target configuration to drop the partitions still marked as being moved. Requires
   * setFromLPARConfig to have been called.
   */
  protected void removeFromPartitions() {
    fromLPARConfig.removeMoveMigrateInProcessPartitions();
  }

  /**
   * Asks the target configuration to finalise its moved partitions, then repaints.
   */
  protected void moveMigratedPartitions() {
    fromLPARConfig.setMoveMigratedPartitions();
    refreshViews();
  }

  /**
   * For each selected row: marks it as being moved, adds a clone to the target configuration
   * linked back to the source, and clones any children under the new parent. The source is then
   * marked deleted, and totals are recomputed for both configurations.
   */
  protected void movePartitions() {
    for (LPARDetail lpDetail : partitions) {
      if (lpDetail.selectedForMigration()) {
        try {
          lpDetail.setMoveMigrateInProgress (true);
          // The clone's zAAP, zIIP and IFL keys are reset to -1 before it is added, so it starts
          // without the source's child links. Each cloned child then sets its link explicitly.
          LPARDetail newPartition = (LPARDetail)lpDetail.clone();
          newPartition.associateMigratedPartition (lpDetail);
          newPartition.setZAAPKey (-1);
          newPartition.setZIIPKey (-1);
          newPartition.setIFLKey (-1);
          fromLPARConfig.addAMigratedPartition (newPartition);
          // Each child clone gets the new parent, the parent's name, a fresh key, a link to the
          // source child and the target configuration. It is then attached to the new parent and
          // registered with the target.
          if (lpDetail.associatedZAAPPartitionPresent()) {
            LPARDetail zaap = lpDetail.getAssociatedZAAPPartition();
            LPARDetail newZAAP = (LPARDetail)zaap.clone();
            newZAAP.setParentPartition (newPartition);
            newZAAP.setPartitionName (newPartition.getPartitionName());
            newZAAP.setPartitionKey();
            newZAAP.associateMigratedPartition (zaap);
            newZAAP.setLPARConfig (fromLPARConfig);
            newPartition.setZAAPPartition (newZAAP);
            fromLPARConfig.addAZAAPClonePartition (newZAAP, newPartition);
          }
          if (lpDetail.associatedZIIPPartitionPresent()) {
            LPARDetail ziip = lpDetail.getAssociatedZIIPPartition();
            LPARDetail newZIIP = (LPARDetail)ziip.clone();
            newZIIP.setParentPartition (newPartition);
            newZIIP.setPartitionName (newPartition.getPartitionName());
            newZIIP.setPartitionKey();
            newZIIP.associateMigratedPartition (ziip);
            newZIIP.setLPARConfig (fromLPARConfig);
            newPartition.setZIIPPartition (newZIIP);
            fromLPARConfig.addAZIIPClonePartition (newZIIP, newPartition);
          }
          if (lpDetail.associatedIFLPartitionPresent()) {
            LPARDetail ifl = lpDetail.getAssociatedIFLPartition();
            LPARDetail newIFL = (LPARDetail)ifl.clone();
            newIFL.setParentPartition (newPartition);
            newIFL.setPartitionName (newPartition.getPartitionName());
            newIFL.setPartitionKey();
            newIFL.associateMigratedPartition (ifl);
            newIFL.setLPARConfig (fromLPARConfig);
            newPartition.setIFLPartition (newIFL);
            fromLPARConfig.addAIFLClonePartition (newIFL, newPartition);
          }
          if (lpDetail.associatedICFPartitionPresent()) {
            LPARDetail icf = lpDetail.getAssociatedICFPartition();
            LPARDetail newICF = (LPARDetail)icf.clone();
            newICF.setParentPartition (newPartition);
            newICF.setPartitionName (newPartition.getPartitionName());
            newICF.setPartitionKey();
            newICF.associateMigratedPartition (icf);
            newICF.setLPARConfig (fromLPARConfig);
            newPartition.setICFPartition (newICF);
            fromLPARConfig.addAICFClonePartition (newICF, newPartition);
          }
          // The source row stays in the list; it drops out only when the row list is next rebuilt
          // with deleted partitions removed.
          lpDetail.deleted();
        }
        catch (Exception ex) {
          // A failed clone is printed and the loop goes on with the next selected row. The failed
          // row keeps its move-in-progress mark.
          ex.printStackTrace();
        }
      }
    }
    // Totals are recomputed for both configurations once, after all clones are in place.
    fromLPARConfig.updateTotals();
    lpConfig.updateTotals();
    lpConfig.setConsolidateInProgress(true);
  }

  /**
   * Returns true as soon as one row is selected for moving.
   */
  protected boolean anyPartitionsSelected ()
  {
    boolean rc = false;

    for (LPARDetail lpDetail : partitions) {
      if (lpDetail.selectedForMigration()) {
        rc = true;
        break;
      }
    }
    return rc;
  }

  @Override
public void propertyChange (PropertyChangeEvent evt) {
    // Reacts to the named property events from the source configuration; any other event name is
    // ignored.
    String state = evt.getPropertyName();

    // After a totals update the list is rebuilt with deleted partitions kept, so rows being moved
    // stay visible, and the configuration is marked as consolidating.
    if (state.equals ("LPARConfig:updateTotals")) {
      buildGPZAAPZIIPIFLICFTogether (false);
      lpConfig.setConsolidateInProgress(true);
      refreshViews();
    }
    else if (state.equals ("LPARConfig:removeMoveMigrateInProgressPartitions")) {
      // Removing the partitions being moved rebuilds the list without deleted rows and ends the
      // consolidation.
      buildGPZAAPZIIPIFLICFTogether (true);
      lpConfig.setConsolidateInProgress(false);
      refreshViews();
    }
    else if (state.equals ("LPARConfig:commitMoveMigratePartitions")) {
      buildGPZAAPZIIPIFLICFTogether (true);
      refreshViews();
    }
    else if (state.equals("LPARConfig:showMaximum")) {
	  // Switches the capacity columns between maximum and minimum values and relabels their
	  // headers before repainting.
	  showMaximum = true;
	  updateTableHeaders();
	  refreshViews();
    }
    else if (state.equals("LPARConfig:showMinimum")) {
	  showMaximum = false;
	  updateTableHeaders();
	  refreshViews();
    }
  }

  /**
   * Clears every move selection and repaints.
   */
  protected void unselectAllSelectedPartitions() {
    for (LPARDetail lpDetail : partitions) {
      if (lpDetail.selectedForMigration()) {
        lpDetail.setSelectedForMigration (false);
      }
    }
    refreshViews();
  }

  /**
   * Passes the request to the source configuration.
   */
  protected void rollbackChanges() {
    lpConfig.rollbackChanges();
  }

  /**
   * Shows a modal warning over the window with the title "Migrate Definitions".
   */
  private void displayError(String message) {
      JOptionPane.showMessageDialog (fr, message, "Migrate Definitions", JOptionPane.WARNING_MESSAGE);
  }
  
  /**
   * The column model is indexed by view position, so this relabels the right headers only while
   * the columns keep their model order.
   */
  private void updateTableHeaders() {
	  JTableHeader header = jt.getTableHeader();
	  TableColumnModel tcm = jt.getColumnModel();
	  tcm.getColumn(ORIGINAL_CAPACITY).setHeaderValue(showMaximum ? "<html>Original<br>Maximum</html>" : "<html>Original<br>Minimum</html>");
	  tcm.getColumn(MODIFIED_CAPACITY).setHeaderValue(showMaximum ? "<html>Modified<br>Maximum</html>" : "<html>Modified<br>Minimum</html>");
	  header.repaint();
  }

  /**
   * Must be called before the table first asks for a value.
   */
  protected void setJTable (JTable jt) {
    this.jt = jt;
  }
  
  /**
   * Changes only the flag; the column indexes fixed by the constructor are not recomputed.
   */
  protected void setSRB(Boolean srb) {
	  this.srb = srb;
  }

  /**
   * Sets the configuration that movePartitions fills and that the editability and shading tests
   * compare against.
   */
  protected void setFromLPARConfig (LPARConfig fromLPARConfig) {
    this.fromLPARConfig = fromLPARConfig;
  }

  /**
   * Stores the table; the editor argument is not kept, because loadLCPs reads the editor from the
   * table.
   */
  protected void setComboEditor (ComboEditor rowEditor, JTable jt) {
    this.jt = jt;
  }

  //
  // Interface with main window
  //
  private void notifyOurCaller (int type) {
    // Sends an event whose id is the type code and whose command is "PartitionSpecification:"
    // followed by the code, for example "PartitionSpecification:1072".
    li.actionPerformed
   (new ActionEvent
      (this, type, "PartitionSpecification:" + type));
  }

  /**
   * Sends the message text itself as the action command, with id 0.
   */
  private void notifyOurCaller (String message) {
    li.actionPerformed (new ActionEvent (this, 0, message));
  }

  /**
   * Shows a modal warning notice, then repaints the table.
   */
  protected void displayNotice (String message) {
    JOptionPane.showMessageDialog (fr, message, "Example Corp zPCR - Notice", JOptionPane.WARNING_MESSAGE);
    refreshViews();
  }


  //
  // Right-aligns the entries of the LCP combo box list
  //
  @SuppressWarnings("rawtypes")
  class AlignListCell extends DefaultListCellRenderer
  {
    @Override
    public Component getListCellRendererComponent (JList<?> list, Object value,
    int index, boolean isSelected, boolean cellHasFocus)
    {
      // Right-aligns the entries of the LCP combo box list, which carry trailing spaces, so the
      // numbers line up.
      JLabel cell = (JLabel)super.getListCellRendererComponent
            (list, value, index, isSelected, cellHasFocus);
      cell.setHorizontalAlignment (JLabel.RIGHT);
      return cell;
    }
  }

  /**
   * When the combo box has no selected index, for example after typed text that matches no entry,
   * the box is made non-editable.
   */
  class ComboBoxListener implements ItemListener {
    @Override
    public void itemStateChanged (ItemEvent e)
    {
      @SuppressWarnings("unchecked")
      JComboBox<String> cb = (JComboBox<String>)e.getItemSelectable();
      if (cb.getSelectedIndex() < 0) {
        cb.setEditable (false);
      }
    }
  }

  /**
   * Makes the table read every cell again, which also re-runs all renderer shading through
   * getValueAt.
   */
  protected void refreshViews()
  {
    fireTableDataChanged();
    return;
  }

  /**
   * Forwards an event prepared elsewhere to this model's listeners.
   */
  protected void tableChanged (TableModelEvent e)
  {
    fireTableChanged (e);
  }

}
