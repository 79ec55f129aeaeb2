package com.ibm.cpstools.zBNA.model.zedc;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.MainPanel.PgmerInfo;
import com.ibm.cpstools.zBNA.Parser.Raw1415Rec;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.filters.BNAFilter;
import com.ibm.cpstools.zBNA.filters.DSNExcludeMask;
import com.ibm.cpstools.zBNA.filters.DSNIncludeMask;
import com.ibm.cpstools.zBNA.filters.EDCDataSetType;
import com.ibm.cpstools.zBNA.filters.EstCompressionRatio;
import com.ibm.cpstools.zBNA.filters.KeyDataSets;
import com.ibm.cpstools.zBNA.filters.KeyOnly;
import com.ibm.cpstools.zBNA.gui.FilterSMTBundle;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

import java.beans.PropertyChangeEvent;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Builds the zEDC candidates: one EDCRec per data set of the 14/15 records, with the 42-6 records
 * of the same data set name. Data sets whose 14/15 records say they cannot use zEDC are kept apart
 * as ineligible. The filtered rows (getRecs) are rebuilt on every filter change, the candidates
 * (getAllRecs) when the global filters change.
 */
public class EDCModel extends BNAModel {

	public List<EDCRec> allRecs;
	private List<EDCRec> recs;
	private List<EDCRec> ineligibleRecs;

	private EDCDataSetType dsType;
	private DSNIncludeMask dsnInc;
	private DSNExcludeMask dsnExc;
	private EstCompressionRatio estCompRatio;
	private KeyOnly keyOnly;

	public EDCModel(zOSBatchNetAnalyzer zBNA) {
		super(zBNA);
	}

	public EDCModel(zOSBatchNetAnalyzer zBNA, boolean initData) {
		super(zBNA, initData);
	}

	@Override
	protected void initFilters() {
		keyItems = new KeyDataSets();
		keyItems.addPropertyChangeListener(this);
		dsType = new EDCDataSetType();
		dsType.addPropertyChangeListener(this);
		dsnInc = new DSNIncludeMask();
		dsnInc.addPropertyChangeListener(this);
		dsnExc = new DSNExcludeMask();
		dsnExc.addPropertyChangeListener(this);
		estCompRatio = EstCompressionRatio.getSingleton();
		keyOnly = new KeyOnly();
		keyOnly.addPropertyChangeListener(this);
	}

	@Override
	public void initDataMembers() {
		// Later calls rebuild from the records inside the current global time window.
		if (dataLoaded) {
			updateModelGlobalChange();
			return;
		}
		createAllRecords();
		dsType.setDataPresent(findDataPresent());
		filterRecords();
		dataLoaded = true;
	}

	@Override
	public void updateModel() {
		filterRecords();
		pcs.firePropertyChange("Model Update", null, null);
	}

	/**
	 * Rebuilds the candidates from the records inside the global time window, then the rows.
	 */
	public void updateModelGlobalChange() {
		createAllRecords();
		setDataPresent(findDataPresent());
		filterRecords();
		pcs.firePropertyChange("EDCFilteredRecs Updated", null, null);
	}

	private void createAllRecords() {
		Map<String, EDCRec> eligible = new LinkedHashMap<>();
		Map<String, EDCRec> ineligible = new LinkedHashMap<>();
		for (Raw1415Rec rec : lc.get1415Recs()) {
			String dsn = rec.getDSN();
			EDCRec er = eligible.containsKey(dsn) ? eligible.get(dsn) : ineligible.get(dsn);
			if (er == null) {
				er = new EDCRec(rec);
			} else {
				er.add1415(rec);
			}
			// a data set moves to the ineligible list as soon as one record is ineligible
			eligible.remove(dsn);
			ineligible.remove(dsn);
			(er.getEDCType() < 0 ? ineligible : eligible).put(dsn, er);
		}

		for (Raw426Rec rec : lc.get426Recs()) {
			EDCRec er = eligible.get(rec.getDSN());
			if (er != null) {
				er.add42(rec);
			}
		}

		allRecs = new ArrayList<>();
		for (EDCRec er : eligible.values()) {
			// without 42-6 data there is nothing to project
			if (!er.get42s().isEmpty()) {
				allRecs.add(er);
			}
		}
		allRecs.sort(Comparator.comparingLong(EDCRec::getUncompressedMBTransferred).reversed());
		ineligibleRecs = new ArrayList<>(ineligible.values());
		zBNA.pgmInfo.add(new PgmerInfo("zEDC RECORDCOUNT = " + allRecs.size() + " INELIGIBLE = " + ineligibleRecs.size()));
	}

	private boolean[] findDataPresent() {
		boolean[] present = new boolean[EDCRec.getDataSetTypes().size()];
		for (EDCRec er : allRecs) {
			present[er.getEDCType()] = true;
		}
		return present;
	}

	private void filterRecords() {
		List<EDCRec> filtered = new ArrayList<>();
		boolean[] process = dsType.getPrimitiveProcessThisType();
		for (EDCRec er : allRecs) {
			boolean isKey = keyItems.getValue().contains(er.getDSN());
			// KEY_ONLY drops data sets that are not key, NO_KEY those that are. Key data sets skip
			// the type and DSN mask tests.
			if (isKeyOnly() ? !isKey : isNotKeyOnly() && isKey) {
				continue;
			}
			if (!isKey) {
				if (!process[er.getEDCType()]) {
					continue;
				}
				if (dsnInc.getValue().size() > 0 && !matchesAny(er.getDSN(), dsnInc.getValue())) {
					continue;
				}
				if (dsnExc.getValue().size() > 0 && matchesAny(er.getDSN(), dsnExc.getValue())) {
					continue;
				}
			}
			filtered.add(er);
		}
		recs = filtered;
	}

