package com.ibm.cpstools.zBNA.gui;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;
import com.ibm.cpstools.zCP3000.graph.WaitWindow;
import com.ibm.cpstools.zCP3000.utils.CP3000Frame;
import com.ibm.cpstools.zCP3000.utils.NButton;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * This is the parent of both the Graph Windows and the Table Windows. The constructor in this class
 * takes care of constructing everything common to all graph windows and table windows.
 *
 */

public abstract class BNAWindow extends CP3000Frame implements PropertyChangeListener 
{
	public zOSBatchNetAnalyzer zBNA;
	protected String appTitle;
	public BNAData bnaData;
	protected GraphicsConfiguration gc;
	protected List<JPanel> filterPanes, tablePanes;
	protected List<String> namesPaths; // should be overridden to match the names and paths from the models
	
	protected JMenuItem miCSV;
	protected JMenuItem miCSVAll;
	protected JMenuItem miFind;
	protected JMenuItem miFindAgain;
	protected JMenuItem miHelp;
	protected JMenuItem miPgmInfo;
    protected AbstractAction analysisAction;
    protected NButton analysisButton; 
    protected BNAWindow window;
	protected List<BNAModel> models; // subclass should override
	protected final boolean isMultiModel;
	protected BNAMenuBar menu;
	
	public static Color BG = IBMColor.Gray20;
	public static final Color FILTER_PANEL_COLOR = IBMColor.Purple20;
	public static final Color DISPLAY_OPTION_COLOR = IBMColor.Red20;


	/* WINDOW LAYOUT
	 *      zBNA MAIN APP
	 *      Menu Bar
	 *         |           |               |                     |
	 *      SysplexWin   SysWin1         SySWin2 ...          SystemWin
	 *         |           |               | 
	 *  \----------/  \-------------/ \----------/ \-----------------------/
	 *        |                |          |                |        
	 *     Filter Pane     Tabpane     Filter Pane       Tabpane
	 *        |                |     
	 *  \------------/  \-----------------------/
	 *        |                    |  ...
	 *     Filter Panel         Data Display Pane 
	 *        |  ...           
	 *                 
	 * 
	 */

	/**
	 *  All detailed panes and options will be built in an override of BNAWindow.  
	 *  The constructor 1. initializes important things like the shared BNAData, 2. calls the createModels()
	 *  abstract method and initializes the models, and 3. calls display().  The display() method wraps up the creation
	 *  process and handles positioning and the add windowlistener.
	 * 
	 * @param zBNAmain reference up to the main application
	 * @param appTitle the title of the application, used for the title and generating other strings
	 * @param gc the graphics configuration used to place the window
	 */
	
	public BNAWindow(zOSBatchNetAnalyzer zBNAmain, String appTitle, GraphicsConfiguration gc) 
	{
		// Set before createModels(), so the shared BNAData is ready for subclass code called from
		// this constructor.
		zBNA = zBNAmain;
		this.bnaData = zBNA.bnaData;
		this.appTitle = appTitle;
		this.setTitle(appTitle);
		this.gc = gc;
		this.window = this;
		// Registered as the active window before the models are created and before the window is
		// shown.
		bnaData.putActiveBNAWindow(window);
		
	    WaitWindow ww = new WaitWindow("Loading " + appTitle, this.gc, true);
	    ww.wwShow();
	    
		// createModels() runs from this superclass constructor, so subclass fields set in their
		// declarations or constructors are not yet assigned when it executes.
		this.models = createModels();
		// Every model has its data members set up before this window listens to it.
		models.forEach(m -> m.initDataMembers());
		models.forEach(m -> m.addPropertyChangeListener(this));
		// Empty or single-model lists both give false. The list must be non-null.
		isMultiModel = models.size() > 1;
		setIconImage(zBNAmain.bnaData.cc.getzCP3000Icon());
		
		// initialize() fills namesPaths, filterPanes and tablePanes and sets the content pane.
		// addTabs(), the menu and display() all rely on that.
		initialize();
		
		if(isMultiModel)
	    	addTabs();
		// The tab change listener in setupPanels() reads menu, which is only assigned here.
		setupMenuBar();		
		display();
		
		// Hidden only after display() has made the window visible.
		ww.wwHide();
		toFront();		
		// Runs last, once the window is on screen and in front.
		showWhatsNew();
		
	}
	
	/**
	 * 
	 * Creates the list of models, whether it be 1 or many. These will be container class that know exactly what to parse the file for, manipulate the data, and build the graphs
	 */
	protected abstract List<BNAModel> createModels();
	
	
	/**
	 * Uses a combination of the graphics configuration, hard-coded screen proportions, and pixel thresholds to size the window.
	 */
	protected abstract void sizeWindow();
	
	
	protected abstract void showWhatsNew();
	
	/**
	 * After analyses() is run, some filters will be cached and applied in the respective pane. See setCachedFilters().
	 */
	protected abstract void applyCachedFilters();
	
