/*
 * Writes a report that sets each partition's weight-based capacity beside its utilization-based
 * capacity, followed by a per-pool summary with totals. The constructor builds a UtilizedCapacity
 * and a UtilizedCapacityPoolSummary from the same LPARConfig and then writes the file at once. The
 * file has a header, fixed column headers, one row per partition, pool headers, one row per pool
 * type plus a totals row, and then messages. Fixed header literals use commas that are converted
 * to valueSeparator, while data rows are joined with valueSeparator directly. When the
 * configuration reports an unreasonable LCP to RCP ratio, capacity cells are empty in partition
 * rows and show "n/a" in pool rows.
 */
package com.ibm.cpstools.zpcr.csv;

import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.UtilizedCapacity;
import com.ibm.cpstools.zpcr.model.UtilizedCapacityPoolSummary;

import java.util.ArrayList;

import javax.swing.JFrame;

public class UtilizedCapacityCSV extends CSV {

    /**
     * Supplies the partition list and each partition's weight, utilization, capacity and ratio
     * values.
     */
    private UtilizedCapacity uc;
    /**
     * Supplies the per-pool values and the totals row.
     */
    private UtilizedCapacityPoolSummary ps;
               
    public UtilizedCapacityCSV(Study study, LPARConfig lpConfig, JFrame frame) {
	super(study,lpConfig,frame);

	uc = new UtilizedCapacity(lpConfig);
	ps = new UtilizedCapacityPoolSummary(lpConfig);
	
	// Both models must exist before this call, since the writing methods read them.
	writeCSVFile();
    }
    
    private void writeCSVFile () {
	if (getWriter()) {
	    outputHeaders();
	    outputPartitionHeaders();
	    outputPartitionDetail();
	    outputPoolSummaryHeaders();
	    outputPoolSummary();
	    outputMessages();
	    closeWriter();
	}
    }    
    
    private void outputHeaders() {
	// Unlike the topology report, the inherited header lines are written unfiltered.
	ArrayList<String> headerDetail = outputHeaders("Utilized Capacity vs Weighted Capacity");
	outputDetail(headerDetail);
    }
    
    private void outputPartitionHeaders() {
	ArrayList<String> headerDetail = new ArrayList<String>();

	// The first line's empty cells put "Weight Based" over column 7 (Weight%) and "Utilization
	// Based" over column 10 (Busy) of the 13 columns on the third line.
	String[] headers = {
		"\"LPARConfiguration\",,,,,,,\"Weight Based\",,,\"Utilization Based\"",
		"\"Partition\",,,,,,",
		"\"No.\",\"Type\",\"Name\",\"SCP\",\"Workload\",\"Mode\",\"LCPs\",\"Weight%\",\"Minimum Capacity\",\"Pool Capacity\",\"Busy\",\"Capacity\",\"Ratio\""
	};

	for (int i = 0; i < headers.length; i++) {
	    headerDetail.add(headers[i].replaceAll(",",valueSeparator));
	}
	headerDetail.add(valueSeparator);
	outputDetail(headerDetail);
    }
    
    private void outputPartitionDetail() {
	// One line per partition, in the model's order, followed by a separator entry.
	ArrayList<String> utilizedCapacityDetail = new ArrayList<String>(uc.numberOfPartitions());
	int partitions = uc.numberOfPartitions();
	for (int i = 0; i < partitions; i++) {

	    LPARDetail lpDetail = uc.getPartition(i);
	    utilizedCapacityDetail.add(formatDetail(lpDetail));
	}
	utilizedCapacityDetail.add(valueSeparator);
	outputDetail(utilizedCapacityDetail);
    }  
    
    /**
     * Text fields are quoted and numeric fields are not, giving 13 fields joined by valueSeparator
     * with none after the last.
     */
    private String formatDetail(LPARDetail lpDetail) {
	StringBuffer str = new StringBuffer();

	str.append("\"");
	str.append(formatPartitionNumber(lpDetail));
	str.append("\"");
	str.append(valueSeparator);

	str.append("\"");
	str.append(lpDetail.getPartitionTypeName());
	str.append("\"");
	str.append(valueSeparator);

	str.append("\"");
	str.append(lpDetail.getPartitionName());
	str.append("\"");
	str.append(valueSeparator);

	str.append("\"");
	str.append(lpDetail.getSCPName());
	str.append("\"");
	str.append(valueSeparator);

	str.append("\"");
	str.append(lpDetail.getWorkload());
	str.append("\"");
	str.append(valueSeparator);

	str.append("\"");
	str.append(lpDetail.getLPMode());
	str.append("\"");
	str.append(valueSeparator);

	str.append(CInteger.toString(lpDetail.getNumberOfLCPs()));
	str.append(valueSeparator);

	str.append(uc.partitionWeight(lpDetail).trim());
	str.append(valueSeparator);

	// If the ratio is unreasonable, the three capacity cells are left empty, but their separators
	// stay so the columns line up.
	str.append(!lpConfig.unreasonableLCPRCPRatio() ? uc.weightBasedCapacityCSV(lpDetail) : "");
	str.append(valueSeparator);

	str.append(!lpConfig.unreasonableLCPRCPRatio() ? uc.poolCapacityCSV(lpDetail) : "");
	str.append(valueSeparator);

	str.append(uc.utilization(lpDetail).trim());
	str.append(valueSeparator);

	str.append(!lpConfig.unreasonableLCPRCPRatio() ? uc.utilizedCapacityCSV(lpDetail) : "");
	str.append(valueSeparator);

	// The ratio is left blank when the weight-based capacity, trimmed, is exactly "0".
	str.append(!"0".equals(uc.weightBasedCapacity(lpDetail).trim()) ? uc.ratio(lpDetail) : "");

	return str.toString();
    }
    
