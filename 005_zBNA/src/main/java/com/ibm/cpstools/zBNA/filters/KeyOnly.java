/*
 * Filters records by key status using one of three states. It notifies registered listeners when
 * setValue, copyFrom or reset replaces the state. Unlike the list-based key filters, it is
 * portable and applies to six models. fromString turns a state's display text back into the state.
 */
package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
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

public class KeyOnly implements BNAFilter<KeyOnly.State> {
    
    /**
     * Each state holds display text, which toString returns and which fromString matches against.
     */
    public enum State {
        ALL("All"),
        KEY_ONLY("Key Only"),
        NO_KEY("No Key");

        private String name;
        private State(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }
        
        /**
         * Matches the display text exactly and is case-sensitive, not the constant name. "Key
         * Only" gives KEY_ONLY, while "KEY_ONLY" or "key only" fall through to null, so callers
         * must handle a null result.
         */
        public static State fromString(String name) {
            for(State s : values()) {
                if(s.name.equals(name)) {
                    return s;
                }
            }
            return null;
        }
    }
    
    /**
     * Built once and shared by every instance; getCompatibleModels hands out a read-only view, so
     * callers cannot change this set.
     */
    private static final Set<Class<? extends BNAModel>> compatibleModels = 
            Stream.of(ClassicBatchModel.class, TopDataSetModel.class, EDCModel.class,
                    DSEncryptionModel.class, EDCDSEncryptionModel.class, HyperLinkModel.class).collect(Collectors.toSet());
    
    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    private State value;
    
    public KeyOnly() {
        this.value = getDefaultValue();
    }
    
    public KeyOnly(State value) {
        this.value = value;
    }
    
    /**
     * Copies only the state; the copy gets its own change support from the field initializer, so
     * the original's listeners are not registered on it.
     */
    private KeyOnly(KeyOnly original) {
        this.value = original.getValue();
    }
    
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
        return "Show Key Only";
    }

    @Override
    public State getValue() {
        return value;
    }

    /**
     * Fires under the name from getName. PropertyChangeSupport skips the event when old and new
     * are the same state, so setting ALL over ALL notifies nobody.
     */
    public void setValue(State value) {
        State oldVal = this.value;
        this.value = value;
        pcs.firePropertyChange(this.getName(), oldVal, value);
    }

    /**
     * Calls toString on the state, so the state must be non-null here.
     */
    @Override
    public String getValueAsString() {
        return value.toString();
    }

    @Override
    public State getDefaultValue() {
        return State.ALL;
    }

    @Override
    public String getDefaultValueAsString() {
        return getDefaultValue().toString();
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
        return "KeyOnly";
    }

    @Override
    public BNAFilter<State> copyOf() {
        return new KeyOnly(this);
    }
    
    @Override
    public void copyFrom(BNAFilter<?> source) {
        // A source of any other filter type is ignored: the state stays as it is and no event
        // fires.
        if(source instanceof KeyOnly) {
            State oldVal = this.value;
            this.value = ((KeyOnly) source).getValue();
            pcs.firePropertyChange(this.getName(), oldVal, value);
        }
    }

    @Override
    public void reset() {
        // Returns to ALL; if the state was already ALL, old and new match and no event is sent.
        State oldVal = this.value;
        this.value = getDefaultValue();
        pcs.firePropertyChange(this.getName(), oldVal, value);
    }

}
