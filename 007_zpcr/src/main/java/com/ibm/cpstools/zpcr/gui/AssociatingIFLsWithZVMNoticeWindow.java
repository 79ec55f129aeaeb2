package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.Study;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

// Notice window about associating IFLs with z/VM. Closing it turns the
// notice off for the study.

public class AssociatingIFLsWithZVMNoticeWindow extends NoticeWindow {

    // ---------------------------------------------------------------------
    // General Constructor Function
    // ---------------------------------------------------------------------


    public AssociatingIFLsWithZVMNoticeWindow(Study study, boolean firstTime) {

        // Specify the Study
        super(study);

        // Get what is going to be displayed
        getDisclaimerTextPanel(firstTime);

        // Build and show the window
        initialize();
        // makeVisible attaches the close listener to pbClose, so it runs only after the panel
        // holding the close button has been built and the window initialized.
        makeVisible();

    }

    // ---------------------------------------------------------------------
    // Create the specific text for the notice window
    // ---------------------------------------------------------------------

    // Build the text panel with the notice text and the close button
    private JPanel getDisclaimerTextPanel(boolean firstTime) {

        Messages msg = new Messages();

        // The panel is built once; later calls return the same panel, so firstTime only matters on
        // the first build.
        if (textPanel == null) {

            try {

                // Set the basic layout properties of the panel 
                textPanel = new JPanel();
                textPanel.setLayout(new GridBagLayout());
                GridBagConstraints constraints = new GridBagConstraints();
                textPanel.setBorder(BorderFactory.createLineBorder(Color.black));
                textPanel.setBackground(Color.white);

                // Load the disclaimer message, the first-time message and the close button
                constraints.anchor = GridBagConstraints.CENTER;
                constraints.gridx = 0;
                constraints.gridy = 0;
                constraints.gridwidth = 2;
                constraints.insets = new Insets(4, 4, 20, 4);
                textPanel.add(getTopTextLabel(), constraints);
                // The first-time message takes an extra grid row, which pushes the close button
                // one row lower.
                if (firstTime) {
                    constraints.gridy++;
                    constraints.insets = new Insets(0, 4, 20, 4);
                    textPanel.add(msg.firstNoticeMessage(), constraints);
                }
                constraints.gridy++;
                constraints.anchor = GridBagConstraints.WEST;
                constraints.gridwidth = 1;
                constraints.weightx = .1;
                constraints.insets = new Insets(0, 4, 4, 4);
                textPanel.add(getCloseButton(), constraints);

            } catch (Throwable exception) {

                // A failure part way through still leaves textPanel non-null, so a later call will
                // not rebuild it.
                handleException(exception);

            }

        }

        return textPanel;

    }

    private JLabel getTopTextLabel() {

        return Messages.zvmDisclaimer3();

    }

    class ButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {

            if (e.getActionCommand().equals("pbClose")) {

                // Closing turns the notice off for this study before the window is released.
                study.setIFLsWithZVMNotice(false);
                dispose();

            }

        }

    }

    private void makeVisible() {

        pbClose.addActionListener(new ButtonListener());
        // Size is captured before the window is shown.
        height = getHeight();
        width = getWidth();
        setVisible(true);
        setAlwaysOnTop(true);

    }

}
