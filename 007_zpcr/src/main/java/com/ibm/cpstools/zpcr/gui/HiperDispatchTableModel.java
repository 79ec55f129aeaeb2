/*
 * Presents the partitions of an LPARConfig as read-only Swing table rows, showing each partition's
 * weight-based engine share and its HiperDispatch vertical high, medium and low processor counts.
 * The constructor picks one of two column layouts, depending on whether any partition is boosted,
 * and shifts the column index fields to match. It then fills the row list either with each GP
 * partition followed by its associated partitions, or pool by pool, and numbers the rows.
 * getValueAt computes every cell on demand, calling HiperDispatch.hiperDispatchTopology or
 * noHiperDispatchTopology. It also sets alignment, shading and tooltips on the attached JTable's
 * TextCellRenderer, so setJTable must be called before any cell is read.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.HiperDispatch;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Model for displaying LPAR HiperDispatch information in a GUI JTable
 *
 */
public class HiperDispatchTableModel extends AbstractTableModel {

  /**
   * Source of the partition list, pool weights and shared engine counts; read again on every
   * rebuild and every cell computation.
   */
  private LPARConfig lpConfig;
  /**
   * Host processor model, fetched once here and passed as the first argument of every
   * hiperDispatchTopology call.
   */
  private final String host;

  static final String copyright() {
    return "\n\n(C) Copyright Example Vendor 2002, 2025.\n\n";
  }

  /**
   * Rows in display order; getRowCount and getValueAt index directly into this list.
   */
  private ArrayList<LPARDetail> partitions = new ArrayList<LPARDetail>();
  /**
   * In by-pool mode these four lists run parallel to the GP rows, holding one entry per GP
   * partition even when that entry is null. In combined mode they are cleared and stay empty.
   */
  private ArrayList<LPARDetail> associatedZAAPPartitions = new ArrayList<LPARDetail>();
  private ArrayList<LPARDetail> associatedZIIPPartitions = new ArrayList<LPARDetail>();
  private ArrayList<LPARDetail> associatedIFLPartitions = new ArrayList<LPARDetail>();
  private ArrayList<LPARDetail> associatedICFPartitions = new ArrayList<LPARDetail>();

  /**
   * Table whose cell renderers getValueAt configures; it stays null until setJTable is called, and
   * reading a cell before then throws a NullPointerException.
   */
  private JTable jt;

  /**
   * Sixteen headers for the layout used when no partition is boosted; the order must match the
   * shifted index values set in the constructor.
   */
  private final String[] columnNamesWithoutSRB = { 
      "<html><center>Include<br><b>\u2713</b></center></html>", 
      "<html><center>No.</center></html>",
      "<html><center>Type</center></html>",
      "<html><center>Name</center></html>",
      "<html><center>SCP</center></html>",
      "<html><center>Assigned<br>Workload</center></html>",
      "<html><center>Mode</center></html>",
      "<html><center>LCPs</center></html>",
      "<html><center>Weight<br>Percent</center></html>",
      "<html><center>Engines<br>by Weight</center></html>",
      "<html><center>VHs</center></html>",
      "<html><center>VMs</center></html>",
      "<html><center>VM %</center></html>",
      "<html><center>VLs</center></html>",
      "<html><center>VL<br>Nvr Pk</center></html>", 
      "<html><center>VL<br>Nvr Pk %</center></html>" 
  };
  
  /**
   * Seventeen headers with the SRB column inserted at index 3, matching the default values of the
   * index fields below.
   */
  private final String[] columnNamesWithSRB = { 
      "<html><center>Include<br><b>\u2713</b></center></html>", 
      "<html><center>No.</center></html>", 
      "<html><center>Type</center></html>",
      "<html><center><font style=BACKGROUND-COLOR:#FF9F9F color=black>SRB</font></center></html>",
      "<html><center>Name</center></html>",
      "<html><center>SCP</center></html>",
      "<html><center>Assigned<br>Workload</center></html>",
      "<html><center>Mode</center></html>",
      "<html><center>LCPs</center></html>", 
      "<html><center>Weight<br>Percent</center></html>",
      "<html><center>Engines<br>by Weight</center></html>",
      "<html><center>VHs</center></html>",
      "<html><center>VMs</center></html>",
      "<html><center>VM %</center></html>",
      "<html><center>VLs</center></html>", 
      "<html><center>VL<br>Nvr Pk</center></html>",
      "<html><center>VL<br>Nvr Pk %</center></html>" 
      };

  /**
   * Copy of whichever header array the constructor chose; its length gives the column count.
   */
  private String[] columnNames;
  private boolean srbFound;

