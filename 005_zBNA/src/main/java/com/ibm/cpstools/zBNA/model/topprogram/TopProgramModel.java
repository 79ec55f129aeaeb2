/*
 * Builds the Top Program report from the step records in `lc.get304Recs()`. Each step becomes a
 * `TopProgramRec`, is clipped to the data interval, and is filtered by key-program state,
 * program-name masks and service class. Steps sharing a program name and service class are then
 * merged, groups under the GCP-time or EXCP threshold are dropped, and the rest are sorted by GCP
 * time, largest first. Each filter object reports changes to this model through `propertyChange`,
 * which forwards the event and rebuilds unless `modelLocked` is set. `initDataMembers` must run
 * once, after loading, to fill the valid service classes and make the first build.
 */
package com.ibm.cpstools.zBNA.model.topprogram;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CLong;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.MainPanel.PgmerInfo;
import com.ibm.cpstools.zBNA.Parser.Raw30Rec;
import com.ibm.cpstools.zBNA.filters.BNAFilter;
import com.ibm.cpstools.zBNA.filters.EXCPCount;
import com.ibm.cpstools.zBNA.filters.GCPTime;
import com.ibm.cpstools.zBNA.filters.KeyOnly;
import com.ibm.cpstools.zBNA.filters.KeyPrograms;
import com.ibm.cpstools.zBNA.filters.PgmExcludeMask;
import com.ibm.cpstools.zBNA.filters.PgmIncludeMask;
import com.ibm.cpstools.zBNA.filters.ServiceClass;
import com.ibm.cpstools.zBNA.gui.FilterSMTBundle;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The Top Program Report model that controls getting records and
 * filtering them
 * 
 */
public class TopProgramModel extends BNAModel {
	
	/**
	 * Result of the latest `createAllRecords` call, null before the first build; `getRecs` hands
	 * out this same list.
	 */
	private List<TopProgramRec> allRecs;
	
	/**
	 * Filter objects created in `initFilters`; each registers this model as a listener so their
	 * changes reach `propertyChange`.
	 */
	private ServiceClass servClasses;
	private PgmIncludeMask pgmInc;
	private PgmExcludeMask pgmExc;
	private GCPTime gcpTimeThreshI;
	private EXCPCount excpCountThreshI;
	private KeyOnly keyOnly;

	public TopProgramModel(zOSBatchNetAnalyzer zBNA) {
		super(zBNA);
	}
	
	public TopProgramModel(zOSBatchNetAnalyzer zBNA, boolean initData) {
		super(zBNA, initData);
	}
	
	@Override
	public void addPropertyChangeListener(PropertyChangeListener pcl){
		pcs.addPropertyChangeListener(pcl);
	}
	
	@Override
	public void removePropertyChangeListener(PropertyChangeListener pcl){
		pcs.removePropertyChangeListener(pcl);
	}

	@Override
	protected void initFilters() {
		// `keyItems` is inherited from `BNAModel`; here it holds the key program names used in
		// `createAllRecords`.
		keyItems = new KeyPrograms();
		keyItems.addPropertyChangeListener(this);

		gcpTimeThreshI = new GCPTime();
		gcpTimeThreshI.addPropertyChangeListener(this);

		excpCountThreshI = new EXCPCount();
		excpCountThreshI.addPropertyChangeListener(this);
		
		servClasses = new ServiceClass();
		servClasses.addPropertyChangeListener(this);

		pgmInc = new PgmIncludeMask();
		pgmInc.addPropertyChangeListener(this);

		pgmExc = new PgmExcludeMask();
		pgmExc.addPropertyChangeListener(this);

		keyOnly = new KeyOnly();
		keyOnly.addPropertyChangeListener(this); 
	}

	@Override
	public void initDataMembers() {
		// A second call simply rebuilds and notifies listeners; the first call also sets the
		// service-class choices and builds without firing "Model Update".
		if(dataLoaded){
			updateModel();
		} else {
			// Service Classes
			servClasses.setValidServClasses(
					lc.getUnfiltered304Recs().stream()
							.map(r -> r.getServClass())
							.distinct()
							.sorted(String.CASE_INSENSITIVE_ORDER)
							.collect(Collectors.toList())
					);
	
			createAllRecords();
			// Until this flag is set, `propertyChange` ignores filter events, so no rebuild runs
			// before the first one.
			dataLoaded = true;
		}
	}

	@Override
	public void updateModel() {
		createAllRecords();
		// Null old and new values make `PropertyChangeSupport` deliver the event every time.
		pcs.firePropertyChange("Model Update", null, null);
	}
	
