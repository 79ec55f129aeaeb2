/*
 * Holds a zHyperLink block size kept between 4096 and Raw426Rec.MAX_ZHL_BLOCK_SIZE, with 4096 as
 * both the starting and the default value. It also acts as a listener on generation changes. When
 * a HyperLinkGeneration event reports G9, it sets itself back to 4096 through setValue, which in
 * turn notifies its own listeners. That only happens once it has been added as a listener to the
 * generation filter.
 */
package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Set;

public class HyperLinkBlockSize implements BNAFilter<Long>, PropertyChangeListener{

	private Long value;
	
	private static final long MAX_SIZE = Raw426Rec.MAX_ZHL_BLOCK_SIZE;
	
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	
	public static final String PROPERTY_NAME = "HyperLinkBlockSize";

	public HyperLinkBlockSize() {
		this.value = 4096L;
	}

	/**
	 * Clamps the same way as setValue but fires no event; for example 2048 becomes 4096, and
	 * anything above MAX_SIZE becomes MAX_SIZE.
	 */
	public HyperLinkBlockSize(long value) {
		if (value < 4096) {
			this.value = 4096L;
		} else if (value > MAX_SIZE) {
			this.value = MAX_SIZE;
		} else {
			this.value = Long.valueOf(value);
		}
	}

	/**
	 * The copy takes the same value but gets its own pcs, so listeners are not carried over.
	 */
	public HyperLinkBlockSize(HyperLinkBlockSize original) {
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
		return "zHyperLink\u2122 Block Size";
	}

	@Override
	public Long getValue() {
		return value;
	}

	@Override
	public String getValueAsString() {
		return value.toString();
	}

	// Clamps the value to the range 4096..MAX_SIZE.
	public void setValue(long value) {
		
		// The old value is read before clamping so the event reports the true previous size; if
		// the clamped size equals it, nothing fires.
		long oldVal = this.value;
		
		if (value < 4096) {
			value = 4096L;
		}
		
		if (value > MAX_SIZE) {
			value = MAX_SIZE;
		}
		
		this.value = Long.valueOf(value);
		
		pcs.firePropertyChange(PROPERTY_NAME, oldVal, this.value);
		
	}

	@Override
	public Long getDefaultValue() {
		return 4096L;
	}

	@Override
	public String getDefaultValueAsString() {
		return getDefaultValue().toString();
	}

	@Override
	public Set<Class<? extends BNAModel>> getCompatibleModels() {
		return Collections.singleton(HyperLinkModel.class);
	}

	@Override
	public boolean isPortable() {
		return false;
	}

	@Override
	public String getTag() {
		return "HLBlockSize";
	}

	@Override
	public BNAFilter<Long> copyOf() {
		return new HyperLinkBlockSize(this);
	}

	@Override
	public void copyFrom(BNAFilter<?> source) {
		// Every value a source can hold was clamped when it was set, so it is copied as it is.
		if (source instanceof HyperLinkBlockSize) {
			Long oldVal = this.value;
			this.value = ((HyperLinkBlockSize) source ).getValue();
			pcs.firePropertyChange(PROPERTY_NAME, oldVal, this.value);
		}
	}

	@Override
	public void reset() {
		Long oldVal = this.value;
		this.value = getDefaultValue();
		pcs.firePropertyChange(PROPERTY_NAME, oldVal, this.value);
	}

	//A listener for when the HyperLinkGeneration is re-set to G9		
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Both the property name and the new value must match; events for G10 or for other
		// properties are ignored.
		if (evt.getPropertyName().equals(HyperLinkGeneration.PROPERTY_NAME) && evt.getNewValue().equals(HyperLinkGeneration.Generation.G9) ) {
			System.out.println("HyperLinkBlockSize received event going back to G9.");
			this.setValue(getDefaultValue());
		}		
	}
	
	
}
