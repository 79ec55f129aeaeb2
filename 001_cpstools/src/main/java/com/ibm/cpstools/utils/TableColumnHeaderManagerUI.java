/*
 * Paints the header left to right in column model order with a running rectangle. For each column
 * it first paints the group the TableColumnHeader reports, which pushes the column's own rectangle
 * down below that group, and then paints the column header with the default renderer. Attribute
 * arrays are indexed by view position, and group titles by the group's position in the header's
 * list. The preferred height is the tallest column plus its group.
 */
package com.ibm.cpstools.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

// Table header UI that paints combined group headers above the column headers
// and applies per-column alignment, colors, icons and text.
class TableColumnHeaderManagerUI extends BasicTableHeaderUI {
	static String copyright() {
		return "\n"+
		"\n"+
		"(C) Copyright IBM Corp. 2008, 2025.\n"+
		"\n";
	}

	private Color[] newColors;
	private char[] across;
	private char[] down;
	private char[] type;
	private ImageIcon[] icons;
	private String[] columnText;
	private String[] combinedText;
	private TableColumnHeaderAttributes tca;
	private Rectangle headerRect;


	private Hashtable<HeaderDetail,Rectangle> ht = new Hashtable<HeaderDetail,Rectangle>();

	/**
	 * Only the array references are kept: changes inside them, such as arrows set by
	 * columnSelected, show on the next paint, but arrays later swapped in through setColumnHeaders
	 * or setGroupHeaders do not reach this UI.
	 */
	protected TableColumnHeaderManagerUI(TableColumnHeaderAttributes attributes) {
		newColors = attributes.getColors();
		across = attributes.getAcross();
		down = attributes.getDown();
		type = attributes.getType();
		icons = attributes.getIcons();
		columnText = attributes.getColumnHeaders();
		combinedText = attributes.getGroupHeaders();
		tca = attributes;
	}
	@SuppressWarnings("unchecked")
	public void paint(Graphics g, JComponent c) {
		Rectangle clipBounds = g.getClipBounds();
		Dimension size = header.getSize();
		// The cache is emptied on every paint so group rectangles follow the current column
		// widths.
		ht.clear();
		int column = 0;
		headerRect = new Rectangle(0, 0, size.width, size.height);
		Enumeration<?> columnHeaders = header.getColumnModel().getColumns();
		while (columnHeaders.hasMoreElements()) {
			// Height and y are restored on each pass because combineHeaders shrinks and moves the
			// rectangle for grouped columns.
			headerRect.height = size.height;
			headerRect.y = 0;
			TableColumn hColumn = (TableColumn) columnHeaders.nextElement();
			HeaderDetail hd = ((TableColumnHeader)header).getColumnHeaders(hColumn);
			if (hd != null) {
				combineHeaders(g, hd, size, column);
			}
			//  this will set the widths
			headerRect.width = hColumn.getWidth();
			// only columns of type 'S' (or without a type) get their own header drawn
			if ((type == null || column >= type.length || type[column] == 'S')) {
				if (headerRect.intersects(clipBounds)) {
					renderHeader(g, headerRect, column);
				}
			}
			headerRect.x += headerRect.width;
			column++;
		}
	}
	@SuppressWarnings("unchecked")
	public Dimension getPreferredSize(JComponent c) {
		long columnWidth = 0;
		Enumeration<?> tableColumns = header.getColumnModel().getColumns();
		while (tableColumns.hasMoreElements()) {
			TableColumn column = (TableColumn) tableColumns.nextElement();
			columnWidth += column.getPreferredWidth();
		}
		// Widths are summed in a long and capped at Integer.MAX_VALUE so a very wide table cannot
		// wrap to a negative width.
		columnWidth = (columnWidth > Integer.MAX_VALUE) ? Integer.MAX_VALUE : columnWidth;
		return new Dimension((int) columnWidth, getColumnHeaderHeight());
	}
	protected void renderHeader(Graphics g, Rectangle headerRect, int columnIndex) {
		TableColumn column = header.getColumnModel().getColumn(columnIndex);
		TableCellRenderer renderer = header.getDefaultRenderer();
		Component component = renderer.getTableCellRendererComponent(header.getTable(),
				column.getHeaderValue(), false, false, -1, columnIndex);
		setAlignment(component, columnIndex);
		setColors(component, columnIndex);
		rendererPane.add(component);
		rendererPane.paintComponent(g, component, header, headerRect.x, headerRect.y,
				headerRect.width, headerRect.height, true);
	}
	protected void renderHeader(Graphics g, Rectangle headerRect, HeaderDetail hd) {
		TableCellRenderer renderer = hd.getHeaderRenderer();
		Component component = renderer.getTableCellRendererComponent(header.getTable(),
				hd.getColumnTitle(), false, false, -1, -1);
		// The group's index in the header's list picks its group text; the second group added gets
		// groupText[1].
		int columnIndex = ((TableColumnHeader)header).getColumnHeaders().indexOf(hd);
		updateCombinedHeader(component, columnIndex);
		rendererPane.add(component);
		rendererPane.paintComponent(g, component, header, headerRect.x, headerRect.y,
				headerRect.width, headerRect.height, true);
	}
	protected int getColumnHeaderHeight() {
		int height = 0;
		TableColumnModel columnModel = header.getColumnModel();
		for (int columnIndex = 0; columnIndex < columnModel.getColumnCount(); columnIndex++){
			TableColumn column = columnModel.getColumn(columnIndex);
			TableCellRenderer renderer = header.getDefaultRenderer();
			Component comp = renderer.getTableCellRendererComponent(
					header.getTable(), column.getHeaderValue(), false, false, -1, columnIndex);
			int columnHeight = comp.getPreferredSize().height;
			HeaderDetail headerDetail = ((TableColumnHeader)header).getColumnHeaders(column);
			// A grouped column needs room for its own header plus its group, so 20 plus 16 gives
			// 36, and the largest such sum wins.
			columnHeight += (headerDetail != null) ? headerDetail.getSize(header.getTable()).height : 0;
			height = Math.max(height, columnHeight);
		}
		return height;
	}
	private void setAlignment(Component component, int columnIndex) {
		try {
			// Expects a JLabel. The across codes 'L' and 'R' pick left or right and any other code
			// centers; a null or short array reaches the catch, which also centers.
			if (across[columnIndex] == 'L') {
				((JLabel)component).setHorizontalAlignment(SwingConstants.LEFT);
			} else if (across[columnIndex] == 'R') {
				((JLabel)component).setHorizontalAlignment(SwingConstants.RIGHT);
			} else {
				((JLabel)component).setHorizontalAlignment(SwingConstants.CENTER);
			}
		} catch (Exception ex) {
			((JLabel)component).setHorizontalAlignment(SwingConstants.CENTER);
		}
		try {
			if (down != null && columnIndex < down.length && down[columnIndex] == 'T') {
				((JLabel)component).setVerticalAlignment(SwingConstants.TOP);
			} else if (down != null && columnIndex < down.length && down[columnIndex] == 'B') {
				((JLabel)component).setVerticalAlignment(SwingConstants.BOTTOM);
				((JLabel)component).setVerticalTextPosition(SwingConstants.BOTTOM);
			} else {
				((JLabel)component).setVerticalAlignment(SwingConstants.CENTER);
			}
			// The icon is set on every call, null included, so a column without an arrow does not
			// show one left there by another column.
			if (icons != null) {
				((JLabel)component).setIcon(icons[columnIndex]);
			} else {
				((JLabel)component).setIcon(null);
			}
			// Column text replaces the header value. An index past the end of icons or columnText
			// reaches the catch, which skips the remaining steps and centers vertically.
			if (columnText != null) {
				((JLabel)component).setText(columnText[columnIndex]);
			}
		} catch (Exception ex) {
			((JLabel)component).setVerticalAlignment(SwingConstants.CENTER);
		}
	}
	private void updateCombinedHeader(Component component, int columnIndex) {
		try {
			// An index beyond the group text array is caught, and the group keeps its own title.
			if (combinedText != null) {
				((JLabel)component).setText(combinedText[columnIndex]);
			}
		} catch (Exception exception) {}
	}
	private void setColors(Component component, int columnIndex) {
		try {
			// A null or short colors array is caught, and no background is set for that column.
			component.setBackground(newColors[columnIndex]);
		} catch (Exception exception) {}
	}
	@SuppressWarnings("unchecked")
	private void combineHeaders(Graphics g, HeaderDetail hd, Dimension size, int column) {
		int combinedHeight = 0;
		if (hd != null) {
			Rectangle combinedRect = ht.get(hd);
			// The rectangle is built only at the group's first column, from headerRect's x at that
			// point, and the rest of the group reuses it in this paint.
			if (combinedRect == null){
				combinedRect = new Rectangle(headerRect);
				Dimension d = hd.getSize(header.getTable());
				combinedRect.width = d.width;
				// a combined header of type 'C' spans the full header height
				if (type != null && column < type.length && type[column]=='C'){
					combinedRect.height = size.height;
				} else {
					combinedRect.height = d.height;
				}
				ht.put(hd, combinedRect);
			}
			renderHeader(g, combinedRect, hd);
			// place the column header below the combined header
			combinedHeight += combinedRect.height;
			// A 40-pixel header with a 16-pixel group puts the column header at y 16 with height
			// 24; a 'C' group leaves zero height, and that column's own header is not drawn
			// because its type is not 'S'.
			headerRect.height = size.height - combinedHeight;
			headerRect.y = combinedHeight;
		}
	}
}
