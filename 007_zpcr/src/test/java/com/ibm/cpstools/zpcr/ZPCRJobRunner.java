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
import java.util.List;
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
	/** Texts of the option panes answered so far. */
	static final List<String> messages = new ArrayList<String>();

	public static void main(String[] args) throws Exception {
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
		for (String answer : new String[] { "No", "OK", "Ok", "Continue", "Close", "Yes" }) {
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
		// A user picks a speed class with GP CPs and a model with a few of them.
		final javax.swing.JComboBox<?> speeds = (javax.swing.JComboBox<?>) get(host, "cbSpeedClass");
		final javax.swing.JComboBox<?> models = (javax.swing.JComboBox<?>) get(host, "cbModel");
		for (int i = 0; i < speeds.getItemCount() && models.getItemCount() < 2; i++) {
			final int index = i;
			onEDT(new Callable<Object>() {
				public Object call() {
					speeds.setSelectedIndex(index);
					return null;
				}
			});
			settle();
		}
		System.out.println("MODELS " + speeds.getSelectedItem() + " " + models.getItemCount() + " " + models.getItemAt(0) + " .. " + models.getItemAt(models.getItemCount() - 1));
		onEDT(new Callable<Object>() {
			public Object call() {
				models.setSelectedIndex(Math.min(4, models.getItemCount() - 1));
				return null;
			}
		});
		settle();
		press(host, "Return");
		check(!host.isShowing(), "host window still open: " + ((javax.swing.JLabel) get(host, "statusMsg")).getText() + " / " + windows());
		check(firstConfig().lpHost() != null && firstConfig().lpHost().hostProcessorModel() != null, "no host defined");
	}

	/** GP button, Add twice, Return: two partitions. */
	static void partitions(String[] args) throws Exception {
		Window detail = window(com.ibm.cpstools.zpcr.gui.DetailedLPARConfigurationWindow.class);
		press(detail, "pbDefineTraditionalLP");
		Window part = window("PartitionSpecificationWindow");
		press(part, "pbAdd");
		press(part, "pbAdd");
		press(part, "pbReturn");
		check(!part.isShowing(), "partition window still open");
		check(firstConfig().getTraditionalPartitionsDefined() == 2, "partitions " + firstConfig().getTraditionalPartitionsDefined());
	}

	/** Partition Detail shows the capacity of each partition. */
	static void report(String[] args) throws Exception {
		Window detail = window(com.ibm.cpstools.zpcr.gui.DetailedLPARConfigurationWindow.class);
		press(detail, "pbDetailReport");
		Window rep = window("LPARCapacityReportWindow");
		JTable t = findType(rep, JTable.class);
		check(t != null && t.getRowCount() >= 2, "report rows " + (t == null ? -1 : t.getRowCount()));
	}
}
