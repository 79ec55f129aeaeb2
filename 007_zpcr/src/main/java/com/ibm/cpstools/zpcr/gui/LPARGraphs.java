/*
 * Base for LPAR configuration charts. It keeps the configuration, its host detail and the listener
 * told when a graph window closes, plus shared HTML title wrappers, palette indices and fill
 * patterns. Pool types 0 to 7 index poolNames and drive both partition selection and the
 * capacity-available title: 5 and 6 are combined pools and 7 covers all partitions. Subclasses may
 * override buildFooters, and they pass their finished chart to displayGraph, which opens it in a
 * window and reports its closing through the listener.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.Graphs;
import com.klg.jclass.chart.JCChart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.util.ArrayList;

class LPARGraphs extends Graphs {
	
	static String copyright() {
		return "\n\nLicensed Materials - Property of IBM\n"
			+  "Package: com.ibm.cpstools.zpcr\n"
			+  "(C) Copyright IBM Corp. 2002, 2025. All Rights Reserved.\n"
			+  "US Government Users Restricted Rights - Use, duplication or\n"
			+  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}
	
	protected ActionListener li;						// The action listener passed from the gui
		
	protected LPARConfig lpConfig;
	protected LPARHostDetail lpHost;
	
	// The names of the pool types
	protected final String[] poolNames = {"GP Pool", "IFL Pool", "ICF Pool", "zAAP Pool", "zIIP Pool", "zAAP/IFL/ICF Pool", "GP+zAAP+zIIP Pools", "All Partitions"};
	// The html prefixes
	protected final String[] htmlPrefixes = {"<html><font color=black size=+1><center><b><p>", "<font color=black size=+1><center><b><p>"};
	// The html suffixes
	protected final String[] htmlSuffixes = {"</b></center></font><p>", "</b></center></font>"};
						   
	// Set standard colors for the partitions
	protected int[] colors = {0, 1, 2, 19, 31, 35, 3, 13};
	   
	// Set fill patterns
	protected int[] fillPatterns = {1, 10};
	
	/**
	 * Stores the configuration and listener before any subclass build step runs, since subclass
	 * constructors call this first.
	 */
	LPARGraphs(Study study, LPARConfig lpConfig, ActionListener li) {		
		super(study);
		this.li = li;
		this.lpConfig = lpConfig;
		this.lpHost = lpConfig.lpHost();
	}
	
	/**
	 * Pads the number to at least six integer digits with leading zeros and at least the given
	 * number of fraction digits, using the default locale's symbols; for example, 12.5 with 2
	 * decimals has the digits 000012.50 before any grouping.
	 */
	protected String formatFloat(float number, int decimals) {
		NumberFormat np = NumberFormat.getInstance();
		np.setMinimumIntegerDigits(6);
		np.setMinimumFractionDigits(decimals);
		return np.format(number);
	}
	
	/**
	 * Selects included partitions for one pool type. An exact type match counts for any pool but
	 * 7, pool 5 also takes IFL, ICF and zAAP partitions, and pool 7 takes all of them. Pool 6 has
	 * no combined case here, so it matches only partitions whose type equals 6.
	 */
	protected ArrayList<LPARDetail> getPartitionsForPieCharts(int poolType) {
		
		ArrayList<LPARDetail> partitions = lpConfig.includedPartitions();
		ArrayList<LPARDetail> selectedPartitions = new ArrayList<>();
		
		for(LPARDetail lpDetail : partitions) {
			// The type match is checked first, so a combined pool code reaches its switch only for
			// partitions whose type differs from it.
			if (poolType != 7 && lpDetail.getPartitionType() == poolType) {
				selectedPartitions.add(lpDetail);
			} else if (poolType == 5) {  
				switch (lpDetail.getPartitionType()) {
				case PCRDefaults.IFL:
				case PCRDefaults.ICF:
				case PCRDefaults.ZAAP:
					selectedPartitions.add(lpDetail);
				}
			} else if (poolType == 7) {
				selectedPartitions.add(lpDetail);
			}	 
		}
		
		return selectedPartitions;
	}

	/**
	 * Same selection as the pie-chart version, with pool 6 added to cover the GP, zAAP and zIIP
	 * partitions.
	 */
	protected ArrayList<LPARDetail> getPartitionsForBarCharts(int poolType) {
		
		ArrayList<LPARDetail> partitions = lpConfig.includedPartitions();
		ArrayList<LPARDetail> selectedPartitions = new ArrayList<>();
		
		for(LPARDetail lpDetail : partitions) {
			if (poolType != 7 && lpDetail.getPartitionType() == poolType) {
				selectedPartitions.add(lpDetail);
			} else if (poolType == 6) { 
				switch (lpDetail.getPartitionType()) {
				case PCRDefaults.GENERAL_PURPOSE:				
				case PCRDefaults.ZAAP:					
				case PCRDefaults.ZIIP:
					selectedPartitions.add(lpDetail);
				}	 
			} else if (poolType == 5) {  
				switch (lpDetail.getPartitionType()) {
				case PCRDefaults.IFL:
				case PCRDefaults.ICF:
				case PCRDefaults.ZAAP:
					selectedPartitions.add(lpDetail);
				}
			} else if (poolType == 7) {
				selectedPartitions.add(lpDetail);
			}	 
		}
		
		return selectedPartitions;
	}

	/**
	 * Builds a red one-line title showing configured capacity for a pool. It uses the
	 * configuration's full-share capacities, except for pool 5, which sums the minimum capacities
	 * of the given partitions.
	 */
	protected String buildCapacityAvailableTitle(ArrayList<LPARDetail> partitions, int poolType) {
		Processors processors = study.getProcessors();
		ReferenceProcessorDetail rd = processors.siReferenceProcessor(10);
		StringBuffer sb = new StringBuffer();
		String scalingMetric = rd.getScalingMetric();
		sb.append("<html><font size=+0 color=red><center><b><p>");		
		sb.append("Configured ");
		// The metric name must be at least three characters long, or substring throws; names
		// starting with {IT are replaced by the word Capacity.
		sb.append((!scalingMetric.substring(0, 3).equals("{IT")) ? scalingMetric : "Capacity");
		sb.append(" available: ");
		switch (poolType) {
			case 0:
				sb.append(" GP=");						
				sb.append(CFloat.toString(lpConfig.getCapacityFullShare(0), lpHost.itrrDecimalPlaces()));
				break;
			case 1:
				sb.append(" IFL=");					
				sb.append(CFloat.toString(lpConfig.getCapacityFullShare(1), lpHost.itrrDecimalPlaces()));
				break;
			case 2:
				sb.append(" ICF=");						
				sb.append(CFloat.toString(lpConfig.getCapacityFullShare(2), lpHost.itrrDecimalPlaces()));
				break;
			case 3:
				sb.append(" zAAP=");						
				sb.append(CFloat.toString(lpConfig.getCapacityFullShare(3), lpHost.itrrDecimalPlaces()));
				break;
			case 4:
				sb.append(" zIIP=");						
				sb.append(CFloat.toString(lpConfig.getCapacityFullShare(4), lpHost.itrrDecimalPlaces()));
				break;
			case 5:
				// Only nonzero parts appear, joined by plus signs: zAAP 0, IFL 100 and ICF 50 give
				// IFL=100 + ICF=50.
				float[] totals = zaapIFLICFTotals(partitions);
				if (totals[0] > 0) {
					sb.append("zAAP=");
					sb.append(CFloat.toString(totals[0], lpHost.itrrDecimalPlaces()));
					sb.append((totals[1] > 0 || totals[2] > 0) ? " + " : " ");
				}
				if (totals[1] > 0) {
					sb.append("IFL=");
					sb.append(CFloat.toString(totals[1], lpHost.itrrDecimalPlaces()));
					sb.append( (totals[2] > 0) ? " + " : "");
				}
				if (totals[2] > 0) {
					sb.append("ICF=");
					sb.append(CFloat.toString(totals[2], lpHost.itrrDecimalPlaces()));
					sb.append(" ");
				}
				break;
			case 6:
				// GP is always shown; zAAP and zIIP appear only when their full-share capacity is
				// above zero.
				sb.append(" GP=");						
				sb.append(CFloat.toString(lpConfig.getCapacityFullShare(0), lpHost.itrrDecimalPlaces()));
				sb.append(" ");
				if (lpConfig.getCapacityFullShare(3) > 0) {
					sb.append(" zAAP=");						
					sb.append(CFloat.toString(lpConfig.getCapacityFullShare(3), lpHost.itrrDecimalPlaces()));
					sb.append(" ");
				}
				if (lpConfig.getCapacityFullShare(4) > 0) {
					sb.append(" zIIP=");						
					sb.append(CFloat.toString(lpConfig.getCapacityFullShare(4), lpHost.itrrDecimalPlaces()));
				}
				break;
			case 7:
				sb.append(" CPC=");						
				// The CPC total adds all five pool capacities, e.g. GP 1000, zAAP 0, zIIP 200, IFL
				// 300 and ICF 50 give 1550.
				float combinedCapacity = lpConfig.getCapacityFullShare(0) + 
						                 lpConfig.getCapacityFullShare(3) + 
						                 lpConfig.getCapacityFullShare(4) + 
						                 lpConfig.getCapacityFullShare(1) + 
						                 lpConfig.getCapacityFullShare(2); 
				sb.append(CFloat.toString(combinedCapacity, lpHost.itrrDecimalPlaces()));
				break;
		}
		
		// Any other pool type leaves the title with a label and no value.
		sb.append("</b></font></html>");
		return sb.toString();
	}
	
	private float[] zaapIFLICFTotals(ArrayList<LPARDetail> partitions) {
		
		float[] totals = new float[3];
		int j = 0;
		
		for(LPARDetail lpDetail : partitions) {
			// Any type other than zAAP or IFL counts as ICF, so the list is expected to hold only
			// pool 5 partitions.
			j = (lpDetail.getPartitionType() == PCRDefaults.ZAAP) ? 0 : (lpDetail.getPartitionType() == PCRDefaults.IFL) ? 1 : 2;
			// Minimum capacity is summed here, not the full share.
			totals[j] += lpDetail.getMinCapacity();
		}
		return totals;  
	}
		
	// Build the footers for this chart
	protected void buildFooters() {

		StringBuffer sb = new StringBuffer();
		CPSData cpsData = study.getCPSData();
		String[] footers = new String[2];

		// Footer 0 holds the heading with the study ID and, in advanced mode, the configuration
		// name and description. Footer 1 lists the reference processor with optional HiperDispatch
		// and power-saving lines.
		try {
				
		    // The two branches differ only in whether the study ID line is included.
		    if (study.isStudyIDValid()) {
		    	
		    	sb.append("    LPAR Configuration Capacity Analysis<br>");
		    	sb.append("<font color=blue size=-1>Study ID: " + study.studyID());
		    
		    	sb.append("<br>");
				
				// Is this a not basic capacity situation?
				if (lpConfig.advancedMode()) {
					sb.append(lpConfig.configurationName());
					sb.append("  Configuration");
					if (lpConfig.configurationDescription().length() > 0) {
						sb.append(" (");
						sb.append(lpConfig.configurationDescription());
						sb.append(")");
					}
				}
				footers[0] = sb.toString();
																
				sb.setLength(0);
				
				sb.append(getReferenceProcessor(true));
				
				if (lpHost.hiperDispatchOn()) {			    		
					sb.append("<br>");
					sb.append(hiperDispatch());
				}
				
				// Add power savings
				if (lpHost.powerSavingsView()) {
					sb.append("<br>");
					sb.append(powerSaving(lpHost.abbreviatedFamilyName(), 5));
				}
				footers[1] = sb.toString();		    	
		    } else {
		    	
		    	sb.append("    LPAR Configuration Capacity Analysis<br>");
				// Is this a not basic capacity situation?
				if (lpConfig.advancedMode()) {
					sb.append("<font color=blue size=-1>");
					sb.append(lpConfig.configurationName());
					sb.append("  Configuration");
					if (lpConfig.configurationDescription().length() > 0) {
						sb.append(" (");
						sb.append(lpConfig.configurationDescription());
						sb.append(")");
					}
				}
				footers[0] = sb.toString();
				sb.setLength(0);
				
				// Build the footer here
				sb.append(getReferenceProcessor(true));
				
				if (lpHost.hiperDispatchOn()) {			    		
					sb.append("<br>");
					sb.append(hiperDispatch());
				}
				
				// Add power savings
				if (lpHost.powerSavingsView()) {
					sb.append("<br>");
					sb.append(powerSaving(lpHost.abbreviatedFamilyName(), 5));
				}
				footers[1] = sb.toString();		
		    }
		}catch (Exception ex) {
			// Fall back to a minimal footer
			footers[0] = "    LPAR Configuration Capacity Analysis";
			// Any exception in either branch lands here. Footer 0 shrinks to the heading, and
			// footer 1 is rebuilt from scratch, so partial text is discarded; an exception thrown
			// again here is not caught.
			sb.setLength(0);
			sb.append(getReferenceProcessor(true));
		
			if (lpHost.hiperDispatchOn()) {			    		
				sb.append("<br>");
				sb.append(hiperDispatch());
			}
			
			// Add power savings
			if (lpHost.powerSavingsView()) {
				sb.append("<br>");
				sb.append(powerSaving(lpHost.abbreviatedFamilyName(), 5));
			}
			footers[1] = sb.toString();		
		}
		
		
    	// IBM confidential
		if (cpsData.isIBMConfidential()) {
			// Marking and notices go on footer 1 only, unlike the book contention override, which
			// applies them to footer 0.
			footers[1] = confidential(footers[1]);
		}
		
        // Legal disclaimers
    	if (study.displayLegalDisclaimers()) {		
    		footers[1] = disclaimers(footers[1], false);
    	} else {
    		// Exactly one of the disclaimer text or the capacity notice is added.
    		footers[1] = capacityNotice(footers[1]);
    	}
    			
        cg.setFooter(footers);
	}

   /**
    * Displays a graph in its own window.
    * @param chart The graph to display.
   */
	protected void displayGraph(JCChart chart) {
		// The window gets a listener so that its closing is reported back.
		GraphWindow gw = new GraphWindow(study, chart);
		gw.addWindowListener(new WindowAdapter() {
			// On close, sends an event with id 512 and command GraphWindow:complete to the
			// listener passed to the constructor; the event's source is this adapter, not the
			// chart or the window.
			@Override
			public void windowClosed(WindowEvent e) {
				// Notify the listener that the graph window has closed.
				li.actionPerformed(new ActionEvent(this, 512, "GraphWindow:complete"));
			}
		});
	}
}
