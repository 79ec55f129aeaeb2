/*
 * Holds one GUI slot that shows the capacity of a single configuration for each processor pool and
 * in total. The constructor registers with the owning HostCapacitySummaryConfigurations, fixes the
 * description and validity, then fills cached capacities through populateData. singleCP and
 * fullCPC events switch the view and refill the cache, while deleteObserver makes the slot
 * unregister. getData formats the cached values using a decimal-place count shared by all defined
 * configurations, so every row lines up.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Represent a slot on the GUI
 * showing summary detail.
 * 
 */   
public class HostCapacitySummaryDetail extends HostCapacitySummary implements PropertyChangeListener
{
	private HostCapacitySummaryConfigurations 
	                                  hsc;
    private LPARConfigurations        lpConfigurations;
	private LPARConfig                lpConfig;
	private String                    description;
	/**
	 * Cached by populateData and read by getData, so they reflect the view that was active at the
	 * last refill.
	 */
	private float                     gpCapacity, zaapCapacity, ziipCapacity, iflCapacity, icfCapacity, totalCapacity;
	private boolean                   valid;
	/**
	 * Starts false, so the constructor fills the cache with full-CPC capacities.
	 */
	private boolean                   singleCPView;
	private boolean                   zaapZIIPOffloadLess100Percent;

	///////////////////////////////////////////////////////////////////////
	/**
	 * Create a slot showing the capacity detail of a Configuration.
	 * 
	 */
    HostCapacitySummaryDetail(HostCapacitySummaryConfigurations hsc, LPARConfig lpConfig) 
    {
        super(lpConfig);
        
        // Kept to ask, on each getData call, for the decimal places shared across all
        // configurations.
        this.lpConfigurations = lpConfig.lpConfigurations();
        this.lpConfig         = lpConfig;
        this.hsc              = hsc;
        
        // Registers before populating so that later view changes from the owner reach this slot.
        hsc.addPropertyChangeListener(this);
        
        description = formatHost(lpConfig);
        // Fixed at construction; HostCapacitySummaryConfigurations scans detail slots with isValid
        // to report unreasonable LCP:RCP ratios.
        valid       = (!lpConfig.unreasonableLCPRCPRatio());
        
        populateData();
	}
    
    ///////////////////////////////////////////////////////////////////////
    /**
     * Return the description for this slot.<br> 
     * 
     */
    public String  
        description()                                                   { return (description);  }

    ///////////////////////////////////////////////////////////////////////
    /**
     * Return whether this slot representing capacity for a host is valid.<br> 
     * 
     */
    protected boolean
        isValid()                                                       { return (valid);        }
    
    ///////////////////////////////////////////////////////////////////////
    /**
     * Return LPARConfig.<br> 
     * 
     */
    public LPARConfig
        lpConfig()                                                      { return (lpConfig);     }
    
    ///////////////////////////////////////////////////////////////////////
    /**
     * Return true if the zAAP/zIIP offload percent is less than 100% for
     * at least one partition.<br> 
     * 
     */
    public boolean
        zaapZIIPOffloadLessThan100Percent()							       { return (zaapZIIPOffloadLess100Percent); }
   
    ///////////////////////////////////////////////////////////////////////
    /**
     * Build the data used to populate this slot on the GUI.<br>
     *   
     */
    private void
        populateData()
    {
        // Each pool is read either through the inherited single-CP helpers or the full-CPC
        // helpers, chosen by the current view flag.
        gpCapacity      = (singleCPView ? singleCPGPCapacity(lpConfig, 0)  : lpConfig.getCapacityFullShare(0));
        zaapCapacity    = (singleCPView ? singleCPPoolCapacity(lpConfig, 3) : poolCapacity(lpConfig, 3));
        ziipCapacity    = (singleCPView ? singleCPPoolCapacity(lpConfig, 4) : poolCapacity(lpConfig, 4));
        iflCapacity     = (singleCPView ? singleCPPoolCapacity(lpConfig, 1) : poolCapacity(lpConfig, 1));
        icfCapacity     = (singleCPView ? singleCPPoolCapacity(lpConfig, 2) : poolCapacity(lpConfig, 2));
        totalCapacity   = (singleCPView ? singleCPTotalPoolCapacity(lpConfig) : totalPoolCapacity(lpConfig));
        
        // The config returns a count; any value above zero sets the flag.
        zaapZIIPOffloadLess100Percent = (lpConfig.zaapZIIPOffloadLess100Percent() > 0);
    }
    
    /////////////////////////////////////////////////////////////////////////////
    /**
    * Returns the data of a given column.
    * @param col the column
    * @return the data at the given column
    */
    public String
        getData(int col)
    {
        LPARHostDetail              lpHost          = lpConfig.lpHost();
        // Recomputed on every call, so adding or changing a configuration changes the precision of
        // all rows at once.
        int                         decimalPlaces   = lpConfigurations.maxDecimalPlacesForAllDefinedConfigurations(); 
        String                      results;
        
        switch (col)
        {
            case 3:
               // A capacity of zero or less shows as blank; positive values get two trailing
               // spaces of padding.
               if (gpCapacity > 0f)
                   results = CFloat.toString(gpCapacity, decimalPlaces) + "  ";
               else
                   results = "";
               break;
               
            case 4:
                // A zero zAAP capacity is blank when the host allows zAAPs, otherwise "n/s     ";
                // zIIP and ICF use the same rule with their own host limits.
                if (zaapCapacity > 0f)
                    results = CFloat.toString(zaapCapacity, decimalPlaces) + "  ";
                else
                    results = (lpHost.maxZAAPsAllowed() > 0 ? "" : "n/s     ");
                break;

            case 5:
                if (ziipCapacity > 0f)
                    results = CFloat.toString(ziipCapacity, decimalPlaces) + "  ";
                else
                    results = (lpHost.maxZIIPsAllowed() > 0 ? "" : "n/s     ");
                break;

            case 6:
                if (iflCapacity > 0f)
                    results = CFloat.toString(iflCapacity, decimalPlaces) + "  ";
                else
                    results = "";
                break;

            case 7:
                if (icfCapacity > 0f)
                    results = CFloat.toString(icfCapacity, decimalPlaces) + "  ";
                else
                    results = (lpHost.maxICFs() > 0 ? "" : "n/s     ");
                break;

            // Any column outside 3 to 7 shows the total capacity.
            default:  // total capacity
                if (totalCapacity > 0f)
                    results = CFloat.toString(totalCapacity, decimalPlaces) + "  ";
                else
                    results = "";
                break;
            }
        
        return (results);
    }
    /////////////////////////////////////////////////////////////////////////////
    /**
    * Repopulates the data from the LPARConfig, or deregisters this slot,
    * when notification of a state change occurs.
    * @param  evt  the state change that has occurred
    */
    @Override
    public void 
        propertyChange(PropertyChangeEvent evt) 
    {
        // Unknown event names are ignored; only the two view events trigger a refill of the cached
        // capacities.
        String whichState = evt.getPropertyName();
        
        if (whichState.equals("HostCapacitySummaryConfigurations:singleCP")) 
        {
            singleCPView = true;
            populateData();
        }
        else if (whichState.equals("HostCapacitySummaryConfigurations:fullCPC")) 
        {
            singleCPView = false;
            populateData();
        }   
        else if (whichState.equals("HostCapacitySummaryConfigurations:deleteObserver")) 
        {
            // Lets the owning configurations object drop this slot when its cleanup fires
            // deleteObserver.
            hsc.deletePropertyChangeListener(this);  // deregister from the summary configurations
        }    
    }
}
