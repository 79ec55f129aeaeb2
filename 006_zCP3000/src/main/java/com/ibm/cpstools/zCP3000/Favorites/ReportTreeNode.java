/*
 * Tree node standing for one report in the Favorites table, carrying a showing flag beside the
 * user object and child permission it inherits. FavSetsUtils reads these nodes' text, which comes
 * from the user object, to get report names.
 */
package com.ibm.cpstools.zCP3000.Favorites;

import javax.swing.tree.DefaultMutableTreeNode;

/** Object to hold info about the report in the Favorites Table */
public class ReportTreeNode extends DefaultMutableTreeNode {
	
	static final String copyright() {
		return "\n\nLicensed Materials - Property of IBM\n"
		+"Package: com.ibm.cpstools.utils\n"
		+"(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved.\n"
		+"US Government Users Restricted Rights - Use, duplication or\n"
		+"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"
		+"The source code for this program is not published or otherwise divested\n"
		+"of its trade secrets, irrespective of what has been deposited with the\n"
		+"U.S. Copyright Office.";
	}
	
	///////////////////////////////////////////////////////////////////
	// Instance variables
	///////////////////////////////////////////////////////////////////
	
	private boolean showing=true;
	
	///////////////////////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////////////////////
	
	public ReportTreeNode(Object userObject) {
		// Defaults to a node that allows children and starts showing.
		this(userObject, true, true);
	}
	
	public ReportTreeNode(Object userObject, boolean allowsChildren, boolean showing ) {
		super(userObject, allowsChildren);
		// The flag changes only here and through setShowing; the code that calls isShowing decides
		// what it means.
		this.showing=showing; 
	}
	
	///////////////////////////////////////////////////////////////////
	// Helper methods
	///////////////////////////////////////////////////////////////////
	
	public void setShowing(boolean showing) {
		this.showing=showing;
	}

	public boolean isShowing() {
		return showing;
	}
}
