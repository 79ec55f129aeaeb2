/*
 * Lists the logical partitions of one reporting interval in a Swing table so the user can choose
 * which to copy and can adjust their SCP and workload. The constructor fills partitionsToDisplay
 * from the interval's partitions: each GP partition followed by its attached zAAP, zIIP, IFL and
 * ICF partitions, then the IFL and ICF partitions that have no parent. It then totals the active
 * shared weights per type. getValueAt sets up the JTable's renderers and editors for the requested
 * cell, fills a one-row scratch array and returns one element of it, so setJTable must be called
 * before any cell is read. Edits and bulk selection change the partition details, re-run the
 * interval's parked-CP estimate where selection or SCP changes, and refresh both this model and
 * the sorted model, so setSortedTableModel must be called before any of them.
 */
package com.ibm.cpstools.zpcr.rmf;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPWKLD;
import com.ibm.cpstools.zpcr.utils.BoolCellRenderer;
import com.ibm.cpstools.zpcr.utils.ComboEditor;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * RMFCopyPartitionWindow table model
 *
 * Partition types: 0 = GP, 1 = IFL, 2 = ICF, 3 = zAAP, 4 = zIIP
 */
class RMFCopyPartitionsTableModel extends AbstractTableModel {

    static final String copyright() {
        return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
    }

    /**
     * Table whose cell renderers and editors getValueAt reconfigures for every cell it reads; it
     * is null until setJTable is called.
     */
    private JTable jt;
    /**
     * Every partition reported for the interval, in the order rcs returns them; it feeds the
     * display build and the weight totals.
     */
    private ArrayList<RMFLPARDetail> partitions = new ArrayList<>();
    /**
     * Table rows in display order; every row index this model receives or hands out refers to this
     * list.
     */
    private ArrayList<RMFLPARDetail> partitionsToDisplay = new ArrayList<>();
    /**
     * Interval key passed to rcs to fetch the host detail and the partitions, and to re-estimate
     * parked CPs.
     */
    private String interval;
    private LPARConfig lpConfig;
    private RMFLPARConfigs rcs;
    /**
     * Host detail for the interval, fetched once in the constructor; it supplies the SCP lists
     * offered in the SCP editors.
     */
    private RMFLPARHostDetail lh;
    /**
     * Owning window, cast from the JFrame given to the constructor; a type edit asks it to refresh
     * its host statistics.
     */
    private RMFCopyPartitionWindow rmfWin;
    /**
     * Sorted view model; refreshViews calls it without a null check, so it must be set before any
     * edit, selection or view change.
     */
    private RMFIntervalSortedTableModel stm;

    /**
     * Set true only by setValueAt on the Copy LP or Type columns; SCP and workload edits and the
     * bulk selection methods leave it unchanged.
     */
    private boolean dataChanged;
    private boolean errorInProgress;
    /**
     * Stored by setSortedTableView and setTableView and reported by isSortedView; nothing else in
     * this model reads it.
     */
    private boolean sortedTableView;
    /**
     * Together with srb, this picks the column layout in the constructor; smt also controls SMT
     * Benefit colouring in shadeCell.
     */
    private boolean smt;
    private boolean srb;
    /**
     * Read by getValueAt to decide whether estimated parked CPs are shown for GP, zAAP and zIIP
     * rows; the IFL flag below does the same for IFL rows.
     */
    private boolean showGPEstimatedParkedCPs = false;
    private boolean showIFLEstimatedParkedCPs = false;

    /**
     * Weight and count totals per partition type, summed once by totalPartitionWeights over
     * active, non-dedicated partitions; the weight totals are the denominators of the Weight %
     * column.
     */
    private int totalGPWeight;
    private int totalZAAPWeight;
    private int totalZIIPWeight;
    private int totalIFLWeight;
    private int totalICFWeight;
    private int totalGPPartitions;
    private int totalZAAPPartitions;
    private int totalZIIPPartitions;
    private int totalIFLPartitions;
    private int totalICFPartitions;

    /**
     * Header set chosen by the constructor; its length fixes the column count and the width of the
     * scratch row.
     */
    private final String columnNames[];

    /**
     * Sixteen headers, with neither an SRB column nor an SMT Benefit column.
     */
    private final String[] withoutSMTColumnNames = {
        "<html><center>Copy<br>LP</br></center></html>",
        "<html><center>LP<br>is<br>Active<br></br></center></html>",
        "No.",
        "Type",
        "Name",
        "SCP",
        "<html><center>Assigned<br>Workload</br></center></html>",
        "Mode",
        "<html><center>Total<br>LCPs</center></html>",
        "Weight",
        "Weight %",
        "INIT",
        "ABS",
        "<html><center>Is<br>Active</center></html>",
        "<html><center>Parked<br>LCPs</center></html>",
        "<html><center>Method<br>Used</br></center></html>"
    };

    /**
     * Seventeen headers: the base set plus SMT Benefit before the Is Active column.
     */
    private final String[] withSMTColumnNames = {
        "<html><center>Copy<br>LP</br></center></html>",
        "<html><center>LP<br>is<br>Active<br></br></center></html>",
        "No.",
        "Type",
        "Name",
        "SCP",
        "<html><center>Assigned<br>Workload</br></center></html>",
        "Mode",
        "<html><center>Total<br>LCPs</center></html>",
        "Weight",
        "Weight %",
        "INIT",
        "ABS",
        "<html>&nbsp;&nbsp;SMT<br>Benefit</html>",
        "<html><center>Is<br>Active</center></html>",
        "<html><center>Parked<br>LCPs</center></html>",
        "<html><center>Method<br>Used</br></center></html>"
    };

    /**
     * Eighteen headers: the SMT set plus an SRB column after Type, so every later column moves
     * right by one.
     */
    private final String[] withSRBColumnNames = {
        "<html><center>Copy<br>LP</br></center></html>",
        "<html><center>LP<br>is<br>Active<br></br></center></html>",
        "No.",
        "Type",
        "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>SRB</font></html>",
        "Name",
        "SCP",
        "<html><center>Assigned<br>Workload</br></center></html>",
        "Mode",
        "<html><center>Total<br>LCPs</center></html>",
        "Weight",
        "Weight %",
        "INIT",
        "ABS",
        "<html>&nbsp;&nbsp;SMT<br>Benefit</html>",
        "<html><center>Is<br>Active</center></html>",
        "<html><center>Parked<br>LCPs</center></html>",
        "<html><center>Method<br>Used</br></center></html>"
    };

