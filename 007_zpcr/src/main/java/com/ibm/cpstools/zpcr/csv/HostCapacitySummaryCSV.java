/*
 * Writes a host capacity summary CSV as soon as the object is built. The constructor saves the
 * study's LPAR configurations, the pool table model and its summary rows. writeCSVFile then
 * writes, in order: the version, the report headers, the column headers, one line per summary
 * entry, the configuration messages and the disclaimer, and it writes nothing unless getWriter
 * returns true. Each line is either a detail row or a delta row, and both use the same column
 * layout. Commas are stripped from numeric cells so a thousands separator cannot split a cell.
 */
package com.ibm.cpstools.zpcr.csv;

import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.gui.advancedmode.HostCapacitySummaryDelta;
import com.ibm.cpstools.zpcr.gui.advancedmode.HostCapacitySummaryDetail;
import com.ibm.cpstools.zpcr.gui.advancedmode.HostSummaryPoolConfigurationTableModel;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;

import java.util.ArrayList;

/**
 * CSV representation of the Host Capacity Summary.
 *
 */
public class HostCapacitySummaryCSV extends CSV {
	
	/**
	 * Holds a mix of HostCapacitySummaryDetail and HostCapacitySummaryDelta entries, in the order
	 * they are written.
	 */
	private ArrayList<Object> summaryDetail;
	private HostSummaryPoolConfigurationTableModel hscd;
	private LPARConfigurations lpConfigurations;
	private boolean singleCP;
	
	
	/**
	 * Constructor. 
	 * 
	 * @param study Study 
	 * @param lpSummaryPool HostSummaryPoolConfigurationTableModel
	 * @param singleCP indicates if a Single-CP mode is in effect
	 */
	public HostCapacitySummaryCSV(Study study, 
			HostSummaryPoolConfigurationTableModel lpSummaryPool,
			boolean singleCP) {
		super(study);
		this.lpConfigurations =  study.lparConfigurations();
		// The inherited smt flag is set before writing because outputDisclaimerMessages passes it
		// on to pick the notice text.
		smt = lpSummaryPool.hostCapacitySummaryConfigs().anySMTInConfigs();
		hscd = lpSummaryPool;
		summaryDetail = hscd.hostCapacitySummaryConfigs().summaryDetail();
		this.singleCP = singleCP;
		// The whole file is written during construction, so every field above must already be
		// assigned.
		writeCSVFile();
	}
	
	
	/**
	 * Write the model as a CSV file.
	 */
	private void writeCSVFile() {
		if (getWriter()) {
			outputVersion();
			outputHeaders();
			outputConfigurationHeaders();
			outputConfigurationDetail();
			formatConfigurationMessages();
			outputDisclaimerMessages();
			closeWriter();
		}
	}

	
	/**
	 * Create and output report headers.  
	 */
	private void outputHeaders() {
		ReferenceProcessorDetail rd = processors.siReferenceProcessor(PCRDefaults.GLOBAL_REFERENCE_VIEW);
		ArrayList<String> headerDetail = new ArrayList<String>();
		headerDetail.add("LPAR Host Capacity Summary Report"); //$NON-NLS-1$
		headerDetail.add(getReferenceProcessor());
		// The HiperDispatch line is added when the global reference processor has it on or when
		// the configurations ask for the message.
		if (rd.hiperDispatchON() || lpConfigurations.displayHiperDispatchMessage()) {
			headerDetail.add(getHiperDispatchMessage());
		}
		headerDetail.add(valueSeparator);
		outputDetail(headerDetail);
	}
	
	
	/**
	 * Create and output the configuration headers. 
	 */
	private void outputConfigurationHeaders() {
		ArrayList<String> headerDetail = new ArrayList<String>();
		String[] headers = {",\"LPAR Configuration\",,,\"%scp\",,", //$NON-NLS-1$
				"\"Identity\",\"Hardware\",\"SMT\",\"GP\",\"zAAP\",\"zIIP\",\"IFL\",\"ICF\",\"Total\"" }; //$NON-NLS-1$
		// The first header row's placeholder becomes the Single-CP or Full CPC capacity title,
		// chosen by the constructor flag.
		headers[0] = headers[0].replaceAll("%scp", (singleCP ? "Single-CP Capacity (based on usable RCP count)" : //$NON-NLS-1$ //$NON-NLS-2$
			"Full CPC Capacity (based on usable RCP count)")); //$NON-NLS-1$
		for (int i = 0; i < headers.length; i++) {
			// The header templates use commas, so each comma is swapped for the configured
			// separator to line the headers up with the data rows.
			headerDetail.add(headers[i].replaceAll(",", this.valueSeparator)); //$NON-NLS-1$
		}
		headerDetail.add(valueSeparator);
		outputDetail(headerDetail);
	}
	
	
	/**
	 * Create and output configuration details.
	 */
	private void outputConfigurationDetail() {
		ArrayList<String> configurationDetail = new ArrayList<String>();
		for (int i = 0; i < summaryDetail.size(); i++) {
			Object summary = summaryDetail.get(i);
			// Any entry that is not a detail row is cast to a delta, so an entry of some other
			// type would throw ClassCastException.
			if (summary instanceof HostCapacitySummaryDetail) {
				configurationDetail.add(formatHostCapacityDetail((HostCapacitySummaryDetail) summary));
			} else {
				configurationDetail.add(formatHostCapacityDelta((HostCapacitySummaryDelta) summary));
			}
		}
		outputDetail(configurationDetail);
	}
	
	
	/**
	 * Create the detail output for this item.
	 * @param hDetail HostCapacitySummaryDetail
	 * @return String
	 */
	private String formatHostCapacityDetail(HostCapacitySummaryDetail hDetail)
	{
		LPARConfig lpConfig = hDetail.lpConfig();
		StringBuffer str = new StringBuffer();
		str.append(lpConfig.configurationName());
		str.append(valueSeparator);
		str.append(hDetail.description());
		str.append(valueSeparator);
		str.append(hDetail.lpConfig().isSMTEnabledForAtLeastOnePartition() ? "Yes" : "");
		str.append(valueSeparator);
		// Columns 0 to 2 are filled above from the name, description and SMT flag, so the numeric
		// data starts at column 3. A cell such as "1,234.5" becomes "1234.5".
		for (int i = 3; i < hscd.getColumnCount(); i++) {
			String detailLine = hDetail.getData(i).replaceAll(",", "").trim();
			str.append(detailLine);
			str.append(valueSeparator);
		}
		return str.toString();
	}

	
	/**
	 * Create the delta output for this item.
	 * @param hDelta HostCapacitySummaryDelta
	 * @return String
	 */
	private String formatHostCapacityDelta(HostCapacitySummaryDelta hDelta)
	{
		StringBuffer str = new StringBuffer();
		// The leading separator leaves the Identity cell empty, so the delta's description falls
		// under the Hardware column.
		str.append(valueSeparator);
		str.append(hDelta.description());
		str.append(valueSeparator);
		// An empty SMT cell keeps the numeric columns aligned with the detail rows.
		str.append(""); //$NON-NLS-1$
		str.append(valueSeparator);
		for (int i = 3; i < hscd.getColumnCount(); i++) {
			String detailLine = hDelta.getData(i).replaceAll(",", "").trim();
			str.append(detailLine);
			str.append(valueSeparator);
		}
		return str.toString();
	}
	
	
	/**
	 * Write the applicable configuration messages.
	 */
	private void formatConfigurationMessages() {
		ArrayList<String> messages = new ArrayList<String> ();
		// A separator entry comes first, in the same way the other sections add a spacer entry.
		messages.add(valueSeparator);
		if (lpConfigurations.anyZAAPZIIPPartitionLoadLess100Percent()) {
			messages.add(Messages.zaapZIIPOffloadMessages());
		}
		if (lpConfigurations.displayPowerSavingMessage()) {
			messages.add(Messages.powerSavings(6));
		}
		// These two strings are added whether or not any configuration applies.
		messages.add(lpConfigurations.anyConfigurationsWithUnusedRCPsAsPlainString()); 
		messages.add(lpConfigurations.anyConfigurationsWithSRBAsPlainString()); 
		outputDetail(messages);
	}
	
	
	/**
	 * Write the disclaimer message.
	 */
	private void outputDisclaimerMessages() {
		ArrayList<String> messages = new ArrayList<String> ();
		messages.add(valueSeparator);
		// The study and the SMT flag taken in the constructor pick the notice text.
		messages.add(Messages.capacityComparisionLPARNoticeAsAPlainString(study, smt));
		outputDetail(messages);
	}
}
