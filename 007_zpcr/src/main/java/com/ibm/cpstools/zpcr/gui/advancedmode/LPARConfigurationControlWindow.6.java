package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.zpcr.ZPCRProperties;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.lsprtable.ProcessorTableWindow;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRWindowManager;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

@SuppressWarnings("serial")
public class LPARConfigurationControlWindow extends zPCRFrame implements PropertyChangeListener {
	private JButton summaryButton = null;
	private JButton compareUpButton = null;
	private JButton compareDownButton = null;
	private JButton addButton = null;
	private JButton cloneButton = null;
	private JButton deleteButton = null;
	
	private JButton copyPartitionsButton = null;
	private JButton movePartitionsButton = null;
	private JEditorPane jep = null;
	private JTree lparConfigurationsDefined = null;
	private JTree lsprViews = null;
	private JTree refCPU = null;
	private DefaultMutableTreeNode lsprTables = null;
	private ProcessorTableWindow miTableWindow = null;
	private LinkedHashMap<String, String> configs = new LinkedHashMap<String, String>();
	private Image icon = null;
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");
	private Image icon16 = null;
	private URL iconURL16 = ClassLoader.getSystemResource("zPCRWindowICON-16.png");
	private Image icon20 = null;
	private URL iconURL20 = ClassLoader.getSystemResource("zPCRWindowICON-20.png");
	private Image icon40 = null;
	private URL iconURL40 = ClassLoader.getSystemResource("zPCRWindowICON-40.png");
	private List<Image> icons = new ArrayList<Image>();
	private StudyFiles sf = null;
	private LPARConfigurations lpConfigurations = null;
	private zPCRWindowManager wm = null;
	private boolean miTableView = true;

