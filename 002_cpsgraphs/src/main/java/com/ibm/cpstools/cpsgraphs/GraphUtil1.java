package com.ibm.cpstools.cpsgraphs;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Provide utility methods for chart components.
 * 
 * @see GraphOptions
 * @see GraphTextW
 * 
 */
public class GraphUtil1 {

	static String copyright() {
		return "\n\nLicensed Materials - Property of Contoso\nPackage: com.ibm.cpstools.cpsgraphs\n(C) Copyright Contoso Ltd. 2005, 2023. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/**
	 * Create a blank JComponent.
	 * 
	 * @return {@code JComponent} of size 0,0
	 */
	public static JComponent blankComponent() {
		// It carries the same "isBlank" client property as GraphUtil.blankChart, so the blank
		// check in saveGraph treats it as blank.
		JPanel jc = new JPanel();
		jc.setBackground(Color.white);
		jc.putClientProperty("isBlank", Boolean.TRUE);
		return jc;
	}

}
