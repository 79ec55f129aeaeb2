/*
 * Draws table cells with the default renderer. For cells that are not selected, it first restores
 * the look-and-feel table background, then tints the first three columns of rows flagged in the
 * green array, and finally gives any cell holding "Avail" its own green. Selected cells keep the
 * selection colouring that the superclass set.
 */
package com.ibm.cpstools.zCP3000.ModelLoad;

import com.ibm.cpstools.IBMpalette.IBMColor;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class is useful if we want some columns highlighted green.
 * 
 */
public class GreenRenderer extends DefaultTableCellRenderer {
    static final String copyright() { return
		 "\n" +
		 "\n" + "Licensed Materials - Property of IBM" +
		 "\n" + "Package: com.ibm.cpstools.utils" +
		 "\n" + "(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved." +
		 "\n" + "US Government Users Restricted Rights - Use, duplication or" +
		 "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." +
		 "\n" +
		 "\n" + "The source code for this program is not published or otherwise divested" +
		 "\n" + "of its trade secrets, irrespective of what has been deposited with the" +
		 "\n" + "U.S. Copyright Office."
		 ; }

	/**
	 * Indexed by the row argument, so when set it must have an entry for every row the table
	 * renders. Null turns the row highlight off.
	 */
	boolean[] green = null;

	/**
	 * Keeps the caller's array reference, so later changes to that array affect the next paint.
	 */
	public void setGreen(boolean[] green) {
		this.green = green;
	}
	
	public Component getTableCellRendererComponent (JTable table,
                                             Object value,
                                             boolean isSelected,
                                             boolean hasFocus,
                                             int row,
                                             int column) {
            //get the renderer
            Component c = super.getTableCellRendererComponent (table, value,
                                                               isSelected, hasFocus, 
                                                               row, column);
            if (!isSelected) {
            	((JLabel) c).setBackground(UIManager.getColor("JTable.background"));
            	// Only columns 0 to 2 of a flagged row are tinted.
            	if (!isSelected && column<3 && green!=null && green[row] ){
            		((JLabel) c).setBackground(IBMColor.LIGHT_GREEN);
            	}
            	// An "Avail" cell is coloured in any column and overrides the row highlight. A
            	// null value is left uncoloured.
            	if ("Avail".equals(value)) {
            		((JLabel) c).setBackground(IBMColor.Green10);
            	}
            }
            return c;
        }

}
