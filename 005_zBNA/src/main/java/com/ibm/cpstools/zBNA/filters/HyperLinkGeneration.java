/*
 * Exposes the zHyperLink storage generation as one shared filter whose value lives in
 * HyperLinkCalcs rather than in this object. Reads go to calcs.getHLGeneration. setHLGeneration
 * writes through calcs and then fires PROPERTY_NAME, and HyperLinkBlockSize and
 * HyperLinkModelActive react to that event when it carries G9. Because only one instance exists,
 * copyOf returns it and copyFrom does nothing.
 */
package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkCalcs;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Set;

public class HyperLinkGeneration implements BNAFilter<HyperLinkGeneration.Generation> {

	public enum Generation {
		G9("DS8900"),
		G10("DS8000 G10");

		private String name;
		
		Generation(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return this.name;
		}

		/**
		 * Matches the display names, so "DS8900" gives G9; any other name, including one that
		 * differs only in case, gives null.
		 */
		public static Generation fromString(String name) {
			for (Generation g : values()) {
				if (g.name.equals(name)) {
					return g;
				}
			}
			return null;
		}
	}
	

	/**
	 * Created during class initialization, and calcs is fetched from HyperLinkCalcs while this
	 * instance is built.
	 */
	private static final HyperLinkGeneration singleton = new HyperLinkGeneration();
	
	private final HyperLinkCalcs calcs = HyperLinkCalcs.getSingleton();
	
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	
	public static final String PROPERTY_NAME = "HyperLinkGeneration";

	private HyperLinkGeneration() {
	}

	public static HyperLinkGeneration getSingleton() {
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
		return "zHyperLink\u2122 Generation";
	}

	@Override
	public Generation getValue() {
		return calcs.getHLGeneration();
	}

	@Override
	public String getValueAsString() {
		return calcs.getHLGeneration().toString();
	}

	public void setHLGeneration(Generation generation) {
		// The old value is read from calcs before the write so the event carries the real change;
		// setting the same generation again fires nothing.
		Generation oldVal = calcs.getHLGeneration();
		calcs.setHyperLinkGeneration(generation);
		pcs.firePropertyChange(PROPERTY_NAME, oldVal, generation);
	}

	@Override
	public Generation getDefaultValue() {
		return Generation.G9;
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
		return "HLGeneration";
	}

	@Override
	public BNAFilter<Generation> copyOf() {
		// Returns the shared instance, so every copy sees and changes the same generation.
		return getSingleton();
	}

	@Override
	public void copyFrom(BNAFilter<?> source) {
		return;
	}

	@Override
	public void reset() {
		setHLGeneration(getDefaultValue());
	}
}
