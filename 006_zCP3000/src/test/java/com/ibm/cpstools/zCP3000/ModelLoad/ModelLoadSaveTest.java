package com.ibm.cpstools.zCP3000.ModelLoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.zCP3000.ZCPTest;
import com.ibm.cpstools.zCP3000.ConvCP.TreeNode;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFileManager;
import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CP2KParseErrorHandler;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SAMP;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.WORKG;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JFrame;
import javax.xml.XMLConstants;
import javax.xml.validation.SchemaFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Load of EDFs and studies and save of studies, through the program's own load and save (File
 * menu "Load" and "Save"). The test data are two small EDFs (SYSA.EDF, SYSB.EDF): two z/OS systems
 * on CPC CEC1, sysplex PLEX1 with coupling facility CF01 and one structure, three intervals.
 * <p>
 * Runs with the working directory of the program (run/zCP3000, where the schemas are) and a
 * fresh preferences root (-Djava.util.prefs.userRoot).
 */
public class ModelLoadSaveTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static CConst newCC() {
		return ZCPTest.newCC();
	}

	private File res(String name) throws Exception {
		return new File(getClass().getResource(name).toURI());
	}

	/** The load itself (ModelLoad.load): EDFs to one merged PA model. */
	private CConst loadEDFs() throws Exception {
		CConst cc = newCC();
		CP2KParseErrorHandler eh = ModelLoad.load(cc, new File[] { res("SYSA.EDF"), res("SYSB.EDF") }, null, new ArrayList<Message>(), "Loading", false);
		assertNull(eh == null ? null : eh.allMessages(), eh);
		return cc;
	}

	/** The whole File > Load job, with the edits and the capacity (MIPS) figures after the load. */
	private CConst loadEDFsFully() throws Exception {
		CConst cc = newCC();
		assertTrue(CP2KFrameFileManager.loadAFile(cc, new File[] { res("SYSA.EDF"), res("SYSB.EDF") }, (JFrame) null, false, false));
		return cc;
	}

	private static byte[] save(CConst cc, File f) throws Exception {
		ModelSave.save(cc, f);
		return Files.readAllBytes(f.toPath());
	}

	/** A saved study without HEAD FILECPCLP, which a study load turns into SYS FILENM. */
	private static String withoutFileOrigin(byte[] study) throws Exception {
		return new String(study, "UTF-8").replaceAll(" FILECPCLP=\"[^\"]*\"", "");
	}

	@Test
	public void twoEDFsLoadIntoOnePAModel() throws Exception {
		CConst cc = loadEDFs();
		Model m = cc.getModel();
		assertTrue(m.isPAValid());
		EDF edf = EDF.createEDF(m);
		List<CEC> cecs = edf.getSubSegmentList(CEC.class);
		assertEquals(1, cecs.size());
		assertEquals("CEC1", cecs.get(0).getText("CECID"));
		List<String> sysids = new ArrayList<String>();
		for (SYS s : cecs.get(0).getSubSegmentList(SYS.class))
			sysids.add(s.getText("SYSID"));
		assertTrue(sysids.contains("SYSA") && sysids.contains("SYSB"));
		HEAD head = edf.getHead();
		assertEquals(3, head.getSubSegmentList(SAMP.class).size());
		assertEquals("TESTCO", head.getText("ENT"));
		// the two EDFs describe the same coupling facility: it is merged into one
		int cfs = 0;
		for (CEC c : cecs)
			cfs += c.getSubSegmentList(CF.class).size();
		assertEquals(1, cfs);
	}

	@Test
	public void savedPAStudyLoadsBackToTheSameModel() throws Exception {
		CConst cc = loadEDFs();
		byte[] first = save(cc, tmp.newFile("study.3PA"));
		// the study's schema passes a standard validator
		SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(new File("cps.xsd"));

		CConst cc2 = newCC();
		assertNull(ModelLoad.load(cc2, new File[] { new File(tmp.getRoot(), "study.3PA") }, null, new ArrayList<Message>(), "Loading", false));
		assertTrue(cc2.getModel().isPAValid());
		// a study load turns HEAD FILECPCLP (which LPAR came from which EDF) into SYS FILENM, which
		// the SYS records have already: apart from that field, the model is the same
		String expected = new String(first, "UTF-8").replaceFirst(" FILECPCLP=\"[^\"]*\"", "");
		assertEquals(expected, new String(save(cc2, tmp.newFile("again.3PA")), "UTF-8"));
	}

	/** Values that Java writes with an exponent are stored as they are, per interval. */
	@Test
	public void storedValuesWithAnExponentKeepTheirSize() throws Exception {
		CConst cc = loadEDFs();
		CEC cec = EDF.createEDF(cc.getModel()).getSubSegmentList(CEC.class).get(0);
		cec.setVector("LPPCTM1", new double[] { 1.5E10, 2.0E10, 1.0E-10 });
		CPV stored = cec.getVector("LPPCTM1");
		assertEquals(1.5E10, stored.i(0), 1.0);
		assertEquals(2.0E10, stored.i(1), 1.0);
		assertEquals(1.0E-10, stored.i(2), 1e-20);
	}

	/**
	 * The growth tree of the conversion to capacity planning: enterprise, CPCs, systems with their
	 * workloads, CFs; 1% growth per period for everything.
	 */
	private static TreeNode growthTree(CConst cc) {
		EDF edf = EDF.createEDF(cc.getModel());
		TreeNode root = new TreeNode(edf.getHead().getText("ENT"), null);
		root.setOnePercent(0.01);
		for (CEC cec : edf.getSubSegmentList(CEC.class)) {
			TreeNode ctn = new TreeNode(cec.getText("CECID"), Collections.<Base>singletonList(cec));
			root.add(ctn);
			for (SYS sys : cec.getSubSegmentList(SYS.class)) {
				TreeNode stn = new TreeNode(sys.getText("SYSID"), Collections.<Base>singletonList(sys));
				ctn.add(stn);
				for (WORKG w : sys.getSubSegmentListWork(sys.getWorkClass()))
					stn.add(new TreeNode(w.getText("WDESC"), Collections.<Base>singletonList(w)));
			}
			for (CF cf : cec.getSubSegmentList(CF.class))
				ctn.add(new TreeNode(cf.getText("CFNAME"), Collections.<Base>singletonList(cf)));
		}
		return root;
	}

	@Test
	public void consumedMipsTotalsCountTheZIIPs() throws Exception {
		CConst cc = loadEDFsFully();
		MipsConsumed mc = cc.getMCC(false).getMc("CEC1");
		// LPA (SYSA) uses its zIIP: the totals over all intervals hold the same MIPS as those of
		// one interval, zIIP included
		assertTrue(mc.getZiipMipsUsed("LPA", 0) > 0);
		assertEquals(mc.getMipsUsed("LPA", 0), mc.getMipsUsed("LPA").i(0), 1e-6);
		assertEquals(mc.getMipsUsed(0), mc.getMipsUsed().i(0), 1e-6);
	}

	@Test
	public void savedCPStudyLoadsBackToTheSameModel() throws Exception {
		CConst cc = loadEDFsFully();
		ConvertPA2CP.convert(cc, new GregorianCalendar(2027, 0, 1).getTime(), 12, 2, growthTree(cc), 0.0);
		assertTrue(cc.getModel().isCPValid());
		byte[] first = save(cc, tmp.newFile("study.3CP"));

		CConst cc2 = ZCPTest.newCCWithFrame();
		assertTrue(CP2KFrameFileManager.loadAFile(cc2, new File[] { new File(tmp.getRoot(), "study.3CP") }, cc2.getMainFrame(), false, false));
		assertTrue(cc2.getModel().isCPValid());
		assertEquals(withoutFileOrigin(first), withoutFileOrigin(save(cc2, tmp.newFile("again.3CP"))));
	}

	@Test
	public void savedQMStudyKeepsItsPAOriginal() throws Exception {
		CConst cc = loadEDFsFully();
		ConvertPA2QM.convert(cc);
		assertTrue(cc.getModel().isQMValid());
		byte[] first = save(cc, tmp.newFile("study.3QM"));

		CConst cc2 = ZCPTest.newCCWithFrame();
		assertTrue(CP2KFrameFileManager.loadAFile(cc2, new File[] { new File(tmp.getRoot(), "study.3QM") }, cc2.getMainFrame(), false, false));
		Model m2 = cc2.getModel();
		assertTrue(m2.isQMValid());
		// the PA model the QM study was made from comes back as well
		assertNotNull(m2.doc);
		assertEquals(1, EDF.createQMOriginalEDF(m2).getSubSegmentList(CEC.class).size());
		assertEquals(withoutFileOrigin(first), withoutFileOrigin(save(cc2, tmp.newFile("again.3QM"))));
	}

	@Test
	public void malformedEDFIsRefusedWithItsMessage() throws Exception {
		CConst cc = newCC();
		List<Message> msgs = new ArrayList<Message>();
		CP2KParseErrorHandler eh = ModelLoad.load(cc, new File[] { res("BAD.EDF") }, null, msgs, "Loading", false);
		assertNotNull(eh);
		assertTrue(eh.errors() > 0);
		assertTrue(eh.allMessages(), eh.allMessages().contains("= missing"));
		assertFalse(cc.getModel().isValid());
	}

	@Test
	public void fileWithoutHeadRecordIsNoEDF() throws Exception {
		CConst cc = newCC();
		CP2KParseErrorHandler eh = ModelLoad.load(cc, new File[] { res("NOHEAD.EDF") }, null, new ArrayList<Message>(), "Loading", false);
		assertNotNull(eh);
		assertTrue(eh.allMessages(), eh.allMessages().contains("NOHEAD.EDF"));
		assertNull(cc.getModel().getRootElement());
	}

	@Test
	public void aStudyIsLoadedAlone() throws Exception {
		CConst cc = loadEDFs();
		File study = tmp.newFile("study.3PA");
		ModelSave.save(cc, study);
		CConst cc2 = newCC();
		CP2KParseErrorHandler eh = ModelLoad.load(cc2, new File[] { res("SYSA.EDF"), study }, null, new ArrayList<Message>(), "Loading", false);
		assertNotNull(eh);
		assertTrue(eh.allMessages(), eh.allMessages().contains("study.3PA"));
		assertFalse(cc2.getModel().isValid());
	}
}
