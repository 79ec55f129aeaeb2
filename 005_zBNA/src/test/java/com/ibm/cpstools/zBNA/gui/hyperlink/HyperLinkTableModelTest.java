/*
 * Loads a two-record SMF 426 DAT file through the LoadController singleton and builds a
 * HyperLinkModel from the result. It then fills HyperLinkTableModel rows from that model's
 * records. The test checks that a data set marked as key in the model shows in the key column
 * after updateKeyColumn, and it checks the column classes and which cells can be edited.
 */
package com.ibm.cpstools.zBNA.gui.hyperlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.SavedLoadState;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.LoadController;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkRec;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The zHyperLink table model over the rows of a HyperLinkModel loaded from a small DAT file.
 */
public class HyperLinkTableModelTest {

	@ClassRule
	public static SavedLoadState savedLoadState = new SavedLoadState();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() {
		// JUnit runs @After even when the test fails, so the Raw426Rec dictionary filled by the
		// load is always cleared.
		Raw426Rec.clearDictionary();
	}

	@Test
	public void testFilledFromHyperLinkModel() throws Exception {
		File dat = tmp.newFile("zhl.dat");
		// Each 2* line names a SMF426 field, gives a type letter, and gives its start and end
		// offsets S and E, counted from 0. In a data line, "2 " fills offsets 0 and 1, and
		// PROD.ZHL.A, padded to 20 characters, fills offsets 2 to 21. The %2d value then lands at
		// 23 to 24, and 5000, right-aligned, at 26 to 35.
		Files.write(dat.toPath(), Arrays.asList(
				"2*SEGMENT=SMF426",
				"2*     S42DSN C S=2 E=21",
				"2*     S42DSTYP I S=23 E=24",
				"2*     S42DSION I S=26 E=35",
				"2*     S42SNERD I S=37 E=46",
				"2*     S42DSBSZ I S=48 E=53",
				String.format("2 %-20s %2d %10d %10d %6d", "PROD.ZHL.A", 1, 5000, 400, 4096),
				String.format("2 %-20s %2d %10d %10d %6d", "PROD.ZHL.B", 1, 100, 50, 4096)),
				StandardCharsets.UTF_8);
		Raw426Rec.clearDictionary();
		zOSBatchNetAnalyzer zBNA = new zOSBatchNetAnalyzer();
		zBNA.bnaData.s42 = 1;
		LoadController lc = LoadController.getSingleton();
		lc.setBNA(zBNA);
		lc.setDatFileName(dat.getPath());
		// The DAT name and the BNA must be set before startPreLoad. The two records read here are
		// the ones HyperLinkModel returns next.
		lc.startPreLoad();

		HyperLinkModel model = new HyperLinkModel(zBNA);
		List<HyperLinkRec> recs = model.getAllRecs();
		assertEquals(2, recs.size());

		// Only the KEY, DSN and DSION cells are filled. The other cells stay null, and nothing
		// below reads them.
		Object[][] rows = new Object[recs.size()][HyperLinkTable.HL_NUM_COLS];
		for (int i = 0; i < rows.length; i++) {
			rows[i][HyperLinkTable.KEY] = false;
			rows[i][HyperLinkTable.DSN] = recs.get(i).getDSN();
			rows[i][HyperLinkTable.DSION] = recs.get(i).getIOCount();
		}
		String[] headers = new String[HyperLinkTable.HL_NUM_COLS];
		Arrays.fill(headers, "");
		HyperLinkTableModel tableModel = new HyperLinkTableModel(rows, headers, windowOver(model));

		String keyDSN = recs.get(1).getDSN();
		// This marks the key in the model only; the table keeps false until updateKeyColumn runs.
		// The rows follow the order of getAllRecs, so only row 1 should turn true.
		model.addRemoveKeyItem(keyDSN, true);
		tableModel.updateKeyColumn();
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			assertEquals(model.getAllRecs().get(i).getDSN().equals(keyDSN), tableModel.getValueAt(i, HyperLinkTable.KEY));
		}
		assertEquals(Long.class, tableModel.getColumnClass(HyperLinkTable.DSION));
		assertEquals(Boolean.class, tableModel.getColumnClass(HyperLinkTable.KEY));
		assertTrue(tableModel.isCellEditable(0, HyperLinkTable.KEY));
		assertFalse(tableModel.isCellEditable(0, HyperLinkTable.DSN));
		// getDataVector gives the rows as the table holds them, so row 0 still has the DSN put
		// into the array.
		assertEquals(rows[0][HyperLinkTable.DSN], tableModel.getDataVector().get(0).get(HyperLinkTable.DSN));
	}

	/**
	 * A zHyperLink window object holding only its model: the real window needs the whole
	 * program on screen, and the table model reads nothing else from it here.
	 */
	private static HyperLinkWindow windowOver(BNAModel model) throws Exception {
		Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Object unsafe = unsafeField.get(null);
		// allocateInstance creates the object without running any constructor, so every field
		// keeps its default value except the one set below.
		HyperLinkWindow window = (HyperLinkWindow) unsafe.getClass()
				.getMethod("allocateInstance", Class.class).invoke(unsafe, HyperLinkWindow.class);
		// The field is declared on BNAWindow, so it is looked up there. A one-element list makes
		// this model the only one the table model can reach.
		Field models = BNAWindow.class.getDeclaredField("models");
		models.setAccessible(true);
		models.set(window, Collections.singletonList(model));
		return window;
	}
}
