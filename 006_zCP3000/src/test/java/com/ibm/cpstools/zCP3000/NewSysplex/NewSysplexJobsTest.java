package com.ibm.cpstools.zCP3000.NewSysplex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrame;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFileManager;
import com.ibm.cpstools.zCP3000.ModelLoad.ConvertPA2QM;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The sysplex items of the main panel popup in QM mode, on the test EDFs plus SYSC.EDF: a third
 * z/OS system SYSC (LPAR LPC, workload TSO) in no sysplex, and an ICF partition CF02 without CF
 * record, which the load turns into an unused CF.
 */
public class NewSysplexJobsTest {

	private static File res(String name) throws Exception {
		return new File(NewSysplexJobsTest.class.getResource("/com/ibm/cpstools/zCP3000/" + name).toURI());
	}

	/** The three EDFs loaded into the main window and converted to QM. */
	static CConst qmModel() throws Exception {
		CConst cc = ZCPTest.newCCWithFrame();
		File[] f = { res("ModelLoad/SYSA.EDF"), res("ModelLoad/SYSB.EDF"), res("NewSysplex/SYSC.EDF") };
		assertTrue(CP2KFrameFileManager.loadAFile(cc, f, cc.getMainFrame(), false, false));
		ConvertPA2QM.convert(cc);
		assertTrue(cc.getModel().isQMValid());
		return cc;
	}

