/*
 * Builds an HTML report that estimates zAAP capacity for a workload's Java content, with tables
 * for the current configuration, the planned configuration and a side-by-side comparison. The
 * constructor wraps the Study in a ZAAPCapacityOutput, fetches four template arrays from rt and
 * writes the file at once. Each table method replaces %-placeholders at fixed indexes of its
 * template with strings from zo, stores the results back into the field array, and passes the
 * whole array to outputDetail; entries not replaced keep their markup unchanged. writeHTMLFile
 * fixes the section order and closes each table with outputEndTableTags.
 */
package com.ibm.cpstools.zpcr.html;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.zaap.ZAAPCapacityOutput;

import java.util.ArrayList;
import java.util.regex.Matcher;

import javax.swing.JFrame;

public class HTMLZAAPEstimator extends HTML {

	/**
	 * Supplies every computed value in the report; built from the study in the constructor.
	 */
	private ZAAPCapacityOutput zo;
	static String copyright() {
        return "\n\n(C) Copyright Examplesoft Corp. 2002, 2025.\n\n";
    }

	private String documentHeader =  "<title>Examplesoft zPCR - zAAP Capacity Estimator Report</title>";

	/**
	 * Templates fetched from rt. The output methods write substituted text back into these arrays,
	 * so each method finds its placeholders only on its first call.
	 */
	private String[] zaapEstimatorHeaderTags;
	private String[] zaapCurrentConfigurationTags;
	private String[] zaapPlannedConfigurationTags;
	private String[] zaapComparisonTableTags;
	
	
	/**
	 * Writes the report during construction; the templates must be loaded before writeHTMLFile is
	 * called, because each output method indexes into them.
	 */
	public HTMLZAAPEstimator(Study study, JFrame frame) {
		super(study, frame);
		zo = new ZAAPCapacityOutput(study);
		zaapEstimatorHeaderTags = rt.zaapEstimatorHeaderTags();
		zaapCurrentConfigurationTags = rt.zaapCurrentConfigurationTags();
		zaapPlannedConfigurationTags = rt.zaapPlannedConfigurationTags();
		zaapComparisonTableTags = rt.zaapComparisonTableTags();
		writeHTMLFile();
	}

	/**
	 * Writes nothing unless getWriter returns true. Each of the three tables and the footer is
	 * closed by its own outputEndTableTags call before outputEndTags ends the document.
	 */
	private void writeHTMLFile() {
		if (getWriter()) {
			writeDocumentHeaders();
			outputReportHeader();
			outputCSSInfo();
			outputHeaders();
			outputCurentConfiguration();
			outputEndTableTags();
			outputProposedConfiguration();
			outputEndTableTags();
			outputComparisonTable();
			outputEndTableTags();
			outputFooters();
			outputEndTableTags();
			outputEndTags();
		}
	}

	private void outputReportHeader() {
		outputADetailLine(documentHeader);
	}
	
	private void outputHeaders() {
		// The initial capacity is the template length; the list grows past it by two when the
		// confidential entries are added in front.
		ArrayList<String> zaapHeaders = new ArrayList<>(zaapEstimatorHeaderTags.length);
		// When the inherited confidential flag is set, the first two confidential tags are added
		// ahead of the header, so they appear above the title.
		if (ibmConfidential) {
			String[] confidential =getIBMConfidentialTags(); 
			zaapHeaders.add(confidential[0]);
			zaapHeaders.add(confidential[1]);
		}
		// The placeholders are at indexes 3, 5, 7, 9 and 11, and the even entries between them are
		// copied unchanged. Only the study ID is passed through Matcher.quoteReplacement, so a $
		// or backslash in it stays literal.
		zaapEstimatorHeaderTags[3] = zaapEstimatorHeaderTags[3].replaceAll("%title", "zAAP Capacity Estimator Report");
		zaapEstimatorHeaderTags[5] = zaapEstimatorHeaderTags[5].replaceAll("%lsprdata", zo.getLSPRVersion());
		zaapEstimatorHeaderTags[7] = zaapEstimatorHeaderTags[7].replaceAll("%studyid", Matcher.quoteReplacement(zo.getStudyID()));
		zaapEstimatorHeaderTags[9] = zaapEstimatorHeaderTags[9].replaceAll("%refdata", getReferenceProcessor());
		zaapEstimatorHeaderTags[11] = zaapEstimatorHeaderTags[11].replaceAll("%workload",zo.getWorkload());
		for (int i = 0; i < zaapEstimatorHeaderTags.length; i++) {
			zaapHeaders.add(zaapEstimatorHeaderTags[i]);
		}
		outputDetail(zaapHeaders);
	}

	private void outputCSSInfo() {
		// Reuses the style rules stored under the lparHostSummary key.
		ArrayList<String> css = getCSSMap("lparHostSummary");
		outputDetail(css);
	}