    /**
     * One-row scratch buffer that getValueAt refills for whichever row is asked; only the
     * requested column's element is returned, and the buffer holds no per-row state between calls.
     */
    private Object data[][];

    /**
     * The first five indexes are the same in every layout; without an SRB column, index 4 that
     * PARTITION_SRB names is the Name column.
     */
    private final int COPYLP = 0;
    private final int ACTIVE = 1;
    private final int PARTITION_NUMBER = 2;
    private final int PARTITION_TYPE = 3;
    private final int PARTITION_SRB = 4;
    /**
     * Defaults match the eighteen-column SRB layout; the constructor lowers each of them by one
     * for the other two layouts.
     */
    private int PARTITION_NAME = 5;
    private int PARTITION_SCP = 6;
    private int PARTITION_WORKLOAD = 7;
    private int PARTITION_MODE = 8;
    private int PARTITION_LCPS = 9;
    private int PARTITION_WEIGHT = 10;
    private int PARTITION_WEIGHT_PERCENT = 11;
    private int PARTITION_CAPPING = 12;
    private int PARTITION_ABS_CAPPING = 13;
    /**
     * The layout without SMT leaves this at 14, the same index as Parked LCPs there; getValueAt
     * writes the parked value after the SMT value, so column 14 shows the parked value.
     */
    private int PARTITION_SMT_BENEFIT = 14;
    private int PARTITION_HD_ACTIVE = 15;
    private int PARTITION_PARKED_ENGINES = 16;
    private int PARTITION_METHOD_USED = 17;

    /**
     * Create RMF copy table
     *
     * @param rcs full list of LPAR configs
     */
    protected RMFCopyPartitionsTableModel(RMFLPARConfigs rcs, LPARConfig lpConfig, String interval, JFrame win, boolean smt, boolean srb) {
        // win must be a RMFCopyPartitionWindow, because it is cast to that type further down and
        // any other JFrame raises a ClassCastException.
        this.rcs = rcs;
        this.interval = interval;
        this.lpConfig = lpConfig;
        this.smt = smt;
        this.srb = srb;

        // The SRB layout is used only when smt and srb are both true; with smt false the
        // sixteen-column layout is used even when srb is true.
        if (smt && srb) {
            columnNames = Arrays.copyOf(withSRBColumnNames, withSRBColumnNames.length);
        } else if (smt && !srb) {
            columnNames = Arrays.copyOf(withSMTColumnNames, withSMTColumnNames.length);
            PARTITION_NAME = 4;
            PARTITION_SCP = 5;
            PARTITION_WORKLOAD = 6;
            PARTITION_MODE = 7;
            PARTITION_LCPS = 8;
            PARTITION_WEIGHT = 9;
            PARTITION_WEIGHT_PERCENT = 10;
            PARTITION_CAPPING = 11;
            PARTITION_ABS_CAPPING = 12;
            PARTITION_SMT_BENEFIT = 13;
            PARTITION_HD_ACTIVE = 14;
            PARTITION_PARKED_ENGINES = 15;
            PARTITION_METHOD_USED = 16;
        } else {
            columnNames = Arrays.copyOf(withoutSMTColumnNames, withoutSMTColumnNames.length);
            PARTITION_NAME = 4;
            PARTITION_SCP = 5;
            PARTITION_WORKLOAD = 6;
            PARTITION_MODE = 7;
            PARTITION_LCPS = 8;
            PARTITION_WEIGHT = 9;
            PARTITION_WEIGHT_PERCENT = 10;
            PARTITION_CAPPING = 11;
            PARTITION_ABS_CAPPING = 12;
            PARTITION_HD_ACTIVE = 13;
            PARTITION_PARKED_ENGINES = 14;
            PARTITION_METHOD_USED = 15;
        }

        // Sized to the chosen layout so that every column index set above is inside the row.
        data = new Object[1][columnNames.length];

        rmfWin = (RMFCopyPartitionWindow) win;

        // The host detail is fetched once here; setColumnToolTip fetches it again on each call it
        // makes.
        lh = rcs.lparHost(interval);

        // addAll copies the list but not the detail objects, so copy flags, SCPs and workloads set
        // through this model change the same objects returned by rcs.
        partitions.addAll(rcs.getPartitions(interval));
        // The build must come before the totals: buildICFPartitionData can reset a partition's
        // type, and totalPartitionWeights sorts each weight into a type by its current type.
        buildPartitionData();
        totalPartitionWeights();

    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // Only the Copy LP column reports Boolean, which makes the JTable use a check box there;
        // AbstractTableModel gives Object for every other column.
        Class<?> dataType;

        if (col == COPYLP) {
            dataType = Boolean.class;
        } else {
            dataType = super.getColumnClass(col);
        }

        return dataType;
    }

    @Override
    public String getColumnName(int col) {
        // Most headers are HTML so that the table header shows them centred on two or three lines.
        return columnNames[col];
    }

    @Override
    public int getRowCount() {
        // The row count is fixed by the constructor's build, because no shown method other than
        // buildPartitionData adds to or removes from the display list.
        return partitionsToDisplay.size();
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        RMFLPARDetail rd = partitionsToDisplay.get(row);
        boolean editable = false;

        // && binds tighter than ||, so Copy LP is editable on every row while Workload is editable
        // only on GP and IFL rows.
        if (col == COPYLP || col == PARTITION_WORKLOAD && (rd.partitionType() == PCRDefaults.GENERAL_PURPOSE || rd.partitionType() == PCRDefaults.IFL)) {
            editable = true;
            //set SCP enabled for 'base' GP partition only
        } else if (col == PARTITION_SCP && rd.partitionType() == PCRDefaults.GENERAL_PURPOSE) {
            // A GP row's SCP is locked when the row is partition number 1 or has any attached
            // partition. For example, GP number 3 with an attached zIIP is locked and GP number 3
            // with nothing attached can be edited.
            if (rd.partitionNumber() == 1 || rd.associatedZAAPPartitionPresent() || rd.associatedZIIPPartitionPresent() || rd.associatedIFLPartitionPresent() || rd.associatedICFPartitionPresent()) {
                editable = false;
            } else {
                editable = true;
            }
        } else if (col == PARTITION_SCP && rd.partitionType() == PCRDefaults.IFL) {
            // An IFL row's SCP is locked when it is partition number 1 or is attached to a parent;
            // only standalone IFL rows from number 2 upward can be edited.
            if (rd.partitionNumber() == 1) {
                editable = false;
            } else if (rd.parentPartitionPresent()) {
                editable = false;
            } else {
                editable = true;
            }
        } else {
            editable = false;
        }

        return editable;
    }

