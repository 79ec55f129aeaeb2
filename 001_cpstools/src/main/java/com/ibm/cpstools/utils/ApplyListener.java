/*
 * Callback that ApplyEventManager.fireEvent invokes with each ApplyEvent for every registered
 * listener.
 */
package com.ibm.cpstools.utils;

import java.util.EventListener;

public interface ApplyListener extends EventListener {
	static String copyright() {	return ("\n\n(C) Copyright IBM Corp. 2008, 2025.\n\n"); }
	
	public void applyPerformed(ApplyEvent evt);
}
