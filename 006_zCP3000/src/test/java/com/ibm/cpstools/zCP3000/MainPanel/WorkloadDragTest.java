package com.ibm.cpstools.zCP3000.MainPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.WORKG;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * CP mode, SYS box popup "Workload": the workload list of a system, its interval list and splitter
 * (right clicks), and workloads dragged onto another system with the mouse (java.awt.Robot; the
 * drop goes through the box's own drop target).
 */
public class WorkloadDragTest {

	static WORKG work(CConst cc, String sysid, String wdesc) {
		for (SYS s : EDF.createEDF(cc.getModel()).getSubSegmentList(SYS.class))
			if (sysid.equals(s.getText("SYSID")))
				for (WORKG w : s.getSubSegmentListWork(s.getWorkClass()))
					if (wdesc.equals(w.getText("WDESC"))) return w;
		return null;
	}

	static <T extends Window> T window(Class<T> cls) {
		for (Window w : Window.getWindows())
			if (cls.isInstance(w) && w.isShowing()) return cls.cast(w);
		return null;
	}

	/** Popup "Workload" of the box: the list of its workloads. */
	static WorkLoadWindow workloads(CP2KFrame main, String lpar) throws Exception {
		final SBSYS box = BoxJobsTest.box(main, SBSYS.class, lpar);
		SwingUtilities.invokeAndWait(() -> {
			main.toFront();
			JMenuItem item = new JMenuItem(main.labels.getString("workload"));
			box.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getText()));
		});
		return window(WorkLoadWindow.class);
	}

	/** True once the panel is built anew after a change (the box is no longer on it). */
	static boolean refreshed(CP2KFrame main, SBSYS old) {
		List<SBSYS> now = new ArrayList<>();
		BoxJobsTest.collect(main.jp[0], SBSYS.class, old.getName(), now);
		return !now.isEmpty() && now.get(0) != old;
	}

	/** A mouse drag with the left button from the point to the middle of the box. */
	static void drag(Robot r, Point from, Component to) {
		Point q = to.getLocationOnScreen();
		q.translate(to.getWidth() / 2, to.getHeight() / 2);
		r.mouseMove(from.x, from.y);
		r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		for (int i = 1; i <= 20; i++)
			r.mouseMove(from.x + (q.x - from.x) * i / 20, from.y + (q.y - from.y) * i / 20);
		r.delay(300);
		r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
	}

	static void rightClick(Robot r, Point at) {
		r.mouseMove(at.x, at.y);
		r.mousePress(InputEvent.BUTTON3_DOWN_MASK);
		r.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
		r.delay(300);
	}

	/** The middle of the first row of the table, on the screen. */
	static Point firstRow(JTable t) {
		Point p = t.getLocationOnScreen();
		p.translate(10, t.getRowHeight() / 2);
		return p;
	}

	/**
	 * CP mode: the workload list of LPA, a workload dragged onto LPA itself (refused) and onto LPB
	 * (a move), then the interval list and the splitter of another workload and half of it dragged
	 * onto LPB.
	 */
	@Test
	public void workloadListAndDragAndDropInCPMode() throws Exception {
		final CConst cc = BoxJobsTest.loaded();
		final CP2KFrame main = (CP2KFrame) cc.getMainFrame();
		Thread answers = BoxJobsTest.answerAll(new ArrayList<>());
		try {
			SwingUtilities.invokeAndWait(() -> main.convCPAction.actionPerformed(null));
			ZCPTest.waitFor(() -> cc.getModel().isCPValid());
			final double online = work(cc, "SYSA", "ONLINE").getDoubleArray("WCPUPC")[0];
			Robot r = new Robot();
			r.setAutoDelay(20);

			WorkLoadWindow list = workloads(main, "LPA");
			assertNotNull(list);
			assertEquals("BATCH", list.tb.getValueAt(0, 0));
			assertEquals(2, list.tb.getRowCount());
			// onto its own system's box (LPAR LPA of SYSA): refused
			drag(r, firstRow(list.tb), BoxJobsTest.box(main, SBSYS.class, "LPA"));
			r.waitForIdle();
			assertNotNull(work(cc, "SYSA", "BATCH"));
			assertNull(work(cc, "SYSA", "BATCH1"));
			final SBSYS before = BoxJobsTest.box(main, SBSYS.class, "LPB");
			drag(r, firstRow(list.tb), before);
			ZCPTest.waitFor(() -> refreshed(main, before)); // the panel shows the new model
			assertNull(work(cc, "SYSA", "BATCH"));
			assertNotNull(work(cc, "SYSB", "BATCH1")); // SYSB has a BATCH already

			list = workloads(main, "LPA"); // ONLINE only now
			assertEquals(1, list.tb.getRowCount());
			rightClick(r, firstRow(list.tb));
			IntervalWindow intervals = window(IntervalWindow.class);
			assertNotNull(intervals);
			assertEquals(HEAD.createHEAD(cc.getModel()).getProjDatesForGraph().length, intervals.tb.getRowCount());
			rightClick(r, firstRow(intervals.tb));
			SplitterWindow splitter = window(SplitterWindow.class);
			assertNotNull(splitter);
			assertEquals("50%", splitter.sValue.getText()); // a move: half by default
			Point value = splitter.sValue.getLocationOnScreen();
			value.translate(10, 5);
			final SBSYS target = BoxJobsTest.box(main, SBSYS.class, "LPB");
			drag(r, value, target);
			ZCPTest.waitFor(() -> refreshed(main, target));
			assertEquals(online / 2, work(cc, "SYSA", "ONLINE").getDoubleArray("WCPUPC")[0], 1e-6);
			assertEquals(online / 2, work(cc, "SYSB", "ONLINE").getDoubleArray("WCPUPC")[0], 1e-6);
		} finally {
			answers.interrupt();
			for (Window w : Window.getWindows())
				if (w instanceof WorkLoadWindow || w instanceof IntervalWindow || w instanceof SplitterWindow) w.dispose();
			main.dispose();
		}
	}
}
