/*
 * Builds an EDCModel from a DAT file written to a temporary folder. The file declares SMF14 and
 * SMF426 column dictionaries, followed by four 14/15 lines and three 42-6 lines. The
 * LoadController singleton pre-loads that file into a fresh analyzer before the model is made. The
 * tests check candidate order, the ineligible list, DSN masks, key and type filters, and a filter
 * file export and import into a second model. The raw record dictionaries are static, so they are
 * cleared before each load and after each test.
 */
package com.ibm.cpstools.zBNA.model.zedc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ibm.cpstools.zBNA.Parser.Raw1415Rec;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.SavedLoadState;
import com.ibm.cpstools.zBNA.filters.KeyOnly;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.FilterUtils.FilterMsg;
import com.ibm.cpstools.zBNA.model.LoadController;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The zEDC candidates and rows built from a small DAT file of 14/15 and 42-6 records.
 */
public class EDCModelTest {

	@ClassRule
	public static SavedLoadState savedLoadState = new SavedLoadState();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A long, matching the long read-bytes parameter of rec426.
	 */
	private static final long MB = 1024L * 1024L;

	private zOSBatchNetAnalyzer zBNA;

	@After
	public void tearDown() {
		// Without this, the SMF14 and SMF426 columns declared by this test would still be set when
		// another test parses records.
		Raw1415Rec.clearDictionary();
		Raw426Rec.clearDictionary();
	}

	/**
	 * The format widths place each value in the S= to E= columns declared for SMF14: DSN in 2 to
	 * 21, flags in 23 to 24, SMF14CMP fixed at 00, both sizes 0 and SMFEXCP 10.
	 */
	private static String rec1415(String dsn, String flags) {
		return String.format("1 %-20s %s %s %10d %10d %6d", dsn, flags, "00", 0, 0, 10);
	}

	/**
	 * Fields land in the SMF426 columns; the response field is always 20 and the written byte
	 * count always 0.
	 */
	private static String rec426(String dsn, long io, long read) {
		return String.format("2 %-20s %10d %8d %12d %12d", dsn, io, 20, read, 0);
	}

	private EDCModel loadModel() throws Exception {
		File dat = tmp.newFile("edc.dat");
		// PROD.NO42.D gets no 42-6 line, and PROD.TMP.C carries flags 02; the first test expects
		// both to drop out of the candidates.
		Files.write(dat.toPath(), Arrays.asList(
				"1*SEGMENT=SMF14",
				"1*     SMF14DSN C S=2 E=21",
				"1*     SMF14DSF X S=23 E=24",
				"1*     SMF14CMP X S=26 E=27",
				"1*     SMF14UDS I S=29 E=38",
				"1*     SMF14CDS I S=40 E=49",
				"1*     SMFEXCP I S=51 E=56",
				"2*SEGMENT=SMF426",
				"2*     S42DSN C S=2 E=21",
				"2*     S42DSION I S=23 E=32",
				"2*     S42DSIOR I S=34 E=41",
				"2*     S42AMRIB I S=43 E=54",
				"2*     S42AMWIB I S=56 E=67",
				rec1415("PROD.PS.A", "00"),
				rec1415("PROD.EF.B", "80"),
				rec1415("PROD.TMP.C", "02"),
				rec1415("PROD.NO42.D", "00"),
				rec426("PROD.PS.A", 1000, 10 * MB),
				rec426("PROD.EF.B", 500, 20 * MB),
				rec426("PROD.TMP.C", 100, MB)),
				StandardCharsets.UTF_8);
		// Cleared again right before the load, so only this file's dictionaries are in place when
		// the pre-load reads it.
		Raw1415Rec.clearDictionary();
		Raw426Rec.clearDictionary();
		zBNA = new zOSBatchNetAnalyzer();
		zBNA.bnaData.s14 = 1;
		zBNA.bnaData.s42 = 1;
		// The controller is a shared singleton, so it is pointed at this analyzer and DAT file
		// before startPreLoad runs; the model is then built from the same analyzer.
		LoadController lc = LoadController.getSingleton();
		lc.setBNA(zBNA);
		lc.setDatFileName(dat.getPath());
		lc.startPreLoad();
		return new EDCModel(zBNA);
	}

