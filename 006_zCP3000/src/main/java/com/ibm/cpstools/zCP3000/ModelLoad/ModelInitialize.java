/*
 * Post-load passes over a parsed capacity model: a validation walk over every segment, a search
 * for near-idle workloads that can be merged, migrations of older IFL/ICF, SCP and workload fields
 * to their current forms, and consistency checks that append warnings. Most passes get the segment
 * tree through EDF.createEDF (or createBeforeEDF) on the CConst's model and edit segments in place
 * with setText, setVector and removeField. The order in which the caller runs them therefore
 * decides which field forms later passes see; doRenameOfFields, for example, creates the
 * LPWKN/LPSCPN fields that updateSCPAndWorkloadsInCEC rewrites. Results go into a caller-supplied
 * message list, and a few passes show Swing progress monitors or dialogs.
 */
package com.ibm.cpstools.zCP3000.ModelLoad;

import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.MessageLog;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.Power.PowerBase;
import com.ibm.cpstools.zCP3000.data.ALTCPU;
import com.ibm.cpstools.zCP3000.data.BCU;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CP2KParseErrorHandler;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.NeedsEditing;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.SYSG;
import com.ibm.cpstools.zCP3000.data.StrV;
import com.ibm.cpstools.zCP3000.data.WORKG;
import com.ibm.cpstools.zCP3000.data.WRKR;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ProgressMonitor;
import javax.swing.SwingConstants;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ModelInitialize {

	/**
	 * Returns a constant legal notice string.
	 */
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Acme\nPackage: com.ibm.cpstools.utils\n(C) Copyright Acme Ltd. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}
	
	/**
	 * Default threshold, as a fraction, for report (WRKR) workloads; a workload is flagged only
	 * when all three of its utilization maxima are below it, and the Rpt_Percent property
	 * overrides it.
	 */
	public static final double REPORTING_PERCENT_DROP_BELOW =  0.00;
	/**
	 * Default threshold for model workloads, as a fraction (0.01 is 1%); it is not final, so a
	 * caller can change it for later workloads() runs, and Work_Percent overrides it.
	 */
	public static double PERCENT_DROP_BELOW = 0.01;
	/**
	 * Loaded on first use by getLabels and then reused by every message lookup in the class.
	 */
	private static ResourceBundle labels = null;
	
	private static ResourceBundle getLabels() {
		if (labels == null) labels = RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad");
		return labels;
	}

	/**
	 * Runs the NeedsEditing checks over the whole document tree and returns the error handler only
	 * when it collected errors, so a null result means the model passed.
	 */
	public static CP2KParseErrorHandler edit(CConst cc, List<Message> msgs, JFrame jc) {
		Model model = cc.getModel();
		NodeList nl = model.doc.getDocumentElement().getChildNodes();
		CP2KParseErrorHandler eh = new CP2KParseErrorHandler();
		final int nll = nl.getLength();
		// The range 0..nll-1 matches the loop index, so the bar reaches its end on the last child
		// node.
		final ProgressMonitor pm = new ProgressMonitor(jc, getLabels().getString("lipEditing"), "", 0, nll-1);
		for (int i = 0; i < nll; i++) {
			pm.setProgress(i);
			// Text and comment nodes between segments are skipped; only elements become segment
			// objects.
			if (nl.item(i).getNodeType() == Node.ELEMENT_NODE) {
				// Each top-level element becomes a Base through the model's schema, and its whole
				// subtree is edited before the next element.
				editOne ((Base.makeObject(nl.item(i), model.getSchema())), cc, eh, msgs);
			}
		}
		pm.close();
		
		if (eh.errors() > 0) return eh; else return null; 
	}
	
	/**
	 * Depth-first walk: a segment's own edit runs before any of its children, and segments that do
	 * not implement NeedsEditing are only descended into.
	 */
	private static void editOne(final Base segment, CConst cc, CP2KParseErrorHandler eh, List<Message> msgs) {
		if (segment instanceof NeedsEditing) ((NeedsEditing) segment).edit(cc, eh, msgs);
		for (Object base : segment.getChildList()) {
			editOne((Base) base, cc, eh, msgs);
		}
	}

	/*
	 * Finds the workloads whose general purpose, zAAP and zIIP utilization
	 * all stay below the drop threshold, reports them and, depending on the
	 * prompt or the saved action, combines them per system.
	 * 
	 * @param cc
	 * @param parent
	 */
	public static void workloads (CConst cc, JFrame parent, boolean rpt) {

		// Same bundle as getLabels, fetched directly and shadowing the static field for this
		// method.
		final ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad");
		final Model m = cc.getModel();
		final EDF edf = EDF.createEDF(m);
		final HEAD head = HEAD.createHEAD(m);
		// Interval durations as a vector; every utilization below is CPU time divided by duration
		// times processor count, interval by interval.
		final CPV dur = head.getDurAsVector();
		final List<WORKG> lowWork = new ArrayList<WORKG>(200);
		final ArrayList<Message> msgs = new ArrayList<Message>(200);
		final CP2KProperty prop = CP2KProperty.getCP2KProperty();
		// The property, when set, must be a plain decimal fraction; Double.parseDouble throws
		// NumberFormatException on any other text, and that ends the method.
		String pv = prop.getProperty(rpt ? "Rpt_Percent" : "Work_Percent");
		String keepCICS = prop.getProperty("Load_Keep_CICS");
		double pct = (rpt ?
				REPORTING_PERCENT_DROP_BELOW :
				PERCENT_DROP_BELOW);
		if (pv != null) {
			pct = Double.parseDouble(pv);
		}
		// The header lines go in first so that each per-workload LOWWORKM line follows them when
		// the list is shown; the threshold is printed as a percentage with one decimal.
		msgs.add(new Message(Message.WARNING, MessageFormat.format(labels.getString("LOWWORK" + (rpt ? "R" : "")), CPercent.toString(pct,1))));
		msgs.add(new Message(Message.WARNING, labels.getString("LOWWORKE")));
		msgs.add(new Message(Message.WARNING, labels.getString("LOWWORKF")));
		msgs.add(new Message(Message.WARNING, labels.getString("LOWWORKG")));

		final List<CEC> cecs = edf.getSubSegmentList(CEC.class);
		final Iterator<CEC> cit = cecs.iterator();
		int i = 0;
		// One progress step per CEC, with the CEC id shown as the note.
		final ProgressMonitor pm = new ProgressMonitor(parent, getLabels().getString("lipLookWk"), "", 0, cecs.size()-1);
		while (cit.hasNext()) {
			final CECG cec = cit.next();
			pm.setProgress(i++);
			pm.setNote(cec.getText("CECID"));

			for (SYSG sys : cec.getSubSegmentList(SYS.class)) {
				String sysid = sys.getText("SYSID");
				String no = sys.getText("LPARNO");
				// Processor counts for this LPAR are read from CEC fields suffixed with the
				// system's LPARNO; LPARNO "3" reads LPPRC3, LPPRL3, LPPRZ3 and LPPRP3.
				CPV cps = cec.getVector("LPPRC"+no);
				CPV ifls = cec.getVector("LPPRL" + no);
				CPV zaaps = cec.getVector("LPPRZ" + no);
				CPV ziips = cec.getVector("LPPRP" + no);
				// Report mode always scans WRKR segments; otherwise the system picks its own
				// workload class.
				Class<? extends WORKG> cls = (rpt ? WRKR.class : sys.getWorkClass());

				for (WORKG work : sys.getSubSegmentList(cls)) {
					CPV time = work.getCPTime((CEC) cec, sys, (CEC) cec);
					CPV zTime = work.getVector("WIFAV");
					CPV pTime = work.getVector("WIIPV");

					// A workload with zero CP time whose TRANV transaction count peaks above 1 is
					// left out of the test, unless Load_Keep_CICS is "0" or this is report mode;
					// every other workload is tested.
					if ("0".equals(keepCICS)
							|| rpt
							|| time.max() != 0 || !(work.getVector("TRANV").max() > 1)) {
						// Example: 30 seconds of CP time in a 900-second interval on 4 processors
						// gives 30 / 3600, about 0.0083, which is under the 0.01 default.
						CPV gut = time.divZ(dur.mult(cps)); // z/OS general purpose CPU util
						CPV zut = zTime.divZ(dur.mult(zaaps));	// zAAP util
						CPV put = pTime.divZ(dur.mult(ziips)); // ZIIP util
						// Outside report mode, IFL time over the LPAR's IFL capacity is added to
						// the general-purpose figure, so work on IFLs counts toward the same
						// threshold.
						if (!rpt) gut = gut.add(work.getVector("WIFLV").divZ(dur.mult(ifls))); // Util to IFLs

						// All three peaks must be below the threshold; a workload busy on any one
						// engine type is kept.
						if (gut.max() < pct && zut.max() < pct && put.max() < pct) {
							lowWork.add(work);
							msgs.add(new Message(Message.WARNING, MessageFormat.format(labels.getString("LOWWORKM"), sysid, work.getText("WDESC"), CPercent.toString(gut.max(), 1))));
						}
					}
				}
			}
		}
		pm.close();
		// Nothing is shown or changed when no workload fell below the threshold.
		if (lowWork.size() > 0) {
			/*
			 * Unfortunately, the property returns the *buttons* zero-indexed, not the labels, so
			 * combine is button 1. So has to be an "if"
			 */
			String workAction = prop.getProperty(rpt ? "Rpt_Action_v2" : "Work_Action_v2");
			if (workAction == null) { workAction = "0"; }
			// The dialog appears only in the zCP3000 application and only when the prompt property
			// is not "0"; a missing property counts as prompting.
			if ("zCP3000".equals(cc.getApp()) && !"0".equals(prop.getProperty(rpt ? "Rpt_Prompt" : "Work_Prompt"))) {
				String[] workB = RBMap.getCResArray(labels, "WorkB");
				String[] workM = RBMap.getCResArray(labels, "WorkM");
				Character[] mneu = new Character[workM.length];
				for (i = 0; i < workM.length; i++) { mneu[i] = workM[i].charAt(0); }
				// Maps the saved action "0" or "1" to default button 0 or 1 in the dialog.
				int[] buttonIdxs = new int[2];
				buttonIdxs[1] = 1;
				int[] buttonIndxs = buttonIdxs;
				int rc = MessageLog.showMessages(parent, msgs, workB, mneu,
						buttonIndxs[Integer.parseInt(workAction)]);
				// Button 1 is combine; returning here keeps the saved action from also being
				// applied after the user has answered.
				if (rc == 1) { combineWorkloads(lowWork); }
				return;
			}
			// Without a prompt, the saved action "1" combines and any other value leaves the
			// workloads as they are.
			if ("1".equals(workAction)) {
				combineWorkloads(lowWork);
			}
		}
	}

	/**
	 * Merges the flagged workloads of each system into one workload named COMBINE.COMBINE.
	 */
	private static void combineWorkloads (List<WORKG> lowWork) {
		Map<String,List<WORKG>> sysMap = new HashMap<String, List<WORKG>> ();
		for (WORKG w : lowWork) {
			// A workload's parent is its SYS and its grandparent its CEC, so the key is the CEC id
			// followed by the system id, giving one group per system.
			String key = w.getParent().getParent().getText("CECID") + w.getParent().getText("SYSID");
			if (!sysMap.containsKey(key)) sysMap.put(key, new ArrayList<WORKG>(30));
			sysMap.get(key).add(w);
		}
		for (List<WORKG> wL : sysMap.values()) {
			WORKG first = wL.get(0);
			// The first workload is renamed even when it is the only low one on its system.
			first.setText("WDESC", "COMBINE.COMBINE");
			if (wL.size() > 1) {
				List<WORKG> cl = new ArrayList<WORKG>();
				for (int i = 1; i < wL.size(); i++) cl.add(wL.get(i));
				// The others are merged into the first before they are deleted, so their data is
				// read while they still exist.
				first.combine(null, cl, null, null);
				for (WORKG w : cl) w.deleteSeg();
			}
		}
	}

	/**
	 * Moves old-style shared LPWT/LPCAP/WCPUTM values into IFL- and ICF-specific fields; PA and
	 * before/after models keep them per LPAR on CEC segments, other modes on SYS and CF segments,
	 * and alternative CPUs are always handled.
	 */
	public static void doVMIFLEdits(final CConst cc) {

		final EDF edf = EDF.createEDF(cc.getModel());
		// Formats i+1 without padding (1 becomes "1", 12 becomes "12"), matching field suffixes
		// such as LPPRL12.
		final DecimalFormat df = new DecimalFormat("##");

		/*
		 * Convert old-style IFL and ICF information: the LPWT and LPCAP
		 * values are copied to the IFL/ICF specific fields.
		 */
		if (edf.inPAMode() || edf.inB4AMode()) {
			for (CEC c : edf.getSubSegmentList(CEC.class)) {
				String[] lpars = c.getStringArray("LPAR");
				for (int i = 0; i < lpars.length; i++) {
					String no = df.format(i+1);
					// An LPPRLn field marks an LPAR that has IFLs.
					if (c.hasField("LPPRL"+no)) {
						if (!c.hasField("LPWL"+no)) {
							c.setText("LPWL"+no, c.getText("LPWT"+no));
							// LPWTn is removed only when the LPAR has no LPPRCn field, so an LPAR
							// with general processors keeps LPWTn next to the new LPWLn.
							if (!c.hasField("LPPRC"+no)) c.removeField("LPWT"+no);
						}
						if (!c.hasField("LPCAPL"+no) && c.hasField("LPCAP"+no)) {
							c.setText("LPCAPL"+no, c.getText("LPCAP"+no));
							if (!c.hasField("LPPRC"+no)) c.removeField("LPCAP"+no);
						}
                        // When the LPAR has no general processors, or their count is zero in every
                        // interval, its workloads' CPU time is treated as IFL time.
                        if (!c.hasField("LPPRC" + no) || c.getVector("LPPRC" + no).max() == 0) {
                            for (SYS s : c.getSubSegmentList(SYS.class)) {
                                if (no.equals(s.getText("LPARNO"))) {
                                    for (WORKG w : s.getSubSegmentList(s.getWorkClass())) {
                                        // Moved only when WIFLV is absent, so running the pass
                                        // again never overwrites IFL time already present.
                                        if (w.hasField("WCPUTM") && !w.hasField("WIFLV")) {
                                            w.setText("WIFLV", w.getText("WCPUTM"));
                                            w.removeField("WCPUTM");
                                        }
                                    }
                                }
                            }
                        }
                    }
					// In the ICF branch LPWTn and LPCAPn are removed unconditionally, unlike the
					// IFL branch.
					if (c.hasField("LPPRI"+no)) {
						if (!c.hasField("LPWI"+no)) {
							c.setText("LPWI"+no, c.getText("LPWT"+no));
							c.removeField("LPWT"+no);
						}
						if (!c.hasField("LPCAPI"+no) && c.hasField("LPCAP"+no)) {
							c.setText("LPCAPI"+no, c.getText("LPCAP"+no));
							c.removeField("LPCAP"+no);
						}
					}
				}
			}
		} else {
			// Outside PA and before/after modes the fields carry no LPAR suffix and sit on the SYS
			// and CF segments themselves.
			for (SYS s : edf.getSubSegmentList(SYS.class)) {
				processVMEdit(s);
			}
			for (CF c : edf.getSubSegmentList(CF.class)) {
				processVMEdit(c);
			}
		}
		/*
		 * Now, deal with alternative CPUs.
		 */
		for (ALTCPU alt : edf.getSubSegmentList(ALTCPU.class)) {
			final String[] lpars = alt.getStringArray("LPAR");
			// ALTCPU field suffixes are 1-based, one per LPAR entry.
			for (int i = 1; i <= lpars.length; i++) {
				// Only LPARs with no general processors, or zero of them, are converted.
				if (!alt.hasField("LPPRC"+i) || alt.getDouble("LPPRC" + i) == 0.0) {
					// LPWT moves to LPWL only when the LPAR has IFLs and a nonzero LPWT, and never
					// replaces an existing LPWL.
					if (!alt.hasField("LPWL"+i) && alt.getDouble("LPPRL" + i) > 0 && alt.getDouble("LPWT" + i) != 0) {
						alt.setDouble("LPWL"+i, alt.getDouble("LPWT"+i));
						alt.removeField("LPWT"+i);
					}
					if (!alt.hasField("LPWI"+i) && alt.getDouble("LPPRI" + i) > 0 && alt.getDouble("LPWT" + i) != 0) {
						alt.setDouble("LPWI"+i, alt.getDouble("LPWT"+i));
						alt.removeField("LPWT"+i);
					}
				}
			}
		}
	}
	
	/**
	 * Same rules as the per-LPAR CEC branch, on unsuffixed fields; LPWT is removed unconditionally
	 * when it is copied to LPWI, but LPCAP only when there is no LPPRC.
	 */
	private static void processVMEdit(final SYSG s) {
		if (s.hasField("LPPRL")) {
			if (!s.hasField("LPWL")) {
				s.setText("LPWL", s.getText("LPWT"));
				if (!s.hasField("LPPRC")) s.removeField("LPWT");
			}
			if (!s.hasField("LPCAPL") && s.hasField("LPCAP")) {
				s.setText("LPCAPL", s.getText("LPCAP"));
				if (!s.hasField("LPPRC")) s.removeField("LPCAP");
			}
		}
		if (s.hasField("LPPRI")) {
			if (!s.hasField("LPWI")) {
				s.setText("LPWI", s.getText("LPWT"));
				s.removeField("LPWT");
			}
			if (!s.hasField("LPCAPI") && s.hasField("LPCAP")) {
				s.setText("LPCAPI", s.getText("LPCAP"));
				if (!s.hasField("LPPRC")) s.removeField("LPCAP");
			}
		}

	}

    /**
     * Convert SCP and Workload names from older names to new names.
     *
     * @param cc
     */
    public static void lsprUpdate(CConst cc) {
        // Mode decides where names live: PA and before/after models hold them per LPAR on CECs and
        // alternative CPUs, CP mode on SYS segments, and QM mode only on alternative CPUs.
        EDF edf = EDF.createEDF(cc.getModel());

        if (edf.inPAMode() || edf.inB4AMode()) {
            for (CECG cec : edf.getSubSegmentList(CEC.class)) {
                updateSCPAndWorkloadsInCEC(cec);
            }
            // Now, deal with alternative CPUs.
            lsprUpdateAlts(edf);
        } else if (edf.inCPMode()) {
            for (SYS sys : edf.getSubSegmentList(SYS.class)) {
                if (sys.hasField("LPSCP")) {
                    String name = sys.getText("LPSCP");
                    name = PowerBase.translateOldSCPName(name);
                    sys.setText("LPSCP", name);
                }
                if (sys.hasField("LPWK")) {
                    String name = sys.getText("LPWK");
                    // The -u suffix is stripped before translation, and the stored name never
                    // keeps it.
                    boolean user = isUserModifiedWorkload(name);
                    if (user) name = getTrueWorkload(name);
                    name = PowerBase.translateOldWorkloadName(name);
                    sys.setText("LPWK", (user ? name : name));
                }
                if (sys.hasField("LPWKA")) {
                    String name = sys.getText("LPWKA");
                    boolean user = isUserModifiedWorkload(name);
                    if (user) name = getTrueWorkload(name);
                    name = PowerBase.translateOldWorkloadName(name);
                    sys.setText("LPWKA", (user ? name : name));
                }
            }
        } else if (edf.inQMMode()) {
            lsprUpdateAlts(edf);
        }

    }
    /**
     * For each non-PHYSICAL LPAR (suffix i+1), translates the old SCP and workload names held in
     * the paired name/value fields into their current names.
     */
    static void updateSCPAndWorkloadsInCEC(CECG cec) {
        StringBuffer sb = new StringBuffer(100);
        String[] lpars = cec.getStringArray("LPAR");
        for (int i = 0; i < lpars.length; i++) {
            if (!"PHYSICAL".equals(lpars[i])) {
                if (cec.hasField("LPSCP"+(i+1))) {
                    // The single old LPSCPn field is removed once PowerBase.getSCP has been called
                    // for the LPAR.
                    PowerBase.getSCP(cec, lpars[i]);
                    cec.removeField("LPSCP"+(i+1));
                }
                if (cec.hasField("LPSCPN"+(i+1))) {
                    // StrV pairs the name field LPSCPNn with its value field LPSCPVn; only the
                    // unique names are rebuilt, so "A B A" becomes the translations of A and B
                    // joined by a space.
                    StrV scp = new StrV(cec, "LPSCPN"+(i+1), "LPSCPV"+(i+1));
                    List<String> names = scp.getUniqueItems();
                    sb.setLength(0);
                    for (String scpN : names) {
                        sb.append(PowerBase.translateOldSCPName(scpN)).append(" ");
                    }
                    // Drops the trailing space left by the loop.
                    sb.setLength(sb.length()-1);
                    cec.setText("LPSCPN"+(i+1), sb.toString());
                }
                if (cec.hasField("LPWKN"+(i+1))) {
                    StrV wk = new StrV(cec, "LPWKN"+(i+1), "LPWKV"+(i+1));
                    List<String> names = wk.getUniqueItems();
                    sb.setLength(0);
                    for (String wkN: names) {
                        // Each workload entry goes through translateWorkloadPA, which treats it as
                        // the name of a CEC field holding the workload text.
                        sb.append(translateWorkloadPA(cec, wkN)).append(" ");
                    }
                    sb.setLength(sb.length()-1);
                    cec.setText("LPWKN"+(i+1), sb.toString());
                }
                if (cec.hasField("LPWKAN"+(i+1))) {
                    StrV wk = new StrV(cec, "LPWKAN"+(i+1), "LPWKAV"+(i+1));
                    List<String> names = wk.getUniqueItems();
                    sb.setLength(0);
                    for (String wkN : names) {
                        sb.append(translateWorkloadPA(cec, wkN)).append(" ");
                    }
                    sb.setLength(sb.length()-1);
                    cec.setText("LPWKAN"+(i+1), sb.toString());
                }
            }
        }
    }
    /**
     * Any user-supplied workload has its name modified by appending "-u".
     *
     * This function strips that suffix and returns the bare name. Text
     * without the suffix, including null, is returned unchanged.
     *
     * @param text
     * @return
     */
    static String getTrueWorkload(String text) {
        if (text == null) return text;
        if (text.endsWith("-u"))
            return text.substring(0, text.length()-2);
        else return text;
    }
    /**
     * The workload must not be null, since endsWith is called on it directly.
     */
    static boolean isUserModifiedWorkload(String workload) {
        if (workload.endsWith("-u"))
            return true;
        else return false;
    }
    /**
     * The inverse of getTrueWorkload: "ABC" becomes "ABC-u".
     */
    static String makeUserModifiedWorkload(String workload) {
        return workload+"-u";
    }

    /**
     * When the CEC has a field named fName, returns that field's text with any -u suffix stripped
     * and translated; otherwise returns fName itself unchanged.
     */
    private static String translateWorkloadPA(CECG cec, String fName) {
        if (cec.hasField(fName)) {
            String name = cec.getText(fName);
            boolean user = isUserModifiedWorkload(name);
            if (user) name = getTrueWorkload(name);
            name = PowerBase.translateOldWorkloadName(name);
            return name;
        }
        return fName;
    }
    /**
     * Alternative CPUs keep per-LPAR names in the same form as CECs, so the CEC routine is reused.
     */
    private static void lsprUpdateAlts(EDF edf) {
        for (ALTCPU cec : edf.getSubSegmentList(ALTCPU.class)) {
            updateSCPAndWorkloadsInCEC(cec);
        }
    }

    /**
     * If one of our 4-character models gets in here, we cannot use it,
     * so a message is reported for the CEC.
     * @param edf
     * @param msgs
     */
    public static void check4FourDigitCEC(EDF edf, ArrayList<Message> msgs) {
        for (CECG cec : edf.getSubSegmentList(CEC.class)) {
            // CPUMODV is per interval; a 4-character value in any interval triggers the warning.
            String[] cpu = cec.getStringArray("CPUMODV");
            for (int i = 0; i < cpu.length; i++) {
                if (cpu[i].length() == 4) {
                    msgs.add(new Message(Message.WARNING,
                            MessageFormat.format(getLabels().getString("CECCPUMODV"),cec.getText("CECID"), cpu[i])));
                    // At most one warning per CEC, naming the first 4-character model found.
                    break;
                }
            }
        }
    }
    public static void check4PowerSavingMode (EDF edf, ArrayList<Message> msgs) {
        for (CECG cec : edf.getSubSegmentList(CEC.class)) {
            double[] ps = cec.getDoubleArray("CAI");

            for (int i = 0; i < ps.length; i++) {
                // Any CAI value other than 0 or 100 counts; at most one warning per CEC.
                if (ps[i] != 0 && ps[i] != 100) {
                    msgs.add(new Message(Message.WARNING,
                            MessageFormat.format(getLabels().getString("lipErrPowerSaving"),cec.getText("CECID"))));
                    break;
                }
            }
        }

    }

    /**
     * Warns when the after interval length exceeds the before interval
     * length by more than 5%.
     *
     * @param cc
     * @param msgs
     */
    public static void checkIntervalLengthsMatchB4A(CConst cc, ArrayList<Message> msgs) {
       // Interval durations of the before model and of the after model, compared by their
       // averages.
       CPV bDur = EDF.createBeforeEDF(cc.getModel()).getHead().getDurAsVector();
       CPV aDur = EDF.createEDF(cc.getModel()).getHead().getDurAsVector();

       System.out.println("aDur: " + aDur.avg() + ", bDur: " + bDur.avg());

       // Measured against the after average: after 1000 and before 900 give 0.10, so a warning;
       // after 900 and before 1000 give a negative figure, so no warning.
       if (((aDur.avg() - bDur.avg())/aDur.avg()) > 0.05) {
           msgs.add(new Message(Message.WARNING,
                   MessageFormat.format(getLabels().getString("lipB4AIntvlLengthMismatch"), "")));
       }
    }


    /**
     * zCP3k needs LPAR names to be unique within a study. Every
     * duplicate name found is collected, the user is asked for a new
     * unique name for it, and each replacement is reported as a warning.
     *
     * @param edf
     * @param msgs	Report back warnings here
     */
    public static void makeLparNamesUnique(EDF edf, List<Message> msgs) {
        // Finds every repeated non-PHYSICAL LPAR name across all CECs, chooses which occurrence to
        // rename, then asks the user for each replacement.
        List<CEC> cList = edf.getSubSegmentList(CEC.class);
        /*
         * Start out a bit large -- it won't need to expand
         */
        Set<String> workArray = new HashSet<String>(50);
        // problemCEC and problemLpar are parallel lists: entry k names CEC index problemCEC[k] and
        // LPAR index problemLpar[k].
        List<Integer> problemCEC = new ArrayList<Integer>(5);
        List<Integer> problemLpar = new ArrayList<Integer>(5);

        for (int i = 0; i < cList.size(); i++) {
            String[] lparList = cList.get(i).getLPARNames();
            for (int j = 0; j < lparList.length; j++) {
                if (!"PHYSICAL".equals(lparList[j])) {
                    // A name already in the set is a repeat; its first occurrence stays unflagged
                    // here.
                    if (workArray.contains(lparList[j])) {
                        /*
                         * This partition has a SYS segment: rename the
                         * earlier partition of the same name instead if
                         * that one has none.
                         */
                        if (cList.get(i).findSYS(lparList[j]) != null) {
                            boolean found = false;
                            /*
                             * Go up the list we have done so far
                             */
                            for (int cecIdx = 0; cecIdx <= i; cecIdx++) {
                                String[] otherLparList = cList.get(cecIdx).getLPARNames();
                                for (int otherIdx = 0; otherIdx < otherLparList.length; otherIdx++) {
                                    if (!"PHYSICAL".equals(otherLparList[otherIdx])
                                            && otherLparList[otherIdx].equals(lparList[j])) {

                                        // If the earlier occurrence has no SYS segment it is the
                                        // one renamed; if both have one, the current occurrence is
                                        // renamed.
                                        if (cList.get(cecIdx).findSYS(otherLparList[otherIdx]) == null) {
                                            problemCEC.add(Integer.valueOf(cecIdx));
                                            problemLpar.add(Integer.valueOf(otherIdx));
                                        } else {
                                            problemCEC.add(Integer.valueOf(i));
                                            problemLpar.add(Integer.valueOf(j));
                                        }
										/*
										 * break out of both loops
										 */
                                        found = true;
                                    }
                                    if (found) break;
                                }
                                if (found) break;
                            }
                        } else {
							/*
							 * Stick in the partition without a SYS segment
							 */
                            problemCEC.add(Integer.valueOf(i));
                            problemLpar.add(Integer.valueOf(j));
                        }
                    } else {
                        workArray.add(lparList[j]);
                    }
                }
            }
        }
        /*
         * If we didn't find any problems, simply return
         */
        if (problemCEC.size() == 0) return;
        // Renames run in the order the repeats were found.
        for (int i = 0; i < problemCEC.size(); i++) {
            int cecNo = problemCEC.get(i);
            int lparNo = problemLpar.get(i);
            // The names are read again each time, so earlier renames on the same CEC are kept when
            // the array is written back.
            String[] lparList = cList.get(cecNo).getLPARNames();
            String problemName = lparList[lparNo];
            String newName = getNewNameFromUser(problemName, cList.get(cecNo).getText("CECID"), workArray);
            msgs.add(new Message(Message.WARNING,
                    MessageFormat.format(
                            RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad")
                                    .getString("lipWarnDupLpar"),
                            problemName,
                            cList.get(cecNo).getText("CECID"),
                            newName)));
            // Added to the set so no later replacement may reuse this name.
            workArray.add(newName);
            lparList[lparNo] = newName;
            // Writes the whole LPAR array back to replace the old name in the CEC.
            cList.get(cecNo).setStringArray("LPAR", lparList);
        }
    }

    /**
     * Keeps asking until the name is absent from set; since value starts as the duplicate, the
     * dialog always appears at least once, and there is no way out besides a unique name.
     */
    private static String getNewNameFromUser(String value, String cec, Set<String> set) {
        JLabel msg1 = new JLabel(
                value + " on " + cec
                        + " is a duplicate lpar name to another LPAR in the same study.", SwingConstants.CENTER);
        JLabel msg2 = new JLabel(
                "Duplicate LPAR names are not allowed in a study.", SwingConstants.CENTER);
        JLabel msg3 = new JLabel(
                "Please enter a new unique name (8-character limit) for this LPAR.",  SwingConstants.CENTER);
        JTextField tf = new JTextField(15);
        tf.setText(value);
        JPanel pane2 = new JPanel(new BorderLayout());
        pane2.add(msg1, BorderLayout.NORTH);
        pane2.add(msg2, BorderLayout.CENTER);
        pane2.add(msg3, BorderLayout.SOUTH);
        JPanel pane = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.gridx = 0;
        pane.add(pane2, gbc);
        pane.add(tf, gbc);
        while (true) {
            if (!set.contains(value)) {
                return value;
            }
            msg1.setText(
                    value + " on " + cec
                            + " is a duplicate LPAR name to another LPAR in the same study.");
            JOptionPane.showMessageDialog(null, pane, "Duplicate LPAR Name Encountered", JOptionPane.PLAIN_MESSAGE);
            // Surrounding and inner whitespace is removed, so "PROD 1" becomes "PROD1".
            String temp = tf.getText().trim().replaceAll("\\s", "");
            // Empty names and names over 8 characters are rejected and the dialog is shown again
            // with the field as typed.
            if (temp.length() == 0 || temp.length() > 8) {
                continue;
            }
            value = temp;
        }
    }

    /**
     * Converts single workload and SCP fields into name/value pairs whose value is "1"; both
     * blocks run when the model is valid for both PA or before/after and QM.
     */
    public static void doRenameOfFields(CConst cc) {
        EDF edf = EDF.createEDF(cc.getModel());

        if (cc.getModel().isPAValid() || cc.getModel().isB4AValid()) {
            for (CEC c : edf.getSubSegmentList(CEC.class)) {
                // One LPAR entry per suffix; LPAR 1 uses LPWK1, LPWKN1 and LPWKV1.
                String[] lp = c.getStringArray("LPAR");
                // LPAR field suffixes are 1-based
                for (int i = 1; i <= lp.length; i++) {
                    if (c.hasField("LPWK" + i)) {
                        c.setText("LPWKN" + i, c.getText("LPWK" + i));
                        // A single name with value "1"; the old LPWKn field is then removed.
                        c.setText("LPWKV" + i, "1");
                        c.removeField("LPWK" + i);

                    }
                    if (c.hasField("LPWKA" + i)) {
                        c.setText("LPWKAN" + i, c.getText("LPWKA" + i));
                        c.setText("LPWKAV" + i, "1");
                        c.removeField("LPWKA" + i);
                    }

                    if (c.hasField("LPSCP" + i)) {
                        c.setText("LPSCPN" + i, c.getText("LPSCP" + i));
                        c.setText("LPSCPV" + i, "1");
                        c.removeField("LPSCP" + i);
                    }
                }
            }
        }
        // In QM mode the old LPWK, LPWKA and LPSCP fields stay next to the new pairs.
        if (cc.getModel().isQMValid()) {
            for (SYS s : edf.getSubSegmentList(SYS.class)) {

                if (s.hasField("LPWK")) {
                    s.setText("LPWKN", s.getText("LPWK"));
                    s.setText("LPWKV", "1");
                }
                if (s.hasField("LPWKA")) {
                    s.setText("LPWKAN", s.getText("LPWKA"));
                    s.setText("LPWKAV", "1");
                }
                if (s.hasField("LPSCP")) {
                    s.setText("LPSCPN", s.getText("LPSCP"));
                    s.setText("LPSCPV", "1");
                }
            }
            for (CF s : edf.getSubSegmentList(CF.class)) {

                if (s.hasField("LPWK")) {
                    s.setText("LPWKN", s.getText("LPWK"));
                    s.setText("LPWKV", "1");
                }
                if (s.hasField("LPSCP")) {
                    s.setText("LPSCPN", s.getText("LPSCP"));
                    s.setText("LPSCPV", "1");
                }
            }
        }

    }

    /**
     * Removes the FIDP field from every CF segment and converts
     * CE-LRP link types to CE-LR.
     *
     * @param cc
     */
    public static void editSysplex(CConst cc) {

        // Any exception raised while walking the CF segments ends the pass without a message.
        EDF edf = EDF.createEDF(cc.getModel());
        try {
            for (CF cf : edf.getSubSegmentList(CF.class)) {
                // Just make sure all FIDP values are removed if they are there.
                if (cf.hasField("FIDP")) cf.removeField("FIDP");
                if (cf.hasField("SYSID")) {
                    // One link-type field per connected system, suffixed 1 to the number of SYSID
                    // entries.
                    int nsys = cf.getStringArray("SYSID").length;
                    // Now also convert LRP -> LR
                    for (int i=1; i<=nsys; i++) {
                        // A cheap substring test first; only fields that mention CE-LRP are
                        // rebuilt.
                        if (cf.hasField("LNKTYP"+i) &&
                                cf.getText("LNKTYP" + i).indexOf("CE-LRP") >= 0) {
                            String[] lnktypValues = cf.getStringArray("LNKTYP"+i);
                            StringBuffer newValue = new StringBuffer();
                            for (int j=0; j < lnktypValues.length; j++) {
                                // Whole tokens only: "CE-LRP ICP" becomes "CE-LR ICP " with a
                                // trailing space, while "CE-LRPX" is kept.
                                if (lnktypValues[j].trim().equals("CE-LRP")) {
                                    newValue.append("CE-LR");
                                } else {
                                    newValue.append(lnktypValues[j]);
                                }
                                newValue.append(" ");
                            }
                            cf.setText("LNKTYP"+i, newValue.toString());
                        }
                    }

                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Subtracts 1.0 from the SMT efficiency values (SMTEFFP, SMTEFFL) of
     * EDFs whose HEAD/SOURCEW3 build is "Build ZCP202005" or older.
     *
     * @param cc		Our global that has mode in a model obj
     */
    public static void rescaleCapacityFactor(CConst cc) {

        // Only models whose SOURCEW3 begins with "Build" are considered; other or missing build
        // text leaves the values unchanged.
        EDF edf = EDF.createEDF(cc.getModel());
        int mode = cc.getModel().getMode();
        HEAD head = edf.getHead();
        if (head.hasField("SOURCEW3")) {
            String targetBuildDate = "Build ZCP202005";
            String versionInfo = head.getText("SOURCEW3").trim();

            if (! versionInfo.startsWith("Build")) {
                return;
            }

            // Newer builds already have the rescaled values
            if (targetBuildDate.compareTo(versionInfo.substring(0, targetBuildDate.length())) < 0) {
                return;
            }

            String[] smtFields = new String[] {"SMTEFFP", "SMTEFFL"};

            // Adjust on the CEC segments for mode 1
            if (mode == Model.modePA) {
                for (CEC cec : edf.getSubSegmentList(CEC.class)) {
                    String[] lpnames = cec.getStringArray("LPAR");
                    for (int i = 1; i <= lpnames.length; i++) {
                        for (String smtField : smtFields) {
                            String attr = smtField + i;
                            if (cec.hasField(attr)) {
                                // The vector returned by sub(1.0) replaces the stored one, so a
                                // stored 1.25 becomes 0.25.
                                CPV smteff = cec.getVector(attr).sub(1.0);
                                cec.setVector(attr, smteff);
                            }
                        }
                    }
                }
                return;
            }
            // Adjust on the SYS segments for modes 2 and 3
            if (mode == Model.modeCP || mode == Model.modeQM) {
                for (SYS sys : edf.getSubSegmentList(SYS.class)) {
                    String[] lpnames = sys.getStringArray("LPAR");
                    for (int i = 1; i <= lpnames.length; i++) {
                        for (String smtField : smtFields) {
                            String attr = smtField + i;
                            if (sys.hasField(attr)) {
                                CPV smteff = sys.getVector(attr).sub(1.0);
                                sys.setVector(attr, smteff);
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Warns about systems where half or more of the intervals on hardware
     * supporting the 1132/1134 levels carry no cache data.
     *
     * @param cc
     * @param edf
     * @param msgs
     */
    public static void check113Data(CConst cc, EDF edf, ArrayList<Message> msgs) {

        for (CEC c : edf.getSubSegmentList(CEC.class)) {
            // Hardware model per interval, indexed the same way as the system's cache vectors.
            StrV hw = new StrV(c, "HWCMODV", "HWIND");
            for (SYS s : c.getSubSegmentList(SYS.class)) {
                // Only systems that carry RNI, L1MPG and either L2P or MEMPG are checked.
                if (s.hasField("RNI") &&
                        s.hasField("L1MPG") &&
                        (s.hasField("L2P") || s.hasField("MEMPG"))) {
                    int tot = 0, bad = 0;
                    CPV l1MP = s.getVector("L1MPG");
                    CPV l2LP = s.getVector("L2LP");
                    CPV l2RP = s.getVector("L2RP");
                    CPV mEMP = s.getVector("MEMPG");
                    CPV l3P = s.getVector("L3PG");
                    CPV l4LP = s.getVector("L4LPG");
                    CPV l4RP = s.getVector("L4RPG");

                    // An interval counts once for each supported level, so hardware supporting
                    // both levels adds two to tot.
                    for (int i = 0; i < hw.length(); i++) {
                        if (PowerBase.supports1132Level(hw.i(i))) {
                            tot += 1;
                            if (l1MP.i(i) == 0.0 && l2LP.i(i) == 0.0 &&
                                    l2RP.i(i) == 0.0 && mEMP.i(i) == 0.0)
                                bad += 1;
                        }
                        if (PowerBase.supports1134Level(hw.i(i))) {
                            tot += 1;
                            if (l1MP.i(i) == 0.0 && l3P.i(i) == 0.0 &&
                                    l4LP.i(i) == 0.0 && l4RP.i(i) == 0.0 && mEMP.i(i) == 0.0)
                                bad += 1;
                        }
                    }

                    // Half or more of the intervals bad, cry foul
                    if (tot > 0 && bad * 2 >= tot) {
                        msgs.add(new Message(Message.WARNING,
                                MessageFormat.format(getLabels().getString("113bad10"), s.getText("SYSID"))));
                        msgs.add(new Message(Message.WARNING,
                                MessageFormat.format(getLabels().getString("113bad11"), bad, tot)));
                        msgs.add(new Message(Message.WARNING, getLabels().getString("113bad12")));
                        msgs.add(new Message(Message.WARNING, getLabels().getString("113bad13")));
                        msgs.add(new Message(Message.WARNING, getLabels().getString("113bad14")));
                        // The five lines just added are also stored as one group in the CConst
                        // message list.
                        cc.getMl().add(new ArrayList<Message>(msgs.subList(msgs.size() - 5, msgs.size())));
                    }
                }
            }
        }
    }

    // Warn when a CEC without HWCMODV shares its serial number (all but the first character) and machine type with a CEC that has HWCMODV
    public static void checkDuplicateSerialNumberProblem(EDF edf, ArrayList<Message> msgs) {
        // Entries are "CECID_SR_CPUMODV"; CECs without HWCMODV are the suspects, the others the
        // references.
        ArrayList<String> suspects = new ArrayList<String>(4);
        ArrayList<String> notsuspects = new ArrayList<String>(4);

        for (CEC cec : edf.getSubSegmentList(CEC.class)) {
            if (!cec.hasField("HWCMODV")) {
                suspects.add(cec.getText("CECID")+ "_" + cec.getText("SR") + "_" + cec.getText("CPUMODV"));
            } else {
                notsuspects.add(cec.getText("CECID") + "_" + cec.getText("SR") + "_" + cec.getText("CPUMODV"));
            }
        }
        for (String suspect : suspects) {
            // Example: serial "012345" gives "12345"; a reference whose serial ends with "12345"
            // and whose CPUMODV starts with the same four characters gives a warning.
            String sn = suspect.split("_")[1];
            String sr4 = sn.substring(1);
            String mach = suspect.split("_")[2].substring(0,4);
            for (String notsuspect : notsuspects) {
                // One warning for each matching reference, so a suspect matching two CECs is
                // reported twice.
                if (notsuspect.split("_")[1].endsWith(sr4) && notsuspect.split("_")[2].startsWith(mach)) {
                    msgs.add(new Message(Message.WARNING,
                            MessageFormat.format(getLabels().getString("lipWarnDupSerNo"), sn)));
                }
            }
        }

    }

    /**
     * Gives duplicate unknown BCU ids (8 characters starting with VUNKN)
     * the next unused VUNKN number and reports each rename.
     * @param edf
     * @param msgs
     */
    public static void makeUnknownBCUsUnique(EDF edf, ArrayList<Message> msgs) {

        // Holds each unknown BCU id seen; a later BCU with the same id goes to dups.
        Set<String> workArray = new HashSet<String>(50);
        List<BCU> dups = new ArrayList<BCU>();
        String bi;
        for (BCU b : edf.getSubSegmentList(BCU.class)) {
            bi = b.getText("BCUID");
            // Only 8-character ids starting with VUNKN take part; other ids are never renamed.
            if (bi.length() == 8 && bi.startsWith("VUNKN")) {
                if (workArray.contains(bi)) {
                    dups.add(b);
                } else {
                    workArray.add(bi);
                }
            }
        }

        // if we didn't find any problems, simply return
        if (dups.size() == 0) return;

        DecimalFormat df = new DecimalFormat("000");
        // New numbers start at 002 and only increase, so new ids never repeat among themselves.
        int start = 2;
        for (BCU b: dups) {
            String nextOne = "";
            do {
                nextOne = df.format(start++);
            } while (workArray.contains("VUNKN" + nextOne));
            String oldName = b.getText("BCUID");
            b.setText("BCUID", "VUNKN" + nextOne);

            // LPARNO is 1-based, so LPARNO 2 names the second entry of the CEC's LPAR array.
            int lparNo = b.getParent().getInt("LPARNO");
            String[] lpars = b.getParent().getParent().getStringArray("LPAR");
            msgs.add(new Message(Message.WARNING,
                    MessageFormat.format(
                            RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad")
                                    .getString("lipWarnDupBCUUnkn"),
                            oldName,
                            "VUNKN" + nextOne,
                            b.getParent().getParent().getText("CECID"),
                            lpars[lparNo - 1])));
        }
    }
    /**
     * We need a way to key off of the original model in the various
     * situations where we are making things unique -- so the original
     * LPAR name of each SYS and CF segment is stored in OLPNAME.
     * @param m
     */
    public static void rememberOriginalLparName(final Model m) {
        // Covers the after model first and, when the model is valid for before/after, the before
        // model too.
        EDF edf = EDF.createEDF(m);
        for (CEC c : edf.getSubSegmentList(CEC.class)) {
            for (SYS s : c.getSubSegmentList(SYS.class)) {
                // An existing OLPNAME is never overwritten, so a later call keeps the first name
                // stored.
                if (!s.hasField("OLPNAME")) {
                    String lpname = s.getLPARName();
                    if (lpname != null) {
                        s.setText("OLPNAME", lpname);
                    }
                }
            }
            for (CF s : c.getSubSegmentList(CF.class)) {
                if (!s.hasField("OLPNAME")) {
                    String lpname = s.getLPARName();
                    if (lpname != null) {
                        s.setText("OLPNAME", lpname);
                    }
                }
            }

        }
        // The before model is walked the same way, with its own SYS and CF segments.
        if (m.isB4AValid()) {
            edf = EDF.createBeforeEDF(m);
            for (CEC c : edf.getSubSegmentList(CEC.class)) {
                for (SYS s : c.getSubSegmentList(SYS.class)) {
                    if (!s.hasField("OLPNAME")) {
                        String lpname = s.getLPARName();
                        if (lpname != null) {
                            s.setText("OLPNAME", lpname);
                        }
                    }
                }
                for (CF s : c.getSubSegmentList(CF.class)) {
                    if (!s.hasField("OLPNAME")) {
                        String lpname = s.getLPARName();
                        if (lpname != null) {
                            s.setText("OLPNAME", lpname);
                        }
                    }
                }

            }
        }
    }
}