    @Override
    public Object getValueAt(int row, int col) {

        if (errorInProgress) {
            errorInProgress = false;
        }

        // A row at or beyond the list size skips the refill and returns whatever data[0][col]
        // already held from an earlier call.
        if (row < partitionsToDisplay.size()) {
            RMFLPARDetail rd = partitionsToDisplay.get(row);

            // Each read replaces the row's combo editor and renumbers the whole display list
            // before the renderer for this one cell is shaded and aligned, so the cost of a cell
            // read grows with the number of rows.
            loadSCPComboBox(rd, row, col);
            loadWorkloadComboBox(rd, row, col);
            setPartitionNumbers();
            shadeCell(rd, row, col);
            centerText(row, col);

            // This is the active shared weight total for the row's type. For example, GP weights
            // 10, 30 and 60 give 100, and the row with weight 30 passes 0.3 to CPercent.
            int totalWeight = partitionWeight(rd);

            data[0][COPYLP] = rd.copyLP();

            // An active partition shows a bold check mark and an inactive one shows an empty
            // string; the same pattern is used for Capping, ABS and Is Active.
            data[0][ACTIVE] = rd.partitionActive() ? "<html><b>\u2713</b></html>" : "";

            // don't display partition numbers for zAAP and zIIP partitions, or for IFL and ICF
            // partitions attached to a parent partition
            data[0][PARTITION_NUMBER] = (rd.partitionNumber() > 0
                    && rd.partitionType() == PCRDefaults.ZAAP)
                    || (rd.partitionType() == PCRDefaults.ZIIP)
                            ? ""
                            : (rd.partitionNumber() > 0 && (rd.partitionType() == PCRDefaults.IFL || rd.partitionType() == PCRDefaults.ICF) && rd.parentPartitionPresent())
                                    ? ""
                                    : (rd.partitionNumber() > 0)
                                            ? formatCellValue(rd.partitionNumber())
                                            : "  ";

            data[0][PARTITION_TYPE] = "  "
                    + rd.partitionTypeAsString();

            // The SRB text is written only in SRB mode; when srb is true without the SRB column,
            // index 4 is the Name column and is overwritten by the name just below.
            if (srb) {
                if (rd.isBoosted()) {
                    data[0][PARTITION_SRB] = " "
                            + rd.boostTypeAsString();
                } else {
                    data[0][PARTITION_SRB] = " ";
                }
            }

            data[0][PARTITION_NAME] = "  "
                    + rd.partitionName();
            data[0][PARTITION_SCP] = rd.partitionSCP();
            data[0][PARTITION_WORKLOAD] = rd.partitionWorkload();
            data[0][PARTITION_MODE] = rd.partitionMode();
            data[0][PARTITION_LCPS] = rd.cpsFromPDR()
                    + "  ";

            // A negative share weight is shown as n/a with a blank percent, and an inactive
            // partition with a real weight also shows a blank percent.
            if (rd.getShareWeight() < 0) {
                data[0][PARTITION_WEIGHT] = "n/a";
                data[0][PARTITION_WEIGHT_PERCENT] = " ";
            } else {
                data[0][PARTITION_WEIGHT] = Integer.toString(rd.getShareWeight())
                        + "  ";
                data[0][PARTITION_WEIGHT_PERCENT] = rd.partitionActive()
                        ? CPercent.toString((float) rd.getShareWeight() / totalWeight, 1)
                                + "  "
                        : "";
            }

            data[0][PARTITION_CAPPING] = rd.isCapped() ? "<html><b>\u2713</b></html>" : "";
            data[0][PARTITION_ABS_CAPPING] = rd.isABSHWCapped() ? "<html><b>\u2713</b></html>" : "";
            // This is written whenever the partition has SMT enabled, even in layouts without an
            // SMT column; the parked value written afterwards then occupies that index.
            if (rd.isSMTEnabled()) {
                data[0][PARTITION_SMT_BENEFIT] = CPercent.toString(rd.getSMTCFPercent(), 1) + " ";
            } else {
                data[0][PARTITION_SMT_BENEFIT] = "";
            }
            data[0][PARTITION_HD_ACTIVE] = rd.hdActive() ? "<html><b>\u2713</b></html>" : "";

            // Measured parked CPs are shown whenever they are present and not estimated. Estimated
            // values show only when the matching flag is on: for GP, zAAP and zIIP rows parked
            // engines must also be present, but the parentheses let IFL rows qualify on the IFL
            // flag alone.
            if (rd.isParkedEnginesPresent() && !rd.isEstimatedParkedCPs()) {
                data[0][PARTITION_PARKED_ENGINES] = rd.parkedCPsAsString() + " ";
            } else if ((rd.isParkedEnginesPresent()
                    && (rd.partitionType() == PCRDefaults.GENERAL_PURPOSE
                            || rd.partitionType() == PCRDefaults.ZAAP
                            || rd.partitionType() == PCRDefaults.ZIIP)
                    && (showGPEstimatedParkedCPs))
                    || ((rd.partitionType() == PCRDefaults.IFL)
                            && (showIFLEstimatedParkedCPs))) {
                // The est. prefix is padded so that values line up: three spaces before a
                // three-character value and one space before a longer one.
                if (rd.parkedCPsAsString().length() == 3) {
                    data[0][PARTITION_PARKED_ENGINES] = "est." + "   " + rd.parkedCPsAsString()
                            + " ";
                } else if (rd.parkedCPsAsString().length() > 3) {
                    data[0][PARTITION_PARKED_ENGINES] = "est." + " " + rd.parkedCPsAsString()
                            + " ";
                }
            } else {
                data[0][PARTITION_PARKED_ENGINES] = "";
            }

            // zAAP and zIIP rows show no method; a method of Other is shown in bold here and
            // coloured red by shadeCell.
            data[0][PARTITION_METHOD_USED] = (rd.partitionType() == PCRDefaults.ZAAP
                    || rd.partitionType() == PCRDefaults.ZIIP)
                            ? ""
                            : (rd.methodUsed().equals("Other"))
                                    ? "<html><b> " + rd.methodUsed() + "</b></html>"
                                    : rd.methodUsed();

            // The tooltip is set last, after the row's data has been filled.
            setColumnToolTip(rd, row, col);
        }

        return data[0][col];
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        // Edits use the model row directly as an index into partitionsToDisplay.
        if (row < partitionsToDisplay.size()) {
            RMFLPARDetail rd = partitionsToDisplay.get(row);

            if (col == COPYLP) {
                // A change of copy selection re-runs the interval's parked-CP estimate so that the
                // Parked LCPs column reflects the new selection on refresh.
                rd.setCopied((Boolean) value);
                rcs.estimateParkedCPsForInterval(interval);
                dataChanged = true;
            } else if (col == PARTITION_TYPE) {
                // The window's host statistics are refreshed because a type change moves the
                // partition to another pool.
                rd.resetType((String) value);
                rmfWin.refreshRMFHostStats();
                dataChanged = true;
            } else if (col == PARTITION_SCP) {
                // The workload is reset to the default for the new SCP, so a workload chosen
                // before the SCP change is discarded.
                rd.setPartitionSCP((String) value);
                rd.setPartitionWorkload(LPWKLD.zpcrDefaultWorkload((String) value));
                rcs.estimateParkedCPsForInterval(interval);
            } else if (col == PARTITION_WORKLOAD) {
                rd.setPartitionWorkload((String) value);
            }

            // Every edit, including one to a column not handled above, refreshes both this model
            // and the sorted model.
            refreshViews();
        }
    }

