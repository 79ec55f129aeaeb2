/*
 * Builds the zPCR Topology Report as HTML, either written to a file through the inherited writer
 * or collected as lines in htmlOutput. The constructor loads tag templates from rt and takes the
 * topology from the table model, then picks a path from outputAsArrayList. The file path emits the
 * report header, the partition table and the summary-by-pool table. The partition table's
 * multi-level column headers are computed from the topology. The list path emits only the key line
 * and the pool summary, with its own CSS. Each method fills placeholders such as %text or %pool in
 * the templates by string replacement, and the methods must run in document order because they all
 * append to the same writer or list.
 */
package com.ibm.cpstools.zpcr.html;

import com.ibm.cpstools.utils.Topology;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.csv.LPARTopologyCSV;
import com.ibm.cpstools.zpcr.gui.TopologyTableModel;
import com.ibm.cpstools.zpcr.gui.TopologyWindow;
import com.ibm.cpstools.zpcr.model.LPARConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

import javax.swing.table.TableModel;

/**
 * All output happens inside the constructor, so each new instance produces a complete report.
 */
public class HTMLTopologyReport extends HTML {

	/**
	 * Generate a formatted (HTML) zPCR Topology Report
	 */
	
	static String copyright(){
		return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n"; // Static method report copyright
	}
	
	/**
	 * Title element written at the start of the report and inserted again among the header lines
	 * when the topology has changed.
	 */
	private String documentHeader = "<title>IBM zPCR - Topology Report</title>";
	
	private String [] lparReportHeaderTags;
	private String [] partitionTableHeaderTags;
	private String [] topologySummaryPartitionTags;
	private String [] gpPartitionTags;
	private String [] zaapPartitionTags;
	private String [] ziipPartitionTags;
	private String [] iflPartitionTags;
	private String [] icfPartitionTags;
	private String [] gpSummaryPoolTags;
	/**
	 * Topology from the table model; its level count, per-level maxima and column suppress flags
	 * shape the partition table headers.
	 */
	private Topology top;
	private TopologyWindow tWFrame;
	private String [] topologyKeyTags;
	private String [] topologySummaryByPoolTableHeaderTags;
	
	private TopologyTableModel tm;

	/**
	 * HTML Topology report constructor
	 * @param study the information gathered from the user
	 * @param lpConfig the LPAR configuration (values from the user and derived from it)
	 * @param tm the topology table model the partition rows are read from
	 * @param tWFrame  the topology report GUI window 
	 */
	public HTMLTopologyReport(Study study, LPARConfig lpConfig, TopologyTableModel tm, TopologyWindow tWFrame) {
		super(study, tWFrame);
		this.lpConfig = lpConfig;
		this.tm = tm;
		this.tWFrame = tWFrame;
		top = tm.getTopology();
		// Each tag array is read once here, and the output methods index into them at fixed
		// positions, so their layout must match those indexes.
		lparReportHeaderTags = rt.lparReportHeaderTags();
		topologyKeyTags = rt.getTopologyKeyTags();
		partitionTableHeaderTags = rt.topologyPartitionTableHeaderTags();
		gpPartitionTags = rt.gpPartitionTopologyTags();
		zaapPartitionTags = rt.zaapPartitionTopologyTags();
		ziipPartitionTags = rt.ziipPartitionTopologyTags();
		iflPartitionTags = rt.iflPartitionTopologyTags();
		icfPartitionTags = rt.icfPartitionTopologyTags();
		topologySummaryByPoolTableHeaderTags = rt.getTopologySummaryByPoolTableHeaderTags();
		topologySummaryPartitionTags = rt.getTopoplogySummaryPartitionTags();
		gpSummaryPoolTags = rt.gpSummaryPoolTags(false, true);
		// The report is produced right here; the inherited flag decides whether lines go to
		// htmlOutput or to the file writer.
		if (outputAsArrayList) {
			outputPoolSummary();
		} else {
			writeStudyFile();
		}
	}
	
	private void writeStudyFile() {
		// Nothing is written when getWriter returns false.
		if (getWriter()) {
			writeDocumentHeaders();
			outputReportHeader();
			outputCSSInfo();
			outputHeaders();
			outputPartitionTable();
			outputEndTableTags();
			outputKeyLine();
			outputSummaryPool();
			outputEndTableTags();
			outputFooters();
			outputEndTags();
		}
	}
	
