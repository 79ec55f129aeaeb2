package com.ibm.cpstools.zCP3000;

import com.ibm.cpstools.utils.MessageLog;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrame;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.MCCache;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The program's set-up that the tests share, in the program's working directory (run/zCP3000).
 */
public class ZCPTest {

	/**
	 * A CConst as zCP3000.main leaves it: model, capacity cache, message log and a main frame (not
	 * shown). The zPCR engine reads zpcr.properties from the working directory; without it, it
	 * restores it from zpcr.properties.default behind a modal message, so the tests copy it first
	 * as the program's first start would.
	 */
	public static CConst newCC() {
		File prop = new File("zpcr.properties");
		try {
			if (!prop.exists())
				Files.copy(new File("zpcr.properties.default").toPath(), prop.toPath());
		} catch (IOException e) {
			throw new IllegalStateException("run the tests in run/zCP3000", e);
		}
		CConst cc = new CConst("zCP3000");
		cc.setModel(new Model());
		cc.setMCC(new MCCache(cc));
		cc.setMl(new MessageLog(-1, -1));
		cc.setMainFrame(new JFrame());
		return cc;
	}

	/** A CConst with the program's main window, CP2KFrame, built as zCP3000.main builds it. */
	public static CConst newCCWithFrame() throws Exception {
		final CConst cc = newCC();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new CP2KFrame(cc, null);
			}
		});
		return cc;
	}

	/**
	 * Answers the modal dialogs a job opens, as its user would: a watcher thread hands each dialog
	 * that comes up to answer, on the event thread. Stop it with interrupt().
	 */
	public static Thread answerDialogs(final Consumer<JDialog> answer) {
		Thread t = new Thread(() -> {
			Set<Window> seen = Collections.newSetFromMap(new WeakHashMap<Window, Boolean>());
			try {
				while (!Thread.currentThread().isInterrupted()) {
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing() && seen.add(w))
							SwingUtilities.invokeLater(() -> answer.accept((JDialog) w));
					Thread.sleep(200);
				}
			} catch (InterruptedException e) {
				// stopped
			}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** The first component of a class in c, depth first, or null. */
	public static <T> T find(Container c, Class<T> cls) {
		for (Component k : c.getComponents()) {
			if (cls.isInstance(k)) return cls.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, cls);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** The first component named name in c, depth first, or null. */
	public static Component named(Container c, String name) {
		for (Component k : c.getComponents()) {
			if (name.equals(k.getName())) return k;
			if (k instanceof Container) {
				Component n = named((Container) k, name);
				if (n != null) return n;
			}
		}
		return null;
	}

	/** The button with this text in c, or null. */
	public static AbstractButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
			if (k instanceof Container) {
				AbstractButton b = button((Container) k, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	/**
	 * Answers a file chooser dialog with files (approve) or an option pane dialog with its first
	 * option (OK, Yes) or, for an input pane, with input.
	 */
	public static void answer(JDialog d, Object input, File... files) {
		JFileChooser fc = find(d.getContentPane(), JFileChooser.class);
		if (fc != null) {
			if (fc.isMultiSelectionEnabled()) fc.setSelectedFiles(files);
			else fc.setSelectedFile(files[0]);
			fc.approveSelection();
			return;
		}
		JOptionPane op = find(d.getContentPane(), JOptionPane.class);
		if (op != null) {
			if (op.getWantsInput()) op.setInputValue(input);
			op.setValue(JOptionPane.OK_OPTION);
		}
	}

	/** Waits up to thirty seconds for a condition the event thread brings about. */
	public static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) Thread.sleep(100);
	}
}
