/*
 * Builds confirm and message dialogs in the JOptionPane style, with button texts and mnemonics
 * taken from the "utils" resource bundle and an optional centering on a given screen. For a
 * confirm, each JButton is passed to the pane as an option and bound to an Action that stores the
 * matching YES, NO or CANCEL constant as the pane's value and disposes the dialog. Key bindings
 * let typing the mnemonic key fire the same Action. The modal dialog blocks in setVisible until it
 * is disposed; the stored value is then read back and returned, or -1 if it is not an Integer.
 */
package com.ibm.cpstools.utils;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Provides JOptionPane-style I/O via JavaDialogs
 * 
 *
 */
public class MOptionPane extends JOptionPane {
  
  static String copyright () {return "\n\n(C) Copyright Sample Company 2008, 2025.\n\n";}

  public MOptionPane(Object message, int messageType, int optionType, Icon icon, Object[] options) {
    super(message, messageType, optionType, icon, options);
  }
  
  public MOptionPane(Object message) {
    super(message);
  }
  
  public MOptionPane(Object message, int messageType) {
    super(message, messageType);
  }

  /**
   * Passes a null GraphicsConfiguration, so the dialog keeps the position that createDialog gives
   * it relative to the parent.
   */
  public static int showConfirmDialog(Component parentComponent, 
      Object message, String title, int optionsType) {
    return showConfirmDialog(parentComponent, message, title, optionsType, null);
  }

  public static int showConfirmDialog(Component parentComponent, 
      Object message, final String title, int optionsType, GraphicsConfiguration gc) {
    Object[] buts = null;
    ResourceBundle labels = RBMap.getRB("utils");
    final JButton yesB = new JButton(labels.getString("Yes"));
    final JButton noB = new JButton(labels.getString("No"));
    final JButton canB = new JButton(labels.getString("Cancel"));
    if (optionsType==YES_NO_OPTION) {
      buts = new Object[2];
      buts[0] = yesB;
      buts[1] = noB;
    }
    if (optionsType==YES_NO_CANCEL_OPTION) {
      buts = new Object[3];
      buts[0] = yesB;
      buts[1] = noB;
      buts[2] = canB;
    }
    final MOptionPane pane = new MOptionPane(
        message, JOptionPane.WARNING_MESSAGE, optionsType, null, buts);
    // Only the two-button and three-button types are accepted; any other type throws before a
    // dialog is shown.
    if (optionsType != YES_NO_OPTION && optionsType != YES_NO_CANCEL_OPTION) {
      throw new RuntimeException("MOptionPane.showConfirmDialog called with unsupported optiontype");
    }
    Action yesAction = new AbstractAction(labels.getString("Yes")) {
      public void actionPerformed(ActionEvent e) {
        // The button sits inside the JDialog made by createDialog, so its top-level ancestor is
        // that dialog.
        JDialog topWindow = (JDialog)yesB.getTopLevelAncestor();
        // The value is stored before dispose, so the getValue call after setVisible returns sees
        // it.
        pane.setValue(YES_OPTION);
        topWindow.dispose();
      }
    };
    yesB.setAction(yesAction);
    pane.getInputMap().put(getKeyPressedKeyStroke(labels.getString("YesM").charAt(0)), "yes");
    pane.getActionMap().put("yes", yesAction);
    
    // Adds Alt+letter on the button as well as the plain key binding on the pane.
    yesB.setMnemonic(labels.getString("YesM").charAt(0));
    
    Action noAction = new AbstractAction(labels.getString("No")) {
      public void actionPerformed(ActionEvent e) {
        JDialog topWindow = (JDialog)noB.getTopLevelAncestor(); 
        pane.setValue(NO_OPTION);
        topWindow.dispose();
      }
    };
    noB.setAction(noAction);
    pane.getInputMap().put(getKeyPressedKeyStroke(labels.getString("NoM").charAt(0)), "no");
    pane.getActionMap().put("no", noAction);
    noB.setMnemonic(labels.getString("NoM").charAt(0));

    if (optionsType==YES_NO_CANCEL_OPTION) {
      Action canAction = new AbstractAction(labels.getString("Cancel")) {
        public void actionPerformed(ActionEvent e) {
          JDialog topWindow = (JDialog)noB.getTopLevelAncestor(); 
          pane.setValue(CANCEL_OPTION);
          topWindow.dispose();  
        }
      };
      canB.setAction(canAction);
      // Escape maps to cancel only in the three-button variant.
      pane.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "can");
      pane.getActionMap().put("can", canAction);
    }
    JDialog dialog = pane.createDialog(parentComponent, title);
    if (gc != null) {
      Rectangle maxScr = gc.getBounds();
      // Centers the dialog on the screen's bounds: for a screen at x 0 that is 1920 wide and a
      // dialog 400 wide, x = (1920 - 400) / 2 = 760.
      dialog.setLocation(maxScr.x + (maxScr.width - dialog.getSize().width)/2, 
          maxScr.y +(maxScr.height - dialog.getSize().height)/2);
    }    
    dialog.setVisible(true);
    Object retObj = pane.getValue();
    Integer ret = null;
    // A value set by a button is an Integer; anything else, such as null, falls through to -1.
    if(retObj instanceof Integer) ret = (Integer)retObj;
    if(ret != null) return ret.intValue();
    return -1;
  }
  
  /**
   * A plain message with no title, centered on gc's screen.
   */
  public static int showMessageDialog(Component comp, 
      Object message, GraphicsConfiguration gc) {
    return showMessageDialog(comp, message, 
        null, JOptionPane.PLAIN_MESSAGE, gc);
  }
  
  private static KeyStroke getKeyPressedKeyStroke(char c) {
    // getKeyStroke(char) gives a KEY_TYPED stroke; its char is widened to int below, which selects
    // the getKeyStroke(int keyCode, int modifiers) overload and gives a KEY_PRESSED stroke whose
    // key code equals the char's value, so 'Y' matches VK_Y.
    KeyStroke kt = KeyStroke.getKeyStroke(c);
    return KeyStroke.getKeyStroke(kt.getKeyChar(), 0);    
  }
  
  public static int showMessageDialog(Component comp, 
      Object message, String title, int messageType, 
      GraphicsConfiguration gc) {
    
    // This constructor leaves the pane with its default option buttons.
    MOptionPane pane = new MOptionPane(message, messageType);

    JDialog dialog = pane.createDialog(comp, title);
    // Centered the same way as the confirm dialog, using gc's bounds.
    Rectangle maxScr = gc.getBounds();
    dialog.setLocation(maxScr.x + (maxScr.width - dialog.getSize().width)/2, 
        maxScr.y +(maxScr.height - dialog.getSize().height)/2);
    dialog.setVisible(true);
    // Read only after the modal dialog has been closed.
    Integer ret = (Integer)pane.getValue();
    if(ret != null) return ret.intValue();
    return -1;

  }
}