	/**
	 * List-mode report: only the key line and the pool summary, without the report headers or the
	 * partition table, all appended to htmlOutput.
	 */
	private void outputPoolSummary() {
		writeDocumentHeaders();
		outputReportHeader();
		// Summary CSS file is different to topology
		outputSummaryCSSInfo();
		outputKeyLine();
		// Summary Pool data for report
		outputSummaryPool();
		outputEndTableTags();
		outputFooters();
		outputEndTableTags();
		outputEndTags();
	}

	protected void outputCSSInfo() {
		// In file mode each CSS entry goes on its own line; a write failure is printed and the
		// rest of the CSS is skipped.
		ArrayList<String> css = getCSSMap("lparRpt");
		if (outputAsArrayList) {
			htmlOutput.addAll(css);
		} else {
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
	}
	
	protected void outputSummaryCSSInfo() {
		ArrayList<String> css = getCSSMap("summaryPool");
		// Appends unconditionally, so it only fits the list-mode path, which is where it is
		// called.
		htmlOutput.addAll(css);
	}
	
	private void outputReportHeader() {
		if (outputAsArrayList) {
			htmlOutput.add(documentHeader);
		} else {
			try {
				out.write(documentHeader);
				out.newLine();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	private void outputPartitionTable() {
		outputPartitionTableHeaders();
		outputPartitionDetail();
	}

	private void outputPartitionTableHeaders() {
		try {
			// tagsPosition moves through partitionTableHeaderTags once across all levels, so each
			// level consumes its own template line in turn.
			int tagsPosition = 0;
			for (int i = 0; i < top.getLevels(); i++) {
				// Get a line of partitionTableHeaderTags
				String line = partitionTableHeaderTags[tagsPosition++];
				// Lines that open a table or hold no placeholder are copied as they are; the first
				// other line becomes the header template for this level.
				while (line.startsWith("<table") || (-1 == line.indexOf("%"))) {
					out.write(line);
					out.newLine();
					line = partitionTableHeaderTags[tagsPosition++];
				}
				// We have line representing headers for a level
				// Calculate colspan2
				int col2span = 1;
				for (int j = i + 1; j < top.getLevels(); j++) {
					col2span *= top.getMaxes()[j] + 1;
				}

				// noOfType is the number of headers on this level: the product of (max+1) over
				// this and the higher levels. With maxes {1, 2}, level 0 has 2 headers spanning 3
				// columns each, and level 1 has 6 headers spanning 1 column each.
				int noOfType = 1;
				for (int j = 0; j <= i; j++) {
					noOfType *= top.getMaxes()[j] + 1;
				}

				int colNo = 0;
				int typeCount = 0;

				for (int k = 0; k < noOfType; k++) {
					int thisCol2Span = 0;
					// Counts the leaf columns in this header's span that are not suppressed; a
					// header whose columns are all suppressed is not written at all.
					for (int l = colNo; l < col2span + colNo; l++) {
						//Increment thisColSpan if this one does not correspond to a previously deleted column
						if (!top.getColumnSuppresses()[l]) {
							thisCol2Span++;
						}
					}
					colNo += col2span;
					if (thisCol2Span > 0) {
						// typeCount still advances for skipped headers so the labels stay aligned;
						// with max 2, the level-1 labels cycle 0,1,2,0,1,2.
						String wLine = line.replace("%text%", (Topology.TEXTLEVELS[i]
								+ " " + (typeCount % (top.getMaxes()[i] + 1))));
						wLine = wLine.replace("%colspan%",
								Integer.toString(thisCol2Span));
						out.write(wLine);
						out.newLine();
					}
					typeCount++;
				}
			}

			// Write remaining headers
			while (tagsPosition < partitionTableHeaderTags.length) {
				// Copies the trailing header lines that follow the last level's template.
				out.write(partitionTableHeaderTags[tagsPosition++]);
				out.newLine();
			}

		} catch (Exception ex) {
			// Any failure is printed, and the rest of the headers are not written.
			ex.printStackTrace();
		}
	}

	private void outputPartitionDetail() {
		try {
			// All rows collect into one list, which a single outputDetail call writes at the end.
			List<String> thisLine = null;
			int rowCount = tm.getRowCount();
			int columnCount = tm.getColumnCount();
			thisLine = new ArrayList<String>();
			for (int row = 0; row < rowCount; row++) {
				// Columns 0 to 2 hold the number, name and type as strings; the remaining columns
				// are the topology cells.
				String no = (String) tm.getValueAt(row, 0);
				String lpName = (String) tm.getValueAt(row, 1);
				String type = (String) tm.getValueAt(row, 2);
				String[] tags = null;
				String noS = null;  // number hash tag
				String nm = null;  // name tag
								
				// The trimmed type picks the tag set and the number and name placeholders; only
				// these five type strings are handled.
				if ("GP".equals(type.trim())) {
					tags = gpPartitionTags;
					noS  = "%gp#";
					nm   = "%gppn";
				} else if ("zAAP".equals(type.trim())) {
					tags = zaapPartitionTags;
					noS  = "%zaap#";
					nm   = "%zaappn";
				} else if ("zIIP".equals(type.trim())) {
					tags = ziipPartitionTags;
					noS  = "%ziip#";
					nm   = "%ziippn";
				} else if ("IFL".equals(type.trim())) {
					tags = iflPartitionTags;
					noS  = "%ifl#";
					nm   = "%iflpn";
				} else if ("ICF".equals(type.trim())) {
					tags = icfPartitionTags;
					noS  = "%icf#";
					nm   = "%icfpn";
				}

				// Each row is tags 0 and 1, the number cell, the name cell, tags[4], one tags[5]
				// cell per remaining column, and then tags[6].
				thisLine.add(tags[0]);
				thisLine.add(tags[1]);
				thisLine.add(tags[2].replace(noS, no));
				thisLine.add(tags[3].replace(nm, lpName));
				thisLine.add(tags[4]);
				for (int j = 3; j < columnCount; j++) {
					thisLine.add(tags[5].replace("%text",
							(String) tm.getValueAt(row, j)));
				}
				thisLine.add(tags[6]);
			}
			outputDetail(thisLine);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	protected void outputHeaders() {
		// Starts from the shared header lines and appends the LPAR header tags from index 24
		// onward.
		ArrayList<String> headerDetail = outputHeaders("Topology Report", true);
		for (int i = 24; i < lparReportHeaderTags.length; i++){
			headerDetail.add(lparReportHeaderTags[i]);
		}
		for (int i = 0; i < headerDetail.size(); i++) {
			// A Capacity line is dropped together with the line before it; stepping i back twice
			// makes the next pass check the element that moved into the freed slot.
			if ((LPARTopologyCSV.removeHTML(headerDetail.get(i))).startsWith("Capacity")) {
				headerDetail.remove(i-1);
				headerDetail.remove(i-1);
				--i;
				--i;
			} else if ((LPARTopologyCSV.removeHTML(headerDetail.get(i))).startsWith("Based on")) {
				headerDetail.remove(i);
				--i;
			}
		}
		if(tWFrame.topologyChanged){
			// Both lines go in before the last two, and the second insert lands after the first.
			// With ten lines, they end up at positions 8 and 9, ahead of the original last two.
			headerDetail.add((headerDetail.size()-2), documentHeader);
			headerDetail.add(headerDetail.size()-2, "<td class=\"lh3\" colspan=10>" + Messages.TopologyChanged[0] + "</td></tr>");
		}
		outputDetail(headerDetail);
		
	}
	
	/**
	 * Write the Topology Report Configuration parameter to the study file
	 */

	protected void outputKeyLine() {
	
		try {
			for (int i = 0; i < topologyKeyTags.length; i++) {
				String line = topologyKeyTags[i];
				// Only the line at index 4 carries the key placeholder, and it takes the second
				// key.
				if (i == 4) { // 4 is roughly where we describe keys 
					line = line.replace("%topoKey", tWFrame.getKeys()[1]);
				}
				if (outputAsArrayList) {
					htmlOutput.add(line);
				} else {
					out.write(line);
					out.newLine();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Write the LPAR summary by pool: headers followed by partition rows
	 */
	
	private void outputSummaryPool() {
		outputSummaryPoolHeaders();
		outputMultiSummaryPoolDetail();
	}
	
	private void outputSummaryPoolHeaders() {
		try {
			List<String> uh = tWFrame.getSummaryUpperHeaders();
			// In list mode the first header tag is skipped.
			for (int i = (outputAsArrayList ? 1 : 0); i < 6; i++) {
				if (outputAsArrayList) {
					htmlOutput.add(topologySummaryByPoolTableHeaderTags[i]);
				} else {
					out.write(topologySummaryByPoolTableHeaderTags[i]);
					out.newLine();
				}
			}
			// Output Pool headers
			String line = topologySummaryByPoolTableHeaderTags[6];
			for(String pool : uh) {
				String nLine = line.replace("%pool", pool);
				if (outputAsArrayList) {
					htmlOutput.add(nLine);
				} else {
					out.write(nLine);
					out.newLine();
				}
			}
			// Write Pool size headers
			for (int i = 7; i < 11; i++){
				if (outputAsArrayList) {
					htmlOutput.add(topologySummaryByPoolTableHeaderTags[i]);
				} else {
					out.write(topologySummaryByPoolTableHeaderTags[i]);
					out.newLine();
				}
			}
			// Write per-pool column headers
			for (int i = 0; i < uh.size(); i++) {
				if (outputAsArrayList) {
					htmlOutput.add(topologySummaryByPoolTableHeaderTags[11]);
					htmlOutput.add(topologySummaryByPoolTableHeaderTags[12]);
				} else {
					out.write(topologySummaryByPoolTableHeaderTags[11]);
					out.write(topologySummaryByPoolTableHeaderTags[12]);
					out.newLine();
				}
			}
			// Write remaining headers
			for (int i = 13; i < topologySummaryByPoolTableHeaderTags.length; i++){
				if (outputAsArrayList) {
					htmlOutput.add(topologySummaryByPoolTableHeaderTags[i]);
				} else {
					out.write(topologySummaryByPoolTableHeaderTags[i]);
					out.newLine();
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void outputMultiSummaryPoolDetail() {
		formatLPARSummaryPoolDetail();
	}
	
	private void formatLPARSummaryPoolDetail() {
		// The pools in uh must be in the same order as the value column pairs in the summary table
		// model.
		List<String> uh = tWFrame.getSummaryUpperHeaders();
		TableModel lsTm = tWFrame.getLpLparSummaryTM();
		ArrayList<String> summaryPoolRowDetail = 
				new ArrayList<String>(gpSummaryPoolTags.length);
		String [] tags = topologySummaryPartitionTags;
		for (int row = 0; row < lsTm.getRowCount(); row++) {
			summaryPoolRowDetail.add(tags[0]);
			summaryPoolRowDetail.add(tags[1]);
			// Column 0 is a Boolean include flag, shown as a check mark entity or blanks.
			Boolean view = (Boolean)(lsTm.getValueAt(row, 0));
			summaryPoolRowDetail.add(tags[2].replace("%include", (view) ? "&#10003;":"  ")); // Checkmark / blank
			summaryPoolRowDetail.add(tags[3].replace("%no#",(String)lsTm.getValueAt(row, 1)));
			summaryPoolRowDetail.add(tags[4].replace("%name",(String)lsTm.getValueAt(row, 2)));
			int j;
			// Pool data starts at column 3, two columns per pool: the value, then the weight
			// percentage.
			int col = 3;
			for (String pool : uh) {
				j = 0; 
				// The pool prefix picks a tag pair: GCP 5/6, zAAP 7/8, zIIP 9/10, IFL 11/12, ICF
				// 13/14, and any other prefix uses 0/1. For pools [GCP, zIIP], columns 3 and 4
				// fill tags 5 and 6, and columns 5 and 6 fill tags 9 and 10.
				if (pool.startsWith("GCP")) {
					j = 5;           
				} else if (pool.startsWith("zAAP")) {
					j = 7; 
				} else if (pool.startsWith("zIIP")) {
					j = 9; 
				} else if (pool.startsWith("IFL")) {
					j = 11; 
				} else if (pool.startsWith("ICF")) {
					j = 13;
				}				
				summaryPoolRowDetail.add(tags[j].replace("%text", (String)lsTm.getValueAt(row, col++)));
				summaryPoolRowDetail.add(tags[j+1].replace("%weightp", (String)lsTm.getValueAt(row, col++)));
			}
			// tags[15] closes the row.
			summaryPoolRowDetail.add(tags[15]);
		}
		if (outputAsArrayList) {
			htmlOutput.addAll(summaryPoolRowDetail);
		} else {
			outputDetail(summaryPoolRowDetail);
		}
	}
	
	/**
	 * Write the report footer
	 */
	
	@Override
	protected void outputFooters() {
		String [] footerTags = rt.lparFooterTags();
		// messages stays empty, so the capacity message placeholder is always cleared;
		// quoteReplacement keeps any $ or backslash in it literal for replaceAll.
		String messages = "";
		try {
			for (int i = 0; i < footerTags.length; i++) {
				if (outputAsArrayList) {
					htmlOutput.add((3 == i) ?
							footerTags[i].replaceAll("%capacitymessage", Matcher.quoteReplacement(messages)) :
								(4 == i) ? footerTags[i].replaceAll("%version", Study.getZPCRVersion()) :
									footerTags[i]);
				} else {
					out.write((3 == i) ?
							footerTags[i].replaceAll("%capacitymessage", Matcher.quoteReplacement(messages)) :
								(4 == i) ? footerTags[i].replaceAll("%version", Study.getZPCRVersion()) :
									footerTags[i]);
					out.newLine();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
