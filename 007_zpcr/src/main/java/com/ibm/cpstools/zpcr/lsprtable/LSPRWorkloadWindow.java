/*
 * Builds and shows a fixed-size, read-only window that lists workload names in a table with
 * grouped column headers, above a block of description lines. The constructor runs initialize, and
 * setting the content pane there pulls in the whole component tree through lazy getters. Each
 * getter creates its field on the first call and returns that same instance afterwards. The title
 * area reads the study's data for a confidential flag and reads the window manager's table views
 * for a version name. The Return button, the Escape key and the close box all dispose the window.
 */
package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Allows the user to view categories of workloads that are targeted by the zPCR tool.
 */
@SuppressWarnings("serial")
public class LSPRWorkloadWindow extends zPCRFrame {

	/**
	 * Returns a constant notice text; the method holds no state and touches no Swing component.
	 */
	final static  String copyright() { return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright IBM Corp. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; }


	/**
	 * Toolbar row at the top of the title area; getToolBarPanel builds it and may place the
	 * version label beside the toolbar.
	 */
	private JPanel toolBarPanel   = null;
	private JToolBar toolBar      = null;
	
	/**
	 * Content pane of the window; it holds the title, middle and bottom panels and is the root
	 * from which every other lazy getter is reached.
	 */
	private JPanel mixWorkloadWindowPane = null;
	private JPanel bottomPanel           = null;
	private JPanel buttonPanel           = null;

	private JPanel titlePanel            = null;
	private JPanel middlePanel           = null;
	private JPanel selectableWorkloadsPanel    = null;
	private JPanel workloadCategoriesPanel     = null;
	private JPanel descriptionPanel      = null;
	private JScrollPane scrollPane       = null;
	/**
	 * Table of workload names; it is disabled after setup, so the user can't select or edit it.
	 */
	private JTable workloadCategoriesTable = null;
	private JButton helpButton           = null;
	private JButton returnButton         = null;
	private JLabel txtConfidential       = null;
	/**
	 * Single button in the bottom row; getpbChoosingWorkloadMix creates it, and
	 * enableHelpComponents also binds it to help.
	 */
	private JButton pbChoosingWorkloadCategory = null;


	
	
	/**
	 * Line border for the middle panel's frame; titleFont is the font for that titled border's
	 * caption, which is empty.
	 */
	private Border blackLine = BorderFactory.createLineBorder(Color.black);
	private Font titleFont = new Font("True Type", Font.BOLD, 11);

	/**
	 * Data model behind the table; it is created together with the table and is handed the table
	 * itself.
	 */
	private WorkloadCategoriesTableModel workloadCategoriesDataModel;
	
	private Image icon;
	/**
	 * Resolved from the root of the system class path when the window is constructed; initialize
	 * loads the window icon from it.
	 */
	private final URL iconURL =
		ClassLoader.getSystemResource("zPCRWindowICON.png");
	
	private Color backgroundColor = PCRDefaults.backgroundColor;
	
	/**
	 * Header colours and alignment codes for the table header; being static, it is shared by all
	 * windows of this class and replaced each time getWorkloadCategoriesTable runs.
	 */
	private static TableColumnHeaderAttributes tca;
	
	/**
	 * One background per table column, six in all, matching the six columns that the header
	 * grouping in getWorkloadCategoriesTable addresses.
	 */
	private static final Color backgrounds[] = {PCRDefaults.lightBlueBackground,
		                                        PCRDefaults.lightBlueBackground,
		                                        PCRDefaults.lightBlueBackground,
		                                        PCRDefaults.lightBlueBackground,
		                                        PCRDefaults.lightBlueBackground,
		                                        PCRDefaults.lightBlueBackground,
	};
	

	/**
	 * LSPRWorkloadWindow constructor comment.
	 */
	public LSPRWorkloadWindow(Study study, int tableView) {
		// The superclass call must come first because initialize builds the title panel, which
		// reads the study, and then shows the window, so constructing this object opens it on
		// screen.
		super(study);
		initialize();
	}
	
