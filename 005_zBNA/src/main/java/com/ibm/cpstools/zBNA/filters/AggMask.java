/*
 * Keeps a single on/off flag, false by default, that applies to the five models listed in
 * compatibleModels and is marked portable. setValue, copyFrom and reset each assign the flag and
 * then fire a change under PROPERTY_NAME, so listeners hear of every path that changes it.
 */
package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionModel;
import com.ibm.cpstools.zBNA.model.edcdsencryption.EDCDSEncryptionModel;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;
import com.ibm.cpstools.zBNA.model.topdataset.TopDataSetModel;
import com.ibm.cpstools.zBNA.model.zedc.EDCModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class AggMask implements BNAFilter<Boolean> {
  private boolean value;
  
  /**
   * Built per instance into a mutable set; getCompatibleModels hands out only a read-only view of
   * it.
   */
  private final Set<Class<? extends BNAModel>> compatibleModels
      = Stream.<Class<? extends BNAModel>>of(TopDataSetModel.class,
                  EDCModel.class,
                  DSEncryptionModel.class,
                  EDCDSEncryptionModel.class,
                  HyperLinkModel.class).collect(Collectors.toSet());
  
  private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
  
  /**
   * Public so that listeners can match the event name fired by every mutator below.
   */
  public static final String PROPERTY_NAME = "AggMask";
  
  public AggMask() {
    value = getDefaultValue();
  }
  
  private AggMask(AggMask original) {
    // Only the flag is copied; the field initialisers give the copy its own model set and a
    // listener list that starts empty.
    value = original.getValue();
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
    return "Aggregate Mask";
  }

  @Override
  public Boolean getValue() {
    return value;
  }

  @Override
  public String getValueAsString() {
    return Boolean.toString(value);
  }
  
  @Override
  public Boolean getDefaultValue() {
    return false;
  }

  @Override
  public String getDefaultValueAsString() {
    return Boolean.toString(getDefaultValue());
  }

  public void setValue(boolean value) {
    boolean oldVal = this.value;
    this.value = value;
    // The boolean overload of firePropertyChange sends nothing when the flag is unchanged, so
    // setting true twice in a row fires one event only.
    pcs.firePropertyChange(PROPERTY_NAME, oldVal, value);
  }

  @Override
  public Set<Class<? extends BNAModel>> getCompatibleModels() {
    return Collections.unmodifiableSet(compatibleModels);
  }

  @Override
  public boolean isPortable() {
    return true;
  }
  
  @Override
  public String getTag() {
    return "AggMask";
  }
  
  @Override 
  public BNAFilter<Boolean> copyOf() {
    return new AggMask(this);
  }
  
  @Override 
  public void copyFrom(BNAFilter<?> source) {
    if (source instanceof AggMask) {
      boolean oldVal = value;
      // Only another AggMask is accepted; any other filter type leaves this one untouched and
      // fires nothing.
      value = ((AggMask) source).getValue();
      pcs.firePropertyChange(PROPERTY_NAME, oldVal, value);
    }
  }
  
  @Override 
  public void reset() {
    boolean oldVal = value;
    value = getDefaultValue();
    pcs.firePropertyChange(PROPERTY_NAME, oldVal, value);
  }
}
