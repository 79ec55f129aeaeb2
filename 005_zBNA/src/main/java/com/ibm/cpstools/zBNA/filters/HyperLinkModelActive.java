/*
 * A single shared on/off switch for re-modelling active zHyperLink, starting as false.
 * setHLModelActive and reset notify listeners under PROPERTY_NAME. When registered on
 * HyperLinkGeneration, it switches itself off whenever the generation changes to G9, which sends
 * its own event only if it was on.
 */
package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Set;

public class HyperLinkModelActive implements BNAFilter<Boolean>, PropertyChangeListener{
	
	private boolean value;
	
	/**
	 * Built when the class loads; the constructor reads getDefaultValue, so value starts as false.
	 */
	private static final HyperLinkModelActive singleton = new HyperLinkModelActive();
	
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	
	public static final String PROPERTY_NAME = "HLModelActive";

	private HyperLinkModelActive() {
		this.value = getDefaultValue();
	}

	
	public static HyperLinkModelActive getSingleton() {
		return singleton;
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
		return "Re-model active zHyperLink\u2122";
	}


	@Override
	public Boolean getValue() {
		return value;
	}


	@Override
	public String getValueAsString() {
		return Boolean.toString(value);
	}


	@Override
	public Boolean getDefaultValue() {
		return false;
	}


	@Override
	public String getDefaultValueAsString() {
		return Boolean.toString(getDefaultValue());
	}
	
	public void setHLModelActive(boolean modelActive) {
		// Setting the same value again fires nothing, because old and new are equal.
		boolean oldVal = value;
		this.value = modelActive;
		pcs.firePropertyChange(PROPERTY_NAME, oldVal, modelActive);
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
		return "HLModelActive";
	}


	@Override
	public BNAFilter<Boolean> copyOf() {
		// Only one instance exists, so copying returns it and copyFrom has nothing to do.
		return getSingleton();
	}


	@Override
	public void copyFrom(BNAFilter<?> source) {
		return;
	}


	@Override
	public void reset() {
		setHLModelActive(getDefaultValue());
	}
	

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only a change to G9 counts; switching to G10 leaves the flag as it is.
		if (evt.getPropertyName().equals(HyperLinkGeneration.PROPERTY_NAME) && evt.getNewValue().equals(HyperLinkGeneration.Generation.G9) ) {
			System.out.println("HyperLinkModelActive received event going back to G9.");
			setHLModelActive(false);
		}
	}


}
