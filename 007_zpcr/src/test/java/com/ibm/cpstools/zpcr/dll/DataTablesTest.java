/*
 * Three checks on the shipped tables. The processor table is read in index order through
 * DLLFunction, with its model names checked against the MI and reference entries. The cross
 * references among SYSZ.DTL, LPCPU.TXT and LPHOSTtable.TXT are parsed with StructParser. Finally,
 * the error StructParser raises for an absent file is checked.
 */
package com.ibm.cpstools.zpcr.dll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * Reads the processor data tables shipped in com/ibm/cpstools/zpcr/dll through the engine's own
 * readers and checks that the tables agree with each other.
 */
public class DataTablesTest {

	@Test
	public void processorTableIsReadRowByRowWithGrowingCapacity() {
		DLLFunction dll = new DLLFunction();
		Object[] header = dll.getHeaderInformation();
		// These counts drive the loops below: sizes[0] bounds the processor entries and sizes[2]
		// the MI entries. The first two counts must match, and sizes[3] must be positive.
		int[] sizes = (int[]) header[6];
		assertEquals("9.7.1", header[9]);
		// An empty expiry date means the data never expires.
		assertEquals("", header[5]);
		assertFalse(((boolean[]) header[7])[0]);
		assertEquals(sizes[0], sizes[1]);
		assertTrue(sizes[3] > 0);

		Set<String> models = new HashSet<String>();
		String previousModel = null;
		float previousCapacity = 0;
		int previousEngines = 0;
		for (int i = 0; i < sizes[0]; i++) {
			Object[] entry = dll.getNextProcessorEntry(i);
			String model = (String) entry[0];
			// The engine count is the first element of entry[5], and the capacity compared below
			// is the third element of entry[6].
			int engines = ((int[]) entry[5])[0];
			float capacity = ((float[]) entry[6])[2];
			// Set.add returns false for a model already seen, which fails on a duplicate.
			assertTrue(model + " listed twice", models.add(model));
			// Within a run of one processor type, one more engine gives more capacity.
			if (previousModel != null && model.regionMatches(0, previousModel, 0, 6) && engines == previousEngines + 1) {
				assertTrue(model, capacity > previousCapacity);
			}
			previousModel = model;
			previousCapacity = capacity;
			previousEngines = engines;
		}
		for (int i = 0; i < sizes[2]; i++) {
			assertTrue(models.contains((String) dll.getMIProcessorEntry(i)[0]));
		}
		assertTrue(models.contains((String) dll.getReferenceProcessorMetrics()[2]));
	}

	@Test
	public void hostsNameProcessorListsWhoseModelsExist() {
		Set<String> models = new HashSet<String>();
		for (String[] row : new StructParser(new String[] { "SYSZ.DTL" }).get("SYSz_machine[]")) {
			models.add(row[0]);
		}
		StructParser lpcpu = new StructParser(new String[] { "LPCPU.TXT" });
		Set<String> lists = new HashSet<String>();
		for (String[] row : lpcpu.get("lpcpu")) {
			lists.add(row[0]);
			// Columns from index 3 onward name machine models; the first three columns are not
			// checked.
			for (int i = 3; i < row.length; i++) {
				assertTrue(row[0] + " names " + row[i], models.contains(row[i]));
			}
		}
		List<String[]> hosts = new StructParser(new String[] { "LPHOSTtable.TXT" }).get("lphost9175");
		assertFalse(hosts.isEmpty());
		for (String[] host : hosts) {
			// Columns 13 and 14 of each host row must name processor lists defined in LPCPU.TXT.
			assertTrue(lists.contains(host[13]));
			assertTrue(lists.contains(host[14]));
		}
	}

	@Test
	public void missingTableIsReportedByName() {
		try {
			new StructParser(new String[] { "NOSUCH.TXT" });
			fail();
		} catch (RuntimeException ex) {
			assertEquals("File not found: NOSUCH.TXT", ex.getMessage());
		}
	}
}
