/*
 * Renders Boolean cells as one centered JCheckBox that is reconfigured and returned for every
 * cell. Selection colors take precedence, then the disabled state, which uses the shade color and
 * greys out the box, then the optional shaded background. The setters change these flags after
 * construction and affect later renders.
 */
package com.ibm.cpstools.zpcr.utils;

import com.ibm.cpstools.zpcr.Copyright;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 *  Renders a Boolean cell as a centered check box, optionally shaded or disabled.
 *
 */
public class BoolCellRenderer extends JCheckBox implements TableCellRenderer {

    private Color	shadeColor;
    private boolean	shadeCellBackground;
    private boolean disableCell;
    
    static final String copyright() {
    	return Copyright.IBM_COPYRIGHT_SHORT;
    }


    public BoolCellRenderer(Color cellColor, Color foreground, boolean shade) {
    	shadeCellBackground = shade;
    	shadeColor = cellColor;
    }
    
    public BoolCellRenderer(boolean disableCell) {
        this.disableCell = disableCell;	
    }

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setHorizontalAlignment(SwingConstants.CENTER);

		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else if (disableCell) {
			setForeground(table.getForeground());
			setBackground(shadeColor);			
			// The same check box serves every cell, so the disabled state persists until the
			// unshaded branch or disableCell(false) enables it again.
			this.setEnabled(false);
		}
		else {

			if (shadeCellBackground) {
				setForeground(table.getForeground());
				setBackground(shadeColor);
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
				this.setEnabled(true);
			}
		}
		
	    // The value must be a non-null Boolean for this unboxing.
	    boolean checkboxStatus = ((Boolean) value);
		setSelected(checkboxStatus);
		return this;
	}

	public void setShadeColor(Color color) {
		this.shadeColor = color;

	}
	
	public void shadeCell(boolean shade) {
		this.shadeCellBackground = shade;
	}
	
	public void disableCell(boolean disabled) {
		this.disableCell = disabled;
		if (!disabled) {
			this.setEnabled(true);
		}
	}
}
