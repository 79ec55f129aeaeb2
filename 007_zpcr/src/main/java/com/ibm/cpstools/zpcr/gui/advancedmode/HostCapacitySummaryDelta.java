/*
 * Holds one GUI slot that compares a baseline configuration with a compared one and shows, per
 * processor pool and in total, the fractional change of capacity between them. The constructor and
 * setConfigurations both store the pair, recompute the validity flags and description, and then
 * run calcDeltas, so the cached deltas always match the current pair. The owning
 * HostCapacitySummaryConfigurations fires named property events; this slot recomputes in single-CP
 * or full-CPC view on the first two and unregisters itself on the third. getData turns the cached
 * fractions into column text, reading the pair again to decide which pool columns stay blank.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.model.LPARConfig;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

/**
 * Represent a slot on the GUI
 * showing percent deltas between two Configurations.
 * 
 */   
public class HostCapacitySummaryDelta extends HostCapacitySummary implements PropertyChangeListener
{
    private HostCapacitySummaryConfigurations 
                                                   hcs;
    private LPARConfig                             lpConfig1;   // baseline LPARConfig
    private LPARConfig                             lpConfig2;   // compared LPARConfig
    /**
     * Reused by setDescription, which resets its length first so repeated calls do not pile up
     * text.
     */
    private StringBuffer                           str               = new StringBuffer();
    private String                                 description;
    /**
     * Stored as fractions of the baseline capacity, not as percents: 0.25 means 25%, NaN marks
     * growth from a zero baseline.
     */
    private float                                  gpPercentDelta, zaapPercentDelta, ziipPercentDelta, iflPercentDelta, icfPercentDelta, totalPercentDelta;
    /**
     * Starts false, so the first calculation always uses the full-CPC capacities until a singleCP
     * event arrives.
     */
    private boolean                                singleCPView;
    private boolean                                valid;
    private boolean                                anyunreasonableLCPRCPRatios;

    
    ///////////////////////////////////////////////////////////////////////
    /**
     * Create a slot showing the percent deltas between two Configurations.
     * 
     */
	protected
	    HostCapacitySummaryDelta(HostCapacitySummaryConfigurations hcs, LPARConfig lpConfig1, LPARConfig lpConfig2)
	{
		// Passes no LPARConfig to the superclass; the two configurations this slot needs are kept
		// in its own fields.
		super(null);
			
		this.lpConfig1 = lpConfig1;
		this.lpConfig2 = lpConfig2;
		this.hcs       = hcs;
		
		// Both configurations must be valid for the slot to be valid; one invalid side makes the
		// whole comparison invalid.
		valid = (lpConfig1.isValid() && lpConfig2.isValid());
		
		anyunreasonableLCPRCPRatios = (lpConfig1.unreasonableLCPRCPRatio() || lpConfig2.unreasonableLCPRCPRatio());
		
		// Registration must happen here so later singleCP, fullCPC and deleteObserver events reach
		// this slot; hcs is kept to unregister on deleteObserver.
		hcs.addPropertyChangeListener(this);
		
		// Description and deltas are derived from the pair just stored, so they must run after the
		// fields above are set.
		setDescription();
		calcDeltas();
	}

	///////////////////////////////////////////////////////////////////////
    /**
     * Return the description for this slot.<br> 
     * 
     */
	public String  
        description()                                                   { return (description); }

	///////////////////////////////////////////////////////////////////////
    /**
     * Return whether both Configurations of this slot are valid.<br> 
     * 
     */
	protected boolean
	    isValid()                              							{ return (valid); }
	
	///////////////////////////////////////////////////////////////////////
    /**
     * Return whether slot has unreasonable LCP:RCP ratios.<br> 
     * 
     */
	public boolean
	    anyunreasonableLCPRCPRatios()                       { return (anyunreasonableLCPRCPRatios); }

	///////////////////////////////////////////////////////////////////////
    /**
     * Set the pair of Configurations to compare, then refresh the
     * description and deltas.
     * 
     */
	protected void
	    setConfigurations(ArrayList<LPARConfig> configs)
	{
		// The list must hold at least two entries: index 0 is the baseline and index 1 the
		// compared configuration, matching the pairs that buildMaps puts in currentMap and
		// incrementalMap.
		lpConfig1 = configs.get(0);
		lpConfig2 = configs.get(1);
		
		valid = (lpConfig1.isValid() && lpConfig2.isValid());
		anyunreasonableLCPRCPRatios = (lpConfig1.unreasonableLCPRCPRatio() || lpConfig2.unreasonableLCPRCPRatio());
		
		// singleCPView is left unchanged, so the new pair is calculated in whichever view was last
		// signalled.
		setDescription();
		calcDeltas();
	}
	
	///////////////////////////////////////////////////////////////////////
    /**
     * Set the description for this slot, as per requirements.
     * 
     */
	private void
	    setDescription()
	{
		// Only the baseline name goes into the text, wrapped in quotes and followed by four spaces
		// of padding.
		str.setLength(0);
		str.append("Percent Delta from ");
		str.append("\"");
		str.append(lpConfig1.configurationName());
		str.append("\"");
		str.append("    ");
		
		description = str.toString();
	}

