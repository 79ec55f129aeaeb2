/*
 * Supplies the rows and columns of a Swing table of processors. It filters the processor list into
 * processorsInView by the OS view (cases 0, 2 and 3) and by the current table view (all, family,
 * favorites or similar). Its HTML column headers are four fixed columns followed by one column per
 * workload short name. getValueAt rebuilds a whole row on each call, taking the workload values
 * from setGPValues, setIFLValues or setLinuxONEValues, and as a side effect sets up the JTable's
 * cell renderers for shading. Row indexes kept here are source indexes into processorsInView; when
 * sortedTableView is true, the PTSortedTableModel stm converts them to and from the rows the user
 * sees, so setJTable and setSortedTableModel must be called before any cell is read or
 * refreshViews runs.
 */
package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.FloatCellRenderer;
import com.ibm.cpstools.zpcr.utils.NumericCellRenderer;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Besides serving as the table model, it reacts to any property change by refreshing both itself
 * and the sorted model that wraps it.
 */
public class MIViewTableModel extends AbstractTableModel implements PropertyChangeListener 
{
	static final String copyright()
	{
		return
		"\n\nLicensed Materials - Property of IBM\n" + 
		"Package: com.ibm.cpstools.zpcr\n" + 
		"(C) Copyright IBM Corp. 2002, 2025. All Rights Reserved.\n" + 
		"US Government Users Restricted Rights - Use, duplication or\n" + 
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}	

	/**
	 * Indexes into processorsInView of processors whose isMISelected flag was set when the rows
	 * were built, kept in source (unsorted) order; getSelectedProcessors maps them to view rows.
	 */
	private ArrayList<Integer> selectedProcessors = new ArrayList<Integer>(50);
	/**
	 * The table's rows, in processor-iterator order; the unsorted builders may also list
	 * non-selectable entries here.
	 */
	private ArrayList<ProcessorDetail> processorsInView = new ArrayList<ProcessorDetail>(550);
	private Study study;
	private ProcessorFamilyView pfView;
	private Processors processors;

	private PTSortedTableModel stm;

	private TableViews tableViews;
	private JTable jt;

	/**
	 * Count of selectable processors that pass the OS filter, including those in families the
	 * family view hides; only the unsorted builders reset and fill it.
	 */
	private int processorsLoaded;
	/**
	 * Count of selectable processors actually listed; it is smaller than processorsInView.size()
	 * when non-selectable rows are listed too.
	 */
	private int processorsInTableView;
	
	/**
	 * Chooses both the TableView consulted and the filter branch in the builders; only 0, 2 and 3
	 * add rows, so any other value leaves the table empty.
	 */
	private int osView;
	/**
	 * The constructor's typeView, passed unchanged to each FloatCellRenderer.
	 */
	private int view;

	/**
	 * When true, view row numbers must go through stm before they index processorsInView.
	 */
	private boolean sortedTableView;
	
	private boolean allView;
	private boolean familyView;
	private boolean favoritesView;
	private boolean similarView;

	/**
	 * The unsorted builders set this to true when any iterated processor, filtered or not, is a
	 * vendor claim machine; nothing in this class sets it back to false.
	 */
	private boolean vendorClaimsInTable;
	
	private boolean tableViewInSingleCPMode;
	private boolean iflView;
	private boolean linuxOneView;

	/**
	 * Index 0 is plain small black text used by splitHeader, index 1 is centered bold black for
	 * fixed headers, and index 2 is centered bold blue for workload headers.
	 */
	private final String[] htmlPrefix = { "<html><font color=black size=-1>", "<html><p ALIGN=\"center\"><b><font color=black size=-1>", 
			"<html><p ALIGN=\"center\"><b><font color=blue size=-1>"};
	/**
	 * Index 0 closes prefix 0; index 1 closes the bold prefixes 1 and 2.
	 */
	private final String[] htmlSuffix = { "</font></html>", "</b></font></html>"};

	/**
	 * Headers of the four fixed leading columns; workload columns start at index 4.
	 */
	private String[] fixedColumnNames = { "<u>Processor</u>", "Features", "Flag", "<u>MSU</u>"};
	
	/**
	 * Holds the fixed headers plus one per workload, plus a blank "  " padding entry when there
	 * are fewer than five workloads, so its length is always at least five.
	 */
	private String[] columnNames;

	/**
	 * typeView 3 selects the IFL layout, 4 the LinuxONE layout, and any other value the GP layout.
	 * The rows are built before the headers, and no refresh is fired here because jt and stm are
	 * not yet set.
	 */
	protected MIViewTableModel(Study study, Processors processors, int typeView, int osView, boolean allFamiliesSelected)
	{
		this.processors = processors;
		this.study = study;
		this.osView = osView;
		this.iflView = (typeView == 3);
		this.linuxOneView = (typeView == 4);
		// Prefixes the first header once per instance, giving for example "IBM
		// Z<br><u>Processor</u>", which the HTML shows on two lines.
		fixedColumnNames[0] = (linuxOneView ? ("LinuxONE<br>" + fixedColumnNames[0]) : ("IBM Z<br>" + fixedColumnNames[0]));

		this.tableViews = zPCRWindowManager.getSingleton().tableViews();
		this.pfView = tableViews.processorFamilyView();
		this.view = typeView;
		this.allView = allFamiliesSelected;

		if (allFamiliesSelected)
		{
			System.out.println("all families are selected...");
			buildAllDataModel();
		} 
		else 
			buildFamilyViewDataModel();

		// The IFL and LinuxONE layouts share the IFL header builder.
		if ((! iflView) && (! linuxOneView))
			buildGPColumnNames();
		else
			buildIFLColumnNames();
	}

	@Override
	public int getColumnCount() {

		return columnNames.length;
	}

	/**
	 * Defers to AbstractTableModel, which reports Object for every column, so the renderers set on
	 * the table decide how cells are drawn.
	 */
	@Override
	public Class<?> getColumnClass(int col)
	{
		return super.getColumnClass(col);
	}
	
	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * Counts every listed row, including non-selectable ones.
	 */
	@Override
	public int getRowCount() {
		return processorsInView.size();
	}
	
