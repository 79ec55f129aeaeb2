/*
 * Holds an editable copy of a CEC and its ALTCPU alternate segments, and pairs each alternate row
 * with a PowerModel that is rebuilt whenever an LPAR field of the selected row changes. The
 * constructor copies the CEC and fills topRows and pms in matching order. It then selects the base
 * row, written as -2; rows 0 and up are alternates and -1 means no row. Edits set the changed flag
 * and touch only the copy. applyChanges drops LPARs without engines, offers to delete alternates
 * whose models report error code 12, and then replaces the original CEC segment with the copy.
 * topRows, pms and the ALTCPU order under cec must stay aligned, because most methods index all
 * three with the same row number.
 */
package com.ibm.cpstools.zCP3000.CECAlternate;

import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.CECDefine.ProcEditor2;
import com.ibm.cpstools.zCP3000.CECDefine.ProcRendererInterface;
import com.ibm.cpstools.zCP3000.MainPanel.DisplayBigError;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.Power.PowerModel;
import com.ibm.cpstools.zCP3000.Power.PowerModelCEC;
import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.StrV;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRInterface;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRLPARDetail;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRProcessorConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.w3c.dom.Element;

public class CECAData implements ProcRendererInterface {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Northwind Systems\nPackage: com.ibm.cpstools.utils\n"
				+ "(C) Copyright Northwind Systems 2008, 2025. All Rights Reserved.\n"
				+ "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.\n\n"
				+ "The source code for this program is not published or otherwise divested\n"
				+ "of its trade secrets, irrespective of what has been deposited with the\n" + "U.S. Copyright Office.";
	}

	CConst cc;
	HEAD head;
	CECG cec;
	/**
	 * The caller's CEC, left untouched until applyChanges replaces it with the edited copy held in
	 * cec.
	 */
	CECG origCec;

	/**
	 * Model for the base CEC, looked up through the existing chain in the constructor rather than
	 * built here; used whenever selectedRow is -2.
	 */
	PowerModelCEC cecPm;
	/**
	 * Alternate segments in display order; index i matches pms[i] and the i-th ALTCPU under cec.
	 */
	CECG[] topRows;
	PowerModel[] pms;
	/**
	 * Interval taken from the original CEC; it picks the value for that interval out of CPV
	 * vectors and StrV fields.
	 */
	private int in;

	private String zCP3000Version;

	/**
	 * Set by every edit; isChangedAndValid returns false while this is false.
	 */
	boolean changed;

	/**
	 * -2 selects the base CEC, -1 no row, and 0 and up an alternate; runPm and the field setters
	 * act on this row.
	 */
	int selectedRow;

	ProcEditor2 procEditor;
	public ProcEditor2 getProcEditor() {
		return procEditor;
	}
	public void setProcEditor(ProcEditor2 procEditor) {
		this.procEditor = procEditor;
	}

	/**
	 * Orders alternates by box CP ITRR with a swap-and-restart scan, swapping topRows and pms
	 * together so they stay aligned. Ascending with values 5,3,4: 3<5 swaps to 3,5,4 and restarts,
	 * then 4<5 swaps to 3,4,5 and restarts, and a pass with no swap ends the loop.
	 */
	public void sortAlts(boolean ascending) {
		if (topRows.length > 1) {
			{
				double val = 0;
				boolean anychanged = false;
				for (int i = 0; i < pms.length; i++) {
					if (i != 0 && ((ascending && pms[i].getBoxCPItrr() < val) || (!ascending && pms[i].getBoxCPItrr() > val))) {
						CECG t = topRows[i];
						topRows[i] = topRows[i - 1];
						topRows[i - 1] = t;
						PowerModel u = pms[i];
						pms[i] = pms[i - 1];
						pms[i - 1] = u;
						val = 0;
						anychanged = true;
						// restart the scan from the first row
						i = -1;
						continue;
					}
					val = pms[i].getBoxCPItrr();
				}
				// The XML elements are detached and re-appended in the new order, so the document
				// order of ALTCPU segments matches topRows; later lookups through
				// getSubSegmentList by row index rely on that.
				if (anychanged) {
					changed = true;
					Element parent = (Element) topRows[0].e.getParentNode();
					for (int i = 0; i < topRows.length; i++) {
						parent.removeChild(topRows[i].e);
					}
					for (int i = 0; i < topRows.length; i++) {
						parent.appendChild(topRows[i].e);
					}
				}
			}
		}
	}

	/**
	 * For the base CEC, prefers the base model's target processor and falls back to the CPUMODV
	 * value chosen by CMIND at this interval. For an alternate, HWCMODV wins over CPUMODV, and a
	 * calculable row model replaces the result with its hard processor.
	 */
	public String getProcessor(Base base, int rowIndex) {
		if (base instanceof CEC) {
			if (cecPm != null && cecPm.isCalculable()) {
				String rtn = cecPm.getTargetProcessor();
				if (rtn == null)
					return new StrV(base, "CPUMODV", "CMIND").i(in);
				return rtn;
			} else
				return new StrV(base, "CPUMODV", "CMIND").i(in);
		} else {
			String rtn = base.getText("HWCMODV");
			if (rtn == null || "".equals(rtn))
				rtn = base.getText("CPUMODV");
			if (rtn == null)
				rtn = "";
			// A row with no model text returns the empty string without consulting its PowerModel.
			if ("".equals(rtn))
				return rtn;
			if (pms.length > rowIndex && pms[rowIndex] != null && pms[rowIndex].isCalculable()) {
				String cecP = pms[rowIndex].getHardProcessor();
				if (cecP != null)
					return cecP;
			}
			return rtn;
		}
	}

	/**
	 * The base row reads from the edited copy, not from the argument; alternates read topRows by
	 * row index.
	 */
	public String getName(Base item, int rowIndex) {
		if (item instanceof CEC)
			return cec.getText("USERNAME");
		return topRows[rowIndex].getText("USERNAME");
	}

	/**
	 * An unchanged name returns before the changed flag is set; an empty name removes USERNAME
	 * instead of storing an empty value.
	 */
	public void setName(Base item, Object name) {
		if (name.toString().equals(item.getText("USERNAME")))
			return;

		if ("".equals(name)) {
			item.removeField("USERNAME");
		} else {
			item.setText("USERNAME", name.toString());

		}
		changed = true;

	}

	/**
	 * Works on a copy made by makeCopy(true), so edits can be dropped; origCec keeps the original
	 * for applyChanges. cecPm is looked up from the original segment, setUpVars then builds one
	 * calculated model per alternate, and the base row starts selected.
	 */
	public CECAData(CConst cc, CECG cec) {
		this.cc = cc;
		origCec = cec;
		in = cec.getInterval();
		head = HEAD.createHEAD(cc.getModel());
		this.cec = (CECG) cec.makeCopy(true);
		cecPm = cc.getMCC(false).getMc(cec).getMp().getPm();
		setUpVars();
		selectedRow = -2;
		changed = false;
	}

	/**
	 * Rebuilds topRows and pms from the ALTCPU segments under the copy and calculates each model
	 * at once; a selection past the new end falls back to -1.
	 */
	void setUpVars() {
		List<ALTCPU> list = cec.getSubSegmentList(ALTCPU.class);
		topRows = new CECG[list.size()];
		pms = new PowerModel[list.size()];
		int i = 0;
		for (ALTCPU alt : list) {
			topRows[i] = alt;
			pms[i] = new PowerModel(cc, topRows[i], in);
			pms[i].calculate();
			i++;
		}
		if (selectedRow >= topRows.length)
			selectedRow = -1;
	}

	/**
	 * Per-LPAR field prefixes; the 1-based LPAR number is appended, so LPCAP for LPAR 2 is LPCAP2.
	 * removeThisLpar deletes and renumbers all three prefix groups.
	 */
	String altFields[] = { "LPCAP", "LPCAPI", "LPCAPL", "LPCAPP", "LPCAPZ", "LPWT", "LPWL", "LPWI", "LPWZ", "LPWP",
			"LPRWTA", "LPRWTAZ", "LPRWTAP", "LPRWTAI", "LPRWTAL", "LPRSMTP", "LPRSMTL" };

	/**
	 * Engine-count prefixes; setEngines checks these before dropping an LPAR, and noEngines tests
	 * the same five names.
	 */
	String altFieldsCPOnly[] = { "LPPRC", "LPPRI", "LPPRL", "LPPRZ", "LPPRP" };

	/**
	 * Workload and SCP prefixes, including the LPSCPN/LPSCPV and LPWKN/LPWKV pairs that setScp
	 * writes.
	 */
	String extraToDel[] = { "LPWKN", "LPWKAN", "LPSCP", "LPWKV", "LPWKAV", "LPSCPN", "LPSCPV" };

	/**
	 * Cleans every alternate, checks the row models for error code 12, optionally deletes the
	 * failing alternates, then commits the copy over origCec. doUpdateMIPS runs only when
	 * cc.getApp() returns the application name in the literal.
	 */
	void applyChanges(String undoMsg, JFrame parent) {
		for (ALTCPU a : cec.getSubSegmentList(ALTCPU.class)) {
			boolean changed = true;
			// Removing an LPAR renumbers the ones after it, so the scan breaks after each removal
			// and starts again on a fresh LPAR array until a pass removes nothing.
			while (changed) {
				changed = false;
				String[] lpars = a.getStringArray("LPAR");
				for (int i = 0; i < lpars.length; i++) {
					// i + 1 turns the 0-based array index into the 1-based field suffix.
					if ("PHYSICAL".equals(lpars[i]) || noEngines(i + 1, a)) {
						removeThisLpar(i + 1, a);
						changed = true;
						break;
					}
				}
			}
		}
		// now check for errors
		Set<Integer> badOnes = new HashSet<Integer>();
		{
			// A set, so an identical message line is shown only once.
			Set<String> array = new HashSet<String>();
			int one = 0;
			// one is the index of the current model, matching the alternate order;
			// error code 12 marks that index in badOnes.
			for (PowerModel pm : pms) {
				for (LSPRLPARDetail lp : pm.getLpars()) {
					if (lp.errorCode != null) {
						for (int j = 0; j < lp.errorCode.length; j++) {
							if (lp.errorCode[j] == 12) {
								array.add("CPC: " + cec.getText("CECID") + " LPAR:" + lp.name + " " + lp.errorMessage[j]);
								badOnes.add(one);
							}
						}
					}
				}
				one += 1;
			}
			if (array.size() > 0) {
				// Alternates are deleted only when displayBigError returns true; badOnes holds
				// model indexes, which map to ALTCPU order because pms was built from that list.
				if (DisplayBigError.displayBigError(array, parent, false, cc)) {
					int cnt = 0;
					// Segments are collected first and deleted afterwards, so the list being
					// counted is not changed during the walk.
					List<ALTCPU> toDel = new ArrayList<ALTCPU>();
					for (ALTCPU a : cec.getSubSegmentList(ALTCPU.class)) {
						if (badOnes.contains(cnt)) {
							toDel.add(a);
						}
						cnt++;
					}
					for (ALTCPU a : toDel) {
						a.deleteSeg();
					}
				}
			}
		}

		UpdateDescriptor ud = new UpdateDescriptor();
		// The same UpdateDescriptor given to replaceSegment is passed on to doUpdateMIPS.
		origCec.replaceSegment(cc, cec, undoMsg, ud);

		if ("zCP3000".equals(cc.getApp())) {
			cc.getModel().doUpdateMIPS(ud);
		}
	}

	/**
	 * Deletes LPAR number no (1-based) and shifts higher LPARs down by one. With LPARs A,B,C and
	 * no=2, LPAR becomes A,C, every prefix+2 field is removed, and each prefix+3 field moves to
	 * prefix+2.
	 */
	private void removeThisLpar(int no, ALTCPU a) {
		String[] lpar = a.getStringArray("LPAR");
		String[] newLpar = new String[lpar.length - 1];
		for (int i = 0; i < no - 1; i++) {
			newLpar[i] = lpar[i];
		}
		for (int i = no - 1; i < newLpar.length; i++) {
			newLpar[i] = lpar[i + 1];
		}
		a.setStringArray("LPAR", newLpar);
		for (int i = 0; i < altFields.length; i++) {
			a.removeField(altFields[i] + no);
		}
		for (int i = 0; i < extraToDel.length; i++) {
			a.removeField(extraToDel[i] + no);
		}
		for (int i = 0; i < altFieldsCPOnly.length; i++) {
			a.removeField(altFieldsCPOnly[i] + no);
		}
		// i runs from no up to the new count and moves field i+1 into i, so the last old number,
		// newLpar.length+1, is emptied and no gap is left.
		for (int i = no; i <= newLpar.length; i++) {
			for (int j = 0; j < altFields.length; j++) {
				// Only fields that exist are moved, so an optional field that was absent stays
				// absent at the new number.
				if (a.hasField(altFields[j] + (i + 1))) {
					a.setText(altFields[j] + (i), a.getText(altFields[j] + (i + 1)));
					a.removeField(altFields[j] + (i + 1));
				}
			}
			for (int j = 0; j < altFieldsCPOnly.length; j++) {
				if (a.hasField(altFieldsCPOnly[j] + (i + 1))) {
					a.setText(altFieldsCPOnly[j] + (i), a.getText(altFieldsCPOnly[j] + (i + 1)));
					a.removeField(altFieldsCPOnly[j] + (i + 1));
				}
			}
			for (int j = 0; j < extraToDel.length; j++) {
				if (a.hasField(extraToDel[j] + (i + 1))) {
					a.setText(extraToDel[j] + (i), a.getText(extraToDel[j] + (i + 1)));
					a.removeField(extraToDel[j] + (i + 1));
				}
			}
		}
	}

	/**
	 * True when none of the five engine vectors for LPAR i is positive in any interval; a missing
	 * field counts as zero.
	 */
	private boolean noEngines(int i, ALTCPU a) {
		if (a.hasField("LPPRC" + i))
			if (a.getVector("LPPRC" + i).max() > 0)
				return false;
		if (a.hasField("LPPRP" + i))
			if (a.getVector("LPPRP" + i).max() > 0)
				return false;
		if (a.hasField("LPPRZ" + i))
			if (a.getVector("LPPRZ" + i).max() > 0)
				return false;
		if (a.hasField("LPPRL" + i))
			if (a.getVector("LPPRL" + i).max() > 0)
				return false;
		if (a.hasField("LPPRI" + i))
			if (a.getVector("LPPRI" + i).max() > 0)
				return false;
		return true;
	}

	/**
	 * Appends an empty ALTCPU to the copy, grows both arrays by one, and selects and returns the
	 * new row. Its pms slot stays null until runPm builds a model for that row.
	 */
	public int newProc() {
		ALTCPU a = (ALTCPU) cec.createSegment("ALTCPU");

		CECG[] newTopRows = new CECG[topRows.length + 1];
		PowerModel newPm[] = new PowerModel[pms.length + 1];

		int i = 0;
		for (; i < topRows.length; i++) {
			newTopRows[i] = topRows[i];
			newPm[i] = pms[i];
		}
		newTopRows[i] = a;
		topRows = newTopRows;
		pms = newPm;
		selectedRow = topRows.length - 1;
		return selectedRow;
	}

	/**
	 * Returns one HTML line for display. With the base selected, this is the first base message.
	 * With an alternate selected, it is the first special message, or else the first LPAR in any
	 * model that mixes dedicated and shared engines. Null means nothing to show.
	 */
	public String getMessages() {
		if (selectedRow == -2 && cecPm.getMessageArray() != null && cecPm.getMessageArray().size() > 0) {
			return "<html><b> " + cecPm.getMessageArray().get(0).msgPrefix + "</b> "
					+ cecPm.getMessageArray().get(0).message + "</html>";
		} else if (selectedRow >= 0 && selectedRow < pms.length && pms[selectedRow] != null) {
			if (pms[selectedRow].getMessageArray() != null && pms[selectedRow].getMessageArray().size() > 0) {
				return getSpecialMessages() == null ? null : "<html>" + getSpecialMessages()[0] + "</html>";
			}
			if (pms != null) {
				// This loop checks every alternate model, not only the selected one.
				for (PowerModel pm : pms) {
					List<LSPRLPARDetail> lps = pm.getLpars();
					for (LSPRLPARDetail lp : lps) {
						if (hasBothDedAndShr(pm, lp)) {
							return "The " + lp.name + " partition cannot have both dedicated and shared engines.";
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * When the row's OPTIMIZED value equals the interval plus one, messages come from the LPAR
	 * details if the model is calculable, or else from the processor's configuration messages.
	 * Otherwise each model message is formatted with its prefix in bold.
	 */
	private String[] getSpecialMessages() {
		if (topRows[selectedRow].hasField("OPTIMIZED") && topRows[selectedRow].getInt("OPTIMIZED") == in + 1) {
			List<String> rtn = new ArrayList<String>();
			if (pms[selectedRow].isCalculable()) {
				if (pms[selectedRow].getLpars() == null || pms[selectedRow].getLpars().size() == 0)
					return null;
				for (LSPRLPARDetail ld : pms[selectedRow].getLpars()) {
					for (int i = 0; i < ld.errorCode.length; i++) {
						// Entries with error code 11 are left out.
						if (ld.errorCode[i] != 11)
							rtn.add(ld.errorMessage[i]);
					}
				}
				return rtn.size() == 0 ? null : rtn.toArray(new String[0]);
			} else {
				if (pms[selectedRow].getLsprProc().lparConfigurationMessages == null
						|| pms[selectedRow].getLsprProc().lparConfigurationMessages.length == 0)
					return null;
				for (int i = 0; i < pms[selectedRow].getLsprProc().lparConfigurationMessages.length; i++) {
					// One configuration message can hold several parts separated by '~'; each part
					// is trimmed and added on its own.
					String message[] = pms[selectedRow].getLsprProc().lparConfigurationMessages[i].split("~");
					for (int j = 0; j < message.length; j++)
						rtn.add(message[j].trim());
				}
				return rtn.size() == 0 ? null : rtn.toArray(new String[0]);
			}
		} else {
			List<Message> m = pms[selectedRow].getMessageArray();
			String[] rtn = new String[m.size()];
			int i = 0;
			for (Message ms : m) {
				rtn[i++] = "<b>" + ms.msgPrefix + "</b> " + ms.message;
			}
			return rtn;
		}
	}

	/**
	 * Returns the full list only for a selected alternate whose model has messages; the base, no
	 * selection and an empty list all give null.
	 */
	public String[] getAllMessages() {

		if (selectedRow >= 0 && selectedRow < pms.length && pms[selectedRow] != null) {
			if (pms[selectedRow].getMessageArray() != null && pms[selectedRow].getMessageArray().size() > 0) {
				return getSpecialMessages();
			}
		} else {
			return null;
		}

		return null;
	}

	/**
	 * Gives 0 when no alternate with a model is selected.
	 */
	public int getPmStatus() {
		if (selectedRow >= 0 && selectedRow < pms.length && pms[selectedRow] != null) {
			return pms[selectedRow].getStatus();
		}

		return 0;
	}

	/**
	 * True if any LPAR in any alternate model mixes engine kinds; isChangedAndValid rejects the
	 * edit in that case.
	 */
	public boolean hasBothDedAndShr() {
		if (pms != null) {
			for (PowerModel pm : pms) {
				List<LSPRLPARDetail> lps = pm.getLpars();
				for (LSPRLPARDetail lp : lps) {
					if (hasBothDedAndShr(pm, lp))
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * Only lpMode 0 is tested. There, an engine type with a positive count and a weight above 1
	 * counts as a mix: 2 CPs with weight 50 returns true, while weight 1 does not.
	 */
	private boolean hasBothDedAndShr(PowerModel pm, LSPRLPARDetail lp) {
		if (lp.lpMode == 0) {
			if (lp.CPs > 0 && lp.weight > 1)
				return true;
			if (lp.zIIPs > 0 && lp.zIIPWeight > 1)
				return true;
			if (lp.IFLs > 0 && lp.iflWeight > 1)
				return true;
			if (lp.zAAPs > 0 && lp.zAAPWeight > 1)
				return true;
		}

		return false;
	}

	/**
	 * -2 asks about the base model; other negatives and indexes past the end give false.
	 */
	public boolean isCalculable(int dataIndex) {

		if (dataIndex >= pms.length)
			return false;

		if (dataIndex == -2) { // indicates base
			return cecPm.isCalculable();
		} else if (dataIndex >= 0 && dataIndex < pms.length && pms[dataIndex] != null) {
			if (dataIndex >= 0) {
				return pms[dataIndex].isCalculable();
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	/**
	 * Deletes the index-th ALTCPU from the copy and drops the same index from topRows and pms,
	 * keeping all three aligned. Only a selection equal to the deleted row is reset to -1.
	 */
	public void deleteAlt(int index) {
		ALTCPU a = cec.getSubSegmentList(ALTCPU.class).get(index);
		a.deleteSeg();

		CECG[] newTopRows = new CECG[topRows.length - 1];
		PowerModel newPm[] = new PowerModel[pms.length - 1];
		int newI = 0;
		for (int old = 0; old < topRows.length; old++) {
			if (old != index) {
				newTopRows[newI] = topRows[old];
				newPm[newI] = pms[old];
				newI++;
			}
		}

		topRows = newTopRows;
		pms = newPm;
		if (selectedRow == index)
			selectedRow = -1;
	}

	public int getSelectedRow() {
		return selectedRow;
	}

	public void setSelectedRow(int selectedRow) {
		this.selectedRow = selectedRow;
	}

	/**
	 * Returns cecPm for -2, the alternate's model for 0 and up, and null for -1 or past the end.
	 */
	public PowerModelCEC getPm() {
		if (selectedRow >= pms.length)
			return null;
		if (selectedRow == -2) { // indicates base
			return cecPm;
		} else if (selectedRow >= 0) {
			return pms[selectedRow];
		} else {
			return null;
		}
	}

	/**
	 * Applies the same row rule as isCalculable: -2 reads the base model, a valid alternate reads
	 * its own model, and anything else gives 0.
	 */
	public double getItrr(int selectedRow) {

		if (selectedRow >= pms.length)
			return 0;
		if (selectedRow == -2) { // indicates base
			return cecPm.getBoxCPItrr();
		} else if (selectedRow >= 0 && selectedRow < pms.length && pms[selectedRow] != null) {
			if (selectedRow >= 0) {
				return pms[selectedRow].getBoxCPItrr();
			} else {
				return 0;
			}
		} else {
			return 0;
		}

	}

	/**
	 * Software MSU by the same row rule, or 0 when no model applies.
	 */
	public double getMSU(int selectedRow) {

		if (selectedRow >= pms.length)
			return 0;
		if (selectedRow == -2) { // indicates base
			return cecPm.getSoftwareMSU();
		} else if (selectedRow >= 0 && selectedRow < pms.length && pms[selectedRow] != null) {
			if (selectedRow >= 0) {
				return pms[selectedRow].getSoftwareMSU();
			} else {
				return 0;
			}
		} else {
			return 0;
		}

	}

	/**
	 * The base always reports false here, unlike the other row queries.
	 */
	public boolean isZAAPOnZIIP(int selectedRow) {

		if (selectedRow == -2) // indicates base
			return false;

		else if (selectedRow >= 0 && selectedRow < pms.length && pms[selectedRow] != null) {
			if (selectedRow >= 0) {
				return pms[selectedRow].getLsprProc().supportsZAAPOnZIIP;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	/**
	 * zIIP ITRR by the same row rule.
	 */
	public double getzIIPItrr(int selectedRow) {

		if (selectedRow >= pms.length)
			return 0;
		if (selectedRow == -2) { // indicates base
			return cecPm.getBoxZIIPItrr();
		} else if (selectedRow >= 0 && selectedRow < pms.length && pms[selectedRow] != null) {
			if (selectedRow >= 0) {
				return pms[selectedRow].getBoxZIIPItrr();
			} else {
				return 0;
			}
		} else {
			return 0;
		}

	}

	/**
	 * Writes value i at the current interval into the named LPAR's field of the selected
	 * alternate, then recalculates. A vector with one value throughout is replaced by a single
	 * double; otherwise only this interval's entry changes. Nothing happens when the value already
	 * equals i.
	 */
	private void updateLparField(String field, String name, double i) {
		ALTCPU ac = (ALTCPU) topRows[selectedRow];
		String lparNo = ac.getLPARNo(name);
		CPV cpv = ac.getVector(field + lparNo);
		if (cpv.i(in) != i) {
			changed = true;
			if (cpv.min() == cpv.max()) {
				ac.setDouble(field + lparNo, i);
			} else {
				ac.setVector(field + lparNo, cpv.replace(in, i));
			}
			runPm();
		}

	}

	/**
	 * Stores the SCP name and sets its paired value field to 1, then resets the workload name to
	 * PowerBase's default for that SCP with its value at 1. Comparing against a fresh one-valued
	 * CPV skips all of this when both already match.
	 */
	public void setScp(String name, String scp) {
		CECG b = topRows[selectedRow];
		String lparNo = b.getLPARNo(name);
		String oldV1 = b.getText("LPSCPN" + lparNo);
		CPV oldV2 = b.getVector("LPSCPV" + lparNo);
		String newV1 = scp;
		CPV newV2 = CPV.newCPV(b, 1);

		if (!newV1.equals(oldV1) || !newV2.equals(oldV2)) {
			b.setText("LPSCPN" + lparNo, scp);
			b.setText("LPSCPV" + lparNo, "1");
			String wk = PowerBase.getDefaultWorkload(scp);
			b.setText("LPWKN" + lparNo, wk);
			b.setText("LPWKV" + lparNo, "1");
			changed = true;
			runPm();
		}
		return;
	}

	/**
	 * A count set to 0 removes the LPAR once all five engine counts at this interval are zero; any
	 * nonzero count returns early and keeps it.
	 */
	public void setEngines(String fieldName, String lparName, double i) {
		updateLparField(fieldName, lparName, i);
		if (i == 0) {
			ALTCPU ac = (ALTCPU) topRows[selectedRow];
			String lparNo = ac.getLPARNo(lparName);
			for (int j = 0; j < altFieldsCPOnly.length; j++) {
				if (ac.getVector(altFieldsCPOnly[j] + lparNo).i(in) != 0)
					return;
			}
			deleteLpar(selectedRow, lparName);
		}

	}

	public void setWeight(String fieldName, String lparName, int i) {
		updateLparField(fieldName, lparName, i);

	}

	/**
	 * The flag is stored as 1 or 0 through the same path as the numeric fields.
	 */
	public void setCap(String fieldName, String lparName, boolean on) {
		updateLparField(fieldName, lparName, on ? 1 : 0);
	}

	public void setAbsCap(String fieldName, String lparName, double value) {
		updateLparField(fieldName, lparName, value);

	}

	public void setSMT(String fieldName, String lparName, double value) {
		updateLparField(fieldName, lparName, value);
	}

	/**
	 * Choosing the bundle's SpecWorkload entry removes LPWK, and any other choice stores it;
	 * either change recalculates.
	 */
	public void setWorkload(String name, String workload) {
		String nullValue = RBMap.getRB("com.ibm.cpstools.zCP3000.CECAlternate.CECAlternate").getString("SpecWorkload");

		CECG b = topRows[selectedRow];
		String lparNo = b.getLPARNo(name);
		if (workload.equals(nullValue)) {
			if (b.hasField("LPWK" + lparNo)) {
				changed = true;
				b.removeField("LPWK" + lparNo);
				runPm();
			}
		} else {
			String val = b.getText("LPWK" + lparNo);
			if (!workload.equals(val)) {
				changed = true;
				b.setText("LPWK" + lparNo, workload);
				runPm();
			}
		}
	}

	/**
	 * Like setWorkload but for LPWKA, with no choice that removes the field.
	 */
	public void setWorkload2(String name, String workload) {
		CECG b = topRows[selectedRow];
		{
			String lparNo = b.getLPARNo(name);
			String val = b.getText("LPWKA" + lparNo);
			if (!workload.equals(val)) {
				changed = true;
				b.setText("LPWKA" + lparNo, workload);
				runPm();
			}
		}
	}

	public void runPm() {
		runPm(selectedRow);
	}

	/**
	 * Rebuilds and recalculates the model for the given alternate; negative rows, meaning the base
	 * or no row, are ignored. A non-empty processor editor value sets the model's family before
	 * calculate, so procEditor must be set before the first call.
	 */
	public void runPm(int selectedRow) {
		if (selectedRow >= 0) {
			pms[selectedRow] = new PowerModel(cc, topRows[selectedRow], in);

			if (!(procEditor.getCellEditorValue() == null)
					&& !"".equals(procEditor.getCellEditorValue())) {
				pms[selectedRow].setFamily((String) procEditor.getCellEditorValue());
			}
			pms[selectedRow].calculate();

			// write the calculated model and indices back to the alternate
			if (selectedRow >= 0 && pms[selectedRow].isCalculable()) {
				ALTCPU a = cec.getSubSegmentList(ALTCPU.class).get(selectedRow);
				// A missing model name is stored as the literal text null, and both index fields
				// are set to 1.
				a.setText("CPUMODV",
						pms[selectedRow].getLsprProc().softwareModel == null ? "null"
								: pms[selectedRow].getLsprProc().softwareModel);
				a.setText("CMIND", "1");
				a.setText("HWCMODV",
						pms[selectedRow].getLsprProc().hardwareModel == null ? "null"
								: pms[selectedRow].getLsprProc().hardwareModel);
				a.setText("HWIND", "1");
			}
			// Messages are copied to the shared list only when there is more than one.
			if (pms[selectedRow].getMessageArray().size() > 1) {
				for (Message m : pms[selectedRow].getMessageArray()) {
					cc.getMl().add(m);
				}
			}
		}
	}

	/**
	 * setEngines already recalculates through updateLparField; this runPm builds the model once
	 * more.
	 */
	public void addOneZaap(String name) {
		setEngines("LPPRZ", name, 1);
		runPm();
	}

	public void addOneZiip(String name) {
		setEngines("LPPRP", name, 1);
		runPm();
	}

	/**
	 * Requires a recorded change, a calculable model for every alternate, and no LPAR that mixes
	 * engine kinds.
	 */
	public boolean isChangedAndValid() {
		if (!changed)
			return changed;
		for (int i = 0; i < pms.length; i++) {
			if (pms[i] == null || !pms[i].isCalculable())
				return false;
		}
		if (hasBothDedAndShr())
			return false; // cannot mix dedicated and shared engines
		return true;
	}

	public void setChanged() {
		changed = true;
	}

	/**
	 * Returns the record for the selection: the alternate segment, the edited CEC copy for -2, or
	 * null.
	 */
	public Base getBase() {
		if (selectedRow >= topRows.length)
			return null;
		if (selectedRow >= 0) {
			return topRows[selectedRow];
		} else if (selectedRow == -2) { // indicates base
			return cec;
		} else {
			return null;
		}
	}

	/**
	 * Reads the CPUMODV value chosen by CMIND at this interval, without consulting any model.
	 */
	public String getSelectedProcessor() {
		if (selectedRow >= topRows.length)
			return null;
		if (selectedRow == -2) { // indicates base
			return new StrV(cec, "CPUMODV", "CMIND").i(in);
		} else if (selectedRow >= 0) {
			return new StrV(topRows[selectedRow], "CPUMODV", "CMIND").i(in);
		} else {
			return null;
		}
	}

	public int getInterval() {
		return in;
	}

	/**
	 * Searches the base model's LPARs by exact name and returns null when none matches.
	 */
	public String getOrigWorkload(String lparName) {
		for (LSPRLPARDetail ld : cecPm.getLpars()) {
			if (ld.name.equals(lparName))
				return ld.workloadName;
		}
		return null;
	}

	@Override
	public String getToolTipText(int interval) {
		// The argument is used as an index into pms.
		PowerModelCEC pm = pms[interval];

		if (pm != null && pm.isCalculable()) {
			return pm.getSoftProcessor();
		}
		return null;
	}

	/**
	 * Writes the file from the currently selected model, so getPm must not return null here.
	 */
	public int printFile(File selectedFile, String description) {
		return getPm().printZPCRFile(selectedFile, description);
	}

	/**
	 * Collects the base configuration followed by the calculable alternates and passes them to
	 * generateAdvancedZPCRStudyFile. Returns that call's code, or 10000 when the base model cannot
	 * be calculated.
	 */
	public int printAdvancedZPCRFile(File selectedFile, String baseDescription, String altDescription) 
	{
	    List<LSPRProcessorConfig> procConfigs = new ArrayList<>();
	    List<List<LSPRLPARDetail>> lparDetails = new ArrayList<>();
	    String fileName = selectedFile.getAbsolutePath();
	    
	    if (cecPm != null && cecPm.isCalculable())
	    {
	        // Add basis processor and lpars
	        procConfigs.add(cecPm.getLsprProc());
	        lparDetails.add(cecPm.getLpars());
	        
	        // Add the current ALT CPs that are calculable as well
	        final int MAX_CONFIGS_ALLOWED = 10;
			int i = 0;
	        // Counting the base, at most nine alternates are added; rows that cannot be calculated
	        // are skipped and do not count.
	        while (i < pms.length && procConfigs.size() < MAX_CONFIGS_ALLOWED)
	        {
				if (pms[i] != null && pms[i].isCalculable())
				{
		            procConfigs.add(pms[i].getLsprProc());
		            lparDetails.add(pms[i].getLpars());
				}
				i++;
	        }
	        
	        // Now generate the zPCR file using the LSPRInterface 
			LSPRInterface interf = PowerModelCEC.getLSPRInterface();
			int rc = interf.generateAdvancedZPCRStudyFile
					(procConfigs, lparDetails, baseDescription, altDescription, null, zCP3000Version, fileName);
			// The success dialog appears only for return code 0 and a path that does not contain
			// the text null.
			if (rc == 0 && fileName != null && !fileName.contains("null"))
			{
				// notify user that file was generated successfully
				int totalConfigs = procConfigs.size();
				// The base is the first entry, so the alternate count is the total minus one: the
				// base plus three calculable rows reports 4 and 3.
				int altCount = totalConfigs - 1;
				StringBuilder msg = new StringBuilder();

				msg.append("Generate zPCR file successfully saved ");
				msg.append(totalConfigs);
				msg.append(" configurations including the original processor ");
				msg.append("\n");
				msg.append("and ");
				msg.append(altCount);
				msg.append(" alternate processors in the following zPCR study file:");
				msg.append("\n\n");
				msg.append(fileName);

				JOptionPane.showMessageDialog(null, msg.toString(), "Generate zPCR File Results", JOptionPane.INFORMATION_MESSAGE);
			}
			// The interface is returned whatever code the generation gave.
			PowerModelCEC.returnLSPRInterface();
			return rc;
	    }
	    
	    return 10000;
	}

	/**
	 * Caps alternates at nine, which with the base matches the ten-configuration limit used when
	 * writing the study file.
	 */
	public boolean canAddMoreAlternates() {
		if (topRows != null && topRows.length >= 9)
			return false;
		return true;
	}

	public boolean interestingLpar(LSPRLPARDetail ld) {
		if (ld.scp.startsWith(scpPrefix))
			return true;
		return false;
	}

	final static String scpPrefix = "z/OS";

	public void addOneIfl(String name) {
		setEngines("LPPRL", name, 1);
		runPm();
	}

	/**
	 * Absolute capping is offered only when the selected processor supports it; -1 and
	 * out-of-range rows give false.
	 */
	public boolean isShowAbsCap() {
		if (selectedRow >= pms.length)
			return false;
		if (selectedRow == -2) { // indicates base
			return cecPm.getLsprProc().supportsAbsCapping;
		} else if (selectedRow == -1) {
			return false;
		} else if (selectedRow < pms.length && pms[selectedRow] != null) {
			if (selectedRow >= 0) {
				return pms[selectedRow].getLsprProc().supportsAbsCapping;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * True when the selected processor supports SMT for IFLs or for zIIPs.
	 */
	public boolean isShowSMT() {
		if (selectedRow >= pms.length)
			return false;
		if (selectedRow == -2) {
			if (cecPm.getLsprProc().supportsSMTIfl || cecPm.getLsprProc().supportsSMTzIIP)
				return true;
			return false;
		} else if (selectedRow == -1) {
			return false;
		} else if (selectedRow < pms.length && pms[selectedRow] != null) {
			if (selectedRow >= 0) {
				if (pms[selectedRow].getLsprProc().supportsSMTIfl || pms[selectedRow].getLsprProc().supportsSMTzIIP)
					return true;
				return false;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * For each LPAR in the row with a positive zIIP count in some interval, writes the zIIP SMT
	 * default into LPRSMTP; the host model is read from the selected row's model.
	 */
	public void applyZiipSMTDefaults(int row) {
		CECG alt = topRows[row];
		String[] lpars = alt.getStringArray("LPAR");
		boolean chg = false;
		String host = pms[selectedRow].getLsprProc().softwareModel;
		for (int i = 1; i <= lpars.length; i++) {
			if (alt.hasField("LPPRP" + (i)) && alt.getVector("LPPRP" + (i)).max() > 0) {
				chg = true;
				alt.setText("LPRSMTP" + (i), Double.toString(PowerBase.getZIIPSMTDefault(host)));
			}
		}
		if (chg) {
			changed = true;
			runPm();
		}
	}

	/**
	 * Same as the zIIP version but for IFLs, falling back to the hardware model name when no
	 * software model is known.
	 */
	public void applyIflSMTDefaults(int row) {
		CECG alt = topRows[row];
		String[] lpars = alt.getStringArray("LPAR");
		boolean chg = false;
		String host = pms[selectedRow].getLsprProc().softwareModel;
		if (host == null)
			host = pms[selectedRow].getLsprProc().hardwareModel;
		for (int i = 1; i <= lpars.length; i++) {
			if (alt.hasField("LPPRL" + (i)) && alt.getVector("LPPRL" + (i)).max() > 0) {
				chg = true;
				alt.setText("LPRSMTL" + (i), Double.toString(PowerBase.getIFLSMTDefault(host)));
			}
		}
		if (chg) {
			changed = true;
			runPm();
		}
	}

	public boolean isSelProcSMTzIIPable() {
		if (selectedRow >= 0 && pms[selectedRow] != null)
			return pms[selectedRow].getLsprProc().supportsSMTzIIP;

		return false;
	}

	public boolean isSelProcSMTIFLable() {
		if (selectedRow >= 0 && pms[selectedRow] != null)
			return pms[selectedRow].getLsprProc().supportsSMTIfl;

		return false;
	}

	/**
	 * Uses head's own interval in a local that hides the field in.
	 */
	public String[] getTitleDateTime() {

		String[] rtn = new String[2];
		int in = head.getInterval();
		rtn[0] = head.getDatesForGraph(2)[in];
		rtn[1] = head.getTimesForGraph()[in];
		return rtn;
	}

	/**
	 * Finds the LPAR by name, removes it with renumbering, then recalculates the selected row's
	 * model.
	 */
	public void deleteLpar(int row, String lpName) {
		CECG cec = topRows[row];
		String[] lpars = cec.getStringArray("LPAR");
		int indx = 0;
		for (; indx < lpars.length; indx++) {
			if (lpars[indx].equals(lpName))
				break;
		}
		removeThisLpar(indx + 1, (ALTCPU) cec);
		changed = true;
		runPm();
	}

	/**
	 * Any negative selection, including -1, reports the base model.
	 */
	public boolean isSelProcCalculable() {
		if (selectedRow < 0) // base
			return cecPm.isCalculable();
		else if (selectedRow >= 0 && pms[selectedRow] != null) {
			return pms[selectedRow].isCalculable();
		}
		return false;
	}
}
