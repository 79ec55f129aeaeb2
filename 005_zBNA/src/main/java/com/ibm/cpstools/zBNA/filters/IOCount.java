/*
 * Holds an IO count threshold for the top data set model, as a Long starting at 0. copyFrom and
 * reset notify listeners under "IO Count", while setValue changes the value silently.
 */
package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.topdataset.TopDataSetModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Set;

public class IOCount implements BNAFilter<Long> {

	private Long value;

	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	public IOCount() {
		this.value = 0L;
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		pcs.addPropertyChangeListener(pcl);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		pcs.removePropertyChangeListener(pcl);
	}

	/**
	 * Used by copyOf; the copy has the same count but its own listener list.
	 */
	private IOCount(IOCount original) {
		this.value = original.value;
	}

	@Override
	public String getName() {
		return "IO Count";
	}

	@Override
	public Long getValue() {
		return value;
	}

	@Override
	public String getValueAsString() {
		// Plain Long.toString with no grouping, so 1500 shows as "1500".
		return value.toString();
	}

	public void setValue(long value) {
		this.value = value;
	}

	@Override
	public Long getDefaultValue() {
		return 0L;
	}

	@Override
	public String getDefaultValueAsString() {
		return getDefaultValue().toString();
	}

	@Override
	public Set<Class<? extends BNAModel>> getCompatibleModels() {
		return Collections.singleton(TopDataSetModel.class);
	}

	@Override
	public boolean isPortable() {
		return false;
	}

	@Override
	public String getTag() {
		return "IOCount";
	}

	@Override
	public BNAFilter<Long> copyOf() {
		return new IOCount(this);
	}

	@Override
	public void copyFrom(BNAFilter<?> source) {
		// Other filter types are ignored, leaving the count unchanged.
		if (source instanceof IOCount) {
			Long oldVal = this.value;
			this.value = ((IOCount) source).getValue();
			pcs.firePropertyChange("IO Count", oldVal, this.value);
		}
	}

	@Override
	public void reset() {
		Long oldVal = this.value;
		this.value = getDefaultValue();
		// No event fires when the count is already 0, since old and new are then equal.
		pcs.firePropertyChange("IO Count", oldVal, this.value);
	}

}
