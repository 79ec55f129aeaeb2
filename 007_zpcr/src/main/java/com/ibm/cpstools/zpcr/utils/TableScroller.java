package com.ibm.cpstools.zpcr.utils;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.lsprtable.MIViewTableModel;
import com.ibm.cpstools.zpcr.lsprtable.SIViewTableModel;
import com.ibm.cpstools.zpcr.model.Processors;

import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableModel;

/**
 * Scrolls a table in its scroll pane: to the top, the bottom, a given row (e.g. a processor
 * family header) or, in the LSPR tables, the row of the reference processor.
 */
public class TableScroller
{
	private final JTable jt;
	private final TableModel model;
	private final Study study;

	static String copyright()
	{
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

	/**
	 * @param jt the table
	 * @param model the data model behind the table (the LSPR table models find the reference
	 *              processor row)
	 * @param study the study holding the reference processors
	 */
	public TableScroller(JTable jt, TableModel model, Study study)
	{
		this.jt = jt;
		this.model = model;
		this.study = study;
	}

	public void scrollToTableTop()
	{
		scrollToRow(0);
	}

	public void scrollToTableBottom()
	{
		scrollToRow(jt.getRowCount() - 1);
	}

	/**
	 * Shows the reference processor (12, as shown in the table) at the top; nothing happens when
	 * the table does not list it.
	 */
	public void scrollToReferenceProcessor()
	{
		int row = referenceProcessorRow();
		if (row >= 0)
		{
			scrollToRow(row);
		}
	}

	/**
	 * Shows the given row (a family header) at the top.
	 */
	public void scrollToFamilyHeader(int row)
	{
		scrollToRow(row);
	}

	/**
	 * The table row of the reference processor, or -1 when it is not in the table (or the table
	 * is no LSPR table).
	 */
	public int referenceProcessorRow()
	{
		Processors processors = study.getProcessors();
		if (model instanceof SIViewTableModel)
		{
			return ((SIViewTableModel) model).findReferenceProcessor(processors.siReferenceProcessor(PCRDefaults.TEMPORARY_VIEW).processorName());
		}
		if (model instanceof MIViewTableModel)
		{
			return ((MIViewTableModel) model).findReferenceProcessor(processors.miReferenceProcessor(PCRDefaults.TEMPORARY_VIEW).processorName());
		}
		return -1;
	}

	/**
	 * Puts the row at the top of the visible part of the table, as far as the table lets it.
	 */
	private void scrollToRow(int row)
	{
		if (row < 0 || row >= jt.getRowCount())
		{
			return;
		}
		Rectangle cell = jt.getCellRect(row, 0, true);
		Container parent = jt.getParent();
		if (parent instanceof JViewport)
		{
			// A rectangle as high as the view makes the row the first one shown.
			cell.height = Math.max(cell.height, ((JViewport) parent).getExtentSize().height);
		}
		jt.scrollRectToVisible(cell);
	}
}
