package com.ibm.cpstools.zBNA;

import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.gui.LaunchMenuBar;
import com.ibm.cpstools.zBNA.gui.LoadFilesPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * The set-up that the zBNA job tests share: one main window per test JVM with the test EDF and DAT
 * pair loaded through its own classes. Modal dialogs are answered by a watcher thread, so no test
 * waits on a user.
 */
public class ZBNATest {

	protected static zOSBatchNetAnalyzer zBNA;
	protected static File dir;
	protected static File edf;
	protected static File dat;
	/** Messages of the dialogs the watcher closed. */
	protected static final List<String> dialogs = new ArrayList<>();
	/** The file the watcher picks in the next file chooser. */
	protected static final AtomicReference<File> choose = new AtomicReference<>();
	/** The files the watcher picks in the next multi-selection file chooser. */
	protected static final AtomicReference<File[]> chooseAll = new AtomicReference<>();
	private static volatile boolean watching;
	private static Thread watcher;

	/** Loads the pair once; the windows stay, since closing the main window ends the program. */
	@BeforeClass
	public static synchronized void loadPair() throws Exception {
		watching = true;
		if (watcher == null || !watcher.isAlive()) {
			watcher = new Thread(ZBNATest::watchDialogs);
			watcher.setDaemon(true);
			watcher.start();
		}
		if (zBNA != null) {
			return;
		}
		dir = Files.createTempDirectory("zbnajobs").toFile();
		edf = copy("SYSZ.EDF");
		dat = copy("SYSZ.DAT");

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

	/** Other test classes answer their own dialogs. */
	@AfterClass
	public static void stopWatching() {
		watching = false;
	}

	protected static File copy(String name) throws Exception {
		File f = new File(dir, name);
		Files.copy(ZBNATest.class.getResourceAsStream(name), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return f;
	}

	/** Runs c on the event thread (at once when called there) and hands on its result or exception. */
	protected static <T> T onEDT(Callable<T> c) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			return c.call();
		}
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

	/** Waits for a condition, checked on the event thread. */
	protected static void waitFor(Callable<Boolean> c, int seconds) throws Exception {
		for (int i = 0; i < seconds * 5; i++) {
			if (onEDT(c)) {
				return;
			}
			Thread.sleep(200);
		}
		throw new AssertionError("timed out; dialogs: " + dialogs);
	}

	protected static List<Component> all(Container c, List<Component> out) {
		for (Component k : c.getComponents()) {
			out.add(k);
			if (k instanceof Container) {
				all((Container) k, out);
			}
		}
		return out;
	}

	/** Answers every modal dialog: picks the chosen file, ticks acknowledgements, then OK/Yes/Skip. */
	protected static void watchDialogs() {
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
								File[] fs = ((JFileChooser) c).isMultiSelectionEnabled() ? chooseAll.getAndSet(null) : null;
								File f = fs == null ? choose.getAndSet(null) : null;
								if (fs != null) {
									((JFileChooser) c).setSelectedFiles(fs);
									((JFileChooser) c).approveSelection();
								} else if (f != null) {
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

	protected static JTable openWindow(Callable<BNAWindow> c) throws Exception {
		BNAWindow w = onEDT(() -> {
			BNAWindow bw = c.call();
			bw.setVisible(true);
			return bw;
		});
		waitFor(() -> onEDT(() -> w.getTable() != null && w.getTable().getRowCount() > 0), 60);
		return onEDT(() -> w.getTable());
	}

	/** The showing window of this class name, waited for up to a minute. */
	protected static Window waitWindow(String simpleName) throws Exception {
		AtomicReference<Window> r = new AtomicReference<>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w.getClass().getSimpleName().equals(simpleName)) {
					r.set(w);
				}
			}
			return r.get() != null;
		}, 60);
		return r.get();
	}

	/** Analysis > the report of this name > Show, in window w; returns the report's window. */
	protected static Window report(Window w, String name) throws Exception {
		click(w, "Analysis");
		Window sel = waitWindow("GraphSelW");
		waitFor(() -> {
			for (Component c : all((Container) sel, new ArrayList<>()))
				if (c instanceof JTable)
					for (int r = 0; r < ((JTable) c).getRowCount(); r++)
						if (String.valueOf(((JTable) c).getValueAt(r, 0)).contains(name)) {
							((JTable) c).setRowSelectionInterval(r, r);
							return true;
						}
			return false;
		}, 30);
		click(sel, "Show");
		Window r = waitWindow(name);
		onEDT(() -> {
			sel.dispose();
			return null;
		});
		return r;
	}

	protected static boolean showing(String simpleName) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w.getClass().getSimpleName().equals(simpleName)) {
				return true;
			}
		}
		return false;
	}

	protected static AbstractButton button(Container c, String text) {
		for (Component k : all(c, new ArrayList<>())) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
				return (AbstractButton) k;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Clicks later, so a modal dialog the click opens does not block the test. */
	protected static void click(Container c, String text) throws Exception {
		AbstractButton b = onEDT(() -> button(c, text));
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Clicks the menu item of this text under m later, as click does. */
	protected static void clickMenu(MenuElement m, String text) throws Exception {
		JMenuItem mi = onEDT(() -> menuItem(m, text));
		SwingUtilities.invokeLater(mi::doClick);
	}

	protected static JMenuItem menuItem(MenuElement m, String text) {
		for (MenuElement e : m.getSubElements()) {
			if (e instanceof JMenuItem && !(e instanceof JMenu) && text.equals(((JMenuItem) e).getText())) {
				return (JMenuItem) e;
			}
			JMenuItem r = menuItem(e, text);
			if (r != null) {
				return r;
			}
		}
		return null;
	}
}
