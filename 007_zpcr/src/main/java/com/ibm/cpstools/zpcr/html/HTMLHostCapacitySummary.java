/*
 * Writes an HTML host capacity summary, with one row per configuration and delta rows between
 * them. The constructor captures the SMT flag, the unreasonable LCP:RCP ratio flag, the summary
 * rows and two tag-template arrays from rt, then writes the file at once. Template entries hold
 * %placeholders that are filled with replaceAll. Any capacity value whose configuration, or whose
 * delta, has an unreasonable ratio is shown as "n/a". The footer text is chosen from
 * lpConfigurations flags and, when any ratio is unreasonable, is followed by a red error line.
 */
package com.ibm.cpstools.zpcr.html;

import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.gui.advancedmode.HostCapacitySummaryConfigurations;
import com.ibm.cpstools.zpcr.gui.advancedmode.HostCapacitySummaryDelta;
import com.ibm.cpstools.zpcr.gui.advancedmode.HostCapacitySummaryDetail;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;

import java.util.ArrayList;
import java.util.regex.Matcher;

import javax.swing.JFrame;

public class HTMLHostCapacitySummary extends HTML {
	
	static String copyright() {return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";}

	private String documentHeader="<title>IBM zPCR - Host Summary</title>";
	private String[] hostSummaryHeaderTags;
	private String[] hostSummaryTableHeaderTags;
	private ArrayList<Object> summaryDetail;
	
	private boolean singleCP;
	private boolean anyunreasonableLCPRCPRatios;
	private String unreasonableLCPRCPRatioMsg;

	public HTMLHostCapacitySummary(Study study, HostCapacitySummaryConfigurations hsc, JFrame frame, boolean singleCP) {
		super(study, frame);
		
		// singleCP decides whether column 3's heading reads Single-CP or Full Capacity.
		this.singleCP = singleCP;    // true if single CP computation have been selected
		// smt is an inherited field, so it must be set before writeHTMLFile runs.
		this.smt = hsc.anySMTInConfigs();
		anyunreasonableLCPRCPRatios = hsc.anyunreasonableLCPRCPRatios();
		unreasonableLCPRCPRatioMsg = "<font color=red>Error: One or more configurations has a GP shared LCP:RCP ratio which exceeds the cutoff value and those capacity values are denoted as \"n/a\"</font>";
		// The list mixes HostCapacitySummaryDetail and HostCapacitySummaryDelta objects, and rows
		// are printed in list order.
		summaryDetail = hsc.summaryDetail();
		hostSummaryHeaderTags = rt.hostSummaryHeaderTags();
		hostSummaryTableHeaderTags = rt.hostSummaryTableHeaderTags();
		// As with smt, every field above must be assigned before this call, because writing
		// happens inside the constructor.
		writeHTMLFile();
	}
	
	
	private void writeHTMLFile() {
		if( getWriter() ) { // true if writer creation was successful 
			writeDocumentHeaders();
			outputReportHeader();
			outputCSSInfo();
			outputHeaders();
			outputTableHeaders();
			outputTableDetail();
			outputEndTableTags();
			// The report messages are used when the power-saving message is displayed or when
			// either lpConfigurations string is non-empty. Otherwise the offload messages are used
			// if some zAAP/zIIP partition load is under 100%, and the plain footer is used if not.
			// For example, with no power saving, empty strings, offload true and a bad ratio, the
			// footer becomes the offload messages, then "<br>", then the red error.
			if(!lpConfigurations.displayPowerSavingMessage() && lpConfigurations.anyConfigurationsWithUnusedRCPs().equals("") && 
					lpConfigurations.anyConfigurationsWithSRB().equals("") ) {
				if(lpConfigurations.anyZAAPZIIPPartitionLoadLess100Percent()) {
					if(!anyunreasonableLCPRCPRatios)
					    outputFooters(getOffloadReportMessages());
					else	
						outputFooters(getOffloadReportMessages() + "<br>" + unreasonableLCPRCPRatioMsg);
				} else {
					if(anyunreasonableLCPRCPRatios)
						outputFooters(unreasonableLCPRCPRatioMsg);
					else
						outputFooters();
				}	
			} else {
				if(!anyunreasonableLCPRCPRatios)
				    outputFooters(getReportMessages());
				else
					outputFooters(getReportMessages() + "<br>" + unreasonableLCPRCPRatioMsg);
			}
			outputEndTableTags();
			outputEndTags();
		}
	}

	private void outputReportHeader() {
		outputADetailLine(documentHeader);
	}

	private void outputCSSInfo() {
		ArrayList<String> css = getCSSMap("hostSummary");
		outputDetail(css);
	}

	private void outputHeaders() {
	    ArrayList<String> headerDetail = new ArrayList<>(hostSummaryHeaderTags.length);

	    headerDetail.add(hostSummaryHeaderTags[0]);
	    headerDetail.add(hostSummaryHeaderTags[1]);

	    if(ibmConfidential) {		// Display 'IBM Confidential' heading on the report
	    	String[] confidential = getIBMConfidentialTags();
	    	headerDetail.add(confidential[0]);
	    	headerDetail.add(confidential[1]);
	    }

	    headerDetail.add(hostSummaryHeaderTags[2]);
	    
	    // The study ID line is added only when the ID is valid; quoteReplacement protects $ and \
	    // in it.
	    if(study.isStudyIDValid())
	        headerDetail.add(hostSummaryHeaderTags[3].replaceAll("%studyID", Matcher.quoteReplacement(study.studyID())));
	    headerDetail.add(hostSummaryHeaderTags[5].replaceAll("%refdata", getReferenceProcessor()));
	    // The HiperDispatch warning line is added only when lpConfigurations asks for it.
	    if(lpConfigurations.displayHiperDispatchMessage())
	    	headerDetail.add(hostSummaryHeaderTags[6].replaceAll("%hd", Messages.lsprHiperDispatchWarning[0]));
	    headerDetail.add(hostSummaryHeaderTags[7]);
	    headerDetail.add(hostSummaryHeaderTags[8]);
	    headerDetail.add(hostSummaryHeaderTags[9]);
	    outputDetail(headerDetail);
	  }


   private void outputTableHeaders() {
	    ArrayList<String> hostSummaryDetail = new ArrayList<>(hostSummaryTableHeaderTags.length);

	   // The field array is rewritten in place, so the placeholders at 3 and 9 are consumed on the
	   // first call and a second call would change nothing.
	   for(int i = 0; i < hostSummaryTableHeaderTags.length; i++) {
		    hostSummaryTableHeaderTags[i] =	(i==3) ? 
		    		hostSummaryTableHeaderTags[i].replaceAll("%capacity", singleCP ? "Single-CP Capacity (based on usable RCP count)" : "Full Capacity (based on usable RCP count)")  :
		    		hostSummaryTableHeaderTags[i];
		    // Column 9 reads "GP*" in the offload case, matching the offload footer messages
		    // chosen in writeHTMLFile.
		    hostSummaryTableHeaderTags[i] =	(i==9) ? 
		    		hostSummaryTableHeaderTags[i].replaceAll("%gp", lpConfigurations.anyZAAPZIIPPartitionLoadLess100Percent() ? "GP*" : "GP")  :
		    		hostSummaryTableHeaderTags[i];
		    hostSummaryDetail.add(hostSummaryTableHeaderTags[i]);

	   }
	   outputDetail(hostSummaryDetail);	    
	  }


  /**
   * Any entry that is not a HostCapacitySummaryDetail is cast to HostCapacitySummaryDelta, so any
   * other type throws ClassCastException.
   */
  private void outputTableDetail() {
	    ArrayList<String> hostSummaryDetail = new ArrayList<>(summaryDetail.size());

	    for(int i = 0; i < summaryDetail.size(); i++) {
	    	Object summary = summaryDetail.get(i);
	    	if(summary instanceof HostCapacitySummaryDetail) {
	    		HostCapacitySummaryDetail hDetail = (HostCapacitySummaryDetail)summary;
	    		String[] hostSummaryTags = formatDetail(hDetail.lpConfig(), hDetail);
	    		for (int k = 0; k < hostSummaryTags.length; k++)
	    			hostSummaryDetail.add(hostSummaryTags[k]);
	    	} else {
	    		HostCapacitySummaryDelta hDelta = (HostCapacitySummaryDelta)summary;
	    		String[] hostSummaryTags = formatDelta(hDelta);
	    		for (int k = 0; k < hostSummaryTags.length; k++)
	    			hostSummaryDetail.add(hostSummaryTags[k]);
	    	}
	    }
	    outputDetail(hostSummaryDetail);

	  }
	
	
	/**
	 * Fills one configuration row. Entries 3 to 8 of getData feed the GP, zAAP, zIIP, IFL, ICF and
	 * total cells.
	 */
	private String[] formatDetail(LPARConfig lpConfig, HostCapacitySummaryDetail hDetail) {
		LPARHostDetail lpHost = lpConfig.lpHost();
		String hostTags[] = rt.hostSummaryDetailTags();

		String[] hostSummaryTags = new String[hostTags.length];
		// The first and last template entries are copied unchanged; entries 1 to 9 are filled
		// below.
		hostSummaryTags[0] = hostTags[0];
		hostSummaryTags[hostTags.length-1] = hostTags[hostTags.length-1];
		
		// In the power savings view, the config name begins with an asterisk
		hostSummaryTags[1] = hostTags[1].replaceAll("%identity", Matcher.quoteReplacement(lpHost.powerSavingsView() ? "*" + lpConfig.configurationName() : lpConfig.configurationName()));

		// For a boosted configuration, the name cell's textFields class becomes textFieldsSRB.
		if(lpConfig.anyPartitionBoosted())
			hostSummaryTags[1] = hostSummaryTags[1].replaceAll("textFields", "textFieldsSRB");

		hostSummaryTags[2] = hostTags[2].replaceAll("%hardware", getLPARHost(lpConfig));
		hostSummaryTags[3] = hostTags[3].replaceAll("%smt", hDetail.lpConfig().isSMTEnabledForAtLeastOnePartition() ? "&#x2714;" : "");
		// The ratio is checked for this configuration alone, so one bad configuration shows "n/a"
		// only in its own row.
		hostSummaryTags[4] = hostTags[4].replaceAll("%gpcapacity", !lpConfig.unreasonableLCPRCPRatio() ? hDetail.getData(3) : "n/a");

		// #gpcapacity is a separate placeholder that selects the GP cell's class:
		// gpcapacityoffload when offload is below 100%, gpcapacity otherwise.
		hostSummaryTags[4] = hostSummaryTags[4].replaceAll("#gpcapacity", hDetail.zaapZIIPOffloadLessThan100Percent() ? "gpcapacityoffload" : "gpcapacity");
		hostSummaryTags[5] = hostTags[5].replaceAll("%zaapcapacity", !lpConfig.unreasonableLCPRCPRatio() ? hDetail.getData(4) : "n/a");
		hostSummaryTags[6] = hostTags[6].replaceAll("%ziipcapacity", !lpConfig.unreasonableLCPRCPRatio() ? hDetail.getData(5) : "n/a");
		hostSummaryTags[7] = hostTags[7].replaceAll("%iflcapacity", !lpConfig.unreasonableLCPRCPRatio() ? hDetail.getData(6): "n/a");
		hostSummaryTags[8] = hostTags[8].replaceAll("%icfcapacity", !lpConfig.unreasonableLCPRCPRatio() ? hDetail.getData(7) : "n/a");
		hostSummaryTags[9] = hostTags[9].replaceAll("%totalcapacity", !lpConfig.unreasonableLCPRCPRatio() ? hDetail.getData(8) : "n/a");
		return hostSummaryTags;
	}
	
	/**
	 * Fills a delta row. Identity and SMT are left blank, and the description fills slot 2. Every
	 * capacity cell shows "n/a" when the delta's own ratio flag is set.
	 */
	private String[] formatDelta(HostCapacitySummaryDelta hDelta) {
		String hostTags[] = rt.hostSummaryDeltaTags();
		String[] hostSummaryTags = new String[hostTags.length];
		hostSummaryTags[0] = hostTags[0];
		hostSummaryTags[hostTags.length-1] = hostTags[hostTags.length-1];
		hostSummaryTags[1] = hostTags[1].replaceAll("%identity", "");
		// quoteReplacement keeps any $ or \ in the description from being read as a group
		// reference.
		hostSummaryTags[2] = hostTags[2].replaceAll("%description", Matcher.quoteReplacement(hDelta.description()));
		hostSummaryTags[3] = hostTags[3].replaceAll("%smt", "");
		hostSummaryTags[4] = hostTags[4].replaceAll("%gpcapacity", !hDelta.anyunreasonableLCPRCPRatios() ? hDelta.getData(3): "n/a");
		hostSummaryTags[5] = hostTags[5].replaceAll("%zaapcapacity", !hDelta.anyunreasonableLCPRCPRatios() ? hDelta.getData(4): "n/a");
		hostSummaryTags[6] = hostTags[6].replaceAll("%ziipcapacity", !hDelta.anyunreasonableLCPRCPRatios() ? hDelta.getData(5): "n/a");
		hostSummaryTags[7] = hostTags[7].replaceAll("%iflcapacity", !hDelta.anyunreasonableLCPRCPRatios() ? hDelta.getData(6): "n/a");
		hostSummaryTags[8] = hostTags[8].replaceAll("%icfcapacity", !hDelta.anyunreasonableLCPRCPRatios() ? hDelta.getData(7): "n/a");
		hostSummaryTags[9] = hostTags[9].replaceAll("%totalcapacity", !hDelta.anyunreasonableLCPRCPRatios() ? hDelta.getData(8): "n/a");
		return hostSummaryTags;
	}

}
