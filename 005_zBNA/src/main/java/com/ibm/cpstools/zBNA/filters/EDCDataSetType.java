package com.ibm.cpstools.zBNA.filters;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.zedc.EDCModel;
import com.ibm.cpstools.zBNA.model.zedc.EDCRec;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

//this filter does not contain data specific to certain models, but likewise does not apply to all models; certain data set types will most likely apply only to ceratain classes of data
/**
 * EDCDataSetType is a BNA data filter that specifies what type of data set should be processed. Use the getter & setter methods to retrieve & set the types of data sets to be processed.
 *
 * <p>A given data set type is represented with a "true" value if it should be processed, "false" otherwise. Each of
 * these types corresponds to a specific index in the two arrays; the index is turned into a name by {@link EDCRec#getTypeAsString(int)}.
 * </p>
 * <p>EDCDataSetType is meant to be used in conjunction with the BNAModel data model, for the EDCModel.</p>
 */
public class EDCDataSetType implements BNAFilter<Boolean[]> {
    /** Which datasets are present in the inputs */
    private Boolean[] dataPresent;
    /** Which datasets to process */
    private Boolean[] processThisType;

    private final PropertyChangeSupport pcs;

    /**
     * Constructs an EDCDataSetType instance, initializing the arrays to be of size 6.
     */
    public EDCDataSetType() {
        pcs = new PropertyChangeSupport(this);
        // Six flags, one per type index understood by EDCRec.getTypeAsString. Both arrays start
        // all true, so every type is present and selected.
        dataPresent = new Boolean[6];
        processThisType = new Boolean[6];
        
        Arrays.fill(this.dataPresent, true);
        Arrays.fill(this.processThisType, true);
    }
    
