/*
 * Base class for program-name mask filters on the top program model. Subclasses create the list in
 * their constructors and supply names, tags, copying and reset, while this class handles
 * listeners, read access and direct edits. Both fields are package-visible, so subclasses change
 * the list and fire events through the shared change support.
 */
package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.topprogram.TopProgramModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public abstract class PgmMask implements BNAFilter<List<String>> {
    
    List<String> value;
    final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    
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
        return Collections.unmodifiableList(value);
    }
    
    @Override
    public String getValueAsString() {
        // An empty list shows the subclass's default text; otherwise the list's own text is shown,
        // for example "[PGMA, PGMB]".
        return value.isEmpty() ? getDefaultValueAsString(): value.toString();
    }
    
    /**
     * Keeps the caller's list itself, not a copy, and fires no event. Later add, clear or copyFrom
     * calls act on that list, so it must be modifiable.
     */
    public void setValue(List<String> value) {
        this.value = value;
    }
    
    /**
     * Changes the list in place without notifying listeners, and needs the list set up by a
     * subclass constructor or by setValue.
     */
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
        return Collections.singleton(TopProgramModel.class);
    }

    @Override
    public boolean isPortable() {
        return false;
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