  /**
   * Column indices for the SRB layout. INCLUDE, PARTITION_NUMBER and TYPE are the same in both
   * layouts, while the non-final fields from NAME onward each drop by one when no partition is
   * boosted.
   */
  private final int INCLUDE = 0;
  private final int PARTITION_NUMBER = 1;
  private final int TYPE = 2;
  private int SRB = 3;
  private int NAME = 4;
  private int SCP_NAME = 5;
  private int WORKLOAD = 6;
  private int MODE = 7;
  private int LCPS = 8;
  private int WEIGHT_PERCENT = 9;
  private int ENGINES_BY_WEIGHT = 10;
  private int VH_COUNT = 11;
  private int VM_COUNT = 12;
  private int VM_PCT = 13;
  private int VL_COUNT = 14;
  private int VL_NVR_PK_COUNT = 15;
  private int VL_NVR_PK_PCT = 16;
    
  /**
   * Column indices whose renderer is switched to centered or right-aligned text in alignText; all
   * other columns keep the renderer's own alignment.
   */
  private final List<Integer> centerText;
  private final List<Integer> rightText;

  /**
   * Creates a new <code>HiperDispatchTableModel</code> instance.
   * 
   * @param lpConfig <code>LPARConfig</code> object containing information
   *                 about the partitions defined in an LPAR configuration file.
   *                 This object is used to obtain the HiperDispatch display
   *                 values.
   */
  public HiperDispatchTableModel(LPARConfig lpConfig) {
    this.lpConfig = lpConfig;
    host = lpConfig.lpHost().hostProcessorModel();
    // Whether any partition is boosted decides the column layout and whether shadeCell applies
    // boost shading to the first columns.
    srbFound = lpConfig.anyPartitionBoosted();
    if(srbFound) {
      columnNames = Arrays.copyOf(columnNamesWithSRB, columnNamesWithSRB.length);
    }else {
      columnNames = Arrays.copyOf(columnNamesWithoutSRB, columnNamesWithoutSRB.length);
      // -1 matches no column index, so the SRB branches in getValueAt and shadeCell can never be
      // taken in this layout.
      SRB = -1;
      NAME = 3;
      SCP_NAME = 4;
      WORKLOAD = 5;
      MODE = 6;
      LCPS = 7;
      WEIGHT_PERCENT = 8;
      ENGINES_BY_WEIGHT = 9;
      VH_COUNT = 10;
      VM_COUNT = 11;
      VM_PCT = 12;
      VL_COUNT = 13;
      VL_NVR_PK_COUNT = 14;
      VL_NVR_PK_PCT = 15;
    }
    // Built only after the index fields are final, so that in the non-SRB layout MODE is 6 rather
    // than 7 and every right-aligned index points at the intended column.
    centerText = new ArrayList<Integer>(Arrays.asList(INCLUDE, MODE));
    rightText = new ArrayList<Integer>(Arrays.asList(PARTITION_NUMBER,LCPS,WEIGHT_PERCENT,
        ENGINES_BY_WEIGHT,VH_COUNT,VM_COUNT,VM_PCT,VL_NVR_PK_COUNT,VL_NVR_PK_PCT,VL_COUNT));
    // The configuration's association flag chooses the row order: GP rows each followed by their
    // associated partitions, or one block per pool.
    if (lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs()) {
      buildGPZAAPZIIPIFLICFTogether();
    } else {
      buildPartitionDataByPool();
    }

  } // end constructor HiperDispatchTableModel()

  /**
   * Return the number of columns in the table.
   */
  @Override
  public int getColumnCount() {
    return columnNames.length;
  }

  /**
   * Returns the most specific superclass for all the cell values in the column.
   * 
   * @param col Column being queried
   */
  @Override
  public Class<?> getColumnClass(int col) {
    return String.class;
  }

  /**
   * Returns the name of the column at columnIndex.
   * 
   * @param col The index for the column being queried
   */
  @Override
  public String getColumnName(int col) {
    return columnNames[col];
  }

  /**
   * Return the number of rows in the table.
   */
  @Override
  public int getRowCount() {

    // Each row maps to one LPARDetail in the partitions list, so rebuilding that list changes the
    // row count.
    return partitions.size();

  } // end getRowCount()

  /**
   * Returns true if the cell at row and col is editable. All cells in this
   * model are NOT editable.
   * 
   * @param row Row in table being edited
   * @param col Column in table being edited
   */
  @Override
  public boolean isCellEditable(int row, int col) {
    return false;
  }

