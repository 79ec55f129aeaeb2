package com.ibm.cpstools.zCP3000.CFPanel.Link;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Column constants share indexes across layouts: CSS with CECID, LINKTYPE with PLEXNAME, CFCSS
 * with CFCECID, and CFCPI with CF_CHPID.
 */
public class LinkMapTM extends AbstractTableModel {
    private String columnNames[];
    private Object[][] data;
    boolean[][] cellNeedsEditing;

    public static final int SYSID = 0;
    public static final int CECID = 1;
    public static final int CSS  = CECID;
    public static final int HAID = 2;
    public static final int HAPN = 3;
    public static final int CHPIDS = 4;
    public static final int PLEXNAME = 5;
    public static final int LINKTYPE = PLEXNAME;
    public static final int CFCECID = 6;
    public static final int CFCSS = CFCECID;
    public static final int CFAID = 7;
    public static final int CFAPN = 8;
    public static final int CF_CHPID = 9;
    public static final int CFCPI = CF_CHPID;
    public static final int CFNAME = 10;

    /**
     * Constructor sets the number of rows to display to what is passed.
     * @param rowCount
     * @param columnNames
     */
    public LinkMapTM(int rowCount, String [] columnNames) {
        super();
        this.columnNames = columnNames;
        data = new Object[rowCount][this.columnNames.length];
        // cellNeedsEditing always has the same shape as data; every cell starts flagged.
        cellNeedsEditing = new boolean[rowCount][this.columnNames.length];
        
        for (int row = 0; row < rowCount; row++)
            for (int col = 0; col < this.columnNames.length; col++) {
                cellNeedsEditing[row][col] = true;
            }
    }
    
    @Override
    public boolean isCellEditable(int row, int col) {
        // These columns are read-only in every row; all other columns are editable.
        int[] reqdFields = {SYSID, HAID, HAPN, CHPIDS, CFNAME};
        for (int i = 0; i < reqdFields.length; i++)
            if (col == reqdFields[i])
                return false;
        return true;
    }
    
    /**
     * Returns the index for the column requested.
     * @param column
     * @return column number the matches what was passed.
     */
    public int getColumnIndex(String column) {
        return Arrays.asList(columnNames).indexOf(column);
    }

    /**
     * Returns the column header that matches the column requested.
     * @param column
     * @return String that represents the column header.
     */
    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * Returns the number of columns in the header.
     * @return number of columns
     */
    @Override
    public int getColumnCount() {
        // The column count is taken from the column names, so it holds for any number of rows.
        return columnNames.length;
    }

    /**
     * Returns the number of rows in the data.
     * @return number of rows in the table
     */
    @Override
    public int getRowCount() {
        return data.length;
    }

