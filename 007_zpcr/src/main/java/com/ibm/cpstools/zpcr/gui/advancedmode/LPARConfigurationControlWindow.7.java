package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.zpcr.ZPCRProperties;
import com.ibm.cpstools.zpcr.gui.PreferencesWindow;
import com.ibm.cpstools.zpcr.gui.ZPCRActionListener;
import com.ibm.cpstools.zpcr.loadsave.SaveAdvancedModeStudy;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRWindowManager;
import com.ibm.cpstools.zpcr.zaap.ZAAPCapacityInputWindow;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeSet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class LPARConfigurationControlWindow extends zPCRFrame implements PropertyChangeListener {


	/**
	 * Handles every control panel button by its action command. Multi-row actions reorder the tree
	 * selection into tree order first.
	 */
	class ButtonListener implements ZPCRActionListener {
		public void actionPerformed(ActionEvent e){
			
			if (e.getActionCommand().equals("ExitButton")){
				// Exit is refused while the zAAP Capacity Estimator window is still referenced;
				// the user must close it first.
				if (ziw == null) {
					// When this returns false, the exit is cancelled and the window stays open.
					if (study.exitSaveStudy(LPARConfigurationControlWindow.this)) {
						if (study.updatePropertiesFile()) {
							ZPCRProperties zp = ZPCRProperties.getSingleton();
							try {
								// A failure here must not block exit, so it is swallowed and
								// shutdown carries on.
								zp.storeCustomizationProperties();
							} catch (Exception e1) {
								// Ignore error as there is nothing that can be done about it. 
							}
						}
						// Dispose comes before System.exit so the frame is released before the JVM
						// stops.
						dispose();
						System.exit(0);
					}
				} else {
					JOptionPane.showMessageDialog(LPARConfigurationControlWindow.this, 								
							"The zAAP Capacity Estimator window is still open,"+
							" please close the window before exiting", "zPCR Control Panel", 
								JOptionPane.WARNING_MESSAGE);
				}
			} else if (e.getActionCommand().equals("AddButton")) {
                 LPARConfig lpConfig = lpConfigurations.nextLPARConfig();
                 addConfigurationToOurTree(lpConfig);
                 // Add stays enabled only while another configuration can still be created; clone
                 // and delete refresh this too.
                 addButton.setEnabled(!lpConfigurations.maxLPARConfigurationsSupported());
            } else if (e.getActionCommand().equals("CloneButton")) {
                // This assumes a node is selected; with no selection the node is null and the next
                // line throws.
                DefaultMutableTreeNode node = 
                   (DefaultMutableTreeNode) lparConfigurationsDefined.getLastSelectedPathComponent();
                Object nodeInfo = node.getUserObject();
                String key = configs.get(nodeInfo);                 
				LPARConfig lpConfig = lpConfigurations.cloneLPARConfig(key);
				addConfigurationToOurTree(lpConfig);
				addButton.setEnabled(!lpConfigurations.maxLPARConfigurationsSupported());
				// Clone is turned off and the selection cleared, so a fresh selection is needed
				// before cloning again.
				cloneButton.setEnabled(false);
				lparConfigurationsDefined.clearSelection();		
			} else if (e.getActionCommand().equals("DeleteButton")) {			
				if (okToDelete(lparConfigurationsDefined.getSelectionRows())){
					DefaultMutableTreeNode node = 
							   (DefaultMutableTreeNode) lparConfigurationsDefined.getLastSelectedPathComponent();
					Object nodeInfo = node.getUserObject();
					String key = configs.get(nodeInfo); 
					DefaultTreeModel tm = (DefaultTreeModel) lparConfigurationsDefined.getModel();
					// The tree node is removed before the model entry so the tree never shows a
					// deleted configuration.
					tm.removeNodeFromParent(node);
					tm.reload();
					lpConfigurations.deleteLPARConfig(key);
			        // Any window still open on the deleted configuration is closed and dropped
			        // from the window manager, so no window is left on a missing key.
			        JFrame win = wm.getCurrentWindow(key);
			        if (win != null) {
			        	win.dispose();
			        	wm.removeFromCurrentWindow(key);
			        }
					addButton.setEnabled(!lpConfigurations.maxLPARConfigurationsSupported());
				    summaryButton.setEnabled(lpConfigurations.anyConfigurationValid());
				    lparConfigurationsDefined.clearSelection();
				}
			} else if (e.getActionCommand().equals("SummaryButton")) {
				// With several rows selected, only those are summarised; with one or none, all
				// configurations are verified and summarised.
				if (lparConfigurationsDefined.getSelectionCount() > 1) {
					launchAdvancedModeSummary();
				} else {
				    if (verifyConfigurations()) {
				    	wm.hideCurrentWindows();
				    	statusMsg.setText("Host Capacity Summary window must be closed in order to resume Control Panel activity");
					    // The control window stays disabled until the summary window closes; the
					    // close listener enables it again.
					    setEnabled(false);
				    	HostCapacitySummaryWindow lcsw = new HostCapacitySummaryWindow(study);
					    lcsw.addWindowListener(new WindowAdapter() {
				            public void windowClosed(WindowEvent  e) {
				            	setEnabled(true);
				            	statusMsg.setText("");
						    	wm.showCurrentWindows();
						    	LPARConfigurationControlWindow.this.toFront();
			                }
	                    });
				    } 					
				}
			} else if (e.getActionCommand().equals("CompareUpButton") && !wm.anyConfigurationWindowsOpen()) {
				lauchAdvancedModeComparison(true);
			} else if (e.getActionCommand().equals("CompareUpButton")) {
				String message = "Windows are open for one or more of the LPAR configurations.\n"+
				    "Click \"Yes\" to close these windows and proceed with the comparision\n"+
				     "Click \"No\" to continue without making the comparison.";
				if (displayMessage(message)) {
					// Closing the open windows can change the tree selection, so the rows are
					// saved first and restored before comparing.
					int[] rows = lparConfigurationsDefined.getSelectionRows();
					wm.closeAllWindows();
					lparConfigurationsDefined.setSelectionRows(rows);
					lauchAdvancedModeComparison(true);
				}
			} else if (e.getActionCommand().equals("CompareDownButton") && !wm.anyConfigurationWindowsOpen()) {
				lauchAdvancedModeComparison(false);
			} else if (e.getActionCommand().equals("CompareDownButton")) {
				String message = "Windows are open for one or more of the LPAR configurations.\n"+
			    "Click \"Yes\" to close these windows and proceed with the comparision\n"+
			     "Click \"No\" to continue without making the comparison.";
				if (displayMessage(message)) {
					int[] rows = lparConfigurationsDefined.getSelectionRows();
					wm.closeAllWindows();	
					lparConfigurationsDefined.setSelectionRows(rows);
					lauchAdvancedModeComparison(false);
				}
				
			} else if (e.getActionCommand().equals("SaveStudy")) {
				new SaveAdvancedModeStudy(study, LPARConfigurationControlWindow.this, false);
				setTitleBar();			
				setEnablements(false);			
			} else if (e.getActionCommand().equals("SaveStudyAs")) {
				new SaveAdvancedModeStudy(study, LPARConfigurationControlWindow.this, true);
				setTitleBar();			
				setEnablements(false);
				updateFileMenu();
				
			} else if (e.getActionCommand().equals("NewButton")) {
				newStudy();
			} else if (e.getActionCommand().equals("CopyPartitionsButton")) {
	            DefaultMutableTreeNode node = 
	               (DefaultMutableTreeNode) lparConfigurationsDefined.getLastSelectedPathComponent();
	            Object nodeInfo = node.getUserObject();
	            String key = configs.get(nodeInfo);                 
				LPARConfig lpConfig = lpConfigurations.getLPARConfig(key);
				if (verifyConfiguration(lpConfig)) {
					setVisible(false);
					wm.hideCurrentWindows();
				    lcwTo = new LPARCopyPartitionsToWindow(study,lpConfig);
				    lcwTo.addWindowListener(new WindowAdapter() {
			            public void windowClosed(WindowEvent  e) {
			            	wm.showCurrentWindows();
			            	setVisible(true);
			            	statusMsg.setText("");
					    	toFront();
					    	// The study is handed this window's graphics configuration after the
					    	// window is shown again.
					    	study.setGc(getGraphicsConfiguration());
		                }
                    });
				}
			} else if (e.getActionCommand().equals("MovePartitionsButton")) {
	            DefaultMutableTreeNode node = 
	               (DefaultMutableTreeNode) lparConfigurationsDefined.getLastSelectedPathComponent();
	            Object nodeInfo = node.getUserObject();
	            String key = configs.get(nodeInfo);                 
				LPARConfig lpConfig = lpConfigurations.getLPARConfig(key);
				if (verifyConfiguration(lpConfig)) {
					setVisible(false);
					wm.hideCurrentWindows();
				    lmpwTo = new LPARMovePartitionsToWindow(study,lpConfig);
				    lmpwTo.addWindowListener(new WindowAdapter() {
			            public void windowClosed(WindowEvent  e) {
			            	wm.showCurrentWindows();
			            	setVisible(true);
			            	statusMsg.setText("");
					    	toFront();
					    	study.setGc(getGraphicsConfiguration());
		                }
                    });
				}
			} else if (e.getActionCommand().equals("pbPreferences")) {	
		    	setEnabled(false);
		    	PreferencesWindow cw = new PreferencesWindow(study); 
		    	setVisible(false);
		        cw.addWindowListener(new WindowAdapter() {
		            public void windowClosed(WindowEvent  e) {
		            	pack();
		            	setEnabled(true);
		            	setVisible(true);
		            	toFront();
	                }
                });
			} else if (e.getActionCommand().equals("QSButton")) {	
			    // The guide path is relative, so it resolves against the program's working
			    // directory.
			    String path = "Documentation"+File.separator+"zpcr_quickstart_guide.pdf"; 
			    openDoc(path);
			}
			
			// Every action ends by going back to the MI table view when another view is showing.
			if (!miTableView) {
				 switchToMITable();
			 }	
			
		}
		
		private void lauchAdvancedModeComparison(boolean compareUp) {
			// Selection rows come back in click order; sorting them makes the selection paths
			// follow tree order.
			int[] rows = sortedRows(lparConfigurationsDefined.getSelectionRows());
			lparConfigurationsDefined.setSelectionRows(rows);
			TreePath[] selectedConfigurations = lparConfigurationsDefined.getSelectionPaths();				
			String[] configurationNames = new String[selectedConfigurations.length];
			String[] configurationKeys = new String[selectedConfigurations.length];
			if (compareUp) {
				// Comparing up takes the first two selected configurations in reverse order
				int k = 0;
				// Comparing up needs at least two selected rows. For rows A, B the arrays become
				// B, A.
				for (int i=1; i >= 0; i--) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedConfigurations[i].getLastPathComponent();
					configurationNames[k] = (String) node.getUserObject();
					configurationKeys[k]=lpConfigurations.configurationKey(configurationNames[k]);
					k++;
				}
			} else {
				// Comparing down keeps every selected configuration in tree order.
				for (int i=0; i < selectedConfigurations.length; i++) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedConfigurations[i].getLastPathComponent();
					configurationNames[i] = (String) node.getUserObject();
					configurationKeys[i]=lpConfigurations.configurationKey(configurationNames[i]);
				}
			}
						
			// Windows are hidden and the control panel disabled only after the keys pass
			// verification.
			if (verifySelectedConfigurations(configurationKeys)) {
			    wm.hideCurrentWindows();							
				statusMsg.setText("Comparison Report windows must be closed in order to resume Control Panel activity");
			    setEnabled(false);
				LPARConfigurationComparisonWindow lcw = 
						new LPARConfigurationComparisonWindow(study, configurationNames);
				lcw.addWindowListener(new WindowAdapter() {
		             public void windowClosed(WindowEvent  e) {
		            	setEnabled(true);
		            	statusMsg.setText("");
				        wm.showCurrentWindows();				
				    	LPARConfigurationControlWindow.this.toFront();
		             }
			    });
		    }
		}
		
		private void launchAdvancedModeSummary() {					
			int[] rows = sortedRows(lparConfigurationsDefined.getSelectionRows());
			lparConfigurationsDefined.setSelectionRows(rows);
			TreePath[] selectedConfigurations = lparConfigurationsDefined.getSelectionPaths();				
			String[] configurationNames = new String[selectedConfigurations.length];
			String[] configurationKeys = new String[selectedConfigurations.length];
			for (int i=0; i < selectedConfigurations.length; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedConfigurations[i].getLastPathComponent();
				configurationNames[i] = (String) node.getUserObject();
				configurationKeys[i]=lpConfigurations.configurationKey(configurationNames[i]);
			}
			if (verifySelectedConfigurations(configurationKeys)) {
			    wm.hideCurrentWindows();							
				statusMsg.setText("Host Capacity Summary window must be closed in order to resume Control Panel activity");
			    setEnabled(false);
				HostCapacitySummaryWindow lcsw = 
						new HostCapacitySummaryWindow(study, configurationNames);
				lcsw.addWindowListener(new WindowAdapter() {
		             public void windowClosed(WindowEvent  e) {
		            	setEnabled(true);
		            	statusMsg.setText("");
				        wm.showCurrentWindows();				
				    	LPARConfigurationControlWindow.this.toFront();
		             }
			    });
		    }
		}
		
		private int[] sortedRows(int[] rows) {
			// The TreeSet sorts in ascending order and drops duplicates. For rows {5, 2, 5} the
			// result is {2, 5}. The rows array must not be null.
			TreeSet<Integer> sortedRows = new TreeSet<Integer>();			
			for (int i=0; i < rows.length; i++) {
				sortedRows.add(rows[i]);
			}			
			int[] orderedRows = new int[sortedRows.size()];		
			int k=0;
			for (Iterator<Integer> i=sortedRows.iterator(); i.hasNext();) {
				orderedRows[k] = i.next();
				k++;
			}
			return orderedRows;
		}

	}

	/**
	 * Selects the whole field on focus so typing replaces it, and checks the study name when focus
	 * leaves.
	 */
	class EntryFieldListener extends FocusAdapter  {
		
		public void focusGained(FocusEvent e) {
			 JTextField source = (JTextField) e.getSource();
			 source.selectAll();
		 }
					 
		public void focusLost(FocusEvent e) {
			 JTextField source = (JTextField) e.getSource();
			 source.selectAll();
			 if (source.equals(efStudyID)) {
				 // selectAll followed by getSelectedText gives null for an empty field, and an
				 // empty field clears the study ID. Up to 70 characters are accepted on focus
				 // loss.
				 if (source.getSelectedText()!= null && source.getSelectedText().length() <= 70) {
					 study.setStudyID(source.getText());
					 source.setBackground(Color.white);
				 } else if (source.getSelectedText()!= null) {
					 // A name that is too long is still stored; the red background and error
					 // dialog only flag it.
					 study.setStudyID(source.getText());
					 displayError(source,"Study name must be less than 71 characters");
					 source.setBackground(Color.red);
				 } else {
					 study.setStudyID("");
					 source.setBackground(Color.white);
				 } 
				 if (!miTableView) {
					 switchToMITable();
				 }
			 }
		}
	}
	
	class EntryKeyListener implements ActionListener {		
		public void actionPerformed(ActionEvent e) {
			 JTextField source = (JTextField) e.getSource();
			 source.selectAll();
			 if (source.equals(efStudyID)) {
				 // On Enter the limit is 50 characters, not the 70 used on focus loss.
				 if (source.getSelectedText()!= null && source.getSelectedText().length() <= 50) {
					 study.setStudyID(source.getText());
					 source.setBackground(Color.white);
				 } else if (source.getSelectedText()!= null) {
					 study.setStudyID(source.getText());
					 displayError(source,"Study name must be less than 50 characters");
					 source.setBackground(Color.red);
				 } else {
					 study.setStudyID("");
					 source.setBackground(Color.white);
				 } 
				 if (!miTableView) {
					 switchToMITable();
				 }
			 }
		}	
	}
	
	private JLabel statusMsg;
	private JButton summaryButton;
	private JButton addButton;
	private JButton cloneButton;
	private JTextField efStudyID;
	private JTree lparConfigurationsDefined;
	private LPARCopyPartitionsToWindow lcwTo;
	private LPARMovePartitionsToWindow lmpwTo;
	/**
	 * While this is non-null, the Exit button refuses to close the application.
	 */
	private ZAAPCapacityInputWindow ziw;
	/**
	 * Maps each tree node's display name to its configuration key. Insertion order is kept, and a
	 * repeated name replaces the earlier key.
	 */
	private LinkedHashMap<String,String> configs = new LinkedHashMap<String,String>();
	private LPARConfigurations lpConfigurations;
	private zPCRWindowManager wm;
	private boolean miTableView=true;

}
