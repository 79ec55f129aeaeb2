/*
 * Builds and shows one bar chart of processor topology per partition for a single engine pool, and
 * a subclass chooses the pool. The constructor first runs initialize, where a subclass sets the
 * pool size, the partition type code and the engine label. It then orders the partitions, builds
 * the chart and opens it in a window, so those three fields must be set before chart runs. chart
 * keeps the ordered partitions of the chosen type, works out each one's weight share and
 * guaranteed engines, and asks HiperDispatch for a topology. It then marks one slot per engine and
 * adds summary and percentage labels. Closing the window reports completion to the listener given
 * at construction.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.HiperDispatch;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCDataCoord;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import javax.swing.JFrame;

public abstract class HDAbstractGraph extends LPARGraphs {

    static String copyright() {
        return "\n\n(C) Copyright Acme Corp. 2002, 2025.\n\n"; 
    }
	private GraphWindow gw; // GraphWindow for display of this graph
	/**
	 * Partitions in display order: each general-purpose partition followed by its associated
	 * partitions, then the rest; filled by buildPartitionList and read by chart.
	 */
	private ArrayList<LPARDetail> partitions;
	private JCChart chart;
	private ChartAttributes ca;
	/**
	 * Parallel lists filled by chart, one entry per included partition of the chosen type; the
	 * same index is the data row and the x label.
	 */
	private ArrayList<String> lparsL;
	private ArrayList<Double> wtL;
	private ArrayList<Boolean> dedicated;
	private ArrayList<Integer> lps;
	private ArrayList<Double> weightShare;
	private ArrayList<Double> guaranteedEngines;
	private ArrayList<Integer> scpHDEligible;
	/**
	 * Codes kept in scpHDEligible that pick both the topology call and the label format for a
	 * partition.
	 */
	private final int HD_SUPPORTED = 0;
	private final int NO_HD = 1;
	private final int NOT_IPLD = 2;
	/**
	 * Host processor model, passed to the HiperDispatch topology calculation.
	 */
	private String pr;
	/**
	 * Set by the subclass in initialize: shared engine count of the pool, partition type code to
	 * select, and the label used in titles.
	 */
	int engines;
	int partitionType;
	String engineType;

			
	HDAbstractGraph(JFrame window, Study study, LPARConfig lpConfig, ActionListener li) {
		super(study, lpConfig, li);

		this.pr = lpConfig.lpHost().hostProcessorModel();
		
		// Runs inside the superclass constructor before any subclass constructor body, so subclass
		// field initializers would not have run yet.
		initialize();
		
		buildPartitionList();

		chart = chart();

		displayGraph(chart);
	}
	
	public abstract void initialize();
	
	/**
	 * Rebuilds the list on each call; an associated partition added after its owner is skipped in
	 * the second pass by contains, so it appears once.
	 */
	public void buildPartitionList() {

		partitions = new ArrayList<LPARDetail>();
		// Build a list of LPARs for display.
		// List is in order defined, GP partitions with their associated partitions first

		// Create GP list
		for (LPARDetail ld : lpConfig.getPartitions()) {
			if (ld.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) {
				partitions.add(ld);
				if(ld.getAssociatedZAAPPartition()!=null) {
					partitions.add(ld.getAssociatedZAAPPartition());
				}
				if(ld.getAssociatedZIIPPartition()!=null) {
					partitions.add(ld.getAssociatedZIIPPartition());
				}
				if(ld.getAssociatedIFLPartition()!=null) {
					partitions.add(ld.getAssociatedIFLPartition());
				}
			}
		}
		
		// Now, all else but type 2 partitions
		for (LPARDetail ld : lpConfig.getPartitions()) {
			// General-purpose partitions came from the first pass, and ICF partitions are left out
			// entirely.
			if (ld.getPartitionType() != PCRDefaults.GENERAL_PURPOSE &&
				ld.getPartitionType() != PCRDefaults.ICF) {
				if(!partitions.contains(ld)) {
					partitions.add(ld);
				}
			}
		}
	}
	public JCChart chart() {

		ca = new ChartAttributes(Locale.getDefault(),
			"com.ibm.cpstools.zpcr.gui.HiperDispatch.GRF");

		// Header
		String title1 = "";
		String name = lpHost.removeMachineTypeFromAbbreviatedFamilyName();
		if(lpHost.brandName().equals("LinuxONE") && !name.startsWith("LinuxONE")) {
			title1 = "LinuxONE ";
		}
		// With 2 books installed the terminology word gets an s; with 1 it stays singular.
		title1+= name + " " + lpHost.hostProcessorModel() +
						" (" + lpHost.booksInstalled() + " " +
						FamilyKeys.getTerminology(lpConfig.lpHost().familyKey()) +
						(lpHost.booksInstalled() == 1 ? "" : "s") + ")";

		String title2 = engineType + "s In Shared Pool: " + engines;

		// chartTitle[0] is used as a MessageFormat pattern whose arguments 0 to 2 are the engine
		// label, host title and pool line.
		ca.chartTitle[0] = MessageFormat.format(ca.chartTitle[0], engineType,
				title1, title2);

		ca.freeTextLowerLeft = "Acme zPCR " + Study.getZPCRVersion();
		ca.displayFreeTextLowerLeft = true;
		ca.displayDate = true;
		
		// Now itereate through and build ordered lists of partition names, processors
		// and weights
		
		// While we are looping through all processors to get weights, add up shared
		// weights
		double totalSharedWeight = 0.0;

		this.lparsL = new ArrayList<String>();
		this.wtL = new ArrayList<Double>();
		this.dedicated = new ArrayList<Boolean>();
		this.lps = new ArrayList<Integer>();
		this.scpHDEligible = new ArrayList<Integer>();
		
		// Walks the ordered list from its end, so data rows and labels come out in reverse of the
		// display order.
		ListIterator<LPARDetail> litr = partitions.listIterator(partitions.size());
		while(litr.hasPrevious()) {
			LPARDetail partition = litr.previous();
			if(partition.includeInStudy() && partition.getPartitionType() == partitionType) {
				this.lparsL.add(partition.getPartitionName());
				this.lps.add(partition.getNumberOfLCPs());

				// Weight for dedicated will be set to -1.0
				double wt = partition.getLPMode().equals("DED") ? -1.0 : partition.getShareWeight();
				this.wtL.add(wt);
				if(Math.round(wt) != Math.round(-1.0)) {
					totalSharedWeight += wt;
				}
				this.dedicated.add(Math.round(wt) == Math.round(-1.0));

				// Set 0 for those with HD support, 1 for those without HD support
				// and 2 for those that are not IPL'd
				int hdSupport = -1;
				// The HD test is checked first, then the exact name Not_IPL'd; any other SCP name
				// means no HD.
				if(HiperDispatch.HD_SCP_TEST.test(partition.getSCPName())) {
					hdSupport = HD_SUPPORTED;
				} else if (partition.getSCPName().equals("Not_IPL'd")) {
					hdSupport = NOT_IPLD;
				} else {
					hdSupport = NO_HD;
				}
				this.scpHDEligible.add(hdSupport);

			}
		}
		
		// With no partition of this type the blank chart is returned and weightShare and
		// guaranteedEngines are not rebuilt.
		if(lparsL.size() == 0) {
			return GraphUtil.blankChart();
		}
		
		this.weightShare = new ArrayList<Double>();
		for(int i=0; i<lparsL.size(); i++) {
			if(!dedicated.get(i)) {
				// Shared weights 300 and 200 give shares 0.6 and 0.4.
				weightShare.add(wtL.get(i) / totalSharedWeight);
			} else {
				weightShare.add(-1.0);
			}
		}

		guaranteedEngines = new ArrayList<Double>();
		for(int i=0; i<lparsL.size(); i++) {
			if(dedicated.get(i)) {
				guaranteedEngines.add((double) lps.get(i));
			} else {
				// A shared partition gets the pool size times its share, capped at its LCP count:
				// 10 engines, share 0.6 and 8 LCPs give min(8, 6.0) = 6.0; share 0.4 and 3 LCPs
				// give 3.
				guaranteedEngines.add(Math.min(lps.get(i), 
						engines * weightShare.get(i)));
			}
		}
		
		ca.xLabels = new String[lparsL.size()];

		// Get a suggested maximum for engines in a single LP
		int index = 0;
		int maxEngines = 0;
		
		for (double lp : lps) {
			if(lp > maxEngines) {
				maxEngines = (int) Math.ceil(lp);
			}
		}


		List<Integer> vmI = new ArrayList<Integer>();
		List<Integer> vmL = new ArrayList<Integer>();
		List<String> vmS = new ArrayList<String>();
		List<Integer> vlI = new ArrayList<Integer>();
		List<Integer> vlL = new ArrayList<Integer>();
		List<String> vlS = new ArrayList<String>();
		
		// Rows are partitions and columns are maxEngines groups of six, one column per processor
		// kind; a 1.0 marks an engine position as that kind.
		ca.dataView1 = new float[ca.xLabels.length][maxEngines * 6];

		for(int i=0; i<ca.dataView1.length; i++) {
			boolean noHD = false;
			double[]result;
			if(scpHDEligible.get(i) == HD_SUPPORTED) {
				result = HiperDispatch.hiperDispatchTopology(pr, guaranteedEngines.get(i), lps.get(i),
						dedicated.get(i));
			} else if (scpHDEligible.get(i) == NO_HD) {
				noHD = true;
				result = HiperDispatch.noHiperDispatchTopology(guaranteedEngines.get(i), lps.get(i),
						dedicated.get(i));
			} else {
				// In this case, the LPAR is not IPL'd so no topology
				// is shown
				result = new double[10];
			}
			// index counts engine positions across all pairs of this partition, so the counts in
			// result must add up to at most maxEngines to stay inside the row.
			index = 0;
			// result holds pairs, an engine count then that kind's value; the loop rounds a
			// fractional count up, so 2.5 fills three positions.
			for(int j=0; j<result.length; j+=2) {
				if(result[j] != 0.0) {
					for(int k=0; k<result[j]; k++) {
						int l = setOurBetterIndex(j, noHD);
						ca.dataView1[i][l+ 6*index++] = 1.0f;
						if(j/2 == 1) { // VM
							// Keeps the position and row so a percentage label can be placed there
							// once the chart exists.
							vmI.add(index-1);
							vmL.add(i);
							vmS.add(CPercent.toString(result[j+1], 0));
						}
						if(j/2 == 2) { // VL
							vlI.add(index-1);
							vlL.add(i);
							// VL labels show the value at j+1, the odd entry of the VL pair.
							vlS.add(CPercent.toString(result[j+1], 0));
						}
					}
				}
			}
		}
		// A row length is a multiple of six, so a loop starting at length minus n and stepping
		// back by six visits offset 6 minus n in every group.
		for(index=0; index<lparsL.size(); index++) {
			int hdSupport = scpHDEligible.get(index);
			StringBuilder sb = new StringBuilder();
			sb.append("<html>"+lparsL.get(index)+":&nbsp;");
			float[] lparArray = ca.dataView1[index];
			// VH sums offsets 5 and 1 (pairs 0 and 4), VM offset 4 (pair 1), VL offsets 3 and 2
			// (pairs 2 and 3), as placed by setOurBetterIndex.
			if(hdSupport == HD_SUPPORTED) {
				float result = 0.0f;
				for(int i=lparArray.length-1; i>=0; i-=6) {
					result+=lparArray[i];
				}
				for(int i=lparArray.length-5; i>=0; i-=6) {
					result+=lparArray[i];
				}
				sb.append("VH&#61;");
				sb.append(CFloat.toString(result, 0));
				sb.append(",&nbsp;");
				
				result = 0.0f;
				for(int i=lparArray.length-2; i>=0; i-=6) {
					result+=lparArray[i];
				}
				sb.append("VM&#61;");
				sb.append(CFloat.toString(result, 0));
				sb.append(",&nbsp;");
				result = 0.0f;
				for(int i=lparArray.length-3; i>=0; i-=6) {
					result+=lparArray[i]+lparArray[i-1];
				}
				sb.append("VL&#61;");
				sb.append(CFloat.toString(result, 0));
				sb.append("&nbsp;");
			} else if (hdSupport == NO_HD) {
				sb.append ("(SCP w/o HD)&nbsp;");
				
				float result = 0.0f;
				for(int i=lparArray.length-6; i>=0; i-=6) {
					result+=lparArray[i];
				}
				for(int i=lparArray.length-5; i>=0; i-=6) {
					result+=lparArray[i];
				}
				sb.append("LCP&#61;");
				sb.append(CFloat.toString(result, 0));
				sb.append("&nbsp;");
			} else {
				// Not IPL'd
				sb.append ("(Not_IPL'd)&nbsp;");			}
			
			sb.append("&nbsp;</html>");
			ca.xLabels[index]=sb.toString();
		}
		

		JCChart chart = CPSGraphFactory.getJCChart(ca.init(), new Dimension(900,600));
		
		for(int i=0; i<vmI.size(); i++) {
			JCChartLabel cl = new JCChartLabel(vmS.get(i));
			// Places the label on the partition row, half a position past the recorded engine
			// index.
			cl.setDataCoord(new JCDataCoord(vmL.get(i), vmI.get(i)+.5));
			cl.setAnchor(9);
			cl.setAttachMethod(2);
			chart.getChartLabelManager().addChartLabel(cl);
		}
		
		for(int i=0; i<vlI.size(); i++) {
			JCChartLabel cl = new JCChartLabel(vlS.get(i));
			cl.setDataCoord(new JCDataCoord(vlL.get(i), vlI.get(i)+.5));
			cl.setAnchor(9);
			cl.setAttachMethod(2);
			chart.getChartLabelManager().addChartLabel(cl);
		}
		return chart;
	}

	private int setOurBetterIndex(int j, boolean noHD) {
		// Maps a topology pair index to its column within each group
		// of six slots in the data view, so that each processor kind
		// is drawn as its own series.
		switch(j/2) {
		case 0:
			return 5;
		case 1: // VM
			if(noHD) {
				return 0;
			} else {
			return 4;
			}
		case 2: // VL
			return 3;
		case 3:
			return 2;
		case 4:
			return 1;
		default:
			// Reached only when result has more than five pairs.
			throw new RuntimeException("SNO");
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.cpstools.zpcr.gui.LPARGraphs#displayGraph(com.klg.jclass.chart.JCChart)
	 */
	@Override
	protected void displayGraph(JCChart chart) {
		gw = new GraphWindow(study, chart);
		// Also fires when closeGraphWindow disposes the window, so the listener hears of
		// completion either way.
		gw.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				li.actionPerformed(new ActionEvent(HDAbstractGraph.this, 
						512,
						"GraphWindow:complete"));
	        }			
		});
}

	protected void closeGraphWindow() {
		if(gw != null) {
			gw.dispose();
		}
	}


}
