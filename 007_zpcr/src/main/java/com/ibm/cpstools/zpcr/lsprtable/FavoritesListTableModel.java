package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public class FavoritesListTableModel extends AbstractTableModel {

	static final String copyright() {
		return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";
	}


	private ArrayList<ProcessorDetail> processorsInFavs = new ArrayList<ProcessorDetail>(20);		// Favorites List is max 20 entries.
	private Study study;
	private JTable jt;
	private ProcessorTableWindow ptw;
	private int maxRows;

	private String columnNames[] = new String[2];

	// Constructor.
	protected FavoritesListTableModel(Study study, ProcessorTableWindow ptw) {
		super();
		this.study = study;
		this.ptw = ptw;
		this.initialize();
	}

	// Initialize our JTable value here.
	public void setFavsJTable(JTable jt) {
		this.jt = jt;
	}

	// Getters and setters
	public ArrayList<ProcessorDetail> getProcessorsInFavs() {
		return this.processorsInFavs;
	}

	/**
	 *  Returns the number of columns in the model. A <code>JTable</code> uses this
	 *  method to determine how many columns it should create and display by default.
	 *
	 *  @return the number of columns in the model
	 *  @see #getRowCount
	 */
	public int getColumnCount() {
	 return columnNames.length;
	}

	/**
	 *  Returns the most specific superclass for all the cell values
	 *  in the column.  This is used by the <code>JTable</code> to set up a
	 *  default renderer and editor for the column.
	 *
	 *  @param c  the index of the column
	 *  @return the common ancestor class of the object values in the model.
	 */
	public Class<?> getColumnClass(int c) {
	    return super.getColumnClass(c);
	}

	/**
	 *  Returns the number of rows in the model. A
	 *  <code>JTable</code> uses this method to determine how many rows it
	 *  should display.  This method should be quick, as it
	 *  is called frequently during rendering.
	 *
	 *  @return the number of rows in the model
	 *  @see #getColumnCount
	 */
	public int getRowCount() {
		// The row count comes from maxRows, not the list, so every add, remove and clear must
		// update both.
		return this.maxRows;
	}


	/**
	 *  Returns false.  This is the default implementation for all cells.
	 *
	 *  @param row  the row whose value is to be queried
	 *  @param col  the column whose value is to be queried
	 *  @return false
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 *  Returns the value for the cell at <code>column</code> and
	 *  <code>row</code>.
	 *
	 *  @param row  the row whose value is to be queried
	 *  @param col  the column whose value is to be queried
	 *  @return the value Object at the specified cell
	 */
	public Object getValueAt(int row, int col) {
		if (col == 0)  {
		    // To keep the values off the border of the column, we pad each entry with some empty blanks.
			return (row+1) + "  ";
		} else {
			ProcessorDetail proc =  this.processorsInFavs.get(row);
			return "  " + proc.getModel();
		}
	}
	
	// Initialize our JTable model.
	private void initialize() {
		maxRows = 0;
		this.processorsInFavs.clear();
		
		// Quick and simple way to determine if a study has just started. If no study exists on disk it will behave as new.
		if (! this.study.restoreFavsList().isEmpty()) {
			ArrayList<ProcessorDetail> temp = this.study.restoreFavsList();
			// Copy the restored list.
			processorsInFavs = new ArrayList<ProcessorDetail>(temp);
			maxRows = processorsInFavs.size();
			this.ptw.getrbFavorites().setEnabled(true);
		}
	}

	
	// Add a processor to the model
	protected boolean addProcessor(final ProcessorDetail processor)  {
		System.out.println(processor.getModel() + " being added to favorites list");
		// The limit is checked before the duplicate scan, so once 20 entries exist even a model
		// already in the list gets the warning.
		if (maxRows >= 20) {
			this.ptw.warningMessage("You have reached the maximum number (20) of allowed Favorites.", "Limit Reached");		
			return false;
		}
		boolean match = false;
		// Verify this model does not already exist in the table.
		for (ProcessorDetail pd : this.processorsInFavs) {
			// Duplicates are matched by model string, not by object identity.
			if (pd.getModel().equals(processor.getModel())) {
				match = true;	//	duplicate found.
				break;
			}
		}
		if (! match)
			// New entry needing processing.
			this.processorsInFavs.add(maxRows++, processor);

		return true;
	}

	// Delete the row row.
	protected boolean removeProcessor(final int row) {
		
		// An out-of-range row throws here, before maxRows is decremented.
		this.processorsInFavs.remove(row);
		this.maxRows--;
		this.refreshViews();
		// Returns true if this was the last Favorite.
		return (maxRows == 0) ? true : false;	
	}
	

	// moveProcessor one row down or up.
	protected void moveProcessor(final int row, final int to) {
	
		// `to` is an index in the list after the removal and must be between 0 and size-1. The row
		// count does not change, so maxRows is left alone.
		ProcessorDetail pDetail = processorsInFavs.get(row);
		processorsInFavs.remove(row);
		processorsInFavs.add(to, pDetail);
		refreshViews();
		ptw.refreshJTable();
		// The row is selected after the refreshes because a data-changed event clears the table's
		// selection.
		jt.addRowSelectionInterval(to, to);
	}
	
	// Remove all processors from the model.
	protected void clearProcessors() {
		
		this.processorsInFavs.clear();
		this.maxRows = 0;
		// Refresh.
		this.refreshViews();
	}
	
	// Call to Study class.
	protected void saveFavsToStudy() {
		this.study.saveFavsList(this.processorsInFavs);
	}

	
	// Refresh views based on any changes to the table.
	protected void refreshViews() {

		fireTableDataChanged();
	}
	
	public void tableChanged( TableModelEvent e )
	  {
	    fireTableChanged( e );
	  }

}
