package com.ibm.cpstools.zCP3000.CECDefine;

import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.Java6ComboBoxListener;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

/**
 * The Class ComboEditor.
 *
 */
public abstract class ComboEditor extends AbstractCellEditor
	implements TableCellEditor {
    
    static final String copyright()
    {
         return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }
	
	/** The dtm. */
	AbstractTableModel dtm;
	
	/** The cc. */
	CConst cc;
    
    /** The combo box. */
    protected JComboBox <String> cb;

    /** The old value. */
    Object oldValue = null;
    
    /** The new value. */
    String newValue = null;
    
    /**
     * Instantiates a new combo editor.
     *
     * @param aDtm the a dtm
     * @param aCc the a cc
     */
    public ComboEditor(AbstractTableModel aDtm, CConst aCc) {
    	dtm = aDtm;
    	cc = aCc;
    	// One combo box serves every edit; getTableCellEditorComponent empties and refills it each
    	// time.
    	cb = new JComboBox<String>();
    	// Editable, so the user may type an entry that is not in the list; getCellEditorValue
    	// returns the selected or typed item.
    	cb.setEditable(true);
        cb.addItemListener(new Java6ComboBoxListener());
    }


    /* (non-Javadoc)
     * @see javax.swing.AbstractCellEditor#isCellEditable(java.util.EventObject)
     */
    @Override
	public boolean isCellEditable(EventObject evt) {
        if (evt instanceof MouseEvent) {
            // Mouse events start editing only from a double click; keyboard and other events
            // always do.
            return ((MouseEvent)evt).getClickCount() >= 2;
        }
        return true;
    }
    
	
  /* (non-Javadoc)
   * @see javax.swing.AbstractCellEditor#cancelCellEditing()
   */
  @Override
public void cancelCellEditing() {
        // Only notifies listeners; the items stay until the next edit rebuilds them.
        fireEditingCanceled();
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
   */
  @Override
public Component getTableCellEditorComponent(
            JTable table, Object value, boolean isSelected, int row, int column) {
		// Cleared first so items from the previously edited row do not remain.
		cb.removeAllItems();
    	populateCB(table, row);
		// If the subclass added nothing, "N/A" keeps the list from being empty and becomes the
		// cell value if the edit is committed.
		if(cb.getItemCount() == 0){
			cb.addItem("N/A");
		}
		oldValue = value;
		return cb;	
    }

   /**
    * Populate cb.
    *
    * @param table the table
    * @param row the row
    */
   abstract protected void populateCB(JTable table, int row);
    
    /* (non-Javadoc)
     * @see javax.swing.CellEditor#getCellEditorValue()
     */
    @Override
	public Object getCellEditorValue() {
    	return cb.getSelectedItem();
    }

}
