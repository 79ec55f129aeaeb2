/*
 * Base for analysis models that share one BNAData. The constructor takes the LoadController
 * singleton and creates a change-support object for its own listeners. It then registers the model
 * as a listener on the analyzer's BNAData and runs initialize. initialize always calls the
 * subclass's initFilters and calls initDataMembers only when initData is true. isFiltered and
 * removeFilterPropertyListeners both work over the list a subclass returns from getAllFilters.
 */
package com.ibm.cpstools.zBNA.model;

import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.filters.BNAFilter;
import com.ibm.cpstools.zBNA.filters.KeyItems;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

public abstract class BNAModel implements PropertyChangeListener {

    protected zOSBatchNetAnalyzer zBNA;
    public BNAData bnaData;
    protected LoadController lc;
    protected KeyItems keyItems;
    protected PropertyChangeSupport pcs;
    protected boolean dataLoaded;
    protected boolean modelLocked;

    public BNAModel(zOSBatchNetAnalyzer zBNA) {
        this(zBNA, true);
    }

    public BNAModel(zOSBatchNetAnalyzer zBNA, boolean initData) {
        this.lc = LoadController.getSingleton();
        this.pcs = new PropertyChangeSupport(this);
        this.modelLocked = false;

        this.zBNA = zBNA;
        this.bnaData = zBNA.bnaData;
        this.bnaData.addPropertyChangeListener(this);

        this.dataLoaded = false;
        // This runs before the subclass constructor body. Subclass fields set in their
        // declarations or constructors therefore still hold default values inside initFilters and
        // initDataMembers.
        this.initialize(initData);
    }

    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        this.pcs.addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        this.pcs.removePropertyChangeListener(pcl);
    }

    public void initialize(boolean initData) {
        this.initFilters();
        if (initData) {
            this.initDataMembers();
        }
    }

    protected abstract void initFilters();

    public abstract void initDataMembers();

    public abstract void updateModel();

    public abstract void clearFilters();

    public abstract String getName();

    public abstract List<BNAFilter<?>> getAllFilters();

    /**
     * Returns true at the first filter whose current value is not equals() to its default. With no
     * filters, or all of them at their defaults, the result is false.
     */
    public boolean isFiltered() {
        for (BNAFilter<?> filter : getAllFilters()) {
            if (!filter.getValue().equals(filter.getDefaultValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * keyItems is never assigned in this class, so a subclass has to set it before this is called.
     */
    public List<String> getKeyItems() {
        return this.keyItems.getValue();
    }

    public boolean isModelLocked() {
        return modelLocked;
    }

    public boolean isDataLoad() {
        return this.dataLoaded;
    }

    public void removePropertyListeners() {
        // Loops over the array returned by getPropertyChangeListeners, so removing entries does
        // not disturb the loop.
        PropertyChangeListener[] listeners = pcs.getPropertyChangeListeners();
        for (int i = 0; i < listeners.length; i++) {
            pcs.removePropertyChangeListener(listeners[i]);
        }

        // also detach this model from its filters
        removeFilterPropertyListeners();
    }

    protected void removeFilterPropertyListeners() {
        List<BNAFilter<?>> filters = getAllFilters();
        for (BNAFilter<?> filter : filters) {
            filter.removePropertyChangeListener(this);
        }
    }
}
