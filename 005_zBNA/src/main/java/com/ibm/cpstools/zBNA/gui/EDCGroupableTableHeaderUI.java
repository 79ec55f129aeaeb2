/*
 * paint walks the columns from left to right. For each column it stacks the cells of the column
 * groups that the header returns for it from the top down, then paints the column's own cell in
 * the height left below them. Group rectangles are kept in a map for the length of one paint, so a
 * group spanning several columns takes its position from the first of those columns.
 * getPreferredSize sums the preferred column widths plus the margins, capped at Integer.MAX_VALUE,
 * and takes its height from getHeaderHeight.
 */
package com.ibm.cpstools.zBNA.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Paints an EDCGroupableTableHeader: each column's header cell at the bottom, and above it the
 * cells of the column groups holding the column, each group cell spanning its columns. The header
 * is as high as the deepest group path plus the tallest column header.
 */
public class EDCGroupableTableHeaderUI extends BasicTableHeaderUI {

	@Override
	public void paint(Graphics g, JComponent c) {
		// Only column cells are tested against the clip; group cells are painted whatever the
		// clip.
		Rectangle clipBounds = g.getClipBounds();
		if (header.getColumnModel().getColumnCount() == 0) {
			return;
		}
		((EDCGroupableTableHeader) header).setColumnMargin();
		int column = 0;
		Dimension size = header.getSize();
		Rectangle cellRect = new Rectangle(0, 0, size.width, size.height);
		// The first column of a group creates its rectangle at that column's x and current y, and
		// later columns reuse it. The group cell is painted again for each of its columns, always
		// in the same place.
		Map<EDCColumnGroup, Rectangle> painted = new HashMap<>();
		int columnMargin = header.getColumnModel().getColumnMargin();

		Enumeration<TableColumn> columns = header.getColumnModel().getColumns();
		while (columns.hasMoreElements()) {
			// Reset for each column, because the group loop below shrinks the cell and moves it
			// down.
			cellRect.height = size.height;
			cellRect.y = 0;
			TableColumn aColumn = columns.nextElement();
			Enumeration<?> cGroups = ((EDCGroupableTableHeader) header).getColumnGroups(aColumn);
			if (cGroups != null) {
				int groupHeight = 0;
				while (cGroups.hasMoreElements()) {
					EDCColumnGroup cGroup = (EDCColumnGroup) cGroups.nextElement();
					Rectangle groupRect = painted.get(cGroup);
					if (groupRect == null) {
						// Copying cellRect takes x and y from the current position, while width
						// and height come from the group's own size.
						groupRect = new Rectangle(cellRect);
						Dimension d = cGroup.getSize(header.getTable());
						groupRect.width = d.width;
						groupRect.height = d.height;
						painted.put(cGroup, groupRect);
					}
					paintCell(g, groupRect, cGroup);
					groupHeight += groupRect.height;
					// In a header 60 high with groups 20 and 15 high, the column cell gets y 35
					// and height 25.
					cellRect.height = size.height - groupHeight;
					cellRect.y = groupHeight;
				}
			}
			// The margin is included in the width, so the next column's x starts right after this
			// cell.
			cellRect.width = aColumn.getWidth() + columnMargin;
			if (cellRect.intersects(clipBounds)) {
				paintCell(g, cellRect, column);
			}
			cellRect.x += cellRect.width;
			column++;
		}
	}

	/**
	 * Falls back to the header's default renderer; row -1 asks the renderer for a header cell.
	 */
	private void paintCell(Graphics g, Rectangle cellRect, int columnIndex) {
		TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);
		TableCellRenderer renderer = aColumn.getHeaderRenderer();
		if (renderer == null) {
			renderer = header.getDefaultRenderer();
		}
		Component component = renderer.getTableCellRendererComponent(
				header.getTable(), aColumn.getHeaderValue(), false, false, -1, columnIndex);
		rendererPane.add(component);
		rendererPane.paintComponent(g, component, header, cellRect.x, cellRect.y,
				cellRect.width, cellRect.height, true);
	}

	private void paintCell(Graphics g, Rectangle cellRect, EDCColumnGroup cGroup) {
		TableCellRenderer renderer = cGroup.getHeaderRenderer();
		// Row and column are both -1, as a group cell does not belong to a single column.
		Component component = renderer.getTableCellRendererComponent(
				header.getTable(), cGroup.getHeaderValue(), false, false, -1, -1);
		rendererPane.add(component);
		rendererPane.paintComponent(g, component, header, cellRect.x, cellRect.y,
				cellRect.width, cellRect.height, true);
	}

	/**
	 * The height of the tallest column header plus the groups above it.
	 */
	private int getHeaderHeight() {
		int height = 0;
		TableColumnModel columnModel = header.getColumnModel();
		for (int column = 0; column < columnModel.getColumnCount(); column++) {
			TableColumn aColumn = columnModel.getColumn(column);
			TableCellRenderer renderer = aColumn.getHeaderRenderer();
			if (renderer == null) {
				renderer = header.getDefaultRenderer();
			}
			Component comp = renderer.getTableCellRendererComponent(
					header.getTable(), aColumn.getHeaderValue(), false, false, -1, column);
			// Each column's header height is added to the heights of its groups, and the highest
			// total over all columns wins; a header 18 high under groups 20 and 15 high gives 53.
			int cHeight = comp.getPreferredSize().height;
			Enumeration<?> e = ((EDCGroupableTableHeader) header).getColumnGroups(aColumn);
			if (e != null) {
				while (e.hasMoreElements()) {
					EDCColumnGroup cGroup = (EDCColumnGroup) e.nextElement();
					cHeight += cGroup.getSize(header.getTable()).height;
				}
			}
			height = Math.max(height, cHeight);
		}
		return height;
	}

	private Dimension createHeaderSize(long width) {
		TableColumnModel columnModel = header.getColumnModel();
		// The margin times the column count is added to the summed widths; with many wide columns
		// the total can pass the int range, so it is capped.
		width += columnModel.getColumnMargin() * columnModel.getColumnCount();
		if (width > Integer.MAX_VALUE) {
			width = Integer.MAX_VALUE;
		}
		return new Dimension((int) width, getHeaderHeight());
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		// Widths are summed as a long so that the sum cannot overflow before createHeaderSize caps
		// it.
		long width = 0;
		Enumeration<TableColumn> columns = header.getColumnModel().getColumns();
		while (columns.hasMoreElements()) {
			width += columns.nextElement().getPreferredWidth();
		}
		return createHeaderSize(width);
	}

}
