/*
 * Holds program-name masks to include, for the top program model, using the list and change
 * support from PgmMask. copyFrom and reset fire under the property name "Program Include", not the
 * getName text. Listeners that filter by property name must match that string.
 */
package com.ibm.cpstools.zBNA.filters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PgmIncludeMask extends PgmMask {

    public PgmIncludeMask() {
        value = new ArrayList<>();
    }

    /**
     * Copies the entries; PgmMask's field initializer gives the copy fresh change support, so
     * listeners are not copied.
     */
    private PgmIncludeMask(PgmIncludeMask original) {
        value = new ArrayList<>(original.value);
    }

    @Override
    public String getName() {
        return "Program Name Include Mask";
    }

    @Override
    public List<String> getDefaultValue() {
        return Collections.emptyList();
    }

    @Override
    public String getDefaultValueAsString() {
        return "No Program Name Include Mask";
    }

    @Override
    public String getTag() {
        return "PGMInclude";
    }

    @Override
    public BNAFilter<List<String>> copyOf() {
        return new PgmIncludeMask(this);
    }
    
    @Override
    public void copyFrom(BNAFilter<?> source) {
        if(source instanceof PgmIncludeMask) {
            // The snapshot is taken before clear so that the event's old value keeps the previous
            // masks.
            List<String> oldVal = new ArrayList<>(value);
            this.value.clear();
            this.value.addAll((List<String>) source.getValue());
            pcs.firePropertyChange("Program Include", oldVal, getValue());
        }
    }
    
    @Override
    public void reset() {
        List<String> oldVal = new ArrayList<>(value);
        this.value.clear();
        pcs.firePropertyChange("Program Include", oldVal, getDefaultValue());
    }

}
