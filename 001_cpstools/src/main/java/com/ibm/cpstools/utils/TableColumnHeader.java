/*
 * Table header that keeps a list of HeaderDetail groups and hands painting to
 * TableColumnHeaderManagerUI, which asks it, column by column, which group a column belongs to.
 * Groups are searched in the order they were added with addColumnHeader, so the first group that
 * claims a column wins.
 */
package com.ibm.cpstools.utils;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableColumnHeader extends JTableHeader {
	static String copyright() {
		return "\n"+
		"\n"+
		"(C) Copyright IBM Corp. 2008, 2025.\n"+
		"\n";
	}
	private Vector<HeaderDetail> columnHeaders = new Vector<HeaderDetail>();
	public TableColumnHeader(TableColumnModel model, TableColumnHeaderAttributes attributes) {
		super(model);
		setUI(new TableColumnHeaderManagerUI(attributes));
		// Reordering stays off because the UI matches attribute arrays to columns by view
		// position, so a dragged column would be paired with another column's settings.
		setReorderingAllowed(false);
	}
	public TableColumnHeader(TableColumnModel model, TableColumnHeaderAttributes attributes, boolean enhanced) {
		super(model);
		if (enhanced){
			setUI(new TableColumnHeaderManagerEnhancedUI(attributes));
		} else {
			setUI(new TableColumnHeaderManagerUI(attributes));
		}
		setReorderingAllowed(false);
	}
	public void addColumnHeader(HeaderDetail hd) {
		columnHeaders.add(hd);
	}
	protected Vector<HeaderDetail> getColumnHeaders() {
		return columnHeaders;
	}
	/**
	 * @param      col   a column object
	 * @return     the first header detail related to the col object, or null if none
	 */
	protected HeaderDetail getColumnHeaders(TableColumn col) {
		HeaderDetail headerDetail = null;
		if (columnHeaders != null) {
			Enumeration<HeaderDetail> ch = columnHeaders.elements();
			while (ch.hasMoreElements()) {
				HeaderDetail hd = ch.nextElement();
				// What is kept is the group's answer for this column, not the group itself, and
				// the search stops at the first non-null answer.
				headerDetail = hd.getColumnGroups(col);
				if (headerDetail != null) {
					break;
				}
			}
		}
		return (headerDetail!=null)?headerDetail:null;
	}
	/*****************************************************************************
	 * @param      col the TableColumn
	 * @return  the Enumeration of all Groups which the column belongs to, or null if none
	 */
	protected Enumeration<?> getColumnGroups(TableColumn col) {
		if (columnHeaders == null) {
			return null;
		}
		Enumeration<HeaderDetail> enumcg = columnHeaders.elements();
        Vector<?> v_ret;
        HeaderDetail cGroup;
        do
        {
            if(!enumcg.hasMoreElements())
                return null;
            cGroup = enumcg.nextElement();
        }
		while((v_ret = cGroup.getColumnGroups(col, new Vector<HeaderDetail>())) == null);
		return v_ret.elements();
	}
	/**
	 * set the column margin to HeaderDetail
	 */
	public void setColumnMargin() {
		if (columnHeaders == null) {
			return;
		}
		// Only the current margin is passed on, so a later change to the model's margin reaches
		// the groups only when this runs again.
		int columnMargin = getColumnModel().getColumnMargin();
		Enumeration<?> enumcg = columnHeaders.elements();
		while (enumcg.hasMoreElements()) {
			HeaderDetail cGroup = (HeaderDetail)enumcg.nextElement();
			cGroup.setColumnMargin(columnMargin);
		}
	}
}
