/*
 * Exposes the projected compression ratio kept in the shared EDCOptions singleton as a filter for
 * the EDC and EDC data set encryption models. The filter keeps no value of its own: reads come
 * from the PS ratio, while setEstCompressionRatio and reset write the same number to both the PS
 * and EF ratios so the two stay equal. Only one instance exists, so copyOf hands back that
 * instance and copyFrom has nothing to copy.
 */
package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.edcdsencryption.EDCDSEncryptionModel;
import com.ibm.cpstools.zBNA.model.zedc.EDCModel;
import com.ibm.cpstools.zBNA.model.zedc.EDCOptions;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Estimated compression ratio, kept in the shared EDC options.
 */
//a filter holds a single value, so the ratios from PS and from EF are always set together
public class EstCompressionRatio implements BNAFilter<Double> {
    /**
     * Built during class initialization, which is also when the constructor first calls
     * EDCOptions.getSingleton().
     */
    private static final EstCompressionRatio singleton = new EstCompressionRatio();
    
    private final EDCOptions opts;
    private final PropertyChangeSupport pcs;

    private EstCompressionRatio() {
        this.opts = EDCOptions.getSingleton();
        this.pcs = new PropertyChangeSupport(this);
    }
    
    public static EstCompressionRatio getSingleton() {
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
        return "Estimated Compression Ratio";
    }

    @Override
    public Double getValue() {
        return opts.getProjEDCCRfromPS(); //value is identical no matter which is called here
    }

    @Override
    public String getValueAsString() {
        return Double.toString(getValue());
    }

    /**
     * Fires no property change event; only reset notifies listeners.
     */
    public void setEstCompressionRatio(double estCompRatio) {
        opts.setProjEDCCRfromPS(estCompRatio);
        opts.setProjEDCCRfromEF(estCompRatio);
    }

    @Override
    public Double getDefaultValue() {
        return 5.4;
    }

    @Override
    public String getDefaultValueAsString() {
        return Double.toString(getDefaultValue());
    }

    @Override
    public Set<Class<? extends BNAModel>> getCompatibleModels() {
        return Collections.unmodifiableSet(Stream.of(EDCModel.class, EDCDSEncryptionModel.class).collect(Collectors.toSet()));
    }

    @Override
    public boolean isPortable() {
        return false;
    }

    @Override
    public String getTag() {
        return "CompRatio";
    }

    @Override
    public BNAFilter<Double> copyOf() {
        return EstCompressionRatio.getSingleton();
    }

    @Override
    public void copyFrom(BNAFilter<?> source) { //does nothing
    }

    @Override
    public void reset() {
        Double oldVal = opts.getProjEDCCRfromPS();
        // The literal 5.4 here and the one in getDefaultValue must change together, or reset would
        // stop restoring the reported default.
        opts.setProjEDCCRfromPS(5.4);
        opts.setProjEDCCRfromEF(5.4);
        // The old value is the PS ratio; if it was already 5.4, PropertyChangeSupport sees equal
        // values and sends no event.
        pcs.firePropertyChange("Est Compression Ratio", oldVal, opts.getProjEDCCRfromPS());
    }
}
