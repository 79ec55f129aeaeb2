package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;

import java.beans.PropertyChangeListener;
import java.util.Set;

/**
 * Interface for filters used for filtering input records
 * for analysis.
 *
 * @param <T> Java type of value
 */
public interface BNAFilter<T> {
  /**
   * Adds the specified PropertyChangeListener.
   * @param pcl
   */
  void addPropertyChangeListener(PropertyChangeListener pcl);
  
  /**
   * Removes the specified PropertyChangeListener.
   * @param pcl
   */
  void removePropertyChangeListener(PropertyChangeListener pcl);
  
  /**
   * Returns the filter's name.
   * @return Filter's name
   */
  String getName();
  
  /**
   * Returns the filter's value.  
   * @return Filter's value
   */
  T getValue();
  
  /**
   * Returns the filter's value represented as a string.  
   * The string should represent the filter's value in
   * a concise but also readable manner.
   * @return Filter's value as a string
   */
  String getValueAsString();
  
  /**
   * Returns the filter's default value.  This should be
   * the value used when the filter is being reset or 
   * initialized.
   * @return Filter's default value
   */
  T getDefaultValue();
  
  /**
   * Returns the filter's default value represented as 
   * a string.  The string should represent the 
   * filter's default value in a concise but also 
   * readable manner.
   * @return Filter's default value as a string
   */
  String getDefaultValueAsString();
  
  /**
   * Returns the BNAModels that this filter can be used against.
   * @return Set of classes that extend BNAModel
   */
  Set<Class<? extends BNAModel>> getCompatibleModels();
  
  /**
   * Returns whether the filter is portable.
   * @return True if filter is portable, false otherwise
   */
  boolean isPortable();
  
  /**
   * Returns the filter's tag.
   * @return Filter's tag
   */
  String getTag();
  
  /**
   * Returns a copy of the filter.
   * @return Copy of the filter
   */
  BNAFilter<T> copyOf();
  
  /**
   * Copies field values from the source into the invoking object.
   * (i.e. constructors not called).  The source must be of the same type
   * as the destination.
   * @param source Filter which will have its contents imported into 
   *               the invoking instance
   */
  void copyFrom(BNAFilter<?> source);
  
  /**
   * Resets the filter's value to its default value.
   */
  void reset();
  
  
}
