/*
 * Opens a fixed-size help window that lists each LPAR configuration toolbar icon beside a one-line
 * explanation. The constructor calls initialize, which builds the content pane lazily through
 * getJFrameContentPane, getToolBar, getReturnButton and getMiddlePanel, then sizes, centers and
 * shows the frame. The Return button, the Escape key and the close box each dispose the window.
 * Failures while building any part are caught and passed to handleException, so a failure leaves a
 * partly built window rather than an exception reaching the caller.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

class ExplainICONs extends zPCRFrame {

	private JToolBar toolBar;
	private JPanel jFrameContentPane;
	private JPanel middlePanel;
	private JButton returnButton;
	private Image icon;

	static final String copyright() {
		return "\n\n" + "(C) Copyright Example Corp. 2002, 2025." + "\n\n";
	}
	
	/**
	 * Looked up with the system class loader from the classpath root; initialize turns it into the
	 * frame's title-bar icon.
	 */
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");


	public ExplainICONs(Study study) {
		super(study);

		initialize();
	}
	/**
	 * Return the JFrameContentPane property value.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJFrameContentPane() {
		// Built once; the field is assigned before the nested getJFrameContentPane calls, so they
		// return this same panel instead of recursing.
		if (jFrameContentPane == null) {
			try {
				jFrameContentPane = new JPanel();
				jFrameContentPane.setLayout(new BorderLayout());
				getJFrameContentPane().add(getToolBar(), BorderLayout.NORTH);
				getJFrameContentPane().add(getMiddlePanel(), BorderLayout.CENTER);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return jFrameContentPane;
	}

	/**
	 * This method initializes middlePanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getMiddlePanel() {
		if (middlePanel == null) {
			try {
				middlePanel = new JPanel();
				middlePanel.setLayout(new GridBagLayout());
				middlePanel.setBackground(PCRDefaults.backgroundColor);

				// One constraints object is reused for every row, so settings such as the WEST
				// anchor stay in force for later rows until changed.
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.fill = GridBagConstraints.NONE;
				
				int gridy = 0;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				// Only the heading fills horizontally, with a 14-pixel left indent; the icon rows
				// go back to no fill.
				constraints.insets = new Insets(5, 14, 4, 4);
				constraints.fill = GridBagConstraints.HORIZONTAL;
				JLabel jl = new JLabel(
						"<html><b><u>Toolbar ICONs to Manage and Compare LPAR Configurations</u></b></html>");
				getMiddlePanel().add(jl, constraints);
				gridy++;
				
				constraints.fill = GridBagConstraints.NONE;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.WEST;
				// The 10-pixel top inset separates the first icon row from the heading, and the
				// Delete row's 10-pixel bottom inset sets the add, clone and delete group apart
				// from the rows below.
				constraints.insets = new Insets(10, 4, 4, 4);
				jl = new JLabel(
						"Add LPAR configuration icon to the tree (configuration is undefined)");
				// Icon images load from the classpath root through this class's loader; an
				// exception on any row is caught below and stops the rows after it from being
				// added.
				jl.setIcon(new ImageIcon(getClass().getResource("/Add.png")));
				getMiddlePanel().add(jl, constraints);
				gridy++;
				
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(4, 4, 4, 4);
				jl = new JLabel(
						"Clone the selected LPAR Configuration as a new icon added to the tree");
				jl.setIcon(new ImageIcon(getClass().getResource("/Clone.png")));
				getMiddlePanel().add(jl, constraints);
				gridy++;
				
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(4, 4, 10, 4);
				jl = new JLabel(
						"Delete the selected LPAR configuration and its icon (icons below move up)");
				jl.setIcon(new ImageIcon(getClass().getResource("/Delete.png")));
				getMiddlePanel().add(jl, constraints);
				gridy++;
				
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(4, 4, 4, 4);
				jl = new JLabel("Summarize host capacity for all defined LPAR configurations");
				jl.setIcon(new ImageIcon(getClass().getResource("/Summary.png")));
				getMiddlePanel().add(jl, constraints);
				gridy++;
				
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(4, 4, 4, 4);
				jl = new JLabel("Compare 2 LPAR configurations (basis is selection lower-most in tree)");
				jl.setIcon(new ImageIcon(getClass().getResource("/CompareDown.png")));
				getMiddlePanel().add(jl, constraints);
				gridy++;
				
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(4, 4, 4, 4);
				jl = new JLabel("Compare 2 LPAR configurations (basis is selection upper-most in tree)");
				jl.setIcon(new ImageIcon(getClass().getResource("/CompareUp.png")));
				getMiddlePanel().add(jl, constraints);
				gridy++;

				constraints.gridx = 0;
				constraints.gridy = gridy;	
				constraints.insets = new Insets(4, 4, 4, 4);
				jl = new JLabel("Copy partitions from one LPAR configuration to another");
				jl.setIcon(new ImageIcon(getClass().getResource("/CopyPartition.png")));
				getMiddlePanel().add(jl, constraints);
				gridy++;

				constraints.gridx = 0;
				constraints.gridy = gridy;	
				constraints.insets = new Insets(4, 4, 4, 4);
				jl = new JLabel("Move partitions between two LPAR configurations");
				jl.setIcon(new ImageIcon(getClass().getResource("/MovePartition.png")));
				getMiddlePanel().add(jl, constraints);

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return middlePanel;
	}	

	/**
	 * Not floatable, so the toolbar cannot be dragged out of the window.
	 */
	private JToolBar getToolBar() {
		if (toolBar == null) {
			try {
				toolBar = new JToolBar();
				toolBar.setBackground(PCRDefaults.backgroundColor);
				toolBar.setFloatable(false);

				toolBar.add(getReturnButton());

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return toolBar;
	}
	
	private JButton getReturnButton() {
		if (returnButton == null) {
			try {
				returnButton = new JButton();
				returnButton.setIcon(new ImageIcon(getClass().getResource("/Return.png")));
				returnButton.setText("");
				returnButton.setBackground(PCRDefaults.backgroundColor);
				returnButton.setMargin(new Insets(0, 0, 0, 0));
				returnButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				returnButton.setToolTipText("Return");
				// This action command is the string ButtonListener compares against, so the two
				// must stay equal.
				returnButton.setActionCommand("Return");

				returnButton.addActionListener(new ButtonListener());

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return returnButton;
	}	
	
	
	/**
	 * Every builder sends caught throwables here, where a new zPCRTrace is created with them
	 * instead of rethrowing.
	 */
	private void handleException(java.lang.Throwable exception) {
		new zPCRTrace(exception);
	}
	
	private void centerWindow() {
		// Centering uses the current bounds, so initialize must call setSize before this method.
		setLocation(centerPointOfFrameOnScreen(gc, this.getBounds()));

		trackLocation();
		
		addComponentListener(new ComponentAdapter() {
	    	public void componentResized(ComponentEvent e) {
	    	    // Any resize snaps the window to 500 by 375, the same size set
	    	    // in initialize.
	    	    setSize(500, 375);
	    	}

	    });
		
		// escape key
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
		// Bound on the root pane for WHEN_IN_FOCUSED_WINDOW, so Escape disposes the frame
		// whichever child has focus.
		getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {
		    public void actionPerformed(ActionEvent event) {
		    	dispose();
		    }
		  });
	}

	private void initialize() {
		try {

			// Closing disposes the frame rather than hiding it; setVisible comes last so the frame
			// appears only after its content, size and position are set.
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			setTitle("LPAR Configuration Toolbar ICONs");
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			setIconImage(icon);
			setContentPane(getJFrameContentPane());
			setSize(500, 375);
			centerWindow();
			setVisible(true);
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * Handles the toolbar button events.
	 */
	class ButtonListener implements ActionListener {
		/**
		 * Only the Return command is handled; any other command is ignored.
		 */
		public void actionPerformed(ActionEvent e) {

			if (e.getActionCommand().equals("Return")) {
				dispose();
			}
		}
	}

	/**
	 * Left empty: this frame has no help components to enable.
	 */
	@Override
	protected void enableHelpComponents() {
	}
}
