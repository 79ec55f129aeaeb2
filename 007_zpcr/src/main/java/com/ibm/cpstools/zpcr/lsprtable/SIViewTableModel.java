package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.FloatCellRenderer;
import com.ibm.cpstools.zpcr.utils.NumericCellRenderer;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * SI table view data model containing all processor data.
 */
public class SIViewTableModel extends AbstractTableModel {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Corp. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
		/**
	 * Keeps track of the processors that are selected
	 */
	private java.util.ArrayList<Integer> selectedProcessors = new java.util.ArrayList<Integer>(50);
	
	/**
	 * Contains the processors that belong in the table
	 */
	private java.util.ArrayList<ProcessorDetail> processorsInView = new java.util.ArrayList<ProcessorDetail>(1065);
	
	/**
	 * A reference to the active study
	 */
	private Study study;

	/**
	 * Keeps track of the processor families
	 */
	private ProcessorFamilyView pfView;
	/**
	 * A reference to all of the processor data
	 */
	private Processors processors;

	/**
	 * A reference to the sorted column data model
	 */
	private PTSortedTableModel stm;
	
	/**
	 * Local reference to the TableViews data
	 */
	private TableViews tableViews;
	
	/**
	 * Local reference to the TableView data
	 */
	private TableView tv;
	
	/**
	 * A reference to the SI table in the LSPR Table dialog
	 */
	private JTable jt;
	
	/**
	 * Keeps track of the table view (zOS or IFL)
	 */
	private int tableView;
	
	/**
	 * Knows how many processors were loaded in the table
	 */
	private int processorsLoaded;

	/**
	 * Knows how many processors are visible in the current table view, NOT ALL VIEW
	 */
	private int processorsInTableView;

	/**
	 * Keeps track of the sorted table view level
	 */
	private boolean sortedTableView;
	
	/**
	 * Are we in all processors view
	 */
	private boolean allView;
	
	/**
	 * Are we in the family view
	 */
	private boolean familyView;
	
	/**
	 * Are we in the favorites view
	 */
	private boolean favoritesView;
	
	/**
	 * Are there any vendor claim processors in the data
	 */
	private boolean vendorClaimsInTable;
	
	/**
	 * When true, the table shows single CP values in brown
	 */
	private boolean tableViewInSingleCPMode;

	/**
	 * Knows if the view is IFL or GP
	 */
	private boolean iflView;
	
	/**
	 * The type of view, either GP or IFL
	 */
	private int view;
	
    /**
     * HTML tag surrounding wrapper
     */
    private final String[] htmlPrefix = {
		    "<html><font color=black size=-1>",										// Left aligned text, black color, size one smaller
		    "<html><p ALIGN=\"center\"><b><font color=black size=-1>",				// Centered text, black color, size one smaller
		    "<html><p ALIGN=\"center\"><b><font color=blue size=-1>"				// Centered text, blue color, size one smaller
    };	
    
    /**
     * HTML tag wrapper
     */
    private final String[] htmlSuffix = {
		    "</font></html>",																// Font, html closing tag
		    "</b></font></html>"															// Font, bold, html closing tag
    };
    /**
     * Contains column names
     */
    private String[] fixedColumnNames = new String[] {"IBM Z<br><u>Processor</u>", "Features", "Flag", "<u>MSU</u>"};
    
    /**
     * These are the names of the columns in the table.  The first four columns are always the fixed column names
     */
    private String[] columnNames;

	/**
	 * Construct the sorted table model
	 * 
	 * @param study active study
	 * @param processors the processor data
	 * @param typeView the table view type
	 * @param tableView zOS or IFL
	 */
	protected SIViewTableModel(Study study, Processors processors, int typeView, int tableView) {
		this.processors = processors;
		this.study = study;
		tableViews = zPCRWindowManager.getSingleton().tableViews();
		tv = tableViews.getTableView(tableView);
		pfView = tableViews.processorFamilyView();

		/**
		 * Unselect all selected processors when changing views
		 */
		if (tableView != this.tableView) {
			processors.unselectAllSIProcessors();
		}
		this.tableView = tableView;
		iflView = (typeView == 1);
		this.view = typeView;
		
		// This must run before allView is read on the next line. allView and the other view flags
		// come only from the study's current LSPR table view.
		setViews();
		if (allView) {
			buildAllDataModel();
		} else {
			buildFamilyViewDataModel();		
		}
		
		// tableView 1 and 2 both get the IFL headers, which are always built from table view 0's
		// workload names. Every other tableView gets the GP headers, with a filler column when
		// there are fewer than 5 workloads.
		if ( (tableView == 2) || (tableView == 1) ) {
			buildIFLColumnNames();
		} else {
			buildGPColumnNames();			
		}
	}

	/**
	 * Returns the number of columns.
	 * 
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Returns the an object containing the column data.
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	public Class<?> getColumnClass(int col) {
		// AbstractTableModel reports Object for every column, so no column gets a type-specific
		// renderer or comparator from this class.
		return super.getColumnClass(col);
	}

	/**
	 * Returns the header for a specific column.
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * Returns the row count.
	 * 
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return processorsInView.size();
	}

	/**
	 * Returns <code>true</code> if the cell is editable; always returns
	 * <code>false</code> in this implementation.
	 * 
	 * @see javax.swing.table.TableModel#isCellEditable(int,int)
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * Is the current view sorted, or is it in the original data order active
	 * 
	 * @return boolean true - if current view is in sorted order
	 */
	protected boolean isSortedTableView() {
		return sortedTableView;
	}

	/**
	 * Validate a z/VM or Linux workload value against the maximum number of CPs displayed
	 * 
	 * @see ProcessorDetail
	 * @param processor
	 * @param dataValue
	 * @param columnIndex
	 * @return float value valid CP value
	 */
	protected float validateZVMLinuxWorkload(ProcessorDetail processor, float dataValue, int columnIndex) {
		// Column 0 is checked against the z/VM limit and every other column against the Linux
		// limit. A processor with more engines than the limit shows 0.
		int maxCPs = (columnIndex == 0) ? LPSCP.maxCPsDisplayedInLSPRTables("z/VM") : LPSCP.maxCPsDisplayedInLSPRTables("Linux");
		int cps = processor.getNumberOfEngines();
		return (cps <= maxCPs) ? dataValue : 0F;
	}

