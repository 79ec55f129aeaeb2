/*
 * Holds key structure names as a filter for the coupling facility encryption model, using the list
 * and change support inherited from KeyItems. Copies and copyFrom duplicate the entries instead of
 * sharing the list. copyFrom and reset notify listeners, passing a snapshot of the previous
 * entries as the old value.
 */
package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.cfencryption.CFEncryptionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class KeyStructures extends KeyItems {

    public KeyStructures() {
        value = new ArrayList<>();
    }

    /**
     * Copies the entries into a new list so that edits to the copy never reach the original.
     */
    private KeyStructures(KeyStructures original) {
        value = new ArrayList<>(original.value);
    }

    @Override
    public String getName() {
        return "Key Structures";
    }

    @Override
    public List<String> getDefaultValue() {
        return Collections.emptyList();
    }

    @Override
    public String getDefaultValueAsString() {
        return "No Key Structures";
    }

    @Override
    public Set<Class<? extends BNAModel>> getCompatibleModels() {
        return Collections.singleton(CFEncryptionModel.class);
    }

    @Override
    public boolean isPortable() {
        return false;
    }

    @Override
    public BNAFilter<List<String>> copyOf() {
        return new KeyStructures(this);
    }
    
    @Override
    public void copyFrom(BNAFilter<?> source) {
        if(source instanceof KeyStructures) {
            // Snapshot before clear keeps the previous entries in the event. Copying equal
            // contents, such as [S1] over [S1], sends no event.
            List<String> oldVal = new ArrayList<>(value);
            this.value.clear();
            this.value.addAll((List<String>) source.getValue());
            pcs.firePropertyChange(getName(), oldVal, getValue());
        }
    }

    @Override
    public void reset() {
        // Resetting an already empty list sends no event, because the empty snapshot equals the
        // empty default.
        List<String> oldVal = new ArrayList<>(value);
        this.value.clear();
        pcs.firePropertyChange(getName(), oldVal, getDefaultValue());
    }

}
