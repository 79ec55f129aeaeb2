package com.ibm.cpstools.zBNA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.batch.CBColumnSelectionDialog;
import com.ibm.cpstools.zBNA.gui.batch.CBDetailPanel;
import com.ibm.cpstools.zBNA.gui.batch.ClassicBatchWindow;
import com.ibm.cpstools.zBNA.gui.batch.JobDataSetReport;
import com.ibm.cpstools.zBNA.gui.cfencryption.CFEncryptionWindow;
import com.ibm.cpstools.zBNA.gui.dsbytime.DSByTime;
import com.ibm.cpstools.zBNA.gui.dsencryption.DSEncryptionWindow;
import com.ibm.cpstools.zBNA.gui.hyperlink.HyperLinkWindow;
import com.ibm.cpstools.zBNA.gui.loads.LifeOfADataSet;
import com.ibm.cpstools.zBNA.gui.loads.LoaDSRec;
import com.ibm.cpstools.zBNA.gui.loap.LifeOfAProgram;
import com.ibm.cpstools.zBNA.gui.sort.SortWindow;
import com.ibm.cpstools.zBNA.gui.topdataset.TopDataSetWindow;
import com.ibm.cpstools.zBNA.gui.topprogram.TopProgramWindow;
import com.ibm.cpstools.zBNA.gui.zedc.EDCWindow;
import com.ibm.cpstools.zBNA.model.batch.CB426Rec;
import com.ibm.cpstools.zBNA.model.batch.CBRec;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
import com.ibm.cpstools.zCP3000.graph.GraphTableModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Classic Batch drill-downs (step details, job data sets, columns, CSVs, DFSORT tab), the life
 * of a data set or program, data set by time, and the Analysis button of every zBNA window on the
 * test pair: each report its catalog lists and its isValid allows opens without an exception.
 */
public class AnalysisWindowsJobsTest extends ZBNATest {

	/** The table of a window that is not a BNAWindow: the one with the most rows. */
	static JTable tableOf(Window w) throws Exception {
		return onEDT(() -> {
			JTable best = null;
			for (Component c : all(w, new ArrayList<>())) {
				if (c instanceof JTable && (best == null || ((JTable) c).getRowCount() > best.getRowCount())) {
					best = (JTable) c;
				}
			}
			return best;
		});
	}

	static <W extends Window> W show(Callable<W> c) throws Exception {
		W w = onEDT(c);
		onEDT(() -> {
			w.setVisible(true);
			return null;
		});
		return w;
	}

	/**
	 * Presses the window's Analysis action, selects every row of the report list and presses Show,
	 * as a user does. Returns the names of the reports shown; fails on an exception, an error
	 * dialog or a valid report that does not open.
	 */
	static List<String> showAllReports(Window w) throws Exception {
		try {
			return showReports(w);
		} catch (AssertionError e) {
			problems.add(e.getMessage());
			return Collections.emptyList();
		}
	}

	static final List<String> problems = new ArrayList<>();

	static final Pattern UNFILLED = Pattern.compile("&(amp;)?[A-Za-z0-9_]+\\.|\\bnull\\b");

	/** showAllReports on a window that the test opens and closes again. */
	static <W extends Window> List<String> showReportsAndClose(Callable<W> c) throws Exception {
		W w = show(c);
		try {
			return showAllReports(w);
		} finally {
			onEDT(() -> {
				w.dispose();
				return null;
			});
		}
	}

