/*
 * Shows a notice about processor families that are outside the current family view, as a white,
 * bordered panel holding the message and a dismiss checkbox. Checking the box turns the message
 * off in the shared ProcessorFamilyView and closes the window.
 */
package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

//This notice is used to inform the user about processors families which are not part of the current processor family view.

public class ProcessorFamilyNoticeWindow extends com.ibm.cpstools.zpcr.gui.NoticeWindow
{
  /**
   * Builds the text panel before the inherited initialize runs, then attaches the listener and
   * shows the window.
   */
  public ProcessorFamilyNoticeWindow(Study study){
    super(study);
    getDisclaimerTextPanel();
    initialize();
    makeVisible();
  }

  private JPanel getDisclaimerTextPanel() {
    if (textPanel == null) {
      try {
        textPanel = new javax.swing.JPanel();
        textPanel.setLayout(new java.awt.GridBagLayout());
        GridBagConstraints constraints = new java.awt.GridBagConstraints();
        textPanel.setBorder(BorderFactory.createLineBorder(Color.black));

        // textPanel is already assigned here, so these getter calls return it at once instead of
        // building it again.
        getDisclaimerTextPanel().setBackground(Color.white);

        constraints.anchor = GridBagConstraints.CENTER;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        // The 30-pixel bottom inset separates the message from the checkbox row below.
        constraints.insets = new Insets(4, 4, 30, 4);
        Messages msg = new Messages();
        getDisclaimerTextPanel().add(msg.processorFamilyMessage(), constraints);  

        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridwidth = 1;
        constraints.weightx = 0.1;
        constraints.insets = new Insets(4, 4, 0, 4);
        getDisclaimerTextPanel().add(getDismissCheckbox(), constraints);
      }
      catch (Throwable ivjExc) {
        // Any failure while building goes to the inherited handler, and whatever panel was
        // assigned is still returned.
        handleException(ivjExc);
      }
    }
    return textPanel;
  }

  private void makeVisible() {
    ckbDismiss.addActionListener(new CheckBoxListener());
  	// Records the window's current size in inherited fields before showing it.
  	height = getHeight();
    width = getWidth();
    setVisible(true);
    setAlwaysOnTop(true);
  }


  class CheckBoxListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      String cmd = e.getActionCommand();
      if(cmd.equals("ckbDismiss")){
      	TableViews tableViews = zPCRWindowManager.getSingleton().tableViews();
      	ProcessorFamilyView pfView = tableViews.processorFamilyView();
      	// The flag is the inverse of the checkbox, so a checked box stops the message from being
      	// shown again.
      	pfView.setDisplaySelectedProcessorsMissingInViewMessage(!ckbDismiss.isSelected());
        dispose();
      }
    }
  }

}
