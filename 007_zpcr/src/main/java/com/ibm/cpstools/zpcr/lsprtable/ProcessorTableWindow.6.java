package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.FamilyHeader;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.FloatCellRenderer;
import com.ibm.cpstools.zpcr.utils.NumericCellRenderer;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.beans.PropertyChangeListener;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Views 0 and 1 use the SI model and views 2 to 4 the MI model, each wrapped in a sorted model for
 * display.
 */
public class ProcessorTableWindow extends zPCRFrame implements PropertyChangeListener
{
	private JTable ivjProcessorView;
	private JLabel tableStats;
	private JLabel statusMsg;
	private FloatCellRenderer miFCR;
	private FloatCellRenderer siFCR;
	private MIViewTableModel miViewDataModel;
	private SIViewTableModel siViewDataModel;
	private PTSortedTableModel stm;
	private ReferenceProcessorDetail rd;
	private TableViews tableViews;
	private boolean temporaryView;
	protected int view;
	private int tableView;
	private int[] rows;
	private static boolean userResizedWindow = false;

	private static String globalRefProcessorMessage = "<html><font size=-1 color=blue><b>Normal Reference-CPU " +
			"is active;</b> double click any processor row to set it as a Provisional Reference-CPU<br>";

	private static String temporaryRefProcessorMessage = "<html><font size=-1 color=blue><b>Provisional " +
			"Reference-CPU is active</b><br>"; // reference processor has been changed

	private static String flagMessage = "<html><font size=-1 color=black>Select multiple processors" +
			" with <b>Ctrl+LeftClick</b> or <b>Shft+LeftClick</b>;  For flag explanation, position mouse on indicator<br>";
	
	/**
	 * Static and rebuilt by each build method, so every window shares the header attributes built
	 * most recently.
	 */
	private static TableColumnHeaderAttributes tca;

	/**
	 * Find the row with the model of the Catalog family specified
	 * @param headerName String, the catalog name used for finding the row
	 * @return int, row corresponding to the family header specified
	 */
	private int findFamilyHeader(String headerName)
	{
		// Returns -1 when neither name is found. Views 0, 2 and 4 try the general purpose name
		// before the IFL name; view 3 and every other view search only the IFL name.
		FamilyHeader fh = study.findFamilyFromSpeed(headerName);
		int row = -1;
		switch (view)
		{
			case 0:
				row = siViewDataModel.findProcessor(fh.generalPurposeProcessorName());
				if (row < 0)
					row = siViewDataModel.findProcessor(fh.iflProcessorName());
				break;
			case 2:
			case 4:
				row = miViewDataModel.findProcessor(fh.generalPurposeProcessorName());
				if (row < 0)
					row = miViewDataModel.findProcessor(fh.iflProcessorName());
				break;
			case 3:
				row = miViewDataModel.findProcessor(fh.iflProcessorName());
				break;
			default:
				row = siViewDataModel.findProcessor(fh.iflProcessorName());
		}
		return row;
	}

