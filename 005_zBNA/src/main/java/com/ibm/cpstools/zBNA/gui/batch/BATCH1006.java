/*
 * Draws a top-15 transition-job Gantt chart on top of BATCH1005 with chart type 2. isValid first
 * requires a ClassicBatchWindow among the active BNA windows. It then applies the
 * alternate-processor and transition-job test, leaving toolTip with the reason when nothing can be
 * shown.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.utils.CConst;

public class BATCH1006 extends BATCH1005{
	public static String toolTip = null;

	public static boolean isValid(Model a_Obs, Object a_Obj, String a_GraphName) {
		CConst cc = (CConst)a_Obj;
		ClassicBatchModel theModel = (ClassicBatchModel) ((BNAModel[])cc.getGraphParm())[0];
		BNAData bnaData = theModel.bnaData;
		// Refuses without setting toolTip, so whatever message an earlier call left in toolTip
		// stays.
		if (!bnaData.getActiveBNAWindows().containsKey(ClassicBatchWindow.class)) 
			return false;
		if (theModel.bnaData.getAltProcs() != null && theModel.bnaData.getAltProcs().size() > 0) {
			if(!theModel.anyTransitionJobs())
				toolTip = "Alternate processor did not generate any transition jobs. Specify a different alternate processor.";
		}
		else
			toolTip = "Alternate processor must be defined";

		// Availability rests only on transition jobs existing; the branch above only picks the
		// explanatory message.
		return theModel.anyTransitionJobs();
	}

	public BATCH1006(Model model, Object a_Obj, String a_GraphName) {
		super(model, a_Obj, a_GraphName);
		title = "{0} - Top 15 Transition Gantt Chart";
	}

	@Override
	protected int getChartType() { return 2; }	
}
