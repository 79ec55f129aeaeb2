package com.ibm.cpstools.zCP3000.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.cpsgraphs.ModifyDocumentListModel;
import com.ibm.cpstools.cpsgraphs.SaveOptionsWindow;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.CFPanel.CF1001;
import com.ibm.cpstools.zCP3000.CFPanel.CF1002;
import com.ibm.cpstools.zCP3000.CFPanel.CFFrame;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrame;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFileManager;
import com.ibm.cpstools.zCP3000.Profile.ProfileData;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A report written by the graph windows' File > Save (two CF graphs, one of them twice), then
 * Modify Document on it: reorder, duplicates, delete, preview (slide show), import charts from a
 * second report, save, and the PowerPoint "Charts Only" export. Also the profile reached from a
 * graph window and the save options blocked while the document has unsaved changes.
 */
public class ModifyDocumentJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final ResourceBundle GRAPHS = RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs");

	private static File res(String name) throws Exception {
		return new File(ModifyDocumentJobsTest.class.getResource("/com/ibm/cpstools/zCP3000/ModelLoad/" + name).toURI());
	}

	private static <T extends Frame> T showing(Class<T> cls) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Frame f : Frame.getFrames())
				if (cls.isInstance(f) && f.isShowing()) return cls.cast(f);
			Thread.sleep(100);
		}
		return null;
	}

	private static AbstractButton tip(Container c, String toolTip) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && toolTip.equals(((AbstractButton) k).getToolTipText())) return (AbstractButton) k;
			if (k instanceof Container) {
				AbstractButton b = tip((Container) k, toolTip);
				if (b != null) return b;
			}
		}
		return null;
	}

	private static JMenuItem item(JFrame f, String text) {
		for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++)
			for (Component k : f.getJMenuBar().getMenu(i).getMenuComponents())
				if (k instanceof JMenuItem && text.equals(((JMenuItem) k).getText())) return (JMenuItem) k;
		return null;
	}

	private static void click(AbstractButton b) throws Exception {
		assertNotNull(b);
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	/** Selects the rows of these graphs in the list and shows them. */
	private static void show(GraphSelW gsw, String... ids) throws Exception {
		JTable t = ZCPTest.find(gsw.getRootPane(), JTable.class);
		SwingUtilities.invokeAndWait(() -> {
			t.clearSelection();
			for (int r = 0; r < t.getRowCount(); r++)
				for (String id : ids)
					if (id.equals(t.getValueAt(r, 0))) t.addRowSelectionInterval(r, r);
		});
		click(ZCPTest.button(gsw.getRootPane(), GRAPHS.getString("gslShow")));
	}

	@Test
	public void reportOfTheGraphWindowsModifiedAndSaved() throws Exception {
		final CConst cc = ZCPTest.newCCWithFrame();
		final CP2KFrame main = (CP2KFrame) cc.getMainFrame();
		assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { res("SYSA.EDF"), res("SYSB.EDF") }, main, false, false));
		CP2KProperty props = CP2KProperty.getPropertyObject(cc.getApp());
		File report = new File(tmp.getRoot(), "report.htm");
		File pptx = new File(tmp.getRoot(), "charts.pptx");
		List<String> said = new ArrayList<>();
		Thread answers = ZCPTest.answerDialogs((JDialog d) -> {
			JTextArea authors = ZCPTest.find(d.getContentPane(), JTextArea.class);
			if (authors != null && "Profile".equals(d.getTitle())) {
				authors.setText("Tester\nDept");
				ZCPTest.button(d.getContentPane(), "OK").doClick();
				return;
			}
			JFileChooser fc = ZCPTest.find(d.getContentPane(), JFileChooser.class);
			if (fc != null) {
				// the PowerPoint chooser proposes "*.pptx" in each directory it moves to
				fc.setCurrentDirectory(tmp.getRoot());
				ZCPTest.answer(d, null, fc.getDialogType() == JFileChooser.SAVE_DIALOG ? pptx : report);
				return;
			}
			JOptionPane op = ZCPTest.find(d.getContentPane(), JOptionPane.class);
			// the duplicates window is read and closed by the test itself
			if (op == null || "Show Duplicates".equals(d.getTitle())) return;
			said.add(d.getTitle() + ": " + op.getMessage());
			if (op.getWantsInput()) op.setInputValue(report.getPath());
			op.setValue(op.getOptions() != null ? op.getOptions()[0] : (Object) JOptionPane.OK_OPTION);
		});
		CFFrame cff = null;
		ModifyDocumentView md = null;
		try {
			// the CF graphs from the CF frame's analysis list
			final CF cf = EDF.createEDF(cc.getModel()).getSubSegmentList(CF.class).get(0);
			final CFFrame[] f = new CFFrame[1];
			SwingUtilities.invokeAndWait(() -> f[0] = new CFFrame(cc, cf, main.getGraphicsConfiguration()));
			cff = f[0];
			click(ZCPTest.button(cff.getRootPane(), "CF analysis"));
			GraphSelW gsw = showing(GraphSelW.class);
			show(gsw, "CF1001", "CF1002");
			CF1001 g1 = showing(CF1001.class);
			CF1002 g2 = showing(CF1002.class);
			assertNotNull(g1);
			assertNotNull(g2);
			gsw.dispose();

			// File > Save Options of a graph window without an author: the profile comes first
			props.setProperty("Author1", null);
			click(item(g1, GRAPHS.getString("gtwSaveOptions")));
			assertEquals("Tester", ProfileData.getAuthor(1));
			assertNull(showing(SaveOptionsWindow.class, 1));
			// then the options window, naming the report
			click(item(g1, GRAPHS.getString("gtwSaveOptions")));
			final SaveOptionsWindow sow = showing(SaveOptionsWindow.class);
			SwingUtilities.invokeAndWait(() -> {
				((JTextField) ZCPTest.named(sow.getContentPane(), "efHTML")).setText(report.getPath());
				((AbstractButton) ZCPTest.named(sow.getContentPane(), "pbOK")).doClick();
			});
			// File > Save: CF1001 twice, CF1002 once
			click(item(g1, GRAPHS.getString("gtwSave")));
			click(item(g2, GRAPHS.getString("gtwSave")));
			click(item(g1, GRAPHS.getString("gtwSave")));
			assertTrue(report.isFile());
			int saved = new ModifyDocumentListModel(report.getPath(), cc.getModePrefix()).getSize();
			g1.dispose();
			g2.dispose();

			// Modify Document > Modify Document opens the report of this session
			click(item(main, RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel").getString("ModifyDocumentM")));
			md = showing(ModifyDocumentView.class);
			assertNotNull(md);
			final ModifyDocumentView view = md;
			final int n = view.listModel.getSize();
			assertEquals(saved, n);
			assertTrue(view.listModel.getElementAt(n - 1).contains("CF1001"));

			// duplicates: CF1001 is in twice
			click(ZCPTest.button(view.getRootPane(), "Show Duplicates"));
			JDialog dups = null;
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && "Show Duplicates".equals(((JDialog) w).getTitle())) dups = (JDialog) w;
			assertNotNull(dups);
			String dupText = String.valueOf(ZCPTest.find(dups.getContentPane(), JOptionPane.class).getMessage());
			assertTrue(dupText, dupText.contains(">2<") && dupText.contains("CF1001"));
			dups.dispose();

			// reorder: the last section to the top; the document now has unsaved changes
			String last = view.listModel.getElementAt(n - 1);
			SwingUtilities.invokeAndWait(() -> view.nameList.setSelectedIndex(n - 1));
			click(tip(view.getRootPane(), "Move selection to the Top"));
			assertEquals(last, view.listModel.getElementAt(0));
			assertTrue(view.getChanged());

			// File > Save Options of the main window is refused while the document has changes
			said.clear();
			click(item(main, RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel").getString("SaveOptionI")));
			assertEquals(1, said.size());
			assertTrue(said.get(0), said.get(0).startsWith("Changes Detected"));
			assertNull(showing(SaveOptionsWindow.class, 1));

			// delete the moved duplicate: no duplicates left
			SwingUtilities.invokeAndWait(() -> view.nameList.setSelectedIndex(0));
			click(tip(view.getRootPane(), "Delete selection"));
			assertEquals(n - 1, view.listModel.getSize());
			assertFalse(ZCPTest.button(view.getRootPane(), "Show Duplicates").isEnabled());

			// preview: the slide show of the first section shows its chart, decoded from the report
			String first = view.listModel.getElementAt(0);
			SwingUtilities.invokeAndWait(() -> view.nameList.setSelectedIndex(0));
			click(tip(view.getRootPane(), "Preview"));
			ModifyDocumentSlideShow ss = showing(ModifyDocumentSlideShow.class);
			assertNotNull(ss);
			assertEquals(first, ss.getTitle());
			JSplitPane sp = ZCPTest.find(ss.getContentPane(), JSplitPane.class);
			assertTrue(sp.getLeftComponent() instanceof JLabel);
			assertTrue(((JLabel) sp.getLeftComponent()).getIcon().getIconWidth() > 0);
			ss.dispose();

			// Import Charts > From HTML: a chart of a second report (here the saved report itself)
			JMenu importMenu = view.getJMenuBar().getMenu(0);
			click((AbstractButton) importMenu.getMenuComponent(0));
			assertNotNull(view.altListModel);
			SwingUtilities.invokeAndWait(() -> view.altNameList.setSelectedIndex(0));
			click(ZCPTest.button(view.getRootPane(), "Add Selected Chart"));
			click(ZCPTest.button(view.getRootPane(), "Close"));
			assertEquals(n, view.listModel.getSize());

			// Build Summary: a row typed in the summary window
			click(ZCPTest.button(view.getRootPane(), GRAPHS.getString("buildSummary")));
			final ExecSummary es = showing(ExecSummary.class);
			SwingUtilities.invokeAndWait(() -> {
				es.model.addRow();
				es.model.setValueAt("Room to grow", 0, 1);
			});
			es.dispose();

			// Save writes the document in the new order, with the summary
			List<String> order = new ArrayList<>();
			for (int i = 0; i < view.listModel.getSize(); i++) order.add(view.listModel.getElementAt(i));
			click(view.apply);
			assertFalse(view.getChanged());
			ModifyDocumentListModel back = new ModifyDocumentListModel(report.getPath(), cc.getModePrefix());
			List<String> written = new ArrayList<>();
			for (int i = 0; i < back.getSize(); i++) written.add(back.getElementAt(i));
			assertEquals(order, written);
			String html = new String(java.nio.file.Files.readAllBytes(report.toPath()), "UTF-8");
			assertTrue(html.contains("<a name=\"_E1\">") && html.contains("Room to grow"));

			// Charts Only: a PowerPoint file of the charts
			click(ZCPTest.button(view.getRootPane(), "Charts Only"));
			for (int i = 0; i < 100 && !pptx.isFile(); i++) Thread.sleep(100);
			Thread.sleep(500);
			try (ZipFile zip = new ZipFile(pptx)) {
				assertNotNull(zip.getEntry("ppt/presentation.xml"));
				assertNotNull(zip.getEntry("ppt/slides/slide" + (n + 1) + ".xml"));
				// the title slide: each author on a line of its own
				String title = new String(zip.getInputStream(zip.getEntry("ppt/slides/slide1.xml")).readAllBytes(), "UTF-8");
				assertTrue(title, title.contains(">Tester</a:t>") && title.contains(">Dept</a:t>"));
			}
		} finally {
			answers.interrupt();
			for (int i = 1; i <= ProfileData.MAX_AUTHORS; i++) props.setProperty("Author" + i, null);
			if (md != null) md.dispose();
			if (cff != null) cff.dispose();
			main.dispose();
		}
	}

	/** The showing frame of this class within tenths of a second, or null. */
	private static <T extends Frame> T showing(Class<T> cls, int tenths) throws Exception {
		for (int i = 0; i < tenths; i++) {
			for (Frame f : Frame.getFrames())
				if (cls.isInstance(f) && f.isShowing()) return cls.cast(f);
			Thread.sleep(100);
		}
		return null;
	}
}
