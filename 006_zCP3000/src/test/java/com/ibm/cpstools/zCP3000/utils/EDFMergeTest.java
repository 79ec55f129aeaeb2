package com.ibm.cpstools.zCP3000.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad;
import com.ibm.cpstools.zCP3000.data.CP2KParseErrorHandler;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SAMP;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File > Merge EDFs: EDFs of one system for consecutive periods merged into one EDF, which then
 * loads with the intervals of both; EDFs whose intervals overlap are refused.
 */
public class EDFMergeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static File res(String name) throws Exception {
		return new File(EDFMergeTest.class.getResource("/com/ibm/cpstools/zCP3000/ModelLoad/" + name).toURI());
	}

	private File merge(File out, File... in) throws Exception {
		EDFMergeJava merge = new EDFMergeJava();
		merge.setCc(ZCPTest.newCC());
		merge.setInFile(in);
		merge.setOutFile(out);
		File log = new File(out.getPath() + ".log");
		merge.setLogFile(log);
		merge.setSourceCheck(false);
		merge.merge();
		assertFalse(merge.getError());
		return log;
	}

	@Test
	public void consecutivePeriodsMergeIntoOneEDF() throws Exception {
		// SYSA without its CF records (the merge does not carry the CF's per-system vectors such as
		// FSCCV), and the same for the next day, with the interval dates one day later
		String sysa = new String(Files.readAllBytes(res("SYSA.EDF").toPath()), StandardCharsets.ISO_8859_1);
		sysa = sysa.substring(0, sysa.indexOf("\nCF ") + 1);
		File day1 = tmp.newFile("SYSA1.EDF");
		Files.write(day1.toPath(), sysa.getBytes(StandardCharsets.ISO_8859_1));
		File day2 = tmp.newFile("SYSA2.EDF");
		Files.write(day2.toPath(), sysa.replace("DATE=11/10/26", "DATE=11/11/26").getBytes(StandardCharsets.ISO_8859_1));

		File out = new File(tmp.getRoot(), "MERGED.EDF");
		merge(out, day1, day2);
		CConst cc = ZCPTest.newCC();
		CP2KParseErrorHandler eh = ModelLoad.load(cc, new File[] { out }, null, new ArrayList<Message>(), "Loading", false);
		assertNull(eh == null ? null : eh.allMessages(), eh);
		assertEquals(6, EDF.createEDF(cc.getModel()).getHead().getSubSegmentList(SAMP.class).size());
	}

	@Test
	public void overlappingIntervalsAreNotMerged() throws Exception {
		File out = new File(tmp.getRoot(), "MERGED.EDF");
		File log = merge(out, res("SYSA.EDF"), res("SYSB.EDF"));
		assertFalse(out.exists());
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("overlapping samples"));
	}
}
