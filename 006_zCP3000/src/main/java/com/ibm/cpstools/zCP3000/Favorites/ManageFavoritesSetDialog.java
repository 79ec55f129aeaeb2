package com.ibm.cpstools.zCP3000.Favorites;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.MOptionPane;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.graph.MultiEdfDatSelectW;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.graph.KeyGraphs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.CP3000Frame;
import com.ibm.cpstools.zCP3000.utils.GraphSettings;
import com.ibm.cpstools.zCP3000.utils.WaitCursor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 
 * Dialog box to generate and persist Favorite Sets.
 * 
 * 
 */
public class ManageFavoritesSetDialog extends JFrame implements PropertyChangeListener {
	private final CConst cc;
	CP2KProperty p;
	private final GraphicsConfiguration gc;

    private JFrame frame;

    private String locCPath;
	private String nameCPath;
	
    /**
     * Returns copyright information.
     * 
     * @return Copyright information
     */
    static final String copyright() {
        return ("\n\nLicensed Materials - Property of IBM\n"
                        + "Package: com.ibm.cpstools.utils\n"
                        + "(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved.\n"
                        + "US Government Users Restricted Rights - Use, duplication or\n"
                        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"
                        + "The source code for this program is not published or otherwise divested\n"
                        + "of its trade secrets, irrespective of what has been deposited with the\n" + "U.S. Copyright Office.");
    }
	private boolean changed = false;
	private JPanel namingPanel;
	private JPanel contentPanel;
	private JPanel moveHorizontalPanel;
	private JPanel setPanel;
	private JPanel moveVerticalPanel;
	private JPanel buttonPanel;
	private JTextField setName;
	private JTree tree;
	private JTable table;
	private JButton save;
	private JButton top;
	private JButton up;
	private JButton down;
	private JButton bottom;
	private JButton left;
	private JButton right;
	private JButton applyB;
	private JButton cancelB;

    String favsLocations;
    String favsNames;
    String modePrefix;
    
	private List<ReportTreeNode> initialNodes = new ArrayList<ReportTreeNode>();
	private BNAData bnaData;
	private final int CONTENT_WIDTH = 400;
	private final int CONTENT_HEIGHT = 400;
	private final int FAVS_SET_WIDTH = 350;
	private final int FAVS_SET_HEIGHT = CONTENT_HEIGHT;
	private final int ZBNA_NODE_LOCATION = 9;
	private List<String> sysplexNames;
	private ResourceBundle labels;
	
	/**
	 * 
	 * Constructor
	 * 
	 * @param frame Parent JFrame for this JFrame, if there is one.
	 * @param title Title of the JFrame
	 * @param modal True if modal (blocks access to other windows)
	 * @param cc CConst object used by this application
	 * @param gc GraphicsConfiguration that determines the configuration geometry we
	 * are in (e.g. the monitor we are on if running multiple monitors)
	 * @param locCPath Resource path to resources containing keywords and locations of Favorite presentations.
	 * @param nameCPath Resource path to resources containing the longer names of Favorite presentations.
	 */
	public ManageFavoritesSetDialog(JFrame frame, String title, boolean modal, CConst cc, GraphicsConfiguration gc, String locCPath, String nameCPath) {
		super(title, gc);
		this.frame = frame;
		this.cc = cc;
		this.gc = gc;
		// Set the window icon
		setIconImage(cc.getzCP3000Icon());
		
		this.p = CP2KProperty.getCP2KProperty();
		
		this.locCPath = locCPath;
		this.nameCPath = nameCPath;
		
		this.modePrefix = cc.getModePrefix();
		this.favsLocations = modePrefix + "FavoriteLocations";
		this.favsNames = modePrefix + "FavoriteNames";
		
		sysplexNames = cc.getPlexCache().getActiveHptsids();
	}
	
	/**
	 * Special constructor for when running in zBNA. Then reference to a BNAData object is needed too.
	 * 
	 * @param frame Parent JFrame for this JFrame, if there is one.
	 * @param title Title of the JFrame
	 * @param modal True if modal (blocks access to other windows)
	 * @param cc CConst object used by this application
	 * @param gc GraphicsConfiguration that determines the configuration geometry we
	 * are in (e.g. the monitor we are on if running multiple monitors)
	 * @param locCPath Resource path to resources containing keywords and locations of Favorite presentations.
	 * @param nameCPath Resource path to resources containing the longer names of Favorite presentations.
	 * @param bnaData A valid BNAData object
	 */
	public ManageFavoritesSetDialog(JFrame frame, String title, boolean modal, CConst cc, GraphicsConfiguration gc, String locCPath, String nameCPath, Object bnaData) {
		this(frame, title, modal, cc, gc, locCPath, nameCPath);		
		this.bnaData = (BNAData) bnaData;
	}
	
