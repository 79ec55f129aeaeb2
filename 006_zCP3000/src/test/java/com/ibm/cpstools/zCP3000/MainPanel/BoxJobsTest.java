/*
 * Tests deleting, undoing and renaming the main panel's boxes by sending synthetic events straight
 * to the controller's focus listener and mouse adapter. Each test then checks both the EDF segment
 * counts and which boxes the panel shows. box and gone search the component tree under main.jp[0]
 * by class and component name, and they poll with ZCPTest.waitFor because the panel takes time to
 * show the result of each change. answerAll records every option-pane message, so a test can
 * assert exactly which refusals or notices were shown. One test edits a loaded EDF's DOM directly
 * to check that BCUT.deleteBCUT matches by id.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.data.BCU;
import com.ibm.cpstools.zCP3000.data.BCUT;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.RenameWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.w3c.dom.Node;

/**
 * The boxes of the main panel on the test EDFs (CPC CEC1 with LPARs LPA, LPB and CF01; BCUA.EDF
 * is SYSA.EDF with a DASD control unit DASD1): delete the focused box (toolbar Delete) and undo
 * (toolbar Undo); rename a box (Alt + right click).
 */
public class BoxJobsTest {

	private static File res(String name) throws Exception {
		// Resource names here include their subfolder, because the base is the zCP3000 test
		// package.
		return new File(BoxJobsTest.class.getResource("/com/ibm/cpstools/zCP3000/" + name).toURI());
	}

	static CConst loaded() throws Exception {
		CConst cc = ZCPTest.newCCWithFrame();
		File[] f = { res("MainPanel/BCUA.EDF"), res("ModelLoad/SYSB.EDF") };
		assertTrue(CP2KFrameFileManager.loadAFile(cc, f, cc.getMainFrame(), false, false));
		return cc;
	}

	/** The box of this class and name on the main panel, once the panel shows it. */
	static <T extends Component> T box(CP2KFrame main, Class<T> cls, String name) throws Exception {
		List<T> found = new ArrayList<>();
		ZCPTest.waitFor(() -> {
			// found is cleared on each poll so that matches from an earlier pass do not carry
			// over.
			found.clear();
			collect(main.jp[0], cls, name, found);
			return !found.isEmpty();
		});
		// Returns the first match in depth-first order, or null if none appeared by the time
		// waitFor returned.
		return found.isEmpty() ? null : found.get(0);
	}

	static <T> void collect(Container c, Class<T> cls, String name, List<T> found) {
		for (Component k : c.getComponents()) {
			// Boxes are matched by component name, so after a rename a box is found under its new
			// name.
			if (cls.isInstance(k) && name.equals(k.getName())) found.add(cls.cast(k));
			// The search also recurses into a box that matched, because a box is itself a
			// Container.
			if (k instanceof Container) collect((Container) k, cls, name, found);
		}
	}

	/** Waits until the panel no longer shows the box: the update after the change is done. */
	static <T extends Component> boolean gone(CP2KFrame main, Class<T> cls, String name) throws Exception {
		List<T> found = new ArrayList<>();
		ZCPTest.waitFor(() -> {
			found.clear();
			collect(main.jp[0], cls, name, found);
			return found.isEmpty();
		});
		// The result is checked again after waitFor, so a box that never goes away gives false.
		return found.isEmpty();
	}

	/** A click on the box: the focus manager's listener as the box gains the focus. */
	static void focus(CP2KFrame main, Component box) throws Exception {
		assertNotNull(box);
		// The controller's focus listener fl is called directly with a synthetic event, so no real
		// keyboard focus is needed. The delete action that follows then acts on this box.
		SwingUtilities.invokeAndWait(() -> ((CP2KFrameBuild) main.ovp[CP2KFrame.MainView]).ctlr.fl
				.focusGained(new FocusEvent(box, FocusEvent.FOCUS_GAINED)));
	}

	static int count(CConst cc, Class<?> cls) {
		// The raw Class cast lets a Class<?> be passed to getSubSegmentList.
		return EDF.createEDF(cc.getModel()).getSubSegmentList((Class) cls).size();
	}

	/** Yes or OK to every question (the messages go to told), OK in every other dialog. */
	static Thread answerAll(List<String> told) {
		return ZCPTest.answerDialogs((JDialog d) -> {
			JOptionPane op = ZCPTest.find(d.getContentPane(), JOptionPane.class);
			if (op != null) {
				// String.valueOf also covers messages that are not Strings.
				told.add(String.valueOf(op.getMessage()));
				ZCPTest.answer(d, null);
			} else if (ZCPTest.button(d.getContentPane(), "OK") != null)
				ZCPTest.button(d.getContentPane(), "OK").doClick();
		});
	}

