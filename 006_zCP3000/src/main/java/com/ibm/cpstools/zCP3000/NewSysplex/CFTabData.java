/*
 * Holds the table models behind the coupling-facility tab: CFs that can be offered, CFs chosen for
 * the plex, and an editable list of CF-to-system link rows backed by a map of CFConnection objects
 * keyed by connection id. initialize must run first, because it creates all three models and the
 * map. Each later call replaces them, so anything still holding the earlier models keeps the old
 * ones. The add and remove methods keep the link model and the map in step as CFs and systems join
 * or leave. isLinkDefOK then checks every link row and records the first incomplete one for
 * getFocusRow.
 */
package com.ibm.cpstools.zCP3000.NewSysplex;

import com.ibm.cpstools.zCP3000.CFPanel.Link.CFConnection;
import com.ibm.cpstools.zCP3000.CFPanel.Link.Link_Utilities;
import com.ibm.cpstools.zCP3000.Power.PowerModelCEC;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConstants;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

/**
 * Data for the CF tab in the New Sysplex wizard
 * 
 */
public class CFTabData {
	static final String copyright() {
		return
		"\n\nLicensed Materials - Property of Example Corp" +
		"\nPackage: com.ibm.cpstools.utils" +
		"\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved." +
		"\nUS Government Users Restricted Rights - Use, duplication or" +
		"\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp." +
		"\n\nThe source code for this program is not published or otherwise divested" +
		"\nof its trade secrets, irrespective of what has been deposited with the" +
		"\nU.S. Copyright Office.";
	}

	private CConst cc;
	private List<CEC> cecsCopy;
	private HashSet<CF> newSysplexEligibleCFs;
	private HashMap<String,CFConnection> connections;
	/**
	 * Column 0 has no header and holds the CF object itself. addEligibleCFs fills only the first
	 * six cells; DefaultTableModel pads Structures, Before and After with null.
	 */
	private String[] cfColumns = {"","CEC","CF","Engines","MinCap","MaxCap",
				"Structures","Before","After"};
	/**
	 * Index of the earliest incomplete link row found by the last isLinkDefOK call; it equals the
	 * row count when every row passed.
	 */
	private int firstBadLinkDef;
	/**
	 * Indices into detailColumns and into each cfLinkModel row; CX holds the row's CFConnection so
	 * a row can be mapped back to its connection.
	 */
	static final int CX = 0;
	static final int CFNAME = 1;
	static final int SYSID = 2;
	static final int DISTANCE = 3;
	static final int PEERMODE = 4;
	static final int LINKTYPE_COLUMN = 5;
	static final int LINKCOUNT_COLUMN = 6;
	static final int BEFOREPCT = 7;
	static final int AFTERPCT = 8;
	String[] detailColumns = new String[9];
	DefaultTableModel availCfModel;
	DefaultTableModel selectedCfModel;
	DefaultTableModel cfLinkModel;
	
	/**
	 * Constructor
	 * @param cc - the master configuration
	 * @param cecsCopy - copy of the CECs
	 * @param labels - resource file
	 */
	public CFTabData(CConst cc, List<CEC> cecsCopy, ResourceBundle labels) {
		this.cc = cc;
		this.cecsCopy = cecsCopy;
		// This header is fixed text rather than a bundle lookup, because the column carries the
		// CFConnection object rather than a label.
		detailColumns[CX] = "CFConnection";
		detailColumns[CFNAME] = labels.getString("CF");
		detailColumns[SYSID] = labels.getString("SYSID");
		detailColumns[DISTANCE] = labels.getString("Distance");
		detailColumns[PEERMODE] = labels.getString("PeerMode");
		detailColumns[LINKTYPE_COLUMN] = labels.getString("LinkType");
		detailColumns[LINKCOUNT_COLUMN] = labels.getString("nLinks");
		detailColumns[BEFOREPCT] = labels.getString("Before");
		detailColumns[AFTERPCT] = labels.getString("After");
	}
	
