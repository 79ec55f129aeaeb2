/*
 * Builds and shows a stacked bar chart of estimated real CP (RCP) counts for each installed book
 * of the LPAR host, using the configuration's book contention metrics. The constructor fills the
 * chart generator step by step: per-book data, footers, flags, legend, axis labels, titles, colors
 * and patterns. It then creates the chart and opens it in its own window after disabling the
 * calling frame. buildBookContentionData must run before createChart, because it fills
 * stackOfBars, which createChart reads to place a total label above each bar. The newTechnology
 * flag switches the CP-group wording in the legend, titles and footer between GP/zAAP/zIIP and
 * GP/zIIP, and adds a PR/SM note to the footer.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.HTMLWrap;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.BookContention;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.LPFactorDetail;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCChartLabelManager;
import com.klg.jclass.chart.JCDataCoord;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.JFrame;

class LPARBookContentionGraph extends LPARGraphs {

    /**
     * Hides the base class field of the same name; both are assigned from lpConfig.lpHost().
     */
    private LPARHostDetail lpHost;
    private LPFactorDetail lpFactorDetail;
    private BookContention bContention;
    private String[] xLabels;
    private boolean newTechnology;
    /**
     * Total RCPs of each book, one entry per installed book; buildBookContentionData fills it and
     * createChart reads it for the total labels.
     */
    private float[] stackOfBars;

	static String copyright() {
		return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";
	}
	
	LPARBookContentionGraph(JFrame win, Study study, LPARConfig lpConfig, ActionListener li, boolean newTechnology) {	
		super(study, lpConfig, li);											    

		// These fields are set before any build step, since the build methods below read them.
		this.newTechnology = newTechnology;
		bContention = lpConfig.getBookContention();
		lpFactorDetail = bContention.lpFactorDetail();
		lpHost = lpConfig.lpHost();

		// Set chart type
		cg.setChartType(ChartAttributes.STACKED_BAR_CHART);
		
		// Gen chart input				
		buildBookContentionData();
		buildFooters();
		buildBarFlags();
		buildLegendLabels();
		buildXLabels();
		buildYTitle();
		buildTitles();
		buildCustomColors();
		buildCustomFillPatterns();
		buildFreeText();
	
		// Create the JChartBean object and display it
		yAxisDecimalPlaces(0.0f);
		// createChart needs stackOfBars and the chart attributes set by the steps above, so it
		// runs after all of them.
		createChart();
		// The calling frame is disabled before the graph window opens; displayGraph reports that
		// window's closing to the listener.
		win.setEnabled(false);
		displayGraph(chart);
	}

	// Build the chart data for the graph
	private void buildBookContentionData() {
		
		// Each int[] holds one book's RCP counts; the loop reads indices 0 to 2.
		ArrayList<int[]> rcpsBookDistribution = bContention.getRCPDistributionMetrics();		
		// One row per installed book with three stacked series; rows past the end of the
		// distribution list stay zero.
		float[][] data = new float[lpHost.booksInstalled()][3];
		stackOfBars = new float[data.length];
		
		// Put the data into an array for the chart
		for (int i = 0; i < rcpsBookDistribution.size(); i++) {
			int[] rcps = rcpsBookDistribution.get(i);
			// Indices are reversed, so rcps[2] becomes series 0, which matches the first legend
			// label, and rcps[0] becomes the last series, Unused RCPs.
			data[i][0] = rcps[2];
			data[i][1] = rcps[1];
			data[i][2] = rcps[0];
			// Bar height used for the total label, e.g. 8 + 2 + 6 = 16.
			stackOfBars[i] = data[i][0] + data[i][1] + data[i][2];
		}
		cg.setDataView1(data);		
		// The requested range top is 1.8 times the largest book's CP count, so 40 gives 72;
		// createChart later sets the y-axis maximum itself to 1.2 times that count, which gives
		// 48.
		cg.setCustomYMaxRange((float)(lpFactorDetail.maxCPsInLargestBook() + (0.8*lpFactorDetail.maxCPsInLargestBook())));		
	}
	
	// Set the flags for threshold values
	private void buildBarFlags() {	
		// Only the listed positions are set and the rest stay false; setFlags comes before
		// buildFlagData so the flag data is built from this array.
		boolean[] flags = new boolean[80];

		flags[0] = true;
		flags[1] = true;
		flags[5] = true;
		flags[6] = true;
		flags[8] = true;
		flags[13] = true;
		flags[15] = true;
		flags[18] = true;
		flags[31] = true;
		flags[37] = true;
		flags[51] = true;
		
		cg.setFlags(flags);
		cg.buildFlagData();
	}
	
	// Define the legend labels for the chart.
	private void buildLegendLabels() {
		String[] legendLabels = new String[3];
		
		// legend label strings
		String[] titles = {"GP/zAAP/zIIP RCPs ", "IFL/ICF RCPs ", "Unused RCPs"};
		String[] titlesNewTech = {"GP/zIIP RCPs ", "IFL/ICF RCPs ", "Unused RCPs"};
		
		// Picks the label set by technology; both sets have three entries, so the copy fills
		// legendLabels exactly.
		System.arraycopy((!newTechnology) ? titles : titlesNewTech, 0, legendLabels, 0, legendLabels.length);
		
		cg.setLegendLabelsDataView1(legendLabels);
		cg.setLegendOrientation("R");
	}

	// Build the x axis labels
	private void buildXLabels() {
		StringBuffer sb = new StringBuffer();		

		// One label per installed book, numbered from 1, so the first label is the family's
		// terminology followed by 1.
		xLabels = new String[lpHost.booksInstalled()];
		
		// Create book labels
		for(int i=0; i<xLabels.length ;i++)  {    		
			sb.append("<html><font size=+0><b>");
			sb.append(FamilyKeys.getTerminology(lpConfig.lpHost().familyKey()));
			sb.append(" " + CInteger.toString(i + 1));
			sb.append("</b></font></html>");
			xLabels[i] = sb.toString();
			// Clearing the buffer keeps each label from carrying the text of the previous ones.
			sb.setLength(0);
		}    				
		cg.setXLabels(xLabels);	
	}
	
	// Build the data view title for the y axis     
    private String buildYTitle() {

		StringBuffer sb = new StringBuffer();	
	
		sb.append("<html><font color=black size=+1><b>Real CP Count ");
		sb.append("</b></font></html>");
				        
        return sb.toString();     
    }

    // Create the title for the graph
	private void buildTitles() {

		// Terminology code for the host family; only values above 0 add the Across clause with the
		// pluralised term.
		int termInt = FamilyKeys.getTerminologyInt(lpConfig.lpHost().familyKey());

		String[] titles = new String [3];	
		
		// Graph header title 
		StringBuffer sb = new StringBuffer();			
		sb.append(htmlPrefixes[0]);
		sb.append("Estimated Distribution of Real CPs");		
		if(termInt > 0) {
			sb.append(" Across "); 	
			sb.append(FamilyKeys.getTerminology(lpConfig.lpHost().familyKey()) + ((termInt == 0) ? "" : "s"));
		}
		sb.append(htmlSuffixes[0]);
		
		titles[0] = sb.toString();
		sb.setLength(0);   
					
		// Family title
		sb.append(htmlPrefixes[1]);
		sb.append("LPAR Host:  ");	
		String name = lpHost.removeMachineTypeFromAbbreviatedFamilyName();
		// LinuxONE is added only when the brand is LinuxONE and the shortened family name does not
		// already start with it, so it never appears twice.
		if (lpHost.brandName().equals("LinuxONE") && !name.startsWith("LinuxONE")) {
			sb.append("LinuxONE ");
		}
		sb.append(name + " ");
		sb.append(lpHost.hostProcessorModel());
		// Book count, with the term pluralised unless exactly one is installed; 4 installed gives
		// the term with an s.
		sb.append(" (" + lpHost.booksInstalled() + " " +
				  FamilyKeys.getTerminology(lpConfig.lpHost().familyKey()) + 
				  ((lpHost.booksInstalled() == 1) ? "" : "s") + ")");
		sb.append(htmlSuffixes[1]);	
	    sb.append("<p>");
		titles[1] = sb.toString();
		
		// CP counts
		titles[2] = buildBookTitles();
		    
		// Set the titles
		cg.setChartTitle(titles);
	}
	
	// Builds the chart title.
    private String buildBookTitles() {
    	
    	StringBuffer sb = new StringBuffer();
    	
    	// Calculate CP groups counts
    	int gpZAAPZIIPCPs = lpHost.generalPurposeCPs() + lpHost.zaapCPs() + lpHost.ziipCPs();
    	int iflICFCPs = lpHost.iflCPs() + lpHost.icfCPs();
    	
        sb.append(htmlPrefixes[1]);
     	sb.append("Real CP Groups:&nbsp;&nbsp;");   	
     	
     	if (newTechnology) {
     		sb.append("GP/zIIP=");
     	} else {
     		sb.append("GP/zAAP/zIIP=");
     	}
     	sb.append(CInteger.toString(gpZAAPZIIPCPs));
        sb.append("&nbsp;&nbsp;IFL/ICF=");
        sb.append(CInteger.toString(iflICFCPs));
        sb.append(htmlSuffixes[1]);
    	sb.append("<p>");        
        
    	return sb.toString();
    }
    
	// Sets the colors that this chart uses.
    private void buildCustomColors() {

		int[] customColors = new int[3];
	
    	// Series colors are picked from the base palette by index: entries 6, 5 and 7 for the GP,
    	// IFL/ICF and Unused series.
    	customColors[0] = colors[6];
    	customColors[1] = colors[5];
    	customColors[2] = colors[7];
    	
    	cg.setCustomColorsDataView1(customColors);
    }

	// Sets the fill patterns that this chart uses.
    private void buildCustomFillPatterns() {
		int[] customFillPatterns = new int[3];
	
    	customFillPatterns[0] = 1;
    	customFillPatterns[1] = 1; 
    	customFillPatterns[2] = 1;
    	
    	cg.setCustomFillPatterns(customFillPatterns);
    }
    
    // Build the footers for this chart
    @Override
    protected void buildFooters() {

    	// Replaces the base footers completely. Footer 0 carries the contention summary plus
    	// confidentiality and disclaimer text, and footer 1 is only a paragraph break.
    	StringBuffer sb = new StringBuffer();
    	CPSData cpsData = study.getCPSData();
    	String [] footers = new String[2];

    	// The percentages come from the contention model and are shown with one decimal place;
    	// without contention, a single fixed sentence is used instead.
    	if (bContention.bookContentionExists()) {
    		if (!newTechnology) {
    			sb.append("Real CP groups in contention: GP/zAAP/zIIP = ");
    		} else {
    			sb.append("Real CP groups in contention: GP/zIIP = ");
    		}
    		sb.append(CPercent.toString(bContention.percentOfGPZAAPZIIPRCPsUsedInContentionBook(), 1));
    		sb.append(";      IFL/ICF = "); 
    		sb.append(CPercent.toString(bContention.percentOfIFLICFRCPsUsedInContentionBook(), 1));
    	} else {
    		sb.append("No Real CP groups in contention");
    	}   
    	    	
		// Add additional line to footer for newer technology
    	if (newTechnology) {
    		sb.append("<p>Actual distribution of CPs is dynamically managed by PR/SM");
    	}
    	
    	footers[0] = sb.toString();
        
        // IBM confidential
		if (cpsData.isIBMConfidential()) {
			// Confidential marking is applied before the disclaimers, so the disclaimers wrap the
			// already marked text.
			footers[0] = confidential(footers[0]);
		}
			
        // Legal disclaimers
    	if (study.displayLegalDisclaimers()) {		
    		footers[0] = disclaimers(footers[0], false);
    	}				
    	
 		footers[1] = "<p>";
            
        cg.setFooter(footers);
    }
    
	// Method to create the graph
	private void createChart() {
		
        // Set the dimensions of the chart
		Dimension windowSize = new Dimension(900, 600);
		
    	// The JChart object
        ChartAttributes ca = cg.getChartAttributes();
        // The chart is built from the attributes collected by the build methods, at a fixed size
        // of 900 by 600.
        chart = CPSGraphFactory.getJCChart(ca, windowSize);
        
        // Remove y axis grid lines
		chart.getChartArea().getYAxis(0).setGridVisible(false);
		// The grid is hidden, yet its color and dashed pattern are still configured.
		chart.getChartArea().getYAxis(0).getGridStyle().getLineStyle().setColor(PCRDefaults.gridColor);
		chart.getChartArea().getYAxis(0).getGridStyle().getLineStyle().setPattern(3);
        
		// No decimal places
		chart.getChartArea().getYAxis(0).setPrecisionIsDefault(false);
		chart.getChartArea().getYAxis(0).setPrecision(0);
		
		// Set the y-axis max
		chart.getChartArea().getYAxis(0).setMaxIsDefault(false);
		// The axis top is 1.2 times the largest book's CPs, so 40 gives 48; it takes effect
		// because setMaxIsDefault was cleared.
		chart.getChartArea().getYAxis(0).setMax((float)(lpFactorDetail.maxCPsInLargestBook() + (0.2*lpFactorDetail.maxCPsInLargestBook())));
		chart.getLegend().setFont(chart.getFont().deriveFont(Font.BOLD, 12.0f));

		// Set the y-axis label
        chart.getChartArea().getYAxis(0).setTitle(new JCAxisTitle(buildYTitle()));  
        chart.getChartArea().getYAxis(0).getTitle().setPlacement(2); 
        chart.getChartArea().getYAxis(0).getTitle().setRotation(3);
        chart.getChartArea().getYAxis(0).setFont(chart.getFont().deriveFont(Font.BOLD, 12.0f));
     
        // Get the chart label manager. We will need this
		JCChartLabelManager labelManager = chart.getChartLabelManager();
	              
		// Add labels for book total.        
		NumberFormat nf = NumberFormat.getInstance();

		// One total label per bar, placed in data coordinates at the bar index and just above the
		// top of the stack.
		for (int i = 0; i < stackOfBars.length; i++) {
			JCChartLabel label = new JCChartLabel();
			label.setText(HTMLWrap.centerSizeHTML("+0", "<b>Total RCPs=" + nf.format(stackOfBars[i]) + "</b>"));
			label.setAttachMethod(2);
			// The offset above the bar is 7 percent of the largest book's CPs, rounded, with a
			// floor of 1. A largest book of 40 gives 3, so a 16 RCP bar gets its label at 19; a
			// largest book of 5 gives 0.35, which rounds to 0 and is raised to 1. The sum is
			// truncated to int.
			label.setDataCoord(new JCDataCoord(i, (int) ((stackOfBars[i] + Math.max(Math.round(lpFactorDetail.maxCPsInLargestBook()*0.07), 1)))));
			labelManager.addChartLabel( label );
		}       
	}
}
