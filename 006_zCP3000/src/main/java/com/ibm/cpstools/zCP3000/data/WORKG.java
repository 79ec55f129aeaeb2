/*
 * Wraps one workload node of the parsed XML model and derives figures from its fields: CP busy
 * ratios, zIIP busy ratios, CP time net of offloaded time, zAAP and zIIP potential, and a
 * stability score. The busy methods find the parent SYS and its parent CEC in the DOM, pick the
 * processor count for the current mode and scale it by the interval durations from HEAD. They then
 * divide the workload's CP time or zIIP time by that capacity. combine and combineCP fold other
 * workloads into this one in place, summing or weighting each schema attribute and, in combine,
 * moving or merging WDSN child nodes. The static combine methods group or filter copies of a
 * workload list by the dot-separated parts of WDESC and a configured level.
 */
package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.utils.schema.SchemaConstants;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Profile.ProfileData;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.CPUtil;
import com.ibm.cpstools.zCP3000.utils.FitLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

public class WORKG extends Base {
	static final String[] workloadTypes = new String[] { "CB-L", "WASDB", "OLTP-W", "OLTP-T" };

	public WORKG(Node e_, Schema schema_) {
		super(e_, schema_);
	}
	
	public WORKG(WORKG toCopy) {
		super(toCopy.e, toCopy.schema);
	}

	/**
	 * Physical busy of CPs only, with the SYS, CEC and HEAD worked out from this node's position
	 * in the model.
	 */
	public CPV getCPPBusy(CConst cc) {
		return getBusyA(cc, true, false, true);
	}

	public CPV getCPPBusy(CConst cc, HEAD head, CEC cec, SYSG sys) {
		return getBusy(cc, true, false, head, cec, sys, true);
	}

	public CPV getCPLBusy(CConst cc) {
		return getBusyA(cc, true, true, true);
	}

	public CPV getCPLBusyIncludeParked(CConst cc) {
		return getBusyA(cc, true, true, false);
	}

	public CPV getCPLBusy(CConst cc, HEAD head, CEC cec, SYSG sys) {
		return getBusy(cc, true, true, head, cec, sys, true);
	}

	/**
	 * Expects this workload node to sit directly under a SYS node, which in turn sits directly
	 * under a CEC node. HEAD comes from the model that cc belongs to.
	 */
	private CPV getBusyA(CConst cc, boolean cPsOnly, boolean logical, boolean excludeParked) {
		SYSG sys = new SYS(e.getParentNode(), schema);
		CEC cec = new CEC(sys.e.getParentNode(), schema);
		HEAD head = HEAD.createHEAD(cc.getModel());
		return getBusy(cc, cPsOnly, logical, head, cec, sys, excludeParked);
	}

	/**
	 * Returns CP time divided by processor capacity per interval, where a.divZ(b) is a over b, as
	 * in combineWeight. Logical mode uses the LPAR's logical processor vectors. Physical mode uses
	 * the machine's processor counts from the MIPSAndPUs lookup.
	 */
	private CPV getBusy(CConst cc, boolean cPsOnly, boolean logical, HEAD head, CEC cec, SYSG sys, boolean excludeParked) {
		CPV cpu;
		// In PA and B4A modes the CEC keeps one vector per LPAR, so the number is appended to the
		// name; LPARNO "3" selects "LPPRC3". In QM mode the CP, zAAP and zIIP vectors are read
		// from SYS without a suffix.
		String lparNoT = sys.getText("LPARNO");
		if (logical) {
			if (cec.inPAMode() || cec.inB4AMode()) {
				cpu = cec.getVector("LPPRC" + lparNoT);
				if(!cPsOnly) {
					cpu = cpu.add(cec.getVector("LPPRZ" + lparNoT));
					cpu = cpu.add(cec.getVector("LPPRP" + lparNoT));
					cpu = cpu.add(cec.getVector("LPPRI" + lparNoT));
					cpu = cpu.add(cec.getVector("LPPRL" + lparNoT));
				}
			} else if (cec.inQMMode()) {
				cpu = sys.getVector("LPPRC");
				if(!cPsOnly) {
					cpu = cpu.add(sys.getVector("LPPRZ"));
					cpu = cpu.add(sys.getVector("LPPRP"));
					cpu = cpu.add(cec.getVector("LPPRI"));
					cpu = cpu.add(cec.getVector("LPPRL"));
				}
			} else {
				// None of the three LPAR modes applies, so there is no logical vector to read.
				throw new CP2KLogicException("WORKG.getBusy called in CP mode");
			}
		} else {
			MIPSAndPUs mp = cc.getMCC(cec.inB4AMode()).getMc(cec).getMp();
			cpu = mp.getCPs();
			if (!cPsOnly) {
				// Without cPsOnly the capacity is the sum of CPs, zAAPs, zIIPs, ICFs and IFLs.
				cpu = cpu.add(mp.getZAAPs().add(mp.getZIIPs().add(mp.getICFs().add(mp.getIFLs()))));
			} else if (
					(cec.inPAMode() || cec.inB4AMode()) && cec.getVector("LPPRC" + lparNoT).max() == 0.0 ||
					cec.inQMMode() && sys.getVector("LPPRC").max() == 0.0
					) {
				// When the LPAR's logical CP vector has a maximum of zero in every interval, the
				// machine's CP count is replaced, so physical CP capacity is not credited to an
				// LPAR with no logical CPs.
				cpu = CPV.newCPV(this);
			}
		}
		// Converts processor counts into processor-time per interval. For example, 4 CPs over a
		// duration of 900 gives 3600, and CP time of 1800 then yields a busy of 0.5.
		cpu = cpu.mult(head.getDurAsVector());
		return getCPTime(cec, sys, cec).divZ(cpu);
	}

