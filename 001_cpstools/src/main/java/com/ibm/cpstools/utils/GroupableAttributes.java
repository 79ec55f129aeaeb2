package com.ibm.cpstools.utils;

import java.awt.Color;

/**
 * The attributes (colors, alignment across and down per column) of a GroupableTableHeader: the
 * same as TableColumnHeaderAttributes, under the name its older callers use.
 */
public class GroupableAttributes extends TableColumnHeaderAttributes {
	public GroupableAttributes() {
		super();
	}

	public GroupableAttributes(Color[] colors, char[] across, char[] down) {
		super(colors, across, down);
	}
}
