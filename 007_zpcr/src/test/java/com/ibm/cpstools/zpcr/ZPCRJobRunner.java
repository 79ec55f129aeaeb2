package com.ibm.cpstools.zpcr;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Runs zPCR jobs inside one started program, the way a user would: StartZPCR.main (the
 * registration dialog is answered with Skip), then buttons and menu items pressed by their action
 * commands. Modal dialogs are answered by a watcher: file choosers get the next file named by the
 * job, option panes are answered with No/OK/Continue. It must run with the working directory
 * run/zPCR. Each job prints one line "JOB name OK" or "JOB name FAIL reason"; ZPCRJobsTest reads
 * them.
 */
public class ZPCRJobRunner {

	/** File given to the next file chooser. */
	static volatile File nextFile;
	/** Buttons tried, in order, on an option pane. */
	static volatile String[] answers = { "No", "OK", "Ok", "Continue", "Close", "Yes" };
	/** Texts of the option panes answered so far. */
	static final List<String> messages = new ArrayList<String>();

	public static void main(String[] args) throws Exception {
		// A job that hangs must not hang the build.
		Thread watchdog = new Thread() {
			public void run() {
				try {
					Thread.sleep(300000);
				} catch (InterruptedException e) {
					return;
				}
				System.out.println("TIMEOUT");
				System.exit(2);
			}
		};
		watchdog.setDaemon(true);
		watchdog.start();
		startDialogWatcher();
		String[] jobs = args[0].split(",");
		String[] startArgs = new String[args.length - 1];
		System.arraycopy(args, 1, startArgs, 0, startArgs.length);
		for (String job : jobs) {
			String result;
			try {
				ZPCRJobRunner.class.getDeclaredMethod(job, String[].class).invoke(null, (Object) startArgs);
				result = "OK";
			} catch (java.lang.reflect.InvocationTargetException e) {
				e.getCause().printStackTrace();
				result = "FAIL " + e.getCause();
			}
			System.out.println("JOB " + job + " " + result);
			System.out.flush();
		}
		System.exit(0);
	}

	// ------------------------------------------------------------------------------------------
	// helpers

