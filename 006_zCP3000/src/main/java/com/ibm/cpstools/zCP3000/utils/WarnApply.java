package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.utils.RBMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**************************************************************************
 * 
 * A convenience method for displaying the analysis warning message.
 * 
 */
public class WarnApply {

	/**
	 * Private constructor prevents class from creating instances.
	 */
	private WarnApply() {}
	
	/**
	 * Display the AnalysisWarning message.
	 * @param parent the parent JFrame
	 */
	public static void showMessage(JFrame parent) {		
		// The text comes from the SYSPanel bundle; the plain dialog call gives a modal information
		// message with the default title.
		final String MESSAGE_KEY = "AnalysisWarning";
		JOptionPane.showMessageDialog(parent, RBMap.getRB("com.ibm.cpstools.zCP3000.SYSPanel.SYSPanel")
				.getString(MESSAGE_KEY));
	}//end showMessage
	

}//end WarnApply
