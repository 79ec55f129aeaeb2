/*
 * Supplies a Swing table model that lists the partitions of one LPARConfig, one row per partition,
 * and lets the user pick a logical CP count for each in the last column. The constructor chooses
 * the column set by whether any partition is boosted. It then builds the row list, either with
 * each GP partition followed by its associated zAAP, zIIP, IFL and ICF partitions or grouped by
 * pool, and numbers the rows. getValueAt fills a one-row buffer and, as a side effect, sets
 * alignment, shading and tooltips on the table's TextCellRenderer and installs a combo box editor
 * for the user column, so setJTable must be called before the table asks for any value. Edits
 * update the partition and are reported to the ActionListener given to the constructor.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPWKLD;
import com.ibm.cpstools.zpcr.utils.ComboEditor;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * Implementation of the Logical CP Table Model that allows for the specification of
 * Optimal Engines, Parked Engines and EDF/RMF Unparked Engines.
 */
class ModifyLCPCountsTableModel extends AbstractTableModel {
    // build package level, not public access
    
    static final String copyright() { return "\n\n(C) Copyright Example Vendor 2002, 2025.\n\n"; }

    /**
     * Configuration that supplies the partitions, pool weights and LCP limits, and receives the
     * view, commit and rollback requests.
     */
    private LPARConfig lpConfig;
    // list of partitions shown in the table
    private ArrayList<LPARDetail> partitions = new ArrayList<LPARDetail>();
    // list of zAAPs associated with this set of partitions
    private ArrayList<LPARDetail> associatedZAAPPartitions = new ArrayList<LPARDetail>();
    // list of zIIPs associated with this set of partitions
    private ArrayList<LPARDetail> associatedZIIPPartitions = new ArrayList<LPARDetail>();
    // list of IFLs associated with this set of partitions
    private ArrayList<LPARDetail> associatedIFLPartitions = new ArrayList<LPARDetail>();
    // list of ICFs associated with this set of partitions
    private ArrayList<LPARDetail> associatedICFPartitions = new ArrayList<LPARDetail>();
    /**
     * Table this model serves; getValueAt reaches its renderers and editors through it, so it must
     * be set through setJTable before any cell is drawn.
     */
    private JTable jt;
    /**
     * Listener told of every accepted edit in the user-assigned column.
     */
    private ActionListener li;

    // Column headings; the SRB column is only shown when a partition is boosted
    private final String[] columnNamesWithoutSRB = {"No.", "Type", "Name", "SCP", "<html>Assigned<br>Workload</html>", "Mode", "<html>Weight<br>Percent</html>", 
            "<html><center>Engines<br>by Weight</center></html>", "<html>EDF/RMF<br>Unparked</html>", 
            "<html><center>Optimal<br>by Weight</center></html>", "<html><center>User<br>Assigned</center></html>"};
    /**
     * Same headings with the SRB column inserted at index 2, which is why the default column
     * indexes below start SRB at 2 and NAME at 3.
     */
    private final String[] columnNamesWithSRB = {"No.", "Type", "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>SRB</font></html>", "Name", "SCP", "<html>Assigned<br>Workload</html>", "Mode", "<html>Weight<br>Percent</html>", 
        "<html><center>Engines<br>by Weight</center></html>", "<html>EDF/RMF<br>Unparked</html>", 
        "<html><center>Optimal<br>by Weight</center></html>", "<html><center>User<br>Assigned</center></html>"};
    /**
     * A single row buffer reused by every getValueAt call: all columns are written for the
     * requested partition, then only the asked-for column is read back, so nothing is cached
     * between rows.
     */
    private Object[][] data;
    /**
     * Holds a copy of the chosen heading array; getColumnCount and getColumnName both read it, so
     * it sets the table's width.
     */
    private String[] columnNames;
    /**
     * True when at least one partition is boosted, which selects the SRB column layout and the SRB
     * shading in shadeCell.
     */
    private boolean srbFound;
    
