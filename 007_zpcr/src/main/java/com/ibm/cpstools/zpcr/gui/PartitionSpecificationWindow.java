/*
 * Builds and runs an editing window for the partitions of one processor type in one LPAR
 * configuration of a study, with type 0 giving the GP window, 1 the IFL window and other values
 * the ICF window. The constructor stores the study, configuration and type and creates the
 * PartitionSpecificationTableModel. initialize() then assembles the frame through lazily built
 * getters: a toolbar, a title block, the partition table, a lower area of move, prefix,
 * association and pool-summary controls, and a status bar. Listener classes pass button,
 * selection, focus and menu actions to the table model and the LPARConfig. propertyChange takes
 * events from the study, the configuration and the configuration set to refresh titles, status
 * text and warnings. Every closing path removes this window as a listener and disposes it, but
 * only the verified paths also update the configuration totals.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.LogoWindow;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.ZPCRLogoWindow;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.lsprtable.TableViews;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.utils.BoolCellRenderer;
import com.ibm.cpstools.zpcr.utils.ComboEditor;
import com.ibm.cpstools.zpcr.utils.NumericCellEditor;
import com.ibm.cpstools.zpcr.utils.TextCellEditor;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;
import com.ibm.cpstools.zpcr.zPCRWindowManager;
import com.ibm.cpstools.zpcr.zaap.ZAAPZIIPNoticeWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Frame for one partition type that also acts as a PropertyChangeListener, so the study, its
 * LPARConfig and the LPARConfigurations can push named events into propertyChange. The constructor
 * registers the window with all three sources, and each closing path must remove it from all three
 * again.
 */
class PartitionSpecificationWindow extends zPCRFrame implements PropertyChangeListener {

	/**
	 * The toolbar icon buttons (cloneButton, deleteButton, addButton) and the text buttons
	 * (pbClone, pbDelete, pbAdd) work in pairs. The handlers below enable or disable both members
	 * of a pair together, so each pair always shows the same state.
	 */
	private JButton cloneButton;
	private JButton deleteButton;
	private JPanel contentPane;
	private JMenuBar menuBar;
	private JButton addButton;
	private JMenu documentationMenu;
	private JMenuItem miConcerningZVMCapacityResults;
	private JMenuItem miAssociatedIFLsWithZVM;
	private JMenuItem miZAAPZIIP;
	private JPanel statusBarPane;
	/**
	 * Three status labels stacked in the status pane. statusMsg1 holds the System Recovery Boost
	 * notice, statusMsg0 the drawer warnings written by displayWarnings, and statusMsg the input
	 * hints with the optional SMT note.
	 */
	private JLabel statusMsg0;
	private JLabel statusMsg1;
	private JLabel statusMsg;
	private JPanel toolBarPanel;
	private JToolBar toolBar;
	private JPanel bottomPanel;
	private JPanel buttonPanel;
	private JPanel upDownButtonPanel;
	private JTable detailPartitionTable;
	private JPanel middlePanel;
	private JButton pbAdd;
	private JButton pbClone;
	private JButton pbDelete;
	private JButton helpButton;
	private JButton returnButton;
	/**
	 * The four move buttons start disabled. Only ItemSelectionListener turns them on, based on
	 * where the selected row sits among the rows that carry an LP number.
	 */
	private JButton pbMoveUP;
	private JButton pbMoveDown;
	private JButton pbMoveTop;
	private JButton pbMoveBottom;
	/**
	 * The association buttons are placed on screen only by getPartitionButtonPanel, which
	 * getLowerPanel uses for type 0. In other windows they are never built and stay null, which is
	 * why the deselect branch of ItemSelectionListener checks each one for null.
	 */
	private JButton pbzAAP;
	private JButton pbzIIP;
	private JButton pbIFL;
	private JButton pbICF;
	private JScrollPane scrollPane1;
	private JScrollPane scrollPane2;
	private JPanel lowerPanel;
	private JPanel summaryDetailPanel;
	private JPanel lowerLeftPanel;
	private JPanel lowerLeftInsidePanel;
	private JPanel lowerMiddlePanel;
	private JPanel partitionButtonPanel;
	private JPanel prefixPanel;
	private JPanel titlePanel;
	private JLabel txtTitle1;
	private JLabel txtTitle2;
	private JLabel txtTitle3;
	private JLabel txtStudyID;
	private JLabel txtLSPRVersion;
	private JLabel txtConfidential;
	private JLabel txtConfigurationName;
	private JTable partitionSummaryTable;
	private JTextField efDefaultLPNamePrefix;

	static String copyright() {return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";} //$NON-NLS-1$
	
	/**
	 * Loaded through the system class loader at construction. initialize passes this URL to
	 * Toolkit.getImage and uses the result as the frame icon.
	 */
	private URL	 iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png"); //$NON-NLS-1$
	private Image	icon;
	private Color backgroundColor;
	/*
	 * Table 
	 */
	private PartitionSpecificationTableModel partitionModel;
	/**
	 * Model of the pool summary table, created with it in getPartitionSummaryTable. Unlike
	 * partitionModel, it is never called again after construction in this window.
	 */
	private SummaryByPoolTableModel summaryModel;
	private LPARConfig lpConfig;
	private LPARHostDetail lpHost;
	/**
	 * Holds only the most recent ComboEditor made by a table builder. Each combo column gets its
	 * own editor, registered with the model under a slot number from 0 to 3, so this field ends up
	 * holding the slot 3 editor.
	 */
	private ComboEditor comboEditor;
	/**
	 * Partition type of this window. Labels and prefixes map 0 to GP, 1 to IFL and other values to
	 * ICF. Most branches test only for 0 or for 1.
	 */
	private int type;
	/**
	 * The configuration set that owns lpConfig. It is a listener source, it supplies
	 * advancedMode() for the title and the title bar, and it sends the close events handled in
	 * propertyChange.
	 */
	private LPARConfigurations lpConfigurations;
	/**
	 * Key under which the constructor registers this window with zPCRWindowManager as the current
	 * window of its configuration.
	 */
	private String configurationKey;
	/*
	 *  Column header attributes applies to the table view headers
	 */
	private static TableColumnHeaderAttributes columnHeaderAttributes;

	/*
	 * Create the images for moving the partitions position in the table
	 */
	private final URL moveUPURL = ClassLoader.getSystemResource("MoveUP.gif"); //$NON-NLS-1$
	private final URL moveDownURL = ClassLoader.getSystemResource("MoveDown.gif"); //$NON-NLS-1$
	private final URL moveTopURL = ClassLoader.getSystemResource("MoveTOP.gif");	 //$NON-NLS-1$
	private final URL moveBotURL = ClassLoader.getSystemResource("MoveBottom.gif"); //$NON-NLS-1$
	/**
	 * The four move icons are created at instance creation, before the constructor body runs. Each
	 * one reads a URL field declared above it, so these declarations must stay below their URL
	 * fields.
	 */
	private final ImageIcon moveUp = new ImageIcon(moveUPURL);
	private final ImageIcon moveDown = new ImageIcon(moveDownURL);
	private final ImageIcon moveBot = new ImageIcon(moveBotURL);
	private final ImageIcon	moveTop = new ImageIcon(moveTopURL); 
	/**
	 * True when the configuration reports any boosted partition. It is read once before initialize
	 * to choose between the table views. propertyChange refreshes it and passes it to the model,
	 * but that does not rebuild the table's columns.
	 */
	private boolean srbFound;
	/*
	 * Header background colors for the table columns; the SRB view
	 * has one more column.
	 */
	private static final Color backgrounds[] = { PCRDefaults.lightBlueBackground,
								  				 PCRDefaults.lightBlueBackground,
								  				 PCRDefaults.lightBlueBackground,
								  				 PCRDefaults.lightBlueBackground,
	                                              PCRDefaults.lightBlueBackground,
	                                              PCRDefaults.lightBlueBackground,
	                                              PCRDefaults.lightBlueBackground,
	                                              PCRDefaults.lightBlueBackground,
	                                              PCRDefaults.lightBlueBackground,
	                                              PCRDefaults.lightBlueBackground,
	                                              PCRDefaults.lightBlueBackground,
	                                              PCRDefaults.lightBlueBackground,
	                                              PCRDefaults.lightBlueBackground,
	                                              PCRDefaults.lightBlueBackground 	
	                                              };
	/**
	 * Same light blue header color as backgrounds but one entry longer (15 entries against 14), so
	 * the attributes built for the SRB view have a color for its extra column.
	 */
	private static final Color backgroundsWithSRB[] = { PCRDefaults.lightBlueBackground,
			  											PCRDefaults.lightBlueBackground,
			  											PCRDefaults.lightBlueBackground,
			  											PCRDefaults.lightBlueBackground,
			  											PCRDefaults.lightBlueBackground,
			  											PCRDefaults.lightBlueBackground,
			  											PCRDefaults.lightBlueBackground,
			  											PCRDefaults.lightBlueBackground,
			  											PCRDefaults.lightBlueBackground,
			  											PCRDefaults.lightBlueBackground,
			  											PCRDefaults.lightBlueBackground,
			  											PCRDefaults.lightBlueBackground,
			  											PCRDefaults.lightBlueBackground,
			  											PCRDefaults.lightBlueBackground,
			  											PCRDefaults.lightBlueBackground 
			                                            };

	/*
	 * Constructor for this Partition Definition window
	 */

	public PartitionSpecificationWindow(	Study study,
											LPARConfig lpConfig,
											int type) 
	{
		
		// The superclass keeps the study. The getters below read it through the inherited study
		// field, for example when a menu item's enabled state is set.
		super(study);
		
		// type must be set before initialize, because the button labels, the panel colors, the
		// layout of the lower panel and the choice of table view all read it.
		this.type = type;
		
		// Marks the study's configuration as changed as soon as the window opens, before the user
		// makes any edit.
		study.setConfigChanged(true);
		
		// Study events handled here are the study-ID refresh and the configuration-name updates in
		// propertyChange.
		study.addPropertyChangeListener(this); // allow global update
		
		this.lpConfig = lpConfig;
		backgroundColor = PCRDefaults.backgroundColor;
		lpConfigurations = study.lparConfigurations();
		
		/*
		 * Register this window as the current window for its LPAR configuration.
		 */
		 configurationKey = lpConfig.configurationKey();
		 
		 // Records this frame as the window currently open for this configuration key, so the
		 // window manager can find it.
		 zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, this);
		 
		 // The configuration set sends the LPARConfigurations:close:<name> and reordered events
		 // that propertyChange handles.
		 lpConfigurations.addPropertyChangeListener(this);
		 
		// Host details are cached once. The title lines and the association checks in
		// ItemSelectionListener read processor counts and limits from this object.
		lpHost = lpConfig.lpHost();
		
		// Check to make sure that at least one partition is in SRB mode
		srbFound = lpConfig.anyPartitionBoosted();
		
		// The model must exist before initialize, because the table builders pass it to new JTable
		// and attach their combo editors to it. The window passes itself as the last argument.
		partitionModel = new PartitionSpecificationTableModel(study,
															  lpConfig,
															  type,
															  this);
		// Builds, sizes, centers and shows the frame. Any Throwable inside it is traced, not
		// rethrown, so the constructor always finishes.
		initialize();
		
		// Registered only after initialize. Configuration events fired while the frame is being
		// built therefore do not reach propertyChange, whose handlers write to labels that
		// initialize creates.
		lpConfig.addPropertyChangeListener(this);
	}

