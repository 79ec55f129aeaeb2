package com.ibm.cpstools.zBNA.model.dsencryption;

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
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Entry point for Data Set Encryption. The filter options impact various parts
 * of the record, including what processing happens for the record before it is
 * grouped (see createAllRecords).
 */

public class DSEncryptionModel extends BNAModel {

	/**
	 * DSEncryptionRecs that are the final result of processing and filtering. This
	 * list is used by DSEncryptionPanel.
	 */
	public List<DSEncryptionRec> allRecs;

	/**
	 * For debug. List of Raw426Recs that were rejected by the processing. It is
	 * filled in by createAllRecords.
	 */
	private List<Raw426Rec> ignored426Recs;

	/** Holds the data set types that cannot be encrypted. */
	public static final Set<Raw426Rec.DSType> INELIGIBLE_DS_TYPES = Collections
			.unmodifiableSet(EnumSet.of(Raw426Rec.DSType.OTHER, Raw426Rec.DSType.PDS, Raw426Rec.DSType.DIRECT,
					Raw426Rec.DSType.ISAM, Raw426Rec.DSType.EXCP, Raw426Rec.DSType.HFS));

	/**
	 * Reasons ineligible records were not included to be encrypted. Map is reset at
	 * the start of each filter execution.
	 */
	private Map<String, String> ineligibleReasons;

	// TODO make temp DS excludable, only included in aggregate view

	/**
	 * True if the 426 record carries no encryption data and so cannot be used.
	 */
	public static final Predicate<Raw426Rec> IS_NO_ENCRYPTION_DATA = r -> {
		return !Raw426Rec.hasEncryptionData(r.getBuf());
	};

	/**
	 * True if the record's data set type cannot be encrypted, based on
	 * INELIGIBLE_DS_TYPES.
	 */
	public static final Predicate<Raw426Rec> IS_INELIGIBLE_TYPE = r -> {
		return INELIGIBLE_DS_TYPES.contains(r.getDSType());
	};

	/**
	 * Determines if this is too small to process, and if so, remove it. There is a
	 * minimum block size of 16 bytes required, except for PDSE.
	 */
	public static final Predicate<Raw426Rec> IS_SMALL_BLOCKSIZE = r -> {
		// PDSE is exempt. Any other type with a block size of 0 to 15 is rejected.
		return r.getBlockSize() < 16 && r.getDSType() != Raw426Rec.DSType.PDSE;
	};

	/**
	 * Determines if this object is likely to be a temp data set, and if so, remove
	 * it. There are standard naming conventions, see checkForTempDS.
	 */
	public static final Predicate<Raw426Rec> IS_TEMP_DS = r -> {
		return checkForTempDS(r);
	};

	////////////////// Filter values

	/**
	 * Various types of data sets that are potentially viewable
	 **/
	private DataSetType dsType;
	
	/** List of job names for masking records */
	private JobIncludeMask jobs;

	/**
	 * Service class list. On inital read in a list of all serv classes is
	 * collected. This is used for display purposes. When no service class is
	 * selected, all records are reported as "ALL".
	 */
	private ServiceClass servClasses;

	/** List of DSN masks for including/matching data sets */
	private DSNIncludeMask dsnInc;

	/** Boolean to aggregate job masks into a job name */
	private AggMask aggMask;

	/** List of DSN masks for excluding/matching data sets */
	private DSNExcludeMask dsnExc;

	/** Boolean for to view only key data sets or only non-key data sets */
	private KeyOnly keyOnly;

	/////////////////////////////////////////

	boolean debug;

	/**
	 * For JUnit.
	 * 
	 * @param zBNA owning application
	 */
	public DSEncryptionModel(zOSBatchNetAnalyzer zBNA) {
		super(zBNA);
	}

