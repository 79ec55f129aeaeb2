package com.ibm.cpstools.zBNA.gui;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.zBNA.BNAData;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

@SuppressWarnings("serial")
public class BNAFilterImportWindow extends JDialog {
	private static boolean debug = true;
	protected JFrame parent;
	public BNAData bnaData;
	protected GraphicsConfiguration gc;
	// A reference to this dialog
	protected BNAFilterImportWindow window;
	
	private Map<String, Map<String, List<String>>> filterMap;
	private Map<String, Map<String, List<String>>> userFilterMap;
	
	/**
	 * Returns null after Cancel, or if the window is closed without pressing Import. After Import
	 * it holds one entry per application. An application's inner map can be empty when none of its
	 * filters were checked.
	 */
	public Map<String, Map<String, List<String>>> getUserSelection() {
		return this.userFilterMap;
	}
	
	/**
	 * The dialog is modal and initialize() shows it, so this constructor does not return until
	 * Import or Cancel closes the window. Callers read getUserSelection() after construction.
	 */
	public BNAFilterImportWindow(JFrame parent, BNAData bnaData, GraphicsConfiguration gc, Map<String, Map<String, List<String>>> filterMap) {
		// Bring up a window to select which application filters should be imported
		super(parent, "Filter Import Window", true, gc);
		this.parent = parent;
		this.bnaData = bnaData;
		this.gc = gc;
		this.window = this; // A reference to this dialog
		this.setIconImage(bnaData.cc.getzCP3000Icon());
		this.filterMap = filterMap;
		this.initialize();
	}
	
	private void initialize() {
		this.setupPanels();
		this.pack();
		this.placeWindow();
		this.setVisible(true);
	}
	
	private void placeWindow() {
		// Center the window on the screen
		Rectangle maxScr = this.gc.getBounds();
		// Make the dialog a maximum of 90% the height of the screen
		maxScr.height = (maxScr.height*90)/100;
		if(this.getSize().height > maxScr.height) {
			this.setSize(new Dimension(this.getSize().width, maxScr.height));
		}
		this.setLocation(
				maxScr.x + (maxScr.width - this.getSize().width)/2,
				maxScr.y + (maxScr.height - this.getSize().height)/2);
	}
	
