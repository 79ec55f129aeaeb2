package com.ibm.cpstools.zpcr.rmf;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.zPCRTrace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * Modal dialog listing partitions that RMF input reports as capped. The constructor builds and
 * shows it.
 */
class RMFCappingWindow extends JDialog {

	/**
	 * This method returns copyright information
	 */
	static final String copyright() {
		return "\n\n(C) Copyright Acme Systems 2002, 2025.\n\n";
	}

	/** private Objects for this class */
	private JPanel jFrameContentPane = null;                  // defines the frame to hold all define panels 
	private JPanel titlePanel = null;                         // add a title to this frame 
	private JPanel middlePanel = null;                        // holds the partition list and the capping support notes 
	private JPanel middlePanelTop = null;                     // holds the rows of capped partitions
	private JPanel middlePanelBottom = null;                  // holds the notes on capping support
	private JPanel buttonPanel = null;                        // defines the panel to hold all buttons for this frame   
	private JScrollPane scrollPane = null;                    // defines a scroll pane to hold partition descriptions
	private JButton pbContinue = null;                        // defines a button to continue 

	private ArrayList<String []> cappedPartitionData;         // holds data for capped partitions
	
	private Image icon;

	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");

	private JFrame fr;                                        // set the parent frame object 

	private Study study; 
	private GraphicsConfiguration gc; 
	
	private boolean newFormatForCapping;
	
	/** last on-screen location of the window */
	protected static Point windowLocation;
	
	/**
	 *  Creates and shows the capping dialog
	 *  @param study
	 *  @param fr starting (calling) frame
	 *  @param cappedPartitionData list of partitions with capping specifications
	 *  @param newFormatForCapping false if the RMF version can only identify partitions as hard capped
	 */
	protected RMFCappingWindow (Study study, JFrame fr, ArrayList<String[]> cappedPartitionData, boolean newFormatForCapping) {
		super();
		// Must be set before initialize(). For a modal dialog, setVisible(true) there blocks until
		// the dialog is disposed.
		setModal(true);
		this.study = study;
		gc = study.getGc();
		// The field is static, so this clears the location shared by every instance.
		windowLocation = null;
		this.fr = fr;
		this.cappedPartitionData  = cappedPartitionData;
		this.newFormatForCapping = newFormatForCapping;
		initialize();
	}

	/**
	 * @return javax.swing.JPanel
	 */
	protected JPanel getJFrameContentPane() {
		if (jFrameContentPane == null) {
			try {
				jFrameContentPane = new JPanel();
				jFrameContentPane.setLayout(new BorderLayout());
				// jFrameContentPane is already assigned, so these calls return the same panel
				// rather than recursing. The other getters follow the same pattern.
				getJFrameContentPane().add(getTitlePanel(), BorderLayout.NORTH);         
				getJFrameContentPane().add(getMiddlePanel(), BorderLayout.CENTER ); 
				getJFrameContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
			} catch (java.lang.Throwable exc) {
				// do any exception handling here 
				handleException(exc);
			}
		}
		return jFrameContentPane;
	}

	/**
	 * @return javax.swing.JPanel
	 */
	private JPanel getTitlePanel() {
		if (titlePanel == null) {
			try {
				titlePanel = new JPanel();
				titlePanel.setBackground(PCRDefaults.backgroundColor);
				titlePanel.setLayout(new GridBagLayout());
				GridBagConstraints constraints = new GridBagConstraints();
				int gridy = 0;
				
				// Load the Title
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.fill = GridBagConstraints.NONE;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(10, 4, 4, 4);
				getTitlePanel().add(new JLabel("<html><b><u>Partitions Identified as Capped</u></b></html>"), constraints);
				
			} catch (java.lang.Throwable exc) {
				// do any exception handling here 
				handleException(exc);
			}
		}
		return titlePanel;
	}

	/**
	 * @return javax.swing.JPanel
	 */
	protected JPanel getMiddlePanel() {
		if (middlePanel == null) {
			try {
				middlePanel = new JPanel();
				middlePanel.setLayout(new BorderLayout());
				middlePanel.setBackground(PCRDefaults.backgroundColor);
				getMiddlePanel().add(getScrollPane(), BorderLayout.NORTH);
				getMiddlePanel().add(getMiddlePanelBottom(), BorderLayout.SOUTH);
 			} catch (java.lang.Throwable exc) {
				// do any exception handling here 
				handleException(exc);
			}
		}
		return middlePanel;
	}

