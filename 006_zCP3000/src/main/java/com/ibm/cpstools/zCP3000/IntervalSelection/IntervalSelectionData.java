package com.ibm.cpstools.zCP3000.IntervalSelection;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPMath;
import com.ibm.cpstools.zCP3000.ModelLoad.Ent;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.ModelLoad.ModelLoadDetTimes;
import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SAMP;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.Shifts;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRLPARDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Holds the shift filter over the HEAD intervals and maps between absolute interval numbers and
 * positions among the intervals the filter includes.
 */
public class IntervalSelectionData {

	CConst cc;

	EDF edf;

	HEAD head;

	List<CEC> cecs;

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. All Rights Reserved."; //$NON-NLS-1$
	}// end copyright

	int[] selected = null;

	boolean primeShift;

	boolean eveningShift;

	boolean nightShift;

	boolean[][] shiftBoolean; // [shift][interval]

	boolean[] shiftCombined; // [interval]

	String datesYear[];

	String times[];

	String[] cecNames;

	MipsConsumed[] mipsConsumed;

	int selectedInterval;

	int originalInterval;

	int selectionType; // see SelectionCriteria Listener

	int[] selectListBoxCEC; // summarized to CEC level

	int[] selectListBoxLPAR;

	boolean[] pus = new boolean[5]; // cp, zaap, ziip, icf, ifl

	double[] tableValues;

	private boolean weekendShift;

	boolean prtyImp = true;

	int prtyImpValue = 9;

	public IntervalSelectionData(CConst cc) {
		this.cc = cc;
		gatherData();
	}// end constructor

	void gatherData() {
		nightShift = true;
		eveningShift = true;
		primeShift = true;
		edf = EDF.createEDF(cc.getModel());
		head = edf.getHead();

		originalInterval = selectedInterval = head.getInt("SELINTVL"); // must do this after creating HEAD to init the value
		selectionType = head.getInt("SELITYPE");
		datesYear = head.getDatesForGraph(1);
		times = head.getTimesForGraph();
		int[] timesSec = head.getTimesMidSeconds();
		Date[] dates = head.getDates();
		head.getDatesForGraph(2);

		Shifts shifts = new Shifts();

		shiftBoolean = shifts.getShiftIntervals(timesSec, dates);

		// All shifts start excluded, so shiftCombined is all false and getIncludedIntervals() is 0
		// until a shift setter is called.
		weekendShift = false;
		nightShift = false;
		eveningShift = false;
		primeShift = false;
		shiftCombined = combineBool(shiftBoolean, primeShift, eveningShift, nightShift, weekendShift);

		cecs = edf.getSubSegmentList(CEC.class);
		cecNames = new String[cecs.size()];
		selected = new int[cecs.size()];
		mipsConsumed = new MipsConsumed[cecs.size()];
		int i = 0;
		// mipsConsumed and cecNames follow the order of cecs, and other methods use that shared
		// index as the CEC number.
		for (CECG cec : cecs) {
			mipsConsumed[i] = cc.getMCC(false).getMc(cec);
			cecNames[i] = cec.getText("CECID");
			i++;
		}
	}// end gatherData

	/**
	 * Rows 0 to 2 (prime, evening, night) add their intervals to the result, and row 3 (weekend)
	 * removes its intervals unless weekend is included. The array needs at least four rows, and
	 * any rows after the fourth are never read.
	 */
	private boolean[] combineBool(boolean[][] array, boolean day, boolean evening, boolean night, boolean weekend) {
		boolean[] rtn = new boolean[array[0].length];
		for (int i = 0; i < array.length - 1; i++) {
			if (i == 0 && day || i == 1 && evening || i == 2 && night) {
				for (int j = 0; j < array[i].length; j++) {
					if (array[i][j]) {
						rtn[j] = true;
					}// end if
				}// end for j
			}// end if day
		}// end for i
		if (weekend) {
			return rtn;
		} else {
			for (int j = 0; j < array[3].length; j++) {
				if (array[3][j]) {
					rtn[j] = false;
				}// end if
			}// end for j
			return rtn;
		}// end if/else weekend
	}// end combineBool

	public int getIncludedIntervals() {
		int rtn = 0;
		for (int i = 0; i < shiftCombined.length; i++) {
			if (shiftCombined[i]) {
				rtn++;
			}
		}// end for i
		return rtn;
	}// end getIncludedIntervals

	int convertSelectedInterval() {
		if (shiftCombined[selectedInterval]) {
			return convertAll2Shift(selectedInterval);
		} else {
			return -1;
		}// end if/else
	}// end convertSelectedInterval

	String[] getIncludedDates() {
		String[] rtn = new String[getIncludedIntervals()];
		int in = 0;
		for (int i = 0; i < datesYear.length; i++) {
			if (shiftCombined[i]) {
				rtn[in++] = datesYear[i];
			}// end if shiftCombined[i]
		}// end for i
		return rtn;
	}// end getIncludedDates

	/**
	 * The dates from the chart attributes are indexed by the same absolute interval and must be at
	 * least as long as datesYear.
	 */
	String[] getIncludedChartDates() {
		String[] rtn = new String[getIncludedIntervals()];
		String[] dates = head.getChartAttributesDates();
		int in = 0;
		for (int i = 0; i < datesYear.length; i++) {
			if (shiftCombined[i]) {
				rtn[in++] = dates[i];
			}// end if shiftCombined[i]
		}// end for i
		return rtn;
	}// end getIncludedChartDates

	String[] getIncludedTimes() {
		String[] rtn = new String[getIncludedIntervals()];
		int in = 0;
		for (int i = 0; i < times.length; i++) {
			if (shiftCombined[i]) {
				rtn[in++] = times[i];
			}// end if shiftCombined[i]
		}// end for i
		return rtn;
	}// end getIncludedTimes

	public String[] buildListBox(boolean doingWorkLoads) {
		int count = 0;
		int i;
		for (i = 0; i < mipsConsumed.length; i++) { // total up the total number of cec/lpars
			count += doingWorkLoads ? mipsConsumed[i].getLparNames().length : 1;
		}// end for i
		String[] cecLparEntries = new String[count];
		selectListBoxCEC = new int[count];
		selectListBoxLPAR = new int[count]; // will remain 0 if not needed

		int index = 0;
		// The second pass must produce exactly the count computed above, because both arrays were
		// sized from it. Entries are ordered CEC first, then its LPARs.
		for (i = 0; i < cecNames.length; i++) {
			if (doingWorkLoads) {
				String[] lpars = mipsConsumed[i].getLparNames();
				int sz = lpars.length; // if invalid config, it can become 0 here
				for (int j = 0; j < sz; j++) { // j = lpar
					selectListBoxCEC[index] = i;
					selectListBoxLPAR[index] = j;
					cecLparEntries[index++] = cecNames[i] + "/" + lpars[j];
				}// end for j
			} else {
				selectListBoxCEC[index] = i;
				cecLparEntries[index++] = cecNames[i];
			}// end if/else
		}// end for i

		setAllSelected(doingWorkLoads, cecLparEntries.length);

		return cecLparEntries;
	}// end buildListBox

	private void setAllSelected(boolean doingWorkLoads, int totalCount) {
		int count = 0;
		int sz = cecs.size();
		for (int i = 0; i < sz; i++) {
			if (mipsConsumed[i] == null) {
				System.out.println("found a mipsConsumed that's null");
			}
			if (mipsConsumed[i].isMips()) {
				count += doingWorkLoads ? mipsConsumed[i].getLparNames().length : 1;
			}
		}

		// Only configs with a MIPS report are counted toward the preselection.
		if (count == 0) { // if no configs exist with a MIPS report, set ALL selected
			selected = new int[totalCount];
			for (int i = 0; i < selected.length; i++) {
				selected[i] = i;
			}
			return;
		}

		selected = new int[count];
		if (doingWorkLoads) {
			setWorkloadsSelected();
		} else {
			setNoWorkloadSelected();
		}
	}// end setAllSelected

	private void setNoWorkloadSelected() {
		int j = 0;
		int sz = cecs.size();
		for (int i = 0; i < sz; i++) { // add only those with config in MIPS report
			if (mipsConsumed[i].isMips()) {
				selected[j++] = i;
			}
		}
	}

	private void setWorkloadsSelected() {
		int selIndex = 0;
		int boxIndex = 0;
		// boxIndex still steps past the LPARs of non-MIPS configs, so selected holds list box
		// indices. For example, config 0 without MIPS and 3 LPARs, then config 1 with MIPS and 2
		// LPARs, gives selected = {3,4}.
		for (int j = 0; j < mipsConsumed.length; j++) { // j = box index
			if (mipsConsumed[j].isMips()) {
				// ONLY config with MIPS in zCP3K
				int sz = mipsConsumed[j].getLparNames().length;
				for (int i = 0; i < sz; i++) { // i = lpar
					selected[selIndex++] = boxIndex++;
				}
			} else {
				boxIndex += mipsConsumed[j].getLparNames().length;
			}
		} // end for j
	}

	boolean setInterval(int aInterval, int type) {
		int interval = aInterval;
		if (interval < 0) {
			interval = 0;
		}// end if
		// Clamps to the included range. If no interval is included, this yields -1 and
		// convertShift2All throws.
		if (interval >= getIncludedIntervals()) {
			interval = getIncludedIntervals() - 1;
		}// end if
		interval = convertShift2All(interval); // just in case
		// Returns true only when the absolute interval actually changes.
		if (interval != selectedInterval) { // we changed
			type = setSelectionType(type, interval);
			selectedInterval = interval;
			selectionType = type;
			return true;
		} else { // no change
			return false;
		}// end if/else
	}// end setInterval

	public int getTrueSelectedInterval() {
		return selectedInterval;
	}// end getTrueSelectedInterval

	public int getRelativeSelectedInterval() {
		return convertAll2Shift(selectedInterval);
	}// end getRelativeSelectedInterval

	private int setSelectionType(int type, int interval) {
		// A type of 4 becomes 2, 1 or 3 when the interval equals the max, the 90th percentile or
		// the average of tableValues. The percentile is only tried when there are at least 5
		// values.
		if (type == 4) { // could be manual; check known values
			interval = convertAll2Shift(interval);
			if (interval == CPMath.maxI(tableValues)) {
				type = 2;
			} else if (tableValues.length >= 5 && interval == CPMath.getPercentileI(90, tableValues)) {
				type = 1;
			} else if (interval == CPMath.avgI(tableValues)) {
				type = 3;
			}// end if/elseif
		}// end if

		// Adds 256, 512 or 1024 for each shift that is excluded or has no intervals. For example,
		// type 2 with evening excluded becomes 514.
		if (!primeShift || allFalse(shiftBoolean[0])) {
			type = type + 256;
		}
		if (!eveningShift || allFalse(shiftBoolean[1])) {
			type = type + 512;
		}
		if (!nightShift || allFalse(shiftBoolean[2])) {
			type = type + 1024;
		}
		return type;
	}// end setSelectionType

	private boolean allFalse(boolean[] array) {
		for (int i = 0; i < array.length; i++) {
			if (array[i]) {
				return false;
			}// end if
		}// end for i
		return true;
	}// end allFalse

	/**
	 * True when the selection is back at the interval read from SELINTVL at load.
	 */
	boolean originalInterval() {
		if (selectedInterval == originalInterval) {
			return true;
		}// end if
		return false;
	}// end originalInterval

	public void deleteIntervals(int[] intervals) {
		boolean[] toDelete = new boolean[shiftCombined.length];
		// The intervals given here are positions within the current shift selection, not absolute
		// indices.
		for (int i = 0; i < intervals.length; i++) {
			toDelete[convertShift2All(intervals[i])] = true;
		}// end for i
		doDelete(toDelete);
		return;
	}// end deleteIntervals

	public void deleteShifts() {
		// Deletes every interval that the current shift selection excludes.
		boolean[] allToDelete = new boolean[shiftCombined.length];
		for (int i = 0; i < allToDelete.length; i++) {
			allToDelete[i] = !shiftCombined[i];
		}// end for i
		doDelete(allToDelete);
		return;
	}// end deleteShifts

	/**
	 * Counts the intervals that the given shift row marks, regardless of the current filter.
	 */
	public int count2Delete(int toDelete) {
		boolean[] val = shiftBoolean[toDelete];
		int rtn = 0;
		for (int i = 0; i < val.length; i++) {
			if (val[i]) {
				rtn++;
			}// end if val[i]
		}// end for i
		return rtn;
	}// end count2Delete

	/**
	 * allToDelete is indexed in the order of the SAMP segments and must be at least as long as
	 * that list. Only surviving samples go into tm, and they all share the one placeholder list.
	 */
	private void doDelete(boolean[] allToDelete) {
		int i = 0;
		ArrayList<String> ar = new ArrayList<String>(1);
		ar.add(" ");
		TreeMap<Ent, ArrayList<String>> tm = new TreeMap<Ent, ArrayList<String>>();
		for (SAMP s : head.getSubSegmentList(SAMP.class)) {
			if (!allToDelete[i++]) { // not in list, so insert it
				Ent e = new Ent(s.getText("DATE"), s.getText("TIME"), s.getText("DUR"));
				tm.put(e, ar);
			}
		}// end for SAMP s
		Model m = cc.getModel();
		ModelLoadDetTimes.removeSamplesFromDOM(m.getRootElement().getOwnerDocument(), tm, m.getSchema(), null);
		ModelLoadDetTimes.setDefaultCount(m, tm.size());
		for (ALTCPU alt : head.getSubSegmentList(ALTCPU.class)) {
			if (alt.hasField("OPTIMIZED") && alt.getDouble("OPTIMIZED") > 0) {
				// OPTIMIZED is 1-based. For example, OPTIMIZED 5 (index 4) with indices 1 and 3
				// deleted leaves 2 survivors before it, so it is rewritten as 3.
				int OptIntvl = alt.getInt("OPTIMIZED") - 1;
				if (allToDelete[OptIntvl]) {
					alt.removeField("OPTIMIZED");
				} else {
					// renumber the optimized interval to its position among the remaining intervals
					int newInt = 0;
					for (int j = 0; j < OptIntvl; j++) {
						if (!allToDelete[j]) {
							newInt++;
						}// end if !allToDelete
					}// end for j
					alt.setInt("OPTIMIZED", newInt + 1);
				}// end if/else allToDelete[OptIntvl]
			}// end if, has optimized
		}// end for alt

		// The order of these steps matters. SELINTVL is reset first, then the model is notified,
		// and only then are the default interval and MIPS recomputed from the reduced sample set.
		HEAD.createHEAD(cc.getModel()).setText("SELINTVL", "0"); // reset this *before*
		cc.getModel().notify1Priority(null); // need this as we need ALL other segs to have processed
		EDF.createEDF(cc.getModel()).setDefaultInterval(cc, true); // set selected interval
		cc.getModel().updateMipsNoThread(null);
		cc.getModel().undo.clear(); // these changes can't be undone
	}// end doDelete

	public void setPUs(boolean cps, boolean zaaps, boolean ziips, boolean icfs, boolean ifls) {
		pus[0] = cps;
		pus[1] = zaaps;
		pus[2] = ziips;
		pus[3] = icfs;
		pus[4] = ifls;
	}// end setPUs

	// out:
	// String[] with list of configs analyzing with ALTs where the ALTCPU LPARs do not match the LPARs in the report
	public String[] checkConfigsForAlts() {
		ArrayList<String> rtn = new ArrayList<String>(30);
		int index = 0;
		for (CECG cec : cecs) {
			List<ALTCPU> alts = cec.getSubSegmentList(ALTCPU.class);
			if (alts.size() != 0) { // only do those having ALTs
				TreeSet<String> pmLpars = new TreeSet<String>();
				// index must advance for every CEC, including those without ALTs, so that it stays
				// aligned with mipsConsumed.
				List<LSPRLPARDetail> zlpars = mipsConsumed[index].getMp().getPm(selectedInterval).getLpars();
				for (LSPRLPARDetail ld : zlpars) {
					pmLpars.add(ld.name);
				}
				for (ALTCPU alt : alts) {
					// Both sides are sets, so LPAR order and duplicates do not cause a mismatch.
					TreeSet<String> lpars = new TreeSet<String>(Arrays.asList(alt.getStringArray("LPAR")));
					lpars.remove("PHYSICAL"); // NB LPARs *never* reference this, so we can manually preomove it from
					// the list of ALTCPU LPARs.
					if (!lpars.equals(pmLpars)) { // something is not right, so add this to our list
						rtn.add(cec.getText("CECID"));
						// One mismatching ALTCPU is enough, and the break stops the CEC from being
						// listed twice.
						break;
					}// end if
				}// end for alt
			}// end if, we have an ALT
			index++;
		}// end for cec

		return rtn.toArray(new String[0]);
	}// end checkConfigsForAlts

	public void ridOfBadAlts(CConst cc2, String[] problems, String undo, UpdateDescriptor ud) {
		for (CECG cec : cecs) {
			String name = cec.getText("CECID");
			for (int i = 0; i < problems.length; i++) {
				if (problems[i].equals(name)) {
					// Deletes every ALTCPU of a listed CEC, not only the ones that mismatched.
					for (ALTCPU alts : cec.getSubSegmentList(ALTCPU.class)) {
						alts.deleteSeg(cc2, undo, ud);
					}
				}// end if we have a cec problem
			}// end for i, problems
		}// end for cec - add them all
		return;
	}// end ridOfBadAlts

	public boolean isEveningShift() {
		return eveningShift;
	}

	public void setEveningShift(boolean eveningShift) {
		this.eveningShift = eveningShift;
		shiftCombined = combineBool(shiftBoolean, primeShift, eveningShift, nightShift, weekendShift);
	}

	public boolean isNightShift() {
		return nightShift;
	}

	public void setNightShift(boolean nightShift) {
		this.nightShift = nightShift;
		shiftCombined = combineBool(shiftBoolean, primeShift, eveningShift, nightShift, weekendShift);
	}

	public boolean isPrimeShift() {
		return primeShift;
	}

	public void setPrimeShift(boolean primeShift) {
		this.primeShift = primeShift;
		shiftCombined = combineBool(shiftBoolean, primeShift, eveningShift, nightShift, weekendShift);
	}

	public boolean isWeekendShift() {
		return weekendShift;
	}

	public void setWeekendShift(boolean weekendShift) {
		this.weekendShift = weekendShift;
		shiftCombined = combineBool(shiftBoolean, primeShift, eveningShift, nightShift, weekendShift);
	}

	// the following 3 returns the "raw" intervals used in the below routines, before conversion to shift.
	public int getTableValueMax() {
		return CPMath.maxI(tableValues);
	}// end getTableValueMax

	public int getTableValueAvg() {
		return CPMath.avgI(tableValues);
	}// end getTableValueAvg

	public int getTableValue90() {
		return CPMath.getPercentileI(90, tableValues);
	}// end getTableValue90

	public int getTableValueAbsolute90() {
		int rtn = getTableValue90();
		if (rtn == -1) { // NOT_FOUND
			return rtn;
		}// end if not found
		return convertShift2All(rtn); // conversion from zComp shift to n-number
	}// end getTableValueAbsolute90

	/**
	 * Maps a position among included intervals to its absolute index. With shiftCombined =
	 * {F,T,F,T,T}, position 2 gives 4. A negative position, or one at or past the included count,
	 * throws.
	 */
	protected int convertShift2All(int intvl) {
		int val = 0;
		for (int i = 0; i < shiftCombined.length; i++) {
			if (shiftCombined[i]) {
				if (val == intvl) {
					return i;
				}// end if
				val++;
			} // end if shiftCombined[i]
		}// end for i
		throw new CP2KLogicException("IntervalSelectionData.convertShift2All: something bad happened."); //$NON-NLS-1$
	}// end convertShift2All

	/**
	 * Inverse of convertShift2All. With {F,T,F,T,T}, absolute 3 gives 1. The interval itself must
	 * be included, or this throws.
	 */
	private int convertAll2Shift(int intvl) {
		if (!shiftCombined[intvl]) {
			throw new CP2KLogicException("IntervalSelectionData.convertShift2All: something bad happened."); //$NON-NLS-1$
		}// end if
		int val = 0;
		for (int i = 0; i < intvl; i++) {
			if (shiftCombined[i]) {
				val++;
			} // end if shiftCombined[i]
		}// end for i
		return val;
	}// end convertAll2Shift

	public boolean areIntervalsInShift(int shift) { // indicates if there are intervals in the configuration/shift combo
		for (int i = 0; i < shiftBoolean[shift].length; i++) {
			if (shiftBoolean[shift][i]) {
				return true;
			}// end if
		}// end for i
		return false;
	}// end areIntervalsInShift

	/**
	 * @param pct fraction in range 0.0-1.0 - designating the percentile
	 * @return the interval number for the designated percent
	 */
	public int getTableValueSpecified(double pct) {
		// The fraction is truncated to a whole percent, so 0.955 gives 95. In double arithmetic
		// 0.29 * 100 is just under 29, so it gives 28.
		return CPMath.getPercentileI((int) (pct * 100), tableValues);
	}// end getTableValueSpecified

	public void setForInitialLoad(boolean prime) {
		prtyImp = true;
		prtyImpValue = 2;
		setPrimeShift(true);
		// Each setter recomputes shiftCombined. With prime set to true, only the prime shift stays
		// included.
		setEveningShift(!prime);
		setNightShift(!prime);
		setWeekendShift(!prime);
	}// end setForInitialLoad

	protected boolean isBoostedInterval(int intvl) {
		int i;
		for (CEC cec : cecs) {
			String[] lpars = cec.getLPARNames();
			for (i = 0; i < lpars.length; i++) {
				// BOOST fields are numbered from 1 per LPAR. The first boosted LPAR in any CEC is
				// enough to return true.
				if (cec.hasField("BOOST" + (i + 1))) {
					if (cec.getVector("BOOST" + (i + 1)).max() > 0.0) {
						if (cec.getVector("BOOST" + (i + 1)).i(intvl) > 0.0) {
							return true;
						}// end if cec(i).i() > 0
					}// end if vector max > 0
				}// end if has field
			}// end for i how many lpars

		}// end for cec

		return false;
	}// end isBoostedInterval

}// end class
