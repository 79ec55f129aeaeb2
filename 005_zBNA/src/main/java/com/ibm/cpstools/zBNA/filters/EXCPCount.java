package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.topprogram.TopProgramModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Set;

/**
 * Exemplar class of a simple filter.
 */
public class EXCPCount implements BNAFilter<Long> {
    /**
     * Never null here: the constructor starts at 0 and setValue takes a primitive long.
     */
    private Long value;
    private final PropertyChangeSupport pcs;

    public EXCPCount() {
        this.pcs = new PropertyChangeSupport(this);
        this.value = 0L;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        this.pcs.addPropertyChangeListener(pcl);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        this.pcs.removePropertyChangeListener(pcl);
    }
    
    private EXCPCount(EXCPCount original) {
        // Chaining to this() gives the copy its own PropertyChangeSupport; listeners are not
        // copied.
        this();
        this.value = original.value;
    }

    /**
     * Gets the name of this filter.
     *
     * @return
     * {@code "EXCP Count"}
     */
    @Override
    public String getName() {
        return "EXCP Count";
    }

    /**
     * Gets the value of this filter
     *
     * @return the value of this filter
     */
    @Override
    public Long getValue() {
        return value;
    }

    /**
     * Returns a String representation of the internal
     * {@code value}
     * field.
     *
     * @return the String representation of the EXCP count contained in this filter
     */
    @Override
    public String getValueAsString() {
        return value.toString();
    }

    /**
     * Sets the value of the internal
     * {@code value}
     * field
     *
     * @param value the EXCP count to store in this filter
     */
    public void setValue(long value) {
        // No property change is fired here, only in copyFrom and reset.
        this.value = value;
    }

    /**
     * Gets the default value of this filter.
     *
     * @return the default value of this filter
     */
    @Override
    public Long getDefaultValue() {
        return 0L;
    }

    /**
     * Gets the default value as a human-readable String.
     *
     * @return a String representation of
     * {@code getDefaultValue().toString()}
     */
    @Override
    public String getDefaultValueAsString() {
        return getDefaultValue().toString();
    }

    /**
     * Gets the set of that model compatible with this filter.
     *
     * @return a set containing the class
     * {@code TopProgramModel.class}
     */
    @Override
    public Set<Class<? extends BNAModel>> getCompatibleModels() {
        // Collections.singleton returns an immutable set, so callers cannot add models.
        return Collections.singleton(TopProgramModel.class);
    }

    /**
     * Reports that this filter is not portable across models.
     *
     * @return
     * {@code false}
     */
    @Override
    public boolean isPortable() {
        return false;
    }

    /**
     * Gets the tag associated with this filter, for use with XML.
     *
     * @return
     * {@code "EXCP"}
     */
    @Override
    public String getTag() {
        return "EXCP";
    }

    /**
     * Gets a copy of this filter; just a clone.
     *
     * @return a deep copy of the current filter
     */
    @Override
    public BNAFilter<Long> copyOf() {
        return new EXCPCount(this);
    }

    /**
     * Copies the value in the source argument into this object. Sources that are not an
     * {@code EXCPCount} are ignored.
     *
     * @param source the object to copy from
     */
    @Override
    public void copyFrom(BNAFilter<?> source) {
        if (source instanceof EXCPCount) {
            // The old value is kept so listeners receive both. PropertyChangeSupport sends nothing
            // when old and new are equal, so copying an equal count is silent.
            Long oldVal = this.value;
            this.value = ((EXCPCount) source).getValue();
            pcs.firePropertyChange("EXCP Count", oldVal, this.value);
        }
    }

    /**
     * Restores the default value of this filter.
     */
    @Override
    public void reset() {
        Long oldVal = this.value;
        this.value = this.getDefaultValue();
        pcs.firePropertyChange("EXCP Count", oldVal, this.value);
    }
}
