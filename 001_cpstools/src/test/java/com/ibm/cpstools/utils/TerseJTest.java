/*
 * Checks TerseJ.unterse against files made by TersePacker. Packed variable records and spacked
 * fixed records must come back as the original lines. A plain file is refused with a negative
 * result, and cut or undefined code streams throw.
 */
package com.ibm.cpstools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TerseJTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** a DAT as the extract writes it, long enough that the dictionary slots are used again */
	private static List<String> datLines() {
		List<String> lines = new ArrayList<>();
		lines.add("0*SEGMENT=INFO RUNDATE=12/16/26 RUNTIME=01.02.03.04 SYSTEM=SYSA");
		lines.add("0 D1=120 D2=45000 D3=300 D5=0");
		lines.add("0*SEGMENT=SMF30");
		// The fixed seed gives the same lines on every run, so a failure repeats.
		Random r = new Random(17);
		for (int i = 0; i < 700; i++)
			lines.add(String.format(" JOB%05d STEP%02d PGM%04d %08d %6.2f,%s", r.nextInt(99999), r.nextInt(99),
					r.nextInt(9999), r.nextInt(99999999), r.nextDouble() * 1000, i % 3 == 0 ? "CLASS=A" : ""));
		// An empty last line makes a record with no bytes.
		lines.add("");
		return lines;
	}

	private File write(byte[] bytes) throws IOException {
		File f = tmp.newFile();
		Files.write(f.toPath(), bytes);
		return f;
	}

	private List<String> untersed(byte[] tersed) throws IOException {
		File out = tmp.newFile();
		// unterse returns 1 for a tersed input; the untersed lines are read back for comparison.
		assertEquals(1, new TerseJ().unterse(write(tersed), out));
		return Files.readAllLines(out.toPath());
	}

	@Test
	public void packWithVariableRecordsUntersesToOneLinePerRecord() throws IOException {
		List<String> lines = datLines();
		byte[] tersed = TersePacker.terse(lines, false, 0);
		// more codes than dictionary slots, so slots were refilled
		assertTrue((tersed.length - 12) * 8 / 12 > 4096);
		List<String> got = untersed(tersed);
		assertEquals(lines, got);
		assertTrue(got.get(0).contains("*SEGMENT"));
	}

	@Test
	public void spackWithFixedRecordsUntersesToFullLengthLines() throws IOException {
		List<String> lines = datLines();
		byte[] tersed = TersePacker.terse(lines, true, 80);
		assertTrue((tersed.length - 12) * 8 / 12 > 4096);
		List<String> got = untersed(tersed);
		assertEquals(lines.size(), got.size());
		// Each fixed record of 80 comes back padded with blanks to 80 characters.
		for (int i = 0; i < lines.size(); i++)
			assertEquals(String.format("%-80s", lines.get(i)), got.get(i));
	}

	@Test
	public void plainDatIsNotTersed() throws IOException {
		File dat = write("0*SEGMENT=INFO RUNDATE=12/16/26\n0 D1=1\n".getBytes("US-ASCII"));
		File out = new File(tmp.getRoot(), "out.dat");
		// A plain file gives a negative result and leaves no output file behind.
		assertTrue(new TerseJ().unterse(dat, out) < 0);
		assertFalse(out.exists());
	}

	@Test
	public void damagedTersedFileThrows() throws IOException {
		byte[] tersed = TersePacker.terse(datLines(), false, 0);
		File cut = write(Arrays.copyOf(tersed, tersed.length / 2));
		try {
			new TerseJ().unterse(cut, tmp.newFile());
			fail("a tersed file cut in half must not unterse");
		} catch (UncheckedIOException expected) {
			// A cut stream surfaces as an UncheckedIOException that wraps the IOException.
			assertTrue(expected.getCause() instanceof IOException);
		}
		// a code naming a slot that was never filled
		byte[] undefined = Arrays.copyOf(tersed, 15);
		undefined[12] = 0x10; // code 258, then code 0
		undefined[13] = 0x20;
		undefined[14] = 0x00;
		try {
			new TerseJ().unterse(write(undefined), tmp.newFile());
			fail("an undefined code must not unterse");
		} catch (UncheckedIOException expected) {
		}
	}
}