	@Override
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	public boolean isSortedTableView() {
		return sortedTableView;
	}

	/**
	 * True when the current table view shows power savings and the processor supports that mode;
	 * unlike shadeCell, it does not check whether the mode is enabled.
	 */
	public boolean isProcessorInPowerSave(int row)
	{
		TableView tv = osView == 2 ? tableViews.getTableView(2) : tableViews.getTableView(osView);

		ProcessorDetail processor = processorsInView.get(row);
		
		if (tv.powerSavingsView() && processor.powerSavingModeSupported())
			  return true;
		  else
			  return false;
	}
	
	/**
	 * Builds the whole row into a one-row array and returns only cell col, so every cell read
	 * repeats the value computation and reconfigures the renderers through shadeCell and
	 * centerText.
	 */
	@Override
	public Object getValueAt(int row, int col) 
	{
		TableView tableView = tableViews.getTableView(osView);
		ProcessorDetail processor = processorsInView.get(row);
		Float[] values = new Float[1];

		Object[][] data = new Object[1][columnNames.length];
		
		// Re-reads the study's table view so that isFavoritesView below reflects the current
		// choice.
		setViews();

		// Non-selectable rows keep the single null entry and never reach the arraycopy.
		if (processor.isSelectable() && iflView)
			values = setIFLValues(processor);
		else if (processor.isSelectable() && linuxOneView)
			values = setLinuxONEValues(processor);
		else if (processor.isSelectable())
			values = setGPValues(processor);

		shadeCell(processor, row, col);

		if (processor.isSelectable())
		{
			data[0][0] = ("    " + processor.getModel());
			data[0][1] = ("  " + processor.getFeature());
			data[0][2] = ("  " + processor.getFlag());
	
			// The MSU cell falls back to power-saving MSU or blank in three cases: power saving is
			// active for this processor, its MSU is zero or negative, or the IFL or LinuxONE
			// layout is shown outside the favorites view.
			if ((((tableView.powerSavingsView() && processor.powerSavingModeSupported() && processor.isPowerSavingModeEnabled()) ||
				  processor.getMSU() <= 0 ) || (! isFavoritesView() && (iflView || linuxOneView))))
			{
				// Power-saving MSU is shown only when positive, and in the IFL layout only in the
				// favorites view; otherwise the cell is two blanks, which buildSimilarDataOnly
				// skips as a String.
				if ((tableView.powerSavingsView() && 
					(processor.getPowerSavingMSU(tableView.powerSavingsMode()) > 0) && (isFavoritesView() || (! iflView))))
					data[0][3] = processor.getPowerSavingMSU(tableView.powerSavingsMode());
				else
					data[0][3] = ("  ");
			}
			else
				data[0][3] = processor.getMSU();

			// Workload values start at column 4; with fewer than five workloads the padding column
			// stays null.
			System.arraycopy(values, 0, data[0], 4, values.length);
		}
		else
		{
			// Non-selectable rows show only their additional info, underlined, in column 0; column
			// 4 always exists because columnNames has at least five entries.
			StringBuffer str;
			
			str = new StringBuffer();

			str.append("<html><u><font color=");
			str.append("black");
			str.append(">");
			
			str.append(" " + processor.getAdditionalInfo());

			str.append("</u></html>");

			data[0][0] = str.toString();
			data[0][1] = ("");
			data[0][2] = ("");
			data[0][3] = ("");
			data[0][4] = ("");
		}

		centerText(row, col);

		return data[0][col];
	}

	/**
	 * Sets the renderer state the JTable uses for this cell. The casts require columns 0 to 2 to
	 * use TextCellRenderer, column 3 NumericCellRenderer and the rest FloatCellRenderer, or a
	 * ClassCastException is thrown.
	 */
	private void shadeCell(ProcessorDetail processor, int row, int col)
	{
		TableView tableView = tableViews.getTableView(osView);
		FloatCellRenderer fcr;
		
		switch (col)
		{
			case 0:
			case 1:
			case 2: 
			     TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			     tcr.shadeCell(false);
				 break;
			case 3: 
				 NumericCellRenderer ncr = (NumericCellRenderer) jt.getCellRenderer(row, col);

				if (tableView.powerSavingsView() && processor.powerSavingModeSupported() && processor.isPowerSavingModeEnabled())
				{
					ncr.shadeCell(true);
					ncr.setShadeColor(PCRDefaults.powerSavingBackground);
				}
				else
					ncr.shadeCell(false);
				break;
			default:
				fcr = (FloatCellRenderer) jt.getCellRenderer(row, col);

				// In workload columns, SMT shading takes precedence over power-saving shading.
				if (tableView.isSMTView() && processor.isSMTModeEnabled() && processor.smtModeSupported())
				{
					fcr.shadeCell(true);
					fcr.setShadeColor(PCRDefaults.lightYellowBackground);
				} 
				else if (tableView.powerSavingsView() && processor.powerSavingModeSupported() && processor.isPowerSavingModeEnabled())
				{
					fcr.shadeCell(true);
					fcr.setShadeColor(PCRDefaults.powerSavingBackground);
				}
				else
					fcr.shadeCell(false);

				// Single-CP values are drawn in brown.
				fcr.setForegroundColor(tableViewInSingleCPMode ? PCRDefaults.brown : null);
				// Recomputes the decimal places over all rows each time a workload cell is
				// rendered.
				fcr.updateDecimals(getDecimalPlacesInTable());
				break;
		}
	}

	/**
	 * Maps study.getLSPRTableView() values 0 to 3 to exactly one of the four flags and clears the
	 * other three; any other value clears all four. This overwrites whatever the builders set.
	 */
	protected void setViews()
	{
		int current = study.getLSPRTableView();

		allView = (current == 0);
		familyView = (current == 1);
		favoritesView = (current == 2);
		similarView = (current == 3);
	}	
	
