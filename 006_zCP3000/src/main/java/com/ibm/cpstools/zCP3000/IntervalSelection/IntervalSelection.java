/*
 * Builds the frame in which a user chooses which measurement intervals feed later graphs and
 * equations: shift and weekend filters, processor-type and partition options, an importance or
 * priority filter, a CEC list, an interval table and a chart area. The constructor stores its
 * three arguments and calls initialize, which builds every component from one resource bundle and
 * lays them out, leaving the shared GridBagConstraints c describing the chart cell. setChart swaps
 * the chart in that cell, setCecs fills the CEC list and show places the frame on screen.
 * Components are package-visible fields, and IS1000 reads the checkbox states and CEC selection
 * from them.
 */
package com.ibm.cpstools.zCP3000.IntervalSelection;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.CECDefine.CP2KTable;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.klg.jclass.chart.JCChart;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

/** 
  * Select intervals to be used for graphs and equations.
  *
  */
/*****************************************************************************/
/* FUNCTION: Select intervals to be used for graphs and equations.           */
/*                                                                           */
/*****************************************************************************/


public class IntervalSelection extends JFrame {
  static final String copyright() {
    return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
  }
  
/*******************************************************************************
* Instance data.
******************************************************************************/
  
  CConst cc;
  /**
   * Also queried by the interval table's tooltip for each hovered row.
   */
  IntervalSelectionData data;
  ResourceBundle labels;
  JCheckBox cPs;
  JCheckBox zAAPs;
  JCheckBox zIIPs;
  JCheckBox iCFs;

  JCheckBox iFLs;
  JCheckBox partitions;
  JCheckBox prime;
  JCheckBox evening;
  JCheckBox night;
  JCheckBox weekend;
  /**
   * Its model is replaced wholesale by setCecs; IS1000 reads its selected values.
   */
  JList<String> cecList;
  JButton okButton;
  JButton cancelButton;
  JMenuItem peakm;
  JMenuItem ninetiethm;
  JMenuItem specifym;
  JMenuItem averagem;
  JMenuItem deleteSelected;
  JMenuItem deleteShift;
  JMenuItem saveOptions;
  JMenuItem save;
  CP2KTable intervalTable;
  /**
   * Shared between initialize and setChart. After initialize it describes the chart cell, so
   * setChart depends on it being left unchanged.
   */
  GridBagConstraints c;
  /**
   * The chart currently in the content pane, or null before the first setChart; the resize
   * listener uses it directly.
   */
  JCChart oldChart;
  JMenu delMenu;
  JComboBox<String> impPrty;
  JSpinner impPrtyNumber;
  /**
   * impPrtyNumber shows one of these two models; initialize installs impSpinMdl, so the spinner
   * starts as an importance value.
   */
  SpinnerModel prtySpinMdl;
  SpinnerModel impSpinMdl;
  JLabel prtyImpLabel2;
  /**
   * Alternative texts for prtyImpLabel2 that match the two spinner models; initialize applies only
   * impLabel2.
   */
  String impLabel2;
  String prtyLabel2;
  private JPanel imp;
  private GraphicsConfiguration gc;

/*****************************************************************************/
/* Constructor.                                                              */
/* PARMS:                                                                    */
/* RETURNS:                                                                  */
/* NOTES: gc - so the window can be put in the right position.               */
/*****************************************************************************/
  public IntervalSelection( CConst cc, IntervalSelectionData data, GraphicsConfiguration gc ) {
    this.cc = cc;
    this.data = data;
    this.gc = gc;
    
    initialize();
  }

/*****************************************************************************/
/* initialize() - This method initializes components                         */
/* PARMS:                                                                    */
/* RETURNS:                                                                  */
/*****************************************************************************/
  
