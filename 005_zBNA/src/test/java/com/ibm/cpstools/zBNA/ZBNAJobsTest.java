package com.ibm.cpstools.zBNA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zBNA.Parser.DATTrimmer;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.LaunchMenuBar;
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
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main jobs of zBNA on the test EDF and DAT pair, driven through the main window's own
 * classes. Modal dialogs are answered by a watcher thread, so no test waits on a user.
 */
public class ZBNAJobsTest {

	private static zOSBatchNetAnalyzer zBNA;
	private static File dir;
	private static File edf;
	private static File dat;
	/** Messages of the dialogs the watcher closed. */
	private static final List<String> dialogs = new ArrayList<>();
	/** The file the watcher picks in the next file chooser. */
	private static final AtomicReference<File> choose = new AtomicReference<>();
	private static volatile boolean watching = true;

	@BeforeClass
	public static void loadPair() throws Exception {
		dir = Files.createTempDirectory("zbnajobs").toFile();
		edf = copy("SYSZ.EDF");
		dat = copy("SYSZ.DAT");
		Thread watcher = new Thread(ZBNAJobsTest::watchDialogs);
		watcher.setDaemon(true);
		watcher.start();

		SwingUtilities.invokeAndWait(() -> {
			zBNA = new zOSBatchNetAnalyzer(new String[] { "/v" }, null);
			zBNA.makeFrame(null, null, null, null);
		});
		LoadFilesPanel lp = onEDT(() -> new LoadFilesPanel(zBNA));
		lp.setFiles(edf.getPath(), dat.getPath());
		Method load = LaunchMenuBar.class.getDeclaredMethod("miImportActionPerformed", LoadFilesPanel.class);
		load.setAccessible(true);
		SwingUtilities.invokeLater(() -> {
			try {
				load.invoke(zBNA.menu, lp);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		});
		waitFor(() -> zBNA.bnaData.validLoad && zBNA.mainFrame.getTitle().endsWith("- TESTCO"), 120);
	}

	/** The windows stay: closing the main window ends the program. */
	@AfterClass
	public static void close() {
		watching = false;
	}

	private static File copy(String name) throws Exception {
		File f = new File(dir, name);
		Files.copy(ZBNAJobsTest.class.getResourceAsStream(name), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return f;
	}

	private static <T> T onEDT(Callable<T> c) throws Exception {
		AtomicReference<T> r = new AtomicReference<>();
		AtomicReference<Exception> e = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				r.set(c.call());
			} catch (Exception ex) {
				e.set(ex);
			}
		});
		if (e.get() != null) {
			throw e.get();
		}
		return r.get();
	}

	private static void waitFor(Callable<Boolean> c, int seconds) throws Exception {
		for (int i = 0; i < seconds * 5; i++) {
			if (c.call()) {
				return;
			}
			Thread.sleep(200);
		}
		throw new AssertionError("timed out; dialogs: " + dialogs);
	}

	private static List<Component> all(Container c, List<Component> out) {
		for (Component k : c.getComponents()) {
			out.add(k);
			if (k instanceof Container) {
				all((Container) k, out);
			}
		}
		return out;
	}

	/** Answers every modal dialog: picks the chosen file, ticks acknowledgements, then OK/Yes/Skip. */
	private static void watchDialogs() {
		while (watching) {
			try {
				Thread.sleep(200);
				SwingUtilities.invokeAndWait(() -> {
					for (Window w : Window.getWindows()) {
						if (!(w instanceof JDialog) || !w.isShowing() || !((JDialog) w).isModal()) {
							continue;
						}
						List<Component> cs = all(w, new ArrayList<>());
						StringBuilder sb = new StringBuilder(((JDialog) w).getTitle());
						for (Component c : cs) {
							if (c instanceof JFileChooser) {
								File f = choose.getAndSet(null);
								if (f != null) {
									((JFileChooser) c).setSelectedFile(f);
									((JFileChooser) c).approveSelection();
								} else {
									((JFileChooser) c).cancelSelection();
								}
								return;
							}
							if (c instanceof JLabel) {
								sb.append(' ').append(((JLabel) c).getText());
							}
							if (c instanceof JCheckBox && ((JCheckBox) c).getText().startsWith("I acknowledge")) {
								((JCheckBox) c).doClick();
							}
						}
						for (String text : new String[] { "OK", "Yes", "Skip", "Close" }) {
							for (Component c : cs) {
								if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())
										&& c.isEnabled()) {
									synchronized (dialogs) {
										dialogs.add(sb.toString());
									}
									((AbstractButton) c).doClick();
									return;
								}
							}
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Job 1: the EDF + DAT pair loads; the DAT counts and the EDF values reach BNAData. */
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

	private static JTable openWindow(Callable<BNAWindow> c) throws Exception {
		BNAWindow w = onEDT(() -> {
			BNAWindow bw = c.call();
			bw.setVisible(true);
			return bw;
		});
		waitFor(() -> onEDT(() -> w.getTable() != null && w.getTable().getRowCount() > 0), 60);
		return onEDT(() -> w.getTable());
	}

	/** Jobs 31 and 52: Classic Batch lists the two jobs, and its Analysis opens the BATCH reports. */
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

	/** Jobs 37 and 40: Top Data Sets lists the 42-6 data sets, Top Programs the step programs. */
	@Test
	public void testTopDataSetsAndPrograms() throws Exception {
		JTable ds = openWindow(() -> new TopDataSetWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration()));
		assertTrue(ds.getRowCount() >= 3);
		JTable pgm = openWindow(() -> new TopProgramWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration()));
		assertEquals(4, pgm.getRowCount());
	}

	/** Jobs 42 and 44: zEDC and data set encryption candidates from the 14/15 and 42-6 records. */
	@Test
	public void testZEDCAndEncryption() throws Exception {
		JTable edc = openWindow(() -> new EDCWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration()));
		assertTrue(edc.getRowCount() > 0);
		JTable dse = openWindow(() -> new DSEncryptionWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration()));
		assertTrue(dse.getRowCount() > 0);
	}

	/** Jobs 5 and 2: a saved study names the pair, and reading it back fills the load panel. */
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

	/** Job 7: trimming keeps only the records of the window and inserts the count line. */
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
