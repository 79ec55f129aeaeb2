package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Set;

/** Controls BNA Calculations for Job Pattern Count
 */
public class JobPatternCount implements BNAFilter<Integer> {

	/** Job Pattern Count Value
	 */
	private Integer value;

	/** Handles property change events.
	 */
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	/** Filter String
	 */
	public static final String PROP_STRING = "Job Pattern Count";


	/** Default constructor.
	 */
	public JobPatternCount() {
		// Must stay equal to getDefaultValue (3). Otherwise a new filter and a reset one would
		// differ.
		this.value = 3;
	}

	/** Copy constructor.  Duplicates the original Job Pattern Count value.
	 * @param original the original Job Pattern Count to copy
	 */
	private JobPatternCount(JobPatternCount original) {
		// Integer is immutable, so sharing the reference is enough. Listeners are not copied.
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
	 * Copy from another Job Pattern Count Filter.
	 * @param source the source filter to copy from
	 */
	@Override
	public void copyFrom(BNAFilter<?> source) {
		JobPatternCount jpc;
		Integer oldVal;
		if (source instanceof JobPatternCount) {
			oldVal = this.value;
			jpc = (JobPatternCount) source;
			// Sources of any other type are ignored and nothing changes.
			this.value = jpc.getValue();
			// The Integer values are compared with equals, so copying 3 over 3 fires no event.
			pcs.firePropertyChange(
					getName(), 
					oldVal, 
					this.value);
		}
	}

	@Override
	public BNAFilter<Integer> copyOf() {
		return new JobPatternCount(this);
	}

	/**
	 * @return Compatible models.
	 */
	@Override
	public Set<Class<? extends BNAModel>> getCompatibleModels() {
		return Collections.singleton(ClassicBatchModel.class);
	}

	/**
	 * @return 3
	 */
	@Override
	public Integer getDefaultValue() {
		return 3;
	}

	/**
	 * @return 3
	 */
	@Override
	public String getDefaultValueAsString() {
		return CInteger.toString(getDefaultValue(), 0);
	}

	/**
	 * @return Filter name
	 */
	@Override
	public String getName() {
		return PROP_STRING;
	}

	
	/** Get tag: "JobPatternCt".
	 * @return Filter tag.
	 */
	@Override
	public String getTag() {
		return "JobPatternCt";
	}

	/**
	 * @return Job Pattern Count Value
	 */
	@Override
	public Integer getValue() {
		return this.value;
	}

	/**
	 * @return Job Pattern Count Value
	 */
	@Override
	public String getValueAsString() {
		return CInteger.toString(this.value, 0);
	}

	/** Sets the Job Pattern Count Value.
	 * @param value New Job Pattern Count
	 */
	public void setValue(int value) {
		// The int is boxed, so this setter cannot store null. It fires no event.
		this.value = value;
	}
	
	/**
	 * Is not portable
	 * @return False
	 */
	@Override
	public boolean isPortable() {
		return false;
	}

	/** Reset Job Pattern Count value to default.
	 */
	@Override
	public void reset() {
		Integer oldVal = this.value;
		this.value = getDefaultValue();
		// Resetting a value that is already 3 fires no event.
		pcs.firePropertyChange(
				getName(), 
				oldVal, 
				this.value);
	}

}
