/*
 * Turns the zAAP calculator's configuration into indented XML lines appended to the inherited
 * elements list, then writes them out as a study file. The constructor fixes the order: an
 * optional ApplicationID section, the current environment, the new environment, the trailers, and
 * finally the write. The name the write returns becomes the calculator's loaded file name. Each
 * section walks a tag array with a running index, writing an opening tag, nested detail lines for
 * the value and its default flag, then a closing tag. The loader reads these back by position, so
 * the order of detail lines must not change.
 */
package com.ibm.cpstools.zpcr.zaap;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.xml.XMLZAAPCalculatorTags;

/**
 * The purpose of this class is to extract configuration information from the
 * zAAP calculator's configuration and then to format the XML stream needed to
 * create a zPCR XML file.
 */
class ZAAPCalculatorSaveStudy extends CPCalculatorSaveStudy {

	/**
	 * Taken from the calculator in the constructor and read by every section builder; the builders
	 * only call its getters.
	 */
	private ZAAPCalculatorConfiguration configuration;

	static final String copyright() {
		return "\n\n(C) Copyright Example Systems Inc. 2002, 2025.\n\n";
	}

	/**
	 * Assemble the configuration data elements and write the study file.
	 */
	public ZAAPCalculatorSaveStudy(Study study,
			ZAAPCalculator zaapCalculator, boolean saveAs) {
		super(study);

		configuration = zaapCalculator.configuration();

		// The ApplicationID section is written only when an ID is set, so a study without an ID
		// has no such section at all.
		if (configuration.applicationID() != null) {

			createApplicationIDSection();
		}

		createCurrentSection();

		createNewSection();

		createTrailers();

		// The name writeStudyFile returns is stored as the calculator's loaded file name, just as
		// the loader stores the result of processStudyFile.
		zaapCalculator.setLoadedFileName(writeStudyFile(""));
	}

	/**
	 * Create ApplicationID section for the assembled data set.
	 */
	private void createApplicationIDSection() {

		StringBuffer str = new StringBuffer();

		// Section tags 0 and 1 open and close this block; the single AppID line between them is
		// what the loader's endElement handler checks as elements[0].
		elements.add("   " + XMLZAAPCalculatorTags.sectionTags[0]);

		str.append("       ");
		str.append("<AppID>");
		str.append(configuration.applicationID());
		str.append("</AppID>");
		elements.add(str.toString());

		elements.add("   " + XMLZAAPCalculatorTags.sectionTags[1]);
	}