	/**
	 * Rebuilds the column names first so the headers exist, then the rows, then notifies
	 * listeners. The sorted builder is used only when sorting is on and the all view is active.
	 */
	protected void setAllTableView(JTable table, TableColumnHeaderAttributes tca) {
		setViews();
		
		if ((! iflView) && (! linuxOneView))
			setGPTableView(table, tca);
		else
			setIFLTableView(table, tca); 
		
		if (sortedTableView && allView)
			buildAllSortedDataModel();
		else
			buildAllDataModel();

		refreshViews();
	}

	/**
	 * Returns true when every family is selected in the view or no missing-processor notice is
	 * needed; otherwise it opens the notice window and returns false. The table is refreshed in
	 * both cases.
	 */
	protected boolean setFamilyTableView() {
		boolean rc = false;

		setViews();

		if (sortedTableView && familyView)
			buildFamilyViewSortedDataModel();
		else
			buildFamilyViewDataModel();

		if (pfView.allFamiliesSelectedInView() || !pfView.displaySelectedProcessorsMissingInViewMessage())
			rc = true;
		else
			new ProcessorFamilyNoticeWindow(study);
		refreshViews();
		return rc;
	}

	/**
	 * Unsorted builder for the all view. Selectable processors that match are counted and listed,
	 * non-selectable ones that match are listed without being counted, and selected ones are
	 * recorded by the index they are about to take. Case 0 keeps vendor 1 GP entries, case 2
	 * vendor 1 IFL entries and case 3 vendor 4 entries of any type; all three also require
	 * isLSPRMachine and isMIView.
	 */
	protected void buildAllDataModel() {
		Iterator<ProcessorDetail> i;
		ProcessorDetail processor;
		TableView tableView = tableViews.getTableView(osView);
		int lastFamilyKey = 0;

		// Clears sortedTableView, so callers that want sorted rows must use the sorted builder
		// instead.
		allView = true;
		familyView = false;
		sortedTableView = false;

		processorsLoaded = 0;
		processorsInTableView = 0;
		processorsInView.clear();
		selectedProcessors.clear();

		i = processors.getProcessorsIterator();
		while (i.hasNext()) {
			processor = i.next();
			// Read before filtering, so the key ends as that of the last processor iterated, or 0
			// when the list is empty.
			lastFamilyKey = processor.getFamilyKey();
			switch (osView) {
				case 0:
					if (processor.getNumericVendor() == 1) {
						if (processor.isSelectable() && processor.isGP() && processor.isLSPRMachine() && processor.isMIView()){
							processorsLoaded++;
							processorsInTableView++;
							// The current size is the index this processor takes on the next add,
							// e.g. 3 when three rows are already listed.
							if (processor.isMISelected())
								selectedProcessors.add(processorsInView.size());

							processorsInView.add(processor);
						}
						else if (processor.isGP() && processor.isLSPRMachine() && processor.isMIView()) 
							processorsInView.add(processor);
					}
					if (processor.isVendorClaimMachine()) 
						vendorClaimsInTable = true;
					break;
				case 2:
					if (processor.getNumericVendor() == 1) {
						if (processor.isSelectable() && processor.isIFL() && processor.isLSPRMachine() && processor.isMIView()) {
							processorsLoaded++;
							processorsInTableView++;
							if (processor.isMISelected())
								selectedProcessors.add(processorsInView.size());

							processorsInView.add(processor);
						} 
						else if (processor.isIFL() && processor.isLSPRMachine() && processor.isMIView()) {
							processorsInView.add(processor);
						}
					}
					if (processor.isVendorClaimMachine()) 
						vendorClaimsInTable = true;
					break;
				case 3:
					if (processor.getNumericVendor() == 4) {
						if (processor.isSelectable() && processor.isLSPRMachine() && processor.isMIView()) {
							processorsLoaded++;
							processorsInTableView++;
							if (processor.isMISelected())
								selectedProcessors.add(processorsInView.size());

							processorsInView.add(processor);
						}
						else if (processor.isLSPRMachine() && processor.isMIView())
							processorsInView.add(processor);
					}
					if (processor.isVendorClaimMachine()) 
						vendorClaimsInTable = true;
					break;
			}
		}
		tableView.setFamilyKey(Integer.toString(lastFamilyKey));
	}

	/**
	 * Sorted variant that lists only selectable processors that match, leaving non-selectable rows
	 * out of the sortable data. It leaves processorsLoaded, the view flags and vendorClaimsInTable
	 * unchanged.
	 */
	private void buildAllSortedDataModel() {
		TableView tableView = tableViews.getTableView(osView);
		int lastFamilyKey = 0;

		processorsInTableView = 0;
		processorsInView.clear();
		selectedProcessors.clear();
		
		Iterator<ProcessorDetail> i = processors.getProcessorsIterator();
		while (i.hasNext()) {
			ProcessorDetail processor = i.next();
			lastFamilyKey = processor.getFamilyKey();
			switch (osView) {
				case 0:
					if (processor.getNumericVendor() == 1 && processor.isSelectable() && processor.isGP() && processor.isLSPRMachine() && processor.isMIView()) {
						processorsInTableView++;
						if (processor.isMISelected())
							selectedProcessors.add(processorsInView.size());

						processorsInView.add(processor);
					}
					break;
				case 2:
					if (processor.getNumericVendor() == 1 && processor.isSelectable() && processor.isIFL() && processor.isLSPRMachine() && processor.isMIView()) {
						processorsInTableView++;
						if (processor.isMISelected())
							selectedProcessors.add(processorsInView.size());

						processorsInView.add(processor);
					}
					break;
				case 3:
					if (processor.getNumericVendor() == 4 && processor.isSelectable() && processor.isLSPRMachine() && processor.isMIView()) {
						processorsInTableView++;
						if (processor.isMISelected())
							selectedProcessors.add(processorsInView.size());

						processorsInView.add(processor);
					}
					break;
			}
		}
		tableView.setFamilyKey(Integer.toString(lastFamilyKey));
	}

