/*
 * Holds one CPU time value in seconds, default 0.0, for the top program model, and is not
 * portable. setValue changes it silently. copyFrom and reset fire a "CPU Time" event with the old
 * and new values.
 */
package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.topprogram.TopProgramModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Set;

public class CPUTime implements BNAFilter<Double> {
  private Double value;
  
  private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

  public CPUTime() {
    value = 0.0;
  }
  
  private CPUTime(CPUTime original) {
    // Copies the value; the copy gets its own PropertyChangeSupport with no listeners.
    value = original.value;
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
    return "CPU Time (secs)";
  }
  
  @Override
  public Double getValue() {
    return value;
  }

  @Override
  public String getValueAsString() {
    // Formatting goes through CDouble with 0 as its second argument, the same call
    // getDefaultValueAsString uses, so a reset filter prints the same as its default.
    return CDouble.toString(value.doubleValue(), 0);
  }
  
  public void setValue(double value) {
    // No event is fired here, unlike in copyFrom and reset.
    this.value = value;
  }
  
  @Override
  public Double getDefaultValue() {
    return 0.0;
  }

  @Override
  public String getDefaultValueAsString() {
    return CDouble.toString(getDefaultValue().doubleValue(), 0);
  }

  @Override
  public Set<Class<? extends BNAModel>> getCompatibleModels() {
    return Collections.singleton(TopProgramModel.class);
  }

  @Override
  public boolean isPortable() {
    return false;
  }
  
  @Override
  public String getTag() {
    return "CPUTime";
  }
  
  @Override 
  public BNAFilter<Double> copyOf() {
    return new CPUTime(this);
  }
  
  @Override
  public void copyFrom(BNAFilter<?> source) {
    if (source instanceof CPUTime) {
      Double oldVal = value;
      // PropertyChangeSupport skips the event when the old and new Double values are equal, for
      // example 5.0 copied over 5.0.
      value = ((CPUTime) source).getValue();
      pcs.firePropertyChange("CPU Time", oldVal, value);
    }
  }
  
  @Override
  public void reset() {
    Double oldVal = value;
    value = getDefaultValue();
    pcs.firePropertyChange("CPU Time", oldVal, value);
  }
}