    // partitions of type 3 and 4 are marked with an asterisk
    private String formatPartitionNumber(LPARDetail lpDetail) {
	// A positive number gets a "*" prefix for ZAAP or ZIIP partitions and a space otherwise, so 5
	// gives "*5" or " 5". A number of zero or less gives two spaces.
	return
	lpDetail.getPartitionNumber() > 0 &&
		(lpDetail.getPartitionType() == PCRDefaults.ZAAP || lpDetail.getPartitionType() == PCRDefaults.ZIIP)
		?
		"*"+CInteger.toString(lpDetail.getPartitionNumber()) :
		    lpDetail.getPartitionNumber() > 0 ? " "+CInteger.toString(lpDetail.getPartitionNumber()) : "  "
		;
    }  
    
    private void outputPoolSummaryHeaders() {
	ArrayList<String> headerDetail = new ArrayList<String>();

	// "Number of" sits over column 1, covering RCPs, Partitions and LCPs on the third line; no
	// separator follows these headers, so pool rows come right after.
	String[] headers = {
		"\"Summary By Pool\"",
		",\"Number of\",,,,,,,",
		"\"CP Pool\",\"RCPs\",\"Partitions\",\"LCPs\",\"Pool Capacity\",\"Busy\",\"Utilized Capacity\",\"Ratio\""
	};

	for (int i = 0; i < headers.length; i++) {
	    headerDetail.add(headers[i].replaceAll(",",valueSeparator));
	}
	outputDetail(headerDetail);
    }    
    
    private void outputPoolSummary() {
	ArrayList<String> rmfUtilizedCapacitySummaryPoolDetail = new ArrayList<String>();
	// One row for each pool type returned, then the totals row, then a separator.
	int[] poolTypes = ps.getPoolTypes();
	for (int i = 0; i < poolTypes.length; i++) {
	    rmfUtilizedCapacitySummaryPoolDetail.add(formatPoolDetail(poolTypes[i]));
	}
	rmfUtilizedCapacitySummaryPoolDetail.add(formatTotalDetail());
	rmfUtilizedCapacitySummaryPoolDetail.add(valueSeparator);
	outputDetail(rmfUtilizedCapacitySummaryPoolDetail);
    }   
    
    private String formatPoolDetail(int poolType) {
	StringBuffer str = new StringBuffer();
	str.append("\" ");
	str.append(ps.getPoolType(poolType));
	str.append("\"");
	str.append(valueSeparator);
	str.append(ps.getRCPs(poolType).trim());
	str.append(valueSeparator);
	str.append(ps.getPartitions(poolType).trim());
	str.append(valueSeparator);
	str.append(ps.getLCPs(poolType).trim());
	str.append(valueSeparator);
	// Pool rows show "n/a" for capacity where partition rows leave the cell empty.
	str.append(!lpConfig.unreasonableLCPRCPRatio() ? ps.getPoolCapacityCSV(poolType) : "n/a");
	str.append(valueSeparator);
	str.append(ps.getRMFUtilization(poolType).trim());
	str.append(valueSeparator);
	str.append(!lpConfig.unreasonableLCPRCPRatio() ? ps.getUtilizedCapacityCSV() : "n/a");
	str.append(valueSeparator);
	str.append(ps.getRatio());

	return str.toString();
    } 
    
    private String formatTotalDetail() {
	StringBuffer str = new StringBuffer();

	str.append("\"Totals\"");
	str.append(valueSeparator);

	str.append(ps.getTotalRCPs());
	str.append(valueSeparator);

	str.append(ps.getTotalPartitions());
	str.append(valueSeparator);

	str.append(ps.getTotalLCPs());
	str.append(valueSeparator);

	str.append(!lpConfig.unreasonableLCPRCPRatio() ? ps.getTotalPoolCapacityCSV() : "n/a");
	str.append(valueSeparator);
	// The Busy column has no total, so a single space fills that cell and keeps the later columns
	// aligned.
	str.append(" ");
	str.append(valueSeparator);
	str.append(!lpConfig.unreasonableLCPRCPRatio() ? ps.getTotalUtilizedCapacityCSV() : "n/a");
	str.append(valueSeparator);
	str.append(ps.getTotalRatio());

	return str.toString();
    } 
    

    /**
     * Messages come from the inherited outputLPARMessages, which this class does not override, and
     * are written last before the writer closes.
     */
    private void outputMessages() {
	outputDetail(outputLPARMessages());
    }    


}