	/**
	 * Constructor for DSEncryptionModel.
	 * 
	 * @param zBNA     owning application
	 * @param initData whether to initialize the data
	 */
	public DSEncryptionModel(zOSBatchNetAnalyzer zBNA, boolean initData) {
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
		dsType = new DataSetType();
		dsType.addPropertyChangeListener(this);

		/////// keys

		keyItems = new KeyDataSets();
		keyItems.addPropertyChangeListener(this);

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
		// allow filters to be modified or reset before data is loaded
		if (dataLoaded) {
			updateModel();
			return;
		}

		// EnumSet.copyOf throws on an empty collection that is not an EnumSet, because it cannot
		// tell the enum type. An empty source therefore becomes noneOf.
		dsType.setDataPresent(
				lc.getDataPresent426().isEmpty() ? EnumSet.noneOf(Raw426Rec.DSType.class) : EnumSet.copyOf(lc.getDataPresent426()));
		dsType.setIneligibleTypes(INELIGIBLE_DS_TYPES);

		// Built from unfiltered records, so the choices do not depend on current filters.
		// Ineligible types are left out, and duplicates are removed before the case-insensitive
		// sort.
		servClasses.setValidServClasses(lc.getUnfiltered426Recs().stream()
				.filter(r -> !INELIGIBLE_DS_TYPES.contains(r.getDSType())).map(r -> r.getServiceClass()).distinct()
				.sorted(String.CASE_INSENSITIVE_ORDER).collect(Collectors.toList()));

		createAllRecords();
		// Set after the first build, so propertyChange only starts rebuilding once records exist.
		dataLoaded = true;
	}

	/**
	 * Called when we know data is loaded and filters have changed - we are actively
	 * monitoring changes.
	 */
	@Override
	public void updateModel() {
		createAllRecords();
		// Null old and new values always fire, since PropertyChangeSupport suppresses an event
		// only when both values are equal and non-null.
		pcs.firePropertyChange("DS Model Update", null, null);
	}

