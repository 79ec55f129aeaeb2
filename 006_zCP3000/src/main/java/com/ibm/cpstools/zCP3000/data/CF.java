/*
 * Wraps a coupling facility LPAR element. It reads the CFS, CFL and CFE elements below it,
 * building fresh wrappers over the live DOM nodes on each call. It also edits the model: it
 * normalises link type names, and it deletes, renames or moves the CF between CECs. Each of these
 * edits is grouped into one undo step with startMulti and endMulti, recorded in an
 * UpdateDescriptor, and finished with doUpdateMIPS. Whether the CF's LPAR is identified by LPARNO,
 * LPAR or CFNAME depends on the model's mode.
 */
package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.CFPanel.Link.Link_Utilities;
import com.ibm.cpstools.zCP3000.Profile.ProfileData;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexCalculations;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConstants;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Coupling facility LPAR segment. Holds CFS (structure), CFL (link)
 * and CFE (coupling facility effect) children.
 */
public class CF extends SYSG implements NeedsEditing {

	public CF(Node n, Schema schema) {
		super(n, schema);
	}

	public CF(CF n) {
		super(n.e, n.schema);
	}

	public CF() {}
	
	/**
	 * Coupling Facility Structure
	 */
	public List<CFS> getCFS() {
		// getElementsByTagName searches all descendants, not only direct children.
		NodeList nl = ((Element)e).getElementsByTagName("CFS");
		ArrayList<CFS> al = new ArrayList<CFS>(nl.getLength());
		int nll = nl.getLength();
		for(int i=0; i<nll; i++) {
			al.add(new CFS(nl.item(i), schema));
		}
		return al;
	}
	
	public CFS getCFS(String strName) {
		NodeList nl = ((Element)e).getElementsByTagName("CFS");
		int nll = nl.getLength();
		for(int i=0; i<nll; i++) {
			NamedNodeMap map = nl.item(i).getAttributes();
			Node item = map.getNamedItem("STRNAME");
			// Each CFS element is expected to carry a STRNAME attribute. The first match is
			// returned.
			if(strName.equals(item.getNodeValue()))
				return new CFS(nl.item(i), schema);
		}
		return null;
	}
	
	/**
	 * Coupling Facility Link
	 */
	public List<CFL> getCFL() {
		NodeList nl = ((Element)e).getElementsByTagName("CFL");
		ArrayList<CFL> al = new ArrayList<CFL>(nl.getLength());
		int nll = nl.getLength();
		for(int i=0; i<nll; i++) {
			al.add(new CFL(nl.item(i), schema));
		}
		return al;
	}

	public List<CFL> getCFL(String sysid) {
		NodeList nl = ((Element)e).getElementsByTagName("CFL");
		ArrayList<CFL> al = new ArrayList<CFL>(nl.getLength());
		int nll = nl.getLength();
		for(int i=0; i<nll; i++) {
		    Element e = (Element) nl.item(i);
			// Elements without a SYSID attribute are skipped, so the result may be empty.
			if (e.hasAttribute("SYSID") && sysid.equals(e.getAttribute("SYSID")))
				al.add(new CFL(nl.item(i), schema));
		}
		return al;
	}

	public CFL getCFL(String sysid, String chpid) {
		NodeList nl = ((Element)e).getElementsByTagName("CFL");
		int nll = nl.getLength();
		for(int i=0; i<nll; i++) {
			Element e = (Element) nl.item(i);
			// Both SYSID and HCPI must match. The first matching link is returned, or null if none
			// matches.
			if (e.hasAttribute("SYSID") && sysid.equals(e.getAttribute("SYSID")) && chpid.equals(e.getAttribute("HCPI")))
				return new CFL(nl.item(i), schema);
		}
		return null;
	}
	
	/**
	 * Coupling Facility Effect
	 */
	public List<CFE> getCFE() {
		NodeList nl = ((Element)e).getElementsByTagName("CFE");
		ArrayList<CFE> al = new ArrayList<CFE>(nl.getLength());
		int nll = nl.getLength();
		for(int i=0; i<nll; i++) {
			al.add(new CFE(nl.item(i), schema));
		}
		return al;
	}

