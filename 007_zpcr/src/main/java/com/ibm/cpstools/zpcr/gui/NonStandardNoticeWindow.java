/*
 * Shows a notice that the LPAR host has a nonstandard zAAP/zIIP configuration, and lets the user
 * accept or reject it with a checkbox. The constructor reads the host's reason code to preset the
 * checkbox. It then builds the window, packs it, positions it and shows it, so the window is
 * already visible when the constructor returns. Components are created lazily by getters that
 * cache them in fields. Each click on the checkbox immediately writes a new reason code back to
 * the shared LPARHostDetail. Continue or Escape only closes the window. The last screen position
 * is kept in a static field, so the next notice opens at the same place.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.utils.zPCRWindow;
import com.ibm.cpstools.zpcr.zPCRTrace;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;

public class NonStandardNoticeWindow extends zPCRWindow {
	private javax.swing.JFrame			parent;
	private javax.swing.JPanel			jframeContentPane;
	private javax.swing.JPanel			nonStandardNoticePanel;
	private javax.swing.JPanel			buttonPanel;
	private javax.swing.JButton			pbContinue;
	private javax.swing.JCheckBox		ckbNonStandard;
	/**
	 * Static, so the position survives across instances; it is null until some instance of this
	 * window has been moved.
	 */
	private static java.awt.Point		windowLocation;
	private LPARHostDetail				lpHost;
	private boolean						nonStandardSpecified;
	private int							height;
	private int							width;
	
	static final String copyright() { return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";}
	
	public NonStandardNoticeWindow(LPARHostDetail lpHost, 
								   javax.swing.JFrame parent,
								   java.awt.GraphicsConfiguration gc) {
		super(gc);
		this.lpHost = lpHost;
		this.parent = parent;
		
		// Any code below 4 counts as already accepted; for example 1 presets the box to checked,
		// while 5 leaves it clear. The checkbox listener writes back only 1 or 5, one value on
		// each side of this threshold.
		nonStandardSpecified = lpHost.nonStandardConfigurationReasonCode() < 4;
		
		initialize();
		}

	/**
	 * The nested getJFrameContentPane() call below returns the field already assigned, so it does
	 * not build a second pane. If construction fails, the error is traced and whatever was built
	 * so far is returned.
	 */
	private javax.swing.JPanel getJFrameContentPane() {
		if (jframeContentPane == null) {
			try {
				jframeContentPane = new javax.swing.JPanel();
				jframeContentPane.setName("JFrameContentPane");
				jframeContentPane.setLayout(new java.awt.BorderLayout());
				getJFrameContentPane().add(getNoticePanel(), "Center");
			}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
				}
			}
		return jframeContentPane;
		}
		
	/**
	 * Stacks five rows in one GridBag column by bumping gridy before each add: heading,
	 * explanation, instruction, checkbox, and Continue button. The getNoticePanel() calls inside
	 * return the field assigned below rather than rebuilding it.
	 */
	private javax.swing.JPanel getNoticePanel() {
		if (nonStandardNoticePanel == null) 
			{
			try {
				javax.swing.border.Border blackLine = 
					javax.swing.BorderFactory.createLineBorder(java.awt.Color.black);
				// The same buffer is cleared with setLength(0) and reused for the second
				// instruction label.
				StringBuffer text = new StringBuffer();
				
				text.append("<html>");
				text.append("The LPAR Host has been defined with a nonstandard zAAP or zIIP configuration.<br><br>");
				text.append("To qualify as a standard zAAP or zIIP configuration:<br>");
				text.append("&#8194;&#8194;zEC12/zBC12 and later families may not exceed 2 for each General Purpose CP<br>");
				text.append("&#8194;&#8194;Families prior to zEC12/zBC12 may not exceed 1 for each General Purpose CP<br><br>");
				text.append("For certain processor upgrade scenarios the number of zAAP and zIIP CPs is based on the<br>");
				text.append("&#8194;&#8194;number previously installed.  In such cases a nonstandard zAAP/zIIP configuration can result.");
				text.append("</html>");
				
				nonStandardNoticePanel = new javax.swing.JPanel();
				nonStandardNoticePanel.setLayout(new java.awt.GridBagLayout());
				
				java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
					
				nonStandardNoticePanel.setBorder(javax.swing.BorderFactory.createCompoundBorder
											 (javax.swing.BorderFactory.createTitledBorder(blackLine,""), 
											 javax.swing.BorderFactory.createEmptyBorder(1, 5, 5, 5)));
	
				int gridy = 0;

				constraints.anchor = java.awt.GridBagConstraints.CENTER;
				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.insets = new java.awt.Insets(4, 4, 4, 4);
				
				getNoticePanel().add(new javax.swing.JLabel
									 ("<html><b><u><font color=blue>Nonstandard zAAP/zIIP Configuration" +
									  "</font></u></b></html>"), constraints);

				gridy++;

				// The WEST anchor stays in force for every later row, because the one constraints
				// object is reused and only gridy and insets change.
				constraints.anchor = java.awt.GridBagConstraints.WEST;
				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.insets = new java.awt.Insets(0, 4, 0, 4);

				getNoticePanel().add(new javax.swing.JLabel(text.toString()), constraints);
 
				gridy++;

				constraints.gridx = 0; constraints.gridy = gridy;
				// The larger top inset of 16 separates the instruction text from the explanation
				// above it.
				constraints.insets = new java.awt.Insets(16, 4, 4, 4);

				text.setLength(0);
				text.append("<html>To accept the nonstandard configuration, click the checkbox below.<br>");
				text.append("Otherwise the LPAR host will be refined to a standard zAAP/zIIP configuration.<br>");
				text.append("</htm>");
				
				getNoticePanel().add(new javax.swing.JLabel(text.toString()), constraints);

				gridy++;
				
				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.insets = new java.awt.Insets(4, 15, 0, 4);

				getNoticePanel().add(getckbNonStandard(), constraints);

				// add the button panel->
				gridy++;

				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.insets = new java.awt.Insets(4, 0, 0, 4);

				getNoticePanel().add(getButtonPanel(), constraints);

				getNoticePanel().setBackground(java.awt.Color.white);
				}
			catch (Throwable ivjExc) {
				handleException(ivjExc);
				}
			}		
		return nonStandardNoticePanel;
		}
		
	/**
	 * BoxLayout must be given the same panel it lays out; getButtonPanel() here returns the panel
	 * just assigned to the field.
	 */
	private javax.swing.JPanel getButtonPanel() {
		if (buttonPanel == null) 
			{
			try {
				buttonPanel = new javax.swing.JPanel();
				buttonPanel.setLayout(new javax.swing.BoxLayout
									  (getButtonPanel(), BoxLayout.X_AXIS));
				buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 10));
				getButtonPanel().add(getpbContinue(), getpbContinue().getName());
				}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
				}      
			}
		return buttonPanel;
		}
		
	/**
	 * Continue only disposes the window; the reason code has already been updated by the checkbox
	 * listener.
	 */
	private javax.swing.JButton getpbContinue() {
		if (pbContinue == null) {
			try {
				pbContinue = new javax.swing.JButton();
				pbContinue.setText("Continue");
				pbContinue.setActionCommand("pbContinue");
				pbContinue.setMnemonic('C');
				pbContinue.addActionListener(new ButtonListener());		
				}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
				}
			}
		return pbContinue;
		}
		
	/**
	 * The gray or black styling is chosen once, from the state at construction, and is not
	 * restyled when the user toggles the box.
	 */
	private javax.swing.JCheckBox getckbNonStandard() {
		if (ckbNonStandard == null) {
			try {
				StringBuffer text = new StringBuffer();

				// the text is shown gray and smaller when the nonstandard
				// configuration was already specified (reason code < 4)

				text.append(nonStandardSpecified ? "<html><font color=gray size=-1>" : "<html><font color=black>");
				text.append("I am upgrading from a previous IBM Z platform that included zAAP or zIIP CPs.");
				text.append("</html>");

				ckbNonStandard = new javax.swing.JCheckBox();
				ckbNonStandard.setText(text.toString());
				ckbNonStandard.setActionCommand("ckbNonStandard");
				ckbNonStandard.addActionListener(new CheckBoxListener());
				
				// setSelected fires no ActionEvent, so presetting the box leaves the reason code
				// untouched until the user clicks it.
				ckbNonStandard.setSelected(nonStandardSpecified);
				}
			catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
				}
			}
		return ckbNonStandard;
		}	
		
	/**
	 * Exceptions are only traced, never rethrown, so a failing getter lets window construction
	 * carry on.
	 */
	private void handleException(Throwable exception) {
		new zPCRTrace(exception);
		}		
		
	/**
	 * Places the window at the remembered position, or otherwise centers it horizontally over the
	 * parent on the graphics device. For example, with the parent at x=100, the parent 1000 wide
	 * and the frame 600 wide, x is 100 + (1000 - 600) / 2 = 300, plus the device origin. The y
	 * value subtracts 325 from the frame height before centering against the screen height.
	 */
	private void centerWindow() {

		Dimension frameSize = fitToScreenDimensions();
		
		if (windowLocation != null) setLocation(windowLocation);
		
		else
			{
			Point loc = parent.getLocationOnScreen(); Dimension iwSize = parent.getSize();
			
			setLocation(gc.getBounds().x + (loc.x + (iwSize.width - frameSize.width) / 2),
					    gc.getBounds().y + (screenSize.height - (frameSize.height - 325)) / 2);
		
			}
		
		
		// Escape is routed through the root pane's focused-window input map so it closes the
		// window from any focused child.
		getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put
						(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
			
		getRootPane().getActionMap().put("cancel-dialog", new javax.swing.AbstractAction()
				{
					public void actionPerformed(java.awt.event.ActionEvent e) 
						{
						dispose();         
						}
				}
			);
			
		// Records every move in the static windowLocation, which centerWindow prefers the next
		// time a notice opens.
		this.addComponentListener(new java.awt.event.ComponentAdapter() 
			{
			public void componentMoved(java.awt.event.ComponentEvent e) 
				{
				java.awt.Component c = e.getComponent();
				windowLocation = c.getLocationOnScreen();
				}      
			}
		);	
		
		// Restores the width and height captured in initialize, then packs, so user resizing snaps
		// back to the packed size.
		this.addComponentListener(new java.awt.event.ComponentAdapter() 
			{
			public void componentResized(java.awt.event.ComponentEvent e)
				{
				// ensure the window is always the suggested size->
				
				setSize(width, height);
	
				pack();
				}
			}
		);
		}
		
	private void initialize() {
		try {
			setContentPane(getJFrameContentPane());
			pack();
			centerWindow();
			// Size is captured after pack and positioning, so the resize listener restores the
			// packed dimensions.
			height = getHeight();
			width = getWidth();
			// keep this window in front of the main window
			setAlwaysOnTop(true);
			setVisible(true);
			}
		catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
			}
		}


	class ButtonListener implements java.awt.event.ActionListener	
		{
		public ButtonListener() {super();}
		public void actionPerformed(java.awt.event.ActionEvent e) 
			{
			if (e.getActionCommand().equals("pbContinue"))
				{
				dispose();
				}
			}
		}

	class CheckBoxListener implements java.awt.event.ActionListener	
		{
		public CheckBoxListener() {super();}
		public void actionPerformed(java.awt.event.ActionEvent e) 
			{
			if (e.getActionCommand().equals("ckbNonStandard"))
				{
				// Checked stores 1 (accepted) and unchecked stores 5 (refine to standard). The
				// value is written on every click, so the host reflects the box even if the window
				// is then closed with Escape.
				lpHost.setNonStandardConfigurationReasonCode((ckbNonStandard.isSelected() ? 1 : 5));
				}
			}
		}
	}
