/*
 * Picks the Utilization subclass from the mode of a CEC or ALTCPU, or from a before flag, and
 * builds it with a HEAD created from the CConst model.
 */
package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.utils.CConst;

public class UtilizationFactory {
	
	/**
	 * The class has only static methods and is never instantiated.
	 */
	private UtilizationFactory() {}
    
    /**
     * Modes are tested in the order B4A, CP, QM, so the first true one wins; anything else gets
     * UtilizationPA.
     */
    public static Utilization getUtilization(CConst cc,CEC cec, MIPSAndPUs mp ) {
    	// B4A mode?
    	if ( cec.inB4AMode() ) {
    		return new UtilizationB4A( HEAD.createHEAD(cc.getModel()), cec, mp); 
    	}
    	if ( cec.inCPMode() ) {
    		return new UtilizationCP( HEAD.createHEAD(cc.getModel()), cec, mp);
    	}
    	
    	if ( cec.inQMMode() ) {
    		return new UtilizationQM( HEAD.createHEAD(cc.getModel()), cec, mp);
    	}
    	
    	
    	return new UtilizationPA( HEAD.createHEAD(cc.getModel()), cec, mp); 
    	

    } 
    
    /**
     * Same order for an ALTCPU, which also passes the alternate MIPSAndPUs on to the chosen class.
     */
    public static Utilization getUtilization(CConst cc,ALTCPU cec, MIPSAndPUs mp, MIPSAndPUs mpa ) {
    	// B4A mode?
    	if ( cec.inB4AMode() ) {
    		return new UtilizationB4A( HEAD.createHEAD(cc.getModel()), cec, mp, mpa); 
    	}
    	if ( cec.inCPMode() ) {
    		return new UtilizationCP( HEAD.createHEAD(cc.getModel()), cec, mp, mpa);
    	}
    	
    	if ( cec.inQMMode() ) {
    		return new UtilizationQM( HEAD.createHEAD(cc.getModel()), cec, mp, mpa);
    	}
    	return new UtilizationPA( HEAD.createHEAD(cc.getModel()), cec, mp, mpa); 
    } 
    
    /**
     * Ignores the CEC's modes: before false gives UtilizationB4A with the normal HEAD, and before
     * true gives UtilizationPA with the before HEAD.
     */
    public static Utilization getUtilization(CConst cc,CEC cec, MIPSAndPUs mp, boolean before ) {
    	// B4A mode?
    	if ( before != true ) {
    		return new UtilizationB4A( HEAD.createHEAD(cc.getModel()), cec,mp); 
    	}
    	
    	return new UtilizationPA( HEAD.createBeforeHEAD(cc.getModel()), cec, mp); 
    } 

}