	/**
	 * get system id connections
	 */
	public List<String> sys2Cf() {
		// A SYSID array on the CF takes precedence. Without one, the SYS values of the CFE
		// children are collected in a HashSet, which drops duplicates and does not keep their
		// order.
		if (hasField("SYSID")) {
			return Arrays.asList(getStringArray("SYSID"));
		}
		HashSet<String> hs = new HashSet<String>(100);
		for (CFE cfe: getSubSegmentList(CFE.class)) {
			hs.add(cfe.getText("SYS"));
		}
		return new ArrayList<String>(hs);
	}

	@Override
	public void edit(CConst cc, CP2KParseErrorHandler eh, List<Message> msgs) {
		EDF edf = EDF.createEDF(cc.getModel());
		// Nothing is edited unless both HPTSID and SYSID are present.
		if (!hasField("HPTSID") || !hasField("SYSID")) return;
		String hptsid = getText("HPTSID");
		List<SYS> sysList = edf.getSYSsForSysplex(hptsid);
		List<String> sysids = Arrays.asList(getStringArray("SYSID"));
		List<String> allLinkTypes = SysplexConstants.getLinkTypes();
		try {
			for (SYS sys: sysList) {
				// The system's position in the SYSID array picks the attribute to read. For
				// example, index 0 reads LNKTYP1.
				int i = sysids.indexOf(sys.getText("SYSID"));
				if (i >= 0) {
					String attribute = "LNKTYP" + (i+1);
					String[] lnktypes = getStringArray(attribute);
					for (int j = 0; j < lnktypes.length; j++) {
						String lnktyp = lnktypes[j];
						// "InfiniBand" becomes "IFB", and any longer value keeps its suffix, so
						// "InfiniBandX" becomes "IFBX". The translated name is used only for the
						// validity lookup.
						if (lnktyp.equals("InfiniBand")) {
							lnktyp = "IFB";
						} else if (lnktyp.startsWith("InfiniBand")) {
							lnktyp = "IFB" + lnktyp.substring("InfiniBand".length());
						}
						// An unrecognised link type is replaced only when exactly one valid type
						// fits. Otherwise it is left as it is.
						if (allLinkTypes.indexOf(lnktyp) < 0) {
							//unknown link type: replace it if exactly one valid type matches
							Vector<String> validTypes = Link_Utilities.getValidLinkTypes(this, sys, lnktyp);
							if (validTypes.size() == 1) {
								lnktypes[j] = validTypes.get(0);
							}
						}
					}
					// The whole array is written back for every matched system, even when nothing
					// in it changed.
					CPXML.setStringArray(e, attribute, lnktypes);
				}
			}
		} catch(ArrayIndexOutOfBoundsException e) {
		} catch(NullPointerException e) {
		}
	}

	/**
	 * Deletes the LPAR of this CF from its CEC.
	 */
	public void deleteCF(CConst cc, String undoMsg, UpdateDescriptor ud) {
		// notToDelete is true for every LPAR whose name differs from CFNAME. For example, {A, CF1,
		// B} with CFNAME CF1 gives {true, false, true}, so only the matching entries are deleted.
		String cfName = getText("CFNAME");
		CEC cec = (CEC)getParent();
		String[] lparName = cec.getStringArray("LPAR");
		boolean[] notToDelete = new boolean[lparName.length];
		for (int i = 0; i < lparName.length; i++) {
			if (!cfName.equals(lparName[i])) {
				notToDelete[i] = true;
			}
		}
		cc.getModel().undo.startMulti();
		cec.deleteLPARs(cc, notToDelete, undoMsg, ud);
		UpdateDescriptor mud;
		mud = ud == null ? mud = new UpdateDescriptor() : ud;
		cc.getModel().undo.endMulti(undoMsg);
		mud.addChangedSegment(cec);
		// Only a caller that passes no descriptor gets the MIPS update here. Otherwise the caller
		// is left to run it.
		if (ud == null) {
			cc.getModel().doUpdateMIPS(mud);
		}
	}