	/**
	 * Return the bottomPanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getBottomPanel() 
	{
		
		// Every getter in this class follows the same pattern. It builds the component only while
		// the field is null and returns the cached one afterwards. Any Throwable goes to
		// handleException, and the method then returns whatever was built, which is null if the
		// constructor call itself failed.
		if (bottomPanel == null) 
		{
			
			try 
			{
				
				bottomPanel = new JPanel();
				bottomPanel.setLayout(new BorderLayout());
				bottomPanel.setBackground(backgroundColor);
				// getBottomPanel() returns the field assigned above, because that field is no
				// longer null. The button row goes North and the three-label status pane South.
				getBottomPanel().add(getButtonPanel(), "North"); //$NON-NLS-1$
				getBottomPanel().add(getStatusBarPane(), "South"); //$NON-NLS-1$
				
			}
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return bottomPanel;
	}

	/**
	 * Return the buttonPanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() 
	{
		
		if (buttonPanel == null) 
		{
			
			try 
			{
				
				buttonPanel = new JPanel();
				// BoxLayout needs its target container. getButtonPanel() can return it only
				// because the field was assigned on the line above; if the call ran before that
				// assignment, it would recurse.
				buttonPanel.setLayout(new BoxLayout(getButtonPanel(), BoxLayout.X_AXIS));
				buttonPanel.setBackground(backgroundColor);
				buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 10));
				// Add, Clone and Delete are laid out left to right with 20-pixel rigid gaps
				// between them. Clone and Delete start disabled until a row is selected.
				getButtonPanel().add(getpbAdd(), getpbAdd().getName());
				getButtonPanel().add(Box.createRigidArea(new Dimension(20, 0)));
				getButtonPanel().add(getpbClone(), getpbClone().getName());
				getButtonPanel().add(Box.createRigidArea(new Dimension(20, 0)));
				getButtonPanel().add(getpbDelete(), getpbDelete().getName());
				
			}
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return buttonPanel;
	}

	/**
	 * Return the cloneButton property value.
	 * @return javax.swing.JButton
	 */
	private JButton getCloneButton() 
	{
		
		if (cloneButton == null) 
		{
			
			try 
			{
				
				cloneButton = new JButton();
				// A leading slash makes getResource search from the class-path root. If the image
				// is missing, the ImageIcon constructor fails and the catch below traces it, so
				// the settings after this line are not applied.
				cloneButton.setIcon(new ImageIcon(getClass().getResource("/Clone.png"))); //$NON-NLS-1$
				cloneButton.setText(""); //$NON-NLS-1$
				cloneButton.setBackground(backgroundColor);
				// Starts disabled. ItemSelectionListener enables it for a movable row while fewer
				// than 130 standalone partitions are defined.
				cloneButton.setEnabled(false);
				cloneButton.setMargin(new Insets(0, 0, 0, 0));
				cloneButton.setHorizontalTextPosition(SwingConstants.CENTER);
				cloneButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				cloneButton.setToolTipText("Clone the selected partition"); //$NON-NLS-1$
				cloneButton.setActionCommand("CloneButton"); //$NON-NLS-1$
				// Each button gets its own ButtonListener instance. All of them dispatch on the
				// action command string, so the command set here must match a branch in
				// ButtonListener.
				cloneButton.addActionListener(new ButtonListener());
				
			}
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return cloneButton;
	}

	/**
	 * Return the deleteButton property value.
	 * @return javax.swing.JButton
	 */
	private JButton getDeleteButton() 
	{
		
		if (deleteButton == null) 
		{
			
			try 
			{
				
				deleteButton = new JButton();
				deleteButton.setIcon(new ImageIcon(getClass().getResource("/Delete.png"))); //$NON-NLS-1$
				deleteButton.setText(""); //$NON-NLS-1$
				deleteButton.setBackground(backgroundColor);
				// Disabled until ItemSelectionListener sees a selected row. Delete then stays
				// enabled for any selected row, including associated specialty rows.
				deleteButton.setEnabled(false);
				deleteButton.setMargin(new Insets(0, 0, 0, 0));
				deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
				deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				deleteButton.setToolTipText("Delete the selected partition"); //$NON-NLS-1$
				deleteButton.setActionCommand("DeleteButton"); //$NON-NLS-1$
				deleteButton.addActionListener(new ButtonListener());
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return deleteButton;
	}

	/**
	 * Return the partition table property value.
	 * @return javax.swing.JTable
	 */
	private JTable getDetailPartitionTable() 
	{
		
		if (detailPartitionTable == null) 
		{
			
			try 
			{
				
				// Picks one of three column layouts. Type 0 uses the traditional view, with the
				// SRB column when srbFound was true at construction; every other type uses
				// setIFLView. Each builder assigns detailPartitionTable itself, so its return
				// value is not needed here.
				if (type == 0)
				{
					if (srbFound)
					{
						setTraditionalCPViewWithSRB();
					}
					else
					{
						setTraditionalCPView();	
					}
				}
				else
				{
					setIFLView();
				}
				
			}
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return detailPartitionTable;
	}

	/**
	 * Return the partitionSummary property value.
	 * @return javax.swing.JTable
	 */
	private JTable getPartitionSummaryTable() 
	{
		/*
		 * Create Pool Partition Summary table
		 */
		char arrayAcross[] = {'L', 'C', 'C', 'C', 'C', 'C', 'C'};
		// Seven header codes in each array, one per summary column sized below. The arrays are
		// built on every call, even after the table exists.
		char arrayDown[] =  {'B', 'B', 'B', 'B', 'B', 'B', 'B'};
		
		if (partitionSummaryTable == null) 
		{
			
			try 
			{
				
				// The static columnHeaderAttributes is overwritten here and again by whichever
				// detail-table builder runs. Each builder passes it to its TableColumnHeader
				// straight away, so each header gets the attributes set just before it.
				columnHeaderAttributes = new TableColumnHeaderAttributes(	backgrounds,
																			arrayAcross,
																			arrayDown);	
				
				partitionSummaryTable = new JTable();
				// The summary model is given the JTable before it is set as that table's model.
				summaryModel = new SummaryByPoolTableModel(	lpConfig,
													  		false,
													  		false,
													  		false);
				summaryModel.setJTable(partitionSummaryTable);
				partitionSummaryTable.setModel(summaryModel);
			
				// Zero intercell spacing makes the cells touch, with no grid gaps between them.
				partitionSummaryTable.setIntercellSpacing(new Dimension(0,0));
				
				// for the jtable
				TableColumnModel partitionTableColumnModel = partitionSummaryTable.getColumnModel();
				TableColumnHeader columnHeader = new TableColumnHeader(	partitionTableColumnModel,
				 														columnHeaderAttributes);
				partitionSummaryTable.setTableHeader(columnHeader);
				int count = partitionSummaryTable.getColumnCount();
				
				// Column 0 gets 70 pixels, columns 1 to 4 get 35 and columns 5 and 6 get 55, as
				// both minimum and preferred width. Any column past 6 keeps its default width, but
				// every column gets the white-background text renderer.
				for (int i = 0; i < count; i++) 
				{
					
					TableColumn column = partitionTableColumnModel.getColumn(i);
					if (i == 0) 
					{
						column.setMinWidth(70);
						column.setPreferredWidth(70);
					} else //$NON-NLS-1$
						if (i == 1) 
						{
							column.setMinWidth(35);
							column.setPreferredWidth(35);
						} else //$NON-NLS-1$
						if (i == 2) 
						{
							column.setMinWidth(35);
							column.setPreferredWidth(35);
						} else //$NON-NLS-1$
						if (i == 3) 
						{
							column.setMinWidth(35);
							column.setPreferredWidth(35);
						} else //$NON-NLS-1$
						if (i == 4) 
						{
							column.setMinWidth(35);
							column.setPreferredWidth(35);
						}  
						else //$NON-NLS-1$
						if (i == 5) 
						{
							column.setMinWidth(55);
							column.setPreferredWidth(55);
						}
						else //$NON-NLS-1$
						if (i == 6) 
						{
							column.setMinWidth(55);
							column.setPreferredWidth(55);
						}  
					
				    column.setCellRenderer(new TextCellRenderer(Color.white, Color.black, true));
				   
				}
				
				// Now assemble the headers and put them in the table
				HeaderDetail cShare = new HeaderDetail("<html>SHR</html>", PCRDefaults.lightBlueBackground); //$NON-NLS-1$
				cShare.add(partitionTableColumnModel.getColumn(4));
				cShare.add(partitionTableColumnModel.getColumn(5));						  
				/*
				 * Now add the table headers
				 */
				TableColumnHeader header =
					(TableColumnHeader) partitionSummaryTable.getTableHeader();
				header.addColumnHeader(cShare);
				
				// When the table is resized, only the last column absorbs the change, so the fixed
				// widths above hold for the other columns.
				partitionSummaryTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
				
			}
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return partitionSummaryTable;
	}

	/**
	 * Return the documentationMenu property value.
	 * @return javax.swing.JMenu
	 */
	private JMenu getDocumentationMenu() 
	{
		
		if (documentationMenu == null) 
		{
			
			try 
			{
				
				// Menu order: the zAAP/zIIP association notice, then the IFL association notice,
				// then the workload considerations notice. Each item opens a notice window through
				// MenuItemListener.
				documentationMenu = new JMenu();
				documentationMenu.setText("Documentation"); //$NON-NLS-1$
				documentationMenu.add(getZAAPZIIPNotice());
				documentationMenu.add(getAssociatedIFLsWithZVMMenuItem());
				documentationMenu.add(getConcerningZVMCapacityResults());
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return documentationMenu;
	}

	/**
	 * Return the miAssociatedIFLsWithZVM property value.
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getAssociatedIFLsWithZVMMenuItem()
	{
		if (miAssociatedIFLsWithZVM == null) 
		{
			
			try 
			{
				
				miAssociatedIFLsWithZVM = new JMenuItem();
				miAssociatedIFLsWithZVM.setText("Associating IFL LCPs with a z/VM Partition"); //$NON-NLS-1$
				// Enabled only while the study reports no object under the key
				// associatedIFLsWithZVM. The workload-considerations item tests the same key, so
				// the two items are enabled or disabled together.
				miAssociatedIFLsWithZVM.setEnabled(!study.objectAlreadyExists("associatedIFLsWithZVM")); //$NON-NLS-1$
				miAssociatedIFLsWithZVM.setActionCommand("miAssociatedIFLsWithZVM"); //$NON-NLS-1$
				miAssociatedIFLsWithZVM.addActionListener(new MenuItemListener());
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return miAssociatedIFLsWithZVM;
	}

	/**
	 * Return the miConcerningZVMCapacityResults property value.
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getConcerningZVMCapacityResults()
	{
		if (miConcerningZVMCapacityResults == null) 
		{
			
			try 
			{
				
				miConcerningZVMCapacityResults = new JMenuItem();
				miConcerningZVMCapacityResults.setText("z/VM Workload Considerations"); //$NON-NLS-1$
				miConcerningZVMCapacityResults.setEnabled(!study.objectAlreadyExists("associatedIFLsWithZVM")); //$NON-NLS-1$
				miConcerningZVMCapacityResults.setActionCommand("miConcerningZVMCapacityResults"); //$NON-NLS-1$
				miConcerningZVMCapacityResults.addActionListener(new MenuItemListener());
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return miConcerningZVMCapacityResults;
	}

	/**
	 * Return the miZAAPZIIP property value.
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getZAAPZIIPNotice()
	{
		if (miZAAPZIIP == null) 
		{
			
			try 
			{
				
				// This item has no enabled check and stays available in every window type.
				miZAAPZIIP = new JMenuItem();
				miZAAPZIIP.setText("Associating zAAP/zIIP LCPs with a z/OS or z/VM Partition"); //$NON-NLS-1$
				miZAAPZIIP.setActionCommand("miZAAPZIIP"); //$NON-NLS-1$
				miZAAPZIIP.addActionListener(new MenuItemListener());
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return miZAAPZIIP;
	}

	/**
	 * Return the JPanel content pane object.
	 * @return javax.swing.JPanel
	 */
	private JPanel getJFrameContentPane() 
	{
		
		if (contentPane == null) 
		{
			
			try 
			{
				
				contentPane = new JPanel();
				contentPane.setLayout(new BorderLayout());
				// Frame layout: toolbar panel North, title plus table plus lower controls in the
				// Center, buttons and status labels South.
				getJFrameContentPane().add(getToolBarPanel(), "North"); //$NON-NLS-1$
				getJFrameContentPane().add(getMiddlePanel(), "Center"); //$NON-NLS-1$
				getJFrameContentPane().add(getBottomPanel(), "South"); //$NON-NLS-1$
				
			}
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return contentPane;
	}

	/**
	 * Return the middlePanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getMiddlePanel() 
	{
		
		if (middlePanel == null) 
		{
			
			try 
			{
				
				middlePanel = new JPanel();
				middlePanel.setLayout(new BorderLayout());
				middlePanel.setBackground(backgroundColor);
				// The middle panel is assembled in order title, detail table, lower panel. The
				// table is therefore built before the summary table, and the summary table's
				// header attributes are the last ones written to the shared static field.
				getMiddlePanel().add(getTitlePanel(), "North"); //$NON-NLS-1$
				getMiddlePanel().add(getScrollPane1(), "Center"); //$NON-NLS-1$
				getMiddlePanel().add(getLowerPanel(), "South"); //$NON-NLS-1$
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return middlePanel;
	}

	/**
	 * Return the menu bar of this window.
	 * @return javax.swing.JMenuBar
	 */
	private JMenuBar getPartitionSpecificationWindowJMenuBar() 
	{
		
		if (menuBar == null) 
		{
			
			try 
			{
				
				menuBar = new JMenuBar();
				// The menu bar holds only the Documentation menu.
				menuBar.add(getDocumentationMenu());
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return menuBar;
	}

	/**
	 * Return the addButton property value.
	 * @return javax.swing.JButton
	 */
	private JButton getAddButton() 
	{
		
		if (addButton == null) 
		{
			
			try 
			{
				
				addButton = new JButton();
				addButton.setIcon(new ImageIcon(getClass().getResource("/Add.png"))); //$NON-NLS-1$
				addButton.setText(""); //$NON-NLS-1$
				addButton.setBackground(backgroundColor);
				addButton.setMargin(new Insets(0, 0, 0, 0));
				addButton.setHorizontalTextPosition(SwingConstants.CENTER);
				addButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				addButton.setToolTipText("Add a new partition"); //$NON-NLS-1$
				addButton.setActionCommand("AddButton"); //$NON-NLS-1$
				addButton.addActionListener(new ButtonListener());
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return addButton;
	}

	/**
	 * Return the pbAdd for tool tip property value.
	 * @return javax.swing.JButton
	 */
	private JButton getpbAdd() 
	{
		
		if (pbAdd == null) 
		{
			
			try 
			{
				
				pbAdd = new JButton();
				// The label follows type: 0 gives Add GP, 1 gives Add IFL and anything else Add
				// ICF. The pbAdd command goes to partitionModel.addPartition, a different path
				// from the toolbar AddButton.
				String add = (type == 0) ? "Add GP" : //$NON-NLS-1$
								(type == 1) ? "Add IFL" :  //$NON-NLS-1$
									"Add ICF"; //$NON-NLS-1$
				pbAdd.setText(add);
				pbAdd.setActionCommand("pbAdd"); //$NON-NLS-1$
				pbAdd.addActionListener(new ButtonListener());
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return pbAdd;
	}

	/**
	 * Return the pbClone for tool tip property value.
	 * @return javax.swing.JButton
	 */
	private JButton getpbClone() 
	{
		
		if (pbClone == null) 
		{
			
			try 
			{
				
				pbClone = new JButton();
				pbClone.setText("Clone"); //$NON-NLS-1$
				// Clone stays disabled until ItemSelectionListener enables it for a movable row.
				pbClone.setEnabled(false);
				pbClone.setActionCommand("pbClone"); //$NON-NLS-1$
				pbClone.addActionListener(new ButtonListener());
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return pbClone;
	}

	/**
	 * Return the pbDelete for tool tip property value.
	 * @return javax.swing.JButton
	 */
	private JButton getpbDelete() 
	{
		
		if (pbDelete == null) 
		{
			
			try 
			{
				
				pbDelete = new JButton();
				pbDelete.setText("Delete"); //$NON-NLS-1$
				pbDelete.setEnabled(false);
				pbDelete.setActionCommand("pbDelete"); //$NON-NLS-1$
				pbDelete.addActionListener(new ButtonListener());
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return pbDelete;
	}

	/**
	 * Return the pbMoveUp for tool tip property value.
	 * @return javax.swing.JButton
	 */
	private JButton getpbMoveUp() 
	{
		
		if (pbMoveUP == null) 
		{
			
			try 
			{
				
				pbMoveUP = new JButton();
				// Icon-only buttons with zero margins. Their enabled state is driven entirely by
				// the selected row's position.
				pbMoveUP.setIcon(moveUp);
				pbMoveUP.setEnabled(false);
				pbMoveUP.setActionCommand("pbMoveUP"); //$NON-NLS-1$
				pbMoveUP.setMargin(new Insets(0, 0, 0, 0));
				pbMoveUP.setVerticalTextPosition(SwingConstants.BOTTOM);
				pbMoveUP.addActionListener(new ButtonListener());
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return pbMoveUP;
	}

	/**
	 * Return the pbMoveDown for tool tip property value.
	 * @return javax.swing.JButton
	 */
	private JButton getpbMoveDown() 
	{
		
		if (pbMoveDown == null) 
		{
			
			try 
			{
				
				pbMoveDown = new JButton();
				pbMoveDown.setIcon(moveDown);
				pbMoveDown.setEnabled(false);
				pbMoveDown.setActionCommand("pbMoveDown"); //$NON-NLS-1$
				pbMoveDown.setMargin(new Insets(0, 0, 0, 0));
				pbMoveDown.setVerticalTextPosition(SwingConstants.BOTTOM);
				pbMoveDown.addActionListener(new ButtonListener());
							
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return pbMoveDown;
	}

	/**
	 * Return the pbMoveTop for tool tip property value.
	 * @return javax.swing.JButton
	 */
	private JButton getpbMoveTop() 
	{
		
		if (pbMoveTop == null) 
		{
			
			try 
			{
				
				pbMoveTop = new JButton();
				pbMoveTop.setIcon(moveTop);
				pbMoveTop.setEnabled(false);
				pbMoveTop.setActionCommand("pbMoveTop"); //$NON-NLS-1$
				pbMoveTop.setMargin(new Insets(0, 0, 0, 0));
				pbMoveTop.setVerticalTextPosition(SwingConstants.BOTTOM);
				pbMoveTop.addActionListener(new ButtonListener());
								
			}
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return pbMoveTop;
	}

	/**
	 * Return the pbMoveBottom for tool tip property value.
	 * @return javax.swing.JButton
	 */
	private JButton getpbMoveBottom() 
	{
		
		if (pbMoveBottom == null) 
		{
			
			try 
			{
				
				pbMoveBottom = new JButton();
				pbMoveBottom.setIcon(moveBot);
				pbMoveBottom.setEnabled(false);
				pbMoveBottom.setActionCommand("pbMoveBottom"); //$NON-NLS-1$
				pbMoveBottom.setMargin(new Insets(0, 0, 0, 0));
				pbMoveBottom.setVerticalTextPosition(SwingConstants.BOTTOM);
				pbMoveBottom.addActionListener(new ButtonListener());
								
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return pbMoveBottom;
	}

	/**
	 * Return the pbzAAP for tool tip property value.
	 * @return javax.swing.JButton
	 */
	private JButton getpbzAAP() 
	{
		
		if (pbzAAP == null) 
		{
			
			try 
			{
				
				pbzAAP = new JButton();
				// ButtonListener disables each association button right after it creates the
				// association. The next selection change re-evaluates it from the partition's
				// current associations.
				pbzAAP.setText("zAAP");
				pbzAAP.setActionCommand("pbzAAP");
				pbzAAP.setEnabled(false);
				pbzAAP.addActionListener(new ButtonListener());
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return pbzAAP;
	}

	/**
	 * Return the pbzIIP for tool tip property value.
	 * @return javax.swing.JButton
	 */
	private JButton getpbzIIP() 
	{
		
		if (pbzIIP == null) 
		{
			
			try 
			{
				
				pbzIIP = new JButton();
				pbzIIP.setText("zIIP");
				pbzIIP.setActionCommand("pbzIIP");
				pbzIIP.setEnabled(false);
				pbzIIP.addActionListener(new ButtonListener());
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return pbzIIP;
	}

	/**
	 * Return the pbIFL for tool tip property value.
	 * @return javax.swing.JButton
	 */
	private JButton getpbIFL() 
	{
		
		if (pbIFL == null) 
		{
			
			try 
			{
				
				pbIFL = new JButton();
				pbIFL.setText("IFL");
				pbIFL.setActionCommand("pbIFL");
				pbIFL.setEnabled(false);
				pbIFL.addActionListener(new ButtonListener());
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return pbIFL;
	}

	/**
	 * Return the pbICF for tool tip property value.
	 * @return javax.swing.JButton
	 */
	private JButton getpbICF() 
	{
		
		if (pbICF == null) 
		{
			
			try 
			{
				
				pbICF = new JButton();
				pbICF.setText("ICF");
				pbICF.setActionCommand("pbICF");
				pbICF.setEnabled(false);
				pbICF.addActionListener(new ButtonListener());
				
			}
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return pbICF;
	}

	/**
	 * Return the helpButton property value.
	 * @return javax.swing.JButton
	 */
	private JButton getHelpButton() 
	{
		
		if (helpButton == null) 
		{
			
			try 
			{
				
				// This button has no action listener of its own. enableHelpComponents registers it
				// with the help broker for the Partition_Definition topic.
				helpButton = new JButton();
				helpButton.setIcon(new ImageIcon(getClass().getResource("/Help.png"))); //$NON-NLS-1$
				helpButton.setText(""); //$NON-NLS-1$
				helpButton.setBackground(backgroundColor);
				helpButton.setMargin(new Insets(0, 0, 0, 0));
				helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				helpButton.setToolTipText("Context sensitive help"); //$NON-NLS-1$
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
				
		}
		
		return helpButton;
	}

	/**
	 * Return the returnButton property value.
	 * @return javax.swing.JButton
	 */
	private JButton getReturnButton() 
	{
		
		if (returnButton == null) 
		{
			
			try 
			{
				
				returnButton = new JButton();
				returnButton.setIcon(new ImageIcon(getClass().getResource("/Return.png"))); //$NON-NLS-1$
				returnButton.setText(""); //$NON-NLS-1$
				returnButton.setBackground(backgroundColor);
				returnButton.setMargin(new Insets(0, 0, 0, 0));
				returnButton.setVerticalTextPosition(SwingConstants.BOTTOM);
				returnButton.setToolTipText("Return"); //$NON-NLS-1$
				// The Return command goes to the verification branch of ButtonListener, which
				// closes the window only with a valid configuration or after the user confirms.
				returnButton.setActionCommand("Return"); //$NON-NLS-1$
				returnButton.addActionListener(new ButtonListener());
				
			}
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return returnButton;
	}

	/**
	 * Return the ScrollPane1 property value.
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrollPane1() 
	{
		
		if (scrollPane1 == null) 
		{
			
			try 
			{
				
				scrollPane1 = new JScrollPane();
				scrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				// The scroll pane takes the detail table's preferred width and a fixed height of
				// 205 pixels. Calling the table getter twice builds the table only once.
				scrollPane1.setViewportView(getDetailPartitionTable());
				scrollPane1.setPreferredSize(new Dimension(	getDetailPartitionTable().getPreferredSize().width,
															205));
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return scrollPane1;
	}

	/**
	 * Return the ScrollPane2 property value.
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getScrollPane2() 
	{
		
		if (scrollPane2 == null) 
		{
			
			try 
			{
				
				scrollPane2 = new JScrollPane();
				scrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				// The summary area is held at 350 by 140 pixels as both preferred and minimum
				// size, so the grid bag layout does not squeeze it below that.
				scrollPane2.setPreferredSize(new Dimension(	350,	140));
				scrollPane2.setMinimumSize(new Dimension(	350,	140));
				scrollPane2.setViewportView(getPartitionSummaryTable());
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return scrollPane2;
	}

	/**
	 * Return the summaryDetailPanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getSummaryDetailPanel() 
	{
		
		if (summaryDetailPanel == null) 
		{
			
			try 
			{
				
				Border blackLine = BorderFactory.createLineBorder(Color.black);
				// A bold 11-point font used only for the titled border drawn around the pool
				// summary.
				Font titleFont = new Font("True Type", Font.BOLD, 11); //$NON-NLS-1$
				
				summaryDetailPanel = new JPanel();
				summaryDetailPanel.setLayout(new BorderLayout());
				// A titled black line border around the pool summary table, with an empty inner
				// border of zero width.
				summaryDetailPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(	blackLine,
																													"Partition Summary by Pool", //$NON-NLS-1$
																													1,
																													1,
																													titleFont),
																				BorderFactory.createEmptyBorder(0,0,0,0)));
				summaryDetailPanel.setBackground(backgroundColor);
				getSummaryDetailPanel().add(getScrollPane2(), "Center"); //$NON-NLS-1$
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return summaryDetailPanel;
	}

	/**
	 * Return the lowerLeftPanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getLowerLeftPanel() 
	{
		
		if (lowerLeftPanel == null) 
		{
			
			try 
			{
				
				lowerLeftPanel = new JPanel();
				lowerLeftPanel.setLayout(new GridBagLayout());
				lowerLeftPanel.setBackground(backgroundColor);
				
				GridBagConstraints constraints = new GridBagConstraints();
				
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.gridx = 0;
				constraints.gridy = 0;
				
				// A blank HTML label fills grid row 0, so the boxed controls sit in row 1 under a
				// blank line. This matches the heading row that getLowerMiddlePanel places above
				// its own boxed buttons.
				lowerLeftPanel.add(new JLabel("<html>&nbsp;</html>"), constraints);	 //$NON-NLS-1$
				constraints.gridy = 1;
				lowerLeftPanel.add(getLowerLeftInsidePanel(), constraints);
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return lowerLeftPanel;
	}

	/**
	 * Return the lowerLeftInsidePanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getLowerLeftInsidePanel() 
	{
		
		if (lowerLeftInsidePanel == null) 
		{
			
			try 
			{
				
				lowerLeftInsidePanel = new JPanel();
				lowerLeftInsidePanel.setLayout(new GridBagLayout());
				lowerLeftInsidePanel.setBorder(BorderFactory.createLineBorder(Color.black));
				// Background comes from the window type: 0 uses the traditional color, 1 the IFL
				// color and others the ICF color. The prefix, move and association panels use the
				// same rule, so every boxed area shares the window's type color.
				lowerLeftInsidePanel.setBackground((type == 0) ? PCRDefaults.traditionalPartitionBackground :
																									 (type == 1) ? 
																								     PCRDefaults.iflPartitionBackground : 
																									 PCRDefaults.icfPartitionBackground);
				GridBagConstraints constraints = new GridBagConstraints();
				
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				lowerLeftInsidePanel.add(getPrefixPanel(), constraints);
				constraints.gridx = 0;
				constraints.gridy = 1;
				lowerLeftInsidePanel.add(getUpDownButtonPanel(), constraints);
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return lowerLeftInsidePanel;
	}

	/**
	 * Return the upDownButtonPanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getUpDownButtonPanel() 
	{
		
		if (upDownButtonPanel == null) 
		{
			
			try 
			{
				
				upDownButtonPanel = new JPanel();
				upDownButtonPanel.setLayout(new GridBagLayout());
				
				GridBagConstraints constraints = new GridBagConstraints();
				
				
				upDownButtonPanel.setBackground((type == 0) ? PCRDefaults.traditionalPartitionBackground :
																									 (type == 1) ? 
																								     PCRDefaults.iflPartitionBackground : 
																									 PCRDefaults.icfPartitionBackground);
				
				constraints.fill = GridBagConstraints.NONE;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.gridwidth = 4;
				constraints.insets = new Insets(4, 4, 8, 4);
				// The heading spans four grid columns so it centers over the button row. gridwidth
				// is reset to 1 before the buttons are added, otherwise each button would also
				// span four cells.
				getUpDownButtonPanel().add(new JLabel("Move Partition"), constraints); //$NON-NLS-1$
				//    Order is Top, Up, Down, Bottom
				constraints.anchor = GridBagConstraints.WEST;
				constraints.gridx = 0;
				constraints.gridy = 1;
				constraints.gridwidth = 1;
				constraints.insets = new Insets(4, 4, 8, 4);
				// Each move button sits in its own grid column with the same insets, so the four
				// icons line up evenly under the heading.
				getUpDownButtonPanel().add(getpbMoveTop(), constraints);
				constraints.gridx = 1;
				constraints.gridy = 1;
				constraints.insets = new Insets(4, 4, 8, 4);
				getUpDownButtonPanel().add(getpbMoveUp(), constraints);
				constraints.gridx = 2;
				constraints.gridy = 1;
				constraints.insets = new Insets(4, 4, 8, 4);
				getUpDownButtonPanel().add(getpbMoveDown(), constraints);
				constraints.gridx = 3;
				constraints.gridy = 1;
				constraints.insets = new Insets(4, 4, 8, 4);
				getUpDownButtonPanel().add(getpbMoveBottom(), constraints);
			
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return upDownButtonPanel;
	}

	/**
	 * Return the prefixPanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getPrefixPanel() 
	{
		
		if (prefixPanel == null) 
		{
			
			try 
			{
				
				prefixPanel = new JPanel();
				// Same rule as the button panel: the field is assigned first, so this self-call
				// returns it instead of recursing.
				prefixPanel.setLayout(new BoxLayout(getPrefixPanel(), BoxLayout.X_AXIS));
				// The type color set two lines below replaces this background.
				prefixPanel.setBackground(backgroundColor);
				prefixPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
				prefixPanel.setBackground((type == 0) ? PCRDefaults.traditionalPartitionBackground :
																									 (type == 1) ? 
																								     PCRDefaults.iflPartitionBackground : 
																									 PCRDefaults.icfPartitionBackground);
				// A label, a 10-pixel gap and the prefix field are placed left to right.
				getPrefixPanel().add(new JLabel("Name prefix"), ""); //$NON-NLS-1$
				getPrefixPanel().add(Box.createRigidArea(new Dimension(10,0)));
				getPrefixPanel().add(getDefaultPrefix(), ""); //$NON-NLS-1$
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return prefixPanel;
	}

	/**
	 * Return the defaultPrefix property value.
	 * @return javax.swing.JTextField
	 */
	private JTextField getDefaultPrefix() 
	{
		
		if (efDefaultLPNamePrefix == null) 
		{
			
			try 
			{
				
				efDefaultLPNamePrefix =	new JTextField();

				efDefaultLPNamePrefix.setHorizontalAlignment(JTextField.LEFT);
				// The initial text is the stored prefix for the window's type: 2 gives the ICF
				// prefix, 1 the IFL prefix and any other value the GP prefix. EntryFieldListener
				// and EntryKeyListener use the same mapping when they write it back.
				efDefaultLPNamePrefix.setText((type == 2) ? lpConfig.getICFPrefix() :
													(type == 1) ? lpConfig.getIFLPrefix() :
														lpConfig.getGPPrefix());
				// A fixed preferred size of 30 by 20 pixels keeps the field short, which suits a
				// prefix of a few characters.
				efDefaultLPNamePrefix.setPreferredSize(new Dimension(30, 20));
				efDefaultLPNamePrefix.setActionCommand("efPrefixName"); //$NON-NLS-1$
				// Leaving the field and pressing Enter both write the trimmed text back to
				// lpConfig, through the two listener classes below.
				efDefaultLPNamePrefix.addFocusListener(new EntryFieldListener());
				efDefaultLPNamePrefix.addActionListener(new EntryKeyListener());
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return efDefaultLPNamePrefix;
	}

	/**
	 * Return the lowerMiddlePanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getLowerMiddlePanel() 
	{
		
		if (lowerMiddlePanel == null) 
		{
			
			try 
			{
				
				lowerMiddlePanel = new JPanel();
				lowerMiddlePanel.setLayout(new GridBagLayout());
				lowerMiddlePanel.setBackground(backgroundColor);
				
				GridBagConstraints constraints = new GridBagConstraints();
				
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				// The heading sits in row 0 and the boxed association buttons in row 1. This panel
				// is added only for type 0.
				lowerMiddlePanel.add(new JLabel("<html><b>Associate with Selected GP</b></html>"), constraints); //$NON-NLS-1$
				constraints.gridy = 1;
				lowerMiddlePanel.add(getPartitionButtonPanel(), constraints);
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return lowerMiddlePanel;
	}

	/**
	 * Return the partitionButtonPanel property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getPartitionButtonPanel() 
	{
		
		if (partitionButtonPanel == null) 
		{
			
			try 
			{
				
				partitionButtonPanel = new JPanel();
				partitionButtonPanel.setLayout(new GridBagLayout());
				partitionButtonPanel.setBorder(BorderFactory.createLineBorder(Color.black));
				partitionButtonPanel.setBackground((type == 0) ? 
						                           PCRDefaults.traditionalPartitionBackground :
												   (type == 1) ? 
													PCRDefaults.iflPartitionBackground : 
													PCRDefaults.icfPartitionBackground);
				
				GridBagConstraints constraints = new GridBagConstraints();
				
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				// zAAP and zIIP fill the left column and IFL and ICF the right. The insets give
				// the first row extra space above and the second row extra space below, so the box
				// keeps an even margin.
				constraints.insets = new Insets(16, 2, 8 ,8);
				partitionButtonPanel.add(getpbzAAP(), constraints);
				constraints.gridy = 1;
				constraints.insets = new Insets(8, 2, 16 ,8);
				partitionButtonPanel.add(getpbzIIP(), constraints);
				constraints.gridx = 1;
				constraints.gridy = 0;
				constraints.insets = new Insets(16, 8, 8 ,2);
				partitionButtonPanel.add(getpbIFL(), constraints);
				constraints.gridy = 1;
				constraints.insets = new Insets(8, 8, 16 ,2);
				partitionButtonPanel.add(getpbICF(), constraints);
				
			}
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return partitionButtonPanel;
	}

	/**
	 * Return the status pane property value. The Status pane consists of
	 * three labels: the System Recovery Boost notice, the configuration
	 * warnings and the input hints.
	 
	 * @return javax.swing.JPanel
	 */
	private JPanel getStatusBarPane() 
	{
		
		if (statusBarPane == null) 
		{
			
			try 
			{
				
				statusBarPane = new JPanel();
				statusBarPane.setLayout(new BorderLayout());
				statusBarPane.setBackground(Color.white);
				// The boost notice sits on top, the drawer warnings in the middle and the input
				// hints at the bottom. A 60-pixel minimum height keeps room for the stacked
				// labels.
				getStatusBarPane().add(getStatusMsg1(), "North"); //$NON-NLS-1$
				getStatusBarPane().add(getStatusMsg0(), "Center"); //$NON-NLS-1$
				getStatusBarPane().add(getStatusMsg(), "South"); //$NON-NLS-1$
				statusBarPane.setMinimumSize(new Dimension(0, 60));
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return statusBarPane;
	}

	/**
	 * Return the JLabel 0 property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getStatusMsg0() 
	{
		
		if (statusMsg0 == null) 
		{
			
			try 
			{
				
				statusMsg0 = new JLabel();
				statusMsg0.setBorder(BorderFactory.createLoweredBevelBorder());
				// Starts empty. displayWarnings fills it, and initialize calls that method only
				// after the content pane, and so this label, exists.
				statusMsg0.setText(""); //$NON-NLS-1$
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return statusMsg0;
	}

	/**
	 * Return the JLabel 1 property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getStatusMsg1() 
	{
		
		if (statusMsg1 == null) 
		{
			
			try 
			{
				
				statusMsg1 = new JLabel();
				statusMsg1.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
				// The boost notice appears only in the GP window and only if any partition was
				// boosted. It is set once here; propertyChange later rewrites it from the
				// refreshed srbFound.
				statusMsg1.setText((lpConfig.anyPartitionBoosted() && type == 0) ?
						            "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;Partition was in <b>System Recovery Boost</b> " + //$NON-NLS-1$
						              "during the selected interval. Don't use this interval for a processor sizing.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>": //$NON-NLS-1$
						            ""); //$NON-NLS-1$
				
			}
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return statusMsg1;
	}

	/**
	 * Show the drawer related configuration warnings that apply to this partition type.
	 */
	private void displayWarnings() 
	{
				
		// Fetches the configuration's error text as HTML, passing false, and clears the warning
		// label first. A warning therefore disappears once the configuration stops producing it.
		StringBuffer warnings = lpConfig.displayConfigurationErrors(false);
		statusMsg0.setText(""); //$NON-NLS-1$
		
		if (warnings.length() > 0) 
		{
			// First look for partitions with LCPs whose utilization will be skewed
			if (warnings.indexOf("doesn't exceed the number of RCPs on a single drawer.") > 0) //$NON-NLS-1$
			{
				// One partition's message runs from the last <font tag before the marker phrase up
				// to the next <br>. If there is no following <br>, endIndex is -1, and the slicing
				// below then runs to the end of the text.
				int startIndex = warnings.lastIndexOf("<font", warnings.indexOf("doesn't exceed the number of RCPs on a single drawer.")); //$NON-NLS-1$ //$NON-NLS-2$
				int endIndex = warnings.indexOf("<br>", startIndex); //$NON-NLS-1$
				// startIndex must be past position 5. No <font before the phrase (-1), or one at
				// the very start, skips this warning.
				if (startIndex > 5) 
				{
				   /*
					* Get the current partitions for the type and see if any
					* of these partitions exceed the number of engines on a drawer.
					*/
					ArrayList<LPARDetail> lpars = lpConfig.getPartitions();
					// The error text covers every partition type, so the warning is shown only if
					// a partition of this window's own type actually exceeds the drawer limit.
					boolean appliesToType = false;
					switch (type)
					{
						case 0:
							
							for ( LPARDetail lpar : lpars) 
							{
								if (lpar.partitionType == PCRDefaults.GENERAL_PURPOSE)
								{
									// For GP partitions the associated zIIP partition's LCPs count
									// too. Example: with a drawer limit of 8, a GP with 6 LCPs and
									// an associated zIIP with 3 gives 9 > 8, so the warning
									// applies; without the zIIP, 6 does not.
									int numberOfLCPs = lpar.getNumberOfLCPs();
									if (lpar.associatedZIIPPartitionPresent())
									{
										numberOfLCPs += lpar.getAssociatedZIIPPartition().getNumberOfLCPs();
									}
									if (numberOfLCPs > lpConfig.getMaxEnginesForDrawer())
									{
										appliesToType = true;
										break;
									}
								}
							}
							break;
						case 1:
							
							for ( LPARDetail lpar : lpars) 
							{
								// IFL and ICF partitions are compared on their own LCP count only,
								// with no associated partitions added.
								if (lpar.partitionType == PCRDefaults.IFL)
								{
									int numberOfLCPs = lpar.getNumberOfLCPs();
									if (numberOfLCPs > lpConfig.getMaxEnginesForDrawer())
									{
										appliesToType = true;
										break;
									}
								}
							}
							break;
						case 2:
							
							for ( LPARDetail lpar : lpars) 
							{
								if (lpar.partitionType == PCRDefaults.ICF)
								{
									int numberOfLCPs = lpar.getNumberOfLCPs();
									if (numberOfLCPs > lpConfig.getMaxEnginesForDrawer())
									{
										appliesToType = true;
										break;
									}
								}
							}
							break;
					}
					// Display the error message if any partition for this type exceeds the drawer engines
					if (appliesToType)
					{
						// With no <br> after the message, the slice runs to the end of the error
						// text. Closing tags are appended either way so the label gets complete
						// HTML.
						if (endIndex < 0)
						{
							statusMsg0.setText("<html>" +	warnings.substring(startIndex) + "</font></html>"); //$NON-NLS-1$	 //$NON-NLS-2$	 //$NON-NLS-3$
						}	
						else
						{
							statusMsg0.setText("<html>" +	warnings.substring(startIndex, endIndex) + "</font></html>"); //$NON-NLS-1$	 //$NON-NLS-2$	 //$NON-NLS-3$
						}
					}
				}
			}
			// Now look for a partition with LCPs that are approaching the drawer engines
			if (warnings.indexOf("is approaching constraints.") > 0) //$NON-NLS-1$
			{
				// The approaching-limit message starts at the last <font before its phrase. Unlike
				// the first warning, it has no end bound and runs to the end of the error text.
				int startIndex = warnings.lastIndexOf("<font", warnings.indexOf("is approaching constraints.")); //$NON-NLS-1$ //$NON-NLS-2$
				// now find the entire string for this partition
				if (startIndex > 5) 
				{
				   /*
					* Get the current partitions for the type and see if any
					* of these partitions are within 10 percent below the number of engines on a drawer.
					*/ 
					ArrayList<LPARDetail> lpars = lpConfig.getPartitions();
					boolean appliesToType = false;
					switch (type)
					{
						case 0:
							
							for ( LPARDetail lpar : lpars) 
							{
								if (lpar.partitionType == PCRDefaults.GENERAL_PURPOSE)
								{
									// Approaching means below the drawer limit, yet above it after
									// a 10 percent increase. Example: with a limit of 20, 19 LCPs
									// gives 19 < 20 and 20.9 > 20, so the warning applies; 18
									// gives 19.8, which does not. With a limit of 10 no integer
									// count qualifies, since 9 × 1.1 = 9.9.
									int numberOfLCPs = lpar.getNumberOfLCPs();
									if (lpar.associatedZIIPPartitionPresent())
									{
										numberOfLCPs += lpar.getAssociatedZIIPPartition().getNumberOfLCPs();
									}
									// both conditions below must be met
									if ((numberOfLCPs < lpConfig.getMaxEnginesForDrawer()) &&
										(((double)numberOfLCPs * 1.1D) > lpConfig.getMaxEnginesForDrawer()))	
									{
										appliesToType = true;
										break;
									}
								}
							}
							break;
						case 1:
							
							for ( LPARDetail lpar : lpars) 
							{
								if (lpar.partitionType == PCRDefaults.IFL)
								{
									int numberOfLCPs = lpar.getNumberOfLCPs();
									if ((numberOfLCPs < lpConfig.getMaxEnginesForDrawer()) &&
										(((double)numberOfLCPs * 1.1D) > lpConfig.getMaxEnginesForDrawer()))	
									{
										appliesToType = true;
										break;
									}
								}
							}
							break;
						case 2:
							
							for ( LPARDetail lpar : lpars) 
							{
								if (lpar.partitionType == PCRDefaults.ICF)
								{
									int numberOfLCPs = lpar.getNumberOfLCPs();
									if ((numberOfLCPs < lpConfig.getMaxEnginesForDrawer()) &&
										(((double)numberOfLCPs * 1.1D) > lpConfig.getMaxEnginesForDrawer()))	
									{
										appliesToType = true;
										break;
									}
								}
							}
							break;
					}
					// Display the warning if any partition for this type approaches the drawer engines
					if (appliesToType)
					{
						// If the label still holds the empty string set at the top of this method,
						// only this warning is shown.
						if (statusMsg0.getText() == "")	 //$NON-NLS-1$
						{
							statusMsg0.setText("<html>" +	warnings.substring(startIndex) + "</font></html>"); //$NON-NLS-1$	 //$NON-NLS-2$	 //$NON-NLS-3$
						}
						else
						{
							// combine previous warning with this one if two of them exist
							String firstMsg0 = statusMsg0.getText();
							// Otherwise the first message is cut at its first </font>, which drops
							// its closing tags. This warning is appended after a <br> with fresh
							// closing tags, so both appear in one HTML label.
							int endIndex = firstMsg0.indexOf("</font>"); //$NON-NLS-1$
							statusMsg0.setText(firstMsg0.substring(0, endIndex) + "<br>" +	warnings.substring(startIndex) + "</font></html>"); //$NON-NLS-1$	 //$NON-NLS-2$	 //$NON-NLS-3$
						}
					}
				}
			}
		}
	}

	/**
	 * Return the status message property value.
	 * @return javax.swing.JLabel
	 */
	private JLabel getStatusMsg() 
	{
		
		if (statusMsg == null) 
		{
			
			try 
			{
				
				statusMsg = new JLabel();
				statusMsg.setBorder(BorderFactory.createLoweredBevelBorder());
				// The SMT note is added for the IFL window when the configuration supports SMT. It
				// is added for the GP window only when SMT is supported and some specialty
				// partition is associated. Every other case shows the plain input hints.
				if (type == 1 && 
					lpConfig.supportsSMT() )
				{
					statusMsg.setText("<html><font color=blue>Note: When defining partitions, <b>SMT</b> for zIIP/IFL is assumed OFF unless previously activated on the <b>Partition Detail Report</b> window.</font><br>Input fields are white background; Single click selection field for drop-down list; Double click entry fields to open.</html>"); //$NON-NLS-1$	
				}
				else
				if (type == 0 && 
					lpConfig.supportsSMT() &&
					lpConfig.anyAssociatedSpecialityPartitions() )
				{
					statusMsg.setText("<html><font color=blue>Note: When defining partitions, <b>SMT</b> for zIIP/IFL is assumed OFF unless previously activated on the <b>Partition Detail Report</b> window.</font><br>Input fields are white background; Single click selection field for drop-down list; Double click entry fields to open.</html>"); //$NON-NLS-1$	
				}
				else
				{
					statusMsg.setText("Input fields are white background; Single click selection field for drop-down list; Double click entry fields to open."); //$NON-NLS-1$
				}
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
					
		}
		
		return statusMsg;
	}

	/**
	 * Return the LowerPanel property value.
	 * 
	 
	 * @return javax.swing.JPanel
	 */
	private JPanel getLowerPanel() 
	{
		
		if (lowerPanel == null) 
		{
			
			try 
			{
				
				lowerPanel = new JPanel();
				lowerPanel.setLayout(new GridBagLayout());
				lowerPanel.setBackground(backgroundColor);
				GridBagConstraints constraints = new GridBagConstraints();
				
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.WEST;
				// The left block takes weight 0.25 and the summary block weight 1.0, so extra
				// width goes mostly to the summary side.
				constraints.weightx = .25D;
				constraints.insets = new Insets(4, 10, 4, 4);
				lowerPanel.add(getLowerLeftPanel(), constraints);
				
				// The association column exists only in the GP window. For other types the summary
				// moves one grid column to the left.
				if (type == 0)
				{
					constraints.gridx ++;
					constraints.insets = new Insets(4, 4, 4, 4);
					lowerPanel.add(getLowerMiddlePanel(), constraints);
				}
				
				// gridx ends at 2 for type 0 and at 1 otherwise, so the summary always follows the
				// last block added.
				constraints.gridx ++;
				constraints.weightx = 1.0D;
				constraints.anchor = GridBagConstraints.EAST;
				constraints.insets = new Insets(4, 4, 4, 8);
				lowerPanel.add(getSummaryDetailPanel(), constraints);
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return lowerPanel;
	}

	/**
	 * Return the titlePanel property value.
	 * 
	 
	 * @return javax.swing.JPanel
	 */
	private JPanel getTitlePanel() 
	{
		
		if (titlePanel == null) 
		{
			
			try 
			{
				
				// Read once to decide whether the confidential banner row is added above the
				// titles.
				CPSData cpsData = study.getCPSData();
				
				titlePanel = new JPanel();
				titlePanel.setLayout(new GridBagLayout());
				titlePanel.setBackground(backgroundColor);
				
				GridBagConstraints constraints = new GridBagConstraints();
				
				/*
				 * Define the row for the item to be added
				 */
				int gridy = 0;
				
				// gridy advances only when a row is added. Rows below close up when the banner,
				// the configuration name or the description is absent.
				if (cpsData.isIBMConfidential()) 
				{
					
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.fill = 10;
					constraints.insets = new Insets(0, 4, 2, 4);
					getTitlePanel().add(getConfidential(), 	constraints);
					gridy ++;								
					
				}
				
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(4, 4, 0, 4);
				getTitlePanel().add(gettxtTitle1(), constraints);
				gridy ++;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 0, 0);
				getTitlePanel().add(gettxtLSPRVersion(), constraints);
				gridy ++;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 0, 0);
				getTitlePanel().add(getStudyID(), constraints);
				gridy ++;
				// In advanced mode the configuration's name and icon get their own row. This label
				// is created here, not lazily, and propertyChange updates it on rename or reorder
				// events.
				if (lpConfigurations.advancedMode())
				{
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.CENTER;
					constraints.fill = GridBagConstraints.NONE;
					constraints.insets = new Insets(4, 4, 4, 4);
					txtConfigurationName = new JLabel(lpConfig.configurationName());
					txtConfigurationName.setIcon(lpConfig.configurationICON());
					getTitlePanel().add(txtConfigurationName, constraints);
					gridy ++;
				}
				// The description row appears only when the configuration has a non-empty
				// description.
				if (!lpConfig.configurationDescription().equals("")) //$NON-NLS-1$
				{
					StringBuffer sb = new StringBuffer();
					sb.append("Description: ");	 //$NON-NLS-1$
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.CENTER;
					constraints.insets = new Insets(0, 4, 4, 4);
					sb.append(lpConfig.configurationDescription());
					JLabel jl = new JLabel(sb.toString());
					getTitlePanel().add(jl, constraints);
					gridy ++;
				}
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 4, 4);
				getTitlePanel().add(gettxtTitle2(), constraints);
				gridy ++;
				constraints.gridx = 0;
				constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 4, 4);
				getTitlePanel().add(gettxtTitle3(), constraints);
				gridy ++;
				// Output the warning for non-standard configuration
				LPARHostDetail lpHost = lpConfig.lpHost();
				if (lpHost.nonStandardConfiguration())
				{
					constraints.gridx = 0;
					constraints.gridy = gridy;
					constraints.insets = new Insets(0, 4, 0, 4);
					getTitlePanel().add(new JLabel(PCRDefaults.getNonStandardZAAPZIIPConfigTXT()), constraints); 
				}
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return titlePanel;
	}

	/**
	 * Return the toolbarPanel property value.
	 * 
	 
	 * @return javax.swing.JPanel
	 */
	private JPanel getToolBarPanel() 
	{
		
		if (toolBarPanel == null) 
		{
			
			try 
			{
				
				toolBarPanel = new JPanel();
				toolBarPanel.setLayout(new GridBagLayout());
				toolBarPanel.setBackground(PCRDefaults.backgroundColor);
				
				GridBagConstraints constraints = new GridBagConstraints();
				
				constraints.fill = GridBagConstraints.HORIZONTAL;
				
				int gridy = 0;
				
				constraints.gridx = 0;
				constraints.gridy = gridy;
				// The toolbar takes weight 0.9. The version label, when shown, takes 0.1 and is
				// anchored to the right edge with an 8-pixel inset.
				constraints.weightx = .9;
				getToolBarPanel().add(getToolBar(), constraints);
				
				// Put the version number at the far right of the screen
				if (study.displayZPCRVersion())
				{
					constraints.gridx = 1;
					constraints.gridy = gridy;
					constraints.anchor = GridBagConstraints.EAST;
					constraints.fill = GridBagConstraints.NONE;
					constraints.insets = new Insets(0, 0, 0, 8);
					constraints.weightx = .1;
					getToolBarPanel().add(getVersion(), constraints);
					gridy ++;
				}
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return toolBarPanel;
	}
	/**
	 * Return the JToolBar property value.
	 * 
	 
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getToolBar() 
	{
		
		if (toolBar == null) 
		{
			
			try 
			{
				
				toolBar = new JToolBar();
				toolBar.setBackground(backgroundColor);
				// A fixed toolbar holding, in order, the Return, Add, Clone, Delete and Help icon
				// buttons.
				toolBar.setFloatable(false);
				toolBar.add(getReturnButton());
				toolBar.add(getAddButton());
				toolBar.add(getCloneButton());
				toolBar.add(getDeleteButton());
				toolBar.add(getHelpButton());
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return toolBar;
	}

	/**
	 * Return the LSPR Version Information property value.
	 * 
	 
	 * @return javax.swing.JLabel
	 */
	private JLabel gettxtLSPRVersion() 
	{
		
		// The TableViews singleton is fetched on every call, even when the label already exists.
		// It supplies the LSPR version text for the LPAR view.
		TableViews tableViews = zPCRWindowManager.getSingleton().tableViews();
		
		if (txtLSPRVersion ==  null) 
		{
			
			try 
			{
				
				txtLSPRVersion = new JLabel();
				txtLSPRVersion.setText(tableViews.getLSPRVersionNameForLPARView());
				
			}
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return txtLSPRVersion;
	}

	/**
	 * Return the Title property value.
	 * 
	 
	 * @return javax.swing.JLabel
	 */
	private JLabel gettxtTitle1() 
	{
		
		if (txtTitle1 ==  null) 
		{
			
			try 
			{
				
				StringBuffer sb = new StringBuffer();
				txtTitle1 = new JLabel();
				sb.append("<html><font color black size=+1><b>");		 //$NON-NLS-1$
				// Title text by type: 0 gives the general purpose heading, 1 the IFL heading and
				// others the ICF heading, in a larger bold HTML font.
				sb.append(type == 0 ? "Define General Purpose Partitions" : //$NON-NLS-1$
					                           					 	   ((type == 1) ? 
					                           					 		"Define IFL Partitions" :		 //$NON-NLS-1$
					                           					 		"Define ICF Partitions"));		 //$NON-NLS-1$
				sb.append("</b></font></html>");			 //$NON-NLS-1$
				txtTitle1.setText(sb.toString());
				
			}
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
		}
		
		return txtTitle1;
	}

	/**
	 * Return the textStudyID property value.
	 * 
	 
	 * @return javax.swing.JLabel
	 */
	private JLabel getStudyID() 
	{
		
		if (txtStudyID ==  null) 
		{
			
			try 
			{
				
				StringBuffer sb = new StringBuffer();
				txtStudyID = new JLabel();
				String studyID = study.studyID();
				sb.append("Study ID: "); //$NON-NLS-1$
				// A null study ID is shown as Not specified. propertyChange rebuilds the same text
				// when the study ID changes.
				sb.append(studyID != null ? studyID : "Not specified"); //$NON-NLS-1$
				txtStudyID.setForeground(PCRDefaults.brown);
				txtStudyID.setText(sb.toString());
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return txtStudyID;
	}

	/**
	 * Return the Confidential property value.
	  
	 * @return javax.swing.JLabel
	 */
	private JLabel getConfidential() 
	{
		
		if (txtConfidential ==  null) 
		{
			
			StringBuffer sb = new StringBuffer();
			sb.append("<html><b><font color=red size=+0>"); //$NON-NLS-1$
			
			try 
			{
				
				txtConfidential = new JLabel();
				sb.append("IBM Confidential"); //$NON-NLS-1$
				txtConfidential.setBackground(PCRDefaults.backgroundColor);
				sb.append("</b></font></html>"); //$NON-NLS-1$
				txtConfidential.setText(sb.toString());
				
			}
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return txtConfidential;
	}

	/**
	 * Return the textTitle2 property value.
	 * 
	 
	 * @return javax.swing.JLabel
	 */
	private JLabel gettxtTitle2() 
	{
		
		if (txtTitle2 ==  null) 
		{
			
			try 
			{
				
				StringBuffer sb = new StringBuffer();
				txtTitle2 = new JLabel();
				sb.append("<html><font size=+0 color=blue><b>"); //$NON-NLS-1$
				// The brand word is prefixed only when the host's brand name is that word and the
				// family name does not already start with it, so it never appears twice.
				String name  = lpHost.removeMachineTypeFromAbbreviatedFamilyName();
				if (lpHost.brandName().equals("LinuxONE") && !name.startsWith("LinuxONE")) //$NON-NLS-1$ //$NON-NLS-2$
				{
					sb.append("LinuxONE ");	 //$NON-NLS-1$
				}
				sb.append(name);
				sb.append("   Host = "); //$NON-NLS-1$
				sb.append(lpHost.hostProcessorModel());
				sb.append(" with "); //$NON-NLS-1$
				sb.append(lpHost.cpsDefined());
				// The plural follows the count: 1 gives "with 1 CP:" and 4 gives "with 4 CPs:".
				// Each engine type is listed only when the host has more than zero of it.
				sb.append(lpHost.cpsDefined() > 1 ? " CPs: " : " CP: ");	 //$NON-NLS-1$ //$NON-NLS-2$
				if (lpHost.generalPurposeCPs() > 0)
				{
					sb.append("   GP="); //$NON-NLS-1$
					sb.append(lpHost.generalPurposeCPs()); 
				}
				if (lpHost.zaapCPs() > 0)
				{
					sb.append("   zAAP="); //$NON-NLS-1$
					sb.append(lpHost.zaapCPs()); 
				}
				if (lpHost.ziipCPs() > 0)
				{
					sb.append("   zIIP="); //$NON-NLS-1$
					sb.append(lpHost.ziipCPs()); 
				}
				if (lpHost.iflCPs() > 0)
				{
					sb.append("   IFL="); //$NON-NLS-1$
					sb.append(lpHost.iflCPs()); 
				}
				if (lpHost.icfCPs() > 0)
				{
					sb.append("   ICF="); //$NON-NLS-1$
					sb.append(lpHost.icfCPs()); 
				}
				sb.append("</b></font></html>"); //$NON-NLS-1$
				txtTitle2.setText(sb.toString());
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
			
		}
		
		return txtTitle2;
	}

	/**
	 * Return the textTitle3 property value.
	 * 
	 
	 * @return javax.swing.JLabel
	 */
	private JLabel gettxtTitle3() 
	{
		
		if (txtTitle3 ==  null) 
		{
			
			try 
			{
				
				StringBuffer sb = new StringBuffer();
				txtTitle3 = new JLabel();
				txtTitle3.setBackground(backgroundColor);
				sb.append("<html><font size=+0 color=blue><b>"); //$NON-NLS-1$
				// Built once from the configuration's counts; updateLPARTitleInfo rebuilds it on
				// updates. Example: 3 partitions, 2 GP and 1 IFL on a host with both engine types
				// gives "3 Active Partitions:  GP=2  IFL=1". A count of 0 or 1 uses the singular.
				sb.append(lpConfig.getAllDefinedPartitions());
				sb.append(" Active "); //$NON-NLS-1$
				sb.append(lpConfig.getAllDefinedPartitions() > 1 ? "Partitions:  " : "Partition:  "); //$NON-NLS-1$ //$NON-NLS-2$
				if (lpHost.generalPurposeCPs() > 0)
				{
					sb.append("  GP="+lpConfig.getActiveTraditionalPartitions()); //$NON-NLS-1$ 
				}
				if (lpHost.zaapCPs() > 0)
				{
					sb.append("  zAAP="+lpConfig.getActiveZAAPPartitions()); //$NON-NLS-1$ 
				}
				if (lpHost.ziipCPs() > 0)
				{
					sb.append("  zIIP="+lpConfig.getActiveZIIPPartitions()); //$NON-NLS-1$ 
				}				
				if (lpHost.iflCPs() > 0)
				{
					sb.append("  IFL="+lpConfig.getActiveIFLPartitions()); //$NON-NLS-1$ 
				}
				if (lpHost.icfCPs() > 0)
				{
					sb.append("  ICF="+lpConfig.getActiveICFPartitions()); //$NON-NLS-1$ 
				}
				sb.append("</b></font></html>"); //$NON-NLS-1$
				txtTitle3.setText(sb.toString());
				
			} 
			catch (Throwable exception) 
			{
				
				handleException(exception);
				
			}
				
		}
		
		return txtTitle3;
	}

	/**
	 * Trace the given exception.
	 *
	 * @param exception Throwable
	 */
	private void handleException(Throwable exception) 
	{
		
		// The throwable is handed to a new zPCRTrace and nothing is rethrown, so callers continue
		// with a possibly partial component.
		new zPCRTrace(exception);
		
	}
	
	/**
	 * When the window closes or is destroyed then this window is removed
	 * as a listener from the study and the configurations.
	 * 
	 */
	private void removeAllObservers()
	{
		// Detaches this window from all three event sources that the constructor registered it
		// with.
		study.deletePropertyChangeListener(this);
		lpConfig.deletePropertyChangeListener(this);
		lpConfigurations.deletePropertyChangeListener(this);
	}
	
    /**
    * Method to remove all window listeners defined at the time this method is invoked
    * on this window.  
    * 
    */
    private void removeAllWindowListeners() {
        // getWindowListeners returns an array, so removing each listener inside the loop does not
        // disturb the iteration. This also removes the windowClosing handler added in
        // centerWindow.
        WindowListener []windowListeners = getWindowListeners();
        for(int i = 0; i < windowListeners.length; i++)     // remove any prior window listeners
        {
            removeWindowListener(windowListeners[i]); 
        }
    }
	
	/**
	 * Enable the User and Context Sensitive Help functions for those relevant components within this window.
	 */
	@Override
	protected void enableHelpComponents()
	{
		// The F1 key on the root pane and the help button both open the same Partition_Definition
		// topic, using the broker and help set from the superclass.
		broker.enableHelpKey(getRootPane(), "Partition_Definition", helpSet);  //$NON-NLS-1$
		broker.enableHelpOnButton(getHelpButton(), "Partition_Definition", helpSet);  //$NON-NLS-1$
	}
	
	/**
	 * Create a new Table display for processors of type central processor (CP).
	 */

	private javax.swing.JTable setTraditionalCPView() 
	{
		/*
		 * Create the header columns and each header row
		 */
		char arrayAcross[] = {'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C',	 'C', 'C'};
		// Twelve header codes, one per column of the traditional view.
		char arrayDown[] =  {'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B',	 'B', 'B'};
		
		if (detailPartitionTable == null)
		{
			try 
			{
				
				// This view uses the 14-entry color array. The attributes are written to the
				// shared static field and passed on to the header at once.
				columnHeaderAttributes = new TableColumnHeaderAttributes(	backgrounds,
																			arrayAcross,
																			arrayDown);
				
				// The table is bound to partitionModel at creation, so column count and content
				// come from the model.
				detailPartitionTable = new JTable(partitionModel);
			
				detailPartitionTable.setIntercellSpacing(new Dimension(0,0));
				
				// for the jtable
				TableColumnModel partitionTableColumnModel = detailPartitionTable.getColumnModel();
				TableColumnHeader columnHeader = new TableColumnHeader(	partitionTableColumnModel,
				 														columnHeaderAttributes);
				detailPartitionTable.setTableHeader(columnHeader);
				int count = detailPartitionTable.getColumnCount();
				
				// Column roles: 0 gets the boolean renderer, 3 a text editor, 4 to 7 combo
				// editors, 8, 9 and 11 numeric editors, and 10 the boolean renderer. Renderers are
				// assigned after editors in the same pass.
				for (int i = 0; i < count; i++) 
				{
					
					TableColumn column = partitionTableColumnModel.getColumn(i);
					if (i == 3) 
					{
						column.setCellEditor(new TextCellEditor());
					} else //$NON-NLS-1$
						if (i == 4) 
						{// combo box with Z types
							// Each combo column gets a fresh editor, registered with the model
							// under slot 0 (type), 1 (LCPs), 2 (share) or 3 (SCPs). The model uses
							// these slots to fill each drop-down.
							comboEditor = new ComboEditor(detailPartitionTable);
							column.setCellEditor(comboEditor);
							partitionModel.setComboEditor(comboEditor,
												 	  	  detailPartitionTable,
														  0);
						} else //$NON-NLS-1$
						  if (i == 5) 
						  {// combo box with LCPs
							comboEditor = new ComboEditor(detailPartitionTable);  
							column.setCellEditor(comboEditor);
							partitionModel.setComboEditor(comboEditor,
												 	  	  detailPartitionTable,
														  1);
						} else //$NON-NLS-1$
						   if (i == 6) 
						   {// combo box for share and gangs
							comboEditor = new ComboEditor(detailPartitionTable); 
							column.setCellEditor(comboEditor);
							partitionModel.setComboEditor(comboEditor,
												 	  	  detailPartitionTable,
														  2);
						} else //$NON-NLS-1$
						   if (i == 7) 
						   {// combo box for SCPs
							comboEditor = new ComboEditor(detailPartitionTable); 
							column.setCellEditor(comboEditor);
							partitionModel.setComboEditor(comboEditor,
												 	  	  detailPartitionTable,
														  3);
						} else //$NON-NLS-1$
							if (i == 8) 
							{
								column.setCellEditor(new NumericCellEditor());
							} else //$NON-NLS-1$
								if (i == 9) 
								{
									column.setCellEditor(new NumericCellEditor());
								} else //$NON-NLS-1$
									if (i == 10) 
									{
										column.setCellRenderer(new BoolCellRenderer(false));
									} else //$NON-NLS-1$
										if (i == 11) 
										{
											column.setCellEditor(new NumericCellEditor());
										}
					
			
					// Every column except 0 and 10 gets the text renderer. Column 10 keeps the
					// boolean renderer set above, and column 0 gets its own boolean renderer in
					// the branch below.
					if (i > 0 && i < count && i != 10) 
					{
						column.setCellRenderer(new TextCellRenderer(false));
					} else //$NON-NLS-1$
						if (i == 0) 
						{
							column.setCellRenderer(new BoolCellRenderer(false));
						}
				}// end of for
					
				// Now start adding header groups
				HeaderDetail cPartition = new HeaderDetail("<html><b>Partition Identification</b></html>", PCRDefaults.lightBlueBackground); //$NON-NLS-1$
				// Grouped headers: columns 1 to 5 form Partition Identification, 6 to 9 Partition
				// Configuration, and 10 and 11 Capping. The custom header draws these groups above
				// the column titles.
				cPartition.add(partitionTableColumnModel.getColumn(1));
				cPartition.add(partitionTableColumnModel.getColumn(2));
				cPartition.add(partitionTableColumnModel.getColumn(3));
				cPartition.add(partitionTableColumnModel.getColumn(4));
				cPartition.add(partitionTableColumnModel.getColumn(5));
				HeaderDetail cShare = new HeaderDetail("<html><b>Partition Configuration</b></html>", PCRDefaults.lightBlueBackground); //$NON-NLS-1$
				cShare.add(partitionTableColumnModel.getColumn(6));
				cShare.add(partitionTableColumnModel.getColumn(7));
				cShare.add(partitionTableColumnModel.getColumn(8));
				cShare.add(partitionTableColumnModel.getColumn(9));
				HeaderDetail cCap = new HeaderDetail("<html><b>Capping</b></html>", PCRDefaults.lightBlueBackground); //$NON-NLS-1$
				cCap.add(partitionTableColumnModel.getColumn(10));
				cCap.add(partitionTableColumnModel.getColumn(11));
				
				/*
				 * Now add the table headers
				 */
				TableColumnHeader header =
					(TableColumnHeader) detailPartitionTable.getTableHeader();

				header.addColumnHeader(cPartition);
				header.addColumnHeader(cShare);
				header.addColumnHeader(cCap);
				
				detailPartitionTable.setRowSelectionAllowed(true);
				
				// Auto-size the individual user output columns
				JTableColumnAutoSizer.autoSizeColumns(detailPartitionTable, 10);
				
				FontMetrics headerMetrics = detailPartitionTable.getTableHeader().getFontMetrics(detailPartitionTable.getTableHeader().getFont());
				// Combo padding is the width of "HH" in the header font. For example, an 8-pixel H
				// adds 16 pixels to each combo column, leaving room for the drop-down arrow.
				int comboBoxPadding = headerMetrics.stringWidth("HH"); //$NON-NLS-1$
				// Widen the partition name column
				detailPartitionTable.getColumnModel().getColumn(3).setPreferredWidth(detailPartitionTable.getColumnModel().getColumn(3).getPreferredWidth() + 50);
				// Add enough padding for the combo box buttons
				for (int i = 4; i <= 7; i++) 
				{
					// The loop covers columns 4 to 7, exactly the four combo columns set above.
					detailPartitionTable.getColumnModel().getColumn(i).setPreferredWidth(detailPartitionTable.getColumnModel().getColumn(i).getPreferredWidth() + comboBoxPadding);
				}
				// Now add some width to the "zAAP" and "100.00" column for header size
				int tWidth = headerMetrics.stringWidth(" zAAPs "); //$NON-NLS-1$
				// This replaces the auto-sized width of column 2 outright, with the width of "
				// zAAPs " in the header font, rather than adding to it.
				detailPartitionTable.getColumnModel().getColumn(2).setPreferredWidth(tWidth);
				int cWidth = headerMetrics.stringWidth(" 100.00 "); //$NON-NLS-1$
				// The last capping column is sized to fit " 100.00 ", a value with two decimals.
				detailPartitionTable.getColumnModel().getColumn(11).setPreferredWidth(cWidth);
				
				// Single selection is the rule that ItemSelectionListener and every move or clone
				// action rely on, since each reads only getSelectedRow.
				detailPartitionTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				// Size the table
				detailPartitionTable.setPreferredScrollableViewportSize(detailPartitionTable.getPreferredSize());
				
				// and add the table listener
				ListSelectionModel rowSelectionModel = detailPartitionTable.getSelectionModel();
				// The selection listener enables and disables the toolbar, move and association
				// buttons on every completed selection change.
				rowSelectionModel.addListSelectionListener(new ItemSelectionListener());
			} 
			catch (Throwable exception) 
			{
				handleException(exception);
			}
		}
		return detailPartitionTable;
	}
	/**
	 * Create a new Table display for processors of type central processor (CP)
	 * including the System Recovery Boost column.
	 */

	private javax.swing.JTable setTraditionalCPViewWithSRB() 
	{
		/*
		 * Create the header columns and each header row
		 */
		char arrayAcross[] = {'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C'};
		// Thirteen header codes, one more than the traditional view, for the SRB column.
		char arrayDown[] =  {'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B',  'B'};
		
		if (detailPartitionTable == null)
		{
			try 
			{
				
				// Uses the 15-entry color array so the extra column has a header color.
				columnHeaderAttributes = new TableColumnHeaderAttributes(	backgroundsWithSRB,
																			arrayAcross,
																			arrayDown);
				
				detailPartitionTable = new JTable(partitionModel);
			
				detailPartitionTable.setIntercellSpacing(new Dimension(0,0));
				
				// for the jtable
				TableColumnModel partitionTableColumnModel = detailPartitionTable.getColumnModel();
				TableColumnHeader columnHeader = new TableColumnHeader(	partitionTableColumnModel,
				 														columnHeaderAttributes);
				detailPartitionTable.setTableHeader(columnHeader);
				int count = detailPartitionTable.getColumnCount();
				
				for (int i = 0; i < count; i++) 
				{
					
					TableColumn column = partitionTableColumnModel.getColumn(i);
					// Same roles as the traditional view, with each index from the name editor
					// onward shifted up by one: 4 gets the text editor, 5 to 8 the combos, 9, 10
					// and 12 numeric editors, and 11 the boolean renderer.
					if (i == 4) 
					{
						column.setCellEditor(new TextCellEditor());
					} else //$NON-NLS-1$
						if (i == 5) 
						{// combo box with Z types
							comboEditor = new ComboEditor(detailPartitionTable);
							column.setCellEditor(comboEditor);
							partitionModel.setComboEditor(comboEditor,
												 	  	  detailPartitionTable,
														  0);
						} else //$NON-NLS-1$
						  if (i == 6) 
						  {// combo box with LCPs
							comboEditor = new ComboEditor(detailPartitionTable);  
							column.setCellEditor(comboEditor);
							partitionModel.setComboEditor(comboEditor,
												 	  	  detailPartitionTable,
														  1);
						} else //$NON-NLS-1$
						   if (i == 7) 
						   {// combo box for share and gangs
							comboEditor = new ComboEditor(detailPartitionTable); 
							column.setCellEditor(comboEditor);
							partitionModel.setComboEditor(comboEditor,
												 	  	  detailPartitionTable,
														  2);
						} else //$NON-NLS-1$
						   if (i == 8) 
						   {// combo box for SCPs
							comboEditor = new ComboEditor(detailPartitionTable); 
							column.setCellEditor(comboEditor);
							partitionModel.setComboEditor(comboEditor,
												 	  	  detailPartitionTable,
														  3);
						} else //$NON-NLS-1$
							if (i == 9) 
							{
								column.setCellEditor(new NumericCellEditor());
							} else //$NON-NLS-1$
								if (i == 10) 
								{
									column.setCellEditor(new NumericCellEditor());
								} else //$NON-NLS-1$
									if (i == 11) 
									{
										column.setCellRenderer(new BoolCellRenderer(false));
									} else //$NON-NLS-1$
										if (i == 12) 
										{
											column.setCellEditor(new NumericCellEditor());
										}
					
			
					// The boolean capping column is 11 here, so it is the one excluded from the
					// text renderer.
					if (i > 0 && i < count && i != 11) 
					{
						column.setCellRenderer(new TextCellRenderer(false));
					} else //$NON-NLS-1$
						if (i == 0) 
						{
							column.setCellRenderer(new BoolCellRenderer(false));
						}
				}// end of for
					
				// Now start adding header groups
				HeaderDetail cPartition = new HeaderDetail("<html><b>Partition Identification</b></html>", PCRDefaults.lightBlueBackground); //$NON-NLS-1$
				// The identification group spans columns 1 to 6 in this view, taking in the extra
				// column. Configuration covers 7 to 10 and Capping 11 and 12.
				cPartition.add(partitionTableColumnModel.getColumn(1));
				cPartition.add(partitionTableColumnModel.getColumn(2));
				cPartition.add(partitionTableColumnModel.getColumn(3));
				cPartition.add(partitionTableColumnModel.getColumn(4));
				cPartition.add(partitionTableColumnModel.getColumn(5));
				cPartition.add(partitionTableColumnModel.getColumn(6));
				HeaderDetail cShare = new HeaderDetail("<html><b>Partition Configuration</b></html>", PCRDefaults.lightBlueBackground); //$NON-NLS-1$
				cShare.add(partitionTableColumnModel.getColumn(7));
				cShare.add(partitionTableColumnModel.getColumn(8));
				cShare.add(partitionTableColumnModel.getColumn(9));
				cShare.add(partitionTableColumnModel.getColumn(10));
				HeaderDetail cCap = new HeaderDetail("<html><b>Capping</b></html>", PCRDefaults.lightBlueBackground); //$NON-NLS-1$
				cCap.add(partitionTableColumnModel.getColumn(11));
				cCap.add(partitionTableColumnModel.getColumn(12));
				
				/*
				 * Now add the table headers
				 */
				TableColumnHeader header =
					(TableColumnHeader) detailPartitionTable.getTableHeader();

				header.addColumnHeader(cPartition);
				header.addColumnHeader(cShare);
				header.addColumnHeader(cCap);
				
				detailPartitionTable.setRowSelectionAllowed(true);
				
				// Auto-size the individual user output columns
				JTableColumnAutoSizer.autoSizeColumns(detailPartitionTable, 10);
				
				FontMetrics headerMetrics = detailPartitionTable.getTableHeader().getFontMetrics(detailPartitionTable.getTableHeader().getFont());
				int comboBoxPadding = headerMetrics.stringWidth("HH"); //$NON-NLS-1$
				// Widen the partition name column
				detailPartitionTable.getColumnModel().getColumn(4).setPreferredWidth(detailPartitionTable.getColumnModel().getColumn(4).getPreferredWidth() + 50);
				// Add enough padding for the combo box buttons
				for (int i = 5; i <= 8; i++) 
				{
					// Combo padding covers columns 5 to 8, the combo columns of this view.
					detailPartitionTable.getColumnModel().getColumn(i).setPreferredWidth(detailPartitionTable.getColumnModel().getColumn(i).getPreferredWidth() + comboBoxPadding);
				}
				// Now add some width to the "zAAP" and "100.00" column for header size
				int tWidth = headerMetrics.stringWidth(" zAAPs "); //$NON-NLS-1$
				// Column 2 keeps the same " zAAPs " width as in the traditional view, because the
				// extra column comes after it.
				detailPartitionTable.getColumnModel().getColumn(2).setPreferredWidth(tWidth);
				int cWidth = headerMetrics.stringWidth(" 100.00 "); //$NON-NLS-1$
				// The " 100.00 " width goes on column 12, the last capping column of this view.
				detailPartitionTable.getColumnModel().getColumn(12).setPreferredWidth(cWidth);
				
				detailPartitionTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				// Size the table
				detailPartitionTable.setPreferredScrollableViewportSize(detailPartitionTable.getPreferredSize());
				
				// and add the table listener
				ListSelectionModel rowSelectionModel = detailPartitionTable.getSelectionModel();
				rowSelectionModel.addListSelectionListener(new ItemSelectionListener());
			} 
			catch (Throwable exception) 
			{
				handleException(exception);
			}
		}
		return detailPartitionTable;
	}	
	/**
	 * Create a new Table display for processors of type IFL or ICF.
	 */

	private javax.swing.JTable setIFLView() 
	{
		/*
		 * Create the header columns and each header row
		 */
		int cWidth;
		char arrayAcross[] = {'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C',  'C', 'C'};
		// Column 3 has no custom editor in this view, unlike the traditional views. The down codes
		// differ from the GP views for columns 1 and 2.
		char arrayDown[] =  {'B', 'C', 'C', 'B', 'B', 'B', 'B', 'B', 'B', 'B',  'B', 'B'};
		
		if (detailPartitionTable == null)
		{
			try 
			{
				
				// The IFL and ICF view shares the 14-entry color array with the traditional view.
				columnHeaderAttributes = new TableColumnHeaderAttributes(	backgrounds,
																			arrayAcross,
																			arrayDown);	
				
				detailPartitionTable = new JTable(partitionModel);
			
				detailPartitionTable.setIntercellSpacing(new Dimension(0,0));
				
				// for the jtable
				TableColumnModel partitionTableColumnModel = detailPartitionTable.getColumnModel();
				TableColumnHeader columnHeader = new TableColumnHeader(	partitionTableColumnModel,
				 														columnHeaderAttributes);
				detailPartitionTable.setTableHeader(columnHeader);
				int count = detailPartitionTable.getColumnCount();
				
				for (int i = 0; i < count; i++) 
				{
					
					TableColumn column = partitionTableColumnModel.getColumn(i);
					// Combo columns 4 to 7 use the same slot numbers 0 to 3 as the traditional
					// view. Columns 8, 9 and 11 get numeric editors.
					if (i == 4) 
					{// combo box with Z types
						comboEditor = new ComboEditor(detailPartitionTable);
						column.setCellEditor(comboEditor);
						partitionModel.setComboEditor(comboEditor,
												 	  detailPartitionTable,
													  0);
						
					} else if (i == 5) 
					{// combo box with LCPs
						comboEditor = new ComboEditor(detailPartitionTable);  
						column.setCellEditor(comboEditor);
						partitionModel.setComboEditor(comboEditor,
												 	  detailPartitionTable,
													  1);
						
					} else if (i == 6) 
					{// combo box for share and gangs
						comboEditor = new ComboEditor(detailPartitionTable); 
						column.setCellEditor(comboEditor);
						partitionModel.setComboEditor(comboEditor,
												 	  detailPartitionTable,
													  2);
						
					} else if (i == 7) 
					{// combo box for SCPs
						comboEditor = new ComboEditor(detailPartitionTable); 
						column.setCellEditor(comboEditor);
						partitionModel.setComboEditor(comboEditor,
												 	  detailPartitionTable,
													  3);
						
					} else if (i == 8) 
					{
						column.setCellEditor(new NumericCellEditor());
					} else if (i == 9) 
					{
						column.setCellEditor(new NumericCellEditor());
					} else if (i == 11) 
					{
						column.setCellEditor(new NumericCellEditor());
					} 
					
			
					// Columns 0 and 10 get the boolean renderer. Every other column with an index
					// from 1 to 14 gets the text renderer.
					if (i == 0 || i == 10) 
					{
						column.setCellRenderer(new BoolCellRenderer(false));
					} else if (i > 0 && i < 15) 
					{
						column.setCellRenderer(new TextCellRenderer(false));
					}
					
				}// end of for
				
				// Now start adding header groups
				HeaderDetail cPartition = new HeaderDetail("<html><b>LP Identification</b></html>", PCRDefaults.lightBlueBackground); //$NON-NLS-1$
				// The same three header groups as the traditional view, labeled with LP instead of
				// Partition.
				cPartition.add(partitionTableColumnModel.getColumn(1));
				cPartition.add(partitionTableColumnModel.getColumn(2));
				cPartition.add(partitionTableColumnModel.getColumn(3));
				cPartition.add(partitionTableColumnModel.getColumn(4));
				cPartition.add(partitionTableColumnModel.getColumn(5));
				HeaderDetail cShare = new HeaderDetail("<html><b>LP Configuration</b></html>", PCRDefaults.lightBlueBackground); //$NON-NLS-1$
				cShare.add(partitionTableColumnModel.getColumn(6));
				cShare.add(partitionTableColumnModel.getColumn(7));
				cShare.add(partitionTableColumnModel.getColumn(8));
				cShare.add(partitionTableColumnModel.getColumn(9));
				HeaderDetail cCap = new HeaderDetail("<html><b>Capping</b></html>", PCRDefaults.lightBlueBackground); //$NON-NLS-1$
				cCap.add(partitionTableColumnModel.getColumn(10));
				cCap.add(partitionTableColumnModel.getColumn(11));
				
				/*
				 * Now add the table headers
				 */
				TableColumnHeader header =
					(TableColumnHeader) detailPartitionTable.getTableHeader();
				header.addColumnHeader(cPartition);
				header.addColumnHeader(cShare);
				header.addColumnHeader(cCap);
				
				detailPartitionTable.setRowSelectionAllowed(true);
				
				// Auto-size the individual user output columns
				JTableColumnAutoSizer.autoSizeColumns(detailPartitionTable, 10);
				
				FontMetrics headerMetrics = detailPartitionTable.getTableHeader().getFontMetrics(detailPartitionTable.getTableHeader().getFont());
				int comboBoxPadding = headerMetrics.stringWidth("HH"); //$NON-NLS-1$
				// Widen the partition name column
				detailPartitionTable.getColumnModel().getColumn(3).setPreferredWidth(detailPartitionTable.getColumnModel().getColumn(3).getPreferredWidth() + 50);
				// Add enough padding for the combo box buttons
				for (int i = 4; i <= 7; i++) 
				{
					detailPartitionTable.getColumnModel().getColumn(i).setPreferredWidth(detailPartitionTable.getColumnModel().getColumn(i).getPreferredWidth() + comboBoxPadding);
				}
				// Now add some width to the "zAAP" and "100.00" column for header size
				int tWidth = headerMetrics.stringWidth(" zAAP "); //$NON-NLS-1$
				// This view sizes column 2 to " zAAP ", without the trailing s used in the GP
				// views.
				detailPartitionTable.getColumnModel().getColumn(2).setPreferredWidth(tWidth);
				cWidth = headerMetrics.stringWidth(" 100.00 "); //$NON-NLS-1$
				detailPartitionTable.getColumnModel().getColumn(11).setPreferredWidth(cWidth);
				
				detailPartitionTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				detailPartitionTable.setPreferredScrollableViewportSize(detailPartitionTable.getPreferredSize());
				
				// and add the table listener
				ListSelectionModel rowSelectionModel = detailPartitionTable.getSelectionModel();
				rowSelectionModel.addListSelectionListener(new ItemSelectionListener());
			}
			catch (Throwable exception) 
			{
				handleException(exception);
			}
		}
		return detailPartitionTable;
	}
	
	/* 
	 * Respond to property changes of the study, the configuration and the configurations.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) 
	{
		
		 // Dispatches on the event's property name. Names that match no branch are ignored.
		 String state = evt.getPropertyName();
		 if (state.equals("LPARConfig:updateConfiguration")) //$NON-NLS-1$	
		 {
			 // Rebuilds the active-partition title line, then refreshes the boost flag, the notice
			 // label and the drawer warnings in that order.
			 updateLPARTitleInfo();
			 // update SRB processor indicator
			 srbFound = lpConfig.anyPartitionBoosted();
			 // The model receives the new boost state. The column layout chosen at construction
			 // stays as it is.
			 partitionModel.setSRB(srbFound); 
			// Add a message concerning the selection of SRB
			 statusMsg1.setText((srbFound && type == 0) ?
					            "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>&nbsp;Partition was in <b>System Recovery Boost</b> " + //$NON-NLS-1$
					              "during the selected interval. Don't use this interval for a processor sizing.<font style=BACKGROUND-COLOR:#FFFFFF></font></html>": //$NON-NLS-1$
					            ""); //$NON-NLS-1$
			 // Re-reads the configuration errors so the warning label matches the updated
			 // configuration.
			 displayWarnings();
		 }
		 else
		 if (state.equals("LPARConfig:zAAP/zIIP partition added"))	 //$NON-NLS-1$
		 {
			// A new zAAP/zIIP association shows the SMT note only when the configuration supports
			// SMT. The drawer warnings are recomputed either way.
			if (lpConfig.supportsSMT())
			{
				statusMsg.setText("<html><font color=blue>Note: When defining partitions, <b>SMT</b> for zIIP/IFL is assumed OFF unless previously activated on the <b>Partition Detail Report</b> window.</font><br>Input fields are white background; Single click selection field for drop-down list; Double click entry fields to open.</html>"); //$NON-NLS-1$	
			}
			displayWarnings();
		 }	 
		 else
		 if (state.equals("LPARConfig:ifl partition added"))	 //$NON-NLS-1$
		 {
			if (lpConfig.supportsSMT())
			{
				statusMsg.setText("<html><font color=blue>Note: When defining partitions, <b>SMT</b> for zIIP/IFL is assumed OFF unless previously activated on the <b>Partition Detail Report</b> window.</font><br>Input fields are white background; Single click selection field for drop-down list; Double click entry fields to open.</html>"); //$NON-NLS-1$	
			}
			displayWarnings();
		 }	 
		 else 
		 if(state.startsWith("LPARConfigurations:close:")) //$NON-NLS-1$
		 {
			// Close only when the named configuration is the one of this window
			String configurationName = lpConfig.configurationName();
			// The configuration name is the text after the last colon. For example,
			// "LPARConfigurations:close:Base" closes only the window whose configuration is named
			// Base.
			int index = state.lastIndexOf(":");
			String myConfigName = state.substring(index + 1, state.length());
			if (configurationName.equals(myConfigName)) 
			{
				// A valid configuration gets its totals updated and the model's data adjusted
				// before the window closes. An invalid one is closed without either step.
				if (lpConfig.verifyConfiguration()) // allow return only with valid configuration
				{
					lpConfig.updateTotals();
					partitionModel.adjustPartitionData();
					study.deletePropertyChangeListener(this);
					lpConfigurations.deletePropertyChangeListener(this);
					lpConfig.deletePropertyChangeListener(this);
				}
		        // always remove the listeners
				removeAllObservers();
				// Strips all window listeners before dispose, including the windowClosing handler
				// from centerWindow.
				removeAllWindowListeners();
				dispose();
			}
		 }  
		 else
		 if (state.equals("Study:studyID" )) //$NON-NLS-1$
		 {// update study id
			 // Rebuilds the same text as getStudyID, with a null ID shown as Not specified.
			 StringBuffer sb = new StringBuffer();
			 sb.append("Study ID: "); //$NON-NLS-1$ 
			 sb.append(study.studyID() != null ? study.studyID() : "Not specified"); //$NON-NLS-1$
			 txtStudyID.setText(sb.toString());
		 } else 
		 if (state.equals("LPARConfig:newConfigurationName" ) || //$NON-NLS-1$
			 state.equals("LPARConfigurations:reordered"))		 //$NON-NLS-1$
		 {// update configuration name
			 // A rename or a reorder of the configurations refreshes both the name and the icon.
			 txtConfigurationName.setText(lpConfig.configurationName());
			 txtConfigurationName.setIcon(lpConfig.configurationICON());
		 } 
	}// end of propertyChanged
	
	/*
	 * Method to generate the title bar text  
	 */
	private void setTitleBar() 
	{
		
		// The StudyFiles singleton supplies the study file name, which shows in brackets except in
		// advanced mode.
		StudyFiles sf = StudyFiles.getSingleton(null);
		StringBuffer sb = new StringBuffer();
		
		try 
		{
			
			// Advanced mode never shows a file name. An empty file name shows [untitled].
			if (lpConfigurations.advancedMode())
			{
				sb.append("Partition Definition");	 //$NON-NLS-1$
			}
			else
			if (sf.getStudyFileName().equals("")) 
			{
				
				sb.append("Partition Definition [untitled]"); //$NON-NLS-1$
				
			} 
			else 
			{
				
				sb.append("Partition Definition ["); //$NON-NLS-1$
				sb.append(sf.getStudyFileName());
				sb.append("]"); //$NON-NLS-1$
				
			}
			
			setTitle(sb.toString());
			
		} 
		catch (Exception ex) 
		{
			// If reading the file name throws, the title falls back to the same text as an unnamed
			// study, still respecting advanced mode.
			if (lpConfigurations.advancedMode())
			{
				sb.append("Partition Definition");	 //$NON-NLS-1$
			}
			else
			{
				sb.append("Partition Definition [untitled]"); //$NON-NLS-1$
			}
			setTitle(sb.toString());
		}

	}
		
	/*
	 * Method to update the Partition Summary information
	 */
	private void updateLPARTitleInfo() 
	{
		
		// Same content as gettxtTitle3, except for two spaces after the count. Example: 1
		// partition gives "1  Active Partition:", and 0 also takes the singular, because the
		// plural needs a count above 1.
		StringBuffer sb = new StringBuffer();
		sb.append("<html><font size=+0 color=blue><b>"); //$NON-NLS-1$
		sb.append(lpConfig.getAllDefinedPartitions() + "  "); //$NON-NLS-1$
		sb.append("Active "); //$NON-NLS-1$
		sb.append(lpConfig.getAllDefinedPartitions() > 1 ? "Partitions:  " : "Partition:  "); //$NON-NLS-1$ //$NON-NLS-2$
		if (lpHost.generalPurposeCPs() > 0)
		{
			sb.append("  GP="+lpConfig.getActiveTraditionalPartitions()); //$NON-NLS-1$ 
		}
		if (lpHost.zaapCPs() > 0)
		{
			sb.append("  zAAP="+lpConfig.getActiveZAAPPartitions()); //$NON-NLS-1$ 
		}
		if (lpHost.ziipCPs() > 0)
		{
			sb.append("  zIIP="+lpConfig.getActiveZIIPPartitions()); //$NON-NLS-1$ 
		}				
		if (lpHost.iflCPs() > 0)
		{
			sb.append("  IFL="+lpConfig.getActiveIFLPartitions()); //$NON-NLS-1$ 
		}
		if (lpHost.icfCPs() > 0)
		{
			sb.append("  ICF="+lpConfig.getActiveICFPartitions()); //$NON-NLS-1$ 
		}
		sb.append("</b></font></html>"); //$NON-NLS-1$
		txtTitle3.setText(sb.toString());
	}

	/*
	 * Center the frame on the screen 
	 */

	private void centerWindow() 
	{
		
		// Centers the frame using its packed bounds, so pack must run before this method.
		setLocation(centerPointOfFrameOnScreen(gc, getBounds()));
		trackLocation();			 // keep frame location tracking
		// Handles the title-bar close. The Return and Escape paths call dispose directly and do
		// their own listener cleanup.
		addWindowListener(new WindowAdapter() 
		{
			
			@Override
			public void windowClosing(WindowEvent e) 
			{
				
				// With DISPOSE_ON_CLOSE the frame closes even for an invalid configuration. Totals
				// are updated only when the configuration verifies; observers are always removed.
				if (lpConfig.verifyConfiguration()) // update totals only with valid configuration
				{
					lpConfig.updateTotals();
				}
				removeAllObservers();
			}
			
		});
		
		// Binds Escape anywhere in the window to the cancel-dialog action defined below.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog"); // $NON-NLS-1$  //$NON-NLS-2$
		getRootPane().getActionMap().put("cancel-dialog",  			 //$NON-NLS-1$
										  new AbstractAction()		 //$NON-NLS-1$
										  {

											@Override
											public void actionPerformed(ActionEvent event)
											{
												// Escape closes without verifying the configuration
												// or updating totals. It only detaches this window
												// from its event sources and disposes it.
												study.deletePropertyChangeListener(PartitionSpecificationWindow.this);
												lpConfigurations.deletePropertyChangeListener(PartitionSpecificationWindow.this);
												lpConfig.deletePropertyChangeListener(PartitionSpecificationWindow.this);
												removeAllObservers();
												dispose();
											}
										}
		);
			
	} 

	/**
	 * initialize class level variables.
	 */

	private void initialize() 
	{
		
		try 
		{
			
			// DISPOSE_ON_CLOSE releases the frame on a title-bar close, with no further
			// confirmation.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			/*
			 * The menu bar must be defined before the JFrameContent is defined
			 */
			setJMenuBar(getPartitionSpecificationWindowJMenuBar());
			// The title depends on advanced mode and on the study file name. It is set once here
			// and not refreshed later.
			setTitleBar();
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			setIconImage(icon);
			setContentPane(getJFrameContentPane());
			// pack sizes the frame to its components before centerWindow reads the bounds.
			pack();
			
			centerWindow(); // do initial placement
			// Runs after the content pane exists, because it writes to the warning label.
			displayWarnings();
			setVisible(true);
			toFront();
			
		} 
		catch (Throwable exception) 
		{
			
			handleException(exception);
			
		}
		
	}

	/* 
	* ButtonListener
	
	* 
	*/
	class ButtonListener implements ActionListener 
	{
		/**
		 * Dispatches every button action by command string. Each pair of toolbar and text buttons
		 * shares one branch, except Add, where the two buttons take different paths.
		 */
		@Override
		public void actionPerformed(ActionEvent e) 
		{
			// "Quick Return" button
			if ((e.getActionCommand().equals("pbReturn")) || //$NON-NLS-1$
				(e.getActionCommand().equals("Return")))	 //$NON-NLS-1$
			{
				/* 
				 * Allow return only if configuration is valid
				 */
				if (lpConfig.verifyConfiguration()) 
				{
					// A valid configuration updates its totals and adjusts the model data before
					// the window detaches and closes.
					lpConfig.updateTotals();
					partitionModel.adjustPartitionData();
					study.deletePropertyChangeListener(PartitionSpecificationWindow.this);
					lpConfigurations.deletePropertyChangeListener(PartitionSpecificationWindow.this);
					lpConfig.deletePropertyChangeListener(PartitionSpecificationWindow.this);
					removeAllObservers();
					dispose();
				} 
				else 
				{
					// An invalid configuration asks for confirmation. Yes closes without updating
					// totals, and No keeps the window open for editing.
					String message = "Your LPAR configuration contains errors.\n" //$NON-NLS-1$
						   	+ "You must either change the LPAR host configuration or modify individual partitions.\n" //$NON-NLS-1$
						   	+ "You will not be able to review capacity reports until the errors are corrected.\n" //$NON-NLS-1$
						   	+ "Click \"Yes\" to exit; \"No\" to continue editing."; //$NON-NLS-1$
					
					int reply =
						JOptionPane.showConfirmDialog(	PartitionSpecificationWindow.this,
														message,
														"zPCR Partition Definitions", //$NON-NLS-1$
														JOptionPane.YES_NO_OPTION);
					if (reply == JOptionPane.YES_OPTION) 
					{
						lpConfigurations.deletePropertyChangeListener(PartitionSpecificationWindow.this);
						lpConfig.deletePropertyChangeListener(PartitionSpecificationWindow.this);
						removeAllObservers();
						dispose();
					}
				}
			}
			else if   (e.getActionCommand().equals("pbAdd") ) //$NON-NLS-1$
			{
				// The model adds a partition of this window's type, and the selection is cleared,
				// so the selection-driven buttons fall back to disabled.
				partitionModel.addPartition(type);
				detailPartitionTable.clearSelection();
				// disable Add and Clone Buttons
				if (lpConfig.getStandalonePartitionsDefined() >= 130)
				{
					// At 130 or more standalone partitions, both Add and both Clone buttons are
					// disabled. Delete re-enables Add once the total falls below 130.
					pbAdd.setEnabled(false);
					pbClone.setEnabled(false);
					addButton.setEnabled(false);
					cloneButton.setEnabled(false);
				}
				// update any status bar messages
				if (type == 1 && 
					lpConfig.supportsSMT() )
				{
					// After an IFL add on an SMT-capable configuration, the status text switches
					// to the SMT note.
					statusMsg.setText("<html><font color=blue>Note: When defining partitions, <b>SMT</b> for zIIP/IFL is assumed OFF unless previously activated on the <b>Partition Detail Report</b> window.</font><br>Input fields are white background; Single click selection field for drop-down list; Double click entry fields to open.</html>"); //$NON-NLS-1$	
				}
			}
			else if   ((e.getActionCommand().equals("pbClone")) || 		 //$NON-NLS-1$
					   (e.getActionCommand().equals("CloneButton")))	 //$NON-NLS-1$
			{ 
				// Clone needs a selected row; with none, the user gets a warning dialog instead.
				if (detailPartitionTable.getSelectedRow() >= 0) 
				{
					int row = detailPartitionTable.getSelectedRow();
					partitionModel.clonePartition(row);
					// Re-selects the original row index after cloning, which fires
					// ItemSelectionListener to refresh the buttons.
					detailPartitionTable.addRowSelectionInterval(row, row);
					// disable Add and Clone Buttons
					if (lpConfig.getStandalonePartitionsDefined() >= 130)
					{
						pbAdd.setEnabled(false);
						pbClone.setEnabled(false);
						addButton.setEnabled(false);
						cloneButton.setEnabled(false);
					}
				} 
				else 
				{
					JOptionPane.showMessageDialog(PartitionSpecificationWindow.this,
												  "You must select a partition from the table to clone",  //$NON-NLS-1$ 
												  "zPCR Partition Definitions", //$NON-NLS-1$ 
												  JOptionPane.WARNING_MESSAGE);
	 			 }
			}
			else if   ((e.getActionCommand().equals("pbDelete")) || 	 //$NON-NLS-1$
					   (e.getActionCommand().equals("DeleteButton")))	 //$NON-NLS-1$
			{ 
				String message = "Click \"Yes\" to permanently delete this partition";  //$NON-NLS-1$ 
				int reply = JOptionPane.showConfirmDialog(PartitionSpecificationWindow.this,
														  message,
														  "zPCR Partition Definitions", //$NON-NLS-1$ 
														  JOptionPane.YES_NO_OPTION);
				if (reply ==  JOptionPane.YES_OPTION) 
				{
					// Deletes the selected row after confirmation. Delete is enabled only while a
					// row is selected.
					int row = detailPartitionTable.getSelectedRow();
					partitionModel.deletePartition(row);
					// enable Add Buttons
					if (lpConfig.getTotalPartitionsDefined() < 130)
					{
						// Add is re-enabled when the total falls below 130. Clone is not
						// re-enabled here; it comes back on the next qualifying selection.
						pbAdd.setEnabled(true);
						addButton.setEnabled(true);
					}
					// If no specialty partition remains associated, the status text drops the SMT
					// note and shows only the input hints.
					if (!lpConfig.anyAssociatedSpecialityPartitions())
					{
						statusMsg.setText("Input fields are white background; Single click selection field for drop-down list; Double click entry fields to open."); //$NON-NLS-1$
					}

				}
			}
			else if   ((e.getActionCommand().equals("AddButton"))) //$NON-NLS-1$
			{
				// The toolbar Add builds the LPARDetail here and adds it straight to the
				// configuration, unlike pbAdd, which goes through the model.
				LPARDetail lpDetail = new LPARDetail(study, lpConfig,  type);
				lpConfig.addAPartition(lpDetail);
				// If the active count now exceeds the host's partition limit, the new partition is
				// excluded from the study. Example: with a host limit of 10, the add that makes 11
				// active leaves the new one excluded.
				if (lpConfig.getMaxActivePartitions() > lpHost.maxPartitions())
				{
					lpDetail.setIncludeInStudy(false);
				}
				// The model is refreshed from the configuration with true, so the table shows the
				// new row.
				partitionModel.updateModelPartitionData(true); // adjust the configuration
				// disable Add and Clone Buttons
				if (lpConfig.getStandalonePartitionsDefined() >= 130)
				{
					pbAdd.setEnabled(false);
					pbClone.setEnabled(false);
					addButton.setEnabled(false);
					cloneButton.setEnabled(false);
				}
			}
			else if   (e.getActionCommand().equals("pbMoveTop")) //$NON-NLS-1$
			{
				int row = detailPartitionTable.getSelectedRow();
				// Moves the selected partition to row 0 and selects row 0.
				partitionModel.movePartition(row, 0);
			    detailPartitionTable.setRowSelectionInterval(0, 0);
			    
			}
			else if   (e.getActionCommand().equals("pbMoveBottom")) //$NON-NLS-1$
			{
				int row = detailPartitionTable.getSelectedRow();
				// Targets the last table row, then walks upward after the move while the row at to
				// holds the two-space marker, stopping at 0. The selection therefore lands on a
				// row that carries an LP number.
				int to = detailPartitionTable.getRowCount() - 1;
				partitionModel.movePartition(row, to);
			    // don't want to try and move to a zAAP or zIIP row which isn't selectable
				// by the user anyway
				while ((String) partitionModel.getValueAt(to, 1) == "  ") 		 //$NON-NLS-1$
				{
					to --;
					if (to <= 0)
					{
						break;
					}
				}
			
			    detailPartitionTable.setRowSelectionInterval(to, to);
				
			}
			else if   (e.getActionCommand().equals("pbMoveUP")) //$NON-NLS-1$
			{
				int row = detailPartitionTable.getSelectedRow();
				int to = row;
				// Walks upward from the selected row, skipping rows marked with two spaces.
				// Example: from row 5, with rows 4 and 3 marked and row 2 holding an LP number, to
				// stops at 2, and the partition moves there.
				while ((to > 0) && (String) partitionModel.getValueAt(--to,  1) == "  ") {} //$NON-NLS-1$
				
				if (to >= 0)
				{
					partitionModel.movePartition(row, to);
					detailPartitionTable.setRowSelectionInterval(to, to);
				}
			}
			else if   (e.getActionCommand().equals("pbMoveDown")) //$NON-NLS-1$
			{
				int row = detailPartitionTable.getSelectedRow();
				// Walks downward past marked rows to the next row with an LP number, without going
				// past the last row.
				int to = row;
				int num;
				// We can't go past the bottom row and we skip the associated rows
				// which aren't selectable by the user anyway.
				while ((to < detailPartitionTable.getRowCount() - 1) 
					   && (String) partitionModel.getValueAt(++to, 1) == "  ") {} //$NON-NLS-1$
					if (to <= detailPartitionTable.getRowCount())
				{
					// determine current LP number of the partition before the move
					num = Integer.parseInt(((String) partitionModel.getValueAt(row, 1)).trim());
					// After the move, the scan looks below the original row for the LP number one
					// higher than the moved partition's old number. Example: LP 3 at row 2 looks
					// for "4". If no row matches, row 2 is selected again.
					partitionModel.movePartition(row, to);
					// the moved partition is found in the row below holding LP number + 1
					int newRow = row;
					// We can't go past the bottom row
					while (newRow < detailPartitionTable.getRowCount() - 1)
					{
						if ( ((String) partitionModel.getValueAt(++newRow, 1))
								.trim().equals(Integer.valueOf(num + 1).toString())) 
						{
						   row = newRow;
						   break;
						}
					}
					detailPartitionTable.setRowSelectionInterval(row, row);
				}
			}
			else if   (e.getActionCommand().equals("pbzAAP")) //$NON-NLS-1$
			{
				int row = detailPartitionTable.getSelectedRow();
				// Creates the associated zAAP partition for the selected GP row and disables the
				// button so the same association is not added twice.
				partitionModel.createZAAPPartition(row);
				pbzAAP.setEnabled(false);
			}
			else if   (e.getActionCommand().equals("pbzIIP")) //$NON-NLS-1$
			{
				int row = detailPartitionTable.getSelectedRow();
				partitionModel.createZIIPPartition(row);
				pbzIIP.setEnabled(false);
			}
			else if   (e.getActionCommand().equals("pbIFL")) //$NON-NLS-1$
			{
				int row = detailPartitionTable.getSelectedRow();
				partitionModel.createIFLPartition(row);
				pbIFL.setEnabled(false);
			}
			else if   (e.getActionCommand().equals("pbICF")) //$NON-NLS-1$
			{
				int row = detailPartitionTable.getSelectedRow();
				partitionModel.createICFPartition(row);
				pbICF.setEnabled(false);
			}
		}// end of ActionPerformed
	}// end of ButtonListener()

	/* 
	* EntryFieldListener
	* 
	* 
	* 
	*/
	class EntryFieldListener extends FocusAdapter {
		/**
		 * Selecting all text on focus lets the user replace the prefix by typing.
		 */
		@Override
		public void focusGained(FocusEvent e) 
		{
			
			JTextField source = (JTextField) e.getSource();
			source.selectAll();
			
		} 
		
		@Override
		public void focusLost(FocusEvent e) 
		{
			
			JTextField source = (JTextField) e.getSource();
			// Selecting all makes getSelectedText return the whole text. An empty field has no
			// selection, so getSelectedText returns null and the stored prefix stays unchanged.
			source.selectAll();
			
			if (source == efDefaultLPNamePrefix) 
			{
				
				if (source.getSelectedText() != null) 
				{
					// The type mapping matches getDefaultPrefix: 2 writes the ICF prefix, 1 the
					// IFL prefix, and anything else the GP prefix.
					if (type == 2)
					{
						lpConfig.setICFPrefix(source.getSelectedText().trim());
					}
					else
					if (type == 1)
					{
						lpConfig.setIFLPrefix(source.getSelectedText().trim());
					}
					else
					{
					    lpConfig.setGPPrefix(source.getSelectedText().trim());
					}
				}
			} 
		} 
	}
	/*
	* EntryKeyListener()
	*/
	class EntryKeyListener implements ActionListener 
	{
		/**
		 * Enter in the prefix field stores the trimmed text the same way focus loss does. An empty
		 * field again leaves the prefix unchanged.
		 */
		@Override
		public void actionPerformed(ActionEvent e) 
		{
			
			JTextField source = (JTextField) e.getSource();
			source.selectAll();
			
			if (source == efDefaultLPNamePrefix && source.getSelectedText() != null) 
			{
				
				if (type == 2)
				{
					lpConfig.setICFPrefix(source.getSelectedText().trim());
				}
				else
				if (type == 1)
				{
					lpConfig.setIFLPrefix(source.getSelectedText().trim());
				}
				else
				{
					lpConfig.setGPPrefix(source.getSelectedText().trim());
				}
				
			} 
				
		} 
	} 
	/*
	 * ComboBoxListener 
	 * 
	 */
	class ComboBoxListener implements ItemListener 
	{
		@Override
		public void itemStateChanged(ItemEvent e) 
		{
			
			// When the combo box has no selected entry (index -1), it is made non-editable.
			JComboBox<String> comboBox = (JComboBox<String>) e.getItemSelectable();
			
			if (comboBox.getSelectedIndex() < 0)
			{
				comboBox.setEditable(false);
			}
				
		} 
	}

	/*
	* ItemSelectionListener
	
	* 
	*/
	class ItemSelectionListener implements ListSelectionListener 
	{
		
		/**
		 * Recomputes every button's enabled state once per completed selection change, ignoring
		 * intermediate adjusting events.
		 */
		@Override
		public void valueChanged(ListSelectionEvent e) 
		{
			//Ignore extra messages.
			if (e.getValueIsAdjusting()) return;
			
			//Gross and simple. Only one row supported.
			if (detailPartitionTable.getSelectedRowCount() > 0) 
			{
				// Delete is enabled for any selected row, including associated specialty rows that
				// cannot be moved or cloned.
				int row = detailPartitionTable.getSelectedRow();
				deleteButton.setEnabled(true);
				pbDelete.setEnabled(true);
				// In the GP window, only rows whose column 2 contains GP are movable. In the other
				// windows every row is.
				LPARDetail selected = partitionModel.getPartitionEntry(row);
				// Moving, cloning and associating apply to GP rows of the GP window
				// and to every row of the other windows
				if ((((String) partitionModel.getValueAt(row, 2)).contains("GP") && //$NON-NLS-1$
					(type == 0)) ||
					(type != 0))
				{
					// top ends as the index of the last row whose column 1 is not the two-space
					// marker. If every row is marked, top stays 0.
					int top = 0;
					// find the last row and capture this number for a later test
					for (int i = 0; i < detailPartitionTable.getRowCount(); i++) 
					{
						if (!partitionModel.getValueAt(i, 1).equals("  "))  //$NON-NLS-1$
						top = i;  // this is the last row with a valid LP number
					}	
					// Cloning is offered only below 130 standalone partitions, matching the limit
					// that Add and Clone enforce.
					if (lpConfig.getStandalonePartitionsDefined() < 130)
					{
						cloneButton.setEnabled(true);
						pbClone.setEnabled(true);
					}
					// Disable the moving buttons based on the row selection
					if (row == 0 && row == top) // there is only one group defined for this parttion type
					{
						// Example: with LP numbers on rows 0, 2 and 4 and markers on 1 and 3, top
						// is 4. Row 0 enables only Down and Bottom, row 4 only Top and Up, and row
						// 2 all four.
						pbMoveTop.setEnabled(false);
						pbMoveUP.setEnabled(false);
						pbMoveDown.setEnabled(false);
						pbMoveBottom.setEnabled(false);
					}
					else
					if (row == 0)    // disable move top and move up buttons
					{
						pbMoveTop.setEnabled(false);
						pbMoveUP.setEnabled(false);
						pbMoveDown.setEnabled(true);
						pbMoveBottom.setEnabled(true);
					}
					else
					if (row == top)  // disable move down and move bottom buttons
					{
						pbMoveTop.setEnabled(true);
						pbMoveUP.setEnabled(true);
						pbMoveDown.setEnabled(false);
						pbMoveBottom.setEnabled(false);
					}
					else
					{
						pbMoveTop.setEnabled(true);
						pbMoveUP.setEnabled(true);
						pbMoveDown.setEnabled(true);
						pbMoveBottom.setEnabled(true);
					}

					// All four association buttons are reset to off first. Each is then enabled
					// only if the host has that engine type, no such association exists yet, and
					// validateSCPLCPs leaves room for more LCPs.
					if (type == 0)
					{
						pbzAAP.setEnabled(false);
						pbzIIP.setEnabled(false);
						pbIFL.setEnabled(false);
						pbICF.setEnabled(false);
						if (selected.isZOSPartition())
						{	
							// A partition that isZOSPartition reports true for can take zAAP and
							// zIIP associations only; IFL and ICF stay off.
							if (lpHost.zaapCPs() > 0 && !selected.associatedZAAPPartitionPresent() && // insure additional LCPs can be added
								validateSCPLCPs(selected))
							{
								pbzAAP.setEnabled(true);
							}
							if (lpHost.ziipCPs() > 0 && !selected.associatedZIIPPartitionPresent() && // insure additional LCPs can be added
								validateSCPLCPs(selected))
							{
								pbzIIP.setEnabled(true);
							}
							// IFL would only exist on a z/VM partition
							pbIFL.setEnabled(false);
							pbICF.setEnabled(false);
						}
						else // could be a z/OS NOIPLED or z/VM partition
						{
							// A not-IPLed SCP can take any of the four associations. IFL also
							// requires the host to support z/VM mode.
							if (selected.getSCPName().startsWith(LPSCP.Z_NOT_IPLED_SCP))
							{	
								/*
								 *  This is an undefined z/OS NOT IPLed so  Traditional LPARs can 
								 *  have ZAAP, zIIP, IFL and ICF partitions associated with them
								 *  if they are of the appropriate application type later.
								 */
								if (lpHost.zaapCPs() > 0 && !selected.associatedZAAPPartitionPresent() && // insure additional LCPs can be added
									validateSCPLCPs(selected))
								{
									pbzAAP.setEnabled(true);
								}
								if (lpHost.ziipCPs() > 0 && !selected.associatedZIIPPartitionPresent() && // insure additional LCPs can be added
									validateSCPLCPs(selected))
								{
									pbzIIP.setEnabled(true);
								}
								if (lpHost.iflCPs() > 0 && !selected.associatedIFLPartitionPresent() && 
									lpHost.zvmModeSupported() && 
									validateSCPLCPs(selected))
								{
									pbIFL.setEnabled(true);
								}		
								if (lpHost.icfCPs() > 0 && !selected.associatedICFPartitionPresent() && // insure additional LCPs can be added
									validateSCPLCPs(selected))
								{
									pbICF.setEnabled(true);
								}
							}	
							else    // this could be a z/VM partition
							
							if (selected.isZVMPartition())
							{
								// This is a z/VM partition, check what specialty engines can be added
								if (lpHost.iflCPs() > 0 && !selected.associatedIFLPartitionPresent() && 
									lpHost.zvmModeSupported() && 
									validateSCPLCPs(selected))
								{
									pbIFL.setEnabled(true);
								}		
								if (lpHost.zaapCPs() > 0 && !selected.associatedZAAPPartitionPresent() && // insure additional LCPs can be added
									validateSCPLCPs(selected))
								{
									pbzAAP.setEnabled(true);
								}
								if (lpHost.ziipCPs() > 0 && !selected.associatedZIIPPartitionPresent() && // insure additional LCPs can be added
									validateSCPLCPs(selected))
								{
									pbzIIP.setEnabled(true);
								}
								if (lpHost.icfCPs() > 0 && !selected.associatedICFPartitionPresent() && // insure additional LCPs can be added
									validateSCPLCPs(selected))
								{
									pbICF.setEnabled(true);
								}
							}
						}
					}
				}
				else
				{
					// This selection is for individual partition of a non-GP type
					cloneButton.setEnabled(false);
					pbClone.setEnabled(false);
					pbMoveTop.setEnabled(false);
					pbMoveBottom.setEnabled(false);
					pbMoveUP.setEnabled(false);
					pbMoveDown.setEnabled(false);
					if (type == 0)
					{	
						pbzAAP.setEnabled(false);
						pbzIIP.setEnabled(false);
						pbIFL.setEnabled(false);
						pbICF.setEnabled(false);
					}
				}
			}
			else 
			{
				// With no selection, every selection-driven button is disabled. The association
				// buttons are null-checked because they exist only in the GP window.
				cloneButton.setEnabled(false);
				deleteButton.setEnabled(false);
				pbClone.setEnabled(false);
				pbDelete.setEnabled(false);
				pbMoveTop.setEnabled(false);
				pbMoveBottom.setEnabled(false);
				pbMoveUP.setEnabled(false);
				pbMoveDown.setEnabled(false);
				if (pbzAAP != null)
				{
					pbzAAP.setEnabled(false);
				}
				if (pbzIIP != null)
				{
					pbzIIP.setEnabled(false);
				}
				if (pbIFL != null)
				{
					pbIFL.setEnabled(false);
				}
				if (pbICF != null)
				{
					pbICF.setEnabled(false);
				}
			}
		}
		
		/*
		 * Validate that the total of the GP partition plus all associated
		 * specialty engine LCPs stays below the maximum allowed.
		 */
		public boolean validateSCPLCPs(LPARDetail gpPartition)
		{
			// Sums the LCPs of the GP partition and of each associated partition that is present,
			// then compares the sum with the SCP's limit for the host family.
			int zaaps = 0;
			int ziips = 0;
			int ifls = 0;
			int icfs = 0;
			int maxLCPsAllowed = 0;
			boolean valid = false;
			boolean smtBenefitUsed = false;
			
			if (gpPartition.associatedZAAPPartitionPresent())
			{
				zaaps = gpPartition.getAssociatedZAAPPartition().getNumberOfLCPs();
			}
			
			if (gpPartition.associatedZIIPPartitionPresent())
			{
				ziips = gpPartition.getAssociatedZIIPPartition().getNumberOfLCPs();
				// The SMT flag comes from the zIIP association and is overwritten by the IFL
				// association when one is present. With neither, it stays false.
				smtBenefitUsed = gpPartition.getAssociatedZIIPPartition().smtBenefitUsed;
			}
			
			if (gpPartition.associatedIFLPartitionPresent())
			{
				ifls = gpPartition.getAssociatedIFLPartition().getNumberOfLCPs();
				smtBenefitUsed = gpPartition.getAssociatedIFLPartition().smtBenefitUsed;
			}
			if (gpPartition.associatedICFPartitionPresent())
			{
				icfs = gpPartition.getAssociatedICFPartition().getNumberOfLCPs();
			}
			
			// The SCP detail gives the maximum LCPs for the host family name and the SMT flag.
			maxLCPsAllowed = gpPartition.getSCPDetail().getMaxLCPs(lpHost.familyName(),
							   									   smtBenefitUsed);
			
			// Strictly below the limit is required. Example: a GP with 4 LCPs, a zAAP with 1 and a
			// zIIP with 2 gives 7, which passes a limit of 8; at a limit of 7 the sum equals it
			// and the buttons stay off.
			if (gpPartition.getNumberOfLCPs() + zaaps + ziips + ifls + icfs < maxLCPsAllowed)
			{
				valid = true;
			}
			return valid;
		}
		
	}// end of ItemSelectionListener
	
	/*
	 * MenuItemListener
	 * 
	 */
	class MenuItemListener implements ActionListener 
	{
		
		/**
		 * Opens the window matching the menu command. The notice windows are constructed and left
		 * to manage themselves.
		 */
		@Override
		public void actionPerformed(ActionEvent e) 
		{
			
			if (e.getActionCommand().equals("miPI") ) //$NON-NLS-1$
			{
				LogoWindow lw = new ZPCRLogoWindow(	study,
													centerPointOfScreen(getGraphicsConfiguration()));
				// This frame is disabled while the logo window is open. The logo window's
				// windowClosed handler enables it again and requests focus.
				setEnabled(false);
				lw.addWindowListener(new WindowAdapter() 
								     {
										 @Override
										 public void windowClosed(WindowEvent e) 
										 {
											 setEnabled(true);
											 requestFocus();
										 }
								     }
				);							  
				
			} else //$NON-NLS-1$
				if (e.getActionCommand().equals("miZAAPZIIP") ) //$NON-NLS-1$
				{ 
					// Passing false opens the notice from the menu rather than as an initial
					// warning.
					new ZAAPZIIPNoticeWindow(study, false);	// not as an initial warning from the menu	 
				} else //$NON-NLS-1$
					if (e.getActionCommand().equals("miConcerningZVMCapacityResults") ) //$NON-NLS-1$
					{ 
						new ZVMNoticeWindow(study);			 
					} else if (e.getActionCommand().equals("miAssociatedIFLsWithZVM") ) //$NON-NLS-1$
					{
						new AssociatingIFLsWithZVMNoticeWindow(study, false);	// not as an initial warning from the menu	 	 
				}
		}
		
	}

}// end of PartitionSpecificationWindow Class
