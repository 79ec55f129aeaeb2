/*
 * Checks BitTester: a mask of '1', '0' and '.' characters is matched against a byte's bits from
 * the high bit down, with '.' matching either value, optionally at a byte offset into the hex
 * field; bit ranges come back as strings.
 */
package com.ibm.cpstools.zBNA.model.zedc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BitTesterTest {

	@Test
	public void testMasks() {
		// 8A = 10001010
		assertTrue(BitTester.testbit("8A", "1......."));
		assertTrue(BitTester.testbit("8A", "....1.1."));
		assertTrue(BitTester.testbit("8A", ".000.0.0"));
		assertTrue(BitTester.testbit("8A", "........"));
		assertFalse(BitTester.testbit("8A", ".1......"));
		assertFalse(BitTester.testbit("8A", "0......."));
		assertFalse(BitTester.testbit("8A", "......11"));
	}

	/**
	 * Offset 1 selects the second byte, 03, so only its low two bits are set; a field that is too
	 * short, empty or not hex must give false rather than throw.
	 */
	@Test
	public void testByteOffset() {
		// the second byte of the field is 03 = 00000011
		assertTrue(BitTester.testbit("8003", 1, "......11"));
		assertFalse(BitTester.testbit("8003", 1, "1......."));
		// a field without that byte, or not hex, never matches
		assertFalse(BitTester.testbit("80", 1, "........"));
		assertFalse(BitTester.testbit("", "0......."));
		assertFalse(BitTester.testbit("ZZ", "........"));
	}

	@Test
	public void testBitRange() {
		// 20 = 00100000
		assertEquals("01", BitTester.getBitRange("20", 1, 3));
		assertEquals("00", BitTester.getBitRange("20", 3, 5));
		assertEquals("00100000", BitTester.getBitRange("20", 0, 8));
	}
}
