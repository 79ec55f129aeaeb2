package com.ibm.cpstools.zBNA.gui;

import com.ibm.cpstools.utils.HeaderDetail;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A header spanning a group of columns of an EDCGroupableTableHeader: a HeaderDetail in the
 * table header's own background, with the members the header and its UI use opened to them.
 */
public class EDCColumnGroup extends HeaderDetail {

	public EDCColumnGroup(String header) {
		super(header, UIManager.getColor("TableHeader.background"));
	}

	public void add(EDCColumnGroup subGroup) {
		super.add(subGroup);
	}

	/**
	 * The groups from this one down to the one holding the column, or null when the column is not
	 * under this group.
	 */
	@Override
	public Vector<HeaderDetail> getColumnGroups(TableColumn column, Vector<HeaderDetail> g) {
		return super.getColumnGroups(column, g);
	}

	@Override
	public void setColumnMargin(int margin) {
		super.setColumnMargin(margin);
	}

	public void setHeaderValue(String headerValue) {
		setColumnTitle(headerValue);
	}

	public Object getHeaderValue() {
		return getColumnTitle();
	}

	@Override
	public TableCellRenderer getHeaderRenderer() {
		return super.getHeaderRenderer();
	}

	@Override
	public Dimension getSize(JTable table) {
		return super.getSize(table);
	}
}