	/**
	 * This method get buttonPanel
	 *
	 */
	private JPanel getButtonPanel() {
		// Same lazy pattern as every getter here: the field is assigned before the self-calls
		// below, so each inner getButtonPanel() returns this instance instead of recursing; if
		// construction itself throws, the exception is traced and null is returned.
		if(buttonPanel == null) {
			try {
				//Assign the layout manager to the form
				buttonPanel = new JPanel();
				
				// BoxLayout must be given the very panel it lays out, which is why the getter is
				// used for both arguments; X_AXIS lines the children up from left to right.
				getButtonPanel().setLayout(new BoxLayout(getButtonPanel(), BoxLayout.X_AXIS));
				getButtonPanel().setBackground(backgroundColor);
				getButtonPanel().setBorder(BorderFactory.createEmptyBorder(11, 5, 5, 10));
				// The button's name is passed as the add constraint, but BoxLayout ignores
				// constraints, so only the order of the adds matters.
				getButtonPanel().add(getpbChoosingWorkloadMix(), getpbChoosingWorkloadMix().getName());
			} catch(java.lang.Throwable e) {
				handleException(e);
			}
		}

		return buttonPanel;
	}

	/**
	 * This method get bottomPanel
	 *
	 */
	private JPanel getBottomPanel() {
		if(bottomPanel == null) {
			try {
				//Assign the layout manager to the form
				bottomPanel = new JPanel();
				bottomPanel.setLayout(new GridBagLayout());
				bottomPanel.setBackground(PCRDefaults.backgroundColor);

				GridBagConstraints constraints = new GridBagConstraints();
				int row = 0;

				//
				//Process row 0
				//
				constraints.gridx = 0;
				constraints.gridy = row;
				// Row 0 holds the button panel, stretched across its cell and anchored to the
				// bottom, with 4 pixels above and below and 8 on the left.
				constraints.anchor = GridBagConstraints.SOUTH;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets = new Insets(4, 8, 4, 4);
				getBottomPanel().add(getButtonPanel(), constraints);

				//
				//Process row 1
				//
				row++;

				constraints.gridx = 0;
				constraints.gridy = row;
				constraints.anchor = GridBagConstraints.SOUTH;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.gridwidth = 2;
				constraints.weightx = 1.0;
				constraints.insets = new Insets(0, 0, 0, 0);
			} catch(java.lang.Throwable e) {
				handleException(e);
			}
		}

		return bottomPanel;
	}

	/**
	 * This method get mixWorkloadWindowPane()
	 *
	 */
	private JPanel getMixWorkloadWindowPane() {
		if(mixWorkloadWindowPane == null) {
			try {
				//Assign the layout manager to the form
				mixWorkloadWindowPane = new JPanel();
				// BorderLayout gives CENTER all leftover space, so the middle panel takes any
				// extra size while the title and bottom panels keep their preferred heights.
				mixWorkloadWindowPane.setLayout(new BorderLayout());

				//Add the title, middle and bottom panels
				getMixWorkloadWindowPane().add(getTitlePanel(), BorderLayout.NORTH);
				getMixWorkloadWindowPane().add(getMiddlePanel(), BorderLayout.CENTER);
				getMixWorkloadWindowPane().add(getBottomPanel(), BorderLayout.SOUTH);
			} catch(java.lang.Throwable e) {
				handleException(e);
			}
		}

		return mixWorkloadWindowPane;
	}	

	/**
	 * This method gets middlePanel
	 *
	 */
	private JPanel getMiddlePanel() {
		if(middlePanel == null) {
			try {
				middlePanel = new JPanel();
				middlePanel.setLayout(new BorderLayout());
				middlePanel.setBackground(backgroundColor);
				// A titled border with an empty title draws only the black line frame; the inner
				// empty border adds no padding, so the content sits right against the frame.
				getMiddlePanel().setBorder(BorderFactory.createCompoundBorder
						                       (BorderFactory.createTitledBorder(blackLine, "", TitledBorder.LEFT, TitledBorder.ABOVE_TOP, titleFont),
						                        BorderFactory.createEmptyBorder(0, 0, 0, 0)));
       
				getMiddlePanel().add(getSelectableWorkloadsPanel(), BorderLayout.CENTER);
			} catch(java.lang.Throwable e) {
				handleException(e);
			}
		}

		return middlePanel;
	}
	