	private void setupPanels() {
		this.window.setLayout( new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridy = 0;
		gbc.gridx = 0;
		// The same constraints are reused for all three rows, so the instruction and button rows
		// also get weight 0.5 and share extra space.
		gbc.weighty = 0.5; // Allow the filter tree to resize in the y-driection
		gbc.weightx = 0.5; // Allow the filter tree to resize in the x-direction
		gbc.insets = new Insets(10,10, 0,10);
		
		// Create the panel that will explain the filter importing window
		JPanel instructionPanel = new JPanel();
		instructionPanel.setLayout( new BoxLayout( instructionPanel, BoxLayout.Y_AXIS));
		JLabel instructions1 = new JLabel("Select Filters to Import.");
		JLabel instructions2 = new JLabel("Only filters with checked boxes will be imported.");
		JLabel instructions3 = new JLabel("Importing filters will overwrite existing filters that are applied.");
		instructionPanel.add(instructions1);
		instructionPanel.add(Box.createRigidArea( new Dimension(0, 5)));
		instructionPanel.add(instructions2);
		instructionPanel.add(Box.createRigidArea( new Dimension(0, 5)));
		instructionPanel.add(instructions3);
		
		// Create the tree showing all of the filters
		DefaultMutableTreeNode filterRoot = new DefaultMutableTreeNode("Filters");
		this.buildFilterTree(filterRoot);
		JTree tree = new JTree(filterRoot);
		tree.setCellRenderer(new FilterTreeCellRenderer());
		tree.setBackground(IBMColor.Gray20);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// A toggle click count of -1 turns off expand and collapse by clicking, so a click on a
		// filter type row only toggles its leaves.
		tree.setToggleClickCount(-1);
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				if(node == null) return; // Nothing is selected on the tree.
				if(node.getLevel() == 0) return; // The user cicked on the root node, there's nothing to do
				Object nodeInfo = node.getUserObject();
				if(node.isLeaf()) {
					// Selected node is a leaf, it is an individual filter
					boolean selected = ((FilterSelectionNode) nodeInfo).isSelected();
					((FilterSelectionNode) nodeInfo).setSelected(!selected);
					if(debug) System.out.println(((FilterSelectionNode) nodeInfo).getFilterName() + " is now set to: " + ((FilterSelectionNode) nodeInfo).isSelected());
				} else {
					// Selected node is at the filter type level, toggle all of the leaves
					toggleAllChildren(node);
				}
				// Clear the selection and repaint the tree
				tree.clearSelection();
				tree.revalidate();
				tree.repaint();
			}
		});
		// Expand the tree entirely
		for(int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
		JScrollPane treeView = new JScrollPane(tree);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout( new BoxLayout( buttonPanel, BoxLayout.X_AXIS));
		
		// Define the two buttons, one to cancel and one to start the import
		JButton importButton = new JButton("Import");
		importButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Fill the userFilterMap with the filters the user selected
				populateUserFilterMap(tree);
				setVisible(false);
				dispose();
			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Setting null lets the caller tell a cancel apart from an import with nothing
				// selected.
				userFilterMap = null;
				setVisible(false);
				dispose();
			}
		});
		
		// Put the buttons in the panel
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(importButton);
		buttonPanel.add(Box.createRigidArea( new Dimension(10, 0)));
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createHorizontalGlue());
		
		// Put all the panels together
		this.window.add(instructionPanel, gbc);
		gbc.gridy++;
		this.window.add(treeView, gbc);
		gbc.gridy++;
		// Only the last row gets a bottom margin. The rows above are already separated by the
		// 10-pixel top inset of the next row.
		gbc.insets.bottom = 10;
		this.window.add(buttonPanel, gbc);
	}
	
	/**
	 * Fill out a {@link JTree} showing all of the application filters that can be selected for import into the current table.
	 * 
	 * <p>See {@link #setupPanels()} to see how the filter tree is created. Basically, a JTree is created by instantiating a
	 * root of the tree and then connecting children to it layer by layer. (The levels are reflected in the Map variable
	 * that is passed into this class). In this case, the variable <code>filterRoot</code> is the name of the root node of the tree.</p>
	 * 
	 * <p>So, the layers are app name at the top level, then filter type, and finally, leaf-level nodes marking the filter name.</p>
	 * 
	 * @param filterRoot	{@link DefaultMutableTreeNode} signifying the very top, root level of the tree.
	 */
	private void buildFilterTree(DefaultMutableTreeNode filterRoot) {
		// The tree order follows the iteration order of the given maps, and the result built from
		// the tree keeps the same grouping: application, then filter type, then filter names.
		for(Entry<String, Map<String, List<String>>> appEntry : this.filterMap.entrySet()) {
			// This is an application level node, add it as a child to the root node
			DefaultMutableTreeNode appName = new DefaultMutableTreeNode(appEntry.getKey());
			filterRoot.add(appName);
			for(Entry<String, List<String>> filterEntry : appEntry.getValue().entrySet()) {
				// This is a filter type level node, add it as a child to the application name node
				DefaultMutableTreeNode filterType = new DefaultMutableTreeNode(filterEntry.getKey());
				appName.add(filterType);
				for(String filterName : filterEntry.getValue()) {
					// This is a leaf level node, the most precise definition of a filter in table
					DefaultMutableTreeNode filterValue = new DefaultMutableTreeNode(new FilterSelectionNode(filterName));
					filterType.add(filterValue);
				}
			}
		}
	}
	
	/**
	 * Loops through the tree representing the provided list of application filter information and puts all of the
	 * selected values in a Map.
	 * 
	 * @param tree	The JTree whose nodes will be read into the {@link #userFilterMap} variable.
	 */
	private void populateUserFilterMap(JTree tree) {
		TreeModel theModel = tree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) theModel.getRoot();
		if(root == null) return; // Filter tree is empty
		// A new map is built on each Import, so no earlier selection carries over.
		this.userFilterMap = new HashMap<String, Map<String, List<String>>>();
		
		for(int i = 0; i < root.getChildCount(); i++) {
			// Grab all the application names in the tree and fill the userFilterMap
			DefaultMutableTreeNode appName = (DefaultMutableTreeNode) root.getChildAt(i);
			String outerKey = (String) appName.getUserObject();
			Map<String, List<String>> filterTypeMap = new HashMap<String, List<String>>();
			for(int j = 0; j < appName.getChildCount(); j++) {
				// Loop through and grab all the filter types from the tree
				DefaultMutableTreeNode filterType = (DefaultMutableTreeNode) appName.getChildAt(j);
				// Filter types with no leaves are left out of the result and only reported.
				if(filterType.getChildCount() > 0) {
					// Fill the value list for the filterTypeMap HashMap.
					// Only allow entries for filter types that have values
					String innerKey = (String) filterType.getUserObject();
					List<String> filterValues = new ArrayList<String>(); 
					for(int k = 0; k < filterType.getChildCount(); k++) {
						// Get the name of all the filters in the list
						DefaultMutableTreeNode filterLeaf = (DefaultMutableTreeNode) filterType.getChildAt(k);
						FilterSelectionNode filter = (FilterSelectionNode) filterLeaf.getUserObject();
						if(filter.isSelected()) {
							// Only add the filter to the list of user selected filters it was checked in the tree window
							filterValues.add(filter.getFilterName());
						}
					}
					// Add this value against the filter type entry, only if it has selected filters
					if(!filterValues.isEmpty()) {
						filterTypeMap.put(innerKey, filterValues);
					}
				} else {
					System.err.println("The filter type " + (String) filterType.getUserObject() +
							" doesn't have any children. How did it make it into the JTree???");
				}
			}
			// Put this value against the appName entry
			this.userFilterMap.put(outerKey, filterTypeMap);
		}
		
		if(this.userFilterMap.isEmpty()) {
			System.out.println("the user filter map has no entries in it. Is this OK?!?");
		}
		
		if(debug) {
			for(Entry<String, Map<String, List<String>>> outerEntry : this.userFilterMap.entrySet()) {
				for(Entry<String, List<String>> innerEntry : outerEntry.getValue().entrySet()) {
					System.out.print(innerEntry.getKey() + ": ");
					System.out.print(String.join(", ", innerEntry.getValue()) + "\n");
				}
			}
		}
	}
	
	/**
	 * Reports the current state of the the child leave nodes of the passed {@link DefaultMutableTreeNode}.
	 * <p>Basically, this tells us what state this row in the tree will be in, and thus, what icon to draw in the 
	 * {@link FilterTreeCellRenderer} class.</p>
	 * 
	 * @param node		The filter type level {@link DefaultMutableTreeNode} whose child leaves state is to be returned.
	 * @return			A <code>boolean</code> array where each element represents true or false for the selection state of 
	 * 					the leaf nodes of the <code>node</code>. Will be null if the passed node is a root or leaf node.
	 */
	private boolean[] getFilterLeavesState(DefaultMutableTreeNode node) {
		// This function only makes sense for a filter type node. So make sure we've selected one
		if(node.isLeaf() || node.getLevel() == 0) {
			System.err.println("Passed a root or leave node to getFilterLeavesState method. Don't do that!!!");
			return null;
		}
		boolean[] leafStatus = new boolean[node.getChildCount()];
		for(int i = 0; i < leafStatus.length; i++) {
			DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) node.getChildAt(i);
			FilterSelectionNode filter = (FilterSelectionNode) leaf.getUserObject();
			leafStatus[i] = filter.isSelected();
		}
		return leafStatus;
	}
	
	/**
	 * Needs at least one element because index 0 is read as the reference state.
	 */
	private boolean areLeavesSame(boolean[] leavesState) {
		// Returns true if the passed array are all the same. False otherwise
		boolean firstLeafState = leavesState[0];
		boolean allLeavesSame = true;
		for(boolean leafState : leavesState) {
			if(leafState != firstLeafState) allLeavesSame = false;
		}
		return allLeavesSame;
	}
	
	private void toggleAllChildren(DefaultMutableTreeNode node) {
		// Fail if there isn't anything to do
		if(node == null) return;
		
		// Only allow the toggling of the children for nodes at a level > 1 in the tree
		if(node.getLevel() <= 1) return;
		
		boolean[] leavesState = getFilterLeavesState(node);
		if(leavesState == null || leavesState.length == 0) {
			// This should never happen.
			System.err.println("Processing a null or empty leave state array. Make a true render by default... Fix me!!");
		}
		boolean allLeavesSame = areLeavesSame(leavesState);
		// When all leaves match, they flip together: All goes to None and None goes to All. A
		// mixed row always goes to None, and a second click makes it All.
		if(allLeavesSame) {
			// Basically, if all of the leaves were true or false, we're toggled between "All" and "None" in 
			// the tree.
			for(int i = 0; i < node.getChildCount(); i++) {
				DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) node.getChildAt(i);
				FilterSelectionNode filter = (FilterSelectionNode) leaf.getUserObject();
				filter.setSelected(!filter.isSelected());
			}
		} else {
			// The filter leaves are in a indeterminate state. Basically, just toggle them all to false
			for(int i = 0; i < node.getChildCount(); i++) {
				DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) node.getChildAt(i);
				FilterSelectionNode filter = (FilterSelectionNode) leaf.getUserObject();
				filter.setSelected(false);
			}
		}
	}
	
	/**
	 * Renderer for the {@link JTree}
	 * 
	 * <p>Basically, we need to layer the draw objects from the tree. In general, we're just going to have some
	 * check boxes, but sometimes there's a third state that we'll implement like a horizontal line.</p>
	 */
	class FilterTreeCellRenderer implements TreeCellRenderer {
		// Declare our class variables that will be our render objects
		private JCheckBox filterLeafChkBox, filterTypeNoneChkBox, filterTypeAllChkBox;
		private DefaultTreeCellRenderer parentRenderer;
		
		public FilterTreeCellRenderer() {
			filterLeafChkBox = new JCheckBox();
			filterTypeNoneChkBox = new JCheckBox();
			filterTypeAllChkBox = new JCheckBox();
			// The All and None boxes are shared by every filter type row and only their text
			// changes. JTree paints each returned component right away, so one instance per state
			// is enough.
			filterTypeAllChkBox.setSelected(true);
			// The root node requires a DefaultTreeCellRenderer to be rendered
			parentRenderer = new DefaultTreeCellRenderer();
			// Selection and non-selection colors match the tree background, so the brief selection
			// made by a click is never drawn.
			parentRenderer.setBackgroundNonSelectionColor(IBMColor.Gray20);
			parentRenderer.setBackgroundSelectionColor(IBMColor.Gray20);
		}
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			Component nodeTypeComponent;
			// JTree passes leaf = true for any node without children. Only filter leaves are
			// expected here, since each one holds a FilterSelectionNode.
			if(leaf) {
				// At the leaf level, we're going to show a JCheckBox for each individual filter
				if(value != null) {
					// Get the filter from the tree and set its properties
					FilterSelectionNode filter = (FilterSelectionNode) ((DefaultMutableTreeNode) value).getUserObject();
					this.filterLeafChkBox.setText(filter.getFilterName());
					this.filterLeafChkBox.setSelected(filter.isSelected());
				}
				nodeTypeComponent = this.filterLeafChkBox;
			} else {
				// The root and application rows hold plain String user objects, so the default
				// renderer draws them.
				if(((DefaultMutableTreeNode) value).getLevel() <= 1) {
					// This node is either the root node or an application name node, just use the renderer provided by Java
					nodeTypeComponent = this.parentRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
				} else {
					// This is a filter type node
					String filterType = (String) ((DefaultMutableTreeNode) value).getUserObject();
					boolean[] leavesState = getFilterLeavesState( (DefaultMutableTreeNode) value);
					if(leavesState == null || leavesState.length == 0) {
						// This should never happen. If it does, default to a true render, as if all
						// of the child nodes were selected.
						System.err.println("Processing a null or empty leave state array. Make a true render by default... Fix me!!");
						// Falls back to a single true entry so the row is drawn as All.
						leavesState = new boolean[1];
						leavesState[0] = true;
					}
					boolean allLeavesSame  = areLeavesSame(leavesState);
					if(allLeavesSame) {
						if(leavesState[0]) {
							this.filterTypeAllChkBox.setText(filterType);
							nodeTypeComponent = this.filterTypeAllChkBox;
						} else {
							this.filterTypeNoneChkBox.setText(filterType);
							nodeTypeComponent = this.filterTypeNoneChkBox;
						}
					} else {
						// The filter leaves are in an indeterminate state. Show the horizonal line graphic.
						ImageIcon selectionImage = new ImageIcon(this.getClass().getResource("/tsLine.png"));
						JLabel filterTypeRenderer = new JLabel(selectionImage);
						filterTypeRenderer.setText(filterType);
						nodeTypeComponent = filterTypeRenderer;
					}
				}
			}
			return nodeTypeComponent;
		}
	}
	
	class FilterSelectionNode {
		String filterName;
		/**
		 * Every filter starts checked, so pressing Import without clicking imports everything.
		 */
		boolean selected = true; // Default selection is true, we import all the filters
		
		protected FilterSelectionNode(String filterName) {
			this.filterName = filterName;
		}
		protected boolean isSelected() {
			return selected;
		}
		protected void setSelected(boolean b) {
			selected = b;
		}
		protected String getFilterName() {
			return filterName;
		}
		
		protected void setFilterName(String name) {
			this.filterName = name;
		}
		
		@Override
		public String toString() {
			return this.filterName + ": " + selected; 
		}
	}
}