	private void createAllRecords() {
		List<TopProgramRec> rec304s = new ArrayList<TopProgramRec>();
		for (Raw30Rec rec304 : lc.get304Recs()) {
			// Steps with an empty job class are left out of the report.
			if (!"".equals(rec304.getJobClass())){
				rec304s.add(new TopProgramRec(rec304));
			}
		}

		// Clipping runs before merging, so each step is scaled by its own overlap with the
		// interval.
		rec304s = limitRecsToDataIntervals(rec304s);

		Map<String, TopProgramRec> dataMap = new HashMap<String, TopProgramRec>();
		for (TopProgramRec rec : rec304s) {
			// A program is key only on an exact name match with an entry in `keyItems`.
			boolean isKey = keyItems.getValue().contains(rec.getPgmName());
			// `KEY_ONLY` drops non-key programs, `NO_KEY` drops key programs and `ALL` keeps both;
			// key programs that remain skip both name masks.
			if ((isKeyOnly() && !isKey) || (isNotKeyOnly() && isKey)) {
				continue;
				
			} else {
				// Program Name filter
				// if it is a key item we no not care about the program name filter
				if( ! isKey){
					if(pgmInc != null && pgmInc.getValue().size() > 0){
						boolean match = false;
						for(String s : pgmInc.getValue()){
							// Turns a mask into a regex: '.' is escaped, '?' matches one
							// character, '*' matches any run and '$' is escaped. '.' is replaced
							// first so the dots added for '?' and '*' stay unescaped. With
							// `matches`, the whole name must fit, e.g. "PAY*" becomes "PAY.*?" and
							// matches "PAYROLL".
							s = s.replace(".", "\\.")
								 .replace("?", ".")
								 .replace("*", ".*?")
								 .replace("$", "\\$");
							
							if(rec.getPgmName().matches(s)) {
								match = true;
								break;
							}
						}
						// With include masks present, a name matching none of them is dropped; an
						// empty include list keeps every name.
						if( ! match){
							continue;
						}
					}
					
					if(pgmExc != null && pgmExc.getValue().size() > 0){
						boolean match = false;
						for(String s : pgmExc.getValue()){
							s = s.replace(".", "\\.")
								 .replace("?", ".")
								 .replace("*", ".*?")
								 .replace("$", "\\$");
							
							if(rec.getPgmName().matches(s)) {
								match = true;
								break;
							}
						}
						// A name matching any exclude mask is dropped.
						if(match){
							continue;
						}
					}
				}
			}

			// Service Class filter
			if(servClasses.getValue() != null && ! servClasses.getValue().isEmpty()){
				// Selected classes are compared with the step's trimmed service class.
				if( ! servClasses.getValue().contains(rec.filterServiceClass)){
					continue;
				}
			} else {
				// With no class selected, every step gets "ALL", so steps of one program merge
				// across all service classes.
				rec.filterServiceClass = "ALL";
			}
			
			boolean processed = false;
			// Merge key is name plus class with no separator, e.g. program "PGMA" in class "HOT"
			// gives "PGMAHOT", or "PGMAALL" with no class selected.
			String key1 = rec.getPgmName() + rec.filterServiceClass;
			// The first step seen for a key becomes the group object and later steps are added
			// into it with `combine`, so that first object is changed in place.
			if (dataMap.containsKey(key1)) {
				TopProgramRec e = dataMap.get(key1);
				if (e != null) {
					e.combine(rec);
					processed = true;
				}
			}
			if (!processed) {
				dataMap.put(key1, rec);
			}
		}

		Comparator<TopProgramRec> LIST_DESCENDING_ORDER = new Comparator<TopProgramRec>() {
			@Override
			public int compare(TopProgramRec l1, TopProgramRec l2) {
				// Arguments are swapped to sort by GCP time from largest to smallest.
				return Double.compare(l2.getGcpTime(), l1.getGcpTime());
			}
		};

		// Get rid of all programs below the GCP time threshold or the EXCP count threshold
		allRecs = new ArrayList<TopProgramRec>();
		for (String key : dataMap.keySet()) {
			TopProgramRec pgmr = dataMap.get(key);
			// Thresholds test merged totals, and a group is kept only if it meets both. For
			// example, with a 10 s threshold, two 6 s steps merge to 12 s and stay.
			if (getGCPTimeThresh() > pgmr.getGcpTime() || getEXCPCountThresh() > pgmr.getExcp())
				continue;
			allRecs.add(pgmr);
		}
		Collections.sort(allRecs, LIST_DESCENDING_ORDER);
		dataMap.clear();
		dataMap = null;
		// Each build appends one count line to `zBNA.pgmInfo`.
		zBNA.pgmInfo.add(new PgmerInfo("PGMEXP RECORDCOUNT = " + allRecs.size()));
	}

