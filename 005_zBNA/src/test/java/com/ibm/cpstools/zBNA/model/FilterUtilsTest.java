/*
 * Exercises FilterUtils with zEDC filters. One test writes a filter document and reads it back
 * through parseAndValidateFilterFile and importFilters. Another checks the message for a bad value
 * and the removed values it leaves behind. A third checks the messages for files that are missing
 * or are not filter files. The rest cover the mask check for job and data set names and copying an
 * empty data set type selection.
 */
package com.ibm.cpstools.zBNA.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.filters.DataSetType;
import com.ibm.cpstools.zBNA.model.FilterUtils.FilterMsg;
import com.ibm.cpstools.zBNA.model.zedc.EDCFilterReadWrite;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FilterUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void testExportImportRoundTrip() throws Exception {
		Document doc = FilterUtils.newFilterDocument();
		Element app = doc.createElement(EDCFilterReadWrite.getSingleton().getAppTag());
		FilterUtils.writeAFilter(Arrays.asList("PROD.*", "TEST.?.DATA"), "DSNInclude", app, doc);
		FilterUtils.writeAFilter(Collections.singletonList("2.7"), "CompRatio", app, doc);
		// createElement does not attach the element, so without this append the filters would not
		// reach the file.
		doc.getDocumentElement().appendChild(app);
		File file = tmp.newFile("filters.zBNAF");
		FilterUtils.writeDocument(doc, file);

		SimpleImmutableEntry<FilterMsg, Document> read = FilterUtils.parseAndValidateFilterFile(file);
		assertEquals(FilterMsg.VALID_ZBNAF, read.getKey());
		// importFilters keys each list by display name rather than by tag. DSNInclude comes back
		// as DSN Include Mask, and CompRatio as Est Compression Ratio.
		Map<String, List<String>> filters = EDCFilterReadWrite.getSingleton().importFilters(read.getValue());
		assertEquals(Arrays.asList("PROD.*", "TEST.?.DATA"), filters.get("DSN Include Mask"));
		assertEquals(Collections.singletonList("2.7"), filters.get("Est Compression Ratio"));
		assertEquals(2, filters.size());
		assertEquals(FilterMsg.VALID_FILTERS, EDCFilterReadWrite.getSingleton().validateFilterValues(null, filters));
		// The document holds only a zEDC element, and no global filters are read from it.
		assertTrue(FilterUtils.importGlobalFilters(read.getValue()).isEmpty());
	}

	@Test
	public void testBadValueIsInvalid() throws Exception {
		File file = tmp.newFile("bad.zBNAF");
		Files.write(file.toPath(), Arrays.asList(
				"<BNAFilters><zEDC><CompRatio>fast</CompRatio></zEDC></BNAFilters>"), StandardCharsets.UTF_8);
		SimpleImmutableEntry<FilterMsg, Document> read = FilterUtils.parseAndValidateFilterFile(file);
		assertEquals(FilterMsg.VALID_ZBNAF, read.getKey());
		Map<String, List<String>> filters = EDCFilterReadWrite.getSingleton().importFilters(read.getValue());

		assertEquals(FilterMsg.INVALID_FILTER_VALUE, EDCFilterReadWrite.getSingleton().validateFilterValues(null, filters));
		// After import and validation, "fast" is kept in the removed list under zEDC until
		// deleteRemovedFilters clears it.
		assertTrue(FilterUtils.isRemovedFilters("zEDC"));
		assertTrue(FilterUtils.getRemovedFilters("zEDC").contains("fast"));
		FilterUtils.deleteRemovedFilters("zEDC");
		assertFalse(FilterUtils.isRemovedFilters("zEDC"));
	}

	@Test
	public void testFilesThatAreNotFilterFiles() throws Exception {
		// A path that does not exist gives NO_FILE. Well-formed XML with another root, and text
		// that is not XML, both give INVALID_FILE, and the latter also gives a null document.
		assertEquals(FilterMsg.NO_FILE, FilterUtils.parseAndValidateFilterFile(new File(tmp.getRoot(), "none.zBNAF")).getKey());
		File other = tmp.newFile("other.xml");
		Files.write(other.toPath(), Arrays.asList("<Other/>"), StandardCharsets.UTF_8);
		assertEquals(FilterMsg.INVALID_FILE, FilterUtils.parseAndValidateFilterFile(other).getKey());
		File text = tmp.newFile("text.zBNAF");
		Files.write(text.toPath(), Arrays.asList("not xml"), StandardCharsets.UTF_8);
		SimpleImmutableEntry<FilterMsg, Document> read = FilterUtils.parseAndValidateFilterFile(text);
		assertEquals(FilterMsg.INVALID_FILE, read.getKey());
		assertNull(read.getValue());
		// a study with its Filters element
		File study = tmp.newFile("study.zBNA");
		// A study file, with root BNA and a Filters element, is accepted as VALID_ZBNA rather than
		// VALID_ZBNAF.
		Files.write(study.toPath(), Arrays.asList("<BNA><StudyVersion>1.1</StudyVersion><Filters/></BNA>"), StandardCharsets.UTF_8);
		assertEquals(FilterMsg.VALID_ZBNA, FilterUtils.parseAndValidateFilterFile(study).getKey());
	}

	@Test
	public void testIsMaskValid() {
		assertTrue(FilterUtils.isMaskValid("PROD.*.LOAD", true));
		assertTrue(FilterUtils.isMaskValid("prod.?", true));
		assertTrue(FilterUtils.isMaskValid("PAY$#@*", false));
		// a dot is only valid in data set names
		assertFalse(FilterUtils.isMaskValid("PROD.*", false));
		// job names have at most 8 characters, data set names 44
		assertFalse(FilterUtils.isMaskValid("TOOLONGJOB", false));
		// Four 8-character qualifiers, one 9-character qualifier and four dots make 45 characters,
		// one over the limit of 44.
		assertFalse(FilterUtils.isMaskValid("A2345678.B2345678.C2345678.D2345678.E23456789", true));
		// % is not an accepted mask character, and an empty mask is rejected.
		assertFalse(FilterUtils.isMaskValid("A%B", true));
		assertFalse(FilterUtils.isMaskValid("", true));
	}

	/** Copying a data set type filter whose every type was deselected (View/Edit Filters, Copy). */
	@Test
	public void testCopyEmptyDataSetTypeSelection() {
		// Removing every DSType leaves source with an empty selection. copyFrom must carry that
		// emptiness over instead of keeping what a new DataSetType holds.
		DataSetType source = new DataSetType();
		for (Raw426Rec.DSType t : Raw426Rec.DSType.values()) {
			source.removeProcessThisType(t);
		}
		DataSetType target = new DataSetType();
		target.copyFrom(source);
		assertTrue(target.getProcessThisType().isEmpty());
	}
}
