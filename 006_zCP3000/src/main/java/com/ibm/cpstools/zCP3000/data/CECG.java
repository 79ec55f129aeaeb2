/*
 * Maps LPAR names to their places in the CEC's "LPAR" string array, and to the SYS or CF child
 * segments that describe those LPARs. In PA or B4A mode a child is matched by its LPARNO, which is
 * the one-based position of its name in that array. In other modes a child is matched by its own
 * LPAR text instead. hasCapping also scans capping fields whose layout depends on the mode.
 * Subclasses supply the interval CPU model text.
 */
package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.text.DecimalFormat;

import org.w3c.dom.Node;

/**
 * Abstract base class for CEC segments
 * @see CEC
 */
public abstract class CECG extends Base {
	/**
	 * @param n
	 * @param schema
	 */
	public CECG(Node n, Schema schema) {
		super(n, schema);
	}

	public CECG(CECG c) {
		super(c.e, c.schema);
	}

	protected CECG() {}

	/**
	 * @return LPAR no given text or null if not found
	 */
	public String getLPARNo(String lparText) {
        // "BASIC" resolves to "1" before the LPAR array is read, so it works even when no array
        // entry holds that name. A null lparText throws here.
        if (lparText.equals("BASIC")) {
            return "1";
        }
	    // The "##" pattern prints the plain number with no padding or grouping. For example, a
	    // match at index 2 returns "3". When a name appears twice, the first match wins. A name
	    // that is not in the array returns null.
	    DecimalFormat df = new DecimalFormat("##");
	    String[] lpars = getStringArray("LPAR");
	    for (int i = 0; i < lpars.length; i++) {
	        if (lparText.equals(lpars[i])) {
	            return df.format(i+1);
	        }
	    }
	    return null;
	}
	
	abstract public String getIntervalCPUMOD(CConst constants, boolean dataInterval);

	/**
	 * @return SYS segment corresponding to this LPAR name. Returns null
	 *  if no such LPAR is found. 
	 */
	public SYS getSYSLPAR(String lparName) {
		// In PA or B4A mode, SYS children carry a number instead of a name. For example, a
		// lparName found at index 1 matches the SYS whose LPARNO is 2.
		if (inPAMode() || inB4AMode()) {
			String[] lpars = getStringArray("LPAR");
			int i=0;
			for (; i<lpars.length; i++) {
				if (lpars[i].equals(lparName)) break;
			}
			// The loop ends with i equal to the array length only when no entry matched.
			if (i == lpars.length) return null;
			for (Object o: getSubSegmentList(SYS.class)) {
				SYS sys = (SYS)o;
				if (sys.getInt("LPARNO") == i+1) {
					return sys;
				}
			}
		} else {
			// In the other modes, each SYS is compared by its own LPAR text.
			for (Object o: getSubSegmentList(SYS.class)) {
				SYS sys = (SYS)o;
				if (sys.getText("LPAR").equals(lparName)) {
					return sys;
				}
			}
		}
		return null;
	}

	/**
	 * Get CF segment for this LPAR.
	 */
	public CF getCFLPAR(String lparName) {
		// CF.getLPARName resolves the name in order: the LPAR field first, then the LPARNO
		// position, then CFNAME.
		for (Object o: getSubSegmentList(CF.class)) {
			CF cf = (CF) o;
			if (cf.getLPARName().equals(lparName)) return cf;
		}
		return null;
	}

