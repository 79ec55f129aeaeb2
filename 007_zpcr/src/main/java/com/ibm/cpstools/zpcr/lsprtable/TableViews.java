package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.LPWKLD;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class holds one or more table views. Each Table View contains the 
 * names of the workloads and corresponds to one or more of the LSPR tables 
 * displayed to the user.
 *
 **/
public class TableViews
{
    static final String copyright()
    {
        return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
    }
    
    
    // Holds one or more table views for the various SCPs
    // e.g. easy switching between GP and IFL table view 
    private Map<Integer, TableView> tableViews=new LinkedHashMap<Integer, TableView>();

    /**
     * Created on first use by processorFamilyView(). Every view created here listens to this same
     * instance.
     */
    private ProcessorFamilyView pfView;
    private Study study;

    public TableViews(Study study)
    {
        this.study = study;
    }

    /**
    * Get the table view for the given view number.
    *
    * @return the table view, or null if none exists
    */
    public TableView getTableView(int view)
    {
        // Returns null for a key no create method has put yet.
        return (tableViews.get(view));
    }
    
    /**
     * Get the processor family view, creating it on first use.
     * @return the processor family view
     */
    public ProcessorFamilyView processorFamilyView()
    {
        if (pfView == null)
        {
            pfView=new ProcessorFamilyView();
        }

        return (pfView);
    }

    /**
     * Returns the SCP names for which an LSPR list
     * exists for this tableView. The tableView: 0=GP,2=IFL
     * 
     * @return the SCP names
     */
    protected String[] getSCPNames(int tableView)
    {
        return LPSCP.getLSPRSCPList(tableView);
    }

    /**
     * get the LSPR table name
     * 
     * @return the LSPR table name formatted as HTML
     */
    public String getLSPRVersionNameForLSPRView()
    {
        CPSData cpsData=study.getCPSData();
        StringBuffer str=new StringBuffer();
        // The HTML wrapper makes a Swing label render the smaller black font. The graph variant
        // below omits it.
        str.append("<html><font color=black size=-1>");
        
        str.append(cpsData.getZOSLSPRProcessorCapacityTitle());
        
        str.append("</font></html>");
        return str.toString();
    }

    /**
     * get the LSPR table name
     * 
     * @return the LSPR table name
     */
    public String getLSPRVersionNameForGraphs()
    {
        CPSData cpsData=study.getCPSData();
        StringBuffer str=new StringBuffer();

        str.append(cpsData.getZOSLSPRProcessorCapacityTitle());
        return str.toString();
    }
    
    /**
     * get the LPAR configuration table name
     * 
     * @return the LPAR configuration table name formatted as HTML
     */
    public String getLSPRVersionNameForLPARView()
    {
        CPSData cpsData=study.getCPSData();
        StringBuffer str=new StringBuffer(); 
        
        str.append("<html><font color=black size=-1>");
        str.append(cpsData.getCurrentLPARConfigurationCapacityPlan());
        str.append("</font></html>");
        
        return str.toString();
    }
  
    
    /**
	 * Create the GP table view from the default table view.
	 */
    public void setDefaults()
    {
    	
    	// createDefaultZOSGPTableView must have run first. Otherwise view 90 is absent and
    	// getDefaultZOSGPTableView throws a NullPointerException.
    	getDefaultZOSGPTableView();
        
    }

    /**
	 * Create the default GP table view using the specified names.  Create view
	 * and set the names.
	 * 
	 * @param workloads Object[]
	 */
    public void createDefaultZOSGPTableView(Object[] workloads)
    {
    	
    	// The default view is never added as a listener to the family view. Its familyKey stays at
    	// the value set when it was created.
    	TableView tableView=new TableView(workloads.length);

        setZOSGPTableView(tableView, workloads);
        
        // 90 is the default table view
        tableView.setTableView(90);
        tableViews.put(90, tableView);
        
        // The GP view 0 is built from the same names. It is a separate object, so later edits to
        // one view do not change the other.
        createZOSGPTableView(workloads);
        
    }

    /**
	 * Create the GP table view using the specified names.  Create view 
	 * and set the names. Add to list of table views.
	 * 
	 * @param workloads Object[]
	 */
    private void createZOSGPTableView(Object[] workloads)
    {
    	TableView tableView=new TableView(workloads.length);

        setZOSGPTableView(tableView, workloads);
        tableView.setTableView(0);
        
    	// A view replaced under key 0 is unregistered from the family view before the new one
    	// is added.
    	TableView oldTableView=tableViews.get(0);
    	if (oldTableView != null) processorFamilyView().deletePropertyChangeListener(oldTableView);
    	processorFamilyView().addPropertyChangeListener(tableView);

        tableViews.put(0, tableView);
    }

