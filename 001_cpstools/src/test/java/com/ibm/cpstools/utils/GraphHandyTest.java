/*
 * Checks that array2CommaAndText gives an empty string for no words, the word itself for one, and
 * commas with "and" before the last word for two or more.
 */
package com.ibm.cpstools.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GraphHandyTest {

	@Test
	public void joinsWithCommasAndAnd() {
		assertEquals("", GraphHandy.array2CommaAndText(new String[0]));
		assertEquals("CEC1", GraphHandy.array2CommaAndText(new String[] { "CEC1" }));
		assertEquals("CEC1 and CEC2", GraphHandy.array2CommaAndText(new String[] { "CEC1", "CEC2" }));
		assertEquals("GCP, zIIP and IFL", GraphHandy.array2CommaAndText(new String[] { "GCP", "zIIP", "IFL" }));
	}
}