    /**
     * Returns the Object in a specific table cell.
     * @param row
     * @param column
     * @return the Object in that table cell
     */
    @Override
    public Object getValueAt(int row, int column) {
        try {
            // Reading an out-of-range cell returns null instead of throwing.
            return data[row][column];
        }
        catch (ArrayIndexOutOfBoundsException aioobe) {
            return null;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        if (setQuietValueAt(value, row, column)) {
            fireTableCellUpdated(row, column);
        }
    }

    /**
     * Updates the LinkMap table, but does not firetable change
     * @param value
     * @param row
     * @param column
     * @return true if the cell exists and was updated
     */
    public boolean setQuietValueAt(Object value, int row, int column) {
        // The value must be non-null. It is trimmed and upper-cased before the bounds check. Only
        // rows or columns past the end are rejected.
        String s = value.toString().trim().toUpperCase();
        if (row >= data.length || column >= data[0].length)
            return false;
        // Left-pads with zeros to a fixed width: "1F" becomes "001F", while "12345" keeps its last
        // four characters, "2345". CFAPN and CFCPI pad to two characters, so "7" becomes "07".
        if (column == LinkMapTM.CFAID)
            s = ("0000" + s).substring(s.length());
        else
        if (column == LinkMapTM.CFAPN)
            s = ("00" + s).substring(s.length());
        else
        if (column == CFCPI)
            s = s.length() < 2 ? ("00" + s).substring(s.length()) : s;
        else
        if (column == CFCECID & !s.matches("[012]"))
            s = null;
        
        // A rejected CFCECID is stored as null, which the validity check below flags.
        data[row][column] = s;
        // The edit flag is recomputed after every store, quiet or not.
        cellNeedsEditing[row][column] = !this.isCellValueValid(row, column);
        
        return true;
    }

    /**
     * Returns true if the value in a specific table cell is valid for that
     * cell; returns false otherwise.
     * @param row
     * @param column
     * @return true if the value in a specific table cell is valid for that
     *          cell; false otherwise.
     */
    public boolean isCellValueValid(int row, int column) {
        // Null or empty is never valid. CECID, SYSID, PLEXNAME, CFCECID and CFNAME accept any
        // other text.
        Object value = getValueAt(row, column);
        if (value == null || value.equals(""))
            return false;
        else
        if (column <= CECID | column == PLEXNAME | column == CFCECID | column == CFNAME)
            return true;
        try {
            // Parsed as hex and must be below 65535, so "FFFE" is valid and "FFFF" is not.
            if (column == CFAID | column == HAID) {
                if (Long.parseLong(value.toString(), 16) < 65535L)
                    return true;
                else
                    return false;
            }
            else
            if (column == CFAPN | column == HAPN) {
                // Parsed as decimal and must be below 5.
                if (Long.parseLong(value.toString()) < 5L)
                    return true;
                else
                    return false;
            }
            else
            if (column == CFCECID | column == CSS) {
                if (Long.parseLong(value.toString()) < 3L)
                    return true;
                else
                    return false;
            }
            else
            if (column == CFCPI | column == CHPIDS) {
                    // Valid when the comma-separated count matches the row's CHPIDS cell, so
                    // "10,11" against "20,21" is valid.
                    int sysChpids = data[row][CHPIDS] == null ? 0 : data[row][CHPIDS].toString().split(",").length;
                    int nChpids = value.toString().split(",").length;
                    if (nChpids > 0 && nChpids == sysChpids)
                        return true;
                    else
                        return false;
            }
            else
                return true;
        } catch (NumberFormatException nfe) {
            // not a valid number
        } catch (ArrayIndexOutOfBoundsException aoe) {
            // An index error during the check counts as valid.
            return true;
        }
        return false;
    }
    
    /**
     * Will return all data in a row as an array of Objects.
     * @param row
     * @return row data as Object[column ID]
     */
    public Object[] getRowData(int row) {
        // Returns the internal row array, so writes to it bypass validation and events.
        return data[row];
    }
    
    /**
     * Returns a {@code List of CHPIDs} in data cell object.
     */
    public List<String> getChpidsAsList(Object value) {
        List<String> list = new ArrayList<String>(4);
        if(value != null) {
            //Strips "[" and "]" from array.toString and splits it for REGEX.
            String[] arrayAsString = value.toString().replace('[', ' ').replace(']', ' ').trim().split(", ");
            for (String chpid : arrayAsString) {
                if (chpid.trim().matches("[0-9A-F][0-9A-F]"))
                    list.add(chpid.trim());
            }
            return list;
        }
        return list;
    }
    
    /**
     * Returns a HashSet of all CHPIDs associated with
     * the cec specified in any row in the link map management table.
     * @param cecid
     * @return CHPIDs on one CEC that are specified in the link
     * map management table.
     */
    public HashSet<String> getChpids(String cecid) {
        // Collects CHPIDs from the system side (CECID, CHPIDS) and the CF side (CFCECID, CFCPI) of
        // every row. cecid must be non-null.
        HashSet<String> list = new HashSet<String>(data.length);
        for (int i = 0; i < data.length; i++) {
            if (cecid.equals(data[i][CECID]) && data[i][CHPIDS] != null)
                list.addAll(getChpidsAsList(data[i][CHPIDS]));
            if (cecid.equals(data[i][CFCECID]) && data[i][CFCPI] != null)
                list.addAll(getChpidsAsList(data[i][CFCPI]));
        }
        return list;
    }
    
    /**
     * Creates a new table and adds the newRowData to the list.
     * This will allow you to add a row and view it.
     * @param newRowData
     */
    public void addRow(Object[] newRowData) {
        // Existing row arrays are reused, and the new row array is stored as given, so it needs
        // columnNames.length entries.
        Object[][] newData = new Object[data.length + 1][columnNames.length];
        boolean[][] newCellNeedsEditing = new boolean[data.length + 1][columnNames.length];
        int newLastRow = data.length;
        for (int row = 0; row < newLastRow; row++) {
            newData[row] = data[row];
            newCellNeedsEditing[row] = cellNeedsEditing[row];
        }
        newData[newLastRow] = newRowData;
        data = newData;
        for (int col = 0; col < columnNames.length; col++)
            newCellNeedsEditing[newLastRow][col] = !this.isCellValueValid(newLastRow, col);
        cellNeedsEditing = newCellNeedsEditing;
        fireTableRowsInserted(newLastRow, newLastRow);
    }
   
   /**
    * Creates a new table without the given row.
    * @param rowNumber
    */
   public void deleteRow(int rowNumber) {
       // rowNumber must be a valid index; otherwise every row is copied and the loop overruns the
       // smaller array.
       Object[][] newData = new Object[data.length - 1][columnNames.length];
       boolean[][] newCellNeedsEditing = new boolean[data.length - 1][columnNames.length];
       int nextRow = 0;
       for (int row = 0; row < data.length; row++)
          if (row != rowNumber) {
             newData[nextRow] = data[row];
             newCellNeedsEditing[nextRow] = cellNeedsEditing[row];
             nextRow++;
          }
       data = newData;
       cellNeedsEditing = newCellNeedsEditing;
       fireTableRowsDeleted(rowNumber, rowNumber);
   }

}
