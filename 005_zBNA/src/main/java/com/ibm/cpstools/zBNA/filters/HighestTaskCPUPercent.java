/*
 * Holds a highest-task CPU percentage threshold for classic batch models, formatted through
 * CPercent with 0 as the second argument and tagged "TopPgmPct". The value starts at 0.0. copyFrom
 * and reset notify listeners under "Highest Task CPU Pct", while setValue changes the value
 * without an event.
 */
package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Set;

public class HighestTaskCPUPercent implements BNAFilter<Double> {
	
	private Double value;
	
	private  PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	
	public HighestTaskCPUPercent() {
		value = 0.0;
	}

	/**
	 * Used by copyOf, so the copy starts with the same value but has its own empty listener list,
	 * because pcs is created fresh for each instance.
	 */
	private HighestTaskCPUPercent(HighestTaskCPUPercent original) {
		this.value = original.value;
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
		return "Highest Task CPU Percent";
	}

	@Override
	public Double getValue() {
		return value;
	}

	@Override
	public String getValueAsString() {
		return CPercent.toString(value, 0);
	}

	public void setValue(double value) {
		this.value = value;
	}

	@Override
	public Double getDefaultValue() {
		return 0.0;
	}

	@Override
	public String getDefaultValueAsString() {
		return CPercent.toString(getDefaultValue(), 0);
	}

	@Override
	public Set<Class<? extends BNAModel>> getCompatibleModels() {
		return Collections.singleton(ClassicBatchModel.class);
	}

	@Override
	public boolean isPortable() {
		return false;
	}

	@Override
	public String getTag() {
		return "TopPgmPct";
	}

	@Override
	public BNAFilter<Double> copyOf() {
		return new HighestTaskCPUPercent(this);
	}

	@Override
	public void copyFrom(BNAFilter<?> source) {
		// Only another HighestTaskCPUPercent is copied; anything else leaves the value untouched.
		if (source instanceof HighestTaskCPUPercent) {
			Double oldVal = this.value;
			this.value = ((HighestTaskCPUPercent) source).getValue();
			pcs.firePropertyChange("Highest Task CPU Pct", oldVal, this.value);
		}
		
	}

	@Override
	public void reset() {
		// Resetting from 0.0 to 0.0 fires nothing, because PropertyChangeSupport drops events
		// whose old and new values are equal.
		Double oldVal = this.value;
		this.value = getDefaultValue();
		pcs.firePropertyChange("Highest Task CPU Pct", oldVal, this.value);
		
	}
	
	
}
