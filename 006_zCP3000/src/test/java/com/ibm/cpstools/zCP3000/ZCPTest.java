package com.ibm.cpstools.zCP3000;

import com.ibm.cpstools.utils.MessageLog;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrame;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.MCCache;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The program's set-up that the tests share, in the program's working directory (run/zCP3000).
 */
public class ZCPTest {

	/**
	 * A CConst as zCP3000.main leaves it: model, capacity cache, message log and a main frame (not
	 * shown). The zPCR engine reads zpcr.properties from the working directory; without it, it
	 * restores it from zpcr.properties.default behind a modal message, so the tests copy it first
	 * as the program's first start would.
	 */
	public static CConst newCC() {
		File prop = new File("zpcr.properties");
		try {
			if (!prop.exists())
				Files.copy(new File("zpcr.properties.default").toPath(), prop.toPath());
		} catch (IOException e) {
			throw new IllegalStateException("run the tests in run/zCP3000", e);
		}
		CConst cc = new CConst("zCP3000");
		cc.setModel(new Model());
		cc.setMCC(new MCCache(cc));
		cc.setMl(new MessageLog(-1, -1));
		cc.setMainFrame(new JFrame());
		return cc;
	}

	/** A CConst with the program's main window, CP2KFrame, built as zCP3000.main builds it. */
	public static CConst newCCWithFrame() throws Exception {
		final CConst cc = newCC();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new CP2KFrame(cc, null);
			}
		});
		return cc;
	}
}
