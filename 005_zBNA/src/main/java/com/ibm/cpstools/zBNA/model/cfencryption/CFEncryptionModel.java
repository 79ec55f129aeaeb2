/*
 * Builds the per-structure records for the coupling facility encryption view from a CFEncryption
 * model that is computed once from the study data, and rebuilds them whenever a filter or time
 * setting changes. initDataMembers creates the CF-name and structure-type filters from the model's
 * structure map, converts the sample timestamps and makes the first build. Later changes arrive
 * through propertyChange, which forwards filter events to listeners and calls updateModel. Each
 * build marks which samples fall inside the time limit and publishes that array to the
 * EncryptionCalcs singleton, which CFEncryptionRec reads when it sums its series. clearFilters
 * sets modelLocked so that resetting all filters causes a single rebuild.
 */
package com.ibm.cpstools.zBNA.model.cfencryption;

import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.MainPanel.PgmerInfo;
import com.ibm.cpstools.zBNA.encryption.EncryptionCalcs;
import com.ibm.cpstools.zBNA.filters.BNAFilter;
import com.ibm.cpstools.zBNA.filters.CFName;
import com.ibm.cpstools.zBNA.filters.CFStructureType;
import com.ibm.cpstools.zBNA.filters.KeyOnly;
import com.ibm.cpstools.zBNA.filters.KeyStructures;
import com.ibm.cpstools.zBNA.gui.FilterSMTBundle;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;
import com.ibm.cpstools.zCP3000.data.CFEncryption;
import com.ibm.cpstools.zCP3000.data.CPV;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CFEncryptionModel extends BNAModel {

	/**
	 * Result of the latest build, sorted by total valid data transferred, largest first; each
	 * updateModel replaces the list rather than changing it.
	 */
	public List<CFEncryptionRec> allRecs;

	private CFEncryption	cp3kCFModel;
	private boolean		cfUnsupported;
	
	/**
	 * Each map is keyed by CF name, then by structure name, and is fetched again from the
	 * CFEncryption model at the start of every build.
	 */
	private Map<String, Map<String, CPV>> cfEncrStatusMap; 
	private Map<String, Map<String, CPV>> cfEncrTimeMap;
	private Map<String, Map<String, CPV>> cfNotEncrTimeMap;
	private Map<String, Map<String, CPV>> cfDataXferMap;
	private Map<String, Map<String, String>> cfStructureTypeMap;
	
	private Map<String, Map<String, CPV>> cfReqRateMap;
	private Map<String, Map<String, CPV>> cfSynchPercentMap;
	
	/**
	 * dates and dts hold the same interval times; validSamples has one flag per entry of dts, true
	 * when that interval is inside the time limit.
	 */
	private Date[] dates;
	private LocalDateTime[] dts;
	private boolean[] validSamples;
	
	
	private CFName cfNames;
	private CFStructureType structureTypes;
	private KeyOnly keyOnly;
	
	public CFEncryptionModel(zOSBatchNetAnalyzer zBNA) {
		super(zBNA);
		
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
		keyItems = new KeyStructures();
		keyItems.addPropertyChangeListener(this);
		
		keyOnly = new KeyOnly();
		keyOnly.addPropertyChangeListener(this);
		
		// Run common stuff
		initDataMembers();
	}


	@Override
	public void initDataMembers() {
		// If already have data, just do model update
		if(dataLoaded) {
			updateModel();
			return;
		}
		
		cp3kCFModel = new CFEncryption(bnaData.cec, bnaData.duration, bnaData.mp);
		
		cfUnsupported = cp3kCFModel.allUnsupported();
		if(cfUnsupported) System.out.println("No Eligible CFs in the study data!");
		
		// CPU time is only requested when at least one CF is eligible.
		if(!cfUnsupported) {
			cp3kCFModel.getCPUTime();
		}
		
		// The name filter offers every CF in the structure-type map; the unmodifiable view keeps
		// the filter from altering the model's own key set.
		cfNames = new CFName(Collections.unmodifiableSet(cp3kCFModel.getCfAndStructuresAndType().keySet()) );
		cfNames.addPropertyChangeListener(this);
		
		Set<String> structs = new HashSet<>();
		for(String cfName : cfNames.getValidNames()) {
			for(String structName : cp3kCFModel.getCfAndStructuresAndType().get(cfName).keySet()) {
				// The type code "CACH" becomes "CACHE", as records also do, so filter values match
				// record types; for example, types CACH, LIST and LOCK give {CACHE, LIST, LOCK}.
				if(cp3kCFModel.getCfAndStructuresAndType().get(cfName).get(structName).equals("CACH")) {
					structs.add("CACHE");
				} else {
					structs.add(cp3kCFModel.getCfAndStructuresAndType().get(cfName).get(structName));
				}
			}
		}
		
		structureTypes = new CFStructureType(structs);
		structureTypes.addPropertyChangeListener(this);
		
		// ------------------------------------------------------------------------------
		
		// Get the interval start/end time
		dates = bnaData.head.getDateTimes();
		// Dates are converted in the system default time zone so they can be compared with the
		// LocalDateTime start and end dates held in bnaData.
		dts = Arrays.stream(dates).map(d -> LocalDateTime.ofInstant(d.toInstant(), ZoneId.systemDefault())).toArray(LocalDateTime[]::new);
		validSamples = new boolean[dts.length];
		Arrays.fill(validSamples, true);

		createAllRecords();
		
		dataLoaded = true;
	}

	@Override
	public void updateModel() {
		createAllRecords();		
		pcs.firePropertyChange("Model Update", null, null);
	}
	
	private void createAllRecords() {
		allRecs = createAllRecordsByCFModel(cp3kCFModel);
		
		zBNA.pgmInfo.add(new PgmerInfo("CF Encryption RECORDCOUNT = " + allRecs.size()));
	}
	
	public List<CFEncryptionRec> createAllRecordsByCFModel(CFEncryption cfModel) {
	
		// Data (maps)
		cfEncrStatusMap 				= cfModel.getCfAndStructuresAndEncryptionState();
		cfEncrTimeMap 					= cfModel.getCfAndStructuresAndTimesEnc();
		cfNotEncrTimeMap 				= cfModel.getCfAndStructuresAndTimesNot();
		cfDataXferMap 					= cfModel.getCfAndStructuresAndDataTransfered();
		cfStructureTypeMap 				= cfModel.getCfAndStructuresAndType();
		cfReqRateMap					= cfModel.getCfAndStructuresRate();
		cfSynchPercentMap				= cfModel.getCfAndStructuresPercentSynchronous();
		
		// -----------------------------------------------------------------
		// Set up valid samples based on the time limit
		if(bnaData.timeLimit) {
			// First, set up valid sample array based off start/end times.
			int startIndex = 0;
			int endIndex = dts.length - 1;
			
			for(; startIndex < dts.length; ++startIndex) {
				if(bnaData.getStartDate().isAfter(dts[startIndex])) validSamples[startIndex] = false;
				else break;
			}
			
			// This loop stops before index 0, so the first sample is never cleared here.
			for(; endIndex > 0; --endIndex) {
				if(bnaData.getEndDate().isAfter(dts[endIndex])) break;
				else validSamples[endIndex] = false;
			}
			
			// Then mark the samples between start and end as valid
			for(int k = startIndex; k <= endIndex; ++k) {
				validSamples[k] = true;
			}
		} else {
			Arrays.fill(validSamples, true);
		}
		
		// The record getters and getDataSpanString read this shared array, so it must be set
		// before the sort below calls getTotalValidDataXfer.
		EncryptionCalcs.getSingleton().setValidSamples(validSamples);
		// -----------------------------------------------------------------
		
		Map<String, CFEncryptionRec> dataMap = new HashMap<>();
		// Only the CF names currently selected in the filter are visited; a selected name that has
		// no encryption-state entry is reported and skipped.
		for(String cfName : cfNames.getValue()) {
	
			if(!cfEncrStatusMap.containsKey(cfName)) {
				System.err.println("Null value found for CF Name: " + cfName + ". How did it get in the filters? Skipping...");
				continue;
			}
			
			for(String structName : cfEncrStatusMap.get(cfName).keySet()) {
				// The type is normalized the same way as in the filter, so the contains check
				// below compares like values.
				String structType = cfStructureTypeMap.get(cfName) == null ? null :
					(cfStructureTypeMap.get(cfName).get(structName).equals("CACH") ? "CACHE" : cfStructureTypeMap.get(cfName).get(structName));
				
				if(!structureTypes.getValue().contains(structType)) continue;
				
				CPV encState = cfEncrStatusMap.get(cfName) 		== null ? null : cfEncrStatusMap.get(cfName).get(structName);
				CPV encTime = cfEncrTimeMap.get(cfName)			== null ? null : cfEncrTimeMap.get(cfName).get(structName);
				CPV notEncTime = cfNotEncrTimeMap.get(cfName)	== null ? null : cfNotEncrTimeMap.get(cfName).get(structName);
				CPV dataXfer = cfDataXferMap.get(cfName)		== null ? null : cfDataXferMap.get(cfName).get(structName);
				
				CPV requestRate = cfReqRateMap.get(cfName)	 		== null ? null : cfReqRateMap.get(cfName).get(structName);
				CPV synchPerc   = cfSynchPercentMap.get(cfName)	== null ? null : cfSynchPercentMap.get(cfName).get(structName);

				
				// The key is the CF name joined directly to the structure name. The first record
				// for a key is kept and later ones are logged and dropped. The same string is what
				// the key-items filter holds.
				String key = cfName + structName;
				if(dataMap.containsKey(key)) {
					System.out.println("Found another one for " + key);
					continue;
				}
				
				// A structure counts as encrypted when the largest value in its encryption-state
				// series is exactly 1.0.
				CFEncryptionRec rec = new CFEncryptionRec(cfName, structName, structType, encState.max() == 1.0, dataXfer, requestRate, synchPerc);
				
				// Cost comes from the encrypted-time series when present, otherwise from the
				// not-encrypted series; when neither exists, estCost stays null.
				if(encTime != null) {
					rec.setEstCost(encTime);
				} else if(notEncTime != null) {
					rec.setEstCost(notEncTime);
				} else {
					System.out.println("Neither were not null for " + key);
				}
				dataMap.put(key, rec);
				
			}
		}
		
		// Arguments are swapped in the compare call, giving a descending order.
		Comparator<CFEncryptionRec> LIST_DESCENDING_ORDER = new Comparator<CFEncryptionRec>() {
		    @Override
		    public int compare(CFEncryptionRec l1, CFEncryptionRec l2) {
		        return Double.compare(l2.getTotalValidDataXfer(), l1.getTotalValidDataXfer());
		    }
		};
		
		// Apply the key structure options
		List<CFEncryptionRec> records = new ArrayList<>();
		for(String key : dataMap.keySet()) {
			boolean isKey = keyItems.getValue().contains(key);
			// In the ALL state both tests are false, so every record is kept. In KEY_ONLY, records
			// whose key is not a key item are skipped. In NO_KEY, key items are skipped.
			if(!isKeyOnly() ? isNotKeyOnly() && isKey :  !isKey) continue;
			
			records.add(dataMap.get(key));
		}
		Collections.sort(records, LIST_DESCENDING_ORDER);
		
		dataMap.clear();
		dataMap = null;
		
		return records;
	}



	public List<CFEncryptionRec> getAllRecs() {
		return allRecs;	
	}
	

	// ----------------------------------
	// Filter methods
	// ----------------------------------
	public void setSelectedCFNames(String name, boolean process) {
		// The old set is copied before the change because PropertyChangeSupport fires nothing when
		// the old and new values are equal.
		Set<String> oldVal = new HashSet<>(cfNames.getValue());
		
		if(process) {
			cfNames.add(name);
		} else {
			cfNames.remove(name);
		}
		
		pcs.firePropertyChange("CF Names", oldVal, cfNames.getValue());
	}
	public void setSelectedCFNames(Set<String> CFNames) {
		// The event is fired before the filter is updated, and carries the given set as its new
		// value.
		pcs.firePropertyChange("CF Names", cfNames.getValue(), CFNames);
		cfNames.setProcessNames(CFNames);
	}
	public Set<String> getSelectedCFNames() {
		return cfNames.getValue();
	}
	
	
	public void setSelectedCFStructTypes(String type, boolean process) {
		Set<String> oldVal = new HashSet<>(structureTypes.getValue());
		
		if(process) {
			structureTypes.add(type);
		} else {
			structureTypes.remove(type);
		}
		
		pcs.firePropertyChange("Structure Types", oldVal, structureTypes.getValue());
	}
	public void setSelectedCFStructTypes(Set<String> selectedCFStructTypes) {
		pcs.firePropertyChange("Structure Types", structureTypes.getValue(), selectedCFStructTypes);
		structureTypes.setProcessTypes(selectedCFStructTypes);
	}
	public Set<String> getSelectedCFStructTypes() {
		return structureTypes.getValue();
	}
	
	public Set<String> getValidCFNames() {
		return cfNames.getValidNames();
	}
	public Set<String> getValidCFStructTypes() {
		return structureTypes.getValidTypes();
	}
	
	
	public boolean isCFUnsupported() {
		return cfUnsupported;
	}
	

	public void addRemoveKeyItem(String item, boolean add) {
		if(add) {
			// Adding is guarded so an item appears once; removal needs no check.
			if(!keyItems.getValue().contains(item)) keyItems.add(item);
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
		// While locked, the events fired by each reset are passed to listeners without rebuilding;
		// the single updateModel below does the rebuild.
		modelLocked = true;
		
		keyItems.reset();
		keyOnly.reset();
		cfNames.reset();
		structureTypes.reset();
		
		if(dataLoaded) updateModel();
		modelLocked = false;
	}
	
	public SmartText getFilterSMT(boolean ignoreKey) {
		return getFilterSMT(getDataSpanString(), ignoreKey);
	}
	
	public SmartText getFilterSMT(String dataSpan, boolean ignoreKey) {
		FilterSMTBundle fb = new FilterSMTBundle();
		
		fb.putFilter("Time", String.class, bnaData.getTimeFilterString());
		fb.putFilter("Data Span", String.class, dataSpan);
		
		fb.putFilter("CF Name", Set.class, getSelectedCFNames());
		fb.putFilter("Structure Type", Set.class, getSelectedCFStructTypes());
		
		// The key structure count is shown only in key-only mode, and is left out when the caller
		// passes ignoreKey.
		if(isKeyOnly() && !ignoreKey) {
			fb.putFilter("Key Structure<br>Count", Integer.class, getKeyItems().size());
		}
		fb.putFilter("Key Options", String.class, keyOnly.getValueAsString());
		
		return fb.getFilterSMT();
	}
	
	/**
	 * Returns the earliest and latest valid sample times. When no sample is valid, it falls back
	 * to the configured start and end dates. For example, valid 11:00 to 13:00 gives "11:00 to
	 * 13:00" in BNAData's format.
	 */
	private String getDataSpanString() {
		LocalDateTime first = null, last = null;
		boolean[] validSamples = EncryptionCalcs.getSingleton().getValidSamples();
		for(int s=0; s<dts.length; ++s) {
			if(validSamples[s]) {
				if(first == null || first.isAfter(dts[s])) first = dts[s];
				if(last == null || last.isBefore(dts[s]))  last  = dts[s];
			}
		}
		
		LocalDateTime start = first == null ? bnaData.getStartDate() : first;
		LocalDateTime end   = last  == null ? bnaData.getEndDate()   : last;
		
		return BNAData.dateTimeFmt.format(start) + " to " + BNAData.dateTimeFmt.format(end);
	}
	// End Filter methods
	
	
	// ---------------------------------------------------------------
	// Property Change event handler
	// ---------------------------------------------------------------
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Time-window changes come from the data settings rather than a filter, and are handled
		// here by rebuilding once the data is loaded.
		if((evt.getPropertyName().equals("Time Limit") || evt.getPropertyName().equals("Start Date") || evt.getPropertyName().equals("End Date")) &&
				dataLoaded) updateModel();
		
		
		// Fire property changed event for the filter
		if(evt.getSource() instanceof BNAFilter && dataLoaded) {
			pcs.firePropertyChange(evt);
			
			// If the model is locked, the locking code updates the model when it is done
			if(!modelLocked) {
				updateModel();
			}
		}
	}


	@Override
	public String getName() {
		return "Coupling Facility Encryption";
	}


	@Override
	public List<BNAFilter<?>> getAllFilters() {
		// Filters are listed in a fixed order: CF names, structure types, key items, then key-only
		// state.
		return Collections.unmodifiableList( Stream.of(
				cfNames,
				structureTypes,
				keyItems,
				keyOnly
		).collect(Collectors.toList())); 
	}

}