	/**
	 * @return SYS or CF segment corresponding to this LPAR name. Returns null
	 *  if there no such LPAR/CF name is found. 
	 */
	public SYSG getSYSorCFLPAR(String lparName) {
		// SYS children are searched before CF children, so a SYS wins when both share a number.
		// Numbers are compared as text against the unpadded form from getLPARNo.
		if (inPAMode() || inB4AMode()) {
			String s = getLPARNo(lparName);
			if (s == null) return null;
			for (Object o: getSubSegmentList(SYS.class)) {
				SYSG g = (SYSG) o;
				if (g.getText("LPARNO").equals(s)) {
					return g;
				}
			}
			for (Object o: getSubSegmentList(CF.class)) {
				CF c = (CF) o;
				if (c.getText("LPARNO").equals(s)) return c;
				// A CF is also accepted by name when its LPARNO text does not match.
				if (c.getLPARName().equals(lparName)) return c;
			}
		} else {
			for (Object o: getSubSegmentList(SYS.class)) {
				SYS sys = (SYS)o;
				if (sys.getText("LPAR").equals(lparName)) {
					return sys;
				}
			}
			for (Object o: getSubSegmentList(CF.class)) {
				CF cf = (CF)o;
				if (cf.getLPARName().equals(lparName)) {
					return cf;
				}
			}
		}
		return null;
	}
	
    public boolean hasCapping() {
    	// ALTCPU always reports no capping.
    	if (this instanceof ALTCPU) {
    		//no capping at sysid level
    		return false;
    	} else if (inPAMode()) {
    		// In PA mode the CEC holds per-LPAR fields suffixed with the one-based LPAR number,
    		// for example LMSU2, LPCAP2, LPGGV2 and LPRWTA2 for the second LPAR. Any LPGRPN field
    		// counts as capping. This branch casts this object to CEC.
    		if (hasField("LPGRPN")) {
    			return true;
    		}
    		String[] capTyp = { "LPCAP", "LPCAPI", "LPCAPL", "LPCAPP", "LPCAPZ"};
    		String[] capGrp = { // group-based capping
    		    "LPGGV", "LPIGV", "LPLGV", "LPPGV", "LPZGV" };
    		String[] capLpr = { //absolute capping
    		    "LPRWTA", "LPRWTAI", "LPRWTAL", "LPRWTAP", "LPRWTAZ" };
    		String[] lparName = ((CEC)this).getLPARNames();
    		for(int  i = 1; i <= lparName.length; i++) {
    			// The "PHYSICAL" entry is skipped, but it still uses up its index, so the suffixes
    			// stay aligned with positions in the array.
    			if(!"PHYSICAL".equals(lparName[i-1])) {
    			    if(hasField("LMSU"+i)) {
    			        return true;
    	            }
    				for(String s: capTyp) {
    					if(hasField(s+i)) {
    						return true;
    					}
    				}
    				for(String s: capGrp) {
    					if(hasField(s+i)) {
    						return true;
    					}
    				}
    				for(String s: capLpr) {
    					if(hasField(s+i)) {
    						return true;
    					}
    				}
    			}
    		}
    	} else if (inQMMode()) {
    		// In QM mode the capping fields sit unsuffixed on each SYS child. The first SYS
    		// holding any one of them returns true.
    		for (Object o: getSubSegmentList(SYS.class)) {
    			SYS sys = (SYS) o;
    			if (sys.hasField("LMSU")) return true;
    			if (sys.hasField("LPL")) return true;
    			if (sys.hasField("LPCAP")) return true;
    			if (sys.hasField("LPRWTA")) return true;
    			if (sys.hasField("LPGGV")) return true;
    			//now the 4 other specialty engines
    			if (sys.hasField("LPCAPP")) return true;
    			if (sys.hasField("LPRWTAP")) return true;
    			if (sys.hasField("LPPGV")) return true;
    			if (sys.hasField("LPCAPL")) return true;
    			if (sys.hasField("LPRWTAL")) return true;
    			if (sys.hasField("LPLGV")) return true;
    			if (sys.hasField("LPCAPI")) return true;
    			if (sys.hasField("LPRWTAI")) return true;
    			if (sys.hasField("LPIGV")) return true;
    			if (sys.hasField("LPCAPZ")) return true;
    			if (sys.hasField("LPRWTAZ")) return true;
    			if (sys.hasField("LPZGV")) return true;
    		}
    	} else if (inCPMode()) {
    	}
    	// CP mode and any other mode end here with false.
    	return false;
    }
}
