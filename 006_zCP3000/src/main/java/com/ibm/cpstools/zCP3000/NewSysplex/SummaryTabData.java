/*
 * Spreads sysplex workloads across the CFs chosen in a table, works out CF busy, link and system
 * utilizations for the summary tables, and writes the result into the copied CEC list.
 * createCFWorkQueues fills cfWorkQueue, which the calc methods and apply then read, and initialize
 * must run before the member-table methods because it creates sysplexMemberModel. apply works
 * inside one undoable multi-action and has two paths. With queued work it sets each CF's
 * utilization, adds structures and connectors, and adds the overhead to the source systems'
 * LPPCTM. With a new CF and no work it fills that CF's link attributes from the link table. Either
 * way it then replaces the model's CEC segments with cecsCopy and rebuilds the plex cache.
 */
package com.ibm.cpstools.zCP3000.NewSysplex;

import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.zCP3000.CFPanel.Link.CFConnection;
import com.ibm.cpstools.zCP3000.CFPanel.Link.Link_Utilities;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexCalculations;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConstants;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexWork;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.StrV;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.SortIndices;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class SummaryTabData {

	private CConst cc;
	private List<CEC> cecsCopy;
	private ResourceBundle labels;
	/**
	 * Maps each CF to the workloads assigned to it. createCFWorkQueues rebuilds it, and apply,
	 * calcCfBusy, calcLinkUtilization and getNewStructuresCount read it.
	 */
	public HashMap<CF, List<SysplexWork>> cfWorkQueue;
	DefaultTableModel newMemberModel;
	DefaultTableModel currentMemberModel;
	DefaultTableModel sysplexMemberModel;
	DefaultTableModel selectedCfModel;
	DefaultTableModel cfLinkModel;
	static final String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office."; }
	/**
	 * Index of the one interval that all utilization reads and writes use; the constructor takes
	 * it from the first CEC.
	 */
	int intv = 0;
	private Model model;
	/**
	 * Working LPPCTM per SYSID for a single apply call; applySysplexOverhead fills it and apply
	 * writes it back.
	 */
	private HashMap<String, CPV> updatedLppCtm;
	/**
	 * Set by initialize; together with an empty work queue it picks the no-work path in apply.
	 */
	private boolean newCFonly;
	
	/**
	 * Constructor
	 * 
	 * @param cc
	 * @param labels
	 * @param cecsCopy
	 * @param currentMemberModel
	 * @param newMemberModel
	 * @param selectedCfModel
	 * @param cfLinkModel
	 */
	public SummaryTabData(CConst cc, ResourceBundle labels, List<CEC> cecsCopy, 
			DefaultTableModel currentMemberModel, 
			DefaultTableModel newMemberModel, 
			DefaultTableModel selectedCfModel,
			DefaultTableModel cfLinkModel) 
	{
		this.cc = cc;
		this.labels = labels;
		this.cecsCopy = cecsCopy;
		this.newMemberModel = newMemberModel;
		this.currentMemberModel = currentMemberModel;
		this.selectedCfModel = selectedCfModel;
		this.cfLinkModel = cfLinkModel;
		this.model = cc.getModel();
		// The CEC list must hold at least one entry, or get(0) throws.
		this.intv = cecsCopy.get(0).getInterval();
		this.cfWorkQueue = new HashMap<CF, List<SysplexWork>>();
	}
	
	/**
	 * Applies current settings to cecsCopy by creating new CF and needed sub-segments.
	 * Also applies kept systems' updated LPPCTM for SysCPU + SysplexOverhead
	 * 
	 * Undoability is provided with start/end MultiAction
	 * 
	 * @param hptsid
	 * @throws CP2KLogicException 
	 */
	public void apply(String hptsid) throws CP2KLogicException {
		
		// for applying the systems' updated LPPCTM
		this.updatedLppCtm = new HashMap<String, CPV>(8);
		UpdateDescriptor ud = new UpdateDescriptor();
		// Starts the undo group that endMulti closes below, so every segment change made between
		// them is undone as one step.
		this.model.undo.startMulti();
		EDF edf = EDF.createEDF(this.model);
		
		// The no-work path runs only when initialize asked for a new CF alone and
		// createCFWorkQueues assigned nothing; otherwise each queued CF is applied.
		if (this.newCFonly && this.cfWorkQueue.size() == 0) {
			
			this.applyCFwithNoWork(hptsid);
			
		} else {
			
			HashSet<SYS> updatedSYS = new HashSet<SYS>(this.newMemberModel.getRowCount());
			
			for (CF cf : this.cfWorkQueue.keySet()) {
				
				this.applyCfUtil(cf);
				this.createCFSandCFE(cf);
				updatedSYS.addAll(this.applySysplexOverhead(cf));
			
				
			}
			
			// Each system touched by any CF gets the CF's HPTSID passed in and the LPPCTM
			// collected across all CFs, looked up by its SYSID.
			for (SYS sys : updatedSYS) {
				
				String sysid = sys.getText("SYSID");
				CPV lppctm = this.updatedLppCtm.get(sysid);
				sys.setText("HPTSID", hptsid);
				sys.setVector("LPPCTM", CPV.newCPV(sys, lppctm.asDoubleA()));
				
			}
		
		}
		
		// The CEC segments are replaced only after all edits to cecsCopy are done, and the plex
		// cache is rebuilt last so it reflects the replaced data.
		edf.replaceSegments(this.cc, "CEC", this.cecsCopy, this.labels.getString("undoMessageText"), ud);
		this.model.undo.endMulti("Apply new sysplex changes.");
		this.model.doUpdate(ud);
		this.cc.getPlexCache().rebuildPlexCache(this.model);
	}

	private void createCFSandCFE(CF cf) {
		
		// One map per CF, keyed by structure name, so works that share a description and group
		// share one structure.
		HashMap<String, CFS> cfsMap = new HashMap<String, CFS>();
		
		for (SysplexWork work : this.cfWorkQueue.get(cf)) {
			
			String sysid = work.getSysid();
			
			for (String strGroup : SysplexConstants.getStrGroups()) {
				
				// Structure name is the work description, a blank and the group; for example
				// description "W1" and group "G" give "W1 G".
				StringBuffer opName = new StringBuffer(work.getWdesc());
				opName.append(" ");
				opName.append(strGroup);
				String strname = opName.toString();
				
				boolean existingCFS = (cfsMap.containsKey(strname));
				
				CFS cfs = existingCFS ? cfsMap.get(strname) : (CFS) Base.makeNodeObject(this.cc, "CFS", "CF");
				// A structure already made for another system gets one more connector; a new one
				// gets its first (the schema makes a CFS without children).
				boolean newCFE = existingCFS || cfs.getCFE().isEmpty();
				CFE cfe = newCFE ? (CFE) Base.makeNodeObject(this.cc, "CFE", "CFS") : cfs.getCFE().get(0);
				
				cfs.setText("STRNAME", strname);
				cfs.setInt("FLG", 0);
				cfs.setText("STRTYPE", SysplexConstants.getStrType(strGroup));
				
				double rate = work.getOpsRate(strGroup);
				boolean isSync = work.isSynchronous(strGroup);
				// A synchronous group puts the rate into the sync request count and zero into the
				// async one; an asynchronous group does the reverse. Both service times are always
				// set.
				cfe.setDouble("AREQV",  isSync ? 0.0 : rate);
				cfe.setDouble("ASRVV", work.getServiceTime(false, strGroup));
				cfe.setDouble("SREQV",  isSync ? rate : 0.0);
				cfe.setDouble("SSRVV", work.getServiceTime(true, strGroup));

				cfe.setDouble("SCNV", Double.valueOf(0.0).doubleValue());
				cfe.setDouble("SFCNV", Double.valueOf(0.0).doubleValue());
				cfe.setDouble("SHTOV", Double.valueOf(0.0).doubleValue());
				cfe.setDouble("SLTOV", Double.valueOf(0.0).doubleValue());
				cfe.setDouble("SQTMV", Double.valueOf(0.0).doubleValue());
				cfe.setDouble("SQV", Double.valueOf(0.0).doubleValue());
				cfe.setDouble("SSTAV", Double.valueOf(0.0).doubleValue());
				// STRCV carries the full rate whatever the sync mode, while the other statistics
				// start at zero.
				cfe.setDouble("STRCV", Double.valueOf(rate).doubleValue());
				cfe.setText("SYS",sysid);
				
				// A reused first connector is already a child, so only a newly made one is
				// inserted.
				if (newCFE) {
					cfs.insertSegment(cfe);
				}
				
				cfsMap.put(strname, cfs);
			}

			// Inserts every structure held in the map so far into the CF; this runs once per work
			// item.
			for (String strname : cfsMap.keySet()) {
				
				cf.insertSegment(cfsMap.get(strname));
			}
		}
	
	}

	/**
	 * Sums the sysplex microseconds of the works whose SYSID matches, divides by the system's
	 * LPPRC at the interval, then by one million. For example, 500000 with LPPRC 2 gives 250000,
	 * then 0.25.
	 */
	private double getSysplexUtilization(SYS sys, Vector<SysplexWork> wklds) {
		double sysplexUsec = 0.0;
		String sysid = sys.getText("SYSID");
		for (SysplexWork work: wklds) {
			if (work.getSysid().equals(sysid)) {
				sysplexUsec += work.getSysplexUsec();
			}
		}
		// A zero LPPRC entry makes this double division give infinity, or NaN when the sum is also
		// zero.
		sysplexUsec /= sys.getVector("LPPRC").i(intv);
		sysplexUsec /= 1000000.0;
		return sysplexUsec;
	}
	
	private double getNonSysplexUtilization(SYS sys) {
		
		// Reads the LPAR's utilization from the machine calculation for the system's CEC, chosen
		// by its B4A mode, at the system's own interval rather than intv.
		Utilization ut = this.cc.getMCC(sys.inB4AMode()).getMc((CEC) sys.getParent()).getUtilization();
		return ut.getCPLUtil(sys.getLPARName()).i(sys.getInterval());
	}

	/**
	 * Builds a mapping between a CF and the work which it
	 * should process
	 * 
	 * @param wklds
	 */
	public void createCFWorkQueues(Vector<SysplexWork> wklds) {
		
		this.cfWorkQueue.clear();
		Object[] wkld = wklds.toArray();
		
		// Collects each work's plex workload utilization in list order so the sorted indices can
		// point back into wkld.
		Object[] wkldUtil = new Object[wklds.size()];
		int w = 0;
		for (SysplexWork wh : wklds) {
			wkldUtil[w++] = wh.getPlexWkldUtil();
		}
		// Negating compareTo sorts in descending order, so the busiest workload is placed first.
		// Each value must be a non-null Double.
		Comparator<Object> comp = new Comparator<Object>() {

			@Override
			public int compare(Object o1, Object o2) {
				Double d1 = (Double) o1;
				Double d2 = (Double) o2;
				return -(d1.compareTo(d2));
			}
			
		};
		
		int[] sortedIndices = SortIndices.getSorted(wkldUtil, comp);
		int rowCount = this.selectedCfModel.getRowCount();
		int cfIndex = -1;
		
		// Walks the workloads busiest first and deals them round robin over the selected CF rows.
		// With 3 rows and 5 works, rows 0, 1, 2, 0, 1 are used. With no rows, nothing is assigned.
		for (int i = 0; i < sortedIndices.length & rowCount > 0; i++) {
			
			SysplexWork wh = (SysplexWork) wkld[sortedIndices[i]];
			// cfIndex starts at -1 so the first pre-increment picks row 0, and it wraps to 0 after
			// the last row.
			if (++cfIndex >= rowCount) {
				cfIndex = 0;
			}
			CF nextCF = (CF) this.selectedCfModel.getValueAt(cfIndex, 0);
			
			SYS sys = wh.getSYS();
			String linktype = Link_Utilities.getLinkType(nextCF, sys);
			
			// With no existing link between CF and system, IC is used when SysplexConfig accepts
			// it, otherwise ISC-3.
			if (linktype == null) {
				if (SysplexConfig.isLinkTypeValid(sys, nextCF, "IC", 0.0)) {
					linktype = "IC";
				} else {
					linktype = "ISC-3";
				}
			}
			
			List<SysplexWork> workQ = null;
			if (this.cfWorkQueue.containsKey(nextCF)) {
				workQ = this.cfWorkQueue.get(nextCF);
			} else {
				workQ = new ArrayList<SysplexWork>(25);
			}
			
			// The CF's engine ratio comes from the CPU model of the CF's parent at intv and is
			// passed to the work along with the CF and link type.
			String cpumod = new StrV(nextCF.getParent(), "CPUMODV", "CMIND").i(this.intv);
			double cfItrr = PowerBase.getSysplexSingleEngineRatio(cpumod, "CFCC", true);
			wh.setCF(nextCF, cfItrr, linktype);
			workQ.add(wh);
			
			this.cfWorkQueue.put(nextCF, workQ);
		}
		
	}

	/**
	 * Returns a count of new sysplex structures (sum of workloads)
	 * 
	 * @param cf
	 * @return int
	 */
	public int getNewStructuresCount(CF cf) {
		// Adds up the metric count of every work queued on the CF; a CF with no queue gives 0.
		int count = 0;
		if (this.cfWorkQueue.containsKey(cf)) {
			for (Object work : this.cfWorkQueue.get(cf).toArray()) {
				count += ((SysplexWork)work).getMetrics().size();
			}
			return count;
		} else {
			return count;
		}
	}

	/**
	 * Sums getCfBusy over the CF's queued works and divides by one million; for example, 400000
	 * plus 100000 gives 0.5. A null or unqueued CF gives 0.
	 */
	public double calcCfBusy(CF cf) {
		
		double cfUtil = 0.0;
		
		if (cf == null) {
			return 0.0;
		}
		
		if (this.cfWorkQueue.containsKey(cf)) {
			for (SysplexWork work : this.cfWorkQueue.get(cf)) {
				cfUtil += work.getCfBusy();
			}
			cfUtil /= 1000000.0;
			return cfUtil;
		}
		
		return cfUtil;
	}

	/**
	 * Returns link utilization for the specified CF to
	 * the specified system.
	 * 
	 * @param cf
	 * @param sysid
	 * @return link utilization
	 */
	public double calcLinkUtilization(CF cf, String sysid) {
		
		double util = 0.0;
		String cfname = cf.getText("CFNAME");
		
		// CFs are matched by CFNAME rather than identity, so a CF object from another copy still
		// finds its queue. A NullPointerException anywhere in the loop ends it and returns the sum
		// reached so far.
		try {
			for (CF newcf : this.cfWorkQueue.keySet()) {
				if (newcf.getText("CFNAME").equals(cfname)) {
					for (SysplexWork work : this.cfWorkQueue.get(newcf)) {
						if (work.getSysid().equals(sysid)) {
								util += SysplexCalculations.calcLinkUtilization(cf, work);
						}
					}
				}
			}
			
			return util;
		
		} catch (NullPointerException e) {
			
			return util;
		}
	}
	
	public boolean isCFselected(CF cf) {
		
		String cfname = cf.getText("CFNAME");
		int rows = this.selectedCfModel.getRowCount();
		
		for (int i = 0; i < rows; i++) {
			
			// Column 2 of the selected CF table holds the CF name; column 0 holds the CF itself,
			// which createCFWorkQueues reads.
			if (cfname.equals(this.selectedCfModel.getValueAt(i, 2))) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Provided wkld source system
	 * 
	 * @param wh
	 */
	public void removeWkld(SysplexWork wh) {
		
		// Needs initialize to have created the member table. Only the first row whose SYS in
		// column 0 has the work's SYSID is changed: column 3 goes up by one and column 4 goes down
		// by one. A value that is not an integer throws NumberFormatException.
		int rows = this.sysplexMemberModel.getRowCount();
		for (int i = 0; i < rows; i++) {
			SYS anotherSys = (SYS) this.sysplexMemberModel.getValueAt(i, 0);
			if (anotherSys.getText("SYSID").equals(wh.getSysid())) {
				int n = Integer.valueOf(this.sysplexMemberModel.getValueAt(i, 3).toString());
				this.sysplexMemberModel.setValueAt(n+1, i, 3);
				n = Integer.valueOf(this.sysplexMemberModel.getValueAt(i, 4).toString());
				this.sysplexMemberModel.setValueAt(n-1, i, 4);
				return;
			}
		}
	}

	/**
	 * @param row
	 * @param wklds (for plex subtotal)
	 */
	public void setSysUtilValues(int row, Vector<SysplexWork> wklds) {
		
		SYS sys = (SYS) this.sysplexMemberModel.getValueAt(row, 0);
		double util = this.getNonSysplexUtilization(sys);
		int columnCount = this.sysplexMemberModel.getColumnCount();
		// The last three columns hold, in order, non-sysplex utilization, the total of both, and
		// the sysplex share.
		this.sysplexMemberModel.setValueAt(util, row, columnCount - 3);
		
		double xUtil = this.getSysplexUtilization(sys, wklds);
		this.sysplexMemberModel.setValueAt(util + xUtil, row, columnCount - 2);
		this.sysplexMemberModel.setValueAt(xUtil, row, columnCount - 1);
		
	}


	private void applyCfUtil(CF cf) {
		
		double calcCfUtil = this.calcCfBusy(cf);
		// A CF that has an LPPRI field gets its utilization in LPPITM, any other in LPPCTM. Only
		// the entry at intv is replaced with calcCfBusy.
		boolean isICF = (cf.hasField("LPPRI"));
		double[] lppitm = cf.getVector(isICF ? "LPPITM" : "LPPCTM").asDoubleA();
		lppitm[this.intv] = calcCfUtil;
		cf.setVector(isICF ? "LPPITM" : "LPPCTM", CPV.newCPV(cf, lppitm));
		
	}

	
	/**
	 * Adds the sysplex overhead of the work assigned to the CF
	 * to the LPPCTM of each source system.
	 * 
	 * @param cf
	 * @return the systems whose LPPCTM was updated
	 */
	private HashSet<SYS> applySysplexOverhead(CF cf) {
		
		// A system qualifies as the source only if it has no HPTSID or its HPTSID equals the CF's.
		String hptsid = cf.getText("HPTSID");
		HashSet<SYS> updatedSYS = new HashSet<SYS>(2);
		List<SysplexWork> listByCF = this.cfWorkQueue.get(cf);
		for (SysplexWork wh : listByCF) {
			
			updatedSYS.add(wh.getSYS());
			String sysid = wh.getSysid();
			CPV lppctm = null;
			// The first work seen for a SYSID searches every CEC copy for a qualifying system;
			// later works reuse the CPV already held in updatedLppCtm.
			if (this.updatedLppCtm.containsKey(sysid) == false) {
				SYS_SEARCH : for (CEC cec : this.cecsCopy) {
					for (SYS sys : cec.getSubSegmentList(SYS.class)) {
						if (sysid.equals(sys.getText("SYSID"))) {
							if (!sys.hasField("HPTSID") | hptsid.equals(sys.getText("HPTSID"))) {
								lppctm = sys.getVector("LPPCTM");
								break SYS_SEARCH;
							}
						}
					}
				}
			} else {
				lppctm = this.updatedLppCtm.get(sysid);
			}
			// A SYSID with no qualifying system leaves lppctm null, so this call throws.
			double[] ctmAsArray = lppctm.asDoubleA();
			// Sysplex microseconds become the added amount after dividing by one million; for
			// example, 300000 adds 0.3 at intv.
			double plexMips = wh.getSysplexUsec() / 1000000.0;
			ctmAsArray[this.intv] += plexMips;		
			this.updatedLppCtm.put(sysid, lppctm);
		}

		return updatedSYS;
	}

	private void applyCFwithNoWork(String hptsid) {
		
		CF cf = null;
		for (CEC cec : this.cecsCopy) {
			// Uses only the first selected CF row: column 1 must match a CECID and column 2 a
			// CFNAME in cecsCopy. Without a match, cf stays null and setText below throws.
			if (cec.getText("CECID").equals(this.selectedCfModel.getValueAt(0, 1))) {
				for (CF newCF : cec.getSubSegmentList(CF.class)) {
					if (newCF.getText("CFNAME").equals(this.selectedCfModel.getValueAt(0, 2))) {
						cf = newCF;
						break;
					}
				}
			}
		}
		
		cf.setText("HPTSID", hptsid);
		cf.setText("ORIGIN", "MAN");
		// The engine count is parsed as a double and then truncated, so "2.0" gives 2; EFFCP gets
		// the same value.
		int cfncps = (int) Double.parseDouble(this.selectedCfModel.getValueAt(0, 3).toString());
		cf.setInt("CFNCPS", cfncps);
		cf.setInt("EFFCP", cfncps);
		cf.setInt("FLVL", 0);
		
		String[] addAttr = {"CFREQV", "FSCCV"};
		// One link-table row per plex member; attributes with numbered names use i+1, so the first
		// member gets LNKTYP1, CFREQV1 and FSCCV1.
		int plexMembers = this.cfLinkModel.getRowCount();
		
		String[] sysids = new String[plexMembers];
		String[] sysn = new String[plexMembers];
		int[] fpam = new int[plexMembers];
		int[] fscl = new int[plexMembers];
		
		for (int i = 0; i < plexMembers; i++) {

			sysids[i] = this.cfLinkModel.getValueAt(i, CFTabData.SYSID).toString();
			SYS nextSys = ((CFConnection) this.cfLinkModel.getValueAt(i, CFTabData.CX)).getSys();
			// SYSN falls back to the SYSID when the system has no SYSN field.
			sysn[i] = nextSys.hasField("SYSN") ? nextSys.getText("SYSN") : sysids[i];
			
			try {
				fpam[i] = CInteger.toInteger(this.cfLinkModel.getValueAt(i, CFTabData.LINKCOUNT_COLUMN).toString());
			} catch (ParseException e) {
				StringBuffer msg = new StringBuffer("During NewCF Apply, could not read value for cfLink count for row ");
				throw new CP2KLogicException(msg.append(i).toString());
			}
			// FSCL is seven times the link count, so 2 links give 14.
			fscl[i] = fpam[i] * 7;
			StringBuffer linkType = new StringBuffer();
			
			// The link type is repeated once per link, blank separated as in an EDF, so "IC" with 2
			// links gives "IC IC".
			for (int j = 0; j < fpam[i]; j++) {
				linkType.append(j > 0 ? " " : "").append(this.cfLinkModel.getValueAt(i, CFTabData.LINKTYPE_COLUMN).toString());
			}
			StringBuffer lnktyp = new StringBuffer("LNKTYP");
			lnktyp.append(i+1);
			cf.setText(lnktyp.toString(), linkType.toString());
			
			for (String baseName : addAttr) {
				String attr = baseName + (i+1);
				cf.setInt(attr, 0);
			}
			
		}
		
		// All five arrays are indexed by link-table row; LINKS is set from the same array as FSCL.
		cf.setStringArray("SYSID", sysids);
		cf.setStringArray("CFSYSN", sysn);
		cf.setIntArray("FPAM", fpam);
		cf.setIntArray("FSCL", fscl);
		cf.setIntArray("LINKS", fscl);
	}

	
	@SuppressWarnings("serial")
	public void initialize(boolean isNewSysplex, boolean addNewCF) {
		
		// The sysplex member table copies the new member table's column names, starts with no rows
		// and refuses every cell edit. The later member-table methods need it to exist.
		this.newCFonly = addNewCF;

		// build a new member model and set to readonly
		String[] colNames = new String[this.newMemberModel.getColumnCount()];
		for (int i = 0; i < colNames.length; i++) {
			colNames[i] = this.newMemberModel.getColumnName(i);
		}

		this.sysplexMemberModel = new DefaultTableModel(colNames, 0) {

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
			
		};
		
	}

	public void addSysToPlex(Vector<String> newSys) {
		// New members go in at the top, so row 0 is always the most recent one added.
		this.sysplexMemberModel.insertRow(0, newSys);
		this.sysplexMemberModel.fireTableRowsInserted(0, 0);
	}

	public void removeSYS(String sysid) {
		// A null SYSID skips the loop. Otherwise, only the first row whose column 2 equals the
		// SYSID is removed, and the loop stops there.
		boolean notFound = sysid != null;
		for (int i = 0; i < this.sysplexMemberModel.getRowCount() & notFound; i++) {
			if (sysid.equals(this.sysplexMemberModel.getValueAt(i, 2))) {
				notFound = false;
				this.sysplexMemberModel.removeRow(i);
				this.sysplexMemberModel.fireTableRowsDeleted(i, i);
			}
		}
	}



}