	public String renameCF(CConst cc, String newName) {
		// If any CF in the model already uses newName, the SELInUse label text is returned and
		// nothing changes. This includes this CF when the name is unchanged. Success returns null.
		CF cfn = findCF(cc, newName);
		if(cfn != null)
			return getLabels().getString("SELInUse");
		// The old name is read before setText overwrites it, because it is needed to find the LPAR
		// array entry.
		String oldName = getText("CFNAME");
		cc.getModel().undo.startMulti();
		setText(cc, "CFNAME", newName, getLabels().getString("mdlRenCF"));
		UpdateDescriptor ud = new UpdateDescriptor();
		if (inPAMode() || inB4AMode()) {
			CECG cec = (CECG) getParent();
			String[] lpars = cec.getStringArray("LPAR");
			// Only the first entry equal to the old name is renamed.
			for (int i = 0; i < lpars.length; i++) {
				if (lpars[i].equals(oldName)) {
					lpars[i] = newName;
					break;
				}
			}
			cec.setStringArray(cc, "LPAR", lpars, getLabels().getString("mdlRenCF"));
			// Every ALTCPU under the parent CEC is deleted as part of the rename.
			List<ALTCPU> alts = getParent().getSubSegmentList(ALTCPU.class);
			for(ALTCPU alt: alts) {
				alt.deleteSeg(cc, getLabels().getString("mdlMoveSYS"), ud);
			}
			ud.addChangedSegment(cec);
		} else if (inCPMode()) {
			// In CP mode the CF's own LPAR text is renamed as well. In QM mode only CFNAME
			// changes.
			setText(cc, "LPAR", newName, getLabels().getString("mdlRenCF"));
			List<ALTCPU> alts = getParent().getSubSegmentList(ALTCPU.class);
			for(ALTCPU alt: alts) {
				alt.deleteSeg(cc, getLabels().getString("mdlMoveSYS"), ud);
			}
		}
		cc.getModel().undo.endMulti();
		ud.addChangedSegment(this);
		cc.getModel().doUpdateMIPS(ud);
		return null;
	}

	public static CF findCF(CConst cc, String name) {
		for(Object sg : EDF.createEDF(cc.getModel()).getSubSegmentList(CF.class)) {
			if(name.equals(((CF)sg).getText("CFNAME")))
				return (CF)sg;
		}
		return null;
	}
	
	public String[] moveCFtoCEC(CConst cc, CEC cec, String targetLparName) {
		return moveCFtoCEC(cc, null, null, cec, targetLparName);
	}

	/**
	* @param ud if null, then this method will close out the multi-undo
	*/
	public String[] moveCFtoCEC(CConst cc, UpdateDescriptor ud, String undoMsg, CEC cec, String lparName) {
		// When the caller passes a descriptor, the caller owns the multi-undo and its message.
		// Otherwise this method opens and closes the multi-undo with its own label.
		boolean closeTheMultiUndo = ud == null;
		if (ud == null) {
			ud =  new UpdateDescriptor();
			undoMsg = getLabels().getString("mdlMoveCF");
			cc.getModel().undo.startMulti();
		}
		String[] rtn = null;
    	// The PA path is taken when the target CEC is in PA mode or this CF is in B4A mode.
    	if (cec.inPAMode() || inB4AMode()) {
    		rtn = moveCFtoCEC_PA(cc, ud, undoMsg, cec, lparName);
    	} else {
    		rtn = moveCFtoCEC_QM(cc, ud, undoMsg, cec, lparName);
    	}
		if (closeTheMultiUndo) cc.getModel().undo.endMulti();
    	return rtn;
	}
	
