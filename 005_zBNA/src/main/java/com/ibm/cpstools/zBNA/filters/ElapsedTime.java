/*
 * Holds a single elapsed-time threshold as a Double for the classic batch model, starting at 0.0.
 * Listeners hear only copyFrom and reset, which both fire under "Elapsed Time" rather than the
 * display name; setValue changes the value without an event.
 */
package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Set;

/**
 * Slightly less exemplar class of a filter.
 *
 */
public class ElapsedTime implements BNAFilter<Double> {
    private Double value;
    private PropertyChangeSupport pcs;

    public ElapsedTime() {
        this.pcs = new PropertyChangeSupport(this);
        this.value = 0.0;
    }
    
    /**
     * Running this() gives the copy its own PropertyChangeSupport, so listeners on the original
     * are not carried over and only the value is taken.
     */
    private ElapsedTime(ElapsedTime original) {
        this();
        this.value = original.value;
    }
    
    @Override
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        this.pcs.addPropertyChangeListener(pcl);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        this.pcs.removePropertyChangeListener(pcl);
    }

    @Override
    public String getName() {
        return "Elapsed Time (secs)";
    }

    @Override
    public Double getValue() {
        return value;
    }

    @Override
    public String getValueAsString() {
        // Passes 0 as the second CDouble argument, the same as getDefaultValueAsString, so both
        // strings are formatted alike.
        return CDouble.toString(value, 0);
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public Double getDefaultValue() {
        return 0.0;
    }

    @Override
    public String getDefaultValueAsString() {
        return CDouble.toString(getDefaultValue(), 0);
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
    public String getTag() {
        return "ElapsedTime";
    }
    
    @Override
    public BNAFilter<Double> copyOf() {
        return new ElapsedTime(this);
    }
    
    @Override
    public void copyFrom(BNAFilter<?> source) {
        // A source of any other filter class is ignored, and no event is fired.
        if(source instanceof ElapsedTime) {
            Double oldVal = this.value;
            this.value = ((ElapsedTime) source).getValue();
            // PropertyChangeSupport sends no event when the old and new values are equal and
            // non-null, so copying 12.0 onto 12.0 notifies nobody.
            pcs.firePropertyChange("Elapsed Time", oldVal, this.value);
        }
    }
    
    @Override
    public void reset() {
        Double oldVal = this.value;
        this.value = this.getDefaultValue();
        // For the same reason, resetting a filter already at 0.0 fires nothing.
        pcs.firePropertyChange("Elapsed Time", oldVal, this.value);
    }
}
