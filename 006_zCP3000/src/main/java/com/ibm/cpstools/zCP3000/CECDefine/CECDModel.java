/*
 * Holds an editable copy of one CEC segment for a CEC-definition editor and recomputes capacity
 * results after each edit. Setters change per-interval engine counts, LPAR engines, weights, caps,
 * SCPs, workloads and processor models, mostly at selectedRow, and set the changed and utchange
 * flags. Per-LPAR fields live on each SYS or CF subsegment, or on the CEC with the LPAR number
 * appended in PA or B4A mode, so most setters choose field name and base with the same mode test.
 * runPm recalculates pmA entries, and applyChangesToSegments writes the copy back over origCec
 * inside one undo group.
 */
package com.ibm.cpstools.zCP3000.CECDefine;

import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.CECAlternate.Optimize2;
import com.ibm.cpstools.zCP3000.ModelLoad.ModelBuildSYS;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.Power.PowerModel;
import com.ibm.cpstools.zCP3000.Power.PowerModelCEC;
import com.ibm.cpstools.zCP3000.Power.PowerModelData;
import com.ibm.cpstools.zCP3000.Power.SinglePUMips;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.Power.UtilizationFactory;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexCalculations;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.data.StrV;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.WaitCursor;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRLPARDetail;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRProcessor;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.SwingWorker;

/**
 * Table model behind the CEC editor; each public setter edits only this.cec, and nothing reaches
 * the loaded model until applyChangesToSegments runs.
 */