    /**
     * Field initializers run before this body, so the index values assigned in the else branch
     * override the SRB layout defaults declared further down.
     */
    public ModifyLCPCountsTableModel(LPARConfig lpConfig, ActionListener li) {
        this.lpConfig = lpConfig;
        this.li = li;
        // Decided once here; if boosting changes later the column layout does not follow until a
        // new model is built.
        srbFound = lpConfig.anyPartitionBoosted();
        if (srbFound) {
            columnNames = Arrays.copyOf(columnNamesWithSRB, columnNamesWithSRB.length);
            data = new Object[1][columnNamesWithSRB.length];
        } else {
            columnNames = Arrays.copyOf(columnNamesWithoutSRB, columnNamesWithoutSRB.length);
            data = new Object[1][columnNamesWithoutSRB.length];
            // SRB becomes -1 so no real column index ever matches it in shadeCell or getValueAt,
            // and every later index moves down by one to close the gap.
            SRB = -1;
            NAME = 2;
            SCP_NAME = 3;
            WORKLOAD = 4;
            MODE = 5;
            WEIGHT_PERCENT = 6;
            FAIRSHARE_ENGINES = 7;
            UNPARKED_LCPS = 8;
            OPTIMAL_LCPS = 9;
            USER_LCPS = 10;
        }
        // User LCP counts are set up before the rows are built, so the user column has a value for
        // each partition shown.
        lpConfig.initializeUserLCPs();
        // The chosen layout decides both the row order and the numbering scheme used for the
        // partition number column.
        if (lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs()) {
            buildGPZAAPZIIPIFLICFTogether();
        } else {
            buildPartitionDataByPool();
        }
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * AbstractTableModel returns Object.class for every column, so the table treats each cell as a
     * plain object; the annotation has no effect on this call.
     */
    @SuppressWarnings("unchecked")
    public Class<?> getColumnClass(int col) {
        return super.getColumnClass(col);
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * One row per entry in the partitions list built by the constructor; the data buffer does not
     * set the row count.
     */
    public int getRowCount() { return partitions.size(); }
    
    /**
     * Only the user-assigned column, the last one in either layout, passes the index test, and
     * dedicated partitions are locked even there.
     */
    public boolean isCellEditable(int row, int col) {
        LPARDetail ld = partitions.get(row);
        return col >= USER_LCPS && !ld.getLPMode().equals("DED");
    }

    /**
     * Number and type stay at 0 and 1 in both layouts, so these two are final.
     */
    private final int PARTITION_NUMBER = 0;
    private final int TYPE = 1;
    // Column indexes below are shifted down by one when there is no SRB column
    private int SRB = 2;
    private int NAME = 3;
    private int SCP_NAME = 4;
    private int WORKLOAD = 5;
    private int MODE = 6;
    private int WEIGHT_PERCENT = 7;
    private int FAIRSHARE_ENGINES = 8;
    private int UNPARKED_LCPS = 9;
    private int OPTIMAL_LCPS = 10;
    private int USER_LCPS = 11;

    /**
     * Each call first updates the renderer and the row's combo box editor for this cell, then
     * refills the whole buffer, so asking for one column costs the work of the full row.
     */
    public Object getValueAt(int row, int col) {
        LPARDetail ld = partitions.get(row);
        alignText(row, col);
        shadeCell(ld, row, col);
        loadLCPs(ld, row, col);
        // Partitions numbered -1 or 0 show blank, which is how associated partitions tied to a GP
        // avoid a number of their own.
        data[0][PARTITION_NUMBER] = ld.getPartitionNumber() > 0 ? formatCellValue(ld.getPartitionNumber()) : "  ";
        data[0][TYPE] = "  " + ld.getPartitionTypeName();
        // The SRB > 0 test keeps the write from reaching index -1 when the SRB column is absent.
        if (srbFound && SRB > 0) {
            if (ld.isSRBoosted()) {
                data[0][SRB] = " " + ld.srBoostTypeAsString();
            } else {
                data[0][SRB] = " ";
            }
        }
        data[0][NAME] = "  " + ld.getPartitionName();
        data[0][SCP_NAME] = "  " + ld.getSCPName();
        data[0][WORKLOAD] = "  " + ld.getWorkload();
        data[0][MODE] = "  " + ld.getLPMode();
        // First check whether the LPAR has assigned weights - this could be an LPAR that is defined to be
        // "dedicated" 
        if (ld.getShareWeight() < 0) {
            data[0][WEIGHT_PERCENT] = " ";
        } else {
            // The divisor is the total weight of the partition's own pool; for example a GP weight
            // of 300 in a GP pool totalling 1000 passes the fraction 0.3 to CPercent with two
            // decimals.
            int totalWeight = partitionWeight(ld);
            data[0][WEIGHT_PERCENT] = CPercent.toString((float) ld.getShareWeight() / totalWeight, 2) + "  ";
        }
        // Dedicated LPARs always get the user assigned LCP count
        data[0][FAIRSHARE_ENGINES] = ld.getLPMode().equals("DED") ? formatCellDoubleValue(ld.userLCPs()) : CDouble.toString(ld.fairShare(), 2) + "  ";
        // Unparked counts appear only for shared partitions and only when the configuration
        // reports parked engines; otherwise the cell is empty.
        data[0][UNPARKED_LCPS] = ld.getLPMode().equals("DED") ? "" : lpConfig.parkedEnginesPresent() ? CInteger.toString(ld.getUnParkedCPs()) + "  "
                : "";
        // Dedicated LPARS always get the user assigned LCP count
        data[0][OPTIMAL_LCPS] = ld.getLPMode().equals("DED") ? formatCellValue(ld.userLCPs()) : CInteger.toString((int) ld.optimalLCPs()) + "  ";
        // The leading spaces are removed again by trim in setValueAt when the value comes back
        // from the editor.
        data[0][USER_LCPS] = "  " + formatCellValue(ld.userLCPs());

        return data[0][col];
    }

    public void setValueAt(Object value, int row, int col) {
        if (row < partitions.size()) {
            LPARDetail lparDetail = partitions.get(row);
            if (col == USER_LCPS) {
                // The value must be a String holding an integer, possibly with padding such as "3
                // ", which trim turns into 3; anything else is ignored. Rows past the
                // end and other columns are ignored.
                try {
                    lparDetail.setUserLCPs(Integer.parseInt(((String) value).trim()));
                } catch (NumberFormatException e) {
                    return;
                }
                // The event goes out only after a parse that worked; an unparsable entry returns
                // before this line and the listener hears nothing.
                notifyOurCaller(1072);  
            }     
        }
    }

    /**
     * Colors and tooltips are set in full on every call rather than only when they change, so a
     * renderer used for one cell does not carry another cell's colors or tip into the next.
     */
    private void shadeCell(LPARDetail ld, int row, int col) {
        // With the SRB layout the number, type and SRB columns take the boost highlight; without
        // it, SRB is -1 and number and type fall to the next branch.
        if (srbFound && (col == PARTITION_NUMBER || col == TYPE || col == SRB)) {
            TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
            tcr.shadeCell(true);
            // Only shade GP LPARs and zIIPs that are srboosted.
            if ((ld.gpPartition() || ld.ziipPartition()) && ld.isSRBoosted()) {
                tcr.setShadeColor(PCRDefaults.lightRedBackground);
                if (col == SRB) {
                    // Tooltip for the SRB cell, built from the boost type; for example type 3
                    // gives the GP text and then the zIIP text, type 2 the GP text only, type 1
                    // the zIIP text only, and type 0 an empty tip.
                    StringBuffer str = new StringBuffer();
                    // 0 means no no boost
                    // 1 means ziip LCPs are used to assist the GP workload
                    // 2 means GP LCPs are boosted to full speed
                    // 3 means GP LCPs are boosted to full speed while ziip LCPs used to assist the GP workload
                    int bt = ld.srBoostType();
                    // Fetches the same renderer again for this cell before the tooltip is set on
                    // it.
                    tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
                    if (bt >= 2)
                        str.append("GP LCPs boosted to full speed");
                    else if (bt == 1) 
                        str.append("zIIP LCPs used to assist GP workload");
                    if (bt == 3)
                        str.append(" and zIIP LCPs used to assist GP workload");
                    tcr.setToolTip(str.toString(), true);
                } else {
                    tcr.setToolTip("", false);
                }
            } else {
                // Partitions not boosted, and pools other than GP and zIIP, get the ordinary pool
                // color with no tooltip.
                tcr.setToolTip("", false);
                tcr.setShadeColor(ld.getPartitionType() == LPARDetail.TRAD_LPAR ? 
                        PCRDefaults.generalPurposePartitionBackground : 
                        ld.getPartitionType() == LPARDetail.zAAP_LPAR ? 
                                PCRDefaults.zaapPartitionBackground : 
                                ld.getPartitionType() == LPARDetail.zIIP_LPAR ?
                                        PCRDefaults.ziipPartitionBackground : 
                                        ld.getPartitionType() == LPARDetail.IFL_LPAR ?
                                                PCRDefaults.iflPartitionBackground : 
                                                PCRDefaults.icfPartitionBackground);
            }
        } else if (col == PARTITION_NUMBER || col == TYPE || col == NAME || col == SCP_NAME || col == WORKLOAD) {
            TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
            tcr.setShadeColor(ld.getPartitionType() == LPARDetail.TRAD_LPAR ? 
                    PCRDefaults.generalPurposePartitionBackground : 
                    ld.getPartitionType() == LPARDetail.zAAP_LPAR ? 
                            PCRDefaults.zaapPartitionBackground : 
                            ld.getPartitionType() == LPARDetail.zIIP_LPAR ?
                                    PCRDefaults.ziipPartitionBackground : 
                                    ld.getPartitionType() == LPARDetail.IFL_LPAR ?
                                            PCRDefaults.iflPartitionBackground : 
                                            PCRDefaults.icfPartitionBackground);
            tcr.shadeCell(true);
        } else if (col == USER_LCPS) {
            TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
            // Dedicated rows show their locked count in gray on the pool color, matching the
            // editing refusal in isCellEditable; shared rows look like a plain white input field.
            if (ld.getLPMode().equals("DED")) {
                tcr.setShadeColor(ld.getPartitionType() == LPARDetail.TRAD_LPAR ? 
                        PCRDefaults.generalPurposePartitionBackground : 
                        ld.getPartitionType() == LPARDetail.zAAP_LPAR ? 
                                PCRDefaults.zaapPartitionBackground : 
                                ld.getPartitionType() == LPARDetail.zIIP_LPAR ?
                                        PCRDefaults.ziipPartitionBackground : 
                                        ld.getPartitionType() == LPARDetail.IFL_LPAR ?
                                                PCRDefaults.iflPartitionBackground : 
                                                PCRDefaults.icfPartitionBackground);
                tcr.setForegroundColor(PCRDefaults.darkerGrayBackground);
            } else {
                tcr.setShadeColor(Color.white);
                tcr.setForegroundColor(Color.black);
            }
            tcr.shadeCell(true);

        } else {
            // must set the foreground color back to default or if dedicated, set it to gray
            TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
            tcr.setShadeColor(ld.getPartitionType() == LPARDetail.TRAD_LPAR ? 
                    PCRDefaults.generalPurposePartitionBackground : 
                    ld.getPartitionType() == LPARDetail.zAAP_LPAR ? 
                            PCRDefaults.zaapPartitionBackground : 
                            ld.getPartitionType() == LPARDetail.zIIP_LPAR ?
                                    PCRDefaults.ziipPartitionBackground : 
                                    ld.getPartitionType() == LPARDetail.IFL_LPAR ?
                                            PCRDefaults.iflPartitionBackground : 
                                            PCRDefaults.icfPartitionBackground);
            tcr.setForegroundColor(ld.getLPMode().equals("DED") ? PCRDefaults.darkerGrayBackground : Color.black);
            tcr.shadeCell(true);
        }
    }

    /**
     * Number, weight percent and engines by weight are right-aligned, and every column after
     * engines by weight is centered; name, type, SCP, workload and mode keep the renderer's
     * alignment.
     */
    private void alignText(int row, int col) {
        if (col == PARTITION_NUMBER || col == WEIGHT_PERCENT || col == FAIRSHARE_ENGINES) {
            TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
            tcr.rightAlignText(true);
        } else if (col > FAIRSHARE_ENGINES) {
            TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
            tcr.centerText(true);
        }
    }

    /**
     * Uses the default locale's number format with no fraction digits, so grouping separators
     * appear, as in 1,234 for a US locale, then two trailing spaces pad the cell.
     */
    private String formatCellValue(int value) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(0);
        nf.setMaximumFractionDigits(0);
        String number = nf.format(value);
        return number + "  ";
    }

    /**
     * Shows the int with exactly two decimals, so a dedicated count of 4 becomes 4.00 in a US
     * locale, lining up with the two-decimal fair share values in the same column.
     */
    private String formatCellDoubleValue(int value) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        String number = nf.format(value);
        return number + "  ";
    }
    