	/**
	 * This method initializes siFCR & ivjProcessorView
	 */
	private void buildSITable()
	{
		TableView tv = tableViews.getTableView(tableView);
		int workloadCount = tv.numberOfWorkloads();

		// Both arrays hold nine entries, the same count as columns 0 to 8 used below.
		char[] horizontal = {'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C'};
		char[] vertical = {'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B'};
		tca = new TableColumnHeaderAttributes(backgrounds, horizontal, vertical);
		stm = new PTSortedTableModel(siViewDataModel);
		siViewDataModel.setSortedTableModel(stm);
		ivjProcessorView = new JTable(stm);
		// siFCR is replaced here only when view is 0 or 1. For any other view it keeps whatever
		// renderer it held before, and the column loop below installs that renderer.
		setTableView(view);
		ivjProcessorView.setShowGrid(false);
		siViewDataModel.setJTable(ivjProcessorView);		// to receive sort order changes
		ivjProcessorView.setIntercellSpacing(new Dimension(0,0));
		TableColumnModel tcm = ivjProcessorView.getColumnModel();
		TableColumnHeader th = new TableColumnHeader(tcm, tca);
		ivjProcessorView.setTableHeader(th);

		HeaderDetail workloadGroup = new HeaderDetail("<html><b>LSPR Workload Category</b></html>", PCRDefaults.lightBlueBackground);
		// Columns 4 to 8 are fetched by fixed index, so the model must expose at least nine
		// columns or getColumn fails.
		workloadGroup.add(tcm.getColumn(4));
		workloadGroup.add(tcm.getColumn(5));
		workloadGroup.add(tcm.getColumn(6));
		workloadGroup.add(tcm.getColumn(7));
		workloadGroup.add(tcm.getColumn(8));
		TableColumnHeader tch = (TableColumnHeader)ivjProcessorView.getTableHeader();
		tch.addColumnHeader(workloadGroup);

		int count = ivjProcessorView.getColumnCount();
		for (int i=0; i<count; i++)
		{
			TableColumn tc = tcm.getColumn(i);
			if (i==0)	// CPU Model
			{
				tc.setMinWidth(140);
				tc.setMaxWidth(140);
				tc.setPreferredWidth(140);
				tc.setCellRenderer(new TextCellRenderer(false));
			}
			else if (i==1)	// Speed
			{
				tc.setMinWidth(70);
				tc.setMaxWidth(70);
				tc.setPreferredWidth(70);
				tc.setCellRenderer(new TextCellRenderer(false));
			}
			else if (i==2)	// flag
			{
				tc.setPreferredWidth(40);
				tc.setMinWidth(40);
				tc.setMaxWidth(40);
				tc.setCellRenderer(new TextCellRenderer(false));	// do not right justify
			}
			else if (i==3)	// ITR(1,1)
			{
				FontMetrics hfm = ivjProcessorView.getTableHeader().getFontMetrics(ivjProcessorView.getTableHeader().getFont());
				// Minimum width is the header-font width of a six-digit grouped value with a space
				// of padding on each side.
				int cWidth = hfm.stringWidth(" 999,999 ");
				tc.setMinWidth(cWidth);
				tc.setCellRenderer(new NumericCellRenderer(true));	// do right justify
			}
			else if (i==4)	// LSPR Workload Average
			{
				tc.setPreferredWidth(90);
				tc.setCellRenderer(siFCR);
			}
			else if (i>workloadCount+3)	// LSPR Workload - user entered
			{
				tc.setCellRenderer(siFCR);
			}
			else
			{
				tc.setPreferredWidth(95);
				tc.setCellRenderer(siFCR);
			}
		}

		ivjProcessorView.setRowSelectionAllowed(true);
		ivjProcessorView.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Table width changes go to the last column, so the fixed columns 0 to 2 keep their
		// widths.
		ivjProcessorView.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		processorTableMouseListeners(); // Add mouse listeners
	}

	/**
	 * This method initializes miFCR & ivjProcessorView
	 */
	private void buildMITable()
	{
		TableView tv = tableViews.getTableView(tableView);
		int workloadCount = tv.numberOfWorkloads();

		char[] horizontal = {'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C', 'C'};
		char[] vertical = {'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B'};
		// Built with table view 0 as a fallback. setTableView replaces it only for views 2 to 4,
		// so views 0 and 1 keep this instance.
		miFCR = new FloatCellRenderer(study, 2, 0);
		tca = new TableColumnHeaderAttributes(backgrounds, horizontal, vertical);
		stm = new PTSortedTableModel(miViewDataModel);
		miViewDataModel.setSortedTableModel(stm);
		ivjProcessorView = new JTable(stm);
		setTableView(view);
		ivjProcessorView.setShowGrid(false);
		ivjProcessorView.setIntercellSpacing(new Dimension(0,0));
		TableColumnModel tcm = ivjProcessorView.getColumnModel();
		TableColumnHeader th = new TableColumnHeader(tcm, tca);
		ivjProcessorView.setTableHeader(th);

		tcm = ivjProcessorView.getColumnModel();
		HeaderDetail workloadGroup = new HeaderDetail("<html><b>LSPR Workload Category</b></html>", PCRDefaults.lightBlueBackground);
		workloadGroup.add(tcm.getColumn(4));
		workloadGroup.add(tcm.getColumn(5));
		workloadGroup.add(tcm.getColumn(6));
		workloadGroup.add(tcm.getColumn(7));
		workloadGroup.add(tcm.getColumn(8));
		TableColumnHeader tch = (TableColumnHeader)ivjProcessorView.getTableHeader();
		tch.addColumnHeader(workloadGroup);

		int count = ivjProcessorView.getColumnCount();
		for (int i=0; i<count; i++)
		{
			TableColumn tc = tcm.getColumn(i);
			if (i==0)	// CPU Model
			{
				tc.setMinWidth(140);
				tc.setMaxWidth(140);
				tc.setPreferredWidth(140);
				tc.setCellRenderer(new TextCellRenderer(false));
			}
			else if (i==1)	// nCPUs nUsed
			{
				tc.setMinWidth(70);
				tc.setMaxWidth(70);
				tc.setPreferredWidth(70);
				tc.setCellRenderer(new TextCellRenderer(false));
			}
			else if (i==2)	// flag
			{
				tc.setPreferredWidth(40);
				tc.setMinWidth(40);
				tc.setMaxWidth(40);
				tc.setCellRenderer(new TextCellRenderer(false));	// do not right justify
			}
			else if (i==3)	// Root Processor MIPS
			{
				FontMetrics hfm = ivjProcessorView.getTableHeader().getFontMetrics(ivjProcessorView.getTableHeader().getFont());
				int cWidth = hfm.stringWidth(" 999,999 ");
				tc.setMinWidth(cWidth);
				tc.setCellRenderer(new NumericCellRenderer(true));	// do right justify
			}
			else if (i==4)	// LSPR Workload Average
			{
				tc.setPreferredWidth(90);
				tc.setCellRenderer(miFCR);
			}
			else if (i>workloadCount+3)	// LSPR Workload - user entered
			{
				tc.setCellRenderer(miFCR);
			}
			else
			{
				tc.setPreferredWidth(90);
				tc.setCellRenderer(miFCR);
			}
		}

		miViewDataModel.setJTable(ivjProcessorView);		// to receive sort order changes
		ivjProcessorView.setRowSelectionAllowed(true);
		ivjProcessorView.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		ivjProcessorView.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		processorTableMouseListeners(); // Add mouse listeners
	}

