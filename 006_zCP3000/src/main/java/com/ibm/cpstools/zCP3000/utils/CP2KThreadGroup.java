/*
 * setCc must be called before the first uncaught exception, because the first call reads the model
 * through cc. Once firstTime is false the condition stops before touching cc, so later calls skip
 * the save prompt and go straight to the error message and exit.
 */
package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.MOptionPane;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFileManager;

import javax.swing.JOptionPane;

/**
 * Handles uncaught exceptions: logs them, offers once to save a model that needs saving,
 * then tells the user and exits.
 */
public class CP2KThreadGroup extends ThreadGroup 
  {
  CConst cc;
  boolean firstTime = true;

  static final String copyright()
    {
    return "\n\nLicensed Materials - Property of Northwind Ltd.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Northwind Ltd. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }
  public CP2KThreadGroup(String name)
    {
    super(name);
    }
  
  public void uncaughtException(Thread t, Throwable thro)
    {
    CP2KLogicException e;
    // Other throwables are wrapped so printException handles both kinds; the file name it returns
    // is shown to the user below.
    if(thro instanceof CP2KLogicException)
      {
      e = (CP2KLogicException) thro;
      }
    else
      {
      e = new CP2KLogicException(thro);
      }
    String fileName = e.printException();
    // The save offer needs all four: the first call, a model present, unsaved changes, and an undo
    // state reported as consistent.
    if(   firstTime
        && (cc.getModel() != null) 
        && cc.getModel().needsSave() 
        && cc.getModel().undo.isConsistent())
     {
     firstTime = false;
     int response = MOptionPane.showConfirmDialog(null, "zCP3000 Encountered a Problem and needs to close\n Your model may be alright. Would you like to save it?", "zCP3000", JOptionPane.YES_NO_OPTION);
     if(response == JOptionPane.YES_OPTION)
        {
        CP2KFrameFileManager.save(cc, null);
        }
      }
    // Cleared even when no prompt was shown, so any later call skips the prompt.
    firstTime = false;
    JOptionPane.showMessageDialog(null, "zCP3000 Encountered a Problem and needs to close\nPlease send file: " + fileName + "\nto support@northwind.example with instructions to reproduce the error.", "zCP3000", JOptionPane.ERROR_MESSAGE);
    // Exits with status 16 once the modal message is dismissed.
    System.exit(16);
    }


  public CConst getCc()
    {
    return cc;
    }


  public void setCc(CConst cc)
    {
    this.cc = cc;
    }
  }
