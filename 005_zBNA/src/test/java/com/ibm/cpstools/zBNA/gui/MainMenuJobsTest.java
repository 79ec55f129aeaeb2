package com.ibm.cpstools.zBNA.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zBNA.Menu.QAnalysis;
import com.ibm.cpstools.zBNA.SavedLoadState;
import com.ibm.cpstools.zBNA.ZBNATest;
import com.ibm.cpstools.zBNA.gui.batch.ClassicBatchWindow;
import com.ibm.cpstools.zBNA.model.LoadController;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * The jobs of the main window's File and Help menus, the enterprise rename of the icon panel and
 * the preferences reset key. Every test leaves the shared main window as it found it.
 */
public class MainMenuJobsTest extends ZBNATest {

	/** The File, Help, ... item of the main window whose text starts with the given text. */
	static JMenuItem item(String menu, String text) throws Exception {
		return onEDT(() -> {
			for (int i = 0; i < zBNA.menu.getMenuCount(); i++) {
				JMenu m = zBNA.menu.getMenu(i);
				if (m.getText().equals(menu)) {
					for (Component c : m.getMenuComponents()) {
						if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(text)) {
							return (JMenuItem) c;
						}
					}
				}
			}
			throw new AssertionError("no item " + menu + " > " + text);
		});
	}

	/**
	 * Acts on each component of the type as it is added to its container, before its dialog
	 * shows (so before the dialog watcher answers it). Remove the listener when done.
	 */
	static <T> AWTEventListener onAdded(Class<T> type, Consumer<T> action) {
		AWTEventListener l = e -> {
			Component c = ((ContainerEvent) e).getChild();
			if (e.getID() == ContainerEvent.COMPONENT_ADDED && type.isInstance(c)) {
				action.accept(type.cast(c));
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(l, AWTEvent.CONTAINER_EVENT_MASK);
		return l;
	}

	/** Makes the dialog watcher press the button with this text, and no other. */
	static AWTEventListener press(String text) {
		return onAdded(AbstractButton.class, b -> {
			if (b.getText() != null && b.getText().equals(text)) {
				b.setText("OK");
			} else if (Arrays.asList("OK", "Yes", "Skip", "Close").contains(b.getText())) {
				b.setText(b.getText() + ".");
			}
		});
	}

	static void remove(AWTEventListener l) {
		Toolkit.getDefaultToolkit().removeAWTEventListener(l);
	}

	static boolean dialogShown(String start) {
		synchronized (dialogs) {
			return dialogs.stream().anyMatch(d -> d.startsWith(start));
		}
	}

	static long count(String start) {
		synchronized (dialogs) {
			return dialogs.stream().filter(d -> d.startsWith(start)).count();
		}
	}

	static void clickLater(JMenuItem mi) {
		SwingUtilities.invokeLater(mi::doClick);
	}

	/** The Help menu's help IDs, files, and dialogs. */
	@Test
	public void testHelpMenu() throws Exception {
		// the IDs the zBNA windows name are in the help set the Online Help item shows
		ClassLoader cl = getClass().getClassLoader();
		HelpSet hs = new HelpSet(cl, cl.getResource("help/zBNA/zBNA.hs"));
		for (String id : new String[] { "Main_Panel", "Detail_Frame", "Job_Dataset_Report_Panel",
				"Life_of_A_Dataset_Panel", "Life_of_A_Program_Panel", "Multiple_System_Graph" }) {
			assertTrue(id, hs.getCombinedMap().isValidID(id, hs));
		}
		// the item shows the main panel's topic
		JMenuItem help = item("Help", "Online Help");
		SwingUtilities.invokeLater(help::doClick);
		JHelp[] jh = new JHelp[1];
		waitFor(() -> onEDT(() -> {
			for (Window w : Window.getWindows()) {
				for (Component c : w.isShowing() ? all(w, new ArrayList<>()) : new ArrayList<Component>()) {
					if (c instanceof JHelp) {
						jh[0] = (JHelp) c;
					}
				}
			}
			return jh[0] != null;
		}), 30);
		assertEquals("Main_Panel", onEDT(() -> jh[0].getModel().getCurrentID().id));
		onEDT(() -> {
			SwingUtilities.getWindowAncestor(jh[0]).dispose();
			return null;
		});
		// the files handed to the desktop are where the code looks (working directory)
		for (String f : new String[] { "doc/zBNAug.pdf", "zBNAnews.pdf", "license/notices.rtf" }) {
			assertTrue(f, new File(f).length() > 0);
		}
		// What's New (also shown at the start, so the dialogs are counted)
		long shown = count("What's New in IBM zBNA");
		clickLater(item("Help", "What's New?"));
		waitFor(() -> count("What's New in IBM zBNA") == shown + 1, 20);
		// Program Info
		JMenuItem info = item("Help", "Program Info");
		onEDT(() -> {
			info.doClick();
			return null;
		});
		assertTrue(dialogShown("Program Information IBM does not guarantee"));
		// About, run on the EDT so that any exception reaches the test
		JMenuItem about = item("Help", "About");
		onEDT(() -> {
			about.doClick();
			return null;
		});
		waitFor(() -> dialogShown("About"), 20);
		synchronized (dialogs) {
			String a = dialogs.stream().filter(d -> d.startsWith("About")).findFirst().get();
			assertTrue(a, a.contains("Version 2.8.0"));
		}
		// the item hands a URL to the desktop
		assertTrue(item("Help", "Privacy Policy").getActionListeners().length > 0);
	}

	/** Document author, save options and the date and number format. */
	@Test
	public void testAuthorOptionsLocale() throws Exception {
		String[] before = new String[4];
		for (int i = 0; i < 4; i++) {
			before[i] = zBNA.bnaData.getProperties().getProperty("Author" + (i + 1));
		}
		String english = zBNA.bnaData.getProperties().getProperty("Use_English");
		try {
			// two lines become Author1 and Author2; later slots are cleared
			zBNA.bnaData.getProperties().setProperty("Author3", "Old");
			AWTEventListener l = onAdded(JTextArea.class, t -> t.setText("Ann Author\nBob Author\n"));
			JMenuItem author = item("File", "Document Author");
			onEDT(() -> {
				author.doClick();
				return null;
			});
			remove(l);
			assertEquals("Ann Author", zBNA.bnaData.getProperties().getProperty("Author1"));
			assertEquals("Bob Author", zBNA.bnaData.getProperties().getProperty("Author2"));
			assertNull(zBNA.bnaData.getProperties().getProperty("Author3"));

			// the options window replaces the main window until it closes
			clickLater(item("File", "Save Options"));
			Window[] sow = new Window[1];
			waitFor(() -> onEDT(() -> {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w.getClass().getSimpleName().equals("SaveOptionsWindow")) {
						sow[0] = w;
					}
				}
				return sow[0] != null;
			}), 20);
			assertFalse(onEDT(() -> zBNA.mainFrame.isVisible()));
			onEDT(() -> {
				sow[0].dispatchEvent(new WindowEvent(sow[0], WindowEvent.WINDOW_CLOSING));
				return null;
			});
			waitFor(() -> onEDT(() -> zBNA.mainFrame.isVisible()), 20);

			// OK stores the check box as Use_English 1/0
			boolean on = "1".equals(english);
			l = onAdded(JCheckBox.class, c -> c.setSelected(!on));
			JMenuItem locale = item("File", "Date and Number Format");
			onEDT(() -> {
				locale.doClick();
				return null;
			});
			remove(l);
			assertEquals(on ? "0" : "1", zBNA.bnaData.getProperties().getProperty("Use_English"));
		} finally {
			for (int i = 0; i < 4; i++) {
				zBNA.bnaData.getProperties().setProperty("Author" + (i + 1), before[i]);
			}
			zBNA.bnaData.getProperties().setProperty("Use_English", english);
		}
	}

	/**
	 * A tersed DAT is loaded and saved untersed; the recent entry of the plain
	 * pair reloads it; the limit drops the oldest entries and Clear empties the list.
	 */
	@Test
	public void testUntersedSaveAndRecentFiles() throws Exception {
		LoadController lc = LoadController.getSingleton();
		String[] recent = new String[4];
		for (int i = 0; i < 4; i++) {
			recent[i] = zBNA.bnaData.getProperties().getProperty("LastFile" + i);
		}
		// the test DAT tersed (variable records) by the packer of the TerseJ tests
		Class<?> packer = Class.forName("com.ibm.cpstools.utils.TersePacker");
		Method terse = packer.getDeclaredMethod("terse", List.class, boolean.class, int.class);
		terse.setAccessible(true);
		File trs = new File(dir, "SYSZ.TRS");
		Files.write(trs.toPath(), (byte[]) terse.invoke(null, Files.readAllLines(dat.toPath()), false, 0));
		LoadFilesPanel lp = onEDT(() -> new LoadFilesPanel(zBNA));
		lp.setFiles(edf.getPath(), trs.getPath());
		Method load = LaunchMenuBar.class.getDeclaredMethod("miImportActionPerformed", LoadFilesPanel.class);
		load.setAccessible(true);
		onEDT(() -> load.invoke(zBNA.menu, lp));
		waitFor(() -> lc.tersedDAT && zBNA.bnaData.validLoad && zBNA.mainFrame.getTitle().endsWith("- TESTCO"), 120);
		waitFor(() -> item("File", "Save untersed").isEnabled(), 20);
		assertTrue(zBNA.bnaData.needsSaveUntersed());

		// the untersed copy is written where the user says and becomes the DAT in use
		File saved = new File(dir, "SAVED.dat");
		choose.set(saved);
		JMenuItem save = item("File", "Save untersed");
		onEDT(() -> {
			save.doClick();
			return null;
		});
		assertEquals(Files.readAllLines(dat.toPath()), Files.readAllLines(saved.toPath()));
		assertEquals(saved.getPath(), lc.getDatFileName());
		assertFalse(zBNA.bnaData.needsSaveUntersed());

		assertEquals(edf.getPath() + "~" + saved.getPath(), zBNA.bnaData.getProperties().getProperty("LastFile0"));

		// the entry of the plain pair, second in the list, loads it again and becomes the first
		assertTrue(item("File", "1. ").getText().endsWith(edf.getPath()));
		zBNA.bnaData.getProperties().setProperty("LastFile1", edf.getPath() + "~" + dat.getPath());
		Method rebuild = LaunchMenuBar.class.getDeclaredMethod("updateRecents");
		rebuild.setAccessible(true);
		onEDT(() -> rebuild.invoke(zBNA.menu));
		JMenuItem second = item("File", "2. ");
		SwingUtilities.invokeLater(second::doClick);
		waitFor(() -> !lc.tersedDAT && dat.getPath().equals(lc.getDatFileName()) && zBNA.bnaData.validLoad
				&& zBNA.mainFrame.getTitle().endsWith("- TESTCO") && zBNA.menu.files.datFile.getText().equals(dat.getPath()), 120);
		// validLoad is set before the load's clean-up on the event thread updates the recent files
		waitFor(() -> (edf.getPath() + "~" + dat.getPath()).equals(zBNA.bnaData.getProperties().getProperty("LastFile0")), 20);
		assertEquals(edf.getPath() + "~" + dat.getPath(), zBNA.bnaData.getProperties().getProperty("LastFile0"));
		assertEquals(edf.getPath() + "~" + saved.getPath(), zBNA.bnaData.getProperties().getProperty("LastFile1"));

		// a limit of 1 keeps the newest entry only; Clear removes it
		String limit = zBNA.bnaData.getProperties().getProperty("LoadFileNumberToKeep");
		AWTEventListener l = onAdded(JComboBox.class, c -> c.setSelectedItem(1));
		JMenuItem setLimit = item("File", "Set Recent File Limit");
		onEDT(() -> {
			setLimit.doClick();
			return null;
		});
		remove(l);
		assertEquals("1", zBNA.bnaData.getProperties().getProperty("LoadFileNumberToKeep"));
		assertNull(zBNA.bnaData.getProperties().getProperty("LastFile1"));
		assertTrue(item("File", "1. ").getText().endsWith(edf.getPath()));
		JMenuItem clear = item("File", "Clear Recent File List");
		onEDT(() -> {
			clear.doClick();
			return null;
		});
		assertNull(zBNA.bnaData.getProperties().getProperty("LastFile0"));
		onEDT(() -> {
			for (Component c : zBNA.menu.getMenu(0).getMenuComponents()) {
				assertFalse(c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith("1. "));
			}
			return null;
		});
		// back to the default limit
		l = onAdded(JComboBox.class, c -> c.setSelectedItem(Integer.valueOf(limit)));
		onEDT(() -> {
			setLimit.doClick();
			return null;
		});
		remove(l);
		assertEquals(limit, zBNA.bnaData.getProperties().getProperty("LoadFileNumberToKeep"));
		for (int i = 0; i < 4; i++) {
			zBNA.bnaData.getProperties().setProperty("LastFile" + i, recent[i]);
		}
		onEDT(() -> rebuild.invoke(zBNA.menu));
	}

	/** In the zCP3000 entrance the File menu has no recent files, and saving a study keeps its items. */
	@Test
	public void testEntranceSaveKeepsFileMenu() throws Exception {
		String[] recent = new String[4];
		for (int i = 0; i < 4; i++) {
			recent[i] = zBNA.bnaData.getProperties().getProperty("LastFile" + i);
		}
		boolean study = zBNA.bnaData.needsSaveStudy();
		zBNA.bnaData.cc.setzCP3000Entrance(true);
		try {
			LaunchMenuBar bar = onEDT(() -> new LaunchMenuBar(zBNA));
			zBNA.bnaData.removePropertyChangeListener(bar);
			File saved = new File(dir, "entrance.zBNA");
			choose.set(saved);
			List<String> texts = onEDT(() -> {
				bar.saveStudy();
				List<String> l = new ArrayList<>();
				for (Component c : bar.getMenu(0).getMenuComponents()) {
					if (c instanceof JMenuItem) {
						l.add(((JMenuItem) c).getText());
					}
				}
				return l;
			});
			assertTrue(saved.exists());
			assertTrue(texts.toString(), texts.contains("Document Author") && texts.contains("Save Options"));
		} finally {
			zBNA.bnaData.cc.setzCP3000Entrance(false);
			zBNA.bnaData.setNeedsSaveStudy(study);
			for (int i = 0; i < 4; i++) {
				zBNA.bnaData.getProperties().setProperty("LastFile" + i, recent[i]);
			}
		}
	}

	/**
	 * Closing asks to save the untersed DAT, then whether to close without saving the
	 * study; "No" to both leaves the window open (the exit itself is not run in the test JVM).
	 */
	@Test
	public void testExitPrompts() throws Exception {
		boolean study = zBNA.bnaData.needsSaveStudy();
		zBNA.bnaData.setNeedsSaveUntersed(true);
		zBNA.bnaData.setNeedsSaveStudy(true);
		int n;
		synchronized (dialogs) {
			n = dialogs.size();
		}
		AWTEventListener l = press("No");
		try {
			JMenuItem exit = item("File", "Exit");
			onEDT(() -> {
				exit.doClick();
				return null;
			});
		} finally {
			remove(l);
			zBNA.bnaData.setNeedsSaveUntersed(false);
			zBNA.bnaData.setNeedsSaveStudy(study);
		}
		List<String> asked;
		synchronized (dialogs) {
			asked = dialogs.subList(n, dialogs.size());
			assertEquals(asked.toString(), 2, asked.size());
			assertTrue(asked.get(0), asked.get(0).startsWith("Save Untersed File Save tersed file"));
			assertTrue(asked.get(1), asked.get(1).startsWith("Confirm Close Close without saving study?"));
		}
		assertTrue(zBNA.mainFrame.isDisplayable());
		assertEquals(JFrame.DO_NOTHING_ON_CLOSE, zBNA.mainFrame.getDefaultCloseOperation());
	}

	/** The enterprise is renamed in HEAD with an undo entry, and the title follows. */
	@Test
	public void testRenameEnterprise() throws Exception {
		assertEquals("TESTCO", head().getText("ENT"));
		// report windows left open by other tests redraw on the model update; closed first so that
		// this test is about the rename only
		onEDT(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof GraphText2WObs && w.isShowing()) {
					w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
				}
			}
			return null;
		});
		// BATCH1008 and BATCH1014 of Classic Batch > Analysis stay open: both redraw from the
		// Classic Batch records on each rename, and these must stay in place
		BNAWindow cb = (BNAWindow) SwingUtilities.getWindowAncestor(
				openWindow(() -> new ClassicBatchWindow(zBNA, zBNA.mainFrame.getGraphicsConfiguration())));
		int recs = ((ClassicBatchModel) cb.getModel()).getRecs().size();
		onEDT(() -> {
			button(cb, "Analysis").doClick();
			return null;
		});
		Window sel = waitWindow("GraphSelW");
		onEDT(() -> {
			for (Component c : all(sel, new ArrayList<>())) {
				for (int r = 0; c instanceof JTable && r < ((JTable) c).getRowCount(); r++) {
					if (String.valueOf(((JTable) c).getValueAt(r, 0)).matches(".*BATCH10(08|14).*")) {
						((JTable) c).addRowSelectionInterval(r, r);
					}
				}
			}
			button(sel, "Show").doClick();
			return null;
		});
		List<Window> opened = Arrays.asList(waitWindow("BATCH1008"), waitWindow("BATCH1014"), sel, cb);
		rename("NEWCO");
		assertEquals("NEWCO", head().getText("ENT"));
		assertTrue(zBNA.mainFrame.getTitle().endsWith("- NEWCO"));
		assertEquals(recs, ((ClassicBatchModel) cb.getModel()).getRecs().size());
		assertTrue(zBNA.bnaData.cc.getModel().undo.undoEnabled());
		rename("TESTCO");
		assertTrue(zBNA.mainFrame.getTitle().endsWith("- TESTCO"));
		// each rename is undone in turn
		onEDT(() -> zBNA.bnaData.cc.getModel().undo.undo());
		assertEquals("NEWCO", head().getText("ENT"));
		onEDT(() -> zBNA.bnaData.cc.getModel().undo.undo());
		assertEquals("TESTCO", head().getText("ENT"));
		onEDT(() -> {
			opened.forEach(w -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
			return null;
		});
	}

	static HEAD head() {
		return HEAD.createHEAD(zBNA.bnaData.cc.getModel());
	}

	/** Renames through the icon panel's popup item, typing the name into its input dialog. */
	static void rename(String name) throws Exception {
		JMenuItem[] mi = new JMenuItem[1];
		AWTEventListener l = onAdded(JTextField.class, t -> t.setText(name));
		AWTEventListener m = onAdded(JMenuItem.class, i -> mi[0] = i);
		try {
			onEDT(() -> {
				zBNA.iconPanel.createPopup(new Point(5, 5));
				return null;
			});
			remove(m);
			assertEquals("Rename Enterprise", mi[0].getText());
			onEDT(() -> {
				mi[0].doClick();
				mi[0].getParent().setVisible(false);
				return null;
			});
		} finally {
			remove(l);
			remove(m);
		}
	}

	/**
	 * The hidden queuing analysis says so when nothing is loaded, and writes its CSV per
	 * importance and service class.
	 */
	@Test
	public void testQueuingAnalysis() throws Throwable {
		File csv = new File(dir, "queue.CSV");
		choose.set(csv);
		onEDT(() -> {
			new QAnalysis(zBNA.bnaData).process();
			return null;
		});
		List<String> lines = Files.readAllLines(csv.toPath());
		assertEquals("\"zBNA Queuing Analysis\"", lines.get(0));
		// one row per EDF interval in each table: CP time by importance, then per service class
		int n = zBNA.bnaData.originalData.size();
		assertEquals(n, lines.stream().filter(l -> l.contains("\"" + zBNA.bnaData.sys.getLPARName() + "\"")).count());
		assertEquals(n, lines.stream().filter(l -> l.contains("BATCHHI")).count());

		// as before any load (a LoadController of its own, once the shared load is done), off the
		// event thread so that a wait for records cannot hang the tests
		Thread t = new Thread(() -> new QAnalysis(zBNA.bnaData).process());
		t.setDaemon(true);
		new SavedLoadState().apply(new Statement() {
			@Override
			public void evaluate() throws Throwable {
				t.start();
				t.join(30000);
			}
		}, Description.EMPTY).evaluate();
		assertFalse(t.isAlive());
		assertTrue(dialogs.toString(), dialogShown("Message No Data is loaded."));
	}

	/** Ctrl+Shift+P asks before resetting; Cancel keeps the preferences. */
	@Test
	public void testResetPreferencesKey() throws Exception {
		int n;
		synchronized (dialogs) {
			n = dialogs.size();
		}
		zBNA.bnaData.getProperties().setProperty("zBNATestMark", "1");
		AWTEventListener l = press("Cancel");
		try {
			onEDT(() -> {
				KeyEvent k = new KeyEvent(zBNA.mainFrame.getRootPane(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
						KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_P, 'P');
				KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(k);
				return null;
			});
		} finally {
			remove(l);
		}
		synchronized (dialogs) {
			assertTrue(dialogs.subList(n, dialogs.size()).toString(),
					dialogs.subList(n, dialogs.size()).stream().anyMatch(d -> d.contains("reset all zBNA Preferences")));
		}
		assertEquals("1", zBNA.bnaData.getProperties().getProperty("zBNATestMark"));
		zBNA.bnaData.getProperties().setProperty("zBNATestMark", null);
	}
}