	/**
	 * Changes and returns the given list. Steps wholly outside the interval are removed, and steps
	 * that stick out are scaled by the fraction inside. Example: a step from 10:00 to 10:10 with
	 * `low` at 10:04 gets ratio 6/10, so 50 s of GCP becomes 30 s, 1000 EXCPs become 600, and its
	 * start moves to 10:04.
	 */
	public List<TopProgramRec> limitRecsToDataIntervals(List<TopProgramRec> records) {
		LocalDateTime[] lowHigh = bnaData.getIntervalStartEnd();
		LocalDateTime low = lowHigh[0];
		LocalDateTime high = lowHigh[1];
		List<TopProgramRec> toDel = new ArrayList<TopProgramRec>();
		for (TopProgramRec r : records) {
			if (r.getStartDT().isBefore(low)) {
				if (r.getEndDT().isBefore(low)) {
					toDel.add(r);
				} else {
					// This branch is reached only when start < `low` <= end, so the divisor is
					// above zero.
					double ratio = 
							(double)Duration.between(low, r.getEndDT()).toMillis() / 
							(double)Duration.between(r.getStartDT(), r.getEndDT()).toMillis();
					r.setGcpTime(ratio * r.getGcpTime());
					r.setZiipTime(ratio * r.getZiipTime());
					r.setCondCodeGcpTime(ratio * r.getCondCodeGcpTime());
					r.setCondCodeZiipTime(ratio * r.getCondCodeZiipTime());
					r.setExcp((int)Math.round(ratio * r.getExcp()));
					r.setStartMs(low);
				}
			}
			// Uses the start already moved by the first check, so a step spanning both ends is
			// scaled twice. Example: a step from 10:00 to 10:20 within 10:05–10:15 gets ratio
			// 15/20, then 10/15, which gives 0.5 overall, i.e. 10/20.
			if (r.getEndDT().isAfter(high)) {
				if (r.getStartDT().isAfter(high)) {
					toDel.add(r);
				} else {					
					double ratio = 
							(double)Duration.between(r.getStartDT(), high).toMillis() / 
							(double)Duration.between(r.getStartDT(), r.getEndDT()).toMillis();
						r.setGcpTime(ratio * r.getGcpTime());
						r.setZiipTime(ratio * r.getZiipTime());
						r.setCondCodeGcpTime(ratio * r.getCondCodeGcpTime());
						r.setCondCodeZiipTime(ratio * r.getCondCodeZiipTime());
						r.setExcp((int)Math.round(ratio * r.getExcp()));
						r.setEndMs(high);
				}
			}
		}
		// `TopProgramRec` keeps `Object` equality, so only the exact objects collected are
		// removed.
		records.removeAll(toDel);
		return records;
	}
	
	public List<TopProgramRec> getRecs(){
		return allRecs;
	}
		
	public double getGCPTimeThresh() {
		return gcpTimeThreshI.getValue();
	}

	public void setGCPTimeThresh(double gcpTimeThreshI) {
		// The event is fired before the filter value changes, so listeners reading
		// `getGCPTimeThresh` still see the old value.
		pcs.firePropertyChange("GCP Time", this.gcpTimeThreshI.getValue(), gcpTimeThreshI);
		this.gcpTimeThreshI.setValue(gcpTimeThreshI);
	}

	public long getEXCPCountThresh() {
		return excpCountThreshI.getValue();
	}

	public void setEXCPCountThresh(long excpCountThreshI) {
		pcs.firePropertyChange("EXCP Count", this.excpCountThreshI.getValue(), excpCountThreshI);
		this.excpCountThreshI.setValue(excpCountThreshI);
	}

	public List<String> getSelectedServClasses() {
		return this.servClasses.getValue();
	}
	
	public List<String> getPgmInc() {
		return this.pgmInc.getValue();
	}

	public void setPgmInc(List<String> pgmInc) {
		pcs.firePropertyChange("Program Include", this.pgmInc.getValue(), pgmInc);
		this.pgmInc.setValue(pgmInc);
	}

	public List<String> getPgmExc() {
		return this.pgmExc.getValue();
	}

	public void setPgmExc(List<String> pgmExc) {
		pcs.firePropertyChange("Program Exclude", this.pgmExc.getValue(), pgmExc);
		this.pgmExc.setValue(pgmExc);
	}	
	
