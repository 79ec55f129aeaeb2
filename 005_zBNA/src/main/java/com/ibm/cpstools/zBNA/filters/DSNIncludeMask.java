/*
 * Supplies the inclusion variant of DSNMask: its name, tag, empty default and "DSN Include"
 * events, while the list handling is inherited.
 */
package com.ibm.cpstools.zBNA.filters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The DSNIncludeMask class.  All matches on this field will include matching records 
 * in BNA processing.
 * 
 */
public class DSNIncludeMask extends DSNMask {
  public DSNIncludeMask() {
    value = new ArrayList<>();
  }
  
  private DSNIncludeMask(DSNIncludeMask original) {
    // The copy gets its own list and a fresh listener support, so changes to the copy leave the
    // original untouched.
    value = new ArrayList<>(original.value);
  }

  @Override
  public String getName() {
    return "DSN Include Mask";
  }

  @Override
  public List<String> getDefaultValue() {
    return Collections.emptyList();
  }

  @Override
  public String getDefaultValueAsString() {
    return "No DSN Include Masks";
  }

  @Override
  public String getTag() {
    return "DSNInclude";
  }
  
  @Override 
  public BNAFilter<List<String>> copyOf() {
    return new DSNIncludeMask(this);
  }
  @Override 
  public void copyFrom(BNAFilter<?> source) {
    // The check is on the exact subclass, so an exclude mask never overwrites include masks.
    if (source instanceof DSNIncludeMask) {
      List<String> oldVal = new ArrayList<>(value);
      value.clear();
      value.addAll((Collection<String>)source.getValue());
      pcs.firePropertyChange("DSN Include", oldVal, getValue());
    }
  }
  
  @Override
  public void reset() {
    List<String> oldVal = new ArrayList<>(value);
    value.clear();
    // Reports the empty default list as the new value; the live list is already empty at this
    // point, so both describe the same state.
    pcs.firePropertyChange("DSN Include", oldVal, getDefaultValue());
  }
}
