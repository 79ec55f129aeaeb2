/*
 * Base frame for a logo window. The constructor sets the decoration and wires both the Escape key
 * and the close box to dispose the frame. The protected labels, flags, resources, icon and study
 * fields are left for subclasses or callers to fill; nothing here assigns them except window,
 * which aliases this frame.
 */
package com.ibm.cpstools.zpcr;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class LogoWindow extends javax.swing.JFrame
{

	static String copyright()
	{
		return Copyright.IBM_COPYRIGHT_SHORT;
	}

	protected JFrame window = this;

	protected JPanel ivjJFrameContentPane;

	protected JPanel logoWindowPane;

	protected JPanel logoWindowPanel;

	protected JLabel imgZPCR;

	protected JLabel fullName;

	protected JLabel txtCapcityPlanning;

	protected JLabel txtFor;

	protected JLabel txtCopyright;

	protected JLabel txtEMail;

	protected JLabel txtIBM;

	protected JLabel txtIBMBPWebSite;

	protected JLabel txtIBMEmployeeWebInfo;

	protected JLabel txtLotusSupport;

	protected JLabel txtVersion;

	protected JLabel txtGitVersion;

	protected JLabel txtToolName;

	protected JLabel txtProcessorFamily;

	protected JLabel customerWebInfo;
	
	protected boolean customerVersion;

	protected boolean ibmbpVersion;

	protected ResourceBundle winResources;

	protected Image icon;

	protected Study study;
	/**
	 * Constructor for the class.
	 */
	public LogoWindow(boolean decorated)
	{
		super();

		// The flag goes straight to setUndecorated, so passing true removes the title bar and
		// borders.
		window.setUndecorated(decorated);
	
		setWindowAttributes();
	}

	private void setWindowAttributes()
	{
		/*
		 *  The KeyStroke meta data for which this Action can be invoked. 
		 */

		getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
		/*
		 * The Action to invoke when cancel is requested 
		 */
		getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() 
		{
			public void actionPerformed(ActionEvent ae) 
			{
				// dispose releases the frame's native resources rather than just hiding it, so a
				// closed logo window must be rebuilt to be shown again.
				dispose();
		    }
		});

		/*
		 * Have the close box in the window work as well.
		 */
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent event)
			{
				// LogoWindow.this is needed because a bare this inside the adapter would refer to
				// the adapter, not the frame.
				LogoWindow thisWindow = LogoWindow.this;

				thisWindow.dispose();		
			}
		});
	}
}
