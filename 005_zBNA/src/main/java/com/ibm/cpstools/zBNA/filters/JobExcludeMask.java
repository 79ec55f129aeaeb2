package com.ibm.cpstools.zBNA.filters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Controls BNA Calculations for Job Exclude Mask.
 * See {@link com.ibm.cpstools.zBNA.filters.JobMask}
 * for detailed information.
 */
public class JobExcludeMask extends JobMask {


	/** Default constructor.
	 */
	public JobExcludeMask() {
		this.value = new ArrayList<String>();
	}
	
	/** Copy constructor.  Duplicates the original Job Exclude mask value.
	 * @param original the original Job Exclude Mask to copy
	 */
	private JobExcludeMask(JobExcludeMask original) {
		// Gets its own list, and a new PropertyChangeSupport from the superclass, so listeners are
		// not copied.
		this.value = new ArrayList<String>(original.value);
	}

	/**
	 * @return Filter Name "Job Name Exclude Mask"
	 */
	@Override
	public String getName() {
		return "Job Name Exclude Mask";
	}

	/**
	 * @return Empty List of strings.
	 */
	@Override
	public List<String> getDefaultValue() {
		return Collections.emptyList();
	}

	/**
	 * @return No Job Name Exclude Masks
	 */
	@Override
	public String getDefaultValueAsString() {
		return "No Job Name Exclude Masks";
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
	 * (Satisfies BNAFilter interface.)
	 * @return Copy of the filter.
	 */
	@Override
	public BNAFilter<List<String>> copyOf() {
		return new JobExcludeMask(this);
	}

	/** Copy from another filter.
	 * @param source the source filter to copy from
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void copyFrom(BNAFilter<?> source) {
		List<String> oldVal;
		if (source instanceof JobExcludeMask) {
			// The old list is copied before the in-place clear. Otherwise old and new would
			// compare equal and no event would fire.
			oldVal = new ArrayList<String>(this.value);
			this.value.clear();
			this.value.addAll((List<String>) source.getValue());
			// The property name is the literal "Job Exclude", not getName(). Listeners that filter
			// by name must match this string.
			pcs.firePropertyChange(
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