  /**
   * Return the value at location row, col
   * 
   * @param row The row for which the value is being queried.
   * @param col The column for which the value is being queried.
   */
  @Override
  public Object getValueAt(int row, int col) {
    double[] calcs = null;
    // An out-of-range row throws IndexOutOfBoundsException from ArrayList.get.
    LPARDetail ld = (partitions.get(row));
    // These calls change the shared renderer for this cell before the value is returned, so
    // alignment and colors follow whichever cell was fetched most recently.
    alignText(row, col);
    shadeCell(ld, row, col);
    if(col == INCLUDE) {
      // Included partitions show a bold check mark rendered as HTML; excluded ones show an empty
      // cell.
      return ld.includeInStudy() ? "<html><b>\u2713</b></html>" : "";

    }else if(col== PARTITION_NUMBER) {
      // Rows numbered -1 by the numbering methods, such as excluded or unnumbered partitions, show
      // as blank padding instead of a number.
      return ld.getPartitionNumber() > 0 ? formatCellValue(ld.getPartitionNumber()) : "  ";
  
    }else if(col == TYPE) {
      return "  " + ld.getPartitionTypeName();

    }else if(col == SRB && srbFound && SRB > 0) {
      if(ld.isSRBoosted()) {
        return " "+ld.srBoostTypeAsString();
      }
      return " ";
    }else if(col == NAME) {
      return "  " + ld.getPartitionName();

    }else if(col == SCP_NAME) {
      return "  " + ld.getSCPName();

    }else if(col == WORKLOAD) {
      return "  " + ld.getWorkload();

    }else if(col == MODE) {
      return "  " + ld.getLPMode();

    }else if(col == LCPS) {
      return  CInteger.toString(ld.getNumberOfLCPs()) + "  ";

    }else if(col == WEIGHT_PERCENT) {
      // A negative share weight or an excluded partition leaves the cell empty. Otherwise the
      // fraction is share weight over pool weight, for example 30 of 120 gives 0.25.
      if(ld.getShareWeight() < 0 || !ld.includeInStudy()) {
        return "";
      } else {
        return  CPercent.toString(getWeightPercent(ld),2) + "  ";
      }

    }else if(col == ENGINES_BY_WEIGHT) {
      // A dedicated partition shows its LCP count with ".00" appended, so 4 LCPs gives "4.00". A
      // shared one shows pool engines times weight fraction, for example 8 engines times 0.25
      // gives 2.00.
      boolean isDed = ld.getLPMode().equals("DED");
      return ld.includeInStudy() ? 
          isDed ? CInteger.toString(ld.getNumberOfLCPs()) + ".00  " : 
            ld.getShareWeight() < 0 ? "" : 
              CDouble.toString(getEnginesByWeight(ld,lpConfig),2) + "  " : "";

    }else if(col == VH_COUNT || col == VM_COUNT || col == VM_PCT || col == VL_NVR_PK_COUNT || 
        col == VL_NVR_PK_PCT || col == VL_COUNT) {
      // Excluded and ICF rows skip the calculation, so calcs stays null and all six HiperDispatch
      // columns are blank for them.
      boolean showHDCalcs = ld.includeInStudy() && ld.partitionType != PCRDefaults.ICF;
      boolean isDed = ld.getLPMode().equals("DED");
      boolean isHDSCP = HiperDispatch.HD_SCP_TEST.test(ld.getSCPName());
      boolean isNotIPLd = ld.getSCPName().equals("Not_IPL'd");
      if(showHDCalcs) {
        if(isHDSCP) {
          // Entitlement is the pool's shared engines times share weight over pool weight, for
          // example 10 times 40/200 gives 2.0. The array indices read below are the ones the
          // columns display: 0 for VH, 2 and 3 for VM, 4 and 5 for never-parked VL, 6 for VL, and
          // 8 for VH when dedicated.
          calcs =  HiperDispatch.hiperDispatchTopology(host,getNumEngines(ld,lpConfig) * 
              ((double)ld.getShareWeight()/partitionWeight(ld)),ld.getNumberOfLCPs(),isDed);
          // A positive never-parked VL count reshades this cell, overriding the colors the earlier
          // shadeCell call chose.
          if(calcs[4] > 0) {
            shadeCell(ld, row, col, true);
          }
        } else {
          // Same engines-times-weight-fraction entitlement, passed to the non-HiperDispatch model
          // used for SCPs that fail HD_SCP_TEST.
          calcs = HiperDispatch.noHiperDispatchTopology((float)getNumEngines(ld, lpConfig)* getWeightPercent(ld),
              ld.getNumberOfLCPs(),isDed);
        }
      }
      if(col == VH_COUNT) {
        String vhct;
        if(showHDCalcs) {
          if(isDed) {
            vhct = CDouble.toString(calcs[8],0) + "  ";
          } else {
            // For shared partitions, only an SCP that supports HiperDispatch has a meaningful VH
            // count; the others show "n/a".
            vhct = isHDSCP ? CDouble.toString(calcs[0],0) + "  ": "n/a  ";
          }
        } else {
          vhct = "";
        }
        return vhct;

      } else if(col == VM_COUNT) {
        String vmct;
        if(showHDCalcs) {
          // Dedicated and not-IPL'd partitions have no vertical medium count to report.
          if(isDed || isNotIPLd) {
            vmct = "n/a  ";
          } else {
            vmct = CDouble.toString(calcs[2],0) + "  ";
          }
        } else {
          vmct = "";
        }
        return vmct;

      } else if(col == VM_PCT) {
        String vmPct;
        if(showHDCalcs) {
          if(isDed || isNotIPLd) {
            vmPct = "n/a  ";
          } else {
            vmPct = CPercent.toString(calcs[3],0) + "  ";
          }
        } else {
          vmPct = "";
        }
        return vmPct;

      } else if(col == VL_COUNT) {
        String vlct;
        if(showHDCalcs) {
          // The three VL columns need the HiperDispatch result, so they show "n/a" for dedicated
          // partitions and for SCPs that fail HD_SCP_TEST.
          if(isDed || !isHDSCP) {
            vlct = "n/a  ";
          } else {
            vlct = CDouble.toString(calcs[6],0) + "  ";
          }
        } else {
          vlct = "";
        }
        return vlct;
            
      } else if(col == VL_NVR_PK_COUNT) {
        String vlnct;
        if(showHDCalcs) {
          if(isDed || !isHDSCP){
            vlnct = "n/a  ";
          } else {
            vlnct = CDouble.toString(calcs[4],0) + "  ";
          }
        } else {
          vlnct = "";
        }
        return vlnct;

      } else if(col == VL_NVR_PK_PCT) {
        String vlnPct;
        if(showHDCalcs) {
          if(isDed || !isHDSCP){
            vlnPct = "n/a  ";
          } else {
            vlnPct = CPercent.toString(calcs[5],0) + "  ";
          }
        } else {
          vlnPct = "";
        }
        return vlnPct;

      }else {
        // Unreachable while the outer condition lists the same six columns; it logs to standard
        // error and returns an empty cell.
        System.err.println("Shouldn't get here for VH, VM, VM PCT, or VL table value. Returning empty String.");
        return "";
      }

    }else {
      // Reached for any index outside the current layout, for example 16 when the non-SRB layout
      // has only sixteen columns (0 to 15).
      System.err.println("Can't find column "+col+" in HD Table. Returning empty String.");
      return "";

    }

  } // end getValueAt()

