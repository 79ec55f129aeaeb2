package com.ibm.cpstools.zCP3000.CFPanel;

import com.ibm.cpstools.cpsgraphs.CPSGraphFactory;
import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.CFE;
import com.ibm.cpstools.zCP3000.data.CFS;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.graph.GraphTextWObs;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.klg.jclass.chart.JCChart;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the chart of the percentage of changed CF requests per system
 * and the text table of the changed operations at the study interval.
 */
public class CF1035 extends GraphTextWObs 
{
	CConst cc;

	CF cf;
	int selectedInt;
	
	// time stamps corresponding to the model intervals
	String [] timestamps;
	
	// system ids of the CF
	List<String> sysids;

	String cfname;

	ChartAttributes ca;

	private int          nsamps;
	private int          intv;
	
	private List <String> selectedStructures;
	protected boolean db2Only;
	
	/**
	 * Operations per second (SREQ plus AREQ) at or below this value are grouped per system rather
	 * than listed per structure.
	 */
	private static final double LOWOPSRATE = 50.0;
	
	public static final int NA     = 0;
	public static final int GREEN  = 1;
	public static final int YELLOW = 2;
	public static final int RED    = 3;

	/**
	 * Rates for one system and structure at one time stamp. count is the number of merged
	 * instances.
	 */
	class ConversionInstance implements Comparable<ConversionInstance> 
	{
		String sysid;
		String strName;
		String timestamp;
		Double sreq;
		Double ssta;
		Double changeRatio;
		int    count = 1;

		public ConversionInstance(String sysid, String strName,
				String timestamp, Double sreq, Double ssta, Double pct) 
		{
			this.sysid = sysid;
			this.strName = strName;
			this.timestamp = timestamp;
			this.sreq = sreq;
			this.ssta = ssta;
			this.changeRatio = pct;
		}

		public ConversionInstance (ConversionInstance i)
		{
			this.sysid = i.sysid;
			this.strName = i.strName;
			this.timestamp = i.timestamp;
			this.sreq = i.sreq;
			this.ssta = i.ssta;
			this.changeRatio = i.changeRatio;
			this.count = i.count;
		}
		
		public void add (ConversionInstance i)
		{
			// Instances for a different system or structure are ignored, so the totals only ever
			// cover one system and structure pair.
			if (!sysid.equals (i.sysid) || !strName.equals (i.strName))
				return;
			
			// Merging keeps running averages weighted by count. For example, sreq 10 (count 1)
			// plus sreq 20 (count 1) gives 15 with count 2. Each side's own count must be set
			// before this runs.
			sreq = ((sreq * count) + i.sreq) / (count + i.count);
			ssta = ((ssta * count) + i.ssta) / (count + i.count);
			// The ratio is rebuilt from the averaged ssta and sreq only, not from the two old
			// ratios.
			changeRatio = ssta / (ssta + sreq);
			
			count += i.count;
			// After a merge the time stamp holds a label such as "3 instances". compareTo then
			// compares that label as a string.
			timestamp = String.valueOf (count) + " instances";
		}
		
		/**
		 * Compares object with <code>j</code> by system id, then  
		 * structure name, then time stamp.
		 */
		@Override
		public int compareTo(ConversionInstance j) 
		{
			int result = this.sysid.compareTo(j.sysid);
			result = (result == 0) ? this.strName.compareTo(j.strName) : result;
			return (result == 0) ? this.timestamp.compareTo(j.timestamp) : result;
		}

	}
	
	/**
	 * Returns copyright message.
	 * @return java.lang.String
	 */
	static final String copyright() 
	{
		return "\n\nLicensed Materials - Property of Sample Vendor"
				+ "\nPackage: com.ibm.cpstools.utils"
				+ "\n(C) Copyright Sample Vendor 2008, 2025. All Rights Reserved."
				+ "\nUS Government Users Restricted Rights - Use, duplication or"
				+ "\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor."
				+ "\n\nThe source code for this program is not published or otherwise divested" 
				+ "\nof its trade secrets, irrespective of what has been deposited with the"
				+ "\nU.S. Copyright Office.";
	}