	/**
	 * Force re-initialization of the data
	 * @param newSysplexOnly - only offer CFs that don't belong to a sysplex
	 * @param targetPlex - only show CFs that belong to this plex if specified
	 * @param newCF - only consider connecting this CF
	 */
	public void initialize(boolean newSysplexOnly, String targetPlex, CF newCF) {
		newSysplexEligibleCFs = new HashSet<CF>(5);
		connections = new HashMap<String,CFConnection>();
		selectedCfModel = new DefaultTableModel(new Object[][]{},cfColumns) {
			public boolean isCellEditable(int row, int column) { return false; }
		};
		availCfModel =  new DefaultTableModel(new Object[][]{},cfColumns) {
			public boolean isCellEditable(int row, int column) { return false; }
		};
		// Only the link count cell is directly editable; the link type changes through
		// editThisCfLink, which calls setValueAt.
		cfLinkModel =  new DefaultTableModel(new Object[][]{},detailColumns) {
			public boolean isCellEditable(int row, int column) {
				if (column == LINKCOUNT_COLUMN) return true;
				return false;
			}
			@Override
			public Class<?> getColumnClass(int col) {
				switch(col) {
					case CFNAME: return String.class;
					case SYSID: return String.class;
					case DISTANCE: return Double.class;
					case PEERMODE: return String.class;
					case LINKTYPE_COLUMN: return String.class;
					case LINKCOUNT_COLUMN: return Integer.class;
					case BEFOREPCT: return Double.class;
					case AFTERPCT: return Double.class;
				}
				return Object.class; 
			}
			@Override
			public void setValueAt(Object aValue, int row, int col) {
				Vector<Object> rowVector = (Vector<Object>)dataVector.elementAt(row);
				rowVector.setElementAt(aValue, col);
				if (col == LINKTYPE_COLUMN) {
					CFConnection cx = (CFConnection)rowVector.get(0);
					cx.setAllLinkTypes((String)aValue);
				}
				fireTableCellUpdated(row, col);
			}
		   };

		// With no new CF, every CF on every CEC copy is checked. Otherwise only newCF is checked,
		// with newSysplexOnly false and addNewCF true, so it lands in both lists whenever
		// targetPlex is non-null.
		if (newCF == null) {
			// consider the CFs of all CECs
			for (CECG cec:cecsCopy) {
				// The power model is looked up once per CEC and shared by all of that CEC's CFs.
				PowerModelCEC pm = cc.getMCC(cec.inB4AMode()).getMc(cec).getMp().getPm();
				for (CF cf:cec.getSubSegmentList(CF.class)) {
					addEligibleCFs(pm,cf,newSysplexOnly,false,targetPlex);
				}
			}
		}
		else {
			PowerModelCEC pm = cc.getMCC(newCF.inB4AMode()).getMc((CECG)newCF.getParent()).getMp().getPm();
			addEligibleCFs(pm,newCF,false,true,targetPlex);
		}
	}

	/**
	 * @param newSysplexOnly - only offer the CF if it doesn't belong to a sysplex
	 * @param addNewCF - if true add this CF to the target plex
	 */
	private void addEligibleCFs(PowerModelCEC pm, CF cf, boolean newSysplexOnly, 
								boolean addNewCF, Object targetPlex) {
		// Falls back to the LPAR name when there is no CFNAME field, but getCfRowData and removeCF
		// match on the CFNAME text.
		String cfname = cf.hasField("CFNAME") ? cf.getText("CFNAME") : cf.getLPARName();
		int intv = cf.getInterval();
		// itrrs[0] and itrrs[1] fill the MinCap and MaxCap columns.
		double[] itrrs = pm.getITRR(cf.getText("LPAR"));
		Vector<Object> newRow = new Vector<Object>(4);
		newRow.add(cf);
		newRow.add(cf.getParent().getText("CECID"));
		newRow.add(cfname);
		// Engines come from LPPRI at the CF's interval, else from LPPRC, else default to 1.0.
		double engines = cf.hasField("LPPRI") ? cf.getVector("LPPRI").i(intv) 
				: cf.hasField("LPPRC") ? cf.getVector("LPPRC").i(intv) : 1.0;
		newRow.add(engines);
		newRow.add(itrrs[0]);
		newRow.add(itrrs[1]);
		// Example: with newSysplexOnly true, HPTSID "PLEXA" and targetPlex "PLEXA", the first test
		// fails on the non-empty HPTSID and the second passes, so the CF is offered and
		// preselected. With an empty HPTSID it is only offered. A CF passing neither test is
		// dropped.
		if (newSysplexOnly && cf.getText("HPTSID").length() == 0) {
			newSysplexEligibleCFs.add(cf);
			availCfModel.addRow(newRow);
		}
		else if (targetPlex != null && (addNewCF | cf.getText("HPTSID").equals(targetPlex))) {
			newSysplexEligibleCFs.add(cf);
			availCfModel.addRow(newRow);
			// The same row vector goes into both models, so a cell change made through one model
			// shows in the other.
			selectedCfModel.addRow(newRow);
		}
	}
	/**
	 * Linear scan by CFNAME; returns the model's live row vector, or null when no row matches.
	 */
	public Vector<Object> getCfRowData(String cfname) {
		int rows = availCfModel.getRowCount();
		for (int row = 0; row < rows;row++) {
			CF cf = (CF)availCfModel.getValueAt(row, 0);
			if (cfname.equals(cf.getText("CFNAME"))) {
				return (Vector<Object>)availCfModel.getDataVector().elementAt(row);
			}
		}
		return null;
	}

