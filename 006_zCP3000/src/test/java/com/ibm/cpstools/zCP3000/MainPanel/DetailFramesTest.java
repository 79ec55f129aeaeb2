package com.ibm.cpstools.zCP3000.MainPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.BCUPanel.BCUFrame;
import com.ibm.cpstools.zCP3000.CECPanel.CECFrame;
import com.ibm.cpstools.zCP3000.PATHPanel.PATHFrame;
import com.ibm.cpstools.zCP3000.SYSPanel.SYSFrame;
import com.ibm.cpstools.zCP3000.TapePanel.TapeFrame;
import com.ibm.cpstools.zCP3000.data.BCUT;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The detail frames of the main panel's boxes on the test EDFs (CEC1 with SYSA and SYSB; CEC2,
 * an LPAR-mode CPC, with SYSC and its DASD and tape control units): the CPC, system, control unit,
 * tape and channel path frames open from the boxes, their tables fill, and their Analysis button
 * opens the graph list.
 */
public class DetailFramesTest {

	private static File res(String name) throws Exception {
		return new File(DetailFramesTest.class.getResource("/com/ibm/cpstools/zCP3000/" + name).toURI());
	}

	private static <T> List<T> all(Container c, Class<T> cls, List<T> found) {
		for (Component k : c.getComponents()) {
			if (cls.isInstance(k)) found.add(cls.cast(k));
			if (k instanceof Container) all((Container) k, cls, found);
		}
		return found;
	}

	interface Step {
		void run() throws Exception;
	}

	/** Runs the step and returns the frame of class cls it opened. */
	private static <T extends JFrame> T opens(Class<T> cls, Step r) throws Exception {
		List<Frame> before = new ArrayList<>();
		for (Frame f : Frame.getFrames()) if (f.isShowing()) before.add(f);
		r.run();
		for (Frame f : Frame.getFrames())
			if (cls.isInstance(f) && f.isShowing() && !before.contains(f)) return cls.cast(f);
		return null;
	}

	/** The rows of the frame's table; its Analysis button opens the graph list without an exception. */
	private static int rowsAndAnalysis(JFrame f) throws Exception {
		try {
			int rows = ZCPTest.find(f.getContentPane(), JTable.class).getRowCount();
			final AbstractButton analysis = ZCPTest.button(f.getRootPane(), "Analysis");
			assertTrue(f.getTitle(), analysis.isEnabled());
			GraphSelW gsw = opens(GraphSelW.class, () -> SwingUtilities.invokeAndWait(() -> analysis.doClick()));
			assertNotNull(f.getTitle(), gsw);
			gsw.dispose();
			return rows;
		} finally {
			f.dispose();
		}
	}

	/** Shows the box's popup menu and clicks its item. */
	private static void popup(final SelectBox box, String item) throws Exception {
		SwingUtilities.invokeAndWait(() -> box.createPopup(new Point(2, 2)));
		AbstractButton mi = null;
		for (Window w : Window.getWindows())
			if (w instanceof RootPaneContainer)
				for (JPopupMenu p : all(((RootPaneContainer) w).getLayeredPane(), JPopupMenu.class, new ArrayList<>()))
					if (p.getInvoker() == box && p.isShowing()) mi = ZCPTest.button(p, item);
		assertNotNull(item, mi);
		final AbstractButton click = mi;
		SwingUtilities.invokeAndWait(() -> click.doClick());
	}

