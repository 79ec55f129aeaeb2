package com.ibm.cpstools.zpcr.csv;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.table.TableModel;

/**
 * Output for HiperDispatch
 */
public class HiperDispatchCSV extends CSV {
 
	final private TableModel tModel;
	private final String messages;
	/**
	 * Standard constructor
	 * @param study - calling study
	 * @param lpConfig - LPAR configuration
	 * @param frame - governing frame
	 * @param tModel - HiperDispatch table
	 * @param messages - warning messages
	 */
	public HiperDispatchCSV(Study study, LPARConfig lpConfig, JFrame frame, TableModel tModel, String messages) {
		// Building the object writes the file at once, including showing the save dialog.
		super(study, lpConfig, frame);
		this.tModel = tModel;
		this.messages = messages;
		writeCSVFile();
	}
	
	/**
	 *  Generate the CSV file
	 */
	private void writeCSVFile() {

		// Initialize output file
		if (getWriter()) {
			// This order sets the file layout: version line, header block, column titles, rows,
			// then messages. The writer is closed only after a successful getWriter.
			outputVersion();
			outputDetail(this.outputHeaders("HiperDispatch Assignment for Shared Partitions"));
			outputTableHeaders();
			outputTableData();
			outputMessages();
			closeWriter();
		}	
	}

	/**
	 *  Output the table headers
	 */
	private void outputTableHeaders() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < tModel.getColumnCount(); i++) { 
			String str = removeHtmlTags(tModel.getColumnName(i), false);
			if (i == 0)
				str = str.replace(" \u2713", "");
			    sb.append("\"").append(str).append("\"").append(this.valueSeparator);
		}
		// This drops the trailing separator; it works because both separators are a single
		// character.
		sb.deleteCharAt(sb.length() - 1); 
		ArrayList<String> output = new ArrayList<>(1);
		output.add(sb.toString());
		outputDetail(output);
	}
	
	/**
	 *  Output the table data
	 */
	private void outputTableData() {
		ArrayList<String> output = new ArrayList<>();
		for (int i = 0; i < tModel.getRowCount(); i++) { 
			StringBuffer sb = new StringBuffer();
			for (int j = 0; j < tModel.getColumnCount(); j++) { 
				// Every cell must be non-null. In the first column, a check mark becomes "yes" and
				// anything else becomes "no".
				String str = tModel.getValueAt(i,j).toString().trim();
				if (j == 0)
					str = str.contains("\u2713") ? "yes" :"no";
			    sb.append("\"").append(str).append("\"").append(this.valueSeparator);
			}
			sb.deleteCharAt(sb.length() - 1); 
			output.add(sb.toString());
		}
		outputDetail(output);
	}

	/**
	 *  Output warnings
	 */
	private void outputMessages() {
		ArrayList<String> output = new ArrayList<>(5);
		// Each "<br>"-separated message becomes its own quoted row. The "&#8195;" entity and the
		// tags are removed, and a separator-only row goes before the messages as a blank row.
		String [] msgArr = messages.split("<br>");
		output.add(this.valueSeparator);
		for (int i = 0; i < msgArr.length; i++) { 
			StringBuffer sb = new StringBuffer();
		    output.add(sb.append("\"").append(removeHtmlTags(msgArr[i].replace("&#8195;",""), false)).append("\"").toString());
		}
		outputDetail(output);
	}
	/**
	 * Remove any HTML tags or elements.
	 *
	 * @param str - String to modify
	 * @param brToNl - If true change &lt;BR&gt; to newLine else space
	 * @return - String without HTML tags
	 */
	public String removeHtmlTags(String str, boolean brToNl) {

		// "<br>" is replaced before the general tag strip, which would otherwise remove it without
		// a break. Only the exact lowercase "<br>" is matched.
		return str.replaceAll("<br>", (brToNl ? "\n" : " ")).replaceAll("<[^>]*>",
				"");

	}

	/**
	 * Collect first output rows
	 * @param title - first row
	 * @return the header rows
	 */
	@Override
	protected ArrayList<String> outputHeaders(String title) {
		StringBuffer str = new StringBuffer(200);
		ArrayList<String> headerDetail = new ArrayList<String>();
		str.append("\"");
		str.append(title);
		str.append("\"");
		headerDetail.add(str.toString());
		String studyID = study.studyID();
		str.setLength(0);
		str.append("\"");
		str.append("Study ID: ");
		str.append(studyID != null ? studyID.replace("\"", "\"\""): "Not specified");
		str.append("\"");
		headerDetail.add(str.toString());
		if (lpConfigurations.advancedMode()) {
			str.setLength(0);
			str.append("\"");
			str.append(lpConfig.configurationName().replace("\"", "\"\""));
			str.append("\"");
			headerDetail.add(str.toString());
		}
		if (lpConfig.configurationDescription().length() > 0) {
			str.setLength(0);
			str.append("\"");
			str.append("Description: ");
			str.append(lpConfig.configurationDescription().replace("\"", "\"\""));
			str.append("\"");
			headerDetail.add(str.toString());
		}
		headerDetail.add(getLPARHost());
		//	Get the CEC Id
		if (study.isGTSFactory()) {
			headerDetail.add(getCECID());
		}
		headerDetail.add(partitionInfo(lpConfig));
		if (lpHost.nonStandardConfiguration()) {
			str.setLength(0);
			str.append(PCRDefaults.getNonStandardZAAPZIIPConfigTXT());
			headerDetail.add(str.toString());
		}
		headerDetail.add(this.valueSeparator);
		return headerDetail;
	}
}
