/*
 * Builds a window for the CFS named strName in one CF, showing per-system link types, request
 * rates and service times for the selected study interval, with request totals and the structure's
 * share of SETMV at the top. The constructor runs the CEC-definition and link checks first and
 * builds nothing if either fails. Table columns follow the order of the CF's SYSID array, and
 * sysids and sysList are kept parallel to that order. While open, the frame listens to model
 * screen updates: a change that touches only HEAD refreshes the interval-dependent cells in place
 * through updateStudyInterval, and any other change closes it. The Analysis action passes the CF,
 * the CFS, the interval and all five tables to a graph selection window.
 */
package com.ibm.cpstools.zCP3000.CFPanel.Structure;

import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.CFPanel.Link.CFConnection;
import com.ibm.cpstools.zCP3000.CFPanel.Link.EditCfLink;
import com.ibm.cpstools.zCP3000.CFPanel.Link.Link_Utilities;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.PowerModel;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.CP3000Frame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Registered as a PropertyChangeListener on the model while open; close() and both dispose paths
 * in propertyChange remove that registration before disposing.
 */
public class StructureDetail
    extends CP3000Frame implements PropertyChangeListener
  {
    CConst cc;
    Action  aAction;
    private CF cf;
    private CFS cfs;
    private DefaultTableCellRenderer right;
    private String hptsid;
    private String cfname;
    private EDF edf;
    private JTable sreqTable,areqTable,ssrvTable, asrvTable, linkTable;
    private JLabel msgline;

    private JTextField studyInterval;
    private JTextField setmUtil;
    private JButton okPB;
    /**
     * SYSID values from the CF in array order; index i here is column i+1 in every table and index
     * i in sysList.
     */
    private List<String> sysids;
    /**
     * Parallel to sysids: filled in the constructor by matching each sysplex SYS to its SYSID
     * position; slots with no match stay null.
     */
    private SYS[] sysList;
    boolean isCPMode;
    private ResourceBundle labels;
    /**
     * Shared header vector whose slot 0 each table builder overwrites with its own title; the
     * builders pass toArray() copies to their models, so a later overwrite leaves earlier headers
     * unchanged.
     */
    private Vector<String> columnNames;
    /**
     * Interval index read by every table builder and by updateData; taken from the CF at
     * construction and replaced by updateStudyInterval.
     */
    private int selectedInterval;

    static final String copyright() {
      return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }

    Dimension maxScr = null;
    private String rowTitle[];
    private DefaultTableCellRenderer centerAlign;
    private Color backgroundColor;
    private String graphIndexPrefix;
	private String strName;
	/**
	 * Sysplex id to a map of sysid to CEC id, used to put a CEC id above each sysid in the link
	 * table header.
	 */
	private HashMap<String, HashMap<String, String>> cecidMap;
	private GraphicsConfiguration gc;
	private JTextField totalSreq;
	private JTextField totalAreq;
	private SysplexConfig xConfig;
	private String strtype;
    
    /**
     * isInvalidState runs first; when it returns false the constructor returns at once, so none of
     * the later fields are set and no window is built or shown. Otherwise the fields below must
     * all be filled before initialize, because every panel builder reads them.
     */
    public StructureDetail(CF cf, String strName, CConst cc, GraphicsConfiguration gc) {
      this.cf=cf;
      this.cc=cc;
      this.strName=strName;
      this.gc=gc;
      xConfig=cc.getPlexCache();

      int modelMode=cc.getModel().getMode();
      if(!isInvalidState(modelMode))
    	  return;
      hptsid=cf.getText("HPTSID");
      cfname=cf.getText("CFNAME");
      cfs=cf.getCFS(strName);
      strtype=cfs.getText("STRTYPE");
      SysplexConfig xConfig= cc.getPlexCache();
      cecidMap=xConfig.getLinkMap().getSysidLocations();
      edf=EDF.createEDF(cc.getModel());
      isCPMode=cc.getModel().getMode()==Model.modeCP;
      sysids=Arrays.asList(cf.getStringArray("SYSID"));
      selectedInterval=cf.getInterval();
      // Example: SYSID array [A, B, C] and sysplex systems C, A, D give sysList [A's SYS, null,
      // C's SYS]; D is skipped because indexOf returns -1.
      sysList=new SYS[sysids.size()];
      for (SYS nextSys : edf.getSYSsForSysplex(cf.getText("HPTSID"))) {
    	  int i=sysids.indexOf(nextSys.getText("SYSID"));
          if(i>=0)
        	  sysList[i]=nextSys;
	}

      // Labels have to be loaded before createJMenuBar and initialize, which take every visible
      // text from this bundle.
      labels=RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.Structure.StructureDetailPanel");

      createJMenuBar();

      initialize(modelMode);
    }

    /**
     * Builds one Analysis action and places it either as a right-aligned menu-bar button or, on a
     * Mac, as an item in an action menu bound to the platform shortcut plus G.
     */
    private void createJMenuBar() {
      JMenuBar menuBar =new JMenuBar();
      //set up the Analysis action
      aAction=new AbstractAction(labels.getString("Analysis")) {
          public void actionPerformed(ActionEvent evt) {
        	  // The args are packed when the action fires, so they carry the current
        	  // selectedInterval and the table fields as they stand at that moment.
        	  Object[] args=new Object[4];
              args[0]=cf;
              args[1]=cfs;
              args[2]= Integer.valueOf(selectedInterval);
              args[3]=new Object[] { sreqTable, areqTable, ssrvTable, asrvTable, linkTable };
              
              // The Str graph is always offered; StrEFF is added only when the EfficiencyAB
              // property is set and the model reports PA as valid.
              String property = CP2KProperty.getCP2KProperty().getProperty("EfficiencyAB");
              List<String> graphs=new ArrayList<>();
              graphs.add("com.ibm.cpstools.zCP3000.CFPanel.Structure.Str");
          	  if (property!=null && cc.getModel().isPAValid())
    		  		graphs.add("com.ibm.cpstools.zCP3000.CFPanel.Structure.StrEFF");
              String[] graphPath= graphs.toArray(new String[0]);
              // Parameters and this frame are stored on cc before GraphSelW is constructed with
              // cc, and the new window is then registered on cc.
              cc.setGraphParm(args);
              cc.setCP3kFrame(StructureDetail.this);
              GraphSelW gsw=new GraphSelW(graphPath,cc, gc);
              cc.setGraphSelWindow(gsw);
          }
        };

      if (!Arch.isMac()) {
          JButton analysis=new JButton(aAction);
          analysis.setFocusable(false);
          // The button is disabled when GraphSelW.anyGraphs reports no graphs under the Str path;
          // the Mac menu item is added without this check.
          analysis.setEnabled(GraphSelW.anyGraphs("com.ibm.cpstools.zCP3000.CFPanel.Structure.Str",cc));
          analysis.setMnemonic(labels.getString("AnalysisM").charAt(0));
          // Horizontal glue pushes the button to the right edge of the menu bar.
          menuBar.add(Box.createHorizontalGlue());
          menuBar.add(analysis);
      } else {
          JMenuItem mi = new JMenuItem(aAction);
          mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
          JMenu am = new JMenu(labels.getString("ActionMenu"));
          am.add(mi);
          menuBar.add(am);
      }
      setJMenuBar(menuBar);
    }

    /**
     * Builds the panels top to bottom, registers for model updates, fills the interval-dependent
     * values, then sizes, centers and shows the frame. updateStudyInterval has to come after every
     * panel is built because it writes into the top fields and all five tables.
     */
    private void initialize(int modelMode) {
        rowTitle=new String[3];
        rowTitle[0]= labels.getString("Average");
        rowTitle[1]=labels.getString("Max");
        rowTitle[2]=labels.getString("StudyInterval");
        centerAlign=new DefaultTableCellRenderer();
        centerAlign.setHorizontalAlignment(SwingConstants.RIGHT);
        // Indexed by modelMode - 1, so modes 1 to 4 map to the PA color, gray, the QM color and
        // gray.
        Color [] colors= {cc.getPAColor(), Color.GRAY, cc.getQMColor(), Color.GRAY};
        backgroundColor=colors[modelMode-1];

        setIconImage(cc.getzCP3000Icon());
        setTitle(cfname+" : "+strName +" : "+ labels.getString("StructureDetail"));
        getContentPane().setBackground(backgroundColor);
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        getContentPane().add(initTopPart(backgroundColor));

        // Slot 0 starts as a blank title; the link table is built while it is still blank, before
        // the request and service builders overwrite it.
        columnNames=new Vector<String>(1+sysids.size());
        columnNames.add(" ");
        for (String sysid : sysids)
          columnNames.add(sysid);

        right=new DefaultTableCellRenderer();
        right.setHorizontalAlignment(SwingConstants.RIGHT);
        getContentPane().add(createLinkPanel());
        getContentPane().add(Box.createRigidArea(new Dimension(0,5)));
        getContentPane().add(initSyncPanel());
        getContentPane().add(Box.createRigidArea(new Dimension(0,5)));
        getContentPane().add(initAsyncPanel());
        getContentPane().add(Box.createRigidArea(new Dimension(0,10)));
        getContentPane().add(okPB=new JButton(labels.getString("OkB")));
        okPB.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            close();
          }
        });
        getContentPane().add(msgline=new JLabel(" "));
        msgline.setForeground(java.awt.Color.red);
        msgline.setBackground(java.awt.Color.white);
        msgline.setAlignmentX(Component.CENTER_ALIGNMENT);
        // Closing from the window frame goes through close() just as the OK button does, so the
        // model listener is removed either way.
        addWindowListener( new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            close();
          }
        });

        cc.getModel().addScreenUpdateListener(this);
        updateStudyInterval(selectedInterval);
        validate();
        pack();
        // Centers on the chosen screen: bounds x=1920, width=1920 and a frame 800 wide give x =
        // 1920 + (1920-800)/2 = 2480.
        Rectangle maxScr = gc.getBounds();
        setLocation(maxScr.x + (maxScr.width  - getSize().width)/2,
        		maxScr.y + (maxScr.height - getSize().height)/2);
        cc.getMl().add(Message.INFO,  labels.getString("CFMessage")+ " " + cfname);
        cc.getHm().enableHelpOnFrame(this.getRootPane(),"CF_StructureDetail_Panel");
        // Graph indexes take the form (SYSPLEX=id)(CF=name)(STR=name); the prefix is stored on cc
        // for the graphs this frame opens.
        graphIndexPrefix="(SYSPLEX="+ cf.getText("HPTSID")+ ")(CF="+
         				cfname + ")(STR=" + strName + ")";
        cc.setGraphIndexPrefix(graphIndexPrefix);

        setVisible(true);
    }

    /**
     * Builds the async request table: one row (study interval) in CP mode, otherwise three rows
     * (Average, Max, StudyInterval). The study-interval row is always the last row, which
     * updateDataTM relies on when it picks the row to rewrite.
     */
    private JScrollPane createAreqTable() {
      int rowCount=isCPMode?1:3;
      columnNames.set(0, labels.getString("ReqRate"));
      Object [][] data=new Object[rowCount][columnNames.size()];
      data[rowCount-1][0]=rowTitle[2];
      if (!isCPMode) {
        data[0][0]=rowTitle[0];
        data[1][0]=rowTitle[1];
      }
      for(int i=0;i<sysids.size();i++) {
        // Systems with no CFE for this structure keep null cells in their column.
        CFE cfe=cfs.getCFE(sysids.get(i));
        if(cfe!=null) {
          // The interval cell uses i(selectedInterval); the Average and Max rows take avg() and
          // max() of the same AREQV vector.
          data[rowCount-1][i+1]=cfe.getVector("AREQV").i(selectedInterval);
          if (!isCPMode) {
            data[0][i+1]=cfe.getVector("AREQV").avg();
            data[1][i+1]=cfe.getVector("AREQV").max();
          }
        }
      }
      DefaultTableModel tm=new DefaultTableModel(data,columnNames.toArray());
      tm.setDataVector(data, columnNames.toArray());
      areqTable=new JTable(tm);
      // NumberCellRenderer goes on every column, including the title column, because it passes
      // non-number values through and only rounds numbers.
      Enumeration<TableColumn> e = areqTable.getColumnModel().getColumns();
      while (e.hasMoreElements()) {
			   e.nextElement().setCellRenderer(new NumberCellRenderer());
      }
      areqTable.getTableHeader().setBackground(Color.ORANGE);
      areqTable.setPreferredScrollableViewportSize(areqTable.getPreferredSize());
      JScrollPane pane = new JScrollPane(areqTable);
      pane.setViewportBorder(BorderFactory.createLineBorder(Color.black));
      pane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

      return pane;
    }

    /**
     * Same layout as createAreqTable but filled from SREQV; it sits in the sync panel above the
     * SSRVV table.
     */
    private JScrollPane createSreqTable() {
      int rowCount=isCPMode?1:3;
      columnNames.set(0, labels.getString("ReqRate"));
      Object [][] data=new Object[rowCount][columnNames.size()];
      data[rowCount-1][0]=rowTitle[2];
      if (!isCPMode) {
        data[0][0]=rowTitle[0];
        data[1][0]=rowTitle[1];
      }
      for(int i=0;i<sysids.size();i++) {
        CFE cfe=cfs.getCFE(sysids.get(i));
        if(cfe!=null) {
          data[rowCount-1][i+1]=cfe.getVector("SREQV").i(selectedInterval);
          if (!isCPMode) {
            data[0][i+1]=cfe.getVector("SREQV").avg();
            data[1][i+1]=cfe.getVector("SREQV").max();
          }
        }
      }
      DefaultTableModel tm=new DefaultTableModel(data,columnNames.toArray());
      tm.setDataVector(data, columnNames.toArray());
      sreqTable=new JTable(tm);
      sreqTable.getTableHeader().setBackground(Color.ORANGE);
      sreqTable.setPreferredScrollableViewportSize(sreqTable.getPreferredSize());

        Enumeration<TableColumn> e = sreqTable.getColumnModel().getColumns();
		while (e.hasMoreElements()) {
		   e.nextElement().setCellRenderer(new NumberCellRenderer());
		} 

      JScrollPane pane = new JScrollPane(sreqTable);
      pane.setViewportBorder(BorderFactory.createLineBorder(Color.black));
      pane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

      return pane;
    }

    /**
     * Same three-row or one-row layout, filled from SSRVV, with the SvcTime title in column 0.
     */
    private JScrollPane createSsrvTable() {
      int rowCount=isCPMode?1:3;
      columnNames.set(0, labels.getString("SvcTime"));
      Object [][] data=new Object[rowCount][columnNames.size()];
      data[rowCount-1][0]=rowTitle[2];
      if (!isCPMode) {
        data[0][0]=rowTitle[0];
        data[1][0]=rowTitle[1];
      }
      for(int i=0;i<sysids.size();i++) {
        CFE cfe=cfs.getCFE(sysids.get(i));
        if(cfe!=null) {
          data[rowCount-1][i+1]=cfe.getVector("SSRVV").i(selectedInterval);
          if (!isCPMode) {
            data[0][i+1]=cfe.getVector("SSRVV").avg();
            data[1][i+1]=cfe.getVector("SSRVV").max();
          }
        }
      }

      DefaultTableModel tm=new DefaultTableModel(data,columnNames.toArray());
      tm.setDataVector(data, columnNames.toArray());
      ssrvTable=new JTable(tm);
      ssrvTable.getTableHeader().setBackground(Color.ORANGE);
      ssrvTable.setPreferredScrollableViewportSize(ssrvTable.getPreferredSize());
      Enumeration<TableColumn> e = ssrvTable.getColumnModel().getColumns();
		while (e.hasMoreElements()) {
		   e.nextElement().setCellRenderer(new NumberCellRenderer());
		} 
      JScrollPane pane = new JScrollPane(ssrvTable);
      pane.setViewportBorder(BorderFactory.createLineBorder(Color.black));
      pane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
      return pane;
    }

    /**
     * Same three-row or one-row layout, filled from ASRVV, with the SvcTime title in column 0.
     */
    private JScrollPane createAsrvTable(){
      int rowCount=isCPMode?1:3;
      columnNames.set(0, labels.getString("SvcTime"));
      Object [][] data=new Object[rowCount][columnNames.size()];
      data[rowCount-1][0]=rowTitle[2];
      if (!isCPMode) {
        data[0][0]=rowTitle[0];
        data[1][0]=rowTitle[1];
      }
      for(int i=0;i<sysids.size();i++) {
        CFE cfe=cfs.getCFE(sysids.get(i));
        if(cfe!=null) {
          data[rowCount-1][i+1]=cfe.getVector("ASRVV").i(selectedInterval);
          if (!isCPMode) {
            data[0][i+1]=cfe.getVector("ASRVV").avg();
            data[1][i+1]=cfe.getVector("ASRVV").max();
          }
        }
      }

      DefaultTableModel tm=new DefaultTableModel(data, columnNames.toArray());
      tm.setDataVector(data, columnNames.toArray());
      asrvTable=new JTable(tm);
      asrvTable.getTableHeader().setBackground(Color.ORANGE);
      asrvTable.setPreferredScrollableViewportSize(asrvTable.getPreferredSize());
      Enumeration<TableColumn> e = asrvTable.getColumnModel().getColumns();
		while (e.hasMoreElements()) {
		   e.nextElement().setCellRenderer(new NumberCellRenderer());
		} 
      JScrollPane pane = new JScrollPane(asrvTable);
      pane.setViewportBorder(BorderFactory.createLineBorder(Color.black));
      pane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
      return pane;
    }


    /**
     * Stacks the SREQV table over the SSRVV table under the Sync title; building them here sets
     * the sreqTable and ssrvTable fields that updateData later reads.
     */
    private JPanel initSyncPanel() {
    JPanel syncBox=new JPanel();
    syncBox.setLayout(new BoxLayout(syncBox, BoxLayout.Y_AXIS));
    syncBox.setBackground(getContentPane().getBackground());
    syncBox.setBorder( BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(10, 10, 10, 20),
        BorderFactory.createTitledBorder(labels.getString("Sync"))));
      syncBox.add(createSreqTable());
      syncBox.add(Box.createRigidArea(new Dimension(0,10)));
      syncBox.add(createSsrvTable());
      return syncBox;
    }

    /**
     * Stacks the AREQV table over the ASRVV table under the ASync title, setting the areqTable and
     * asrvTable fields.
     */
    private JPanel initAsyncPanel() {
      JPanel asyncBox=new JPanel();
      asyncBox.setBackground(backgroundColor);
      asyncBox.setLayout(new BoxLayout(asyncBox, BoxLayout.Y_AXIS));
      asyncBox.setBackground(getContentPane().getBackground());
      asyncBox.setBorder( BorderFactory.createCompoundBorder(
           BorderFactory.createEmptyBorder(10, 10, 10, 20),
           BorderFactory.createTitledBorder(labels.getString("ASync"))));
      asyncBox.add(createAreqTable());
      asyncBox.add(Box.createRigidArea(new Dimension(0,10)));
      asyncBox.add(createAsrvTable());
      return asyncBox;
      }

      /**
       * Builds a one-row table of link types per system, with a two-line HTML header (CEC id over
       * sysid) and a click handler that opens the link editor for the clicked system.
       */
      private JScrollPane createLinkTable() {
          Object[][] data = new Object[1][columnNames.size()];
          data[0][0] = labels.getString("LinkType");
          for (int i = 0; i < sysids.size(); i++)
              data[0][i + 1] = Link_Utilities.getLinkType(cf, sysList[i]);
          Vector<String> tallColumnNames = new Vector<String>(columnNames.size());
          String hptsid = cf.getText("HPTSID");
          for (String sysid : columnNames) {
				// Falls back to a single space when the sysplex or the sysid has no entry, so
				// every header still has two lines; the blank title column gets the same
				// treatment.
				String cecid=cecidMap.containsKey(hptsid)?
						(cecidMap.get(hptsid).containsKey(sysid)?
						cecidMap.get(hptsid).get(sysid) :" "): " ";
				tallColumnNames.add("<html><center>"+cecid+"<br>"+sysid+"</br></center></html>");
          }
          DefaultTableModel tm = new DefaultTableModel(data, tallColumnNames.toArray());
          tm.setDataVector(data, tallColumnNames.toArray());
          linkTable=new JTable(tm);
          linkTable.getTableHeader().setBackground(Color.LIGHT_GRAY);
          // A header height of 32 leaves room for the two header lines; the width follows the
          // current total column width.
          linkTable.getTableHeader().setPreferredSize(new Dimension(linkTable.getColumnModel().getTotalColumnWidth(), 32));
            Enumeration<TableColumn> e = linkTable.getColumnModel().getColumns();
    		   while (e.hasMoreElements()) {
    		   		e.nextElement().setCellRenderer(new NumberCellRenderer());
    		   } 
    		linkTable.setPreferredScrollableViewportSize(linkTable.getPreferredSize());

          JScrollPane pane = new JScrollPane(linkTable);
          linkTable.setEnabled(true);
          linkTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
          linkTable.setCellSelectionEnabled(true);
          linkTable.addMouseListener(new MouseListener() {
              public void mouseClicked(MouseEvent evt) {
                  // Column 0 holds the title, so subtracting 1 gives the sysids index; a click on
                  // the title column gives -1 and is ignored.
                  int sysindex = linkTable.getSelectedColumn() - 1;
                  if (sysindex >= 0) {
                      Object[] rowdata = new Object[5];
                      SYS sys = sysList[Math.max(0, sysindex)];
                      // A new CFConnection for this CF and the clicked system is handed to
                      // EditCfLink.
                      CFConnection connection = new CFConnection(cf, sys, cc);
                      rowdata[1] = connection.getSubChannelCount();
                      rowdata[2] = connection.getChpidCount();
                      rowdata[3] = connection.getPeerMode();
                      rowdata[4] = linkTable.getModel().getValueAt(0, sysindex);
                      @SuppressWarnings("unused")
					EditCfLink ecfl = new EditCfLink(cc, connection, gc);
                  }
              }
              public void mouseReleased(MouseEvent evt) { }
              public void mouseEntered(MouseEvent evt) { }
              public void mouseExited(MouseEvent evt) { }
              public void mousePressed(MouseEvent evt) { }
          });
          return pane;
      }
      
      /**
       * Wraps the link table in a raised bevel border, placed first under the top part.
       */
      private JPanel createLinkPanel() {
  		JPanel linkBox=new JPanel();
  		linkBox.setLayout(new BoxLayout(linkBox, BoxLayout.Y_AXIS));
  		linkBox.setBackground(getContentPane().getBackground());
  		linkBox.setBorder( BorderFactory.createCompoundBorder(
  		     BorderFactory.createEmptyBorder(10, 10, 10, 20),
  		     BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.GRAY,Color.BLACK)));
  		linkBox.add(createLinkTable());
  
  		return linkBox;
  	}
      



    /**
     * Every value field in the top part is built here as read-only, so the values can be seen but
     * not typed into.
     */
    private JTextField getTF(String text) {
   	 JTextField jtf=new JTextField(text);
   	 jtf.setEditable(false);
   	 return jtf;
    }
    /**
     * Lays out three label/value grids side by side: sysplex, CF name and study interval;
     * structure name, type, duplex state and peer CFs; and the two request totals and the SETMV
     * share. The interval, totals and share fields start empty and are filled by
     * updateStudyInterval.
     */
    private JPanel initTopPart(Color backgroundColor) {
    JPanel col1=new JPanel();
    col1.setBackground(backgroundColor);
    col1.setLayout(new GridLayout(3,2));
    col1.add(new JLabel(labels.getString("CFPLEXName")));
    col1.add(getTF(cf.getText("HPTSID")));
    col1.add(new JLabel(labels.getString("CFName")));
    col1.add(getTF(cfname));
    col1.add(new JLabel(labels.getString("StudyInterval")));
    col1.add(studyInterval=getTF(""));
    JPanel col2=new JPanel();
    col2.setBackground(backgroundColor);
    // Zero rows lets this grid grow to fit the optional Peer CF row.
    col2.setLayout(new GridLayout(0,2));
    col2.add(new JLabel(labels.getString("StructureName")));
    col2.add(getTF(strName));
    col2.add(new JLabel(labels.getString("StructureType")));
    col2.add(getTF(strtype));
    col2.add(new JLabel("Duplex/Simplex?"));

    // A stored DUPLEX value wins; otherwise the type is derived in this order: simplex 0, UM
    // duplex 2, ASM duplex 3, anything else 1 (SM duplex). The result indexes both duplexTypes and
    // the localized dpxTypes tooltip array.
    int duplexType=cfs.hasField("DUPLEX") ? cfs.getInt("DUPLEX") :
        (xConfig.isSimplex(cfs)?0:(xConfig.isDuplexUM(cfs)?2:(xConfig.isDuplexASM(cfs)?3:1)));
    int flg=cfs.getInt("FLG");
    // A stored REBUILD value wins; otherwise FLG 2 maps to 1 (Primary), FLG 1 to 2 (Secondary) and
    // anything else to 0 (no suffix). Example: a derived UM duplex with FLG 2 shows "UM Duplex
    // Primary".
    int rebuildType=cfs.hasField("REBUILD") ? cfs.getInt("REBUILD") :
    	(flg==2?1:(flg==1 ? 2 : 0));
    String[] duplexTypes = {"Simplex", "SM Duplex", "UM Duplex", "ASM Duplex"};
    String[] rebuildTypes = {"", " Primary", " Secondary"};
    String[] dpxTypes=RBMap.getCResArray(labels,"duplexTypes");
    JTextField dpxTypeField=getTF(duplexTypes[duplexType]+rebuildTypes[rebuildType]);
    dpxTypeField.setToolTipText(dpxTypes[duplexType]);
    col2.add(dpxTypeField);
	// Only types above DUPLEX_NONE get a Peer CF row, listing the CFs that hold this structure
	// with this CF removed; [CF1, CF2] seen from CF1 reads [CF2].
	if(duplexType > SysplexConfig.DUPLEX_NONE){
    	ArrayList<String> cfnames=new ArrayList<String>(xConfig.getCFnames(hptsid, strName));
    	if(cfnames.indexOf(cfname) >= 0)
    		cfnames.remove(cfnames.indexOf(cfname));
    	col2.add(new JLabel("Peer CF"));
        col2.add(getTF(cfnames.toString()));
	}
    JPanel col3=new JPanel();
    col3.setBackground(backgroundColor);
    col3.setLayout(new GridLayout(3,2));
    col3.add(new JLabel("Sync Req Rate"));
    totalSreq=getTF("");
    totalSreq.setHorizontalAlignment( JTextField.TRAILING );
    col3.add(totalSreq);
    col3.add(new JLabel("Async Req Rate"));
    col3.add(totalAreq=getTF(""));
    totalAreq.setHorizontalAlignment( JTextField.TRAILING );
    col3.add(new JLabel(labels.getString("PctCFUtil")));
    col3.add(setmUtil=getTF(""));
    setmUtil.setHorizontalAlignment( JTextField.TRAILING );

    JPanel topPart=new JPanel();
    topPart.setLayout(new FlowLayout(FlowLayout.LEADING));
    topPart.setBackground(backgroundColor);
    topPart.add(col1);
    topPart.add(Box.createRigidArea(new Dimension(20,1)));
    topPart.add(col2);
    topPart.add(Box.createRigidArea(new Dimension(20,1)));
    topPart.add(col3);
    return topPart;
  }

  /**
   * Builds a read-only table whose column class comes from row 0; when that cell holds null, the
   * NullPointerException is caught and String is used. Columns 1 and up get the right-aligned
   * renderer.
   */
  JTable buildTable(){
    DefaultTableModel tableModel = new DefaultTableModel(columnNames, columnNames.size()) {
      private static final long serialVersionUID = 6749564692044617364L;

      public boolean isCellEditable(int rowIndex, int columnIndex) {return false;}
      public Class<? extends Object> getColumnClass(int c) {
        try{
          return getValueAt(0, c).getClass();
        }
        catch(NullPointerException e){
          e.printStackTrace();
          System.out.println("StructureDetail.get class for column "+c);
          return String.class;
        }
      }
    };
    JTable table = new JTable(tableModel);
    table.getTableHeader().setBackground(Color.ORANGE);
    table.setPreferredScrollableViewportSize(new Dimension(50, 50));
    table.setEnabled(false);
    for(int j=1;j<table.getColumnCount();j++){table.getColumnModel().getColumn(j).setCellRenderer(right);}
    return table;
  }

  /**
   * Unregisters before dispose so the model sends no further updates to a disposed frame.
   */
  public void close() {
    cc.getModel().deleteScreenUpdateListener(this);
    dispose();
  }

  /**
   * Reacts to model screen updates: while the model is in motion the frame closes, an init event
   * is ignored, an update whose only changed segment is HEAD refreshes the interval values in
   * place, and any other update closes the frame, since the tables are refreshed only for interval
   * changes.
   */
  public void propertyChange(PropertyChangeEvent pce) {
    Model model=(Model)pce.getSource();
    if(model.isInMotion()) {
      model.deleteScreenUpdateListener(this);
      dispose();
      return;
    }
    if("init".equals(pce.getPropertyName()))
      return;
    UpdateDescriptor ud=model.getUpdateDescriptor();
    if (ud!=null) {
      List<Base> changedSegments=ud.getChangedSegments();
      // Exactly one changed segment is required; a HEAD change that arrives together with any
      // other segment falls through and closes the frame.
      if(changedSegments != null && changedSegments.size() == 1
    			&& changedSegments.get(0) instanceof HEAD) {
    	HEAD head=(HEAD)changedSegments.get(0);
        updateStudyInterval(head.getInterval());
        return;
      }
    }
    model.deleteScreenUpdateListener(this);
    dispose();
  }
  /**
   * Refreshes every value that depends on the interval: the interval text, the SETMV share, link
   * types, the interval row of the four data tables and the two totals. selectedInterval must be
   * set first because updateData reads it.
   */
  private void updateStudyInterval(int newInterval) {
	  selectedInterval=newInterval;
	  HEAD head=HEAD.createHEAD(cc.getModel());
	  // The interval text is the first 16 characters of the HEAD sample entry at HEAD's own
	  // current interval.
	  studyInterval.setText(head.getSamps()[head.getInterval()].substring(0,16));
	  double setm=getSETMUtil(newInterval);
	  setmUtil.setText(CPercent.toString(setm,1));
	  // A 0/0 ratio in getSETMUtil gives NaN, which fails setm>=0, so the share field is hidden in
	  // that case.
	  setmUtil.setVisible(setm>=0);
	  updateLinkTable();
	  List<Integer> totals= updateData();
	  totalSreq.setText(CInteger.toString(totals.get(0).intValue()));
	  totalAreq.setText(CInteger.toString(totals.get(1).intValue()));
  }
	/**
	 * Returns this structure's share of SETMV at the interval, summed over every CFE of every CFS
	 * in the parent CF. Example: this structure's CFEs hold 30 and 20 and another structure's hold
	 * 50, so the result is 50/100 = 0.5.
	 */
	private double getSETMUtil(int intv) {
		List<CFS> cfsList=((CF)cfs.getParent()).getCFS();
		double totalMics=0;
		double myMics=0;
		for (CFS nextCFS : cfsList) {
			// Matching is by STRNAME text, so every CFS with that name counts toward myMics.
			boolean isMyStrname=nextCFS.getText("STRNAME").equals(strName);
			for (CFE cfe : nextCFS.getCFE()) {
				totalMics+=cfe.getVector("SETMV").i(intv);
				if(isMyStrname)
					myMics+=cfe.getVector("SETMV").i(intv);
			}
		}
		return myMics/totalMics;
	}
