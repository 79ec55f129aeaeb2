/*
 * Builds the right-click popup for the processor table: a "Copy to Favorites" item, an optional
 * "Show Similar CPCs" item, a "Scroll to <vendor>" submenu of family submenus holding speed-family
 * items, then the scroll-to-Ref-CPU, Top and Bottom items and "De-select all". Every item and leaf
 * is wired to the one listener passed in, so the caller tells choices apart from the action event.
 * The two constructors build the same layout, except that the shorter one never adds "Show Similar
 * CPCs" or the separator after it. The SI builder fills the vendor submenu when view is 0 and the
 * MI builder does so otherwise; both read the study, listener and view fields, so those are set
 * first. On Windows each entry gets a light gray background.
 */
package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.FamilyHeader;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

// This class implements a popup menu for the Processor Detail Table.
//=========================================================
class PTPopUPMenu extends JPopupMenu {
	
	static final String copyright() {return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";}
	
	/**
	 * Each entry yields one "Scroll to" submenu; with only "IBM" listed, exactly one is built.
	 */
	private String[] vendorNames = {"IBM"};
	                                          							           
	private JMenu subMenu;
	/**
	 * Reused scratch reference: each constructor step and both builder methods overwrite it with
	 * the item being added, so it only points at the last item made.
	 */
	private JMenuItem mi;  
	
	private Study study;
	private ActionListener li;
	/**
	 * Picks the builder and decides which entries are disabled or hidden; 0 selects the SI family
	 * list, and 1, 3 and 4 disable "Scroll to Ref-CPU".
	 */
	private int view;

					    
//=========================================================
// Construct the popup menu
//=========================================================
public PTPopUPMenu(Study study, 
							   ActionListener li, 
							   int view, 
							   boolean pfAllView, 
							   boolean sortedView, 
							   int rowsSelected,
							   boolean similarView) {
	
  super();      	
	boolean rc = false;
	// Assigned before any builder runs, because the builders read study, li and view from the
	// fields rather than from parameters.
	this.study = study;
	this.li = li;
	this.view = view;
	
	boolean isWin = com.ibm.cpstools.utils.Arch.isWin();

	mi = new JMenuItem("Copy to Favorites");
  if(isWin == true){
  	mi.setBackground(Color.lightGray);
  }	
  mi.addActionListener(li);
  this.add(mi);
    	    	    	    	
  this.add(new javax.swing.JSeparator());

  // In a sorted view the similar-CPC item and the whole vendor submenu are left out, so the menu
  // goes straight from "Copy to Favorites" to the scroll items.
  if(sortedView == false){	
  	
	  // Offered only when exactly one row is selected and the table is not already showing similar
	  // CPCs; for example, rowsSelected 2 omits it.
	  if ((rowsSelected == 1) && (!similarView)){
	  	mi = new JMenuItem("Show Similar CPCs");
	  	if(isWin == true){
	  		mi.setBackground(Color.lightGray);
	    }
	  	mi.addActionListener(li);
	  	this.add(mi);  	
	  }	    
    this.add(new javax.swing.JSeparator());
      	
    for(int i=0; i<this.vendorNames.length; i++){  	    	
  	  subMenu = new JMenu("Scroll to "+vendorNames[i]);
  	  if(isWin == true){
  		  subMenu.setBackground(Color.lightGray);
  		}	
  	  this.add(subMenu);
  	
  	  // rc is true only if the builder added at least one family submenu.
  	  rc = (view == 0) ? buildSIProcessorShortNameList(vendorNames[i], subMenu, pfAllView): buildMIProcessorShortNameList(vendorNames[i], subMenu, pfAllView);
  		
  	  // An empty submenu is still added but greyed out; view 4 also greys it out even when
  	  // families were found.
  	  if(!rc || view == 4){
  	  	subMenu.setEnabled(false);
  	  }
    }
  }	
  	
  mi = new JMenuItem("Scroll to Ref-CPU");
  if(isWin == true){
  	mi.setBackground(Color.lightGray);
  }	
  mi.addActionListener(li);
  // In these views the item is still added, but disabled.
  if(view == 3 || view == 4 || view == 1){
  	mi.setEnabled(false);
  }	
  this.add(mi);
  
  mi = new JMenuItem("Scroll to Top");
  if(isWin == true){
  	mi.setBackground(Color.lightGray);
  }	
  mi.addActionListener(li);
  this.add(mi);
  
  mi = new JMenuItem("Scroll to Bottom");
  if(isWin == true){
  	mi.setBackground(Color.lightGray);
  }	
  mi.addActionListener(li);
  this.add(mi);
  
  this.add(new javax.swing.JSeparator());
  mi = new JMenuItem("De-select all");
  if(isWin == true){
  	mi.setBackground(Color.lightGray);
  }	
  mi.addActionListener(li);
  this.add(mi);
}

//=========================================================
// Construct the popup menu
//=========================================================
public PTPopUPMenu(Study study, 
							   ActionListener li, 
							   int view, 
							   boolean pfAllView, 
							   boolean sortedView, 
							   int rowsSelected) {

    super();      	
	boolean rc = false;
	this.study = study;
	this.li = li;
	this.view = view;
	
	boolean isWin = com.ibm.cpstools.utils.Arch.isWin();

	mi = new JMenuItem("Copy to Favorites");
    if(isWin == true){
    	mi.setBackground(Color.lightGray);
    }	
    mi.addActionListener(li);
    this.add(mi);
    	    	    	    	
    this.add(new javax.swing.JSeparator());

    if(sortedView == false){	
  	
    	    	
      for(int i=0; i<this.vendorNames.length; i++){  	    	
  	  subMenu = new JMenu("Scroll to "+vendorNames[i]);
  	  if(isWin == true){
  		subMenu.setBackground(Color.lightGray);
  	  }	
  	  this.add(subMenu);
  	
  	  rc = (view == 0) ? buildSIProcessorShortNameList(vendorNames[i], subMenu, pfAllView): buildMIProcessorShortNameList(vendorNames[i], subMenu, pfAllView);
  		
  	  if(!rc || view == 4){
  	  	subMenu.setEnabled(false);
  	  }
      }
    }	
  	
  mi = new JMenuItem("Scroll to Ref-CPU");
  if(isWin == true){
  	mi.setBackground(Color.lightGray);
  }	
  mi.addActionListener(li);
  if(view == 3 || view == 4 || view == 1){
  	mi.setEnabled(false);
  }	
  this.add(mi);
  
  mi = new JMenuItem("Scroll to Top");
  if(isWin == true){
  	mi.setBackground(Color.lightGray);
  }	
  mi.addActionListener(li);
  this.add(mi);
  
  mi = new JMenuItem("Scroll to Bottom");
  if(isWin == true){
  	mi.setBackground(Color.lightGray);
  }	
  mi.addActionListener(li);
  this.add(mi);
  
  this.add(new javax.swing.JSeparator());
  mi = new JMenuItem("De-select all");
  if(isWin == true){
  	mi.setBackground(Color.lightGray);
  }	
  mi.addActionListener(li);
  this.add(mi);
}

//=========================================================
// Build processor short name list for context menu
// based on the vendor name
// Names appear in the family header.
//=========================================================
private boolean buildSIProcessorShortNameList(String vendor,
		                                                JMenu menu,
		                                                boolean pfAllView){
	// The filter comes from the window manager's shared table views, so which families are listed
	// follows the user's current processor-family selection.
	TableViews tableViews = zPCRWindowManager.getSingleton().tableViews();
	ProcessorFamilyView pfView = tableViews.processorFamilyView();
	  
	boolean rc = false;
	boolean isWin = com.ibm.cpstools.utils.Arch.isWin();
	FamilyHeader fh;
	FamilyHeader sfh;
	Iterator<FamilyHeader> it = study.getFamilyHeaderIterator();
	
	while(it.hasNext()){
		fh = it.next();
		// A header qualifies only if its contemporary and SI flags are set and its vendor name
		// matches exactly (String.equals is case-sensitive).
		if(fh.contemporaryView() && fh.siView() && fh.getVendorName().equals(vendor)) {
		  // With pfAllView every qualifying header is listed; otherwise the filter's check on the
		  // header's short name decides.
		  if(pfAllView || (!pfAllView && pfView.isFamilyHeaderValidInView(fh))){
			JMenu sm = new JMenu(fh.getAbbrName());
  	    if(isWin == true){
  	    	sm.setBackground(Color.lightGray);
  	    }	
  	      		
  	    // When view is 1, only the first speed-family item of each family stays visible; the rest
  	    // are added but hidden, so a family with three speed headers shows one entry.
  	    boolean first = true;
  	    for(Iterator<FamilyHeader> sfhi=fh.getSpeedFamilyHeaders().iterator(); sfhi.hasNext();){
  	      sfh = sfhi.next();    	    		
  	      mi = new JMenuItem(sfh.getFamilyName());
  	      if(isWin == true){
  	        mi.setBackground(Color.lightGray);
  	      }	
  	      mi.addActionListener(li);
  	      sm.add(mi); 
  	      if(view == 1){
  	      	if(first){
  	      	  first = false;
  	      	} else {
  	      		mi.setVisible(false);
  	      	}	
  	      } else if(view == 3) { 
  	      	// can not happen, why test?  	      	
  	      	System.err.println("Really? view is MI when in SI?? how?");
  	      } 	
  	    }
  	    menu.add(sm);
        // Set once any family submenu is added, even one that has no speed-family items.
        rc = true;
  	  }
  	}	  		
  }
  return rc;   	
}

//=========================================================
// Build processor short name list for context menu
// based on the vendor name
// Names appear in the family header.
//=========================================================
private boolean buildMIProcessorShortNameList(String vendor,
		                                                JMenu menu,
		                                                boolean pfAllView){
	  TableViews tableViews = zPCRWindowManager.getSingleton().tableViews();
	  ProcessorFamilyView pfView = tableViews.processorFamilyView();
	  
	  boolean rc = false;
	  boolean isWin = com.ibm.cpstools.utils.Arch.isWin();
	  FamilyHeader fh;
	  FamilyHeader sfh;
	  Iterator<FamilyHeader> it = study.getFamilyHeaderIterator();
      while(it.hasNext()){
        fh = it.next();
  	    if(fh.contemporaryView() && fh.miView() && fh.getVendorName().equals(vendor)) {
  	      // && binds tighter than ||, so this reads (pfAllView and short-name test) or (not
  	      // pfAllView and filter check). With pfAllView true, a name starting with "z" is listed
  	      // in view 1 and skipped in view 4, where only names not starting with "z" pass.
  	      if(pfAllView && ((view == 4) ? !fh.getShortName().startsWith("z") : fh.getShortName().startsWith("z")) || 
  	         (!pfAllView &&  pfView.isFamilyHeaderValidInView(fh))){
  	        JMenu sm = new JMenu(fh.getAbbrName());
  	        if(isWin == true){
  	    	  sm.setBackground(Color.lightGray);
  	        }	
  	      		
  	        boolean first = true;
  	        for(Iterator<FamilyHeader> sfhi=fh.getSpeedFamilyHeaders().iterator(); sfhi.hasNext();) {
  	          sfh = sfhi.next();    	    		
    	      mi = new JMenuItem(sfh.getFamilyName());
    	      if(isWin == true){
    	        mi.setBackground(Color.lightGray);
    	      }	
    	      mi.addActionListener(li);
    	      sm.add(mi); 
    	      // Views 3 and 1 keep just the first speed-family entry of each family visible.
    	      if(view == 3 || view == 1){
    	      	if(first){
    	      	  first = false;
    	      	} else {
    	      		mi.setVisible(false);
    	      	}	
    	      } 	
    	    }
    	    menu.add(sm);
            rc = true;
    	  }
    	}	  		
      }
      return rc;   	
    }

}
