package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.topdataset.TopDataSetModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Set;

/** Controls BNA calculations for IO Time.
 */
public class IOTime implements BNAFilter<Double> {
		
	
	/** IOTime Value
	 */
	private Double value;
	
	/** Handles property change events.
	 */
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	
	/** Default constructor.
	 */
	public IOTime() {
		value = 0.0;
	}
	
	/** Copy constructor.  Duplicates the original IO Time value.
	 * @param original the original IO Time to copy
	 */
	private IOTime(IOTime original) {
		// The copy gets its own PropertyChangeSupport from the field initializer, so listeners
		// registered on the original are not carried over to it.
		this.value = original.value;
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
	 * @return Filter Name "IO Time"
	 */
	@Override
	public String getName() {
		return "IO Time";
	}

	/**
	 * @return IOTime Value
	 */
	@Override
	public Double getValue() {
		return this.value;
	}

	/**
	 * @return IOTime Value
	 */
	@Override
	public String getValueAsString() {
		return CDouble.toString(this.value, 1);
	}
	
	/** Sets the IO Time Value.
	 * @param value New IO Time
	 */
	public void setValue(double value) {
		// The parameter is a primitive double, so this setter can never store null. It changes the
		// value without notifying listeners; only copyFrom and reset fire events.
		this.value = value;
	}
	
	/**
	 * @return 0.0
	 */
	@Override
	public Double getDefaultValue() {
		return 0.0;
	}

	/**
	 * @return 0.0
	 */
	@Override
	public String getDefaultValueAsString() {
		return CDouble.toString(getDefaultValue(), 1);
	}

	/**
	 * @return Compatible models.
	 */
	@Override
	public Set<Class<? extends BNAModel>> getCompatibleModels() {
		return Collections.singleton(TopDataSetModel.class);
	}

	/**
	 * @return Portability.
	 */
	@Override
	public boolean isPortable() {
		return false;
	}

	/** Get tag: "IOTime".
	 * @return Filter tag.
	 */
	@Override
	public String getTag() {
		return "IOTime";
	}

	/** Returns a copy of this IO Time filter.
	 * (Satisfies BNAFilter interface.)
	 * @return Copy of the IO Time filter.
	 */
	@Override
	public BNAFilter<Double> copyOf() {
		return new IOTime(this);
	}


	/** Copy from another IO Time filter.
	 * @param source the source time filter to copy from
	 */
	@Override
	public void copyFrom(BNAFilter<?> source) {
		IOTime iot;
		Double oldVal;
		// A source of any other filter type is ignored, so nothing changes and no event fires.
		if (source instanceof IOTime) {
			oldVal = this.value;
			iot = (IOTime) source;
			this.value = iot.getValue();
			// firePropertyChange sends nothing when the old and new values are equal and non-null.
			// Copying 2.5 over 2.5 notifies no one.
			pcs.firePropertyChange(
					getName(), 
					oldVal, 
					this.value);
		}
	}

	/** Reset IO Time value to default.
	 */
	@Override
	public void reset() {
		Double oldVal = this.value;
		this.value = getDefaultValue();
		// Resetting a value that is already 0.0 fires no event, because the old and new values are
		// equal.
		pcs.firePropertyChange(
				getName(), 
				oldVal, 
				this.value);
	}
}
