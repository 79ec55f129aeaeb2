package com.ibm.cpstools.zCP3000.CECAlternate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFileManager;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * CPC popup > Alternate Processors on the test EDFs, and its "Processor Capacity" button: the
 * zPCR study of the CPC and its alternates (LSPRInterface.generateAdvancedZPCRStudyFile).
 */
public class CECAlternateJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static File res(String name) throws Exception {
		return new File(CECAlternateJobTest.class.getResource("/com/ibm/cpstools/zCP3000/ModelLoad/" + name).toURI());
	}

	private static boolean dialogShowing() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing()) return true;
		return false;
	}

	/** Loads SYSA and SYSB and opens the alternates window of the first CEC. */
	private static CECAlternateView openAlternates() throws Exception {
		final CConst cc = ZCPTest.newCC();
		assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { res("SYSA.EDF"), res("SYSB.EDF") }, (JFrame) null, false, false));
		final CEC cec = EDF.createEDF(cc.getModel()).getSubSegmentList(CEC.class).get(0);
		SwingUtilities.invokeAndWait(() -> new CECAlternate(cc, cec, cc.getMainFrame().getGraphicsConfiguration()));
		CECAlternateView v = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof CECAlternateView && f.isShowing()) v = (CECAlternateView) f;
		assertNotNull(v);
		return v;
	}

	@Test
	public void alternatesWindowExportsTheZPCRStudy() throws Exception {
		CECAlternateView v = openAlternates();
		final File study = new File(tmp.getRoot(), "CEC1.zpcr");
		// the save dialog, then the result message
		Thread answers = ZCPTest.answerDialogs((JDialog d) -> ZCPTest.answer(d, null, study));
		try {
			final AbstractButton zpcr = v.zPCR;
			assertNotNull(zpcr);
			SwingUtilities.invokeLater(zpcr::doClick);
			ZCPTest.waitFor(() -> study.exists() && !dialogShowing());
		} finally {
			answers.interrupt();
			v.dispose();
		}
		assertTrue(study.exists());
		String text = new String(Files.readAllBytes(study.toPath()), "ISO-8859-1");
		// the CPC as the host of the study, with its partitions
		assertTrue(text.contains("<Name>3931-MA1(Max39)/700</Name>"));
		assertTrue(text.contains("<Name>LPB</Name>"));
		assertTrue(text.contains("<Name>CF01</Name>"));
	}

	@Test
	public void studyIsSavedWithNoRowSelected() throws Exception {
		CECAlternateView v = openAlternates();
		// the user deselects the original row, so neither table has a selection
		final CECAlternateView view = v;
		SwingUtilities.invokeAndWait(() -> view.origTable.clearSelection());
		final File study = new File(tmp.getRoot(), "CEC1.zpcr");
		// the save dialog, then the result message, which comes after the file is written
		final boolean[] told = { false };
		Thread answers = ZCPTest.answerDialogs((JDialog d) -> {
			told[0] |= ZCPTest.find(d.getContentPane(), JOptionPane.class) != null;
			ZCPTest.answer(d, null, study);
		});
		try {
			SwingUtilities.invokeLater(v.zPCR::doClick);
			ZCPTest.waitFor(() -> told[0] && !dialogShowing());
		} finally {
			answers.interrupt();
			v.dispose();
		}
		assertTrue(study.exists());
	}
}
