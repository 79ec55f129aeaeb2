package com.ibm.cpstools.zCP3000.Favorites;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.FilesFilter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.table.AbstractTableModel;

/**
 * Table model for displaying the CEC, LPAR, EDF
 * info and processing selection of CEC and LPAR.
 *  
 */
public class DatSelectorTableModel extends AbstractTableModel {
	
	static final String	copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\n"
        +  "Package: com.ibm.cpstools.utils\n"
        +  "(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n"
        +  "US Government Users Restricted Rights - Use, duplication or\n"
        +  "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"
        +  "The source code for this program is not published or otherwise divested\n"
        +  "of its trade secrets, irrespective of what has been deposited with the\n"
        +  "U.S. Copyright Office.";
		}
    /**
     * Column indices into each data row. headers and getColumnClass follow this same order, and
     * NUM_COLS is their count.
     */
    public static final int INCLUDE_CEC = 0;
    public static final int INCLUDE_LPAR = 1;
    public static final int CEC_NAME = 2;
    public static final int LPAR_NAME = 3;
    public static final int SYSID = 4;
    public static final int EDF_NAME = 5;
    public static final int DAT_BUTTON = 6;
    public static final int DAT_NAME = 7;
    public static final int FILTER_BUTTON = 8;
    public static final int FILTER_NAME = 9;
    public static final int NUM_COLS = 10;
    
	/**
	 * The caller's array is kept, not copied, so edits here change it too.
	 */
	private final Object[][] data; 
	private final boolean[] amICecRow;   //true if this row is a CEC row in the table.
	private final String[] headers = new String[]{ "<html><b>Include<br>CEC</b></html>", "<html><b>Include<br>LPAR</b></html>",
			"<html><b>CEC Name</b></html>", "<html><b>LPAR Name</b></html>", "<html><b>SYSID</b></html>",
			"<html><b>.edf</b></html>", "", "<html><b>.dat&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b></html>",
			"", "<html><b>filter<br>(.zbnaf or .zbna)</b></html>" };
	private final Component parent;

   	/**
   	 * The Table Model for this tableview.
   	 * <p>
   	 * This model enforces that if any LPAR is to be included in the graph output
   	 * the CEC that contains it is also included.  Conversely, when all the LPARs
   	 * of a particular CEC are disabled, then that CEC should be disabled too.
   	 * 
   	 * @param data
   	 */
	public DatSelectorTableModel(Object[][] data, Component parent) {
		super();
		this.data = data;
		this.parent = parent;
		amICecRow = new boolean[data.length];
    	Arrays.fill(amICecRow, false);
    	//Determine if each row is a CEC row.  Sanity-check at the same time.
    	for (int i=0; i<data.length; i++) {
    		// A row with a CEC name is a CEC row. Otherwise it is an LPAR row and must have an
    		// LPAR name, or construction fails. The rest of the model assumes each CEC row is
    		// followed by its own LPAR rows.
    		if(((String)data[i][2]).isEmpty()) {
    			if( ((String)data[i][3]).isEmpty()) {
    				throw new CP2KLogicException("Row is both a CEC and LPAR row!: " + i);
    			}
    		} else {
    			amICecRow[i] = true;
    		}
    	}
    	
    	for(int i=0; i<data.length; i++) {
    		
    		// Columns DAT_BUTTON and FILTER_BUTTON must already hold JButtons. CEC rows get them
    		// disabled. LPAR rows get an action bound to their row index, which also sets the
    		// button text.
    		JButton button = (JButton)data[i][DAT_BUTTON];
    		if(amICecRow[i]) {
    			button.setEnabled(false);
    		
    		} else {
    			button.setAction(this.new DatAction(i));
    		}
    	}
    	
    	for(int i=0; i<data.length; i++) {
    		//For LPAR rows only:
    		//Set up a bunch of buttons ahead of time, so the extant filter files can be
    		//reflected in the textual version of the buttons.
    		JButton button = (JButton)data[i][FILTER_BUTTON];
    		if(amICecRow[i]) {
    			button.setEnabled(false);
    		
    		} else {
    			button.setAction(this.new FilterAction(i));
    		}
    	}
	}

	@Override
	public int getRowCount() {
		return data.length;
	}

	@Override
	public int getColumnCount() {
		return NUM_COLS;
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		// Only the two Include columns and the two file-name columns are stored; values for any
		// other column are ignored. Include values must be Booleans.
		if(column==INCLUDE_CEC) {
			//Set Include CEC field
			data[row][INCLUDE_CEC] = ((Boolean)value).booleanValue();
			
			int i = row+1;
			// Walks down to the next CEC row or the table end, so only this CEC's LPARs change.
			while(i<data.length && ! amICecRow[i]) {
				//Set Include field for all LPAR rows in the CEC
				data[i][INCLUDE_LPAR] = ((Boolean)value).booleanValue();
				i++;
			}
			
			// Several rows may have changed, so the whole table is refreshed.
			fireTableDataChanged();
		}
		
		if(column==INCLUDE_LPAR) {
			//Set Include LPAR field
			data[row][INCLUDE_LPAR] = ((Boolean)value).booleanValue();
			
			// Including an LPAR always includes its CEC. Excluding one clears the CEC only when
			// none of its LPARs is left included.
			if( ((Boolean)value).booleanValue() ) {
				//If Including an LPAR, make sure parent CEC is also included.
				
				//Find parent cec:
				int i = row-1;
				while(i>=0) {
					if(amICecRow[i]) {
						//If the I-CEC field isn't checked,
						//Then check it
						if(! ((Boolean)data[i][INCLUDE_CEC]).booleanValue() ) {
							data[i][INCLUDE_CEC] = true;
							fireTableCellUpdated(i, INCLUDE_CEC);
						}
						break;
					}
					i--;
				}
			
			} else {
				//If excluding an LPAR, we should check to see if
				//we need to exclude the CEC too.
			
				//Find parent cec:
				int myCecI = 0;
				// The last CEC's LPARs run to the end of the table.
				int nextCecI = amICecRow.length;
				int i = row-1;
				while(i>0) {
					if(amICecRow[i]) {
						myCecI = i;
						break;
					}
					i--;
				}
					
				//Find next cec:
				i = row+1;
				while(i<amICecRow.length) {
					if(amICecRow[i]) {
						nextCecI = i;
						break;
					}
					i++;
				}
				
				final int temp = myCecI;
					
				//Are all the lpars in this cec excluded?
				boolean allFalse = IntStream.range(myCecI+1, nextCecI).allMatch((i1)->{
					Object value1 = (Boolean)data[i1][INCLUDE_LPAR];
					//return true if this value is false
					return !((Boolean)value1).booleanValue();
				  });
				
				//If so, disable the parent CEC
				if(allFalse) {
					data[temp][INCLUDE_CEC] = false;
					fireTableCellUpdated(temp, INCLUDE_CEC);
				}
			}
			
			fireTableCellUpdated(row, column);
		}
		
		if(column==DAT_NAME) {
			//Set .dat file name field
			data[row][DAT_NAME] = (String)value;
			fireTableCellUpdated(row, column);
		}
		
		if(column==FILTER_NAME) {
			//Set filter file name field
			data[row][FILTER_NAME] = (String)value;
			fireTableCellUpdated(row, column);
		}
	}

	@Override
	public Object getValueAt(int row, int column) {
		return data[row][column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		switch(column) {
		case INCLUDE_CEC:
		case INCLUDE_LPAR:
			return Boolean.class;
		case DAT_BUTTON:
		case FILTER_BUTTON:
			return JButton.class;
		default:
			return String.class;
		}
	}
	
	 /**
     * Return the header text of the given column.
     */
   @Override
   public String getColumnName(int column)
   {
   	return headers[column];
   }
   
   /**
    * Only the Include CEC field of CEC rows and the Include LPAR field
    * of LPAR rows are editable.
    * 
    * @param row
    * @return
    */
   @Override
   public boolean isCellEditable(int row, int column) {
	  if(column==INCLUDE_CEC && amICecRow[row]) { return true; }
	  if(column==INCLUDE_LPAR && !amICecRow[row]) { return true; }
	  return false;
   }
   
   /**
    * 
    * @param row table row number
    * @return true if row is a CEC row, false if it's an LPAR
    */
   public boolean isCecRow(int row) {
	   // Out-of-range rows are reported as LPAR rows (false) instead of throwing.
	   if(row<amICecRow.length && row>=0) {
		   return amICecRow[row];
	   }
	   return false;
   }
 
   /**
    * Make a copy of the data, duplicating each row array.
    * 
    * @return
    */
   public Object[][] getData() {
	   // Only the row arrays are new. The cell objects, including the buttons, are shared with
	   // this model.
	   Object[][] rtn = new Object[data.length][];
	   for(int i=0; i<data.length; i++) {
		   rtn[i] = new Object[data[i].length];
		   System.arraycopy(data[i], 0, rtn[i], 0, rtn[i].length);
	   }
	   return rtn;
   }
   
   /**
    * Action listener attached to each .dat/.trs button of each row.  This allows
    * the actionPerformed event to know which row it's being operated on!
    * 
    *
    */
   class DatAction extends AbstractAction {
	   private final int row;

	    public DatAction(int i) {
	    	row = i;
	    	// The initial label follows whether a .dat name was already supplied: an empty name
	    	// offers selection, otherwise clearing.
	    	if(((String)data[row][DAT_NAME]).isEmpty()) {
	    		putValue(NAME, "Select .dat file");
	    		putValue(SHORT_DESCRIPTION, "Select the .dat or .trs file that goes with the .edf file.");
	    	} else {
		    	putValue(NAME, "Clear .dat file");
	    		putValue(SHORT_DESCRIPTION, "Clear .dat file selection.");
	    	}
		}

		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			if (((String)data[row][DAT_NAME]).isEmpty()) {
				 JFileChooser chooser;
				 // The chooser starts in the LoadDirectory property when it is set, else in the
				 // platform default directory.
				 if(CP2KProperty.getCP2KProperty().getProperty("LoadDirectory")!=null) {
					chooser = new JFileChooser(CP2KProperty.getCP2KProperty().getProperty("LoadDirectory"));
				 } else {
					chooser = new JFileChooser();
				 }
			
				 chooser.setDialogTitle("Select .dat File");
				 FilesFilter filter = new FilesFilter(new String[] { "dat", "trs", "txt" }, "DAT files");
				 chooser.setFileFilter(filter);
			
				 int chooserReturn = chooser.showOpenDialog(parent);
				 if (chooserReturn == JFileChooser.APPROVE_OPTION) {
					 String datName =chooser.getSelectedFile().getPath();
					 data[row][DAT_NAME]=datName;
					 // This goes through setValueAt, so the parent CEC is included as well.
					 setValueAt(true, row, INCLUDE_LPAR);
					 this.putValue(NAME, "Clear .dat file");
					 this.putValue(SHORT_DESCRIPTION, "Clear .dat file selection.");
					 // Two columns and the button label changed, so the whole table is refreshed.
					 fireTableDataChanged();
				 }else{
					 System.out.println("Load .dat file canceled");
				 }
			} else {
				// Clearing leaves the Include LPAR flag as it is.
				data[row][DAT_NAME]="";
				putValue(NAME, "Select .dat file");
	    		putValue(SHORT_DESCRIPTION, "Select the .dat or .trs file that goes with the .edf file.");
				fireTableDataChanged();
			}
		}
   }
   
   /**
    * Action listener attached to each zBNAF button of each row.  This allows
    * the actionPerformed event to know which row it's being operated on!
    * 
    *
    */
   class FilterAction extends AbstractAction {
	   private final int row;

	    public FilterAction(int i) {
	    	row = i;
	    	if(((String)data[row][FILTER_NAME]).isEmpty()) {
	    		putValue(NAME, "Select filter file");
	    		putValue(SHORT_DESCRIPTION, "(Optional) Select a zBNA filter file to set filters for the generated graphs.");
	    	} else {
		    	putValue(NAME, "Clear filter file");
	    		putValue(SHORT_DESCRIPTION, "Clear filter file selection.");
	    	}
		}

		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			if (((String)data[row][FILTER_NAME]).isEmpty()) {
				 JFileChooser chooser;
				 if(CP2KProperty.getCP2KProperty().getProperty("LoadDirectory")!=null) {
					chooser = new JFileChooser(CP2KProperty.getCP2KProperty().getProperty("LoadDirectory"));
				 } else {
					chooser = new JFileChooser();
				 }
			
				 chooser.setDialogTitle("Select filter File");
				 FilesFilter filter = new FilesFilter(new String[] { "zbnaf", "zbna" }, "zBNA filter files");
				 chooser.setFileFilter(filter);
			
				 int chooserReturn = chooser.showOpenDialog(parent);
				 if (chooserReturn == JFileChooser.APPROVE_OPTION) {
					 String filterName =chooser.getSelectedFile().getPath();
					 data[row][FILTER_NAME]=filterName;
					 this.putValue(NAME, "Clear filter file");
					 this.putValue(SHORT_DESCRIPTION, "Clear filter file selection.");
					 fireTableDataChanged();
				 }else{
					 System.out.println("Load filter file canceled");
				 }
			} else {
				// Clearing the filter keeps the row's .dat and Include settings.
				data[row][FILTER_NAME]="";
				putValue(NAME, "Select filter file");
	    		putValue(SHORT_DESCRIPTION, "(Optional) Select a zBNA filter file to set filters for the generated graphs.");
				fireTableDataChanged();
			}
		}
   }
}
