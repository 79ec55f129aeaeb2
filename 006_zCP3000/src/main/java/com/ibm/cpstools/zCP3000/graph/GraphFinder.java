/*
 * Builds a Swing window that lists graph classes read from a set of names property files. For each
 * class it shows the GraphID, the component the graph belongs to, the PA/CP/QM (and optionally
 * B4A) modes it appears in, and its title. mapAllReports merges the files into a map sorted by
 * class name, and RptFinderTableModel turns that map into rows, keeping only those that pass the
 * current checkbox and search-field filters. Every filter change builds a new model; the
 * development, efficiency and performance boxes also re-read the files, because they change which
 * files are listed. The window disposes itself when the shared Model reports that none of PA, CP
 * or QM is valid.
 */
package com.ibm.cpstools.zCP3000.graph;

import com.ibm.cpstools.cpsgraphs.DateTimeGrid;
import com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.FileAndLocaleHelper;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table to list the zCP3000 supported graphs.  It lists the graphs, provides some basic information, and also
 * some basic instructions on how to get to the panel needed to launch the graph.
 * The table supports sorting by GraphID, and identifies the panel on which it is found.  It also identifies
 * which of PA, CP, QM and B4A modes are valid.  Checkboxes and search fields filter the rows shown.
 */
public class GraphFinder extends JFrame implements PropertyChangeListener
{
  JTable jt;

  ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs");

  /** The configuration information for zCP3000.  */
  private final CConst cc;
  /** This will connect to the screen window characteristics of the screen the window is going to be displayed on. */
  private GraphicsConfiguration gc;

  /**
   * Class name to mode flags and title, filled by mapAllReports; the TreeMap's key order is the
   * row order until the user sorts a column.
   */
  private TreeMap<String, RowData> allReports;

  /** A tablemodel implementation. */
  private RptFinderTableModel tm;
  private JCheckBox showPA;
  private JCheckBox showCP;
  private JCheckBox showQM;
  private JCheckBox showB4A;
  private JCheckBox showENT;
  private JCheckBox showCPC;
  private JCheckBox showSYS;
  private JCheckBox showMEM;
  private JCheckBox showWRK;
  private JCheckBox showBCU;
  private JCheckBox showPLEX;
  private JCheckBox showDevOnly;
  private JCheckBox showEff;
  private JCheckBox showWSC;
  /**
   * Cached value of the B4AOnlyPerfTeam property. The B4A checkbox, the B4A column and the
   * Performance checkbox are created only when it is non-null, so code that touches them tests it
   * first.
   */
  private String property;
  private DefaultTableCellRenderer centerRenderer;
  /**
   * Column model of jt, captured once in buildTable; JTable.setModel rebuilds the columns inside
   * this same column model, so repopulateTable can keep using it.
   */
  private TableColumnModel tcm;
  private JTextField searchTF;
  private JTextField searchTF2;
  /**
   * Upper-cased, trimmed text of the first search field; empty means no title filter. The second
   * term must also match, so the two act as an AND.
   */
  private String searchTerm;
  private String searchTerm2;
  private HashMap<String, String> toolTipLibrary;
  /**
   * Preferred widths by view column, recorded by prepareRenderer and reapplied by repopulateTable
   * after each model swap.
   */
  int[] colWidth;

