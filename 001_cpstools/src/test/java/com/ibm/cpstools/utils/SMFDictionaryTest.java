/*
 * Builds SMF dictionaries from small definition files and checks how fields are read from record
 * text. Fixed dictionaries slice the columns of the named segment and read map blocks. Comma
 * dictionaries split a record by position in the field list.
 */
package com.ibm.cpstools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SMFDictionaryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SMFDictionary dictionary() throws Exception {
		File f = tmp.newFile("test.dat");
		// Lines starting with "0*" define segments and fields; only the fields after SEGMENT=SMF30
		// belong to the dictionary requested below.
		String text = "0*SEGMENT=SMF14\n"
				+ "0*FLD  DSN,C,START=0,END=3\n"
				+ "0*SEGMENT=SMF30\n"
				+ "0*FLD  JOBNAME,C,START=0,END=7\n"
				+ "0*FLD  CPU,N,START=8,END=12\n"
				+ "0*FLD  FLAGS,X,START=14,END=15\n"
				+ "0*FLD  PGMS,M,NUML=2,LEN1=3,LEN2=4\n"
				+ "0 JOB1    00042 1F;02ABC1.50XYZ2.00\n";
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return new SMFDictionary("SMF30", f, null);
	}

	@Test
	public void slicesFixedColumnsOfTheNamedSegment() throws Exception {
		SMFDictionary d = dictionary();
		String rec = "JOB1    00042 1F;02ABC1.50XYZ2.00";
		assertEquals('0', d.getDictionaryCharacter());
		assertEquals("JOB1    ", d.getString(rec, "JOBNAME"));
		// CPU is numeric over columns 8 to 12, "00042", which gives 42; FLAGS is hex over columns
		// 14 to 15, "1F", which gives 31.
		assertEquals(42, d.getInteger(rec, "CPU"));
		assertEquals(31, d.getIntegerFromHex(rec, "FLAGS"));
		assertEquals(8, d.getInputFieldLength("JOBNAME"));
		assertFalse(d.hasKey("DSN"));
		// a record shorter than the field gives its tail
		assertEquals("JO", d.getString("JO", "JOBNAME"));
	}

	@Test
	public void mapEntryReadsItsBlockAndSitsAfterTheColumns() throws Exception {
		SMFDictionary d = dictionary();
		assertTrue(d.hasKey("PGMS"));
		// The map field has no START; it is given offset 15, and the maximum column becomes 16.
		assertEquals(15, d.getInputFieldOffset("PGMS"));
		assertEquals(16, d.getMaxColumn());
		// The block after ";" holds the count 02, then pairs of 3-character names and 4-character
		// values, matching LEN1 and LEN2: ABC 1.50 and XYZ 2.00.
		Map<String, Double> m = d.getFieldMap("JOB1    00042 1F;02ABC1.50XYZ2.00", "PGMS");
		assertEquals(2, m.size());
		assertEquals(1.5, m.get("ABC"), 0.0);
		assertEquals(2.0, m.get("XYZ"), 0.0);
	}

	@Test
	public void twoVDictionariesOfDifferentWidthsReadTheSameLineApart() throws Exception {
		File narrow = tmp.newFile("narrow.dat");
		Files.write(narrow.toPath(), "5*,JOB,CPU\n".getBytes(StandardCharsets.UTF_8));
		File wide = tmp.newFile("wide.dat");
		Files.write(wide.toPath(), "5*,JOB,CPU,IO\n".getBytes(StandardCharsets.UTF_8));
		String rec = "5,TWOWIDTHS,7,9";
		// The narrow list ends at CPU, so its last field takes the rest of the line, "7,9"; the
		// wide list reads CPU and IO separately.
		assertEquals("7,9", new SMFVDictionary(SMFVDictionary.SMFVType.SMF16, narrow).getString(rec, "CPU"));
		SMFVDictionary d = new SMFVDictionary(SMFVDictionary.SMFVType.SMF16, wide);
		assertEquals(7, d.getInteger(rec, "CPU"));
		assertEquals(9, d.getInteger(rec, "IO"));
	}
}
