package com.ibm.cpstools.zCP3000.MainPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.cpsgraphs.SaveOptionsWindow;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.Favorites.ManageFavoritesSetDialog;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.Profile.ProfileData;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.DataProperties;

import java.awt.Component;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.help.HelpSet;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Jobs of the main window's File and Help menus (and the preferences key) on the two test EDFs,
 * each started from its menu item as the user would.
 */
public class FileHelpJobsTest {

	static final ResourceBundle LABELS = RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel");

	private static File res(String name) throws Exception {
		return new File(FileHelpJobsTest.class.getResource("/com/ibm/cpstools/zCP3000/ModelLoad/" + name).toURI());
	}

	private static CConst loaded() throws Exception {
		CConst cc = ZCPTest.newCCWithFrame();
		assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { res("SYSA.EDF"), res("SYSB.EDF") }, cc.getMainFrame(), false, false));
		return cc;
	}

	/** The item with this text in one of the frame's menus. */
	static JMenuItem item(JFrame f, String text) {
		for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++) {
			JMenu m = f.getJMenuBar().getMenu(i);
			if (m == null) continue;
			for (Component k : m.getMenuComponents())
				if (k instanceof JMenuItem && text.equals(((JMenuItem) k).getText())) return (JMenuItem) k;
		}
		return null;
	}

	/** A watcher answering every option pane with value and keeping its message. */
	static Thread answering(final Object value, final List<String> messages) {
		return ZCPTest.answerDialogs((JDialog d) -> {
			JOptionPane op = ZCPTest.find(d.getContentPane(), JOptionPane.class);
			if (op == null) return;
			messages.add(String.valueOf(op.getMessage()));
			op.setValue(value);
		});
	}

	static <T extends Frame> T showing(Class<T> cls, String title) {
		for (Frame f : Frame.getFrames())
			if (cls.isInstance(f) && f.isShowing() && (title == null || title.equals(f.getTitle()))) return cls.cast(f);
		return null;
	}

	@Test
	public void newAndExitAskFirstWhenTheStudyChanged() throws Exception {
		CConst cc = loaded();
		CP2KFrame main = (CP2KFrame) cc.getMainFrame();
		List<String> asked = new ArrayList<>();
		Thread no = answering(JOptionPane.NO_OPTION, asked);
		try {
			cc.getModel().setNeedsSaving(true);
			// No: the study stays, and Exit leaves the program running
			click(item(main, LABELS.getString("ClearMenuI")));
			click(item(main, LABELS.getString("ExitMenuI")));
			assertEquals(Arrays.asList(LABELS.getString("NewWarning"), LABELS.getString("CloseWarning")), asked);
			assertTrue(cc.getModel().isPAValid());
			assertTrue(main.isDisplayable());
		} finally {
			no.interrupt();
		}
		Thread yes = answering(JOptionPane.YES_OPTION, asked);
		try {
			// Yes: the model is emptied
			click(item(main, LABELS.getString("ClearMenuI")));
			assertEquals(3, asked.size());
			assertFalse(cc.getModel().isValid());
			assertFalse(cc.getModel().needsSave());
			// nothing changed: New asks nothing
			click(item(main, LABELS.getString("ClearMenuI")));
			assertEquals(3, asked.size());
		} finally {
			yes.interrupt();
			main.dispose();
		}
	}

	@Test
	public void vseToEdfSaysTheConverterIsNotAvailable() throws Exception {
		CConst cc = ZCPTest.newCCWithFrame();
		List<String> said = new ArrayList<>();
		Thread ok = answering(JOptionPane.OK_OPTION, said);
		try {
			click(item(cc.getMainFrame(), LABELS.getString("vse2edfI")));
			assertEquals(1, said.size());
			assertTrue(said.get(0), said.get(0).contains("VSE to EDF converter is not available"));
		} finally {
			ok.interrupt();
			cc.getMainFrame().dispose();
		}
	}

	@Test
	public void saveOptionsAndProfile() throws Exception {
		CConst cc = loaded();
		JFrame main = cc.getMainFrame();
		CP2KProperty props = CP2KProperty.getPropertyObject(cc.getApp());
		List<String> said = new ArrayList<>();
		// the profile dialog: an author and OK
		Thread answers = ZCPTest.answerDialogs((JDialog d) -> {
			JTextArea authors = ZCPTest.find(d.getContentPane(), JTextArea.class);
			if (authors != null && ZCPTest.button(d.getContentPane(), "OK") != null && d.getTitle().equals("Profile")) {
				authors.setText("Tester\nDept 1");
				ZCPTest.button(d.getContentPane(), "OK").doClick();
				return;
			}
			JOptionPane op = ZCPTest.find(d.getContentPane(), JOptionPane.class);
			if (op != null) {
				said.add(String.valueOf(op.getMessage()));
				op.setValue(JOptionPane.OK_OPTION);
			}
		});
		try {
			// File > Profile stores the authors
			props.setProperty("Author1", null);
			click(item(main, LABELS.getString("ProfileMenuI")));
			assertEquals("Tester", ProfileData.getAuthor(1));
			assertEquals("Dept 1", ProfileData.getAuthor(2));
			// without an author, Save Options says whom to contact and opens the profile first
			props.setProperty("Author1", null);
			click(item(main, LABELS.getString("SaveOptionI")));
			assertEquals(Arrays.asList(RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs").getString("Contact")), said);
			assertEquals("Tester", ProfileData.getAuthor(1));
			assertNull(showing(SaveOptionsWindow.class, null));
			// with an author it opens the save options window
			click(item(main, LABELS.getString("SaveOptionI")));
			SaveOptionsWindow sow = showing(SaveOptionsWindow.class, null);
			assertNotNull(sow);
			sow.dispose();
		} finally {
			answers.interrupt();
			for (int i = 1; i <= ProfileData.MAX_AUTHORS; i++) props.setProperty("Author" + i, null);
			main.dispose();
		}
	}

	/**
	 * The processor cheat sheet (the page handed to the browser). The IFL sheet is not tried: the
	 * shipped zPCR tables have no IFL models the engine-speed lookup knows.
	 */
	@Test
	public void cheatSheetIsWrittenWithItsValues() throws Exception {
		CConst cc = ZCPTest.newCCWithFrame();
		File tmp = new File(System.getProperty("java.io.tmpdir"));
		List<File> before = Arrays.asList(tmp.listFiles());
		try {
			click(item(cc.getMainFrame(), LABELS.getString("CheatSheetMenuI")));
			File sheet = written(tmp, before, "CheatSheet", "Processor Cheat Sheet</h2>");
			String html = new String(Files.readAllBytes(sheet.toPath()), "UTF-8");
			assertFalse(html, html.contains("&REFCPU.") || html.contains("&SCALING.") || html.contains("&IBMCONF."));
			assertTrue(html, html.contains("reference processor " + PowerBase.getCheatSheetReferenceProcessor(0)));
			// a table per processor family, headed by the processor column
			assertTrue(html, html.contains("<table") && html.contains("Max Engines"));
			sheet.delete();
		} finally {
			cc.getMainFrame().dispose();
		}
	}

	/** The new temp file of the sheet once its page (a report section) is complete, or a failure after 60 s. */
	private static File written(File tmp, List<File> before, String prefix, String heading) throws Exception {
		for (int i = 0; i < 600; i++) {
			for (File f : tmp.listFiles())
				if (f.getName().matches(prefix + "\\d+\\.html") && !before.contains(f)) {
					String html = new String(Files.readAllBytes(f.toPath()), "UTF-8");
					if (html.contains(heading) && html.trim().endsWith("</div>")) return f;
				}
			Thread.sleep(100);
		}
		throw new AssertionError(prefix + " not written");
	}

	@Test
	public void helpItems() throws Exception {
		CConst cc = ZCPTest.newCCWithFrame();
		JFrame main = cc.getMainFrame();
		List<String> said = new ArrayList<>();
		Thread ok = answering(JOptionPane.OK_OPTION, said);
		try {
			// the help IDs the main window, the properties and Modify Document use are in the help set
			URL hs = getClass().getClassLoader().getResource("help/zCP3000/zCP3000.hs");
			assertNotNull(hs);
			HelpSet set = new HelpSet(getClass().getClassLoader(), hs);
			for (String id : new String[] { "Main_Panel", "Properties_Panel", "Modify_Document", "Graph_Selection_Panel" })
				assertTrue(id, set.getCombinedMap().isValidID(id, set));
			// Documentation, the two link pages and What's New show their pages
			String[][] pages = { { "DocumentationI", "DocumentationTitle" }, { "IBMURLsI", "IBMURLTitle" },
					{ "BPURLsI", "BPURLTitle" } };
			for (String[] p : pages) {
				click(item(main, LABELS.getString(p[0])));
				assertShowsAPage(LABELS.getString(p[1]));
			}
			assertTrue(new File("zCP3knews.htm").isFile());
			click(item(main, LABELS.getString("NewsMenuI")));
			assertShowsAPage(RBMap.getRB("com.ibm.cpstools.zCP3000.utils.labels").getString("NewsTitle"));
			// also when the working directory's path has a dot (the news file path keeps its dots)
			String dir = System.getProperty("user.dir");
			File dotted = Files.createTempDirectory("tools.v2").toFile();
			File news = Files.copy(new File("zCP3knews.htm").toPath(), dotted.toPath().resolve("zCP3knews.htm")).toFile();
			System.setProperty("user.dir", dotted.getPath());
			try {
				click(item(main, LABELS.getString("NewsMenuI")));
				assertShowsAPage(RBMap.getRB("com.ibm.cpstools.zCP3000.utils.labels").getString("NewsTitle"));
			} finally {
				System.setProperty("user.dir", dir);
				news.delete();
				dotted.delete();
			}
			// Check For Updates is wired to the release check
			assertTrue(item(main, LABELS.getString("C4Updates")).getActionListeners().length > 0);
			// the notices are opened from the working directory
			assertTrue(new File("license" + File.separator + "notices.rtf").isFile());
			// About names the versions
			click(item(main, LABELS.getString("AboutMenuI")));
			assertEquals(1, said.size());
			assertTrue(said.get(0), said.get(0).contains("Acme zBNA\nVersion " + BNAData.getRelease()));
			assertTrue(said.get(0), said.get(0).contains("\nP: "));
		} finally {
			ok.interrupt();
			main.dispose();
		}
	}

	private static void assertShowsAPage(String title) throws Exception {
		JFrame f = null;
		for (int i = 0; i < 50 && (f = showing(JFrame.class, title)) == null; i++) Thread.sleep(100);
		assertNotNull(title, f);
		JEditorPane ep = ZCPTest.find(f.getContentPane(), JEditorPane.class);
		assertTrue(title, ep.getDocument().getLength() > 0);
		for (Frame g : Frame.getFrames())
			if (title.equals(g.getTitle())) g.dispose();
	}

	@Test
	public void namedFavouriteSetImportedReorderedSavedAndApplied() throws Exception {
		CConst cc = loaded();
		JFrame main = cc.getMainFrame();
		CP2KProperty props = CP2KProperty.getPropertyObject(cc.getApp());
		File saved = Files.createTempDirectory("favs").resolve("mine.3fs").toFile();
		Thread answers = ZCPTest.answerDialogs((JDialog d) -> {
			JFileChooser fc = ZCPTest.find(d.getContentPane(), JFileChooser.class);
			if (fc != null) {
				// the chooser proposes "*.3fs" in each directory it moves to
				fc.setCurrentDirectory(saved.getParentFile());
				ZCPTest.answer(d, null, saved);
			}
			JOptionPane op = ZCPTest.find(d.getContentPane(), JOptionPane.class);
			// a prompt is dismissed with Escape
			if (op != null) op.getActionMap().get("close").actionPerformed(new java.awt.event.ActionEvent(op, 0, "close"));
		});
		ManageFavoritesSetDialog fs = null;
		try {
			click(item(main, LABELS.getString("KGReport")));
			fs = showing(ManageFavoritesSetDialog.class, null);
			assertNotNull(fs);
			// File > Import Named Favorites > CPU MF Efficiency > Replace: the bundled set
			JMenu named = (JMenu) menu(fs.getJMenuBar().getMenu(0), LABELS.getString("KImportIBM"));
			click((JMenuItem) menu((JMenu) menu(named, "CPU MF Efficiency"), "Replace"));
			// the import shows the window again: still one close handler of its own, so a close asks once
			assertEquals(1, Arrays.stream(fs.getWindowListeners())
					.filter(l -> l.getClass().getEnclosingClass() == ManageFavoritesSetDialog.class).count());
			Properties bundled = new Properties();
			bundled.load(ManageFavoritesSetDialog.class.getResourceAsStream("CPU MF Efficiency.3fs"));
			JTable t = ZCPTest.find(fs.getContentPane(), JTable.class);
			int n = t.getRowCount();
			assertTrue(n > 1);
			assertEquals(bundled.getProperty("Fav1"), id(t, 0));
			// the last favourite to the top, then Apply makes it the first favourite
			String last = id(t, n - 1);
			SwingUtilities.invokeAndWait(() -> t.setRowSelectionInterval(n - 1, n - 1));
			click(tip(fs.getContentPane(), "Move selected to the top of the Favorite Set"));
			assertEquals(last, id(t, 0));
			// Cancel asks whether to discard the changes: Escape goes back to them
			click(ZCPTest.button(fs.getContentPane(), "Cancel"));
			assertTrue(fs.isShowing());
			click(ZCPTest.button(fs.getContentPane(), "Apply"));
			assertEquals(last, props.getProperty("Fav1"));
			assertEquals(bundled.getProperty("Fav1"), props.getProperty("Fav2"));
			// Save As writes the set as it stands
			click(ZCPTest.button(fs.getContentPane(), "Save As..."));
			Properties file = new Properties();
			try (java.io.InputStream in = new java.io.FileInputStream(saved)) {
				file.load(in);
			}
			assertEquals(last, file.getProperty("Fav1"));
			assertEquals(n, file.stringPropertyNames().stream().filter(k -> k.matches("Fav\\d+")).count());
		} finally {
			answers.interrupt();
			for (String k : props.stringPropertyNames())
				if (k.matches("Fav\\d+|FavSetName")) props.setProperty(k, null);
			if (fs != null) fs.dispose();
			saved.delete();
			saved.getParentFile().delete();
			main.dispose();
		}
	}

	/** The ID of a row of the favourite set ("ID: title"). */
	private static String id(JTable t, int row) {
		String v = String.valueOf(t.getValueAt(row, 0));
		return v.substring(0, v.indexOf(":"));
	}

	private static Component menu(JMenu m, String text) {
		for (Component k : m.getMenuComponents())
			if (k instanceof JMenuItem && text.equals(((JMenuItem) k).getText())) return k;
		throw new AssertionError(text + " not in " + m.getText());
	}

	private static javax.swing.AbstractButton tip(java.awt.Container c, String toolTip) {
		for (Component k : c.getComponents()) {
			if (k instanceof javax.swing.AbstractButton && toolTip.equals(((javax.swing.AbstractButton) k).getToolTipText()))
				return (javax.swing.AbstractButton) k;
			if (k instanceof java.awt.Container) {
				javax.swing.AbstractButton b = tip((java.awt.Container) k, toolTip);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** Clicks on the event thread and waits until the action returns (modal dialogs answered). */
	private static void click(javax.swing.AbstractButton b) throws Exception {
		assertNotNull(b);
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	/**
	 * SYS box > zBNA: the item is offered when the zBNA jar is in the working directory; it asks
	 * for the LPAR's DAT, checks it, and starts zBNA on the zCP3000 model, hiding the zCP3000
	 * windows; Exit to zCP3000 brings them back. The zBNA test EDF is loaded as the zCP3000 model.
	 */
	@Test
	public void zBNAStartedForAnLPAR() throws Exception {
		CConst cc = ZCPTest.newCCWithFrame();
		CP2KFrame main = (CP2KFrame) cc.getMainFrame();
		File edf = new File(getClass().getResource("/com/ibm/cpstools/zBNA/SYSZ.EDF").toURI());
		File dat = new File(getClass().getResource("/com/ibm/cpstools/zBNA/SYSZ.DAT").toURI());
		File jar = new File("cps.zBNA.jar");
		boolean made = jar.createNewFile();
		List<String> said = new ArrayList<>();
		java.util.concurrent.atomic.AtomicInteger choosers = new java.util.concurrent.atomic.AtomicInteger();
		Thread answers = ZCPTest.answerDialogs((JDialog d) -> {
			JFileChooser fc = ZCPTest.find(d.getContentPane(), JFileChooser.class);
			if (fc != null) {
				// once; the chooser comes back when the DAT is refused
				if (choosers.getAndIncrement() == 0) ZCPTest.answer(d, null, dat);
				else fc.cancelSelection();
				return;
			}
			JOptionPane op = ZCPTest.find(d.getContentPane(), JOptionPane.class);
			if (op != null) {
				said.add(String.valueOf(op.getMessage()));
				op.setValue(JOptionPane.YES_OPTION);
			}
		});
		JFrame bna = null;
		try {
			// (the load notes the default study interval)
			assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { edf }, main, false, false));
			said.clear();
			SBSYS box = ZCPTest.find(main.getContentPane(), SBSYS.class);
			assertNotNull(box);
			SwingUtilities.invokeAndWait(() -> box.createPopup(new java.awt.Point(1, 1)));
			JMenuItem zBNA = (JMenuItem) menuItem(box.popup, LABELS.getString("zBNA"));
			SwingUtilities.invokeAndWait(() -> box.popup.setVisible(false));
			assertTrue(zBNA.isEnabled());
			click(zBNA);
			for (int i = 0; i < 300 && (bna = bnaFrame()) == null; i++) Thread.sleep(100);
			assertNotNull(said.toString(), bna);
			assertFalse(main.isVisible());
			JMenu filters = null;
			for (int i = 0; i < bna.getJMenuBar().getMenuCount(); i++)
				if ("Filters".equals(bna.getJMenuBar().getMenu(i).getText())) filters = bna.getJMenuBar().getMenu(i);
			for (int i = 0; i < 300 && !filters.isEnabled(); i++) Thread.sleep(100);
			// the DAT of the LPAR is loaded
			assertTrue(filters.isEnabled());
			click(item(bna, "Exit to zCP3000"));
			assertTrue(main.isVisible());
			assertFalse(bna.isDisplayable());
		} finally {
			answers.interrupt();
			if (made) jar.delete();
			if (bna != null) bna.dispose();
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof JDialog) w.dispose();
			main.dispose();
		}
	}

	private static JFrame bnaFrame() {
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f instanceof JFrame && ((JFrame) f).getJMenuBar() != null
					&& ((JFrame) f).getJMenuBar().getClass().getSimpleName().equals("LaunchMenuBar"))
				return (JFrame) f;
		return null;
	}

	private static Component menuItem(javax.swing.JPopupMenu m, String text) {
		for (Component k : m.getComponents())
			if (k instanceof JMenuItem && text.equals(((JMenuItem) k).getText())) return k;
		throw new AssertionError(text + " not in the popup");
	}

	@Test
	public void propertiesOfABox() throws Exception {
		CConst cc = loaded();
		try {
			// SYS box > Properties
			SBSYS box = ZCPTest.find(cc.getMainFrame().getContentPane(), SBSYS.class);
			SwingUtilities.invokeAndWait(() -> box.createPopup(new java.awt.Point(1, 1)));
			JMenuItem props = (JMenuItem) menuItem(box.popup, LABELS.getString("SELMenu"));
			SwingUtilities.invokeAndWait(() -> box.popup.setVisible(false));
			click(props);
			DataProperties dp = showing(DataProperties.class, null);
			assertNotNull(dp);
			JTable t = ZCPTest.find(dp.getContentPane(), JTable.class);
			boolean found = false;
			for (int r = 0; r < t.getRowCount(); r++)
				found |= "SYSID".equals(t.getValueAt(r, 0)) && box.getBase().getText("SYSID").equals(t.getValueAt(r, 1));
			assertTrue(found);
			dp.dispose();
		} finally {
			cc.getMainFrame().dispose();
		}
	}

	@Test
	public void ctrlShiftPResetsThePreferencesAfterOK() throws Exception {
		CConst cc = ZCPTest.newCCWithFrame();
		JFrame main = cc.getMainFrame();
		List<String> asked = new ArrayList<>();
		CP2KProperty.getPropertyObject("zCP3000").setProperty("ResetTest", "1");
		Thread cancel = answering(JOptionPane.CANCEL_OPTION, asked);
		try {
			pressCtrlShiftP(main);
			assertFalse(asked.isEmpty());
			assertEquals("1", CP2KProperty.getPropertyObject("zCP3000").getProperty("ResetTest"));
		} finally {
			cancel.interrupt();
		}
		Thread ok = answering(JOptionPane.OK_OPTION, asked);
		try {
			pressCtrlShiftP(main);
			Preferences node = Preferences.userNodeForPackage(CP2KProperty.class);
			String app = new File(System.getProperty("user.dir")).getName().toLowerCase();
			assertFalse(node.nodeExists(app + "/zCP3000"));
		} finally {
			ok.interrupt();
			main.dispose();
			// the program is restarted after a reset; the tests that follow read the preferences anew
			Field map = CP2KProperty.class.getDeclaredField("map");
			map.setAccessible(true);
			((Map<?, ?>) map.get(null)).clear();
		}
	}

	@Test
	public void aPreferenceIsSavedAfterAReset() throws Exception {
		CP2KProperty.getPropertyObject("zCP3000").resetAllPreferences();
		CP2KProperty.getPropertyObject("zCP3000").setProperty("ResetTest", "2");
		assertEquals("2", CP2KProperty.getPropertyObject("zCP3000").getProperty("ResetTest"));
		CP2KProperty.getPropertyObject("zCP3000").setProperty("ResetTest", null);
	}

	private static void pressCtrlShiftP(JFrame main) throws Exception {
		SwingUtilities.invokeAndWait(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(
				new KeyEvent(main.getRootPane(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
						InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_P, KeyEvent.CHAR_UNDEFINED)));
	}
}
