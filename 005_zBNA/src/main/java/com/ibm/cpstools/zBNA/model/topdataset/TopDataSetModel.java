/*
 * Builds the list of per-data-set I/O summaries for the top data sets view from the filtered 426
 * records supplied by lc. Each filter object created in initFilters reports its changes to
 * propertyChange, which passes the event on to this model's listeners and rebuilds the list unless
 * clearFilters has set modelLocked. createAllRecords filters each record by key status, type, DSN
 * masks, service class and job. It then merges records sharing a data set name, service class
 * label and job label into one TopDataSetRec, drops groups under the I/O time or count thresholds,
 * and sorts by total I/O time, highest first. Until initDataMembers sets dataLoaded, filter events
 * are neither passed on nor acted on.
 */
package com.ibm.cpstools.zBNA.model.topdataset;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CLong;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.MainPanel.PgmerInfo;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.filters.AggMask;
import com.ibm.cpstools.zBNA.filters.BNAFilter;
import com.ibm.cpstools.zBNA.filters.DSNExcludeMask;
import com.ibm.cpstools.zBNA.filters.DSNIncludeMask;
import com.ibm.cpstools.zBNA.filters.DataSetType;
import com.ibm.cpstools.zBNA.filters.IOCount;
import com.ibm.cpstools.zBNA.filters.IOTime;
import com.ibm.cpstools.zBNA.filters.JobIncludeMask;
import com.ibm.cpstools.zBNA.filters.KeyDataSets;
import com.ibm.cpstools.zBNA.filters.KeyItems;
import com.ibm.cpstools.zBNA.filters.KeyOnly;
import com.ibm.cpstools.zBNA.filters.ServiceClass;
import com.ibm.cpstools.zBNA.gui.FilterSMTBundle;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

