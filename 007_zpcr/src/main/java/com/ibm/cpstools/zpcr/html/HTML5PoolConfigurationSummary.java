package com.ibm.cpstools.zpcr.html;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;

import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;

import javax.swing.JFrame;

/**
 * Builds the pooled summary table from fixed tag blocks. A 17-entry title block comes first, then
 * 9-entry sections for RCPs, partitions, LCPs and capacity. With reserve capacity, two more
 * 9-entry sections follow, and a 4-entry SMT section comes last.
 */
public class HTML5PoolConfigurationSummary extends HTMLConfigurationSummary {

	// HTML5 Configuration Summary Report support
	static String copyright() {
		String copyrightNotice = "\n\n(C) Copyright Acme Inc. 2002, 2025.\n\n"; //$NON-NLS-1$
		return copyrightNotice;
	}
	
	private boolean reserve;
	
	public HTML5PoolConfigurationSummary(Study study, LPARConfig lpConfig, JFrame frame) {
		super(study, lpConfig, frame);
		// This is set only after the superclass constructor has already written the headers. It
		// must be set before the tags are fetched, because the tag layout depends on it.
		this.reserve = lpConfig.isReserveCapacity();
		// Placeholders are replaced in this array in place, so each tag can be filled only once.
		// The array must hold at least 57 entries, or 75 when reserve is shown.
		this.configurationSummaryTags = rt.configurationSummaryReportTags(reserve);
		outputConfigurationSummary();
	}

	// Output configuration summary
	private void outputConfigurationSummary() {
		outputTableDetail();
		outputEndTableTags();
		outputEndTags();
	}

	// Output table detail
	private void outputTableDetail() {
		StringBuffer str = new StringBuffer();
		ArrayList<String> configurationSummaryDetail = new ArrayList<String>(configurationSummaryTags.length);

		LPARConfigurations lpConfigurations = study.lparConfigurations();

		// from the configuration key retrieve the gif image
		String iconName = lpConfigurations.configurationGIFICON(lpConfig.configurationKey());
		// The leading slash resolves the icon name from the classpath root rather than from this
		// class's package.
		URL iLoc = getClass().getResource("/" + iconName); //$NON-NLS-1$

		// Get the metadata name and description if present
		str.append(lpConfig.configurationName());
		// A missing or empty description adds nothing, so no line break follows the name.
		str.append(((lpConfig.configurationDescription() != null &&
						(lpConfig.configurationDescription().length() > 0)) ?
								"<br>" + lpConfig.configurationDescription() : "")); //$NON-NLS-1$ //$NON-NLS-2$

		// Output the overall table title
		configurationSummaryTags[2] = configurationSummaryTags[2].replaceAll("%lparicon", iLoc.toString()); //$NON-NLS-1$
		// The name and description are quoted because they may contain $ or \, which replaceAll
		// would otherwise read as group references or escapes.
		configurationSummaryTags[3] = configurationSummaryTags[3].replaceAll("%configuration", Matcher.quoteReplacement(str.toString())); //$NON-NLS-1$
		// Tag 4 holds both %family and %model; the model is filled into the same tag below.
		configurationSummaryTags[4] = configurationSummaryTags[4].replaceAll("%family", lpHost.familyName()); //$NON-NLS-1$

		// Output the model and highlight if a power-saving only processor
		str.setLength(0);
		// The buffer was emptied just above, so only the model text goes into %model.
		if (lpHost.powerSavingsView()) {
			str.append(lpHost.hostProcessorModel());
			str.append(" (Power-Saving Mode)"); //$NON-NLS-1$
		} else {
			str.append(lpHost.hostProcessorModel());
		}
		configurationSummaryTags[4] = configurationSummaryTags[4].replaceAll("%model", str.toString()); //$NON-NLS-1$

		// Initialize and build the LPAR configuration array for output
		for (int i = 0; i < 17; i++) {
			// Entries 0-16 are the title block. The section methods below append in rising index
			// order, so their call order must follow the tag layout.
			configurationSummaryDetail.add(configurationSummaryTags[i]);
		}

		// Process the RCP section of the configuration summary array
		formatRCPs(configurationSummaryDetail);

		// Process the partition section of the configuration summary array
		formatPartitions(configurationSummaryDetail);

		// Process the LCP section of the configuration summary array
		formatLCPs(configurationSummaryDetail);

		// Process the Capacity section of the configuration summary array
		formatCapacity(configurationSummaryDetail);

		// Process the SMT section of the configuration summary array;
		formatSMT(configurationSummaryDetail);

		// Output the final string array
		htmlOutput.addAll(configurationSummaryDetail);
	}

