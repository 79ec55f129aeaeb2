/*
 * Keeps an ordered list of job step mask strings to exclude, for the sort model only. Edits
 * through add, remove, clear or setValue notify no listeners; only copyFrom and reset change the
 * list and fire an "Exclude Steps" event with a snapshot of the old list. An empty list is the
 * default, shown as no steps excluded.
 */
package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.sort.SortModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Class SortStepExcludeMask implements a filter on Job Steps to exclude.
 */
public class SortStepExcludeMask implements BNAFilter<List<String>> {

	private List<String> value;
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	public SortStepExcludeMask() {
		value = new ArrayList<>();
	}

	/**
	 * The copy gets its own list, so edits to one filter do not reach the other; its listener
	 * support starts empty.
	 */
	private SortStepExcludeMask(SortStepExcludeMask original) {
		value = new ArrayList<>(original.value);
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
	public String getName() {
		return "Job Step Exclude";
	}

	@Override
	public List<String> getValue() {
		return Collections.unmodifiableList(value);
	}

	/**
	 * Stores the given list itself, not a copy, so later add, remove and clear act on the caller's
	 * list.
	 */
	public void setValue(List<String> value) {
		this.value = value;
	}

	public void add(String mask) {
		value.add(mask);
	}

	public void remove(String mask) {
		value.remove(mask);
	}

	/**
	 * Removes by position and throws for an index outside the list; remove(String) instead drops
	 * the first equal entry.
	 */
	public void remove(int index) {
		value.remove(index);
	}

	public void clear() {
		value.clear();
	}

	@Override
	public String getValueAsString() {
		return value.isEmpty() ? getDefaultValueAsString() : value.toString();
	}

	@Override
	public List<String> getDefaultValue() {
		return Collections.emptyList();
	}

	@Override
	public String getDefaultValueAsString() {
		return "No Job Steps Excluded";
	}

	@Override
	public Set<Class<? extends BNAModel>> getCompatibleModels() {
		return Collections.singleton(SortModel.class);
	}

	@Override
	public boolean isPortable() {
		return false;
	}

	@Override
	public String getTag() {
		return "StepExclude";
	}

	@Override
	public BNAFilter<List<String>> copyOf() {
		return new SortStepExcludeMask(this);
	}

	@Override
	public void copyFrom(BNAFilter<?> source) {
		if (source instanceof SortStepExcludeMask) {
			// The snapshot is needed because value is cleared in place; if the contents end up
			// equal, PropertyChangeSupport sends no event.
			List<String> oldVal = new ArrayList<>(value);
			value.clear();
			value.addAll((Collection) source.getValue());
			pcs.firePropertyChange("Exclude Steps", oldVal, getValue());
		}
	}

	@Override
	public void reset() {
		List<String> oldVal = new ArrayList<>(value);
		value.clear();
		pcs.firePropertyChange("Exclude Steps", oldVal, getDefaultValue());
	}

}
