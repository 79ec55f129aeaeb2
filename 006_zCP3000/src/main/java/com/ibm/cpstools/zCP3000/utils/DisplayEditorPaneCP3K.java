/*
 * Editor-pane display frame whose constructor passes the title and pane to the shared superclass
 * and then sets the window icon to the application icon supplied by CConst.
 */
package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.utils.DisplayEditorPane;

import javax.swing.JEditorPane;

public class DisplayEditorPaneCP3K extends DisplayEditorPane
{
	static final String copyright ()
	{return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.cpstools.utils\n(C) Copyright IBM Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";}
	
	public DisplayEditorPaneCP3K(CConst cc,String title,JEditorPane ep)
	{
		super(title,ep);
		setIconImage (cc.getzCP3000Icon());
	}
}