	/**
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			try {
				scrollPane = new JScrollPane();
				scrollPane.setBackground(PCRDefaults.backgroundColor);
				scrollPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
				scrollPane.setMinimumSize(new Dimension(450, 150));
				scrollPane.setAlignmentX(LEFT_ALIGNMENT);
				scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

				//	load the panel to the scrollpane 
				scrollPane.setViewportView(getMiddlePanelTop());
			} catch (java.lang.Throwable exc) {
				// do any exception handling here 
				handleException(exc);
			}
		}
		return scrollPane;
	}

	/**
	 * @return javax.swing.JPanel
	 */
	private JPanel getMiddlePanelTop() {
		if (middlePanelTop == null) {
			try {
				middlePanelTop = new JPanel();
				middlePanelTop.setBackground(PCRDefaults.backgroundColor);
				middlePanelTop.setLayout(new GridBagLayout());
				GridBagConstraints constraints = new GridBagConstraints();
				// One GridBagConstraints object is reused for every cell. Any field that differs
				// from the previous cell, such as gridwidth, must be set again.
				int gridy = 0;
				
				//  add the title for capping which is created
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets = new Insets(5, 35, 0, 5);
				// The heading spans columns 0-1 (Name, Type). The next heading spans columns 2-4
				// (Initial, Absolute, Group Absolute).
				constraints.gridwidth = 2;
				getMiddlePanelTop().add(new JLabel("<html><b>Partition</b></html>"), constraints);
				
				constraints.gridx = 2;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets = new Insets(5, 30, 0, 5);
				constraints.gridwidth = 3;
				getMiddlePanelTop().add(new JLabel("<html><b>Type of Capping Identified</b></html>"), constraints);
				gridy++;
				
				// add the titles for the name & capping definition values 
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.gridwidth = 1;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets = new Insets(5, 10, 5, 40);
				getMiddlePanelTop().add(new JLabel("<html><b><u>Name</u></b></html>"), constraints);  

				constraints.gridx = 1;
				constraints.insets = new Insets(5, 0, 5, 40);
				getMiddlePanelTop().add(new JLabel("<html><b><u>Type</u></b></html>"), constraints);  
				
				constraints.gridx = 2;
				constraints.insets = new Insets(5, 0, 5, 20);
				getMiddlePanelTop().add(new JLabel("<html><b><u>Initial</u></b></html>"), constraints);  
				
				constraints.gridx = 3;
				constraints.insets = new Insets(5, 0, 5, 20);
				getMiddlePanelTop().add(new JLabel("<html><b><u>Absolute</u></b></html>"), constraints);  

				constraints.gridx = 4;
				constraints.insets = new Insets(5, 0, 5, 10);
				getMiddlePanelTop().add(new JLabel("<html><b><u>Group Absolute</u></b></html>"), constraints);  

				gridy++;
				
				// Each entry needs at least five strings: name, type, initial, absolute and group
				// absolute. A shorter entry throws, and the catch below keeps the rows already
				// added. An empty list shows only the headings.
				for (int i = 0; i < cappedPartitionData.size(); i++) {
					String [] cappedPartitionInfo = cappedPartitionData.get(i);
					
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.gridwidth = 1;
					constraints.anchor = GridBagConstraints.WEST;
					constraints.fill = GridBagConstraints.HORIZONTAL;
					constraints.insets = new Insets(0, 10, 5, 0);					
					getMiddlePanelTop().add(new JLabel("<html><b>" + cappedPartitionInfo[0] + "</b></html>"), constraints);  
	
					constraints.gridx = 1;
					constraints.insets = new Insets(0, 0, 5, 0);					
					getMiddlePanelTop().add(new JLabel("<html>" + cappedPartitionInfo[1] + "</html>"), constraints);  
					
					constraints.gridx = 2;
					constraints.insets = new Insets(0, 15, 5, 0);					
					getMiddlePanelTop().add(new JLabel("<html>" + cappedPartitionInfo[2] + "</html>"), constraints);  
					
					constraints.gridx = 3;
					constraints.insets = new Insets(0, 25, 5, 0);					
					getMiddlePanelTop().add(new JLabel("<html>" + cappedPartitionInfo[3] + "</html>"), constraints);  
	
					constraints.gridx = 4;
					constraints.insets = new Insets(0, 40, 5, 0);					
					getMiddlePanelTop().add(new JLabel("<html>" + cappedPartitionInfo[4] + "</html>"), constraints);  
					
					gridy++;
				}
			} catch (java.lang.Throwable exc) {
				// do any exception handling here 
				handleException(exc);
			}
		}
		return middlePanelTop;
	}
 