	public void setSelectedServClasses(List<String> servClasses) {
		pcs.firePropertyChange("Service Class", this.servClasses.getValue(), servClasses);
		this.servClasses.setSelectedServClasses(servClasses);
	}
	
	public List<String> getValidServClasses() {
		return this.servClasses.getValidServClasses();
	}

	public void addRemoveKeyItem(String item, boolean add){
		if(add){
			// Adds the name only when absent, so a name is never listed twice.
			if( ! keyItems.getValue().contains(item)) keyItems.add(item);
		} else {
			keyItems.remove(item);
		}
	}

	public KeyOnly.State getKeyOnly() {
		return keyOnly.getValue();
	}

	public boolean isKeyOnlyShowAll() {
		if (keyOnly.getValue() == KeyOnly.State.ALL) return true;
		return false;
	}
	
	public boolean isKeyOnly() {
		if (keyOnly.getValue() == KeyOnly.State.KEY_ONLY) return true;
		return false;
	}

	public boolean isNotKeyOnly() {
		if (keyOnly.getValue() == KeyOnly.State.NO_KEY) return true;
		return false;
	}

	public void setKeyOnly(KeyOnly.State b) {
		keyOnly.setValue(b);
	}
	
	@Override
	public void clearFilters() {
		// While locked, filter events do not rebuild, so the resets cause at most one
		// `updateModel` at the end.
		modelLocked = true;
		gcpTimeThreshI.reset();
		excpCountThreshI.reset();
		keyItems.reset();
		keyOnly.reset();
		servClasses.reset();
		pgmInc.reset();
		pgmExc.reset();
		if(dataLoaded) {
			updateModel();
		}
		modelLocked = false;
	}

	public SmartText getFilterSMT(boolean ignoreKey) {
		return getFilterSMT(getDataSpanString(), ignoreKey);
	}
	
	/**
	 * List filters appear only when non-empty, and the key count only in `KEY_ONLY` state unless
	 * `ignoreKey` is set.
	 */
	public SmartText getFilterSMT(String dataSpan, boolean ignoreKey) {
		FilterSMTBundle fb = new FilterSMTBundle();
		fb.putFilter("Time", String.class, bnaData.getTimeFilterString());
		fb.putFilter("Data Span", String.class, dataSpan);
		fb.putFilter("GCP Time Threshold (secs)", String.class, CDouble.toString(getGCPTimeThresh(), 0));
		fb.putFilter("EXCP Count Threshold", String.class, CLong.toString(getEXCPCountThresh(), 0));
		if (getSelectedServClasses().size() > 0)
			fb.putFilter("Service Class", List.class, getSelectedServClasses());
		if (getPgmInc().size() > 0)
			fb.putFilter("Program Name Include Mask", List.class, getPgmInc());
		if (getPgmExc().size() > 0)
			fb.putFilter("Program Name Exclude Mask", List.class, getPgmExc());
		if (isKeyOnly() && ! ignoreKey) fb.putFilter("Key Program<br>Count", Integer.class, getKeyItems().size());
		fb.putFilter("Key Options", String.class, keyOnly.getValueAsString());
		return fb.getFilterSMT();
	}
	
	private String getDataSpanString(){
		boolean useTimeFilter = bnaData.isTimeLimit();
		// Uses the user's time limits when active, otherwise the original start and end of the
		// data.
		LocalDateTime start = useTimeFilter ? bnaData.getStartDate() : bnaData.origStartDT;
		LocalDateTime end = useTimeFilter ? bnaData.getEndDate() : bnaData.origEndDT;

		return BNAData.dateTimeFmt.format(start) + " to " + BNAData.dateTimeFmt.format(end);
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt){
		// Only events from `BNAFilter` sources after the first load are forwarded to this model's
		// listeners and cause a rebuild.
		if(evt.getSource() instanceof BNAFilter && dataLoaded){
			pcs.firePropertyChange(evt);
			if( ! modelLocked ) updateModel();			
		}
	}

	@Override
	public String getName() {
		return TopProgramFilterReadWrite.getSingleton().getAppName();
	}
	
	@Override
	public List<BNAFilter<?>> getAllFilters() {
		// Returns the seven filters in a fixed order as an unmodifiable list.
		return Collections.unmodifiableList(Stream.<BNAFilter<?>>of(new BNAFilter<?>[]{gcpTimeThreshI, excpCountThreshI, servClasses, pgmInc, pgmExc, keyItems, keyOnly})
				.collect(Collectors.toList()));
	}
}