	@Test
	public void deleteTheFocusedBoxAndUndo() throws Exception {
		final CConst cc = loaded();
		final CP2KFrame main = (CP2KFrame) cc.getMainFrame();
		final List<String> told = new ArrayList<>();
		Thread answers = answerAll(told);
		try {
			// PA mode: a partition stays, a control unit goes
			focus(main, box(main, SBSYS.class, "LPB"));
			// In PA mode, deleting LPB only produces the deletePartitionTooltip message, and both
			// systems remain.
			SwingUtilities.invokeAndWait(() -> main.deleteAction.actionPerformed(null));
			assertTrue(told.toString(), told.contains(main.labels.getString("deletePartitionTooltip")));
			assertEquals(2, count(cc, SYS.class));
			focus(main, box(main, SBBCU.class, "DASD1"));
			SwingUtilities.invokeAndWait(() -> main.deleteAction.actionPerformed(null));
			// Deleting the control unit takes effect at once: no BCU segment is left.
			assertEquals(0, count(cc, BCU.class));
			assertTrue(gone(main, SBBCU.class, "DASD1"));
			SwingUtilities.invokeAndWait(() -> main.undoAction.actionPerformed(null));
			assertEquals(1, count(cc, BCU.class));
			assertNotNull(box(main, SBBCU.class, "DASD1"));

			// Action > Capacity Planning with the defaults of its dialog
			SwingUtilities.invokeAndWait(() -> main.convCPAction.actionPerformed(null));
			// The conversion is polled with waitFor, and the check after it fails if the study
			// never became valid.
			ZCPTest.waitFor(() -> cc.getModel().isCPValid());
			assertTrue(cc.getModel().isCPValid());
			focus(main, box(main, SBSYS.class, "LPB"));
			// After the conversion, deleting LPB removes the system, so one SYS is left.
			SwingUtilities.invokeAndWait(() -> main.deleteAction.actionPerformed(null));
			assertEquals(1, count(cc, SYS.class));
			assertTrue(gone(main, SBSYS.class, "LPB"));
			focus(main, box(main, SBCF.class, "CF01"));
			SwingUtilities.invokeAndWait(() -> main.deleteAction.actionPerformed(null));
			assertEquals(0, count(cc, CF.class));
			assertTrue(gone(main, SBCF.class, "CF01"));
			focus(main, box(main, VisCec.class, "CEC1"));
			SwingUtilities.invokeAndWait(() -> main.deleteAction.actionPerformed(null));
			// Deleting the CPC also removes its remaining system SYSA, which is why the first undo
			// brings the SYS count back to 1.
			assertEquals(0, count(cc, CEC.class));
			assertTrue(gone(main, VisCec.class, "CEC1"));
			// undo, one box at a time
			SwingUtilities.invokeAndWait(() -> main.undoAction.actionPerformed(null));
			assertEquals(1, count(cc, SYS.class));
			assertNotNull(box(main, VisCec.class, "CEC1"));
			// Undo works in reverse order: first CEC1 with its system, then CF01, then LPB.
			SwingUtilities.invokeAndWait(() -> main.undoAction.actionPerformed(null));
			assertEquals(1, count(cc, CF.class));
			assertNotNull(box(main, SBCF.class, "CF01"));
			SwingUtilities.invokeAndWait(() -> main.undoAction.actionPerformed(null));
			assertEquals(2, count(cc, SYS.class));
			assertNotNull(box(main, SBSYS.class, "LPB"));
		} finally {
			answers.interrupt();
			main.dispose();
		}
	}

