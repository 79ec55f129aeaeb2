package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.BookContention;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARSummary;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Read-only three-column table of host processor details. Each getValueAt call rebuilds one shared
 * row buffer and returns a single cell from it.
 */
class LPARHostProcessorDetailDataModel extends AbstractTableModel {
	
	private LPARConfig lpConfig;
	private BookContention bContention;
	private LPARSummary ls;
	private JTable jt;
	
	static final String copyright() {
		return "\n\n" +
		"(C) Copyright IBM Corp. 2002, 2025.\n\n";
	}
	
	/**
	 * Only the length of this array is used here. The length of 3 fixes the column count and the
	 * width of data.
	 */
	private final String[] columnNames = new String[3];
	/**
	 * Indexed by the row constants BRAND through MAXIMUM_PARTITIONS. Each entry holds the text for
	 * column 0 and column 1.
	 */
	private final String[][] rowNames = { {" Processor", "Brand"}, {" Processor", "Family"}, {" Processor","Model"}, {" Speed","Class"},
			{" Maximum","CPs"}, {" Books","Configured"},{" Books","RCP Pool Contention"},{" Maximum","Partitions"} }; 
	
	private final int BRAND = 0;
	private final int FAMILY = 1;
	private final int MODEL = 2;
	private final int SPEED = 3;
	private final int MAXIMUM_CPS = 4;
	private final int BOOKS_CONFIGURED = 5;
	private final int BOOKS_CONTENTION = 6;
	private final int MAXIMUM_PARTITIONS = 7;
	
	/**
	 * Holds only the row being read. Every getValueAt call overwrites it, so its content lasts
	 * only until the next call.
	 */
	private Object[][] data = new Object[1][columnNames.length];
		
	protected LPARHostProcessorDetailDataModel(Study study, LPARConfig lpConfig) {
		
		this.lpConfig = lpConfig;
		// Both references are taken once here and are not fetched again from lpConfig.
		bContention = lpConfig.getBookContention();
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
		
	    return 7;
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
		
		// setJTable must be called before the table asks for values, because alignText
		// dereferences jt.
		alignText(row,col);
		
		// Rows 5 and 6 take their first-column label from the host family's terminology instead of
		// rowNames.
		if ( (row != 5) && (row != 6) ) {
			data[0][0] = rowNames[row][0];
			data[0][1] = rowNames[row][1];
			// An invalid configuration still shows the labels but leaves the value empty.
			data[0][2] =  lpConfig.isValid() ? hostDetails(row) : "";
		}
		else {
			int termInt = FamilyKeys.getTerminologyInt(lpConfig.lpHost().familyKey());
			String terminology = FamilyKeys.getTerminology(lpConfig.lpHost().familyKey());
			
			if (row == 5) {
				// An "s" is appended unless termInt is 0. For example, termInt 0 gives " " +
				// terminology with no plural.
				data[0][0] = lpConfig.isValid() ? " " + terminology +  (termInt == 0 ? "" : "s") : " ";
			}
			else {
				data[0][0] = lpConfig.isValid() ? " " + terminology : " ";
			}
				
			// When termInt is below 1, only the first column has text and the other two show a
			// blank.
			if (termInt < 1) {
				data[0][1] = " ";
				data[0][2] = " ";
			}
			else {
				data[0][1] = rowNames[row][1];
				data[0][2] = lpConfig.isValid() ? hostDetails(row) : "";
			}
		
		}
		
		
		// col must be 0, 1 or 2.
		return data[0][col];
	}
	
	/**
	 * Obtains the host details
	 * 
	 * @param row
	 * 
	 * @return 
	 * 		returns the specific details
	 */
	private String hostDetails(int row) {
		
		String hostDetail = "";
		
		// row must match the index constants. Each value ends with a space, and column 2 is drawn
		// right-aligned.
		switch (row) {
		
			case BRAND:
				hostDetail = ls.getProcessorBrand() + " ";
				break;
			case FAMILY:
				hostDetail = ls.getProcessorFamily() + " ";
				break;
			case MODEL:
				// The model is trimmed first so that exactly one trailing space remains.
				hostDetail = ls.getProcessorModel().trim() + " ";
				break;
			case SPEED:
				hostDetail = ls.getProcessorSpeed() + " ";
				break;
			case MAXIMUM_CPS:
				hostDetail = ls.getMaximumConfigurableCPs() + " ";
				break;
			case BOOKS_CONFIGURED:
				hostDetail = ls.getNumberBooks() + " ";
				break;
			case BOOKS_CONTENTION:
				hostDetail = bContention.levelOfContention() + " ";
				break;
			case MAXIMUM_PARTITIONS:
				hostDetail = ls.getMaximumPartitions() + " ";
				break;
			// An unknown row yields an empty string.
			default:
				break;
		}
		
		return hostDetail;
	}
	/**
	 * Align text to the right for specified columns
	 * 
	 * @param row
	 * @param col
	 * 
	 */
	private void alignText(int row, int col) {
		
		if (col == 2) {
			// The renderer for column 2 must be a TextCellRenderer, or this cast throws. It is
			// reset on every fetch.
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.rightAlignText(true);
		}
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

		// Listeners re-query every cell through getValueAt.
		fireTableDataChanged();
	}
	
	public void tableChanged(TableModelEvent e) {
		// Re-sends the given event unchanged to this model's listeners.
		fireTableChanged(e);
	}
}