	/**
	 * Works like buildAllDataModel but also requires the processor's family, looked up by family
	 * key, to be valid in pfView. A selectable match in a hidden family still counts toward
	 * processorsLoaded but not toward processorsInTableView, so for example 40 can be loaded while
	 * 12 are shown.
	 */
	protected void buildFamilyViewDataModel() {
		String key;
		String fn;
		ProcessorDetail processor;

		TableView tableView = tableViews.getTableView(osView);

		familyView = true;
		allView = false;
		sortedTableView = false;
		
		processorsInTableView = 0;
		processorsLoaded = 0;
		processorsInView.clear();
		selectedProcessors.clear();
		
		Iterator<ProcessorDetail> i = processors.getProcessorsIterator();
		while (i.hasNext()) {
			processor = i.next();
			key = Integer.toString(processor.getFamilyKey());
			fn = FamilyKeys.findProcessorFamilyNameByFamilyKey(key);
			switch (osView) {
				case 0:
					if (processor.getNumericVendor() == 1) {
						if (processor.isSelectable() && processor.isGP() && processor.isLSPRMachine() && 
							pfView.isProcessorFamilyValidForThisView(fn) && processor.isMIView()){
							processorsLoaded++;
							processorsInTableView++;
							if (processor.isMISelected())
								selectedProcessors.add(processorsInView.size());
							processorsInView.add(processor);
						} 
						else if (processor.isSelectable() && processor.isGP() && processor.isLSPRMachine() && processor.isMIView()) 
							processorsLoaded++;
						else if (processor.isGP() && processor.isLSPRMachine() &&
								 pfView.isProcessorFamilyValidForThisView(fn) && processor.isMIView()) 
							processorsInView.add(processor);
					}
					if (processor.isVendorClaimMachine()) vendorClaimsInTable = true;
					break;
				case 2:
					if (processor.getNumericVendor() == 1) {
						if (processor.isSelectable() && processor.isIFL() && processor.isLSPRMachine() && 
							pfView.isProcessorFamilyValidForThisView(fn) && processor.isMIView()) {
							processorsLoaded++;
							processorsInTableView++;
							processorsInView.add(processor);
						}
						else if (processor.isSelectable() && processor.isIFL() && processor.isLSPRMachine() && processor.isMIView()) 
							processorsLoaded++;
						else if (processor.isIFL() && processor.isLSPRMachine() && 
								 pfView.isProcessorFamilyValidForThisView(fn) && processor.isMIView()) 
							processorsInView.add(processor);
					}
					break;
				case 3:
					if (processor.getNumericVendor() == 4) {
						if (processor.isSelectable() && processor.isLSPRMachine() && 
							pfView.isProcessorFamilyValidForThisView(fn) && processor.isMIView()) {
							processorsLoaded++;
							processorsInTableView++;
							processorsInView.add(processor);
						}
						else if (processor.isSelectable() && processor.isLSPRMachine() && processor.isMIView()) 
							processorsLoaded++;
						else if (processor.isLSPRMachine() && pfView.isProcessorFamilyValidForThisView(fn) && processor.isMIView()) 
							processorsInView.add(processor);
					}
					break;
			}
		}
		// Unlike the all view, the family key comes from the newest family in the view, not from
		// the last processor iterated.
		tableView.setFamilyKey(pfView.newestFamilyKeyInView());
	}

	/**
	 * Sorted variant of the family builder: it lists only selectable processors of valid families
	 * and leaves processorsLoaded as it was last set.
	 */
	private void buildFamilyViewSortedDataModel() {
		ProcessorDetail processor;
		String key, fn;
		TableView tableView = tableViews.getTableView(osView);

		processorsInTableView = 0;
		processorsInView.clear();
		selectedProcessors.clear();
		
		Iterator<ProcessorDetail> i = processors.getProcessorsIterator();
		
		while (i.hasNext()) {
			processor = i.next();
			key = Integer.toString(processor.getFamilyKey());
			fn = FamilyKeys.findProcessorFamilyNameByFamilyKey(key);
			switch (osView) {
				case 0:
					if (processor.getNumericVendor() == 1 && processor.isSelectable() && processor.isGP() && processor.isLSPRMachine() && 
						pfView.isProcessorFamilyValidForThisView(fn) && processor.isMIView()) {
						processorsInTableView++;
						if (processor.isMISelected())
							selectedProcessors.add(processorsInView.size());

						processorsInView.add(processor);
					}
					break;
				case 2:
					if (processor.getNumericVendor() == 1 && processor.isSelectable() && processor.isIFL() && processor.isLSPRMachine() && pfView.isProcessorFamilyValidForThisView(fn) && processor.isMIView()) {
						processorsInTableView++;
						if (processor.isMISelected())
							selectedProcessors.add(processorsInView.size());

						processorsInView.add(processor);
					}
					break;
				case 3:
					if (processor.getNumericVendor() == 4 && processor.isSelectable() && processor.isLSPRMachine() && pfView.isProcessorFamilyValidForThisView(fn) && processor.isMIView()) {
						processorsInTableView++;
						if (processor.isMISelected())
							selectedProcessors.add(processorsInView.size());

						processorsInView.add(processor);
					}
					break;
			}
		}
		tableView.setFamilyKey(pfView.newestFamilyKeyInView());
	}

	/**
	 * Shows exactly the given list, in its order, as the rows; selection is cleared and
	 * processorsLoaded is kept.
	 */
	protected void buildFavoritesDataOnly(ArrayList<ProcessorDetail> favs)
	{
		ArrayList<ProcessorDetail> favorites = favs;

		processorsInTableView = favorites.size();
		selectedProcessors.clear();
		sortedTableView = false;

		processorsInView.clear();
		processorsInView.addAll(favorites);
		refreshViews();
	}

