/*
 * Checks the version text read for package names: it ends with a date, it is the same for another
 * name, and it appears again in the source information.
 */
package com.ibm.cpstools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

public class VersionInfoTest {

	@Test
	public void versionEndsWithTheReleaseDate() {
		String vi = VersionInfo.getVersionInfoLong("com.ibm.cpstools.zCP3000");
		assertTrue(vi != null && vi.trim().length() > 0);
		String[] tokens = vi.trim().split("\\s+");
		// The leading non-digits are stripped, and the first six digits are parsed as yyMMdd.
		String last = tokens[tokens.length - 1].replaceFirst("^\\D+", "");
		LocalDate date = LocalDate.parse(last.substring(0, 6), DateTimeFormatter.ofPattern("yyMMdd"));
		assertTrue(date.getYear() >= 2025);
		assertEquals(tokens[0], VersionInfo.getVersion("com.ibm.cpstools.zpcr"));

		String[] git = VersionInfo.getGitSource("com.ibm.cpstools.zBNA", Package.getPackages());
		assertEquals(3, git.length);
		assertTrue(git[1].length() >= 8);
		assertEquals(vi, git[2]);
	}
}
