package com.ibm.cpstools.utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

// Table header UI that paints nested group headers (HeaderDetail's holding HeaderDetail's) as
// several header rows above the column headers. Chosen by new TableColumnHeader(model, attrs, true).
// Each nesting level is one row, as high as the tallest group header of that level; a column
// header takes the height left below its own groups.
class TableColumnHeaderManagerEnhancedUI extends TableColumnHeaderManagerUI {
	static String copyright() {
		return "\n"+
		"\n"+
		"(C) Copyright IBM Corp. 2008, 2025.\n"+
		"\n";
	}

	private char[] type;

	protected TableColumnHeaderManagerEnhancedUI(TableColumnHeaderAttributes attributes) {
		super(attributes);
		type = attributes.getType();
	}

	public void paint(Graphics g, JComponent c) {
		Rectangle clipBounds = g.getClipBounds();
		Dimension size = header.getSize();
		List<Integer> levelHeights = getLevelHeights();
		// A group is placed at the first of its columns and painted once per column it covers.
		Hashtable<HeaderDetail,Rectangle> groupRects = new Hashtable<HeaderDetail,Rectangle>();
		int x = 0;
		int column = 0;
		Enumeration<TableColumn> columns = header.getColumnModel().getColumns();
		while (columns.hasMoreElements()) {
			TableColumn tc = columns.nextElement();
			Rectangle cellRect = new Rectangle(x, 0, tc.getWidth(), size.height);
			Enumeration<?> groups = ((TableColumnHeader)header).getColumnGroups(tc);
			if (groups != null) {
				int level = 0;
				int groupY = 0;
				while (groups.hasMoreElements()) {
					HeaderDetail hd = (HeaderDetail) groups.nextElement();
					int height = levelHeights.get(level++);
					Rectangle groupRect = groupRects.get(hd);
					if (groupRect == null) {
						groupRect = new Rectangle(x, groupY, hd.getSize(header.getTable()).width, height);
						groupRects.put(hd, groupRect);
					}
					if (groupRect.intersects(clipBounds)) {
						renderHeader(g, groupRect, hd);
					}
					groupY += height;
				}
				cellRect.y = groupY;
				cellRect.height = size.height - groupY;
			}
			// as in TableColumnHeaderManagerUI, only columns of type 'S' (or without a type) get
			// their own header drawn
			if (type == null || column >= type.length || type[column] == 'S') {
				if (cellRect.intersects(clipBounds)) {
					renderHeader(g, cellRect, column);
				}
			}
			x += tc.getWidth();
			column++;
		}
	}

	/**
	 * Height is the largest sum, over the columns, of the rows of the column's groups plus the
	 * column header itself.
	 */
	protected int getColumnHeaderHeight() {
		List<Integer> levelHeights = getLevelHeights();
		int height = 0;
		TableColumnModel columnModel = header.getColumnModel();
		for (int columnIndex = 0; columnIndex < columnModel.getColumnCount(); columnIndex++) {
			TableColumn column = columnModel.getColumn(columnIndex);
			TableCellRenderer renderer = header.getDefaultRenderer();
			Component comp = renderer.getTableCellRendererComponent(
					header.getTable(), column.getHeaderValue(), false, false, -1, columnIndex);
			int columnHeight = comp.getPreferredSize().height;
			int levels = countLevels(column);
			for (int level = 0; level < levels; level++) {
				columnHeight += levelHeights.get(level);
			}
			height = Math.max(height, columnHeight);
		}
		return height;
	}

	/**
	 * @return the height of each header row: the tallest group header of each nesting level
	 */
	private List<Integer> getLevelHeights() {
		List<Integer> heights = new ArrayList<Integer>();
		Enumeration<TableColumn> columns = header.getColumnModel().getColumns();
		while (columns.hasMoreElements()) {
			Enumeration<?> groups = ((TableColumnHeader)header).getColumnGroups(columns.nextElement());
			int level = 0;
			while (groups != null && groups.hasMoreElements()) {
				int height = ((HeaderDetail) groups.nextElement()).getSize(header.getTable()).height;
				if (level == heights.size()) {
					heights.add(height);
				} else if (heights.get(level) < height) {
					heights.set(level, height);
				}
				level++;
			}
		}
		return heights;
	}

	private int countLevels(TableColumn column) {
		int levels = 0;
		Enumeration<?> groups = ((TableColumnHeader)header).getColumnGroups(column);
		while (groups != null && groups.hasMoreElements()) {
			groups.nextElement();
			levels++;
		}
		return levels;
	}
}
