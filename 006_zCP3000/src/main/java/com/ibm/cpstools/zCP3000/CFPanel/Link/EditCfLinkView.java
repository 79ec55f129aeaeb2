/*
 * Builds a Swing panel that shows one coupling link connection between a sysplex member system and
 * a coupling facility, taken from an EditCfLinkData, and lets the user revise or upgrade it. The
 * constructor only stores state and resolves the shared-link column labels, so initialize must run
 * next. initialize assembles a header grid, a middle area and a bottom row of message line and
 * buttons. The middle area holds chpid tables or a shared-channel table around a link summary and
 * three statistics tables. Both chpid tables share one LinkMapTM model, each hiding different
 * columns. Later, describeConnection fills the summary and addLinkUpdateColumn reveals its revised
 * column, while the two cell renderers read currentLinkValid to colour the current column.
 */
package com.ibm.cpstools.zCP3000.CFPanel.Link;

import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.GroupableAttributes;
import com.ibm.cpstools.utils.GroupableTableHeader;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.ObsColumnGroup;
import com.ibm.cpstools.utils.RBMap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.RowFilter;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.MaskFormatter;

/**
 * Panel whose package-visible fields keep the widgets and table models built during initialize, so
 * code in the same package can read values back and change visibility after construction.
 */
@SuppressWarnings("serial")
public class EditCfLinkView extends JPanel
{
  static final String copyright() {return "\n\nLicensed Materials - Property of Example Corp\n" +
      "Package: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved." +
      "\nUS Government Users Restricted Rights - Use, duplication or" +
      "\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp." +
      "\n\nThe source code for this program is not published or otherwise divested" +
      "\nof its trade secrets, irrespective of what has been deposited with the" +
      "\nU.S. Copyright Office.";}	

  /**
   * Connection data: cx is the connection being shown, newCx feeds the revised column, and oldPACx
   * replaces cx as the "before" connection when modelState is QM.
   */
  EditCfLinkData data;
  
  JButton applyPB, cancelPB, useDefaultLinkPB, editLinkPB, upgradeLinkPB;
  /**
   * Typed as AbstractButton because setupMenuBar makes it a JButton on most platforms and a
   * JMenuItem on a Mac.
   */
  AbstractButton analysisPB;
  JMenuBar menuBar;
  JTable utilizationTable, reqRateTable, svcTimeTable,  sharedLinksTable, cflTable, sysCflTable, cfCflTable;
  /**
   * Models for the utilization, request rate and service time tables, whose columns are label,
   * before, current and estimated, and for the shared-links table.
   */
  SHRLNK_TM utilizationTM, reqRateTM, svcTimeTM, sharedLinksTM;
  LinkMapTM cflTM;
  /**
   * Every column of the shared-links table, keyed by its label and captured before any column is
   * hidden, so displayLogicalOnlyColumns can put hidden columns back.
   */
  HashMap<String, TableColumn> linkTableColumns;
  PercentCellRenderer pctCellRenderer;
  /**
   * The last (estimated) column of each statistics table, captured while all four columns are
   * still in view.
   */
  TableColumn estUtilization, estReqRate, estSvcTime;
  ResourceBundle labels, labels2;
  JLabel sysplex, sysName, cfName, sysMachType, msgline, studyInterval, current, update, sysCecid, cfCecid;
  JComboBox<String> linktypeCB;
  JComboBox<Integer> newsubChCB;
  JSpinner cfLinksSpinner;
  JTextField subChPerChpidTF, kmTF, linktypeTF, chpidsTF, subchanTF, newSubchanTF, newKmTF;
  /**
   * When true, the three statistics tables are replaced by a hidden placeholder, the current link
   * type field is hidden and Apply starts enabled.
   */
  boolean isNewSysplex;

  /**
   * Header colour of the system-side column group; blueHdr is used for the coupling facility side.
   */
  public static final Color greenHdr = new Color(229,255,204);
  public static final Color blueHdr = new Color(204,255,255);
  boolean[] wasLinkShared;
  /**
   * Model column indexes of the statistics tables, matching the array built by getColNames: 0
   * label, 1 before, 2 current, 3 estimated.
   */
  int CURRENT_COL = 2;
  int ESTIMATE_COL = 3;
  int OLDPA_COL = 1;
  /**
   * Row indexes of the request rate and service time tables; the next line gives those of the
   * utilization table.
   */
  final int SYNC_ROW = 0, ASYNC_ROW = 1, AVGSVC_ROW = 2;
  final int CF_ROW = 0, SYSID_ROW = 1, SUBCHAN_ROW = 2;
  /**
   * Column labels of the shared-links model, set once in the constructor and used as keys into
   * linkTableColumns; equal labels would overwrite one another in that map.
   */
  final String LSHARED , PSHARED, CHPIDS, MEMBERSYS, LINKTYPE, CFPLEXNAME, CFNAME, SHRNAME, CANSHRLOGICAL, SHOWROW;
  /**
   * Model column indexes of the shared-links table: 0 is the logical-shared flag and 3 the member
   * system name.
   */
  final int LSHARED_COL = 0, SYSID_COL = 3;
  /**
   * Values compared with modelState; QM makes the summary compare the before-migration connection
   * with the current one, and states above PA allow the upgrade button.
   */
  final static int PA = 1, CP = 2, QM = 3;
  private String[] sharedLinkColumns;
  private String[] columnNames;
  private int modelState;
  /**
   * Set by the caller; when true the upgrade button is disabled and its tooltip reports the
   * incomplete hardware definition.
   */
  private boolean badCecDef = false;
  private Color background;
  JTextField oldCfMachType, newCfMachType;
  /**
   * Read by both cell renderers to paint view column 2 red; describeConnection sets it from the
   * connection's completeness when modelState is QM.
   */
  public boolean currentLinkValid = true;
  JSpinner.DefaultEditor spinnerEditor;
  
