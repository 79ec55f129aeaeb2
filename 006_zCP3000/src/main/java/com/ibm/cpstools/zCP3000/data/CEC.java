/*
 * Wraps one CEC segment of the model XML and keeps its per-LPAR data consistent. Per-LPAR values
 * sit in CEC fields named by a prefix from lparNumbersFields plus the 1-based position of that
 * LPAR in the LPAR array, and SYS, CF and VRPR children refer back to that position through LPARNO
 * or LP, so deleting, moving or renaming LPARs must update all of these together. Other methods
 * build per-interval vectors (busy seconds, PU counts, logical-to-real ratios) and MIPS-weighted
 * SDP values from the power model reached through cc.getMCC(before). Many paths split by mode: in
 * PA and B4A mode LPAR data lives in CEC arrays, while in CP and QM mode it lives in the SYS and
 * CF segments.
 */
package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.MIPSAndPUs;
import com.ibm.cpstools.zCP3000.Power.MipsConsumed;
import com.ibm.cpstools.zCP3000.Power.PowerModel;
import com.ibm.cpstools.zCP3000.Power.PowerModelCEC;
import com.ibm.cpstools.zCP3000.Profile.ProfileData;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Node;

public class CEC extends CECG implements NeedsEditing{
	
	static final String [] change2FieldsZaap  =  {"LPPRZ","LPPZTM","LPWZ","LPCAPZ"};
	static final String [] change2FieldsIFL   =  {"LPPRL","LPPLTM","LPWL","LPCAPL"};
	/**
	 * Prefixes of the per-LPAR fields; each one is suffixed with the 1-based LPAR number, for
	 * example LPPRC3, and moveLPARFields, wipeOutNumber and copyLPARFields handle the whole list
	 * as one group.
	 */
	static final String [] lparNumbersFields = {
					    "LPPRC","LPPRZ","LPPRP","LPPRI","LPPRL",
					    "LPPCTM","LPPZTM","LPPPTM","LPPITM","LPPLTM","LMSU",
					    "LPCAP","LPCAPZ","LPCAPP","LPCAPI","LPCAPL",
					    "LPWT","LPWZ","LPWP","LPWI","LPWL",
					    "LPRWTA","LPRWTAZ","LPRWTAP","LPRWTAI","LPRWTAL", "LPRSMTL","LPRSMTP","LPWLMC", "LPWLMD","LPWTN","LPWTT","LPWTZ", "LPWTX","LPL", 
					    "LPPRKC","LPPRKA","LPPRKI","LPPRKL",
					    "LPWKV","LPWKAV","LPWKTY","LPSCP","LPSCPN","LPSCPV","LPWKN","LPWKAN",
					    "SMTEFFMP","SMTEFFAMP","SMTEFFP", "SMTEFFML","SMTEFFAML","SMTEFFL", "SMTEFFTDP", "SMTEFFTDL", "PMA", "LPPCS", "BOOST", "LPARBUSYG",  "LPARBUSYA", "LPARBUSYI", "LPIRD"
			 };
	
	/**
	 * Pool selectors for getSDP and setSDP; SDPPoolAll and SDPPoolNonCP are combinations of pools
	 * rather than single pools.
	 */
	public static final int  SDPPoolAll   = 0;
	public static final int  SDPPoolCP    = 1;
	public static final int  SDPPoolICF   = 2;
	public static final int  SDPPoolIFL   = 3;
	public static final int  SDPPoolzAAP  = 4;
	public static final int  SDPPoolzIIP  = 5;
	public static final int  SDPPoolNonCP = 9;

	public CEC(Node e, Schema schema) {
		super(e, schema);
	}
	/**
	 * Wraps the same node and schema as the given CECG instead of building a new segment.
	 */
	public CEC(CECG c) {
		super(c.e,c.schema);
	}
	
	/**
	 * Sets only the schema and no node.
	 */
	protected CEC(Schema d) {
		schema = d;
	}

	/**
	 * Sums getSecondsBusy over every LPAR in array order, passing suffix "1", "2", ... because
	 * DecimalFormat("##") adds no leading zero.
	 */
	CPV getCECSecondsBusy(boolean cPsOnly) {
		String [] lpars = getStringArray("LPAR");
		DecimalFormat df = new DecimalFormat("##");
		CPV result = CPV.newCPV(this);
		for (int i = 0; i < lpars.length; i++) {
			String suffix = df.format(i+1);
			result = result.add(getSecondsBusy(cPsOnly, lpars[i], suffix));
		}
		return result;
	}
	/**
	 * Takes the LPAR's dispatch time (the CP time field, plus the ICF and IFL time fields unless
	 * cPsOnly is set) and removes wait time only when WC is "1" or some interval has weight -1.
	 * The wait comes from the SYS whose LPAR matches; if there is no such SYS, the wait is a fresh
	 * CPV.
	 */
	private CPV getSecondsBusy(boolean cPsOnly, String lpar, String suffix) {
		CPV weight = getVector("LPWT"+suffix);
		CPV wait = null;
		if ("1".equals(getText("WC")) || weight.min == -1.0) {
			SYSG sys = getSYSLPAR(lpar);
			if (sys != null) {
				wait   = sys.getVector("CPUWAIT");
				if (!cPsOnly && sys.hasField("CPULWAIT"))
					wait = wait.add(sys.getVector("CPULWAIT"));
			}
			else
				wait = CPV.newCPV(this);
		}
		CPV  time = getVector("LPPCTM"+suffix);
		if (!cPsOnly) {
			time = time.add(getVector("LPPITM"+suffix));
			time = time.add(getVector("LPPLTM"+suffix));
		}
		// When only some intervals have weight -1, mixedWeight subtracts wait just there; when
		// every interval has weight -1, the wait is subtracted everywhere.
		if (wait != null) {
			if (weight.max != -1.0)
				return mixedWeight(weight, wait, time);
			else
				return time.sub(wait);
		}
		return time;
	}
	/**
	 * Works per interval. For example, weight [10,-1,-1], time [50,60,70] and wait [5,8,9] give
	 * [50,52,61], because the first interval has a real weight and is left unchanged.
	 */
	private CPV mixedWeight(CPV weight, CPV wait, CPV time) {
		double [] timeD = time.asDoubleA();
		for (int i=0; i < timeD.length; i++) {
			if (weight.i(i) == -1)
				timeD[i] -= wait.i(i);
		}
		return CPV.newCPV(this, timeD);
	}
	/**
	 * Uses the soft processor name from the interval's power model when that model is calculable.
	 * Otherwise it reads CPUMODV through the CMIND index, where CPUMODV holds the distinct values
	 * and CMIND holds a 1-based choice for each interval.
	 */
	public String getIntervalCPUMOD(CConst cc, int interval, boolean before) {
		PowerModel pm = cc.getMCC(before).getMc(this).getMp().getPm(interval);	
		
		if (pm.isCalculable()) {
			return pm.getSoftProcessor();
		}
		else {
			StrV cm = new StrV(this,"CPUMODV", "CMIND");
			return cm.i(interval);
		}
	}
	@Override
	public String getIntervalCPUMOD(CConst cc, boolean before) {
		return getIntervalCPUMOD(cc, getInterval(), before);
	}
	
