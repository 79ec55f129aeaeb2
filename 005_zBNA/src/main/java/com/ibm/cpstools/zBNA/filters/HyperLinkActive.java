/*
 * Keeps which of the zHyperLink active states "No", "Mixed" and "Yes" the HyperLink model should
 * include, starting with all three. Each mutator first snapshots the current set with Set.copyOf,
 * then changes or replaces the stored set, then fires PROPERTY_NAME with the snapshot as the old
 * value and an unmodifiable view as the new one. setActive and copyFrom drop values outside
 * VALID_VALUES, while addActive and removeActive reject them with a message.
 */
package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HyperLinkActive implements BNAFilter<Set<String>> {

	private Set<String> value;
	/**
	 * Set.of gives no fixed iteration order, so the string forms may list the states in any order.
	 */
	public static final Set<String> VALID_VALUES = Set.of("No",  "Mixed",  "Yes");

	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	public static final String PROPERTY_NAME = "HyperLinkActive";

	
	public HyperLinkActive() {
		this.value = new HashSet<>(VALID_VALUES);
	}
	
	private HyperLinkActive(HyperLinkActive original) {
		this.value = new HashSet<>(original.value);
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
		return "zHyperLink\u2122 Active";
	}

	@Override
	public Set<String> getValue() {
		return Collections.unmodifiableSet(value);
	}

	// Invalid entries are silently dropped.
	public void setActive(Set<String> value) {

		// The snapshot must be taken before the change, or old and new would compare equal and no
		// event would fire.
		Set<String> oldVal = Set.copyOf(this.value);
		
		Set<String> newVal = new HashSet<>(value);

		// Example: a request of {"Yes", "Maybe"} stores {"Yes"}, and the event carries old
		// {"No","Mixed","Yes"} and new {"Yes"}.
		newVal.retainAll(VALID_VALUES);
		this.value = new HashSet<>(newVal);
		pcs.firePropertyChange(PROPERTY_NAME, oldVal, getValue());
	}

	public void addActive(String status) {
		// Adding a state that is already present leaves the set equal to the snapshot, so no event
		// is fired.
		if (VALID_VALUES.contains(status)) {
			Set<String> oldVal = Set.copyOf(this.value);
			value.add(status);
			pcs.firePropertyChange(PROPERTY_NAME, oldVal, getValue());
		} else {
			System.err.println("Invalid zHL Active passed to addActive: " + status);
		}
	}

	public void removeActive(String status) {
		if (VALID_VALUES.contains(status)) {
			Set<String> oldVal = Set.copyOf(this.value);
			value.remove(status);
			pcs.firePropertyChange(PROPERTY_NAME, oldVal, getValue());
		} else {
			System.err.println("Invalid zHL Active passed to removeActive: " + status);
		}
	}

	@Override
	public String getValueAsString() {
		return value.toString();
	}

	@Override
	public Set<String> getDefaultValue() {
		return Set.copyOf(VALID_VALUES);
	}

	@Override
	public String getDefaultValueAsString() {
		return VALID_VALUES.toString();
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
		return "HLActive";
	}

	@Override
	public BNAFilter<Set<String>> copyOf() {
		return new HyperLinkActive(this);
	}

	@Override
	public void copyFrom(BNAFilter<?> source) {
		
		Set<String> oldVal = Set.copyOf(this.value);

		// The source must be a HyperLinkActive; its values are filtered again through VALID_VALUES
		// before being stored.
		Set<String> newVal = new HashSet<>( ((HyperLinkActive) source).getValue());

		newVal.retainAll(VALID_VALUES);

		this.value = newVal;

		pcs.firePropertyChange(PROPERTY_NAME, oldVal, getValue());
	}

	@Override
	public void reset() {

		Set<String> oldVal = Set.copyOf(this.value);

		this.value = new HashSet<>(VALID_VALUES);

		pcs.firePropertyChange(PROPERTY_NAME, oldVal, getValue());
	}

}
