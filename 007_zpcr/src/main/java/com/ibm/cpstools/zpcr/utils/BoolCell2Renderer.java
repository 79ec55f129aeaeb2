/*
 * A single check box is reused for every cell. Each call recomputes colors and the checked state,
 * while the shade and hide setters affect every cell painted after them, so callers can change
 * them between cells.
 */
package com.ibm.cpstools.zpcr.utils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a Boolean cell as a centered check box on a shaded background; a hidden cell shows
 * only the background.
 */
public class BoolCell2Renderer extends JCheckBox implements TableCellRenderer
{
	private Color shadeColor;
	private boolean shadeCellBackground;
	private boolean hideCell;
	private final JLabel emptyCell = new JLabel();

	static String copyright()
	{
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

	public BoolCell2Renderer(Color cellColor, boolean shade)
	{
		shadeColor = cellColor;
		shadeCellBackground = shade;
		setHorizontalAlignment(SwingConstants.CENTER);
		// Without a painted border the check box shows only the cell background around its box.
		setBorderPainted(false);
		emptyCell.setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Selection takes priority over shading, and an unshaded, unselected cell takes the
		// table's own background.
		Color background = isSelected ? table.getSelectionBackground() : shadeCellBackground ? shadeColor : table.getBackground();
		// The opaque empty label paints just the computed background, with no check box.
		if (hideCell)
		{
			emptyCell.setBackground(background);
			return emptyCell;
		}
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		setBackground(background);
		// A value that is not a Boolean, including null, renders unchecked.
		setSelected(value instanceof Boolean && ((Boolean) value).booleanValue());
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

	public void hideCell(boolean hide)
	{
		hideCell = hide;
	}
}
