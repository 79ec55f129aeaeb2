/*
 * Holds a GCP time threshold in seconds as a filter value that can be copied, reset and watched by
 * listeners, and applies it to classic batch, sort and top program models. copyFrom and reset
 * notify registered listeners under the property name "GCP Time", which differs from the display
 * name returned by getName. setValue changes the value without notifying anyone. Of the filters in
 * this group it is the only one whose isPortable returns true.
 */
package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
import com.ibm.cpstools.zBNA.model.batch.sort.CBSortModel;
import com.ibm.cpstools.zBNA.model.topprogram.TopProgramModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class GCPTime implements BNAFilter<Double>{

	/**
	 * Protected, like pcs, so subclasses can read and change the value; it starts at 0.0.
	 */
	protected Double value;
	
	
	protected PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	
	public GCPTime() {
		value = 0.0;
	}

	private GCPTime(GCPTime original) {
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
		return "GCP Time (secs)";
	}

	@Override
	public Double getValue() {
		return value;
	}

	@Override
	public String getValueAsString() {
		return CDouble.toString(value, 0);
	}

	public void setValue(double value) {
		this.value =  value;
	}

	@Override
	public Double getDefaultValue() {
		return 0.0;
	}

	@Override
	public String getDefaultValueAsString() {
		return CDouble.toString(getDefaultValue(), 0);
	}

	@Override
	public Set<Class<? extends BNAModel>> getCompatibleModels() {
		// A new unmodifiable set is built on every call, so callers can compare it but not change
		// it.
		return Collections.unmodifiableSet(Stream.of(ClassicBatchModel.class, CBSortModel.class,
                TopProgramModel.class).collect(Collectors.toSet()));
	}

	@Override
	public boolean isPortable() {		
		return true;
	}

	@Override
	public String getTag() {
		return "GCPTime";
	}

	@Override
	public BNAFilter<Double> copyOf() {
		return new GCPTime(this);
	}

	@Override
	public void copyFrom(BNAFilter<?> source) {
		// Sources of any other filter type are ignored, with no change and no event.
		if (source instanceof GCPTime) {
			Double oldVal = this.value;
			this.value = ((GCPTime) source).getValue();

			// PropertyChangeSupport drops the event when old and new values are equal, so copying
			// 5.0 over 5.0 notifies nobody.
			pcs.firePropertyChange("GCP Time", oldVal, this.value);
		}		
	}
	
	@Override
	public void reset() {
		Double oldVal = this.value;
		this.value = getDefaultValue();

		pcs.firePropertyChange("GCP Time", oldVal, this.value);
		
	}
}
