package com.ibm.cpstools.zCP3000.MainPanel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * File > Cheat sheet (IFL) on the test EDF: a table per IFL family, one row per IFL model with its
 * z/VM Average engine speed. The page is handed to the browser after it is written, so the test
 * reads the written temp file.
 */
public class CheatSheetIFLTest {

	@Test
	public void iflCheatSheetListsTheIFLModelsOfEachFamily() throws Exception {
		final CConst cc = ZCPTest.newCCWithFrame();
		File edf = new File(getClass().getResource("/com/ibm/cpstools/zCP3000/ModelLoad/SYSA.EDF").toURI());
		assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { edf }, (JFrame) null, false, false));
		File tmp = new File(System.getProperty("java.io.tmpdir"));
		List<File> before = Arrays.asList(tmp.listFiles());
		// an exception of the building thread is shown when the page never comes
		final Throwable[] failed = new Throwable[1];
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> failed[0] = e);
		try {
			SwingUtilities.invokeAndWait(() -> CheatSheet.generate(cc, cc.getMainFrame(), true));
			// the new temp file once its page is complete
			File sheet = null;
			String html = null;
			for (int i = 0; i < 600 && sheet == null; i++) {
				boolean ended = failed[0] != null;
				for (File f : tmp.listFiles())
					if (f.getName().matches("CheatSheetIFL\\d+\\.html") && !before.contains(f)) {
						html = new String(Files.readAllBytes(f.toPath()), "UTF-8");
						if (html.trim().endsWith("</div>"))
							sheet = f;
					}
				if (ended)
					break;
				Thread.sleep(100);
			}
			assertTrue("no page written: " + failed[0], sheet != null);
			sheet.delete();
			assertTrue(html, html.contains("Processor Cheat Sheet (IFL)</h2>"));
			assertFalse(html, html.contains("&REFCPU."));
			// a model gets a row only when its speed is not zero
			for (String model : new String[] { "IBM z17", "9175-L01", "9175-L43", "IBM z16", "3931-L01",
					"IBM z15", "8561-L34", "IBM z14 ZR1", "3907-L30" })
				assertTrue(model + " in " + html, html.contains(model));
			assertFalse(html, html.contains("/L00"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
			cc.getMainFrame().dispose();
		}
	}
}
