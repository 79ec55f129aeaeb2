package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.IntervalSelection.IntervalSelectionChart;
import com.ibm.cpstools.zCP3000.IntervalSelection.IntervalSelectionChartFactory;
import com.ibm.cpstools.zCP3000.IntervalSelection.IntervalSelectionData;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.Power.PowerModelCEC;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.w3c.dom.Node;

public class EDF extends Base {
	
	/**
	 * Selects the before model in getSDP through cc.getMCC(before).
	 */
	public boolean before=false;
	
	public EDF(Node e, Schema schema) {
		super(e, schema);
	}
	
	public EDF(Node e, Schema schema, boolean before) {
		super(e, schema);
		this.before=before;
	}
	
	public static EDF createEDF(Model m) {
		return new EDF(m.getRootElement(),m.getSchema());
	}
	
	public static EDF createBeforeEDF(Model m) {
		if (!m.isB4AValid()) throw new CP2KLogicException
			("EDF.createBeforeEDF called not in B4A mode.");
		return new EDF(m.getBeforeRootElement(),m.getB4ABeforeSchema(),true);
	}
	
	public static EDF createQMOriginalEDF(Model m) {
		if (!m.isQMValid()) throw new CP2KLogicException
		("EDF.createQMOrignalEDF called not in QM Mode.");
		// Marked as before, so getSDP reads the before model for the QM original as well.
		return new EDF(m.getQMOriginalRootElement(),m.getQMOriginalSchema(),true);
	}
	
	/**
	 * Update the SELINTVL field in the head segment. By default, a
	 * 90'th percentile is used. However, selected intervals are excluded if 
	 * 'boost hardware' is in use.
	 * If no 90th percentile is found, the maximum interval is used instead.
	 * <P>
	 * It's possible that the SELINTVL value is still valid and won't be replaced, depending on the 
	 * force input.
	 * @param cc Model control information.
	 * @param force set to <code>true</code> to *always* recompute the value, default <code>false</code>.
	 * @return the existing SELINTVL value, or the chosen interval before any boost adjustment.
	 */
	public int setDefaultInterval(CConst cc, boolean force) {
		HEAD head = getHead();
		// One flag per interval, sized by the HEAD sample count.
		boolean[] boostedIntv = getBoostedIntervals(head.getNoSamples());
		int in=0;
		// if there is already an interval, do nothing...
		if (head.hasField("SELINTVL") && !force) {
			return head.getInt("SELINTVL");
		} 
		
		// start by choosing a 90th percentile
		IntervalSelectionData isd = new IntervalSelectionData( cc );
		
		
		isd.setPUs(true, false, false, false, true);
		isd.buildListBox(false);
		isd.setForInitialLoad(true);
		// The type stored in SELITYPE is 0x600 when an initial-load selection is possible, plus 1
		// for a 90th percentile or 2 for the maximum interval. For example, 0x601 = 1537 is stored
		// with 5 or more intervals, and 2 with fewer.
		int type = 0x600;
		if (isd.getIncludedIntervals() < 5) { // fewer than 5 intervals
			type = 0;
			isd.setForInitialLoad(false); // can't build an initial selection
		}
		IntervalSelectionChart isc = IntervalSelectionChartFactory.getChart(isd,false); 
		isc.buildDataVector();
		in = isd.getTableValueAbsolute90();
		if (in != -1) {
			// if that interval is boosted, step back to the nearest unboosted one
			int selInt = in;
			if (boostedIntv[in]) {
				// Walk down to the nearest unboosted interval. For example, with intervals 3 and 4
				// boosted and in=4, selInt becomes 2. If every interval up to in is boosted, in is
				// kept.
				for (int i=in;i>=0 && selInt==in;i--) {
					if (!boostedIntv[i]) selInt = i;
				}
			}
			type += 1;
			head.setText(null,"SELINTVL", Integer.toString(selInt),null);
			head.setText(null,"SELITYPE", Integer.toString(type),null);
		} else {
			in = isd.getTableValueMax();
			int selInt = in;
			if (boostedIntv[in]) {
				for (int i=in;i>=0 && selInt==in;i--) {
					if (!boostedIntv[i]) selInt = i;
				}
			}
			type += 2; // maximum interval
			head.setText(null,"SELINTVL", Integer.toString(selInt),null);
			head.setText(null,"SELITYPE", Integer.toString(type),null);
		}
		// Returns the interval before the boost step-back, so it can differ from the stored
		// SELINTVL.
		return in;
	}
	
