/*
 * Tidies a freshly parsed model document in place. It renames or drops legacy attributes, reports
 * duplicate workload and BCU identifiers through the error handler, rewrites SMT capacity lists
 * per sample, folds POWR elements into SYS and CEC, and compares source dates. All methods read
 * and write the same DOM Document, and error text comes from the ModelLoad resource bundle.
 * calcSMTDefault reads CPUMODV, so a document that has only CPUMOD needs cleanUpFields run before
 * makeSMTValueCompatible.
 */
package com.ibm.cpstools.zCP3000.ModelLoad;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.data.CP2KParseErrorHandler;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRInterface;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EDFEditing {
	
	static final String copyright() 
    {
      return  "\n\nLicensed Materials - Property of Sample Vendor\n" +
              "Package: com.ibm.cpstools.utils\n" +
              "(C) Copyright Sample Vendor 2008, 2025. All Rights Reserved.\n" +
              "US Government Users Restricted Rights - Use, duplication or\n" +
              "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n" +
              "The source code for this program is not published or otherwise divested\n" +
              "of its trade secrets, irrespective of what has been deposited with the\n" +
              "U.S. Copyright Office.";
    }
	protected static void cleanUpFields(Document document, Schema schema, CP2KParseErrorHandler eh, List<Message> msgs, String file) {
		//Add CPUMODV, CPUMOD goes away
		NodeList nl = document.getElementsByTagName("CEC");
		int i;
		for (i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			// When CPUMODV is absent, CPUMOD is copied into it and CMIND is set to "1". A CEC with
			// neither attribute gets an empty CPUMODV, since getAttribute returns "" for a missing
			// attribute.
			if(!e.hasAttribute("CPUMODV")) {
				e.setAttribute("CPUMODV", e.getAttribute("CPUMOD"));
				e.setAttribute("CMIND", "1");
			}
			if(e.hasAttribute("CPUMOD")) e.removeAttribute("CPUMOD");
		}
		
		
		ArrayList<String> workArray = new ArrayList<String>(40);
		//Report duplicate workload names; remove WIO, WCS, WES, WPAGE, WMPL, WRESP
		nl = document.getElementsByTagName("WORK");
		for (i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			String name = e.getAttribute("WDESC");
			// A duplicate is reported but still added and processed, so a name seen three times
			// produces two errors.
			if (workArray.contains(name)) {
				Object[] args = new Object[2]; args[0] = name; args[1] = file;				
				eh.myError(MessageFormat.format(RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipErrLoadDupWork"),args));
			}
			workArray.add(name);
			if(e.hasAttribute("WIO")) e.removeAttribute("WIO");
			if(e.hasAttribute("WCS")) e.removeAttribute("WCS");
			if(e.hasAttribute("WES")) e.removeAttribute("WES");
			if(e.hasAttribute("WPAGE")) e.removeAttribute("WPAGE");
			if(e.hasAttribute("WMPL")) e.removeAttribute("WMPL");
			if(e.hasAttribute("WRESP")) e.removeAttribute("WRESP");
		}
		//Remove SIO, SPAGE, SSTOR
		nl = document.getElementsByTagName("SAMP");
		for (i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			if(e.hasAttribute("SIO")) e.removeAttribute("SIO");
			if(e.hasAttribute("SPAGE")) e.removeAttribute("SPAGE");
			if(e.hasAttribute("SSTOR")) e.removeAttribute("SSTOR");
		}
		//Remove EFD2, LEFD2, NSAMPS, DASDIO, PAGE, CS, ES, CSAVAIL, ESAVAIL, SCPCS, SCPES
		nl = document.getElementsByTagName("SYS");
		for (i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			if(e.hasAttribute("EFD2")) e.removeAttribute("EFD2");
			if(e.hasAttribute("LEFD2")) e.removeAttribute("LEFD2");
			if(e.hasAttribute("NSAMPS")) e.removeAttribute("NSAMPS");
			if(e.hasAttribute("DASDIO")) e.removeAttribute("DASDIO");
			if(e.hasAttribute("PAGE")) e.removeAttribute("PAGE");
			if(e.hasAttribute("CS")) e.removeAttribute("CS");
			if(e.hasAttribute("ES")) e.removeAttribute("ES");
			if(e.hasAttribute("CSAVAIL")) e.removeAttribute("CSAVAIL");
			if(e.hasAttribute("ESAVAIL")) e.removeAttribute("ESAVAIL");
			if(e.hasAttribute("SCPCS")) e.removeAttribute("SCPCS");
			if(e.hasAttribute("SCPES")) e.removeAttribute("SCPES");
		}
		
		
		// One id list and one machine map are shared by the BCU, BCUT and BCUO passes, so an id
		// clash across the three tag kinds is also caught.
		workArray = new ArrayList<String>(40);
		//If any duplicate BCUIDs make them unique
		//If duplicate Machine/BCUSER combination, kick out Error
		HashMap<String, String> bcuserList = new HashMap<String, String>(40);
		nl = document.getElementsByTagName("BCU");
		checkBCUs(eh, file, nl, workArray, bcuserList);
		//Same checks for BCUT and BCUO tags
		nl = document.getElementsByTagName("BCUT");
		checkBCUs(eh, file, nl, workArray, bcuserList);
		nl = document.getElementsByTagName("BCUO");
		checkBCUs(eh, file, nl, workArray, bcuserList);
		
		
	}
	
	//Per type: max capacity, LPAR engine prefix, LPAR time prefix, wait time, LPAR weight prefix, original max capacity, capacity factor, thread density
	static String[][] smtFields = {{"SMTEFFMP","LPPRP","LPPPTM","CPUPWAIT","LPWP","SMTEFFAMP","SMTEFFP","SMTEFFTDP"},{"SMTEFFML","LPPRL","LPPLTM","CPULWAIT","LPWL","SMTEFFAML","SMTEFFL","SMTEFFTDL"}};
	/**
	 * These values select row 0 or row 1 of smtFields and are passed to makeSMTValueCompatible as
	 * type.
	 */
	protected static final int dozIIPSmt = 0;
	protected static final int doIFLSmt = 1;
	
	/**
	 * For each SYS holding the max-capacity attribute of the chosen row, it rewrites the max
	 * capacity, original max capacity, capacity factor and thread density lists. Each list holds
	 * space-separated values, one per SAMP element.
	 */
	protected static void makeSMTValueCompatible(Document document, Schema schema, CP2KParseErrorHandler eh, int type, List<Message> msgs, String file) {
		NodeList nl = document.getElementsByTagName("SYS");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			StringBuffer editedMaxCap = new StringBuffer(5000);
			StringBuffer originalMaxCap = new StringBuffer(5000);
			StringBuffer editedCapFactor = new StringBuffer(5000);
			StringBuffer editedTD = new StringBuffer(5000);
			if(e.hasAttribute(smtFields[type][0])) {
				String[] maxCap = e.getAttribute(smtFields[type][0]).trim().split(" ");
				// Splitting an empty attribute yields a single empty string, which becomes "0" so
				// parsing does not fail.
				if (maxCap.length == 1 && maxCap[0].equals("")) {
					maxCap[0] = "0";
				}
				String[] capFactor = e.getAttribute(smtFields[type][6]).trim().split(" ");
				// Thread density defaults to a single "1.0"; blowOut repeats it for every sample.
				String[] threadDensity = {"1.0"};
				if(e.hasAttribute(smtFields[type][7])){
					threadDensity = e.getAttribute(smtFields[type][7]).trim().split(" ");
				}
				int lparNo = Integer.parseInt(e.getAttribute("LPARNO"));
				// Without this partition's engine or time field, all three lists become the single
				// SMT default. Thread density is left unwritten because editedTD stays empty.
				if(!e.hasAttribute(smtFields[type][1]+lparNo) || !e.hasAttribute(smtFields[type][2]+lparNo)) {	//If LP field not there
					originalMaxCap.append(CDouble.toString(calcSMTDefault(document).doubleValue(), 2)).append(" ");
					editedMaxCap.append(CDouble.toString(calcSMTDefault(document).doubleValue(), 2)).append(" ");
					editedCapFactor.append(CDouble.toString(calcSMTDefault(document).doubleValue(), 2)).append(" ");
				}
				else {
					//Lower each max capacity by one; low-utilization samples get the SMT default,
					//high-utilization ones are capped at the upper limit
					NodeList sampNl = document.getElementsByTagName("SAMP");
					int sampCt = sampNl.getLength();
					// blowOut widens single-value lists, so every array below can be indexed by
					// sample number.
					maxCap = blowOut(maxCap, sampCt);
					capFactor = blowOut(capFactor, sampCt);
					threadDensity = blowOut(threadDensity, sampCt);
					String[]  engines = e.getAttribute(smtFields[type][1]+lparNo).trim().split(" ");
					engines = blowOut(engines, sampCt);
					String[]  times = e.getAttribute(smtFields[type][2]+lparNo).trim().split(" ");
					times = blowOut(times, sampCt);
					String[] weights = e.getAttribute(smtFields[type][4]+lparNo).trim().split(" ");
					weights = blowOut(weights, sampCt);
					//set wait times for partitions where weight is -1
					String[] waitTimes = new String[sampCt];
					setWaitTimes(e, weights, waitTimes, smtFields[type][3]);
					double[] dur = new double[sampCt];
					for (int j = 0; j < sampCt; j++) {
						String[] durS = ((Element)sampNl.item(j)).getAttribute("DUR").trim().split(":");
						// DUR is read as "hh:mm" and turned into seconds, ignoring anything after
						// the minutes; "01:30" gives 5400.
						dur[j] = 3600*Integer.parseInt(durS[0]) + 60*Integer.parseInt(durS[1]);
					}
					double[] util = new double[dur.length];
					for (int j = 0; j < util.length; j++) {
						// Utilization is (time − half the wait time) / (engines × duration), and
						// wait time counts only where the weight is -1. With time 5400, no wait, 2
						// engines and 5400 seconds, util is 0.5.
						double num = Double.parseDouble(times[j]) - (waitTimes[j] == null ? 0 : (Double.parseDouble(waitTimes[j])/2.0));
						util[j] = num / (Double.parseDouble(engines[j]) * dur[j]);
					}
					
					Double smtDefault = null;
					// Zero entries pass through unchanged. A nonzero v is reduced by one in both
					// lists; for example 2.3 becomes 1.3. The edited value alone may then be
					// replaced by the SMT default at low utilization, or capped at the upper limit
					// at high utilization.
					for (int j = 0; j < maxCap.length; j++) {
						double v = Double.parseDouble(maxCap[j]);
						double newVal = v;
						if (v != 0) {
							newVal = newVal - 1;
							// An input of exactly 1 would become 0, so it is kept nonzero as
							// 0.0001.
							if(newVal == 0) newVal = 0.0001;
							if (util[j] < LSPRInterface.getSMTUtilMin()) {
								// The default is computed once, and only when a low-utilization
								// sample needs it.
								if(smtDefault == null) smtDefault = calcSMTDefault(document);
								newVal = smtDefault;
							} else if (util[j] >= LSPRInterface.getSMTUtilLimitIt()) {
								if (newVal > LSPRInterface.getSMTSMTUpperLimit()) {
									newVal = LSPRInterface.getSMTSMTUpperLimit();
								}
							}
							v = v -1;
						}
						originalMaxCap.append(Double.toString(v)).append(" ");
						editedMaxCap.append(Double.toString(newVal)).append(" ");
					}
					// Both capFactor and threadDensity were widened to sampCt, so one index serves
					// both. A zero thread density is written as 1.0.
					for (int j = 0; j < capFactor.length; j++) {
						double v = Double.parseDouble(capFactor[j]);
						if (v != 0) {
							v = v -1;
						}
						editedCapFactor.append(Double.toString(v)).append(" ");
						v = Double.parseDouble(threadDensity[j]);
						if (v == 0) v = 1.0;
						editedTD.append(Double.toString(v)).append(" ");
					}
				}
				// Each value was appended with a trailing space, which is cut off before storing.
				editedMaxCap.setLength(editedMaxCap.length()-1);
				e.setAttribute(smtFields[type][0], editedMaxCap.toString());
				originalMaxCap.setLength(originalMaxCap.length()-1);
				e.setAttribute(smtFields[type][5], originalMaxCap.toString());
				editedCapFactor.setLength(editedCapFactor.length()-1);
				e.setAttribute(smtFields[type][6], editedCapFactor.toString());
				// Thread density is written only on the per-sample path, the only path that fills
				// editedTD.
				if (editedTD.length() > 0) {
					editedTD.setLength(editedTD.length()-1);
					e.setAttribute(smtFields[type][7], editedTD.toString());
				}
			}
		}
	}
	
	/**
	 * It fills waitTimes only at positions whose weight is "-1". Other entries stay null, and the
	 * utilization loop reads null as zero wait. If no weight is -1, the attribute is not read at
	 * all.
	 */
	private static void setWaitTimes(Element e, String[] weights, String[] waitTimes, String fieldName) {
		boolean doAnything = false;
		for (int i = 0;i < weights.length;i++) {
			if("-1".equals(weights[i])) {
				doAnything = true;
				break;
			}
		}
		if (!doAnything) return;
		String[] attrWaitTimes = e.getAttribute(fieldName).trim().split(" ");
		attrWaitTimes = blowOut(attrWaitTimes, weights.length);
		for (int i = 0;i < weights.length;i++) {
			if("-1".equals(weights[i])) {
				waitTimes[i] = attrWaitTimes[i];
			}
		}
	}
	/**
	 * If the length differs, it returns a new array filled with the first element. ["3"] with
	 * length 4 gives four "3"s, and a three-value list is also reduced to its first value
	 * repeated. An array of equal length is returned as it is.
	 */
	private static String[] blowOut(String[] engines, int length) {
		if(engines.length != length) {
			String[] rtn = new String[length];
			for(int i = 0; i < length; i++) {
				rtn[i] = engines[0];
			}
			engines = rtn;
		}
		return engines;
	}
	/**
	 * Only the first token of the first CEC's CPUMODV is used, and the zIIP default is returned
	 * for either SMT type.
	 */
	private static Double calcSMTDefault(Document document) {
		Element cec = (Element) document.getElementsByTagName("CEC").item(0);
		String[] cpu = cec.getAttribute("CPUMODV").trim().split(" ");
		return PowerBase.getZIIPSMTDefault(cpu[0]);
	}
	/**
	 * The machine id is "MFR-BCUSER", or BCUSER alone without MFR. A repeated BCUID whose machine
	 * id was already seen is reported as an error. Otherwise the element is renamed to its machine
	 * id, unless that id is already taken, in which case the duplicate is kept silently. For
	 * example, a second BCUID "A" with MFR "X" and BCUSER "456" becomes "X-456".
	 */
	private static void checkBCUs(CP2KParseErrorHandler eh, String file, NodeList nl, ArrayList<String> workArray, HashMap<String,String> bcuserList) {
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			String bcuid = e.getAttribute("BCUID");
			StringBuffer mfrSN = new StringBuffer(12);
			if (e.hasAttribute("MFR")) {
				mfrSN.append(e.getAttribute("MFR"));
				mfrSN.append("-");
			}
			mfrSN.append(e.getAttribute("BCUSER"));
			String machineID = mfrSN.toString();
			if (workArray.contains(bcuid)) {
				if (bcuserList.containsKey(machineID)) {
					Object[] args = new Object[2];
					args[0] = bcuid; args[1] = file;					
					eh.myError(MessageFormat.format(RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipErrLoadDupBCU"), args));
				} else if (!workArray.contains(machineID)){
					e.setAttribute("BCUID", machineID);
					bcuid = machineID;
				}
			}
			// The id is recorded whether or not it was renamed or reported, so later elements are
			// checked against it.
			workArray.add(bcuid);
			bcuserList.put(machineID, bcuid);
		}
	}
	/**
	 * The partition name is the LPARNO-th entry (1-based) of the first SYS's LPAR list; LPARNO 2
	 * with "P1 P2" gives "P2". Attributes from POWR elements whose LPN matches are copied into the
	 * first SYS and CEC, and a later match overwrites an earlier one.
	 */
	protected static void addPowerAttributes(Document document) {
		Element sys = (Element) document.getElementsByTagName("SYS").item(0);
		NodeList powrList = document.getElementsByTagName("POWR");
		int nPowr = powrList.getLength();
		if (nPowr > 0) {
			Element cec = (Element) document.getElementsByTagName("CEC").item(0);
			int lparNo = Integer.parseInt(sys.getAttribute("LPARNO"));
			String lpn = sys.getAttribute("LPAR").split(" ")[lparNo-1];
			String[] sysPowrAttr = {"POWCPU","POWMEM","POWIO"};
			String[] cecPowrAttr = {"POWTOTCPC","POWUNASGN","POWINFRA"};
			//Copy the elements first: the node list is live and shrinks as nodes are removed
			Element[] powrs = new Element[nPowr];
			for (int i = 0; i < nPowr; i++) {
				powrs[i] = (Element) powrList.item(i);
			}
			for (int i = 0; i < nPowr; i++) {
				Element powr = powrs[i];
				if(lpn.equals(powr.getAttribute("LPN"))) {
					for (String attr:sysPowrAttr) {
						if (powr.hasAttribute(attr)) {
							sys.setAttribute(attr, powr.getAttribute(attr));
						}
					}
					for (String attr:cecPowrAttr) {
						if (powr.hasAttribute(attr)) {
							cec.setAttribute(attr, powr.getAttribute(attr));
						}
					}
				}
				// Every POWR is removed, matching or not.
				powr.getParentNode().removeChild(powr);
			}
		}
		return;
	}
	/**
	 * It returns false for a source shorter than 16 characters. Otherwise it returns false if any
	 * dated token is earlier than date, and true if none is, including when no token parses. date
	 * is read by position: month from 0-1, day from 3-4, year from 6-7.
	 */
	public static boolean sourceEqualOrLater(String source, String date) {

		String cmm = date.substring(0,2);
		String cyy = date.substring(6,8);
		String cdd = date.substring(3,5);
		if(source.length()>=16) {
			//Step through the list of dates in source
			//Dates are separated by spaces or dashes
			StringTokenizer tokens = new StringTokenizer(source," - ");
			while (tokens.hasMoreTokens()) {
				String token = tokens.nextToken();
				String yy;
				String mm;
				String dd;
				// Long tokens take year, month and day from positions 14-15, 8-9 and 11-12. Slash
				// tokens take day from 0-1, month from 3-4 and year from 6-7. Other tokens are
				// skipped.
				if (token.length() >= 16) {
					yy = token.substring(14,16);
					mm = token.substring(8,10);
					dd = token.substring(11,13);
				} else if (token.contains("/")) {
					yy = token.substring(6,8);
					mm = token.substring(3,5);
					dd = token.substring(0,2);
				} else {
					continue;
				}
				// Each part is compared as a two-character string. With date "03/15/24" and token
				// "20/04/24", the years match and "04" is later than "03", so the token passes.
				if (yy.compareTo(cyy) < 0) {
					return false;
				}
				if (yy.compareTo(cyy) == 0 && mm.compareTo(cmm) < 0) {
					return false;
				}
				if (yy.compareTo(cyy) == 0 && mm.compareTo(cmm) == 0 && dd.compareTo(cdd) < 0) {
					return false;
				}
			}
			return true;		
		}
		return false;
	}
}
