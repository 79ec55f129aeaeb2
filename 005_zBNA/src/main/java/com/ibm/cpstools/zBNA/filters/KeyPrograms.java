/*
 * Holds key program names as a filter for the top program model, using the list and change support
 * inherited from KeyItems. Copies and copyFrom duplicate the entries instead of sharing the list.
 * copyFrom and reset notify listeners with a snapshot of the previous entries as the old value.
 */
package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.topprogram.TopProgramModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class KeyPrograms extends KeyItems {

    public KeyPrograms() {
        value = new ArrayList<>();
    }

    /**
     * Copies the entries so that edits made later to the copy or the original stay separate.
     */
    private KeyPrograms(KeyPrograms original) {
        value = new ArrayList<>(original.value);
    }

    @Override
    public String getName() {
        return "Key Program";
    }

    @Override
    public List<String> getDefaultValue() {
        return Collections.emptyList();
    }

    @Override
    public String getDefaultValueAsString() {
        return "No Key Programs";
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
    public BNAFilter<List<String>> copyOf() {
        return new KeyPrograms(this);
    }
    
    @Override
    public void copyFrom(BNAFilter<?> source) {
        if(source instanceof KeyPrograms) {
            // The snapshot is taken before clearing so that the event's old value keeps the
            // previous entries.
            List<String> oldVal = new ArrayList<>(value);
            this.value.clear();
            this.value.addAll((List<String>) source.getValue());
            pcs.firePropertyChange(getName(), oldVal, getValue());
        }
    }

    @Override
    public void reset() {
        // Reports the now-empty current list as the new value. If the list was already empty, old
        // and new are equal and no event is sent.
        List<String> oldVal = new ArrayList<>(value);
        this.value.clear();
        pcs.firePropertyChange(getName(), oldVal, getValue());
    }

}