	/**
	 * Build a boolean[] array that signals whether boost hardware was active in 
	 * each interval.
	 * @param nsamps the number of samples.
	 * @return boolean[] array with setting active true if boost is in use.
	 */
	private boolean[] getBoostedIntervals(int nsamps) {
		boolean boostedIntv[] = new boolean[nsamps];
		
		for (CEC cec : getSubSegmentList(CEC.class)) {
			String lpars[] = cec.getLPARNames();
			for (int lp=0;lp<lpars.length;lp++) {
				// BOOST fields are numbered from 1 per LPAR. An interval counts as boosted if any
				// LPAR on any CEC boosted in it.
				if (cec.hasField("BOOST"+Integer.toString(lp+1))) {
					CPV boostCPV = cec.getVector("BOOST"+Integer.toString(lp+1));
					if (boostCPV.max()>0d) {
						for (int i=0;i<nsamps;i++) {
							boostedIntv[i] = boostedIntv[i] | (boostCPV.i(i) > 0d);
						}
					}
				}
			}
		}
		return boostedIntv;
	}

	
	/**
	 * Compute the 90th percentile interval for the selected processor types.
	 * @return the interval, or 0 if none was found.
	*/
	public int getAltDefaultInterval(CConst cc, boolean includeGCP, boolean includeIFL) {
		int in=0;
		IntervalSelectionData isd = new IntervalSelectionData( cc );
		isd.setPUs(includeGCP, false, false, false, includeIFL);
		isd.buildListBox(false);
		isd.setForInitialLoad(true);
		IntervalSelectionChart isc = IntervalSelectionChartFactory.getChart(isd,false); 
		isc.buildDataVector();
		in = isd.getTableValueAbsolute90();
		// A -1 meaning no percentile found is reported as 0.
		return Math.max(in, 0);
	}
	
	
	/**
	 * Find a coupling facility by its name (name not hptsid).
	 * @param name
	 * @return the CF segment
	 */
	public CF findCF(String name) {
		for (CF cf : getSubSegmentList(CF.class)) {
			if (cf.getText("CFNAME").equals(name)) return cf;
		}
		// Unlike findCF(hptsid, cfname), a miss throws instead of returning null. The first CF
		// with the name wins.
		throw new CP2KLogicException("EDF.findCF unable to find CF <"+name+"> in model.");
	}
	
	/**
	 * Find a coupling facility by its hptsid and its name. 
	 * We check the hptsid, because there might 
	 * be two CFs with the same name.
	 * @param hptsid name of the sysplex to which the CF belongs.
	 * @param cfname
	 * @return the CF segment or null if none found.
	 */
	public CF findCF(String hptsid, String cfname) {
		for (CF cf : getSubSegmentList(CF.class)) {
			if (cf.getText("CFNAME").equals(cfname) && cf.getText("HPTSID").equals(hptsid)) {
				return cf;
			}
		}
		return null;
	}
	
	/**
	 * Return the HPTSID names present in the EDF.
	 */
	public String[] getSysPlexNames() {
		HashSet<String> hs = new HashSet<String>(6);
		for (SYS sys : getSubSegmentList(SYS.class)) {
			String hptsid = sys.getText("HPTSID");
			// Empty HPTSIDs are skipped and duplicates collapse. The array order is not defined.
			if (!"".equals(hptsid)) hs.add(hptsid);
		}
		for (CF cf : getSubSegmentList(CF.class)) {
			String hptsid = cf.getText("HPTSID");
			if (!"".equals(hptsid)) hs.add(hptsid);
		}
		return hs.toArray(new String[0]);
	}
	