	// Format the RCP block of the configuration summary array
	private void formatRCPs(ArrayList<String> configurationSummaryDetail) {
		// Each section spans 9 tags starting at offset, here 17 to 25. The five pool rows and a
		// total row are filled at offset+1 to offset+6, and the other tags pass through unchanged.
		int offset = 17;
		int entries = 26;
		configurationSummaryTags[offset+1] = configurationSummaryTags[offset+1]
				.replaceAll("%gps", CInteger.toString(lpHost.generalPurposeCPs())); //$NON-NLS-1$

		configurationSummaryTags[offset+2] = configurationSummaryTags[offset+2]
				.replaceAll("%zaaps", CInteger.toString(lpHost.zaapCPs())); //$NON-NLS-1$

		configurationSummaryTags[offset+3] = configurationSummaryTags[offset+3]
				.replaceAll("%ziips", CInteger.toString(lpHost.ziipCPs())); //$NON-NLS-1$

		configurationSummaryTags[offset+4] = configurationSummaryTags[offset+4]
				.replaceAll("%ifls", CInteger.toString(lpHost.iflCPs())); //$NON-NLS-1$

		configurationSummaryTags[offset+5] = configurationSummaryTags[offset+5]
				.replaceAll("%icfs", CInteger.toString(lpHost.icfCPs())); //$NON-NLS-1$

		configurationSummaryTags[offset+6] = configurationSummaryTags[offset+6]
				.replaceAll("%rcps", CInteger.toString(lpHost.cpsDefined())); //$NON-NLS-1$

		// Process the RCP section of the configuration summary array
		for (int i = 17; i < entries; i++) {
			configurationSummaryDetail.add(configurationSummaryTags[i]);
		}
	}

	// Format the partition block of the configuration summary array
	private void formatPartitions(ArrayList<String> configurationSummaryDetail) {
		int offset = 26;
		int entries = 35;
		configurationSummaryTags[offset+1] = configurationSummaryTags[offset+1]
				.replaceAll("%gps", CInteger.toString(lpConfig.getActiveTraditionalPartitions())); //$NON-NLS-1$

		configurationSummaryTags[offset+2] = configurationSummaryTags[offset+2]
				.replaceAll("%zaaps", CInteger.toString(lpConfig.getActiveZAAPPartitions())); //$NON-NLS-1$

		configurationSummaryTags[offset+3] = configurationSummaryTags[offset+3]
				.replaceAll("%ziips", CInteger.toString(lpConfig.getActiveZIIPPartitions())); //$NON-NLS-1$

		configurationSummaryTags[offset+4] = configurationSummaryTags[offset+4]
				.replaceAll("%ifls", CInteger.toString(lpConfig.getActiveIFLPartitions())); //$NON-NLS-1$

		configurationSummaryTags[offset+5] = configurationSummaryTags[offset+5]
				.replaceAll("%icfs", CInteger.toString(lpConfig.getActiveICFPartitions())); //$NON-NLS-1$

		configurationSummaryTags[offset+6] = configurationSummaryTags[offset+6]
				.replaceAll("%partitions", CInteger.toString(lpConfig.getActivePartitions())); //$NON-NLS-1$

		// Process the partition section of the configuration summary array
		for (int i = 26; i < entries; i++) {
			configurationSummaryDetail.add(configurationSummaryTags[i]);
		}
	}