	/**
	 * Keeps the rows whose value in column col lies within min to max percent of compare, selects
	 * all of them, and sorts the result on that column through stm. For example, compare 1000 with
	 * min -10 and max 20 gives the inclusive range 900 to 1200.
	 */
	protected void buildSimilarDataOnly(float compare, int col, int min, int max)
	{
		TableView tableView = tableViews.getTableView(osView);
		float value = 0.0f, min2, max2;

		sortedTableView = true;
		selectedProcessors.clear();

		System.out.println("compare = " + compare + ", col = " + col + ", min = " + min + ", max = " + max);
		
		ArrayList<ProcessorDetail> similars = new ArrayList<ProcessorDetail>();
		
		min2 = (1.0f + ((float)min / 100.0f)) * compare;
		max2 = (1.0f + ((float)max / 100.0f)) * compare;

		// Reads the current rows through getValueAt, so jt must be set; null cells and String
		// cells, such as blank MSU cells and header rows, are skipped.
		for (int i = 0; i < this.getRowCount(); i++)
		{
			if ((this.getValueAt(i, col) != null) && (! (this.getValueAt(i, col) instanceof String)))
			{
			  // The MSU column returns an Integer and the workload columns return a Float.
			  if (this.getValueAt(i,  col) instanceof Integer)
			    value = Float.parseFloat(Integer.toString((Integer) getValueAt(i, col)));
			  else
			    value = (Float) this.getValueAt(i, col);

			  if (value >= min2 && value <= max2)
			  {
				  // Column 0 holds the model with leading spaces, so it is trimmed before the
				  // lookup by name.
				  similars.add(processors.findProcessor(((String) this.getValueAt(i, 0)).trim()));
				  // Each match is selected, using its index in the new row list.
				  selectedProcessors.add(similars.size() - 1);
			  }
			}
		}
		processorsInView.clear();
		processorsInTableView = similars.size();
		processorsInView.addAll(similars);
		stm.sortRows(col, true);
		tableView.setFamilyKey(pfView.newestFamilyKeyInView());
	}

	/**
	 * Rebuilds the rows for the active all or family view in sorted or unsorted form; in the
	 * favorites or similar view with sorting off, the rows stay as they are. Listeners are
	 * notified in every case.
	 */
	protected void setSortedTableView(boolean isSorted) {
		sortedTableView = isSorted;
		if (isSorted && allView) 
			buildAllSortedDataModel();
		else if (isSorted && familyView) 
			buildFamilyViewSortedDataModel();
		else if (! favoritesView && ! similarView)
		{
			if (familyView) buildFamilyViewDataModel();
			else
				buildAllDataModel();
		}
		refreshViews();
	}

	/**
	 * Always rebuilds with the family builders, whatever view flags are set.
	 */
	protected void setFamilyViewSortedTableView(boolean isSorted) {
		sortedTableView = isSorted;
		if (isSorted) buildFamilyViewSortedDataModel();
		else
			buildFamilyViewDataModel();

		refreshViews();
	}

	/**
	 * Finds the largest first-workload value over all non-header rows, computed against the MI
	 * reference processor without Math.abs, and asks tableViews how many decimals that value
	 * needs. Values of zero or less never raise the maximum, so an empty table passes 0.
	 */
	public int getDecimalPlacesInTable()
	{
		float itrr, refITRR;
		int maxDecimal = 0, decimals;
		ReferenceProcessorDetail rd = processors.miReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
		ProcessorDetail ref = processors.findProcessor(rd.processorName());
		TableView tv = tableViews.getTableView(osView);
		float scalingFactor = rd.getScalingFactor();
		float value = 0, maxValue = 0;
		
		for (Iterator<ProcessorDetail> i = processorsInView.iterator(); i.hasNext(); )
		{
            ProcessorDetail processor = i.next();
            if (processor.isFamilyHeader()) continue;
            // only the first workload column is examined
            for (int j = 0; j < 1; j++)
            {
              itrr = processor.getMIPrimitiveITRR(tv.getShortName(j), 0, tv.powerSavingsMode(), processor.isPowerSavingModeEnabled(), processor.isSMTModeEnabled());
              refITRR = ref.getMIPrimitiveITRR(tv.getShortName(j), 0, tv.powerSavingsMode(), false, false);

              if (tableViewInSingleCPMode)
              {
            	  // Example: itrr 24.0 on 8 engines with a 2-engine reference gives 24 / 8 * 2 =
            	  // 6.0 when the scaling factor is exactly 1, and 3.0 for any other factor.
            	  value = refITRR < 0.0f ? 0.0f : (scalingFactor == 1.0f ? ((itrr / (float)processor.getNumberOfEngines()) * ref.getNumberOfEngines()) :
              		                                                      (itrr / (float)processor.getNumberOfEngines()));
              }
              else
            	  value = refITRR > 0.0f ? itrr : 0.0f;
              
              if (value > maxValue)
                maxValue = value;
            }
		}
		decimals = tableViews.determineDecimalPlacesRequired(maxValue);
		maxDecimal = decimals;

		return maxDecimal;
	}
	
	/**
	 * True only for an in-range row whose processor is selectable; the row is a view row and is
	 * translated when the table is sorted.
	 */
	protected boolean isTableSelectionValid(int row) {
		boolean rc = false;

		if (row < processorsInView.size()) {
			ProcessorDetail processor = findProcessorInView(row);
			if (processor.isSelectable())
				rc = true;
		}
		return rc;
	}

	/**
	 * Marks the processors at the given view rows as selected after clearing every MI selection.
	 * It returns an array of the same length holding -1 for each accepted row and the original row
	 * number for each rejected one; an empty input clears nothing. selectedProcessors is not
	 * updated here, since the next builder run rebuilds it from isMISelected.
	 */
	protected int[] storeSelectedProcessors(int[] rows) {
		ProcessorDetail processor;
		int row;

		int[] invalidRows = new int[rows.length];

		if (rows.length > 0)
			processors.unselectAllMIProcessors();

		for (int i = 0; i < rows.length; i++) {
			if (sortedTableView)
				row = translateSortedRow(rows[i]);
			else
				row = rows[i];

			processor = null;
			// A source row past the end is rejected rather than read.
			processor = row < processorsInView.size() ? processorsInView.get(row) : null;
			if (processor != null && processor.isSelectable()) {
				processor.setMISelected(true);
				invalidRows[i] = -1;
			} 
			else
				invalidRows[i] = rows[i];
		}
		return invalidRows;
	}