	/**
	 * Build the list of CFs with the specified hptsId.
	 * @param hptsId
	 * @return a list (array) of CF segments.
	 */
	public List<CF> getCFsForSysplex(String hptsId) {
		ArrayList<CF> rtn = new ArrayList<CF>(40);
		for (CF cf : getSubSegmentList(CF.class)) {
			if ( hptsId.equals( cf.getText("HPTSID") ) ) {
				rtn.add(cf);
			} 
		}
		return rtn;
	}
	
	/**
	 * Build a list of CF names with the specified hptsid.
	 * @param hptsId
	 * @return list (array) of CF names.
	 */
	public List<String> getCFNamesForSysplex(String hptsId) {
		List<CF> l = getCFsForSysplex(hptsId);
		ArrayList<String> rtn = new ArrayList<String>(l.size());
		for (CF cf : l) rtn.add(cf.getText("CFNAME"));
		return rtn;
	}
	
	/**
	 * Build the list of SYS segments with the specified hptsId.
	 * @param hptsId
	 * @return a list (array) of SYS segments.
	 */
	public List<SYS> getSYSsForSysplex(String hptsId) {
		ArrayList<SYS> rtn = new ArrayList<SYS>(40);
		for (SYS sys : getSubSegmentList(SYS.class)) {
			if ( hptsId.equals( sys.getText("HPTSID") ) ) {
				rtn.add(sys);
			} 
		}
		return rtn;
	}
	
	/**
	 * Build a list of SYS names with a specified hptsid.
	 * @param hptsId
	 * @return list (array) of SYS names.
	 */
	public List<String> getSYSNamesForSysplex(String hptsId) {
		List<SYS> l = getSYSsForSysplex(hptsId);
		ArrayList<String> rtn = new ArrayList<String>(l.size());
		for (SYSG sys : l) rtn.add(sys.getText("SYSID"));
		return rtn;
	}
	
	/**
	 * Rename all the CFs and SYSs with the specified hptsid.
	 * @param cc
	 * @param oldName
	 * @param newName
	 * @param undoMessage
	 */
	public void renameSysplex(CConst cc, String oldName, String newName, String undoMessage) {
		boolean didSomething = false;
		for (CF cf : getSubSegmentList(CF.class)) {
			if (oldName.equals( cf.getText("HPTSID") )) {
				cf.setText(cc, "HPTSID", newName,undoMessage);
				didSomething = true;
			}
		}
		for (SYSG sys : getSubSegmentList(SYS.class)) {
			if (oldName.equals( sys.getText("HPTSID") )) {
				sys.setText(cc, "HPTSID", newName,undoMessage);
				didSomething = true;
			}
		}
		// Throws only when neither a CF nor a SYS carried oldName.
		if (!didSomething) throw new CP2KLogicException
			("EDF.renameSysplex found nothing to rename for old hptsid of "+oldName);
	}
	
	public void deleteSysplex(CConst cc, String hptsId, String undoMessage, UpdateDescriptor ud) {
		deleteSysplex(cc, hptsId, undoMessage, ud, true);
	}
	
