package com.ibm.cpstools.zCP3000.CFPanel.Structure;

import com.ibm.cpstools.zCP3000.CFPanel.Link.CFConnection;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.SysplexSizer.ServiceTimeInfo;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexCalculations;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.utils.CConst;

/**
 * MoveStructure contains the logic to perform a structure move. It attempts
 * to adjust the structure service times.
 * <p>
 * Moves the structure from the original CF to a new target CF (same sysplex).
 * Performs the move by reassigning the CFS segment from one CF to the other,
 * applying adjustments to the interval data for the CFE segments of the CFS.
 */
public class MoveStructure {

	static final String copyright() {
		return com.ibm.cpstools.utils.Licensed.copyright;
	}

	/**
	 * Moves the structure from the original CF to the new target CF.
	 * 
	 * @param cc
	 * @param cfs - the CFS segment being moved
	 * @param targetCF - the CF to move the structure to
	 * @param ud - if null, no move is done
	 * @return true if the structure was moved
	 */
	public static boolean moveStructure(CConst cc, CFS cfs, CF targetCF, UpdateDescriptor ud) {

		// A null descriptor means no move: nothing is checked or changed.
		if(ud == null) {
			return false;
		}
		try {
			String strname = cfs.getText("STRNAME");  // the name of the structure to move
			// CHECKS:
			// - make sure the str does not already exist in the target CF
			// - make sure the structure is valid for this target cf:
			//    - must be in the same sysplex
					
			{
				// Check if the structure already exists on the target CF, if so, don't move this str
				CFS     tcfs = targetCF.getCFS(strname);
				// A structure of the same name already on the target blocks the move, so a CF
				// never holds two structures with one name.
				if(tcfs != null) {
					return false;
				}
			}
			String hptsid = targetCF.getText("HPTSID");
			CF cf = (CF)cfs.getParent();
			
			{
				// Target CF and original CF must be in the same Sysplex: can't move str from one "sysplex" to another
				if(!hptsid.equals(cf.getText("HPTSID"))) {
					return false;
				}
			}
			
			String cfname = cf.getText("CFNAME");
			String targetCFname = targetCF.getText("CFNAME");
			// get the strgroup name and sysids
			
			String strGroup = SysplexCalculations.getStrGroup(cfs.getText("STRTYPE"), strname);
			String[] sysids = cfs.getParent().getStringArray("SYSID");
			
			int intv = targetCF.getInterval();
			SysplexConfig xConfig = cc.getPlexCache();
			// get weight for the CF the structure is on
			MIPSAndPUs mp = cc.getMCC(cf.inB4AMode()).getMc((CECG)cf.getParent()).getMp();
			CPV wgt = mp.getIcfNormalizedWeight(cfname);
			// If the ICF weight is zero for the target interval, the GCP weight is used instead.
			if (wgt.i(intv) == 0) {
				wgt = mp.getGcpNormalizedWeight(cfname);  // if ICF == 0, then get GCP of the one that the structure is on
			}

			// Find the target CF weight vector
			if(!cf.getText("CFNAME").equals(targetCF.getText("CFNAME"))){
				mp = cc.getMCC(targetCF.inB4AMode()).getMc((CECG)targetCF.getParent()).getMp();
			}			
			CPV targetWgt = mp.getIcfNormalizedWeight(targetCFname); 
			if (targetWgt.i(intv) == 0) {
				targetWgt = mp.getGcpNormalizedWeight(targetCFname);  // if ICF == 0, then get GCP of the target CF
			}
			
			/// CHECKS OK, DO THE MOVE
			CFS newCFS = (CFS)cfs.makeCopy(false);			// create a new top level struct
			boolean isDuplex = xConfig.isDuplex(cfs);
			boolean isFastDuplex = xConfig.isSuperDuplex(cfs);
			// Systems with no CFE on the source are skipped, so the new structure has only the
			// connectors the old one had.
			for(String sysid: sysids) {
				CFE		origCfe = cfs.getCFE(sysid);
				if(origCfe == null) {
					continue;						// str not present for this system
				}
				
				CFConnection fromCX = xConfig.getCfConnection(hptsid, cf.getText("CFNAME")).get(sysid);
				CFConnection toCX = xConfig.getCfConnection(hptsid, targetCFname).get(sysid);
				CPV oldDcfd = cf.hasField("DYNDISP") ? cf.getVector("DYNDISP"): CPV.newCPV(cf,0.0);
				CPV targetDcfd = targetCF.hasField("DYNDISP") ? targetCF.getVector("DYNDISP"): CPV.newCPV(cf,0.0);
	            double	sysItrr = fromCX.getSysItrr();
	            
	            ServiceTimeInfo oldC = new ServiceTimeInfo(strGroup, fromCX, oldDcfd, wgt, isDuplex, isFastDuplex);
	            ServiceTimeInfo newC = new ServiceTimeInfo(strGroup, toCX, targetDcfd,targetWgt,isDuplex, isFastDuplex);
				
				CFE newCfe = SysplexCalculations.updateCFEServiceTime(cfs.getCFE(sysid), oldC, newC, sysItrr, strGroup);
				newCFS.insertSegment(newCfe);
			}
            // remove the source structure from its original CF
			cfs.deleteSeg();
			targetCF.insertSegment(newCFS);					// add to target		
		} catch(NullPointerException npe) {
			return false;
		}    
		return true;
	}

}
