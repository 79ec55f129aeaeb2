package com.ibm.cpstools.zCP3000.CFPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrame;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFileManager;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The two test EDFs loaded into the main window (CP2KFrame), then the CF box's frame (double-click
 * on CF01) and its "CF analysis" list of the CF graphs, and the topology in the CF Summary.
 */
public class CFFrameTest {

	private static File res(String name) throws Exception {
		return new File(CFFrameTest.class.getResource("/com/ibm/cpstools/zCP3000/ModelLoad/" + name).toURI());
	}

	private static <T> T find(Container c, Class<T> cls, String text) {
		for (Component k : c.getComponents()) {
			if (cls.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
				return cls.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, cls, text);
				if (t != null) return t;
			}
		}
		return null;
	}

	@Test
	public void cfFrameAndItsAnalysisList() throws Exception {
		final CConst cc = ZCPTest.newCCWithFrame();
		final CP2KFrame main = (CP2KFrame) cc.getMainFrame();
		assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { res("SYSA.EDF"), res("SYSB.EDF") }, main, false, false));
		final CF cf = EDF.createEDF(cc.getModel()).getSubSegmentList(CF.class).get(0);
		// the CPC's model and the CF's dispatching fit: no red triangle on the CF
		assertEquals(new ArrayList<String>(), cc.getPlexCache().getRedTriangleConditions(cf));

		final CFFrame[] f = new CFFrame[1];
		SwingUtilities.invokeAndWait(() -> f[0] = new CFFrame(cc, cf, main.getGraphicsConfiguration()));
		try {
			assertTrue(f[0].isShowing());
			final AbstractButton analysis = find(f[0].getRootPane(), AbstractButton.class, "CF analysis");
			assertNotNull(analysis);
			SwingUtilities.invokeAndWait(() -> analysis.doClick());
			GraphSelW gsw = null;
			for (Frame w : Frame.getFrames())
				if (w instanceof GraphSelW && w.isShowing()) gsw = (GraphSelW) w;
			assertNotNull(gsw);
			JTable t = find(gsw.getRootPane(), JTable.class, null);
			List<String> reports = new ArrayList<>();
			for (int r = 0; r < t.getModel().getRowCount(); r++)
				reports.add(String.valueOf(t.getModel().getValueAt(r, 0)));
			assertTrue(reports.toString(), reports.contains("CF1001") && reports.contains("CF1029"));
			gsw.dispose();
			// the CF Summary draws the sysplex topology: the CPC with its CF and systems
			cc.setGraphParm(new Object[] { cf });
			final String[] text = new String[1];
			SwingUtilities.invokeAndWait(() -> {
				CF1029 summary = new CF1029(cc.getModel(), cc, "CF Summary");
				summary.chart();
				text[0] = summary.textForEditorPane();
				summary.dispose();
			});
			assertTrue(text[0], text[0].contains("<th>CEC1</th>"));
			// with its CF and system icons from the working folder's images/
			java.util.regex.Matcher img = java.util.regex.Pattern.compile("<img src=\"([^\"]+)\"").matcher(text[0]);
			assertTrue(text[0], img.find());
			assertTrue(img.group(1), new File(new java.net.URI(img.group(1))).isFile());
		} finally {
			f[0].dispose();
			main.dispose();
		}
	}
}
