/*
 * Holds per-column header settings (colors, the across, down and type codes, and column and group
 * text) that TableColumnHeaderManagerUI reads when it is built. It also tracks which column is
 * sorted and in which direction. The columnSelected methods update that state and put an up or
 * down arrow into the icons array at the sorted column, and the UI reads that array when it
 * paints.
 */
package com.ibm.cpstools.utils;

import java.awt.Color;
import java.net.URL;

import javax.swing.ImageIcon;

public class TableColumnHeaderAttributes {
	static final String copyright()	{
		return "\n"+
		"\n"+
		"(C) Copyright IBM Corp. 2008, 2025.\n"+
		"\n";
	}
	private Color[] colors;
	private char[] across;
	private char[] down;
	private char[] type;
	private String[] columnText;
	private String[] groupText;
	private int sortColumn = -1;
	private  boolean sortAscending = true;
	/**
	 * Static, so every instance and every header shares the same 18 slots; columnSelected throws
	 * for a column index of 18 or more.
	 */
	private static ImageIcon[]  icons    = new ImageIcon[18];
	private URL      sortAURL = ClassLoader.getSystemResource("NSortA.gif");
	private URL      sortDURL = ClassLoader.getSystemResource("NSortD.gif");
	private ImageIcon  upArrow   = new ImageIcon(sortAURL);
	private ImageIcon  downArrow = new ImageIcon(sortDURL);
	public TableColumnHeaderAttributes() {

	}
	public TableColumnHeaderAttributes(Color[] colors, char[] across, char[] down) {
		this.colors = colors;
		this.across = across;
		this.down = down;
	}
	public TableColumnHeaderAttributes(Color[] colors, char[] across, char[] down, char[] type) {
		this.colors = colors;
		this.across = across;
		this.down = down;
		this.type = type;
	}
	public TableColumnHeaderAttributes(Color[] colors, char[] across, char[] down, String[] columnHeaders) {
		this.colors = colors;
		this.across = across;
		this.down  = down;
		this.columnText = columnHeaders;
	}
	public TableColumnHeaderAttributes(Color[] colors, char[] across, char[] down, String[] columnHeaders, String[] groupHeaders) {
		this.colors = colors;
		this.across = across;
		this.down  = down;
		this.columnText = columnHeaders;
		this.groupText  = groupHeaders;
	}
	public Color[] getColors() {
		return colors;
	}
	public char[] getAcross() {
		return across;
	}
	public char[] getDown() {
		return down;
	}
	public char[] getType() {
		return type;
	}
	public ImageIcon[] getIcons() {
		return icons;
	}
	public String[] getColumnHeaders() {
		return columnText;
	}
	public String[] getGroupHeaders() {
		return groupText;
	}
	public void resetIcons() {
		for (int i = 0; i < icons.length; i++) {
			icons[i] = null;
		}
	}
	public void setColumnHeaders(String[] headers) {
		this.columnText = headers;
	}
	public void setGroupHeaders(String[] headers) {
		this.groupText = headers;
	}

	public boolean columnSelected(int column) {
		if (column != sortColumn) {
			sortColumn = column;
			sortAscending = true;
			// Clearing every slot removes the arrow left on the previously sorted column, in all
			// instances, before the new arrow is set.
			resetIcons();
		} else {
			sortAscending = !sortAscending;
			if (sortAscending) {
				sortColumn = -1;
				icons[column] = null;
			}
		}
		if (sortColumn != -1) {
			if (sortAscending) {
				icons[column] = upArrow;
			} else {
				icons[column] = downArrow;
			}
		}
		return sortAscending;
	}
	/**
	 * descendSequence picks the first direction: true cycles descending, ascending, unsorted, and
	 * false cycles ascending, descending, unsorted. With true, the second click flips to ascending
	 * and keeps the column. The third click flips back to descending, matches the first condition
	 * and clears the sort.
	 */
	public boolean columnSelected(int column, boolean descendSequence) {
		if (column != sortColumn) {
			sortColumn = column;
			sortAscending = !descendSequence;
			resetIcons();
		} else {
			sortAscending = !sortAscending;
			if (descendSequence && !sortAscending 
					|| 
					!descendSequence && sortAscending) {
				sortColumn = -1;
				icons[column] = null;
			}
		}
		if (sortColumn != -1) {
			if (sortAscending) {
				icons[column] = upArrow;
			} else {
				icons[column] = downArrow;
			}
		}
		return sortAscending;
	}
	public int getSortColumn() {
		return sortColumn;
	}
}