	/** Graph tool tip text */
	public static String toolTip = null;
	
    /**
     * Creates the graph for the CF passed in the graph parameters.
     *
     * @param aObs      model.ModelLoad.Model
     * @param aObj      graph constants (CConst)
     * @param graphName java.lang.String
     */
    public CF1035 (Model aObs, Object aObj, String graphName)
    {
    	super (aObs, aObj, graphName);
    	    	
    	this.cc = (CConst) aObj;
    	// Element 0 of the graph parameters must be the CF. Element 6, when not null, is the list
    	// of selected structures. A null entry means all structures.
    	this.cf = (CF) ((Object[])this.cc.getGraphParm())[0];
    	this.cfname = this.cf.getText ("CFNAME");
    	
		Object [] graphParms = (Object []) this.cc.getGraphParm ();
		if (graphParms[6] != null)
			this.selectedStructures = (ArrayList <String>) graphParms[6];
    	
        this.selectedInt = this.cf.getInterval();
        
        this.sysids = Arrays.asList (this.cf.getStringArray ("SYSID"));
        
        // Load the resources (literal substitutions)
     	this.labels = RBMap.getRB ("com.ibm.cpstools.zCP3000.CFPanel.CF1");
     	
        this.timestamps = new String [this.cf.getNoSamples()];          
        HEAD head = HEAD.createHEAD(this.model);
        for (int i = 0; i < this.timestamps.length; i ++)
        	this.timestamps[i] = head.getDatesForGraph(1)[i] + " "+
        		head.getTimesForGraph()[i];
        
        this.showCSVMI = false;
        this.db2Only = false;
    }

    protected void onlyTheseStructures (List <String> list)
    {
    	this.selectedStructures = list;
    }

    /**
	 * Gets the chart attributes.
	 *
	 * @return com.ibm.cpstools.cpsgraphs.ChartAttributes
	 */
    @Override
    public ChartAttributes getChartAttributes() 
    {
		return this.ca;
	}
    
