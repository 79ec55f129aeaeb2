package com.ibm.cpstools.zCP3000.SysplexSizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrame;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFileManager;
import com.ibm.cpstools.zCP3000.MainPanel.SBCF;
import com.ibm.cpstools.zCP3000.ModelLoad.ConvertPA2QM;
import com.ibm.cpstools.zCP3000.NewSysplex.NewSysplexFrame;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The CF placement (CFSR) wizard that File > Load offers: LOSTCF.EDF is SYSA.EDF on a CPC whose two
 * empty one-ICF partitions ICFA and ICFB both fit CF01, so the load cannot tell which is its home
 * and puts CF01 on a standalone CPC CFSR0001234 (a lost CF). The wizard moves it into ICFA and the
 * standalone CPC goes. Then, in QM mode, the partition left empty (ICFB) is a CF of no sysplex,
 * which the CF box popup adds to PLEX1.
 */
public class CFPlacementWizardTest {

	@Test
	public void lostCFMovesIntoTheChosenPartition() throws Exception {
		final CConst cc = ZCPTest.newCCWithFrame();
		final CP2KFrame main = (CP2KFrame) cc.getMainFrame();
		final File edf = new File(getClass().getResource("/com/ibm/cpstools/zCP3000/ModelLoad/LOSTCF.EDF").toURI());
		final List<String> seen = new ArrayList<>();
		final List<String> targets = new ArrayList<>();
		final List<Boolean> afterReset = new ArrayList<>();
		Thread t = ZCPTest.answerDialogs((JDialog d) -> {
			seen.add(d.getTitle());
			if (d instanceof CFSR_Wizard) {
				CFSR_Wizard_View v = ZCPTest.find(d.getContentPane(), CFSR_Wizard_View.class);
				assertEquals("CFSR0001234", v.jtable.getValueAt(0, 0));
				JComboBox<?> cb = (JComboBox<?>) ((javax.swing.DefaultCellEditor) v.jtable.getCellEditor(0, CFSR_Wizard.comboBoxColumn)).getComponent();
				for (int i = 0; i < cb.getItemCount(); i++)
					targets.add(String.valueOf(cb.getItemAt(i)));
				v.jtable.setValueAt("CEC1_ICFA", 0, CFSR_Wizard.comboBoxColumn);
				v.resetB.doClick(); // Reset, then a row click, leaves Apply off
				v.jtable.setRowSelectionInterval(0, 0);
				afterReset.add(v.applyB.isEnabled());
				v.jtable.setValueAt("CEC1_ICFA", 0, CFSR_Wizard.comboBoxColumn);
				v.jtable.setRowSelectionInterval(0, 0);
				assertTrue(v.applyB.isEnabled());
				v.applyB.doClick();
			} else
				ZCPTest.answer(d, null, edf); // the file chooser, then Yes to "fix this now?"
		});
		try {
			SwingUtilities.invokeAndWait(() -> {
				JMenu file = main.getJMenuBar().getMenu(0);
				for (int i = 0; i < file.getItemCount(); i++) {
					JMenuItem mi = file.getItem(i);
					if (mi != null && "Load...".equals(mi.getText())) mi.doClick();
				}
			});
			ZCPTest.waitFor(() -> seen.contains(CFSR_Wizard.windowTitle) && EDF.createEDF(cc.getModel()).getSubSegmentList(CEC.class).size() == 1
					&& !cc.getPlexCache().hasLostCFs());
		} finally {
			t.interrupt();
		}
		assertTrue(seen.toString(), seen.contains(CFSR_Wizard.windowTitle));
		assertEquals("[Select a target LPAR, CEC1_ICFA, CEC1_ICFB]", targets.toString());
		assertEquals("[false]", afterReset.toString());
		// CF01 now lives in partition ICFA of CEC1, and the standalone CFSR CPC is gone
		List<CEC> cecs = EDF.createEDF(cc.getModel()).getSubSegmentList(CEC.class);
		assertEquals(1, cecs.size());
		CF cf01 = null;
		for (CF cf : cecs.get(0).getSubSegmentList(CF.class))
			if ("CF01".equals(cf.getText("CFNAME"))) cf01 = cf;
		assertEquals("ICFA", cf01.getLPARName());
		assertFalse(cc.getPlexCache().hasLostCFs());

		// QM: the partition left empty, ICFB, is a CF of no sysplex; the CF box popup adds it to
		// PLEX1 (it is idle, so not refused)
		ConvertPA2QM.convert(cc);
		ZCPTest.waitFor(() -> cc.getModel().isQMValid());
		final List<String> told = new ArrayList<>();
		t = ZCPTest.answerDialogs((JDialog d) -> {
			JOptionPane op = ZCPTest.find(d.getContentPane(), JOptionPane.class);
			told.add(op == null ? d.getTitle() : String.valueOf(op.getMessage()));
			ZCPTest.answer(d, null);
		});
		try {
			addToPlex(cfBox(main, "ICFB"));
			ZCPTest.waitFor(() -> showing(NewSysplexFrame.class));
			assertTrue(told.toString(), showing(NewSysplexFrame.class));
			assertEquals(new ArrayList<String>(), told);
		} finally {
			t.interrupt();
			for (Frame f : Frame.getFrames())
				f.dispose();
		}
	}

