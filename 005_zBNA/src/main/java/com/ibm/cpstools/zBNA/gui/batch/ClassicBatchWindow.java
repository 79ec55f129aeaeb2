/*
 * Builds the Classic Batch window, which shows two tabs over two models: classic batch jobs at
 * position 0 and DFSORT records at position 1. The models, filter panes, table panes and name
 * paths are each built as parallel lists in that same order, so the index constants pick matching
 * entries from all of them. Refresh, model-update and table lookups dispatch on the selected tab.
 * Two CSV exports each write four title lines, a header line and one line per table row. Filters
 * cached at load time are checked, applied to each model and then dropped from the cache.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.batch.sort.CBSortFilters;
import com.ibm.cpstools.zBNA.gui.batch.sort.CBSortTable;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.LoadController;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
import com.ibm.cpstools.zBNA.model.batch.ClassicFilterReadWrite;
import com.ibm.cpstools.zBNA.model.batch.sort.CBSortFilterReadWrite;
import com.ibm.cpstools.zBNA.model.batch.sort.CBSortModel;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

import java.awt.Cursor;
import java.awt.GraphicsConfiguration;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

public class ClassicBatchWindow extends BNAWindow {

  /**
   * The content pane cast to a tabbed pane; the selected index drives most of the dispatch below.
   */
  private final JTabbedPane tabPane;
  /**
   * Assigned by createMenuBar and read by the constructor, so the menu bar must exist before the
   * constructor body runs.
   */
  ClassicBatchMenuBar cbMB;
  CBDetailPanel detailPanel;
  /**
   * Set to true only by showTransitionJobs in this class.
   */
  boolean showTransitionJobs = false;
   
  /**
   * Position of the classic model, its filter pane, its table pane and its tab in every parallel
   * list.
   */
  public static final int CLASSIC_MODEL_INDEX = 0;
  /**
   * Position of the DFSORT entries; createModels, initFilterPanes, initTablePanes and
   * initNamesPaths all add the sort entry second to match.
   */
  public static final int SORT_MODEL_INDEX = 1; 
  
  public ClassicBatchWindow(final zOSBatchNetAnalyzer zBNA, GraphicsConfiguration gc) {
    super(zBNA, "Classic Batch", gc);
    
    // Kept in a final field so listeners and dispatch methods can read the selected tab without
    // recasting.
    tabPane = (JTabbedPane)this.getContentPane();

    // This call relies on cbMB having been assigned by createMenuBar before this point; otherwise
    // it fails with a NullPointerException.
    cbMB.initCSVmis();
    cbMB.initColumnMis();
    
    // Each tab switch rebuilds the CSV and column menu items, so the menus always match the table
    // now shown.
    tabPane.addChangeListener(e -> {
      cbMB.changeCSVmis();
      cbMB.changeColumnMis();
    });
  
  }
  
  @Override
  protected void addTabs() {
    // This local variable shadows the field, which is not yet assigned while tabs are being added.
    JTabbedPane tabPane = ((JTabbedPane)this.getContentPane()); 
    // Only the DFSORT tab is built here, yet it is addressed as tab SORT_MODEL_INDEX, so the
    // classic tab must already sit at position 0.
    buildATab(tabPane, "DFSORT", filterPanes.get(SORT_MODEL_INDEX), tablePanes.get(SORT_MODEL_INDEX), null);
    
    // A count of zero or less disables the tab; the extract-date check runs only when records
    // exist, and either case leaves a tooltip giving the reason.
    if (bnaData.s16 <= 0) {
      tabPane.setEnabledAt(SORT_MODEL_INDEX, false);
      tabPane.setToolTipTextAt(SORT_MODEL_INDEX, "No SMF16 records in .dat file.");
    } else if (bnaData.getExtractDate().isBefore(CBSortModel.MIN_SORT_EXTRACT_DATE)) {
      tabPane.setEnabledAt(SORT_MODEL_INDEX, false);
      tabPane.setToolTipTextAt(SORT_MODEL_INDEX, "CP3KEXTR used to create .dat out-of-date. Re-run with latest version.");
    }
  }
  
  public ClassicBatchMenuBar getCBMenuBar() {
    return this.cbMB;
  }
  
  @Override
  protected List<BNAModel> createModels() {
    // The order of these two adds must match CLASSIC_MODEL_INDEX and SORT_MODEL_INDEX, since
    // getModel(index) reads from this list.
    models = new ArrayList<BNAModel>(2);
    models.add(BNAData.getActiveBNAModels().get(ClassicBatchModel.class));
    models.add(BNAData.getActiveBNAModels().get(CBSortModel.class));

    return models;
  }

  @Override
  protected void sizeWindow() {
    // If we wanted to do anything special with the window this can be added
  }

  @Override
  protected void showWhatsNew() {
    // p is the stored hide flag and p2 is the version that last ran.
    String p = bnaData.getProperties().getProperty("HideWhatsNewClassic");
    String p2 = bnaData.getProperties().getProperty("zBNAVersion");
    System.out.println("p = " + (p == null ? "null" : p) + ", p2 = " + (p2 == null ? "null" : p2));
    // A missing or different stored version clears the hide flag, so the What's New dialog shows
    // once after each version change. For example, a stored "2.7.0" with flag "true" sets p to
    // null, and the dialog opens.
    if (p2 == null || !(p2.equals("2.8.0"))) {
      bnaData.getProperties().setProperty("HideWhatsNewClassic",null);
      p = null;
      }    
    bnaData.getProperties().setProperty("zBNAVersion", "2.8.0");
    // The dialog opens unless the flag holds some value other than "false".
    if (p == null || p.equals("false"))
      menu.miWhatsNewActionPerformed();
  }

  @Override
  protected JMenuBar createMenuBar() {
    cbMB = new ClassicBatchMenuBar(this);
    return cbMB;
  }

  @Override
  protected List<String> initNamesPaths() {

    // Two paths, in the same classic-then-sort order as the other parallel lists.
    return Arrays.asList("com.ibm.cpstools.zBNA.gui.batch.BATCH",
        "com.ibm.cpstools.zBNA.gui.batch.sort.CBSORT");

  }

  @Override
  protected List<JPanel> initFilterPanes() {
    List<JPanel> filterPanes = new ArrayList<JPanel>(2);
    // The window field is cast to this class so each pane can call its Classic Batch methods.
    ClassicBatchFilters filterPane1 = new ClassicBatchFilters((ClassicBatchWindow)window);
    filterPane1.setBackground(BNAWindow.FILTER_PANEL_COLOR);
    filterPanes.add(filterPane1);
    
    CBSortFilters filterPane2 = new CBSortFilters((ClassicBatchWindow)window);
    filterPane2.setBackground(BNAWindow.FILTER_PANEL_COLOR);    
    filterPanes.add(filterPane2);
    
    return filterPanes;
  }

  @Override
  protected List<JPanel> initTablePanes() {
    List<JPanel> tablePanes = new ArrayList<JPanel>(2);
    ClassicBatchTable tablePane1 = new ClassicBatchTable((ClassicBatchWindow)window);
    tablePane1.setBackground(BG);    
    tablePanes.add(tablePane1);
    
    CBSortTable tablePane2 = new CBSortTable((ClassicBatchWindow)window);
    tablePane2.setBackground(BG);
    tablePanes.add(tablePane2);
    
    return tablePanes;
  }

  @Override
  protected void csvTableMaker() {}


   /**
    * steps chooses the per-step header set over the job columns, and alts adds a Proc column
    * before Job Name. Rows come from the classic table even when the DFSORT tab is selected, while
    * the empty-table check and the job count in the title use the selected tab's table.
    */
   protected void commonBuildCSV(boolean steps, boolean alts) {
   
    // With no rows, it returns before any dialog opens and no file is created.
    if (getTable().getRowCount()==0) return;
    
    JFileChooser jfc = new JFileChooser();
    jfc.setDialogTitle("Save Type 30 Data as CSV File");
    FilesFilter filter = new FilesFilter();
    filter.addExtension("csv");
    filter.setDescription("CSV files");
    jfc.setFileFilter(filter);
    // The "*" file name makes the chooser open in the last output directory without proposing a
    // real name.
    jfc.setSelectedFile(new File(bnaData.getOutputDirectory() + File.separator + "*"));
    int jfcrtn = jfc.showSaveDialog(this);
    if (jfcrtn != JFileChooser.APPROVE_OPTION) return;
    File file = jfc.getSelectedFile();

    String sFile = file.getAbsolutePath();
    // Only the file name is searched, so dots in directory names do not stop ".CSV" from being
    // added.
    if (file.getName().indexOf('.')==-1) {sFile += ".CSV";}
    File selectedFile = new File(sFile);
    boolean append = false;
    if (selectedFile.exists()) {
      String[] options = {"Overwrite","Append","Cancel"};
      // Options map to 0 = Overwrite, 1 = Append, 2 = Cancel. Closing the dialog returns -1, which
      // is treated as cancel.
      int opt = JOptionPane.showOptionDialog(this,"File Exists. Overwrite or Append.","IBM zBNA",JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,null,options,null);
      // Cancel and closing the dialog both leave the file untouched.
      if (opt==2 || opt==JOptionPane.CLOSED_OPTION) return;
      if (opt==1) append = true;
    }

    OutputStream out = null;
    // The append flag set by the dialog decides whether the stream opens at the end of the file or
    // truncates it.
    try {out = new FileOutputStream(selectedFile,append);} 
    catch (FileNotFoundException e) {JOptionPane.showMessageDialog(this,"File selection error\n"+e); return;}

    ClassicBatchTable table = ((ClassicBatchTable)tablePanes.get(CLASSIC_MODEL_INDEX));
    PrintWriter pw = new PrintWriter(out);
    // A header block is written before the data. Appending to an existing file therefore adds a
    // new titled section rather than bare rows.
    List<Object[]> data = table.getData(steps, alts, true);
   
    pw.println("\"zBNA Jobs"+(steps?" (with steps)":"")+" Report of a total " + getTable().getRowCount() + " jobs for SYSID: " + bnaData.sysID + "\"");
    pw.println("\"" + getTimeFilterString() + "\"");
    String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
    // When the source array has more than one element, the second is used; otherwise the first.
    // Only its first 8 characters are printed.
    pw.println("zBNA Version: 2.8.0 (" + verold[verold.length == 1 ? 0 : 1].substring(0,8) + ")");
    pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");
    
    if (steps) {
      for (String h : this.getStepCSVHeaders(alts)) {
        // Each header is quoted and followed by a comma, so the header line ends with a trailing
        // comma.
        pw.print("\"" + h  + "\",");
      }
    }
    else {
      // Every column except CB_REC becomes a header, in enum order.
      String[] headers = Arrays.stream(ClassicBatchTable.CB_TCOLUMN.values()).filter(c -> !c.equals(ClassicBatchTable.CB_TCOLUMN.CB_REC)).map(c -> c.getHeader()).toArray(String[]::new);
      for (String h : headers) {
        String s = removeHtml(h);
        // Start and End each split into a Date and a Time column. The embedded quote-comma-quote
        // becomes two quoted fields once the outer quotes are added, for example "Start
        // Date","Start Time".
        if (s.equals("Start") || s.equals("End")) {
          s += " Date\",\"" + s + " Time";
        }
        if (s.equals("Job Name") && alts) 
          s = "Proc\",\"Job Name" ;
        pw.print("\"" + s + "\",");
      }
    }
    pw.println();
    
    for (Object[] rowData : data) {
      // The last element of each row is never written. A row of 4 elements prints indices 0 to 2,
      // with commas after 0 and 1 and a newline after 2. A row of one element prints nothing, not
      // even a newline.
      for(int j=0;j<rowData.length-1;j++) {
        // Null cells become an empty quoted field, which keeps the column count fixed.
        if (rowData[j] == null) pw.print("\"\"");
        else if (j==ClassicBatchTable.CB_TCOLUMN.KEY.ordinal()) {
          // the key column holds a Boolean
          if ((boolean)rowData[j]) {
              // A true key is written as an unquoted X, and a false key as an empty quoted field.
              pw.print("X");
          }
          else
            pw.print("\"\"");
        }
        else pw.print("\"" + rowData[j] + "\"");
        if (j+1<rowData.length-1) pw.print(",");
        else pw.println();
      }
    }
    
    // PrintWriter does not throw IOException, so write failures are found through checkError.
    pw.close();
    // On a write error the output directory is not remembered.
    if (pw.checkError()) {JOptionPane.showMessageDialog(this,"File write error"); return;}
    // On success the chosen folder becomes the default for the next export.
    bnaData.setOutputDirectory(jfc.getCurrentDirectory().getAbsolutePath());
  }
   
   private String[] getStepCSVHeaders(boolean isAlt) {
     // The alternate form embeds a closing quote, comma and opening quote, so the caller's quoting
     // turns one entry into the two fields "Proc" and "Job Name".
     String[] headers = 
      {"Key Job","Transition","Start Date","Start Time","End Date","End Time",
       (isAlt?"Proc\",\"":"") + "Job Name","Job Number","Proc Name","Step Name","Program Name",
      "Sub Type","Step Num","Job Class","Service Class","Report Class",
      "Initiator Delay","Elapsed Time","GCP Time","Est. GCP Queue Time","zIIP Time","zAAP Time","IIPCP Time","Init Time",
      "Condition Code","CPU Intensity","Excps","Excps/ GCP Sec",
      "Highest Task Program","Highest Task CPU %",
      "Acct Code","RACF UserId","RACF Group"};
     return headers;
   }
   
   protected void buildSortCSV() {
       
       String dir = bnaData.getOutputDirectory();
       // The suggested name is built from the system ID followed by _CBSORT.
       String suggestedFileName = bnaData.sysID + "_CBSORT";
       
       JFileChooser chooser = new JFileChooser(dir);
       chooser.setSelectedFile(new File(dir + File.separator + suggestedFileName));
       chooser.setDialogTitle("Specify File");
       FilesFilter filter = new FilesFilter();
       filter.addExtension("CSV");
       filter.setDescription("CSV File");
       chooser.setFileFilter(filter);
       int result = chooser.showSaveDialog(this);
       if (result != JFileChooser.APPROVE_OPTION) return;
       
       String file = chooser.getSelectedFile().getAbsolutePath();
       
       int li = file.lastIndexOf(File.separator);
       // The checked part starts at the last separator, so only the file name is searched for a
       // dot. For example, C:\out\sys1_CBSORT becomes sys1_CBSORT.CSV.
       if (li != -1) { // add an extension if the file name has none
         String lastSect = file.substring(li);
         if (lastSect.indexOf(".") == -1) file += ".CSV";
       }
       
       File selectedFile = new File(file);
       boolean append = false;
       if (selectedFile.exists()) {
         String[] options = {"Overwrite","Append","Cancel"};
         int opt = JOptionPane.showOptionDialog(this,"File Exists. Overwrite or Append.","IBM zBNA",JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,null,options,null);
         if (opt==2 || opt==JOptionPane.CLOSED_OPTION) return;
         if (opt==1) append = true;
       }

       OutputStream out = null;
       try {out = new FileOutputStream(selectedFile,append);} 
       catch (FileNotFoundException e) {JOptionPane.showMessageDialog(this,"File selection error\n"+e); return;}
      
       // The report title counts the model's records, which may differ from the number of rows in
       // the table.
       CBSortModel theModel = ((CBSortModel)getModel(SORT_MODEL_INDEX)); 
       CBSortTable table = ((CBSortTable)tablePanes.get(SORT_MODEL_INDEX));

       PrintWriter pw = new PrintWriter(out);
       Vector<Vector<?>> data = table.getTableData();

       pw.println("\"zBNA Classic Batch DFSORT Report of a total " + theModel.getRecs().size() + " sorts for SYSID: " + bnaData.sysID + "\"");
       pw.println("\"" + getTimeFilterString() + "\"");
       String[] verold = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
       pw.println("zBNA Version: 2.8.0 (" + verold[verold.length == 1 ? 0 : 1].substring(0,8) + ")");
       pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");
      
       // Each header is quoted with a trailing comma, as in the job export.
       for (String h : table.getCSVHeaders()) {
         pw.print("\"" + h  + "\",");
       }
       // One empty quoted field is built per header, and the last comma is removed. println then
       // writes them on the same line, right after the headers.
       StringBuilder sb = new StringBuilder();
       for (int i=0; i<table.getCSVHeaders().length; i++)
         sb.append("\"\",");
       sb.deleteCharAt(sb.length()-1);
       pw.println(sb.toString());
       for (int i=0; i<data.size(); i++) {
         for (int j=0;j<data.get(i).size();j++) {
           // Every row starts with the system ID as an extra first field.
           if (j == 0) pw.print("\"" + bnaData.sysID + "\",");
           if (data.get(i).get(j) == null) pw.print("\"\"");
           else pw.print("\"" + data.get(i).get(j) + "\"");
           // Unlike the job export, every column of the row is written.
           if (j+1<data.get(i).size()) pw.print(",");
           else pw.println();
         }
       }
       // Two lines, each holding one empty quoted field, end the report.
       pw.println("\"\"");
       pw.println("\"\"");
       pw.close();
       if (pw.checkError()) {JOptionPane.showMessageDialog(this,"File write error"); return;}
       bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
   }
   
  protected void showTransitionJobs() {
   
    showTransitionJobs = true;
    // The table refresh that follows depends on which tab is selected.
    updateTable();
   
  }
  
   /**
    * replaceAll takes a regular expression, but none of these tags contain regex metacharacters,
    * so each is matched literally. A <br> becomes a space: "<html>Start<br>Date</html>" yields
    * "Start Date".
    */
   private String removeHtml(String string)
   {
      String result;
   
      result = string.replaceAll("<html>","");
      result = result.replaceAll("<b>","");
      result = result.replaceAll("<br>"," ");
      result = result.replaceAll("</b>","");
      result = result.replaceAll("</html>","");
   
      return result;
   }
   
  @Override
  protected void updateTable() {
    // Only the visible tab's table is refreshed, and a missing pane is reported on standard output
    // rather than thrown.
    if(tabPane.getSelectedIndex()==0) {
      if(tablePanes.get(CLASSIC_MODEL_INDEX) != null) {
        ((ClassicBatchTable)tablePanes.get(CLASSIC_MODEL_INDEX)).updateTable();
      } else {
        System.out.println("Classic Batch tablePane was null; couldn't update it.");
      }
    } else if(tabPane.getSelectedIndex()==1) {
      if(tablePanes.get(SORT_MODEL_INDEX) != null) {
        ((CBSortTable)tablePanes.get(SORT_MODEL_INDEX)).updateTable();
      } else {
        System.out.println("CBSort tablePane was null; couldn't update it.");
      }
    } else {
      System.err.println("ClassicBatchWindow updateTable: what tab is showing??? tab = " + tabPane.getSelectedIndex());
    }
  }
  
  /**
   * Both tables are refreshed, whichever tab is shown; neither pane may be null.
   */
  public void updateAllTables() {
    ((ClassicBatchTable)tablePanes.get(CLASSIC_MODEL_INDEX)).updateTable();
    ((CBSortTable)tablePanes.get(SORT_MODEL_INDEX)).updateTable();
  }
  
  @Override
  public JTable getTable() {
    // Returns null when the selected pane is missing or the index is neither 0 nor 1, for example
    // -1 when no tab is selected.
    if(tabPane.getSelectedIndex()==0) {
      if(tablePanes.get(CLASSIC_MODEL_INDEX) != null) {
        return ((ClassicBatchTable)tablePanes.get(CLASSIC_MODEL_INDEX)).table;
      }
    } else if(tabPane.getSelectedIndex()==1) {
      if(tablePanes.get(SORT_MODEL_INDEX) != null) {
        return ((CBSortTable)tablePanes.get(SORT_MODEL_INDEX)).getTable();
      }
    } else {
      System.err.println("ClassicBatchWindow getTable(): what tab is showing??? tab = " + tabPane.getSelectedIndex());
    }
    return null;
  }
  
  /**
   * An unknown index falls back to the selected tab's table, which may itself be null.
   */
  public JTable getTable(int index) {
    if(index == CLASSIC_MODEL_INDEX) {
      return ((ClassicBatchTable)tablePanes.get(CLASSIC_MODEL_INDEX)).table;
    } else if(index == SORT_MODEL_INDEX) {
      return ((CBSortTable)tablePanes.get(SORT_MODEL_INDEX)).getTable();
    } else {
      System.err.println("Attempting to retrieve invalid table index from Classic Batch Window. Return table from selected tab.");
      return this.getTable();
    }
  }
  
  @Override
  public void updateModel() {
    // The wait cursor shows only while the selected tab's model updates. Only that model changes;
    // the other keeps its previous state.
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    if(tabPane.getSelectedIndex()==0) {
      getModel(CLASSIC_MODEL_INDEX).updateModel();
    } else if(tabPane.getSelectedIndex()==1) {
      getModel(SORT_MODEL_INDEX).updateModel();
    } else {
      System.err.println("5: What tab is showing???? tab = " + tabPane.getSelectedIndex());
    }
    this.setCursor(Cursor.getDefaultCursor());

  }
  
  /**
   * Both models recompute before either table refreshes, so each table reads its updated model.
   */
  private void updateAllModels() {
    ((ClassicBatchModel)getModel(CLASSIC_MODEL_INDEX)).updateModelGlobalChange();
    ((CBSortModel)getModel(SORT_MODEL_INDEX)).updateModelGlobalChange();
    this.updateAllTables();
  }
  
  @Override
  public void updateModelGlobalChange() {
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    updateAllModels();
    this.setCursor(Cursor.getDefaultCursor());
  }
  
  /**
   * The index argument is not read; the selected tab chooses which model recomputes, and then only
   * that tab's table refreshes.
   */
  public void updateModelGlobalChange(int index) {
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    if(tabPane.getSelectedIndex()==0) {
      ((ClassicBatchModel)getModel(CLASSIC_MODEL_INDEX)).updateModelGlobalChange();
    } else if(tabPane.getSelectedIndex()==1) {
      ((CBSortModel)getModel(SORT_MODEL_INDEX)).updateModelGlobalChange();
    } else {
      System.err.println("5: What tab is showing???? tab = " + tabPane.getSelectedIndex());
    }
    this.updateTable();
    this.setCursor(Cursor.getDefaultCursor());
  }
  
  @Override
  protected void applyCachedFilters() {
    
    Map<String, List<String>> cbFilters = LoadController.getSingleton().getFromFilterCache(ClassicFilterReadWrite.getSingleton().getAppName());
    
    // An empty cache entry skips validation and application, but the table is still refreshed and
    // the cache entry removed.
    if (!cbFilters.isEmpty()) {
      // Validation runs before application, so filters found invalid are reported and deleted
      // first, and only the rest are applied.
      ClassicFilterReadWrite.getSingleton().validateFilterValues(getModel(), cbFilters);
      if (FilterUtils.isRemovedFilters(FilterUtils.getReadWriteSingleton(getModel(CLASSIC_MODEL_INDEX)).getAppTag())) {
        JOptionPane.showMessageDialog(this, "The following invalid imported filters were removed:\n" + 
            FilterUtils.getRemovedFilters(FilterUtils.getReadWriteSingleton(getModel()).getAppTag()),
            FilterUtils.getReadWriteSingleton(getModel(CLASSIC_MODEL_INDEX)).getAppName() + " Filter Import Message", JOptionPane.INFORMATION_MESSAGE);
        FilterUtils.deleteRemovedFilters(FilterUtils.getReadWriteSingleton(getModel()).getAppTag());
      }
      ClassicFilterReadWrite.getSingleton().applyAppFilters(getModel(CLASSIC_MODEL_INDEX), cbFilters);
    }
    ((ClassicBatchTable)tablePanes.get(CLASSIC_MODEL_INDEX)).updateTable();
    // Removing the entry after use keeps the same cached filters from being applied again on a
    // later call.
    LoadController.getSingleton().removeFromFilterCache(ClassicFilterReadWrite.getSingleton().getAppName());

    Map<String, List<String>> cbSortFilters = LoadController.getSingleton().getFromFilterCache(CBSortFilterReadWrite.getSingleton().getAppName());
    // The DFSORT filters go through the same validate, report, apply, refresh and remove sequence
    // against the sort model.
    if (!cbSortFilters.isEmpty()) {
      CBSortFilterReadWrite.getSingleton().validateFilterValues(getModel(SORT_MODEL_INDEX), cbSortFilters);
      if (FilterUtils.isRemovedFilters(FilterUtils.getReadWriteSingleton(getModel()).getAppTag())) {
        JOptionPane.showMessageDialog(this, "The following invalid imported filters were removed:\n" + 
            FilterUtils.getRemovedFilters(FilterUtils.getReadWriteSingleton(getModel()).getAppTag()),
            FilterUtils.getReadWriteSingleton(getModel(SORT_MODEL_INDEX)).getAppName() + " Filter Import Message", JOptionPane.INFORMATION_MESSAGE);
        FilterUtils.deleteRemovedFilters(FilterUtils.getReadWriteSingleton(getModel()).getAppTag());
      }
      CBSortFilterReadWrite.getSingleton().applyAppFilters(getModel(SORT_MODEL_INDEX), cbSortFilters);
    }
    ((CBSortTable)tablePanes.get(SORT_MODEL_INDEX)).updateTable();
    LoadController.getSingleton().removeFromFilterCache(CBSortFilterReadWrite.getSingleton().getAppName());
    
  }

  
  public Action getAnalysisAction() {
    // Delegates to the inherited menu field.
    return menu.getAnalysisAction();
  }
  
   public int getTabPaneIndex() {
        // Returns -1 when no tab is selected, as JTabbedPane does.
        return tabPane.getSelectedIndex();
   }
  
    public int getFavNodeNum() {
      // Maps tab 0 to 1 and tab 1 to 10, and any other index to 0 after logging it.
      if(tabPane.getSelectedIndex() == 0) {
        return 1;
      } else if (tabPane.getSelectedIndex() == 1) {
        return 10;
      } else {
       System.err.println("What tab is showing?? " + tabPane.getSelectedIndex());
       return 0;
      }
    }

}
