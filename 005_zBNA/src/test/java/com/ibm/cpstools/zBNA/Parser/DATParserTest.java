/*
 * Parses copies of the bundled SYSZ.DAT resource with DATParser and counts the records it keeps of
 * each type. The inputs are the plain file, its gzip form, a copy with stray short lines inserted
 * and a copy with one 42-6 record cut short. Each parse gets a fresh analyzer whose mainFrame is
 * an empty JFrame and whose s14, s30, s42 and s16 fields are set to 1 beforehand. DATParser's
 * static dictionaries are cleared after every test, so one parse does not carry into the next.
 */
package com.ibm.cpstools.zBNA.Parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zBNA.SavedLoadState;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The record rules of DATParser on the test DAT: counts per record type, gzip input and a
 * truncated record.
 */
public class DATParserTest {

	@ClassRule
	public static SavedLoadState savedLoadState = new SavedLoadState();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() {
		DATParser.clearDictionaries();
	}

	/**
	 * Works on a copy in the temporary folder, so a test can rewrite the file without touching the
	 * bundled resource.
	 */
	private File copy(String name) throws Exception {
		File f = tmp.newFile(name);
		Files.copy(getClass().getResourceAsStream("/com/ibm/cpstools/zBNA/" + name), f.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		return f;
	}

	private static zOSBatchNetAnalyzer analyzer() throws Exception {
		zOSBatchNetAnalyzer zBNA = new zOSBatchNetAnalyzer();
		// invokeAndWait makes sure the frame exists before the parser is built.
		SwingUtilities.invokeAndWait(() -> zBNA.mainFrame = new JFrame());
		zBNA.bnaData.s14 = 1;
		zBNA.bnaData.s30 = 1;
		zBNA.bnaData.s42 = 1;
		zBNA.bnaData.s16 = 1;
		return zBNA;
	}

	/**
	 * The same counts must hold for every intact input: plain, gzip and the one with extra short
	 * lines.
	 */
	private static void assertCounts(File dat) throws Exception {
		DATParser p = new DATParser(dat, analyzer());
		// the 14/15 record with no EXCPs is dropped
		assertEquals(4, p.get1415s().size());
		assertEquals(4, p.get304s().size());
		assertEquals(2, p.get305s().size());
		assertEquals(4, p.get426s().size());
		assertEquals(2, p.get16s().size());
	}

	@Test
	public void testCountsPerRecordType() throws Exception {
		assertCounts(copy("SYSZ.DAT"));
	}

	@Test
	public void testGzipDat() throws Exception {
		File gz = copy("SYSZ.DAT.gz");
		assertTrue(DATParser.isGZipCompressed(gz));
		assertCounts(gz);
	}

	/** An empty line and a one-character line before the records are passed over by every parse. */
	@Test
	public void testEmptyLine() throws Exception {
		File dat = copy("SYSZ.DAT");
		List<String> lines = Files.readAllLines(dat.toPath(), StandardCharsets.UTF_8);
		for (int i = 0; i < lines.size(); i++) {
			// Both lines are inserted at the same index, so "1" ends up ahead of "" and both sit
			// just before the first line starting with "1 ".
			if (lines.get(i).startsWith("1 ")) {
				lines.add(i, "");
				lines.add(i, "1");
				break;
			}
		}
		Files.write(dat.toPath(), lines, StandardCharsets.UTF_8);
		assertCounts(dat);
	}

	/** A short 42-6 line ends that parse: the records before it are kept and the user is told. */
	@Test
	public void testTruncatedLine() throws Exception {
		File dat = copy("SYSZ.DAT");
		List<String> lines = Files.readAllLines(dat.toPath(), StandardCharsets.UTF_8);
		int n = 0;
		for (int i = 0; i < lines.size(); i++) {
			// n counts the lines starting with "3 ", the 42-6 records; only the third of them is
			// cut to 60 characters.
			if (lines.get(i).startsWith("3 ") && ++n == 3) {
				lines.set(i, lines.get(i).substring(0, 60));
			}
		}
		Files.write(dat.toPath(), lines, StandardCharsets.UTF_8);

		List<String> messages = new ArrayList<>();
		// The parse reports the truncation in a dialog. This thread polls every 200 ms and, for
		// each showing JDialog, reads the label at content index 0, clicks the check box at 1 and
		// the button at 2, and keeps the label text. It stops after the first message, or when
		// invokeAndWait fails.
		Thread closer = new Thread(() -> {
			while (messages.isEmpty()) {
				try {
					Thread.sleep(200);
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows()) {
							if (w instanceof JDialog && w.isShowing()) {
								JDialog d = (JDialog) w;
								JLabel msg = (JLabel) d.getContentPane().getComponent(0);
								((JCheckBox) d.getContentPane().getComponent(1)).doClick();
								((JButton) d.getContentPane().getComponent(2)).doClick();
								messages.add(msg.getText());
							}
						}
					});
				} catch (Exception e) {
					return;
				}
			}
		});
		// As a daemon thread, a poller that is still running cannot keep the JVM alive.
		closer.setDaemon(true);
		closer.start();

		DATParser p = new DATParser(dat, analyzer());
		// Two of the four 42-6 records remain: the cut third one and the fourth after it are both
		// lost.
		assertEquals(2, p.get426s().size());
		// Exactly one dialog was answered, so the truncation is reported once.
		assertEquals(1, messages.size());
		assertTrue(messages.get(0), messages.get(0).contains("Detected truncated 42-6 record"));
		// the other record types are not affected
		assertEquals(4, p.get304s().size());
	}
}
