/*
 * Presents the LPARs of a CEC model as Swing table rows for one selected interval, and routes cell
 * edits back into CECDModel. updateEverything rebuilds parallel row-indexed arrays from the
 * current PowerModel's LPAR list, giving each LPAR a first row plus extra rows for its IFL, zAAP,
 * zIIP and ICF pools. Cell reads come from one of two places: in PA or B4A mode, CEC-wide vectors
 * named by field plus a one-based LPAR suffix; otherwise, the LPAR's own SYS or CF segment.
 * Optional columns can be hidden, so every column index is first translated to a fixed logical
 * layout by updateColumnIndex. Each edit calls a CECDModel setter, and fireMyChange then rebuilds
 * the rows and change flags and notifies the table.
 */
package com.ibm.cpstools.zCP3000.CECDefine;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.Power.PowerModelCEC;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRLPARDetail;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Besides being the table model, this class answers the mix and engine-type editors and acts as
 * the ChangeComplete callback that it passes to CECDModel setters.
 */
public class LparTableModel extends AbstractTableModel implements MixEditorI, EngineTypeEditorI, ChangeComplete {

	CConst cc;

	/**
	 * Row-indexed LPAR detail; several rows share one detail when the LPAR has specialty engine
	 * pools.
	 */
	LSPRLPARDetail[] detailForRow;

	/**
	 * rowNormal is an LPAR's first row. It becomes rowNotIfl when the LPAR has both GCPs and IFLs,
	 * and the IFL pool then gets its own rowIfl row. rowZaap, rowZiip and rowVMICF rows follow for
	 * zAAP, zIIP and ICF engines.
	 */
	static final int rowNormal = 0, rowZaap = 1, rowZiip = 2, rowIfl = 3, rowNotIfl = 4, rowVMICF = 5;
	/**
	 * Kind of each row, one of the row constants; only the first rowCount entries are filled.
	 */
	int[] rowType;
	int rowCount;
	ResourceBundle labels;
	String[] headers;
	String[] engineTypes;

