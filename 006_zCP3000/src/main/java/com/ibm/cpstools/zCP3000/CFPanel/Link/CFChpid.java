/*
 * Models one coupling-link channel: its link type, the generic and channel types derived from it,
 * subchannel count, speed and latency, all computed against the owning CFConnection's system
 * family, CF family and distance. Constructors first copy the family and distance values from the
 * parent and then call setLinkType, because the speed and latency lookups read those fields. The
 * CFL-based constructor also keeps the CFL record so that CHPID and port queries can read it. The
 * copy constructor shares the parent but duplicates the CFL.
 */
package com.ibm.cpstools.zCP3000.CFPanel.Link;

import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConstants;
import com.ibm.cpstools.zCP3000.data.CFL;

/** general container for chpid/channel
 *
 */
public class CFChpid {
	
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}
	
	String linktype, channelType, genericType, edfValue;
	/**
	 * These defaults apply until a constructor overwrites them; the copy constructor takes all of
	 * them from the source chpid.
	 */
	int subchannels = 7, sysFamily = 0, cfFamily = 0;	// default
	private double speed = 1.0;
	private double latency = 1.0;
	double distance = 0.0;

	CFConnection parent;
	CFL cfl;
	
	public CFChpid(CFConnection parent, String type, int subchan) {
		this.parent = parent;
		this.sysFamily = parent.sysFamily;
		this.cfFamily = parent.cfFamily;
		// IC links always get distance 0; distance must be set before setLinkType, since the speed
		// lookup uses it.
		this.distance = "IC".equals(type)? 0.0:parent.distance;
		setLinkType(type, subchan);
	}
	
	public CFChpid(CFConnection parent, CFL cfl, int subchan) {
		this.cfFamily = parent.cfFamily;
		this.sysFamily = parent.sysFamily;
		this.parent = parent;
		this.distance = "IC".equals(SysplexConfig.getLinkType(cfl))? 0.0:parent.distance;
		this.cfl = cfl;
		setLinkType(SysplexConfig.getLinkType(cfl), subchan);
	}
	
	public CFChpid(CFChpid chpid) {
		linktype = chpid.linktype;
		channelType = chpid.channelType;
		genericType = chpid.genericType;
		edfValue = chpid.edfValue;
		subchannels = chpid.subchannels;
		sysFamily = chpid.sysFamily;
		cfFamily = chpid.cfFamily;
		speed = chpid.speed;
		latency = chpid.latency;
		distance = chpid.distance;
		parent = chpid.parent;
		if (chpid.cfl != null) cfl = new CFL(chpid.cfl);
	}
	
	public int getSubchannels() {
		return subchannels;
	}
	
	/**
	 * Falls back through genericType, then channelType, then edfValue when no link type was set.
	 */
	public String getLinkType() {
		return (linktype != null)? linktype: 
				(genericType != null)? genericType: (channelType != null)? channelType: edfValue;
	}
	
	public String getGenericType() {
		return genericType;
	}
	
	public String getChannelType() {
		return channelType;
	}
	
	public double getLinkSpeed() {
		return speed;
	}
	
	public void setLinkType(String linktype) {
		// Picks a subchannel count: ICA gives 8, CE-LR and IFB-1x give 32, and IC or any other
		// type gives 7.
		int subchan =
				"ICA".equals(linktype)? 8:
					"IC".equals(linktype)? 7:
					"CE-LR".equals(linktype)? 32:
					"IFB-1x".equals(linktype)? 32:
					7;
				setLinkType(linktype, subchan);
	}
	
	public void setLinkType(String linktype, int subchan) {
		// A null type leaves every field, including subchannels, unchanged.
		if (linktype == null) return;
		this.linktype = linktype;
		subchannels = subchan;
		// The first basicTypes entry that prefixes linktype wins, so array order matters; with no
		// match, genericType and channelType keep their earlier values.
		for (int n = 0; n <SysplexConstants.basicTypes.length; n++) {
			if (linktype.startsWith(SysplexConstants.basicTypes[n])) {
				genericType = SysplexConstants.basicTypes[n];
				channelType = SysplexConstants.LNKTYP[n];
				break;
			}
		}
		speed = SysplexConstants.getLinkSpeed(linktype, sysFamily, cfFamily, distance);
		latency = SysplexConstants.getLatency(linktype, sysFamily, cfFamily);
	}
	
	public String getChpid() {
		return (cfl == null)? null: cfl.getText("HCPI");
	}
	
	public String[] getPort(){
		String[] info = null;
		// Port data exists only when bit 0 of the CFL is set; otherwise the method returns null.
		if (cfl != null && cfl.isBitSet(0)) {
			info = new String[2];
			info[0] = cfl.getText("HAID");
			info[1] = cfl.getText("HAPN");
		}
		return info;
	}
	
	public boolean samePort(String[] portID) {
		if (portID != null && cfl != null && cfl.isBitSet(0) &&
				portID[0].equals(cfl.getText("HAID")) &&
				portID[1].equals(cfl.getText("HAPN")))
			return true;
		return false;
	}
	
	public double getLatency() {
		return latency;
	}
}
