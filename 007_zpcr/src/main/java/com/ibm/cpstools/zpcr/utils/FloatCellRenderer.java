package com.ibm.cpstools.zpcr.utils;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the capacity ratios of an LSPR table: a Float with the table's number of decimals,
 * "n/a" for a ratio that is not available (zero or less) and blank for no value.
 */
public class FloatCellRenderer extends JLabel implements TableCellRenderer
{
	protected Study study;
	/** The processor table view (SI/MI, GP/IFL) and the table view of the workloads shown. */
	protected int view;
	protected int tableView;

	private int decimals = 2;
	private boolean singleCPMode;
	private Color shadeColor = Color.white;
	private Color foregroundColor;
	private boolean shadeCellBackground;

	static String copyright()
	{
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

	public FloatCellRenderer(Study study, int view, int tableView)
	{
		this.study = study;
		this.view = view;
		this.tableView = tableView;
		setHorizontalAlignment(SwingConstants.RIGHT);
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
			// Single-CP values are shown in brown unless the model gives a color.
			setForeground(foregroundColor != null ? foregroundColor : singleCPMode ? PCRDefaults.brown : table.getForeground());
			setBackground(shadeCellBackground ? shadeColor : table.getBackground());
		}
		setFont(table.getFont());

		if (value instanceof Float)
		{
			float v = ((Float) value).floatValue();
			setText(v > 0.0f ? CFloat.toString(v, decimals) + " " : "n/a ");
		}
		else
		{
			setText(value == null ? "" : value.toString());
		}
		return this;
	}

	/**
	 * The table shows the capacity of a single CP of each processor.
	 */
	public void setSingleCPMode(boolean singleCPMode)
	{
		this.singleCPMode = singleCPMode;
	}

	public void updateDecimals(int decimals)
	{
		this.decimals = decimals;
	}

	/**
	 * null means the normal text color.
	 */
	public void setForegroundColor(Color color)
	{
		foregroundColor = color;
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