	// Format the LCP block of the configuration summary array
	private void formatLCPs(ArrayList<String> configurationSummaryDetail) {
		int offset = 35;
		int entries = 44;
		// Each pool's LCP count is dedicated plus shared; for example, 4 dedicated and 6 shared GP
		// give 10. The total row sums all five pools.
		int gps = lpConfig.getDedicatedTraditionalCPs() +
				lpConfig.getSharedTraditionalCPs();
		int zaaps = lpConfig.getDedicatedZAAPCPs() +
				lpConfig.getSharedZAAPCPs();
		int ziips = lpConfig.getDedicatedZIIPCPs() +
				lpConfig.getSharedZIIPCPs();
		int ifls = lpConfig.getDedicatedIFLCPs() +
				lpConfig.getSharedIFLCPs();
		int icfs = lpConfig.getDedicatedICFCPs() +
				lpConfig.getSharedICFCPs();

		int totalLCPs = gps + zaaps + ziips + ifls + icfs;

		configurationSummaryTags[offset+1] = configurationSummaryTags[offset+1]
				.replaceAll("%gps", CInteger.toString(gps)); //$NON-NLS-1$

		configurationSummaryTags[offset+2] = configurationSummaryTags[offset+2]
				.replaceAll("%zaaps", CInteger.toString(zaaps)); //$NON-NLS-1$

		configurationSummaryTags[offset+3] = configurationSummaryTags[offset+3]
				.replaceAll("%ziips", CInteger.toString(ziips)); //$NON-NLS-1$

		configurationSummaryTags[offset+4] = configurationSummaryTags[offset+4]
				.replaceAll("%ifls", CInteger.toString(ifls)); //$NON-NLS-1$

		configurationSummaryTags[offset+5] = configurationSummaryTags[offset+5]
				.replaceAll("%icfs", CInteger.toString(icfs)); //$NON-NLS-1$

		configurationSummaryTags[offset+6] = configurationSummaryTags[offset+6]
				.replaceAll("%lcps", CInteger.toString(totalLCPs)); //$NON-NLS-1$

		// Process the LCP section of the configuration summary array
		for (int i = 35; i < entries; i++) {
			configurationSummaryDetail.add(configurationSummaryTags[i]);
		}
	}

