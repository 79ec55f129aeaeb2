package com.ibm.cpstools.zpcr.html;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;

import java.util.ArrayList;

import javax.swing.JFrame;

/**
 * Writes the report into the htmlOutput list rather than a stream. Subclasses append the table
 * body after this constructor has written the headers.
 */
public class HTMLConfigurationSummary extends HTML {
	// HTML Configuration Summary report support
	static String copyright() {
		String copyrightNotice = "\n\n(C) Copyright Acme Inc. 2002, 2025.\n\n"; //$NON-NLS-1$
		return copyrightNotice;
	}

	protected LPARHostDetail lpHost;	
	protected HTMLReportTags rt;

	protected String documentHeader = "<title>Acme zPCR - Configuration Summary</title>"; //$NON-NLS-1$
	private String [] configurationSummaryHeaderTags;
	protected String [] configurationSummaryTags;


	/**
	 * This runs before subclass fields are set, so header output must not depend on them.
	 * configurationSummaryTags is left unset here for a subclass to fill.
	 */
	public HTMLConfigurationSummary(Study study, LPARConfig lpConfig, JFrame frame) {
		// Set up the initial information.
		super(study,frame);

		this.lpConfig = lpConfig;
		lpHost = lpConfig.lpHost();

		// Indicate arrayList is the storage method
		outputAsArrayList = true;

		rt = new HTMLReportTags();
		configurationSummaryHeaderTags = rt.configurationSummaryHeaderTags();

		// Output the LPAR configuration summary headers
		outputConfigurationSummaryHeaders();
	}

	// Output the document, report, style sheet and table headers
	private void outputConfigurationSummaryHeaders() {

		writeDocumentHeaders();

		outputReportHeader();
		outputCSSInfo();

		outputTableHeaders();

	}

	// static header text
	private void outputReportHeader () {
		htmlOutput.add(documentHeader);
	}

	// cascade style sheet static information
	private void outputCSSInfo () {
		ArrayList<String> css = getCSSMap("configurationSummary"); //$NON-NLS-1$
		htmlOutput.addAll(css);
	}

	private void outputTableHeaders() {    
		// All header tags are copied in order, ahead of any detail rows.
		ArrayList<String> configurationSummaryDetail = new ArrayList<String>(configurationSummaryHeaderTags.length);

		for (int i = 0; i < configurationSummaryHeaderTags.length; i++) {
			configurationSummaryDetail.add(configurationSummaryHeaderTags[i]);
		}

		htmlOutput.addAll(configurationSummaryDetail);
	}
}