	private String[] moveCFtoCEC_QM(CConst cc, UpdateDescriptor ud, String undoMsg, CEC cec, String LPARName) {
		// The result holds the target's CECID only when ALTCPU segments were deleted there.
		// Otherwise it is empty.
		Set<String> rtn = new HashSet<String>(2);
		if(inQMMode() && hasField("HPTSID"))
			cc.getPlexCache().warnAboutMovingCFLs("coupling facility", getText("HPTSID"), getText("CFNAME"));
		CEC origCEC = (CEC) getParent();
		SysplexCalculations.moveCFtoCEC(cc, this, cec, undoMsg, ud);
		// The CF is removed from its source first. LPARNO is then dropped, because it named a
		// position in the old CEC. Only after that is the CF inserted under the target.
		deleteSeg(cc, undoMsg, ud);
		removeField("LPARNO");
		cec.insertSegment(cc, this, undoMsg, ud);
		List<ALTCPU> rAlts = cec.getSubSegmentList(ALTCPU.class);
		boolean didit = false;
		for(ALTCPU alt : rAlts) {
			alt.deleteSeg(cc, getLabels().getString("mdlMoveSYS"), ud);
			didit = true;
		}
		if(didit)
			rtn.add(cec.getText("CECID"));
		ud.addChangedSegment(origCEC);
		ud.addChangedSegment(cec);
		cc.getModel().doUpdateMIPS(ud);
		return rtn.toArray(new String[0]);
	}

	private String[] moveCFtoCEC_PA(CConst cc, UpdateDescriptor ud, String undoMsg, CEC targetCEC, String targetLPAR) {
		String[] targetCecLparNames = targetCEC.getStringArray("LPAR");
		// A target equal to the VCNew label means a new LPAR. In that case nothing moves, and the
		// target's LPAR names come back unchanged.
		boolean replaceLpar = !targetLPAR.equals(getLabels().getString("VCNew"));
		if (!replaceLpar) return targetCecLparNames;
		
		Set<String> rtn = new HashSet<String>(2);
		CEC fromCEC = (CEC)getParent();
		// The name is read before deleteSeg, because it may be resolved through the parent CEC's
		// LPAR array.
		String fromLparName = getLPARName();
		deleteSeg(cc, undoMsg, ud); //CF being moved is removed from source CEC
		
		String[] fromCecLparNames = fromCEC.getStringArray("LPAR");
		
		// put this LPAR segment in place of the LPAR of some targetCEC
		// update the associated LPSCPN, LPSCPV, and LPWKN
		List<String> targetLpList = Arrays.asList(targetCecLparNames);
		// The new LPARNO is the one-based position of the target name. For example, names {P1, P2,
		// P3} with target P2 give 2. A name that is not found gives 0.
		int lparNoAttr = targetLpList.indexOf(targetLPAR) +1;
		if (replaceLpar) {
			setText("LPARNO", String.valueOf(lparNoAttr));
			Base targetPartition = targetCEC.getSYSorCFLPAR(targetLPAR);
			
			// if the target position is occupied by a CF, then just replace
			if (targetPartition instanceof CF) {
				// When a CF already occupies the slot, it is swapped for this one in place.
				targetPartition.replaceSegment(cc, this, undoMsg, ud);
			}
			// if the target position is occupied by a SYS, then replace and remove assoc CPV settings
			else {
				// When a SYS occupies the slot, it is deleted and this CF is inserted. The CEC's
				// per-slot fields then change: for slot 2, LPSCPN2 and LPSCPV2 are removed and
				// LPWKN2 becomes CFCC.
				targetPartition.deleteSeg(cc, undoMsg, ud);
				targetCEC.insertSegment(cc, this, undoMsg, ud);
				targetCEC.removeField(cc, "LPSCPN" + lparNoAttr, undoMsg);
				targetCEC.removeField(cc, "LPSCPV" + lparNoAttr, undoMsg);
				targetCEC.setText(cc, "LPWKN" + lparNoAttr, "CFCC", undoMsg);
			}
		}
		
		// The target's name list is written back unchanged. The CF picks up its slot's name
		// through LPARNO.
		targetCEC.setStringArray(cc, "LPAR", targetCecLparNames, undoMsg);
		//on the source cec, delete the LPAR that held this CF
		boolean[] n2d = new boolean[fromCecLparNames.length];
		// On the source CEC, only entries equal to the moved CF's old LPAR name are deleted.
		for (int i = 0; i < fromCecLparNames.length; i++) {
			if (!fromCecLparNames[i].equals(fromLparName)) {
				n2d[i] = true;
			}
		}
		fromCEC.deleteLPARs(cc, n2d, undoMsg, ud); 
		//PA mode returns empty array
		ud.addChangedSegment(fromCEC);
		ud.addChangedSegment(targetCEC);
		cc.getModel().doUpdateMIPS(ud);
		return rtn.toArray(new String[0]);
	}