	public HashMap<String,CFConnection> getConnections() {
		return connections;
	}

	/**
	 * Determine if new LPAR needs any connections to other LPARs if the
	 * new LPAR is a CF
	 * @param newCF
	 * @param newSysplexSYSes
	 */
	public void addCFDetail(CF newCF, Vector<SYS> newSysplexSYSes) {
		// Existing SYSID entries keep their FSCL and FPAM values at the same positions, and new
		// systems are appended. Example: SYSID "S1 S2" plus new system S3 gives lnktypN 3, sets
		// LNKTYP3 and rewrites SYSID as "S1 S2 S3 ".
		ArrayList<String> sysList = new ArrayList<String>(8);
		if (newCF.hasField("SYSID")) {
			sysList.addAll(Arrays.asList(newCF.getStringArray("SYSID")));
		}
		StringBuffer fscl = new StringBuffer();
		StringBuffer fpam = new StringBuffer();
		StringBuffer sysids = new StringBuffer();
		int lnktypN = 0;
 		if (sysList.size() > 0) {
			// These arrays must be at least as long as the SYSID list, or the loop below throws.
			int[] oldFscl = newCF.getIntArray("FSCL");
			int[] oldFpam = newCF.getIntArray("FPAM");
			for (int i = 0; i < sysList.size(); i++) {
				fscl.append(oldFscl[i]); fscl.append(" ");
				fpam.append(oldFpam[i]); fpam.append(" ");
				sysids.append(sysList.get(i)); sysids.append(" ");
			}
			lnktypN = sysList.size();
		}
		// for any selected LPARs not in the list add them
		for (SYS newSys:newSysplexSYSes) {
			String sysid = newSys.getText("SYSID");
			if (!sysList.contains(sysid)) {
				lnktypN++;
				sysList.add(sysid);
				CFConnection conn = new CFConnection(newCF,newSys,cc);
				// The connection gets one link of its default type before its subchannel and CHPID
				// counts are read.
				conn.addLink(Link_Utilities.getDefaultLinkType(conn));
				
				fscl.append(conn.getSubChannelCount());
				fscl.append(" ");
				fpam.append(conn.getChpidCount());
				fpam.append(" ");
				sysids.append(sysid); sysids.append(" ");
				newCF.setText("LNKTYP"+lnktypN, conn.getAttrLnkType());
				// A link row is added only when the id was new to the map; a repeated id replaces
				// the map entry but adds no row.
				if (connections.put(conn.getId(), conn) == null)
					cfLinkModel.addRow(createNewLinkDetail(conn));
			}
		}
		newCF.setText("SYSID", sysids.toString());
		newCF.setText("FSCL",   fscl.toString());
		// LINKS is written from the same subchannel counts as FSCL.
		newCF.setText("LINKS",  fscl.toString());
		newCF.setText("FPAM",   fpam.toString());
	}
	/**
	 * Builds a row in detailColumns order. peerModes is indexed by peer mode plus one, so a peer
	 * mode of -1 maps to its first entry.
	 */
	private Vector<Object> createNewLinkDetail(CFConnection conn) {
		Vector<Object> newRow = new Vector<Object>(cfLinkModel.getColumnCount());
		newRow.add(conn);
		newRow.add(conn.getCf().getText("CFNAME"));
		newRow.add(conn.getSys().getText("SYSID"));
		newRow.add(Double.valueOf(conn.getDistance()));
		newRow.add(SysplexConstants.peerModes[conn.getPeerMode()+1]);
		// When the connection has no CHPID to read, the row shows no link type and a count of 0.
		try {
			newRow.add(conn.getChpid(0).getLinkType());
			newRow.add(conn.getChpidCount());
		}
		catch (ArrayIndexOutOfBoundsException e) {
			newRow.add(null);
			newRow.add(0);
		}
		catch (NullPointerException e) {
			newRow.add(null);
			newRow.add(0);
		}
		// Before and After both start at the current link utilization.
		double util = conn.getLinkUtilization();
		newRow.add(util);
		newRow.add(util);
		return newRow;
	}
		/**
	 * If user adds an LPAR to the new Plex determine if it needs any
	 * connections to the selected CFs
	 * @param newSys
	 */
	public void addToCFLinkDetail(SYS newSys) {
		// Pairs each selected CF with the new system. Unlike addCFDetail, no default link is added
		// here.
		int rows = selectedCfModel.getRowCount();
		for (int i = 0; i < rows; i++) {
			CF cf = (CF)selectedCfModel.getValueAt(i,0);
			CFConnection conn = new CFConnection(cf,newSys,cc);
			if (connections.put(conn.getId(), conn) == null)
				cfLinkModel.addRow(createNewLinkDetail(conn));
		}
	}
	
