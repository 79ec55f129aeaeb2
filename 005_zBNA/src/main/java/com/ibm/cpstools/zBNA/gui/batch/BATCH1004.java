/*
 * Draws transition jobs as a Gantt chart using the BATCH1003 drawing with chart type 2. isValid
 * checks the first model in the graph parameter and sets toolTip to explain why the chart is
 * unavailable.
 */
package com.ibm.cpstools.zBNA.gui.batch;

import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.utils.CConst;

public class BATCH1004 extends BATCH1003{
	public static String toolTip = null;
	public static boolean isValid(Model a_Obs, Object a_Obj, String graphName)	{
		CConst cc = (CConst)a_Obj;
		ClassicBatchModel model = (ClassicBatchModel) ((BNAModel[])cc.getGraphParm())[0];
		if (model.bnaData.getAltProcs() != null && model.bnaData.getAltProcs().size() > 0) {
			if(!model.anyTransitionJobs())
				toolTip = "Alternate processor did not generate any transition jobs. Specify a different alternate processor.";
		}
		else
			toolTip = "Alternate processor must be defined";
		// The result rests only on anyTransitionJobs; the alternate-processor test above only
		// chooses which message toolTip gets.
		return model.anyTransitionJobs();
	}
	public BATCH1004(Model model, Object a_Obj, String a_GraphName) {
		super(model, a_Obj, a_GraphName);
		title = "{0} - Transition Jobs Gantt Chart";

	}

	@Override
	protected int getChartType() { return 2; }	
}