    protected void setJTable(JTable jt) { this.jt = jt; }
    
    /**
     * The view methods only change counts inside the configuration; the table shows the new values
     * when it next calls getValueAt.
     */
    protected void viewUnparkedLCPs() { lpConfig.applyUnparkedLCPs(); }
    
    protected void viewModerateLCPs() { lpConfig.applyModerateLCPs(); }
    
    protected void viewOptimalLCPs() { lpConfig.applyOptimalLCPs(); }
    
    protected void viewMinimumLCPs() { lpConfig.applyMinimalLCPs(); }

    protected void viewUserLCPs() { lpConfig.applyUserLCPs(); }
    
    /**
     * Commit keeps the pending LCP changes in the configuration and rollback drops them; both are
     * passed straight to the configuration.
     */
    protected void commitLCPChanges() { lpConfig.commitChanges(); }
    
    protected void rollbackLCPChanges() { lpConfig.rollbackChanges(); }

    private int partitionWeight(LPARDetail lpDetail) {
        return individualPoolPartitionWeight(lpDetail);
    }

    /**
     * Returns the total weight of the pool matching the partition's type; an unknown type gives 0.
     */
    private int individualPoolPartitionWeight(LPARDetail lpDetail) {
        int totalWeight = 0;
        switch (lpDetail.getPartitionType()) {
        case LPARDetail.TRAD_LPAR:
            totalWeight = lpConfig.getTradWeights();
            break;
        case LPARDetail.IFL_LPAR:
            totalWeight = lpConfig.getIFLWeights();
            break;
        case LPARDetail.ICF_LPAR:
            totalWeight = lpConfig.getICFWeights();
            break;
        case LPARDetail.zAAP_LPAR:
            totalWeight = lpConfig.getZAAPWeights();
            break;
        case LPARDetail.zIIP_LPAR:
            totalWeight = lpConfig.getZIIPWeights();
            break;
        default:
            break;
        }
        return totalWeight;
    }
    