	/**
	 * Remove the specified sysplex name. Any CFs will be replaced
	 * by a skeleton and marked 'GEN', any SYS segments will simply lose their HPTSID tags.
	 * @param cc
	 * @param hptsId
	 * @param undoMessage
	 * @param ud
	 * @param startMulti true if this the outermost call. Used in nested activity to avoid
	 * some undo actions.
	 */
	public void deleteSysplex(CConst cc, String hptsId, 
			String undoMessage, UpdateDescriptor ud, boolean startMulti) {
		boolean didSomething = false;
		
		final UpdateDescriptor mud = ud == null ? new UpdateDescriptor() : ud;
		
		// Only the outermost call opens and closes the undo group, so nested calls pass false and
		// join the caller's group.
		if (startMulti) cc.getModel().undo.startMulti();

		for (CF cf : getSubSegmentList(CF.class)) {
			if (hptsId.equals( cf.getText("HPTSID") )) {
				// Segment children are iterated while new CFs are inserted.
				final Base cec = cf.getParent();
				
				// Build a template CF.
				CF newCF = (CF) cec.createSegment("CF");
				String edfFields[] = new String[] 
				     { 
					    "CFTYPE", "CFUT","SERIAL",
					    "CFNCPS","EFFCP","SAT","SR" };
				
				
				
				// Only the listed fields survive into the skeleton. The QM fields are copied only
				// when the old CF has an LPAR field.
				newCF.setText(cc,"ORIGIN", "GEN",null);
				newCF.setText(cc,"CFNAME", cf.getText("CFNAME"),null);
				for (String attr : edfFields) {
					if (cf.hasField(attr)) { 
						newCF.setText(cc,attr, cf.getText(attr),null);
					}
				}
				
				// now for all the qmrnd fields
				if (cf.hasField("LPAR")) {
					String qmFields[] = new String[] {
							"CSV",   "ESV",   "LPAR",  "LPCS", "LPES",  "LPPRC", "LPPRI", "LPPRZ", "LPPRP", "LPPRL",
							"LPPCTM","LPPITM","LPPZTM","LPPPTM","LPPLTM",	"LMSU",
							"LPCAP", "LPCAPZ","LPCAPP","LPCAPL","LPCAPI",
							"LPWT",  "LPWZ",  "LPWP",  "LPWL",  "LPWI",
							"LPRWTA","LPRWTAZ","LPRWTAP","LPRWTAI","LPRWTAL","LPL",
							"LPWLMC","LPWLMD","LPSCP", "LPSCPN","LPSCPV",
							"LPWK",  "LPWKN", "LPWKV", "LPWKTY","LPWKAN","LPWKAV",
							"CMIP1", "IMIP1", "ZMIP1", "LMIP1", "PMIP1"
					};
					for (final String attr : qmFields) {
						if (cf.hasField(attr)) newCF.setText(cc,attr, cf.getText(attr),null);
					}
				}
				
				// move the work segment from the CF to the new one!
				newCF.moveWork(cc, cf.getSubSegmentList(WORK.class).get(0), true, mud);
				
				// insert the new CF
				cec.insertSegment(cc, newCF, "Replace "+cf.getText("CFNAME")+" with skeleton CF.", ud);
				// and delete the old
				cf.deleteSeg(cc, null, mud);
				didSomething = true;
			}
		}
		for (SYSG sys : getSubSegmentList(SYS.class)) {
			if (hptsId.equals( sys.getText("HPTSID") )) {
				sys.removeField(cc, "HPTSID", "remove HPTSID field from"+sys.getText("SYSID"));
				didSomething = true;
			}
		}
		if (!didSomething) {
			throw new CP2KLogicException
			("EDF.deleteSysplex of "+hptsId+ " could not complete.");
		}
		if (startMulti) {
			cc.getModel().undo.endMulti(undoMessage);
			// MIPS are recomputed here only when the caller supplied no descriptor. Otherwise the
			// caller owns mud and the update.
			if (ud == null) cc.getModel().doUpdateMIPS(mud);
		}
	}

	/**
	 * Return the HEAD segment.
	 * @return HEAD segment
	 */
	public HEAD getHead() {
		// Assumes a HEAD segment exists; get(0) throws on an empty list.
		return getSubSegmentList(HEAD.class).get(0);
	}
	