	/**
	 * Returns the header names without the blank padding column.
	 */
	public String[] columnNames() 
	{
		ArrayList<String> names = new ArrayList<String>();

		for (int i = 0; i < columnNames.length; i++)
		{
			if (! columnNames[i].equals("  "))
				names.add(columnNames[i]);
		}
		
    	String[] columnTitles = new String[names.size()];
    	columnTitles = names.toArray(columnTitles);
    	return columnTitles;
	}

	public int processorTableSize() {
		return processorsInView.size();
	}

	/**
	 * Converts a view row to an index in processorsInView.
	 */
	private int translateSortedRow(int row) {
		return stm.getSourceIndex(row);
	}

	/**
	 * Converts an index in processorsInView to a view row.
	 */
	private int translateSourceRow(int row) {
		return stm.getSortedIndex(row);
	}

	/**
	 * Returns the recorded selections as view rows, mapping them through stm when the table is
	 * sorted.
	 */
	protected int[] getSelectedProcessors() {
		int[] rows = new int[selectedProcessors.size()];

		for (int i = 0; i < rows.length; i++)
			if (sortedTableView)
				rows[i] = translateSourceRow(selectedProcessors.get(i).intValue());
			else
				rows[i] = selectedProcessors.get(i).intValue();

		return rows;
	}

	protected boolean isFavoritesView() {
		return favoritesView;
	}

	/**
	 * Compares getModel() exactly and returns the view row of the first match, or -1 when nothing
	 * matches.
	 */
	public int findReferenceProcessor(String refCPU) {
		ProcessorDetail processor;
		boolean found = false;

		int index = 0;
		for (Iterator<ProcessorDetail> processors = processorsInView.iterator(); processors.hasNext();) {
			processor = processors.next();
			if (processor.getModel().equals(refCPU)) {
				found = true;
				break;
			} else
				index++;
		}

		if (found && sortedTableView)
			index = stm.getSortedIndex(index);
		else if (! found)
			index = -1;
		return index;
	}

	/**
	 * Maps a view row to its processor; a row out of range throws IndexOutOfBoundsException from
	 * the list.
	 */
	protected ProcessorDetail findReferenceProcessor(int tableOffset) {
		int index;

		if (sortedTableView)
			index = stm.getSourceIndex(tableOffset);
		else
			index = tableOffset;

		return processorsInView.get(index);
	}

	protected ProcessorDetail findProcessorInView(int row) {
		int index;

		if (sortedTableView)
			index = stm.getSourceIndex(row);
		else
			index = row;

		return processorsInView.get(index);
	}

	/**
	 * Returns the source index one less than the match, clamped at 0, or -1 when nothing matches;
	 * a match at position 3 gives 2 and a match at position 0 gives 0. No sorted translation is
	 * applied.
	 */
	protected int findProcessor(String selectedProcessor) {
		ProcessorDetail processor;
		int index = -1;

		// The family header row just above the selected processor is returned
		for (Iterator<ProcessorDetail> processors = processorsInView.iterator(); processors.hasNext();) {
			processor = processors.next();
			if (processor.getModel().equals(selectedProcessor))
				return Math.max(index, 0);
			else
				index++;
		}

		return -1;
	}

	/**
	 * Only the Flag column (2) has its renderer switched to centered text.
	 */
	private void centerText(int row, int col) {
		TextCellRenderer tcr;

		if (col == 2)
		{
			tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.centerText(true);
		}
	}

	/**
	 * Must be called before any getValueAt call, since shadeCell and centerText fetch their
	 * renderers from this table.
	 */
	protected void setJTable(JTable jt) {
		this.jt = jt;
	}

	protected int getProcessorsLoaded() {
		return processorsLoaded;
	}

	protected int getProcessorsInTableView() {
		return processorsInTableView;
	}

	protected boolean anyVendorClaimsPresent() {
		return vendorClaimsInTable;
	}

	/**
	 * Switches the workload values between per-engine and whole-machine forms and redraws the
	 * table.
	 */
	protected void setSingleCPTableView(boolean singleCPMode)
	{
		tableViewInSingleCPMode = singleCPMode;
		refreshViews();
	}
	
	/**
	 * Any property change redraws the table; the event's contents are not examined.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		refreshViews();
	}

	/**
	 * Wraps the fixed headers in centered bold black HTML and each workload short name in
	 * underlined centered bold blue HTML. For example, three workloads give 4 + 3 + 1 = 8 headers,
	 * the last being the blank padding, while six workloads give 10 with no padding.
	 */
	protected void buildGPColumnNames() {
		TableView tableView = tableViews.getTableView(osView);
		StringBuffer str = new StringBuffer();

		int index = 0;

		String[] shortNames = tableView.getShortNames();
		int miViewWorkloads = shortNames.length;
		String[] colTitles;

		// fewer than five workloads get one extra blank column
		if (miViewWorkloads < 5) 
			colTitles = new String[fixedColumnNames.length + miViewWorkloads + 1];
		else
			colTitles = new String[fixedColumnNames.length + miViewWorkloads];

		for (int i = 0; i < fixedColumnNames.length; i++) {
			str.append(htmlPrefix[1]);
			str.append(fixedColumnNames[i]);
			str.append(htmlSuffix[1]);
			colTitles[i] = str.toString();
			// Empties the buffer so it can be reused for the next header.
			str.setLength(0);
			index++;
		}
		for (int i = 0; i < shortNames.length; i++) {
			str.append(htmlPrefix[2]);
			str.append("<u>");
			str.append(tableView.getShortName(i));
			str.append("</u>");
			str.append(htmlSuffix[1]);
			colTitles[index] = str.toString();
			str.setLength(0);
			index++;
		}
		if (shortNames.length < 5)
			colTitles[index] = "  ";

		this.columnNames = colTitles;
	}
	
