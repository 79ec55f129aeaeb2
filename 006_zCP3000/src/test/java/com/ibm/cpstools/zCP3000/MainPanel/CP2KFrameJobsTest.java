/*
 * Opens the graph finder and the interval selection window from a main frame holding SYSA and
 * SYSB, then reads their tables. Each window is built by a constructor run on the event dispatch
 * thread and then picked out from the showing frames. The table and checkBox helpers search the
 * component tree depth-first and return the first match, or null.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.IntervalSelection.IntervalSelection;
import com.ibm.cpstools.zCP3000.IntervalSelection.IntervalSelectionController;
import com.ibm.cpstools.zCP3000.graph.GraphFinder;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Jobs of the main window's menus on the two test EDFs: Action > Find Graph (the report finder
 * over every graph catalog) and Action > Interval Selection.
 */
public class CP2KFrameJobsTest {

	private static File res(String name) throws Exception {
		return new File(CP2KFrameJobsTest.class.getResource("/com/ibm/cpstools/zCP3000/ModelLoad/" + name).toURI());
	}

	private static JTable table(Container c) {
		for (Component k : c.getComponents()) {
			// Returns the first JTable found depth-first, which these windows' assertions take to
			// be their main table.
			if (k instanceof JTable) return (JTable) k;
			if (k instanceof Container) {
				JTable t = table((Container) k);
				if (t != null) return t;
			}
		}
		return null;
	}

	private static JCheckBox checkBox(Container c, String text) {
		for (Component k : c.getComponents()) {
			// The check box is matched by its exact text.
			if (k instanceof JCheckBox && text.equals(((JCheckBox) k).getText())) return (JCheckBox) k;
			if (k instanceof Container) {
				JCheckBox b = checkBox((Container) k, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	private static <T extends Frame> T showing(Class<T> cls) {
		for (Frame w : Frame.getFrames())
			if (cls.isInstance(w) && w.isShowing()) return cls.cast(w);
		return null;
	}

	private static CP2KFrame loaded(CConst cc) throws Exception {
		CP2KFrame main = (CP2KFrame) cc.getMainFrame();
		assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { res("SYSA.EDF"), res("SYSB.EDF") }, main, false, false));
		return main;
	}

	@Test
	public void reportFinderListsTheGraphsOfEveryCatalog() throws Exception {
		final CConst cc = ZCPTest.newCCWithFrame();
		final CP2KFrame main = loaded(cc);
		// The finder's constructor result is dropped here, and showing fetches the window
		// afterwards.
		SwingUtilities.invokeAndWait(() -> new GraphFinder(cc, main.getGraphicsConfiguration()));
		GraphFinder gf = showing(GraphFinder.class);
		try {
			assertNotNull(gf);
			JTable t = table(gf.getRootPane());
			assertNotNull(t);
			// the CF graphs are sysplex graphs, which the finder hides until "Sysplex" is checked
			assertEquals(0, count(t, "CF1001"));
			// With Sysplex unchecked, CF1001 has no row.
			final JCheckBox plex = checkBox(gf.getRootPane(), "Sysplex");
			SwingUtilities.invokeAndWait(() -> plex.doClick());
			// The table is looked up again so the check sees whatever table the finder holds after
			// the filter change.
			t = table(gf.getRootPane());
			assertEquals(1, count(t, "CF1001"));
			// each report entry pairs the graph ID with its title, the last column
			assertEquals(t.getValueAt(0, 0) + ": " + t.getValueAt(0, t.getColumnCount() - 1), gf.getReportDetails()[0][0]);
		} finally {
			if (gf != null) gf.dispose();
			main.dispose();
		}
	}

	private static int count(JTable t, String graphID) {
		int n = 0;
		// Rows and column 1 are read from the model, so view sorting cannot change the count.
		// Column 1 holds the graph ID.
		for (int r = 0; r < t.getModel().getRowCount(); r++)
			if (graphID.equals(t.getModel().getValueAt(r, 1))) n++;
		return n;
	}

	@Test
	public void intervalSelectionShowsTheStudyIntervals() throws Exception {
		final CConst cc = ZCPTest.newCCWithFrame();
		final CP2KFrame main = loaded(cc);
		// The controller's constructor opens the IntervalSelection frame, which is found next
		// among the showing frames.
		SwingUtilities.invokeAndWait(() -> new IntervalSelectionController(cc, main.getGraphicsConfiguration()));
		IntervalSelection is = showing(IntervalSelection.class);
		try {
			assertNotNull(is);
			JTable t = table(is.getRootPane());
			assertNotNull(t);
			// one row per interval of the EDFs
			assertEquals(3, t.getRowCount());
		} finally {
			if (is != null) is.dispose();
			main.dispose();
		}
	}
}
