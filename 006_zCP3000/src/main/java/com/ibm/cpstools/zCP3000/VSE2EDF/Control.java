package com.ibm.cpstools.zCP3000.VSE2EDF;

import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.zCP3000.utils.CConst;

import javax.swing.JOptionPane;

/**
 * The VSE to EDF conversion. The converter of the VSE extract is not part of this build; the
 * action says so and notes it in the message log.
 */
public class Control {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	static final String MESSAGE = "The VSE to EDF converter is not available in this build. Load an EDF extracted on VSE instead.";

	public Control(CConst cc) {
		cc.getMl().add(Message.ERROR, MESSAGE);
		JOptionPane.showMessageDialog(null, MESSAGE, "VSE to EDF", JOptionPane.INFORMATION_MESSAGE);
	}
}