	/**
	 * This method gets selectableWorkloadsPanel
	 *
	 */
	private JPanel getSelectableWorkloadsPanel() {
		if(selectableWorkloadsPanel == null) {
			try {
				selectableWorkloadsPanel = new JPanel();
				selectableWorkloadsPanel.setLayout(new GridBagLayout());
				selectableWorkloadsPanel.setBackground(PCRDefaults.yellowBackground);
				GridBagConstraints constraints = new GridBagConstraints();
				int row = 0;
			
				constraints.gridx = 0;
				constraints.gridy = row;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.anchor = GridBagConstraints.WEST;
				// The top inset of 10 separates the table from the frame above it; the description
				// panel in row 1 gets only 1 pixel above.
				constraints.insets = new Insets(10, 4, 4, 4);
				getSelectableWorkloadsPanel().add(getWorkloadCategoriesPanel(), constraints);
				
				row++;
				
				constraints.gridx = 0;
				constraints.gridy = row;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(1, 4, 4, 1);
				getSelectableWorkloadsPanel().add(getDescriptionPanel(), constraints);
			} catch(java.lang.Throwable e) {
				handleException(e);
			}
		}
		
		return selectableWorkloadsPanel;
	}	
	
	/**
	 * Builds the panel holding the workload description lines.
	 *
	 */
	private JPanel getDescriptionPanel() {
		if(descriptionPanel == null) {
			try {
				descriptionPanel = new JPanel();
				descriptionPanel.setLayout(new GridBagLayout());
				descriptionPanel.setBackground(PCRDefaults.yellowBackground);
				GridBagConstraints constraints = new GridBagConstraints();

				int row = 0;
				constraints.gridx = 0;
				constraints.gridy = row;
				// These settings are made once for row 0 and reused for every later row, because
				// each add copies the constraints; only gridy and the insets change from row to
				// row.
				constraints.fill = GridBagConstraints.NONE;
				constraints.anchor = GridBagConstraints.WEST;
				constraints.insets = new Insets(2, 4, 0, 4);
				constraints.weightx = 0.2;
				// Messages supplies one label per row index; this panel asks for indexes 0 through
				// 11, twelve lines in all, and colours only the first one blue.
				JLabel lsprWorkloadWindowMessageFirstRow = Messages.lsprWorkloadWindowMessage(row);
				lsprWorkloadWindowMessageFirstRow.setForeground(Color.blue);
				getDescriptionPanel().add(lsprWorkloadWindowMessageFirstRow, constraints);

				row++;
				constraints.gridx = 0;
				constraints.gridy = row;
				constraints.insets = new Insets(0, 4, 0, 4);
				getDescriptionPanel().add(Messages.lsprWorkloadWindowMessage(row), constraints);

				row++;
				constraints.gridx = 0;
				constraints.gridy = row;
				constraints.insets = new Insets(0, 4, 0, 4);
				getDescriptionPanel().add(Messages.lsprWorkloadWindowMessage(row), constraints);

				row++;
				constraints.gridx = 0;
				constraints.gridy = row;
				constraints.insets = new Insets(0, 4, 0, 4);
				getDescriptionPanel().add(Messages.lsprWorkloadWindowMessage(row), constraints);

				row++;
				constraints.gridx = 0;
				constraints.gridy = row;
				constraints.insets = new Insets(0, 4, 0, 4);
				getDescriptionPanel().add(Messages.lsprWorkloadWindowMessage(row), constraints);

				row++;
				constraints.gridx = 0;
				constraints.gridy = row;
				constraints.insets = new Insets(0, 4, 0, 4);
				getDescriptionPanel().add(Messages.lsprWorkloadWindowMessage(row), constraints);

				row++;
				constraints.gridx = 0;
				constraints.gridy = row;
				constraints.insets = new Insets(0, 4, 0, 4);
				getDescriptionPanel().add(Messages.lsprWorkloadWindowMessage(row), constraints);

				row++;
				constraints.gridx = 0;
				constraints.gridy = row;
				constraints.insets = new Insets(0, 4, 0, 4);
				getDescriptionPanel().add(Messages.lsprWorkloadWindowMessage(row), constraints);

				row++;
				constraints.gridx = 0;
				constraints.gridy = row;
				constraints.insets = new Insets(0, 4, 0, 4);
				getDescriptionPanel().add(Messages.lsprWorkloadWindowMessage(row), constraints);

				row++;
				constraints.gridx = 0;
				constraints.gridy = row;
				constraints.insets = new Insets(0, 4, 0, 4);
				getDescriptionPanel().add(Messages.lsprWorkloadWindowMessage(row), constraints);

				row++;
				constraints.gridx = 0;
				constraints.gridy = row;
				constraints.insets = new Insets(0, 4, 0, 4);
				getDescriptionPanel().add(Messages.lsprWorkloadWindowMessage(row), constraints);

				row++;
				constraints.gridx = 0;
				constraints.gridy = row;
				// The last line, index 11, gets a 2 pixel bottom inset that closes off the block.
				constraints.insets = new Insets(0, 4, 2, 4);
				getDescriptionPanel().add(Messages.lsprWorkloadWindowMessage(row), constraints);

			} catch(java.lang.Throwable e) {
				handleException(e);
			}
		}

		return descriptionPanel;
	}
	/**
	 * This method gets pbChoosingWorkloadCategory
	 *
	 */
	private JButton getpbChoosingWorkloadMix() {
		if(pbChoosingWorkloadCategory == null) {
			try {
				pbChoosingWorkloadCategory = new javax.swing.JButton();
				
				String pbCancelText = "LSPR Workload Categories";
				
				pbChoosingWorkloadCategory.setText(pbCancelText);
				pbChoosingWorkloadCategory.setForeground(PCRDefaults.darkGreen);
	
				pbChoosingWorkloadCategory.setActionCommand("pbChoosingWorkloadCategory");
				// The mnemonic letter is matched without regard to case, so the underline falls on
				// the first t in the button text, the one in Categories.
				pbChoosingWorkloadCategory.setMnemonic('t');
				// Its action command, pbChoosingWorkloadCategory, matches neither branch in
				// ButtonListener; the button's response to a click comes from the help binding
				// made in enableHelpComponents.
				pbChoosingWorkloadCategory.addActionListener(new ButtonListener());
			} catch(java.lang.Throwable e) {
				handleException(e);
			}
		}
		return pbChoosingWorkloadCategory;
	}
	
