/*
 * Builds a Swing frame that compares two LPAR configurations, the first and second entries of
 * configurationNames, as a margin-of-error table, either at host level or per partition as
 * byPartition chooses. The constructor resolves both configurations and the boost flag srb,
 * registers the window as a property-change listener, wires help, and then initialize builds the
 * content pane. Lazy getters build that content: each creates its component once and caches it in
 * a field. byPartition and srb together pick one of three table layouts, whose grouped column
 * headers are built from HeaderDetail objects. Title rows and status-bar labels appear only when
 * the configurations call for them. The Return button, window close, Escape and a matching close
 * event each deregister from the configurations and dispose the frame.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.Messages;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.LPARWindow;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Extends LPARWindow, from which it inherits study, lpConfigurations, the toolBar, middlePanel and
 * titlePanel slots, lpHost, smt, srb, the help broker and the screen helpers used below without
 * local declaration.
 */
class LPARCapacityRangeWindow extends LPARWindow 
{
    static final String copyright()
    {
     return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
    }  

    /**
     * Template for the margin-adjusted header title. Each build replaces the %p marker in a copy,
     * so this string itself is never changed.
     */
    private String defaultMarginOfError = "<html><b>Projected minus %p</b></html>"; 
    /**
     * Current margin-adjusted header title, for example "Projected minus 5%" after a table is
     * built, or "Projected minus 10%" once SpinnerListener handles a value of "10%".
     */
    private String marginOfError = "<html><b>Projected minus %p</b></html>";

    /**
     * Selects the view: true gives the per-partition table, help topic, subtitle, title and size
     * allowance, and false gives the host pool table. It is set from the constructor argument
     * before any component is built.
     */
    private boolean byPartition = false;
    /**
     * Static, so every window of this class shares it and it holds the header attributes of
     * whichever table was built last. Each TableColumnHeader receives it when that header is
     * constructed.
     */
    private static TableColumnHeaderAttributes tca = null;
    
    /**
     * Header background colors for the host pool table, handed in order to
     * TableColumnHeaderAttributes with the alignment arrays; positions 0 and 9 use the darker
     * blue.
     */
    private static final Color[] poolBackgrounds = { 
    	PCRDefaults.darkerBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.darkerBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground
    };
    
    /**
     * Header background colors for the partition table when no partition is boosted; only the last
     * two entries use the darker blue.
     */
    private static final Color[] partitionBackgrounds = {
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.darkerBlueBackground,
    	PCRDefaults.darkerBlueBackground
    };    
    
    /**
     * Same role as partitionBackgrounds for the boosted layout, which has one more column; again
     * only the last two entries are darker blue.
     */
    private static final Color[] partitionBackgroundsWithSRB = { 			
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.lightBlueBackground,
    	PCRDefaults.darkerBlueBackground,
    	PCRDefaults.darkerBlueBackground
    };   
    
    // Window panels and panes
    private JPanel toolBarPanel;
    /**
     * Holds either the legal disclaimers or the comparison notice, chosen when the panel is first
     * built.
     */
    private JPanel disclaimerPanel;
    private JPanel statusBarPane;
    /**
     * Holds whichever of the two tables byPartition selects.
     */
    private JScrollPane scrollPane;
    
    // Window tables
    private JTable poolCapacityRangeTable;
    /**
     * Partition table, built with or without the boost layout depending on srb. Both builders
     * share this field, so only the first call creates it.
     */
    private JTable partitionCapacityRangeTable;
    
    // Window buttons
    private JButton returnButton;
    private JButton helpButton;
    
    // Window spinners
    private JSpinner spMarginOfErrorAdjust;
    
    // Window text/labels
    private JLabel    txtRefCPU;
    private JLabel    txtStudyInformation;
    private JLabel    txtHD;
    /**
     * Six status labels, each created lazily and added to the status bar only when its condition
     * holds; the first is always added.
     */
    private JLabel    txtStatusMsg1;
    private JLabel    txtStatusMsg2;
    private JLabel    txtStatusMsg3;
    private JLabel    txtStatusMsg4;
    private JLabel    txtStatusMsg5;
    private JLabel    txtStatusMsg6;
    
    
    // Data
    private LPARConfig lpCurrent;
    /**
     * Configurations named by configurationNames[0] and [1], resolved once in the constructor.
     * Several builders look them up again by name instead of reading these fields.
     */
    private LPARConfig lpAlternate;
        
    // Table Models
    private LPARPoolCapacityRangeTableModel cdPool;
    /**
     * Table models. Only the one matching byPartition is ever created, and SpinnerListener pushes
     * margin changes into it.
     */
    private LPARPartitionCapacityRangeTableModel cdPartition;
    
    /**
     * Header group over the two margin-adjusted columns, kept in a field so SpinnerListener can
     * retitle it after a change.
     */
    private HeaderDetail projectedAdjustedRange;
    
    // configuration information

    private String		configurationNames[];

    // constructor
    
