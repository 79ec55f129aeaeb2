package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.gui.DetailedLPARConfigurationWindow;
import com.ibm.cpstools.zpcr.gui.RefCPUWindow;
import com.ibm.cpstools.zpcr.html.HTML5PoolConfigurationSummary;
import com.ibm.cpstools.zpcr.html.HTMLConfigurationSummary;
import com.ibm.cpstools.zpcr.lsprtable.ProcessorTableWindow;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;
import com.ibm.cpstools.zpcr.zPCRWindowManager;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.LinkedHashMap;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Top-level advanced-mode window for a study. It holds three trees (LPAR configurations, LSPR
 * views, reference CPU) and a toolbar whose buttons are created lazily by their getters.
 */
public class LPARConfigurationControlWindow
		extends
		zPCRFrame
		implements  PropertyChangeListener {

	// Menu Bar objects by panel

	private JButton     saveStudyButton;
	private JButton     saveStudyAsButton;
	private JButton     helpButton;
	private JButton     cloneButton;
	private JButton     deleteButton;
	private JButton     copyPartitionsButton;
	private JButton     movePartitionsButton;
	private JButton     preferencesButton;

	private JTextField  efStudyID;

	private JEditorPane jep;

	private Document    doc;

	private JTree       lparConfigurationsDefined;
	private JTree       lsprViews;
	private JTree       refCPU;

	private JLabel      txtConfidential;

	// Object values

	private Messages                  messages               = new Messages();
	private Processors                processors;
	private ProcessorTableWindow      miTableWindow;   // multi-image table
	private ProcessorTableWindow      siTableWindow;   // single-image table
	/**
	 * Maps a configuration tree node's user object to the key used with lpConfigurations and the
	 * window manager's open-window map.
	 */
	private LinkedHashMap<String,String> configs             = new LinkedHashMap<String,String>();
	/**
	 * Looked up through the system class loader, unlike the other icons, which are resolved
	 * relative to this class.
	 */
	private URL                       customSetupURL         = ClassLoader.getSystemResource("Customize.png");
	/**
	 * Toolbar colour for the study-level buttons (save, save as, help, preferences); the
	 * configuration buttons use white.
	 */
	private Color                     backgroundColor        = new Color(121,188,255);
	private LPARConfigurations        lpConfigurations;
	private zPCRWindowManager         wm;

	/**
	 * Chooses which table a double-click on an LSPR leaf opens. It is only toggled from the root
	 * popup, and that popup is offered only while neither table window is open.
	 */
	private boolean                   miTableView            = true;  // true ==> MI TABLE VIEW

	class LPPopupMenuListener
			implements
			ActionListener {

		/**
		 * A menu item was selected in the LPAR configurations tree popup.
		 * The only action is renaming the selected configuration.
		 */

		@Override
		public void actionPerformed(ActionEvent e) {
			JMenuItem source = (JMenuItem) e.getSource();

			// The action is matched on the menu item's text, so the label used by LPPopUPMenu must
			// match this literal exactly.
			if( source.getText().equals("Rename Configuration") ) {
				// The tree is made editable only when a rename is chosen.
				lparConfigurationsDefined.setEditable(true);
				lparConfigurationsDefined.startEditingAtPath(lparConfigurationsDefined.getSelectionPath());   // start editing the selected tree node name
			}
		}
	}

	class LSPRPopupMenuListener
			implements
			ActionListener {

		/**
		 * A menu item was selected in the LSPR views tree popup.
		 * Switches between the multi-image and single-image LSPR tables.
		 */

		@Override
		public void actionPerformed(ActionEvent e) {
			JMenuItem source = (JMenuItem) e.getSource();

			// Matched on menu item text; these literals must stay identical to the labels built by
			// LSPRPopUPMenu.
			if( source.getText().equals("Switch to LSPR Single-Image Table") ) {
				switchToSITable();
			} else if( source.getText().equals("Restore LSPR Multi-Image Table") ) {
				switchToMITable();
			}
		}
	}

	/**
	 * Return the JButton cloneButton property value.
	 * @return JButton
	 */

	private JButton getCloneButton() {
		// Built once; later calls return the same button.
		if( cloneButton == null ) {
			try {
				cloneButton = new JButton();
				cloneButton.setIcon(new ImageIcon(this.getClass().getResource("/Clone.png")));
				cloneButton.setText("");
				cloneButton.setBackground(Color.white);
				cloneButton.setEnabled(false);
				cloneButton.setMargin(new Insets(0,0,0,0));
				cloneButton.setHorizontalTextPosition(SwingConstants.CENTER);
				cloneButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				cloneButton.setToolTipText("Clone selected LPAR Configuration");
				cloneButton.setActionCommand("CloneButton");
				cloneButton.addActionListener(new ButtonListener());
			} catch( Throwable ivjExc ) {
				handleException(ivjExc);
			}
		}
		return cloneButton;
	}

	/**
	 * Return the JButton deleteButton property value.
	 * @return JButton
	 */

	private JButton getDeleteButton() {
		if( deleteButton == null ) {
			try {
				deleteButton = new JButton();
				deleteButton.setIcon(new ImageIcon(this.getClass().getResource("/Delete.png")));
				deleteButton.setText("");
				deleteButton.setEnabled(false);
				deleteButton.setBackground(Color.white);
				deleteButton.setMargin(new Insets(0,0,0,0));
				deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
				deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				deleteButton.setToolTipText("Delete selected LPAR configuration");
				deleteButton.setActionCommand("DeleteButton");
				deleteButton.addActionListener(new ButtonListener());
			} catch( Throwable ivjExc ) {
				handleException(ivjExc);
			}
		}
		return deleteButton;
	}

	/**
	 * Return the JButton copyPartitionsButton property value.
	 * @return JButton
	 */

	private JButton getCopyPartitionsButton() {
		if( copyPartitionsButton == null ) {
			try {
				copyPartitionsButton = new JButton();
				copyPartitionsButton.setIcon(new ImageIcon(this.getClass().getResource("/CopyPartition.png")));
				copyPartitionsButton.setText("");
				copyPartitionsButton.setEnabled(false);
				copyPartitionsButton.setBackground(Color.white);
				copyPartitionsButton.setMargin(new Insets(0,0,0,0));
				copyPartitionsButton.setHorizontalTextPosition(SwingConstants.CENTER);
				copyPartitionsButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				copyPartitionsButton.setToolTipText(
						"<html>Select LPAR configuration to which partitions<br>may be copied from other LPAR configurations</html>");
				copyPartitionsButton.setActionCommand("CopyPartitionsButton");
				copyPartitionsButton.addActionListener(new ButtonListener());

			} catch( Throwable ivjExc ) {
				handleException(ivjExc);
			}
		}
		return copyPartitionsButton;
	}

	/**
	 * Return the JButton movePartitionsButton property value.
	 * @return JButton
	 */

	private JButton getMovePartitionsButton() {
		if( movePartitionsButton == null ) {
			try {
				movePartitionsButton = new JButton();
				movePartitionsButton.setIcon(new ImageIcon(this.getClass().getResource("/MovePartition.png")));
				movePartitionsButton.setText("");
				movePartitionsButton.setEnabled(false);
				movePartitionsButton.setBackground(Color.white);
				movePartitionsButton.setMargin(new Insets(0,0,0,0));
				movePartitionsButton.setHorizontalTextPosition(SwingConstants.CENTER);
				movePartitionsButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				movePartitionsButton.setToolTipText(
						"<html>Select LPAR configuration to which partitions<br>may be moved from other LPAR configurations</html>");
				movePartitionsButton.setActionCommand("MovePartitionsButton");
				movePartitionsButton.addActionListener(new ButtonListener());
			} catch( Throwable ivjExc ) {
				handleException(ivjExc);
			}
		}
		return movePartitionsButton;
	}

	/**
	 * Return the JButton saveStudyButton property value.
	 * @return JButton
	 */

	private JButton getSaveStudyButton() {
		if( saveStudyButton == null ) {
			try {
				saveStudyButton = new JButton();
				saveStudyButton.setIcon(new ImageIcon(this.getClass().getResource("/Save.png")));
				saveStudyButton.setText("");
				saveStudyButton.setBackground(backgroundColor);
				saveStudyButton.setEnabled(false);
				saveStudyButton.setMargin(new Insets(0,0,0,0));
				saveStudyButton.setHorizontalTextPosition(SwingConstants.CENTER);
				saveStudyButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				saveStudyButton.setToolTipText("Save");
				saveStudyButton.setActionCommand("SaveStudy");
				saveStudyButton.addActionListener(new ButtonListener());
				// Overrides the setEnabled(false) above. Both lpConfigurations and study must
				// already be set. If this throws, the exception is only traced and the button is
				// returned still disabled.
				saveStudyButton.setEnabled(lpConfigurations.migratedToAdvancedMode());
			} catch( Throwable ivjExc ) {
				handleException(ivjExc);
			}
		}
		return saveStudyButton;
	}

	/**
	 * Return the JButton saveStudyAsButton property value.
	 * @return JButton
	 */

	private JButton getSaveStudyAsButton() {
		if( saveStudyAsButton == null ) {
			try {
				saveStudyAsButton = new JButton();
				saveStudyAsButton.setIcon(new ImageIcon(this.getClass().getResource("/SaveAs.png")));
				saveStudyAsButton.setText("");
				saveStudyAsButton.setBackground(backgroundColor);
				saveStudyAsButton.setMargin(new Insets(0,0,0,0));
				saveStudyAsButton.setHorizontalTextPosition(SwingConstants.CENTER);
				saveStudyAsButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				saveStudyAsButton.setToolTipText("Save as");
				saveStudyAsButton.setActionCommand("SaveStudyAs");
				saveStudyAsButton.addActionListener(new ButtonListener());
				// Needs lpConfigurations and study set before the first call. Any exception is
				// traced and the partly configured button is still returned.
				saveStudyAsButton.setEnabled(lpConfigurations.anyConfigurationValid() || study.hasChanged());
			} catch( Throwable ivjExc ) {
				handleException(ivjExc);
			}
		}
		return saveStudyAsButton;
	}

	/**
	 * Return the JButton helpButton property value.
	 * @return JButton
	 */

	private JButton getHelpButton() {
		// No action command or listener is attached here.
		if( helpButton == null ) {
			try {
				helpButton = new JButton();
				helpButton.setIcon(new ImageIcon(this.getClass().getResource("/Help.png")));
				helpButton.setText("");
				helpButton.setBackground(backgroundColor);
				helpButton.setMargin(new Insets(0,0,0,0));
				helpButton.setToolTipText("Context sensitive help");
				helpButton.setHorizontalTextPosition(SwingConstants.CENTER);
				helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
			} catch( Throwable ivjExc ) {
				handleException(ivjExc);
			}
		}
		return helpButton;
	}

	/**
	 * Return the JButton preferencesButton property value.
	 * @return JButton
	 */

	private JButton getPreferencesButton() {
		if( preferencesButton == null ) {
			try {
				preferencesButton = new JButton();
				preferencesButton.setIcon(new ImageIcon(customSetupURL));
				preferencesButton.setText("");
				preferencesButton.setBackground(backgroundColor);
				preferencesButton.setMargin(new Insets(0,0,0,0));
				preferencesButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				preferencesButton.setActionCommand("pbPreferences");
				preferencesButton.addActionListener(new ButtonListener());
				preferencesButton.setToolTipText("Set Preferences");
			} catch( Throwable ivjExc ) {
				handleException(ivjExc);
			}
		}
		return preferencesButton;
	}

	/**
	 * Return the JEditorPane property value.
	 * Format study summary information (click on L00) in HTML
	 * @return JEditorPane
	 */

	private JEditorPane getJEditorPane() {
		if( jep == null ) {
			try {
				jep = new JEditorPane();

				jep.setForeground(Color.blue);

				// A fresh default document lets the content type and text be replaced later
				// without keeping earlier content.
				doc = jep.getEditorKit().createDefaultDocument();   // allows resetting of text
				jep.setDocument(doc);
				// HTML is used only when the default configuration is valid; otherwise plain text
				// is shown.
				if( lpConfigurations.configurationValid(lpConfigurations.defaultKey()) ) {   // only support HTML display when configurations are valid
					jep.setContentType("text/html");
					String htmlText = getConfigurationSummary(lpConfigurations.defaultKey());
					jep.setText(htmlText);
				} else {
					jep.setContentType("text/plain");
					// A null name with row 0 yields the message asking for an LPAR configuration
					// to be defined.
					jep.setText(formatMessageText(null,
												  0));   // put up message requesting LPAR configuration definition
				}
				jep.setEditable(false);
			} catch( Throwable ivjExc ) {
				handleException(ivjExc);
			}
		}
		return jep;
	}

	private JLabel getConfidential() {
		if( txtConfidential == null ) {
			StringBuffer str;

			str = new StringBuffer();
			// The Swing label renders this as HTML: bold, red, default size.
			str.append("<html><b><font color=red size=+0>");

			try {
				txtConfidential = new JLabel();
				// Only the first entry of the message array is shown.
				str.append(Messages.alternateIBMConfidentialMessage[0]);
				txtConfidential.setBackground(PCRDefaults.backgroundColor);
				str.append("</b></font></html>");
				txtConfidential.setText(str.toString());
			} catch( Throwable ivjExc ) {
				handleException(ivjExc);
			}
		}
		return txtConfidential;
	}

	/**
	 * format message when study summary is unavailable (LPAR Configuration undefined)
	 * @return String
	 */

	private String formatMessageText(
			String configurationName,
			int row) {
		return messages.lparConfigurationMessage(configurationName,row);
	}

	/**
	 * set the Study ID
	 */

	private void setStudyID() {
		// A null study ID is shown as an empty field.
		efStudyID.setText((study.studyID() != null ? study.studyID() : ""));
	}

	/**
	 * create the HTML string representing one of the LPAR configurations
	 * @return String
	 */

	private String getConfigurationSummary(String key) {

		String     htmlText = "";
		LPARConfig lpConfig = lpConfigurations.getLPARConfig(key);

		// Returns an empty string when no configuration is defined or the selected one is invalid.
		// Because of the check order, isValid is only called once at least one configuration is
		// defined.
		if( lpConfigurations.anyLPARConfigDefined() && lpConfig.isValid() ) {
			HTMLConfigurationSummary ps = new HTML5PoolConfigurationSummary(study,
																                           lpConfig,
																                           this);
			htmlText = ps.htmlText();
		}
		return htmlText;
	}

	/**
	 * Define the mouse listeners for the various panels
	 */

	private void defineMouseListeners() {
		lparConfigurationsDefined.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				// Only a left-button double-click opens anything.
				if( event.getClickCount() > 1 && event.getButton() == MouseEvent.BUTTON1 ) {
					TreePath              path = lparConfigurationsDefined.getPathForLocation(event.getX(),
																								event.getY());
					if( path == null ) {   // click outside of any node
						return;
					}
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
					Object                nodeInfo = node.getUserObject();

					// Only leaf nodes stand for configurations; double-clicks on inner nodes are
					// ignored.
					if( node.isLeaf() ) {   // don't pop up more than one detailed LPAR configuration
						// At most one detailed window per configuration. If none is open a new one
						// is created; an iconified one is restored; a hidden one is shown and
						// raised.
						JFrame cw = (JFrame) wm.getCurrentWindow().get(configs.get(nodeInfo));   // null when no window is open for this configuration

						if( cw == null ) {
							LPARConfig         lpConfig = study.lparConfigurations().getLPARConfig(configs.get(nodeInfo));
							new DetailedLPARConfigurationWindow(study,
                                                                                       lpConfig);   // start up a new detailed LPAR configuration
						} else if( cw.getExtendedState() == Frame.ICONIFIED ) {
							cw.setExtendedState(Frame.NORMAL);
							cw.toFront();
						} else {
							if( !cw.isShowing() ) {
								cw.setVisible(true);
							}
							cw.toFront();
						}
					}
				}
			}

			@Override
			public void mousePressed(MouseEvent event) {
				// Checked in mousePressed with the extended modifier mask, so the popup appears on
				// a right-button press.
				if( (event.getModifiersEx() & InputEvent.BUTTON3_DOWN_MASK) != 0 ) {   // right mouse button
					ActionListener li = new LPPopupMenuListener();
					JPopupMenu     jpm = new LPPopUPMenu(li,
																								(lparConfigurationsDefined.getSelectionCount() == 1));   // do not permit simultaneous edits
					// No-op listener; the popup needs no visibility handling.
					jpm.addPopupMenuListener(new PopupMenuListener() {
						@Override
						public void popupMenuWillBecomeVisible(PopupMenuEvent event) {}

						@Override
						public void popupMenuCanceled(PopupMenuEvent event) {}

						@Override
						public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {}
					});

					jpm.show(event.getComponent(),event.getX(),event.getY());
				}
			}

			@Override
			public void mouseEntered(MouseEvent me) {}

			@Override
			public void mouseExited(MouseEvent me) {}
		});

		lsprViews.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				if( event.getClickCount() > 1 && event.getButton() == MouseEvent.BUTTON1 ) {
					TreePath              path = lsprViews.getPathForLocation(event.getX(),
																				  event.getY());
					if( path == null ) {   // click outside of any node
						return;
					}
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

					if( node.isLeaf() ) {
						if( miTableView ) {
							String lsprKey = (String) node.getUserObject();

							// Only one multi-image table window at a time. While one is open,
							// further double-clicks do nothing and do not raise it.
							if( miTableWindow == null ) {
								// The leaf's label prefix picks the table arguments. Any label
								// that is neither General Purpose nor IFL falls through to the
								// last branch.
								if( lsprKey.startsWith("IBM Z General Purpose") ) {
									miTableWindow = new ProcessorTableWindow(study,
								                                                               2,
								                                                               0);
								} else if( lsprKey.startsWith("IBM Z IFL") ) {
									miTableWindow = new ProcessorTableWindow(study,
								                                                               3,
								                                                               2);
								} else {
									miTableWindow = new ProcessorTableWindow(study,
								                                                               4,
								                                                               3);
								}
								miTableWindow.addWindowListener(new WindowAdapter() {
									@Override
									public void windowClosed(WindowEvent e) {
										// Cleared on close so that the next double-click can open
										// a new table.
										miTableWindow = null;
										// Passes true only when the study is neither loaded nor
										// changed.
										setEnablements(!(study.isLoaded() || study.hasChanged()));
										toFront();
									}
								});
								miTableWindow.toFront();
							}
						} else {   // Single-image tables
							String lsprKey = (String) node.getUserObject();

							if( siTableWindow == null ) {
								if( lsprKey.startsWith("IBM Z General Purpose") ) {
									siTableWindow = new ProcessorTableWindow(study,
								                                                               0,
								                                                               0);
								} else if( lsprKey.startsWith("IBM Z IFL") ) {
									siTableWindow = new ProcessorTableWindow(study,
								                                                               1,
								                                                               2);
								}
								// Labels other than General Purpose or IFL leave siTableWindow
								// null, so nothing opens in single-image view.
								if( siTableWindow != null ) {   // no single-image table for other processor types
									siTableWindow.addWindowListener(new WindowAdapter() {
										@Override
										public void windowClosed(WindowEvent e) {
											siTableWindow = null;
											setEnablements(!(study.isLoaded() || study.hasChanged()));
											// Closing a single-image table always returns the view
											// to multi-image.
											switchToMITable();   // return to the multi-image table view
											toFront();
										}
									});
									siTableWindow.toFront();
								}
							}
						}
					}
				}
			}

			@Override
			public void mousePressed(MouseEvent event) {
				if( (event.getModifiersEx() & InputEvent.BUTTON3_DOWN_MASK) != 0 ) {   // right mouse button
					TreePath              path = lsprViews.getPathForLocation(event.getX(),event.getY());
					if( path == null ) {   // click outside of any node
						return;
					}
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

					// The view switch is offered only on the root and only with no table window
					// open, so miTableView never changes under an open table.
					if( node.isRoot() && miTableWindow == null && siTableWindow == null ) {   // right click on root to switch between multi-image and single-image display
						ActionListener li = new LSPRPopupMenuListener();

						JPopupMenu jpm = new LSPRPopUPMenu(li,
																					   miTableView);

						jpm.addPopupMenuListener(new PopupMenuListener() {
							@Override
							public void popupMenuWillBecomeVisible(PopupMenuEvent event) {}

							@Override
							public void popupMenuCanceled(PopupMenuEvent event) {}

							@Override
							public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {}
						});

						jpm.show(event.getComponent(),event.getX(),event.getY());
					}
				}
			}
		});

		refCPU.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				// Reference CPU double-clicks are ignored for GTS factory studies.
				if( event.getClickCount() > 1 &&
						!(study.isGTSFactory())
						&&
						event.getButton() == MouseEvent.BUTTON1 ) {

					TreePath              path = refCPU.getPathForLocation(event.getX(),event.getY());
					if( path == null ) {   // click outside of any node
						return;
					}
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

					if( node.isLeaf() ) {
						// The reference processor is looked up with the same argument 10 that is
						// passed to RefCPUWindow below. Keep the two in step.
						ReferenceProcessorDetail rd = processors.siReferenceProcessor(10);
						String                   processor = rd.processorName();
						// This frame stays disabled until the RefCPUWindow fires windowClosed. A
						// window that is only hidden leaves this frame disabled.
						setEnabled(false);
						RefCPUWindow           refCPUWindow = new RefCPUWindow(
								  study,
								  processor,
								  10,
								  false);

						refCPUWindow.addWindowListener(new WindowAdapter() {
							@Override
							public void windowClosed(WindowEvent e) {   // reset menu bar options
								// Clears the selection so the tree does not keep the leaf
								// highlighted after the window closes.
								refCPU.clearSelection();
								setEnablements(!((study.isLoaded() || study.hasChanged())));
								setEnabled(true);
								toFront();
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Assist debug during exceptions
	 * @param exception
	 */

	private void handleException(Throwable exception) {
		// Only records a trace. Callers carry on and return whatever their field holds at that
		// point.
		new zPCRTrace(exception);
	}

}
