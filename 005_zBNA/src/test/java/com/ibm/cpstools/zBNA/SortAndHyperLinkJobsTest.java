package com.ibm.cpstools.zBNA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.cfencryption.CFEncryptionWindow;
import com.ibm.cpstools.zBNA.gui.dsencryption.DSEncryptionWindow;
import com.ibm.cpstools.zBNA.gui.dsencryption.DSIneligibleWindow;
import com.ibm.cpstools.zBNA.gui.hyperlink.HyperLinkWindow;
import com.ibm.cpstools.zBNA.gui.sort.SORT1008;
import com.ibm.cpstools.zBNA.gui.sort.SORT100X;
import com.ibm.cpstools.zBNA.gui.sort.SORT100Y;
import com.ibm.cpstools.zBNA.gui.sort.SortIneligibleReasonCount;
import com.ibm.cpstools.zBNA.gui.sort.SortIneligibleWindow;
import com.ibm.cpstools.zBNA.gui.sort.SortWindow;
import com.ibm.cpstools.zBNA.gui.zedc.EDC1007;
import com.ibm.cpstools.zBNA.gui.zedc.EDCIneligibleWindow;
import com.ibm.cpstools.zBNA.gui.zedc.EDCWindow;
import com.ibm.cpstools.zBNA.model.sort.SortModel;
import com.ibm.cpstools.zCP3000.data.CFEncryption;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.StringWriter;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The data set and sort analysis windows on the test pair: zEDC, data set and CF encryption,
 * zHyperLink and Z Sort, each with its ineligible list.
 */
public class SortAndHyperLinkJobsTest extends ZBNATest {

	static BNAWindow open(Callable<BNAWindow> c) throws Exception {
		return (BNAWindow) SwingUtilities.getWindowAncestor(openWindow(c));
	}