/**
 * Looks up each system's connection to this CF in the sysplex cache and writes its unique link
 * types into the link table only where the text differs, firing a single row-update event if any
 * cell changed.
 */
private void updateLinkTable() {
	DefaultTableModel tm=(DefaultTableModel) linkTable.getModel();
	boolean rowUpdated=false;
	HashMap<String, CFConnection> cxMap = xConfig.getCfConnection(hptsid, cfname);
	for(int sysindex=0;sysindex<sysids.size();sysindex++) {
		// The map must hold an entry for every sysid because the get() result is used directly;
		// the list's toString, such as "[X, Y]", becomes the cell text.
		String linktype=cxMap.get(sysids.get(sysindex)).getUniqueLinkTypes().toString();
		if(!linktype.equals(tm.getValueAt(0, sysindex+1))){
			tm.setValueAt(linktype,0,sysindex+1);
			rowUpdated=true;
		}
	}
	if(rowUpdated)
		tm.fireTableRowsUpdated(0, 0);
}
  /**
   * Writes newValue into the interval row (row 0 in CP mode, row 2 otherwise) of column i and
   * reports whether it changed. The old cell is compared by parsing its text as a double, so that
   * cell must already hold a number.
   */
  private boolean updateDataTM(int i, double newValue, DefaultTableModel tm) {
	  boolean tableUpdated=false;
      int lastRow=isCPMode?0:2;
      // Example: old cell 12.5 and new value 12.5 compare equal, nothing is written and false is
      // returned.
      if(newValue != Double.parseDouble(tm.getValueAt(lastRow, i).toString())){
          tableUpdated=true;
          tm.setValueAt(newValue,lastRow, i);
      }
	  return tableUpdated;
  }

