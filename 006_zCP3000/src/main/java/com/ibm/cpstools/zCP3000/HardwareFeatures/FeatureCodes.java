/*
 * Opens a window showing, for one CEC, which coupling features its machine family supports and
 * their maximum adapters, links and chpids. The constructor reads the CEC's LSPR processor
 * configuration, before or after depending on the flag, for hardware model, book count and
 * terminology, and derives the processor family from the machine type. A CEC with zero books gets
 * an error message and the frame is disposed without being built. Otherwise initialize hands
 * layout to FeatureCodeView, wires closing and registers for model screen updates, so that a mode
 * change closes the window.
 */
package com.ibm.cpstools.zCP3000.HardwareFeatures;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRProcessorConfig;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class FeatureCodes extends JFrame implements PropertyChangeListener {

  private CConst cc; 
  protected Model model;
  private String cecid;
  private String machineType;
  private String hwMod;
  private String terminology;
  private int books;
  private int processorFamily;
  private FeatureCodeView view;
  /**
   * Planning mode captured at construction; propertyChange compares later model modes against it.
   */
  int mode;

  private ResourceBundle labels;
  
  static final String copyright()
  { return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office."; }
  
  /**
   * Mode values FeatureCodeView reads to pick the background colour and the book count used for
   * adapter limits.
   */
  static final int PA = 1, CP = 2,  QM = 3; 
  
  public FeatureCodes( CConst cc, CEC cec, boolean before) {
    super();
    this.cc = cc; 
    model = cc.getModel();
    mode = model.getMode();
    cecid = cec.getText("CECID");
    machineType = cec.getIntervalCPUMOD( cc, false); 
    processorFamily = SysplexConfig.getFamily( machineType, true);
    LSPRProcessorConfig lsprProc =  
      cc.getMCC( before).getMc( cec).getMp().getPm().getLsprProc(); 
    hwMod = lsprProc.hardwareModel; 
    books = lsprProc.books;
    terminology = lsprProc.terminology; 
    if( books == 0) {
      labels = 
        RBMap.getRB( "com.ibm.cpstools.zCP3000.HardwareFeatures.FeatureCode");
      JOptionPane.showMessageDialog( this, MessageFormat.format(labels.getString( "MsgBadCecDef"), cecid));
      dispose();
      return;
    }
    initialize();
  }
  
  private void initialize() {
    labels = 
      RBMap.getRB( "com.ibm.cpstools.zCP3000.HardwareFeatures.FeatureCode");
    // Create a new instance of the Feature Codes Screen
    view = new FeatureCodeView(this);
    view.drawerName = terminology;
    // A null model is passed as -1, which makes the view use a white background.
    view.initialize( cc, model == null ? -1 : mode);
    setTitle( MessageFormat.format( labels.getString("Title"), cecid));
    getContentPane().add( 
        view.getCenterPanel( 
            cecid, processorFamily, hwMod, books), BorderLayout.CENTER);
    getContentPane().add( view.getButtonPanel(), BorderLayout.SOUTH);
    createActionListeners();
    // finishUp makes the frame visible, so the listeners are attached before it runs.
    view.finishUp();
    model.addScreenUpdateListener(this);
  }
  
  private void createActionListeners() {
    // Cancel and the window close both deregister from the model before disposing, so a disposed
    // frame stops receiving screen updates.
    view.cancelB.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            if( model != null) {
              model.deleteScreenUpdateListener(FeatureCodes.this);
            }
            dispose();
          }
        });
    if( model != null) {
      model.addScreenUpdateListener(this);
    } 
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e){
        if( model != null) {
          model.deleteScreenUpdateListener(FeatureCodes.this);
        }      
        dispose();
      }
        });
  }

  /**
   * Adopts the event source as the current model. If its mode differs from the one captured at
   * construction, the window deregisters and closes; otherwise nothing changes.
   */
  public void propertyChange(PropertyChangeEvent pce) {
    model = (Model)pce.getSource();
    if (mode != model.getMode())
    { 
      model.deleteScreenUpdateListener(this);
      dispose();
      return;
    }
  }

  /**
   * Returns false when the LSPR config is missing, has no hardware model, or has zero or negative
   * books, so callers can skip opening the window.
   */
  public static boolean isValid(CConst cc, CEC cec, boolean before) {
    LSPRProcessorConfig lsprProc =  
      cc.getMCC( before).getMc( cec).getMp().getPm().getLsprProc(); 
    if( lsprProc == null || 
        lsprProc.hardwareModel == null || 
         lsprProc.books <= 0) {
      return false; 
    }
    return true;
  }
}
