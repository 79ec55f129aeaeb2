package com.ibm.cpstools.zCP3000.NewSysplex;

import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConstants;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexWork;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.SYS;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class PlexWkldTabData {

	/**
	 * Return copyright notice.
	 * 
	 * @return Copyright.
	 */
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Systems Ltd.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Systems Ltd. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Systems Ltd.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	private List<CEC> cecsCopy;
	private HashMap<String, Boolean> newSysplexEligibleCecs;
	/**
	 * Keys look like "CEC1.SYS1". Only eligible entries are stored, so an absent key means not
	 * eligible.
	 */
	private HashMap<String, Boolean> newSysplexEligibleSyses; // keys are
																// cec.sys
	private HashMap<String, Boolean> newSysplexEmptyCFs; // key is cec.cf

	/**
	 * Column 0 holds the SysplexWork object itself; getWkld() and getNewSysplexWklds() cast it
	 * back.
	 */
	private String[] wkldColumns = { "", "SYSID", "Workload", "Type" }; // first
																		// column
																		// is
																		// hidden
																		// reference
																		// to the
																		// workload

	String hptsid; // the proposed HPTSID
	DefaultTableModel selectedWkldModel;

	public PlexWkldTabData(List<CEC> cecsCopy, String hptsid) {
		super();
		this.cecsCopy = cecsCopy;
		this.hptsid = hptsid;
	}

	/**
	 * create the Eligible cecs and syses, the empty CFs and the workload
	 * table model
	 */
	public void initialize(boolean isVisible) {
		// This must run before any method that uses selectedWkldModel or the eligibility maps,
		// since they are created here.
		newSysplexEligibleCecs = new HashMap<String, Boolean>(cecsCopy.size());
		newSysplexEligibleSyses = new HashMap<String, Boolean>();
		newSysplexEmptyCFs = new HashMap<String, Boolean>();

		selectedWkldModel = new DefaultTableModel(wkldColumns, 0) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};

		for (CECG cec : cecsCopy) {
			String cecid = cec.getText("CECID");
			boolean cecOkForNewSysplex = false;
			List<SYS> syslist = cec.getSubSegmentList(SYS.class);
			for (SYS sys : syslist) {
				boolean sysOkForNewSysplex = false;
				String key = cecid + "." + sys.getText("SYSID");
				// only z/OS or OS/390 systems not yet in a sysplex
				if ((("z/OS".equals(sys.getText("SCP")))
						| ("OS/390".equals(sys.getText("SCP"))))
						&& ((!sys.hasField("HPTSID")) || (sys.getText(
								"HPTSID").trim().length() == 0)))
					sysOkForNewSysplex = true;
				if (sysOkForNewSysplex)
					newSysplexEligibleSyses.put(key, sysOkForNewSysplex);
				cecOkForNewSysplex |= sysOkForNewSysplex;
			}
			// A CEC is eligible when at least one of its systems is.
			if (cecOkForNewSysplex)
				newSysplexEligibleCecs.put(cecid, cecOkForNewSysplex);
			// collect the CFs not assigned to a Sysplex
			List<CF> cflist = cec.getSubSegmentList(CF.class);
			for (CF cf : cflist) {
				// HPTSID is not trimmed here, so a CF whose HPTSID is only spaces is not counted
				// as empty.
				if (cf.getText("HPTSID").length() <= 0) {
					String key = cecid + "." + cf.getText("CFNAME");
					newSysplexEmptyCFs.put(key, true);
				}
			}
		}
	}

	/**
	 * Returns -1 when wtype is not in WORKTYPELIST.
	 */
	public static int getWtypeIndex(String wtype) {
		for (int i = 0; i < SysplexConstants.WORKTYPELIST.length; i++) {
			if (wtype.equals(SysplexConstants.WORKTYPELIST[i]))
				return i;
		}
		return -1;

	}

	/**
	 * Match both system and workload columns to get the correct workload.
	 * 
	 * @param sysid
	 * @param wdesc
	 */
	public SysplexWork getWkld(String sysid, String wdesc) {
		// Both the SYSID and Workload columns must match. Returns null when no row matches or a
		// compared cell is null.
		int rows = selectedWkldModel.getRowCount();
		try {
			for (int i = 0; i < rows; i++) {
				if (sysid.equals((String) selectedWkldModel.getValueAt(i, 1))
						&& wdesc.equals((String) selectedWkldModel.getValueAt(
								i, 2)))
					return (SysplexWork) selectedWkldModel.getValueAt(i, 0);
			}
		} catch (NullPointerException e) { /* shouldn't get here */
		}
		return null;
	}

	/**
	 * Create and return a Vector of the Workloads in new Sysplex Table model
	 * 
	 * @return Vector
	 */
	public Vector<SysplexWork> getNewSysplexWklds() {
		// Each call returns a new Vector, so changes to it do not reach the table model.
		Vector<SysplexWork> wkldList = new Vector<SysplexWork>(25);
		int rows = selectedWkldModel.getRowCount();
		for (int i = 0; i < rows; i++)
			wkldList.add((SysplexWork) selectedWkldModel.getValueAt(i, 0));
		return wkldList;
	}

	/**
	 * Add a new Workload entry to Selected Workloads.
	 * 
	 * @param wh
	 */
	public void addSysplexWkld(SysplexWork wh) {
		// add entry to table
		// inspect wtype to determine if 3 or 4 column entry
		Vector<Object> newRow = new Vector<Object>(4);
		newRow.add(wh);
		newRow.add(wh.getSysid());
		newRow.add(wh.getWdesc());
		// With an empty type only 3 values are added, and DefaultTableModel pads the Type cell
		// with null.
		if (wh.getWkldType().length() > 0)
			newRow.add(wh.getWkldType());
		selectedWkldModel.addRow(newRow);
		getNewSysplexWklds().addElement(wh);
	}
}
