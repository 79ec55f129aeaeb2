package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LSPRTableBridge;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the settings for viewing the measured workload data in the form of a 
 * table.
 * The settings here include the column names and workload names for display in
 * the All SMT and LSPR tables.
 *
 **/
public class TableView implements PropertyChangeListener 
{
    /**
     * Returns a fixed notice string and reads no state.
     */
    static final String copyright()
    {
    	return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Corp. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }
    
    // used to scale the number of decimal places based on the ITRR value
    private Map<String,Integer> siDecimalPlacesByFamily =new HashMap<String,Integer>(30);
    /**
     * Keyed by processor family key, like the SI map above. An entry is added only by
     * setMIMaxITRRByFamily.
     */
    private Map<String,Integer> miDecimalPlacesByFamily =new HashMap<String,Integer>(30);
    
    private String[] longNames;
    private String[] shortNames;
    private boolean powerSavingsView;
    private boolean smtBenefitView;
    /**
     * TableViews sets this to 90 for the default view, 0 for GP, 2 for IFL and 3 for linuxOne.
     */
    private int tableView;
    private int powerSavingsMode;
    /**
     * Selects the entry used in both decimal-place maps. propertyChange replaces it whenever the
     * processor family selection changes.
     */
    private String familyKey;
    
    private PropertyChangeSupport pcs=new PropertyChangeSupport(this);

    /**
    * Default constructor.
    *  
    * @param  size  number of entries in the table
    */
    public TableView(int size) 
    {
    	// Both name arrays start with every entry null until setLongName and setShortName fill
    	// them.
    	reinitialize(size);
    }

    /**
    * Get the workload common name for a table column.
    * 
    * @param  i  numeric column index
    *
    * @return  common name of workload
    */
    public String getShortName(int i) 
    {
	// i must be from 0 to size-1, or an ArrayIndexOutOfBoundsException is thrown.
	return (shortNames[i]);
    }

    /**
     * Get the long name (column name) of the workload for a table column.
     * 
     * @param i  numeric column index
     * @return  long name of workload
     */
    protected String getLongName(int i)
    {
    	return (longNames[i]);
    }
    
    /**
    * Get the long names of the measured workloads.
    * 
    * @return  long names of workloads
    */
    protected String[] getLongNames()
    {
	// Returns the internal array itself, so a caller's changes to it show in this view.
	return (longNames);
    }

    /**
    * Get the common names of the measured workloads.
    * 
    * @return  common names of workloads
    */
    public String[] getShortNames()
    {
	return (shortNames);
    }

    /**
    * Get the number of workloads being displayed in the table.
    *
    * @return  the number of workloads
    */
    public int numberOfWorkloads() 
    {
	// Counts array slots, including slots whose name has not been set yet.
	return (shortNames.length);
    }
    
    /**
     * if true, the table should display
     * the results for LSPR processor power 
     * savings.
     * 
     * @return  true if the power savings view is on
     */
    public boolean powerSavingsView()
    {
    	return powerSavingsView; 
    }
    
    /**
     * If power savings view is on, this is the mode.
     *  
     * @return  the power savings mode
     */
    public int powerSavingsMode()
    {
    	return powerSavingsMode;
    }
    
    /**
     * if true, on LSPR table views, the table should display
     * the results for SMT Benefit
     * 
     * @return  true if the SMT benefit view is on
     */
    public boolean isSMTView()
    {
    	return smtBenefitView; 
    }
    
    /**
    * Get the number of workloads being displayed in the table.
    * @return  the number of workloads
    */
    public int numberOfWorkloadsInView() 
    {
	// Gives the same value as numberOfWorkloads.
	return (shortNames.length);
    }    
    
    /**
     * return the table view
     * 
     * @return  the table view
     */
    public int tableView()
    {
    	return tableView;
    }
    
    /**
     * get the number of decimal places to display for an SI ITRR
     * of the current family
     */
    public int siITRRDecimals()
    {
        // setSIMaxITRRByFamily must have stored an entry for the current familyKey. Otherwise get
        // returns null and intValue throws a NullPointerException.
        return (siDecimalPlacesByFamily.get(familyKey)).intValue();
    }
    
    /**
     * get the number of decimal places to display for an MI ITRR
     * of the current family
     */
    public int miITRRDecimals()
    {
    	// This only logs a missing key. The lookup below still needs an entry, so a missing key
    	// ends in a NullPointerException.
    	if(!miDecimalPlacesByFamily.containsKey(familyKey))
    	{
    		System.out.println("FamilyKey not found in miDecimalPlacesByFamily: "+ familyKey);
    	}
        return miDecimalPlacesByFamily.get(familyKey).intValue();
    }
    