	/**
	 * Display the JFrame.
	 * 
	 */
	public void display() {
		setupPanels();			
		initializeTable();

		if (cc.getCP3kFrame() != null) {
			
			int nodeToExpand = cc.getCP3kFrame().getFavNodeNum();
			if (cc.iszCP3000Entrance()) {
				// we're running inside zBNA and zCP3000, but still shown from zCP3000 entry point
				// so un-hide zBNA nodes
				tree.expandRow(ZBNA_NODE_LOCATION);
				nodeToExpand += ZBNA_NODE_LOCATION;
			}
			tree.expandRow(nodeToExpand);
		}
		
		// add window listener to remove reference in the bnaData object on window close; only on
		// the first display, as an import displays the shown window again
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		if (!isDisplayable()) addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				
				if(changed) {
					String message = "\n" +
							"Changes have been made.\n" +
							"Do you want to continue without applying these changes to the active favorite set?\n\n"; 
					    Object[] options = { "Discard Changes", "Go Back" }; 

					    int result = JOptionPane.showOptionDialog(null, message, "Changes Detected",
					        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
					        options, options[1]);
					    
					    if(result != 0) { // Go Back, or the prompt closed
					    	return;
					    }
				}
				if(cc.getApp().equals("zBNA")) {
					bnaData.removeOpenWindow(ManageFavoritesSetDialog.this);
				}
				setVisible(false);
				dispose();
				
				CP3000Frame parent = cc.getCP3kFrame();
				if(parent != null) {
						parent.getAnalysisAction().actionPerformed(null);
				}
			}
		});
		
		// Set background color...
			getContentPane().setBackground(cc.getNFColor());
		// ... then get components to put window together
		pack();
		placeWindow();
		setResizable(false);
		setVisible(true);	
	}
	
	/**
	 * Build the panels and buttons of this window.
	 */
	private void setupPanels() {
		setupMenus();

		namingPanel = new JPanel();
		namingPanel.setOpaque(false);
		namingPanel.setLayout(new BoxLayout(namingPanel, BoxLayout.X_AXIS));
		namingPanel.add(new JLabel("Named Favorite Set: "));
		
		if(p.getProperty(modePrefix + "FavSetName") != null) {
			setName = new JTextField(p.getProperty(modePrefix + "FavSetName"));
		} else {
			setName = new JTextField("<current>");
		}
		
		namingPanel.add(setName);
		setName.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				JTextField textField = (JTextField)e.getSource();
				String newText = textField.getText();
		        if (newText != null) {
		        	changed = true;
		        	applyB.setEnabled(true);
		    		cancelB.setEnabled(true);
		        }
			}
		});
		
		save = new JButton("Save As...");
		save.setToolTipText("Save this Named Favorites Set to a File");
		save.setEnabled(true);
		save.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				exportFavoritesSet();
				}
		});
		namingPanel.add(save);

		contentPanel = new JPanel();
		contentPanel.setOpaque(false);
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		contentPanel.add(new JLabel("Available Favorites:", SwingConstants.CENTER));
		contentPanel.setPreferredSize(new Dimension(CONTENT_WIDTH, CONTENT_HEIGHT));
		contentPanel.add(new JScrollPane(createTree()));

		moveHorizontalPanel = new JPanel();
		moveHorizontalPanel.setOpaque(false);
		moveHorizontalPanel.setLayout(new BoxLayout(moveHorizontalPanel, BoxLayout.Y_AXIS));
		right = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("Right.png")));
		right.setMargin(new Insets(0, 0, 0, 0));
		right.setToolTipText("Add selected report(s) to Favorite Set");
		right.setEnabled(false); // default to OFF
		right.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveTreeSelectionsToTable();
				somethingHasChanged();
				enableButtons();
			}
		});
		moveHorizontalPanel.add(right);
		moveHorizontalPanel.add(Box.createVerticalStrut(10));
		// left button
		moveHorizontalPanel.add(Box.createVerticalStrut(10));
		left = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("Left.png")));
		left.setMargin(new Insets(0, 0, 0, 0));
		left.setToolTipText("Remove selected report(s) from Favorite Set");
		left.setEnabled(false);  // default to OFF
		left.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int[] rows = table.getSelectedRows();
				int[] deletedRows = new int[rows.length];
				int index = deletedRows.length-1;
				for (int row : rows) {
					ReportTreeNode node = (ReportTreeNode)table.getValueAt(row, 0);
					node.setShowing(true);
					deletedRows[index--] = row;
					DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
					model.nodeChanged(node);
				}
				for (int row : deletedRows) {
					((DefaultTableModel)table.getModel()).removeRow(row);
					((DefaultTableModel)table.getModel()).fireTableRowsDeleted(row, row);
				}
				somethingHasChanged();
				enableButtons();
			}
		});
		moveHorizontalPanel.add(left);
		moveHorizontalPanel.add(Box.createVerticalStrut(10));
		
		setPanel = new JPanel();
		setPanel.setOpaque(false);
		setPanel.setLayout(new BoxLayout(setPanel, BoxLayout.Y_AXIS));
		setPanel.add(new JLabel("Favorite Set Content:", SwingConstants.CENTER));
		setPanel.setPreferredSize(new Dimension(FAVS_SET_WIDTH, FAVS_SET_HEIGHT));
		setPanel.add(new JScrollPane(createTable()));
		
		moveVerticalPanel = new JPanel();
		moveVerticalPanel.setOpaque(false);
		moveVerticalPanel.setLayout(new BoxLayout(moveVerticalPanel, BoxLayout.X_AXIS));
		
		top = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("Top.png")));
		top.setMargin(new Insets(0, 0, 0, 0));
		top.setToolTipText("Move selected to the top of the Favorite Set");
		top.setEnabled(false);
		top.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveRowsBy(-table.getSelectedRows()[0]);				
			}
		});
		moveVerticalPanel.add(top);
		moveVerticalPanel.add(Box.createHorizontalStrut(10));
	
		up = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("Up.png")));
		up.setMargin(new Insets(0, 0, 0, 0));
		up.setToolTipText("Move selected up one spot in the Favorite Set");
		up.setEnabled(false);
		up.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveRowsBy(-1);
			}
		});
		moveVerticalPanel.add(up);
		moveVerticalPanel.add(Box.createHorizontalStrut(10));
		
		down = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("Down.png")));
		down.setMargin(new Insets(0, 0, 0, 0));
		down.setToolTipText("Move selected down one spot in the Favorite Set");
		down.setEnabled(false);
		down.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveRowsBy(1);				
			}
		});

		moveVerticalPanel.add(down);
		moveVerticalPanel.add(Box.createHorizontalStrut(10));
		
		bottom = new JButton(new ImageIcon(this.getClass().getClassLoader().getResource("Bottom.png")));
		bottom.setMargin(new Insets(0, 0, 0, 0));
		bottom.setToolTipText("Move selected to the bottom of the Favorite Set");
		bottom.setEnabled(false);
		bottom.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveRowsBy(table.getRowCount() - (table.getSelectedRows()[table.getSelectedRows().length-1]+1));
			}
		});			
		moveVerticalPanel.add(bottom);

		buttonPanel = new JPanel();
		buttonPanel.setOpaque(false);
		applyB = new JButton("Apply");
		applyB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setFavoritesEverywhere();
				p.setProperty(modePrefix + "FavSetName", setName.getText());
				changed = false;
			}
		});
		applyB.setMnemonic('A');
		applyB.setToolTipText("Apply changes to the active Favorite Set");
		applyB.setEnabled(changed); // false on init
		buttonPanel.add(applyB);
		getRootPane().setDefaultButton(applyB);

		cancelB = new JButton("Cancel");
		cancelB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(changed) {
				String message = "\n" +
						"Changes have been made.\n" +
						"Do you want to continue without applying these changes to the active favorite set?\n\n"; 
				    Object[] options = { "Discard Changes", "Go Back" }; 

				    int result = JOptionPane.showOptionDialog(null, message, "Changes Detected",
				        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				        options, options[1]);
				    
				    if(result != 0) { // Go Back, or the prompt closed
				    	return;
				    }
			}
								
				setVisible(false);
				dispose();
				
				CP3000Frame parent = cc.getCP3kFrame();
				if(parent != null) {
						parent.getAnalysisAction().actionPerformed(null);
				}
			}
		});
		cancelB.setMnemonic('C');
		cancelB.setEnabled(changed); // false on init
		buttonPanel.add(cancelB);
	
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.gridwidth = 3;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(namingPanel, gbc);
		
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		getContentPane().add(contentPanel, gbc);
		gbc.gridx++;
		gbc.anchor = GridBagConstraints.CENTER;
		getContentPane().add(moveHorizontalPanel, gbc);
		gbc.gridx++;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		getContentPane().add(setPanel, gbc);
		gbc.gridy++;
		gbc.anchor = GridBagConstraints.CENTER;
		getContentPane().add(moveVerticalPanel, gbc);
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 3;
		getContentPane().add(buttonPanel, gbc);

		((JComponent)getContentPane()).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// this object needs to respond to added/deleted graphs
		cc.getModel().addScreenUpdateListener(this);
	}

	/**
	 * Setup the menus for this window.
	 * 
	 */
	private void setupMenus() {
		JMenuBar jmb = new JMenuBar();
		
		//	 File Menu
		jmb.add(setupFileMenu());
		//   Generate Menu Item
		jmb.add(setupGenerateMenu());
		setJMenuBar(jmb);
	}
	
	/**
	 * File Menu:
	 *   1. Import user-defined favorites (selected file or recently used files)
	 *   2. Import favorites based on IBM-defined Named (Standard) Favorite Sets
	 *
	 * @return JMenu file menu
	 */
	private JMenu setupFileMenu() {
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel");
		//	 File Menu
		JMenu jm = new JMenu(labels.getString("FileMenu"));
		jm.setMnemonic(KeyEvent.VK_F);
		
		//   1. Import user-defined favorites
		// add sub menus for import user-defined favs
		JMenu importUserFavs = new JMenu(labels.getString("KImportUser"));
		importUserFavs.setMnemonic(KeyEvent.VK_U);
		
		JMenu importUserFavsSelect = new JMenu(labels.getString("KImportUserSelect"));
		JMenuItem ovr = new JMenuItem("Replace");
		ovr.addActionListener(getUserFavSetActionListener(false));
		JMenuItem appnd = new JMenuItem("Append");
		appnd.addActionListener(getUserFavSetActionListener(true));
		importUserFavsSelect.add(ovr);
		importUserFavsSelect.add(appnd);				
		importUserFavs.add(importUserFavsSelect);
		
		//	 Separator
		importUserFavs.addSeparator();		
		FavsFilesObject ffo = new FavsFilesObject(cc.getProperties());
		
		String[] mi = ffo.getMenuItems();
		for (int i = 0 ;i < mi.length ; i++) {
			JMenu recentFav = new JMenu((1 + i) + ". " + mi[i]);
			JMenuItem usrOvr = new JMenuItem("Replace");
			usrOvr.addActionListener(getRecentUserFavSetActionListener(false));
			usrOvr.setActionCommand(""+i);
			JMenuItem usrAppnd = new JMenuItem("Append");
			usrAppnd.addActionListener(getRecentUserFavSetActionListener(true));
			usrAppnd.setActionCommand(""+i);
			recentFav.add(usrOvr);
			recentFav.add(usrAppnd);
			importUserFavs.add(recentFav);			
		}
		
		jm.add(importUserFavs);
		
		//	 2. IBM Named Favorites
		JMenu ibmFavorites = new JMenu(labels.getString("KImportIBM"));
		ibmFavorites.setMnemonic(KeyEvent.VK_I);
		
        if (!cc.getApp().equals("zBNA") || cc.iszCP3000Entrance()) {		
    		if(cc.getModel().isPAValid() || !cc.getModel().isValid()) {	// valid PA .3pa or no data loaded
    			for (String fs : FavSetsUtils.ibmNamedFavorites) {
    				JMenu ibmFav = new JMenu(fs); 
    				if(fs.equals("Capacity Studies")) {
        				for (String nfs : FavSetsUtils.ibmNestedNamedFavs) {
        				JMenu ibmFav2 = new JMenu(nfs);
        				JMenuItem over = new JMenuItem("Replace");
    					over.addActionListener(getFavSetActionListener(nfs, false));
    					JMenuItem append = new JMenuItem("Append");
    					append.addActionListener(getFavSetActionListener(nfs, true));
        				ibmFav2.add(over);
        				ibmFav2.add(append);
        				ibmFav.add(ibmFav2);
        				}
    				} else if("Parallel Sysplex".equals(fs)) {
    					for(String nfs : FavSetsUtils.ibmNestedPlexFavs) {
            				JMenu ibmFav2 = new JMenu(nfs);
    						JMenuItem over = new JMenuItem("Replace");
    						over.addActionListener(getFavSetActionListener(nfs, false));
    						JMenuItem append = new JMenuItem("Append");
    						append.addActionListener(getFavSetActionListener(nfs, true));
    						ibmFav2.add(over);
    						ibmFav2.add(append);
    						ibmFav.add(ibmFav2);						
    					}
    				}
    				else {
            			JMenuItem over = new JMenuItem("Replace");
    					over.addActionListener(getFavSetActionListener(fs, false));
    					JMenuItem append = new JMenuItem("Append");
    					append.addActionListener(getFavSetActionListener(fs, true));
    					ibmFav.add(over);
    					ibmFav.add(append);            				
    				}
    				ibmFavorites.add(ibmFav);		
    			}
    			// Add in a bnaGraphs Named Fav as a submenu
    	        JMenu ibmBNAFavs = new JMenu("zBNA Favorites");
    			for (String fs : FavSetsUtils.bnaNamedFavorites) {
    				JMenu ibmFav = new JMenu(fs);
    				JMenuItem over = new JMenuItem("Replace");
					over.addActionListener(getFavSetActionListener(fs, false));
					JMenuItem append = new JMenuItem("Append");
					append.addActionListener(getFavSetActionListener(fs, true));
					ibmFav.add(over);
					ibmFav.add(append);            				
    				ibmBNAFavs.add(ibmFav);		
    			}
				ibmFavorites.add(ibmBNAFavs);
		       
	    		jm.add(ibmFavorites);	
	    		
	    		return jm;
        }
			if (cc.getModel().isCPValid() || !cc.getModel().isValid()) { // CP only .3pa
				for (String fs : FavSetsUtils.ibmCpNamedFavorites) {
					JMenu ibmFav = new JMenu(fs); 
					JMenuItem over = new JMenuItem("Replace");
					over.addActionListener(getFavSetActionListener(fs, false));
					JMenuItem append = new JMenuItem("Append");
					append.addActionListener(getFavSetActionListener(fs, true));

					ibmFav.add(over);
					ibmFav.add(append);            				

					ibmFavorites.add(ibmFav);		
				}
				
				jm.add(ibmFavorites);	
	    		
	    		return jm;
			}
			if (cc.getModel().isQMValid() || !cc.getModel().isValid()) { // QM only .3pa
				for (String fs : FavSetsUtils.ibmQmNamedFavorites) {
					JMenu ibmFav = new JMenu(fs); 
					JMenuItem over = new JMenuItem("Replace");
					over.addActionListener(getFavSetActionListener(fs, false));
					JMenuItem append = new JMenuItem("Append");
					append.addActionListener(getFavSetActionListener(fs, true));	
					ibmFav.add(over);
					ibmFav.add(append);            				
					ibmFavorites.add(ibmFav);		
				}

				jm.add(ibmFavorites);	

				return jm;
			}

			//Some other mode b/c not PA, CP or QM. We shouldn't get here,
			// so don't let the user have access to FILE->IBM NamedFavorites List
			ibmFavorites.setEnabled(false);
			String modeText = "when no data is loaded";
			ibmFavorites.setToolTipText("There are currently no IBM Named Favorites " + modeText);

			jm.add(ibmFavorites);	

			return jm;

		} else if(cc.getApp().equals("zBNA") && !cc.iszCP3000Entrance()) {				
			for (String fs : FavSetsUtils.bnaNamedFavorites) {
				JMenu ibmFav = new JMenu(fs); 
				JMenuItem over = new JMenuItem("Replace");
				over.addActionListener(getFavSetActionListener(fs, false));
				JMenuItem append = new JMenuItem("Append");
				append.addActionListener(getFavSetActionListener(fs, true));

				ibmFav.add(over);
				ibmFav.add(append);            				

				ibmFavorites.add(ibmFav);		
			}

			jm.add(ibmFavorites);			

			return jm;
		}
		
			
		return jm;
	}

	
	/**
	 * 
	 * Setup Generate Menu
	 * 
	 * @return JMenu
	 */
	private JMenu setupGenerateMenu() {
		
		String[] favorites_Locations = RBMap.getCResArray(RBMap.getRB(locCPath), favsLocations);
		String gfaLabel = labels.getString("KGenerateNew");
		//if bnaData load is invalid, set text as ...Multi-ReportWindow Generate
				if(cc.getApp().equals("zBNA") && !bnaData.validLoad) {
					gfaLabel = labels.getString("KGenerateNewSzBNAMR");
				}
		Action GenerateFavsAction = new AbstractAction(gfaLabel, null) {		   			   
		   public void actionPerformed(ActionEvent evt) {
				   				   if (cc.checkForModifyDocumentChange())
					   return;
					// 0. we are continuing, so persist the favorites & set to latest
				setFavoritesEverywhere();
				p.setProperty(modePrefix + "FavSetName", setName.getText());
					changed = false;
				   List<String> favs = new ArrayList<>(Arrays.asList(favorites_Locations));

				if(cc.getApp().equals("zCP3000") && cc.getModel().isPAValid()) {
					boolean bnaPresent = arezBNAGraphsPresent();
					if(bnaPresent) {
						favs.addAll(FavSetsUtils.getzBNAGraphLocations());
						boolean showSpecify = cc.getFavSelections().isPresent() ? IntStream.range(0, cc.getFavSelections().get().length).allMatch(i -> ((String)cc.getFavSelections().get()[i][7]).isEmpty()) : 
							true;
						if(showSpecify)
							new DatSelectorW(ManageFavoritesSetDialog.this, cc, bnaPresent);
					new KeyGraphs(ManageFavoritesSetDialog.this, cc).dispPMWindow(favs.toArray(new String[0]));
					} else {
					new KeyGraphs(ManageFavoritesSetDialog.this, cc).dispPMWindow(favs.toArray(new String[0]));
				}
				} else if(cc.getApp().contains("zBNA")){
					// Without loaded data or prior selections, let the user select the data first
					if(!cc.getModel().isValid()) {
							if(!cc.getFavSelections().isPresent()) {
								new MultiEdfDatSelectW(ManageFavoritesSetDialog.this, cc, bnaData);
						}
					}
					
						new KeyGraphs(frame, cc, bnaData).dispPMWindow(favs.toArray(new String[0]));
				}
				else {
					new KeyGraphs(ManageFavoritesSetDialog.this, cc).dispPMWindow(favs.toArray(new String[0]));
				}				

		   }
		};
		
		//For .3pa's, allow user to specify LPAR's, Date, and Interval before generation
		Action lparOptionsAction = new AbstractAction(labels.getString("KSpecifyLparOptions"), null) {

			public void actionPerformed(ActionEvent evt) {
				if (cc.checkForModifyDocumentChange())
					return;
				// Persist the favorites & set to latest
				setFavoritesEverywhere();
				p.setProperty(modePrefix + "FavSetName", setName.getText());
				changed = false;
				boolean bnaPresent = cc.getModel().isPAValid() ?  arezBNAGraphsPresent() : false;
				new DatSelectorW(ManageFavoritesSetDialog.this, cc, bnaPresent);
			}
		};
		Action lparOptionsActionSzBNA = new AbstractAction(labels.getString("KSpecifyLparOptionsSzBNA"), null) {
			
			public void actionPerformed(ActionEvent evt) {
				if (cc.checkForModifyDocumentChange())
					return;
				// Persist the favorites & set to latest
				setFavoritesEverywhere();
				p.setProperty(modePrefix + "FavSetName", setName.getText());
				changed = false;
				if(cc.getApp().equals("zBNA")) {
					if(bnaData.validLoad) {
				 
				    String message = "<html><b>Warning:</b> If OK is clicked <b>all data for the current study will be lost.</b>" +
				    		"<br><br>IBM zBNA must clear the currently loaded study before proceeding<br>"
				    		+ "with the Named Favorites Multiple LPAR Generate option.<br><br>"
				    		+ "Proceed with Multiple LPAR Generate?</html>";
				    	    Object[] options = {"OK", "Cancel"}; 
				    	    int rc = JOptionPane.showOptionDialog(ManageFavoritesSetDialog.this, message, "Clear data for Multi LPAR Generate",
				    	        JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,
				    	         null, options, "Cancel");
				    	    if(rc == 0) {
								GenerateFavsAction.putValue(AbstractAction.NAME,
										labels.getString("KGenerateNewSzBNAMR")); // Show  the SzBNAMR nomenclature
							bnaData.clearData(true);
					    	    new MultiEdfDatSelectW(ManageFavoritesSetDialog.this, cc, bnaData );
				    	    }
				   
					} else {
						new MultiEdfDatSelectW(ManageFavoritesSetDialog.this, cc, bnaData);
					}	
				}
			}
		};
		
		// Assemble menu according to current mode
		JMenu generateM = new JMenu(labels.getString("KGenerate"));
		generateM.setMnemonic(KeyEvent.VK_G);
		// In zCP3000, allow user to specify LPAR and times, and allow Generate to default
		if(cc.getApp().equals("zCP3000")) {
			JMenu genOptionsMenu = new JMenu(labels.getString("KSpecifyOptions"));
			genOptionsMenu.setMnemonic(KeyEvent.VK_O);
			JMenuItem specifyLparBNAOptions = new JMenuItem(lparOptionsAction);
			specifyLparBNAOptions.setMnemonic('L');
			if(!cc.getModel().isValid()) {
				specifyLparBNAOptions.setEnabled(false);
				specifyLparBNAOptions.setToolTipText("No data loaded.");
			} else {
				if(amIOld()) {
					specifyLparBNAOptions.setEnabled(false);
					specifyLparBNAOptions.setToolTipText("Loaded .3pa is outdated and does not support this function. Recreate new .3pa from EDF files.");
				} else {
					specifyLparBNAOptions.setToolTipText("Apply changes to the active Favorite Set, specify CECs and LPARs, then Generate");
				}
			}
			
			genOptionsMenu.add(specifyLparBNAOptions);
			JMenuItem plexMI = getSysplexSelectionMI();
			plexMI.setMnemonic('S');
			genOptionsMenu.add(plexMI);
			generateM.add(genOptionsMenu);
		}

		// Within zBNA (not the zCP3000 entry point),
		//specify LPARs for Multi Report Window and allow Generate to default
		if(cc.getApp().equals("zBNA") && !cc.iszCP3000Entrance())  {
					JMenuItem specifyLparOptionsSzBNA = new JMenuItem(lparOptionsActionSzBNA);
					specifyLparOptionsSzBNA.setMnemonic(KeyEvent.VK_L);
					specifyLparOptionsSzBNA.setToolTipText("Apply changes to the active Favorite Set, specify multiple LPARs, then Generate");
					generateM.add(specifyLparOptionsSzBNA);
		}
		
		
		// Allow user to just go ahead and generate using the defaults
		JMenuItem generateFavs = new JMenuItem(GenerateFavsAction);
		generateFavs.setToolTipText("Apply changes to the active Favorite Set, then Generate");
		generateFavs.setMnemonic('G');
		
		if(cc.getApp().equals("zCP3000") && !cc.getModel().isValid()) {
			generateFavs.setEnabled(false);
			generateFavs.setToolTipText("No data is loaded.");
		} else {
			if(cc.getApp().equals("zBNA")) {
				if(cc.iszCP3000Entrance())	{
					generateFavs.setEnabled(false);
					generateFavs.setToolTipText("Only available when in zCP3000 window.");
				} else {
					generateFavs.setEnabled(true);
				}
			}
		}
		generateM.add(generateFavs);
		
		return generateM;
	}

	private JMenuItem getSysplexSelectionMI() {
		
		JMenuItem menuItem = new JMenuItem(labels.getString("KSpecifySysplexOptions"));
		if(!cc.getModel().isValid()) {
			menuItem.setEnabled(false);
			menuItem.setToolTipText("No data loaded.");
		} else if(amIOld()){
			menuItem.setEnabled(false);
			menuItem.setToolTipText("Loaded .3pa is outdated and does not support this function. Recreate new .3pa from EDF files.");
		} else if(sysplexNames.size() <= 1) {
			menuItem.setEnabled(false);
			menuItem.setToolTipText(sysplexNames.size() == 0 ? "No sysplexes are active." : "The only sysplex, by default, is selected.");
		} else {
			menuItem.setAction(new AbstractAction("Sysplex Options", null) {

				@Override
				public void actionPerformed(ActionEvent e) {
					if (cc.checkForModifyDocumentChange())
						return;
					// Persist the favorites & set to latest
					setFavoritesEverywhere();
					p.setProperty(modePrefix + "FavSetName", setName.getText());
					changed = false;
					
					new SysplexOptionsW(ManageFavoritesSetDialog.this, cc, sysplexNames);
				
				}
				
			});
		}
		
		return menuItem;
	}
	
	/**
	 * 
	 * @return - boolean indicating if no SYS segment of the loaded .3pa has the FILENM field
	 */
	private boolean amIOld() {
		
		for(Object sub : EDF.createEDF(cc.getModel()).getSubSegmentList(SYS.class)) {
			SYS s = (SYS)sub;
			if(s.hasField("FILENM")) {
				return false;
			}
		}

		return true;
	}
	/**
	 * import favorites based on user defined files and overwrites or appends existing Favorites list
	 * 
	 * @param append boolean
	 */
	private ActionListener getUserFavSetActionListener(final boolean append) {
		ActionListener al = new ActionListener() {
			
			public void actionPerformed( ActionEvent evt ) {
				if(changed && !append) {
				String message = "\n" +
						"Changes have been made.\n" +
						"Do you want to continue and discard these changes to the active favorite set?\n\n"; 
				    Object[] options = { "Discard Changes", "Go Back" }; 

				    int result = JOptionPane.showOptionDialog(null, message, "Changes Detected",
				        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				        options, options[1]);
				    
				    if(result != 0) { // Go Back, or the prompt closed
				    	return;
				    }
				}
				// Save changes in case they exist
				setFavoritesEverywhere();
				
				FavSetsUtils favSetsUtils = new FavSetsUtils(cc, ManageFavoritesSetDialog.this,
														"com.ibm.cpstools.zCP3000.MainPanel.MainPanel");
				favSetsUtils.importUserFavs(modePrefix, append);
				getContentPane().removeAll();
				display();
			}
		};
		
		return al;
		
	}
	
	/**
	 * 
	 * run load modifications or append on recently used array list
	 * 
	 * @param append boolean
	 */
	private ActionListener getRecentUserFavSetActionListener(final boolean append) {
		ActionListener al = new ActionListener() {
			public void actionPerformed( ActionEvent evt ) {
				if(changed && !append) {
				String message = "\n" +
						"Changes have been made.\n" +
						"Do you want to continue and discard these changes to the active favorite set?\n\n"; 
				    Object[] options = { "Discard Changes", "Go Back" }; 

				    int result = JOptionPane.showOptionDialog(null, message, "Changes Detected",
				        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				        options, options[1]);
				    
				    if(result != 0) { // Go Back, or the prompt closed
				    	return;
				    }
				}
				// Save changes in case they exist
				setFavoritesEverywhere();
				FavSetsUtils favSetsUtils = new FavSetsUtils(cc, ManageFavoritesSetDialog.this,
														"com.ibm.cpstools.zCP3000.MainPanel.MainPanel");
				int pos = evt.getActionCommand().toString().indexOf(" ");
				int index = Integer.parseInt(evt.getActionCommand().toString());
				File[] file = new File[1];
				file[0] = new File(evt.getActionCommand().toString().substring(pos + 1));
				FavsFilesObject ffo = new FavsFilesObject(cc.getProperties());
				ffo.setDirectory(index);
				favSetsUtils.loadImportedUserFav(modePrefix, append, ffo.getFiles(index));
				getContentPane().removeAll();
				display();
			}
		};
		
		return al;		
	}


	/**
	 * 
	 * @param fs String
	 * @param append boolean
	 */
	private ActionListener getFavSetActionListener(final String fs, final boolean append) {
		ActionListener al = new ActionListener() {
			
			public void actionPerformed( ActionEvent evt ) {
				if(changed && !append) {
				String message = "\n" +
						"Changes have been made.\n" +
						"Do you want to continue and discard these changes to the active favorite set?\n\n"; 
				    Object[] options = { "Discard Changes", "Go Back" }; 

				    int result = JOptionPane.showOptionDialog(null, message, "Changes Detected",
				        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				        options, options[1]);
				    
				    if(result != 0) { // Go Back, or the prompt closed
				    	return;
				    }
				}
				// Save changes in case they exist
				setFavoritesEverywhere();
				
				FavSetsUtils favSetsUtils = new FavSetsUtils(cc, ManageFavoritesSetDialog.this, "com.ibm.cpstools.zCP3000.MainPanel.MainPanel");
				favSetsUtils.importIBMFavs(fs, append);
				getContentPane().removeAll();
				display();
			}
		};
		
		return al;	
	}
	
	
	
	/**
	 * Places window
	 * 
	 */
	private void placeWindow() {		
		Rectangle maxScr = gc.getBounds();
		maxScr.height = maxScr.height * 90 / 100;

		if (getSize().height > maxScr.height) {
			setSize(new Dimension(getSize().width, maxScr.height));
		}
		setLocation(maxScr.x + (maxScr.width - getSize().width) / 2, maxScr.y + (maxScr.height - getSize().height) / 2);
	}

	/**
	 * Create JTree that shows all favorites
	 * 
	 * @return JTree
	 */
	private JTree createTree() {
		tree = new JTree(createNodes());
		tree.setCellRenderer(new DefaultTreeCellRenderer());
		tree.addTreeSelectionListener(new ReportTreeSelectionListener() {});
		tree.setCellRenderer(new ReportTreeCellRenderer());
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		return tree;
	}
	
	/**
	 * Build the nodes of the JTree that shows all favorites
	 * 
	 * @return root node
	 */
	private ReportTreeNode createNodes() {		
		WaitCursor.wait(this);
		ReportTreeNode top = new ReportTreeNode("All Available Reports");		
		String[] locs = RBMap.getCResArray(RBMap.getRB(locCPath), favsLocations);
		String[] names = RBMap.getCResArray(RBMap.getRB(nameCPath), favsNames);
		
		if(!cc.getApp().equals("zBNA") || !cc.iszCP3000Entrance()) {
			for (int i = 0; i < locs.length; i++) {
				ReportTreeNode mid = new ReportTreeNode(names[i]);
				Object parm[] = new Object[1];
				cc.setGraphParm(parm);
				cc.setGraphSelWindow(null);
				cc.setGraphIndexPrefix("");
				GraphSelW gs = new GraphSelW(locs[i], cc, true);
				Object[][] data = gs.getReportDetails();
				for (int row = 0; row < data.length; row++) {
					ReportTreeNode node = new ReportTreeNode(data[row][0]);
					if(!data[row][1].equals("")) {
						initialNodes.add(node);	
					}
					mid.add(node);
				}
				top.add(mid);
			}
			
			// Shows zBNA and zBNA Relationship graphs in zCP3000
			// when a .3pa is loaded OR with a zBNA object loaded
			if(cc.getApp().equals("zCP3000") && (cc.getModel().isPAValid() // for examine .3pa info
					|| cc.getModel().getMode() == 0)) { // for zBNA
				addzBNANodes(top);
			}
			
		} else {
			// 	Generate zCP3000 CP3KPanel.FavoriteLocations node
			addCP3KNodes(top);
			// Generate zBNA com.ibm.cpstools.zBNA.gui.GUI.FavoriteLocations node
			addzBNANodes(top);
		} 
		
		WaitCursor.clear(this);
		return top;
	}
	
	/**
	 * 
	 * Set the Favorites
	 * 
	 */
	private void setFavoritesEverywhere() {
		WaitCursor.wait(this);
		
		GraphSettings.clearFavorites(cc);

			int order = 1;
			for (int i = 0; i < table.getRowCount(); i++) {
				String value = ((ReportTreeNode)table.getValueAt(i, 0)).toString();
				int index = value.indexOf(":");
				value = value.substring(0, index);
				p.setProperty(modePrefix + "Fav" + Integer.toString(order++), value);
			}
		
		changed = false;
		WaitCursor.clear(this);
	}

	/**
	 * Expands all nodes in JTree
	 * NOTE: This is a recursive method.
	 * 
	 * @param node Node to expand (all children of this node are expanded automatically)
	 * @param expandedNodes List of all expanded nodes
	 * @return Expanded nodes
	 */
	private List<ReportTreeNode> expandNodesWithMemory(Object node, List<ReportTreeNode> expandedNodes) {
									
		TreeModel model = tree.getModel();
		TreePath path = new TreePath(((ReportTreeNode)node).getPath());
		int row = tree.getRowForPath(path);
		
		// Don't need to "expand" leaf nodes
		if(!(((ReportTreeNode)node).isLeaf()) && !tree.isExpanded(row)) {				
			tree.expandRow(row);
			expandedNodes.add((ReportTreeNode)node);
		}
		
		// visit the children nodes
		int children = model.getChildCount(node);
		
		for(int i=0; i < children; i++) {
			expandedNodes = expandNodesWithMemory(model.getChild(node, i), expandedNodes);
		}
		
		return expandedNodes;
	}
	
	/**
	 * Prepare JTree for use.
	 * 
	 */
	private void initializeTable() {	

		List<ReportTreeNode> expandedNodes = new ArrayList<ReportTreeNode>();
		expandedNodes = expandNodesWithMemory(tree.getModel().getRoot(), expandedNodes);

		for (ReportTreeNode node : initialNodes) {
			tree.addSelectionPath(new TreePath(node.getPath()));
		}
		
		moveTreeSelectionsToTable();
				
		ReportTreeNode[] nodes = expandedNodes.toArray(new ReportTreeNode[0]);
		for(int i = nodes.length - 1; i >= 0; i--) {
			ReportTreeNode node = nodes[i];
			if (!node.isRoot()) {
				tree.collapsePath(new TreePath(node.getPath()));
			}
		}
		
		int order = 0;
		Object reportID = p.getProperty(modePrefix + "Fav" + (++order));
		while (reportID != null) {
			int from = -1;
			for (int row = order - 1; row < table.getRowCount(); row++) {
				if(((ReportTreeNode)table.getValueAt(row, 0)).toString().startsWith((String)reportID)) {
					from = row;
					break;
				}
			}
			if (from > 0) {
				((DefaultTableModel)table.getModel()).moveRow(from, from, order - 1);
			}
			reportID = p.getProperty(modePrefix + "Fav" + (++order));
		}
		enableButtons();
	}

	/**
	 * Move all rows selected in the JTree into the JTable.
	 * 
	 */
	private void moveTreeSelectionsToTable() {
		int[] treeRows = tree.getSelectionRows();
		Arrays.sort(treeRows);
		for (int treeRow : treeRows) {
			Vector<ReportTreeNode> row = new Vector<ReportTreeNode>(1);
			ReportTreeNode node = (ReportTreeNode)tree.getPathForRow(treeRow).getLastPathComponent();
			row.add(node);
			((DefaultTableModel)table.getModel()).addRow(row);
			node.setShowing(false);
			DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
			model.nodeChanged(node);
		}
		tree.clearSelection();
	}
	
	/**
	 * TreeSelectionListener for the ReportTree
	 * 
	 */
	class ReportTreeSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			TreePath[] paths = tree.getSelectionPaths();
			if(paths == null) {
				// enable the add buttons iff there is something currently selected in the trees
				right.setEnabled(false);
				enableButtons();
				return;
			}
			// Disable selection of disabled or non-leaf nodes before adding to the table
			for(TreePath path : paths) {
				ReportTreeNode node = (ReportTreeNode)path.getLastPathComponent();
				if(node == null) {
					enableButtons();
					return;
				}
				
				if(node.isLeaf() && node.isShowing()) {
					right.setEnabled(true);
				} else {
					tree.removeSelectionPath(path);
				}
			}
			paths = tree.getSelectionPaths();
			if(paths == null) {
				right.setEnabled(false);
			}
			enableButtons();
		}
	}
	
	/**
	 * TreeCellRenderer for the ReportTree
	 * 
	 */
	class ReportTreeCellRenderer extends DefaultTreeCellRenderer {
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
				boolean expanded, boolean leaf, int row, boolean hasFocus) {
			Component c = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			if(!((ReportTreeNode)value).isShowing()) {
				c.setForeground(Color.LIGHT_GRAY);
			} else {
				c.setForeground(Color.BLACK);
			}
			return this;
		}
	}


	/**
	 * Create JTable for the right hand panel (Favorite Set Content)
	 * 
	 * @return JTable
	 */
	private JTable createTable() {
		DefaultTableModel dtm = new DefaultTableModel();
		dtm.addColumn("Report");
		table = new JTable(dtm) { // anonymous class
			public boolean isCellEditable(int rowIndex, int colIndex) {
				return false;   // make read only
			}
		};
		table.setCellSelectionEnabled(false);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if(e.getValueIsAdjusting()) {
					return;
				}
			    int[] index = table.getSelectedRows();
			    if ((index != null) && (index.length != 0)) {
					up.setEnabled(index[0] != 0);
					top.setEnabled(index[0] != 0);
					down.setEnabled(index[(index.length - 1)] != (table.getRowCount() - 1));
					bottom.setEnabled(index[(index.length - 1)] != (table.getRowCount() - 1));
				    left.setEnabled(true);
			    } else {
			    	up.setEnabled(false);
			    	down.setEnabled(false);
			    	top.setEnabled(false);
			    	bottom.setEnabled(false);
			    	left.setEnabled(false);
			    }
			}
		});
		return table;
	}

	/**
	 * Move rows from one index to another in the table.
	 * 
	 * @param by Number of rows to move the selected rows
	 */
	private void moveRowsBy(int by) {
		int [] selIndx = table.getSelectedRows();
		int [] desIndx = new int[selIndx.length];
		table.clearSelection();
		if(by < 0) {
			for(int i = 0; i < selIndx.length; i++ ) {
				desIndx[i] = selIndx[i]+by;
				((DefaultTableModel)table.getModel()).moveRow(selIndx[i], selIndx[i], desIndx[i]);
				table.addRowSelectionInterval(desIndx[i], desIndx[i]);
			}
		} else {
			for(int i = selIndx.length - 1; i >= 0; i-- ) {
				desIndx[i] = selIndx[i]+by;
				((DefaultTableModel)table.getModel()).moveRow(selIndx[i], selIndx[i], desIndx[i]);
				table.addRowSelectionInterval(desIndx[i], desIndx[i]);
			}			
		}
		somethingHasChanged();
	}	
	
	/**
	 * 
	 * Takes table content and exports it to an external file 
	 * 
	 */
	private void exportFavoritesSet() {
		String extension = "3" + modePrefix + "fs";
		FilesFilter filter = new FilesFilter();
		filter.addExtension(extension); 
		filter.setDescription("Favorites Set Files");
		// File name to be displayed in FileChoser dialog
		String defaultFileName = "*." + extension;

		// Get previous directory if any
		String dir = cc.getProperties().getProperty("LoadDirectoryForFavorites");
		// On first call, provide the MyFavorites subdir in user.dir, else in user.home
		if (dir == null) {
		dir = System.getProperty("user.dir") 
			+ File.separator	+ "MyFavorites";
		if (!new File(dir).exists()) {  // try the home directory 
		File d = new File(System.getProperty("user.home") 
				+ File.separator + "MyFavorites");
		if (!d.exists())
			d.mkdir();
		dir = d.getAbsolutePath();
		}
		}
		
		final JFileChooser chooser = new JFileChooser(dir);
		chooser.setDialogTitle(cc.getApp().equals("zBNA") ? "Save a zBNA Named Favorites Set File" : "Save a zCP3000 Named Favorites Set File");
		chooser.setFileFilter(filter);
		chooser.setSelectedFile(new File(dir, defaultFileName)); 
		chooser.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent pce) {
				if ("directoryChanged".equals(pce.getPropertyName()))
					chooser.setSelectedFile(new File(
						pce.getNewValue() + File.separator + defaultFileName)); 
				}
		});
		int result = chooser.showSaveDialog(this);
		if (result != JFileChooser.APPROVE_OPTION) return;
		// save Directory
		cc.getProperties().setProperty("LoadDirectoryForFavorites", 
			chooser.getCurrentDirectory().getAbsolutePath());

		String selectedFile = chooser.getSelectedFile().getAbsolutePath();
		// Append extension if none was typed
		if (chooser.getSelectedFile().getName().indexOf(".") == -1)
		selectedFile += "." + extension;		
		File selectedFileF = new File(selectedFile);
		if (selectedFileF.exists()) {
			int resp = MOptionPane.showConfirmDialog(this,  
					"The specified file already exists.  Do you want to replace it?",
					null, JOptionPane.YES_NO_OPTION);
			if (resp == JOptionPane.NO_OPTION || resp == JOptionPane.CLOSED_OPTION) return;
		}
		
		Properties props = new Properties();
		int order = 1;
		// The saved name and the name field never include " (Modified)"
		props.setProperty(modePrefix + "FavSetName", getFavNameTextWithoutModified());
		props.setProperty("SaveDate", (new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss")).format(new Date())); // Record when export occurred
		setName.setText(getFavNameTextWithoutModified());
	
		for (int i = 0; i < table.getRowCount(); i++) {
			String value = ((ReportTreeNode)table.getValueAt(i, 0)).toString();
			int index = value.indexOf(":");
			value = value.substring(0, index);
			props.setProperty(modePrefix + "Fav" + Integer.toString(order++), value);
		}
				
		// Expand the tree, then collapse the nodes that were expanded
		List<ReportTreeNode> expandedNodes = new ArrayList<ReportTreeNode>();
		expandedNodes = expandNodesWithMemory(tree.getModel().getRoot(), expandedNodes);
			
		ReportTreeNode[] nodes = expandedNodes.toArray(new ReportTreeNode[0]);
 		for(int i = nodes.length - 1; i >= 0; i--) {
 			ReportTreeNode node = nodes[i];
 			if (!node.isRoot()) {
 				tree.collapsePath(new TreePath(node.getPath()));
 			}
 		}
 		//	write the Favorite Set name, save date and favorites to the selected file
		try (FileOutputStream out = new FileOutputStream(selectedFileF)) {
			props.store(out, (cc.getApp().equals("zBNA") ? "zBNA" : "zCP3000") + " Favorites Set File.  Please do not edit.");
		} catch (IOException ioe) {
			throw new CP2KLogicException(ioe);
		}
			
		// Update the Recently used User List
		FavsFilesObject ffo = new FavsFilesObject(cc.getProperties());
		ffo.setFiles(selectedFileF.toString());
		// Rebuild the file menu
		setupFileMenu();	
	}
	
	/**
	 * Hook for enabling/disabling the buttons; currently does nothing.
	 * 
	 */
	private void enableButtons() {

	}
	/**
	 * User has changed something in the tree or table - so update the window appropriately
	 * 
	 */	
	private void somethingHasChanged() {
		changed = true;
		String name = getFavNameTextWithoutModified();
		setName.setText(name + " (Modified)");
		applyB.setEnabled(true);
		cancelB.setEnabled(true);	
	}
	
	/**
	 * Get the text of the name of the Favorites Set, but don't include any extra " (Modified)" that
	 * this dialog may add.
	 * 
	 * @return Name of the Favorites Set excluding and (Modified) tags
	 */
	private String getFavNameTextWithoutModified() {
		String name = setName.getText();
		if(setName.getText().contains(" (Modified)")) {
			name = setName.getText().replace(" (Modified)".toString(), "");
		}
		return name;
		
	}
	private void addCP3KNodes(ReportTreeNode top) {
		String[] cp3kLocs = RBMap.getCResArray(RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel"), favsLocations);
		String[] cp3kNames = RBMap.getCResArray(RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel"), favsNames);
		for (int i = 0; i < cp3kLocs.length; i++) {
			ReportTreeNode mid = new ReportTreeNode(cp3kNames[i]);
			Object parm[] = new Object[1];
			cc.setGraphParm(parm);
			cc.setGraphSelWindow(null);	
			cc.setGraphIndexPrefix(cc.getModePrefix());
			GraphSelW gs = new GraphSelW(cp3kLocs[i], cc, true);	
			Object[][] data = gs.getReportDetails();
			for (int row = 0; row < data.length; row++) {
				ReportTreeNode node = new ReportTreeNode(data[row][0]);
				if(!data[row][1].equals("")) {
					initialNodes.add(node);	
				}
				mid.add(node);
			}
			top.add(mid);
		}
	}
	private void addzBNANodes(ReportTreeNode top) {
		ReportTreeNode mid = new ReportTreeNode("zBNA"); // set label for the Favorites Folder in the Generate window
		String[] bnaLocs = RBMap.getCResArray(RBMap.getRB("com.ibm.cpstools.zBNA.gui.GUI"), "FavoriteLocations");
		String[] bnaNames = RBMap.getCResArray(RBMap.getRB("com.ibm.cpstools.zBNA.gui.GUI"), "FavoriteNames");
		for (int i = 0; i < bnaLocs.length; i++) {
			ReportTreeNode bnaNode = new ReportTreeNode(bnaNames[i]);
			Object parm[] = new Object[1];
			cc.setGraphParm(parm);
			cc.setGraphSelWindow(null);	
			cc.setGraphIndexPrefix("");
			GraphSelW gs = new GraphSelW(bnaLocs[i], cc, true);		
			Object[][] data = gs.getReportDetails();
			for (int row = 0; row < data.length; row++) {
				ReportTreeNode node = new ReportTreeNode(data[row][0]);
				if(!data[row][1].equals("")) {
					initialNodes.add(node);	
				}
				bnaNode.add(node);
			}
			mid.add(bnaNode);
		}
		
		top.add(mid);
	}
	/**
	 * Helper method to determine if a .3pa has any zBNA graphs in it
	 * 
	 * @return boolean
	 */
	private boolean arezBNAGraphsPresent() {
		
		Pattern pat = Pattern.compile("Fav" + "\\d+");
		Set<String> propKeys = p.stringPropertyNames();		
		Set<String> favGraphs = new HashSet<String>();
		for(String key : propKeys) {
			Matcher m = pat.matcher(key);
			if(m.matches()) {
				favGraphs.add(p.getProperty(key));
			}
		}
		
		Set<String> bnaGraphNames = FavSetsUtils.getzBNAGraphNameSet(cc);
		return favGraphs.stream().filter(bnaGraphNames::contains).count() > 0;
		
	}
	
	protected JTable getTable() {
		return table;
	}
	
	
	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		Model model = (Model) pce.getSource();
		if (!(model.isPAValid() || model.isCPValid() || model.isQMValid())) {
			cc.getModel().deleteScreenUpdateListener(this);
			dispose();
			return;
		}
	}			
}
