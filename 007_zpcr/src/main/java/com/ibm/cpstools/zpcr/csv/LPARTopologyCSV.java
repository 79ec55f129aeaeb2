/*
 * Writes a topology report to a delimited file as soon as the object is built, from two table
 * models, their header lists, a key text and the window. The constructor only stores its arguments
 * and then writes the sections in a fixed order: report header, partition headers and rows, the
 * key text, pool summary headers and rows, then messages. Each section goes to outputDetail as one
 * list, and most sections end with a lone valueSeparator entry. Commas in headers and built rows
 * become valueSeparator, so the delimiter comes from the base class. If getWriter returns false,
 * nothing is written.
 */
package com.ibm.cpstools.zpcr.csv;

import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.gui.TopologyPoolTableModel;
import com.ibm.cpstools.zpcr.gui.TopologyTableModel;
import com.ibm.cpstools.zpcr.gui.TopologyWindow;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;

import java.util.ArrayList;
import java.util.List;

public class LPARTopologyCSV extends CSV {   
    
    private TopologyTableModel topoDataModel;
    private List<String> csvHeaders;
    
    private TopologyPoolTableModel lpLparSummaryTM;
    private List<String> csvSumHeaders;
    /**
     * Key text for the partition table; it may hold HTML tags, which are stripped before output.
     */
    private String keyString;
    
    /**
     * Kept so the header section can read the window's topologyChanged flag.
     */
    private TopologyWindow frame;
    
    public LPARTopologyCSV(Study study, LPARConfig lpConfig, TopologyTableModel topoDataModel,
			   List<String> csvHeaders, TopologyPoolTableModel lpLparSummaryTM, List<String> csvSumHeaders,
			   String keyString, TopologyWindow frame) {
	super (study, lpConfig, frame);
	this.frame = frame;
	this.topoDataModel = topoDataModel;
	this.csvHeaders = csvHeaders;
	this.lpLparSummaryTM = lpLparSummaryTM;
	this.csvSumHeaders = csvSumHeaders;
	this.keyString = keyString;
	// Creating the object is what writes the file, so every field must be assigned before this
	// call.
	writeCSVFile();
    }

    private void writeCSVFile () {
	if (getWriter()) {
	    outputVersion();
	    outputHeaders();
	    outputPartitionHeaders();
	    outputPartitionDetail();
	    // The key is written after the partition table and before the pool summary, labelled as
	    // the key to the table above it.
	    outputKeyString();
	    outputPoolSummaryHeaders();
	    outputPoolSummary();
	    outputMessages();
	    closeWriter();
	}
    }    


    private void outputKeyString() {
	ArrayList<String> headerDetail = new ArrayList<String>();
	headerDetail.add("Key to Above Table");
	headerDetail.add(removeHTML(this.keyString));
	headerDetail.add(valueSeparator);
	outputDetail(headerDetail);
    }
    
    
    /**
     * Remove the HTML markup from the key string, including multiple tags.
     * 
     * @param keyString text that may contain HTML tags
     * @return the text without its tags
     */
    
    public static String removeHTML(String keyString) {    
	// Each pass finds the first '<' and cuts through the next '>', so "<b>Key</b> x" becomes
	// "Key</b> x" and then "Key x". A null argument throws NullPointerException here.
	for (int pos = keyString.indexOf('<'); pos != -1; pos = keyString.indexOf('<') ) {
	   int end = keyString.indexOf('>',pos);
	   // A '<' with no closing '>' stops the loop: "<i>a</i> < b" comes back as "a < b", with tags
	   // before it already gone.
	   if (end == -1) {
	       return keyString;
	   }
	   else {
	       keyString = keyString.substring(0,pos) + keyString.substring(end+1);
	   }
	}
	return keyString;
    }

    private void outputHeaders() {
	// Any header line that starts with a quoted "Capacity" or "Based on", once its tags are
	// removed, is dropped from the inherited header lines.
	ArrayList<String> headerDetail = super.outputHeaders("Topology Report");
	for (int i = 0; i < headerDetail.size(); i++) {
	    if (removeHTML(headerDetail.get(i)).startsWith("\"Capacity")) {
		headerDetail.remove(i);
		// The removal shifts the next line into slot i, so i steps back to test that slot again
		// instead of skipping it.
		i--;
	    }
	    else if (removeHTML(headerDetail.get(i)).startsWith("\"Based on")) {
		headerDetail.remove(i);
		i--;
	    }
	}
	// The changed-topology message and its separator are added only when the window has set this
	// flag.
	if (frame.topologyChanged) {
	    headerDetail.add(removeHTML(Messages.TopologyChanged[0]));
	    headerDetail.add(valueSeparator);
	}
	outputDetail(headerDetail);
    }
    
