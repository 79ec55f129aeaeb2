package com.ibm.cpstools.zpcr.zaap;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.Study;

import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * The purpose of this class is to process incoming events from the SAX parser
 * in order to reconstruct XML elements into zPCR data elements. This class
 * populates the configuration information into the zAAP calculator's
 * configuration.
 */
class ZAAPCalculatorLoadStudy extends CPcalculatorLoadStudy {

	static final String copyright() {
		return "\n\n(C) Copyright Example Systems Inc. 2002, 2025.\n\n";
	}

	/**
	 * Child element names and their text for the open section, indexed from 0. A section with more
	 * than 50 children overruns these arrays.
	 */
	private String[] elements = new String[50];
	private String[] values = new String[50];
	private ArrayList<String> names = new ArrayList<>();

	private String section;

	private boolean validValue;

	private int entries;

	private ZAAPCalculatorConfiguration configuration;

	private final static String calculatorType = "zPCR CPcalculator - zAAP Estimator Load study";

	/**
	 * Load the study file into the configuration of the supplied calculator.
	 */
	public ZAAPCalculatorLoadStudy(Study study,
			ZAAPCalculator zaapCalculator) {

		super(study, calculatorType);

		// The parse callbacks write into this configuration, so it is fetched before the study is
		// processed.
		configuration = zaapCalculator.configuration();

		zaapCalculator.setLoadedFileName(processStudyFile());

		// An unsupported or corrupt study may have been partly applied already, so either way the
		// configuration is reset to its initial state.
		if (unsupportedStudy) {

			configuration.reinitialize();
		} else if (corruptStudy) {

			configuration.reinitialize();
		}
	}

	// ---------------------------------------------------------------------------
	// Callbacks from the SAXParser
	// ---------------------------------------------------------------------------

	/**
	 * Callback from the SAX parser at the beginning of each new XML element
	 * section it finds in the XML file.
	 */
	@Override
	public void startElement(String name) {

		// An element seen while no section is open starts one, except the root tag, which never
		// does. Entries restart at -1 so the first child lands at index 0. Values are cleared
		// because setValue appends to any non-null slot.
		if ((section == null) && !name.equals("zPCRCPCalculator")) {
			section = name;
			entries = -1;
			names.clear();
			resetValues();
		} else {
			// Any other element is a child of the open section. Wrappers and their detail tags are
			// all stored flat, in document order.
			entries++;
			elements[entries] = name;
			validValue = true;
		}
	}

	/**
	 * Callback from the SAX parser at the end of each XML element section it
	 * finds in the XML file.
	 */
	@Override
	public void endElement(String name) {

		if (name.equals("zPCRVersion")) {

			getZPCRVersion(elements, values);

			// Clearing the section lets the next element open a new one.
			section = null;

		} else if (name.equals("CurrentEnvironment")) {

			processCurrentEnvironment();

			section = null;

		} else if (name.equals("NewEnvironment")) {

			processNewEnvironment();

			section = null;

		} else if (name.equals("ApplicationID")) {

			// The AppID child is expected as the first entry of this section.
			if (elements[0].equals("AppID")) {
				configuration.setApplicationID(values[0]);
			}

		} else {

			// Once a child closes, later text, such as the whitespace after it, is not appended to
			// it.
			validValue = false;
		}
	}

	/**
	 * Callback from the SAX parser. Collects the character data of the current
	 * XML element into the stored values.
	 */
	@Override
	public void setValue(char[] value, int start, int len) {

		StringBuffer str = new StringBuffer();

		// Text before the first child, or after a child has closed, is ignored.
		if ((entries < 0) || !validValue) {
			return;
		}

		for (int i = start; i < start + len; i++) {
			str.append(value[i]);
		}

		if ((section != null) && !section.equals("RefCPU")
				&& !section.equals("Host") && elements[entries].equals("Name")
				|| elements[entries].equals("LongName")
				|| elements[entries].equals("ScalingMetric")) {
			names.add(str.toString());
		}

		// The parser may deliver one element's text in several chunks, so the chunks are joined.
		if (values[entries] == null) {

			values[entries] = str.toString();
		} else {

			StringBuffer newStr = new StringBuffer();

			newStr.append(values[entries]);
			newStr.append(str.toString());

			str.setLength(0);

			values[entries] = newStr.toString();
		}
	}

	// ---------------------------------------------------------------------------
	// Private Methods
	// ---------------------------------------------------------------------------