    /**
     * Shade fields by partition type
     *
     * @param rd the LPAR detail
     * @param row grid row
     * @param col grid column
     */
    private void shadeCell(RMFLPARDetail rd, int row, int col) {

        // Copy LP cells must use a BoolCellRenderer, and every other column shaded here must use a
        // TextCellRenderer, otherwise the casts throw.
        if (col == COPYLP) {
            BoolCellRenderer bcr = (BoolCellRenderer) jt.getCellRenderer(row, col);
            bcr.shadeCell(true);

            // shade red if the partition is not matched with corresponding zAAP or zIIP keys
            if (rd.getZAAPKey() == -2
                    || rd.getZIIPKey() == -2) {
                bcr.setShadeColor(Color.red);
            } else {
                // Type colours apply only when both keys are matched; a key of -2 in either one
                // takes priority and gives red.
                bcr.setShadeColor(
                        (rd.partitionType() == PCRDefaults.GENERAL_PURPOSE)
                                ? PCRDefaults.generalPurposePartitionBackground
                                : (rd.partitionType() == PCRDefaults.ZAAP)
                                        ? PCRDefaults.zaapPartitionBackground
                                        : (rd.partitionType() == PCRDefaults.ZIIP)
                                                ? PCRDefaults.ziipPartitionBackground
                                                : (rd.partitionType() == PCRDefaults.IFL)
                                                        ? PCRDefaults.iflPartitionBackground
                                                        : PCRDefaults.icfPartitionBackground);
            }
        } else if (col == PARTITION_SCP) {
            // SCP shading matches isCellEditable: locked cells take the type colour and editable
            // cells are white. For example, GP number 1 is tinted and an IFL number 2 without a
            // parent is white.
            TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
            //turn off red shading for SCPs
            tcr.setSCPColor(Color.blue);

            switch (rd.partitionType()) {
            case PCRDefaults.GENERAL_PURPOSE:
                if (rd.partitionNumber() == 1 || rd.associatedZAAPPartitionPresent() || rd.associatedZIIPPartitionPresent() || rd.associatedIFLPartitionPresent() || rd.associatedICFPartitionPresent()) {
                    tcr.setShadeColor(PCRDefaults.generalPurposePartitionBackground);
                } else {
                    tcr.setShadeColor(Color.white);
                }
                break;

            case PCRDefaults.IFL:
                if (rd.partitionNumber() == 1) {
                    tcr.setShadeColor(PCRDefaults.iflPartitionBackground);
                } else if (rd.parentPartitionPresent()) {
                    tcr.setShadeColor(PCRDefaults.iflPartitionBackground);
                } else {
                    tcr.setShadeColor(Color.white);
                }
                break;

            case PCRDefaults.ICF:
                tcr.setShadeColor(PCRDefaults.icfPartitionBackground);
                break;

            case PCRDefaults.ZAAP:
                tcr.setShadeColor(PCRDefaults.zaapPartitionBackground);
                break;

            case PCRDefaults.ZIIP:
                tcr.setShadeColor(PCRDefaults.ziipPartitionBackground);
            }
            tcr.shadeCell(true);
        } else if (col == PARTITION_WORKLOAD) {
            // Workload cells are white for GP and IFL rows, whose workload is editable, and tinted
            // for zAAP, zIIP and ICF rows.
            TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
            tcr.setShadeColor(
                    (rd.partitionType() == PCRDefaults.ZAAP)
                            ? PCRDefaults.zaapPartitionBackground
                            : (rd.partitionType() == PCRDefaults.ZIIP)
                                    ? PCRDefaults.ziipPartitionBackground
                                    : (rd.partitionType() == PCRDefaults.ICF)
                                            ? PCRDefaults.icfPartitionBackground
                                            : Color.white);

            tcr.shadeCell(true);
        } else if (col == PARTITION_NUMBER || col == PARTITION_TYPE || col == PARTITION_SRB) {
            TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
            // Boosted partitions are marked light red in these identifying columns whatever their
            // type.
            if (!rd.isBoosted()) {
                tcr.setShadeColor(
                        rd.partitionType() == PCRDefaults.GENERAL_PURPOSE
                                ? PCRDefaults.generalPurposePartitionBackground
                                : rd.partitionType() == PCRDefaults.ZAAP
                                        ? PCRDefaults.zaapPartitionBackground
                                        : rd.partitionType() == PCRDefaults.ZIIP
                                                ? PCRDefaults.ziipPartitionBackground
                                                : rd.partitionType() == PCRDefaults.IFL
                                                        ? PCRDefaults.iflPartitionBackground
                                                        : PCRDefaults.icfPartitionBackground);
            } else {
                tcr.setShadeColor(PCRDefaults.lightRedBackground);
            }

            tcr.shadeCell(true);
        } else if (col == PARTITION_METHOD_USED) {
            TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
            // Other is shown in red text and every other method in blue.
            tcr.setForegroundColor((rd.methodUsed().equals("Other")) ? Color.red : Color.blue);
            tcr.shadeCell(true);
            tcr.setShadeColor(
                    (rd.partitionType() == PCRDefaults.GENERAL_PURPOSE)
                            ? PCRDefaults.generalPurposePartitionBackground
                            : (rd.partitionType() == PCRDefaults.ZAAP)
                                    ? PCRDefaults.zaapPartitionBackground
                                    : (rd.partitionType() == PCRDefaults.ZIIP)
                                            ? PCRDefaults.ziipPartitionBackground
                                            : (rd.partitionType() == PCRDefaults.IFL)
                                                    ? PCRDefaults.iflPartitionBackground
                                                    : PCRDefaults.icfPartitionBackground);

        } else {
            // All remaining columns take the row's type colour, with text colour changes only for
            // SMT Benefit and Parked LCPs.
            TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
            tcr.shadeCell(true);
            tcr.setShadeColor(
                    (rd.partitionType() == PCRDefaults.GENERAL_PURPOSE)
                            ? PCRDefaults.generalPurposePartitionBackground
                            : (rd.partitionType() == PCRDefaults.ZAAP)
                                    ? PCRDefaults.zaapPartitionBackground
                                    : (rd.partitionType() == PCRDefaults.ZIIP)
                                            ? PCRDefaults.ziipPartitionBackground
                                            : (rd.partitionType() == PCRDefaults.IFL)
                                                    ? PCRDefaults.iflPartitionBackground
                                                    : PCRDefaults.icfPartitionBackground);

            // A negative SMT benefit percentage is drawn in brown and a zero or positive one in
            // black.
            if (smt && col == PARTITION_SMT_BENEFIT) {
                if (rd.getSMTCFPercent() < 0) {
                    tcr.setForegroundColor(PCRDefaults.brown);
                } else {
                    tcr.setForegroundColor(Color.black);
                }
            }

            if (col == PARTITION_PARKED_ENGINES) {
                if (rd.isEstimatedParkedCPs()) {
                    tcr.setForegroundColor(Color.black);
                } else {
                    tcr.setForegroundColor(Color.black);
                }
            }
        }

    }

