package com.ibm.cpstools.zBNA.filters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Controls BNA Calculations for Job Include Mask.
 * See {@link com.ibm.cpstools.zBNA.filters.JobMask}
 * for detailed information.
 */
public class JobIncludeMask extends JobMask {


	/** Default constructor.
	 */
	public JobIncludeMask() {
		this.value = new ArrayList<String>();
	}
	
	/** Copy constructor.  Duplicates the original Job Include mask value.
	 * @param original the original Job Include Mask to copy
	 */
	private JobIncludeMask(JobIncludeMask original) {
		// Gets its own list, and a new PropertyChangeSupport from the superclass, so listeners are
		// not copied.
		this.value = new ArrayList<String>(original.value);
	}

	/**
	 * @return Filter Name "Job Name Include Mask"
	 */
	@Override
	public String getName() {
		return "Job Name Include Mask";
	}

	/**
	 * @return Empty List of strings.
	 */
	@Override
	public List<String> getDefaultValue() {
		return Collections.emptyList();
	}

	/**
	 * @return No Job Name Include Masks
	 */
	@Override
	public String getDefaultValueAsString() {
		return "No Job Name Include Masks";
	}

	/** Get tag: "JobInclude".
	 * @return Filter tag.
	 */
	@Override
	public String getTag() {
		return "JobInclude";
	}

	/** Returns a copy of this filter.
	 * Provides a workaround for Java's lack of self type.
	 * (Satisfies BNAFilter interface.)
	 * @return Copy of the filter.
	 */
	@Override
	public BNAFilter<List<String>> copyOf() {
		return new JobIncludeMask(this);
	}

	/** Copy from another filter.
	 * @param source the source filter to copy from
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void copyFrom(BNAFilter<?> source) {
		List<String> oldVal;
		if (source instanceof JobIncludeMask) {
			oldVal = new ArrayList<String>(this.value);
			// The old list is copied before the in-place clear. Otherwise old and new would
			// compare equal and no event would fire.
			this.value.clear();
			this.value.addAll((List<String>) source.getValue());
			// The property name is the literal "Job Include", not getName(). Listeners that filter
			// by name must match this string.
			pcs.firePropertyChange(
					"Job Include", 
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
				"Job Include", 
				oldVal, 
				getDefaultValue());
	}
}
