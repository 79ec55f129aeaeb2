/*
 * Collects severity-tagged messages and shows them in two views: this read-only one-line pane,
 * which displays the latest message at or above a line threshold and clears it after a delay, and
 * an optional frame, opened by double-click, that lists stored messages at or above a panel
 * threshold, colored by severity. Every add first goes into the in-memory list, so either view can
 * be rebuilt from it when the popup Options dialog changes a threshold. Static showMessages
 * helpers display a given list in a dialog without any instance. Importance is an index 0..3 into
 * the prefix letters, styles and delays arrays.
 */
package com.ibm.cpstools.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class MessageLog extends JTextPane implements MouseListener, ActionListener {

  static String copyright() {
    return "\n\nLicensed Materials - Property of Example Corp\n"
        + "Package: com.ibm.cpstools.utils\n"
        + "(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n"
        + "\n"
        + "The source code for this program is not published or otherwise divested\n"
        + "of its trade secrets, irrespective of what has been deposited with the\n"
        + "U.S. Copyright Office.";
  }

// default minimum severities for the line and the panel window
  static final int lineDefault = 1;

  /**
   * 0 lets the panel show every severity, and the static dialogs use it so they list all messages.
   */
  static final int panelDefault = 0;

  /**
   * Milliseconds before the line display clears, indexed by importance: info and warning clear
   * after 10 s, error and severe after 2 minutes.
   */
  static final long delays[] = new long[] { 10000, 10000, 120000, 120000 };

  /**
   * A null list is ignored; each element goes through add(Message) so both thresholds apply per
   * message.
   */
  public void add(ArrayList<Message> al) {
    if (al != null) {
      Iterator<Message> i = al.iterator();
      while (i.hasNext()) {
        add(i.next());
      }
    }
  }

  public void add(int aImportance, String aMessage) {
    add(aImportance, aMessage, null);
  }

  public void add(int aImportance, String aMessage, String aMsgPrefix) {
    add(new Message(aImportance, aMessage, aMsgPrefix) );
  }

  /**
   * Stores the message unconditionally, then shows it on the line if importance reaches the line
   * threshold and appends it to the open panel if it reaches the panel threshold. With thresholds
   * 1 and 0, an info message (0) goes to the list and panel but not the line.
   */
  public synchronized void add(Message msg) {
    messages.add(msg);
    if (msg.importance >= numberVisibleSmallWindow)
      setText(msg);
    if (frame != null && msg.importance >= numberVisibleLargeWindow) {
      // The panel is editable only while text is inserted, then locked again.
      lgep.setEditable(true);
      try {
        StyledDocument d = lgep.getStyledDocument();
        // The entry starts with its severity letter, so importance 2 gives "E ".
        d.insertString(d.getLength(), new String[] {"I","W","E","S"}[msg.importance] + " ", null);
        if (msg.msgPrefix != null) {
          int offset = d.getLength();
          d.insertString(d.getLength(), msg.msgPrefix + " ", null);
          // Only the prefix characters get bold and underline, not the trailing space; boldStyle
          // exists here because the frame is created only after updatePanelWindow has set it.
          d.setCharacterAttributes(offset, msg.msgPrefix.length(), boldStyle, false);
        }
        d.insertString(d.getLength(), msg.message, null);
        // The logical style applies to the paragraph at the end position, coloring the entry by
        // severity.
        d.setLogicalStyle(d.getLength(), styles[msg.importance]);
        d.insertString(d.getLength(), System.getProperty("line.separator"), null);
      } catch (BadLocationException bde) { throw new RuntimeException("MessageLog.add " + bde); }
      lgep.setEditable(false);
    }
  }

  /**
   * Stores the list, then pops the same list up through the static dialog.
   */
  public void addAndShow(JFrame jf, ArrayList<Message> al) {
    add(al);
    showMessages(jf, al);
  }

  public void addAndShow(JFrame jf, Message message) {
    add(message);
    showMessages(jf, message);
  }

  public int getLineSeverity() {
    return numberVisibleSmallWindow;
  }

  public int getPanelSeverity() {
    return numberVisibleLargeWindow;
  }

  /**
   * The constructor always overwrites both initial values.
   */
  private int numberVisibleSmallWindow = 1;
  private int numberVisibleLargeWindow = 1;

  /**
   * Every message added, in order; nothing removes entries, and getMessages returns this list
   * itself.
   */
  private List<Message> messages = new LinkedList<Message>();
  /**
   * frame and lgep are non-null only while the panel window is open; closing sets both to null so
   * add stops writing to it.
   */
  private JFrame frame = null;
  private JTextPane lgep = null;
  /**
   * Static, so every instance and every pane shares them; updatePanelWindow creates them on first
   * use.
   */
  private static Style styles[] = null;
  private static Style boldStyle = null;
  private JPopupMenu popup = null;
  /**
   * Remembered from the last popup so actionPerformed knows which pane to copy from and where to
   * place the dialog.
   */
  private Point pt = null;
  private Component comp;
  private ResourceBundle rb;
  private Image icon;

  /**
   * @param aPanelMin -1 then Defaults apply
   * @param aLineMin -1 then Defaults apply
   */
  public MessageLog(int aLineMin, int aPanelMin) {
    super();
    setText("");
    rb = RBMap.getRB("utils");
    numberVisibleSmallWindow = (aLineMin == -1) ? lineDefault : aLineMin;
    numberVisibleLargeWindow = (aPanelMin == -1) ? panelDefault : aPanelMin;
    setEditable(false);
    setFocusable(false);
    setBackground(Color.lightGray);
    addMouseListener(this);
  }

  /**
   * Set the icon image for any JFrame or JDialog that will be driven from this class
   *
   * @param aIcon the icon image
   */

  public void setIcon(Image aIcon) {
    icon = aIcon;
  }

  /**
   * Popup triggers are checked here and in mousePressed and mouseReleased because platforms signal
   * them at different points. A double-click opens the panel once; another double-click while it
   * is open does nothing.
   */
  public void mouseClicked(MouseEvent evt) {
    if (evt.isPopupTrigger()) {
      createPopup(evt.getPoint(), evt.getComponent());
      return;
    } else if (evt.getClickCount() == 2) {
      if (frame != null)
        return;
      frame = new JFrame(rb.getString("MLTitle"));
      if (icon != null)
        frame.setIconImage(icon);
      frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      // Clearing the fields on close lets the next double-click reopen the panel.
      frame.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          lgep = null;
          frame.dispose();
          frame = null;
        }});
      lgep = new JTextPane();
      // The new panel is filled from the whole stored history.
      updatePanelWindow(lgep, messages, numberVisibleLargeWindow);
      lgep.setCaretColor(Color.white);
      lgep.addMouseListener(this);
      frame.getContentPane().add(new JScrollPane(lgep));
      Dimension sd =
        Toolkit.getDefaultToolkit().getScreenSize();
      // On a 1920x1080 screen the frame sits at (1280, 108) and measures 576 by 864.
      frame.setLocation(2*sd.width/3, sd.height/10);
      frame.setSize(new Dimension((sd.width/20) * 6, (sd.height/5) * 4));
      frame.setVisible(true);
      return;
    }
  }

   /**
    * Rebuilds the pane's whole document from the list; being static, it also fills the fresh pane
    * used by showMessages.
    */
   static void updatePanelWindow(JTextPane lgep, List<Message> messages, int showImportance) {
     StyledDocument doc = lgep.getStyledDocument();
     String[] prefix = new String[] {"I","W","E","S"};
     // Styles come from the first document that reaches here and are reused for later panes.
     if (styles == null) {
       styles = new Style[4];
       styles[0] = doc.addStyle("info", null);
       StyleConstants.setForeground(styles[0], Color.black);
       styles[1] = doc.addStyle("warning", null);
       StyleConstants.setForeground(styles[1], Color.blue);
       styles[2] = doc.addStyle("error", null);
       StyleConstants.setForeground(styles[2], Color.magenta);
       styles[3] = doc.addStyle("severe", null);
       StyleConstants.setForeground(styles[3], Color.red);
     }
     if (boldStyle == null) {
       boldStyle = doc.addStyle("boldStyle", null);
       StyleConstants.setBold(boldStyle, true);
       StyleConstants.setUnderline(boldStyle, true);
     }

     // Old content is removed first, so a threshold change does not duplicate entries.
     if (doc.getLength() > 0) {
       try {
         doc.remove(0, doc.getLength());
       } catch (BadLocationException bde) { throw new RuntimeException("MessageLog.add " + bde); }
     }
     lgep.setEditable(true);
     Iterator<Message> i = messages.iterator();
     try {
       while (i.hasNext()) {
         Message m = i.next();
         if (m.importance >= showImportance) {
           doc.insertString(doc.getLength(), prefix[m.importance] + " ", null);
           doc.setLogicalStyle(doc.getLength(), styles[m.importance]);
           if (m.msgPrefix != null) {
             int offset = doc.getLength();
             doc.insertString(doc.getLength(), m.msgPrefix + " ", null);
             doc.setCharacterAttributes(offset, m.msgPrefix.length(), boldStyle, false);
           }
           doc.insertString(doc.getLength(), m.message, null);
           doc.setLogicalStyle(doc.getLength(), styles[m.importance]);
           doc.insertString(doc.getLength(), System.getProperty("line.separator"), null);
         }
       }
     } catch (BadLocationException bde) { throw new RuntimeException("MessageLog.add " + bde); }
     lgep.setEditable(false);
   }

  /**
   * Scans the whole list and keeps the last message meeting the line threshold; if none qualifies,
   * toDisplay stays null and the current text is left unchanged.
   */
  private void updateLineWindow() {
    Message toDisplay = null;
    Iterator<Message> i = messages.iterator();
    while (i.hasNext()) {
      Message m = i.next();
      if (m.importance >= numberVisibleSmallWindow)
        toDisplay = m;
    }
    setText(toDisplay);
  }

  private Timer timer = null;
  /**
   * Each call cancels the previous timer, so only the newest message's delay counts: an error
   * followed 5 s later by an info clears 10 s after the info arrived.
   */
  private void setText(Message msg) {
    if (msg == null)
      return;

    setText((msg.msgPrefix == null ? "" : msg.msgPrefix + " ") + msg.message);
    if (timer != null)
      timer.cancel();
    // A new Timer is needed because a cancelled java.util.Timer accepts no further tasks.
    timer = new Timer();
    // The task runs on the timer's own thread, not the Swing event thread.
    timer.schedule(new TimerTask() {public void run() {
                                        setText("");
                                        setFocusable(false);
    }},
                   delays[msg.importance]);
  }

  public void mousePressed(MouseEvent evt) {
    if (evt.isPopupTrigger()) {
      createPopup(evt.getPoint(), evt.getComponent());
      return;
    }
  }

  public void mouseReleased(MouseEvent evt) {
    if (evt.isPopupTrigger()) {
      createPopup(evt.getPoint(), evt.getComponent());
      return;
    }
  }

  public void mouseEntered(MouseEvent evt) {}

  public void mouseExited(MouseEvent evt) {}

  /**
   * The click point is turned into screen coordinates for placing the dialog: a component at (100,
   * 200) clicked at (5, 7) gives (105, 207).
   */
  protected void createPopup(Point aPoint, Component c) {
    comp = c;
    pt = c.getLocationOnScreen();
    pt.translate(aPoint.x, aPoint.y);
    JMenuItem mu = new JMenuItem(rb.getString("MLOptions"));
    mu.addActionListener(this);
    JMenuItem mu1 = new JMenuItem(rb.getString("MLCopy"));
    mu1.addActionListener(this);
    popup = new JPopupMenu();
    popup.add(mu);
    popup.add(mu1);
    popup.show(c, aPoint.x, aPoint.y);
  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
    // Items are told apart by comparing the action command, which defaults to the item text, with
    // the localized labels.
    if (((JMenuItem)evt.getSource()).getActionCommand().equals(rb.getString("MLOptions")))
    {
      // The popup's component must be a JComponent whose top-level ancestor is a JFrame; the
      // dialog is modal.
      final JDialog d = new JDialog((JFrame)((JComponent)comp).getTopLevelAncestor(),
                                    rb.getString("MLOptTitle"), true);
      // Combo index equals importance, so selection 2 means error.
      String[] cbOptions = new String[] {rb.getString("MLInfo"), rb.getString("MLWarning"),
                                         rb.getString("MLError"), rb.getString("MLSevere")};
      final JComboBox<?> lineBox = new JComboBox<Object>(cbOptions);
      final JComboBox<?> panelBox = new JComboBox<Object>(cbOptions);

      Action escapeAction = new AbstractAction(rb.getString("MLCancel")) {
        @Override
        public void actionPerformed(ActionEvent ae) {
          d.dispose();
        }};

      Action okAction = new AbstractAction(rb.getString("MLOk")) {
        @Override
        public void actionPerformed(ActionEvent e) {
          // Each threshold is reapplied only when it changed; the line view then shows the latest
          // message meeting the new threshold.
          int lval = lineBox.getSelectedIndex();
          if (lval != numberVisibleSmallWindow) {
            numberVisibleSmallWindow = lval;
            updateLineWindow();
          }

          lval = panelBox.getSelectedIndex();
          if (lval != numberVisibleLargeWindow) {
            numberVisibleLargeWindow = lval;
            // the panel window only exists while it is open
            if (lgep != null)
              updatePanelWindow(lgep, messages, numberVisibleLargeWindow);
          }
          d.dispose();
        }};

      d.addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          d.dispose();
        }});

      // Escape is bound on the root pane and on each control so it cancels wherever focus is.
      d.getRootPane().getInputMap()
        .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
      d.getRootPane().getActionMap().put("escape", escapeAction);

      JButton okB = new JButton(okAction);

      d.getRootPane().setDefaultButton(okB);
      // The mnemonic is the first character of the localized string.
      okB.setMnemonic(rb.getString("MLOkButtonM").charAt(0));
      okB.getInputMap()
        .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
      okB.getActionMap().put("escape", escapeAction);

      JPanel bp = new JPanel();
      bp.setLayout(new FlowLayout());
      bp.add(okB);

      JButton escB = new JButton(escapeAction);
      escB.getInputMap()
        .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
      escB.getActionMap().put("escape", escapeAction);

      bp.add(escB);

      JPanel p = new JPanel();
      p.setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();

      c.gridx = 0;
      c.gridy = 0;
      c.gridwidth = 2;
      c.weighty = .5;
      c.insets = new Insets(4, 4, 4, 4);
      p.add(new JLabel(rb.getString("MLHeader")), c);

      c.gridx = 0;
      c.gridy = 1;
      c.gridwidth = 1;
      c.weighty = .5;
      c.insets = new Insets(4, 4, 4, 4);
      p.add(new JLabel(rb.getString("MLLine")), c);
      c.gridx = 1;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.weightx = 1;
      p.add(lineBox, c);
      // Preselects the current thresholds, relying on index equals importance.
      lineBox.setSelectedIndex(numberVisibleSmallWindow);
      lineBox.getInputMap()
        .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
      lineBox.getActionMap().put("escape", escapeAction);

      c.gridx = 0;
      c.gridy = 2;
      c.fill = GridBagConstraints.NONE;
      c.weightx = 0;
      p.add(new JLabel(rb.getString("MLPanel")), c);
      c.gridx = 1;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.weightx = 1;
      p.add(panelBox, c);
      panelBox.setSelectedIndex(numberVisibleLargeWindow);
      panelBox.getInputMap()
        .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
      panelBox.getActionMap().put("escape", escapeAction);

      c.gridx = 0;
      c.gridy = 3;
      c.gridwidth = 2;
      c.weightx = 0;
      p.add(bp, c);

      d.getContentPane().add(p);
      d.pack();
      // The dialog's top-left corner goes to the screen point of the popup click.
      d.setLocation(pt);

      // Blocks here until OK or Cancel disposes the dialog.
      d.setVisible(true);
    }

    if (((JMenuItem)evt.getSource()).getActionCommand().equals(rb.getString("MLCopy")))
    {
      // For the line pane all text is selected, copied, then deselected; for the panel only the
      // user's current selection is copied.
      if (comp.equals(this)) {
        ((JTextComponent)comp).select(0, ((JTextComponent)comp).getText().length() );
        ((JTextComponent)comp).copy();
        ((JTextComponent)comp).select(0, 0);
      } else {
        ((JTextComponent)comp).copy();
      }
    }
  }

  // Static method called to display a list of messages from the MessageLog class.
  // Calls the five-parameter showMessages()
  public static int showMessages(JFrame aJFrame,
                                 List<Message> aAL) {

    // A single OK button with focus on button 0.
    ResourceBundle labels = RBMap.getRB("utils");
    String[] bL = new String[1];
    bL[0] = labels.getString("MCOk");

    return showMessages(aJFrame, aAL, bL, null, 0);
  }

  public static int showMessages(JFrame aJFrame,
                                 List<Message> aAL, String title) {
    ResourceBundle labels = RBMap.getRB("utils");
    String[] bL = new String[1];
    bL[0] = labels.getString("MCOk");
    return showMessages(aJFrame, aAL, bL, null, 0, title);
  }

  public static int showMessages(JFrame aJFrame,
                                 List<Message> aAL,
                                 String[] messageLabels,
                                 Character[] messageMenu,
                                 int focusButton) {
    return showMessages(aJFrame, aAL, messageLabels, messageMenu, focusButton, RBMap.getRB("utils").getString("MCTitle"));
  }

  public static int showMessages(JFrame aJFrame,
                                 List<Message> aAL,
                                 String[] messageLabels,
                                 Character[] messageMenu,
                                 int focusButton,
                                 String title) {
    // Null or empty input shows nothing and returns 0; a single message uses a plain information
    // pane, ignoring labels and menu, and also returns 0.
    if (aAL == null || aAL.size() == 0)
      return 0;
    if (aAL.size() == 1) {
      JOptionPane.showMessageDialog(aJFrame, aAL.get(0).message, title, JOptionPane.INFORMATION_MESSAGE);
      return 0;
    }

    JTextPane ep = new JTextPane();
    // panelDefault is 0, so every message in the list is shown.
    updatePanelWindow(ep, aAL, panelDefault);

    MessageConfirmDialog mcd = new MessageConfirmDialog(aJFrame,
                                                        ep,
                                                        messageLabels,
                                                        messageMenu,
                                                        focusButton,
    		                                            title);
    // The dialog supplies the result returned to the caller.
    return mcd.getReturnValue();

  } // end showMessages

  public static void showMessages(JFrame aJFrame,
                                  Message message) {
    // A null message shows nothing.
    if (message == null)
      return;
    JOptionPane.showMessageDialog(aJFrame, message.message, RBMap.getRB("utils").getString("MCTitle"), JOptionPane.INFORMATION_MESSAGE);
  }

  public List<Message> getMessages() {
    return messages;
  }

  /**
   * Matches importance exactly, not as a minimum: 1 returns only warnings, as message text without
   * prefix.
   */
  public List<String> getMessages(int importance) {
    ArrayList<String> list = new ArrayList<String>();
    for (Message msg: messages) {
      if (importance == msg.importance) {
        list.add(msg.message);
      }
    }
    return list;
  }
}