  private void initialize() {
    labels = RBMap.getRB( "com.ibm.cpstools.zCP3000.IntervalSelection.IntervalSelection" );
    setTitle( labels.getString("Title"));    
    // The title-bar close button neither hides nor disposes the frame by itself, so closing
    // depends on code that handles window events or the buttons.
    setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
    setIconImage( cc.getzCP3000Icon() );
    JMenuBar jm = new JMenuBar();
    setJMenuBar( jm );
    JMenu regionsMenu = new JMenu(labels.getString( "Actions" ) );
    // Each mnemonic is the first character of its own bundle entry, so a translated label can pick
    // its own key.
    regionsMenu.setMnemonic( labels.getString( "ActionsM" ).charAt(0) );
    jm.add( regionsMenu );
    peakm = regionsMenu.add(labels.getString( "Peak" ) );
    peakm.setMnemonic( labels.getString( "PeakM" ).charAt(0) );
    ninetiethm = regionsMenu.add( labels.getString( "Ninetieth" ) );
    ninetiethm.setMnemonic( labels.getString( "NinetiethM" ).charAt( 0 ) );
    specifym = regionsMenu.add( labels.getString( "Specify" ) );
    specifym.setMnemonic( labels.getString( "SpecifyM" ).charAt(0) );
    averagem = regionsMenu.add( labels.getString( "Average" ) );
    averagem.setMnemonic( labels.getString( "AverageM" ).charAt(0) );
    regionsMenu.addSeparator();
    delMenu = new JMenu(labels.getString( "DeleteMenu" ) );
    delMenu.setMnemonic( labels.getString( "DeleteMenuM" ).charAt(0) );
    regionsMenu.add(delMenu);
    deleteSelected = delMenu.add( labels.getString( "DeleteSelected" ) );
    deleteSelected.setMnemonic( labels.getString( "DeleteSelectedM" ).charAt(0) );
    deleteShift = delMenu.add( labels.getString( "DeleteShift") );
    deleteShift.setMnemonic( labels.getString("DeleteShift").charAt(0) );
    JMenu analysisMenu = new JMenu( labels.getString( "Analysis" ) );
    analysisMenu.setMnemonic( labels.getString( "AnalysisM" ).charAt(0) );
    saveOptions = analysisMenu.add( labels.getString( "SaveOptions" ) );
    saveOptions.setMnemonic( labels.getString( "SaveOptionsM" ).charAt(0));
    // The accelerators let Ctrl+O and Ctrl+S trigger the two analysis items even while the menu is
    // closed.
    saveOptions.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_O, KeyEvent.CTRL_DOWN_MASK));
    save = analysisMenu.add( labels.getString( "Save" ) );
    save.setMnemonic( labels.getString( "SaveM" ).charAt(0) );
    save.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK));
    jm.add( analysisMenu );
    JPanel sp = new JPanel();
    sp.setLayout( new GridLayout( 2, 2 ) );
    sp.setBorder(BorderFactory.createTitledBorder(labels.getString("Shift")));
    sp.add( prime = new JCheckBox(labels.getString("Prime")));
    prime.setMnemonic( labels.getString( "PrimeM" ).charAt(0) );
    sp.add( evening = new JCheckBox(labels.getString("Evening")));
    evening.setMnemonic( labels.getString("EveningM").charAt(0) );
    sp.add( night = new JCheckBox(labels.getString("Night") ) );
    night.setMnemonic( labels.getString("NightM").charAt(0) );
    JPanel we = new JPanel();
    we.add( weekend = new JCheckBox( labels.getString("Weekend" ) ) );    
    weekend.setMnemonic( labels.getString( "WeekendM" ).charAt( 0 ) );
    JPanel tl = new JPanel();
    tl.setLayout( new GridBagLayout() );
    // The options panel has two columns. Column 0 holds the shift box, three rows tall, with the
    // weekend box under it. Column 1 stacks the Include label, the processor types, the partitions
    // box and the importance panel, each placed below the last through gridy RELATIVE.
    GridBagConstraints c1 = new GridBagConstraints();
    c1.gridx = 0;
    c1.gridy = GridBagConstraints.RELATIVE;
    c1.gridheight = 3;
    tl.add( sp, c1 ); 
    c1.gridheight=1;
    tl.add( we, c1 );
    c1.gridx = 1;
    tl.add(new JLabel( "     "+labels.getString("Include") ), c1 );
    JPanel pus = new JPanel();
    pus.setLayout( new FlowLayout() );
    pus.add( cPs = new JCheckBox( labels.getString( "CP")) );
    cPs.setMnemonic( labels.getString( "CPM" ).charAt(0) );
    pus.add( zAAPs = new JCheckBox( labels.getString( "ZAAP" ) ) );
    zAAPs.setMnemonic( labels.getString( "ZAAPM" ).charAt(0) );
    pus.add( zIIPs = new JCheckBox( labels.getString( "ZIIP" ) ) );
    zIIPs.setMnemonic( labels.getString( "ZIIPM").charAt(0) );
    pus.add( iCFs = new JCheckBox( labels.getString( "ICF" ) ) );
    iCFs.setMnemonic( labels.getString( "ICFM" ).charAt(0) );
    pus.add( iFLs = new JCheckBox( labels.getString( "IFL" ) ) );
    iFLs.setMnemonic( labels.getString( "IFLM" ).charAt(0) );
    tl.add( pus, c1 );
    tl.add( partitions = new JCheckBox( labels.getString( "LPARs" ) ), c1 );
    partitions.setMnemonic( labels.getString( "LPARsM" ).charAt( 0 ) );
    /** 
     * The importance / priority panel
     *
     */
    imp = new JPanel();
    imp.setLayout(new FlowLayout() );
    imp.add(new JLabel( labels.getString( "ImpPrtyLabel1" )));
    // The combo items come from the bundle array "ImpPrty". Index 0 is selected at the same time
    // as the importance spinner model and its label are installed below.
    imp.add( impPrty = new JComboBox( RBMap.getCResArray( labels, "ImpPrty")));
    impPrty.setSelectedIndex( 0 );
    imp.add( impPrtyNumber = new JSpinner( ));
    imp.add( prtyImpLabel2 = new JLabel() );
    impLabel2 = labels.getString( "ImpPrtyLabel2a" );
    prtyLabel2 = labels.getString("ImpPrtyLabel2b");
    // Priority runs from 0 to 255 in steps of 5 and starts at 0. Importance runs from 0 to 6 in
    // steps of 1 and starts at 6, so stepping up from the initial importance value stays at 6.
    prtySpinMdl = new SpinnerNumberModel( 0, 0, 255, 5 );
    impSpinMdl = new SpinnerNumberModel( 6, 0, 6, 1 );
    impPrtyNumber.setModel( impSpinMdl );
    prtyImpLabel2.setText( impLabel2 );
    tl.add( imp, c1 );
    cecList = new JList<>();
    // One editable flag per column for Date, Time and MIPS, all false because a new boolean array
    // defaults to false.
    boolean[] editable = new boolean[ 3 ];
    Vector<String> colNames = new Vector<>( 3 );
    colNames.add( labels.getString("Date") );
    colNames.add( labels.getString("Time") );
    colNames.add( labels.getString("MIPS") );
    intervalTable = new CP2KTable( editable, colNames ){

        @Override
        public String getToolTipText( MouseEvent e ) {
            String tip = null;
            int row = rowAtPoint( e.getPoint() );
            // rowAtPoint gives the table row under the pointer. For any row that is not boosted
            // the tip stays null, and Swing then shows no tooltip.
            if(data.isBoostedInterval( row )){
                tip = "System Recovery Boost present in this interval";
            }
            return tip;
        }
    };
    JPanel bp = new JPanel();
    bp.setLayout( new FlowLayout() );
    bp.add(cancelButton = new JButton( labels.getString( "CancelButton" ) ));
    bp.add(okButton = new JButton( labels.getString( "OKButton" ) ) );
    okButton.setMnemonic( labels.getString( "OKButtonM" ).charAt(0) );
    // Give this window an escape action the same as the cancel button
    Action cancelAction = new AbstractAction(){

        public void actionPerformed( ActionEvent ae ) {
            cancelButton.doClick();
        }
        
    };
    // Binding Escape with WHEN_IN_FOCUSED_WINDOW makes it work wherever focus sits inside this
    // frame. The action clicks Cancel, so Escape runs whatever Cancel's listeners run.
    cancelButton.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), "escape" );
    cancelButton.getActionMap().put( "escape", cancelAction );
    getContentPane().setLayout( new GridBagLayout() );
    c = new GridBagConstraints();
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.gridx = 0;
    c.gridwidth = 1;
    c.gridy = 0;    
    c.anchor = GridBagConstraints.EAST;
    // Content layout: the options sit at column 0, row 0, anchored east; the CEC list is at column
    // 1 spanning rows 0 and 1; the interval table at row 2 takes all vertical growth; the buttons
    // are at row 3.
    getContentPane().add( tl, c );
    c.anchor = GridBagConstraints.CENTER;
    c.fill=GridBagConstraints.BOTH;
    c.gridx = 1;
    c.gridheight = 2;
    getContentPane().add( new JScrollPane( cecList ), c );
    c.weighty=1.0;
    c.gridy = 2;
    c.gridheight=1;
    getContentPane().add( new JScrollPane( intervalTable ), c );
    c.weighty=0.0;
    c.gridy=3;
    getContentPane().add( bp, c );
    // These final settings describe the chart cell at column 0, rows 1 to 3, filling in both
    // directions with full weights. setChart adds each chart with them.
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.gridx = 0;
    c.gridy = 1;
    c.gridheight = 3;
    c.fill = GridBagConstraints.BOTH;
    // Help for this frame opens the "Select_Interval_for_Study" topic.
    cc.getHm().enableHelpOnFrame( getRootPane(), "Select_Interval_for_Study" );
    getContentPane().addComponentListener( new ComponentAdapter() {

        public void componentResized(ComponentEvent e) {
            
                // oldChart is used without a null test, so setChart must have run before the
                // content pane is first resized.
                oldChart.invalidate();
            
        }
        
    } );
  }

  /** 
   * Set the graph to the specified <code>ChartAttributes</code> object.
   *
   *@param ca - ChartAttributes - The new chart.
   */