    /**
     * Order matters: the GP pass fills the associated lists that the zAAP, zIIP, IFL and ICF
     * passes read after it, and GP rows must come first so their numbers exist when
     * setPartitionNumbersByPool copies them to associated rows.
     */
    protected void buildPartitionDataByPool() {
        // Clearing first lets this method run again without doubling rows or associated entries.
        this.partitions.clear();
        this.associatedZAAPPartitions.clear();
        this.associatedZIIPPartitions.clear();
        this.associatedIFLPartitions.clear();
        this.associatedICFPartitions.clear();

        buildGeneralPurposePartitionData();

        buildZAAPPartitionData();

        buildZIIPPartitionData();

        buildIFLPartitionData();
        
        buildICFPartitionData();
        
        setPartitionNumbersByPool();
    }

    /**
     * Adds each live GP partition in the study and records its associated partitions, but only
     * those themselves included in the study, for the pool passes that follow.
     */
    private void buildGeneralPurposePartitionData() {
        ArrayList<LPARDetail> traditionalPartitions = lpConfig.getPartitions();

        for (LPARDetail lpDetail : traditionalPartitions) {

            if ((lpDetail.getPartitionType() == LPARDetail.TRAD_LPAR && !lpDetail.isDeleted() && lpDetail.includeInStudy())) {
                // Add the GP partition and collect its associated partitions
                partitions.add(lpDetail);
                if (lpDetail.associatedZAAPPartitionIncludedInStudy()) {
                    LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
                    associatedZAAPPartitions.add(zaapPartition);
                }

                if (lpDetail.associatedZIIPPartitionIncludedInStudy()) {
                    LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
                    associatedZIIPPartitions.add(ziipPartition);
                }

                if (lpDetail.associatedIFLPartitionIncludedInStudy()) {
                    LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();
                    associatedIFLPartitions.add(iflPartition);
                }
                
                if (lpDetail.associatedICFPartitionIncludedInStudy()) {
                    LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();
                    associatedICFPartitions.add(icfPartition);
                }
            }
        }
    }

