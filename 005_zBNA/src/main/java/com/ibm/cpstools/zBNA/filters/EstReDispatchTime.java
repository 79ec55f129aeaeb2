/*
 * Presents the dispatch time held by the shared HyperLinkCalcs singleton as a filter for the
 * HyperLink model. The filter stores nothing itself: getValue and getValueAsString read calcs, and
 * setEstReDispatchTime writes to it and notifies listeners. Because there is a single instance,
 * copyOf returns it and copyFrom does nothing, so every holder sees the same value.
 */
package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkCalcs;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Set;

/**
 * Estimated re-dispatch time, kept in the shared HyperLink calculations.
 *
 */
public class EstReDispatchTime implements BNAFilter<Double> {
    private static final EstReDispatchTime singleton = new EstReDispatchTime();
    
    private final HyperLinkCalcs calcs;

    private final PropertyChangeSupport pcs;
    /**
     * Listeners that filter by property name must use this string, since both the setter and reset
     * fire under it.
     */
    public static final String PROPERTY_NAME = "Re-Dispatch";
    public static final double DISP_MIN = 0.0;
    public static final double DISP_MAX = 2.0;

    private EstReDispatchTime() {
        this.calcs = HyperLinkCalcs.getSingleton();
        this.pcs = new PropertyChangeSupport(this);
    }
    
    public static EstReDispatchTime getSingleton() {
        return singleton;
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
        return "Re-Dispatch Estimate";
    }

    @Override
    public Double getValue() {
        return calcs.getDispatchTime();
    }

    @Override
    public String getValueAsString() {
        // Uses 3 as the CDouble argument, as getDefaultValueAsString does, so the current and
        // default strings are formatted alike.
        return CDouble.toString(calcs.getDispatchTime(), 3);
    }

    public void setEstReDispatchTime(double dispTime) {
        // The old value is read before the write so the event can carry both; setting the current
        // value again, for example 0.2 onto 0.2, sends no event.
        Double oldVal = calcs.getDispatchTime();
        calcs.setDispatchTime(dispTime);
        pcs.firePropertyChange(PROPERTY_NAME, oldVal, dispTime);
    }

    @Override
    public Double getDefaultValue() {
        return 0.200;
    }

    @Override
    public String getDefaultValueAsString() {
        return CDouble.toString(getDefaultValue(), 3);
    }

    @Override
    public Set<Class<? extends BNAModel>> getCompatibleModels() {
        return Collections.singleton(HyperLinkModel.class);
    }

    @Override
    public boolean isPortable() {
        return false;
    }

    @Override
    public String getTag() {
        return "ReDisp";
    }

    @Override
    public BNAFilter<Double> copyOf() {
        return EstReDispatchTime.getSingleton();
    }

    @Override
    public void copyFrom(BNAFilter<?> source) { //does nothing
    }

    @Override
    public void reset() {
        // Goes through the setter so that the restored 0.200, which matches getDefaultValue,
        // reaches listeners.
        setEstReDispatchTime(0.200);
    }
}