  /**
   * Stores the caller's state, loads the two resource bundles and names the ten shared-link
   * columns in the same order as the cells built in createSharedLinksModel; no tables or panels
   * are built until initialize is called.
   */
  public EditCfLinkView(EditCfLinkData data, boolean newSysplex, int modelState, boolean badCecDef, Color background)
  {
    this.data = data;
    this.modelState = modelState;
    this.badCecDef = badCecDef;
    this.background = background;
    isNewSysplex = newSysplex; 
    labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.Link.CFLink");
    labels2 = RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CFPanel");
    menuBar = new JMenuBar();
    sharedLinkColumns = new String[10];
    sharedLinkColumns[0] = labels.getString("SharedL"); LSHARED = labels.getString("SharedL");
    sharedLinkColumns[1] = PSHARED = labels.getString("SharedP");
    sharedLinkColumns[2] = CHPIDS = labels.getString("Chpids");
    sharedLinkColumns[3] = MEMBERSYS = labels.getString("SysNames");
    sharedLinkColumns[4] = LINKTYPE = labels.getString("LinkType");
    sharedLinkColumns[5] = CFNAME = labels.getString("CFName");
    sharedLinkColumns[6] = CFPLEXNAME = labels.getString("CFPLEXName");
    // These three columns get fixed names instead of bundle labels; createSharedLinksTable hides
    // them, and displayLogicalOnlyColumns does not add them back.
    sharedLinkColumns[7] = SHRNAME = "FullName";
    sharedLinkColumns[8] = CANSHRLOGICAL = "LogicalOnly";
    sharedLinkColumns[9] = SHOWROW = "showRow";
  }
  
  
  /**
   * Must run once after the constructor. Builds the chpid model first, since initMiddlePart and
   * initLinkSummaryPanel test cflTM and read the system chpid table, then builds the top part
   * before the bottom part because initBottomPart reads cfName's text.
   */
  public void initialize(HashMap<String, List<Object>> sharableChannels)
  {
    // Chpid detail exists only when the connection's coupling links are complete; otherwise cflTM
    // stays null and the middle part falls back to a message pane and the shared-channel panel.
    if (data.cx.isCFLcomplete(true)) 
    {
      // One model row per coupling link of the connection.
      cflTM = createLinkMapTable(data.cx.getCFLs().size());
      cflTable = new LinkMapTable(cflTM);
      // Hides model column 10 from view; both side tables hide it too.
      cflTable.removeColumn(cflTable.getColumnModel().getColumn(10));
    }
      
    // The panel asks for 60% of the screen width and 55% of its height; a 1920 by 1080 screen
    // gives 1152 by 594.
    Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
    scrSize.width = (scrSize.width * 60)/100;
    scrSize.height = (scrSize.height * 55)/100;
    setPreferredSize(scrSize);
    setupMenuBar();
    setOpaque(true);
    setBackground(background);
    setLayout(new BorderLayout());
    add(initTopPart(data) , BorderLayout. NORTH);
    
    JPanel middle = initMiddlePart(sharableChannels, scrSize);
    add(middle , BorderLayout.CENTER);
    // The Edit button is offered only for a connection that is not yet complete and for which at
    // least one link type is valid given the facility and system families, coresidency and
    // distance.
    boolean enableEdit = !data.cx.isConnectionComplete();
    enableEdit &= Link_Utilities.getValidLinkTypes(data.cx.cfFamily, data.cx.sysFamily, data.cx.coresident, data.cx.distance).size()>0;
    // The middle part's preferred size is passed on so the message line can be sized from it.
    add(initBottomPart(enableEdit, middle.getPreferredSize()) , BorderLayout.SOUTH);
  }
  
  
  /**
   * Lays out three columns: system chpid detail on the left, the link summary over the three
   * statistics tables in the middle, and coupling facility detail or shared channels on the right.
   * The top row aligns the two details with the summary, and the statistics tables stack beneath
   * it.
   */
  private JPanel initMiddlePart(HashMap<String, List<Object>> sharableChannels, Dimension maxScr)
  {
    JPanel panel = new JPanel();
    JPanel noCFLmsg = new JPanel();
    noCFLmsg.add(new JLabel("Channel path detail is not available for this set of coupling links."));
    JScrollPane blankPane = new JScrollPane(noCFLmsg);
    panel.setBackground(background);
    GroupLayout layout = new GroupLayout(panel);
    panel.setLayout(layout);
    layout.setAutoCreateGaps(true);
    layout.setAutoCreateContainerGaps(true);
    
    // Built before initLinkSummaryPanel because that method sizes itself from sysCflTable's
    // height, and before initCfChpidTable, which copies that table's preferred size.
    JScrollPane leftDetail = (cflTM == null)? blankPane :
      initSysChpidTable(data.cx.sysid, data.cx.sys.getParent().getText("CECID"), data.cx.sysMachineType);
    JPanel linkSummaryPanel = initLinkSummaryPanel();
    // Without chpid detail the right side shows the shared-channel table; with it, the coupling
    // facility chpid table.
    JScrollPane rightDetail = (cflTM == null)? new JScrollPane(initOldShrLnkPanel(sharableChannels)) : 
      initCfChpidTable(data.cx.cfname, data.cx.cf.getParent().getText("CECID"), data.cx.cfMachineType);
    
    // A new sysplex has none of the three tables. GroupLayout takes no null component, so a
    // hidden placeholder holds their places and, being invisible, takes no room.
    JScrollPane none = new JScrollPane();
    none.setVisible(false);
    // Each table and its model are stored in fields as they are built; for a new sysplex these
    // fields stay null.
    JScrollPane uTable = isNewSysplex? none :
      getSizedTable(
      		utilizationTable =  initUtilTable(utilizationTM 
     		= new SHRLNK_TM(getColNames("Utilization"))));
      JScrollPane reqTable =  isNewSysplex? none :
        		getSizedTable(reqRateTable = initReqRateTable(
        				reqRateTM = new SHRLNK_TM(getColNames("ReqRate"))));
      JScrollPane svcTable =  isNewSysplex? none :
        				getSizedTable(svcTimeTable = initSvcTimeTable(
      					svcTimeTM = new SHRLNK_TM(getColNames("ServiceTime"))));
    
    
    // Horizontal group: left detail, then a column of summary and statistics tables, then right
    // detail.
    layout.setHorizontalGroup(layout.createSequentialGroup().addComponent(leftDetail)
    		.addGroup( layout.createParallelGroup(Alignment.LEADING)
   			.addComponent(linkSummaryPanel)
        	.addComponent(uTable)
        	.addComponent(reqTable)
        	.addComponent(svcTable))
        .addComponent(rightDetail) );
    		
    // Vertical group: the two details and the summary share the first row, and the statistics
    // tables follow one under another.
    layout.setVerticalGroup(layout.createSequentialGroup()
    		.addGroup( layout.createParallelGroup(Alignment.BASELINE)
    				.addComponent(leftDetail)
    				.addComponent(linkSummaryPanel)
    				.addComponent(rightDetail))
    		.addComponent(uTable)
    		.addComponent(reqTable)
    		.addComponent(svcTable));
    return panel;
  }

  
  /**
   * Builds the right-aligned row of message line and buttons. The message line takes 70% of the
   * middle part's width in the PA state and 60% otherwise; a middle width of 1000 gives 700 or 600
   * pixels.
   */
  private JPanel initBottomPart(boolean editable, Dimension middlePartSize) 
  {
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
    // Starts as a single space so its preferred height is that of a line of text, which sets the
    // row height below.
    msgline = new JLabel(" ");
    msgline.setForeground(Color.red);
    msgline.setBackground(Color.white);
    msgline.setOpaque(true);
    Dimension d = middlePartSize;
    d.height = msgline.getPreferredSize().height;
    d.width = (int) (d.width * ((modelState == PA)? 0.7 : 0.6));
    msgline.setPreferredSize(d);
    buttonPanel.add(msgline);
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add(upgradeLinkPB = new JButton(labels.getString("UpgradeLink")));
    buttonPanel.add(editLinkPB = new JButton(labels.getString("Edit")));
    buttonPanel.add(applyPB = new JButton(labels.getString("ApplyB")));
    buttonPanel.add(cancelPB = new JButton(labels.getString("CancelB"))); 
    applyPB.setMnemonic(labels.getString("ApplyBM").charAt(0));
    cancelPB.setMnemonic(labels.getString("CancelBM").charAt(0));	
    // With an incomplete hardware definition the tooltip says so instead of describing the future
    // configuration.
    upgradeLinkPB.setToolTipText((!badCecDef) ? labels.getString("ToolTipFutureConfig") :
      "Hardware definition is incomplete");
    String editType = labels.getString("CFInvLnkTitle1") + " " + cfName.getText();
    editLinkPB.setToolTipText(MessageFormat.format(labels.getString("ToolTipCurrentConfig"), editType));
    // Shown only when initialize found the connection editable.
    editLinkPB.setVisible(editable);
    // Apply starts enabled only for a new sysplex.
    applyPB.setEnabled(isNewSysplex);
    upgradeLinkPB.setEnabled(!badCecDef);
    // Upgrade is offered only in states after PA and never for a new sysplex; the
    // non-short-circuit & gives the same result here as &&.
    upgradeLinkPB.setVisible(modelState > PA & !isNewSysplex);
    return buttonPanel;
  }
  