	private CPV getZiipBusyA(CConst cc, boolean logical, boolean excludeParked) {
		SYSG sys = new SYS(e.getParentNode(), schema);
		CEC cec = new CEC(sys.e.getParentNode(), schema);
		HEAD head = HEAD.createHEAD(cc.getModel());
		return getZiipBusy(cc, logical, head, cec, sys, excludeParked);
	}

	public CPV getZiipPBusy(CConst cc) {
		return getZiipBusyA(cc, false, true);
	}

	/**
	 * Same scheme as getBusy but for zIIPs: logical mode reads LPPRP, physical mode reads the
	 * machine's zIIP count, and the numerator is WIIPV. In physical mode the zero test still uses
	 * the LPAR's logical CP vector LPPRC.
	 */
	private CPV getZiipBusy(CConst cc, boolean logical, HEAD head, CEC cec, SYSG sys, boolean excludeParked) {
		CPV cpu;
		String lparNoT = sys.getText("LPARNO");
		if (logical) {
			if (cec.inPAMode() || cec.inB4AMode()) {
				cpu = cec.getVector("LPPRP" + lparNoT);
			} else if (cec.inQMMode()) {
				cpu = sys.getVector("LPPRP");
			} else {
				throw new CP2KLogicException("WORKG.getBusy called in CP mode");
			}
		} else {
			MIPSAndPUs mp = cc.getMCC(cec.inB4AMode()).getMc(cec).getMp();
			cpu = mp.getZIIPs();
			if (
					(cec.inPAMode() || cec.inB4AMode()) && cec.getVector("LPPRC" + lparNoT).max() == 0.0 ||
					cec.inQMMode() && sys.getVector("LPPRC").max() == 0.0
				) {
				cpu = CPV.newCPV(this);
			}
		}
		cpu = cpu.mult(head.getDurAsVector());
		return getZIIPTime().divZ(cpu);
	}

