/*
 * Hosts two tabs whose models, filter panes and table panes sit in parallel lists: data set
 * encryption at index 0 and zEDC compression plus encryption at index 1. CSV export, model update,
 * table refresh and table lookup all branch on the selected index of the tabbed content pane, and
 * any other index is only logged. A global change updates both models and then refreshes both
 * tables. Cached imported filters are checked, applied and cleared per app, and named
 * property-change events refresh the matching table.
 */
package com.ibm.cpstools.zBNA.gui.dsencryption;

import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.LoadController;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionFilterReadWrite;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionModel;
import com.ibm.cpstools.zBNA.model.edcdsencryption.EDCDSEncryptionFilterReadWrite;
import com.ibm.cpstools.zBNA.model.edcdsencryption.EDCDSEncryptionModel;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

import java.awt.Cursor;
import java.awt.GraphicsConfiguration;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

public class DSEncryptionWindow extends BNAWindow {

    /**
     * The selected index of this pane chooses which model, table and export each per-tab action
     * uses.
     */
    private final JTabbedPane tabPane = (JTabbedPane)getContentPane();
    private JMenuBar dsMenuBar;

    /**
     * Positions in the models and pane lists; createModels and the init methods must keep this
     * order.
     */
    public static final int DS_MODEL_INDEX = 0;
    public static final int EDCDS_MODEL_INDEX = 1;

    public DSEncryptionWindow(zOSBatchNetAnalyzer zBNA, GraphicsConfiguration gc) {
        super(zBNA, "Data Set Encryption", gc);
    }

    @Override
    protected void addTabs() {
        // Builds the tab for the second filter and table pane pair, with its title prefixed by
        // "zEDC + ".
        this.buildATab((JTabbedPane)getContentPane(), "zEDC + " + appTitle, this.filterPanes.get(1), this.tablePanes.get(1), null);
    }

    @Override
    protected List<BNAModel> createModels() {
        // Models are looked up by class in the active BNA model map. The add order fixes index 0
        // as DS and index 1 as EDCDS, which the casts elsewhere depend on.
        this.models = new ArrayList<BNAModel>(2);
        this.models.add(BNAData.getActiveBNAModels().get(DSEncryptionModel.class));
        this.models.add(BNAData.getActiveBNAModels().get(EDCDSEncryptionModel.class));
        return this.models;
    }

    @Override
    protected void sizeWindow() {
    }

    @Override
    protected void showWhatsNew() {
        String p = bnaData.getProperties().getProperty("HideWhatsNewDSE");
        String p2 = bnaData.getProperties().getProperty("zBNAVersion");
        System.out.println("p = " + (p == null ? "null" : p) + ", p2 = " + (p2 == null ? "null" : p2));
        // A missing stored version, or one other than 2.8.0, discards the hide flag so the dialog
        // shows. For example, stored "2.7.0" with flag "true" still shows What's New once, after
        // which 2.8.0 is stored.
        if (p2 == null || !p2.equals("2.8.0")) {
            bnaData.getProperties().setProperty("HideWhatsNewDSE", null);
            p = null;
        }
        bnaData.getProperties().setProperty("zBNAVersion", "2.8.0");
        // The dialog is shown when the flag is absent or exactly "false"; any other value hides
        // it.
        if (p == null || p.equals("false")) {
            this.menu.miWhatsNewActionPerformed();
        }
    }

    @Override
    protected JMenuBar createMenuBar() {
        this.dsMenuBar = new DSEncryptionMenuBar(this.window);
        return this.dsMenuBar;
    }

    /**
     * @return List - the class name paths of the two tabs.
     */
    @Override
    protected List<String> initNamesPaths() {

        // One class path per tab, in the same index order as the models and panes.
        return Arrays.asList("com.ibm.cpstools.zBNA.gui.dsencryption.DSE", "com.ibm.cpstools.zBNA.gui.dsencryption.EDCE");
    }

    @Override
    protected List<JPanel> initFilterPanes() {
        List<JPanel> filterPanes = new ArrayList<JPanel>(2);
        DSEncryptionFilters filterPane1 = new DSEncryptionFilters((DSEncryptionWindow)this.window);
        filterPane1.setBackground(BNAWindow.FILTER_PANEL_COLOR);
        filterPanes.add(filterPane1);
        EDCDSEncryptionFilters filterPane2 = new EDCDSEncryptionFilters((DSEncryptionWindow)this.window);
        filterPane2.setBackground(BNAWindow.FILTER_PANEL_COLOR);
        filterPanes.add(filterPane2);
        return filterPanes;
    }