	/**
	 * Return true if the processor in this row is in power save. Method used for sorting support.
	 * 
	 * @param row - the row selected in the table or from column sort
	 * @return true/false if the processor is in power save
	 */
    public boolean isProcessorInPowerSave(int row) {
	    // The IFL type view takes its power-saving settings from table view 2. This local tv hides
	    // the field.
	    TableView tv = (view == 1) ? tableViews.getTableView(2) : tableViews.getTableView(view);
		ProcessorDetail processor = processorsInView.get(row);
		if (tv.powerSavingsView() && processor.powerSavingModeSupported()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the value at the specified row and column.
	 * 
	 * @see javax.swing.table.TableModel#getValueAt(int,int)
	 */
	public Object getValueAt(int row, int col) {
		ProcessorDetail processor = processorsInView.get(row);
		Float[] values = new Float[1];
		Object[][] data = new Object[1][columnNames.length];
	  	// The table view and the view flags are re-read on every cell request. The study can
	  	// switch between all, family and favorites without this model being rebuilt.
	  	tv = tableViews.getTableView(tableView);
	  	setViews();

	  	// Only tableView 2 (IFL) and 0 (zOS GP) compute workload values. Otherwise values keeps
	  	// its single null entry, and that is what gets copied into column 4.
	  	if (processor.isSelectable() && (tableView == 2)) {	  		
	  		values = setIFLValues (processor);
	  	} else if (processor.isSelectable() && (tableView == 0)) {
	  		values = setZOSGPValues (processor);
	  	}
	  	
	  	// Determine if this cell needs to be shaded
	  	shadeCell (processor, row, col);
	  
		if (processor.isSelectable()) {
			data[0][0] = "    " + processor.getModel();																		// Processor name with indenting
			data[0][1] = "  " + processor.getFeature() ;																		// Number of processor features for CP
			data[0][2] = "  " + processor.getFlag();																				// Processor Flag for CP
			// In power saving mode, without MSUs or in the IFL view the regular MSU value is not displayed
			if ((tv.powerSavingsView() && processor.powerSavingModeSupported() && processor.isPowerSavingModeEnabled())
					|| processor.getMSU() <= 0 || (!isFavoritesView() && tableView == 2)) {
				// If we are in power saving mode and have power saving msu value display it
				if (tv.powerSavingsView() && (processor.getPowerSavingMSU(tv.powerSavingsMode()) > 0) && (isFavoritesView() || (tableView != 2))) {
					data[0][3] = processor.getPowerSavingMSU(tv.powerSavingsMode());
				} else {
					data[0][3] = "  ";																									// Nothing to display
				}
			} else {
				data[0][3] = processor.getMSU();
			}	
			// Workload values start at column 4, after the four fixed columns. columnNames.length
			// must be at least 4 plus values.length, or arraycopy throws.
			System.arraycopy(values, 0, data[0], 4, values.length);
		} else {
			StringBuffer str = new StringBuffer();
			str.append("<html><u><font color=black>");
			str.append(" " + processor.getAdditionalInfo() );
			str.append("</u></html>");
			data[0][0] = str.toString();
			data[0][1] = "";
			data[0][2] = "";
			data[0][3] = "";
			// Non-selectable rows act as underlined headers showing getAdditionalInfo. Only
			// columns 0 to 4 are set, so any later workload column returns null.
			data[0][4] = "";
		}

		// Center the text
		centerText(row, col);

		// A full one-row array is built on every call, but only the requested column is used.
		return data[0][col];
	}

	/**
	 * Determine if this cell needs to be shaded because it is in power saving mode
	 * 
	 * @param processor The processor whose data need rendering
	 * @param row The row of the cell
	 * @param col The column of the cell
	 */
	private void shadeCell (ProcessorDetail processor, int row, int col) {
		 
		TableView tv = tableViews.getTableView(tableView);				// Acquire the TableView object
 
		switch (col) {
		case 0:																						      // Processors
		case 1:																						      // Features
		case 2:																						      // Flags
				// Columns 0 to 2 must carry a TextCellRenderer, column 3 a NumericCellRenderer and
				// all later columns a FloatCellRenderer. Any other renderer type fails the cast
				// here.
				TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
				tcr.shadeCell(false);															  // Make sure we are not shading
				break;
		case 3:																						      // MSU
			NumericCellRenderer ncr = (NumericCellRenderer) jt.getCellRenderer(row, col);
			// Shading needs all three conditions: the view shows power savings, the processor
			// supports it, and it is enabled. isProcessorInPowerSave checks only the first two.
			if (tv.powerSavingsView() && processor.powerSavingModeSupported() && processor.isPowerSavingModeEnabled()) {
				ncr.shadeCell(true);
				ncr.setShadeColor(PCRDefaults.powerSavingBackground);
			} else {
				ncr.shadeCell(false);																// Make sure we are not shading
			}
			break;
		default:
			FloatCellRenderer fcr = (FloatCellRenderer) jt.getCellRenderer(row, col);
			if (tv.powerSavingsView() && processor.powerSavingModeSupported() && processor.isPowerSavingModeEnabled()) 
			{
				fcr.shadeCell(true);
				fcr.setShadeColor(PCRDefaults.powerSavingBackground);
			} else {
				fcr.shadeCell(false);																// Make sure we are not shading
			}
			if (tableViewInSingleCPMode) {
				fcr.setForegroundColor(PCRDefaults.brown);
			} else {
				fcr.setForegroundColor(null);													// Back to normal font color
			}
			// This recomputes the decimal places for every workload cell drawn.
			// getDecimalPlacesInTable walks every row in view each time.
			fcr.updateDecimals(getDecimalPlacesInTable());
			break;
		}
	}


	/**
	 * Sets the family view active flags based upon the current active table view from the study
	 * 
	 * @see Study#getLSPRTableView()
	 */
	protected void setViews() {
		int current = study.getLSPRTableView();
		// A study view other than 0, 1 or 2 leaves all three flags false.
		allView = (current == 0);
		familyView = (current == 1);
		favoritesView = (current == 2);
	}
	

	/**
	 * Select which column of data to display in table view
	 * 
	 * @param tableView - the active table view (zOS or IFL)
	 */
	protected void setTableView (int tableView) {
		// This sets the type view (view), not the tableView field.
		this.view = tableView;
	}

	/**
	 * Set the table view to the all processor view
	 * 
	 * @param table the table reference
	 * @param tca the table column header attributes
	 */
	protected void setAllTableView(JTable table, TableColumnHeaderAttributes tca) {	
		setViews();
		// The columns are set up before the data is rebuilt, and refreshViews then needs the
		// sorted model to be set.
		if (iflView) {
			setIFLTableView (table, tca);
		} else {
			setTableView (table, tca);
		}
		if (sortedTableView && allView) {																													// All view selected
			buildAllSortedDataModel();
		} else {
			buildAllDataModel();
		}
		refreshViews();
	}

	/**
	 * Set the table view to the family processor view
	 * 
	 * @param none
	 * @return boolean false - if there were selected processors that were not
	 *         displayed in the view
	 */
	protected boolean setFamilyTableView() {
		boolean rc = false;
		setViews();
		if (sortedTableView && familyView) {
			buildFamilyViewSortedDataModel();
		} else {
			buildFamilyViewDataModel();
		}
		// Pop up dialog box
		if (!pfView.allFamiliesSelectedInView() && pfView.displaySelectedProcessorsMissingInViewMessage()) {
			new ProcessorFamilyNoticeWindow(study);
		} else {
			rc = true;
		}
		refreshViews();
		return rc;
	}

	/**
	 * Load all processors, based upon table view type, into the 2D array view - this
	 * rendition is for the all processor capacity view model
	 * 
	 * @param none
	 * @return void
	 */
	protected void buildAllDataModel() {
		String familyKey;
		int lastFamilyKey = 0;													// No family key to start
		setViews();

		processorsLoaded = 0;
		processorsInTableView = 0;
		processorsInView.clear();
		selectedProcessors.clear();
		for (Iterator<ProcessorDetail> i = processors.getProcessorsIterator(); i.hasNext();) {
			ProcessorDetail processor = i.next();
			familyKey = Integer.toString(processor.getFamilyKey());
			lastFamilyKey = processor.getFamilyKey();

			switch (view) {
			case 0:																										// zOS Processor View
				// Filter out any processors without data
				if ( (FamilyKeys.validSIFamilyKey(familyKey, tableView)) 
						&& (processor.isGP())
						&& (processor.isLSPRMachine()) 
						&& (processor.isSelectableAsReferenceProcessor())
						&& (processor.getNumberOfEngines() <= 30)) {
					processorsLoaded++;																									// Processor was loaded
					processorsInTableView++;
					if (processor.isSISelected()) {
						// Store the selected row for processor selection
						selectedProcessors.add(new Integer(processorsInView.size()));
					}					
					// Loaded into table
					processorsInView.add(processor);
				} else {
					// Unselectable rows that pass the family, type and LSPR checks are kept as
					// header rows. They are not counted in processorsLoaded or
					// processorsInTableView.
					if ( !(processor.isSelectable()) 
							&& (FamilyKeys.validSIFamilyKey (familyKey, tableView))
							&& (processor.isGP()) 
							&& (processor.isLSPRMachine()) ) {
						processorsInView.add(processor);
					}
				}	
				// Are there any vendor claims in the table
				if (processor.isVendorClaimMachine()) {
					// This flag is only ever set to true by the builders and is never cleared in
					// this class.
					vendorClaimsInTable = true;
				}
				break;
			case 1:																// IFL Processor View
				// Filter out any processors without data
				if ((FamilyKeys.validSIFamilyKey(familyKey, tableView)) 
						&& (processor.isIFL()) 
						&& (processor.isLSPRMachine())
						&& (processor.isSelectable())
						&& (processor.getNumberOfEngines() <= 30)) {
					processorsLoaded++;																									// Processor was loaded
					processorsInTableView++;
					if (processor.isSISelected()) {
						// Store the selected row for processor selection
						selectedProcessors.add(new Integer(processorsInView.size()));
					}
					// Loaded into table
					processorsInView.add(processor);
				} else {
					if ( !(processor.isSelectable()) 
							&& (FamilyKeys.validSIFamilyKey (familyKey, tableView))
							&& (processor.isIFL()) 
							&& (processor.isLSPRMachine()) ) {
						processorsInView.add(processor);	
					}
				}	
				// Are there any vendor claims in the table
				if (processor.isVendorClaimMachine()) {
					vendorClaimsInTable = true;
				}
				break;
			default:
				break;
			}
		}

		// lastFamilyKey comes from the last processor iterated, whether or not it passed the
		// filters.
		tv.setFamilyKey(Integer.toString(lastFamilyKey));
	}

	/**
	 * Load all processors, based upon table view type, into the 2D array view - this
	 * rendition is for the current view, in this case - Family
	 */
	protected void buildFamilyViewDataModel() {
		String familyKey, fn;
		setViews();
		processorsLoaded = 0;
		processorsInTableView = 0;
		processorsInView.clear();
		selectedProcessors.clear();
		for (Iterator<ProcessorDetail> i = processors.getProcessorsIterator(); i.hasNext(); ) {
			ProcessorDetail processor = i.next();
			familyKey = Integer.toString(processor.getFamilyKey());
			fn = FamilyKeys.findProcessorFamilyNameByFamilyKey(familyKey);

			switch (view) {
			case 0:																										// zOS Processor View
				if ( (FamilyKeys.validSIFamilyKey(familyKey, tableView))
						&& (processor.isGP()) 
						&& (processor.isLSPRMachine()) 
						&& (pfView.isProcessorFamilyValidForThisView(fn)) 
						&& (processor.isSelectableAsReferenceProcessor())
						&& (processor.getNumberOfEngines() <= 30)) {
					processorsLoaded++;
					processorsInTableView++;
					if (processor.isSISelected()) {
						// Store the selected row for processor selection
						selectedProcessors.add(new Integer(processorsInView.size()));
					}
					// Loaded into table
					processorsInView.add(processor);					
				} else {
					// A processor outside the families chosen for this view still counts toward
					// processorsLoaded, so processorsLoaded can exceed processorsInTableView.
					if ( (FamilyKeys.validSIFamilyKey(familyKey, tableView))
							&& (processor.isGP()) 
							&& (processor.isLSPRMachine()) 
							&& (processor.isSelectableAsReferenceProcessor())
							&& (processor.getNumberOfEngines() <= 30)) {
						processorsLoaded++;
					} else {
						if ( !(processor.isSelectable())
								&& (FamilyKeys.validSIFamilyKey (familyKey, tableView)) 
								&& (processor.isGP())
								&& (pfView.isProcessorFamilyValidForThisView(fn))
								&& (processor.isLSPRMachine()) ) {
							// Unselectable header rows are added only for families valid in this
							// view.
							processorsInView.add(processor);								// All unavailable processors are loaded into table for family view
						}
					}
				}
				if (processor.isVendorClaimMachine()) {
					vendorClaimsInTable = true;
				}
				break;
			case 1:																// IFL Processor View
				if ( (FamilyKeys.validSIFamilyKey(familyKey, tableView))
						&& (processor.isSelectable())
						&& (processor.isIFL()) 
						&& (processor.isLSPRMachine())
						&& (pfView.isProcessorFamilyValidForThisView(fn))
						&& (processor.getNumberOfEngines() <= 30)) {
					if (processor.isSISelected()) {
						// Store the selected row for processor selection
						selectedProcessors.add(new Integer(processorsInView.size()));
					}
					processorsInTableView++;
					processorsLoaded++;
					// Loaded into table
					processorsInView.add(processor);					
				} else {
					if ( (FamilyKeys.validSIFamilyKey(familyKey, tableView))
							&& (processor.isSelectable())
							&& (processor.isIFL()) 
							&& (processor.isLSPRMachine())
							&& (processor.getNumberOfEngines() <= 30)) {
						processorsLoaded++;
					} else {
						if ( !(processor.isSelectable())
								&& (FamilyKeys.validSIFamilyKey (familyKey, tableView))
								&& (processor.isIFL()) 
								&& (processor.isLSPRMachine())
								&& (pfView.isProcessorFamilyValidForThisView(fn)) ) {
							// Loaded into table
							processorsInView.add(processor);						
						}
					}
				}
				if (processor.isVendorClaimMachine()) {
					vendorClaimsInTable = true;
				}
				break;
			default:
				break;
			}
		}

		// In family views the table view's family key comes from the newest family in view, not
		// from the last processor.
		tv.setFamilyKey(pfView.newestFamilyKeyInView());
	}
	
	/**
	 * Load up the favorite SI table view processor data only
	 * 
	 * @param favs
	 * @return void
	 */
	protected void buildFavoritesDataOnly (java.util.ArrayList<ProcessorDetail> favs) {
		ArrayList<ProcessorDetail> favorites = favs;
		selectedProcessors.clear();
		// Favorites are always shown unsorted. selectedProcessors stays empty, and
		// processorsLoaded keeps its previous value.
		sortedTableView = false;

		processorsInTableView = 0;
		processorsInView.clear();
		ProcessorDetail pd;
		// Use the favorites array of processor data to load the favorites table view
		for (int i=0; i<favorites.size(); i++) {
			pd = favorites.get(i);
			// Processors with more than 30 engines are left out, matching the limit in the other
			// builders.
			if (pd.getNumberOfEngines() <= 30) {
				processorsInTableView++;
				processorsInView.add(pd);
			}
		}
	}

	/**
	 * Update the array loads for selected processor rows
	 * 
	 * @param none
	 * @return void
	 */
	protected void updateSelectedData() {
		// Reset selected processor data
		int j = 0;
		selectedProcessors.clear();
		for (Iterator<ProcessorDetail> i = processorsInView.iterator(); i.hasNext(); ) {
			ProcessorDetail processor = i.next();
			if (processor.isSISelected()) {
				// Store the selected row for processor selection
				selectedProcessors.add(new Integer(j));
			}
			j++;
		}   		
	}

	/**
	 * Set the table view to different sorted display models
	 * 
	 * @param isSorted
	 * @return void
	 */
	protected void setSortedTableView(boolean isSorted) {
		setViews();
		sortedTableView = isSorted;
		// Any view other than all or family, favorites included, falls through to the last branch
		// and rebuilds the all-processors model.
		if (isSorted && allView) {
			buildAllSortedDataModel();
			refreshViews();
		} else if (isSorted && familyView) {
			buildFamilyViewSortedDataModel();			
			refreshViews();
		} else if (familyView) {																							// Family View selected, but no sort
			buildFamilyViewDataModel();
			refreshViews();
		} else {																											// All view selected
			buildAllDataModel();
			refreshViews();
		}
	}
	
	/**
	 * Returns a list of column titles removing the blank filler columns
	 * 
	 * @return String[] array containing column titles
	 */
	public String[] columnNames() {

		java.util.ArrayList<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < columnNames.length; i++) {	
			// This must match the two-space filler title set in buildGPColumnNames exactly, or the
			// filler shows up as a real title.
			if (!columnNames[i].equals("  ")) {
				names.add(columnNames[i]);
			}
		}

		String[] columnTitles = new String[names.size()];
		columnTitles = names.toArray(columnTitles);		// Pull out array
		return (columnTitles);
	}

	/**
	 * Return the number of processors in this table view
	 * 
	 * @return int number of processors in view
	 */
	public int processorTableSize() {
		return processorsInView.size();
	}

	/**
	 * Get number of decimal places to use
	 * 
	 * @return int number of decimal places based upon the reference processor
	 *         ITRR values
	 */
	public int getDecimalPlacesInTable() {
        // Get the processor's name and scaling factor
        ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
        ProcessorDetail ref = processors.findProcessor(rd.processorName());
        float itrr = 0F;
        float scalingFactor = rd.getScalingFactor();
        float value = 0F;
        float maxValue = 0F;
        int maxDecimal = 0;
        
	    //   --- GET THE MAXIMUM VALUE FROM ALL THE VIEWABLE PROCESSORS ---
	    for (Iterator<ProcessorDetail> i = processorsInView.iterator(); i.hasNext(); ) {
	      ProcessorDetail processor = i.next();
	      if (!processor.isFamilyHeader()) {
	    	  int j = 0;	
	    	// Get the processor ITRR
		        itrr = Math.abs(processor.getSIPrimitiveITRR (tv.getShortName(j), 0, tv.powerSavingsMode(), processor.isPowerSavingModeEnabled(), processor.isSMTModeEnabled()));
		        /** 
		         * Use reference processor ITRR value, not processor value because we only want to display the scale for
		         * the current processor if the reference processor can handle it too.
		         */
	            float refITRR = ref.getSIPrimitiveITRR (tv.getShortName(j), 0, tv.powerSavingsMode(), false, false);
		        if (tableViewInSingleCPMode) {
		        	// This uses the same single-CP formula as setZOSGPValues. With a 1.0 scaling
		        	// factor, an ITRR of 8.0 on a 4-engine processor and a 2-engine reference
		        	// gives 8.0 / 4 * 2 = 4.0. Any other factor gives 8.0 / 4 = 2.0.
		        	value = (refITRR < 0F) ? 0F : ((scalingFactor == (float)1.0) 
        			// Reference processor is 1-way
					? itrr/processor.getNumberOfEngines() * ref.getNumberOfEngines() 	// Scale ITRR to 1-way
				    : itrr/processor.getNumberOfEngines());								// No scaling needed
		        } else {
                    // In the full-capacity mode a processor counts only when the reference ITRR is
                    // strictly positive. In single-CP mode only a negative reference ITRR forces
                    // 0.
                    value = (refITRR > 0F) ? itrr : 0F;												// Reference processor is available for scaling workload
		        }
		        if (value > maxValue) {
		          maxValue = value;
		        }
	      }
	    }
	    
	    // --- CALCULATE THE NUMBER OF DECIMAL PLACES TO USE ---
        // Have PCR recommend the number of decimal places required based upon the maximum ITRR value
		maxDecimal = tableViews.determineDecimalPlacesRequired(maxValue);
		
	    return maxDecimal;
	}

	/**
	 * Both sorted views exist in this routine because the two views
	 * are so different and have different boolean logic
	 * 
	 * Build sorted table view for all processors
	 * 
	 * @param none
	 * @return void
	 */
	private void buildAllSortedDataModel() {
		String familyKey;
		int lastFamilyKey = 0;
		processorsLoaded = 0;
		processorsInTableView = 0;
		processorsInView.clear();
		selectedProcessors.clear();
		for (Iterator<ProcessorDetail> i = processors.getProcessorsIterator(); i.hasNext();) {
			ProcessorDetail processor = i.next();
			familyKey = Integer.toString(processor.getFamilyKey());
			lastFamilyKey = processor.getFamilyKey();

			switch (view) {
			case 0:																										// zOS Processor View
				// Filter out any processors without data
				if ((FamilyKeys.validSIFamilyKey(familyKey, tableView)) 
						&& (processor.isSelectable())
						&& (processor.isGP()) 
						&& (processor.isLSPRMachine()) 
						&& (processor.isSelectableAsReferenceProcessor())
						&& (processor.getNumberOfEngines() <= 30)) {
					if (processor.isSISelected()) {
						// Store the selected row for processor selection
						selectedProcessors.add(new Integer(processorsInView.size()));
					}
					processorsLoaded++;																									// Processor was loaded
					processorsInTableView++;
					processorsInView.add(processor);
				}	
				// Are there any vendor claims in the table
				if (processor.isVendorClaimMachine()) {
					vendorClaimsInTable = true;
				}
				break;
			// The IFL branch here never sets vendorClaimsInTable.
			case 1:																// IFL Processor View
				// Filter out any processors without data
				if ((FamilyKeys.validSIFamilyKey(familyKey, tableView)) 
						&& (processor.isSelectable())
						&& (processor.isIFL()) 
						&& (processor.isLSPRMachine())
						&& (processor.getNumberOfEngines() <= 30)) {
					if (processor.isSISelected()) {
						// Store the selected row for processor selection
						selectedProcessors.add(new Integer(processorsInView.size()));
					}
					processorsLoaded++;																									// Processor was loaded
					processorsInTableView++;
					processorsInView.add(processor);
				}
				break;
			default:
				break;
			}					
		}	
		tv.setFamilyKey(Integer.toString(lastFamilyKey));
	}

	/**
	 * Build family sorted table view for all processors
	 * 
	 * @param none
	 * @return void
	 */
	private void buildFamilyViewSortedDataModel() {
		String familyKey, fn;
		// processorsLoaded is not reset here, so it keeps the value from the previous build.
		processorsInTableView = 0;
		processorsInView.clear();
		selectedProcessors.clear();
		for (Iterator<ProcessorDetail> i = processors.getProcessorsIterator(); i.hasNext(); ) {
			ProcessorDetail processor = i.next();
			familyKey = Integer.toString(processor.getFamilyKey());
			fn = FamilyKeys.findProcessorFamilyNameByFamilyKey(familyKey);

			switch (view) {
			case 0:																										// zOS Processor View
				if ( (FamilyKeys.validSIFamilyKey(familyKey, tableView))
						&& (processor.isSelectable())
						&& (processor.isGP()) 
						&& (pfView.isProcessorFamilyValidForThisView(fn)) 
						&& (processor.isLSPRMachine())
						&& (processor.isSelectableAsReferenceProcessor())
						&& (processor.getNumberOfEngines() <= 30)) {
					// Store the selected row for processor selection
					if (processor.isSISelected()) {
						selectedProcessors.add(new Integer(processorsInView.size()));
					}
					processorsInTableView++;
					processorsInView.add(processor);					
				}
				// Are there any vendor claims in the table
				if (processor.isVendorClaimMachine()) {
					vendorClaimsInTable = true;
				}
				break;
			case 1:																// IFL Processor View
				if ( (FamilyKeys.validSIFamilyKey(familyKey, tableView))
						&& (processor.isSelectable())
						&& (processor.isIFL()) 
						&& (processor.isLSPRMachine())
						&& (pfView.isProcessorFamilyValidForThisView(fn))
						&& (processor.getNumberOfEngines() <= 30)) {
					if (processor.isSISelected()) {
						// Store the selected row for processor selection
						selectedProcessors.add(new Integer(processorsInView.size()));
					}
					processorsInTableView++;
					processorsInView.add(processor);					
				}
				break;
			default:
				break;
			}
		}

		tv.setFamilyKey(pfView.newestFamilyKeyInView());
	}

	/**
	 * Verify that this row contains a valid reference processor data point
	 * 
	 * @param row the row in the SI table to be verified
	 * @return boolean true/false is this a valid reference processor selection
	 */
	protected boolean isTableSelectionValid(int row) {
		boolean rc = false;
		// This checks the table row against the processors in the current view.
		if (row < processorsInView.size()) {
			ProcessorDetail processor = findProcessorInView(row);
			if (processor.isSelectable()) {
				rc = true;
			}
		}
		return rc;
	}

	/**
	 * Store the processors whom are to be retained in this JTable view
	 * 
	 * @param rows the JTable rows containing the selected processors
	 * @return int[] containing the invalid rows, -1 for each valid row
	 */
	protected int[] storeSelectedProcessors (int rows[]) {
		int invalidRows[] = new int[rows.length];
		ProcessorDetail processor;
		// Unselect all of the processors before storing the selections
	    if (rows.length > 0) {
	    	// Existing selections are cleared only when at least one row is passed. An empty array
	    	// leaves every current selection in place.
	    	processors.unselectAllSIProcessors();
	    }
		for (int i=0; i<rows.length; i++) {
			int row;
			if (sortedTableView) {
				// In the sorted view, JTable rows are mapped back to the load order of
				// processorsInView through the sorted model.
				row = translateSortedRow (rows[i]);
			} else {
				row = rows[i];
			}
			// Set the highlighted processor to be selected.
			processor = (row < processorsInView.size()) ? processorsInView.get(row) : null; 
			if ((processor != null) && (processor.isSelectable())) {															// Make sure this processor is still in view
				processor.setSISelected(true);
				invalidRows[i] = -1;
			} else {
				// These do not exist in the view and are invalid points
				invalidRows[i] = rows[i];
			}
		}
		
	    // Update the various selection data arrays with changed data
		updateSelectedData();
		return invalidRows;
	}
	
	/**
	 * Translate the sorted view row into one of the original array load order position
	 * 
	 * @param row the row being translated
	 * @return int the translated row
	 */
	private int translateSortedRow(int row) {
		return (stm.getSourceIndex(row));
	}

	/**
	 * Translate the original array load order into one of the sorted view row
	 * position
	 * 
	 * @param row the row being translated
	 * @return int the translated row
	 */
	private int translateSourceRow(int row) {
		return (stm.getSortedIndex(row));
	}

	/**
	 * Get highlighted rows for this sort model
	 * 
	 * @return int [] array containing highlighted rows
	 */
	protected int[] getSelectedProcessors() {
		int[] rows = new int[selectedProcessors.size()];
		for (int i = 0; i < rows.length; i++) {
			// In the sorted view, translate the rows into the order they appear in the table.
			if (sortedTableView) {
				// selectedProcessors holds load-order indexes, so they are mapped to the rows as
				// they appear once sorted.
				rows[i] = translateSourceRow(selectedProcessors.get(i).intValue());
			} else {
				rows[i] = selectedProcessors.get(i).intValue();
			}
		}
		return rows;
	}

	/**
	 * Are we in the favorites view
	 * 
	 * @return boolean true/false are we in the favorites view
	 */
	protected boolean isFavoritesView() {
		return favoritesView;
	}

	/**
	 * Given a CPU name, return the first index in the table which contains that processor.
	 * 
	 * @param refCPU name of selected CPU
	 * @return int the row index
	 */
	public int findReferenceProcessor(String refCPU) {

		boolean found = false;
		int index = 0;

		// Find the selected processor
		for (Iterator<ProcessorDetail> i = processorsInView.iterator(); i.hasNext();) {
			ProcessorDetail processor = i.next();
			if (processor.getModel().equals(refCPU)) {
				found = true; 
				break;
			}
			index++;
		}

		// In the sorted view, translate the index into the order it appears in the table.
		if (found && sortedTableView) {
			// A found index is first a load-order position, then is mapped to its sorted row. A
			// missing processor always yields -1.
			index = stm.getSortedIndex(index); 		// Index of the selected processor in the current table model
		} else if (!found) {
			index = -1;
		}

		return index;
	}

	/**
	 * Return the reference processor detail
	 * 
	 * @param tableOffset reference processor index offset within the table
	 * @return ProcessorDetail reference processor information
	 */
	protected ProcessorDetail findReferenceProcessor(int tableOffset) {
		int index;
		// In the sorted view, translate the table offset into the original load order.
		if (sortedTableView) {
			// The table offset is a displayed row. In the sorted view it must be mapped back to
			// the load order before indexing processorsInView.
			index = stm.getSourceIndex(tableOffset);
		} else {
			index = tableOffset;
		}

		// This throws IndexOutOfBoundsException when the offset is outside the rows in view.
		return processorsInView.get(index);
	}

	/**
	 * Return the processor detail given the JTable offset of the processor in the
	 * array view
	 * 
	 * @param row offset into the processor table array for the current view
	 * @return ProcessorDetail reference processor information
	 */
	protected ProcessorDetail findProcessorInView(int row) {
		int index;
		// In the sorted view, translate the row into the original load order.
		if (sortedTableView) {
			index = stm.getSourceIndex(row);
		} else {
			index = row;
		}

		return processorsInView.get(index);
	}
	
	/**
	 * Find the selected processor in the LSPR Table and get the index
	 * 
	 * @param selectedProcessor - the processor model number
	 * @return index of the row above it, or -1 when it is not in the view
	 */	
	protected int findProcessor(String selectedProcessor) {
		int index = -1;
		// Find the selected processor; the family header row just above it is returned
		for (Iterator<ProcessorDetail> i = processorsInView.iterator(); i.hasNext();) {
			ProcessorDetail processor = i.next();
			if (processor.getModel().equals(selectedProcessor)) {
				return Math.max(index, 0);
			}
			index++;
		}									
		return -1;
	}
	
	/**
	 * Center the text / numbers in a cell or not
	 * 
	 * @param row
	 * @param col
	 * @return void
	 */
	private void centerText (int row, int col) {
		switch (col) {
		case 2:																						  // Flags
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			// Only the Flag column (2) is centred. The renderer is shared, so its setting stays
			// for later cells.
			tcr.centerText(true);
			break;
		}
	}
	
	/**
	 * Set a local reference to the JTable in the SI panel
	 * 
	 * @param jt JTable SI table reference
	 * @return void
	 */
	protected void setJTable(JTable jt) {
		this.jt = jt;
	}

	/**
	 * How many processors were loaded into the SI table
	 * 
	 * @param none
	 * @return int number of processors loaded into the SI table
	 */
	protected int getProcessorsLoaded() {
		return processorsLoaded;
	}

	/**
	 * How many processors are in the current table view - NOT ALL VIEW
	 * 
	 * @param none
	 * @return int number of processors loaded into the SI table
	 */
	protected int getProcessorsInTableView() {
		return processorsInTableView;
	}
	
	/**
	 * Are any vendor claims present in the data
	 * 
	 * @param none
	 * @return boolean true of false if there are vendor claims present
	 */
	protected boolean anyVendorClaimsPresent() {
		return vendorClaimsInTable;
	}

	/**
	 * Turn on/off of single CP extrapolations in current view
	 * 
	 * @param singleCPMode - true/false for single CP extrapolation
	 * @return void
	 */
	protected void setSingleCPTableView(boolean singleCPMode) {
		tableViewInSingleCPMode = singleCPMode;
		refreshViews();
	}	

	/**
	 * Creates the workload names in the column header
	 * 
	 * @return void
	 */
	protected void buildGPColumnNames() {
		StringBuffer str = new StringBuffer();
		int i = 0;
		    
	   	TableView tv = tableViews.getTableView(tableView);
		int count = tv.numberOfWorkloads();												// Number of workloads to display		    
		String[] workloadNames = tv.getShortNames();											// Get an array of the current workloads abbreviations
		int index = 0;
	    
		/**
		* Add a blank filler column when there are fewer than 5 workloads
	    */
		String[] colTitles;
		// Fewer than 5 workloads adds one blank filler column. For example, 3 workloads give 4 + 3
		// + 1 = 8 titles, the last being two spaces.
		if (count < 5) {
			colTitles = new String[fixedColumnNames.length + count +1];
		} else {
			colTitles = new String[fixedColumnNames.length + count];
		}
		
		// Create the fixed column names for the header
		for (i = 0; i < fixedColumnNames.length; i++) {
			str.append(htmlPrefix[1]);
			str.append(fixedColumnNames[i]);
			str.append(htmlSuffix[1]);
			colTitles[i] = str.toString();
			str.setLength(0);
			index++;
		}
		    	
	    // Create the column header names for the header given the active workload names
	    for (i = 0; i < count; i++) {
			str.append(htmlPrefix[2]);
			str.append("<u>");
			str.append(workloadNames[i]);
			str.append("</u>");
			str.append(htmlSuffix[1]);
			
			colTitles[index] = str.toString();
			str.setLength(0);
			index++;
		}

		if (count < 5) {
			// The title is exactly two spaces so that columnNames() can recognise and drop the
			// filler column.
			colTitles[index] = "  ";
		}
	    
		// Now, replace these column names with the ones we just constructed
		columnNames = colTitles;
	}

	/**
	 * Creates the workload names in the column header from the zOS table view
	 * 
	 * @return void
	 */
	protected void buildIFLColumnNames() {
		StringBuffer str = new StringBuffer();
	    int i = 0;
	    
	    // The IFL headers always take their names from table view 0, not from the IFL table view.
	    // No filler column is added here.
	    TableView tv = tableViews.getTableView(0);
	    String[] workloadNames = tv.getShortNames();										// Get an array of the current workloads abbreviations
		
	    String[] colTitles = new String[fixedColumnNames.length + workloadNames.length];
	    int index = 0;

		// Create the fixed column names for the header
		for (i = 0; i < fixedColumnNames.length; i++) {
			// In the IFL headers the MSU title is not underlined, unlike the GP header built from
			// fixedColumnNames.
			if (i == 3) {
				str.append(htmlPrefix[1]);
				str.append( "MSU");
				str.append(htmlSuffix[1]);
			} else {
				str.append(htmlPrefix[1]);
				str.append(fixedColumnNames[i]);
				str.append(htmlSuffix[1]);
			}
			colTitles[i] = str.toString();
			str.setLength(0);
			index++;
		}
	    
	    // Create the column header names for the header given the active workload names
	    for (i = 0; i < workloadNames.length; i++) {
			str.append(htmlPrefix[2]);
			str.append("<u>");
			str.append(workloadNames[i]);
			str.append("</u>");
			str.append(htmlSuffix[1]);
			colTitles[index] = str.toString();
			str.setLength(0);
			index++;
	    }

		// Now, replace these column names with the ones we just constructed
		columnNames = colTitles;
	}

	/**
	 * Calculate values for zOS processors
	 * 
	 * @return Float[] the workload values
	 */
	protected Float[] setZOSGPValues (ProcessorDetail processor) {
		TableView tv = tableViews.getTableView(0);
	    ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
	    ProcessorDetail ref = processors.findProcessor (rd.processorName());
		String[] shortNames = tv.getShortNames();					    					// Get an array of the current workloads abbreviations
	    float scalingFactor = rd.getScalingFactor();
		// At most 30 workload values are produced, whatever the number of short names. This must
		// match the column count built from the same names.
		int numProcessorsToDisplay = (shortNames.length > 30) ? 30 : shortNames.length;
		Float[] values = new Float[numProcessorsToDisplay];
		float refITRR = 0F;
		float itrr = 0F;

        for (int i = 0; i < numProcessorsToDisplay; i++) {
             itrr = processor.getSIPrimitiveITRR (tv.getShortName(i), 0, tv.powerSavingsMode(), processor.isPowerSavingModeEnabled(), processor.isSMTModeEnabled());
             refITRR = ref.getSIPrimitiveITRR (tv.getShortName(i), 0, tv.powerSavingsMode(), false, false);		// Get the reference processor ITRR
             
             /**
              * Only place zeros in the values for the particular workload
              * if the reference processor does not contain the stated workload.
              */
             if (tableViewInSingleCPMode) {
                 // Single-CP mode divides the absolute ITRR by the processor's engine count. With
                 // a 1.0 scaling factor it multiplies by the reference's engine count, so 12.0
                 // ITRR on 6 engines with a 3-engine reference gives 12.0 / 6 * 3 = 6.0.
                 values[i] = (refITRR < 0F) ? 0F : ((scalingFactor == (float)1.0) 
						// Reference processor is 1-way
						? Math.abs(itrr)/processor.getNumberOfEngines() * ref.getNumberOfEngines() 	// Scale ITRR to 1-way
					    : Math.abs(itrr)/processor.getNumberOfEngines());							// No scaling needed
             } else {
            	 // A reference ITRR of 0 or less zeroes the workload here. That marks workloads
            	 // the reference processor has no data for.
            	 values[i] = (refITRR > 0F) ? Math.abs(itrr) : 0F;				// Reference processor is available for scaling workload
             }
		}
		
		return values;
	}
	
	/**
	 * Calculate values for IFL processors
	 * 
	 * @return Float[] the workload values
	 */
	protected Float[] setIFLValues (ProcessorDetail processor) {

	    ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
		TableView tv = tableViews.getTableView(0);
		ProcessorDetail ref = processors.findProcessor (rd.processorName());
		String[] shortNames = tv.getShortNames();															// Get an array of the current workloads abbreviations
	    float scalingFactor = rd.getScalingFactor();
		float refITRR = 0F;
		float itrr = 0F;
		int numProcessorsToDisplay = (shortNames.length > 30) ? 30 : shortNames.length;
		Float[] values = new Float[numProcessorsToDisplay];

	    // Set data for this model
        for (int i = 0; i < numProcessorsToDisplay; i++) {
             // The absolute value is taken before either branch, so both modes see a non-negative
             // ITRR.
             itrr = Math.abs (processor.getSIPrimitiveITRR (tv.getShortName(i), 0, tv.powerSavingsMode(), processor.isPowerSavingModeEnabled(), processor.isSMTModeEnabled()));
             refITRR = ref.getSIPrimitiveITRR (tv.getShortName(i), 0, tv.powerSavingsMode(), false, false);		// Get the reference processor ITRR
           	
             /**
              * Only place zeros in the values for the particular workload
              * if the reference processor does not contain the stated workload.
              */
             if (tableViewInSingleCPMode) {
                 values[i] = (refITRR < 0F) ? 0F : ((scalingFactor == (float)1.0) 
					// Reference processor is 1-way
					? itrr/processor.getNumberOfEngines() * ref.getNumberOfEngines() 	// Scale ITRR to 1-way
				    : itrr/processor.getNumberOfEngines());								// No scaling needed
             } else {
            	 values[i] = (refITRR > 0F) ? itrr : 0F;						// Reference processor is available for scaling workload
             }
		}
		
		return values;
	}

	/**
	 * Adds workload names to the columns and sets columns size and text alignment
	 * 
	 * @param JTable TableColumnHeaderAttributes
	 * @return void
	 */
	protected void setTableView (JTable table, TableColumnHeaderAttributes tca) {
        TableView tv;
        TableColumn tc;

    	// Decide which table view is active
    	if (view == 1) {
    		tv = tableViews.getTableView(2);
    	} else {
    		tv = tableViews.getTableView(tableView);
    	}

		int count = tv.numberOfWorkloads();																	// Number of workloads to display

		if ( (tableView == 2) || (tableView == 1) ) {
			buildIFLColumnNames();
		} else {
			buildGPColumnNames();
		}
		
		tca.setColumnHeaders(columnNames);
		
		// Adjust the columns so we can see the workloads
		TableColumnModel tcm = table.getColumnModel();
		boolean[] enabledWorkloadColumns = study.getWorkloadColEnabled();
		for (int i = 0; i < count; i++) {
			// values column starts at position 4 - 0 based
			tc = tcm.getColumn(i+4);
			if (!enabledWorkloadColumns[i]) {
				// A minimum and maximum width of 0 hides a disabled workload column but keeps it
				// in the model, so later column indexes do not shift.
				tc.setMinWidth(0);
				tc.setMaxWidth(0);
			} else if (columnNames[i].length() > 6) {
				tc.setMaxWidth(175);
				tc.setPreferredWidth(100);
				tc.setMinWidth(60);
			 } else {
				tc.setMaxWidth(70);
				tc.setPreferredWidth(70);
				tc.setMinWidth(50);
			 }
			tc.setCellRenderer(new FloatCellRenderer(study, view, tableView));
		}

		// Add a blank column if there are less than 5 workloads to include
		if (count < 5) {
			// Model index count + 4 is the filler title's position, one past the last workload.
			// Each call adds another view column, so repeat calls on the same table add more.
			tc = new TableColumn(count + 4);
			tc.setMinWidth(1);
			tc.setCellRenderer(new FloatCellRenderer(study, view, tableView));
			table.addColumn(tc);
		}
	}

	/**
	 * Adds workload column names and adds data to the columns and sets columns size and text alignment
	 * 
	 * @param JTable TableColumnHeaderAttributes
	 * @return void
	 */
	protected void setIFLTableView (JTable table, TableColumnHeaderAttributes tca) {
        TableView tv = tableViews.getTableView (0);
		int count = tv.numberOfWorkloadsInView();											// Number of workloads to display
		
		buildIFLColumnNames();
		
		tca.setColumnHeaders(columnNames);
		
		// Adjust the columns so we can see the workloads
		createTableColumns (count, table);
	}

	/**
	 * Sets the workload columns size and renderer, adding a blank column when there are less than 5 workloads
	 * 
	 * @param count number of workloads to display
	 * @param table the table reference
	 * @return void
	 */
	private void createTableColumns (int count, JTable table) {
	    TableColumn tc;
		// Adjust the columns so we can see the workloads
		TableColumnModel tcm = table.getColumnModel();
		boolean[] enabledWorkloadColumns = study.getWorkloadColEnabled();
		for (int i = 0; i < count; i++) {
			// values column starts at position 4 - 0 based
			tc = tcm.getColumn(i+4);
			if (!enabledWorkloadColumns[i]) {
				tc.setMinWidth(0);
				tc.setMaxWidth(0);
			} else if (columnNames[i].length() > 6) {
				tc.setMaxWidth(175);
				tc.setPreferredWidth(100);
				tc.setMinWidth(60);
			 } else {
				tc.setMaxWidth(70);
				tc.setPreferredWidth(70);
				tc.setMinWidth(50);
			 }
			tc.setCellRenderer(new FloatCellRenderer(study, view, tableView));
		}

		// Add a blank column if there are less than 5 workloads to include
		if (count < 5) {
			tc = new TableColumn(count + 4);
			tc.setMinWidth(1);
			tc.setCellRenderer(new FloatCellRenderer(study, view, tableView));
			table.addColumn(tc);
		}
	}

	/**
	 * Set the table view to the favorites processor view
	 * 
	 * @param table the table reference
	 * @param favs the favorites to be displayed in the table
	 */
	protected void setFavoritesTableView(JTable table, java.util.ArrayList<ProcessorDetail> favs) {	
        TableView tv;
        TableColumn tc;
		setViews();
    	tv = tableViews.getTableView(0);
		// The favorites view always counts its workloads from table view 0.
		int count = tv.numberOfWorkloadsInView();														// Number of workloads to display
		
		// The favorites rows are loaded before the columns are sized. The column names are not
		// rebuilt here; the ones from the last build are reused.
		buildFavoritesDataOnly (favs);
		
		// Adjust the columns so we can see the workloads
		TableColumnModel tcm = table.getColumnModel();
		boolean[] enabledWorkloadColumns = study.getWorkloadColEnabled();
		for (int i = 0; i < count; i++) {												
			// values column starts at position 4 - 0 based
			tc = tcm.getColumn(i+4);
			if (!enabledWorkloadColumns[i]) {
				tc.setMinWidth(0);
				tc.setMaxWidth(0);
			} else if (columnNames[i].length() > 6) {
				tc.setMaxWidth(175);
				tc.setPreferredWidth(100);
				tc.setMinWidth(60);
			 } else {
				tc.setMaxWidth(70);
				tc.setPreferredWidth(70);
				tc.setMinWidth(50);
			 }
			tc.setCellRenderer(new FloatCellRenderer(study, view, tableView));
		}

		// Add a blank column if there are less than 5 workloads to include
		if (count < 5) {
			tc = new TableColumn(count + 4);
			tc.setMinWidth(1);
			tc.setCellRenderer(new FloatCellRenderer(study, view, tableView));
			table.addColumn(tc);
		}
		refreshViews();
	}

	/**
	 * Split a phrase into two or more phrases based upon a space character
	 * 
	 * @param header the string phrase to be split
	 * @return String split string
	 */
	protected String splitHeader(String header) {
		// Each space-separated word is wrapped and ends with a newline. A header made only of
		// spaces yields an empty string.
		StringTokenizer strTok = new StringTokenizer(header, " ");
		StringBuffer strBuf = new StringBuffer();
		while (strTok.hasMoreElements()) {
			strBuf.append(htmlPrefix[0]);
			strBuf.append(strTok.nextElement());
			strBuf.append(htmlSuffix[0]);
			strBuf.append("\n");
		}
		return strBuf.toString();
	}

	/**
	 * Create an array detailing the current selected graph view
	 * 
	 * @param none
	 * @return int[] array which indicates what is shown in the current SI data
	 *         view
	 */
	protected int[] getCurrentSelectedGraphView() {
		int[] rows = new int[processorsInView.size()];
		for (int i = 0; i < rows.length; i++) {
			// This always returns every row in load order, 0 to size - 1, whatever the sort.
			rows[i] = i;
		}
		return rows;
	}

	/**
	 * Set the sorted table model
	 * 
	 * @param PTSortedTableModel
	 * @return void
	 */
	protected void setSortedTableModel(PTSortedTableModel stm) {
		this.stm = stm;
	}

	/**
	 * Return a reference to the table view data model
	 * 
	 * @param none
	 * @return Iterator
	 */
	protected Iterator<ProcessorDetail> getView() {
		return (processorsInView.iterator());
	}

	/**
	 * Set all table views
	 * 
	 * @param none
	 * @return void
	 */
	protected void refreshViews() {
		// This model's own listeners are notified first, then the sorted model.
		// setSortedTableModel must have been called first, or stm is null here.
		this.fireTableDataChanged();
		// The sorted table model has to be informed as well
		stm.refreshViews();
	}

	/**
	 * This forwards an event to the listeners of this model.
	 * 
	 * @param TableModelEvent
	 * @return void
	 */
	public void tableChanged(TableModelEvent e) {
		// Events from the wrapped model are re-fired unchanged to this model's listeners.
		fireTableChanged(e);
	}
}
