/*
 * Tracks the CF names allowed for the CF encryption model (validNames) and the subset currently
 * selected (processNames), which starts as a copy of all valid names. add, remove and
 * setProcessNames change the selection silently. copyFrom and reset rebuild it in place and fire a
 * "CF Names" event. getValue and getDefaultValue return read-only views of the selection and of
 * the valid names.
 */
package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.cfencryption.CFEncryptionModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CFName implements BNAFilter<Set<String>> {
  private Set<String> validNames;
  private Set<String> processNames;
  
  private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
  
  public CFName(Set<String> validNames) {
    // The caller's set is kept itself, while the selection is a separate copy, so removing a name
    // never shrinks the valid set.
    this.validNames = validNames;
    processNames = new HashSet<>(validNames);
  }
  
  private CFName(CFName original) {
    validNames = new HashSet<>(original.validNames);
    processNames = new HashSet<>(original.processNames);
  }

  /*
   * BNAFilter interface implementation methods
   */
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
    return "CF Name";
  }

  @Override
  public Set<String> getValue() {
    return Collections.unmodifiableSet(processNames);
  }

  @Override
  public String getValueAsString() {
    // Any selection that covers every valid name prints as the default text. With valid names
    // {CF1, CF2}, the selection {CF1, CF2} gives "All CF Names" and {CF1} gives "[CF1]". An empty
    // valid set also prints the default text, because containsAll of an empty set is true.
    return processNames.containsAll(validNames) 
        ? getDefaultValueAsString()
        : processNames.toString();
  }

  public void add(String name) {
    // Names outside validNames are dropped without notice, so through this path the selection
    // stays within the valid set.
    if (validNames.contains(name))
      processNames.add(name);
  }

  public void remove(String name) {
    processNames.remove(name);
  }

  /**
   * Returns the filter's active CF names.
   * @return CF names being processed by the filter
   */
  public Set<String> getProcessNames() {
    return getValue();
  }
  
  /**
   * Sets the filter's active CF names.
   * @param processNames
   */
  public void setProcessNames(Set<String> processNames) {
    // Stores the given set itself, so later remove, copyFrom and reset change the caller's set in
    // place.
    this.processNames = processNames;
  }

  /**
   * Returns the filter's valid CF names.
   * @return Set of all valid CF names for the filter
   */
  public Set<String> getValidNames() {
    return Collections.unmodifiableSet(validNames);
  }

  /**
   * Sets the filter's valid CF names.
   * Does not set the filter's active CF names!
   * @param validNames
   */
  public void setValidNames(Set<String> validNames) {
    // Names already selected but missing from the new valid set stay in processNames until reset.
    this.validNames = validNames;
  }

  @Override
  public Set<String> getDefaultValue() {
    return Collections.unmodifiableSet(validNames);
  }

  @Override
  public String getDefaultValueAsString() {
    return "All CF Names";
  }

  @Override
  public Set<Class<? extends BNAModel>> getCompatibleModels() {
    return Collections.singleton(CFEncryptionModel.class);
  }

  @Override
  public boolean isPortable() {
    return false;
  }
  
  @Override
  public String getTag() {
    return "CFName";
  }
  
  @Override 
  public BNAFilter<Set<String>> copyOf() {
    return new CFName(this);
  }
  
  @Override
  public void copyFrom(BNAFilter<?> source) {
    if (source instanceof CFName) {
      Set<String> oldVal = new HashSet<>(processNames);
      processNames.clear();
      // Copies the source's selection as it is, without the validNames check that add applies.
      processNames.addAll((Collection<String>)source.getValue());
      // oldVal is a snapshot because processNames is changed in place; when the new selection
      // equals it, PropertyChangeSupport sends no event.
      pcs.firePropertyChange("CF Names", oldVal, getValue());
    }
  }
  
  @Override
  public void reset() {
    Set<String> oldVal = new HashSet<>(processNames);
    processNames.clear();
    // Restores the initial state, in which every valid name is selected.
    processNames.addAll(validNames);
    pcs.firePropertyChange("CF Names", oldVal, getValue());
  }
}
