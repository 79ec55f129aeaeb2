package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.zpcr.dll.StructParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LPFactors {
	
	static String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Vendor 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}
	
	// LPFactorDetail objects keyed by LPAR configuration
	private static final Map<Integer, LPFactorDetail> lpFactors;
	private static final List<LPFactor_Adj> lpFactorsAdj;	

	static {
		
		// initialize the cost factors by reading them from the configuration file
		// LPFACTORS.DTL
		
		lpFactors = new HashMap<Integer, LPFactorDetail>();
		lpFactorsAdj = new ArrayList<LPFactor_Adj>();		
		
		// Runs once at class load. An exception here fails class initialization, and later uses of
		// LPFactors then throw errors.
		StructParser sp = new StructParser( new String[] { "LPFACTORS.DTL" } );
		
		List<String[]> ll = sp.get( "SYSz_LPfactor[]" );
		
		for ( String[] toks : ll ) {
			LPFactorDetail lfd = new LPFactorDetail( toks );
			// A repeated LPAR key replaces the earlier row.
			lpFactors.put( lfd.getLPARKey() , lfd );
		}	
		
		// Rows are kept in file order, which decides which adjustment getLPFactorAdjustment
		// returns.
		for(String[] toks : sp.get("SYSz_LPfactorAdj[]") ){
		
			LPFactor_Adj lfa = new LPFactor_Adj(toks);
			
			lpFactorsAdj.add(lfa);
		}
	}
	
	private LPFactors() {
	}	
	
	// returns the value of the first adjustment for the processor type whose
	// engine threshold is reached, or 0 if none applies
	
	public static final int getLPFactorAdjustment(String procType, int engines){
		
		for(LPFactor_Adj la : lpFactorsAdj){
			
			// A null procType never matches and gives 0. Rows are scanned in file order, so a
			// lower threshold listed first hides higher ones for the same type.
			if(la.procType.equals(procType)){
				if(engines >= la.procsToInvoke)
					return la.value;
			}

		}
		return 0;
	}
	public static final LPFactorDetail getFactorDetail(int key) {
		// Returns null for a key with no row.
		return lpFactors.get( key );
	}
	
	public static int lpFactorsSize() {
		return lpFactors.size();
	}
	
	
}