    private EDCDataSetType(EDCDataSetType orig) {
        pcs = new PropertyChangeSupport(this);
        // Arrays are copied so the copy's flags change independently. The copy gets a new
        // PropertyChangeSupport, so listeners are not carried over.
        dataPresent = Arrays.copyOf(orig.dataPresent, orig.dataPresent.length);
        processThisType = Arrays.copyOf(orig.processThisType, orig.processThisType.length);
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
     * This method returns the flags of the data types to be processed.
     * @returns     an array containing the boolean flags to indicate which data set types to process
     * @see #getProcessThisType() 
     */
    @Override
    public Boolean[] getValue() {
        // Returns the live array, so writes by the caller change this filter directly.
        return processThisType;
    }
    
    /**
     * Gets the value of this filter as an array of primitive booleans, </br>
     * rather than <code>Boolean</code> objects, like @link EDCDataSetType#getValue().
     * @returns an array of primitive booleans storing the values for the processThisType fields.
     */
    public boolean[] getPrimitiveValue() {
        boolean[] value = new boolean[processThisType.length];
        for (int i = 0; i < value.length; i++) {
            // Auto-unboxing; a null element would throw NullPointerException.
            value[i] = this.processThisType[i];
        }
        return value;
    }

    /**
     * Returns the list of types to process, by identifying true values in the
     * {@link EDCDataSetType#processThisType} field.
     * @returns a human-readable <code>String</code> representation that corresponds to the values set in the processThisType field
     */
    @Override
    public String getValueAsString() {
        // Element-wise comparison: "All" means the selection matches the present flags exactly.
        // With present [T,T,F,T,T,T] and the same selection this reads "All Data Set Types".
        // Deselecting index 0 instead lists the names of indexes 1, 3, 4 and 5.
        if (Arrays.equals(dataPresent, processThisType)) {
            return "All Data Set Types";
        } else {
            List<String> types = new ArrayList<>();
            for (int i = 0; i < processThisType.length; i++) {
                if (processThisType[i]) {
                    types.add(EDCRec.getTypeAsString(i));
                }
            }
            return types.toString();
        }
    }

    /**
     * Sets the dataPresent field to the given array
     * @param dataPresent the array of six <code>Boolean</code> objects that should be assigned to the dataPresent field
     */
    public void setDataPresent(Boolean[] dataPresent) {
        // Keeps the caller's array, so its length becomes the length of dataPresent.
        this.dataPresent = dataPresent;
        removeNotPresent();
    }

    /**
     * Sets the dataPresent field to the given array
     * @param dataPresent the array of six <code>boolean</code> values that should be assigned to the dataPresent field
     */
    public void setDataPresent(boolean[] dataPresent) {
        // Copies element by element into the existing array. Input longer than that array throws
        // ArrayIndexOutOfBoundsException; shorter input leaves the remaining flags unchanged.
        for (int i = 0; i < dataPresent.length; i++) {
            this.dataPresent[i] = dataPresent[i];
        }
        removeNotPresent();
    }

    /**
     * Set the boolean a the dataPresent field at the specified index.
     * @param value the boolean flag to set at the chosen index
     * @param index the index for specifying which field to set, {@code 0 <= index < 6}
     */
    public void setDataPresentIndex(boolean value, int index) {
        // Indexes past the end are ignored; a negative index still throws. Unlike setDataPresent,
        // this does not clear the selection for a type marked absent.
        if (index >= dataPresent.length) {
            return;
        }
        this.dataPresent[index] = value;
    }

    /**
     * Fill the entire dataPresent array with values
     * @param value the boolean value to fill the dataPresent field with
     */
    public void fillDataPresent(boolean value) {
        // Does not touch processThisType, even when filling with false.
        for (int i = 0; i < this.dataPresent.length; i++) {
            this.dataPresent[i] = value;
        }
    }

    //----------------------
    /**
     * Returns the field that stores the boolean flags for which data file types are present.
     * @return the field that stores the boolean flags for which data file types are present
     */
    public Boolean[] getDataPresent() {
        return this.dataPresent;
    }

    /**
     * Returns the field that stores the boolean flags for which data file types are present
     * as primitive booleans rather than Boolean (object) types.
     * @return the field that stores the boolean flags for which data file types are present
     */
    public boolean[] getPrimitiveDataPresent() {
        boolean[] value = new boolean[dataPresent.length];
        for (int i = 0; i < value.length; i++) {
            value[i] = this.dataPresent[i];
        }
        return value;
    }
    //----------------------

    public void setProcessThisType(Boolean[] processThisType) {
        for (int i = 0; i < processThisType.length; i++) {
            // A type is selected only if it is both present and requested. Example: present
            // [T,F,T,T,T,T] and request [T,T,F,F,F,F] give [T,F,F,F,F,F]. The loop follows the
            // argument's length: a longer argument throws, and a shorter one leaves the later
            // flags as they were.
            if (this.dataPresent[i] && processThisType[i]) {
                this.processThisType[i] = Boolean.TRUE;

            } else {
                this.processThisType[i] = Boolean.FALSE;
            }
        }
    }

    public void setProcessThisType(boolean[] processThisType) {
        for (int i = 0; i < processThisType.length; i++) {
            if (this.dataPresent[i] && processThisType[i]) {
                this.processThisType[i] = true;
            } else {
                this.processThisType[i] = false;
            }
        }
    }

    public void setProcessThisTypeIndex(boolean value, int index) {
        // Unlike setProcessThisType, this does not check dataPresent, so an absent type can be
        // selected here.
        if (index >= processThisType.length) {
            System.err.println("Tried to add a EDCDataSetType beyond the array index!");
            return;
        }
        this.processThisType[index] = value;
    }

    public void fillProcessThisType(boolean value) {
        // Filling with true selects exactly the present types; filling with false clears all.
        if (value) {
            for (int i = 0; i < this.processThisType.length; i++) {
                if (this.dataPresent[i]) {
                    this.processThisType[i] = true;
                } else {
                    this.processThisType[i] = false;
                }
            }
        } else {
            for (int i = 0; i < this.processThisType.length; i++) {
                this.processThisType[i] = false;
            }
        }
    }

    public Boolean[] getProcessThisType() {
        return getValue();
    }

    public boolean[] getPrimitiveProcessThisType() {
        return getPrimitiveValue();
    }

    private void removeNotPresent() {
        for (int i = 0; i < dataPresent.length; i++) {
            // Reference comparison. It matches false values that were autoboxed, because boxing
            // uses the cached Boolean.FALSE.
            if (dataPresent[i] == Boolean.FALSE) {
                processThisType[i] = Boolean.FALSE;
            }
        }
    }

    /**
     * Returns the default values for the DS Type: an array of length 6 with all values set to true.
     * 
     * @returns an array of length 6 where all values are set to true, indicating
     * that every field should be processed maximally.
     */
    @Override
    public Boolean[] getDefaultValue() {
        // A new array on each call, so callers may modify it.
        Boolean[] value = new Boolean[6];
        Arrays.fill(value, true);
        return value;
    }
    
    /**
     * Returns the same value as @link EDCDataSetType#getDefaultValue().
     *
     * @return an array of length 6; all values in the array are true.
     */
    public Boolean[] getDataPresentDefault() {
        Boolean[] value = new Boolean[6];
        Arrays.fill(value, true);
        return value;
    }

    /**
     * Returns the <code>String</code> "All Data Set Types",
     * regardless of the value set in any of the fields.
     * @return That single <code>String</code>
     */
    @Override
    public String getDefaultValueAsString() {
        return "All Data Set Types";
    }

    /**
     * Returns a set of <code>BNAModel</code> subclasses
     * to which this filter is compatible. This set consists only of the EDCModel.
     *
     * @return a set containing only the <i>{@code EDCModel.class}</i>
     */
    @Override
    public Set<Class<? extends BNAModel>> getCompatibleModels() {
        return Collections.unmodifiableSet(Collections.singleton(EDCModel.class));
    }

    /**
     * Returns <code>false</code>, as this filter should
     * not be used by more than one model.
     * @return <code>false</code>
     */
    @Override
    public boolean isPortable() {
        return false;
    }

    @Override
    public String getTag() {
        return "DSType";
    }

    public int getSize() {
        return this.processThisType.length;
    }

    @Override
    public BNAFilter<Boolean[]> copyOf() {
        return new EDCDataSetType(this);
    }

    /**
     * Copies the values from the argument into this filter.
     * @param source the EDCDataSetType whose values will be copied
     */
    @Override
    public void copyFrom(BNAFilter<?> source) {
        if (source instanceof EDCDataSetType) {
            // The old flags are copied before replacement so listeners see the previous value.
            // Only the selection is copied, not the present flags.
            Boolean[] oldPTT = Arrays.copyOf(this.processThisType, this.processThisType.length);
            this.processThisType = Arrays.copyOf(((EDCDataSetType) source).getProcessThisType(), ((EDCDataSetType) source).getProcessThisType().length);
            pcs.firePropertyChange("Process This Type", oldPTT, this.getProcessThisType());
        }
    }

    /**
     * Restores the default value of this filter. 
     */
    @Override
    public void reset() {
        Boolean[] oldPTT = Arrays.copyOf(this.processThisType, this.processThisType.length);
        // The default selection is exactly the present flags.
        this.processThisType = Arrays.copyOf(this.dataPresent, this.dataPresent.length);
        pcs.firePropertyChange("Process This Type", oldPTT, this.getProcessThisType());
    }
}
