package com.ibm.cpstools.zCP3000.ModelLoad;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.MainPanel.CP2KFrameFileManager;
import com.ibm.cpstools.zCP3000.SysplexSizer.SysplexConfig;
import com.ibm.cpstools.zCP3000.data.CP2KParseErrorHandler;
import com.ibm.cpstools.zCP3000.data.CPXML;
import com.ibm.cpstools.zCP3000.data.Metrics;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * EDF (VM) editing depends on edition (VSE/VM).  This specifies the VM case; there is another subclass for the
 * VSE case.  In this case, there are a few fields for which special processing and reformatting is required
 */
public class EDFVMEditing extends EDFEditing {

	public static final String OLDEST = "CP3KVMXT.V2R7E";
	/**
	 * Set once an extraction older than six months is seen. The VM edit never reads it, so it
	 * checks the age on every load.
	 */
	public static boolean extrOldMsg = false;
	
	/**
	 * Edits a VM EDF document in place.
	 */
	static public void edit(CConst cc, Document document, Schema schema, CP2KParseErrorHandler eh, List<Message> msgs, String file) {
		// Reformat version if needed
		Node head = document.getElementsByTagName("HEAD").item(0);
		String source = CPXML.getText(head, "SOURCE", schema);
		ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad");
		// If XT on an old extraction, set a flag for the frameFileManager
		// and/or add a message to the Messages tab
		int nsamps = document.getElementsByTagName("SAMP").getLength();
		// HEAD must exist. The age check runs only when HEAD carries VER.
		Element version = (Element) head;
		if (version.hasAttribute("VER")) {
			// Keeps the first eight characters and everything from index 15, so characters 8 to 14
			// are cut before comparing.
			String s = source;
			// drop the version part of SOURCE before comparing dates
			if (source.substring(8).startsWith(".V"))
				s = source.substring(0,8) + source.substring(15);
			GregorianCalendar gc = new GregorianCalendar();
			// The first threshold is six months before today, formatted as MM/dd/yy in the US
			// locale.
			gc.add(GregorianCalendar.MONTH, -6);
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy", Locale.US);
			boolean extractOld = !sourceEqualOrLater(s, sdf.format(new Date(gc.getTimeInMillis()))); 
			if (extractOld) {
				// This shift adds to the earlier one, so this threshold is 24 months back. Older
				// than that only flags the frame file manager; between 6 and 24 months a level-2
				// message is added instead.
				gc.add(GregorianCalendar.MONTH, -18);
				if (!sourceEqualOrLater(s, sdf.format(new Date(gc.getTimeInMillis())))) {
					CP2KFrameFileManager.realOld = true;
					CP2KFrameFileManager.realOldSource = s;
				} else	{
					String msg = MessageFormat.format(
							RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipErrLoadOldExtr"), source);
					msgs.add(new Message(Message.ERROR, msg));
				}
				extrOldMsg = true;
			}	
		}
		Element sys = (Element) document.getElementsByTagName("SYS").item(0);

		// VM/ESA systems get fixed storage values
		if (sys.getAttribute("SCP").equals("VM/ESA")) {
			// Applied before the CSV/ESV copy below, so a VM/ESA system without CSV/ESV ends with
			// CSV=2048 and ESV=0.
			sys.setAttribute("CS", "2048");
			sys.setAttribute("ES", "0");
			cc.getMl().add(Message.WARNING, labels.getString("VMESAStorage"));
		}
		
		// Copy CS and ES into CSV and ESV when those are missing
		if (!sys.hasAttribute("CSV") && sys.hasAttribute("CS"))
			sys.setAttribute("CSV", sys.getAttribute("CS"));
		if (!sys.hasAttribute("ESV") && sys.hasAttribute("ES"))
			sys.setAttribute("ESV", sys.getAttribute("ES"));

		// Plain string comparison, so the ordering holds only while SOURCE values share the
		// "CP3KVMXT.VnRnX" layout.
		if (source.compareTo("CP3KVMXT.V2R7J") < 0) {
			sys.removeAttribute("LPCAP");
			sys.removeAttribute("LPWGT");
		}
		// Older extracts with more than one SMF data set may have concatenated PAGEDS entries
		if (source.compareTo("CP3KVMXT.V2R8F") < 0
				&& CPXML.getStringArray(head, "SMFDSN", schema).length > 1)
			fixPageMBerror(sys, schema);
		if (sys.hasAttribute("EFD2") || sys.hasAttribute("LEFD2") || sys.hasAttribute("EFD2L"))
			convertEFD2(sys, schema);
		// Runs after the EFD conversion and before the workload edits.
		convertCPUMFfields(sys, schema);
		resetDedicated(eh, file, sys);

		makeSMTValueCompatible (document, schema, eh, 1, msgs, file);

		// nsamps counts every SAMP element in the document, taken before any edit. Each listed
		// workload field is rewritten to that many values.
		groupWklds(sys, nsamps);
		addPowerAttributes(document);
		cleanUpFields(document, schema, eh, msgs, file);
	}



	/**
	 * Scales the EFD2 (or EFD2L) values by the SIIS load of the machine family and stores
	 * the result in the EFD (or EFDL) attribute.
	 * @param sys
	 */
	private static void convertEFD2(Element sys, Schema schema) {
		// EFD2 takes precedence over EFD2L, then LEFD2. The result goes to EFD, EFDL or LEFD.
		String efdAttr = "EFD";
		if (sys.hasAttribute("EFD2"))
			efdAttr += "";
		else if (sys.hasAttribute("EFD2L"))
			efdAttr += "L";
		else if (sys.hasAttribute("LEFD2"))
			efdAttr = "LEFD";
		String[] efd = CPXML.getStringArray(sys, efdAttr + "2", schema);
		Element cec = (Element) sys.getParentNode();
		// Without HWCMODV, or when the family's SIIS load is not positive, nothing is written. The
		// last blank-separated token of HWCMODV picks the family.
		if (cec.hasAttribute("HWCMODV")) {
			String[] hwcmodv = cec.getAttribute("HWCMODV").split(" ");
			int family = SysplexConfig.getFamily(hwcmodv[hwcmodv.length-1], true);
			double cycles = Metrics.getSiisLoad(family);
			if (cycles > 0d) {
				for (int n = 0; n < efd.length; n++) {
					// Example: EFD2 "0.5 0.25" with a load of 2 gives EFD values 1 and 0.5.
					double efdValue = Double.valueOf(efd[n]) * cycles;
					efd[n] = CDouble.toString(efdValue, 0, 4);
				}
				CPXML.setStringArray(sys, efdAttr, efd);
				return;
			} 
		}
	}

	/**
	 * Moves the CPU MF fields to their global names (suffixed with G).
	 * @param sys
	 */
	private static void convertCPUMFfields(Element sys, Schema schema) {
		// field names subject to manipulation
		String[] attr = {"CPI", "PRBS", "PRBT", "FCPI", "L1MP", "MEMP", "RMEMP", 
				"SCPL1M", "RNI", "LPARCPU", "L15P", "L2LP", "L2RP", "L2P", "L3P", "L4LP",
				"L4RP"};
		// An existing G-suffixed attribute is overwritten, and the original name is removed so
		// only the G name remains.
		for (int i = 0; i < attr.length; i++) {
			if (!sys.hasAttribute(attr[i]))
				continue;
			String[] cpuMFvalue =CPXML.getStringArray(sys, attr[i], schema);
			CPXML.setStringArray(sys, attr[i]+"G", cpuMFvalue);
			sys.removeAttribute(attr[i]);
		}
	}

	
	/**
	 * Removes the concatenation steps from PAGEDS and adjusts PAGEMB (or PAGESLOT) to match.
	 * @param sys
	 */
	private static void fixPageMBerror(Element sys, Schema schema) {
		// PAGESLOT is used in place of PAGEMB when no PAGEMB text is found.
		boolean isMB = CPXML.getText(sys, "PAGEMB", schema) != null;
		String[] pageDS = CPXML.getStringArray(sys, "PAGEDS", schema);
		String[] pageMB = CPXML.getStringArray(sys, isMB ? "PAGEMB" : "PAGESLOT", schema);
		boolean isSameLength = pageDS.length == pageMB.length;
		// Proceeds only when both lists have the same length or one of them holds a single value.
		if (!isSameLength && (pageMB.length > 1 && pageDS.length > 1))
			return;
		int [] newPageDS = new int[pageDS.length];
		int [] newPageMB = new int[pageDS.length];
		// The first entry is the unit of concatenation and is kept unchanged.
		int ds0 = Integer.parseInt(pageDS[0]);
		int mb0 = Integer.parseInt(pageMB[0]);
		int nConcat = 0;
		newPageDS[0] = ds0;
		newPageMB[0] = Integer.parseInt(pageMB[0]);
		for (int i = 1; i < pageDS.length; i++) {
			int ds1 = Integer.parseInt(pageDS[i-1]);
			int ds2 = Integer.parseInt(pageDS[i]);
			// A single size value is used for every data set.
			int mb2 = Integer.parseInt(pageMB[isSameLength ? i : 0]); 
			// An entry equal to the previous one plus the first counts as one more concatenation.
			// The count is cumulative and is subtracted from every later entry. Example: PAGEDS "3
			// 6 9" and PAGEMB "100 200 300" become "3 3 3" and "100 100 100".
			if (ds2 == ds1 + ds0)
				nConcat++;
			newPageDS[i] = ds2 - nConcat * ds0;
			newPageMB[i] = mb2 - nConcat * mb0;
		}
		// replace
		if (!isSameLength) {
			// keep the only value since there is only one
			String baseValue = pageMB[0];
			// The single size is spread into an array as long as PAGEDS. With a single PAGEDS, a
			// longer size list shrinks to its first value.
			pageMB = new String[pageDS.length];
			pageMB[0] = baseValue;
		}
		for (int i = 1; i < pageDS.length; i++) {
			pageDS[i] = Integer.toString(newPageDS[i]);
			pageMB[i] = Integer.toString(newPageMB[i]);
		}
		CPXML.setStringArray(sys, "PAGEDS", pageDS);
		CPXML.setStringArray(sys, isMB ? "PAGEMB" : "PAGESLOT", pageMB);
	}

	/**
	 * Prefixes service virtual machines with SVM. and IBM-provided VM userids with SYSTEM.
	 * in the workload names, and fixes the per-interval values of each workload.
	 * @param sys to be edited
	 * @param nsamps normal # workload values
	 */
	private static void groupWklds(Element sys, int nsamps) {
		// Finds WORK elements at any depth below SYS.
		NodeList wklds = sys.getElementsByTagName("WORK");
		String[] stdIBMUsers = new String[] {
				"5684042J", "6VMLEN20", "7VMLEN30", "ADM", "AUDITOR", "AVSVM", "BIN", "BLDCMS",
				"BLDNUC", "BLDRACF", "BLDSEG", "CBDIODSP", "CMSBATCH", "CP3KVMXT", "CSMSERVE", 
				"CSMWORK", "DAEMON", "DATAMOVE", "DATAPUMP", "DEFAULT", "DIRMAINT", "DIRMSAT", 
				"DISKACNT", "DTCSMAPI", "EREP", "FTPSERVE", "GCS", "GSKADMIN", "IBMUSER", "IBMVM1",
				"IMAP", "IMAPAUTH", "KEYSTORE", "LDAPSRV", "LGLOPR", "LINMON", "LOHCOST", "LWMBOSS", 
				"LWMWORK", "MAINT", "MAINT720", "MAINT730", "MAINT740", "MAINTCSM", "MIGMAINT",
				"MONWRITE", "MPROUTE", "NOBODY", "OP1", "OPERATNS", "OPERATOR", "OPERSYMP",
				"OPNCLOUD", "OP1", "OSAMAINT", "OSASF", "PERFSVM", "PERSMAPI", "PMAINT", 
				"PORTMAP", "RACFSMF", "RACFVM", "RACMAINT", "REXECD", "ROOT", "RSCS",
				"RSCSAUTH", "RSCSDNS", "SMTP", "SNMPD", "SNMPQE", "SNMPSUBA", "SSL",
				"SSLDCSSM", "SYS", "SYSADMIN", "SYSDUMP1", "SYSMAINT", "SYSMON", "TCPIP",
				"TCPMAINT", "TSAFVM", "UFTD", "VMNFS", "VMRMADMN", "VMRMSVM", "VMSERVP", 
				"VMSERVR", "VMSERVS", "VMSERVU", "VMUTIL", "VSMEVSRV", "VMTAPE", "VSMGUARD",
				"VSMREQI6", "VSMREQIN", "VSMREQIU", "XCHANGE", "ZHPM", "ZVMLXTS", "ZVMMAPLX"};
		String[] ibmGroupUsers = new String[] { "7VMDIR", "7VMHCD", "7VMPTK", "7VMRAC", "7VMRSC", 
				"7VMTCP", "AUTOLOG", "DATAMOV", "DTCVSW", "DIRMSAT", "RXAGENT", "VSMWORK"};

		List<String> ibmUsers = Arrays.asList(stdIBMUsers);
		List<String> groupUsers = Arrays.asList(ibmGroupUsers);
		// allowed last characters of group userids
		String hexDigitString = "0123456789ABCDE";
		for (int i = 0; i < wklds.getLength(); i++) {
			Element wkld = (Element) wklds.item(i);
			String wdesc = wkld.getAttribute("WDESC");
			// WDESC must be non-empty, because charAt throws on an empty name.
			char lastChar = wdesc.charAt(wdesc.length()-1);
			// The SVM attribute wins over the IBM lists and is removed once used.
			if (wkld.hasAttribute("SVM")) {
				wkld.setAttribute("WDESC", "SVM." + wdesc);
				wkld.removeAttribute("SVM");
			} else if (ibmUsers.indexOf(wdesc) >= 0) {
				wkld.setAttribute("WDESC", "SYSTEM." + wdesc);
			} else if (hexDigitString.indexOf(lastChar) >= 0 &&
					groupUsers.indexOf(wdesc.substring(0, wdesc.length()-1)) >= 0) {
				// A group userid is a listed base name plus one character from 0-9 or A-E. For
				// example, "7VMTCP3" becomes "SYSTEM.7VMTCP3".
				wkld.setAttribute("WDESC", "SYSTEM." + wdesc);
			}
			// Runs after renaming, so logged names carry the prefix.
			fixMissingLogonRecord(wkld, nsamps);
		}	
	}



	/**
	 * Rewrites the listed fields of a workload with one value per interval, setting
	 * values that are too large to zero.
	 * @param user workload element
	 * @param nsamps number of intervals
	 */
	private static void fixMissingLogonRecord(Element user, int nsamps) {
		NamedNodeMap attrs = user.getAttributes();
		String [] fixFlds = {"WCPUTM", "WIFLV", "WICFV", "WIIPV", "WIFAV", "WEXCPV"};
    	double[] vstor = new double[nsamps];
    	String userName = attrs.getNamedItem("WDESC").getNodeValue();
		for (String attrName : fixFlds) {
			Attr attr = (Attr) attrs.getNamedItem(attrName);
			if (attr == null) 
				continue;
			String values[] = attr.getValue().split(" ");
			try {
				final double toobig = 1000000d;
				   for (int k = 0; k < nsamps; k++) {
		        	// When the value count differs from nsamps, the first value is used for every
		        	// interval. For example, nsamps 3 and WCPUTM "12" give "12.0 12.0 12.0".
		        	vstor[k] = Double.parseDouble(values [values.length == nsamps ? k : 0]);
		        		// Values above one million are logged and zeroed, so "5 2000000 7" becomes
		        		// "5.0 0.0 7.0".
		        		if (vstor[k] > toobig) {
		        			System.err.println("User " + userName + " attr=" + attrName
		        					+ " bad value interval " + k + " : " + vstor[k]);
		        			vstor[k] = 0d;
		        		}
				   }
			} catch (java.lang.NumberFormatException nfe) {
				continue;
			}
	    	// finally set
	    	String[] vstorString = new String[vstor.length];
	    	// Values are written back through String.valueOf, so integers gain ".0".
	    	for (int j = 0; j < vstor.length; j++)
	    		vstorString[j] = String.valueOf(vstor[j]);
	    	CPXML.setStringArray(user, attrName, vstorString);
		}
	}			

	private static void resetDedicated(CP2KParseErrorHandler eh, String file, Element sys) {
		// A weight of -1 marks dedicated engines; for those, rebuild the utilization and
		// wait times from the sample durations.
		String lparNo = sys.getAttribute("LPARNO");
		NodeList samps = sys.getElementsByTagName("SAMP");
		double[] weight = new double[samps.getLength()]; 
		double[] sampTimes = null;
		// Weight types T, L, P, Z pair by position with processor types C, L, P, Z. T writes
		// CPUWAIT, and the others write CPUxWAIT.
		String[] wtTypes = new String[] {"T", "L", "P", "Z"};
		String[] othrTypes = new String[] {"C", "L", "P", "Z"};
		for (int i = 0; i < wtTypes.length; i++) {
			String wtType = wtTypes[i];
			String otType = othrTypes[i]; 
			if (!sys.hasAttribute("LPW" + wtType + lparNo))
				continue;
			boolean hasDedicatedEngines = false;
			// Weights, processor counts and times must hold one value or one per SAMP, otherwise
			// makeStringDouble throws. A missing LPPR or LPP..TM attribute reads as an empty
			// string and also throws.
			weight = makeStringDouble(sys.getAttribute("LPW" + wtType + lparNo), samps.getLength());
			for (int j = 0; j < weight.length & !hasDedicatedEngines; j++)
				if (weight[j] == -1d)
					hasDedicatedEngines = true;
			if (hasDedicatedEngines) {
				String pus = sys.getAttribute("LPPR" + otType + lparNo);
				String exTime = sys.getAttribute("LPP" + otType + "TM" + lparNo);
				// sample durations in seconds, computed once
				if (null == sampTimes) {
					sampTimes = new double[samps.getLength()];
					for (int j = 0; j < sampTimes.length; j++) {
						String dur = ((Element) samps.item(j)).getAttribute("DUR");
						// DUR is read as hh:mm:ss, so "01:30:15" gives 5415 seconds.
						sampTimes[j] = 3600 * Integer.valueOf(dur.substring(0, 2)).intValue()
						+ 60 * Integer.valueOf(dur.substring(3, 5)).intValue() 
						+ Integer.valueOf(dur.substring(6, 8)).intValue();
					}
				}
				double[] pusD = makeStringDouble(pus, sampTimes.length);
				double[] exTimeD = makeStringDouble(exTime, sampTimes.length);
				double [] outUtil = new double[sampTimes.length];
				double [] outWait = new double[sampTimes.length];
				for (int j = 0; j < pusD.length; j++) {
					if (weight[j] == -1) {
						// For a dedicated interval, utilization is duration times processors, and
						// wait is that minus the measured time. Example: 900 s, 2 processors and
						// 1500 s give 1800 and 300.
						outUtil[j] = sampTimes[j] * pusD[j];
						outWait[j] = sampTimes[j] * pusD[j] - exTimeD[j];
					} else {
						// Shared intervals keep the measured time and get no wait.
						outUtil[j] = exTimeD[j];
						outWait[j] = 0d;
					}
				}
				sys.setAttribute("LPP" + otType + "TM" + lparNo, doubleToString(outUtil));
				String cpuwaitAttr = wtType.equals("T") ? "CPUWAIT" : "CPU" + wtType + "WAIT"; 
				sys.setAttribute(cpuwaitAttr, doubleToString(outWait));
			}
		}
	}

	/**
	 * The array must be non-empty, because deleteCharAt(-1) throws on an empty one.
	 */
	private static String doubleToString(double[] doubleA) {
		StringBuffer sb = new StringBuffer(2000);
		for (int i = 0; i < doubleA.length; i++) {
			sb.append(Double.toString(doubleA[i]));
			sb.append(" ");
		}
		sb.deleteCharAt(sb.length()-1);
		return sb.toString();
	}

	/**
	 * Turns a blank-separated list of numbers into a double array of the given length;
	 * a single value is repeated over every index.
	 * @param string one value, or one value per index
	 * @param length length of the returned array
	 * @return double array with a value in each index
	 */
	private static double[] makeStringDouble(String string, int length) {
		StringTokenizer st = new StringTokenizer(string);
		if (st.countTokens() != 1 && st.countTokens() != length)
			throw new CP2KLogicException("ModelLoadXML.fixUpEDF invalid EDF structure.  Wrong number of tokens." + string);
		double[] rtn = new double[length];
		try {
			// Example: "4" with length 3 gives {4, 4, 4}. Parse errors are rethrown as
			// CP2KLogicException.
			if (st.countTokens() != 1) {
				int i = 0;
				while (st.hasMoreTokens())
					rtn[i++] = Double.parseDouble(st.nextToken());
				return rtn;
			} 
			rtn[0] = Double.parseDouble(st.nextToken());
			for (int i = 1; i < rtn.length; i++)
				rtn[i] = rtn[i-1];
			return rtn;
		} catch (NumberFormatException nfe) {
			throw new CP2KLogicException("EDFVMEditing.makeStringDouble invalid EDF structure.\n" + nfe);
		}
	}

}
