package com.ibm.cpstools.zBNA.model.zedc;

import static org.junit.Assert.assertEquals;

import com.ibm.cpstools.utils.SMFDictionary;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.Parser.Raw1415Rec;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.SavedLoadState;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * zEDC estimates from a hand-made SMF 14/15 record and SMF 42-6 record of one data set, read
 * through DAT dictionaries.
 */
public class EDCRecTest {

	@ClassRule
	public static SavedLoadState savedLoadState = new SavedLoadState();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final double MB = 1024d * 1024d;

	@Before
	public void setUp() throws Exception {
		File dat = tmp.newFile("test.dat");
		Files.write(dat.toPath(), Arrays.asList(
				"1*SEGMENT=SMF14",
				"1*     SMF14DSN C S=2 E=21",
				"1*     SMF14DSF X S=23 E=24",
				"1*     SMF14CMP X S=26 E=27",
				"1*     SMF14UDS I S=29 E=38",
				"1*     SMF14CDS I S=40 E=49",
				"2*SEGMENT=SMF426",
				"2*     S42DSN C S=2 E=21",
				"2*     S42DSION I S=23 E=32",
				"2*     S42DSIOR I S=34 E=41",
				"2*     S42AMRIB I S=43 E=54",
				"2*     S42AMWIB I S=56 E=67",
				"0 END"), StandardCharsets.UTF_8);
		Raw1415Rec.clearDictionary();
		Raw1415Rec.prepWithDictionary(new SMFDictionary("SMF14", dat, null));
		Raw426Rec.clearDictionary();
		Raw426Rec.prepWithDictionary(new SMFDictionary("SMF426", dat, null));
		EDCOptions.getSingleton().setMipsFactor(1.0, BNAData.z15);
		EDCOptions.getSingleton().setProjEDCCRfromPS(5.4);
		EDCOptions.getSingleton().setProjEDCCRfromEF(5.4);
	}

	@After
	public void tearDown() {
		Raw1415Rec.clearDictionary();
		Raw426Rec.clearDictionary();
	}

	private static Raw1415Rec rec1415(String dsn, String flags, String cmp, long uds, long cds) {
		return new Raw1415Rec(String.format("1 %-20s %s %s %10d %10d", dsn, flags, cmp, uds, cds));
	}

	private static Raw426Rec rec426(String dsn, long io, long resp, long read, long written) {
		return new Raw426Rec(String.format("2 %-20s %10d %8d %12d %12d", dsn, io, resp, read, written));
	}

	@Test
	public void testPSDataSetEstimate() {
		// a PS data set, not EF and not compressed: 1000 I/Os at 2.0 ms, 10 MB read, 5 MB written
		EDCRec rec = new EDCRec(rec1415("PROD.PS.DATA", "00", "00", 0, 0));
		rec.add42(rec426("PROD.PS.DATA", 1000, 20, 10 * (long) MB, 5 * (long) MB));

		assertEquals(EDCRec.PS, rec.getEDCType());
		assertEquals(1.0, rec.getCompRatio(), 0);
		assertEquals(15, rec.getUncompressedMBTransferred());
		// as reported: an uncompressed data set moves all of its bytes
		assertEquals(15, rec.getCompressedMBTransferred());
		assertEquals(2.0, rec.getRW(), 1e-9);
		// at the projected 5.4:1 the 1000 I/Os become 185
		assertEquals(-815, rec.getDeltaIOCount());
		assertEquals(-815 * 2.0 / 1000, rec.getDeltaIOTime(), 1e-9);
		assertEquals(5 / 5.4 - 5, rec.getDeltaFileSize(), 1e-9);
		// zEDC cost of 15 MB less the CPU of 815 I/Os
		assertEquals(15 * EDCRec.ZEDC_CPU_PER_MB - 815 * EDCRec.CPU_PER_IO, rec.getDeltaCPUTime(), 1e-9);
	}

	@Test
	public void testTailoredDataSetSavesSoftwareCompression() {
		// tailored compression at 4:1 (4000 of 1000 bytes); read only, 10 MB compressed = 40 MB
		EDCRec rec = new EDCRec(rec1415("PROD.TLR.DATA", "40", "02", 4000, 1000));
		rec.add42(rec426("PROD.TLR.DATA", 1000, 20, 10 * (long) MB, 0));

		assertEquals(EDCRec.TAILORED, rec.getEDCType());
		assertEquals(4.0, rec.getCompRatio(), 1e-9);
		assertEquals(40, rec.getUncompressedMBTransferred());
		assertEquals(10, rec.getCompressedMBTransferred());
		assertEquals(Double.POSITIVE_INFINITY, rec.getRW(), 0);
		// already compressed: no I/O change, the software compression CPU is saved
		assertEquals(0, rec.getDeltaIOCount());
		assertEquals(40 * (EDCRec.ZEDC_CPU_PER_MB - EDCRec.SOFTWARE_CPU_PER_MB), rec.getDeltaCPUTime(), 1e-9);
	}

	@Test
	public void testIneligibleAndZEDCTypes() {
		// opened for update
		assertEquals(EDCRec.UPDATE, EDCRec.getEDCType(rec1415("A.B", "60", "03", 0, 0).getBuf()));
		// compressed format with zEDC compression
		EDCRec zedc = new EDCRec(rec1415("A.Z", "C0", "03", 3000, 1000));
		zedc.add42(rec426("A.Z", 1000, 20, (long) MB, (long) MB));
		assertEquals(EDCRec.ZEDC, zedc.getEDCType());
		assertEquals(0, zedc.getDeltaIOCount());
		assertEquals(0, zedc.getDeltaCPUTime(), 0);
		// one ineligible record makes the data set ineligible
		EDCRec mixed = new EDCRec(rec1415("A.M", "00", "00", 0, 0));
		mixed.add1415(rec1415("A.M", "02", "00", 0, 0));
		assertEquals(EDCRec.TEMP, mixed.getEDCType());
		assertEquals("Temporary data set", EDCRec.getIneligibleReason(mixed.getEDCType()));
	}
}
