package com.ibm.cpstools.zpcr.lsprtable;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.TableScroller;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/**
 * Shows the LSPR capacity ratio table for the current study and listens for reference-processor
 * changes from the study, the processors and the family view.
 */
public class ProcessorTableWindow extends zPCRFrame implements PropertyChangeListener{

	private JMenu graphMenu;

	private JMenu ivjGraphUtilizationMenu = null;

	private JTable ivjProcessorView = null;
	private JLabel tableStats = null;
    private JLabel statusMsg = null;
	
    private JButton pbWorkloads = null;
    private JButton pbAddToFavs = null;

    private JRadioButton rbSelected = null;
	   
	private JCheckBox cbz14;
	private JCheckBox cbz14SF;
	private JCheckBox cbz15;
	private JCheckBox cbz15SF;
	private JCheckBox cbz16;
	private JCheckBox cbz16SF;
	private JCheckBox cbz17;
	private JCheckBox cbRockhopper3907;
	private JCheckBox cbRockhopper8562;
	private JCheckBox cbRockhopper3932;
	private JCheckBox cbEmperor3906;
	private JCheckBox cbEmperor8561;
	private JCheckBox cbEmperor3931;
	private JCheckBox cbEmperor9175;
	private JCheckBox cbSingleCP;
	private JCheckBox cbz196PSM;
	private JCheckBox cbzEC12PSM;
	private JCheckBox cbz13PSM;
	private JCheckBox cbz14PSM;
	private JCheckBox cbSMTBenefit;
	private JCheckBox cbLow;
	private JCheckBox cbLowAvg;
	private JCheckBox cbAverage;
	private JCheckBox cbAvgHigh;
	private JCheckBox cbHigh;

	private Image icon;
	private URL iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");

	private MIViewTableModel miViewDataModel;
	private SIViewTableModel siViewDataModel;
	private ProcessorFamilyView pfView;
	private String[] pfk; // Processor Family Names being used

	private Processors processors;
	private ReferenceProcessorDetail rd;

	private TableScroller tscroll;
	
	private TableControlsWindow tcw;
	private TableViews tableViews;
	
	private boolean temporaryView;
	
	/**
	 * Views 0 and 1 use the SI table model, views 2 to 4 use the MI model, and view 4 is the
	 * LinuxONE table.
	 */
	protected int view; // table view

	private int tableView;
	
	/**
	 * Overwritten by each addToFavsList call with the current table selection.
	 */
	private int[] rows; // selected rows coming from the LSPR Table

	private int colCompare = 6;
	private float compareValue;
	private boolean compareValueType = false;
	private int minPct = -1;
	private int maxPct = 10;
	private float absTFValue = -1;

	/**
	 * Static, so the size and maximized state carry over between windows.
	 */
	private static boolean windowMaximized;
	private static boolean userResizedWindow;

	private static String globalRefProcessorMessage =
			"<html><font size=-1 color=blue><b>Normal Reference-CPU is active;</b>" +
			" double click any processor row to set it as a Provisional Reference-CPU<br>";
	private static String temporaryRefProcessorMessage =
			"<html><font size=-1 color=blue><b>Provisional Reference-CPU is active</b><br>";
    private static String flagMessage =
			"<html><font size=-1 color=black>Select multiple processors with <b>Ctrl+LeftClick</b> or <b>Shft+LeftClick</b>;" +
			"  For flag explanation, position mouse on indicator<br>";

	private static Dimension windowSize;
	
	private static TableColumnHeaderAttributes tca;
    	
	/**
	 * Create menu items for the workload names being used.  
	 * These are the names within the table view. Standard short names are used.
	 * When a menu item is selected, create the window to show 
	 * the Utilization Report for that workload.
	 */
	private void buildUtilizationGraphMenuItems() {

		TableView tv = tableViews.getTableView(tableView);	
        String[] workloadNames = tv.getShortNames();
	    StringBuffer str = new StringBuffer();
		
		// On first use ivjGraphUtilizationMenu is still null, so removeAll throws and the catch
		// adds the menu from getGraphUtilizationMenu() instead. The loop below adds items to the
		// field directly, so the field must be set by the time the try or the catch finishes.
		try {
			ivjGraphUtilizationMenu.removeAll();
			graphMenu.add(ivjGraphUtilizationMenu);
		} catch (Exception e) {
			graphMenu.add(getGraphUtilizationMenu());
		}			
		 
        for (int i=0; i < workloadNames.length; i++) {
			JMenuItem menuItem = new JMenuItem();
			// The one buffer is reused for the text and the command, so it is cleared before each
			// use. For a short name "X" the item shows "X" and sends action command "miUtilX".
			str.setLength(0);
			str.append(workloadNames[i]);
			menuItem.setText(str.toString());
			str.setLength(0);
			str.append("miUtil");
			str.append(workloadNames[i]);
			menuItem.setActionCommand(str.toString());
			menuItem.addActionListener(new MenuItemListener());
			
    		
			ivjGraphUtilizationMenu.add(menuItem);
		}
	}

