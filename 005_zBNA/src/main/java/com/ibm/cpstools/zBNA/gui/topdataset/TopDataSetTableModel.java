/*
 * Serves the Top Data Sets rows to a JTable from a row-major Object array whose column indexes are
 * the TopDataSetTable constants. Only the key column is editable, and only while the model reports
 * isKeyOnlyShowAll. An edit updates the model's key set by data set name, rebuilds the whole key
 * column from that set, and refreshes the table's labels. The column classes let the table draw
 * the key as a checkbox and treat the numeric columns as numbers.
 */
package com.ibm.cpstools.zBNA.gui.topdataset;

import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.model.topdataset.TopDataSetModel;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class TopDataSetTableModel extends AbstractTableModel {
	
	private Object[][] data;
    String[] headers;
    TopDataSetWindow window;
    TopDataSetModel model;

    public TopDataSetTableModel(Object[][] data, String[] headers, BNAWindow window) {
    	super();
        this.data = data;
        this.headers = headers;
        // Both casts fail unless the window is a TopDataSetWindow whose model is a
        // TopDataSetModel.
        this.window = (TopDataSetWindow) window;
        this.model = (TopDataSetModel) ((TopDataSetWindow)window).getModel();
    }

    @Override
	public Class<?> getColumnClass(int columnIndex) {
    	switch(columnIndex) {
    	case TopDataSetTable.KEY:
    		return java.lang.Boolean.class;
    	case TopDataSetTable.IO_TIME:
    		return java.lang.Double.class;
    	case TopDataSetTable.IO_COUNT: case TopDataSetTable.BLOCK_SIZE: case TopDataSetTable.ZHPF_READS: case TopDataSetTable.ZHPF_WRITES:
    		return java.lang.Long.class;
    	default: 
    		return java.lang.String.class;
    	}
    }

    @Override
	public void setValueAt(Object value, int row, int column) {
    	if(column == TopDataSetTable.KEY) {
    		String dsn = (String) getValueAt(row, TopDataSetTable.DSN);
    		// Only key-column edits reach the model. The DSN is read from the same row before the
    		// key set changes.
    		model.addRemoveKeyItem(dsn, (Boolean)value);
    		updateKeyColumn();
    		((TopDataSetTable) window.getTablePane()).updateLabels(); // refresh the labels
    	}
    }
    
    @Override
	public Object getValueAt(int row, int col) {
        return data[row][col];
    }
    
    protected void updateKeyColumn() {
		for(int i = 0; i < getRowCount(); i++){
			// Row i is matched to model.allRecs entry i, so the data must list the same records in
			// the same order and have no more rows than allRecs.
			data[i][TopDataSetTable.KEY] = model.getKeyItems().contains(model.allRecs.get(i).getDSN());
		}
		fireTableDataChanged();
    }

    @Override
	public boolean isCellEditable(int row, int column) {
    	if(column == TopDataSetTable.KEY){
    		// While isKeyOnlyShowAll is false, no cell in the table can be edited.
    		if (model.isKeyOnlyShowAll()) return true;
    		else return false;
    	} else {
    		return false; // no update for all other table entries
    	}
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
    
    public Vector<Vector<?>> getDataVector() {
    	Vector<Vector<?>> v = new Vector<Vector<?>>();
    	
    	for(int row = 0; row < data.length; row++){
    		// Each row becomes a new Vector, but the cell objects are shared with the array.
    		v.add(new Vector<Object>(Arrays.asList(data[row])));
    	}

    	return v;
    }
    
}
