package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/** Controls BNA Calculations for Job Class.
 * <br>Values exist at two levels.
 * First, the valid values, passed in during instantiation
 * or replaced with setValidValues().
 * Second, selected values (or the result of getValue())
 * which can be modified at any time.
 * Selected values are filtered against the valid values
 * whenever valid values are present.
 * Thus, getValue() will be a subset of getValidValues()
 * or empty.
 */
public class JobClass implements BNAFilter<List<String>> {
	/**
	 * List of selected values.
	 * List will be empty when all options are to be selected from.
	 */
	private List<String> selectedVals;
	
	/**
	 * List of values that have valid options.
	 */
	private List<String> validVals;
	
	/**
	 * Job Class option.
	 */
	private static final String STC = "STC";
	
	/**
	 * Job Class option.
	 */
	private static final String TSU = "TSU";
	
	/**
	 * Job Classes to exclude by default.
	 */
	private static final List<String> EXCLUDE_BY_DEFAULT = Collections.unmodifiableList(new ArrayList<String>(Arrays.asList(STC, TSU)));
	
	/**
	 * Handles property change listeners.
	 */
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);


	/**
	 * Default constructor results in all empty values.
	 */
	public JobClass() {
		this(new ArrayList<String>());
	}
	

	/**
	 * Constructor that allows Job Class whose values are valid with default selection.
	 * Will copy the valid values.
	 * @param validVals Job Classes valid choices
	 */
	public JobClass(List<String> validVals) {
		// Copies the caller's list, so later changes to that list do not alter the valid values.
		this.validVals = new ArrayList<String>(validVals);
		this.selectedVals = new ArrayList<String>(this.validVals);
		// Selects every valid class except STC and TSU. For valid values [A, STC, B], the
		// selection becomes [A, B]. With no valid values, the selection starts empty.
		this.selectedVals.removeAll(EXCLUDE_BY_DEFAULT);
	}
	
	/** Copy constructor.  Duplicates the orginal values.
	 * @param original the original Job Class filter to copy
	 */
	private JobClass(JobClass original) {
		this.selectedVals = new ArrayList<String>(original.selectedVals);
		this.validVals = new ArrayList<String>(original.validVals);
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
	 * Name of the filter.
	 */
	@Override
	public String getName() {
		return "Job Class";
	}

	@Override
	public List<String> getValue() {
		return Collections.unmodifiableList(this.selectedVals);
	}
	
	/**
	 * Get valid values
	 * @return List of valid values.  Unmodifiable.
	 */
	public List<String> getValidValues() {
		return Collections.unmodifiableList(this.validVals);
	}

	@Override
	public String getValueAsString() {
		// The checks run in this order. Both lists empty is the default construction. An empty
		// selection alone means every class. Otherwise the STC/TSU label depends only on whether
		// those two are valid but absent from the selection.
		if (this.selectedVals.isEmpty() && this.validVals.isEmpty()) {
			return "All except STC and TSU";
		} else if (this.selectedVals.isEmpty()) {
			return "All Job Classes";
		} else if ((this.validVals.contains(STC) || this.validVals.contains(TSU))
				&& this.selectedVals.stream().noneMatch((String s) -> s.equals(STC) || s.equals(TSU))) {
			return "All except STC and TSU";
		} else {
			return this.selectedVals.toString();
		}
	}
	
	/**
	 * Sets the Job Classes used as a filter. <br>
	 * Filtered by valid values when valid values are present.
	 * @param value List of the selected Job Classes to use as the filter
	 **/
	public void setValue(List<String> value) {
		List<String> newVals = new ArrayList<String>(value);
		if (!this.validVals.isEmpty()) {
			// When no valid values are known, every given class is accepted as it is.
			newVals.retainAll(this.validVals);
		}
		// The list object is kept, so views returned earlier by getValue show the new contents.
		this.selectedVals.clear();
		this.selectedVals.addAll(newVals);
	}
	
	/** Sets valid values.
	 * Filters selected values based on new valid values.
	 * (i.e. selected Job Classes not valid are removed.)
	 * @param validVals new valid Job Classes
	 */
	public void setValidValues(List<String> validVals) {
		this.validVals = new ArrayList<String>(validVals);
		// Unlike setValue, an empty new valid list clears the whole selection, because retainAll
		// keeps nothing.
		this.selectedVals.retainAll(validVals);
	}

	@Override
	public List<String> getDefaultValue() {
		return Collections.emptyList();
	}

	@Override
	public String getDefaultValueAsString() {
		return "All Job Classes";
	}

	/**
	 * @return Compatible models.
	 */
	@Override
	public Set<Class<? extends BNAModel>> getCompatibleModels() {
		return Collections.unmodifiableSet(Collections.singleton(ClassicBatchModel.class));
	}

	/**
	 * @return Portability.
	 */
	@Override
	public boolean isPortable() {
		return false;
	}
	

	/** Get tag: "JobClass".
	 * @return Filter tag.
	 */
	@Override
	public String getTag() {
		return "JobClass";
	}
	
	/**
	 * Returns a copy of this filter.
	 * Valid values and selected values are copied.
	 * @return a copy of the filter
	 */
	@Override
	public BNAFilter<List<String>> copyOf() {
		return new JobClass(this);
	}

	/**
	 * Sets selected values for filter from source filter.
	 * Any selected values that are invalid will be omitted.
	 * @param source the source of the selected values
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void copyFrom(BNAFilter<?> source) {
		if (source instanceof JobClass) {
			// The old selection is copied first because the list is cleared in place. Without the
			// copy, the old and new values would be equal and no event would fire.
			List<String> oldVal = new ArrayList<String>(this.selectedVals);
			this.selectedVals.clear();
			this.selectedVals.addAll((List<String>)source.getValue());
			if (!this.validVals.isEmpty()) {
				// Classes in the source that are not valid here are dropped. For source [A, X] and
				// valid [A, B], the result is [A].
				this.selectedVals.retainAll(this.validVals);
			}
			// Lists are compared with equals, so copying an identical selection fires no event.
			pcs.firePropertyChange(
					getName(), 
					oldVal, 
					getValue());
		}
	}


	/**
	 * Resets the filter to its default value.
	 * Valid value does not change.
	 */
	@Override
	public void reset() {
		List<String> oldVal = new ArrayList<String>(this.selectedVals);
		this.selectedVals.clear();
		this.selectedVals.addAll(this.validVals);
		// Reset restores the construction-time selection (valid minus STC and TSU), not the empty
		// list returned by getDefaultValue.
		this.selectedVals.removeAll(EXCLUDE_BY_DEFAULT);
		pcs.firePropertyChange(
				getName(), 
				oldVal, 
				getValue());
	}
}