	/**
	 * Return a list of CFs in the New Plex
	 */
	public Vector<CF> getSelectedCFs() {
		// Reads the CF objects from column 0 of the selected model.
		Vector<CF> list = new Vector<CF>(3);
		int rows = selectedCfModel.getRowCount();
		for (int i = 0; i < rows; i++) {
			list.add((CF)selectedCfModel.getValueAt(i,0));
		}
		return list;
	}
	
	/**
	 * Remove this CF from the selected list and link detail
	 * @param delCF
	 */
	public void removeCF(CF delCF) {
		String target = delCF.getText("CFNAME");
		boolean found = false;
		for (int i = 0; i < selectedCfModel.getRowCount() && !found; i++) {
			if (selectedCfModel.getValueAt(i,2).equals(target)) {
				selectedCfModel.removeRow(i);
			}
		}
		found = false;
		// Walks backwards so removing a row does not shift rows not yet visited.
		for (int i = cfLinkModel.getRowCount()-1; i >= 0; i--) {
			if (cfLinkModel.getValueAt(i,2).equals(target))
				cfLinkModel.removeRow(i);
			// remove from hashmap of connections
			Vector<String> removeList = new Vector<String>(10);
			// Ids are gathered first and removed afterwards, since removing from the map while
			// iterating its values would throw ConcurrentModificationException.
			for (CFConnection conn:connections.values()) {
				if (conn.getCf().getText("CFNAME").equals(target))
					removeList.add(conn.getId());
			}
			for (String key:removeList) {
				connections.remove(key);
			}
		}
	}

	/**
	 * Remove this SYS from the link detail
	 * @param delSYS
	 */
	public void removeSYS(SYS delSYS) {
		for (int i = cfLinkModel.getRowCount()-1; i >= 0; i--) {
			// Rows are matched by SYS equality, while map entries are matched by SYSID text.
			SYS sys = ((CFConnection)cfLinkModel.getValueAt(i,CX)).getSys();
			String sysid = delSYS.getText("SYSID");
			if (sys.equals(delSYS))
				cfLinkModel.removeRow(i);
			// remove from hashmap of connections
			Vector<String> removeList = new Vector<String>(10);
			for (CFConnection conn:connections.values()) {
				if (conn.getSys().getText("SYSID").equals(sysid))
					removeList.add(conn.getId());
			}
			for (String key:removeList) {
				connections.remove(key);
			}
		}
	}
	
