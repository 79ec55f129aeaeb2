package com.ibm.cpstools.zBNA.gui;

import static com.ibm.cpstools.zBNA.gui.MainMenuJobsTest.item;
import static com.ibm.cpstools.zBNA.gui.MainMenuJobsTest.onAdded;
import static com.ibm.cpstools.zBNA.gui.MainMenuJobsTest.remove;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.IntervalData;
import com.ibm.cpstools.zBNA.ZBNATest;
import com.ibm.cpstools.zBNA.filters.JobPatternType;
import com.ibm.cpstools.zBNA.gui.batch.ClassicBatchWindow;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The filter jobs of the main window (Filters menu, Global Filters button) and of an analysis
 * window's Filters menu, on a Classic Batch window. Every test resets the filters it set.
 */
public class FiltersJobsTest extends ZBNATest {

	static final List<String> ONLY_B = Collections.singletonList("B");
	static final LocalDateTime TEN = LocalDateTime.of(2026, 11, 30, 10, 0);

	@After
	public void resetFilters() throws Exception {
		FilterGUIUtils.clearFiltersGlobally(zBNA.mainFrame, zBNA.bnaData);
	}

	static ClassicBatchModel classic(JTable t) {
		return (ClassicBatchModel) ((BNAWindow) SwingUtilities.getWindowAncestor(t)).getModel();
	}

	static void clickContaining(Container c, String text) throws Exception {
		onEDT(() -> {
			for (Component k : all(c, new ArrayList<>())) {
				if (k instanceof AbstractButton && ((AbstractButton) k).getText() != null
						&& ((AbstractButton) k).getText().contains(text)) {
					((AbstractButton) k).doClick();
					return null;
				}
			}
			throw new AssertionError("no button " + text);
		});
	}

