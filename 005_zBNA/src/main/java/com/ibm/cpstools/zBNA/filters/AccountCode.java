/*
 * Holds a list of account codes that selects records for the classic batch model, where an empty
 * list stands for all codes. Callers read the live list through getValue or replace it with
 * setValue. Only copyFrom and reset notify registered listeners, under the property name "Account
 * Codes".
 */
package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class AccountCode implements BNAFilter<List<String>> {
  private List<String> value;
  
  private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

  public AccountCode() {
    value = new ArrayList<>();
  }
  
  private AccountCode(AccountCode original) {
    // The copy gets its own list and a fresh PropertyChangeSupport, so edits and listeners on the
    // copy never reach the original.
    value = new ArrayList<>(original.value);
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
    return "Account Code";
  }
  
  @Override
  public List<String> getValue() {
    return value;
  }

  @Override
  public String getValueAsString() {
    if (value.isEmpty())
      return "All Account Codes";
    
    return value.toString();
  }
  
  /**
   * Stores the caller's list itself and fires no event, so a later copyFrom or reset clears and
   * refills that same list.
   */
  public void setValue(List<String> value) {
    this.value = value;
  }
  
  @Override
  public List<String> getDefaultValue() {
    return Collections.emptyList();
  }

  @Override
  public String getDefaultValueAsString() {
    return "All Account Codes";
  }

  @Override
  public Set<Class<? extends BNAModel>> getCompatibleModels() {
    return Collections.unmodifiableSet(Collections.singleton(ClassicBatchModel.class));
  }

  @Override
  public boolean isPortable() {
    return false;
  }
  
  @Override
  public String getTag() {
    return "AcctCode";
  }
  
  @Override 
  public BNAFilter<List<String>> copyOf() {
    return new AccountCode(this);
  }
  
  @Override
  public void copyFrom(BNAFilter<?> source) {
    if (source instanceof AccountCode) {
      // The old contents are copied because the list is changed in place; without the copy, old
      // and new would be the same object and PropertyChangeSupport would send nothing. It also
      // skips the event when the contents end up equal, for example [A, B] copied over [A, B].
      List<String> oldVal = new ArrayList<>(value);
      value.clear();
      value.addAll((Collection<String>)source.getValue());
      pcs.firePropertyChange("Account Codes", oldVal, getValue());
    }
  }
  
  @Override
  public void reset() {
    List<String> oldVal = new ArrayList<>(value);
    value.clear();
    pcs.firePropertyChange("Account Codes", oldVal, getDefaultValue());
  }
}