	/**
	 * Folds every workload in list into this one, changing this node and detaching unmatched WDSN
	 * nodes from the others. A null cc writes without recording undo entries. The first pass
	 * applies some changes at once (dispersion fields set to "-1", pivot and lock fields removed)
	 * and only collects the computed totals.
	 */
	public WORKG combine(CConst cc, List<WORKG> list, String newName, String undoMessage) {
		Map<String, Object> toAddorReplace = new HashMap<String, Object>();
		// Totals are collected in a map and written in a second pass, so each weighted average
		// still reads this workload's own weight vector. If WCPUTM or TRANV were summed and
		// written first, this workload would be weighted by the combined total.
		for (Iterator<String> attit = schema.getAttributes("WORK"); attit.hasNext();) {
			String at = attit.next();
			if ("WDIV".equals(at)) {
				setText(cc, "WDIV", "-1", undoMessage);
			} else if ("WDCV".equals(at)) {
				setText(cc, "WDCV", "-1", undoMessage);
			} else if ("WDZAP".equals(at)) {
				setText(cc, "WDZAP", "-1", undoMessage);
			} else if ("WDZIP".equals(at)) {
				setText(cc, "WDZIP", "-1", undoMessage);
			} else if ("WDCAP".equals(at)) {
				setText(cc, "WDCAP", "-1", undoMessage);
			} else if ("WDCCP".equals(at)) {
				setText(cc, "WDCCP", "-1", undoMessage);
			} else if ("WPIV".equals(at)) {
				removeField("WPIV");
			} else if ("WPIVAT".equals(at)) {
				removeField("WPIVAT");
			} else if ("WCPCT".equals(at)) {
				removeField("WCPCT");
			} else if ("WRTD".equals(at)) {
				removeField("WRTD");
			} else if ("WLCK".equals(at)) {
				removeField("WLCK");
			} else if ("ABSSHR".equals(at) && hasField(at)) {
				toAddorReplace.put("ABSSHR", doASum(list, "ABSSHR"));
			} else if ("RELSHR".equals(at) && hasField(at)) {
				toAddorReplace.put("RELSHR", doASum(list, "RELSHR"));
			} else if ("MAXSHR".equals(at) && hasField(at)) {
				// Mean over this workload and the list. For example, 40, 60 and 80 sum to 180, and
				// 180 divided by 3 gives 60.
				CPV sum = (CPV)doASum(list, "MAXSHR");
				if (sum != null) {
					sum = sum.divZ(list.size()+1);
				}
				toAddorReplace.put("MAXSHR", sum);
			} else if ("LIMIT".equals(at) && hasField(at)) {
				// Missing LIMIT counts as "NONE". For example, one workload with "SOFT" and one
				// without give two distinct values, so the result is "MIXED". The list must not be
				// empty, or next() throws.
				HashSet<String> limitTypes = new HashSet<String>(4);
				for (WORKG w2 : list) {
					limitTypes.add(w2.hasField("LIMIT") ? w2.getText("LIMIT") : "NONE");
				}
				String newLimit = limitTypes.size() > 1 ? "MIXED" : limitTypes.iterator().next();
				toAddorReplace.put("LIMIT", newLimit);
			} else if ("WIMP".equals(at)) {
				// Importance becomes the CPU-time-weighted average of the individual values,
				// computed per interval by combineWeight.
				toAddorReplace.put("WIMP", combineWeight(list, "WIMP", "WCPUTM"));
			} else if ("WPRTY".equals(at)) {
				toAddorReplace.put("WPRTY", combineWeightedInt(list, "WPRTY", "WCPUTM"));
			} else if ("WPITYP".equals(at)) {
				removeField("WPITYP");
			} else if ("WPIVAL".equals(at)) {
				removeField("WPIVAL");
			} else if ("RESPV".equals(at)) {
				toAddorReplace.put("RESPV", combineWeight(list, "RESPV", "TRANV"));
			} else if ("WIORESPV".equals(at)) {
				toAddorReplace.put("WIORESPV", combineWeight(list, "WIORESPV", "WIOV"));
			} else if ("WSRBTM".equals(at)) {
				toAddorReplace.put("WSRBTM", combineWeight(list, "WSRBTM", "WCPUTM"));
			} else if (schema.sumAttribute("WORK", at)) {
				toAddorReplace.put(at, doASum(list, at));
			}
		}
		// doASum returns null when no workload has the field. Null matches no branch, so the field
		// is left untouched. HashMap order decides the order of the undo entries.
		for (String key : toAddorReplace.keySet()) {
			Object value = toAddorReplace.get(key);
			if (value instanceof CPV) {
				setVector(cc, key, (CPV)value, undoMessage);
			} else if (value instanceof double[]) {
				setDoubleArray(cc, key, (double[])value, undoMessage);
			} else if (value instanceof Integer) {
				setInt(cc, key, ((Integer)value).intValue(), undoMessage);
			} else if (value instanceof Double) {
				setDouble(cc, key, ((Double)value).doubleValue(), undoMessage);
			} else if (value instanceof String) {
				setText(cc, key, (String) value, undoMessage);
			}
		}
		// Each WDSN of the other workloads is either merged into this workload's WDSN with the
		// same name and volume, or detached and queued. The queued nodes are appended only after
		// all workloads are scanned.
		List<WDSN> thisWDSNs = getSubSegmentList(WDSN.class);
		List<Node> toBeAddedHere = new ArrayList<Node>(200);
		List<WDSN> wDSNToCombine = new ArrayList<WDSN>(200);
		for (Iterator<WORKG> it=list.iterator(); it.hasNext();) {
			WORKG w = it.next();
			for (Iterator<WDSN> it2=w.getSubSegmentList(WDSN.class).iterator(); it2.hasNext();) {
				mergeToThis(cc, thisWDSNs, toBeAddedHere, wDSNToCombine, it2.next(), undoMessage);
			}
		}
		for (Iterator<Node> it=toBeAddedHere.iterator(); it.hasNext();) {
			Node newOne = it.next();
			// Without a CConst the node is appended directly; otherwise the append is logged under
			// undoMessage.
			if (cc == null) {
				e.appendChild(newOne);
			} else {
				cc.getModel().undo.add(e, e.appendChild(newOne), undoMessage);
			}
		}
		if (newName != null) {
			setText(cc, "WDESC", newName, undoMessage);
		}
		return this;
	}

