package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Sysplex.Healthcheck.CF1000;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.List;

/**
 * Sets the inherited flags so the chart shows duplex data and not ASMD data.
 */
public class CF1031 extends CF1030{

	static public String toolTip;
	
	public CF1031(Model aObs, Object aObj, String graphName ) {
		super(aObs, aObj, graphName);
	}

	@Override
	void specialChartInit() {
		showDuplex = true;
		showASMD = false;
	}
	
	/**
	 * To see any data on this graph, there needs to be a lock structure active in System Managed Duplex mode
	 * and that structure needs to get a minimum number of requests in enough of the intervals.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		// 		Return True if there is at least one System Managed Duplex lock structure on this CF that 
		// 		gets at least SREQ_MINIMUM requests (SREQ field) in a MIN_INTERVALS share of the intervals

		CConst cc = (CConst)aObj;
		   
		Object[] graphparms = (Object[]) cc.getGraphParm();
		CF cf = (CF)graphparms[0];
		
		// The CF1000 checks run first, and their tooltip is reused so the reason shown matches the
		// check that failed.
		if (!(CF1000.isValid(aObs, aObj, graphName))) {
			toolTip = CF1000.toolTip;
			return false;
		}

		// set when at least one SM duplex lock structure is found
		boolean hasSMD = false;

		// 1) need to check and see if we are talking about a lock structure with SMD to go above.
		//	 if the field DUPLEX is not in the cfs element then just check old fields
		// #1
			List<CFS> cfsList = cf.getCFS();
			for (CFS cfs : cfsList) {
				if (cfs.getText("STRTYPE").equals("LOCK")) {
					// When the DUPLEX field is absent, SMD is inferred from FLG being positive and
					// FLG1 being zero.
					boolean oldIsSMD = (cfs.getInt("FLG") > 0 && cfs.getInt("FLG1") == 0);
					if ((cfs.hasField("DUPLEX") ? cfs.getInt("DUPLEX") == SysplexConfig.DUPLEX_SMD 
		                    : oldIsSMD))
					{
						hasSMD = true;
					// 2) But if there are not enough requests on that structure in a minimum share of the study interval, even if it is SMD, then you can't show any data.
						for (CFE cfe: cfs.getCFE()) {
							// #2
							if (cfe.getVector("SREQV").max() >= SREQ_MINIMUM) {	
								double [] cfeArray = cfe.getDoubleArray("SREQV");
								int countMinActivity = 0;
								// The cast truncates. If MIN_INTERVALS were 0.5, then 96 intervals
								// would give 48 and 95 intervals would give 47.
								int threshold = (int)(MIN_INTERVALS * cfeArray.length);  // go from % to count
								// The loop stops as soon as the threshold is reached; one
								// qualifying connector is enough to return true.
								for (int i=0; i < cfeArray.length && countMinActivity < threshold; i++) {
									countMinActivity += (cfeArray[i] >= SREQ_MINIMUM) ? 1 : 0;
								}
								// check if the total count is more than the minimumPercentage
								if (countMinActivity >= threshold) {
									return true;
								}
							}
						}
					}
				}
			}
			
		// no qualifying structure found
		StringBuilder messageStart = new StringBuilder();
		// hasSMD picks the message: low activity when SMD locks exist, none found otherwise.
		messageStart.append  ((hasSMD)?"Activity of ":"")
			.append ((hasSMD)?"SM duplex locks":"No SM duplex lock structures")
		    .append ((hasSMD)?" is too low to graph":" were found.")
		   ;
		toolTip = messageStart.toString();
		return false;
	}

}
