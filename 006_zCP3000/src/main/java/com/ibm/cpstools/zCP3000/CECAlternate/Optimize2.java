package com.ibm.cpstools.zCP3000.CECAlternate;

import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.WaitCursor;

/**
 * Balances the logical engines and weights of the LPARs of an alternate processor, pool by pool:
 * index 0 CP, 1 zAAP, 2 zIIP, 3 IFL, 4 ICF. Each LPAR gets engines in proportion to its share of
 * the MIPS used in the pool on the base processor, and a weight in proportion to the same share.
 */
public class Optimize2 {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/** Per pool: the engine count field, the logical engine field prefix and the weight field prefix. */
	static final String[] ENGINES = { "CPV", "ZAAPV", "ZIIPV", "IFLV", "ICFV" };
	static final String[] LCPS = { "LPPRC", "LPPRZ", "LPPRP", "LPPRL", "LPPRI" };
	static final String[] WEIGHTS = { "LPWT", "LPWZ", "LPWP", "LPWL", "LPWI" };

	CConst cc;
	CECAlternateView view;
	CECG cec;
	ALTCPU alt;
	String proc;

	public Optimize2(CConst cc, CECAlternateView view, CECG cec, ALTCPU alt, String proc) {
		this.cc = cc;
		this.view = view;
		this.cec = cec;
		this.alt = alt;
		this.proc = proc;
	}

	/**
	 * Rewrites the logical engines and weights of every LPAR of the alternate, in every interval.
	 */
	public void process() {
		WaitCursor.wait(view);
		String[] lpars = ((CEC) cec).getLPARNames();
		Utilization ut = cc.getMCC().getMc(cec).getUtilization();
		int samples = cec.getNoSamples();
		double[][][] lcpOut = new double[5][lpars.length][samples];
		double[][][] weightOut = new double[5][lpars.length][samples];
		for (int k = 0; k < samples; k++) {
			int[] totEngines = new int[5];
			int[] totalWeights = new int[5];
			double[][] logicals = new double[5][lpars.length];
			double[][] share = new double[5][lpars.length];
			double[] used = new double[5];
			for (int j = 0; j < 5; j++) {
				totEngines[j] = alt.hasField(ENGINES[j]) ? (int) alt.getVector(ENGINES[j]).i(k) : 0;
				for (int i = 0; i < lpars.length; i++) {
					double en = field(LCPS[j], i, k);
					double wt = field(WEIGHTS[j], i, k);
					logicals[j][i] = en;
					weightOut[j][i][k] = wt;
					lcpOut[j][i][k] = en;
					if (en <= 0.0 || wt <= 0.0) continue;
					share[j][i] = mips(ut, j, lpars[i], k);
					used[j] += share[j][i];
					totalWeights[j] += (int) wt;
				}
			}
			double[][] needed = new double[5][lpars.length];
			boolean[] hasOne = new boolean[5];
			for (int j = 0; j < 5; j++) {
				hasOne[j] = totEngines[j] == 1;
				for (int i = 0; i < lpars.length; i++) {
					share[j][i] = used[j] == 0.0 ? 0.0 : share[j][i] / used[j];
					needed[j][i] = share[j][i] * totEngines[j];
				}
			}
			double[][] result = figureLCPAndWeights(k, lpars, ut, needed, totEngines, logicals, hasOne, true);
			for (int j = 0; j < 5; j++) {
				for (int i = 0; i < lpars.length; i++) {
					if (result[j][i] == 0.0) continue;
					lcpOut[j][i][k] = result[j][i];
					weightOut[j][i][k] = Math.round(share[j][i] * totalWeights[j]);
				}
			}
		}
		for (int j = 0; j < 5; j++) {
			for (int i = 0; i < lpars.length; i++) {
				if (!alt.hasField(LCPS[j] + (i + 1))) continue;
				alt.setVector(LCPS[j] + (i + 1), lcpOut[j][i]);
				if (alt.hasField(WEIGHTS[j] + (i + 1))) alt.setVector(WEIGHTS[j] + (i + 1), weightOut[j][i]);
			}
		}
		WaitCursor.clear(view);
	}

	private double field(String prefix, int lpar, int interval) {
		String f = prefix + (lpar + 1);
		return alt.hasField(f) ? alt.getVector(f).i(interval) : 0.0;
	}

	private static double mips(Utilization ut, int pool, String lpar, int interval) {
		switch (pool) {
		case 0: return ut.getCPUtilMIPS(lpar).i(interval);
		case 1: return ut.getZAAPUtilMIPS(lpar).i(interval);
		case 2: return ut.getZIIPUtilMIPS(lpar).i(interval);
		case 3: return ut.getIFLUtilMIPS(lpar).i(interval);
		default: return ut.getICFUtilMIPS(lpar).i(interval);
		}
	}

	/**
	 * The logical engines each LPAR needs, per pool ([pool][lpar]). An LPAR without logical engines
	 * in the pool gets 0 (left unchanged). Otherwise it gets what its share needs, rounded up to whole
	 * engines when wholeEngines is set, at least one engine and at most the pool's engines; in a pool
	 * of one engine every LPAR gets that one engine.
	 *
	 * @param interval the interval the values are for
	 * @param lpars the LPAR names
	 * @param ut the utilization of the base processor
	 * @param lcpsNeeded engines needed by share ([pool][lpar])
	 * @param totEngines the engines of each pool
	 * @param logicals the current logical engines ([pool][lpar])
	 * @param baseHasOneForPool whether each pool has a single engine
	 * @param wholeEngines round up to whole engines
	 * @return the new logical engines ([pool][lpar]), 0 where unchanged
	 */
	public static double[][] figureLCPAndWeights(int interval, String[] lpars, Utilization ut, double[][] lcpsNeeded,
			int[] totEngines, double[][] logicals, boolean[] baseHasOneForPool, boolean wholeEngines) {
		double[][] result = new double[lcpsNeeded.length][lpars.length];
		for (int j = 0; j < lcpsNeeded.length; j++) {
			if (totEngines[j] <= 0) continue;
			for (int i = 0; i < lpars.length; i++) {
				if (logicals[j][i] <= 0.0) continue;
				if (baseHasOneForPool[j]) {
					result[j][i] = 1.0;
					continue;
				}
				double need = wholeEngines ? Math.ceil(lcpsNeeded[j][i] - 1e-9) : lcpsNeeded[j][i];
				result[j][i] = Math.min(totEngines[j], Math.max(1.0, need));
			}
		}
		return result;
	}
}
