/*
 * Backs a Swing table with a row-major Object array whose only editable cells are the KEY
 * checkboxes. Ticking one passes that row's DSN to the DSEncryptionModel key-item set, rebuilds
 * the whole KEY column from that set, and asks the window's table pane to refresh its labels.
 * Column classes come from the DSEncryptionTable column constants, so JTable picks its Boolean and
 * Number renderers for those columns.
 */
package com.ibm.cpstools.zBNA.gui.dsencryption;

import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionModel;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class DSEncryptionTableModel extends AbstractTableModel {

    private Object[][] data;
    String[] headers;
    DSEncryptionWindow window;
    DSEncryptionModel model;

    public DSEncryptionTableModel(Object[][] data, String[] headers, BNAWindow window) {
        this.data = data;
        this.headers = headers;
        // The window must be a DSEncryptionWindow or this cast throws ClassCastException; the
        // model is whatever that window's getModel returns.
        this.window = (DSEncryptionWindow)window;
        model = (DSEncryptionModel)this.window.getModel();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
        case DSEncryptionTable.KEY:
            return Boolean.class;
        case DSEncryptionTable.DS_TOTAL_MB:
        case DSEncryptionTable.BLOCK_SIZE:
        case DSEncryptionTable.IO_COUNT:
            return Long.class;
        case DSEncryptionTable.RW_RATIO:
        case DSEncryptionTable.DS_EST_COST:
        case DSEncryptionTable.IO_TIME:
        case DSEncryptionTable.IO_RESPONSE:
            return Double.class;

        default:
            return String.class;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
         if (column == DSEncryptionTable.KEY) {
             // The DSN is read from the row's own data before the KEY column is rebuilt, so the
             // add or remove targets the data set shown in that row.
             String dsn = (String)getValueAt(row, DSEncryptionTable.DSN);
             model.addRemoveKeyItem(dsn, (Boolean) value);
             updateKeyColumn();
             ((DSEncryptionTable)window.getTablePane()).updateLabels();
         }
    }

    @Override
    public Object getValueAt(int row, int col) {
        return data[row][col];
    }

    protected void updateKeyColumn() {
        // Row i is matched to model.allRecs.get(i), so this relies on the data rows being in
        // allRecs order and on allRecs having at least as many entries as rows.
        for (int i = 0; i < getRowCount(); i++) {
            data[i][DSEncryptionTable.KEY] = (model.getKeyItems().contains(model.allRecs.get(i).getDSN()));
        }
        // The whole table is reported changed because any number of KEY cells may have flipped.
        fireTableDataChanged();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
         if (column == DSEncryptionTable.KEY) {
             // KEY cells are editable only while the model is in its show-all key mode; every
             // other cell is read-only.
             if (model.isKeyOnlyShowAll()) {
                 return true;
             }
             return false;
         }
         return false;
    }

    @Override
    public int getRowCount() {
        return data.length;
    }

    @Override
    public int getColumnCount() {
        return headers.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return headers[columnIndex];
    }

    public void setColumnNames(String[] headers) {
        this.headers = headers;
    }

    public void setData(Object[][] data) {
        this.data = data;
        fireTableDataChanged();
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public Vector<Vector<?>> getDataVector() {
        Vector<Vector<?>> v = new Vector<>();
        for (int row = 0; row < data.length; row++)
            v.add(new Vector(Arrays.asList(data[row])));
        return v;
    }
}