  /**
   * Wraps a statistics table in a scroll pane whose viewport is as wide as the table's first
   * column and four row heights tall; a row height of 16 gives 64 pixels.
   */
  private JScrollPane getSizedTable(JTable table) 
  {
    int prefWidth = table.getColumnModel().getColumn(0).getPreferredWidth();
    Dimension d = table.getPreferredScrollableViewportSize();
    d.width = prefWidth;
    d.height = table.getRowHeight() * 4;
    table.setPreferredScrollableViewportSize(d);
    JScrollPane jsp =  new JScrollPane(table);
    jsp.setBackground(background);
    return jsp;
  }


  /**
   * Returns the system ids held in column 0 of a chpid model row. A list stored in the cell is
   * returned as is; any other value is parsed from its text, so "[SYS1, SYS2]" has its brackets
   * turned into spaces, is trimmed and split on ", " into SYS1 and SYS2.
   */
  protected List<String> getSysids(int row)
  {
    List<String> sysids = null;
    try
    {
      sysids = (ArrayList<String>)cflTM.getValueAt(row, 0);
    }
    catch (ClassCastException e)
    {
      // The cell holds the list's printed form, e.g. "[A, B]"
      String cellValue = cflTM.getValueAt(row, 0).toString();
      cellValue = cellValue.replace('[', ' ');
      cellValue = cellValue.replace(']', ' ');
      sysids = new ArrayList<String>(Arrays.asList(cellValue.trim().split(", ")));
    }
    return sysids;
  }

  
/**
 * Returns the same array object on every call, creating it on first use with the before, current
 * and estimated labels; only element 0 changes, taking the table title from labels when that
 * bundle has the key and from labels2 otherwise.
 */
private String[] getColNames(String tableName) 
{
   if (columnNames == null)
  {
    columnNames = new String[4];
    columnNames[1] = labels2.getString("Before");
    columnNames[2] = labels.getString("Current");
    columnNames[3] = labels.getString("Estimated");
   }
  columnNames[0] = (labels.containsKey(tableName))? labels.getString(tableName) : labels2.getString(tableName);
  return columnNames;
}


/**
 * Fills the row labels in column 0 and puts the percentage renderer on the before, current and
 * estimated columns; the renderer is kept in a field as well.
 */
private JTable initUtilTable(SHRLNK_TM tm)
{
  tm.setValueAt("CF", CF_ROW, 0); 
  tm.setValueAt("Sysid", SYSID_ROW, 0);
  tm.setValueAt(labels.getString("Subchannel"), SUBCHAN_ROW, 0);
  
  JTable table = new JTable(tm);
  table.getTableHeader().setBackground(Color.ORANGE);
  JTableColumnAutoSizer.autoSizeColumns(table);
  
  TableColumnModel tcm = table.getColumnModel();
  // columnNames holds four names here, so this is column 3, the estimated column.
  estUtilization = tcm.getColumn(columnNames.length - 1);
  
  pctCellRenderer = new PercentCellRenderer();

  tcm.getColumn(1).setCellRenderer(pctCellRenderer);
  tcm.getColumn(2).setCellRenderer(pctCellRenderer);
  tcm.getColumn(3).setCellRenderer(pctCellRenderer);
  return table;
}


/**
 * Same structure as the utilization table, with sync, async and total rows and the numeric
 * renderer on columns 1 to 3.
 */
private JTable initReqRateTable(SHRLNK_TM tm)
{
  tm.setValueAt(labels.getString("Sync"), SYNC_ROW, 0); 
  tm.setValueAt(labels.getString("Async"), ASYNC_ROW, 0);
  tm.setValueAt(labels.getString("Total"), AVGSVC_ROW, 0);
  JTable table = new JTable(tm);
  table.getTableHeader().setBackground(Color.ORANGE);
  JTableColumnAutoSizer.autoSizeColumns(table);
  
  TableColumnModel tcm = table.getColumnModel();
  estReqRate = tcm.getColumn(columnNames.length - 1);
  
  RateSrvvRenderer renderer = new RateSrvvRenderer();
  tcm.getColumn(1).setCellRenderer(renderer);
  tcm.getColumn(2).setCellRenderer(renderer);
  tcm.getColumn(3).setCellRenderer(renderer);
  return table;
}

/**
 * Same structure again; row 2 here holds the average service time instead of a total.
 */
private JTable initSvcTimeTable(SHRLNK_TM tm)
{
  tm.setValueAt(labels.getString("Sync"), SYNC_ROW, 0); 
  tm.setValueAt(labels.getString("Async"), ASYNC_ROW, 0);
  tm.setValueAt(labels.getString("Average"), AVGSVC_ROW, 0);
  JTable table = new JTable(tm);
  table.getTableHeader().setBackground(Color.ORANGE);
  JTableColumnAutoSizer.autoSizeColumns(table);
  
  TableColumnModel tcm = table.getColumnModel();
  estSvcTime = tcm.getColumn(columnNames.length - 1);
  
  RateSrvvRenderer renderer = new RateSrvvRenderer();
  tcm.getColumn(1).setCellRenderer(renderer);
  tcm.getColumn(2).setCellRenderer(renderer);
  tcm.getColumn(3).setCellRenderer(renderer);
  return table;
}


/**
 * Two-column grid of right-aligned captions ending in " : " and value labels. The four pairs fill
 * four rows left to right, and the study interval value is left empty here.
 */
private JPanel initTopPart(EditCfLinkData data) 
{
  JPanel topPart = new JPanel(); 
  topPart.setBackground(background);
  topPart.setLayout(new GridLayout(0,2));
 
  String label = labels.getString("CFPLEXName") + " : ";
  topPart.add(new JLabel(label, JLabel.RIGHT));
  topPart.add((sysplex = new JLabel(data.hptsid)));
  sysplex.setToolTipText(labels.getString("ToolTipSysplexName"));
  
  label = labels.getString("SysNames") + " : ";
  topPart.add(new JLabel(label, JLabel.RIGHT));
  topPart.add((sysName = new JLabel(data.sysid)));
  sysName.setToolTipText(labels.getString("ToolTipSysid"));
  
  label = labels.getString("CF") + " : ";
  topPart.add(new JLabel(label, JLabel.RIGHT));
  topPart.add((cfName = new JLabel(data.cfname)));
  sysName.setToolTipText(labels.getString("ToolTipSysid"));
  
  label = labels.getString("StudyInterval") + " : ";
  topPart.add(new JLabel(label, JLabel.RIGHT));
  topPart.add((studyInterval = new JLabel()));
  studyInterval.setToolTipText(labels.getString("ToolTipStudyInterval"));
  return topPart;
}


/**
 * Builds the link configuration box in three columns (row captions, current values, revised
 * values) and seven rows. The revised column starts hidden unless modelState is QM, and every text
 * field is read-only.
 */
private JPanel initLinkSummaryPanel()
{
  JPanel midLeft = new JPanel();
  midLeft.setBorder(BorderFactory.createCompoundBorder(
  			BorderFactory.createEmptyBorder(1, 1, 1, 1), BorderFactory.createTitledBorder(
		    BorderFactory.createEtchedBorder(), labels.getString("LinkConfig"))));
  midLeft.setBackground(background);
  GroupLayout layout = new GroupLayout(midLeft);
  midLeft.setLayout(layout);
  layout.setAutoCreateGaps(true);
  layout.setAutoCreateContainerGaps(true);
  // In QM state the middle column shows the before-migration connection and the revised column the
  // current one.
  current = new JLabel((modelState == QM)? labels.getString("BeforeMigration") :labels.getString("Current"));
  update = new JLabel((modelState == QM)? labels.getString("Current") :"");
  current.setHorizontalAlignment(JLabel.RIGHT);
  update.setHorizontalAlignment(JLabel.RIGHT);
  sysCecid = new JLabel(data.sysCecid);
  cfCecid = new JLabel(data.cfCecid);
  sysMachType = new JLabel("");
  JLabel machLabel = new JLabel("CF " +labels.getString("MachineType"), JLabel.RIGHT);
  JLabel blank = new JLabel("");
  JLabel linktypeLabel = new JLabel(labels.getString("LinkType"), JLabel.RIGHT);
  JLabel subChPerChpidLabel = new JLabel(labels.getString("SubchanPerChpid"), JLabel.RIGHT);
  JLabel chpidsLabel = new JLabel(labels.getString("Chpids"), JLabel.RIGHT);
  JLabel subchanLabel = new JLabel(labels.getString("Subchannels"), JLabel.RIGHT);
  JLabel kmLabel = new JLabel(labels.getString("Distance"), JLabel.RIGHT);
  oldCfMachType = new JTextField((modelState == QM)? data.oldPACx.cfMachineType : data.cx.cfMachineType);
  newCfMachType = new JTextField(data.cx.cfMachineType);
  linktypeTF  = new JTextField("");
  linktypeCB = new JComboBox<String>();
  
  newsubChCB = new JComboBox<Integer>();
  subChPerChpidTF = new JTextField();
  // Starts with a single item, the connection's current subchannels per chpid.
  newsubChCB.addItem(data.cx.getSubChPerChpid());
  chpidsTF = new JTextField();
  int nChpids = data.cx.getChpidCount();
  // Value, minimum and maximum all equal the current chpid count, so the spinner cannot move until
  // setMaxCfLinks replaces the model. A count of zero lowers the minimum to 0.
  cfLinksSpinner = new JSpinner(new SpinnerNumberModel(nChpids, Math.min(nChpids, 1), nChpids, 1));
  subchanTF = new JTextField();
  newSubchanTF = new JTextField();
  kmTF = new JTextField();
  newKmTF = new JTextField();
  // pSize comes from the subchannels-per-chpid caption, and colWidth is the larger of that width
  // and the current heading's; the layout then fixes both value columns at colWidth.
  Dimension pSize = subChPerChpidLabel.getPreferredSize();
  int colWidth = subChPerChpidLabel.getPreferredSize().width;
  colWidth = Math.max(colWidth, current.getPreferredSize().width);
  current.setPreferredSize(pSize);
  oldCfMachType.setPreferredSize(pSize);
  linktypeTF.setPreferredSize(pSize);
  subChPerChpidTF.setPreferredSize(pSize);
  chpidsTF.setPreferredSize(pSize);
  subchanTF.setPreferredSize(pSize);
  kmTF.setPreferredSize(pSize);
  
  // Three columns: row labels, current values, revised values
  layout.setHorizontalGroup(layout.createSequentialGroup()
	.addGroup(layout.createParallelGroup(Alignment.LEADING)
	  .addComponent(blank)
	  .addComponent(machLabel)
	  .addComponent(linktypeLabel)
	  .addComponent(subChPerChpidLabel)
	  .addComponent(chpidsLabel)
	  .addComponent(subchanLabel)
	  .addComponent(kmLabel) )
	.addGroup(layout.createParallelGroup(Alignment.LEADING)
	  .addComponent(current, colWidth, colWidth, colWidth)
	  .addComponent(oldCfMachType, colWidth, colWidth, colWidth)
	  .addComponent(linktypeTF, colWidth, colWidth, colWidth)
	  .addComponent(subChPerChpidTF, colWidth, colWidth, colWidth)
	  .addComponent(chpidsTF, colWidth, colWidth, colWidth)
	  .addComponent(subchanTF, colWidth, colWidth, colWidth)
	  .addComponent(kmTF, colWidth, colWidth, colWidth) )
	.addGroup(layout.createParallelGroup(Alignment.LEADING)
	  .addComponent(update, colWidth, colWidth, colWidth)
	  .addComponent(newCfMachType, colWidth, colWidth, colWidth)
	  .addComponent(linktypeCB, colWidth, colWidth, colWidth)
	  .addComponent(newsubChCB, colWidth, colWidth, colWidth)
	  .addComponent(cfLinksSpinner, colWidth, colWidth, colWidth)
	  .addComponent(newSubchanTF, colWidth, colWidth, colWidth)
	  .addComponent(newKmTF, colWidth, colWidth, colWidth)) 
);
  
  
  layout.setVerticalGroup(layout.createSequentialGroup()
	.addGroup(layout.createParallelGroup(Alignment.BASELINE)
	  .addComponent(blank)
  	.addComponent(current)
  	.addComponent(update))
	.addGroup(layout.createParallelGroup(Alignment.BASELINE)
	  .addComponent(machLabel)
	  .addComponent(oldCfMachType)
	  .addComponent(newCfMachType))
	.addGroup(layout.createParallelGroup(Alignment.BASELINE)
  	.addComponent(linktypeLabel)
  	.addComponent(linktypeTF)
  	.addComponent(linktypeCB))
	.addGroup(layout.createParallelGroup(Alignment.BASELINE)
  	.addComponent(subChPerChpidLabel)
  	.addComponent(subChPerChpidTF)
  	.addComponent(newsubChCB))
	.addGroup(layout.createParallelGroup(Alignment.BASELINE)
  	.addComponent(chpidsLabel)
  	.addComponent(chpidsTF)
  	.addComponent(cfLinksSpinner))
	.addGroup(layout.createParallelGroup(Alignment.BASELINE)
  	.addComponent(subchanLabel)
  	.addComponent(subchanTF)
  	.addComponent(newSubchanTF))
	.addGroup(layout.createParallelGroup(Alignment.BASELINE)
  	.addComponent(kmLabel)
  	.addComponent(kmTF)
  	.addComponent(newKmTF))
);
  
  // Outside QM the revised column is hidden until addLinkUpdateColumn shows it.
  if (modelState != QM)
  {
    update.setVisible(false);
    newCfMachType.setVisible(false);
    linktypeCB.setVisible(false);
    newsubChCB.setVisible(false);
    cfLinksSpinner.setVisible(false);
    newSubchanTF.setVisible(false);
    newKmTF.setVisible(false);
  }
  oldCfMachType.setHorizontalAlignment(JTextField.RIGHT);
  newCfMachType.setHorizontalAlignment(JTextField.RIGHT);
  linktypeTF.setHorizontalAlignment(JTextField.RIGHT);
  subChPerChpidTF.setHorizontalAlignment(JTextField.RIGHT);
  chpidsTF.setHorizontalAlignment(JTextField.RIGHT);
  subchanTF.setHorizontalAlignment(JTextField.RIGHT);
  newSubchanTF.setHorizontalAlignment(JTextField.RIGHT);
  kmTF.setHorizontalAlignment(JTextField.RIGHT);
  newKmTF.setHorizontalAlignment(JTextField.RIGHT);
  linktypeTF.setVisible(!isNewSysplex);
  oldCfMachType.setEditable(false);
  newCfMachType.setEditable(false);
  linktypeTF.setEditable(false);
  linktypeCB.setEditable(false);
  subChPerChpidTF.setEditable(false);
  chpidsTF.setEditable(false);
  subchanTF.setEditable(false);
  newSubchanTF.setEditable(false);
  kmTF.setEditable(false);
  newKmTF.setEditable(false);
  linktypeCB.setRenderer(new AlignRight());
  newsubChCB.setRenderer(new AlignRight());
  // Stays disabled until addLinkUpdateColumn enables it for an upgrade.
  cfLinksSpinner.setEnabled(false);
  
  // Height is at least 300 pixels without chpid tables, or at least the system chpid table's
  // height with them; width is fixed at 300.
  Dimension d = midLeft.getPreferredSize();
  d.height = Math.max(d.height, (cflTM == null)? 300 : sysCflTable.getPreferredSize().height);
  d.width = 300;
  midLeft.setPreferredSize(d);
  return midLeft;
}

/**
 * Builds the chpid model with one row per chpid. Headers come from the link map resource array,
 * which needs at least ten entries; columns 1 and 6 become CSS, columns 4 and 9 become Chpid and
 * column 5 becomes LinkType. The system side uses columns 0 to 5 and the facility side columns 6
 * to 9.
 */
private LinkMapTM createLinkMapTable(int chpids)
{
  String[] colNames = 
    RBMap.getCResArray( RBMap.getRB("com.ibm.cpstools.zCP3000.HardwareFeatures.SysplexLinkMap"), "ColumnHdr");
  colNames[4] = "Chpid";
  colNames[9] = "Chpid";
  colNames[ 5] = "LinkType"; 
  colNames[1] = "CSS"; 
  colNames[6] = "CSS";
  return new LinkMapTM(chpids, colNames);
}