    /**
    * Calculate the percent deltas for each pool and the total, treating
    * deltas below .05% as zero and growth from zero capacity as NaN.
    */
	private void
		calcDeltas()
	{
		float capacity1, capacity2;
		
		// The GP baseline comes from getCapacityFullShare in the full-CPC view but from the
		// inherited singleCPGPCapacity helper in the single-CP view.
		capacity1 = (singleCPView ? singleCPGPCapacity(lpConfig1, 0) : lpConfig1.getCapacityFullShare(0));
		capacity2 = (singleCPView ? singleCPGPCapacity(lpConfig2, 0) : lpConfig2.getCapacityFullShare(0));
		// Worked cases: 200 to 250 gives (250-200)/200 = 0.25; 0 to 5 gives NaN; 0 to 0, or any
		// negative baseline, gives 0.
		gpPercentDelta = (capacity1 > 0f ? ((capacity2-capacity1)/capacity1) : ((capacity2 > 0f) && (capacity1 == 0f) ? Float.NaN : 0f));
		// Values with magnitude under 0.0005 (0.05%) become 0, so 1000 to 1000.4, a delta of
		// 0.0004, shows as zero; NaN passes through unchanged.
		gpPercentDelta  = (!Float.isNaN(gpPercentDelta)  ? ((Math.abs(gpPercentDelta)  >= .0005f) ? gpPercentDelta  : 0f) : Float.NaN);
		
			// Each pool repeats the same rule, differing only in the pool index passed to the
			// inherited capacity helpers.
			capacity1 = (singleCPView ? singleCPPoolCapacity(lpConfig1, 3) : poolCapacity(lpConfig1, 3));
			capacity2 = (singleCPView ? singleCPPoolCapacity(lpConfig2, 3) : poolCapacity(lpConfig2, 3));
			zaapPercentDelta = (capacity1 > 0f ? ((capacity2-capacity1)/capacity1) : ((capacity2 > 0f) && (capacity1 == 0f) ? Float.NaN : 0f));
			zaapPercentDelta = (!Float.isNaN(zaapPercentDelta) ? ((Math.abs(zaapPercentDelta) >= .0005f) ? zaapPercentDelta : 0f) : Float.NaN);
			
			capacity1 = (singleCPView ? singleCPPoolCapacity(lpConfig1, 4) : poolCapacity(lpConfig1, 4));
			capacity2 = (singleCPView ? singleCPPoolCapacity(lpConfig2, 4) : poolCapacity(lpConfig2, 4));
			ziipPercentDelta = (capacity1 > 0f ? ((capacity2-capacity1)/capacity1) : ((capacity2 > 0f) && (capacity1 == 0f) ? Float.NaN : 0f));
			ziipPercentDelta = (!Float.isNaN(ziipPercentDelta) ? ((Math.abs(ziipPercentDelta) >= .0005f) ? ziipPercentDelta : 0f) : Float.NaN);
			
			capacity1 = (singleCPView ? singleCPPoolCapacity(lpConfig1, 1) : poolCapacity(lpConfig1, 1));
			capacity2 = (singleCPView ? singleCPPoolCapacity(lpConfig2, 1) : poolCapacity(lpConfig2, 1));
			iflPercentDelta = (capacity1 > 0f ? ((capacity2-capacity1)/capacity1) : ((capacity2 > 0f) && (capacity1 == 0f) ? Float.NaN : 0f));
			iflPercentDelta = (!Float.isNaN(iflPercentDelta) ? ((Math.abs(iflPercentDelta) >= .0005f) ? iflPercentDelta : 0f) : Float.NaN);
			
			capacity1 = (singleCPView ? singleCPPoolCapacity(lpConfig1, 2) : poolCapacity(lpConfig1, 2));
			capacity2 = (singleCPView ? singleCPPoolCapacity(lpConfig2, 2) : poolCapacity(lpConfig2, 2));
			icfPercentDelta = (capacity1 > 0f ? ((capacity2-capacity1)/capacity1) : ((capacity2 > 0f) && (capacity1 == 0f) ? Float.NaN : 0f));
			icfPercentDelta = (!Float.isNaN(icfPercentDelta) ? ((Math.abs(icfPercentDelta) >= .0005f) ? icfPercentDelta : 0f) : Float.NaN);
			
			// Total uses the inherited total helpers rather than a sum of the per-pool deltas
			// computed above.
			capacity1 = (singleCPView ? singleCPTotalPoolCapacity(lpConfig1) : totalPoolCapacity(lpConfig1));
			capacity2 = (singleCPView ? singleCPTotalPoolCapacity(lpConfig2) : totalPoolCapacity(lpConfig2));
			totalPercentDelta = (capacity1 > 0f ? ((capacity2-capacity1)/capacity1) : ((capacity2 > 0f) && (capacity1 == 0f) ? Float.NaN : 0f));
			totalPercentDelta = (!Float.isNaN(totalPercentDelta) ? ((Math.abs(totalPercentDelta) >= .0005f) ? totalPercentDelta : 0f) : Float.NaN);
	}
	