	/**
	 * Process the current environment configuration information found in the
	 * XML elements.
	 */
	private void processCurrentEnvironment() {
		String currentProcessor = "";
		int cps = 1;

		// This follows the layout ZAAPCalculatorSaveStudy writes. Processor carries its text
		// directly. Every other setting is a wrapper whose value is the next entry and whose
		// default flag is the one after. If a tag is missing, cps stays 1 and the processor stays
		// empty.
		for (int i = 0; i < entries + 1; i++) {
			if (elements[i].equals("Processor")) {
				currentProcessor = values[i];
			} else if (elements[i].equals("TraditionalCPs")) {
				cps = Integer.parseInt(values[i + 1]);
			} else if (elements[i].equals("OverallWorkloadUtilization")) {
				configuration.setOverallWorkloadUtilization(
						Float.parseFloat(values[i + 1]),
						Boolean.valueOf(values[i + 2]));
			} else if (elements[i].equals("PercentJavaContent")) {
				configuration.setPercentWorkloadWithJavaContent(
						Float.parseFloat(values[i + 1]),
						Boolean.valueOf(values[i + 2]));
			} else if (elements[i].equals("PercentZAAPEligibleWork")) {
				configuration.setPercentZAAPEligibleWork(
						Float.parseFloat(values[i + 1]),
						Boolean.valueOf(values[i + 2]));
			}
		}

		// Processor and CP count are applied once after the loop, so tag order within the section
		// does not matter.
		configuration.setCurrentProcessor(currentProcessor, cps, true);
	}

	/**
	 * Process the new environment configuration information found in the XML
	 * elements.
	 */
	private void processNewEnvironment() {
		String newProcessor = "";
		int cps = 1;

		// This uses the same layout as the current section. The SMT wrapper also carries its
		// enable flag three entries after it.
		for (int i = 0; i < entries + 1; i++) {
			if (elements[i].equals("Processor")) {
				newProcessor = values[i];
			} else if (elements[i].equals("TraditionalCPs")) {
				cps = Integer.parseInt(values[i + 1]);
			} else if (elements[i].equals("zAAPCPs")) {
				configuration.setZAAPLCPs(Integer.parseInt(values[i + 1]));
			} else if (elements[i].equals("CrossOver")) {
				configuration.setCrossover(Boolean.valueOf(values[i + 1]),
						Boolean.valueOf(values[i + 2]));
			} else if (elements[i].equals("TraditionalSDP")) {
				configuration.setTradCPSDP(Float.parseFloat(values[i + 1]),
						Boolean.valueOf(values[i + 2]));
			} else if (elements[i].equals("zAAPSDP")) {
				configuration.setZAAPLCPSDP(Float.parseFloat(values[i + 1]),
						Boolean.valueOf(values[i + 2]));
			} else if (elements[i].equals("Workload")) {
				configuration.setCapacityRelationshipWorkload(values[i + 1],
						Boolean.valueOf(values[i + 2]));
			} else if (elements[i].equals("SMT")) {
				try {
					// The enable flag is set before the percentage is parsed, so it is kept even
					// when the percentage falls back to the .25f default.
					configuration.setEnableSMT(Boolean.valueOf(values[i + 3]));
					configuration.setSMTDefault(CPercent.toFloat(values[i + 1]),
							Boolean.valueOf(values[i + 2]));
				} catch (ParseException pe) {
					JOptionPane.showMessageDialog(null,
							"SMT value corrupted - using default value",
							calculatorType, JOptionPane.WARNING_MESSAGE);
					configuration.setSMTDefault(.25f, true);
				}
			} else if (elements[i].equals("zAAPonzIIP")) {
				configuration.setzAAPonzIIPText(values[i + 1]);
				// The zIIP label is the last four characters of the text, e.g. "abcdWXYZ" gives
				// "WXYZ". Text shorter than four characters throws
				// StringIndexOutOfBoundsException.
				configuration.setzIIPText(values[i + 1].substring(
						values[i + 1].length() - 4, values[i + 1].length()));
			}
		}

		configuration.setNewProcessor(newProcessor, cps);
	}

	/**
	 * Reset the values stored by the SAX parser.
	 */
	private void resetValues() {
		// Elements are not cleared: only slots up to entries are read, and startElement overwrites
		// each of those.
		for (int i = 0; i < values.length; i++) {
			values[i] = null;
		}
	}
}