	/**
	 * Create Current section for the assembled data set.
	 */
	private void createCurrentSection() {

		// One buffer is reused for every line and cleared with setLength(0) after each add;
		// without that reset, consecutive lines would be joined together.
		StringBuffer str = new StringBuffer();

		// index walks currentTags in pairs around each value: processor 0 and 1, GP CPs 2 and 3,
		// utilization 4 and 5, Java content 6 and 7, and eligible work 8 and 9.
		int index = 0;

		elements.add("   " + XMLZAAPCalculatorTags.sectionTags[2]);

		// The processor is written inline between tags 0 and 1 on one line, unlike the other
		// entries, which nest their value in detail lines.
		str.append("      ");
		str.append(XMLZAAPCalculatorTags.currentTags[index]);
		str.append(configuration.currentProcessor(true));
		index++;
		str.append(XMLZAAPCalculatorTags.currentTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		index++;

		str.append("      ");
		str.append(XMLZAAPCalculatorTags.currentTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		// Detail tags 0 and 1 wrap the value. This entry has a value line but no default line,
		// while the loader reads the first nested value after a matched element.
		str.append("         ");
		str.append(XMLZAAPCalculatorTags.detailTags[0]);
		str.append(configuration.currentGPCPs());
		str.append(XMLZAAPCalculatorTags.detailTags[1]);
		elements.add(str.toString());
		str.setLength(0);
		index++;

		str.append("      ");
		str.append(XMLZAAPCalculatorTags.currentTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		index++;

		str.append("      ");
		str.append(XMLZAAPCalculatorTags.currentTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		str.append("         ");
		str.append(XMLZAAPCalculatorTags.detailTags[0]);
		str.append(configuration.getOverallWorkloadUtilization());
		str.append(XMLZAAPCalculatorTags.detailTags[1]);
		elements.add(str.toString());
		str.setLength(0);
		// Detail tags 2 and 3 wrap the default flag, which the loader reads as the second nested
		// value. getDefault indices 0 to 2 belong to this section and 3 to 7 to the new section,
		// one per entry.
		str.append("         ");
		str.append(XMLZAAPCalculatorTags.detailTags[2]);
		str.append(configuration.getDefault(0));
		str.append(XMLZAAPCalculatorTags.detailTags[3]);
		elements.add(str.toString());
		str.setLength(0);
		index++;

		str.append("      ");
		str.append(XMLZAAPCalculatorTags.currentTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		index++;

		str.append("      ");
		str.append(XMLZAAPCalculatorTags.currentTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		str.append("         ");
		str.append(XMLZAAPCalculatorTags.detailTags[0]);
		str.append(configuration.getPercentWorkloadWithJavaContent());
		str.append(XMLZAAPCalculatorTags.detailTags[1]);
		elements.add(str.toString());
		str.setLength(0);
		str.append("         ");
		str.append(XMLZAAPCalculatorTags.detailTags[2]);
		str.append(configuration.getDefault(1));
		str.append(XMLZAAPCalculatorTags.detailTags[3]);
		elements.add(str.toString());
		str.setLength(0);
		index++;

		str.append("      ");
		str.append(XMLZAAPCalculatorTags.currentTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		index++;

		str.append("      ");
		str.append(XMLZAAPCalculatorTags.currentTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		str.append("         ");
		str.append(XMLZAAPCalculatorTags.detailTags[0]);
		str.append(configuration.getPercentZAAPEligibleWork());
		str.append(XMLZAAPCalculatorTags.detailTags[1]);
		elements.add(str.toString());
		str.setLength(0);
		str.append("         ");
		str.append(XMLZAAPCalculatorTags.detailTags[2]);
		str.append(configuration.getDefault(2));
		str.append(XMLZAAPCalculatorTags.detailTags[3]);
		elements.add(str.toString());
		str.setLength(0);
		index++;

		str.append("      ");
		str.append(XMLZAAPCalculatorTags.currentTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		index++;

		// Section tag 3 closes the section that tag 2 opened.
		str.append("   ");
		str.append(XMLZAAPCalculatorTags.sectionTags[3]);
		elements.add(str.toString());
	}

	/**
	 * Create New section for the assembled data set.
	 */
	private void createNewSection() {

		StringBuffer str = new StringBuffer();

		// index walks newTags the same way: processor 0 and 1, planned GP CPs 2 and 3, zAAP CPs 4
		// and 5, crossover 6 and 7, GP SDP 8 and 9, zAAP SDP 10 and 11, workload 12 and 13, the
		// zAAP-on-zIIP text 14 and 15, and, when written, SMT 16 and 17.
		int index = 0;

		elements.add("   " + XMLZAAPCalculatorTags.sectionTags[4]);

		str.append("      ");
		str.append(XMLZAAPCalculatorTags.newTags[index]);
		str.append(configuration.newProcessor(true));
		index++;
		str.append(XMLZAAPCalculatorTags.newTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		index++;

		str.append("      ");
		str.append(XMLZAAPCalculatorTags.newTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		str.append("         ");
		str.append(XMLZAAPCalculatorTags.detailTags[0]);
		str.append(configuration.plannedGPCPs());
		str.append(XMLZAAPCalculatorTags.detailTags[1]);
		elements.add(str.toString());
		str.setLength(0);
		index++;

		str.append("      ");
		str.append(XMLZAAPCalculatorTags.newTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		index++;

		str.append("      ");
		str.append(XMLZAAPCalculatorTags.newTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		str.append("         ");
		str.append(XMLZAAPCalculatorTags.detailTags[0]);
		str.append(configuration.zAAPLCPs());
		str.append(XMLZAAPCalculatorTags.detailTags[1]);
		elements.add(str.toString());
		str.setLength(0);
		index++;

		str.append("      ");
		str.append(XMLZAAPCalculatorTags.newTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		index++;

		str.append("      ");
		str.append(XMLZAAPCalculatorTags.newTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		str.append("         ");
		str.append(XMLZAAPCalculatorTags.detailTags[0]);
		str.append(configuration.crossOver());
		str.append(XMLZAAPCalculatorTags.detailTags[1]);
		elements.add(str.toString());
		str.setLength(0);
		str.append("         ");
		str.append(XMLZAAPCalculatorTags.detailTags[2]);
		str.append(configuration.getDefault(3));
		str.append(XMLZAAPCalculatorTags.detailTags[3]);
		elements.add(str.toString());
		str.setLength(0);
		index++;

		str.append("      ");
		str.append(XMLZAAPCalculatorTags.newTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		index++;

		str.append("      ");
		str.append(XMLZAAPCalculatorTags.newTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		// index moves to 9 before the detail lines here rather than after them, so the closing tag
		// written below still uses tag 9, as in the other entries.
		index++;
		str.append("         ");
		str.append(XMLZAAPCalculatorTags.detailTags[0]);
		str.append(configuration.getGPCPSDP());
		str.append(XMLZAAPCalculatorTags.detailTags[1]);
		elements.add(str.toString());
		str.setLength(0);
		str.append("         ");
		str.append(XMLZAAPCalculatorTags.detailTags[2]);
		str.append(configuration.getDefault(4));
		str.append(XMLZAAPCalculatorTags.detailTags[3]);
		elements.add(str.toString());
		str.setLength(0);
		str.append("      ");
		str.append(XMLZAAPCalculatorTags.newTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		index++;

		str.append("      ");
		str.append(XMLZAAPCalculatorTags.newTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		str.append("         ");
		str.append(XMLZAAPCalculatorTags.detailTags[0]);
		str.append(configuration.getZAAPLCPSDP());
		str.append(XMLZAAPCalculatorTags.detailTags[1]);
		elements.add(str.toString());
		str.setLength(0);
		str.append("         ");
		str.append(XMLZAAPCalculatorTags.detailTags[2]);
		str.append(configuration.getDefault(5));
		str.append(XMLZAAPCalculatorTags.detailTags[3]);
		elements.add(str.toString());
		str.setLength(0);
		index++;

		str.append("      ");
		str.append(XMLZAAPCalculatorTags.newTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		index++;

		str.append("      ");
		str.append(XMLZAAPCalculatorTags.newTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		str.append("         ");
		str.append(XMLZAAPCalculatorTags.detailTags[0]);
		str.append(configuration.getCapacityRelationshipWorkload());
		str.append(XMLZAAPCalculatorTags.detailTags[1]);
		elements.add(str.toString());
		str.setLength(0);
		str.append("         ");
		str.append(XMLZAAPCalculatorTags.detailTags[2]);
		str.append(configuration.getDefault(6));
		str.append(XMLZAAPCalculatorTags.detailTags[3]);
		elements.add(str.toString());
		str.setLength(0);
		index++;

		str.append("      ");
		str.append(XMLZAAPCalculatorTags.newTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		index++;

		str.append("      ");
		str.append(XMLZAAPCalculatorTags.newTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		str.append("         ");
		str.append(XMLZAAPCalculatorTags.detailTags[0]);
		// The full text is saved with no default line. On load, the whole text is restored and its
		// last four characters become the zIIP text, so the text needs at least four characters to
		// load.
		str.append(configuration.getzAAPonzIIPText());
		str.append(XMLZAAPCalculatorTags.detailTags[1]);
		elements.add(str.toString());
		str.setLength(0);

		index++;

		str.append("      ");
		str.append(XMLZAAPCalculatorTags.newTags[index]);
		elements.add(str.toString());
		str.setLength(0);
		index++;

		// The SMT entry is written only when the new processor's family supports multithreading,
		// so studies for other families have no SMT block.
		if (FamilyKeys.supportsMultiThread(configuration.newFamilyKey())) {

			str.append("      ");
			str.append(XMLZAAPCalculatorTags.newTags[index]);
			elements.add(str.toString());
			str.setLength(0);
			str.append("         ");
			str.append(XMLZAAPCalculatorTags.detailTags[0]);
			// The raw SMT benefit is written as a percentage with zero decimal places. The loader
			// converts it back with CPercent.toFloat, and if that parse fails it shows a warning
			// and falls back to 0.25.
			str.append(CPercent.toString(configuration.getRawSMTBenefit(), 0));
			str.append(XMLZAAPCalculatorTags.detailTags[1]);
			elements.add(str.toString());
			str.setLength(0);
			str.append("         ");
			str.append(XMLZAAPCalculatorTags.detailTags[2]);
			str.append(configuration.getDefault(7));
			str.append(XMLZAAPCalculatorTags.detailTags[3]);
			elements.add(str.toString());
			str.setLength(0);
			// Detail tags 4 and 5 carry the enable flag as a third nested value. The loader reads
			// it at offset 3 after the SMT element, after the value and the default flag.
			str.append("         ");
			str.append(XMLZAAPCalculatorTags.detailTags[4]);
			str.append(configuration.enableSMT());
			str.append(XMLZAAPCalculatorTags.detailTags[5]);
			elements.add(str.toString());
			str.setLength(0);

			index++;

			str.append("      ");
			str.append(XMLZAAPCalculatorTags.newTags[index]);
			elements.add(str.toString());
			str.setLength(0);

			index++;
		}

		// Section tag 5 closes the section that tag 4 opened.
		str.append("   ");
		str.append(XMLZAAPCalculatorTags.sectionTags[5]);
		elements.add(str.toString());
	}
}
