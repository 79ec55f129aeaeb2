/*
 * Builds the Swing tab for choosing sysplex members: a tree of eligible CECs and their systems on
 * the left, and tables of current and new members on the right, both showing table models held by
 * the PlexMembersTabData passed in. The constructor lays out the panel first and then fills the
 * tree, since populateJTree needs the root node and scroll pane that initialize creates.
 * isCompleteAndValid runs the member-count, sysplex-name and configuration checks, writes any
 * error to the red message line, and enables Next only when all three pass.
 */
package com.ibm.cpstools.zCP3000.NewSysplex;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

/**
 * Contains the Panel  for collecting and displaying information related to selection of Sysplex Members 
 */
public class PlexMembersTabView extends NewSysplexTab {
	/**
	 * Supplies the eligibility tests, the proposed name and the two table models; the tables are
	 * built directly on those models, so rows added to them show up here.
	 */
	PlexMembersTabData data1;

	private DefaultMutableTreeNode rootNode;
	private JScrollPane jScrollPane, jScrollPane2, jScrollPane3;
	JTree jTree = null;
	JButton unSelectSysB;
	JTable selectedSysTable, newSysTable;
	JTextField wdesc, sysplexName;
	boolean isNewSysplex;
	ResourceBundle labels;

	/**
	 * Creates the sysplex members panel. <br>
	 * 
	 * initialize() creates the panel and its contents, populateJTree() fills
	 * the tree of eligible systems.
	 */
	public PlexMembersTabView(CConst aCc, ResourceBundle aLabels,
			final PlexMembersTabData aData, boolean isNewSysplex, boolean cfOnly) {
		super();
		cc = aCc;
		head = HEAD.createHEAD(cc.getModel());
		this.labels = aLabels;
		this.data1 = aData;
		this.isNewSysplex = isNewSysplex;
		// Layout must come before populateJTree, which uses rootNode and jScrollPane created in
		// initialize; cfOnly is passed inverted as the flag saying new members may be added.
		initialize(!cfOnly);
		populateJTree();
	}

