/*
 * Lays out the CF tab over the models of a CFTabData: a table of available CFs beside a table of
 * CFs chosen for the plex, a row of unselect, select-all and next buttons, and a red message line.
 * The constructor builds the tables at once, so the data's initialize must already have created
 * its models. The buttons and message line are assigned here but declared in NewSysplexTab.
 */
package com.ibm.cpstools.zCP3000.NewSysplex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.DecimalFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This will create the view for the CF tab of the New Sysplex wizard
 * 
 */
public class CFTabView extends NewSysplexTab {
	PlexWorkNode workNode = null;
	CFTabData data3;
	private JScrollPane availCfPane;
	private JScrollPane selectedCfPane;
	JTable availCfTable;
	JTable selectedCfTable;
	/**
	 * Header names returned by getColumnNames; they are separate from the model's own headers and
	 * use "CPC" for the second column.
	 */
	private String[] cfColumns = {"", "CPC","CF","Engines",
								  "MinCap","MaxCap","Structures",
								  "Before","After"};
	ResourceBundle labels;
	
	/**
	 * Constructor
	 * @param aLabels -resource file
	 * @param aData - data
	 */
	public CFTabView(ResourceBundle aLabels, CFTabData aData) {
		labels = aLabels;
		data3 = aData;
		initialize();
	}
	/**
	 * Populates the tab window.
	 */
	private void initialize() {
		JLabel label = null;
		DecimalNumberRenderer numeric = new DecimalNumberRenderer();
		setLayout(new GridBagLayout());
		setPreferredSize(new Dimension(10,10));
		availCfTable = new JTable(data3.availCfModel);

		// delete some columns on this table
		availCfTable.removeColumn(availCfTable.getColumnModel().getColumn(8));
		availCfTable.removeColumn(availCfTable.getColumnModel().getColumn(7));
		availCfTable.removeColumn(availCfTable.getColumnModel().getColumn(6));
		availCfTable.removeColumn(availCfTable.getColumnModel().getColumn(0));
		availCfTable.getColumnModel().getColumn(2).setCellRenderer(numeric);
		availCfTable.getColumnModel().getColumn(3).setCellRenderer(numeric);
		availCfTable.getColumnModel().getColumn(4).setCellRenderer(numeric);
		availCfTable.setToolTipText(labels.getString("ToolTipTab3AvailCF"));
		availCfTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(label = new JLabel(labels.getString("AvailCF")),  new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets20, 0, 0));
		add(availCfPane = new JScrollPane(availCfTable), new GridBagConstraints(0, 1, 3, 3, 2.0, 2.0
				,GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0, 0));
		label.setToolTipText(labels.getString("ToolTipTab3AvailCF"));

		selectedCfTable = new JTable(data3.selectedCfModel);
		// After these removals only the CEC and CF columns remain visible.
		selectedCfTable.removeColumn(selectedCfTable.getColumnModel().getColumn(8));
		selectedCfTable.removeColumn(selectedCfTable.getColumnModel().getColumn(7));
		selectedCfTable.removeColumn(selectedCfTable.getColumnModel().getColumn(6));
		selectedCfTable.removeColumn(selectedCfTable.getColumnModel().getColumn(5));
		selectedCfTable.removeColumn(selectedCfTable.getColumnModel().getColumn(4));
		selectedCfTable.removeColumn(selectedCfTable.getColumnModel().getColumn(3));
		selectedCfTable.removeColumn(selectedCfTable.getColumnModel().getColumn(0));
		selectedCfTable.setToolTipText(labels.getString("ToolTipTab3SelectedCF"));
		add(label = new JLabel(labels.getString("NewPlexCF")),  new GridBagConstraints(3, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets20,0,0));
		add(selectedCfPane = new JScrollPane(selectedCfTable), new GridBagConstraints(3, 1, 2, 2, 1.0, 2.0
			,GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0, 0));
		selectedCfPane.setSize(availCfPane.getSize());
		label.setToolTipText(labels.getString("ToolTipTab3SelectedCF"));
		
		JPanel bp = new JPanel();
		bp.setLayout(new FlowLayout(FlowLayout.TRAILING));
		bp.add(unSelect = new JButton("<< " + labels.getString("Unselect") + " " + labels.getString("CF"))
				,new GridBagConstraints(2, 7, 1, 1, 1.0, 1.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		unSelect.setToolTipText(labels.getString("ToolTipTab3UnSelectCF"));
		// Unselect and Next start disabled and Select All starts enabled.
		unSelect.setEnabled(false);

		bp.add(selectAll = new JButton(labels.getString("SelectAll")));
		selectAll.setEnabled(true);
		bp.add(next = new JButton(labels.getString("Next")));
		// The mnemonic is the first character of the localized Next label.
		next.setMnemonic(labels.getString("Next").charAt(0));
		next.setEnabled(false);
		add(bp,new GridBagConstraints(3, 7, 1, 1, 1.0, 1.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets,0,0));
		add(msgline = new JLabel(),new GridBagConstraints(0, 9, 6, 1, 1.0, 1.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets,0,0));
		msgline.setForeground(Color.RED);
	}

	public String[] getColumnNames() {
		return cfColumns;
	}
	/**
	 * Copies the headers into a Vector, the form DefaultTableModel constructors accept.
	 */
	public Vector<String> getColumnNameVector() {
		Vector<String> columnNames = new Vector<String>(cfColumns.length);
		for (int i = 0; i < cfColumns.length; i++) columnNames.add(cfColumns[i]);
		return columnNames;
	}

	public JScrollPane getSelectedCfPane() {
		return selectedCfPane;
	}
	
	/**
	 * Format cell to one decimal place
	 */
	class DecimalNumberRenderer extends DefaultTableCellRenderer {
		/**
		 * One decimal place with optional integer digits: 3.14 shows as "3.1", 0.5 as ".5".
		 */
		private DecimalFormat formatter = new DecimalFormat("#.0");
		@Override
		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			String newValue = null;
			try {
				// A non-numeric value makes format throw IllegalArgumentException; it is then
				// shown as its own text, left-aligned.
				newValue = formatter.format(value);
				setHorizontalAlignment(SwingConstants.RIGHT);
			} catch (IllegalArgumentException e) {
				newValue = value.toString();
				setHorizontalAlignment(SwingConstants.LEFT);
			}
	        return super.getTableCellRendererComponent(
	                table, newValue, isSelected, hasFocus, row, column);
		}
	}
	/* (non-Javadoc)
	 * @see com.ibm.cpstools.zCP3000.NewSysplex.NewSysplexTab#getHelpName()
	 */
	@Override
	public String getHelpName() {
        // Key of the help topic for this tab.
        return "CF_Definition";
	}
}