  final static String copyright() {
    return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.cpstools.utils\n(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
  }

  /**
   * With a null cc the frame makes its own CConst and uses the default screen's configuration,
   * ignoring gc; with a non-null cc the given gc is used as is and may be null, in which case
   * initialize skips positioning.
   */
  public GraphFinder(CConst cc, GraphicsConfiguration gc) {
    if (cc == null) {
      this.cc = new CConst("zCP3000");

      // Without a supplied configuration, fall back to the default screen.
      GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
      GraphicsDevice gd = ge.getDefaultScreenDevice();
      this.gc = gd.getDefaultConfiguration();
    }
    else {
      this.cc = cc;
      this.gc = gc;
    }
    // Read before initialize because the panel builders, the model headers and the column layout
    // all decide on B4A items from it.
    property = CP2KProperty.getCP2KProperty().getProperty("B4AOnlyPerfTeam");
    initialize();
  }

  private RptFinderTableModel buildTableModel(TreeMap<String, RowData> allReports) {
    return new RptFinderTableModel(allReports);
  }

  /**
   * Given a list of names files, iterate through the list and build a TreeMap.  The map will get a key each time
   * a new className is found and mapped to a RowData object, or it will update the PA/CP/QM/B4A flag of an existing
   * RowData object for that className.  The mode is derived from the name of the file being read.
   * @param namesPath A String[] array of filenames to open and use.
   * @return A TreeMap with a key and a value pulled together.  Capable of being used to build a table model.
   */
  @SuppressWarnings("resource")
  private TreeMap<String, RowData> mapAllReports(String[] namesPath) {
    // The field is replaced on each call, so a rebuild starts from empty flags and keeps no rows
    // from files that are no longer listed.
    allReports = new TreeMap<>();
    for (int k = 0; k < namesPath.length; k++) {
      // The mode comes from the file name, case-insensitively: "CEC1CPNames.properties" gives CP,
      // "PLEXQMNames.properties" gives QM, and a name matching none of the three, such as
      // "CEC1Names.properties", counts as PA.
      boolean isCPmode = namesPath[k].toLowerCase().contains("cpnames.properties");
      boolean isQMmode = namesPath[k].toLowerCase().contains("qmnames.properties");
      boolean isB4Amode = namesPath[k].toLowerCase().contains("b4anames.properties");
      boolean isPAmode = !(isCPmode | isQMmode | isB4Amode);
      // FileAndLocaleHelper supplies candidate resource names; getInputStream tries the first
      // three in order, and the third is the one named in the error.
      FileAndLocaleHelper falh = new FileAndLocaleHelper(cc.getLocale(), namesPath[k]);
      String[] names = falh.dotToSlash().namesToTry();
      InputStream is = getInputStream(cc, names);
      // A missing file aborts the whole load with CP2KLogicException, so every listed file must be
      // found on the class path.
      if (is == null) {
        throw new CP2KLogicException("Graph selection file " + names[2] + " not found.");
      }
      else {
        // Read as UTF-8; read errors are printed and the loop goes on with the next file, keeping
        // the rows already merged.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
          String buf;
          // Reading stops at end of file or at an end-of-file (Ctrl-Z) character.
          while (((buf = br.readLine()) != null) && (buf.isEmpty() || (buf.charAt(0) != ((char) 26)))) {
            // Blank lines and lines starting with '#' are skipped; every other line must contain
            // '=', with the class name before it and the title after it.
            if ((buf.length() > 0) && (buf.charAt(0) != '#')) {
              final int i = buf.indexOf('=');
              String className = buf.substring(0, i).trim();
              // The title is trimmed and then given one leading space, which stays in the table
              // and in getReportDetails.
              String graphTitle = " " + buf.substring(i + 1).trim();
              if (!className.equals("SpecialPreface")) { // We MUST omit the special little guy    
                // A class listed in several files gets one row: the first file supplies the title,
                // and each later file only turns on its own mode flag. Example: CEC1CPNames is
                // listed before CEC1Names, so a class in both ends with CP and PA set and the
                // title from CEC1CPNames.
                if (allReports.containsKey(className)) {
                  RowData rowData = allReports.get(className);
                  if (isPAmode) {
                    rowData.setPA(true);
                  }
                  else if (isCPmode) {
                    rowData.setCP(true);
                  }
                  else if (isQMmode) {
                    rowData.setQM(true);
                  }
                  else if (isB4Amode) {
                    rowData.setB4A(true);
                  }
                }
                else {
                  // A new row starts with only the current file's mode flag set.
                  RowData rowData = new RowData(isPAmode, isCPmode, isQMmode, isB4Amode, graphTitle);
                  allReports.put(className, rowData);  // This code creates the initial map.
                }
              }
            }
          }
        }
        catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return allReports;
  }

  /**
   * Builds the list of names files to read, depending on the development, performance and efficiency selections.
   * 
   * @return An array of well formed filenames.
   */
  private String[] getGraphListNames() {
    // File order matters, because the first file to name a class fixes its title.
    List<String> names = new ArrayList<>(50);
    // The standard files are left out only when the Show Only Development Charts box exists and is
    // ticked; the list then holds just the performance and efficiency files added below, and can
    // be empty.
    if (showDevOnly == null || !showDevOnly.isSelected()) {
      names.add("com.ibm.cpstools.zCP3000.BCUPanel.BCU1ANames.properties");
      names.add("com.ibm.cpstools.zCP3000.BCUPanel.BCU1ENames.properties");
      names.add("com.ibm.cpstools.zCP3000.BCUPanel.BCU1Names.properties");
      names.add("com.ibm.cpstools.zCP3000.BCUPanel.BCU2ENames.properties");
      names.add("com.ibm.cpstools.zCP3000.BCUPanel.BCU2Names.properties");
      names.add("com.ibm.cpstools.zCP3000.BCUPanel.BCU2XNames.properties");
      names.add("com.ibm.cpstools.zCP3000.BCUPanel.BCU3Names.properties");
      names.add("com.ibm.cpstools.zCP3000.CECPanel.CEC1CPNames.properties");
      names.add("com.ibm.cpstools.zCP3000.CECPanel.CEC1Names.properties");
      names.add("com.ibm.cpstools.zCP3000.CECPanel.CEC1QMNames.properties");
      names.add("com.ibm.cpstools.zCP3000.HardwareFeatures.CPCLinksNames.properties");
      names.add("com.ibm.cpstools.zCP3000.HardwareFeatures.CPCLinksQMNames.properties");
      names.add("com.ibm.cpstools.zCP3000.MainPanel.INV1CPNames.properties");
      names.add("com.ibm.cpstools.zCP3000.MainPanel.INV1Names.properties");
      names.add("com.ibm.cpstools.zCP3000.MainPanel.INV1QMNames.properties");
      names.add("com.ibm.cpstools.zCP3000.PATHPanel.PATH1ANames.properties");
      names.add("com.ibm.cpstools.zCP3000.PATHPanel.PATH1BNames.properties");
      names.add("com.ibm.cpstools.zCP3000.PATHPanel.PATH1CNames.properties");
      names.add("com.ibm.cpstools.zCP3000.PATHPanel.PATH1DNames.properties");
      names.add("com.ibm.cpstools.zCP3000.PATHPanel.PATH1ENames.properties");
      names.add("com.ibm.cpstools.zCP3000.PATHPanel.PATH1FNames.properties");
      names.add("com.ibm.cpstools.zCP3000.PATHPanel.PATH1GNames.properties");
      names.add("com.ibm.cpstools.zCP3000.PATHPanel.PATH1HNames.properties");
      names.add("com.ibm.cpstools.zCP3000.PATHPanel.PATH1INames.properties");
      names.add("com.ibm.cpstools.zCP3000.PATHPanel.PATH2Names.properties");
      names.add("com.ibm.cpstools.zCP3000.SpecialPurposeAnalysis.SpecialPurposeNames.properties");
      names.add("com.ibm.cpstools.zCP3000.SpecialPurposeAnalysis.SpecialPurposeQMNames.properties");
      names.add("com.ibm.cpstools.zCP3000.SYSPanel.SYS1.SYS1CPNames.properties");
      names.add("com.ibm.cpstools.zCP3000.SYSPanel.SYS1.SYS1Names.properties");
      names.add("com.ibm.cpstools.zCP3000.SYSPanel.SYS2.SYS2Names.properties");
      names.add("com.ibm.cpstools.zCP3000.SYSPanel.SYS2.SYS2RepNames.properties");
      names.add("com.ibm.cpstools.zCP3000.SYSPanel.SYS2.SYS2VMNames.properties");
      names.add("com.ibm.cpstools.zCP3000.SYSPanel.SYS3.SYS3CPNames.properties");
      names.add("com.ibm.cpstools.zCP3000.SYSPanel.SYS3.SYS3Names.properties");
      names.add("com.ibm.cpstools.zCP3000.SYSPanel.SYS4.PerfA.SYS4zOSNames.properties");
      names.add("com.ibm.cpstools.zCP3000.SYSPanel.SYS4.PerfA.SYS4zVMNames.properties");
      names.add("com.ibm.cpstools.zCP3000.SYSPanel.SYS6.SYS6Names.properties");
      names.add("com.ibm.cpstools.zCP3000.TapePanel.TAPE1ANames.properties");
      names.add("com.ibm.cpstools.zCP3000.TapePanel.TAPE1ENames.properties");
      names.add("com.ibm.cpstools.zCP3000.TapePanel.TAPE1MNames.properties");
      names.add("com.ibm.cpstools.zCP3000.CFPanel.CF1Names.properties");
      names.add("com.ibm.cpstools.zCP3000.CFPanel.CF1QMNames.properties");
      names.add("com.ibm.cpstools.zCP3000.CFPanel.Link.CFLinkNames.properties");
      names.add("com.ibm.cpstools.zCP3000.CFPanel.Link.CFLinkQMNames.properties");
      names.add("com.ibm.cpstools.zCP3000.CFPanel.Structure.StrNames.properties");
      names.add("com.ibm.cpstools.zCP3000.CFPanel.Structure.StrQMNames.properties");
      names.add("com.ibm.cpstools.zCP3000.NewSysplex.ModPlexQMNames.properties");
      names.add("com.ibm.cpstools.zCP3000.PlexPanel.PLEXNames.properties");
      names.add("com.ibm.cpstools.zCP3000.PlexPanel.PLEXQMNames.properties");
    }
    // Re-read on every call, so the field follows the property's current value.
    property = CP2KProperty.getCP2KProperty().getProperty("B4AOnlyPerfTeam");
    // The B4A and PHYS files are added only when the property is set and the Performance box is
    // ticked.
    if ((property != null) && showWSC.isSelected()) {
      names.add("com.ibm.cpstools.zCP3000.MainPanel.INV1B4ANames.properties");
      names.add("com.ibm.cpstools.zCP3000.CECPanel.CEC1B4ANames.properties");
      names.add("com.ibm.cpstools.zCP3000.CECPanel.CEC1PHYSNames.properties");
      names.add("com.ibm.cpstools.zCP3000.CECPanel.CEC1PHYSQMNames.properties");
    }
    String property2 = CP2KProperty.getCP2KProperty().getProperty("EfficiencyAB");
    // Same pattern for the efficiency files, keyed on the EfficiencyAB property and the Efficiency
    // box.
    if ((property2 != null) && showEff.isSelected()) {
      names.add("com.ibm.cpstools.zCP3000.CECPanel.CEC1EFFNames.properties");
      names.add("com.ibm.cpstools.zCP3000.CFPanel.CF1EFFNames.properties");
      names.add("com.ibm.cpstools.zCP3000.PlexPanel.PLEXEFFNames.properties");
      names.add("com.ibm.cpstools.zCP3000.CFPanel.Structure.StrEFFNames.properties");
    }
    return names.toArray(new String[0]);
  }

  /**
   * Keys are the component names from getComponentName, a few GraphID prefixes, the mode column
   * names and COLHDR for the header; any other key gives null, which shows no tooltip.
   */
  private void buildToolTipLibrary() {
    toolTipLibrary = new HashMap<>(10);
    toolTipLibrary.put("COLHDR", "Click on column header to sort.");
    toolTipLibrary.put("ENT", "Use the Analysis button on main zPC3000 window.");
    toolTipLibrary.put("CPC", "Double-click a CPC, then use the Analysis button on the CPC window.");
    toolTipLibrary.put("BCU", "Double-click one of the DASD storage devices, then use the Analysis button.");
    toolTipLibrary.put("SYS", "Double-click a partition within a CPC, then use the Analysis button on the \"System\" tab.");
    toolTipLibrary.put("MEM", "Double-click a partition within a CPC, then use the Analysis button on the \"Memory\" tab.");
    toolTipLibrary.put("WORK", "Double-click a partition within a CPC, then use the Analysis button on the \"Workload\" tab.");
    toolTipLibrary.put("SWI", "Double-click a partition within a CPC, select the \"Work\" tab, right-click one workload, select Display.");
    toolTipLibrary.put("SYS4", "Double-click a partition within a CPC, then use the Analysis button on the \"Performance\" tab.");
    toolTipLibrary.put("Sysplex", "View->Logical Sysplex on the main CP3000 window, then use the Analysis button on the (blue) sysplex window.");
    toolTipLibrary.put("CF", "Double-click a Coupling Facility, then use the Analysis button in the CF window.");
    toolTipLibrary.put("CFL", "Open a CF, double-click a row in the coupling link table, then use the Analysis button in the CF-Link window.");
    toolTipLibrary.put("STR", "Open a CF, double-click a row in the structure table, then use the Analysis button in the structure window.");
    toolTipLibrary.put("PLEX1012", "Right-click a CPC, select Coupling Links, then use the Analysis button in the Coupling Links window.");
    toolTipLibrary.put("SpecialAnalysis", "Right-click a CPC, select zIIP Analysis, select WLM, then use the Analysis button in the zIIP Analysis window.");
    toolTipLibrary.put("zIIPAnalysis", "Right-click a CPC, select zIIP Analysis, select IPSEC, load IPSEC data, then use the Analysis button in the zIIP Analysis window.");
    toolTipLibrary.put("PA", "When checked, this report is available in PA mode");
    toolTipLibrary.put("CP", "When checked, this report is available in CP mode");
    toolTipLibrary.put("QM", "When checked, this report is available in QM mode");
    toolTipLibrary.put("B4A", "When checked, this report is available in B4A mode");
  }

  /**
   * Builds the window: the filter panel, the table of all supported graphs, and the listener on the model.
   */
  private void initialize() {
    Image aIcon = cc.getzCP3000Icon();
    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    setTitle("GraphFinder : Find that graph and tell me how to get to it.");
    GraphOptionsDataGetter.setLocale(cc.getLocale());
    DateTimeGrid.setLocale(cc.getLocale());
    centerRenderer = new DefaultTableCellRenderer();
    centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
    JPanel jp = new JPanel();
    BoxLayout bl = new BoxLayout(jp, BoxLayout.PAGE_AXIS);
    jp.setLayout(bl);
    // The Search fields come first, followed by the mode and component selections.
    jp.add(initSearchTFPanel());
    jp.add(initCp3kModeButtons());
    jp.add(initSubcomponentButtons());
    // The extra panel is added only if either property is set; otherwise showDevOnly, showEff and
    // showWSC stay null. getGraphListNames checks showDevOnly for null and reaches the other two
    // only behind their properties.
    String prop1 = CP2KProperty.getCP2KProperty().getProperty("EfficiencyAB");
    String prop2 = CP2KProperty.getCP2KProperty().getProperty("B4AOnlyPerfTeam");
    if ((prop1 != null) || (prop2 != null)) {
      jp.add(initHiddenButtons());
    }
    getContentPane().add(jp, BorderLayout.SOUTH);

    buildToolTipLibrary();

    // The filter panels are built above, before this point, because getGraphListNames and the
    // model constructor read the checkboxes and search terms directly.
    allReports = mapAllReports(getGraphListNames());
    tm = buildTableModel(allReports);

    jt = buildTable();
    if (aIcon != null) {
      setIconImage(aIcon);
    }
    // Registers for graph events from the shared Model; propertyChange removes this listener again
    // before disposing.
    cc.getModel().addGraphListener(this);
    addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowOpened(WindowEvent arg0) {
        // Puts the cursor in the first search field once the window opens.
        searchTF.requestFocusInWindow();
      }
    });
    getContentPane().add(new JScrollPane(jt), BorderLayout.CENTER);

    if (gc != null) {
      // The location is computed before pack(), from whatever size the frame has at that moment.
      // With zero size on a 1920x1080 screen at the origin, it lands at (640, 216): a third across
      // and a fifth down.
      Rectangle maxScr = gc.getBounds();
      this.setLocation(maxScr.x + (maxScr.width - getSize().width) / 3, maxScr.y + (maxScr.height - getSize().height) / 5);
    }
    pack();
    setVisible(true);
  }

