package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;

/**
 * edit() moves the legacy BCUIOSQ fields to their BCUQUE names.
 */
public class BCU extends Base implements NeedsEditing {

	public BCU(Node e, Schema schema) {
		super(e, schema);
	}

	// copy constructor
	public BCU(BCU b) {
		super(b.e, b.schema);
	}

	/**
	 * Find systems that use the BCU specified
	 * 
	 * @param model
	 *            Model
	 * @param name
	 *            String
	 * @return List
	 */
	public static List<String> sys2Bcu(Model model, String name) {
		// Each SYSID appears at most once, because the helper stops at the first match.
		List<String> rtn = new ArrayList<String>(30);
		for (SYSG sys : EDF.createEDF(model).getSubSegmentList(SYS.class)) {
			listBCUsInSYS(name, rtn, sys);
		}
		return rtn;
	}

	/**
	 * helper method to list all useages of the used BCU in the specified SYS.
	 * sys id is added to the list when the bcu is found within SYS
	 * 
	 * @param name
	 *            used bcu to search for
	 * @param rtn
	 *            output list
	 * @param sys
	 *            SYS to search
	 */
	private static void listBCUsInSYS(String name, List<String> rtn, SYSG sys) {
		for (BCU bcu : sys.getSubSegmentList(BCU.class)) {
			if (bcu.getText("BCUID").equals(name)) {
				rtn.add(sys.getText("SYSID"));
				break;
			}
		}
	}

