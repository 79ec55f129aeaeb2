package com.ibm.cpstools.zCP3000.ConvCP;

import com.ibm.cpstools.zCP3000.data.Base;

import java.util.Arrays;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the growth tree used to convert a PA model to capacity planning: the enterprise, a
 * CPC, a system, a workload or a CF. Its user object is the list of segments it stands for (null
 * for the enterprise). The growth of a node is one rate for every period or a rate per period; a
 * node without its own growth takes that of its nearest ancestor, and the enterprise defaults to
 * no growth. Rates are fractions per period (0.1 = 10%).
 */
@SuppressWarnings("serial")
public class TreeNode extends DefaultMutableTreeNode {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	private final String label;
	private Double onePercent = null;
	private double[] percents = null;

	public TreeNode(String label, List<Base> segments) {
		super(segments);
		this.label = label;
	}

	public String toString() {
		TreeNode spec = specNode();
		String growth = spec == null ? "0%" : spec.isOwnOnePercent() ? Math.round(spec.onePercent * 1000) / 10.0 + "%" : "*";
		return label + " (" + growth + (spec != this ? ", inherited" : "") + ")";
	}

	/**
	 * One growth rate for every period of this node.
	 */
	public void setOnePercent(double rate) {
		onePercent = rate;
		percents = null;
	}

	/**
	 * A growth rate per period of this node.
	 */
	public void setPercentArray(double[] rates) {
		percents = rates.clone();
		onePercent = null;
	}

	/**
	 * Drops the growth of this node, so it takes that of its ancestors again.
	 */
	public void clearGrowth() {
		onePercent = null;
		percents = null;
	}

	private boolean isOwnOnePercent() {
		return percents == null;
	}

	/**
	 * The node's own single rate, or null when it has none.
	 */
	Double getOwnOnePercent() {
		return onePercent;
	}

	/**
	 * This node when it has its own growth, else its nearest ancestor with one, else null.
	 */
	private TreeNode specNode() {
		for (javax.swing.tree.TreeNode n = this; n instanceof TreeNode; n = n.getParent()) {
			TreeNode t = (TreeNode) n;
			if (t.onePercent != null || t.percents != null) return t;
		}
		return null;
	}

	/**
	 * True when one rate applies to every period (also when no growth was given at all).
	 */
	public boolean isOnePercent() {
		TreeNode spec = specNode();
		return spec == null || spec.isOwnOnePercent();
	}

	/**
	 * The rates per period, when they were given per period.
	 */
	public double[] getPercentArray() {
		TreeNode spec = specNode();
		return spec == null || spec.percents == null ? new double[0] : spec.percents.clone();
	}

	/**
	 * The one rate of the node repeated for the periods; in percent when inPercent is set, else as a
	 * fraction.
	 */
	public static double[] makePercentArray(TreeNode tn, int periods, boolean inPercent) {
		TreeNode spec = tn.specNode();
		double rate = spec == null || spec.onePercent == null ? 0.0 : spec.onePercent;
		double[] rtn = new double[periods];
		Arrays.fill(rtn, inPercent ? rate * 100.0 : rate);
		return rtn;
	}
}
