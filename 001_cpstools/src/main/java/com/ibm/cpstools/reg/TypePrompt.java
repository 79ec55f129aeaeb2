/*
 * Builds a fixed-size dialog that asks the user to pick one of three mutually exclusive roles,
 * with Continue and Cancel buttons. No behaviour is wired up here. Callers get the radio buttons
 * and buttons through the getters, attach their own listeners, and read which role is selected.
 */
package com.ibm.cpstools.reg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

// You can run directly to see the dialog. It will not do anything except show you the prompt!
public class TypePrompt extends JDialog {
	static String copyright() {
		return ("\n\n(C) Copyright IBM Corp. 2008, 2025.\n\n");
	}
	
	private final JPanel contentPanel = new JPanel();
	private JRadioButton ibmEmp;
	private JRadioButton ibmBP;
	private JRadioButton customer;
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JButton contButton;
	private JButton cancelButton;

	public static void main(String[] args) {
		try {
			TypePrompt dialog = new TypePrompt();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	public TypePrompt() {
		// A 1x1 image replaces the default window icon.
		BufferedImage bi = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB_PRE);
		setIconImage(bi);
		initGUI();
	}
	
	private void initGUI() {
		setTitle("IBM CPS Tools Registration");
		// Position and size are fixed and the dialog is not packed, so its contents are laid out
		// within 390 by 281 pixels.
		setBounds(100, 100, 390, 281);
		getContentPane().setLayout(new BorderLayout());
		
		EmptyBorder    eb = new EmptyBorder(10,10,10,10);
		LineBorder     lb = new LineBorder(Color.black);
		CompoundBorder cb = new CompoundBorder(eb, lb);
		
		contentPanel.setBorder( cb );
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		// The zero widths and heights let each row and the column take the preferred size of their
		// components.
		gbl_contentPanel.columnWidths = new int[]{0, 0};
		gbl_contentPanel.rowHeights = new int[]{0, 0, 0, 0, 0};
		gbl_contentPanel.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(gbl_contentPanel);
		
		// HTML lets the label break onto two lines, and the non-breaking spaces indent each line
		// by one space.
		JLabel lblNewLabel = new JLabel("<html><b>&nbsp;Select the appropriate option below.<br />&nbsp;I am an");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.insets = new Insets(0, 10, 5, 10);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		contentPanel.add(lblNewLabel, gbc_lblNewLabel);
		
		customer = new JRadioButton("IBM Client");
		customer.setMnemonic('U');
		// Putting all three options in one ButtonGroup allows at most one selection. None is
		// selected at first, so a caller may find no choice made.
		buttonGroup.add(customer);
		GridBagConstraints gbc_customer = new GridBagConstraints();
		gbc_customer.anchor = GridBagConstraints.WEST;
		gbc_customer.insets = new Insets(0, 10, 5, 0);
		gbc_customer.gridx = 0;
		gbc_customer.gridy = 1;
		contentPanel.add(customer, gbc_customer);
		
		ibmBP = new JRadioButton("IBM Business Partner");
		ibmBP.setMnemonic('B');
		buttonGroup.add(ibmBP);
		GridBagConstraints gbc_ibmBP = new GridBagConstraints();
		gbc_ibmBP.anchor = GridBagConstraints.WEST;
		gbc_ibmBP.insets = new Insets(0, 10, 5, 0);
		gbc_ibmBP.gridx = 0;
		gbc_ibmBP.gridy = 2;
		contentPanel.add(ibmBP, gbc_ibmBP);
		
		ibmEmp = new JRadioButton("IBM Employee");
		ibmEmp.setMnemonic('I');
		buttonGroup.add(ibmEmp);
		GridBagConstraints gbc_ibmEmp = new GridBagConstraints();
		// Unlike the two rows above, the last row has no bottom inset.
		gbc_ibmEmp.insets = new Insets(0, 10, 0, 0);
		gbc_ibmEmp.anchor = GridBagConstraints.WEST;
		gbc_ibmEmp.gridx = 0;
		gbc_ibmEmp.gridy = 3;
		contentPanel.add(ibmEmp, gbc_ibmEmp);
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		
		contButton = new JButton("Continue");
		contButton.setMnemonic('C');
		// The distinct action commands let one shared listener tell Continue from Cancel through
		// getActionCommand.
		contButton.setActionCommand("OK");
		buttonPane.add(contButton);
		// Pressing Enter in the dialog triggers Continue.
		getRootPane().setDefaultButton(contButton);
		
		cancelButton = new JButton("Cancel");
		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);	
	}

	/**
	 * The getters return the live components, not copies, so callers can add listeners and query
	 * the selection.
	 */
	public JRadioButton getIbmEmp() {
		return ibmEmp;
	}
	
	public JRadioButton getIbmBP() {			
		return ibmBP;
	}
	
	public JRadioButton getCustomer() {
		return customer;
	}
	
	public JButton getContButton() {
		return contButton;
	}
	
	public JButton getCancelButton() {
		return cancelButton;
	}
}