	private void outputCurentConfiguration() {
		ArrayList<String> zaapConfiguration = new ArrayList<>(zaapCurrentConfigurationTags.length);
		// The current table is filled as a title plus four rows, at indexes 15-19, 24-26, 31-33
		// and 38-40. Only the first row carries the configured CP count and the available
		// capacity, and each row gets a fixed comment string.
		zaapCurrentConfigurationTags[2] = zaapCurrentConfigurationTags[2].replaceAll("%currenttabletitle", zo.curentConfiguration());
		zaapCurrentConfigurationTags[15] = zaapCurrentConfigurationTags[15].replaceAll("%gpcps", zo.currentConfiguredCPs());
		zaapCurrentConfigurationTags[16] = zaapCurrentConfigurationTags[16].replaceAll("%ccapacityavailable", zo.currentCapacityAvailable());
		zaapCurrentConfigurationTags[17] = zaapCurrentConfigurationTags[17].replaceAll("%ccapacityused1", zo.currentUsedCapacity());
		zaapCurrentConfigurationTags[18] = zaapCurrentConfigurationTags[18].replaceAll("%cpercentused1",zo.overallWorkloadUtilization());		
		zaapCurrentConfigurationTags[19] = zaapCurrentConfigurationTags[19].replaceAll("%ccurrentcomment1",  "Total workload capacity requirement");
		zaapCurrentConfigurationTags[24] = zaapCurrentConfigurationTags[24].replaceAll("%ccapacityused2", zo.gpCurrentNormalCapacityRequired());
		zaapCurrentConfigurationTags[25] = zaapCurrentConfigurationTags[25].replaceAll("%cpercentused2", zo.gpCurrentPercentGPNormalContent());
		zaapCurrentConfigurationTags[26] = zaapCurrentConfigurationTags[26].replaceAll("%ccurrentcomment2",  "Portion of workload that has no Java content");
		zaapCurrentConfigurationTags[31] = zaapCurrentConfigurationTags[31].replaceAll("%ccapacityused3", zo.currentJavaContent());
		zaapCurrentConfigurationTags[32] = zaapCurrentConfigurationTags[32].replaceAll("%cpercentused3", zo.gpCurrentPercentGPJavaContent());
		zaapCurrentConfigurationTags[33] = zaapCurrentConfigurationTags[33].replaceAll("%ccurrentcomment3",  "Portion of workload containing Java content");
		zaapCurrentConfigurationTags[38] = zaapCurrentConfigurationTags[38].replaceAll("%ccapacityused4", zo.zaapCurrentJavaCapacityRequired());
		zaapCurrentConfigurationTags[39] = zaapCurrentConfigurationTags[39].replaceAll("%cpercentused4", zo.getPercentZAAPEligibleWork());
		zaapCurrentConfigurationTags[40] = zaapCurrentConfigurationTags[40].replaceAll("%ccurrentcomment4",  "Portion of Java content that is zAAP eligible");
		for (int i = 0; i < zaapCurrentConfigurationTags.length; i++) {
			zaapConfiguration.add(zaapCurrentConfigurationTags[i]);
		}
		outputDetail(zaapConfiguration);
	}


