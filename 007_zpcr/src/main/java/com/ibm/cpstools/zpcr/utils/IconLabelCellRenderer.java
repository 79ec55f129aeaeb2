package com.ibm.cpstools.zpcr.utils;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a cell as an icon (e.g. the icon of the configuration a partition comes from) with an
 * optional title. The table models set icon, title and background of each cell before it is
 * drawn; a cell value that is an icon is shown as that icon.
 */
public class IconLabelCellRenderer extends JLabel implements TableCellRenderer
{
	static String copyright()
	{
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

	public IconLabelCellRenderer()
	{
		setHorizontalAlignment(SwingConstants.CENTER);
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (value instanceof Icon)
		{
			setIcon((Icon) value);
		}
		return this;
	}

	public void setTitle(String title)
	{
		setText(title);
	}
}
