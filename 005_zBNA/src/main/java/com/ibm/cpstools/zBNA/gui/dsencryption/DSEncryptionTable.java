package com.ibm.cpstools.zBNA.gui.dsencryption;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.zBNA.MainPanel.MyTableRowSorter;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.EDCGroupableTableHeader;
import com.ibm.cpstools.zBNA.gui.RowSorterListenerResizer;
import com.ibm.cpstools.zBNA.gui.dsbytime.DSByTime;
import com.ibm.cpstools.zpcr.utils.BoolCellRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.EncryptionTableTimeRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableLongRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableMBTransferredRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableRWRatioRenderer;
import com.ibm.cpstools.zBNA.gui.renderer.TableTimeRenderer;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionModel;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionRec;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 *
 * This JPanel is created by DSEncryptionWindow to hold the encryption data
 * table presented to the user. Unique selection and color handling of the key
 * selections is provided by the extended JTable model.
 */
public class DSEncryptionTable extends JPanel {

    /**
     * The ScrollPane which hosts the table.
     */
    JScrollPane jsp;

    /**
     * The table which is constructed within the class.
     */
    JTable table;

    /**
     * The parent window for the table.
     */
    BNAWindow window;

    /**
     * One of the labels placed below the table.
     */
    JLabel rowCount;

    /**
     * One of the labels placed below the table.
     */
    JLabel timeFilter;

    /**
     * Records the last rows selected - used by the pop-up menu actions.
     */
    int[] rowsSelected;

    /**
     * Column values for the DS Encryption Table start at zero and are implicit in
     * the order the columns are presented to the user. The first column is for
     * the key DSN selection.
     */
    static final int KEY = 0;
    /**
     * WLM service class grouping the row was defined by.
     */
    static final int SERVICE_CLASS = KEY + 1;
    /**
     * z/OS defined job name grouping the row was defined by.
     */
    static final int JOB_NAME = SERVICE_CLASS + 1;
    /**
     * Name of the data set.
     */
    static final int DSN = JOB_NAME + 1;
    /**
     * DSOrg for this data set.
     */
    static final int DS_TYPE = DSN + 1;
    /**
     * Hold whether the data set is currently encrypted.
     */
    static final int DS_ENCRYPTED = DS_TYPE + 1;
    /**
     * Total MB transferred for the data set.
     */
    static final int DS_TOTAL_MB = DS_ENCRYPTED + 1;
    /**
     * Ratio of bytes read vs. bytes written.
     */
    static final int RW_RATIO = DS_TOTAL_MB + 1;
    /**
     * Record block sizes.
     */
    static final int BLOCK_SIZE = RW_RATIO + 1;
    /**
     * Estimated CPU increase/decrease in encrypting this data set.
     */
    static final int DS_EST_COST = BLOCK_SIZE + 1;
    /**
     * Total IO time for this data set.
     */
    static final int IO_TIME = DS_EST_COST + 1;
    /**
     * IO count.
     */
    static final int IO_COUNT = IO_TIME + 1;
    /**
     * Avg IO Response for all IO.
     */
    static final int IO_RESPONSE = IO_COUNT + 1;
    /**
     * Compression Type.
     */
    static final int COMPRESSED = IO_RESPONSE + 1;
    /**
     * Extended.
     */
    static final int EXTENDED = COMPRESSED + 1;
    /**
     * Number of columns in the DS Encryption Table.
     */
    static final int DS_NUM_COLS = EXTENDED + 1;
    /**
     * Margin passed to the column auto-sizer when computing column widths.
     */
    static final int JTC_MARGIN = 15;

    /*
     * Tool-tip for the key checkbox if the table is not in "All Data Sets" mode.
     */
    private static final String KEY_ONLY_TOOLTIP = "Cannot change key selections unless Key Options filter is set to \"All Data Sets\".";

    /**
     * Creates an DSEncryptionTable within the JPanel.
     *
     * @param window -
     * The Frame within which the DSEncryptionTable is contained.
     */
    DSEncryptionTable(DSEncryptionWindow window) {
        super();

        this.window = window;

        initialize();

    }

