/*
 * Abstract base panel for the tabs of the new-sysplex window. It supplies GridBag constant
 * aliases, spacing insets, and fields for the model, header data, resource labels, a message label
 * and selection buttons, which subclasses fill in. The frame shows each tab under its component
 * name and enables help with the topic from getHelpName.
 */
package com.ibm.cpstools.zCP3000.NewSysplex;

import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class NewSysplexTab extends JPanel
{
  static final String copyright() {
      return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Vendor Inc. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
   }
   /**
    * These aliases let subclasses write EAST or BOTH without the GridBagConstraints prefix.
    */
   static public final int EAST       = GridBagConstraints.EAST;
   static public final int WEST       = GridBagConstraints.WEST;
   static public final int NORTH      = GridBagConstraints.NORTH;
   static public final int CENTER     = GridBagConstraints.CENTER;
   static public final int HORIZONTAL = GridBagConstraints.HORIZONTAL;
   static public final int NONE       = GridBagConstraints.NONE;
   static public final int BOTH       = GridBagConstraints.BOTH;

   /**
    * Each instance gets its own insets; insets10 and insets20 add only top spacing, of 10 and 20
    * pixels.
    */
   Insets insets     = new Insets( 4,  4, 4, 4);
   Insets insets10   = new Insets( 10, 0, 0, 0);
   Insets insets20   = new Insets( 20, 0, 0, 0);

   CConst cc;
   HEAD head;
   ResourceBundle labels;

   JLabel msgline;

   JButton selectAll;
   JButton unSelect;
   JButton next;

   public abstract String getHelpName();
}
