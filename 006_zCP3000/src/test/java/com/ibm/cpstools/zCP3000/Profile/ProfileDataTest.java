/*
 * Checks how ProfileData reads settings stored through CP2KProperty: numbers are parsed with
 * defaults as the fallback, and author lines are stored one key per line. The tests share one
 * property store, so the @After method removes every key they set.
 */
package com.ibm.cpstools.zCP3000.Profile;

import static org.junit.Assert.assertEquals;

import com.ibm.cpstools.utils.CP2KProperty;

import java.nio.file.Files;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class ProfileDataTest {

	@BeforeClass
	public static void privatePreferences() throws Exception {
		// Keep the user's own preferences out of the test (only works if no test used them before).
		if (System.getProperty("java.util.prefs.userRoot") == null)
			System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
	}

	@After
	public void clear() {
		// Setting a property to null leaves it unset, so the next read falls back to the default.
		CP2KProperty.getCP2KProperty().setProperty("SDPCP", null);
		CP2KProperty.getCP2KProperty().setProperty("TranPerSecNF", null);
		for (int i = 1; i <= ProfileData.MAX_AUTHORS; i++) CP2KProperty.getCP2KProperty().setProperty("Author" + i, null);
	}

	@Test
	public void storedValuesOrDefaults() {
		// The keys are also cleared here, because @After runs only after a test, not before the
		// first one.
		clear();
		assertEquals(0.90, ProfileData.getSDPForCPs(), 0);
		assertEquals(1.0, ProfileData.getTranPerSecForNF(), 0);
		CP2KProperty.getCP2KProperty().setProperty("SDPCP", " 0.75 ");
		assertEquals(0.75, ProfileData.getSDPForCPs(), 0);
		// Surrounding spaces are accepted, as the line above shows, but a non-numeric value falls
		// back to 0.90 just as a missing one does.
		CP2KProperty.getCP2KProperty().setProperty("SDPCP", "high");
		assertEquals(0.90, ProfileData.getSDPForCPs(), 0);
		ProfileData.set(5, 2.5);
		assertEquals(2.5, ProfileData.getTranPerSecForNF(), 0);
	}

	@Test
	public void trailingEmptyAuthorLinesAreDropped() {
		ProfileData.setAuthors(new String[] { "A", "B", "C", "D" });
		// The shorter list drops its trailing empty lines, so Author4 from the first call is
		// removed, while the inner empty line is kept as "".
		ProfileData.setAuthors(new String[] { "X", "", "Y", "", "" });
		assertEquals("X", ProfileData.getAuthor(1));
		assertEquals("", ProfileData.getAuthor(2));
		assertEquals("Y", ProfileData.getAuthor(3));
		assertEquals(null, CP2KProperty.getCP2KProperty().getProperty("Author4"));
	}
}