	/**
	 * Same layout as buildGPColumnNames, but the workloads always come from table view 0 and the
	 * MSU header is plain rather than underlined.
	 */
	protected void buildIFLColumnNames() {
		TableView tableView = tableViews.getTableView(0);
		String shortNames[] = tableView.getShortNames();
		int miViewWorkloads = shortNames.length;
		StringBuffer str = new StringBuffer();
		int index = 0;
		String[] colTitles;

		if (miViewWorkloads < 5)
			colTitles = new String[fixedColumnNames.length + miViewWorkloads + 1];
		else
			colTitles = new String[fixedColumnNames.length + miViewWorkloads];

		for (int i = 0; i < fixedColumnNames.length; i++) {
			if (i == 3) 
			{
				str.append(htmlPrefix[1]);
				str.append("MSU");
				str.append(htmlSuffix[1]);
			}
			else
			{
				str.append(htmlPrefix[1]);
				str.append(fixedColumnNames[i]);
				str.append(htmlSuffix[1]);
			}
			colTitles[i] = str.toString();
			str.setLength(0);
			index++;
		}

		for (int i = 0; i < shortNames.length; i++) {
			str.append(htmlPrefix[2]);
			str.append("<u>");
			str.append(tableView.getShortName(i));
			str.append("</u>");
			str.append(htmlSuffix[1]);
			colTitles[index] = str.toString();
			str.setLength(0);
			index++;
		}

		if (shortNames.length < 5)
			colTitles[index] = "  ";

		this.columnNames = colTitles;
	}

	/**
	 * Returns one value per workload short name, measured against the MI reference processor.
	 * Outside single-CP mode the value is the absolute itrr when the reference value is positive,
	 * else 0. In single-CP mode it is the absolute itrr per engine, multiplied by the reference's
	 * engine count when the scaling factor is exactly 1, or 0 when the reference value is
	 * negative. Example: itrr 12.0 on 4 engines with a 2-engine reference gives 6.0 at scaling
	 * factor 1 and 3.0 otherwise.
	 */
	protected Float[] setGPValues(ProcessorDetail processor)
	{
		TableView tableView = tableViews.getTableView(osView);
		// This local list from the study shadows the processors field for the rest of the method.
		Processors processors = study.getProcessors();
		ReferenceProcessorDetail rd = processors.miReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
		ProcessorDetail ref = processors.findProcessor(rd.processorName());
		float scalingFactor = rd.getScalingFactor();
		String[] shortNames = tableView.getShortNames();
		float refITRR = 0.0f, itrr = 0.0f;
		Float[] values = new Float[shortNames.length];

		for (int i = 0; i < shortNames.length; i++) {
			itrr = processor.getMIPrimitiveITRR(tableView.getShortName(i), osView, tableView.powerSavingsMode(), processor.isPowerSavingModeEnabled(), processor.isSMTModeEnabled());
			refITRR = ref.getMIPrimitiveITRR(tableView.getShortName(i), osView, tableView.powerSavingsMode(), false, false);
	
			if (tableViewInSingleCPMode)
			{
				values[i] = refITRR < 0.0f ? 0.0f :
										   (scalingFactor == 1.0f ? ((Math.abs(itrr) / (float)processor.getNumberOfEngines()) * ref.getNumberOfEngines()) :
			                                                        (Math.abs(itrr) / (float)processor.getNumberOfEngines()));
			}
			else
				values[i] = refITRR > 0.0f ? Math.abs(itrr) : 0.0f;
		}
		return values;
	}
		
	/**
	 * Like setGPValues, but measured against the SI reference processor with table view 0 and OS
	 * view 0, and the sign of itrr is kept.
	 */
	protected Float[] setIFLValues(ProcessorDetail processor) 
	{
		ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
		TableView tableView = tableViews.getTableView(0);
		ProcessorDetail ref = processors.findProcessor(rd.processorName());
		String[] shortNames = tableView.getShortNames();
		float scalingFactor = rd.getScalingFactor();
		float refITRR = 0.0f, itrr = 0.0f;
		Float[] values = new Float[shortNames.length];

		for (int i = 0; i < shortNames.length; i++) {
			itrr = processor.getMIPrimitiveITRR(tableView.getShortName(i), 0, tableView.powerSavingsMode(), processor.isPowerSavingModeEnabled(), processor.isSMTModeEnabled());
			refITRR = ref.getMIPrimitiveITRR(tableView.getShortName(i), 0, tableView.powerSavingsMode(), false, false);
	
			if (tableViewInSingleCPMode)
			{
				values[i] = refITRR < 0.0f ? 0.0f :			
											(scalingFactor == 1.0f ? ((itrr / (float)processor.getNumberOfEngines()) * ref.getNumberOfEngines()) :
										                             (itrr / (float)processor.getNumberOfEngines()));
			}
			else
				values[i] = refITRR > 0.0f ? itrr : 0.0f;
		}
		return values;
	}

	/**
	 * Same as setIFLValues, except that SMT is applied only to models whose name contains "xx L".
	 */
	protected Float[] setLinuxONEValues(ProcessorDetail processor) 
	{
		ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW);
		TableView tableView = tableViews.getTableView(0);
		ProcessorDetail ref = processors.findProcessor(rd.processorName());
		String[] shortNames = tableView.getShortNames();
		float scalingFactor = rd.getScalingFactor();
		float refITRR = 0.0f, itrr = 0.0f;
		Float[] values = new Float[shortNames.length];
		boolean linuxONEIFL = processor.getModel().contains("xx L");

