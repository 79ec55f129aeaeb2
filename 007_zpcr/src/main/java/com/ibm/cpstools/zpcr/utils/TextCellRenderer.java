package com.ibm.cpstools.zpcr.utils;

import com.ibm.cpstools.zpcr.PCRDefaults;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a cell as text on a shaded or plain background. One renderer draws every cell of its
 * column, so the table models set shading, colors, tool tip and alignment for each cell just
 * before it is drawn (from getValueAt); bold rows and columns are kept by index.
 */
public class TextCellRenderer extends JLabel implements TableCellRenderer
{
	private Color shadeColor;
	private Color foregroundColor;
	private boolean shadeCellBackground;
	/** 'L' left, 'C' center, 'R' right */
	private char alignment = 'L';
	private final Set<Integer> boldRows = new HashSet<Integer>();
	private final Set<Integer> boldColumns = new HashSet<Integer>();

	static String copyright()
	{
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

	/**
	 * @param cellColor the shade color
	 * @param foreground the text color
	 * @param shade whether the cell background is shaded
	 */
	public TextCellRenderer(Color cellColor, Color foreground, boolean shade)
	{
		shadeColor = cellColor;
		foregroundColor = foreground;
		shadeCellBackground = shade;
		setOpaque(true);
	}

	/**
	 * A white shade color and the table's text color.
	 */
	public TextCellRenderer(boolean shade)
	{
		this(Color.white, null, shade);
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
			setForeground(foregroundColor != null ? foregroundColor : table.getForeground());
			setBackground(shadeCellBackground ? shadeColor : table.getBackground());
		}

		Font font = table.getFont();
		setFont(boldRows.contains(row) || boldColumns.contains(column) ? font.deriveFont(Font.BOLD) : font.deriveFont(Font.PLAIN));

		setHorizontalAlignment(alignment == 'C' ? SwingConstants.CENTER : alignment == 'R' ? SwingConstants.RIGHT : SwingConstants.LEFT);
		setText(value == null ? "" : value.toString());
		return this;
	}

	public void shadeCell(boolean shade)
	{
		shadeCellBackground = shade;
	}

	/**
	 * Shades the cell as a title (e.g. a totals row).
	 */
	public void shadeTitleCell()
	{
		shadeColor = PCRDefaults.lightBlueBackground;
		shadeCellBackground = true;
	}

	public void setShadeColor(Color color)
	{
		shadeColor = color;
	}

	public Color getShadeColor()
	{
		return shadeColor;
	}

	/**
	 * null means the table's text color.
	 */
	public void setForegroundColor(Color color)
	{
		foregroundColor = color;
	}

	/**
	 * The text color of an SCP name cell.
	 */
	public void setSCPColor(Color color)
	{
		foregroundColor = color;
	}

	/**
	 * Sets the tool tip of the cell, or removes it when show is false.
	 */
	public void setToolTip(String text, boolean show)
	{
		setToolTipText(show ? text : null);
	}

	public void centerText(boolean center)
	{
		alignment = center ? 'C' : 'L';
	}

	public void rightAlignText(boolean right)
	{
		alignment = right ? 'R' : 'L';
	}

	/**
	 * The alignment as a CSS text-align value: left, center or right.
	 */
	public String getTextAlignmentString()
	{
		return alignment == 'C' ? "center" : alignment == 'R' ? "right" : "left";
	}

	public void setColumnBold(JTable table, int column, boolean bold)
	{
		if (bold)
		{
			boldColumns.add(column);
		}
		else
		{
			boldColumns.remove(column);
		}
	}

	public void setRowBold(JTable table, int row, boolean bold)
	{
		if (bold)
		{
			boldRows.add(row);
		}
		else
		{
			boldRows.remove(row);
		}
	}
}
