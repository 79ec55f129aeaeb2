package com.ibm.cpstools.zCP3000.IntervalSelection;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.data.CPV;
import com.ibm.cpstools.zCP3000.data.WORKG;

import java.text.DecimalFormat;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Base for the three chart kinds. Subclasses supply the per-selection series, the table values and
 * the header. Arrays built here are indexed by included interval, meaning the positions where
 * isd.shiftCombined is true.
 */
abstract public class IntervalSelectionChart {

	int chartType; //0=MIPS,1=Seconds,2=Utilization
	public final static int chartMIPS=0;
	public final static int chartSeconds=1;
	public final static int chartUtilization=2;
	protected ChartAttributes chartAttributes; //From building graph
	protected IntervalSelectionData isd; //From constructor
	protected boolean lpars;
	ResourceBundle labels;
	
	static final String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office."; }
	
	IntervalSelectionChart(IntervalSelectionData isd, boolean lpars) {
		this.isd=isd;
		this.lpars=lpars;
		labels=RBMap.getRB("com.ibm.cpstools.zCP3000.IntervalSelection.IntervalSelection");
		int points=isd.getIncludedIntervals();
		// With no included intervals there is nothing to plot, so chartAttributes stays null.
		if(points==0) {
			chartAttributes=null;
			return;
		}
	}

	/**
	 * This method calls the methods that build the data and then calls others methods to set the graph attributes
	 */
	public void buildGraph(IntervalSelectionData isd, boolean lpars) {
		chartAttributes = new ChartAttributes(isd.cc.getLocale(),"com.ibm.cpstools.zCP3000.IntervalSelection.IntSel.GRF");
		chartAttributes.colorPrinterCheck=true;
		chartAttributes.xLabels=isd.getIncludedTimes();
		chartAttributes.dates=isd.getIncludedChartDates();
		buildLegendLabels(chartAttributes, lpars);
		float max=0;
		// data is [interval][series] while whatToGraph is [selection][interval], so the loop below
		// transposes it. Only the first legendLabels.length rows of whatToGraph are read, and a
		// null row plots as zeros.
		float[][] data = new float[chartAttributes.xLabels.length][];
		double[][] whatToGraph=new double[isd.selectListBoxCEC.length][];
		if(buildWhatToGraph(chartAttributes, lpars, whatToGraph)==false) {
			chartAttributes=null;
			return;
		}
		for(int i=0; i<chartAttributes.xLabels.length; i++) {
			data[i]=new float[chartAttributes.legendLabels.length];
			for(int j=0; j<data[i].length; j++) {
				data[i][j]= whatToGraph[j]==null?0:(float)whatToGraph[j][i];
			}
		}
		// max is the largest stacked total over all intervals. For example, series values 120 and
		// 80 at one interval give 200. It sets the height of the selected-interval marker.
		for(int i=0; i<chartAttributes.xLabels.length; i++) {
			float work=0;
			for(int j=0; j<data[i].length; j++) {
				work+=data[i][j];
			}
			if(work>max) {
				max=work;
			}
		}

		chartAttributes.dataView1=data;
		// The marker arrays are cleared, so nothing is drawn when convertSelectedInterval returns
		// -1.
		chartAttributes.intervalXCoordinate=null;
		chartAttributes.intervalYLower=null;
		chartAttributes.intervalYUpper=null;
		int si=isd.convertSelectedInterval();
		if(si!=-1){
			chartAttributes.intervalPlots=1;
			chartAttributes.intervalXCoordinate= new float[1];
			chartAttributes.intervalXCoordinate[0]=si;
			chartAttributes.intervalYLower= new float[chartAttributes.intervalPlots];
			chartAttributes.intervalYLower[0]=0; 
			chartAttributes.intervalYUpper= new float[chartAttributes.intervalPlots];
			chartAttributes.intervalYUpper[0]=max;
		}

	}
	
	abstract boolean buildWhatToGraph(ChartAttributes ca, boolean lpars, double [][] whatToGraph);
	
	/**
	 * This method builds the legend labels for CECs when the CEC and LPAR combination is required and
	 * just CEC name, when LPARs are not required
	 * 
	 * @param ca
	 * @param lpars
	 * @return Number of legend labels
	 */
	private int buildLegendLabels(ChartAttributes ca,boolean lpars){
		// Each selected entry gets one label: "CEC/LPAR" when lpars is set, otherwise the CEC
		// name.
		ca.legendLabels= new String[isd.selected.length];
		for(int i=0; i<isd.selected.length;i++){
			ca.legendLabels[i]=lpars?
					isd.cecNames[isd.selectListBoxCEC[isd.selected[i]]] +"/"
					+isd.mipsConsumed[isd.selectListBoxCEC[isd.selected[i]]].getLparNames()[isd.selectListBoxLPAR[isd.selected[i]]]
							:isd.cecNames[isd.selected[i]];
		}
		return ca.legendLabels.length;
	}