    @Override
    protected List<JPanel> initTablePanes() {
        List<JPanel> tablePanes = new ArrayList<JPanel>(2);
        DSEncryptionTable tablePane1 = new DSEncryptionTable((DSEncryptionWindow)this.window);
        tablePane1.setBackground(BNAWindow.BG);
        tablePanes.add(tablePane1);
        EDCDSEncryptionTable tablePane2 = new EDCDSEncryptionTable((DSEncryptionWindow)this.window);
        tablePane2.setBackground(BNAWindow.BG);
        tablePanes.add(tablePane2);
        return tablePanes;
    }

    /**
     * csvTableMaker - This allows the data displayed in the table of the active tab to be extracted to a CSV file.
     */
    @Override
    protected void csvTableMaker() {
        // getSelectedIndex returns -1 when no tab is selected, which falls through to the log.
        if (tabPane.getSelectedIndex() == 0)
            csvTableMaker1();
        else if (tabPane.getSelectedIndex() == 1)
            csvTableMaker2();
        else
            System.err.println("2: What tab is showing???? tab = " + tabPane.getSelectedIndex());
    }

    /**
     * Exports tab 0. It picks a file, defaulting to SYSID_DSEncrypt in the last output directory,
     * and writes title, time-filter, version and serial lines. Then come the headers, a units row,
     * one line per table row and two closing lines, and the chosen directory is saved for next
     * time.
     */
    protected void csvTableMaker1() {
        String dir = bnaData.getOutputDirectory();
        String suggestedFileName = bnaData.sysID + "_DSEncrypt";
        JFileChooser chooser = new JFileChooser(dir);
        chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName));
        chooser.setDialogTitle("Specify File");
        FilesFilter filter = new FilesFilter();
        filter.addExtension("CSV");
        filter.setDescription("CSV File");
        chooser.setFileFilter(filter);
        int result = chooser.showSaveDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            String file = chooser.getSelectedFile().getAbsolutePath();
            // ".CSV" is added only when the last path segment has no dot. "/out/SYS1_DSEncrypt"
            // becomes "/out/SYS1_DSEncrypt.CSV", and "/out/a.b/name" still gets it because only
            // "/name" is checked.
            int li = file.lastIndexOf(File.separator);
            if (li != -1) {
                String lastSect = file.substring(li);
                if (lastSect.indexOf(".") == -1) {
                    file = file + ".CSV";
                }
            }
            File selectedFile = new File(file);
            boolean append = false;
            if (selectedFile.exists()) {
                String[] options = { "Overwrite", "Append", "Cancel" };
                int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.",
                        "IBM zBNA", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                        null, options, null);
                // Option indexes follow the options array: 0 Overwrite, 1 Append, 2 Cancel.
                // Closing the dialog returns -1, which is treated as Cancel.
                if (opt == 2 || opt == JOptionPane.CLOSED_OPTION)    // Cancel
                    return;
                // Overwrite leaves append false, so the FileOutputStream below truncates the
                // existing file.
                if (opt == 1)   // Append
                    append = true;
            }
            OutputStream out = null;
            try {
                // On FileNotFoundException, for example when the path is a directory or cannot be
                // opened, the user is told and nothing is written.
                out = new FileOutputStream(selectedFile, append);
            } catch (FileNotFoundException e) {
                JOptionPane.showMessageDialog(this, "File selection error\n" + e);
                return;
            }
            DSEncryptionModel model = (DSEncryptionModel)getModel();
            DSEncryptionTable table = (DSEncryptionTable)tablePanes.get(0);
            // The writer has no auto-flush; output reaches the file when pw.close() runs at the
            // end.
            PrintWriter pw = new PrintWriter(out);
            Object[][] data = table.getData(true);
            // data.length is the row count shown and allRecs.size() the total, so 50 shown of 1200
            // reads "Top 50 of a total 1200".
            pw.println("\"" + "zBNA DASD Data Set Encryption Top " + data.length + " of a total " + model.allRecs.size()
                    + " data sets for SYSID: " + bnaData.sysID +"\"");
            pw.println("\"" + getTimeFilterString() + "\"");
            String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
            // When getGitSource returns more than one element the second is used, otherwise the
            // first; only its first eight characters are printed.
            pw.println("zBNA Version: 2.8.0 (" + verold[verold.length == 1 ? 0 : 1].substring(0, 8) + ")");
            pw.println("\"" + "Serial#: " + bnaData.cec.getText("SR") + "\"");
            // Each header is followed by a comma, so the header line ends with a trailing comma,
            // unlike data lines.
            for (String h : table.getCSVHeaders())
                pw.print("\"" + h + "\",");
            pw.println();
            // The units row has 16 cells, with "in seconds" in the 11th and 12th, counting the
            // SYSID column that leads every data line.
            pw.println("\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"in seconds\",\"in seconds\",\"\",\"\",\"\",\"\"");
            for (int i = 0; i < data.length; i++) {
                for (int j = 0; j < data[i].length; j++) {
                    // SYSID is written before column 0, so each output line has one more cell than
                    // the data row.
                    if (j == 0)
                        pw.print("\""+bnaData.sysID+"\",");
                    // Null cells become "". Column 0 is a Boolean key flag written as an unquoted
                    // X or as "". Column 7 is cast to Double, with positive infinity written as
                    // "R", 0.0 as "W" and other values quoted, so 2.5 becomes "2.5".
                    if (data[i][j] == null)
                        pw.print("\"\"");
                    else if (j == 0)
                        if (((Boolean)data[i][j]).booleanValue())
                            pw.print("X");
                        else pw.print("\"\"");
                    else if (j == 7)
                        if (((Double)data[i][j]).doubleValue() == Double.POSITIVE_INFINITY)
                            pw.print("\"R\"");
                        else if (((Double)data[i][j]).doubleValue() == 0.0)
                            pw.print("\"W\"");
                        else
                            pw.print("\"" + data[i][j] + "\"");
                    else
                        pw.print("\"" + data[i][j] + "\"");
                    // Commas go only between cells, and the last cell ends the line.
                    if (j + 1 < data[i].length)
                        pw.print(",");
                    else
                        pw.println();
                }
            }
            // Two lines holding one empty quoted cell close the exported block.
            pw.println("\"\"");
            pw.println("\"\"");
            pw.close();
            // The chooser's current directory becomes the default for the next export.
            bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
        }
    }

    /**
     * Exports tab 1 the same way as csvTableMaker1, with these differences: it uses the EDCDS
     * model and table, the default name SYSID_EDCDSEncrypt, a different title and units row, and
     * no special handling of column 7.
     */
    protected void csvTableMaker2() {
        String dir = bnaData.getOutputDirectory();
        String suggestedFileName = bnaData.sysID + "_EDCDSEncrypt";
        JFileChooser chooser = new JFileChooser(dir);
        chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName));
        chooser.setDialogTitle("Specify File");
        FilesFilter filter = new FilesFilter();
        filter.addExtension("CSV");
        filter.setDescription("CSV File");
        chooser.setFileFilter(filter);
        int result = chooser.showSaveDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            String file = chooser.getSelectedFile().getAbsolutePath();
            int li = file.lastIndexOf(File.separator);
            if (li != -1) {
                String lastSect = file.substring(li);
                if (lastSect.indexOf(".") == -1) {
                    file = file + ".CSV";
                }
            }
            File selectedFile = new File(file);
            boolean append = false;
            if (selectedFile.exists()) {
                String[] options = { "Overwrite", "Append", "Cancel" };
                int opt = JOptionPane.showOptionDialog(this, "File Exists. Overwrite or Append.",
                        "IBM zBNA", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                        null, options, null);
                if (opt == 2 || opt == JOptionPane.CLOSED_OPTION)    // Cancel
                    return;
                if (opt == 1)   // Append
                    append = true;
            }
            OutputStream out = null;
            try {
                out = new FileOutputStream(selectedFile, append);
            } catch (FileNotFoundException e) {
                JOptionPane.showMessageDialog(this, "File selection error\n" + e);
                return;
            }
            // Fetched by index 1 through getModel and getTablePane, matching the EDCDS slot.
            EDCDSEncryptionModel model = (EDCDSEncryptionModel)getModel(1);
            EDCDSEncryptionTable table = (EDCDSEncryptionTable)getTablePane(1);
            PrintWriter pw = new PrintWriter(out);
            Object[][] data = table.getData(true);
            pw.println("\"" + "zBNA DASD zEDC Compression + Data Set Encryption Top " + data.length + " of a total " + model.allRecs.size()
                    + " data sets for SYSID: " + bnaData.sysID +"\"");
            pw.println("\"" + getTimeFilterString() + "\"");
            String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
            pw.println("zBNA Version: 2.8.0 (" + verold[verold.length == 1 ? 0 : 1].substring(0, 8) + ")");
            pw.println("\"" + "Serial#: " + bnaData.cec.getText("SR") + "\"");
            for (String h : table.getCSVHeaders())
                pw.print("\"" + h + "\",");
            pw.println();
            // The units row has 14 cells, with "in seconds" in the 7th, 11th and 14th, counting
            // the leading SYSID column.
            pw.println("\"\",\"\",\"\",\"\",\"\",\"\",\"in seconds\",\"\",\"\",\"\",\"in seconds\",\"\",\"\",\"in seconds\"");
            for (int i = 0; i < data.length; i++) {
                for (int j = 0; j < data[i].length; j++) {
                    if (j == 0)
                        pw.print("\""+bnaData.sysID+"\",");
                    // Same cell rules as tab 0: null becomes "", and the column 0 Boolean becomes
                    // X or "". Every other value is quoted as is.
                    if (data[i][j] == null)
                        pw.print("\"\"");
                    else if (j == 0)
                        if (((Boolean)data[i][j]).booleanValue())
                            pw.print("X");
                        else pw.print("\"\"");
                    else
                        pw.print("\"" + data[i][j] + "\"");
                    if (j + 1 < data[i].length)
                        pw.print(",");
                    else
                        pw.println();
                }
            }
            pw.println("\"\"");
            pw.println("\"\"");
            pw.close();
            bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
        }
    }

    /**
     * updateModel - Updates the model of the active tab.
     */
    @Override
    public void updateModel() {
        // Shows the wait cursor while only the selected tab's model recomputes; the table is not
        // refreshed here.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (tabPane.getSelectedIndex() == 0)
            getModel(0).updateModel();
        else if (tabPane.getSelectedIndex() == 1)
            getModel(1).updateModel();
        else System.err.println("5: What tab is showing???? tab = " + tabPane.getSelectedIndex());
        this.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * updateModelGlobalChange - Updates both models and refreshes both tables.
     */
    @Override
    public void updateModelGlobalChange() {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The DS model gets its ordinary update while the EDCDS model gets its global-change
        // update. Both tables are refreshed only after both models are done.
        getModel(DS_MODEL_INDEX).updateModel();
        ((EDCDSEncryptionModel)getModel(EDCDS_MODEL_INDEX)).updateModelGlobalChange();
        updateAllTables();
        this.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * updateTable
     *
     * Refreshes the table of the active tab.
     */
    @Override
    protected void updateTable() {
        // Refreshes only the selected tab's table; a null pane or an unexpected index is only
        // logged.
        if (tabPane.getSelectedIndex() == 0) {
            if (tablePanes.get(0) != null) {
                ((DSEncryptionTable)tablePanes.get(0)).updateTable();
            } else {
                System.out.println("DS Encryption tablePane was null; couldn't update it.");
            }
        } else if (tabPane.getSelectedIndex() == 1) {
            if (tablePanes.get(1) != null) {
                ((EDCDSEncryptionTable)tablePanes.get(1)).updateTable();
            } else {
                System.out.println("EDC + DS Encryption tablePane was null; couldn't update it.");
            }
        } else System.err.println("3: What tab is showing???? tab = " + tabPane.getSelectedIndex());
    }

    /**
     * updateAllTables
     * Refreshes the tables of both tabs.
     */
    public void updateAllTables() {
        ((DSEncryptionTable)tablePanes.get(0)).updateTable();
        ((EDCDSEncryptionTable)tablePanes.get(1)).updateTable();
    }

    /**
     * getTable
     *
     * @return JTable - the table associated with the window or Table class for the active tab
     */
    @Override
    public JTable getTable() {
        // Returns null when the selected pane is null or the index is neither 0 nor 1.
        if (tabPane.getSelectedIndex() == 0) {
            if (tablePanes.get(0) != null) {
                return ((DSEncryptionTable)tablePanes.get(0)).table;
            }
        } else if (tabPane.getSelectedIndex() == 1) {
            if (tablePanes.get(1) != null) {
                return ((EDCDSEncryptionTable)tablePanes.get(1)).table;
            }
        }
        else System.err.println("4: What tab is showing???? tab = " + tabPane.getSelectedIndex());
        return null;
    }

    /**
     * Returns tab 0's table whatever tab is selected; getEDCDSTable does the same for tab 1.
     */
    public JTable getDSTable() {
        return ((DSEncryptionTable)tablePanes.get(0)).table;
    }

    public JTable getEDCDSTable() {
        return ((EDCDSEncryptionTable)tablePanes.get(1)).table;
    }

    @Override
    protected void applyCachedFilters() {
        // For each app in turn: fetch its cached filters by app name and validate them, which may
        // drop invalid ones recorded under the app tag. Report any dropped ones, then delete that
        // record so it is not reported again. Finally apply what is left, refresh the table even
        // when nothing was cached, and remove the app's cache entry. The returned map must be
        // non-null since isEmpty is called on it.
        Map<String, List<String>> dsfilters = LoadController.getSingleton().getFromFilterCache
                (DSEncryptionFilterReadWrite.getSingleton().getAppName());
        if (!dsfilters.isEmpty()) {
            DSEncryptionFilterReadWrite.getSingleton().validateFilterValues(getModel(0), dsfilters);
            if (FilterUtils.isRemovedFilters(FilterUtils.getReadWriteSingleton(getModel(0)).getAppTag())) {
               JOptionPane.showMessageDialog(this, "The following invalid imported filters were removed:\n" +
                     FilterUtils.getRemovedFilters(FilterUtils.getReadWriteSingleton(getModel(0)).getAppTag()),
                     FilterUtils.getReadWriteSingleton(getModel(0)).getAppName() + " Filter Import Message",
                     JOptionPane.INFORMATION_MESSAGE);
               FilterUtils.deleteRemovedFilters(FilterUtils.getReadWriteSingleton(getModel(0)).getAppTag());
            }
            DSEncryptionFilterReadWrite.getSingleton().applyAppFilters(getModel(0), dsfilters);
        }
        ((DSEncryptionTable)tablePanes.get(0)).updateTable();
        LoadController.getSingleton().removeFromFilterCache(DSEncryptionFilterReadWrite.getSingleton().getAppName());
        Map<String, List<String>> edcdsfilters = LoadController.getSingleton().getFromFilterCache
                (EDCDSEncryptionFilterReadWrite.getSingleton().getAppName());
        if (!edcdsfilters.isEmpty()) {
            EDCDSEncryptionFilterReadWrite.getSingleton().validateFilterValues(getModel(1), edcdsfilters);
            if (FilterUtils.isRemovedFilters(FilterUtils.getReadWriteSingleton(getModel(1)).getAppTag())) {
               JOptionPane.showMessageDialog(this, "The following invalid imported filters were removed:\n" +
                     FilterUtils.getRemovedFilters(FilterUtils.getReadWriteSingleton(getModel(1)).getAppTag()),
                     FilterUtils.getReadWriteSingleton(getModel(1)).getAppName() + " Filter Import Message",
                     JOptionPane.INFORMATION_MESSAGE);
               FilterUtils.deleteRemovedFilters(FilterUtils.getReadWriteSingleton(getModel(1)).getAppTag());
            }
            EDCDSEncryptionFilterReadWrite.getSingleton().applyAppFilters(getModel(1), edcdsfilters);
        }
        ((EDCDSEncryptionTable)tablePanes.get(1)).updateTable();
        LoadController.getSingleton().removeFromFilterCache(EDCDSEncryptionFilterReadWrite.getSingleton().getAppName());
    }

    public int getTabPaneIndex() {
        return tabPane.getSelectedIndex();
    }

    @Override
    protected Object getGraphParm() {
        // Passes both models as one array, DS first and EDCDS second.
        BNAModel[] dsmodels = { getModel(0), getModel(1) };
        return dsmodels;
    }

    public Action getAnalysisAction() {
        return menu.getAnalysisAction();
    }

    /**
     * Returns 5 for tab 0 and 6 for tab 1; any other index is logged and gives 0.
     */
    public int getFavNodeNum() {
        if (tabPane.getSelectedIndex() == 0) {
            return 5;
        }
        if (tabPane.getSelectedIndex() == 1) {
            return 6;
        }
        System.err.println("What tab is showing?? " + tabPane.getSelectedIndex());
        return 0;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The two names are checked separately, so each event refreshes only the table of the
        // model it names.
        if (evt.getPropertyName().equals("DS Model Update")) {
            ((DSEncryptionTable)tablePanes.get(0)).updateTable();
        }
        if (evt.getPropertyName().equals("EDCDS Model Update")) {
            ((EDCDSEncryptionTable)tablePanes.get(1)).updateTable();
        }
    }
}