	/**
	 * This method creates the help button
	 *
	 */
	private JButton getHelpButton() {
		if(helpButton == null) {
			try {
				helpButton = new JButton();
				// The leading slash resolves the image from the class path root rather than from
				// this class's package; the empty text leaves an icon-only button.
				helpButton.setIcon(new ImageIcon(this.getClass().getResource("/Help.png")));
				helpButton.setText("");
				helpButton.setBackground(backgroundColor);
				helpButton.setMargin(new Insets(0, 0, 0, 0));
				helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				helpButton.setToolTipText("Context sensitive help");

			} catch(java.lang.Throwable e) {
				handleException(e);
			}
		}

		return helpButton;
	}

	/**
	 * This method creates the return button
	 *
	 */
	private JButton getReturnButton() {
		if(returnButton == null) {
			try {
				returnButton = new JButton();
				returnButton.setIcon(new ImageIcon(this.getClass().getResource("/Return.png")));
				returnButton.setText("");
				returnButton.setBackground(backgroundColor);
				returnButton.setMargin(new Insets(0, 0, 0, 0));
				returnButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				returnButton.setToolTipText("Return");
				// Must equal the string that ButtonListener tests for; that branch disposes the
				// window.
				returnButton.setActionCommand("Return");
				returnButton.addActionListener(new ButtonListener());
			} catch(java.lang.Throwable e) {
				handleException(e);
			}
		}

		return returnButton;
	}
	
	/**
	 * This method gets workloadCategoriesPanel
	 *
	 */
	private JPanel getWorkloadCategoriesPanel() {
		if(workloadCategoriesPanel == null) {
			try {
				workloadCategoriesPanel = new JPanel();
				workloadCategoriesPanel.setLayout(new BorderLayout());
				workloadCategoriesPanel.setBackground(PCRDefaults.yellowBackground);
				workloadCategoriesPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				getWorkloadCategoriesPanel().add(getScrollPane(), BorderLayout.CENTER);
				workloadCategoriesPanel.setEnabled(false);
			} catch(java.lang.Throwable e) {
				handleException(e);
			}
		}

		return workloadCategoriesPanel;
	}
	