	/**
	 * This method sets up colour and fill patterns so the chart can be easily read 
	 * when LPARs are displayed
	 * 
	 * @param ca
	 * @return false if too many entries are selected
	 */
	protected boolean setColorsAndPatterns(ChartAttributes ca){
		// Consecutive selections from the same CEC share one colour and take successive fill
		// patterns. A new CEC advances the colour and restarts the patterns at the first one.
		// cp starts at -1 and is pre-incremented, so the first CEC takes origColors[0].
		int cp=-1,pp=0;
		int sel=-1;
		int[] origColors=ca.colorSequenceDataView1;
		ca.colorSequenceDataView1= new int[origColors.length];
		int[] patterns=ChartAttributes.intArrayToMaxValues("1 8 2 7 3 9 5 10 4 6");
		ca.customFillPatterns= new int[patterns.length];
		// More than 1000 selections makes the chart fail. By this point colorSequenceDataView1 has
		// already been replaced.
		if (isd.selected.length>ChartAttributes.MAX_VALUES) return false;
		for(int i=0; i<isd.selected.length;i++){
			if (isd.selectListBoxCEC[isd.selected[i]]==sel){
				ca.colorSequenceDataView1[i]=origColors[cp];
				ca.customFillPatterns[i]=patterns[pp++];
			}else{
				ca.colorSequenceDataView1[i]=origColors[++cp];
				ca.customFillPatterns[i]=patterns[pp=0];
				pp++;
				sel=isd.selectListBoxCEC[isd.selected[i]];
			}
		}
		return true;
	}
	
	// Methods for building the data for the table follow
	abstract double[] calcMips(boolean lpars);
	
	/**
	 * A vector gets constructed to hold the table displayed under the "data" tab.
	 * The first 2 columns of the table are the dates and times for the intervals included
	 * in the chart, the third column contains the values calculated by calcMips, summed
	 * over all the CEC and LPAR combinations selected.
	 * @return the table rows
	 */
	public Vector<Vector<String>> buildDataVector(){
		Vector<Vector<String>> dv= new Vector<Vector<String>>(isd.getIncludedIntervals());
		// Side effect: the summed values are also kept in isd.tableValues.
		isd.tableValues=calcMips(lpars);
		Vector<String> v;
		// Values are rounded to whole numbers without grouping, so 1234.6 becomes "1235".
		DecimalFormat df5 = new DecimalFormat("#####0");
		String[] dates=isd.getIncludedDates();
		String[] times=isd.getIncludedTimes();
		for (int i=0;i<isd.getIncludedIntervals();i++){
			v = new Vector<String>(4);
			v.add(dates[i]);
			v.add(times[i]);
			v.add(df5.format(isd.tableValues[i]));
			dv.add(v);
		}
		return dv;
	}

	abstract String getHeader();
	
	/**
	 * This method converts a CPV to a double array containing just the values
	 * in the interval range selected for the current run of interval selection
	 * @param input
	 * @return the included values, or null if input is null
	 */
	protected double[] includedValues(CPV input){
		// Precondition: shiftCombined has at least input.length entries, and exactly
		// getIncludedIntervals() of them are true. Example: shiftCombined {F,T,T,F} and input
		// {5,6,7,8} give {6,7}.
		if(input==null){
			return null;
		}
		double[] rtn= new double[isd.getIncludedIntervals()];
		int in=0;
		for(int i=0;i<input.length();i++){
			if(isd.shiftCombined[i]){
				rtn[in++]=input.i(i);
			}
		}
		return rtn;
	}

	/**
	 * Returns whether all service classes/report classes should be included or whether they
	 * should be filtered on a priority or importance criteria
	 *  
	 * @return true if the workloads have to be filtered
	 */
	boolean needToLookAtWorkloads(){
		// Only importance 6 or priority 0 skip filtering. Any other setting makes the MIPS
		// calculation go through workload times.
		if (isd.prtyImp && isd.prtyImpValue==6) { 
			// importance 6 includes everything => all workload times can be included
			return false;
		} else {
			if (!isd.prtyImp && isd.prtyImpValue==0) { 
				// priority 0 includes everything => all workload times can be included
				return false;
			} else {
				return true;
			}
		}

	}
	
	/**
	 * Returns a boolean array with true entries for the intervals that should be included
	 * in the calculation
	 *  
	 * @param w
	 * @return one entry per included interval
	 */
	protected boolean[] includeWork(WORKG w) {
		// Importance is checked per interval, and a lower WIMP counts as more important. For
		// example, a value of 3 keeps intervals with WIMP 1 to 3. Priority is a single WPRTY for
		// the workload, so all its intervals are in or out together.
		if (isd.prtyImp) {
			CPV imp = w.getVector("WIMP");
			boolean[] rtn = new boolean[isd.getIncludedIntervals()];
			int in = 0;
			for(int i=0;i<imp.length();i++){
				if(isd.shiftCombined[i]){
					if(imp.i(i)<=isd.prtyImpValue) {rtn[in]=true;} // if less than (or equal to) calculate time
					// otherwise the time stays excluded
					in++;
				}
			}
			return rtn;
		} else {
			double prty=w.getDouble("WPRTY");
			boolean[] rtn=new boolean[isd.getIncludedIntervals()];
			if(prty>=isd.prtyImpValue){ //If priority greater than or equal to the selected value set all values to true
				for (int i=0;i<rtn.length;i++){
					rtn[i]=true;
				}
				return rtn;
			}else{ //If priority less than the selected value leave all values false
				return rtn;
			}
		}
	}
}
