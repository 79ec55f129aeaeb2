/*
 * Shows a small always-on-top dialog that turns SMT on or off for every partition of a chosen
 * operating-system group in an LPAR configuration. The constructor reads the stored "don't show"
 * preference and passes the current configuration-changed flag to the rollback setter. It then
 * builds the lazily created panel tree, and packs, places and shows the window. A radio pair sets
 * the direction held in activateSMT, and each of the four platform buttons applies it through
 * activateSMTOnAllPartitions, then refreshes both table models and the totals and locks the radio
 * pair. The check box writes its preference back to the configuration at once, and Continue or
 * Escape disposes the window.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.SCPDetail;
import com.ibm.cpstools.zpcr.utils.zPCRWindow;
import com.ibm.cpstools.zpcr.zPCRTrace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public class LPARSMTActivationWindow extends zPCRWindow
{
	final static String copyright()
	{
		return (
			"\n\n" +
			"(C) Copyright Sample Works Ltd. " + "2002" + ", " + "2025" + ".\n\n"
		);
	}

	/**
	 * Supplies the graphics configuration for the superclass and the anchor for placement when no
	 * earlier location has been remembered.
	 */
	private JFrame parent;

	private JPanel jframeContentPane;
	private JPanel activationPanel;
	private JPanel buttonPanel;
	private JPanel buttonPanel1;
	private JPanel controlsPanel;
	private JPanel enableDisableSelectionPanel;

	private JButton pbContinue;
	private JButton pbZOSZIIP;
	private JButton pbZVMIFL;
	private JButton pbKVMIFL;
	private JButton pbLinuxIFL;

	/**
	 * Makes the two radio buttons mutually exclusive; each radio getter adds its button here once,
	 * guarded by its null check, so the group never holds duplicates.
	 */
	private ButtonGroup selectEnableDisableRadioButtonGroup = new ButtonGroup();

	private JCheckBox ckbNoShowThisWindow;
	private JRadioButton rbActivateSMT;
	private JRadioButton rbDeactivateSMT;

	private Font titleFont = new Font("True Type", Font.BOLD, 11);
	private Color backgroundColor;
	private Color backgroundColor2;

	/**
	 * Static, so it is shared by every instance: a window opened later reappears wherever the last
	 * one was moved to, for as long as the class stays loaded.
	 */
	private static Point windowLocation;

	private LPARConfig lpConfig;
	private boolean noShowThisWindow;
	/**
	 * Direction applied by every platform button; it starts true to match rbActivateSMT being
	 * selected initially, and only RadioButtonListener changes it.
	 */
	private boolean activateSMT;
	/**
	 * Packed size captured in initialize after pack; the resize listener in centerWindow uses
	 * height and width to put the window back to this size.
	 */
	private int height;
	private int width;

	private LPARSMTBenefitSettingsTableModel smtBenefitsDataModel;
	private LPARCapacityViewTableModel pdrDM;

	public LPARSMTActivationWindow(LPARConfig lpConfig, JFrame parent,
		LPARCapacityViewTableModel pdrDM,
		LPARSMTBenefitSettingsTableModel smtBenefitsDataModel)
	{
		super(parent.getGraphicsConfiguration());

		this.lpConfig = lpConfig;
		this.parent = parent;
		// Seeds the check box state from the stored preference, so the box opens ticked or not as
		// it was last left.
		noShowThisWindow = lpConfig.getNoShowSMTActivationWindow();
		backgroundColor = PCRDefaults.backgroundColor;
		backgroundColor2 = PCRDefaults.yellowBackground;
		activateSMT = true;
		this.pdrDM = pdrDM;
		this.smtBenefitsDataModel = smtBenefitsDataModel;

		// Captures the configuration-changed flag as it stands before this window alters any
		// partition, handing it to the rollback setter.
		lpConfig.setRollbackConfigurationChanged(
			lpConfig.configurationChanged());

		// Builds, places and shows the window, so a caller only needs to construct it.
		initialize();
	}

	private JPanel getJFrameContentPane()
	{
		// Every getter follows the same lazy pattern: create on first call, reuse afterwards; a
		// Throwable during creation is only traced, and the getter returns whatever the field
		// holds.
		if (jframeContentPane == null)
		{
			try
			{
				jframeContentPane = new JPanel();
				jframeContentPane.setName("JFrameContentPane");
				jframeContentPane.setLayout(new BorderLayout());

				// The field is assigned before this self-call, so the nested getter returns the
				// same panel instead of recursing.
				getJFrameContentPane().add(getActivationPanel(),
					BorderLayout.CENTER);
			}
			catch (java.lang.Throwable e)
			{
				handleException(e);
			}
		}
		return jframeContentPane;
	}

	private JPanel getActivationPanel()
	{
		if (activationPanel == null)
		{
			try
			{
				Border lineBorder = BorderFactory.createLineBorder(Color.black);
				StringBuffer buffer = new StringBuffer();
				// Grid row counter; each block below increments it, giving rows 0 to 5: title, two
				// text lines, controls, check box and button panel.
				int y = 0;

				activationPanel = new JPanel();
				activationPanel.setLayout(new GridBagLayout());

				GridBagConstraints constraints = new GridBagConstraints();
				activationPanel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder(
						lineBorder, ""),
					BorderFactory.createEmptyBorder(
						1, 5, 5, 5)));

				constraints.anchor = GridBagConstraints.CENTER;
				constraints.gridx = 0;
				constraints.gridy = y;
				constraints.insets = new Insets(4, 4, 4, 4);
				getActivationPanel().add(
					new JLabel(
						"<html>" +
						"<b><u><font size=+0 color=black>" +
						"Activate SMT" +
						"</font></u></b>" +
						"</html>"), constraints);

				y++;
				constraints.gridx = 0;
				constraints.gridy = y;
				// The top inset of 12 separates the explanation from the title; the next row's
				// left inset of 24 indents its second line under the first.
				constraints.insets = new Insets(12, 4, 4, 4);

				buffer.setLength(0);
				buffer.append(
					"<html>" +
					"<b><font size=+0 color=black>"+
					"Before an SMT Benefit can be applied to a Partition"+
					"</font></b>"+
					"</htm>");
				getActivationPanel().add(new JLabel(buffer.toString()),
					constraints);

				y++;
				constraints.gridx = 0;
				constraints.gridy = y;
				constraints.insets = new Insets(0, 24, 16, 4);

				buffer.setLength(0);
				buffer.append(
					"<html>" +
					"<b><font size=+0 color=black>"+
					"SMT must be turned ON" +
					"</font></b>"+
					"</htm>");
				getActivationPanel().add(new JLabel(buffer.toString()),
					constraints);

				y++;
				constraints.gridx = 0;
				constraints.gridy = y;
				constraints.insets = new Insets(0, 4, 0, 4);
				getActivationPanel().add(
					getControlsPanel(), constraints);

				y++;
				constraints.gridx = 0;
				constraints.gridy = y;
				constraints.insets = new Insets(4, 15, 0, 4);
				getActivationPanel().add(
					getckbNoShowThisWindow(), constraints);

				y++;
				constraints.gridx = 0;
				constraints.gridy = y;
				constraints.insets = new Insets(4, 0, 0, 4);

				getActivationPanel().add(getButtonPanel(),
					constraints);

				// Set after all rows are added; the nested panels keep their own backgrounds, the
				// controls area using the second colour.
				getActivationPanel().setBackground(backgroundColor);
				// buttonPanel is displayed in a box layout
			}
			catch (java.lang.Throwable e)
			{
				handleException(e);
			}
		}
		return activationPanel;
	}

	private JPanel getControlsPanel()
	{
		if (controlsPanel == null)
		{
			try
			{
				Border lineBorder = BorderFactory.createLineBorder(Color.black);

				controlsPanel = new JPanel();
				controlsPanel.setLayout(new GridBagLayout());

				GridBagConstraints constraints = new GridBagConstraints();
				controlsPanel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder(
						lineBorder, "Controls",
						TitledBorder.LEFT, TitledBorder.ABOVE_TOP, titleFont),
					BorderFactory.createEmptyBorder(
						0, 0, 0, 0)));

				constraints.anchor = GridBagConstraints.CENTER;
				// BOTH fill stretches the radio panel and the platform button panel to the same
				// width, so the two coloured areas line up.
				constraints.fill = GridBagConstraints.BOTH;

				int y = 0;

				constraints.gridx = 0;
				constraints.gridy = y;
				// Zero insets keep the two coloured panels flush, reading as one block inside the
				// Controls border.
				constraints.insets = new Insets(0, 0, 0, 0);
				getControlsPanel().add(
					getEnableDisableSelectionPanel(), constraints);

				y++;
				constraints.gridx = 0;
				constraints.gridy = y;
				constraints.insets = new Insets(0, 0, 0, 0);
				getControlsPanel().add(getButtonPanel1(), constraints);

				getControlsPanel().setBackground(backgroundColor);
			}
			catch (java.lang.Throwable e)
			{
				handleException(e);
			}

		}
		return controlsPanel;
	}

	private JPanel getButtonPanel1()
	{
		if (buttonPanel1 == null)
		{
			try
			{
				buttonPanel1 = new JPanel();
				buttonPanel1.setLayout(new GridBagLayout());
				buttonPanel1.setBorder(BorderFactory.createEmptyBorder(
					10, 10, 10, 10));
				buttonPanel1.setBackground(backgroundColor2);
				GridBagConstraints constraints = new GridBagConstraints();

				constraints.anchor = GridBagConstraints.CENTER;
				// The four platform buttons share column 0 in rows 0 to 3; HORIZONTAL fill widens
				// each to the column width, so they all match the widest label.
				constraints.fill = GridBagConstraints.HORIZONTAL;
				int y = 0;
				constraints.gridx = 0;
				constraints.gridy = y;
				constraints.insets = new Insets(5, 5, 5, 5);
				getButtonPanel1().add(getpbZOSZIIP(), constraints);

				y++;
				constraints.gridx = 0;
				constraints.gridy = y;
				constraints.insets = new Insets(5, 5, 5, 5);
				getButtonPanel1().add(getpbZVMIFL(), constraints);

				y++;
				constraints.gridx = 0;
				constraints.gridy = y;
				constraints.insets = new Insets(5, 5, 5, 5);
				getButtonPanel1().add(getpbKVMIFL(), constraints);

				y++;
				constraints.gridx = 0;
				constraints.gridy = y;
				constraints.insets = new Insets(5, 5, 5, 5);
				getButtonPanel1().add(getpbLinuxIFL(), constraints);
			}
			catch (java.lang.Throwable e)
			{
				handleException(e);
			}
		}
		return buttonPanel1;
	}

	private JButton getpbZOSZIIP()
	{
		if (pbZOSZIIP == null)
		{
			try
			{
				pbZOSZIIP = new JButton();
				pbZOSZIIP.setText("z/OS-2.1 and later - zIIP Partitions");
				pbZOSZIIP.setActionCommand("pbZOSZIIP");
				pbZOSZIIP.setMnemonic('z');
				// All four platform buttons and Continue get their own ButtonListener instance;
				// the listener tells them apart only by action command.
				pbZOSZIIP.addActionListener(new ButtonListener());
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return pbZOSZIIP;
	}

	private JButton getpbZVMIFL()
	{
		if (pbZVMIFL == null)
		{
			try
			{
				pbZVMIFL = new JButton();
				pbZVMIFL.setText("z/VM-6.3 and later - IFL Partitions ");
				pbZVMIFL.setActionCommand("pbZVMIFL");
				pbZVMIFL.setMnemonic('v');
				pbZVMIFL.addActionListener(new ButtonListener());
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return pbZVMIFL;
	}

	private JButton getpbKVMIFL()
	{
		if (pbKVMIFL == null)
		{
			try
			{
				pbKVMIFL = new JButton();
				pbKVMIFL.setText("KVM-1.1.1 and later - IFL Partitions");
				pbKVMIFL.setActionCommand("pbKVMIFL");
				pbKVMIFL.setMnemonic('k');
				pbKVMIFL.addActionListener(new ButtonListener());
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return pbKVMIFL;
	}

	private JButton getpbLinuxIFL()
	{
		if (pbLinuxIFL == null)
		{
			try
			{
				pbLinuxIFL = new JButton();
				pbLinuxIFL.setText("Native Linux and SSC - IFL Partitions");
				pbLinuxIFL.setActionCommand("pbLinuxIFL");
				pbLinuxIFL.setMnemonic('l');
				pbLinuxIFL.addActionListener(new ButtonListener());
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return pbLinuxIFL;
	}

	private JPanel getEnableDisableSelectionPanel()
	{
		if (enableDisableSelectionPanel == null)
		{
			try
			{
				enableDisableSelectionPanel = new JPanel();
				enableDisableSelectionPanel.setLayout(new GridBagLayout());
				GridBagConstraints constraints = new GridBagConstraints();

				// Row 0 holds the two radio buttons in columns 0 and 1; row 1 centres the "for
				// All" label across both by giving it gridwidth 2.
				constraints.anchor = GridBagConstraints.WEST;
				enableDisableSelectionPanel.setBackground(backgroundColor2);

				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.fill = GridBagConstraints.NONE;
				constraints.gridwidth = 1;
				constraints.insets = new Insets(4,4,0,4);
				getEnableDisableSelectionPanel().add(getrbActivateSMT(),
					constraints);

				constraints.gridx = 1;
				constraints.insets = new Insets(4,4,0,4);
				getEnableDisableSelectionPanel().add(getrbDeactivateSMT(),
					constraints);

				constraints.gridx = 0;
				constraints.gridy = 1;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.gridwidth = 2;
				constraints.insets = new Insets(4,0,0,0);
				getEnableDisableSelectionPanel().add(
					new JLabel("for All"), constraints);
			}
			catch (Throwable exception)
			{
				handleException(exception);
			}
		}
		return enableDisableSelectionPanel;
	}

	private JRadioButton getrbActivateSMT()
	{
		if (rbActivateSMT == null)
		{
			try
			{
				rbActivateSMT = new JRadioButton("Activate SMT");
				rbActivateSMT.setActionCommand("rbActivateSMT");
				rbActivateSMT.addActionListener(new RadioButtonListener());
				rbActivateSMT.setBackground(backgroundColor2);
				rbActivateSMT.setEnabled(true);
				// Initial selection must agree with the activateSMT default set in the
				// constructor, since the field is only updated when a radio button fires.
				rbActivateSMT.setSelected(true);
				selectEnableDisableRadioButtonGroup.add(rbActivateSMT);
			}
			catch (java.lang.Throwable e)
			{
				handleException(e);
			}
		}
		return rbActivateSMT;
	}

	private JRadioButton getrbDeactivateSMT()
	{
		if (rbDeactivateSMT == null)
		{
			try
			{
				rbDeactivateSMT = new JRadioButton("Deactivate SMT");
				rbDeactivateSMT.setActionCommand("rbDeactivateSMT");
				rbDeactivateSMT.addActionListener(new RadioButtonListener());
				rbDeactivateSMT.setBackground(backgroundColor2);
				rbDeactivateSMT.setEnabled(true);
				rbDeactivateSMT.setSelected(false);
				selectEnableDisableRadioButtonGroup.add(rbDeactivateSMT);
			}
			catch (java.lang.Throwable e)
			{
				handleException(e);
			}
		}
		return rbDeactivateSMT;
	}

	private JPanel getButtonPanel()
	{
		if (buttonPanel == null)
		{
			try
			{
				buttonPanel = new JPanel();
				// BoxLayout needs the container it lays out; buttonPanel is already assigned, so
				// getButtonPanel returns it rather than creating another panel.
				buttonPanel.setLayout(new BoxLayout(
					getButtonPanel(), BoxLayout.X_AXIS));
				buttonPanel.setBorder(BorderFactory.createEmptyBorder(
					10, 5, 5, 10));
				buttonPanel.setBackground(backgroundColor);
				getButtonPanel().add(getpbContinue(),
					getpbContinue().getName());
			}
			catch (java.lang.Throwable e)
			{
				handleException(e);
			}
		}
		return buttonPanel;
	}

	private JButton getpbContinue()
	{
		if (pbContinue == null)
		{
			try
			{
				pbContinue = new JButton();
				pbContinue.setText("Continue");
				pbContinue.setActionCommand("pbContinue");
				pbContinue.setMnemonic('b');
				pbContinue.addActionListener(new ButtonListener());
			}
			catch (java.lang.Throwable e)
			{
				handleException(e);
			}
		}
		return pbContinue;
	}

	private JCheckBox getckbNoShowThisWindow()
	{
		if (ckbNoShowThisWindow == null)
		{
			try
			{
				StringBuffer buffer = new StringBuffer();
				buffer.append("<html><font color=black>");
				buffer.append("Show this dialog only when no partitions are SMT enabled");
				buffer.append("</html>");
				ckbNoShowThisWindow = new JCheckBox();
				ckbNoShowThisWindow.setText(buffer.toString());
				ckbNoShowThisWindow.setActionCommand("ckbNoShowThisWindow");
				ckbNoShowThisWindow.addActionListener(new CheckBoxListener());
				ckbNoShowThisWindow.setBackground(backgroundColor);
				// Selection is set programmatically, which does not fire an action event, so the
				// preference is written back only on a user click.
				ckbNoShowThisWindow.setSelected(noShowThisWindow);
			}
			catch (java.lang.Throwable e)
			{
				handleException(e);
			}
		}
		return ckbNoShowThisWindow;
	}

	private void handleException(Throwable exception)
	{
		// Exceptions are handed to the trace class and not rethrown, so a failed build leaves the
		// window partly built rather than aborting construction.
		new zPCRTrace(exception);
	}

	private void centerWindow()
	{
		// Reuses the location from an earlier instance if there is one; otherwise centres on the
		// parent, which needs the size already fixed by pack.
		if (windowLocation != null)
		{
			setLocation(windowLocation);
		}
		else
		{
			setLocationRelativeTo(parent);
		}

		// Binds Escape anywhere in the window to dispose, giving the same close as Continue
		// without touching the configuration.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
		.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
		getRootPane().getActionMap().put("cancel-dialog",
			new AbstractAction()
			{
				@Override
				public void actionPerformed(ActionEvent argAE)
				{
					dispose();
				}
			});

		addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentMoved(ComponentEvent e)
			{
				Component c = e.getComponent();
				// Each move updates the shared static location, which is what lets the next dialog
				// open in the same place.
				windowLocation = c.getLocationOnScreen();
			}
		});

		// Keep the window at its initially packed size
		addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent evt)
			{
				// Forces the stored packed size back and repacks, so user resizing snaps back.
				setSize(width, height);
				pack();
			}
		});
	}

	private void initialize()
	{
		try
		{
			setContentPane(getJFrameContentPane());
			// Packing first fixes the size that centerWindow needs for placement and that is
			// recorded in height and width just after.
			pack();

			centerWindow();

			height = getHeight();
			width = getWidth();

			// Kept above other windows so the prompt stays in view while the parent frame is used.
			setAlwaysOnTop(true);
			setVisible(true);
		}
		catch (Throwable exception)
		{
			handleException(exception);
		}

	}

	class ButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Continue only closes; any SMT changes already applied by the platform buttons stay
			// in the configuration.
			if (e.getActionCommand().equals("pbContinue"))
			{
				dispose();
			}
			else if (e.getActionCommand().equals("pbZOSZIIP"))
			{
				// Walks every SCP name in the returned list and acts only on those whose LPAR SCP
				// name starts with "z/OS" and whose detail reports SMT support; others are
				// skipped.
				String[] ziipSCPs = LPSCP.getLPARZAAPZIIPPartitionSCPList();
				for (int i=0; i<ziipSCPs.length; i++)
				{
					SCPDetail scpDetail = LPSCP.getSCPDetail(ziipSCPs[i]);
					if (scpDetail.getLPARSCPName().startsWith("z/OS") &&
						scpDetail.smtSupported())
					{
						// The first argument is 4 here and 1 for the other three buttons; the
						// chosen direction comes from activateSMT.
						lpConfig.activateSMTOnAllPartitions(
							4,
							ziipSCPs[i], activateSMT);
					}
				}
				// Refreshes the SMT benefit table and the capacity views, then recalculates
				// totals, after all matching partitions have been updated.
				smtBenefitsDataModel.fireTableDataChanged();
				pdrDM.refreshViews();
				lpConfig.updateTotals();
				// Locks the radio pair after the first platform button is used, so every later
				// button in this window applies the same direction.
				rbActivateSMT.setEnabled(false);
				rbDeactivateSMT.setEnabled(false);

			}
			else if (e.getActionCommand().equals("pbZVMIFL"))
			{
				// Same filtering as the zIIP case, but over the IFL SCP list and for names
				// starting with "z/VM".
				String[] iflSCPs = LPSCP.getLPARIFLPartitionSCPList();
				for (int i=0; i<iflSCPs.length; i++)
				{
					SCPDetail scpDetail = LPSCP.getSCPDetail(iflSCPs[i]);
					if (scpDetail.getLPARSCPName().startsWith("z/VM") &&
						scpDetail.smtSupported())
					{
						lpConfig.activateSMTOnAllPartitions(
							1,
							iflSCPs[i], activateSMT);
					}
				}
				smtBenefitsDataModel.fireTableDataChanged();
				pdrDM.refreshViews();
				lpConfig.updateTotals();
				rbActivateSMT.setEnabled(false);
				rbDeactivateSMT.setEnabled(false);
			}
			else if (e.getActionCommand().equals("pbKVMIFL"))
			{
				// Passes the SCP name directly instead of walking an SCP list, so no SMT-support
				// check is made here.
				lpConfig.activateSMTOnAllPartitions(
					1,
					"KVM", activateSMT);
				smtBenefitsDataModel.fireTableDataChanged();
				pdrDM.refreshViews();
				lpConfig.updateTotals();
				rbActivateSMT.setEnabled(false);
				rbDeactivateSMT.setEnabled(false);

			}
			else if (e.getActionCommand().equals("pbLinuxIFL"))
			{
				// One button covers two SCP names: "Linux" and "SSC" are updated in turn with the
				// same direction before the single refresh.
				lpConfig.activateSMTOnAllPartitions(
					1,
					"Linux", activateSMT);
				lpConfig.activateSMTOnAllPartitions(
					1,
					"SSC", activateSMT);
				smtBenefitsDataModel.fireTableDataChanged();
				pdrDM.refreshViews();
				lpConfig.updateTotals();
				rbActivateSMT.setEnabled(false);
				rbDeactivateSMT.setEnabled(false);
			}
		}
	}

	class CheckBoxListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if (e.getActionCommand().equals("ckbNoShowThisWindow"))
			{
				// The preference is stored in the configuration immediately, not on Continue, so
				// it persists even if the window is closed with Escape.
				noShowThisWindow = ckbNoShowThisWindow.isSelected();
				lpConfig.setNoShowSMTActivationWindow(noShowThisWindow);
			}
		}
	}

	class RadioButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// The ButtonGroup guarantees only one of these fires as selected, so the flag always
			// matches the visible selection until the pair is locked.
			if (e.getActionCommand().equals("rbActivateSMT"))
			{
				activateSMT = true;
			}
			else if (e.getActionCommand().equals("rbDeactivateSMT"))
			{
				activateSMT = false;
			}
		}
	}
}