	/**
	 * Create allrecords from filtered/processed 426 recs in logical collection
	 */
	private void createAllRecords() {

		// method for debug
		debug = false;
		String dsnToFind = "";

		ignored426Recs = new ArrayList<>();
		ineligibleReasons = new TreeMap<>();

		// highest level map
		Map<String, DSEncryptionRec> dataMap = new HashMap<>();

		for (Raw426Rec rec : lc.get426Recs()) {
			// Records without encryption data are dropped silently. They are not put in
			// ignored426Recs or ineligibleReasons.
			if (IS_NO_ENCRYPTION_DATA.test(rec)) {
				continue;
			}
			if (dsType.getIneligibleTypes().contains(rec.getDSType())) {
				ignored426Recs.add(rec);
				// Reasons are keyed by DSN, and the first reason found for a DSN is kept. The
				// order of the checks decides which reason is shown: type, then block size, then
				// temp name. The TreeMap keeps DSNs sorted.
				if (!ineligibleReasons.containsKey(rec.getDSN())) {
					ineligibleReasons.put(rec.getDSN(), rec.getDSType() + " is not supported at this time");
				}
				continue;
			}
			if ((IS_SMALL_BLOCKSIZE.test(rec))) {
				ignored426Recs.add(rec);
				if (!ineligibleReasons.containsKey(rec.getDSN())) {
					ineligibleReasons.put(rec.getDSN(), "BlockSize < 16 bytes");
				}
				continue;
			}
			if (IS_TEMP_DS.test(rec)) {
				ignored426Recs.add(rec);
				if (!ineligibleReasons.containsKey(rec.getDSN())) {
					ineligibleReasons.put(rec.getDSN(), "Temp Data Set");
				}
				continue;
			}

			// key data set processing
			boolean isKey = keyItems.getValue().contains(rec.getDSN());

			// if we are doing key only then we need to ignore all non key items
			if (isKeyOnly()) {
				if (!isKey) {
					continue;
				}
			} else if (isNotKeyOnly()) { // no key processing turn all keys off
				if (isKey) {
					continue;
				}
			}

			// Data Set Name includes and excludes, only if not a key
			if (!isKey) {
				// A type that is not selected is ignored without a reason being recorded. Only
				// ineligible, small and temp records get reasons.
				if (!dsType.getProcessThisType().contains(rec.getDSType())) {
					ignored426Recs.add(rec);
					continue;
				}
				if (dsnInc != null) {
					if (dsnInc.getValue().size() > 0) {
						boolean match = false;
						// if the Data Set name doesn't match the list, don't process it
						for (String s : dsnInc.getValue()) {
							// Bring in the old KeyNode.pattern regex support
							s = s.replace(".", "\\.").replace("?", ".").replace("*", ".*?").replace("$", "\\$");
							// The mask was rewritten first. '.' is escaped before '?' becomes '.',
							// so the dot a wildcard produces is not escaped again. matches() needs
							// the whole DSN to fit, so "PROD.*" keeps "PROD.A.B" but drops
							// "XPROD.A" and "PROD".
							if (rec.getDSN().matches(s)) {
								match = true;
								break;
							}
						}
						if (!match) {
							ignored426Recs.add(rec);
							continue;
						}
					}
				}
				if (dsnExc != null) {
					if (dsnExc.getValue().size() > 0) {
						boolean match = false;
						// if the Data Set name matches the list, don't process it
						for (String s : dsnExc.getValue()) {
							// Bring in the old KeyNode.pattern regex support
							s = s.replace(".", "\\.").replace("?", ".").replace("*", ".*?").replace("$", "\\$");
							if (rec.getDSN().matches(s)) {
								match = true;
								break;
							}
						}
						if (match) {
							ignored426Recs.add(rec);
							continue;
						}
					}
				}
			}

			// Done with mask filtering let's create a rec and check job an serv class
			DSEncryptionRec er = new DSEncryptionRec(rec);

			// Imitate the TableModel process, there is no disabled state
			if (servClasses == null || servClasses.getValue().size() == 0) {
				// With no service class selected, every record gets "ALL". Records differing only
				// in service class then merge into one group.
				er.filterServiceClass = "ALL";
			} else {
				boolean match = false;
				// if the service class doesn't match the list, don't process it
				for (String s : servClasses.getValue()) {
					// Bring in the old KeyNode.pattern regex support
					s = s.replace("?", ".").replace("*", ".*?").replace("$", "\\$");
					// Unlike the DSN masks, service class and job masks do not escape '.', so a
					// '.' in them matches any character.
					if (er.filterServiceClass.matches(s)) {
						match = true;
						break;
					}
				}
				if (!match) {
					ignored426Recs.add(rec);
					continue;
				}
			}

			// now on to the job mask filter
			// Imitate the TableModel process, there is no disabled state
			if (jobs == null || jobs.getValue().size() == 0) {
				er.filterJobName = "ALL";
			} else {
				boolean match = false;
				String regex;
				for (String s : jobs.getValue()) {
					// Bring in the old KeyNode.pattern regex support
					regex = s.replace("?", ".").replace("*", ".*?").replace("$", "\\$");
					if (er.filterJobName.matches(regex)) {
						match = true;

						// set the record up for aggregation
						if (isAggMask()) {
							// With aggregation on, the job name becomes the first mask it matched.
							// All jobs under one mask then share a grouping key and are combined.
							// For example, with mask "PAY*", jobs PAY01 and PAY02 both become
							// "PAY*".
							er.filterJobName = s;
						}
						break;
					}
				}
				if (!match) {
					ignored426Recs.add(rec);
					continue;
				}
			}

			// we have a record

			// grouping key: data set name, encryption state, service class and job name
			// each part is prefixed with its length so that distinct parts cannot run together
			String encKey = String.valueOf(er.getEncrypted());
			String key1 = er.getDSN().length() + ":" + er.getDSN() + encKey.length() + ":" + encKey
					+ er.filterServiceClass.length() + ":" + er.filterServiceClass + er.filterJobName;

			// combine records that share the same key
			boolean processed = false;
			// The first record for a key becomes the group, and later records with the same key
			// are folded into it by combine.
			if (dataMap.containsKey(key1)) {
				DSEncryptionRec e = dataMap.get(key1);
				if (e != null) {
					e.combine(er);
					processed = true;
				}
			}
			if (!processed) {
				dataMap.put(key1, er);
			}
		}

		Comparator<DSEncryptionRec> LIST_DESCENDING_ORDER = new Comparator<DSEncryptionRec>() {

			@Override
			public int compare(DSEncryptionRec l1, DSEncryptionRec l2) {
				// Operands are reversed for descending order. Double.compare gives a consistent
				// order even for NaN.
				return Double.compare(l2.getTotalBytes(), l1.getTotalBytes());
			}
		};

		// *** we are done the first phase
		allRecs = new ArrayList<>();

		if (DATParser.debug) {
			System.out.println("\nDSEncryptHeaders:\n" + DSEncryptionRec.csvHeaders());// print headers
			System.out.println("dataMap.keySet().size() = " + dataMap.keySet().size());
		}
		// HashMap order is arbitrary. The stable sort below decides the final order, and records
		// with equal total bytes keep this arbitrary order.
		for (String key : dataMap.keySet()) {
			allRecs.add(dataMap.get(key));
			if (debug == true) {
				if (dsnToFind.equals(dataMap.get(key).getDSN())) {
					// shows what is causing accumulation of value for a given DSN
					System.out.println("DS Encryption: " + dataMap.get(key).toString());
				}
			}
		}

		// sort on total bytes, descending

		Collections.sort(allRecs, LIST_DESCENDING_ORDER);

		// free resources
		dataMap.clear();
		dataMap = null;

		zBNA.pgmInfo.add(new PgmerInfo("DS Encryption RECORDCOUNT = " + allRecs.size()));

	}

