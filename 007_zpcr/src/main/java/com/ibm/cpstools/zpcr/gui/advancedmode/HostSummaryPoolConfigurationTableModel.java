/*
 * Table model that shows host capacity summaries for a pool of LPAR configurations, one row per
 * configuration summary or per delta between configurations. A HostCapacitySummaryConfigurations
 * built from the study's configurations supplies the row list. Each getValueAt call first restyles
 * the JTable's cell renderers for that cell (alignment, shading, colours, bold). It then builds
 * the row's values in a one-row buffer and returns the requested column. The percent-delta and
 * single-CP settings are forwarded to the summary object, and listeners are then told that the
 * data changed.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.utils.IconLabelCellRenderer;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * This Model contains the capacity summaries for an entire Pool of Host
 * CPs, one row per configuration summary or delta.
 */

public class HostSummaryPoolConfigurationTableModel extends AbstractTableModel {
    static final String copyright() { 
        return "\n\n(C) Copyright Example Holdings 2002, 2025.\n\n"; }

    /**
     * Scratch row of 9 cells, one per column, reused by every getValueAt call; only the requested
     * cell is returned, and the other cells keep whatever an earlier call left in them.
     */
    private Object[][] poolData = new Object[1][9];

    private JTable jt;
    private HostCapacitySummaryConfigurations hsc;
    private LPARConfigurations lpConfigurations;
    private ArrayList<LPARConfig> configs;
    private ArrayList<Object> summaryDetail;

    /**
     * Column indices 0 to 8 in this order are what getValueAt and shadeCells test against (1
     * hardware, 2 SMT, 3 GP through 7 ICF, 8 total).
     */
    private String[] columnNames = { "Identity", // icon and name of config
            "  Hardware", // hardware description
            "SMT", // SMT enablement
            "GP", // GP Capacity
            "zAAP", // etc., etc.
            "zIIP",//
            "IFL",//
            "ICF", //
            "Total",//
    };

    private String gpColumnName = "GP*";

    /**
     * Set once at construction; when true, column 3's header becomes "GP*" instead of "GP".
     */
    private boolean zaapZIIPOffloadLess100Percent;

    /**
     * Uses every configuration that lpConfigurations reports as valid for advanced mode; the
     * summaries and the row list are computed once here.
     */
    protected HostSummaryPoolConfigurationTableModel(Study study, JTable jt) {
        this.jt = jt;
        lpConfigurations = study.lparConfigurations();

        // only the configurations that are valid for advanced mode
        configs = lpConfigurations.validAdvancedModeConfigurations(); // get them
        hsc = new HostCapacitySummaryConfigurations(lpConfigurations, configs); // get
                                                                                // summary
                                                                                // proce-
                                                                                // ssed
        summaryDetail = hsc.summaryDetail();
        zaapZIIPOffloadLess100Percent = lpConfigurations
                .anyZAAPZIIPPartitionLoadLess100Percent();
    }

    /**
     * Same as the other constructor, but uses only the named configurations, in the order given,
     * each looked up by its configuration key.
     */
    protected HostSummaryPoolConfigurationTableModel(Study study, JTable jt,
            String[] configurationNames) {
        this.jt = jt;
        lpConfigurations = study.lparConfigurations();

        // look up the named configurations
        configs = new ArrayList<LPARConfig>(configurationNames.length);
        for (int i = 0; i < configurationNames.length; i++) {
            // One lookup per name, so the configs list has exactly as many entries as
            // configurationNames.
            configs.add(lpConfigurations.getLPARConfig(lpConfigurations
                    .configurationKey(configurationNames[i])));
        }
        hsc = new HostCapacitySummaryConfigurations(lpConfigurations, configs); // get
                                                                                // summary
                                                                                // proce-
                                                                                // ssed
        summaryDetail = hsc.summaryDetail();
        zaapZIIPOffloadLess100Percent = lpConfigurations
                .anyZAAPZIIPPartitionLoadLess100Percent();
    }

    public int getColumnCount() {
        return columnNames.length;
    }
    
    /**
     * Column 0 reports JLabel so the table picks the icon/label renderer for the identity column;
     * other columns use the default class.
     */
    public Class<?> getColumnClass(int col) {
        Class<?> dataType;
        if (col==0) {
            dataType = JLabel.class;
        } else {
            dataType = super.getColumnClass(col);
        }
        return dataType;
     }

    public String getColumnName(int col) {
        // For example, when any zAAP/zIIP partition load is under 100 percent, column 3 shows
        // "GP*"; columns 0 to 2 and 4 to 8 always use columnNames.
        return zaapZIIPOffloadLess100Percent && col == 3 ? gpColumnName
                : columnNames[col];
    }

