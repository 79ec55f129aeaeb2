/*
 * Presents a Swing table with one row per engine class that each LPAR of the current power model
 * uses, and writes cell edits back through the shared CECAData. updateEverything derives the
 * visible headers, the row-to-LPAR mapping, the row types and the row colours from the data's
 * selected top row, its utilization and its MIPS objects. getValueAt, isCellEditable and
 * setValueAt first map a view column to a model column with updateColumnIndex, then branch on the
 * row type. After each edit, data.runPm runs and then refresh, which rebuilds every row and
 * notifies this table and, when one is set, the top table.
 */
package com.ibm.cpstools.zCP3000.CECAlternate;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.CECDefine.CP2KTable;
import com.ibm.cpstools.zCP3000.CECDefine.DefMixEditor;
import com.ibm.cpstools.zCP3000.CECDefine.EngineTypeEditor;
import com.ibm.cpstools.zCP3000.CECDefine.EngineTypeEditorI;
import com.ibm.cpstools.zCP3000.CECDefine.MixEditorI;
import com.ibm.cpstools.zCP3000.CECDefine.WeightEditor;
import com.ibm.cpstools.zCP3000.CECDefine.WeightRenderer;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.Power.PowerModelCEC;
import com.ibm.cpstools.zCP3000.Power.Utilization;
import com.ibm.cpstools.zCP3000.Power.UtilizationFactory;
import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.StrV;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRLPARDetail;