	/** The popup item of the main panel with this action command, chosen. */
	static void panelItem(CConst cc, String command) throws Exception {
		JMenuItem item = new JMenuItem(command);
		SwingUtilities.invokeAndWait(() -> ((CP2KFrame) cc.getMainFrame()).jp[0]
				.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, command)));
	}

	static <T extends Frame> T showing(Class<T> cls) {
		for (Frame f : Frame.getFrames())
			if (cls.isInstance(f) && f.isShowing()) return cls.cast(f);
		return null;
	}

	/** Selects the leaf whose text ends with text, as a click on it. */
	static void selectLeaf(JTree tree, String text) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		for (Object n : Collections.list(root.depthFirstEnumeration()))
			if (!((DefaultMutableTreeNode) n).getAllowsChildren() && n.toString().endsWith(text)) {
				tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) n).getPath()));
				return;
			}
		throw new AssertionError(text + " not in the tree");
	}

	static SYS sys(CConst cc, String id) {
		for (SYS s : EDF.createEDF(cc.getModel()).getSubSegmentList(SYS.class))
			if (id.equals(s.getText("SYSID"))) return s;
		return null;
	}

	static CF cf(CConst cc, String name) {
		for (CF c : EDF.createEDF(cc.getModel()).getSubSegmentList(CF.class))
			if (name.equals(c.getText("CFNAME"))) return c;
		return null;
	}

	/** OK to messages; the first choice of a list (the coupling link type). */
	static Thread answerAll(List<String> told) {
		return ZCPTest.answerDialogs((JDialog d) -> {
			JOptionPane op = ZCPTest.find(d.getContentPane(), JOptionPane.class);
			if (op != null) {
				told.add(String.valueOf(op.getMessage()));
				Object[] choices = op.getSelectionValues();
				ZCPTest.answer(d, choices != null ? choices[0] : null);
			}
		});
	}

	@Test
	public void newSysplexWithWorkloadAndItsAnalysis() throws Exception {
		final CConst cc = qmModel();
		final List<String> told = new ArrayList<>();
		Thread answers = answerAll(told);
		try {
			assertTrue(NewSysplexFrame.checkEligibleCF(cc)); // enables the item
			panelItem(cc, "New Sysplex with Workloads");
			final NewSysplexFrame f = showing(NewSysplexFrame.class);
			assertNotNull(f);
			assertEquals(5, f.jtp.getTabCount());
			// members: the name and SYSC; workloads: TSO; the unused CF; the type of its one link
			SwingUtilities.invokeAndWait(() -> {
				PlexMembersTabView members = (PlexMembersTabView) f.tabs.get(0);
				members.sysplexName.setText("PLEX2");
				selectLeaf(members.jTree, "SYSC");
				members.next.doClick();
				PlexWkldTabView work = (PlexWkldTabView) f.tabs.get(1);
				workload(work, "SYSC.TSO");
				// a key in the ops rate field, which only shows the rate, leaves the share at 100%
				for (KeyListener l : work.opsRateTF.getKeyListeners())
					l.keyReleased(new KeyEvent(work.opsRateTF, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
				assertEquals("100.0%", work.partialUtilTF.getText());
				CFTabView cfs = (CFTabView) f.tabs.get(2);
				assertEquals(1, cfs.availCfTable.getRowCount());
				cfs.availCfTable.setRowSelectionInterval(0, 0);
				assertEquals(1, cfs.selectedCfTable.getRowCount());
				cfs.next.doClick();
				linkTypes((CFLinksTabView) f.tabs.get(3));
			});
			assertEquals("[Select the coupling link type]", told.toString());
			final SummaryTabView summary = (SummaryTabView) f.tabs.get(4);
			ZCPTest.waitFor(() -> summary.applyB.isEnabled());

			// Analysis: the ModPlex reports, MODX1000
			SwingUtilities.invokeAndWait(() -> f.analysisB.doClick());
			GraphSelW gsw = showing(GraphSelW.class);
			assertNotNull(gsw);
			final JTable list = ZCPTest.find(gsw.getRootPane(), JTable.class);
			assertEquals("MODX1000", list.getModel().getValueAt(0, 0));
			SwingUtilities.invokeAndWait(() -> {
				list.selectAll();
				ZCPTest.button(gsw.getRootPane(), "Show").doClick();
			});
			ZCPTest.waitFor(() -> showing(MODX1000.class) != null);
			GraphTextWObs report = showing(MODX1000.class);
			assertNotNull(report);
			String text = ZCPTest.find(report.getRootPane(), JEditorPane.class).getText();
			assertTrue(text, text.contains("PLEX2") && text.contains("TSO"));
			report.dispose();
			gsw.dispose();

			apply(f);
			assertEquals("PLEX2", sys(cc, "SYSC").getText("HPTSID"));
			CF cf02 = cf(cc, "CF02");
			assertEquals("PLEX2", cf02.getText("HPTSID"));
			assertFalse(cf02.getCFS().isEmpty());
			for (CFS s : cf02.getCFS()) {
				assertTrue(s.getText("STRNAME"), s.getText("STRNAME").startsWith("TSO "));
				assertEquals("SYSC", s.getCFE().get(0).getText("SYS"));
			}
			assertEquals("PLEX1", sys(cc, "SYSA").getText("HPTSID"));
		} finally {
			answers.interrupt();
			for (Frame f : Frame.getFrames())
				if (f.isDisplayable() && !(f instanceof CP2KFrame)) f.dispose();
			cc.getMainFrame().dispose();
		}
	}

	/** The link type of every link of the CF links tab (a click on each cell), then Next. */
	static void linkTypes(CFLinksTabView links) {
		for (int r = 0; r < links.cfLinkTable.getRowCount(); r++)
			links.cfLinkTable.changeSelection(r, links.cfLinkTable.convertColumnIndexToView(5), false, false);
		links.next.doClick();
	}

	/** The workload leaf on the workload tab, all of it in the sysplex, and the first type. */
	static void workload(PlexWkldTabView work, String leaf) {
		selectLeaf(work.eligiblePartitions, leaf);
		work.partialUtilTF.setText("100");
		work.partialUtilTF.dispatchEvent(new KeyEvent(work.partialUtilTF, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
		work.wTypeCB.setSelectedIndex(1);
		work.next.doClick();
	}

	/** Apply on the summary tab, once the summary allows it. */
	static void apply(NewSysplexFrame f) throws Exception {
		final SummaryTabView summary = (SummaryTabView) f.tabs.get(f.tabs.size() - 1);
		ZCPTest.waitFor(() -> summary.applyB.isEnabled());
		assertTrue(summary.msgline.getText(), summary.applyB.isEnabled());
		SwingUtilities.invokeAndWait(() -> summary.applyB.doClick());
		assertFalse(f.isDisplayable());
	}

	static List<String> structures(CF cf) {
		List<String> l = new ArrayList<>();
		for (CFS s : cf.getCFS()) l.add(s.getText("STRNAME"));
		return l;
	}

	@Test
	public void modifyTheExistingSysplex() throws Exception {
		final CConst cc = qmModel();
		final List<String> told = new ArrayList<>();
		Thread answers = answerAll(told);
		try {
			// Modify Sysplex > PLEX1 > Add New CF > CEC1_CF02 (the menu is enabled: links defined)
			assertTrue(NewSysplexFrame.checkFullyDefinedLinks(cc, "PLEX1"));
			panelItem(cc, "AddCF PLEX1 CEC1_CF02");
			final NewSysplexFrame addCF = showing(NewSysplexFrame.class);
			assertEquals(2, addCF.jtp.getTabCount()); // CF links, Summary
			final CFLinksTabView links = (CFLinksTabView) addCF.tabs.get(0);
			SwingUtilities.invokeAndWait(() -> {
				links.data3.cfLinkModel.setValueAt(2, 0, 6); // two links to SYSA
				linkTypes(links);
			});
			final Object type = links.data3.cfLinkModel.getValueAt(0, 5);
			apply(addCF);
			assertEquals("PLEX1", cf(cc, "CF02").getText("HPTSID"));
			assertEquals("[SYSA, SYSB]", java.util.Arrays.toString(cf(cc, "CF02").getStringArray("SYSID")));
			assertEquals(type + " " + type, cf(cc, "CF02").getText("LNKTYP1"));

			// a workload of a member into the sysplex (the panel handles the command "AddWkld
			// <plex>"; no menu item of the panel issues it)
			panelItem(cc, "AddWkld PLEX1");
			final NewSysplexFrame addWkld = showing(NewSysplexFrame.class);
			SwingUtilities.invokeAndWait(() -> workload((PlexWkldTabView) addWkld.tabs.get(0), "SYSB.BATCH"));
			apply(addWkld);
			List<String> all = new ArrayList<>(structures(cf(cc, "CF01")));
			all.addAll(structures(cf(cc, "CF02")));
			assertTrue(all.toString(), all.contains("BATCH Lock"));

			// another system with its workload (command "AddSys <plex>", likewise)
			panelItem(cc, "AddSys PLEX1");
			final NewSysplexFrame addSys = showing(NewSysplexFrame.class);
			SwingUtilities.invokeAndWait(() -> {
				PlexMembersTabView members = (PlexMembersTabView) addSys.tabs.get(0);
				selectLeaf(members.jTree, "SYSC");
				members.next.doClick();
				workload((PlexWkldTabView) addSys.tabs.get(1), "SYSC.TSO");
				linkTypes((CFLinksTabView) addSys.tabs.get(2));
			});
			apply(addSys);
			assertEquals("PLEX1", sys(cc, "SYSC").getText("HPTSID"));

			// Move Workload > CF01: the CF window, where structures are moved
			told.clear();
			panelItem(cc, "MoveWkld PLEX1 CF01");
			assertEquals(1, told.size());
			com.ibm.cpstools.zCP3000.CFPanel.CFFrame cfw = showing(com.ibm.cpstools.zCP3000.CFPanel.CFFrame.class);
			assertNotNull(cfw);
			assertTrue(cfw.getTitle(), cfw.getTitle().startsWith("CF01"));
			cfw.dispose();
		} finally {
			answers.interrupt();
			for (Frame f : Frame.getFrames())
				if (f.isDisplayable() && !(f instanceof CP2KFrame)) f.dispose();
			cc.getMainFrame().dispose();
		}
	}
}