    /**
    * Set the long name of one of the measured workloads.
    * 
    * @param  index  index of workload for which to set the long name
    * @param  name  long name of workload
    */
    public void setLongName(int index, String name) 
    {
    	longNames[index] = name;
    }

    /**
	 * Set the common name of one of the measured workloads.
	 * 
	 * @param  index  index of workload for which to set the common name
	 * @param  name  common name of workload
	 */
    public void setShortName(int index, String name) 
    {
    	shortNames[index] = name;
    }

    /**
     * Set the MAX SI ITRR displayed for this family  
     * This determines the number of decimal places to display 
     * 
     */
    public void setSIMaxITRRByFamily(Study study, String familyKey, float itrr)
    {
    	TableViews tableViews=LSPRTableBridge.getSingleton().tableViews();
    	// Uses the magnitude, so -12.5 gives the same 3 places as 12.5. The MI setter passes its
    	// value unchanged.
    	siDecimalPlacesByFamily.put(familyKey, tableViews.determineDecimalPlacesRequired(Math.abs(itrr)));
    }
    
    /**
     * Set the MAX MI ITRR displayed for this family. This 
     * determines the number of decimal places to display 
     */
    public void setMIMaxITRRByFamily(Study study, String familyKey, float itrr)
    {
    	TableViews tableViews=LSPRTableBridge.getSingleton().tableViews();
    	// A negative itrr gives NaN from log10, which casts to 0, so it gets 4 places.
    	miDecimalPlacesByFamily.put(familyKey, tableViews.determineDecimalPlacesRequired(itrr));
    }
    
    /**
     * set the table view
     * 
     * @param view
     */
    public void setTableView(int view)
    {
    	tableView=view;
    }
    
    /**
	 * set the table view for power savings mode
	 */
    public void setPowerSavingsView(boolean view)
    {
    	powerSavingsView=view;
        // The old value is null, so PropertyChangeSupport fires on every call, even when the flag
        // is unchanged. Listeners must read powerSavingsView() because the event's new value is
        // fixed.
        PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "TableView:powerSavingsModeChange", null, "NotUsed");
        pcs.firePropertyChange(pce1);
    }
    
    /**
	 * set the table view for SMT benefit mode
	 */
    public void setSMTBenefitView(boolean view)
    {
    	smtBenefitView=view;
        // The event always fires, as above. Listeners must read isSMTView() for the flag.
        PropertyChangeEvent pce1 = new PropertyChangeEvent(this, "TableView:smtBenefitModeChange", null, "NotUsed");
        pcs.firePropertyChange(pce1);
    }
    
    protected void setPowerSavingsMode(int mode)
    {
    	// Unlike the view setters, this fires no event.
    	powerSavingsMode=mode;
    }
    
    public void setFamilyKey(String key)
    {
    	// This does not fill the decimal maps. The ITRR decimal getters need an entry for this
    	// key.
    	familyKey=key;
    }

    /**
	 * For a given number of workloads, initialize the names that will be 
	 * displayed in the column names (long names) and common names of the 
	 * first two rows (shortNames).
	 * 
	 * @param  size  number of workloads
	 */
    public void reinitialize(int size) 
    {
    	// Replaces both arrays, so all earlier names are dropped. A negative size throws
    	// NegativeArraySizeException.
    	longNames = new String [size];
    	shortNames = new String [size];

    }
    
    
	/**
	 * Process change events from the Processor Family View
	 */
	public void propertyChange(PropertyChangeEvent evt) 
	{
		String state=evt.getPropertyName();
		
		// Only these two events change the family. All other property names are ignored.
		if(state.equals("ProcessorFamilyView:selectFiltered") || state.equals("ProcessorFamilyView:selectAll"))
		{
			// The event's new value must be a ProcessorFamilyView, or a ClassCastException is
			// thrown.
			ProcessorFamilyView pfView=(ProcessorFamilyView) evt.getNewValue() ;
			// After this change, the decimal getters need map entries for the new key.
			familyKey=pfView.newestFamilyKeyInView();
		}
		
	}
	
	/**
	 * Method addPropertyChangeListener.
	 * @param listener
	 */
	public void addPropertyChangeListener( PropertyChangeListener listener )
    {
        pcs.addPropertyChangeListener(listener);
    }
    /**
     * Method deletePropertyChangeListener.
     * @param whichListener
     * 
     */
    public void deletePropertyChangeListener( PropertyChangeListener whichListener )
    {
          pcs.removePropertyChangeListener( whichListener );
    }
}