	static final String copyright() {

		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	/**
	 * The field-name arrays are indexed by the engine type constants below (CP, ICF, IFL, zAAP,
	 * zIIP). In PA/B4A mode the LPAR's numeric suffix is appended to form the CEC vector name;
	 * otherwise the bare name is read from the LPAR's SYS or CF segment.
	 */
	String[] engineTypeField = new String[] { "LPPRC", "LPPRI", "LPPRL", "LPPRZ", "LPPRP" };
	String[] engineTimeField = new String[] { "LPPCTM", "LPPITM", "LPPLTM", "LPPZTM", "LPPPTM" };
	String[] weightField = new String[] { "LPWT", "LPWI", "LPWL", "LPWZ", "LPWP" };
	String[] capField = new String[] { "LPCAP", "LPCAPI", "LPCAPL", "LPCAPZ", "LPCAPP" };
	String[] absCapField = new String[] { "LPRWTA", "LPRWTAI", "LPRWTAL", "LPRWTAZ", "LPRWTAP" };
	/**
	 * Only the IFL and zIIP entries name a field; the other entries are empty strings.
	 */
	String[] smtBenefitField = new String[] { "", "", "LPRSMTL", "", "LPRSMTP" };
	String boostField ="BOOST";

	/**
	 * These values match both the field-array indexes and the positions in engineTypes, so
	 * getNewEngineType's result can index the field arrays directly.
	 */
	static final int CPType = 0;
	static final int ICFType = 1;
	static final int IFLType = 2;
	static final int ZAAPType = 3;
	static final int ZIIPType = 4;

	List<LSPRLPARDetail> lpars;
	CECDModel cdm;
	/**
	 * True only while rebuild() is refreshing the rows and notifying listeners.
	 */
	boolean inRebuild;

	/**
	 * Ten flag arrays indexed as [slot][row], filled by updateChangeArray; null until the first
	 * updateEverything.
	 */
	boolean[][] changeArray = null;

	/**
	 * Per-row numeric LPAR suffix used in PA/B4A mode, for example "3" for the third name in the
	 * CEC's LPAR list.
	 */
	String[] lparSuffixForRow;
	/**
	 * In PA/B4A mode this holds the CEC's LPAR list; otherwise it holds the LPAR names in
	 * PowerModel order, index-aligned with bases.
	 */
	String[] lparNames;
	String[] lparForRow;
	/**
	 * Per-row HPTSID text from the matching SYS or CF segment; filled only outside PA/B4A mode.
	 */
	String[] hptsids;
	Base[] bases;
	/**
	 * Per-row SYS or CF segment, used outside PA/B4A mode; null when no segment carries the LPAR's
	 * name.
	 */
	Base[] basesForRows;
	/**
	 * Snapshot of CECDModel's selected interval, taken on each rebuild; most cell values are read
	 * at this interval.
	 */
	int selectedRow;
	int pools;
	/**
	 * Chooses, for all reads and writes, between suffixed CEC vectors and per-segment vectors.
	 */
	boolean paORb4aMode;
	boolean showParkedField;
	boolean showAbsCap;
	boolean showSMT;
	boolean showBoost;

	public boolean isShowParkedField() {
		return showParkedField;
	}

	/**
	 * Minimum length of each changeArray slot, so small tables reuse the same arrays on every
	 * rebuild.
	 */
	final int MAXROWS_IN_TABLE = 170;
	/**
	 * Per-row shade flag, flipped at each LPAR's first row so that all rows of one LPAR share a
	 * shade.
	 */
	public boolean[] rowColor;

	public LparTableModel(CConst cc, CECDModel cdm) {
		this.cc = cc;
		this.cdm = cdm;
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CECDefine.CECDefine");
		engineTypes = RBMap.getCResArray(labels, "EngineTypes");

		headers = RBMap.getCResArray(labels, "LparHeaders");
		// The parked column appears only for HiperDispatch-capable models in PA or B4A mode; the
		// other optional columns follow CECDModel flags.
		showParkedField = cdm.isHiperDispatchCapable() && (cdm.cec.inPAMode() || cdm.cec.inB4AMode());
		showAbsCap = cdm.isShowAbsCap();
		showSMT = cdm.isShowSMT();
		showBoost = cdm.isShowBoost();
		// Example: with parked and SMT hidden, a 15-entry header list shrinks to 13.
		String[] newHeaders = new String[headers.length
				- ((showParkedField ? 0 : 1) + (showAbsCap ? 0 : 1)
				+ (showSMT ? 0 : 1) + (showBoost ? 0 : 1))]; // subtract one for
																// each hidden
																// optional
																// column
		int i = 0;
		// Drops header 8 (parked), 10 (absolute cap), 11 (SMT benefit) and 12 (boost) when they
		// are hidden, keeping the order; updateColumnIndex reverses this mapping.
		for (int j = 0; j < headers.length; j++) {
			if (showParkedField || j != 8)
				if (showAbsCap || j != 10)
					if (showSMT ||  j != 11)
						if(showBoost || j != 12)
							newHeaders[i++] = headers[j];
		}
		headers = newHeaders;
		// Builds the row arrays before the table first queries the model.
		updateEverything();
	}

	/**
	 * Rebuilds every per-row array from the current PowerModel LPAR list, then recomputes change
	 * flags and row shading. Callers fire a table event afterwards.
	 */
	private void updateEverything() {
		paORb4aMode = cdm.cec.inPAMode() || cdm.cec.inB4AMode();
		// Reruns the power model first when CECDModel has pending changes, so the LPAR list
		// reflects them.
		if (cdm.changed)
			cdm.runPm();
		lpars = cdm.getPm().getLpars();
		pools = 4;
		selectedRow = cdm.getSelectedRow();
		// Row arrays are sized pools times the LPAR count; rowCount records how many entries are
		// used.
		detailForRow = new LSPRLPARDetail[pools * lpars.size()];
		lparNames = paORb4aMode ? cdm.cec.getStringArray("LPAR")
				: new String[lpars.size()];
		lparForRow = new String[pools * lpars.size()];
		hptsids = new String[lparForRow.length];
		bases = new Base[lpars.size()];
		basesForRows = new Base[pools * lpars.size()];
		rowType = new int[pools * lpars.size()];
		lparSuffixForRow = new String[pools * lpars.size()];
		// Suffix format is the one-based position without padding, so index 0 gives "1" and index
		// 11 gives "12".
		DecimalFormat df = new DecimalFormat("##");
		rowCount = 0;
		int index = 0;
		for (LSPRLPARDetail ld : lpars) {
			String suf = null;
			Base base = null;
			String hptsid;
			if (paORb4aMode) {
				// Finds the LPAR's position in the CEC's LPAR list. suf stays null when the name
				// is absent, and getCount then reports zero for that row.
				for (int i = 0; i < lparNames.length; i++) {
					if (ld.name.equals(lparNames[i])) {
						suf = df.format(i + 1);
						break;
					}
				}
			} else {
				hptsid = null;
				// Outside PA/B4A mode the LPAR's data lives in a segment. SYS segments are
				// searched first, then CF segments, matching on the LPAR text.
				for (SYSG sys : cdm.cec.getSubSegmentList(SYS.class)) {
					if (ld.name.equals(sys.getText("LPAR"))) {
						base = sys;
						hptsid=sys.getText("HPTSID");
						break;
					}
				}
				if (base == null) {
					for (SYSG cf : cdm.cec.getSubSegmentList(CF.class)) {
						if (ld.name.equals(cf.getText("LPAR"))) {
							base = cf;
							hptsid=cf.getText("HPTSID");
							break;
						}
					}
				}
				// Writes this LPAR's HPTSID into every slot from its first row to the end. Later
				// LPARs overwrite the tail, so each row ends up with its own LPAR's value.
				for (int i = rowCount; i < hptsids.length; i++) {
					hptsids[i]=hptsid;
				}
				// lparNames and bases get one entry per LPAR, index-aligned, for
				// updateChangeArray.
				lparNames[index] = ld.name;
				bases[index++] = base;
			}

			// create rowdata array, and start with normal row type
			lparForRow[rowCount] = ld.name;
			detailForRow[rowCount] = ld;
			if (paORb4aMode)
				lparSuffixForRow[rowCount] = suf;
			else
				basesForRows[rowCount] = base;
			rowType[rowCount++] = rowNormal;

			// if lpar is both gcp and ifl, create another row
			if (cdm.isGCPs(ld.name) && cdm.isIfls(ld.name)) {
				rowType[rowCount - 1] = rowNotIfl;
				lparForRow[rowCount] = ld.name;
				detailForRow[rowCount] = ld;
				if (paORb4aMode)
					lparSuffixForRow[rowCount] = suf;
				else
					basesForRows[rowCount] = base;
				rowType[rowCount++] = rowIfl;
			}

			if (cdm.isZaaps(ld.name)) {
				lparForRow[rowCount] = ld.name;
				detailForRow[rowCount] = ld;
				if (paORb4aMode)
					lparSuffixForRow[rowCount] = suf;
				else
					basesForRows[rowCount] = base;

				rowType[rowCount++] = rowZaap;
			}

			if (cdm.isZiips(ld.name)) {
				lparForRow[rowCount] = ld.name;
				detailForRow[rowCount] = ld;
				if (paORb4aMode)
					lparSuffixForRow[rowCount] = suf;
				else
					basesForRows[rowCount] = base;
				rowType[rowCount++] = rowZiip;
			}
			// An ICF row is added only when the LPAR also has GCPs or IFLs; an ICF-only LPAR shows
			// its ICFs on its first row through getEngineType.
			if ((cdm.isGCPs(ld.name) || cdm.isIfls(ld.name)) && cdm.isIcfs(ld.name)) {
				lparForRow[rowCount] = ld.name;
				detailForRow[rowCount] = ld;
				if (paORb4aMode)
					lparSuffixForRow[rowCount] = suf;
				else
					basesForRows[rowCount] = base;
				rowType[rowCount++] = rowVMICF;
			}
		}
		// Reused across rebuilds, with ten flag slots each sized at least MAXROWS_IN_TABLE. It is
		// allocated again, larger, when rowCount exceeds that size. Slots 0, 3, 4, 5, 6, 8 and 9
		// flag engine count, weight, cap, parked, absolute cap, workload and boost changes.
		if(changeArray == null || changeArray[0].length < rowCount) {
			int size = Math.max(MAXROWS_IN_TABLE, rowCount);
			changeArray = new boolean[10][];
			changeArray[0] = new boolean[size];
			changeArray[1] = new boolean[size];
			changeArray[2] = new boolean[size];
			changeArray[3] = new boolean[size];
			changeArray[4] = new boolean[size];
			changeArray[5] = new boolean[size];
			changeArray[6] = new boolean[size];
			changeArray[7] = new boolean[size];
			changeArray[8] = new boolean[size];
			changeArray[9] = new boolean[size];
		}
		// Must run after the row arrays are rebuilt, because it matches rows to LPARs through
		// detailForRow and rowType.
		updateChangeArray();
		
		rowColor = new boolean [rowType.length];
		// Example: row types Normal, Ziip, NotIfl, Ifl give shades false, false, true, true.
		boolean val = true;
		for(int i = 0; i < rowType.length; i++) {
			if(rowType[i] == LparTableModel.rowNormal || rowType[i] == LparTableModel.rowNotIfl)
				val = !val;
			rowColor[i] = val;
		}
	}
	
	/**
	 * Clears every flag, then flags rows whose values at the selected interval differ from the
	 * interval before it. Interval 0 has no predecessor, so all of its flags stay cleared.
	 */
	public void updateChangeArray() {
		int in = cdm.getSelectedRow();
		for(int i = 0; i < changeArray.length; i++)
			for(int j = 0; j < changeArray[i].length; j++)
				changeArray[i][j] = false;
		if(in == 0)
			return;
		// One vector per LPAR per field, index-aligned with lparNames.
		CPV[] cps = new CPV[lparNames.length];
		CPV[] zaaps = new CPV[lparNames.length];
		CPV[] ziips = new CPV[lparNames.length];
		CPV[] icfs = new CPV[lparNames.length];
		CPV[] ifls = new CPV[lparNames.length];
		CPV[] weights = new CPV[lparNames.length];
		CPV[] zaapWeights = new CPV[lparNames.length];  
		CPV[] ziipWeights = new CPV[lparNames.length];  
		CPV[] iflWeights = new CPV[lparNames.length];
		CPV[] caps = new CPV[lparNames.length];
		CPV[] zaapCaps = new CPV[lparNames.length];
		CPV[] ziipCaps = new CPV[lparNames.length];
		CPV[] iflCaps = new CPV[lparNames.length];
		CPV[] absCaps = new CPV[lparNames.length];
		CPV[] zaapAbsCaps = new CPV[lparNames.length];
		CPV[] ziipAbsCaps = new CPV[lparNames.length];
		CPV[] iflAbsCaps = new CPV[lparNames.length];
		CPV[] parkedCP = new CPV[lparNames.length];
		CPV[] parkedIFL = new CPV[lparNames.length];
		CPV[] parkedZaap = new CPV[lparNames.length];
		CPV[] parkedZiip = new CPV[lparNames.length];
		CPV[] boost = new CPV[lparNames.length];
		// Shared empty vector, used for LPARs without a segment and for parked and boost fields
		// outside PA/B4A mode.
		CPV zero = CPV.newCPV(cdm.cec);
		boolean[] workloads = new boolean[lparNames.length];
		int i;
		DecimalFormat df = new DecimalFormat("##");
		for (i = 0; i < lparNames.length; i++) {
			
			String no = df.format(i+1);
			// An LPAR without a SYS or CF segment gets the empty vector for every field.
			if (!paORb4aMode && bases[i] == null) {
				cps[i] = zaaps[i] = ziips[i] = icfs[i] = ifls[i] = zero;
				weights[i] = zaapWeights[i] = ziipWeights[i] = iflWeights[i] = zero;
				caps[i] = zaapCaps[i] = ziipCaps[i] = iflCaps[i] = zero;
				absCaps[i] = zaapAbsCaps[i] = ziipAbsCaps[i] = iflAbsCaps[i] = zero;
				parkedCP[i] = parkedIFL[i] = parkedZaap[i] = parkedZiip[i] = boost[i] = zero;
				continue;
			}
			// In PA/B4A mode each field comes from the CEC vector named by the field plus the
			// one-based suffix, for example "LPPRC2" for the second LPAR.
			cps[i] = paORb4aMode ? cdm.cec.getVector("LPPRC"+no) : bases[i].getVector("LPPRC");
			zaaps[i] = paORb4aMode ? cdm.cec.getVector("LPPRZ"+no) : bases[i].getVector("LPPRZ");
			ziips[i] = paORb4aMode ? cdm.cec.getVector("LPPRP"+no) : bases[i].getVector("LPPRP");
			icfs[i] = paORb4aMode ? cdm.cec.getVector("LPPRI"+no) : bases[i].getVector("LPPRI"); 
			ifls[i] = paORb4aMode ? cdm.cec.getVector("LPPRL"+no) : bases[i].getVector("LPPRL"); 
			weights[i] = paORb4aMode ? cdm.cec.getVector("LPWT"+no) : bases[i].getVector("LPWT"); 	
			zaapWeights[i] = paORb4aMode ? cdm.cec.getVector("LPWZ"+no) : bases[i].getVector("LPWZ"); 
			ziipWeights[i] = paORb4aMode ? cdm.cec.getVector("LPWP"+no) : bases[i].getVector("LPWP"); 	
			iflWeights[i] = paORb4aMode ? cdm.cec.getVector("LPWL"+no) : bases[i].getVector("LPWL"); 
			caps[i] = paORb4aMode ? cdm.cec.getVector("LPCAP"+no) : bases[i].getVector("LPCAP"); 	
			zaapCaps[i] = paORb4aMode ? cdm.cec.getVector("LPCAPZ"+no) : bases[i].getVector("LPCAPZ"); 
			ziipCaps[i] = paORb4aMode ? cdm.cec.getVector("LPCAPP"+no) : bases[i].getVector("LPCAPP"); 
			iflCaps[i] = paORb4aMode ? cdm.cec.getVector("LPCAPL"+no) : bases[i].getVector("LPCAPL"); 	
			absCaps[i] = paORb4aMode ? cdm.cec.getVector("LPRWTA"+no) : bases[i].getVector("LPRWTA"); 
			zaapAbsCaps[i] = paORb4aMode ? cdm.cec.getVector("LPRWTAZ"+no) : bases[i].getVector("LPRWTAZ"); 	
			ziipAbsCaps[i] = paORb4aMode ? cdm.cec.getVector("LPRWTAP"+no) : bases[i].getVector("LPRWTAP"); 	
			iflAbsCaps[i] = paORb4aMode ? cdm.cec.getVector("LPRWTAL"+no) : bases[i].getVector("LPRWTAL"); 
			// Parked and boost values are read only as CEC vectors, so outside PA/B4A mode they
			// use the empty vector.
			parkedCP[i] = paORb4aMode ? cdm.cec.getVector("LPPRKC"+no) : zero;
			parkedIFL[i] = paORb4aMode ? cdm.cec.getVector("LPPRKL"+no) : zero;
			parkedZaap[i] = paORb4aMode ? cdm.cec.getVector("LPPRKA"+no) : zero;
			parkedZiip[i] = paORb4aMode ? cdm.cec.getVector("LPPRKI"+no) : zero;
			
			boost[i] = paORb4aMode ? cdm.cec.getVector("BOOST"+no) : zero;
			
		}
		if (in != 0) {
			PowerModelCEC priorPm = cdm.getPm(in-1);
			PowerModelCEC thisPm = cdm.getPm(in);
			// The workload flag is set when both intervals' power models know the LPAR and its
			// workload names differ; an LPAR missing from either model stays unflagged.
			for(i =0; i < lparNames.length; i++) {
				LSPRLPARDetail priorLp = priorPm.getLPAR(lparNames[i]);
				LSPRLPARDetail thisLp = thisPm.getLPAR(lparNames[i]);
				if((priorLp != null) && (thisLp != null) && (!priorLp.workloadName.equals(thisLp.workloadName)))
					workloads[i] = true;
			}
		}
		// Each row is matched to its LPAR by name and then compared using the pool that the row
		// shows.
		for(i = 0; i < this.rowCount; i++) {
			LSPRLPARDetail ld = detailForRow[i];
			for(int j = 0; j < lparNames.length; j++) {
				if(ld.name.equals(lparNames[j])) {
					// zAAP rows flag count, weight, cap, parked and absolute-cap changes, but get
					// no workload or boost flag.
					if(rowType[i] == rowZaap) {
						if(withInFivePct(zaaps[j], in))
							changeArray[0][i] = true;
						if(zaapWeights[j].i(in) != zaapWeights[j].i(in - 1))
							changeArray[3][i] = true;
						if(zaapCaps[j].i(in) != zaapCaps[j].i(in - 1))
							changeArray[4][i] = true;
						if(withInFivePct(parkedZaap[j], in))
							changeArray[5][i] = true;
						if(zaapAbsCaps[j].i(in) != zaapAbsCaps[j].i(in - 1))
							changeArray[6][i] = true;
					}
					else if(rowType[i] == rowZiip) {
						if(withInFivePct(ziips[j], in))
							changeArray[0][i] = true;
						if(ziipWeights[j].i(in) != ziipWeights[j].i(in - 1))
							changeArray[3][i] = true;
						if(ziipCaps[j].i(in) != ziipCaps[j].i(in - 1))
							changeArray[4][i] = true;
						if(withInFivePct(parkedZiip[j], in))
							changeArray[5][i] = true;
						if(ziipAbsCaps[j].i(in) != ziipAbsCaps[j].i(in - 1))
							changeArray[6][i] = true;						
						// Compares the zIIP-boost bit of the BOOST value between the two
						// intervals.
						if(iszIIPBoost(boost[j].i(in)) != iszIIPBoost(boost[j].i(in - 1)))
							changeArray[9][i] = true;
					}
					else if(rowType[i] == rowIfl) {
						if(withInFivePct(ifls[j], in))
							changeArray[0][i] = true;
						if(iflWeights[j].i(in) != iflWeights[j].i(in - 1))
							changeArray[3][i] = true;
						if(iflCaps[j].i(in) != iflCaps[j].i(in - 1))
							changeArray[4][i] = true;
						if(withInFivePct(parkedIFL[j], in))
							changeArray[5][i] = true;
						if(iflAbsCaps[j].i(in) != iflAbsCaps[j].i(in - 1))
							changeArray[6][i] = true;
						// IFL rows take the LPAR's workload flag but get no boost flag.
						changeArray[8][i] = workloads[j];
					}
					else {
						// First rows flag a count change if any of the CP, ICF or IFL counts
						// moved, and a parked change if either the CP or the IFL parked time
						// moved.
						if(withInFivePct(cps[j], in) || withInFivePct(icfs[j], in) || withInFivePct(ifls[j], in))
							changeArray[0][i] = true;
						if(weights[j].i(in) != weights[j].i(in - 1))
							changeArray[3][i] = true;
						if(caps[j].i(in) != caps[j].i(in - 1))
							changeArray[4][i] = true;
						if(withInFivePct(parkedCP[j], in) || withInFivePct(parkedIFL[j], in))
							changeArray[5][i] = true;
						if(absCaps[j].i(in) != absCaps[j].i(in - 1))
							changeArray[6][i] = true;
						changeArray[8][i] = workloads[j];
						// Compares the speed-boost bit of the BOOST value between the two
						// intervals.
						if(isSpeedBoost(boost[j].i(in)) != isSpeedBoost(boost[j].i(in - 1)))
							changeArray[9][i] = true;
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Tests the 2 bit of a boost value in the range 0 to 15 by first stripping the 8 and 4 bits.
	 * For example, 6 becomes 2 and gives true, while 5 becomes 1 and gives false.
	 */
	private Object isSpeedBoost(double i) {
		if (i >= 8) i = i - 8.;
        if (i >= 4) i = i - 4.;
        if (i >= 2) return true;
        else return false;
	}

	/**
	 * Tests the 1 bit by stripping the 8, 4 and 2 bits. For example, 3 becomes 1 and gives true,
	 * while 2 becomes 0 and gives false. The last test is exact equality.
	 */
	private boolean iszIIPBoost(double i) {
		if (i >= 8) i = i - 8.;
        if (i >= 4) i = i - 4.;
        if (i >= 2) i = i - 2.;
        if (i == 1) return true;
        else return false;
	}

	/**
	 * Returns true when the value at interval in moved from interval in-1 by at least 5% of its
	 * current value, or dropped to zero from a nonzero value; returns false when both are zero.
	 * Example: 9.6 to 10 is 0.4/10 = 4%, which gives false, while 9 to 10 is 10%, which gives
	 * true. The caller ensures in is at least 1.
	 */
	private boolean withInFivePct(CPV cpv, int in) {
		if(cpv.i(in) == 0 && cpv.i(in - 1) == 0)
			return false;	
		if(cpv.i(in) == 0)
			return true;
		double val = Math.abs(cpv.i(in) - cpv.i(in - 1))/cpv.i(in);
		if(val < .05)
			return false;
		return true;
	}

	@Override
	public int getRowCount() {

		return rowCount;
	}

	@Override
	public int getColumnCount() {

		// Counts only visible headers, so the column indexes that JTable passes in are visible
		// indexes.
		return headers.length;

	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Maps the visible column to the logical 0-14 layout that every switch below uses.
		columnIndex = updateColumnIndex(columnIndex);
		LSPRLPARDetail ld = detailForRow[rowIndex];

		// zAAP rows leave the LPAR identity columns blank; those values appear only on the LPAR's
		// first row.
		if (rowType[rowIndex] == rowZaap) { // Percentages zaaps
			switch (columnIndex) {
			case 0:
			case 1:
			case 2:
			case 3:
				return "";
			case 4:

				return engineTypes[ZAAPType];
			case 5:
				return cdm.getZaapWeight(ld.name);
			case 6:
				// Shows "Ded" when the stored weight at the selected interval is -1.0; otherwise
				// it formats the mix model's normalized weight as a percentage with one decimal.
				if (cdm.ut.getZaapWeight(ld.name).i(cdm.selectedRow) == -1.0)
					return "Ded";
				return CPercent
						.toString(
								cdm.mc.getMp()
										.getZaapNormalizedWeight(ld.name)
										.i(selectedRow), 1);
			case 7:
				return (paORb4aMode ? cdm.cec.getVector(
						"LPPRZ" + lparSuffixForRow[rowIndex]).i(selectedRow)
						: basesForRows[rowIndex].getVector("LPPRZ").i(
								selectedRow));
			// Parked engines are the parked time for the interval divided by its duration; the
			// value is 0.0 outside PA/B4A mode.
			case 8:
				return (paORb4aMode ? cdm.cec.getVector(
						"LPPRKA" + lparSuffixForRow[rowIndex]).i(selectedRow)
						/ cdm.getDuration().i(selectedRow) : 0.0);
			case 9:
				return (pools == 2 ? ld.gcpHardCapping : ld.zAAPHardCapping);
			case 10:
				// An absolute cap of 0.0 is shown blank; any other value is shown with two
				// decimals.
				return (ld.absZAAPCapping == 0.0) ? "" : CDouble.toString(
						ld.absZAAPCapping, 2);
			case 11:
				return "";
			case 12:
					return "";
			case 13:
				return CDouble.toString(ld.zAAPITRRs[0], 0);
			case 14:
				return CDouble.toString(ld.zAAPITRRs[1], 0);
			default:
				return "";
			}
		} else if (rowType[rowIndex] == rowZiip) {
			switch (columnIndex) {
			case 0:
			case 1:
			case 2:
			case 3:
				return "";
			case 4:

				return engineTypes[ZIIPType];
			case 5:
				return cdm.getZiipWeight(ld.name);
			case 6:
				if (cdm.ut.getZiipWeight(ld.name).i(cdm.selectedRow) == -1.0)
					return "Ded";
				return CPercent
						.toString(
								cdm.mc.getMp()
										.getZiipNormalizedWeight(ld.name)
										.i(selectedRow), 1);
			case 7:
				return (paORb4aMode ? cdm.cec.getVector(
						"LPPRP" + lparSuffixForRow[rowIndex]).i(selectedRow)
						: basesForRows[rowIndex].getVector("LPPRP").i(
								selectedRow));
			case 8:
				if (!paORb4aMode)
					return (0.0);
				boolean smt;
				// When SMT is in effect for zIIPs (SMTEFFMP nonzero), the parked value is halved.
				// For example, 1800 parked over a 900 duration gives 1.0 instead of 2.0.
				if (cdm.cec.getVector(
						"SMTEFFMP" + lparSuffixForRow[rowIndex]).i(selectedRow) != 0)
					smt = true;
				else
					smt = false;
				return (cdm.cec.getVector(
						"LPPRKI" + lparSuffixForRow[rowIndex]).i(selectedRow)
						/ (cdm.getDuration().i(selectedRow) * (smt ? 2 : 1)));
			case 9:
				return (pools == 2 ? ld.gcpHardCapping : ld.zIIPHardCapping);
			case 10:
				return (ld.absZIIPCapping == 0.0) ? "" : CDouble.toString(
						ld.absZIIPCapping, 2);
			case 11:
				// -100 marks no SMT benefit and is shown blank; otherwise the percent is divided
				// by 100 for CPercent and formatted with no decimals.
				return (ld.zIIPSmtBenefit == -100f) ? "" : CPercent.toString(ld.zIIPSmtBenefit / 100.0f, 0);
			case 12:
				// srBoostType 1 or 3 marks a zIIP boost; the first row shows "Speed" for 2 or 3.
				return (ld.srBoostType == 1 || ld.srBoostType == 3)? "zIIP": "";
			case 13:
				return CDouble.toString(ld.zIIPITRRs[0], 0);
			case 14:
				return CDouble.toString(ld.zIIPITRRs[1], 0);
			default:
				return "";
			}
		} else if (rowType[rowIndex] == rowIfl) {
			switch (columnIndex) {
			case 0:
				return "";
			case 1:
				return "";
			case 2:

				// The IFL row uses its own workload name when one is set, falling back to the
				// LPAR's workload name.
				return (ld.iflWorkloadName == null) ? ld.workloadName
						: ld.iflWorkloadName;
			case 3:
				return cdm.getWorkloadType(ld.name, selectedRow);
			case 4:

				return engineTypes[IFLType];
			case 5:
				return ld.iflWeight;
			case 6:
				if (cdm.ut.getIflWeight(ld.name).i(cdm.selectedRow) == -1.0)
					return "Ded";
				return CPercent
						.toString(
								cdm.mc.getMp()
										.getIflNormalizedWeight(ld.name)
										.i(selectedRow), 1);
			case 7:
				return (paORb4aMode ? cdm.cec.getVector(
						"LPPRL" + lparSuffixForRow[rowIndex]).i(selectedRow)
						: basesForRows[rowIndex].getVector("LPPRL").i(
								selectedRow));
			case 8:
				return getParkedValue(rowIndex, IFLType);
			case 9:
				return ld.iflHardCapping;
			case 10:
				return (ld.absIflCapping == 0.0) ? "" : CDouble.toString(
						ld.absIflCapping, 2);
			case 11:
				return (ld.iflSmtBenefit == -100f) ? ""
						: CPercent.toString((double) ld.iflSmtBenefit / 100.0, 0);
			case 12:
					return "";
			case 13:
				return CDouble.toString(ld.iflITRRs[0], 0);
			case 14:
				return CDouble.toString(ld.iflITRRs[1], 0);
			default:
				return "";
			}
		} else if (rowType[rowIndex] == rowVMICF) {
			switch (columnIndex) {
			case 4:
				return engineTypes[ICFType];
			case 5:
				// The ICF weight is read directly from the LPWI vector and truncated to int to
				// suit the Integer column.
				return (int) (paORb4aMode ? cdm.cec.getVector(
						"LPWI" + lparSuffixForRow[rowIndex]).i(selectedRow)
						: basesForRows[rowIndex].getVector("LPWI").i(
								selectedRow));
			case 6:
				if (cdm.ut.getIcfWeight(ld.name).i(cdm.selectedRow) == -1.0)
					return "Ded";
				return CPercent
						.toString(
								cdm.mc.getMp()
										.getIcfNormalizedWeight(ld.name)
										.i(selectedRow), 1);
			case 7:
				return (paORb4aMode ? cdm.cec.getVector(
						"LPPRI" + lparSuffixForRow[rowIndex]).i(selectedRow)
						: basesForRows[rowIndex].getVector("LPPRI").i(
								selectedRow));
			case 8:
				return ("");
			case 9:
				// The ICF cap flag is true only when LPCAPI equals exactly 1.0.
				return ((paORb4aMode ? cdm.cec.getVector(
						"LPCAPI" + lparSuffixForRow[rowIndex]).i(selectedRow)
						: basesForRows[rowIndex].getVector("LPCAPI").i(
								selectedRow)) == 1.0 ? true : false);
			case 10:
				return (ld.absIcfCapping == 0.0) ? "" : CDouble.toString(
						ld.absIcfCapping, 2);
			case 11:
				return "";
			case 12:
					return "";
			case 13:
				return CDouble.toString(ld.icfITRRs[0], 0);
			case 14:
				return CDouble.toString(ld.icfITRRs[1], 0);

			default:
				return "";
			}
		}
		// normal row

		int engineType = getEngineType(rowIndex);
		// First rows pick their field arrays by the engine type from getEngineType; a not-IFL row
		// always resolves to CP.
		switch (columnIndex) {
		case 0:
			return ld.name;
		case 1:
			return ld.scp;
		case 2:
			return ld.workloadName;
		case 3:
			return cdm.getWorkloadType(ld.name, selectedRow);
		case 4:

			return engineTypes[engineType];
		case 5:
			// The weight is returned as -1 when lpMode is 0.
			return (ld.lpMode == 0) ? -1 : ld.weight;
		case 6: {
			if (engineType == CPType) {
				if (cdm.ut.getGcpWeight(ld.name).i(cdm.selectedRow) == -1.0)
					return "Ded";
				return CPercent.toString(cdm.mc.getMp()
						.getGcpNormalizedWeight(ld.name).i(selectedRow), 1);
			}

			else if (engineType == ICFType) {
				if (cdm.ut.getIcfWeight(ld.name).i(cdm.selectedRow) == -1.0)
					return "Ded";
				return CPercent.toString(cdm.mc.getMp()
						.getIcfNormalizedWeight(ld.name).i(selectedRow), 1);
			}

			else if (engineType == IFLType) {
				if (cdm.ut.getIflWeight(ld.name).i(cdm.selectedRow) == -1.0)
					return "Ded";
				return CPercent.toString(cdm.mc.getMp()
						.getIflNormalizedWeight(ld.name).i(selectedRow), 1);
			} else
				return ""; // Should never have a value for Ziip

		}
		case 7:
			// The engine count vector comes from engineTypeField, for example LPPRI plus the
			// suffix for an ICF-dominant LPAR.
			return (paORb4aMode ? cdm.cec.getVector(
					engineTypeField[engineType] + lparSuffixForRow[rowIndex])
					.i(selectedRow) : basesForRows[rowIndex].getVector(
					engineTypeField[engineType]).i(selectedRow));
		case 8:
			return getParkedValue(rowIndex, engineType);
		case 9:
			// The first row's cap checkbox is true if any of the GCP, IFL or ICF hard-capping
			// flags is set.
			return (ld.gcpHardCapping || ld.iflHardCapping || ld.icfHardCapping);
		case 10:
			if (engineType == CPType)
				return (ld.absGCPCapping == 0.0) ? "" : CDouble.toString(
						ld.absGCPCapping, 2);
			else if (engineType == ICFType)
				return (ld.absIcfCapping == 0.0) ? "" : CDouble.toString(
						ld.absIcfCapping, 2);
			else if (engineType == IFLType)
				return (ld.absIflCapping == 0.0) ? "" : CDouble.toString(
						ld.absIflCapping, 2);
			else {
				return ""; // Should never have a value for Ziip or vmicfs
							// capping (None)
			}
		case 11:
			if (engineType == IFLType)
				return (ld.iflSmtBenefit == -100f) ? ""
						: CPercent.toString((double) ld.iflSmtBenefit / 100.0, 0);
			else
				return "";
		case 12:
			return (ld.srBoostType == 2 || ld.srBoostType == 3)? "Speed": "";
		case 13:
			return CDouble.toString(ld.itrrs[0], 0);
		case 14:
			return CDouble.toString(ld.itrrs[1], 0);
		default:
			// Unknown columns return null here, while the specialty-row branches return an empty
			// string.
			return null;
		}

	}

	/**
	 * Converts a visible column index to the logical layout by stepping past each hidden optional
	 * column in ascending order. Example: with parked and SMT hidden, visible 9 becomes 10
	 * (absolute cap) and visible 10 becomes 12 (boost).
	 */
	int updateColumnIndex(int columnIndex) {
		if (!showParkedField && columnIndex > 7)
			columnIndex++;
		if (!showAbsCap && columnIndex >= 10)
			columnIndex++;
		if (!showSMT && columnIndex >= 11)
			columnIndex++;
		if (!showBoost && columnIndex >= 12)
			columnIndex++;
		return columnIndex;
	}

	/**
	 * Parked-time field prefixes indexed by engine type. ICF has none, and getParkedValue returns
	 * blank for ICF before indexing.
	 */
	String[] engineTypesParked = new String[] { "LPPRKC", "", "LPPRKL",
			"LPPRKA", "LPPRKI" };

	/**
	 * Computes the parked engine count as parked time over interval duration, read only from
	 * suffixed CEC vectors. The result is blank outside PA/B4A mode and for ICF, and IFL rows
	 * halve it when SMTEFFML is nonzero at the selected interval.
	 */
	private Object getParkedValue(int rowIndex, int engineType) {
		if (!paORb4aMode)
			return "";
		if (engineType == ICFType)
			return "";
		// SMT Edit : IFL row only
		if (rowType[rowIndex] == rowIfl) {	
			boolean smtL;
			if (cdm.cec.getVector("SMTEFFML" + lparSuffixForRow[rowIndex])
					.i(selectedRow) != 0)
				smtL = true;
			else
				smtL = false;
				return (cdm.cec.getVector(engineTypesParked[engineType] + lparSuffixForRow[rowIndex]).i(selectedRow)
						/ ((smtL ? 2 : 1) * cdm.getDuration().i(selectedRow)));
		}
		// SMT Edit: zIIP row only
		else if (rowType[rowIndex] == rowZiip) {
			boolean smtP;
			if (cdm.cec.getVector("SMTEFFMP" + lparSuffixForRow[rowIndex])
					.i(selectedRow) != 0)
				smtP = true;
			else
				smtP = false;
			return (cdm.cec.getVector(engineTypesParked[engineType] + lparSuffixForRow[rowIndex]).i(selectedRow)
					/ ((smtP ? 2 : 1) * cdm.getDuration().i(selectedRow)));
		}
		else {
			return (cdm.cec.getVector(
					engineTypesParked[engineType] + lparSuffixForRow[rowIndex])
					.i(selectedRow) / cdm.getDuration().i(selectedRow));
		}
	}
	
	/**
	 * Returns null instead of throwing when the row is past the array or the array has not been
	 * built; entries are also null in PA/B4A mode.
	 */
	public String getHpstid(int rowIndex) {
		try {
			return hptsids[rowIndex];
		}
		catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
		catch (NullPointerException e) {
			return null;
		}
	}

	/**
	 * Not-IFL rows are CP and VMICF rows are ICF. Otherwise the engine type with the strictly
	 * largest count at the selected interval wins, and ties fall back to CP. Example: CP 2, ICF 0,
	 * IFL 2 gives CP, while CP 0, ICF 1, IFL 0 gives ICF.
	 */
	private int getEngineType(int rowIndex) {
		if (rowType[rowIndex] == rowNotIfl)
			return CPType;
		if (rowType[rowIndex] == rowVMICF)
			return ICFType;
		double cp = getCount("LPPRC", rowIndex);
		double icf = getCount("LPPRI", rowIndex);
		double ifl = getCount("LPPRL", rowIndex);
		if (cp > icf && cp > ifl)
			return CPType;
		else if (icf > cp && icf > ifl)
			return ICFType;
		else if (ifl > cp && ifl > icf)
			return IFLType;
		else
			return CPType;
	}

	/**
	 * Reads one count field at the selected interval, returning 0.0 when the row has no suffix
	 * (PA/B4A mode) or no segment.
	 */
	private double getCount(String field, int rowIndex) {
		if (paORb4aMode) {
			if (lparSuffixForRow[rowIndex] == null)
				return 0.0;
			return (cdm.cec.getVector(field + lparSuffixForRow[rowIndex])
					.i(selectedRow));
		} else {
			if (basesForRows[rowIndex] == null)
				return 0.0;
			return (basesForRows[rowIndex].getVector(field).i(selectedRow));
		}
	}

	/**
	 * Checks run in order and the first match wins. The name is never editable and the IFL
	 * workload name always is; workload type and normalized weight never are, while engine type
	 * and count always are. Specialty rows' weight and cap depend on pools, and absolute cap and
	 * SMT benefit are always editable.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		columnIndex = updateColumnIndex(columnIndex);
		if (columnIndex == 0)
			return false; // The lpar name is not editable
		if (rowType[rowIndex] == rowIfl && columnIndex == 2)
			return true; // the ifl workload name is editable
		if (columnIndex == 3)
			return false; // workload type not editable
		if(columnIndex == 4 || columnIndex == 7)
			return true; // Engine Type  & Engine Count are editable
		if (columnIndex == 6) {
			return false; // Normalized weight is not editable
		}
		if(rowType[rowIndex] != rowNormal && (columnIndex == 5 || columnIndex == 9))
			return (pools == 2) ? false : true;
		if(columnIndex == 10) { // absolute capping
			return true;
		}
		if(columnIndex == 11) //SMTBenefit
			return true;
		// On first rows every remaining column is editable except boost, the two ITRR columns and,
		// when cdm.before is set, the workload name; specialty rows fall through to false.
		if(rowType[rowIndex] == rowNormal || rowType[rowIndex] == rowNotIfl) {
			if(columnIndex == 12 || columnIndex == 13 || columnIndex == 14)
				return false; // boost and ITRR columns are not editable
			// if input data, make workload name not editable
			if(!cdm.before || columnIndex != 2)
	           return true;
		}
		return false;
	}

	/**
	 * Writes the edited value into CECDModel for the row's pool, then rebuilds through
	 * fireMyChange. Values arrive typed per getColumnClass: Number for weight and counts, Boolean
	 * for cap, and String for absolute cap and SMT benefit.
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
       
		LSPRLPARDetail ld = detailForRow[rowIndex];
		columnIndex = updateColumnIndex(columnIndex);

		// if its a ZAap row

		if (rowType[rowIndex] == rowZaap) { // Percentages Zaaps
			switch (columnIndex) {
			case 5: {
				cdm.setWeight(weightField[ZAAPType], ld.name, ((Number) aValue)
						.intValue());
				break;
			}
			case 7: {
				cdm.setZaaps(ld.name, ((Number) aValue).doubleValue());
				break;
			}
			case 8: {
				cdm.setZaapParked(ld.name, ((Number) aValue).doubleValue());
				break;
			}
			case 9: {
				cdm.setCap(capField[ZAAPType], ld.name,
						((Boolean) aValue).booleanValue());
				break;
			}
			// A blank absolute cap clears it to 0.0; any other text is parsed and stored times
			// 100, so "1.5" is stored as 150. Text that fails to parse is ignored and leaves the
			// value unchanged.
			case 10: { // absolute capping
				if("".equals(aValue.toString())) {
					cdm.setAbsCap(absCapField[ZAAPType], ld.name, 0.0);
					break;
				}
				Double absVal = null;
				try {
					absVal = CDouble.toDouble((String) aValue);
				} catch (ParseException e) {
				}
				if(absVal != null) {
					cdm.setAbsCap(absCapField[ZAAPType], ld.name, absVal * 100); // set as a double (x 100)
				}
				break;
			}
			}

		} else if (rowType[rowIndex] == rowZiip) {
			switch (columnIndex) {

			case 5: {
				cdm.setWeight(weightField[ZIIPType], ld.name, ((Number) aValue)
						.intValue());
				break;
			}
			case 7: {
				cdm.setZiips(ld.name, ((Number) aValue).doubleValue());
				break;
			}
			case 8: {
				cdm.setZiipParked(ld.name, ((Number) aValue).doubleValue());
				break;
			}
			case 9: {
				cdm.setCap(capField[ZIIPType], ld.name,
						((Boolean) aValue).booleanValue());
				break;
			}
			case 10: { // absolute capping
				if("".equals(aValue.toString())) {
					cdm.setAbsCap(absCapField[ZIIPType], ld.name, 0.0);
					break;
				}
				Double absVal = null;
				try {
					absVal = CDouble.toDouble((String) aValue);
				} catch (ParseException e) {
				}
				if(absVal != null) {
					cdm.setAbsCap(absCapField[ZIIPType], ld.name, absVal * 100); // set as a double (x 100)
				}
				break;
			}
			// A blank SMT benefit stores 0.0; any other text is parsed with CPercent, and
			// unparsable text is ignored.
			case 11: { // SMT Benefit
				if("".equals(aValue.toString())) {
					cdm.setSMTBenefit(smtBenefitField[ZIIPType], ld.name, 0.0);
					break;
				}
				Double val = null;
				try {
					val = CPercent.toDouble((String) aValue);
				} catch (ParseException e) {
				}
				if(val != null) {
					cdm.setSMTBenefit(smtBenefitField[ZIIPType], ld.name, val); 
				}
				break;
			}
			} // switch end

		} else if (rowType[rowIndex] == rowIfl) {
			switch (columnIndex) {

			case 2: {
				// IFL workload edits go through setWorkload2, separate from the LPAR-level
				// setWorkload used on first rows.
				cdm.setWorkload2(ld.name, (String) aValue, this);
				break;

			}
			case 5: {
				cdm.setWeight(weightField[IFLType], ld.name, ((Number) aValue)
						.intValue());
				break;
			}
			case 7: {
				cdm.setIfls(ld.name, ((Number) aValue).doubleValue());
				break;
			}
			case 8: {
				cdm.setIflParked(ld.name, ((Number) aValue).doubleValue());
				break;
			}
			case 9: {
				cdm.setCap(capField[IFLType], ld.name,
						((Boolean) aValue).booleanValue());
				break;
			}
			case 10: { // absolute capping
				if("".equals(aValue.toString())) {
					cdm.setAbsCap(absCapField[IFLType], ld.name, 0.0);
					break;
				}
				Double absVal = null;
				try {
					absVal = CDouble.toDouble((String) aValue);
				} catch (ParseException e) {
				}
				if(absVal != null) {
					cdm.setAbsCap(absCapField[IFLType], ld.name, absVal * 100); // set as a double (x 100)
				}
				break;
			}
			case 11: { // SMT Benefit
				if("".equals(aValue.toString())) {
					cdm.setSMTBenefit(smtBenefitField[IFLType], ld.name, 0.0);
					break;
				}
				Double val = null;
				try {
					val = CPercent.toDouble((String) aValue);
				} catch (ParseException e) {
				}
				if(val != null) {
					cdm.setSMTBenefit(smtBenefitField[IFLType], ld.name, val); 
				}
				break;
			}
			}

		} else if (rowType[rowIndex] == rowVMICF) {
			switch (columnIndex) {

			case 5: {
				cdm.setWeight(weightField[ICFType], ld.name, ((Number) aValue)
						.intValue());
				break;
			}
			case 7: {
				// ICF counts are passed as whole numbers, while the other pools' counts keep
				// fractions.
				cdm.setIcfs(ld.name, ((Number) aValue).intValue());
				break;
			}
			case 9: {
				cdm.setCap(capField[ICFType], ld.name,
						((Boolean) aValue).booleanValue());
				break;
			}
			case 10: { // absolute capping
				if("".equals(aValue.toString())) {
					cdm.setAbsCap(absCapField[ICFType], ld.name, 0.0);
					break;
				}
				Double absVal = null;
				try {
					absVal = CDouble.toDouble((String) aValue);
				} catch (ParseException e) {
				}
				if(absVal != null) {
					cdm.setAbsCap(absCapField[ICFType], ld.name, absVal * 100); // set as a double (x 100)
				}
				break;
			}
			}

		} else {

			int engineType = getEngineType(rowIndex);
			switch (columnIndex) {

			case 1: {
				cdm.setScp(ld.name, (String) aValue, this);
				break;
			}

			case 2: {
				cdm.setWorkload(ld.name, (String) aValue, this);
				break;
			}

			case 4: {
				int newEngIndex = getNewEngineType(aValue);
				// Only CP, ICF and IFL (indexes 0-2) may be chosen; picking zAAP, zIIP or the
				// current type leaves the data unchanged.
				if (engineType == newEngIndex || newEngIndex >= 3) // Change not
																	// possible
					break;
				// Moves the engine count, weight and cap from the old type's fields to the new
				// type's fields across all intervals. Each old vector is captured before its field
				// is reset to a fresh vector, and the captured vector is then given to the new
				// field.
				CPV engineCnt = (paORb4aMode ? cdm.cec.getVector(engineTypeField[engineType] + lparSuffixForRow[rowIndex]):
					basesForRows[rowIndex].getVector(engineTypeField[engineType]));
				cdm.setEnginesAllIntervals(engineTypeField[engineType], ld.name,
						CPV.newCPV(cdm.cec, 0), engineTimeField[engineType]
								+ (paORb4aMode ? lparSuffixForRow[rowIndex] : ""));
				cdm.setEnginesAllIntervals(engineTypeField[newEngIndex],
						ld.name, engineCnt, engineTimeField[newEngIndex] +
								(paORb4aMode ? lparSuffixForRow[rowIndex] : ""));

				// carry same weight to new engine type:
				CPV weight = (paORb4aMode ? cdm.cec.getVector(weightField[engineType] + lparSuffixForRow[rowIndex]):
					basesForRows[rowIndex].getVector(weightField[engineType]));
				cdm.setWeight(weightField[engineType], ld.name,
						CPV.newCPV(cdm.cec));
				cdm.setWeight(weightField[newEngIndex], ld.name, weight);

				// Carry same capping:
				CPV cap = (paORb4aMode ? cdm.cec.getVector(capField[engineType] + lparSuffixForRow[rowIndex]):
					basesForRows[rowIndex].getVector(capField[engineType]));
				cdm.setCap(capField[engineType], ld.name, CPV.newCPV(cdm.cec));
				cdm.setCap(capField[newEngIndex], ld.name, cap);
				// For a coupling facility (SCP CFCC), records the new engine type under the LPAR
				// name in cfEngineTypeChange.
				if (ld.scp.equals("CFCC")) {
					// make this coupling facility name to engine type pair
					// available in CECDModel
					cdm.cfEngineTypeChange.put(ld.name,
							engineTypes[newEngIndex]);
				}
				// Returns here, so fireMyChange below is not reached; instead this model is handed
				// to invalidatePm.
				cdm.invalidatePm(true, this); // invalidate after all engine
												// edits
				return;
			}
			case 5: { // Weight
				cdm.setWeight(weightField[engineType], ld.name,
						((Number) aValue).intValue());
				break;
			}

			case 7: { // Engine Count for CP, ICF, and IFL

				// Routes the count to the setter for the row's dominant engine type; getEngineType
				// yields only CP, ICF or IFL here.
				if (engineType == CPType)
					cdm.setCps(ld.name, ((Number) aValue).doubleValue());
				else if (engineType == ICFType)
					cdm.setIcfs(ld.name, ((Number) aValue).intValue());
				else if (engineType == IFLType)
					cdm.setIfls(ld.name, ((Number) aValue).doubleValue());
				break;
			}

			case 8: { // PARKED
				cdm.setParked(ld.name, ((Number) aValue).doubleValue());
				break;
			}

			case 9: { // Cap Indicator
				cdm.setCap(capField[engineType], ld.name,
						((Boolean) aValue).booleanValue());
				break;
			}			case 10: { // absolute capping)
					if("".equals(aValue.toString())) {
						cdm.setAbsCap(absCapField[engineType], ld.name, 0.0);
						break;
					}
					Double absVal = null;
					try {
						absVal = CDouble.toDouble((String) aValue);
					} catch (ParseException e) {
					}
					if(absVal != null) {
						cdm.setAbsCap(absCapField[engineType], ld.name, absVal * 100); // set as a double (x 100)
					}
					break;
			}
			case 11: { // SMT Benefit
				// The SMT benefit is stored only when the first row shows IFLs; for other engine
				// types the edit is ignored.
				if(engineType == IFLType) { 
					if("".equals(aValue.toString())) {
						cdm.setSMTBenefit(smtBenefitField[IFLType], ld.name, 0.0);
						break;
					}
					Double val = null;
					try {
						val = CPercent.toDouble((String) aValue);
					} catch (ParseException e) {
					}
					if(val != null) {
						cdm.setSMTBenefit(smtBenefitField[IFLType], ld.name, val); 
					}
				}
			}
				
			} // switch end
		} // else end

		// Every edit path except the engine type change rebuilds the rows and notifies the table
		// here.
		fireMyChange();
	}

	/**
	 * ChangeComplete callback: rebuilds all row arrays and fires a full data-changed event, since
	 * an edit can add or remove rows.
	 */
	@Override
	public void fireMyChange() {
		updateEverything();
		fireTableDataChanged();
	}

	/**
	 * Maps the chosen label back to its engine type index by its position in engineTypes; an
	 * unknown label raises CP2KLogicException.
	 */
	private int getNewEngineType(Object value) {
		for (int i = 0; i < engineTypes.length; i++) {
			if (engineTypes[i].equals(value))
				return i;
		}
		throw new CP2KLogicException(
				"LparTableModel.getNewEngineType unknown Engine Type=" + value);
	}

	/**
	 * Returns the class for the logical column, which JTable uses to pick editors and renderers:
	 * Integer for weight, Double for counts and parked, Boolean (a checkbox) for cap, and String
	 * for the rest.
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		columnIndex = updateColumnIndex(columnIndex);
		switch (columnIndex) {
		case 0:
			return String.class;
		case 1:
			return String.class;
		case 2:
			return String.class;
		case 3:
			return String.class;
		case 4:
			return String.class;
		case 5:
			return Integer.class;
		case 6:
			return String.class;
		case 7:
			return Double.class;
		case 8:
			return Double.class;
		case 9:
			return Boolean.class;
		case 10:
			return String.class;
		case 11:
			return String.class;
		case 12:
			return String.class;	
		case 13:
			return String.class;
		case 14:
			return String.class;
		default:
			return String.class;
		}

	}

	@Override
	public String getColumnName(int column) {

		// Headers already exclude hidden columns, so the visible index is used as is.
		return headers[column];
	}

	/*
	 * Returns true if the row is not a normal row
	 */
	public boolean isSpecialtyRow(int i) {
		// A not-IFL first row also counts as a specialty row here, since only rowNormal returns
		// false.
		if (rowType[i] != rowNormal)
			return true;
		return false;
	}

	public String getLPAR(int i) {
		return detailForRow[i].name;
	}

	public LSPRLPARDetail getDetailForRow(int i) {

		return detailForRow[i];
	}

	/**
	 * inRebuild stays true while listeners handle the data-changed event, so isInRebuild reports
	 * true to code reached from fireTableDataChanged.
	 */
	public void rebuild() {
		inRebuild = true;
		updateEverything();
		fireTableDataChanged();
		inRebuild = false;
	}

	public boolean isInRebuild() {
		return inRebuild;
	}

	public boolean[][] getChangeArray() {

		return changeArray;
	}

	/**
	 * Each popup action changes CECDModel for the row's LPAR and then rebuilds, since the row set
	 * can change.
	 */
	public void addZaap(int popupRow) {
		LSPRLPARDetail ld = getDetailForRow(popupRow);
		cdm.addOneZaap(ld.name);
		updateEverything();
		fireTableDataChanged();
	}

	public void addZiip(int popupRow) {
		LSPRLPARDetail ld = getDetailForRow(popupRow);
		cdm.addOneZiip(ld.name);
		updateEverything();
		fireTableDataChanged();
	}

	public void addIfl(int popupRow) {
		LSPRLPARDetail ld = getDetailForRow(popupRow);
		cdm.addOneIfl(ld.name);
		updateEverything();
		fireTableDataChanged();
	}

	/**
	 * popupRow -1 means no row was clicked, and null is then passed as the LPAR.
	 */
	public void addLpar(int popupRow) {
		String lpar = null;
		if (popupRow != -1) {
			lpar = getDetailForRow(popupRow).name;
		}
		cdm.addLpar(lpar);
		updateEverything();
		fireTableDataChanged();
	}

	public void deleteLpar(int popupRow) {
		LSPRLPARDetail ld = getDetailForRow(popupRow);
		cdm.deleteLpar(ld.name);
		updateEverything();
		fireTableDataChanged();
	}

	/**
	 * Picks the count field for the row's pool and passes b through to updateToEndOrAll; first
	 * rows use the field of their dominant engine type.
	 */
	public boolean setEngines(int popupRow, boolean b) {
		LSPRLPARDetail ld = getDetailForRow(popupRow);
		if (rowType[popupRow] == rowZaap) {
			return cdm.updateToEndOrAll(ld.name, "LPPRZ", b, this);
		} else if (rowType[popupRow] == rowZiip) {
			return cdm.updateToEndOrAll(ld.name, "LPPRP", b, this);
		} else if (rowType[popupRow] == rowIfl) {
			return cdm.updateToEndOrAll(ld.name, "LPPRL", b, this);
		}
		int engineType = getEngineType(popupRow);
		if (engineType == CPType) {
			return cdm.updateToEndOrAll(ld.name, "LPPRC", b, this);
		} else if (engineType == ICFType) {
			return cdm.updateToEndOrAll(ld.name, "LPPRI", b, this);
			// Should never find ZAap/Ziip in this branch
		} else if (engineType == IFLType) {
			return cdm.updateToEndOrAll(ld.name, "LPPRL", b, this);
		} else return false;
	}

	/**
	 * Acts only on rowNormal rows, but always rebuilds and reports the clicked row as updated.
	 */
	public void setICF(int popupRow, boolean b) {
		LSPRLPARDetail ld = getDetailForRow(popupRow);
		if (rowType[popupRow] == rowNormal)
			cdm.updateToEndOrAll(ld.name, "LPPRI", b, this);
		updateEverything();
		fireTableRowsUpdated(popupRow, popupRow);
	}

	public void setIFL(int popupRow, boolean b) {
		LSPRLPARDetail ld = getDetailForRow(popupRow);
		if (rowType[popupRow] == rowNormal)
			cdm.updateToEndOrAll(ld.name, "LPPRL", b, this);
		updateEverything();
		fireTableRowsUpdated(popupRow, popupRow);
	}

	/**
	 * IFL rows use the IFL weight field, while VMICF and not-IFL rows resolve through
	 * getEngineType to ICF and CP.
	 */
	public boolean setWeight(int popupRow, boolean b) {
		LSPRLPARDetail ld = getDetailForRow(popupRow);
		if (rowType[popupRow] == rowZaap) {
			return cdm.updateToEndOrAll(ld.name, weightField[ZAAPType], b, this);
		} else if (rowType[popupRow] == rowZiip) {
			return cdm.updateToEndOrAll(ld.name, weightField[ZIIPType], b, this);
		} else {
			return cdm.updateToEndOrAll(ld.name,
					weightField[rowType[popupRow] == rowIfl ? IFLType : getEngineType(popupRow)], b, this);
		}
		
	}

	/**
	 * Resolves the cap field the same way setWeight resolves the weight field.
	 */
	public boolean setCapOrZaapCap(int popupRow, boolean b) {
		LSPRLPARDetail ld = getDetailForRow(popupRow);
		if (rowType[popupRow] == rowZaap) {
			return cdm.updateToEndOrAll(ld.name, capField[ZAAPType], b, this);
		} else if (rowType[popupRow] == rowZiip) {
			return cdm.updateToEndOrAll(ld.name, capField[ZIIPType], b, this);
		} else {
			return cdm.updateToEndOrAll(ld.name, capField[rowType[popupRow] == rowIfl ? IFLType : getEngineType(popupRow)],
					b, this);
		}

	}

	
	/**
	 * Resolves the absolute-cap field the same way setWeight resolves the weight field.
	 */
	public boolean setAbsCap(int popupRow, boolean b) {
		LSPRLPARDetail ld = getDetailForRow(popupRow);
		if (rowType[popupRow] == rowZaap) {
			return cdm.updateToEndOrAll(ld.name, absCapField[ZAAPType], b, this);
		} else if (rowType[popupRow] == rowZiip) {
			return cdm.updateToEndOrAll(ld.name, absCapField[ZIIPType], b, this);
		} else {
			return cdm.updateToEndOrAll(ld.name, absCapField[rowType[popupRow] == rowIfl ? IFLType : getEngineType(popupRow)],
					b, this);
		}

	}
	
	/**
	 * Resolves the SMT-benefit field by the same row-type rules as setWeight.
	 */
	public boolean setSMT(int popupRow, boolean b) {
		LSPRLPARDetail ld = getDetailForRow(popupRow);
		if (rowType[popupRow] == rowZaap) {
			return cdm.updateToEndOrAll(ld.name, smtBenefitField[ZAAPType], b, this);
		} else if (rowType[popupRow] == rowZiip) {
			return cdm.updateToEndOrAll(ld.name, smtBenefitField[ZIIPType], b, this);
		} else {
			return cdm.updateToEndOrAll(ld.name, smtBenefitField[rowType[popupRow] == rowIfl ? IFLType : getEngineType(popupRow)],
					b, this);
		}

	}


	/**
	 * True when the LPAR detail reports a nonzero ICF count.
	 */
	public boolean hasICFs(int popupRow) {
		LSPRLPARDetail ld = getDetailForRow(popupRow);
		if (ld.ICFs != 0)
			return true;
		else
			return false;
	}

	/**
	 * CECDModel filters the SCP choices using the row's dominant engine type.
	 */
	public String[] getPossibleSCPs(int row) {
		LSPRLPARDetail ld = detailForRow[row];
		return cdm.getValidPossibleSCPs(ld, getEngineType(row));
	}

	// valid workloads for the row's LPAR, from CECDModel
	public String[] getPossibleWorkloads(int row) {
		LSPRLPARDetail ld = detailForRow[row];
		return cdm.getValidPossibleWorkloads(ld);
	}

	/*
	 * To pass the selected interval's PowerModel to LPARMixEditor so that it can
	 * decide which scps and engine types are valid for the selected lpar
	 */
	@Override
	public PowerModelCEC getSelectedPM() {

		// Power model for CECDModel's current selected interval, read directly from CECDModel
		// rather than from the selectedRow snapshot.
		return cdm.pmA[cdm.selectedRow];
	}

	@Override
	public String getSelectedSCP(int row) {

		return detailForRow[row].scp;
	}

	/**
	 * zAAP and zIIP rows use their own parked fields; every other row, IFL rows included, uses
	 * LPPRKC.
	 */
	public boolean setParkedCps(int popupRow, boolean b) {
		LSPRLPARDetail ld = getDetailForRow(popupRow);
		if (rowType[popupRow] == rowZaap) {
			return cdm.updateToEndOrAll(ld.name, "LPPRKA", b, this);			
		} else if (rowType[popupRow] == rowZiip) {
			return cdm.updateToEndOrAll(ld.name, "LPPRKI", b, this);
		} else {
			return cdm.updateToEndOrAll(ld.name, "LPPRKC", b, this);
		}

	}
	
	/**
	 * Every row is offered the full engine type list, and setValueAt ignores zAAP and zIIP
	 * choices.
	 */
	@Override
	public String[] getPossibleEngines(int row) {
		return engineTypes;
	}

	/**
	 * Only first rows (normal or not-IFL) carry the SCP, so specialty rows return false without
	 * calling CECDModel.
	 */
	public boolean setSCP(int popupRow, boolean b) {
		LSPRLPARDetail ld = getDetailForRow(popupRow);
		if (rowType[popupRow] != rowNormal
				&& rowType[popupRow] != rowNotIfl)
			return false;
		return cdm.setSCPRepeat(ld.name, b, this);
	}
	
	/**
	 * Only first rows carry the LPAR workload, so specialty rows return false without calling
	 * CECDModel.
	 */
	public boolean setWorkload(int popupRow, boolean b) {
		LSPRLPARDetail ld = getDetailForRow(popupRow);
		if (rowType[popupRow] != rowNormal
				&& rowType[popupRow] != rowNotIfl)
			return false;
		return cdm.setWorkloadRepeat(ld.name, b, this);
	}
}