	/**
	 * This method initializes this panel
	 */
	private void initialize(boolean addNewMembers) {
		this.setLayout(new GridBagLayout());
		this.setPreferredSize(new Dimension(10, 10));

		JLabel label = new JLabel();
		sysplexName = new JTextField(data1.hptsid);

		jTree = createJTree(addNewMembers);
		selectedSysTable = createSysTable(data1.selectedSysModel);
		newSysTable = createSysTable(data1.newSysModel);

		// The name row appears only for a new sysplex, matching isSysplexNameOK, which skips its
		// checks otherwise.
		if (data1.isNewSysplex) {
			this.add(label = new JLabel(labels.getString("SysplexName")),
					new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE,
							insets, 0, 0));
			label.setToolTipText(labels.getString("ToolTipTab1HPTSID"));
			this.add(sysplexName, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					insets, 0, 0));
			sysplexName.setToolTipText(labels.getString("ToolTipTab1HPTSID"));
		}

		// There may not be any systems available to add to the sysplex.
		JPanel midLeft = new JPanel(new GridLayout(0, 1));
		midLeft.setBorder(BorderFactory.createTitledBorder(labels
				.getString("EligibleSyses")));
		midLeft.add(jScrollPane = new JScrollPane());
		this.add(midLeft, new GridBagConstraints(0, 3, 3, 4, 2.0, 3.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, insets,
				0, 0));
		jScrollPane.setViewportView(jTree);
		jTree.setSize(jTree.getSize().width, 2 * jTree.getSize().height);
		jTree.setToolTipText(labels.getString("ToolTipTab1SelectSys"));

		JPanel midRight = new JPanel(new GridLayout(0, 1));
		jScrollPane2 = new JScrollPane();
		// The current-members table is shown only when extending an existing sysplex, though it is
		// still built and filled either way.
		if (!data1.isNewSysplex)
			midRight.add(jScrollPane2);
		jScrollPane2.setBorder(BorderFactory
				.createTitledBorder("Current Sysplex Members"));
		jScrollPane2.setViewportView(selectedSysTable);
		jScrollPane2.setPreferredSize(new Dimension(10, 10));
		selectedSysTable.setToolTipText(labels
				.getString("ToolTipTab1SelectedSys"));
		midRight.add(jScrollPane3 = new JScrollPane());
		jScrollPane3.setBorder(BorderFactory
				.createTitledBorder("New Sysplex Members"));
		jScrollPane3.setViewportView(newSysTable);
		jScrollPane3.setPreferredSize(new Dimension(10, 10));

		this.add(midRight, new GridBagConstraints(3, 3, 3, 4, 2.0, 3.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, insets,
				0, 0));

		this.add(unSelectSysB = new JButton("<< " + labels.getString("Unselect")),
				new GridBagConstraints(3, 8, 2, 1, 1.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						insets10, 0, 0));
		unSelectSysB.setEnabled(false);
		unSelectSysB.setToolTipText(labels.getString("ToolTipTab1UnSelectSys"));

		JPanel bp = new JPanel();
		bp.setLayout(new FlowLayout(FlowLayout.TRAILING));
		bp.add(next = new JButton(labels.getString("Next")));
		next.setMnemonic(labels.getString("Next").charAt(0));
		// Stays disabled until isCompleteAndValid finds every check passing.
		next.setEnabled(false);
		next.setToolTipText(labels.getString("ToolTipNextB"));

		this.add(bp, new GridBagConstraints(3, 8, 2, 1, 2.0, 2.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				insets10, 0, 0));
		this.add(msgline = new JLabel(), new GridBagConstraints(0, 9, 6, 1,
				1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				insets10, 0, 0));
		msgline.setForeground(Color.RED);
	}

	/**
	 * Create a JTable bound to the given TableModel, showing only the system
	 * columns of interest, centered.
	 */
	private JTable createSysTable(DefaultTableModel tm) {
		JTable newTable = new JTable(tm);
		// This header is set before column removal, while view indexes still equal model indexes.
		newTable.getColumnModel().getColumn(5).setHeaderValue("LPAR util%");
		// Columns are removed from the highest index down so each index still names its original
		// model column; with seven or more model columns the view keeps model columns 1, 2 and 5.
		newTable.removeColumn(newTable.getColumnModel().getColumn(6));
		newTable.removeColumn(newTable.getColumnModel().getColumn(4));
		newTable.removeColumn(newTable.getColumnModel().getColumn(3));
		newTable.removeColumn(newTable.getColumnModel().getColumn(0));
		for (int n = 0; n < newTable.getColumnCount(); n++)
			newTable.getColumnModel().getColumn(n)
					.setCellRenderer(new CenterText());

		// These auto-created columns have no separate identifier, so getColumn matches on the
		// header value; setting the Utilization label here is what lets the lookup below find and
		// remove this last column, leaving model columns 1 and 2.
		newTable.getColumnModel().getColumn(newTable.getColumnCount() - 1)
				.setHeaderValue(labels.getString("Utilization"));
		newTable.setToolTipText(labels.getString("ToolTipTab1SelectedSys"));

		newTable.removeColumn(newTable.getColumn(labels
				.getString("Utilization")));
		return newTable;
	}

	public String getSysplexName() {
		return sysplexName.getText();
	}

	/****************************************************************
	 * Make sure at least one system is assigned to the new sysplex when new
	 * members are to be added.
	 */
	private boolean isMemberCountOK() {
		// Both sides of & are evaluated; the error is raised only when new members are required
		// and the new-members table has no rows.
		if (data1.addNewSysplexMembers & newSysTable.getRowCount() < 1) {
			msgline.setText(labels.getString("Tab1ErrorMissingSys"));
			return false;
		}
		return true;
	}

	private boolean isSysplexNameOK() {
		if (!data1.isNewSysplex)
			return true;

		// Only an empty string is rejected here; a name made of spaces passes this test.
		if (getSysplexName().length() == 0) {
			msgline.setText(labels.getString("Tab1Msg")); // enter valid
															// sysplex name
			return false;
		}

		// checking to make sure this name is not duplicate. EDF is a superset
		// of HPTSID listt
		String[] sysPlexNames = EDF.createEDF(cc.getModel()).getSysPlexNames();
		for (String currentSysplex : sysPlexNames) {
			// The typed name is upper-cased before an exact match, so "plex1" clashes with an
			// existing "PLEX1", while the message shows the name as typed.
			if (getSysplexName().toUpperCase().equals(currentSysplex)) {
				Object[] args = { getSysplexName() };
				msgline.setText(MessageFormat.format(
						labels.getString("Tab1ErrorDupHPTSID"), args));
				return false;
			}
		}
		return true;
	}

	// make sure that this new configuration uses a valid configuration.
	private boolean isConfigValid() {
		String[] badPair;

		// data1.isConfigValid returns null when the configuration is valid, otherwise two names
		// that fill the message's two placeholders.
		if ((badPair = data1.isConfigValid()) != null) {
			Object[] args = { badPair[0], badPair[1] };
			msgline.setText(MessageFormat.format(
					labels.getString("Tab1ErrorIncompatible"), args));
			return false;
		}
		return true;
	}

	public boolean isCompleteAndValid() {
		// Non-short-circuit & runs all three checks; each failure overwrites msgline, so the last
		// failing one is shown, e.g. an empty name plus a bad configuration shows the
		// configuration message.
		boolean isOK = isMemberCountOK() & isSysplexNameOK() & isConfigValid();
		if (isOK)
			msgline.setText("           ");
		next.setEnabled(isOK);
		return isOK;
	}

	/**
	 * This method initializes jTree
	 * 
	 * @return javax.swing.JTree
	 */
	private JTree createJTree(boolean addNewMembers) {
		// Builds the tree only once; the call from initialize always finds the field null and
		// builds it.
		if (jTree == null) {
			rootNode = new DefaultMutableTreeNode(head.getText("ENT"));
			jTree = new JTree(rootNode);

			jTree.putClientProperty("JTree.lineStyle", "Angled");

			SysRenderer renderer = new SysRenderer();
			renderer.setLeafIcon(renderer.getDefaultLeafIcon());

			jTree.setCellRenderer(renderer);
			jTree.setToolTipText(labels.getString("ToolTipTab1SelectSys"));
			// Lets the user pick several systems that are not next to each other.
			jTree.getSelectionModel().setSelectionMode(
					TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

			/** clear the selection when the tree loses focus */
			jTree.addFocusListener(new FocusListener() {
				@Override
				public void focusLost(FocusEvent evt) {
					// Dropping the selection on focus loss means a selection exists only while the
					// tree has focus.
					jTree.clearSelection();
				}

				@Override
				public void focusGained(FocusEvent evt) {
				}
			});

			renderer.setEnabled(addNewMembers);

		}
		return jTree;
	}

	/****************************************************************
	 * SysRenderer extends DefaultTreeCellRenderer always use default leaf icon
	 * enable only if leaf
	 * 
	 **************************************************************/
	private class SysRenderer extends DefaultTreeCellRenderer {
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, // Value
																				// to
																				// render
				boolean sel, // Is the value selected?
				boolean expanded, // Is the node expanded?
				boolean leaf, // Is the node a leaf?
				int row, // Used to get width of JTree
				boolean hasFocus // Does the node have the focus?
		) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded,
					leaf, row, hasFocus);
			try {
				// Leaf nodes render enabled with the default leaf icon, while the root and CEC
				// nodes that have children render greyed.
				if (leaf) {
					setEnabled(true);
					setLeafIcon(getLeafIcon());
				} else
					setEnabled(false);
			} catch (ClassCastException e) {
			}
			return this;
		}
	}

	public void populateJTree() {
		// Clearing first lets the method be called again to rebuild the tree without duplicating
		// nodes.
		rootNode.removeAllChildren();
		jTree.invalidate();

		int leaves = 0;

		List<CEC> cecList = data1.getCecsList();
		// Elements of the CEC list are read through the CECG type to reach getText and
		// getSubSegmentList.
		for (CECG cec : cecList) {
			String cecid = cec.getText("CECID");
			// A CEC node is added whenever the CEC is eligible, even if none of its systems pass
			// isEligibleSys.
			if (data1.isEligibleCec(cecid)) {
				DefaultMutableTreeNode cecNode = new DefaultMutableTreeNode(
						cecid);
				// The counter includes CEC nodes as well as system nodes, so it counts every node
				// below the root.
				leaves++;
				cecNode.setAllowsChildren(true);
				List<SYS> sysList = cec.getSubSegmentList(SYS.class);
				for (SYS sys : sysList) {
					if (data1.isEligibleSys(sys)) {
						PlexWorkNode sysNode = new PlexWorkNode(sys);
						sysNode.isLeaf();
						sysNode.setAllowsChildren(false);
						cecNode.add(sysNode);
						leaves++;
					}
				}
				rootNode.add(cecNode);
			}
		}
		// Expanding row by row reaches each CEC as rows appear: with two CECs of two systems each,
		// leaves is 6, rows 0 (root), 1 and 4 (CECs) expand, and expanding leaf rows has no
		// effect.
		for (int i = 0; i < leaves; i++)
			jTree.expandRow(i);
		jTree.setExpandsSelectedPaths(true);
		jTree.validate();

		// The preferred height grows by 10 pixels per counted node, e.g. 6 nodes give 60.
		jScrollPane.setPreferredSize(new Dimension(10, 10 * leaves));
		jScrollPane.setSize(new Dimension(10, getSize().height / 2));

	}

	public class CenterText extends DefaultTableCellRenderer {
		public CenterText() {
			this.setHorizontalAlignment(SwingConstants.CENTER);
		}

		@Override
		public Component getTableCellRendererComponent(JTable aTable,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int col) {
			Component comp = super.getTableCellRendererComponent(aTable, value,
					isSelected, hasFocus, row, col);
			try {
				// Only column 2 is reformatted, parsing the cell value as a number and showing it
				// as a percent with one decimal through CPercent; a null or non-numeric value
				// keeps the default text.
				if (col == 2)
					setText(CPercent.toString(
							Double.parseDouble(value.toString()), 1));
			} catch (NullPointerException | NumberFormatException  e) {
			}
			return comp;
		}
	}

	@Override
	public String getHelpName() {
		// Chooses the help topic from the constructor's isNewSysplex flag rather than the data
		// object's flag.
		return isNewSysplex ? "Define_Sysplex_Members" : "New_Sysplex_Member";
	}

}
