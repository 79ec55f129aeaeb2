/*
 * Holds the text that describes one LPAR configuration and offers helpers that derive host
 * capacity figures from that configuration's full-share capacities. The description is fixed in
 * the constructor, while the capacity helpers take the configuration on each call and keep no
 * state. Pool types passed to them follow the indices 0 GP, 1 IFL, 2 ICF, 3 zAAP and 4 zIIP, which
 * are separate from the METRICS constants declared here.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;

public class HostCapacitySummary {

	private String configurationDescription;	
	
	public static final int GP_METRICS = 3;
	public static final int ZAAP_METRICS = 4;
	public static final int ZIIP_METRICS = 5;	
	public static final int IFL_METRICS = 6;
	public static final int ICF_METRICS = 7;
	public static final int TOTALS = 8;	
	
static final String copyright(){return"\n\nLicensed Materials - Property of Example Corp."+"\nPackage: com.ibm.cpstools.zpcr"+"\n"+"(C) Copyright Example Corp. 2002, 2025. All Rights Reserved."+"\n"+"US Government Users Restricted Rights - Use, duplication or"+"\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp."+"\n\n";}
	
	protected HostCapacitySummary(LPARConfig lpConfig) {
		
		super();
		
		setConfigurationDescription(lpConfig);

	}
	
	protected String configurationDescription() {
		return configurationDescription;
	}
	
	private void setConfigurationDescription(LPARConfig lpConfig) {
		// A null configuration gives a single space; one flagged with an unreasonable LCP to RCP
		// ratio gives the HTML error text; otherwise the configuration's own description is used.
		configurationDescription = (lpConfig != null) ? 	                              
                (lpConfig.unreasonableLCPRCPRatio()) ?
                		formatInvalidConfiguration(lpConfig)
                		: lpConfig.configurationDescription() :
                		" ";
		
		return;
	}
	
	/**
	 * Produces the host model and a colon, then only the pools with a positive engine count, so 8
	 * GPs and 2 zIIPs give GP=8 and zIIP=2 after the model with the other pools left out.
	 */
	protected String formatHost(LPARConfig lpConfig) {
		LPARHostDetail lpHost = lpConfig.lpHost();
		StringBuffer str = new StringBuffer();
		
		str.append(lpHost.hostProcessorModel());
		str.append(": ");
		
		if (lpHost.generalPurposeCPs() > 0) {
			str.append("  GP=");
			str.append(lpHost.generalPurposeCPs());
		}
		if (lpHost.zaapCPs() > 0) {
			str.append("  zAAP=");
			str.append(lpHost.zaapCPs());
		}
		if (lpHost.ziipCPs() > 0) {
			str.append("  zIIP=");
			str.append(lpHost.ziipCPs());
		}	
		if (lpHost.iflCPs() > 0) {
			str.append("  IFL=");
			str.append(lpHost.iflCPs());
		}		
		if (lpHost.icfCPs() > 0) {
			str.append("  ICF=");
			str.append(lpHost.icfCPs());
		}		
			
		return str.toString();		
	}
	
	protected float poolCapacity(LPARConfig lpConfig, int poolType) {		
		return lpConfig.getCapacityFullShare(poolType);
	}

	/**
	 * Divides the GP pool capacity (pool 0) by the engine count of the given pool; with a GP
	 * capacity of 1000 and 4 GPs, poolType 0 gives 250.
	 */
	protected float singleCPGPCapacity(LPARConfig lpConfig, int poolType) {		
		int cps = enginesDefinedToPool(lpConfig, poolType);
		return lpConfig.getCapacityFullShare(0) / cps;
	}
	
	protected float singleCPPoolCapacity(LPARConfig lpConfig, int poolType) {
		int cps = enginesDefinedToPool(lpConfig, poolType);		
		return lpConfig.getCapacityFullShare(poolType)/cps;
	}
	
	/**
	 * Unknown pool types keep the starting 1, and a count of zero or less becomes 1, so an empty
	 * IFL pool makes singleCPPoolCapacity return the whole pool capacity.
	 */
	private int enginesDefinedToPool(LPARConfig lpConfig, int poolType) {
		// avoid potential divide by zero failure
		int cps = 1;		
		switch (poolType) {
		case 0 : // GP
			cps = lpConfig.getGeneralPurposeCPsUsed();			
			break;
		case 1 : // IFL
			cps = lpConfig.getIFLCPsUsed();			
			break;
		case 2 : // ICF
			cps = lpConfig.getICFCPsUsed();			
			break;	
		case 3 : // zAAP
			cps = lpConfig.getZAAPCPsUsed();			
			break;
		case 4 : // zIIP
			cps = lpConfig.getZIIPCPsUsed();			
			break;
		}
		
		return (cps > 0) ? cps : 1;	
	}
	
	protected float totalPoolCapacity(LPARConfig lpConfig) {		
		// GP + zAAP + zIIP + IFL + ICF
		return lpConfig.getCapacityFullShare(0)
				+ lpConfig.getCapacityFullShare(3)
				+ lpConfig.getCapacityFullShare(4)
				+ lpConfig.getCapacityFullShare(1)
				+ lpConfig.getCapacityFullShare(2);
	}
	
	/**
	 * Sums the same five pools as totalPoolCapacity and divides by totalRCPsUsed; a sum of 1200
	 * over 6 engines gives 200.
	 */
	protected float singleCPTotalPoolCapacity(LPARConfig lpConfig) {
		int cps = lpConfig.totalRCPsUsed();			
		return (lpConfig.getCapacityFullShare(0)
								+ lpConfig.getCapacityFullShare(3)
								+ lpConfig.getCapacityFullShare(4)
								+ lpConfig.getCapacityFullShare(1)
								+ lpConfig.getCapacityFullShare(2))/cps;
	}
	
	/**
	 * Puts the configuration name in bold and wraps it with the error list from
	 * displayConfigurationErrors(false) in html tags, so a Swing label renders it as markup.
	 */
	private String formatInvalidConfiguration(LPARConfig lpConfig) {
        StringBuffer str = new StringBuffer();       
	
        str.append("<html>The ");
        str.append("<b>" + lpConfig.configurationName() + "</b>");
        str.append("</font>");      
        str.append(" configuration contains the following error(s).<br>");
        str.append(lpConfig.displayConfigurationErrors(false));
        
        str.append("</html>");       
        
        return str.toString();
	}
	
}