    /**
     * Initializes the pane. The table and its scroller are created; if there is
     * no encryption data, a message label is shown instead.
     */
    private void initialize() {

        setLayout(new GridBagLayout());

        if (!createTable()) {
            // The grid-bag layout is swapped for a vertical box so the message label can be added
            // without constraints.
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            add(new JLabel("No encryption data found in EDF/DAT - likely cause is missing APARs"));
            return;
        }

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        // The scroller spans two grid columns, so the two labels below it can each take one
        // column.
        gbc.gridwidth = 2;
        gbc.weightx = 1;
        gbc.weighty = 1;

        // Add the scroller, containing the table built in createTable(), to the
        // panel.
        add(jsp, gbc);

        // Set the labels which reside outside the scroll area.
        rowCount = new JLabel();
        // The time filter text is right-aligned, on the opposite side from the row count.
        timeFilter = new JLabel("", SwingConstants.RIGHT);

        // Update the labels for the first time, based on the newly created table.
        updateLabels();

        // The labels get no extra space, so the scroller absorbs all resizing.
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        // Add the labels below the scroller.
        add(rowCount, gbc);
        gbc.gridx++;
        add(timeFilter, gbc);

    }

    /**
     * Instantiates a table model based on the current rows in the model's ("All
     * Data") and uses that to build a JTable. Row Sorters are set up to use Long
     * and Double comparators for some columns.
     *
     * @return -
     *         true if encryption data is present in the model, false otherwise
     */
    private boolean createTable() {

        DSEncryptionTableModel dtm = new DSEncryptionTableModel(getData(false), getHeaders(), window);

        /*
         * Create a table with the correct header using EDCGroupableTableHeader
         */
        table = new JTable(dtm) {
            @Override
            protected JTableHeader createDefaultTableHeader() {
                // The grouped header is created here, and the cast to EDCGroupableTableHeader
                // further down depends on this override.
                return new EDCGroupableTableHeader(columnModel);
            }
        };
        // Selection works by whole rows, with several separate ranges allowed. The pop-up actions
        // work on the selected rows.
        table.setCellSelectionEnabled(false);
        table.setColumnSelectionAllowed(false);
        table.setRowSelectionAllowed(true);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        EDCGroupableTableHeader header = (EDCGroupableTableHeader) table.getTableHeader();
        header.setBackground(BNAWindow.BG);
        header.setFont(table.getFont());

        /*
         * Build and set the sorter with comparators.
         */
        MyTableRowSorter<TableModel> sorter = new MyTableRowSorter<TableModel>(table.getModel());

        /*
         * Listens for a change in the sort order and adjusts the table column widths
         * as necessary.
         */
        sorter.addRowSorterListener(new RowSorterListenerResizer(table, JTC_MARGIN));

        /*
         * Create a comparator for Long values.
         */
        Comparator<Long> longCompare = new Comparator<Long>() {
            @Override
            public int compare(Long name1, Long name2) {
                if (name1 == null) {
                    return -1;
                }
                // The arguments are compared in reverse, so an ascending sort lists the largest
                // block size or I/O count first. A null first argument always compares as less
                // than the second.
                return name2.compareTo(name1);
            }

        };
        // Set this comparator for the BLOCK_SIZE, IO_COUNT columns
        sorter.setComparator(BLOCK_SIZE, longCompare);
        sorter.setComparator(IO_COUNT, longCompare);

        /*
         * Create a comparator for Double values.
         */
        Comparator<Double> doubleCompare = new Comparator<Double>() {
            @Override
            public int compare(Double name1, Double name2) {
                if (name1 == null) {
                    return -1;
                }
                // The arguments are compared in reverse, as in the Long comparator, so an
                // ascending sort puts the largest time, ratio or cost at the top. A null first
                // argument always compares as less than the second.
                return name2.compareTo(name1);
            }
        };
        // Set this comparator for the IO_TIME, RW_RATIO, DS_EST_COST columns
        sorter.setComparator(IO_TIME, doubleCompare);
        sorter.setComparator(RW_RATIO, doubleCompare);
        sorter.setComparator(DS_EST_COST, doubleCompare);

        table.setRowSorter(sorter);

        // The pop-up trigger arrives on press on some platforms and on release on others, so both
        // events are handled.
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                mouseClickTable(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                mouseClickTable(e);
            }

        });

        jsp = new JScrollPane(table);
        // With auto-resize off, columns keep the widths set by the auto-sizer, and the scroll pane
        // scrolls sideways when the table is wider than the view.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // This sets the renderers for each of the columns.
        setRenderers(table);

        /*
         * Size the columns to their content, using the JTC_MARGIN margin.
         */
        JTableColumnAutoSizer.autoSizeColumns(table, JTC_MARGIN);

        /*
         * Add the tool tips which describe the column contents.
         */
        table.getTableHeader().addMouseMotionListener(new TableColumnHeaderToolTips());

        // The viewport is 100 pixels wider than the sized table and 450 pixels tall, and the
        // scroll pane takes the same preferred size.
        table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredSize().width + 100, 450));
        jsp.setPreferredSize(table.getPreferredScrollableViewportSize());

        Border emptyBorder = new EmptyBorder(10, 0, 0, 0);
        TitledBorder titledBorder = BorderFactory.createTitledBorder(emptyBorder, "Data Set Encryption Table",
                TitledBorder.CENTER, TitledBorder.TOP);
        CompoundBorder cbt = BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), titledBorder);
        Border graphOptionsBorder = BorderFactory.createCompoundBorder(cbt, BorderFactory.createLoweredBevelBorder());
        jsp.setBorder(graphOptionsBorder);

        // The result depends on the model's data-present list and not on the number of rows built.
        // The table and scroller are always created, but initialize does not add them to the panel
        // when this returns false.
        if (((DSEncryptionModel) window.getModel()).getDataPresent().size() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the data which will go into the DSEncryptionTableModel based upon the
     * learning set of DSEncryption records and their calculated fields. This cost
     * information is derived from the DSEncryptionRecs.
     *
     * @param csv
     *            -
     *            a boolean which indicates whether the data is intended for CSV;
     *            currently it does not change the returned values.
     * @return -
     *         an array of arrays of objects which can be set into the TableModel.
     */
    protected Object[][] getData(boolean csv) {

        int num = 0;
        DSEncryptionModel model = (DSEncryptionModel) window.getModel();

        // If allRecs is null, num stays zero and the table is built with no rows.
        if (model.allRecs != null) {
            num = model.allRecs.size();
        }
        // The first dimension below is rows and the second is columns
        Object[][] rtn = new Object[num][DS_NUM_COLS];

        for (int i = 0; i < num; i++) {

            // The KEY cell must hold a Boolean, because updateLabels and the toggle action cast
            // column 0 straight to Boolean. The cell is true when the row's DSN is among the
            // model's key items.
            rtn[i][KEY] = model.getKeyItems().contains(model.allRecs.get(i).getDSN());
            rtn[i][SERVICE_CLASS] = model.allRecs.get(i).filterServiceClass;
            rtn[i][JOB_NAME] = model.allRecs.get(i).filterJobName;
            rtn[i][DSN] = model.allRecs.get(i).getDSN();
            rtn[i][DS_TYPE] = model.allRecs.get(i).getDSTypeAsString();
            rtn[i][DS_ENCRYPTED] = model.allRecs.get(i).getEncrypted();

            // Bytes are converted to binary megabytes, since 1.048576E06 is 1024 * 1024. For
            // example, 2,097,152 bytes read plus 1,048,576 bytes written shows as 3.0 MB.
            rtn[i][DS_TOTAL_MB] = (model.allRecs.get(i).getBytesDecrypted() + model.allRecs.get(i).getBytesEncrypted())
                    / 1.048576E06;

            rtn[i][RW_RATIO] = getRW(model.allRecs.get(i));

            rtn[i][BLOCK_SIZE] = model.allRecs.get(i).getBlockSize();

            // An estimated cost of exactly zero is stored as null, so the cell is left blank
            // rather than showing 0. The Double comparator puts a null first argument before any
            // other value.
            rtn[i][DS_EST_COST] = model.allRecs.get(i).getEstEncrCost() == 0.00 ? null : model.allRecs.get(i).getEstEncrCost();
            // Round the IO time to three decimal places.
            rtn[i][IO_TIME] = Math.round(model.allRecs.get(i).getTime() * 1000d) / 1000d;
            rtn[i][IO_COUNT] = model.allRecs.get(i).getIOCount();
            rtn[i][IO_RESPONSE] = CDouble.toString(model.allRecs.get(i).getIOResponse(), 1) + "ms ";

            rtn[i][COMPRESSED] = model.allRecs.get(i).getCompressedString();

            rtn[i][EXTENDED] = model.allRecs.get(i).getExtended();
        }

        return rtn;
    }

    /**
     * Retrieves the read/write ratio for the data set.
     *
     * @param e
     *            - the data set record
     * @return 0 if nothing was read, infinity if nothing was written, otherwise
     *         bytes read divided by bytes written
     */
    private Double getRW(DSEncryptionRec e) {
        Double rw;
        // A zero read count is checked first, so a data set with neither reads nor writes gets 0
        // and not infinity. For example, 300 bytes read against 100 written gives 3.0, and 300
        // read against none written gives positive infinity.
        if (e.getBytesDecrypted() == 0) {
            rw = 0d;
        } else if (e.getBytesEncrypted() == 0) {
            rw = Double.POSITIVE_INFINITY;
        } else {
            // Both counts are cast to double before dividing so the ratio keeps its fraction.
            // Integer division would give 1 for 150 read against 100 written, where the cast gives
            // 1.5.
            rw = (double) e.getBytesDecrypted() / (double) e.getBytesEncrypted();
        }

        return rw;
    }

    /**
     * Updates the labels which show the time stamp filter and number of rows.
     * <p>
     * This method is called whenever a change is made to the table, such as when
     * key selections change or when the model changes and the table is updated
     * (resulting in a row count change).
     * <p>
     * <strong>Warning! </strong>This method can get called before the rowCount or
     * timeFilter labels are created, so you must check for null before calling any
     * methods on each of them.
     */
    protected void updateLabels() {
        int keyDSNs = 0;
        // The loop counts view rows, so rows hidden by the sorter are left out of both the row
        // count and the key count.
        for (int i = 0; i < table.getRowCount(); i++) {
            // Column 0 is KEY and holds a Boolean for every row, as set in getData.
            if ((Boolean) table.getValueAt(i, KEY)) {
                keyDSNs++;
            }
        }
        // Each label is checked for null before use, because this method can be called before the
        // labels are created.
        if (rowCount != null) {
            rowCount.setText(Integer.toString(table.getRowCount()) + " rows; " + keyDSNs + " key rows checked");
        }
        if (timeFilter != null) {
            timeFilter.setText(window.getTimeFilterString());
        }
    }

    /**
     * Handles mouse clicks over the table, particularly for calling up the pop-up
     * menu of data set actions. Both press and release are listened for, since
     * the pop-up trigger comes on either depending on the platform.
     *
     * @param e
     *            - the mouse event
     */
    private void mouseClickTable(MouseEvent e) {
        // Capture the rows selected prior to the pop-up handling if the event is
        // not a pop-up trigger; this is needed to save the selected rows for
        // operation on them after clicking on a pop-up item.
        if (!e.isPopupTrigger()) {
            // A press or release that is not a pop-up trigger only records the selection. The
            // pop-up handling below relies on this saved selection.
            rowsSelected = table.getSelectedRows();
            return;
        }
        // This is a pop-up trigger - only do this if the popup was not called
        // for multiple clicks.
        if (e.getClickCount() != 1) {
            return;
        }
        // Only continue if the click was over a row of the table.
        int mouseRow = table.rowAtPoint(e.getPoint());
        if (mouseRow < 0 || mouseRow >= table.getRowCount()) {
            return;
        }
        // If the clicked row is among the rows selected before, keep the
        // selection. Otherwise, make the clicked row the only selected row.
        boolean mouseOnSelectedRow = false;
        rowsSelected = table.getSelectedRows();
        // If nothing was recorded as selected, or a recorded row no longer exists, the clicked row
        // becomes the selection so that the pop-up always has at least one row to act on.
        if (rowsSelected == null || rowsSelected.length == 0 ||
                rowsSelected[rowsSelected.length - 1] >= table.getRowCount()) {
            table.getSelectionModel().setSelectionInterval(mouseRow, mouseRow);
            rowsSelected = table.getSelectedRows();
        }
        for (int i = 0; i < rowsSelected.length; i++) {
            // This only gets called if we have at least one row selected,
            // but we can have more.
            mouseOnSelectedRow = (mouseRow == rowsSelected[i]);
            if (mouseOnSelectedRow) {
                break;
            }
        }
        // A right-click outside the current selection replaces the whole selection with the
        // clicked row. A right-click inside the selection keeps every selected row.
        if (!mouseOnSelectedRow && rowsSelected.length > 0) {
            table.getSelectionModel().setSelectionInterval(mouseRow, mouseRow);
            rowsSelected = table.getSelectedRows();
        }
        // The selected rows (whether remembered from the last click or
        // changed by the action just above) must be selected again (for
        // the pop-up).
        for (int r = 0; r < rowsSelected.length; r++) {
            // addRowSelectionInterval adds to the existing selection and does not clear it. This
            // restores every remembered row, even if the click itself changed the selection.
            table.addRowSelectionInterval(rowsSelected[r], rowsSelected[r]);
        }
        // Now invoke the pop-up for these rows.
        int ycol = table.columnAtPoint(e.getPoint());

        // rowsSelected and mouseRow are view indexes. The menu actions convert them to model rows
        // or read through the view.
        invokePopup(rowsSelected, mouseRow, ycol, e);
    }

    /**
     * Invokes and displays a popup menu for possible user action. Provides the user
     * the choice of data set views, include/exclude filtering and key selection for
     * the selected rows.
     *
     * @param rows
     *            - a container for the currently selected rows.
     * @param ycol
     *            - an int indicating which column the mouse pointer was on when
     *            button 2 was clicked
     * @param mouseRow
     *            - an int indicating which rows the mouse pointer was on when
     *            button 2 was released
     * @param e
     *            - a MouseEvent containing information about the state of the mouse
     */
    private void invokePopup(int[] rows, int mouseRow, int ycol, MouseEvent e) {

        JPopupMenu pop = new JPopupMenu();
        /*
         * Model row under the mouse pointer.
         */
        int xMouseRow = table.getRowSorter().convertRowIndexToModel(mouseRow);
        /*
         * Option to show selected DSN's lifetime.
         */

        DSEncryptionModel theModel = (DSEncryptionModel) window.getModel();

        JMenuItem loads = new JMenuItem("Get the Life of this Data Set");
        loads.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                window.zBNA.menu.invokeLifeOfADataset((String) table.getModel().getValueAt(xMouseRow, DSN), window);
            }
        });
        // The lifetime view works on one DSN, so it is enabled only when exactly one row is
        // selected.
        loads.setEnabled(rows.length == 1);
        pop.add(loads);

        /*
         * Option to show selected DSN by time.
         */
        JMenuItem dsByHr = new JMenuItem("Get Data Set By Time");
        dsByHr.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                new DSByTime(window, (String) table.getModel().getValueAt(xMouseRow, DSN));
            }
        });
        // Like the lifetime view, the by-time view is enabled only for a single selected row.
        dsByHr.setEnabled(rows.length == 1);
        pop.add(dsByHr);

        // Add the option to "Include DSN" for the selected rows, if the model
        // DSNInc value contains "*" in the "Show All" mode.
        JMenuItem includeDSN = new JMenuItem("Include Data Set" + (rows.length > 1 ? "s" : ""));
        includeDSN.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // This may take a long time
                window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                for (int i = 0; i < rows.length; i++) {
                    // rows holds view indexes, so the DSN is read through table.getValueAt, which
                    // maps the view row to the model row.
                    String dsn = (String) table.getValueAt(rows[i], DSN);
                    // Pass each data set to the filter pane
                    ((DSEncryptionFilters) ((DSEncryptionWindow) window).getFilterPane()).includeDSN(dsn);
                }
                // Apply the filter changes to the model.
                ((DSEncryptionFilters) ((DSEncryptionWindow) window).getFilterPane()).updateModel();
                window.setCursor(Cursor.getDefaultCursor());
            }
        });
        // Include is enabled only when the DSN include mask contains "*". In that mode every data
        // set is already shown, so adding names to the include mask has an effect.
        includeDSN.setEnabled(theModel.getDsnInc().contains("*"));
        if (!includeDSN.isEnabled()) {
            includeDSN.setToolTipText("Show All button is not selected in the DSN Include Mask panel.");
        }
        pop.add(includeDSN);

        // Add the option to "Exclude DSN" for the selected rows. Disable the
        // option for the case when a single selected row is a keyed DSN.
        JMenuItem excludeDSN = new JMenuItem("Exclude Data Set" + (rows.length > 1 ? "s" : ""));
        excludeDSN.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                for (int i = 0; i < rows.length; i++) {
                    String dsn = (String) table.getValueAt(rows[i], DSN);
                    // Pass each data set to the filter pane
                    ((DSEncryptionFilters) ((DSEncryptionWindow) window).getFilterPane()).excludeDSN(dsn);
                }
                // Apply the filter changes to the model.
                ((DSEncryptionFilters) ((DSEncryptionWindow) window).getFilterPane()).updateModel();
                window.setCursor(Cursor.getDefaultCursor());
            }
        });
        // The view row under the mouse is mapped to a model row and used to index allRecs. This
        // works because getData builds the model rows in allRecs order, one row per record.
        boolean key = theModel.getKeyItems()
                .contains(theModel.allRecs.get(table.convertRowIndexToModel(mouseRow)).getDSN());
        // Exclude is disabled for a single keyed row, and for an empty selection. When several
        // rows are selected it stays enabled even if some of them are keyed.
        excludeDSN.setEnabled(rows.length > 0 && !(rows.length == 1 && key));
        pop.add(excludeDSN);

        pop.add(new JSeparator());

        /*
         * Option to toggle the key for selected rows.
         */
        JMenuItem toggleSelected = new JMenuItem("Toggle Key");
        // The three key actions are enabled only in "All Data Sets" key mode. In any other mode
        // they are disabled and carry the explanatory tool-tip.
        if (theModel.isKeyOnlyShowAll()) {
            toggleSelected.setEnabled(true);
            toggleSelected.setToolTipText(null);
        } else {
            toggleSelected.setEnabled(false);
            toggleSelected.setToolTipText(KEY_ONLY_TOOLTIP);
        }
        toggleSelected.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // Each row is flipped from its own current key value. With a mixed selection,
                // checked rows become unchecked and unchecked rows become checked.
                for (int i = 0; i < rows.length; i++) {
                    ((DSEncryptionModel) window.getModel()).addRemoveKeyItem((String) table.getValueAt(rows[i], DSN),
                            !(Boolean) table.getValueAt(rows[i], KEY));
                }
                // This will update the checked/unchecked values in the key column
                ((DSEncryptionTableModel) table.getModel()).updateKeyColumn();
                updateLabels();
            }
        });
        pop.add(toggleSelected);

        /*
         * Option to check the key for selected rows.
         */
        JMenuItem checkSelected = new JMenuItem("Check Key");
        if (theModel.isKeyOnlyShowAll()) {
            checkSelected.setEnabled(true);
            checkSelected.setToolTipText(null);
        } else {
            checkSelected.setEnabled(false);
            checkSelected.setToolTipText(KEY_ONLY_TOOLTIP);
        }
        checkSelected.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                for (int i = 0; i < rows.length; i++) {
                    ((DSEncryptionModel) window.getModel()).addRemoveKeyItem((String) table.getValueAt(rows[i], DSN),
                            true);
                }
                // This will update the checked/unchecked values in the key column
                ((DSEncryptionTableModel) table.getModel()).updateKeyColumn();
                updateLabels();
            }
        });
        pop.add(checkSelected);

        /*
         * Option to uncheck the key for selected rows.
         */
        JMenuItem uncheckSelected = new JMenuItem("Uncheck Key");
        if (theModel.isKeyOnlyShowAll()) {
            uncheckSelected.setEnabled(true);
            uncheckSelected.setToolTipText(null);
        } else {
            uncheckSelected.setEnabled(false);
            uncheckSelected.setToolTipText(KEY_ONLY_TOOLTIP);
        }
        uncheckSelected.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                for (int i = 0; i < rows.length; i++) {
                    ((DSEncryptionModel) window.getModel()).addRemoveKeyItem((String) table.getValueAt(rows[i], DSN),
                            false);
                }
                // This will update the checked/unchecked values in the key column
                ((DSEncryptionTableModel) table.getModel()).updateKeyColumn();
                updateLabels();
            }
        });
        pop.add(uncheckSelected);

        pop.show(e.getComponent(), e.getX(), e.getY());

    }

    /**
     * Prepares the headers for the table based on the defined header parameters.
     *
     * @return -
     *         the String[] of HTML table headers for using in the table.
     */
    private String[] getHeaders() {

        /*
         * Descriptive headers for the table based on the current set of columns in the
         * table.
         */
        String[] x = { "<html><b>Key<br>DSN</b></html>", "<html><b>Service<br>Class</b></html>",
                "<html><b>Job<br>Name</b></html>", "<html><b>Data Set Name</b></html>", "<html><b>Type</b></html>",
                "<html><b>Currently<br>Encrypted</b></html>", "<html><b>MB<br>Transferred</b></html>",
                "<html><b>RW Ratio</b></html>", "<html><b>Block<br>Size</b></html>",
                "<html><b>Encryption<br>Estimated<br>\u0394 CPU Time</b></html>", "<html><b>Total<br>IOTime</b></html>",
                "<html><b>IO<br>Count</b></html>", "<html><b>Response<br>Time</b></html>",
                "<html><b>Compression<br>Type</b></html>", "<html><b>Extended</b></html>" };

        return x;
    }

    /**
     * Prepares the headers for the table based on the defined header parameters,
     * for use in a CSV file.
     *
     * @return -
     *         a String[] of text headers which can be used in a CSV file.
     */
    protected String[] getCSVHeaders() {

        /*
         * Descriptive, plain text headers for the CSV output, led by the system ID.
         */
        String[] csvhdrs = { "SYS ID", "Key", "Service Class", "Job Name", "Data Set Name", "Data Set Type",
                "Currently Encrypted", "MB Transferred", "RW Ratio", "Block Size",
                "Encryption Estimated Delta CPU Time", "Total I/O Time", "I/O Count", "Avg Response Time",
                "Currently Compressed", "Extended" };
        // The CSV headers have 16 entries, because a leading "SYS ID" column comes before the 15
        // table columns.
        return csvhdrs;
    }

    /**
     * Sets the renderers for each of the columns in the table
     *
     * @param t
     *            -
     *            the JTable object for which the renderers should be set
     */
    private void setRenderers(JTable t) {
        // Renderer for the total IO time column.
        TableTimeRenderer ttr = new TableTimeRenderer();
        // Generic central renderer, used for columns which are centered
        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        // Common left renderer
        DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
        leftRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        // Common right renderer
        DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
        rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        TableLongRenderer longRenderer = new TableLongRenderer();
        TableMBTransferredRenderer mbRenderer = new TableMBTransferredRenderer();
        TableRWRatioRenderer ratioRenderer = new TableRWRatioRenderer();
        EncryptionTableTimeRenderer timeRenderer = new EncryptionTableTimeRenderer();
        BoolCellRenderer boolRenderer = new BoolCellRenderer(false);

        // Every column index from 0 to DS_NUM_COLS - 1 is matched by one case, so each column gets
        // a renderer.
        for (int col = 0; col < DS_NUM_COLS; col++) {
            switch (col) {
                // Checkbox for selection
                case KEY:
                    t.getColumnModel().getColumn(col).setCellRenderer(boolRenderer);
                    break;
                // Center align the text
                case SERVICE_CLASS:
                case JOB_NAME:
                case DS_TYPE:
                case DS_ENCRYPTED:
                case COMPRESSED:
                case EXTENDED:
                    t.getColumnModel().getColumn(col).setCellRenderer(centerRenderer);
                    break;
                // Left justify the data set name.
                case DSN:
                    t.getColumnModel().getColumn(col).setCellRenderer(leftRenderer);
                    break;
                // Format the MB Transferred
                case DS_TOTAL_MB:
                    t.getColumnModel().getColumn(col).setCellRenderer(mbRenderer);
                    break;
                // Format read write ratio
                case RW_RATIO:
                    t.getColumnModel().getColumn(col).setCellRenderer(ratioRenderer);
                    break;
                // Format the long columns
                case BLOCK_SIZE:
                case IO_COUNT:
                    t.getColumnModel().getColumn(col).setCellRenderer(longRenderer);
                    break;
                // Format the estimated CPU time change.
                case DS_EST_COST:
                    t.getColumnModel().getColumn(col).setCellRenderer(timeRenderer);
                    break;
                case IO_TIME:
                    t.getColumnModel().getColumn(col).setCellRenderer(ttr);
                    break;
                // Right justify the response time column.
                case IO_RESPONSE:
                    t.getColumnModel().getColumn(col).setCellRenderer(rightRenderer);
                    break;
            }
        }
    }

    /**
     * Inner class for implementing the tooltips for the column headers.
     */
    private class TableColumnHeaderToolTips extends MouseMotionAdapter {

        // Current column whose tooltip is being displayed.
        // This variable is used to minimize the calls to setToolTipText().
        int lastcol = -1;

        @Override
        public void mouseMoved(MouseEvent e) {
            // This listener is only added to the table header, so the event source is always a
            // JTableHeader.
            JTableHeader h = (JTableHeader) e.getSource();

            JTable t = h.getTable();
            TableColumnModel tcm = t.getColumnModel();
            // getColumnIndexAtX returns -1 when the pointer is past the last column.
            int colidx = tcm.getColumnIndexAtX(e.getX());

            // Return if not over any column header
            if (colidx < 0) {
                return;
            }

            // Do nothing if the mouse is over the same column header
            if (colidx == lastcol) {
                return;
            }

            // Set the tooltip for the current column.
            lastcol = colidx;

            // The column index from the header is passed straight to the switch and compared with
            // the column constants.
            h.setToolTipText(getToolTipText(colidx));
        }

        /**
         * Returns the tooltip describing a column.
         *
         * @param col
         *            - the column index
         * @return the tooltip text, or an empty string for an unknown column
         */
        private String getToolTipText(int col) {
            switch (col) {
                case KEY:
                    return "Check to include this row in Analysis graphs when using the Key Graphing Option.";
                case SERVICE_CLASS:
                    return "The WLM defined service class of the owner of the data set. The designation of ALL indicates "
                            + "all service classes were used to identify the candidate list.";
                case JOB_NAME:
                    return "The z/OS specified job name for the owner of the data set. The designation of ALL indicates "
                            + "all job names were used to identify the candidate list.";
                case DSN:
                    return "The Data Set Name";
                case DS_TYPE:
                    return "The data set organization";
                case DS_ENCRYPTED:
                    return "Indicates if the data set is currently encrypted by DFSMS.";
                case DS_TOTAL_MB:
                    return "Total MBs of data transferred for the data set as reported in the SMF data.";
                case RW_RATIO:
                    return "Provides the read to write ratio of the data. A data set which is 100% read is identified as an 'R' "
                            + "while a data set which is 100% write is identified as a 'W'.";
                case BLOCK_SIZE:
                    return "The allocated block size of the data set.";
                case DS_EST_COST:
                    return "Reported only for data sets which are not encrypted. Provides the estimated change in "
                            + "CPU time to encrypt the data set.";
                case IO_TIME:
                    return "Total time spent doing I/O for the data set as reported by the SMF 42.6 records.";
                case IO_COUNT:
                    return "Count of data set I/Os as reported by the SMF 42.6 records.";
                case IO_RESPONSE:
                    return "The average response time for the data set as reported by the SMF 42.6 across the intervals. "
                            + "If the data set is active across multiple intervals, a normalized value is calculated "
                            + "using the I/O rates as the weighting factor.";
                case COMPRESSED:
                    return "Indicates if the data set is compressed. Tailored, Generic, or zEDC compression are supported.";
                case EXTENDED:
                    return "Indicates if the data set is defined as Extended Format to DFSMS.";
                default:
                    // An index not matched by any case gets an empty tool-tip.
                    return "";
            }
        }
    }

    /**
     * protected void updateTable()
     *
     * Update the data in the table, this is done when the filters are changed.
     *
     */
    protected void updateTable() {
        Object[][] data = getData(false);

        DSEncryptionTableModel dtm = (DSEncryptionTableModel) table.getModel();

        dtm.setData(data);

        updateLabels();

        // The renderers are set again after the data is replaced, so that every column still has
        // its formatter after the update.
        setRenderers(table);

        /*
         * Adjust column widths to the new data in the table, using the JTC_MARGIN
         * margin.
         */
        JTableColumnAutoSizer.autoSizeColumns(table, JTC_MARGIN);
    }

}
