/*
 * Filters classic batch records by RACF group names, where an empty list stands for all groups.
 * copyFrom and reset notify listeners under the property name "RACF Groups". setValue, and edits
 * to the list returned by getValue, notify no one. Copies own a separate list and separate change
 * support.
 */
package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class RacfGroup implements BNAFilter<List<String>> {

	private List<String> value;
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	
	public RacfGroup() {
		this.value = new ArrayList<>();
	}
	
	/**
	 * Copies the entries into a new list; the field initializer gives the copy its own change
	 * support, so listeners are not shared.
	 */
	private RacfGroup(RacfGroup original) {
		this.value = new ArrayList<>(original.value);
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
		return "RACF Group";
	}
	
	@Override
	public List<String> getValue() {
		// Returns the live list, so a caller's edits change the filter directly and fire no event.
		return value;
	}
	
	@Override
	public String getValueAsString() {
		// An empty list shows the same text as the default; otherwise the list text is shown, for
		// example "[G1, G2]".
		return (value.isEmpty()) ? "All RACF Groups" : value.toString();
	}
	
	/**
	 * Stores the caller's list without copying it or notifying listeners.
	 */
	public void setValue(List<String> value) {
		this.value = value;
	}

	@Override
	public List<String> getDefaultValue() {
		return Collections.emptyList();
	}

	@Override
	public String getDefaultValueAsString() {
		return "All RACF Groups";
	}

	@Override
	public Set<Class<? extends BNAModel>> getCompatibleModels() {
		return Collections.unmodifiableSet(Collections.singleton(ClassicBatchModel.class));
	}

	@Override
	public boolean isPortable() {
		return false;
	}

	@Override
	public String getTag() {
		return "RACFGroup";
	}

	@Override
	public BNAFilter<List<String>> copyOf() {
		return new RacfGroup(this);
	}
	
	@Override
	public void copyFrom(BNAFilter<?> source) {
	    if(source instanceof RacfGroup) {
	        // The snapshot is taken before clearing so the event keeps the old groups; the new
	        // value passed along is the live list itself.
	        List<String> oldVal = new ArrayList<>(value);
	        value.clear();
	        value.addAll((List<String>) source.getValue());
	        pcs.firePropertyChange("RACF Groups", oldVal, getValue());
	    }
	}
	
	@Override
	public void reset() {
	    // If the list was already empty, the empty snapshot equals the empty default and no event
	    // is sent.
	    List<String> oldVal = new ArrayList<>(value);
	    value.clear();
	    pcs.firePropertyChange("RACF Groups", oldVal, getDefaultValue());
	}

}
