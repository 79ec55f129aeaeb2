/*
 * Builds and at once shows a small white frame that lists localized text lines, an OK button and a
 * line naming the user, one item per row, with all texts read from the "fe" resource bundle. The
 * constructor stores the user fields and then calls initialize, which reads them to format the
 * last label and ends by making the frame visible. Pressing OK, or closing the window, disposes
 * only this frame.
 */
package com.ibm.cpstools.utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class LogoWindow extends JFrame {
  
static String copyright () {return "\n\n(C) Copyright Sample Company 2008, 2025.\n\n";}
  
  private JPanel 	    logoWindowPanel;
  private JLabel 	    txtCapcityPlanning;
  private JLabel        txtCopyright;
  private JLabel        txtEMail;
  private JLabel        txtIBM;
  private JLabel        txtIBMBPWebSite;
  private JLabel        txtIBMEmployeeWebInfo;
  private JLabel        txtLotusSupport;
  private JLabel        txtVersion;
  private JLabel        txtUserName;
  private JButton       pbOK;
  
  /**
   * Joined as "userType userName" and put into the LOCREG message pattern in initialize.
   */
  private String        userName;
  private String        userType;
  
  /**
   * Creates and shows the window for the given user
   */
  public LogoWindow(String userName, String userType) {
    super();
    this.userName = userName;
    this.userType = userType;
    // Must come after both fields are assigned, because initialize formats them into a label and
    // then shows the window.
    initialize();
  }

  /**
   * Builds the window contents and shows it
   */
  private void initialize() {
    // Closing the frame releases only this window; it does not end the application.
    this.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
    ResourceBundle labels = RBMap.getRB("fe");
    this.setTitle(labels.getString("LOGTitle"));
    Font tnr12 = new Font("Times New Roman", 
        Font.PLAIN, 12);
    Font ar18 = new Font("Arial", Font.BOLD, 18);
    logoWindowPanel = new JPanel();
    logoWindowPanel.setLayout(new GridBagLayout());
    // One constraints object is reused for every row; each later row changes only gridy and
    // sometimes insets, so anchor CENTER and gridx 0 carry over to all of them.
    GridBagConstraints const1 = new GridBagConstraints();
    const1.anchor = GridBagConstraints.CENTER;
    const1.gridx = 0;
    const1.gridy = 0;
    const1.insets = new Insets(12,4,4,4);
    txtIBM = new JLabel(labels.getString("LOGCo"));
    txtIBM.setFont(tnr12);
    logoWindowPanel.add(txtIBM, const1);
    const1.gridy = 1;
    // Rows 1 to 7 keep this zero vertical gap until the button row sets a 20-pixel top inset.
    const1.insets = new Insets(0,4,0,4);
    txtCapcityPlanning = new JLabel(labels.getString("LOGCPS"));
    txtCapcityPlanning.setFont(tnr12);
    logoWindowPanel.add(txtCapcityPlanning, const1);
    const1.gridy = 2;
    txtVersion = new JLabel(labels.getString("LOGVer"));
    txtVersion.setFont(tnr12);
    logoWindowPanel.add(txtVersion, const1);
    const1.gridy = 3;
    txtCopyright = new JLabel(labels.getString("LOGCw"));
    txtCopyright.setFont(tnr12);
    logoWindowPanel.add(txtCopyright, const1);
    const1.gridy = 4;
    txtLotusSupport = new JLabel(labels.getString("LOGLotSup"));
    txtLotusSupport.setFont(tnr12);    
    logoWindowPanel.add(txtLotusSupport, const1);
    const1.gridy = 5;
    txtEMail = new JLabel(labels.getString("LOGEmail"));
    txtEMail.setFont(tnr12);    
    logoWindowPanel.add(txtEMail, const1);
    const1.gridy = 6;
    txtIBMBPWebSite = new JLabel(labels.getString("LOGBP"));
    txtIBMBPWebSite.setFont(tnr12);
    
    logoWindowPanel.add(txtIBMBPWebSite, const1);
    const1.gridy = 7;
    txtIBMEmployeeWebInfo = new JLabel(labels.getString("LOGIBMer"));
    txtIBMEmployeeWebInfo.setFont(tnr12);
    
    logoWindowPanel.add(txtIBMEmployeeWebInfo, const1);
    // GridBagLayout gives empty rows no height, so the jumps to 11 and 14 add no space; the gap
    // before the button comes from its insets.
    const1.gridy = 11;
    const1.insets = new Insets(20,4,0,4);    
    pbOK = new JButton();
    pbOK.setBorder(BorderFactory.createRaisedBevelBorder());
    pbOK.setAlignmentX(0.5F);
    pbOK.setFont(ar18);
    pbOK.setText("          " + labels.getString("LOCOK") + "          ");
    // ButtonListener matches this command string to dispose the frame.
    pbOK.setActionCommand("pbOK");
    // The mnemonic is the first character of LOCOKM, so that entry must not be empty.
    pbOK.setMnemonic(labels.getString("LOCOKM").charAt(0));
    pbOK.setHorizontalTextPosition(SwingConstants.CENTER);
    pbOK.addActionListener(new ButtonListener());
    logoWindowPanel.add(pbOK, const1);
    const1.gridy = 14;
    // MessageFormat puts this text in place of {0}; for userType "Sometime" and userName "Me" the
    // argument is "Sometime Me".
    Object[] messageArguments = { userType + " " + userName };
    txtUserName = new JLabel(MessageFormat.format(labels.getString("LOCREG"), messageArguments));
    txtUserName.setForeground(Color.blue);
    logoWindowPanel.add(txtUserName,const1);
    logoWindowPanel.setBackground(Color.white);
    this.setContentPane(logoWindowPanel);
    Image image = (new ImageIcon(getClass().getClassLoader().getResource("zCP3000.png"))).getImage();
    this.setIconImage(image);
    // Packing first gives the frame its final size, so the centering on screen (null reference)
    // uses that size.
    this.pack();
    this.setLocationRelativeTo(null);
    this.setVisible(true);
  }
  
  /**
   * An inner class, so it can reach and dispose the enclosing frame through LogoWindow.this.
   */
  class ButtonListener implements ActionListener { 
    public void actionPerformed(ActionEvent e) {
        if ("pbOK".equals(e.getActionCommand())) {
          LogoWindow.this.dispose();
          } else if ("pbRegister".equals(e.getActionCommand())) {
          }
    }
  }
  
  public static void main(String[] args){ 
    new LogoWindow("Me", "Sometime");
  }
}// END CLASS