  private JPanel initSearchTFPanel() {
    JPanel jp = new JPanel();
    FlowLayout flow = new FlowLayout();
    jp.setLayout(flow);
    jp.add(new JLabel("Search for:"));
    jp.add(searchTF = new JTextField(12));
    jp.add(new JLabel(" and "));
    jp.add(searchTF2 = new JTextField(12));
    // Both terms start empty, meaning no title filter, and must be set before the first model is
    // built.
    searchTerm = new String();
    searchTerm2 = new String();
    searchTF.addKeyListener(new KeyAdapter()
    {
      @Override
      public void keyReleased(KeyEvent e) {
        JTextField textField = (JTextField) e.getSource();
        String newText = textField.getText();
        if (null != newText) {
          // The typed text is upper-cased and compared with the stored trimmed term, so only a
          // change rebuilds the table. Typing "cf" stores "CF" and keeps rows whose upper-cased
          // title contains "CF". A trailing space differs from the trimmed term and also triggers
          // a rebuild with the same filter.
          if (!newText.toUpperCase().equals(searchTerm)) {
            searchTerm = newText.toUpperCase().trim();
            repopulateTable();
          }
        }
      }
    });
    searchTF2.addKeyListener(new KeyAdapter()
    {
      @Override
      public void keyReleased(KeyEvent e) {
        JTextField textField = (JTextField) e.getSource();
        String newText = textField.getText();
        if (null != newText) {
          // Same handling for the second field; its term is applied together with the first.
          if (!newText.toUpperCase().equals(searchTerm2)) {
            searchTerm2 = newText.toUpperCase().trim();
            repopulateTable();
          }
        }
      }
    });
    return jp;
  }

