package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Configurations are held in an ArrayList.  The ArrayList is wrapped in an
 * instance of this class, which builds the capacity summary detail and
 * delta slots shown on the GUI.
 */
public class HostCapacitySummaryConfigurations 
{
	static final String   copyright()    
					{ return ("\n\n(C) Copyright Example Systems 2002, 2025.\n\n"); }


	/**
	 * Holds detail and delta slots in display order: detail for the first Configuration, then for
	 * each later Configuration its detail followed by its delta against the first. With three
	 * Configurations: D0, D1, delta(0,1), D2, delta(0,2).
	 */
	private ArrayList<Object>                   summaryDetail    = new ArrayList<Object>();
	private ArrayList<HostCapacitySummaryDelta> summaryDeltas    = new ArrayList<HostCapacitySummaryDelta>();
	/**
	 * Both maps are keyed by delta index k = i-1 for Configuration i. currentMap pairs the first
	 * Configuration with i, and incrementalMap pairs i-1 with i. With three Configurations:
	 * currentMap {0:[c0,c1], 1:[c0,c2]} and incrementalMap {0:[c0,c1], 1:[c1,c2]}.
	 */
	private Map<Integer, ArrayList<LPARConfig>> currentMap       = new HashMap<Integer, ArrayList<LPARConfig>>();
	private Map<Integer, ArrayList<LPARConfig>> incrementalMap   = new HashMap<Integer, ArrayList<LPARConfig>>();
	private ArrayList<LPARConfig>               configs;
	private boolean                             includeDeltaPercents;
	private boolean                             singleCP;
	private boolean                             basedOnCurrent   = true;
	private PropertyChangeSupport               pcs              = new PropertyChangeSupport(this);
	
	///////////////////////////////////////////////////////////////////////
	/**
	 * This is a complex constructor, creating all the data structures required
	 * for summarizing capacity arising from the different Configurations defined in the 
	 * Advanced Mode.
	 * 
	 */
	protected 
	    HostCapacitySummaryConfigurations(LPARConfigurations lpConfigurations, ArrayList<LPARConfig> configs)
	{
		this.configs = configs;    
		
		buildMaps();
		// Deltas are built against the first Configuration, which matches currentMap and the
		// default basedOnCurrent of true.
		buildSummaryConfiguration();
	}

	///////////////////////////////////////////////////////////////////////
	/**
	 *  Return summary detail that should be displayed based on whether to include 
	 *  capacity detail and/or capacity delta percents.
	 *  
	 */
	public ArrayList<Object>
	    summaryDetail()
	{
		ArrayList<Object> detail = new ArrayList<Object>();
		
		// Delta slots are dropped when percents are off. The relative order of the detail slots is
		// kept.
		for (Object summary : summaryDetail)
			if (includeDeltaPercents)
				detail.add(summary);
			else if (summary instanceof HostCapacitySummaryDetail)
				detail.add(summary);
		
		return (detail);
	}
	
	///////////////////////////////////////////////////////////////////////
	/**
	 *  Return true if project has any unreasonable LCP:RCP ratios.
	 *  
	 */
	public boolean
	    anyunreasonableLCPRCPRatios()
	{
		boolean rc = false;
		
		// Only detail slots are checked. The ratio flags on delta slots are not consulted.
		for (Object summary : summaryDetail)
			if ((summary instanceof HostCapacitySummaryDetail) && !((HostCapacitySummaryDetail)summary).isValid())
			{
				rc = true;
				break;
			}
		
		return (rc);
	}
	
	///////////////////////////////////////////////////////////////////////
	/**
	 *  Return true if project has any Configurations that have SMT enabled
	 *  for at least one partition on any of the CPCs.
	 *  
	 */
	public boolean
	    anySMTInConfigs()
	{
		for (int i=0;i<configs.size();i++)
		{
			LPARConfig lpConfig = configs.get(i);
			if (lpConfig.isSMTEnabledForAtLeastOnePartition())
				return (true);
		}
		
		return (false);
	}
	