	/**
	 * Returns the names of CF segments under the HEAD that have at least one CFE whose SYS matches
	 * a SYSID on this CEC. The HashSet removes duplicates, so the order of the returned list is
	 * not defined.
	 */
	public List<String> cf2Cec() {
		
		// first figure out what are the sys associated with this CEC
		
		
		List<SYS> syslist   = getSubSegmentList(SYS.class);
		Iterator<SYS> it    = syslist.iterator();
		ArrayList<String> syses = new ArrayList<String>(syslist.size());
		while (it.hasNext()) {
			syses.add(it.next().getText("SYSID"));
		}
		
		// now we need to find each cf and see if the link up
		
		HashSet<String> hs = new HashSet<String>(50);
		
		HEAD h = HEAD.getHead(this);
		for (CF cf: h.getSubSegmentList(CF.class)) {
			listCFToCEC(syses, hs, cf);
		}
		return new ArrayList<String>(hs);		
	}
	/**
	 * Returns after the first match so that each CF is checked only until one link is found.
	 */
	private void listCFToCEC(ArrayList<String> syses, HashSet<String> hs, CF cf) {
		for (CFE cfe:cf.getCFE()) {
			String ws   = cfe.getText("SYS");
			for  (String s:syses) {
					if (s.equals(ws)) {
						hs.add(cf.getText("CFNAME"));
						return;
				}
			}
		}
	}
	
	
	/**
	 * Collects the distinct BCUID values of every BCU under this CEC's SYS segments; the result
	 * has no defined order.
	 */
	public List<String> bcu2Cec() {
		HashSet<String> hs = new HashSet<String>(50);
		for  (SYS sys:getSubSegmentList(SYS.class)) {
			for (BCU bcu:sys.getBCU()) {
				hs.add(bcu.getText("BCUID"));
			}	
		}
		return new ArrayList<String>(hs);
	}
	
	/**
	 * Same as bcu2Cec but over BCUT segments.
	 */
	public List<String> bcut2Cec() {
		HashSet<String> hs = new HashSet<String>(50);
		for  (SYS sys:getSubSegmentList(SYS.class)) {
			for (BCUT bcut:sys.getBCUT()) {
				hs.add(bcut.getText("BCUID"));
			}	
		}
		return new ArrayList<String>(hs);
	}
	
	/**
	 * Returns null on success, or the SELInUse label text when the new name is already taken. If
	 * the old name is not found in the current EDF, the CEC is taken to belong to the before
	 * model, and the name check, the MCC rename and the HEAD update all use that side.
	 */
	public String renameCEC(CConst cc, String newName) {
		String oldName = getText("CECID");
		boolean before = false;
		CECG cecg = findCEC(cc,oldName);
		
		if (cecg == null) {
			before = true;
		}
		
		CECG cecn;
		if (before) {
			cecn = findBeforeCEC(cc,newName);
		}
		else {
			cecn = findCEC(cc,newName);
		}
		if (cecn != null) {
			return getLabels().getString("SELInUse");
		}
		// The CECID must be set before the MCC rename and the model update so that later lookups
		// already see the new name.
		setText(cc,"CECID", newName, getLabels().getString("mdlRenCEC"));
		
		UpdateDescriptor ud = new UpdateDescriptor();
		ud.addChangedSegment(this);
		cc.getMCC(before).renameCEC(oldName,newName);
		// The plex cache is rebuilt here only when the B4A data is not valid.
		if (!cc.getModel().isB4AValid()) {
			cc.getPlexCache().rebuildPlexCache(cc.getModel());
		}
		cc.getModel().doUpdate(ud);

		HEAD h;
		if (before) {
			h = HEAD.createBeforeHEAD(cc.getModel());
		}
		else {
			h = HEAD.createHEAD(cc.getModel());
		}
		// Clears FILECPCLP and rebuilds it from its entries joined with single spaces, replacing
		// the old name in each entry. The replace is by substring, so any entry that merely
		// contains the old name is also changed.
		String [] cecLparData = h.getStringArray("FILECPCLP");
		h.setText("FILECPCLP", "");
		for (int i=0; i < cecLparData.length; i++) {
			cecLparData[i] = cecLparData[i].replace(oldName, newName);
			h.setText("FILECPCLP", h.getText("FILECPCLP")+( (i == 0) ? "" : " ") +cecLparData[i]);
		}
		return null;
	}
	
	/**
	 * Linear search of the current EDF by CECID; returns null when none matches, and aCec must not
	 * be null.
	 */
	public static CEC findCEC(CConst cc, String aCec) {
		EDF edf = EDF.createEDF(cc.getModel());
		for (CEC cec:edf.getSubSegmentList(CEC.class)) {
			if (aCec.equals(cec.getText("CECID")))
				return cec;
		}
		return null;
	}
	/**
	 * Same as findCEC but searches the before EDF.
	 */
	public static CEC findBeforeCEC(CConst cc, String aCec) {
		EDF edf = EDF.createBeforeEDF(cc.getModel());
		for (CEC cec:edf.getSubSegmentList(CEC.class)) {
			if (aCec.equals(cec.getText("CECID")))
				return cec;
		}
		return null;
	}
	