	/**
	 * @return javax.swing.JPanel
	 */
	private JPanel getMiddlePanelBottom() {
		if (middlePanelBottom == null) {
			try {
				middlePanelBottom = new JPanel();
				middlePanelBottom.setBackground(PCRDefaults.backgroundColor);
				middlePanelBottom.setLayout(new GridBagLayout());
				GridBagConstraints constraints = new GridBagConstraints();
				int gridy = 0;
				
				//  add the title & explanations
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets = new Insets(0, 15, 0, 5);
				constraints.gridwidth = 2;
				getMiddlePanelBottom().add(new JLabel("<html><b><u>Capping Support in zPCR</u></b></html>"), constraints);
				gridy++;
				
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.gridwidth = 1;
				constraints.insets = new Insets(5, 20, 0, 50);
				getMiddlePanelBottom().add(new JLabel("<html><b>Initial</b></html>"), constraints);
				
				constraints.gridx = 1;
				constraints.insets = new Insets(5, 0, 0, 20);
				getMiddlePanelBottom().add(new JLabel("<html><b>Fully Supported</b></html>"), constraints);
				gridy++;
	
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(5, 20, 0, 50);
				getMiddlePanelBottom().add(new JLabel("<html><b>Absolute</b></html>"), constraints);
				
				constraints.gridx = 1;
				constraints.insets = new Insets(5, 0, 0, 20);
				getMiddlePanelBottom().add(new JLabel("<html><b>Supported; requires manual input*</b></html>"), constraints);
				gridy++;
				
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(5, 20, 0, 50);
				getMiddlePanelBottom().add(new JLabel("<html><b>Group Absolute</b></html>"), constraints);
				
				constraints.gridx = 1;
				constraints.insets = new Insets(5, 0, 0, 20);
				getMiddlePanelBottom().add(new JLabel("<html><b>Not supported</b></html>"), constraints);
				gridy++;
				
				constraints.gridwidth = 2;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(5, 15, 0, 5);
				getMiddlePanelBottom().add(new JLabel("<html><b>* For \"Absolute Capped\", capping value must be set in zPCR</b></html>"), constraints);

				// This extra note appears only for the older RMF format, which reports capping
				// only as hard capped.
				if (!newFormatForCapping) {
					gridy++;
					constraints.gridwidth = 2;
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.insets = new Insets(5, 15, 0, 5);
					getMiddlePanelBottom().add(new JLabel("<html><b>This RMF version can only identify partitions as \"Hard Capped\"</b></html>"), constraints);
				}
				
			} catch (java.lang.Throwable exc) {
				// do any exception handling here 
				handleException(exc);
			}
		}
		return middlePanelBottom;
	}
 
	/**
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			try {
				buttonPanel = new JPanel();
				// BoxLayout must be given the panel it lays out. getButtonPanel() returns
				// buttonPanel here because the field is already set.
				buttonPanel.setLayout(new BoxLayout(getButtonPanel(), BoxLayout.X_AXIS));
				// The wide left and right borders keep the single button near the middle of the
				// panel.
				buttonPanel.setBorder(BorderFactory.createEmptyBorder(20, 180, 20, 180));   
				buttonPanel.setBackground(PCRDefaults.backgroundColor);

				//  place the Continue button on the panel  
				getButtonPanel().add(getpbContinue(), getpbContinue().getName());

 			} catch (java.lang.Throwable exc) {
				// do any exception handling here 
				handleException(exc);
			}
		}
		return buttonPanel;
	}
	
	/**
	 * @return javax.swing.JButton
	 */
	private JButton getpbContinue() {
		if (pbContinue == null) {
			try {
				//  define the component data for the continue button 
				pbContinue = new JButton();
				pbContinue.setText("Continue");
				// ButtonListener matches on this exact string.
				pbContinue.setActionCommand("pbContinue");  
				pbContinue.setMnemonic('c');
				pbContinue.addActionListener( new ButtonListener());
			} catch (java.lang.Throwable exc) {
				// do any exception handling here 
				handleException(exc);
			}
		}   
		return pbContinue;
	}
	