public class CECDModel implements ProcRendererInterface
{
	public CConst cc;
	/**
	 * The segment that was passed in; applyChangesToSegments calls replaceSegment on it with the
	 * edited cec.
	 */
	CEC origCec;
	/**
	 * Working segment that every setter edits; built from makeCopy(true) of the segment passed in.
	 */
	CEC cec;
	/**
	 * One PowerModel per sample interval, indexed like dates; runPm and runPm(start, chgComp)
	 * replace entries after edits.
	 */
	PowerModel[] pmA;
	/**
	 * changed records any edit; utchange tells runPm() to rebuild the Utilization before
	 * recalculating, and runPm() clears it afterwards.
	 */
	boolean changed, utchange;
	HEAD head;
	/**
	 * Interval currently being edited; most setters and all the replicate methods read or write
	 * this column of each vector.
	 */
	int selectedRow;
	/**
	 * Per-interval labels from HEAD; dates.length is the interval count used by the replicate and
	 * runPm loops.
	 */
	String[] dates, times;
	/**
	 * procs holds the software processor model per interval and hProcs the hardware model;
	 * updateStrV writes either one back into cec.
	 */
	StrV procs, hProcs;
	ResourceBundle labels;
	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Vendor Ltd. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}
	/**
	 * Set by addLpar and deleteLpar so that applyChangesToSegments also calls removeAlts.
	 */
	boolean lparDeletedOrAdded = false;
	MipsConsumed mc;
	Utilization ut;
	boolean isHiperDispatachCapable, isZaapOnZiipCapable;
	private CPV duration;
	private boolean is113;
	private JFrame parent;
	ProcEditor2 procEditor = null;

	public ProcEditor2 getProcEditor()
	{
		return procEditor;
	}

	public void setProcEditor(ProcEditor2 procEditor)
	{
		this.procEditor = procEditor;
	}

	public JFrame getParent()
	{
		return parent;
	}

	public void setParent(JFrame parent)
	{
		this.parent = parent;
	}

	public CPV getDuration()
	{
		return duration;
	}

	/**
	 * Copies the CEC, loads existing per-interval power models from the MIPS consumer chosen by
	 * the before flag, and caches the HEAD data, processor lists and capability flags the editor
	 * needs.
	 */
	public CECDModel(CConst cc, CEC cec, boolean before)
	{
		this.cc = cc;
		origCec = cec;
		this.cec = (CEC) cec.makeCopy(true);
		this.before = before;
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CECDefine.CECDefine");
		// The array is sized by the CEC's sample count, and each slot starts with the model
		// already computed by mc's MIPSAndPUs.
		pmA = new PowerModel[cec.getNoSamples()];
		mc = cc.getMCC(before).getMc(cec);
		ut = mc.getUtilization();
		for (int i = 0; i < pmA.length; i++)
		{
			pmA[i] = mc.getMp().getPm(i);
		}
		// before selects the HEAD that goes with the before model rather than the current one,
		// matching the MCC chosen above.
		if (before)
			head = HEAD.createBeforeHEAD(cc.getModel());
		else
			head = HEAD.createHEAD(cc.getModel());
		// Editing starts on the HEAD's interval, so every setter that uses selectedRow targets
		// that interval until setSelectedRow is called.
		selectedRow = head.getInterval();
		dates = head.getDatesForGraph(1);
		times = head.getTimesForGraph();
		procs = mc.getMp().getSoftwareProcessor();
		// The software processor list is renamed to the CPUMODV and CMIND fields, so
		// updateStrV(cec) writes to those fields.
		procs.updateFieldNames("CPUMODV", "CMIND");
		// Without HWCMODV, hProcs starts from the software model values and is then renamed to
		// HWCMODV and HWIND, so the first update creates the hardware fields.
		if (!cec.hasField("HWCMODV"))
		{
			hProcs = new StrV(cec, "CPUMODV", "CMIND");
			hProcs.updateFieldNames("HWCMODV", "HWIND");
		}
		else
			hProcs = new StrV(cec, "HWCMODV", "HWIND");
		duration = head.getDurAsVector();
		// Capability flags come from the LSPR processor of the starting interval only and are not
		// refreshed when the processor or interval changes later.
		isHiperDispatachCapable = pmA[selectedRow].getLsprProc().hiperDispatchCapable;
		isAbsCapCapable = pmA[selectedRow].getLsprProc().supportsAbsCapping;
		isSMTCapable = pmA[selectedRow].getLsprProc().supportsSMTzIIP || pmA[selectedRow].getLsprProc().supportsSMTIfl;
		isZaapOnZiipCapable = pmA[selectedRow].getLsprProc().supportsZAAPOnZIIP;
		this.isBoost = false;
		String[] lpars = cec.getLPARNames();
		// Boost is shown if any LPAR number n from 1 to the LPAR count has a BOOSTn field with a
		// positive value in any interval; with three LPARs, BOOST1 to BOOST3 are checked.
		for (int lparIndex = 0; lparIndex < lpars.length; lparIndex++)
		{
			if (cec.hasField("BOOST" + (lparIndex + 1)))
			{
				if (cec.getVector("BOOST" + (lparIndex + 1)).max() > 0.0)
				{
					this.isBoost = true;
					break;
				}
			}
		}
		// is113 becomes true as soon as any SYS has L1MPG together with either L2P or MEMPG; it is
		// never reset to false.
		for (SYS s : cec.getSubSegmentList(SYS.class))
		{
			if (s.hasField("L1MPG") && (s.hasField("L2P") || s.hasField("MEMPG")))
				this.is113 = true;
		}
		this.cfEngineTypeChange = new HashMap<String, String>(1);
	}

	public boolean is113()
	{
		return is113;
	}

	public boolean isMips(int row)
	{
		return pmA[row].isCalculable();
	}

	/**
	 * When the interval's model is calculable, returns its hardware processor, or the software one
	 * if that is null; otherwise returns the stored hardware model, falling back to the software
	 * model when the stored value is null or the text "null" that setProcessor writes.
	 */
	public String getProc(int interval)
	{
		PowerModelCEC pm = pmA[interval];
		String rtn;
		if (pm != null && pm.isCalculable())
		{
			rtn = pm.getHardProcessor();
			if (rtn == null)
			{
				rtn = pm.getSoftProcessor();
			}
		}
		else
		{
			rtn = hProcs.i(interval);
			if (rtn == null || "null".equals(rtn))
			{
				rtn = this.procs.i(interval);
			}
		}
		return rtn;
	}

	/**
	 * Tooltip shows the software processor only for a calculable interval; null hides the tooltip.
	 */
	@Override
	public String getToolTipText(int interval)
	{
		PowerModelCEC pm = pmA[interval];
		if (pm != null && pm.isCalculable())
		{
			return pm.getSoftProcessor();
		}
		return null;
	}

	public String getName()
	{
		return cec.getText("CECID");
	}

	public int getInterval()
	{
		return cec.getInterval();
	}

	/**
	 * True only when an ORIGIN field exists and holds exactly MAN.
	 */
	public boolean isManual()
	{
		if (cec.hasField("ORIGIN") && "MAN".equals(cec.getText("ORIGIN")))
			return true;
		else
			return false;
	}

	public String getSupervisor()
	{
		return cec.getText("SUPVR");
	}

	/**
	 * Copies the selected interval's LPAR engine, cap and weight values to every interval from
	 * start to the end, for all five engine types. start equal to dates.length means there is no
	 * interval left to copy into, so the method returns false.
	 */
	public boolean replicateLPAR(int start, ChangeComplete chgComp)
	{
		if (start == dates.length)
			return false;
		boolean update = false;
		// In PA or B4A mode the fields sit on the CEC with the LPAR number appended; DecimalFormat
		// ## writes 1 as 1 and 12 as 12, with no padding.
		if (cec.inPAMode() || cec.inB4AMode())
		{
			int numb = cec.getStringArray("LPAR").length;
			DecimalFormat df = new DecimalFormat("##");
			for (int i = 0; i < numb; i++)
			{
				String no = df.format(i + 1);
				update |= updateToEnd("LPPRC" + no, start, null);
				update |= updateToEnd("LPPRZ" + no, start, null);
				update |= updateToEnd("LPPRP" + no, start, null);
				update |= updateToEnd("LPPRL" + no, start, null);
				update |= updateToEnd("LPPRI" + no, start, null);
				update |= updateToEnd("LPCAP" + no, start, null);
				update |= updateToEnd("LPCAPZ" + no, start, null);
				update |= updateToEnd("LPCAPP" + no, start, null);
				update |= updateToEnd("LPCAPL" + no, start, null);
				update |= updateToEnd("LPCAPI" + no, start, null);
				update |= updateToEnd("LPWT" + no, start, null);
				update |= updateToEnd("LPWZ" + no, start, null);
				update |= updateToEnd("LPWP" + no, start, null);
				update |= updateToEnd("LPWL" + no, start, null);
				update |= updateToEnd("LPWI" + no, start, null);
			}
		}
		else
		{
			// Otherwise the same unsuffixed fields are copied on every SYS and every CF
			// subsegment.
			for (SYS s : cec.getSubSegmentList(SYS.class))
			{
				update |= updateToEnd(s, "LPPRC", start, null);
				update |= updateToEnd(s, "LPPRZ", start, null);
				update |= updateToEnd(s, "LPPRP", start, null);
				update |= updateToEnd(s, "LPPRL", start, null);
				update |= updateToEnd(s, "LPPRI", start, null);
				update |= updateToEnd(s, "LPCAP", start, null);
				update |= updateToEnd(s, "LPCAPZ", start, null);
				update |= updateToEnd(s, "LPCAPP", start, null);
				update |= updateToEnd(s, "LPCAPL", start, null);
				update |= updateToEnd(s, "LPCAPI", start, null);
				update |= updateToEnd(s, "LPWT", start, null);
				update |= updateToEnd(s, "LPWZ", start, null);
				update |= updateToEnd(s, "LPWP", start, null);
				update |= updateToEnd(s, "LPWL", start, null);
				update |= updateToEnd(s, "LPWI", start, null);
			}
			for (CF c : cec.getSubSegmentList(CF.class))
			{
				update |= updateToEnd(c, "LPPRC", start, null);
				update |= updateToEnd(c, "LPPRZ", start, null);
				update |= updateToEnd(c, "LPPRP", start, null);
				update |= updateToEnd(c, "LPPRL", start, null);
				update |= updateToEnd(c, "LPPRI", start, null);
				update |= updateToEnd(c, "LPCAP", start, null);
				update |= updateToEnd(c, "LPCAPZ", start, null);
				update |= updateToEnd(c, "LPCAPP", start, null);
				update |= updateToEnd(c, "LPCAPL", start, null);
				update |= updateToEnd(c, "LPCAPI", start, null);
				update |= updateToEnd(c, "LPWT", start, null);
				update |= updateToEnd(c, "LPWZ", start, null);
				update |= updateToEnd(c, "LPWP", start, null);
				update |= updateToEnd(c, "LPWL", start, null);
				update |= updateToEnd(c, "LPWI", start, null);
			}
		}
		// replicateRows passes null here so that the data is copied first and recalculated once;
		// with a callback, recalculation starts at interval 0 when start is 0 and at selectedRow
		// otherwise.
		if (chgComp != null)
		{
			return invalidatePm(start == 0, chgComp);
		}
		return update;
	}

	private boolean updateToEnd(String field, int start, ChangeComplete chgComp)
	{
		return updateToEnd(cec, field, start, chgComp);
	}

	/**
	 * Finds the first interval at or after start whose value differs from selectedRow, then
	 * overwrites every interval from start with the selectedRow value. For example, [2,3,3,4] with
	 * selectedRow 0 and start 1 becomes [2,2,2,2]. If all values already match, the field is left
	 * untouched and changed is not set.
	 */
	private boolean updateToEnd(Base base, String field, int start, ChangeComplete chgComp)
	{
		CPV cpv = base.getVector(field);
		for (int j = start; j < cpv.length(); j++)
		{
			if (cpv.i(selectedRow) != cpv.i(j))
			{
				changed = true;
				double[] wa = cpv.asDoubleA();
				for (int k = start; k < wa.length; k++)
				{
					wa[k] = wa[selectedRow];
				}
				base.setDoubleArray(field, wa);
				break;
			}
		}
		if (chgComp != null)
		{
			return invalidatePm(start == 0, chgComp);
		}
		return false;
	}

	/**
	 * True when the CEC has a non-zero zAAP count in the selected interval; the next two methods
	 * do the same for zIIP and IFL counts.
	 */
	public boolean zaapInInterval()
	{
		if (cec.getVector("ZAAPV").i(selectedRow) != 0.0)
			return true;
		else
			return false;
	}

	public boolean ziipInInterval()
	{
		if (cec.getVector("ZIIPV").i(selectedRow) != 0.0)
			return true;
		else
			return false;
	}

	public boolean iflInInterval()
	{
		if (cec.getVector("IFLV").i(selectedRow) != 0.0)
			return true;
		else
			return false;
	}

	public PowerModelCEC getPm()
	{
		return pmA[selectedRow];
	}

	public PowerModelCEC getPm(int interval)
	{
		return pmA[interval];
	}

	/**
	 * Sets the LPAR's zAAP count for the selected interval only; outside PA and B4A mode the LPAR
	 * is looked up with getSYSLPAR, so only SYS subsegments are searched.
	 */
	public void setZaaps(String name, double d)
	{
		if (!cec.inPAMode() && !cec.inB4AMode())
		{
			SYSG sys = cec.getSYSLPAR(name);
			CPV zaaps = sys.getVector("LPPRZ");
			if (zaaps.i(selectedRow) != d)
			{
				changed = true;
				utchange = true;
				sys.setVector("LPPRZ", zaaps.replace(selectedRow, d));
			}
		}
		else
		{
			String lparNo = cec.getLPARNo(name);
			CPV zaaps = cec.getVector("LPPRZ" + lparNo);
			if (zaaps.i(selectedRow) != d)
			{
				changed = true;
				utchange = true;
				cec.setVector("LPPRZ" + lparNo, zaaps.replace(selectedRow, d));
			}
		}
	}

	/**
	 * True when the LPAR has zAAPs in any interval, not only the selected one.
	 */
	public boolean isZaaps(String name)
	{
		return isProcTypeNonZero(name, "LPPRZ");
	}

	/**
	 * Same as setZaaps for the zIIP count field LPPRP.
	 */
	public void setZiips(String name, double i)
	{
		if (!cec.inPAMode() && !cec.inB4AMode())
		{
			SYSG sys = cec.getSYSLPAR(name);
			CPV ziips = sys.getVector("LPPRP");
			if (ziips.i(selectedRow) != i)
			{
				changed = true;
				utchange = true;
				sys.setVector("LPPRP", ziips.replace(selectedRow, i));
			}
		}
		else
		{
			String lparNo = cec.getLPARNo(name);
			CPV ziips = cec.getVector("LPPRP" + lparNo);
			if (ziips.i(selectedRow) != i)
			{
				changed = true;
				utchange = true;
				cec.setVector("LPPRP" + lparNo, ziips.replace(selectedRow, i));
			}
		}
	}

	public boolean isZiips(String name)
	{
		return isProcTypeNonZero(name, "LPPRP");
	}

	/**
	 * With b false, copies the selected value to the later intervals when any of them differs and
	 * recalculates from selectedRow. With b true, replaces the whole field with one value when its
	 * minimum or maximum differs from the selected value, and recalculates every interval; for
	 * example, [4,4,4] with selected value 4 is left as it is.
	 */
	boolean updateToEndOrAll(String name, String fieldPrefix, boolean b, ChangeComplete chgComp)
	{
		String field = fieldPrefix + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(name));
		Base base = !cec.inPAMode() && !cec.inB4AMode() ? cec.getSYSorCFLPAR(name) : cec;
		CPV cpv = base.getVector(field);
		if (!b)
		{
			int i;
			for (i = selectedRow + 1; i < cpv.length(); i++)
			{
				if (cpv.i(selectedRow) != cpv.i(i))
					break;
			}
			if (i != cpv.length())
			{
				changed = true;
				double[] zv = cpv.asDoubleA();
				for (i = selectedRow + 1; i < zv.length; i++)
				{
					zv[i] = zv[selectedRow];
				}
				base.setVector(field, CPV.newCPV(cec, zv));
				return invalidatePm(false, chgComp);
			}
			else
				return false;
		}
		else
		{
			if (cpv.min() != cpv.i(selectedRow) || cpv.max() != cpv.i(selectedRow))
			{
				changed = true;
				base.setVector(field, CPV.newCPV(cec, cpv.i(selectedRow)));
				return invalidatePm(true, chgComp);
			}
			else
				return false;
		}
	}

	/**
	 * all chooses a recalculation from interval 0; otherwise only intervals from selectedRow to
	 * the end are recomputed.
	 */
	boolean invalidatePm(boolean all, ChangeComplete chgComp)
	{
		if (all)
			return runPm(0, chgComp);
		else
			return runPm(selectedRow, chgComp);
	}

	/**
	 * Changes an LPAR's SCP and resets its workload to the default for that SCP, in the layout
	 * each mode uses. CP mode holds one LPSCP text per LPAR; QM mode holds a per-interval list on
	 * the subsegment; PA and B4A mode hold suffixed lists on the CEC. The list modes index by the
	 * CEC's interval, not selectedRow.
	 */
	public boolean setScp(String name, String newSCP, ChangeComplete chgComp)
	{
		Base base;
		if (!cec.inPAMode() && !cec.inB4AMode())
		{
			if (cec.inCPMode())
			{
				base = cec.getSYSorCFLPAR(name);
				String scpcp = base.getText("LPSCP");
				if (!newSCP.equals(scpcp))
				{
					base.setText("LPSCP", newSCP);
					base.setText("LPWK", PowerBase.getDefaultWorkload(newSCP));
				}
			}
			else if (cec.inQMMode())
			{
				base = cec.getSYSorCFLPAR(name);
				StrV scp = new StrV(base, "LPSCPN", "LPSCPV");
				if (!scp.i(this.getInterval()).equals(newSCP))
				{
					scp.updateValue(this.getInterval(), newSCP);
					scp.updateStrV(base);
					String newWkld = PowerBase.getDefaultWorkload(newSCP);
					StrV wkld = new StrV(base, "LPWKN", "LPWKV");
					wkld.updateValue(this.getInterval(), newWkld);
					wkld.updateStrV(base);
				}
			}
		}
		else
		{
			String no = cec.getLPARNo(name);
			StrV scp = new StrV(cec, "LPSCPN" + no, "LPSCPV" + no);
			if (!scp.i(this.getInterval()).equals(newSCP))
			{
				scp.updateValue(this.getInterval(), newSCP);
				scp.updateStrV(cec);
				String newWkld = PowerBase.getDefaultWorkload(newSCP);
				StrV wkld = new StrV(cec, "LPWKN" + no, "LPWKV" + no);
				wkld.updateValue(this.getInterval(), newWkld);
				wkld.updateStrV(cec);
			}
		}
		// The flags and runPm() are applied even when the SCP did not change, so the selected
		// interval is always recomputed.
		changed = true;
		utchange = true;
		runPm();
		return false;
	}

	/**
	 * Writes the LPAR's GCP count at selectedRow; no recalculation happens here, so the caller
	 * must run runPm afterwards.
	 */
	public void setCps(String name, double d)
	{
		String field = "LPPRC" + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(name));
		Base base = !cec.inPAMode() && !cec.inB4AMode() ? cec.getSYSorCFLPAR(name) : cec;
		CPV cPS = base.getVector(field);
		if (cPS.i(selectedRow) != d)
		{
			changed = true;
			utchange = true;
			base.setVector(field, cPS.replace(selectedRow, d));
		}
	}

	public boolean isGCPs(String name)
	{
		return isProcTypeNonZero(name, "LPPRC");
	}

	/**
	 * Replaces a whole per-LPAR engine vector; when any interval of the new vector is positive,
	 * the field named by timeName is set to the text .1.
	 */
	public void setEnginesAllIntervals(String fieldName, String lparName, CPV d, String timeName)
	{
		String field = fieldName + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(lparName));
		Base base = !cec.inPAMode() && !cec.inB4AMode() ? cec.getSYSorCFLPAR(lparName) : cec;
		CPV cPS = base.getVector(field);
		if (!cPS.equals(d))
		{
			changed = true;
			base.setVector(field, d);
			if (d.max() != 0.0)
				base.setText(timeName, ".1");
		}
	}

	/**
	 * Parked engines are stored as an amount over the interval duration, so the stored value is d
	 * times the selected interval's duration; d 0.5 with a duration of 900 stores 450.
	 */
	public void setParked(String name, double d)
	{
		String field = "LPPRKC" + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(name));
		Base base = !cec.inPAMode() && !cec.inB4AMode() ? cec.getSYSorCFLPAR(name) : cec;
		double oldValue = base.getVector(field).i(selectedRow) / duration.i(selectedRow);
		if (0.01 < Math.abs(d * duration.i(selectedRow) - oldValue))
		{
			changed = true;
			utchange = true;
			base.setVector(field, base.getVector(field).replace(selectedRow, d * duration.i(selectedRow)));
		}
	}

	public void setZaapParked(String name, double d)
	{
		String field = "LPPRKA" + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(name));
		Base base = !cec.inPAMode() && !cec.inB4AMode() ? cec.getSYSorCFLPAR(name) : cec;
		double oldValue = base.getVector(field).i(selectedRow) / duration.i(selectedRow);
		if (0.01 < Math.abs(d * duration.i(selectedRow) - oldValue))
		{
			utchange = true;
			changed = true;
			base.setVector(field, base.getVector(field).replace(selectedRow, d * duration.i(selectedRow)));
		}
	}

	/**
	 * With SMT active on zIIPs, meaning SMTEFFP is non-zero at selectedRow, the stored value is
	 * doubled: d 0.5 with a duration of 900 stores 900 instead of 450.
	 */
	public void setZiipParked(String name, double d)
	{
		String field = "LPPRKI" + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(name));
		Base base = !cec.inPAMode() && !cec.inB4AMode() ? cec.getSYSorCFLPAR(name) : cec;
		String smtField = "SMTEFFP" + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(name));
		boolean smt = base.getVector(smtField).i(selectedRow) != 0.0;
		double oldValue = base.getVector(field).i(selectedRow) / (duration.i(selectedRow) * (smt ? 2 : 1));
		if (0.01 < Math.abs(d * (smt ? 2 : 1) * duration.i(selectedRow) - oldValue))
		{
			changed = true;
			utchange = true;
			base.setVector(field, base.getVector(field).replace(selectedRow, d * (smt ? 2 : 1)
					* duration.i(selectedRow)));
		}
	}

	/**
	 * Same as setZiipParked, but for IFLs, with SMTEFFL deciding the doubling.
	 */
	public void setIflParked(String name, double d)
	{
		String field = "LPPRKL" + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(name));
		Base base = !cec.inPAMode() && !cec.inB4AMode() ? cec.getSYSorCFLPAR(name) : cec;
		String smtField = "SMTEFFL" + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(name));
		boolean smt = base.getVector(smtField).i(selectedRow) != 0.0;
		double oldValue = base.getVector(field).i(selectedRow) / (duration.i(selectedRow) * (smt ? 2 : 1));
		if (0.01 < Math.abs(d * (smt ? 2 : 1) * duration.i(selectedRow) - oldValue))
		{
			changed = true;
			utchange = true;
			base.setVector(field, base.getVector(field).replace(selectedRow, d * (smt ? 2 : 1)
					* duration.i(selectedRow)));
		}
	}

	/**
	 * Writes the LPAR's ICF count at selectedRow and marks utilization for rebuild.
	 */
	public void setIcfs(String name, int i)
	{
		String field = "LPPRI" + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(name));
		Base base = !cec.inPAMode() && !cec.inB4AMode() ? cec.getSYSorCFLPAR(name) : cec;
		CPV iCFs = base.getVector(field);
		if (iCFs.i(selectedRow) != i)
		{
			changed = true;
			utchange = true;
			base.setVector(field, iCFs.replace(selectedRow, i));
		}
	}

	public boolean isIcfs(String name)
	{
		return isProcTypeNonZero(name, "LPPRI");
	}

	/**
	 * Resolves the field for the LPAR in the current mode and reports whether its maximum over all
	 * intervals is positive.
	 */
	private boolean isProcTypeNonZero(String lpar, String field)
	{
		String key = field + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(lpar));
		Base base = !cec.inPAMode() && !cec.inB4AMode() ? cec.getSYSorCFLPAR(lpar) : cec;
		if (base.getVector(key).max() > 0.0)
		{
			return true;
		}
		return false;
	}

	public void setIFLs(String name, int i)
	{
		String field = "LPPRL" + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(name));
		Base base = !cec.inPAMode() && !cec.inB4AMode() ? cec.getSYSorCFLPAR(name) : cec;
		CPV iFLs = base.getVector(field);
		if (iFLs.i(selectedRow) != i)
		{
			changed = true;
			utchange = true;
			base.setVector(field, iFLs.replace(selectedRow, i));
		}
	}

	public boolean isIfls(String name)
	{
		return isProcTypeNonZero(name, "LPPRL");
	}

	/**
	 * Sets CAI at the selected interval to the processor's first power-saving factor when switched
	 * on and to 100 when off; processors without factors leave CAI unchanged.
	 */
	public void setPS(int rowIndex, boolean booleanValue)
	{
		CPV ps = cec.getVector("CAI");
		int[] psValues = pmA[selectedRow].getLsprProc().powerSavingFactors;
		if (psValues == null || psValues.length == 0)
			return;
		double value = booleanValue ? psValues[0] : 100.0;
		if (ps.i(selectedRow) != value)
		{
			changed = true;
			cec.setVector("CAI", ps.replace(selectedRow, value));
		}
	}

	/**
	 * Replaces the whole weight vector when it differs; this overload is used when weights are
	 * edited for all intervals at once.
	 */
	public void setWeight(String fieldName, String lparName, CPV i)
	{
		String field = fieldName + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(lparName));
		Base base = !cec.inPAMode() && !cec.inB4AMode() ? cec.getSYSorCFLPAR(lparName) : cec;
		CPV weight = base.getVector(field);
		if (!weight.equals(i))
		{
			changed = true;
			utchange = true;
			base.setVector(field, i);
		}
	}

	/**
	 * Writes one weight at the selected interval; adjustWeightsAndLCPs uses this overload for its
	 * rounded weights.
	 */
	public void setWeight(String fieldName, String lparName, int i)
	{
		String field = fieldName + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(lparName));
		Base base = !cec.inPAMode() && !cec.inB4AMode() ? cec.getSYSorCFLPAR(lparName) : cec;
		CPV weight = base.getVector(field);
		if (weight.i(selectedRow) != i)
		{
			changed = true;
			utchange = true;
			base.setVector(field, weight.replace(selectedRow, i));
		}
	}

	/**
	 * Replaces the whole cap vector when it differs; unlike the boolean overload, it does not set
	 * utchange.
	 */
	public void setCap(String fieldName, String lparName, CPV b)
	{
		String field = fieldName + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(lparName));
		Base base = !cec.inPAMode() && !cec.inB4AMode() ? cec.getSYSorCFLPAR(lparName) : cec;
		CPV cap = base.getVector(field);
		if (!cap.equals(b))
		{
			changed = true;
			base.setVector(field, b);
		}
	}

	/**
	 * Caps are stored as 1.0 for on and 0.0 for off; only a stored value of exactly 1.0 counts as
	 * on when checking for a change.
	 */
	public void setCap(String fieldName, String lparName, boolean b)
	{
		String field = fieldName + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(lparName));
		Base base = !cec.inPAMode() && !cec.inB4AMode() ? cec.getSYSorCFLPAR(lparName) : cec;
		CPV cap = base.getVector(field);
		if ((cap.i(selectedRow) == 1.0) != b)
		{
			changed = true;
			utchange = true;
			base.setVector(field, cap.replace(selectedRow, b ? 1.0 : 0.0));
		}
	}

	/**
	 * Writes the absolute cap value at the selected interval.
	 */
	public void setAbsCap(String fieldName, String lparName, double i)
	{
		String field = fieldName + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(lparName));
		Base base = !cec.inPAMode() && !cec.inB4AMode() ? cec.getSYSorCFLPAR(lparName) : cec;
		CPV absCap = base.getVector(field);
		if (absCap.i(selectedRow) != i)
		{
			changed = true;
			utchange = true;
			base.setVector(field, absCap.replace(selectedRow, i));
		}
	}

	/**
	 * Sets the LPAR's workload at selectedRow, or its single LPWK in CP mode, and marks its LPWKTY
	 * as 3. When no workload is stored yet, the fields are first seeded with the default workload
	 * for the LPAR's SCP so that the StrV update has a value list to change. Every interval is
	 * then recalculated.
	 */
	public boolean setWorkload(String name, String string, ChangeComplete chgComp)
	{
		StrV ws = null;
		Base base = null;
		String no = null;
		String workload;
		if (!cec.inPAMode() && !cec.inB4AMode())
		{
			if (cec.inCPMode())
			{
				base = cec.getSYSorCFLPAR(name);
				workload = base.getText("LPWK");
			}
			else
			{
				base = cec.getSYSorCFLPAR(name);
				ws = new StrV(base, "LPWKN", "LPWKV");
				workload = ws.i(selectedRow);
			}
		}
		else
		{
			no = cec.getLPARNo(name);
			ws = new StrV(cec, "LPWKN" + no, "LPWKV" + no);
			workload = ws.i(selectedRow);
		}
		// An unchanged workload returns false without setting changed or starting a recalculation.
		if (workload != null && workload.equals(string))
			return false;
		changed = true;
		if (workload == null)
		{
			String suffix = !cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(name);
			String scp = cec.inCPMode() ? base.getText("LPSCP") : new StrV(base == null ? cec : base, "LPSCPN"
					+ suffix, "LPSCPV" + suffix).i(this.getInterval());
			workload = PowerBase.getDefaultWorkload(scp);
			if (!cec.inPAMode() && !cec.inB4AMode())
			{
				if (cec.inCPMode())
				{
					base.setText("LPWK", workload);
				}
				else
				{
					base.setText("LPWKN", workload);
					base.setText("LPWKV", "1");
					ws = new StrV(base, "LPWKN", "LPWKV");
				}
			}
			else
			{
				cec.setText("LPWKN" + suffix, workload);
				cec.setText("LPWKV" + suffix, "1");
				ws = new StrV(cec, "LPWKN" + no, "LPWKV" + no);
			}
		}
		// In CP mode LPWKTY is one text for the whole LPAR; otherwise only the selected interval's
		// type is replaced.
		CPV ty;
		if (!cec.inPAMode() && !cec.inB4AMode())
		{
			if (cec.inCPMode())
			{
				base.setText("LPWK", string);
				base.setText("LPWKTY", "3");
			}
			else
			{
				ws.updateValue(selectedRow, string);
				ws.updateStrV(base);
				ty = base.getVector("LPWKTY");
				ty = ty.replace(selectedRow, 3.0);
				base.setVector("LPWKTY", ty);
			}
		}
		else
		{
			ws.updateValue(selectedRow, string);
			ws.updateStrV(cec);
			ty = cec.getVector("LPWKTY" + no);
			ty = ty.replace(selectedRow, 3.0);
			cec.setVector("LPWKTY" + no, ty);
		}
		return runPm(0, chgComp);
	}

	/**
	 * Same flow as setWorkload, but for the LPWKA fields, and with no default seeding when the
	 * value is absent.
	 */
	public boolean setWorkload2(String name, String string, ChangeComplete chgComp)
	{
		StrV ws = null;
		Base base = null;
		String no = null;
		String workload;
		if (!cec.inPAMode() && !cec.inB4AMode())
		{
			if (cec.inCPMode())
			{
				base = cec.getSYSorCFLPAR(name);
				workload = base.getText("LPWKA");
			}
			else
			{
				base = cec.getSYSorCFLPAR(name);
				ws = new StrV(cec.getSYSorCFLPAR(name), "LPWKAN", "LPWKAV");
				workload = ws.i(selectedRow);
			}
		}
		else
		{
			no = cec.getLPARNo(name);
			ws = new StrV(cec, "LPWKAN" + no, "LPWKAV" + no);
			workload = ws.i(selectedRow);
		}
		if (workload == null || !workload.equals(string))
		{
			changed = true;
			CPV ty;
			if (!cec.inPAMode() && !cec.inB4AMode())
			{
				if (cec.inCPMode())
				{
					base.setText("LPWKA", string);
					base.setText("LPWKTY", "3");
				}
				else
				{
					ws.updateValue(selectedRow, string);
					ws.updateStrV(base);
					ty = base.getVector("LPWKTY");
					ty = ty.replace(selectedRow, 3.0);
					base.setVector("LPWKTY", ty);
				}
			}
			else
			{
				ws.updateValue(selectedRow, string);
				ws.updateStrV(cec);
				ty = cec.getVector("LPWKTY" + no);
				ty = ty.replace(selectedRow, 3.0);
				cec.setVector("LPWKTY" + no, ty);
			}
			return runPm(0, chgComp);
		}
		else
			return false;
	}

	/**
	 * Only the first PowerModel message is shown, with its prefix in bold as HTML; an empty result
	 * means there are no messages.
	 */
	public String getPmMessage()
	{
		ArrayList<Message> al = pmA[selectedRow].getMessageArray();
		if (al == null || al.size() == 0)
			return "";
		else
			return "<html><b>" + al.get(0).msgPrefix + "</b> " + al.get(0).message + "</html>";
	}

	/**
	 * Returns every message of the selected interval, without the html wrapper that getPmMessage
	 * adds.
	 */
	public String[] getAllPmMessages()
	{
		ArrayList<Message> al = pmA[selectedRow].getMessageArray();
		String[] rtn = new String[al.size()];
		int i = 0;
		for (Message m : al)
		{
			rtn[i++] = "<b>" + m.msgPrefix + "</b> " + m.message;
		}
		return rtn;
	}

	public int getPmStatus()
	{
		return pmA[selectedRow].getStatus();
	}

	public boolean isValid()
	{
		return pmA[selectedRow].isCalculable();
	}

	/**
	 * True only when every interval's model is calculable; one invalid interval makes the result
	 * false.
	 */
	public boolean isAllValid()
	{
		for (int i = 0; i < pmA.length; i++)
		{
			if (!pmA[i].isCalculable())
			{
				return false;
			}
		}
		return true;
	}

	public void checkSI()
	{
	}

	/**
	 * Recalculates only selectedRow. The Utilization is rebuilt first when an edit set utchange.
	 * When the new model is calculable and names a different software processor, that name is
	 * written back into the CEC's processor list.
	 */
	public void runPm()
	{
		if (utchange)
		{
			if (!cec.inPAMode() && !cec.inB4AMode())
			{
				if (cec.inCPMode())
					ut = UtilizationFactory.getUtilization(cc, cec, mc.getMp());
				else
					ut = UtilizationFactory.getUtilization(cc, cec, mc.getMp());
			}
			else
				ut = UtilizationFactory.getUtilization(cc, cec, mc.getMp());
			utchange = false;
		}
		pmA[selectedRow] = new PowerModel(cc, cec, selectedRow);
		pmA[selectedRow].calculate();
		if (pmA[selectedRow].isCalculable()
				&& (procs.i(selectedRow) == null || !procs.i(selectedRow).equals(
						pmA[selectedRow].getSoftProcessor())))
		{
			procs.updateValue(selectedRow, pmA[selectedRow].getSoftProcessor());
			procs.updateStrV(cec);
		}
	}

	/**
	 * Recalculates intervals from start to the end and returns true when results are already in
	 * place. With fewer than ten intervals left, the models share one PowerModelData, are computed
	 * on the calling thread, and chgComp fires at once. With 12 dates, start 5 leaves 7 intervals
	 * and runs in line, while start 0 leaves 12 and goes to the worker. chgComp must not be null.
	 */
	public boolean runPm(int start, ChangeComplete chgComp)
	{
		if (dates.length - start < 10)
		{
			PowerModelData pmd = new PowerModelData(cc, cec);
			for (int i = start; i < dates.length; i++)
			{
				pmA[i] = new PowerModel(cc, getName(), pmd, i);
				pmA[i].calculate();
				if (pmA[i].isCalculable() && (procs.i(i) == null || !procs.i(i).equals(pmA[i].getSoftProcessor())))
				{
					procs.updateValue(i, pmA[i].getSoftProcessor());
					procs.updateStrV(cec);
				}
			}
			chgComp.fireMyChange();
			return true;
		}
		else
		{
			// The background path builds a MIPSAndPUs for the whole CEC and copies its models from
			// start onward; pmA and procs are written from the worker thread, and done() fires
			// chgComp on the event thread afterwards.
			SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>()
			{
				@Override
				public Void doInBackground()
				{
					WaitCursor.wait(parent);
					MIPSAndPUs mp = new MIPSAndPUs(cc, cec, parent);
					for (int i = start; i < dates.length; i++)
					{
						pmA[i] = mp.getPm(i);
						if (pmA[i].isCalculable() && (procs.i(i) == null || !procs.i(i).equals(pmA[i].getSoftProcessor())))
						{
							procs.updateValue(i, pmA[i].getSoftProcessor());
							procs.updateStrV(cec);
						}
					}
					WaitCursor.clear(parent);
					return null;
				}

				@Override
				public void done()
				{
					chgComp.fireMyChange();
				}
			};
			// False tells the caller that the new results arrive later through chgComp.
			worker.execute();
			return false;
		}
	}

	/**
	 * Sets the software model for rowIndex and derives the hardware model from a fresh PowerModel
	 * that uses the family currently held by procEditor, so setProcEditor must have been called
	 * first. If the first four characters of the hardware and software models differ, the hardware
	 * model is cleared to the text "null" first. Both names must be at least four characters long.
	 */
	public void setProcessor(int rowIndex, String string)
	{
		changed = true;
		procs.updateValue(rowIndex, string);
		procs.updateStrV(cec);
		if (!hProcs.i(rowIndex).substring(0, 4).equals(procs.i(rowIndex).substring(0, 4)))
		{
			hProcs.updateValue(rowIndex, "null");
			hProcs.updateStrV(cec);
		}
		PowerModel pm = new PowerModel(cc, cec, rowIndex);
		pm.setFamily((String) procEditor.getCellEditorValue());
		pm.calculate();
		String proc = (pm.getLsprProc().hardwareModel == null) ? "null" : pm.getLsprProc().hardwareModel;
		hProcs.updateValue(rowIndex, proc);
		hProcs.updateStrV(cec);
		if ("null".equals(proc))
			proc = pm.getLsprProc().softwareModel;
		// The processor detail is looked up by hardware model, or by software model when the
		// hardware model is "null"; a match sets the GCP count to that processor's maximum engines
		// through setCPs, which itself runs runPm.
		LSPRProcessor pr = PowerBase.getProcessorDetail(proc, string);
		if (pr != null)
		{
			setCPs(rowIndex, pr.maxEngines);
		}
		runPm();
		// After recalculation, the names in both lists are refreshed from the computed model so
		// that they match what the PowerModel resolved.
		if (pmA[selectedRow].isCalculable())
		{
			this.procs.updateValue(rowIndex, pmA[rowIndex].getSoftProcessor());
			this.procs.updateStrV(cec);
			if (this.hProcs != null)
			{
				String procH = pmA[rowIndex].getHardProcessor() == null ? "null" : pmA[rowIndex].getHardProcessor();
				this.hProcs.updateValue(rowIndex, procH);
				this.hProcs.updateStrV(this.cec);
			}
		}
	}

	/**
	 * Writes the CEC's GCP count at rowIndex and always calls runPm(), which recomputes
	 * selectedRow; the next four methods follow the same pattern for zAAP, zIIP, ICF and IFL
	 * counts.
	 */
	public void setCPs(int rowIndex, int i)
	{
		CPV cps = cec.getVector("CPV");
		if (cps.i(rowIndex) != i)
		{
			changed = true;
			utchange = true;
			cec.setVector("CPV", cps.replace(rowIndex, i));
		}
		runPm();
	}

	public void setZAAPs(int rowIndex, int i)
	{
		CPV cps = cec.getVector("ZAAPV");
		if (cps.i(rowIndex) != i)
		{
			changed = true;
			utchange = true;
			cec.setVector("ZAAPV", cps.replace(rowIndex, i));
		}
		runPm();
	}

	public void setZIIPs(int rowIndex, int i)
	{
		CPV cps = cec.getVector("ZIIPV");
		if (cps.i(rowIndex) != i)
		{
			changed = true;
			utchange = true;
			cec.setVector("ZIIPV", cps.replace(rowIndex, i));
		}
		runPm();
	}

	public void setICFs(int rowIndex, int i)
	{
		CPV cps = cec.getVector("ICFV");
		if (cps.i(rowIndex) != i)
		{
			changed = true;
			utchange = true;
			cec.setVector("ICFV", cps.replace(rowIndex, i));
		}
		runPm();
	}

	public void setIFLs(int rowIndex, int i)
	{
		CPV cps = cec.getVector("IFLV");
		if (cps.i(rowIndex) != i)
		{
			changed = true;
			utchange = true;
			cec.setVector("IFLV", cps.replace(rowIndex, i));
		}
		runPm();
	}

	public void setSupervisor(String string)
	{
		String sup = cec.getText("SUPVR");
		if (!sup.equals(string))
		{
			changed = true;
			cec.setText("SUPVR", string);
		}
	}

	public int getSelectedRow()
	{
		return selectedRow;
	}

	/**
	 * Negative rows, such as a table with no selection, are ignored so that selectedRow stays a
	 * valid index.
	 */
	public void setSelectedRow(int selectedRow)
	{
		if (selectedRow >= 0)
			this.selectedRow = selectedRow;
	}

	/**
	 * Commits the edited copy to the model inside one undo group, named with UndoMessage. It first
	 * makes the SYS and CF subsegments agree with their SCPs, then replaces the original segment,
	 * removes alternatives when LPARs were added or deleted, deletes the sysplexes listed, and
	 * updates CF service times in QM mode. It ends by refreshing MIPS and partition weights.
	 * Returns the removeAlts result, or false.
	 */
	public boolean applyChangesToSegments(ArrayList<String> sysplexTBDeleted)
	{
		boolean rtn = false;
		String undoMsg = labels.getString("UndoMessage");
		UpdateDescriptor ud = new UpdateDescriptor();
		cc.getModel().undo.startMulti();
		// CP mode converts segments whose SCP no longer fits their kind; other modes clean up only
		// when the supervisor is LPAR.
		if (cec.inCPMode())
		{
			checkCPConsistency();
		}
		else if ("LPAR".equals(cec.getText("SUPVR")))
		{
			cec.deleteInactiveLpars(false);
			// Segments are collected during both scans and deleted only after them.
			ArrayList<Base> toRemove = new ArrayList<Base>(3);
			// A SYS whose SCP list for any interval holds the CF control program is removed.
			for (SYSG sys : cec.getSubSegmentList(SYS.class))
			{
				StrV scp;
				if (!cec.inPAMode() && !cec.inB4AMode())
					scp = new StrV(sys, "LPSCPN", "LPSCPV");
				else
				{
					String no = sys.getText("LPARNO");
					scp = new StrV(cec, "LPSCPN" + no, "LPSCPV" + no);
				}
				if (scp.getUniqueItems().contains(PowerBase.cfControlProgram))
				{
					toRemove.add(sys);
				}
			}
			for (CF cf : cec.getSubSegmentList(CF.class))
			{
				String cfName = cf.getText("CFNAME");
				// Outside PA and B4A mode no stays X, so the null check passes; in those modes a
				// CF whose LPAR number cannot be found is kept.
				String no = "X";
				StrV scp;
				if (!cec.inPAMode() && !cec.inB4AMode())
					scp = new StrV(cf, "LPSCPN", "LPSCPV");
				else
				{
					no = cec.getLPARNo(cfName);
					scp = new StrV(cec, "LPSCPN" + no, "LPSCPV" + no);
				}
				// A CF is removed when none of its intervals runs the CF control program or is
				// ACTIVE_NOT_IPLED.
				if (no != null && !scp.getUniqueItems().contains(PowerBase.cfControlProgram)
						&& !scp.getUniqueItems().contains(PowerBase.ACTIVE_NOT_IPLED))
				{
					toRemove.add(cf);
				}
			}
			for (Base b : toRemove)
			{
				b.deleteSeg(cc, undoMsg, ud);
			}
			// Both processor lists are written through the undo-aware overload before the
			// lost-time merge and the rebuild of systems.
			procs.updateStrV(cc, cec, undoMsg);
			hProcs.updateStrV(cc, cec, undoMsg);
			check4LostTime(cec);
			ModelBuildSYS.createSystemsOnCECUpdate(cc, cec, undoMsg, ud);
		}
		origCec.replaceSegment(cc, cec, undoMsg, ud);
		if (lparDeletedOrAdded)
		{
			rtn = cec.removeAlts(cc, undoMsg, ud);
		}
		// Each listed sysplex is deleted, with a description made from its id followed by delete.
		if (sysplexTBDeleted != null && sysplexTBDeleted.size() > 0)
		{
			EDF edf = EDF.createEDF(cc.getModel());
			for (String hptsid : sysplexTBDeleted)
			{
				edf.deleteSysplex(cc, hptsid, hptsid + " delete", ud, false);
			}
		}
		// In QM mode, CFs flagged by changeEngineTypeCF get their service times updated with a
		// weight vector of -1 for every interval; every CF then matches its dispatch mode to its
		// LPAR weight.
		if (cec.inQMMode())
		{
			for (CF cf : cec.getSubSegmentList(CF.class))
			{
				if (this.cfEngineTypeChange.containsKey(cf.getLPARName()))
				{
					System.out.println(MessageFormat.format("Service times updated for an engine type change on {0}",
							cf.getText("CFNAME")));
					CPV rWgt = CPV.newCPV(cf, -1.0);
					SysplexCalculations.changeEngineType(cc, cf, rWgt, undoMsg, ud);
				}
				cf.matchDispatchModeToLparWeight(cc, ud, undoMsg);
			}
		}
		// The undo group is closed before MIPS and partition weights are updated, so those updates
		// are not part of it.
		cc.getModel().undo.endMulti(undoMsg);
		cc.getModel().doUpdateMIPS(ud);
		SysplexCalculations.changePartitionWeights(cc, this.cec.getText("CECID"), this.before);
		return rtn;
	}

	/**
	 * Returns a formatted ConfigProblem message for the first inconsistency, or null when the
	 * configuration is acceptable. Checks are made only in QM mode: a CF running any SCP other
	 * than the CF control program or ACTIVE_NOT_IPLED, or a SYS running the CF control program.
	 */
	public String verify()
	{
		if (cec.inQMMode())
		{
			for (CF c : cec.getSubSegmentList(CF.class))
			{
				StrV scp = new StrV(c, "LPSCPN", "LPSCPV");
				List<String> scpList = scp.getUniqueItems();
				for (String nextSCP : scpList)
				{
					if (!nextSCP.equals(PowerBase.cfControlProgram) && !nextSCP.equals(PowerBase.ACTIVE_NOT_IPLED))
					{
						return MessageFormat.format(labels.getString("ConfigProblem"), nextSCP, "CF");
					}
				}
			}
			for (SYS s : cec.getSubSegmentList(SYS.class))
			{
				StrV scp = new StrV(s, "LPSCPN", "LPSCPV");
				if (scp.getUniqueItems().contains(PowerBase.cfControlProgram))
				{
					return MessageFormat.format(labels.getString("ConfigProblem"), PowerBase.cfControlProgram,
							"non-CF");
				}
			}
		}
		return null;
	}

	/**
	 * Converts segments whose single LPSCP value no longer matches their kind: a CF that is
	 * neither CFCC nor ACTIVE_NOT_IPLED becomes a SYS, and a SYS set to CFCC becomes a CF. Name,
	 * weight, SCP, workload, engine counts and ORIGIN are carried over, and each new segment gets
	 * a fresh work segment. The SYS list is read after the first loop, but converted CFs have a
	 * non-CFCC SCP, so they are not turned back.
	 */
	private void checkCPConsistency()
	{
		for (CF cf : cec.getSubSegmentList(CF.class))
		{
			if (!"CFCC".equals(cf.getText("LPSCP")) && !PowerBase.ACTIVE_NOT_IPLED.equals(cf.getText("LPSCP")))
			{
				SYS sys = (SYS) Base.makeNodeObject(cc, "SYS", "CEC");
				sys.setText("LPAR", cf.getText("LPAR"));
				sys.setText("SYSID", cf.getText("CFNAME"));
				sys.setText("LPWT", cf.getText("LPWT"));
				sys.setText("LPSCP", cf.getText("LPSCP"));
				sys.setText("LPWK", cf.getText("LPWK"));
				if (cf.hasField("LPWKA"))
					sys.setText("LPWKA", cf.getText("LPWKA"));
				puAdjust(cf, sys, "LPPRC");
				puAdjust(cf, sys, "LPPRI");
				puAdjust(cf, sys, "LPPRL");
				puAdjust(cf, sys, "LPPRZ");
				puAdjust(cf, sys, "LPPRP");
				sys.setText("ORIGIN", cf.getText("ORIGIN"));
				cf.deleteSeg();
				cec.insertSegment(sys);
				createWorkSegment(sys, sys.getText("LPAR"));
			}
		}
		for (SYS sys : cec.getSubSegmentList(SYS.class))
		{
			if ("CFCC".equals(sys.getText("LPSCP")))
			{
				CF cf = (CF) Base.makeNodeObject(cc, "CF", "CEC");
				cf.setText("LPAR", sys.getText("LPAR"));
				cf.setText("CFNAME", sys.getText("SYSID"));
				cf.setText("LPWT", sys.getText("LPWT"));
				cf.setText("LPSCP", sys.getText("LPSCP"));
				cf.setText("LPWK", sys.getText("LPWK"));
				puAdjust(sys, cf, "LPPRC");
				puAdjust(sys, cf, "LPPRI");
				puAdjust(sys, cf, "LPPRL");
				puAdjust(sys, cf, "LPPRZ");
				puAdjust(sys, cf, "LPPRP");
				cf.setText("ORIGIN", sys.getText("ORIGIN"));
				sys.deleteSeg();
				cec.insertSegment(cf);
				createWorkSegment(cf, cf.getText("LPAR"));
			}
		}
	}

	/**
	 * Copies the field text only when the source has it, so absent engine types stay absent on the
	 * target.
	 */
	private void puAdjust(Base from, Base to, String field)
	{
		if (from.hasField(field))
			to.setText(field, from.getText(field));
	}

	/**
	 * Before the CEC is written back, merges CPU time that sits on engine types an LPAR no longer
	 * has into the single type it keeps. Outside PA and B4A mode each SYS and CF is handled by
	 * checkQMConsistency.
	 */
	private void check4LostTime(CECG cec)
	{
		if (!cec.inPAMode() && !cec.inB4AMode())
		{
			for (SYSG s : cec.getSubSegmentList(SYS.class))
			{
				checkQMConsistency(s);
			}
			for (CF s : cec.getSubSegmentList(CF.class))
			{
				checkQMConsistency(s);
			}
		}
		else
		{
			String[] lpars = cec.getStringArray("LPAR");
			DecimalFormat df = new DecimalFormat("#0");
			for (int i = 0; i < lpars.length; i++)
			{
				// The PHYSICAL entry is skipped; the other LPARs use 1-based numbers formatted by
				// #0.
				if (!"PHYSICAL".equals(lpars[i]))
				{
					String no = df.format(i + 1);
					CPV cps = cec.getVector("LPPRC" + no);
					CPV ifls = cec.getVector("LPPRL" + no);
					CPV icfs = cec.getVector("LPPRI" + no);
					CPV zaaps = cec.getVector("LPPRZ" + no);
					CPV ziips = cec.getVector("LPPRP" + no);
					CPV cpTime = cec.getVector("LPPCTM" + no);
					CPV iflTime = cec.getVector("LPPLTM" + no);
					CPV icfTime = cec.getVector("LPPITM" + no);
					CPV zaapTime = cec.getVector("LPPZTM" + no);
					CPV ziipTime = cec.getVector("LPPPTM" + no);
					// if the LPAR has only one engine type, move the time of the other types to that type
					if (cps.max() > 0.0 && ifls.max() == 0.0 && icfs.max() == 0.0)
					{
						// make CP sec
						if (iflTime.max() > 0.0 || icfTime.max() > 0.0)
						{
							// For example, an LPAR with only CPs and times CP [10,10], IFL [5,0]
							// and ICF [0,3] ends with CP time [15,13], and its IFL and ICF count
							// and time fields are removed.
							cec.setVector("LPPCTM" + no, cpTime.add(iflTime.add(icfTime)));
							cec.removeField("LPPITM" + no);
							cec.removeField("LPPLTM" + no);
							cec.removeField("LPPRI" + no);
							cec.removeField("LPPRL" + no);
						}
					}
					else if (icfs.max() > 0.0 && ifls.max() == 0.0 && cps.max() == 0.0)
					{
						// make ICF sec
						if (cpTime.max() > 0.0 || iflTime.max() > 0.0)
						{
							cec.setVector("LPPITM" + no, cpTime.add(iflTime.add(icfTime)));
							cec.removeField("LPPCTM" + no);
							cec.removeField("LPPLTM" + no);
							cec.removeField("LPPRC" + no);
							cec.removeField("LPPRL" + no);
						}
					}
					else if (ifls.max() > 0.0 && cps.max() == 0.0 && icfs.max() == 0.0)
					{
						if (cpTime.max() > 0.0 || icfTime.max() > 0.0)
						{
							cec.setVector("LPPLTM" + no, cpTime.add(iflTime.add(icfTime)));
							cec.removeField("LPPCTM" + no);
							cec.removeField("LPPITM" + no);
							cec.removeField("LPPRC" + no);
							cec.removeField("LPPRI" + no);
						}
					}
					// zAAP or zIIP time for an LPAR with zero engines of that type in every
					// interval is dropped together with the count field.
					if (zaaps.max() == 0.0 && zaapTime.max() > 0.0)
					{
						cec.removeField("LPPRZ" + no);
						cec.removeField("LPPZTM" + no);
					}
					if (ziips.max() == 0.0 && ziipTime.max() > 0.0)
					{
						cec.removeField("LPPRP" + no);
						cec.removeField("LPPPTM" + no);
					}
				}
			}
		}
	}

	/**
	 * For one SYS or CF with a single GCP, ICF or IFL type, converts the time from the other two
	 * types using their per-engine MIPS fields and divides by the single-engine MIPS of the target
	 * type, then removes the fields of the other types. For example, IFL time 10 at LMIP1 1000 and
	 * no ICF time, with one CP worth 500, gives an LPPCTM of 20.
	 */
	private void checkQMConsistency(SYSG s)
	{
		CPV cps = s.getVector("LPPRC");
		CPV ifls = s.getVector("LPPRL");
		CPV icfs = s.getVector("LPPRI");
		CPV cpTime = s.getVector("LPPCTM");
		CPV iflTime = s.getVector("LPPLTM");
		CPV icfTime = s.getVector("LPPITM");
		// if the LPAR has only one engine type, move the time of the other types to that type
		if (cps.max() > 0.0 && ifls.max() == 0.0 && icfs.max() == 0.0)
		{
			// make CP sec
			if (iflTime.max() > 0.0 || icfTime.max() > 0.0)
			{
				CPV lmip = s.getVector("LMIP1");
				CPV imip = s.getVector("IMIP1");
				// The SinglePUMips is built once, from a new MIPSAndPUs for the CEC, and reused by
				// later calls through spum.
				if (this.spum == null)
				{
					MIPSAndPUs mp = new MIPSAndPUs(cc, cec, this.parent);
					spum = new SinglePUMips(mp);
				}
				CPV newTime = iflTime.mult(lmip).add(icfTime.mult(imip)).divZ(spum.get1CP());
				s.setVector("LPPCTM", newTime);
				s.setVector("CMIP1", spum.get1CP());
				s.removeField("LPPITM");
				s.removeField("LPPLTM");
				s.removeField("LPPRI");
				s.removeField("LPPRL");
				s.removeField("IMIP1");
				s.removeField("LMIP1");
			}
		}
		else if (icfs.max() > 0.0 && ifls.max() == 0.0 && cps.max() == 0.0)
		{
			// make ICF sec
			if (cpTime.max() > 0.0 || iflTime.max() > 0.0)
			{
				CPV lmip = s.getVector("LMIP1");
				CPV cmip = s.getVector("CMIP1");
				if (this.spum == null)
				{
					MIPSAndPUs mp = new MIPSAndPUs(cc, cec, this.parent);
					spum = new SinglePUMips(mp);
				}
				CPV newTime = iflTime.mult(lmip).add(cpTime.mult(cmip)).divZ(spum.get1ICF());
				s.setVector("LPPITM", newTime);
				s.setVector("IMIP1", spum.get1ICF());
				s.removeField("LPPCTM");
				s.removeField("LPPLTM");
				s.removeField("LPPRC");
				s.removeField("LPPRL");
				s.removeField("CMIP1");
				s.removeField("LMIP1");
			}
		}
		else if (ifls.max() > 0.0 && cps.max() == 0.0 && icfs.max() == 0.0)
		{
			if (cpTime.max() > 0.0 || icfTime.max() > 0.0)
			{
				CPV imip = s.getVector("IMIP1");
				CPV cmip = s.getVector("CMIP1");
				if (this.spum == null)
				{
					MIPSAndPUs mp = new MIPSAndPUs(cc, cec, this.parent);
					spum = new SinglePUMips(mp);
				}
				CPV newTime = icfTime.mult(imip).add(cpTime.mult(cmip)).divZ(spum.get1IFL());
				s.setVector("LPPLTM", newTime);
				s.setVector("LMIP1", spum.get1IFL());
				s.removeField("LPPCTM");
				s.removeField("LPPITM");
				s.removeField("LPPRC");
				s.removeField("LPPRI");
				s.removeField("CMIP1");
				s.removeField("IMIP1");
			}
		}
		// With ZNZ set and zIIPs in any interval, zAAP time is added to zIIP time and removed;
		// PMIP1 is copied from ZMIP1 when it is missing.
		if (cec.getBool("ZNZ"))
		{
			CPV ziip = s.getVector("LPPRP");
			CPV zaapTime = s.getVector("LPPZTM");
			CPV ziipTime = s.getVector("LPPPTM");
			if (ziip.max() > 0.0)
			{
				if (zaapTime.max() > 0.0)
				{
					ziipTime = ziipTime.add(zaapTime);
					s.setVector("LPPPTM", ziipTime);
					s.removeField("LPPZTM");
					if (!s.hasField("PMIP1"))
						s.setVector("PMIP1", s.getVector("ZMIP1"));
				}
			}
		}
	}

	/**
	 * Cache filled lazily by checkQMConsistency and kept for this model's life.
	 */
	SinglePUMips spum;
	private boolean isAbsCapCapable;
	private boolean isSMTCapable;
	/**
	 * Chooses between the before and current data sets in the constructor and in
	 * changePartitionWeights.
	 */
	boolean before;
	private boolean isBoost;
	/**
	 * CF LPAR names with a requested engine type change; the service times of these CFs are updated when the
	 * changes are applied to the segments.
	 */
	protected HashMap<String, String> cfEngineTypeChange;

	/**
	 * Copies the selected interval's hardware and software model names to every interval from
	 * start to the end. At the first interval where a name differs, that list is rewritten from
	 * there to the end, so later iterations find it equal. hProcs must hold a non-null value at
	 * selectedRow.
	 */
	public boolean replicateProcessor(int start, ChangeComplete chgComp)
	{
		if (start == dates.length)
			return false;
		String sComp = procs.i(selectedRow);
		String hComp = hProcs.i(selectedRow);
		for (int i = start; i < dates.length; i++)
		{
			if (!hComp.equals(hProcs.i(i)))
			{
				changed = true;
				for (int j = i; j < dates.length; j++)
				{
					hProcs.updateValue(j, hComp);
				}
				hProcs.updateStrV(cec);
			}
			if (!sComp.equals(procs.i(i)))
			{
				changed = true;
				for (int j = i; j < dates.length; j++)
				{
					procs.updateValue(j, sComp);
				}
				procs.updateStrV(cec);
			}
		}
		if (chgComp != null)
			return invalidatePm(start == 0, chgComp);
		return false;
	}

	/**
	 * Copies the selected CP count to the rest of the intervals through updateToEnd; the next four
	 * methods do the same for zAAP, zIIP, ICF and IFL counts.
	 */
	public boolean replicateCPs(int start, ChangeComplete chgComp)
	{
		if (start == dates.length)
			return false;
		return updateToEnd("CPV", start, chgComp);
	}

	public boolean replicateZAAPs(int start, ChangeComplete chgComp)
	{
		if (start == dates.length)
			return false;
		return updateToEnd("ZAAPV", start, chgComp);
	}

	public boolean replicateZIIPs(int start, ChangeComplete chgComp)
	{
		if (start == dates.length)
			return false;
		return updateToEnd("ZIIPV", start, chgComp);
	}

	public boolean replicateICFs(int start, ChangeComplete chgComp)
	{
		if (start == dates.length)
			return false;
		return updateToEnd("ICFV", start, chgComp);
	}

	public boolean replicateIFLs(int start, ChangeComplete chgComp)
	{
		if (start == dates.length)
			return false;
		return updateToEnd("IFLV", start, chgComp);
	}

	/**
	 * Copies the power-saving CAI value from the selected interval onward.
	 */
	public boolean replicatePS(int start, ChangeComplete chgComp)
	{
		if (start == dates.length)
			return false;
		return updateToEnd("CAI", start, chgComp);
	}

	/**
	 * Each copy step runs with a null callback so that the data is updated first and then
	 * recalculated once here; the order does not matter, because each step touches different
	 * fields.
	 */
	public boolean replicateRows(int start, ChangeComplete chgComp)
	{
		replicateProcessor(start, null);
		replicateCPs(start, null);
		replicateZAAPs(start, null);
		replicateZIIPs(start, null);
		replicateICFs(start, null);
		replicateIFLs(start, null);
		replicatePS(start, null);
		replicateLPAR(start, null);
		return invalidatePm(start == 0, chgComp);
	}

	/**
	 * Gives the LPAR one zAAP at the selected interval; when its zAAP weight there is zero, the
	 * GCP weight is copied, so LPWT 300 gives LPWZ 300. The selected interval is then
	 * recalculated.
	 */
	public void addOneZaap(String name)
	{
		String suffix = !cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(name);
		String field = "LPPRZ" + suffix;
		Base base = !cec.inPAMode() && !cec.inB4AMode() ? cec.getSYSorCFLPAR(name) : cec;
		CPV zaaps = base.getVector(field);
		base.setVector(field, zaaps.replace(selectedRow, 1.0));
		CPV zaapWeights = base.getVector("LPWZ" + suffix);
		if (zaapWeights.i(selectedRow) == 0.0)
		{
			CPV weights = base.getVector("LPWT" + suffix);
			base.setVector("LPWZ" + suffix, zaapWeights.replace(selectedRow, weights.i(selectedRow)));
		}
		changed = true;
		utchange = true;
		runPm();
	}

	/**
	 * Same as addOneZaap for zIIPs, with LPWP as the weight field.
	 */
	public void addOneZiip(String name)
	{
		String suffix = !cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(name);
		String field = "LPPRP" + suffix;
		Base base = !cec.inPAMode() && !cec.inB4AMode() ? cec.getSYSorCFLPAR(name) : cec;
		CPV ziips = base.getVector(field);
		base.setVector(field, ziips.replace(selectedRow, 1.0));
		CPV ziipWeights = base.getVector("LPWP" + suffix);
		if (ziipWeights.i(selectedRow) == 0.0)
		{
			CPV weights = base.getVector("LPWT" + suffix);
			base.setVector("LPWP" + suffix, ziipWeights.replace(selectedRow, weights.i(selectedRow)));
		}
		utchange = true;
		changed = true;
		runPm();
	}

	/**
	 * Weight is read at selectedRow and truncated to int.
	 */
	public int getZaapWeight(String name)
	{
		String suffix = !cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(name);
		Base base = !cec.inPAMode() && !cec.inB4AMode() ? cec.getSYSorCFLPAR(name) : cec;
		return (int) base.getVector("LPWZ" + suffix).i(selectedRow);
	}

	public int getZiipWeight(String name)
	{
		String suffix = !cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(name);
		Base base = !cec.inPAMode() && !cec.inB4AMode() ? cec.getSYSorCFLPAR(name) : cec;
		return (int) base.getVector("LPWP" + suffix).i(selectedRow);
	}

	/**
	 * Unlike addOneZaap and addOneZiip, no weight is filled in for the added IFL.
	 */
	public void addOneIfl(String name)
	{
		String suffix = !cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(name);
		String field = "LPPRL" + suffix;
		Base base = !cec.inPAMode() && !cec.inB4AMode() ? cec.getSYSorCFLPAR(name) : cec;
		CPV ifls = base.getVector(field);
		base.setVector(field, ifls.replace(selectedRow, 1.0));
		utchange = true;
		changed = true;
		runPm();
	}

	// SCPs valid on the current processor for the engine type the LPAR runs on
	public String[] getValidPossibleSCPs(LSPRLPARDetail ld, int rowType)
	{
		// The engine type comes from the logical engines first: any CP, zIIP or zAAP gives CP,
		// then IFL, then ICF; with no engines, rowType 2 gives IFL, 1 gives ICF, and any other
		// value gives CP.
		String proc = this.getProc(selectedRow);
		String type = null;
		if (ld.CPs > 0.0 || ld.zIIPs > 0.0 || ld.zAAPs > 0.0)
			type = "CP";
		else if (ld.IFLs > 0.0)
			type = "IFL";
		else if (ld.ICFs > 0.0)
			type = "ICF";
		else if (rowType == 2)
			type = "IFL";
		else if (rowType == 1)
			type = "ICF";
		else
			type = "CP";
		return pmA[selectedRow].getValidSCPList(proc, type);
	}

	/**
	 * Workload names are taken from the selected interval's model for the LPAR's current SCP.
	 */
	public String[] getValidPossibleWorkloads(LSPRLPARDetail ld)
	{
		return pmA[selectedRow].getValidWorkloadMixNames(ld.scp);
	}

	public void addLpar(String lparName)
	{
		if (cec.inCPMode())
			addLparCPMode(lparName);
		else
			addLparNotCPMode(lparName);
	}

	/**
	 * Appends a new LPAR to the CEC's numbered LPAR list and creates its suffixed fields: defaults
	 * when there were no LPARs, otherwise copies of the LPAR named lparName. The new name comes
	 * from getUnusedLparName, so it does not clash with the existing LPARs.
	 */
	private void addLparNotCPMode(String lparName)
	{
		String[] lpars = cec.getStringArray("LPAR");
		boolean empty = lpars.length == 0;
		int index;
		for (index = 0; index < lpars.length; index++)
		{
			if (lpars[index].equals(lparName))
				break;
		}
		// If lparName is not in the list, index ends at lpars.length and no source fields are
		// found to copy.
		String[] newLpars = new String[lpars.length + 1];
		System.arraycopy(lpars, 0, newLpars, 0, lpars.length);
		newLpars[newLpars.length - 1] = CEC.getUnusedLparName(EDF.createEDF(cc.getModel()), lparName, lpars);
		String no = Integer.toString(lpars.length + 1);
		// For example, [A, PHYSICAL] plus B becomes [A, B, PHYSICAL], and the new fields use
		// number 2 instead of 3.
		if (!empty && "PHYSICAL".equals(newLpars[newLpars.length - 2])) // keep PHYSICAL as the last LPAR
		{
			newLpars[newLpars.length - 2] = newLpars[newLpars.length - 1];
			newLpars[newLpars.length - 1] = "PHYSICAL";
			no = Integer.toString(newLpars.length - 1);
			this.cec.movePhysicalOut(null, null);
		}
		// A first LPAR gets one engine, weight 100 and a default SCP and workload for each engine
		// pool the CEC has. When several pools exist, later blocks overwrite the shared LPWT, SCP
		// and workload fields, so the IFL defaults win over ICF, and ICF over GP.
		if (empty)
		{
			cec.setStringArray(null, "LPAR", newLpars, null);
			if (cec.getVector("CPV").max() > 0.0)
			{
				cec.setText(null, "LPPRC" + no, "1", null);
				cec.setText(null, "LPPCTM" + no, "0", null);
				cec.setText(null, "LPWT" + no, "100", null);
				cec.setText(null, "LPSCPN" + no, PowerBase.getDefaultSCPByEngine("GP", cec.getText("HWCMODV")), null);
				cec.setText(null, "LPSCPV" + no, "1", null);
				cec.setText(null, "LPWKN" + no, "Average", null);
				cec.setText(null, "LPWKV" + no, "1", null);
				cec.setText("LPCS", "0");
				cec.setText("LPES", "0");
				cec.setText("LPCL", "0");
			}
			if (cec.getVector("ICFV").max() > 0.0)
			{
				cec.setText(null, "LPPRI" + no, "1", null);
				cec.setText(null, "LPPITM" + no, "0", null);
				cec.setText(null, "LPWT" + no, "100", null);
				cec.setText(null, "LPSCPN" + no, PowerBase.cfControlProgram, null);
				cec.setText(null, "LPSCPV" + no, "1", null);
				cec.setText(null, "LPWKN" + no, "CFCC", null);
				cec.setText(null, "LPWKV" + no, "1", null);
				cec.setText("LPCS", "0");
				cec.setText("LPES", "0");
				cec.setText("LPCL", "0");
			}
			if (cec.getVector("IFLV").max() > 0.0)
			{
				cec.setText(null, "LPPRL" + no, "1", null);
				cec.setText(null, "LPPLTM" + no, "0", null);
				cec.setText(null, "LPWT" + no, "100", null);
				cec.setText(null, "LPSCPN" + no, "Linux", null);
				cec.setText(null, "LPSCPV" + no, "1", null);
				cec.setText(null, "LPWKN" + no, PowerBase.getDefaultWorkload("Linux"), null);
				cec.setText(null, "LPWKV" + no, "1", null);
				cec.setText("LPCS", "0");
				cec.setText("LPES", "0");
				cec.setText("LPCL", "0");
			}
		}
		else
		{
			String cpyNo = Integer.toString(index + 1);
			cec.setStringArray(null, "LPAR", newLpars, null);
			// Engine counts are copied only for the selected interval and zero elsewhere, through
			// intervalRestZero; time fields start at 0, while weights, SCPs and workloads are
			// copied as text.
			if (cec.hasField("LPPRC" + cpyNo))
				cec.setText(null, "LPPRC" + no, intervalRestZero(cec.getVector("LPPRC" + cpyNo)), null);
			if (cec.hasField("LPPCTM" + cpyNo))
				cec.setText(null, "LPPCTM" + no, "0", null);
			if (cec.hasField("LPPRI" + cpyNo))
				cec.setText(null, "LPPRI" + no, intervalRestZero(cec.getVector("LPPRI" + cpyNo)), null);
			if (cec.hasField("LPPITM" + cpyNo))
				cec.setText(null, "LPPITM" + no, "0", null);
			if (cec.hasField("LPPRL" + cpyNo))
				cec.setText(null, "LPPRL" + no, intervalRestZero(cec.getVector("LPPRL" + cpyNo)), null);
			if (cec.hasField("LPPLTM" + cpyNo))
				cec.setText(null, "LPPLTM" + no, "0", null);
			if (cec.hasField("LPPRZ" + cpyNo))
				cec.setText(null, "LPPRZ" + no, intervalRestZero(cec.getVector("LPPRZ" + cpyNo)), null);
			if (cec.hasField("LPPZTM" + cpyNo))
				cec.setText(null, "LPPZTM" + no, "0", null);
			if (cec.hasField("LPPRP" + cpyNo))
				cec.setText(null, "LPPRP" + no, intervalRestZero(cec.getVector("LPPRP" + cpyNo)), null);
			if (cec.hasField("LPPPTM" + cpyNo))
				cec.setText(null, "LPPPTM" + no, "0", null);
			if (cec.hasField("LPWT" + cpyNo))
				cec.setText(null, "LPWT" + no, cec.getText("LPWT" + cpyNo), null);
			if (cec.hasField("LPWL" + cpyNo))
				cec.setText(null, "LPWL" + no, cec.getText("LPWL" + cpyNo), null);
			if (cec.hasField("LPWI" + cpyNo))
				cec.setText(null, "LPWI" + no, cec.getText("LPWI" + cpyNo), null);
			if (cec.hasField("LPWZ" + cpyNo))
				cec.setText(null, "LPWZ" + no, cec.getText("LPWZ" + cpyNo), null);
			if (cec.hasField("LPWP" + cpyNo))
				cec.setText(null, "LPWP" + no, cec.getText("LPWP" + cpyNo), null);
			if (cec.hasField("LPSCPN" + cpyNo))
				cec.setText(null, "LPSCPN" + no, cec.getText("LPSCPN" + cpyNo), null);
			if (cec.hasField("LPSCPV" + cpyNo))
				cec.setText(null, "LPSCPV" + no, cec.getText("LPSCPV" + cpyNo), null);
			if (cec.hasField("LPWKN" + cpyNo))
				cec.setText(null, "LPWKN" + no, cec.getText("LPWKN" + cpyNo), null);
			if (cec.hasField("LPWKV" + cpyNo))
				cec.setText(null, "LPWKV" + no, cec.getText("LPWKV" + cpyNo), null);
			if (cec.hasField("LPWKAN" + cpyNo))
				cec.setText(null, "LPWKAN" + no, cec.getText("LPWKAN" + cpyNo), null);
			if (cec.hasField("LPWKAV" + cpyNo))
				cec.setText(null, "LPWKAV" + no, cec.getText("LPWKAV" + cpyNo), null);
			// LPCS, LPES and LPCL each get one more value, 0, appended for the new LPAR.
			fixField("LPCS", cec);
			fixField("LPES", cec);
			fixField("LPCL", cec);
		}
		ModelBuildSYS.createSystemsOnLoadOneCec(cc, cec, newLpars);
		changed = true;
		lparDeletedOrAdded = true;
		utchange = true;
	}

	/**
	 * CP mode keeps one SYS or CF segment per LPAR. A null lparName creates a new SYS with one
	 * GCP, weight 100, the default GP SCP and Avg-High workload. Otherwise the named LPAR's
	 * segment is copied, renamed and stripped of HPTSID. Either way, ORIGIN becomes GEN and a work
	 * segment is added.
	 */
	private void addLparCPMode(String lparName)
	{
		List<SYS> sl = cec.getSubSegmentList(SYS.class);
		List<CF> cl = cec.getSubSegmentList(CF.class);
		String[] eLpars = new String[sl.size() + cl.size()];
		int index = 0;
		for (SYSG sys : sl)
			eLpars[index++] = sys.getText("LPAR");
		for (CF cf : cl)
			eLpars[index++] = cf.getText("LPAR");
		String newName = CEC.getUnusedLparName(EDF.createEDF(cc.getModel()), lparName, eLpars);
		if (lparName == null)
		{
			SYS sys = (SYS) Base.makeNodeObject(cc, "SYS", "CEC");
			sys.setText(null, "LPAR", newName, null);
			sys.setText(null, "SYSID", newName, null);
			sys.setText(null, "LPWT", "100", null);
			String scp = PowerBase.getDefaultSCPByEngine("GP", cec.getText("HWCMODV"));
			sys.setText(null, "LPSCP", scp, null);
			sys.setText(null, "SCP", PowerBase.scpInternalToModelSCP(scp), null);
			sys.setText(null, "VERSION", PowerBase.scpInternalToModelVersion(scp), null);
			sys.setText(null, "LPWK", "Avg-High", null);
			sys.setText(null, "LPPRC", "1", null);
			sys.setText(null, "ORIGIN", "GEN", null);
			cec.insertSegment(sys);
			createWorkSegment(sys, newName);
			changed = true;
			lparDeletedOrAdded = true;
			utchange = true;
		}
		else
		{
			Base b = this.cec.getSYSorCFLPAR(lparName).makeCopy(false);
			b.setText(null, "ORIGIN", "GEN", null);
			b.setText(null, "LPAR", newName, null);
			if (b instanceof SYS)
				b.setText(null, "SYSID", newName, null);
			else // CF
				b.setText(null, "CFNAME", newName, null);
			b.removeField("HPTSID");
			cec.insertSegment(b);
			createWorkSegment(b, newName);
			changed = true;
			lparDeletedOrAdded = true;
			utchange = true;
		}
	}

	/**
	 * Adds a work subsegment described as WORK_ plus the segment's simple class name and the LPAR
	 * name, so a SYS for LP1 gives WORK_SYS_LP1. Each engine type the LPAR has gets a value of
	 * .001 for each of WNPER+1 periods; WNPER 3 gives .001 .001 .001 .001.
	 */
	private void createWorkSegment(Base b, String lparName)
	{
		Base workN = b.createSegment(b.getWork());
		String clsName = b.getClass().getName();
		clsName = clsName.substring(clsName.lastIndexOf('.') + 1);
		workN.setText("WDESC", "WORK_" + clsName + "_" + lparName);
		b.insertSegment(workN);
		int noPer = this.head.getInt("WNPER");
		StringBuffer sb = new StringBuffer(100);
		for (int i = 0; i < noPer + 1; i++)
			sb.append(".001 ");
		sb.setLength(sb.length() - 1);
		String val = sb.toString();
		if (b.getVector("LPPRC").max() > 0.0)
			workN.setText("WCPUPC", val);
		if (b.getVector("LPPRI").max() > 0.0)
			workN.setText("WCPUPI", val);
		if (b.getVector("LPPRL").max() > 0.0)
			workN.setText("WCPUPL", val);
		if (b.getVector("LPPRZ").max() > 0.0)
			workN.setText("WCPUPZ", val);
		if (b.getVector("LPPRP").max() > 0.0)
			workN.setText("WCPUPP", val);
	}

	/**
	 * Builds a space-separated vector with the selected interval's value and zeros elsewhere;
	 * selectedRow 1 of a three-interval field holding 2 gives 0 2.0 0, because the double is
	 * appended as 2.0. text must have more than selectedRow entries.
	 */
	private String intervalRestZero(CPV text)
	{
		StringBuffer sb = new StringBuffer(300);
		int i;
		for (i = 0; i < selectedRow; i++)
		{
			sb.append("0 ");
		}
		sb.append(text.i(selectedRow)).append(" ");
		for (i = selectedRow + 1; i < text.length(); i++)
		{
			sb.append("0 ");
		}
		sb.setLength(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * Appends a 0 entry for the new LPAR; fields that are absent stay absent.
	 */
	private void fixField(String name, CECG cec)
	{
		if (cec.hasField(name))
			cec.setText(null, name, cec.getText(name) + " 0", null);
	}

	/**
	 * In PA and B4A mode every LPAR whose name differs is marked to keep, so all entries with that
	 * name are removed; otherwise the LPAR's SYS or CF segment is deleted.
	 */
	public void deleteLpar(String lparName)
	{
		if (this.cec.inPAMode() || this.cec.inB4AMode())
		{
			String[] lpars = cec.getStringArray("LPAR");
			boolean[] notToDelete = new boolean[lpars.length];
			for (int i = 0; i < lpars.length; i++)
			{
				notToDelete[i] = !lparName.equals(lpars[i]);
			}
			cec.deleteLPARs(null, notToDelete, null, null);
		}
		else
			cec.getSYSorCFLPAR(lparName).deleteSeg();
		changed = true;
		lparDeletedOrAdded = true;
		utchange = true;
	}

	public boolean isHiperDispatchCapable()
	{
		return isHiperDispatachCapable;
	}

	/**
	 * Repeats the selected workload across intervals; CP mode has only one workload per LPAR, so
	 * it returns false there. With b false, later intervals take the selected name and type 3 when
	 * any differs, then recalculation starts from selectedRow. With b true, the list collapses to
	 * the one name with count 1 and type 3 when the stored name text differs, and every interval
	 * is recalculated.
	 */
	public boolean setWorkloadRepeat(String name, boolean b, ChangeComplete chgComp)
	{
		if (cec.inCPMode())
		{
			return false;
		}
		String fieldn = "LPWKN" + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(name));
		String fieldv = "LPWKV" + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(name));
		Base base = !cec.inPAMode() && !cec.inB4AMode() ? cec.getSYSorCFLPAR(name) : cec;
		StrV wkSt = new StrV(base, fieldn, fieldv);
		CPV type = base.getVector("LPWKTY" + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(name)));
		if (!b)
		{
			int i;
			for (i = selectedRow + 1; i < wkSt.length(); i++)
			{
				if (!wkSt.i(selectedRow).equals(wkSt.i(i)))
					break;
			}
			if (i != wkSt.length())
			{
				changed = true;
				for (i = selectedRow + 1; i < wkSt.length(); i++)
				{
					wkSt = wkSt.updateValue(i, wkSt.i(selectedRow));
					type = type.replace(i, 3.0);
				}
				wkSt.updateStrV(base);
				base.setVector("LPWKTY" + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(name)), type);
				return invalidatePm(false, chgComp);
			}
			else
				return false;
		}
		else
		{
			// The raw name text is compared with one value, so a stored list A B against a
			// selected A counts as different.
			if (!base.getText(fieldn).equals(wkSt.i(selectedRow)))
			{
				changed = true;
				base.setText(fieldn, wkSt.i(selectedRow));
				base.setText(fieldv, "1");
				base.setText("LPWKTY" + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(name)), "3");
				return invalidatePm(true, chgComp);
			}
			else
				return false;
		}
	}

	/**
	 * Same repeat logic as setWorkloadRepeat for SCP names, with no workload type to set.
	 */
	public boolean setSCPRepeat(String name, boolean b, ChangeComplete chgComp)
	{
		if (cec.inCPMode())
		{
			return false;
		}
		String fieldn = "LPSCPN" + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(name));
		String fieldv = "LPSCPV" + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(name));
		Base base = !cec.inPAMode() && !cec.inB4AMode() ? cec.getSYSorCFLPAR(name) : cec;
		StrV scpSt = new StrV(base, fieldn, fieldv);
		if (!b)
		{
			int i;
			for (i = selectedRow + 1; i < scpSt.length(); i++)
			{
				if (!scpSt.i(selectedRow).equals(scpSt.i(i)))
					break;
			}
			if (i != scpSt.length())
			{
				changed = true;
				for (i = selectedRow + 1; i < scpSt.length(); i++)
				{
					scpSt = scpSt.updateValue(i, scpSt.i(selectedRow));
				}
				scpSt.updateStrV(base);
				return invalidatePm(false, chgComp);
			}
			else
				return false;
		}
		else
		{
			if (!base.getText(fieldn).equals(scpSt.i(selectedRow)))
			{
				changed = true;
				base.setText(fieldn, scpSt.i(selectedRow));
				base.setText(fieldv, "1");
				return invalidatePm(true, chgComp);
			}
			else
				return false;
		}
	}

	public boolean isZaapOnZiipCapable()
	{
		return isZaapOnZiipCapable;
	}

	/**
	 * Only stores the ZNZ flag; the zAAP time merge happens later in checkQMConsistency during
	 * applyChangesToSegments.
	 */
	public void setZaapOnZiip(boolean selected)
	{
		cec.setBool("ZNZ", selected);
		changed = true;
	}

	public boolean isZaapOnZiip()
	{
		return cec.getBool("ZNZ");
	}

	/**
	 * Double-valued IFL setter; outside PA and B4A mode only SYS LPARs are looked up.
	 */
	public void setIfls(String name, double d)
	{
		if (!cec.inPAMode() && !cec.inB4AMode())
		{
			SYSG sys = cec.getSYSLPAR(name);
			CPV ifls = sys.getVector("LPPRL");
			if (ifls.i(selectedRow) != d)
			{
				changed = true;
				utchange = true;
				sys.setVector("LPPRL", ifls.replace(selectedRow, d));
			}
		}
		else
		{
			String lparNo = cec.getLPARNo(name);
			CPV ifls = cec.getVector("LPPRL" + lparNo);
			if (ifls.i(selectedRow) != d)
			{
				changed = true;
				utchange = true;
				cec.setVector("LPPRL" + lparNo, ifls.replace(selectedRow, d));
			}
		}
	}

	/**
	 * Loads the workloadTypes labels on first use and returns entry 2.
	 */
	public Object getIFLWorkloadType(String s, int selectedRow)
	{
		if (this.workloadTypes == null)
		{
			this.workloadTypes = RBMap.getCResArray(labels, "workloadTypes");
		}
		double type = 2.0;
		return this.workloadTypes[(int) type];
	}

	String[] workloadTypes = null;

	/**
	 * The stored LPWKTY value at the interval, truncated to int, indexes the workloadTypes labels;
	 * a missing field gives entry 2.
	 */
	public Object getWorkloadType(String name, int selectedRow)
	{
		double type;
		if (!cec.inPAMode() && !cec.inB4AMode())
		{
			SYSG sys = cec.getSYSorCFLPAR(name);
			type = 2.0;
			if (sys.hasField("LPWKTY"))
				type = sys.getVector("LPWKTY").i(selectedRow);
		}
		else
		{
			String lparNo = cec.getLPARNo(name);
			if (cec.hasField("LPWKTY" + lparNo))
				type = cec.getVector("LPWKTY" + lparNo).i(selectedRow);
			else
				type = 2.0;
		}
		if (this.workloadTypes == null)
		{
			this.workloadTypes = RBMap.getCResArray(labels, "workloadTypes");
		}
		return this.workloadTypes[(int) type];
	}

	public boolean isShowAbsCap()
	{
		return isAbsCapCapable;
	}

	public boolean isShowSMT()
	{
		return isSMTCapable;
	}

	public void setSMTBenefit(String fieldName, String lparName, double val)
	{
		String field = fieldName + (!cec.inPAMode() && !cec.inB4AMode() ? "" : cec.getLPARNo(lparName));
		Base base = !cec.inPAMode() && !cec.inB4AMode() ? cec.getSYSorCFLPAR(lparName) : cec;
		CPV smtBenefit = base.getVector(field);
		if (smtBenefit.i(selectedRow) != val)
		{
			changed = true;
			utchange = true;
			base.setVector(field, smtBenefit.replace(selectedRow, val));
		}
	}

	public boolean isShowBoost()
	{
		return isBoost;
	}

	/**
	 * Redistributes logical engines and weights for the selected interval across the five pools,
	 * CP, zAAP, zIIP, IFL and ICF, indexed 0 to 4, in proportion to each LPAR's used MIPS. Fields
	 * are read with the LPAR number appended, in the CEC-level layout.
	 */
	public void adjustWeightsAndLCPs()
	{
		String[] lpars = cec.getLPARNames();
		int[] totalWeights = new int[5];
		int[] totEngines = new int[5];
		boolean[] baseHasOneForPool = new boolean[5];
		double[] totUsedMips = new double[5];
		totEngines[0] = (int) cec.getVector("CPV").i(selectedRow);
		totEngines[1] = (int) cec.getVector("ZAAPV").i(selectedRow);
		totEngines[2] = (int) cec.getVector("ZIIPV").i(selectedRow);
		totEngines[3] = (int) cec.getVector("IFLV").i(selectedRow);
		totEngines[4] = (int) cec.getVector("ICFV").i(selectedRow);
		double[][] logicals = new double[5][lpars.length];
		double[][] fairShare = new double[5][lpars.length];
		for (int i = 0; i < lpars.length; i++)
		{
			double en = (cec.getVector("LPPRC" + (i + 1)).i(selectedRow));
			// An LPAR with engines but zero or negative weight in a pool is left out, and its
			// engines are subtracted from that pool's total.
			if (en > 0.0)
			{
				if (cec.getVector("LPWT" + (i + 1)).i(selectedRow) <= 0.0)
					totEngines[0] -= en;
				else
				{
					logicals[0][i] = en;
					fairShare[0][i] = this.ut.getCPUtilMIPS(lpars[i]).i(selectedRow);
					totUsedMips[0] += fairShare[0][i];
					totalWeights[0] += cec.getVector("LPWT" + (i + 1)).i(selectedRow);
				}
			}
			en = (cec.getVector("LPPRZ" + (i + 1)).i(selectedRow));
			if (en > 0.0)
			{
				if (cec.getVector("LPWZ" + (i + 1)).i(selectedRow) <= 0.0)
					totEngines[1] -= en;
				else
				{
					logicals[1][i] = en;
					fairShare[1][i] = this.ut.getZAAPUtilMIPS(lpars[i]).i(selectedRow);
					totUsedMips[1] += fairShare[1][i];
					totalWeights[1] += cec.getVector("LPWZ" + (i + 1)).i(selectedRow);
				}
			}
			en = (cec.getVector("LPPRP" + (i + 1)).i(selectedRow));
			if (en > 0.0)
			{
				if (cec.getVector("LPWP" + (i + 1)).i(selectedRow) <= 0.0)
					totEngines[2] -= en;
				else
				{
					logicals[2][i] = en;
					fairShare[2][i] = this.ut.getZIIPUtilMIPS(lpars[i]).i(selectedRow);
					totUsedMips[2] += fairShare[2][i];
					totalWeights[2] += cec.getVector("LPWP" + (i + 1)).i(selectedRow);
				}
			}
			en = (cec.getVector("LPPRL" + (i + 1)).i(selectedRow));
			if (en > 0.0)
			{
				if (cec.getVector("LPWL" + (i + 1)).i(selectedRow) <= 0.0)
					totEngines[3] -= en;
				else
				{
					logicals[3][i] = en;
					fairShare[3][i] = this.ut.getIFLUtilMIPS(lpars[i]).i(selectedRow);
					totUsedMips[3] += fairShare[3][i];
					totalWeights[3] += cec.getVector("LPWL" + (i + 1)).i(selectedRow);
				}
			}
			en = (cec.getVector("LPPRI" + (i + 1)).i(selectedRow));
			if (en > 0.0)
			{
				if (cec.getVector("LPWI" + (i + 1)).i(selectedRow) <= 0.0)
					totEngines[4] -= en;
				else
				{
					logicals[4][i] = en;
					fairShare[4][i] = this.ut.getICFUtilMIPS(lpars[i]).i(selectedRow);
					totUsedMips[4] += fairShare[4][i];
					totalWeights[4] += cec.getVector("LPWI" + (i + 1)).i(selectedRow);
				}
			}
		}
		// Each share becomes a fraction of the pool's used MIPS, so 300 and 100 give 0.75 and
		// 0.25; a pool with no usage gives 0.
		for (int i = 0; i < lpars.length; i++)
		{
			for (int j = 0; j < 5; j++)
				fairShare[j][i] = (totUsedMips[j] == 0.0) ? 0.0 : fairShare[j][i] / totUsedMips[j];
		}
		baseHasOneForPool[0] = totEngines[0] == 1;
		baseHasOneForPool[1] = totEngines[1] == 1;
		baseHasOneForPool[2] = totEngines[2] == 1;
		baseHasOneForPool[3] = totEngines[3] == 1;
		baseHasOneForPool[4] = totEngines[4] == 1;
		double[][] lcpsNeeded = new double[5][lpars.length];
		// The engines wanted per LPAR are share times pool engines, so the shares above with 8 CPs
		// give 6 and 2.
		for (int i = 0; i < lpars.length; i++)
		{
			lcpsNeeded[0][i] = fairShare[0][i] * totEngines[0];
			lcpsNeeded[1][i] = fairShare[1][i] * totEngines[1];
			lcpsNeeded[2][i] = fairShare[2][i] * totEngines[2];
			lcpsNeeded[3][i] = fairShare[3][i] * totEngines[3];
			lcpsNeeded[4][i] = fairShare[4][i] * totEngines[4];
		}
		// Optimize2 turns the wanted values into final logical counts; zero entries leave that
		// LPAR and pool unchanged.
		double[][] finalValuesLCPs = Optimize2.figureLCPAndWeights(selectedRow, lpars, ut, lcpsNeeded, totEngines, logicals, baseHasOneForPool, true);
		for (int i = 0; i < lpars.length; i++)
		{
			if (finalValuesLCPs[0][i] != 0.0)
			{
				this.setCps(lpars[i], finalValuesLCPs[0][i]);
				// The new weight is the share of the pool's total weight, rounded, so 0.75 of 1000
				// gives 750.
				this.setWeight("LPWT", lpars[i], (int) Math.round(fairShare[0][i] * totalWeights[0]));
			}
			if (finalValuesLCPs[1][i] != 0.0)
			{
				this.setZaaps(lpars[i], finalValuesLCPs[1][i]);
				this.setWeight("LPWZ", lpars[i], (int) Math.round(fairShare[1][i] * totalWeights[1]));
			}
			if (finalValuesLCPs[2][i] != 0.0)
			{
				this.setZiips(lpars[i], finalValuesLCPs[2][i]);
				this.setWeight("LPWP", lpars[i], (int) Math.round(fairShare[2][i] * totalWeights[2]));
			}
			if (finalValuesLCPs[3][i] != 0.0)
			{
				this.setIFLs(lpars[i], (int) Math.round(finalValuesLCPs[3][i]));
				this.setWeight("LPWL", lpars[i], (int) Math.round(fairShare[3][i] * totalWeights[3]));
			}
			if (finalValuesLCPs[4][i] != 0.0)
			{
				this.setIcfs(lpars[i], (int) Math.round(finalValuesLCPs[4][i]));
				this.setWeight("LPWI", lpars[i], (int) Math.round(fairShare[4][i] * totalWeights[4]));
			}
		}
	}

	/**
	 * Records a requested engine type change for a CF LPAR, which applyChangesToSegments applies
	 * in QM mode. Only a CP to ICF change is stored; any other pair prints an error and is
	 * ignored.
	 */
	public void changeEngineTypeCF(String lpName, String oldType, String newType)
	{
		System.out
				.println(MessageFormat.format(("Change {0} from {1} to {2}"), lpName, oldType, newType));
		// only GCP -> ICF conversions are supported
		if (oldType.equals("CP") && newType.equals("ICF"))
		{
			if (this.cfEngineTypeChange == null)
				this.cfEngineTypeChange = new HashMap<String, String>(1);
			this.cfEngineTypeChange.put(lpName, newType);
		}
		else
			System.err.println("Only GCP->ICF can be modelled. No other engine type change is allowed.");
	}
}