    private void buildZAAPPartitionData() {
        // When any GP has an associated zAAP, only those associated zAAPs are listed; with none,
        // every live zAAP in the study is taken from the configuration.
        ArrayList<LPARDetail> zaapPartitions = associatedZAAPPartitions.size() > 0 ? associatedZAAPPartitions : lpConfig.getPartitions();

        for (LPARDetail lpDetail : zaapPartitions) {
            if (lpDetail.getPartitionType() == LPARDetail.zAAP_LPAR && !lpDetail.isDeleted() && lpDetail.includeInStudy()) {
                partitions.add(lpDetail);
            }
        }
    }

    private void buildZIIPPartitionData() {
        // Same choice as for zAAPs: associated zIIPs alone when there are any, otherwise every
        // live zIIP in the study from the configuration.
        ArrayList<LPARDetail> ziipPartitions = associatedZIIPPartitions.size() > 0 ? associatedZIIPPartitions : lpConfig.getPartitions();

        for (LPARDetail lpDetail : ziipPartitions) {
            if (lpDetail.getPartitionType() == LPARDetail.zIIP_LPAR && !lpDetail.isDeleted() && lpDetail.includeInStudy()) {
                partitions.add(lpDetail);
            }
        }
    }

    /**
     * Associated IFLs come first, then IFLs whose parent key is -1, meaning no GP parent, so each
     * IFL shows once whether it has a parent or not.
     */
    private void buildIFLPartitionData() {
        ArrayList<LPARDetail> iflPartitions = lpConfig.getPartitions();

        if (associatedIFLPartitions.size() > 0) {
            for (LPARDetail lpDetail : associatedIFLPartitions) {
                if (lpDetail.includeInStudy()) {
                    partitions.add(lpDetail);
                }
            }
        }
        
        for (LPARDetail lpDetail : iflPartitions) {
            if (lpDetail.getPartitionType() == LPARDetail.IFL_LPAR && !lpDetail.isDeleted() 
                    && lpDetail.getParentKey() == -1 && lpDetail.includeInStudy()) {
                partitions.add(lpDetail);
            }
        }
    }