	/**
	 * This method gets workloadCategoriesTable
	 *
	 */
	private JTable getWorkloadCategoriesTable() {		
		// Per-column alignment codes for the header, one per column; they are built on every call,
		// even when the table already exists, but the header reads them only when it is first
		// created below.
		final char[] horizontal = {
			'L', 'L', 'L', 'L', 'L', 'L',
		};
		
		final char[] vertical = {
			'B', 'B', 'B', 'B', 'B', 'B',
		};
		
		tca = new TableColumnHeaderAttributes(backgrounds, horizontal, vertical);
		
		if(workloadCategoriesTable == null) {
			try {
				workloadCategoriesTable = new javax.swing.JTable();
				workloadCategoriesDataModel = new WorkloadCategoriesTableModel(workloadCategoriesTable);
				workloadCategoriesTable.setModel(workloadCategoriesDataModel);
				workloadCategoriesTable.setIntercellSpacing(new java.awt.Dimension(0, 0));
				
				TableColumnModel       tcm = (workloadCategoriesTable.getColumnModel());
				TableColumnHeader      tch = new TableColumnHeader(tcm, tca, true);
                workloadCategoriesTable.setTableHeader(tch);
				
				HeaderDetail scpHeaderDetail = new HeaderDetail("<html>SCP</html>", PCRDefaults.lightBlueBackground);
				// Header groups: column 0 sits under the SCP heading, columns 1 to 5 under the
				// shared composite heading, and both groups sit under the top title. Asking for
				// column 5 needs a model with at least six columns; with fewer, this throws and is
				// traced.
				scpHeaderDetail.add(tcm.getColumn(0));

				HeaderDetail compositeHeaderDetail = new HeaderDetail("<html>Names are based on intensity of cache and storage references</html>", 
						                                            PCRDefaults.lightBlueBackground);

				compositeHeaderDetail.add(tcm.getColumn(1));
				compositeHeaderDetail.add(tcm.getColumn(2));
				compositeHeaderDetail.add(tcm.getColumn(3));
				compositeHeaderDetail.add(tcm.getColumn(4));
				compositeHeaderDetail.add(tcm.getColumn(5));
				
				HeaderDetail topHeaderDetail = new HeaderDetail("<html><b>Workload Names Used in zPCR</b></html>", PCRDefaults.darkerBlueBackground);

				topHeaderDetail.add(scpHeaderDetail);
				topHeaderDetail.add(compositeHeaderDetail);
				
				// The cast relies on the header set above being a TableColumnHeader; the top group
				// is registered last, after both of its child groups have been filled.
				TableColumnHeader tableHeader = (TableColumnHeader) workloadCategoriesTable.getTableHeader();
				
				tableHeader.addColumnHeader(topHeaderDetail);

				int columnCount = workloadCategoriesTable.getColumnCount();
				for(int col = 0; col < columnCount; col++) { 
					TableColumn tc = tcm.getColumn(col);
					
					// Column 0 gets 65 pixels and the rest 75, so the six columns need 65 + 5 × 75
					// = 440 pixels, just under the scroll pane's 450 pixel width.
					if(col == 0) {
						tc.setMinWidth(65);
						tc.setPreferredWidth(65);						
					} else if(col >= 1) {
						tc.setMinWidth(75);
						tc.setPreferredWidth(75);							
					}

					// A separate renderer, built with white and black colours, is created for each
					// column inside the loop.
					TextCellRenderer textCellRenderer = new TextCellRenderer(Color.white, Color.black, true);
					tc.setCellRenderer(textCellRenderer);
				}
				
				workloadCategoriesTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				workloadCategoriesTable.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				workloadCategoriesTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
				// Disabling the table after the single-selection settings blocks all user
				// selection and editing, so the table is display-only.
				workloadCategoriesTable.setEnabled(false);
			} catch(java.lang.Throwable e) {
			handleException(e);
			}
		}

		return workloadCategoriesTable;
	}
	
	/**
	 * This method gets scrollPane
	 *
	 */
	private JScrollPane getScrollPane() {
		if(scrollPane == null) {
			try {
				scrollPane = new JScrollPane();
				scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				// Preferred and minimum sizes are both 450 by 130, so pack gives the table area
				// this size, and a table wider or taller than that scrolls.
				scrollPane.setPreferredSize(new Dimension(450, 130));
				scrollPane.setMinimumSize(new Dimension(450, 130));
			    // This viewport call is what first builds the table, and it runs after the scroll
			    // pane field has been set.
			    getScrollPane().setViewportView(getWorkloadCategoriesTable());
			} catch(java.lang.Throwable e) {
				handleException(e);
			}
		}
		return scrollPane;
	}
	
