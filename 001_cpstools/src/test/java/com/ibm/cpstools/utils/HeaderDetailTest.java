/*
 * Builds table headers with nested column groups and checks the group structure and the painted
 * group text. The first test nests one group inside another over three columns, checks the lookup
 * path from a column to its groups, and checks that each group level adds a header row. The second
 * test paints a header whose group text comes from its attributes.
 */
package com.ibm.cpstools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import org.junit.Test;

public class HeaderDetailTest {

	@Test
	public void nestedGroupsGiveOneHeaderRowPerLevel() {
		JTable table = new JTable(new Object[][] { { 1, 2, 3 } }, new Object[] { "A", "B", "C" });
		TableColumnModel tcm = table.getColumnModel();
		GroupableTableHeader header = new GroupableTableHeader(tcm, new GroupableAttributes());
		table.setTableHeader(header);
		// Height of the header with no groups, used as the unit for the row check below.
		int plain = header.getPreferredSize().height;

		ObsColumnGroup inner = new ObsColumnGroup("Inner", Color.gray);
		inner.add(tcm.getColumn(1));
		inner.add(tcm.getColumn(2));
		HeaderDetail outer = new HeaderDetail("Outer", Color.gray);
		outer.add(tcm.getColumn(0));
		outer.add(inner);
		// This group holds no column, and it does not appear on the path of column 2 checked
		// below.
		header.addColumnGroup(new ObsColumnGroup("unused", Color.gray));
		header.addColumnHeader(outer);

		assertEquals(3, outer.countOfSubHeaders());
		// The path runs from the outermost group down to the group that holds the column.
		Enumeration<?> path = header.getColumnGroups(tcm.getColumn(2));
		assertEquals(outer, path.nextElement());
		assertEquals(inner, path.nextElement());
		assertEquals(inner, header.getColumnHeaders(tcm.getColumn(2)));
		// Two group levels above the column names make at least three rows of the plain height.
		assertTrue(header.getPreferredSize().height >= plain * 3);
		header.setColumnMargin();
	}

	@Test
	public void eachGroupHeaderShowsItsOwnGroupText() {
		JTable table = new JTable(new Object[][] { { 1, 2, 3, 4 } }, new Object[] { "A", "B", "C", "D" });
		TableColumnModel tcm = table.getColumnModel();
		TableColumnHeader header = new TableColumnHeader(tcm, new TableColumnHeaderAttributes(null, null, null,
				new String[] { "A", "B", "C", "D" }, new String[] { "Left", "Right" }));
		table.setTableHeader(header);
		HeaderDetail left = new HeaderDetail("left", Color.gray);
		left.add(tcm.getColumn(0));
		left.add(tcm.getColumn(1));
		HeaderDetail right = new HeaderDetail("right", Color.gray);
		right.add(tcm.getColumn(2));
		right.add(tcm.getColumn(3));
		header.addColumnHeader(left);
		header.addColumnHeader(right);
		header.setSize(400, header.getPreferredSize().height);
		Graphics g = new BufferedImage(400, header.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics();
		g.setClip(0, 0, 400, header.getHeight());
		header.paint(g);

		// After painting, each group's renderer shows the group text from the attributes in order,
		// not the lowercase name the group was built with.
		assertEquals("Left", ((JLabel) left.getHeaderRenderer()).getText());
		assertEquals("Right", ((JLabel) right.getHeaderRenderer()).getText());
	}
}
