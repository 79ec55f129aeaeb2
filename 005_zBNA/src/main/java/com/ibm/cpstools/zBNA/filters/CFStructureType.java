/*
 * Tracks the structure types allowed for the CF encryption model (validTypes) and the subset
 * selected for processing (processTypes), which starts as a copy of every valid type. add, remove
 * and setProcessTypes change the selection without notifying anyone. copyFrom and reset rebuild it
 * in place and fire a "Structure Types" event carrying the old and new sets. Callers only ever get
 * read-only views of either set.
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

public class CFStructureType implements BNAFilter<Set<String>> {
  private Set<String> validTypes;
  private Set<String> processTypes;
  
  private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
  
  public CFStructureType(Set<String> validTypes) {
    this.validTypes = validTypes;
    // A separate copy, so removing a type from the selection leaves validTypes whole.
    processTypes = new HashSet<>(validTypes);
  }

  private CFStructureType(CFStructureType original) {
    // Both sets are copied, and the copy gets a fresh PropertyChangeSupport with no listeners.
    validTypes = new HashSet<>(original.validTypes);
    processTypes = new HashSet<>(original.processTypes);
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
    return "Structure Type";
  }

  @Override
  public Set<String> getValue() {
    return Collections.unmodifiableSet(processTypes);
  }

  @Override
  public String getValueAsString() {
    // Prints the default text whenever every valid type is selected. With valid types {A, B}, the
    // selection {A, B, C} still prints "All Structure Types", while {A} prints "[A]".
    return processTypes.containsAll(validTypes)
        ? getDefaultValueAsString()
        : processTypes.toString();
  }

  /**
   * Add a new type to the list.
   * @param type
   */
  public void add(String type) {
    // Unlike CFName.add, any type is accepted, including one outside validTypes.
    processTypes.add(type);
  }

  /**
   * Remove a type from the list.
   * @param type
   */
  public void remove(String type) {
    processTypes.remove(type);
  }

  /**
   * Returns the filter's active structure types.
   *
   * @return Set of process types
   */
  public Set<String> getProcessTypes() {
    return getValue();
  }

  public void setProcessTypes(Set<String> value) {
    // Keeps the caller's set itself; add, remove, copyFrom and reset then change it in place.
    processTypes = value;
  }

  /**
   * Returns the filter's valid structure types.
   * @return Set of all valid structure types
   */
  public Set<String> getValidTypes() {
    return Collections.unmodifiableSet(validTypes);
  }

  /**
   * Sets the filter's valid structure types. Does not
   * set the filter's process structure types!
   * @param validTypes
   */
  public void setValidTypes(Set<String> validTypes) {
    // processTypes is left as it is, so a reset is needed to line the selection up with the new
    // valid types.
    this.validTypes = validTypes;
  }
  
  @Override
  public Set<String> getDefaultValue() {
    return Collections.unmodifiableSet(validTypes);
  }

  @Override
  public String getDefaultValueAsString() {
    return "All Structure Types";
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
    return "Structure";
  }
  
  @Override
  public BNAFilter<Set<String>> copyOf() {
    return new CFStructureType(this);
  }
  
  @Override
  public void copyFrom(BNAFilter<?> source) {
    if (source instanceof CFStructureType) {
      Set<String> oldVal = new HashSet<>(processTypes);
      processTypes.clear();
      // The source's selection replaces this one wholesale, whatever this filter's valid types
      // are.
      processTypes.addAll((Collection<String>)source.getValue());
      pcs.firePropertyChange("Structure Types", oldVal, getValue());
    }
  }
  
  @Override
  public void reset() {
    // A snapshot is needed because the set is changed in place; equal old and new sets produce no
    // event.
    Set<String> oldVal = new HashSet<>(processTypes);
    processTypes.clear();
    processTypes.addAll(validTypes);
    pcs.firePropertyChange("Structure Types", oldVal, getValue());
  }
}