	// defines the GUI components, icons, key handlers, etc.
	private void initialize() {
		try {
			if (study.getGc() == null) {
				initLookAndFeel();
			}
			// Closing the frame does nothing by default, so the window stays open until code
			// disposes of it.
			setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			setJMenuBar(this.getWinMenuBar());
			setResizable(false);
			setTitleBar();
			
			// set the default icon to be used by the control panel window
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			
			icon16 = Toolkit.getDefaultToolkit().getImage(iconURL16);
			icon20 = Toolkit.getDefaultToolkit().getImage(iconURL20);
			icon40 = Toolkit.getDefaultToolkit().getImage(iconURL40);
			
			// Several icon sizes are given so the platform can pick the closest one for the title
			// bar, taskbar and switcher.
			icons.add(icon16);
			icons.add(icon20);
			icons.add(icon);
			icons.add(icon40);
			
			setIconImages(icons);
			
			KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
			// Ctrl+Shift+P offers to reset all stored preferences
			class KeyDispatcher implements KeyEventDispatcher {
			    public boolean dispatchKeyEvent(KeyEvent e) {
			    	if (e.getID() == KeyEvent.KEY_PRESSED) {
			    		int modifierMask = (InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK );
			    		// Both Ctrl and Shift must be held; other modifiers such as Alt held at
			    		// the same time do not stop the match.
			    		if ((e.getModifiersEx() & modifierMask) == modifierMask) {
			    			if (e.getKeyCode() == KeyEvent.VK_P) {
			    				int result = JOptionPane.showConfirmDialog(LPARConfigurationControlWindow.this,
																	"Are you sure you want to reset all IBM zPCR Preferences?",
																	"IBM zPCR",
																	JOptionPane.OK_CANCEL_OPTION);
			    				if (result == JOptionPane.OK_OPTION) {
			    					Preferences pref = Preferences.userNodeForPackage(ZPCRProperties.class);
			    					Preferences node = pref.node("zPCR");
			    					try {
										// This removes the whole "zPCR" node under this package's
										// preference node, with all its keys and children. On
										// failure the stack trace is printed and nothing else is
										// done.
										node.removeNode();
									} catch (BackingStoreException e1) {
										e1.printStackTrace();
									}
			    				}
			    			}
			    		}
			    	}
			        // Returning false lets the key event continue to its normal target, so
			        // Ctrl+Shift+P is also delivered to whatever component has focus.
			        return false;
			    }
			}
			// The dispatcher is registered with the current keyboard focus manager, so it sees key
			// presses from every window in the application, not only this one.
			manager.addKeyEventDispatcher(new KeyDispatcher());
			setContentPane(getJFrameContentPane());
			pack();
			centerWindow();
			defineMouseListeners();
			// Enablements get true only for a study that is neither loaded nor changed.
			setEnablements(!study.hasChanged() && !study.isLoaded());
			setVisible(true);
		} catch (Throwable exception) {
			handleException(exception);
		}
	}
	/*
	 * Starts a new study if the user confirms. This will close any open MIP table windows and any 
	 * windows launched by this window. 
	 * 
	 */
	private void newStudy() {
		// The prompt is shown only when the study has changed and at least one configuration is
		// valid. Otherwise the current study is discarded without asking.
		if (study.hasChanged() && lpConfigurations.anyConfigurationValid()) {
			int result = JOptionPane.showConfirmDialog(this,
					"An IBM zPCR study file is already in progress because the following has been modified : " +
					"\n   - LPAR configuration (host and/or LPAR configuration definitions) " +
					"\n Do you want to start a new study without saving your study with these changes ?",
					"Control Panel",
					JOptionPane.YES_NO_OPTION);
			if (result == JOptionPane.YES_OPTION) {
				// Dependent windows are closed before the multi-image table window is returned and
				// the study is reset, so none of them are left showing the old study.
				wm.closeAllWindows();
				if (miTableWindow != null) {
					miTableWindow.returnButton.doClick();
				}
				study.newStudy();
				setStudyID();
				setEnablements(true);
				sf.clearStudyFilename();
				this.setTitle("Control Panel [untitled]");
			}
		}
		else {
			wm.closeAllWindows();
			if (miTableWindow != null) {
				miTableWindow.returnButton.doClick();
			}
			study.newStudy();
			setStudyID();
			setEnablements(true);
			sf.clearStudyFilename();
			this.setTitle("Control Panel [untitled]");
		}
	}
	/*
	 * Alters the model in that an IBM LinuxONE node is added into the LSPR tables display.
	 */
	protected void switchToMITable() {
		// The flag must change together with the tree, because the selection listener relies on it
		// to avoid adding a second LinuxONE node.
		miTableView = true;
		lsprTables.setUserObject("LSPR Multi-Image Processor Table");
		DefaultTreeModel model = (DefaultTreeModel) lsprViews.getModel();
		DefaultMutableTreeNode node = new DefaultMutableTreeNode("IBM LinuxONE CPs");
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
		model.insertNodeInto(node, root, root.getChildCount());
		model.nodeChanged(lsprTables);
	}
	/*
	 * Alters the model in that the IBM LinuxONE CPs node is removed from the LSPR tables display.
	 */
	protected void switchToSITable() {
		miTableView = false;
		lsprTables.setUserObject("LSPR Single-Image Processor Table");
		DefaultTreeModel model = (DefaultTreeModel) lsprViews.getModel();
		// This removes the last leaf under lsprTables, so the LinuxONE node added by
		// switchToMITable is expected to be that leaf. Calling this twice in a row would remove a
		// second, unrelated leaf.
		model.removeNodeFromParent(lsprTables.getLastLeaf());
		model.nodeChanged(lsprTables);
	}
	/*
	 * Alters the look and feel of the defined LPAR configurations tree. 
	 */
	class LPARConfigurationTreeDataCellRenderer extends DefaultTreeCellRenderer {
	    public Component getTreeCellRendererComponent(JTree tree,
	    		Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
	        Component    c     = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
	        // Only leaves get a configuration icon and a fixed size; the root and other inner
	        // nodes keep the default look.
	        if (leaf && (c instanceof JLabel)) {
	        	JLabel      l      = (JLabel) c;
	        	DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
	        	Object nodeInfo = node.getUserObject();
	            String configurationKey = lpConfigurations.configurationKey((String)nodeInfo);
	            ImageIcon lparICON = lpConfigurations.configurationICON(configurationKey);
	            l.setHorizontalAlignment(LEFT);
	            l.setHorizontalTextPosition(RIGHT);
	            l.setMinimumSize(new Dimension(290, 30));
	            l.setPreferredSize(new Dimension(290, 30));
	            l.setIcon(lparICON);
	        }
	        // The superclass returns this renderer itself, so returning this is the same component
	        // as c with the label changes applied.
	        return this;
	    }
	}
	/*
	 * Alters the look and feel of the LSPR tables tree.
	 */
	class LSPRConfigurationTreeDataCellRenderer extends DefaultTreeCellRenderer {
	    public Component getTreeCellRendererComponent(JTree tree,
	    		Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
	        Component  c = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
	        if (leaf && (c instanceof JLabel)) {
	        	JLabel      l      = (JLabel) c;
	        	DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
	        	Object nodeInfo = node.getUserObject();
	        	String lsprViewKey = (String) nodeInfo;
	        	// Labels are matched by prefix, and any label that starts with neither prefix gets
	        	// the LinuxONE table icon.
	        	String iconKey = lsprViewKey.startsWith("IBM Z General Purpose") ? "lsprGPTable" : lsprViewKey.startsWith("IBM Z IFL") ? "lsprIFLTable" : "lsprLOTable";
	            ImageIcon lsprICON = lpConfigurations.nonLPARTreeICON(iconKey);
	            l.setHorizontalAlignment(LEFT);
	            l.setHorizontalTextPosition(RIGHT);
	            l.setIcon(lsprICON);
	        }
	        return this;
	    }
	}
	/*
	 * Alters the look and feel of the reference processor tree. 
	 */
	class ReferenceProcessorTreeDataCellRenderer extends DefaultTreeCellRenderer {
	    public Component getTreeCellRendererComponent(JTree tree,
	    		Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
	        Component c = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
	        if (leaf && (c instanceof JLabel)) {
	        	JLabel      l      = (JLabel) c;
	            ImageIcon refCPUICON = lpConfigurations.nonLPARTreeICON("RefCPUIcon.png");
	            l.setHorizontalAlignment(LEFT);
	            l.setHorizontalTextPosition(RIGHT);
	            l.setMinimumSize(new Dimension(400, 30));
	            l.setPreferredSize(new Dimension(400, 30));
	            l.setForeground(Color.red);
	            l.setIcon(refCPUICON);
	        }
	        return this;
	    }
	}
	/*
	 * Manages the selections on the LPAR configurations tree. 
	 */
	class LPARConfigurationTreeSelectionListener implements TreeSelectionListener {
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) lparConfigurationsDefined.getLastSelectedPathComponent();
			// A null node also arrives when another tree's listener clears this tree, so every
			// button that depends on a selection is disabled here.
			if (node == null) {
				deleteButton.setEnabled(false);
				cloneButton.setEnabled(false);
				copyPartitionsButton.setEnabled(false);
				movePartitionsButton.setEnabled(false);
				return;
			}
			// check to see if the node selected is the root; if so, clear the selection
			if (node.isRoot()) {
				// Row 0 is the root. Once it is deselected, the panel shows the general message:
				// type 4 when any configuration is valid, otherwise type 0.
				lparConfigurationsDefined.removeSelectionRow(0);
				jep.setContentType("text/plain");
				jep.setText(formatMessageText(null, lpConfigurations.anyConfigurationValid() ? 4 : 0));
				deleteButton.setEnabled(false);
				cloneButton.setEnabled(false);
				copyPartitionsButton.setEnabled(false);
				movePartitionsButton.setEnabled(false);
			} else if (node.isLeaf() && lparConfigurationsDefined.getSelectionCount() > 2) {
				lparConfigurationsDefined.removeSelectionRow(0);
			}
			Object nodeInfo = node.getUserObject();
			if (node.isLeaf()) {
				// configs maps the label shown in the tree to the configuration key used by
				// lpConfigurations.
				if (lpConfigurations.configurationValid(configs.get(nodeInfo))) {
					String htmlText = getConfigurationSummary(configs.get(nodeInfo));
					// update the UI
					jep.setContentType("text/html");
					jep.setText(htmlText);
					// Compare is offered only when exactly two rows are selected and both
					// configurations are valid.
					compareUpButton.setEnabled(lparConfigurationsDefined.getSelectionCount() == 2 && lpConfigurations.bothConfigurationsValid(lparConfigurationsDefined.getSelectionRows()));
					compareDownButton.setEnabled(lparConfigurationsDefined.getSelectionCount() == 2 && lpConfigurations.bothConfigurationsValid(lparConfigurationsDefined.getSelectionRows()));
					deleteButton.setEnabled(lparConfigurationsDefined.getSelectionCount() == 1);
					cloneButton.setEnabled(lparConfigurationsDefined.getSelectionCount() == 1 && (!lpConfigurations.maxLPARConfigurationsSupported()));
					// Copy and move need a single selection, at least two configurations defined,
					// and a host defined in the selected one.
					copyPartitionsButton.setEnabled(lparConfigurationsDefined.getSelectionCount() == 1 && lparConfigurationsDefined.getSelectionRows() != null && lpConfigurations.lparConfigurationsDefined() > 1 && lpConfigurations.configurationHasLPARHostDefined(lparConfigurationsDefined.getSelectionRows()));
					movePartitionsButton.setEnabled(lparConfigurationsDefined.getSelectionCount() == 1 && lparConfigurationsDefined.getSelectionRows() != null && lpConfigurations.lparConfigurationsDefined() > 1 && lpConfigurations.configurationHasLPARHostDefined(lparConfigurationsDefined.getSelectionRows()));
				}
				else {
					if (lpConfigurations.validConfigurations() > 0) {
						String htmlText = "<html><font size=+0 color=red>For the selected LPAR Configuration ..." +
								          "<br>&nbsp;&nbsp;&nbsp;&nbsp;The host processor has not been defined or" +
								          "<br>&nbsp;&nbsp;&nbsp;&nbsp;The host processor is defined but no partitions are defined</font></html>";
						// update the UI
						jep.setContentType("text/html");
						jep.setText(htmlText);
					}
					else {
						jep.setContentType("text/plain");
						jep.setText(formatMessageText(null, 0));
					}
					deleteButton.setEnabled(lparConfigurationsDefined.getSelectionCount() == 1);
					// An incomplete configuration can be deleted but not cloned.
					cloneButton.setEnabled(false);
				}
			}
			else {
				deleteButton.setEnabled(false);
				cloneButton.setEnabled(false);
				copyPartitionsButton.setEnabled(false);
				movePartitionsButton.setEnabled(false);
				compareUpButton.setEnabled(false);
				compareDownButton.setEnabled(false);
			}
			addButton.setEnabled(!lpConfigurations.maxLPARConfigurationsSupported());
			setEnablements(!study.isLoaded() && !study.hasChanged());
			
