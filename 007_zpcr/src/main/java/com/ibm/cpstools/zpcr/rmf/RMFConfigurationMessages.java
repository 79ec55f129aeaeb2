/*
 * Builds one HTML fragment of notices about the RMF host and partition data, with "<br>" placed
 * between notices. Host notices come first, in this order: estimated hardware model, HiperDispatch
 * on or off, and power saving. A scan of every partition then sets flags in validMessages. The
 * partition notices follow in a fixed order: System Recovery Boost, parked LCPs, IRD and inactive
 * partitions.
 */
package com.ibm.cpstools.zpcr.rmf;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Creates the text messages to be displayed in the Messages pane of the RMF zPCR GUI 
 +com.ibm.cpstools.zpcr.rmf.RMFLPARDetail
 +com.ibm.cpstools.zpcr.rmf.RMFLPARHostDetail
 * 
 */
class RMFConfigurationMessages {
	/**
	 * Returns a String containing the copyright statement.
	 * 
	 * @return copyright info
	 */
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Contoso\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Contoso Ltd. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n";
	}

	private RMFLPARHostDetail lh;
	private ArrayList<RMFLPARDetail> partitions;
	/**
	 * Flag slots are 0 for an inactive partition, 1 for IRD active, 2 for a boosted partition and
	 * 3 for parked engines. formatMessages never clears them, so a later call on the same instance
	 * keeps flags set earlier.
	 */
	boolean[] validMessages = new boolean[4];

	
	/**
	 * Hardware Model - 2
	 * IRD - 3
	 * HiperDispatch on - 4
	 * HiperDispatch off - 5
	 * Inactive Partition - 6
	 * Power-saving - 7
	 * Parked Processors - 8
	 * Boosted Partition - 9
	 */
	private final String[] messages = {
		"<font color=blue>Click on \"Copy LP\" checkbox to select partitions to be copied to the LPAR configuration</font>", 
		"<font color=green>Note: Partitions identified by RMF as type ICF may actually be type IFL; make necessary changes prior to transfering to the active study",
		"<font color=red>Notice: Hardware Model estimated as ", 
		"<font color=green>Note: IRD is determined to be active for at least one z/OS partition. The LCPs for those partitions will be rounded up to the nearest whole number.",
		"<font color=green>Note: HiperDispatch is determined to be active for at least one z/OS partition. ",
		"<font color=green>Note: HiperDispatch activity for z/OS partitions cannot be determined from supplied RMF data. ",
		"<font color=green>Note: One or more partitions are inactive. If copied into your study, their \"Include\" boxes will be unchecked. ",
		"<font color=green>Note: CPC is in \"Power-Saving Mode\". zPCR results will be adjusted to reflect \"Power-Saving Mode\".",
		"<font color=green>Note: HiperDispatch parked LCPs can only be identified for partitions whose \"Activity Report\" is included in the RMF data.",
		"<font style=BACKGROUND-COLOR:#FF9F9F color=black>Note: Partition was in <b>System Recovery Boost</b> during the selected interval. Don't use this interval for a processor sizing.<font style=BACKGROUND-COLOR:#FFFFFF>"};

	/**
	 * Each constant is an index into messages. The hardware model text ends in "as ", so the model
	 * name is appended straight after it.
	 */
	private final int HARDWARE_MODEL_ESTIMATE = 2;
	private final int IRD = 3;
	private final int HIPERDISPATCH_ON = 4;
	private final int HIPERDISPATCH_OFF = 5;
	private final int INACTIVE = 6;
	private final int POWER_SAVE = 7;
	private final int PARKED_LCPS = 8;
	private final int BOOSTED_PARTITION = 9;
	
	protected RMFConfigurationMessages(RMFLPARHostDetail rh, ArrayList<RMFLPARDetail> p) {
		lh = rh;
		partitions = p;
	}
	
	protected String formatMessages() {
		StringBuffer str = new StringBuffer();
		
		// Counts the notices appended so far, so that "<br>" goes only between notices. For
		// example, an estimated model plus power saving gives the model notice, then "<br>", then
		// the power-saving notice.
		int lines = 0;
		
		if(lh.isHardwareModelDerived()) {
			if (lines > 0) {
				str.append("<br>");
			}
			str.append(messages[HARDWARE_MODEL_ESTIMATE] + lh.getHardwareModel());
			lines++;
		}
		
		// A HiperDispatch notice appears only when the host data supports it; hiperDispatch() then
		// picks the on text or the off text.
		if(lh.hiperDispatchSupported()) {
			if (lines > 0) {
				str.append("<br>");
			}
			str.append(lh.hiperDispatch() ? messages[HIPERDISPATCH_ON] : messages[HIPERDISPATCH_OFF]);
			lines++;
		}
		
		if (lh.powerSaving()) {
			if (lines > 0) {
				str.append("<br>");
			}
			str.append(messages[POWER_SAVE]);
			lines++;
		}
		
		// The loop only sets flags, so each partition notice appears at most once, however many
		// partitions match.
		Iterator<RMFLPARDetail> it = partitions.iterator();
		while (it.hasNext()) {
			RMFLPARDetail lpd = it.next();
			
			if(lpd.isParkedEnginesPresent()) {
				validMessages[3] = true;
			} // if parking present
		
			if(lpd.irdActive()) {
				validMessages[1] = true;
			} // if ird
			
			if(!lpd.partitionActive()) {
				validMessages[0] = true;
			} // if !lpd.partitionActive()
			
			if (lpd.isBoosted()) {
				validMessages[2] = true;
			}

		}
		
		// The boost warning comes before the other partition notices.
		if (validMessages[2]) {
			if (lines > 0) {
				str.append("<br>");
			}
			str.append(messages[BOOSTED_PARTITION]);
			lines++;
		} // if messages
		
		if (validMessages[3]) {
			if (lines > 0) {
				str.append("<br>");
			}
			str.append(messages[PARKED_LCPS]);
			lines++;
		} // if messages
		
		if (validMessages[1]) {
			if (lines > 0) {
				str.append("<br>");
			}
			str.append(messages[IRD]);
			lines++;
		} // if messages
		
		if (validMessages[0]) {
			if (lines > 0) {
				str.append("<br>");
			}

			str.append(messages[INACTIVE]);
			lines++;
		} // if messages
		
		return str.toString();		
	}
}
