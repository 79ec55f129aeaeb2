package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/** Controls BNA Calculations for Key Items
 * as a list of strings.
 */
public abstract class KeyItems implements BNAFilter<List<String>> {

	/**
	 * List of key items.
	 */
	List<String> value;
	
	/**
	 * Handles property change events.
	 */
	final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	
	@Override
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		this.pcs.addPropertyChangeListener(pcl);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		this.pcs.removePropertyChangeListener(pcl);
	}

	/**
	 * @return Filter Name
	 */
	@Override
	public abstract String getName();

	/**
	 * Returns unmodifiable list.
	 */
	@Override
	public List<String> getValue() {
		// This is a read-only view, not a copy, so it follows later add, remove and clear calls on
		// the same list.
		return Collections.unmodifiableList(this.value);
	}

	/** Sets the list of key items used as the filter.
	 * @param masks new list of key items as strings
	 */
	public void setValue(List<String> masks) {
		// Replaces the list object. Views returned earlier by getValue keep showing the previous
		// list. No event fires.
		this.value = masks;
	}
	
	/**
	 * Add item.
	 * @param mask add item
	 */
	public void add(String mask) {
		// Duplicates are accepted, and no event fires.
		this.value.add(mask);
	}
	
	/***
	 * Removes item.
	 * @param mask mask to remove
	 */
	public void remove(String mask) {
		// Removes only the first equal item. An item that is absent leaves the list unchanged.
		this.value.remove(mask);
	}
	
	/**
	 * Removes item by index.
	 * @param index item position
	 */
	public void remove(int index) {
		// An index outside 0 to size-1 throws IndexOutOfBoundsException.
		this.value.remove(index);
	}
	
	/**
	 * Clears all values (items)
	 */
	public void clear() {
		this.value.clear();
	}

	/**
	 * @return List of items.
	 */
	@Override
	public String getValueAsString() {
		// An empty list shows the subclass's default text rather than "[]".
		return this.value.isEmpty() ? getDefaultValueAsString() : this.value.toString();
	}

	/**
	 * @return Empty list of strings.
	 */
	@Override
	public abstract List<String> getDefaultValue();

	/**
	 * @return Text shown when there are no key items.
	 */
	@Override
	public abstract String getDefaultValueAsString();

	
	/**
	 * @return Compatible models.
	 */
	@Override
	public abstract Set<Class<? extends BNAModel>> getCompatibleModels();

	/**
	 * @return Portability.
	 */
	@Override
	public abstract boolean isPortable();

	/** Get tag: "Key".
	 * @return Filter tag.
	 */
	@Override
	public String getTag() {
		// Every subclass shares this tag unless it overrides the method.
		return "Key";
	}

	/** Returns a copy of this filter.
	 * Provides a workaround for Java's lack of self type.
	 * (Satifies BNAFilter interface.)
	 * @return Copy of the filter.
	 */
	@Override
	public abstract BNAFilter<List<String>> copyOf();

	/** Copy from another filter.
	 * @param source the source filter to copy from
	 */
	@Override
	public abstract void copyFrom(BNAFilter<?> source);

	/** Resets the filter to its default value.
	 */
	@Override
	public abstract void reset();
}
