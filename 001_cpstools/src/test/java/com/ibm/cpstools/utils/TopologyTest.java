/*
 * Checks how Topology lays out the entries of each key into a table with one column per drawer,
 * cluster and chip, and how it suppresses columns without entries. It also checks how cell text is
 * formatted and filtered.
 */
package com.ibm.cpstools.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TopologyTest {

	@Test
	public void buildsOneColumnPerUsedChip() {
		Map<String, List<String>> map = new HashMap<>();
		// drawer 1: chip 0 and chip 1 of cluster 0; drawer 2: chip 1 of cluster 1
		map.put("LP1 0", Arrays.asList("GH0001", "GM1001", "GH2001", "GL0101"));
		map.put("LP1 4", Arrays.asList("PH0112"));
		map.put("LP2 1", null);
		// The key "LP2 1" maps to null, and its row gets null cells.
		Topology t = new Topology(new String[] { "LP1 0", "LP1 4", "LP2 1" }, map);
		t.buildTopology();

		assertEquals(3, t.getLevels());
		assertArrayEquals(new int[] { 2, 1, 1 }, t.getMaxes());
		// Maxes of 2, 1 and 1 give (2+1)*(1+1)*(1+1) = 12 columns.
		assertEquals(12, t.getTotalUnsuppressedColumns());
		// columns: drawer * 4 + cluster * 2 + chip
		assertEquals(3, t.getCountUnsuppressedColumns());
		assertEquals(false, t.getColumnSuppresses()[4]);
		assertEquals(false, t.getColumnSuppresses()[5]);
		assertEquals(false, t.getColumnSuppresses()[11]);
		// Three entries in drawer 1, cluster 0, chip 0 fall into column 1*4+0*2+0 = 4 and are
		// joined by spaces.
		assertEquals("GH GM GH", t.getUnsuppressedTable()[0][4]);
		assertEquals("GL", t.getUnsuppressedTable()[0][5]);
		assertEquals("ZH", t.getUnsuppressedTable()[1][11]);
		assertNull(t.getUnsuppressedTable()[2][4]);
		assertEquals("[G, Z]", t.getEngines().toString());
		assertEquals("[H, M, L]", t.getPolar().toString());
	}

	@Test
	public void formatsTotalsAndFiltersPools() {
		String cells = "GM GH ZL GH ZH";
		// Totals count equal cells, so "GH" appears as 2GH. By type the totals sort by name; by
		// polarity H comes before M and M before L. Without totals the cells are only reordered.
		assertEquals("2GH 1GM 1ZH 1ZL", Topology.sortAndFormatTotalsbyType(cells, true));
		assertEquals("2GH 1ZH 1GM 1ZL", Topology.sortAndFormatTotalsbyPolarity(cells, true));
		assertEquals("GH GH ZH GM ZL", Topology.sortAndFormatTotalsbyPolarity(cells, false));
		assertEquals("ZL ZH", Topology.onlyPool("Z", cells));
		assertEquals("", Topology.onlyPool("C", cells));
	}

	@Test(expected = IllegalArgumentException.class)
	public void rejectsAnEntryWithoutDrawer() {
		Map<String, List<String>> map = new HashMap<>();
		map.put("LP1 0", Arrays.asList("GH00"));
		// An entry too short to hold a drawer is rejected.
		new Topology(new String[] { "LP1 0" }, map).buildTopology();
	}
}
