/*
 * Holds program-name masks to exclude, for the top program model, using the list and change
 * support from PgmMask. copyFrom and reset fire under the property name "Program Exclude", not the
 * getName text. Listeners that filter by property name must use that string.
 */
package com.ibm.cpstools.zBNA.filters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PgmExcludeMask extends PgmMask {

    public PgmExcludeMask() {
        value = new ArrayList<>();
    }

    /**
     * Copies the entries; PgmMask's field initializer gives the copy its own change support, so no
     * listeners carry over.
     */
    private PgmExcludeMask(PgmExcludeMask original) {
        value = new ArrayList<>(original.value);
    }

    @Override
    public String getName() {
        return "Program Name Exclude Mask";
    }

    @Override
    public List<String> getDefaultValue() {
        return Collections.emptyList();
    }

    @Override
    public String getDefaultValueAsString() {
        return "No Program Name Exclude Mask";
    }

    @Override
    public String getTag() {
        return "PGMExclude";
    }

    @Override
    public BNAFilter<List<String>> copyOf() {
        return new PgmExcludeMask(this);
    }
    
    @Override
    public void copyFrom(BNAFilter<?> source) {
        if(source instanceof PgmExcludeMask) {
            // The snapshot is taken before clearing so that the event still carries the previous
            // masks.
            List<String> oldVal = new ArrayList<>(value);
            this.value.clear();
            this.value.addAll((List<String>) source.getValue());
            pcs.firePropertyChange("Program Exclude", oldVal, getValue());
        }
    }

    @Override
    public void reset() {
        List<String> oldVal = new ArrayList<>(value);
        this.value.clear();
        pcs.firePropertyChange("Program Exclude", oldVal, getDefaultValue());
    }

}