	/**
	 * Determines the records that have naming conventions that are temp data sets:
	 * first qualifier starts with SYS, second starts with T, third is RA000.
	 * 
	 * @param rec record in consideration to be a temp Data Set
	 * @return true if naming conventions approved
	 */
	public static boolean checkForTempDS(Raw426Rec rec) {
		String dsn = rec.getDSN();
		// The pattern is a character class, so split breaks on a literal dot, not any character.
		String[] qualifiers = dsn.split("[.]");
		// A name with fewer than three qualifiers is never treated as temporary.
		// "SYS23001.T120000.RA000.JOB1.R01" is treated as temporary; "SYS1.T.X" is not.
		if (qualifiers.length < 3) {
			return false;
		}

		if (qualifiers[0].startsWith("SYS") && qualifiers[0] != null) {
			if (qualifiers[1] != null && qualifiers[1].startsWith("T")) {
				if (qualifiers[2] != null && qualifiers[2].equals("RA000")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Method to get the ignored records from the latest filter execution. Ignored
	 * 426 recs may be ineligible or may have been filtered out at the direction of
	 * this filter.
	 */
	public List<Raw426Rec> getIgnored426Recs() {
		return ignored426Recs;
	}

	/**
	 * Method to get the reasons ineligible records were not included from the
	 * latest filter execution. Map is reset at the start of each filter execution.
	 */
	public Map<String, String> getIneligibleReasons() {
		return ineligibleReasons;
	}

	public List<String> getJobs() {
		return jobs.getValue();
	}

	public void setJobs(List<String> jobs) {
		pcs.firePropertyChange("Job Include", this.jobs.getValue(), jobs);
		this.jobs.setValue(jobs);
	}

	public List<String> getSelectedServClasses() {
		return servClasses.getValue();
	}

	/**
	 * Fires the property change event if the list of Service Classes changes.
	 * 
	 * @param servClasses selected processable classes
	 */
	public void setSelectedServClasses(List<String> servClasses) {
		pcs.firePropertyChange("Service Class", this.servClasses.getValue(), servClasses);
		this.servClasses.setSelectedServClasses(servClasses);
	}

	/**
	 * @return the DSN include mask list, entries use ? and * for wild cards
	 */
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
		aggMask.setValue(isAggMask);
	}

	/**
	 * @return the DSN exclude mask list, entries use ? and * for wild cards
	 */
	public List<String> getDsnExc() {
		return dsnExc.getValue();
	}

	public void setDsnExc(List<String> dsnExc) {
		pcs.firePropertyChange("DSN Exclude", this.dsnExc.getValue(), dsnExc);
		this.dsnExc.setValue(dsnExc);
	}

	/**
	 * Service classes from the original data, excluding ineligible Raw426Recs.
	 * There is no guarantee that this list mirrors those service classes in
	 * filtered data.
	 * 
	 * @return all serv classes sorted in case insensitive order
	 */
	public List<String> getValidServClasses() {
		return servClasses.getValidServClasses();
	}

	/**
	 * This is used to indicate what data is loaded.
	 * 
	 * @return DS Types present in the data
	 */
	public Set<Raw426Rec.DSType> getDataPresent() {
		return dsType.getDataPresent();
	}

	/**
	 * Returns the set of selected data set types. Only types in this set will be
	 * processed, others will be ignored.
	 * 
	 * @return Set containing selected (viewable) DSTypes
	 */
	public Set<Raw426Rec.DSType> getProcessThisType() {
		return dsType.getProcessThisType();
	}

	/**
	 * Allows clients to change the type of data set to process. Fires PCE.
	 * 
	 * @param types DS Type set to view, those not viewed are ignored
	 */
	public void setProcessThisType(Set<Raw426Rec.DSType> types) {
		// The old value is copied before the change, so the event compares a snapshot rather than
		// the set being changed. An empty set goes to emptySet because EnumSet.copyOf cannot copy
		// an empty non-EnumSet collection.
		Set<Raw426Rec.DSType> oldVal = dsType.getProcessThisType().size() == 0 ? Collections.emptySet()
				: EnumSet.copyOf(dsType.getProcessThisType());
		dsType.setProcessThisType(types);
		pcs.firePropertyChange("Process This Type", oldVal, dsType.getProcessThisType());
	}

	/**
	 * Allows clients to change the type of data set to process. Fires PCE. Adds or
	 * removes the single passed in value.
	 * 
	 * @param type    DS Type to add or remove
	 * @param process true to add, false to remove
	 */
	public void setProcessThisType(Raw426Rec.DSType type, boolean process) {
		Set<Raw426Rec.DSType> oldVal = dsType.getProcessThisType().size() == 0 ? Collections.emptySet()
				: EnumSet.copyOf(dsType.getProcessThisType());
		if (process) {
			dsType.addProcessThisType(type);
		} else {
			dsType.removeProcessThisType(type);
		}
		pcs.firePropertyChange("Process This Type", oldVal, dsType.getProcessThisType());
	}

	/**
	 * Adds or removes a key data set. Key data sets bypass the data set type and
	 * DSN mask filters.
	 */
	public void addRemoveKeyItem(String item, boolean add) {
		if (add) {
			// Checked first so the same DSN is never added twice.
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
		if (keyOnly.getValue() == KeyOnly.State.ALL)
			return true;
		return false;
	}

	public boolean isKeyOnly() {
		if (keyOnly.getValue() == KeyOnly.State.KEY_ONLY)
			return true;
		return false;
	}

	public boolean isNotKeyOnly() {
		if (keyOnly.getValue() == KeyOnly.State.NO_KEY)
			return true;
		return false;
	}

	public void setKeyOnly(KeyOnly.State b) {
		keyOnly.setValue(b);
	}

	/**
	 * Resets all filters to default state.
	 */
	@Override
	public void clearFilters() {

		// While locked, each reset below still forwards its event, but propertyChange skips the
		// rebuild. The model is then rebuilt only once, at the end.
		modelLocked = true;

		// restore data present and ignored types, reset process this type to data
		// present and valid service classes
		dsType.reset();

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

	/**
	 * Sets Data Present to dataPresent and fires a "Data Present" PCE.
	 */
	private void setDataPresent(Set<Raw426Rec.DSType> dataPresent) {
		dsType.setDataPresent(dataPresent);
		pcs.firePropertyChange("Data Present", null, null);
	}

	/**
	 * @return the active filters and their descriptions, using the data span of
	 *         the current records.
	 */
	public SmartText getFilterSMT(boolean ignoreKey) {
		return getFilterSMT(getDataSpanString(), ignoreKey);
	}

	/**
	 * @return the active filters and their descriptions.
	 */
	public SmartText getFilterSMT(String dataSpan, boolean ignoreKey) {
		FilterSMTBundle fb = new FilterSMTBundle();
	
		fb.putFilter("Time", String.class, (bnaData.getTimeFilterString()));

		fb.putFilter("Data Span", String.class, dataSpan);
		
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
			// Aggregation acts only on job mask matches, so it is reported only when job masks are
			// set.
			fb.putFilter("Aggregate Job Include Mask", Boolean.class, aggMask.getValue());
		}

		// The key count is shown only in key-only mode, and callers can suppress it with
		// ignoreKey.
		if (isKeyOnly() && (!ignoreKey)) {
			fb.putFilter("Key Data Set<br>Count", Integer.class, getKeyItems().size());
		}
		
		fb.putFilter("Key Options", String.class, keyOnly.getValueAsString());

		return fb.getFilterSMT();
	}

	// TODO move over to abstract
	public String getDataSpanString() {

		// collect and sort the SMF dates of all records
		List<LocalDateTime> dts = allRecs.stream().map(DSEncryptionRec::getRecs).flatMap(Collection::stream)
				.map(Raw426Rec::getSmfDate).sorted().collect(Collectors.toCollection(ArrayList::new));

		// fall back to the original bounds when a bound is missing
		LocalDateTime start = dts.isEmpty() || dts.get(0) == null ? bnaData.origStartDT : dts.get(0);
		LocalDateTime end = dts.isEmpty() || dts.get(dts.size() - 1) == null ? bnaData.origEndDT
				: dts.get(dts.size() - 1);
		return BNAData.dateTimeFmt.format(start) + " to " + BNAData.dateTimeFmt.format(end);
	}

	////////////////////
	////////////////////

	/**
	 * Handles property changes. Time range changes are not filters, so they are
	 * listened for explicitly and refresh the data present. BNA filter changes are
	 * forwarded to listeners and rebuild the model unless it is locked.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		// Time range changes only refresh data present here. They rebuild the records only if the
		// source is also a BNAFilter.
		if ((evt.getPropertyName().equals("Time Limit")) || (evt.getPropertyName().equals("Start Date"))
				|| (evt.getPropertyName().equals("End Date"))) {
			// the time filter has updated its dates
			if (dataLoaded == true) {
				System.out.println("Data Set Encryption Received Property Change for: " + evt.getPropertyName());
				Set<Raw426Rec.DSType> newDataPresent = lc.getDataPresent426().isEmpty() ? Collections.emptySet()
						: EnumSet.copyOf(lc.getDataPresent426());
				setDataPresent(newDataPresent);
			}
		}

		// Filter change because BNA filters call this.
		if (evt.getSource() instanceof BNAFilter) {
			if (dataLoaded == true) {

				// Filter events are forwarded to listeners even while the model is locked. Only
				// the rebuild waits.
				pcs.firePropertyChange(evt);

				// only need to recreate the model if mode is not locked
				if (!modelLocked) {
					updateModel();
				}

			}
		}
	}

	@Override
	public String getName() {
		return DSEncryptionFilterReadWrite.getSingleton().getAppName();
	}

	/**
	 * @return an Immutable List with all filters in this model. Useful for many
	 *         generic operations. The order is the order written to report
	 *         writers.
	 */
	@Override
	public List<BNAFilter<?>> getAllFilters() {
		// This order is the order report writers use, so reordering changes reports.
		return Collections
				.unmodifiableList(Stream
						.of(dsType, jobs, servClasses, dsnInc, aggMask, dsnExc, keyItems, keyOnly)
						.collect(Collectors.toList()));
	}

	/**
	 * Determines if any filters are set to anything but defaults. The data set type
	 * filter is a special case: it is unfiltered when it processes every eligible
	 * type present in the data.
	 */
	@Override
	public boolean isFiltered() {
		for (BNAFilter<?> filter : getAllFilters()) {
			if (filter instanceof DataSetType) {
				Set<Raw426Rec.DSType> toTest = EnumSet.copyOf(((DataSetType) filter).getDataPresent());
				// imitates what is done in panel - we can't process ineligible types even if
				// they are data present, and they don't count as filters
				toTest.removeAll(INELIGIBLE_DS_TYPES);
				// The type filter counts as unfiltered when it selects exactly the present types
				// minus ineligible ones. For example, with PDS and PDSE present, selecting only
				// PDSE is the default.
				if (filter.getValue().equals(toTest)) {
					continue;
				}
				return true;
			}
			if (!filter.getValue().equals(filter.getDefaultValue())) {
				return true;
			}
		}
		return false;
	}

}