	/**
	 * Check if each CF connection is complete
	 * @return true if ok
	 */
	public boolean isLinkDefOK() {
		// Starts at the row count as a sentinel meaning no bad row. Example: with 5 rows where
		// rows 3 and 1 fail, the result is 1 and the method returns false; with all rows passing
		// it stays 5 and the method returns true.
		firstBadLinkDef = cfLinkModel.getRowCount();
		int rows = cfLinkModel.getRowCount();
		for (int row = 0; row < rows;row++) {
			if (!isLinkDefOK(row)) {
				firstBadLinkDef = Math.min(firstBadLinkDef,row);
			}
		}
		if (firstBadLinkDef == cfLinkModel.getRowCount()) return true;
		return false;
	}
	public boolean isLinkDefOK(int row) {
		CFConnection conn = (CFConnection)cfLinkModel.getValueAt(row,CX);
		return conn.isConnectionComplete();
	}
	/**
	 * Meaningful only after isLinkDefOK; gives 0 when all rows passed or the model is empty.
	 */
	public int getFocusRow() {
		return firstBadLinkDef == cfLinkModel.getRowCount() ? 0 : firstBadLinkDef;
	}
	
	/**
	 * Gather a list of legal link types
	 * @return combobox
	 */
	public JComboBox<String> getLinkTypes() {
		// The valid types of all rows are merged in a HashSet, so duplicates collapse and the
		// combo order is unspecified. With no rows or no types, it falls back to IC, ICA and
		// CE-LR.
		JComboBox<String> comboBox = new JComboBox<String>();
		HashSet<String> linktypes = new HashSet<String>(5);
		for (int i = 0; i < cfLinkModel.getRowCount(); i++) {
			CFConnection conn = (CFConnection)cfLinkModel.getValueAt(i,CX);
			linktypes.addAll(conn.getValidLinkTypes());
		}
		if (linktypes.isEmpty()) {
			for (String type:SysplexConstants.getLinkTypes()) {
				if ("IC".equals(type) | "ICA".equals(type) | "CE-LR".equals(type))
					linktypes.add(type);
			}
		}
		linktypes.forEach(item -> comboBox.addItem(item));
		return comboBox;
	}
	/**
	 * Get the valid link types for this row
	 * @param row
	 * @return valid link types, empty if row is negative
	 */
	public List<String> getValidLinkTypes(int row) {
		// A negative row, such as the -1 JTable reports with nothing selected, yields an empty
		// list.
		ArrayList<String> validTypes = new ArrayList<String>(3);
		if (row >= 0) {
			CFConnection cx = (CFConnection)cfLinkModel.getValueAt(row,CX);
			validTypes.addAll(cx.getValidLinkTypes());
		}
		return validTypes;
	}
	/**
	 * Change a link type for this row
	 * @param row
	 * @param jFrame - parent of the dialog
	 * @return type selected
	 */
	String editThisCfLink(int row, NewSysplexFrame jFrame) {
		// The dialog offers the row's valid types and preselects the current one. It returns null
		// on cancel. The model changes only for a non-empty, different choice, made through
		// setValueAt so the CFConnection is updated too.
		List<String> linktypes = getValidLinkTypes(row);
		StringBuffer dialogTitle = new StringBuffer("Coupling link type between ");
		dialogTitle.append(cfLinkModel.getValueAt(row,CFNAME));
		dialogTitle.append(" and ");
		dialogTitle.append(cfLinkModel.getValueAt(row,SYSID));
		String currentType = (String)cfLinkModel.getValueAt(row,LINKTYPE_COLUMN);
		String newType = (String)JOptionPane.showInputDialog(jFrame,"Select the coupling link type",dialogTitle.toString(),
				JOptionPane.PLAIN_MESSAGE,null,linktypes.toArray(),currentType);
		if (newType != null && (newType.length() > 0 & !newType.equals(currentType))) {
			cfLinkModel.setValueAt(newType, row, LINKTYPE_COLUMN);
		}
		return newType;
	}
	/**
	 * Reports zero columns and rows, so a table built on it shows nothing.
	 */
	public class MyTableModel extends AbstractTableModel {

		@Override
		public int getColumnCount() {
            return 0;
		}

		@Override
		public int getRowCount() {
            return 0;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
            return null;
		}
	}
}
