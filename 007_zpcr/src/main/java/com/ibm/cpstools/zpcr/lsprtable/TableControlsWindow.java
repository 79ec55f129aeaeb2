/*
 * Builds a non-resizable dialog, owned by the processor table window, that holds that window's
 * display controls. Its panels reuse the radio buttons, check boxes and spinner that ptwindow
 * itself owns, so a change made here is a change to ptwindow's own components. A favorites table
 * backed by a shared FavoritesListTableModel lets the user reorder entries with four move buttons
 * and remove them from a right-click menu. The Settings menu opens option panels or resets study
 * settings and then asks ptwindow to reload its check boxes and refresh its table. Components are
 * built lazily by getters that cache them in fields, and every construction failure goes to
 * handleException.
 */
package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.zpcr.LogoWindow;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.ZPCRLogoWindow;
import com.ibm.cpstools.zpcr.ZPCRProperties;
import com.ibm.cpstools.zpcr.zPCRTrace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The dialog is built and shown entirely from the constructor, and the value of ptwindow.view
 * decides which menu items, panels and check boxes it contains.
 */
class TableControlsWindow extends JDialog {
	// Instance variables
	private Study study = null;

	/**
	 * Parent window that owns every shared control placed here; its view field (1 to 4 in the
	 * checks below) selects the layout.
	 */
	private ProcessorTableWindow ptwindow = null;

	/**
	 * Points to this dialog so that anonymous and inner listener classes, where this means the
	 * listener, can still reach the dialog.
	 */
	private TableControlsWindow tcwindow = null;

	/**
	 * Favorites model shared with ptwindow; the table, the move buttons, the popup menu and the
	 * Clear Favorites item all act on it.
	 */
	private FavoritesListTableModel fList = null;

	private java.awt.Image icon = null;

