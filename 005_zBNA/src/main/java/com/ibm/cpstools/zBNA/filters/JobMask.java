package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionModel;
import com.ibm.cpstools.zBNA.model.edcdsencryption.EDCDSEncryptionModel;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;
import com.ibm.cpstools.zBNA.model.topdataset.TopDataSetModel;
import com.ibm.cpstools.zBNA.model.zedc.EDCModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Controls BNA Calculations for Job Include and Job Exclude Masks.
 * Stored as a list of strings.
 * Empty value is the same as having no mask 
 */
public abstract class JobMask implements BNAFilter<List<String>> {
	
	/**
	 * List of masks.
	 * Duplicates are not prevented.
	 */
	List<String> value;
	
	/**
	 * Compatible models.
	 */
	final Set<Class<? extends BNAModel>> compatibleModels = 
			Stream.of(
					TopDataSetModel.class, 
					EDCModel.class, 
					DSEncryptionModel.class, 
					EDCDSEncryptionModel.class, 
					HyperLinkModel.class
			).collect(Collectors.toSet());
	
	/**
	 * Handles property change events.
	 */
	final PropertyChangeSupport pcs = new PropertyChangeSupport(this);


	
	@Override
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		this.pcs.addPropertyChangeListener(pcl);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		this.pcs.removePropertyChangeListener(pcl);
	}
	
	/**
	 * @return String implementing differentiation between include and exclude masks
	 */
	@Override
	public abstract String getName();
	
	/**
	 * Returns unmodifiable list.
	 */
	@Override
	public List<String> getValue() {
		// This is a read-only view, not a copy, so it follows later add, remove and clear calls on
		// the same list.
		return Collections.unmodifiableList(this.value);
	}

	/** Sets the list of mask patterns used as the filter.
	 * @param masks new list of mask patterns as strings
	 */
	public void setValue(List<String> masks) {
		// Replaces the list object. Views returned earlier by getValue keep showing the previous
		// list. No event fires.
		this.value = masks;
	}
	
	/**
	 * Add mask.
	 * @param mask mask to add
	 */
	public void add(String mask) {
		// Duplicates are accepted, as the field comment states, and no event fires.
		this.value.add(mask);
	}
	
	/***
	 * Removes mask.
	 * @param mask mask to remove
	 */
	public void remove(String mask) {
		// Removes only the first equal mask. A mask that is absent leaves the list unchanged.
		this.value.remove(mask);
	}
	
	/**
	 * Removes mask by index.
	 * @param index mask position
	 */
	public void remove(int index) {
		// An index outside 0 to size-1 throws IndexOutOfBoundsException.
		this.value.remove(index);
	}
	
	/**
	 * Clears all values (job masks)
	 */
	public void clear() {
		this.value.clear();
	}

	/**
	 * @return List of patterns as string.
	 */
	@Override
	public String getValueAsString() {
		// An empty list means no mask, so the subclass's default text is shown instead of "[]".
		return this.value.isEmpty() ? getDefaultValueAsString() : this.value.toString();
	}

	/**
	 * @return Empty list of strings.
	 */
	@Override
	public abstract List<String> getDefaultValue();

	/**
	 * @return Text shown when there are no masks.
	 */
	@Override
	public abstract String getDefaultValueAsString();

	@Override
	public Set<Class<? extends BNAModel>> getCompatibleModels() {
		// Each instance builds its own set. Callers get a read-only view of it.
		return Collections.unmodifiableSet(this.compatibleModels);
	}

	/**
	 * @return Portability.
	 */
	@Override
	public boolean isPortable() {
		// Include and exclude masks are portable, unlike the job class, instance, pattern and IO
		// time filters.
		return true;
	}

	/** Get tag: "JobInclude" or "JobExclude".
	 * @return Filter tag.
	 */
	@Override
	public abstract String getTag();

	/** Returns a copy of this filter.
	 * Provides a workaround for Java's lack of self type.
	 * (Satisifies BNAFilter interface.)
	 */
	@Override
	public abstract BNAFilter<List<String>> copyOf();

	/** Copy from another filter.
	 * @param source the source filter to copy from
	 */
	@Override
	public abstract void copyFrom(BNAFilter<?> source);

	/** Resets the filter to its default value.
	 */
	@Override
	public abstract void reset();
}