    /**
     * Follows the IFL pass: associated ICFs first, then ICFs with no parent, marked by a parent
     * key of -1.
     */
    private void buildICFPartitionData() {
        ArrayList<LPARDetail> icfPartitions = lpConfig.getPartitions();

        if (associatedICFPartitions.size() > 0) {
            for (LPARDetail lpDetail : associatedICFPartitions) {
                if (lpDetail.includeInStudy()) {
                    partitions.add(lpDetail);
                }
            }
        }
        
        for (LPARDetail lpDetail : icfPartitions) {
            if (lpDetail.getPartitionType() == LPARDetail.ICF_LPAR && !lpDetail.isDeleted() 
                    && lpDetail.getParentKey() == -1 && lpDetail.includeInStudy()) {
                partitions.add(lpDetail);
            }
        }
    }

    /**
     * User chose to associate zAAP/zIIPs/IFLs/ICFs with GPs and to see all the partitions all together.
     * Each GP partition is followed by its associated partitions, then the unassociated
     * IFL and ICF partitions are added.
     */
    private void buildGPZAAPZIIPIFLICFTogether() {
        // The associated lists are cleared and left empty in this layout, because the GP pass adds
        // associated partitions straight to the rows; the IFL and ICF passes therefore add only
        // partitions with no parent.
        this.partitions.clear();
        this.associatedZAAPPartitions.clear();
        this.associatedZIIPPartitions.clear();
        this.associatedIFLPartitions.clear();
        this.associatedICFPartitions.clear();

        buildGPZAAPZIIPIFLICFPartitionData();
        
        buildIFLPartitionData();
        
        buildICFPartitionData();

        setPartitionNumbers();
    }