	/**
	 * update the number of processors in this table view and number selected
	 */
	protected void updateTableStats()	// update processors in table and number selected
	{
		// This local shadows the rows field and holds only the count of selected rows.
		int rows = ivjProcessorView.getSelectedRowCount();
		tableStats.setText(getProcessorsInTable()+getProcessorsInView()+getProcessorsSelected(rows));
		statusMsg.setText((temporaryView ?temporaryRefProcessorMessage
				:globalRefProcessorMessage)+ProcessorTableWindow.flagMessage);

		// The window is auto-sized only until a user resize is recorded. The flag is static, so it
		// is shared by every window of this class.
		if (!ProcessorTableWindow.userResizedWindow)
			sizeWindow();
	}

	/*
	 * Create the cell renderer for the active table view
	 */
	private void setTableView(int view)
	{	
		// A view outside 0 to 4 leaves both renderers unchanged.
		switch (view)  {
			case 0:
				siFCR = new FloatCellRenderer(study, 0, tableView);
				break;
			case 1:
				siFCR = new FloatCellRenderer(study, 1, tableView);
				break;
			case 2:
				miFCR = new FloatCellRenderer(study, 2, tableView);
				break;
			case 3:
				miFCR = new FloatCellRenderer(study, 3, tableView);
				break;
			case 4:
				miFCR = new FloatCellRenderer(study, 4, tableView);
				break;
		}
	}

	/*
	 * Select the reference processor row in the table
	 * @return boolean, true if the reference processor was found and selected
	 */
	protected boolean selectRefProcessor()
	{
		boolean rc = false;
		int ref = -1;
		// Cleared first so a failed lookup leaves no row selected. Only views 0 and 2 are
		// searched; every other view returns false.
		ivjProcessorView.clearSelection();	// clear any processor selection
		switch (view)
		{
			case 0:
				ref = siViewDataModel.findReferenceProcessor(rd.processorName());
				break;
			case 2:
				ref = miViewDataModel.findReferenceProcessor(rd.processorName());
				break;
		}
		if (ref >= 0)
		{
			ivjProcessorView.addRowSelectionInterval(ref, ref);
			rc = true;
		}
		return rc;
	}

	/*
	 * Get the ref processorDetails for rating the processorDetails selection
	 * @return ProcessorDetail, containing the reference processor detail for the interval ratings
	 */
	public ProcessorDetail getRefProcessor()
	{
		return rd.processorDetail();
	}

	/*
	 * restore the processor selection of the active view's model on the processors table
	 */
	private void setSelectedRows()	// update with selected rows
	{
		switch (view)
		{
			case 0:
			case 1:
				// Overwrites the rows field, which setSelectedRows(int[]) then applies.
				rows = siViewDataModel.getSelectedProcessors();	//save selected rows
				break;
			default:
				rows = miViewDataModel.getSelectedProcessors();	//save selected rows
		}
		setSelectedRows(rows);
	}

	/*
	 * set the processor selection on the processors table
	 * @param rows int[], the table rows to select
	 */
	private void setSelectedRows(int[] rows)
	{
		// Rows are added to the current selection without clearing it. An out-of-range row is
		// printed and stops the loop, and rows added before it stay selected.
		try {
			for (int i = 0; i < rows.length; i++)
			{
			    ivjProcessorView.addRowSelectionInterval(rows[i], rows[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
