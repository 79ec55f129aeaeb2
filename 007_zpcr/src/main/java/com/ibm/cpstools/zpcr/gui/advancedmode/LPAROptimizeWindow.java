/*
 * Shows a fixed-size frame in which the user picks which partition-type pools of one named LPAR
 * configuration should have their shared logical CP counts optimized, then runs the optimization
 * through LPARConfigurations. Construction builds the whole component tree through lazily created
 * getters, loads the starting pool codes from the configuration into poolSelections, ticks the
 * matching check boxes and makes the window visible. Check box events then add or remove integer
 * pool codes in that same set, which the Optimize button hands to optimizeLCPs. An Explain button
 * opens a notice window held in zzoWindow, and each path that closes this frame also disposes that
 * notice.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.gui.ModifyLCPCountsNoticeWindow;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/** Dialog used to obtain user requirements for LCP assignment optimization within a pool.
 */
class LPAROptimizeWindow extends zPCRFrame {
	
	static final String copyright() { return "\n\n(C) Copyright Sample Vendor 2002, 2025.\n\n"; }

	private JPanel ivjJFrameContentPane;
	private JPanel statusBarPane;
	private JPanel titlePanel;
	private JPanel middlePanel;
	private JPanel cpPoolPanel;
	private JPanel radioButtonPanel;
	private JPanel buttonPanel;
	
	// Pool selection objects
	private JCheckBox cbGPPool, cbZAAPPool, cbZIIPPool, cbIFLPool, cbICFPool;

	// requests by user. 
	private ButtonGroup radioButtonGroup = new ButtonGroup();
	private JRadioButton rbOptimal;

	private JButton pbOptimize;
	private JButton pbCancel, pbExplain;
	private JLabel txtStatusMsg;

	/**
	 * Pool codes chosen by the user, numbered as documented on initPoolCheckBoxes. It is replaced
	 * by the set returned from the configuration at startup and then edited in place by
	 * CheckBoxListener. Because it is a set, adding a code twice or removing an absent one changes
	 * nothing.
	 */
	private Set<Integer> poolSelections = new HashSet<Integer>();

	private String configurationName;
	private Image icon;
	
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	private LPARConfigurations lpConfigurations;
	
	/**
	 * The Explain notice window currently open, or null. Only one is kept: opening a new one
	 * disposes the old, and a closed notice clears this field only if it is still the current one.
	 */
	private ModifyLCPCountsNoticeWindow zzoWindow;
	

	/**
	 * Builds and shows the window before returning, because initialize ends with setVisible. The
	 * configurations must be fetched first, since initPoolCheckBoxes reads them while initialize
	 * runs.
	 */
	protected LPAROptimizeWindow(final Study study, final String configurationName) {
		super(study);
		this.configurationName = configurationName;
		lpConfigurations = study.lparConfigurations();
		this.initialize();
	}

