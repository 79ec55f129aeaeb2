/*
 * Frame titled "LPMT" whose content pane holds a title panel at the top. The constructor stores
 * the parent window and host and sets the background colour. It then calls initialize, which sets
 * close behaviour, the icon and the content pane. The content and title panels are built lazily on
 * first request, and any Throwable raised while building them goes to zPCRTrace instead of
 * propagating. centerWindow fixes the size, places the frame next to the parent or at a remembered
 * location, and binds Escape to dispose.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class LPARManagementTimeWindow extends zPCRFrame {

	private JPanel contentPane;
	private JPanel titlePanel;
	
	protected JPanel middlePanel;
	protected JPanel tablePanel;
	
	/**
	 * Static, so it is shared by every instance; when it is non-null, centerWindow uses it instead
	 * of placing the frame beside the parent.
	 */
	private static Point windowLocation;
	private JFrame pWin;  //This is a pointer to the parent window

	//Keep track of the colors used for display components
	protected Color backgroundColor;

	static final String copyright() {return "\n\n(C) Copyright ExampleCo 2002, 2025.\n\n";}

    private Image icon;
    /**
     * Looked up through the system class loader when the object is created.
     */
    private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");

	protected LPARHostDetail lpHost;

	protected LPARManagementTimeWindow(LPARConfig lpConfig, JFrame pWin, Study study) {

		super(study);

		//Global variables to be used by the window.
		this.pWin = pWin;
		lpHost = lpConfig.lpHost();

		// initialize variables
		backgroundColor = PCRDefaults.backgroundColor;

		/* 
		 * ===========================================================================
		 * Build the window
		 * ===========================================================================
		 */
		initialize();
	}

	/**
	 * Built once; later calls return the same panel.
	 */
	protected JPanel getJFrameContentPane() {
		if (contentPane == null) {
			try {
				contentPane = new JPanel();
				contentPane.setLayout(new BorderLayout());
				// contentPane is already assigned by this point, so the nested call returns it at
				// once instead of building again.
				getJFrameContentPane().add(getTitlePanel(),BorderLayout.NORTH);

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return contentPane;
	}

	private JPanel getTitlePanel() {
		//Title panel for the window
		if (titlePanel == null) {
			try {
				titlePanel = new JPanel();
				titlePanel.setBackground(backgroundColor);
				titlePanel.setLayout(new GridBagLayout());
				titlePanel.setBorder(BorderFactory.createEmptyBorder(5, 15, 5, 15));
				GridBagConstraints constraints;
				int gridy=0;

				constraints = new GridBagConstraints();
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(4, 4, 0, 4);
				// As with the content pane, titlePanel is already set, so getTitlePanel returns it
				// without rebuilding.
				getTitlePanel().add(new JLabel ("<html><font size=-1>LPAR Management Time</font></html>"), constraints);

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return titlePanel;
	}

	/**
	 * Failures are traced and swallowed, so a panel that fails partway stays cached in its partly
	 * built state.
	 */
	protected void handleException(Throwable exception) {
		new zPCRTrace(exception);
	}

	protected void centerWindow() {

		int xLocation, yLocation;
		Point loc;


		// Example: for a parent at (100,200) that is 400 wide, a 1080-high screen and a 300-high
		// frame, x is 100+400+5 = 505 and y is 200+(1080-600)/2 = 440.
		Dimension frameSize = fitToScreenDimensions();
		setResizable(false);

		/*
		 * Reuse the remembered location if there is one; otherwise place the window
		 * just to the right of the parent window.
		 */
		if(windowLocation!=null) {
			setLocation(windowLocation);	
		}
		else {
			// The parent must be showing on screen for getLocationOnScreen to succeed.
			loc = pWin.getLocationOnScreen();
			Dimension iwSize = pWin.getSize();
			xLocation = loc.x + iwSize.width + 5;
			yLocation = loc.y + (screenSize.height-(frameSize.height*2))/2;
			setLocation(xLocation,yLocation);
		}
		trackLocation();

		// Allow the ESC key to close this window, like clicking on the X works    
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), "cancel-dialog");     
		this.getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {           
			public void actionPerformed(ActionEvent e) {                                                                    
				dispose();   
			}
		});

	}

	private void initialize() {
		try {
			// Closing with the X releases the frame, matching what Escape and the buttons do.
			this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);   

			//Add icon to the window;
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			setTitle("LPMT");
			setIconImage(icon);

			setContentPane(getJFrameContentPane());

		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	/**
	 * Both "pbReturn" and "pbCancel" dispose the frame; any other command is ignored.
	 */
	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("pbReturn")) {
				dispose();
			}
			else if (e.getActionCommand().equals("pbCancel")) {
				dispose();
			}
		}
	}

	protected void enableHelpComponents() {
	}

}