	//This combines like workloads from the CP side.
	public WORKG combineCP(CConst cc, List<WORKG> list, String newName, String undoMessage) {
		Map<String, Object> toAddorReplace = new HashMap<String, Object>();
		for (Iterator<String> attit = schema.getAttributes("WORK"); attit.hasNext();) {
			String at = attit.next();
			if ("WRIOC".equals(at)) {
				toAddorReplace.put(at, Double.valueOf(combineWeightCPcpu(list, "WRIOC")));
			} else if ("WSMIPS".equals(at)) {
				toAddorReplace.put(at, Double.valueOf(combineWeightCPcpu(list, "WSMIPS")));
			} else if ("WIORESPV".equals(at)) {
				toAddorReplace.put(at, Double.valueOf(combineWeightCPResp(list, "WIORESPV")));
			} else if (schema.sumAttribute("WORK", at)) {
				toAddorReplace.put(at, doASum(list, at));
			}
		}
		for (String key : toAddorReplace.keySet()) {
			Object value = toAddorReplace.get(key);
			if (value instanceof CPV) {
				setVector(cc, key, (CPV)value, undoMessage);
			} else if (value instanceof double[]) {
				setDoubleArray(cc, key, (double[])value, undoMessage);
			} else if (value instanceof Integer) {
				setInt(cc, key, ((Integer)value).intValue(), undoMessage);
			} else if (value instanceof Double) {
				setDouble(cc, key, ((Double)value).doubleValue(), undoMessage);
			}
		}
		if (newName != null) {
			setText(cc, "WDESC", newName, undoMessage);
		}
		return this;
	}

	/**
	 * A match needs both WDSNN and WDSNV to be equal, and only the first match is used.
	 * wDSNToCombine is reused as a one-element list for WDSN.combine.
	 */
	private void mergeToThis(CConst cc, List<WDSN> thisWDSNs, List<Node> toBeAddedHere, List<WDSN> wDSNToCombine, WDSN wdThere, String desc) {
		String nameThere = wdThere.getText("WDSNN");
		String volThere = wdThere.getText("WDSNV");
		String nameHere, volHere;
		boolean processed = false;
		for (Iterator<WDSN> thWDSNs = thisWDSNs.iterator(); !processed && thWDSNs.hasNext();) {
			WDSN wdHere = thWDSNs.next();
			nameHere = wdHere.getText("WDSNN");
			volHere = wdHere.getText("WDSNV");
			if (nameHere.equals(nameThere) && volHere.equals(volThere)) {
				processed = true;
				wDSNToCombine.clear();
				wDSNToCombine.add(wdThere);
				wdHere.combine(cc, wDSNToCombine, desc);
			}
		}
		if (!processed) {
			if (cc == null) {
				toBeAddedHere.add(wdThere.e.getParentNode().removeChild(wdThere.e));
			} else {
				// Java evaluates the arguments left to right, so position() is read before
				// removeChild detaches the node, giving the undo entry the node's original index.
				cc.getModel().undo.delete(wdThere.e.getParentNode(), wdThere.position(), wdThere.e.getParentNode().removeChild(wdThere.e),
						getLabels().getString("mdlDelSYS"));
				toBeAddedHere.add(wdThere.e);
			}
		}
	}

