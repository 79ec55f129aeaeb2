package com.ibm.cpstools.zCP3000.ModelLoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ModelUtilitiesTest {

	@Test
	public void gmtOffsetsRoundToTheNearestQuarterHour() {
		assertEquals("-5:00", ModelUtilities.roundGMT("-4:59:59.99"));
		assertEquals("5:30", ModelUtilities.roundGMT("5:29:40"));
		assertEquals("9:45", ModelUtilities.roundGMT("9:45"));
		// a few minutes west of UTC is UTC, without a sign
		assertEquals("0:00", ModelUtilities.roundGMT("-0:05"));
	}

	@Test
	public void skeletonNamesItsSchema() {
		assertEquals(ModelLoadXML.EDFs + 3, ModelLoadXML.typeOf(ModelUtilities.newDocSkeleton("qm.xsd")));
		assertEquals(-1, ModelLoadXML.typeOf(ModelUtilities.newDocSkeleton("other.xsd")));
	}

	@Test
	public void skippedIntervalsKeepTheSamplesInStep() {
		// interval 1 is not valid; intervals 0 and 2 agree, so the EDFs match
		MaxPctDiff pd = new MaxPctDiff("1000 1000 2000", "1000 2000 2000", new boolean[] { true, false, true }, null);
		assertFalse(pd.isProblem());
	}
}