import java.beans.PropertyChangeEvent;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class TopDataSetModel extends BNAModel {

    /**
     * Replaced by a new list on every rebuild and kept sorted by descending I/O time; it is null
     * until the first updateModel.
     */
    public ArrayList<TopDataSetRec> allRecs;

    private DataSetType dsType;
    /**
     * True when any unfiltered 426 record reports hyperlink data; it is computed only on the first
     * initDataMembers call.
     */
    private boolean hasHyperLinkData;
    private JobIncludeMask jobs;
    private ServiceClass servClasses;
    private DSNIncludeMask dsnInc;
    private AggMask aggMask;
    private DSNExcludeMask dsnExc;
    private IOTime ioTimeThreshI;
    private IOCount ioCountThreshI;
    private KeyOnly keyOnly;

    public TopDataSetModel(zOSBatchNetAnalyzer zBNA) {
        super(zBNA);
    }

    public TopDataSetModel(zOSBatchNetAnalyzer zBNA, boolean initData) {
        super(zBNA, initData);
    }

    @Override
    protected void initFilters() {
        // keyItems is inherited. Registering this model on each filter routes every filter change
        // through propertyChange.
        keyItems = new KeyDataSets();
        keyItems.addPropertyChangeListener(this);
        dsType = new DataSetType();
        dsType.addPropertyChangeListener(this);
        ioTimeThreshI = new IOTime();
        ioTimeThreshI.addPropertyChangeListener(this);
        ioCountThreshI = new IOCount();
        ioCountThreshI.addPropertyChangeListener(this);
        jobs = new JobIncludeMask();
        jobs.addPropertyChangeListener(this);
        servClasses = new ServiceClass();
        servClasses.addPropertyChangeListener(this);
        dsnInc = new DSNIncludeMask();
        dsnInc.addPropertyChangeListener(this);
        aggMask = new AggMask();
        aggMask.addPropertyChangeListener(this);
        dsnExc = new DSNExcludeMask();
        dsnExc.addPropertyChangeListener(this);
        keyOnly = new KeyOnly();
        keyOnly.addPropertyChangeListener(this);
    }

    @Override
    public void initDataMembers() {
        // Once data is loaded, only the records are rebuilt; the data-present types and the
        // service class choices keep their first values.
        if (dataLoaded) {
            updateModel();
            return;
        }
        hasHyperLinkData = false;
        // EnumSet.copyOf throws on an empty collection that is not an EnumSet, so the empty case
        // builds an empty set directly.
        dsType.setDataPresent(lc.getDataPresent426().isEmpty() ? EnumSet.noneOf(Raw426Rec.DSType.class) : EnumSet.copyOf(lc.getDataPresent426()));
        List<String> validServClasses = new ArrayList<>();
        // Uses the unfiltered records, so the service class choices and the hyperlink flag cover
        // all data whatever filters are set.
        for (Raw426Rec rec : lc.getUnfiltered426Recs()) {
            hasHyperLinkData |= rec.hasHyperLinkData();
            if (!validServClasses.contains(rec.getServiceClass())) {
                validServClasses.add(rec.getServiceClass());
            }
        }
        // Duplicates were removed by the contains check above; the list is then sorted ignoring
        // case.
        Collections.sort(validServClasses, String.CASE_INSENSITIVE_ORDER);
        servClasses.setValidServClasses(validServClasses);
        updateModel();
        // Set only after the first rebuild, so filter events fired during this setup are ignored
        // by propertyChange.
        dataLoaded = true;
    }

    public boolean hasHyperLinkData() {
        return hasHyperLinkData;
    }

    @Override
    public void updateModel() {
        createAllRecords();
        // Both values are null, yet the event still fires, because PropertyChangeSupport
        // suppresses only equal non-null values.
        pcs.firePropertyChange("Model Update", null, null);
    }

    private void createAllRecords() {
        Map<String, TopDataSetRec> dataMap = new HashMap<>();
        for (Raw426Rec rec : lc.get426Recs()) {
            // Key data sets skip the type and DSN mask checks below; only the key option and the
            // service class and job filters apply to them.
            boolean isKey = keyItems.getValue().contains(rec.getDSN());
            // Parsed as isKeyOnly() ? !isKey : (isNotKeyOnly() && isKey). KEY_ONLY drops non-key
            // records, NO_KEY drops key records, and ALL keeps both.
            if (isKeyOnly() ? !isKey : isNotKeyOnly() && isKey) {
                continue;
            }
            if (!isKey) {
                if (!dsType.getProcessThisType().contains(rec.getDSType())) {
                    continue;
                }
                // An empty include list means no include filtering; otherwise the DSN must match
                // at least one mask.
                if ((dsnInc != null) && (dsnInc.getValue().size() > 0)) {
                    boolean match = false;
                    for (String s : dsnInc.getValue()) {
                        // Turns a mask into a regex: '.' becomes literal, '?' matches one
                        // character, '*' matches any run and '$' becomes literal. Dots are escaped
                        // first so the dots added for '?' stay wildcards. For example
                        // "SYS1.*.LOAD" becomes "SYS1\..*?\.LOAD", and String.matches needs the
                        // whole DSN to match.
                        s = s.replace(".", "\\.").replace("?", ".").replace("*", ".*?").replace("$", "\\$");
                        if (rec.getDSN().matches(s)) {
                            match = true;
                            break;
                        }
                    }
                    if (!match) {
                        continue;
                    }
                }
                // Any single matching exclude mask drops the record.
                if ((dsnExc != null) && (dsnExc.getValue().size() > 0)) {
                    boolean match = false;
                    for (String s : dsnExc.getValue()) {
                        s = s.replace(".", "\\.").replace("?", ".").replace("*", ".*?").replace("$", "\\$");
                        if (rec.getDSN().matches(s)) {
                            match = true;
                            break;
                        }
                    }
                    if (match) {
                        continue;
                    }
                }
            }
            // The record is wrapped before the next checks because they test the wrapper's trimmed
            // service class and job fields, which may then be replaced by group labels.
            TopDataSetRec er = new TopDataSetRec(rec);
            if ((servClasses != null) && (servClasses.getValue().size() != 0)) {
                boolean match = false;
                for (String s : servClasses.getValue()) {
                    // Unlike the DSN masks, '.' is not escaped here.
                    s = s.replace("?", ".").replace("*", ".*?").replace("$", "\\$");
                    if (er.filterServiceClass.matches(s)) {
                        match = true;
                        break;
                    }
                }
                if (!match) {
                    continue;
                }
            } else {
                // With no service class selected, every record gets the label "ALL", so groups
                // merge across service classes.
                er.filterServiceClass = "ALL";
            }
            if ((jobs != null) && (jobs.getValue().size() != 0)) {
                boolean match = false;
                for (String s : jobs.getValue()) {
                    String regex = s.replace("?", ".").replace("*", ".*?").replace("$", "\\$");
                    if (er.filterJobName.matches(regex)) {
                        match = true;
                        // With aggregation, the job label becomes the first matching mask text, so
                        // all jobs matching one mask merge into one group. Without it, each job
                        // name stays its own group.
                        if (this.isAggMask()) {
                            er.filterJobName = s;
                        }
                        break;
                    }
                }
                if (!match) {
                    continue;
                }
            } else {
                // With no job masks, every record gets "ALL", so groups merge across jobs.
                er.filterJobName = "ALL";
            }
            // Length prefixes keep the field boundaries unambiguous. For example, DSN "A.B", class
            // "BATCH" and job "ALL" give "3:A.B5:BATCHALL".
            String key1 = er.getDSN().length() + ":" + er.getDSN() + er.filterServiceClass.length() + ":" + er.filterServiceClass + er.filterJobName;

            boolean processed = false;
            // The first record of a key becomes the group; later ones are appended by combine,
            // which adds their time.
            if (dataMap.containsKey(key1)) {
                TopDataSetRec e = dataMap.get(key1);
                if (e != null) {
                    e.combine(er);
                    processed = true;
                }
            }
            if (!processed) {
                dataMap.put(key1, er);
            }
        }

        Comparator<TopDataSetRec> LIST_DESCENDING_ORDER = new Comparator<TopDataSetRec>() {
            @Override
            public int compare(TopDataSetRec l1, TopDataSetRec l2) {
                return Double.compare(l2.getTime(), l1.getTime());
            }
        };

        allRecs = new ArrayList<>();
        for (String key : dataMap.keySet()) {
            TopDataSetRec hlr = dataMap.get(key);
            // Thresholds test group totals after merging, not single records. A group exactly at a
            // threshold is kept.
            if (getIOTimeThresh() > hlr.getTime()) {
                continue;
            }
            if (getIOCountThresh() > hlr.getIOCount()) {
                continue;
            }
            allRecs.add(hlr);
        }
        Collections.sort(allRecs, LIST_DESCENDING_ORDER);
        dataMap.clear();
        dataMap = null;
        // Appends one record count entry to the program info list on each rebuild.
        zBNA.pgmInfo.add(new PgmerInfo("DSEXP RECORDCOUNT = " + allRecs.size()));
    }

    public List<String> getJobs() {
        return jobs.getValue();
    }

    public void setJobs(List<String> jobs) {
        // Listeners get the old and new list before the filter itself is changed.
        pcs.firePropertyChange("Job Include", this.jobs.getValue(), jobs);
        this.jobs.setValue(jobs);
    }

    public double getIOTimeThresh() {
        return ioTimeThreshI.getValue();
    }

    public void setIOTimeThresh(double ioTimeThreshI) {
        pcs.firePropertyChange("IO Time", this.ioTimeThreshI.getValue(), ioTimeThreshI);
        this.ioTimeThreshI.setValue(ioTimeThreshI);
    }

    public long getIOCountThresh() {
        return ioCountThreshI.getValue();
    }

    public void setIOCountThresh(long ioCountThreshI) {
        pcs.firePropertyChange("IO Count", this.ioCountThreshI.getValue(), ioCountThreshI);
        this.ioCountThreshI.setValue(ioCountThreshI);
    }

    public List<String> getSelectedServClasses() {
        return servClasses.getValue();
    }

    public List<String> getDsnInc() {
        return dsnInc.getValue();
    }

    public void setDsnInc(List<String> dsnInc) {
        pcs.firePropertyChange("DSN Include", this.dsnInc.getValue(), dsnInc);
        this.dsnInc.setValue(dsnInc);
    }

    public boolean isAggMask() {
        return aggMask.getValue();
    }

    public void setAggMask(boolean isAggMask) {
        // Unlike the list setters, this setter fires no event from the model itself.
        aggMask.setValue(isAggMask);
    }

    public List<String> getDsnExc() {
        return dsnExc.getValue();
    }

    public void setDsnExc(List<String> dsnExc) {
        pcs.firePropertyChange("DSN Exclude", this.dsnExc.getValue(), dsnExc);
        this.dsnExc.setValue(dsnExc);
    }

    public void setSelectedServClasses(List<String> servClasses) {
        pcs.firePropertyChange("Service Class", this.servClasses.getValue(), servClasses);
        this.servClasses.setSelectedServClasses(servClasses);
    }

    public Set<Raw426Rec.DSType> getDataPresent() {
        return dsType.getDataPresent();
    }

    public Set<Raw426Rec.DSType> getProcessThisType() {
        return dsType.getProcessThisType();
    }

    /**
     * Called from propertyChange when the time window changes, so the type choices follow the
     * newly loaded data.
     */
    private void setDataPresent(Set<Raw426Rec.DSType> dataPresent) {
        dsType.setDataPresent(dataPresent);
        pcs.firePropertyChange("Data Present", null, null);
    }

    public void setProcessThisType(Set<Raw426Rec.DSType> types) {
        // Takes a snapshot as the old value so the event can tell the sets before and after apart;
        // the empty branch avoids EnumSet.copyOf failing on an empty non-EnumSet.
        Set<Raw426Rec.DSType> oldVal = dsType.getProcessThisType().size() == 0 ? Collections.emptySet() : EnumSet.copyOf(dsType.getProcessThisType());
        dsType.setProcessThisType(types);
        pcs.firePropertyChange("Process This Type", oldVal, dsType.getProcessThisType());
    }

    public void setProcessThisType(Raw426Rec.DSType type, boolean process) {
        Set<Raw426Rec.DSType> oldVal = dsType.getProcessThisType().size() == 0 ? Collections.emptySet() : EnumSet.copyOf(dsType.getProcessThisType());
        if (process) {
            dsType.addProcessThisType(type);
        } else {
            dsType.removeProcessThisType(type);
        }
        pcs.firePropertyChange("Process This Type", oldVal, dsType.getProcessThisType());
    }

    public List<String> getValidServClasses() {
        return servClasses.getValidServClasses();
    }

    /**
     * Adding skips items already present; removing passes the item to keyItems whether or not it
     * is present.
     */
    public void addRemoveKeyItem(String item, boolean add) {
        if (add) {
            if (!keyItems.getValue().contains(item)) {
                keyItems.add(item);
            }
        } else {
            keyItems.remove(item);
        }
    }

    public KeyOnly.State getKeyOnly() {
        return keyOnly.getValue();
    }

    public boolean isKeyOnlyShowAll() {
        if (keyOnly.getValue() == KeyOnly.State.ALL) {
            return true;
        }
        return false;
    }

    public boolean isKeyOnly() {
        if (keyOnly.getValue() == KeyOnly.State.KEY_ONLY) {
            return true;
        }
        return false;
    }

    public boolean isNotKeyOnly() {
        if (keyOnly.getValue() == KeyOnly.State.NO_KEY) {
            return true;
        }
        return false;
    }

    public void setKeyOnly(KeyOnly.State b) {
        keyOnly.setValue(b);
    }

    @Override
    public void clearFilters() {
        // The lock stops propertyChange from rebuilding once per reset, which leaves a single
        // rebuild at the end. Filter events are still passed on to listeners.
        modelLocked = true;

        dsType.reset();
        ioCountThreshI.reset();
        ioTimeThreshI.reset();
        keyItems.reset();
        keyOnly.reset();
        jobs.reset();
        servClasses.reset();
        dsnInc.reset();
        aggMask.reset();
        dsnExc.reset();

        if (dataLoaded) {
            updateModel();
        }

        modelLocked = false;
    }

    public SmartText getFilterSMT(boolean ignoreKey) {
        // The span comes from the records in the current list, not from the full time window.
        return getFilterSMT(getDataSpanString(), ignoreKey);
    }

    /**
     * Optional filters are listed only when set. The aggregation flag appears only alongside job
     * masks, and ignoreKey hides the key data set count.
     */
    public SmartText getFilterSMT(String dataSpan, boolean ignoreKey) {
        FilterSMTBundle fb = new FilterSMTBundle();
        fb.putFilter("Time", String.class, bnaData.getTimeFilterString());
        fb.putFilter("Data Span", String.class, dataSpan);
        fb.putFilter("I/O Time Threshold (secs)", String.class, CDouble.toString(getIOTimeThresh(), 0));
        fb.putFilter("I/O Count Threshold", String.class, CLong.toString(getIOCountThresh(), 0));
        fb.putFilter("Data Set Type", Set.class, dsType.getProcessThisType());
        if (getDsnInc().size() > 0) {
            fb.putFilter("DSN Include Mask", List.class, getDsnInc());
        }
        if (getDsnExc().size() > 0) {
            fb.putFilter("DSN Exclude Mask", List.class, getDsnExc());
        }

        if (getSelectedServClasses().size() > 0) {
            fb.putFilter("Service Class", List.class, getSelectedServClasses());
        }
        if (getJobs().size() > 0) {
            fb.putFilter("Job Include Mask", List.class, getJobs());
            fb.putFilter("Aggregate Job Include Mask", Boolean.class, aggMask.getValue());
        }
        if (getKeyItems().size() > 0 && !ignoreKey) {
            fb.putFilter("Key Data Set<br>Count", Integer.class, getKeyItems().size());
        }
        fb.putFilter("Key Options", String.class, keyOnly.getValueAsString());
        return fb.getFilterSMT();    
    }

    /**
     * Finds the earliest and latest SMF time over every raw record in every group. When no records
     * remain, it falls back to the original start and end of the data.
     */
    private String getDataSpanString() {
        LocalDateTime first = null, last = null;
        for (TopDataSetRec rec : allRecs) {
            for (Raw426Rec r42 : rec.getRecs()) {
                LocalDateTime dt = r42.getSmfDate();
                if (first == null || first.isAfter(dt)) {
                    first = dt;
                }
                if (last == null || last.isBefore(dt)) {
                    last = dt;
                }
            }
        }
        LocalDateTime start = (first == null) ? bnaData.origStartDT : first;
        LocalDateTime end = (last == null) ? bnaData.origEndDT : last;
        return BNAData.dateTimeFmt.format(start) + " to " + BNAData.dateTimeFmt.format(end);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // A change to the time window alters which data set types are present, so the type choices
        // are refreshed before any rebuild.
        if ((evt.getPropertyName().equals("Time Limit") || evt.getPropertyName().equals("Start Date") || evt.getPropertyName().equals("End Date"))
                && dataLoaded) {
            System.out.println("Top Data Sets Received Property Change for: " + evt.getPropertyName());
            Set<Raw426Rec.DSType> newDataPresent = lc.getDataPresent426().isEmpty() ? Collections.emptySet() : EnumSet.copyOf(lc.getDataPresent426());
            setDataPresent(newDataPresent);
        }

        // Events from filter objects are re-fired to this model's listeners and trigger a rebuild
        // unless clearFilters holds the lock.
        if ((evt.getSource() instanceof BNAFilter) && dataLoaded) {
            pcs.firePropertyChange(evt);
            if (!modelLocked) {
                updateModel();
            }
        }
    }

    @Override
    public String getName() {
        return TopDataSetFilterReadWrite.getSingleton().getAppName();
    }

    @Override
    public List<BNAFilter<?>> getAllFilters() {
        // Read-only list of the ten filter instances, in a fixed order.
        return Collections.unmodifiableList(
            Stream.<BNAFilter<?>>of(dsType, jobs, servClasses, dsnInc, aggMask, dsnExc, ioTimeThreshI, ioCountThreshI, keyItems, keyOnly)
                .collect(Collectors.toList())
        );
    }
    /**
     * Static list of filter types for use without an instance; as a Set it has no defined order.
     */
    public static Set<Class<? extends BNAFilter<?>>> getFilterClasses() {
        return Collections.unmodifiableSet(Stream.<Class<? extends BNAFilter<?>>>of(
                DataSetType.class, JobIncludeMask.class, ServiceClass.class, DSNIncludeMask.class, AggMask.class, 
                DSNExcludeMask.class, IOTime.class, IOCount.class, KeyItems.class, KeyOnly.class)
                .collect(Collectors.toSet())
        );
    }
}
