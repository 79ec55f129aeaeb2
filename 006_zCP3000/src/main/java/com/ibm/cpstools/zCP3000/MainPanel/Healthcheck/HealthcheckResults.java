/*
 * Stores healthcheck rule values for each partition, together with the user filters that decide
 * which rules a report shows. setRuleResult fills one grid per partition key; getShowRules merges
 * all the grids against a threshold and then applies the hidden and unhidden rule sets built by
 * setHideAndUnhideRules. As a Model listener, it clears results and filters unless the model holds
 * only valid CP data. Its own listeners are notified under the ID "HealthCheckResults".
 */
package com.ibm.cpstools.zCP3000.MainPanel.Healthcheck;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HealthcheckResults implements PropertyChangeListener {

	static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }
	
	CConst cc;
	/**
	 * Every results grid and every filter grid is sections by maxRules, which the constructor sets
	 * to 9 by 25.
	 */
	protected int sections;
	protected int maxRules;
	/**
	 * Only read by getRuleMinimum in this class.
	 */
	private int reportThreshold ;
	private boolean optout ;
	private HashMap<String,LparRules> rptResults;	//LP_CECname/Section/RuleValue
	/**
	 * Section to rules the user hid; a hidden rule stays off even when a partition reaches the
	 * threshold.
	 */
	private HashMap<Integer,HashSet<Integer>> hiddenRules;
	/**
	 * Section to rules forced on even when no partition reaches the threshold, unless the same
	 * rule is also hidden.
	 */
	private HashMap<Integer,HashSet<Integer>> unhiddenRules;
	/**
	 * Replaced as a whole by setHidden.
	 */
	private HashSet<String> hiddenPartitions;	// cec/lpname
	protected String propertyChangeID;
	
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	
	public HealthcheckResults(CConst cConst) {
		this.cc = cConst;
		this.sections = 9;
		this.maxRules = 25;
		this.propertyChangeID = "HealthCheckResults";
		
		this.rptResults = new HashMap<String, HealthcheckResults.LparRules>(6);
		this.reportThreshold = 2;	// Default rule minimum
		this.hiddenPartitions = new HashSet<String>(8);
		
		this.hiddenRules = new HashMap<Integer, HashSet<Integer>>(this.sections);
		this.unhiddenRules = new HashMap<Integer, HashSet<Integer>>(this.sections);
	}

	/**
	 * Section and rule are 1-based here: setRule subtracts 1, so section 1 rule 1 lands at [0][0].
	 * Values past 9 or 25 throw ArrayIndexOutOfBoundsException. An unseen partition gets a new
	 * zero grid.
	 */
	public void setRuleResult(String cpc_lpname,int section, int rule, int value){
		LparRules lpr = rptResults.containsKey(cpc_lpname) ? rptResults.get(cpc_lpname) : new LparRules();
		lpr.setRule(section, rule, value);
		// Needed when the grid was just created; for an existing partition it stores the same
		// object again.
		rptResults.put(cpc_lpname, lpr);
	}
	
	/**
	 * Creates the section entry even when removing, so empty sets can remain; lookups only use
	 * contains, so they have no effect.
	 */
	void showYellowRule(int section, int rule, boolean hideIt) {
		HashSet<Integer> rules = hiddenRules.containsKey(section) ? hiddenRules.get(section) : new HashSet<Integer>(8);
		if (hideIt) rules.add(rule) ;
		else rules.remove(rule) ;
		hiddenRules.put(section, rules);
	}
	void showGreenRule(int section, int rule, boolean showIt) {
		HashSet<Integer> rules = unhiddenRules.containsKey(section) ? unhiddenRules.get(section) : new HashSet<Integer>(8);
		if (showIt) rules.add(rule) ;
		else rules.remove(rule) ;
		unhiddenRules.put(section, rules);
	}
	
	public int getSectionCount() {
		return sections ;
	}
	
	/**
	 * Leaves hiddenPartitions and the opt-out flag as they are.
	 */
	public void resetResults(){
		this.rptResults.clear();
		this.hiddenRules.clear();
		this.unhiddenRules.clear();
	}
	/**
	 * Zeroes the partition's grid rather than removing it, so the partition still appears in
	 * getLpNames.
	 */
	public void resetShowRules(String lpar) {
		this.rptResults.put(lpar, new LparRules());
	}
	
	/**
	 * For an unknown partition the lookup runs on a throwaway zero grid, so the result is 0 and
	 * nothing is stored.
	 */
	public int getRuleValue(String cpc_lpname,int section, int rule){
		LparRules x = rptResults.containsKey(cpc_lpname) ? rptResults.get(cpc_lpname) : new LparRules();
		return x.getRuleStatus(section, rule);
	}
	
	/**
	 * A cell is shown when any partition's value there is at least the threshold. With threshold 2
	 * and values 1 and 3 in two partitions, the cell is shown. The filters are applied only after
	 * the merge, so no partition can re-show a hidden rule. Cells are read by raw array position.
	 */
	public boolean[][] getShowRules(int threshold){
		boolean[][] showRule = new boolean[sections][maxRules];
		Set<String> lpnames = rptResults.keySet() ;
		for (String lpname : lpnames) {
			LparRules lpResults = rptResults.get(lpname);
			int[][] lpRuleStatus = lpResults.getRuleStatus();
			for(int section=0;section < lpRuleStatus.length;section++) {
				// Row 0's length serves for every row because each grid is created as new
				// int[sections][maxRules].
				for(int rule = 0 ;rule < lpRuleStatus[0].length ;rule++) {
					showRule[section][rule] |= (lpRuleStatus[section][rule] >= threshold ) ;
				}
			}
		}
		boolean[][] unHiddenRules = getUnhiddenRules() ;
		boolean[][] hiddenRules = getHiddenRules() ;
		for(int section=0;section < showRule.length;section++) {
			for(int rule = 0 ;rule < showRule[0].length ;rule++) {
				if (showRule[section][rule]) {
					// Rules to display
					if (hiddenRules[section][rule]) {
						showRule[section][rule] = false ;
					}
				}
					else if (unHiddenRules[section][rule] & ! hiddenRules[section][rule]) {
						showRule[section][rule] = true ;
					}
			}
		}
		return showRule;
	}
	
	/**
	 * Not static, so the no-arg constructor can read the outer sections and maxRules.
	 */
	class LparRules {
		private int[][] ruleStatus;
		
		public LparRules(int[][] lpRuleResults){
			ruleStatus = lpRuleResults;
		}
		public LparRules(){
			ruleStatus = new int[sections][maxRules];
		}
		public int getRuleStatus(int section, int rule){
			// Takes 1-based numbers: section 9 passes the check and reads row 8, while section 10
			// returns 0. A section or rule of 0 or less is not caught and indexes -1.
			if (ruleStatus.length >= section && ruleStatus[0].length >= rule)
				return ruleStatus[section-1][rule-1];
			else 
				return 0 ;
		}
		
		/**
		 * Returns the stored array itself, so changes made by a caller alter the stored results.
		 */
		public int[][] getRuleStatus(){
			return ruleStatus;
		}
		public void setRule(int section, int rule, int value){
			ruleStatus[section-1][rule-1] = value;
		}
	}

	/**
	 * Leaves unhiddenRules and hiddenPartitions untouched.
	 */
	public void resetFilters() {
    	// Clear the hidden rule filters and the opt-out flag
		this.hiddenRules.clear() ;
		this.optout = false ;
	}
	
	/**
	 * Uses the stored section and rule numbers directly as indexes, with no offset, so section 2
	 * rule 5 sets hidden[2][5]; a section of 9 or more throws.
	 */
	public boolean[][] getHiddenRules() {
		boolean[][] hidden = new boolean[sections][maxRules];
		if (hiddenRules != null) {
			Set<Integer> sect = hiddenRules.keySet();
			for (Integer section : sect) {
				HashSet<Integer> rules = hiddenRules.get(section);
				for (Integer rule : rules) {
					hidden[section][rule] = true ;
				}
			}
		} 
		return(hidden);
	}
	
	public boolean[][] getUnhiddenRules() {
		boolean[][] unhidden = new boolean[sections][maxRules];
		if (unhiddenRules != null) {
			Set<Integer> sect = unhiddenRules.keySet();
			for (Integer section : sect) {
				HashSet<Integer> rules = unhiddenRules.get(section);
				for (Integer rule : rules) {
					unhidden[section][rule] = true ;
				}
			}
		} 
		return(unhidden);
	}
	
	/**
	 * A new list, so a caller may change it without touching the results.
	 */
	public List<String> getLpNames() {
		return(new ArrayList<String>(rptResults.keySet()));
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		// Model listener: clear all filters and healthcheck results unless the model holds only valid CP data
	    Model m = (Model) pce.getSource();
	    // Data is kept only when CP is valid and neither PA nor QM is valid; any other mix clears
	    // everything.
	    if (!m.isCPValid() || m.isPAValid() || m.isQMValid()) {
	    	resetFilters();
	    	resetResults();
	    }
	}
	
	/**
	 * Loops use hidden's dimensions, so unhidden must be at least that size. Every cell is
	 * written, so a false cell removes an existing entry. The event's old value is null, so
	 * PropertyChangeSupport always delivers it.
	 */
	public void setHideAndUnhideRules(boolean[][] hidden, boolean[][] unhidden, boolean firePropertyChangeEvent) {
		for (int section = 0 ; section < hidden.length ; section++) {
			for (int rule = 0 ; rule < hidden[0].length ; rule++) {
				showYellowRule(section, rule, hidden[section][rule]) ;
				showGreenRule(section, rule, unhidden[section][rule]) ;
			}
		}
		if (firePropertyChangeEvent) {
			PropertyChangeEvent pce = new PropertyChangeEvent(this.hiddenRules, this.propertyChangeID, null, "NotUsed") ;
			pcs.firePropertyChange(pce);
		}
	}
	
	public boolean isHidden(String cec_lpar) {
		return(hiddenPartitions.contains(cec_lpar));
	}
	
	/**
	 * The new list replaces the current hidden partitions entirely.
	 */
	public void setHidden(List<String> hiddenLpars, boolean firePropertyChangeEvent) {
		ArrayList<String> newHiddenPartitions = new ArrayList<String>(hiddenLpars.size()) ;
		for (String lparName : hiddenPartitions) newHiddenPartitions.add(lparName) ;
		this.hiddenPartitions.clear() ;	// Remove existing hidden partitions
		this.hiddenPartitions.addAll(hiddenLpars) ;
		if (firePropertyChangeEvent) {
			PropertyChangeEvent pce = new PropertyChangeEvent(this.hiddenPartitions, this.propertyChangeID, null, "NotUsed") ;
			pcs.firePropertyChange(pce);
		}
	}
	
	/**
	 * Takes the same numbers that setHideAndUnhideRules stored, with no offset.
	 */
	public boolean isHidden(int section, int rule) {
		boolean hiddenRule = ((hiddenRules != null) && (hiddenRules.containsKey(section)) && hiddenRules.get(section).contains(rule)) ; 
		return(hiddenRule);
	}
	
	public boolean isUnhidden(int section, int rule) {
		boolean unhiddenRule = ((unhiddenRules != null) && (unhiddenRules.containsKey(section)) && unhiddenRules.get(section).contains(rule)) ; 
		return(unhiddenRule);
	}
	
	public void addListener(PropertyChangeListener listener) {
		// Registered for this ID only, which is the name both events use.
		this.pcs.addPropertyChangeListener(this.propertyChangeID, listener);
	}

	public void deleteListener(PropertyChangeListener listener) {
		this.pcs.removePropertyChangeListener(this.propertyChangeID,listener);
	}
	
	
	/**
	 * Cleared by resetFilters.
	 */
	public boolean getOptOut() {
		return optout ;
	}
	public void setOptOut(boolean newOptout) {
		optout = newOptout ;
	}
	
	
	/**
	 *  Return the rule minimum value
	 *  @return the value of reportThreshold
	 */
	public int getRuleMinimum() {
		return reportThreshold ;
	}
}
