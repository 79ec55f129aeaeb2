package com.ibm.cpstools.zCP3000.utils;

import java.awt.event.FocusEvent;

import javax.swing.JFormattedTextField;

/**
 * A JFormattedTextField that selects all text on focus.
 */
public class CPFormattedTextField extends JFormattedTextField
 {

static final String copyright()
  {
  return "\n\nLicensed Materials - Property of Northwind Ltd.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Northwind Ltd. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
  }

  /**
   * Selecting on focus gain means typing replaces the whole value. Other focus events get the
   * default handling only.
   */
  protected void processFocusEvent(FocusEvent e) 
    {
    super.processFocusEvent(e);
    if(e.getID() == FocusEvent.FOCUS_GAINED)
      {
      this.selectAll();
      }
    }


  }
