package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.Parser.Raw16Rec;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.sort.SortModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Class SortFormat implements a filter on record format for the sort model.
 */
public class SortFormat implements BNAFilter<Set<Raw16Rec.RecFormat>> {
	/**
	 * fmtPresent is a set of formats that contain data.
	 */
	private Set<Raw16Rec.RecFormat> fmtPresent;
	/**
	 * processThisFmt is a set of formats that will be processed.
	 */
	private Set<Raw16Rec.RecFormat> processThisFmt;
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	public SortFormat() {
		fmtPresent = EnumSet.allOf(Raw16Rec.RecFormat.class);
		processThisFmt = EnumSet.allOf(Raw16Rec.RecFormat.class);
	}

	private SortFormat(SortFormat original) {
		fmtPresent = original.fmtPresent.isEmpty() ? EnumSet.noneOf(Raw16Rec.RecFormat.class) : EnumSet.copyOf(original.fmtPresent);
		processThisFmt = EnumSet.copyOf(original.processThisFmt);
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
		return "Record Format";
	}

	@Override
	public Set<Raw16Rec.RecFormat> getValue() {
		return Collections.unmodifiableSet(processThisFmt);
	}

	@Override
	public String getValueAsString() {
		// A selection holding every present format, even with extra ones, reads as the default.
		if (processThisFmt.containsAll(fmtPresent)) {
			return getDefaultValueAsString();
		} else {
			return processThisFmt.toString();
		}
	}

	/**
	 * @return the fmtPresent
	 */
	public Set<Raw16Rec.RecFormat> getFormatPresent() {
		return Collections.unmodifiableSet(fmtPresent);
	}

	/**
	 * @param fmtPresent
	 *            the fmtPresent to set
	 */
	public void setFormatPresent(Set<Raw16Rec.RecFormat> fmtPresent) {
		// Newly present formats come in selected; formats already present keep their selection
		// state. Example: present {P, Q} becomes {Q, R} with selection {P}: diff is {R}, result is
		// {R}.
		Set<Raw16Rec.RecFormat> diff;
		// EnumSet.copyOf cannot take an empty collection unless it is an EnumSet.
		if (fmtPresent.isEmpty()) {
			diff = Collections.emptySet();
		} else {
			diff = EnumSet.copyOf(fmtPresent);
		}
		// Must run before fmtPresent is replaced, or diff would always come out empty.
		diff.removeAll(this.fmtPresent);
		// Keeps the caller's set, not a copy.
		this.fmtPresent = fmtPresent;
		processThisFmt.retainAll(fmtPresent);
		processThisFmt.addAll(diff);
	}

	/**
	 * @return the processThisFmt
	 */
	public Set<Raw16Rec.RecFormat> getProcessThisFormat() {
		return getValue();
	}

	/**
	 * @param processThisFmt
	 *            the processThisFmt to set
	 */
	public void setProcessThisFormat(Set<Raw16Rec.RecFormat> processThisFmt) {
		// Keeps the caller's set; it is not trimmed to present formats and fires no event.
		this.processThisFmt = processThisFmt;
	}

	/**
	 * Add a format to the selected set
	 *
	 * @param loc
	 *            Format to add to the selected set
	 */
	public void addProcessThisFormat(Raw16Rec.RecFormat loc) {
		processThisFmt.add(loc);
	}

	/**
	 * Remove a format from the selected set
	 *
	 * @param loc
	 *            Format to remove from the selected set
	 */
	public void removeProcessThisFormat(Raw16Rec.RecFormat loc) {
		processThisFmt.remove(loc);
	}

	@Override
	public Set<Raw16Rec.RecFormat> getDefaultValue() {
		return Collections.unmodifiableSet(fmtPresent);
	}

	@Override
	public String getDefaultValueAsString() {
		return "All Record Formats";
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
		return "RecFormat";
	}

	@Override
	public BNAFilter<Set<Raw16Rec.RecFormat>> copyOf() {
		return new SortFormat(this);
	}

	@Override
	public void copyFrom(BNAFilter<?> source) {
		if (source instanceof SortFormat) {
			Set<Raw16Rec.RecFormat> oldLoc = Collections.unmodifiableSet(EnumSet.copyOf(processThisFmt));
			// the source's set is a read-only view, so an empty one cannot go through EnumSet.copyOf
			processThisFmt = EnumSet.noneOf(Raw16Rec.RecFormat.class);
			// The field now holds a new set, so views returned earlier by getValue keep showing
			// the old selection.
			processThisFmt.addAll(((SortFormat) source).getProcessThisFormat());
			pcs.firePropertyChange("Process Record Format", oldLoc, getProcessThisFormat());
		}
	}

	@Override
	public void reset() {
		Set<Raw16Rec.RecFormat> oldLoc;
		// Empty guard for EnumSet.copyOf, as in setFormatPresent.
		if (processThisFmt.isEmpty()) {
			oldLoc = Collections.emptySet();
		} else {
			oldLoc = Collections.unmodifiableSet(EnumSet.copyOf(processThisFmt));
		}
		if (fmtPresent.isEmpty()) {
			processThisFmt = EnumSet.noneOf(Raw16Rec.RecFormat.class);
		} else {
			processThisFmt = EnumSet.copyOf(fmtPresent);
		}
		pcs.firePropertyChange("Process Record Format", oldLoc, getProcessThisFormat());
	}
}