	/**
	 * initialView is always called the first time we are building the window
	 */
	private void initialView() {
		// Views 0, 1 and any value not listed fall to the SI model; views 2 to 4 use the MI model.
		// LSPR table view 1 builds the family view and 0 builds all processors. Any other value
		// shows favorites only, and row selection is turned off there.
		switch (view) {
			default: {
				if (study.getLSPRTableView()==1) {
					siViewDataModel.buildFamilyViewDataModel();
				} else if (study.getLSPRTableView()==0) {
					siViewDataModel.buildAllDataModel();
				} else {
					siViewDataModel.buildFavoritesDataOnly(study.restoreFavsList());
					ivjProcessorView.setRowSelectionAllowed(false);
				}
				break;
			}
			case 2:
			case 3:
			case 4: {
				if (study.getLSPRTableView()==1) {
					miViewDataModel.buildFamilyViewDataModel();
				} else if (study.getLSPRTableView()==0) {
					miViewDataModel.buildAllDataModel();
				} else {
					miViewDataModel.buildFavoritesDataOnly(study.restoreFavsList());
					ivjProcessorView.setRowSelectionAllowed(false);
				}
				break;
			}
 		}		  		
		tscroll.scrollToTableTop();
		setEnabled(true);
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String state = evt.getPropertyName();
		// refreshStats and refreshJTable run before temporaryView is cleared. The status text is
		// built after it is cleared, so it always shows the normal Reference-CPU message. The
		// other three events refresh the table but leave tableStats and statusMsg as they were.
		if (state.equals("Processors:newSIBase")) {
			refreshStats();
			refreshJTable();
			temporaryView = false;
			tableStats.setText(getProcessorsInTable()+
					getProcessorsInView()+
					getProcessorsSelected(-1));
			statusMsg.setText((temporaryView?temporaryRefProcessorMessage:globalRefProcessorMessage)+flagMessage);
		} else if (state.equals("Processors:newTemporarySIBase")) {
			temporaryView = true;
			refreshStats();
			refreshJTable();
		} else if (state.equals("Processors:newMIBase")) {
			temporaryView = false;
			refreshStats();
			refreshJTable();
		} else if (state.equals("Processors:newTemporaryMIBase")) {
			temporaryView = true;
			refreshStats();
			refreshJTable();
		}
	}
	
	private void removeAllObservers() {
		study.deletePropertyChangeListener(this);
		processors.deletePropertyChangeListener(this);
		pfView.deletePropertyChangeListener(this);
		TableView tv = tableViews.getTableView(tableView);
		tv.setPowerSavingsView(false);

		// If a provisional reference is active when the window closes, the normal base is restored
		// and all selections are cleared. Views 2 to 4 use the MI base and every other view uses
		// the SI base, matching how the table models are chosen.
		if (rd.temporaryView()) {
			if (view == 2 || view == 3 || view == 4) {
				processors.newMIBase(study);
				processors.unselectAllMIProcessors();
			} else {
				processors.newSIBase(study);
				processors.unselectAllSIProcessors();
			}
		}
	}
	
	// Set the size of the initial window
	private void sizeWindow() {
		Dimension tableSize = ivjProcessorView.getPreferredSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();  
		tableSize.width = tableSize.width > screenSize.width ? screenSize.width : tableSize.width;
		pack();
		// windowSize and userResizedWindow are static and shared by every instance. Once the user
		// has resized any table window, later windows reuse that size and the packed size is no
		// longer recorded.
		if (!userResizedWindow) {
			windowSize = getSize();
		}
	}
	
