/*
 * Loads the two test EDFs into a new CConst, takes the first CEC from the model and opens
 * CECDefine on the event thread. The tests then inspect the partition table (ltm), the processor
 * table (ctm) and the selected interval (cdm). The second test edits a weight, applies it and
 * reads it back from a freshly built EDF. The frame is disposed in finally, so a failing assertion
 * does not leave it open.
 */
package com.ibm.cpstools.zCP3000.CECDefine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFileManager;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * CPC popup > CEC Define on the test EDFs: the processor of the CPC and one row per partition.
 */
public class CECDefineJobTest {

	/**
	 * The EDFs are read from the ModelLoad test resources on the class path.
	 */
	private static File res(String name) throws Exception {
		return new File(CECDefineJobTest.class.getResource("/com/ibm/cpstools/zCP3000/ModelLoad/" + name).toURI());
	}

	@Test
	public void cecDefineShowsTheProcessorAndThePartitions() throws Exception {
		final CConst cc = ZCPTest.newCC();
		assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { res("SYSA.EDF"), res("SYSB.EDF") }, (JFrame) null, false, false));
		// The EDF is built after loading, so it holds the loaded CECs.
		final CEC cec = EDF.createEDF(cc.getModel()).getSubSegmentList(CEC.class).get(0);
		final CECDefine[] cd = new CECDefine[1];
		// invokeAndWait returns only after the frame is built, so the assertions below see it
		// complete.
		SwingUtilities.invokeAndWait(() -> cd[0] = new CECDefine(cc, cec, false, cc.getMainFrame().getGraphicsConfiguration()));
		assertTrue(cd[0].frame.isShowing());
		try {
			assertTrue(cd[0].frame.getTitle().contains("CEC1"));
			// one row per partition and pool: LPA CP and zIIP, LPB CP and zIIP, CF01 ICF
			assertEquals(5, cd[0].ltm.getRowCount());
			assertEquals("LPB", cd[0].ltm.getValueAt(2, 0));
			assertEquals("CF01", cd[0].ltm.getValueAt(4, 0));
			assertTrue(cd[0].ctm.getRowCount() > 0);
			// Every cell of the processor table is scanned, so the test does not depend on which
			// column holds the value.
			boolean shown = false;
			for (int c = 0; c < cd[0].ctm.getColumnCount(); c++)
				for (int r = 0; r < cd[0].ctm.getRowCount(); r++)
					shown |= String.valueOf(cd[0].ctm.getValueAt(r, c)).startsWith("3931");
			assertTrue(shown);
		} finally {
			cd[0].frame.dispose();
		}
	}

	@Test
	public void applyWritesAnEditedWeightToTheModel() throws Exception {
		final CConst cc = ZCPTest.newCC();
		assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { res("SYSA.EDF"), res("SYSB.EDF") }, (JFrame) null, false, false));
		final CEC cec = EDF.createEDF(cc.getModel()).getSubSegmentList(CEC.class).get(0);
		final CECDefine[] cd = new CECDefine[1];
		SwingUtilities.invokeAndWait(() -> cd[0] = new CECDefine(cc, cec, false, cc.getMainFrame().getGraphicsConfiguration()));
		try {
			// row 0 is the CP row of LPA; column 5 its weight
			assertEquals("LPA", cd[0].ltm.getValueAt(0, 0));
			// Adding 7 makes the new weight differ from the old one, so a stored value equal to it
			// proves Apply wrote it.
			final int weight = ((Number) cd[0].ltm.getValueAt(0, 5)).intValue() + 7;
			// The weight is stored at the interval selected when Apply runs.
			final int interval = cd[0].cdm.selectedRow;
			SwingUtilities.invokeAndWait(() -> {
				cd[0].ltm.setValueAt(weight, 0, 5);
				cd[0].applyB.doClick();
			});
			// Apply disposes the frame, so it is no longer displayable.
			assertFalse(cd[0].frame.isDisplayable());
			CEC after = EDF.createEDF(cc.getModel()).getSubSegmentList(CEC.class).get(0);
			// In PA or B4A mode the weight is a CEC vector named LPWT plus the LPAR number;
			// otherwise it is the LPWT vector of the LPAR segment. Either way it is read at the
			// applied interval.
			double stored = after.inPAMode() || after.inB4AMode()
					? after.getVector("LPWT" + after.getLPARNo("LPA")).i(interval)
					: after.getSYSorCFLPAR("LPA").getVector("LPWT").i(interval);
			assertEquals(weight, stored, 0);
		} finally {
			cd[0].frame.dispose();
		}
	}
}
