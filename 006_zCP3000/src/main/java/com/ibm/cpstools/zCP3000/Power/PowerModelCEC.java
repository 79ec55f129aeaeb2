/*
 * Holds one machine configuration, a processor configuration plus a list of LPAR details, and
 * sends it to the LSPR interface, which writes error codes, messages and ITRR arrays back onto
 * each LPAR object. internalRecalculate clears earlier results, runs the calculation under the
 * interface lock unless the caller already holds it, gathers warnings and per-LPAR messages into
 * messageArray and sets calculable. The getters then read those per-LPAR arrays; the box totals
 * throw unless the last calculation set calculable. The same lpars list is also used for processor
 * naming, study-file export and a console dump.
 */
package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRInterface;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRLPARDetail;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRProcessorConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class PowerModelCEC extends PowerBase implements Cloneable {

	/**
	 * Shared by all instances and loaded on first use by getLabels.
	 */
	private static ResourceBundle labels = null;

	protected String cECName;
	protected String processor;
	protected LSPRProcessorConfig lsprProc;
	protected List<LSPRLPARDetail> lpars;
	// if calculable is false, itrr data may be 0.0
	protected boolean calculable;
	/**
	 * Return code of the last calculation: 0 before any recalculate, the interface's code
	 * afterwards, or 1000 when the calculation threw.
	 */
	private int calcRC;

	/**
	 * Stays null until the first recalculate; each recalculate replaces it rather than adding to
	 * it.
	 */
	private ArrayList<Message> messageArray;

	/**
	 * Leaves every field null or false, so lpars must be set before any method that iterates it.
	 */
	PowerModelCEC() {
	}

	/**
	 * Keeps the caller's list and LPAR objects, not copies, so recalculation writes its results
	 * into objects the caller can see.
	 */
	public PowerModelCEC(String cECName, String processor, LSPRProcessorConfig lsprProc, List<LSPRLPARDetail> lpars) {
		this.cECName = cECName;
		this.processor = processor;
		this.lsprProc = lsprProc;
		this.lpars = lpars;
	}

	/**
	 * Recalculates the LPAR results, locking the LSPR interface.
	 */
	public void recalculate() {
		internalRecalculate(true);
	}

	/**
	 * Recalculates the LPAR results.
	 * Can be called internally with false - should used only if the caller has locked the lspr
	 */
	public void internalRecalculate(boolean lock) {
		// Both resets come before the call so that codes and ITRRs left by an earlier run cannot
		// survive if the interface leaves a field untouched.
		calcRC = 0;
		assureValuesAreZero(lpars);

		messageArray = new ArrayList<Message>(40);
		boolean valid = false;

		// With lock false the caller must already hold the interface; with true it is taken here
		// and released on both exit paths below.
		if (lock) getLSPRInterface();
		try {
			calcRC = lspr.calculateLPARResults(lsprProc, lpars);

			// Configuration messages are read only when the return code is nonzero; each string
			// may hold several parts split on "~", so "a~ b" gives two warnings, "a" and "b", each
			// tagged with the CEC name.
			if ((calcRC != 0) && (lsprProc.lparConfigurationMessages.length > 0)) {
				for (int i = 0; i < lsprProc.lparConfigurationMessages.length; i++) {
					String[] message = lsprProc.lparConfigurationMessages[i].split("~");
					for (int j = 0; j < message.length; j++) {
						messageArray.add(new Message(Message.WARNING, message[j].trim(), cECName));
					}
				}
			}
			// check the overall return code
			if (calcRC >= 0) valid = true;
		} catch (CP2KLogicException ce) {
			// Released here because the early return skips the release after the try block.
			if (lock) returnLSPRInterface();
			messageArray.add(new Message(Message.ERROR, getLabels().getString("CONFIGINV")));
			messageArray.add(new Message(Message.ERROR, ce.toString()));
			calcRC = 1000;
			calculable = false;
			return;
		}
		// Released before the per-LPAR pass, which reads only the LPAR objects and does not need
		// the interface.
		if (lock) returnLSPRInterface();

		// check each lpar result
		// calculable is set false if any lpar has a negative error code
		Iterator<LSPRLPARDetail> it = lpars.iterator();
		// The loop continues after a failing LPAR so that messages from every LPAR are still
		// added. valid stays true only if the overall code was nonnegative and each LPAR had no
		// negative code.
		while (it.hasNext()) {
			boolean rtn = lparMessages(it.next());
			valid = valid ? rtn : valid;
		}
		calculable = valid;
	}

	// returns false if any lpar has a negative error code or error code 4
	public boolean getValidForMe() {
		// Stricter than lparMessages: an error code of 4 also fails here. An LPAR with a null
		// errorCode passes.
		for (LSPRLPARDetail ld : lpars) {
			if (ld.errorCode != null) {
				for (int i = 0; i < ld.errorCode.length; i++) {
					if (ld.errorCode[i] < 0 || ld.errorCode[i] == 4) return false;
				}
			}
		}
		return true;
	}

	/**
	 * Only existing arrays are zeroed, and null arrays stay null. errorCode is cleared but
	 * errorMessage is kept, and lparMessages reads errorMessage only when errorCode is set again.
	 */
	private void assureValuesAreZero(List<LSPRLPARDetail> lparList) {
		for (LSPRLPARDetail ld : lparList) {
			ld.errorCode = null;
			if (ld.itrrs != null) {
				for (int i = 0; i < ld.itrrs.length; i++)
					ld.itrrs[i] = 0.0;
			}
			if (ld.zAAPITRRs != null) {
				for (int i = 0; i < ld.zAAPITRRs.length; i++)
					ld.zAAPITRRs[i] = 0.0;
			}
			if (ld.zIIPITRRs != null) {
				for (int i = 0; i < ld.zIIPITRRs.length; i++)
					ld.zIIPITRRs[i] = 0.0;
			}
			if (ld.iflITRRs != null) {
				for (int i = 0; i < ld.iflITRRs.length; i++)
					ld.iflITRRs[i] = 0.0;
			}
			if (ld.icfITRRs != null) {
				for (int i = 0; i < ld.icfITRRs.length; i++)
					ld.icfITRRs[i] = 0.0;
			}
		}
	}

	// adds the messages for this lpar; returns false if any error code is negative
	private boolean lparMessages(LSPRLPARDetail ld) {
		// An LPAR with no codes counts as valid and adds no messages.
		if (ld.errorCode == null || ld.errorCode.length == 0) {
			return true;
		}

		// Starts at 0, so positive codes never change it; it ends as the lowest code, and only a
		// negative value fails the LPAR.
		int maxCode = 0;
		for (int i = 0; i < ld.errorCode.length; i++) {
			int ec = ld.errorCode[i];
			if (ec < maxCode) maxCode = ec;
			// do not include cecname if it is empty
			String ep = ((cECName == null || cECName.equals("")) ? "" : (cECName + '/')) + lsprProc.targetProcessor + '/' + ld.name;
			// Reads errorMessage at the same index, so it must be at least as long as errorCode.
			// The path is "A/T/L" for CEC "A", target "T" and LPAR "L", or "T/L" when the CEC name
			// is empty.
			String em = ld.errorMessage[i];
			messageArray.add(new Message(itrrMessageSeverity(ec), em, ep));
		}
		if (maxCode < 0) return false;
		return true;
	}

	/**
	 * Valid when at least one code is nonnegative, so codes {-10, 4} pass here. The name-based
	 * overload rejects the same LPAR.
	 */
	public boolean lparIsValid(LSPRLPARDetail ld) {
		if (ld == null) return false;
		if (ld.errorCode == null || ld.errorCode.length == 0) {
			return true;
		}

		for (int i = 0; i < ld.errorCode.length; i++) {
			if (ld.errorCode[i] >= 0) return true;
		}
		return false;
	}

	/**
	 * Fails on any negative code, so {-10, 4} is invalid here. An empty code array passes. The
	 * name is resolved through getLPAR, so the BASIC fallback applies.
	 */
	public boolean lparIsValid(String lparName) {
		LSPRLPARDetail ld = getLPAR(lparName);
		if (ld == null) {
			return false;
		}
		if (ld.errorCode == null) return true;
		for (int i = 0; i < ld.errorCode.length; i++) {
			if (ld.errorCode[i] < 0) return false;
		}
		return true;
	}

	/**
	 * Returns 9 values, the first three entries each of the general, zAAP and zIIP arrays, so each
	 * array needs at least three entries. It throws for a null LPAR or one whose codes are all
	 * negative.
	 */
	public double[] getITRR(LSPRLPARDetail ld) {
		// throw an exception if the lpar is unknown, or invalid
		if (!lparIsValid(ld)) throw new CP2KLogicException("PowerModelCEC.getITRR called for invalid lpar: " + (ld == null ? "null" : ld.name + " error code is " + ld.errorCode));

		double retn[] = new double[9];
		retn[0] = ld.itrrs[0];
		retn[1] = ld.itrrs[1];
		retn[2] = ld.itrrs[2];
		retn[3] = ld.zAAPITRRs[0];
		retn[4] = ld.zAAPITRRs[1];
		retn[5] = ld.zAAPITRRs[2];
		retn[6] = ld.zIIPITRRs[0];
		retn[7] = ld.zIIPITRRs[1];
		retn[8] = ld.zIIPITRRs[2];
		return retn;
	}

	/**
	 * Returns 15 values and never throws: it adds three IFL and three ICF entries to the 9 above.
	 * An unknown name or invalid LPAR leaves the new array at Java's default of 0.0 in every slot.
	 */
	public double[] getITRR(String lparName) {
		LSPRLPARDetail ld = getLPAR(lparName);

		// an invalid lpar yields all zeros
		double retn[] = new double[15];
		if (lparIsValid(ld)) {
			retn[0] = ld.itrrs[0];
			retn[1] = ld.itrrs[1];
			retn[2] = ld.itrrs[2];
			retn[3] = ld.zAAPITRRs[0];
			retn[4] = ld.zAAPITRRs[1];
			retn[5] = ld.zAAPITRRs[2];
			retn[6] = ld.zIIPITRRs[0];
			retn[7] = ld.zIIPITRRs[1];
			retn[8] = ld.zIIPITRRs[2];
			retn[9] = ld.iflITRRs[0];
			retn[10] = ld.iflITRRs[1];
			retn[11] = ld.iflITRRs[2];
			retn[12] = ld.icfITRRs[0];
			retn[13] = ld.icfITRRs[1];
			retn[14] = ld.icfITRRs[2];
		}
		return retn;
	}

	/**
	 * Searches by exact name. If no name matches and the list holds only one LPAR named BASIC,
	 * that LPAR is returned for any name.
	 */
	public LSPRLPARDetail getLPAR(String name) {
		Iterator iterator = lpars.iterator();
		while (iterator.hasNext()) {
			LSPRLPARDetail ld = (LSPRLPARDetail) iterator.next();
			if (ld.name.equals(name)) {
				return ld;
			}
		}

		// a single LPAR named BASIC stands in for any requested name
		if (lpars.size() == 1 && "BASIC".equals(lpars.get(0).name)) return lpars.get(0);
		return null;
	}

	/**
	 * Has no BASIC fallback, so for an unmatched name it can return false while lparIsActive
	 * returns true.
	 */
	public boolean isActiveLpar(String name) {
		Iterator iterator = lpars.iterator();
		while (iterator.hasNext()) {
			LSPRLPARDetail ld = (LSPRLPARDetail) iterator.next();
			if (ld.name.equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Maps a return code to the severity number passed to Message. Codes not listed, for example
	 * 12 or -1, get 3.
	 */
	private int itrrMessageSeverity(int rc) {

		switch (rc) {
		case 0:
			return 0;
		case 4:
			return 2;
		case 8:
			return 1;
		case 9:
			return 1;
		case -10:
			return 2;
		case -11:
			return 2;
		case -12:
			return 2;
		case -14:
			return 2;
		case -15:
			return 2;
		default:
			return 3;
		}
	}

	private ResourceBundle getLabels() {
		if (labels == null) labels = RBMap.getRB("com.ibm.cpstools.zCP3000.Power.Power");
		return labels;
	}

	// returns true if valid, something returned.
	// may have messages.
	public boolean isCalculable() {
		return calculable;
	}

	public String getCECName() {
		return cECName;
	}

	public List<LSPRLPARDetail> getLpars() {
		return lpars;
	}

	/**
	 * Returns null when the name resolves to no LPAR.
	 */
	public String getWorkLoad(String lpar) {
		return (getLPAR(lpar) == null) ? null : getLPAR(lpar).workloadName;
	}

	public boolean lparIsActive(String lpar) {
		return (getLPAR(lpar) != null);
	}

	/**
	 * The name must resolve through getLPAR, since ld is dereferenced without a null check. Falls
	 * back to the general workload name when no IFL workload is set.
	 */
	public String getWorkLoadIfl(String lpar) {
		LSPRLPARDetail ld = getLPAR(lpar);
		if (ld.iflWorkloadName == null) return ld.workloadName;
		return ld.iflWorkloadName;
	}

	public LSPRProcessorConfig getLsprProc() {
		return lsprProc;
	}

	/**
	 * Sorts the live list in place, highest importance first. Collections.sort is stable, so
	 * messages of equal importance keep the order they were added in.
	 */
	public ArrayList<Message> getMessageArray() {
		Collections.sort(messageArray, new Comparator<Object>() {
			@Override
			public int compare(Object o1, Object o2) {
				int i1 = ((Message) o1).importance;
				int i2 = ((Message) o2).importance;
				return (i1 > i2 ? -1 : (i1 == i2 ? 0 : 1));
			}
		});
		return messageArray;
	}

	public String getTargetProcessor() {
		// Until a calculation succeeds, the constructor's processor string is returned instead of
		// the interface's value.
		if (calculable && lsprProc != null) return lsprProc.targetProcessor;
		return processor;
	}

	public String getHardProcessor() {
		if (calculable && lsprProc != null) return lsprProc.hardwareModel;
		return processor;
	}

	/**
	 * Checks in order: calculable with a non-null softwareModel, even an empty one; otherwise any
	 * non-empty softwareModel; otherwise calculable with a target processor; otherwise the
	 * constructor's processor string.
	 */
	public String getSoftProcessor() {
		if (calculable && lsprProc != null && lsprProc.softwareModel != null) return lsprProc.softwareModel;
		if (lsprProc != null && lsprProc.softwareModel != null && !"".equals(lsprProc.softwareModel)) return lsprProc.softwareModel;
		if (calculable && lsprProc != null && lsprProc.targetProcessor != null) return lsprProc.targetProcessor;
		return processor;
	}

	/**
	 * Adds itrrs[0] of every LPAR with more than zero CPs; the other box totals follow the same
	 * pattern and the same calculable guard.
	 */
	public double getBoxCPItrr() {
		if (!calculable) throw new CP2KLogicException("PowerModelCEC.getBoxItrr called for invalid config");
		double rtn = 0.0;
		for (LSPRLPARDetail ld : getLpars()) {
			if (ld.CPs > 0.0) rtn += ld.itrrs[0];
		}
		return rtn;
	}

	public double getBoxICFItrr() {
		if (!calculable) throw new CP2KLogicException("PowerModelCEC.getBoxItrr called for invalid config");
		double rtn = 0.0;
		for (LSPRLPARDetail ld : getLpars()) {
			if (ld.ICFs > 0.0) rtn += ld.itrrs[0];
		}
		return rtn;
	}

	/**
	 * An LPAR with both CPs and IFLs contributes iflITRRs[0]; an IFL-only LPAR contributes
	 * itrrs[0].
	 */
	public double getBoxIFLItrr() {
		if (!calculable) throw new CP2KLogicException("PowerModelCEC.getBoxItrr called for invalid config");
		double rtn = 0.0;
		for (LSPRLPARDetail ld : getLpars()) {
			if (ld.IFLs > 0.0) rtn += (ld.CPs > 0.0 ? ld.iflITRRs[0] : ld.itrrs[0]);
		}
		return rtn;
	}

	public double getBoxZAAPItrr() {
		if (!calculable) throw new CP2KLogicException("PowerModelCEC.getBoxItrr called for invalid config");
		double rtn = 0.0;
		for (LSPRLPARDetail ld : getLpars()) {
			if (ld.zAAPs > 0.0) rtn += ld.zAAPITRRs[0];
		}
		return rtn;
	}

	public double getBoxZIIPItrr() {
		if (!calculable) throw new CP2KLogicException("PowerModelCEC.getBoxItrr called for invalid config");
		double rtn = 0.0;
		for (LSPRLPARDetail ld : getLpars()) {
			if (ld.zIIPs > 0.0) rtn += ld.zIIPITRRs[0];
		}
		return rtn;
	}

	/**
	 * Adds index 0 of the general, zAAP and zIIP arrays for every LPAR whatever its engine counts;
	 * IFL and ICF arrays are left out.
	 */
	public double getBoxItrr() {
		if (!calculable) throw new CP2KLogicException("PowerModelCEC.getBoxItrr called for invalid config");
		double rtn = 0.0;
		for (LSPRLPARDetail ld : getLpars()) {
			rtn += ld.itrrs[0];
			rtn += ld.zAAPITRRs[0];
			rtn += ld.zIIPITRRs[0];
		}
		return rtn;
	}

	/**
	 * Reads lsprProc directly, so it must be non-null, as in the two getters below.
	 */
	public int getSoftwareMSUUsed() {
		return lsprProc.softwareMSUsUsed;
	}

	public int getSoftwareMSU() {
		return lsprProc.softwareMSUs;
	}

	public int getEnginePools() {
		return lsprProc.enginePools;
	}

	public void diagPrint(String msg) {
		diagPrint(this, msg);
	}

	public void diagPrint() {
		diagPrint(this, null);
	}

	public static void diagPrint(PowerModelCEC pmc) {
		diagPrint(pmc, null);
	}

	/**
	 * Requires lsprProc to be non-null and every LPAR's itrrs, iflITRRs, zAAPITRRs and zIIPITRRs
	 * to hold at least three entries.
	 */
	public static void diagPrint(PowerModelCEC pmc, String msg) {
		System.out.println("printing LSPRInterface parms for " + (msg == null ? "" : msg));

		System.out.println("printing LSPRProcessorConfig");
		System.out.println("                proc targetProcessor is <" + pmc.lsprProc.targetProcessor + ">");
		System.out.println("                proc softwareModel   is <" + pmc.lsprProc.softwareModel + ">");
		System.out.println("                proc hardwareModel   is <" + pmc.lsprProc.hardwareModel + ">");
		System.out.println("                proc generalPurpCPs  is <" + pmc.lsprProc.generalPurposeCPs + ">");
		System.out.println("                proc familyName      is <" + pmc.lsprProc.familyName + ">");
		System.out.println("                proc software MSU    is <" + pmc.lsprProc.softwareMSUs + ">");
		System.out.println("                proc software MSU Used is <" + pmc.lsprProc.softwareMSUsUsed + ">");
		System.out.println("                proc zAAPs           is <" + pmc.lsprProc.zAAPs + ">");
		System.out.println("                proc zIIPs           is <" + pmc.lsprProc.zIIPs + ">");
		System.out.println("                proc ifls            is <" + pmc.lsprProc.ifls + ">");
		System.out.println("                proc icfs            is <" + pmc.lsprProc.icfs + ">");
		System.out.println("                proc gnlPurCPs Used  is <" + pmc.lsprProc.generalPurposeCPsUsed + ">");
		System.out.println("                proc zAAPs Used      is <" + pmc.lsprProc.zAAPsUsed + ">");
		System.out.println("                proc zIIPs Used      is <" + pmc.lsprProc.zIIPsUsed + ">");
		System.out.println("                proc ifls Used       is <" + pmc.lsprProc.iflsUsed + ">");
		System.out.println("                proc icfs Used       is <" + pmc.lsprProc.icfsUsed + ">");

		System.out.println("There are " + pmc.lpars.size() + " lpars");
		int sz = pmc.lpars.size();
		for (int i = 0; i < sz; i++) {
			LSPRLPARDetail lld = pmc.lpars.get(i);
			System.out.println("printing LSPRLPARDetail");
			System.out.println("     lpar name             is <" + lld.name + ">");
			System.out.println("     lpar scp              is <" + lld.scp + ">");
			System.out.println("     lpar workloadName     is <" + lld.workloadName + ">");
			System.out.println("     lpar include?         is <" + lld.includeInStudy + ">");
			System.out.println("     lpar lpMode           is <" + lld.lpMode + ">");
			System.out.println("     lpar CPs              is <" + lld.CPs + ">");
			System.out.println("     lpar zaaplpMode       is <" + lld.zAAPLPMode + ">");
			System.out.println("     lpar zAAPS            is <" + lld.zAAPs + ">");
			System.out.println("     lpar ziiplpMode       is <" + lld.zIIPLPMode + ">");
			System.out.println("     lpar zIIPS            is <" + lld.zIIPs + ">");
			System.out.println("     lpar IFLs             is <" + lld.IFLs + ">");
			System.out.println("     lpar ICFs             is <" + lld.ICFs + ">");
			System.out.println("     lpar weight           is <" + lld.weight + ">");
			System.out.println("     lpar IFL weight       is <" + lld.iflWeight + ">");
			System.out.println("     lpar zAAP weight      is <" + lld.zAAPWeight + ">");
			System.out.println("     lpar zIIP weight      is <" + lld.zIIPWeight + ">");
			System.out.println("     lpar capping          is <" + lld.gcpHardCapping + ">");
			System.out.println("     lpar ifl capping      is <" + lld.iflHardCapping + ">");
			System.out.println("     lpar zAAP capping     is <" + lld.zAAPHardCapping + ">");
			System.out.println("     lpar zIIP capping     is <" + lld.zIIPHardCapping + ">");
			System.out.println("     lpar abs capping      is <" + lld.absGCPCapping + ">");
			System.out.println("     lpar abs ifl capping  is <" + lld.absIflCapping + ">");
			System.out.println("     lpar abs zAAP capping is <" + lld.absZAAPCapping + ">");
			System.out.println("     lpar abs zIIP capping is <" + lld.absZIIPCapping + ">");
			System.out.println("     lpar smt zIIP         is <" + lld.zIIPSmtBenefit + ">");
			System.out.println("     lpar smt ifl          is <" + lld.iflSmtBenefit + ">");
			if (lld.errorCode != null) {
				for (int j = 0; j < lld.errorCode.length; j++) {
					System.out.println("     lpar errorCode[" + j + "] is <" + lld.errorCode[j] + ">");
					System.out.println("     lpar errorMessage[" + j + "] is <" + lld.errorMessage[j] + ">");
				}
			}
			System.out.println("     lpar itrrs[0]       is <" + lld.itrrs[0] + ">");
			System.out.println("     lpar itrrs[1]       is <" + lld.itrrs[1] + ">");
			System.out.println("     lpar itrrs[2]       is <" + lld.itrrs[2] + ">");
			System.out.println("     lpar iflItrrs[0]    is <" + lld.iflITRRs[0] + ">");
			System.out.println("     lpar iflItrrs[1]    is <" + lld.iflITRRs[1] + ">");
			System.out.println("     lpar iflItrrs[2]    is <" + lld.iflITRRs[2] + ">");
			System.out.println("     lpar zAAPITRRs[0]   is <" + lld.zAAPITRRs[0] + ">");
			System.out.println("     lpar zAAPITRRs[1]   is <" + lld.zAAPITRRs[1] + ">");
			System.out.println("     lpar zAAPITRRs[2]   is <" + lld.zAAPITRRs[2] + ">");
			System.out.println("     lpar zIIPITRRs[0]   is <" + lld.zIIPITRRs[0] + ">");
			System.out.println("     lpar zIIPITRRs[1]   is <" + lld.zIIPITRRs[1] + ">");
			System.out.println("     lpar zIIPITRRs[2]   is <" + lld.zIIPITRRs[2] + ">");
		}
		putMessages(pmc);
	}

	/**
	 * Prints each "~"-separated part of a message on its own line, matching how recalculate splits
	 * configuration messages.
	 */
	private static void putMessages(PowerModelCEC pmc) {
		if (pmc.messageArray != null) {
			Iterator<Message> it = pmc.messageArray.iterator();
			while (it.hasNext()) {
				Message m = it.next();
				if (m.message.indexOf("~") != -1) {
					StringTokenizer st = new StringTokenizer(m.message, "~");
					while (st.hasMoreTokens())
						System.out.println("Message: " + st.nextToken());
				} else System.out.println("Message: " + m.message);
			}
		}
	}

	public String[] getValidSCPList(String proc, String type) {
		return getInternalSCPList(proc, type);
	}

	/**
	 * Takes and returns the interface lock around the single query.
	 */
	public String[] getValidWorkloadMixNames(String scp) {
		LSPRInterface interf = getLSPRInterface();
		String[] rtn = interf.getWorkloadNames(scp);
		returnLSPRInterface();
		return rtn;
	}

	/**
	 * Returns 10000 without touching the file when the configuration is not calculable. The check
	 * covers only the text after the last separator, so "/tmp/a.b/study" becomes
	 * "/tmp/a.b/study.zpcr" and "/tmp/study.txt" is unchanged.
	 */
	public int printZPCRFile(File selectedFile, String description) {

		if (!calculable) return 10000;
		String fileName = selectedFile.getAbsolutePath();
		int ind = fileName.lastIndexOf(File.separator);

		if (ind != -1) {
			String name = fileName.substring(ind);
			if (name.indexOf(".") == -1) fileName = fileName + ".zpcr";
		}

		LSPRInterface interf = getLSPRInterface();
		int rc = interf.generateZPCRStudyFile(lsprProc, lpars, fileName, VersionInfo.getVersionInfoLong("com.ibm.cpstools.zCP3000"), description);
		returnLSPRInterface();
		return rc;
	}

	/**
	 * Without the CPUFormat property, returns the software name, or the target name when that is
	 * null. Otherwise it combines the two: a target of "ABCDE123/XYZ" loses its last four
	 * characters to become "ABCDE123", and a software name of "ABCDE456" shares the first five
	 * characters, giving "ABCDE123(456)".
	 */
	public static String processorString(PowerModelCEC pm) {

		String sw = pm.getSoftProcessor();

		CP2KProperty prop = CP2KProperty.getCP2KProperty();
		if (prop.getProperty("CPUFormat") == null) return (sw == null ? pm.getTargetProcessor() : sw);

		String hw = pm.getTargetProcessor();
		if (hw == null) return sw;
		if (sw == null) return hw;
		if (sw.equals(hw)) return sw;
		int len = hw.length();
		if (len > 4 && hw.charAt(len - 4) == '/') hw = hw.substring(0, (len - 4));
		if (sw.substring(0, 5).equals(hw.substring(0, 5))) return hw + "(" + sw.substring(5) + ")";
		// Names that differ in their first five characters are shown whole, as "hw(sw)".
		return hw + "(" + sw + ")";

	}

	public int getCalcRC() {
		return calcRC;
	}

}
