package com.ibm.cpstools.zBNA.model.edcdsencryption;

import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.MainPanel.PgmerInfo;
import com.ibm.cpstools.zBNA.Parser.DATParser;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.filters.BNAFilter;
import com.ibm.cpstools.zBNA.filters.DSNExcludeMask;
import com.ibm.cpstools.zBNA.filters.DSNIncludeMask;
import com.ibm.cpstools.zBNA.filters.DataSetType;
import com.ibm.cpstools.zBNA.filters.KeyDataSets;
import com.ibm.cpstools.zBNA.filters.KeyOnly;
import com.ibm.cpstools.zBNA.gui.FilterSMTBundle;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionModel;
import com.ibm.cpstools.zBNA.model.zedc.EDCModel;
import com.ibm.cpstools.zBNA.model.zedc.EDCRec;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class EDCDSEncryptionModel extends BNAModel {


	/// Sub-class holders
	public List<EDCDSRec> allRecs;
	private EDCModel edcModel;
	private List<EDCRec> edcRecs;
	private DataSetType dsType;

	public static final Set<Raw426Rec.DSType> VALID_DS_TYPES =
			Collections.unmodifiableSet(EnumSet.of(Raw426Rec.DSType.PHYS_SEQ, Raw426Rec.DSType.EXT_PHYS_SEQ));

	public static final Set<Raw426Rec.DSType> INVALID_DS_TYPES =
			Collections.unmodifiableSet(EnumSet.allOf(Raw426Rec.DSType.class).stream()
			.filter(r -> !VALID_DS_TYPES.contains(r))
			.collect(Collectors.toCollection(() -> EnumSet.noneOf(Raw426Rec.DSType.class))));

	private DSNIncludeMask dsnInc;
	private DSNExcludeMask dsnExc;
	private KeyOnly keyOnly;




	/**
	 * Creates the model for the given analyzer
	 *
	 * @param zBNA
	 */
	public EDCDSEncryptionModel(zOSBatchNetAnalyzer zBNA) {
		super(zBNA);
	}

	public EDCDSEncryptionModel(zOSBatchNetAnalyzer zBNA, boolean initData) {
		super(zBNA, initData);
	}

	/**
	 * Adds PropertyChangeListener to PropertyChangeSupport object
	 *
	 * @param pcl PropertyChangeListener to add
	 */
	@Override
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		pcs.addPropertyChangeListener(pcl);
	}

	/**
	 * Removes PropertyChangeListener from PropertyChangeSupport object
	 *
	 * @param pcl PropertyChangeListener to remove
	 */
	@Override
	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		pcs.removePropertyChangeListener(pcl);
	}


	/**
	 * Initializes all of the BNAFilter sub-classes
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void initFilters( ) {
		keyItems = new KeyDataSets();
		keyItems.addPropertyChangeListener(this);

		dsType = new DataSetType();
		dsType.addPropertyChangeListener(this);

		dsnInc = new DSNIncludeMask();
		dsnInc.addPropertyChangeListener(this);

		dsnExc = new DSNExcludeMask();
		dsnExc.addPropertyChangeListener(this);

		keyOnly = new KeyOnly();
		keyOnly.addPropertyChangeListener(this);
	}

	@Override
	public void initDataMembers( ) {

		// Clear out the existing data
		if ( dataLoaded ) {
			updateModelGlobalChange();
			return;
		}

		// Create and register for notices about EDC rec
		// updates, i.e., filtering or global filtering
		edcModel = new EDCModel(zBNA);
		// Registered so propertyChange() receives "EDCFilteredRecs Updated" when the zEDC data is
		// refiltered.
		edcModel.addPropertyChangeListener(this);

		edcRecs = edcModel.getRecs();

		// After we have the data and filtered all the recs by record values, we
		// remove the ineligible and already encrypted data sets
		System.out.println("EDCRecs before removing DS Encryption Ineligibles: " + edcRecs.size());
		// Removes entries in place, both from the list from getRecs() and from each record's 42
		// list.
		removeIneligibleRecords(edcRecs);
		System.out.println("EDCRec List after removing DS Encryption Ineligibles: " + edcRecs.size());
		
		// Set the data types present
		Set<Raw426Rec.DSType> dataPresent = EnumSet.noneOf(Raw426Rec.DSType.class);
		for ( EDCRec edcRec : edcRecs ) {
			List<Raw426Rec> fortytwos = edcRec.get42s();
			for ( Raw426Rec rec42 : fortytwos ) {
				dataPresent.add(rec42.getDSType());
			}
		}
		dsType.setDataPresent(dataPresent);

		// Set eligibility values
		dsType.setIneligibleTypes(INVALID_DS_TYPES);

		createAllRecords();

		// Set last. Until now, propertyChange() ignores filter events, so the setup above cannot
		// start a rebuild.
		dataLoaded = true;

	}

	@Override
	public void updateModel() {
		createAllRecords();
		pcs.firePropertyChange("EDCDS Model Update", null, null);
	}

	/**
	 * Rebuilds the records after a global filter change.
	 */
	public void updateModelGlobalChange() {
		// We only have to update the underlying zEDC model and then create
		// all the recs from that model

		edcModel.updateModelGlobalChange();

		edcRecs = edcModel.getRecs();
		// Pruning must run before createAllRecords(), which reads the first 42 record of each EDC
		// record.
		removeIneligibleRecords(edcRecs);

		createAllRecords();

	}


	private void createAllRecords( ) {

		Map<String, EDCDSRec> dataMap = new HashMap<String, EDCDSRec>();
		// Loop thru the EDC data and add filtered items
		for ( EDCRec edcRec : edcRecs ) {

			boolean isKey = false;
			isKey = keyItems.getValue().contains(edcRec.getDSN());

			// Skip rows excluded by the KEY ONLY / NOT KEY setting; rows that are
			// NOT a key are also checked against the allowable DS types and the DSN masks
			if ( isKeyOnly() ? !isKey : isNotKeyOnly() && isKey ) continue;

			if ( !isKey ) {
				// Only the first 42 record's type is checked. get(0) is safe because
				// removeIneligibleRecords() drops every EDC record left with no 42 records.
				if ( !dsType.getProcessThisType().contains(edcRec.get42s().get(0).getDSType()) ) continue;

				if ( dsnInc != null && dsnInc.getValue().size() > 0 ) {
					boolean match = false;
					for ( String s : dsnInc.getValue() ) {

						// Turns a DSN mask into a regex. "." must be escaped before "?" becomes
						// ".", or the new dot would be escaped too. For example, "A.B*" becomes
						// "A\.B.*?". matches() needs the whole DSN to match, so a mask with no "*"
						// matches one exact name.
						s = s.replace( ".", "\\." ).replace( "?", "." ).replace( "*", ".*?").replace("$", "\\$");
						if ( edcRec.getDSN().matches(s) ) {
							match = true;
							break;
						}
					}
					if ( !match ) continue;
				}

				if ( dsnExc != null && dsnExc.getValue().size() > 0 ) {
					boolean match = false;
					for ( String s : dsnExc.getValue() ) {

						s = s.replace( ".", "\\." ).replace( "?", "." ).replace( "*", ".*?").replace("$", "\\$");
						if ( edcRec.getDSN().matches(s) ) {
							match = true;
							break;
						}
					}
					if ( match ) continue;
				}
			}

			EDCDSRec er = new EDCDSRec(edcRec);


			// Records with the same DSN and encrypted text share a key, so the later one replaces
			// the earlier in the map.
			String key = er.getDSN() + er.getEncrypted();
			dataMap.put(key, er);
		}

		Comparator<EDCDSRec> LIST_DESCENDING_ORDER = new Comparator<EDCDSRec>() {
			@Override
			public int compare(EDCDSRec l1, EDCDSRec l2) {
				return Long.compare(l2.getCompressedMBTransferred(), l1.getCompressedMBTransferred());
			}
		};

		allRecs = new ArrayList<EDCDSRec>();

		if ( DATParser.debug ) System.out.println("dataMap.keySet().size() = " + dataMap.keySet().size());
		for ( String key : dataMap.keySet() ) {
			allRecs.add(dataMap.get(key));
		}
		// Sorts largest compressed MB first; the arguments are swapped to get descending order.
		Collections.sort(allRecs, LIST_DESCENDING_ORDER);
		dataMap.clear();
		dataMap = null;

		// Logs the record count after each rebuild.
		zBNA.pgmInfo.add(new PgmerInfo("EDC + DS Encryption RECORDCOUNT = " + allRecs.size() ));

	}

	/**
	 * Remove 42 records which are inherently not candidates because they're already encrypted,
	 * have no encryption data, an ineligible compression type, DS Type or block size, or are
	 * temp data sets. Also remove any EDC record which no longer has any 42 records associated with it.
	 *
	 * @param edcRecs
	 */
	private void removeIneligibleRecords(List<EDCRec> edcRecs) {
		Iterator<EDCRec> edcItr = edcRecs.iterator();
		while ( edcItr.hasNext() ) {
			EDCRec edcRec = edcItr.next();
			List<Raw426Rec> fortytwos = edcRec.get42s();
			// An iterator is used so entries can be removed while looping. The first matching rule
			// removes the record and the rest are not checked.
			Iterator<Raw426Rec> fortytwoItr = fortytwos.iterator();
			while ( fortytwoItr.hasNext() ) {
				Raw426Rec rec42 = fortytwoItr.next();
				if ( rec42.getCompressionTypeAsString().equals(Raw426Rec.COMPRESSION_TYPES[3]) ) {
					fortytwoItr.remove();
				} else if ( rec42.getEncrypted().equals("Yes") ) {
					fortytwoItr.remove();
				} else if ( !Raw426Rec.hasEncryptionData(rec42.getBuf()) ) {
					// Skip if EDC record by itself has no required encryption data
					fortytwoItr.remove();
				} else if ( DSEncryptionModel.INELIGIBLE_DS_TYPES.contains(rec42.getDSType()) ) {
					fortytwoItr.remove();
				} else if ( rec42.getBlockSize() < 16 ) {
					fortytwoItr.remove();
				} else if ( DSEncryptionModel.checkForTempDS(rec42) ) {
					fortytwoItr.remove();
				}
			}
			// No more 42 records, the EDC rec should be removed as well
			if ( edcRec.get42s().size() <= 0) {
				edcItr.remove();
			}
		}
	}

	public List<EDCDSRec> getAllRecs() {
		return allRecs;
	}

	public List<String> getDsnInc() {
		return dsnInc.getValue();
	}

	/**
	 *  NOTE: Calling this method will cause a model refresh (repopulating the model's
	 *  many dependent data sets). Watch out for major slowdowns if you repeatedly call it
	 *  inside a loop!
	 *
	 * @param dsnInc
	 */
	public void setDsnInc(List<String> dsnInc) {
		// Fired before the value is set. PropertyChangeSupport sends nothing when old and new are
		// equal and non-null, for example when the same list is passed back.
		pcs.firePropertyChange("DSN Include", this.dsnInc.getValue(), dsnInc);

		this.dsnInc.setValue(dsnInc);
	}

	public List<String> getDsnExc() {
		return dsnExc.getValue();
	}

	/**
	 *  NOTE: Calling this method will cause a model refresh (repopulating the model's
	 *  many dependent data sets). Watch out for major slowdowns if you repeatedly call it
	 *  inside a loop!
	 *
	 * @param dsnExc
	 */
	public void setDsnExc(List<String> dsnExc) {
		// Fired before the value is set; the equal-value rule above also applies.
		pcs.firePropertyChange("DSN Exclude", this.dsnExc.getValue(), dsnExc);

		this.dsnExc.setValue(dsnExc);
	}

	public Set<Raw426Rec.DSType> getDataPresent() {
		return dsType.getDataPresent();
	}

	public Set<Raw426Rec.DSType> getProcessThisType() {
		return dsType.getProcessThisType();
	}

	/**
	 *  NOTE: Calling this method will cause a model refresh (repopulating the model's
	 *  many dependent data sets). Watch out for major slowdowns if you repeatedly call it
	 *  inside a loop!
	 *
	 * @param types
	 */
	public void setProcessThisType(Set<Raw426Rec.DSType> types) {
		// Takes a snapshot before the change, so the event's old and new values can differ.
		// EnumSet.copyOf throws on an empty collection that is not an EnumSet, so an empty set
		// maps to emptySet().
		Set<Raw426Rec.DSType> oldVal = dsType.getProcessThisType().size() == 0 ? Collections.emptySet() : EnumSet.copyOf(dsType.getProcessThisType());
		dsType.setProcessThisType(types);

		pcs.firePropertyChange("Process This Type", oldVal, dsType.getProcessThisType());

	}

	/**
	 *  NOTE: Calling this method will cause a model refresh (repopulating the model's
	 *  many dependent data sets). Watch out for major slowdowns if you repeatedly call it
	 *  inside a loop!
	 *
	 * @param type
	 * @param process
	 */
	public void setProcessThisType(Raw426Rec.DSType type, boolean process) {
		// Snapshot taken before the change; same empty-set rule as the method above.
		Set<Raw426Rec.DSType> oldVal = dsType.getProcessThisType().size() == 0 ? Collections.emptySet() : EnumSet.copyOf(dsType.getProcessThisType());

		if ( process ) {
			dsType.addProcessThisType(type);
		} else {
			dsType.removeProcessThisType(type);
		}

		pcs.firePropertyChange("Process This Type", oldVal, dsType.getProcessThisType());
	}

	/**
	 * @param item
	 * @param add
	 */
	public void addRemoveKeyItem(String item, boolean add) {
		if ( add ) {
			if ( !keyItems.getValue().contains(item) ) {
				keyItems.add(item);
			}
		} else {
			keyItems.remove(item);
		}
	}

	public KeyOnly.State getKeyOnly() {

		return keyOnly.getValue();
	}

	public boolean isKeyOnlyShowAll( ) {
		if ( keyOnly.getValue() == KeyOnly.State.ALL )
			return true;

		return false;
	}

	public boolean isKeyOnly( ) {

		if ( keyOnly.getValue() == KeyOnly.State.KEY_ONLY )
			return true;

		return false;
	}

	/**
	 * <p>True only in the NO_KEY state, which is not the same as !isKeyOnly()
	 * since the ALL state is neither. For instance, compare:</p>
	 * <pre>
	 * 	if ( model.isKeyOnly() )
	 * 		//Do something for Key Only state
	 *  else
	 *  	//Do something where key is disregarded
	 *  </pre>
	 * <p>vs.</p>
	 * <pre>
	 * 	if ( model.isKeyOnly() )
	 * 		//Do something for Key Only state
	 *  else if (model.isNotKeyOnly)
	 *  	//Do something where key is disregarded
	 *  </pre>
	 *
	 * @return
	 */
	public boolean isNotKeyOnly( ) {

		if ( keyOnly.getValue() == KeyOnly.State.NO_KEY )
			return true;

		return false;
	}


	/**
	 *  NOTE: Calling this method will cause a model refresh (repopulating the model's
	 *  many dependent data sets). Watch out for major slowdowns if you repeatedly call it
	 *  inside a loop!
	 *
	 * @param b
	 */
	public void setKeyOnly(KeyOnly.State b) {
		keyOnly.setValue(b);
	}


	/**
	 * Resets all local values to their defaults.
	 *
	 *  NOTE: Calling this method will cause a model refresh (repopulating the model's
	 *  many dependent data sets). Watch out for major slowdowns if you repeatedly call it
	 *  inside a loop!
	 */
	@Override
	public void clearFilters() {
		// While locked, filter events that reset() raises are still forwarded but do not rebuild
		// the model. The rebuild then happens once, below, instead of once per reset filter.
		modelLocked = true;

		dsType.reset();
		keyItems.reset();
		keyOnly.reset();
		dsnInc.reset();
		dsnExc.reset();

		if ( dataLoaded )
			updateModel();

		modelLocked = false;
	}


	/**
	 * @param dataPresent
	 */
	private void setDataPresent(Set<Raw426Rec.DSType> dataPresent) {
		dsType.setDataPresent(dataPresent);
		pcs.firePropertyChange("Data Present", null, null);
	}




	/**
	 * Get filters as an HTML table format. When <code>ignoreKey</code> is set, the key
	 * data set count is left out.
	 *
	 * @param ignoreKey
	 * @return SmartTextHTML String with details of available filters and applied values
	 */
	public SmartText getFilterSMT(boolean ignoreKey) {
		return getFilterSMT(getDataSpanString(), ignoreKey);
	}

	/**
	 * Get filters as an HTML table format. When <code>ignoreKey</code> is set, the key
	 * data set count is left out.
	 *
	 * @param dataSpan
	 * @param ignoreKey
	 * @return SmartTextHTML String with details of available filters and applied values
	 */
	public SmartText getFilterSMT(String dataSpan, boolean ignoreKey) {
		FilterSMTBundle fb = new FilterSMTBundle();
		fb.putFilter("Time", String.class, bnaData.getTimeFilterString());
		fb.putFilter("Data Span", String.class, dataSpan);
		fb.putFilter("Data Set Type", java.util.Set.class, dsType.getProcessThisType());

		// Mask rows appear only when a mask is set.
		if ( getDsnInc().size() > 0 )
			fb.putFilter("DSN Include Mask", java.util.List.class, getDsnInc());

		if ( getDsnExc().size() > 0 )
			fb.putFilter("DSN Exclude Mask", java.util.List.class, getDsnExc());
		// The key count is shown only in KEY_ONLY state and when ignoreKey is false.
		if ( isKeyOnly() && !ignoreKey )
			fb.putFilter("Key Data Set<br>Count", Integer.class, getKeyItems().size());
		fb.putFilter("Key Options", String.class, keyOnly.getValueAsString());

		return fb.getFilterSMT();
	}

	/**
	 * Returns data span as String
	 *
	 * @return
	 */
	public String getDataSpanString( ) {
		List<LocalDateTime> dts = allRecs.stream()
				.map(EDCDSRec::get426Recs)
				.flatMap(Collection::stream)
				.map(Raw426Rec::getSmfDate)
				.sorted()
				.collect(Collectors.toCollection(ArrayList<LocalDateTime>::new));

		// Falls back to the original data span when no records are left or the boundary date is
		// null.
		LocalDateTime start = dts.isEmpty() || dts.get(0) == null ? bnaData.origStartDT : dts.get(0);
		LocalDateTime end = dts.isEmpty() || dts.get(dts.size() - 1) == null ? bnaData.origEndDT : dts.get(dts.size() - 1);

		return BNAData.dateTimeFmt.format(start) + " to " + BNAData.dateTimeFmt.format(end);
	}



	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Re-prunes the refreshed zEDC records and recomputes which DS types are present. It does
		// not rebuild allRecs here.
		if ( evt.getPropertyName().equals("EDCFilteredRecs Updated") && dataLoaded ) {
			System.out.println("zEDC + DS Model Received Property Change for EDCFilteredRecs Updated");

			edcRecs = edcModel.getRecs();
			System.out.println("EDCRecs before removing DS Encryption Ineligibles: " + edcRecs.size());
			removeIneligibleRecords(edcRecs);
			Set<Raw426Rec.DSType> newDataPresent = EnumSet.noneOf(Raw426Rec.DSType.class);
			for ( EDCRec rec : edcRecs ) {
				List<Raw426Rec> fortytwos = rec.get42s();
				for ( Raw426Rec rec42 : fortytwos ) {
					newDataPresent.add(rec42.getDSType());
				}
			}
			setDataPresent(newDataPresent);
		}

		// Filter events are forwarded even while locked; only the rebuild is held back.
		if ( evt.getSource() instanceof BNAFilter && dataLoaded ) {

			// When we filter the data, we propagate that change (so that the GUI side
			// can listen both to the model and/or the specific filter directly)
			pcs.firePropertyChange(evt);

			// If the repercussions of this filter changing should update the
			// model do it now!
			if ( !modelLocked )
				updateModel();

		}

	}

	/* (non-Javadoc)
	 * @see com.ibm.cpstools.zBNA.model.BNAModel#getName()
	 */
	@Override
	public String getName() {
		return EDCDSEncryptionFilterReadWrite.getSingleton().getAppName();
	}

	/* (non-Javadoc)
	 * @see com.ibm.cpstools.zBNA.model.BNAModel#getAllFilters()
	 */
	@Override
	public List<BNAFilter<?>> getAllFilters() {
		// Fixed order: type, include mask, exclude mask, key items, key-only state.
		return Collections.unmodifiableList(Stream.of(dsType, dsnInc, dsnExc, keyItems, keyOnly).collect(Collectors.toList()));
	}



}
