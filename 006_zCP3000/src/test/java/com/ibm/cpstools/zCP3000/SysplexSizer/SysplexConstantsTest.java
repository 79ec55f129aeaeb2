package com.ibm.cpstools.zCP3000.SysplexSizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.cpstools.zCP3000.CFPanel.Link.Link_Utilities;

import org.junit.Test;

public class SysplexConstantsTest {

	/** Channel types map to basic link types through the parallel LNKTYP/basicTypes arrays. */
	@Test
	public void channelTypesMapToBasicTypes() {
		assertEquals("ICA", Link_Utilities.getBasicLinkType("CS5"));
		assertEquals("CE-LR", Link_Utilities.getBasicLinkType("CL5"));
		assertEquals("IC", Link_Utilities.getBasicLinkType("ICP"));
		assertEquals("ISC", Link_Utilities.getBasicLinkType("CFP"));
		assertEquals("IFB", Link_Utilities.getBasicLinkType("CIB"));
	}

	/** Each full link type is found by the first basic type it starts with (ICA and ICB before IC). */
	@Test
	public void firstMatchingBasicTypeIsTheRightOne() {
		String[][] expected = { { "ICA", "ICA" }, { "ICB-4", "ICB" }, { "IC", "IC" }, { "IFB3-1x", "IFB" }, { "ISC-3", "ISC" },
				{ "CE-LR", "CE-LR" } };
		for (String[] e : expected) {
			String found = null;
			for (String b : SysplexConstants.basicTypes) {
				if (e[0].startsWith(b)) {
					found = b;
					break;
				}
			}
			assertEquals(e[0], e[1], found);
		}
		assertEquals(SysplexConstants.basicTypes.length, SysplexConstants.LNKTYP.length);
	}

	@Test
	public void linkTypeTables() {
		for (String t : SysplexConstants.validLinkTypes) assertTrue(t, SysplexConstants.isValidLinkType(t));
		assertFalse(SysplexConstants.isValidLinkType("XYZ"));
		assertFalse(SysplexConstants.isValidLinkType(null));
		assertEquals(7, SysplexConstants.getSubchannels("IFB-12x", true));
		assertEquals(32, SysplexConstants.getSubchannels("IFB-12x", false));
		assertEquals(7, SysplexConstants.getSubchannels("unknown", true));
		// 12x InfiniBand runs at half speed when either end is older than family 401.
		assertEquals(SysplexConstants.getLinkSpeed("IFB-12x", 401, 401, 0) / 2,
				SysplexConstants.getLinkSpeed("IFB-12x", 301, 401, 0), 1e-9);
	}

	@Test
	public void newerLinkTypesMoveABiggerBlock() {
		CFPrimitives oldP = SysplexConstants.getCFPrimitives("Cache", false);
		CFPrimitives newP = SysplexConstants.getCFPrimitives("Cache", true);
		assertEquals(oldP.getSize(true) + 256, newP.getSize(true), 1e-9);
		// The table itself is not changed by a request for the bigger block.
		assertEquals(oldP.getSize(true), SysplexConstants.getCFPrimitives("Cache", false).getSize(true), 1e-9);
		assertTrue(SysplexConstants.useBiggerDataSize("ICA"));
		assertFalse(SysplexConstants.useBiggerDataSize("ISC-3"));
		// An unknown workload type uses the default (last) one; an unknown group has no operations.
		assertEquals(SysplexConstants.getOpsRate("Generic", "Lock"), SysplexConstants.getOpsRate("nope", "Lock"), 1e-9);
		assertEquals(0.0, SysplexConstants.getOpsRate("Generic", "nope"), 1e-9);
		assertEquals("CACH", SysplexConstants.getStrType("Cache"));
		assertEquals("LIST", SysplexConstants.getStrType("List:XCF"));
	}
}
