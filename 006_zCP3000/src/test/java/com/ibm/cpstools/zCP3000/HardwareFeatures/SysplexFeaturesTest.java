package com.ibm.cpstools.zCP3000.HardwareFeatures;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrame;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFileManager;
import com.ibm.cpstools.zCP3000.MainPanel.VisCec;
import com.ibm.cpstools.zCP3000.SpecialPurposeAnalysis.SpecialPurposeAnalysis;
import com.ibm.cpstools.zCP3000.ZiipAnalysis.IPSecAnalysis;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sysplex jobs of the main window on three test EDFs: SYSA and SYSB on CPC CEC1 with CF01, and
 * SYSC2.EDF, system SYSC of the same sysplex on CPC CEC2, 10 km away, with two coupling links
 * (CFL records) to CF01. Set distances (Action > Sysplex Options), and from the CPC box popup the
 * CPC's coupling links and the zIIP (WLM) and zIIP IPSec analyses.
 */
public class SysplexFeaturesTest {

	static CConst cc;
	static CP2KFrame main;

	static File res(String name) throws Exception {
		return new File(SysplexFeaturesTest.class.getResource("/com/ibm/cpstools/zCP3000/ModelLoad/" + name).toURI());
	}

	@BeforeClass
	public static void load() throws Exception {
		cc = ZCPTest.newCCWithFrame();
		main = (CP2KFrame) cc.getMainFrame();
		assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { res("SYSA.EDF"), res("SYSB.EDF"), res("SYSC2.EDF") }, main, false, false));
	}

	@AfterClass
	public static void close() {
		main.dispose();
	}

	static CF cf01() {
		return EDF.createEDF(cc.getModel()).getSubSegmentList(CF.class).get(0);
	}

	static <T extends Frame> T frame(Class<T> cls) {
		for (Frame f : Frame.getFrames())
			if (cls.isInstance(f) && f.isShowing()) return cls.cast(f);
		return null;
	}

	@Test
	public void setDistances() throws Exception {
		// CF01 is on CEC1 and its links to SYSC on CEC2 are 10 km long
		assertArrayEquals(new double[] { 0.15, 0.15, 10.0 }, cf01().getDoubleArray("KM"), 1e-9);
		// Action > Sysplex Options > set distances
		final JMenuItem mi = menuItem(main.getJMenuBar(), RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel").getString("PUSetKM"));
		assertNotNull(mi);
		SwingUtilities.invokeAndWait(() -> mi.doClick());
		final SysplexDistance[] w = { frame(SysplexDistance.class) };
		assertNotNull(w[0]);
		try {
			JTable t = w[0].table;
			assertEquals(2, t.getRowCount());
			assertEquals("CEC1", t.getValueAt(0, 0));
			assertEquals(10.0, (Double) t.getValueAt(0, 2), 1e-9);
			assertFalse(t.isCellEditable(0, 1)); // a CPC from itself
			SwingUtilities.invokeAndWait(() -> {
				t.setValueAt(25.0, 1, 1);
				ZCPTest.button(w[0].getContentPane(), "Apply").doClick();
			});
		} finally {
			w[0].dispose();
		}
		// the systems on the CF's own CPC keep their distance
		assertArrayEquals(new double[] { 0.15, 0.15, 25.0 }, cf01().getDoubleArray("KM"), 1e-9);
		SwingUtilities.invokeAndWait(() -> cc.getModel().undo());
		assertArrayEquals(new double[] { 0.15, 0.15, 10.0 }, cf01().getDoubleArray("KM"), 1e-9);
	}

	@Test
	public void emptiedDistanceKeepsItsValue() throws Exception {
		final JMenuItem mi = menuItem(main.getJMenuBar(), RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel").getString("PUSetKM"));
		SwingUtilities.invokeAndWait(() -> mi.doClick());
		final SysplexDistance w = frame(SysplexDistance.class);
		assertNotNull(w);
		try {
			// the user clears the CEC1 to CEC2 cell and confirms the edit
			SwingUtilities.invokeAndWait(() -> {
				w.table.editCellAt(0, 2);
				((JTextField) w.table.getEditorComponent()).setText("");
				w.table.getCellEditor().stopCellEditing();
			});
			assertFalse(w.table.isEditing());
			assertEquals(10.0, (Double) w.table.getValueAt(0, 2), 1e-9);
		} finally {
			w.dispose();
		}
	}

	@Test
	public void cpcCouplingLinks() throws Exception {
		assertTrue(CPC_CouplingLinks.isValid(cc, "CEC2"));
		assertFalse(CPC_CouplingLinks.isValid(cc, "CEC9"));
		assertTrue(CPC_CouplingLinks.whyNotValid("CEC9").contains("CEC9"));
		popupItem(cpcBox(main.getContentPane(), "CEC2"), "SELCFL");
		final CPC_CouplingLinks[] w = { frame(CPC_CouplingLinks.class) };
		assertNotNull(w[0]);
		try {
			assertEquals("CEC2: Coupling Links", w[0].getTitle());
			// SYSC's two links (CHPIDs 80 and 81) to CF01 on CEC1
			assertEquals("SYSC", w[0].tm.getValueAt(0, 0));
			assertEquals("80", w[0].tm.getValueAt(0, 4));
			assertEquals("81", w[0].tm.getValueAt(1, 4));
			assertEquals("CF01", w[0].tm.getValueAt(1, 10));
			assertEquals("CEC1", w[0].tm.getValueAt(1, 6)); // the CF's CPC
		} finally {
			w[0].dispose();
		}
	}

	/** The menu item with this text, in the menus and submenus of the bar. */
	static JMenuItem menuItem(MenuElement m, String text) {
		for (MenuElement k : m.getSubElements()) {
			if (k instanceof JMenuItem && text.equals(((JMenuItem) k).getText())) return (JMenuItem) k;
			JMenuItem found = menuItem(k, text);
			if (found != null) return found;
		}
		return null;
	}

	private static VisCec cpcBox(Container c, String name) {
		for (Component k : c.getComponents()) {
			if (k instanceof VisCec && name.equals(k.getName())) return (VisCec) k;
			if (k instanceof Container) {
				VisCec v = cpcBox((Container) k, name);
				if (v != null) return v;
			}
		}
		return null;
	}

	/** The CPC box popup item with this label, as its click reaches the box. */
	private static void popupItem(VisCec box, String key) throws Exception {
		ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel");
		JMenuItem mi = new JMenuItem(labels.getString(key));
		SwingUtilities.invokeAndWait(() -> box.actionPerformed(new ActionEvent(mi, ActionEvent.ACTION_PERFORMED, mi.getText())));
	}

	@Test
	public void ziipAnalyses() throws Exception {
		// CEC2: SYSC's batch work ran 140 s of zIIP eligible time on the CPs in the first interval
		final VisCec box2 = cpcBox(main.getContentPane(), "CEC2");
		assertNotNull(box2);
		CEC cec2 = EDF.createEDF(cc.getModel()).getSubSegmentList(CEC.class).get(1);
		assertTrue(cec2.ziipAnalysisIsValidWLM(cc, false));
		popupItem(box2, "ziipAnalysisWLM");
		SpecialPurposeAnalysis spa = frame(SpecialPurposeAnalysis.class);
		assertNotNull(spa);
		try {
			assertEquals("CEC2: zIIP Analysis", spa.getTitle());
			JTable t = ZCPTest.find(spa.getContentPane(), JTable.class);
			assertEquals(1, t.getRowCount());
			assertEquals("BATCH", t.getValueAt(0, 1));
			assertEquals(140.0, Double.parseDouble(String.valueOf(t.getValueAt(0, 2))), 1e-9);
		} finally {
			spa.dispose();
		}

		final VisCec box = cpcBox(main.getContentPane(), "CEC1");
		CEC cec1 = EDF.createEDF(cc.getModel()).getSubSegmentList(CEC.class).get(0);
		assertTrue(cec1.ziipAnalysisIsValidDRDAIPSec(cc, false));

		popupItem(box, "ziipAnalysisIPSec");
		IPSecAnalysis ipsec = frame(IPSecAnalysis.class);
		assertNotNull(ipsec);
		try {
			JTable t = ZCPTest.find(ipsec.getContentPane(), JTable.class);
			assertEquals(2, t.getRowCount()); // SYSA and SYSB
			double used = Double.parseDouble(String.valueOf(t.getValueAt(0, 1)).replace(",", ""));
			assertTrue(used > 0);
			SwingUtilities.invokeAndWait(() -> ZCPTest.find(ipsec.getContentPane(), javax.swing.JSpinner.class).setValue(50));
			assertEquals(used / 2, Double.parseDouble(String.valueOf(t.getValueAt(0, 2)).replace(",", "")), 0.1);
		} finally {
			ipsec.dispose();
		}
	}
}
