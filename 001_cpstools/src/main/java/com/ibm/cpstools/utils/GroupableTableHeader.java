package com.ibm.cpstools.utils;

import javax.swing.table.TableColumnModel;

/**
 * A table header with column groups, nested groups as several header rows: a TableColumnHeader
 * with the enhanced (multi-row) UI, under the name its older callers use.
 */
public class GroupableTableHeader extends TableColumnHeader {
	static String copyright() {
		return "\n"+
		"\n"+
		"(C) Copyright IBM Corp. 2008, 2025.\n"+
		"\n";
	}
	private static final long serialVersionUID = 1L;

	public GroupableTableHeader(TableColumnModel model, GroupableAttributes attributes) {
		super(model, attributes, true);
	}

	public void addColumnGroup(ObsColumnGroup group) {
		addColumnHeader(group);
	}
}