	/**
	 * Wraps the shared-links table in a titled box whose tooltip gives the connection's chpid
	 * count. The table is sized to one plus that count rows, so 4 chpids at a 16 pixel row height
	 * give 80 pixels; the box is fixed at twice that, 160.
	 */
	private JPanel initOldShrLnkPanel(HashMap<String, List<Object>> sharableChannels) 
	{
  	JPanel shrlnkPanel = new JPanel();
    shrlnkPanel.setBorder(BorderFactory.createCompoundBorder(
  			BorderFactory.createEmptyBorder(1, 1, 1, 1), BorderFactory.createTitledBorder(
  			BorderFactory.createEtchedBorder(), labels.getString("SharedChannel"))));
  	shrlnkPanel.setBackground(background);
  	shrlnkPanel.setLayout(new BoxLayout(shrlnkPanel, BoxLayout.PAGE_AXIS));
  	String toolTip = MessageFormat.format(labels.getString("ToolTipLogicalLinks"), data.cx.getChpidCount());
    shrlnkPanel.setToolTipText(toolTip);
  	
    sharedLinksTable = createSharedLinksTable(sharableChannels);
    Dimension d = sharedLinksTable.getPreferredSize();
    d.height = sharedLinksTable.getRowHeight() * (1 + data.cx.getChpidCount());
    sharedLinksTable.setPreferredSize(d);
    sharedLinksTable.setPreferredScrollableViewportSize(d);
    sharedLinksTable.setToolTipText(toolTip);
    JScrollPane scrollPane = new JScrollPane(sharedLinksTable);
    shrlnkPanel.add(scrollPane);
    d.height *= 2;
    shrlnkPanel.setPreferredSize(d); 
    shrlnkPanel.setMaximumSize(d);
    shrlnkPanel.setMinimumSize(d);  
    return shrlnkPanel;
	}


