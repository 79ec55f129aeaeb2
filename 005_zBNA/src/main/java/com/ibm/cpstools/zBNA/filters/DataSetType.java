package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionModel;
import com.ibm.cpstools.zBNA.model.edcdsencryption.EDCDSEncryptionModel;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;
import com.ibm.cpstools.zBNA.model.topdataset.TopDataSetModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * DataSetType is a BNA data filter that specifies what type of data set should be processed. Use the getter & setter methods to retrieve & set the types of data sets to be processed.
 *
 * <p>DataSetType is meant to be used in conjunction with the BNAModel data model. Not all data sets are processed by every model; not every model is responsible for data from a specific data set type. To indicate that a particular model is not able to process a specific data set type, the filter has functionality to ignore a data set type through
 * {@link DataSetType#setIneligibleTypes(java.util.Set)}.</p>
 */
//this filter does not contain data specific to certain models, but likewise does not apply to all models; certain data set types will most likely apply only to ceratain classes of data
public class DataSetType implements BNAFilter<Set<Raw426Rec.DSType>> {
    /**
     * Types found in the current data source. setDataPresent, setProcessThisType and
     * addProcessThisType all trim processThisType to these types.
     */
    private Set<Raw426Rec.DSType> dataPresent;
    private Set<Raw426Rec.DSType> processThisType;
    private Set<Raw426Rec.DSType> ineligibleTypes;

    /**
     * Final and never changed after construction, so copies made by copyOf share this set.
     */
    private final Set<Class<? extends BNAModel>> compatibleModels;
    private final PropertyChangeSupport pcs;

    public DataSetType() {
        compatibleModels = Stream.of(DSEncryptionModel.class, EDCDSEncryptionModel.class, HyperLinkModel.class, TopDataSetModel.class).collect(Collectors.toSet());
        pcs = new PropertyChangeSupport(this);

        // A new filter treats every type as present and selected, with none ineligible, until
        // setDataPresent and setIneligibleTypes narrow it.
        dataPresent = EnumSet.allOf(Raw426Rec.DSType.class);
        processThisType = EnumSet.allOf(Raw426Rec.DSType.class);
        ineligibleTypes = EnumSet.noneOf(Raw426Rec.DSType.class);
    }

    private DataSetType(DataSetType original) {
        compatibleModels = original.compatibleModels;
        // Each copy gets its own PropertyChangeSupport, so listeners registered on the original
        // are not carried over.
        pcs = new PropertyChangeSupport(this);

        dataPresent = EnumSet.noneOf(Raw426Rec.DSType.class);
        dataPresent.addAll(original.dataPresent);
        processThisType = EnumSet.copyOf(original.processThisType);
        ineligibleTypes = EnumSet.copyOf(original.ineligibleTypes);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        pcs.addPropertyChangeListener(pcl);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        pcs.removePropertyChangeListener(pcl);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return "DS Type";
    }

    /**
     * Returns an unmodifiable view of the data set types to be processed.
     *
     * <br/>
     * <b>{@code #getProcessThisType()} returns the value of this method.</b>
     * <br/>
     * {@inheritDoc}
     */
    @Override
    public Set<Raw426Rec.DSType> getValue() {
        return Collections.unmodifiableSet(processThisType);
    }

    /**
     * This method, when all present and eligible data set types are to be processed, will read "All Data Set Types". Otherwise
     * {@code processThisType.toString()}
     * will be returned.
     * {@inheritDoc}
     */
    @Override
    public String getValueAsString() {
        // "All" means every present type that is not ineligible is selected; extra selected types
        // do not matter. With present {A, B, C} and C ineligible, selecting {A, B} already reads
        // "All Data Set Types". An empty present set always reads "All".
        if (processThisType.containsAll(dataPresent.stream().filter(t -> !ineligibleTypes.contains(t)).collect(Collectors.toSet()))) {
            return "All Data Set Types";
        }
        return processThisType.toString();
    }

    /**
     * Returns an unmodifiable view of this filter's
     * {@code dataPresent} field.
     *
     * @see #setDataPresent(java.util.Set)
     * @return an unmodifiable view of this filter's dataPresent field
     */
    public Set<Raw426Rec.DSType> getDataPresent() {
        return Collections.unmodifiableSet(dataPresent);
    }

    /**
     * Indicates the data set types present in the current model's data source.
     *
     * @param dataPresent the data set types present in the data
     * @see #getDataPresent()
     */
    public void setDataPresent(Set<Raw426Rec.DSType> dataPresent) {
        // EnumSet.copyOf throws on an empty collection that is not an EnumSet, hence the empty-set
        // branch. The difference must be taken before this.dataPresent is replaced. With old
        // present {A, B} and new {B, C}, diff is {C}, and the selection ends as its former B (if
        // chosen) plus C, minus ineligible types.
        Set<Raw426Rec.DSType> diff = dataPresent.isEmpty() ? Collections.emptySet() : EnumSet.copyOf(dataPresent);
        diff.removeAll(this.dataPresent);

        // The caller's set is kept as is, not copied.
        this.dataPresent = dataPresent;

        //Remove any processed types that are no longer present
        processThisType.retainAll(dataPresent);
        //Add any new types, setting them to present data by default
        processThisType.addAll(diff);
        processThisType.removeAll(ineligibleTypes); //remove ineligible types after adding, otherwise newly added types could include them
    }

    /**
     * Returns an unmodifiable view of this filter's
     * {@code processThisType} field.
     *
     * @see #setProcessThisType(java.util.Set)
     * @return an unmodifiable view of this filter's processThisType field
     */
    public Set<Raw426Rec.DSType> getProcessThisType() {
        return getValue();
    }

    /**
     * Sets the data set types that will be processed.
     *
     * @param processThisType a set containing those types of data sets which should be processed
     * @see #getProcessThisType()
     */
    public void setProcessThisType(Set<Raw426Rec.DSType> processThisType) {
        // The argument is trimmed in place and then kept, so the caller's set is changed and is
        // shared with this filter afterwards.
        processThisType.retainAll(dataPresent); //only retain the data set types that are present
        this.processThisType = processThisType;
    }

    /**
     * Add a DSType to the set of data types that will be processed. The type is only added if it is present.
     *
     * @param type the type of data set that, after calling this method, will be processed
     * @see #getProcessThisType()
     * @see #getDataPresent()
     * @see #setDataPresent(java.util.Set)
     */
    public void addProcessThisType(Raw426Rec.DSType type) {
        // Types absent from the data are silently ignored.
        if (dataPresent.contains(type)) {
            processThisType.add(type);
        }
    }

    /**
     * Removes a DSType from the set of data types that will be processed.
     *
     * @param type the type of data set that will no longer be processed
     */
    public void removeProcessThisType(Raw426Rec.DSType type) {
        processThisType.remove(type);
    }

    /**
     * Returns an unmodifiable view of this filters
     * {@code ineligibleTypes} field.
     *
     * @see #setIneligibleTypes(java.util.Set)
     * @return an unmodifiable view of this filter's current set of data types that should not be processed regardless having been added to the Process This Type field or having associated data
     *
     */
    public Set<Raw426Rec.DSType> getIneligibleTypes() {
        return Collections.unmodifiableSet(ineligibleTypes);
    }

    /**
     * Sets the data types that should not be processed, and removes them from the types to be processed.
     *
     * @param ineligibleTypes a set containing those data types that are not eligible to be processed with the model
     */
    public void setIneligibleTypes(Set<Raw426Rec.DSType> ineligibleTypes) {
        // Only removes from the current selection; a later setDataPresent or reset drops these
        // types again.
        this.ineligibleTypes = ineligibleTypes;
        processThisType.removeAll(ineligibleTypes);
    }

    /**
     * Gets the default set of data set types to be processed. This set returned by this method is an unmodifiable view of the different types present in the model.
     *
     * @return an unmodifiable view of the default set of data set types to be processed
     */
    @Override
    public Set<Raw426Rec.DSType> getDefaultValue() {
        return Collections.unmodifiableSet(dataPresent);
    }

    /**
     * Returns "All Data Set Types" regardless of what types of data sets are actually present.
     *
     * @return "All Data Set Types"
     */
    @Override
    public String getDefaultValueAsString() {
        return "All Data Set Types";
    }

    /**
     * Returns an unmodifiable view of the classes of models with which this filter is compatible
     *
     * @return an unmodifiable view of the classes of models with which this filter is compatible
     */
    @Override
    public Set<Class<? extends BNAModel>> getCompatibleModels() {
        return Collections.unmodifiableSet(compatibleModels);
    }

    /**
     * Returns true, indicating that this filter can be used by several different models.
     *
     * @return
     * {@code true}, indicating that this filter can be used by several different models
     * @see BNAFilter#isPortable()
     */
    @Override
    public boolean isPortable() {
        return true;
    }

    @Override
    public String getTag() {
        return "DSType";
    }

    /**
     * Returns a copy of this filter.
     *
     * @return a copy of this DataSetType instance
     */
    @Override
    public BNAFilter<Set<Raw426Rec.DSType>> copyOf() {
        return new DataSetType(this);
    }

    /**
     * Copies the values from the argument into this filter.
     *
     * @param source the DataSetType whose values will be copied
     */
    @Override
    public void copyFrom(BNAFilter<?> source) {
        if (source instanceof DataSetType) {
            // The old selection is snapshotted before replacement so listeners receive the
            // previous value. Only the selection is copied; present and ineligible types stay this
            // filter's own. PropertyChangeSupport sends no event when old and new sets are equal.
            Set<Raw426Rec.DSType> oldPTT = Collections.unmodifiableSet(EnumSet.copyOf(this.processThisType));
            this.processThisType = EnumSet.noneOf(Raw426Rec.DSType.class);
            this.processThisType.addAll(((DataSetType) source).getProcessThisType());
            pcs.firePropertyChange("Process This Type", oldPTT, this.getProcessThisType());
        }
    }

    /**
     * Restores the default value of this filter. The default value contains all present data set types that are not ineligible.
     */
    @Override
    public void reset() {
        Set<Raw426Rec.DSType> oldPTT = Collections.unmodifiableSet(EnumSet.copyOf(this.processThisType));
        // The default selection is the present types minus the ineligible ones.
        this.processThisType = EnumSet.noneOf(Raw426Rec.DSType.class);
        this.processThisType.addAll(dataPresent);
        processThisType.removeAll(ineligibleTypes);
        pcs.firePropertyChange("Process This Type", oldPTT, this.getProcessThisType());
    }
}
