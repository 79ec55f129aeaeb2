/*
 * Keeps an ordered list of distinct ApplyListeners and delivers each fired ApplyEvent to them in
 * insertion order.
 */
package com.ibm.cpstools.utils;

import java.util.ArrayList;

public class ApplyEventManager {
	static String copyright() {	return ("\n\n(C) Copyright IBM Corp. 2008, 2025.\n\n"); }
	
	ArrayList<ApplyListener>arl = new ArrayList<ApplyListener>(10);          
    
    public void add(ApplyListener al) {
         // Null is ignored, and a listener equal to one already held is not added a second time.
         if (al == null)  return;
    	 
         int sz = arl.size();
         for (int i=0;i<sz;i++) {
        	 if (al.equals(arl.get(i))) { return; }
         }
         arl.add(al);
    }
    
    public void delete(ApplyListener al) {
        if (al == null)  return;
   	 
        int sz = arl.size();
        for (int i=0;i<sz;i++) {
       	    if (al.equals(arl.get(i))) { arl.remove(al); return; }
        }
   }
   
   public void fireEvent(ApplyEvent ae) {
	   // Iterating over a copy lets a listener add or remove listeners during dispatch. Such
	   // changes take effect from the next fireEvent.
	   ArrayList<ApplyListener> snapshot = new ArrayList<ApplyListener>(arl);
	   int sz = snapshot.size();
	   for (int i=0;i<sz;i++) {
		   ApplyListener al = snapshot.get(i);
		   al.applyPerformed(ae);
	   }
   }
}
