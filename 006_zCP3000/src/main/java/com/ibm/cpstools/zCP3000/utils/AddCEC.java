/*
 * Shows a form for adding a CEC: a name field, a one-cell table whose cell is edited with
 * ProcEditor2 to choose a processor, and a supervisor combo box filled from a resource array and
 * then disabled. Opening the form calls setCecAddActiveBit(true) on cc. Escape, the Cancel button,
 * closing the window and an OK that passes doAdd each set it back to false and dispose the frame.
 * doAdd validates the processor and name, logs the addition and passes the values to CEC.addCEC;
 * on failure it shows a message and the form stays open.
 */
package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.CECDefine.ProcEditor2;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRProcessor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

public class AddCEC extends JFrame 
  {
  JTextField nameField;
  JTable procBox;
  JComboBox<String> supBox;
  CConst cc;
  private ResourceBundle labels;
  private ProcEditor2 procEditor;
 
  static final String copyright()
    {
    return "\n\nLicensed Materials - Property of Northwind Ltd.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Northwind Ltd. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }
  
  public AddCEC(CConst aCc, Point aPoint)
    {
    cc = aCc;
    initialize(aPoint);
    }
    
  private void initialize(Point aPoint)
    {
    labels = RBMap.getRB("com.ibm.cpstools.zCP3000.utils.labels");
    JPanel p;
    // Set on entry and cleared again by each close path below, so it is true while this frame is
    // open.
    cc.setCecAddActiveBit(true);
    Action escapeAction = new AbstractAction(labels.getString("CCECCancel"))
      {
      public void actionPerformed(ActionEvent ae)
        {
        cc.setCecAddActiveBit(false);
        dispose();
        }
      };
    // WHEN_IN_FOCUSED_WINDOW lets Escape cancel from anywhere in the frame; the per-component
    // bindings below repeat this for the focused fields.
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
    getRootPane().getActionMap().put("escape", escapeAction);
    setIconImage(cc.getzCP3000Icon());
    addWindowListener(new WindowAdapter() 
      {
      public void windowClosing(WindowEvent e) 
        {
        cc.setCecAddActiveBit(false);
        dispose();
        }
      });
    setTitle(labels.getString("CCECTitle"));
    Action okAction = new AbstractAction(labels.getString("CCECOkButton"))
      {
      public void actionPerformed(ActionEvent e)
        {
        if(doAdd())
          {
          cc.setCecAddActiveBit(false);
          dispose();
          }
        }     
      };
    JButton okB = new JButton(okAction);
    getRootPane().setDefaultButton(okB);
    // The mnemonic is the first character of the localized CCECOkButtonM text, so an empty value
    // there would throw on charAt(0).
    okB.setMnemonic(labels.getString("CCECOkButtonM").charAt(0));
    JPanel bp = new JPanel(); 
    bp.setLayout(new FlowLayout());
    bp.add(okB);
    JButton escB = new JButton(escapeAction);
    escB.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
    escB.getActionMap().put("escape", escapeAction);
    bp.add(escB);
    p = new JPanel();
    p.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.gridx=0;
    c.gridy=0;
    c.weighty=0.5;
    c.insets = new Insets(4,4,4,4);
    p.add(new JLabel(labels.getString("CCECName")), c);
    c.gridx=1;
    c.fill=GridBagConstraints.HORIZONTAL;
    c.weightx=1.0;
    p.add(nameField = new JTextField(), c);
    nameField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
    nameField.getActionMap().put("escape", escapeAction);
    c.gridx=0;
    c.gridy=1;
    c.fill=GridBagConstraints.NONE;
    c.weightx=0.0;
    p.add(new JLabel(labels.getString("CCECProcessor")), c);
    c.gridx=1;
    c.fill=GridBagConstraints.HORIZONTAL;
    c.weightx=1.0; 
    int[] view = new int[2];
    view[0] = JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS;
    view[1] = JTable.AUTO_RESIZE_NEXT_COLUMN;
    // A 1x1 model holds the chosen processor; its cell starts as a single space, which doAdd reads
    // back if nothing was chosen.
    DefaultTableModel dtm = new DefaultTableModel(1,1);
    dtm.setValueAt(" ",0,0);
    procBox = new JTable(dtm);
    procBox.setBorder(new LineBorder(Color.black));
    procEditor = new ProcEditor2(cc);
    // ProcEditor2 edits the cell and also supplies the family that doAdd later passes to
    // CEC.addCEC.
    procBox.getColumnModel().getColumn(0).setCellEditor(procEditor);
    p.add(procBox, c);
    procBox.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
    procBox.getActionMap().put("escape", escapeAction);
    c.gridx=0;
    c.gridy=2;
    c.fill=GridBagConstraints.NONE;
    c.weightx=0.0;
    p.add(new JLabel(labels.getString("CCECSupervisor")), c);
    c.gridx=1;
    c.fill=GridBagConstraints.HORIZONTAL;
    c.weightx=1.0; 
    p.add(supBox = new JComboBox(), c);
    supBox.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
    supBox.getActionMap().put("escape", escapeAction);
    c.gridx=0;
    c.gridy=3;
    // The button row spans both columns; gridwidth can stay 2 because nothing is added after it.
    c.gridwidth=2;
    c.weightx=0.0;
    p.add(bp, c);
    // Items come from the zCP3000 bundle's Supervisor array; the first added item becomes selected
    // and stays so once the box is disabled, and an empty array leaves doAdd passing null.
    String s[] = RBMap.getCResArray(RBMap.getRB("zCP3000"), "Supervisor");
    for(int i = 0; i < s.length; i++)
      supBox.addItem(s[i]);
    supBox.setEnabled(false);
    getContentPane().add(p);
    cc.getHm().enableHelpOnFrame(getRootPane(), "Add_a_CEC_Panel");
    // Runs alongside the earlier closing listener; both clear the flag and dispose the frame.
    addWindowListener(new WindowAdapter() 
      {
      public void windowClosing(WindowEvent e) 
        {
        cc.setCecAddActiveBit(false);
        dispose();
        }
      });
    pack();
    // The top-left corner is placed at aPoint before the packed size is doubled, so a packed
    // 300x150 frame becomes 600x300 and grows right and down from aPoint.
    setLocation(aPoint);
    Dimension d = getSize();
    d.height *= 2;
    d.width  *= 2;
    setSize(d);
    setVisible(true);
    }

  /**
   * Returns true only after CEC.addCEC has been called; false leaves the form open with what was
   * entered.
   */
  private boolean doAdd()
    {
    String cecName =  nameField.getText();
    String proc = (String) procBox.getModel().getValueAt(0, 0);
    // A null result means the cell text does not resolve to a processor, and nothing is added.
    LSPRProcessor processor = PowerBase.getProcessorDetail(null, proc);
    if(processor == null)
      {// no valid processor selected
      JOptionPane.showMessageDialog(this, labels.getString("CCECValProc"));
      return false;
      }
    // Only an exactly empty name falls back to the processor string, e.g. name "" with processor P
    // gives a CEC named P; a name made of spaces is checked as typed.
    if("".equals(cecName))
      {
      cecName = proc;
      }
    // The check runs after the fallback, so a defaulted name is validated too.
    if(CEC.isValidNewCecName(cc,cecName) == false)
      {// Invalid Name
      JOptionPane.showMessageDialog(this, labels.getString("CCECNameUsed"));
      return false;
      }
    
    // The log line joins the label, the name and the processor's string form, separated by spaces.
    cc.getMl().add(Message.INFO, labels.getString("CCECAddLog")
        + " " 
        + cecName
        + " "
        + processor
        );
    // The engine count comes from the looked-up processor, while the family comes from the
    // editor's last choice.
    CEC.addCEC(cc, cecName, proc, procEditor.getFamily(), (String) supBox.getSelectedItem(), processor.maxEngines);
    return true;
    }
  }