	/*
	 * Uncaught exception handler
	 */
	protected void handleException(Throwable exception) {
		//  Output the error information  
		new zPCRTrace(exception);
	}

	/*
	 *  Center the dialog on the screen and register the Escape key
	 */
	private void centerWindow(){
		//  Position the Frame on GraphicsConfiguration Screen where Master is positioned
		setLocation(centerPointOfFrameOnScreen(gc, getBounds()));
		//  Register to track the location of the current screen
		trackLocation();	
		// Register to process Escape-key to cancel and exit the window
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
		getRootPane().getActionMap().put("cancel-dialog", 
			new AbstractAction() {
				public void actionPerformed(ActionEvent event){				
					dispose();
					// Escape disposes the dialog and then shows and focuses the parent frame.
					fr.setVisible(true);
					fr.requestFocus();
				}
			});	
	}

	/*
	 * Register to track the location of the window and
	 * save its graphics configuration screen
	 */
	private void trackLocation(){
		addComponentListener(new ComponentAdapter(){
			public void componentMoved(ComponentEvent e){
			    Component c = e.getComponent();
			    // getLocationOnScreen() throws IllegalComponentStateException when the component
			    // is not showing, so only moves of a visible dialog are recorded.
			    if (c.isShowing()) { 
			    	windowLocation = c.getLocationOnScreen();
			    	// The screen the dialog was moved to is stored in the study. This is the same
			    	// GraphicsConfiguration read at construction to choose where to center.
			    	study.setGc(getGraphicsConfiguration());
			    	}
			}
		}); 
	}
	
	/*
	 *  Define a routine to center any window size on the screen bounded by .gc 
	 */
	public Point centerPointOfFrameOnScreen(GraphicsConfiguration gc, int width, int height){
		// Screen bounds include the origin, so centering works on a secondary screen. For example,
		// bounds (1920,0,1920,1080) and a 600x400 window give center (2880,540) and location
		// (2580,340). A window larger than the screen gets a location before the screen origin.
		Rectangle maxScr = gc.getBounds();
		Point center = new Point(maxScr.x + maxScr.width/2, maxScr.y + maxScr.height/2);
		Point centerOffSet = new Point(center.x - width/2, center.y - height/2);
		return centerOffSet; 
	}
	
	/*
	 *  Define a routine to center a specified rectangle on the screen bounded by .gc 
	 */
	public Point centerPointOfFrameOnScreen(GraphicsConfiguration gc, Rectangle frame){
		// A null rectangle is treated as size 0, which returns the screen center itself.
		if (frame == null) {
			frame = new Rectangle(0,0,0,0);
		}
		return centerPointOfFrameOnScreen(gc, frame.width, frame.height);
	}	

	/**
	 *  Initialize the class panel
	 */
	private void initialize() {
		try {
			//  define the frame data for this frame
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			setTitle("Capping from RMF Input");

			//  add the local zPCR image to the title bar
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			setIconImage(icon);

			//  identify the contents for this dialog
			setContentPane(getJFrameContentPane());

			//  determine the required frame size for edit data on this frame 
			pack(); 			
						
			//  center the frame on the screen
			centerWindow();  
			
			// pack() and centerWindow() must come first, because centering uses the packed bounds.
			// Because the dialog is modal, this call returns only after the dialog is disposed.
			setVisible(true);
			// This runs only after the dialog has closed.
			fr.setEnabled(true);
			
		} catch (java.lang.Throwable exc) {
			// do any exception handling here
			handleException(exc);
		}
	}

	/**
	 * Handles the Continue button
	 */

	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			
			// Must match the action command set in getpbContinue().
			if (e.getActionCommand().equals("pbContinue")) {
				// return to the calling frame 
				dispose();
				fr.setEnabled(true);
				fr.requestFocus();
			}

		}
	}
}