    /**
	 * Builds a chart based on z data objects.  
	 * Implementation relies on <code>ChartAttributes</code>. 
	 * @return com.klg.jclass.chart.JCChart
	 */
	@Override
	public JCChart chart ()
	{
		// Graphs require at least one PA or CP file...
		Model m = this.model;
		// Using & evaluates both checks. Null is returned only when neither PA nor CP data is
		// valid.
		if (!m.isPAValid () & !m.isCPValid ())
			return null;
		
		// Check if this CF is still in the model
		if (!this.cf.inModel ())
		{
			// findMyReplacement may give null, which the next check turns into no chart.
			this.cf = (CF) this.ud.findMyReplacement (this.cf);
		}
		if (this.cf == null)
			return null;
		this.sysids = Arrays.asList (this.cf.getStringArray ("SYSID"));
		
		// Check if the CF graph can still provide meaningful data...
		if (!CFUtilities.isCFStillValid (m, this.cc, this.cf))
			return null;
		
		HEAD head = HEAD.createHEAD (m);
		this.nsamps = this.cf.getNoSamples ();
		this.intv = this.cf.getInterval ();
			
		this.ca = new ChartAttributes (
						this.cc.getLocale (),
						"com.ibm.cpstools.zCP3000.CFPanel.CF1035.GRF");
			
		// Update the chart title based on DB2-only or a list of selected structures
		StringBuffer titleVar = new StringBuffer (this.cf.getText ("CFNAME"));
		// The else belongs to the inner if. db2Only only affects the title when a structure subset
		// is set.
		if (this.selectedStructures != null)
			if (this.db2Only)
				titleVar.append (" (Db2 only)");
			else
				titleVar.append (" (subset)");
		this.ca.chartTitle [0] = MessageFormat.format 
			(this.ca.chartTitle [0], titleVar.toString ());

		// finish creating the chart attributes
		this.ca.dates = head.getChartAttributesDates ();
		this.ca.xLabels = head.getTimesForGraph ();
		
		// Data for the graphic alone
		this.ca.legendLabels = new String [this.sysids.size ()]; 
		// dataView1 is indexed [sample][system], the reverse of the sreq, areq and chngd arrays.
		this.ca.dataView1 = new float [this.ca.xLabels.length][this.ca.legendLabels.length];
		
		// variables to help build the graph
		float [][] sreq = new float [this.sysids.size ()][this.nsamps];
		float [][] areq = new float [this.sysids.size ()][this.nsamps];
		float [][] chngd= new float [this.sysids.size ()][this.nsamps];
		
		double [] chngV;
		double [] areqV;
		double [] sreqV;
		List <CFS> cfsList = this.cf.getCFS ();
		for (CFS cfs: cfsList)
		{			
			if (this.selectedStructures != null && !this.selectedStructures.contains (cfs.getText ("STRNAME")))
				continue;
			// Retrieve the vectors
			List <CFE> cfeList = cfs.getCFE ();
			for (CFE cfe: cfeList)
			{
				chngV = cfe.getVector ("SSTAV").asDoubleA ();
				areqV = cfe.getVector ("AREQV").asDoubleA ();
				sreqV = cfe.getVector ("SREQV").asDoubleA ();

				// Update the graph variables
				int xSys = this.sysids.indexOf (cfe.getText ("SYS"));
				// Each vector must hold at least nsamps values.
				for (int i = 0; i < this.nsamps; i++)
				{
					sreq[xSys][i] += sreqV[i];
					areq[xSys][i] += areqV[i];
					chngd[xSys][i] += chngV[i];
				}
			}
		}
		
		// Map the graph variables into the data view
		for (int xSys = 0; xSys < this.sysids.size (); xSys ++)
		{
			this.ca.legendLabels [xSys] = this.sysids.get (xSys);
			for (int i = 0; i < this.nsamps; i++)
			{
				// A sample with no async requests keeps 0, even if it has sync requests. For
				// example, sreq 300, areq 100 and chngd 40 plot as 10%.
				if (areq[xSys][i] > 0.0f)
					this.ca.dataView1 [i][xSys] = 100.0f * 
							chngd[xSys][i] / (areq[xSys][i] + sreq[xSys][i]);
			}
		}

		return CPSGraphFactory.getJCChart (
					this.ca.init (),
					this.getGraphWindowSize ());
	}
	
