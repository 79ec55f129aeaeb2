/*
 * Pairs each sort step's SMF type 16 record with the matching type 30 subtype 4 step record, then
 * filters and orders the pairs for display. createAllRecords builds the full pair list from the
 * data held in lc, and createFilteredRecords narrows it with seven filter objects. Each filter
 * registers this model as its listener in initFilters, so a change to any filter arrives at
 * propertyChange, is passed on to the GUI listeners and triggers a rebuild of the filtered list.
 * While modelLocked is set, for example during clearFilters, those events are still forwarded but
 * the rebuild is skipped.
 */
package com.ibm.cpstools.zBNA.model.batch.sort;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.Parser.Raw16Rec;
import com.ibm.cpstools.zBNA.Parser.Raw16Rec.Location;
import com.ibm.cpstools.zBNA.Parser.Raw30Rec;
import com.ibm.cpstools.zBNA.filters.BNAFilter;
import com.ibm.cpstools.zBNA.filters.ElapsedTime;
import com.ibm.cpstools.zBNA.filters.GBThreshold;
import com.ibm.cpstools.zBNA.filters.GCPTime;
import com.ibm.cpstools.zBNA.filters.JobExcludeMask;
import com.ibm.cpstools.zBNA.filters.JobIncludeMask;
import com.ibm.cpstools.zBNA.filters.SortLocation;
import com.ibm.cpstools.zBNA.filters.SortStepExcludeMask;
import com.ibm.cpstools.zBNA.gui.FilterSMTBundle;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.zedc.BitTester;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

