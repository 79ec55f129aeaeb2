package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/** Controls BNA Calculations for Job Instance Exclude.
 * Stored as a list of strings.
 */
public class JobInstanceExclude implements BNAFilter<List<String>> {
	
	/**
	 * List of job instance exclude masks.
	 */
	private List<String> value;
	
	/**
	 * Handles property change events.
	 */
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	/** Default constructor.
	 */
	public JobInstanceExclude() {
		this.value = new ArrayList<String>();
	}
	
	/** Copy constructor.  Duplicates the original Job Instance Exclude value.
	 * @param original the original Job Instance Exclude to copy
	 */
	private JobInstanceExclude(JobInstanceExclude original) {
		// Copies the masks into a new list. The new PropertyChangeSupport means the original's
		// listeners are not carried over.
		this.value = new ArrayList<String>(original.value);
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		this.pcs.addPropertyChangeListener(pcl);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		this.pcs.removePropertyChangeListener(pcl);
	}

	/**
	 * @return Filter Name "Job Instance Exclude"
	 */
	@Override
	public String getName() {
		return "Job Instance Exclude";
	}

	/**
	 * Returns unmodifiable list.
	 * Job instances are strings.
	 */
	@Override
	public List<String> getValue() {
		// This is a read-only view, not a copy, so it reflects later add, remove and clear calls
		// on the same list.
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
	 * Add exclude mask.
	 * @param mask mask to add
	 */
	public void add(String mask) {
		// Duplicates are accepted, and no event fires.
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
	 * Clears all values (excluded job instance masks)
	 */
	public void clear() {
		this.value.clear();
	}

	/**
	 * @return List of patterns as string.
	 */
	@Override
	public String getValueAsString() {
		// An empty list shows the default text rather than "[]".
		return this.value.isEmpty() ? getDefaultValueAsString() : this.value.toString();
	}

	/**
	 * @return Empty list of strings.
	 */
	@Override
	public List<String> getDefaultValue() {
		return Collections.emptyList();
	}

	/**
	 * @return No Job Instances Excluded
	 */
	@Override
	public String getDefaultValueAsString() {
		return "No Job Instances Excluded";
	}

	@Override
	public Set<Class<? extends BNAModel>> getCompatibleModels() {
		return Collections.singleton(ClassicBatchModel.class);
	}

	/**
	 * Not portable.
	 */
	@Override
	public boolean isPortable() {
		return false;
	}

	/** Get tag: "JobExclude".
	 * @return Filter tag.
	 */
	@Override
	public String getTag() {
		return "JobExclude";
	}

	/** Returns a copy of this filter.
	 * Provides a workaround for Java's lack of self type.
	 * (Satifies BNAFilter interface.)
	 * @return Copy of the filter.
	 */
	@Override
	public BNAFilter<List<String>> copyOf() {
		return new JobInstanceExclude(this);
	}

	/** Copy from another filter.
	 * @param source the source filter to copy from
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void copyFrom(BNAFilter<?> source) {
		List<String> oldVal;
		if (source instanceof JobInstanceExclude) {
			// Copied before the in-place clear so that the old and new values can differ in the
			// event.
			oldVal  = new ArrayList<String>(this.value);
			this.value.clear();
			this.value.addAll((List<String>) source.getValue());
			// The property name is the literal "Job Exclude". An identical copy fires no event
			// because the lists compare equal.
			this.pcs.firePropertyChange(
					"Job Exclude", 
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
				"Job Exclude", 
				oldVal, 
				getDefaultValue());
	}
}
