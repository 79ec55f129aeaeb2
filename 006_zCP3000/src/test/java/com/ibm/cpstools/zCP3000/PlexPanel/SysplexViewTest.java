package com.ibm.cpstools.zCP3000.PlexPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.CECPanel.CECFrame;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFileManager;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KLayout;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KPanel;
import com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad;
import com.ibm.cpstools.zCP3000.SYSPanel.SYSFrame;
import com.ibm.cpstools.zCP3000.Sysplex.Healthcheck.CF1000;
import com.ibm.cpstools.zCP3000.Sysplex.Healthcheck.QmCfHealthcheck;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import org.junit.Test;

/**
 * The sysplex view (Action > Sysplex Options > Sysplex view), its graphs, the CF healthcheck rules
 * and the CPC and system detail frames, on the two test EDFs (CPC CEC1, systems SYSA and SYSB,
 * sysplex PLEX1 with CF01 and one list structure). Runs in the program's working directory
 * (run/zCP3000) with a display.
 */
public class SysplexViewTest {

	/** The whole File > Load job, with the capacity (MIPS) figures. */
	public static CConst loadedModel() throws Exception {
		CConst cc = newCC();
		File[] edfs = { res("SYSA.EDF"), res("SYSB.EDF") };
		assertTrue(CP2KFrameFileManager.loadAFile(cc, edfs, (JFrame) null, false, false));
		return cc;
	}

	/** The EDFs read into a PA model (ModelLoad.load), without the capacity figures. */
	static CConst paModel() throws Exception {
		CConst cc = newCC();
		File[] edfs = { res("SYSA.EDF"), res("SYSB.EDF") };
		assertNull(ModelLoad.load(cc, edfs, null, new ArrayList<Message>(), "Loading", false));
		return cc;
	}

	private static CConst newCC() {
		return ZCPTest.newCC();
	}

	private static File res(String name) throws Exception {
		return new File(SysplexViewTest.class.getResource("/com/ibm/cpstools/zCP3000/ModelLoad/" + name).toURI());
	}

	@Test
	public void sysplexViewShowsThePlexWithItsMembers() throws Exception {
		CConst cc = loadedModel(); // the sysplex cache needs the capacity figures
		Plex2FrameBuild build = new Plex2FrameBuild();
		assertTrue(build.frameIsValidForModel(cc.getModel()));
		assertEquals(CP2KPanel.PL_Panel, build.getPanelType());
		assertEquals("Sysplex View", build.getMenuName(cc));

		JFrame frame = new JFrame();
		CP2KPanel[] jp = { new CP2KPanel(new CP2KLayout(), cc, null), new CP2KPanel(new CP2KLayout(), cc, null) };
		frame.getContentPane().add(jp[0]);
		try {
			String title = build.buildTopoPanel(cc, jp, new HashSet<String>(), new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
				}
			});
			assertTrue(title, title.startsWith("TESTCO"));
			assertEquals(1, jp[0].getComponentCount());
			VisPlex plex = (VisPlex) jp[0].getComponent(0);
			assertEquals("PLEX1", plex.getName());
			assertEquals(3, plex.getComponentCount()); // SYSA, SYSB, CF01

			Object[] parm = build.getGraphParmObject(cc);
			assertEquals("PLEX1", parm[0]);
			assertEquals(Arrays.asList("PLEX1"), parm[1]);
		} finally {
			frame.dispose();
		}
	}

	@Test
	public void sysplexGraphs() throws Exception {
		CConst cc = paModel();
		List<String> plexes = Arrays.asList("PLEX1");
		cc.setGraphParm(new Object[] { "PLEX1", plexes });
		assertTrue(PLEX1032.isValid(cc.getModel(), cc, "PLEX1032"));
		assertFalse(PLEX1033.isValid(cc.getModel(), cc, "PLEX1033"));
		assertTrue(PLEX1033.toolTip.contains("only one CF"));

		PLEX1032 g = new PLEX1032(cc.getModel(), cc, "PLEX1032");
		try {
			assertNotNull(g.chart());
			assertEquals("CF01", g.getChartAttributes().xLabels[0]);
			// the one structure is a list structure with sync and async requests
			int list = Arrays.asList(g.getChartAttributes().legendLabels).indexOf("LIST");
			assertTrue(g.getChartAttributes().dataView1[0][list] > 0);
			// two systems each send 700 sync and 70 async requests at the first interval
			assertEquals(1540.0, g.getChartAttributes().dataView1[0][list], 1e-6);
			java.io.Reader r = g.text().getReader();
			StringBuilder html = new StringBuilder();
			for (int ch; (ch = r.read()) != -1;) html.append((char) ch);
			assertTrue(html.toString(), html.toString().contains("CF01") && html.toString().replaceAll("[,.\u00a0]", "").contains("1540"));
		} finally {
			g.dispose();
		}
	}

	@Test
	public void cfHealthcheckRules() throws Exception {
		CConst cc = paModel();
		CF cf = EDF.createEDF(cc.getModel()).getSubSegmentList(CF.class).get(0);
		// the request records of the structure name their systems
		cf.getCFS().get(0).getCFE().get(0).setText("SYS", "SYSA");
		cf.getCFS().get(0).getCFE().get(1).setText("SYS", "SYSB");
		cc.setGraphParm(new Object[] { cf, cf.getInterval(), EDF.createEDF(cc.getModel()) });
		assertTrue(CF1000.isValid(cc.getModel(), cc, "CF1001"));
		cc.setGraphParm(new Object[] { "PLEX1" });
		assertFalse(CF1000.isValid(cc.getModel(), cc, "CF1001"));
		// the list structure is used by SYSA on the CF's own CPC and is not duplexed
		assertEquals(Arrays.asList("IXC_DEFAULT_1"), QmCfHealthcheck.checkSPoF(cc, cf));
		// a few hundred requests a second never need more than the CF's one engine
		assertEquals(0, QmCfHealthcheck.checkFairShare(cf, null));
	}

	@Test
	public void cpcAndSystemFrames() throws Exception {
		CConst cc = paModel();
		CEC cec = EDF.createEDF(cc.getModel()).getSubSegmentList(CEC.class).get(0);
		CECFrame cecFrame = new CECFrame(cc, cec, false, null);
		SYSFrame sysFrame = new SYSFrame(cc, cec, null, false, null);
		try {
			assertEquals(3, cecFrame.getContentPane().getComponentCount() == 0 ? -1 : rows(cecFrame));
			assertEquals(2, rows(sysFrame));
			assertTrue(cecFrame.getTitle().startsWith("CEC1"));
		} finally {
			cecFrame.dispose();
			sysFrame.dispose();
		}
	}

	private static int rows(JFrame f) {
		javax.swing.JScrollPane sp = (javax.swing.JScrollPane) f.getContentPane().getComponent(0);
		return ((javax.swing.JTable) sp.getViewport().getView()).getRowCount();
	}
}