	static List<String> showReports(Window w) throws Exception {
		List<Throwable> errors = Collections.synchronizedList(new ArrayList<>());
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		int dialogsBefore;
		synchronized (dialogs) {
			dialogsBefore = dialogs.size();
		}
		Set<Window> before = new HashSet<>(Arrays.asList(Window.getWindows()));
		try {
			Action a = (Action) w.getClass().getMethod("getAnalysisAction").invoke(w);
			onEDT(() -> {
				a.actionPerformed(new ActionEvent(w, ActionEvent.ACTION_PERFORMED, "Analysis"));
				return null;
			});
			AtomicReference<Window> sel = new AtomicReference<>();
			waitFor(() -> onEDT(() -> {
				for (Window x : Window.getWindows()) {
					if (!before.contains(x) && x.isShowing() && x.getClass().getSimpleName().equals("GraphSelW")) {
						sel.set(x);
					}
				}
				return sel.get() != null;
			}), 30);
			List<String> valid = onEDT(() -> {
				List<String> names = new ArrayList<>();
				for (Component c : all((Container) sel.get(), new ArrayList<>())) {
					if (c instanceof JTable && ((JTable) c).getModel() instanceof GraphTableModel) {
						JTable jt = (JTable) c;
						GraphTableModel gtm = (GraphTableModel) jt.getModel();
						for (int r = 0; r < gtm.getRowCount(); r++) {
							if (gtm.isValid(r)) {
								names.add((String) gtm.getValueAt(r, 0));
							}
						}
						jt.setRowSelectionInterval(0, jt.getRowCount() - 1);
					}
				}
				for (Component c : all((Container) sel.get(), new ArrayList<>())) {
					if (c instanceof AbstractButton && "Show".equals(((AbstractButton) c).getText())) {
						((AbstractButton) c).doClick();
					}
				}
				return names;
			});
			Set<String> shown = new HashSet<>();
			try {
				waitFor(() -> onEDT(() -> {
					for (Window x : Window.getWindows()) {
						if (!before.contains(x) && x.isShowing()) {
							shown.add(x.getClass().getSimpleName());
						}
					}
					return shown.containsAll(valid) || !errors.isEmpty();
				}), 90);
			} catch (AssertionError e) {
				// reported below with what is missing
			}
			List<String> newDialogs;
			synchronized (dialogs) {
				newDialogs = new ArrayList<>(dialogs.subList(dialogsBefore, dialogs.size()));
			}
			for (Throwable e : errors) {
				e.printStackTrace();
			}
			assertTrue(w.getClass().getSimpleName() + " reports failed: " + errors, errors.isEmpty());
			assertTrue(w.getClass().getSimpleName() + " dialogs: " + newDialogs, newDialogs.isEmpty());
			// no report text shows "null" or a template placeholder left unfilled
			List<String> badText = onEDT(() -> {
				List<String> bad = new ArrayList<>();
				for (Window x : Window.getWindows()) {
					if (!before.contains(x) && x.isShowing()) {
						for (Component c : all(x, new ArrayList<>())) {
							if (c instanceof JTextComponent) {
								Matcher m = UNFILLED.matcher(String.valueOf(((JTextComponent) c).getText()));
								while (m.find()) {
									bad.add(x.getClass().getSimpleName() + ": " + m.group());
								}
							}
						}
					}
				}
				return bad;
			});
			assertTrue(w.getClass().getSimpleName() + " report text: " + badText, badText.isEmpty());
			List<String> missing = new ArrayList<>(valid);
			missing.removeAll(shown);
			assertTrue(w.getClass().getSimpleName() + " reports not shown: " + missing, missing.isEmpty());
			return valid;
		} finally {
			onEDT(() -> {
				for (Window x : Window.getWindows()) {
					if (!before.contains(x)) {
						x.dispose();
					}
				}
				return null;
			});
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
	}

	static void selectTab(Window w, int tab) throws Exception {
		onEDT(() -> {
			((JTabbedPane) ((BNAWindow) w).getContentPane()).setSelectedIndex(tab);
			return null;
		});
	}

	/** Waits for a new showing window of the class and returns it. */
	static <W extends Window> W newWindow(Class<W> cls, Set<Window> before) throws Exception {
		AtomicReference<W> found = new AtomicReference<>();
		waitFor(() -> onEDT(() -> {
			for (Window x : Window.getWindows()) {
				if (!before.contains(x) && x.isShowing() && cls.isInstance(x)) {
					found.set(cls.cast(x));
				}
			}
			return found.get() != null;
		}), 30);
		return found.get();
	}

	static Set<Window> windows() {
		return new HashSet<>(Arrays.asList(Window.getWindows()));
	}

	/** Closes the drill-down, list and report windows opened since; analysis windows stay open. */
	static void closeNewWindows(Set<Window> atStart) throws Exception {
		onEDT(() -> {
			for (Window w : Window.getWindows()) {
				if (!atStart.contains(w) && !(w instanceof BNAWindow)) {
					w.dispose();
				}
			}
			return null;
		});
	}

	private Set<Window> atStart;

	@Before
	public void noteWindows() {
		atStart = windows();
	}

	@After
	public void closeWindows() throws Exception {
		closeNewWindows(atStart);
	}

	/** The menu item of the window's menu bar with this text. */
	static JMenuItem menuItem(JFrame w, String text) throws Exception {
		JMenuItem mi = onEDT(() -> menuItem(w.getJMenuBar(), text));
		if (mi == null) {
			throw new AssertionError("no menu item " + text);
		}
		return mi;
	}

	/** Clicks a save item later on the EDT, picks a new file in its chooser and returns the lines written. */
	static List<String> saveCsv(String name, JMenuItem item) throws Exception {
		File f = new File(dir, name);
		Files.deleteIfExists(f.toPath());
		choose.set(f);
		SwingUtilities.invokeLater(item::doClick);
		waitFor(() -> f.length() > 0, 30);
		Thread.sleep(300);
		return Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1);
	}

