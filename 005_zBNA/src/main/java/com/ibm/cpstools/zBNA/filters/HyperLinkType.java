/*
 * Keeps which zHyperLink operation types, Read and Write, the HyperLink model should include,
 * starting with both. Each mutator copies the current set first, then fires "HyperLink Type" with
 * that copy and an unmodifiable view of the new set, so listeners get distinct old and new values.
 * A change that leaves the set as it was fires nothing.
 */
package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class HyperLinkType implements BNAFilter<Set<HyperLinkType.Type>> {
	
	private Set<Type> types;

	public enum Type {
		READ("Read"), WRITE("Write");

		private String name;
		
		Type(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return this.name;
		}

	}

	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	public HyperLinkType() {
		this.types = EnumSet.allOf(Type.class);
	}

	private HyperLinkType(HyperLinkType original) {
		this.types = EnumSet.copyOf(original.types);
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
		return "zHyperLink\u2122 Type";
	}

	@Override
	public Set<Type> getValue() {
		return Collections.unmodifiableSet(types);
	}

	public void setType(Set<Type> types) {
		// Built with noneOf plus addAll rather than EnumSet.copyOf: after setType the stored set
		// need not be an EnumSet, and EnumSet.copyOf throws for an empty collection that is not
		// one.
		Set<Type> oldT = EnumSet.noneOf(Type.class);
		oldT.addAll(this.types);

		// The given set itself is stored, not a copy, so addType and removeType later modify that
		// caller's set.
		this.types = types;

		pcs.firePropertyChange("HyperLink Type", oldT, getValue());
	}

	public void addType(Type type) {
		Set<Type> oldT = EnumSet.copyOf(types);

		this.types.add(type);

		pcs.firePropertyChange("HyperLink Type", oldT, getValue());
	}

	public void removeType(Type type) {
		Set<Type> oldT = EnumSet.copyOf(types);

		types.remove(type);

		pcs.firePropertyChange("HyperLink Type", oldT, getValue());
	}

	@Override
	public String getValueAsString() {
		return types.toString();
	}

	@Override
	public Set<Type> getDefaultValue() {
		return EnumSet.allOf(Type.class);
	}

	@Override
	public String getDefaultValueAsString() {
		return EnumSet.allOf(Type.class).toString();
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
		return "HLType";
	}

	@Override
	public BNAFilter<Set<Type>> copyOf() {
		return new HyperLinkType(this);
	}

	@Override
	public void copyFrom(BNAFilter<?> source) {
		Set<Type> oldT = Collections.unmodifiableSet(EnumSet.copyOf(types));

		// Starting from noneOf lets an empty source be copied, because getValue returns a view
		// that is not an EnumSet and EnumSet.copyOf on an empty view would throw.
		types = EnumSet.noneOf(Type.class);
		// The source must be a HyperLinkType.
		types.addAll(((HyperLinkType) source).getValue());

		pcs.firePropertyChange("HyperLink Type", oldT, getValue());
	}

	@Override
	public void reset() {
		Set<Type> oldT = Collections.unmodifiableSet(EnumSet.copyOf(types));

		types = EnumSet.copyOf(getDefaultValue());

		pcs.firePropertyChange("HyperLink Type", oldT, getValue());
	}

}
