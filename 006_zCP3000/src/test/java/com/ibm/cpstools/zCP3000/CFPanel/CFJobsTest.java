package com.ibm.cpstools.zCP3000.CFPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.CFPanel.Link.ApplySharingChanges;
import com.ibm.cpstools.zCP3000.CFPanel.Link.CFConnection;
import com.ibm.cpstools.zCP3000.CFPanel.Link.CFL005;
import com.ibm.cpstools.zCP3000.CFPanel.Link.EditCfLink;
import com.ibm.cpstools.zCP3000.CFPanel.Link.EditCfLinkView;
import com.ibm.cpstools.zCP3000.CFPanel.Link.EditInvalidLinks;
import com.ibm.cpstools.zCP3000.CFPanel.Link.LinkMapTM;
import com.ibm.cpstools.zCP3000.CFPanel.Structure.MoveStructure;
import com.ibm.cpstools.zCP3000.CFPanel.Structure.StructureDetail;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrame;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFileManager;
import com.ibm.cpstools.zCP3000.ModelLoad.ConvertPA2QM;
import com.ibm.cpstools.zCP3000.PlexPanel.PlexFrame;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.cpsgraphs.GraphTextW;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.graph.GraphTableModel;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the CF frame on three test EDFs: SYSA and SYSB on CPC CEC1 with CF01, and SYSC on
 * CPC CEC2 (SYSC2.EDF) with two 10 km coupling links to CF01, a lock structure of its own on CF01
 * and CF02 on its own CPC. Edit a CF link with its graphs, the structure detail with its graphs,
 * the sysplex frame, the quick fix of CF02's links (ISC-3, no longer valid on the CPC's machine
 * type) and, in QM mode, CF01's analysis and moving SYSC's lock structure to CF02.
 */
public class CFJobsTest {

	static CConst cc;
	static CP2KFrame main;

	@BeforeClass
	public static void load() throws Exception {
		cc = ZCPTest.newCCWithFrame();
		main = (CP2KFrame) cc.getMainFrame();
		File[] edfs = new File[3];
		String[] names = { "SYSA.EDF", "SYSB.EDF", "SYSC2.EDF" };
		for (int i = 0; i < 3; i++)
			edfs[i] = new File(CFJobsTest.class.getResource("/com/ibm/cpstools/zCP3000/ModelLoad/" + names[i]).toURI());
		assertTrue(CP2KFrameFileManager.loadAFile(cc, edfs, main, false, false));
	}

	@AfterClass
	public static void close() {
		for (Frame f : Frame.getFrames())
			f.dispose();
	}

	static CF cf(String name) {
		return EDF.createEDF(cc.getModel()).findCF(name);
	}

	static <T extends Frame> T frame(Class<T> cls) throws Exception {
		final List<T> found = new ArrayList<>();
		ZCPTest.waitFor(() -> {
			for (Frame f : Frame.getFrames())
				if (cls.isInstance(f) && f.isShowing()) found.add(cls.cast(f));
			return !found.isEmpty();
		});
		return found.isEmpty() ? null : found.get(0);
	}

	static CFFrame open(CF cf) throws Exception {
		final CFFrame[] f = new CFFrame[1];
		SwingUtilities.invokeAndWait(() -> f[0] = new CFFrame(cc, cf, main.getGraphicsConfiguration()));
		return f[0];
	}