    /////////////////////////////////////////////////////////////////////////////
    /*
    * Returns the data of a given column.
    * @param col the column
    * @return the data at the given column
    */
    public String
        getData(int col)
    {
        String  results;
        
        // Columns 3 to 7 are pool deltas; every other column number falls to the total branch.
        switch (col)
        {
            case 3:
               // The column is shown if either configuration has active partitions of this kind.
               // Formatting: NaN gives "??", above 10 (1,000%) gives ">1,000%", a positive value
               // gets a "+" prefix, and zero or negative is printed by CPercent with one decimal.
               results = (lpConfig1.getActiveTraditionalPartitions() > 0 || lpConfig2.getActiveTraditionalPartitions() > 0 ? 
            		   (Float.isNaN(gpPercentDelta) ? "??" : (gpPercentDelta > 10f ? ">1,000%" :(gpPercentDelta > 0f ? "+" + CPercent.toString(gpPercentDelta, 1) : (gpPercentDelta <= 0f ? (CPercent.toString(gpPercentDelta, 1)) : ""))))  : 
            		   "");
               break;

            case 4:
               results = (lpConfig1.getActiveZAAPPartitions() > 0 || lpConfig2.getActiveZAAPPartitions() > 0 ? 
            		   (Float.isNaN(zaapPercentDelta) ? "??" : (zaapPercentDelta > 10f ? ">1,000%" :(zaapPercentDelta > 0f ? "+" + CPercent.toString(zaapPercentDelta, 1) : (zaapPercentDelta <= 0f ? (CPercent.toString(zaapPercentDelta, 1)) : ""))))  :
            		   "");
               break;

            case 5:
               results = (lpConfig1.getActiveZIIPPartitions() > 0 || lpConfig2.getActiveZIIPPartitions() > 0 ? 
            		   (Float.isNaN(ziipPercentDelta) ? "??" : (ziipPercentDelta > 10f ? ">1,000%" :(ziipPercentDelta > 0f ? "+" + CPercent.toString(ziipPercentDelta, 1) : (ziipPercentDelta <= 0f ? (CPercent.toString(ziipPercentDelta, 1)) : ""))))  :
            		   "");
               break;

            case 6:
               results = (lpConfig1.getActiveIFLPartitions() > 0 || lpConfig2.getActiveIFLPartitions() > 0 ? 
            		   (Float.isNaN(iflPercentDelta) ? "??" : (iflPercentDelta > 10f ? ">1,000%" :(iflPercentDelta > 0f ? "+" + CPercent.toString(iflPercentDelta, 1) : (iflPercentDelta <= 0f ? (CPercent.toString(iflPercentDelta, 1)) : ""))))  :
            		   "");
               break;

            case 7:
               // Unlike the other pool columns, ICF needs active partitions in both
               // configurations, not either one, before a delta is shown.
               results = (lpConfig1.getActiveICFPartitions() > 0 && lpConfig2.getActiveICFPartitions() > 0 ? 
            		   (Float.isNaN(icfPercentDelta) ? "??" : (icfPercentDelta > 10f ? ">1,000%" :(icfPercentDelta > 0f ? "+" + CPercent.toString(icfPercentDelta, 1) : (icfPercentDelta <= 0f ? (CPercent.toString(icfPercentDelta, 1)) : ""))))  : 
            		   "");
               break;

            // Total is never blanked by partition counts; it always shows one of the formatted
            // results.
            default:  // total capacity
               results = (Float.isNaN(totalPercentDelta) ? "??" : (totalPercentDelta > 10f ? ">1,000%" : (totalPercentDelta > 0f ? "+" + CPercent.toString(totalPercentDelta, 1) : (totalPercentDelta <= 0f ? (CPercent.toString(totalPercentDelta, 1)) : ""))));
               break;
        }
        
        return (results);
    }

    ///////////////////////////////////////////////////////////////////////
    /**
    * Recalculates the deltas, or deregisters this slot, when
    * notification of a state change occurs.<br><br>
    * @param  evt  the state change that has occurred
    * 
    */
    @Override
    public void 
        propertyChange(PropertyChangeEvent evt) 
   {
       // Event names are matched exactly; any other property name is ignored and leaves the cached
       // deltas unchanged.
       String whichState = evt.getPropertyName();
       
       if (whichState.equals("HostCapacitySummaryConfigurations:singleCP")) 
       {
           singleCPView = true;
           calcDeltas();
       }
       else if (whichState.equals("HostCapacitySummaryConfigurations:fullCPC")) 
       {
           singleCPView = false;
           calcDeltas();
       }
       else if (whichState.equals("HostCapacitySummaryConfigurations:deleteObserver")) 
       {
           // Lets the owning configurations object drop this slot when its cleanup fires
           // deleteObserver.
           hcs.deletePropertyChangeListener(this);  // deregister from the summary configurations
       }         
   }
}
