package com.ibm.cpstools.zCP3000.NewSysplex;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConstants;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexWork;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.WORKG;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Second tab of the new-sysplex flow. The left tree lists workloads under CEC and SYSID nodes, the
 * table holds the chosen sysplex workloads, and the detail panel shows the selected one. Next is
 * enabled only by isCompleteAndValid.
 */
public class PlexWkldTabView extends NewSysplexTab {
	PlexWorkNode workNode = null;
	PlexWkldTabData data2;
	JTree eligiblePartitions;
	JTable sysplexWkldTable;
	JButton unSelectWkldB;
	JButton resetWkldTypesB;
	JComboBox<String> wTypeCB;				//	The type of workload
	JComboBox<String> intervals;				//	a list of the intervals for the system selected
	JTextField partialUtilTF;			//	% of Sysplex
	JTextField opsRateTF;				//	Ops per sec (dsp+completions)
	JLabel lpUtilTF;
	private DefaultMutableTreeNode rootNode;
	private JLabel wdesc;				//	The workload name/description of the selected workload
	private JLabel wutilTF;				//	% Partition Total
	private String defaultWtype;

	private ResourceBundle labels;

	public PlexWkldTabView(CConst aCc, ResourceBundle aLabels, PlexWkldTabData aData) {
		cc = aCc;
		head = HEAD.createHEAD(cc.getModel());
		labels = aLabels;
		data2 = aData;
		initialize();
	}

	private void initialize() {
		setLayout(new GridBagLayout());
		setPreferredSize(new Dimension(10, 10));

		JLabel label = null;

		// EligibleWklds
		add(label = new JLabel(labels.getString("EligibleWklds")), 
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 
						GridBagConstraints.NONE, this.insets, 0, 0));
		label.setToolTipText(labels.getString("ToolTipTab2SelectWkld"));

		eligiblePartitions = createJTree();
		eligiblePartitions.setToolTipText(labels.getString("ToolTipTab2SelectWkld"));

		JScrollPane jScrollPane = new JScrollPane();
		this.add(jScrollPane, 
				new GridBagConstraints(0, 2, 1, 8, 2.0, 2.0, GridBagConstraints.WEST, 
						GridBagConstraints.BOTH, this.insets, 0, 5));
		jScrollPane.setViewportView(eligiblePartitions);

		// Sysplex Workload:
		label =new JLabel(labels.getString("SelectedWklds"));
		add(label,
				new GridBagConstraints(1, 1, 1, 1, 1.0,1.0, GridBagConstraints.WEST, 
						GridBagConstraints.NONE, this.insets, 0, 0));
		label.setToolTipText(labels.getString("ToolTipTab2SelectedWkld"));

		sysplexWkldTable = new JTable(data2.selectedWkldModel);
		// Only the view drops column 0. The model's column 0 still holds the SysplexWork object,
		// which getSelectedWkld and removeSYS read through the model.
		sysplexWkldTable.removeColumn(sysplexWkldTable.getColumnModel().getColumn(0));
		JScrollPane jScrollPane2 = new JScrollPane();
		this.add(jScrollPane2, 
				new GridBagConstraints(1, 2, 2, 2, 3.0, 2.0, GridBagConstraints.WEST, 
						GridBagConstraints.BOTH, this.insets, 0, 0));
		sysplexWkldTable.setToolTipText(labels.getString("ToolTipTab2SelectedWkld"));
		jScrollPane2.setViewportView(sysplexWkldTable);
		jScrollPane2.setPreferredSize(new Dimension(10, 10));

		//	Workload Detail
		add(label = new JLabel(labels.getString("Workload")+" "+labels.getString("Detail")), 
				new GridBagConstraints(3, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 
						GridBagConstraints.NONE, this.insets, 0, 0));
		label.setToolTipText(labels.getString("ToolTipTab2WkldDetail"));
		JPanel jp3 = new JPanel();
		jp3.setBorder(new LineBorder(Color.DARK_GRAY));
		jp3.setLayout(new GridBagLayout());
		jp3.setPreferredSize(new Dimension(6, 2));

