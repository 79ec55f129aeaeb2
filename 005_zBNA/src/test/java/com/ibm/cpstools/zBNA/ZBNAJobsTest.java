package com.ibm.cpstools.zBNA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zBNA.Parser.DATTrimmer;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.LoadFilesPanel;
import com.ibm.cpstools.zBNA.gui.batch.ClassicBatchWindow;
import com.ibm.cpstools.zBNA.gui.dsencryption.DSEncryptionWindow;
import com.ibm.cpstools.zBNA.gui.topdataset.TopDataSetWindow;
import com.ibm.cpstools.zBNA.gui.topprogram.TopProgramWindow;
import com.ibm.cpstools.zBNA.gui.zedc.EDCWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The main jobs of zBNA on the test EDF and DAT pair, driven through the main window's own
 * classes. Modal dialogs are answered by a watcher thread, so no test waits on a user.
 */
public class ZBNAJobsTest extends ZBNATest {

	/** The EDF + DAT pair loads; the DAT counts and the EDF values reach BNAData. */
	@Test
	public void testLoadPair() throws Exception {
		assertEquals(6, zBNA.bnaData.s30);
		assertEquals(4, zBNA.bnaData.s42);
		assertEquals(4, zBNA.bnaData.s14);
		assertEquals(2, zBNA.bnaData.s16);
		assertEquals("SYSZ", zBNA.bnaData.sys.getText("SYSID"));
		assertEquals(0, BNAData.validDATFile(dat, zBNA.bnaData.sys));
	}

	/** A DAT from another extract run (other RUNDATE) is refused with -5. */
	@Test
	public void testDatOfAnotherRun() throws Exception {
		File other = new File(dir, "OTHER.DAT");
		String text = new String(Files.readAllBytes(dat.toPath()), StandardCharsets.UTF_8);
		Files.write(other.toPath(), text.replace("RUNDATE=12/02/26", "RUNDATE=12/03/26").getBytes(StandardCharsets.UTF_8));
		assertEquals(-5, BNAData.validDATFile(other, zBNA.bnaData.sys));
		File notDat = new File(dir, "NOT.DAT");
		Files.write(notDat.toPath(), "HEAD  ENT=X\n".getBytes(StandardCharsets.UTF_8));
		assertEquals(-1, BNAData.validDATFile(notDat, zBNA.bnaData.sys));
	}

	/** Classic Batch lists the two jobs, and its Analysis opens the BATCH reports. */
	@Test
	public void testClassicBatchAndReports() throws Exception {
		JTable t = openWindow(() -> new ClassicBatchWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration()));
		assertEquals(2, t.getRowCount());
		Window cbw = SwingUtilities.getWindowAncestor(t);
		onEDT(() -> {
			for (Component c : all((Container) cbw, new ArrayList<>())) {
				if (c instanceof AbstractButton && "Analysis".equals(((AbstractButton) c).getText())) {
					((AbstractButton) c).doClick();
				}
			}
			return null;
		});
		AtomicReference<Window> sel = new AtomicReference<>();
		waitFor(() -> onEDT(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w.getClass().getSimpleName().equals("GraphSelW")) {
					sel.set(w);
				}
			}
			return sel.get() != null;
		}), 30);
		onEDT(() -> {
			List<Component> cs = all((Container) sel.get(), new ArrayList<>());
			for (Component c : cs) {
				if (c instanceof JTable) {
					((JTable) c).setRowSelectionInterval(0, ((JTable) c).getRowCount() - 1);
				}
			}
			for (Component c : cs) {
				if (c instanceof AbstractButton && "Show".equals(((AbstractButton) c).getText())) {
					((AbstractButton) c).doClick();
				}
			}
			return null;
		});
		waitFor(() -> onEDT(() -> {
			int n = 0;
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w.getClass().getName().startsWith("com.ibm.cpstools.zBNA.gui.batch.")
						&& !(w instanceof BNAWindow)) {
					n++;
				}
			}
			// the 17 reports valid without alternate processors
			return n == 17;
		}), 60);
	}

	/** Top Data Sets lists the 42-6 data sets, Top Programs the step programs. */
	@Test
	public void testTopDataSetsAndPrograms() throws Exception {
		JTable ds = openWindow(() -> new TopDataSetWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration()));
		assertTrue(ds.getRowCount() >= 3);
		JTable pgm = openWindow(() -> new TopProgramWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration()));
		assertEquals(4, pgm.getRowCount());
	}

	/** zEDC and data set encryption candidates from the 14/15 and 42-6 records. */
	@Test
	public void testZEDCAndEncryption() throws Exception {
		JTable edc = openWindow(() -> new EDCWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration()));
		assertTrue(edc.getRowCount() > 0);
		JTable dse = openWindow(() -> new DSEncryptionWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration()));
		assertTrue(dse.getRowCount() > 0);
	}

	/** A saved study names the pair, and reading it back fills the load panel. */
	@Test
	public void testSaveAndReopenStudy() throws Exception {
		File study = new File(dir, "test.zBNA");
		choose.set(study);
		SwingUtilities.invokeAndWait(() -> zBNA.menu.saveStudy());
		waitFor(() -> study.exists(), 30);
		String xml = new String(Files.readAllBytes(study.toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("<StudyVersion>1.1</StudyVersion>"));
		assertTrue(xml, xml.contains("SYSZ.EDF"));

		LoadFilesPanel lp = onEDT(() -> new LoadFilesPanel(zBNA));
		onEDT(() -> {
			lp.setzBNAFile(study.getPath());
			return null;
		});
		assertEquals(edf.getPath(), lp.edfFile.getText());
		assertEquals(dat.getPath(), lp.datFile.getText());
	}

	/** Trimming keeps only the records of the window and inserts the count line. */
	@Test
	public void testTrimDat() throws Exception {
		DATTrimmer trimmer = new DATTrimmer(dat, zBNA);
		assertEquals(0, trimmer.findTimeSpan());
		assertNotNull(trimmer.first);
		File out = new File(dir, "TRIM.DAT");
		LocalDateTime start = LocalDateTime.of(2026, 11, 30, 10, 0);
		assertEquals(0, trimmer.trim(out, start, trimmer.last));
		List<String> lines = Files.readAllLines(out.toPath(), StandardCharsets.ISO_8859_1);
		assertTrue(lines.stream().anyMatch(l -> l.matches("0 (D\\d=\\d+\\s?)+")));
		assertTrue(lines.stream().noneMatch(l -> l.startsWith("2 4 PAYROLL1")));
		assertTrue(lines.stream().anyMatch(l -> l.startsWith("2 4 BILLING1")));
		// the trimmed DAT is a DAT of the same run
		assertEquals(0, BNAData.validDATFile(out, zBNA.bnaData.sys));
	}
}