	/** A click (popup: the right button) on the row of the table whose column col is key. */
	static void click(JTable t, int col, String key, int clicks, boolean popup) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			int row = -1;
			for (int r = 0; r < t.getRowCount(); r++)
				if (key.equals(String.valueOf(t.getValueAt(r, col)))) row = r;
			assertTrue(key, row >= 0);
			t.setRowSelectionInterval(row, row);
			java.awt.Rectangle rc = t.getCellRect(row, col, true);
			MouseEvent e = new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, rc.x + 1, rc.y + 1, clicks, popup,
					popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1);
			for (MouseListener ml : t.getMouseListeners())
				ml.mouseClicked(e);
		});
	}

	/** The text of each report window that analysis showed last, by report name. */
	static final Map<String, String> texts = new HashMap<>();

	/**
	 * Analysis (the button named name) of a frame: its graph selection window lists the reports;
	 * every valid one is shown (Show with all rows selected). Returns the listed, the valid and the
	 * shown report names.
	 */
	static List<List<String>> analysis(javax.swing.JFrame f, String name) throws Exception {
		final AbstractButton a = ZCPTest.button(f.getRootPane(), name);
		assertNotNull(a);
		SwingUtilities.invokeAndWait(() -> a.doClick());
		GraphSelW gsw = frame(GraphSelW.class);
		assertNotNull(gsw);
		final JTable t = ZCPTest.find(gsw.getRootPane(), JTable.class);
		GraphTableModel m = (GraphTableModel) t.getModel();
		List<String> listed = new ArrayList<>(), valid = new ArrayList<>();
		for (int r = 0; r < m.getRowCount(); r++) {
			listed.add(String.valueOf(m.getValueAt(r, 0)));
			if (m.isValid(r)) valid.add(String.valueOf(m.getValueAt(r, 0)));
		}
		SwingUtilities.invokeAndWait(() -> {
			t.selectAll();
			ZCPTest.button(gsw.getRootPane(), "Show").doClick();
		});
		final Set<String> shown = new TreeSet<>();
		final List<Frame> windows = new ArrayList<>();
		ZCPTest.waitFor(() -> {
			for (Frame w : Frame.getFrames())
				if (w instanceof GraphTextW && w.isShowing() && shown.add(w.getClass().getSimpleName()))
					windows.add(w);
			return shown.size() >= valid.size();
		});
		for (Frame w : windows) {
			texts.put(w.getClass().getSimpleName(), ZCPTest.find(((GraphTextW) w).getRootPane(), JEditorPane.class).getText());
			w.dispose();
		}
		gsw.dispose();
		return Arrays.asList(listed, valid, new ArrayList<>(shown));
	}

	@Test
	public void linkStructureAndSysplexFrames() throws Exception {
		CFFrame f = open(cf("CF01"));
		CFFrameView view = ZCPTest.find(f.getContentPane(), CFFrameView.class);
		try {
			// links: SYSA and SYSB on the CF's CPC, SYSC 10 km away
			assertEquals(3, view.linkBox.getRowCount());
			assertEquals("10.0", String.valueOf(view.linkBox.getValueAt(2, 6)));
			// a double-click on SYSC's row edits its CF link; its Analysis shows the link graphs
			click(view.linkBox, 1, "SYSC", 2, false);
			EditCfLink ecl = frame(EditCfLink.class);
			assertNotNull(ecl);
			assertTrue(ecl.getTitle(), ecl.getTitle().startsWith("CF01 : SYSC"));
			newSysplexLinkPanel(ecl);
			noChpidsLinkPanel(ecl);
			List<List<String>> graphs = analysis(ecl, "Analysis");
			ecl.dispose();
			assertEquals("[CFL001, CFL004, CFL005, CFL007, CFL012, CFL013]", graphs.get(0).toString());
			assertEquals(graphs.get(1), graphs.get(2));
			assertTrue(graphs.toString(), graphs.get(2).containsAll(Arrays.asList("CFL001", "CFL005", "CFL012")));
			// the link report of a link map row whose adapter ports the configuration does not list yet
			Object[] parm = ((Object[]) cc.getGraphParm()).clone();
			String[] row = { "[SYSC]", "0", "0001", "01", "80", "CE-LR", "0", "0002", "01", "90", "CF01" };
			LinkMapTM tm = new LinkMapTM(1, row.clone());
			for (int c = 0; c < row.length; c++)
				tm.setValueAt(row[c], 0, c);
			parm[9] = tm;
			cc.setGraphParm(parm);
			assertNotNull(new CFL005(cc.getModel(), cc, "CFL005").text());

			// structures: a double-click on SYSC's lock structure opens its detail and graphs
			click(view.structureTable, 0, "ISGLOCK", 2, false);
			StructureDetail sd = frame(StructureDetail.class);
			assertNotNull(sd);
			assertTrue(sd.getTitle(), sd.getTitle().startsWith("CF01 : ISGLOCK"));
			graphs = analysis(sd, "Analysis");
			sd.dispose();
			assertEquals(10, graphs.get(0).size());
			assertEquals(graphs.get(1), graphs.get(2));
			assertTrue(graphs.toString(), graphs.get(2).containsAll(Arrays.asList("STR1000", "STR1012", "STR1016")));

			// View > Sysplex: the frame of PLEX1
			JMenuItem plex = null;
			for (int m = 0; m < f.getJMenuBar().getMenuCount(); m++) {
				JMenu menu = f.getJMenuBar().getMenu(m);
				for (int i = 0; menu != null && i < menu.getItemCount(); i++)
					if (menu.getItem(i) != null && "Sysplex...".equals(menu.getItem(i).getText())) plex = menu.getItem(i);
			}
			assertNotNull(plex);
			final JMenuItem plexItem = plex;
			SwingUtilities.invokeAndWait(() -> plexItem.doClick());
			PlexFrame pf = frame(PlexFrame.class);
			assertNotNull(pf);
			assertTrue(pf.getTitle(), pf.getTitle().contains("PLEX1"));
			pf.dispose();
		} finally {
			f.dispose();
		}
	}

	/** The panel of the same link, built for a new sysplex, which has no utilization, rate or service table. */
	static void newSysplexLinkPanel(EditCfLink ecl) throws Exception {
		java.lang.reflect.Field data = EditCfLink.class.getDeclaredField("data");
		data.setAccessible(true);
		final EditCfLinkView v = (EditCfLinkView) EditCfLinkView.class.getConstructors()[0].newInstance(data.get(ecl), true, 1, false, null);
		SwingUtilities.invokeAndWait(() -> v.initialize(new HashMap<>()));
		assertEquals(3, v.getComponentCount());
	}

	/** The panel of a connection without chpids, as a system newly added to the CF has. */
	static void noChpidsLinkPanel(EditCfLink ecl) throws Exception {
		java.lang.reflect.Field cx = EditCfLink.class.getDeclaredField("cx");
		cx.setAccessible(true);
		CFConnection none = new CFConnection((CFConnection) cx.get(ecl));
		none.getChpids().clear();
		java.lang.reflect.Constructor<?> c = Class.forName(CFConnection.class.getPackage().getName() + ".EditCfLinkData")
				.getDeclaredConstructor(CConst.class, CFConnection.class);
		c.setAccessible(true);
		final EditCfLinkView v = (EditCfLinkView) EditCfLinkView.class.getConstructors()[0].newInstance(c.newInstance(cc, none), false, 1, false, null);
		SwingUtilities.invokeAndWait(() -> v.initialize(new HashMap<>()));
		assertEquals(3, v.getComponentCount());
	}

	/** Removing a system from a spoke CF's sharing lists stores the lists without it. */
	@Test
	public void removeSystemFromSharingLists() throws Exception {
		CF cf01 = EDF.createEDF(ownModel().getModel()).findCF("CF01");
		cf01.setText("SHRLNK1", "::SYSB:P PLEX2:CF09:SYSD:L");
		ApplySharingChanges.newStep2a("PLEX1:CF01:SYSB", cf01);
		assertEquals("PLEX2:CF09:SYSD:L", cf01.getText("SHRLNK1"));
	}

	static void collect(java.awt.Container c, List<JComboBox<?>> found) {
		for (java.awt.Component k : c.getComponents()) {
			if (k instanceof JComboBox) found.add((JComboBox<?>) k);
			if (k instanceof java.awt.Container) collect((java.awt.Container) k, found);
		}
	}

	/** The three EDFs loaded into a model of their own (no main window). */
	static CConst ownModel() throws Exception {
		CConst own = ZCPTest.newCC();
		File[] edfs = new File[3];
		String[] names = { "SYSA.EDF", "SYSB.EDF", "SYSC2.EDF" };
		for (int i = 0; i < 3; i++)
			edfs[i] = new File(CFJobsTest.class.getResource("/com/ibm/cpstools/zCP3000/ModelLoad/" + names[i]).toURI());
		assertTrue(CP2KFrameFileManager.loadAFile(own, edfs, (javax.swing.JFrame) null, false, false));
		return own;
	}

	@Test
	public void fixInvalidLinksThenMoveStructure() throws Exception {
		CConst shared = cc;
		cc = ownModel();
		try {
			resetWithoutUsableKm();
			cc = ownModel();
			fixInvalidLinks();
			moveStructureToTheOtherCF();
			qmAnalysisAfterMove();
		} finally {
			cc = shared;
		}
	}

	/**
	 * Moving SYSC's lock structure from CF01, 10 km away, to CF02 on SYSC's own CPC adjusts its
	 * service times from the links to CF01 to the links to CF02.
	 */
	@Test
	public void moveStructureAdjustsServiceTimes() throws Exception {
		CConst own = ownModel();
		CF from = EDF.createEDF(own.getModel()).findCF("CF01"), to = EDF.createEDF(own.getModel()).findCF("CF02");
		int intv = to.getInterval();
		double before = from.getCFS("ISGLOCK").getCFE("SYSC").getVector("SSRVV").i(intv);
		assertTrue(MoveStructure.moveStructure(own, from.getCFS("ISGLOCK"), to, new UpdateDescriptor()));
		double after = EDF.createEDF(own.getModel()).findCF("CF02").getCFS("ISGLOCK").getCFE("SYSC").getVector("SSRVV").i(intv);
		assertTrue(before + " " + after, after < before);
	}

	/** With CF02's only km negative, the quick fix's Reset selects that km again. */
	private void resetWithoutUsableKm() throws Exception {
		cf("CF02").setText("KM", "-1");
		Thread t = ZCPTest.answerDialogs((JDialog d) -> ZCPTest.answer(d, null));
		CFFrame f = open(cf("CF02"));
		try {
			SwingUtilities.invokeAndWait(() -> ZCPTest.find(f.getContentPane(), CFFrameView.class).linkQuickFixB.doClick());
			EditInvalidLinks eil = frame(EditInvalidLinks.class);
			final List<JComboBox<?>> combos = new ArrayList<>();
			collect(eil.getContentPane(), combos);
			SwingUtilities.invokeAndWait(() -> ZCPTest.button(eil.getContentPane(), "Reset").doClick());
			for (JComboBox<?> cb : combos)
				if (cb.getItemCount() > 0 && cb.getItemAt(0) instanceof Double) assertEquals(-1.0, cb.getSelectedItem());
			eil.dispose();
		} finally {
			t.interrupt();
			f.dispose();
		}
	}

	private void fixInvalidLinks() throws Exception {
		final List<String> told = new ArrayList<>();
		Thread t = ZCPTest.answerDialogs((JDialog d) -> {
			JOptionPane op = ZCPTest.find(d.getContentPane(), JOptionPane.class);
			told.add(op == null ? d.getTitle() : String.valueOf(op.getMessage()));
			ZCPTest.answer(d, null);
		});
		CFFrame f = open(cf("CF02"));
		CFFrameView view = ZCPTest.find(f.getContentPane(), CFFrameView.class);
		try {
			// ISC-3 links are no longer valid on the CPC's machine type, so the frame offers the quick fix
			assertTrue(told.toString(), told.size() == 1);
			assertTrue(view.linkQuickFixB.isVisible());
			assertEquals("ISC-3 ISC-3", cf("CF02").getText("LNKTYP1").trim());
			SwingUtilities.invokeAndWait(() -> view.linkQuickFixB.doClick());
			EditInvalidLinks eil = frame(EditInvalidLinks.class);
			assertNotNull(eil);
			final JTable links = ZCPTest.find(eil.getContentPane(), JTable.class);
			assertEquals(1, links.getRowCount()); // SYSC
			final List<JComboBox<?>> combos = new ArrayList<>();
			collect(eil.getContentPane(), combos);
			JComboBox<?> types = null;
			for (JComboBox<?> cb : combos)
				for (int i = 0; i < cb.getItemCount(); i++)
					if ("ICA".equals(cb.getItemAt(i))) types = cb;
			assertNotNull(types);
			final JComboBox<?> linkTypes = types;
			// choose ICA and the row it goes to; Reset gives the row back its ISC-3
			SwingUtilities.invokeAndWait(() -> {
				linkTypes.setSelectedItem("ICA");
				links.setRowSelectionInterval(0, 0);
				ZCPTest.button(eil.getContentPane(), "Reset").doClick();
			});
			assertEquals("ISC-3", links.getValueAt(0, 5));
			// choose ICA, then the row it goes to, then Apply
			SwingUtilities.invokeAndWait(() -> {
				linkTypes.setSelectedItem("ICA");
				links.setRowSelectionInterval(0, 0);
				ZCPTest.button(eil.getContentPane(), "Apply").doClick();
			});
			assertEquals("ICA ICA", cf("CF02").getText("LNKTYP1").trim());
			assertTrue(EditInvalidLinks.isValid(new ArrayList<>(cc.getPlexCache().getCfConnection("PLEX1", "CF02").values())));
		} finally {
			t.interrupt();
			f.dispose();
		}
	}

	/** With the red triangles gone, QM mode, where structures can be moved. */
	private void moveStructureToTheOtherCF() throws Exception {
		ConvertPA2QM.convert(cc);
		ZCPTest.waitFor(() -> cc.getModel().isQMValid());
		assertTrue(cc.getModel().isQMValid());
		qmAnalysis();
		final List<String> told = new ArrayList<>();
		Thread t = ZCPTest.answerDialogs((JDialog d) -> {
			JOptionPane op = ZCPTest.find(d.getContentPane(), JOptionPane.class);
			told.add(op == null ? d.getTitle() : String.valueOf(op.getMessage()));
			ZCPTest.answer(d, null);
		});
		CFFrame f = open(cf("CF01"));
		try {
			CFFrameView view = ZCPTest.find(f.getContentPane(), CFFrameView.class);
			SwingUtilities.invokeAndWait(() -> view.moveStructureB.doClick());
			// the structure's popup: Move structure > Move to CF02, then Apply
			click(view.structureTable, 0, "ISGLOCK", 1, true);
			JMenuItem moveTo = null;
			for (java.awt.Component k : f.popup.getComponents())
				if (k instanceof JMenu && ((JMenu) k).getText().contains("ISGLOCK"))
					for (int i = 0; i < ((JMenu) k).getItemCount(); i++)
						if ("Move to CF02".equals(((JMenu) k).getItem(i).getText())) moveTo = ((JMenu) k).getItem(i);
			assertNotNull(moveTo);
			final JMenuItem item = moveTo;
			SwingUtilities.invokeAndWait(() -> item.doClick());
			assertTrue(view.applyB.isEnabled());
			SwingUtilities.invokeAndWait(() -> view.applyB.doClick());
		} finally {
			t.interrupt();
			f.dispose();
		}
		assertTrue(told.toString(), told.get(0).startsWith("Right-click a structure"));
		assertEquals(null, cf("CF01").getCFS("ISGLOCK"));
		assertNotNull(cf("CF02").getCFS("ISGLOCK"));
		// SYSC's requests to the lock structure came along
		assertEquals(1, cf("CF02").getCFS("ISGLOCK").getCFE().size());
	}

	/**
	 * After the move CF01's analysis still shows its migration report, which lists the busy
	 * structure that left it.
	 */
	private void qmAnalysisAfterMove() throws Exception {
		ZCPTest.waitFor(() -> cc.getMCC(false).getMc((CECG) cf("CF01").getParent()) != null);
		synchronized (cc.getModel()) { } // the model update that Apply started is done
		CFFrame f = open(cf("CF01"));
		try {
			List<List<String>> graphs = analysis(f, "CF analysis");
			assertTrue(graphs.toString(), graphs.get(2).contains("CFQ1000"));
			String text = texts.get("CFQ1000");
			assertTrue(text, text.contains("ISGLOCK (original CF : CF01)"));
		} finally {
			f.dispose();
		}
	}

	/**
	 * In QM mode every report that CF01's analysis offers opens its window, among them the lock
	 * structure service times of SYSC's simplex ISGLOCK, with its text filled.
	 */
	private void qmAnalysis() throws Exception {
		CFFrame f = open(cf("CF01"));
		try {
			List<List<String>> graphs = analysis(f, "CF analysis");
			assertTrue(graphs.toString(), graphs.get(1).contains("CFQ1000") && graphs.get(1).contains("CF1030"));
			assertEquals(graphs.get(1), graphs.get(2));
			String text = texts.get("CF1030");
			assertTrue(text, text.contains("ISGLOCK"));
			assertFalse(text, Pattern.compile("&(amp;)?[A-Za-z0-9_]+\\.|\\bnull\\b").matcher(text).find());
		} finally {
			f.dispose();
		}
	}
}
