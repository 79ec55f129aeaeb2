/*
 * Loads the shared test model, converts it to capacity planning with a growth tree built from that
 * model, and checks the results of the CP actions and of growth respecification. Every test builds
 * its own model through SysplexViewTest.loadedModel, so no test depends on another's changes. The
 * sys and works helpers find systems and their work names, reading the model again on each call so
 * they see the changes each action made.
 */
package com.ibm.cpstools.zCP3000.ConvCP;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.utils.CPMath;
import com.ibm.cpstools.zCP3000.ModelLoad.ConvertPA2CP;
import com.ibm.cpstools.zCP3000.PlexPanel.SysplexViewTest;
import com.ibm.cpstools.zCP3000.Power.CPMipsByPUTypeSYSG;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.PowerModel;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.WORKG;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

/**
 * Convert to capacity planning with the growth tree of the Growth dialog, then the CP actions Add
 * workload, Move workload and Split partition, on the two test EDFs.
 */
public class CPActionsTest {

	/**
	 * Linear search over the model's SYS segments by SYSID; returns null when no system has that
	 * id.
	 */
	private static SYS sys(CConst cc, String sysid) {
		for (SYS s : EDF.createEDF(cc.getModel()).getSubSegmentList(SYS.class))
			if (sysid.equals(s.getText("SYSID"))) return s;
		return null;
	}

	/**
	 * The WDESC of each work in the system's work class, in list order; the split check compares
	 * two such lists with equals, so order counts.
	 */
	private static List<String> works(SYS s) {
		List<String> l = new ArrayList<>();
		for (WORKG w : s.getSubSegmentListWork(s.getWorkClass())) l.add(w.getText("WDESC"));
		return l;
	}

	@Test
	public void growthTreeConversionAndCPActions() throws Exception {
		CConst cc = SysplexViewTest.loadedModel();
		TreeNode root = ConvCPPanelController.buildTree(cc);
		assertEquals(1, root.getChildCount()); // CEC1
		TreeNode cec = (TreeNode) root.getChildAt(0);
		assertEquals(3, cec.getChildCount()); // SYSA, SYSB, CF01
		assertEquals(2, cec.getChildAt(0).getChildCount()); // BATCH, ONLINE
		// A single growth value set on the root is inherited by every node below it that has no
		// growth of its own.
		root.setOnePercent(0.05);
		ConvertPA2CP.convert(cc, new GregorianCalendar(2027, 0, 1).getTime(), 12, 2, root, 0.0);
		assertTrue(cc.getModel().isCPValid());

		AddWorkloadController.add(cc, sys(cc, "SYSB"), "NEWWORK", 50);
		assertTrue(works(sys(cc, "SYSB")).contains("NEWWORK"));

		// Taken before the move, so the check below proves the move removed exactly one work from
		// SYSA.
		int before = works(sys(cc, "SYSA")).size();
		WORKG online = null;
		for (WORKG w : sys(cc, "SYSA").getSubSegmentListWork(sys(cc, "SYSA").getWorkClass()))
			if (w.getText("WDESC").startsWith("ONLINE")) online = w;
		assertNotNull(online);
		// The final true argument gives a move, not a copy, as the smaller SYSA list afterwards
		// shows.
		MoveCopyWorkloadController.apply(cc, online, sys(cc, "SYSB"), "ONLINE2", true);
		assertEquals(before - 1, works(sys(cc, "SYSA")).size());
		assertTrue(works(sys(cc, "SYSB")).contains("ONLINE2"));

		// The split must add exactly one system, whose work names match SYSA's.
		int systems = EDF.createEDF(cc.getModel()).getSubSegmentList(SYS.class).size();
		SYS copy = SplitPartController.split(cc, sys(cc, "SYSA"), 30, 1);
		assertNotNull(copy);
		assertEquals(systems + 1, EDF.createEDF(cc.getModel()).getSubSegmentList(SYS.class).size());
		assertEquals(works(sys(cc, "SYSA")), works(copy));
	}

	@Test
	public void growthIsRespecifiedOnACPModel() throws Exception {
		CConst cc = SysplexViewTest.loadedModel();
		TreeNode root = ConvCPPanelController.buildTree(cc);
		root.setOnePercent(0.05);
		ConvertPA2CP.convert(cc, new GregorianCalendar(2027, 0, 1).getTime(), 12, 2, root, 0.0);
		// the Growth dialog on a CP model: the GCP works have no WCPUPI, which must stay away
		root = ConvCPPanelController.buildTree(cc);
		// With 0.10 growth, each work's second WCPUPC value is the first times 1.1; for example
		// 100 becomes 110.
		root.setOnePercent(0.10);
		ConvertPA2CP.respecify(cc, new GregorianCalendar(2027, 0, 1).getTime(), 12, 2, root, 0.0);
		assertTrue(cc.getModel().isCPValid());
		for (WORKG w : sys(cc, "SYSA").getSubSegmentListWork(sys(cc, "SYSA").getWorkClass())) {
			assertFalse(w.hasField("WCPUPI"));
			double[] mips = w.getDoubleArray("WCPUPC");
			assertEquals(mips[0] * 1.1, mips[1], 1e-6);
		}
	}

	/** ICF time of a work on an LPAR with CPs and IFLs but no ICFs is moved to the CPs only. */
	@Test
	public void timeOnAMissingPUTypeMovesToOneAvailableType() throws Exception {
		CConst cc = SysplexViewTest.loadedModel();
		TreeNode root = ConvCPPanelController.buildTree(cc);
		root.setOnePercent(0.05);
		ConvertPA2CP.convert(cc, new GregorianCalendar(2027, 0, 1).getTime(), 12, 2, root, 0.0);
		SYS sysa = sys(cc, "SYSA");
		List<WORKG> ws = sysa.getSubSegmentListWork(sysa.getWorkClass());
		WORKG w = ws.get(0);
		double[] cp = w.getDoubleArray("WCPUPC");
		// Setting WCPUPI to the same values as WCPUPC makes the ICF time equal to the CP time.
		w.setText("WCPUPI", w.getText("WCPUPC")); // the same time recorded on the ICFs
		PowerModel pm = new MIPSAndPUs(cc, (CEC) sysa.getParent()).getPm();
		// With no ICFs and one IFL, the ICF time must go to one available type; the assertions
		// show it goes to the CPs alone.
		pm.getLPAR(sysa.getLPARName()).ICFs = 0;
		pm.getLPAR(sysa.getLPARName()).IFLs = 1;
		CPMipsByPUTypeSYSG m = new CPMipsByPUTypeSYSG(sysa, pm, ws, false);
		String wd = w.getText("WDESC");
		// CP MIPS are doubled, the CP time plus an equal amount of moved ICF time, while the IFL
		// and ICF results stay zero.
		assertArrayEquals(CPMath.multArray(cp, 2), m.getCPMips(wd), 1e-6);
		assertEquals(0.0, CPMath.max(m.getIFLMips(wd)), 0.0);
		assertEquals(0.0, CPMath.max(m.getICFMips(wd)), 0.0);
	}
}
