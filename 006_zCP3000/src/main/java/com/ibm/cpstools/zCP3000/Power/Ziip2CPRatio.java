package com.ibm.cpstools.zCP3000.Power;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRLPARDetail;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRProcessor;
import com.ibm.cpstools.zpcr.LSPRInterface.LSPRProcessorConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;

/** This class is a model for the purpose of obtaining a
 * zIIP/CP (or zAAP/CP) ratio from LSPR.  It builds a single LPAR
 * configuration with one specialty engine and derives the ratio from the
 * specialty engine ITR ratio and the CP ITR ratio.
 */
public class Ziip2CPRatio {
	private double ziip2CPRatio;
	private double ziipMips;
	private boolean calculable;
	private String type;
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}
	
	public boolean isCalculable() {
		return calculable;
	}
	
	/** Constructor taking the processor and GCP count from a power model.
	 * @param pm PowerModel
	 * @param type String for type, either zIIP or zAAP
	 */
	public Ziip2CPRatio(PowerModel pm, String type) {
		this.type = type;
		setup(pm.getSoftProcessor(), pm.getLsprProc().generalPurposeCPs);
	}
	
	/** Constructor taking the processor and GCP count directly.
	 * @param softProcessor String, softProcessor
	 * @param gcp int, the GCP engines in config
 	 * @param type String for type, either zIIP or zAAP
	 */
	public Ziip2CPRatio(final String softProcessor, final int gcp, final String type) {
		this.type = type;
		setup(softProcessor, gcp);
	}
	
	/** This is the shared setup for all overloads
	 * @param softProcessor String, softProcessor
	 * @param gcps Number of GCPs in config
	 */
	private void setup(final String softProcessor, final int gcps) {
		// build a pm with one specialty engine
		LSPRLPARDetail ld = new LSPRLPARDetail();
		// The model is one LPAR with one CP plus a single specialty engine of the requested type.
		ld.CPs = 1.0;
		ld.name = "lpar";
		ld.includeInStudy = true;
		ld.scp = PowerBase.getDefaultZOSSCP();
		ld.workloadName = "Avg-High";
		ArrayList<LSPRLPARDetail> lpars = new ArrayList<LSPRLPARDetail>();
		
		lpars.add(ld);
		
		LSPRProcessorConfig lpc = new LSPRProcessorConfig();
		
		lpc.targetProcessor = softProcessor;
		
		LSPRProcessor pr = PowerBase.getProcessorDetail(null, softProcessor);
		
		lpc.generalPurposeCPs = gcps;
		
		// type must be exactly "zAAP" or "zIIP". Anything else throws before a model is built.
		if ("zAAP".equals(type)) {
			ld.zAAPs = 1.0;
			lpc.zAAPs = 1;
		} else if ("zIIP".equals(type)) {
			ld.zIIPs = 1.0;
			lpc.zIIPs = 1;
		} else {
			throw new CP2KLogicException("Ziip2CPRatio.setup invalid type encountered = " + type);
		}
		PowerModelCEC mPm = new PowerModelCEC("Name", softProcessor, lpc, lpars); 
		mPm.recalculate();
		
		// If the model is not calculable, step the processor down by one engine,
		// reduce gcps by 1 and try it again
		
		if (!mPm.isCalculable()) {
			String np = null;
			// softProcessor must be at least 8 characters, because the later substrings read up to
			// index 8.
			if ("2086".equals(softProcessor.substring(0, 4))) {
				// check the single digit after the blank
				String val = softProcessor.substring(5, 6);
				boolean ok = true;
				int valI = 0;
				try {
					valI = Integer.parseInt(val);
				} catch (NumberFormatException e) {
					ok = false;
				}
				if (ok) {
					DecimalFormat df = new DecimalFormat("0");
					String nv = df.format(valI - 1);
					// Only the single digit at index 5 is stepped down. For example, "2086 503"
					// becomes "2086 403".
					np = softProcessor.substring(0, 5) + nv + softProcessor.substring(6, 8);
				}
	
			} else {
				// check last 2 characters after the blank
				String val = softProcessor.substring(6, 8);
				boolean ok = true;
				int valI = 0;
				try {
					valI = Integer.parseInt(val);
				} catch (NumberFormatException e) {
					ok = false;
				}
				if (ok) {
					// The two digits at index 6-7 are decremented and kept two wide. For example,
					// "abcd 712" becomes "abcd 711".
					DecimalFormat df = new DecimalFormat("00");
					String nv = df.format(valI - 1);
					np = softProcessor.substring(0, 6) + nv;
					
				}
			}
			// redo the pr
			lpc = new LSPRProcessorConfig();
			
			// If the digits do not parse, np stays null.
			lpc.targetProcessor = np;
			pr = PowerBase.getProcessorDetail(null, np);
			if (pr != null) {
				// The retry uses one GCP fewer along with the single specialty engine. It runs
				// only when a processor is found for np.
				lpc.generalPurposeCPs = gcps - 1;
				if ("zAAP".equals(type)) {
					lpc.zAAPs = 1;
				} else if ("zIIP".equals(type)) {
					lpc.zIIPs = 1;
				}
				mPm = new PowerModelCEC("Name", np, lpc, lpars); 
				mPm.recalculate();
			}
		}
		
		// If the model is still not calculable, calculable stays false and both getters throw.
		if (mPm.isCalculable()){
			double value = 0.0;
			if ("zAAP".equals(type)) {
				value = ld.zAAPITRRs[0];
			} else {
				value = ld.zIIPITRRs[0];
			}
			if (		ld.itrrs[0] == 0.0
					||	value == 0.0) {
				// A zero ITR ratio on either side falls back to 1.0.
				ziip2CPRatio = 1.0;		// avoid a 0 or 0/0 ratio
			} else {
				// The ratio is the specialty ITR ratio over the CP ITR ratio. For example, 1.2 /
				// 1.0 gives 1.2.
				ziip2CPRatio = value / ld.itrrs[0];
			}
			
			calculable = true;
		}
	}
	
	/** Returns the zIIP to CP ratio 
	 * @return double ratio
	 */
	public double getZiip2CPRatio() {
		if (!calculable)
			throw new CP2KLogicException("ZIIP2CPRatio.getZiip2CPRatio: attempt to get ratio when config invalid");
		return ziip2CPRatio;
	}
	
	/** Returns the zIIP MIPS.  This value is never calculated, so it is 0.0.
	 * @return double zIIP MIPS
	 */
	public double getZiipMips() {
		if (!calculable)
			throw new CP2KLogicException("ZIIP2CPRatio.getZiipMips: attempt to get ratio when config invalid");
		return ziipMips;
	}

}