void setChart( ChartAttributes ca){
    // Mouse listeners are stripped from the outgoing chart before it leaves the pane, so it no
    // longer reacts to pointer events.
    if (oldChart != null) {
        MouseListener[] ml = oldChart.getMouseListeners();
        for (int i = 0; i<ml.length; i++) {
          oldChart.removeMouseListener(ml[i]);
        }
        getContentPane().remove(oldChart);
      }
      if (ca != null){
        // A non-null ca is rendered at 600 by 800, and null gives a blank placeholder, so the
        // chart cell is occupied after every call.
        oldChart= CPSGraphFactory.getJCChart(ca.init(), new Dimension(600, 800));
      } else {
        // Now do the blank chart
        oldChart = GraphUtil.blankChart();
      }
      
      getContentPane().add(oldChart, c);
      getContentPane().validate();
      // The 500 by 400 minimum and preferred sizes are set after validate, so they take effect
      // from the next layout pass.
      oldChart.setMinimumSize( new Dimension (500, 400));
      oldChart.setPreferredSize( new Dimension (500, 400));
      
  }
    
  /*****************************************************************************/
  /* void show() - Causes the Frame to be rendered visible.                    */
  /* PARMS:    - A message to be displayed in the message window for the user  */
  /* RETURNS:                                                                  */
  /* NOTES: NONE.                                                              */
  /*****************************************************************************/