    /**
     * Each live GP partition in the study is followed at once by its associated zAAP, zIIP, IFL
     * and ICF, in that order, when the associated one is included in the study.
     */
    private void buildGPZAAPZIIPIFLICFPartitionData() {
        ArrayList<LPARDetail> traditionalPartitions = lpConfig.getPartitions();

        for (LPARDetail lpDetail : traditionalPartitions) {

            if ((lpDetail.getPartitionType() == LPARDetail.TRAD_LPAR && !lpDetail.isDeleted() && lpDetail.includeInStudy())) {
                partitions.add(lpDetail);
                
                if (lpDetail.associatedZAAPPartitionIncludedInStudy()) {
                    LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
                    partitions.add(zaapPartition);
                }
                
                if (lpDetail.associatedZIIPPartitionIncludedInStudy()) {
                    LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
                    partitions.add(ziipPartition);
                }
                
                if (lpDetail.associatedIFLPartitionIncludedInStudy()) {
                    LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();
                    partitions.add(iflPartition);
                }

                if (lpDetail.associatedICFPartitionIncludedInStudy()) {
                    LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();
                    partitions.add(icfPartition);
                }
            }
        }
        
    }

    /**
     * Numbers GP rows 1, 2, 3 in row order and gives associated rows -1 so they show blank; any
     * other included row gets the next number after the GPs counted so far. For example GP,
     * associated zIIP, GP, lone IFL, lone ICF become 1, -1, 2, 3 and 4.
     */
    private void setPartitionNumbers() {
        int partitionNumber = 1;
        int otherPartition = 0;
        for (Iterator<LPARDetail> i = partitions.iterator(); i.hasNext();) {
            LPARDetail lpDetail = i.next();
            
            if (lpDetail.getPartitionType() == LPARDetail.TRAD_LPAR) {
                if (lpDetail.includeInStudy()) {
                    lpDetail.setPartitionNumber(partitionNumber);
                    partitionNumber++;
                } else {
                    lpDetail.setPartitionNumber(-1);
                }
            } else if ((lpDetail.getPartitionType() == LPARDetail.zAAP_LPAR || lpDetail.getPartitionType() == LPARDetail.zIIP_LPAR
                    || lpDetail.getPartitionType() == LPARDetail.IFL_LPAR || lpDetail.getPartitionType() == LPARDetail.ICF_LPAR)
                    && lpDetail.getParentKey() != -1 && (lpDetail.includeInStudy() || lpDetail.parentPartitionIncludedInStudy())) {
                // all ZAAPS, zIIPS, IFLs and ICFs that are paired with GPs always get 
                // -1 so they get no partition number of their own
                lpDetail.setPartitionNumber(-1);
            } else {
                // otherPartition + partitionNumber keeps counting upward after the GP numbers, as
                // each lone row follows all GP rows in the list.
                if (lpDetail.includeInStudy()) {
                    lpDetail.setPartitionNumber(otherPartition + partitionNumber);
                    otherPartition++;
                } else {
                    lpDetail.setPartitionNumber(-1);
                }
            }
        }
    }

    /**
     * Numbers GP rows as above, but associated rows copy their parent GP's number, so a GP and its
     * zIIP both show 1; lone rows count on after the GPs.
     */
    private void setPartitionNumbersByPool() {
        int partitionNumber = 1;
        int otherPartition = 0;
        for (Iterator<LPARDetail> i = partitions.iterator(); i.hasNext();) {
            LPARDetail lpDetail = i.next();
            if (lpDetail.getPartitionType() == LPARDetail.TRAD_LPAR) {
                if (lpDetail.includeInStudy()) {
                    lpDetail.setPartitionNumber(partitionNumber);
                    partitionNumber++;
                } else {
                    lpDetail.setPartitionNumber(-1);
                }
            } else if ((lpDetail.getPartitionType() == LPARDetail.zAAP_LPAR || lpDetail.getPartitionType() == LPARDetail.zIIP_LPAR
                    || lpDetail.getPartitionType() == LPARDetail.IFL_LPAR || lpDetail.getPartitionType() == LPARDetail.ICF_LPAR)
                    && lpDetail.getParentKey() != -1 && (lpDetail.includeInStudy() || lpDetail.parentPartitionIncludedInStudy())) {
                // ZAAPS, zIIPS, IFLs and ICFs that are tied to GPs will get
                // the same number as the GPs.
                LPARDetail parent = lpDetail.getParentPartition();
                // Relies on the parent being numbered already, which holds because
                // buildPartitionDataByPool lists every GP row before any associated row.
                lpDetail.setPartitionNumber(parent.getPartitionNumber());
            } else {
                if (lpDetail.includeInStudy()) {
                    lpDetail.setPartitionNumber(otherPartition + partitionNumber);
                    otherPartition++;
                } else {
                    lpDetail.setPartitionNumber(-1);
                }
            }
        }
    }

