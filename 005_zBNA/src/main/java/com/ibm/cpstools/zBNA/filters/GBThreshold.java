/*
 * Holds a single GB threshold as a Double for the CBSort model, starting at 0.0. Listeners hear
 * only copyFrom and reset, which both fire under "GB Thresh" rather than the display name "GB
 * Threshold"; setValue changes the value without an event.
 */
package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.sort.CBSortModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Set;

/**
 * Slightly less exemplar class of a filter.
 *
 */
public class GBThreshold implements BNAFilter<Double> {
    private Double value;
    private PropertyChangeSupport pcs;

    /**
     * Constructs a GBThreshold instance with a default initial value of 0.0 GB
     */
    public GBThreshold() {
        this.pcs = new PropertyChangeSupport(this);
        this.value = 0.0;
    }
    
    private GBThreshold(GBThreshold original) {
        // this() supplies a fresh PropertyChangeSupport, so the copy starts with no listeners and
        // takes only the value.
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
        return "GB Threshold";
    }

    @Override
    public Double getValue() {
        return value;
    }

    @Override
    public String getValueAsString() {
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
        return Collections.singleton(CBSortModel.class);
    }

    @Override
    public boolean isPortable() {
        return false;
    }

    @Override
    public String getTag() {
        return "GBThresh";
    }
    
    @Override
    public BNAFilter<Double> copyOf() {
        return new GBThreshold(this);
    }
    
    @Override
    public void copyFrom(BNAFilter<?> source) {
        // A source that is not a GBThreshold leaves the value unchanged and fires nothing.
        if(source instanceof GBThreshold) {
            Double oldVal = this.value;
            this.value = ((GBThreshold) source).getValue();
            // No event is sent when the copied value equals the current one, since
            // PropertyChangeSupport drops equal non-null old and new values.
            pcs.firePropertyChange("GB Thresh", oldVal, this.value);
        }
    }
    
    @Override
    public void reset() {
        Double oldVal = this.value;
        this.value = this.getDefaultValue();
        // Resetting a threshold of, say, 50.0 fires a change from 50.0 to 0.0; resetting one
        // already at 0.0 fires nothing.
        pcs.firePropertyChange("GB Thresh", oldVal, this.value);
    }
}
