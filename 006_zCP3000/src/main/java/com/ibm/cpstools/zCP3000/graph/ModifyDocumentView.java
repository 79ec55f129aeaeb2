/*
 * Builds a window for editing a generated HTML report: the user can reorder, delete and import
 * sections, attach or drop a summary and glossary, and export the charts as a pptx slide deck. The
 * constructor picks the HTML file, either from this session's files or from a file chooser, and
 * wraps it in a list model. It then lays out the list beside a vertical button bar.
 * actionPerformed sends each side-bar button to a list-model operation and sets the shared changed
 * flag, which drives the Apply button and the close and cancel prompts. Importing from a second
 * HTML file adds a side panel with its own model and locks the main controls until it closes.
 * Slide export runs on a background thread and returns to the event thread for its save dialog and
 * for reading the list model.
 */
package com.ibm.cpstools.zCP3000.graph;

import com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter;
import com.ibm.cpstools.cpsgraphs.ModifyDocumentListModel;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.MOptionPane;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.Powerpoint.PPTXUtils;
import com.ibm.cpstools.zCP3000.Powerpoint.SaveToPPTX;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.WaitCursor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Serves as its own selection listener for both lists and action listener for the side-bar
 * buttons. It is also a property-change listener on the graph model, and any event from that model
 * closes the window.
 */