			// clear the tree component selections
			refCPU.clearSelection();
			lsprViews.clearSelection();
			
			// if a multi-image processor table view is NOT currently selected, switch to it
			if (!miTableView) {
				switchToMITable();
			}
			if (lparConfigurationsDefined.getSelectionCount() < 2) {
				summaryButton.setToolTipText("Summarize all LPAR configurations");
			}
			else {
				summaryButton.setToolTipText("Summarize " + lparConfigurationsDefined.getSelectionCount() + " LPAR configurations");
			}
		}
	}
	/*
	 * Handles processing when a new LSPR view is selected. 
	 */
	class LSPRConfigurationTreeSelectionListener implements TreeSelectionListener {
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) lsprViews.getLastSelectedPathComponent();
			if (node == null) {
				return;
			}
			// check to see if the node selected is the root; if so, clear the selection
			if (node.isRoot()) {
				lsprViews.removeSelectionRow(0);
			}
			refCPU.clearSelection();
			lparConfigurationsDefined.clearSelection();
		}
	}
	/*
	 * Listens to events triggered by the change in the reference processor selected. 
	 */
	class ReferenceProcessorTreeSelectionListener implements TreeSelectionListener {
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) refCPU.getLastSelectedPathComponent();
			if (node == null) {
				return;
			}
			// check to see if the node selected is the root; if so, clear the selection
			if (node.isRoot()) {
				refCPU.removeSelectionInterval(0, 0);
			}
			lsprViews.clearSelection();
			lparConfigurationsDefined.clearSelection();
		}
	}
}