	/** A CF dropped on a partition of another CPC (PA mode) is moved as one closed undo group. */
	@Test
	public void aMovedCFLeavesTheUndoGroupsPaired() throws Exception {
		final CConst cc = ZCPTest.newCC();
		final File edf = new File(getClass().getResource("/com/ibm/cpstools/zCP3000/ModelLoad/LOSTCF.EDF").toURI());
		assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { edf }, (JFrame) null, false, false));
		CF cf01 = cc.getPlexCache().getLostCFs().get(0);
		CEC cec1 = null;
		for (CEC c : EDF.createEDF(cc.getModel()).getSubSegmentList(CEC.class))
			if ("CEC1".equals(c.getText("CECID"))) cec1 = c;
		cf01.moveCFtoCEC(cc, cec1, "ICFA");
		assertEquals("CEC1", cf01.getParent().getText("CECID"));
		assertTrue(cc.getModel().undo.isConsistent());
	}

	/**
	 * LOSTCF2.EDF is LOSTCF.EDF with CF01 of serial 01234, lost by its IC link: CEC1 (0001234)
	 * shares only the serial's last four characters, and the wizard offers its partitions.
	 */
	@Test
	public void theWizardMatchesTheLastFourSerialCharacters() throws Exception {
		final CConst cc = ZCPTest.newCC();
		final File edf = new File(getClass().getResource("/com/ibm/cpstools/zCP3000/ModelLoad/LOSTCF2.EDF").toURI());
		assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { edf }, (JFrame) null, false, false));
		assertEquals(1, cc.getPlexCache().getLostCFs().size());
		final List<String> seen = new ArrayList<>();
		final List<String> targets = new ArrayList<>();
		Thread t = ZCPTest.answerDialogs((JDialog d) -> {
			seen.add(d.getTitle());
			CFSR_Wizard_View v = d instanceof CFSR_Wizard ? ZCPTest.find(d.getContentPane(), CFSR_Wizard_View.class) : null;
			if (v != null) {
				JComboBox<?> cb = (JComboBox<?>) ((javax.swing.DefaultCellEditor) v.jtable.getCellEditor(0, CFSR_Wizard.comboBoxColumn)).getComponent();
				for (int i = 0; i < cb.getItemCount(); i++)
					targets.add(String.valueOf(cb.getItemAt(i)));
				v.cancelB.doClick();
			} else
				ZCPTest.answer(d, null);
		});
		try {
			SwingUtilities.invokeAndWait(() -> new CFSR_Wizard(cc).setVisible(true));
		} finally {
			t.interrupt();
		}
		assertEquals("[" + CFSR_Wizard.windowTitle + "]", seen.toString());
		assertEquals("[Select a target LPAR, CEC1_ICFA, CEC1_ICFB]", targets.toString());
	}

	private static SBCF cfBox(Container c, String name) {
		for (Component k : c.getComponents()) {
			if (k instanceof SBCF && name.equals(k.getName())) return (SBCF) k;
			if (k instanceof Container) {
				SBCF b = cfBox((Container) k, name);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** The CF box popup item Add New CF > PLEX1, as its click reaches the box. */
	private static void addToPlex(SBCF box) throws Exception {
		assertNotNull(box);
		JMenuItem mi = new JMenuItem("PLEX1");
		mi.setActionCommand("AddCFtoPLEX1");
		SwingUtilities.invokeAndWait(() -> box.actionPerformed(new ActionEvent(mi, ActionEvent.ACTION_PERFORMED, mi.getActionCommand())));
	}

	private static boolean showing(Class<?> cls) {
		for (Frame f : Frame.getFrames())
			if (cls.isInstance(f) && f.isShowing()) return true;
		return false;
	}
}
