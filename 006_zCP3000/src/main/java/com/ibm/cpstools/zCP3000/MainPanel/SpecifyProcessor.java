/*
 * Builds a modal dialog that asks for a processor type and four pool counts: GCPs, zIIPs, IFLs and
 * ICFs. The processor is chosen in a one-cell table edited by ProcEditor2. A table model listener
 * copies that cell into a JTextField that is not placed in the dialog, and getProcessor returns
 * that field. Because the dialog is modal, setVisible blocks until the OK or Cancel action
 * disposes it. The caller then checks okPressed and reads the processor field and the spinners
 * through the getters.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.zCP3000.CECDefine.ProcEditor2;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public class SpecifyProcessor extends JDialog {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Northwind\nPackage: com.ibm.cpstools.utils\n(C) Copyright Northwind Ltd. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	} // End copyright method

	private final JPanel contentPanel = new JPanel();
	private JTextField textField;
	private JSpinner gcpCount;
	private JSpinner zIIPCount;
	private JSpinner iflCount;
	private JSpinner icfCount;
	CConst cc;
	/**
	 * Set true only by the OK action; stays false after Cancel or after closing the window.
	 */
	public boolean okPressed;
	/**
	 * Kept as a field so the OK action can commit an edit still in progress.
	 */
	private ProcEditor2 procEditor;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Any exception from building or showing the dialog is printed rather than passed on.
		try {
			SpecifyProcessor dialog = new SpecifyProcessor(null);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */

	public SpecifyProcessor(CConst cc) {
		this.cc = cc;
		// Cleared before the dialog is built, so any close other than OK reports false.
		this.okPressed = false;
		initGUI();
	}

	private void initGUI() {
		setTitle("Set Processor");
		setIconImage(cc.getzCP3000Icon());
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Being modal, setVisible(true) returns only after dispose, so the caller can read
		// okPressed straight afterwards.
		setModal(true);
		setBounds(100, 100, 450, 464);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new LineBorder(new Color(0, 0, 0), 2));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[] { 0, 134, 0, 0, 0, 0 };
		gbl_contentPanel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
		// Columns 0 and 4 carry weight 0.5 each against 0.1 for the middle three, so spare width
		// goes mostly to the margins and keeps the controls centred.
		gbl_contentPanel.columnWeights = new double[] { 0.5, 0.1, 0.1, 0.1,
				0.5, Double.MIN_VALUE };
		// Row 1, which holds the message, gets weight 0.5 against 0.2 for each other row.
		gbl_contentPanel.rowWeights = new double[] { 0.2, 0.5, 0.2, 0.2, 0.2,
				0.2, 0.2, Double.MIN_VALUE };
		contentPanel.setLayout(gbl_contentPanel);
		{
			JTextPane txtpnGlobalPerformanceData = new JTextPane();
			txtpnGlobalPerformanceData.setFont(new Font("Tahoma", Font.BOLD,
					11));
			txtpnGlobalPerformanceData.setContentType("text/Bold");
			txtpnGlobalPerformanceData.setEditable(false);
			txtpnGlobalPerformanceData
					.setText("Global Performance Data Control Authority has not been given to this partition.  Please enter the Processor Type and Pool Sizes to continue."); //$NON-NLS-1$
			GridBagConstraints gbc_txtpnGlobalPerformanceData = new GridBagConstraints();
			// The message spans columns 1 to 3 of row 1.
			gbc_txtpnGlobalPerformanceData.gridwidth = 3;
			gbc_txtpnGlobalPerformanceData.insets = new Insets(0, 0, 5, 5);
			gbc_txtpnGlobalPerformanceData.fill = GridBagConstraints.BOTH;
			gbc_txtpnGlobalPerformanceData.gridx = 1;
			gbc_txtpnGlobalPerformanceData.gridy = 1;
			contentPanel.add(txtpnGlobalPerformanceData,
					gbc_txtpnGlobalPerformanceData);
		}
		{
			JLabel lblNewLabel = new JLabel("Processor");
			GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
			gbc_lblNewLabel.anchor = GridBagConstraints.EAST;
			gbc_lblNewLabel.insets = new Insets(20, 20, 20, 20);
			gbc_lblNewLabel.gridx = 1;
			gbc_lblNewLabel.gridy = 2;
			contentPanel.add(lblNewLabel, gbc_lblNewLabel);
		}
		{
			// The one-cell model starts as a single space. Every change to it, including an edit
			// committed through ProcEditor2, is copied into textField by String.valueOf, so a null
			// cell would become the text "null".
			final DefaultTableModel dtm = new DefaultTableModel(1,1);
			dtm.setValueAt(" ", 0, 0 );
			textField = new JTextField(" ");
			dtm.addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					textField.setText(String.valueOf(dtm.getValueAt(0, 0)));
				}
			});
			JTable procBox = new JTable(dtm);
			procBox.setBorder(new LineBorder(new Color(0, 0, 0)));
			
			procEditor = new ProcEditor2(cc);
			procEditor.setClickCount(1);
			procBox.getColumnModel().getColumn(0).setCellEditor(procEditor);
			GridBagConstraints gbc_textField = new GridBagConstraints();
			gbc_textField.gridwidth = 3;
			gbc_textField.insets = new Insets(20, 20, 20, 20);
			gbc_textField.fill = GridBagConstraints.HORIZONTAL;

			// With gridwidth 3 the table covers columns 2 to 4 of row 2, right of the Processor
			// label in column 1.
			gbc_textField.gridx = 2;
			gbc_textField.gridy = 2;
			contentPanel.add(procBox, gbc_textField);
		}
		{
			JLabel lblNewLabel_1 = new JLabel("GCPs");
			GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
			gbc_lblNewLabel_1.insets = new Insets(20, 20, 20, 20);
			gbc_lblNewLabel_1.gridx = 2;
			gbc_lblNewLabel_1.gridy = 3;
			contentPanel.add(lblNewLabel_1, gbc_lblNewLabel_1);
		}
		{
			// A default JSpinner holds an integer starting at 0 with no lower or upper bound; the
			// same holds for the other three spinners.
			gcpCount = new JSpinner();
			GridBagConstraints gbc_gcpCount = new GridBagConstraints();
			gbc_gcpCount.fill = GridBagConstraints.HORIZONTAL;
			gbc_gcpCount.insets = new Insets(0, 0, 5, 5);
			gbc_gcpCount.gridx = 3;
			gbc_gcpCount.gridy = 3;
			contentPanel.add(gcpCount, gbc_gcpCount);
		}
		{
			JLabel lblNewLabel_2 = new JLabel("zIIPs");
			GridBagConstraints gbc_lblNewLabel_2 = new GridBagConstraints();
			gbc_lblNewLabel_2.insets = new Insets(20, 20, 20, 20);
			gbc_lblNewLabel_2.gridx = 2;
			gbc_lblNewLabel_2.gridy = 4;
			contentPanel.add(lblNewLabel_2, gbc_lblNewLabel_2);
		}
		{
			zIIPCount = new JSpinner();
			GridBagConstraints gbc_zIIPCount = new GridBagConstraints();
			gbc_zIIPCount.fill = GridBagConstraints.HORIZONTAL;
			gbc_zIIPCount.insets = new Insets(0, 0, 5, 5);
			gbc_zIIPCount.gridx = 3;
			gbc_zIIPCount.gridy = 4;
			contentPanel.add(zIIPCount, gbc_zIIPCount);
		}
		{
			JLabel lblNewLabel_3 = new JLabel("IFLs");
			GridBagConstraints gbc_lblNewLabel_3 = new GridBagConstraints();
			gbc_lblNewLabel_3.insets = new Insets(20, 20, 20, 20);
			gbc_lblNewLabel_3.gridx = 2;
			gbc_lblNewLabel_3.gridy = 5;
			contentPanel.add(lblNewLabel_3, gbc_lblNewLabel_3);
		}
		{
			iflCount = new JSpinner();
			GridBagConstraints gbc_iflCount = new GridBagConstraints();
			gbc_iflCount.fill = GridBagConstraints.HORIZONTAL;
			gbc_iflCount.insets = new Insets(0, 0, 5, 5);
			gbc_iflCount.gridx = 3;
			gbc_iflCount.gridy = 5;
			contentPanel.add(iflCount, gbc_iflCount);
		}
		{
			JLabel lblNewLabel_4 = new JLabel("ICFs");
			GridBagConstraints gbc_lblNewLabel_4 = new GridBagConstraints();
			gbc_lblNewLabel_4.insets = new Insets(20, 20, 20, 20);
			gbc_lblNewLabel_4.fill = GridBagConstraints.VERTICAL;
			gbc_lblNewLabel_4.gridx = 2;
			gbc_lblNewLabel_4.gridy = 6;
			contentPanel.add(lblNewLabel_4, gbc_lblNewLabel_4);
		}
		{
			icfCount = new JSpinner();
			GridBagConstraints gbc_icfCount = new GridBagConstraints();
			gbc_icfCount.insets = new Insets(0, 0, 0, 5);
			gbc_icfCount.fill = GridBagConstraints.HORIZONTAL;
			gbc_icfCount.gridx = 3;
			gbc_icfCount.gridy = 6;
			contentPanel.add(icfCount, gbc_icfCount);
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				// setAction takes the button text from the action's NAME, so this button reads
				// "Ok", not "OK".
				okButton.setAction(action);
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Pressing Enter in the dialog triggers this button.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				// The action's NAME also supplies this button's text, "Cancel".
				cancelButton.setAction(action_1);
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}

	} // End initGUI method

	/**
	 * Returns the field itself. Its text is the last value committed in the processor cell, or a
	 * single space if nothing was chosen.
	 */
	public JTextField getProcessor() {
		return textField;
	}

	/**
	 * Each spinner getter returns the live component; read getValue after the dialog closes.
	 */
	public JSpinner getGcpCount() {
		return gcpCount;
	}

	public JSpinner getZIIPCount() {
		return zIIPCount;
	}

	public JSpinner getIflCount() {
		return iflCount;
	}

	public JSpinner getIcfCount() {
		return icfCount;
	}

	/**
	 * Field initializers run before the constructor body, so both actions already exist when
	 * initGUI attaches them to the buttons.
	 */
	private final Action action = new SwingAction();
	private final Action action_1 = new SwingAction_1();

	private class SwingAction extends AbstractAction {
		public SwingAction() {
			putValue(NAME, "Ok");
			putValue(SHORT_DESCRIPTION, "Panel is correct");
		}

		public void actionPerformed(ActionEvent e) {
			// Commit any edit in progress so the chosen processor reaches the table.
			procEditor.stopCellEditing();
			// Set before dispose so it is already true when the modal setVisible call returns to
			// the caller.
			okPressed = true;
			dispose();
		}
	}

	private class SwingAction_1 extends AbstractAction {
		public SwingAction_1() {
			putValue(NAME, "Cancel");
			putValue(SHORT_DESCRIPTION, "Cancel Load");
		}

		public void actionPerformed(ActionEvent e) {
			// Closes without changing okPressed, which stays false.
			dispose();
		}
	}
}
