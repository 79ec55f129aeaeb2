/*
 * Double-click text-field editor for integer weight cells, in which -1 stands for a dedicated
 * weight, shown and typed as "Ded". Starting an edit shows the cell's Integer as text, and reading
 * the value back parses that text: entries starting with D give -1, -1 or positive integers pass
 * through, and anything else falls back to the value the edit started with.
 */
package com.ibm.cpstools.zCP3000.CECDefine;

import com.ibm.cpstools.utils.CInteger;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * The Class WeightEditor.
 *
 */
public class WeightEditor extends AbstractCellEditor
	implements TableCellEditor {
     
     static final String copyright()
     {
          return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
     }
	
	/** The tf. */
	JTextField tf;

  /**
   * Instantiates a new weight editor.
   */
  public WeightEditor() {
    tf = new JTextField();
  }


  /* (non-Javadoc)
   * @see javax.swing.AbstractCellEditor#isCellEditable(java.util.EventObject)
   */
  @Override
public boolean isCellEditable(EventObject evt) {
        // Mouse events need a double click; keyboard and other events start editing at once.
        if (evt instanceof MouseEvent) {
            if (((MouseEvent)evt).getClickCount() >= 2) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }
    
	
  /* (non-Javadoc)
   * @see javax.swing.AbstractCellEditor#cancelCellEditing()
   */
  @Override
public void cancelCellEditing() {
	    // Cancel restores the field to the value the edit started with.
	    setTextField(oldValue);
        fireEditingCanceled();
  }

  
  /** The old value. */
  Object oldValue = null;
  
  /** The new value. */
  String newValue = null;

  /* (non-Javadoc)
   * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
   */
  @Override
public Component getTableCellEditorComponent(
            JTable table, Object value, boolean isSelected, int row, int column) {
    		// Kept so that cancel and rejected input can return the original value.
    		oldValue = value;
		return setTextField(value);	
    }

    // -1 marks a dedicated weight, shown as "Ded"
    private Component setTextField(Object value){
    	// The cell value must be an Integer; -1 is written as Ded, any other number through
    	// CInteger.toString with 0 as its second argument.
    	Integer i = (Integer) value;
		if(i.intValue() == -1){
			tf.setText("Ded");
		}
		else {
			tf.setText(CInteger.toString(i.intValue(), 0));
		}
		return tf;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.CellEditor#getCellEditorValue()
     */
    @Override
	public Object getCellEditorValue() {
    	
    	// The isEmpty check guards charAt(0); any text starting with d or D, such as "ded", maps
    	// to -1.
    	if( !tf.getText().isEmpty() && tf.getText().toUpperCase().charAt(0) == 'D' ){
    		return new Integer(-1);
    	}
    	try {	
	    	Integer i = new Integer(tf.getText());
	    	// Only -1 and positive numbers are accepted: "25" gives 25, while "0", "-5" or "abc"
	    	// fall through to oldValue.
	    	if( i.intValue() == -1 || 
	    		i.intValue() > 0 ){
	    		return i;  	
	    	}
    	} 
    	catch (NumberFormatException nfe) {
    		// not a number: keep the old value
    	}

    	return oldValue;
    }

}
