package com.ibm.cpstools.utils;

import java.util.EventObject;

public class ApplyEvent extends EventObject {
	static String copyright() {	return ("\n\n(C) Copyright IBM Corp. 2008, 2025.\n\n"); }
	
	private Object applied;
    
    /**
     * Constructs an instance with the specifed data.
     * @param source   The source Object of the event.
     * @param applied  The Object to be applied.
     */
    public ApplyEvent( Object source, Object...applied) {
         super(source);
         this.source  = source;
         // Holds the whole varargs array, so getApplied returns an Object[] rather than a single
         // element.
         this.applied = applied;
    }
    
    /**
     * Returns this event's applied Object.
     * @return  The event's applied Object.
     */
    public Object getApplied () { return applied; }
        
}
