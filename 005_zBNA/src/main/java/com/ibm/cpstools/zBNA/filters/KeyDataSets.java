package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionModel;
import com.ibm.cpstools.zBNA.model.edcdsencryption.EDCDSEncryptionModel;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;
import com.ibm.cpstools.zBNA.model.topdataset.TopDataSetModel;
import com.ibm.cpstools.zBNA.model.zedc.EDCModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Controls BNA Calculations for Key Data Sets.
 */
public class KeyDataSets extends KeyItems {


	/** Default constructor.
	 */
	public KeyDataSets() {
		this.value = new ArrayList<String>();
	}
	
	/** Copy constructor.  Duplicates the original Key Data Sets value.
	 * @param original the original Key Data Sets to copy
	 */
	private KeyDataSets(KeyDataSets original) {
		// Copies the items into a new list. The new PropertyChangeSupport from the superclass
		// means listeners are not carried over.
		this.value = new ArrayList<String>(original.value);
	}

	/**
	 * @return Filter Name "Key Data Sets"
	 */
	@Override
	public String getName() {
		return "Key Data Sets";
	}

	/**
	 * @return Empty List of strings.
	 */
	@Override
	public List<String> getDefaultValue() {
		return Collections.emptyList();
	}

	/**
	 * @return No Key Data Sets
	 */
	@Override
	public String getDefaultValueAsString() {
		return "No Key Data Sets";
	}

	/**
	 * @return Compatible models.
	 */
	@Override
	public Set<Class<? extends BNAModel>> getCompatibleModels() {
		// Builds a new read-only set on every call. Callers comparing results should use equals,
		// not identity.
		return Collections.unmodifiableSet(
				Stream.of(
						DSEncryptionModel.class,
						EDCModel.class,
						EDCDSEncryptionModel.class,
						HyperLinkModel.class,
						TopDataSetModel.class).collect(Collectors.toSet()));
	}

	/**
	 * @return Portability.
	 */
	@Override
	public boolean isPortable() {
		return true;
	}
	
	/** Returns a copy of this filter.
	 * Provides a workaround for Java's lack of self type.
	 * (Satisfies BNAFilter interface.)
	 * @return Copy of the filter.
	 */
	@Override
	public BNAFilter<List<String>> copyOf() {
		return new KeyDataSets(this);
	}

	/** Copy from another filter.
	 * @param source the source filter to copy from
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void copyFrom(BNAFilter<?> source) {
		if (source instanceof KeyDataSets) {
			// Copied before the in-place clear so that the old and new values can differ in the
			// event.
			List<String> oldVal  = new ArrayList<String>(this.value);
			this.value.clear();
			this.value.addAll((List<String>) source.getValue());
			// Lists compare by equals, so copying identical items fires no event.
			pcs.firePropertyChange(
					getName(), 
					oldVal, 
					getValue());
		}
	}

	/** Resets the filter to its default value.
	 */
	@Override
	public void reset() {
		List<String> oldVal = new ArrayList<String>(this.value);
		this.value.clear();
		// If the list is already empty, old equals new and no event is sent.
		pcs.firePropertyChange(
				getName(), 
				oldVal, 
				getDefaultValue());
	}

}
