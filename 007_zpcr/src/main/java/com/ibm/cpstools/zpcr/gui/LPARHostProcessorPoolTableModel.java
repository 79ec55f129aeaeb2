package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARSummary;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Read-only table of six CP-type rows, with assigned and unused counts in columns 1 and 2.
 */
class LPARHostProcessorPoolTableModel extends AbstractTableModel {
	
	private LPARConfig lpConfig;
	private LPARSummary ls;
	private JTable jt;
	static final String copyright() {
		return "\n\n" +
		"(C) Copyright IBM Corp. 2002, 2025.\n\n";
	}
	
	private final String[] columnNames = {"<html><b>CP Type</b></html>", "<html><b>Assigned</b></html>", "<html><b>Unused</b></html>"}; 
	/**
	 * The order must match the constants GP through TOTAL that hostDetails switches on.
	 */
	private final String[] rowNames = { " GP", " zAAP", " zIIP", " IFL", " ICF", " Total" }; 
	
	private final int GP = 0;
	private final int ZAAP = 1;
	private final int ZIIP = 2;
	private final int IFL = 3;
	private final int ICF = 4;
	private final int TOTAL = 5;
	
	private Object[][] data = new Object[1][columnNames.length];
		
	public LPARHostProcessorPoolTableModel(Study study, LPARConfig lpConfig) {
		
		this.lpConfig = lpConfig;
		ls = new LPARSummary(lpConfig);
		
	}
	
	/**
     * Retrieves the number of columns in the model.
     *
     * @return the number of columns in the model
     */
	public int getColumnCount() {
	
		return columnNames.length;
	    
     }
	
	/**
     * Retrieves the class for the specified column.
     *
     * @param col - the column being queried
     * @return the Class that represents the column class
     */
	public Class<?> getColumnClass(int col) {
		
		return super.getColumnClass(col);
	}
	
	/**
     * Retrieves the name of the column.
     *
     */
	public String getColumnName(int col) {
	
		return columnNames[col];
	}	
	/**
	 * Returns the row count.
	 * 
	 * @return 
	 * 		returns the number of rows in the model
	 */
	  public int getRowCount() {
		
	    return 6;
	  }
	/**
     * Returns true if the specified cell is editable.
     *
     * @param row - Row of cell.
     * @param col - Column of cell.
     * @return boolean - true if cell is editable false otherwise.
     */
	public boolean isCellEditable(int row, int col) {
        	return false;
	}
	/**
     * Retrieves the value at the specified row and column
     */
	public Object getValueAt(int row, int col) {
		
		// jt must be set through setJTable before any value is read.
		alignText(row,col);
		
		data[0][0] = rowNames[row];
		// Both cells use the requested col, and only data[0][col] is returned. Only the cell asked
		// for needs to be right, and for col 0 these calls are discarded.
		data[0][1] =  lpConfig.isValid() ? hostDetails(row,col) : "";  
		data[0][2] =  lpConfig.isValid() ? hostDetails(row,col) : "";   
			
		return data[0][col];
	}
	/**
	 * Center the text for all columns but the first
	 * 
	 * @param row
	 * @param col
	 * 
	 */
	private void alignText(int row, int col) {
		
		// Every column but the first is centered. Their renderers must be TextCellRenderer
		// instances, or the cast throws.
		if (col > 0) {
			
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.centerText(true);
		}
	}
	
	/**
	 * Obtains the CPC Hardware Detail information
	 * 
	 * @param row
	 * @param col
	 * 
	 * @return 
	 * 		returns the specific details
	 */
	private String hostDetails(int row, int col) {
		
		String hostDetail = "";
		
		switch (row) {
		
		case GP:
			// Column 1 gives the assigned count. Any other col gives the unused count.
			hostDetail = col == 1 ? ls.getGPCP() : ls.getUnusedGPCP();
			break;
		case ZAAP:
			hostDetail = col == 1 ? ls.getZAAPCP() : ls.getUnusedZAAPCP() ;
			break;
		case ZIIP:
			hostDetail = col == 1 ? ls.getZIIPCP() : ls.getUnusedZIIPCP();
			break;
		case IFL:
			hostDetail = col == 1 ? ls.getIFLCP() : ls.getUnusedIFLCP();
			break;
		case ICF:
			hostDetail = col == 1 ? ls.getICFCP() : ls.getUnusedICFCP();
			break;
		case TOTAL:
			hostDetail = col == 1 ? ls.getTotalCPs() : ls.getUnusedTotalCPs();
			break;
		// An unknown row yields an empty string.
		default:
			break;
		}
		
		return hostDetail;
	}

	/**
	 * Set the JTable for access
	 * 
	 * @param jt
	 * 		JTable
	 */
	protected void setJTable(JTable jt) {
		
		this.jt = jt;
	}
	
	protected void refreshViews() {

		fireTableDataChanged();
	}
	
	public void tableChanged(TableModelEvent e) {
		fireTableChanged(e);
	}
}