	static <T> T onEDT(final Callable<T> c) throws Exception {
		final AtomicReference<T> r = new AtomicReference<T>();
		final AtomicReference<Exception> ex = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					r.set(c.call());
				} catch (Exception e) {
					ex.set(e);
				}
			}
		});
		if (ex.get() != null)
			throw ex.get();
		return r.get();
	}

	/** Waits for the EDT to run queued events. */
	static void settle() throws Exception {
		for (int i = 0; i < 3; i++) {
			onEDT(new Callable<Object>() { public Object call() { return null; } });
			Thread.sleep(100);
		}
	}

	/** The showing window of the class, waiting up to 20 s. */
	@SuppressWarnings("unchecked")
	static <T extends Window> T window(final Class<T> cls) throws Exception {
		for (int i = 0; i < 200; i++) {
			Window w = onEDT(new Callable<Window>() {
				public Window call() {
					Window found = null;
					for (Window w : Window.getWindows())
						if (cls.isInstance(w) && w.isShowing())
							found = w;
					return found;
				}
			});
			if (w != null)
				return (T) w;
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + cls.getName());
	}

	/** The showing window whose class has the simple name (for package-private window classes). */
	static Window window(final String simpleName) throws Exception {
		for (int i = 0; i < 200; i++) {
			Window w = onEDT(new Callable<Window>() {
				public Window call() {
					Window found = null;
					for (Window w : Window.getWindows())
						if (w.getClass().getSimpleName().equals(simpleName) && w.isShowing())
							found = w;
					return found;
				}
			});
			if (w != null)
				return w;
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + simpleName);
	}

	/** The titles of the showing windows, for failure messages. */
	static String windows() throws Exception {
		return onEDT(new Callable<String>() {
			public String call() {
				StringBuilder sb = new StringBuilder();
				for (Window w : Window.getWindows())
					if (w.isShowing())
						sb.append(w.getClass().getSimpleName()).append(", ");
				return sb.toString();
			}
		});
	}

	static boolean showing(final Class<? extends Window> cls) throws Exception {
		settle();
		return onEDT(new Callable<Boolean>() {
			public Boolean call() {
				for (Window w : Window.getWindows())
					if (cls.isInstance(w) && w.isShowing())
						return true;
				return false;
			}
		});
	}

	static Object get(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	static Object call(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods())
				if (m.getName().equals(name) && m.getParameterTypes().length == 0) {
					m.setAccessible(true);
					return m.invoke(o);
				}
		}
		throw new NoSuchMethodException(name);
	}

	static AbstractButton find(Component c, String command) {
		if (c instanceof AbstractButton && command.equals(((AbstractButton) c).getActionCommand()))
			return (AbstractButton) c;
		Component[] kids = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component k : kids) {
			AbstractButton b = find(k, command);
			if (b != null)
				return b;
		}
		return null;
	}

	/** Presses the button or menu item with the action command; returns once the EDT is free. */
	static void press(final Window w, final String command) throws Exception {
		final AbstractButton b = onEDT(new Callable<AbstractButton>() {
			public AbstractButton call() {
				AbstractButton b = find(w, command);
				if (b == null && w instanceof javax.swing.JFrame && ((javax.swing.JFrame) w).getJMenuBar() != null)
					b = find(((javax.swing.JFrame) w).getJMenuBar(), command);
				return b;
			}
		});
		if (b == null)
			throw new AssertionError("no button " + command + " in " + w.getClass().getSimpleName());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick(0);
			}
		});
		settle();
	}

	/** Double-clicks the tree row, as a user opens a branch. */
	static void doubleClick(final JTree tree, final int row) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Rectangle r = tree.getRowBounds(row);
				tree.setSelectionRow(row);
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
						r.x + r.width / 2, r.y + r.height / 2, 2, false, MouseEvent.BUTTON1));
			}
		});
		settle();
	}

	/** Presses the mouse on a table row, as a user selects (1) or opens (2) it. */
	static void clickRow(final JTable t, final int row, final int clicks) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				t.setRowSelectionInterval(row, row);
				Rectangle r = t.getCellRect(row, 0, true);
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
						r.x + r.width / 2, r.y + r.height / 2, clicks, false, MouseEvent.BUTTON1));
			}
		});
		settle();
	}

	static String text(Component c) {
		StringBuilder sb = new StringBuilder();
		if (c instanceof javax.swing.JLabel)
			sb.append(((javax.swing.JLabel) c).getText()).append(' ');
		if (c instanceof JTextComponent)
			sb.append(((JTextComponent) c).getText()).append(' ');
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				sb.append(text(k));
		return sb.toString();
	}

	/** Answers modal dialogs so that no job waits for a person. */
	static void startDialogWatcher() {
		Thread t = new Thread() {
			public void run() {
				while (true) {
					try {
						Thread.sleep(150);
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								for (Window w : Window.getWindows())
									if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal())
										answer((Dialog) w);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	static void answer(Dialog d) {
		JFileChooser fc = findType(d, JFileChooser.class);
		if (fc != null) {
			if (nextFile != null) {
				fc.setSelectedFile(nextFile);
				if (fc.isMultiSelectionEnabled())
					fc.setSelectedFiles(new File[] { nextFile });
				fc.approveSelection();
			} else
				fc.cancelSelection();
			return;
		}
		// The registration dialog and its notice: Skip, then Continue Unregistered once enabled.
		for (String command : new String[] { "Continue Unregistered", "Skip" }) {
			AbstractButton b = findText(d, command);
			if (b != null) {
				if (b.isEnabled())
					later(b);
				return;
			}
		}
		JOptionPane op = findType(d, JOptionPane.class);
		String msg = op != null ? String.valueOf(op.getMessage()) : text(d);
		synchronized (messages) {
			messages.add(msg);
		}
		System.out.println("DIALOG " + d.getTitle() + ": " + msg.replace('\n', ' '));
		for (String answer : answers) {
			AbstractButton b = findText(d, answer);
			if (b != null && b.isEnabled()) {
				later(b);
				return;
			}
		}
		d.dispose();
	}

	/** Clicks after the watcher's own event, since the click may open another modal dialog. */
	static void later(final AbstractButton b) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick(0);
			}
		});
	}

	static <T> T findType(Component c, Class<T> cls) {
		if (cls.isInstance(c))
			return cls.cast(c);
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				T t = findType(k, cls);
				if (t != null)
					return t;
			}
		return null;
	}

	static AbstractButton findText(Component c, String txt) {
		if (c instanceof AbstractButton && txt.equals(((AbstractButton) c).getText()) && c.isShowing())
			return (AbstractButton) c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				AbstractButton b = findText(k, txt);
				if (b != null)
					return b;
			}
		return null;
	}

	/** Whether the listener is among those of the source's property change support. */
	static boolean listens(Object source, Object listener) throws Exception {
		return java.util.Arrays.asList(((java.beans.PropertyChangeSupport) get(source, "pcs")).getPropertyChangeListeners()).contains(listener);
	}

	static void check(boolean ok, String what) {
		if (!ok)
			throw new AssertionError(what);
	}

	// ------------------------------------------------------------------------------------------
	// jobs

	static void start(String[] args) throws Exception {
		StartZPCR.main(args);
		window(com.ibm.cpstools.zpcr.gui.advancedmode.LPARConfigurationControlWindow.class);
	}

	static com.ibm.cpstools.zpcr.gui.advancedmode.LPARConfigurationControlWindow control() throws Exception {
		return window(com.ibm.cpstools.zpcr.gui.advancedmode.LPARConfigurationControlWindow.class);
	}

	static com.ibm.cpstools.zpcr.model.LPARConfig firstConfig() throws Exception {
		return StartZPCR.getStudy().lparConfigurations().getFirstLPARConfig();
	}

	/** Double-click on the first configuration opens its window; Specify Host picks a model. */
	static void host(String[] args) throws Exception {
		JTree tree = (JTree) get(control(), "lparConfigurationsDefined");
		doubleClick(tree, tree.getRowCount() - 1);
		Window detail = window(com.ibm.cpstools.zpcr.gui.DetailedLPARConfigurationWindow.class);
		press(detail, "pbSpecifyHost");
		final Window host = window("HostSpecificationWindow");
		// A user picks four GP CPs.
		select(host, "cbGeneralPurposeCP", 4);
		// and specialty engines, so that the IFL, ICF and zIIP jobs have pools.
		select(host, "cbZIIPCP", 2);
		select(host, "cbIFLCP", 2);
		select(host, "cbICFCP", 1);
		press(host, "Return");
		check(!host.isShowing(), "host window still open: " + ((javax.swing.JLabel) get(host, "statusMsg")).getText() + " / " + windows());
		check(firstConfig().lpHost() != null && firstConfig().lpHost().hostProcessorModel() != null, "no host defined");
	}

	/** Picks the number in the engine combo box, as a user does. */
	static void select(Window w, String combo, final int n) throws Exception {
		final javax.swing.JComboBox<?> cb = (javax.swing.JComboBox<?>) get(w, combo);
		check(cb.isEnabled() && cb.getItemCount() > n, combo + " enabled=" + cb.isEnabled() + " items=" + cb.getItemCount());
		onEDT(new Callable<Object>() {
			public Object call() {
				cb.setSelectedItem(Integer.valueOf(n));
				return null;
			}
		});
		settle();
	}

	/** GP button, Add twice, Return: two partitions. */
	static void partitions(String[] args) throws Exception {
		Window detail = window(com.ibm.cpstools.zpcr.gui.DetailedLPARConfigurationWindow.class);
		press(detail, "pbDefineTraditionalLP");
		Window part = window("PartitionSpecificationWindow");
		press(part, "pbAdd");
		press(part, "pbAdd");
		press(part, "Return");
		check(!part.isShowing(), "partition window still open");
		check(firstConfig().getTraditionalPartitionsDefined() >= 2, "partitions " + firstConfig().getTraditionalPartitionsDefined());
	}

	/** The window of the first configuration, opened from the tree if it is not showing. */
	static Window firstConfigWindow() throws Exception {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof com.ibm.cpstools.zpcr.gui.DetailedLPARConfigurationWindow
					&& get(w, "lpConfig") == firstConfig())
				return w;
		doubleClick((JTree) get(control(), "lparConfigurationsDefined"), 1);
		return window(com.ibm.cpstools.zpcr.gui.DetailedLPARConfigurationWindow.class);
	}

	/** IFL button, Add, Return: an IFL partition on the host's IFL pool. */
	static void ifl(String[] args) throws Exception {
		Window detail = firstConfigWindow();
		press(detail, "pbDefineIFLLP");
		Window part = window("PartitionSpecificationWindow");
		press(part, "pbAdd");
		press(part, "Return");
		check(!part.isShowing(), "partition window still open");
		check(firstConfig().getIFLPartitionsDefined() > 0, "IFL partitions " + firstConfig().getIFLPartitionsDefined());
	}

	/** ICF button, Add, Return: an ICF partition. */
	static void icf(String[] args) throws Exception {
		Window detail = firstConfigWindow();
		press(detail, "pbDefineICFLP");
		Window part = window("PartitionSpecificationWindow");
		press(part, "pbAdd");
		press(part, "Return");
		check(!part.isShowing(), "partition window still open");
		check(firstConfig().getICFPartitionsDefined() > 0, "ICF partitions " + firstConfig().getICFPartitionsDefined());
	}

	/** A z/OS partition selected in the GP window gets an associated zIIP partition. */
	static void ziip(String[] args) throws Exception {
		Window detail = firstConfigWindow();
		press(detail, "pbDefineTraditionalLP");
		Window part = window("PartitionSpecificationWindow");
		final JTable t = (JTable) get(part, "detailPartitionTable");
		onEDT(new Callable<Object>() {
			public Object call() {
				t.setRowSelectionInterval(0, 0);
				return null;
			}
		});
		settle();
		press(part, "pbzIIP");
		press(part, "Return");
		check(!part.isShowing(), "partition window still open");
		check(firstConfig().getZIIPPartitionsDefined() == 1, "zIIP partitions " + firstConfig().getZIIPPartitionsDefined());
	}

	/** The capacity report of the configuration with IFL and zIIP partitions: SMT benefit and zIIP loading. */
	static void smt(String[] args) throws Exception {
		Window rep = report(firstConfig());
		press(rep, "pbSMTBenefit");
		Window w = window("LPARSMTBenefitSettingsWindow");
		press(w, "pbzIIPs");
		press(w, "pbIFLs");
		press(w, "pbReturn");
		check(!w.isShowing(), "SMT window still open");
	}

	/**
	 * Restore SMT Benefit Default Values puts the family's defaults in the spinners, within their
	 * 0-60 % range; the zIIP partition, without SMT, stays within the table's rating of its LCPs.
	 */
	static void smtDefaults(String[] args) throws Exception {
		Window rep = report(firstConfig());
		press(rep, "pbSMTBenefit");
		Window w = window("LPARSMTBenefitSettingsWindow");
		press(w, "pbRestoreSMTDefaults");
		String outside = "";
		for (String name : new String[] { "jSpinnerZIIPSMTBenefit", "jSpinnerIFLSMTBenefit" }) {
			javax.swing.JSpinner sp = (javax.swing.JSpinner) get(w, name);
			javax.swing.SpinnerNumberModel m = (javax.swing.SpinnerNumberModel) sp.getModel();
			int v = (Integer) sp.getValue();
			if (v < (Integer) m.getMinimum() || v > (Integer) m.getMaximum())
				outside += name + " default " + v + " % ";
		}
		press(w, "pbReturn");
		check(outside.isEmpty(), outside);
		java.util.Iterator<com.ibm.cpstools.zpcr.model.LPARDetail> it = firstConfig().getIterator();
		while (it.hasNext()) {
			com.ibm.cpstools.zpcr.model.LPARDetail lp = it.next();
			if (lp.getPartitionType() == com.ibm.cpstools.zpcr.model.LPARDetail.ZIIP && !lp.getSMTBenefitUsed()) {
				float table = rating((String) call(firstConfig().lpHost(), "iflProcessorModel"), lp.getNumberOfLCPs(), lp.getWorkload());
				check(lp.getMaxCapacity() <= table, lp.getPartitionName() + " zIIP " + lp.getMaxCapacity() + ", table " + table);
			}
		}
	}

	/** zIIP loading window: Explain pressed twice, then Return closes the window and every notice it opened. */
	static void ziipLoading(String[] args) throws Exception {
		Window rep = report(firstConfig());
		press(rep, "pbZAAPZIIPLoading");
		Window w = window("ZAAPZIIPLoadingWindow");
		press(w, "pbExplain");
		press(w, "pbExplain");
		press(w, "Return");
		check(!w.isShowing(), "zIIP loading window still open");
		check(!showing(com.ibm.cpstools.zpcr.zaap.ZAAPZIIPOffloadNoticeWindow.class), "notice window left open: " + windows());
	}

	/** Save CSV of the capacity report: the pool summary gives each pool the host's real CPs, as the window does. */
	static void csv(String[] args) throws Exception {
		File f = out("report.csv");
		nextFile = f;
		press(report(firstConfig()), "SaveCSV");
		nextFile = null;
		String ziip = "none";
		for (String line : java.nio.file.Files.readAllLines(f.toPath()))
			if (line.startsWith("\"zIIP\""))
				ziip = line;
		check(ziip.startsWith("\"zIIP\"," + firstConfig().lpHost().ziipCPs() + ","), "zIIP pool " + ziip);
	}

	/** Save CSV with a study ID that holds quotes: quotes inside a quoted field are doubled in every row. */
	static void csvQuotes(String[] args) throws Exception {
		onEDT(new Callable<Object>() {
			public Object call() {
				StartZPCR.getStudy().setStudyID("Plan \"B\"");
				return null;
			}
		});
		File f = out("quotes.csv");
		nextFile = f;
		try {
			press(report(firstConfig()), "SaveCSV");
		} finally {
			nextFile = null;
			onEDT(new Callable<Object>() {
				public Object call() {
					StartZPCR.getStudy().setStudyID("");
					return null;
				}
			});
		}
		List<String> lines = java.nio.file.Files.readAllLines(f.toPath());
		check(lines.contains("\"Study ID: Plan \"\"B\"\"\""), "study ID row in " + lines);
		String field = "(\"([^\"]|\"\")*\"|[^\",]*)";
		for (String line : lines)
			check(line.matches(field + "(," + field + ")*"), "malformed row " + line);
	}

	/**
	 * Host Summary of the capacity report: the GP pool's estimate of LPAR management time, High,
	 * lies within the management cost that the engine applies to its partitions, and Low is not
	 * below High.
	 */
	static void managementTime(String[] args) throws Exception {
		float least = Float.MAX_VALUE, most = 0;
		java.util.Iterator<com.ibm.cpstools.zpcr.model.LPARDetail> it = firstConfig().getIterator();
		while (it.hasNext()) {
			com.ibm.cpstools.zpcr.model.LPARDetail lp = it.next();
			if (lp.getPartitionType() == com.ibm.cpstools.zpcr.model.LPARDetail.GENERAL_PURPOSE) {
				float cost = Math.abs((Float) call(lp, "getLPARManagementTime"));
				least = Math.min(least, cost);
				most = Math.max(most, cost);
			}
		}
		press(report(firstConfig()), "pbSummary");
		Window w = window("LPARSummaryWindow");
		JTable t = (JTable) get(w, "lparManagementTimeTable");
		String high = t.getValueAt(0, 1).toString().trim(), low = t.getValueAt(0, 2).toString().trim();
		press(w, "Return");
		float h = com.ibm.cpstools.utils.CPercent.toFloat(high), l = com.ibm.cpstools.utils.CPercent.toFloat(low);
		check(h >= least - 0.00005f && h <= most + 0.00005f && l >= h,
				"GP High " + high + ", Low " + low + ", engine's cost " + least + " to " + most);
	}

	/** The open capacity report of the configuration, or the one its window opens. */
	static Window report(com.ibm.cpstools.zpcr.model.LPARConfig c) throws Exception {
		Window detail = null;
		for (Window w : Window.getWindows())
			if (w.isShowing() && (w instanceof com.ibm.cpstools.zpcr.gui.DetailedLPARConfigurationWindow
					|| w.getClass().getSimpleName().equals("LPARCapacityReportWindow")) && get(w, "lpConfig") == c) {
				if (w.getClass().getSimpleName().equals("LPARCapacityReportWindow"))
					return w;
				if (w instanceof com.ibm.cpstools.zpcr.gui.DetailedLPARConfigurationWindow)
					detail = w;
			}
		press(detail != null ? detail : firstConfigWindow(), "pbDetailReport");
		return window("LPARCapacityReportWindow");
	}

	/** Partition Detail shows the capacity of each partition. */
	static void report(String[] args) throws Exception {
		Window detail = window(com.ibm.cpstools.zpcr.gui.DetailedLPARConfigurationWindow.class);
		press(detail, "pbDetailReport");
		Window rep = window("LPARCapacityReportWindow");
		JTable t = findType(rep, JTable.class);
		check(t != null && t.getRowCount() >= 2, "report rows " + (t == null ? -1 : t.getRowCount()));
	}

	/** Renames the partition in the cell that shows its name, as a user edits the table. */
	static void renamePartition(Window w, final String from, final String to) throws Exception {
		final List<JTable> tables = new ArrayList<JTable>();
		collect(w, JTable.class, tables);
		boolean done = onEDT(new Callable<Boolean>() {
			public Boolean call() {
				for (JTable t : tables)
					for (int r = 0; r < t.getRowCount(); r++)
						for (int c = 0; c < t.getColumnCount(); c++)
							if (from.equals(String.valueOf(t.getValueAt(r, c)).trim()) && t.isCellEditable(r, c)) {
								t.setValueAt(to, r, c);
								return true;
							}
				return false;
			}
		});
		settle();
		check(done, "no cell with partition " + from);
	}

	/** Save HTML of the capacity report: a partition named with a '$' is written as typed. */
	static void htmlReport(String[] args) throws Exception {
		Window rep = report(firstConfig());
		String name = firstConfig().getIterator().next().getPartitionName();
		renamePartition(rep, name, "LP$1");
		File f = out("report.html");
		nextFile = f;
		press(rep, "SaveHTML");
		nextFile = null;
		renamePartition(rep, "LP$1", name);
		String html = f.exists() ? new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8") : "";
		check(html.contains("LP$1") && html.contains("</html>"), "LP$1 not in " + f + " (" + html.length() + " characters)");
	}

	/** Save HTML of the Host Capacity Summary: a configuration named with a '$' is written as typed. */
	static void hostSummaryHtml(String[] args) throws Exception {
		final JTree tree = (JTree) get(control(), "lparConfigurationsDefined");
		String name = firstConfig().configurationName();
		renameConfiguration(tree, "Cfg$1");
		press(control(), "SummaryButton");
		Window w = window("HostCapacitySummaryWindow");
		// Opened 10 percent of the way from the left edge to the centre (100 would centre it).
		Rectangle s = w.getGraphicsConfiguration().getBounds();
		check(w.getX() == s.x + (s.width - w.getWidth()) * (s.width >= 1280 ? 10 : 0) / 200, "summary window at x=" + w.getX() + " on " + s);
		File f = out("summary.html");
		nextFile = f;
		press(w, "htmlButton");
		nextFile = null;
		press(w, "pbReturn");
		renameConfiguration(tree, name);
		String html = f.exists() ? new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8") : "";
		check(html.contains("Cfg$1") && html.contains("IBM zPCR " + Study.getZPCRVersion()) && html.contains("</html>"),
				"Cfg$1 or the footer not in " + f + " (" + html.length() + " characters)");
	}

	static File out(String name) {
		File dir = new File(System.getProperty("zpcr.out", "target/zpcr-jobs"));
		dir.mkdirs();
		File f = new File(dir, name).getAbsoluteFile();
		f.delete();
		return f;
	}

	/** Graph menu of the capacity report; the graph window saves PNG and JPEG files. */
	static void graph(String[] args) throws Exception {
		Window rep = window("LPARCapacityReportWindow");
		press(rep, "miAllMinCapacity");
		Window gw = window(com.ibm.cpstools.zpcr.gui.GraphWindow.class);
		File png = out("graph.png");
		nextFile = png;
		press(gw, "SaveAsPNG");
		check(png.length() > 0, "no " + png);
		File jpg = out("graph.jpg");
		nextFile = jpg;
		press(gw, "SaveAsJPEG");
		nextFile = null;
		check(jpg.length() > 0, "no " + jpg);
		check(javax.imageio.ImageIO.read(png) != null, "not an image " + png);
		press(gw, "Return");
	}

	/** LCP Alternatives: text typed in a User Assigned cell that is not a number is ignored. */
	@SuppressWarnings("unchecked")
	static void lcpAlternatives(String[] args) throws Exception {
		Window rep = report(firstConfig());
		press(rep, "pbLCPAlternatives");
		Window w = window("ModifyLCPCountsWindow");
		final JTable t = (JTable) get(w, "lcpCountsTable");
		Object model = get(w, "lcpCountsDataModel");
		final int col = (Integer) get(model, "USER_LCPS");
		final com.ibm.cpstools.zpcr.model.LPARDetail lp = ((List<com.ibm.cpstools.zpcr.model.LPARDetail>) get(model, "partitions")).get(0);
		final int before = lp.userLCPs();
		onEDT(new Callable<Object>() {
			public Object call() {
				t.setValueAt("abc", 0, col);
				return null;
			}
		});
		press(w, "Return");
		check(!w.isShowing(), "LCP Alternatives window still open");
		check(lp.userLCPs() == before, "user LCPs " + lp.userLCPs() + " <> " + before);
	}

	/** Save As writes the study file. */
	static void saveStudy(String[] args) throws Exception {
		File f = out("study.zpcr");
		nextFile = f;
		press(control(), "SaveStudyAs");
		nextFile = null;
		check(f.length() > 0, "no " + f);
		check(new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8").contains("ConfigurationsDefined"), "not an advanced-mode study");
	}

	static String savedHost;
	static int savedPartitions;

	/** New study clears the configurations. */
	static void newStudy(String[] args) throws Exception {
		savedHost = firstConfig().lpHost().hostProcessorModel();
		savedPartitions = firstConfig().getTraditionalPartitionsDefined();
		press(control(), "NewButton");
		com.ibm.cpstools.zpcr.model.LPARConfig c = firstConfig();
		check(c == null || c.getTraditionalPartitionsDefined() == 0, "partitions left after New");
	}

	/** Load study reads back what Save As wrote. */
	static void loadStudy(String[] args) throws Exception {
		nextFile = out("study.zpcr.bak");
		java.nio.file.Files.copy(new File(nextFile.getParentFile(), "study.zpcr").toPath(), nextFile.toPath());
		nextFile = new File(nextFile.getParentFile(), "study.zpcr");
		press(control(), "miLoadStudy");
		nextFile = null;
		check(StartZPCR.getStudy().isLoaded(), "study not loaded: " + messages);
		check(firstConfig().lpHost().hostProcessorModel().equals(savedHost), "host " + firstConfig().lpHost().hostProcessorModel());
		check(firstConfig().getTraditionalPartitionsDefined() == savedPartitions, "partitions " + firstConfig().getTraditionalPartitionsDefined());
	}

	/** Specify host from a study: the saved study's configuration gives a new one its host and partitions. */
	static void studyHost(String[] args) throws Exception {
		Window detail = newConfigurationWindow();
		com.ibm.cpstools.zpcr.model.LPARConfig c = (com.ibm.cpstools.zpcr.model.LPARConfig) get(detail, "lpConfig");
		nextFile = new File(System.getProperty("zpcr.out", "target/zpcr-jobs"), "study.zpcr").getAbsoluteFile();
		press(detail, "pbSpecifyHostFromStudy");
		nextFile = null;
		press(window("LoadMigrateStudyPartitionsWindow"), "pbTransferPartitions");
		check(c.isValid() && c.getTotalPartitionsDefined() > 0, "host " + c.isValid() + ", partitions " + c.getTotalPartitionsDefined() + ": " + messages);
	}

	/** The Weight% column of a study's partitions, with the type of each row. */
	static String studyWeights(final JTable t) throws Exception {
		return onEDT(new Callable<String>() {
			public String call() {
				int w = -1, type = -1;
				for (int c = 0; c < t.getModel().getColumnCount(); c++) {
					if ("Weight%".equals(t.getModel().getColumnName(c)))
						w = c;
					if ("Type".equals(t.getModel().getColumnName(c)))
						type = c;
				}
				StringBuilder sb = new StringBuilder();
				for (int r = 0; r < t.getRowCount(); r++)
					sb.append(String.valueOf(t.getModel().getValueAt(r, type)).trim()).append('=')
							.append(String.valueOf(t.getModel().getValueAt(r, w)).trim()).append(' ');
				return sb.toString();
			}
		});
	}

	/**
	 * Specify host from a study on a configuration without partitions: the Weight% of the study's
	 * partitions is each one's share of its own pool, and stays so after another configuration of
	 * the study was shown.
	 */
	static void studyHostWeights(String[] args) throws Exception {
		final JTree tree = (JTree) get(control(), "lparConfigurationsDefined");
		com.ibm.cpstools.zpcr.model.LPARConfigurations all = StartZPCR.getStudy().lparConfigurations();
		com.ibm.cpstools.zpcr.model.LPARConfig c = null;
		int row = 0;
		for (int r = 1; r < tree.getRowCount() && c == null; r++) {
			com.ibm.cpstools.zpcr.model.LPARConfig rc = all.getLPARConfig(all.configurationKey(tree.getPathForRow(r).getLastPathComponent().toString()));
			if (rc.getTotalPartitionsDefined() == 0) {
				c = rc;
				row = r;
			}
		}
		check(c != null, "no configuration without partitions");
		doubleClick(tree, row);
		Window detail = null;
		for (int i = 0; i < 100 && detail == null; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof com.ibm.cpstools.zpcr.gui.DetailedLPARConfigurationWindow && get(w, "lpConfig") == c)
					detail = w;
		check(detail != null, "no window of the configuration");
		nextFile = new File(System.getProperty("zpcr.out", "target/zpcr-jobs"), "study.zpcr").getAbsoluteFile();
		press(detail, "pbSpecifyHostFromStudy");
		nextFile = null;
		Window lm = window("LoadMigrateStudyPartitionsWindow");
		JTable t = (JTable) get(lm, "migrationPartitionTable");
		final javax.swing.JComboBox<?> cb = (javax.swing.JComboBox<?>) get(lm, "cbAdvancedModeConfigurations");
		final int shown = cb.getSelectedIndex();
		check(cb.getItemCount() > 1, "configurations of the study " + cb.getItemCount());
		String weights = studyWeights(t);
		for (final int i : new int[] { (shown + 1) % cb.getItemCount(), shown }) {
			onEDT(new Callable<Object>() {
				public Object call() {
					cb.setSelectedIndex(i);
					return null;
				}
			});
			settle();
		}
		String again = studyWeights(t);
		fire(lm, "pbTransferPartitions", "pbCancel");
		press(detail, "Return");
		check(c.getTotalPartitionsDefined() == 0, "partitions taken although cancelled");
		check(weights.equals(again), "Weight% " + weights + " then " + again);
		// The shares of each pool add up to 100%.
		java.util.Map<String, Double> pools = new java.util.HashMap<String, Double>();
		for (String cell : again.trim().split(" ")) {
			String[] f = cell.split("=");
			double share = Double.parseDouble(f[1].replace("%", "").replace(',', '.'));
			pools.put(f[0], pools.containsKey(f[0]) ? pools.get(f[0]) + share : share);
		}
		for (java.util.Map.Entry<String, Double> e : pools.entrySet())
			check(Math.abs(e.getValue() - 100) < 0.1, e.getKey() + " Weight% add up to " + e.getValue() + ": " + again);
	}

	/**
	 * Specify host from a study whose host does not support the partitions' z/OS: closing the
	 * question, as Cancel does, migrates nothing, so the configuration keeps its own name. Every
	 * z/OS level of the shipped tables suits every host, so the study's host is narrowed first.
	 */
	static void studyHostMismatch(String[] args) throws Exception {
		Window detail = newConfigurationWindow();
		com.ibm.cpstools.zpcr.model.LPARConfig c = (com.ibm.cpstools.zpcr.model.LPARConfig) get(detail, "lpConfig");
		String name = c.configurationName();
		nextFile = new File(System.getProperty("zpcr.out", "target/zpcr-jobs"), "study.zpcr").getAbsoluteFile();
		press(detail, "pbSpecifyHostFromStudy");
		nextFile = null;
		Window lm = window("LoadMigrateStudyPartitionsWindow");
		Object host = ((com.ibm.cpstools.zpcr.model.LPARConfig) get(get(lm, "mSpec"), "lpConfig")).lpHost();
		Field scps = host.getClass().getDeclaredField("supportedGPSCPs");
		scps.setAccessible(true);
		scps.set(host, new java.util.LinkedHashSet<String>());
		press(lm, "pbTransferPartitions");
		press(detail, "Return");
		check(messages.toString().contains("not supported for z/OS"), "no host mismatch question: " + messages);
		check(c.configurationName().equals(name), "migrated although cancelled: " + c.configurationName() + " was " + name);
	}

	/**
	 * Specify host from a study on a configuration that fails verification: its two dedicated
	 * partitions of 3 LCPs need more than the 4 GP CPs of its host and of the study's host, and
	 * "No" to the question on the errors keeps the window open for editing.
	 */
	static void studyHostFailsVerification(String[] args) throws Exception {
		Window detail = newConfigurationWindow();
		com.ibm.cpstools.zpcr.model.LPARConfig c = (com.ibm.cpstools.zpcr.model.LPARConfig) get(detail, "lpConfig");
		press(detail, "pbSpecifyHost");
		Window host = window("HostSpecificationWindow");
		select(host, "cbGeneralPurposeCP", 4);
		press(host, "Return");
		press(detail, "pbDefineTraditionalLP");
		Window part = window("PartitionSpecificationWindow");
		press(part, "pbAdd");
		press(part, "Return");
		for (java.util.Iterator<com.ibm.cpstools.zpcr.model.LPARDetail> it = c.getIterator(); it.hasNext();) {
			com.ibm.cpstools.zpcr.model.LPARDetail d = it.next();
			d.setLPModeFromStudy("DED");
			d.setMigratedNumberOfLCPs(3);
		}
		check(!c.verifyConfiguration(), "configuration verified");
		press(detail, "Return");
		JTree tree = (JTree) get(control(), "lparConfigurationsDefined");
		doubleClick(tree, tree.getRowCount() - 1);
		detail = window(com.ibm.cpstools.zpcr.gui.DetailedLPARConfigurationWindow.class);
		nextFile = new File(System.getProperty("zpcr.out", "target/zpcr-jobs"), "study.zpcr").getAbsoluteFile();
		press(detail, "pbSpecifyHostFromStudy");
		nextFile = null;
		Window lm = window("LoadMigrateStudyPartitionsWindow");
		press(lm, "pbTransferPartitions");
		check(messages.toString().contains("contains errors"), "no question on the errors: " + messages);
		check(lm.isShowing(), "window closed although No was answered");
		press(lm, "pbCancel");
		press(detail, "Return");
	}

	/** Copy partitions from a study file that does not load: the control window is enabled again. */
	static void copyFromCorruptStudy(String[] args) throws Exception {
		Window detail = newConfigurationWindow();
		press(detail, "pbSpecifyHost");
		Window host = window("HostSpecificationWindow");
		select(host, "cbGeneralPurposeCP", 4);
		press(host, "Return");
		nextFile = out("corrupt.zpcr");
		java.nio.file.Files.write(nextFile.toPath(), "not a study".getBytes("UTF-8"));
		press(detail, "pbCopyFromStudy");
		for (int i = 0; i < 50 && !detail.isEnabled(); i++)
			Thread.sleep(100);
		nextFile = null;
		check(messages.toString().contains("corrupt"), "no load error: " + messages);
		check(control().isEnabled(), "control window left disabled");
		press(detail, "Return");
	}

	/** A study named on the command line is loaded at start. */
	static void commandLineStudy(String[] args) throws Exception {
		check(StartZPCR.getStudy().isLoaded(), "study not loaded: " + messages);
		check(firstConfig().getTraditionalPartitionsDefined() > 0, "no partitions");
	}

	/** Add, Clone and Delete of configurations. */
	static void configurations(String[] args) throws Exception {
		final com.ibm.cpstools.zpcr.model.LPARConfigurations all = StartZPCR.getStudy().lparConfigurations();
		int n = all.lparConfigurationsDefined();
		final JTree tree = (JTree) get(control(), "lparConfigurationsDefined");
		int rows = tree.getRowCount();
		press(control(), "AddButton");
		check(tree.getRowCount() == rows + 1, "Add: rows " + tree.getRowCount());
		onEDT(new Callable<Object>() {
			public Object call() {
				tree.setSelectionRow(1);
				return null;
			}
		});
		press(control(), "CloneButton");
		check(all.lparConfigurationsDefined() == n + 2, "Clone: defined " + all.lparConfigurationsDefined() + " was " + n);
		onEDT(new Callable<Object>() {
			public Object call() {
				tree.setSelectionRow(tree.getRowCount() - 1);
				return null;
			}
		});
		answers = new String[] { "Yes", "OK", "Ok" };
		press(control(), "DeleteButton");
		answers = new String[] { "No", "OK", "Ok", "Continue", "Close", "Yes" };
		check(all.lparConfigurationsDefined() == n + 1, "Delete: defined " + all.lparConfigurationsDefined());
	}

	/** The LSPR table opens from the tree; the scroller finds the reference processor row. */
	static void lsprTable(String[] args) throws Exception {
		JTree tree = (JTree) get(control(), "lsprViews");
		doubleClick(tree, 1);
		Window pt = window(com.ibm.cpstools.zpcr.lsprtable.ProcessorTableWindow.class);
		JTable t = (JTable) get(pt, "ivjProcessorView");
		check(t.getRowCount() > 10, "rows " + t.getRowCount());
		com.ibm.cpstools.zpcr.utils.TableScroller ts = (com.ibm.cpstools.zpcr.utils.TableScroller) get(pt, "tscroll");
		int row = ts.referenceProcessorRow();
		String ref = StartZPCR.getStudy().getProcessors().miReferenceProcessor(10).processorName();
		StringBuilder line = new StringBuilder();
		for (int c = 0; c < t.getColumnCount(); c++)
			line.append(t.getValueAt(row, c)).append(' ');
		check(line.toString().contains(ref), "row " + row + " is " + line + ", ref " + ref);
		File prn = out("table.html");
		nextFile = prn;
		press(pt, "SaveHTML");
		nextFile = null;
		check(prn.length() > 0, "no " + prn);
		// Graph of the selected processors, and the workload descriptions.
		final JTable table = t;
		onEDT(new Callable<Object>() {
			public Object call() {
				table.setRowSelectionInterval(3, 6);
				return null;
			}
		});
		press(pt, "miAverage");
		window(com.ibm.cpstools.zpcr.gui.GraphWindow.class);
		press(pt, "pbWorkloads");
		window("LSPRWorkloadWindow");
	}

	/** An MI graph of processors with no measured data (ratios 0) shows the error, not a graph. */
	@SuppressWarnings("unchecked")
	static void miGraphWithoutData(String[] args) throws Exception {
		press(window("LSPRWorkloadWindow"), "Return");
		press(window(com.ibm.cpstools.zpcr.gui.GraphWindow.class), "Return");
		Window pt = window(com.ibm.cpstools.zpcr.lsprtable.ProcessorTableWindow.class);
		final JTable t = (JTable) get(pt, "ivjProcessorView");
		onEDT(new Callable<Object>() {
			public Object call() {
				t.setRowSelectionInterval(3, 6);
				return null;
			}
		});
		Object mi = call(t.getModel(), "getMITableModel");
		Method inView = mi.getClass().getDeclaredMethod("findProcessorInView", int.class);
		inView.setAccessible(true);
		List<Map<String, Float>> saved = new ArrayList<Map<String, Float>>();
		for (int row = 3; row <= 6; row++) {
			Map<String, Float> itrrs = (Map<String, Float>) get(inView.invoke(mi, row), "miITRRS");
			saved.add(new HashMap<String, Float>(itrrs));
			for (String key : saved.get(row - 3).keySet())
				itrrs.put(key, 0f);
		}
		messages.clear();
		press(pt, "miAverage");
		for (int i = 0; i < 30 && messages.isEmpty(); i++)
			Thread.sleep(100);
		for (int row = 3; row <= 6; row++)
			((Map<String, Float>) get(inView.invoke(mi, row), "miITRRS")).putAll(saved.get(row - 3));
		check(!showing(com.ibm.cpstools.zpcr.gui.GraphWindow.class), "graph shown without data: " + messages);
		check(messages.toString().contains("No measured data"), "messages " + messages);
	}

	/** CP calculator: input window, Show Results, with the 1-way reference CPU it needs. */
	static void cpCalculator(String[] args) throws Exception {
		String ref = siReference("9175-701");
		press(control(), "miZAAPCapacity");
		Window in = window(com.ibm.cpstools.zpcr.zaap.ZAAPCapacityInputWindow.class);
		press(in, "pbShowResults");
		Window o = window("ZAAPCapacityOutputWindow");
		press(o, "pbCapacityGraph");
		window(com.ibm.cpstools.zpcr.gui.GraphWindow.class);
		final JTextComponent id = (JTextComponent) get(in, "efApplicationID");
		onEDT(new Callable<Object>() {
			public Object call() {
				id.setText("Calc test");
				((javax.swing.JTextField) id).postActionEvent();
				return null;
			}
		});
		File f = out("calculator.zPCRZAP");
		nextFile = f;
		press(in, "miSaveAs");
		nextFile = null;
		siReference(ref);
		check(f.length() > 0, "no " + f);
	}

	/** Sets the single-image reference CPU, as the reference window does; returns the one before. */
	static String siReference(final String model) throws Exception {
		final Study study = StartZPCR.getStudy();
		String old = study.getProcessors().siReferenceProcessor(10).processorName();
		onEDT(new Callable<Object>() {
			public Object call() {
				study.getProcessors().setSingleImageReferenceProcessor(study, model);
				return null;
			}
		});
		settle();
		return old;
	}

	/**
	 * CP calculator: New clears the input; Load reads back the saved calculator study. Both first
	 * meet moved spinners and workload, and leave each default box as the configuration's flag.
	 */
	static void cpCalculatorLoad(String[] args) throws Exception {
		Window in = window(com.ibm.cpstools.zpcr.zaap.ZAAPCapacityInputWindow.class);
		JTextComponent id = (JTextComponent) get(in, "efApplicationID");
		Object configuration = StartZPCR.getStudy().getZAAPCalculator().configuration();
		String[] boxes = { "chkOverallWorkloadUtilization", "chkJavaContent", "chkPercentWork", "chkCrossOver",
				"chkGeneralPurposeSDP", "chkZAAPSDP", "chkCapacityRelationshipWorkload", "chkSMTDefault" };
		moveCalculatorInputs(in, "spbOverallWorkloadUtilization", "spbJavaContent", "spbPercentWork",
				"spbGeneralPurposeSDP", "spbZAAPSDP");
		press(in, "miNew");
		check("".equals(call(configuration, "applicationID")), "New left " + call(configuration, "applicationID"));
		checkDefaultBoxes(in, configuration, boxes, 7, "New");
		moveCalculatorInputs(in, "spbOverallWorkloadUtilization", "spbJavaContent", "spbPercentWork",
				"spbGeneralPurposeSDP", "spbZAAPSDP", "spbSMT");
		nextFile = new File(System.getProperty("zpcr.out", "target/zpcr-jobs"), "calculator.zPCRZAP").getAbsoluteFile();
		press(in, "miLoad");
		nextFile = null;
		check("Calc test".equals(call(configuration, "applicationID")) && id.getText().equals("Calc test"),
				"loaded ID " + id.getText() + ": " + messages);
		checkDefaultBoxes(in, configuration, boxes, 8, "Load");
	}

	/** Steps each named spinner one value and picks another capacity workload, as a user does. */
	static void moveCalculatorInputs(final Window in, final String... spinners) throws Exception {
		for (final String name : spinners) {
			final javax.swing.JSpinner sp = (javax.swing.JSpinner) get(in, name);
			onEDT(new Callable<Object>() {
				public Object call() {
					sp.setValue(sp.getPreviousValue() != null ? sp.getPreviousValue() : sp.getNextValue());
					return null;
				}
			});
		}
		final javax.swing.JComboBox<?> cb = (javax.swing.JComboBox<?>) get(in, "cbCapacityRelationshipWorkload");
		onEDT(new Callable<Object>() {
			public Object call() {
				cb.setSelectedIndex(cb.getSelectedIndex() == 0 ? 1 : 0);
				return null;
			}
		});
		settle();
	}

	/** Each of the first count default boxes shows the configuration's default flag of its setting. */
	static void checkDefaultBoxes(Window in, Object configuration, String[] boxes, int count, String after) throws Exception {
		Method getDefault = configuration.getClass().getDeclaredMethod("getDefault", int.class);
		getDefault.setAccessible(true);
		for (int i = 0; i < count; i++) {
			boolean box = ((AbstractButton) get(in, boxes[i])).isSelected();
			check(box == (Boolean) getDefault.invoke(configuration, i),
					"after " + after + " " + boxes[i] + " shows " + box + ", default flag " + !box);
		}
	}

	/**
	 * CP calculator: Close stops the output window listening to the processors and the calculator;
	 * a reference CPU that is not a 1-way closes the output window and keeps Report
	 * disabled, also when the calculator opens; Exit from the menu closes the output window with
	 * the input window.
	 */
	static void cpCalculatorExit(String[] args) throws Exception {
		final Window in = window(com.ibm.cpstools.zpcr.zaap.ZAAPCapacityInputWindow.class);
		final AbstractButton report = (AbstractButton) get(in, "pbShowResults");
		String ref = siReference("9175-701");
		press(in, "pbShowResults");
		Window closed = window("ZAAPCapacityOutputWindow");
		press(closed, "pbClose");
		check(!listens(StartZPCR.getStudy().getProcessors(), closed) && !listens(StartZPCR.getStudy().getZAAPCalculator(), closed),
				"closed output window still listening");
		press(in, "pbShowResults");
		window("ZAAPCapacityOutputWindow");
		siReference("9175-702");
		boolean enabled = report.isEnabled();
		siReference("9175-701");
		check(!enabled, "Report enabled with the 2-way reference CPU");
		press(in, "pbShowResults");
		final Window out = window("ZAAPCapacityOutputWindow");
		press(in, "miExit");
		check(!in.isShowing() && !out.isShowing(), "after Exit input shown " + in.isShowing() + ", output shown " + out.isShowing());
		siReference("9175-702");
		press(control(), "miZAAPCapacity");
		Window again = window(com.ibm.cpstools.zpcr.zaap.ZAAPCapacityInputWindow.class);
		enabled = ((AbstractButton) get(again, "pbShowResults")).isEnabled();
		press(again, "miExit");
		siReference(ref);
		check(!again.isShowing(), "calculator still open: " + messages);
		check(!enabled, "Report enabled on opening with the 2-way reference CPU");
	}

	/**
	 * Eleven GP partitions: the minimum-capacity pie gives ten of them a slice each and the
	 * eleventh the "Other" slice, so the slices add up to the whole pool.
	 */
	static void minCapacityPie(String[] args) throws Exception {
		Window detail = eightCPConfiguration(10);
		com.ibm.cpstools.zpcr.model.LPARConfig c = (com.ibm.cpstools.zpcr.model.LPARConfig) get(detail, "lpConfig");
		check(c.getTraditionalPartitionsDefined() == 11, "partitions " + c.getTraditionalPartitionsDefined());
		Window rep = report(c);
		press(rep, "miGPPoolMinCapacity");
		Window gw = window(com.ibm.cpstools.zpcr.gui.GraphWindow.class);
		com.klg.jclass.chart.ChartDataView view = ((com.klg.jclass.chart.JCChart) get(gw, "chart")).getDataView(0);
		com.klg.jclass.chart.data.ChartDataModel data = (com.klg.jclass.chart.data.ChartDataModel) get(view, "dataSource");
		double sum = 0;
		for (int s = 0; s < data.getNumSeries(); s++)
			for (int p = 0; p < data.getNumPoints(s); p++)
				if (!Double.isNaN(data.getY(s, p)))
					sum += data.getY(s, p);
		press(gw, "Return");
		press(rep, "Return");
		press(detail, "Return");
		check(Math.abs(sum - 1) < 0.01, "slices add up to " + sum);
	}

	/**
	 * Closes the control window and opens the function selection window, as StartZPCR does when
	 * advanced mode is off.
	 */
	static Window basicModeStart() throws Exception {
		final Window control = control();
		onEDT(new Callable<Object>() {
			public Object call() {
				control.dispose();
				StartZPCR.getStudy().lparConfigurations().setAdvancedMode(false);
				FunctionSelectionWindow.getSingleton().setUpFunctionSelectionWindow(StartZPCR.getStudy(),
						StartZPCR.getStudy().getProcessors(), null);
				return null;
			}
		});
		return window(FunctionSelectionWindow.class);
	}

	/**
	 * Basic mode: the function selection window, as StartZPCR opens it when advanced mode is off
	 * (the control window is closed first); its LPAR, LSPR table and reference CPU buttons; the
	 * advanced-mode check box switches back.
	 */
	static void basicMode(String[] args) throws Exception {
		Window fs = basicModeStart();
		press(fs, "pbLPAR");
		Window detail = window(com.ibm.cpstools.zpcr.gui.DetailedLPARConfigurationWindow.class);
		press(detail, "Return");
		check(!detail.isShowing(), "configuration window still open");
		press(fs, "pbZOSGeneralPurposeCPs");
		Window pt = window(com.ibm.cpstools.zpcr.lsprtable.ProcessorTableWindow.class);
		check(((JTable) get(pt, "ivjProcessorView")).getRowCount() > 10, "LSPR table rows");
		press(pt, "Return");
		press(fs, "pbGlobalRefCPU");
		Window ref = window(com.ibm.cpstools.zpcr.gui.RefCPUWindow.class);
		press(ref, "pbCancel");
		press(fs, "ckbAdvancedMode");
		check(StartZPCR.getStudy().lparConfigurations().advancedMode(), "still basic mode");
	}

	/**
	 * Function selection Save, after a change to a study saved as a file, writes that file again
	 * without a file dialog.
	 */
	static void basicModeSave(String[] args) throws Exception {
		Window fs = window(FunctionSelectionWindow.class);
		Callable<Object> change = new Callable<Object>() {
			public Object call() {
				StartZPCR.getStudy().setStudyChanged(true);
				return null;
			}
		};
		File f = out("saved.zpcr");
		onEDT(change);
		nextFile = f;
		press(fs, "miSaveStudyAs");
		// Notices about invalid configurations may come before the file dialog.
		for (int i = 0; i < 100 && f.length() == 0; i++)
			Thread.sleep(100);
		nextFile = null;
		check(f.length() > 0, "Save as wrote no " + f);
		f.delete();
		onEDT(change);
		press(fs, "miSaveStudy");
		for (int i = 0; i < 100 && f.length() == 0; i++)
			Thread.sleep(100);
		check(f.length() > 0, "Save did not write " + f);
	}

	/**
	 * Basic mode, with the configuration window left open when the advanced-mode check box is
	 * ticked: the switch renames the configuration, and the window, built without the
	 * configuration name label of advanced mode, takes the rename.
	 */
	static void advancedModeWithOpenWindow(String[] args) throws Exception {
		Window fs = basicModeStart();
		press(fs, "pbLPAR");
		Window detail = window(com.ibm.cpstools.zpcr.gui.DetailedLPARConfigurationWindow.class);
		press(fs, "ckbAdvancedMode");
		check(StartZPCR.getStudy().lparConfigurations().advancedMode(), "still basic mode");
		press(detail, "Return");
	}

	static Window newConfigurationWindow() throws Exception {
		press(control(), "AddButton");
		JTree tree = (JTree) get(control(), "lparConfigurationsDefined");
		doubleClick(tree, tree.getRowCount() - 1);
		return window(com.ibm.cpstools.zpcr.gui.DetailedLPARConfigurationWindow.class);
	}

	static File resource(String name) throws Exception {
		return new File(ZPCRJobRunner.class.getResource("loadsave/" + name).toURI());
	}

	/** The configuration the edf job makes. */
	static com.ibm.cpstools.zpcr.model.LPARConfig edfConfig;

	/** Host and partitions from an EDF file. */
	static void edf(String[] args) throws Exception {
		Window detail = newConfigurationWindow();
		com.ibm.cpstools.zpcr.model.LPARConfig c = (com.ibm.cpstools.zpcr.model.LPARConfig) get(detail, "lpConfig");
		edfConfig = c;
		Window a = loadEdf(detail, "pbSpecifyHostFromEDF");
		// A double-click on the interval opens its partitions.
		clickRow((JTable) get(a, "edfFileTable"), 0, 2);
		Window cp = window("EDFCopyPartitionWindow");
		press(cp, "pbSelectAll");
		press(cp, "pbTransfer");
		check(c.getTotalPartitionsDefined() > 0, "no partitions from EDF: " + messages);
	}

	/** The EDF window that the button of the configuration window opens, with sample.edf loaded. */
	static Window loadEdf(Window detail, String button) throws Exception {
		return loadEdf(detail, button, "sample.edf");
	}

	/** The EDF window that the button of the configuration window opens, with the EDF file loaded. */
	static Window loadEdf(Window detail, String button, String file) throws Exception {
		press(detail, button);
		Window a = window(com.ibm.cpstools.zpcr.edf.EDFFileAnalysisWindow.class);
		nextFile = resource(file);
		press(a, "pbLoadEDFFile");
		nextFile = null;
		JTable t = (JTable) get(a, "edfFileTable");
		check(t != null && t.getRowCount() > 0, "no intervals: " + messages);
		return a;
	}

	/** Show All Pools adds the zAAP, zIIP, IFL and ICF columns beside the EDF's topology column. */
	static void showAllPools(String[] args) throws Exception {
		Window a = loadEdf(firstConfigWindow(), "pbCopyFromEDF");
		final JTable t = (JTable) get(a, "edfFileTable");
		int cols = t.getColumnCount();
		press(a, "cbShowAllPools");
		String row = onEDT(new Callable<String>() {
			public String call() {
				String s = "";
				for (int c = 0; c < t.getColumnCount(); c++)
					s += t.getValueAt(0, c) + "|";
				return s;
			}
		});
		press(a, "pbCancel");
		check(t.getColumnCount() == cols + 4, "columns " + t.getColumnCount() + " were " + cols + ": " + row);
	}

	/** Copy partitions from an EDF adds the interval's partitions to a configuration with its own host. */
	static void copyFromEdf(String[] args) throws Exception {
		int before = firstConfig().getTotalPartitionsDefined();
		Window a = loadEdf(firstConfigWindow(), "pbCopyFromEDF");
		clickRow((JTable) get(a, "edfFileTable"), 0, 2);
		Window cp = window("EDFCopyPartitionWindow");
		press(cp, "pbSelectAll");
		press(cp, "pbTransfer");
		check(!cp.isShowing() && firstConfig().getTotalPartitionsDefined() > before, "copy window open " + cp.isShowing() + ", partitions " + firstConfig().getTotalPartitionsDefined() + " were " + before);
	}

	/** An IRD partition's LCP count carries a '*' in the EDF: its host and partitions are still taken. */
	static void edfIrd(String[] args) throws Exception {
		Window detail = newConfigurationWindow();
		com.ibm.cpstools.zpcr.model.LPARConfig c = (com.ibm.cpstools.zpcr.model.LPARConfig) get(detail, "lpConfig");
		Window a = loadEdf(detail, "pbSpecifyHostFromEDF", "ird.edf");
		clickRow((JTable) get(a, "edfFileTable"), 0, 2);
		Window cp = window("EDFCopyPartitionWindow");
		press(cp, "pbSelectAll");
		press(cp, "pbTransfer");
		String lcps = "";
		java.util.Iterator<com.ibm.cpstools.zpcr.model.LPARDetail> it = c.getIterator();
		while (it.hasNext()) {
			com.ibm.cpstools.zpcr.model.LPARDetail lp = it.next();
			lcps += lp.getPartitionName().trim() + "=" + lp.getNumberOfLCPs() + " ";
		}
		check(lcps.contains("SYSB=2 "), "partitions from EDF: " + lcps + messages);
	}

	/** The EDF's VRPR records give the partitions' topology: the report's Topology button shows the chips. */
	static void topology(String[] args) throws Exception {
		press(window(com.ibm.cpstools.zpcr.gui.DetailedLPARConfigurationWindow.class), "pbDetailReport");
		Window rep = window("LPARCapacityReportWindow");
		press(rep, "pbTopology");
		Window w = window("TopologyWindow");
		JTable t = findType(w, JTable.class);
		check(t != null && t.getRowCount() > 0, "topology rows " + (t == null ? -1 : t.getRowCount()));
		String shown = "";
		for (int r = 0; r < t.getRowCount(); r++)
			for (int c = 0; c < t.getColumnCount(); c++)
				shown += t.getValueAt(r, c) + "|";
		System.out.println("TOPOLOGY " + shown);
		check(shown.contains("GH"), "topology table " + shown);
		press(w, "Return");
		press(rep, "Return");
	}

	/** Utilized capacity of the partitions measured in the EDF. */
	static void utilized(String[] args) throws Exception {
		Window detail = window(com.ibm.cpstools.zpcr.gui.DetailedLPARConfigurationWindow.class);
		press(detail, "pbUtilizedCapacity");
		Window rep = window("LPARCapacityReportWindow");
		check((Boolean) get(rep, "utilizedCapacityView"), "not the utilized-capacity view");
		JTable t = findType(rep, JTable.class);
		check(t != null && t.getRowCount() > 0, "report rows " + (t == null ? -1 : t.getRowCount()));
		press(rep, "Return");
	}

	/** Host and partitions from an RMF report. */
	static void rmf(String[] args) throws Exception {
		rmfReport("rmfpdr.txt");
	}

	/** The same from an RMF report of a z16 (3931-706 on H/W model MA1): its host is a z16 of the tables. */
	static void rmfZ16(String[] args) throws Exception {
		String host = rmfReport("rmfz16.txt").lpHost().hostProcessorModel();
		check(host.startsWith("3931-MA1("), "host " + host);
	}

	/**
	 * An RMF report whose zIIP SMT Benefit (92 %) is outside the expected range asks Yes/No; a
	 * user who closes that prompt gets the default SMT Benefit, as with No.
	 */
	static void rmfSmt(String[] args) throws Exception {
		String[] before = answers;
		answers = new String[] { "OK", "Ok", "Continue", "Close" };
		com.ibm.cpstools.zpcr.model.LPARConfig c;
		try {
			c = rmfReport("rmfsmt.txt");
		} finally {
			answers = before;
		}
		String ziips = "";
		java.util.Iterator<com.ibm.cpstools.zpcr.model.LPARDetail> it = c.getIterator();
		while (it.hasNext()) {
			com.ibm.cpstools.zpcr.model.LPARDetail lp = it.next();
			if (lp.getPartitionType() == com.ibm.cpstools.zpcr.model.LPARDetail.ZIIP)
				ziips += lp.getPartitionName().trim() + " used=" + lp.getSMTBenefitUsed() + " benefit=" + lp.getSMTBenefit() + " ";
		}
		check(ziips.contains("used=true benefit=" + c.getDefaultzIIPSMTBenefit() + " "), "zIIP partitions " + ziips);
	}

	/** A new configuration's host and partitions from the RMF report file (a test resource). */
	static com.ibm.cpstools.zpcr.model.LPARConfig rmfReport(String file) throws Exception {
		Window detail = newConfigurationWindow();
		com.ibm.cpstools.zpcr.model.LPARConfig c = (com.ibm.cpstools.zpcr.model.LPARConfig) get(detail, "lpConfig");
		press(detail, "pbSpecifyHostFromRMF");
		Window a = window(com.ibm.cpstools.zpcr.rmf.RMFFileAnalysisWindow.class);
		nextFile = resource(file);
		press(a, "pbLoadRMFReport");
		nextFile = null;
		JTable t = (JTable) get(a, "rmfFileTable");
		check(t != null && t.getRowCount() > 0, "no intervals: " + messages);
		// A double-click on the interval opens its partitions.
		clickRow(t, 0, 2);
		Window cp = window("RMFCopyPartitionWindow");
		press(cp, "pbSelectAll");
		press(cp, "pbTransfer");
		check(c.getTotalPartitionsDefined() > 0, "no partitions from RMF: " + messages);
		return c;
	}

	/** The engine's capacities on the shipped tables: equal partitions get equal, positive shares. */
	static void capacity(String[] args) throws Exception {
		java.util.Iterator<com.ibm.cpstools.zpcr.model.LPARDetail> it = firstConfig().getIterator();
		float first = -1;
		while (it.hasNext()) {
			com.ibm.cpstools.zpcr.model.LPARDetail lp = it.next();
			check(lp.getMinCapacity() > 0, lp.getPartitionName() + " min " + lp.getMinCapacity());
			check(lp.getMinCapacity() <= lp.getMaxCapacity() + 0.01f, lp.getPartitionName() + " min > max");
			if (first < 0)
				first = lp.getMinCapacity();
			check(Math.abs(lp.getMinCapacity() - first) < 0.1f, lp.getPartitionName() + " " + lp.getMinCapacity() + " <> " + first);
		}
		check(first > 0, "no partitions");
	}

	/** A new configuration on a host of 8 GP CPs, with its first partition and the added ones. */
	static Window eightCPConfiguration(int added) throws Exception {
		Window detail = newConfigurationWindow();
		press(detail, "pbSpecifyHost");
		Window host = window("HostSpecificationWindow");
		select(host, "cbGeneralPurposeCP", 8);
		press(host, "Return");
		press(detail, "pbDefineTraditionalLP");
		Window part = window("PartitionSpecificationWindow");
		for (int i = 0; i < added; i++)
			press(part, "pbAdd");
		press(part, "Return");
		return detail;
	}

	/** The table's rating of the n-way model of the host model, for the workload. */
	static float rating(String hostModel, int n, String workload) {
		String model = com.ibm.cpstools.zpcr.model.LPCPU.findLPCPU(hostModel)[n];
		return StartZPCR.getStudy().getProcessors().findProcessor(model).getSIPrimitiveITRR(workload, 0, 0, false, false);
	}

	/**
	 * A host of 8 GP CPs with two partitions of 4, then 6 logical CPs: the pool stays within the
	 * table's 8-way rating and falls as its LCP:RCP ratio rises.
	 */
	static void overcommittedPool(String[] args) throws Exception {
		Window detail = eightCPConfiguration(1);
		com.ibm.cpstools.zpcr.model.LPARConfig c = (com.ibm.cpstools.zpcr.model.LPARConfig) get(detail, "lpConfig");
		float[] pool = new float[2];
		for (int i = 0; i < 2; i++) {
			java.util.Iterator<com.ibm.cpstools.zpcr.model.LPARDetail> it = c.getIterator();
			it.next().setMigratedNumberOfLCPs(4 + 2 * i);
			it.next().setMigratedNumberOfLCPs(4 + 2 * i);
			check(!it.hasNext(), "more than two partitions");
			c.updateTotals();
			pool[i] = c.poolCapacity(com.ibm.cpstools.zpcr.model.LPARDetail.GENERAL_PURPOSE);
		}
		float table = rating(c.lpHost().generalPurposeProcessorModel(), 8, c.getIterator().next().getWorkload());
		press(detail, "Return");
		check(pool[0] <= table && pool[1] < pool[0], "8 CPs: 8 LCPs " + pool[0] + ", 12 LCPs " + pool[1] + ", table 8-way " + table);
	}

	/** More logical CPs than the host has GP CPs fails the configuration check. */
	static void verify(String[] args) throws Exception {
		com.ibm.cpstools.zpcr.model.LPARConfig c = firstConfig();
		check(c.verifyConfiguration(), "valid configuration refused");
		com.ibm.cpstools.zpcr.model.LPARDetail lp = c.getIterator().next();
		int lcps = lp.getNumberOfLCPs();
		lp.setMigratedNumberOfLCPs(c.lpHost().generalPurposeCPs() + 1);
		boolean ok = c.verifyConfiguration();
		int available = c.lparVerificationStats().traditionalEnginesAvailable;
		lp.setMigratedNumberOfLCPs(lcps);
		check(!ok, "more LCPs than GP CPs accepted");
		check(available == -1, "engines available " + available);
		check(c.verifyConfiguration(), "restored configuration refused");
	}

	/**
	 * A zBC12 host filled with GP partitions up to its partition limit, one of them with a zIIP
	 * partition: a zIIP partition does not count toward the limit, so its clone keeps it included.
	 */
	static void cloneAtPartitionLimit(String[] args) throws Exception {
		Window detail = newConfigurationWindow();
		com.ibm.cpstools.zpcr.model.LPARConfig c = (com.ibm.cpstools.zpcr.model.LPARConfig) get(detail, "lpConfig");
		press(detail, "pbSpecifyHost");
		Window host = window("HostSpecificationWindow");
		final javax.swing.JComboBox<?> family = (javax.swing.JComboBox<?>) get(host, "cbFamilyNames");
		onEDT(new Callable<Object>() {
			public Object call() {
				family.setSelectedItem("zBC12");
				return null;
			}
		});
		settle();
		select(host, "cbGeneralPurposeCP", 2);
		select(host, "cbZIIPCP", 1);
		press(host, "Return");
		press(detail, "pbDefineTraditionalLP");
		Window part = window("PartitionSpecificationWindow");
		for (int i = 1; i < c.lpHost().maxPartitions(); i++)
			press(part, "pbAdd");
		selectRow((JTable) get(part, "detailPartitionTable"), 0);
		press(part, "pbzIIP");
		press(part, "Return");
		check(c.getZIIPPartitionsDefined() == 1 && c.getIncludedPartitions() == c.lpHost().maxPartitions() + 1,
				c.lpHost().hostProcessorModel() + ": included " + c.getIncludedPartitions() + " of max " + c.lpHost().maxPartitions());
		selectConfiguration(((JTree) get(control(), "lparConfigurationsDefined")).getRowCount() - 1);
		com.ibm.cpstools.zpcr.model.LPARConfigurations all = StartZPCR.getStudy().lparConfigurations();
		int n = all.lparConfigurationsDefined();
		press(control(), "CloneButton");
		check(all.lparConfigurationsDefined() == n + 1, "Clone: defined " + all.lparConfigurationsDefined() + " was " + n);
		com.ibm.cpstools.zpcr.model.LPARConfig clone = null;
		for (com.ibm.cpstools.zpcr.model.LPARConfig k : all.getAdvancedModeLPARConfigurations().values())
			if (k.configurationDescription().equals("Cloned from " + c.configurationName()))
				clone = k;
		check(clone != null && clone.getIncludedPartitions() == c.getIncludedPartitions(),
				"clone includes " + (clone == null ? -1 : clone.getIncludedPartitions()) + " of " + c.getIncludedPartitions());
	}

	/** A clone of the first configuration compared with it: the same capacity, no change. */
	static void compare(String[] args) throws Exception {
		final JTree tree = (JTree) get(control(), "lparConfigurationsDefined");
		onEDT(new Callable<Object>() {
			public Object call() {
				tree.setSelectionRow(1);
				return null;
			}
		});
		press(control(), "CloneButton");
		onEDT(new Callable<Object>() {
			public Object call() {
				tree.setSelectionInterval(1, tree.getRowCount() - 1);
				return null;
			}
		});
		// Yes: close the open configuration windows and compare.
		answers = new String[] { "Yes", "OK", "Ok" };
		press(control(), "CompareUpButton");
		answers = new String[] { "No", "OK", "Ok", "Continue", "Close", "Yes" };
		Window cmp = window("LPARConfigurationComparisonWindow");
		String shown = text(cmp);
		check(shown.contains("Cloned from"), "comparison shows " + shown);
		press(cmp, "pbMaximumCapacity");
		press(cmp, "pbReturn");
		check(!cmp.isShowing(), "comparison still open");
	}


	/** Right-clicks the tree row, as a user opens its popup, and picks the menu item. */
	static void popup(final JTree tree, final int row, final String item) throws Exception {
		onEDT(new Callable<Object>() {
			public Object call() {
				tree.setSelectionRow(row);
				return null;
			}
		});
		popup(tree, tree.getRowBounds(row), item);
	}

	/** Right-clicks the table row and picks the popup menu item. */
	static void popup(final JTable t, final int row, final String item) throws Exception {
		popup(t, t.getCellRect(row, 0, true), item);
	}

	static void popup(final Component c, final Rectangle r, final String item) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
						java.awt.event.InputEvent.BUTTON3_DOWN_MASK, r.x + r.width / 2, r.y + r.height / 2, 1, true,
						MouseEvent.BUTTON3));
			}
		});
		settle();
		final AbstractButton mi = onEDT(new Callable<AbstractButton>() {
			public AbstractButton call() {
				for (Window w : Window.getWindows()) {
					AbstractButton b = findText(w, item);
					if (b != null)
						return b;
				}
				return null;
			}
		});
		check(mi != null && mi.isEnabled(), "no popup item " + item);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				mi.doClick(0);
			}
		});
		settle();
	}

	/** Rename Configuration in the tree popup of the first configuration, typing the new name. */
	static void renameConfiguration(final JTree tree, final String to) throws Exception {
		popup(tree, 1, "Rename Configuration");
		check(tree.isEditing(), "tree not editing");
		onEDT(new Callable<Object>() {
			public Object call() {
				((JTextComponent) tree.getCellEditor().getTreeCellEditorComponent(tree, tree.getPathForRow(1).getLastPathComponent(), true, false, true, 1)).setText(to);
				tree.stopEditing();
				return null;
			}
		});
		settle();
		check(firstConfig().configurationName().equals(to), "name " + firstConfig().configurationName());
	}

	/** Rename Configuration in the tree popup edits the name in place. */
	static void rename(String[] args) throws Exception {
		final JTree tree = (JTree) get(control(), "lparConfigurationsDefined");
		popup(tree, 1, "Rename Configuration");
		check(tree.isEditing(), "tree not editing");
		onEDT(new Callable<Object>() {
			public Object call() {
				((JTextComponent) tree.getCellEditor().getTreeCellEditorComponent(tree, tree.getPathForRow(1).getLastPathComponent(), true, false, true, 1)).setText("Renamed");
				tree.stopEditing();
				return null;
			}
		});
		settle();
		check(firstConfig().configurationName().equals("Renamed"), "name " + firstConfig().configurationName());
	}

	/** A button of the To window that picks a source configuration (named by its index). */
	static void pickSource(Window to) throws Exception {
		final List<javax.swing.JButton> bs = new ArrayList<javax.swing.JButton>();
		collect(to, javax.swing.JButton.class, bs);
		for (final javax.swing.JButton b : bs)
			if (b.getName() != null && b.getName().matches("\\d+") && b.isEnabled() && b.isShowing()) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						b.doClick(0);
					}
				});
				settle();
				return;
			}
		throw new AssertionError("no source configuration button");
	}

	static <T> void collect(Component c, Class<T> cls, List<T> into) {
		if (cls.isInstance(c))
			into.add(cls.cast(c));
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				collect(k, cls, into);
	}

	/** Marks the first partition of the From window's table for copy or move. */
	static void markFirst(Window from) throws Exception {
		final JTable t = (JTable) get(from, "partitionTable");
		check(t.getRowCount() > 0, "no partitions to pick");
		onEDT(new Callable<Object>() {
			public Object call() {
				t.setValueAt(Boolean.TRUE, 0, 0);
				t.clearSelection();
				t.setRowSelectionInterval(0, 0);
				return null;
			}
		});
		settle();
	}

	/** Copy partitions: the selected configuration takes a partition of another one. */
	static void copyPartitions(String[] args) throws Exception {
		selectConfiguration(1);
		int before = firstConfig().getTotalPartitionsDefined();
		press(control(), "CopyPartitionsButton");
		Window to = window("LPARCopyPartitionsToWindow");
		pickSource(to);
		Window from = window("LPARCopyPartitionsFromWindow");
		markFirst(from);
		press(from, "pbCopy");
		press(to, "pbCommit");
		press(to, "Return");
		check(!to.isShowing(), "copy window still open");
		check(firstConfig().getTotalPartitionsDefined() == before + 1, "partitions " + firstConfig().getTotalPartitionsDefined() + " were " + before);
	}

	/** Move partitions: a partition of another configuration moves to the selected one. */
	static void movePartitions(String[] args) throws Exception {
		selectConfiguration(1);
		int before = firstConfig().getTotalPartitionsDefined();
		press(control(), "MovePartitionsButton");
		Window to = window("LPARMovePartitionsToWindow");
		pickSource(to);
		Window from = window("LPARMovePartitionsFromWindow");
		com.ibm.cpstools.zpcr.model.LPARConfig source = (com.ibm.cpstools.zpcr.model.LPARConfig) get(to, "fromLPARConfig");
		int sourceBefore = source.getTotalPartitionsDefined();
		markFirst(from);
		press(from, "pbMove");
		press(to, "pbCommit");
		press(to, "Return");
		check(!to.isShowing(), "move window still open");
		check(firstConfig().getTotalPartitionsDefined() == before + 1, "partitions " + firstConfig().getTotalPartitionsDefined() + " were " + before);
		check(source.getTotalPartitionsDefined() == sourceBefore - 1, "source partitions " + source.getTotalPartitionsDefined() + " were " + sourceBefore);
	}

	/**
	 * In the GP window the zIIP button follows the selected row: a GP partition that already has
	 * an associated zIIP partition cannot get a second one after another row was selected.
	 */
	@SuppressWarnings("unchecked")
	static void ziipButton(String[] args) throws Exception {
		Window detail = newConfigurationWindow();
		press(detail, "pbSpecifyHost");
		Window host = window("HostSpecificationWindow");
		select(host, "cbGeneralPurposeCP", 4);
		select(host, "cbZIIPCP", 2);
		press(host, "Return");
		press(detail, "pbDefineTraditionalLP");
		Window part = window("PartitionSpecificationWindow");
		press(part, "pbAdd");
		press(part, "pbAdd");
		final JTable t = (JTable) get(part, "detailPartitionTable");
		selectRow(t, 0);
		press(part, "pbzIIP");
		List<com.ibm.cpstools.zpcr.model.LPARDetail> rows = (List<com.ibm.cpstools.zpcr.model.LPARDetail>) get(get(part, "partitionModel"), "partitions");
		int withZiip = -1, withoutZiip = -1;
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).getPartitionType() == com.ibm.cpstools.zpcr.model.LPARDetail.GENERAL_PURPOSE)
				if (rows.get(i).associatedZIIPPartitionPresent())
					withZiip = i;
				else
					withoutZiip = i;
		check(withZiip >= 0 && withoutZiip >= 0, "GP rows with/without zIIP " + withZiip + "/" + withoutZiip);
		AbstractButton zIIP = (AbstractButton) get(part, "pbzIIP");
		selectRow(t, withoutZiip);
		check(zIIP.isEnabled(), "zIIP button off for a GP partition without zIIP");
		selectRow(t, withZiip);
		check(!zIIP.isEnabled(), "zIIP button on for a GP partition that has a zIIP partition");
		press(part, "Return");
		press(detail, "Return");
	}

	static void selectRow(final JTable t, final int row) throws Exception {
		onEDT(new Callable<Object>() {
			public Object call() {
				t.setRowSelectionInterval(row, row);
				return null;
			}
		});
		settle();
	}

	static void selectConfiguration(final int row) throws Exception {
		final JTree tree = (JTree) get(control(), "lparConfigurationsDefined");
		onEDT(new Callable<Object>() {
			public Object call() {
				tree.setSelectionRow(row);
				return null;
			}
		});
		settle();
	}

	/**
	 * Reference CPU from the tree: another model chosen in the window becomes the reference. A
	 * LinuxONE model, which is no reference candidate, is not taken for one.
	 */
	static void refCPU(String[] args) throws Exception {
		check(!StartZPCR.getStudy().getProcessors().isReferenceProcessor("3931-L05_L"), "3931-L05_L taken as a reference processor");
		JTree tree = (JTree) get(control(), "refCPU");
		doubleClick(tree, tree.getRowCount() - 1);
		Window w = window(com.ibm.cpstools.zpcr.gui.RefCPUWindow.class);
		String old = StartZPCR.getStudy().getProcessors().siReferenceProcessor(10).processorName();
		final javax.swing.JComboBox<?> cb = (javax.swing.JComboBox<?>) get(w, "cbRefCPUModel");
		final String other = onEDT(new Callable<String>() {
			public String call() {
				// a model of the list other than the current one and not a family header
				for (int i = cb.getItemCount() - 1; i >= 0; i--) {
					String m = String.valueOf(cb.getItemAt(i));
					com.ibm.cpstools.zpcr.model.ProcessorDetail p = StartZPCR.getStudy().getProcessors().findProcessor(m);
					if (p != null && !p.isFamilyHeader() && !m.equals(cb.getSelectedItem())) {
						cb.setSelectedItem(m);
						return m;
					}
				}
				return null;
			}
		});
		check(other != null, "no other reference model");
		settle();
		press(w, "Return");
		check(!w.isShowing(), "reference window still open: " + messages);
		String now = StartZPCR.getStudy().getProcessors().siReferenceProcessor(10).processorName();
		check(now.equals(other), "reference " + now + " (was " + old + ", chose " + other + ")");
		check(StartZPCR.getStudy().getProcessors().isReferenceProcessor(other), other + " not a reference processor");
	}

	/**
	 * Calibrate Capacity of the capacity report: a desired capacity of 0 gives a scaling factor
	 * of 0, below the .010 limit, so Return stays disabled; a typed metric keeps its first 15
	 * characters; Cancel leaves the reference alone, and the closed window no longer listens to it
	 * or to the configurations.
	 * The report is closed again, as an open report takes the configuration's place in the window
	 * manager.
	 */
	static void calibrate(String[] args) throws Exception {
		Window rep = report(firstConfig());
		press(rep, "miCalibrateSIRefCPU");
		Window w = window("CalibrateWindow");
		final javax.swing.JTextField capacity = (javax.swing.JTextField) get(w, "efLPHostCapacityRating");
		onEDT(new Callable<Object>() {
			public Object call() {
				capacity.setText("0");
				capacity.postActionEvent();
				return null;
			}
		});
		settle();
		boolean enabled = ((AbstractButton) get(w, "returnButton")).isEnabled();
		final javax.swing.JComboBox<?> metric = (javax.swing.JComboBox<?>) get(w, "cbScalingMetric");
		onEDT(new Callable<Object>() {
			public Object call() {
				metric.setSelectedItem("Relative Capacity");
				return null;
			}
		});
		Object typed = get(w, "metric");
		press(w, "Cancel");
		press(rep, "Return");
		check(!enabled, "Return enabled for a scaling factor of 0");
		check("Relative Capaci".equals(typed), "typed metric Relative Capacity kept as " + typed);
		check(!listens(StartZPCR.getStudy().getProcessors().siReferenceProcessor(10), w)
				&& !listens(StartZPCR.getStudy().lparConfigurations(), w), "cancelled calibrate window still listening");
	}

	static Window lsprWindow(int row) throws Exception {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof com.ibm.cpstools.zpcr.lsprtable.ProcessorTableWindow)
				return w;
		JTree tree = (JTree) get(control(), "lsprViews");
		doubleClick(tree, row);
		return window(com.ibm.cpstools.zpcr.lsprtable.ProcessorTableWindow.class);
	}

	/**
	 * LSPR table controls: selected families, sort by a column, favorites and similar CPCs.
	 */
	static void lsprControls(String[] args) throws Exception {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w.getClass().getSimpleName().equals("LSPRWorkloadWindow"))
				press(w, "Return");
		final Window pt = lsprWindow(1);
		final JTable t = (JTable) get(pt, "ivjProcessorView");
		press(pt, "pbTableControls");
		Window tc = window("TableControlsWindow");
		// All: every family, also those the default view leaves out (zEC12, zBC12).
		press(tc, "rbAll");
		int all = t.getRowCount();
		// Selected families: one family box off shows fewer rows.
		press(tc, "rbSelected");
		final List<javax.swing.JCheckBox> boxes = new ArrayList<javax.swing.JCheckBox>();
		collect(tc, javax.swing.JCheckBox.class, boxes);
		javax.swing.JCheckBox family = null;
		for (javax.swing.JCheckBox b : boxes)
			if (b.isShowing() && b.isEnabled() && b.isSelected() && b.getActionCommand().matches("cb(z1|Emperor|Rockhopper).*"))
				family = b;
		check(family != null, "no selected family box");
		press(tc, family.getActionCommand());
		int selected = t.getRowCount();
		check(selected > 0 && selected < all, "rows " + selected + " of " + all + " without " + family.getActionCommand());
		press(tc, family.getActionCommand());
		press(tc, "rbAll");
		check(t.getRowCount() == all, "All: rows " + t.getRowCount() + " of " + all);
		// Sort: a press on the R-ITR header orders the rows; a second press toggles the order.
		final int col = 3;
		onEDT(new Callable<Object>() {
			public Object call() {
				javax.swing.table.JTableHeader h = t.getTableHeader();
				Rectangle r = h.getHeaderRect(col);
				h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
				return null;
			}
		});
		settle();
		check((Boolean) get(pt, "sortedView"), "not sorted");
		// Favorites: the selected processor is added; the favorites view shows it.
		clickRow(t, 2, 1);
		String fav = String.valueOf(t.getValueAt(2, 0)).trim();
		press(pt, "pbAddToFavs");
		press(tc, "rbFavorites");
		String shown = "";
		for (int r = 0; r < t.getRowCount(); r++)
			shown += String.valueOf(t.getValueAt(r, 0)).trim() + "|";
		check(shown.contains(fav), "favorites " + shown + " without " + fav);
		press(tc, "rbAll");
		// Similar CPCs of the selected processor, with the constraints window's defaults.
		clickRow(t, 5, 1);
		popup(t, 5, "Show Similar CPCs");
		Window sim = window("GetSimilarConstraintsWindow");
		press(sim, "pbReturn");
		int similar = t.getRowCount();
		check(similar > 0 && similar < all, "similar rows " + similar + " of " + all);
		press(tc, "rbAll");
		press(pt, "Return");
	}

	/** The LSPR tree's LinuxONE leaf opens the LinuxONE table with the LinuxONE models of the tables. */
	static void lsprLinuxONE(String[] args) throws Exception {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof com.ibm.cpstools.zpcr.lsprtable.ProcessorTableWindow)
				press(w, "Return");
		JTree tree = (JTree) get(control(), "lsprViews");
		check("IBM LinuxONE CPs".equals(tree.getPathForRow(3).getLastPathComponent().toString()), "row 3 " + tree.getPathForRow(3));
		doubleClick(tree, 3);
		Window pt = window(com.ibm.cpstools.zpcr.lsprtable.ProcessorTableWindow.class);
		JTable t = (JTable) get(pt, "ivjProcessorView");
		check(t.getRowCount() > 10 && String.valueOf(t.getValueAt(t.getRowCount() - 1, 0)).trim().endsWith("_L"),
				"rows " + t.getRowCount());
		press(pt, "Return");
	}

	/** The LSPR tree popup switches to the single-image table, which opens with its rows. */
	static void singleImage(String[] args) throws Exception {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof com.ibm.cpstools.zpcr.lsprtable.ProcessorTableWindow)
				press(w, "Return");
		JTree tree = (JTree) get(control(), "lsprViews");
		popup(tree, 0, "Switch to LSPR Single-Image Table");
		check(!(Boolean) get(control(), "miTableView"), "still the multi-image view");
		doubleClick(tree, 1);
		Window pt = window(com.ibm.cpstools.zpcr.lsprtable.ProcessorTableWindow.class);
		JTable t = (JTable) get(pt, "ivjProcessorView");
		check(t.getRowCount() > 10, "rows " + t.getRowCount());
		check((Integer) get(pt, "view") == 0, "view " + get(pt, "view"));
		// Export as PRN text (single-image z/OS table only).
		File prn = out("table.prn");
		nextFile = prn;
		press(pt, "miSavePRN");
		nextFile = null;
		check(prn.length() > 0, "no " + prn + ": " + messages);
		// Closing the single-image table restores the multi-image view.
		press(pt, "Return");
		check((Boolean) get(control(), "miTableView"), "not back to the multi-image view");
	}

	/**
	 * A menu command while the single-image table is open brings back the multi-image view;
	 * closing the table afterwards leaves one LinuxONE node in the LSPR tree.
	 */
	static void singleImageMenu(String[] args) throws Exception {
		JTree tree = (JTree) get(control(), "lsprViews");
		popup(tree, 0, "Switch to LSPR Single-Image Table");
		doubleClick(tree, 1);
		Window pt = window(com.ibm.cpstools.zpcr.lsprtable.ProcessorTableWindow.class);
		press(control(), "miEICONs");
		check((Boolean) get(control(), "miTableView"), "menu command left the single-image view");
		press(window("ExplainICONs"), "Return");
		press(pt, "Return");
		javax.swing.tree.TreeNode tables = (javax.swing.tree.TreeNode) get(control(), "lsprTables");
		StringBuilder nodes = new StringBuilder();
		for (int i = 0; i < tables.getChildCount(); i++)
			nodes.append(tables.getChildAt(i)).append(", ");
		check(tables.getChildCount() == 3, "LSPR tables " + nodes);
	}

	/**
	 * Runs the window's own button handler with an action command that no button of the window
	 * carries (the handler has the branch, but no button is built with the command).
	 */
	static void fire(final Window w, String anyCommand, final String command) throws Exception {
		final AbstractButton b = find(w, anyCommand);
		check(b != null, "no button " + anyCommand);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.getActionListeners()[0].actionPerformed(new java.awt.event.ActionEvent(b, java.awt.event.ActionEvent.ACTION_PERFORMED, command));
			}
		});
		settle();
	}

	/** Low-utilization analysis of the measured configuration, with its two graphs. */
	static void lowUtilization(String[] args) throws Exception {
		Window rep = report(edfConfig);
		fire(rep, "pbHiperDispatch", "pbLowUtilizationAnalysis");
		Window w = window("LPARLowUtilizationAnalysisWindow");
		press(w, "UtilizedCapacityGraph");
		Window g = window(com.ibm.cpstools.zpcr.gui.GraphWindow.class);
		press(g, "Return");
		press(w, "CapacityBenefitGraph");
		g = window(com.ibm.cpstools.zpcr.gui.GraphWindow.class);
		press(g, "Return");
		press(w, "Return");
		check(!w.isShowing(), "low-utilization window still open");
	}

	/** CPU MF (SMF 113) workload choice of the measured partitions: test, then commit. */
	static void smf113(String[] args) throws Exception {
		Window rep = report(edfConfig);
		fire(rep, "pbHiperDispatch", "pbModifySMF113Workload");
		Window w = window("ModifyCPUMFPartitionsWindow");
		press(w, "pbTestCPUMFChanges");
		press(w, "pbCommitChanges");
		press(w, "pbCancel");
	}

	/** Exit on an unchanged study ends the program; the line below is printed only if it does not. */
	static void exit(String[] args) throws Exception {
		press(control(), "ExitButton");
		Thread.sleep(5000);
		throw new AssertionError("still running after Exit: " + windows());
	}
}