  private JPanel initCp3kModeButtons() {
    showPA = new JCheckBox("PA");
    showCP = new JCheckBox("CP");
    showQM = new JCheckBox("QM");
    // All three modes start ticked; a row is shown when any ticked mode is one the row supports.
    showPA.setSelected(true);
    showCP.setSelected(true);
    showQM.setSelected(true);
    showPA.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e) {
        repopulateTable();
      }
    });
    showCP.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e) {
        repopulateTable();
      }
    });
    showQM.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e) {
        repopulateTable();
      }
    });

    // The B4A box exists only when the B4AOnlyPerfTeam property is set, matching the extra column
    // in the model.
    if (property != null) {
      showB4A = new JCheckBox("B4A");
      showB4A.setSelected(true);
      showB4A.addItemListener(new ItemListener()
      {
        @Override
        public void itemStateChanged(ItemEvent e) {
          repopulateTable();
        }
      });
    }
    JPanel jp = new JPanel();
    FlowLayout flow = new FlowLayout();
    jp.setLayout(flow);
    jp.add(new JLabel("in any of these IBM zCP3000 modes:"));
    jp.add(showPA);
    jp.add(showCP);
    jp.add(showQM);
    if (property != null) {
      jp.add(showB4A);
    }
    return jp;
  }

  private JPanel initHiddenButtons() {
    showDevOnly = new JCheckBox("Show Only Development Charts");
    // These boxes change which files are read, so their listeners rebuild the map from the files
    // instead of only refiltering it.
    showDevOnly.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e) {
        repopulateTable(true);
      }
    });
    JPanel jp = new JPanel();
    FlowLayout flow = new FlowLayout();
    jp.setLayout(flow);
    jp.add(new JLabel(""));
    jp.add(showDevOnly);
    String property2 = CP2KProperty.getCP2KProperty().getProperty("EfficiencyAB");
    if (property2 != null) {
      showEff = new JCheckBox("Efficiency");
      showEff.setSelected(true);
      showEff.addItemListener(new ItemListener()
      {
        @Override
        public void itemStateChanged(ItemEvent e) {
          repopulateTable(true);
        }
      });
      jp.add(showEff);
    }
    if (property != null) {
      showWSC = new JCheckBox("Performance");
      showWSC.setSelected(true);
      showWSC.addItemListener(new ItemListener()
      {
        @Override
        public void itemStateChanged(ItemEvent e) {
          repopulateTable(true);
        }
      });
      jp.add(showWSC);
    }
    return jp;
  }

  /**
   * Refilters the current map without reading the files again.
   */
  private void repopulateTable() {
    repopulateTable(false);
  }

  /**
   * Each call builds a fresh model. Because automatic row sorting is on, setModel also installs a
   * new sorter, so any sort the user chose is dropped.
   */
  private void repopulateTable(boolean rebuild) {
    if (rebuild == true) {
      allReports = mapAllReports(getGraphListNames());
    }
    tm = new RptFinderTableModel(allReports);
    // setModel recreates every column from the model, so the ClassName column reappears and must
    // be hidden again, and the renderers and widths set earlier are lost.
    jt.setModel(tm);
    jt.removeColumn(jt.getColumnModel().getColumn(0));
    // After ClassName is hidden, view columns 0 and 1 are GraphID and Element, the same columns
    // buildTable centred by model indexes 1 and 2.
    tcm.getColumn(0).setCellRenderer(centerRenderer);
    tcm.getColumn(1).setCellRenderer(centerRenderer);
    // The model has one more column than the view, so this loop covers every visible column, using
    // the widths prepareRenderer last recorded.
    for (int i = 0; i < tm.getColumnCount() - 1; i++) {
      tcm.getColumn(i).setPreferredWidth(colWidth[i]);
    }
  }

  /**
   * Component boxes only drop rows whose getComponentName result equals their label; a GraphID
   * whose fallback name has no box, such as "VIR" for one starting "VIR1", is never removed by
   * them.
   */
  private JPanel initSubcomponentButtons() {
    showENT = new JCheckBox("ENT");
    showENT.setSelected(true);
    showENT.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e) {
        repopulateTable();
      }
    });
    showCPC = new JCheckBox("CPC");
    showCPC.setSelected(true);
    showCPC.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e) {
        repopulateTable();
      }
    });
    showSYS = new JCheckBox("SYS");
    showSYS.setSelected(true);
    showSYS.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e) {
        repopulateTable();
      }
    });
    showMEM = new JCheckBox("MEM");
    showMEM.setSelected(true);
    showMEM.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e) {
        repopulateTable();
      }
    });
    showWRK = new JCheckBox("WORK");
    showWRK.setSelected(true);
    showWRK.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e) {
        repopulateTable();
      }
    });
    showBCU = new JCheckBox("BCU");
    // BCU and Sysplex graphs start hidden, and the other components start shown.
    showBCU.setSelected(false);
    showBCU.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e) {
        repopulateTable();
      }
    });
    showPLEX = new JCheckBox("Sysplex");
    showPLEX.setSelected(false);
    showPLEX.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e) {
        repopulateTable();
      }
    });
    JPanel jp = new JPanel();
    jp.add(new JLabel("Include Components:"));
    FlowLayout flow = new FlowLayout();
    jp.setLayout(flow);
    jp.add(showENT);
    jp.add(showCPC);
    jp.add(showSYS);
    jp.add(showMEM);
    jp.add(showWRK);
    jp.add(showBCU);
    jp.add(showPLEX);
    return jp;
  }

  private JTable buildTable() {
    // Sized by the model's column count, one more than the visible columns, so every view index
    // fits.
    colWidth = new int[tm.getColumnCount()];
    jt = new JTable(tm)
    {

      @Override
      public String getToolTipText(MouseEvent e) {
        String tip = null;
        Point p = e.getPoint();
        int rowIndex = rowAtPoint(p);
        int colIndex = columnAtPoint(p);
        if (colIndex == 1) {
          // In the Element column the tip is the navigation hint for that component.
          tip = toolTipLibrary.get(getValueAt(rowIndex, 1).toString());
        }
        else if (colIndex == 0) {
          String graphID = getValueAt(rowIndex, 0).toString();
          // The prefix tests run in order, so "CFL" must come before "CF", which would also match
          // coupling-link graphs.
          if (graphID.startsWith("CFL")) {
            tip = toolTipLibrary.get("CFL");
          }
          else if (graphID.startsWith("CF")) {
            tip = toolTipLibrary.get("CF");
          }
          else if (graphID.startsWith("STR")) {
            tip = toolTipLibrary.get("STR");
          }
          else if (graphID.equals("PLEX1012")) {
            tip = toolTipLibrary.get("PLEX1012");
          }
          else if (graphID.startsWith("SPA")) {
            tip = toolTipLibrary.get("SpecialAnalysis");
          }
          else if (graphID.startsWith("ZIIP")) {
            tip = toolTipLibrary.get("zIIPAnalysis");
          }
          else if (graphID.startsWith("SWI")) {
            tip = toolTipLibrary.get("SWI");
          }
          else if (graphID.startsWith("SYS4")) {
            tip = toolTipLibrary.get("SYS4");
          }
          else {
            // Any other GraphID falls back to its component's hint.
            tip = toolTipLibrary.get(getValueAt(rowIndex, 1).toString());
          }
        }
        else if (colIndex == tm.getColumnCount()) {
          tip = getValueAt(rowIndex, colIndex).toString();
        }
        else if (colIndex == 2) {
          // The mode columns get fixed explanations; view column 5 is B4A only when that column
          // exists.
          tip = toolTipLibrary.get("PA");
        }
        else if (colIndex == 3) {
          tip = toolTipLibrary.get("CP");
        }
        else if (colIndex == 4) {
          tip = toolTipLibrary.get("QM");
        }
        else if ((property != null) && (colIndex == 5)) {
          tip = toolTipLibrary.get("B4A");
        }
        return tip;
      }

      @Override
      public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);
        //  Column header has a different preferred width which we need to control.....    
        int fixedWidth = ((column == 0) ? 80 : ((column == 1) ? 60 : 25));
        int rendererWidth = Math.max(fixedWidth, component.getPreferredSize().width);
        TableColumn tableColumn = getColumnModel().getColumn(column);
        tableColumn.setPreferredWidth(Math.max(rendererWidth + getIntercellSpacing().width, tableColumn.getPreferredWidth()));
        // Saved so that the width survives the next setModel.
        colWidth[column] = tableColumn.getPreferredWidth();
        return component;
      }

    };
    jt.getTableHeader().setToolTipText(toolTipLibrary.get("COLHDR"));
    tcm = jt.getColumnModel();
    // Initial column widths
    tcm.getColumn(1).setPreferredWidth(40);
    tcm.getColumn(2).setPreferredWidth(40);
    tcm.getColumn(3).setPreferredWidth(8);
    tcm.getColumn(4).setPreferredWidth(8);
    tcm.getColumn(5).setPreferredWidth(8);
    int x = 6;
    if (property != null) {
      tcm.getColumn(x++).setPreferredWidth(8);
    }
    // x ends at the Title column: 6 without the B4A column, 7 with it.
    tcm.getColumn(x).setMinWidth(250);
    tcm.getColumn(1).setCellRenderer(centerRenderer);
    tcm.getColumn(2).setCellRenderer(centerRenderer);
    jt.removeColumn(tcm.getColumn(0));   // The column that contains the className is hidden from view.
    // Clicking a header sorts through the automatic row sorter; with auto resize off, columns keep
    // their widths and the scroll pane scrolls sideways.
    jt.setAutoCreateRowSorter(true);
    jt.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    return jt;
  }

  /**
   * Looks each candidate up as an absolute class-path resource through CConst's class and returns
   * the first one found, or null when none of the three exists.
   */
  private static InputStream getInputStream(CConst cc, String[] names) {
    // Tries each of the three candidate names in turn.
    InputStream rtn = cc.getClass().getResourceAsStream("/" + names[0]);
    if (rtn != null) {
      return rtn;
    }
    rtn = cc.getClass().getResourceAsStream("/" + names[1]);
    if (rtn != null) {
      return rtn;
    }
    return cc.getClass().getResourceAsStream("/" + names[2]);
  }

  public Object[][] getReportDetails() {
    // Rows and columns are read in view order, so the result follows the current filter and sort.
    Object[][] values = new Object[jt.getRowCount()][2];
    for (int row = 0; row < jt.getRowCount(); row++) {
      // The title's model index is mapped to its view index, which is one less because ClassName
      // is hidden. Example: a row with GraphID "CEC1" gives "CEC1: " followed by the title, which
      // keeps its leading space.
      values[row][0] = jt.getValueAt(row, 0) + ": " + jt.getValueAt(row, jt.convertColumnIndexToView(tm.TITLE_COLUMN));
      // The second entry is the Element column, the component name.
      values[row][1] = jt.getValueAt(row, 1);
    }
    return values;
  }

  /**
   * Maps a GraphID prefix to the label of the checkbox that filters it, which is also a tooltip
   * key. The tests run in order, so "SYS3" and "SYS5" map to MEM, while other SYS ids such as
   * "SYS1..." or "SYS4..." fall through to their first three letters, "SYS". The fallback needs a
   * GraphID of at least three characters.
   */
  private String getComponentName(String graphID) {
    if (graphID.startsWith("CEC")) {
      return "CPC";
    }
    else if (graphID.startsWith("INV")) {
      return "ENT";
    }
    else if (graphID.startsWith("ACT")) {
      return "BCU";
    }
    else if (graphID.startsWith("DSN")) {
      return "BCU";
    }
    else if (graphID.startsWith("PATH")) {
      return "BCU";
    }
    else if (graphID.startsWith("PLEX")) {
      return "Sysplex";
    }
    else if (graphID.startsWith("SWI")) {
      return "WORK";
    }
    else if (graphID.startsWith("WK")) {
      return "WORK";
    }
    else if (graphID.startsWith("SYS3")) {
      return "MEM";
    }
    else if (graphID.startsWith("VIR2")) {
      return "MEM";
    }
    else if (graphID.startsWith("SYS5")) {
      return "MEM";
    }
    else if (graphID.startsWith("TAPE")) {
      return "BCU";
    }
    else if (graphID.startsWith("CF")) {
      return "Sysplex";
    }
    else if (graphID.startsWith("STR")) {
      return "Sysplex";
    }
    else if (graphID.startsWith("MODX")) {
      return "Sysplex";
    }
    else if (graphID.startsWith("SPA")) {
      return "CPC";
    }
    else if (graphID.startsWith("ZIIP")) {
      return "CPC";
    }
    else {
      return graphID.substring(0, 3);
    }
  }

  /**
   * Merged record for one graph class: which mode files listed it, and its title.
   */
  class RowData
  {
    boolean isPA, isCP, isQM, isB4A;
    private String graphTitle;
    /**
     * The number of values getData adds: three mode flags, a fourth when the B4A property is set,
     * and the title.
     */
    final int columns;

    public RowData(boolean isPA, boolean isCP, boolean isQM, boolean isB4A, String description) {
      columns = (property == null) ? 4 : 5;
      this.isPA = isPA;
      this.isCP = isCP;
      this.isQM = isQM;
      this.isB4A = isB4A;
      this.graphTitle = description;
    }

    public int size() {
      return columns;
    }

    public void setPA(boolean isValid) {
      this.isPA = isValid;
    }

    public void setCP(boolean isValid) {
      this.isCP = isValid;
    }

    public void setQM(boolean isValid) {
      this.isQM = isValid;
    }

    public void setB4A(boolean isValid) {
      this.isB4A = isValid;
    }

    public String getGraphTitle() {
      return graphTitle;
    }

    /**
     * The values follow the header order after ClassName, GraphID and Element, so each cell lands
     * under its column.
     */
    public Vector<Object> getData() {
      Vector<Object> data = new Vector<>(columns);
      data.add(isPA);
      data.add(isCP);
      data.add(isQM);
      if (property != null) {
        data.add(isB4A);
      }
      data.add(graphTitle);
      return data;
    }
  }

  class RptFinderTableModel extends AbstractTableModel
  {
    TreeMap<String, RowData> treemap;
    Vector<Vector<Object>> data;
    private String[] header1 = { "ClassName", "GraphID", "Element", "PA", "CP", "QM", "Title" };
    /**
     * header2 adds the B4A column and is used when property is non-null.
     */
    private String[] header2 = { "ClassName", "GraphID", "Element", "PA", "CP", "QM", "B4A", "Title" };
    private String[] header;

    /**
     * Looked up by name so that getColumnClass works with either header: PA is 3 in both, and
     * Title is 6 without B4A and 7 with it.
     */
    int PA_COLUMN;
    int QM_COLUMN;
    int TITLE_COLUMN;

    /**
     * Scans the provided TreeMap and adds the rows that pass the current filters to the data collection that will
     * be supplied by this TableModel.  This model is rebuilt whenever a filter changes.
     * 
     * @param tableData the map of className to row data
     */
    public RptFinderTableModel(TreeMap<String, RowData> tableData) {
      super();
      header = (property == null) ? header1 : header2;
      List<String> headerVector = Arrays.asList(header);
      PA_COLUMN = headerVector.indexOf("PA");
      QM_COLUMN = headerVector.indexOf("QM");
      TITLE_COLUMN = headerVector.indexOf("Title");
      treemap = tableData;
      data = new Vector<>(tableData.size());
      tableData.forEach((className, rowData) -> {
        // The GraphID is the text after the last dot of the class name; with no dot the whole name
        // is used, since lastIndexOf returns -1.
        String graphID = className.substring(className.lastIndexOf('.') + 1);
        // Mode filter: an OR over the ticked modes the row supports. Example: a row with only QM
        // set is hidden when QM is unticked, even if PA and CP are ticked.
        boolean showit = (showPA.isSelected() & rowData.isPA);
        showit |= (showCP.isSelected() & rowData.isCP);
        showit |= (showQM.isSelected() & rowData.isQM);
        if (property != null) {
          showit |= (showB4A.isSelected() & rowData.isB4A);
        }
        // Component filter: a row whose component box is unticked is dropped; component names
        // without a box pass.
        if (showit && ("ENT".equals(getComponentName(graphID)))) {
          showit &= showENT.isSelected();
        }
        if (showit && ("CPC".equals(getComponentName(graphID)))) {
          showit &= showCPC.isSelected();
        }
        if (showit && ("SYS".equals(getComponentName(graphID)))) {
          showit &= showSYS.isSelected();
        }
        if (showit && ("WORK".equals(getComponentName(graphID)))) {
          showit &= showWRK.isSelected();
        }
        if (showit && ("MEM".equals(getComponentName(graphID)))) {
          showit &= showMEM.isSelected();
        }
        if (showit && ("BCU".equals(getComponentName(graphID)))) {
          showit &= showBCU.isSelected();
        }
        if (showit && ("Sysplex".equals(getComponentName(graphID)))) {
          showit &= showPLEX.isSelected();
        }
        // Both search terms must occur in the upper-cased title.
        if (showit && !searchTerm.isEmpty()) {
          showit &= rowData.getGraphTitle().toUpperCase().contains(searchTerm);
        }
        if (showit && !searchTerm2.isEmpty()) {
          showit &= rowData.getGraphTitle().toUpperCase().contains(searchTerm2);
        }
        if (showit) {
          // Row layout is className, graphID, component name, then the RowData values, matching
          // the header.
          Vector<Object> row = new Vector<>(rowData.size() + 1);
          row.add(className);
          row.add(graphID);
          row.add(getComponentName(graphID));
          rowData.getData().forEach((datacell) -> row.add(datacell));
          data.add(row);
        }
      });
    }

    /**
     * Applies the same test as the constructor to one row and returns whether it passes the
     * current filters.
     */
    public boolean showThisRow(String graphID, RowData rowData) {
      boolean showit = (showPA.isSelected() & rowData.isPA);
      showit |= (showCP.isSelected() & rowData.isCP);
      showit |= (showQM.isSelected() & rowData.isQM);
      if (property != null) {
        showit |= (showB4A.isSelected() & rowData.isB4A);
      }

      if (showit && ("ENT".equals(getComponentName(graphID)))) {
        showit &= showENT.isSelected();
      }
      if (showit && ("CPC".equals(getComponentName(graphID)))) {
        showit &= showCPC.isSelected();
      }
      if (showit && ("SYS".equals(getComponentName(graphID)))) {
        showit &= showSYS.isSelected();
      }
      if (showit && ("WORK".equals(getComponentName(graphID)))) {
        showit &= showWRK.isSelected();
      }
      if (showit && ("MEM".equals(getComponentName(graphID)))) {
        showit &= showMEM.isSelected();
      }
      if (showit && ("BCU".equals(getComponentName(graphID)))) {
        showit &= showBCU.isSelected();
      }
      if (showit && ("Sysplex".equals(getComponentName(graphID)))) {
        showit &= showPLEX.isSelected();
      }

      if (showit && !searchTerm.isEmpty()) {
        showit &= rowData.getGraphTitle().toUpperCase().contains(searchTerm);
      }
      if (showit && !searchTerm2.isEmpty()) {
        showit &= rowData.getGraphTitle().toUpperCase().contains(searchTerm2);
      }
      return showit;
    }

    @Override
    public int getColumnCount() {
      return header.length;
    }

    @Override
    public int getRowCount() {
      return data.size();
    }

    @Override
    public Object getValueAt(int row, int column) {
      return data.get(row).get(column);
    }

    /**
     * Returns the most specific superclass for all the cell values   
     * in the column.  This is used by the JTable to set up a default 
     * renderer and editor for the column.
     *  
     * @param column  the index of the column
     * 
     * @return the common ancestor class of the object values in the model.
     */
    @Override
    public Class<?> getColumnClass(int column) {
      // Columns from PA up to but not including Title are Boolean, which JTable shows as
      // checkboxes; ClassName, GraphID, Element and Title are String. With the B4A header, PA is 3
      // and Title is 7, so columns 3 to 6 are Boolean.
      return ((column >= TITLE_COLUMN | column < PA_COLUMN) ? String.class : Boolean.class);
    }

    @Override
    public String getColumnName(int col) {
      return header[col];
    }

    @Override
    public boolean isCellEditable(int row, int column) {
      // Every cell is read-only.
      return false;
    }
  }

  public static void main(String argv[]) {
    // Runs on the event dispatch thread with no configuration, so the constructor builds its own
    // CConst and uses the default screen.
    EventQueue.invokeLater(new Runnable()
    {
      @Override
      public void run() {
        new GraphFinder(null, null);
      }
    });
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // Closes the window once the model reports none of PA, CP or QM as valid; B4A is not
    // consulted. The listener is removed before dispose so that later events do not reach the
    // closed frame.
    Model model = (Model) evt.getSource();
    if ((!model.isPAValid() && !model.isCPValid() && !model.isQMValid())) {
      cc.getModel().deleteGraphListener(this);
      this.dispose();
      return;
    }
  }
}
