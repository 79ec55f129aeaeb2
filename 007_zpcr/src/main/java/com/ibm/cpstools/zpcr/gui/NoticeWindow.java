/*
 * Base frame for simple notice windows. A subclass assigns textPanel, then calls initialize, which
 * wraps that panel in a BorderLayout content pane, sets the title and icon, packs, and centers the
 * frame at a fixed size. Escape hides the frame, while the window-close control disposes it.
 * Dismiss and Close controls are built lazily with action commands, but this class attaches no
 * listeners to them.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;

import javax.swing.JPanel;

public class NoticeWindow extends zPCRFrame {

	protected static java.awt.Point windowLocation;
	private javax.swing.JPanel 		ivjJFrameContentPane;
	protected javax.swing.JPanel	textPanel;
	protected javax.swing.JFrame	jf;
	protected java.awt.Image		icon;
	protected javax.swing.JCheckBox	ckbDismiss;
	protected javax.swing.JButton	pbClose;
	
	static final String copyright() { return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";}
	
	/**
	 * Default title, which a subclass may replace before initialize reads it.
	 */
	protected String				title = "Notice";
	protected java.net.URL 			iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	protected int					height;
	protected int					width;
	
	public NoticeWindow(Study study) {super(study);}

	/**
	 * textPanel must already be assigned, because it is added to the center of the pane on first
	 * call only.
	 */
	protected javax.swing.JPanel getJFrameContentPane() {
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new JPanel();
				ivjJFrameContentPane.setLayout(new java.awt.BorderLayout());
				getJFrameContentPane().add(textPanel, "Center");
				}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
				}
			}
		return ivjJFrameContentPane;
		}
	
	/**
	 * Carries only the action command "ckbDismiss"; whoever adds it must also register the
	 * handler.
	 */
	protected javax.swing.JCheckBox getDismissCheckbox() {
		if (ckbDismiss == null) {
			try {
				ckbDismiss = new javax.swing.JCheckBox("Dismiss and don't show this window again");
				ckbDismiss.setBackground(java.awt.Color.white);
				ckbDismiss.setActionCommand("ckbDismiss");
				}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
				}
			}
		return ckbDismiss;
		}	
	
	protected javax.swing.JButton getCloseButton() {
		if (pbClose == null) {
			try {
				pbClose = new javax.swing.JButton("Close");
				pbClose.setBackground(java.awt.Color.white);
				pbClose.setActionCommand("pbClose");
				}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
				}
			}
		return pbClose;
		}
		
	/**
	 * Only prints the stack trace to standard output, so the caller continues with whatever was
	 * built.
	 */
	protected void handleException(Throwable exception) {exception.printStackTrace(System.out);}		
		
	/**
	 * Sizes to the screen, centers on the window's graphics configuration, and locks the size.
	 * Escape hides the frame rather than disposing it, unlike the close operation set in
	 * initialize.
	 */
	private void centerWindow() 
		{   
		fitToScreenDimensions();
 		
		setLocation(centerPointOfFrameOnScreen(gc, this.getBounds()));
		
		trackLocation();	
		setResizable(false);
		
		getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put
				(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
			
		getRootPane().getActionMap().put("cancel-dialog", new javax.swing.AbstractAction()
			{
		    public void actionPerformed(java.awt.event.ActionEvent e) 
		    	{
		    	setVisible(false);         
			    }
			}
		    );
		
		this.addWindowListener( new java.awt.event.WindowAdapter()
			{
		    public void windowOpened(java.awt.event.WindowEvent e) 
		    	{
			    }
		    }   
		);	
	    }
		
	/**
	 * Order matters: the content pane must be set and packed before centerWindow, so that
	 * getBounds reflects the real size.
	 */
	protected void initialize() 
		{
		try {
			setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
			setTitle(title);
			setContentPane(getJFrameContentPane());
			icon = java.awt.Toolkit.getDefaultToolkit().getImage(iconURL);
			setIconImage(icon);
			pack();
			centerWindow();
			}
		catch (Throwable ivjExc) {handleException(ivjExc);}
		}
		
	@Override
	protected void enableHelpComponents() {}
	}
