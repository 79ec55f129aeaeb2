/*
 * Checks figureLCPAndWeights, which returns logical engines per pool and per LPAR, on the first
 * pool's numbers.
 */
package com.ibm.cpstools.zCP3000.CECAlternate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Optimize2Test {

	private static final String[] LPARS = { "A", "B", "C" };

	@Test
	public void enginesFollowTheShareRoundedUpWithinThePool() {
		double[][] needed = { { 7.5, 2.5, 0.1 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 } };
		double[][] logicals = { { 4, 4, 2 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 } };
		int[] engines = { 10, 0, 0, 0, 0 };
		double[][] r = Optimize2.figureLCPAndWeights(0, LPARS, null, needed, engines, logicals, new boolean[5], true);
		// Needs of 7.5, 2.5 and 0.1 each round up, to 8, 3 and 1, and each is checked on its own
		// rather than against the 10-engine total.
		assertEquals(8.0, r[0][0], 0);
		assertEquals(3.0, r[0][1], 0);
		assertEquals(1.0, r[0][2], 0); // at least one engine
		assertEquals(0.0, r[1][0], 0); // empty pool: unchanged
	}

	@Test
	public void capsAndSpecialCases() {
		double[][] needed = { { 12.3, 0, 0 }, { 0.4, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 } };
		double[][] logicals = { { 4, 0, 0 }, { 1, 1, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 } };
		int[] engines = { 6, 1, 0, 0, 0 };
		boolean[] one = { false, true, false, false, false };
		double[][] r = Optimize2.figureLCPAndWeights(0, LPARS, null, needed, engines, logicals, one, true);
		// 12.3 is capped at the 6-engine pool.
		assertEquals(6.0, r[0][0], 0); // never more than the pool
		assertEquals(0.0, r[0][1], 0); // no logical engines: unchanged
		// The flagged pool of one engine gives 1 to each LPAR that has logicals.
		assertEquals(1.0, r[1][0], 0); // single engine pool
		assertEquals(1.0, r[1][1], 0);
		// With wholeEngines false, 2.5 is returned as it is.
		double[][] frac = Optimize2.figureLCPAndWeights(0, LPARS, null, new double[][] { { 2.5, 0, 0 }, {}, {}, {}, {} },
				new int[] { 6, 0, 0, 0, 0 }, new double[][] { { 1, 0, 0 }, {}, {}, {}, {} }, new boolean[5], false);
		assertEquals(2.5, frac[0][0], 0); // not rounded without wholeEngines
	}
}