	private static List<String> dsns(List<EDCRec> recs) {
		return recs.stream().map(EDCRec::getDSN).collect(Collectors.toList());
	}

	@Test
	public void testCandidatesAndFilters() throws Exception {
		EDCModel model = loadModel();

		// largest uncompressed MB first; no 42-6 data, no candidate; a temporary data set is ineligible
		assertEquals(Arrays.asList("PROD.EF.B", "PROD.PS.A"), dsns(model.getAllRecs()));
		assertEquals(Arrays.asList("PROD.EF.B", "PROD.PS.A"), dsns(model.getRecs()));
		assertEquals(Collections.singletonList("PROD.TMP.C"), dsns(model.getIneligibleRecs()));
		assertArrayEquals(new boolean[] {false, false, false, false, true, true}, model.getDataPresent());

		// the window updates the model after a mask change
		model.setDsnExc(new ArrayList<>(Collections.singletonList("PROD.EF.*")));
		model.updateModel();
		assertEquals(Collections.singletonList("PROD.PS.A"), dsns(model.getRecs()));

		// a key data set skips the DSN masks
		model.addRemoveKeyItem("PROD.EF.B", true);
		model.setKeyOnly(KeyOnly.State.KEY_ONLY);
		assertEquals(Collections.singletonList("PROD.EF.B"), dsns(model.getRecs()));

		model.setKeyOnly(KeyOnly.State.ALL);
		model.setDsnExc(new ArrayList<>());
		// With the masks cleared and key filtering back to ALL, only the PS type switch removes
		// PROD.PS.A.
		model.setProcessThisType(EDCRec.PS, false);
		model.updateModel();
		assertEquals(Collections.singletonList("PROD.EF.B"), dsns(model.getRecs()));
	}

	@Test
	public void testFilterFileRoundTrip() throws Exception {
		EDCModel model = loadModel();
		model.setDsnExc(new ArrayList<>(Arrays.asList("PROD.EF.*", "TEST.?")));
		model.addRemoveKeyItem("PROD.PS.A", true);
		model.setKeyOnly(KeyOnly.State.NO_KEY);
		model.setProcessThisType(EDCRec.EF, false);
		model.setEstCompRatio(2.7);

		// export as the filter menu does, into a filter file
		Document doc = FilterUtils.newFilterDocument();
		// The app element is filled first and only then attached under the document's root, before
		// the whole document is written.
		Element app = doc.createElement(EDCFilterReadWrite.getSingleton().getAppTag());
		EDCFilterReadWrite.getSingleton().exportFilters(model, app, doc);
		doc.getDocumentElement().appendChild(app);
		File file = tmp.newFile("edc.zBNAF");
		FilterUtils.writeDocument(doc, file);
		// clearFilters puts the ratio back to 5.4, so the 2.7 seen later can only come from the
		// file.
		model.clearFilters();
		assertEquals(5.4, model.getEstCompRatio(), 0);

		// import it into a fresh model
		Document read = FilterUtils.parseAndValidateFilterFile(file).getValue();
		Map<String, List<String>> filters = EDCFilterReadWrite.getSingleton().importFilters(read);
		EDCModel other = new EDCModel(zBNA);
		// The values are validated against the fresh model before they are applied to it.
		assertEquals(FilterMsg.VALID_FILTERS, EDCFilterReadWrite.getSingleton().validateFilterValues(other, filters));
		EDCFilterReadWrite.getSingleton().applyAppFilters(other, filters);

		assertEquals(Arrays.asList("PROD.EF.*", "TEST.?"), other.getDsnExc());
		assertEquals(Collections.singletonList("PROD.PS.A"), other.getKeyItems());
		assertEquals(KeyOnly.State.NO_KEY, other.getKeyOnly());
		assertArrayEquals(new boolean[] {false, false, false, false, false, true}, other.getProcessThisType());
		assertEquals(2.7, other.getEstCompRatio(), 0);
		// the key data set is left out, the EF one is excluded by type
		assertEquals(Collections.emptyList(), dsns(other.getRecs()));
	}
}
