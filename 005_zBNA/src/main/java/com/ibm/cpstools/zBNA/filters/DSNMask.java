/*
 * Shares the list storage, read-only view, listener support and model set for the DSN include and
 * exclude masks. Name, tag, defaults, copying and reset are left to each subclass. An empty list
 * prints as the subclass's default text. add, clear and setValue change the list without firing
 * events; subclasses fire them from copyFrom and reset.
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
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The DSNMask abstract base class.
 * 
 */
public abstract class DSNMask implements BNAFilter<List<String>> {
  /**
   * Package-private and never assigned here, so every subclass constructor must assign a list
   * before any other method runs, or those methods hit a null reference.
   */
  List<String> value;
  
  final Set<Class<? extends BNAModel>> compatibleModels
      = Stream.<Class<? extends BNAModel>>of(TopDataSetModel.class,
                  EDCModel.class,
                  DSEncryptionModel.class,
                  EDCDSEncryptionModel.class,
                  HyperLinkModel.class).collect(Collectors.toSet());
  
  final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
  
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
  public abstract String getName();
  
  @Override
  public List<String> getValue() {
    // A read-only view of the live list, so callers see later add and clear calls but cannot
    // change the list themselves.
    return Collections.unmodifiableList(value);
  }
  
  @Override
  public String getValueAsString() {
    // An empty list shows the subclass default text, for example "No DSN Include Masks".
    return value.isEmpty() ? getDefaultValueAsString() : value.toString();
  }

  public void setValue(List<String> value) {
    // Stores the caller's list itself; add, clear, copyFrom and reset then change that list in
    // place.
    this.value = value;
  }

  public void add(String mask) {
    value.add(mask);
  }
  
  public void clear() {
    value.clear();
  }
  
  @Override
  public abstract List<String> getDefaultValue();

  @Override
  public abstract String getDefaultValueAsString();

  @Override
  public Set<Class<? extends BNAModel>> getCompatibleModels() {
    // The same five models as AggMask; the set is mutable internally and only a read-only view
    // leaves the class.
    return Collections.unmodifiableSet(compatibleModels);
  }

  @Override
  public boolean isPortable() {
    return true;
  }
  
  @Override
  public abstract String getTag();
  
  @Override 
  public abstract BNAFilter<List<String>> copyOf();
  
  @Override 
  public abstract void copyFrom(BNAFilter<?> source);

  @Override
  public abstract void reset();
  
}