	static final String copyright() {
		return "\n\n" + "(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

	// Local URL for image
	private java.net.URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");

	private JMenuBar tableControlsMenuBar = null;

	protected JMenu settingsMenu = null;

	private JMenuItem miWorkloadsDisplayed = null;

	private JMenuItem miCapacityExceptions = null;

	private JMenuItem miRestoreDefaultSettings = null;

	private JMenuItem miRestoreStartupSettings = null;

	private JMenuItem miClearFavorites = null;

	private JMenu helpMenu = null;

	private JMenuItem miContextHelp = null;

	private JMenuItem miProductInfoMenuItem = null;

	// JavaHelp
	private HelpSet helpSet;

	private HelpBroker broker;

	// JFrame content Panel
	private JPanel ivjJFrameContentPane = null;

	// RadioButtonPanel
	private JPanel rbPFMPanel = null;

	// CheckBoxPanel
	private JPanel cbPFSPanel = null;

	// CheckBoxPanel
	private JPanel cbLinuxOnePFSPanel = null;

	// Favorites JPanel
	private JPanel favoritesListPanel = null;

	// Move buttons JPanel
	private JPanel moveButtonsPanel = null;

	// Capacity exception panel
	private JPanel capacityExceptionsPanel = null;

	// Workloads displayed panel
	private JPanel workloadsDisplayedPanel = null;

	// options panel
	private JPanel ceOptions = null;

	// options panel
	private JPanel wdOptions = null;

	// Scroll pane
	private JScrollPane ivjJScrollPane;

	// table
	private JTable favoritesTable;

	// Move Buttons
	private JButton pbMoveUP, pbMoveDown, pbMoveTop, pbMoveBottom;

	// Locate URLs for the move buttons

	private final URL moveUPURL = ClassLoader.getSystemResource("MoveUP.gif");

	private final URL moveDownURL = ClassLoader.getSystemResource("MoveDown.gif");

	private final URL moveTopURL = ClassLoader.getSystemResource("MoveTOP.gif");

	private final URL moveBotURL = ClassLoader.getSystemResource("MoveBottom.gif");

	// Create the icons for the move buttons

	private final ImageIcon moveUp = new ImageIcon(moveUPURL);

	private final ImageIcon moveDown = new ImageIcon(moveDownURL);

	private final ImageIcon moveBot = new ImageIcon(moveBotURL);

	private final ImageIcon moveTop = new ImageIcon(moveTopURL);

	// Constructor
	public TableControlsWindow(Study study, ProcessorTableWindow ptw) {
		// Passing ptw as owner ties the dialog to the processor table window rather than making it
		// a free-standing frame.
		super(ptw);
		this.study = study;
		this.ptwindow = ptw;
		this.tcwindow = this;

		// The model must exist before initialize runs, because getFavoritesView wraps fList in the
		// JTable while the content pane is being built.
		fList = new FavoritesListTableModel(study, ptwindow);

		// Everything below, including making the dialog visible, happens inside this call, so a
		// new instance is already on screen when the constructor returns.
		initialize();
	}

	/**
	 * Initializes a TableControlsWindow object.
	 */
	private void initialize() {
		try {
			// window preferences
			this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			this.setTitle("LSPR Table Control");

			// set new window to the same icon as parent
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			this.setIconImage(icon);

			// set the menu bar
			this.setJMenuBar(getTableControlsWindowMenuBar());

			// show the main Content Panel
			setContentPane(getJFrameContentPane());

			// show the dialog
			this.pack();
			// Runs after pack so that getSize and placement use the packed size; it also sets the
			// dialog non-resizable and binds Escape.
			centerWindow();
			this.setVisible(true);
			// Help is wired only after the dialog is visible, once the root pane and the Context
			// Help item both exist.
			initializeJavaHelp();

		} catch (java.lang.Throwable ivjExc) {
			// Any failure anywhere during construction is handed to handleException and does not
			// propagate, so the dialog may still appear with only part of its content.
			handleException(ivjExc);
		} // end try
	}

	/*
	 * Method to return the JMenuBar
	 * 
	 * @returns JMenuBar
	 */
	private JMenuBar getTableControlsWindowMenuBar() {
		// Lazy getter: later calls return the cached bar, and if building throws, the field keeps
		// whatever partial bar was already assigned.
		if (tableControlsMenuBar == null) {
			try {
				tableControlsMenuBar = new JMenuBar();
				tableControlsMenuBar.add(getSettingsMenu());
				tableControlsMenuBar.add(getHelpMenu());

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return tableControlsMenuBar;
	}

	/**
	 * Return the settings menu
	 * 
	 * @return settings menu
	 */
	private JMenu getSettingsMenu() {
		if (settingsMenu == null) {
			try {
				settingsMenu = new JMenu();
				settingsMenu.setText("Settings");
				settingsMenu.add(getWorkloadsDisplayedMenuItem());
				settingsMenu.add(getCapacityExceptionsMenuItem());
				settingsMenu.add(getRestoreDefaultSettingsMenuItem());
				// no startup settings restore for the view 4 table
				if (ptwindow.view != 4) {
					// The Restore Startup Settings item is only added when view is not 4, which is
					// why its handler further down can always call initializeFamiliesInView.
					settingsMenu.add(getRestoreStartupSettingsMenuItem());
				}
				settingsMenu.add(getClearFavoritesMenuItem());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return settingsMenu;
	}

	/**
	 * Return the workloads displayed menu item
	 * 
	 * @return miWorkloadsDisplayed
	 */
	private JMenuItem getWorkloadsDisplayedMenuItem() {
		if (miWorkloadsDisplayed == null) {
			try {
				miWorkloadsDisplayed = new JMenuItem();
				miWorkloadsDisplayed.setText("Workloads Displayed");
				miWorkloadsDisplayed.setActionCommand("miWD");
				// Each item gets its own MenuItemListener instance, and the handler tells the
				// items apart by action command strings such as miWD or miCE.
				miWorkloadsDisplayed.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miWorkloadsDisplayed;
	}

	/**
	 * Return the capacity exceptions menu item
	 * 
	 * @return miCapacityExceptions
	 */
	private JMenuItem getCapacityExceptionsMenuItem() {
		if (miCapacityExceptions == null) {
			try {
				miCapacityExceptions = new JMenuItem();
				miCapacityExceptions.setText("Capacity Exceptions");
				miCapacityExceptions.setActionCommand("miCE");
				miCapacityExceptions.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miCapacityExceptions;
	}

	/**
	 * Return the restore default settings menu item
	 * 
	 * @return miRestoreDefaultSettings
	 */
	private JMenuItem getRestoreDefaultSettingsMenuItem() {
		if (miRestoreDefaultSettings == null) {
			try {
				miRestoreDefaultSettings = new JMenuItem();
				miRestoreDefaultSettings.setText("Restore Default Settings");
				miRestoreDefaultSettings.setActionCommand("miRDS");
				miRestoreDefaultSettings.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miRestoreDefaultSettings;
	}

	/**
	 * Return the restore startup settings menu item
	 * 
	 * @return miRestoreStartupSettings
	 */
	private JMenuItem getRestoreStartupSettingsMenuItem() {
		if (miRestoreStartupSettings == null) {
			try {
				miRestoreStartupSettings = new JMenuItem();
				miRestoreStartupSettings.setText("Restore Startup Settings");
				miRestoreStartupSettings.setActionCommand("miRSS");
				miRestoreStartupSettings.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miRestoreStartupSettings;
	}

	/**
	 * Return the clear favorites menu item
	 * 
	 * @return miClearFavorites
	 */
	private JMenuItem getClearFavoritesMenuItem() {
		if (miClearFavorites == null) {
			try {
				miClearFavorites = new JMenuItem();
				miClearFavorites.setText("Clear Favorites");
				miClearFavorites.setActionCommand("miCF");
				miClearFavorites.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miClearFavorites;
	}

	/**
	 * Return the helpMenu menu
	 * 
	 * @return helpMenu
	 */
	private JMenu getHelpMenu() {
		if (helpMenu == null) {
			try {
				helpMenu = new JMenu();
				helpMenu.setText("Help");
				helpMenu.add(getContextHelp());
				helpMenu.add(new JSeparator());
				helpMenu.add(getProductInfoMenuItem());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return helpMenu;
	}

	/**
	 * Return the contextHelp menu item
	 * 
	 * @return miContextHelp
	 */
	private JMenuItem getContextHelp() {
		if (miContextHelp == null) {
			try {
				miContextHelp = new JMenuItem();
				miContextHelp.setText("Context Help");
				// F1 is set as the accelerator here, but the item has no action listener of its
				// own; what it does comes from enableHelpOnButton in enableHelpComponents.
				miContextHelp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miContextHelp;
	}

	/**
	 * Return the about information menu item
	 * 
	 * @return miProductInfoMenuItem
	 */
	private JMenuItem getProductInfoMenuItem() {
		if (miProductInfoMenuItem == null) {
			try {
				miProductInfoMenuItem = new JMenuItem();
				miProductInfoMenuItem.setText("About");
				miProductInfoMenuItem.setActionCommand("miPI");
				miProductInfoMenuItem.addActionListener(new MenuItemListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return miProductInfoMenuItem;
	}

	/**
	 * This method initializes JFrameContentPane
	 * 
	 * @return JFrameContentPane
	 */
	private JPanel getJFrameContentPane() {
		if (ivjJFrameContentPane == null) {
			try {
				ivjJFrameContentPane = new JPanel();
				ivjJFrameContentPane.setLayout(new BorderLayout());
				// The recursive getter calls return the field just assigned above, because it is
				// no longer null.
				getJFrameContentPane().add(getPFMRadioButtonPanel(), BorderLayout.NORTH);
				// View 4 gets the seven-row family panel, and every other view gets the grid panel
				// with paired columns.
				if (ptwindow.view == 4) {
					getJFrameContentPane().add(getLinuxOnePFSCheckBoxPanel(), BorderLayout.CENTER);
				} else {
					getJFrameContentPane().add(getPFSCheckBoxPanel(), BorderLayout.CENTER);
				}
				getJFrameContentPane().add(getFavoritesListPanel(), BorderLayout.SOUTH);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJFrameContentPane;
	}

	/**
	 * This method initializes PFMRadioButtonPanel
	 * 
	 * @return PFMRadioButtonPanel
	 */
	private JPanel getPFMRadioButtonPanel() {
		if (rbPFMPanel == null) {
			try {
				rbPFMPanel = new JPanel();
				rbPFMPanel.setLayout(new GridBagLayout());
				// The three sections get different backgrounds, yellow, light blue and green, each
				// with a black line border.
				rbPFMPanel.setBackground(PCRDefaults.yellowBackground);
				rbPFMPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				GridBagConstraints c = new GridBagConstraints();
				c.anchor = GridBagConstraints.CENTER;
				c.fill = GridBagConstraints.NONE;
				c.gridx = 0;
				c.gridy = 0;
				c.insets = new Insets(4, 4, 0, 4);
				c.gridwidth = 2;
				JLabel label = new JLabel(
						"<html><font color=black size=-1><b><u>Processors Displayed</u></b></font></html>");
				rbPFMPanel.add(label, c);
				c.gridy++;
				c.insets = new Insets(4, 4, 0, 4);
				c.anchor = GridBagConstraints.WEST;
				c.gridwidth = 1;
				// These radio buttons belong to ptwindow; they are placed here, not copied, so
				// their selection state is the same one ptwindow reads.
				rbPFMPanel.add(ptwindow.getrbAll(), c);
				c.gridy++;
				rbPFMPanel.add(ptwindow.getrbSelected(), c);
				// Only view 2 shows the extra Similar option, so that view has four radio rows
				// under the title and the others have three.
				if (ptwindow.view == 2) {
					c.gridy++;
					rbPFMPanel.add(ptwindow.getrbSimilar(), c);
				}
				c.gridy++;
				rbPFMPanel.add(ptwindow.getrbFavorites(), c);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return rbPFMPanel;
	}

	/**
	 * This method initializes PFSCheckBoxPanel for linuxone
	 * 
	 * @return PFSCheckBoxPanel
	 */
	private JPanel getLinuxOnePFSCheckBoxPanel() {
		if (cbLinuxOnePFSPanel == null) {
			try {
				cbLinuxOnePFSPanel = new JPanel();
				cbLinuxOnePFSPanel.setLayout(new GridBagLayout());
				cbLinuxOnePFSPanel.setBackground(PCRDefaults.lightBlueBackground);
				cbLinuxOnePFSPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				GridBagConstraints c = new GridBagConstraints();
				c.anchor = GridBagConstraints.CENTER;
				c.fill = GridBagConstraints.NONE;
				c.gridx = 0;
				c.gridy = 0;
				c.insets = new Insets(0, 4, 4, 4);
				c.gridwidth = 2;
				JLabel pfmLabel = new JLabel("<html><font color=black size=-1><b><u>Selected Families</u></b></font></html>");
				cbLinuxOnePFSPanel.add(pfmLabel, c);
				c.anchor = GridBagConstraints.WEST;
				c.insets = new Insets(0, 20, 0, 20);
				c.gridy++;
				// One check box per row in column 0, with 20-pixel side insets that indent them
				// under the centered title.
				cbLinuxOnePFSPanel.add(ptwindow.getcbRockhopper3907(), c);
				c.gridy++;
				cbLinuxOnePFSPanel.add(ptwindow.getcbRockhopper8562(), c);
				c.gridy++;
				cbLinuxOnePFSPanel.add(ptwindow.getcbRockhopper3932(), c);
				c.gridy++;
				cbLinuxOnePFSPanel.add(ptwindow.getcbEmperor3906(), c);
				c.gridy++;
				cbLinuxOnePFSPanel.add(ptwindow.getcbEmperor8561(), c);
				c.gridy++;
				cbLinuxOnePFSPanel.add(ptwindow.getcbEmperor3931(), c);
				c.gridy++;
				cbLinuxOnePFSPanel.add(ptwindow.getcbEmperor9175(), c);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cbLinuxOnePFSPanel;
	}

	/**
	 * This method initializes PFSCheckBoxPanel for the z families
	 * 
	 * @return PFSCheckBoxPanel
	 */
	private JPanel getPFSCheckBoxPanel() {
		if (cbPFSPanel == null) {
			try {
				cbPFSPanel = new JPanel();
				cbPFSPanel.setLayout(new GridBagLayout());
				cbPFSPanel.setBackground(PCRDefaults.lightBlueBackground);
				cbPFSPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				GridBagConstraints c = new GridBagConstraints();
				c.anchor = GridBagConstraints.CENTER;
				c.fill = GridBagConstraints.NONE;
				c.gridx = 0;
				c.gridy = 0;
				c.insets = new Insets(0, 4, 0, 4);
				c.gridwidth = 2;
				JLabel pfmLabel = new JLabel("<html><font color=black size=-1><b><u>Selected Families</u></b></font></html>");
				cbPFSPanel.add(pfmLabel, c);
				c.anchor = GridBagConstraints.WEST;
				c.insets = new Insets(0, 20, 0, 20);
				c.gridwidth = 1;
				c.gridx = 0;
				c.gridy++;
				// Families are laid out two per row (gridx 0 then 1, with gridx reset to 0 for
				// each new row), so rows 1 to 3 hold a pair and row 4 holds a single box.
				cbPFSPanel.add(ptwindow.getcbz14(), c);
				c.gridx++;
				cbPFSPanel.add(ptwindow.getcbz14SF(), c);
				c.gridx = 0;
				c.gridy++;
				cbPFSPanel.add(ptwindow.getcbz15(), c);
				c.gridx++;
				cbPFSPanel.add(ptwindow.getcbz15SF(), c);
				c.gridx = 0;
				c.gridy++;
				cbPFSPanel.add(ptwindow.getcbz16(), c);
				c.gridx++;
				cbPFSPanel.add(ptwindow.getcbz16SF(), c);
				c.gridx = 0;
				c.gridy++;
				cbPFSPanel.add(ptwindow.getcbz17(), c);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return cbPFSPanel;
	}

	/**
	 * This method initializes FavoritesListPanel
	 * 
	 * @return favoritesListPanel
	 */
	private JPanel getFavoritesListPanel() {
		if (favoritesListPanel == null) {
			try {
				favoritesListPanel = new JPanel();
				favoritesListPanel.setLayout(new GridBagLayout());
				favoritesListPanel.setBackground(PCRDefaults.greenBackground);
				favoritesListPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				GridBagConstraints c = new GridBagConstraints();
				c.anchor = GridBagConstraints.CENTER;
				c.fill = GridBagConstraints.NONE;
				c.gridx = 0;
				c.gridy = 0;
				c.insets = new Insets(4, 4, 0, 4);
				c.gridwidth = 2;
				JLabel pfmLabel = new JLabel("<html><font color=black size=-1><b><u>Favorites</u></b></font></html>");
				favoritesListPanel.add(pfmLabel, c);
				c.gridy++;
				c.gridwidth = 1;
				// The scroll pane's size is fixed in getJScrollPane, so the table's width decides
				// the width of this panel.
				favoritesListPanel.add(getJScrollPane(), c);
				c.gridy++;
				favoritesListPanel.add(getMoveButtonsPanel(), c);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return favoritesListPanel;
	}

	/**
	 * Returns the JScroll Pane
	 */
	private JScrollPane getJScrollPane() {
		if (ivjJScrollPane == null) {
			// Screen size is read from the default toolkit, so the height cap below follows the
			// whole screen and not the window's own bounds.
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

			try {
				ivjJScrollPane = new JScrollPane(getFavoritesView());
				ivjJScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				ivjJScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				JViewport jvp = ivjJScrollPane.getViewport();
				// The preferred size set below uses the table's width and a height of 24 percent
				// of the screen, capped at 260: a 1080-pixel screen gives 259, and a 1200-pixel
				// screen gives 288, which is capped to 260.
				jvp.setScrollMode(JViewport.BLIT_SCROLL_MODE);
				// height is a share of the screen, capped at 260
				ivjJScrollPane.setPreferredSize(new Dimension(favoritesTable.getPreferredSize().width, Math.min((int) (d.height * .24), 260)));
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjJScrollPane;
	}

	/**
	 * This method initializes the favorites table
	 */
	private JTable getFavoritesView() {
		// The right-aligned renderer is created on every call, but it is only attached when the
		// table is first built.
		DefaultTableCellRenderer tcrRight = new DefaultTableCellRenderer();
		tcrRight.setHorizontalAlignment(SwingConstants.RIGHT);

		if (favoritesTable == null) {
			try {
				// Table model
				favoritesTable = new JTable(fList);
				// Gives the model a reference back to its view table, used by the model's own
				// code.
				fList.setFavsJTable(favoritesTable);

				// Table Header
				favoritesTable.setTableHeader(null);

				// Cell widths
				TableColumnModel tcm = favoritesTable.getColumnModel();
				// Column widths are fixed by setting min, max and preferred to the same value, so
				// the user cannot resize them; with two columns the table's preferred width is 50
				// + 150 = 200.
				int count = favoritesTable.getColumnCount();
				for (int i = 0; i < count; i++) {
					TableColumn tc = tcm.getColumn(i);
					// Only the first column is 50 pixels wide and right aligned; every other
					// column is 150 pixels.
					if (i == 0) {
						tc.setMinWidth(50);
						tc.setMaxWidth(50);
						tc.setPreferredWidth(50);
						tc.setCellRenderer(tcrRight);
					} else {
						tc.setMinWidth(150);
						tc.setMaxWidth(150);
						tc.setPreferredWidth(150);
					}
				}

				// add listener to table
				ListSelectionModel rowSM = favoritesTable.getSelectionModel();
				// The selection listener turns the move buttons on and off, and it reads the
				// button fields, which are filled later in getMoveButtonsPanel.
				rowSM.addListSelectionListener(new ItemSelectionListener());

				// favorites list pop up options
				favoritesListMouseListener();

			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return favoritesTable;
	}

	/**
	 * This method initializes MoveButtonsPanel
	 * 
	 * @return moveButtonsPanel
	 */
	private JPanel getMoveButtonsPanel() {
		if (moveButtonsPanel == null) {
			try {
				moveButtonsPanel = new JPanel();
				moveButtonsPanel.setBackground(PCRDefaults.greenBackground);
				moveButtonsPanel.setLayout(new GridBagLayout());
				GridBagConstraints c = new GridBagConstraints();
				c.fill = GridBagConstraints.NONE;
				c.anchor = GridBagConstraints.CENTER;
				c.gridx = 0;
				c.gridy = 0;
				// The label spans all four button columns; after it, gridwidth drops to 1 and the
				// buttons go left to right as top, up, down, bottom.
				c.gridwidth = 4;
				c.insets = new Insets(4, 4, 8, 4);
				JLabel moveButLabel = new JLabel("Move Selected Processor");
				moveButtonsPanel.add(moveButLabel, c);
				c.gridy++;
				c.gridwidth = 1;
				// Top button
				moveButtonsPanel.add(getpbMoveTop(), c);
				// Each gridx step moves one cell right in the same row.
				c.gridx++;
				// Up, down and bottom buttons
				moveButtonsPanel.add(getpbMoveUp(), c);
				c.gridx++;
				moveButtonsPanel.add(getpbMoveDown(), c);
				c.gridx++;
				moveButtonsPanel.add(getpbMoveBottom(), c);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return moveButtonsPanel;
	}

	/**
	 * This method initializes WorkloadsDisplayedPanel
	 * 
	 * @return workloadsDisplayedPanel
	 */
	private JPanel getWorkloadsDisplayedWindow() {
		if (workloadsDisplayedPanel == null) {
			try {
				workloadsDisplayedPanel = new JPanel();
				workloadsDisplayedPanel.setLayout(new GridBagLayout());
				GridBagConstraints c = new GridBagConstraints();
				c.anchor = GridBagConstraints.WEST;
				// The panel is cached, so every later Workloads Displayed dialog shows this same
				// panel and its shared check boxes.
				c.fill = GridBagConstraints.HORIZONTAL;
				c.gridx = 0;
				c.gridy = 0;
				c.insets = new Insets(10, 5, 0, 5);
				workloadsDisplayedPanel.add(getWDOptions(), c);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return workloadsDisplayedPanel;
	}

	/**
	 * This method initializes WDOptions
	 * 
	 * @return wdOptions
	 */
	private JPanel getWDOptions() {
		if (wdOptions == null) {
			try {
				wdOptions = new JPanel();
				wdOptions.setLayout(new GridBagLayout());
				GridBagConstraints c = new GridBagConstraints();
				c.anchor = GridBagConstraints.WEST;
				c.fill = GridBagConstraints.HORIZONTAL;
				c.gridx = 0;
				c.gridy = 0;
				c.insets = new Insets(0, 0, 0, 0);
				// The five workload check boxes belong to ptwindow and are stacked one per row.
				wdOptions.add(ptwindow.getcbLow(), c);
				c.gridy++;
				wdOptions.add(ptwindow.getcbLowAvg(), c);
				c.gridy++;
				wdOptions.add(ptwindow.getcbAverage(), c);
				c.gridy++;
				wdOptions.add(ptwindow.getcbAvgHigh(), c);
				c.gridy++;
				wdOptions.add(ptwindow.getcbHigh(), c);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return wdOptions;
	}

	/**
	 * This method initializes CapacityExceptionsPanel
	 * 
	 * @return capacityExceptionsPanel
	 */
	private JPanel getCapacityExceptionsWindow() {
		if (capacityExceptionsPanel == null) {
			try {
				capacityExceptionsPanel = new JPanel();
				capacityExceptionsPanel.setLayout(new GridBagLayout());
				GridBagConstraints c = new GridBagConstraints();
				c.anchor = GridBagConstraints.WEST;
				c.fill = GridBagConstraints.HORIZONTAL;
				c.gridx = 0;
				c.gridy = 0;
				c.insets = new Insets(10, 5, 0, 50);
				capacityExceptionsPanel.add(getCEOptions(), c);
				c.anchor = GridBagConstraints.CENTER;
				c.insets = new Insets(20, 5, 0, 5);
				c.gridy++;
				// The note is centered under the options with a larger top inset to separate it.
				capacityExceptionsPanel.add(new JLabel("Checks will be cleared when LSPR table is closed"), c);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return capacityExceptionsPanel;
	}

	/**
	 * This method initializes CEOptions
	 * 
	 * @return ceOptions
	 */
	private JPanel getCEOptions() {
		if (ceOptions == null) {
			try {
				ceOptions = new JPanel();
				ceOptions.setLayout(new GridBagLayout());
				GridBagConstraints c = new GridBagConstraints();
				c.anchor = GridBagConstraints.WEST;
				c.fill = GridBagConstraints.HORIZONTAL;
				c.gridx = 0;
				c.gridy = 0;
				c.insets = new Insets(0, 0, 0, 0);
				// The single-CP box comes first and a separator follows it, before the
				// view-specific check boxes.
				ceOptions.add(ptwindow.getcbSingleCP(), c);
				// add separator
				c.gridy++;
				ceOptions.add(new JSeparator(), c);
				// View 4 gets two PSM boxes, and the other views get four; for example, view 2
				// shows single CP, a separator and four PSM boxes.
				if (ptwindow.view == 4) {
					c.gridy++;
					ceOptions.add(ptwindow.getcbEmperorPSM(), c);
					c.gridy++;
					ceOptions.add(ptwindow.getcbEmperor3906PSM(), c);
				} else {
					c.gridy++;
					ceOptions.add(ptwindow.getcbz196PSM(), c);
					c.gridy++;
					ceOptions.add(ptwindow.getcbzEC12PSM(), c);
					c.gridy++;
					ceOptions.add(ptwindow.getcbz13PSM(), c);
					c.gridy++;
					ceOptions.add(ptwindow.getcbz14PSM(), c);
				}
				// Views 1, 3 and 4 add a second separator and an SMT row; view 2 ends after the
				// PSM boxes.
				if (ptwindow.view == 3 || ptwindow.view == 4
						|| ptwindow.view == 1) {
					// add separator
					c.gridy++;
					ceOptions.add(new JSeparator(), c);
					// increase row
					c.gridy++;
					JPanel smtCBPanel = new JPanel();
					smtCBPanel.setLayout(new GridBagLayout());
					GridBagConstraints gbc = new GridBagConstraints();
					gbc.anchor = GridBagConstraints.WEST;
					gbc.gridx = 0;
					gbc.gridy = 0;
					// The SMT check box and its spinner go in a nested panel so they share one row
					// of ceOptions, with the percent label after them.
					smtCBPanel.add(ptwindow.getcbSMTBenefit(), gbc);
					gbc.gridx++;
					smtCBPanel.add(ptwindow.getSMTBenefitSpinner(), gbc);
					gbc.gridx++;
					smtCBPanel.add(new JLabel("%"));
					ceOptions.add(smtCBPanel, c);
				}
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ceOptions;
	}

	/**
	 * This method initializes PbMoveUP
	 * 
	 * @return pbMoveUP
	 */
	private JButton getpbMoveUp() {
		if (pbMoveUP == null) {
			try {
				pbMoveUP = new JButton();
				pbMoveUP.setIcon(moveUp);
				// All four move buttons start disabled; only ItemSelectionListener turns them on,
				// once a row is selected.
				pbMoveUP.setEnabled(false);
				pbMoveUP.setActionCommand("pbMoveUP");
				pbMoveUP.setMargin(new Insets(0, 0, 0, 0));
				pbMoveUP.setVerticalTextPosition(SwingConstants.BOTTOM);
				pbMoveUP.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbMoveUP;
	}

	/**
	 * This method initializes PbMoveDown
	 * 
	 * @return pbMoveDown
	 */
	private JButton getpbMoveDown() {
		if (pbMoveDown == null) {
			try {
				pbMoveDown = new JButton();
				pbMoveDown.setIcon(moveDown);
				pbMoveDown.setEnabled(false);
				pbMoveDown.setActionCommand("pbMoveDown");
				pbMoveDown.setMargin(new Insets(0, 0, 0, 0));
				pbMoveDown.setVerticalTextPosition(SwingConstants.BOTTOM);
				pbMoveDown.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbMoveDown;
	}

	/**
	 * This method initializes PbMoveTop
	 * 
	 * @return pbMoveTop
	 */
	private JButton getpbMoveTop() {
		if (pbMoveTop == null) {
			try {
				pbMoveTop = new JButton();
				pbMoveTop.setIcon(moveTop);
				pbMoveTop.setEnabled(false);
				pbMoveTop.setActionCommand("pbMoveTop");
				pbMoveTop.setMargin(new Insets(0, 0, 0, 0));
				pbMoveTop.setVerticalTextPosition(SwingConstants.BOTTOM);
				pbMoveTop.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbMoveTop;
	}

	/**
	 * This method initializes PbMoveBottom
	 * 
	 * @return pbMoveBottom
	 */
	private JButton getpbMoveBottom() {
		if (pbMoveBottom == null) {
			try {
				pbMoveBottom = new JButton();
				pbMoveBottom.setIcon(moveBot);
				pbMoveBottom.setEnabled(false);
				pbMoveBottom.setActionCommand("pbMoveBottom");
				pbMoveBottom.setMargin(new Insets(0, 0, 0, 0));
				pbMoveBottom.setVerticalTextPosition(SwingConstants.BOTTOM);
				pbMoveBottom.addActionListener(new ButtonListener());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return pbMoveBottom;
	}

	/**
	 * Handles exceptions
	 * 
	 * @param exception
	 */
	private void handleException(java.lang.Throwable exception) {
		// Every caught Throwable in this class ends up here and is passed to a new zPCRTrace.
		new zPCRTrace(exception);
	}

	/**
	 * Places the dialog beside the processor table window and lets Escape
	 * close it
	 */
	private void centerWindow() {
		// Despite the method name, the dialog is not centered; the height clamp below is computed
		// on a local copy and the placement uses only ptwindow's position and size.
		Dimension screenSize = ptwindow.getGraphicsConfiguration().getBounds().getSize();
		Dimension frameSize = this.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}

		Point loc = ptwindow.getLocationOnScreen();
		Dimension ptwSize = ptwindow.getSize();

		// Places the dialog 5 pixels right of and 5 pixels below the parent's top-right corner: a
		// parent at (100, 50) that is 800 wide puts the dialog at (905, 55).
		this.setLocation(loc.x + ptwSize.width + 5, loc.y + 5);

		this.setResizable(false);
		// add the cancel functionality
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
		// Escape, bound on the root pane for the whole focused window, disposes the dialog, which
		// matches the DISPOSE_ON_CLOSE close operation.
		getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				tcwindow.dispose();
			}
		});
	}

	/**
	 * moves the window points
	 */
	public void moveWindow(int dx, int dy) {
		// Shifts the dialog by the given offsets: at (905, 55), moveWindow(10, -5) moves it to
		// (915, 50).
		if (this.getLocation() != null) {
			Point loc = this.getLocation();
			loc.translate(dx, dy);
			this.setLocation(loc);
		}
	}

	/**
	 * 
	 * returns the favorites list table model.
	 * 
	 * @return FavoritesListTableModel
	 */
	public FavoritesListTableModel getFavListDM() {
		// Returns the same model instance the favorites table shows, so changes made through it
		// appear in this dialog.
		return fList;
	}

	/**
	 * Handles adding to the favorites list
	 */
	public void addToFavorites() {
		// Adds nothing itself; it only asks the shared model to refresh its views.
		fList.refreshViews();
	}

	/**
	 * 
	 * handle saving Favorites to the study
	 */
	public void saveFavorites() {
		// Writing the favorites into the study is delegated entirely to the model.
		fList.saveFavsToStudy();
	}

	/**
	 * Help Initialization.
	 */
	private void initializeJavaHelp() {
		// Help set and broker come from the study, so every window of the study shares one help
		// system.
		helpSet = study.getHelpSet();
		broker = study.getHelpBroker();
		enableHelpComponents();
	}

	/**
	 * 
	 * enables the help components
	 */
	private void enableHelpComponents() {
		// if help is enabled enable it for the components on this window
		if (study.isHelpEnabled()) {
			// Both registrations use the help ID LSPR_Table_Control, so F1 anywhere in the dialog
			// and the Context Help item open the same topic.
			broker.enableHelpKey(getRootPane(), "LSPR_Table_Control", helpSet);
			broker.enableHelpOnButton(getContextHelp(), "LSPR_Table_Control", helpSet);
		} else {
			// When help is disabled, only a console message is printed, and F1 and Context Help do
			// nothing here.
			System.out.println("help is not enabled!");
		}
	}

	/**
	 * Menu Bar Listenter
	 * 
	 */
	class MenuItemListener implements ActionListener {
		/**
		 * check the events
		 */
		public void actionPerformed(ActionEvent e) {
			// showMessageDialog is modal, so everything after it on the same branch runs only once
			// the user closes the dialog.
			if (e.getActionCommand().equals("miWD")) {
				JOptionPane.showMessageDialog(tcwindow, getWorkloadsDisplayedWindow(), "Workload Categories Displayed", JOptionPane.PLAIN_MESSAGE);
				// The table is refreshed after the Workloads dialog closes so that it reflects any
				// check boxes the user changed; the Capacity Exceptions branch does no refresh.
				ptwindow.refreshJTable();
			} else if (e.getActionCommand().equals("miCE")) {
				// Shows the cached capacity options panel; ptwindow owns these check boxes and
				// reads them on its own.
				JOptionPane.showMessageDialog(tcwindow, getCapacityExceptionsWindow(), "Capacity Exceptions", JOptionPane.PLAIN_MESSAGE);
			} else if (e.getActionCommand().equals("miRDS")) {
				JPanel rsp = new JPanel();
				rsp.setLayout(new BoxLayout(rsp, BoxLayout.Y_AXIS));
				rsp.add(new JLabel("This will set the workloads displayed"));
				rsp.add(new JLabel("and the selected families to the defaults."));
				// Resetting runs in order: study values first, then reloading the check boxes from
				// the study, then re-initializing the families for the view, then refreshing the
				// table, so each step sees the result of the one before.
				if (JOptionPane.showConfirmDialog(null, rsp, "Restore Defaults?", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
					// reset workloads and families
					study.resetWorkloadColEnabled();
					study.resetProcFamsEnabled();
					ptwindow.reloadCheckBoxes();
					// View 4 has its own family initializer, matching the separate family panel
					// built for it.
					if (ptwindow.view == 4) {
						ptwindow.initializeLinuxONEFamiliesInView();
					} else {
						ptwindow.initializeFamiliesInView();
					}
					ptwindow.refreshJTable();
				}
			} else if (e.getActionCommand().equals("miRSS")) {
				JPanel rsp = new JPanel();
				rsp.setLayout(new BoxLayout(rsp, BoxLayout.Y_AXIS));
				rsp.add(new JLabel("This will set the workloads displayed and the"));
				rsp.add(new JLabel("selected families to what is in preferences."));
				if (JOptionPane.showConfirmDialog(null, rsp, "Restore Settings from Preferences",
						JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
					// reset the study to preferences settings
					ZPCRProperties prop = ZPCRProperties.getSingleton();
					// The preferences singleton writes its LSPR table settings into the study
					// state, which reloadCheckBoxes then reads.
					prop.populateLSPRTableSettings();
					ptwindow.reloadCheckBoxes();
					// This item exists only when view is not 4, so the non-view-4 initializer
					// always fits here.
					ptwindow.initializeFamiliesInView();
					ptwindow.refreshJTable();
				}
			} else if (e.getActionCommand().equals("miCF")) {
				if (JOptionPane.showConfirmDialog(null, "Clear Favorites List?", "Clear Favorites List", JOptionPane.OK_CANCEL_OPTION) == JOptionPane
						.OK_OPTION) {
					// After clearing, the Favorites radio button is disabled because the list is
					// empty, and the table is refreshed.
					fList.clearProcessors();
					ptwindow.enablerbFavorites(false);
					ptwindow.refreshJTable();
				}
			} else if (e.getActionCommand().equals("miPI")) {
				// create logo window
				LogoWindow lw = new ZPCRLogoWindow(study, ptwindow.centerPointOfScreen(tcwindow.getGraphicsConfiguration()));
				// disable this dialog while the logo window is open
				tcwindow.setEnabled(false);
				// The dialog stays disabled until the logo window's windowClosed event arrives,
				// which happens when that window is disposed; focus is then returned to this
				// dialog.
				lw.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						tcwindow.setEnabled(true);
						tcwindow.requestFocus();
					}
				});
			}
		}
	}

	/**
	 * button listener
	 * 
	 */
	class ButtonListener implements ActionListener {
		/**
		 * checks the events
		 */
		public void actionPerformed(ActionEvent e) {
			// All four branches read the table's selected row; the buttons are enabled only while
			// a row is selected, so row is a real index when they fire.
			if (e.getActionCommand().equals("pbMoveTop")) {
				int row = favoritesTable.getSelectedRow();
				fList.moveProcessor(row, 0);
			} else if (e.getActionCommand().equals("pbMoveBottom")) {
				int row = favoritesTable.getSelectedRow();
				// Top and bottom moves are not guarded, so moving the first row to the top calls
				// moveProcessor(0, 0).
				int to = favoritesTable.getRowCount() - 1;
				fList.moveProcessor(row, to);
			} else if (e.getActionCommand().equals("pbMoveUP")) {
				int row = favoritesTable.getSelectedRow();
				int to = row - 1;
				// Up is skipped at the first row: selected row 0 gives a target of -1.
				if (to >= 0) {
					fList.moveProcessor(row, to);
				}
			} else if (e.getActionCommand().equals("pbMoveDown")) {
				int row = favoritesTable.getSelectedRow();
				int to = row + 1;
				// Down is skipped at the last row: with 5 rows and row 4 selected, the target of 5
				// is not less than 5.
				if (to < favoritesTable.getRowCount()) {
					fList.moveProcessor(row, to);
				}
			}
		}
	} // end class

	/**
	 * This worker class implements ListSelectionListener. Used to detect item
	 * selected from favorites.
	 * 
	 */
	class ItemSelectionListener implements ListSelectionListener {
		/**
		 * enables the move buttons while a row is selected
		 */
		public void valueChanged(ListSelectionEvent e) {
			// Events sent while the selection is still changing are ignored, so the buttons are
			// updated once per completed selection.
			if (!e.getValueIsAdjusting()) {
				// any selected?
				if (favoritesTable.getSelectedRowCount() > 0) {
					// enable buttons for moving
					pbMoveTop.setEnabled(true);
					pbMoveBottom.setEnabled(true);
					pbMoveUP.setEnabled(true);
					pbMoveDown.setEnabled(true);
				} else {
					// disable buttons for moving
					pbMoveTop.setEnabled(false);
					pbMoveBottom.setEnabled(false);
					pbMoveUP.setEnabled(false);
					pbMoveDown.setEnabled(false);
				}
			}
		} // ends method
	}// ends class

	/**
	 * 
	 * handles the mouse click on favorites list for removing
	 */
	private void favoritesListMouseListener() {
		// Attached once when the table is first built; each right-button press builds a fresh
		// popup menu.
		favoritesTable.addMouseListener(new MouseAdapter() {

			/**
			 * shows a removal popup menu on right click
			 */
			public void mousePressed(MouseEvent e) {
				// The row under the pointer is taken at press time and captured by the Remove
				// action, which uses it only when nothing is selected.
				int row = favoritesTable.rowAtPoint(new Point(e.getX(), e.getY()));
				// only for right click
				if ((e.getModifiersEx() & InputEvent.BUTTON3_DOWN_MASK) != 0) {
					// add right click removal menu prompt
					JPopupMenu jpm = new JPopupMenu();
					JMenuItem removeItem = new JMenuItem("Remove");
					removeItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// A multi-row selection takes priority over the clicked row, so
							// right-clicking one row removes every selected row.
							int[] rows = favoritesTable.getSelectedRows();
							// if any selected take from selection
							if (rows.length != 0) {
								// Goes from the highest selected index down, so each removal only
								// shifts rows after the ones still to be removed.
								for (int j = rows.length - 1; j >= 0; j--) {
									if (fList.removeProcessor(rows[j])) {
										// if 0 processors remain, disable radio
										// button
										ptwindow.enablerbFavorites(false);
									}
								}
								// else take just the one row
							} else {
								// With no selection, only the row under the pointer when the menu
								// was opened is removed.
								if (fList.removeProcessor(row)) {
									// if 0 processors remain, disable radio
									// button
									ptwindow.enablerbFavorites(false);
								}
							}
							// refresh the main table and buttons
							ptwindow.refreshJTable();
						}
					});
					jpm.add(removeItem);
					// The popup listener has empty callbacks and changes no behavior.
					jpm.addPopupMenuListener(new PopupMenuListener() {
						public void popupMenuCanceled(PopupMenuEvent pme) {
						}

						public void popupMenuWillBecomeInvisible(PopupMenuEvent pme) {
						}

						public void popupMenuWillBecomeVisible(PopupMenuEvent pme) {
						}
					});

					// The popup opens at the press point within the component that received the
					// event.
					jpm.show(e.getComponent(), e.getX(), e.getY());
				}

			}
		});
	}

}