	/**
	 * Shows the system side of the shared chpid model. It centres columns 0 to 5, hides the rest
	 * and reorders the view. The first five view columns go under a member group nested in a group
	 * titled with the CEC id and machine type.
	 */
	private JScrollPane initSysChpidTable(String sysid, String cecid, String machType)
	{
	  sysCflTable = new JTable(cflTM);
	  TableColumnModel cm = sysCflTable.getColumnModel();
	  DefaultTableCellRenderer center = new DefaultTableCellRenderer();
	  center.setHorizontalAlignment(SwingConstants.CENTER);
	  cm.getColumn(2).setCellRenderer(center);
	  cm.getColumn(3).setCellRenderer(center);
	  cm.getColumn(0).setCellRenderer(center);
	  cm.getColumn(1).setCellRenderer(center);
	  cm.getColumn(4).setCellRenderer(center);
	  cm.getColumn(5).setCellRenderer(center);
	 
	  // Keep only the system-side columns
	  sysCflTable.removeColumn(cm.getColumn(10));
	  sysCflTable.removeColumn(cm.getColumn(9));
	  sysCflTable.removeColumn(cm.getColumn(8));
	  sysCflTable.removeColumn(cm.getColumn(7));
	  sysCflTable.removeColumn(cm.getColumn(6));  
	  // View order goes from model columns 0,1,2,3,4,5 to 0,2,3,1,4,5 and then to 2,3,1,4,0,5, so
	  // the system id column, model 0, ends up fifth.
	  sysCflTable.moveColumn(1, 3);
	  sysCflTable.moveColumn(0, 4); 
	  
	  Color[] colors = new Color[cm.getColumnCount()];
	  char[] centered = new char[colors.length];
	  ObsColumnGroup g_zos = new ObsColumnGroup("Sysplex Member " + sysid, greenHdr);
	  ObsColumnGroup g_cec = new ObsColumnGroup(cecid + " on " + machType, greenHdr);
	  // Only the first five view columns join the member group; the sixth, model column 5, is left
	  // outside both groups.
	  for (int i = 0; i < 5; i++)
	  {
	  	g_zos.add(cm.getColumn(i));
	  	colors[i] = greenHdr;
	  	centered[i] = 'C';
	  }
	  g_cec.add(g_zos);
	
	  GroupableTableHeader header = 
	  	new GroupableTableHeader(sysCflTable.getColumnModel(), new
	  		 GroupableAttributes(colors, centered, centered));
	  header.setFont(header.getFont().deriveFont(Font.BOLD));
	  sysCflTable.setTableHeader(header);
	  header.addColumnGroup(g_cec);
  
	  sysCflTable.setPreferredScrollableViewportSize(sysCflTable.getPreferredSize());

	  return new JScrollPane(sysCflTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
	    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
	}


	/**
	 * Shows the facility side of the same chpid model, which must already back sysCflTable because
	 * its preferred size is copied at the end. It centres and narrows model columns 6 to 9, hides
	 * the others and groups all visible columns under a facility group nested in a CEC group.
	 */
	private JScrollPane initCfChpidTable(String cfname, String cecid, String machType) 
	{
	  cfCflTable = new JTable(cflTM);
	  TableColumnModel cm = cfCflTable.getColumnModel();
	  DefaultTableCellRenderer center = new DefaultTableCellRenderer();
	  center.setHorizontalAlignment(SwingConstants.CENTER);
	  cm.getColumn(7).setCellRenderer(center);
	  cm.getColumn(8).setCellRenderer(center);
	  cm.getColumn(6).setCellRenderer(center);
	  cm.getColumn(9).setCellRenderer(center);
	  cm.getColumn(7).setPreferredWidth(2);
	  cm.getColumn(8).setPreferredWidth(1);
	  cm.getColumn(6).setPreferredWidth(1);
	  cm.getColumn(9).setPreferredWidth(1);
	  MaskFormatter mask =null;
	  try
	  {
	    // Hex editors for the chpid columns, decimal for column 8
	    mask = new MaskFormatter("HH");
	    mask.setValidCharacters("0123456789ABCDEF");
	    cm.getColumn(7).setCellEditor(new DefaultCellEditor(new JFormattedTextField(mask)));
	    cm.getColumn(9).setCellEditor(new DefaultCellEditor(new JFormattedTextField(mask)));
	    mask = new MaskFormatter("##");
	    cm.getColumn(8).setCellEditor(new DefaultCellEditor(new JFormattedTextField(mask)));
	  }
	  catch (ParseException e)
	  {
	  }
	  // Keep only the coupling facility side columns
	  cfCflTable.removeColumn(cm.getColumn(10));
	  cfCflTable.removeColumn(cm.getColumn(5));
	  cfCflTable.removeColumn(cm.getColumn(4));
	  cfCflTable.removeColumn(cm.getColumn(3));
	  cfCflTable.removeColumn(cm.getColumn(2));
	  cfCflTable.removeColumn(cm.getColumn(1));
	  cfCflTable.removeColumn(cm.getColumn(0));
	  // View order changes from model 6,7,8,9 to 7,8,6,9, moving the CSS column to third place.
	  cfCflTable.moveColumn(0, 2); 
	  
	  Color[] colors = new Color[cm.getColumnCount()];
	  char[] centered = new char[colors.length];
	  ObsColumnGroup g_cf = new ObsColumnGroup("Coupling Facility " + cfname, blueHdr);
	  ObsColumnGroup g_cec = new ObsColumnGroup(cecid + " on " + machType, blueHdr);
	  for (int i = 0; i < colors.length; i++)
	  {
	  	g_cf.add(cm.getColumn(i));
	  	colors[i] = blueHdr;
	  	centered[i] = 'C';
	  }
	  
	  g_cec.add(g_cf);
	
	  GroupableTableHeader header = 
	  	new GroupableTableHeader(cfCflTable.getColumnModel(), new
	  		 GroupableAttributes(colors, centered, centered));
	  header.setFont(header.getFont().deriveFont(Font.BOLD));
	  cfCflTable.setTableHeader(header);
	  header.addColumnGroup(g_cec);
  
	  // Takes the system table's preferred size so the two detail tables line up in the shared top
	  // row.
	  cfCflTable.setPreferredSize(sysCflTable.getPreferredSize());
	  cfCflTable.setPreferredScrollableViewportSize(cfCflTable.getPreferredSize());
	  
	  return new JScrollPane(cfCflTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
	    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}


/**
 * Places the Analysis action: on most platforms as a button pushed to the right edge of the menu
 * bar by glue; on a Mac as an item in an action menu, reached with the menu shortcut key plus G.
 */
private void setupMenuBar() 
{
  if (!Arch.isMac())
  {
  	analysisPB = new JButton(labels.getString("Analysis"));
  	analysisPB.setFocusable(false);
  	analysisPB.setEnabled(true);
  	analysisPB.setMnemonic(labels.getString("AnalysisM").charAt(0));
  	menuBar.add(Box.createHorizontalGlue());
  	menuBar.add(analysisPB);
  }
  else 
	{
  	analysisPB = new JMenuItem(labels.getString("Analysis"));
  	((JMenuItem) analysisPB).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,
   	 		Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
  	JMenu act = new JMenu(labels.getString("ActionMenu"));
   	act.add(analysisPB);
   	menuBar.add(act); 		
	}
}


/**
 * Builds the shared-links table over a new model and records all ten columns by label before
 * hiding any. After the removals only the logical-shared, chpid count and member system columns
 * remain in view. The loop assumes the model has as many columns as sharedLinkColumns has names.
 */
private JTable createSharedLinksTable(HashMap<String, List<Object>> sharableChannels) 
{
  sharedLinksTM = createSharedLinksModel(sharableChannels);
  JTable table = new JTable(sharedLinksTM);
  linkTableColumns = new HashMap<String, TableColumn>();
  for (int i = 0; i < table.getColumnCount(); i++)
  	linkTableColumns.put(sharedLinkColumns[i], table.getColumnModel().getColumn(i));
  table.getTableHeader().setBackground(Color.ORANGE);
  table.setColumnSelectionAllowed(false);
  DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
  tcr.setHorizontalAlignment(SwingConstants.CENTER);
  // Centres only the columns whose model class is String.
  table.setDefaultRenderer(String.class, tcr);
  table.removeColumn(linkTableColumns.get(PSHARED)); 
  table.removeColumn(linkTableColumns.get(LINKTYPE)); 
  table.removeColumn(linkTableColumns.get(CFNAME));
  table.removeColumn(linkTableColumns.get(CFPLEXNAME));
  table.removeColumn(linkTableColumns.get(SHRNAME));
  table.removeColumn(linkTableColumns.get(CANSHRLOGICAL));
  table.removeColumn(linkTableColumns.get(SHOWROW));

  return table;
}


/**
 * Switches the shared-links view between logical-only and full sharing. With logicalOnly set and
 * the logical-shared column already first, nothing changes. Otherwise logicalOnly hides the other
 * columns and puts logical-shared first; clearing it swaps logical-shared for physical-shared and
 * appends the facility and sysplex names. Removing a column not in view leaves the column model
 * unchanged, so the hide list may name absent columns.
 */
public void displayLogicalOnlyColumns(boolean logicalOnly, JTable table) 
{
  String firstColumnName = table.getColumnModel().getColumn(0).getHeaderValue().toString();
  try
  {
    if (!(logicalOnly & LSHARED.equals(firstColumnName)))
    {
      if (logicalOnly)
      {
        table.removeColumn(linkTableColumns.get(PSHARED));
        table.removeColumn(linkTableColumns.get(LINKTYPE));
        table.removeColumn(linkTableColumns.get(CFNAME));
        table.removeColumn(linkTableColumns.get(CFPLEXNAME));
        table.removeColumn(linkTableColumns.get(SHRNAME));
        table.removeColumn(linkTableColumns.get(CANSHRLOGICAL));
        table.removeColumn(linkTableColumns.get(SHOWROW));
        table.addColumn(linkTableColumns.get(LSHARED));
        table.moveColumn(table.getColumnCount() - 1, 0);
      }
      else if (LSHARED.equals(firstColumnName))
      {
        table.removeColumn(linkTableColumns.get(LSHARED));
        table.addColumn(linkTableColumns.get(PSHARED));
        table.moveColumn(table.getColumnCount() - 1, 0);
        table.addColumn(linkTableColumns.get(CFNAME));
        table.addColumn(linkTableColumns.get(CFPLEXNAME));
      }
    }
  } 
  catch (ArrayIndexOutOfBoundsException e) {} 
  catch (NullPointerException npe) {}
      
  // Tells listeners the data changed so the table redraws after the column swap.
  sharedLinksTM.fireTableDataChanged();
}


/**
 * Returns a new sorter over the shared-links model whose filter includes every entry, so no row is
 * hidden.
 */
public TableRowSorter<SHRLNK_TM> getRowFilter() 
{
	TableRowSorter<SHRLNK_TM> sorter = new TableRowSorter<SHRLNK_TM>(sharedLinksTM);
	RowFilter<Object,Object> filter = new RowFilter<Object,Object>() {
	
		public boolean include(Entry<? extends Object, ? extends Object> entry) 
		{
			return true;
		}
	};
	sorter.setRowFilter(filter);
	return sorter;	
}
	

/**
 * Builds one row for this connection followed by one row per sharable channel, with cells in
 * sharedLinkColumns order. Each key must have at least three colon-separated parts: sysplex,
 * facility name and system id, so "PLEX1:CF01:SYSA" puts SYSA in column 3, CF01 in column 5 and
 * PLEX1 in column 6. Chpid count and link type are copied from this connection into every row. The
 * sharable rows follow the HashMap's key order, which is not fixed.
 */
public SHRLNK_TM createSharedLinksModel(HashMap<String, List<Object>> sharableChannels)
{
  String hptsid = data.cx.sys.getText("HPTSID");
  String lnktyp = null;
  if (data.cx.getChpidCount() > 0) lnktyp = data.cx.getChpid(0).getLinkType();
  Object[][] shrData = new Object[sharableChannels.keySet().size()+1][sharedLinkColumns.length];
  // Row 0 describes this connection itself
  int i = 0;
  shrData[i][0] = true;
  shrData[i][1] = true;
  shrData[i][2] =  data.cx.getChpidCount();
  shrData[i][3] =  data.cx.sys.getText("SYSID");
  shrData[i][4] = (lnktyp == null)? "" : lnktyp ;
  shrData[i][5] = data.cx.cf.getText("CFNAME");
  shrData[i][6] = hptsid;
  shrData[i][7] = hptsid + ":" + data.cx.cf.getText("CFNAME") + ":" + data.cx.sys.getText("SYSID");
  shrData[i][8] = true;
  shrData[i][9] = shrData[i][8];
  // Keys are "sysplex:cfname:sysid"
  for (String sharableChannel : sharableChannels.keySet() )
  {
    i++;
    String[] connId = sharableChannel.split(":");
    // The first two list elements give the logical and physical sharing flags; Boolean.valueOf
    // yields true only for the text "true", in any case.
    shrData[i][0] = Boolean.valueOf(sharableChannels.get(sharableChannel).get(0).toString());
    shrData[i][1] = Boolean.valueOf(sharableChannels.get(sharableChannel).get(1).toString());
    shrData[i][2] =  data.cx.getChpidCount();
    shrData[i][3] =  connId[2];
    shrData[i][4] =  (lnktyp == null)? "" : lnktyp ;
    shrData[i][5] = connId[1];
    shrData[i][6] = connId[0];
    shrData[i][7] = sharableChannel;
    // A channel counts as logically sharable only when it is in the same sysplex and on the same
    // coupling facility as this connection.
    shrData[i][8] =  connId[0].equals(hptsid) &  connId[1].equals(data.cx.cfname);
    shrData[i][9] = shrData[i][8];
  }
  
	sharedLinksTM = new SHRLNK_TM(shrData, sharedLinkColumns);

	// The two sharing flag columns are editable in QM state or when any chpid of the connection
	// lacks a coupling link entry.
	boolean editable = modelState == QM;
	for (CFChpid chpid : data.cx.chpids)
	{
	  editable |= (chpid.cfl == null);
	}
	sharedLinksTM.setEditable(0, editable);
	sharedLinksTM.setEditable(1, editable);
	return sharedLinksTM;
}
	

/**
 * List renderer that right-aligns the entries of the link type and subchannel combo boxes.
 */
class AlignRight extends DefaultListCellRenderer 
{
	public Component getListCellRendererComponent (JList<?> list, Object value, int index,
	       boolean isSelected, boolean cellHasFocus) 
	{
		JLabel lbl = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		return lbl;
	}
}


/**
 * Collects the full "sysplex:cfname:sysid" names (model column 7) of every row whose
 * logical-shared flag in column 0 is true; row 0, this connection, starts out true. A null flag
 * cannot be unboxed here.
 */
public Vector<String> getShrLnks(SHRLNK_TM tm)
{
	Vector<String> list = new Vector<String>();
  int col = Arrays.asList(sharedLinkColumns).indexOf(SHRNAME);
	for (int row = 0; row < tm.getRowCount(); row++)
	{
		if ((Boolean)tm.getValueAt(row, 0))
		{
				list.add(tm.getValueAt(row, col).toString());
		}
	}
	return list;
}


/**
 * Renders fractions as right-aligned percentages and paints view column 2 red while
 * currentLinkValid is false; col is a view index, so it moves if removeTableColumn drops an
 * earlier column.
 */
class PercentCellRenderer extends DefaultTableCellRenderer 
{
  public PercentCellRenderer()
  {
    setHorizontalAlignment(SwingConstants.RIGHT);
  }

	public Component getTableCellRendererComponent(JTable aTable, Object value, boolean isSelected, boolean hasFocus, 
	  int row, int col) 
  {
    Component comp = super.getTableCellRendererComponent(aTable, value, isSelected, hasFocus, row, col);
    comp.setForeground((col == 2 & !currentLinkValid)? Color.RED : Color.BLACK);
    return comp;
  }
  
  /**
   * Rounds to one decimal place of a percent: 0.4567 times 1000 is 456.7, rounds to 457, and
   * divided by 10 shows as "45.7%"; 1 shows as "100.0%".
   */
  public void setValue(Object value)
  {
    if (value != null && value instanceof Number)
    {
      // Fraction shown as a percentage with one decimal
      Number numberValue = (Number)value;
      double k = Math.round(numberValue.floatValue() * 1000);
      value = k / 10;
      super.setValue(value + "%");
    }
  }
}

/**
 * Renders rates and service times right-aligned with grouping and one decimal, with the same red
 * rule for view column 2 as the percentage renderer.
 */
class RateSrvvRenderer extends DefaultTableCellRenderer 
{
  public RateSrvvRenderer()
  {
    setHorizontalAlignment(SwingConstants.RIGHT);
  }

	public Component getTableCellRendererComponent(JTable aTable, Object value, boolean isSelected, boolean hasFocus, 
	  int row, int col) 
  {
    Component comp = super.getTableCellRendererComponent(aTable, value, isSelected, hasFocus, row, col);
    comp.setForeground((col == 2 & !currentLinkValid)? Color.RED : Color.BLACK);
    return comp;
  }
  
  public void setValue(Object value)
  {
    if (value != null && value instanceof Number)
    {
      Number numberValue = (Number)value;
      // The pattern requires no integer digit, so 12345.67 shows as "12,345.7" and 0.5 as ".5".
      String pattern1="###,###.0";
      DecimalFormat df = new DecimalFormat(pattern1);
      super.setValue(df.format(numberValue));
    }
  } 
}

/**
 * Hides the view column at delCol in all three statistics tables; indexes refer to the current
 * view, so a second call sees columns already shifted left. The tables must exist, which is not
 * the case for a new sysplex.
 */
public void removeTableColumn(int delCol)
{
  reqRateTable.removeColumn(reqRateTable.getColumnModel().getColumn(delCol));
  svcTimeTable.removeColumn(svcTimeTable.getColumnModel().getColumn(delCol));
  utilizationTable.removeColumn(utilizationTable.getColumnModel().getColumn(delCol));
}


/**
 * Replaces the spinner model so the chpid count can range from 1 to newChpids; SpinnerNumberModel
 * throws IllegalArgumentException unless currentChpids lies within that range.
 */
public void setMaxCfLinks(int currentChpids, int newChpids)
{
  cfLinksSpinner.setModel(new SpinnerNumberModel(currentChpids, 1, newChpids, 1));                	
}


/**
 * Reveals the revised column and fills it from data.newCx, headed "Upgrade" or "Revised". The
 * spinner can go up to 8 chpids, so newCx must hold 1 to 8 chpids. The chpid spinner, subchannel
 * combo and subchannel field appear only for an upgrade. Edit and upgrade are then hidden so the
 * column is added once.
 */
void addLinkUpdateColumn(boolean isLinkUpgrade)
{
  update.setText(labels.getString(isLinkUpgrade? "Upgrade" :"Revised"));
  newSubchanTF.setText(String.valueOf(data.newCx.getSubChannelCount()));
  newKmTF.setText(String.valueOf(data.newCx.getDistance()));
  msgline.setText("");
  current.setVisible(true);
  update.setVisible(true);
  linktypeCB.setVisible(true);
  newCfMachType.setVisible(true);
  setMaxCfLinks(data.newCx.chpids.size(), 8);
  cfLinksSpinner.setVisible(isLinkUpgrade);
  cfLinksSpinner.setEnabled(isLinkUpgrade);
  newsubChCB.setVisible(isLinkUpgrade);
  newsubChCB.setEnabled(isLinkUpgrade);
  newSubchanTF.setVisible(isLinkUpgrade);
  editLinkPB.setVisible(false);
  upgradeLinkPB.setVisible(false); 
}


 /**
  * Fills the summary's current column from the before connection (oldPACx in QM state, cx
  * otherwise) and, outside QM, fills the link type choices. In QM state it instead copies the
  * current connection into the revised column and flags an incomplete one in red.
  */
 void describeConnection()
  {
    CFConnection oldCx = (modelState ==QM)? data.oldPACx : data.cx;
    try
    {
      if (oldCx.getChpidCount() > 0)
      {
        // Complete links show the set of distinct link types; otherwise the first word of the
        // facility's text under the connection's link type key is shown.
        if (oldCx.isCFLcomplete(true))
          linktypeTF.setText(oldCx.getUniqueLinkTypes().toString());
        else
          linktypeTF.setText(oldCx.cf.getText(oldCx.getLnkTypn()).split(" ")[0]);
      }
    }
    catch (NullPointerException npe) {}
    if (modelState != QM)
    {
      linktypeCB.removeAllItems();
      int i = 0;
      int selected = -1;
      // Offers only valid link types that also pass the upgrade check for the system and facility
      // families. The selection is the entry matching the first chpid's type, or the last entry
      // when the before connection has no chpids; with no match, the first entry is selected.
      for (String type: data.cx.getValidLinkTypes())
      {
        if (Link_Utilities.isLinkValidForUpgrade(data.cx.sysFamily, data.cx.cfFamily,  type))
        {
          JLabel alignedType = new JLabel(type);
          alignedType.setHorizontalAlignment(JLabel.RIGHT);
          linktypeCB.addItem(type);
          if (oldCx.getChpidCount() == 0 || type.equals(oldCx.getChpid(0).linktype)) selected = i;
          i++;
        }
      }
      // An empty combo box is left with no selection.
      if (i > 0) linktypeCB.setSelectedIndex((selected >= 0)? selected: 0);
    }
    else
    {
      currentLinkValid = data.cx.isConnectionComplete(); 
      linktypeCB.addItem(data.cx.getChpid(0).linktype);
      linktypeCB.setSelectedIndex(0);
      linktypeCB.setForeground((currentLinkValid)? Color.BLACK : Color.RED);
      // The count must lie within the spinner model's range.
      cfLinksSpinner.getModel().setValue(data.cx.getChpidCount());
      newSubchanTF.setText(String.valueOf(data.cx.getSubChannelCount()));
      newKmTF.setText(String.valueOf(data.cx.distance));
      msgline.setText((currentLinkValid)? "" : "Red indicates an invalid link definition");
    }
    // The current column always shows the before connection's distance, chpid count, subchannel
    // count and subchannels per chpid.
    kmTF.setText(String.valueOf(oldCx.distance));
    chpidsTF.setText(String.valueOf(oldCx.getChpidCount()));
    subchanTF.setText(String.valueOf(oldCx.getSubChannelCount()));
    subChPerChpidTF.setText(Integer.toString(oldCx.getSubChPerChpid()));
  }




}