	private void defineListeners() {
		// Listen to window changes
		this.addComponentListener(
				new ComponentAdapter() {
					@Override
					public void componentResized(ComponentEvent e) {
						// Any resize marks the size as user-chosen. The maximized state is tracked
						// at the same time.
						windowSize = getSize();
						userResizedWindow = true;
						windowMaximized = (getExtendedState()==Frame.MAXIMIZED_BOTH);
				    }
				}
		);
			
		addWindowListener(
				new WindowAdapter() {
					@Override
					public void windowClosing(WindowEvent e) {
						// Reset the Table Column Headers if the frame is being closed					
						if (view == 0 || view == 1 || view == 2 || view == 3) {
							tca.resetIcons();
						}
						if (tcw!=null) {
							tcw.dispose();
						}
						removeAllObservers();
					}
				}
		);
		
		// Bound at focused-window level so Escape works whichever component has focus. Escape
		// resets icons for views 0 to 4, while windowClosing does so only for views 0 to 3.
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
        this.getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {
        	@Override
        	public void actionPerformed(ActionEvent event) {
				if (view == 0 || view == 1 || view == 2 || view == 3 || view == 4) {
					tca.resetIcons();
				}
				removeAllObservers();
				dispose();
        	}
        	});

        // Table selection listener
        ListSelectionModel rowSM = ivjProcessorView.getSelectionModel();
		rowSM.addListSelectionListener(new ItemSelectionListener());
	}
	
	/**
	 * Initialize the class.
	 */
	private void initialize() {
		// The order matters. Checkboxes must exist before they are reloaded. The content pane must
		// build ivjProcessorView and the buttons, and tscroll must be set, before the family setup
		// calls updateFamilyView. pfk must be loaded before loadFamiliesInView. Any Throwable is
		// passed to handleException, so a failure partway through leaves the window only partly
		// built.
		try {
			// Default the checkboxes
			defaultCheckBoxes();
			// Reload the checkboxes with current values
			reloadCheckBoxes();
			
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			
			// Set up menus
			setJMenuBar(getProcessorWindowMenuBar());
			
			icon = Toolkit.getDefaultToolkit().getImage(iconURL);
			setIconImage(icon);

			setContentPane(getJFrameContentPane());
			setTitle("LSPR Capacity Ratio Table");
			ivjProcessorView.setRowSelectionAllowed(true);
			// Set up the table model object
			switch (view) {
				case 0: 
				case 1:	{
					tscroll = new TableScroller(ivjProcessorView, siViewDataModel, study);
					if (userResizedWindow) {
						setSize(windowSize);
					} else {
						sizeWindow();
					}
					break;
				}
				case 2:
				case 3:
				case 4: {
					tscroll = new TableScroller(ivjProcessorView, miViewDataModel, study);
					if (userResizedWindow) {
						setSize(windowSize);
					} else {
						sizeWindow();
					}
					break;
			 	}
 			}		  		
			
			// Are we using a table view or a favorites view?
			getrbAll();
			getrbSelected();
			getrbFavorites();
			enableSelectedViewPanel(rbSelected.isSelected());
			
			// What processor families are being used by the current study?
			pfk = pfView.getFamilyNameKeys();
			// Load what families have Cap Ratios available
			if (view==4) {
				initializeLinuxONEFamiliesInView();
			} 
			else {
				initializeFamiliesInView();
			}
			// Runs after the initialize call, so for every name in pfk the family's valid-view
			// flag replaces the value set from the study. Names not in pfk keep the value set
			// above.
			loadFamiliesInView();		
			// Build the table
			initialView();
			
			trackLocation();
			updateTableStats();
			
			// Define all the listeners
			defineListeners();
			
			// Select the window within the display
			setVisible(true);
			// Called after setVisible so the scroll applies to the laid-out table.
			tscroll.scrollToReferenceProcessor();
			toFront();
			
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	@Override
	protected void trackLocation() {
		// Start the frame on the left side of the screen
		final Dimension frameSize = fitToScreenDimensions();
		setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 10));
		//Add a ComponentListener to the window to track its location and move the controls window with it
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentMoved(ComponentEvent e) {
				Component c = e.getComponent();
				// getLocationOnScreen throws while the component is not showing, so moves of a
				// hidden frame are ignored.
				if (c.isShowing()) {
					// On the first move windowLocation is null and the offset stays 0,0. After
					// that, a move from (100,50) to (130,40) gives dx=30 and dy=-10, and the
					// controls window is shifted by the same amount.
					int dx = 0;
					int dy = 0;
					if (windowLocation!=null) {
						dx = windowLocation.x;
						dy = windowLocation.y;
						dx = c.getLocationOnScreen().x - dx;
						dy = c.getLocationOnScreen().y - dy;
					} 
					windowLocation = c.getLocationOnScreen();
					study.setGc(getGraphicsConfiguration());
					broker.setLocation(getGraphicsConfiguration().getBounds().getLocation());
					wkldBroker.setLocation(getGraphicsConfiguration().getBounds().getLocation());
					if (tcw!=null) {
						tcw.moveWindow(dx,dy);
					}
				}	
			}
		});
	}
	
	/*
	 * Set all the checkboxes to null and recreate them.
	 */
	protected void defaultCheckBoxes() {
		
        //Card Family Check Items
		cbz14 = null;
		// Every box is nulled before its getter is called so that no stale instance survives.
		// reloadCheckBoxes needs the family and workload boxes to be non-null. The
		// advanced-function boxes are recreated here but not reloaded.
		cbz14SF = null;
		cbz15  = null;
		cbz16  = null;
		cbz15SF  = null;
		cbz16SF  = null;
		cbz17 = null;
		cbRockhopper3907 = null;
		cbRockhopper8562 = null;
	    cbRockhopper3932 = null;
		cbEmperor3906 = null;
		cbEmperor8561 = null;
		cbEmperor3931 = null;
		cbEmperor9175 = null;
	    
        getcbz14();
        getcbz14SF();
        getcbz15();
        getcbz15SF();
        getcbz16();
        getcbz16SF();
        getcbz17();
		getcbRockhopper3907();
        getcbRockhopper8562();
        getcbRockhopper3932();
		getcbEmperor3906();
		getcbEmperor8561();
		getcbEmperor3931();
		getcbEmperor9175();
		
		//Workload Columns Check Items
        cbLow = null;
		cbLowAvg = null;
		cbAverage = null;
		cbAvgHigh = null;
		cbHigh = null;
		
        getcbLow();
        getcbLowAvg();
        getcbAverage();
        getcbAvgHigh();
        getcbHigh();
        
        
        //Advanced Functions Items
        cbSingleCP = null;
        cbz196PSM = null;
        cbzEC12PSM  = null;
        cbz13PSM  = null;
        cbz14PSM = null;
        cbSMTBenefit = null;
        
        getcbSingleCP();
        getcbz196PSM();
        getcbzEC12PSM();
        getcbz13PSM();
        getcbz14PSM();
        getcbSMTBenefit();
    }
    
    /*
     * Reloads all the checkboxes to their current values.
     */
    protected void reloadCheckBoxes() {

    	// Card Family Check Items
    	cbz14.setSelected(study.getProcFamsEnabled(13)); // z14 (3906)
    	// These family indexes must match the ones used in initializeFamiliesInView and
    	// initializeLinuxONEFamiliesInView, or the checkboxes and the table will disagree.
    	cbz14SF.setSelected(study.getProcFamsEnabled(15)); // z14 (3907)
    	cbz15.setSelected(study.getProcFamsEnabled(17)); // z15 (8561)
    	cbz15SF.setSelected(study.getProcFamsEnabled(19)); // z15 (8562)
    	cbz16.setSelected(study.getProcFamsEnabled(21)); // z16 (3931)
    	cbz16SF.setSelected(study.getProcFamsEnabled(23)); // z16 (3932)
    	cbz17.setSelected(study.getProcFamsEnabled(25)); // z17 (9175)
    	cbRockhopper3907.setSelected(study.getProcFamsEnabled(16)); // Rockhopper II (3907)
    	cbRockhopper8562.setSelected(study.getProcFamsEnabled(20)); // LinuxONE III (8562)
    	cbRockhopper3932.setSelected(study.getProcFamsEnabled(24)); // Rockhopper 4 (3932)
    	cbEmperor3906.setSelected(study.getProcFamsEnabled(14)); // Emperor II (3906)
    	cbEmperor8561.setSelected(study.getProcFamsEnabled(18)); // LinuxONE III (8561)
    	cbEmperor3931.setSelected(study.getProcFamsEnabled(22)); // Emperor 4 (3931)
    	cbEmperor9175.setSelected(study.getProcFamsEnabled(26)); // Emperor 5 (9175)
    	
    	// Workload Columns Check Items	
    	cbLow.setSelected(study.getWorkloadColEnabled(0)); // Low
    	cbLowAvg.setSelected(study.getWorkloadColEnabled(1)); // Low-Avg
    	cbAverage.setSelected(study.getWorkloadColEnabled(2)); // Average
    	cbAvgHigh.setSelected(study.getWorkloadColEnabled(3)); // Avg-High
    	cbHigh.setSelected(study.getWorkloadColEnabled(4)); // High
    	
    }

    // Populate familiesInView from the valid views of each processor family
	private void loadFamiliesInView() {
		for (int row=0; row < pfk.length; row++) {
			String familyName = pfk[row];
			Boolean familyViewValid = pfView.getValidViewsByProcessorFamily(familyName);
			pfView.familiesInView.put(familyName, familyViewValid);
		}
	}

	/*
	 * Initialize the families in View for all views except LinuxONE
	 */
	protected void initializeFamiliesInView() {
		// Keys must match the family names pfView uses. Here the LinuxONE entries are always
		// false; initializeLinuxONEFamiliesInView does the reverse.
		pfView.familiesInView.put("z9 BC", study.getProcFamsEnabled(0));  //  z9 BC
        pfView.familiesInView.put("z9 EC", study.getProcFamsEnabled(1));  //  z9 EC
        pfView.familiesInView.put("z10 BC", study.getProcFamsEnabled(2)); //  z10 BC
        pfView.familiesInView.put("z10 EC", study.getProcFamsEnabled(3)); //  z10 EC
        pfView.familiesInView.put("z114", study.getProcFamsEnabled(4)); //  z114
        pfView.familiesInView.put("z196", study.getProcFamsEnabled(5)); //  z196
        pfView.familiesInView.put("zBC12", study.getProcFamsEnabled(6)); // zBC12
        pfView.familiesInView.put("zEC12", study.getProcFamsEnabled(7)); // zEC12
        pfView.familiesInView.put("z13s", study.getProcFamsEnabled(8)); // z13s
        pfView.familiesInView.put("z13", study.getProcFamsEnabled(9)); //  z13
		pfView.familiesInView.put("z14 (3906)", study.getProcFamsEnabled(13));
		pfView.familiesInView.put("z14 (3907)", study.getProcFamsEnabled(15));
		pfView.familiesInView.put("z15 (8561)", study.getProcFamsEnabled(17));
		pfView.familiesInView.put("z15 (8562)", study.getProcFamsEnabled(19));
		pfView.familiesInView.put("z16 (3931)", study.getProcFamsEnabled(21));
		pfView.familiesInView.put("z16 (3932)", study.getProcFamsEnabled(23));
		pfView.familiesInView.put("z17 (9175)", study.getProcFamsEnabled(25));
		pfView.familiesInView.put("Rockhopper (2828)", false);
		pfView.familiesInView.put("Rockhopper (2965)", false);
		pfView.familiesInView.put("Rockhopper II (3907)", false);
		pfView.familiesInView.put("LinuxONE III (8562)", false);
		pfView.familiesInView.put("Emperor (2964)", false);
		pfView.familiesInView.put("Emperor II (3906)", false);
		pfView.familiesInView.put("LinuxONE III (8561)", false);
		pfView.familiesInView.put("Emperor 4 (3931)", false);
		pfView.familiesInView.put("Rockhopper 4 (3932)", false);
		pfView.familiesInView.put("Emperor 5 (9175)", false);
		pfView.updateFamiliesSelected();
		updateFamilyView();
	}
	
	/*
	 * Initialize the families in View for LinuxONE (IFL) LSPR tables only
	 */
	protected void initializeLinuxONEFamiliesInView() {
		pfView.familiesInView.put("z9 BC", false);
        pfView.familiesInView.put("z9 EC", false);
        pfView.familiesInView.put("z10 BC", false);
        pfView.familiesInView.put("z10 EC", false);
        pfView.familiesInView.put("z114", false);
        pfView.familiesInView.put("z196", false);
        pfView.familiesInView.put("zBC12", false); 
        pfView.familiesInView.put("zEC12", false);
        pfView.familiesInView.put("z13s", false); 
        pfView.familiesInView.put("z13", false);
		pfView.familiesInView.put("z14 (3906)", false);
		pfView.familiesInView.put("z14 (3907)", false);
		pfView.familiesInView.put("z15 (8561)", false);
		pfView.familiesInView.put("z15 (8562)", false);
		pfView.familiesInView.put("z16 (3931)", false);
		pfView.familiesInView.put("z16 (3932)", false);
		pfView.familiesInView.put("z17 (9175)", false);
		pfView.familiesInView.put("Rockhopper (2828)", study.getProcFamsEnabled(10));
		pfView.familiesInView.put("Rockhopper (2965)", study.getProcFamsEnabled(11));
		pfView.familiesInView.put("Rockhopper II (3907)", study.getProcFamsEnabled(16));
		pfView.familiesInView.put("LinuxONE III (8562)", study.getProcFamsEnabled(20));
		pfView.familiesInView.put("Emperor (2964)", study.getProcFamsEnabled(12));
		pfView.familiesInView.put("Emperor II (3906)", study.getProcFamsEnabled(14));
		pfView.familiesInView.put("LinuxONE III (8561)", study.getProcFamsEnabled(18));
		pfView.familiesInView.put("Emperor 4 (3931)", study.getProcFamsEnabled(22));
		pfView.familiesInView.put("Rockhopper 4 (3932)", study.getProcFamsEnabled(24));
		pfView.familiesInView.put("Emperor 5 (9175)", study.getProcFamsEnabled(26));
		pfView.updateFamiliesSelected();
		updateFamilyView();
	}

	// Restore the default processor family views
	protected void restoreDefaults() {
		pfView.restoreDefaults();
		loadFamiliesInView();
	}
	
	private void updateFamilyView() {
		if (view == 0 || view == 1) {
			if (!siViewDataModel.setFamilyTableView()) {
				toFront();
			}
		} else if (view == 2 || view == 3 || view == 4)
		{
			if (!miViewDataModel.setFamilyTableView()) {
				toFront();
			}
		}
		// Scrolls to the top first and then to the reference processor, so the reference row is
		// brought into view from a known position.
		tscroll.scrollToTableTop();
		ivjProcessorView.setRowSelectionAllowed(true);
		tscroll.scrollToReferenceProcessor();

		updateTableStats();

		pbWorkloads.setEnabled(true);
		// Enable Add to Favorites button
		pbAddToFavs.setEnabled(true);
		ivjProcessorView.setEnabled(true);
	}

	// Add current selections to Favorites List	
	private void addToFavsList() {
		
		ProcessorDetail proc = null;
		// tcw must already exist; this method dereferences it without a null check.
		FavoritesListTableModel fl = tcw.getFavListDM();
		rows = ivjProcessorView.getSelectedRows(); // Selected rows from LSPR table
 		
		// For each highlighted row in the LSPR table, add the processor to favorites list
		for (int j=0; j < rows.length; j++) {
			if (view == 0 || view == 1) {
				proc = siViewDataModel.findProcessorInView(rows[j]);
			} else if (view == 2 || view == 3 || view == 4) {
				proc = miViewDataModel.findProcessorInView(rows[j]);				
			}
			// Stops at the first processor the list refuses; processors added before it stay in
			// the list. With no rows selected, nothing is marked changed, but the favorites list
			// is still refreshed below.
			if (!fl.addProcessor(proc)) break; // Add processor to fav list & stop if it was not added
			enablerbFavorites(true); // enable favorites view button
			study.setPtwChanged(true); // Mark the study as changed
		}
		tcw.addToFavorites(); // Update the Favorites List	
	}

	public int getColCompare() {
		return colCompare;
	}
	public void setColCompare(int colCompare) {
		this.colCompare = colCompare;
	}
	public float getCompareValue() {
		return this.compareValue;
	}
	public void setCompareValue(float cv) {
		this.compareValue = cv;
	}
	public boolean getCompareValueType() {
		return compareValueType;
	}
	public void setCompareValueType(boolean cvt) {
		compareValueType = cvt;
	}
	public int getMinPct() {
		return minPct;
	}
	public void setMinPct(int minPct) {
		this.minPct = minPct;
	}
	public int getMaxPct() {
		return this.maxPct;
	}
	public void setMaxPct(int maxPct) {
		this.maxPct = maxPct;
	}

	public float getAbsTFValue() {
		return this.absTFValue;
	}
	
}
