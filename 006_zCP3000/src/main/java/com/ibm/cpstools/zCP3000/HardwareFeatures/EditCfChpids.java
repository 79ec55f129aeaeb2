/*
 * Presents a modal dialog in which the user assigns a two-hex-digit CF chpid to each system chpid
 * of an AdapterPort, with each field prefilled from its current destination chpid. The constructor
 * builds the grid and shows the dialog. Because the dialog is modal, the constructor returns only
 * after Apply or Cancel hides it, and the caller then reads applyValue and getCfChpids. Apply
 * stays disabled until checkValidity, run on every focus loss and key release in any field, finds
 * every field complete and no entry already allocated.
 */
package com.ibm.cpstools.zCP3000.HardwareFeatures;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.SysplexSizer.AdapterPort;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;

public class EditCfChpids extends JDialog {
  
  static final String copyright()
  { return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office."; }

  private MaskFormatter formatter = null;
  
  private ResourceBundle labels;
  private JButton cancelB;
  private JButton applyB; 
  private List<JFormattedTextField> cfChpidTF= new ArrayList<JFormattedTextField>(2);
  /**
   * Set only by the Apply button; Cancel or closing the window leaves it false, and applyValue
   * reports it.
   */
  boolean apply = false;
  AdapterPort info; 
  /**
   * Fetched once in the constructor; buildPanel adds one row per element in its iteration order,
   * so positions in cfChpidTF follow that order.
   */
  Set<String> sysChpids;
  
  public EditCfChpids( Color background, 
      AdapterPort sysInfo,
      Frame parentFrame) {
    // The third argument makes the dialog modal; the placeholder title is replaced from the
    // resource bundle in initialize.
    super( parentFrame, "title", true);
    this.info = sysInfo; 
    sysChpids = info.getSysChpids(); 
    setLocationRelativeTo( parentFrame);
    initialize(background);
  }
  
  private void initialize(Color background) {
    labels = 
      RBMap.getRB("com.ibm.cpstools.zCP3000.HardwareFeatures.SysplexLinkMap");
    setTitle( labels.getString("EditChpidTitle"));
    getContentPane().setBackground( background);
    getContentPane().setLayout( new BoxLayout( getContentPane(), BoxLayout.Y_AXIS));
    getContentPane().add( buildPanel(info));
    // buildPanel must run before this line, because getButtons, called from inside it, is what
    // assigns applyB.
    getRootPane().setDefaultButton(applyB);
    pack();
    // The first pack gives the natural size, which is widened by half and heightened by a fifth
    // before packing again; for example 200 by 100 becomes 300 by 120.
    Dimension d = getSize();
    d.setSize( d.width*1.5, d.height*1.2);
    setPreferredSize( d);
    pack();
    setLocationRelativeTo( getParent());
    // Blocks here until Apply or Cancel hides the dialog, since it is modal.
    this.setVisible( true);
  }
  
  private Component buildPanel(AdapterPort info) {
    try {
      formatter = new MaskFormatter( "HH");
    } catch (ParseException pe) { 
      return null;
    }
    JPanel tablePanel = new JPanel();
    // Three columns: the six header labels fill two rows (blank/SYSID/CF and
    // CECID/source/destination), then each chpid adds a row of label, chpid and editable field.
    tablePanel.setLayout( new GridLayout( 0, 3));
    String [] hdrValues = {" ", "SYSID", "CF", "CECID", info.getCecid(), info.getDestCecid() }; 
    Font f = getFont();
    f = f.deriveFont( f.getStyle() | Font.BOLD);
    for( String hdrValue : hdrValues) {
      JLabel label = new JLabel( hdrValue);
      label.setFont(f);
      label.setHorizontalAlignment( SwingConstants.CENTER); 
      tablePanel.add( label); 
    }
    for (String chpid : sysChpids) {
      JLabel label = new JLabel( "Chpid", SwingConstants.CENTER);
      label.setFont( f);
      tablePanel.add( label); 
      tablePanel.add( new JLabel( chpid, SwingConstants.CENTER)); 
      MaskFormatter fieldFormatter;
      try {
        // Each field gets its own formatter; the mask HH takes exactly two hexadecimal characters.
        fieldFormatter = new MaskFormatter( "HH");
      } catch (ParseException pe) {
        return null;
      }
      JFormattedTextField tf = new JFormattedTextField( fieldFormatter);
      tf.setHorizontalAlignment( SwingConstants.CENTER);
      String cfChpid = info.getDestChpid( chpid);
      // With no existing destination chpid the field starts blank.
      if( cfChpid != null) {
        tf.setText( cfChpid);
      }
      tf.addFocusListener( new FocusListener() {
        public void focusGained( FocusEvent e) {}
        public void focusLost( FocusEvent e) {
          // Validity is rechecked when a field loses focus and after each keystroke.
          applyB.setEnabled( checkValidity());
        }
      });    
      tf.addKeyListener( new KeyAdapter() {
        public void keyReleased( KeyEvent e) {
          applyB.setEnabled( checkValidity());
        }
      });
      // The field's position in this list is the order getCfChpids returns it in, so it must stay
      // in step with the rows.
      cfChpidTF.add( tf);
      tablePanel.add( tf); 
    }
    JPanel panel = new JPanel();
    panel.setLayout( new BorderLayout());
    panel.add( tablePanel, BorderLayout.CENTER); 
    panel.add( getButtons(), BorderLayout.SOUTH);
    return panel;
  }
  
  /**
   * Flags a field as a conflict when info.containsChpid reports its chpid, and the message lists
   * the image ids using it. Returns false as soon as any field has fewer than two non-blank
   * characters, for example a half-typed "1 ", and conflicts found in earlier fields are then
   * dropped without a message. Only when every field is complete are all conflicts shown together
   * in one message box, and any conflict also yields false.
   */
  private boolean checkValidity() {
    StringBuffer err = new StringBuffer();
    for(JFormattedTextField tf : cfChpidTF) {
      String chpid = tf.getText();
      // 1. reject if already used
      if ( info.containsChpid( chpid, false)) {
        err.append( "\n" + chpid + " conflict : this chpid already allocated by "+info.getImageIds( chpid).toString()); 
      }
      // 2. reject if incomplete
      if ( chpid == null | chpid.trim().length() < 2) {
        return false;
      }
    }
    if (err.length() > 0) {
      JOptionPane.showMessageDialog( null, err.toString());
      return false;
    } 
    return true;
  }

  private JPanel getButtons() {
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout( new FlowLayout(FlowLayout.TRAILING));
    buttonPanel.add( cancelB = new JButton( labels.getString("Cancel")));
    buttonPanel.add( applyB = new JButton( labels.getString("Apply")));
    // Starts disabled even when all fields are prefilled, until a focus loss or keystroke passes checkValidity.
    applyB.setEnabled(false); 
    applyB.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        apply = true;
        setVisible( false);
      }
    });
    cancelB.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        setVisible( false);
      }
    });
    return buttonPanel; 
  }
  
  /**
   * Returns the raw text of each field in row order, read at call time, whether or not Apply was
   * pressed.
   */
  public List<String> getCfChpids() {
    List<String> list = new ArrayList<String>(cfChpidTF.size());
    for (JFormattedTextField tf : cfChpidTF) {
      list.add( tf.getText());
    }
    return list;
  }

  public boolean applyValue() {
    return apply;
  }
  
}
