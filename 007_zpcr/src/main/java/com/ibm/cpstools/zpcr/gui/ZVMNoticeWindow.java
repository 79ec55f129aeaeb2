/*
 * Shows a notice window whose white, black-bordered panel stacks three rows: a disclaimer label, a
 * row holding one web-address button, and the close button. The window then makes itself visible
 * and keeps itself on top. The constructor fills the inherited textPanel first, then runs
 * initialize() and makeVisible(). makeVisible() attaches the close listener, so pbClose must
 * already exist by then. ButtonListener routes both buttons by action command: the address button
 * opens the page through openUrl, and the close command disposes the window.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ZVMNoticeWindow extends NoticeWindow
{
	private JPanel buttonPanel;
	private JButton pbShowWebSite;
	//*****************************************************
	public ZVMNoticeWindow(Study inStudy)
	{
		super(inStudy);
		// The returned panel is discarded; the call is made so textPanel is built and filled
		// before initialize() runs.
		getDisclaimerTextPanel();
		initialize();
		makeVisible();
	}
	/**
	 * populate text panel with all the content
	 */
	private JPanel getDisclaimerTextPanel()
	{
		// Lazy build: textPanel is assigned first, so the getDisclaimerTextPanel() calls inside
		// this block return the same panel instead of recursing again.
		if (textPanel == null) 
		{
			try
			{
				textPanel = new JPanel();
				//******************* Use Grid bag layout
				textPanel.setLayout(new GridBagLayout());
				int row = 0;
				GridBagConstraints layoutBag = new GridBagConstraints();
				textPanel.setBorder(BorderFactory.createLineBorder(java.awt.Color.black));	
	
				getDisclaimerTextPanel().setBackground(Color.white);
				// One constraints object is reused for all three rows, so settings carry over: row
				// 1 keeps the CENTER anchor set here, and only the close button's row switches to
				// WEST.
				layoutBag.anchor = GridBagConstraints.CENTER;
				layoutBag.gridx = 0;
				layoutBag.gridy = row;
				layoutBag.gridwidth = 2;
				layoutBag.insets = new Insets(4, 4, 0, 4);
				getDisclaimerTextPanel().add(getTopTextLabel(),layoutBag);
				row++;
				layoutBag.gridx = 0;
				layoutBag.gridy = row;
				layoutBag.fill = GridBagConstraints.NONE;
				layoutBag.gridwidth = 1;
				layoutBag.weightx = .1;
				layoutBag.insets = new Insets(4, 4, 0, 4);
				getDisclaimerTextPanel().add(getButtonPanel(),layoutBag);
				row++;
				layoutBag.gridx = 0;
				layoutBag.gridy = row;
				layoutBag.anchor = GridBagConstraints.WEST;
				layoutBag.fill = GridBagConstraints.NONE;
				layoutBag.gridwidth = 1;
				layoutBag.weightx = .1;
				layoutBag.insets = new Insets(4, 4, 0, 4);
				getDisclaimerTextPanel().add(getCloseButton(),layoutBag);
			}
			catch (java.lang.Throwable e)
			{
				// On failure the panel keeps whatever was added before the exception and is never
				// rebuilt, since textPanel is no longer null.
				handleException(e);
			}
		}
		return textPanel;
	}
	//*****************************************************
	private javax.swing.JLabel getTopTextLabel()
	{
		JLabel label;
		label = Messages.zvmDisclaimer1();
		return label;
	}
	//*****************************************************
	private javax.swing.JPanel getButtonPanel()
	{
		if (buttonPanel == null) {
			try {
				buttonPanel = new javax.swing.JPanel();
				buttonPanel.setLayout(new GridBagLayout());
				buttonPanel.setBackground(Color.white);
				buttonPanel.setLayout(new BoxLayout(getButtonPanel(), BoxLayout.X_AXIS));
				buttonPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,10));
				getButtonPanel().add(getpbShowWebSite(), getpbShowWebSite());
			} catch (java.lang.Throwable e) 
			{
				handleException(e);
			}
		}
		return buttonPanel;
	}
	//*****************************************************
	private javax.swing.JButton getpbShowWebSite()
	{
		if (pbShowWebSite == null)
		{
			try
			{
				// The button's text is the address itself, and the listener opens its own copy of
				// the same string, so both must change together.
				pbShowWebSite = new javax.swing.JButton("http://www.perf-site.example/perf/");
				pbShowWebSite.setForeground(PCRDefaults.darkGreen);
				pbShowWebSite.setActionCommand("pbShowWebSite");
				pbShowWebSite.addActionListener(new ZVMNoticeWindow.ButtonListener());
			}
			catch (java.lang.Throwable e)
			{
				handleException(e);
			}
		}
		return pbShowWebSite;
	}
	//***********************************************************************************
	//***************************  inner classes ****************************************
	//***********************************************************************************
	class ButtonListener implements ZPCRActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e) 
		{
			// Commands other than these two are ignored.
			if (e.getActionCommand().equals("pbShowWebSite"))
			{
				String url = "http://www.perf-site.example/perf/";
				openUrl(url);
			}
			else
			{
				if (e.getActionCommand().equals("pbClose"))
				{
					ZVMNoticeWindow.this.dispose();
				}
			}
		}
	}
	//*****************************************************
	//*****************************************************
	//*****************************************************
	private void makeVisible()
	{
		pbClose.addActionListener(new ButtonListener());	
		// Records the frame's current size in the inherited height and width fields before the
		// window is shown.
		height = getHeight();
		width = getWidth();
		this.setVisible(true);
		this.setAlwaysOnTop(true);
	}
}