	/**
	 * Return the JFrameContentPane property value.
	 * @return JPanel
	 */
	protected JPanel getJFrameContentPane() {
		// Built once. The getter calls itself below only after the field is assigned, so those
		// calls return this same panel rather than recursing; the other panel getters use the same
		// pattern.
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new JPanel();
				ivjJFrameContentPane.setLayout(new BorderLayout());
				this.getJFrameContentPane().add(this.getTitlePanel(), "North");
				this.getJFrameContentPane().add(this.getMiddlePanel(), "Center");
				this.getJFrameContentPane().add(this.getStatusBarPane(), "South");
			} catch (Throwable ivjExc) {   
				handleException(ivjExc);
			}
		}  
		return ivjJFrameContentPane;
	}

	/**
	 * Return the title panel.
	 * @return JPanel
	 */
	private JPanel getTitlePanel() {
		if (titlePanel == null) {
			try {
				titlePanel = new JPanel();
				titlePanel.setBackground(PCRDefaults.backgroundColor);
				titlePanel.setLayout(new GridBagLayout());
				
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.fill = GridBagConstraints.NONE;
				constraints.gridx = 0; constraints.gridy = 0;
				constraints.insets = new Insets(10, 4, 4, 4);
				this.getTitlePanel().add(new JLabel("<html><b><u>Optimize Shared Logical CP Configuration</u></b></html>"), constraints);
				
			} catch (Throwable ivjExc) {   
				handleException(ivjExc);
			}
		}
		return titlePanel;
	}

	/**
	 * Return the panel holding the pool selections, the assignment choice and the buttons.
	 * @return JPanel
	 */
	private JPanel getMiddlePanel() {
		if (middlePanel == null) {
			try {
				middlePanel = new JPanel();
				middlePanel.setBackground(PCRDefaults.backgroundColor);
				middlePanel.setLayout(new GridBagLayout());
				
				GridBagConstraints constraints = new GridBagConstraints();
				int row = 0;
				
				// One constraints object is reused for all four rows, so values set for an earlier
				// row, such as weightx 1.0, carry into later rows unless they are overwritten.
				constraints.gridx = 0; constraints.gridy = row;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.weightx = 1.0;
				constraints.insets = new Insets(1, 10, 4, 10);
				this.getMiddlePanel().add(this.getcpPoolPanel(), constraints);
				
				row++;
				constraints.gridx = 0; constraints.gridy = row;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(4, 4, 0, 4);
				this.getMiddlePanel().add(new JLabel("LCP Count Assignment"), constraints);
				
				row++;
				constraints.gridx = 0; constraints.gridy = row;
				constraints.fill = GridBagConstraints.NONE;
				constraints.insets = new Insets(1, 4, 4, 4);
				this.getMiddlePanel().add(this.getRadioButtonPanel(), constraints);

				row++;
				constraints.gridx = 0; constraints.gridy = row;
				constraints.anchor = GridBagConstraints.WEST;
				// Only this last row fills horizontally, so the button strip spans the width of
				// the widest row above it.
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.weightx = 1.0;
				constraints.insets = new Insets(4, 4, 4, 4);
				this.getMiddlePanel().add(this.getButtonPanel(), constraints);
				
			} catch (Throwable ivjExc) {   
				handleException(ivjExc);
			}
		}  
		return middlePanel;
	}

	/**
	 * Lays the five pool check boxes in a single row in the order GP, zAAP, zIIP, IFL, ICF. This
	 * visual order differs from the numeric pool codes, which map GP, IFL, ICF, zAAP and zIIP to 0
	 * through 4.
	 */
	private JPanel getcpPoolPanel() {
		if (cpPoolPanel == null) {
			try {
				Border blackLine = BorderFactory.createLineBorder(Color.black);
				cpPoolPanel = new JPanel();
				cpPoolPanel.setBackground(PCRDefaults.backgroundColor);
				cpPoolPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackLine,"Select Partition Types", 
						TitledBorder.LEFT,TitledBorder.ABOVE_TOP),BorderFactory.createEmptyBorder(0, 0, 0, 0)));
				cpPoolPanel.setLayout(new GridBagLayout());
				
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.gridx = 0; constraints.gridy = 0;
				constraints.insets = new Insets(0, 0, 0, 0);
				this.getcpPoolPanel().add(this.getcbGPPool(), constraints);
								
				constraints.gridx = 1; constraints.gridy = 0;
				constraints.insets = new Insets(0, 0, 0, 0);
				this.getcpPoolPanel().add(this.getcbZAAPPool(), constraints);
								
				constraints.gridx = 2; constraints.gridy = 0;
				constraints.insets = new Insets(0, 0, 0, 0);
				this.getcpPoolPanel().add(this.getcbZIIPPool(), constraints);

				constraints.gridx = 3; constraints.gridy = 0;
				constraints.insets = new Insets(0, 0, 0, 0);
				this.getcpPoolPanel().add(this.getcbIFLPool(), constraints);
								
				constraints.gridx = 4; constraints.gridy = 0;
				constraints.insets = new Insets(0, 0, 0, 0);
				this.getcpPoolPanel().add(this.getcbICFPool(), constraints);
				
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cpPoolPanel;
	}
	/**
	 * Each pool check box is built the same way: a colour matching its partition type, a fixed
	 * preferred size, and an action command that CheckBoxListener matches to choose the pool code.
	 */
	private JCheckBox getcbGPPool() {
		if (cbGPPool == null) {
			try {
				cbGPPool = new JCheckBox("GP");
				cbGPPool.setBackground(PCRDefaults.traditionalPartitionBackground);
				cbGPPool.setPreferredSize(new Dimension(60,20));
				cbGPPool.setActionCommand("cbGPPool");
				cbGPPool.addActionListener(new CheckBoxListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cbGPPool;
	}
	
	private JCheckBox getcbZAAPPool() {
		if (cbZAAPPool == null) {
			try {
				cbZAAPPool = new JCheckBox("zAAP");
				cbZAAPPool.setBackground(PCRDefaults.zaapPartitionBackground);
				cbZAAPPool.setPreferredSize(new Dimension(65,20));
				cbZAAPPool.setActionCommand("cbZAAPPool");
				cbZAAPPool.addActionListener(new CheckBoxListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cbZAAPPool;
	}
	
	private JCheckBox getcbZIIPPool() {
		if (cbZIIPPool == null) {
			try {
				cbZIIPPool = new JCheckBox("zIIP");
				cbZIIPPool.setBackground(PCRDefaults.ziipPartitionBackground);
				cbZIIPPool.setPreferredSize(new Dimension(60,20));
				cbZIIPPool.setActionCommand("cbZIIPPool");
				cbZIIPPool.addActionListener(new CheckBoxListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cbZIIPPool;
	}
	
	private JCheckBox getcbIFLPool() {
		if (cbIFLPool == null) {
			try {
				cbIFLPool = new JCheckBox("IFL");
				cbIFLPool.setBackground(PCRDefaults.iflPartitionBackground);
				cbIFLPool.setPreferredSize(new Dimension(60,20));
				cbIFLPool.setActionCommand("cbIFLPool");
				cbIFLPool.addActionListener(new CheckBoxListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cbIFLPool;
	}
	
	private JCheckBox getcbICFPool() {
		if (cbICFPool == null) {
			try {
				cbICFPool = new JCheckBox("ICF");
				cbICFPool.setBackground(PCRDefaults.icfPartitionBackground);
				cbICFPool.setPreferredSize(new Dimension(60,20));
				cbICFPool.setActionCommand("cbICFPool");
				cbICFPool.addActionListener(new CheckBoxListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cbICFPool;
	}
	
	private JPanel getRadioButtonPanel() {
		if (radioButtonPanel == null) {
			try {
				radioButtonPanel = new JPanel();
				// BoxLayout must be given the container it lays out, and the self-call returns the
				// panel that was just assigned to the field.
				radioButtonPanel.setLayout(new BoxLayout(this.getRadioButtonPanel(), BoxLayout.X_AXIS));
				radioButtonPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black), 
						BorderFactory.createEmptyBorder(10, 1, 5, 10)));
				radioButtonPanel.setBackground(Color.white);
				
				this.getRadioButtonPanel().add(Box.createRigidArea(new Dimension(10, 0)));
				// BoxLayout ignores add constraints, so the name passed here has no effect on
				// placement.
				this.getRadioButtonPanel().add(this.getrbOptimal(), this.getrbOptimal().getName());
				this.getRadioButtonPanel().add(Box.createRigidArea(new Dimension(10, 0)));
				
			} catch (Throwable ivjExc) {   
				handleException(ivjExc);
			}
		}
		return radioButtonPanel;
	}
	
	private JRadioButton getrbOptimal() {
		if (rbOptimal == null) {
			try {
				rbOptimal = new JRadioButton();
				rbOptimal.setText("Optimal");
				rbOptimal.setBackground(Color.white);
				// Joining the group and being selected here keeps this button selected, since
				// clicking a grouped radio button never deselects it.
				radioButtonGroup.add(rbOptimal);
				rbOptimal.setSelected(true);
				rbOptimal.setActionCommand("rbOptimal");
				rbOptimal.addActionListener(new RadioButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return rbOptimal;
	}
	
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			try {
				buttonPanel = new JPanel();
				buttonPanel.setLayout(new BoxLayout(this.getButtonPanel(), BoxLayout.X_AXIS));
				buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 4));
				buttonPanel.setBackground(PCRDefaults.backgroundColor);
				
				// Buttons are laid out left to right as Optimize, Cancel, Explain, with 20-pixel
				// rigid gaps between them.
				this.getButtonPanel().add(this.getpbOptimize(), this.getpbOptimize().getName());
				this.getButtonPanel().add(Box.createRigidArea(new Dimension(20, 0)));
				this.getButtonPanel().add(this.getpbCancel(), this.getpbCancel().getName());
				this.getButtonPanel().add(Box.createRigidArea(new Dimension(20, 0)));
				this.getButtonPanel().add(this.getpbExplain(), this.getpbExplain().getName());
			} catch (Throwable ivjExc) {   
				handleException(ivjExc);
			}
		}
		return buttonPanel;
	}
	
	private JButton getpbOptimize() {
		if (pbOptimize == null) {
			try {
				pbOptimize = new JButton();
				pbOptimize.setText("Optimize");
				pbOptimize.setActionCommand("pbOptimize");
				// The mnemonic letters o, c and e let the platform's mnemonic key combination
				// press the matching button.
				pbOptimize.setMnemonic('o');
				pbOptimize.addActionListener(new ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbOptimize;
	}
	
	private JButton getpbExplain() {
		if (pbExplain == null) {
			try {
				pbExplain = new JButton();
				pbExplain.setText("Explain Optimal");
				pbExplain.setActionCommand("pbExplain");
				pbExplain.setMnemonic('e');
				pbExplain.addActionListener(new ButtonListener());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbExplain;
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
	
	/**
	 * Return the status bar panel.
	 * @return JPanel
	 */
	private JPanel getStatusBarPane() {
		if (statusBarPane == null) {
			try {
				statusBarPane = new JPanel();
				statusBarPane.setBackground(Color.white);
				statusBarPane.setLayout(new BorderLayout());
				this.getStatusBarPane().add(this.getStatusMsg(), "Center");
			} catch (Throwable ivjExc) {   
				handleException(ivjExc);
			}
		}
		return statusBarPane;
	}
	
	/**
	 * Return the status message label.
	 * @return JLabel
	 */
	private JLabel getStatusMsg() {
		if (txtStatusMsg == null) {
			try {
				txtStatusMsg = new JLabel();
				txtStatusMsg.setBorder(BorderFactory.createLoweredBevelBorder());
				// Starts empty. initialize fills it with a hint message once the panel exists, and
				// ButtonListener overwrites it when optimizing changes nothing.
				txtStatusMsg.setText("");
			} catch (Throwable ivjExc) {   
				handleException(ivjExc);
			}
		}
		return txtStatusMsg;
	}
	
	/**
	 * Called whenever the part throws an exception.
	 * @param exception java.lang.Throwable
	 */
	protected void handleException(Throwable exception) {
		// Every getter and initializer routes its caught Throwable here. A getter that fails after
		// assigning its field returns the partly built component, and one that fails earlier
		// returns null.
		new zPCRTrace(exception);
	}
	
	/** Center on screen and set up close handling.
	 */
	private void centerWindow() {
		// Centering uses the frame's current bounds, so it must follow pack, which sets the size.
		// gc is the graphics configuration held by the superclass.
		this.setLocation(centerPointOfFrameOnScreen(gc, this.getBounds()));
		this.trackLocation();

		// Close the explain window along with this one.
		this.addWindowListener(new WindowAdapter() {
			// Fires when the user closes the frame from its title bar. A direct dispose() does not
			// trigger windowClosing, which is why the other close paths dispose the notice
			// themselves.
			public void windowClosing(WindowEvent e) {
				if (zzoWindow != null) 
					zzoWindow.dispose();
			}
		}
		);
		
		this.setResizable(false);
		
		// Associate ESCAPE key with quit.
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), "cancel-dialog");
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child has focus. The action disposes
		// the notice and then the frame directly, as Cancel does.
		this.getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {
			public void actionPerformed(ActionEvent event) {
				if (zzoWindow != null) 
					zzoWindow.dispose();
				dispose();
			}        
		});
	}

	/**
	 * Initialize the class.  
	 */
	private void initialize() {
		// Order matters here. setContentPane builds every component through the getters, so the
		// status label and check box fields used directly afterwards are non-null only once it has
		// run. pack must also size the frame before centerWindow reads its bounds.
		try {
			
			this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			this.setTitle("Optimize LCPs");

			this.icon = Toolkit.getDefaultToolkit().getImage(this.iconURL);
			this.setIconImage(this.icon);

			// Draw window.
			this.setContentPane(this.getJFrameContentPane());
			
			// Enter hints message.
			txtStatusMsg.setText(Messages.modifyLCPMessages(2));
			
			// Init check boxes.
			this.initPoolCheckBoxes();

			// Size window.
			this.pack();

			// Center window.
			this.centerWindow();
			
			// Put it on the map!
			this.setVisible(true);
			
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/** Initialize the pool check boxes from the configuration's current pool selections.
	 *  Pools: 0 = GP, 1 = IFL, 2 = ICF, 3 = zAAP, 4 = zIIP.
	 */
	private void initPoolCheckBoxes() {
		try {
			// The returned set becomes the working selection that the check box listener edits and
			// Optimize sends back. A null return leaves every box unticked.
			this.poolSelections = this.lpConfigurations.initPoolSelections(configurationName);
			if (this.poolSelections != null) {
				// setSelected does not fire action events, so ticking boxes here does not run
				// CheckBoxListener or re-add codes to the set.
				if (this.poolSelections.contains(0))
					cbGPPool.setSelected(true);
				if (this.poolSelections.contains(1))
					cbIFLPool.setSelected(true);
				if (this.poolSelections.contains(2))
					cbICFPool.setSelected(true);
				if (this.poolSelections.contains(3))
					cbZAAPPool.setSelected(true);
				if (this.poolSelections.contains(4))
					cbZIIPPool.setSelected(true);
			}
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	/** No help components in this window.
	 */
	protected void enableHelpComponents() {
		// Overrides the superclass hook with nothing, since this frame has no help components.
		return;
	}
	
	/** Push button actions.
	 */
	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("pbOptimize")) {
				// The return value is treated as whether the optimization changed anything. For
				// example, with poolSelections {0, 4} the GP and zIIP pools are passed. A false
				// result keeps the window open; a true one closes it along with any notice.
				boolean rc = lpConfigurations.optimizeLCPs(poolSelections, configurationName);
				if (!rc) {
					// Nothing changed; report it and disable optimize.
					txtStatusMsg.setText("SHR LCPs for selected pools already optimal");
					// Optimize stays disabled until a pool check box is toggled, which re-enables
					// it. pack resizes the frame to fit the longer status text.
					pbOptimize.setEnabled(false);
					pack();
				} else {
					if (zzoWindow != null) 
						zzoWindow.dispose();
					dispose();
				}
			} else if (e.getActionCommand().equals("pbExplain")) {
				// Any earlier notice is disposed before the new one replaces it in zzoWindow.
				if (zzoWindow != null)
					zzoWindow.dispose();
				final ModifyLCPCountsNoticeWindow notice = new ModifyLCPCountsNoticeWindow(study, LPAROptimizeWindow.this);
				zzoWindow = notice;
				notice.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						// The old notice's windowClosed event arrives after zzoWindow already
						// points to its replacement, so this identity check keeps it from clearing
						// the newer reference. Bringing this frame to front returns the user to
						// the selections.
						if (zzoWindow == notice)
							zzoWindow = null;
						LPAROptimizeWindow.this.toFront();
					}
				});
			} else if (e.getActionCommand().equals("pbCancel")) {
				// Cancel closes both windows without calling the configuration, so no LCP counts
				// change.
				if (zzoWindow != null) 
					zzoWindow.dispose();
				LPAROptimizeWindow.this.dispose();
			}
		}
	}
	
	/** Radio button group selections.
	 */
	class RadioButtonListener implements ActionListener  {
		public void actionPerformed(ActionEvent e) {
			// Only the rbModerate and rbMinimal commands re-enable Optimize. The rbOptimal command
			// built in this window matches neither, so selecting it leaves the button state
			// unchanged.
			if (e.getActionCommand().equals("rbModerate")) {
				pbOptimize.setEnabled(true);
			} else if (e.getActionCommand().equals("rbMinimal")) {
				pbOptimize.setEnabled(true);
			}
		}
	}
	
	/** User changing pool selection.
	 * 
	 */
	class CheckBoxListener implements ActionListener  {
		public void actionPerformed(ActionEvent e) {
			// Any pool toggle re-enables Optimize, since after an earlier no-change result a
			// different selection may have something to optimize.
			pbOptimize.setEnabled(true);
			if (e.getActionCommand().equals("cbGPPool")) {
				// Codes follow the mapping on initPoolCheckBoxes; for example, unticking zIIP
				// removes 4. Set.remove takes an Object, so the int literal is boxed to Integer
				// and removed by value, not by position.
				if (cbGPPool.isSelected())
					poolSelections.add(0);				
				else
					poolSelections.remove(0);			
			} else if (e.getActionCommand().equals("cbZAAPPool")) {
				if (cbZAAPPool.isSelected())
					poolSelections.add(3);				
				else
					poolSelections.remove(3);				
			} else if (e.getActionCommand().equals("cbZIIPPool")) {
				if (cbZIIPPool.isSelected())
					poolSelections.add(4);				
				else
					poolSelections.remove(4);				
			} else if (e.getActionCommand().equals("cbIFLPool")) {
				if (cbIFLPool.isSelected())
					poolSelections.add(1);				
				else
					poolSelections.remove(1);				
			} else if (e.getActionCommand().equals("cbICFPool")) {
				if (cbICFPool.isSelected())
					poolSelections.add(2);				
				else
					poolSelections.remove(2);				
			}
		}
	}
}
