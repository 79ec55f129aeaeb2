/*
 * Checks how a growth tree node's growth is resolved: a node with none inherits from its nearest
 * ancestor that has some, an array set nearer overrides a single value set further up, and
 * clearGrowth removes the node's own growth.
 */
package com.ibm.cpstools.zCP3000.ConvCP;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TreeNodeTest {

	@Test
	public void growthIsInheritedFromTheNearestAncestor() {
		TreeNode ent = new TreeNode("ENT", null);
		TreeNode cec = new TreeNode("CEC1", null);
		TreeNode sys = new TreeNode("SYS1", null);
		ent.add(cec);
		cec.add(sys);
		assertTrue(sys.isOnePercent());
		assertArrayEquals(new double[] { 0, 0 }, TreeNode.makePercentArray(sys, 2, false), 0);
		ent.setOnePercent(0.1);
		assertArrayEquals(new double[] { 0.1, 0.1, 0.1 }, TreeNode.makePercentArray(sys, 3, false), 1e-12);
		// With the percent flag true the inherited 0.1 comes back scaled to 10.
		assertArrayEquals(new double[] { 10, 10 }, TreeNode.makePercentArray(sys, 2, true), 1e-9);
		cec.setPercentArray(new double[] { 0.2, -0.1 });
		assertFalse(sys.isOnePercent());
		assertArrayEquals(new double[] { 0.2, -0.1 }, sys.getPercentArray(), 0);
		sys.setOnePercent(0.05);
		assertTrue(sys.isOnePercent());
		assertArrayEquals(new double[] { 0.05 }, TreeNode.makePercentArray(sys, 1, false), 0);
		sys.clearGrowth();
		assertFalse(sys.isOnePercent());
	}
}
