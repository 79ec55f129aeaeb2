/*
 * Renders LocalDateTime cells right-aligned with two trailing spaces, using the shared date-time
 * formatter on BNAData. Null shows as empty text. Any other type makes formatDateTime throw
 * BNALogicException naming the value and its class, so this renderer belongs only on columns of
 * LocalDateTime values.
 */
package com.ibm.cpstools.zBNA.gui.renderer;

import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;

import java.awt.Component;
import java.time.LocalDateTime;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class TableDateRenderer extends DefaultTableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);
		((JLabel)c).setHorizontalAlignment(SwingConstants.TRAILING);
		
		String valuel = formatDateTime(value);		
				
		((JLabel)c).setText(valuel+"  ");
		return c;
	}

	// Convert a LocalDateTime to formatted String
	public static String formatDateTime(Object value) {
		if (value == null) return ""; 
		
		if (value instanceof LocalDateTime ) {
			return BNAData.dateTimeFmt.format((LocalDateTime) value);
		}
		// Unlike the other renderers, a String is not passed through here, so it also reaches this
		// throw.
		throw new BNALogicException("Non LocalDateTime formatted object: "+
									value.toString()+", class: "+
									value.getClass().toString());
	}
}
