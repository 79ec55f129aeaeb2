package com.ibm.cpstools.zpcr.gui.advancedmode;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.LinkedHashMap;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeSelectionModel;

/**
 * Registers itself as a property change listener on each LPARConfig listed in the configurations
 * map.
 */
public class LPARConfigurationControlWindow extends zPCRFrame implements PropertyChangeListener {
	
	private JPanel configurationPanel = null;
	private JPanel lparConfigurationPanel = null;
	private JPanel lsprConfigurationPanel = null;
	private JPanel reportPanel = null;
	private JPanel lowerPanel = null;
	private JButton newButton = null;
	private JButton summaryButton = null;
	private JButton compareUpButton = null;
	private JButton compareDownButton = null;
	private JButton exitButton = null;
	private JButton addButton = null;
	private JButton quickStartButton = null;
	private JTree lparConfigurationsDefined = null;
	private JTree lsprViews = null;
	private JTree refCPU = null;
	private DefaultMutableTreeNode lsprTables = null;
	private DefaultMutableTreeNode configurations = null;
	private DefaultMutableTreeNode refCPUTable = null;
	/**
	 * Maps displayed name to configuration name. LinkedHashMap keeps insertion order, so tree rows
	 * follow the order from getLPARConfigNames.
	 */
	private LinkedHashMap<String, String> configs = new LinkedHashMap<>();
	/**
	 * Used for the lower panel and the New and Exit buttons. The other panels and buttons are
	 * white.
	 */
	private Color backgroundColor = new Color(+121,+188,+255);
	private LPARConfigurations lpConfigurations = null;
	private JLabel contemporaryProcessor = null;
	private JScrollPane scrollPane2 = null;
	private JScrollPane scrollPane3 = null;

	@SuppressWarnings("serial")
	class ReferenceProcessorTreeDataCellRenderer extends DefaultTreeCellRenderer {		
		public Component getTreeCellRendererComponent(
                JTree tree,
                Object value,
                boolean selected,
                boolean expanded,
                boolean leaf,
                int row,
                boolean hasFocus) {
				Component c = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
				// Only leaf rows get the red text and icon. Super resets the icon and foreground
				// on each call, so the root row keeps the default look.
				if (leaf && c instanceof JLabel l) {
					// The icon is looked up each time a leaf is rendered, so lpConfigurations must
					// already be set before the tree paints.
					ImageIcon refCPUICON = lpConfigurations.nonLPARTreeICON("RefCPUIcon.png");
					l.setHorizontalAlignment(JLabel.LEFT);
					l.setHorizontalTextPosition(JLabel.RIGHT);
					l.setMinimumSize(new Dimension(400,30));
					l.setPreferredSize(new Dimension(400,30));
				    l.setForeground(Color.red);
				    l.setIcon(refCPUICON);
				}
				// DefaultTreeCellRenderer returns itself from super, so the label changes above
				// were made on this same object.
				return this;
		}
		
	};	
	class LSPRConfigurationTreeSelectionListener implements TreeSelectionListener {

		public void valueChanged(TreeSelectionEvent e) {		
			DefaultMutableTreeNode nodeSelected = (DefaultMutableTreeNode)lsprViews.getLastSelectedPathComponent();							
			if (nodeSelected == null) return;
			
			// Any selection of the root is dropped at once. Removing it fires this listener again
			// with no selection, and the null check above ends that second call.
			if (nodeSelected.isRoot()) {
				lsprViews.removeSelectionRow(0);
			}
			// Selecting in one tree clears the other two, so at most one of the three trees holds
			// a selection. The cleared trees' listeners also fire with nothing selected.
			refCPU.clearSelection();
			lparConfigurationsDefined.clearSelection();		
		}	
	};
	
	class ReferenceProcessorTreeSelectionListener implements TreeSelectionListener {

		public void valueChanged(TreeSelectionEvent e) {		
			DefaultMutableTreeNode nodeSelected = (DefaultMutableTreeNode)refCPU.getLastSelectedPathComponent();							
			if (nodeSelected == null) return;
			
			// removeSelectionInterval(0,0) drops only row 0, the root.
			if (nodeSelected.isRoot()) {
				refCPU.removeSelectionInterval(0,0);
			}
			lsprViews.clearSelection();
			lparConfigurationsDefined.clearSelection();		
		}	
	};
	
	
	class LPARControlTreeWillExpandListener implements TreeWillExpandListener {
		public void treeWillExpand(TreeExpansionEvent event) {}

