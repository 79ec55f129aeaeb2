/*
 * Builds the list of HyperLink records shown for the loaded data. It filters raw 426 records,
 * merges the survivors that share data set, service class and job key, and sorts them by activity.
 * initFilters creates each filter and registers this model as its listener. initDataMembers works
 * out the data present and the valid service classes, then builds the records once. After that,
 * any filter event is passed on to this model's own listeners through pcs and rebuilds the list,
 * unless modelLocked is set.
 */
package com.ibm.cpstools.zBNA.model.hyperlink;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.MainPanel.PgmerInfo;
import com.ibm.cpstools.zBNA.Parser.DATParser;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.filters.AggMask;
import com.ibm.cpstools.zBNA.filters.BNAFilter;
import com.ibm.cpstools.zBNA.filters.DSNExcludeMask;
import com.ibm.cpstools.zBNA.filters.DSNIncludeMask;
import com.ibm.cpstools.zBNA.filters.DataSetType;
import com.ibm.cpstools.zBNA.filters.EstReDispatchTime;
import com.ibm.cpstools.zBNA.filters.HyperLinkActive;
import com.ibm.cpstools.zBNA.filters.HyperLinkBlockSize;
import com.ibm.cpstools.zBNA.filters.HyperLinkGeneration;
import com.ibm.cpstools.zBNA.filters.HyperLinkModelActive;
import com.ibm.cpstools.zBNA.filters.HyperLinkType;
import com.ibm.cpstools.zBNA.filters.JobIncludeMask;
import com.ibm.cpstools.zBNA.filters.KeyDataSets;
import com.ibm.cpstools.zBNA.filters.KeyOnly;
import com.ibm.cpstools.zBNA.filters.ServiceClass;
import com.ibm.cpstools.zBNA.gui.FilterSMTBundle;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class HyperLinkModel extends BNAModel{

	/**
	 * Replaced by a new sorted list on every createAllRecords run and null until the first run, so
	 * getAllRecs, getEligibleRecs, getActiveRecs and getDataSpanString need a prior build.
	 */
	private ArrayList<HyperLinkRec> allRecs;
	/**
	 * True when the four sync counters sum above zero. For example, 0 requests and 3 write
	 * attempts gives true.
	 */
	public static final Predicate<Raw426Rec> HAS_SYNC_ACTIVITY_426 = ( r426 ) -> {
		if (r426.getSyncReadRequests() + r426.getSyncWriteRequests() + r426.getSyncReadAttempts() + r426.getSyncWriteAttempts() > 0) {
			return true;
		} else {
			return false;
		}
	};
	/**
	 * Same test as HAS_SYNC_ACTIVITY_426, applied to merged records in the second pass of
	 * createAllRecords.
	 */
	public static final Predicate<HyperLinkRec> HAS_SYNC_ACTIVITY_HLR = ( hlr ) -> {
		if (hlr.getSyncReadRequests() + hlr.getSyncWriteRequests() + hlr.getSyncReadAttempts() + hlr.getSyncWriteAttempts() > 0) {
			return true;
		} else {
			return false;
		}
	};
	/**
	 * Counts only read counters, so a record with write activity alone fails this test.
	 */
	public static final Predicate<HyperLinkRec> HAS_HL_READ_ACTIVITY = ( hlr ) -> {
		if (hlr.getSyncReadRequests() + hlr.getSyncReadAttempts() > 0) {
			return true;
		} else {
			return false;
		}
	};
	/**
	 * Counts only write counters; paired with HAS_HL_READ_ACTIVITY to apply the READ/WRITE type
	 * filter.
	 */
	public static final Predicate<HyperLinkRec> HAS_HL_WRITE_ACTIVITY = ( hlr ) -> {
		if (hlr.getSyncWriteRequests() + hlr.getSyncWriteAttempts() > 0) {
			return true;
		} else {
			return false;
		}
	};
	/**
	 * Counts attempts only, so a record with requests but zero attempts does not pass.
	 */
	public static final Predicate<Raw426Rec> IS_HL_ACTIVE_426 = ( r426 ) -> {
		if (r426.getSyncReadAttempts() + r426.getSyncWriteAttempts() > 0) {
			return true;
		} else {
			return false;
		}
	};

	// Filter types
	private HyperLinkType hlType;
	private HyperLinkActive hlActive;
	private DataSetType dsType;
	private JobIncludeMask jobs;
	private ServiceClass servClasses;
	private DSNIncludeMask dsnInc;
	private AggMask aggMask;
	private DSNExcludeMask dsnExc;
	private EstReDispatchTime dispTime;
	private HyperLinkGeneration generation;
	private HyperLinkModelActive modelActive;
	/**
	 * Records with a block size above this value are dropped before any other filter. Its starting
	 * value depends on the generation when initFilters runs, and it listens to generation
	 * afterwards.
	 */
	private HyperLinkBlockSize maxBlockSize;
	private KeyOnly keyOnly;

	public HyperLinkModel(zOSBatchNetAnalyzer zBNA) {
		super(zBNA);
	}

	public HyperLinkModel(zOSBatchNetAnalyzer zBNA, boolean initData) {
		super(zBNA, initData);
	}

	/**
	 * Listeners added here receive "Model Update" after each rebuild, plus every filter event
	 * relayed by propertyChange.
	 */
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
		// Each filter reports changes back to propertyChange, which relays them and rebuilds once
		// data is loaded.
		hlType = new HyperLinkType(); hlType.addPropertyChangeListener(this);
		hlActive = new HyperLinkActive(); hlActive.addPropertyChangeListener(this);
		dsType = new DataSetType(); dsType.addPropertyChangeListener(this);
		keyItems = new KeyDataSets(); keyItems.addPropertyChangeListener(this);
		jobs = new JobIncludeMask(); jobs.addPropertyChangeListener(this);
		servClasses = new ServiceClass(); servClasses.addPropertyChangeListener(this);
		dsnInc = new DSNIncludeMask(); dsnInc.addPropertyChangeListener(this);
		aggMask = new AggMask(); aggMask.addPropertyChangeListener(this);
		dsnExc = new DSNExcludeMask(); dsnExc.addPropertyChangeListener(this);
		// These three come from getSingleton, so the same instances can have other listeners too;
		// removeFilterPropertyListeners detaches this model from them.
		dispTime = EstReDispatchTime.getSingleton(); dispTime.addPropertyChangeListener(this);
		generation = HyperLinkGeneration.getSingleton(); generation.addPropertyChangeListener(this);
		modelActive = HyperLinkModelActive.getSingleton(); modelActive.addPropertyChangeListener(this);
		// modelActive and maxBlockSize also listen to generation directly, so they can follow a
		// generation change without going through this model.
		generation.addPropertyChangeListener(modelActive);
		// G10 starts with a 16384 block size limit; every other generation uses the filter's
		// no-argument default.
		maxBlockSize = generation.getValue().equals(HyperLinkGeneration.Generation.G10) ?
				new HyperLinkBlockSize(16384L) : new HyperLinkBlockSize();
		maxBlockSize.addPropertyChangeListener(this);
		generation.addPropertyChangeListener(maxBlockSize);
		keyOnly = new KeyOnly(); keyOnly.addPropertyChangeListener(this);
	}

	@Override
	public void initDataMembers() {
		// Later calls only rebuild and fire "Model Update"; the scan below runs once.
		if (dataLoaded) {
			updateModel();
			return;
		}
		Set<Raw426Rec.DSType> dataPresent = EnumSet.noneOf(Raw426Rec.DSType.class);
		Set<Raw426Rec.DSType> processThisType = EnumSet.noneOf(Raw426Rec.DSType.class);
		// The data present comes from the current 426 records, which are filtered.
		for (Raw426Rec rec : lc.get426Recs()) {
			if (HAS_SYNC_ACTIVITY_426.test(rec)) {
				dataPresent.add(rec.getDSType());
				processThisType.add(rec.getDSType());
			}
		}
		dsType.setDataPresent(dataPresent);
		// Service class choices use the unfiltered records, so the list keeps every class with
		// sync activity whatever the current record set. Names are deduplicated and sorted
		// ignoring case.
		servClasses.setValidServClasses(lc.getUnfiltered426Recs().stream().filter(HAS_SYNC_ACTIVITY_426).map(r -> r.getServiceClass()).distinct().sorted(String.CASE_INSENSITIVE_ORDER).collect(Collectors.toList()));
		createAllRecords();
		// Set only after the first build, because propertyChange ignores filter events until this
		// flag is true.
		dataLoaded = true;
	}

	@Override
	public void updateModel() {
		createAllRecords();
		// Old and new values are both null, and PropertyChangeSupport delivers such events even
		// though they compare equal.
		pcs.firePropertyChange("Model Update", null, null);
	}

	/**
	 * Runs in two passes. The first filters raw records and merges them by key into dataMap. The
	 * second applies the type and active filters to each merged record and then sorts the result.
	 */
	private void createAllRecords() {
		Map<String, HyperLinkRec> dataMap = new HashMap<>();
		for (Raw426Rec rec : lc.get426Recs()) {
			if (rec.getBlockSize() > maxBlockSize.getValue()) {continue;}
			boolean isKey = keyItems.getValue().contains(rec.getDSN());
			// Parsed as isKeyOnly() ? !isKey : (isNotKeyOnly() && isKey). KEY_ONLY drops non-key
			// data sets, NO_KEY drops key data sets, and ALL keeps both.
			if (isKeyOnly() ? !isKey : isNotKeyOnly() && isKey) {continue;}
			// Key data sets skip the data set type and DSN mask tests, but still face the service
			// class and job tests below.
			if (!isKey) {
				if (!dsType.getProcessThisType().contains(rec.getDSType())) { continue; }
				if (dsnInc != null && dsnInc.getValue().size() > 0) {
					boolean match = false;
					for (String s: dsnInc.getValue()) {
						// Dots are escaped first, so the "." that "?" turns into stays a wildcard.
						// "*" becomes a lazy ".*?", and matches() needs the whole DSN to match.
						// For example, "PROD.*.DATA" becomes PROD\..*?\.DATA, which matches
						// "PROD.X.DATA".
						s = s.replace(".", "\\.").replace("?", ".").replace("*", ".*?").replace("$", "\\$");
						if (rec.getDSN().matches(s)) {
							match = true;
							break;
						}
					}
					if (!match) continue;
				}
				// Same mask conversion as the include list, but any match drops the record.
				if (dsnExc != null && dsnExc.getValue().size() > 0) {
					boolean match = false;
					for (String s: dsnExc.getValue()) {
						s = s.replace(".", "\\.").replace("?", ".").replace("*", ".*?").replace("$", "\\$");
						if (rec.getDSN().matches(s)) {
							match = true;
							break;
						}
					}
					if (match) continue;
				}
			}

			// Each raw record gets its own HyperLinkRec; records with the same key are folded
			// together below.
			HyperLinkRec hlr = new HyperLinkRec(rec);

			// Service Class check
			if (servClasses != null && servClasses.getValue().size() != 0) {
				boolean match = false;
				for (String s: servClasses.getValue()) {
					// Unlike the DSN masks, dots are not escaped here, so a "." in a service class
					// mask matches any character.
					s = s.replace("?", ".").replace("*", ".*?").replace("$", "\\$");
					if (hlr.getFilterServiceClass().matches(s)) {
						match = true;
						break;
					}
				}
				if (!match) continue;
			} else {
				// With no class selected, every class collapses to "ALL", giving one record per
				// DSN and job.
				hlr.setFilterServiceClass("ALL");
			}

			// Job name check
			if (jobs != null && jobs.getValue().size() != 0) {
				boolean match = false;
				for (String s: jobs.getValue()) {
					// The first mask that matches wins; the original mask text s is kept for
					// aggregation.
					String regex = s.replace("?", ".").replace("*", ".*?").replace("$", "\\$");
					if (!hlr.getFilterJobName().matches(regex)) continue;
					match = true;
					if (isAggMask()) {
						// With aggregation on, the job name becomes the mask itself. For example,
						// jobs PAY01 and PAY02 under mask "PAY*" both become "PAY*" and merge into
						// one record.
						hlr.setFilterJobName(s); // This could have a wildcard
					}
					break;
				}
				if (!match) { continue; }
			} else {
				// With no job masks, all jobs collapse to "ALL" for merging.
				hlr.setFilterJobName("ALL");
			}

			// Length prefixes keep the DSN and class boundaries unambiguous; the job name comes
			// last, so it needs no prefix. For example, DSN "A.B", class "SC1" and job "J1" give
			// "3:A.B3:SC1J1".
			String key1 = hlr.getDSN().length() + ":" + hlr.getDSN() + hlr.getFilterServiceClass().length() + ":" + hlr.getFilterServiceClass() + hlr.getFilterJobName();
			boolean processed = false;
			if (dataMap.containsKey(key1)) {
				HyperLinkRec e = dataMap.get(key1);
				if (e != null) {
					// Later records with the same key are combined into the first one stored.
					e.combine(hlr);
					processed = true;
				}
			}
			if (!processed) {
				dataMap.put(key1, hlr);
			}
		}
		// Sorts in descending order by request total, then attempt total, then I/O count.
		Comparator<HyperLinkRec> LIST_DESCENDING_ORDER = new Comparator<HyperLinkRec>() {
			public int compare(HyperLinkRec l1, HyperLinkRec l2) {
				int c = Long.compare(l2.getSyncReadRequests() + l2.getSyncWriteRequests(), l1.getSyncReadRequests() + l1.getSyncWriteRequests());
				if (c == 0)
					c = Long.compare(l2.getSyncReadAttempts()+l2.getSyncWriteAttempts(), l1.getSyncReadAttempts()+l1.getSyncWriteAttempts());
				if (c == 0)
					c = Long.compare(l2.getIOCount(), l1.getIOCount());
				return c;
			}
		};
		allRecs = new ArrayList<>();
		if (DATParser.debug) {
			System.out.println("\nHLHeaders:\n" + HyperLinkRec.csvHeaders2());
			System.out.println("dataMap.keySet().size() = " + dataMap.keySet().size());
		}
		for (String key: dataMap.keySet()) {
			HyperLinkRec hlr = dataMap.get(key);
			if (DATParser.debug && hlr.getDSN().equals(DATParser.dsnToFind)) {
				System.out.println(hlr.toString2());
				System.out.println(hlr.getSyncReadRequests() + hlr.getSyncWriteRequests() + hlr.getSyncReadAttempts() + hlr.getSyncWriteAttempts());
			}
			// Key data sets are kept without the type and active tests.
			boolean isKey = keyItems.getValue().contains(hlr.getDSN());
			if (!isKey) {
				boolean notTypeFiltered = false;
				// Non-key records need sync activity, plus read or write activity for a selected
				// type. For example, a record with only write attempts is dropped when the type
				// set holds only READ.
				if (HAS_SYNC_ACTIVITY_HLR.test(hlr)) {
					if (hlType.getValue().contains(HyperLinkType.Type.READ)) {
						if (HAS_HL_READ_ACTIVITY.test(hlr)) {
							notTypeFiltered = true;
						}
					}
					if (hlType.getValue().contains(HyperLinkType.Type.WRITE)) {
						if (HAS_HL_WRITE_ACTIVITY.test(hlr)) {
							notTypeFiltered = true;
						}
					}
				}
				boolean notActiveFiltered = false;
				// The active status is a string; getEligibleRecs and getActiveRecs test it against
				// "No", "Mixed" and "Yes".
				if (hlActive.getValue().contains(hlr.getZHLActive())) {
					notActiveFiltered = true;
				}
				if (notTypeFiltered && notActiveFiltered) {
					if (DATParser.debug && hlr.getDSN().equals(DATParser.dsnToFind)) {
						System.out.println("ADDed to allHLRecs");
					}
					allRecs.add(hlr);
				}
			} else {
				if (DATParser.debug && hlr.getDSN().equals(DATParser.dsnToFind)) {
					System.out.println("ADDed to allHLRecs");
				}
				allRecs.add(hlr);
			}
		}
		Collections.sort(allRecs, LIST_DESCENDING_ORDER);
		dataMap.clear();
		dataMap = null;
		// Appends one count line to pgmInfo on every rebuild.
		zBNA.pgmInfo.add(new PgmerInfo("HYPERLINK RECORDCOUNT = " + allRecs.size()));
	}

	public List<String> getJobs() {
		return jobs.getValue();
	}

	public void setJobs(List<String> jobs) {
		// The event goes out with the filter's current value before the filter is changed.
		// PropertyChangeSupport skips it when the old and new lists are equal and non-null.
		pcs.firePropertyChange("Job Include", this.jobs.getValue(), jobs);
		this.jobs.setValue(jobs);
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
		// No model-level event is fired here; any rebuild depends on the filter reporting the
		// change to propertyChange.
		this.aggMask.setValue(isAggMask);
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

	public Set<HyperLinkType.Type> getHyperLinkType() {
		return hlType.getValue();
	}

	public void setHyperLinkType(Set<HyperLinkType.Type> types) {
		// Like the other filter setters without pcs calls, this relies on the filter's own event
		// to trigger a rebuild.
		hlType.setType(types);
	}

	public void setHyperLinkType(HyperLinkType.Type type, boolean process) {
		if (process) {
			hlType.addType(type);
		} else {
			hlType.removeType(type);
		}
	}

	public Set<String> getHyperLinkActive() {
		return hlActive.getValue();
	}
	public void setHyperLinkActive(Set<String> value) {
		hlActive.setActive(value);
	}
	public void setHyperLinkActive(String status, boolean add) {
		if (add) {hlActive.addActive(status);} else {hlActive.removeActive(status);}
	}

	public Set<Raw426Rec.DSType> getDataPresent() {
		return dsType.getDataPresent();
	}
	public Set<Raw426Rec.DSType> getProcessThisType() {
		return dsType.getProcessThisType();
	}
	public void setProcessThisType(Set<Raw426Rec.DSType> types) {
		// A snapshot is taken so the event carries the value from before the change. An empty set
		// uses emptySet because EnumSet.copyOf throws on an empty collection that is not an
		// EnumSet.
		Set<Raw426Rec.DSType> oldVal = dsType.getProcessThisType().size()==0 ? Collections.emptySet() : EnumSet.copyOf(dsType.getProcessThisType());
		dsType.setProcessThisType(types);
		pcs.firePropertyChange("Process This Type", oldVal, dsType.getProcessThisType());
	}
	public void setProcessThisType(Raw426Rec.DSType type, boolean process) {
		Set<Raw426Rec.DSType> oldVal = dsType.getProcessThisType().size()==0 ? Collections.emptySet() : EnumSet.copyOf(dsType.getProcessThisType());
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
	 * Fired with nulls, so it is always delivered, even when the set is unchanged.
	 */
	private void setDataPresent(Set<Raw426Rec.DSType> dataPresent) {
		dsType.setDataPresent(dataPresent);
		pcs.firePropertyChange("Data Present", null, null);
	}
	public List<HyperLinkRec> getAllRecs() {return allRecs;}
	public List<HyperLinkRec> getEligibleRecs() {
		// Returns a new list each call, holding records whose status is "No" or "Mixed".
		return allRecs.stream().filter(r -> r.getZHLActive().equals("No") || r.getZHLActive().equals("Mixed")).collect(Collectors.toCollection(ArrayList::new));
	}
	public List<HyperLinkRec> getActiveRecs() {
		// Returns a new list each call, holding only records whose status is "Yes".
		return allRecs.stream().filter(r -> r.getZHLActive().equals("Yes")).collect(Collectors.toCollection(ArrayList::new));
	}
	public void addRemoveKeyItem(String item, boolean add) {
		if (add) {
			// The contains check prevents duplicate entries; removal needs no check.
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
	/**
	 * KeyOnly has three states used by createAllRecords: ALL, KEY_ONLY and NO_KEY.
	 */
	public boolean isKeyOnlyShowAll() {
		if (keyOnly.getValue() == KeyOnly.State.ALL) {
			return true;
		} else {
			return false;
		}
	}
	public boolean isKeyOnly() {
		if (keyOnly.getValue() == KeyOnly.State.KEY_ONLY) {
			return true;
		} else {
			return false;
		}
	}
	public boolean isNotKeyOnly() {
		if (keyOnly.getValue() == KeyOnly.State.NO_KEY) {
			return true;
		} else {
			return false;
		}
	}
	public void setKeyOnly(KeyOnly.State b) {
		keyOnly.setValue(b);
	}
	public double getEstReDispatchTime() {
		return dispTime.getValue();
	}
	public void setEstReDispatchTime(double dispTime) {
		this.dispTime.setEstReDispatchTime(dispTime);
	}
	public HyperLinkGeneration.Generation getHLGeneration() {
		return generation.getValue();
	}
	public void setHLGeneration(HyperLinkGeneration.Generation generation) {
		this.generation.setHLGeneration(generation);
	}
	public boolean isModelActive() {
		return modelActive.getValue();
	}
	public void setModelActive(boolean modelActive) {
		this.modelActive.setHLModelActive(modelActive);
	}
	public long getMaxBlockSize() {
		return maxBlockSize.getValue();
	}
	public void setMaxBlockSize(long maxBlockSize) {
		this.maxBlockSize.setValue(maxBlockSize);
	}

	@Override
	public void clearFilters() {
		// The lock stops each reset's event from rebuilding, so the model rebuilds once at the
		// end. The events are still relayed to listeners.
		modelLocked = true;
		hlType.reset();
		hlActive.reset();
		dsType.reset();
		dispTime.reset();
		generation.reset();
		modelActive.reset();
		keyItems.reset();
		keyOnly.reset();
		jobs.reset();
		servClasses.reset();
		dsnInc.reset();
		aggMask.reset();
		dsnExc.reset();
		maxBlockSize.reset();
		if (dataLoaded) updateModel();
		modelLocked = false;
	}

	public SmartText getFilterSMT(boolean ignoreKey) {
		return getFilterSMT(getDataSpanString(), ignoreKey);
	}

	/**
	 * Collects the current filter settings for display; empty mask and class lists are left out.
	 */
	public SmartText getFilterSMT(String dataSpan, boolean ignoreKey) {
		FilterSMTBundle fb = new FilterSMTBundle();
		fb.putFilter("Time", String.class, bnaData.getTimeFilterString());
		fb.putFilter("Data Span", String.class, dataSpan);
		fb.putFilter("zHyperLink&#8482; Type", Set.class, hlType.getValue());
		fb.putFilter("zHyperLink&#8482; Active", Set.class, hlActive.getValue());
		fb.putFilter("Data Set Type", Set.class, dsType.getProcessThisType());
		if (getDsnInc().size() > 0) fb.putFilter("DSN Include Mask", List.class, getDsnInc());
		if (getDsnExc().size() > 0) fb.putFilter("DSN Exclude Mask", List.class, getDsnExc());
		if (getSelectedServClasses().size() > 0) fb.putFilter("Service Class", List.class, getSelectedServClasses());
		if (getJobs().size() > 0) {
			fb.putFilter("Job Include Mask", List.class, getJobs());
			fb.putFilter("Aggregate Job Include Mask", Boolean.class, aggMask.getValue());
		}
		// The shown time comes from HyperLinkCalcs, not from the dispTime filter value.
		fb.putFilter("Re-Dispatch Time Estimate", String.class, CDouble.toString(HyperLinkCalcs.getSingleton().getDispatchTime(),3) + " ms");
		fb.putFilter("zHyperLink&#8482 Generation", String.class, getHLGeneration().toString());
		fb.putFilter("Max Block Size", Long.class,getMaxBlockSize());
		fb.putFilter("Re-model active zHyperLink&#8482", String.class,isModelActive() ? "Yes": "No");
		// The key data set count appears only in key-only mode, and only when ignoreKey is false.
		if (isKeyOnly() && !ignoreKey) fb.putFilter("Key Data Set<br>Count", Integer.class, getKeyItems().size());
		fb.putFilter("Key Options", String.class, keyOnly.getValueAsString());

		return fb.getFilterSMT();
	}

	private String getDataSpanString() {
		// Gathers the SMF dates of every raw record merged into the current records and sorts
		// them, so the first and last entries give the span.
		List<LocalDateTime> dts = allRecs.stream()
				.map(HyperLinkRec::getRecs)
				.flatMap(Collection::stream)
				.map(Raw426Rec::getSmfDate)
				.sorted()
				.collect(Collectors.toCollection(ArrayList::new));
		// Fall back to the original data range when no record dates are available
		LocalDateTime start = dts.isEmpty() || dts.get(0) == null ? bnaData.origStartDT : dts.get(0);
		LocalDateTime end = dts.isEmpty() || dts.get(dts.size()-1) == null ? bnaData.origEndDT : dts.get(dts.size()-1);
		return BNAData.dateTimeFmt.format(start) + " to " + BNAData.dateTimeFmt.format(end);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// A time range change recomputes the data present from the now-filtered 426 records; it is
		// ignored before the first load.
		if ((evt.getPropertyName().equals("Time Limit") || evt.getPropertyName().equals("Start Date") || evt.getPropertyName().equals("End Date")) && dataLoaded) {
			System.out.println("HyperLink Received Property Change for: " + evt.getPropertyName());
			Set<Raw426Rec.DSType> newDataPresent = EnumSet.noneOf(Raw426Rec.DSType.class);
			for (Raw426Rec rec : lc.get426Recs()) {
				if ((rec.getSyncReadRequests() + rec.getSyncWriteRequests() + rec.getSyncReadAttempts() + rec.getSyncWriteAttempts()) > 0) {
					newDataPresent.add(rec.getDSType());
				}
			}
			setDataPresent(newDataPresent);
		}
		// Filter events are relayed unchanged. The rebuild is skipped while clearFilters holds the
		// lock.
		if (evt.getSource() instanceof BNAFilter) {
			if (dataLoaded) {
				pcs.firePropertyChange(evt);
				if (!modelLocked) updateModel();
			}
		}
	}

	@Override
	public String getName() {
		return HyperLinkFilterReadWrite.getSingleton().getAppName();
	}

	@Override
	public List<BNAFilter<?>> getAllFilters() {
		// Lists all fourteen filters in a fixed order, wrapped as an unmodifiable list.
		return Collections.unmodifiableList(
				Stream.of(
						hlType, hlActive, dsType, jobs, servClasses, dsnInc, aggMask, dsnExc, dispTime, generation, modelActive, maxBlockSize, keyItems, keyOnly
						).collect(Collectors.toList())
				);
	}

	@Override
	public boolean isFiltered() {
		// Block size, generation, re-dispatch time and model-active are left out, so changing only
		// those does not count as filtered.
		List<BNAFilter<?>> toTest = new ArrayList<>(getAllFilters());
		toTest.remove(dispTime);
		toTest.remove(generation);
		toTest.remove(modelActive);
		toTest.remove(maxBlockSize);
		for (BNAFilter<?> filter : toTest) {
			// A filter counts as set when its value is not equal to its default.
			if (!filter.getValue().equals(filter.getDefaultValue())) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void removeFilterPropertyListeners() {
		List<BNAFilter<?>> filters = getAllFilters();
		for (BNAFilter<?> filter : filters) {
			filter.removePropertyChangeListener(this);
		}
		// These two links were added in initFilters, outside getAllFilters' listener loop, so they
		// are removed separately.
		generation.removePropertyChangeListener(modelActive);
		generation.removePropertyChangeListener(maxBlockSize);
	}
}