	/**
	 * Find for a BCU return the configuration data
	 * 
	 * @param cc
	 *            CConst
	 * @param aBcu
	 *            String
	 * @return List
	 */
	public static List<BCU> findBCU(CConst cc, String aBcu) {
		List<BCU> rtn = new ArrayList<BCU>(40);
		// Searches every BCU in the model, so an id used in several SYS gives several entries.
		for (BCU bcu : EDF.createEDF(cc.getModel()).getSubSegmentList(BCU.class)) {
			if (aBcu.equals(bcu.getText("BCUID"))) {
				rtn.add(bcu);
			}
		}
		return rtn;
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
	public static String renameBCU(CConst cc, String name, String newName,
			boolean collisionOk) {
		List<BCU> bcu = findBCU(cc, name);
		List<BCU> bcun = findBCU(cc, newName);
		// An unknown name throws rather than returning a message.
		if (bcu.size() == 0) {
			throw new CP2KLogicException(
					"Model:renameBCU BCU (" + name + ") not found in model");
		} else if ((collisionOk != true) && (bcun.size() != 0)) {
			return getLabels().getString("SELInUse");
		} else {
			BCU bcuItem = null;
			// Groups every rename into one undo step.
			cc.getModel().undo.startMulti();
			for (Iterator<BCU> i = bcu.iterator(); i.hasNext();) {
				bcuItem = i.next();
				bcuItem.setText(cc, "BCUID", newName,
						getLabels().getString("mdlRenBCU"));
			}
			cc.getModel().undo.endMulti();
			UpdateDescriptor ud = new UpdateDescriptor();
			// bcu is non-empty here, so bcuItem is never null. Only the last renamed segment goes
			// into the descriptor.
			ud.addChangedSegment(bcuItem);
			cc.getModel().doUpdate(ud);
			return null;
		}
	}

	/**
	 * Delete the specified BCU
	 * 
	 * @param cc
	 *            CConst
	 * @param name
	 *            String
	 * @param ud
	 *            UpdateDescriptor
	 * @return boolean
	 */
	public static boolean deleteBCU(CConst cc, String name, UpdateDescriptor ud) {
		cc.getModel().undo.startMulti();
		// When the caller passes a descriptor, it also owns the doUpdate call.
		UpdateDescriptor mud = ud == null ? new UpdateDescriptor() : ud;
		for (SYSG sys : EDF.createEDF(cc.getModel()).getSubSegmentList(SYS.class)) {
			BCU bcu = deleteBCUinSYS(cc, name, sys);
			if (bcu != null) {
				mud.addChangedSegment(bcu);
			}
		}
		cc.getModel().undo.endMulti();
		if (ud == null) {
			cc.getModel().doUpdate(mud);
		}
		return true;
	}

	/**
	 * delete BCU segment within SYS for bcu specified. Returns bcu segment
	 * removed
	 * 
	 * @param cc
	 *            CConst for edit access
	 * @param name
	 *            BCU id to be removed
	 * @param sys
	 *            SYS to search
	 * @return removed BCU or null if not found
	 */
	private static BCU deleteBCUinSYS(CConst cc, String name, SYSG sys) {
		// Removes only the first matching BCU in each SYS.
		for (Iterator i = sys.getSubSegmentList(BCU.class).iterator(); i.hasNext();) {
			BCU bcu = (BCU) i.next();
			if (name.equals(bcu.getText("BCUID"))) {
				// Arguments are evaluated left to right, so position() is read before removeChild
				// detaches the node.
				cc.getModel().undo.delete(sys.e, bcu.position(),
						sys.e.removeChild(bcu.e),
						getLabels().getString("mdlDelBCU"));
				return bcu;
			}
		}
		return null;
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
		// use a small fixed length list of manufacturer and type pairs
		String[] mfr = new String[5];
		String[] type = new String[5];
		int indx = 0;
		for (BCU bcu : EDF.createEDF(cc.getModel()).getSubSegmentList(BCU.class)) {
			if (!aBcu.equals(bcu.getText("BCUID"))) {
				continue;
			}
			String thisMFR = null;
			String thisType = null;

			if (bcu.hasField("MFR") && (!"".equals(bcu.getText("MFR").trim()))) {
				thisMFR = bcu.getText("MFR");
			}
			thisType = bcu.getText("CTYPE");

			// search the list for possible matches or mfr and type pairs
			if (toolTipLookFor(mfr, type, thisMFR, thisType)) {
				// found a match
				continue;
			}
			// new manufacturer and type pair
			mfr[indx] = thisMFR;
			type[indx] = bcu.getText("CTYPE");
			indx++;

			// list is full
			if (indx == mfr.length) {
				break;
			}
		}

		// No BCU with this id gives an empty tooltip.
		if (indx == 0) {
			return "";
		} else if ((indx == 1) && (mfr[0] == null)) {
			// no mfr specified and only one visible mfr, so just use the type
			return type[0];
		} else if (indx == 1) {
			// HTML lets the Swing tooltip show manufacturer and type on separate lines.
			return "<html>" + mfr[0] + "<br>" + type[0] + "</html>";
		} else {
			StringBuffer sb = new StringBuffer(200);
			sb.append("<html>");
			// More than one pair is listed under the conflict label.
			sb.append(getLabels().getString("BCUConflict"));
			for (int i = 0; i < indx; i++) {
				sb.append("<br>");
				if (mfr[i] != null) {
					sb.append(mfr[i]);
					sb.append("<br>");
				}
				sb.append(type[i]);
			}
			return sb.append("</html>").toString();
		}
	}

	/**
	 * helper method to poorly handle unreasonable forms of BCU info
	 * 
	 * @param mfr
	 *            String[] no overflow handling
	 * @param type
	 *            String[] no overflow handling
	 * @param thisMFR
	 *            String
	 * @param thisType
	 *            String
	 * @return boolean
	 */
	private static boolean toolTipLookFor(String[] mfr, String[] type,
			String thisMFR, String thisType) {
		// The first null type marks the end of the filled slots. thisType must not be null.
		for (int i = 0; (i < type.length) && (type[i] != null); i++) {
			if (thisType.equals(type[i])
					&& ((thisMFR == null) || (mfr[i] == null)
							|| thisMFR.equals(mfr[i]))) {
				// Fills a missing manufacturer from the matching entry.
				if (mfr[i] == null) {
					mfr[i] = thisMFR;
				}
				return true;
			} else if ((thisMFR != null) && thisMFR.equals(mfr[i]) && ("".equals(thisType))) {
				// discard the blank type info
				return true;
			} else if (thisType.length() == type[i].length()) {
				// may be unique data
			} else if ((thisMFR != null) && (mfr[i] != null)
					&& !(thisMFR.equals(mfr[i]))) {
				// another vendor, so may be unique data
			} else if (type[i].length() < 4) {
				// some wierd data -> maybe unique
			} else if ((thisType.length() == 4)
					&& (thisType.equals(type[i].substring(0, 4)))) {
				// this one is shorter type info, so keep the existing one
				if (mfr[i] == null) {
					mfr[i] = thisMFR;
				}
				return true;
			} else if ((type[i].length() == 4)
					&& (thisType.startsWith(type[i]))) {
				// replace the shorter type info with the longer info
				type[i] = thisType;
				if (mfr[i] == null) {
					mfr[i] = thisMFR;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void edit(CConst cc, CP2KParseErrorHandler eh, List<Message> msgs) {
		// rename the old BCUIOSQ fields to BCUQUE
		if (hasField("BCUIOSQV")) {
			setText("BCUQUEV", getText("BCUIOSQV"));
			removeField("BCUIOSQV");
		}
		if (hasField("BCUIOSQ")) {
			setText("BCUQUE", getText("BCUIOSQ"));
			removeField("BCUIOSQ");
		}

	}

}