    private void outputPartitionHeaders() {
	ArrayList<String> headerDetail = new ArrayList<String>();
	for (String hd :csvHeaders) {
	    headerDetail.add(hd.replaceAll(",",valueSeparator));
	}
	headerDetail.add(valueSeparator);
	outputDetail(headerDetail);
    }
    
    private void outputPartitionDetail() {
	ArrayList<String> lparResultsDetail = new ArrayList<String>();
	int col = topoDataModel.getColumnCount();
	int rows = topoDataModel.getRowCount();
        for (int r=0;r<rows;r++) {
            String rw = "";
            for (int c=0;c<col;c++) {    
                // Each cell is taken through toString and trimmed, so a null cell value throws
                // here.
                String v = topoDataModel.getValueAt(r,c).toString().trim();
               
                // An empty cell still adds a comma so later columns stay in place.
                if (v.length()==0)
                    rw = rw + ",";
                else {
                    // The first column is written bare and the others quoted; a row of 3, LP1 and
                    // an empty cell gives 3,"LP1",, before conversion.
                    if (c==0)
                        rw = rw + v + ",";
                    else
                        rw = rw + "\"" + v + "\",";
                }
            }
            // Every comma, including the trailing one and any inside cell text, becomes
            // valueSeparator.
            lparResultsDetail.add(rw.replaceAll(",",valueSeparator));
        }
           
	lparResultsDetail.add(valueSeparator);
	outputDetail(lparResultsDetail);
    }   
    
    private void outputPoolSummaryHeaders() {
	ArrayList<String> headerDetail = new ArrayList<String>();
	headerDetail.add("Partition Summary by Pool");
	for (String hd :csvSumHeaders) {
	    headerDetail.add(hd.replaceAll(",",valueSeparator));
	}
	headerDetail.add(valueSeparator);
	outputDetail(headerDetail);
    }    
    
    private void outputPoolSummary() {
	ArrayList<String> lparResultsDetail = new ArrayList<String>();
	int col = lpLparSummaryTM.getColumnCount();
	int rows = lpLparSummaryTM.getRowCount();
	boolean someSuppressed = false;
        for (int r=0;r<rows;r++) {
            String rw = "";
            // Column 0 holds a Boolean include flag; rows where it is false are left out and only
            // mark that something was suppressed.
            if ((Boolean)(lpLparSummaryTM.getValueAt(r,0))) {
                // Starting at column 1 keeps the flag out of the output, so each non-empty value
                // written here is quoted.
                for (int c=1;c<col;c++) {    
                    String v = lpLparSummaryTM.getValueAt(r,c).toString().trim();
                    if (v.length()==0)
                        rw = rw + ",";
                    else {
                        if (c==0)
                            rw = rw + v + ",";
                        else
                            rw = rw + "\"" + v + "\",";
                    }
                }
                lparResultsDetail.add(rw.replaceAll(",",valueSeparator));
            }
            else
        	someSuppressed = true;
        }
           
	lparResultsDetail.add(valueSeparator);
        // The note is added once, after all rows, whether one row or several were left out.
        if (someSuppressed) {
            lparResultsDetail.add("Note: One or more partitions were suppressed from this report.");
            lparResultsDetail.add(valueSeparator);
            
        }
	outputDetail(lparResultsDetail);
    }   
    
 

    private void outputMessages() {
	outputDetail(outputLPARMessages());
    }    

    /**
     * Builds message lines, each wrapped in double quotes; the classification line is added only
     * when the study's CPS data flags it.
     */
    @Override
    protected ArrayList<String> outputLPARMessages() {
	ArrayList<String> lparMessages = new ArrayList<String>();
	String str = "";
	StringBuffer messages = new StringBuffer();
	CPSData cpsData = study.getCPSData();
	
	if (str.length() > 0) {
	    String[] warnings = str.split("~");

	    for (int i = 0; i < warnings.length; i++) {
		messages.append("\"");   // place it in double quotes in case there is a comma in the text
		messages.append(warnings[i].trim());
		messages.append("\"");
		lparMessages.add(messages.toString());
		// Clearing the buffer makes each list entry hold exactly one message.
		messages.setLength(0);
	    }

	}
	if (cpsData.isIBMConfidential()) {
	    messages.append("\"");
	    messages.append("IBM Confidential");
	    messages.append("\"");
	    lparMessages.add(messages.toString());
	    messages.setLength(0);
	}

	return lparMessages;
    }
    
   
}
