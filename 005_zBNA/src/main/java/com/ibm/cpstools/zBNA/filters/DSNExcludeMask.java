/*
 * Supplies the exclusion variant of DSNMask: its name, tag, empty default and "DSN Exclude"
 * events, while the list handling is inherited.
 */
package com.ibm.cpstools.zBNA.filters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The DSNExcludeMask class.  Any matches on this field will exclude matching records
 * from BNA processing.
 * 
 */
public class DSNExcludeMask extends DSNMask {
  public DSNExcludeMask() {
    // Sets the inherited list, which DSNMask leaves unassigned and every subclass must create.
    value = new ArrayList<>();
  }
  
  private DSNExcludeMask(DSNExcludeMask original) {
    value = new ArrayList<>(original.value);
  }

  @Override
  public String getName() {
    return "DSN Exclude Mask";
  }

  @Override
  public List<String> getDefaultValue() {
    return Collections.emptyList();
  }

  @Override
  public String getDefaultValueAsString() {
    return "No DSN Exclude Masks";
  }

  @Override
  public String getTag() {
    return "DSNExclude";
  }
  
  @Override 
  public BNAFilter<List<String>> copyOf() {
    return new DSNExcludeMask(this);
  }
  
  @Override
  public void copyFrom(BNAFilter<?> source) {
    // Only another exclude mask is copied; an include mask passed here is ignored and no event is
    // fired.
    if (source instanceof DSNExcludeMask) {
      // A snapshot is taken because the list is cleared in place, so listeners can compare old and
      // new contents; equal contents send no event.
      List<String> oldVal = new ArrayList<>(value);
      value.clear();
      value.addAll((Collection<String>)source.getValue());
      pcs.firePropertyChange("DSN Exclude", oldVal, getValue());
    }
  }
  
  @Override
  public void reset() {
    List<String> oldVal = new ArrayList<>(value);
    value.clear();
    pcs.firePropertyChange("DSN Exclude", oldVal, value);
  }
}