import java.beans.PropertyChangeEvent;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CBSortModel extends BNAModel {

    private static boolean debug = false;

    /**
     * Every paired record before any filter is applied; rebuilt by createAllRecords.
     */
    private List<CBSortRec> allRecs;
    /**
     * Subset of allRecs that passes all filters, sorted by createFilteredRecords; null until
     * initDataMembers first runs.
     */
    private List<CBSortRec> filteredRecs;
    /**
     * Keys that occurred more than once among the type 30 records during the last createAllRecords
     * pass.
     */
    private Set<String> dupKeys;

    private SortLocation locs;
    private GCPTime cpuThreshI;
    private ElapsedTime elapsedThreshI;
    private GBThreshold gbThreshI;
    private JobIncludeMask incJobs;
    private JobExcludeMask excJobs;
    private SortStepExcludeMask excSteps;

    /**
     * Locations the SortLocation filter is told are ineligible; only UNKNOWN is listed.
     */
    final static Set<Location> INELIGIBLE_LOCS = Collections.unmodifiableSet(EnumSet.of(
	    Raw16Rec.Location.UNKNOWN));

    private boolean graphKey;

    /* **************************************************************** */
    /* All sort features are enabled only for extracts after this date. */
    /* **************************************************************** */
    public static final LocalDate MIN_SORT_EXTRACT_DATE = LocalDate.of(2022, 12, 9);
    /**
     * Instance initializer that reads bnaData once, after the superclass constructor returns; an
     * extract dated exactly on the minimum date gives false, because isAfter is strict.
     */
    public final boolean ENABLE_ALL_SORT_FEATURES = bnaData.getExtractDate().isAfter(MIN_SORT_EXTRACT_DATE);

    public CBSortModel(zOSBatchNetAnalyzer zBNA) {
	super(zBNA);
    }

    public CBSortModel(zOSBatchNetAnalyzer zBNA, boolean initData) {
	super(zBNA, initData);
    }

    @Override
    protected void initFilters() {
	graphKey = false;

	cpuThreshI = new GCPTime();
	cpuThreshI.addPropertyChangeListener(this);

	elapsedThreshI = new ElapsedTime();
	elapsedThreshI.addPropertyChangeListener(this);

	gbThreshI = new GBThreshold();
	gbThreshI.addPropertyChangeListener(this);

	locs = new SortLocation();
	locs.addPropertyChangeListener(this);

	incJobs = new JobIncludeMask();
	incJobs.addPropertyChangeListener(this);

	excJobs = new JobExcludeMask();
	excJobs.addPropertyChangeListener(this);

	excSteps = new SortStepExcludeMask();
	excSteps.addPropertyChangeListener(this);
    }

    @Override
    // Create default values for parameters dependent on input filters
    public void initDataMembers() {
	// On a later call the location set is kept and all records are rebuilt from lc. The first call
	// records which locations occur in any type 16 record before building the lists, because the
	// location filter in createFilteredRecords reads from that filter's state.
	if (dataLoaded) {
	    updateModelGlobalChange();
	} else {
	    locs.setLocationPresent(Collections.unmodifiableSet(lc.get16Recs().stream()
		    .map(Raw16Rec::getLocation).distinct().collect(Collectors.toSet())));
	    locs.setIneligibleLocations(INELIGIBLE_LOCS);

	    createAllRecords();
	    createFilteredRecords();

	    dataLoaded = true;
	}
    }

    private void createAllRecords() {
	allRecs = new ArrayList<>(100);
	dupKeys = new HashSet<>();

	// Each key is job name, step number and formatted reader date joined with no separator. When
	// keys repeat, put overwrites, so the last type 30 record with that key is the one paired.
	Map<String, Raw30Rec> smf304Map = new HashMap<>();
	for (Raw30Rec rec304 : lc.get304Recs()) {
	    String key = rec304.getJobName() + rec304.getStepNum() + BNAData.fullFmt.format(rec304.getRdrDate());
	    if (smf304Map.containsKey(key)) {
		if (debug) {
		    System.err.println("Found duplicate key when preparing smf304Map: " + key);
		}
		dupKeys.add(key);
	    }
	    smf304Map.put(key, rec304);
	}

	// Only type 16 records whose flag2 matches the pattern 1....... are considered. Those without
	// a type 30 record under the same key are dropped. Several type 16 records with one key are
	// all paired with the same type 30 record.
	for (Raw16Rec rec16 : lc.get16Recs().stream().filter(r -> BitTester.testbit(r.getFlag2(), "1.......")).collect(
		Collectors.toList())) {
	    String key = rec16.getJobName() + rec16.getStepNum() + BNAData.fullFmt.format(rec16.getRdrDate());
	    if (smf304Map.containsKey(key)) {
		allRecs.add(new CBSortRec(smf304Map.get(key), rec16));
	    }
	}

	System.out.println("CBSortModel found " + allRecs.size() + " sort jobs before filters applied.");
    }

    /**
     * Use when the underlying data changes, not just a filter, since allRecs must be rebuilt from
     * lc before refiltering.
     */
    public void updateModelGlobalChange() {
	createAllRecords();
	updateModel();
    }

    @Override
    public void updateModel() {
	createFilteredRecords();
	/* Sends notice to any listeners that the model was updated. */
	pcs.firePropertyChange("Model Update", null, null);
    }

    private void createFilteredRecords() {
	// Thresholds use a strict greater-than, so a record whose value equals the threshold is
	// dropped; with a threshold of 0, a record with 0.0 GCP time is excluded. An empty include
	// list passes every job and an empty exclude list removes none.
	filteredRecs = allRecs.stream().filter(r -> (locs.getProcessThisLocation().contains(r.getLocation())))
		.filter(r -> (r.getGCPTime() > cpuThreshI.getValue()))
		.filter(r -> (r.getElapsedTime() > elapsedThreshI.getValue()))
		.filter(r -> (r.getGBSorted() > gbThreshI.getValue())).filter(r -> {
		    if (incJobs.getValue().isEmpty()) {
			return true;
		    }
		    boolean match = false;
		    /* Loop through include masks. We're done as soon as one matches */
		    for (String s : incJobs.getValue()) {
			/* Replace wildcards */
			s = s.replace("?", ".").replace("*", ".*?").replace("$", "\\$");
			// The ? is replaced before *, so the ? inside the inserted .*? is not turned into a
			// dot. String.matches needs the whole name to match: PAY* becomes PAY.*? and matches
			// PAYROLL1 but not XPAYROLL.
			if (r.getJobName().matches(s)) {
			    match = true;
			    break;
			}
		    }
		    return match;
		}).filter(r -> {
		    if (excJobs.getValue().isEmpty()) {
			return true;
		    }
		    boolean include = true;
		    /* Loop through exclude masks. We're done as soon as one matches */
		    for (String s : excJobs.getValue()) {
			/* Replace wildcards */
			s = s.replace("?", ".").replace("*", ".*?").replace("$", "\\$");
			if (r.getJobName().matches(s)) {
			    include = false;
			    break;
			}
		    }
		    // Step exclusions are compared against getKeyString, with its space-separated format,
		    // not the key used in createAllRecords.
		    return include;
		}).filter(r -> !excSteps.getValue().contains(getKeyString(r))).collect(Collectors.toCollection(
			ArrayList::new));

	// Sort order is defined here.
	Comparator<CBSortRec> LIST_DESCENDING_ORDER = (CBSortRec r1, CBSortRec r2) -> {
	    int c = 0;
	    // Longest elapsed time first; on equal elapsed times, more GB sorted comes first. For
	    // example, two records at 100 s with 5 GB and 2 GB are ordered 5 GB, then 2 GB.
	    c = Double.compare(r2.getElapsedTime(), r1.getElapsedTime());
	    if (c == 0) {
		c = Double.compare(r2.getGBSorted(), r1.getGBSorted());
	    }
	    return c;
	};

	Collections.sort(filteredRecs, LIST_DESCENDING_ORDER);
    }

    public List<CBSortRec> getRecs() {
	// Read-only view of the current list; a later rebuild replaces filteredRecs, so an old view
	// keeps the old list.
	return Collections.unmodifiableList(filteredRecs);
    }

    public double getCpuThresh() {
	return cpuThreshI.getValue();
    }

    public void setCpuThresh(double cpu) {
	// The model event is fired before the filter value changes. PropertyChangeSupport sends
	// nothing when the old and new values are equal and non-null.
	pcs.firePropertyChange("GCP Time", this.cpuThreshI.getValue(), cpu);
	this.cpuThreshI.setValue(cpu);
    }

    public double getElapsedThresh() {
	return elapsedThreshI.getValue();
    }

    public void setElapsedThresh(double elapsed) {
	pcs.firePropertyChange("Elapsed Time", this.elapsedThreshI.getValue(), elapsed);
	this.elapsedThreshI.setValue(elapsed);
    }

    public double getGbThresh() {
	return gbThreshI.getValue();
    }

    public void setGbThresh(double gb) {
	pcs.firePropertyChange("GB Thresh", this.gbThreshI.getValue(), gb);
	this.gbThreshI.setValue(gb);
    }

    public Set<Location> getLocPresent() {
	return locs.getLocationPresent();
    }

    private void setLocPresent(Set<Location> locPresent) {
	locs.setLocationPresent(locPresent);
	pcs.firePropertyChange("Location Present", null, null);
    }

    public Set<Location> getProcessThisLoc() {
	return locs.getProcessThisLocation();
    }

    public void setProcessThisLoc(Set<Location> locs) {
	// The old set is copied before the change, so that listeners get a separate old value. The
	// empty case avoids EnumSet.copyOf, which throws IllegalArgumentException for an empty
	// collection that is not an EnumSet.
	Set<Location> oldVal = (this.locs.getProcessThisLocation().size() == 0) ? Collections.emptySet() : EnumSet.copyOf(
		this.locs.getProcessThisLocation());
	this.locs.setProcessThisLoc(locs);
	pcs.firePropertyChange("Process Location", oldVal, this.locs.getProcessThisLocation());
    }

    // Use when single CheckBox is changed to propagate event since ProcessLocation
    // is a Set
    public void setProcessThisLoc(Raw16Rec.Location loc, boolean process) {
	// Same old-value copy as the bulk setter, so the event reports a change even though the set is
	// changed in place.
	Set<Location> oldVal = (locs.getProcessThisLocation().size() == 0) ? Collections.emptySet() : EnumSet.copyOf(
		locs.getProcessThisLocation());
	if (process) {
	    locs.addProcessThisLocation(loc);
	} else {
	    locs.removeProcessThisLocation(loc);
	}
	pcs.firePropertyChange("Process Location", oldVal, locs.getProcessThisLocation());
    }

    public List<String> getIncJobs() {
	return incJobs.getValue();
    }

    public void setIncJobs(List<String> incJobs) {
	pcs.firePropertyChange("Job Include", this.incJobs.getValue(), incJobs);
	this.incJobs.setValue(incJobs);
    }

    public List<String> getExcJobs() {
	return excJobs.getValue();
    }

    public void setExcJobs(List<String> excJobs) {
	pcs.firePropertyChange("Job Exclude", this.excJobs.getValue(), excJobs);
	this.excJobs.setValue(excJobs);
    }

    public List<String> getExcSteps() {
	return excSteps.getValue();
    }

    // Set excluded steps as List of String
    public void setExcSteps(List<String> excSteps) {
	pcs.firePropertyChange("Exclude Steps", this.excSteps.getValue(), excSteps);
	this.excSteps.setValue(excSteps);
    }

    // Take SortRec and turn it into a string that will be used for comparisons in
    // sort step exclude
    public String getKeyString(CBSortRec rec) {
	// Produces, for example, JOBA 3 followed by the reader date in LocalDateTime.toString form,
	// with single spaces between the parts; excluded-step entries must use exactly this format to
	// match.
	String jobName = rec.getJobName();
	String stepNum = rec.getStepNum();
	String rdrDate = rec.getRdrDate().toString();
	return jobName.concat(" " + stepNum).concat(" " + rdrDate);
    }

    public void setGraphKey(boolean graphKey) {
	pcs.firePropertyChange("Graph Key", this.graphKey, graphKey);
	this.graphKey = graphKey;
    }

    public boolean isGraphKey() {
	return graphKey;
    }

    @Override
    public void clearFilters() {
	// The lock stops any events the resets fire from rebuilding the list once per filter; the
	// single updateModel afterwards does one rebuild.
	modelLocked = true;

	locs.reset();
	cpuThreshI.reset();
	elapsedThreshI.reset();
	gbThreshI.reset();
	incJobs.reset();
	excJobs.reset();
	excSteps.reset();
	if (dataLoaded) {
	    updateModel();
	}

	modelLocked = false;
    }

    public SmartText getFilterSMT() {
	return getFilterSMT(getDataSpanString());
    }

    public SmartText getFilterSMT(String dataSpan) {
	FilterSMTBundle fb = new FilterSMTBundle();

	// Time, data span and location are always included; each numeric filter is included only when
	// above 0, and each list only when it is not empty.
	fb.putFilter("Time", String.class, bnaData.getTimeFilterString());
	fb.putFilter("Data Span", String.class, dataSpan);
	fb.putFilter("Location", Set.class, getProcessThisLoc());

	// For numeric filters we only add filters that are not at the default value
	if (getCpuThresh() > 0.0) {
	    fb.putFilter("GCP Time Threshold<br>(sec)", String.class, CDouble.toString(getCpuThresh(), 0));
	}
	if (getElapsedThresh() > 0.0) {
	    fb.putFilter("Elapsed Time Threshold<br>(sec)", String.class,
		    CDouble.toString(getElapsedThresh(), 0));
	}
	if (getGbThresh() > 0.0) {
	    fb.putFilter("GB Sorted Threshold", String.class, CDouble.toString(getGbThresh(), 0));
	}
	if (getIncJobs().size() > 0) {
	    fb.putFilter("Job Name Include", List.class, getIncJobs());
	}
	if (getExcJobs().size() > 0) {
	    fb.putFilter("Job Name Exclude", List.class, getExcJobs());
	}
	if (getExcSteps().size() > 0) {
	    fb.putFilter("Job Step Exclude", List.class, getExcSteps());
	}
	return fb.getFilterSMT();
    }

    /*
     * This returns the date span of all sort records before filters are applied.
     */
    public String getDataSpanString() {
	LocalDateTime first = null;
	LocalDateTime last = null;

	// Uses allRecs, so the span reflects every paired record regardless of filters: the earliest
	// start and latest end over all of them.
	for (CBSortRec rec : allRecs) {
	    LocalDateTime sdt = rec.getStartDT();
	    LocalDateTime edt = rec.getEndDT();
	    if (first == null || first.isAfter(sdt)) {
		first = sdt;
	    }
	    if (last == null || last.isBefore(edt)) {
		last = edt;
	    }
	}

	// If we didn't find any sort records, use the orig start
	// dt/end dt
	LocalDateTime start = (first == null) ? bnaData.origStartDT : first;
	LocalDateTime end = (last == null) ? bnaData.origEndDT : last;
	return BNAData.dateTimeFmt.format(start) + " to " + BNAData.dateTimeFmt.format(end);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
	/*
	 * If the time limit or date limit changes, we need to possibly "turn off" the
	 * locations since all locations might not be represented in the data anymore
	 * after the applied filter.
	 */
	if ((evt.getPropertyName().equals("Time Limit") || evt.getPropertyName().equals(
		"Start Date") || evt.getPropertyName().equals("End Date")) && dataLoaded) {
	    System.out.println("CBSort Received Property Change for: " + evt.getPropertyName());
	    // Recomputed from all type 16 records in lc, not only the flag-tested ones used for
	    // pairing.
	    Set<Location> newLocPresent = Collections.unmodifiableSet(lc.get16Recs().stream().map(
		    Raw16Rec::getLocation).distinct().collect(Collectors.toSet()));
	    setLocPresent(newLocPresent);
	}

	/* If filter is calling this method, pass the event to GUI and update model */
	if (evt.getSource() instanceof BNAFilter && dataLoaded) {
	    pcs.firePropertyChange(evt);
	    if (!modelLocked) {
		updateModel();
	    }
	}
    }

    @Override
    public String getName() {
	return CBSortFilterReadWrite.getSingleton().getAppName();
    }

    @Override
    public List<BNAFilter<?>> getAllFilters() {
	// The seven filters, in a fixed order.
	return Collections.unmodifiableList(Stream.<BNAFilter<?>>of(locs, cpuThreshI, elapsedThreshI, gbThreshI, incJobs,
		excJobs, excSteps).collect(Collectors.toList()));
    }
}