	/**
	 * This relies on chart() having run first, because ca and intv are set only there.
	 */
	public SmartText text()
	{
	
		// a non-null text will only get initialized if valid
		SmartText st = null;
	
		try
		{
			st = new SmartText (
					this.cc.getLocale (), "com.ibm.cpstools.zCP3000.CFPanel.CF1035.SMT");
			// write the text nodes
			st.getSection ("S1").setIn ("&GRAPHTITLE.", ca.chartTitle [0]).write ();
			// The subset section reports how many structures were selected instead of the general
			// text.
			if (this.selectedStructures == null)
				st.getSection ("S2").setIn ("&LOWOPSRATE.", CDouble.toString (LOWOPSRATE, 0)).write ();
			else
				st.getSection ("S2_subset").setIn ("&NSELECTED.", this.selectedStructures.size ())
							.setIn ("&DB2.", this.db2Only ? "Db2 " : "")
							.setIn ("&LOWOPSRATE.", CDouble.toString (LOWOPSRATE, 0)).write ();
			
			SMTable smt = new SMTable (st, 80);
			
			// --- TABLE header ---------------------------------------------------
			StringBuffer colHdr = new StringBuffer ("Study Interval ");
			colHdr.append (this.timestamps [this.intv]);
			
			smt.tr ()
				.thlsr ("Structure", 2)
				.thcsr ("SYS", 2)
				.thc (colHdr.toString (), 4)
			.etr ();
			smt.tr ().thc ("SREQ").thc ("AREQ").thc ("CHNG").thc ("%Changed").etr ();
			
			// Build arrays to collect changes and no changes occurrences
			double [][] noCHNG = new double [this.sysids.size ()][3];
			double [][] lowRate = new double [this.sysids.size ()][4];
			
			boolean showLowRate [] = new boolean [this.sysids.size ()];
			boolean showNoCHNG [] = new boolean [this.sysids.size ()];

			// --- Changed ----------------------------------------------------
			// one row per system with changed ops above the low ops rate;
			// the other systems are summed up per system below
			List <String> cfsList = this.getSortedcfsList (this.selectedStructures);
			for (String strname: cfsList)
			{
				// for each of the systems of the structure
				CFS cfs = this.cf.getCFS (strname);
				List <CFE> cfeList = cfs.getCFE ();
				
				// format the rows according to low ops rate and empty rows
				int rowSpan = 0;
				boolean printStrName = true;
				for (CFE cfe: cfeList)
				{
					boolean showRow = cfe.getVector ("SSTAV").i (this.intv) > 0.0;
					double opsRate = cfe.getVector("SREQV").i (this.intv);
					opsRate += cfe.getVector ("AREQV").i (this.intv);
					showRow &= opsRate > LOWOPSRATE;
					
					rowSpan += (showRow ? 1 : 0);
				}
				
				// show list
				for (CFE cfe: cfeList)
				{
					String sysid = cfe.getText ("SYS");
					double chngd = cfe.getVector ("SSTAV").i (this.intv); 
					double sreq = cfe.getVector("SREQV").i (this.intv);
					double areq = cfe.getVector("AREQV").i (this.intv);
					double pct = chngd / (sreq + areq);

					// An ops rate of exactly LOWOPSRATE falls into the low-rate group. pct is only
					// shown here, where its denominator is above LOWOPSRATE.
					if (chngd > 0.0 && (sreq + areq) > LOWOPSRATE)
					{
						smt.tr ();
						if (printStrName)
						{
							smt.tdlsr (strname, rowSpan);
							printStrName = false;
						}						
						smt.tdc (sysid)
							.tdr (CDouble.toString(sreq,1))
							.tdr (CDouble.toString(areq,1))
							.tdr (CDouble.toString(chngd,1))
							.tdr (CPercent.toString(pct, 2))
						.etr ();
					}
					else if (chngd > 0.0)
					{
						int xSys = this.sysids.indexOf (sysid);
						showLowRate [xSys] = true;
						lowRate [xSys] [0] ++;
						lowRate [xSys] [1] += sreq;
						lowRate [xSys] [2] += areq;
						lowRate [xSys] [3] += chngd;
					}
					else
					{
						int xSys = this.sysids.indexOf (sysid);
						showNoCHNG[xSys] = true;
						noCHNG [xSys] [0] ++;
						noCHNG [xSys] [1] += sreq;
						noCHNG [xSys] [2] += areq;
					}
				}
			} // for structures
			
			// Compute rowspan for each set of observed no rate changes and Ops
			int showLowRateRows = 0, showNoCHNGRows = 0; 
			for (int i = 0; i < this.sysids.size (); i ++)
			{
				showLowRateRows += showLowRate [i] ? 1 : 0;
				showNoCHNGRows += showNoCHNG [i] ? 1 : 0;
			}

			// --- Ops Rate too low -----------------------------------------------
			if (showLowRateRows > 0)
				for (int i = 0; i < this.sysids.size (); i++)
				{
					if (lowRate [i] [0] > 0)
					{
						double pct = lowRate [i] [3] / (lowRate [i] [1] + lowRate [i] [2]);
						// The less-than sign is written as an entity because the text is rendered
						// as markup.
						StringBuffer lowOps = new StringBuffer ("Ops Rate &lt; ");
						lowOps.append (CDouble.toString (LOWOPSRATE, 0)).append ("/sec");
						
						StringBuffer sysCol = new StringBuffer (sysids.get (i));
						sysCol.append (" (").append (CDouble.toString (lowRate [i][0], 0)).append (")");
						smt.tr ();
						// Only the first low-rate row emits the spanning header. The counter is
						// then zeroed. It equals the row count because a flag is set exactly when
						// that system's count is positive.
						if (showLowRateRows > 0)
						{
							smt.thlsr (lowOps.toString (), showLowRateRows);
							showLowRateRows = 0;
						}
						smt.tdc (sysCol.toString ())
							.tdr (CDouble.toString(lowRate [i][1],1))
							.tdr (CDouble.toString(lowRate [i][2],1))
							.tdr (CDouble.toString(lowRate [i][3],1))
							.tdr (CPercent.toString(pct, 2))
						.etr ();
					}
				}

			// --- No Changed Ops --------------------------------------------------
			if (showNoCHNGRows > 0)
				for (int i = 0; i < this.sysids.size (); i ++)
				{
					if (noCHNG [i][0] > 0)
					{
						StringBuffer sysCol = new StringBuffer (this.sysids.get (i));
						sysCol.append (" (").append (CDouble.toString (noCHNG [i][0], 0)).append (")");
						smt.tr ();
						if (showNoCHNGRows > 0)
						{
							smt.thlsr ("No Changed Ops", showNoCHNGRows);
							showNoCHNGRows = 0;
						}
						smt.tdc (sysCol.toString ())
							.tdr (CDouble.toString(noCHNG [i][1],1))
							.tdr (CDouble.toString(noCHNG [i][2],1))
							.tdr ("0.0")
							.tdr ("- ")
						.etr ();
					}
				}
			smt.done ();

			return st;
		}
		catch (SmartTextException ste)
		{
			// The checked text exception is rethrown as CP2KLogicException, so callers never see
			// SmartTextException.
			throw new CP2KLogicException ("CF1035.text " + ste);
		}
	}
	
	
	/**
	 * A null selection keeps every structure. Names are sorted so the table order does not depend
	 * on the CF's list order.
	 */
	private List <String> getSortedcfsList (List <String> selectedStructures2)
	{
		List <CFS> list = this.cf.getCFS();
		List <String> sorted = new ArrayList <String> (list.size ());
		for (CFS cfs: list)
		{
			String strname = cfs.getText ("STRNAME");
			if (selectedStructures2 == null || selectedStructures2.contains (strname))
				sorted.add (cfs.getText ("STRNAME"));
		}
		Collections.sort (sorted);
		return sorted;
	}

