package com.ibm.cpstools.zBNA.gui.zedc;

import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;

import org.jfree.data.xy.IntervalXYDataset;

/**
 * Base of the hourly "physical SAP busy" graphs: a subclass tells how many SAP threads and
 * engines the CEC has, where its SAP utilization comes from and how the machine is named, and
 * builds the hourly dataset from them.
 */
public abstract class SAPBusyGraph extends GraphText2WObs {

	public SAPBusyGraph(Model obs, Object obj, String graphName) {
		super(obs, obj, graphName);
	}

	/** SAP threads of the CEC in the selected interval. */
	protected abstract double getThreadCount();

	/** SAP engines of the CEC, the threads counted per engine. */
	protected abstract int getEngineCount();

	/** The SAP busy percent of every interval. */
	protected abstract CPV getCecUtil();

	/** Processor family and model, as shown in the graph text. */
	protected abstract String getMachineInfo();

	/** The hourly SAP busy series, or null when there is no data. */
	protected abstract IntervalXYDataset createDataset();
}
