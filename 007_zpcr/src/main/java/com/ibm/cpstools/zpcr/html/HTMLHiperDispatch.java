/*
 * Writes an HTML report of HiperDispatch assignments for shared partitions, built from a Swing
 * table and its HiperDispatchTableModel. The constructor stores the table, the model and the
 * footer messages, then calls writeHTMLFile, so the file is written while the object is being
 * constructed. writeHTMLFile does nothing unless getWriter succeeds. It then emits the title, CSS,
 * configuration header, two header rows, one row per model row, the footer and the closing tags,
 * in that fixed order. Each step collects its lines in a list and hands them to outputDetail, and
 * the cell colours and alignment come from each cell's TextCellRenderer.
 */
package com.ibm.cpstools.zpcr.html;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.gui.HiperDispatchTableModel;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.util.ArrayList;
import java.util.regex.Matcher;

import javax.swing.JFrame;
import javax.swing.JTable;

public class HTMLHiperDispatch extends HTML {
	
	static String copyright() {return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";}
	private final JTable hdTable;      // gui table of hiperdispatch assignments
	private final HiperDispatchTableModel tModel;
	private final String messages;
	
	private final String reportHeader = "<title>HiperDispatch Assignment for Shared Partitions</title>";
	
	public HTMLHiperDispatch(Study study, LPARConfig lpConfig, JFrame frame, JTable hdTable,  String messages) {
		super(study, frame);
		outputAsArrayList = false;
    	this.lpConfig = lpConfig;
    	this.hdTable = hdTable;
    	// The cast requires the table's model to be a HiperDispatchTableModel; any other model
    	// throws ClassCastException here.
    	tModel = (HiperDispatchTableModel)hdTable.getModel();
		this.messages = messages;
		// Writing runs from inside the constructor, so every field the output methods read must be
		// assigned before this call.
		writeHTMLFile();
	}
	
	
	
	private void writeHTMLFile() {
		if( getWriter() ) { // true if writer creation was successful
			writeDocumentHeaders();
			outputReportHeader();
			outputCSSInfo();
			outputConfigHeader();
			outputTableHeaders();
			outputTableData();
			outputFooter();
			outputEndTags();
		}
	}
	
	private void outputReportHeader() {
        try {
            out.write(reportHeader);
            out.newLine();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
	}
	
	private void outputCSSInfo() {
		ArrayList<String> output = new ArrayList<>();
		output.addAll(getCSSMap("hiperDispatch"));
        try {
            // The head is closed here, so the title and CSS must already be written, and
            // everything emitted afterwards lands in the body.
            output.add("</head>");			// The head information is complete.
    		output.add("<body>");			// The body section of the report starts here.
    		outputDetail(output);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
	}
	
	private void outputConfigHeader() {		
		   // Uses the override below; passing true adds the host and partition lines to the
		   // header.
		   ArrayList<String> output = outputHeaders("HiperDispatch Assignment for Shared Partitions", true);
		   String[] hiperDispatchHeaderTags = rt.getHiperDispatchHeaderTags();
		   for(String tag : hiperDispatchHeaderTags)
			     output.add(tag);
	       outputDetail(output);
	}
	
	private void outputTableHeaders() {
		ArrayList<String> output = new ArrayList<>();
		
		int rowspan = 2;
		output.add("<table width=\"100%\" margin=\"0 auto\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" rules=\"all\" class=\"hiperdispatchheaders\">");
		output.add("<tbody>");
		output.add("<tr>");
		// Column 0 spans both header rows, which is why the second row's loop starts at column 1.
		output.add("<th class=\"header\" rowspan=\"" + rowspan + "\">" + 
		        convertUniToHtml(removeHeaderHtmlTags(tModel.getColumnName(0))) + "</th>");
		
		//Partition identification
		int colspan = lpConfig.anyPartitionBoosted() ? 10 : 9;
		// The group spans must add up to the model's column count minus one for the two rows to
		// line up. Partition Identification takes 10 columns when any partition is boosted and 9
		// otherwise, plus 6 for HiperDispatch, so a 16-column model matches the unboosted case.
		output.add("<th class=\"header\" colspan=\"" + colspan + "\">Partition Identification</th>");
		
		//hiperdispatch configuration
		colspan = 6;
		output.add("<th class=\"header\" colspan=\"" + colspan + "\">HiperDispatch Configuration</th>");
		
		output.add("</tr>");
		
		//Second header row
		output.add("<tr>");
		
		rowspan = 1;
		for(int i = 1; i < tModel.getColumnCount(); i++) {
			output.add("<th class=\"header\" rowspan=\"" + rowspan + "\">" + 
			        convertUniToHtml(removeHeaderHtmlTags(tModel.getColumnName(i))) + "</th>");
		}
		output.add("</tr>");
		outputDetail(output);
	}
	
	private void outputTableData() {
		ArrayList<String> output = new ArrayList<>();
		
		for(int i = 0; i < tModel.getRowCount(); i++) {
			output.add("<tr>");
			for(int j = 0; j < tModel.getColumnCount(); j++) {
				// Each cell value goes through toString and trim, so every cell in the model must
				// be non-null.
				String str = removeHeaderHtmlTags(tModel.getValueAt(i, j).toString().trim());
				// Only column 0 gets check-mark conversion; the other columns keep their
				// characters as they are.
				if(j == 0) str = convertUniToHtml(str); //The Config Name column can hold a check mark character
				
				StringBuffer sb = new StringBuffer();
				// The cast requires every cell renderer to be a TextCellRenderer, because shade
				// and alignment are read from it.
				TextCellRenderer tcr = (TextCellRenderer)hdTable.getCellRenderer(i,j);
				hdTable.getColumnModel();
				// Masking drops the alpha byte and %06x zero-pads to six hex digits. For example,
				// opaque blue, getRGB() = 0xFF0000FF, becomes 0x0000ff, which gives "#0000ff".
				String bg = String.format( "#%06x", tcr.getShadeColor().getRGB() & 0x00ffffff );
				String align = tcr.getTextAlignmentString();
				
				sb.append("<td style=\"background-color:").append(bg)
				   .append(";text-align:").append(align).append(";");
				// Two pixels of padding are added only on the aligned side; centred text gets
				// none, and its style simply ends with the semicolon.
				if(align.equals("left")) {
					sb.append("padding-left:2px");
				} else if(align.equals("right")) {
					sb.append("padding-right:2px");
				}
				sb.append("\">").append(str).append("</td>");
				output.add(sb.toString());
			}
			output.add("</tr>");
		}
		// These close the tbody and table opened in outputTableHeaders, so the two methods must
		// run in that order.
		output.add("</tbody>");
		output.add("</table>");
		output.add("<br>");		
		outputDetail(output);		
	}
	
	private void outputFooter() {
		ArrayList<String> output = new ArrayList<>();		
		output.add("<div id=\"footer-container\">");
		// Removes the em-space entities (&#8195;) from the footer messages.
		String msg = removeHeaderHtmlTags(messages).replace("&#8195;", "");
		output.add(msg);
		output.add("  <div id=\"version-text\">IBM zPCR " + Study.getZPCRVersion() + "</div>");		
		output.add("</div>");
		outputDetail(output);		
	}
	
	/**
	 * Removes opening and closing html and center tags (the pattern allows any number of slashes),
	 * so Swing label text can sit inside the report's markup. Other tags are left untouched.
	 */
	public String removeHeaderHtmlTags(String str) {
		return str.replaceAll("<[/]*html>", "").replaceAll("<[/]*center>", "");
	}
	
	/**
	 * Swaps the U+2713 check mark for its numeric character reference, so it displays no matter
	 * how the file is encoded.
	 */
	public String convertUniToHtml(String str) {
		return str.replace("\u2713", "&#10003;");
	}

	@Override
	protected ArrayList<String> outputHeaders(String title, boolean hostPartitionInfo) {
		LPARHostDetail lpHost = lpConfig.lpHost();
		StringBuffer str = new StringBuffer(200);

		String[] headerTags = rt.lparReportHeaderTags();

		ArrayList<String> headerDetail = new ArrayList<>(headerTags.length);

		headerDetail.add(headerTags[0]);
		headerDetail.add(headerTags[1]);

		if (ibmConfidential) {			// Display 'IBM Confidential' heading on the report
			String[] confidential = getIBMConfidentialTags();
			headerDetail.add(confidential[0]);
			headerDetail.add(confidential[1]);
		}
		headerDetail.add(headerTags[2]);
		headerDetail.add(headerTags[3].replaceAll("%title", title));// Report title
		String studyID = study.studyID();
		str.setLength(0);
		// A null study ID is shown as "Not specified" rather than left out.
		str.append("Study ID: ").append(studyID != null ? studyID : "Not specified");
		headerDetail.add(headerTags[6]);
		// quoteReplacement keeps any $ or \ in the text from being read as a group reference by
		// replaceAll.
		headerDetail.add(headerTags[7].replaceAll("%studyid", Matcher.quoteReplacement(str.toString())));

		if (lpConfigurations.advancedMode()) {
			str.setLength(0);
			str.append(lpConfig.configurationName());
			headerDetail.add(headerTags[8]);
			headerDetail.add(headerTags[9].replaceAll("%adavncedmodeid", Matcher.quoteReplacement(str.toString())));
		}
		// An empty description drops the whole pair; otherwise the text is prefixed with "
		// Description: ".
		if (lpConfig.configurationDescription().length() > 0) {
			str.setLength(0);
			str.append(" Description: ").append(lpConfig.configurationDescription());
			headerDetail.add(headerTags[10]);
			headerDetail.add(headerTags[11].replaceAll("%description",
					Matcher.quoteReplacement(str.toString())));
		}
		if (hostPartitionInfo) {
			headerDetail.add(headerTags[12]);
			headerDetail.add(headerTags[13].replaceAll("%host", getLPARHost(lpConfig)));
			headerDetail.add(headerTags[14]);
			headerDetail.add(headerTags[15].replaceAll("%partitions", partitionInfo(lpConfig)));
		}
		// The non-standard zAAP/zIIP notice is added only when the host reports a non-standard
		// configuration.
		if (lpHost.nonStandardConfiguration()) {
			headerDetail.add(headerTags[16]);
			str.setLength(0);
			str.append(PCRDefaults.getNonStandardZAAPZIIPConfigTXT());
			headerDetail.add(headerTags[17].replaceAll("%nsmessage", str.toString()));
		}
		return headerDetail;
	}
}
