package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionModel;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;
import com.ibm.cpstools.zBNA.model.topdataset.TopDataSetModel;
import com.ibm.cpstools.zBNA.model.topprogram.TopProgramModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Class ServiceClass implements a filter on service class.
 */
public class ServiceClass implements BNAFilter<List<String>> {
	/**
	 * Empty means the valid service classes are unknown; selections are then kept as given.
	 */
	private List<String> validServClasses;
	/**
	 * Empty means no restriction, shown as "All Service Classes".
	 */
	private List<String> selectedServClasses;

	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	public ServiceClass() {
		validServClasses = new ArrayList<>();
		selectedServClasses = new ArrayList<>();
	}

	/**
	 * The copy gets its own lists and its own PropertyChangeSupport, so the original's listeners
	 * are not carried over.
	 */
	private ServiceClass(ServiceClass original) {
		validServClasses = new ArrayList<>(original.validServClasses);
		selectedServClasses = new ArrayList<>(original.selectedServClasses);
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
		return "Service Class";
	}

	@Override
	public List<String> getValue() {
		// This is the backing list itself, not a copy.
		return selectedServClasses;
	}

	@Override
	public String getValueAsString() {
		if (selectedServClasses.isEmpty()) {
			return "All Service Classes";
		} else {
			return selectedServClasses.toString();
		}
	}

	/**
	 * With a known valid list, the argument itself is trimmed to valid entries before copying.
	 * Fires no change event.
	 */
	public void setSelectedServClasses(List<String> selectedServClasses) {
		if (!validServClasses.isEmpty()) {
			selectedServClasses.retainAll(validServClasses);
		}
		// Refilled in place so the list returned by getValue stays current.
		this.selectedServClasses.clear();
		this.selectedServClasses.addAll(selectedServClasses);
	}

	/**
	 * Returns an immutable list of all valid service class values, if known.
	 * 
	 * If the list of valid service classes has not been set, the returned list
	 * is empty (and not null). Whether the list has been set can be determined
	 * by checking if the size of the list is zero.
	 */
	public List<String> getValidServClasses() {
		return Collections.unmodifiableList(validServClasses);
	}

	/**
	 * Sets the list of valid service classes and reduces the selected service
	 * classes to the intersection of the list and the current selection.
	 * 
	 * @param validServClasses
	 *            list of all valid service classes
	 */
	public void setValidServClasses(List<String> validServClasses) {
		this.validServClasses.clear();
		this.validServClasses.addAll(validServClasses);
		// An empty valid list empties the selection. Example: valid [A, B] with selection [B, C]
		// leaves [B].
		selectedServClasses.retainAll(validServClasses);
	}

	@Override
	public List<String> getDefaultValue() {
		return Collections.emptyList();
	}

	@Override
	public String getDefaultValueAsString() {
		return "All Service Classes";
	}

	@Override
	public Set<Class<? extends BNAModel>> getCompatibleModels() {
		return Collections.unmodifiableSet(Stream.of(ClassicBatchModel.class, DSEncryptionModel.class,
				HyperLinkModel.class, TopDataSetModel.class, TopProgramModel.class).collect(Collectors.toSet()));
	}

	@Override
	public boolean isPortable() {
		return true;
	}

	@Override
	public String getTag() {
		return "ServiceClass";
	}

	@Override
	public BNAFilter<List<String>> copyOf() {
		return new ServiceClass(this);
	}

	@Override
	public void copyFrom(BNAFilter<?> source) {
		if (source instanceof ServiceClass) {
			// Copied before the in-place clear; otherwise old and new are the same list and no
			// event fires.
			List<String> oldVal = new ArrayList<>(selectedServClasses);
			selectedServClasses.clear();
			selectedServClasses.addAll((Collection) source.getValue());
			if (!validServClasses.isEmpty()) {
				selectedServClasses.retainAll(validServClasses);
			}
			pcs.firePropertyChange("Service Class", oldVal, getValue());
		}
	}

	@Override
	public void reset() {
		List<String> oldVal = new ArrayList<>(selectedServClasses);
		selectedServClasses.clear();
		pcs.firePropertyChange("Service Class", oldVal, getDefaultValue());
	}

}
