package com.ibm.cpstools.zpcr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class ZPCRLogoWindow extends LogoWindow
{
	static String copyright() {
		return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";
	}

	/**
	 * Screen point the window is centered on; null means no point was given.
	 */
	private Point center;

	/**
	 * Fields are assigned before initialize because the version label and the web-information rows
	 * read customerVersion and ibmbpVersion while the layout is built; a null study fails at the
	 * customerVersion() call.
	 */
	public ZPCRLogoWindow (Study study, Point center)
	{
		super(true);
		this.study = study;
		this.center = center;
		this.customerVersion = study.customerVersion();
		this.ibmbpVersion = study.isIBMBPVersion();
		initialize();
	}

	/**
	 * Creates the content pane once; the inner getJFrameContentPane() call returns the panel just
	 * assigned instead of recursing again, and later calls return the cached panel.
	 */
	private JPanel getJFrameContentPane()
	{
		if (ivjJFrameContentPane == null)
		{
			try
			{
				ivjJFrameContentPane = new JPanel();
				ivjJFrameContentPane.setName("JFrameContentPane");
				ivjJFrameContentPane.setLayout(new BorderLayout());
				getJFrameContentPane().add(getLogoWindowPane(), BorderLayout.CENTER);
			}
			catch (Throwable e)
			{
				handleException(e);
			}
		}
		return ivjJFrameContentPane;
	}

	private JPanel getLogoWindowPane()
	{
		if (logoWindowPane == null)
		{
			try
			{
				logoWindowPane = new JPanel();
				logoWindowPane.setLayout(new BorderLayout());
				getLogoWindowPane().add(getlogoWindowTxtPanel(), BorderLayout.CENTER);
				getLogoWindowPane().setBackground(Color.white);
			}
			catch (Throwable e)
			{
				handleException(e);
			}
		}
		return logoWindowPane;
	}

	private JPanel getlogoWindowTxtPanel()
	{
		if (logoWindowPanel == null)
		{
			try
			{
				logoWindowPanel = new JPanel();
				logoWindowPanel.setLayout(new GridBagLayout());
				GridBagConstraints gridBagConstraints;
				logoWindowPanel.setBorder(BorderFactory.createLineBorder(Color.black));

				int y=0;

				gridBagConstraints = new java.awt.GridBagConstraints();
				gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = y;
				gridBagConstraints.insets = new java.awt.Insets(12, 4, 0, 4);
				getlogoWindowTxtPanel().add(getToolName(), gridBagConstraints);
				y++;

				gridBagConstraints = new java.awt.GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = y;
				gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
				getlogoWindowTxtPanel().add(gettxtVersion(), gridBagConstraints);
				y++;

				gridBagConstraints = new java.awt.GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = y;
				gridBagConstraints.insets = new java.awt.Insets(0, 4, 8, 4);
				getlogoWindowTxtPanel().add(gettxtGitVersion(), gridBagConstraints);
				y++; y++;

				gridBagConstraints = new java.awt.GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = y;
				gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
				getlogoWindowTxtPanel().add(gettxtCopyright(), gridBagConstraints);
				y++;

				gridBagConstraints = new java.awt.GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = y;
				gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
				getlogoWindowTxtPanel().add(new JLabel("Contains graphics software from KL Group"), gridBagConstraints);
				y++;

				gridBagConstraints = new java.awt.GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = y;
				gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
				getlogoWindowTxtPanel().add(new JLabel("(C) Copyright KL Group 2000. All rights reserved"), gridBagConstraints);
				y++;

				gridBagConstraints = new java.awt.GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = y;
				gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
				getlogoWindowTxtPanel().add(gettxtEMail(), gridBagConstraints);
				y++;

				if (!customerVersion)
				{
					gridBagConstraints = new java.awt.GridBagConstraints();
					gridBagConstraints.gridx = 0; gridBagConstraints.gridy = y;
					gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
					getlogoWindowTxtPanel().add(gettxtIBMEmployeeWebInfo(), gridBagConstraints);
					y++;

					gridBagConstraints = new java.awt.GridBagConstraints();
					gridBagConstraints.gridx = 0; gridBagConstraints.gridy = y;
					gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
					getlogoWindowTxtPanel().add(gettxtIBMBPWebSite(), gridBagConstraints);
					y++;

				}
				else {
					gridBagConstraints = new java.awt.GridBagConstraints();
					gridBagConstraints.gridx = 0; gridBagConstraints.gridy = y;
					gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
					getlogoWindowTxtPanel().add(getCustomerWebInfo(), gridBagConstraints);
					y++;
				}
				gridBagConstraints = new java.awt.GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = y;
				gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
				getlogoWindowTxtPanel().add(getZPCRLogo(), gridBagConstraints);
				getlogoWindowTxtPanel().setBackground(Color.white);
			}
			catch (Throwable e)
			{
				handleException(e);
			}
		}
		
		// The listener is added on every call, outside the creation block; a press anywhere on the
		// panel disposes the window.
		logoWindowPanel.addMouseListener(new MouseAdapter() {
		    public void mousePressed(MouseEvent e)
		    {
		    	window.dispose();
		    }
		});
		return logoWindowPanel;
	}

	private JLabel getToolName()
	{
		if (txtToolName == null)
		{
			try
			{
				txtToolName = new JLabel();
				txtToolName.setText("IBM z Processor Capacity Reference");
				// deriveFont(16f) keeps the label's font family and style and changes only the
				// size, to 16 points.
				txtToolName.setFont(txtToolName.getFont().deriveFont(16f));
			}
			catch (Throwable e)
			{
				handleException(e);
			}
		}
		return txtToolName;
	}

	private JLabel gettxtCopyright()
	{
		if (txtCopyright == null)
		{
			try
			{
				txtCopyright = new JLabel();
				txtCopyright.setText("(C) Copyright IBM Corp. 2003, 2025");
			}
			catch (Throwable e)
			{
				handleException(e);
			}
		}
		return txtCopyright;
	}

	private JLabel gettxtEMail()
	{
		if (txtEMail == null)
		{
			StringBuffer sb = new StringBuffer();

			try
			{
				txtEMail = new JLabel();
				sb.append("E-mail support: ");
				sb.append("helpdesk@vendor.example");
				txtEMail.setText(sb.toString());
			}
			catch (Throwable e)
			{
				handleException(e);
			}
		}
		return txtEMail;
	}

	private JLabel gettxtIBMBPWebSite()
	{
		if (txtIBMBPWebSite == null)
		{
			try
			{
				txtIBMBPWebSite = new JLabel();
				txtIBMBPWebSite.setText("IBM BP web site: send email to partners@vendor.example");
			}
			catch (Throwable e)
			{
				handleException(e);
			}
		}
		return txtIBMBPWebSite;
	}	

	private JLabel gettxtIBMEmployeeWebInfo()
	{
		if (txtIBMEmployeeWebInfo == null)
		{
			try	{
				txtIBMEmployeeWebInfo = new JLabel();
				txtIBMEmployeeWebInfo.setText("IBM Employee web site: intranet.vendor.example/support");	
			}
			catch (Throwable e)
			{
				handleException(e);
			}
		}
		return txtIBMEmployeeWebInfo;
	}	
	private JLabel getCustomerWebInfo()
	{
		if (customerWebInfo == null)
		{
			try
			{
				customerWebInfo = new JLabel();
				customerWebInfo.setText("Internet web site: www.vendor.example/support");
			}
			catch (Throwable e)
			{
				handleException(e);
			}
		}
		return customerWebInfo;
	}

	private JLabel gettxtVersion()
	{
		if (txtVersion == null)
		{
			try
			{
				StringBuffer sb = new StringBuffer();
				txtVersion = new JLabel();
				// customerVersion takes precedence: when it is true the client prefix is used
				// whatever ibmbpVersion holds, and ibmbpVersion chooses between the other two
				// prefixes only when it is false.
				sb.append(this.customerVersion ? "Client Version " : this.ibmbpVersion ? "IBMBP Version " : "Version ");				
				sb.append(Study.getZPCRVersion());
				txtVersion.setText(sb.toString());
				txtVersion.setFont(txtVersion.getFont().deriveFont(Font.BOLD));
			}
			catch (Throwable e)
			{
				handleException(e);
			}
		}
		return txtVersion;
	}

	private JLabel gettxtGitVersion()
	{
		if (txtGitVersion == null)
		{
			try
			{
				StringBuffer sb = new StringBuffer();
				txtGitVersion = new JLabel();
				// The label shows only the commit hash that Study reports, with no prefix.
				sb.append(Study.getGitCommitHash());
				txtGitVersion.setText(sb.toString());
			}
			catch (Throwable e)
			{
				handleException(e);
			}
		}
		return txtGitVersion;
	}

	private JLabel getZPCRLogo()
	{
		if (imgZPCR == null)
		{
			try
			{
				imgZPCR = new JLabel();
				// The leading slash starts the lookup at the classpath root; imgZPCR is assigned
				// before setIcon, so if loading the icon throws, the label stays in place without
				// an image.
				imgZPCR.setIcon(new ImageIcon(getClass().getResource("/zpcrlogo.png")));
			}
			catch (Throwable e)
			{
				handleException(e);
			}
		}
		return imgZPCR;
	}

	/**
	 * Disposes both the inherited window and this object.
	 */
	protected void forceCloseWindow()
	{
		window.dispose();
		this.dispose();
	}

	/**
	 * Every getter and initialize route failures here; a new zPCRTrace receives the throwable and
	 * no reference to it is kept.
	 */
	private void handleException(Throwable e)
	{
		new zPCRTrace(e);
	}

	/**
	 * Must run after pack, because it reads the window's size: a center of (800, 600) and a 400 by
	 * 300 window give a top-left corner of (600, 450).
	 */
	private void centerWindow()
	{
		if (center == null)
			window.setLocationRelativeTo(null);	// Center on screen
		else
			window.setLocation(center.x - (window.getWidth()/2), center.y - (window.getHeight()/2));
		
		// WHEN_IN_FOCUSED_WINDOW lets Escape fire while any component in the window has focus;
		// this action disposes this object, whereas the mouse handler disposes window.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
		put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
		
		getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() { 
			@Override public void actionPerformed(ActionEvent ae) 	{ 
				ZPCRLogoWindow.this.dispose();
			} });
	}

	/**
	 * The content pane is set before pack so the size fits the labels, and pack runs before
	 * centerWindow so the position uses that size. The close operation is set to do nothing,
	 * leaving closing to the mouse press, the Escape binding and forceCloseWindow.
	 */
	private void initialize()
	{
		try
		{
			setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			window.setContentPane(getJFrameContentPane());
			window.pack();
			centerWindow();
			window.setVisible(true);
		}
		catch (Throwable e)
		{
			handleException(e);
		}
	}
}
