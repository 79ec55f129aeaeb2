/*
 * Renders table column headers as buttons: the sorted column is drawn by a separate button that
 * carries an up or down arrow, and every other column by this button itself. columnSelected
 * advances the sort state for a clicked column, and getTableCellRendererComponent reads that state
 * on each paint, so the header has to repaint after a click before the arrow changes. Optional
 * per-column background colors go onto whichever button is returned.
 */
package com.ibm.cpstools.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/*****************************************************************************
 * Column header renderer that shows an up or down arrow on the sorted column
 * and can give each column its own background color.
 */ 
public class SortedColumnHeaderRenderer extends JButton implements TableCellRenderer {
	static String copyright() {
		return "\n" +
		"\n" +
		"Licensed Materials - Property of IBM\n" +
		"Package: com.ibm.cpstools.utils\n" +
		"(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
		"\n"+
		"The source code for this program is not published or otherwise divested\n"+
		"of its trade secrets, irrespective of what has been deposited with the\n"+
		"U.S. Copyright Office.";
	}
	private JButton  upButton;
	private JButton  downButton;
	/**
	 * Both arrow images are looked up at the class path root through the system class loader.
	 */
	private URL      sortAURL = ClassLoader.getSystemResource("NSortA.gif");
	private URL      sortDURL = ClassLoader.getSystemResource("NSortD.gif");
	private ImageIcon  upArrow   = new ImageIcon(sortAURL);
	private ImageIcon  downArrow = new ImageIcon(sortDURL);
	private Color[] background;
	/**
	 * -1 means no column is sorted; only columnSelected changes it.
	 */
	private int sortColumn = -1;
	private  boolean sortAscending = true;
	public SortedColumnHeaderRenderer(SortedTableModel model, TableCellRenderer renderer, Color[] back){
		background = back;
		setMargin(new Insets(0,0,0,0));
		setHorizontalTextPosition(LEFT);
		setHorizontalAlignment(CENTER);
		setIcon(null);
		downButton = new JButton();
		downButton.setMargin(new Insets(0, 0, 0, 0));
		downButton.setHorizontalTextPosition(LEFT);
		downButton.setHorizontalAlignment(CENTER);
		downButton.setIcon(downArrow);
		downButton.setOpaque(true);
		downButton.setPressedIcon(downArrow);
		upButton = new JButton();
		upButton.setMargin(new Insets(0, 0, 0, 0));
		upButton.setHorizontalTextPosition(LEFT);
		upButton.setIcon(upArrow);
		upButton.setPressedIcon(upArrow);
	}
	public SortedColumnHeaderRenderer(SortedTableModel model){
		this(model, null, null);
	}
	public Component getTableCellRendererComponent(
		JTable table, Object value,
		boolean isSelected, boolean hasFocus,
		int row, int column) 
	{
		// The returned buttons are shared across calls, so text, color and pressed state are set
		// on every call rather than kept from the previous column.
		JButton button = this;
		if (column == sortColumn) {
			if (sortAscending) {
				button = upButton;
			} else {
				button = downButton;
			}
		}
		button.setText( value == null ? "" : (String) value );
		if (background != null)
			button.setBackground(background[column]);
		boolean isPressed = (column == sortColumn);
		// Pressed and armed make the sorted column look pushed in; they are also cleared here
		// because this same button serves every unsorted column.
		button.getModel().setPressed(isPressed);
		button.getModel().setArmed(isPressed);
		return button;
	}
	/**
	 * A new column starts ascending, a second click on it gives descending, and a third clears the
	 * sort. For column 2 the calls return true with sortColumn 2, then false, then true with
	 * sortColumn back at -1.
	 */
	public boolean columnSelected(int column) {
		if (column != sortColumn) {
			sortColumn = column;
			sortAscending = true;
		} else {
			sortAscending = !sortAscending;
			if (sortAscending)sortColumn = -1;
		}
		return sortAscending;
	}
	public int getSortColumn() {
		return sortColumn;
	}
}