	protected void placeWindow()
	{
		// This code snippet places the window in the middle of the screen
		// It makes sure the window doesn't fall below the taskbar

		Rectangle maxScr = this.gc.getBounds();
		// Only the top 90% of the screen is used, e.g. 1080 px becomes 972 px.
		maxScr.height = maxScr.height * 90 / 100; //Account for taskbar

		// A window taller than that is clipped to it, and its width is kept.
		if (this.getSize().height > maxScr.height) {
			this.setSize(new Dimension(this.getSize().width, maxScr.height));
		}
		// Centres in the reduced area. With a 1920 px wide screen and a 1200 px wide window, the
		// left edge is at x + 360.
		this.setLocation(maxScr.x + (maxScr.width - this.getSize().width) / 2,
				maxScr.y + (maxScr.height - this.getSize().height) / 2);
	}
	
	protected void setupMenuBar()
	{
		// createMenuBar() must return a BNAMenuBar, or this cast throws ClassCastException.
		menu = (BNAMenuBar)createMenuBar();
		this.setJMenuBar(menu);
	}
	
	protected void display()
	{
		// pack() first gives preferred sizes for sizeWindow(). placeWindow() runs after it, so
		// centring uses the final size.
		pack();
		sizeWindow();
		placeWindow();
		
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				// Closing drops the window from the open list before disposing, so the list never
				// holds disposed windows.
				bnaData.removeOpenWindow(window);
				dispose();
			}
		});
		
		// Added to the open list before it becomes visible.
		bnaData.addOpenWindow(window);
		setVisible(true);
	}
	
	/**
	 * This adds the splitpane and sets up the left and right side split panes.
	 */	
	protected void setupPanels()
	{
		// Create horizontal split for the filter pane and the graph pane
		JSplitPane horiSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		horiSplit.setOneTouchExpandable(true);
		// Extra space is shared equally between left and right.
		horiSplit.setResizeWeight(.5); // Initial Distribution

		// Initial Top Left Pane is added, sized, and scrollable. Only the top left pane has to worry about multiiple tabs
		JScrollPane topLeftScroll = new JScrollPane(this.getFilterPane());  // Tab range has already been established
		
		// Add a border and labels to the panes
		// Filter Titled Border
		Border emptyBorder = new EmptyBorder(10, 0, 0, 0);
		
		TitledBorder titledBorder = BorderFactory.createTitledBorder(emptyBorder, appTitle + " Filters", TitledBorder.CENTER, TitledBorder.TOP);
		Border compoundBorder = BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), titledBorder);
		Border filterBorder = BorderFactory.createCompoundBorder(compoundBorder, BorderFactory.createLoweredBevelBorder());
		topLeftScroll.setBorder(filterBorder);
		
		horiSplit.setLeftComponent(topLeftScroll);
		
		// Display Option Titled Border
		titledBorder = BorderFactory.createTitledBorder(emptyBorder, appTitle + " Graph Options", TitledBorder.CENTER, TitledBorder.TOP);
		compoundBorder = BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), titledBorder);
		
		// Individual View or the Graph
		JSplitPane vertSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		vertSplit.setOneTouchExpandable(true);
		
		vertSplit.setBottomComponent(this.getTablePane());
		// The table sits below and the filter split above.
		vertSplit.setTopComponent(horiSplit); //Pushes table up to account for sized by content table
		
		if (isMultiModel)
		{
			JTabbedPane tabPane = new JTabbedPane();
		    tabPane.setBackground(IBMColor.Gray20);

		    String str = "<html><b>" + appTitle + "</b></html>";
		    
		    // The listener is added after this first tab, so the initial selection does not call
		    // it before menu exists.
		    tabPane.addTab(str, vertSplit); //vertsplit is either the table or the graph, depending on the windows
		    
			// namesPaths needs one entry per tab, in tab order, or get() throws
			// IndexOutOfBoundsException.
			tabPane.addChangeListener(e -> menu.setNamesPath(namesPaths.get(tabPane.getSelectedIndex())));
			tabPane.setOpaque(true);
			this.setContentPane(tabPane);
		}
		else
		{
			vertSplit.setOpaque(true);

			this.setContentPane(vertSplit);
		}
	}
	
	protected abstract List<String> initNamesPaths();

	protected abstract List<JPanel> initFilterPanes();
	
	protected abstract List<JPanel> initTablePanes();
	
	protected abstract void addTabs();
	
	/**
	 * Sets up all the filter panes, scrolling panes, table panes, and labels.
	 * 
	 * The two major components to the app window are the topLeftscorll (filter pane) and the vertical split with table/graph in the lower position	
	 */
	protected void initialize()
	{	
		this.namesPaths = initNamesPaths();
		this.filterPanes = initFilterPanes();
		this.tablePanes = initTablePanes();
		
		
		setupPanels();
		
		// Runs after setupPanels() so the panes the cached filters target exist.
		applyCachedFilters(); // applies any cached setting from previous analyses if performed during this session
	}
	
	
	// Parent for views
	protected abstract JMenuBar createMenuBar();
	
	public JPanel getFilterPane(int index) {
		// Throws IndexOutOfBoundsException for an index outside the initialized list.
		return filterPanes.get(index); // never changing from initialized pane
	}
	
	public JPanel getFilterPane() {
		return getFilterPane(0);
	}
	
	public JPanel getTablePane(int index)
	{
		return tablePanes.get(index);
	}
	
	public JPanel getTablePane()
	{
		return getTablePane(0);
	}
	
	// should be overridden for each of the BNAWindows given the tabs
	protected abstract void updateTable();  

	public abstract JTable getTable();
	
	/**
	 * Gives e.g. "Time Filters are set from <start> to <end>" or "Time Filters are not applied.",
	 * with dates in BNAData.dateTimeFmt.
	 */
	public String getTimeFilterString() {
		
		StringBuilder sb = new StringBuilder(30);

		sb.append("Time Filters are ");
				
		if (this.bnaData.isTimeLimit())
		{
			sb.append("set from ");
			sb.append(bnaData.getStartDate().format(BNAData.dateTimeFmt));
			sb.append(" to ");
			sb.append(bnaData.getEndDate().format(BNAData.dateTimeFmt));
		}
		else
			sb.append("not applied.");
		
		return sb.toString();
	}
	
	protected boolean okButtonProcess()
	{
		return true;
	}
	
	protected abstract void csvTableMaker();
		
	// Listener Variables 
	
	/** create a CSV of the table **/
	ActionListener csvAL = new ActionListener() {
		
		@Override
		public void actionPerformed(ActionEvent event) {
			csvTableMaker();
		}
	};

	
	/** bring up static info about this tool **/
	protected void miPgmInfoActionPerformed() {
		String message;

		message = "IBM does not guarantee the results from this tool." +
				  "\nThis information is provided \"as is\", without warranty, expressed or implied." +
				  "\nThe user is responsible for the results obtained from your use of this tool.";

		JOptionPane.showMessageDialog(this, message, "Program Information", JOptionPane.INFORMATION_MESSAGE);
	}
	
	public void updateModelGlobalChange() {
		updateModel();
	}
	
	// This is called anytime global variables or global utilities are changed.
	public void updateModel()
	{
		// Only the first model is updated. The wait cursor shows while it runs.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		getModel().updateModel();
		
		setCursor(Cursor.getDefaultCursor());
	}
	
	/**
	 * Returns the first model of this window.
	 * 
	 * @return the model at index 0
	 */
	public BNAModel getModel()
	{
		return models.get(0);
	}
	
	/**
	 * 
	 * @param index is the place of the model in the ordering of models for a particular window.
	 * @return the particular model for that window
	 */
	
	public BNAModel getModel(int index)
	{
		// Accepts 0 to size()-1. Anything else, including negatives, throws BNALogicException.
		if (index < models.size() && index >= 0)
			return models.get(index);
		else
			throw new BNALogicException("Trying to ask BNAWindow for an invalid model index: " + index);
	}
	
	/**
	 * 
	 * @return the single model, an array of all models, or null if there are none
	 */
	protected Object getGraphParm() {
		
		// The return type varies: a BNAModel, a BNAModel[], or null for an empty list. Callers
		// must check which they got.
		if (models.size() == 1)
			return models.get(0);
		else if (models.size() > 1)
			return models.toArray(new BNAModel[0]);
		
		return null; // there are no BNAModels here
	}

	// This could be overridden in models that have multiple models.
	public void propertyChange(PropertyChangeEvent evt) {
		
		// Only the exact, case-sensitive name "Model Update" refreshes the table. Other property
		// changes are ignored.
		if ( evt.getPropertyName().equals("Model Update") ) {
			updateTable();
		}
	}
	
	protected void buildATab(JTabbedPane tabPane, String title, JPanel filterPane, JPanel tablePane, String tooltip)
	{
		// A null filter pane gives a tab holding only the table.
		JScrollPane topLeftScroll = (filterPane == null) ? null : new JScrollPane(filterPane);
		
		if (topLeftScroll != null) // Add a border and labels to the panes
		{
			Border emptyBorder = new EmptyBorder(10, 0, 0, 0);
			
			TitledBorder titledBorder = BorderFactory.createTitledBorder(emptyBorder, title + " Filters", TitledBorder.CENTER, TitledBorder.TOP);
			Border compoundBorder = BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), titledBorder);
			Border filterBorder = BorderFactory.createCompoundBorder(compoundBorder, BorderFactory.createLoweredBevelBorder());
			topLeftScroll.setBorder(filterBorder);
		}
			
		JSplitPane vertSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		vertSplit.setOneTouchExpandable(true);
		vertSplit.setBottomComponent(tablePane);
		
		
		if (topLeftScroll != null)
			vertSplit.setTopComponent(topLeftScroll); // Pushes table up to account for sized by content table
		else
			System.out.println("No Top Component set for BNAWindow for: " + this.appTitle);
			
		// The tab is always added, even with no top component, so tab indexes stay aligned with
		// the pane lists.
		tabPane.addTab("<html><b>" + title + "</b></html>", null, vertSplit, tooltip); // adding the tab even if the filter is null
	}
}