    /**
	 * Create the IFL table view using the IFL workload names.  Create view 
	 * and set the names. Add to list of table views.
	 * 
	 */
    public void createIFLTableView()
    {
        // Unlike the GP and linuxOne views, the names come from LPWKLD rather than from the
        // caller.
        String[] workloads = LPWKLD.lsprIFLWorkloadList();
        TableView tableView=new TableView(workloads.length);

        setIFLTableView(tableView, workloads);
        tableView.setTableView(2);
        
    	processorFamilyView().addPropertyChangeListener(tableView);

        tableViews.put(2, tableView);
    }
    
    /**
	 * Create the linuxOne table view using the specified names.  Create view 
	 * and set the names. Add to list of table views.
	 * 
	 * @param workloads Object[]
	 */
    public void createLinuxOneTableView(Object[] workloads)
    {
    	TableView tableView=new TableView(workloads.length);

        setLinuxOneTableView(tableView, workloads);
        tableView.setTableView(3);
        
        processorFamilyView().addPropertyChangeListener(tableView);

        tableViews.put(3, tableView);
    }

    /**
	 * Set the GP table view using the specified names
	 * 
	 * @param tableView TableView
	 * @param workloads Object[]
	 */
    private void setZOSGPTableView(TableView tableView, Object [] workloads)
    {
    	// Resizes to the workload count first, so the loop below fills every slot. Every element
    	// must be a non-null String, or the cast or trim throws.
    	tableView.reinitialize(workloads.length);

        for (int i=0;i<workloads.length; ++i)
        {
            // The long and short names get the same trimmed text.
            tableView.setLongName(i, ((String)workloads[i]).trim());
            tableView.setShortName(i, ((String)workloads[i]).trim());
        }
        // start with the newest processor family in view
        tableView.setFamilyKey(processorFamilyView().newestFamilyKeyInView());
    }

    /**
	 * Set the IFL table view using the specified names
	 * 
	 * @param iflTableView TableView
	 * @param workloads Object[]
	 */
    protected void setIFLTableView(TableView iflTableView, Object [] workloads)
    {
    	iflTableView.reinitialize(workloads.length);

        for (int i=0;i<workloads.length; ++i)
        {
        	iflTableView.setLongName(i, ((String)workloads[i]).trim());
        	iflTableView.setShortName(i, ((String)workloads[i]).trim());
        }
        // start with the newest processor family in view
        iflTableView.setFamilyKey(processorFamilyView().newestFamilyKeyInView());
    }
    
    /**
	 * Set the linuxOne table view using the specified names
	 * 
	 * @param linuxOneTableView TableView
	 * @param workloads Object[]
	 */
    protected void setLinuxOneTableView(TableView linuxOneTableView, Object [] workloads)
    {
    	linuxOneTableView.reinitialize(workloads.length);

        for (int i=0;i<workloads.length; ++i)
        {
        	linuxOneTableView.setLongName(i, ((String)workloads[i]).trim());
        	linuxOneTableView.setShortName(i, ((String)workloads[i]).trim());
        }
        // start with the newest processor family in view
        linuxOneTableView.setFamilyKey(processorFamilyView().newestFamilyKeyInView());
    }

    /**
	 * Update the GP table view using the specified workloads.
	 * 
	 * @param workloads Object[]
	 */
    public void updateTableView(Object[] workloads)
    {
    	// set the current ZOS GP workload names
        TableView gpTableView=getTableView(0); 
    	
        // View 0 must already exist, or a NullPointerException is thrown. The name count may
        // differ from the previous one because the arrays are reallocated.
        setZOSGPTableView(gpTableView, workloads);

    }

    /**
     * create the GP table view from the names of the default table view
     */
    private void getDefaultZOSGPTableView()
    {
    	TableView tableView=tableViews.get(90);
    	
        // View 90 must exist. Its short names seed a new view 0, which replaces any existing one.
        String[] workloads = tableView.getShortNames();
        
        String[] titles=new String[workloads.length];
        System.arraycopy(workloads, 0, titles, 0, workloads.length);

        createZOSGPTableView(titles);
    }
    
    /**
     * determine the number of decimal positions to 
     * display for the itrr value
     * 
     * @param itrr the ITRR value
     * @return the number of decimal places, never less than zero
     */
    public int determineDecimalPlacesRequired(float itrr)
    {
    	int MAXIMUM_DIGITS=4;
    	// The cast truncates toward zero. For example, 12.5 gives log10 1.09, so 1 and 4-1=3
    	// places; 0.5 gives -0.30, so 0 and 4 places; 0.05 gives -1.30, so -1 and 5 places.
    	int results=(int) Math.log10(itrr);
    	results=MAXIMUM_DIGITS-results;
    	// Values of 100000 and above would go negative and are clamped to 0. A zero itrr also ends
    	// at 0 places: log10 is negative infinity, the cast gives Integer.MIN_VALUE, and the
    	// subtraction wraps.
    	return Math.max(0, results);
    }
    
   
}