/**
 * Refreshes the interval row of all four data tables from each system's CFE and sums SREQV and
 * AREQV at that interval; systems without a CFE add nothing and keep their cells. Each table gets
 * a full data-changed event only if at least one cell changed.
 */
private List<Integer> updateData() {
	double [] total=new double[2];
    boolean tableUpdated=false;
    // column 0 holds the row titles, so system columns start at 1
    for (int i=1;i<=sysids.size();i++) {
    	CFE cfe=cfs.getCFE(sysids.get(i-1));
    	if(cfe != null){
    		double sreq=cfe.getVector("SREQV").i(selectedInterval);
    		double areq=cfe.getVector("AREQV").i(selectedInterval);
    		total[0]+=sreq;
    		total[1]+=areq;
    		// The |= keeps any earlier true, so one change in any table or column triggers the
    		// refresh of all four tables.
    		tableUpdated|=updateDataTM(i, sreq,(DefaultTableModel) sreqTable.getModel());
    		tableUpdated|=updateDataTM(i, areq,(DefaultTableModel) areqTable.getModel());
    		tableUpdated|=updateDataTM(i, cfe.getVector("SSRVV").i(selectedInterval),
        			(DefaultTableModel) ssrvTable.getModel());
    		tableUpdated|=updateDataTM(i, cfe.getVector("ASRVV").i(selectedInterval),
         			(DefaultTableModel) asrvTable.getModel());
    	}
    }
    if(tableUpdated) {
     	((DefaultTableModel) sreqTable.getModel()).fireTableDataChanged();
     	((DefaultTableModel) areqTable.getModel()).fireTableDataChanged();
     	((DefaultTableModel) ssrvTable.getModel()).fireTableDataChanged();
     	((DefaultTableModel) asrvTable.getModel()).fireTableDataChanged();
     }
    ArrayList<Integer> totals=new ArrayList<>(2);
    // Totals are truncated toward zero: SREQV values 12.7 and 3.6 sum to 16.3 and are reported as
    // 16.
    totals.add(Integer.valueOf((int) total[0]));
    totals.add(Integer.valueOf((int) total[1]));
	return totals;
}

