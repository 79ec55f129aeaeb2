package com.ibm.cpstools.zCP3000.ModelLoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFileManager;
import com.ibm.cpstools.zCP3000.MainPanel.InvalidDialog;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SAMP;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The dialogs of File > Load. Time alignment: SYSB4.EDF is SYSB.EDF with a fourth interval (12:00)
 * that SYSA.EDF lacks, so the load lists that interval per system and, on OK, keeps only the
 * intervals that every file has. Invalid systems: the list of the systems that the load flagged
 * INVALID, which stay locked unless the right key is entered.
 */
public class LoadDialogsTest {

	private static File res(String name) throws Exception {
		return new File(LoadDialogsTest.class.getResource(name).toURI());
	}

	@Test
	public void intervalsNotInEveryFileAreDropped() throws Exception {
		CConst cc = ZCPTest.newCC();
		final List<String> seen = new ArrayList<>();
		final String[] rows = new String[1];
		Thread t = ZCPTest.answerDialogs((JDialog d) -> {
			seen.add(d.getTitle());
			if ("Load Intervals".equals(d.getTitle())) {
				JTable jt = ZCPTest.find(d.getContentPane(), JTable.class);
				// the one interval not in every file: 12:00 of SYSB
				rows[0] = jt.getRowCount() + " " + jt.getModel().getValueAt(0, 1);
				assertNotNull(d.getJMenuBar()); // File > Save as CSV of the frozen table
				ZCPTest.button(d.getContentPane(), "OK").doClick();
			} else
				ZCPTest.answer(d, null);
		});
		try {
			assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { res("SYSA.EDF"), res("SYSB4.EDF") }, (JFrame) null, false, false));
		} finally {
			t.interrupt();
		}
		assertTrue(seen.toString(), seen.contains("Load Intervals"));
		assertTrue(rows[0], rows[0].startsWith("1 12:00"));
		EDF edf = EDF.createEDF(cc.getModel());
		assertEquals(3, edf.getHead().getSubSegmentList(SAMP.class).size());
		for (SYS s : edf.getSubSegmentList(SYS.class))
			assertEquals(s.getText("SYSID"), 3, s.getVector("LAC").length());
		assertEquals(3, edf.getSubSegmentList(CF.class).get(0).getVector("FSCCV2").length());
	}

	@Test
	public void invalidSystemsStayLockedWithoutTheKey() throws Exception {
		final CConst cc = ZCPTest.newCCWithFrame();
		final JFrame main = cc.getMainFrame();
		assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { res("SYSA.EDF"), res("SYSB.EDF") }, main, false, false));
		final EDF edf = EDF.createEDF(cc.getModel());
		// what the load's processor check does to the systems of a CPC with the problem
		SYS sysa = edf.getSubSegmentList(SYS.class).get(0);
		sysa.setBool("INVALID", true);
		final List<String> listed = new ArrayList<>();
		Thread t = ZCPTest.answerDialogs((JDialog d) -> {
			if (d instanceof InvalidDialog) {
				JEditorPane ep = ZCPTest.find(d.getContentPane(), JEditorPane.class);
				listed.add(d.getTitle() + ": " + ep.getText().replaceAll("\\s+", " "));
				ZCPTest.button(d.getContentPane(), "Enter Key").doClick();
			} else
				ZCPTest.answer(d, "12345"); // a wrong key
		});
		try {
			SwingUtilities.invokeLater(() -> new InvalidDialog(cc, edf, main));
			ZCPTest.waitFor(() -> !listed.isEmpty() && !isShowing(InvalidDialog.class));
		} finally {
			t.interrupt();
			main.dispose();
		}
		assertEquals(1, listed.size());
		assertTrue(listed.get(0), listed.get(0).startsWith("Invalid Systems") && listed.get(0).contains("SYSA") && listed.get(0).contains("LPA"));
		assertFalse(isShowing(InvalidDialog.class));
		assertTrue(sysa.getBool("INVALID"));
	}

	private static boolean isShowing(Class<?> cls) {
		for (Window w : Window.getWindows())
			if (cls.isInstance(w) && w.isShowing()) return true;
		return false;
	}
}
