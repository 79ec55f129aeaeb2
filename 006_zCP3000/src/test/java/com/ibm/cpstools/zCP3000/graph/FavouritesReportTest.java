/*
 * Drives the favourites report end to end through the Swing windows. It loads the two test EDFs
 * into the main frame and puts an author and the favourite into the application's profile. It then
 * starts KeyGraphs on the CF panel class, fills in and confirms the save-options window, and waits
 * for Modify Document to show. A watcher thread answers each modal dialog with its first option.
 * The finally blocks clear Fav1, stop the watcher and dispose the windows, so a failed test leaves
 * no windows or favourite behind.
 */
package com.ibm.cpstools.zCP3000.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrame;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFileManager;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Generate > favourites report on the test EDFs (KeyGraphs: the save options, then every graph of
 * the favourite catalogs into one HTML report, opened in Modify Document), and the executive
 * summary of Modify Document.
 */
public class FavouritesReportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static File res(String name) throws Exception {
		// Fails if the test resources are not on the classpath under the ModelLoad package.
		return new File(FavouritesReportTest.class.getResource("/com/ibm/cpstools/zCP3000/ModelLoad/" + name).toURI());
	}

	/**
	 * A single scan with no waiting, so callers either poll it or call it just after an
	 * invokeAndWait.
	 */
	private static <T extends Frame> T showing(Class<T> cls) {
		for (Frame f : Frame.getFrames())
			if (cls.isInstance(f) && f.isShowing()) return cls.cast(f);
		return null;
	}

	/** The favourites report of the CF catalog, written to report; Modify Document open on it. */
	private ModifyDocumentView report(final CConst cc, File report) throws Exception {
		final CP2KFrame main = (CP2KFrame) cc.getMainFrame();
		// The load must succeed, or no graphs exist to report.
		assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { res("SYSA.EDF"), res("SYSB.EDF") }, main, false, false));
		// the report needs an author in the profile; the favourite: CF utilization
		CP2KProperty.getPropertyObject(cc.getApp()).setProperty("Author1", "Tester");
		// These go into the application's shared property object, so they outlast the test; Fav1
		// is cleared again in finally.
		CP2KProperty.getPropertyObject(cc.getApp()).setProperty("Fav1", "CF1001");
		// Queued without waiting, so this thread stays free to poll for the options window that
		// follows.
		SwingUtilities.invokeLater(() -> new KeyGraphs(main, cc).dispPMWindow(new String[] { "com.ibm.cpstools.zCP3000.CFPanel.CF1" }));
		JFrame shown = null;
		// Polls 100 times at 100 ms, so about ten seconds.
		for (int i = 0; i < 100 && (shown = showing(com.ibm.cpstools.cpsgraphs.SaveOptionsWindow.class)) == null; i++) Thread.sleep(100);
		final JFrame options = shown;
		assertNotNull(options);
		// The text is set before OK is clicked, so the report goes to the given file.
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) ZCPTest.named(options.getContentPane(), "efHTML")).setText(report.getPath());
			((AbstractButton) ZCPTest.named(options.getContentPane(), "pbOK")).doClick();
		});
		// Waits up to thirty seconds; null is returned if the view never shows, which callers
		// assert against.
		for (int i = 0; i < 300 && showing(ModifyDocumentView.class) == null; i++) Thread.sleep(100);
		return showing(ModifyDocumentView.class);
	}

	@Test
	public void favouritesReportWritesTheGraphsOfTheFavourites() throws Exception {
		CConst cc = ZCPTest.newCCWithFrame();
		File report = new File(tmp.getRoot(), "report.htm");
		// A null input means each option pane gets OK and no typed value.
		Thread answers = ZCPTest.answerDialogs((JDialog d) -> ZCPTest.answer(d, null));
		ModifyDocumentView md = null;
		try {
			md = report(cc, report);
			assertNotNull(md);
		} finally {
			CP2KProperty.getPropertyObject(cc.getApp()).setProperty("Fav1", null);
			answers.interrupt();
			if (md != null) md.dispose();
			cc.getMainFrame().dispose();
		}
		// The file is checked after the windows close; it was written before Modify Document
		// opened.
		assertTrue(report.exists());
		String html = new String(Files.readAllBytes(report.toPath()), "UTF-8");
		assertTrue(html.contains("CF1001"));
	}

	@Test
	public void executiveSummaryTakesRowsIntoTheReport() throws Exception {
		CConst cc = ZCPTest.newCCWithFrame();
		Thread answers = ZCPTest.answerDialogs((JDialog d) -> ZCPTest.answer(d, null));
		ModifyDocumentView md = null;
		try {
			md = report(cc, new File(tmp.getRoot(), "report.htm"));
			assertNotNull(md);
			final ModifyDocumentView view = md;
			SwingUtilities.invokeAndWait(() -> ZCPTest.button(view.getRootPane(),
					RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs").getString("buildSummary")).doClick());
			// No polling here: the summary window must already be showing when invokeAndWait
			// returns.
			final ExecSummary es = showing(ExecSummary.class);
			assertNotNull(es);
			// Counting rows first keeps the check valid whatever rows the summary already had.
			final int rows = view.getEstm().getRowCount();
			SwingUtilities.invokeAndWait(() -> ZCPTest.button(es.getContentPane(), "Add Row").doClick());
			// Add Row in the summary window grows the same table model the view returns from
			// getEstm.
			assertEquals(rows + 1, view.getEstm().getRowCount());
			assertNotNull(view.getTheSummary());
			es.dispose();
		} finally {
			CP2KProperty.getPropertyObject(cc.getApp()).setProperty("Fav1", null);
			answers.interrupt();
			if (md != null) md.dispose();
			cc.getMainFrame().dispose();
		}
	}
}