	public void moveWork(CConst cc, WORK work, boolean move, UpdateDescriptor ud) {
		if (move == false) {
			return;
		}
		Node par = work.e.getParentNode();
		// The undo move is recorded with the old parent and position before deleteSeg detaches the
		// element. The WORK segment is then re-inserted under this CF.
		cc.getModel().undo.move(par, work.position(), work.e, getLabels().getString("mdlMoveWORK"));
		work.deleteSeg(cc, getLabels().getString("mdlMoveWORK"), ud);
		insertSegment(cc, work, getLabels().getString("mdlMoveWORK"), ud);
	}
	
	/**
	 * Changes dispatch mode 4 to 2 if the weights are "dedicated".
	 */
	public void changeThinInterruptOnDed(CConst cc, UpdateDescriptor ud, String undoMsg) {
		//only for QM mode
		if(ud == null || !getParent().inQMMode())
			return;
		// A negative minimum weight marks the LPAR as dedicated, for example weights {-1}. LPWI is
		// used when present, otherwise LPWT. The descriptor serves only as a guard.
		boolean isDedicated = getVector(hasField("LPWI") ? "LPWI" : "LPWT").min() < 0.0;
		if (isDedicated && hasField("DYNDISP")) {
			// Only dispatch mode 4 is lowered to 2. Any other value is left as it is.
			if (getInt("DYNDISP") == 4) {
				setInt(cc, "DYNDISP", 2, undoMsg);
			}
		}
	}
	

	/**
	* Sets the dispatch mode from the LPAR weight. For QM only
	*/
	public void matchDispatchModeToLparWeight(CConst cc, UpdateDescriptor ud, String undoMsg) {
		if(ud == null || !getParent().inQMMode())
			return;
		boolean isDedicated = getVector(hasField("LPWI") ? "LPWI" : "LPWT").min() < 0.0;
		// DYNDISP is always written: 2 when dedicated, 4 otherwise.
		int newDispatchMode = isDedicated ? 2 : 4;
		setInt(cc, "DYNDISP", newDispatchMode, undoMsg);
	}

	/**
	 * @return this LPAR sequence no
	 */
	public String getLPARNo() {
		// A stored LPARNO is returned as stored. Otherwise the position of CFNAME in the parent's
		// LPAR array is formatted as in CECG.getLPARNo, or null is returned when CFNAME is not
		// found.
		if(hasField("LPARNO"))
		    return getText("LPARNO");
		CECG cec = (CECG)getParent();
	    String[] lpars = cec.getStringArray("LPAR");
	    String myName = getText("CFNAME");
	    DecimalFormat df = new DecimalFormat("##");
	    for (int i = 0; i < lpars.length; i++) {
	        if (myName.equals(lpars[i])) {
	            return df.format(i+1);
	        }
	    }
	    return null;
	}
	
	@Override
    public String getLPARName() {
        if (hasField("LPAR")) {
            return getText("LPAR");
        }
        if (hasField("LPARNO")) {
            // LPARNO is one-based. An out-of-range value, such as 5 with three names, falls
            // through to CFNAME, while a non-numeric value throws NumberFormatException.
            int lpn = Integer.parseInt(getText("LPARNO")) - 1;
            List<String> lpars= Arrays.asList(getParent().getStringArray("LPAR"));
            try {
                return lpars.get(lpn);
            } catch (IndexOutOfBoundsException e) {
            }
        }
        return getText("CFNAME");
    }

    /**
	 * @return the "SAT" setting, or the default SDP for ICF
	 */
	public double getSDP() {
		// A SAT value overrides the profile's default for ICF.
		if (hasField("SAT")) {
			return getDouble("SAT");
		}
		return ProfileData.getSDPForICF();
	}
	
    public static final double WEIGHT_ASYNC = 0.7;
    public static final double WEIGHT_SYNC = 0.3;
}
