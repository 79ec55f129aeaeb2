/*
 * Renders a Boolean cell as "Yes" or "No" in a new opaque label on each call, taking either the
 * selection colors or the normal colors from the table.
 */
package com.ibm.cpstools.zBNA.gui.renderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class TableYesNoBoolRenderer implements TableCellRenderer {
    /**
     * Centered by default. setHorizontalAlignment changes it for labels built on later renders.
     */
    private int alignment = SwingConstants.CENTER;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

    	// The value must be a non-null Boolean for this unboxing.
    	boolean isTrue = (Boolean) value;
        
        JLabel label = new JLabel();
        // The label must be opaque for the background set below to be painted.
        label.setOpaque(true);
        label.setHorizontalAlignment(this.alignment);

        if (isSelected){
            label.setBackground(table.getSelectionBackground());
            label.setForeground(table.getSelectionForeground());
        }else{
            label.setBackground(table.getBackground());
            label.setForeground(table.getForeground());
        }

        
        if (isTrue){
            label.setText("Yes");
            return label;
        }else{
        	label.setText("No");
            return label;
        }

    }

    public void setHorizontalAlignment(int alignment){
        this.alignment = alignment;
    }

}