	private void outputProposedConfiguration() {
		ArrayList<String> zaapConfiguration = new ArrayList<>(zaapPlannedConfigurationTags.length);
		// The planned table has six rows. Rows one and four, at indexes 16-20 and 37-41, carry a
		// processor count, available capacity, needed capacity and a percentage. Rows two, three
		// and five fill only needed capacity and a comment, leaving indexes 26, 33 and 47 as
		// template text. Row six, at 53-55, has needed capacity, a percentage and a comment, but
		// no count or available capacity.
		zaapPlannedConfigurationTags[2] = zaapPlannedConfigurationTags[2].replaceAll("%plannedtabletitle", zo.proposedConfiguration());
        zaapPlannedConfigurationTags[16] = zaapPlannedConfigurationTags[16].replaceAll("%zaapcps", zo.getPlannedZAAPCPs());
        zaapPlannedConfigurationTags[17] = zaapPlannedConfigurationTags[17].replaceAll("%pcapacityavailable1", zo.getPlannedZAAPCapacityAvailable());
        zaapPlannedConfigurationTags[18] = zaapPlannedConfigurationTags[18].replaceAll("%pcapacityneeded1", zo.getPlannedZAAPCurrentJavaCapacityRequired());
        zaapPlannedConfigurationTags[19] = zaapPlannedConfigurationTags[19].replaceAll("%ppercentneeded1", zo.getPlannedZAAPProjectedUtilization());
        zaapPlannedConfigurationTags[20] = zaapPlannedConfigurationTags[20].replaceAll("%plannedcomment1", zo.getPlannedComment1());
        zaapPlannedConfigurationTags[25] = zaapPlannedConfigurationTags[25].replaceAll("%pcapacityneeded2", zo.zaapUnfulfilled());
        zaapPlannedConfigurationTags[27] = zaapPlannedConfigurationTags[27].replaceAll("%plannedcomment2", zo.getPlannedComment2());
        zaapPlannedConfigurationTags[32] = zaapPlannedConfigurationTags[32].replaceAll("%pcapacityneeded3", zo.zaapUnfulfilledAtSDP());
        zaapPlannedConfigurationTags[34] = zaapPlannedConfigurationTags[34].replaceAll("%plannedcomment3", zo.getPlannedComment3());
        // Row four covers the general-purpose side: planned GP count, available capacity, capacity
        // still required and projected utilization.
        zaapPlannedConfigurationTags[37] = zaapPlannedConfigurationTags[37].replaceAll("%gpcps", zo.plannedGPCPs());
        zaapPlannedConfigurationTags[38] = zaapPlannedConfigurationTags[38].replaceAll("%pcapacityavailable4", zo.gpCapacityAvailable());
        zaapPlannedConfigurationTags[39] = zaapPlannedConfigurationTags[39].replaceAll("%pcapacityneeded4", zo.gpCurrentCapacityRequired());
        zaapPlannedConfigurationTags[40] = zaapPlannedConfigurationTags[40].replaceAll("%ppercentneeded4", zo.gpProjectedUtilization());
        // Unlike the other planned-row comments, the fourth is fixed text rather than a value from
        // zo.
        zaapPlannedConfigurationTags[41] = zaapPlannedConfigurationTags[41].replaceAll("%plannedcomment4",  "Portion of workload containing Java content");
        zaapPlannedConfigurationTags[46] = zaapPlannedConfigurationTags[46].replaceAll("%pcapacityneeded5", zo.plannedZAAPUnfulfilledAtSDP());
        zaapPlannedConfigurationTags[48] = zaapPlannedConfigurationTags[48].replaceAll("%plannedcomment5", zo.getPlannedComment5());
        zaapPlannedConfigurationTags[53] = zaapPlannedConfigurationTags[53].replaceAll("%pcapacityneeded6", zo.totalRequired());
        zaapPlannedConfigurationTags[54] = zaapPlannedConfigurationTags[54].replaceAll("%ppercentneeded6", zo.totalUtilization());
        zaapPlannedConfigurationTags[55] = zaapPlannedConfigurationTags[55].replaceAll("%plannedcomment6", zo.getPlannedComment6());
        // Index 58 receives whatever message getSMTMessage returns, after the six rows.
        zaapPlannedConfigurationTags[58] = zaapPlannedConfigurationTags[58].replaceAll("%smtmessage", zo.getSMTMessage());

		for (int i = 0; i < zaapPlannedConfigurationTags.length; i++) {
			zaapConfiguration.add(zaapPlannedConfigurationTags[i]);
		}
		outputDetail(zaapConfiguration);
	}

	private void outputComparisonTable() {
		ArrayList<String> zaapConfiguration = new ArrayList<>(zaapComparisonTableTags.length);
		// Three comparison rows: processor counts at indexes 17-20, capacity at 24-27 and MSUs at
		// 31-34, each ending with a delta from zo. The MSU row has no planned zIIP cell, so index
		// 33 is copied from the template as is.
		zaapComparisonTableTags[17] = zaapComparisonTableTags[17].replaceAll("%cGPs", zo.cGPs());
		zaapComparisonTableTags[18] = zaapComparisonTableTags[18].replaceAll("%pGPs", zo.pGPs());
		zaapComparisonTableTags[19] = zaapComparisonTableTags[19].replaceAll("%pzIIPs", zo.pzIIPs());
		zaapComparisonTableTags[20] = zaapComparisonTableTags[20].replaceAll("%delta1", zo.getDelta1());
		zaapComparisonTableTags[24] = zaapComparisonTableTags[24].replaceAll("%cGPCapacity", zo.cGPCapacity());
		zaapComparisonTableTags[25] = zaapComparisonTableTags[25].replaceAll("%pGPCapacity", zo.pGPCapacity());
		zaapComparisonTableTags[26] = zaapComparisonTableTags[26].replaceAll("%pzIIPCapacity", zo.pzIIPCapacity());
		zaapComparisonTableTags[27] = zaapComparisonTableTags[27].replaceAll("%delta2", zo.getDelta2());
		zaapComparisonTableTags[31] = zaapComparisonTableTags[31].replaceAll("%cMSUs", zo.cMSUs());
		zaapComparisonTableTags[32] = zaapComparisonTableTags[32].replaceAll("%pMSUs", zo.pMSUs());
		zaapComparisonTableTags[34] = zaapComparisonTableTags[34].replaceAll("%delta3", zo.getDelta3());
		// Every entry, filled or not, is appended in template order, so indexes not replaced above
		// pass through as markup.
		for (int i = 0; i < zaapComparisonTableTags.length; i++) {
			zaapConfiguration.add(zaapComparisonTableTags[i]);
		}
		outputDetail(zaapConfiguration);
	}
}