  /**
   * Default set function.  Executes nothing.
   */
  @Override
  public void setValueAt(Object value, int row, int col) {}

  /**
   * Shading with the never-parked VL flag off; getValueAt calls it for every cell before the value
   * is computed.
   */
  private void shadeCell(LPARDetail ld, int row, int col) {
    shadeCell(ld, row, col, false);
  }
  
  private void shadeCell(LPARDetail ld, int row, int col, boolean vlNvrPk) {
    // In the SRB layout this branch is checked first, so the number, type and SRB cells get boost
    // shading and never reach the per-column branches below.
    if (srbFound && (col == PARTITION_NUMBER || col == TYPE || col == SRB)) {
      TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
      tcr.shadeCell(true);
      if ((ld.gpPartition() || ld.ziipPartition()) && ld.isSRBoosted()) {
        tcr.setShadeColor(PCRDefaults.lightRedBackground);
        if (col == SRB) {
          StringBuffer str = new StringBuffer();
          // Boost type 1 gives the zIIP-assist text and 2 gives the full-speed text. Type 3 gives
          // both, in the form "GP LCPs boosted to full speed and zIIP LCPs used to assist GP
          // workload"; 0 or less leaves the tooltip text empty.
          int bt = ld.srBoostType();
          tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
          if (bt >= 2) {
            str.append("GP LCPs boosted to full speed");
          } else if (bt == 1) {
            str.append("zIIP LCPs used to assist GP workload");
          }
          if (bt == 3) {
            str.append(" and zIIP LCPs used to assist GP workload");
          }
          tcr.setToolTip(str.toString(), true);
        } else {
          tcr.setToolTip("", false);
        }
      } else {
        tcr.setToolTip("", false);
        // The color is chosen by partition type, and any type not matched falls through to the ICF
        // color. The same chain is repeated in the branches below.
        tcr.setShadeColor(ld.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground
            : ld.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground
                : ld.getPartitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground
                    : ld.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground
                        : PCRDefaults.icfPartitionBackground);
      }
    } else if (col == INCLUDE) { // color the first cell for partition types
      TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
      // Excluded partitions get a light red marker in the Include column, which makes them stand
      // out from rows colored by type.
      if (!ld.includeInStudy()) {
        tcr.setShadeColor(PCRDefaults.lightRedBackground);
      } else {
        tcr.setShadeColor(ld.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground
            : ld.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground
                : ld.getPartitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground
                    : ld.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground
                        : PCRDefaults.icfPartitionBackground);
      }
      tcr.shadeCell(true);
    } else if (col == SCP_NAME) {
      TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
      // SCPs that support HiperDispatch and not-IPL'd partitions get the normal type color. Other
      // SCPs are flagged with a tooltip, except ICF partitions, which keep the ICF color.
      if (HiperDispatch.HD_SCP_TEST.test(ld.getSCPName()) || ld.getSCPName().equals("Not_IPL'd")) {
        tcr.setShadeColor(ld.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground
            : ld.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground
                : ld.getPartitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground
                    : ld.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground
                        : PCRDefaults.icfPartitionBackground);
        // A stale tooltip is cleared only if one was set, because the renderer is shared across
        // cells.
        if (tcr.getToolTipText() != null)
          tcr.setToolTip("", false);
      } else {
        if (ld.getPartitionType() == PCRDefaults.ICF) {
          tcr.setShadeColor(PCRDefaults.icfPartitionBackground);
          if (tcr.getToolTipText() != null)
            tcr.setToolTip("", false);
        } else {
          tcr.setShadeColor(PCRDefaults.noHDSCPBackground);
          tcr.setToolTip("SCP does not support HiperDispatch", true);
        }
      }
      tcr.shadeCell(true);
    } else if (col == PARTITION_NUMBER || col == TYPE || col == NAME || col == WORKLOAD) {
      TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
      tcr.setShadeColor(ld.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground
          : ld.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground
              : ld.getPartitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground
                  : ld.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground
                      : PCRDefaults.icfPartitionBackground);
      tcr.shadeCell(true);
    } else if (col == LCPS) {
      TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
      tcr.setShadeColor(ld.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground
          : ld.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground
              : ld.getPartitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground
                  : ld.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground
                      : PCRDefaults.icfPartitionBackground);
    } else if (col == WEIGHT_PERCENT) {
      TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
      tcr.setShadeColor(ld.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground
          : ld.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground
              : ld.getPartitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground
                  : ld.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground
                      : PCRDefaults.icfPartitionBackground);
      tcr.shadeCell(true);
    } else if (col == VH_COUNT || col == VM_COUNT || col == VM_PCT || col == VL_NVR_PK_COUNT
        || col == VL_NVR_PK_PCT || col == VL_COUNT) {
      TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
      // The never-parked VL flag takes precedence. Next, a non-ICF, IPL'd partition whose SCP
      // fails HD_SCP_TEST gets the no-HiperDispatch color and tooltip; everything else gets its
      // type color.
      if(vlNvrPk) {
        tcr.setShadeColor(PCRDefaults.vlNvrPkPresent);
        tcr.setToolTip("Partition has a VL that is never parked.", true);
      } else if (!HiperDispatch.HD_SCP_TEST.test(ld.getSCPName()) && ld.getPartitionType() != PCRDefaults.ICF && !ld.getSCPName().equals("Not_IPL'd") ) {
        tcr.setShadeColor(PCRDefaults.noHDSCPBackground);
        tcr.setToolTip("SCP does not support HiperDispatch", true);
      } else {
        tcr.setShadeColor(ld.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground
            : ld.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground
                : ld.getPartitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground
                    : ld.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground
                        : PCRDefaults.icfPartitionBackground);
        if (tcr.getToolTipText() != null)
          tcr.setToolTip("", false);
      }
      tcr.shadeCell(true);
    } else {
      // Covers every column not handled above, such as MODE, ENGINES_BY_WEIGHT and TYPE or
      // PARTITION_NUMBER in the SRB layout's fall-through cases.
      TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
      tcr.setShadeColor(ld.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground
          : ld.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground
              : ld.getPartitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground
                  : ld.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground
                      : PCRDefaults.icfPartitionBackground);
      tcr.shadeCell(true);
    }
  }