	@Test
	public void detailFramesOfTheBoxes() throws Exception {
		final CConst cc = ZCPTest.newCCWithFrame();
		// no box refuses its frame (an invalid CPC would say so in a message)
		final List<String> messages = new ArrayList<>();
		Thread answers = ZCPTest.answerDialogs(d -> {
			messages.add(d.getTitle());
			ZCPTest.answer(d, null);
		});
		final CP2KFrame main = (CP2KFrame) cc.getMainFrame();
		assertTrue(CP2KFrameFileManager.loadAFile(cc,
				new File[] { res("ModelLoad/SYSA.EDF"), res("ModelLoad/SYSB.EDF"), res("CECPanel/SYSC.EDF") }, main, false, false));
		SwingUtilities.invokeAndWait(() -> main.setVisible(true));
		try {
			VisCec cec1 = null, cec2 = null;
			for (VisCec v : all(main.getContentPane(), VisCec.class, new ArrayList<>()))
				if ("CEC1".equals(v.cec.getText("CECID"))) cec1 = v;
				else cec2 = v;
			final VisCec c1 = cec1, c2 = cec2;
			// a PR/SM CPC opens the frame of its systems, an LPAR-mode CPC the frame of its partitions
			assertEquals(2, rowsAndAnalysis(opens(SYSFrame.class, () -> SwingUtilities.invokeAndWait(() -> c1.doDoubleClick()))));
			assertEquals(1, rowsAndAnalysis(opens(CECFrame.class, () -> SwingUtilities.invokeAndWait(() -> c2.doDoubleClick()))));
			SBSYS sysc = null;
			for (SBSYS s : all(main.getContentPane(), SBSYS.class, new ArrayList<>()))
				if ("SYSC".equals(s.sys.getText("SYSID"))) sysc = s;
			final SBSYS s3 = sysc;
			assertEquals(1, rowsAndAnalysis(opens(SYSFrame.class, () -> SwingUtilities.invokeAndWait(() -> s3.doDoubleClick()))));

			final SBBCU dasd = all(main.getContentPane(), SBBCU.class, new ArrayList<>()).get(0);
			final SBBCUT tape = all(main.getContentPane(), SBBCUT.class, new ArrayList<>()).get(0);
			BCUFrame bf = opens(BCUFrame.class, () -> SwingUtilities.invokeAndWait(() -> dasd.doDoubleClick()));
			assertTrue(bf.getTitle().startsWith("0A00"));
			assertEquals(1, rowsAndAnalysis(bf));
			TapeFrame tf = opens(TapeFrame.class, () -> SwingUtilities.invokeAndWait(() -> tape.doDoubleClick()));
			assertTrue(tf.getTitle().startsWith("0B00"));
			assertEquals(1, rowsAndAnalysis(tf));
			// the channel paths of the control unit's popup menu: the DASD and the tape paths
			PATHFrame pf = opens(PATHFrame.class, () -> popup(dasd, "Channel Paths"));
			assertEquals(3, rowsAndAnalysis(pf));
			pf = opens(PATHFrame.class, () -> popup(tape, "Channel Paths"));
			JTable paths = ZCPTest.find(pf.getContentPane(), JTable.class);
			List<String> kinds = new ArrayList<>();
			for (int r = 0; r < paths.getRowCount(); r++)
				kinds.add(paths.getModel().getValueAt(r, 0) + " " + paths.getModel().getValueAt(r, paths.getColumn("PID").getModelIndex()));
			assertEquals("[DASD 40, DASD 41, Tape 50]", kinds.toString());
			pf.dispose();
			assertEquals("[]", messages.toString());
		} finally {
			answers.interrupt();
			main.dispose();
		}
	}

	/** The tape box's Analysis item with no system selected opens the frame of the system that has the unit. */
	@Test
	public void tapeAnalysisOfTheUnitsSystem() throws Exception {
		final CConst cc = ZCPTest.newCCWithFrame();
		assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { res("ModelLoad/SYSA.EDF"), res("CECPanel/SYSC.EDF") },
				cc.getMainFrame(), false, false));
		// a tape control unit 0C00 on SYSA, a copy of the last system's (SYSC's) 0B00
		List<SYS> syses = EDF.createEDF(cc.getModel()).getSubSegmentList(SYS.class);
		assertEquals("SYSA", syses.get(0).getText("SYSID"));
		BCUT unit = new BCUT(syses.get(syses.size() - 1).getSubSegmentList(BCUT.class).get(0).e.cloneNode(true), cc.getModel().getSchema());
		syses.get(0).insertSegment(unit);
		unit.setText("BCUID", "0C00");
		try {
			final SBBCUT tape = new SBBCUT(cc, "0C00");
			TapeFrame tf = opens(TapeFrame.class, () -> SwingUtilities.invokeAndWait(() -> tape.actionPerformedTriggerItem(1)));
			assertEquals(1, rowsAndAnalysis(tf));
		} finally {
			cc.getMainFrame().dispose();
		}
	}
}