	static int dataLines(List<String> csv, String text) {
		return (int) csv.stream().filter(l -> l.contains(text)).count();
	}

	static ClassicBatchWindow classicBatch() throws Exception {
		return (ClassicBatchWindow) window(openWindow(() -> new ClassicBatchWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration())));
	}

	static CBRec payroll(ClassicBatchWindow cb) {
		for (CBRec r : ((ClassicBatchModel) cb.getModel()).getRecs()) {
			if (r.getJobName().equals("PAYROLL1")) {
				return r;
			}
		}
		throw new AssertionError("no PAYROLL1");
	}

	/** A job's step details and its data set report, each with its CSV. */
	@Test
	public void testStepDetailsAndJobDataSets() throws Exception {
		ClassicBatchWindow cb = classicBatch();
		CBRec job = payroll(cb);
		CBDetailPanel detail = show(() -> new CBDetailPanel(job, cb));
		JTable steps = tableOf(detail);
		// the job row and its two steps
		assertEquals(3, steps.getRowCount());
		List<String> csv = saveCsv("steps.csv", menuItem(detail, "Create CSV file"));
		assertEquals(csv.toString(), 1, dataLines(csv, "STEP010"));
		assertEquals(csv.toString(), 1, dataLines(csv, "SORT"));

		JobDataSetReport jdsr = show(() -> new JobDataSetReport(cb, job));
		JTable ds = tableOf(jdsr);
		List<String> dsns = new ArrayList<>();
		for (int r = 0; r < ds.getRowCount(); r++) {
			for (int c = 0; c < ds.getColumnCount(); c++) {
				if (String.valueOf(ds.getValueAt(r, c)).startsWith("PROD.")) {
					dsns.add(String.valueOf(ds.getValueAt(r, c)));
				}
			}
		}
		Collections.sort(dsns);
		assertEquals(Arrays.asList("PROD.PAYROLL.MASTER", "PROD.PAYROLL.REPORT"), dsns);
		csv = saveCsv("jdsr.csv", menuItem(jdsr, "Create CSV file"));
		assertEquals(csv.toString(), 1, dataLines(csv, "PROD.PAYROLL.MASTER"));
	}

	/**
	 * Opens Select Columns from the Edit menu and, in the open dialog, unticks the first ticked
	 * column (or presses Reset) and then presses OK.
	 */
	static void selectColumns(ClassicBatchWindow cb, boolean reset) throws Exception {
		JMenuItem sel = menuItem(cb, "Select Columns ...");
		SwingUtilities.invokeLater(() -> {
			// queued ahead of the modal dialog's own events, so it runs in the open dialog
			SwingUtilities.invokeLater(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof CBColumnSelectionDialog && w.isShowing()) {
						List<Component> cs = all((Container) w, new ArrayList<>());
						for (Component c : cs) {
							if (c instanceof JTable && !reset) {
								JTable t = (JTable) c;
								for (int r = 0; r < t.getRowCount(); r++) {
									if (Boolean.TRUE.equals(t.getValueAt(r, 0))) {
										t.setValueAt(Boolean.FALSE, r, 0);
										break;
									}
								}
							}
						}
						for (String b : reset ? new String[] { "Reset", "OK" } : new String[] { "OK" }) {
							for (Component c : cs) {
								if (c instanceof AbstractButton && b.equals(((AbstractButton) c).getText())) {
									((AbstractButton) c).doClick();
								}
							}
						}
					}
				}
			});
			sel.doClick();
		});
	}

	/** Select Columns hides a column; Reset brings back the default columns. */
	@Test
	public void testColumnSelection() throws Exception {
		ClassicBatchWindow cb = classicBatch();
		JTable t = onEDT(() -> cb.getTable());
		// from the default columns, whatever an earlier test chose
		selectColumns(cb, true);
		waitFor(() -> !showing("CBColumnSelectionDialog"), 30);
		int defaults = onEDT(() -> t.getColumnCount());
		selectColumns(cb, false);
		waitFor(() -> onEDT(() -> t.getColumnCount() == defaults - 1), 30);
		selectColumns(cb, true);
		waitFor(() -> onEDT(() -> t.getColumnCount() == defaults), 30);
	}

	/** The four Classic Batch CSV exports. */
	@Test
	public void testClassicBatchCsv() throws Exception {
		ClassicBatchWindow cb = classicBatch();
		List<String> jobs = saveCsv("jobs.csv", menuItem(cb, "Save as CSV, Jobs only"));
		assertTrue(jobs.get(0), jobs.get(0).startsWith("\"zBNA Jobs Report of a total 2 jobs for SYSID: SYSZ"));
		assertEquals(jobs.toString(), 1, dataLines(jobs, "PAYROLL1"));
		List<String> steps = saveCsv("steps.csv", menuItem(cb, "Save as CSV, Jobs & Steps"));
		// the job line and its two step lines
		assertEquals(steps.toString(), 3, dataLines(steps, "PAYROLL1"));
		assertTrue(steps.toString(), steps.stream().anyMatch(l -> l.contains("\"STEP020\"")));
		// without alternate processors the "w Alts" files hold the same rows
		assertEquals(1, dataLines(saveCsv("jobsalt.csv",
				menuItem(cb, "Save as CSV, Jobs only w Alts")), "PAYROLL1"));
		assertEquals(3, dataLines(saveCsv("stepsalt.csv",
				menuItem(cb, "Save as CSV, Jobs & Steps w Alts")), "PAYROLL1"));
	}

	/** Closing the Overwrite/Append/Cancel question leaves the existing CSV file as it was. */
	@Test
	public void testCsvExistsDialogClosed() throws Exception {
		ClassicBatchWindow cb = classicBatch();
		File f = new File(dir, "kept.csv");
		Files.write(f.toPath(), Arrays.asList("kept"), StandardCharsets.ISO_8859_1);
		choose.set(f);
		SwingUtilities.invokeLater(menuItem(cb, "Save as CSV, Jobs only")::doClick);
		AtomicReference<Window> question = new AtomicReference<>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && all(w, new ArrayList<>()).stream().anyMatch(
						c -> c instanceof AbstractButton && "Overwrite".equals(((AbstractButton) c).getText()))) {
					question.set(w);
				}
			}
			return question.get() != null;
		}, 30);
		// the window's close button
		onEDT(() -> {
			question.get().dispatchEvent(new WindowEvent(question.get(), WindowEvent.WINDOW_CLOSING));
			return null;
		});
		waitFor(() -> !question.get().isShowing(), 30);
		onEDT(() -> null);
		assertEquals(Arrays.asList("kept"), Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1));
	}

	/** The DFSORT tab joins the SMF16 sorts to their 30-4 steps, and saves its CSV. */
	@Test
	public void testDfsortTab() throws Exception {
		ClassicBatchWindow cb = classicBatch();
		selectTab(cb, ClassicBatchWindow.SORT_MODEL_INDEX);
		try {
			JTable t = onEDT(() -> cb.getTable());
			assertEquals(2, onEDT(() -> t.getRowCount()).intValue());
			List<String> csv = saveCsv("cbsort.csv", menuItem(cb, "Save DFSORT CSV"));
			assertEquals(csv.toString(), 1, dataLines(csv, "PROD.PAYROLL.SORTED"));
			assertEquals(csv.toString(), 1, dataLines(csv, "PROD.BILLING.SORTED"));
		} finally {
			selectTab(cb, ClassicBatchWindow.CLASSIC_MODEL_INDEX);
		}
	}

	/** Life of a data set, data set by time and life of a program. */
	@Test
	public void testLifeOfDataSetAndProgram() throws Exception {
		BNAWindow tds = window(openWindow(() -> new TopDataSetWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration())));
		Set<Window> before = windows();
		onEDT(() -> {
			zBNA.menu.invokeLifeOfADataset("PROD.PAYROLL.MASTER", tds);
			return null;
		});
		LifeOfADataSet loads = newWindow(LifeOfADataSet.class, before);
		JTable lt = tableOf(loads);
		assertEquals(1, lt.getRowCount());
		List<String> csv = saveCsv("loads.csv", menuItem(loads, "Create CSV file"));
		assertEquals(csv.toString(), 1, dataLines(csv, "PAYROLL1"));

		DSByTime byTime = show(() -> new DSByTime(tds, "PROD.BILLING.INPUT"));
		assertTrue(tableOf(byTime).getRowCount() > 0);

		before = windows();
		BNAWindow pgm = window(openWindow(() -> new TopProgramWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration())));
		onEDT(() -> {
			zBNA.menu.invokeLifeOfAProgram("SORT", pgm);
			return null;
		});
		LifeOfAProgram loap = newWindow(LifeOfAProgram.class, before);
		JTable pt = tableOf(loap);
		assertEquals(1, pt.getRowCount());
	}

	/** The first 42.6 record of PROD.PAYROLL.MASTER in the test data. */
	private String payrollLine() throws Exception {
		return Files.readAllLines(dat.toPath(), StandardCharsets.UTF_8).stream()
				.filter(l -> l.startsWith("3 PROD.PAYROLL.MASTER")).findFirst().get();
	}

	/** The record of a 42.6 line with its I/O count, S42DSION in columns 142 to 151, set to 0. */
	private static Raw426Rec withoutIO(String line) {
		return new Raw426Rec(line.substring(0, 141) + String.format("%10d", 0) + line.substring(151));
	}

	/**
	 * A step whose first 42.6 record has no I/O gets the I/O-weighted times of its other
	 * records, as the life of a data set table shows them.
	 */
	@Test
	public void testLifeOfDataSetFirstRecordWithoutIO() throws Exception {
		String line = payrollLine();
		Raw426Rec noIO = withoutIO(line);
		Raw426Rec rec = new Raw426Rec(line);
		LoaDSRec lr = new LoaDSRec();
		lr.add(noIO);
		lr.add(rec);
		assertEquals(rec.getIOResponse(), lr.getIOResponse(), 1e-9);
		assertEquals(rec.getIOPending(), lr.getIOPending(), 1e-9);
		assertEquals(rec.getIOConnect(), lr.getIOConnect(), 1e-9);
		assertEquals(rec.getIODisconnect(), lr.getIODisconnect(), 1e-9);
	}

	/**
	 * A data set group whose first 42.6 record has no I/O gets the I/O-weighted times of
	 * its other records, as the job data set report shows them.
	 */
	@Test
	public void testJobDataSetFirstRecordWithoutIO() throws Exception {
		String line = payrollLine();
		Raw426Rec noIO = withoutIO(line);
		Raw426Rec rec = new Raw426Rec(line);
		CB426Rec cb = new CB426Rec(noIO);
		assertTrue(cb.matches(rec));
		assertEquals(rec.getIOResponse(), cb.getIOResponse(), 1e-9);
		assertEquals(rec.getIOPending(), cb.getIOPending(), 1e-9);
		assertEquals(rec.getIOConnect(), cb.getIOConnect(), 1e-9);
		assertEquals(rec.getIODisconnect(), cb.getIODisconnect(), 1e-9);
	}

	/** For every window, each catalog's reports open on the test data. */
	@Test
	public void testEveryCatalogOpens() throws Exception {
		GraphicsConfiguration gc = zBNA.mainFrame.getGraphicsConfiguration();
		List<String> shown = new ArrayList<>();

		ClassicBatchWindow cb = classicBatch();
		shown.addAll(showAllReports(cb));
		CBRec job = ((ClassicBatchModel) cb.getModel()).getRecs().get(0);
		shown.addAll(showReportsAndClose(() -> new CBDetailPanel(job, cb)));
		shown.addAll(showReportsAndClose(() -> new JobDataSetReport(cb, job)));
		shown.addAll(showReportsAndClose(() -> new LifeOfAProgram("SORT", cb)));
		selectTab(cb, ClassicBatchWindow.SORT_MODEL_INDEX);
		shown.addAll(showAllReports(cb));
		selectTab(cb, ClassicBatchWindow.CLASSIC_MODEL_INDEX);

		BNAWindow tds = window(openWindow(() -> new TopDataSetWindow(zBNA, gc)));
		shown.addAll(showAllReports(tds));
		shown.addAll(showReportsAndClose(() -> new LifeOfADataSet(tds, "PROD.PAYROLL.MASTER")));
		shown.addAll(showReportsAndClose(() -> new DSByTime(tds, "PROD.PAYROLL.MASTER")));
		shown.addAll(showAllReports(window(openWindow(() -> new TopProgramWindow(zBNA, gc)))));
		shown.addAll(showAllReports(window(openWindow(() -> new EDCWindow(zBNA, gc)))));
		BNAWindow dse = window(openWindow(() -> new DSEncryptionWindow(zBNA, gc)));
		shown.addAll(showAllReports(dse));
		selectTab(dse, DSEncryptionWindow.EDCDS_MODEL_INDEX);
		shown.addAll(showAllReports(dse));
		selectTab(dse, DSEncryptionWindow.DS_MODEL_INDEX);
		shown.addAll(showAllReports(window(openWindow(() -> new CFEncryptionWindow(zBNA, gc)))));
		shown.addAll(showAllReports(window(openWindow(() -> new HyperLinkWindow(zBNA, gc)))));
		shown.addAll(showAllReports(window(openWindow(() -> new SortWindow(zBNA, gc)))));
		assertTrue(problems.toString(), problems.isEmpty());
		// all 84 listed but BATCH1004/1006 (no alternate processors), EDC1001 (no zEDC cards on a
		// z16) and SORT1008 (no sort work candidate)
		assertEquals(shown.toString(), 80, shown.size());
	}

	static BNAWindow window(JTable t) {
		return (BNAWindow) SwingUtilities.getWindowAncestor(t);
	}
}