	/**
	 * Starts from this workload's value and adds the value of each list member that has the field,
	 * using the schema type of the attribute. The result is null only when neither this workload
	 * nor any list member has the field.
	 */
	private Object doASum(List<WORKG> list, String at) {
		boolean found = false;
		if (!hasField(at)) {
			for (Iterator<WORKG> it=list.iterator(); it.hasNext();) {
				if (it.next().hasField(at)) {
					found = true;
				}
			}
		} else {
			found = true;
		}
		if (found) {
			switch (schema.attributeType("WORK", at)) {
			case SchemaConstants.vectorType: {
				CPV v = getVector(at);
				for (Iterator<WORKG> it=list.iterator(); it.hasNext();) {
					WORKG w = it.next();
					if (w.hasField(at)) v = v.add(w.getVector(at));
				}
				return v;
			}
			case SchemaConstants.doubleType: {
				double d = getDouble(at);
				for (Iterator<WORKG> it=list.iterator(); it.hasNext();) {
					WORKG w = it.next();
					if (w.hasField(at)) d += w.getDouble(at);
				}
				return Double.valueOf(d);
			}
			case SchemaConstants.intType: {
				int in = getInt(at);
				for (Iterator<WORKG> it=list.iterator(); it.hasNext();) {
					WORKG w = it.next();
					if (w.hasField(at)) in += w.getInt(at);
				}
				return Integer.valueOf(in);
			}
			case SchemaConstants.dListType: {
				double[] l = getDoubleArray(at);
				for (Iterator<WORKG> it=list.iterator(); it.hasNext();) {
					WORKG w = it.next();
					if (w.hasField(at)) l = CPUtil.add(l,w.getDoubleArray(at));
				}
				return l;
			}
			// Any schema type other than vector, double, int or double list cannot be added, so
			// combining stops with an error.
			default:
				throw new CP2KLogicException(
						"WORK.combine supposed to add unknown type="
								+ schema.attributeType("WORK", at)
								+ " for attribute: " + at);
			}
		} else {
			return null;
		}
	}

	/**
	 * Weights each integer by the average of its weight vector and rounds with Math.rint. For
	 * example, WPRTY 2 with average 10 and WPRTY 5 with average 30 give (20 + 150) / 40 = 4.25,
	 * which rounds to 4. If all averages are zero, 0/0 is NaN and the int cast yields 0.
	 */
	private Integer combineWeightedInt(List<WORKG> list, String toSet, String toWeight) {
		double toWeightVal = getVector(toWeight).avg();
		double toWeightTot = getInt(toSet) * toWeightVal;
		for (Iterator<WORKG> it=list.iterator(); it.hasNext();) {
			WORKG w = it.next();
			double work = w.getVector(toWeight).avg();
			toWeightVal += work;
			toWeightTot += w.getInt(toSet) * work;
		}
		return Integer.valueOf((int) Math.rint(toWeightTot/toWeightVal));
	}

	/**
	 * Per-interval weighted mean. For example, RESPV 0.2 with TRANV 100 and 0.5 with TRANV 300
	 * give (20 + 150) / 400 = 0.425.
	 */
	private CPV combineWeight(List<WORKG> list, String toSet, String toWeight) {
		CPV tranv = getVector(toWeight);
		CPV wavg = tranv.mult(getVector(toSet));
		for (Iterator<WORKG> it=list.iterator(); it.hasNext();) {
			WORKG w = it.next();
			tranv = tranv.add(w.getVector(toWeight));
			wavg = wavg.add(w.getVector(toWeight).mult(w.getVector(toSet)));
		}
		return wavg.divZ(tranv);
	}

	/**
	 * The weight is the first element of WCPUPC plus the first of WCPUPL. A plain double division
	 * is used, so a zero total weight returns NaN.
	 */
	private double combineWeightCPcpu(List<WORKG> list, String toSet) {
		double tranv = getDoubleArray("WCPUPC")[0] + getDoubleArray("WCPUPL")[0];
		double wavg = tranv * getDouble(toSet);
		for (Iterator<WORKG> it=list.iterator(); it.hasNext();) {
			WORKG w = it.next();
			double wthis = w.getDoubleArray("WCPUPC")[0] + w.getDoubleArray("WCPUPL")[0];
			tranv += wthis;
			wavg += wthis * w.getDouble(toSet);
		}
		return (wavg / tranv);
	}

	/**
	 * The weight is WSMIPS times the CPU share used by combineWeightCPcpu, so response time is
	 * weighted by the MIPS actually used.
	 */
	private double combineWeightCPResp(List<WORKG> list, String toSet) {
		double tranv = getDouble("WSMIPS") * (getDoubleArray("WCPUPC")[0] + getDoubleArray("WCPUPL")[0]);
		double wavg = tranv * getDouble(toSet);
		for (Iterator<WORKG> it=list.iterator(); it.hasNext();) {
			WORKG w = it.next();
			double wthis = w.getDouble("WSMIPS") * (w.getDoubleArray("WCPUPC")[0] + w.getDoubleArray("WCPUPL")[0]);
			tranv += wthis;
			wavg += wthis * w.getDouble(toSet);
		}
		return (wavg / tranv);
	}