  /**
   * Only turns on centering or right alignment for listed columns; it never turns either off.
   */
  private void alignText(int row, int col) {
    if (centerText.contains(col)) {
      TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
      tcr.centerText(true);
    } else if (rightText.contains(col)) {
      TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
      tcr.rightAlignText(true);
    }
  }

  /**
   * Uses the default locale's number format with no fraction digits, so 1234 can come out grouped
   * as "1,234". Three trailing spaces pad it away from the right edge.
   */
  private String formatCellValue(int value) {
    NumberFormat nf = NumberFormat.getNumberInstance();
    nf.setMinimumFractionDigits(0);
    nf.setMaximumFractionDigits(0);
    String number = nf.format(value);
    return number + "   ";
  }

  /**
   * Stores a reference to the JTable this table model is publishing for the
   * renderer to use to set cell colors and tooltips.
   * 
   * @param jt JTable being updated
   */
  protected void setJTable(JTable jt) {
    // Must be set before the table first asks for values, since every getValueAt call fetches this
    // table's cell renderers.
    this.jt = jt;
  }

  private int partitionWeight(LPARDetail lpDetail) {
    return individualPoolPartitionWeight(lpDetail);
  }

  /**
   * Total weight of the partition's own pool. An unknown type returns 0, and dividing a double
   * share weight by 0 gives an infinite or NaN fraction rather than an exception.
   */
  private int individualPoolPartitionWeight(LPARDetail lpDetail) {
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
      
    default:
      // Indeterminate partition type.
      break;
    }
    return totalWeight;
  }

  /** Builds the table by pools when not combining the pools. */
  protected void buildPartitionDataByPool() {

    // Clear out old data.
    partitions.clear();
    // Clearing is required because rebuildTable calls this again on the same model, and the lists
    // would otherwise accumulate duplicates.
    associatedZAAPPartitions.clear();
    associatedZIIPPartitions.clear();
    associatedIFLPartitions.clear();
    associatedICFPartitions.clear();

    // Rebuild tables.
    buildGeneralPurposePartitionData();
    // The zAAP, zIIP, IFL and ICF steps read the associated lists filled by the GP step, so that
    // step must run first.
    buildZAAPPartitionData();
    buildZIIPPartitionData();
    buildIFLPartitionData();
    buildICFPartitionData();
    // Numbers are assigned after the list is complete, because child rows copy their parent's
    // number and GP numbers must already be set.
    setPartitionNumbersByPool();
  }

  /**
   * Adds each non-deleted GP partition and records its four associated partitions, nulls included,
   * keeping the lists aligned with the GP rows.
   */
  private void buildGeneralPurposePartitionData() {
    ArrayList<LPARDetail> traditionalPartitions = lpConfig.getPartitions();
    for (LPARDetail lpDetail : traditionalPartitions) {
      if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && !lpDetail.isDeleted()) {
        partitions.add(lpDetail);
        LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
        associatedZAAPPartitions.add(zaapPartition);
        LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
        associatedZIIPPartitions.add(ziipPartition);
        LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();
        associatedIFLPartitions.add(iflPartition);
        LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();
        associatedICFPartitions.add(icfPartition);
      }
    }
  }

  private void buildZAAPPartitionData() {
    // When at least one GP row exists, only zAAPs associated with a GP are listed, in GP order;
    // unassociated zAAPs appear only when the configuration has no GP partitions.
    ArrayList<LPARDetail> zaapPartitions = associatedZAAPPartitions.size() > 0 ? associatedZAAPPartitions
        : lpConfig.getPartitions();
    for (LPARDetail lpDetail : zaapPartitions) {
      if (lpDetail != null && lpDetail.getPartitionType() == PCRDefaults.ZAAP && !lpDetail.isDeleted()) {
        partitions.add(lpDetail);
      }
    }
  }

  private void buildZIIPPartitionData() {
    ArrayList<LPARDetail> ziipPartitions = associatedZIIPPartitions.size() > 0 ? associatedZIIPPartitions
        : lpConfig.getPartitions();
    for (LPARDetail lpDetail : ziipPartitions) {
      if (lpDetail != null && lpDetail.getPartitionType() == PCRDefaults.ZIIP && !lpDetail.isDeleted()) {
        partitions.add(lpDetail);
      }
    }
  }

  private void buildIFLPartitionData() {
    // Adds associated IFLs first, in GP order and with no type or deleted check, then every
    // non-deleted IFL whose parent key is -1, meaning it has no parent.
    ArrayList<LPARDetail> iflPartitions = lpConfig.getPartitions();
    if (associatedIFLPartitions.size() > 0) {
      for (LPARDetail lpDetail : associatedIFLPartitions) {
        if (lpDetail != null) {
          partitions.add(lpDetail);          
        }
      }
    }
    for (LPARDetail lpDetail : iflPartitions) {
      if (lpDetail.getPartitionType() == PCRDefaults.IFL && !lpDetail.isDeleted() && lpDetail.getParentKey() == -1) {
        partitions.add(lpDetail);
      }
    }
  }

  private void buildICFPartitionData() {
    // Same pattern as the IFL step: associated ICFs come first, followed by the parentless ones
    // from the configuration.
    ArrayList<LPARDetail> icfPartitions = lpConfig.getPartitions();
    if (associatedICFPartitions.size() > 0) {
      for (LPARDetail lpDetail : associatedICFPartitions) {
        if (lpDetail != null) {
          partitions.add(lpDetail);
        }
      }
    }
    for (LPARDetail lpDetail : icfPartitions) {
      if (lpDetail.getPartitionType() == PCRDefaults.ICF && !lpDetail.isDeleted() && lpDetail.getParentKey() == -1) {
        partitions.add(lpDetail);
      }
    }
  }

  /** Builds the table with GP, zAAP, zIIP, IFL, and ICF partition data together. */
  private void buildGPZAAPZIIPIFLICFTogether() {
    // Clear out old data.
    partitions.clear();
    // The associated lists stay empty in this mode, so the IFL and ICF steps below add only
    // parentless partitions. zAAP and zIIP partitions without a GP parent are never listed here.
    associatedZAAPPartitions.clear();
    associatedZIIPPartitions.clear();
    associatedIFLPartitions.clear();
    associatedICFPartitions.clear();
    // Rebuild tables.
    buildGPZAAPZIIPIFLICFPartitionData();
    buildIFLPartitionData();
    buildICFPartitionData();
    // Numbers are assigned once every row, including the parentless IFL and ICF rows, is listed.
    setPartitionNumbers();
  }

  private void buildGPZAAPZIIPIFLICFPartitionData() {
    ArrayList<LPARDetail> traditionalPartitions = lpConfig.getPartitions();
    // Writes every partition's name and type to standard output on each rebuild.
    traditionalPartitions.stream().forEach(l -> System.out.println(l.getPartitionName() + l.getPartitionType() +"\n"));
    for (LPARDetail lpDetail : traditionalPartitions) {
      // Each non-deleted GP row is followed immediately by its non-null associated partitions,
      // which are not checked for deletion.
      if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && !lpDetail.isDeleted()) {
        partitions.add(lpDetail);
        LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
        if (zaapPartition != null) {
          partitions.add(zaapPartition);
        }
        LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
        if (ziipPartition != null) {
          partitions.add(ziipPartition);
        }
        LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();
        if (iflPartition != null) {
          partitions.add(iflPartition);
        }
        LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();
        if (icfPartition != null) {
          partitions.add(icfPartition);
        }
      }
    }
  }

  /**
   * Included GP rows are numbered 1, 2, 3 in list order. Child rows whose own or parent's study
   * flag is set get -1. Other included rows continue after the last GP. For example, GP A, its
   * zIIP, GP B, then parentless IFL X and ICF Y give A=1, zIIP=-1, B=2, X=3, Y=4.
   */
  private void setPartitionNumbers() {
    int partitionNumber = 1;
    int otherPartition = 0;
    Iterator<LPARDetail> i = partitions.iterator();
    while (i.hasNext()) {
      LPARDetail lpDetail = i.next();
      if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) {
        if (lpDetail.includeInStudy()) {
          lpDetail.setPartitionNumber(partitionNumber++);
        } else {
          lpDetail.setPartitionNumber(-1);
        }
      } else {
        if ((lpDetail.getPartitionType() == PCRDefaults.ZAAP
            || lpDetail.getPartitionType() == PCRDefaults.ZIIP || lpDetail.getPartitionType() == PCRDefaults.IFL
            || lpDetail.getPartitionType() == PCRDefaults.ICF) && lpDetail.getParentKey() != -1
            && (lpDetail.includeInStudy() || lpDetail.parentPartitionIncludedInStudy())) {
          lpDetail.setPartitionNumber(-1);
        } else {
          // This continuation relies on every GP row coming before the parentless rows, which both
          // build orders ensure.
          if (lpDetail.includeInStudy())
            lpDetail.setPartitionNumber(otherPartition++ + partitionNumber);
          else
            lpDetail.setPartitionNumber(-1);
        }
      }
    }
  }

  private void setPartitionNumbersByPool() {
    int partitionNumber = 1;
    int otherPartition = 0;
    Iterator<LPARDetail> i = partitions.iterator();
    while (i.hasNext()) {
      LPARDetail lpDetail = i.next();
      if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) {
        if (lpDetail.includeInStudy()) {
          lpDetail.setPartitionNumber(partitionNumber++);
        } else {
          lpDetail.setPartitionNumber(-1);
        }
      } else {
        if ((lpDetail.getPartitionType() == PCRDefaults.ZAAP
            || lpDetail.getPartitionType() == PCRDefaults.ZIIP || lpDetail.getPartitionType() == PCRDefaults.IFL
            || lpDetail.getPartitionType() == PCRDefaults.ICF) && lpDetail.getParentKey() != -1
            && (lpDetail.includeInStudy() || lpDetail.parentPartitionIncludedInStudy())) {
          // A child row copies its parent's number, which was set earlier because GP rows come
          // first, so the zAAP of GP 2 also shows 2. The copied value can be -1 if the parent is
          // excluded.
          LPARDetail parent = lpDetail.getParentPartition();
          lpDetail.setPartitionNumber(parent.getPartitionNumber());
        } else {
          if (lpDetail.includeInStudy())
            lpDetail.setPartitionNumber(otherPartition++ + partitionNumber);
          else
            lpDetail.setPartitionNumber(-1);
        }
      }
    }
  }

  /**
   * Shared available engines of the partition's own pool. An unknown type logs to standard error
   * and gives 0, which zeroes the entitlement.
   */
  private int getNumEngines(LPARDetail ld, LPARConfig lpConfig) {
    int engines = 0;
    if (ld.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) {
      engines = lpConfig.getSharedTraditionalAvailableCPs();
    } else if (ld.getPartitionType() == PCRDefaults.ZAAP) {
      engines = lpConfig.getSharedZAAPAvailableCPs();
    } else if (ld.getPartitionType() == PCRDefaults.ZIIP) {
      engines = lpConfig.getSharedZIIPAvailableCPs();
    } else if (ld.getPartitionType() == PCRDefaults.IFL) {
      engines = lpConfig.getSharedIFLAvailableCPs();
    } else if (ld.getPartitionType() == PCRDefaults.ICF) {
      engines = lpConfig.getSharedICFAvailableCPs();
    } else {
      System.err.println("HiperDispatchTableModel find number of engines. Unknown LPAR Type. Returning 0.");
      engines = 0;
    }
    return engines;
  }

  /**
   * Pool engines times share weight over pool weight, for example 8 engines with weight 30 of 120
   * gives 2.0.
   */
  private double getEnginesByWeight(LPARDetail ld, LPARConfig lpConfig) {
    int totalWeight = partitionWeight(ld);
    double weightPercent = (double) ld.getShareWeight() / totalWeight;
    int engines = getNumEngines(ld, lpConfig);
    return engines * weightPercent;
  }

  /**
   * Fraction in the range 0 to 1 for non-negative weights, for example 30 of 120 gives 0.25, which
   * getValueAt passes to CPercent for display.
   */
  private double getWeightPercent(LPARDetail ld) {
    int totalWeight = partitionWeight(ld);
    return (double) ld.getShareWeight() / totalWeight;
  }

  /**
   * Rebuilds with the current association flag, which may have changed since construction, then
   * fires fireTableDataChanged so the JTable re-reads the row count and every cell.
   */
  void rebuildTable() {
    if (lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs()) {
      buildGPZAAPZIIPIFLICFTogether();
    } else {
      buildPartitionDataByPool();
    }
    fireTableDataChanged();
  }
  
  /**
   * Repeats the HiperDispatch calculation from getValueAt for every included partition that is not
   * type 2 and whose SCP passes HD_SCP_TEST. Returns true if any of them has a never-parked VL
   * count above 0.
   */
  boolean isVlNvrPkPresent() {
    // Does not touch any renderer, so it works before setJTable is called, and it returns false
    // when the row list is empty.
    return this.partitions.stream()
    .filter(LPARDetail::includeInStudy)
    .filter(ld -> ld.getPartitionType() != PCRDefaults.ICF)
    .filter(ld -> HiperDispatch.HD_SCP_TEST.test(ld.getSCPName()))
    .mapToDouble(ld -> HiperDispatch.hiperDispatchTopology(host,getNumEngines(ld,lpConfig) * 
        ((double)ld.getShareWeight()/partitionWeight(ld)),ld.getNumberOfLCPs(),ld.getLPMode().equals("DED"))[4])
    .anyMatch(d -> d > 0);
  }
}
