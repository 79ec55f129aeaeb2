package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.gui.RefCPUWindow;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.FloatCellRenderer;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ProcessorTableWindow extends zPCRFrame implements PropertyChangeListener
{
	private JMenu graphMenu;
	private JPanel statusBarPane;
	private JMenu ivjGraphTransactionMenu;
	private JTable ivjProcessorView = null;
	private JLabel tableStats;
	private JLabel statusMsg;
	private JLabel txtTitle5;
	private JLabel txtPowerSavingTitle1;
	private JLabel txtPowerSavingTitle2;
	private JLabel txtPowerSavingTitle3;
	private JLabel txtPowerSavingTitle4;
	private JLabel txtTitle7;
	private JButton pbWorkloads;
	private JRadioButton rbAll;
	private JRadioButton rbFavorites;
	private JRadioButton rbSelected;
	private JRadioButton rbSimilar;
	private JCheckBox cbSingleCP;
	private JCheckBox cbz196PSM;
	private JCheckBox cbzEC12PSM;
	private JCheckBox cbz13PSM;
	private JCheckBox cbz14PSM;
	private JCheckBox cbEmperorPSM;
	private JCheckBox cbEmperor3906PSM;
	private FloatCellRenderer miFCR;
	private FloatCellRenderer siFCR;
	private String[] graphActionCommands;
	private Color backgroundColor;
	private MIViewTableModel miViewDataModel;
	private SIViewTableModel siViewDataModel;

	private PTSortedTableModel stm;
	private Processors processors;
	private TableControlsWindow tcw;
	private TableViews tableViews;

	private boolean sortedView;					//indicates if sorting has rearranged the entries in the table	
	private boolean temporaryView;
	protected int view;
	private int tableView;
	private int colCompare = 6;
	private float compareValue;
	private int minPct = -1;
	private int maxPct = 10;
	private static boolean userResizedWindow;
	private static String globalRefProcessorMessage = "<html><font size=-1 color=blue><b>Normal Reference-CPU is active;</b> double click any processor row to set it as a Provisional Reference-CPU<br>";
	private static String temporaryRefProcessorMessage = "<html><font size=-1 color=blue><b>Provisional Reference-CPU is active</b><br>";
	private static String flagMessage = "<html><font size=-1 color=black>Select multiple processors with <b>Ctrl+LeftClick</b> or <b>Shft+LeftClick</b>;  For flag explanation, position mouse on indicator<br>";
	private static TableColumnHeaderAttributes tca;

	/**
	 * Installs header, click and motion listeners on the processor table. Sorting, reference
	 * selection, the popup and status-bar feedback all read the current view and the radio buttons
	 * when each event fires.
	 */
	private void processorTableMouseListeners()
	{
		ivjProcessorView.getTableHeader().addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent event)
			{
    			JTableHeader header = (JTableHeader) event.getSource();
    			TableView tv;
    			if (view == 1) {
    				tv	= tableViews.getTableView(2);
    			} else if (view == 3) {
    				tv	= tableViews.getTableView(0);
    			} else {			//get current view
	    			tv	= tableViews.getTableView(tableView);
    			} 			
        		int workloadCount  = tv.numberOfWorkloads();

    			// Only columns 0 and 3 through workloadCount + 3 sort, and never in the favorites
    			// LSPR table view (2). With 5 workloads, columns 0 and 3-8 respond and columns 1,
    			// 2 and 9 onward are ignored. The workload count comes from table view 2 when view
    			// is 1, from table view 0 when view is 3, and otherwise from the current table
    			// view.
    			int column = header.columnAtPoint(event.getPoint());   			
    			boolean favoritesView = study.getLSPRTableView() == 2;
    			//The columns at index 0 and 3 are the ProcDesc and R-ITR, respectively
    			//Index values 4 and greater are the normalized ITRs
    			if (((column == 0) || (column == 3) || (column >= 4)) && (column <= workloadCount + 3 ) && !favoritesView)  
	    			{
    				// columnSelected must run before getSortColumn, because the press itself
    				// toggles the header state. A later -1 from getSortColumn means this press
    				// cleared the sort.
    				boolean sortSequence = tca.columnSelected(column);			//column pressed switches header color 
    				int sortColumn = tca.getSortColumn();						//and returns the sort sequence: true = ascending; false = descending	 
    				if (sortColumn != -1)                                       // -1 indicates no sort column 
    				{    					 
    					adjustSortColumnHeader(column, true);    	 	 				
    					stm.sortRows(column, sortSequence);	//causes resort of data for new relationship reference sort
    					sortedView = true;	    					    					
    					// The workloads button stays disabled while rows are in sorted order and
    					// is re-enabled only when the sort is cleared.
    					pbWorkloads.setEnabled(false);   					
    				} else  
    				{	
    					adjustSortColumnHeader(column, false);    						
    					stm.clearSort();
    					sortedView = false;	    					    					
    					pbWorkloads.setEnabled(true);
    				}
					header.repaint();
					if ((rbSimilar != null) && !rbSimilar.isSelected()) 
					{
	    				// Sorting and clearing reorder rows, so multiple selections are reapplied,
	    				// except in the similar view.
	    				setSelectedRows();   					// re-establish any multiple row selects    					
					}
				}
    			ivjProcessorView.setColumnSelectionInterval(column, column);
			}
		});

		//	add a MouseListener to catch double click events when a reference processor is double clicked or to bring up
		//	a popup menu to access actions
		ivjProcessorView.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent event)
			{							
				// A double click sets a provisional reference only in views 0 and 2 and only when
				// the similar view is off.
				if (event.getClickCount() > 1)
				{
					// if current view supports reference processing
					if ((view == 0) || (view == 2))
					{
						// if the similar view is not active, continue the double click processing
						if (!rbSimilar.isSelected())
						{
				            //Ensure non-selectable processors are not allowed that are scaled on a similar or non-similar basis 
					        int newReference = ivjProcessorView.rowAtPoint(new Point(event.getX(), event.getY()));
					        ProcessorDetail processor;
					        
					        if (view == 0) {
					        	processor = siViewDataModel.findReferenceProcessor(newReference);
							} else {				//multi-partition view active
					        	processor = miViewDataModel.findReferenceProcessor(newReference);
							}					        
							
				            // Both checks must pass. Otherwise the status bar explains the refusal
				            // and no reference window opens.
				            if (processor.isSelectableAsReferenceProcessor()  && processor.isSelectable()) {		//ensure the model is selectable 	
														
								RefCPUWindow refCPUWindow = new RefCPUWindow(study, processor.getModel(), view, false);							
								// This window stays hidden while the reference CPU window is open.
								// Its windowClosed handler is the only place here that shows it
								// again.
								ProcessorTableWindow.this.setVisible(false);
									refCPUWindow.addWindowListener(new WindowAdapter()
									{
									@Override
									public void windowClosed(WindowEvent e)
									{								
										// Each checkbox is cleared before the study reads it, so
										// every power-saving flag in the study always ends up
										// false.
										cbz196PSM.setSelected(false);
										study.setz196PSM(cbz196PSM.isSelected());
										cbzEC12PSM.setSelected(false);
										study.setzEC12PSM(cbzEC12PSM.isSelected());		
										cbz13PSM.setSelected(false);
										study.setz13PSM(cbz13PSM.isSelected());	
										cbz14PSM.setSelected(false);
										study.setz14PSM(cbz14PSM.isSelected());										
										getcbEmperorPSM().setSelected(false);
										study.setEmperorPSM(cbEmperorPSM.isSelected());				
										getcbEmperor3906PSM().setSelected(false);
										study.setEmperor3906PSM(cbEmperor3906PSM.isSelected());	
																														
										TableView tv; 
										tv=tableViews.getTableView(tableView);	
										tv.setPowerSavingsView(false);			//set the power saving flag to false									
										txtPowerSavingTitle1.setText("");
										txtPowerSavingTitle2.setText("");		
										txtPowerSavingTitle3.setText("");
										txtPowerSavingTitle4.setText("");										

										// refreshStats reloads the reference processor and
										// temporaryView before the table layout is rebuilt.
										refreshStats();	
										refreshJTable();										

										// reset the checkbox state and column renderer if applicable
										try
										{
											if ( cbSingleCP.isSelected() )
											{											
												cbSingleCP.setSelected(false);
												txtTitle7.setText("");
												
												if (view == 0) {
													siViewDataModel.setSingleCPTableView(false);		// reset model and renderer to display in <sp>/<tp> format
													siFCR.setSingleCPMode(false);
												}
												if (view == 2) {
													miViewDataModel.setSingleCPTableView(false);		// reset model and renderer to display in <sp>/<tp> format
													miFCR.setSingleCPMode(false);
												}												
											}										
										}
										catch (Exception e1) {}	// ignore any errors 					
										setEnabled(true);
									    setVisible(true);	
									    toFront();
									    }
									});    			
				            } else {
				            	statusMsg.setText("<html><font color=red>This processor may not be used as a reference processor</font></html>");
				            }
						} // end similar view not active
					}	    			
				}	    			
				//Right mouse button pressed: show the popup menu for the row 
	    		if ( !rbFavorites.isSelected() && ((event.getModifiersEx() & MouseEvent.BUTTON3_DOWN_MASK) != 0) ) 
	    		{ 
					int row = ivjProcessorView.rowAtPoint(new Point(event.getX(), event.getY()));
    				// A right click on an unselected row selects only that row. An existing
    				// multi-row selection is kept so that popup actions apply to all of it.
    				if ( ivjProcessorView.getSelectedRowCount() <= 1 )       	// if no other rows currently selected
    				{
    					ivjProcessorView.setRowSelectionInterval(row, row); 	// set desired row selection area to our row only              					
    				}

    				//Now Capture mouse click as a ZPCR action event and display popup menu	     				
					ActionListener li = new PTPopupMenuListener() ;
												
					JPopupMenu jpm;
					// Only view 2 passes the similar-view state to the popup menu.
					if (view == 2) {
						jpm = new PTPopUPMenu(study, li, view, rbAll.isSelected(), 
												sortedView, ivjProcessorView.getSelectedRowCount(), rbSimilar.isSelected());	
					} else {
						jpm = new PTPopUPMenu(study, li, view, rbAll.isSelected(), 
								sortedView, ivjProcessorView.getSelectedRowCount());	
					}
				    
					jpm.addPopupMenuListener(new PopupMenuListener()
					{
						@Override
						public void popupMenuCanceled(PopupMenuEvent after) {}						
						@Override
						public void popupMenuWillBecomeInvisible(PopupMenuEvent after) {}						
						@Override
						public void popupMenuWillBecomeVisible(PopupMenuEvent before) {}
					});			            
						
				    try 
			    	{
				    	jpm.show(event.getComponent(),  event.getX(), event.getY());			    
			    	} catch(Exception e) 
			    	{
			    		//do nothing since show gets thrown from popup menu if popup not initiated over a row in the table
			    	}
	    		}
			}
			
			@Override
			public void mouseExited(MouseEvent event) 
			{
				statusBarPane.setBackground(Color.white);
				// Leaving the table restores the default counts and the reference-CPU message.
				tableStats.setText(getProcessorsInTable() + getProcessorsInView() + getProcessorsSelected(-1)) ;
				statusMsg.setText((temporaryView ? temporaryRefProcessorMessage: globalRefProcessorMessage) + flagMessage);	
			}
		});
		
		//catch events raised when the mouse moves over a cell to display a stat message in the status bar
		ivjProcessorView.addMouseMotionListener(new  MouseMotionAdapter()
			{
				@Override
				public void mouseMoved(MouseEvent event)
				{
						int row = ivjProcessorView.rowAtPoint(new Point(event.getX(), event.getY()));
						// Flag text appears only while the pointer is on a row and between 150 and
						// 300 pixels across. Anywhere else the default status text returns.
						if ( row >= 0 && event.getX() > 150 && event.getX() < 300)
						{
							ProcessorDetail processor = null;
							if ((view == 0) || (view == 1)) {
								processor = siViewDataModel.findReferenceProcessor(row);
							} else if ((view == 2) || (view == 3)
									|| (view == 4)) {
								processor = miViewDataModel.findReferenceProcessor(row);
							}
							// Family headers, non-LSPR machines and processors whose flag is a
							// single blank fall back to the default status text.
							if (!processor.isFamilyHeader() && processor.isLSPRMachine() && !processor.getFlag().equals(" " )  )
							{
								// The status bar colour follows the processor's vendor.
								String vendor = processor.getVendor();
								if ( vendor.equals("IBM")  )
								{
									statusBarPane.setBackground(Color.blue);
								}
								else if( vendor.equals("Amdahl") )
								{
									statusBarPane.setBackground(Color.red);
								}
								else if( vendor.equals("HDS") )
								{
									statusBarPane.setBackground(PCRDefaults.colorTable[0]);
								}
								else if( vendor.equals("LinuxONE") )
								{
									statusBarPane.setBackground(PCRDefaults.colorTable[1]);
								}
								else
								{
									statusMsg.setBackground(Color.black);
								}
																
								StringBuffer str = new StringBuffer();								
								str.append("<html>");
								str.append(processor.getFlagText());
								str.append("<br>");
								// The flag text gets a second line padded with three en spaces.
								str.append("&#8194;&#8194;&#8194;");
								str.append( "</html>");
					            statusMsg.setText(str.toString());	                										
							}
							else
							{
								statusBarPane.setBackground(Color.white);
								tableStats.setText(getProcessorsInTable() + getProcessorsInView() + getProcessorsSelected(-1)) ;
								statusMsg.setText((temporaryView ? temporaryRefProcessorMessage: globalRefProcessorMessage) + flagMessage);
							}
						}
						else
						{
							statusBarPane.setBackground(Color.white);
							tableStats.setText(getProcessorsInTable() + getProcessorsInView() + getProcessorsSelected(-1)) ;
							statusMsg.setText((temporaryView ? temporaryRefProcessorMessage: globalRefProcessorMessage) + flagMessage);
						}				
				}
		});
	}

	// rebuilds the JTable configuration (column arrangement, row configuration) for the current view
	void refreshJTable()
	{
		// Precedence is All, then Favorites, then the layout for the view. The Selected button is
		// not tested, so it falls through to the view-specific layout.
		if ((view == 0) || (view == 1)) {
			
			if (rbAll.isSelected())
			{
				siViewDataModel.setAllTableView(ivjProcessorView, tca);
			}
			else if (rbFavorites.isSelected())
			{
				siViewDataModel.setFavoritesTableView(ivjProcessorView, tcw.getFavListDM().getProcessorsInFavs());
			}
			else if (view == 1)
			{
				siViewDataModel.setIFLTableView(ivjProcessorView, tca);	    								
			}
			else
			{
				siViewDataModel.setTableView(ivjProcessorView, tca);	    								
			}
			siViewDataModel.refreshViews();
		} else if ((view == 2) || (view == 3) || (view == 4)) {		//must be MI table view
			
			if (rbAll.isSelected())
			{
				miViewDataModel.setAllTableView(ivjProcessorView, tca);	    				
			}
			else if (rbFavorites.isSelected())
			{
				miViewDataModel.setFavoritesTableView(ivjProcessorView, tcw.getFavListDM().getProcessorsInFavs());
			}
			else if ((view == 2) && rbSimilar.isSelected()) {
				miViewDataModel.setSimilarView(ivjProcessorView, compareValue, colCompare, minPct, maxPct);
			}
			else if ( view == 2)
			{
				miViewDataModel.setGPTableView(ivjProcessorView, tca);
			}
			else {	
				miViewDataModel.setIFLTableView(ivjProcessorView, tca);
			}
		
			miViewDataModel.refreshViews();
		} 
	}

	// called to get the text for the current table view selection
	private String getTableView()
	{
		String view;
	
		// Any state other than All or Selected, including Similar, reports "Favorites".
		if (rbAll.isSelected())
		{
			view = "All";
		}
		else if (rbSelected.isSelected())
		{
			view = "Selected";
		}
		else
		{
			view = "Favorites";
		}
		return view;
	}

	//Widens the column while it is the sort column, otherwise restores its normal width
	private void adjustSortColumnHeader(int column, boolean sorting) {
		
		TableColumnModel tcm;
		tcm = ivjProcessorView.getColumnModel();			

		TableColumn tc = tcm.getColumn(column);				
		// Example: the sort column is 100 wide to fit the sort indicator, and it returns to 90
		// when the sort is cleared.
		tc.setPreferredWidth(sorting ? 100 : 90);						//increase sort column width with sort indicator text
	}

	private void refreshStats()
	{
		StringBuffer str = new StringBuffer();


		ReferenceProcessorDetail rd;						//reference processor detail
		String scalingMetric;
		
		// Views 2-4 take the multi-partition reference, and all other views take the
		// single-partition reference.
		if ((view == 2) || (view == 3) || (view == 4))		{
			rd = processors.miReferenceProcessor(12);				//get multiprogrammed view reference
		} else {
			rd = processors.siReferenceProcessor(12);				//get single-tasked view reference
		}			
		scalingMetric = rd.getScalingMetric();
				
		// calculate current view range display in table stats area
		tableStats.setText(getProcessorsInTable() + getProcessorsInView() + getProcessorsSelected(-1)) ;

		// set text for setting reference processor status bar
		statusMsg.setText((temporaryView ? temporaryRefProcessorMessage: globalRefProcessorMessage) + flagMessage);

		// set current reference processor name and tp/sp rating
		str.setLength(0);
		str.append("<html><font color=red size=-1>");
		str.append("Capacity basis: ");
		str.append(rd.processorName());
		str.append(" @ ");											//show  <sp>/<tp> format for reference processor
		str.append(rd.scalingFactorText());
		// scalingMetric must be null or at least three characters long, because substring(0, 3)
		// throws on anything shorter. Metrics beginning with "{IT" are not appended.
		if ((scalingMetric != null) && (!scalingMetric.substring(0, 3).equals("{IT"))) {
			str.append("  " + scalingMetric);					//if not the default scaling basis, append the metric element and value
		}	
		str.append((view == 2 )|| (view == 3) ||
							(view == 4)?  " for a typical multi-partition configuration" : 
									" for a shared single-partition configuration" );		
		txtTitle5.setBackground(backgroundColor);
		txtTitle5.setText(str.toString());
		temporaryView = rd.temporaryView();
		
		// The window resizes itself only until the user resizes it. The flag is static, so it
		// applies to every table window.
		if (!userResizedWindow) {
			sizeWindow();
		}
	}

	// called to construct menu items based on workloads in the study library (user deleted or added workloads)
	private void buildGraphMenuItems()
	{
		JMenuItem mitem;
		
		TableView tv	= tableViews.getTableView(tableView);
		String names[]  = tv.getShortNames();

		// create menu array: one entry for each workload plus the additional graph menu items
		graphActionCommands = new String[names.length + 6];

		// remove any existing workloads from previous study configuration and add back remaining menu items
		graphMenu.removeAll();

		// add workload menu items to menu
		for (int i=0; i<names.length; i++)
		{
			mitem = buildGraphMenuItem(names[i],  i);
			graphMenu.add(mitem);
		}				
		graphMenu.add(new JSeparator());

		//build ALL LSPR workload categories 
		int index = names.length + 1;			//need to offset to be at end of list
		buildALLITRRGraphMenuItem( index);
		
		//build Transaction Divider
		index = names.length + 3;			//need to offset to be at end of list

		graphMenu.add(new JSeparator());
		
		buildTransactionGraphMenuItems();

		// build utilization graphs
		buildUtilizationGraphMenuItems();
	}

	// called to build the menu item and attached the ActionListener
	private JMenuItem buildGraphMenuItem(String name, int index)
	{
		StringBuffer str;
		JMenuItem menuItem;

		menuItem = new JMenuItem();

		// setup menu text
		str = new StringBuffer();
		str.append(name);
		menuItem.setText(str.toString());

		//setup menu action command
		str.setLength(0);
		str.append("mi");
		str.append(name);
		// The action command is "mi" followed by the short name. The same string is stored in
		// graphActionCommands at the menu position.
		menuItem.setActionCommand(str.toString());

		// add an ActionListener
		menuItem.addActionListener(new MenuItemListener());

		// add the graphActionCommands entry
		graphActionCommands[index] = str.toString(); 
		return menuItem;
	}	

	//Build ALL ITR graph menu item as a contiguous collection
	private void buildALLITRRGraphMenuItem(int index)
	{
		StringBuffer str;
		JMenuItem menuItem;

		menuItem = new JMenuItem();

		// setup menu text
		str = new StringBuffer();
		str.append("ALL LSPR Workload Categories");
		menuItem.setText(str.toString());

		//setup menu action command
		str.setLength(0);
		// The ALL item's command is "miAllz/OS".
		str.append("mi");
		str.append("All");
		str.append("z/OS");
		menuItem.setActionCommand(str.toString());

		// add an ActionListener
		menuItem.addActionListener(new MenuItemListener());

		// add the graphActionCommands entry
		graphActionCommands[index] = str.toString(); 

		graphMenu.add(menuItem);
	}	

	//Build Transactional graph menus item as a submenu to selected graphics
	private void buildTransactionGraphMenuItems()
	{
		JMenuItem mitem;
		StringBuffer str = new StringBuffer();
		
		TableView tv	= tableViews.getTableView(tableView);
		String names[]  = tv.getShortNames();

		// clear the transaction submenu and add it to the graph menu
		try {
			// When the submenu field is still null, removeAll throws and the catch adds the menu
			// from getGraphTransactionMenu. The loop below adds items through the field, so that
			// getter must leave the field set.
			ivjGraphTransactionMenu.removeAll();
			graphMenu.add(ivjGraphTransactionMenu);
		} catch (Exception e) { 
			graphMenu.add(getGraphTransactionMenu());
		}		

		for (int i=0; i<names.length; i++)
		{
			mitem = new JMenuItem();

			// setup menu text
			str.setLength(0);
			str.append(names[i]);
			mitem.setText(str.toString());

			//setup menu action command
			str.setLength(0);
			// Transaction commands use the "miTrans" prefix and are not recorded in
			// graphActionCommands.
			str.append("miTrans");
			str.append(names[i]);
			mitem.setActionCommand(str.toString());

			// add an ActionListener
			mitem.addActionListener(new MenuItemListener());

			ivjGraphTransactionMenu.add(mitem);					
		}

	}	
} //end ProcessorTableWindow class
