package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.Parser.Raw16Rec;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.sort.SortModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Class SortLocation implements a filter on location.
 */
public class SortLocation implements BNAFilter<Set<Raw16Rec.Location>> {
	/**
	 * locPresent is a set of locations that contain data.
	 */
	private Set<Raw16Rec.Location> locPresent;

	/**
	 * processThisLoc is a set of locations that will be processed.
	 */
	private Set<Raw16Rec.Location> processThisLoc;

	/**
	 * ineligibleLocs is a set of locations that should be excluded from
	 * processThisLoc regardless of their status as present or selected
	 */
	private Set<Raw16Rec.Location> ineligibleLocs;
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	/**
	 * Starts with every location present and selected, and none ineligible.
	 */
	public SortLocation() {
		locPresent = EnumSet.allOf(Raw16Rec.Location.class);
		processThisLoc = EnumSet.allOf(Raw16Rec.Location.class);
		ineligibleLocs = EnumSet.noneOf(Raw16Rec.Location.class);
	}

	/**
	 * The copy gets its own sets and PropertyChangeSupport; listeners are not carried over.
	 */
	private SortLocation(SortLocation original) {
		locPresent = EnumSet.noneOf(Raw16Rec.Location.class);
		locPresent.addAll(original.locPresent);
		processThisLoc = EnumSet.noneOf(Raw16Rec.Location.class);
		processThisLoc.addAll(original.processThisLoc);
		ineligibleLocs = EnumSet.noneOf(Raw16Rec.Location.class);
		ineligibleLocs.addAll(original.ineligibleLocs);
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
		return "Location";
	}

	@Override
	public Set<Raw16Rec.Location> getValue() {
		return Collections.unmodifiableSet(processThisLoc);
	}

	@Override
	public String getValueAsString() {
		// Ineligible locations are left out, so only eligible present ones must be covered for the
		// default text.
		if (processThisLoc.containsAll(
				locPresent.stream().filter(l -> !ineligibleLocs.contains(l)).collect(Collectors.toSet()))) {
			return getDefaultValueAsString();
		} else {
			return processThisLoc.toString();
		}
	}

	/**
	 * @return the locPresent
	 */
	public Set<Raw16Rec.Location> getLocationPresent() {
		return Collections.unmodifiableSet(locPresent);
	}

	/**
	 * @param locPresent
	 *            the locPresent to set
	 */
	public void setLocationPresent(Set<Raw16Rec.Location> locPresent) {
		// Newly present locations come in selected; locations already present keep their state;
		// ineligible ones end up unselected.
		Set<Raw16Rec.Location> diff;
		// EnumSet.copyOf cannot take an empty collection unless it is an EnumSet.
		if (locPresent.isEmpty()) {
			diff = Collections.emptySet();
		} else {
			diff = EnumSet.copyOf(locPresent);
		}
		// Must run before locPresent is replaced, or diff would come out empty.
		diff.removeAll(this.locPresent);
		this.locPresent = locPresent;
		processThisLoc.retainAll(locPresent);
		processThisLoc.addAll(diff);
		// Last, so an ineligible location that just became present is not re-added by diff.
		processThisLoc.removeAll(ineligibleLocs);
	}

	/**
	 * @return the ineligibleLocs
	 */
	public Set<Raw16Rec.Location> getIneligibleLocations() {
		return Collections.unmodifiableSet(ineligibleLocs);
	}

	/**
	 * @param ineligibleLocs
	 *            the ineligibleLocs to set
	 */
	public void setIneligibleLocations(Set<Raw16Rec.Location> ineligibleLocs) {
		// Keeps the caller's set. Locations that drop out of it are not selected again here; reset
		// brings back the present ones.
		this.ineligibleLocs = ineligibleLocs;
		processThisLoc.removeAll(ineligibleLocs);
	}

	/**
	 * @return the processThisLoc
	 */
	public Set<Raw16Rec.Location> getProcessThisLocation() {
		return getValue();
	}

	/**
	 * @param processThisLoc
	 *            the processThisLoc to set
	 */
	public void setProcessThisLoc(Set<Raw16Rec.Location> processThisLoc) {
		this.processThisLoc = processThisLoc;
	}

	/**
	 * Add a location to the selected set
	 * 
	 * @param loc
	 *            Location to add to the selected set
	 */
	public void addProcessThisLocation(Raw16Rec.Location loc) {
		processThisLoc.add(loc);
	}

	/**
	 * Remove a location from the selected set
	 * 
	 * @param loc
	 *            Location to remove from the selected set
	 */
	public void removeProcessThisLocation(Raw16Rec.Location loc) {
		processThisLoc.remove(loc);
	}

	@Override
	public Set<Raw16Rec.Location> getDefaultValue() {
		return Collections.unmodifiableSet(locPresent);
	}

	@Override
	public String getDefaultValueAsString() {
		return "All Locations";
	}

	@Override
	public Set<Class<? extends BNAModel>> getCompatibleModels() {
		return Collections.singleton(SortModel.class);
	}

	@Override
	public boolean isPortable() {
		return false;
	}

	@Override
	public String getTag() {
		return "Location";
	}

	@Override
	public BNAFilter<Set<Raw16Rec.Location>> copyOf() {
		return new SortLocation(this);
	}

	@Override
	public void copyFrom(BNAFilter<?> source) {
		if (source instanceof SortLocation) {
			Set<Raw16Rec.Location> oldLoc = Collections.unmodifiableSet(EnumSet.copyOf(processThisLoc));
			// the source's set is a read-only view, so an empty one cannot go through EnumSet.copyOf
			processThisLoc = EnumSet.noneOf(Raw16Rec.Location.class);
			// The field now holds a new set, so earlier getValue views keep showing the old
			// selection.
			processThisLoc.addAll(((SortLocation) source).getProcessThisLocation());
			pcs.firePropertyChange("Process Location", oldLoc, getProcessThisLocation());
		}
	}

	@Override
	public void reset() {
		Set<Raw16Rec.Location> oldLoc;
		if (processThisLoc.isEmpty()) {
			oldLoc = Collections.emptySet();
		} else {
			oldLoc = Collections.unmodifiableSet(EnumSet.copyOf(processThisLoc));
		}
		if (locPresent.isEmpty()) {
			processThisLoc = EnumSet.noneOf(Raw16Rec.Location.class);
		} else {
			processThisLoc = EnumSet.copyOf(locPresent);
		}
		// The reset selection is the present locations minus ineligible ones, which can differ
		// from getDefaultValue.
		processThisLoc.removeAll(ineligibleLocs);
		pcs.firePropertyChange("Process Location", oldLoc, getProcessThisLocation());
	}
}