    /**
     * @return the number of summary entries as the number of lines in the table.
     */
    public int getRowCount() {
        // summaryDetail is replaced by setIncludePercentDelta, so the row count can change after
        // construction.
        return summaryDetail.size();
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * Each row is either a HostCapacitySummaryDetail (one configuration) or a
     * HostCapacitySummaryDelta; any other entry type fails the cast. The method has side effects:
     * it sets the renderer state for this cell before returning the value, so rendering depends on
     * this call happening first.
     */
    public Object getValueAt(int row, int col) {
        HostCapacitySummaryDetail hDetail = null;
        HostCapacitySummaryDelta hDelta = null;
        Object summary = summaryDetail.get(row);
        if (summary instanceof HostCapacitySummaryDetail) {
            hDetail = (HostCapacitySummaryDetail) summary;
            // Alignment is set on the hardware column's renderer whatever col is asked for: detail
            // descriptions are left aligned and delta descriptions right aligned.
            leftAlignText(row, 1);
        } else {
            hDelta = (HostCapacitySummaryDelta) summary;
            rightAlignText(row, 1);
        }

        // icon/identity is filled in for individual configuration rows
        if (hDetail != null) {
            setIdentities(hDetail.lpConfig(), row, col);
        } else { // delta row, blank identity cell
            // A delta row has no configuration, so the identity renderer's icon and title are
            // cleared and only a light gray background shows.
            if (col==0) {
                IconLabelCellRenderer icr = (IconLabelCellRenderer) jt.getCellRenderer(row, col);
                icr.setIcon(null);
                icr.setTitle("");
                icr.setBackground(PCRDefaults.lightGray);
            }
        }

        // shading of hardware and SMT columns
        if ((col == 1 || col==2) && summary instanceof HostCapacitySummaryDetail) {
            shadeCells(row, col);
        } else {
            if (col==1 || col==2) {
                shadePercentDeltaCells(row, col);
            }
        }

        // now, saturation/color values and also centering of these values in
        // cells
        if (col >= 3 && summary instanceof HostCapacitySummaryDetail) {
            shadeCells(row, col);
            rightAlignText(row, col);
            if (col == 3) {  // only for GP column possible gp rating, set and bold in brown
                // GP capacity of a configuration whose zAAP/zIIP offload is under 100 percent is
                // shown bold brown, which overrides the red set by shadeCells just above.
                if (hDetail != null && hDetail.zaapZIIPOffloadLessThan100Percent()) {
                    setGPCapacityText(row, col);
                }
            }
        } else {
            if (col>=3) {
                shadePercentDeltaCells(row, col);
                centerText(row, col);
            }
        } 
        

        // synthesize row
        poolData[0][0] = new JLabel(); // skipping over label cell renderer
        // An invalid summary still shows its description in column 1, but every numeric column and
        // the SMT column show "n/a".
        if ((hDetail != null && !hDetail.isValid())
                || (hDelta != null && !hDelta.isValid())) { // invalid, still
                                                            // show the
                                                            // description
            poolData[0][1] = hDetail != null ? hDetail.description()
                    : hDelta.description();
            poolData[0][2] = "n/a";
            poolData[0][3] = "n/a";
            poolData[0][4] = "n/a";
            poolData[0][5] = "n/a";
            poolData[0][6] = "n/a";
            poolData[0][7] = "n/a";
            poolData[0][8] = "n/a";
        } else { // put data out into columns
            // Column 1 is the description; column 2 for a detail row is a bold check mark if SMT
            // is enabled for at least one partition, and is empty for delta rows; columns 3 to 8
            // come from getData(col).
            if (col >= 1) {
                poolData[0][col] = hDetail != null ? (col == 1 ? hDetail
                        .description() : col==2 ? 
                                (hDetail.lpConfig().isSMTEnabledForAtLeastOnePartition() ? "<html><b>\u2713</b></html>" : "" )
                                : hDetail
                                .getData(col)) // delta
                        : col == 1 ? hDelta.description() : col==2 ? ""  : hDelta.getData(col);
            } else { // blank out unused cells
                if (col>= 2) {
                    grayCells(row, col);
                }
                // Reached only for column 0 of a valid row; the buffer's text cells are reset to
                // empty strings.
                poolData[0][1] = "";
                poolData[0][2] = "";
                poolData[0][3] = "";
                poolData[0][4] = "";
                poolData[0][5] = "";
                poolData[0][6] = "";
                poolData[0][7] = "";
                poolData[0][7] = "";
            }
        }
        // Only the requested column of the scratch row is returned to the table.
        return poolData[0][col];
    }

    /**
     * Only column 0 is acted on: the identity renderer gets the configuration's icon and name,
     * prefixed with "* " when the host is in power-savings view. The background is light red if
     * any partition is boosted, otherwise light blue.
     */
    protected void setIdentities(LPARConfig lpConfig, int row, int col) {
        // captions
        ImageIcon configIcon = lpConfig.configurationICON();
        String configurationName = lpConfig.configurationName();
        LPARHostDetail lpHost = lpConfig.lpHost();

        // prefix * for power savings
        configurationName = lpHost.powerSavingsView() ? "* " + configurationName
                : configurationName;

        switch (col) {
            case 0 : {
                IconLabelCellRenderer icr = (IconLabelCellRenderer) jt
                        .getCellRenderer(row, col);
                icr.setIcon(configIcon);
                icr.setTitle(configurationName);
                if (lpConfig.anyPartitionBoosted()) {
                    icr.setBackground(PCRDefaults.lightRedBackground);
                } else {
                    icr.setBackground(PCRDefaults.lightBlueBackground);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Gives callers the summary object behind a row; both detail and delta entries must be
     * HostCapacitySummary for this cast to succeed.
     */
    protected HostCapacitySummary tableEntry(int row) {
        return (HostCapacitySummary) summaryDetail.get(row);
    }

    // /////////////////////////////////////////////////////////////
    //
    // INTERNAL SUPPORT METHODS
    //
    // /////////////////////////////////////////////////////////////

    protected void rightAlignText(int row, int col) {
        // Each of these helpers assumes the column's renderer is a TextCellRenderer and fails with
        // a cast exception otherwise.
        TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
        tcr.rightAlignText(true);
    }

    protected void leftAlignText(int row, int col) {
        TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
        tcr.rightAlignText(false);
    }

    protected void centerText(int row, int col) {
        TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
        tcr.centerText(true);
    }

    /**
     * Shades a configuration cell with the background color of its column and
     * shows capacity columns in bold red.
     */
    private void shadeCells(int row, int col) {
        TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
        switch (col) {
            case 1:
                tcr.setShadeColor(PCRDefaults.lightBlueBackground);
                tcr.shadeCell(true);
                break;
            case 2:
                tcr.setShadeColor(PCRDefaults.lightBlueBackground);
                tcr.shadeCell(true);
                break;
            case 3:
                tcr.setShadeColor(PCRDefaults.generalPurposePartitionBackground);
                tcr.shadeCell(true);
                break;
            case 4:
                tcr.setShadeColor(PCRDefaults.zaapPartitionBackground);
                tcr.shadeCell(true);
                break;
            case 5:
                tcr.setShadeColor(PCRDefaults.ziipPartitionBackground);
                tcr.shadeCell(true);
                break;
            case 6:
                tcr.setShadeColor(PCRDefaults.iflPartitionBackground);
                tcr.shadeCell(true);
                break;
            case 7:
                tcr.setShadeColor(PCRDefaults.icfPartitionBackground);
                tcr.shadeCell(true);
                break;
            case 8:
                tcr.setShadeColor(Color.white);
                tcr.shadeCell(true);
                break;
            default:
                break;
        }
        // Capacity columns (index 3 and above) are bold with red text; hardware and SMT stay
        // normal weight and black.
        tcr.setColumnBold(jt, col, col > 2);
        tcr.setForegroundColor(col >= 3 ? Color.red : Color.black);
    }

    private void shadePercentDeltaCells(int row, int col) {
        // Delta rows use a light gray background with non-bold text, blue from the SMT column
        // onward and black in the hardware column.
        TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
        tcr.setShadeColor(PCRDefaults.lightGray);
        tcr.setForegroundColor(col >= 2 ? Color.blue : Color.black);
        tcr.setColumnBold(jt, col, false);
        tcr.shadeCell(true);
    }

    private void grayCells(int row, int col) {
        TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
        tcr.setShadeColor(PCRDefaults.grayBackground);
        tcr.shadeCell(true);
    }

    private void setGPCapacityText(int row, int col) {
        TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
        tcr.setColumnBold(jt, col, true);
        tcr.setForegroundColor(PCRDefaults.brown);
    }

    /**
     * The row list is fetched again because adding or removing percent-delta rows changes its
     * length; listeners are then notified so the table asks for new row counts and values.
     */
    protected void setIncludePercentDelta(boolean basedOnCurrent, boolean incremental) {
        hsc.setIncludeDeltaPercents(basedOnCurrent, incremental);
        summaryDetail = hsc.summaryDetail();
        refreshViews();
    }

    /**
     * Only the values change here, not the number of rows, so summaryDetail is not fetched again
     * before the refresh.
     */
    protected void setSingleCPCapacity(boolean singleCPCapacity) {
        hsc.setSingleCP(singleCPCapacity);
        refreshViews();
    }

    /**
     * Releases the summary object and sets it to null; after this, setIncludePercentDelta,
     * setSingleCPCapacity and hostCapacitySummaryConfigs can no longer be used.
     */
    protected void cleanup() {
        hsc.cleanup();
        hsc = null;
    }

    public HostCapacitySummaryConfigurations hostCapacitySummaryConfigs() {
        return hsc;
    }

    public void refreshViews() {
        // Fires a full data-changed event, so listening tables query every row and cell again,
        // which also reruns the renderer styling in getValueAt.
        fireTableDataChanged();
    }

    /**
     * Passes an incoming table event unchanged to this model's own listeners.
     */
    public void tableChanged(TableModelEvent e) {
        fireTableChanged(e);
    }

}
