/*
 * Opens a URL in an external browser, choosing the method by platform. Windows runs rundll32 with
 * the URL appended to one command string, and Mac runs /usr/bin/open. Any other platform uses
 * java.awt.Desktop when it is supported, and otherwise prints a message to standard error. I/O and
 * URI errors are printed, not rethrown, so callers never see a failure.
 */
package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.utils.Arch;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

public class ShowBrowser {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Northwind\nPackage: com.ibm.cpstools.utils\n(C) Copyright Northwind Ltd. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }

    /**
     * Show the provided url in a web browser
     */
    public static void showBrowser(URL url) {

    	try {
    		
			if (Arch.isWin()) {
	           Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + url.toString());
			} else
			if (Arch.isMac()) {
				// The array form passes the URL to open as one argument, with no splitting of the
				// command line.
				Runtime.getRuntime().exec(new String[]{"/usr/bin/open", url.toString()});
			} else
			if (Desktop.isDesktopSupported()) {
				// toURI can throw URISyntaxException for a URL that is not a valid URI; the catch
				// below prints it.
				Desktop.getDesktop().browse(url.toURI());
	    	} else {
	            System.err.println("Can't open web browser! ShowNews.hyperlinkupdate");
			}
			
		} catch (IOException | URISyntaxException e) {
			e.printStackTrace();
		}

    }

}
