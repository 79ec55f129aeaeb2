package com.ibm.cpstools.zCP3000.ModelLoad;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.data.CP2KParseErrorHandler;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.DisplayEditorPaneCP3K;

import java.text.MessageFormat;

import javax.swing.JEditorPane;

/**
* Frame to display an informational message like non fatal Parse Errors
*
*/

public class CP2KErrorFrame extends DisplayEditorPaneCP3K {
static final String copyright() {
    return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
}
/**
 * Constructor for CP2KErrorFrame.
 * @param cc the application constants
 * @param peh the parse error handler holding the messages
 */
 public CP2KErrorFrame(CConst cc, CP2KParseErrorHandler peh){
		// The title comes from the ErrTitle pattern in the ModelLoad resource bundle, with the
		// application name as argument 0. The messages are shown as plain text, so any markup in
		// them is not rendered.
		super(cc, 
		MessageFormat.format(
		    RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").
		      getString("ErrTitle"),
		    new Object[] {cc.getApp()}
		  ),
		new JEditorPane("text/plain", peh.allMessages()));
}
} // end of class CP2KErrorFrame
