/*
 * Builds the sort analysis model by pairing each 16 record with the 304 record that has the same
 * job name, step number and reader date, then splitting the pairs into all records and records
 * eligible for Z Sort. initDataMembers runs the pairing once, records the locations and formats
 * present on the filters, and then filters and orders the lists through createFilteredRecords. The
 * five filter objects created in initFilters report to this model through propertyChange, which
 * re-runs the filtering unless modelLocked is set. Listeners registered through pcs receive each
 * filter event again, followed by a "Model Update" event. isSortEligible keeps a reason text per
 * ineligible record and a count per reason, which the getters expose.
 */
package com.ibm.cpstools.zBNA.model.sort;

import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.MainPanel.PgmerInfo;
import com.ibm.cpstools.zBNA.Parser.Raw16Rec;
import com.ibm.cpstools.zBNA.Parser.Raw30Rec;
import com.ibm.cpstools.zBNA.filters.BNAFilter;
import com.ibm.cpstools.zBNA.filters.JobExcludeMask;
import com.ibm.cpstools.zBNA.filters.JobIncludeMask;
import com.ibm.cpstools.zBNA.filters.SortFormat;
import com.ibm.cpstools.zBNA.filters.SortLocation;
import com.ibm.cpstools.zBNA.filters.SortStepExcludeMask;
import com.ibm.cpstools.zBNA.gui.FilterSMTBundle;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.zedc.BitTester;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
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
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SortModel extends BNAModel {

    /**
     * Each constant carries the ZSortMIPSConst used for sort calculations, and base MIPS is read
     * from it.
     */
    public static enum SOMachineType {
        Z15(BNAData.ZSortMIPSConst.Z15),
        Z16(BNAData.ZSortMIPSConst.Z16),
        Z17(BNAData.ZSortMIPSConst.Z17);

        private BNAData.ZSortMIPSConst mipsConst;
        private SOMachineType(BNAData.ZSortMIPSConst mipsConst) {
            this.mipsConst = mipsConst;
        }

        public BNAData.ZSortMIPSConst getMIPSConst() {
            return mipsConst;
        }
        public double getBaseMIPS() {
            return mipsConst.getBaseMIPS();
        }
        @Override
        public String toString() {
            // Lowercases the constant name, so Z17 prints as "z17".
            return super.toString().toLowerCase();
        }
    }

    /**
     * When true, createAllRecords and createFilteredRecords print extra diagnostics about
     * duplicate keys, unmatched records and reason counts.
     */
    private static boolean debug = false;

    private static boolean skipEligibilityCheck = false;

    /**
     * allRecs holds every paired record and eligibleRecs holds the subset that uses zSort or
     * passes isSortEligible. The two filtered lists are rebuilt from them by
     * createFilteredRecords, and they are what the public getters return.
     */
    private List<SortRec> allRecs, eligibleRecs, filteredAllRecs, filteredEligibleRecs;

    public static final EnumSet<Raw16Rec.Location> MO_GROUP = EnumSet.of(
    		Raw16Rec.Location.MEMORY_OBJ, Raw16Rec.Location.HIPERSPACE, Raw16Rec.Location.DATASPACE);

    public static final EnumSet<Raw16Rec.Location> SWK_GROUP = EnumSet.of(
    		Raw16Rec.Location.SWK_MEMORY_OBJ, Raw16Rec.Location.SWK_HIPERSPACE, Raw16Rec.Location.SWK_DATASPACE, Raw16Rec.Location.SWK_ONLY);

	/**
	 * Shared singleton; setMachineType pushes the new machine type into it, so every holder of the
	 * singleton sees the change.
	 */
	SortCalcs calcs = SortCalcs.getSingleton();

    /**
     * Created in initFilters with this model as listener, so any change to them arrives in
     * propertyChange.
     */
    private SortLocation locs;
    private SortFormat fmts;
    private JobIncludeMask incJobs;
    private JobExcludeMask excJobs;
    private SortStepExcludeMask excSteps;

    /**
     * Handed to the location filter in initDataMembers; these are the same two locations that
     * isSortEligible rejects.
     */
    static final Set<Raw16Rec.Location> INELIGIBLE_LOCS = Collections.unmodifiableSet(
    		EnumSet.of(Raw16Rec.Location.IN_CORE_MEMORY, Raw16Rec.Location.UNKNOWN));

    /**
     * Replaced by createAllRecords on every rebuild. ineligibleReasons maps a record to its
     * comma-joined reason text. reasonCount is a TreeMap, so reasons iterate alphabetically.
     * dupKeys holds pairing keys seen more than once among the 304 records.
     */
    private Map<SortRec, String> ineligibleReasons;
    private Map<String, Integer> reasonCount;
    private Set<String> dupKeys;

    /**
     * Starts as Z17, set in initFilters.
     */
    private SOMachineType machType;

	public SortModel(zOSBatchNetAnalyzer zBNA) {
        super(zBNA);
	}
	public SortModel(zOSBatchNetAnalyzer zBNA, boolean initData) {
        super(zBNA, initData);
	}
	@Override
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        pcs.addPropertyChangeListener(pcl);
    }
	@Override
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        pcs.removePropertyChangeListener(pcl);
    }
	@Override
	protected void initFilters() {
        // Each filter gets this model as listener, so initFilters must run before initDataMembers,
        // which dereferences locs and fmts.
        locs = new SortLocation();
        locs.addPropertyChangeListener(this);
        fmts = new SortFormat();
        fmts.addPropertyChangeListener(this);
        incJobs = new JobIncludeMask();
        incJobs.addPropertyChangeListener(this);
        excJobs = new JobExcludeMask();
        excJobs.addPropertyChangeListener(this);
        excSteps = new SortStepExcludeMask();
        excSteps.addPropertyChangeListener(this);
        // default machine type
        machType = SOMachineType.Z17;
	}
	@Override
    public void initDataMembers() {
        // no need to process another property change if data already loaded
        if (dataLoaded) {
            updateModelGlobalChange();
            return; // do not update filter present set
        }
        // Holds the distinct locations found in the 16 records; for example, records at only
        // SWK_ONLY and IN_CORE_MEMORY give a two-element set.
        locs.setLocationPresent(Collections.unmodifiableSet(lc.get16Recs().stream()
                .map(Raw16Rec::getLocation)
                .distinct()
                .collect(Collectors.toSet())));
        locs.setIneligibleLocations(INELIGIBLE_LOCS);
        fmts.setFormatPresent(Collections.unmodifiableSet(lc.get16Recs().stream()
                .map(Raw16Rec::getRecFormat)
                .distinct()
                .collect(Collectors.toSet())));

        // Must come before createFilteredRecords, which streams allRecs and eligibleRecs and would
        // find them null on a first load.
        createAllRecords();
        createFilteredRecords();
        dataLoaded = true;
    }

    private void createAllRecords() {
        // All five collections are replaced rather than cleared, so views handed out earlier keep
        // pointing at the old data.
        allRecs = new ArrayList<>(100);
        eligibleRecs = new ArrayList<>(100);
        ineligibleReasons = new HashMap<>();
        reasonCount = new TreeMap<>();
        dupKeys = new HashSet<>();
        // load the 304 recs into a map
        Map<String, Raw30Rec> smf304Map = new HashMap<>();
        for (Raw30Rec rec304: lc.get304Recs()) {
            // The key joins job name, step number and formatted reader date with no separator; a
            // later record with the same key overwrites the earlier one in the map, and the key is
            // noted in dupKeys.
            String key = rec304.getJobName() + rec304.getStepNum() +
                         rec304.getRdrDate().format(BNAData.fullFmt);
            if (smf304Map.containsKey(key)) {
                if (debug) System.err.println("Found duplicate key when preparing smf304Map: " + key);
                dupKeys.add(key);
            }
            smf304Map.put(key, rec304);
        }

        // create a new SortRec for every 16 rec that has a matching 304 rec
        for (Raw16Rec rec16: lc.get16Recs()) {
            String key = rec16.getJobName() + rec16.getStepNum() +
                         rec16.getRdrDate().format(BNAData.fullFmt);

            if (smf304Map.containsKey(key)) {
                allRecs.add(new SortRec(smf304Map.get(key), rec16));
            }
        }
        // records already using zSort or eligible for it go to the eligible list
        for (SortRec rec : allRecs) {
        	// Because of the short-circuit, isSortEligible is not called for records already using
        	// zSort, so they never get an ineligible reason.
        	if (rec.isUsingZSort() || isSortEligible(rec)) {
        		eligibleRecs.add(rec);
        	}
        }
        // Counts only records that got a reason; records that fail isSortEligible's first flag
        // test are ineligible but not counted here.
        System.out.println("The model found " + ineligibleReasons.size() + " jobs steps that are ineligible for Z Sort");
        if(debug) System.out.println(smf304Map.size() - allRecs.size() +
        	" SMF 30.4 recs did not have a matching 16 rec");
        if(debug) {
	        System.out.println("Duplicate keys that have an eligible SortRec:");
	        for (SortRec rec : eligibleRecs) {
	        	String key = rec.getJobName() + rec.getStepNum() + rec.getRdrDate().toString();
	        	if (dupKeys.contains(key)) {
	        		System.out.println(key);
	        	}
	        }
        }
    }

    /**
     * Rebuilds the pairing and eligibility from lc's current records, then refilters and notifies
     * listeners.
     */
    public void updateModelGlobalChange() {
        // rebuilds all records before applying the filters
        createAllRecords();
        updateModel();
    }

    @Override
    public void updateModel() {
        // Method simply called when data to be filtered does not need to be reloaded
        createFilteredRecords();
        // Both values are null, which PropertyChangeSupport still delivers, so listeners are told
        // on every refilter.
        pcs.firePropertyChange("Model Update", null, null);
    }

    /**
     * Produces new lists on each call; a record must pass all five filters (location, format, job
     * include, job exclude, step exclude), and the same chain runs over both lists.
     */
    private void createFilteredRecords()  {
        // run a stream on the existing records and filter them for the user selected filters
        // and collect() to a new ArrayList
        filteredAllRecs = allRecs.stream()
            .filter(r -> locs.getProcessThisLocation().contains(r.getLocation()))
            .filter(r -> fmts.getProcessThisFormat().contains(r.getRecFormat()))
            .filter(r -> {
            	// An empty include list accepts every record; otherwise at least one mask must
            	// match the whole job name.
            	if (incJobs.getValue().isEmpty()) { return true; }
            	boolean match = false;
            	for (String s : incJobs.getValue()) {
            		// convert the mask characters to a regular expression
            		s = s.replace("?", ".").replace("*", ".*?").replace("$", "\\$");
            		if (r.getJobName().matches(s)) {
            			match = true;
            			break;
            		}
            	}
            	return match;
            })
            .filter(r -> {
            	// An empty exclude list keeps every record; a match on any mask drops the record.
            	if (excJobs.getValue().isEmpty()) { return true; }
            	boolean include = true;
            	for (String s : excJobs.getValue()) {
            		// convert the mask characters to a regular expression
            		s = s.replace("?", ".").replace("*", ".*?").replace("$", "\\$");
            		if (r.getJobName().matches(s)) {
            			include = false;
            			break;
            		}
            	}
            	return include;
            })
            .filter(r -> {
            	// Entries in excSteps must use the "job stepnum readerdate" form built by
            	// getKeyString to match.
            	return !excSteps.getValue().contains(getKeyString(r));
            })
            .collect(Collectors.toCollection(ArrayList::new));

            filteredEligibleRecs = eligibleRecs.stream()
                .filter(r -> locs.getProcessThisLocation().contains(r.getLocation()))
                .filter(r -> fmts.getProcessThisFormat().contains(r.getRecFormat()))
                .filter(r -> {
                	if (incJobs.getValue().isEmpty()) { return true; }
                	boolean match = false;
                	for (String s : incJobs.getValue()) {
                		// convert the mask characters to a regular expression
                		s = s.replace("?", ".").replace("*", ".*?").replace("$", "\\$");
                		if (r.getJobName().matches(s)) {
                			match = true;
                			break;
                		}
                	}
                	return match;
                })
                .filter(r -> {
                	if (excJobs.getValue().isEmpty()) { return true; }
                	boolean include = true;
                	for (String s : excJobs.getValue()) {
                		// convert the mask characters to a regular expression
                		s = s.replace("?", ".").replace("*", ".*?").replace("$", "\\$");
                		if (r.getJobName().matches(s)) {
                			include = false;
                			break;
                		}
                	}
                	return include;
                })
                .filter(r -> {
                	return !excSteps.getValue().contains(getKeyString(r));
                })
                .collect(Collectors.toCollection(ArrayList::new));
            // sort the eligible records
            Comparator<SortRec> LIST_DESCENDING_ORDER = new Comparator<SortRec>() {
            	@Override
            	public int compare(SortRec d1, SortRec d2) {
            		int c = d1.getLocation().compareTo(d2.getLocation());
            		// within a location, descending by elapsed time delta, then by bytes sorted
            		if(c == 0) c = Double.compare(d2.getDeltaElapsedTime(), d1.getDeltaElapsedTime());
            		if(c == 0) c = Double.compare(d2.getBytesSorted(), d1.getBytesSorted());
            		return c;
            	}
            };
            Collections.sort(filteredEligibleRecs, LIST_DESCENDING_ORDER);
            if (debug) {
                System.out.println("Ineligible Reason Count:");
                for (Map.Entry<String, Integer> entry : reasonCount.entrySet()) {
                    System.out.println(entry.getKey() + ": " + entry.getValue());
                }
            }
            System.out.println("Eligible Filtered SORT RECORDCOUNT = " + filteredEligibleRecs.size());
            // Adds a new PgmerInfo on every refilter, so zBNA.pgmInfo gains one entry each time
            // filtering runs.
            this.zBNA.pgmInfo.add(new PgmerInfo("Eligible SORT RECORDCOUNT = " + filteredEligibleRecs.size()));
    }

    // Records the reasons a record is ineligible for Z Sort; returns true when there are none
    private boolean isSortEligible(SortRec rec) {
        // records without this flag bit are skipped without a reason
        if (!BitTester.testbit(rec.getFlag2(), "1.......")) {
            // Returns false without recording a reason, so the record is missing from
            // ineligibleReasons and reasonCount.
            return false;
        }
        // None of the checks return early; every failing check appends its text and a comma, so
        // one record can collect many reasons.
        StringBuilder reasonB = new StringBuilder();
        if (BitTester.testbit(rec.getFlag1(), ".....1..")) {
     	   // When the flag1 test passes, the record still qualifies if the program is ICETOOL or
     	   // both IOType tests pass; otherwise a reason is added.
     	   boolean isICETOOL = rec.getPgmName().equals("ICETOOL");
     	   boolean isSortInOut = BitTester.testbit(rec.getIOType(),"...1....") &&
     			                 BitTester.testbit(rec.getIOType(),".....1..");
     	   if (!(isICETOOL || isSortInOut)) {
               reasonB.append("Program invoked not ICETOOL and without SORTIN and SORTOUT,");
           }
        }
        if (rec.getKeyLength() > 4080) {
            reasonB.append("Key Length > 4080,");
        }
        if (rec.getRecFormat().equals(Raw16Rec.RecFormat.VARIABLE_LENGTH) ||
                rec.getRecFormat().equals(Raw16Rec.RecFormat.VARIABLE_LENGTH_SPANNED)) {
            // Applies only to the two variable formats; for example, an average length of 24.0
            // fails and 24.5 passes.
            if (rec.getAvgRecLength() <= 24.0) {
                reasonB.append("LRECL for Variable Length record too small,");
            }
        }
        // The three-bit range from flag1 must come back as the string "00"; any other result adds
        // a reason.
        if (!BitTester.getBitRange(rec.getFlag1(), 3, 5).equals("00")) {
            reasonB.append("Not Blockset Technique,");
        }
        if (rec.getLocation().equals(Raw16Rec.Location.IN_CORE_MEMORY)) {
            reasonB.append("In core memory,");
        }
        if (rec.getLocation().equals(Raw16Rec.Location.UNKNOWN)) {
            reasonB.append("Unknown Location,");
        }
        if (BitTester.testbit(rec.getFlag2(), "......1.")) {
            reasonB.append("Invoked by JOINKEYS Subtask1,");
        }
        if (BitTester.testbit(rec.getFlag2(), ".......1")) {
            reasonB.append("Invoked by JOINKEYS Subtask2,");
        }
        if (BitTester.testbit(rec.getIOType(), "1.......")) {
            // The DSNUTILB suffix is added before the comma, so "E15 exit with program DSNUTILB"
            // is counted in reasonCount as a separate reason from plain "E15 exit".
            reasonB.append("E15 exit");
            if (rec.getPgmName().equals("DSNUTILB")) {
                reasonB.append(" with program DSNUTILB");
            }
            reasonB.append(",");
        }
        if (BitTester.testbit(rec.getIOType(), ".1......")) {
            reasonB.append("E32 exit,");
        }
        if (BitTester.testbit(rec.getIOType(), "..1.....")) {
            reasonB.append("E35 exit");
            if (rec.getPgmName().equals("DSNUTILB")) {
                reasonB.append(" with program DSNUTILB");
            }
            reasonB.append(",");
        }
        if (BitTester.testbit(rec.getCtlFlag(), "1.......")) {
            reasonB.append("ALTSEQ was specified,");
        }
        if (BitTester.testbit(rec.getCtlFlag(), ".1......")) {
            reasonB.append("INREC was specified,");
        }
        if (BitTester.testbit(rec.getCtlFlag(), "....1...")) {
            reasonB.append("OUTREC was specified,");
        }
        if (BitTester.testbit(rec.getCtlFlag(), ".....1..")) {
            reasonB.append("SUM was specified,");
        }
        if (BitTester.testbit(rec.getCtlFlag(), "......1.")) {
            reasonB.append("OUTFIL was specified,");
        }
        if (BitTester.testbit(rec.getCtlFlag(), ".......1")) {
            reasonB.append("JOINKEYS main task was specified,");
        }
        if (BitTester.testbit(rec.getFlag3(), "...1....") ||
            BitTester.testbit(rec.getFlag3(), "....1...")) {
            reasonB.append("Locale processing was used,");
        }
        if (BitTester.testbit(rec.getSORTINFlag(), ".1......")) {
            reasonB.append("VSAM was used for SORTIN,");
        }
        if (BitTester.testbit(rec.getSORTOUTFlag(), ".1......")) {
            reasonB.append("VSAM was used for SORTOUT,");
        }
        // Values of 196 and above pass.
        if (rec.getStorAv() < 196L) {
            reasonB.append("Virtual Storage insufficient,");
        }
        // values under 32 MB do not result in a qualified record
        if (rec.getMBSorted() < 32.0) {
            // For example, 31.9 MB fails and 32.0 MB passes.
            reasonB.append("File size too small,");
        }
        if (BitTester.testbit(rec.getFSZFlag(), "..1.....")) {
            reasonB.append("FILSZ/SIZE = Ux specified nonDB2,");
        }
        if (BitTester.testbit(rec.getFSZFlag(), "...1....")) {
            reasonB.append("FILSZ/SIZE value not specified,");
        }
        if (reasonB.length() > 0) {
            // Every appended reason ends with a comma, so the last one is trimmed before the text
            // is stored and split.
            if (reasonB.charAt(reasonB.length() - 1) == ',') {
                reasonB.deleteCharAt(reasonB.length() - 1);
            }
            // The job and step label is used only in the duplicate message below.
            StringBuilder recB = new StringBuilder();
            recB.append(rec.getJobName());
            recB.append("(" + rec.getJobNum() + ")");
            recB.append(" ");
            recB.append(rec.getStepName());
            recB.append("(" + rec.getStepNum() + ")");
            // For a record already in the map, a message is printed and put replaces the earlier
            // reason text.
            if (ineligibleReasons.containsKey(rec)) {
                System.err.println("Dupe Key for Ineligible Reason: " + recB.toString());
            }
            ineligibleReasons.put(rec, reasonB.toString());
            // keep track of how many ineligible records for each issue
            String[] reasonArr = reasonB.toString().split(",");
            for (String k : reasonArr) {
                reasonCount.merge(k, 1, Integer::sum);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds "job stepnum readerdate" with single spaces and the reader date's toString form, the
     * key the step exclude filter compares against.
     */
    public String getKeyString(SortRec rec) {
        String jobName = rec.getJobName();
        String stepNum = rec.getStepNum();
        String rdrDate = rec.getRdrDate().toString();

        return jobName.concat(" " + stepNum).concat(" " + rdrDate);
    }

    /**
     * Returns the list field itself, which stays null until the first filtering and is replaced by
     * a new list on each refilter.
     */
    public List<SortRec> getAllRecs() {
        // always return the filtered values
        return filteredAllRecs;
    }
    
    public List<SortRec> getEligibleRecs() {
        // always return the filtered values
        return filteredEligibleRecs;
    }

    public Set<Raw16Rec.Location> getLocPresent() {
        return locs.getLocationPresent();
    }
    private void setLocPresent(Set<Raw16Rec.Location> locPresent) {
         // Fires with both values null, so listeners are always told.
         locs.setLocationPresent(locPresent);
         pcs.firePropertyChange("Location Present", null, null);

    }
    public Set<Raw16Rec.RecFormat> getFmtPresent() {
        return fmts.getFormatPresent();
    }

    public Set<Raw16Rec.Location> getProcessThisLoc() {
        return locs.getProcessThisLocation();
    }
    public void setProcessThisLoc(Set<Raw16Rec.Location> locs) {
        // An empty snapshot uses emptySet because EnumSet.copyOf throws on an empty collection
        // that is not an EnumSet; the copy keeps the old value even if the filter changes its set
        // in place.
        Set<Raw16Rec.Location> oldVal = this.locs.getProcessThisLocation().size() == 0 ?
        		Collections.emptySet() : EnumSet.copyOf(this.locs.getProcessThisLocation());
        this.locs.setProcessThisLoc(locs);
        pcs.firePropertyChange("Process Location", oldVal, this.locs.getProcessThisLocation());
    }
    public void setProcessThisLoc(Raw16Rec.Location loc, boolean process) {
        // add or remove a single location
        Set<Raw16Rec.Location> oldVal = locs.getProcessThisLocation().size() == 0 ?
        		Collections.emptySet() : EnumSet.copyOf(locs.getProcessThisLocation());
        if (process) {
            locs.addProcessThisLocation(loc);
        } else {
            locs.removeProcessThisLocation(loc);
        }
        pcs.firePropertyChange("Process Location", oldVal, locs.getProcessThisLocation());
    }

    private void setFmtPresent(Set<Raw16Rec.RecFormat> fmtPresent) {
        fmts.setFormatPresent(fmtPresent);
        pcs.firePropertyChange("Record Format Present", null, null);
   }
    public Set<Raw16Rec.RecFormat> getProcessThisFmt() {
        return fmts.getProcessThisFormat();
    }
    public void setProcessThisFmt(Raw16Rec.RecFormat fmt, boolean process) {
        // Snapshots before the change, with the same empty-set rule as the location setters.
        Set<Raw16Rec.RecFormat> oldVal = fmts.getProcessThisFormat().size() == 0 ?
        		Collections.emptySet() : EnumSet.copyOf(fmts.getProcessThisFormat());
        if (process) {
            fmts.addProcessThisFormat(fmt);
        } else {
            fmts.removeProcessThisFormat(fmt);
        }
        pcs.firePropertyChange("Process Record Format", oldVal, fmts.getProcessThisFormat());
    }

    public List<String> getIncJobs() {
    	return incJobs.getValue();
    }
    public void setIncJobs(List<String> incJobs) {
    	// Fires before storing, with the current list as old value; PropertyChangeSupport drops
    	// the event when old and new are equal.
    	pcs.firePropertyChange("Job Include", this.incJobs.getValue(), incJobs);
    	this.incJobs.setValue(incJobs);
    }

    public List<String> getExcJobs() {
    	return excJobs.getValue();
    }
    public void setExcJobs(List<String> excJobs) {
    	// Same order as setIncJobs: event first, then the stored value.
    	pcs.firePropertyChange("Job Exclude", this.excJobs.getValue(), excJobs);
    	this.excJobs.setValue(excJobs);
    }

    public List<String> getExcSteps() {
    	return excSteps.getValue();
    }
    public void setExcSteps(List<String> excSteps) {
    	// Same order as setIncJobs: event first, then the stored value.
    	pcs.firePropertyChange("Exclude Steps", this.excSteps.getValue(), excSteps);
    	this.excSteps.setValue(excSteps);
    }
    
    public Map<SortRec, String> getIneligibleReasons() {
        // Read-only view over the current map; a later rebuild replaces the map, so an earlier
        // view keeps the old data.
        return Collections.unmodifiableMap(ineligibleReasons);
    }

    public Map<String, Integer> getIneligibleReasonCount() {
        return Collections.unmodifiableMap(reasonCount);
    }

    /**
     * Always false for this model.
     */
    public boolean isGraphKey() {
        return false;
    }

    public SOMachineType getMachineType() {
        return machType;
    }

    public void setMachineType(SOMachineType machType) {
    	// the property change event passes the old machine type
        // and the new machine type value
        pcs.firePropertyChange("Machine Type", this.machType, machType);
        this.machType = machType;
        // propagate the change to the singleton
        calcs.setTargetMachType(machType);
        System.out.println("SOMachine Type: " + this.machType.toString());
    }
    
    @Override
	public void clearFilters() {
        // While locked, filter events reaching propertyChange are still forwarded but do not
        // refilter, so the resets end in one updateModel call instead of several.
        modelLocked = true;
        locs.reset();
        fmts.reset();
        incJobs.reset();
        excJobs.reset();
        excSteps.reset();
        if(dataLoaded) updateModel();
        modelLocked = false;
	}

	public SmartText getFilterSMT() {
		return getFilterSMT(getDataSpanString());
	}
	/**
	 * Time, data span, location and format are always included; the three name lists are added
	 * only when not empty.
	 */
	public SmartText getFilterSMT(String dataSpan) {
		FilterSMTBundle fb = new FilterSMTBundle();
    	fb.putFilter("Time", String.class, bnaData.getTimeFilterString());
    	fb.putFilter("Data Span", String.class, dataSpan);
    	fb.putFilter("Location", Set.class, getProcessThisLoc());
        fb.putFilter("Record Format", Set.class, getProcessThisFmt());
        if(getIncJobs().size() > 0) fb.putFilter("Job Name Include", List.class, getIncJobs());
        if(getExcJobs().size() > 0) fb.putFilter("Job Name Exclude", List.class, getExcJobs());
        if(getExcSteps().size() > 0) fb.putFilter("Job Step Exclude", List.class, getExcSteps());
		return fb.getFilterSMT();
	}
	/**
	 * Spans the earliest start to the latest end over the unfiltered paired records; with no
	 * records it falls back to bnaData's original start and end.
	 */
	public String getDataSpanString() {
        // Use the first and last values from all recs as min and max times
        LocalDateTime first = null;
        LocalDateTime last = null;
        for (SortRec rec : allRecs) {
            LocalDateTime sdt = rec.getStartDate();
            LocalDateTime edt = rec.getEndDate();
            // For example, records with starts at 08:00 and 07:30 and ends at 09:00 and 10:15 give
            // a span from 07:30 to 10:15.
            if (first == null || first.isAfter(sdt)) first = sdt;
            if (last == null || last.isBefore(edt)) last = edt;
        }
        LocalDateTime start = first == null ? bnaData.origStartDT : first;
        LocalDateTime end = last == null ? bnaData.origEndDT : last;
        return BNAData.dateTimeFmt.format(start) + " to " + BNAData.dateTimeFmt.format(end);
	}
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // After a time change on loaded data, the present locations and formats are recomputed
        // from lc's 16 records; the records themselves are not rebuilt here.
        if ((evt.getPropertyName().equals("Time Limit") ||
             evt.getPropertyName().equals("Start Date") ||
             evt.getPropertyName().equals("End Date")) && dataLoaded) {
            System.out.println("Sort Received Property Change for: " + evt.getPropertyName());
            Set<Raw16Rec.Location> newLocPresent =
                Collections.unmodifiableSet(lc.get16Recs().stream()
                    .map(Raw16Rec::getLocation)
                    .distinct()
                    .collect(Collectors.toSet()));
            setLocPresent(newLocPresent);
            Set<Raw16Rec.RecFormat> newFmtPresent =
                Collections.unmodifiableSet(lc.get16Recs().stream()
                    .map(Raw16Rec::getRecFormat)
                    .distinct()
                    .collect(Collectors.toSet()));
             setFmtPresent(newFmtPresent);
        }
        // Only events from filters are forwarded and trigger a refilter, and only once data is
        // loaded.
        if (evt.getSource() instanceof BNAFilter) {
           if (dataLoaded) {
                // The forwarded event keeps its original source and property name.
                pcs.firePropertyChange(evt);
                if (!modelLocked) updateModel();
            }
            // if data is not loaded, the event is not relevant
        }
    }
	@Override
	public String getName() {
		// Uses the application name held by the SortFilterReadWrite singleton.
		return SortFilterReadWrite.getSingleton().getAppName();
	}
	@Override
	public List<BNAFilter<?>> getAllFilters() {
	    // Read-only list in a fixed order: location, format, job include, job exclude, step
	    // exclude.
	    return Collections.unmodifiableList(
	    		Stream.of(locs, fmts, incJobs, excJobs, excSteps)
               .collect(Collectors.toList()));
	
    }
}
