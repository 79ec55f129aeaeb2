/*
 * Tracks which processor families are switched on for the table's family view, keyed by family
 * name, alongside a copy of the starting defaults. Only names found in the FamilyKeys short-name
 * list are loaded, and that list is read in the constructor before the maps are filled. Callers
 * toggle entries, then call updateFamiliesSelected to recount and notify registered property
 * listeners. isFamilyHeaderValidInView maps a header's short name onto one of these keys and
 * reports its flag. A separate flag controls whether the missing-families notice is shown.
 */
package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.zpcr.model.FamilyHeader;
import com.ibm.cpstools.zpcr.model.FamilyKeys;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
* This class implements the processor family view.
* The map familiesInView holds the Boolean values which indicate if a processor family
* is included in the processor family view or not.
* updateFamiliesSelected counts the families in view and notifies the property change listeners.
*/

public class ProcessorFamilyView {
	
	static final String copyright() {return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";}

  protected Map<String, Boolean> familiesInView = new HashMap<String, Boolean>();
  private Map<String, Boolean> defaultFamiliesInView =  new HashMap<String, Boolean>();
  private int familiesSelected;
  /**
   * Starts true; the notice window's checkbox sets it to false.
   */
  private boolean displaySelectedProcessorsMissingInViewMessage = true;
  /**
   * Family short names from FamilyKeys, in their returned order; their count is also the total
   * that selection counts are compared against.
   */
  private String pf[];
  
  // Create a PropertyChangeSupport object for managing our property
  private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
  
  public ProcessorFamilyView() {
    pf = FamilyKeys.familyShortNames();// must be first    
    // ourFamily loops over pf, so pf has to be set before this call.
    initializeFamilyKeysInView();
  }
  
  protected boolean isFamilyHeaderValidInView(FamilyHeader fh){
    // Only the text before the first "/" names the family. For example, "z16/5" gives "z16"; its
    // second token "5" starts with a digit, so the key becomes "z16 (3931)", while a second token
    // starting with a letter gives "z16 (3932)".
    StringTokenizer strTok = new StringTokenizer(fh.getShortName(), "/");
    String familyName =  strTok.nextToken().trim();
    // Any name that begins with "z900" is cut to exactly those four characters.
    familyName =  familyName.startsWith("z900") ? familyName.substring(0,4): familyName;
    if(familyName.startsWith("z14")){
      // These branches require a second "/"-separated token; without one, nextToken throws
      // NoSuchElementException.
      String speedClass = (strTok.nextToken()).trim();
      familyName = (Character.isDigit(speedClass.charAt(0))) ? familyName.concat(" (3906)") : familyName.concat(" (3907)") ;
    }else if(familyName.startsWith("z15")){
      String speedClass = (strTok.nextToken()).trim();
      familyName = (Character.isDigit(speedClass.charAt(0))) ? familyName.concat(" (8561)"): familyName.concat(" (8562)");
    }else if(familyName.startsWith("z16")){
      String speedClass = (strTok.nextToken()).trim();
      familyName = (Character.isDigit(speedClass.charAt(0))) ? familyName.concat(" (3931)") : familyName.concat(" (3932)") ;
    }else if(familyName.startsWith("z17")){
      String speedClass = (strTok.nextToken()).trim();
      familyName = (Character.isDigit(speedClass.charAt(0))) ? familyName.concat(" (9175)") : familyName.concat(" (9176)");
    }       	          	
    
    Boolean familyView = familiesInView.get(familyName);    
    // A name with no entry in the map counts as not in view.
    return (familyView != null) ?  familyView.booleanValue() : false;    
  }
  
  protected Boolean getValidViewsByProcessorFamily(String processorFamily){
    return familiesInView.get(processorFamily);
  }
  
  /**
   * Returns a fresh array in pf order, so callers cannot change pf through it.
   */
  protected String[] getFamilyNameKeys(){
    ArrayList<String> keys = new ArrayList<String>();
    for (int i = 0; i < pf.length; i++){
      keys.add(pf[i]);	
    }
    String[] familyKeys = new String[keys.size()];
    return keys.toArray(familyKeys);
  }
  
  protected String getFamilyModel(String shortName){
    String familyKey = FamilyKeys.findFamilyKeyByShortProcessorFamilyName(shortName);
    return FamilyKeys.familyModel(familyKey);
  }
  
  protected boolean isProcessorFamilyValidForThisView(String processorFamily){
    Boolean view = familiesInView.get(processorFamily);
    return (view != null) ? view.booleanValue() : false;
  }

  public String newestFamilyKeyInView(){ 	
    // Falls back to the first name's key when no family is in view; otherwise the first in-view
    // name in pf order wins.
    String familyKey = FamilyKeys.findFamilyKeyByShortProcessorFamilyName(pf[0]);
    for (int i = 0; i < pf.length; i++){
      if(familiesInView.get(pf[i]).booleanValue()){
        familyKey = FamilyKeys.findFamilyKeyByShortProcessorFamilyName(pf[i]);
        break;
      }
    }     
    return familyKey;
  }

  /**
   * Counts the true flags, stores the count for allFamiliesSelectedInView, and fires an event
   * whose name says whether every family is on. Because the old value is null, the event always
   * reaches listeners; its new value is this view itself.
   */
  protected void updateFamiliesSelected(){
   int k = 0;
    Iterator<String> i = familiesInView.keySet().iterator();
    while(i.hasNext()){
      String key = i.next();
      Boolean view = familiesInView.get(key);
      k += view.booleanValue() ? 1 : 0;
    }
    familiesSelected = k;
   
    PropertyChangeEvent pce1;
    String property;
   
    if(k < pf.length){
    	property = "ProcessorFamilyView:selectFiltered";
    } else {
    	property = "ProcessorFamilyView:selectAll";
    }
    pce1 = new PropertyChangeEvent(this, property, null, this);	  
   	    
    pcs.firePropertyChange(pce1);
  }
  
  protected boolean allFamiliesSelected() {
    int k = 0;
    Iterator<Map.Entry<String, Boolean>> i = familiesInView.entrySet().iterator();
    while(i.hasNext()){
      Map.Entry<String, Boolean> e = i.next();
      Boolean view = e.getValue();
      k += view.booleanValue() ? 1 : 0;
    }
    // This counts as all selected only when every family is in view. For example, with 10
    // families, 9 in view gives false.
    return  (k >= pf.length) ? true : false;
  }

  protected boolean allFamiliesSelectedInView() {
    int k = 0;
  
    Iterator<Map.Entry<String, Boolean>> i = familiesInView.entrySet().iterator();
    while(i.hasNext()){
      Map.Entry<String, Boolean> e = i.next();
      Boolean view = e.getValue();
      k += view.booleanValue() ? 1 : 0;
    }
    // Compares against the count saved by the last updateFamiliesSelected, so it turns false once
    // flags are cleared without a recount; before any recount the saved count is 0, so it returns
    // true.
    return  (k >= familiesSelected) ? true : false;
  }

  protected void updateProcessorFamilyValidForThisView(String processorFamily, Boolean validInView){ 
    familiesInView.put(processorFamily, validInView);
  }

  protected Boolean defaultFamilyView(String processorFamily){
    return defaultFamiliesInView.get(processorFamily);
  }
  
  protected boolean displaySelectedProcessorsMissingInViewMessage(){
    return displaySelectedProcessorsMissingInViewMessage;
  }
  
  protected void setDisplaySelectedProcessorsMissingInViewMessage(boolean view){
    displaySelectedProcessorsMissingInViewMessage = view;
  }
  
  protected Boolean[] processorFamilyAvailableByView(String familyName){
    return FamilyKeys.getValidViewsByProcessorFamilyName(familyName);
  }
  
  /**
   * Only resets the flags; it neither recounts nor notifies, so callers follow it with
   * updateFamiliesSelected.
   */
  protected void restoreDefaults(){
    String[] familyNames = FamilyKeys.processorFamilyTableNames();
    Boolean defaultView = null;
    for(int i=0; i<familyNames.length;i++){
      defaultView = defaultFamilyView(familyNames[i]);	
      if(ourFamily(familyNames[i])){
        familiesInView.put(familyNames[i], defaultView);
      }
    }
  }

  private void initializeFamilyKeysInView() {
    String[] familyNames = FamilyKeys.processorFamilyTableNames();
    Boolean defaultView = null;
    for(int i=0; i<familyNames.length;i++){
      // Both maps start with the same default value for each accepted name.
      defaultView = FamilyKeys.getDefaultViewByProcessorFamilyName(familyNames[i]);
      if(ourFamily(familyNames[i])){
        familiesInView.put(familyNames[i], defaultView);
	    defaultFamiliesInView.put(familyNames[i], defaultView);
      }
    }
  }

  private boolean ourFamily(String family) {
    boolean rc = false;
    for(int i=0; i<pf.length; i++){ 
      // The candidate is trimmed but the pf entries are not, and the match is case-sensitive.
      if(pf[i].equals(family.trim())){
        rc = true;
        break;
      }
    }
    return rc;
  }
  
  public void addPropertyChangeListener(PropertyChangeListener listener) {
      pcs.addPropertyChangeListener(listener);
  }
  
  public void deletePropertyChangeListener(PropertyChangeListener listener) {
    pcs.removePropertyChangeListener(listener);
  }
  
}
