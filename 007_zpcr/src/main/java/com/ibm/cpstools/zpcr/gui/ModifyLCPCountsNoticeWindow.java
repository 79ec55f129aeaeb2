/*
 * Shows a notice window titled "Explain Optimal", built on NoticeWindow, with the explanatory text
 * from PCRDefaults and a Close button. The constructor sets the title, builds the text panel,
 * records the parent frame, then calls initialize and makeVisible in that order.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ModifyLCPCountsNoticeWindow extends NoticeWindow {

    /**
     * Window constructor
     */
    public ModifyLCPCountsNoticeWindow(Study study, zPCRFrame parentFrame) {
        super(study);
        this.title = "Explain Optimal";
        getDisclaimerTextPanel();
        this.jf = parentFrame;

        initialize();
        makeVisible();
    }
    /**
     * Lazily builds a white, black-bordered panel with the explanation text spanning two columns
     * on row 0 and the Close button at the left of row 1.
     */
    private JPanel getDisclaimerTextPanel() {
        if (textPanel == null) {
            try {
                GridBagConstraints gbcT;
                textPanel = new JPanel();
                textPanel.setLayout(new GridBagLayout());
                textPanel.setBorder(BorderFactory.createLineBorder(Color.black));
                getDisclaimerTextPanel().setBackground(Color.white);

                gbcT = new GridBagConstraints();
                gbcT.anchor = GridBagConstraints.CENTER;
                gbcT.fill = GridBagConstraints.NONE;
                gbcT.gridx = 0;
                gbcT.gridy = 0;
                // Spans two columns so the text is centered over the row holding the Close button.
                gbcT.gridwidth = 2;
                gbcT.insets = new Insets(4, 4, 0, 4);
                getDisclaimerTextPanel().add(new JLabel(PCRDefaults.getExplainOptimalTXT()), gbcT);

                gbcT = new GridBagConstraints();
                gbcT.gridx = 0;
                gbcT.gridy = 1;
                gbcT.anchor = GridBagConstraints.WEST;
                gbcT.fill = GridBagConstraints.NONE;
                gbcT.gridwidth = 1;
                gbcT.weightx = 0.1;
                gbcT.insets = new Insets(4, 4, 0, 4);
                getDisclaimerTextPanel().add(getCloseButton(), gbcT);
            } catch (Throwable ivjExc) {
                this.handleException(ivjExc);
            }
        }
        return textPanel;
    }
    /**
     * Reacts only to the "pbClose" command and disposes the window.
     */
    class ButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (e.getActionCommand().equals("pbClose")) {
                dispose();
            } 
        }
    }
    /**
     * Attaches the Close listener after initialize has run, so pbClose exists; it records the
     * laid-out size, then shows the window and keeps it above other windows.
     */
    private void makeVisible() {
        pbClose.addActionListener(new ButtonListener());   
        height = getHeight();
        width = getWidth();
        this.setVisible(true);
        this.setAlwaysOnTop(true);
   }
}