	/**
	 * Returns the best r2 of three line fits between I/O, transaction and CPU-percent vectors,
	 * where CPU percent is WCPUTM over cpsTimesTime times 100. It returns 0.0 whenever the first
	 * fit's b1 is zero.
	 */
	public double figureStability(CPV cpsTimesTime) {
		double rtn = 0.0;
		CPV wexcp = getVector("WIOV");
		CPV wiov = getVector("WIOV");
		CPV wtran = getVector("TRANV");
		CPV cpuUtils = getVector("WCPUTM").divZ(cpsTimesTime);
		FitLine fl1 = new FitLine(cpuUtils.mult(100), wexcp, true);
		if (fl1.b1 != 0.0) {
			rtn = fl1.r2;
			FitLine fl2 = new FitLine(wiov, cpuUtils.mult(100), true);
			if (fl2.r2 > rtn) {
				rtn = fl2.r2;
			}
			FitLine fl3 = new FitLine(wtran, cpuUtils.mult(100), true);
			if (fl3.r2 > rtn) {
				rtn = fl3.r2;
			}
		}
		return rtn;
	}
	
	public CPV getCPTime(CEC cec, SYSG sys, CECG altCec) {
		return getCPTime(cec, sys, altCec, false);
	}

	/**
	 * CP time is WCPUTM minus zAAP time and zIIP time. In QM mode, unless forcePAMode is set,
	 * WCPUTM is returned unchanged. The zAAP part is skipped when altCec's ZNZ flag is set.
	 */
	public CPV getCPTime(CEC cec, SYSG sys, CECG altCec, boolean forcePAMode) {
		if (sys == null) {
			throw new CP2KLogicException("WORKG.getCPTime requires a SYS");
		}
		CPV rtn = getVector("WCPUTM");
		if (!forcePAMode && cec.inQMMode()) {
			return rtn;
		}
		if (!altCec.getBool("ZNZ") && hasField("WIFAV") && getVector("WIFAV").max() > 0.0) {
				CPV factorA = null;
				// This point is reached in QM mode only with forcePAMode, and then IFANF is read
				// from SYS instead of the CEC.
				Base seg = cec.inQMMode() ? sys : cec;
				if (seg.hasField("IFANF")) {
					CPV ifanf = seg.getVector("IFANF");
					// A factor of 256 means a scale of 1, so the multiply is skipped when every
					// interval holds 256. For example, IFANF 512 gives a factor of 2, and WIFAV 10
					// then removes 20.
					if (ifanf.min() != 256.0 || ifanf.max() != 256.0) {
						factorA = seg.getVector("IFANF").divZ(256.0);
					}
				}
				CPV wifav = getVector("WIFAV");
				// Entries equal to Integer.MAX_VALUE are set to 0 by fixMaxes before subtraction.
				if (wifav.max() == Integer.MAX_VALUE) {
					wifav = fixMaxes(wifav);
				}
				rtn = rtn.sub(factorA == null ? wifav : wifav.mult(factorA));
		}
		if (hasField("WIIPV") && getVector("WIIPV").max() > 0.0) {
			CPV factorI = null;
			if (sys.hasField("IIPNF")) {
				CPV iipnf = sys.getVector("IIPNF");
				if (iipnf.min() != 256.0 || iipnf.max() != 256.0) {
					factorI = sys.getVector("IIPNF").divZ(256.0);
				}
			}
			CPV wiipv = getVector("WIIPV");
			if (wiipv.max() == Integer.MAX_VALUE) {
				wiipv = fixMaxes(wiipv);
			}
			rtn = rtn.sub(factorI == null ? wiipv : wiipv.mult(factorI));
		}
		// Only when the smallest value lies between -1 and 0 are the negative entries set to 0. If
		// any entry is -1 or lower, all values, including small negatives, are returned as they
		// are.
		if (rtn.min() < 0.0 && rtn.min() > -1.0) {
			double[] ar = rtn.asDoubleA();
			for (int i=0; i<ar.length; i++) {
				if (ar[i] < 0.0) {
					ar[i] = 0.0;
				}
			}
			rtn = CPV.newCPV(cec, ar);
		}
		return rtn;
	}
	
	public CPV getZIIPTime() {
		return getVector("WIIPV");
	}
	
	public CPV getIFLTime() {
		return getVector("WIFLV");
	}

	/**
	 * Returns the input itself when no entry equals Integer.MAX_VALUE; otherwise it returns a copy
	 * with those entries set to 0.
	 */
	private CPV fixMaxes(CPV value) {
		if (value.max() != Integer.MAX_VALUE) return value;
		double[] ar = value.asDoubleA();
		for (int i=0; i<ar.length; i++) if (ar[i] == Integer.MAX_VALUE) ar[i] = 0.0;
		return CPV.newCPV(value, ar);
	}