/**
 * Inner renderer that centers cells and rounds numbers to two decimals for display only; the model
 * values keep full precision.
 */
public class NumberCellRenderer extends DefaultTableCellRenderer {

   public NumberCellRenderer() {
      setHorizontalAlignment(JLabel.CENTER);
   }

   public void setValue(Object value) {
   	    if ((value != null) && (value instanceof Number)) {
           Number numberValue = (Number) value;
           // Example: 3.14159 scales to 314.159, rounds to 314 and divides back to 3.14, shown as
           // a Double; non-number values reach super.setValue unchanged.
           float f = numberValue.floatValue()*100;
           double k = java.lang.Math.round(f);
           value=k/100;
       }
      super.setValue(value);
   }
}
  /**
   * Returns true when the frame may be built and false after showing a warning dialog. A power
   * model status of 2 blocks it in every mode; for modes above 1, each sysplex SYS whose link to
   * this CF fails Link_Utilities.isLinkValid is listed, e.g. "SYSA SYSB ", and formatted with the
   * CF name into the InvalidLink message.
   */
  private boolean isInvalidState(int modelMode) {
		ResourceBundle label2=RBMap.getRB("com.ibm.cpstools.zCP3000.CFPanel.CFPanel");
		String cfname=cf.getText("CFNAME");
		String hptsid=cf.getText("HPTSID");
		CEC cec=(CEC) cf.getParent();
	    PowerModel pm=cc.getMCC(cec.inB4AMode()).getMc(cec).getMp().getPm();
	    if(2 == pm.getStatus()){
	    	JOptionPane.showMessageDialog(null, label2.getString("ToolTip_IncompleteCecDef"),
	                  "CEC Definition Incomplete", JOptionPane.WARNING_MESSAGE, null);
	        return false;
	    } else if(modelMode > 1){
	    	// The EDF here is taken from the CF's grandparent, whereas the constructor builds its
	    	// own with EDF.createEDF.
	    	EDF edf= (EDF) cf.getParent().getParent();
	    	StringBuffer badLinks=new StringBuffer();
	    	Object[] args=new Object[2];
	    	args[0]=cfname;
		    for ( SYS sys : edf.getSYSsForSysplex(hptsid)) {
	    		if(!Link_Utilities.isLinkValid(sys, cf))
	    			badLinks.append(sys.getText("SYSID")+" ");
	    	}
	    	if(badLinks.length()>0) {
	    		args[1]=badLinks.toString();
	    		JOptionPane.showMessageDialog(null, MessageFormat.format(label2.getString("InvalidLink"),args),
	                  "", JOptionPane.WARNING_MESSAGE, null);
	    		return false;
	    	}
	    }
	    return true;
	}

    /**
     * Returns the action built in createJMenuBar; it stays null if the constructor returned early.
     */
    public Action getAnalysisAction() {
        return aAction;
    }

    public int getFavNodeNum() {
        return 0;
    }
}
