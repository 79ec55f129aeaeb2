/*
 * Builds and lays out the Swing content of a FeatureCodes frame. That content is a background
 * chosen by planning mode, a centre panel, and a bottom panel with a Cancel button and two message
 * lines. The centre panel holds an introduction, a CEC header line and a grid of coupling adapter
 * features with their maximum adapters, links and chpids. initialize must run first because it
 * loads the resource bundle the other builders read and sets the mode the grid uses. cancelB
 * exists only after getButtonPanel and the owning frame attaches its listener afterwards; finishUp
 * sizes and shows the frame last.
 */
package com.ibm.cpstools.zCP3000.HardwareFeatures;

import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConstants;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

public class FeatureCodeView {
  
  private FeatureCodes mainFC;
  private int modelMode;
  
  JLabel configuredBook;
  JLabel hwModel;
  /**
   * One row per entry of SysplexConstants.features, holding the links and chpids labels; rows for
   * features skipped as invalid for the family stay null.
   */
  JLabel chpidLabel[][];
  
  private ResourceBundle labels;

  static final String copyright()
  {return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";}

  JLabel msgLine = new JLabel();
  JLabel msgLine2 = new JLabel();
  /**
   * Copied from FeatureCodes so mode comparisons here match the owner's constants.
   */
  private int PA = FeatureCodes.PA; 
  private int QM = FeatureCodes.QM; 
  JMenuBar menuBar;

  String drawerName;

  public FeatureCodeView(FeatureCodes mainFC)
  { super();
    this.mainFC = mainFC;
  }
  
  /**
   * A negative mode means no model and gives a white background; otherwise the colour comes from
   * cc, so cc must be non-null then. PA and QM have their own colours, and any other mode, such as
   * CP, takes the CP colour.
   */
  void initialize( CConst cc, int mode)
  { modelMode = mode;
    
    labels = RBMap.getRB( "com.ibm.cpstools.zCP3000.HardwareFeatures.FeatureCode");
    
    if (cc != null)
    { 
      mainFC.setIconImage(cc.getzCP3000Icon());
    }
    Color color;     
    if (mode < 0)
    { color = Color.WHITE;
    }
    else
    { 
      
      color = (mode == PA) ? 
          cc.getPAColor() : 
            (mode == QM) ? 
            cc.getQMColor() : 
              cc.getCPColor();
    }
    mainFC.getContentPane().setBackground( color);
    mainFC.getContentPane().setLayout( new BorderLayout());
  }
  
  /**
   * Cancel sits trailing in a flow row above two opaque message lines, white then light grey,
   * stacked vertically.
   */
  JPanel getButtonPanel() { 
    JPanel buttons = new JPanel(); 
    buttons.setLayout( new FlowLayout( FlowLayout.TRAILING)); 
    buttons.setBackground(null);
    buttons.add( cancelB = new JButton( labels.getString( "Cancel"))); 
    JPanel panel = new JPanel();      
    panel.setLayout( new BoxLayout( panel, BoxLayout.PAGE_AXIS)); 
    panel.setBackground(null);
    panel.add( buttons);
    panel.add( msgLine);
    msgLine.setBackground( Color.WHITE);
    msgLine.setOpaque(true);
    panel.add( msgLine2);
    msgLine2.setBackground( Color.LIGHT_GRAY);
    msgLine2.setOpaque(true);
    return panel; 
  }

  JButton cancelB;



  /**
   * The header line joins cecid, hardware model, book count and the drawer word with single
   * spaces. Because getDrawerName adds its own leading space, two spaces separate the count from
   * the plural or singular drawer or book label.
   */
  JPanel getCenterPanel(String cecid, int family, String hwMod, int books) { 
    JPanel panelPlusHdr = new JPanel();
    JPanel fcPanel = null;
    panelPlusHdr.setLayout(new BoxLayout(panelPlusHdr, BoxLayout.PAGE_AXIS));
    {
      JPanel intro = new JPanel( );
      intro.setLayout( new FlowLayout(FlowLayout.LEFT));
      JLabel text = new JLabel( labels.getString("About"));
      text.setAlignmentY(Component.TOP_ALIGNMENT); 
      intro.add( text);
      intro.setBackground( Color.LIGHT_GRAY);
      intro.setOpaque(true);
      // compose cec header line
      StringBuffer cecHdr = new StringBuffer( cecid);
      cecHdr.append( " "); 
      cecHdr.append( hwMod); 
      cecHdr.append( " "); 
      cecHdr.append( books);
      cecHdr.append( " ");
      cecHdr.append( getDrawerName( family, books));
      fcPanel = getFcGrid( family, hwMod, books);
      panelPlusHdr.add( intro);      
      panelPlusHdr.add( new JLabel( ""));      
      panelPlusHdr.add( new JLabel( cecHdr.toString(), SwingConstants.CENTER));  
      panelPlusHdr.add( fcPanel);  
    }
    panelPlusHdr.setBackground( null);
    return panelPlusHdr;
  }
  
  private JPanel getFcGrid( int family, String hwMod, int books) {
    JPanel panel = new JPanel();
    // Six columns with zero rows lets the grid grow one row per shown feature after the header
    // row.
    panel.setLayout(new GridLayout(0, 6));
    panel.add( new JLabel( labels.getString("FC"), SwingConstants.CENTER));
    panel.add( new JLabel( labels.getString( "Adapter")));
    panel.add( new JLabel( labels.getString("LinkType")));
    panel.add( borderedLabel( "Adapters", SwingConstants.CENTER));
    panel.add( borderedLabel( "Links", SwingConstants.CENTER));
    panel.add( borderedLabel( "Chpids", SwingConstants.CENTER));
    chpidLabel = new JLabel [SysplexConstants.features.length][2];
    int maxBooks = SysplexConfig.getMaxBooks( hwMod); 
    for (int i = 0; i < SysplexConstants.features.length; i++) {
      String fc =SysplexConstants.features[i][0];
      String adapterName =SysplexConstants.features[i][1];
      String linktype =SysplexConstants.features[i][2];
      if ( !SysplexConfig.isAdapterValidforMachine(linktype, fc, family)) {
        continue;
      }
      // ISC-3 and ICB-4 links carry one chpid each; every other link type counts four.
      int chpidPerLink =
          "ISC-3".equals( linktype) ? 1 : 
            "ICB-4".equals( linktype) ? 1 : 4;
      panel.add( borderedLabel( fc, SwingConstants.CENTER));
      panel.add( borderedLabel( adapterName, SwingConstants.LEFT));
      panel.add( borderedLabel( linktype, SwingConstants.LEFT));
      // In PA mode the adapter limit uses the CEC's installed books; in other modes it uses the
      // model's maximum book count.
      int maxLinks =
          SysplexConfig.getMaxAdaptersPerCec( adapterName, hwMod, 
              modelMode == PA ? books : maxBooks); 
      panel.add( borderedLabel( CInteger.toString( maxLinks), SwingConstants.CENTER)); 
      // Example: 4 adapters with 2 links each gives 8 links, and at four chpids per link, 32
      // chpids.
      int links = maxLinks * SysplexConfig.getLinksPerAdapter( adapterName); 
      chpidLabel[i][0] =  // links
          borderedLabel( CInteger.toString( links), SwingConstants.CENTER); 
      chpidLabel[i][1] =  // chpids 
          borderedLabel( CInteger.toString( links * chpidPerLink), SwingConstants.CENTER);
      panel.add( chpidLabel[i][0]);
      panel.add( chpidLabel[i][1]);
    }
    panel.setBackground( null);
    return panel;
  }
  private JLabel borderedLabel(String string, int alignment) {
    JLabel label = new JLabel( string, alignment);
    label.setBorder(BorderFactory.createLineBorder( Color.LIGHT_GRAY));
    return label;
  }

  /**
   * Families from 601 upward are described in drawers, earlier ones in books. The singular label
   * is used for one book or fewer, and the result always begins with a space.
   */
  public String getDrawerName( int family, int books) {
    if( family >= 601) {
      return " " + labels.getString(books > 1 ? "Drawers" : "Drawer");
    }
    return " " + labels.getString( books > 1 ? "Books" : "Book");
  }

  /**
   * A spinner that also records the row index and adapter name it was created for.
   */
  class SpinnerCell extends JSpinner { 
    int index;
    String adapter; 
    public SpinnerCell( int row, String adapter, SpinnerNumberModel model) {
      this.index = row;
      this.adapter = adapter;
      setModel( model); 
    }
    
  }
  
  /**
   * Packs to the natural size, enlarges both dimensions by ten percent with truncation (e.g. 500
   * by 400 to 550 by 440), centres the frame on the screen and shows it.
   */
  public void finishUp() {
    mainFC.pack();
    Dimension d = mainFC.getPreferredSize();
    d.height = (int)(d.height*1.1);
    d.width = (int)(d.width*1.1);
    mainFC.setSize( d);
    mainFC.setLocationRelativeTo(null); 
    mainFC.setVisible( true);
  }
}
