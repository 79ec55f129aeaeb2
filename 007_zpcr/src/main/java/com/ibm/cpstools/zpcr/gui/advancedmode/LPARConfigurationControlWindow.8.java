package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.reg.CPSRegModel;
import com.ibm.cpstools.zpcr.LogoWindow;
import com.ibm.cpstools.zpcr.ZPCRLogoWindow;
import com.ibm.cpstools.zpcr.ZPCRProperties;
import com.ibm.cpstools.zpcr.gui.PreferencesWindow;
import com.ibm.cpstools.zpcr.gui.ZPCRActionListener;
import com.ibm.cpstools.zpcr.loadsave.LoadAdvancedModeStudy;
import com.ibm.cpstools.zpcr.loadsave.LoadBasicModeStudy;
import com.ibm.cpstools.zpcr.loadsave.SaveAdvancedModeStudy;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.utils.InputFieldVerifier;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRWindowManager;
import com.ibm.cpstools.zpcr.zaap.ZAAPCapacityInputWindow;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.tree.ExpandVetoException;

@SuppressWarnings({ "serial" })
public class LPARConfigurationControlWindow extends zPCRFrame
					    implements PropertyChangeListener {

	private JMenuItem miZAAPCapacity;
	private JButton saveStudyButton;
	private JTextField efStudyID;
	private Document doc;
	private JTree lparConfigurationsDefined;
	private ZAAPCapacityInputWindow ziw;
	private LinkedHashMap<String,String> configs = new LinkedHashMap<String,String>();
	private StudyFiles sf;
	private LPARConfigurations lpConfigurations;
	private zPCRWindowManager wm;
	private boolean miTableView = true;


	class LPTreeDataCellEditor extends DefaultCellEditor {
		
		String configurationName;
		
		public LPTreeDataCellEditor(JTextField jtf) {
			super(jtf);
		}
		
		@Override
		public Component getTreeCellEditorComponent(JTree jt, Object value, boolean selected,
							    boolean expanded, boolean leaf, int row) {
			JTextField editor = null;
			configurationName = value.toString();
			editor = (JTextField) super.getComponent();
			editor.setPreferredSize(new Dimension(255, 30));
			AbstractDocument doc = (AbstractDocument) editor.getDocument();
			doc.setDocumentFilter(new InputFieldVerifier(35));
			// The tree label is HTML; the name is the text between "<html>" and the first
			// "<br>&ensp;", e.g. "<html>Prod<br>&ensp;3 LPARs" gives "Prod". A value without
			// "<html>" throws here.
			editor.setText(configurationName.split("<br>&ensp;")[0].split("<html>")[1]);

			return editor;
		}
		
		@Override
		public void cancelCellEditing() {
			System.out.println("user hit escape or enter or clicks on another node or tab");
			// Cancelling rebuilds the name-to-key map from the configurations.
			initializeMap();
		}
		
		@Override
		public Object getCellEditorValue() {
			JTextField editor = (JTextField) super.getComponent();
			// The key is looked up from the name shown before the edit, so it must be read before
			// any rename.
			String key = lpConfigurations.configurationKey(configurationName);
			if (lpConfigurations.renameConfiguration( editor.getText(), key )) {
				
				editor.setText( editor.getText() );
				configurationName = lpConfigurations.configurationName(key);
				configs.remove(key);
				// configs maps display name to key; after a rename the new name is stored against
				// the unchanged key.
				configs.put(configurationName, key);
			} else {
				// A rejected rename puts the previous label text back.
				editor.setText(configurationName);
			}
			// Editing is off after every commit; only the "Rename Configuration" popup item turns
			// it back on.
			lparConfigurationsDefined.setEditable(false);
			
			return editor.getText();
		}
	}
	
		
//	===========================================================================
//	*    The MenuItemListener class is implemented to be able to respond to
//	*    action events from any of the menu items defined.
//	===========================================================================
//
	class MenuItemListener implements ZPCRActionListener {

		public void actionPerformed(ActionEvent e) {
		
			if (e.getActionCommand().equals("miNewStudy")) {
				newStudy();
			} else if (e.getActionCommand().equals("miLoadStudy")) {
				// A new study is loaded only when the current one has no unsaved changes and a
				// file was picked; otherwise the user is offered a save.
				if (!study.hasChanged() &&
				    sf.getStudyFileToLoad(LPARConfigurationControlWindow.this) ) {
					// Reset and close other windows before choosing a target configuration, so the
					// loader starts from an empty advanced-mode set.
					lpConfigurations.reinitialize();
					wm.closeAllWindows();
					lpConfigurations.setAdvancedMode(true);
					LPARConfig lpConfig;
					// The basic-mode loader needs one configuration to fill: the first existing
					// one, else a fresh initial one.
					if (lpConfigurations.anyLPARConfigurationsDefined()) {
						lpConfig = lpConfigurations.getFirstLPARConfig();
					} else {
						lpConfig = lpConfigurations.initialLPARConfig();
					}
					// The file's own format decides which loader reads it.
					if ( sf.advancedModeStudyFile( sf.studyFile ) ) {
						new LoadAdvancedModeStudy( study, LPARConfigurationControlWindow.this,
									   sf.studyFile );
					} else {
						new LoadBasicModeStudy( study, lpConfig, LPARConfigurationControlWindow.this,
								        sf.studyFile );
					}
				} else {
					if (lpConfigurations.anyConfigurationValid() ||
					    study.hasChanged()) {
						sf.checkSaveStudy(null, true, LPARConfigurationControlWindow.this);
					}
				}
				// A loaded study starts unchanged; an invalid study ID shows as blank.
				if (study.isLoaded()) {
					study.setStudyChanged(false);
					efStudyID.setText(study.isStudyIDValid() ? study.studyID() : "");
					setEnablements( false );
				}
				updateFileMenu();
			} else if (e.getActionCommand().equals("miSaveStudy")) {
				new SaveAdvancedModeStudy(study, LPARConfigurationControlWindow.this, false);
				setEnablements( false );
			} else if (e.getActionCommand().equals("miSaveStudyAs")) {
				new SaveAdvancedModeStudy(study, LPARConfigurationControlWindow.this, true);
				// The save button follows the mode in effect after Save As.
				saveStudyButton.setEnabled(lpConfigurations.advancedMode());
				setEnablements( false );
				updateFileMenu();
			} else if (e.getActionCommand().equals("miZAAPCapacity")) {
				ActionListener li = new LPARConfigurationControlWindowListener();
				ziw = new ZAAPCapacityInputWindow(study, li);
				// Only one estimator window at a time; the menu item stays disabled until it
				// closes.
				miZAAPCapacity.setEnabled(false);
				ziw.addWindowListener( 
						new WindowAdapter() {
							public void windowClosed(WindowEvent e) {
								miZAAPCapacity.setEnabled(true);
								// Clearing ziw lets Exit proceed again, and the estimator's
								// temporary configurations are dropped.
								ziw = null;
								lpConfigurations.removeZAAPEstimatorConfigurations();
							}
						}
				);
		    } else if (e.getActionCommand().equals("miLSPRFAQ")) {
				String path   = "Documentation" + File.separator + "LSPR_zPCR_FAQ.pdf";
				openDoc( path );
		    } else if (e.getActionCommand().equals("miUserGuide")) {
				String path   = "Documentation" + File.separator + "zpcr_usrguide.pdf";
		    	openDoc( path );
		    } else if (e.getActionCommand().equals("miLSPRWorkloads")) {
				String path   = "Documentation" + File.separator + "LSPR_workloads.pdf";
				openDoc( path );
		    } else if (e.getActionCommand().equals("miPreferences")) {
				// This window stays hidden and disabled while preferences are open, and is
				// re-packed on return since preferences may change its layout.
				setEnabled( false );
				PreferencesWindow cw = new PreferencesWindow(study);
				setVisible( false );
				cw.addWindowListener(
					 new WindowAdapter() {
						 public void windowClosed(WindowEvent e) {
							 pack();
							 setEnabled( true );
							 setVisible( true );
							 toFront();
						 }
					 }
				);
		    } else if (e.getActionCommand().equals("miEICONs")) {
		    	new ExplainICONs(study);
		    } else if (e.getActionCommand().equals("miQSGuide")) {
				String path   = "Documentation" + File.separator + "zpcr_quickstart_guide.pdf";
				openDoc( path );	   
		    } else if (e.getActionCommand().equals("miZPCRNews")) {
				String path   = "Documentation" + File.separator + "zpcrnews.pdf";
				openDoc( path );
		    } else if (e.getActionCommand().equals("miObtainCP3KExtr")) {
				// The link depends on which version of the program is running.
				String url = study.isIBMBPVersion() ? 
						     "https://www.ibm.com/partnerworld/techdocs/prs4144" :
						     	study.isIBMVersion() ? "https://supportcontent.ibm.com/support/pages/node/6354215" :
						     		 "https://www.ibm.com/support/pages/node/6354221";
					openUrl( url );
			} else if (e.getActionCommand().equals("miObtainCP3KVMExt")) {
					String url = study.isIBMBPVersion() ? 
							     "https://www.ibm.com/partnerworld/techdocs/prs718" : 
							      	study.isIBMVersion() ? "https://supportcontent.ibm.com/support/pages/node/6354535" : 
							      		"https://www.ibm.com/support/pages/node/6354535";
					openUrl(url);
		    } else if (e.getActionCommand().equals("miPI")) {
		    	setEnabled(false);
		    	// This window is disabled until the logo window closes.
		    	LogoWindow lw = new ZPCRLogoWindow(study, centerPointOfScreen(getGraphicsConfiguration()));
		    	lw.addWindowListener(
		    			new WindowAdapter() {
		    				 @Override
		    				 public void windowClosed(WindowEvent e) {
		    					 setEnabled( true );
		    					 toFront();
		    				 }
		    			}
		    	);
		    } else if (e.getActionCommand().equals("miHDConsiderations")) {
		    	String url = "https://www.ibm.com/support/pages/node/6355081";
		    	openUrl( url );
		    } else if (e.getActionCommand().equals("miPrivacyPolicy")) {
		    	String url = "https://www.ibm.com/us-en/privacy";
		    	openUrl( url );
		    } else if (e.getActionCommand().equals("miThirdParty")) {
		    	String path = "license" + File.separator + "IBM z Processor Capacity Reference (IBM zPCR) Notices.txt";
		    	openDoc( path );
			} else if (e.getActionCommand().equals("miExit")) {
			    // Exit is refused while the estimator window is open.
			    if (ziw == null) {
			    	if (study.exitSaveStudy(LPARConfigurationControlWindow.this)) {
			    		if (study.updatePropertiesFile()) {
			    			ZPCRProperties zp = ZPCRProperties.getSingleton();
			    			// A failure to store customization settings is ignored so exit still
			    			// happens.
			    			try {
			    				zp.storeCustomizationProperties();
			    			} catch (Exception ex) {
			    			}
			    		}
			    		dispose();
			    		System.exit(0);
			    	}
				} else {
					JOptionPane.showMessageDialog( LPARConfigurationControlWindow.this,
								       "The zAAP Capacity Estimator window is still open, " +
								       "please close the window before exiting", 
								       "zPCR Control Panel", 
								       JOptionPane.WARNING_MESSAGE);
					
				}
			} else if (e.getActionCommand().equals("miFastExit")) {
			    // Fast exit skips the save prompt and the properties update.
			    dispose();
			    System.exit(0);
		    } else if (e.getActionCommand().equals("miUnRegister")) {
		    	CPSRegModel.unRegister();
			} else if (e.getActionCommand().equals("miViewLSPRGuide")) {
				String path   = "Documentation" + File.separator + "LSPRDOC.pdf";
				openDoc(path);
			} else if (e.getActionCommand().equals("miZAAPConsiderations")) {
				String url = "https://www.ibm.com/support/pages/node/6354919";
				openUrl(url);
		    } else if (e.getActionCommand().startsWith("miFL")) {
		    	StringTokenizer tok = new StringTokenizer( e.getActionCommand(), "[" );
		    	String fileName = tok.nextToken();
		    	// Only the text before the first "[" counts, minus its first six characters, e.g.
		    	// "miFL1 test.zpcr[x]" gives "test.zpcr".
		    	fileName = fileName.substring(6, fileName.length()).trim();
		    	loadSelectedStudy(sf.getStudyFileName(fileName));
		    }
			
			// After any menu command the title is refreshed and the multi-image table comes back
			// if the single-image one was shown.
			setTitleBar();
			if ( !miTableView ) {
				switchToMITable();
			}

		}
		
	}


	class LPPopupMenuListener implements ActionListener {
		
		public void actionPerformed(ActionEvent e) {

			JMenuItem source = (JMenuItem) e.getSource();
			
			// Items are told apart by their label text, so this string must match the menu item's
			// text exactly.
			if ( source.getText().equals("Rename Configuration") ) {
				lparConfigurationsDefined.setEditable(true);
				lparConfigurationsDefined.startEditingAtPath(lparConfigurationsDefined.getSelectionPath());
			}
		}
	}

	
	class LSPRPopupMenuListener implements ActionListener {
		
		public void actionPerformed(ActionEvent e) {

			JMenuItem source = (JMenuItem) e.getSource();
			
			if ( source.getText().equals("Switch to LSPR Single-Image Table") ) {
				switchToSITable();
			} else if ( source.getText().equals("Restore LSPR Multi-Image Table") ) {
				switchToMITable();
			}
		}
	}
	
	class LPARControlTreeWillExpandListener implements TreeWillExpandListener {

		public void treeWillExpand(TreeExpansionEvent event) {
        }
		
		/**
		 * Collapse is always vetoed, so expanded nodes stay open.
		 */
		public void treeWillCollapse(TreeExpansionEvent event)
                                         throws ExpandVetoException {
		throw new ExpandVetoException(event, "");
		}
	}
	
	class LPARConfigurationControlWindowListener implements ActionListener {
	    /**
	     * This listener only reads the event ID and changes nothing.
	     */
	    public void actionPerformed(ActionEvent e) {
	    	e.getID();
	    }
	}


}