	/** The delete of a tape box (SBBCUT.deleteMe) removes the tape control unit of that id only. */
	@Test
	public void deletingATapeBoxKeepsTheOtherTapes() throws Exception {
		final CConst cc = ZCPTest.newCC();
		// The file is loaded without a frame, so loadAFile gets a null parent.
		assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { res("CECPanel/SYSC.EDF") }, (JFrame) null, false, false));
		// a second tape control unit, 0C00, on the same system as 0B00
		SYS sys = EDF.createEDF(cc.getModel()).getSubSegmentList(SYS.class).get(0);
		Node tape = sys.getSubSegmentList(BCUT.class).get(0).e;
		// The first tape unit's element is cloned and inserted straight after it, then wrapped
		// with the model's schema so its BCUID can be set to 0C00.
		new BCUT(sys.e.insertBefore(tape.cloneNode(true), tape.getNextSibling()), cc.getModel().getSchema()).setText("BCUID", "0C00");
		BCUT.deleteBCUT(cc, "0B00", null);
		List<String> left = new ArrayList<>();
		for (BCUT t : EDF.createEDF(cc.getModel()).getSubSegmentList(BCUT.class))
			left.add(t.getText("BCUID"));
		// Only 0C00 is left, so the delete matched on BCUID rather than on position or on content,
		// since the clone was otherwise identical.
		assertEquals("[0C00]", left.toString());
	}

	/** Alt + right click on the box, the name typed into the rename window and Enter. */
	static void rename(CP2KFrame main, Component box, String name) throws Exception {
		assertNotNull(box);
		// Alt with the right button, a click count of 1 at (5, 5), is sent straight to the
		// controller's mouse adapter ma.
		SwingUtilities.invokeAndWait(() -> ((CP2KFrameBuild) main.ovp[CP2KFrame.MainView]).ctlr.ma.mouseClicked(
				new MouseEvent(box, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
						InputEvent.ALT_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON3)));
		SwingUtilities.invokeAndWait(() -> {
			// Every showing RenameWindow gets the name.
			for (Window w : Window.getWindows())
				if (w instanceof RenameWindow && w.isShowing()) {
					JTextField t = ((RenameWindow) w).getTextField();
					t.setText(name);
					// A KEY_RELEASED event for Enter, dispatched on the event dispatch thread,
					// commits the typed name.
					t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
				}
		});
	}

	@Test
	public void renameACPCAnLPARACFAndAControlUnit() throws Exception {
		final CConst cc = loaded();
		final CP2KFrame main = (CP2KFrame) cc.getMainFrame();
		final List<String> told = new ArrayList<>();
		Thread answers = answerAll(told);
		try {
			// 1 to 8 characters without blanks
			rename(main, box(main, SBSYS.class, "LPB"), "LPARNAME9");
			// LPARNAME9 has 9 characters, one over the 8 allowed, so it is refused with
			// SELTooLong.
			ZCPTest.waitFor(() -> !told.isEmpty());
			assertEquals("[" + main.labels.getString("SELTooLong") + "]", told.toString());
			rename(main, box(main, SBSYS.class, "LPB"), "LP B");
			ZCPTest.waitFor(() -> told.size() > 1);
			assertEquals(main.labels.getString("SELNoBlanks"), told.get(1));
			// LPB is still there after both refusals.
			assertNotNull(box(main, SBSYS.class, "LPB"));

			// Lower-case lpx appears as LPX, so the new name is stored in upper case.
			rename(main, box(main, SBSYS.class, "LPB"), "lpx");
			assertNotNull(box(main, SBSYS.class, "LPX"));
			rename(main, box(main, SBCF.class, "CF01"), "CF02");
			assertNotNull(box(main, SBCF.class, "CF02"));
			rename(main, box(main, SBBCU.class, "DASD1"), "DASD2");
			assertNotNull(box(main, SBBCU.class, "DASD2"));
			rename(main, box(main, VisCec.class, "CEC1"), "CPC9");
			assertNotNull(box(main, VisCec.class, "CPC9"));
			EDF edf = EDF.createEDF(cc.getModel());
			CEC cec = edf.getSubSegmentList(CEC.class).get(0);
			assertEquals("CPC9", cec.getText("CECID"));
			List<String> lpars = new ArrayList<>();
			for (SYS s : cec.getSubSegmentList(SYS.class)) lpars.add(s.getLPARName());
			assertTrue(lpars.toString(), lpars.contains("LPX"));
			assertEquals("CF02", cec.getSubSegmentList(CF.class).get(0).getLPARName());
			assertEquals("DASD2", edf.getSubSegmentList(BCU.class).get(0).getText("BCUID"));
			// Still two messages: the four valid renames showed none.
			assertEquals(2, told.size());
		} finally {
			answers.interrupt();
			main.dispose();
		}
	}


	@Test
	public void aRefusedRenameLeavesTheUndoStepsAsTheyWere() throws Exception {
		final CConst cc = loaded();
		final CP2KFrame main = (CP2KFrame) cc.getMainFrame();
		final List<String> told = new ArrayList<>();
		Thread answers = answerAll(told);
		try {
			rename(main, box(main, SBBCU.class, "DASD1"), "DASD2");
			assertNotNull(box(main, SBBCU.class, "DASD2"));
			// LPA belongs to another partition, so the rename is refused with SELInUse from the
			// data.Base bundle.
			rename(main, box(main, SBSYS.class, "LPB"), "LPA"); // in use
			ZCPTest.waitFor(() -> !told.isEmpty());
			assertEquals("[" + RBMap.getRB("com.ibm.cpstools.zCP3000.data.Base").getString("SELInUse") + "]", told.toString());
			rename(main, box(main, SBCF.class, "CF01"), "CF02");
			assertNotNull(box(main, SBCF.class, "CF02"));
			// The first undo reverts the CF rename, and the second the DASD rename, so the refused
			// rename added no undo step.
			SwingUtilities.invokeAndWait(() -> main.undoAction.actionPerformed(null));
			assertNotNull(box(main, SBCF.class, "CF01"));
			assertNotNull(box(main, SBBCU.class, "DASD2"));
			SwingUtilities.invokeAndWait(() -> main.undoAction.actionPerformed(null));
			assertNotNull(box(main, SBBCU.class, "DASD1"));
			assertEquals("CF01", EDF.createEDF(cc.getModel()).getSubSegmentList(CF.class).get(0).getLPARName());
		} finally {
			answers.interrupt();
			main.dispose();
		}
	}
}