	/**
	 * Returns null on success or the SELInUse label text when newName is used anywhere in the
	 * current EDF. It throws CP2KLogicException when the old name is missing from the LPAR list of
	 * this CEC or of any ALTCPU. The changes are grouped in one multi-step undo and end with a
	 * MIPS update.
	 */
	public String renameLPAR(CConst cc, String name, String newName) {
		Model model  = cc.getModel();
		
		Set<String> workArray = new HashSet<String>(50);
		// In CP and QM mode LPAR names live on SYS and CF segments. Every CEC in the EDF is
		// searched, so the renamed segment may be under another CEC; if several share the old
		// name, the last one found is used.
		if (model.isCPValid() || model.isQMValid()) {
			SYSG mine = null;
			for (CEC c:EDF.createEDF(model).getSubSegmentList(CEC.class)) {
				for (SYS s:c.getSubSegmentList(SYS.class)) {
					String lpName = s.getLPARName();
					workArray.add(lpName);
					if (name.equals(lpName))
						mine = s;
				}
				for (CF s:c.getSubSegmentList(CF.class)) {
					String lpName = s.getLPARName();
					workArray.add(lpName);
					if (name.equals(lpName))
						mine = s;
				}
			}
			if (workArray.contains(newName)) {
				return getLabels().getString("SELInUse");
			}
			if (mine == null) {
				throw new CP2KLogicException("Model.renameLPAR old name: "+name +" not found in cec: "+getText("CECID"));
			}
			model.undo.startMulti();
			mine.setText(cc,"LPAR",newName, getLabels().getString("mdlRenLPAR"));
		}
		else {
			// In the other modes the names come from each CEC's LPAR array, and only this CEC's
			// array entry is changed.
			for (CEC c:EDF.createEDF(model).getSubSegmentList(CEC.class)) {
				for (String s:c.getLPARNames()) {
					workArray.add(s);
				}
			}
			if (workArray.contains(newName)) {
				return getLabels().getString("SELInUse");
			}
			String [] lpars  = getStringArray("LPAR");
			int i;
			for (i=0; i < lpars.length; i++) {
				if (lpars[i].equals(name))
					break;
			}
			if (i == lpars.length) {
				throw new CP2KLogicException("Model.renameLPAR old name: "+name +" not found in cec: "+getText("CECID"));
			}
			model.undo.startMulti();
			lpars[i] = newName;
			setStringArray(cc,"LPAR",lpars, getLabels().getString("mdlRenLPAR"));
		}
		// common for QT and CP
		for (ALTCPU altcpu:getSubSegmentList(ALTCPU.class)) {
			String [] lpars  =  altcpu.getStringArray("LPAR");
			int i;
			for (i=0; i < lpars.length; i++) {
				if (lpars[i].equals(name))
					break;
			}
			if (i == lpars.length) {
				throw new CP2KLogicException("Model.renameLPAR old name: "+name +" not found in cec: "+getText("CECID"));
			}
			lpars[i] = newName;
			altcpu.setStringArray(cc,"LPAR", lpars, getLabels().getString("mdlRenLPAR"));
		}
		model.undo.endMulti();
		UpdateDescriptor ud = new UpdateDescriptor();
		ud.addChangedSegment(this);
		model.doUpdateMIPS(ud);
		return null;
	}
	
	
	/**
	 * Returns the first SYS with a matching SYSID, or null.
	 */
	public SYS findSYS(String aSys) {
		for (SYS sys:getSubSegmentList(SYS.class)) {
			if (sys.getText("SYSID").equals(aSys))
				return sys;
		}
		return null;
	}
	
	/**
	 * Returns the first CF with a matching CFNAME, or null.
	 */
	public CF findCF(String aCf) {
		for (CF cf:getSubSegmentList(CF.class)) {
			if ( cf.getText("CFNAME").equals(aCf))
				return cf;
		}
		return null;
	}