		/**
		 * Every collapse is vetoed, so a branch always stays open. A double click on a branch, as
		 * the panel label asks for, then cannot hide its children.
		 */
		public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
			throw new ExpandVetoException(event, "");	
		}		
	}	
	
	/**
	 * Return the ScrollPane3 property value, creating on first use.
	 * @return JScrollPane
	 */
	private JScrollPane getScrollPane3() {
		// Built once on first call. If a step fails, the exception goes to handleException and the
		// field keeps whatever was assigned, so a later call does not rebuild it.
		if (scrollPane3 == null) {
			try {
				scrollPane3 = new JScrollPane();
				scrollPane3.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane3.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				scrollPane3.setBorder(BorderFactory.createEmptyBorder());
				scrollPane3.setViewportView(getReportPanel());
				// Only the height is fixed at 230. Horizontal scrolling is off, so the pane takes
				// the report panel's preferred width.
				scrollPane3.setPreferredSize(new java.awt.Dimension(getReportPanel().getPreferredSize().width, 230));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return scrollPane3;
	}
	
		
	private JTree getLSPRViews() {
		if (lsprViews == null){
			try {
				// The nodes must exist before the JTree is built on lsprTables.
				createLSPRNodes();
				lsprViews = new JTree(lsprTables);
				// Root plus three tables gives 4 rows of 24, which is 96 and matches the panel
				// height set for this tree.
				lsprViews.setRowHeight(24);			
				lsprViews.addTreeWillExpandListener(new LPARControlTreeWillExpandListener());
				lsprViews.addTreeSelectionListener(new LSPRConfigurationTreeSelectionListener());
				lsprViews.setCellRenderer(new LSPRConfigurationTreeDataCellRenderer());
				lsprViews.setMinimumSize(new Dimension(350,25));
				lsprViews.setPreferredSize(new Dimension(350,25));
				lsprViews.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}			
		}
		return lsprViews;
	}

	private JTree getLPARConfigurations() {
		if (lparConfigurationsDefined == null) {
			JTextField jtf = new JTextField();
			jtf.setMinimumSize(new Dimension(220,30));
			jtf.setPreferredSize(new Dimension(220,30));
			try {
				// The map must be filled before createLPARNodes reads its keys.
				buildConfigMap();
				createLPARNodes();	
				lparConfigurationsDefined = new JTree(configurations) {
				};
				// The 34-pixel rows leave room for the 30-pixel-high text field used as the cell
				// editor.
				lparConfigurationsDefined.setRowHeight(34);	
				// Row 0 is the root, so row 1 is the first configuration. It is selected before
				// the listeners are added, so this initial selection fires no selection listener.
				lparConfigurationsDefined.setSelectionRow(1);
				lparConfigurationsDefined.addTreeWillExpandListener(new LPARControlTreeWillExpandListener());
				lparConfigurationsDefined.addTreeSelectionListener(new LPARConfigurationTreeSelectionListener());
				lparConfigurationsDefined.setCellRenderer(new LPARConfigurationTreeDataCellRenderer());
				lparConfigurationsDefined.setDragEnabled(true);
				lparConfigurationsDefined.setTransferHandler(new FileTransferHandler());
				lparConfigurationsDefined.setCellEditor(new LPTreeDataCellEditor(jtf));
				ToolTipManager.sharedInstance().registerComponent(lparConfigurationsDefined);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}	
		}	
		return lparConfigurationsDefined;
	}
	
	
	private JTree getSIRefCPUTree() {
		if (refCPU == null) {
			try {
				createReferenceProcessorNode();
				// Root plus one detail node gives 2 rows of 24.
				refCPU = new JTree(refCPUTable);
				refCPU.setRowHeight(24);
				refCPU.setMinimumSize(new Dimension(425,25));
				refCPU.setPreferredSize(new Dimension(425,25));				
				refCPU.addTreeWillExpandListener(new LPARControlTreeWillExpandListener());
				refCPU.addTreeSelectionListener(new ReferenceProcessorTreeSelectionListener());
				refCPU.setCellRenderer(new ReferenceProcessorTreeDataCellRenderer());
				// The Reference CPU Performance can not be changed for a GTS Factory
				refCPU.setEnabled(!study.isGTSFactory());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return refCPU;
	}
	
	
	private void buildConfigMap() {
		String[][] configurationNames = lpConfigurations.getLPARConfigNames();
		// Column 0 of each row is the name shown in the tree and becomes the map key. Column 1 is
		// the name used to look up the LPARConfig. A repeated display name overwrites the earlier
		// entry, leaving one tree node for both.
		for (int i=0; i<configurationNames.length; i++) {
			configs.put(configurationNames[i][0], configurationNames[i][1]);
			LPARConfig lpConfig = lpConfigurations.getLPARConfig(configurationNames[i][1]);
			// Deleting before adding is meant to leave a single registration of this window on
			// each configuration if the map is built again.
			lpConfig.deletePropertyChangeListener(this);
			lpConfig.addPropertyChangeListener(this);
		}
	}
	

	private void createLSPRNodes() {
		lsprTables = new DefaultMutableTreeNode("LSPR Multi-Image Processor Table");
		String[] tables = {"IBM Z General Purpose CPs", "IBM Z IFL CPs", "IBM LinuxONE CPs"};
			
		for (int i=0; i<tables.length; i++) {
			DefaultMutableTreeNode table = new DefaultMutableTreeNode(tables[i]);	
			lsprTables.add(table);	
		}
				
	}

	private void createLPARNodes() {
		configurations = new DefaultMutableTreeNode("LPAR Configurations");
		Iterator<String> i = configs.keySet().iterator();
		while(i.hasNext()) {
			String key = i.next();
			DefaultMutableTreeNode configuration = new DefaultMutableTreeNode(key);
			configurations.add(configuration);			
		}
	}
	
	
	private void createReferenceProcessorNode() {
		refCPUTable = new DefaultMutableTreeNode("Reference-CPU");
		DefaultMutableTreeNode table = new DefaultMutableTreeNode(referenceProcessorDetail());	
		refCPUTable.add(table);	
	}

	/**
	 * Return the ConfigurationPanel property value, creating on first use.
	 * @return JPanel
	 */
	private JPanel getConfigurationPanel() {
		if (configurationPanel == null) {
			try {
				configurationPanel = new JPanel();
				configurationPanel.setLayout(new GridBagLayout());
				configurationPanel.setBackground(Color.white);
				GridBagConstraints constraints = new GridBagConstraints();
				int gridy = 0;
						
				constraints.fill = GridBagConstraints.NONE;
				constraints.gridx = 0; constraints.gridy = gridy; constraints.gridwidth = 2;
				constraints.insets = new Insets(4, 4, 4, 4);
				// The recursive call is safe because the field was assigned above and is no longer
				// null.
				getConfigurationPanel().add(new JLabel("<html><font color=blue>Double click on a tree branch below to access the relevant windows</font></html>"), constraints);
				
				gridy++;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.gridx = 0; constraints.gridy = gridy; constraints.gridwidth = 2;				
				constraints.insets = new Insets(0, 2, 0, 0);
				getConfigurationPanel().add(getReferenceProcessorPanel(), constraints);
						
				gridy++;
				constraints.gridx = 0; constraints.gridy = gridy; constraints.gridwidth = 1;				
				constraints.insets = new Insets(0, 2, 0, 0);			
				getConfigurationPanel().add(getLSPRConfigurationPanel(), constraints);
			
				gridy++;
				constraints.gridx = 0; constraints.gridy = gridy; constraints.gridwidth = 1;				
				constraints.insets = new Insets(0, 2, 0, 0);			
				getConfigurationPanel().add(getScrollPane2(), constraints);	
				
								
				gridy++;
				// One constraints object is reused for every add, so fill HORIZONTAL from row 1
				// still applies to rows 2 to 4 until it is reset to NONE for the picture.
				constraints.anchor = GridBagConstraints.WEST;
				constraints.gridx = 0; constraints.gridy = gridy; constraints.gridwidth = 2;				
				constraints.insets = new Insets(2, 2, 1, 0);			
				getConfigurationPanel().add(getConfigurationControlPanel(), constraints);
				
				// gridheight changes only here, after the last row, so all earlier cells keep the
				// default height of 1.
				constraints.anchor = GridBagConstraints.NORTH;
				constraints.fill = GridBagConstraints.NONE;
				// The picture sits in column 1, beside rows 2 and 3 (the LSPR tree and the LPAR
				// scroll pane). If rows are added above those, this fixed 2 must move with them.
				constraints.gridx = 1; constraints.gridy = 2; constraints.gridwidth = 1; constraints.gridheight = 2;				
				constraints.insets = new Insets(0, 10, 0, 5);
				getConfigurationPanel().add(getProcessorPic(), constraints) ;
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return configurationPanel;
	}
	
	private JLabel getProcessorPic() {
		if (contemporaryProcessor == null) {
			try {
				contemporaryProcessor = new JLabel();
				contemporaryProcessor.setHorizontalAlignment(SwingConstants.CENTER);
				contemporaryProcessor.setVerticalAlignment(SwingConstants.CENTER);
				contemporaryProcessor.setBackground(Color.white);
				ImageIcon processorIcon = new ImageIcon(getClass().getResource("/z17-406x600.png"));
				// The 406x600 image is halved in both directions to 203x300, which keeps its
				// aspect ratio.
				Image processorImage = processorIcon.getImage().getScaledInstance(203, 300, Image.SCALE_SMOOTH);
				contemporaryProcessor.setIcon(new ImageIcon(processorImage));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return contemporaryProcessor;
	}

	private JScrollPane getScrollPane2() {
		if (scrollPane2 == null) {
			try {
				scrollPane2 = new JScrollPane();
				scrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				scrollPane2.setBorder(BorderFactory.createEmptyBorder());
				scrollPane2.setViewportView(getLPARConfigurationPanel());
				// The width comes from the panel's minimum width of 290. The height of 170 is
				// below the panel's minimum of 190, so a vertical scroll bar can appear.
				// getLPARConfigurationPanel must have set that minimum before it is read here.
				scrollPane2.setPreferredSize(new java.awt.Dimension(getLPARConfigurationPanel().getMinimumSize().width, 170));
				// This makes the Horizontal Scroller area smaller. 
				scrollPane2.getVerticalScrollBar().setPreferredSize(new Dimension(10,0));
				scrollPane2.getHorizontalScrollBar().setPreferredSize(new Dimension(10,0));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return scrollPane2;
	}


	/**
	 * Return the LPARConfigurationPanel property value, creating on first use.
	 * @return JPanel
	 */
	private JPanel getLPARConfigurationPanel() {
		if (lparConfigurationPanel == null) {
			try {
				lparConfigurationPanel = new JPanel();
				lparConfigurationPanel.setBackground(Color.white);
				lparConfigurationPanel.setLayout(new BorderLayout());
				// Placing the tree WEST keeps it at its own width instead of stretching it across
				// the panel.
				lparConfigurationPanel.add(getLPARConfigurations(), BorderLayout.WEST);
				lparConfigurationPanel.setMinimumSize(new java.awt.Dimension(290, 190));
				lparConfigurationPanel.setMaximumSize(new java.awt.Dimension(290, 260));				
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return lparConfigurationPanel;
	}
	

	/**
	 * Return the LSPRConfigurationPanel property value, creating on first use.
	 * @return JPanel
	 */
	private JPanel getLSPRConfigurationPanel() {
		if (lsprConfigurationPanel == null) {
			try {
				lsprConfigurationPanel = new JPanel();
				lsprConfigurationPanel.setLayout(new BorderLayout());
				lsprConfigurationPanel.setBackground(Color.white);
				lsprConfigurationPanel.add(getLSPRViews(), BorderLayout.WEST);
				lsprConfigurationPanel.setMinimumSize(new java.awt.Dimension(320, 96));
				lsprConfigurationPanel.setPreferredSize(new java.awt.Dimension(320, 96));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return lsprConfigurationPanel;
	}

	/**
	 * Return the ReportPanel property value, creating on first use.
	 * @return JPanel
	 */
	private JPanel getReportPanel() {
		if (reportPanel == null) {
			try {
				reportPanel = new JPanel();
				reportPanel.setLayout(new BorderLayout());
				reportPanel.add(getJEditorPane(), getJEditorPane().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return reportPanel;
	}

	/**
	 * Return the LowerPanel property value, creating on first use.
	 * @return JPanel
	 */
	private JPanel getLowerPanel() {
		if (lowerPanel == null) {
			try {
				lowerPanel = new JPanel();
				lowerPanel.setLayout(new BorderLayout());
				lowerPanel.setBackground(backgroundColor);
				lowerPanel.add(getStatusBarPane(), BorderLayout.SOUTH);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return lowerPanel;
	}
	
		
	/**
	 * Return the SummaryButton property value, creating on first use.
	 * @return JButton
	 */
	private JButton getSummaryButton() {
		if (summaryButton == null) {
			try {
				summaryButton = new JButton();
				summaryButton.setIcon(new ImageIcon(getClass().getResource("/Summary.png")));
				summaryButton.setText("");
				summaryButton.setBackground(Color.white);
				summaryButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				summaryButton.setHorizontalTextPosition(SwingConstants.CENTER);
				summaryButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				summaryButton.setToolTipText("Summarize selected or all LPAR configurations");				
				summaryButton.setActionCommand("SummaryButton");
				// Enabled only if some configuration is valid when the button is first built. This
				// getter runs once, so it does not refresh the state later.
				summaryButton.setEnabled(lpConfigurations.anyConfigurationValid());
				summaryButton.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return summaryButton;
	}
	

	/**
	 * Return the CompareUpButton property value, creating on first use.
	 * @return JButton
	 */
	private JButton getCompareUpButton() {
		if (compareUpButton == null) {
			try {
				compareUpButton = new JButton();
				compareUpButton.setIcon(new ImageIcon(getClass().getResource("/CompareUp.png")));
				compareUpButton.setText("");
				compareUpButton.setBackground(Color.white);
				compareUpButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				compareUpButton.setHorizontalTextPosition(SwingConstants.CENTER);
				compareUpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				compareUpButton.setToolTipText("Select 2 LPAR Configurations to make comparison");
				compareUpButton.setActionCommand("CompareUpButton");
				// Starts disabled; per the tooltip, comparison needs two configurations selected.
				compareUpButton.setEnabled(false);
				compareUpButton.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return compareUpButton;
	}

	/**
	 * Return the CompareDownButton property value, creating on first use.
	 * @return JButton
	 */
	private JButton getCompareDownButton() {
		if (compareDownButton == null) {
			try {
				compareDownButton = new JButton();
				compareDownButton.setIcon(new ImageIcon(getClass().getResource("/CompareDown.png")));
				compareDownButton.setText("");
				compareDownButton.setBackground(Color.white);		
				compareDownButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				compareDownButton.setHorizontalTextPosition(SwingConstants.CENTER);
				compareDownButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				compareDownButton.setToolTipText("Select 2 LPAR Configurations to make comparison");
				compareDownButton.setActionCommand("CompareDownButton");
				compareDownButton.setEnabled(false);
				compareDownButton.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return compareDownButton;
	}

	/**
	 * Return the NewButton property value, creating on first use.
	 * @return JButton
	 */
	private JButton getNewButton() {
		if (newButton == null) {
			try {
				newButton = new JButton();
				newButton.setIcon(new ImageIcon(getClass().getResource("/New.png")));
				newButton.setText("");
				newButton.setBackground(backgroundColor);
				newButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				newButton.setActionCommand("NewButton");
				newButton.addActionListener(new ButtonListener());
				newButton.setToolTipText("New Study");
				newButton.setEnabled(false);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return newButton;
	}

		
	/**
	 * Return the ExitButton property value, creating on first use.
	 * @return JButton
	 */
	private JButton getExitButton() {
		if (exitButton == null) {
			try {
				exitButton = new JButton();
				exitButton.setIcon(new ImageIcon(getClass().getResource("/Exit.png")));
				exitButton.setText("");
				exitButton.setBackground(backgroundColor);
				exitButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				exitButton.setHorizontalTextPosition(SwingConstants.CENTER);
				exitButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				exitButton.setToolTipText("Exit");
				exitButton.setActionCommand("ExitButton");
				exitButton.setEnabled(true);
				exitButton.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return exitButton;
	}
	
	
	/**
	 * Return the QuickStartButton property value, creating on first use.
	 * @return JButton
	 */
	private JButton getQuickStartButton() {
		if (quickStartButton == null) {
			try {
				quickStartButton = new JButton();
				quickStartButton.setText("QuickStart Guide");
				quickStartButton.setMargin(new java.awt.Insets(4, 4, 4, 4));
				quickStartButton.setToolTipText("QuickStart Guide");
				quickStartButton.setActionCommand("QSButton");
				quickStartButton.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return quickStartButton;
	}


	private JButton getAddButton() {
		if (addButton == null) {
			try {
				addButton = new JButton();
				addButton.setIcon(new ImageIcon(getClass().getResource("/Add.png")));
				addButton.setText("");
				addButton.setBackground(Color.white);
				addButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
				addButton.setHorizontalTextPosition(SwingConstants.CENTER);
				addButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				addButton.setToolTipText("Add new LPAR Configuration ICON");
				addButton.setActionCommand("AddButton");
				// Disabled once the supported maximum number of configurations is reached, checked
				// only when the button is built.
				addButton.setEnabled(!lpConfigurations.maxLPARConfigurationsSupported());
				addButton.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return addButton;
	}	

	
}
