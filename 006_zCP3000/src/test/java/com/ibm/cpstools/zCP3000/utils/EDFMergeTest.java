package com.ibm.cpstools.zCP3000.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CP2KParseErrorHandler;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SAMP;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File > Merge EDFs: EDFs of one system with its CF for consecutive periods merged into one EDF
 * (the main window's menu item, with its file choosers), which then loads with the intervals of
 * both; EDFs whose intervals overlap are refused.
 */
public class EDFMergeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static File res(String name) throws Exception {
		return new File(EDFMergeTest.class.getResource("/com/ibm/cpstools/zCP3000/ModelLoad/" + name).toURI());
	}

	private File merge(File out, File... in) throws Exception {
		EDFMergeJava merge = new EDFMergeJava();
		merge.setCc(ZCPTest.newCC());
		merge.setInFile(in);
		merge.setOutFile(out);
		File log = new File(out.getPath() + ".log");
		merge.setLogFile(log);
		merge.setSourceCheck(false);
		merge.merge();
		assertFalse(merge.getError());
		return log;
	}

	/** SYSA.EDF with edits, and the same for the next day. */
	private File[] days(String... edits) throws Exception {
		String[] text = { read(res("SYSA.EDF")), read(res("SYSA.EDF")).replace("DATE=11/10/26", "DATE=11/11/26") };
		File[] f = new File[2];
		for (int d = 0; d < 2; d++) {
			for (int i = 0; i < edits.length; i += 3)
				text[d] = text[d].replace(edits[i], edits[i + 1 + d]);
			f[d] = tmp.newFile("SYSA" + (d + 1) + ".EDF");
			Files.write(f[d].toPath(), text[d].getBytes(StandardCharsets.ISO_8859_1));
		}
		return f;
	}

	/** The value of a field in EDF text, as the merge reads it. */
	private static String field(String edf, String name) {
		String t = edf.replaceAll("\\s+", " ") + " ";
		int s = t.indexOf(" " + name + "=") + name.length() + 2;
		int e = t.indexOf("=", s);
		return t.substring(s, e < 0 ? t.length() : t.lastIndexOf(" ", e)).trim();
	}

	private static String read(File f) {
		try {
			return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1) : "";
		} catch (java.io.IOException e) {
			return "";
		}
	}

	@Test
	public void consecutivePeriodsMergeIntoOneEDF() throws Exception {
		// SYSA with its CF, and the same for the next day, with the interval dates one day later
		String sysa = new String(Files.readAllBytes(res("SYSA.EDF").toPath()), StandardCharsets.ISO_8859_1);
		final File day1 = tmp.newFile("SYSA1.EDF");
		Files.write(day1.toPath(), sysa.getBytes(StandardCharsets.ISO_8859_1));
		final File day2 = tmp.newFile("SYSA2.EDF");
		Files.write(day2.toPath(), sysa.replace("DATE=11/10/26", "DATE=11/11/26").getBytes(StandardCharsets.ISO_8859_1));

		// File > Merge EDFs: the two EDFs, then the output name without a suffix
		final File out = new File(tmp.getRoot(), "MERGED");
		final CConst main = ZCPTest.newCCWithFrame();
		final JFrame frame = main.getMainFrame();
		Thread t = ZCPTest.answerDialogs((JDialog d) -> {
			JFileChooser fc = ZCPTest.find(d.getContentPane(), JFileChooser.class);
			fc.setCurrentDirectory(tmp.getRoot());
			ZCPTest.answer(d, null, fc.isMultiSelectionEnabled() ? new File[] { day1, day2 } : new File[] { out });
		});
		final File merged = new File(tmp.getRoot(), "MERGED.EDF");
		try {
			SwingUtilities.invokeAndWait(() -> {
				JMenu file = frame.getJMenuBar().getMenu(0);
				for (int i = 0; i < file.getItemCount(); i++)
					if (file.getItem(i) != null && "Merge EDFs...".equals(file.getItem(i).getText())) file.getItem(i).doClick();
			});
			File log = new File(tmp.getRoot(), "MERGED.log");
			ZCPTest.waitFor(() -> read(log).contains("Merged EDF written"));
		} finally {
			t.interrupt();
			frame.dispose();
		}
		CConst cc = ZCPTest.newCC();
		CP2KParseErrorHandler eh = ModelLoad.load(cc, new File[] { merged }, null, new ArrayList<Message>(), "Loading", false);
		assertNull(eh == null ? null : eh.allMessages(), eh);
		assertEquals(6, EDF.createEDF(cc.getModel()).getHead().getSubSegmentList(SAMP.class).size());
		// the CF's per-system vectors (the schema's CF vectors) cover both days
		CF cf = EDF.createEDF(cc.getModel()).getSubSegmentList(CF.class).get(0);
		assertEquals(6, cf.getVector("FSCCV1").length());
		assertEquals(6, cf.getVector("CFREQV1").length());
	}

	@Test
	public void missingInputIsReported() throws Exception {
		File none = new File(tmp.getRoot(), "NONE.EDF");
		try {
			merge(new File(tmp.getRoot(), "MERGED.EDF"), res("SYSA.EDF"), none);
			fail();
		} catch (RuntimeException e) {
			assertEquals("ERROR: Input file " + none + " not found", e.getMessage());
		}
	}

	@Test
	public void differentLparsAreRefusedWithoutCc() throws Exception {
		EDFMergeJava merge = new EDFMergeJava();
		merge.setInFile(days("LPAR=LPA LPB", "LPAR=LPA LPB", "LPAR=LPA LPC"));
		merge.setOutFile(new File(tmp.getRoot(), "MERGED.EDF"));
		File log = new File(tmp.getRoot(), "MERGED.log");
		merge.setLogFile(log);
		merge.setSourceCheck(false);
		try {
			merge.merge();
			fail();
		} catch (RuntimeException e) {
			assertEquals("ERROR: Can't merge EDF's with different LPAR configurations", e.getMessage());
		}
		assertTrue(read(log).contains("LPAR configuration is different"));
	}

	@Test
	public void groupIndexesOfEverySampleAreRemapped() throws Exception {
		// LPA is in group G2 in all three samples of day 2, whose group list is in the other order
		File out = new File(tmp.getRoot(), "MERGED.EDF");
		merge(out, days("LPARNO=1 ", "LPARNO=1 LPGRPN=G1 G2 LPL1=1 1 1 0 3 1 1 1 ", "LPARNO=1 LPGRPN=G2 G1 LPL1=1 1 1 0 3 1 1 1 "));
		assertTrue(field(read(out), "LPL1"), field(read(out), "LPL1").endsWith(" 1 1 1 2 2 2"));
	}

	@Test
	public void valueContinuedOnTheNextLineKeepsItsTokens() throws Exception {
		// a vector split onto a continuation line, as the merge itself writes lines over 80 characters
		File out = new File(tmp.getRoot(), "MERGED.EDF");
		String v = "SREQV=600 500 700 0 3 700 600 500", split = "SREQV=600 500 700 0 3 700\n      600 500";
		merge(out, days(v, split, split));
		assertTrue(field(read(out), "SREQV"), field(read(out), "SREQV").endsWith(" 700 600 500 700 600 500"));
	}

	@Test
	public void summaryOnlyModelIndexIsRemappedOnce() throws Exception {
		// day 2 ran on the 3931-706, the second model of day 1's list
		File out = new File(tmp.getRoot(), "MERGED.EDF");
		merge(out, days("CPUMODV=3931-705 CMIND=1 ", "CPUMODV=3931-705 3931-706 CMIND=1 1 1 0 3 ", "CPUMODV=3931-706 3931-705 CMIND=1 1 1 0 3 "));
		assertEquals("3931-705 3931-706", field(read(out), "CPUMODV"));
		assertEquals("2", field(read(out), "CMIND").split(" ")[2]);
	}

	@Test
	public void linksOfOneDayOnlyAreMerged() throws Exception {
		File out = new File(tmp.getRoot(), "MERGED.EDF");
		merge(out, days("CFS   STRNAME", "CFL   HCPI=01 HFLG=80 HOPM=1 HPCP=01 HAID=A HAPN=1\nCFS   STRNAME", "CFL   HCPI=02 HFLG=80 HOPM=1 HPCP=02 HAID=B HAPN=2\nCFS   STRNAME"));
		assertTrue(read(out).contains("HCPI=01") && read(out).contains("HCPI=02"));
	}

	@Test
	public void overlappingIntervalsAreNotMerged() throws Exception {
		File out = new File(tmp.getRoot(), "MERGED.EDF");
		File log = merge(out, res("SYSA.EDF"), res("SYSB.EDF"));
		assertFalse(out.exists());
		assertTrue(read(log).contains("overlapping samples"));
	}
}