public class ModifyDocumentView extends JFrame
                            implements PropertyChangeListener, ListSelectionListener, ActionListener {

        /* 
         * Meant to present data from a second HTML file for inclusion into the current opened file
         */
        
        private ModifyDocumentView me;
        private CConst cc;
        /**
         * Screen whose bounds limit where a saved window position may be restored; it is also
         * handed to the slide preview.
         */
        private GraphicsConfiguration graphicsConfiguration;
        private ResourceBundle labels;
        /**
         * Path of the HTML document being edited; it stays empty if the user backs out of choosing
         * a file in initialize.
         */
        @SuppressWarnings("unused")
        String file = "";														//$NON-NLS-1$
        /**
         * Menu item that starts an import from a second HTML file; it is disabled while a side
         * panel is open.
         */
        private JMenuItem miCombine;
        
        private JPanel		mainPanel;
        private JPanel		sidePanel;
        /**
         * Shared by the main panel and the import side panel so both sit in grid row 0, side by
         * side.
         */
        GridBagConstraints constraints;
        /**
         * Shows the sections of the document being edited; its selection drives the move and
         * delete buttons.
         */
        protected JList<String> nameList;
        /**
         * Shows the sections of the second HTML file while an import side panel is open; it is
         * null until the first import.
         */
        protected JList<String> altNameList;
        private JButton		moveUp;
        private JButton		moveTop;
        private JButton		showButton;
        private JButton		moveDown;
        private JButton		moveBottom;
        private JButton		delete;
        private JCheckBox	addSummary;
        private JButton		summary;
        private JButton		pptx;
        /**
         * Holds the sections of the edited document and carries out the moves, deletes, additions
         * and the final write through doApply.
         */
        protected ModifyDocumentListModel listModel;
        protected ModifyDocumentListModel altListModel;
        @SuppressWarnings("unused")
        private JCheckBox	glossary;
        /**
         * Enabled only while there are unsaved changes and no import is in progress; this is
         * recomputed at the end of actionPerformed.
         */
        protected JButton	apply;
        private JButton		cancel;
        private JFrame		myParent;
        private List<JFrame> subFrames = new ArrayList<JFrame>();
        private ExecSummary execSummary;
        /**
         * Created lazily by getEstm from the document's existing summary section; once non-null,
         * its text is preferred over the document's when exporting slides.
         */
        private ExecSummaryTableModel estm;
        private String		theSummary;
        /**
         * Set by each edit and cleared after doApply and at the end of initialize.
         */
        private boolean 	changed = false;
        /**
         * Written on the event thread by the save dialog and read afterwards by the slide-export
         * thread to learn that the user cancelled; it is reset to false after each read.
         */
        private boolean 	cancelSave = false;
        /**
         * True while the import side panel is showing; it blocks closing the window and keeps
         * Apply disabled.
         */
        private boolean		combining = false;
        private JButton		showDups;
        /**
         * Most recent batch of sections taken from the second file, in selection order.
         */
        List<List<String>> sectionsToCopy;

        /**
         * Builds and shows the window right away; the file selection dialogs inside initialize run
         * before the frame appears.
         */
        public ModifyDocumentView(CConst cc, JFrame parent, GraphicsConfiguration graphicsConfiguration) {  // Constructor
            this.cc = cc;
            this.myParent = parent;
            this.graphicsConfiguration = graphicsConfiguration;
            me = this;
            initialize();
        }
        
        
        //------------------------------------------------------------------------------------------------------------
        /*
         * Start Initialize ModifyDocumentView 
         */
        
       private void initialize() { 
    	   // Registering with the graph model means any model property change closes this window
    	   // through propertyChange.
    	   if (cc.getModel() != null) cc.getModel().addGraphListener(this);
    	   
    	   setIconImage(cc.getzCP3000Icon());
           // Closing is handled by the window listener below, which may refuse it when there are
           // unsaved changes or an import is in progress.
           setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
           
           labels = RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs");
        
           setTitle(cc.getApp() + " - Modify Document");					//$NON-NLS-1$
           
           // The menu is built before a file is chosen, so it exists even when initialize returns
           // early.
           createMenuBar();
           //---------------------------------------------------------
           // Select HTML document to work with
           //
           setLayout(new GridBagLayout());
           
           getContentPane().setBackground(cc.getMDColor());
           
           // When no report was created this session, the user is told so and asked to pick an
           // HTML file; with one or more session files, no chooser is shown.
           String[] files = GraphOptionsDataGetter.getFilesUsedThisSession();
           if (files.length == 0) {		// no graph in this session
        	   // Prompt user for file to open
        	   JOptionPane.showMessageDialog(null, labels.getString("ModifyNone"),			//$NON-NLS-1$
        			   labels.getString("ModifyTitle"), JOptionPane.INFORMATION_MESSAGE);	//$NON-NLS-1$
        	   // Only files with the htm and html suffixes from the resource bundle are offered.
        	   JFileChooser chooser = new JFileChooser();   
        	   FilesFilter filter = new FilesFilter();
        	   filter.addExtension(labels.getString("htmSuffix"));					//$NON-NLS-1$
        	   filter.addExtension(labels.getString("htmlSuffix"));					//$NON-NLS-1$
               chooser.setFileFilter(filter);									
               chooser.setMultiSelectionEnabled(false);
        	   // The property key that remembers the last folder depends on which application
        	   // hosts this view.
        	   String propName = (cc.getApp().equals("zBNA") ? "lastDir" : "LoadDirectory");		//$NON-NLS-1$ //$NON-NLS-2$
        	   String dir = cc.getProperties().getProperty(propName);
        	   if (dir == null) dir = System.getProperty("user.home") + File.separator + "Documents";	//$NON-NLS-1$ //$NON-NLS-2$

        	   // A file name of * inside the folder makes the chooser open in that folder.
        	   chooser.setSelectedFile(new File(dir, "*"));						//$NON-NLS-1$
        	   int result = chooser.showOpenDialog(this);
        	   // If the chooser is dismissed, initialize returns before any list or window
        	   // listener exists, so the frame is never shown.
        	   if (result != JFileChooser.APPROVE_OPTION)
        		   return;
        	   files = new String[1];
        	   files[0] = chooser.getSelectedFile().getPath();
        	   // Only the folder is remembered, under the same property key.
        	   cc.getProperties().setProperty(propName, chooser.getCurrentDirectory().getAbsolutePath());
           }
           // Decides whether closing may go ahead. It is refused during an import, offers discard,
           // apply or cancel when there are changes, and warns when a built summary is not set to
           // be added.
           addWindowListener(new WindowAdapter() {
        	   public void windowClosing(WindowEvent e) {	   
        		   String message = null;
        		   if (combining) {
        			   message = "\nPlease click \"Close\" to finish combining files.\nThen Modify Document can be closed.\n"; 	//$NON-NLS-1$
        			   JOptionPane.showMessageDialog(ModifyDocumentView.this, message);
        			   return;
        		   }
        		   if (changed) {
        			   message = "\nChanges have been made.\nWhat would you like to do?\n\n"; 																	//$NON-NLS-1$
        			   Object[] options = {"Discard Changes", "Apply Changes", "Cancel"};   																		//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        			   int result = JOptionPane.showOptionDialog(null, message, "Changes Detected", JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
        			   // Option index 1 is Apply; if applying leaves changed true, for example
        			   // because the apply prompt was cancelled, the window stays open. Discard
        			   // and a dismissed dialog fall through to disposal.
        			   if (result == 1) {
        				   apply.doClick();
        				   if (changed) return;
        			   }
        			   else if (result == 2)
        				   return;
        		   } else if (!addSummary.isSelected() && (theSummary != null && theSummary.length() > 0)) {
        			   // Here Cancel, not OK, runs an apply; the window is disposed either way.
        			   int result = JOptionPane.showConfirmDialog(null, getSummaryInDangerMessage(), "Summary Not Saved", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);				//$NON-NLS-1$
        			   if (result == JOptionPane.CANCEL_OPTION) {
        				   apply.doClick();                      
        			   }
        		   }

        	   	   // Child windows are disposed first so none outlive this frame.
        	   	   for (JFrame f : subFrames)
        	   		   f.dispose();
        	   	   me.dispose();
        	   }
           });
            
           // The first session file is the default. With several files the user must pick one, and
           // cancelling returns null, which leaves the frame unbuilt and hidden.
           file = files[0];
           if (files.length > 1) {										// Make user pick which of multiple files to view
        	   Object sFile = JOptionPane.showInputDialog(myParent, labels.getString("ModifyMult"),	//$NON-NLS-1$
        			   labels.getString("ModifyTitle"), JOptionPane.QUESTION_MESSAGE,	//$NON-NLS-1$
        			   null, files, "");												//$NON-NLS-1$
        	   if (sFile == null) 
        		   return;
        	   file = (String) sFile;
           }
           // Loads the sections of the chosen HTML file into the model behind the main list.
           listModel = new ModifyDocumentListModel(file, cc.getModePrefix());
           nameList = new JList<String>(listModel);
           // Single-interval selection keeps the selected indices contiguous, which the moveTop
           // and moveBottom index arithmetic relies on.
           nameList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
           nameList.addListSelectionListener(this);
           nameList.setCellRenderer(new ModifyDocumentListCellRenderer());
           
           mainPanel = new JPanel(new BorderLayout());
           mainPanel.setBackground(cc.getMDColor());

           mainPanel.add(Box.createHorizontalStrut(10), BorderLayout.WEST);
      	   mainPanel.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
      	   
           JPanel centerPanel = new JPanel(new BorderLayout());
           centerPanel.setOpaque(false);
           
           JLabel currentFile = new JLabel("Viewing " + file, JLabel.CENTER);		//$NON-NLS-1$
           centerPanel.add(currentFile, BorderLayout.NORTH);
           
           JScrollPane jsp = new JScrollPane(nameList);
           centerPanel.add(jsp, BorderLayout.CENTER);
           jsp.setPreferredSize(new Dimension(400, 600));
           mainPanel.add(centerPanel, BorderLayout.CENTER);
           
           // Make a scroll pane on which the primary file is displayed

           JPanel sideBar = new JPanel(new GridBagLayout());               // Edit panel on the right side	
           sideBar.setOpaque(false);

           GridBagConstraints gbc = new GridBagConstraints();
           gbc.anchor = GridBagConstraints.WEST;
           gbc.insets = new Insets(5, 5, 5, 5);					// Add space around components
           gbc.gridx = 0;                                      // Buttons all appear in 1st column, in a vertical stack
                    
           // Icons load from the classpath root; the four move buttons and delete start disabled
           // until valueChanged sees a selection.
           moveTop = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Top.png")));
           moveTop.setMargin(new Insets(0, 0, 0, 0));			// Make button as compact as the icon
           moveTop.setToolTipText("Move selection to the Top");	//$NON-NLS-1$
           moveTop.addActionListener(this);
           moveTop.setEnabled(false);
           sideBar.add(moveTop, gbc);
                      
           moveUp = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Up.png")));
           moveUp.setMargin(new Insets(0, 0, 0, 0));
           moveUp.setToolTipText("Move selection Up");			//$NON-NLS-1$
           moveUp.addActionListener(this);
           moveUp.setEnabled(false);
           sideBar.add(moveUp, gbc);

           showButton = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Preview.png")));
           showButton.setMargin(new Insets(0, 0, 0, 0));
           showButton.setToolTipText("Preview");					//$NON-NLS-1$
           showButton.addActionListener(this);
           // Preview stays enabled with or without a selection.
           sideBar.add(showButton, gbc);

           moveDown = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Down.png")));
           moveDown.setMargin(new Insets(0, 0, 0, 0));
           moveDown.setToolTipText("Move selection Down");		//$NON-NLS-1$
           moveDown.addActionListener(this);
           moveDown.setEnabled(false);
           sideBar.add(moveDown, gbc);
           
           moveBottom = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Bottom.png")));
           moveBottom.setMargin(new Insets(0, 0, 0, 0));
           moveBottom.setToolTipText("Move selection to the Bottom");
           moveBottom.addActionListener(this);
           moveBottom.setEnabled(false);
           sideBar.add(moveBottom, gbc);
                      
           gbc.insets = new Insets(15, 5, 5, 5);				// Add space around components
                           
           delete = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Trash.png")));
           delete.setMargin(new Insets(0, 0, 0, 0));
           delete.setToolTipText("Delete selection");				//$NON-NLS-1$
           delete.addActionListener(this);
           delete.setEnabled(false);
           sideBar.add(delete, gbc);
           
           gbc.insets = new Insets(35, 5, 10, 5);				// Add space around components
           
           summary = new JButton(labels.getString("buildSummary"));						//$NON-NLS-1$
           // The mnemonic is the first character of a localized label.
           summary.setMnemonic(labels.getString("buildSummaryM").charAt(0));			//$NON-NLS-1$
           summary.addActionListener(this);
           sideBar.add(summary, gbc);
           
           gbc.insets = new Insets(0, 5, 0, 5);				// Add space around components
           
           addSummary = new JCheckBox(labels.getString("addSummary"));	  				//$NON-NLS-1$
           addSummary.setMnemonic(labels.getString("addSummaryM").charAt(0));			//$NON-NLS-1$
           // The check boxes start from whether the loaded document already holds a summary and a
           // glossary.
           addSummary.setSelected(listModel.isSummary());
           addSummary.addActionListener(this);
           addSummary.setOpaque(false);
           sideBar.add(addSummary, gbc);
           
           glossary = new JCheckBox(labels.getString("glossary"));						//$NON-NLS-1$
           glossary.setMnemonic(labels.getString("glossaryM").charAt(0));				//$NON-NLS-1$
           glossary.setSelected(listModel.isGlossary());								
           glossary.addActionListener(this);
           glossary.setOpaque(false);
           sideBar.add(glossary, gbc);

           gbc.insets = new Insets(35, 5, 10, 5);				// Add space around components

           pptx = new JButton("Charts Only");										//$NON-NLS-1$
           pptx.setMnemonic('P');
           pptx.addActionListener(this);
           sideBar.add(pptx, gbc);
           sideBar.add(Box.createVerticalStrut(pptx.getPreferredSize().height));	// spacer the height of a button
           
           showDups = new JButton("Show Duplicates");		//$NON-NLS-1$
           showDups.addActionListener(this);
           // Enabled only when the model reports repeated sections; this is rechecked after
           // deletes and after an import closes.
           showDups.setEnabled(listModel.hasDups());
           sideBar.add(showDups, gbc);
           
           // Now add sideBar to mainPanel
           mainPanel.add(sideBar, BorderLayout.EAST);
           
           JPanel buttonBar = new JPanel();
           buttonBar.setOpaque(false);
           mainPanel.add(buttonBar, BorderLayout.SOUTH);
           
           JPanel jp = new JPanel(new FlowLayout());
           jp.setOpaque(false);
           apply = new JButton(labels.getString("save"));			//$NON-NLS-1$
           apply.addActionListener(this);
           // Starts disabled, since changed is false at this point.
           apply.setEnabled(changed);
           apply.setMnemonic(labels.getString("saveM").charAt(0));	//$NON-NLS-1$

           // Shared by the Cancel button and the Escape key. With changes, option 1 (Go Back)
           // keeps the window open. With no changes but a summary that is not set to be added,
           // Cancel keeps it open. Otherwise the frame is disposed without applying.
           Action cancelAction = new AbstractAction(labels.getString("cancel")) {
			@Override
			public void actionPerformed(ActionEvent ae) {
				if (changed) {
 				   String message = "\nChanges have been made.\nDo you want to continue without applying these changes to the document?\n\n";  //$NON-NLS-1$
     			   Object[] options = {"Discard Changes", "Go Back"};   //$NON-NLS-1$ //$NON-NLS-2$
     			   int result = JOptionPane.showOptionDialog(null, message, "Changes Detected", JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
     			   if (result == 1) return;
 				} else if (!addSummary.isSelected() && (theSummary != null && theSummary.length() > 0)) {
 				   int result = JOptionPane.showConfirmDialog(null, getSummaryInDangerMessage(), "Summary Not Saved", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);				//$NON-NLS-1$
 				   if (result == JOptionPane.CANCEL_OPTION) return;
 				}
 				
 				dispose();
			}    	   
           };
           cancel = new JButton(labels.getString("cancel"));						//$NON-NLS-1$
           cancel.setAction(cancelAction);
           // Also registering this view lets actionPerformed refresh Apply's state when a cancel
           // leaves the window open.
           cancel.addActionListener(this);
           jp.add(apply);
           jp.add(cancel);
   		   // Escape anywhere in the focused window runs the same cancel action.
   		   cancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"escape");    //$NON-NLS-1$
   		   cancel.getActionMap().put("escape",cancelAction);   //$NON-NLS-1$
           buttonBar.add(jp);
           
           constraints = new GridBagConstraints();
           constraints.gridy = 0;
           constraints.anchor = GridBagConstraints.NORTH;
           // The main panel takes grid row 0; an import later adds its side panel to the same row,
           // to the right.
           add(mainPanel, constraints);
                  
           // pack comes before setMySizeAndLocation so the fallback branch has the packed size to
           // clamp and centre.
           pack();
           setMySizeAndLocation(cc.getModifyDocumentLocation()); 
           // After the first placement, each move of the window is saved as the next restore
           // position.
           trackLocation();
           setVisible(true);
           
           cc.getHm().enableHelpOnFrame(getRootPane(), "Modify_Document");		    //$NON-NLS-1$
           changed = false;
        }
        
		/**
		 * Restores the saved bounds only if they lie wholly within this screen. Otherwise it caps
		 * the height at 90% of the screen, places the window a third of the way across and centres
		 * it vertically within that reduced height, then saves those bounds.
		 */
		private void setMySizeAndLocation(Rectangle loc) {
    	   Rectangle maxScr = graphicsConfiguration.getBounds();
    	   if (loc != null && maxScr.contains(loc)) {
    		   setSize(loc.width, loc.height);
    		   setLocation(loc.x, loc.y);
    	   } else {
    		   if (loc != null) {
    			   System.out.println("Couldn't restore ModifyDocument location... " + maxScr + " does not contain " + loc);  //$NON-NLS-1$//$NON-NLS-2$
    		   }
    		   // Example: a 1920x1080 screen at 0,0 and a 700x900 window give a cap of 972, so no
    		   // shrink, x = 1220/3 = 406 and y = 72/2 = 36.
    		   maxScr.height = maxScr.height * 90 / 100;
    		   if (getSize().height > maxScr.height) setSize(new Dimension(getSize().width, maxScr.height));
    		   setLocation (maxScr.x + (maxScr.width - getSize().width) / 3,
    				   maxScr.y + (maxScr.height - getSize().height) / 2);
    		   cc.storeModifyDocumentLocation(new Rectangle(getLocation().x, getLocation().y, getSize().width, getSize().height));

    	   }

	   }

       //------------------------------------------------------------------------------------------------------------
       /*
        * End Initialize ModifyDocumentView
        */
	   
	    protected void addSectionToHTMLFromSecondHTML (int[] selIndx) {     
	   	 // Copies each chosen section of the second file, by its index in that file's list, and
	   	 // hands the batch to the main model in one call; with nothing selected an empty batch is
	   	 // passed and the document is still marked changed.
	   	 sectionsToCopy = new ArrayList<List<String>>(selIndx.length);
	   	 for (int i : selIndx) {
	   		 sectionsToCopy.add(this.altListModel.getDocumentSection(i));
	   	 }

	   	 this.listModel.addSections(sectionsToCopy);
	   	 changed = true;

	    }

    /**
     * Builds the import panel for a second HTML file beside the main panel and locks the main
     * controls until its Close button runs; each call makes a fresh model for the chosen file.
     */
    private void addSidePanel (String secondFile) {
	   	 if (sidePanel != null) sidePanel = null;
	   	 
	      	altListModel = new ModifyDocumentListModel(secondFile, cc.getModePrefix());
	      	altNameList = new JList<String>(altListModel);
	      	altNameList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	      	// The second list also reports to valueChanged, which reads only the main list's
	      	// selection.
	      	altNameList.addListSelectionListener(this);
	      	altNameList.setCellRenderer(new ModifyDocumentListCellRenderer());
	      	JScrollPane jsp = new JScrollPane(altNameList);
	      	jsp.setPreferredSize(new Dimension(400, 600));
	      	
	      	// Preview from the side panel opens the slide show in adding mode.
	      	Action previewAction = new AbstractAction ("", new ImageIcon(getClass().getClassLoader().getResource("Preview.png"))) {
				public void actionPerformed(ActionEvent e) {
					try {
						beginSlideShow(true);
					} catch (IOException e1) {
						// The IOException is rethrown unchecked because Action.actionPerformed
						// cannot declare it.
						throw new CP2KLogicException(e1);
					}
				}

	      	};

	      	JButton previewB = new JButton(previewAction);

	      	// Adds the currently selected sections of the second file to the edited document; it
	      	// can be used repeatedly while the panel is open.
	      	Action okAction = new AbstractAction ("Add Selected Chart") {	   		//$NON-NLS-1$
				public void actionPerformed(ActionEvent e) {
					int [] selIndx = altNameList.getSelectedIndices();
					addSectionToHTMLFromSecondHTML(selIndx);
				}

	      	};
	      	
	      	JButton okB = new JButton(okAction);
	      	okB.setMnemonic('O');

	      	sidePanel = new JPanel(new GridBagLayout());
	      	sidePanel.setBackground(cc.getMDColor());	
	        
	        GridBagConstraints gbc = new GridBagConstraints();
	        gbc.insets = new Insets(10, 10, 0, 10);
	        gbc.anchor = GridBagConstraints.NORTH;
	        gbc.gridx = 0;

	        JLabel label = new JLabel("Viewing - " + secondFile, JLabel.CENTER);		//$NON-NLS-1$
	        label.setOpaque(false);
	        sidePanel.add(label, gbc);
	        
	        gbc.insets = new Insets(0, 10, 0, 10);
	        sidePanel.add(jsp, gbc);

	        // Closing re-enables the main controls and rechecks duplicates, since added sections
	        // may repeat ones already in the document.
	        Action canAction = new AbstractAction ("Close") {	   		//$NON-NLS-1$
				public void actionPerformed(ActionEvent e) {
					cc.getMl().add(Message.INFO, "Finished selecting charts to copy over"); 	//$NON-NLS-1$
					removeSidePanel();
					showDups.setEnabled(listModel.hasDups());
				}
	      	};

	      	JButton canB = new JButton(canAction);
	      	// Unlike the main Cancel binding, this uses the default focused input map, so Escape
	      	// acts here only while the Close button has focus.
	      	canB.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"escape");    //$NON-NLS-1$
	      	canB.getActionMap().put("escape",canAction);   //$NON-NLS-1$
	      	canB.setToolTipText("Finished selecting charts to copy over");
	      	
	      	canB.requestFocus();
	      	
	      	// Add preview, add and close buttons at bottom
	      	JPanel pn = new JPanel();
	      	pn.setOpaque(false);
	      	pn.setLayout(new FlowLayout());
	      	pn.add(previewB);
	      	pn.add(okB);
	      	pn.add(canB);
	      	gbc.insets = new Insets(10, 10, 10, 10);
	      	sidePanel.add(pn, gbc);

	      	add(sidePanel, constraints);
	      	
	      	// Puts keyboard focus on the Add button once the panel is part of the frame.
	      	okB.requestFocusInWindow();
	   	 
	   	 	// Disables the main controls and sets combining, which blocks closing the window and
	   	 	// keeps Apply off.
	   	 	buttonEnablement(false);
	   	 
	   	 	// pack grows the frame to fit the new panel; revalidate and repaint refresh the
	   	 	// layout.
	   	 	pack();
	   	 	revalidate();
	   	 	repaint();
	    }
	    
	    /**
	     * Undoes addSidePanel: it removes the panel, re-enables the controls, clears combining,
	     * then refits the frame with pack.
	     */
	    private void removeSidePanel () {
	    	if (sidePanel != null)
	    		remove(sidePanel);
	    	sidePanel = null;
	    	
	    	buttonEnablement(true);
	    	
	    	pack();
	   	 	revalidate();
	   	 	repaint();
	    	
	    }
	    
	    /**
	     * Toggles the controls that could change or save the document during an import and keeps
	     * combining the inverse of the flag. The move and delete buttons are left alone; they
	     * follow the main list's selection.
	     */
	    private void buttonEnablement(boolean enable) {
	    	addSummary.setEnabled(enable);
	    	summary.setEnabled(enable);
	    	glossary.setEnabled(enable);
	    	apply.setEnabled(enable);
	    	cancel.setEnabled(enable);
	    	pptx.setEnabled(enable);
	    	miCombine.setEnabled(enable);
	    	combining = !enable;
	    }

        /**
         * One menu offers the import from a second HTML file; the item is kept in miCombine so
         * buttonEnablement can disable it.
         */
        private void createMenuBar() {
        	JMenuBar mb = new JMenuBar();
        	
        	JMenu fileMenu = new JMenu("Import Charts");					//$NON-NLS-1$
            Action combineAction = new AbstractAction ("From HTML") {	   		//$NON-NLS-1$
    			public void actionPerformed(ActionEvent e) {
    				combineFromSecondaryHTML();	
    	    	}
    	    };
        	miCombine = new JMenuItem(combineAction);
        	fileMenu.add(miCombine);
        	
        	mb.add(fileMenu);

            setJMenuBar(mb);
        	
        }
        
        /**
         * Picks a starting point for the import chooser: the first file used this session, else
         * the saved folder property, else the working directory. Cancelling the chooser leaves the
         * view unchanged.
         */
        private void combineFromSecondaryHTML() {
        	String[] dir = GraphOptionsDataGetter.getFilesUsedThisSession();
        	   if (dir.length == 0) {		// no graph in this session
        		   String propName = (cc.getApp().equals("zBNA") ? "lastDir" : "LoadDirectory");		//$NON-NLS-1$ //$NON-NLS-2$
        		   dir = new String[1];
        		   dir[0] = cc.getProperties().getProperty(propName);
        	}
        	JFileChooser chooser = new JFileChooser();   
     	   	FilesFilter filter = new FilesFilter();
     	   	filter.addExtension(labels.getString("htmSuffix"));					//$NON-NLS-1$
     	   	filter.addExtension(labels.getString("htmlSuffix"));				//$NON-NLS-1$
     	   	chooser.setFileFilter(filter);									
     	   	chooser.setMultiSelectionEnabled(false);

     	   	// Falls back to the process working directory when no path is known, for example when
     	   	// the saved property is absent.
     	   	chooser.setSelectedFile(new File((dir.length > 0 && dir[0] != null ? dir[0] : System.getProperty("user.dir")), "*"));		//$NON-NLS-1$ //$NON-NLS-2$
     	   	int result = chooser.showOpenDialog(this);
     	   if (result != JFileChooser.APPROVE_OPTION)
     		   return;
     	   
     	   addSidePanel(chooser.getSelectedFile().getPath());
        }
	   
      //------------------------------------------------------------------------------------------------------------
      /*
       * Start ListListener
       */
	
	   @Override
	   public void valueChanged(ListSelectionEvent e) {	// This is from the ListSelectionListener interface
		   // Ignores intermediate events while a drag is still changing the selection.
		   if (e.getValueIsAdjusting())
			   return;
		   
		   // Only the main list's selection is examined, whichever list fired.
		   int[] index = nameList.getSelectedIndices();
		   if (index == null || index.length == 0) {
			   moveUp.setEnabled(false);
			   moveDown.setEnabled(false);
			   moveTop.setEnabled(false);
			   moveBottom.setEnabled(false);
			   delete.setEnabled(false);
			   return;
		   }
		   // Sorting puts the lowest and highest rows at the ends. Up and Top are disabled when
		   // row 0 is selected, Down and Bottom when the last row is; for example, rows 3-4 of 5
		   // enable only Up and Top.
		   Arrays.sort(index);
		   moveUp.setEnabled(index[0] != 0);
		   moveTop.setEnabled(index[0] != 0);
		   moveDown.setEnabled(index[index.length - 1] != listModel.getSize() - 1);
		   moveBottom.setEnabled(index[index.length - 1] != listModel.getSize() - 1);
		   delete.setEnabled(true);	
		 
	   }

	   
       //------------------------------------------------------------------------------------------------------------
       /*
        * Start Action Performed
        */
	   
	  @Override
	  public void actionPerformed(ActionEvent e) {
		   // Branches compare the event source by identity; the Cancel button matches none and
		   // only reaches the Apply refresh at the end.
		   Object eventSource = e.getSource();
		   if (eventSource.equals(moveUp)) {
			   int[] selIndx = nameList.getSelectedIndices();
			   Arrays.sort(selIndx);
			   listModel.moveUp(selIndx);
			   for (int i = 0; i < selIndx.length; i++) {
				   // After the model shifts the block up one row, each index drops by one to keep
				   // the same sections highlighted; index 0 is left as is.
				   if (selIndx[i] - 1 >= 0) --selIndx[i];
			   }
			   nameList.setSelectedIndices(selIndx);
		   	   changed = true;
		   } else if (eventSource.equals(moveTop)) {
			   int[] selIndx = nameList.getSelectedIndices();
			   Arrays.sort(selIndx);
			   listModel.moveTop(selIndx);
			   // With a contiguous selection, subtracting the first index moves the highlight to
			   // the top; for example, rows 4-6 become 0-2.
			   int dif = selIndx[0];
			   for (int i = 0; i < selIndx.length; i++) {
				   if (selIndx[i] - dif >= 0) selIndx[i] -= dif;
			   }
			   nameList.setSelectedIndices(selIndx);
		   	   changed = true;   
		   } else if (eventSource.equals(moveDown)) {
			   int[] selIndx = nameList.getSelectedIndices();
			   Arrays.sort(selIndx);
			   listModel.moveDown(selIndx);
			   for (int i = 0; i < selIndx.length; i++) {
				   // Each index rises by one unless that would pass the last row.
				   if (selIndx[i] + 1 < listModel.getSize()) ++selIndx[i];
			   }
			   nameList.setSelectedIndices(selIndx);
		   	   changed = true;
		   } else if (eventSource.equals(moveBottom)) {
			   int[] selIndx = nameList.getSelectedIndices();
			   Arrays.sort(selIndx);
			   listModel.moveBottom(selIndx);
			   // dif is the distance from the block's last row to the end; for example, rows 2-3
			   // of 8 give dif = 8 - 4 = 4, so the selection becomes rows 6-7.
			   int dif = (listModel.getSize() - (selIndx[selIndx.length - 1] + 1));
			   for (int i = 0; i < selIndx.length; i++) {
				   if ( selIndx[i] + dif < listModel.getSize()) selIndx[i] += dif;
			   }
			   nameList.setSelectedIndices(selIndx);
		   	   changed = true;
		   } else if (eventSource.equals(summary)) {
			   // A new summary window is made only when none exists or the old one is hidden;
			   // showing it also ticks Add Summary and marks the document changed.
			   if (execSummary == null || !execSummary.isVisible()) {
				   addSummary.setSelected(true);
				   execSummary = new ExecSummary(cc, this);
			   }
			   subFrames.add(execSummary);
			   execSummary.setVisible(true);
			   execSummary.toFront();
			   changed = true;
		   } else if (eventSource.equals(pptx)) {
			   // Slide export runs on a low-priority worker thread so the window stays responsive;
			   // createPowerpoint returns to the event thread for its save dialog and list reads.
			   Runnable r = new Runnable() {
				@Override
				public void run() {
					createPowerpoint();
				}
			   };
			   Thread t = new Thread(r);
			   t.setPriority(Thread.MIN_PRIORITY);
			   t.start();
		   } else if (eventSource.equals(showDups)) {
			   // Builds an HTML table of repeated sections with one row per section name, in the
			   // order each name first appears.
			   HashMap<String, List<Integer>> dupFlags = listModel.getDups();
			   ArrayList<String> inOrderList = orderRptNames(dupFlags);
			   StringBuffer sb = new StringBuffer();
			   sb.append("The following reports occur more than once in the html doc:\n\n");		//$NON-NLS-1$
	   		   sb.append("<html><table border: 1px solid black><tr><th>Instances</th><th>Chart ID</th><th>Scope</th><th>Title</th></tr>");  //$NON-NLS-1$
	   		   for (String sectionName : inOrderList) {
	   			   int instances = dupFlags.get(sectionName).size();

	   			   // A name is split as scope.chartID title: the text before the first space is a
	   			   // dotted scope ending in the chart ID, and the rest is the title. For example,
	   			   // "A.B.C12 Busy" gives scope A.B, chart ID C12 and title Busy; with no dot, the
	   			   // scope shows as [Enterprise].
	   			   int firstSpace = sectionName.indexOf(" ");
	   			   if (firstSpace < 0) firstSpace = 0;

	   			   int lastDelimiter = sectionName.substring(0, firstSpace).lastIndexOf(".");
	   			   String chartID = sectionName.substring(lastDelimiter + 1, firstSpace);
	   			   String scope = (lastDelimiter > 0 ? sectionName.substring(0, lastDelimiter) : "[Enterprise]");	//$NON-NLS-1$
	   			   String title = sectionName.substring(firstSpace + 1);

	   			   sb.append("<tr><td align=\"center\">" + instances + "</td>");					//$NON-NLS-1$ //$NON-NLS-2$
	   			   sb.append("<td align=\"right\">" + chartID + "</td>");							//$NON-NLS-1$ //$NON-NLS-2$
	   			   sb.append("<td align=\"left\">" + scope + "</td>");								//$NON-NLS-1$ //$NON-NLS-2$
	   			   sb.append("<td>" + title + "</td></tr>");										//$NON-NLS-1$ //$NON-NLS-2$
	   		   }
	   		   
	   		   sb.append("</table></html>");
				
	   		   // The dialog is non-modal so editing can continue; the value listener disposes it
	   		   // when its button is pressed.
	   		   JOptionPane pane = new JOptionPane(sb.toString());
	   		   pane.setComponentOrientation(JOptionPane.getRootFrame().getComponentOrientation());
	   		   JDialog dialog = pane.createDialog(this, showDups.getText());
	   		   pane.addPropertyChangeListener("value", ev -> dialog.dispose());  //$NON-NLS-1$
	   		   dialog.setModal(false);
	   		   dialog.setVisible(true);
		   } else if (eventSource.equals(delete)) {
			   // Deletes the selected rows and rechecks duplicates, since removing a copy may
			   // leave a name unique.
			   listModel.delete(nameList.getSelectedIndices());
		   	   changed = true;
		   	   showDups.setEnabled(listModel.hasDups());
		   } else if (eventSource.equals(showButton)) {
			   try {
				// Preview from the main list opens the slide show in non-adding mode.
				beginSlideShow(false);
			} catch (IOException e1) {
				throw new CP2KLogicException(e1);
			}
		   } else if (eventSource.equals(addSummary)) {
			   // Ticking Add Summary before any summary model exists opens the summary builder
			   // through a nested actionPerformed call; after that, ticking only marks a change.
			   if (addSummary.isSelected() && estm == null) {
				   summary.doClick();
			    }
			    changed = true;
       	   	} else if (eventSource.equals(glossary)) {
       	   		changed = true;
       	    } else if (eventSource.equals(apply)) {
    		    // Reads the summary text from the summary model, building it from the document if
    		    // needed, then checks it against the Add Summary box before writing.
    		    String theSummary = getTheSummary();
    		    // If Add Summary is ticked but the summary is empty, OK unticks the box and saves
    		    // without a summary, while Cancel aborts and leaves changed set.
    		    if (addSummary.isSelected() && (theSummary == null || theSummary.length() == 0)) {
    		    	String message = ("<html>A Summary has not yet been created.<br>To stop and create a Summary, select \"Cancel\".<br>To continue <u>without</u> a Summary, select \"OK\".<br></html>");   //$NON-NLS-1$
    		    	int result = JOptionPane.showConfirmDialog(this, message, "Summary Not Created", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);	 //$NON-NLS-1$
    		    	if (result == JOptionPane.OK_OPTION) {
    		    		addSummary.setSelected(false);
    		    		} else if (result == JOptionPane.CANCEL_OPTION) {
    		    			return;
    		    		}
    		    } else if (!addSummary.isSelected() && (theSummary != null && theSummary.length() > 0)) {
    		    	int result = JOptionPane.showConfirmDialog(this, getSummaryInDangerMessage(), "Summary Not Saved", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE); //$NON-NLS-1$
    		    	if (result == JOptionPane.CANCEL_OPTION) {
    		    		return;
    		    	}
    		    }
    		    // Saves the current section order, the summary choice and text, and the glossary
    		    // choice through the model, then clears changed.
    		    listModel.doApply(true, addSummary.isSelected(), theSummary, glossary.isSelected());
    		    changed = false;
    	    } 
		   // Runs after each branch that does not return early, so Apply follows changed and stays
		   // off during an import.
		   apply.setEnabled(changed && !combining);
	   }

       /**
        * Example: {X:[7,9], Y:[2,5]} maps 7 to X and 2 to Y, so the sorted values give [Y, X].
        */
       private ArrayList<String> orderRptNames(HashMap<String, List<Integer>> dupFlags) {
    	   //-----------------------------------
    	   // the keys are the report names
    	   // the values are lists of offsets to each instance of that name
    	   // return the keys as a list in order of occurrence of the first instance
    	   //
    	   TreeMap<Integer, String> dupIndices = new TreeMap<Integer, String>();
    	   Set<String> sectionNames = dupFlags.keySet();
    	   for (String sectionName : sectionNames) {
    		   // Each value list must hold at least one offset.
    		   Integer index = dupFlags.get(sectionName).get(0);
    		   dupIndices.put(index, sectionName);
    	   }
    	   return new ArrayList<String>(dupIndices.values());
       }
       
       /**
        * Shared text for the close, cancel and apply prompts that appear when a summary exists but
        * Add Summary is not ticked.
        */
       private String getSummaryInDangerMessage() {
    	   return "<html>A Summary has been created but has not been added to the document.<br>To <u>save</u> the created Summary, select \"Cancel\" and then click the \"Add Summary\" checkbox."
    			   + "<br>To continue <u>without saving</u> the Summary, select \"OK\".<br></html>";  //$NON-NLS-1$
       }

       //------------------------------------------------------------------------------------------------------------
       /*
        * End Action Performed
        */

       
       //------------------------------------------------------------------------------------------------------------
       /*
        * Start getters and setters
        */
       
	   private void beginSlideShow(boolean adding) throws IOException {
			// The slide show window is created and left to manage itself; no reference is kept.
			new ModifyDocumentSlideShow(cc, this, graphicsConfiguration, adding);
	   }
	   
	   /**
	    * Builds the summary model from the document's summary section on first call; later calls
	    * reuse the same instance.
	    */
	   public ExecSummaryTableModel getEstm() {
		   if (estm == null) {
			   estm = new ExecSummaryTableModel(listModel.getSummarySection());
		   }
		   return estm;
	   }
	   
	   /**
	    * Regenerates the summary text from the model on each call; callers treat null or empty as
	    * no summary.
	    */
	   public String getTheSummary() {
		   return getEstm().createTheSummary();
	   }

	   /**
	    * Returns the live list, so callers can register windows that this view disposes when it
	    * closes.
	    */
	   public List<JFrame> getSubFrames() {
		   return subFrames;
	   }
	   
	   /**
	    * Lets the save dialog, run through invokeAndWait, report a cancel to the export thread.
	    */
	   protected void setCancelSave(boolean cancel) {		// set from within the EDT
		   cancelSave = cancel;
	   }
	   
	   /**
	    * Asks for a target .pptx file, then writes it as a zip. The order is: static template
	    * files, a title slide, an optional summary slide, one slide per document section with that
	    * section's embedded image, then the presentation, content-types, master and layout parts.
	    * Sections without a usable image are listed to the user afterwards.
	    */
	   private void createPowerpoint() {
		   String extension = "pptx";		//$NON-NLS-1$
		   FilesFilter filter = new FilesFilter();
		   filter.addExtension(extension);
		   filter.setDescription("PowerPoint Files");							//$NON-NLS-1$
		   String defaultFileName = "*." + extension;							//$NON-NLS-1$
		   String directory = cc.getLoadDirectory();
		   if (directory == null) {
			   directory = System.getProperty("user.home") + File.separator + "Documents";	//$NON-NLS-1$ //$NON-NLS-2$
		   }
		   final JFileChooser chooser = new JFileChooser(directory);
		   chooser.setDialogTitle("Save as a PowerPoint File");					//$NON-NLS-1$
		   chooser.setFileFilter(filter);
		   chooser.setSelectedFile(new File(directory, defaultFileName));
		   // When the user changes folder, resets the name field to *.pptx in the new folder.
		   chooser.addPropertyChangeListener(new PropertyChangeListener() {		
			   public void propertyChange(PropertyChangeEvent pce) {
				   if ("directoryChanged".equals(pce.getPropertyName())) {	   //$NON-NLS-1$
					   chooser.setSelectedFile(new File(pce.getNewValue() + File.separator + defaultFileName));
				   }
			   }
		   });
		   try {
			   // The save dialog must run on the event thread; invokeAndWait blocks this worker
			   // until the user answers, and cancelSave carries a cancel back.
			   EventQueue.invokeAndWait(new Runnable() {
				   @Override
				   public void run() {
					   int result = chooser.showSaveDialog(ModifyDocumentView.this); // put up the dialog on the AWT thread
					   if (result != JFileChooser.APPROVE_OPTION) {
						   setCancelSave(true);
						   return;
					   }
				   }
			   });
		   } catch (InvocationTargetException e1) {
			   e1.printStackTrace();
		   } catch (InterruptedException e1) {
			   e1.printStackTrace();
		   }
		   if (cancelSave) {
			   setCancelSave(false);
			   return;
		   }
		   // The extension is added unless already present in any letter case; for example, deck
		   // becomes deck.pptx while Deck.PPTX is kept.
		   String selectedFile = chooser.getSelectedFile().getAbsolutePath();
		   // make sure we have an extension
		   if (!selectedFile.toLowerCase().endsWith(".pptx"))  //$NON-NLS-1$
			   selectedFile += "." + extension;				//$NON-NLS-1$
		   File selectedFileF = new File(selectedFile);
		   // Has the user selected an existing file?
		   if (selectedFileF.exists()) {
			   // Yes, ask if they want to replace it
			   int resp = MOptionPane.showConfirmDialog(this, "The specified file already exists.  Do you want to replace it?", null, JOptionPane.YES_NO_OPTION);	//$NON-NLS-1$
			   // No, or closing the confirm dialog, ends the export before any file is written.
			   if (resp == JOptionPane.NO_OPTION || resp == JOptionPane.CLOSED_OPTION) {
				   System.out.println("User cancelled.");					//$NON-NLS-1$
				   return;
			   }
		   }

		   ArrayList<String> noImageTitles = new ArrayList<String>();
		   ArrayList<Integer> noImageSlideNums = new ArrayList<Integer>();
		   WaitCursor.wait(this);
		   WaitWindow ww = null;
		   ZipOutputStream zos = null;
		   try {
			   ww = new WaitWindow("Generating PowerPoint (Initializing...)   ", getGraphicsConfiguration(), cc.getApp().equals("zBNA"));	//$NON-NLS-1$ //$NON-NLS-2$
			   ww.wwShow();
			   PPTXUtils utils = new PPTXUtils();
			   FileOutputStream fos = new FileOutputStream(selectedFileF.getPath());
			   zos = new ZipOutputStream(fos);
			   
			   // -----------------
			   // Add static files
			   // -----------------
			   File dir = new File("pptx");	//$NON-NLS-1$
			   // Static template files come from a pptx folder under the working directory when it
			   // exists; otherwise they are read from the jar this class was loaded from.
			   if(dir.isDirectory()) {
				   for (File file : dir.listFiles()) {
					   SaveToPPTX.addDirToZipArchive(zos, file, null);
				   }
			   } else {
				   String me = this.getClass().getName().replace(".", "/") + ".class";	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				   URL dirURL = this.getClass().getClassLoader().getResource(me);
				   if (dirURL.getProtocol().equals("jar")) {
					   // Takes the jar's file path from a jar: URL, the text between the file:
					   // scheme and the ! separator, then URL-decodes it so escapes such as %20
					   // become spaces.
					   String jarPath = dirURL.getPath().substring(5, dirURL.getPath().indexOf("!"));
					   JarFile jar = new JarFile(URLDecoder.decode(jarPath, "UTF-8"));
					   Enumeration<JarEntry> entries = jar.entries();
					   File pptxDir = new File(System.getProperty("java.io.tmpdir") + "/pptx");  //$NON-NLS-1$//$NON-NLS-2$
					   // Clears a temp pptx folder left from an earlier run.
					   ModifyDocumentView.deleteDir(pptxDir);
					   while (entries.hasMoreElements()) {
						  String name = entries.nextElement().getName();
						  // Only file entries under pptx/ are copied; directory entries end with a
						  // slash and are skipped.
						  if (name.startsWith("pptx/") && !name.endsWith("/")) {  //$NON-NLS-1$
							   InputStream is = this.getClass().getClassLoader().getResourceAsStream(name);
							   File tmp = new File(System.getProperty("java.io.tmpdir") + "/", name);		//$NON-NLS-1$ //$NON-NLS-2$
							   if (!tmp.getParentFile().exists()) {
								   tmp.getParentFile().mkdirs();
							   }
							   try (InputStream in = is) {
								   Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
							   }
							   // The zip subfolder is the entry path between pptx/ and the file
							   // name; for example, pptx/a/b/c.xml goes under a/b.
							   String subDir = name.substring(name.indexOf("/") + 1, name.lastIndexOf("/"));
							   SaveToPPTX.addDirToZipArchive(zos, tmp, subDir);
							   // Each temp copy is deleted once it is in the zip.
							   tmp.delete();
						   }
					   }           
					   jar.close();
				   } else {
					   System.out.println("Wasn't a jar.");  //$NON-NLS-1$
				   }
			   }

			   // -----------------------------
			   // Add dynamically created files
			   // -----------------------------
			   
			   // Add title slide
			   int i = 0;
			   // The title slide builder returns files in a fixed order: the first is the slide
			   // and goes to ppt/slides, and the rest go to ppt/slides/_rels.
			   for (File f : utils.createTitleSlide(listModel.getEnterpriseName(), listModel.getAuthor())) {
				   SaveToPPTX.addDirToZipArchive(zos, f, i == 0 ? "ppt/slides" : "ppt/slides/_rels");  //$NON-NLS-1$//$NON-NLS-2$
				   i++;
			   }
			   
			   // add executive summary
			   if (estm != null || listModel.getSummarySection().size() > 0) { // add if it exists
				   // Get Summary Section
				   List<String> section;
				   if (estm != null)
					   // use the latest summary from the gui
					   section = Arrays.asList(getTheSummary().split("\n"));	//$NON-NLS-1$
				   else
					   // use the summary from the document
					   section = listModel.getSummarySection();
				   // Parse it out
				   ArrayList<String> topics = new ArrayList<String>();
				   ArrayList<String> values = new ArrayList<String>();
				   // Walks the summary HTML line by line: the first cell after a <tr> line is a
				   // topic and later cells in that row are values, so topics and values pair by
				   // position. For example, <tr>, <td>CPU</td>, <td>80%</td>, </tr> adds topic CPU
				   // and value 80%.
				   boolean newRow = false;
				   for (String d : section) {
					   if (d.equals("<tr>")) {		//$NON-NLS-1$
						   newRow = true;
					   } else if (d.equals("</tr>")) {	//$NON-NLS-1$
						   newRow = false;
					   } else if (d.startsWith("<td")) {	//$NON-NLS-1$
						   // Takes the text between the tag's first > and the next <, so each cell
						   // must sit on one line together with its closing tag.
						   String s = d.substring(d.indexOf(">") + 1);	//$NON-NLS-1$
						   s =  s.substring(0, s.indexOf("<")); 	//$NON-NLS-1$
						   if (newRow) {
							   topics.add(s);
						   } else {
							   values.add(s);
						   }
						   newRow = false;
					   }     
				   }
				   i = 0;
				   for (File f : utils.createExecSummarySlide(listModel.getEnterpriseName(), topics, values)) {
					   // The first returned file is the slide, the second its relations and any
					   // later ones go to ppt/media.
					   SaveToPPTX.addDirToZipArchive(zos, f, i == 0 ? "ppt/slides" : (i == 1 ? "ppt/slides/_rels" : "ppt/media"));	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					   i++;
				   }
			   }
			   
			   // The list model is read on the event thread into local lists, so the loop below
			   // works from a snapshot.
			   final List<List<String>> sections = new ArrayList<List<String>>();
			   final List<String> titles = new ArrayList<String>();
			   EventQueue.invokeAndWait(new Runnable() {
				   @Override
				   public void run() {
					   for (int j = 0; j < listModel.getSize(); j++) {
						   sections.add(listModel.getDocumentSection(j));
						   titles.add(listModel.getElementAt(j));
					   }
				   }
			   });
			   for (int j = 0; j < sections.size(); j++) {
				   // Progress is the share of sections done, in whole percent; for example,
				   // section index 3 of 8 shows 300/8 = 37%.
				   ww.updateLabel("Generating PowerPoint - " + ((j * 100) / sections.size()) + "%");   //$NON-NLS-1$//$NON-NLS-2$
				   List<String> section = sections.get(j);
				   String title = titles.get(j);
				   title = title.replace("\ufffd", "(TM)");	//$NON-NLS-1$	//$NON-NLS-2$
				   title = title.replace("\ufffd","(TM)");	//$NON-NLS-1$ //$NON-NLS-2$
				   // "&#8482;" is replaced before "&" is escaped. In the other order the entity's
				   // own "&" would become "&amp;#8482;". The title goes into slide XML, where a
				   // bare "&" is not allowed.
				   title = title.replace("&#8482;", "(TM)").replaceAll("&", "&amp;");			//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				   // Looks for a base64 image in a data URI in the section: the text from
				   // data:image to the next quote is split at the comma and the part after it
				   // kept. For example, data:image/png;base64,AAAA yields AAAA. A second data URI
				   // in the same section clears image, so that slide is built without one.
				   String image = null;
				   for (String d : section) {
					   int startInd = d.indexOf("data:image");   //$NON-NLS-1$
					   if (startInd == -1) {
						   continue;
					   }
					   int endInd = d.indexOf("\"", startInd);   //$NON-NLS-1$
					   if (image != null) {
						   image = null;
						   break;
					   }
					   image = d.substring(startInd, endInd).split(",")[1];     //$NON-NLS-1$
				   }
				   i = 0;
				   // The slide title drops everything up to the first space; for example, C12 Busy
				   // time becomes Busy time.
				   for (File f : utils.createNewSlide(title.substring(title.indexOf(" ") + 1), listModel.getEnterpriseName(), image)) {   //$NON-NLS-1$
					   SaveToPPTX.addDirToZipArchive(zos, f, i == 0 ? "ppt/slides" : (i == 1 ? "ppt/slides/_rels" : "ppt/media"));  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
					   i++;
				   }
				   // Slides without an image are recorded with the builder's current slide number
				   // for the report shown at the end.
				   if (image == null) {
					   noImageTitles.add(title);
					   noImageSlideNums.add(utils.getSlideNum());
				   }
			   }
			   
			   i = 0;
			   ww.updateLabel("Generating PowerPoint (Wrapping Up)");		//$NON-NLS-1$
			   // The first file from createNewPresentation goes to ppt and the rest to ppt/_rels.
			   for (File f : utils.createNewPresentation()) {
				   SaveToPPTX.addDirToZipArchive(zos, f, i == 0 ? "ppt" : "ppt/_rels");		//$NON-NLS-1$ //$NON-NLS-2$
				   i++;
			   }
			   // Content types are written after all slides because they need the final slide and
			   // notes counts.
			   SaveToPPTX.addDirToZipArchive(zos, 
					   utils.createContentTypesFile(utils.getSlideNum(), utils.getNotesNum()), "");  //$NON-NLS-1$
			   
			   // The master is streamed in directly in 2 KB chunks so it lands under the fixed
			   // entry name slideMaster1.xml.
			   File dynamicMaster = utils.createSlideMasterFile(listModel.getEnterpriseName());
			   byte[] masterData = new byte[2048];
			   FileInputStream masterFis = new FileInputStream(dynamicMaster);
			   zos.putNextEntry(new ZipEntry("ppt/slideMasters/slideMaster1.xml"));  //$NON-NLS-1$ 
			   int masterCount;
			   while((masterCount = masterFis.read(masterData, 0, 2048)) != -1) {
				   zos.write(masterData, 0, masterCount);
			   }
			   masterFis.close();
			   zos.closeEntry();

			   // Layouts 1 through 11 are generated with the enterprise name; a null result skips
			   // that layout.
			   for (int lay = 1; lay <= 11; lay++) {
				   String layoutFileName = "slideLayout" + lay + ".xml";  //$NON-NLS-1$ //$NON-NLS-2$
				   File dynamicLayout = utils.createSlideLayoutFile(layoutFileName, listModel.getEnterpriseName());
				   if (dynamicLayout != null) {
					   byte[] layoutData = new byte[2048];
					   FileInputStream layoutFis = new FileInputStream(dynamicLayout);
					   zos.putNextEntry(new ZipEntry("ppt/slideLayouts/" + layoutFileName));  //$NON-NLS-1$ 
					   int layoutCount;
					   while((layoutCount = layoutFis.read(layoutData, 0, 2048)) != -1) {
						   zos.write(layoutData, 0, layoutCount);
					   }
					   layoutFis.close();
					   zos.closeEntry();
				   }
			   }
			   
			   // Closing the zip writes its central directory; only after that is the file a
			   // complete archive.
			   zos.close();
			   ww.wwHide();
		   } catch (Exception e) {
			   e.printStackTrace();
			   if (zos != null) {
				   try {
					   zos.close();
				   } catch (IOException e2) {
					   e2.printStackTrace();
				   }
				   selectedFileF.delete();
			   }
			   if (ww != null) ww.wwHide();
			   JOptionPane.showMessageDialog(this, "The PowerPoint file could not be created.\n" + e.getMessage(),	//$NON-NLS-1$
					   "PowerPoint", JOptionPane.ERROR_MESSAGE);	//$NON-NLS-1$
		   }
		   // The cursor is cleared on both the success and the failure path.
		   WaitCursor.clear(this);
		   // Lists slides that got no image, splitting each title at its first space into chart ID
		   // and title.
		   if (noImageTitles.size() > 0) {
			   StringBuffer sb = new StringBuffer();
			   sb.append("The following slides were created without images:\n\n");		//$NON-NLS-1$
			   sb.append("<html><table border: 1px solid black><tr><th>Slide</th><th>Chart ID</th><th>Title</th></tr>");  //$NON-NLS-1$
			   for (int i = 0; i < noImageTitles.size(); i++) {
				   int firstSpace = noImageTitles.get(i).indexOf(" ");						//$NON-NLS-1$
				   if (firstSpace < 0) firstSpace = 0;
				   String chartID = noImageTitles.get(i).substring(0, firstSpace);
				   String title = noImageTitles.get(i).substring(firstSpace + 1);
				   sb.append("<tr><td align=\"right\">" + noImageSlideNums.get(i) + "</td>");	//$NON-NLS-1$ //$NON-NLS-2$
				   sb.append("<td align=\"right\">" + chartID + "</td>");					//$NON-NLS-1$ //$NON-NLS-2$
				   sb.append("<td>" + title + "</td></tr>");									//$NON-NLS-1$ //$NON-NLS-2$
			   }
			   sb.append("</table></html>");
			   JOptionPane.showMessageDialog(this, sb.toString());
		   }
	   }
	   
	   /**
	    * Deletes a file or a directory tree depth-first, since a directory can only be removed
	    * once empty. It returns false at the first child that cannot be deleted, and also for a
	    * missing path.
	    */
	   public static boolean deleteDir(File dir) {
		   if (dir.isDirectory()) {
			   String[] children = dir.list();
			   for (int i = 0; i < children.length; i++) {
				   boolean success = deleteDir(new File(dir, children[i]));
				   if (!success)
					   return false;
			   }
		   }
		   return dir.delete();
	   }
	   
       /**
        * Saves the frame's on-screen bounds each time it moves so setMySizeAndLocation can restore
        * them later; moves while hidden are skipped because getLocationOnScreen needs a showing
        * component.
        */
       protected void trackLocation() {
    	   addComponentListener(new ComponentAdapter() {
               public void componentMoved(ComponentEvent e) {
                   Component c = e.getComponent();
          		   if (c.isShowing()) {
          			   Point loc = c.getLocationOnScreen();
          			   Rectangle rect = new Rectangle(loc.x, loc.y, c.getWidth(), c.getHeight()); 
          			   cc.storeModifyDocumentLocation(rect);
          		   }
               }
           });      
       } 
       
       /**
        * Exposes the unsaved-changes flag that drives the close and cancel prompts.
        */
       public boolean getChanged() {
    	   return changed;
       }
       
       /**
        * Setting the flag does not refresh Apply; that happens on the next actionPerformed.
        */
       public void setChanged(boolean c) {
    	   changed = c;
       }
       //------------------------------------------------------------------------------------------------------------
       /*
        * End getters and setters
        */

       
       //------------------------------------------------------------------------------------------------------------
       /*
        * Start propertyChangeListener
        */
       
	   @Override
	   public void propertyChange(PropertyChangeEvent evt) {		// This method is required to implement the PropertyChangeListener interface
			// Any property change from the graph model closes this window and its child windows
			// without prompting, discarding unsaved edits.
			for (JFrame f : subFrames)
				f.dispose();
			dispose();
	   }
	   
       //------------------------------------------------------------------------------------------------------------
       /*
        * End propertyChangeListener
        */

}