	/**
	 * Clicks a button of a dialog once it shows, as an event of its own (a dialog that the
	 * click opens is then answered by the dialog watcher).
	 */
	static void clickWhenShown(Class<? extends Window> type, String text) throws Exception {
		waitFor(() -> onEDT(() -> {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					for (Component k : all(w, new ArrayList<>())) {
						if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
							SwingUtilities.invokeLater(((AbstractButton) k)::doClick);
							return true;
						}
					}
				}
			}
			return false;
		}), 30);
	}

	static int rows(JTable t) throws Exception {
		return onEDT(() -> t.getRowCount());
	}

	/** Apply limits every record list to the chosen time; unchecking clears it again. */
	@Test
	public void testGlobalTimeFilter() throws Exception {
		JTable t = openWindow(() -> new ClassicBatchWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration()));
		assertEquals(2, rows(t));
		Window gfw = globalFiltersWindow();
		List<JComboBox<?>> boxes = onEDT(() -> {
			List<JComboBox<?>> b = new ArrayList<>();
			for (Component k : all(gfw, new ArrayList<>())) {
				if (k instanceof JComboBox) {
					b.add((JComboBox<?>) k);
				}
			}
			return b;
		});
		// the From date offers the interval dates of the EDF
		assertEquals(BNAData.dateFmt.format(LocalDateTime.from(zBNA.bnaData.originalData.get(0).getStart())),
				onEDT(() -> boxes.get(0).getSelectedItem()));
		clickContaining(gfw, "Filter by Time");
		onEDT(() -> {
			boxes.get(1).setSelectedItem(BNAData.timeFmt.format(TEN));
			return null;
		});
		clickContaining(gfw, "Apply");
		assertTrue(zBNA.bnaData.isTimeLimit());
		assertEquals(TEN, zBNA.bnaData.getStartDate());
		IntervalData last = zBNA.bnaData.originalData.get(zBNA.bnaData.originalData.size() - 1);
		assertEquals(LocalDateTime.from(last.getEnd()), zBNA.bnaData.getEndDate());
		// only the job after ten is left
		waitFor(() -> rows(t) == 1, 30);
		assertTrue(onEDT(() -> {
			for (int c = 0; c < t.getColumnCount(); c++) {
				if ("BILLING1".equals(String.valueOf(t.getValueAt(0, c)).trim())) {
					return true;
				}
			}
			return false;
		}));

		// the window opens again with the limit set; unchecking and Apply clear it
		Window again = globalFiltersWindow();
		clickContaining(again, "Filter by Time");
		clickContaining(again, "Apply");
		assertFalse(zBNA.bnaData.isTimeLimit());
		waitFor(() -> rows(t) == 2, 30);
	}

	/** An unfinished From time, or a From date without data, left by moving the focus on, keeps the To time. */
	@Test
	public void testGlobalTimeFilterBadStartTimeKeepsEndTime() throws Exception {
		Window gfw = globalFiltersWindow();
		clickContaining(gfw, "Filter by Time");
		Object end = onEDT(() -> {
			List<JComboBox<?>> b = new ArrayList<>();
			for (Component k : all(gfw, new ArrayList<>())) {
				if (k instanceof JComboBox) {
					b.add((JComboBox<?>) k);
				}
			}
			Object e = b.get(3).getSelectedItem();
			b.get(1).getEditor().setItem("10:0");
			Component ed = b.get(1).getEditor().getEditorComponent();
			for (FocusListener l : ed.getFocusListeners()) {
				l.focusLost(new FocusEvent(ed, FocusEvent.FOCUS_LOST));
			}
			assertEquals(e, b.get(3).getSelectedItem());
			b.get(0).getEditor().setItem(BNAData.dateFmt.format(TEN.plusYears(1)));
			Component ed0 = b.get(0).getEditor().getEditorComponent();
			for (FocusListener l : ed0.getFocusListeners()) {
				l.focusLost(new FocusEvent(ed0, FocusEvent.FOCUS_LOST));
			}
			for (FocusListener l : ed.getFocusListeners()) {
				l.focusLost(new FocusEvent(ed, FocusEvent.FOCUS_LOST));
			}
			assertEquals(e, b.get(3).getSelectedItem());
			return e;
		});
		clickContaining(gfw, "Cancel");
		assertTrue(end != null);
	}

	static Window globalFiltersWindow() throws Exception {
		clickContaining(zBNA.iconPanel, "Global Filters");
		Window[] w = new Window[1];
		waitFor(() -> onEDT(() -> {
			for (Window k : Window.getWindows()) {
				if (k instanceof GlobalFiltersWindow && k.isShowing()) {
					w[0] = k;
				}
			}
			return w[0] != null;
		}), 30);
		return w[0];
	}

	/**
	 * The global time and a Classic Batch filter are exported, reset,
	 * imported back and shown in the View/Edit dialog.
	 */
	@Test
	public void testExportResetImportView() throws Exception {
		JTable t = openWindow(() -> new ClassicBatchWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration()));
		ClassicBatchModel cb = classic(t);
		cb.setJobClasses(new ArrayList<>(ONLY_B));
		zBNA.bnaData.setStartDate(TEN);
		zBNA.bnaData.setEndDate(TEN.plusHours(1));
		zBNA.bnaData.setTimeLimit(true);

		// Export offers the open windows; the file holds the time and the job class
		File f = new File(dir, "global.zBNAF");
		choose.set(f);
		SwingUtilities.invokeLater(item("Filters", "Export")::doClick);
		clickWhenShown(GlobalExportDialog.class, "Export");
		waitFor(() -> f.length() > 0, 30);
		String xml = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("<Time>"));
		assertTrue(xml, xml.contains(">B<"));

		// Reset clears the time limit and the window's filters
		SwingUtilities.invokeLater(item("Filters", "Reset")::doClick);
		waitFor(() -> !zBNA.bnaData.isTimeLimit() && !cb.getJobClasses().equals(ONLY_B), 30);

		// Import lets the user pick the filters of the file, then applies them
		choose.set(f);
		SwingUtilities.invokeLater(item("Filters", "Import")::doClick);
		clickWhenShown(BNAFilterImportWindow.class, "Import");
		waitFor(() -> zBNA.bnaData.isTimeLimit() && cb.getJobClasses().equals(ONLY_B), 30);
		assertEquals(TEN, zBNA.bnaData.getStartDate());

		// View/Edit shows a tab per application with its filters; its reset button puts the
		// selected filter back to its default (the dialog's OK is pressed by the test)
		JTabbedPane[] tabs = new JTabbedPane[1];
		AWTEventListener l = onAdded(JTabbedPane.class, p -> tabs[0] = p);
		AWTEventListener ok = onAdded(AbstractButton.class, k -> {
			if ("OK".equals(k.getText())) {
				k.setText("Done");
			}
		});
		try {
			SwingUtilities.invokeLater(item("Filters", "View/Edit")::doClick);
			waitFor(() -> onEDT(() -> tabs[0] != null && tabs[0].isShowing()), 30);
		} finally {
			remove(l);
			remove(ok);
		}
		Window dialog = SwingUtilities.getWindowAncestor(tabs[0]);
		JTable filters = onEDT(() -> {
			tabs[0].setSelectedIndex(tabs[0].indexOfTab(cb.getName()));
			JTable ft = (JTable) ((JScrollPane) tabs[0].getSelectedComponent()).getViewport().getView();
			for (int r = 0; r < ft.getRowCount(); r++) {
				if ("Job Class".equals(ft.getValueAt(r, 0))) {
					ft.setRowSelectionInterval(r, r);
				}
			}
			return ft;
		});
		assertEquals("Job Class", onEDT(() -> filters.getValueAt(filters.getSelectedRow(), 0)));
		AbstractButton reset = onEDT(() -> {
			for (Component k : all(dialog, new ArrayList<>())) {
				if (k instanceof AbstractButton && "Reset filter to default value.".equals(((AbstractButton) k).getToolTipText())) {
					return (AbstractButton) k;
				}
			}
			return null;
		});
		waitFor(() -> onEDT(() -> reset.isEnabled()), 10);
		SwingUtilities.invokeLater(reset::doClick);
		waitFor(() -> !cb.getJobClasses().equals(ONLY_B), 30);
		clickWhenShown(FilterViewDialog.class, "Done");
		waitFor(() -> onEDT(() -> !dialog.isShowing()), 10);
	}

	/** An analysis window's own Filters menu exports, resets and imports. */
	@Test
	public void testWindowFilters() throws Exception {
		JTable t = openWindow(() -> new ClassicBatchWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration()));
		BNAWindow w = (BNAWindow) SwingUtilities.getWindowAncestor(t);
		ClassicBatchModel cb = classic(t);
		cb.setJobClasses(new ArrayList<>(ONLY_B));
		File f = new File(dir, "window.zBNAF");
		choose.set(f);
		SwingUtilities.invokeLater(windowItem(w, "Export")::doClick);
		waitFor(() -> f.length() > 0, 30);
		SwingUtilities.invokeLater(windowItem(w, "Reset")::doClick);
		waitFor(() -> !cb.getJobClasses().equals(ONLY_B), 30);
		choose.set(f);
		SwingUtilities.invokeLater(windowItem(w, "Import")::doClick);
		waitFor(() -> cb.getJobClasses().equals(ONLY_B), 30);
	}

	/** A filter list selection made from the keyboard, with no adjusting events, filters the window. */
	@Test
	public void testFilterListKeyboardSelection() throws Exception {
		JTable t = openWindow(() -> new ClassicBatchWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration()));
		BNAWindow w = (BNAWindow) SwingUtilities.getWindowAncestor(t);
		ClassicBatchModel cb = classic(t);
		assertEquals(2, rows(t));
		onEDT(() -> {
			for (Component k : all(w.getFilterPane(), new ArrayList<>())) {
				if (k instanceof JList) {
					JList<?> l = (JList<?>) k;
					for (int i = 0; i < l.getModel().getSize(); i++) {
						if ("RPAY".equals(l.getModel().getElementAt(i))) {
							l.setSelectedIndex(i);
						}
					}
				}
			}
			return null;
		});
		assertEquals(Collections.singletonList("RPAY"), cb.getReportClasses());
		waitFor(() -> t.getRowCount() == 1, 30);
	}

	/** A Classic Batch window opened while the model filters by Suffix shows Suffix selected. */
	@Test
	public void testJobPatternTypeShownOnOpen() throws Exception {
		ClassicBatchModel cb = classic(openWindow(() -> new ClassicBatchWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration())));
		onEDT(() -> {
			cb.setJobPatternType(JobPatternType.TYPE.SUFFIX);
			return null;
		});
		BNAWindow w = (BNAWindow) SwingUtilities.getWindowAncestor(
				openWindow(() -> new ClassicBatchWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration())));
		try {
			assertTrue(onEDT(() -> {
				for (Component k : all(w.getFilterPane(), new ArrayList<>())) {
					if (k instanceof JRadioButton && "Suffix".equals(((JRadioButton) k).getText())) {
						return ((JRadioButton) k).isSelected();
					}
				}
				return false;
			}));
		} finally {
			onEDT(() -> {
				cb.setJobPatternType(JobPatternType.TYPE.PREFIX);
				return null;
			});
		}
	}

	static JMenuItem windowItem(BNAWindow w, String text) throws Exception {
		return onEDT(() -> {
			for (int i = 0; i < w.getJMenuBar().getMenuCount(); i++) {
				JMenu m = w.getJMenuBar().getMenu(i);
				if (m != null && m.getText().equals("Filters")) {
					for (Component c : m.getMenuComponents()) {
						if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text)) {
							return (JMenuItem) c;
						}
					}
				}
			}
			throw new AssertionError("no item Filters > " + text);
		});
	}
}