	/**
	 * This method gets the toolBarPanel
	 *
	 */
	private JPanel getToolBarPanel() {
		
		if(toolBarPanel == null) {
			try {
				toolBarPanel = new JPanel();
				
				toolBarPanel.setLayout(new GridBagLayout());
				toolBarPanel.setBackground(PCRDefaults.backgroundColor);
				
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.fill = GridBagConstraints.HORIZONTAL;
		
				int row = 0;
		
				//
				//Process row 0
				//
				constraints.gridx = 0;
				constraints.gridy = row;
				// Extra width is split 0.9 to the toolbar and 0.1 to the version label, which
				// keeps the label at the right edge.
				constraints.weightx = 0.9;
				getToolBarPanel().add(getToolBar(), constraints);

				// The version label is added only when the study asks for it; getVersion is
				// inherited, since this class does not define it.
				if(study.displayZPCRVersion()) {
					constraints.gridx = 1;
					constraints.gridy = row;
					constraints.anchor = GridBagConstraints.EAST;
					constraints.fill = GridBagConstraints.NONE;
					constraints.insets = new Insets(0, 0, 0, 8);
					constraints.weightx = 0.1;
					getToolBarPanel().add(getVersion(), constraints);
				}
			} catch(java.lang.Throwable e) {
				handleException(e);
			}
		}
		
		return toolBarPanel;
	}
	
	/**
	 * This method gets toolBar
	 *
	 */
	private JToolBar getToolBar() {
		if(toolBar == null) {
			try {
				toolBar = new javax.swing.JToolBar("zPCR - Tool bar");
				// The toolbar is not floatable, so it can't be dragged out of the window; Return
				// is added before Help, which sets their order.
				toolBar.setFloatable(false);
				toolBar.add(getReturnButton());
				toolBar.add(getHelpButton());
				toolBar.setBackground(backgroundColor);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		return toolBar;
	}

	/**
	 * This method gets titlePanel
	 *
	 */
	private JPanel getTitlePanel() {
		if(titlePanel == null) {
			try {
				int row = 0;
				// The study's data is read only for its confidential flag; an exception anywhere
				// in this block is traced and leaves the panel partly filled.
				CPSData cpsData = study.getCPSData();
				
        		// The window manager's table views supply the version name shown in the last title
        		// row.
        		TableViews tableViews = zPCRWindowManager.getSingleton().tableViews();

				titlePanel = new JPanel();
				titlePanel.setLayout(new GridBagLayout());
				titlePanel.setBackground(backgroundColor);

				GridBagConstraints constraints = new GridBagConstraints();
			
				//
				//Process row 
				//
				constraints.gridx = 0;
				constraints.gridy = row;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.anchor = GridBagConstraints.NORTH;
				constraints.weightx = 1.0;
				constraints.insets = new Insets(0, 0, 0, 0);
				getTitlePanel().add(getToolBarPanel(), constraints);
				
				row++;

				//The confidential label is only shown for confidential data.
				if(cpsData.isIBMConfidential() == true) {
					constraints.gridx = 0;
					constraints.gridy = row;
					constraints.fill = GridBagConstraints.NONE;
					constraints.anchor = GridBagConstraints.CENTER;
					constraints.insets = new Insets(0, 4, 2, 4);
					getTitlePanel().add(getConfidential(), constraints);

					row++;
				}
			
				//
				//Process row 
				//
				constraints.gridx = 0;
				constraints.gridy = row;
				constraints.fill = GridBagConstraints.NONE;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.insets = new Insets(2, 4, 0, 4);
				
				getTitlePanel().add(new JLabel("<html><font color=black size=+0><b>Capacity Planning Workloads for the IBM Mainframe</b></font></html>"), constraints);

				row++;
				//
				//Process row 
				//
				constraints.gridx = 0;
				constraints.gridy = row;
				constraints.insets = new Insets(2, 4, 4, 4);
				
				StringBuffer lsprTemplateLabelText = new StringBuffer();
				lsprTemplateLabelText.append("<html><font color=blue size=+0>");
				// The version name is wrapped in HTML so the label renders it in blue;
				// setForeground below sets the same colour on the label itself.
				lsprTemplateLabelText.append(tableViews.getLSPRVersionNameForGraphs());
				lsprTemplateLabelText.append("</font></html>");
					
				JLabel lsprTemplateLabel = new JLabel(lsprTemplateLabelText.toString());
				lsprTemplateLabel.setForeground(Color.blue);
				
				getTitlePanel().add(lsprTemplateLabel, constraints);
			} catch (java.lang.Throwable e) {
				handleException(e);
			}
		}
		
		return titlePanel;
	}	
	
	/**
	 * This method gets Confidential Message.
	 *
	 */
	private JLabel getConfidential() {
		if(txtConfidential == null) {
			// The opening tags are appended before the label is created, so the text is complete
			// only if the whole try block finishes.
			StringBuffer htmlStringBuffer = new StringBuffer();
			
			htmlStringBuffer.append("<html><b><font color=red size=+0>");
			
			try {
				txtConfidential = new JLabel();
				
				htmlStringBuffer.append("IBM Confidential");
				txtConfidential.setBackground(backgroundColor);
				htmlStringBuffer.append("</b></font></html>");
				
				txtConfidential.setText(htmlStringBuffer.toString());
		
			} catch(java.lang.Throwable e) {
				handleException(e);
			}
		}
		
		return txtConfidential;
	}	
	
	/**
	 * Method handleException defines action taken on a given exception.
	 *
	 * @param	theException	Actual exception that occurred.
	 */
	private void handleException(Throwable theException) {
		// Every failure caught in this class ends up here; creating a zPCRTrace with the throwable
		// is the whole handling, and the caller then carries on with whatever it has built.
		new zPCRTrace(theException);
	}
	
	/**
	 * Enable WhatIs help key and help on button for all components on this window.
	 */
	@Override
	protected void enableHelpComponents() {
		
		/* wkldBroker and wkldHelpSet are inherited from zPCRFrame */
		wkldBroker.enableHelpOnButton(getpbChoosingWorkloadMix(), "LSPR_Workload_Categories", wkldHelpSet);
		
		/* broker is a global defined in zPCRFrame */
		if(study.isHelpEnabled()) {
			// The help key on the whole window and the toolbar help button both open the Workloads
			// topic, and only when the study has help enabled; the category button's binding above
			// is made either way.
			broker.enableHelpKey(getRootPane(), "Workloads", helpSet);
			broker.enableHelpOnButton(getHelpButton(), "Workloads", helpSet);
		}
	}
	
	/**
	 * Center this window on the screen.
	 */
	private void centerWindow() {
		/* The method centerPointOfFrameOnScreen()
		 is defined in zPCRFrame */
		this.setLocation(centerPointOfFrameOnScreen(gc, this.getBounds()));
		
		trackLocation();
		// Turning off resizing keeps the packed size, so the centred position computed from
		// getBounds stays valid; pack must already have run for those bounds to be real.
		this.setResizable(false);

		/*
		 * Window closing handler that does nothing itself.
		 */
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
			}
		});