	/**
	 * When ZNZ is set this returns a new vector built from the CEC instead of WIFACPV, because
	 * getzIIPPotentialTime then counts that time.
	 */
	public CPV getzAAPPotentialTime(CECG cec) {
		if (cec.hasField("ZNZ") && cec.getBool("ZNZ")) {
			return CPV.newCPV(cec);
		}
		return getVector("WIFACPV");
	}

	/**
	 * With ZNZ set, zAAP time (WIFAV scaled by IFANF) and zAAP potential are added to zIIP
	 * potential. IFANF is read from the ALTCPU's parent when an ALTCPU is passed.
	 */
	public CPV getzIIPPotentialTime(CECG cec) {
		if (cec.hasField("ZNZ") && cec.getBool("ZNZ")) {
			CPV rtn = CPV.newCPV(cec);
			if (hasField("WIFAV") && getVector("WIFAV").max() > 0.0) {
					CPV factorA = null;
					Base realCEC = cec instanceof ALTCPU ? cec.getParent() : cec;
					if (realCEC.hasField("IFANF")) {
						CPV ifanf = realCEC.getVector("IFANF");
						if (ifanf.min() != 256.0 || ifanf.max() != 256.0) {
							factorA = realCEC.getVector("IFANF").divZ(256.0);
						}
					}
					CPV wifav = getVector("WIFAV");
					if (wifav.max() == Integer.MAX_VALUE) {
						wifav = fixMaxes(wifav);
					}
					rtn = rtn.add(factorA == null ? wifav : wifav.mult(factorA));
			}
			return rtn.add(getVector("WIFACPV").add(getVector("WIIPCPV")));
		} else {
			return getVector("WIIPCPV");
		}
	}

	/**
	 * The level comes from the WorkCombine property, with 0 when it is absent. A non-numeric value
	 * makes parseInt throw NumberFormatException.
	 */
	public static List<WORKG> combineAsRequested(List<? extends WORKG> workload2) {
		String wkldCombS = CP2KProperty.getCP2KProperty().getProperty("WorkCombine");
		return combineAsRequested(workload2, wkldCombS == null ? 0 : Integer.parseInt(wkldCombS));
	}

	@SuppressWarnings("unchecked")
	public static List<WORKG> combineAsRequested(List<? extends WORKG> workloads2, int wkldComb) {
		List<WORKG> rtn = new ArrayList<WORKG>();
		if (wkldComb == 0) {
			for (Iterator<? extends WORKG> it = workloads2.iterator(); it.hasNext();) {
				rtn.add(Base.makeCopyG(it.next(), true));
			}
			return rtn;
		}
		// Make a list for each type of WORKG
		HashMap<String, List<WORKG>> toProcess = new HashMap<String, List<WORKG>>();
		for (Iterator<? extends WORKG> it = workloads2.iterator(); it.hasNext();) {
			WORKG w = it.next();
			String[] key = w.getText("WDESC").split("\\.");
			String newKey = translateKey(wkldComb, key);
			if (!toProcess.containsKey(newKey)) {
				toProcess.put(newKey, new ArrayList<WORKG>());
			}
			toProcess.get(newKey).add(Base.makeCopyG(w, true));
		}
		// Prioritize each type of WORKG and combine as appropriate
		for (Iterator<String> it = toProcess.keySet().iterator(); it.hasNext();) {
			String newKey = it.next();
			List<WORKG> list = toProcess.get(newKey);
			if (list.size() == 1) {
				list.get(0).setText("WDESC", newKey);
				rtn.add(list.get(0));
			} else {
				WORKG combineGuy = null;
				for (Iterator<WORKG> it2 = list.iterator(); it2.hasNext();) {
					WORKG wk = it2.next();
					if (combineGuy == null) {
						combineGuy = wk;
					} else {
						if (wk.getDouble("WPRTY") > combineGuy.getDouble("WPRTY")) {
							combineGuy = wk;
						}
					}	
				}
				list.remove(combineGuy);
				combineGuy.combine(null, list, newKey, null);
				rtn.add(combineGuy);
			}
		}
		return rtn;
	}

	/**
	 * Level 1 keeps the first two dot-separated parts and any other level keeps the first. For
	 * example, "BATCH.HIGH.1" becomes "BATCH.HIGH" at level 1 and "BATCH" at level 2.
	 */
	private static String translateKey(Integer wkldComb, String[] key) {
		if (wkldComb.intValue() == 1) {
			return key[0] + (key.length > 1 ? "." + key[1] : "");
		} else {
			return key[0];
		}
	}

