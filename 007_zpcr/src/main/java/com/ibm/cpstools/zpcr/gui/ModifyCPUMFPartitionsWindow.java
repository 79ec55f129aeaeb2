/*
 * Builds a window that lets the user test CPU-MF workload hints on an LPAR configuration and then
 * either commit or roll back the result. The CPU-MF work itself is done by a ModifyPartitions
 * object. The window listens for property changes on the configuration, on the study's
 * configuration collection and on that ModifyPartitions object. The Commit button stays disabled
 * until ModifyPartitions fires "ModifyPartitions:updateTotals". Cancel, Escape, and a title-bar
 * close without a commit each call rollBackCPUMFChanges, while Commit flags the configuration as
 * migrated. A close event from the configuration collection that names this window's configuration
 * disposes the window.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.ModifyPartitions;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Lazily builds each panel through getter methods, which initialize calls once from the
 * constructor.
 */
class ModifyCPUMFPartitionsWindow extends zPCRFrame implements PropertyChangeListener {
	
	static String copyright() {
		return "\n\n"								 								
						+ "(C) Copyright IBM Corp. 2002, 2025.\n\n";
	}
	private JPanel contentPane;
    private JPanel toolBarPanel;
    private JToolBar toolBar;
	private JPanel centerPanel;
	private JPanel titlePanel;
	private JPanel middleBackPanel;
	private JPanel middlePanel;
	private JButton pbTestCPUMFChanges;
	private JPanel buttonMiddlePanel;
	private JPanel buttonPanel;
	private JButton pbCommitChanges;
	private JButton pbCancel;
	private JPanel statusPanel;
	private JLabel txtStatusMsg;
	/**
	 * Static, so every instance shares it; when non-null, centerWindow places a new window here
	 * instead of computing a left-side position.
	 */
	private static Point windowLocation;
	private JButton helpButton;
	private JButton cancelButton;
	private Color backgroundColor;
	private Font titleFont = new Font("True Type", Font.BOLD, 11);
    private Image icon;
    private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	private LPARConfig lpConfig;
	private ModifyPartitions mp;
	private LPARConfigurations lpConfigurations;
	private String configurationKey;
	/**
	 * Set only by Commit; the title-bar close handler rolls back changes only while this is false.
	 */
	private boolean changeCommited;
	/**
	 * Template where %x becomes a count and %m the singular or plural wording; getStatusMsg
	 * overwrites this field with the substituted text.
	 */
	private String note = "%x %m CPU-MF Hint data";
	private String note2 = "No partition workloads will change";
	/**
	 * Shown only when ModifyPartitions reports at least one changed partition; note2 covers every
	 * other case.
	 */
	private String note3 = "Workloads of %x %m will change";


	/**
	 * ModifyCPUMFPartitionsWindow Constructor
	 */
	protected ModifyCPUMFPartitionsWindow(Study study, LPARConfig lpConfig, LPARCapacityViewTableModel lpDataModel) {
		// Listeners are registered and mp is created before initialize, because initialize builds
		// the status label from mp.cpumfChanges() and then shows the window.
		super(study);
		this.lpConfig = lpConfig;
		lpConfig.addPropertyChangeListener(this);
		this.configurationKey = lpConfig.configurationKey();

		lpConfigurations = study.lparConfigurations();
		// Registers this frame with the window manager as the current window for this
		// configuration's key.
		zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, this);
		
		lpConfigurations.addPropertyChangeListener(this);
		
