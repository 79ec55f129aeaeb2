package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;

public class BCUT extends Base {

	public BCUT(Node e, Schema schema) {
		super(e, schema);
	}

	// copy constructor
	public BCUT(BCUT t) {
		super(t.e, t.schema);
	}

	/**
	 * Find the systems to which the tape has been assigned.
	 * 
	 * @param model
	 *            Model
	 * @param name
	 *            String
	 * @return List
	 */
	public static List<String> sys2Bcut(Model model, String name) {
		// special case to find all tape in the model.
		// name is the "Multiple Tape" label defined in the Base properties
		// file.
		boolean anyTape = name
				.equals(RBMap.getRB("com.ibm.cpstools.zCP3000.data.Base").getString("MultipleTapeName"));

		// find all matches.
		List<String> rtn = new ArrayList<String>(30);
		for (SYSG sys : EDF.createEDF(model).getSubSegmentList(SYS.class)) {
			listBCUTsInSYS(name, rtn, sys, anyTape);
		}
		return rtn;
	}

	/*
	 * helper method to list all usages of the used BCUT in the specified SYS s.
	 * sys id is added to the list when the bcut is found within SYS
	 * 
	 * @param name used bcut to search for
	 * 
	 * @param rtn output list
	 * 
	 * @param sys SYS to search
	 */
	private static void listBCUTsInSYS(String name, List<String> rtn, SYSG sys, boolean anyTape) {
		for (BCUT bcu : sys.getSubSegmentList(BCUT.class)) {
			if (anyTape || bcu.getText("BCUID").equals(name)) {
				rtn.add(sys.getText("SYSID"));
				// Each SYS is listed at most once.
				break;
			}
		}
	}

	/**
	 * Generate a tooltip for a given bcu id
	 *
	 * @param cc
	 *            CConst to find the configuration
	 * @param aBcu
	 *            String the bcu to search for
	 * @return String the tooltip for the bcu
	 */
	public static String toolTip(CConst cc, String aBcu) {

		// Only the first BCUT with the id is used.
		for (BCUT bcu : EDF.createEDF(cc.getModel()).getSubSegmentList(BCUT.class)) {
			if (aBcu.equals(bcu.getText("BCUID"))) {
				String val = bcu.getText("CTYPE");
				// A blank CTYPE falls back to BCUTAPE1.
				if (val != null && !val.equals("")) {
					return val;
				} else {
					return bcu.getText("BCUTAPE1");
				}
			}
		}

		// No BCUT with this id gives an empty tooltip.
		return "";
	}

	/**
	 * Rename a bcu. Returns null if successful. Returns localized String if the
	 * name is used.
	 * 
	 * @param cc
	 *            CConst
	 * @param name
	 *            String
	 * @param newName
	 *            String
	 * @param collisionOk
	 *            boolean
	 * @return String
	 */
	public static String renameBCUT(CConst cc, String name, String newName,
			boolean collisionOk) {
		List<BCUT> bcut = findBCUT(cc, name);
		List<BCUT> bcutn = findBCUT(cc, newName);
		// An unknown name throws rather than returning a message.
		if (bcut.size() == 0) {
			throw new CP2KLogicException(
					"Model:renameBCUT BCUT (" + name + ") not found in model");
		} else if ((collisionOk != true) && (bcutn.size() != 0)) {
			return getLabels().getString("SELInUse");
		} else {
			// Groups every rename into one undo step.
			cc.getModel().undo.startMulti();
			BCUT bcuItem = null;
			for (Iterator<BCUT> i = bcut.iterator(); i.hasNext();) {
				bcuItem = i.next();
				bcuItem.setText(cc, "BCUID", newName,
						getLabels().getString("mdlRenBCU"));
			}
			cc.getModel().undo.endMulti();
			UpdateDescriptor ud = new UpdateDescriptor();
			// bcut is non-empty here, so bcuItem is never null. Only the last renamed segment goes
			// into the descriptor.
			ud.addChangedSegment(bcuItem);
			cc.getModel().doUpdate(ud);
			return null;
		}
	}

	/**
	 * Find for a BCUT return the configuration data
	 * 
	 * @param cc
	 *            CConst
	 * @param aBcut
	 *            String
	 * @return List
	 */
	public static List<BCUT> findBCUT(CConst cc, String aBcut) {
		List<BCUT> rtn = new ArrayList<BCUT>(40);
		for (BCUT bcut : EDF.createEDF(cc.getModel()).getSubSegmentList(BCUT.class)) {
			if (aBcut.equals(bcut.getText("BCUID"))) {
				rtn.add(bcut);
			}
		}
		return rtn;
	}

	/**
	 * delete BCUT segments. Removes the BCUT segments with this id from every
	 * SYS in the model.
	 * 
	 * @param cc
	 *            CConst for edit access to model
	 * @param name
	 *            String BCUT id to remove
	 * @param ud
	 *            UpdateDescriptor null or an active UD which is enhanced with
	 *            this operation by the deletion of the BCUT.
	 * @return boolean always true
	 */
	public static boolean deleteBCUT(CConst cc, String name, UpdateDescriptor ud) {
		cc.getModel().undo.startMulti();
		// When the caller passes a descriptor, it also owns the doUpdate call.
		UpdateDescriptor mud = ud == null ? new UpdateDescriptor() : ud;
		for (SYSG sys : EDF.createEDF(cc.getModel()).getSubSegmentList(SYS.class)) {
			// Repeats until the helper finds no BCUT, so each SYS ends with no BCUT segments with this id.
			for (BCUT bcut = deleteBCUTinSYS(cc, name, sys); bcut != null; bcut = deleteBCUTinSYS(cc, name, sys)) {
				mud.addChangedSegment(bcut);
			}
		}
		cc.getModel().undo.endMulti();
		if (ud == null) {
			cc.getModel().doUpdate(mud);
		}
		return true;
	}

	/**
	 * delete the first BCUT segment with the id within SYS. Returns BCUT segment
	 * removed
	 * 
	 * @param cc
	 *            CConst for edit access
	 * @param name
	 *            BCUT id
	 * @param sys
	 *            SYS to search
	 * @return removed BCUT or null if there is none
	 */
	private static BCUT deleteBCUTinSYS(CConst cc, String name, SYSG sys) {
		// A fresh list is fetched on every call, and the loop returns after the first removal.
		for (Iterator i = sys.getSubSegmentList(BCUT.class).iterator(); i.hasNext();) {
			BCUT bcut = (BCUT) i.next();
			if (name.equals(bcut.getText("BCUID"))) {
				// position() is evaluated before removeChild detaches the node.
				cc.getModel().undo.delete(sys.e, bcut.position(), sys.e.removeChild(bcut.e),
						getLabels().getString("mdlDelBCU"));
				return bcut;
			}
		}
		return null;
	}

}
