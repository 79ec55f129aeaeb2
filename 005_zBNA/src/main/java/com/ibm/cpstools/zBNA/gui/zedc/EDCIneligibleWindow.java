package com.ibm.cpstools.zBNA.gui.zedc;

import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.gui.dsencryption.DSIneligibleWindow;
import com.ibm.cpstools.zBNA.model.zedc.EDCModel;
import com.ibm.cpstools.zBNA.model.zedc.EDCRec;

import java.awt.GraphicsConfiguration;

/**
 * Frame listing each data set whose SMF 14/15 records make it ineligible for zEDC, with its
 * reason. It registers itself with bnaData as an open window and can export the table as a CSV
 * file; the frame, its menus and the CSV export are those of DSIneligibleWindow.
 */
public class EDCIneligibleWindow extends DSIneligibleWindow {

	private EDCModel	model;

	/**
	 * Builds, packs and shows the window right away; gc selects the screen it is centred on.
	 */
	public EDCIneligibleWindow(EDCModel model, BNAData bnaData, GraphicsConfiguration gc) {
		super(bnaData, gc);
		this.model = model;
		initialize();
		this.pack();
		this.setVisible(true);
	}

	/**
	 * One row per ineligible data set, as [data set name, reason], in the model's order. No
	 * ineligible data sets give zero rows.
	 */
	@Override
	protected Object[][] getData(){
		Object[][] rtn = new Object[model.getIneligibleRecs().size()][2];

		int i = 0;

		for (EDCRec rec : model.getIneligibleRecs()) {
			rtn[i][0] = rec.getDSN();
			rtn[i++][1] = EDCRec.getIneligibleReason(rec.getEDCType());
		}

		return rtn;
	}
	
	@Override
	protected String[] getHeaders(){
		return new String[] { "Data Set Name", "Reason for zEDC Ineligibility" };
	}

	@Override
	protected String tableTitle() {
		return "zEDC" + "  Ineligible Table";
	}

	@Override
	protected String csvFileTag() {
		return "zEDC";
	}

	@Override
	protected String csvHeading() {
		return "zEDC";
	}

}