	/**
	 * Returns true as soon as any system of any structure has a changed count above zero in some
	 * interval. Only the false path sets toolTip, which is static and shared by all instances.
	 */
	public static boolean isValid (Model aObs, Object aObj, String graphName)
	{
		CConst cc = (CConst) aObj;
		CF cf = (CF) ((Object []) cc.getGraphParm ()) [0];
		
		List <CFS> cfsList = cf.getCFS ();
		for (CFS cfs: cfsList)
		{
			// for each of the systems of the structure
			List <CFE> cfeList = cfs.getCFE ();
			for (CFE cfe: cfeList)
			{
				// Find the first non-zero
				if (cfe.getVector("SSTAV").max () > 0.0)
					return true;
			}
		}
		toolTip = "No structures were non-heuristically converted from sync " + 
			"to async in any interval.";
		return false;
	}
    
    class BadInterval extends ConversionInstance
    {
    	public BadInterval (ConversionInstance i)
    	{
    		super (i);
    	}
    	/**
    	 * Compares object with <code>j</code> by time stamp, then  
    	 * system id, then structure name.
    	 */
    	public int compareTo (BadInterval j) 
    	{
			int result = this.timestamp.compareTo(j.timestamp);
			result = (result == 0) ? this.sysid.compareTo(j.sysid) : result;
			return (result == 0) ? this.strName.compareTo(j.strName) : result;
    	}
    }
}
