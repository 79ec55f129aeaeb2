/*
 * Holds a list of key job names as a filter for the classic batch model, built on the value list
 * and change support inherited from KeyItems. The copy constructor and copyFrom duplicate the
 * entries rather than sharing one list. copyFrom and reset tell listeners of each change, passing
 * a snapshot of the previous entries as the old value.
 */
package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class KeyJobs extends KeyItems {

    public KeyJobs() {
        value = new ArrayList<>();
    }

    /**
     * Copies the entries into a new list so that later edits to either filter leave the other
     * unchanged.
     */
    private KeyJobs(KeyJobs original) {
        value = new ArrayList<>(original.value);
    }

    @Override
    public String getName() {
        return "Key Jobs";
    }

    @Override
    public List<String> getDefaultValue() {
        return Collections.emptyList();
    }

    @Override
    public String getDefaultValueAsString() {
        return "No Key Jobs";
    }

    @Override
    public Set<Class<? extends BNAModel>> getCompatibleModels() {
        return Collections.singleton(ClassicBatchModel.class);
    }

    @Override
    public boolean isPortable() {
        return false;
    }

    @Override
    public BNAFilter<List<String>> copyOf() {
        return new KeyJobs(this);
    }
    
    @Override
    public void copyFrom(BNAFilter<?> source) {
        if(source instanceof KeyJobs) {
            // The snapshot must be taken before clear, or the old value would hold the new
            // entries. PropertyChangeSupport sends no event when the old and new lists are equal,
            // so copying [A, B] over [A, B] notifies no one.
            List<String> oldVal = new ArrayList<>(value);
            this.value.clear();
            this.value.addAll((List<String>) source.getValue());
            pcs.firePropertyChange(getName(), oldVal, getValue());
        }
    }

    @Override
    public void reset() {
        List<String> oldVal = new ArrayList<>(value);
        this.value.clear();
        pcs.firePropertyChange(getName(), oldVal, getDefaultValue());
    }

}