	// Format the Capacity section of the configuration summary array
	// Capacity pool indexes: 0=GP, 1=IFL, 2=ICF, 3=zAAP, 4=zIIP
	private void formatCapacity(ArrayList<String> configurationSummaryDetail) {

		// Compute total capacity and total reserve
		float combinedCapacity = lpConfig.getCapacityFullShare(0) +
				lpConfig.getCapacityFullShare(3) +
				lpConfig.getCapacityFullShare(4) +
				lpConfig.getCapacityFullShare(1) +
				lpConfig.getCapacityFullShare(2);

		// The capacity total above reads pool indexes 0, 3, 4, 1, 2 to follow the row order GP,
		// zAAP, zIIP, IFL, ICF. This reserve total sums the same five pools.
		float combinedReserve = lpConfig.getGp_reserved_itrr() +
				lpConfig.getZaap_reserved_itrr() +
				lpConfig.getZiip_reserved_itrr() +
				lpConfig.getIfl_reserved_itrr() +
				lpConfig.getIcf_reserved_itrr();

		int offset = 44;
		int entries = 53;
		// Set the capacity row label and data; Check for unreasonable LCP:RCP ratio for capacity
		configurationSummaryTags[offset+1] = configurationSummaryTags[offset+1].replaceAll("%gp", //$NON-NLS-1$
				!lpConfig.unreasonableLCPRCPRatio() ?
						CFloat.toString(lpConfig.getCapacityFullShare(0),
								lpHost.itrrDecimalPlaces()) : "n/a"); //$NON-NLS-1$

		// GP shows its value unless the LCP:RCP ratio is unreasonable. This pool and the others
		// also show n/a when their capacity is zero or less.
		configurationSummaryTags[offset+2] = configurationSummaryTags[offset+2].replaceAll("%zaap", //$NON-NLS-1$
				!lpConfig.unreasonableLCPRCPRatio() &&
				(lpConfig.getCapacityFullShare(3) > 0.0F) ?
						CFloat.toString(lpConfig.getCapacityFullShare(3),
								lpHost.itrrDecimalPlaces()) : "n/a"); //$NON-NLS-1$

		configurationSummaryTags[offset+3] = configurationSummaryTags[offset+3].replaceAll("%ziip", //$NON-NLS-1$
				!lpConfig.unreasonableLCPRCPRatio() &&
				(lpConfig.getCapacityFullShare(4) > 0.0F) ?
						CFloat.toString(lpConfig.getCapacityFullShare(4),
								lpHost.itrrDecimalPlaces()) : "n/a"); //$NON-NLS-1$

		configurationSummaryTags[offset+4] = configurationSummaryTags[offset+4].replaceAll("%ifl", //$NON-NLS-1$
				!lpConfig.unreasonableLCPRCPRatio() &&
				(lpConfig.getCapacityFullShare(1) > 0.0F) ?
						CFloat.toString(lpConfig.getCapacityFullShare(1),
								lpHost.itrrDecimalPlaces()) : "n/a"); //$NON-NLS-1$

		configurationSummaryTags[offset+5] = configurationSummaryTags[offset+5].replaceAll("%icf", //$NON-NLS-1$
				!lpConfig.unreasonableLCPRCPRatio() &&
				(lpConfig.getCapacityFullShare(2) > 0.0F) ?
						CFloat.toString(lpConfig.getCapacityFullShare(2),
								lpHost.itrrDecimalPlaces()) : "n/a"); //$NON-NLS-1$

		// The total shows n/a only for an unreasonable ratio, so it can be a number even when
		// every pool row except GP shows n/a.
		configurationSummaryTags[offset+6] = configurationSummaryTags[offset+6].replaceAll("%total", //$NON-NLS-1$
				!lpConfig.unreasonableLCPRCPRatio() ?
						CFloat.toString(combinedCapacity, lpHost.itrrDecimalPlaces()) : "n/a"); //$NON-NLS-1$

		// Process the Capacity section of the configuration summary array
		for (int i = 44; i < entries; i++) {
			configurationSummaryDetail.add(configurationSummaryTags[i]);
		}

		// The reserve and composite sections add 18 tags, which formatSMT allows for when it
		// places the SMT section.
		if (reserve) {
			offset = 53;
			entries = 62;
			// Set the reserve row label and data; Check for unreasonable LCP:RCP ratio for capacity
			configurationSummaryTags[offset+1] = configurationSummaryTags[offset+1].replaceAll("%gp", //$NON-NLS-1$
					!lpConfig.unreasonableLCPRCPRatio() ?
							CFloat.toString(lpConfig.getGp_reserved_itrr(),
									lpHost.itrrDecimalPlaces()) : "0"); //$NON-NLS-1$

			// Reserve rows fall back to "0" rather than n/a, both for an unreasonable ratio and
			// for a pool with no reserve.
			configurationSummaryTags[offset+2] = configurationSummaryTags[offset+2].replaceAll("%zaap", //$NON-NLS-1$
					!lpConfig.unreasonableLCPRCPRatio() &&
					(lpConfig.getZaap_reserved_itrr() > 0.0F) ?
							CFloat.toString(lpConfig.getZaap_reserved_itrr(),
									lpHost.itrrDecimalPlaces()) : "0"); //$NON-NLS-1$

			configurationSummaryTags[offset+3] = configurationSummaryTags[offset+3].replaceAll("%ziip", //$NON-NLS-1$
					!lpConfig.unreasonableLCPRCPRatio() &&
					(lpConfig.getZiip_reserved_itrr() > 0.0F) ?
							CFloat.toString(lpConfig.getZiip_reserved_itrr(),
									lpHost.itrrDecimalPlaces()) : "0"); //$NON-NLS-1$

			configurationSummaryTags[offset+4] = configurationSummaryTags[offset+4].replaceAll("%ifl", //$NON-NLS-1$
					!lpConfig.unreasonableLCPRCPRatio() &&
					(lpConfig.getIfl_reserved_itrr() > 0.0F) ?
							CFloat.toString(lpConfig.getIfl_reserved_itrr(),
									lpHost.itrrDecimalPlaces()) : "0"); //$NON-NLS-1$

			configurationSummaryTags[offset+5] = configurationSummaryTags[offset+5].replaceAll("%icf", //$NON-NLS-1$
					!lpConfig.unreasonableLCPRCPRatio() &&
					(lpConfig.getIcf_reserved_itrr() > 0.0F) ?
							CFloat.toString(lpConfig.getIcf_reserved_itrr(),
									lpHost.itrrDecimalPlaces()) : "0"); //$NON-NLS-1$

			configurationSummaryTags[offset+6] = configurationSummaryTags[offset+6].replaceAll("%reservet", //$NON-NLS-1$
					!lpConfig.unreasonableLCPRCPRatio() ?
							CFloat.toString(combinedReserve, lpHost.itrrDecimalPlaces()) : "0"); //$NON-NLS-1$

			// Process the Reserved section of the configuration summary array
			for (int i = offset; i < entries; i++) {
				configurationSummaryDetail.add(configurationSummaryTags[i]);
			}

			offset = 62;
			entries = 71;

			// Composite rows add each pool's capacity and reserve, for example 1200.5 + 300.0 =
			// 1500.5. As in the capacity rows, only non-GP pools whose sum is zero or less show
			// n/a.
			configurationSummaryTags[offset+1] = configurationSummaryTags[offset+1].replaceAll("%gp", //$NON-NLS-1$
					lpConfig.unreasonableLCPRCPRatio() ?
							"n/a" : CFloat.toString(lpConfig.getCapacityFullShare(0) + lpConfig.getGp_reserved_itrr(), //$NON-NLS-1$
									lpHost.itrrDecimalPlaces()));

			configurationSummaryTags[offset+2] = configurationSummaryTags[offset+2].replaceAll("%zaap", //$NON-NLS-1$
					lpConfig.unreasonableLCPRCPRatio() ?
							"n/a" : (lpConfig.getCapacityFullShare(3) + lpConfig.getZaap_reserved_itrr()) > 0.0F ? //$NON-NLS-1$
									CFloat.toString(lpConfig.getCapacityFullShare(3) + lpConfig.getZaap_reserved_itrr(),
											lpHost.itrrDecimalPlaces()) : "n/a"); //$NON-NLS-1$

			configurationSummaryTags[offset+3] = configurationSummaryTags[offset+3].replaceAll("%ziip", //$NON-NLS-1$
					lpConfig.unreasonableLCPRCPRatio() ?
							"n/a" : (lpConfig.getCapacityFullShare(4) + lpConfig.getZiip_reserved_itrr()) > 0.0F ? //$NON-NLS-1$
									CFloat.toString(lpConfig.getCapacityFullShare(4) + lpConfig.getZiip_reserved_itrr(),
											lpHost.itrrDecimalPlaces()) : "n/a"); //$NON-NLS-1$

			configurationSummaryTags[offset+4] = configurationSummaryTags[offset+4].replaceAll("%ifl", //$NON-NLS-1$
					lpConfig.unreasonableLCPRCPRatio() ?
							"n/a" : (lpConfig.getCapacityFullShare(1) + lpConfig.getIfl_reserved_itrr()) > 0.0F ? //$NON-NLS-1$
									CFloat.toString(lpConfig.getCapacityFullShare(1) + lpConfig.getIfl_reserved_itrr(),
											lpHost.itrrDecimalPlaces()) : "n/a"); //$NON-NLS-1$

			configurationSummaryTags[offset+5] = configurationSummaryTags[offset+5].replaceAll("%icf", //$NON-NLS-1$
					lpConfig.unreasonableLCPRCPRatio() ?
							"n/a" : (lpConfig.getCapacityFullShare(2) + lpConfig.getIcf_reserved_itrr()) > 0.0F ? //$NON-NLS-1$
									CFloat.toString(lpConfig.getCapacityFullShare(2) + lpConfig.getIcf_reserved_itrr(),
											lpHost.itrrDecimalPlaces()) : "n/a"); //$NON-NLS-1$

			configurationSummaryTags[offset+6] = configurationSummaryTags[offset+6].replaceAll("%ototal", //$NON-NLS-1$
					lpConfig.unreasonableLCPRCPRatio() ?
							"n/a" : CFloat.toString(combinedCapacity + combinedReserve, lpHost.itrrDecimalPlaces())); //$NON-NLS-1$

			// Process the Composite section of the configuration summary array
			for (int i = 62; i < entries; i++) {
				configurationSummaryDetail.add(configurationSummaryTags[i]);
			}
		}
	}

	// Format the SMT block of the configuration summary array
	private void formatSMT(ArrayList<String> configurationSummaryDetail) {
		// SMT tags start at 53, or at 71 after the two reserve sections. The %smt placeholder sits
		// in the first SMT tag, not at offset+1.
		int offset = 53 + (reserve ? 18 : 0);
		int entries = offset + 4;

		// A non-breaking space keeps the cell from being empty when no partition has SMT enabled.
		configurationSummaryTags[offset] = configurationSummaryTags[offset].replaceAll("%smt", //$NON-NLS-1$
				(lpConfig.isSMTEnabledForAtLeastOnePartition()) ? getSMTMessage() : "&nbsp;"); //$NON-NLS-1$

		// Process final section of the configuration summary array
		for (int i = offset; i < entries; i++) {
			configurationSummaryDetail.add(configurationSummaryTags[i]);
		}
	}
}
