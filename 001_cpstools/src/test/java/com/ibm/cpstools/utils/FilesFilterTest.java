/*
 * Checks that FilesFilter accepts directories and files with a listed extension regardless of
 * case, and shows its extensions in the description unless told not to. Also checks that
 * Utils.validateFileName appends the filter's first extension only when the name ends in none of
 * the listed ones.
 */
package com.ibm.cpstools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesFilterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void acceptsDirectoriesAndListedExtensionsIgnoringCase() throws Exception {
		FilesFilter ff = new FilesFilter(new String[] { "dat", "trs" }, "DAT files");
		assertTrue(ff.accept(tmp.newFolder("sub")));
		assertTrue(ff.accept(tmp.newFile("a.DAT")));
		assertTrue(ff.accept(new File(tmp.getRoot(), "b.trs")));
		assertFalse(ff.accept(tmp.newFile("c.txt")));
		// A file named just dat has no dot before the extension, so it does not match.
		assertFalse(ff.accept(tmp.newFile("dat")));
		assertEquals("DAT files (*.dat, *.trs)", ff.getDescription());

		FilesFilter all = new FilesFilter();
		all.setDescription("All Files");
		all.setExtensionListInDescription(false);
		// An empty filter accepts any file; c.txt need not even exist here.
		assertTrue(all.accept(new File(tmp.getRoot(), "c.txt")));
		assertEquals("All Files", all.getDescription());
	}

	@Test
	public void validateFileNameAppendsTheFirstExtensionWhenMissing() {
		FilesFilter ff = new FilesFilter("csv");
		ff.addExtension("txt");
		assertEquals("/d/report.csv", Utils.validateFileName(ff, "/d/report"));
		assertEquals("/d/report.TXT", Utils.validateFileName(ff, "/d/report.TXT"));
		// Only the ending counts: report.v1 ends in neither .csv nor .txt, so .csv is appended.
		assertEquals("/d/report.v1.csv", Utils.validateFileName(ff, "/d/report.v1"));
		// A filter without extensions leaves every name unchanged.
		assertEquals("/d/any", Utils.validateFileName(new FilesFilter(), "/d/any"));
	}
}
