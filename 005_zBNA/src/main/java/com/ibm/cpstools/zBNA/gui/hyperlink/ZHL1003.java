package com.ibm.cpstools.zBNA.gui.hyperlink;

import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkCalcs;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

/**
 * ReDispatch plus Average Response Time Graph
 * Extends zBNA ZHL1002 application graph class
 */
public class ZHL1003 extends ZHL1002{

	/**
	 * Hides ZHL1002.toolTip, so this class's isValid messages are kept apart from the parent's.
	 */
	public static String toolTip=null;
	
	/**
	 * Valid routine for ZHL1003
	 * @param aObs
	 * @param aObj
	 * @param graphName
	 * @return valid
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		//Get various data instances.
		CConst cc = (CConst) aObj;
		HyperLinkModel theModel = (HyperLinkModel) cc.getGraphParm();
		BNAData bnaData = theModel.bnaData;

		if (theModel.isKeyOnly() && (theModel.getKeyItems().size() <= 0)) {
			return false;
		}
		//Model tab active and no eligible data
		if(theModel.isModelActive()) {
			if(theModel.getAllRecs().size() <=0 ) {
				toolTip ="No zHL Records.";
				return false;
			}
		} else {
			if(theModel.getEligibleRecs().size() == 0) {
				toolTip ="No zHL Eligible Records.";
				return false;
			}
		}
		return bnaData.validLoad;
	}

	/**
	 * Constructor routine for ZHL1003
	 * @param model
	 * @param obj
	 * @param aGraphName
	 */
	public ZHL1003(Model model, Object obj, String aGraphName) {

		super(model, obj, aGraphName);
		suggestedFileName = "ZHL1003";
		title = "{0} - Re-Dispatch and Average Response Time ({1})";
		yTitle = "Re-Dispatch and Average Response Time in milliseconds";
		csvTitle = "zBNA zHyperLink(TM) Re-Dispatch plus Average Response Time Graph for SYSID: ";
	}
	
	/**
	 * Populate graph routine. Override from parent.
	 * @param rec
	 * @param first
	 */
	@Override
	protected void populateGraph(Raw426Rec rec, LocalDateTime first) {
		LocalDateTime sdt = rec.getSmfDate().truncatedTo(ChronoUnit.HOURS);
		int bar = (int) Duration.between(first, sdt).toHours();
		//Current IO times plus dispatchTime and IOTotals and averages
		double before=rec.getIOTotal()*(rec.getIOResponse()+HyperLinkCalcs.getSingleton().getDispatchTime());
		avgResults[0][bar] += before;
		totalIO[0][bar] += rec.getIOTotal();
		//zHyperLink estimates for the 2nd line; no re-dispatch contribution when already active
		double zHLEligiblePercent = rec.getIOTotal() == 0 ? 0 : (double) (rec.getSyncReadRequests() + rec.getSyncWriteRequests()) / rec.getIOTotal();
		// Reads that hit plus all writes, over all synchronous requests: 80 reads with 60 hits and
		// 20 writes give 80 / 100 = 0.8.
		double zHLHitPercent = (rec.getSyncReadRequests() + rec.getSyncWriteRequests()) == 0? 0 : (double) (rec.getSyncReadHits() + rec.getSyncWriteRequests()) / (rec.getSyncReadRequests() + rec.getSyncWriteRequests());
		// Re-dispatch time applies only to the share that stays non-synchronous. With dispatch
		// time D, 0.5 eligible and 0.8 hit, it adds D × 0.6. Records where zHyperLink is already
		// active add none.
		double dispatchContribution = HyperLinkModel.IS_HL_ACTIVE_426.test(rec) ? 0 : HyperLinkCalcs.getSingleton().getDispatchTime()*(1 - (zHLEligiblePercent * zHLHitPercent));
		//Estimated response time with zHyperLink.
		double after = HyperLinkCalcs.getSingleton().calcEstBenefit(
				rec.getIOTotal(),rec.getIOResponse(),
				rec.getSyncReadHits(),rec.getSyncWriteRequests(),rec.getIOResponseRandomReadCacheHit(),
				rec.getIOReadPercent(),rec.getBlockSize(),rec.getBytesWritten()
			);
		// Weighted by I/O count and divided later by the line 0 totals, the same as in the parent.
		avgResults[1][bar] += ((after + dispatchContribution) * rec.getIOTotal());
	}
}