		jp3.add(wdesc=new JLabel(labels.getString("SelectA")+" "+labels.getString("Workload")), 
				new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, 
						GridBagConstraints.HORIZONTAL, this.insets, 0, 0));
		wdesc.setSize(4, 1);
		wdesc.setToolTipText(labels.getString("ToolTipTab2WkldDetail"));

		jp3.add(label = new JLabel("LPAR utilization"), 
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 
						GridBagConstraints.NONE, this.insets, 0, 0));
		jp3.add(label = new JLabel(labels.getString("WkldUtil")), 
				new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 
						GridBagConstraints.NONE, this.insets, 0, 0));
		jp3.add(label = new JLabel(labels.getString("PctSysplex")), 
				new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 
						GridBagConstraints.NONE, this.insets, 0, 0));
		jp3.add(label = new JLabel(labels.getString("WTRAN")), 
				new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 
						GridBagConstraints.NONE, this.insets, 0, 0));

		jp3.add(lpUtilTF = new JLabel(CPercent.toString(0f, 1)), 
				new GridBagConstraints(1, 1, 1, 1, 1.0,1.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, this.insets, 0, 0));
		lpUtilTF.setHorizontalAlignment(SwingConstants.RIGHT);
		// Both utilization labels are display only and are shown disabled.
		lpUtilTF.setEnabled(false);
		jp3.add(wutilTF = new JLabel(CPercent.toString(0f, 1)), 
				new GridBagConstraints(1, 2, 1, 1, 1.0,1.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, this.insets, 0, 0));
		wutilTF.setHorizontalAlignment(SwingConstants.RIGHT);
		wutilTF.setEnabled(false);
		// Starts at a fraction of 1.0, the same value getSelectedPctSysplex falls back to when the
		// text does not parse.
		partialUtilTF = new JTextField(CPercent.toString(1.0, 1));
		jp3.add(partialUtilTF,
				new GridBagConstraints(1, 3, 1, 1, 1.0,1.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, this.insets, 0, 0));
		partialUtilTF.setHorizontalAlignment(SwingConstants.RIGHT);
		jp3.add(opsRateTF = new JTextField(CPercent.toString(1.0, 1)), 
				new GridBagConstraints(1, 4, 1, 1, 1.0,1.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, this.insets, 0, 0));

		opsRateTF.setHorizontalAlignment(SwingConstants.RIGHT);
		// Display only. viewWkldDetail fills it with the summed ops rate as a plain number.
		opsRateTF.setEditable(false);
		jp3.add(wTypeCB=new JComboBox(SysplexConstants.WORKTYPELIST), 
				new GridBagConstraints(0, 5, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, 
						GridBagConstraints.HORIZONTAL, this.insets, 0, 0));
		wTypeCB.setPreferredSize(new Dimension(4, 19));
		defaultWtype = labels.getString("SelectA")+" "+labels.getString("WTYPE");
		// The prompt sits at index 0, so each type's combo index is one past its position in
		// WORKTYPELIST. Selecting index 0 means no type is chosen.
		wTypeCB.insertItemAt(defaultWtype,0);
		wTypeCB.setSelectedIndex(0); 
		wTypeCB.setToolTipText(labels.getString("ToolTipTab2Wtype"));

		add(jp3, new GridBagConstraints(3, 2, 2, 2, 3.0, 2.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, this.insets, 0, 0));

		//	Default workload type button
		add(resetWkldTypesB=new JButton(labels.getString("UseDefault")), 
				new GridBagConstraints(3, 4, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 
						GridBagConstraints.NONE, this.insets, 0, 0));
		resetWkldTypesB.setToolTipText(labels.getString("ToolTipTab2DefaultWkld"));

		add(label = new JLabel(labels.getString("WIO")), 
				new GridBagConstraints(4, 5, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 
						GridBagConstraints.NONE, this.insets, 0, 0));
		label.setEnabled(false);
		label.setVisible(false);

		add(new JLabel(""), new GridBagConstraints(3, 5, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 
				GridBagConstraints.NONE, this.insets, 0, 0));

		//	Shim
		add(new JLabel(""), 
				new GridBagConstraints(3, 6, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 
						GridBagConstraints.NONE, this.insets, 0, 0));

		//	Blank-out the remainder of the row
		add(new JLabel(""), 
				new GridBagConstraints(3, 7, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, 
						GridBagConstraints.NONE, this.insets, 0, 0));

		//	Unselect button
		add(unSelectWkldB=new JButton("<< "+labels.getString("Unselect")+" "+labels.getString("Workload")), 
				new GridBagConstraints(1, 4, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, 
						GridBagConstraints.NONE, this.insets, 0, 0));
		// Stays disabled until viewWkldDetail shows a workload.
		unSelectWkldB.setEnabled(false);
		unSelectWkldB.setToolTipText(labels.getString("ToolTipTab2UnSelectWkld"));

		//	Message line
		add(msgline=new JLabel(), new GridBagConstraints(0, 15, 6, 1, 1.0, 1.0, GridBagConstraints.WEST, 
				GridBagConstraints.HORIZONTAL, this.insets20, 0, 0));
		msgline.setForeground(Color.RED);

		//	Next button
		JPanel bp=new JPanel();
		bp.setLayout(new FlowLayout(FlowLayout.TRAILING));
		bp.add(next=new JButton(labels.getString("Next")));
		next.setMnemonic(labels.getString("Next").charAt(0));
		// Stays disabled until isCompleteAndValid returns true.
		next.setEnabled(false);
		next.setToolTipText(labels.getString("ToolTipNextB"));
		add(bp, new GridBagConstraints(3, 12, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, 
				GridBagConstraints.HORIZONTAL, this.insets20, 0, 0));

		// Puts the detail panel into its no-selection state, the same state removeSYS leaves it
		// in.
		resetWkldFields();
	}


	/**
	 * Shows the details of the given workload
	 * @param work	the workload to show; nothing happens if null
	 */
	public void viewWkldDetail(SysplexWork work) {
		if (work==null) {
			return;
		}
		wdesc.setText(work.getWdesc());
		// If the type is not in the list, a non-editable combo keeps its current selection.
		wTypeCB.setSelectedItem(work.getWkldType());
		// The stored plex utilization is absolute. Dividing by the workload's own utilization
		// gives the member's share, e.g. 12 / 40 = 0.3.
		double partialUtil=work.getPlexWkldUtil()/work.getWkldUtil();
		double opsRate = 0.;
		
		try {
			wutilTF.setText(CPercent.toString(work.getWkldUtil(), 1));
			partialUtilTF.setText(CPercent.toString(partialUtil, 1));
		} catch (NumberFormatException e) {
			wutilTF.setText("");
			partialUtilTF.setText("");
		}
		// The ops rate is the sum over every entry of SysplexConstants.getStrGroups().
		for (String strGroup : SysplexConstants.getStrGroups()) {
			opsRate+=work.getOpsRate(strGroup);
		}
		opsRateTF.setText(CDouble.toString(opsRate,0));
		this.setDefaultWkldTypeButton(work.getWkldType());
		// The button applies this workload's type to all selected workloads, so it is enabled only
		// when the table has more than one row.
		resetWkldTypesB.setEnabled(data2.selectedWkldModel.getRowCount()>1);		
		this.unSelectWkldB.setEnabled(true);
	}



	/**
	 * Returns a new jTree.
	 * @return	a new jTree
	 */
	private JTree createJTree() {
		// Levels are root, then CEC nodes, then SYSID nodes, then PlexWorkNode leaves (built in
		// addToWkldTree).
		rootNode=new DefaultMutableTreeNode(head.getText("ENT"));
		final JTree jTree = new JTree(rootNode);
		jTree.putClientProperty("JTree.lineStyle", "Angled");
		WorkNodeRenderer renderer=new WorkNodeRenderer();
		renderer.setLeafIcon(renderer.getDefaultLeafIcon());
		jTree.setCellRenderer(renderer);
		//	allow any set of nodes to be selected
		jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		// The selection is cleared whenever the tree loses focus, so a tree selection exists only
		// while the tree has focus.
		jTree.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent evt) {
				jTree.clearSelection();				
			}

			@Override
			public void focusGained(FocusEvent evt) {
			}});
		renderer.setEnabled(true);
		return jTree;
	}
	
	@SuppressWarnings("serial")
	private class WorkNodeRenderer extends DefaultTreeCellRenderer{

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
					hasFocus);
			try {
				// Leaves are drawn enabled only when their workload is sysplex-eligible. The root,
				// CEC and SYSID nodes are always drawn disabled.
				if (leaf) {
					PlexWorkNode workNode=(PlexWorkNode) value;
					this.setEnabled(workNode.isSelectable());
					setLeafIcon(getLeafIcon());
				}
				else {
					setEnabled(false);
				}
			} catch (ClassCastException e) {
			}
			return this;
		}

	}




	/**
	 * Resets the workload details display
	 */
	public void resetWkldFields() {
		// Touches only the detail fields. Buttons and lpUtilTF keep their state.
		wdesc.setText(labels.getString("SelectA")+" "+labels.getString("Workload"));
		partialUtilTF.setText(CPercent.toString(1.0, 1));
		opsRateTF.setText(CPercent.toString(0.0, 1));
		wutilTF.setText(CPercent.toString(0f, 1));
		wTypeCB.setSelectedIndex(0);		
	}

	/**
	 * Adds the SYSID and WKLD  to the alternate tree
	 *
	 * @param sys		Selected system to add
	 */
	public void addToWkldTree(SYS sys) {
		int intv = sys.getInterval();
		//	CP time used by the LPAR in the interval; the value is not used
		cc.getMCC(sys.inB4AMode()).getMc((CECG) sys.getParent()).getUtilization().getCPTimeUsed(sys.getLPARName())
				.i(intv);
		// The SYSID node is filled with all its workloads before it is placed under a CEC.
		DefaultMutableTreeNode sysNode = new DefaultMutableTreeNode(sys.getText("SYSID"));
		sysNode.setAllowsChildren(true);
		//	Add this sysid's workloads into its node
		@SuppressWarnings("unchecked")
		List<WORKG> workList = sys.getSubSegmentListWork(sys.getWorkClass());
		for (WORKG work: workList) {
			// Eligibility of each leaf is decided in the PlexWorkNode constructor.
			PlexWorkNode workNode=new PlexWorkNode(work);
			workNode.setAllowsChildren(false);
			workNode.isLeaf();
			sysNode.add(workNode);
		}
		// The CEC node is looked up among the root's children by its exact CECID.
		TreePath path = findChild(new TreePath(rootNode), sys.getParent().getText("CECID"));
		
		if (path== null) {
			// No matching row, so a new CEC node is appended at the end of the root.
			DefaultMutableTreeNode cecNode = new DefaultMutableTreeNode(sys.getParent().getText("CECID"));
			cecNode.add(sysNode);
			rootNode.add(cecNode);
		} else {
			DefaultMutableTreeNode cecNode = (DefaultMutableTreeNode) path.getLastPathComponent();
			if (cecNode.getChildCount()>=0) {
				//	Does the system exist?
				boolean found = false;
				@SuppressWarnings("unchecked")
				Enumeration<TreeNode> e=cecNode.children();
				while (e.hasMoreElements()&!found) {
					DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
					found = ((String) n.getUserObject()).compareTo(sys.getText("SYSID"))==0;
				}				
				if (!found) {
					cecNode.add(sysNode);					
					rootNode.insert((MutableTreeNode) cecNode, rootNode.getChildCount()-1);
				}
			}
		}
		
		// Nodes were changed directly, without model events. Installing a fresh model on the same
		// root makes the tree pick up the new structure.
		eligiblePartitions.setModel(new DefaultTreeModel(rootNode));						
		expandAll(eligiblePartitions);
		eligiblePartitions.validate();
	}


	/**
	 * Checks a new sysplex. It is not valid if it has no workloads or if
	 * a workload % sysplex value is not > 0. Sysids without a workload
	 * defined are reported on the message line.
	 * 
	 * @return		true if a new sysplex is valid, false if not
	 */
	public boolean isCompleteAndValid(boolean newSysplexOnly, List<SYS> sysList) {
		boolean isOK = true;
		String msgLineText = "";

		// When newSysplexOnly is false nothing is checked: the message line is cleared and Next is
		// enabled.
		if (newSysplexOnly) {
			Vector<SysplexWork> newWklds = data2.getNewSysplexWklds();
			if (newWklds.size()==0) {
				msgline.setText("Each sysplex member must have at least one sysplex workload.");
				isOK = false;			//	a new sysplex has no workloads
			}
			//	add the new sysplex members to the error list
			List<String> sysplexMembers= new Vector<String>(sysList.size());
			for (SYS sys:sysList) {				
				sysplexMembers.add(sys.getText("SYSID"));
			}
			//	check to see if all sysid's have at least one workload defined
			// 	If not, return a list of those which are not defined
			List<String> allMembers = new Vector<String>(sysplexMembers);
			Iterator<SysplexWork> it = newWklds.iterator();
			while (it.hasNext()) {
				SysplexWork work = it.next();
				int i = allMembers.indexOf(work.getSysid());
				// Workloads whose SYSID is not in sysList are ignored. A zero share fails the
				// check even when the same member has another workload above zero.
				if (i>=0) {
					if (work.getPlexWkldUtil()>0) {
						sysplexMembers.remove(work.getSysid());
					} else {
						msgLineText = "Sysplex % for wkld " + work.getWdesc() + " must be greater than zero.";
						isOK=false;
					}					
				}
			}
			//	if any are left in the list, report them
			if (sysplexMembers.size()>0) {
				StringBuffer missing= new StringBuffer();
				for (int i=0; i< sysplexMembers.size(); i++ ) {
					
					missing.append(sysplexMembers.get(i));
					missing.append(" ");
				}
				msgLineText = MessageFormat.format(labels.getString("Tab2ErrorMissingWkld"), 
						missing);
			}			
		}
		msgline.setText(msgLineText);
		next.setEnabled(isOK);
		return isOK;
	}



	/**
	 * Expands every row of the tree
	 * @param tree
	 */
	public void expandAll(JTree tree) {
		// getRowCount grows as rows expand, so one pass also reaches the newly shown descendants.
		for (int row=0; row<tree.getRowCount(); row++) {
			tree.expandRow(row);
		}
	}



	/**
	 * Delete the System from the lists
	 * @param delSYS
	 */
	public void removeSYS(SYS delSYS) {
		//Delete the workloads from the table
		int rows = data2.selectedWkldModel.getRowCount();
		// Walks backwards so that removing a row does not shift rows still to be visited.
		for (int i=rows-1; i>=0; i-- ){			
			SYS sys = ((SysplexWork) data2.selectedWkldModel.getValueAt(i,0)).getSYS();
			if (sys.equals(delSYS)) {
				data2.selectedWkldModel.removeRow(i);
			}
		}
		resetWkldFields();
		//	locate the sysid to remove from the tree
		//	first try under the system's own CEC, then under every CEC
		TreePath path = findChild(findChild(new TreePath(rootNode), delSYS.getParent().getText("CECID")), delSYS.getText("SYSID"));
		if (path==null){
			for (int c=0; path==null && c<rootNode.getChildCount(); c++) {
				path = findChild(new TreePath(((DefaultMutableTreeNode) rootNode.getChildAt(c)).getPath()), delSYS.getText("SYSID"));
			}
		}
		if (path != null) {
			MutableTreeNode node = (MutableTreeNode) path.getLastPathComponent();
			DefaultTreeModel model=(DefaultTreeModel) this.eligiblePartitions.getModel();
			// Removing through the model fires the event the tree needs to redraw. The node's
			// subtree goes with it.
			model.removeNodeFromParent(node);
		}
	}




	/**
	 * Returns the path of the direct child whose text equals the given text, or null
	 */
	private TreePath findChild(TreePath parentPath, String text) {
		if (parentPath == null) {
			return null;
		}
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) parentPath.getLastPathComponent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
			if (text.equals(child.getUserObject())) {
				return parentPath.pathByAddingChild(child);
			}
		}
		return null;
	}

	/**
	 * Label the default workload type button with the type of workload.
	 * 
	 */
	public void setDefaultWkldTypeButton(String wkldType) {	
		// The text is the ChangeAllWklds resource, then the type, then a closing double quote.
		resetWkldTypesB.setText(labels.getString("ChangeAllWklds")+wkldType+"\"");
	}
	
	/**
	 * Gets the selected workload
	 * @return		the selected workload, or null if there is none
	 */
	
	public SysplexWork getSelectedWkld() {
		try {
			// With no selection getSelectedRow is -1, and the model lookup throws
			// ArrayIndexOutOfBoundsException, which is returned as null.
			return (SysplexWork) data2.selectedWkldModel.getValueAt(sysplexWkldTable.getSelectedRow(), 0);
		} catch (NullPointerException e) {
			return null;
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;	//	nothing is selected
		}
	}


	@Override
	public String getHelpName() {
		return "Define_Sysplex_Workloads";
	}
	
	/**
	 * Returns the % of sysplex, that is the percentage of the workload's utilization
	 * for which this member is responsible
	 * 
	 * @return			the fraction of the current workload in the sysplex
	 */
	public double getSelectedPctSysplex() {
		// "30.0%" and "30" both give 0.3. Text that does not parse gives 1.0, the whole workload.
		String partial = partialUtilTF.getText();
		double partialUtil=1.;
		try {
			if (partial.endsWith("%")) {
				partial = partial.substring(0,partial.length()-1);
			}
			partialUtil = Double.parseDouble(partial)/100.;
		} catch (NumberFormatException e){
			
		}
		return partialUtil;
	}
	
	
}