	/**
	 * Capacity-weighted SDP over all calculable CECs.
	 * @param cc
	 * @param sdpPool processor pool: 0 all, 1 general purpose, 2 ICF, 3 IFL,
	 * 4 zAAP, 5 zIIP, 9 all specialty engines
	 * @return the weighted SDP
	 */
	public double getSDP(CConst cc, int sdpPool) {
		double prod=0d;
		double sum =0d;
		double sat =0d;
		for (CEC cec : getSubSegmentList(CEC.class)) {
			double mips=0d;
			
			PowerModelCEC pm = cc.getMCC(before).getMc(cec).getMp().getPm();
			if (pm.isCalculable()) {
				// An invalid pool throws only when at least one CEC is calculable.
				switch(sdpPool) {
				case 0:
					mips= pm.getBoxItrr();
					break;
				case 1:
					mips= pm.getBoxCPItrr();
					break;
				case 9:
					mips= pm.getBoxICFItrr() 
						+ pm.getBoxIFLItrr() 
						+ pm.getBoxZAAPItrr()
						+ pm.getBoxZIIPItrr();
					break;
				case 3:
					mips= pm.getBoxIFLItrr();
					break;
				case 2:
					mips= pm.getBoxICFItrr();
					break;
				case 4:
					mips= pm.getBoxZAAPItrr();
					break;
				case 5:
					mips= pm.getBoxZIIPItrr();
					break;
				default:
					
					throw new CP2KLogicException("EDF.getSDP invalid sdpPool Parameter");
				}
				
				sat  = cec.getSDP(cc, sdpPool, before);

				prod+=mips*sat;
				sum +=mips;
			} 
		}
		// avoid dividing by zero
		return sum == 0d ? sat : prod/sum;
	}
	
	public void setSDP(CConst cc, double sdp, int sdpPool, String undoMsg) {
		// All CEC updates form a single undo step.
		cc.getModel().undo.startMulti();
		for (CEC cec : getSubSegmentList(CEC.class)) {
			cec.setSDP(cc, sdp, sdpPool, undoMsg);
		}
		cc.getModel().undo.endMulti(undoMsg);
	}
	
	/**
	 * Return a name that does not appear in the set.
	 */
	public static String getNewName(final String value, final Set<String> set) {
		if (!set.contains(value)) return value;
		final int l = value.length();
		
		int i = l-1;
		while ( i > 0 && Character.isDigit(value.charAt(i)) ) i--;
		if ( i != l-1 ) { // has digits
			final String lastDigits = value.substring(i+1);
			String stem = value.substring(0,i+1);
			// first cycle the trailing number at its own width
			String v = goodName(set, stem, lastDigits);
			if (v != null) return v;

			// then widen the number by one digit, shortening the stem of full-length names
			if (value.length()==8) {
				// For an 8-character name, one stem character is dropped so the widened number
				// keeps the length at 8. For example, "ABCDEF12" tries "ABCDE012" onward.
				stem = stem.substring(0,stem.length()-1);
			}
			v = goodName(set, stem, "0"+lastDigits);
			if (v != null) return v;
		} else { // no digits
			final String stem = value; // stem is whole thing
			// First, look to see if I can append an integer (2 digits) to the end
			if (stem.length() <= 6) {
				String v = goodName(set, stem, "01"); 
				if (v != null) return v;
			}
			else if (stem.length() == 7) {
				String v = goodName(set, stem, "1"); 
				if (v != null) return v;
			}
			if (stem.length() > 6) { // we allow this, but given length
				String tryStem = stem.substring(0,6); // truncate
				String v = goodName(set, tryStem, "01"); 
				if (v != null) return v;
			}
		}
		throw new CP2KLogicException("EDF.getNewName unable to generate new name for "+value);
	}
	