	/** Presses the button of the window's filter pane with this text; returns the window it opens. */
	static <W extends Window> W press(Window w, String text, Class<W> opens) throws Exception {
		Set<Window> before = AnalysisWindowsJobsTest.windows();
		onEDT(() -> {
			for (Component c : all(w, new ArrayList<>())) {
				if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
					((AbstractButton) c).doClick();
					return null;
				}
			}
			throw new AssertionError("no button " + text);
		});
		return AnalysisWindowsJobsTest.newWindow(opens, before);
	}

	static String shownText(JTable t, int row, int column) throws Exception {
		return onEDT(() -> {
			Component c = t.prepareRenderer(t.getCellRenderer(row, column), row, column);
			return ((JLabel) c).getText().trim();
		});
	}

	private Set<Window> atStart;

	@Before
	public void noteWindows() {
		atStart = AnalysisWindowsJobsTest.windows();
	}

	@After
	public void closeWindows() throws Exception {
		AnalysisWindowsJobsTest.closeNewWindows(atStart);
	}

	/**
	 * The zEDC candidates with blank projections for the data set already on
	 * zEDC (on screen and in the CSV), and the data set opened for update in the ineligible list.
	 */
	@Test
	public void testZEDCAndIneligible() throws Exception {
		BNAWindow w = open(() -> new EDCWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration()));
		JTable t = onEDT(() -> w.getTable());
		assertEquals(3, t.getRowCount());
		for (int r = 0; r < t.getRowCount(); r++) {
			// the file type and the DASD space columns
			boolean zedc = "zEDC".equals(t.getValueAt(r, 2));
			String space = shownText(t, r, 9);
			assertEquals(space, zedc, space.isEmpty());
			assertTrue(space, !space.contains("null"));
		}
		List<String> csv = AnalysisWindowsJobsTest.saveCsv("zedc.csv", AnalysisWindowsJobsTest.menuItem(w, "Save CSV"));
		assertEquals(csv.toString(), 3, AnalysisWindowsJobsTest.dataLines(csv, "\"PROD."));
		assertTrue(csv.toString(), csv.stream().noneMatch(l -> l.contains("null")));

		EDCIneligibleWindow inel = press(w, "Show ineligible data sets", EDCIneligibleWindow.class);
		JTable it = AnalysisWindowsJobsTest.tableOf(inel);
		assertEquals(1, it.getRowCount());
		assertEquals("PROD.BILLING.HISTORY", it.getValueAt(0, 0));
		assertEquals("Opened for update", it.getValueAt(0, 1));

		// the text of the report "Physical SAP Busy" leaves no placeholder unfilled
		StringWriter text = new StringWriter();
		((EDC1007) report(w, "EDC1007")).text().getReader().transferTo(text);
		assertFalse(text.toString(), text.toString().contains("&"));
	}

	/** Data set encryption, its ineligible list, and the zEDC + encryption tab. */
	@Test
	public void testDataSetEncryption() throws Exception {
		BNAWindow w = open(() -> new DSEncryptionWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration()));
		JTable t = onEDT(() -> w.getTable());
		assertEquals(4, t.getRowCount());
		// the estimated CPU cost of every data set that moves data
		for (int r = 0; r < t.getRowCount(); r++) {
			assertTrue(shownText(t, r, 9), shownText(t, r, 9).matches("[0-9.]+(us|ms|s)"));
		}
		DSIneligibleWindow inel = press(w, "Show ineligible data sets", DSIneligibleWindow.class);
		// every test data set has a supported type
		assertEquals(0, AnalysisWindowsJobsTest.tableOf(inel).getRowCount());

		onEDT(() -> {
			((JTabbedPane) w.getContentPane()).setSelectedIndex(DSEncryptionWindow.EDCDS_MODEL_INDEX);
			return null;
		});
		try {
			JTable edcdse = onEDT(() -> w.getTable());
			// the zEDC candidates not yet compressed are the encryption candidates here
			assertEquals(2, onEDT(() -> edcdse.getRowCount()).intValue());
		} finally {
			onEDT(() -> {
				((JTabbedPane) w.getContentPane()).setSelectedIndex(DSEncryptionWindow.DS_MODEL_INDEX);
				return null;
			});
		}
	}

	/**
	 * The SMF74-4 structure data of CF01 enables the main window's CF Encryption button,
	 * whose window lists the structure.
	 */
	@Test
	public void testCFEncryption() throws Exception {
		assertTrue(CFEncryption.hasDataForCFEncryption(zBNA.bnaData.cec.getText("CECID"), zBNA.bnaData.cc));
		onEDT(() -> {
			for (Component c : all(zBNA.mainFrame, new ArrayList<>())) {
				if (c instanceof AbstractButton && ((AbstractButton) c).getText() != null
						&& ((AbstractButton) c).getText().contains("CF Encryption")) {
					assertTrue(c.isEnabled());
					((AbstractButton) c).doClick();
				}
			}
			return null;
		});
		AtomicReference<CFEncryptionWindow> w = new AtomicReference<>();
		waitFor(() -> onEDT(() -> {
			for (Window x : Window.getWindows()) {
				if (x instanceof CFEncryptionWindow && x.isShowing() && ((CFEncryptionWindow) x).getTable() != null
						&& ((CFEncryptionWindow) x).getTable().getRowCount() > 0) {
					w.set((CFEncryptionWindow) x);
				}
			}
			return w.get() != null;
		}), 60);
		JTable t = onEDT(() -> w.get().getTable());
		assertEquals(1, t.getRowCount());
		StringBuilder row = new StringBuilder();
		for (int c = 0; c < t.getColumnCount(); c++) {
			row.append(t.getValueAt(0, c)).append(' ');
		}
		assertTrue(row.toString(), row.toString().contains("IXC_DEFAULT_1"));
	}

	/** The data sets with zHyperLink-eligible synchronous reads within the block size limit. */
	@Test
	public void testHyperLink() throws Exception {
		BNAWindow w = open(() -> new HyperLinkWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration()));
		JTable t = onEDT(() -> w.getTable());
		Map<Object, Object> active = new TreeMap<>();
		for (int r = 0; r < t.getRowCount(); r++) {
			active.put(t.getValueAt(r, 3), t.getValueAt(r, 10));
		}
		// the VSAM data set has synchronous read attempts, the sequential one only requests
		assertEquals("{PROD.BILLING.VSAM=Mixed, PROD.PAYROLL.MASTER=No}", active.toString());
		// each CSV row starts with the SYS ID that heads the first column
		List<String> csv = AnalysisWindowsJobsTest.saveCsv("zhl.csv", AnalysisWindowsJobsTest.menuItem(w, "Save CSV"));
		assertTrue(csv.toString(), csv.get(4).startsWith("\"SYS ID\",\"Key\","));
		assertEquals(csv.toString(), t.getRowCount(), csv.stream().filter(l -> l.startsWith("\"SYSZ\",")).count());
	}

	/**
	 * Z Sort joins the SMF16 sorts to their 30-4 steps; the sort with INREC is
	 * in the ineligible list, and the reason count counts each reason. The texts of SORT1008 and
	 * SORT100Y show no raw placeholder.
	 */
	@Test
	public void testZSortAndIneligible() throws Exception {
		BNAWindow w = open(() -> new SortWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration()));
		JTable t = onEDT(() -> w.getTable());
		assertEquals(1, t.getRowCount());
		assertEquals("PAYROLL1", t.getValueAt(0, 0));
		List<String> csv = AnalysisWindowsJobsTest.saveCsv("zsort.csv", AnalysisWindowsJobsTest.menuItem(w, "Save CSV"));
		assertEquals(csv.toString(), 1, AnalysisWindowsJobsTest.dataLines(csv, "PAYROLL1"));

		SortIneligibleWindow inel = press(w, "Show ineligible job steps", SortIneligibleWindow.class);
		JTable it = AnalysisWindowsJobsTest.tableOf(inel);
		assertEquals(1, it.getRowCount());
		StringBuilder row = new StringBuilder();
		for (int c = 0; c < it.getColumnCount(); c++) {
			row.append(it.getValueAt(0, c)).append(' ');
		}
		assertTrue(row.toString(), row.toString().contains("BILLING1") && row.toString().contains("INREC was specified"));

		SortModel model = (SortModel) w.getModel();
		assertEquals("{INREC was specified=1, VSAM was used for SORTOUT=1}", model.getIneligibleReasonCount().toString());
		// the dialog of the "Ineligible Reason Count" item (shown in debug mode)
		Set<Window> before = AnalysisWindowsJobsTest.windows();
		SwingUtilities.invokeLater(() -> new SortIneligibleReasonCount(inel, model.getIneligibleReasonCount(),
				zBNA.bnaData, inel.getGraphicsConfiguration()));
		SortIneligibleReasonCount count = AnalysisWindowsJobsTest.newWindow(SortIneligibleReasonCount.class, before);
		assertEquals(2, AnalysisWindowsJobsTest.tableOf(count).getRowCount());

		// SORT1008 and SORT100Y share one template: each fills the sections it writes
		zBNA.bnaData.cc.setGraphParm(model);
		for (GraphText2WObs r : onEDT(() -> Arrays.asList(new SORT1008(zBNA.bnaData.cc.getModel(), zBNA.bnaData.cc, "SORT1008"),
				new SORT100Y(zBNA.bnaData.cc.getModel(), zBNA.bnaData.cc, "SORT100Y")))) {
			String text = onEDT(() -> {
				String s = r.textForEditorPane();
				r.dispatchEvent(new WindowEvent(r, WindowEvent.WINDOW_CLOSING));
				return s;
			});
			assertFalse(text, text.matches("(?s).*&[A-Z]+\\..*"));
		}
	}

	/**
	 * The minimum available storage graph of Z Sort is built for a time limit inside an
	 * hour, 09:10 to 09:50, that holds no interval start (intervals start at 09:00, 10:00, 11:00).
	 */
	@Test
	public void testMinStorageGraphWithNoIntervalInTimeLimit() throws Exception {
		BNAWindow w = open(() -> new SortWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration()));
		zBNA.bnaData.cc.setGraphParm(w.getModel());
		LocalDateTime start = zBNA.bnaData.getStartDate();
		LocalDateTime end = zBNA.bnaData.getEndDate();
		boolean limit = zBNA.bnaData.isTimeLimit();
		try {
			onEDT(() -> {
				zBNA.bnaData.setStartDate(LocalDateTime.of(2026, 11, 30, 9, 10));
				zBNA.bnaData.setEndDate(LocalDateTime.of(2026, 11, 30, 9, 50));
				zBNA.bnaData.setTimeLimit(true);
				return null;
			});
			SORT100X r = onEDT(() -> new SORT100X(zBNA.bnaData.cc.getModel(), zBNA.bnaData.cc, "SORT100X"));
			try {
				assertTrue(onEDT(() -> r.chart()) != null);
			} finally {
				onEDT(() -> {
					r.dispatchEvent(new WindowEvent(r, WindowEvent.WINDOW_CLOSING));
					return null;
				});
			}
		} finally {
			onEDT(() -> {
				zBNA.bnaData.setTimeLimit(limit);
				zBNA.bnaData.setStartDate(start);
				zBNA.bnaData.setEndDate(end);
				return null;
			});
		}
	}

	/**
	 * A right-click on a selected row, after the selection was narrowed without the mouse,
	 * keeps that selection and does not bring back the rows of the last click.
	 */
	@Test
	public void testZEDCRightClickAfterSelectionChange() throws Exception {
		BNAWindow w = open(() -> new EDCWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration()));
		JTable t = onEDT(() -> w.getTable());
		int selected = onEDT(() -> {
			Rectangle cell = t.getCellRect(0, 1, true);
			t.setRowSelectionInterval(0, t.getRowCount() - 1);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
					cell.x + 1, cell.y + 1, 1, false, MouseEvent.BUTTON1));
			t.setRowSelectionInterval(0, 0);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
					cell.x + 1, cell.y + 1, 1, true, MouseEvent.BUTTON3));
			int n = t.getSelectedRowCount();
			MenuSelectionManager.defaultManager().clearSelectedPath();
			return n;
		});
		assertEquals(1, selected);
	}
}