		// Make the 'ESCAPE' key close the window.
		getRootPane().
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
		put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
		"cancel-dialog");

		// The action key must match the input map entry above; because the binding uses
		// WHEN_IN_FOCUSED_WINDOW, Escape disposes the window whichever component has focus.
		getRootPane().getActionMap().
		put("cancel-dialog",
				new AbstractAction() {
					public void actionPerformed(ActionEvent event) {
					    LSPRWorkloadWindow.this.dispose();
					}
				});
	}
	
	private void initialize() {
		try {
			// DISPOSE_ON_CLOSE lets the close box release the window even though the listener
			// added in centerWindow does nothing on closing.
			this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			this.setTitle("LSPR Workload Categories");
			// Setting the content pane builds the whole component tree through the lazy getters,
			// so it must come before pack, which sizes the frame from their preferred sizes.
			this.setContentPane(getMixWorkloadWindowPane());

			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			setIconImage(icon);

			pack();
			// centerWindow reads the frame's bounds, so it runs after pack and before the window
			// is shown.
			centerWindow();
			setVisible(true);
			toFront();
		} catch(java.lang.Throwable anException) {
			handleException(anException);
		}
	}
	

	/**
	 * Listener for all the button events on this window.
	 */
    class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Commands are compared as exact strings; the Return button's command matches this
			// first branch.
			if(e.getActionCommand().equals("Return")) {
				LSPRWorkloadWindow.this.dispose();
				
			} else if(e.getActionCommand().equals("pbCancel")) {
				LSPRWorkloadWindow.this.dispose();
			}
		}
	}
    
	/**
	 * Clears a table's selection when the table loses focus; the cast in each method means this
	 * handler must be attached only to a JTable.
	 */
	class JTableFocusHandler extends FocusAdapter {
    	public void focusGained(FocusEvent e) {
    		JTable source = (JTable) e.getSource();
    	}
    			
        public void focusLost(FocusEvent e) {
        	JTable source = (JTable) e.getSource();
        	source.clearSelection();
        }
    }
	
}