import java.text.ParseException;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class LparTableModelSimple extends AbstractTableModel
	implements MixEditorI, EngineTypeEditorI
{
	CConst cc;
	/**
	 * Parallel to rowType: entry i is the LPAR detail shown on row i, and several consecutive rows
	 * may share one detail object.
	 */
	LSPRLPARDetail[] detailForRow;
	Base base;
	PowerModelCEC pm;
	
	//Row types.
	//Set the next five variables as you ADD  new engine types
	static final int rowNormal = 0;  //xCPs
	static final int rowZaap   = 1;  //xzAAPs
	static final int rowZiip   = 2;  //xzIIPs
	static final int rowIfl  = 3;
	/**
	 * Marks an LPAR's CP/ICF/IFL row once a separate IFL row has been split off, so getEngineType
	 * always treats it as CP.
	 */
	static final int rowNotIfl  = 4;
	
	int rowType[]; //One of the constants defined above.
	
	String engineTypes[];

	 static final String copyright() {
		 return "\n\nLicensed Materials - Property of Sample Vendor\nPackage: com.ibm.cpstools.utils\n(C) Copyright Sample Vendor 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	   }
	

	/**
	 * Parallel field-name prefixes indexed by the engine type constants CPType to ZIIPType (0 to
	 * 4); the data setters receive a prefix together with the LPAR name.
	 */
	String engineTypeField[]={"LPPRC","LPPRI","LPPRL","LPPRZ","LPPRP"};
	String weightField[]={"LPWT",      "LPWI",      "LPWL",      "LPWZ","LPWP"};
	String capField[]={"LPCAP",   "LPCAPI","LPCAPL", "LPCAPZ","LPCAPP"};
	String absCapField[]={"LPRWTA",  "LPRWTAI", "LPRWTAL", "LPRWTAZ","LPRWTAP"};    
	/**
	 * Only the IFLType and ZIIPType entries name a field, and setValueAt writes SMT values only
	 * for those two types.
	 */
	String smtField[]={"",   "", "LPRSMTL",  "","LPRSMTP"};   

	/**
	 * These constants index engineTypes and the field arrays above, and getNewEngineType returns
	 * an engineTypes index, so the resource array's order must match them.
	 */
	static final int CPType = 0, ICFType = 1, IFLType = 2;
	static final int ZAAPType = 3;
	static final int ZIIPType = 4;

	int rowCount;
	int pools;
	
	ResourceBundle labels;
		
	/**
	 * Positions match the *_COL constants below; updateEverything drops up to three of these
	 * entries for display.
	 */
	String orig_headers[] =
		{ "Name", "CtlPgm", "Workload", "Type", "Weight",  "Def LCP", "LCPs",   "LCPsByWt", "Cap",   "Abs Cap",   "SMT","MinCap", "MaxCap" }; 

	String[] colToolTips = {"","","","","","LCPs defined to the partition","LCPs minus parked","","","","","","",""};
	String headers[];
	
	/**
	 * Model column indexes; a view index is turned into one of these by updateColumnIndex before
	 * any switch on it.
	 */
	static final int NAME_COL   =   0;
	static final int CTLPGM_COL =   1;
	static final int WORKLOAD_COL = 2;
	static final int TYPE_COL   =   3;
	static final int WEIGHT_COL =   4;
	static final int DEF_LCPS_COL =   5;
	static final int LCPS_COL    =  6;
	static final int LCPS_BY_WEIGHT_COL = 7;
	static final int CAP_COL    =   8;
	static final int ABSCAP_COL =   9;
	static final int SMT_COL    =   10;
	static final int MINCAP_COL =   11;
	static final int MAXCAP_COL =   12;
	
	
	List<LSPRLPARDetail> lpars;
	
	CECAData data;
	/**
	 * Current interval of data.cec; every vector in this class is read at this index with .i(in).
	 */
	int in;
	/**
	 * Always taken from the CEC itself, whatever top row is selected.
	 */
	MIPSAndPUs mp;
	Utilization ut;
	boolean inRebuild;
	public boolean[] rowColor; 
	
	boolean[][] changeArray=null;
	
	final int MAXLPARS_IN_TABLE = 100;
	
	
	/**
	 * Loads the engine type labels and builds the rows at once, so data must already hold its CEC
	 * when the model is created.
	 */
	public LparTableModelSimple(
		CConst cc,
		CECAData data)
	{
		this.cc = cc;
		this.data = data;
		
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CECDefine.CECDefine");
		engineTypes = RBMap.getCResArray(labels, "EngineTypes");
		
		updateEverything();

	}
	/**
	 * MIPS data of the selected top row, or null when the whole CEC is shown; getEnginesByWeight
	 * prefers it over mp.
	 */
	private MIPSAndPUs mpa;//Used for a-modularity
	// Rebuilds the headers and the rows from the current data.
	//
	private void updateEverything()
	{
		mp =cc.getMCC().getMc(data.cec).getMp();
		
		// Reset on every rebuild; the defined-LCP column appears only when no top row is selected
		// and the CEC is in PA mode.
		showDefined=false;
		if (data.getSelectedRow() < 0) { //Must be based on the full box
			mpa = null;
			ut = UtilizationFactory.getUtilization(cc,(CEC)data.cec,mp);
			showDefined = data.cec.inPAMode();
		} else {  //Must be based on the row, but there may not be an LPAR field in which case...
			mpa = new MIPSAndPUs(cc,data.topRows[data.getSelectedRow()]);
			// The selected top row must be an ALTCPU, or this cast throws ClassCastException.
			ALTCPU altCPU = (ALTCPU)data.topRows[data.getSelectedRow()];
			if(altCPU.hasField("LPAR")) //Does this row have an LPAR field?
				ut = UtilizationFactory.getUtilization(cc,(ALTCPU)data.topRows[data.getSelectedRow()],mp,mpa);
			else
				ut = UtilizationFactory.getUtilization(cc,(CEC)data.cec,mp);
		}
			

		// Starts from the full header list each time so a column hidden earlier can reappear.
		headers = orig_headers;
		
		showAbsCap = data.isShowAbsCap();
		showSMT = data.isShowSMT();
		
		// Example: with abs cap shown and both SMT and defined hidden, 13 - 0 - 1 - 1 = 11 visible
		// headers.
		String newHeaders[] = new String[headers.length - (showAbsCap?0:1) - (showSMT?0:1) - (showDefined?0:1)];
		
		int i=0;
		// Indexes 5, 6, 9 and 10 are DEF_LCPS_COL, LCPS_COL, ABSCAP_COL and SMT_COL; the LCP
		// header is renamed when the defined column sits next to it.
		for(int j=0; j<headers.length;j++)
		{	if(j==5) //Check for "Defined" column
			{
				if(showDefined) 
					newHeaders[i++]=headers[j];
			}
			else if(j==6)
				newHeaders[i++] = showDefined?"Mdl LCP":"LCP";
			else if(j==9) //Don't display the abs cap column...
			{	if(showAbsCap)
					newHeaders[i++]=headers[j];
			}
			else if(j==10) //Don't display the SMT Column
			{	if(showSMT)
					newHeaders[i++]=headers[j];
			}
			else newHeaders[i++]=headers[j];
				
		}
		
		headers = newHeaders;
			
		base = data.getBase();
		// Cleared before the power model check, so without a model the table shows no rows even
		// though its headers are still updated.
		rowCount = 0;
		
		pm = data.getPm();
		// Returning here leaves detailForRow, rowType, lpars and rowColor as the previous rebuild
		// set them.
		if(pm == null)
			return;
		
		in  = data.cec.getInterval();
		//Build one row per engine class used by each LPAR.
		lpars = pm.getLpars();
		// Pool count drives editability in isCellEditable, and with two pools a zAAP row shows the
		// LPAR's general weight.
		pools = pm.getEnginePools();
		// Each LPAR yields at most four rows: CP/ICF/IFL, zAAP, zIIP and a separate IFL row.
		// Arrays are sized for that.
		detailForRow = new LSPRLPARDetail[4*lpars.size()];
		rowType = new int[4*lpars.size()];
		
		rowCount=0;
		for(LSPRLPARDetail ld : lpars)
		{
			// A normal row exists only when the LPAR has at least one CP, ICF or IFL.
			if(ld.CPs+ld.ICFs+ld.IFLs != 0)
			{	detailForRow[rowCount]  = ld;
				rowType[rowCount++]=rowNormal;
			}	
			if(ld.zAAPs != 0)
			{	detailForRow[rowCount]  = ld;
				rowType[rowCount++]=rowZaap;
			}	
			if(ld.zIIPs != 0)
			{	detailForRow[rowCount]  = ld;
				rowType[rowCount++]=rowZiip;
			}	
			// An LPAR with both IFLs and CPs gets an extra IFL row. The LPAR's CP/ICF/IFL row
			// is retyped as rowNotIfl so it shows as CP.
			if(ld.IFLs != 0 && ld.CPs != 0)
			{	rowType[rowCount-1-(ld.zAAPs != 0 ? 1 : 0)-(ld.zIIPs != 0 ? 1 : 0)] = rowNotIfl;
				detailForRow[rowCount]  = ld;
				rowType[rowCount++]=rowIfl;
			}	
		}

		//Now color the rows
		rowColor = new boolean[rowType.length];
		// The colour flips at each normal or rowNotIfl row, while zAAP, zIIP and IFL rows keep the
		// colour of the row above them.
		boolean val = true;
		for(i=0; i<rowType.length;i++)
		{	if(rowType[i] == rowNormal || rowType[i] == rowNotIfl)
				val = !val;
			rowColor[i] = val;
		}
	}

	public int getRowCount()
	{
		return rowCount;
	}

	public int getColumnCount()
	{
		return headers.length;
	}
	
	private boolean showAbsCap,showSMT;
	boolean showDefined;
	/**
	 * Update the column Index if we're hiding the defined, absolute capping or SMT column.
	 * @param columnIndex
	 * @return the model column index
	 */
	int updateColumnIndex(int columnIndex)
	{	
		// The checks run in ascending order of the hidden columns so that each shift feeds the
		// next comparison. Example: with all three hidden, view 8 becomes 9, then 10, then 11
		// (MINCAP_COL).
		if(!showDefined && columnIndex>=DEF_LCPS_COL) ++columnIndex;
		if(!showAbsCap && columnIndex>=ABSCAP_COL) ++columnIndex;
		if(!showSMT && columnIndex>=SMT_COL ) ++columnIndex;
		return columnIndex;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		LSPRLPARDetail ld = detailForRow[rowIndex];
		columnIndex = updateColumnIndex(columnIndex);
		// zAAP, zIIP and IFL rows return from their own switches; normal and rowNotIfl rows fall
		// through to the shared switch further down.
		if(rowType[rowIndex]==rowZaap)
		{	
			switch(columnIndex)
			{	
				case TYPE_COL:
						return engineTypes[ZAAPType];
				case WEIGHT_COL:
					// -1 stands for no weight when the zAAP LP mode is 0; with two pools the zAAPs
					// show the LPAR's general weight.
					return ld.zAAPLPMode==0 ? -1 : (pools==2?ld.weight:ld.zAAPWeight);
				case DEF_LCPS_COL: return getDefined(ld,engineTypeField[ZAAPType]);
				case LCPS_COL:
					return ld.zAAPs;
				case LCPS_BY_WEIGHT_COL:
					return getEnginesByWeight(ut,ZAAPType,ld.zAAPs,ld);
				case CAP_COL:
					return (ld.zAAPHardCapping ? true : false);
				case ABSCAP_COL:
					return ld.absZAAPCapping==0 ? "" : CDouble.toString(ld.absZAAPCapping, 2);
				case SMT_COL:
						return "";
				case MINCAP_COL:
					return CDouble.toString(ld.zAAPITRRs[0],0);
				case MAXCAP_COL:
					return CDouble.toString(ld.zAAPITRRs[1],0);
				default:
					return "";
			}
		} else if (rowType[rowIndex]==rowZiip)
		{
			switch (columnIndex)
			{	
				case TYPE_COL:
					return engineTypes[ZIIPType];
				case WEIGHT_COL:
					return ld.zIIPLPMode==0 ? -1 : ld.zIIPWeight;
				case DEF_LCPS_COL: return getDefined(ld,engineTypeField[ZIIPType]);
				case LCPS_COL:
					return ld.zIIPs;
				case LCPS_BY_WEIGHT_COL:
					return getEnginesByWeight(ut,ZIIPType,ld.zIIPs,ld);
				case CAP_COL:
					return (ld.zIIPHardCapping ? true : false);
				case ABSCAP_COL:
					return ld.absZIIPCapping==0 ? "" : CDouble.toString(ld.absZIIPCapping, 2);
				case SMT_COL:
				{
					// Selection -2 reads the benefit from the detail, where -100 means blank and
					// any other value is divided by 100 before formatting; -1 shows blank; any
					// other selection reads the 1-based per-LPAR field of the selected top row.
					if(this.data.selectedRow == -2)
						return ld.zIIPSmtBenefit == -100F ? "" : CPercent.toString((double)ld.zIIPSmtBenefit/100, 0);
					String lpName = ld.name;
					if(data.selectedRow == -1)
						return "";
					CECG c = data.topRows[data.selectedRow];
					String[] lpars = c.getStringArray("LPAR");
					int index;
					for(index=0; index<lpars.length && !lpName.equals(lpars[index]); ++index)
					{//scan for index
					}
					// Throws when the LPAR is not in the selected top row's LPAR list.
					if(index==lpars.length)
						throw new CP2KLogicException("LparTableModelSimple.getValue Un expected condition");
					if(c.hasField("LPRSMTP"+(index+1)))
					{	double val =c.getDouble("LPRSMTP"+(index+1));
						// A stored -11111 is shown as a resource label instead of as a percentage.
						if(val == -11111)
							return  RBMap.getRB("com.ibm.cpstools.zCP3000.CECAlternate.CECAlternate").getString("SpecWorkloadSMT");
						return CPercent.toString(val,0);
					}
					return "";
				}
				case MINCAP_COL:
					return CDouble.toString(ld.zIIPITRRs[0],0);
				case MAXCAP_COL:
					return CDouble.toString(ld.zIIPITRRs[1],0);
				default:
					return "";
			}
		} else if (rowType[rowIndex]==rowIfl)
		{
			switch (columnIndex)
			{	
				case WORKLOAD_COL:
					// Falls back to the LPAR's own workload when no separate IFL workload has been
					// set.
					return ld.iflWorkloadName == null ? ld.workloadName : ld.iflWorkloadName;
				case TYPE_COL:
					return engineTypes[IFLType];
				case WEIGHT_COL:
					return ld.lpMode==0 ? -1 :ld.iflWeight;
				case DEF_LCPS_COL: return getDefined(ld,engineTypeField[IFLType]);
				case LCPS_COL:
					return ld.IFLs;
				case LCPS_BY_WEIGHT_COL:
					return getEnginesByWeight(ut,IFLType,ld.IFLs,ld);
				case CAP_COL:
					return (ld.iflHardCapping ? true : false);
				case ABSCAP_COL:
					return ld.absIflCapping==0 ? "" : CDouble.toString(ld.absIflCapping,2);
				case SMT_COL:
				{
					if(this.data.selectedRow == -2)
						return ld.iflSmtBenefit == -100F ? "" : CPercent.toString((double)ld.iflSmtBenefit/100, 0);
					String lpName = ld.name;
					if(data.selectedRow == -1)
						return "";
					CECG c = data.topRows[data.selectedRow];
					String[] lpars = c.getStringArray("LPAR");
					int index;
					for(index=0; index<lpars.length && !lpName.equals(lpars[index]); ++index)
					{//scan for index
					}
					if(index==lpars.length)
						throw new CP2KLogicException("LparTableModelSimple.getValue Un expected condition");
					if(c.hasField("LPRSMTL"+(index+1)))
					{	double val =c.getDouble("LPRSMTL"+(index+1));
						if(val == -11111)
							return  RBMap.getRB("com.ibm.cpstools.zCP3000.CECAlternate.CECAlternate").getString("SpecWorkloadSMT");
						return CPercent.toString(val,0);
					}
					return "";
				}
				case MINCAP_COL:
					return CDouble.toString(ld.iflITRRs[0],0);
				case MAXCAP_COL:
					return CDouble.toString(ld.iflITRRs[1],0);
				default:
					return "";
			}
		}

		// Only normal and rowNotIfl rows reach this point, and the dominant engine type chooses
		// the label, fields and counts for them.
		int engineType = getEngineType(rowIndex,ld);
		switch (columnIndex)
		{
			case NAME_COL:
				return ld.name;
			// Selection -2 shows the detail's SCP; a top row shows its per-LPAR name/value pair at
			// that row's interval, or a resource label when the field is absent.
			case CTLPGM_COL:
			{	if(this.data.selectedRow == -2)
					return ld.scp;
				if(data.selectedRow == -1)
					return "";
				CECG c = data.topRows[data.selectedRow];
				String[] lpars = c.getStringArray("LPAR");
				int index;
				for(index=0; index<lpars.length && !ld.name.equals(lpars[index]); ++index)
				{//scan for index
				}
				if(index==lpars.length)
					throw new CP2KLogicException("LparTableModelSimple.getValue Un expected condition #2");
				if(c.hasField("LPSCPN"+(index+1)))
					return new StrV(c,"LPSCPN"+(index+1),"LPSCPV"+(index+1)).i(c.getInterval());
				else
					return  RBMap.getRB("com.ibm.cpstools.zCP3000.CECAlternate.CECAlternate").getString("SpecWorkload");

				
			}
			case WORKLOAD_COL:
			{	
				if(this.data.selectedRow == -2)
					return ld.workloadName;
				String lpName = ld.name;
				if(data.selectedRow == -1)
					return "";
				CECG c = data.topRows[data.selectedRow];
				String[] lpars = c.getStringArray("LPAR");
				int index;
				for(index=0; index<lpars.length && !lpName.equals(lpars[index]); ++index)
				{//scan for index
				}
				if(index==lpars.length)
					throw new CP2KLogicException("LparTableModelSimple.getValue Un expected condition");
				// A plain workload field means the detail's name is shown; otherwise the
				// name/value pair is read at the top row's interval.
				if(c.hasField("LPWK"+(index+1)))
					return ld.workloadName;
				else if(c.hasField("LPWKN"+(index+1)))
					return new StrV(c,"LPWKN"+(index+1),"LPWKV"+(index+1)).i(c.getInterval());
				else
					return  RBMap.getRB("com.ibm.cpstools.zCP3000.CECAlternate.CECAlternate").getString("SpecWorkload");
			}
			case TYPE_COL:
				return engineTypes[engineType];
			case WEIGHT_COL:
				return ld.lpMode==0 ? -1 : ld.weight;
			case DEF_LCPS_COL: return getDefined(ld,engineTypeField[engineType]);
			case LCPS_COL:
				return getEngineCount(engineType,ld);
			case LCPS_BY_WEIGHT_COL:
				return getEnginesByWeight(ut,engineType,getEngineCount(engineType,ld),ld);	
			case CAP_COL:
				// True when any of the three hard capping flags is set, whatever the row's engine
				// type.
				return (ld.gcpHardCapping || ld.iflHardCapping || ld.icfHardCapping);
			case ABSCAP_COL:
				if(engineType == CPType)
					return ld.absGCPCapping==0 ? "" : CDouble.toString(ld.absGCPCapping, 2);
				else if(engineType == ICFType)
					return ld.absIcfCapping==0 ? "" : CDouble.toString(ld.absIcfCapping, 2);
				else if(engineType == IFLType)
					return ld.absIflCapping==0 ? "" : CDouble.toString(ld.absIflCapping, 2);
				else return "";
			case SMT_COL:
				if(engineType==IFLType)
				{
					if(this.data.selectedRow == -2)
						return ld.iflSmtBenefit == -100F ? "" : CPercent.toString((double)ld.iflSmtBenefit/100, 0);
					String lpName = ld.name;
					if(data.selectedRow == -1)
						return "";
					CECG c = data.topRows[data.selectedRow];
					String[] lpars = c.getStringArray("LPAR");
					int index;
					for(index=0; index<lpars.length && !lpName.equals(lpars[index]); ++index)
					{//scan for index
					}
					if(index==lpars.length)
						throw new CP2KLogicException("LparTableModelSimple.getValue Un expected condition");
					if(c.hasField("LPRSMTL"+(index+1)))
					{	double val =c.getDouble("LPRSMTL"+(index+1));
						if(val == -11111)
							return  RBMap.getRB("com.ibm.cpstools.zCP3000.CECAlternate.CECAlternate").getString("SpecWorkloadSMT");
						return CPercent.toString(val,0);
					}
					return "";
				}
				else
					return "";
			case MINCAP_COL:
				return CDouble.toString(ld.itrrs[0],0);
			case MAXCAP_COL:
				return CDouble.toString(ld.itrrs[1],0);
		}
		// Reached only for an index outside the thirteen model columns.
		return null;
	}
	
	/**
	 * 
	 * @param ld
	 * @param fieldPrefix
	 * @return the defined engine count of the LPAR in the current interval
	 */
	public Double getDefined(LSPRLPARDetail ld, String fieldPrefix)
	{	
		// Looks up the LPAR's 1-based position in the CEC's LPAR array, not in the selected top
		// row's array.
		String lparName[] = data.cec.getStringArray("LPAR");
		int no;
		for(no=0; no<lparName.length && !ld.name.equals(lparName[no]) ; ++no) {}
		
		return data.cec.getVector(fieldPrefix+(no+1)).i(in);	
	}
	
	
	
	/**
	 * A weight of -1 returns the actual engine count unchanged; otherwise the result is shared
	 * pool size times normalized weight. Example: a pool of 10 and a normalized weight of 0.25
	 * give 2.5.
	 */
	private double getEnginesByWeight(Utilization ut,int type, double engines,LSPRLPARDetail ld)
	{	
		double wt = getWeight(type,ld);
		
		// Uses the selected top row's MIPS data when it exists, otherwise the CEC's.
		double sharedLPs = getSharedLPs(type, mpa==null ? mp :mpa);
		double normLPs = getNormLPs(type,mpa==null ? mp :mpa,ld.name);
		
		return wt == -1 ? engines : sharedLPs*normLPs;
	}
	
	private double getWeight(int engineType, LSPRLPARDetail ld)
	{
		switch (engineType)
		{
		// Every type checks lpMode, and 0 yields -1, which getEnginesByWeight treats as no weight.
		case CPType: return ld.lpMode==0 ? -1 :ld.weight;
		case ICFType: return ld.lpMode==0 ? -1 :ld.weight;
		case IFLType: return ld.lpMode==0 ? -1 :ld.iflWeight;
		case ZAAPType: return ld.lpMode==0 ? -1 :ld.zAAPWeight;
		case ZIIPType: return ld.lpMode==0 ? -1 :ld.zIIPWeight;
		}
		// Unknown engine types yield 0.
		return 0;
	}


	
	private double getSharedLPs(int engineType, MIPSAndPUs mp)
	{
		switch (engineType)
		{
		// Each pool vector is read at the current interval in.
		case CPType: return mp.getGcpSharedPool().i(in);
		case ICFType: return mp.getIcfSharedPool().i(in);
		case IFLType: return mp.getIflSharedPool().i(in);
		case ZAAPType: return mp.getZaapSharedPool().i(in);
		case ZIIPType: return mp.getZiipSharedPool().i(in);
		}
		return 0;
	}
	
	private double getNormLPs(int engineType, MIPSAndPUs mp, String lpName)
	{
		switch (engineType)
		{
		// Normalized weights are looked up by LPAR name and read at the current interval.
		case CPType: return mp.getGcpNormalizedWeight(lpName).i(in);
		case ICFType: return mp.getIcfNormalizedWeight(lpName).i(in);
		case IFLType: return mp.getIflNormalizedWeight(lpName).i(in);
		case ZAAPType: return mp.getZaapNormalizedWeight(lpName).i(in);
		case ZIIPType: return mp.getZiipNormalizedWeight(lpName).i(in);
		}
		return 0;
	}
	
	/**
	 * @param engineType
	 * @param ld
	 * @return the engine count of the given type
	 */
	private double getEngineCount(int engineType, LSPRLPARDetail ld)
	{
		switch (engineType)
		{
			case CPType:  return ld.CPs;
			case ICFType: return ld.ICFs;
			case IFLType: return ld.IFLs;
			case ZAAPType: return ld.zAAPs;
			case ZIIPType: return ld.zIIPs;
		}
		return 0;
	}
	/**
	 * @param rowIndex
	 * @param ld
	 * @return the dominant engine type of the row
	 */
	private int getEngineType(int rowIndex, LSPRLPARDetail ld)
	{
		// A rowNotIfl row is always CP; otherwise the strict maximum of the three counts wins and
		// ties go to CP. Examples: CPs 2, ICFs 0, IFLs 2 gives CP; CPs 1, ICFs 3 gives ICF.
		if(rowType[rowIndex] == rowNotIfl)
			return CPType;
		
		double cp = ld.CPs;
		double icf = ld.ICFs;
		double ifl = ld.IFLs;
		
		if(cp > icf && cp > ifl) return CPType;
		if(icf > cp && icf > ifl) return ICFType;
		if(ifl > cp && ifl > icf) return IFLType;
		return CPType;
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{	//First get out if the Selection row is the base row.
		// Nothing is editable while the whole CEC is shown (selected row negative).
		if(data.getSelectedRow() < 0)
			return false;
		
		columnIndex = updateColumnIndex(columnIndex);
		//The name of the LPAR is never editable.
		if(columnIndex==NAME_COL || columnIndex == LCPS_BY_WEIGHT_COL
			|| columnIndex == MINCAP_COL
			|| columnIndex == MAXCAP_COL)
			return false;
		
		// LCP counts are editable on every row type once a top row is selected.
		if(columnIndex==LCPS_COL)
			return true;
		
		if(rowType[rowIndex] == rowIfl && columnIndex == WORKLOAD_COL) //IFLs can have a separate workload identifier
			return true;
		
		// With two pools, only normal rows may edit weight or capping.
		if(pools==2 && rowType[rowIndex]!=rowNormal && (columnIndex == WEIGHT_COL || columnIndex == CAP_COL))
			return false; //These columns (weight and capping) are not editable.
		if(pools > 2 
			&& (rowType[rowIndex] == rowZiip || rowType[rowIndex] == rowZaap) 
			&& (columnIndex == WEIGHT_COL || columnIndex == CAP_COL || columnIndex == ABSCAP_COL)) // zAAP and zIIP weight and capping
			return true;
		
		// With more than two pools, SMT is editable on zIIP rows.
		if(pools > 2 
				&& (rowType[rowIndex] == rowZiip) 
				&& (columnIndex == SMT_COL))
				return true;
		
		// Applies to both halves of a split LPAR, so its CP row gains the same weight and capping
		// edits as its IFL row.
		if(pools > 2 
				&& (rowType[rowIndex] == rowIfl || rowType[rowIndex] == rowNotIfl) 
				&& (columnIndex == WEIGHT_COL || columnIndex == CAP_COL || columnIndex == ABSCAP_COL || columnIndex == SMT_COL)) // IFL rows and the CP rows paired with them
			return true;
		
		/*
		 * This is here instead of just returning true so that we can control which column isn't
		 * editable, if any.
		 */
		
		if(rowType[rowIndex] == rowNotIfl)
		{	if(columnIndex == CTLPGM_COL)
				return true;
		}
		
		// Remaining normal rows accept edits in all other columns; the other row types accept
		// none.
		if(rowType[rowIndex]!=rowNormal)
			return false;
		return true;
	}
	
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		// Each branch writes at most one field through data, and every path ends with runPm and
		// refresh.
		LSPRLPARDetail ld = detailForRow[rowIndex];
		columnIndex = updateColumnIndex(columnIndex);
		if(rowType[rowIndex] == rowZaap)
		{
			switch(columnIndex)
			{
				case WEIGHT_COL:
					data.setWeight(weightField[ZAAPType],ld.name,((Number) aValue).intValue());
					break;
				case LCPS_COL:
					data.setEngines(engineTypeField[ZAAPType],ld.name,((Number) aValue).doubleValue());
					break;
				case CAP_COL:
					data.setCap(capField[ZAAPType],ld.name,(Boolean) aValue);
					break;
				case ABSCAP_COL:
				{	
					// Empty text clears the cap to 0, unparsable text is silently ignored, and a
					// parsed value is multiplied by 100 before storing; for example "1.5" is
					// stored as 150.
					if("".equals(aValue.toString())) //Clearing the entry
					{
						data.setAbsCap(absCapField[ZAAPType],ld.name,0);
						break;
					}
					Double val = null;
					try
					{
						val=CDouble.toDouble((String)aValue);
					}
					catch (ParseException pex)
					{
					}
					if(val != null)
						data.setAbsCap(absCapField[ZAAPType],ld.name,val*100);
					break;
				}
				default:
					break;
			}
		}
		else if(rowType[rowIndex] == rowZiip)
		{
			switch(columnIndex)
			{
				case WEIGHT_COL:
					data.setWeight(weightField[ZIIPType],ld.name,((Number) aValue).intValue());
					break;
				case LCPS_COL:
					data.setEngines(engineTypeField[ZIIPType],ld.name,((Number) aValue).doubleValue());
					break;
				case CAP_COL:
					data.setCap(capField[ZIIPType],ld.name,(Boolean) aValue);
					break;
				case ABSCAP_COL:
				{	
					if("".equals(aValue.toString())) //Clearing the entry
					{
						data.setAbsCap(absCapField[ZIIPType],ld.name,0);
						break;
					}
					Double val = null;
					try
					{
						val=CDouble.toDouble((String)aValue);
					}
					catch (ParseException pex)
					{
					}
					if(val != null)
						data.setAbsCap(absCapField[ZIIPType],ld.name,val*100);
					break;
				}
				case SMT_COL:
				{
					// Blank stores 0; a missing "%" is appended so that "20" and "20%" parse
					// alike, and a parse failure stores nothing.
					if("".equals(aValue))
					{
						data.setSMT(smtField[ZIIPType], ld.name,0);
						break;
					}
					
					Double val = null;
					String pct = ((String)aValue).trim();
					if(!pct.endsWith("%"))
					pct += "%";
					try
					{
						val = CPercent.toDouble(pct);
					}
					catch (ParseException pex)
					{	}
					if(val != null)
							data.setSMT(smtField[ZIIPType],ld.name,val);
					break;
				}
				default:
					break;
			}
		}
		else if (rowType[rowIndex]==rowIfl)
		{
			switch (columnIndex)
			{	
				case WORKLOAD_COL:
					// Sets the IFL-specific workload, which is kept apart from the LPAR's own
					// workload.
					this.data.setWorkload2(ld.name,(String)aValue);
					break;
				case WEIGHT_COL:
					data.setWeight(weightField[IFLType],ld.name,((Number) aValue).intValue());
					break;
				case LCPS_COL:
					data.setEngines(engineTypeField[IFLType],ld.name,((Number) aValue).doubleValue());
					break;
				case CAP_COL:
					data.setCap(capField[IFLType],ld.name,(Boolean) aValue);
					break;
				case ABSCAP_COL:
				{	
					if("".equals(aValue.toString())) //Clearing the entry
					{
						data.setAbsCap(absCapField[IFLType],ld.name,0);
						break;
					}
					Double val = null;
					try
					{
						val=CDouble.toDouble((String)aValue);
					}
					catch (ParseException pex)
					{
					}
					if(val != null)
						data.setAbsCap(absCapField[IFLType],ld.name,val*100);
					break;
				}
				case SMT_COL:
				{
					if("".equals(aValue))
					{
						data.setSMT(smtField[IFLType], ld.name,0);
						break;
					}
					
					Double val = null;
					String pct = ((String)aValue).trim();
					if(!pct.endsWith("%"))
					pct += "%";
					try
					{
						val = CPercent.toDouble(pct);
					}
					catch (ParseException pex)
					{	}
					if(val != null)
							data.setSMT(smtField[IFLType],ld.name,val);
					break;
				}
				default:
					break;
			}
		}
		else
		{
			int engineType = getEngineType(rowIndex,ld);
	        switch (columnIndex)
	        {
	            case CTLPGM_COL:
	                data.setScp(ld.name,(String)aValue);
	                break;
	            case WORKLOAD_COL:
	            	data.setWorkload(ld.name,(String)aValue);
	            	break;
	        
	            case TYPE_COL:
	            {	//If the new engine type differs from the current one and is CP, ICF or IFL,
	            	//move all of the engines to it and zero out the old type.
	            	int newEngIndex = getNewEngineType(aValue);	            	
	            	// Only CP, ICF or IFL (index below 3) can take the engines; picking zAAP or
	            	// zIIP changes nothing. Example: 4 CPs switched to IFL zero the CP field and
	            	// set the IFL field to 4.
	            	if(engineType != newEngIndex && newEngIndex < 3)  //Stop at IFL.
	            	{	double oldCount = getEngineCount(engineType,ld);
	            		data.setEngines(engineTypeField[engineType], ld.name, 0);
	            		data.setEngines(engineTypeField[newEngIndex], ld.name, oldCount);
	            	}
					break;
	            }
	            case WEIGHT_COL:
	                data.setWeight(weightField[engineType],ld.name,((Number) aValue).intValue());
	                break;
	            case LCPS_COL:
	                data.setEngines(engineTypeField[engineType],ld.name,((Number) aValue).doubleValue());
	                break;
	            case CAP_COL:
	                data.setCap(capField[engineType],ld.name,(Boolean) aValue);
	                break;
				case ABSCAP_COL:
				{	
					if("".equals(aValue.toString())) //Clearing the entry
					{
						data.setAbsCap(absCapField[engineType],ld.name,0);
						break;
					}
					Double val = null;
					try
					{
						val=CDouble.toDouble((String)aValue);
					}
					catch (ParseException pex)
					{
					}
					if(val != null)
						data.setAbsCap(absCapField[engineType],ld.name,val*100);
					break;
				}
				case SMT_COL:
					// SMT is written only when the row's dominant type is IFL.
					if(engineType==IFLType)
					{
						if("".equals(aValue.toString())) //Clearing the entry
						{
							data.setSMT(smtField[IFLType],ld.name,0);
							break;
						}
						Double val = null;
						String pct = ((String)aValue).trim();
						if(!pct.endsWith("%"))
						pct += "%";
						try
						{
							val = CPercent.toDouble(pct);
						}
						catch (ParseException pex)
						{	}
						if(val != null)
							data.setSMT(smtField[IFLType],ld.name,val);
					}
	                break;
	            default:
	                break;
	        }
		}
		// The model is recomputed before refresh rebuilds the rows, so the new rows reflect the
		// edit, and row indexes may shift afterwards.
		data.runPm();
		refresh(); //Redisplay the table.
	}
	
	private int getNewEngineType(Object value)
	{
		
		// Matches the label exactly and throws for any value not in engineTypes.
		for(int i=0; i<engineTypes.length;++i)
		{
			if(engineTypes[i].equals(value))
					return i;
		}
		throw new CP2KLogicException("LparTableModelSimple.getNewEngineType unknown Engine Type="+value);
	}

	public Class<?> getColumnClass(int columnIndex)
	{	
		// Mapped first, so the class follows the model column even when columns are hidden.
		columnIndex = updateColumnIndex(columnIndex);
		
		switch (columnIndex)
		{
			case NAME_COL: return String.class;
			case CTLPGM_COL: return String.class;
			case WORKLOAD_COL: return String.class;
			case TYPE_COL: return String.class;
			// Integer because weights are whole numbers, with -1 returned when there is no weight.
			case WEIGHT_COL: return Integer.class;
			case DEF_LCPS_COL: return Double.class;  //defined LCPs
			case LCPS_COL: return Double.class;
			case LCPS_BY_WEIGHT_COL: return Double.class;
			case CAP_COL: return Boolean.class;
			case ABSCAP_COL: return String.class;
			case SMT_COL: return String.class;
			case MINCAP_COL: return String.class;
			case MAXCAP_COL: return String.class;
			
		}
		return String.class;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int column) {
		
		// Uses the view index directly, because headers holds only the visible headers.
		return headers[column];
	}
	
	
	/**
	 * Is this row an engine specification row?
	 */
	public boolean isSpecEngineRow(int i)
	{	if(rowType[i]!=rowNormal)
			return true;
		
		
		return false;
	}
	
	/**
	 * Return the LP name
	 */
	public String getLPAR(int i)
	{	
		return detailForRow[i].name;
	}
	
	public LSPRLPARDetail getDetailForRow(int i)
	{
		return detailForRow[i];
	}
	
	public boolean[][] getChangeArray() {
		
		return changeArray;
	}
	
	/**
	 * Adds one zAAP to the LPAR and rebuilds, since new rows may appear; rows shift, so a full
	 * data change is fired.
	 */
	public void addZaap(int popupRow)
	{	LSPRLPARDetail ld = getDetailForRow(popupRow);
		data.addOneZaap(ld.name);
		this.updateEverything();
		this.fireTableDataChanged();
	}
		
	public void addZiip(int popupRow)
	{	LSPRLPARDetail ld = getDetailForRow(popupRow);
		data.addOneZiip(ld.name);
		this.updateEverything();
		this.fireTableDataChanged();
	}
	
	private TopTableModel topTableModel = null;
	
	/**
	 * When a top table model is set and the selection is not -2, the selected top row is repainted
	 * too.
	 */
	public void refresh()
	{	
		updateEverything();
		fireTableDataChanged();
		if(topTableModel!=null)
		{	if(data.selectedRow!=-2)	
				topTableModel.fireTableRowsUpdated(data.selectedRow,data.selectedRow);
		}
	}
	/**
	 * Fires a structure change because the header count may differ, then installs editors and
	 * renderers on the event thread once the table has rebuilt its columns.
	 */
	public void refresh(JTable rTable,String specialWorkloadLabel)
	{	updateEverything();
		fireTableStructureChanged();
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				((CP2KTable)rTable).doSizing();
				if(pm != null)
					rTable.getColumnModel().getColumn(CTLPGM_COL).setCellEditor(new DefaultCellEditor(new JComboBox(PowerBase.getExternalSCPList(pm.getLsprProc().targetProcessor,0))));
				// CTLPGM, WORKLOAD, TYPE and WEIGHT precede every hidden column, so their model
				// indexes equal their view indexes here.
				rTable.getColumnModel().getColumn(WORKLOAD_COL).setCellEditor(new DefMixEditor(LparTableModelSimple.this,cc,LparTableModelSimple.this,specialWorkloadLabel));
				rTable.getColumnModel().getColumn(TYPE_COL).setCellEditor(new EngineTypeEditor(LparTableModelSimple.this,cc));
				rTable.getColumnModel().getColumn(WEIGHT_COL).setCellRenderer(new WeightRenderer());
				rTable.getColumnModel().getColumn(WEIGHT_COL).setCellEditor(new WeightEditor());
				DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
				dtcr.setHorizontalAlignment(DefaultTableCellRenderer.TRAILING);
				// Starts at the abs cap position in view terms (one less when defined is hidden)
				// and right-aligns it and every later column.
				for(int i=ABSCAP_COL-(showDefined?0:1);i<rTable.getColumnCount();++i)
					rTable.getColumnModel().getColumn(i).setCellRenderer(dtcr);
			}
		});
	}
	
	public boolean isZaapsInInterval()
	{
		// Reads the base's vector at the current interval; any nonzero value counts as present.
		if(base.getVector("ZAAPV").i(in)!=0)
			return true;
		return false;
	}
	public boolean isZiipsInInterval()
	{
		if(base.getVector("ZIIPV").i(in)!=0)
			return true;
		return false;
	}
	public PowerModelCEC getSelectedPM() {
		return pm;
	}
	public String getSelectedSCP(int row)
	{
		return detailForRow[row].scp;
	}
	
	/**
	 * The SCP type comes from the first nonzero count in the order CP, IFL, ICF, and stays null
	 * when all three are zero.
	 */
	public String[] getPossibleSCPs(int row)
	{
		LSPRLPARDetail ld = detailForRow[row];
		String proc = pm.getSoftProcessor()	;
		String type = null;
		if(ld.CPs > 0)
			type = "CP";
		else if(ld.IFLs > 0)
			type = "IFL";
		else if(ld.ICFs > 0)
			type = "ICF";
		
		return pm.getValidSCPList(proc, type);
		
	}
	public boolean isIflInInterval()
	{
		if(base.getVector("IFLV").i(in)!=0)
			return true;
		return false;
	}
	public void addIfl(int popupRow)
	{
		LSPRLPARDetail ld = getDetailForRow(popupRow);
		data.addOneIfl(ld.name);
		updateEverything();
		fireTableDataChanged();
	}
	/* (non-Javadoc)
	 * @see com.ibm.cpstools.zCP3000.CECDefine.EngineTypeEditorI#getPossibleEngines(int)
	 */
	public String[] getPossibleEngines(int row) {
		// Returns the same shared label array for every row.
		return engineTypes;
	}
	/**
	 * @param topTableModel The topTableModel to set.
	 */
	public void setTopTableModel(TopTableModel topTableModel) {
		this.topTableModel = topTableModel;
	}
	
}
