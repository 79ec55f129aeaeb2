/*
 * An ArrayList that tells registered PropertyChangeListeners after each change made through the
 * mutators it overrides. Each mutator lets ArrayList do the work first, then fires an event on the
 * shared PropertyChangeSupport. The event's property name is one of the constants below and its
 * old and new values are null, so listeners learn only what kind of change happened and must
 * reread the list for details.
 */
package com.ibm.cpstools.utils;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public class ObservableArrayList<E> extends ArrayList<E> {
	public static final String ADD = "Added to List";
	public static final String ADD_ALL = "Added All to List";
	public static final String REPLACED = "Replaced Elements";
	public static final String REMOVE = "Removed from List";
	public static final String REMOVE_ALL = "Removed All from List";
	public static final String CLEAR = "Cleared List";
	
	/**
	 * The list itself is the event source; since old and new values are both null,
	 * PropertyChangeSupport never drops an event as unchanged.
	 */
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	public ObservableArrayList() {
		super();
	}

	public ObservableArrayList(Collection<? extends E> c) {
		super(c);
	}

	public ObservableArrayList(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * Fires whether or not anything changed, as do the index add, clear, remove by index,
	 * replaceAll and set; clear on an empty list still notifies.
	 */
	public boolean add(E e) {
		boolean changed = super.add(e);
		pcs.firePropertyChange(ADD, null, null);
		return changed;
	}

	public void add(int index, E element) {
		super.add(index, element);
		pcs.firePropertyChange(ADD, null, null);
	}

	/**
	 * The bulk and conditional mutators fire only when the list really changed, so addAll of an
	 * empty collection fires nothing.
	 */
	public boolean addAll(Collection<? extends E> c) {
		boolean changed = super.addAll(c);
		if (changed) {
			pcs.firePropertyChange(ADD_ALL, null, null);
		}
		return changed;
	}

	public boolean addAll(int index, Collection<? extends E> c) {
		boolean changed = super.addAll(index, c);
		if (changed) {
			pcs.firePropertyChange(ADD_ALL, null, null);
		}
		return changed;
	}

	public void clear() {
		super.clear();
		pcs.firePropertyChange(CLEAR, null, null);
	}

	public E remove(int index) {
		E val = super.remove(index);
		pcs.firePropertyChange(REMOVE, null, null);
		return val;
	}

	public boolean remove(Object o) {
		boolean changed = super.remove(o);
		if (changed) {
			pcs.firePropertyChange(REMOVE, null, null);
		}
		return changed;
	}

	public boolean removeAll(Collection<?> c) {
		boolean changed = super.removeAll(c);
		if (changed) {
			pcs.firePropertyChange(REMOVE_ALL, null, null);
		}
		return changed;
	}

	public boolean removeIf(Predicate<? super E> filter) {
		boolean changed = super.removeIf(filter);
		if (changed) {
			pcs.firePropertyChange(REMOVE, null, null);
		}
		return changed;
	}

	public void replaceAll(UnaryOperator<E> operator) {
		super.replaceAll(operator);
		pcs.firePropertyChange(REPLACED, null, null);
	}

	/**
	 * A retainAll that drops elements is reported as REMOVE, as removeIf is, not as REMOVE_ALL.
	 */
	public boolean retainAll(Collection<?> c) {
		boolean changed = super.retainAll(c);
		if (changed) {
			pcs.firePropertyChange(REMOVE, null, null);
		}
		return changed;
	}

	public E set(int index, E element) {
		E val = super.set(index, element);
		pcs.firePropertyChange(REPLACED, null, null);
		return val;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}

	public void deletePropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}

	/**
	 * Unregisters each listener in the array PropertyChangeSupport returns, leaving no observers.
	 */
	public void deleteListeners() {
		for (PropertyChangeListener listener : pcs.getPropertyChangeListeners())
			pcs.removePropertyChangeListener(listener);
	}
}