		for (int i = 0; i < shortNames.length; i++) {
			itrr = processor.getMIPrimitiveITRR(tableView.getShortName(i), 0, tableView.powerSavingsMode(), processor.isPowerSavingModeEnabled(), processor.isSMTModeEnabled() && linuxONEIFL);
			refITRR = ref.getMIPrimitiveITRR(tableView.getShortName(i), 0, tableView.powerSavingsMode(), false, false);
	
			if (tableViewInSingleCPMode)
			{
				values[i] = refITRR < 0.0f ? 0.0f :			
											(scalingFactor == 1.0f ? ((itrr / (float)processor.getNumberOfEngines()) * ref.getNumberOfEngines()) :
										                             (itrr / (float)processor.getNumberOfEngines()));
			}
			else
				values[i] = refITRR > 0.0f ? itrr : 0.0f;
		}
		return values;
	}

	/**
	 * The column names must be built before the headers go to tca and the columns are sized.
	 */
	protected void setGPTableView(JTable table, TableColumnHeaderAttributes tca) {
		TableView tableView = tableViews.getTableView(osView);
		int count = tableView.numberOfWorkloadsInView();

		buildGPColumnNames();
		tca.setColumnHeaders(this.columnNames);

		createTableColumns(count, table);
	}

	protected void setIFLTableView(JTable table, TableColumnHeaderAttributes tca) {
		TableView tableView = tableViews.getTableView(0);
		int count = tableView.numberOfWorkloadsInView();

		buildIFLColumnNames();
		tca.setColumnHeaders(this.columnNames);
		
		createTableColumns(count, table);
	}

	/**
	 * Sets up the workload columns at table positions 4 to count+3, which must already exist in
	 * the column model, and needs at least count entries from study.getWorkloadColEnabled().
	 * Disabled workloads are hidden by giving them zero width; the others get one of two width
	 * ranges depending on header length, and each gets a new FloatCellRenderer.
	 */
	private void createTableColumns(int count, JTable table) 
	{
	FloatCellRenderer fcr;
	
	TableColumnModel tcm = table.getColumnModel();
	TableColumn tc;
	
	boolean[] enabledWorkloadColumns = study.getWorkloadColEnabled();

	for (int i = 0; i < count; i++) 
	{
		tc = tcm.getColumn(i + 4);

		if (! enabledWorkloadColumns[i])
		{
			tc.setMinWidth(0);
			tc.setMaxWidth(0);
		}
		else if (this.columnNames[i].length() > 6) 
		{
			tc.setMaxWidth(175);
			tc.setPreferredWidth(100);
			tc.setMinWidth(60);
		} 
		else 
		{
			tc.setMaxWidth(70);
			tc.setPreferredWidth(70);
			tc.setMinWidth(50);
		}
		fcr = new FloatCellRenderer(study, view, osView);

		tc.setCellRenderer(fcr);
	}

	// With fewer than five workloads, a column bound to model index count+4, the slot after the
	// last workload column, is appended to the table.
	if (count < 5) 
	{
		tc = new TableColumn(count + 4);
		tc.setMinWidth(1);
		fcr = new FloatCellRenderer(study, view, osView);
		tc.setCellRenderer(fcr);
		table.addColumn(tc);
	}
}

	/**
	 * Replaces the rows with the given favorites and reapplies the column setup from table view 0;
	 * refreshViews runs twice, once inside buildFavoritesDataOnly and once here.
	 */
	protected void setFavoritesTableView(JTable table, ArrayList<ProcessorDetail> favs) 
{
		setViews();
	
	    TableView tableView = tableViews.getTableView(0);
	    int count = tableView.numberOfWorkloadsInView();
	
		buildFavoritesDataOnly(favs);
		
		createTableColumns(count, table);
		refreshViews();
	}

	/**
	 * Filters the rows to similar processors, which also sorts them, then reapplies the column
	 * setup from table view 0.
	 */
	protected void setSimilarView(JTable table, float compare, int col, int min, int max) 
	{
		setViews();
		
	    TableView tableView = tableViews.getTableView(0);
	    int count = tableView.numberOfWorkloadsInView();

	    buildSimilarDataOnly(compare, col, min, max);
		createTableColumns(count, table);
	}

	protected String[] getColumnNames() 
	{
		return columnNames;
	}

	/**
	 * Averages the reference CPU's setGPValues over all workloads and divides by the CPS MI
	 * scaling factor; for example, values 2, 4 and 6 with a factor of 2 give 4 / 2 = 2. With no
	 * workloads the average is 0/0, which is NaN in float arithmetic.
	 */
	protected float getMIScalingFactor()
	{
		CPSData cpsData = study.getCPSData();
		ProcessorDetail processor = processors.findProcessor(cpsData.getMIRefCPU());
		float miSF = cpsData.getMIScalingFactor();
		Float[] values = setGPValues(processor);
		float temp = 0.0f;
		
		for (int i = 0; i < values.length; i++)
		{
			temp += values[i];
		}
		float sf = temp / values.length;
		
		return sf / miSF;		
	}
	
	/**
	 * Wraps each space-separated word in small black HTML and ends it with a newline, so "Online
	 * Web" becomes two wrapped lines.
	 */
	protected String splitHeader(String header) 
	{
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
	 * Returns every row index from 0 to n-1 in order, ignoring selection and sorting.
	 */
	protected int[] getCurrentSelectedGraphView() 
	{
		int[] rows;
		int row;

		rows = new int[processorsInView.size()];

		for (int i=0; i < rows.length; i++) 
		{
		   row = i;     
		   rows[i] = row;
		}
		return rows;
	}

	/**
	 * Returns the osView number, not a TableView.
	 */
	protected int getTableView() 
	{
		return osView;
	}
	
	/**
	 * Must be set before refreshViews, sorting or any sorted-row translation runs.
	 */
	protected void setSortedTableModel(PTSortedTableModel stm) 
	{
		this.stm = stm;
	}

	protected Iterator<ProcessorDetail> getView() 
	{
		return processorsInView.iterator();
	}
	
	/**
	 * Notifies this model's listeners first, then has the sorted model refresh its own view.
	 */
	protected void refreshViews()
	{
		this.fireTableDataChanged();
		this.stm.refreshViews();
	}

	/**
	 * Passes the event on, unchanged, to this model's listeners.
	 */
	public void tableChanged(TableModelEvent e)
	{
		fireTableChanged(e);
	}
}