		this.backgroundColor = lpConfig.backgroundColor();
		this.mp = new ModifyPartitions(study, lpConfig, lpDataModel);
		mp.addPropertyChangeListener(this);
		initialize();
	}
	/**
	 * Getters calling themselves inside the build step, as here, return the field, which is
	 * already assigned by then.
	 */
	private JPanel getToolBarPanel() {
		if (toolBarPanel == null) {
            try {
                toolBarPanel = new javax.swing.JPanel();
                toolBarPanel.setLayout(new java.awt.GridBagLayout());
                toolBarPanel.setBackground(PCRDefaults.backgroundColor);
                java.awt.GridBagConstraints gridBagConstraints;
                gridBagConstraints = new java.awt.GridBagConstraints();
                gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 0;
                // The toolbar takes most of the extra width (0.9), leaving 0.1 for the optional
                // version label in column 1.
                gridBagConstraints.weightx = 0.9;
                
                getToolBarPanel().add(getToolBar(), gridBagConstraints);

                if (study.displayZPCRVersion()) {

                	gridBagConstraints = new java.awt.GridBagConstraints();
	                gridBagConstraints.gridx = 1;
	                gridBagConstraints.gridy = 0;
	                gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
	                gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
	                gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 8);
	                gridBagConstraints.weightx = 0.1;
	                
	                getToolBarPanel().add(getVersion(), gridBagConstraints);
	            }
   
            } catch (Throwable ivjExc) {
                // Failures are only traced, so a partly built panel can still be returned.
                handleException(ivjExc);
            }
        }
        return toolBarPanel;
	}
	/**
	 * A non-floating toolbar with the Cancel and Help icon buttons.
	 */
	private JToolBar getToolBar() {
		if (toolBar == null) {
			try {
				toolBar = new JToolBar("zPCR - Tool bar");
				toolBar.setFloatable(false);
				toolBar.add(getCancelButton());
				toolBar.add(getHelpButton());
				toolBar.setBackground(backgroundColor);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return toolBar;
	}
	/**
	 * No action listener is attached here; enableHelpComponents binds this button to the
	 * "CPUMF_Hint" help topic.
	 */
	private JButton getHelpButton() {
		if (helpButton == null) {
			try {
				helpButton = new JButton();
				helpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png")));
				helpButton.setText("");
				helpButton.setBackground(backgroundColor);
				helpButton.setMargin(new Insets(0, 0, 0, 0));
				helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				helpButton.setToolTipText("Context sensitive help");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return helpButton;
	}
	private JButton getCancelButton() {
		if (cancelButton == null) {
			try {
				cancelButton = new JButton();
				cancelButton.setIcon(new ImageIcon(getClass().getResource("/Cancel.png")));
				cancelButton.setText("");
				cancelButton.setBackground(backgroundColor);
				cancelButton.setMargin(new Insets(0, 0, 0, 0));
				cancelButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				cancelButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				cancelButton.setToolTipText("Cancel");
				// Shares the "pbCancel" command with the bottom Cancel button, so ButtonListener
				// rolls back in the same way for both.
				cancelButton.setActionCommand("pbCancel");
				cancelButton.addActionListener(new ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cancelButton;
	}
	/**
	 * Places the title to the north, the bordered hint section in the center, and the
	 * Commit/Cancel row to the south.
	 */
	private JPanel getCenterPanel() {
		if (centerPanel == null) {
			try {
				centerPanel = new JPanel();
				centerPanel.setLayout(new BorderLayout());
				centerPanel.setBackground(backgroundColor);
				getCenterPanel().add(getTitlePanel(), BorderLayout.NORTH);
				getCenterPanel().add(getMiddleBackPanel(), BorderLayout.CENTER);
				getCenterPanel().add(getButtonPanel(), BorderLayout.SOUTH);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return centerPanel;
	}
	private JPanel getTitlePanel() {
		if (titlePanel == null) {
			try {
				titlePanel = new JPanel();
				titlePanel.setBackground(backgroundColor);
				titlePanel.setLayout(new GridBagLayout());
				titlePanel.setBorder(BorderFactory.createEmptyBorder(5, 15, 5, 15));

				GridBagConstraints gbcT = new GridBagConstraints();
				gbcT.anchor = GridBagConstraints.CENTER;
				gbcT.fill = GridBagConstraints.NONE;
				gbcT.gridx = 0;
				gbcT.gridy = 0;
				gbcT.insets = new Insets(4, 4, 4, 4);
				getTitlePanel().add(new JLabel("<html><font size=+1>Apply CPU-MF Workload Hint</font></html>"), gbcT);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return titlePanel;
	}
	private JPanel getMiddleBackPanel() {
		if (middleBackPanel == null) {
			try {
				Border blackLine = BorderFactory.createLineBorder(Color.black);
				middleBackPanel = new JPanel();
				middleBackPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(4, 10, 4, 10),
						BorderFactory.createTitledBorder(blackLine, "Change z/OS workload (GP, zAAP and zIIP)",
								TitledBorder.LEFT, TitledBorder.TOP, this.titleFont)));
				middleBackPanel.setLayout(new BorderLayout());
				middleBackPanel.setBackground(backgroundColor);
				getMiddleBackPanel().add(getMiddlePanel(), BorderLayout.CENTER);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return middleBackPanel;
	}
	/**
	 * A yellow inner panel holding only the test button, anchored to the west.
	 */
	private JPanel getMiddlePanel() {
		if (middlePanel == null) {
			try {
				middlePanel = new JPanel();
				middlePanel.setBackground(PCRDefaults.yellowBackground);
				middlePanel.setLayout(new GridBagLayout());
				
				GridBagConstraints gbcT = new GridBagConstraints();
                gbcT.gridx = 0;
                gbcT.gridy = 0;
                gbcT.anchor = GridBagConstraints.WEST;
                gbcT.fill = GridBagConstraints.NONE;
                gbcT.weightx = 0.1;
                gbcT.insets = new Insets(4, 4, 4, 4);
                getMiddlePanel().add(getButtonMiddlePanel(), gbcT);
				
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return middlePanel;
	}
	private JPanel getButtonMiddlePanel() {
		if (buttonMiddlePanel == null) {
			try {
				buttonMiddlePanel = new JPanel();
				// BoxLayout needs its target container, and the getter returns the field assigned
				// on the line above.
				buttonMiddlePanel.setLayout(new BoxLayout(getButtonMiddlePanel(), BoxLayout.X_AXIS));
				buttonMiddlePanel.setBorder(BorderFactory.createEmptyBorder(10, 1, 5, 10));
				buttonMiddlePanel.setBackground(PCRDefaults.yellowBackground);
				getButtonMiddlePanel().add(getpbTestCPUMFChanges(), getpbTestCPUMFChanges().getName());

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return buttonMiddlePanel;
	}
	/**
	 * Runs mp.testCPUMFChanges; Commit becomes usable only after ModifyPartitions fires its
	 * updateTotals event.
	 */
	private JButton getpbTestCPUMFChanges() {
		if (pbTestCPUMFChanges == null) {
			try {
				pbTestCPUMFChanges = new JButton();
				pbTestCPUMFChanges.setText("Test CPU-MF Hints");
				pbTestCPUMFChanges.setActionCommand("pbTestCPUMFChanges");
				pbTestCPUMFChanges.setMnemonic('t');
				pbTestCPUMFChanges.addActionListener(new ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbTestCPUMFChanges;
	}
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			try {
				buttonPanel = new JPanel();
				buttonPanel.setLayout(new BoxLayout(getButtonPanel(), BoxLayout.X_AXIS));

				buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 10));
				buttonPanel.setBackground(backgroundColor);

				getButtonPanel().add(getpbCommitChanges(), getpbCommitChanges().getName());
				getButtonPanel().add(Box.createRigidArea(new Dimension(20, 0)));
				getButtonPanel().add(getpbCancel(), getpbCancel().getName());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return buttonPanel;
	}
	private JButton getpbCommitChanges() {
		if (pbCommitChanges == null) {
			try {
				pbCommitChanges = new JButton();
				pbCommitChanges.setText("Commit Changes");
				pbCommitChanges.setActionCommand("pbCommitChanges");
				pbCommitChanges.setMnemonic('o');
				pbCommitChanges.addActionListener(new ButtonListener());
				// Starts disabled, and propertyChange enables it on
				// "ModifyPartitions:updateTotals"; nothing in this class disables it again.
				pbCommitChanges.setEnabled(false);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbCommitChanges;
	}
	private JButton getpbCancel() {
		if (pbCancel == null) {
			try {
				pbCancel = new JButton();
				pbCancel.setText("Cancel");
				pbCancel.setActionCommand("pbCancel");
				pbCancel.setMnemonic('c');
				pbCancel.addActionListener(new ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbCancel;
	}
	private JPanel getStatusPanel() {
		if (statusPanel == null) {
			try {
				statusPanel = new JPanel();
				statusPanel.setBackground(java.awt.Color.white);
				statusPanel.setLayout(new BorderLayout());
				getStatusPanel().add(getStatusMsg(), BorderLayout.CENTER);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return statusPanel;
	}
	/**
	 * Builds a two-line HTML status label, each line indented by an en space. The first line gives
	 * the number of CPU-MF partitions, and the second gives the number whose workloads will
	 * change.
	 */
	private JLabel getStatusMsg() {
		if (txtStatusMsg == null) {
			try {
				StringBuffer statusText = new StringBuffer();
				int changed = mp.cpumfChanges();
				
				statusText.append("<html>&#8194;");
				// replaceAll overwrites the template field, so substitution happens once, matching
				// the one-time creation of the label; with 1 partition the text becomes "1
				// partition has  CPU-MF Hint data", and HTML collapses the doubled spaces.
				note = note.replaceAll("%x", Integer.toString(lpConfig.numberCPUMFPartitions()));				
				note = lpConfig.numberCPUMFPartitions() > 1 ? note.replaceAll("%m", " partitions have ") : note.replaceAll("%m", " partition has ");
				statusText.append(note);
				statusText.append("<br>");
				statusText.append("&#8194;");
				// A count of 2, for example, yields "Workloads of 2  partitions will change"; zero
				// or less shows note2 instead.
				if (changed > 0) {
					note3 = note3.replaceAll("%x", Integer.toString(changed));
					note3 = changed > 1 ? note3.replaceAll("%m", " partitions") : note3.replaceAll("%m", " partition");
					statusText.append(note3);
				}
				else {
					statusText.append(note2);
				}
				statusText.append("</html>");
				
				txtStatusMsg = new JLabel();
				txtStatusMsg.setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
				txtStatusMsg.setText(statusText.toString());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return txtStatusMsg;
	}
	/**
	 * Assembles the toolbar (north), the center panel and the status label (south); initialize
	 * installs this as the content pane.
	 */
	private JPanel getJFrameContentPane() {
		if (contentPane == null) {
			try {
				contentPane = new JPanel();
				contentPane.setLayout(new BorderLayout());
				getJFrameContentPane().add(getToolBarPanel(), BorderLayout.NORTH);
				getJFrameContentPane().add(getCenterPanel(), BorderLayout.CENTER);
				getJFrameContentPane().add(getStatusPanel(), BorderLayout.SOUTH);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return contentPane;
	}
	/**
	 * Handles only two events, and all other property names are ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String state = evt.getPropertyName();
		if (state.equals("ModifyPartitions:updateTotals")) {
			 pbCommitChanges.setEnabled(true);
		}
		
		else if (state.startsWith("LPARConfigurations:close:")) {
			// The configuration name follows the last colon, so "LPARConfigurations:close:Base"
			// yields "Base", which is compared with this window's configuration name.
			String configurationName = lpConfig.configurationName();
			int index = state.lastIndexOf(":");
			String myConfigName = state.substring(index+1, state.length());
			if (configurationName.equals(myConfigName)) {
				lpConfigurations.deletePropertyChangeListener(this);
				lpConfig.deletePropertyChangeListener(this);
				// This path never calls rollBackCPUMFChanges; window listeners, including the
				// closing handler from centerWindow, are removed before dispose.
				removeAllWindowListeners();
				this.dispose();
			}
		}

	}
	/**
	 * Iterates the array returned by getWindowListeners, so removing listeners does not disturb
	 * the loop.
	 */
	private void removeAllWindowListeners(){
		WindowListener[] listeners = this.getWindowListeners();
		for (int i=0; i<listeners.length; i++) {
			this.removeWindowListener(listeners[i]);
		}
	}
	private void handleException(Throwable exception) {
		new zPCRTrace(exception);
	}
	/**
	 * Binds both the help key on the root pane and the toolbar Help button to the "CPUMF_Hint"
	 * topic in the inherited help set.
	 */
	protected void enableHelpComponents() {
		broker.enableHelpKey(getRootPane(), "CPUMF_Hint", helpSet);
		broker.enableHelpOnButton(getHelpButton(), "CPUMF_Hint", helpSet);
	}
	private void setTitleBar() {
		StringBuffer str = new StringBuffer();
		try {
			str.append("CPU-MF Hint");
			this.setTitle(str.toString());
		} catch (Throwable ivjExc) {
			this.handleException(ivjExc);
		}
	}
	/**
	 * Despite the name, this places the window on the left side of the screen: at the saved
	 * location if there is one, otherwise 10 pixels in on screens at least 1280 wide and 0 on
	 * narrower ones.
	 */
	private void centerWindow() {
		Dimension frameSize = fitToScreenDimensions();
		this.setResizable(false);

		if (windowLocation != null) {
			this.setLocation(windowLocation);
		} else {
			if (screenSize.width >= 1280) {
				this.setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 10));
			} else {
				this.setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 0));
			}
		}
		trackLocation();
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
			}
			// A title-bar close rolls back unless Commit already ran; DISPOSE_ON_CLOSE then
			// disposes the frame.
			public void windowClosing(WindowEvent e) {
				if (changeCommited == false) {
					mp.rollBackCPUMFChanges();
				}
				lpConfigurations.deletePropertyChangeListener(ModifyCPUMFPartitionsWindow.this);
				lpConfig.deletePropertyChangeListener(ModifyCPUMFPartitionsWindow.this);
			}
		});
		
		// Escape anywhere in the focused window acts like Cancel; it rolls back whether or not
		// anything was committed, then unregisters and disposes.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
		getRootPane().getActionMap().put("cancel-dialog", new AbstractAction(){
					
					public void actionPerformed(ActionEvent event) {
						mp.rollBackCPUMFChanges();
						lpConfigurations.deletePropertyChangeListener(ModifyCPUMFPartitionsWindow.this);
						lpConfig.deletePropertyChangeListener(ModifyCPUMFPartitionsWindow.this);
						ModifyCPUMFPartitionsWindow.this.dispose();
					}
				});
	}
	private void initialize() {
		try {
			
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			
			setContentPane(getJFrameContentPane());
			
			setTitleBar();
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
		    setIconImage(icon);
			
			// pack runs first so the frame has its preferred size when centerWindow positions it.
			pack();
			centerWindow();
			
			this.setVisible(true);
			this.toFront();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

    /**
     * Dispatches on the action command, so buttons that share a command behave the same.
     */
    class ButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
             if (e.getActionCommand().equals("pbTestCPUMFChanges")) {
            	 mp.testCPUMFChanges();
            }
            else if (e.getActionCommand().equals("pbCommitChanges")) {
            	// Set before dispose so the closing handler cannot roll back a committed change.
            	changeCommited =  true;
            	// Marks the configuration as having migrated CPU-MF workloads, which keeps the
            	// tested changes.
            	lpConfig.setMigratedCPUMFWorkloads(true);
				lpConfigurations.deletePropertyChangeListener(ModifyCPUMFPartitionsWindow.this);
				lpConfig.deletePropertyChangeListener(ModifyCPUMFPartitionsWindow.this);
            	dispose();
            }
            else if (e.getActionCommand().equals("pbCancel")) {
            	// Reached from both the bottom Cancel button and the toolbar Cancel icon.
            	mp.rollBackCPUMFChanges();
				lpConfigurations.deletePropertyChangeListener(ModifyCPUMFPartitionsWindow.this);
				lpConfig.deletePropertyChangeListener(ModifyCPUMFPartitionsWindow.this);
            	dispose();
            }
        }
    }
}
