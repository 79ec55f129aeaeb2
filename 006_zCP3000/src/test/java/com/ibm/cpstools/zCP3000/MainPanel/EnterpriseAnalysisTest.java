package com.ibm.cpstools.zCP3000.MainPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphOptionsData;
import com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.ConvCP.ConvCPPanelController;
import com.ibm.cpstools.zCP3000.ConvCP.TreeNode;
import com.ibm.cpstools.zCP3000.ModelLoad.ConvertPA2CP;
import com.ibm.cpstools.zCP3000.MainPanel.Healthcheck.HealthcheckResults;
import com.ibm.cpstools.zCP3000.MainPanel.Healthcheck.ModifyResults;
import com.ibm.cpstools.zCP3000.MainPanel.Healthcheck.SupportingReports;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.graph.GraphFinder;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.graph.GraphTableModel;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Enterprise analysis (the main window's Analysis button) on the two test EDFs: the graphs of the
 * INV1 catalogs are listed, and each one chosen opens with a chart and its text; then the growth
 * graphs of the capacity plan.
 */
public class EnterpriseAnalysisTest {

	private static File res(String name) throws Exception {
		return new File(EnterpriseAnalysisTest.class.getResource("/com/ibm/cpstools/zCP3000/ModelLoad/" + name).toURI());
	}

	/** Opens the enterprise analysis list, shows every valid graph, and returns the windows by graph ID. */
	private static Map<String, GraphTextWObs> showAll(final CP2KFrame main, List<String> listed, List<String> valid) throws Exception {
		SwingUtilities.invokeAndWait(() -> main.analysisAction.actionPerformed(null));
		GraphSelW gsw = null;
		for (Frame w : Frame.getFrames())
			if (w instanceof GraphSelW && w.isShowing()) gsw = (GraphSelW) w;
		assertNotNull(gsw);
		final JTable t = ZCPTest.find(gsw.getRootPane(), JTable.class);
		GraphTableModel m = (GraphTableModel) t.getModel();
		for (int r = 0; r < m.getRowCount(); r++) {
			listed.add(String.valueOf(m.getValueAt(r, 0)));
			if (m.isValid(r)) valid.add(String.valueOf(m.getValueAt(r, 0)));
		}
		SwingUtilities.invokeAndWait(() -> t.selectAll());
		final AbstractButton show = ZCPTest.button(gsw.getRootPane(), "Show");
		SwingUtilities.invokeAndWait(() -> show.doClick());
		final Map<String, GraphTextWObs> shown = new TreeMap<>();
		ZCPTest.waitFor(() -> {
			for (Frame w : Frame.getFrames())
				if (w instanceof GraphTextWObs && w.isShowing()) shown.put(w.getClass().getSimpleName(), (GraphTextWObs) w);
			return shown.size() >= valid.size();
		});
		Thread.sleep(500);
		gsw.dispose();
		return shown;
	}

	private static String text(GraphTextWObs g) {
		return ZCPTest.find(g.getRootPane(), JEditorPane.class).getText();
	}

	@Test
	public void enterpriseGraphsOpenWithChartAndText() throws Exception {
		final CConst cc = ZCPTest.newCCWithFrame();
		final CP2KFrame main = (CP2KFrame) cc.getMainFrame();
		assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { res("SYSA.EDF"), res("SYSB.EDF") }, main, false, false));
		List<String> listed = new ArrayList<>(), valid = new ArrayList<>();
		// with the zAAP graphs asked for in the preferences
		CP2KProperty.getCP2KProperty().setProperty("GraphShowZAAP", "1");
		Map<String, GraphTextWObs> shown;
		try {
			shown = showAll(main, listed, valid);
		} finally {
			CP2KProperty.getCP2KProperty().setProperty("GraphShowZAAP", null);
		}
		try {
			assertEquals("[INV1001, INV1002, INV1003, INV1004, INV1005, INV1006, INV1007, INV1008, INV1009]", listed.toString());
			// no partition of the test CPC has IFLs or zAAPs
			assertFalse(valid.contains("INV1007") || valid.contains("INV1009"));
			assertEquals(LPARMIPSGraph.selectedLparsDontHaveIt, INV1009.toolTip);
			assertEquals(valid, new ArrayList<>(shown.keySet()));
			for (GraphTextWObs g : shown.values())
				assertTrue(g.getClass().getSimpleName() + ": " + text(g), text(g).contains("<h2>") || text(g).contains("No workload"));
			// GCP MIPS of LPA and LPB (SYSA, SYSB), stacked, with the GCP MIPS of the CPC
			ChartAttributes ca = shown.get("INV1005").getChartAttributes();
			assertEquals("[CEC1/LPA, CEC1/LPB]", java.util.Arrays.toString(ca.legendLabels));
			assertTrue(ca.dataView1[0][0] > 0 && ca.dataView1[0][1] > 0);
			assertTrue(ca.dataView2[0][0] > 0);
			// the CF partition is the only one on ICFs
			assertEquals("[CEC1/CF01]", java.util.Arrays.toString(shown.get("INV1008").getChartAttributes().legendLabels));
			// the workloads of both systems, BATCH and ONLINE, ranked by GCP MIPS
			String wk = java.util.Arrays.toString(shown.get("INV1001").getChartAttributes().legendLabels);
			assertTrue(wk, wk.contains("BATCH") && wk.contains("ONLINE"));
			// the test EDFs have no report classes
			assertTrue(text(shown.get("INV1002")).contains("No workload"));
		} finally {
			for (GraphTextWObs g : shown.values()) g.dispose();
		}

		// a quick migration: the partition graphs, as migration figures
		Thread answers = ZCPTest.answerDialogs(d -> ZCPTest.answer(d, null));
		try {
			SwingUtilities.invokeAndWait(() -> main.convQMAction.actionPerformed(null));
			ZCPTest.waitFor(() -> cc.getModel().isQMValid()); // converted on its own thread
			assertTrue(cc.getModel().isQMValid());
			listed.clear();
			valid.clear();
			shown = showAll(main, listed, valid);
			try {
				assertEquals("[INV1005, INV1006, INV1007, INV1008]", listed.toString());
				assertEquals(valid, new ArrayList<>(shown.keySet()));
				assertTrue(shown.get("INV1005").getChartAttributes().chartTitle[0].startsWith("Migration"));
				assertTrue(text(shown.get("INV1005")).contains("<h2>"));
			} finally {
				for (GraphTextWObs g : shown.values()) g.dispose();
			}
			SwingUtilities.invokeAndWait(() -> main.convQMAction.actionPerformed(null));
			assertTrue(cc.getModel().isPAValid());
		} finally {
			answers.interrupt();
			main.dispose();
		}
	}

	/**
	 * One system, on an LPAR-mode CPC whose partition uses 2 of its 4 CPs: the MIPS of its
	 * workloads (INV1001) add up to its partition's (INV1005).
	 */
	@Test
	public void workloadsAddUpToTheirPartition() throws Exception {
		final CConst cc = ZCPTest.newCCWithFrame();
		final CP2KFrame main = (CP2KFrame) cc.getMainFrame();
		File sysc = new File(EnterpriseAnalysisTest.class.getResource("/com/ibm/cpstools/zCP3000/CECPanel/SYSC.EDF").toURI());
		assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { sysc }, main, false, false));
		Map<String, GraphTextWObs> shown = showAll(main, new ArrayList<>(), new ArrayList<>());
		try {
			WorkloadGraph work = (WorkloadGraph) shown.get("INV1001");
			LPARMIPSGraph lpar = (LPARMIPSGraph) shown.get("INV1005");
			assertEquals(1, lpar.mipsLpar.length);
			assertEquals(lpar.mipsLpar[0].i(work.interval), work.mipsValues[0].i(work.interval), 1e-6);
		} finally {
			for (GraphTextWObs g : shown.values()) g.dispose();
			main.dispose();
		}
	}

	/**
	 * Workloads past the combine number go into one "rest" bar (INV1001): with the number at 0,
	 * BATCH and ONLINE both go into it, up to the peak of their sum.
	 */
	@Test
	public void theRestBarHoldsEveryCombinedWorkload() throws Exception {
		final CConst cc = ZCPTest.newCCWithFrame();
		final CP2KFrame main = (CP2KFrame) cc.getMainFrame();
		assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { res("SYSA.EDF"), res("SYSB.EDF") }, main, false, false));
		GraphOptionsData god = GraphOptionsDataGetter.getGraphOptionsData(cc.getCurrentGraphType(), cc.getApp());
		int combineNo = god.getCombineNo();
		god.setCombineNo(0);
		Map<String, GraphTextWObs> shown = null;
		try {
			shown = showAll(main, new ArrayList<>(), new ArrayList<>());
			WorkloadGraph work = (WorkloadGraph) shown.get("INV1001");
			assertEquals(2, work.mipsValues.length);
			CPV sum = work.mipsValues[0].add(work.mipsValues[1]);
			float[][] bars = work.getChartAttributes().dataView1;
			assertEquals(1, bars.length);
			assertEquals(sum.i(work.interval), bars[0][0], 1e-3);
			assertEquals(sum.max(), bars[0][0] + bars[0][1], 1e-3);
		} finally {
			god.setCombineNo(combineNo);
			if (shown != null) for (GraphTextWObs g : shown.values()) g.dispose();
			main.dispose();
		}
	}

	@Test
	public void growthGraphsOfACapacityPlan() throws Exception {
		final CConst cc = ZCPTest.newCCWithFrame();
		final CP2KFrame main = (CP2KFrame) cc.getMainFrame();
		assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { res("SYSA.EDF"), res("SYSB.EDF") }, main, false, false));
		// the growth tree of the Growth dialog, 5% a year for everything
		java.lang.reflect.Method tree = ConvCPPanelController.class.getDeclaredMethod("buildTree", CConst.class);
		tree.setAccessible(true);
		TreeNode root = (TreeNode) tree.invoke(null, cc);
		root.setOnePercent(0.05);
		ConvertPA2CP.convert(cc, new GregorianCalendar(2027, 0, 1).getTime(), 12, 2, root, 0.0);
		assertTrue(cc.getModel().isCPValid());
		List<String> listed = new ArrayList<>(), valid = new ArrayList<>();
		Map<String, GraphTextWObs> shown = showAll(main, listed, valid);
		try {
			assertEquals("[INVG1002, INVG1003, INVG1004]", listed.toString());
			assertEquals(listed, new ArrayList<>(shown.keySet()));
			ChartAttributes ca = shown.get("INVG1002").getChartAttributes();
			assertEquals("[CEC1]", java.util.Arrays.toString(ca.legendLabels));
			// 5% a year: the last of the two yearly periods is about 10% above the start
			assertEquals(1.1025, ca.dataView1[3][0] / ca.dataView1[1][0], 0.01);
			assertTrue(text(shown.get("INVG1004")), text(shown.get("INVG1004")).contains("5%"));
		} finally {
			for (GraphTextWObs g : shown.values()) g.dispose();
			main.dispose();
		}
	}

	@Test
	public void findGraphListsTheEnterpriseGraphs() throws Exception {
		final CConst cc = ZCPTest.newCCWithFrame();
		final CP2KFrame main = (CP2KFrame) cc.getMainFrame();
		SwingUtilities.invokeAndWait(() -> new GraphFinder(cc, main.getGraphicsConfiguration()));
		GraphFinder gf = null;
		for (Frame w : Frame.getFrames())
			if (w instanceof GraphFinder && w.isShowing()) gf = (GraphFinder) w;
		try {
			assertNotNull(gf);
			JTable t = ZCPTest.find(gf.getRootPane(), JTable.class);
			List<String> ids = new ArrayList<>();
			for (int r = 0; r < t.getModel().getRowCount(); r++)
				ids.add(String.valueOf(t.getModel().getValueAt(r, 1)));
			for (String id : new String[] { "INV1001", "INV1004", "INV1005", "INV1008", "INVG1002", "INVG1004" })
				assertTrue(id + " in " + ids, ids.contains(id));
		} finally {
			if (gf != null) gf.dispose();
			main.dispose();
		}
	}

	/**
	 * The healthcheck actions of a healthcheck report's window ("Hide rule..." and "Generate
	 * supporting reports..."), on results as a healthcheck report leaves them.
	 */
	@Test
	public void healthcheckActions() throws Exception {
		final CConst cc = ZCPTest.newCCWithFrame();
		final CP2KFrame main = (CP2KFrame) cc.getMainFrame();
		assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { res("SYSA.EDF"), res("SYSB.EDF") }, main, false, false));
		HealthcheckResults results = cc.getHealthcheckSettings();
		results.setRuleResult("CEC1_LPA", 1, 1, results.getRuleMinimum());
		results.setRuleResult("CEC1_LPB", 2, 3, results.getRuleMinimum() + 1);
		final ModifyResults[] mr = new ModifyResults[1];
		SwingUtilities.invokeAndWait(() -> mr[0] = new ModifyResults(cc, "INV1021"));
		// both hit rules are listed; hide partition LPB
		JTable rules = ZCPTest.find(mr[0].getContentPane(), JTable.class);
		int hits = 0;
		for (int r = 0; r < rules.getRowCount(); r++)
			if (Boolean.TRUE.equals(rules.getValueAt(r, 2))) hits++;
		assertEquals(2, hits);
		final AbstractButton lpb = ZCPTest.button(mr[0].getContentPane(), "CEC1_LPB");
		final AbstractButton apply = ZCPTest.button(mr[0].getContentPane(), "Apply");
		SwingUtilities.invokeAndWait(() -> {
			lpb.doClick();
			apply.doClick();
		});
		assertTrue(results.isHidden("CEC1_LPB"));
		assertFalse(mr[0].isShowing());

		final SupportingReports[] sr = new SupportingReports[1];
		SwingUtilities.invokeAndWait(() -> sr[0] = new SupportingReports(cc, "INV1021"));
		try {
			@SuppressWarnings("unchecked")
			final JList<String> names = ZCPTest.find(sr[0].getContentPane(), JList.class);
			// the hidden partition is left out
			assertEquals(1, names.getModel().getSize());
			assertEquals("CEC1_LPA", names.getModel().getElementAt(0));
			final AbstractButton open = ZCPTest.button(sr[0].getContentPane(), "Open Reports");
			SwingUtilities.invokeAndWait(() -> {
				names.setSelectedIndex(0);
				open.doClick();
			});
			GraphSelW gsw = null;
			for (Frame w : Frame.getFrames())
				if (w instanceof GraphSelW && w.isShowing()) gsw = (GraphSelW) w;
			assertNotNull(gsw);
			gsw.dispose();
		} finally {
			sr[0].dispose();
			main.dispose();
		}
	}
}
