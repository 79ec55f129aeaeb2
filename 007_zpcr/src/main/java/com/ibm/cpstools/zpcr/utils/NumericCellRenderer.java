/*
 * A single label is reused for every cell. Each call resets colors, font and text, while the shade
 * setters change every cell painted after them.
 */
package com.ibm.cpstools.zpcr.utils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a number (or any value) as text, right or center aligned, optionally shaded.
 */
public class NumericCellRenderer extends JLabel implements TableCellRenderer
{
	private Color shadeColor = Color.white;
	private boolean shadeCellBackground;

	static String copyright()
	{
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

	/**
	 * @param rightJustify true right aligns the value, false centers it
	 */
	public NumericCellRenderer(boolean rightJustify)
	{
		setHorizontalAlignment(rightJustify ? SwingConstants.RIGHT : SwingConstants.CENTER);
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (isSelected)
		{
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		}
		else
		{
			setForeground(table.getForeground());
			// Shading applies only to unselected cells. shadeColor starts white, so turning
			// shading on without calling setShadeColor paints white.
			setBackground(shadeCellBackground ? shadeColor : table.getBackground());
		}
		setFont(table.getFont());
		// The trailing blank keeps right-aligned text off the cell edge. Null becomes an empty
		// string, without the blank.
		setText(value == null ? "" : value.toString() + " ");
		return this;
	}

	public void setShadeColor(Color color)
	{
		shadeColor = color;
	}

	public void shadeCell(boolean shade)
	{
		shadeCellBackground = shade;
	}
}
