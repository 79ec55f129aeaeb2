package com.ibm.cpstools.zpcr.html;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;

/**
 * Base for reports that compare two configurations. configurationNames[0] is the current one and
 * [1] the alternate, each looked up through its configuration key, so at least two names are
 * required.
 */
class HTMLComparisonReports extends HTML {

	protected CPSData cpsData;

	protected LPARConfig lpCurrent;
	protected LPARHostDetail currentHost;

	protected LPARConfig lpAlternate;
	protected LPARHostDetail alternateHost;

	protected HTMLReportTags rt;

	protected String [] footerTags;
	static String copyright() {
		String copyrightNotice = "\n\n(C) Copyright Acme Inc. 2002, 2025.\n\n"; //$NON-NLS-1$
		return copyrightNotice ;
	}

	//////////////////////////////////////////////////////////////////////
	// methods for handling HTML
	//////////////////////////////////////////////////////////////////////
	protected String documentHeader = "<title>Acme zPCR - Comparison Reports</title>"; //$NON-NLS-1$

	protected boolean srb = false;

	// protected constructor
	protected HTMLComparisonReports (Study study, String[] configurationNames, JFrame frame) {
		// Set up the initial information.
		super(study,frame);

		cpsData = study.getCPSData();
		lpCurrent = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[0]));
		currentHost = lpCurrent.lpHost();

		lpAlternate = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[1]));
		alternateHost = lpAlternate.lpHost();

		rt = new HTMLReportTags();
		footerTags = rt.lparFooterTags();
	}

	// this method creates the initial html content for each report
	// the report header is the first section of html to be printed
	protected void outputComparisonHeaders() {
		// Document headers, then the title, then the style sheet, in output order.
		writeDocumentHeaders();
		outputReportHeader();
		outputCSSInfo();
	}

	// private methods needed to format report content pieces

	// header static text
	private void outputReportHeader () {
		// A failed write is printed and skipped, so the report carries on without the title.
		try {
			out.write(documentHeader);
			out.newLine();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	// cascade style sheet static html content into the document
	private void outputCSSInfo () {
		ArrayList<String> css = getCSSMap("lparRpt"); //$NON-NLS-1$
		// An exception stops the remaining style sheet lines but is not passed to the caller.
		try {
			Iterator<String> i = css.iterator();
			while (i.hasNext()) {
				out.write(i.next());
				out.newLine();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	protected String formatLPARHost(LPARConfig lpConfig) {
		StringBuffer str = new StringBuffer();
		str.append("<font color=blue>"); //$NON-NLS-1$
		str.append(formatHost(lpConfig));
		str.append("</font>"); //$NON-NLS-1$
		return str.toString();
	}

	// Format the host model (marked with * in power-saving view) and its RCP counts
	private String formatHost(LPARConfig lpConfig) {
		LPARHostDetail lpHost = lpConfig.lpHost();
		StringBuffer str = new StringBuffer();
		str.append((lpHost.powerSavingsView()) ? "*"+lpHost.hostProcessorModel() : lpHost.hostProcessorModel()); //$NON-NLS-1$
		str.append(": "); //$NON-NLS-1$
		// Pools with no RCPs are left out, as in "<model>:  GP=6  zIIP=2". When every pool is
		// zero, the text ends after the colon.
		if (lpHost.generalPurposeCPs() > 0) {
			str.append("  GP="); //$NON-NLS-1$
			str.append(lpHost.generalPurposeCPs());
		}
		if (lpHost.zaapCPs() > 0 ) {
			str.append("  zAAP="); //$NON-NLS-1$
			str.append(lpHost.zaapCPs());
		}
		if (lpHost.ziipCPs() > 0 ) {
			str.append("  zIIP="); //$NON-NLS-1$
			str.append(lpHost.ziipCPs());
		}
		if (lpHost.iflCPs() > 0) {
			str.append("  IFL="); //$NON-NLS-1$
			str.append(lpHost.iflCPs());
		}
		if (lpHost.icfCPs() > 0) {
			str.append("  ICF="); //$NON-NLS-1$
			str.append(lpHost.icfCPs());
		}
		return str.toString();
	}
}
