package com.ibm.cpstools.zCP3000.MainPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SAMP;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The mode changes of the Action menu on the test EDFs: Convert to QM (with the removal of the
 * intervals in which System Recovery Boost was active) and back to PA, and the before and after
 * load (pref B4AOnlyPerfTeam) and back to PA.
 */
public class ModesJobsTest {

	private static File res(String name) throws Exception {
		return new File(ModesJobsTest.class.getResource("/com/ibm/cpstools/zCP3000/" + name).toURI());
	}

	private static CConst loaded(String... names) throws Exception {
		CConst cc = ZCPTest.newCCWithFrame();
		File[] f = new File[names.length];
		for (int i = 0; i < names.length; i++) f[i] = res(names[i]);
		assertTrue(CP2KFrameFileManager.loadAFile(cc, f, cc.getMainFrame(), false, false));
		return cc;
	}

	private static List<String> times(CConst cc) {
		List<String> l = new ArrayList<>();
		for (SAMP s : HEAD.createHEAD(cc.getModel()).getSubSegmentList(SAMP.class)) l.add(s.getText("TIME"));
		return l;
	}

	private static String cpcModel(EDF edf) {
		return edf.getSubSegmentList(CEC.class).get(0).getText("CPUMODV");
	}

	/** BOOSTA.EDF is SYSA.EDF with boost active for SYSA (LPAR 1) in the 10:00 interval. */
	@Test
	public void convertToQMWithoutTheBoostedIntervalsAndBackToPA() throws Exception {
		final CConst cc = loaded("MainPanel/BOOSTA.EDF", "ModelLoad/SYSB.EDF");
		final CP2KFrame main = (CP2KFrame) cc.getMainFrame();
		final List<String> asked = new ArrayList<>();
		// Yes to the unsaved-study question, OK to the removal of the boosted intervals
		Thread answers = ZCPTest.answerDialogs((JDialog d) -> {
			asked.add(String.valueOf(ZCPTest.find(d.getContentPane(), JOptionPane.class).getMessage()));
			ZCPTest.answer(d, null);
		});
		try {
			assertNull(main.convB4AAction); // before and after only with B4AOnlyPerfTeam
			SwingUtilities.invokeAndWait(() -> main.convQMAction.actionPerformed(null));
			ZCPTest.waitFor(() -> cc.getModel().isQMValid()); // converted on its own thread
			assertTrue(cc.getModel().isQMValid());
			assertTrue(asked.toString(), asked.contains(main.labels.getString("boostActive2")));
			assertEquals("[09:00:00, 11:00:00]", times(cc).toString());
			assertEquals(main.labels.getString("QMReturn"), main.convQMAction.getValue(javax.swing.Action.NAME));

			SwingUtilities.invokeAndWait(() -> main.convQMAction.actionPerformed(null));
			assertTrue(cc.getModel().isPAValid());
			assertFalse(cc.getModel().isQMValid());
			assertEquals("[09:00:00, 11:00:00]", times(cc).toString());
		} finally {
			answers.interrupt();
			main.dispose();
		}
	}

	/** Closing the boost warning with the window's close button keeps the study as it is, in PA. */
	@Test
	public void closingTheBoostWarningKeepsTheBoostedIntervals() throws Exception {
		final CConst cc = loaded("MainPanel/BOOSTA.EDF", "ModelLoad/SYSB.EDF");
		final CP2KFrame main = (CP2KFrame) cc.getMainFrame();
		final List<String> asked = new ArrayList<>();
		// Yes to the unsaved-study question, the boost warning closed
		Thread answers = ZCPTest.answerDialogs((JDialog d) -> {
			String msg = String.valueOf(ZCPTest.find(d.getContentPane(), JOptionPane.class).getMessage());
			asked.add(msg);
			if (msg.equals(main.labels.getString("boostActive2"))) d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
			else ZCPTest.answer(d, null);
		});
		try {
			SwingUtilities.invokeAndWait(() -> main.convQMAction.actionPerformed(null));
			assertTrue(asked.toString(), asked.contains(main.labels.getString("boostActive2")));
			assertEquals("[09:00:00, 10:00:00, 11:00:00]", times(cc).toString());
			assertTrue(cc.getModel().isPAValid());
		} finally {
			answers.interrupt();
			main.dispose();
		}
	}

	/** AFTERA.EDF is SYSA.EDF a week later on a 3931-706 instead of the 3931-705. */
	@Test
	public void beforeAndAfterLoadAndBackToPA() throws Exception {
		CP2KProperty.getCP2KProperty().setProperty("B4AOnlyPerfTeam", "1");
		CP2KFrame frame = null;
		Thread answers = null;
		try {
			final CConst cc = loaded("ModelLoad/SYSA.EDF", "ModelLoad/SYSB.EDF");
			final CP2KFrame main = frame = (CP2KFrame) cc.getMainFrame();
			final File after = res("MainPanel/AFTERA.EDF");
			// Yes to the unsaved-study question, the after EDF in the file chooser
			answers = ZCPTest.answerDialogs((JDialog d) -> ZCPTest.answer(d, null, after));
			assertTrue(main.convB4AAction.isEnabled());
			SwingUtilities.invokeAndWait(() -> main.convB4AAction.actionPerformed(null));
			ZCPTest.waitFor(() -> cc.getModel().isB4AValid()); // loaded on its own thread
			assertTrue(cc.getModel().isB4AValid());
			assertEquals("3931-705", cpcModel(EDF.createBeforeEDF(cc.getModel())));
			assertEquals("3931-706", cpcModel(EDF.createEDF(cc.getModel())));

			SwingUtilities.invokeAndWait(() -> main.convB4AAction.actionPerformed(null));
			ZCPTest.waitFor(() -> cc.getModel().isPAValid());
			assertTrue(cc.getModel().isPAValid());
			assertFalse(cc.getModel().isB4AValid());
			assertEquals("3931-705", cpcModel(EDF.createEDF(cc.getModel())));
		} finally {
			if (answers != null) answers.interrupt();
			if (frame != null) frame.dispose();
			CP2KProperty.getCP2KProperty().setProperty("B4AOnlyPerfTeam", null);
		}
	}
}