	/**
	 * True only when no CEC in the current EDF already uses the name as its CECID.
	 */
	public static boolean isValidNewCecName(CConst cc, String name) {
		EDF edf = EDF.createEDF(cc.getModel());
		for (CECG cec:edf.getSubSegmentList(CEC.class)) {
			if (name.equals(cec.getText("CECID"))) {							
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns false without changing anything when the name is taken, the model string is empty,
	 * or the EDF is in PA mode. Otherwise it builds a CEC node with a single CPUMODV entry chosen
	 * by CMIND "1", and lets a PowerModel with the family forced to the given one work out
	 * HWCMODV.
	 */
	public static boolean addCEC(CConst cc, String name, String model, String family, String supervisor, int engines) {
		if (!isValidNewCecName(cc, name))
			return false;
		
		if ("".equals(model))
			return false;

		EDF edf = EDF.createEDF(cc.getModel());
		if (edf.inPAMode())
			return false;
		
		Node n = Base.makeNode(cc,"CEC","EDF");
		CEC cecn = new CEC(n, cc.getModel().getSchema());
		// The fields are set with no CConst and no undo message while the node is not yet in the
		// model; the single undo entry added at insertion covers the whole new node.
		cecn.setText(null,"CECID", name, null);
		cecn.setText(null,"ORIGIN", "MAN", null);
		cecn.setText(null,"CPUMODV", model, null);
		cecn.setText(null,"CMIND",  "1", null);
		cecn.setText(null,"SUPVR",  supervisor, null);		
		cecn.setText(null,"CPV",  Integer.toString(engines), null);

		PowerModel pm = new PowerModel(cc, cecn, cecn.getInterval());
		pm.setFamily(family); // force family
		pm.calculate();
		// A null hardware model is stored as the literal text "null".
		String hardwareModel = (pm.getLsprProc().hardwareModel == null) ? "null" : pm.getLsprProc().hardwareModel;
		
		cecn.setText(null, "HWCMODV", hardwareModel, null);
		cecn.setText(null,"HWIND",  "1", null);
		
		cc.getModel().undo.startMulti();
		cc.getModel().getSchema().insertNode(cecn.e, cc.getModel().getRootElement());
		cc.getModel().undo.add(cc.getModel().getRootElement(), cecn.e, getLabels().getString("mdlAddCEC"));
		UpdateDescriptor ud = new UpdateDescriptor();
		ud.addAddedSegment(cecn);
        cc.getModel().undo.endMulti();
        cc.getModel().doUpdateMIPS(ud);
		return true;
	}
	
	/**
	 * Collects the reserved names plus every LPAR name in the EDF, taken from SYS and CF segments
	 * in CP and QM mode or from each CEC's LPAR array otherwise. EDF.getNewName then picks a name
	 * that is not in the set, based on the prefix, and a null prefix falls back to "SYS1".
	 */
	public static String getUnusedLparName(EDF edf, String prefix, String [] otherReservedNames) {
		Set<String> names = new HashSet<String>(30);
		if (otherReservedNames != null) {
			for (int i=0; i < otherReservedNames.length; i++) {
				names.add(otherReservedNames[i]);
			}
		}
		if (edf.inCPMode() || edf.inQMMode()) {
			for (SYSG s:edf.getSubSegmentList(SYS.class)) {
				names.add(s.getText("LPAR"));
			}
			for (CF c:edf.getSubSegmentList(CF.class)) {
				names.add(c.getText("LPAR"));
			}
		}
		else  {
			for (CECG c:edf.getSubSegmentList(CEC.class)) {
				String [] lparnames = c.getStringArray("LPAR");
				for (int i=0; i < lparnames.length; i++) {
					names.add(lparnames[i]);
				}
			}	
		}
		String soundsLike = (prefix == null) ? "SYS1" : prefix;
		return EDF.getNewName(soundsLike, names);
	}
	
	public static String getUnusedLparName(EDF edf, String [] otherReservedNames) {
		return getUnusedLparName(edf, "SYS1", otherReservedNames);
	}
	
	@Override
	public void edit(CConst cc, CP2KParseErrorHandler eh, List<Message> msgs) {
		// An LPAR supervisor with no CPV, ICFV or IFLV field gets two errors. Outside the zBNA
		// app, CPV is then filled from PRV so that later steps have a CP count.
		if (!hasField("CPV") && !hasField("ICFV") && !hasField("IFLV") &&  "LPAR".equals(getText("SUPVR"))) {
			Object [] args = new Object[1];
			args[0] = getText("SR");
			msgs.add(new Message(Message.ERROR, MessageFormat.format(getLabels().getString("global1"), args)));
			msgs.add(new Message(Message.ERROR, getLabels().getString("global2")));
			if (!"zBNA".equals(cc.getApp()))
				setText(null,"CPV",getText("PRV"), null);
			
		}

		// For a non-LPAR supervisor, SUPVR is taken from the first SYS's SCP and written straight
		// to the node with CPXML. The CPV, ZIIPV and IFLV values come from LPAR 1's LPPRC1, LPPRP1
		// and LPPRL1 fields, but only when those are non-empty.
		if (!"LPAR".equals(getText("SUPVR"))) {
			List<SYS> sys = getSubSegmentList(SYS.class);
			if (sys.size() != 0) {
				String supvr = sys.get(0).getText("SCP");
				CPXML.setText(this.e,"SUPVR", supvr);
				String engines =  getText("LPPRC1");  // first lpar
				if (engines != null && engines.length() > 0)
					setText(null, "CPV", engines, null);				
				engines =  getText("LPPRP1");
				if (engines != null && engines.length() > 0)
					setText(null, "ZIIPV", engines, null);				
				engines =  getText("LPPRL1");
				if (engines != null && engines.length() > 0)
					setText(null, "IFLV", engines, null);				
			}
		}
		String [] lpars = getStringArray("LPAR");
		// Checks whether LPPRC followed by the LPAR count is a valid CEC attribute in the schema.
		// If it is not, the CEC has more LPARs than the schema supports and the remaining steps
		// are skipped.
		String gcpField = "LPPRC"+lpars.length;
		if (!schema.validAttribute(gcpField, "CEC")) {
			System.out.println(gcpField);
			eh.myError(MessageFormat.format(getLabels().getString("tooMany1"), lpars.length));
			eh.myError(MessageFormat.format(getLabels().getString("tooMany2"), lpars.length));
			return;
		}
	
		deleteInactiveLpars(false);
		
		if (hasField("HWCMODV")) {
			StrV hwc = new StrV(this,"HWCMODV","HWIND");
			CPV maxpu = null;
			// Without MAXPU, a per-interval MAXPU vector is built only if some hardware model
			// starts with one of the listed prefixes. Each prefix maps to a fixed value and any
			// other model gets 0.
			if (!hasField("MAXPU")) {
				boolean needsAction = false;
				for (String s:hwc.getUniqueItems() ) {
					if (s.startsWith("3907") 
							|| s.startsWith("8561") 
							|| s.startsWith("8562") 
							|| s.startsWith("3931") 
							|| s.startsWith("3932") 
							|| s.startsWith("9175") 
							) {
						needsAction = true;
						break;
					}
				}
				if (needsAction) {
					double[] d = new double[hwc.length()];
					for (int i=0; i < hwc.length(); i++) {
						if (hwc.i(i).startsWith("3907"))
							d[i] = 30.0;
						else if (hwc.i(i).startsWith("8561"))
							d[i] = 190.0;
						else if (hwc.i(i).startsWith("8562"))
							d[i] = 65.0;
						else if (hwc.i(i).startsWith("3931"))
							d[i] = 200.0;
						else if (hwc.i(i).startsWith("3932"))
							d[i] = 68.0;
						else if (hwc.i(i).startsWith("9175"))
							d[i] = 208.0;
					}
					maxpu = CPV.newCPV(this, d);
				}
			}
			else { // MAXPU already present
				maxpu = getVector("MAXPU");
			}  
			// Rebuilds HWCMODV as distinct values and HWIND as 1-based indices, adding "(MaxN)" to
			// models with a listed prefix, where a MAXPU of 0 is shown as 30. For example, models
			// [P, P, Q] with P listed and MAXPU 190 give HWCMODV "P(Max190) Q" and HWIND "1 1 2 ".
			if (maxpu != null) {
				List<String> values = new ArrayList<String>(hwc.length());
				int [] indices = new int[hwc.length()];

				for (int i=0; i < hwc.length(); i++) {
					String item = hwc.i(i);
					if (hwc.i(i).startsWith("3907") 
							|| hwc.i(i).startsWith("8561") 
							|| hwc.i(i).startsWith("8562") 
							|| hwc.i(i).startsWith("3931") 
							|| hwc.i(i).startsWith("3932") 
							|| hwc.i(i).startsWith("9175") 
							) {
						item = hwc.i(i) + "(Max"+CDouble.toString((maxpu.i(i) == 0.0) ? 30.0 : maxpu.i(i), 0)+")";
					}
					int j = 0;
					for ( ; j < values.size(); j++) {
						if (values.get(j).equals(item))
							break;
					}
					if (j ==  values.size()) { // not found
						values.add(item);
					}
					indices[i] = j+1;
				}
				String hwcmodv = "";
				for (int k = 0; k < values.size(); k++)
					hwcmodv += values.get(k)+" ";
				String hwind = "";
				boolean singleValue = true;
				for (int k=0; k < indices.length; k++) {
					hwind += CInteger.toString(indices[k])+" ";
					if (indices[0] != indices[k])
						singleValue = false;
				}
				setText("HWCMODV", hwcmodv.trim());
				// When every interval points at the same value, HWIND is stored as that single
				// number instead of a list.
				setText("HWIND", singleValue ? Integer.toString(indices[0]) : hwind);
			}
		}
		CPV cpus = getVector("CMIND"); 
		// CMIND values that differ between intervals mean the CPU model changes during the study,
		// which adds a warning.
		if (cpus.min() != cpus.max()) { // mixed model
			Object [] args = new Object[1];
			args[0] =  getText("CECID");
			msgs.add(new Message(Message.WARNING, MessageFormat.format(getLabels().getString("cecChange"), args )));
		}
		if ("FF".equals(getText("VC"))) { // VM found
				Object [] args = new Object[1];
				args[0] =  getText("CECID");
				msgs.add(new Message(Message.ERROR, MessageFormat.format(getLabels().getString("vmFound"), args )));
		}	
		
	}
	
	/**
	 * Keeps PHYSICAL and every LPAR that has a positive maximum in any pool. With utilization set
	 * it looks at the time fields (index 0); otherwise it looks at the PU count fields (index 1).
	 * When nothing is to be removed it returns early, and the deletion is not recorded for undo
	 * because cc, the message and ud are all null.
	 */
	public void deleteInactiveLpars(boolean utilization) {
		String [] cps = new String[] {"LPPCTM", "LPPRC"};
		String [] icf = new String[] {"LPPITM", "LPPRI"};
		String [] ifl = new String[] {"LPPLTM", "LPPRL"};
		String [] zap = new String[] {"LPPZTM", "LPPRZ"};
		String [] zip = new String[] {"LPPPTM", "LPPRP"};
		int        in = utilization ? 0 : 1;
		String [] lpars = getStringArray("LPAR");
		DecimalFormat df = new DecimalFormat("##");
		boolean [] notToDelete = new boolean[lpars.length];
		boolean somethingToDo = false;
		for (int i=0; i <lpars.length; i++) {
			String no = df.format(i+1);
			if (  "PHYSICAL".equals(lpars[i]) || 
					getVector(cps[in]+no).max() > 0.0  ||
					getVector(zap[in]+no).max() > 0.0  ||
					getVector(icf[in]+no).max() > 0.0 ||
					getVector(ifl[in]+no).max() > 0.0  ||
					getVector(zip[in]+no).max() > 0.0 
				)
				notToDelete[i] = true;
			else
				somethingToDo = true;
		}
		if (!somethingToDo) {// there is no need to bother
			return;
		}
		deleteLPARs(null,notToDelete, null, null);
	}
	
	/**
	 * notToDelete must have one entry per LPAR in array order. Deleted numbers are wiped first,
	 * and survivors then move down to close the gaps. For example, [A,B,C] with [true,false,true]
	 * wipes number 2, moves C's fields from 3 to 2, and leaves the LPAR array as [A,C].
	 */
	public void deleteLPARs(CConst cc, boolean [] notToDelete, String undoMsg, UpdateDescriptor ud) {
		String [] lpars = getStringArray("LPAR");
		DecimalFormat df = new DecimalFormat("##");
		int newCount = 0;
		int i;
		for (i=0; i < notToDelete.length; i++) {
			if (notToDelete[i])
				newCount++;
			else
				wipeOutNumber(cc, df.format(i+1), undoMsg);
		}
		String [] newLpars  = new String[newCount];
		int newNo = 0;
		int [] newNumbers  = new int[lpars.length]; // for remapping
		// Working upward keeps each target number free: newNo is never larger than i, so its slot
		// has already been wiped or moved out. newNumbers stores the 0-based new position, or -1
		// for a deleted LPAR.
		for (i=0; i < lpars.length; i++) {
			if (notToDelete[i]) {	
				newNumbers[i] = newNo;
				newLpars[newNo] = lpars[i];
				if (newNo != i) {
					moveLPARFields(cc, df.format(newNo+1), df.format(i+1), undoMsg);
				}
				newNo++;
			}
			else
				newNumbers[i] = -1;
		}
		
		// now fix SYS segments

		ArrayList<SYS> sys2Del = new ArrayList<SYS>(5);
		for (SYS sys:getSubSegmentList(SYS.class)) {
			int lparNo = sys.getInt("LPARNO");
			int newLparNo = newNumbers[lparNo-1];
			if (newLparNo == -1) {
				sys2Del.add(sys);
			}
			else {
				sys.setInt(cc,"LPARNO", 1+ newNumbers[lparNo-1], undoMsg);
			}
		}
		// With a null UpdateDescriptor the segment is deleted without undo or update tracking.
		for (SYS sys:sys2Del) {
			if (ud == null)
				sys.deleteSeg();
			else
				sys.deleteSeg(cc,undoMsg,ud);
		}
		
		ArrayList<CF> cf2Del = new ArrayList<CF>(5);
		for (CF cf:getSubSegmentList(CF.class)) {
			int lparNo = cf.getInt("LPARNO");
			int newLparNo = newNumbers[lparNo-1];
			if (newLparNo == -1) {
				cf2Del.add(cf);
			}
			else {
				cf.setInt(cc,"LPARNO", 1+ newNumbers[lparNo-1], undoMsg);
			}
		}

		for (CF cf:cf2Del) {
			if (ud == null)
				cf.deleteSeg();
			else
				cf.deleteSeg(cc,undoMsg,ud);
		}
		
		// VRPR LP is rewritten with setText without cc or undo, and a VRPR that points at a
		// deleted LPAR is deleted straight away.
		for (VRPR vrpr:getSubSegmentList(VRPR.class)) {
			int lp = Integer.parseInt(vrpr.getText("LP"));
			int newNumber = newNumbers[lp - 1];
			if (newNumber != -1)
				vrpr.setText("LP", Integer.toString(newNumber + 1));
			else
				vrpr.deleteSeg();
		}
		
		// now the optional arrays

		setStringArray(cc, "LPAR", newLpars, undoMsg);
	
		// The optional per-LPAR arrays LPCL, LPCS and LPES shrink by the same number of entries as
		// the LPAR array.
		int noToDelete = notToDelete.length - newCount;
		updateArrayFields(cc,"LPCL", noToDelete, notToDelete, undoMsg);
		updateArrayFields(cc,"LPCS", noToDelete, notToDelete, undoMsg);
		updateArrayFields(cc,"LPES", noToDelete, notToDelete, undoMsg);
	}
	
	/**
	 * Keeps the entries whose notToDelete flag is set; the array must be as long as notToDelete.
	 */
	private void updateArrayFields(CConst cc, String field, int noToDelete, boolean [] notToDelete, String undoMsg) {
		if (hasField(field)) {
			String [] oField = getStringArray(field);
			String [] newField = new String[oField.length - noToDelete];
			int j = 0;
			for (int i=0; i < oField.length; i++) {
				if (notToDelete[i]) {
					newField[j++] = oField[i];
				}
			}
			setStringArray(cc, field,newField, undoMsg);
		}
	}
	
	/**
	 * Requires PHYSICAL to be the last LPAR and moves its numbered fields up by one, for example
	 * from 4 to 5 with four LPARs. The LPAR array itself is not changed, so number 4 is left
	 * without these fields.
	 */
	public void movePhysicalOut(CConst cc, String desc) {
		String [] lpars = getStringArray("LPAR");
		if (!"PHYSICAL".equals(lpars[lpars.length-1]))
			throw new CP2KLogicException("CEC.movePhysicalOut last lpar is not PHYSICAL");
		DecimalFormat df = new DecimalFormat("##");
		String oldNumber = df.format(lpars.length);
		String newNumber = df.format(lpars.length+1);
		moveLPARFields(cc, newNumber, oldNumber, desc);
	}
	
	private void moveLPARFields(CConst cc, String newS, String oldS,  String desc) {
		for (int i=0; i < lparNumbersFields.length; i++) {
			moveField(cc, lparNumbersFields[i], newS, oldS, desc);
		}
	}
	/**
	 * Moves a field only when it exists under the old number. The field is removed before the
	 * value is set under the new number, both with the same undo message.
	 */
	private void moveField(CConst cc, String prefix, String newS, String oldS,  String desc) {
		if (hasField(prefix+oldS)) {
			String v = getText(prefix+oldS);
			removeField(cc, prefix+oldS, desc);
			setText(cc, prefix+newS, v, desc);
		}
	}
	/**
	 * Removes every per-LPAR field carrying this number.
	 */
	private void wipeOutNumber(CConst cc, String number, String desc) {
		for (int i=0; i < lparNumbersFields.length; i++) {
			removeField(cc, lparNumbersFields[i]+number, desc);
		}
	}

	/**
	 * Adds up the CP, zAAP, zIIP, ICF and IFL PU counts of the named LPAR for each interval. It
	 * throws CP2KLogicException when the name is not in the LPAR array.
	 */
	public CPV getLparPUs(String lpar) {
		String [] lpars = getStringArray("LPAR");
		int ln;
		for (ln = 0; ln < lpars.length; ln++) {
			if (lpar.equals(lpars[ln]))
				break;
		}
		if (ln == lpars.length) {
			throw new CP2KLogicException("CEC.lparPUs in valid lpar name presented = "+lpar);
		}
		CPV rtn = CPV.newCPV(this);
		DecimalFormat df = new DecimalFormat("#0");
		rtn = getVector("LPPRC"+df.format(ln+1));
		rtn = rtn.add(getVector("LPPRZ"+df.format(ln+1)));
		rtn = rtn.add(getVector("LPPRP"+df.format(ln+1)));
		rtn = rtn.add(getVector("LPPRI"+df.format(ln+1)));
		rtn = rtn.add(getVector("LPPRL"+df.format(ln+1)));
		return rtn;
	}
	
	/**
	 * Returns an SDP averaged by MIPS, sum(mips*sdp)/sum(mips), where the MIPS weights come from
	 * elements 1, 4 or 7 of getITRR for each SYS or CF. For example, SYS values of 100 MIPS at 0.2
	 * and 300 MIPS at 0.6 give 0.5.
	 */
	public double getSDP(CConst cc, int sdpPool, boolean before){
		double prod = 0.0;
		double sum  = 0.0;
		PowerModelCEC pm = cc.getMCC(before).getMc(this).getMp().getPm();
		if (sdpPool != SDPPoolICF) {
			for (SYS sys: getSubSegmentList(SYS.class)) {
				double mips = 0.0;
				// SDPPoolAll uses every SYS with element 1 and getSDP, and continue skips the
				// CP/IFL test below.
				if (sdpPool == SDPPoolAll) {
					mips = pm.getITRR(sys.getLPARName())[1];
					prod += mips*sys.getSDP(); sum += mips;
				}
				if ( sdpPool == SDPPoolzAAP || sdpPool == SDPPoolNonCP){
					mips = pm.getITRR(sys.getLPARName())[4];
					prod += mips * sys.getSDPzAAP(); sum += mips;
				}
				if ( sdpPool == SDPPoolzIIP || sdpPool == SDPPoolNonCP){
					mips = pm.getITRR(sys.getLPARName())[7];
					prod += mips * sys.getSDPzIIP(); sum += mips;
				}
				if (sdpPool == SDPPoolAll)
					continue;
				
				CPV cps; CPV ifl;
				// In PA and B4A mode the PU counts come from the CEC fields numbered by the SYS
				// LPARNO; otherwise they come from the SYS itself. A SYS whose CP and IFL maxima
				// are equal counts for neither pool.
				if (!inPAMode() && !inB4AMode()) {
					cps = sys.getVector("LPPRC");
					ifl = sys.getVector("LPPRL");
				}
				else { 
					cps= getVector("LPPRC"+sys.getText("LPARNO"));
					ifl= getVector("LPPRL"+sys.getText("LPARNO"));
				}
				if (sdpPool == SDPPoolCP && cps.max() > ifl.max()) {
					mips = pm.getITRR(sys.getLPARName())[1];
					prod += mips * sys.getSDP();
					sum  += mips;
				}
				else if ((sdpPool == SDPPoolIFL || sdpPool == SDPPoolNonCP) && cps.max() < ifl.max()) {
					mips = pm.getITRR(sys.getLPARName())[1];
					prod += mips * sys.getSDP();
					sum  += mips;
				}
			}
		}

		// CF segments contribute only for SDPPoolAll, SDPPoolICF and SDPPoolNonCP.
		if ( sdpPool != SDPPoolCP && sdpPool != SDPPoolIFL && sdpPool != SDPPoolzAAP && sdpPool != SDPPoolzIIP) {
			for (CF cf: getSubSegmentList(CF.class)) {
				double mips = pm.getITRR(cf.getText("CFNAME"))[1];
				double sat  = cf.getSDP();
				prod += mips * sat;
				sum += mips;
			}
		}
		// With no MIPS weight at all, the single pools fall back to the ProfileData defaults,
		// while SDPPoolAll and SDPPoolNonCP return 0.0.
		if (sum == 0.0) {
			if (sdpPool == SDPPoolCP)
				return ProfileData.getSDPForCPs();
			if (sdpPool == SDPPoolICF)
				return ProfileData.getSDPForICF();
			if (sdpPool == SDPPoolIFL)
				return ProfileData.getSDPForIFL();
			if (sdpPool == SDPPoolzAAP)
				return ProfileData.getSDPForZAAP();
			if (sdpPool == SDPPoolzIIP)
				return ProfileData.getSDPForZiip();
		}
		return (sum == 0.0) ? 0.0 : prod / sum;
	}	
	/**
	 * Writes sdp to the same SYS and CF fields that getSDP reads for each pool, all inside one
	 * multi-step undo. SDPPoolAll sets SAT, SATZAAP and SATZIIP on every SYS and SAT on every CF.
	 * SDPPoolNonCP reaches the final else branch for SYS segments but matches neither test there,
	 * so only CF SAT values change.
	 */
	public void setSDP(CConst cc, double sdp, int sdpPool, String undoMsg) {
		cc.getModel().undo.startMulti();
		if (sdpPool != SDPPoolICF) {
			for (SYSG sys: getSubSegmentList(SYS.class)) {
				if (sdpPool == SDPPoolAll) {
					sys.setDouble(cc, "SAT", sdp, undoMsg);
					sys.setDouble(cc, "SATZAAP", sdp, undoMsg);
					sys.setDouble(cc, "SATZIIP", sdp, undoMsg);
				}
				else if ( sdpPool == SDPPoolzAAP){
					sys.setDouble(cc, "SATZAAP", sdp, undoMsg);
				}
				else if ( sdpPool == SDPPoolzIIP){
					sys.setDouble(cc, "SATZIIP", sdp, undoMsg);
				}
				else {
					CPV cps; CPV ifl;
					if (!inPAMode() && !inB4AMode()) {
						cps = sys.getVector("LPPRC");
						ifl = sys.getVector("LPPRL");
					}
					else { 
						cps= getVector("LPPRC"+sys.getText("LPARNO"));
						ifl= getVector("LPPRL"+sys.getText("LPARNO"));
					}
					if (sdpPool == SDPPoolCP && cps.max() > ifl.max()) {
						sys.setDouble(cc, "SAT", sdp, undoMsg);
					}
					else if (sdpPool == SDPPoolIFL && cps.max() < ifl.max()) {
						sys.setDouble(cc, "SAT", sdp, undoMsg);
					}
				}
			}
		}

		if ( sdpPool != SDPPoolCP && sdpPool != SDPPoolIFL && sdpPool != SDPPoolzAAP && sdpPool != SDPPoolzIIP) {
			for (CF cf: getSubSegmentList(CF.class)) {
				cf.setDouble(cc, "SAT", sdp, undoMsg);
			}
		}
		cc.getModel().undo.endMulti(undoMsg);
	}
	
	/**
	 * Two CECs are equal when they have the same CECID; any other Base is not equal.
	 */
	public boolean equals(Base compare) {
		if (!(compare instanceof CEC))
			return false;
		if (compare.getText("CECID").equals(getText("CECID")))
			return true;
		return false;
	}
	/**
	 * False in CP mode or when the consumption is not in MIPS. Otherwise it is true if any LPAR
	 * carries a field that starts with type, or any work segment shows a positive potential time.
	 * A workPotential of 0 selects zAAP potential time and any other value selects zIIP.
	 */
	public boolean specPurposeAreValid(CConst cc, String type, int workPotential, boolean before) {
		if (inCPMode())
			return false;
		MipsConsumed mc = cc.getMCC(before).getMc(this);
		if (!mc.isMips())
			return false;
		// In PA and B4A mode the fields are numbered CEC fields and the work segments are read
		// from the CEC; otherwise both are checked on each SYS.
		if (inPAMode() || inB4AMode()) {
			String [] lpars = getStringArray("LPAR");
			DecimalFormat df = new DecimalFormat("##");
			for (int i=0; i < lpars.length; i++) {
				if (hasField(type+df.format(i+1)))
					return true;
			}
			for (WORKG w:getSubSegmentListWork(getWorkClass())) {
				CPV ptime = (workPotential == 0) ? w.getzAAPPotentialTime(this) : w.getzIIPPotentialTime(this);
				if (ptime.max() > 0.0)
					return true;
			}
			return false;
		}
		for (SYS sys:getSubSegmentList(SYS.class)) {
			if (sys.hasField(type))
				return true;
			for (WORKG w:sys.getSubSegmentList(getWorkClass())) { 
				CPV ptime = (workPotential == 0) ? w.getzAAPPotentialTime(this) : w.getzIIPPotentialTime(this);
				if (ptime.max() > 0.0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True when the zIIP check passes. Otherwise the zAAP check is tried, but only when some
	 * ALTCPU has ZNZ set.
	 */
	public boolean ziipAnalysisIsValidWLM(CConst cc, boolean before) {
		if (inCPMode()) 
			return false;
		MipsConsumed mc = cc.getMCC(before).getMc(this);
		if (!mc.isMips()) 
			return false;
		
		if (specPurposeAreValid(cc, "LPPRP", 1,before))
			return true;
		
		for (ALTCPU alt:getSubSegmentList(ALTCPU.class)) {
			if (!alt.getBool("ZNZ")) {
				continue;
			}
			if (specPurposeAreValid(cc, "LPPRZ", 0, before)) {
				return true;
			}	
		}
		return false;
	}


	/**
	 * Valid only in PA mode, with a non-zero average CPV and consumption measured in MIPS.
	 */
	public boolean ziipAnalysisIsValidDRDAIPSec(CConst cc, boolean before) {
		if (!inPAMode())
			return false;
		CPV cps = getVector("CPV");
		if (cps.avg() == 0)// funny system with no CPs
			return false;
		MipsConsumed mc = cc.getMCC(before).getMc(this);
		if (!mc.isMips()) 
			return false;
		return true;
		
	}	
	
	/**
	 * Returns, for each interval, the logical PUs of the chosen pool (C, I, L, Z or P) divided by
	 * its real PUs. LPARs with weight -1 are not counted as logical, and their PUs are taken off
	 * the real count instead. For example, 10 real PUs, LPAR1 with weight 50 and 4 PUs, and LPAR2
	 * with weight -1 and 2 PUs give 4/8 = 0.5.
	 */
	public CPV getLCPtoRCP(CConst cc, String poolType) {
		if (!inPAMode() && !inB4AMode())
			throw new CP2KLogicException("CEC.getLCPtoRCP() is not valid in Capacity Planning mode.");
		// The before model is used when the CEC is in B4A mode.
		MIPSAndPUs mp = cc.getMCC(inB4AMode()).getMc(this).getMp();
		String logicalString; CPV real;
		if (poolType.equals("C")) {
			logicalString="LPPRC"; real = mp.getCPs();
		}
		else if (poolType.equals("I")) {
			logicalString="LPPRI"; real = mp.getICFs();
		}
		else if (poolType.equals("L")) {
			logicalString="LPPRL"; real = mp.getIFLs();
		}
		else if (poolType.equals("Z")) {
			logicalString="LPPRZ"; real = mp.getZAAPs();
		}
		else if (poolType.equals("P")) {
			logicalString="LPPRP"; real = mp.getZIIPs();
		}
		else {
			throw new CP2KLogicException("CEC.getLCPtoRCP() invalid parameter <"+poolType+">");
		}

		String [] lpars = getStringArray("LPAR");
		DecimalFormat df = new DecimalFormat("#0");
		CPV logical = CPV.newCPV(this);
		for (int i=0; i < lpars.length; i++) {
			if (lpars[i].equals("PHYSICAL"))
				continue;
			String no = df.format(i+1);
			CPV weight = getVector("LPWT"+no);
			CPV pusInLpar = getVector(logicalString+no);
			if (weight.min() >= 0.0) {
				logical = logical.add(pusInLpar);
			}
			else {
				// If every interval has weight -1, the whole vector is taken off the real count; a
				// mix of weights is split interval by interval.
				if (weight.max() == -1.0) {
					real = real.sub(pusInLpar);
				}
				else {
					double [] logicalA = logical.asDoubleA();
					double [] realA = real.asDoubleA();
					for (int j=0; j < realA.length; j++) {
						if (weight.i(j) == -1.0) {
							realA[j] -= pusInLpar.i(j);
						}
						else {
							logicalA[j] += pusInLpar.i(j);
						}
					}
					logical = CPV.newCPV(this, logicalA);
					real = CPV.newCPV(this, realA);
				}
			}
		}
		return logical.divZ(real);
	}

	/**
	 * Both LPAR numbers are 0-based. Only fields present on the source are copied, and fields
	 * already on this CEC that the source lacks are kept.
	 */
	public void copyLPARFields(CConst cc, CECG origCEC, int oLparNo, int nLparNo, String undoMsg) {	
		DecimalFormat df = new DecimalFormat("##");
		String oldNo = df.format(oLparNo+1);
		String newNo = df.format(nLparNo+1);
		for (int i=0; i < lparNumbersFields.length; i++) {
			if (origCEC.hasField(lparNumbersFields[i]+oldNo))
				setText(cc, lparNumbersFields[i]+newNo, origCEC.getText(lparNumbersFields[i]+oldNo), undoMsg);	
		}	
	}
	/**
	 * In PA and B4A mode the names come from the LPAR array; otherwise they are the SYS LPAR names
	 * followed by the CF LPAR names.
	 */
	public String [] getLPARNames() {
		if (inPAMode() || inB4AMode()) {
			return getStringArray("LPAR");
		}
		List<SYS> sysL = getSubSegmentList(SYS.class);
		List<CF> cfL = getSubSegmentList(CF.class);
		String [] rtn = new String[sysL.size()+cfL.size()];
		int ind = 0;
		for (SYSG sys:sysL) {
			rtn[ind++] = sys.getText("LPAR");
		}
		for (CF cf:cfL) {
			rtn[ind++] = cf.getText("LPAR");
		}
		return rtn;
	}
	
	/**
	 * Copies the ALTCPU segments into an array first, because deleting them changes the child
	 * list. Returns true when at least one was removed.
	 */
	public boolean removeAlts(CConst cc, String undoMsg, UpdateDescriptor ud) {  // don't even try to fix alts
		List<ALTCPU> ac = getSubSegmentList(ALTCPU.class);
		ALTCPU [] aca = new ALTCPU[ac.size()];
		int index = 0;
		for (ALTCPU a:ac) {
			aca[index++] = a;
		}
		for (int i=0; i<aca.length; i++) {
			aca[i].deleteSeg(cc,undoMsg,ud);
		}
		boolean rtn = false;
		if (aca.length > 0)
			rtn = true;
		return rtn;
	}
}