	@SuppressWarnings("unchecked")
	public static List<WORKG> combineTranAsRequested(List<? extends WORKG> workloads2, int wkldComb) {
		List<WORKG> rtn = new ArrayList<WORKG>();
		List<WORKG> havePeriods = new ArrayList<WORKG>();
		if (wkldComb == 0) {
			for (Iterator<? extends WORKG> it = workloads2.iterator(); it.hasNext();) {
				rtn.add(Base.makeCopyG(it.next(), true));
			}
		} else if (wkldComb == 1) {
			for (Iterator<? extends WORKG> it = workloads2.iterator(); it.hasNext();) {
				WORKG w = it.next();
				// Names with two or more dots are periods. The text after the last dot must parse
				// as an integer, or parseInt throws below.
				if (!w.getText("WDESC").contains(".") || w.getText("WDESC").indexOf(".") == w.getText("WDESC").lastIndexOf(".")) {
					if (w.getVector("TRANV").max() >= 1) continue;
					rtn.add(Base.makeCopyG(w, true));
				} else {
					havePeriods.add(w);
				}
			}
		} else if (wkldComb == 2) {
			for (Iterator<? extends WORKG> it = workloads2.iterator(); it.hasNext();) {
				WORKG w = it.next();
				if (!w.getText("WDESC").contains(".") || w.getText("WDESC").indexOf(".") == w.getText("WDESC").lastIndexOf(".")) {
					if (w.getVector("TRANV").max() < ProfileData.getTranPerSecForNF()) continue;
					rtn.add(Base.makeCopyG(w, true));
				} else {
					havePeriods.add(w);
				}
			}
		}
		// The lowest period number present is treated as the primary period of a workload
		if (wkldComb > 0) {
			List<WORKG> notFirstPeriods = new ArrayList<WORKG>();
			Map<String, Boolean> theRest = new HashMap<String, Boolean>();
			Map<String,Integer> lowestNumberPresentForWorkload = new HashMap<String,Integer>();
			// First pass records the lowest period number for each base name.
			for (Iterator<WORKG> it = havePeriods.iterator(); it.hasNext();) {
				WORKG w = it.next();
				String wdesc = w.getText("WDESC");
				String base = wdesc.substring(0, wdesc.lastIndexOf("."));
				String no = wdesc.substring(wdesc.lastIndexOf(".") + 1);
				Integer val = lowestNumberPresentForWorkload.get(base);
				if (val != null && val <= Integer.parseInt(no)) {
					continue;
				} else {
					lowestNumberPresentForWorkload.put(base, Integer.parseInt(no));
				}
			}
			for (Iterator<WORKG> it = havePeriods.iterator(); it.hasNext();) {
				WORKG w = it.next();
				String wdesc = w.getText("WDESC");
				String base = wdesc.substring(0, wdesc.lastIndexOf("."));
				String no = wdesc.substring(wdesc.lastIndexOf(".") + 1);
				// The lowest period decides for its whole base. For example, with "CICS.PROD.1" to
				// "CICS.PROD.3", only period 1's TRANV is tested, and periods 2 and 3 follow that
				// result.
				if (lowestNumberPresentForWorkload.get(base).intValue() == Integer.parseInt(no)) {
					// We need this list to also figure out if it should be included at all
					boolean includeMe = true;
					if (wkldComb == 1) {
						if (w.getVector("TRANV").max() >= 1) {
							includeMe = false;
						}
					} else if (wkldComb == 2) {
						if (w.getVector("TRANV").max() < ProfileData.getTranPerSecForNF()) {
							includeMe = false;
						}
					}
					theRest.put(w.getText("WDESC").substring(0, w.getText("WDESC").lastIndexOf(".")), Boolean.valueOf(includeMe));
					if (includeMe) {
						rtn.add(Base.makeCopyG(w, true));
					}
				} else {
					notFirstPeriods.add(w);
				}
			}
			// Here we just use WORKGs that are not the first period
			for (Iterator<WORKG> it = notFirstPeriods.iterator(); it.hasNext();) {
				WORKG w = it.next();
				// The lookup always finds an entry, because the second pass stored one for every
				// base that has a lowest period.
				if (theRest.get(w.getText("WDESC").substring(0, w.getText("WDESC").lastIndexOf("."))).booleanValue()) {
					rtn.add(Base.makeCopyG(w, true));
				}
			}
		}
		return rtn;
	}
}
