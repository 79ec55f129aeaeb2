package com.ibm.cpstools.zBNA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zpcr.LSPRInterface.CP3KZPCRProperties;

import java.io.File;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/**
 * A first start in a working directory without zpcr.properties (in a JVM of its own, see the
 * pom): the settings restored from zpcr.properties.default are used in that same run.
 */
public class FirstStartJobTest extends ZBNATest {

	/** Runs before ZBNATest starts the program and loads the pair. */
	@ClassRule
	public static final ExternalResource noProperties = new ExternalResource() {
		@Override
		protected void before() {
			new File("zpcr.properties").delete();
		}
	};

	/** The MIPS per CP of the first start are those of a second start, which reads the restored file. */
	@Test
	public void testFirstStartUsesRestoredSettings() throws Exception {
		double first = BNAData.getMIPSperCPs();
		assertTrue(dialogs.toString(), dialogs.toString().contains("missing or corrupt"));
		CP3KZPCRProperties.getSingleton().getCustomizationProperties(true);
		onEDT(() -> {
			zBNA.bnaData.cc.getMCC().propertyChange(null);
			return zBNA.bnaData.populateEDFData();
		});
		assertEquals(BNAData.getMIPSperCPs(), first, 1e-6);
	}
}