    /**
     * Builds a new editable combo box for this row on every render of the user cell, so the
     * choices always follow the partition's current limits.
     */
    private void loadLCPs(LPARDetail lpDetail, int row, int col) {
        if (col == USER_LCPS) {
            ComboEditor comboEditor = (ComboEditor) jt.getCellEditor(row, col);
            JComboBox<String> comboBox = new JComboBox<String>(getLCPs(lpDetail));
            comboBox.setEditable(true);
            comboBox.addItemListener(new ComboBoxListener());
            comboBox.setRenderer(new AlignListCell());
            // Installs the editor for this row only, so each row can offer its own list of counts.
            comboEditor.setEditorAt(row, new DefaultCellEditor(comboBox));
        }
    }

    /**
     * Choices run from 1 up to the limit, each padded with two spaces; a limit of 3 gives "1  ",
     * "2  " and "3  ", and a limit of 0 gives an empty list.
     */
    private String[] getLCPs(LPARDetail lpDetail) {
        int i, numberOfLCPsAllowed;
        switch (lpDetail.getPartitionType()) {
        case LPARDetail.TRAD_LPAR:
            numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(0);
            break;
        case LPARDetail.IFL_LPAR:
            numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(1);
            break;
        case LPARDetail.ICF_LPAR:
            // The second argument tells whether the partition is not shared (dedicated)
                numberOfLCPsAllowed = lpConfig.getAvailableICFCPs(lpDetail.getNumberOfLCPs(), lpDetail.getLPMode().equals("SHR") ? false : true);
            break;
        case LPARDetail.zAAP_LPAR:
            numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(3);
            break;
        case LPARDetail.zIIP_LPAR:
            numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(4);
            break;
        default:
            numberOfLCPsAllowed = 0;
            break;
        }
        // The pool limit is cut down by the workload's own LCP cap before the list is built.
        numberOfLCPsAllowed = adjustLCPs(lpDetail, numberOfLCPsAllowed);
        String[] lcps = new String[numberOfLCPsAllowed];
        for (i = 0; i < numberOfLCPsAllowed; i++) {
            lcps[i] = Integer.toString(i + 1) + "  ";
        }
        return lcps;
    }
    
    /**
     * When the workload's cap is positive, the result is the smaller of the two; for example 8
     * available with a cap of 4 gives 4, and a cap of 0 leaves the 8 untouched.
     */
    private int adjustLCPs(LPARDetail lpDetail, int availableLCPs) {
        String workload = lpDetail.getWorkload();
        return LPWKLD.maxLCPs(workload) > 0 ? availableLCPs > LPWKLD.maxLCPs(workload) ? LPWKLD.maxLCPs(workload) : availableLCPs : availableLCPs;
    }

    /**
     * Notify our caller's listener of a change.
     * @param type the event id passed to the listener
     */
    private void notifyOurCaller(int type) {
        // This model is the event source and the command string carries the id, as in
        // ModifyLCPCounts:1072.
        li.actionPerformed(new ActionEvent(this, type, "ModifyLCPCounts:" + type));
    }

    /**
     * Turns editing off on the combo box once its selected index falls below zero, which is the
     * case when the current entry matches none of the listed counts.
     */
    class ComboBoxListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            @SuppressWarnings("unchecked")
            JComboBox<String> cb = (JComboBox<String>) e.getItemSelectable();
            if (cb.getSelectedIndex() < 0) {
                cb.setEditable(false);
            }

        }
    }

    @SuppressWarnings("rawtypes")
    class AlignListCell extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel cell = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            cell.setHorizontalAlignment(SwingConstants.RIGHT);
            return cell;
        }
    }
}