    /**
     * Center text for individual columns
     *
     * @param row grid row
     * @param col grid column
     */
    private void centerText(int row, int col) {

        // Only the columns listed are realigned; any other column keeps whatever alignment its
        // renderer already has.
        try {
            if (col == ACTIVE
                    || col == PARTITION_MODE
                    || col == PARTITION_CAPPING
                    || col == PARTITION_ABS_CAPPING
                    || col == PARTITION_HD_ACTIVE
                    || col == PARTITION_METHOD_USED) {

                // The centred columns hold check marks, modes and short method names; the
                // right-aligned ones below hold numbers, which the trailing spaces in getValueAt
                // keep off the cell edge.
                TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
                tcr.centerText(true);

            } else if (col == PARTITION_NUMBER
                    || col == PARTITION_LCPS
                    || col == PARTITION_PARKED_ENGINES
                    || col == PARTITION_WEIGHT
                    || col == PARTITION_WEIGHT_PERCENT
                    || col == PARTITION_SMT_BENEFIT) {
                TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
                tcr.rightAlignText(true);
            }

        } catch (Exception e) {
            // alignment is cosmetic; failures are ignored
        }
    }

    /**
     * Set cell tool tip for SRB
     *
     * @param rd the LPAR detail
     * @param row grid row
     * @param col grid column
     */
    private void setColumnToolTip(RMFLPARDetail rd, int row, int col) {
        // The host detail is fetched again here rather than taken from the lh field.
        RMFLPARHostDetail lh = rcs.lparHost(interval);

        // A tip is built only for a boosted partition on a host that supports SRB. Boost types: 1
        // gives the zIIP text, 2 or more gives the GP text, and 3 adds the zIIP clause to the GP
        // text.
        if (col == PARTITION_SRB && rd.isBoosted() && lh.isSRBSupported()) {

            StringBuffer toolTip = new StringBuffer();
            int bt = rd.boostType();

            TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);

            if (bt >= 2) {
                toolTip.append("GP LCPs boosted to full speed");
            } else if (bt == 1) {
                toolTip.append("zIIP LCPs used to assist GP workload");
            }

            if (bt == 3) {
                toolTip.append(" and zIIP LCPs used to assist GP workload");
            }

            // The second argument switches the tip on; a boosted partition whose boost type is 0
            // or below gets an empty but enabled tip.
            tcr.setToolTip(toolTip.toString(), true);
        } else if (col == PARTITION_SRB) {
            // Any other SRB-column cell clears and disables the tip, so a tip set for one row is
            // not shown on another.
            TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
            tcr.setToolTip("", false);
        }
    }

    /**
     * Force GP parked processors to display
     */
    protected void showGPEstimatedParkedCPs() {
        // Only the flag changes here; getValueAt reads it on the next repaint, which refreshViews
        // triggers.
        showGPEstimatedParkedCPs = true;
        refreshViews();
    }

    /**
     * Force GP parked processors to not display
     */
    protected void hideGPEstimatedParkedCPs() {
        showGPEstimatedParkedCPs = false;
        refreshViews();
    }

    /**
     * Force IFL parked processors to display
     */
    protected void showIFLEstimatedParkedCPs() {
        showIFLEstimatedParkedCPs = true;
        refreshViews();
    }

    /**
     * Force IFL parked processors to not display
     */
    protected void hideIFLEstimatedParkedCPs() {
        showIFLEstimatedParkedCPs = false;
        refreshViews();
    }

    /**
     * Change the default SCPs on the GP if no associated partitions are present
     *
     * @param scp the default model to set
     */
    protected void changeDefaultSCPs(String scp) {
        // Rows are matched by the type string GP, and only GP rows with no attached partition are
        // changed. Each one also has its workload reset to the default for the new SCP.
        for (RMFLPARDetail lpDetail : partitionsToDisplay) {
            if (lpDetail.partitionTypeAsString().equals("GP")
                    && !lpDetail.associatedZAAPPartitionPresent()
                    && !lpDetail.associatedZIIPPartitionPresent()
                    && !lpDetail.associatedIFLPartitionPresent()
                    && !lpDetail.associatedICFPartitionPresent()) {

                lpDetail.setPartitionSCP(scp);
                lpDetail.setPartitionWorkload(LPWKLD.zpcrDefaultWorkload(scp));
            }
        }
        refreshViews();
    }

    /**
     * Select all partitions
     */
    protected void selectAllPartitions() {
        // The copy flag is set on every displayed row first, and the parked-CP estimate is then
        // run once for the whole batch.
        for (RMFLPARDetail lpDetail : partitionsToDisplay) {
            lpDetail.setCopied(true);
        }

        rcs.estimateParkedCPsForInterval(interval);

        refreshViews();
    }

    /**
     * Select all partitions that are active
     */
    protected void selectActivePartitions() {
        for (RMFLPARDetail lpDetail : partitionsToDisplay) {
            // Each row's copy flag is set to its active state, so inactive rows that were selected
            // become unselected.
            lpDetail.setCopied(lpDetail.partitionActive());
        }

        rcs.estimateParkedCPsForInterval(interval);

        refreshViews();
    }

    /**
     * Unselect all partitions
     */
    protected void unselectAllPartitions() {
        for (RMFLPARDetail lpDetail : partitionsToDisplay) {
            lpDetail.setCopied(false);
        }

        rcs.estimateParkedCPsForInterval(interval);

        refreshViews();
    }

    /**
     * Get the partition detail for member row
     *
     * @param row the partition row
     */
    protected RMFLPARDetail partitionDetail(int row) {
        // row is an index into partitionsToDisplay; translateSourceRow maps a row of the sorted
        // model through stm first.
        return partitionsToDisplay.get(row);
    }

    /**
     * Whether the data has been changed
     *
     * @return data changed
     */
    protected boolean dataChanged() {
        // Only setValueAt sets this, on Copy LP or Type edits.
        return dataChanged;
    }

    /**
     * Check if at least one partition has been selected
     *
     * @return at least one partition is selected
     */
    protected boolean anyPartitionsSelected() {
        boolean found = false;

        // The loop stops at the first selected row, so an empty display list gives false.
        for (RMFLPARDetail lpDetail : partitionsToDisplay) {
            if (lpDetail.copyLP()) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Return number of partitions copied
     *
     * @return the number of partitions copied
     */
    protected int partitionsCopied() {
        // This local count hides the partitions field inside this method.
        int partitions = 0;

        for (RMFLPARDetail lpDetail : partitionsToDisplay) {
            if (lpDetail.copyLP()) {
                partitions++;
            }
        }

        return partitions;
    }

    /**
     * Check if any displayed partition has parked engines
     *
     * @return at least one partition has parked engines
     */
    protected boolean anyParkedEnginesPresent() {
        boolean found = false;

        // The check reads isParkedEnginesPresent only, so estimated and measured parked engines
        // both count.
        for (RMFLPARDetail lpDetail : partitionsToDisplay) {
            if (lpDetail.isParkedEnginesPresent()) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Build complete partition details
     */
    public void buildPartitionData() {

        // The call order fixes the row order: GP groups come first, then IFL rows without a
        // parent, then ICF rows without a parent. Each builder appends without clearing the list,
        // and the constructor calls this once.
        buildGPZAAPZIIPIFLICFPartitionData();
        buildIFLPartitionData();
        buildICFPartitionData();

        // Numbers are assigned after the whole list is built, because attached rows copy the
        // number of a parent that appears earlier in the list.
        setPartitionNumbers();
    }

    /**
     * Build display of associated LPARs (based on GP partitions)
     */
    private void buildGPZAAPZIIPIFLICFPartitionData() {

        RMFLPARDetail lpDetail;
        RMFLPARDetail zaapPartition = null;
        RMFLPARDetail ziipPartition = null;
        RMFLPARDetail iflPartition = null;
        RMFLPARDetail icfPartition = null;

        Iterator<RMFLPARDetail> i = partitions.iterator();
        while (i.hasNext()) {
            lpDetail = i.next();

            // Physical partitions never become rows; each qualifying GP row is followed at once by
            // its attached zAAP, zIIP, IFL and ICF rows, in that order.
            if (lpDetail.partitionType() == PCRDefaults.GENERAL_PURPOSE
                    && !lpDetail.isPhysicalPartition()) {
                partitionsToDisplay.add(lpDetail);

                if (lpDetail.associatedZAAPPartitionPresent()) {
                    zaapPartition = lpDetail.getAssociatedZAAPPartition();
                    partitionsToDisplay.add(zaapPartition);
                }

                if (lpDetail.associatedZIIPPartitionPresent()) {
                    ziipPartition = lpDetail.getAssociatedZIIPPartition();
                    partitionsToDisplay.add(ziipPartition);
                }

                if (lpDetail.associatedIFLPartitionPresent()) {
                    iflPartition = lpDetail.getAssociatedIFLPartition();
                    partitionsToDisplay.add(iflPartition);
                }

                if (lpDetail.associatedICFPartitionPresent()) {
                    icfPartition = lpDetail.getAssociatedICFPartition();
                    partitionsToDisplay.add(icfPartition);
                }
            }
        }
    }

    /**
     * Build display of IFL LPARs without a parent partition
     */
    private void buildIFLPartitionData() {

        RMFLPARDetail lpDetail;

        Iterator<RMFLPARDetail> i = partitions.iterator();
        while (i.hasNext()) {
            lpDetail = i.next();

            // Selection uses the original type, 1 for IFL in this class's type scheme, so a
            // partition whose type was reset is still placed by its original type.
            if (lpDetail.originalPartitionType() == 1
                    && !lpDetail.parentPartitionPresent()
                    && !lpDetail.isPhysicalPartition()) {
                partitionsToDisplay.add(lpDetail);
            }
        }
    }

    /**
     * Build display of ICF LPARs without a parent partition
     */
    private void buildICFPartitionData() {

        RMFLPARDetail lpDetail;

        Iterator<RMFLPARDetail> i = partitions.iterator();
        while (i.hasNext()) {
            lpDetail = i.next();

            // Type 2 is ICF in this class's type scheme; as with IFL, only rows without a parent
            // and not physical are added here.
            if (lpDetail.originalPartitionType() == 2
                    && !lpDetail.parentPartitionPresent()
                    && !lpDetail.isPhysicalPartition()) {

                // An ICF partition whose current type differs is reset to ICF unless it is now
                // zAAP or zIIP. For example, an original ICF that is now GP is reset, while one
                // that is now zIIP keeps that type.
                if (lpDetail.originalPartitionType() != lpDetail.partitionType()
                        && lpDetail.partitionType() != PCRDefaults.ZAAP
                        && lpDetail.partitionType() != PCRDefaults.ZIIP) {
                    lpDetail.resetType("ICF");
                }

                partitionsToDisplay.add(lpDetail);
            }
        }
    }

    /**
     * Set the table shown by this model
     *
     * @param jt the JTable
     */
    protected void setJTable(JTable jt) {
        // This must be called before the table reads any cell, because getValueAt uses this
        // table's renderers and editors.
        this.jt = jt;
    }

    /**
     * Calculate processor/partition weight that applies to member
     *
     * @param lpDetail partition to set
     * @return partition weight
     */
    private int partitionWeight(RMFLPARDetail lpDetail) {
        // The weight that applies is the total for the partition's own pool, so the Weight %
        // column compares each row only with partitions of its own type.
        return individualPoolPartitionWeight(lpDetail);
    }

    /**
     * Number of active shared partitions of all types
     *
     * @return number of active partitions
     */
    protected int activePartitions() {
        // The counts were taken once at construction, so this excludes dedicated and inactive
        // partitions and ignores later type changes.
        return this.totalGPPartitions
                + this.totalZAAPPartitions
                + this.totalZIIPPartitions
                + this.totalIFLPartitions
                + this.totalICFPartitions;
    }

    /**
     * Partition types
     *
     * @param type the LPAR type, such as GP or IFL
     * @return number of type of this partition
     */
    protected int partitions(int type) {
        // Types map as 0 GP, 3 zAAP, 4 zIIP and 1 IFL; every other value, including 2, returns the
        // ICF count.
        return type == 0
                ? totalGPPartitions
                : type == 3
                        ? totalZAAPPartitions
                        : type == 4
                                ? totalZIIPPartitions
                                : type == 1
                                        ? totalIFLPartitions : totalICFPartitions;
    }

    /**
     * Calculate processor/partition weight that applies to member
     *
     * @param lpDetail partition to set
     * @return partition weight
     */
    private int individualPoolPartitionWeight(RMFLPARDetail lpDetail) {
        // A type that matches none of the five cases leaves the total at 0.
        int totalWeight = 0;

        switch (lpDetail.partitionType()) {
        case PCRDefaults.GENERAL_PURPOSE:
            totalWeight = totalGPWeight;
            break;
        case PCRDefaults.IFL:
            totalWeight = totalIFLWeight;
            break;
        case PCRDefaults.ICF:
            totalWeight = totalICFWeight;
            break;
        case PCRDefaults.ZAAP:
            totalWeight = totalZAAPWeight;
            break;
        case PCRDefaults.ZIIP:
            totalWeight = totalZIIPWeight;
            break;
        }

        return totalWeight;
    }

    /**
     * Total active partition weights and partition counts per partition type
     */
    private void totalPartitionWeights() {
        // Totals are added with += onto fields that start at zero, so one call gives correct sums;
        // the constructor makes that one call.
        RMFLPARDetail lpDetail;

        Iterator<RMFLPARDetail> i = partitions.iterator();
        while (i.hasNext()) {
            lpDetail = i.next();

            // don't include dedicated or inactive partitions in weight calculation
            if (!(lpDetail.dedicated())) {
                // Dedicated partitions and inactive ones add neither weight nor count. For
                // example, active shared GP weights 10, 30 and 60 give totalGPWeight 100 and
                // totalGPPartitions 3.
                if ((lpDetail.partitionActive())) {
                    switch (lpDetail.partitionType()) {
                    case PCRDefaults.GENERAL_PURPOSE:
                        totalGPWeight += lpDetail.getShareWeight();
                        totalGPPartitions++;
                        break;
                    case PCRDefaults.IFL:
                        totalIFLWeight += lpDetail.getShareWeight();
                        totalIFLPartitions++;
                        break;
                    case PCRDefaults.ICF:
                        totalICFWeight += lpDetail.getShareWeight();
                        totalICFPartitions++;
                        break;
                    case PCRDefaults.ZAAP:
                        totalZAAPWeight += lpDetail.getShareWeight();
                        totalZAAPPartitions++;
                        break;
                    case PCRDefaults.ZIIP:
                        totalZIIPWeight += lpDetail.getShareWeight();
                        totalZIIPPartitions++;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Load SCP assignment combo boxes
     *
     */
    private void loadSCPComboBox(RMFLPARDetail lpDetail, int row, int col) {
        ComboEditor comboEditor;
        JComboBox<String> comboBox = null;

        if (col == PARTITION_SCP) {
            // The SCP column's editor must be a ComboEditor, which holds a separate editor for
            // each row.
            comboEditor = (ComboEditor) jt.getCellEditor(row, col);

            switch (lpDetail.partitionType()) {
            case PCRDefaults.GENERAL_PURPOSE:
                // A new editable combo is built on every read, so a user can type an SCP that is
                // not in the host's list. Showing all items avoids a scroll bar, and ICF, zAAP and
                // zIIP rows get no new editor here.
                comboBox = new JComboBox<>(lh.gpSCPSSupported());
                comboBox.setEditable(true);
                comboBox.addItemListener(new RMFCopyPartitionsTableModel.ComboBoxListener());
                comboBox.setMaximumRowCount(comboBox.getItemCount());
                comboEditor.setEditorAt(row, new DefaultCellEditor(comboBox));
                break;
            case PCRDefaults.IFL:
                comboBox = new JComboBox<>(lh.iflSCPSSupported());
                comboBox.setEditable(true);
                comboBox.addItemListener(new RMFCopyPartitionsTableModel.ComboBoxListener());
                comboBox.setMaximumRowCount(comboBox.getItemCount());
                comboEditor.setEditorAt(row, new DefaultCellEditor(comboBox));
                break;
            }
        }

    }

    /**
     * Load workload assignment combo boxes
     *
     * @param rd the LPAR config detail
     * @param row the table row to edit
     * @param col the table column to edit
     */
    private void loadWorkloadComboBox(RMFLPARDetail rd, int row, int col) {
        ComboEditor comboEditor;
        JComboBox<String> comboBox = null;

        if (col == PARTITION_WORKLOAD) {
            comboEditor = (ComboEditor) jt.getCellEditor(row, col);

            switch (rd.partitionType()) {
            case PCRDefaults.GENERAL_PURPOSE:
                // The workload choices depend on the row's current SCP, type and the LPAR view,
                // and they are rebuilt on every read, so after an SCP change the next read offers
                // the new list.
                comboBox =
                        new JComboBox<>(LPWKLD.lparWorkloadList(rd.partitionSCP(), rd.partitionType(), lpConfig.lparView()));
                comboBox.setEditable(true);
                comboBox.addItemListener(new RMFCopyPartitionsTableModel.ComboBoxListener());
                comboEditor.setEditorAt(row, new DefaultCellEditor(comboBox));
                break;

            case PCRDefaults.IFL:
                comboBox =
                        new JComboBox<>(LPWKLD.lparWorkloadList(rd.partitionSCP(), rd.partitionType(), lpConfig.lparView()));
                comboBox.setEditable(true);
                comboBox.addItemListener(new RMFCopyPartitionsTableModel.ComboBoxListener());
                comboEditor.setEditorAt(row, new DefaultCellEditor(comboBox));
                break;

            case PCRDefaults.ICF:
                comboBox =
                        new JComboBox<>(LPWKLD.lparWorkloadList(rd.partitionSCP(), rd.partitionType(), lpConfig.lparView()));
                comboBox.setEditable(true);
                comboBox.addItemListener(new RMFCopyPartitionsTableModel.ComboBoxListener());
                comboEditor.setEditorAt(row, new DefaultCellEditor(comboBox));
                break;
            }
        }
    }

    /******
     * Set partition numbers for the displayed partitions
     *
     * Internal method
     */
    private void setPartitionNumbers() {
        RMFLPARDetail lpDetail;

        // GP rows are numbered from 1 in list order. Other unattached rows continue after the GPs
        // so far, and attached rows take their parent's number.
        int partitionNumber = 1;
        int otherPartition = 0;

        Iterator<RMFLPARDetail> i = partitionsToDisplay.iterator();
        while (i.hasNext()) {
            lpDetail = i.next();

            if (lpDetail.partitionType() == PCRDefaults.GENERAL_PURPOSE) {
                lpDetail.setPartitionNumber(partitionNumber++);
            } else if ((lpDetail.partitionType() == PCRDefaults.ZAAP
                    || lpDetail.partitionType() == PCRDefaults.ZIIP
                    || lpDetail.partitionType() == PCRDefaults.IFL
                    || lpDetail.partitionType() == PCRDefaults.ICF) && lpDetail.parentPartitionPresent()) {

                RMFLPARDetail parent = lpDetail.getParentPartition();
                lpDetail.setPartitionNumber(parent.partitionNumber());
            } else {
                // Trace: for GP, zIIP with GP parent, GP, IFL without parent, ICF without parent,
                // the numbers are 1, 1, 2, 3 from 0+3, and 4 from 1+3.
                lpDetail.setPartitionNumber(otherPartition + partitionNumber);
                otherPartition++;
            }
        }
    }

    /**
     * Format number for display in cell
     *
     * @param value the value to display
     *
     * @return the formatted number
     */
    private String formatCellValue(int value) {
        // The default locale's number format is used with no fraction digits, so 1234 becomes
        // 1,234 in an English locale; two trailing spaces keep it off the right edge.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(0);
        nf.setMaximumFractionDigits(0);
        String number = nf.format(value);

        return number
                + "  ";
    }

    protected boolean isSortedView() {
        return sortedTableView;
    }

    protected RMFLPARDetail translateSourceRow(int row) {
        // A view row is translated through the sorted model before it indexes the display list.
        return partitionsToDisplay.get(stm.getSourceIndex(row));
    }

    protected void setSortedTableModel(RMFIntervalSortedTableModel stm) {
        this.stm = stm;
    }

    /**
     * This and setTableView store the same flag and both refresh the views.
     */
    protected void setSortedTableView(boolean isSorted) {
        this.sortedTableView = isSorted;
        this.refreshViews();
    }

    protected void setTableView(boolean view) {
        this.sortedTableView = view;
        this.refreshViews();
    }

    public void refreshViews() {
        // Listeners of this model are told first, then the sorted model is asked to refresh, which
        // requires stm to have been set.
        this.fireTableDataChanged();
        stm.refreshViews();
    }

    public void tableChanged(TableModelEvent e) {
        // The received event is passed on to this model's own listeners unchanged.
        fireTableChanged(e);
    }

    /**
     * Turns an SCP or workload combo non-editable when its selected item is not one of its
     * entries, which JComboBox reports as index -1, for example after a typed value.
     */
    class ComboBoxListener implements ItemListener {

        @Override
		public void itemStateChanged(ItemEvent e) {
            //definitions for combo box
            JComboBox<String> cb = (JComboBox<String>) e.getItemSelectable();

            if (cb.getSelectedIndex() < 0) {
                cb.setEditable(false);
            }

        }
    }

    /**
     * Right-aligns each list entry by reusing the label produced by the default list renderer.
     */
    class CenterAlignedListCell extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            JLabel cell = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            cell.setHorizontalAlignment(SwingConstants.RIGHT);
            return cell;
        }
    }

    /**
     * Right-aligns each list entry by reusing the label produced by the default list renderer.
     */
    class AlignListCell extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            JLabel cell = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            cell.setHorizontalAlignment(SwingConstants.RIGHT);
            return cell;
        }
    }
}
