package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.utils.SortedTableModel;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.TableModel;

// This class implements the sortedTableModel for:
// SIViewTableModel and/or MIViewTableModel.
//=========================================================
class PTSortedTableModel extends SortedTableModel {
	
	static final String copyright() {return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";}

  /**
   * This wraps exactly one table model; one of siView and miView is always null.
   */
  private static final long serialVersionUID = 1L;
  private SIViewTableModel siView;
  private MIViewTableModel miView;

/**
* Constructor to view.
* This should be used when a sorted JTable is needed.
* @param tm an SIViewTableModel or MIViewTableModel
*/
  public PTSortedTableModel(TableModel tm){
    super(tm);	
	// Any model that is not an MIViewTableModel is cast to SIViewTableModel, so another type
	// throws ClassCastException here.
	if(tm instanceof MIViewTableModel){
	  miView = (MIViewTableModel) tm;
	  siView = null;
	} else {
      this.siView = (SIViewTableModel)tm;
      miView = null;	
	}
  }

/**
* getTableModel.
* This should be used to return the SIViewTableModel.
*/
  public SIViewTableModel getSITableModel(){
    return siView;
  }	
  
/**
* getTableModel.
* This should be used to return the MIViewTableModel.
*/
  public MIViewTableModel getMITableModel(){
    return miView;
  }	

/**
* sortRows.
* This should be used when a display is needed sorted.
* @param col the column to sort by
* @param order true for ascending
*/
  @Override
  public void sortRows(int col, boolean order){
	  if(miView != null){
	    sortMIRows(col, order);
	  } else {
	    sortSIRows(col, order);
	  }	  
  }
  
  private void sortSIRows(int col, boolean order){
    // The sorted-view flag is set before the base sort runs.
    siView.setSortedTableView(true);
    super.sortRows(col, order);
  }	
  
  public void sortMIRows(int col, boolean order){
    miView.setSortedTableView(true);
    super.sortRows(col, order);
  }	

/**
* getFamilyIndex.
* This should be used if a single processor (family) is to be retrieved 
* 
* 
* When called, it returns a sorted index for the processor 
* family based on the sort of the processor values.
* @param rows an array of row numbers
* @return an array of family table indexes
*/
  public int[] getFamilyIndex(int []rows){
    int []sortedRows = new int[rows.length];

    // This maps displayed rows to model rows. Each rows[i] must be a valid index. For example,
    // rows {0, 2} with sequence {5, 1, 3} give {5, 3}.
    int []indexValues = super.getAllRowsInSortedSequence();

    // return rows in selected index sequence
    for(int i=0; i < rows.length; i++){
      sortedRows[i] = indexValues[rows[i]];
    }
    return sortedRows;  
  }
  
/**
* clearSort.
* This should be used if no sorted table model is needed.
* This removes sorted column and sort order info.
*/
  @Override
  public void clearSort(){
	if(miView != null){
	  clearMISort();
	} else {
	  clearSISort();
	}	  
  }
  
  private void clearSISort(){
    // The base sort is cleared first, then the model's sorted-view flag is turned off.
    super.clearSort();
    siView.setSortedTableView(false);
  }	
  
  private void clearMISort(){
    super.clearSort();
    miView.setSortedTableView(false);
  }	

  public void setFavoritesView(JTable table,
		                       ArrayList<ProcessorDetail> favoritesArrayList) {
	if(miView != null){
	  setMIFavoritesView(table, favoritesArrayList);
	} else {
	  setSIFavoritesView(table, favoritesArrayList);
	}	  
  }
  
  private void setSIFavoritesView(JTable table,
                                  ArrayList<ProcessorDetail> favoritesArrayList){
    // Any active sort is dropped before the favorites list is shown.
    super.clearSort();
    siView.setFavoritesTableView(table,favoritesArrayList);
  }	
  
  private void setMIFavoritesView(JTable table,
                                  ArrayList<ProcessorDetail> favoritesArrayList){
    super.clearSort();
    miView.setFavoritesTableView(table,favoritesArrayList);
  }	
}