public void show( Message message) {
    // pack runs first so that getSize below returns the laid-out width.
    pack();
    Rectangle maxScr = gc.getBounds();
    // Places the frame near the top-right corner of the given screen with a 5% margin. Example:
    // bounds at 0,0 of 1920 by 1080 and a packed width of 1000 give x = 1920 - (1000 + 96) = 824
    // and y = 54, leaving 96 pixels to the right edge.
    int width = maxScr.width -  (getSize().width + ((maxScr.width*5)/100));
    int height =  (maxScr.height*5)/100;
    setLocation( maxScr.x + width, maxScr.y + height );
    super.setVisible(true);
    // The message is shown only after the frame is visible, and this frame is passed along with
    // it.
    if( message != null )
        cc.getMl().addAndShow( this, message );
  }

  void setCecs(String[] s) {
      // A new model replaces the old one, so any previous selection is lost. Entries keep the
      // array order, and an empty array leaves the list empty.
      DefaultListModel<String> dlm = new DefaultListModel<String>();
      for( int i = 0; i<s.length;i++ ){
          dlm.addElement( s[i] );
      }
      cecList.setModel( dlm );
  }
  /** 
   * Disable the panel with all the work load parts.
   *
   */
void disableWorkloadParts() {
    // Disables every direct child of the importance panel, that is, both labels, the combo and the
    // spinner; nothing in this class re-enables them.
    for(int i=0; i< imp.getComponentCount(); i++ ){
        imp.getComponent( i ).setEnabled( false );
    }
}
}