    protected LPARCapacityRangeWindow(Study study, String[] configurationNames, Boolean byPartition)
    {   
    	// The superclass receives the study first; the fields assigned below, including
    	// byPartition's initializer, are not yet set while it runs.
    	super(study);
    
     	LPARConfigurations lpConfigurations;
        	
		lpConfigurations = study.lparConfigurations();
		// Registering with the configurations collection lets propertyChange receive the close
		// event; removeAllObservers undoes this registration.
		lpConfigurations.addPropertyChangeListener(this);
		
		// Get Current Configuration and Alternate Configuration entries

		lpCurrent = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[0]));
		// Index 0 is the current configuration and index 1 the alternate, so configurationNames
		// needs at least two entries or an ArrayIndexOutOfBoundsException is thrown here.
		lpAlternate = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[1]));
		
		// Determines if System Recovery Boost (SRB) is active for one or both configurations
		
		srb = lpCurrent.anyPartitionBoosted() || lpAlternate.anyPartitionBoosted();			
		
		// save configuration names and byPartition

		this.configurationNames = configurationNames;
		// byPartition is a Boolean and is unboxed here, so passing null throws
		// NullPointerException. Both assignments must come before enableHelpComponents and
		// initialize, which read byPartition and configurationNames.
		this.byPartition = byPartition;
		
		// Also listens for events from the window manager singleton; propertyChange treats them
		// the same way as configuration events.
		zPCRWindowManager.getSingleton().addPropertyChangeListener(this);
		
		// Runs before initialize, so the help button is first created here and the toolbar later
		// reuses the same instance.
		enableHelpComponents();
		// Builds, lays out and shows the frame; this relies on srb, byPartition and
		// configurationNames all being set above.
		initialize();
    }

    /**
     * This method initializes this Frame
     */
    private JPanel getJContentPane() 
    {        
    	JPanel contentPane;
    	
     	// Fills the inherited content pane with the toolbar at the top, the title, table and
     	// disclaimer in the center, and the status labels at the bottom. The center is built
     	// before the status bar, and inside it the title panel comes before the disclaimer, whose
     	// text reads the smt flag that the title panel sets.
     	contentPane = getJFrameContentPane();
        contentPane.add(getToolBarPanel(), BorderLayout.NORTH);
        contentPane.add(getMiddlePanel(), BorderLayout.CENTER);
        contentPane.add(getStatusBarPane(), BorderLayout.SOUTH);
               
        return contentPane;
    }
	/**
	 * This method initializes toolBarPanel	
	 * 	
	 * @return JPanel		
	 */    
    private JPanel getToolBarPanel() 
    {
    	try
    	{
    		// The field is assigned before any children are added, so the getToolBarPanel() calls
    		// inside this block return the same panel instead of recursing. Every lazy getter
    		// below follows this pattern.
    		if (toolBarPanel == null)
    		{
    			toolBarPanel = new JPanel();
    			toolBarPanel.setLayout(new GridBagLayout());
    			toolBarPanel.setBackground(PCRDefaults.backgroundColor);
    			
    			GridBagConstraints gc = new GridBagConstraints();
        	    gc.fill = GridBagConstraints.HORIZONTAL;
          	    int gridy = 0;
          	    gc.gridx = 0;
          	    gc.gridy = gridy;
          	    // With horizontal fill and weight, the toolbar stretches across the row. The
          	    // version label, when shown, goes in the next cell, anchored east with a right
          	    // inset of 8.
          	    gc.weightx = 0.90;
        	    getToolBarPanel().add(getToolBar(), gc);  	 
        	    if (study.displayZPCRVersion())
        	    {
              	    gc.gridx = 1;
              	    gc.gridy = gridy;
              	    gc.anchor = GridBagConstraints.EAST;
              	    gc.fill  =  GridBagConstraints.NONE;
              	    gc.insets = new Insets(0, 0, 0, 8);
              	    gc.weighty = 0.10;
              	    getToolBarPanel().add(getVersion(), gc);
        	    }
    		}
    	}
    	catch(java.lang.Throwable ivjExc) 
    	{
    		handleException(ivjExc);
    	}
    	
		return toolBarPanel;
	}
    
	/**
	 * This method initializes toolBar of the main window	
	 * 	
	 * @return JToolBar		
	 */
	private JToolBar getToolBar() 
	{
		try
		{
			// The toolBar field is inherited; the Return and Help buttons are added in that order.
			if (toolBar == null) 
			{
				toolBar = new JToolBar();
				toolBar.setFloatable(false);
				toolBar.add(getReturnButton());
				toolBar.add(getHelpButton());
				toolBar.setBackground(PCRDefaults.backgroundColor);
			}
		}
		catch(java.lang.Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
		
		return toolBar;
	}	
	
	/**
	 * This method initializes middlePanel	
	 * 	
	 * @return JPanel		
	 */    
    private JPanel getMiddlePanel() 
    {
    	try
    	{
    		if (middlePanel == null)
    		{
    			middlePanel = new JPanel();
    			middlePanel.setLayout(new GridBagLayout());
    			middlePanel.setBackground(PCRDefaults.backgroundColor);
    			
    			GridBagConstraints gc = new GridBagConstraints();
        	    gc.fill = GridBagConstraints.HORIZONTAL;
          	    int gridy = 0;
          	    
          	    gc.gridx = 0;
        	    gc.gridy = gridy;
          
    			gc.weightx = 1.0;
        	    getMiddlePanel().add(getTitlePanel(), gc);
        	    
        	    gridy += 1;
            	gc.gridx = 0;
         	    gc.gridy = gridy;
               	// Only the table row gets weighty 1.0, so extra vertical space goes to the scroll
               	// pane, and BOTH fill lets it grow in both directions.
               	gc.fill  =  GridBagConstraints.BOTH;
           		gc.weighty = 1.0;
    	        gc.insets = new Insets(4, 4, 0, 4);
        	    getMiddlePanel().add(getScrollPane(), gc);
            	    
        	    gridy += 1;
        	    gc.gridx = 0;
        	    gc.gridy = gridy;
        	    gc.anchor = GridBagConstraints.WEST;
             	gc.fill = GridBagConstraints.HORIZONTAL;
            	gc.insets = new Insets(0, 0, 0, 4);
            	// The disclaimer row gets a small vertical weight and stays anchored to the west.
            	gc.weighty = 0.1;
            	getMiddlePanel().add(getDisclaimerPanel(), gc);
    		}
    	}
    	catch(java.lang.Throwable ivjExc) 
    	{
    		handleException(ivjExc);
    	}
    	
		return middlePanel;
	}

	/**
	 * This method initializes titlePanel	
	 * 	
	 * @return JPanel		
	 */    
    protected JPanel getTitlePanel() 
    {
    	StringBuffer str;
    	
    	try
    	{
    		if (titlePanel == null)
    		{
    	        CPSData cpsData;
    	        LPARHostDetail currentHost, alternateHost;
    	        // These locals shadow the lpCurrent and lpAlternate fields and are looked up again
    	        // by name through lpConfigurations.
    	        LPARConfig lpCurrent;
    	        LPARConfig lpAlternate;
 
    	        cpsData = study.getCPSData();								            		
    			lpCurrent = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[0]));
    			currentHost = lpCurrent.lpHost();
    			lpAlternate = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[1]));
    			alternateHost = lpAlternate.lpHost();
    			
     		   	str  = new StringBuffer();
     		   	
     		   	// Sets the inherited smt flag when either configuration has SMT enabled in any
     		   	// partition. getDisclaimerPanel later passes this flag to its message, so this
     		   	// panel must be built first.
     		   	smt = lpCurrent.isSMTEnabledForAtLeastOnePartition() || lpAlternate.isSMTEnabledForAtLeastOnePartition();    
     		   	
    			titlePanel = new JPanel();
    			titlePanel.setLayout(new GridBagLayout());
    			titlePanel.setBackground(PCRDefaults.backgroundColor);
    			
    			GridBagConstraints gc = new GridBagConstraints();
        	    gc.fill = GridBagConstraints.NONE ;
          	    // gridy advances only after a row is actually added, so optional rows leave no
          	    // gaps in the grid.
          	    int gridy = 0;
          	    
          	    // The confidentiality label becomes the first row only when the CPS data carries
          	    // the confidential flag.
          	    if (cpsData.isIBMConfidential())
          	    {
              	    gc.gridx = 0;
              	    gc.gridy = gridy;
              	    gc.insets = new Insets(4, 4, 4, 4);
            	    getTitlePanel().add(getConfidential(), gc);	
            	     
            	    gridy += 1;
          	    }
 	         	    
         	    gc.gridx = 0;
         	    gc.gridy = gridy;
         	    gc.insets = new Insets(4, 4, 0, 4);
   	    		str.append("<html><font size=+0><b>"); 
  		        str.append("<b>Margin-of-Error Consideration</b></font></html>");            				           	
         	    getTitlePanel().add(new JLabel(str.toString()), gc);
  	           	
        	    gridy += 1;
         	    str.setLength(0);
         	    
          	    gc.gridx = 0;
           	   	gc.gridy = gridy;
           	   	gc.insets = new Insets(4, 4, 4, 4);
     	    	str.append("<html><font size=+0><b>"); 
     	    	// The subtitle follows the view: "Partition Minimum Capacity" when byPartition is
     	    	// true, otherwise "LPAR Host Capacity".
     	    	str.append(byPartition ? "Partition Minimum Capacity" : "LPAR Host Capacity");             	    	         			            				           	
    		        str.append("</b></font></html>");        		         		     	           	
            	getTitlePanel().add(new JLabel(str.toString()), gc);
        				           	
         		gridy += 1;
          	    gc.gridx = 0;
          	    gc.gridy = gridy;
            	gc.anchor = GridBagConstraints.CENTER;
            	gc.insets = new Insets(0, 0,  0, 0);
         	    getTitlePanel().add(getStudyInformation(), gc);
  	           	
        	    gridy += 1;

        	    // A configuration's name and description row appears only when its description is
        	    // non-empty, because configurationDescription returns null for an empty one.
        	    if(configurationDescription(configurationNames[0]) != null)
        		{
                	gc.gridx = 0;
                	gc.gridy = gridy;
                	gc.anchor = GridBagConstraints.CENTER;
                	gc.insets = new Insets(0, 0, 0, 0);
                	getTitlePanel().add(getConfigurationInformation(0), gc);
                	gridy += 1; 
        		}
     		           	  
         	    if(configurationDescription(configurationNames[1]) != null)
    			{
            			gc.gridx = 0;
                		gc.gridy = gridy;
                	    gc.anchor = GridBagConstraints.CENTER;
                	    gc.insets = new Insets(0, 0, 0, 0);
                	    getTitlePanel().add(getConfigurationInformation(1), gc);
                    	gridy += 1; 
    			}
           		           	
          	    gc.gridx = 0;
          	    gc.gridy = gridy;
            	gc.insets = new Insets(0, 0, 0, 0);
         	    getTitlePanel().add(getActiveRefCPU(), gc);
         	   	
      		    gridy += 1;
               	// The dispatching warning row is added when either host reports hiperDispatchOn.
               	// It is the last row, so gridy needs no further increment.
               	if (currentHost.hiperDispatchOn() || alternateHost.hiperDispatchOn())
                {
               		gc.gridx = 0;
               		gc.gridy = gridy;
                	gc.insets = new Insets(0, 0, 2, 0);
             	    getTitlePanel().add(gettxtHD(), gc);
                }
    		}
    	}
    	catch(java.lang.Throwable ivjExc) 
    	{
    		handleException(ivjExc);
    	}
    	
		return titlePanel;
	}

	/**
	 * This method initializes scrollPane	
	 * 	
	 * @return JScrollPane	
	 */    

	private JScrollPane getScrollPane() 
	{
		try
		{
			if (scrollPane == null) 
			{
				scrollPane = new JScrollPane();
				scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				// The viewport holds only the table that byPartition selects; the other table is
				// never built.
				scrollPane.setViewportView(byPartition ? getPartitionCapacityRangeTable() : getPoolCapacityRangeTable());
				// Width follows the chosen table's preferred width, while height is fixed: 245 for
				// the partition view and 168 for the pool view. Each table getter call here reuses
				// the cached table but reapplies its sizing.
				scrollPane.setPreferredSize(new Dimension(byPartition ? getPartitionCapacityRangeTable().getPreferredSize().width : getPoolCapacityRangeTable().getPreferredSize().width, byPartition ? 245 : 168));
			}
		}
		catch(java.lang.Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
		return scrollPane;
	}    
	
	/**
	 * This method initializes disclaimerPanel	
	 * 	
	 * @return JPanel	
	 */    

	private JPanel getDisclaimerPanel() 
	{
		try
		{
			if (disclaimerPanel == null) 
			{
				disclaimerPanel = new JPanel();
				disclaimerPanel.setLayout(new GridBagLayout());
				disclaimerPanel.setBackground(PCRDefaults.backgroundColor);

				GridBagConstraints gc = new GridBagConstraints();
				gc.gridx = 0;
				gc.gridy = 0;
				gc.anchor = GridBagConstraints.CENTER;
				gc.insets = new Insets(0, 10, 0, 10);
				// Shows the full legal disclaimers when the study asks for them, otherwise the
				// shorter comparison notice; both take the smt flag set in getTitlePanel.
				getDisclaimerPanel().add(study.displayLegalDisclaimers() ? Messages.legalDisclaimersLPAR(smt) 
						: Messages.capacityComparisonLPARNotice(smt), gc);
			}
		}
		catch(java.lang.Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
				
		return disclaimerPanel;
	}
	
	/**
	 * This method initializes returnButton	
	 * 	
	 * @return JButton		
	 */    

	private JButton getReturnButton() 
	{
		try
		{
			if (returnButton == null) 
			{
				returnButton = new JButton();
				returnButton.setIcon(new ImageIcon(getClass().getResource("/Return.png")));
				returnButton.setText("");
				returnButton.setBackground(PCRDefaults.backgroundColor);
				returnButton.setMargin(new Insets(0, 0, 0, 0));
				returnButton.setVerticalTextPosition(AbstractButton.BOTTOM);
				returnButton.setToolTipText("Return");
							
				// ButtonListener matches on this action command, and closeWindow reaches the same
				// path through doClick.
				returnButton.setActionCommand("pbReturn");
				returnButton.addActionListener(new ButtonListener());
			}
		}
		catch(java.lang.Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
		
		return returnButton;
	}
    /**
     * This method initializes helpButton	
     * 	
     * @return JButton	
     */    

    private JButton getHelpButton() 
	{
		try
		{
			if (helpButton == null)
			{
				helpButton = new JButton();
				helpButton.setIcon(new ImageIcon(this.getClass().getResource("/Help.png")));
				helpButton.setText("");
				helpButton.setBackground(PCRDefaults.backgroundColor);
				helpButton.setMargin(new Insets(0, 0, 0, 0));
				helpButton.setVerticalTextPosition(AbstractButton.BOTTOM);
				// No listener is attached here; enableHelpComponents registers the help action on
				// this button.
				helpButton.setToolTipText("Context sensitive help");				
			}
		}
		catch(java.lang.Throwable ivjExc)
		{
			handleException(ivjExc);
		}

		return helpButton;
	}

	private JTable getPoolCapacityRangeTable() 
	{
		StringBuffer str;
	  	// One alignment entry per column of the six-column pool table, all centered horizontally
	  	// and marked 'B' vertically.
	  	char    horizontalAlignment[] = {'C', 'C', 'C', 'C', 'C','C'};   	  
	    char    verticalAlignment[] = {'B', 'B', 'B','B', 'B', 'B'};    	  	    	
	    
    	str = new StringBuffer(); 
 		  	
  		// The table and its model are built only once, but the selection, autosizing and viewport
  		// settings after this block run on every call.
  		if (poolCapacityRangeTable == null)
  		{
  			try
  			{
  				poolCapacityRangeTable = new JTable();
  				// The model receives the table and both configuration names; the column indices
  				// used below assume six columns.
  				cdPool =  new LPARPoolCapacityRangeTableModel(study, poolCapacityRangeTable, configurationNames); 
   				// Overwrites the static tca before the header that uses it is created.
   				tca = new TableColumnHeaderAttributes(poolBackgrounds, horizontalAlignment, verticalAlignment);

  				poolCapacityRangeTable.setModel(cdPool);
           		poolCapacityRangeTable.setShowGrid(false);
          	   	poolCapacityRangeTable.setIntercellSpacing(new Dimension(0, 0));		
           	   	
           		TableColumnModel tcm = poolCapacityRangeTable.getColumnModel();           	
        		// The custom header replaces the default one so that grouped headers can be
        		// stacked above the columns.
        		TableColumnHeader th = new TableColumnHeader(tcm, tca, true);
        		poolCapacityRangeTable.setTableHeader(th);
        		
        		HeaderDetail projected   = new HeaderDetail("<html><b>Projected</b></html>", PCRDefaults.lightBlueBackground); 
        		// Column 1 sits under a "Projected" group that belongs to the current
        		// configuration.
        		projected.add(tcm.getColumn(1));  
        		
        		lpHost = lpCurrent.lpHost();
         		ImageIcon configurationIcon = lpCurrent.configurationICON();
 					 		
            	str.append("<html><CENTER><b>");  				           	
           		// A host in power-savings view gets a "* " prefix on its configuration title;
           		// getStatusMsg1 shows its message under the same condition.
           		str.append(lpHost.powerSavingsView() ? "* " + lpCurrent.configurationName() : lpCurrent.configurationName());  				           	
            	str.append("</b></font></CENTER></html"); 			
           
            	HeaderDetail config1;
            	// A configuration with any boosted partition gets a light red header instead of
            	// the darker blue, matching the boost lines in the status bar.
            	if (!lpCurrent.anyPartitionBoosted()) {
                	config1 = new HeaderDetail(str.toString(), PCRDefaults.darkerBlueBackground, configurationIcon);
            	} else {
                	config1 = new HeaderDetail(str.toString(),PCRDefaults.lightRedBackground, configurationIcon);
            	}
           
        		// Current configuration group: column 0 plus the Projected group over column 1.
        		// The alternate group below holds Projected over columns 2 and 3 and the
        		// margin-adjusted group over columns 4 and 5.
        		config1.add(tcm.getColumn(0));  
  				config1.add(projected);
        		// Cleared so the same buffer can build the alternate configuration's title.
        		str.setLength(0); 
 
        		lpHost = lpAlternate.lpHost();
         		configurationIcon = lpAlternate.configurationICON();
         		
 				str.append("<html><CENTER><b>");
 				str.append(lpHost.powerSavingsView() ? "* " + lpAlternate.configurationName() : lpAlternate.configurationName());
 				str.append("</b></font></CENTER></html"); 
 				
        		HeaderDetail projectedRange = new HeaderDetail("<html><b>Projected</b></html>", PCRDefaults.lightBlueBackground); 
        		projectedRange.add(tcm.getColumn(2));
        		projectedRange.add(tcm.getColumn(3));
        		
        		// The initial title uses 5%; SpinnerListener builds the same title from its
        		// spinner's value instead.
        		marginOfError = defaultMarginOfError.replaceAll("%p", "5%");
        		projectedAdjustedRange = new HeaderDetail(marginOfError, PCRDefaults.lightBlueBackground); 
 				projectedAdjustedRange.add(tcm.getColumn(4));
 				projectedAdjustedRange.add(tcm.getColumn(5));	

         		HeaderDetail config2;
            	if (!lpAlternate.anyPartitionBoosted()) {
                	config2 = new HeaderDetail(str.toString(), PCRDefaults.darkerBlueBackground, configurationIcon);
            	} else {
                	config2 = new HeaderDetail(str.toString(),PCRDefaults.lightRedBackground, configurationIcon);
            	}
         		
        		config2.add(projectedRange);
        		config2.add(projectedAdjustedRange);
        		
        		TableColumnHeader header = (TableColumnHeader) poolCapacityRangeTable.getTableHeader(); 
                // Groups are added current first and alternate second, matching the left-to-right
                // column order.
                header.addColumnHeader(config1);
                header.addColumnHeader(config2);
        		
        		
       		    int count = poolCapacityRangeTable.getColumnCount();
        		
        		// Column 0 gets black text; columns 1, 2 and 4 get red; columns 3 and 5 get blue;
        		// all use the light blue background.
        		for (int i = 0; i < count; i++)
 				{
 					TableColumn tc = tcm.getColumn(i);
 					if (i == 0)
 					{
 		   		        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.black, true)); 					    
  					}
    				else if (i==1)
    				{
    		   		    tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true));
     				}	 
    				else if ((i==3) || (i==5)) 
    				{
    			   		tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.blue, true));	
    				}
    				else
    				{    				
     	   		        tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true));
 					} 
 				}
        }
            
  				catch(java.lang.Throwable ivjExc) 
  				{
		            handleException(ivjExc);
  				}
  			}
  		
  		poolCapacityRangeTable.setRowSelectionAllowed(false);
   		// Runs on every call. Autosizing comes before the viewport size is set, so the viewport
   		// matches the sized table.
   		JTableColumnAutoSizer.autoSizeColumns(poolCapacityRangeTable, 10);	
  		poolCapacityRangeTable.setPreferredScrollableViewportSize(poolCapacityRangeTable.getPreferredSize());
  		
    	return poolCapacityRangeTable;
    }

	private JTable getPartitionCapacityRangeTable() {
		// srb, set in the constructor when either configuration has a boosted partition, selects
		// the layout with the extra leading column.
		if (!srb) {
	    	return getPartitionCapacityRangeTableWithoutSRB();
		}
		return getPartitionCapacityRangeTableWithSRB();
	}	
		
	private JTable getPartitionCapacityRangeTableWithoutSRB() 
		{
		StringBuffer str;
	  	// Eleven alignment entries for the non-boost partition layout, whose header groups below
	  	// use column indices 0 to 8.
	  	char    horizontalAlignment[] = {'C', 'C', 'C', 'C', 'C','C', 'C', 'C', 'C', 'C', 'C'};   	  
	    char    verticalAlignment[] = {'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B'};    	  	    	
	    
    	str = new StringBuffer(); 
 		  	
  		if (partitionCapacityRangeTable == null)
  		{
  			try
  			{
  				partitionCapacityRangeTable = new JTable();
  				cdPartition =  new LPARPartitionCapacityRangeTableModel(study, partitionCapacityRangeTable, configurationNames); 
   				tca = new TableColumnHeaderAttributes(partitionBackgrounds, horizontalAlignment, verticalAlignment);

  				partitionCapacityRangeTable.setModel(cdPartition);
          	   	partitionCapacityRangeTable.setIntercellSpacing(new Dimension(0, 0));		
           	   	
           		TableColumnModel tcm = partitionCapacityRangeTable.getColumnModel();
        		TableColumnHeader th = new TableColumnHeader(tcm, tca, true);
        		partitionCapacityRangeTable.setTableHeader(th);
        		

        		// Columns 0 to 3 are grouped as partition identification; together with Projected
        		// over column 4 they form the current configuration's group.
        		HeaderDetail pi   = new HeaderDetail("<html><b>Partition Identification</b></html>", PCRDefaults.lightBlueBackground); 
        		pi.add(tcm.getColumn(0));
        		pi.add(tcm.getColumn(1));
        		pi.add(tcm.getColumn(2));
        		pi.add(tcm.getColumn(3));
        		
        		HeaderDetail projected   = new HeaderDetail("<html><b>Projected</b></html>", PCRDefaults.lightBlueBackground); 
        		projected.add(tcm.getColumn(4));  
        		
        		lpHost = lpCurrent.lpHost();
         		ImageIcon configurationIcon = lpCurrent.configurationICON();
 					 		
            	str.append("<html><CENTER><b>");  				           	
           		str.append(lpHost.powerSavingsView() ? "* " + lpCurrent.configurationName() : lpCurrent.configurationName());  				           	
            	str.append("</b></font></CENTER></html"); 			

            	// Always darker blue, since this layout is used only when srb is false and so
            	// neither configuration has a boosted partition.
            	HeaderDetail config1 = new HeaderDetail(str.toString(), PCRDefaults.darkerBlueBackground, configurationIcon);
         		config1.add(pi);
  				config1.add(projected);
  				
  				HeaderDetail projectedRange = new HeaderDetail("<html><b>Projected</b></html>", PCRDefaults.lightBlueBackground); 
        		// Alternate group: Projected over columns 5 and 6, and the margin-adjusted group
        		// over columns 7 and 8.
        		projectedRange.add(tcm.getColumn(5));
        		projectedRange.add(tcm.getColumn(6));
 				
        		str.setLength(0); 
 				lpHost = lpAlternate.lpHost();
         		configurationIcon = lpAlternate.configurationICON();
         		
 				str.append("<html><CENTER><b>");
 				str.append(lpHost.powerSavingsView() ? "* " + lpAlternate.configurationName() : lpAlternate.configurationName());
 				str.append("</font></CENTER></html"); 
 				
 				marginOfError = defaultMarginOfError.replaceAll("%p", "5%");
 		        projectedAdjustedRange = new HeaderDetail(marginOfError, PCRDefaults.lightBlueBackground); 
 				projectedAdjustedRange.add(tcm.getColumn(7));	
 				projectedAdjustedRange.add(tcm.getColumn(8));	
         		HeaderDetail config2 = new HeaderDetail(str.toString(), PCRDefaults.darkerBlueBackground, configurationIcon);
         		config2.add(projectedRange);
        		config2.add(projectedAdjustedRange);
        		
        		TableColumnHeader header = (TableColumnHeader) partitionCapacityRangeTable.getTableHeader(); 
                header.addColumnHeader(config1);
                header.addColumnHeader(config2);

        		
      		    int count = partitionCapacityRangeTable.getColumnCount();
        		
        		// Columns 0 to 3 use the plain renderer, columns 4, 5 and 7 red text, and columns
        		// 6 and 8 blue text; any column past 8 keeps the table's default renderer.
        		for (int i = 0; i < count; i++)
 				{
 					TableColumn tc = tcm.getColumn(i);
 					if (i == 0)
    				{
 		   	   		    tc.setCellRenderer(new TextCellRenderer(true));
    				}
 					else if (i == 1)
    				{
    		   	   		tc.setCellRenderer(new TextCellRenderer(true));    				
    				}
					else if (i == 2)
					{
		   	   		    tc.setCellRenderer(new TextCellRenderer(true));    				
					}
					else if (i == 3)
					{
		   	   		    tc.setCellRenderer(new TextCellRenderer(true));    				
					}
 					else if (i == 4)
    				{
    		   	   		tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true)); 
    				}
					else if ((i == 5) || (i == 7))
    				{
    		   	   		tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true)); 
    				}
					else if ((i == 6) || (i == 8))
    				{
    		   	   		tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.blue, true)); 
    				}
 				}
        }
            
  				catch(java.lang.Throwable ivjExc) 
  				{
		            handleException(ivjExc);
  				}
  			}
  		
  		partitionCapacityRangeTable.setRowSelectionAllowed(false);
  		JTableColumnAutoSizer.autoSizeColumns(partitionCapacityRangeTable, 10);	

  		partitionCapacityRangeTable.setPreferredScrollableViewportSize(partitionCapacityRangeTable.getPreferredSize());
  		
    	return partitionCapacityRangeTable;
    }
	
	private JTable getPartitionCapacityRangeTableWithSRB() 
	{
	StringBuffer str;
  	// Twelve alignment entries for the boost layout, which shifts every group one column to the
  	// right of the non-boost layout.
  	char    horizontalAlignment[] = {'C', 'C', 'C', 'C', 'C','C', 'C', 'C', 'C', 'C', 'C','C'};   	  
    char    verticalAlignment[] = {'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B', 'B','B'};    	  	    	
    
	str = new StringBuffer(); 
		  	
		if (partitionCapacityRangeTable == null)
		{
			try
			{
				partitionCapacityRangeTable = new JTable();
				cdPartition =  new LPARPartitionCapacityRangeTableModel(study, partitionCapacityRangeTable, configurationNames); 
				tca = new TableColumnHeaderAttributes(partitionBackgroundsWithSRB, horizontalAlignment, verticalAlignment);

				partitionCapacityRangeTable.setModel(cdPartition);
       	   	partitionCapacityRangeTable.setIntercellSpacing(new Dimension(0, 0));		
       	   	
       		TableColumnModel tcm = partitionCapacityRangeTable.getColumnModel();
    		TableColumnHeader th = new TableColumnHeader(tcm, tca, true);
    		partitionCapacityRangeTable.setTableHeader(th);
    		
   
    		HeaderDetail pi   = new HeaderDetail("<html><b>Partition Identification</b></html>", PCRDefaults.lightBlueBackground); 
    		// Column 0 sits outside every header group. Partition identification covers columns 1
    		// to 4, and Projected covers column 5.
    		pi.add(tcm.getColumn(1));
    		pi.add(tcm.getColumn(2));
    		pi.add(tcm.getColumn(3));
    		pi.add(tcm.getColumn(4));
    		
    		HeaderDetail projected   = new HeaderDetail("<html><b>Projected</b></html>", PCRDefaults.lightBlueBackground); 
    		projected.add(tcm.getColumn(5));  
    		
    		lpHost = lpCurrent.lpHost();
     		ImageIcon configurationIcon = lpCurrent.configurationICON();
 					 		
        	str.append("<html><CENTER><b>");  				           	
       		str.append(lpHost.powerSavingsView() ? "* " + lpCurrent.configurationName() : lpCurrent.configurationName());  				           	
        	str.append("</b></font></CENTER></html"); 			

        	HeaderDetail config1;
        	// Unlike the non-boost layout, each configuration's header turns light red when that
        	// configuration has a boosted partition.
        	if (!lpCurrent.anyPartitionBoosted()) {
            	config1 = new HeaderDetail(str.toString(), PCRDefaults.darkerBlueBackground, configurationIcon);
        	} else {
            	config1 = new HeaderDetail(str.toString(),PCRDefaults.lightRedBackground, configurationIcon);
        	}
        	
     		config1.add(pi);
				config1.add(projected);
				
				HeaderDetail projectedRange = new HeaderDetail("<html><b>Projected</b></html>", PCRDefaults.lightBlueBackground); 
    		// Alternate group: Projected over columns 6 and 7, and the margin-adjusted group over
    		// columns 8 and 9.
    		projectedRange.add(tcm.getColumn(6));
    		projectedRange.add(tcm.getColumn(7));
				
    		str.setLength(0); 
				lpHost = lpAlternate.lpHost();
     		configurationIcon = lpAlternate.configurationICON();
     		
				str.append("<html><CENTER><b>");
				str.append(lpHost.powerSavingsView() ? "* " + lpAlternate.configurationName() : lpAlternate.configurationName());
				str.append("</font></CENTER></html"); 
				
				marginOfError = defaultMarginOfError.replaceAll("%p", "5%");
		        projectedAdjustedRange = new HeaderDetail(marginOfError, PCRDefaults.lightBlueBackground); 
		        projectedAdjustedRange.add(tcm.getColumn(8));	
		        projectedAdjustedRange.add(tcm.getColumn(9));	
	
	         	HeaderDetail config2;
	        	if (!lpAlternate.anyPartitionBoosted()) {
	            	config2 = new HeaderDetail(str.toString(), PCRDefaults.darkerBlueBackground, configurationIcon);
	        	} else {
	            	config2 = new HeaderDetail(str.toString(),PCRDefaults.lightRedBackground, configurationIcon);
	        	}
			        		
	     		config2.add(projectedRange);
	    		config2.add(projectedAdjustedRange);
    		
    		TableColumnHeader header = (TableColumnHeader) partitionCapacityRangeTable.getTableHeader(); 
            header.addColumnHeader(config1);
            header.addColumnHeader(config2);

    		
  		    int count = partitionCapacityRangeTable.getColumnCount();
    		
    		// Columns 0 to 4 use the plain renderer, columns 5, 6 and 8 red text, and columns 7
    		// and 9 blue text; any later column keeps the default renderer.
    		for (int i = 0; i < count; i++)
				{
					TableColumn tc = tcm.getColumn(i);
					if (i == 0)
					{
		   	   		    tc.setCellRenderer(new TextCellRenderer(true));
					}  
 					else if (i == 1)
 					{
 		   	   		    tc.setCellRenderer(new TextCellRenderer(true));
 					}
 					else if (i == 2)
					{
		   	   		    tc.setCellRenderer(new TextCellRenderer(true));    				
					}
					else if (i == 3)
					{
		   	   		    tc.setCellRenderer(new TextCellRenderer(true));    				
					}
					else if (i == 4)
					{
		   	   		    tc.setCellRenderer(new TextCellRenderer(true));    				
					}
 					else if (i == 5)
    				{
    		   	   		tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true)); 
    				}
					else if ((i == 6) || (i == 8))
    				{
    		   	   		tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.red, true)); 
    				}
					else if ((i == 7) || (i == 9))
    				{
    		   	   		tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground, Color.blue, true)); 
    				}
				}
    }
        
				catch(java.lang.Throwable ivjExc) 
				{
		            handleException(ivjExc);
				}
			}
		
		partitionCapacityRangeTable.setRowSelectionAllowed(false);
		JTableColumnAutoSizer.autoSizeColumns(partitionCapacityRangeTable, 10);	

		partitionCapacityRangeTable.setPreferredScrollableViewportSize(partitionCapacityRangeTable.getPreferredSize());
		
  	return partitionCapacityRangeTable;
  }
		
    /**
     * This method initializes txtRefCPU   
     *    
     * @return JLabel	
     */
    
    private JLabel getActiveRefCPU() 
    {
    	if (txtRefCPU == null) 
        {
    		
    		ReferenceProcessorDetail rd;
    		Processors processors;
    		StringBuffer str;
    		
    	   	try 
        	{
    	   		processors = study.getProcessors();
    	   		// The reference processor detail comes from the study's processors, and its name,
    	   		// scaling factor text and metric make up the label.
    	   		rd = processors.siReferenceProcessor(10);
    	   		
   				str = new StringBuffer();    		
    			String scalingMetric = rd.getScalingMetric();
    			String processor = rd.processorName();
    		
    			// The label exists before its text is built. If building fails, for instance when
    			// the metric is shorter than three characters and substring throws, the window
    			// shows an empty label and the error is only printed.
    			txtRefCPU = new JLabel();
    		
       	      	// With processor P, factor text F and metric M, the text reads "Capacity basis: P
       	      	// @ F  M for a shared single-partition configuration" in small red type.
       	      	str.append("<html><font size=-1 color=red>");
        	    str.append("Capacity basis: ");
        	    str.append(processor);
        	    str.append(" @ ");
        	    str.append(rd.scalingFactorText());
       	      	if (!scalingMetric.substring(0, 3).equals("{IT")) // Show the scaling metric unless it starts with "{IT"
            	{
           		    str.append("  " + scalingMetric);
           		}
                str.append(" for a shared single-partition configuration");
                str.append("</font></html>");
    			txtRefCPU.setText(str.toString());        	      	
         	} 
         	catch (Throwable exception) 
         	{
        		handleException(exception);
     	   }
        }
        return txtRefCPU;  
    }
 
    /**
     * This method initializes txtStudyInformation   
     *    
     * @return JLabel	
     */
 
    private JLabel getStudyInformation() 
    {
    	StringBuffer str;
    	
    	if (txtStudyInformation == null) 
        {
           	try 
           	{
        	   	str  = new StringBuffer();
        		txtStudyInformation = new JLabel();
    	      	String studyID = study.studyID();
        		     		
        		// A null study ID leaves the label empty, but the label is still added to the
        		// title panel.
        		if (studyID != null)
        		{
        		     str.append("Study ID: "); 
        	    	 str.append(study.studyID());	    	        	
        		}
          		txtStudyInformation.setForeground(PCRDefaults.brown);
    	        txtStudyInformation.setText(str.toString());
    		} 
            catch (Throwable exception) 
            {
                handleException(exception);
            }
        }
        return txtStudyInformation;  
    }
    
    private JLabel gettxtHD() 
    {
    	StringBuffer str;
			
			if (txtHD == null) 
			{
    			str = new StringBuffer();
	    		
			    try 
    		    {
		    		txtHD = new JLabel();
					
		    		str.append("<html><font size=-1 color=red>");
		    		// Only the first entry of the warning message array is shown.
		    		str.append(Messages.lsprHiperDispatchWarning[0]);
		    		str.append("</font></html>");
			        txtHD.setText(str.toString());
			        txtHD.setBackground(PCRDefaults.backgroundColor);
				} 
				catch (Throwable exception) 
				{
					handleException(exception);
				}
			}
			
        return txtHD;  
    }

 
     
    private String topLevelConfigName(String configName)
    {
        // Expects names shaped like "<html>NAME<br>&ensp;detail". The first split keeps
        // "<html>NAME" and the second keeps "NAME". A name without "<br>&ensp;" still works, but a
        // name without "<html>" throws ArrayIndexOutOfBoundsException.
        return configName.split("<br>&ensp;")[0].split("<html>")[1];
    }
    
    /**
     * Creates a label with a configuration's name and description   
     *    
     * @return JLabel	
     */
  private JLabel getConfigurationInformation(int index) 
    {
    	
        	StringBuffer str;
        	JLabel configInfo;
          		
        	str           = new StringBuffer();    		
    		configInfo = new JLabel();
			// For example, "<html>Base<br>&ensp;x" with description "Test" gives "Base: Test", and
			// with no description it gives just "Base".
			str.append(topLevelConfigName(configurationNames[index]));
 			str.append(configurationDescription(configurationNames[index]) != null ? ": " + configurationDescription(configurationNames[index]) : "");
     		configInfo.setForeground(PCRDefaults.brown);
        	configInfo.setText(str.toString());

        
        return configInfo;  
    }

    /**
     * This method initializes statusBarPane	
     * 	
     * @return JPanel		
     */    
    private JPanel getStatusBarPane() 
    {
        // JPanel that holds the status bar messages of the window
        
        try
        {
        	if (statusBarPane == null)
        	{
        	    // Status lines are decided from the configurations, looked up again by name.
        	    LPARConfig lpCurrent = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[0]));
        	    LPARConfig lpAlternate = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[1]));

        	    statusBarPane = new JPanel();
        	    statusBarPane.setLayout(new BoxLayout(statusBarPane, BoxLayout.Y_AXIS));
        		statusBarPane.setBackground(Color.white);
        		// The first label is always added, even when its text is empty.
        		statusBarPane.add(getStatusMsg1());
 				// The offload line appears once when either configuration reports a positive
 				// value.
 				if((lpCurrent.zaapZIIPOffloadLess100Percent() > 0)  || (lpAlternate.zaapZIIPOffloadLess100Percent() > 0))
				{
        			statusBarPane.add(getStatusMsg2());
				}
				// SMT lines and boost lines are decided per configuration, with the current
				// configuration's line before the alternate's.
				if (lpCurrent.isSMTEnabledForAtLeastOnePartition()) 
				{
					statusBarPane.add(getStatusMsg3());
				}	
				if (lpAlternate.isSMTEnabledForAtLeastOnePartition()) 
				{
					statusBarPane.add(getStatusMsg4());
				}
				if (lpCurrent.anyPartitionBoosted()) 
				{
					statusBarPane.add(getStatusMsg5());
				}
				if (lpAlternate.anyPartitionBoosted()) 
				{
					statusBarPane.add(getStatusMsg6());
				}

        	}
        }
		catch(java.lang.Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
        return statusBarPane;
    }
    
    private JLabel getStatusMsg1() 
    {
       	try 
    	{
    		if (txtStatusMsg1 == null) 
    		{
        	    LPARConfig lpCurrent = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[0]));
        	    LPARHostDetail currentHost = lpCurrent.lpHost();
        	    LPARConfig lpAlternate = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[1]));
        	    LPARHostDetail alternateHost = lpAlternate.lpHost();

       			txtStatusMsg1 = new JLabel();     			
       			txtStatusMsg1.setBorder(BorderFactory.createLoweredBevelBorder());
       			txtStatusMsg1.setBackground(Color.white);
       			// The text stays empty unless either host is in power-savings view; in that case
       			// it is the shared power-savings message.
       			txtStatusMsg1.setText(!( currentHost.powerSavingsView() || alternateHost.powerSavingsView()) ? "" :
				Messages.powerSavings(6)
   			);
        	}
         }
         catch (Throwable exception) 
         {
            handleException(exception);
         }
        return txtStatusMsg1;
    }    
    
    private JLabel getStatusMsg2() 
    {
        	try 
        	{
        		if (txtStatusMsg2 == null) 
        		{
           			txtStatusMsg2 = new JLabel();           			
           			txtStatusMsg2.setBorder(BorderFactory.createLoweredBevelBorder());  
           			txtStatusMsg2.setBackground(Color.white);
           			txtStatusMsg2.setForeground(PCRDefaults.brown);
           			txtStatusMsg2.setText(Messages.zaapZIIPOffloadMessages());	 
        		}
        	} 
            catch (Throwable exception) 
            {
                handleException(exception);
            }
        return txtStatusMsg2;
    }
 
    private JLabel getStatusMsg3() 
    {
        	try 
        	{
        		if (txtStatusMsg3 == null) 
        		{
           			txtStatusMsg3 = new JLabel();           			
           			txtStatusMsg3.setBorder(BorderFactory.createLoweredBevelBorder());
           			txtStatusMsg3.setBackground(Color.white);
           			txtStatusMsg3.setForeground(Color.black);
           			// Starts the sentence with the current configuration's bare name, taken from
           			// its HTML display name.
           			txtStatusMsg3.setText(topLevelConfigName(configurationNames[0]) + " Capacity Values include SMT Benefit for one or more zIIP and/or IFL partitions");
        		}
        	} 
            catch (Throwable exception) 
            {
                handleException(exception);
            }
        return txtStatusMsg3;
    }
    
    private JLabel getStatusMsg4() 
    {
       	try 
    	{
    		if (txtStatusMsg4 == null) 
    		{
       			txtStatusMsg4 = new JLabel();           			
       			txtStatusMsg4.setBorder(BorderFactory.createLoweredBevelBorder());
       			txtStatusMsg4.setBackground(Color.white);
           		txtStatusMsg4.setForeground(Color.black);
       			txtStatusMsg4.setText(topLevelConfigName(configurationNames[1]) + " Capacity Values include SMT Benefit for one or more zIIP and/or IFL partitions");
    		}
    	} 
        catch (Throwable exception) 
        {
            handleException(exception);
        }
    return txtStatusMsg4;
}

    private JLabel getStatusMsg5() {
        try {
          if (txtStatusMsg5 == null) {
            txtStatusMsg5 = new JLabel();
            txtStatusMsg5.setBorder(BorderFactory.createLoweredBevelBorder());
            txtStatusMsg5.setBackground(Color.white);
            txtStatusMsg5.setForeground(Color.black);

            // %configname is a marker that the next step replaces with the current configuration's
            // bare name. The text is HTML shown on a highlighted background.
            String message = "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black><b>%configname</b>&nbsp;has one or more partitions in <b>System Recovery Boost</b>. Don't use this configuration for a processor sizing.<font style=BACKGROUND-COLOR:#FFFFFF></font>"
                + "</html>";

            // replace substitutes the configuration name literally, so '$' and '\' in it are kept
            // as written.
            txtStatusMsg5.setText(message.replace("%configname", topLevelConfigName(configurationNames[0])));

          }
        } catch (Throwable exception) {
          handleException(exception);
        }
        return txtStatusMsg5;
      }

      private JLabel getStatusMsg6() {
          try {
            if (txtStatusMsg6 == null) {
              txtStatusMsg6 = new JLabel();
              txtStatusMsg6.setBorder(BorderFactory.createLoweredBevelBorder());
              txtStatusMsg6.setBackground(Color.white);
              txtStatusMsg6.setForeground(Color.black);

              String message = "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black><b>%configname</b>&nbsp;has one or more partitions in <b>System Recovery Boost</b>. Don't use this configuration for a processor sizing.<font style=BACKGROUND-COLOR:#FFFFFF></font>"
                  + "</html>";

              // Same message as getStatusMsg5, naming the alternate configuration instead.
              txtStatusMsg6.setText(message.replace("%configname", topLevelConfigName(configurationNames[1])));

            }
          } catch (Throwable exception) {
            handleException(exception);
          }
          return txtStatusMsg6;
        }

	private String configurationDescription(String configurationName)
	{
		String configurationKey;
		LPARConfig lpConfig;
		
		configurationKey = lpConfigurations.configurationKey(configurationName);
		lpConfig  = lpConfigurations.getLPARConfig(configurationKey);
		// Empty descriptions map to null, so callers can test with != null.
		return (lpConfig.configurationDescription().length() > 0 ? lpConfig.configurationDescription() : null);
	}
	
    public void propertyChange(PropertyChangeEvent pce)
    {
        // Only the event named for the comparison window's close shuts this window; every other
        // property change is ignored.
        if (pce.getPropertyName().equals("LPARConfigurationComparisonWindow:close"))
        {
            removeAllObservers();
            dispose();
        }
    }
    
    protected void handleException(Throwable exception) 
    {
        // Every builder in this class routes failures here, so an error only prints a stack trace
        // to standard output and the window goes on with whatever was built.
        exception.printStackTrace(System.out);
    }
    
    protected void enableHelpComponents() 
	{
    	if (byPartition)
    	{
			// The help topic follows the view. The key binding goes on the root pane and the click
			// action on the help button, which this call creates if needed.
			broker.enableHelpKey(getRootPane(), "Partition_MarginofError", helpSet);
			broker.enableHelpOnButton(getHelpButton(), "Partition_MarginofError", helpSet);    		
    	}
    	else
    	{
			broker.enableHelpKey(getRootPane(), "Host_MarginofError", helpSet);
			broker.enableHelpOnButton(getHelpButton(), "Host_MarginofError", helpSet);    		    		
    	}		
	}    

    private void removeAllObservers()
    {
        // Undoes the constructor's registration with the configurations collection. Each close
        // path calls this before dispose.
        lpConfigurations.deletePropertyChangeListener(this);
    }
    
    /**
     * Sets the title bar of this window
     */
    private void setTitleBar()
    {
        StringBuffer str;
        
        str = new StringBuffer();

        try 
		{
            // The title is fixed text, "Partition Margin-of-Error" or "Host Margin-of-Error", and
            // the catch rebuilds the same text.
            str.append(byPartition ? "Partition Margin-of-Error" : "Host Margin-of-Error");
		} 
		catch (Exception ex) 
		{
			str.setLength(0);
			str.append(byPartition ? "Partition Margin-of-Error" : "Host Margin-of-Error");			
		}
    	
    	setTitle(str.toString());
    }    
    
    protected void sizeWindow(JTable jt)
    { 
        Dimension tableSize = jt.getPreferredSize();
        // Pads both dimensions by 5% of the table width, rounded up, then adds a fixed allowance
        // for the view. For the pool view with an 800 by 200 table, width is 800 + 40 + 500 = 1340
        // and height is 200 + 40 + 370 = 610.
        int width = tableSize.width + (int)Math.ceil(tableSize.width * .05);
        int height = tableSize.height + (int)Math.ceil(tableSize.width * .05);
        if (!byPartition)
        {
        	width+=500;
        	height += 370;
        }
        else
        {
        	width+=425;
        	height += 350;   	
        }
        setSize(width, height);
    }

    /**
     * This method places the frame on the left side of the screen and
     * installs its close handlers.
     */

    private void centerWindow()
    {
        // fitToScreenDimensions and startFrameOnLeftSideOfScreen are inherited. Screens at least
        // 1280 wide get an offset argument of 10, and narrower ones get 0.
        Dimension frameSize = this.fitToScreenDimensions();

        if (screenSize.width >= 1280)
        {
            this.setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 10));
        }
        else
        {
            this.setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 0));
        }
        
        trackLocation();
        
        // Only the pool view is fixed-size; the partition view stays resizable.
        if (!byPartition)
        	setResizable(false);
        
        // Closing from the title bar deregisters before disposing, just as the Return button does.
        addWindowListener(new WindowAdapter()
        {
            public  void windowClosing(WindowEvent e)
            {
                removeAllObservers();
                dispose();
            }     
        });
        // Escape anywhere in the focused window runs the same deregister-and-dispose action.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke
                .getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");
        getRootPane().getActionMap().put("cancel-dialog", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                removeAllObservers();
                dispose();
            }
        });
    }
                 	
    /**
     * This method initializes this
     * 
     */
    private void initialize() 
    {
        try
        {
            // The content is built before pack so that pack sees the preferred sizes. Positioning
            // follows pack so it starts from the packed frame, and only then is the frame shown
            // and raised.
            setTitleBar();
            setContentPane(getJContentPane());
            pack();
            centerWindow();
            this.setVisible(true);
            this.toFront();
        }
        catch (Throwable exception)
        {
            handleException(exception);
        }
    }    
   
    protected void closeWindow()
	{
        // Reuses the Return button's listener. returnButton must already exist, which getToolBar
        // ensures during initialize.
        returnButton.doClick();
	}
	
	class ButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
    		String actionCmd;
    		
    		actionCmd = e.getActionCommand();
    		// Only the Return command is handled; it deregisters and disposes the frame.
    		if (actionCmd.equals("pbReturn"))
    		{
    			removeAllObservers();
    			dispose();
    		}
    	}
	}
	
	class SpinnerListener implements ChangeListener
	{
		public void stateChanged(ChangeEvent e)
		{
			JSpinner spinner = (JSpinner) e.getSource();
	        // Reacts only to the margin-of-error spinner, whose value must be a percent string
	        // such as "10%".
	        if (spinner.equals(spMarginOfErrorAdjust))
            {
                try
                {
                    
                	if (byPartition)
                	{
                		JTableHeader header = partitionCapacityRangeTable.getTableHeader();
                		// CPercent turns the spinner text into a float for the model, and the same
                		// text replaces %p in the header title, so "10%" gives "Projected minus
                		// 10%". The header is then repainted to show the new title.
                		cdPartition.setMarginOfErrorAdjust(CPercent.toFloat((String)spinner.getValue()));
                		marginOfError = defaultMarginOfError.replaceAll("%p", (String) spinner.getValue());
                		projectedAdjustedRange.setColumnTitle(marginOfError);
                		header.repaint();
                	}
                	else
                	{
                		JTableHeader header = poolCapacityRangeTable.getTableHeader();
                		cdPool.setMarginOfErrorAdjust(CPercent.toFloat((String)spinner.getValue()));
                		marginOfError = defaultMarginOfError.replaceAll("%p", (String) spinner.getValue());
                		projectedAdjustedRange.setColumnTitle(marginOfError);
                		header.repaint();
                	}
                   
               } catch (Exception exc) {}
            }
  			
		}
	}
	
    /**
     * Does nothing in this window.
     */
    public void closeBypass() {}

	}