	///////////////////////////////////////////////////////////////////////
	/**
	 * Build summary arrays needed to organize data for the GUI.<br><br>
	 */
	private void
		buildSummaryConfiguration() 
	{
		LPARConfig   lpConfig1, lpConfig2;
		
		for (int i=0;i<configs.size();i++)
		{
			lpConfig1 = configs.get(i);
			// Every slot starts in the full-CPC view. It changes only when a later setSingleCP
			// event arrives.
			buildSummaryDetail(lpConfig1, singleCP);
			
			// The first Configuration is the baseline, so it gets a detail slot but no delta.
			if (i > 0)
			{
				lpConfig1 = configs.get(0);
				lpConfig2 = configs.get(i);
				buildSummaryDelta(lpConfig1, lpConfig2);
			}
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	/**
	 * Set flag precisely indicating whether to display detail or 
	 * delta percents or both, and calculate the results based on that.
	 * 
	 */
	protected void
	    setIncludeDeltaPercents(boolean basedOnCurrent, boolean incremental)
	{
		// Delta slots are shown if either mode is requested. The pairing follows basedOnCurrent
		// alone, so both false hides deltas and leaves them incremental.
		includeDeltaPercents = basedOnCurrent | incremental;
		this.basedOnCurrent  = basedOnCurrent;
		
		updateSummaryDeltas();
	}
	
	///////////////////////////////////////////////////////////////////////
	/**
	 * Update displayed delta percents based on new flags that indicate
	 * how deltas should be calculated.
	 * 
	 */
	private void
	    updateSummaryDeltas()
	{
		HostCapacitySummaryDelta 			hd; 
		ArrayList<LPARConfig>               configs;
		
		for (int i=0;i<summaryDeltas.size();i++)
		{
			hd = summaryDeltas.get(i);
			// Index i of summaryDeltas lines up with map key i because both are filled in the same
			// order, for Configuration i+1. After cleanup both are empty and this loop does
			// nothing.
			configs = basedOnCurrent ? currentMap.get(i) : incrementalMap.get(i);
			hd.setConfigurations(configs);
		}			
	}
	
	///////////////////////////////////////////////////////////////////////
	/**
	 * Process new state for the global variable indicating whether 
	 * to display GP capacity for the full CPC (all shared CPs) or for 
	 * a single shared CP.
	 * 
	 */
	protected void
	    setSingleCP(boolean singleCP)
	{
		PropertyChangeEvent pce;
		
		this.singleCP = singleCP;
		
		// The event name carries the state. A null old value makes PropertyChangeSupport fire even
		// when the same state is set twice in a row.
		pce = new PropertyChangeEvent(this, (singleCP ? "HostCapacitySummaryConfigurations:singleCP" : "HostCapacitySummaryConfigurations:fullCPC"), null, "NotUsed");
		pcs.firePropertyChange(pce);
	}
	
	///////////////////////////////////////////////////////////////////////
	/**
	 * Build summary detail for a given lpConfig, adding the detail to 
	 * the array used to report summary statistics.
	 * 
	 */
	private void
	    buildSummaryDetail(LPARConfig lpConfig, boolean singleCP)
	{	
		HostCapacitySummaryDetail hd = new HostCapacitySummaryDetail(this, lpConfig);
		summaryDetail.add(hd);		
	}
	
	///////////////////////////////////////////////////////////////////////
	/**
	 * Build a summary delta for a given pair of lpConfigs, adding the detail to 
	 * the array used to report summary statistics.
	 *  
	 */
	private void
	    buildSummaryDelta(LPARConfig lpConfig1, LPARConfig lpConfig2)
	{	
		HostCapacitySummaryDelta hd = new HostCapacitySummaryDelta(this, lpConfig1, lpConfig2);
		summaryDetail.add(hd);
		summaryDeltas.add(hd);
	}
	
	///////////////////////////////////////////////////////////////////////
	/**
	 * Perform final collection rundown required when object no longer used.<br> 
	 * 
	 */
	protected void
		cleanup()
	{
		PropertyChangeEvent pce;
		
		pce = new PropertyChangeEvent(this, "HostCapacitySummaryConfigurations:deleteObserver", null, "NotUsed");
		// This must fire before the lists are cleared, while the slots are still registered to
		// receive it.
		pcs.firePropertyChange(pce);  // signal listening slots to deregister against this object
		
		summaryDeltas.clear();
		currentMap.clear();
		incrementalMap.clear();
	}
	
	///////////////////////////////////////////////////////////////////////
	/**
	 * Build maps needed for computing deltas.
	 * 
	 */
	private void
		buildMaps()
	{
		ArrayList<LPARConfig>                     cConfigs;
		ArrayList<LPARConfig>                     iConfigs;
		LPARConfig                                lpConfig1, lpConfig2, lpConfig3, lpConfig4;
		int                                       k = 0;
		
		// With fewer than two Configurations both maps stay empty.
		for (int i=0;i<configs.size();i++)
		{
			if (i > 0)
			{
				cConfigs = new ArrayList<LPARConfig>();
				iConfigs = new ArrayList<LPARConfig>();
				
				lpConfig1 = configs.get(0);
				lpConfig2 = configs.get(i);
				cConfigs.add(lpConfig1);
				cConfigs.add(lpConfig2);
				currentMap.put(k, cConfigs);
				
				lpConfig3 = configs.get(i-1);
				lpConfig4 = configs.get(i);
				iConfigs.add(lpConfig3);
				iConfigs.add(lpConfig4);
				incrementalMap.put(k, iConfigs);
				
				k++;
			}
		}    
	}
	
	/////////////////////////////////////////////////////////////////////////////
    public void
    	addPropertyChangeListener(PropertyChangeListener listener)
    {
    	pcs.addPropertyChangeListener(listener);
    }

    /////////////////////////////////////////////////////////////////////////////
    public void
    	deletePropertyChangeListener(PropertyChangeListener listener)
    {
    	pcs.removePropertyChangeListener(listener);
    }
}
