package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.SYS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns the boxes selected on the main panel (the graph parameters) into the partitions they
 * stand for.
 */
public class ProcessGraphParm {

	static final String copyright() {
		return "\n\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n\n";
	}

	/**
	 * A selected CPC box stands for every partition with a system in it, a selected system box
	 * for its own partition. Other boxes are ignored.
	 * @param mode the model mode (Model.modePA ...); partition names are read for that mode by
	 *        SYS.getLPARName
	 * @param graphParms the selected boxes, or null
	 * @return CECID to the list of selected LPAR names, in selection order; empty for null
	 */
	public static HashMap<String, List<String>> getSelectedLpars(int mode, Object[] graphParms) {
		HashMap<String, List<String>> rtn = new HashMap<String, List<String>>();
		if (graphParms == null)
			return rtn;
		for (Object o : graphParms) {
			if (o instanceof VisCec) {
				CEC cec = ((VisCec) o).cec;
				List<String> l = lpars(rtn, cec.getText("CECID"));
				for (SYS sys : cec.getSubSegmentList(SYS.class))
					if (!l.contains(sys.getLPARName()))
						l.add(sys.getLPARName());
			} else if (o instanceof SBSYS) {
				SYS sys = ((SBSYS) o).sys;
				List<String> l = lpars(rtn, ((CECG) sys.getParent()).getText("CECID"));
				if (!l.contains(sys.getLPARName()))
					l.add(sys.getLPARName());
			}
		}
		return rtn;
	}

	private static List<String> lpars(HashMap<String, List<String>> map, String cecid) {
		List<String> l = map.get(cecid);
		if (l == null) {
			l = new ArrayList<String>();
			map.put(cecid, l);
		}
		return l;
	}
}
