/*
 * Runs four menu jobs of the main window against the SYSA and SYSB test EDFs and checks the model,
 * the static PowerBase settings or the files written. Each job is driven on the event dispatch
 * thread, either through its window's components or by calling the job directly. Dialogs the jobs
 * raise are answered by a thread returned from ZCPTest.answerDialogs, which is interrupted in a
 * finally block. The helpers load both EDFs into a context with a main frame, find a system by
 * SYSID and fetch a showing frame by class. Tests that change shared settings restore them, and
 * each test disposes the frames it opened.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.ProcessorSelectionCB;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs of the main window's File and Action menus on the two test EDFs: Trim EDF, Set SDP,
 * reference processor and scaling, and Convert to Capacity Planning.
 */
public class ActionJobsTest {

	/**
	 * The TemporaryFolder rule gives each test its own folder for the input copy and the output
	 * directory, and removes the folder afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static File res(String name) throws Exception {
		// The resource URL is turned into a File through its URI, which only works while the test
		// resources are plain files on the classpath.
		return new File(ActionJobsTest.class.getResource("/com/ibm/cpstools/zCP3000/ModelLoad/" + name).toURI());
	}

	private static CConst loaded() throws Exception {
		CConst cc = ZCPTest.newCCWithFrame();
		// Both EDFs go into one model in a single call, and a false result fails the test here
		// rather than in a later lookup.
		assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { res("SYSA.EDF"), res("SYSB.EDF") }, cc.getMainFrame(), false, false));
		return cc;
	}

	private static SYS sys(CConst cc, String id) {
		// This is a linear scan over the SYS segments, and the first segment whose SYSID text
		// matches is returned. Null comes back when no segment matches.
		for (SYS s : EDF.createEDF(cc.getModel()).getSubSegmentList(SYS.class))
			if (id.equals(s.getText("SYSID"))) return s;
		return null;
	}

	private static <T extends JFrame> T showing(Class<T> cls) {
		// Frame.getFrames can still list disposed frames, so isShowing limits the match to a frame
		// that is open. If two frames of the class are showing, the first one in getFrames order
		// wins.
		for (java.awt.Frame f : java.awt.Frame.getFrames())
			if (cls.isInstance(f) && f.isShowing()) return cls.cast(f);
		return null;
	}

	@Test
	public void trimEDFWritesACopyWithoutTheSysplexDetail() throws Exception {
		final CConst cc = ZCPTest.newCC();
		final File in = tmp.newFile("SYSA.EDF");
		// REPLACE_EXISTING is needed because newFile has already created an empty SYSA.EDF in the
		// temporary folder.
		Files.copy(res("SYSA.EDF").toPath(), in.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		final File out = tmp.newFolder("out");
		// the trim type, the EDFs, the output directory, then the result message
		Thread answers = ZCPTest.answerDialogs((JDialog d) -> {
			JFileChooser fc = ZCPTest.find(d.getContentPane(), JFileChooser.class);
			// Every dialog gets the same option label. A directories-only chooser is the output
			// step and receives out, and any other dialog receives the input file.
			ZCPTest.answer(d, "Delete all Sysplex Detail (CFS, CFE, CFL)",
					fc != null && fc.getFileSelectionMode() == JFileChooser.DIRECTORIES_ONLY ? out : in);
		});
		final AtomicBoolean done = new AtomicBoolean();
		try {
			// The done flag is set only if trimEDF returns without throwing, and waitFor polls
			// that flag from the test thread.
			SwingUtilities.invokeLater(() -> {
				CP2KFrameFileManager.trimEDF(cc, null);
				done.set(true);
			});
			ZCPTest.waitFor(done::get);
		} finally {
			answers.interrupt();
		}
		// The flag is checked again after waitFor, so a job that never finishes fails here.
		assertTrue(done.get());
		// The output name puts ".noSysplex" before the extension, so SYSA.EDF becomes
		// SYSA.noSysplex.EDF.
		File trimmed = new File(out, "SYSA.noSysplex.EDF");
		assertTrue(trimmed.exists());
		// ISO-8859-1 maps each byte to one char, so the contains checks work whatever the bytes
		// are. Because of the leading newline, "\nCFS " only matches a record that starts a line.
		String text = new String(Files.readAllBytes(trimmed.toPath()), "ISO-8859-1");
		assertTrue(text.contains("\nSYS   SYSID=SYSA"));
		assertFalse(text.contains("\nCFS "));
		assertFalse(text.contains("\nCFE "));
		// the log names the file written
		assertTrue(new String(Files.readAllBytes(new File(out, "trimEDF.log").toPath())).contains("SYSA.noSysplex.EDF was written"));
	}

	@Test
	public void setSDPChangesTheSaturationOfTheSystemsAsOneUndoStep() throws Exception {
		final CConst cc = loaded();
		final double before = sys(cc, "SYSA").getSDP();
		// Action > Set SDP edits the whole EDF; the pool shown first is CP
		SwingUtilities.invokeAndWait(() -> new SetSDP(cc.getMainFrame(), cc, EDF.createEDF(cc.getModel())));
		// The constructor's result is dropped inside the lambda, so the window is fetched from the
		// list of showing frames.
		final SetSDP w = showing(SetSDP.class);
		try {
			assertNotNull(w);
			SwingUtilities.invokeAndWait(() -> {
				ZCPTest.find(w.getContentPane(), JFormattedTextField.class).setValue(0.85);
				ZCPTest.button(w.getContentPane(), "Apply").doClick();
			});
			// Clicking Apply closes the window.
			assertFalse(w.isShowing());
			assertEquals(0.85, sys(cc, "SYSA").getSDP(), 1e-9);
			assertEquals(0.85, sys(cc, "SYSB").getSDP(), 1e-9);
			// A single undo brings SYSA back to its baseline, so the edit of both systems counts
			// as one step.
			cc.getModel().undo();
			assertEquals(before, sys(cc, "SYSA").getSDP(), 1e-9);
			// on one system, the zAAP pool (entry 4) keeps its own field and leaves SAT alone
			SwingUtilities.invokeAndWait(() -> new SetSDP(cc.getMainFrame(), cc, sys(cc, "SYSA")));
			final SetSDP s = showing(SetSDP.class);
			SwingUtilities.invokeAndWait(() -> {
				ZCPTest.find(s.getContentPane(), javax.swing.JComboBox.class).setSelectedIndex(4);
				ZCPTest.find(s.getContentPane(), JFormattedTextField.class).setValue(0.7);
				ZCPTest.button(s.getContentPane(), "Apply").doClick();
			});
			assertEquals(0.7, sys(cc, "SYSA").getSDPzAAP(), 1e-9);
			// The zAAP edit comes after the undo, so SAT is still at the baseline it had before.
			assertEquals(before, sys(cc, "SYSA").getSDP(), 1e-9);
		} finally {
			if (w != null) w.dispose();
			cc.getMainFrame().dispose();
		}
	}

	@Test
	public void referenceProcessorAndScalingGoToTheHeadAndTheCapacities() throws Exception {
		final CConst cc = loaded();
		// The reference processor and the scaling factor are held statically in PowerBase. They
		// are saved here and restored in finally so that other tests never see 3907-701 or 500.
		final String proc = PowerBase.getReferenceProcessor();
		final float scale = PowerBase.getScalingFactor();
		SetRef w = null;
		try {
			SwingUtilities.invokeAndWait(() -> new SetRef(cc.getMainFrame(), cc));
			w = showing(SetRef.class);
			assertNotNull(w);
			// A final copy of w is made for the lambda, because w itself is reassigned.
			final SetRef ref = w;
			SwingUtilities.invokeAndWait(() -> {
				ProcessorSelectionCB cb = ZCPTest.find(ref.getContentPane(), ProcessorSelectionCB.class);
				cb.setSelectedProcessor("3907-701");
				// the chosen processor leaves Swing's layout check alone
				cb.invalidate();
				assertFalse(cb.isValid());
				ref.validate();
				assertTrue(cb.isValid());
				ZCPTest.find(ref.getContentPane(), JFormattedTextField.class).setValue(500);
				ZCPTest.button(ref.getContentPane(), "Apply").doClick();
			});
			assertEquals("3907-701", PowerBase.getReferenceProcessor());
			assertEquals(500f, PowerBase.getScalingFactor(), 0f);
			// The head segment's REFPROC and REFSCALE fields match the static values set by Apply.
			assertEquals("3907-701", EDF.createEDF(cc.getModel()).getHead().getText("REFPROC"));
			assertEquals(500, EDF.createEDF(cc.getModel()).getHead().getInt("REFSCALE"));
		} finally {
			PowerBase.setReferenceProcessor(proc);
			PowerBase.setScalingFactor(scale);
			if (w != null) w.dispose();
			cc.getMainFrame().dispose();
		}
	}

	@Test
	public void convertToCapacityPlanning() throws Exception {
		final CConst cc = loaded();
		final CP2KFrame main = (CP2KFrame) cc.getMainFrame();
		assertTrue(main.convCPAction.isEnabled());
		// Yes to the questions (unsaved study, sysplex data), then the conversion dialog with its
		// defaults (start today, no growth): OK
		Thread answers = ZCPTest.answerDialogs((JDialog d) -> {
			// Option panes are answered with no chosen value, and other dialogs get their OK
			// button clicked. A dialog that has neither is left open.
			if (ZCPTest.find(d.getContentPane(), JOptionPane.class) != null) ZCPTest.answer(d, null);
			else if (ZCPTest.button(d.getContentPane(), "OK") != null) ZCPTest.button(d.getContentPane(), "OK").doClick();
		});
		try {
			// invokeAndWait blocks until actionPerformed returns, which needs the answers thread
			// to close every modal dialog opened along the way.
			SwingUtilities.invokeAndWait(() -> main.convCPAction.actionPerformed(null));
		} finally {
			answers.interrupt();
			main.dispose();
		}
		// The model outlives the disposed frame, so the conversion result can still be checked
		// after dispose.
		assertTrue(cc.getModel().isCPValid());
	}
}