	/**
	 * Tries stem+stNo, counting up and wrapping at the width. For example, stem "SYS" and "07"
	 * tries SYS07..SYS99, then SYS00..SYS06. Returns null when all 10^width names are taken. stNo
	 * may have at most 5 digits, because the pattern is cut from "00000".
	 */
	private static String goodName(final Set<String>set, final String stem, final String stNo) {
		int no = Integer.parseInt(stNo);
		final DecimalFormat df = new DecimalFormat("00000".substring(0,stNo.length()));
		final int max = (int) Math.pow(10,stNo.length());
		for (int i=0;i<max;i++) {
			String newValue = stem+df.format( (i+no) % max );
			if (!set.contains(newValue)) return newValue;
		}
		return null;
	}
	
	/**
	 * Build an HTML table of the IOCP and IODF dates of each SYS segment, sorted by SYSID.
	 * @return the lines of the table
	 */
	public String[] getFiconSourceTable() {
		ArrayList<String> tb = new ArrayList<String>(20);
		tb.add("<table align=center border cellspacing=1 cellPadding=1 width=\"75%\".>");
		tb.add(
				"<tr><th align=center>SYSID</th>" +
				"<th align=center>IOCP Dataset Data</th>" +
				"<th>RMF-IODF Date</th></tr>");
		
		// sort the SYS segments by SYSID
		TreeMap<String,SYS> ts = new TreeMap<String,SYS>();
		for (SYS s : getSubSegmentList(SYS.class)) {
			// Sorted by SYSID. A duplicate SYSID keeps only the last segment.
			ts.put(s.getText("SYSID"), s);
		}
		for (SYS s : ts.values())  {
			tb.add("<tr>");
			tb.add("<td align=center>"+s.getText("SYSID")+"</td>");
			tb.add("<td align=center>"+s.getText("IOCPDT")+"</td>");
			tb.add("<td align=center>"+s.getText("IODFDT")+"</td>");
			tb.add("</tr>");
		}
		tb.add("</table>");
		return tb.toArray(new String[0]);
	}
	
	public boolean sourceEqualOrLater(final String date) {
		// SOURCE may list several sources joined by '-'. Every one must be dated on or after date.
		final String source = getHead().getText("SOURCE");
		String sources[] = split(source );	 
		for (int i=0;i<sources.length;i++) {
			if (!checkDate(sources[i],date)) return false;
		}
		return true;	
	}
	
	private boolean checkDate(final String source, final String date) {
		// date is laid out as MM?DD?YY. The two-digit string comparisons below order correctly
		// because the widths are equal.
		final String cmm = date.substring(0,2);
		final String cyy = date.substring(6,8);
		final String cdd = date.substring(3,5);
		String sourceDate=null;
		if ((source.startsWith("CP3KEXTR")) ||
			(source.startsWith("MERGEXTR")) ) {
			// An extract source is an 8-character prefix followed by an 8-character date.
			if (source.length()!=16) return false;
			sourceDate = source.substring(8);
		} else if ((source.startsWith("CP3KVMXT")) || 
		           (source.startsWith("MERGVMXT")) )  {
			String sourceId[] = source.split("\\.");
			// A VM source has three dot-separated parts, the third being the date.
			if (sourceId.length !=3) return false;
			sourceDate = sourceId[2];
		} else {
			return false;
		}
		final String yy = sourceDate.substring(6,8);
		final String mm = sourceDate.substring(0,2);
		final String dd = sourceDate.substring(3,5);
		if (yy.compareTo(cyy)<0) return false;
		if (yy.compareTo(cyy)==0 && mm.compareTo(cmm)<0) return false;
		if (yy.compareTo(cyy)==0 && mm.compareTo(cmm)==0 && dd.compareTo(cdd)<0) return false;
		return true;
	}
	
	private String[] split(String value) {
		List<String> values = new ArrayList<String>(10);
		while (value.indexOf("-") != -1) {
			values.add(value.substring(0,value.indexOf("-")-1).trim());
			value = value.substring(value.indexOf("-")+1).trim();
		}
		values.add(value);
		return values.toArray(new String[0]);
	}
}