	private static boolean matchesAny(String dsn, List<String> masks) {
		for (String s : masks) {
			// same mask translation as the other data set models: "." and "$" are literals, "?" is
			// one character and "*" any run
			s = s.replace(".", "\\.").replace("?", ".").replace("*", ".*?").replace("$", "\\$");
			if (dsn.matches(s)) {
				return true;
			}
		}
		return false;
	}

	/** The filtered rows, a new list after each update; callers may change it. */
	public List<EDCRec> getRecs() {
		return recs;
	}

	/** Every zEDC candidate, before the filters. */
	public List<EDCRec> getAllRecs() {
		return allRecs;
	}

	/** Data sets whose 14/15 records say they cannot use zEDC. */
	public List<EDCRec> getIneligibleRecs() {
		return ineligibleRecs;
	}

	public boolean[] getDataPresent() {
		return dsType.getPrimitiveDataPresent();
	}

	private void setDataPresent(boolean[] dataPresent) {
		dsType.setDataPresent(dataPresent);
		pcs.firePropertyChange("Data Present", null, null);
	}

	public boolean[] getProcessThisType() {
		return dsType.getPrimitiveProcessThisType();
	}

	public void setProcessThisType(int type, boolean process) {
		Boolean[] oldVal = Arrays.copyOf(dsType.getProcessThisType(), dsType.getSize());
		dsType.setProcessThisTypeIndex(process, type);
		pcs.firePropertyChange("Process This Type", oldVal, dsType.getProcessThisType());
	}

	public List<String> getDsnInc() {
		return dsnInc.getValue();
	}

	public void setDsnInc(List<String> dsnInc) {
		pcs.firePropertyChange("DSN Include", this.dsnInc.getValue(), dsnInc);
		this.dsnInc.setValue(dsnInc);
	}

	public List<String> getDsnExc() {
		return dsnExc.getValue();
	}

	public void setDsnExc(List<String> dsnExc) {
		pcs.firePropertyChange("DSN Exclude", this.dsnExc.getValue(), dsnExc);
		this.dsnExc.setValue(dsnExc);
	}

	public double getEstCompRatio() {
		return estCompRatio.getValue();
	}

	/**
	 * The projected ratio of data sets not compressed yet. The caller updates the model.
	 */
	public void setEstCompRatio(double cr) {
		double oldVal = estCompRatio.getValue();
		estCompRatio.setEstCompressionRatio(cr);
		pcs.firePropertyChange("Est Compression Ratio", oldVal, cr);
	}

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

	public void setKeyOnly(KeyOnly.State state) {
		keyOnly.setValue(state);
	}

	public boolean isKeyOnlyShowAll() {
		return keyOnly.getValue() == KeyOnly.State.ALL;
	}

	public boolean isKeyOnly() {
		return keyOnly.getValue() == KeyOnly.State.KEY_ONLY;
	}

	public boolean isNotKeyOnly() {
		return keyOnly.getValue() == KeyOnly.State.NO_KEY;
	}

	@Override
	public void clearFilters() {
		modelLocked = true;

		dsType.reset();
		dsnInc.reset();
		dsnExc.reset();
		estCompRatio.reset();
		keyItems.reset();
		keyOnly.reset();

		if (dataLoaded) {
			updateModel();
		}

		modelLocked = false;
	}

	public SmartText getFilterSMT(boolean ignoreKey) {
		FilterSMTBundle fb = new FilterSMTBundle();
		fb.putFilter("Time", String.class, bnaData.getTimeFilterString());
		fb.putFilter("Data Span", String.class, getDataSpanString());
		fb.putFilter("Data Set Type", String.class, dsType.getValueAsString());
		fb.putFilter("Est. Compression Ratio", String.class, CDouble.toString(getEstCompRatio(), 1) + ":1");
		if (getDsnInc().size() > 0) {
			fb.putFilter("DSN Include Mask", List.class, getDsnInc());
		}
		if (getDsnExc().size() > 0) {
			fb.putFilter("DSN Exclude Mask", List.class, getDsnExc());
		}
		if (getKeyItems().size() > 0 && !ignoreKey) {
			fb.putFilter("Key Data Set<br>Count", Integer.class, getKeyItems().size());
		}
		fb.putFilter("Key Options", String.class, keyOnly.getValueAsString());
		return fb.getFilterSMT();
	}

	private String getDataSpanString() {
		LocalDateTime first = null, last = null;
		for (EDCRec er : recs) {
			for (Raw426Rec r42 : er.get42s()) {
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
		// Filter events go on to this model's listeners and rebuild the rows unless clearFilters
		// holds the lock.
		if ((evt.getSource() instanceof BNAFilter) && dataLoaded) {
			pcs.firePropertyChange(evt);
			if (!modelLocked) {
				updateModel();
			}
		}
	}

	@Override
	public String getName() {
		return EDCFilterReadWrite.getSingleton().getAppName();
	}

	@Override
	public List<BNAFilter<?>> getAllFilters() {
		return Collections.unmodifiableList(
			Stream.<BNAFilter<?>>of(dsType, dsnInc, dsnExc, estCompRatio, keyItems, keyOnly)
				.collect(Collectors.toList())
		);
	}
}
