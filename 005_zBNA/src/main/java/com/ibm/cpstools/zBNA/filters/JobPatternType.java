package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Set;

/** Controls BNA Calculations for Job Pattern Type.
 */
public class JobPatternType implements BNAFilter<JobPatternType.TYPE> {
	
	/** Job Pattern Types
	 */
	public enum TYPE {
		/**
		 * toString of these constants is the displayed value, so renaming one changes the text
		 * shown.
		 */
		PREFIX,SUFFIX
	}
		
	/** Job Pattern Type Value.
	 */
	private TYPE value;

	/** Handles property change events.
	 */
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	/** Filter String
	 */
	public static final String PROP_STRING = "Job Pattern Type";

	
	/** Default constructor.
	 */
	public JobPatternType() {
		// Must match getDefaultValue (PREFIX) so that a new filter equals a reset one.
		this.value = TYPE.PREFIX;
	}
	
	/** Copy constructor.
	 * Copies state.
	 * @param original the original source of state to copy
	 */
	private JobPatternType(JobPatternType original) {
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

	@Override
	public String getName() {
		return PROP_STRING;
	}

	@Override
	public TYPE getValue() {
		return this.value;
	}

	@Override
	public String getValueAsString() {
		// Shows the constant name, for example "SUFFIX".
		return this.value.toString();
	}

	@Override
	public TYPE getDefaultValue() {
		return TYPE.PREFIX;
	}

	@Override
	public String getDefaultValueAsString() {
		return TYPE.PREFIX.toString();
	}

	/** Sets new Job Pattern Type value.
	 * @param value the new value
	 */
	public void setValue(TYPE value) {
		this.value = value;
	}

	/**
	 * @return Compatible models.
	 */
	@Override
	public Set<Class<? extends BNAModel>> getCompatibleModels() {
		return Collections.singleton(ClassicBatchModel.class);
	}

	
	/**
	 * Is not portable
	 * @return False
	 */
	@Override
	public boolean isPortable() {
		return false;
	}

	/** Get tag: "JobPatternType".
	 * @return Filter tag.
	 */
	@Override
	public String getTag() {
		return "JobPatternType";
	}

	/** Returns a copy of this Job Pattern Type.
	 * @return Copy of the Job Pattern Type.
	 */
	@Override
	public BNAFilter<TYPE> copyOf() {
		return new JobPatternType(this);
	}

	/** Copies value from another Job Pattern Type.
	 * @param source source of value 
	 */
	@Override
	public void copyFrom(BNAFilter<?> source) {
		JobPatternType jpt;
		TYPE oldVal;
		if (source instanceof JobPatternType) {
			oldVal = this.value;
			jpt = (JobPatternType) source;
			this.value = jpt.getValue();
			// Enum constants compare by identity, so copying the same type fires no event.
			pcs.firePropertyChange(
					getName(), 
					oldVal, 
					this.value);
		}
	}

	/** Reset value to Prefix.
	 */
	@Override
	public void reset() {
		TYPE oldVal = this.value;
		this.value = getDefaultValue();
		// Resetting when the value is already PREFIX fires no event.
		pcs.firePropertyChange(
				getName(), 
				oldVal, 
				this.value);
	}

}
