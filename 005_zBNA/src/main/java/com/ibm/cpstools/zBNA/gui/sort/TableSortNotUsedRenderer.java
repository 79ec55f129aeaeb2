/*
 * Supplies the renderer for table cells holding a sort-not-used code: each call looks the cell's
 * text up in a fixed code-to-explanation map, sets the result as the cell's tool tip and centers
 * the code, while empty cells get plain left-aligned rendering.
 */
package com.ibm.cpstools.zBNA.gui.sort;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This renderer shows an explanation of the Bad Sort code as a tool tip and
 * centers the code in the table cell. 
 */
public class TableSortNotUsedRenderer extends DefaultTableCellRenderer {
    
	/**
	 * Filled once in the static block below; keys must match the cell text exactly, so "193"
	 * matches but "193 " would not.
	 */
	private static final Map<String, String> CODE_TOOLTIPS = new HashMap<>();
	/**
	 * Used for any code missing from the map, such as "300".
	 */
	private static final String DEFAULT_TOOLTIP = "See IBM Support page for ICE267I messages.";
    static{
        CODE_TOOLTIPS.put("n/a",
                "Missing maintenance."
        );
        CODE_TOOLTIPS.put("0",
                "The job is already using IBM Z Sort."
        );
        CODE_TOOLTIPS.put("193",
                "The job is NOT running on a z15 or higher processor."
        );
        CODE_TOOLTIPS.put("194",
                "IBM Z SORT path is not activated. It can be enabled with ICEPRMxx members of concatenated PARMLIB, with the ICEMAC macro, or with the OPTION control statement ZSORT option."
        );
        CODE_TOOLTIPS.put("209",
                "The amount of memory required to sort the input exceeded the amount of memory DFSORT was able to obtain."
        );
        CODE_TOOLTIPS.put("210",
        		"DFSORT was unable to obtain sufficient memory object storage or MOSIZE=0 was specified."
        );
        CODE_TOOLTIPS.put("240",
        		"DFSORT was unable to obtain 75 percent of the input as memory object storage."
        );
        CODE_TOOLTIPS.put("241",
        		"DFSORT was unable to obtain enough amount of disk sort work space."
        );
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {
        
        // One label is reused for every cell, so the tool tip and alignment set below must be
        // reset on every call, including the null case.
        Component c = super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);
        
        // Don't do anything if nothing is here
        if (value == null) {
            // Null cells get no tool tip and the default alignment.
            ((JLabel)c).setToolTipText(null);
            ((JLabel)c).setHorizontalAlignment(LEADING);
            return c;
        }

        // Non-null values must be Strings or the cast throws; for example "193" gives the z15
        // message and "999" gives the default text.
        String tooltip = CODE_TOOLTIPS.getOrDefault((String)value, DEFAULT_TOOLTIP);
        ((JLabel)c).setToolTipText(tooltip);
        ((JLabel)c).setHorizontalAlignment(CENTER);
        return c;
    }
}
