/*
 * Backs a Swing JTable that lists the logical partitions of one EDF interval so the user can
 * choose which ones to copy and adjust their SCP and workload. The constructor picks one of three
 * column layouts from the SMT and SRB flags, remaps the column index fields to match, loads the
 * interval's partitions, and orders them so that each GP row is followed by its associated rows.
 * getValueAt rebuilds a one-row buffer for the requested row, and it also renumbers partitions,
 * installs per-row combo editors, and styles the table's renderers. setJTable must therefore be
 * called before the table asks for any value. Edits go back into the EDFLPARDetail objects, can
 * re-estimate parked CPs for the interval, and then fire a full table refresh.
 */
package com.ibm.cpstools.zpcr.edf;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPWKLD;
import com.ibm.cpstools.zpcr.utils.BoolCellRenderer;
import com.ibm.cpstools.zpcr.utils.ComboEditor;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * This class is used to provide information to the JTable used by ZPCR to display Copy LPARs for this EDF dataset
 */

class EDFCopyPartitionsTableModel extends AbstractTableModel
{
	static final String copyright()
	{
		return "\n\n(C) Copyright Example Vendor 2002, 2025.\n\n";
	}
	
	/**
	 * Table whose renderers and editors getValueAt and its helpers reconfigure; it stays null
	 * until setJTable is called, and any render before then fails when a renderer is looked up.
	 */
	private JTable jt;
	
	// Used to manage the ZPCR Partition Data display
	
	private List<EDFLPARDetail> partitions = new ArrayList<EDFLPARDetail>();
	/**
	 * partitions holds every partition the EDF configuration returns for the interval.
	 * partitionsToDisplay is the ordered subset that becomes the table rows, so row indexes always
	 * refer to this list.
	 */
	private List<EDFLPARDetail> partitionsToDisplay = new ArrayList<EDFLPARDetail>();
	
	/**
	 * Interval key passed back to the EDF configuration for host lookup and for parked-CP
	 * estimation.
	 */
	private String interval;
	private LPARConfig lpConfig;
	private EDFLPARConfig	edfCFG; 
	/**
	 * Host detail for the interval, fetched once in the constructor and used for the SCP choices
	 * in the combo boxes.
	 */
	private EDFLPARHostDetail	lh;
	
	/**
	 * Set by any setValueAt call and never cleared here, so dataChanged() reports whether the user
	 * has edited anything since construction.
	 */
	private boolean dataChanged;
	private boolean errorInProgress;
	private boolean smt;
	private boolean srb;
	/**
	 * Pool-level switches read by getValueAt. The GP switch also covers zAAP and zIIP rows, and
	 * the IFL switch covers IFL rows only.
	 */
	private boolean showGPEstimatedParkedCPs = false;
	private boolean showIFLEstimatedParkedCPs = false;
	
	// Partition types: 0 = GP, 1 = IFL, 2 = ICF, 3 = zAAP, 4 = zIIP
	
	private int totalGPWeight;
	/**
	 * Sums of shared weight and counts of active, non-dedicated partitions for each pool. They are
	 * filled once by totalPartitionWeights and are the denominators for the Weight % column.
	 */
	private int totalZAAPWeight;
	private int totalZIIPWeight;
	private int totalIFLWeight;
	private int totalICFWeight;
	private int totalGPPartitions;
	private int totalZAAPPartitions;
	private int totalZIIPPartitions;
	private int totalIFLPartitions;
	private int totalICFPartitions;
	
	// Column names and table columns
	
	private final String columnNames[];
	
	/**
	 * Header set used whenever smt is false. It has no SMT Benefit and no SRB column, so it has 18
	 * columns (indexes 0 to 17).
	 */
	private final String withoutSMTColumnNames[] = {
			"<html><center>Copy<br>LP</br></center></html>",                  // 0    COPYLP
			"<html><center>LP<br>is<br>Active</br></center></html>",          // 1    ACTIVE
			"<html><center>LP<br>from<br>EDF</br></center></html>",        // 2    FROM_EDF
			"No.",                                                                          // 3   PARTITION_NUMBER
			"Type",                                                                         // 4    PARTITION_TYPE
			"<html>Name</html>",                                                          // 5    PARTITION_NAME
			 "SCP",                                                                              // 6     PARTITION_SCP
			"<html><center>Assigned<br>Workload</br></center></html>",         // 7     PARTITION_WORKLOAD
			"Mode",                                                                            // 8     PARTITION_MODE
			"<html><center>Total<br>LCPs</center></html>",                       // 9     PARTITION_LCPS
			"Weight",                                                                          // 10   PARTITION_WEIGHT
			"Weight %",                                                                    // 11    PARTITION_WEIGHT_PERCENT
			"INIT",                                                                             // 12    PARTITION_CAPPING
			"ABS",                                                                            // 13    PARTITION_ABS_CAPPING
			"<html><center>Is<br>Active</center></html>",                      // 14    PARTITION_HD_ACTIVE
			"<html><center>Parked<br>LCPs</center></html>",                   // 15   PARTITION_PARKED_ENGINES
			"<html><center>Workload<br>Assignment</center></html>",     // 16   PARTITION_CPU_MF_WORKLOAD
			"<html><center>Method<br>Used</br></center></html>",              // 17   PARTITION_METHOD_USED
	};
	
	/**
	 * Header set used when smt is true and srb is false. It adds SMT Benefit at index 14, so it
	 * has 19 columns.
	 */
	private final String withSMTColumnNames[] = {
			"<html><center>Copy<br>LP</br></center></html>",                  // 0    COPYLP
			"<html><center>LP<br>is<br>Active</br></center></html>",        // 1    ACTIVE
			"<html><center>LP<br>from<br>EDF</br></center></html>",         // 2    FROM_EDF
			"No.",                                                                        // 3    PARTITION_NUMBER
			"Type",                                                                       // 4    PARTITION_TYPE
			"<html>Name</html>",                                                        // 5    PARTITION_NAME
			"SCP",                                                                            // 6    PARTITION_SCP
			"<html><center>Assigned<br>Workload</br></center></html>",        // 7    PARTITION_WORKLOAD
			"Mode",                                                                          // 8    PARTITION_MODE
			"<html><center>Total<br>LCPs</center></html>",                      // 9    PARTITION_LCPS
			"Weight",                                                                        // 10  PARTITION_WEIGHT
			"Weight %",                                                                   // 11   PARTITION_WEIGHT_PERCENT
			"INIT",                                                                           // 12   PARTITION_CAPPING
			"ABS",                                                                          // 13   PARTITION_ABS_CAPPING
			"<html>&nbsp;&nbsp;SMT<br>Benefit</html>",                             // 14   PARTITION_SMT_BENEFIT
			"<html><center>Is<br>Active</center></html>",                     // 15   PARTITION_HD_ACTIVE
			"<html><center>Parked<br>LCPs</center></html>",                  // 16   PARTITION_PARKED_ENGINES
			"<html><center>Workload<br>Assignment</center></html>",    // 17   PARTITION_CPU_MF_WORKLOAD
			"<html><center>Method<br>Used</br></center></html>",             // 18   PARTITION_METHOD_USED
	};
	
	/**
	 * Header set used when both flags are true. SRB is inserted at index 5, which moves every
	 * later column one to the right of the SMT layout, for 20 columns.
	 */
	private final String withSRBSMTColumnNames[] = {
			"<html><center>Copy<br>LP</br></center></html>",                  // 0    COPYLP
			"<html><center>LP<br>is<br>Active</br></center></html>",        // 1    ACTIVE
			"<html><center>LP<br>from<br>EDF</br></center></html>",        // 2    FROM_EDF
			"No.",                                                                        // 3    PARTITION_NUMBER
			"Type",                                                                       // 4    PARTITION_TYPE
			"<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>SRB</font></html>",  // 5    PARTITION_SRB
			"<html>Name</html>",                                                        // 6    PARTITION_NAME
			"SCP",                                                                            // 7    PARTITION_SCP
			"<html><center>Assigned<br>Workload</br></center></html>",        // 8    PARTITION_WORKLOAD
			"Mode",                                                                          // 9    PARTITION_MODE
			"<html><center>Total<br>LCPs</center></html>",                      // 10  PARTITION_LCPS
			"Weight",                                                                      // 11  PARTITION_WEIGHT
			"Weight %",                                                                   // 12   PARTITION_WEIGHT_PERCENT
			"INIT",                                                                          // 13   PARTITION_CAPPING
			"ABS",                                                                          // 14   PARTITION_ABS_CAPPING
			"<html>&nbsp;&nbsp;SMT<br>Benefit</html>",                            // 15   PARTITION_SMT_BENEFIT
			"<html><center>Is<br>Active</center></html>",                    // 16   PARTITION_HD_ACTIVE
			"<html><center>Parked<br>LCPs</center></html>",                  // 17  PARTITION_PARKED_ENGINES
			"<html><center>Workload<br>Assignment</center></html>",   // 18   PARTITION_CPU_MF_WORKLOAD
			"<html><center>Method<br>Used</br></center></html>",            // 19   PARTITION_METHOD_USED
	};

	
	/**
	 * Scratch buffer holding a single row. Each getValueAt call overwrites the columns of row 0
	 * and then returns one cell, so no per-row values are kept between calls.
	 */
	private Object data[][];
	
	/**
	 * The first five indexes are the same in every layout. The fields after them are non-final
	 * because the constructor lowers them by one when the SRB column is absent.
	 */
	private final int COPYLP               = 0;
	private final int ACTIVE               = 1;
	
	private final int FROM_EDF             = 2;
	private final int PARTITION_NUMBER     = 3;
	private final int PARTITION_TYPE        = 4;
	private final int PARTITION_SRB        = 5;
	/**
	 * Defaults match the 20-column SMT and SRB layout. In the other layouts PARTITION_SRB keeps
	 * index 5, which then equals PARTITION_NAME, so SRB writes and styling are always guarded by
	 * the srb flag.
	 */
	private int PARTITION_NAME             = 6;
	private int PARTITION_SCP              = 7;
	private int PARTITION_WORKLOAD         = 8;
	private int PARTITION_MODE             = 9;
	private int PARTITION_LCPS             = 10;
	private int PARTITION_WEIGHT           = 11;
	private int PARTITION_WEIGHT_PERCENT   = 12;
	private int PARTITION_CAPPING          = 13;
	private int PARTITION_ABS_CAPPING      = 14;
	private int PARTITION_SMT_BENEFIT      = 15;
	private int PARTITION_HD_ACTIVE        = 16;
	private int PARTITION_PARKED_ENGINES   = 17;
	private int PARTITION_CPU_MF_WORKLOAD  = 18;
	private int PARTITION_METHOD_USED      = 19;
	
    /**
     * Caller supplies the configuration, the interval key and the two layout flags. The column
     * layout must be fixed before the data buffer is sized and before any index field is used.
     */
    protected EDFCopyPartitionsTableModel(LPARConfig lpConfig, String interval, boolean smt, boolean srb)
    {
    	edfCFG = lpConfig.edfLPARConfig();
    	this.interval = interval;
    	this.lpConfig = lpConfig;
    	this.smt = smt;
    	this.srb = srb;
    	
    	// Only smt and srb together select the SRB layout. When smt is false the else branch
    	// applies whatever srb is, so no SRB header is shown.
    	if (smt && srb)
    	{
    	    columnNames = Arrays.copyOf(withSRBSMTColumnNames,withSRBSMTColumnNames.length);
    	}
    	
    	else if (smt && !srb)
    	{
    		// Same order as the SRB layout minus index 5, so each index from Name onward drops by
    		// one. Example: Name moves from 6 to 5 and Method Used from 19 to 18.
    		columnNames = Arrays.copyOf(withSMTColumnNames,withSMTColumnNames.length);    	
    	
    		// Adjust the column indexes
    		
    		 PARTITION_NAME             = 5;
    		 PARTITION_SCP              = 6;  
    		 PARTITION_WORKLOAD         = 7;  
    	     PARTITION_MODE             = 8;
    		 PARTITION_LCPS             = 9;
    		 PARTITION_WEIGHT           = 10;  
    		 PARTITION_WEIGHT_PERCENT   = 11;
    		 PARTITION_CAPPING          = 12;
    		 PARTITION_ABS_CAPPING      = 13;
    		 PARTITION_SMT_BENEFIT      = 14;
    		 PARTITION_HD_ACTIVE        = 15;
    		 PARTITION_PARKED_ENGINES   = 16;  
    		 PARTITION_CPU_MF_WORKLOAD  = 17;  
    	     PARTITION_METHOD_USED      = 18;  	  
    	}
    	
    	else
    	{
    	   // With no SMT column, Is Active through Method Used drop by two relative to the SRB
    	   // layout. PARTITION_SMT_BENEFIT keeps 15, which here is the same index as
    	   // PARTITION_PARKED_ENGINES.
    	   columnNames = Arrays.copyOf(withoutSMTColumnNames,withoutSMTColumnNames.length);
   	
    	   // Adjust the column indexes
    	
    		 PARTITION_NAME             = 5;
    		 PARTITION_SCP              = 6;  
    		 PARTITION_WORKLOAD         = 7;  
    	     PARTITION_MODE             = 8;
    		 PARTITION_LCPS             = 9;
    		 PARTITION_WEIGHT           = 10;  
    		 PARTITION_WEIGHT_PERCENT   = 11;
    		 PARTITION_CAPPING          = 12;
    		 PARTITION_ABS_CAPPING      = 13;
    		 PARTITION_HD_ACTIVE        = 14;
    		 PARTITION_PARKED_ENGINES   = 15;  
    		 PARTITION_CPU_MF_WORKLOAD  = 16;  
    	     PARTITION_METHOD_USED      = 17;  
    	}

    	// One row wide enough for the chosen layout, e.g. 20 cells for the SMT and SRB layout.
    	data = new Object[1][columnNames.length];
    	
	    // The host must be fetched before any rendering, because loadSCPComboBox reads its SCP
	    // lists.
	    lh = edfCFG.edfLPARHost(interval);
	    partitions.addAll(edfCFG.getPartitions(interval));
	    // Display order and initial partition numbers come from the static builder. The full list
	    // is kept separately because weight totals are computed over it, not over the display
	    // rows.
	    partitionsToDisplay = buildPartitionData(partitions);
	    
        // Totals are computed only here, so later changes to partitions do not change the Weight %
        // denominators.
        totalPartitionWeights();
    }
    
	// Get count of columns
	    
	public int getColumnCount() {
	    return columnNames.length;
	}
	
	// Get class
	
	public Class<?> getColumnClass(int col)
	{
		Class<? extends Object> dataType;

		// Reporting Boolean lets the JTable show the copy column as a check box that setValueAt
		// receives as a Boolean.
		if (col == COPYLP)
		{
			dataType = Boolean.class;
		}

		else
		{
			// AbstractTableModel returns Object.class for every other column.
			dataType = super.getColumnClass(col);
		}

		return dataType;
	}

	// Get column name for a specific column
	
	public String getColumnName(int col) {
	    // Index is taken as given; a value outside the chosen layout throws.
	    return columnNames[col];
	}

	//  Get row count
	
	public int getRowCount() { 
	    // Row count follows the ordered display list, so it includes associated zAAP, zIIP, IFL
	    // and ICF rows placed under their GP.
	    return partitionsToDisplay.size();
	}

	/**
	 * Only three columns can ever be edited: the copy check box on every row, the workload on GP
	 * and IFL rows, and the SCP on some GP and IFL rows. The SCP rules match the white shading in
	 * shadeCell.
	 */
	public boolean isCellEditable(int row, int col) {
	   
		EDFLPARDetail ed = partitionsToDisplay.get(row);
		
		boolean rc = false;
		
		if (col == COPYLP)
		{
			rc = true;
		}
		
		else if (col == PARTITION_WORKLOAD && (ed.partitionType() == PCRDefaults.GENERAL_PURPOSE || ed.partitionType() == PCRDefaults.IFL))
		{
			rc = true;
		}
		
		else if (col == PARTITION_SCP && ed.partitionType() == PCRDefaults.GENERAL_PURPOSE)
		{
			// A GP row's SCP is fixed when its data came from the EDF or when it has any
			// associated partition. Only a GP added without EDF data and with no associates can
			// have its SCP chosen.
			if (ed.partitionDataPresentInEDF()||
				ed.associatedZAAPPartitionPresent() ||
				ed.associatedZIIPPartitionPresent() ||
				ed.associatedIFLPartitionPresent()||
				ed.associatedICFPartitionPresent())
		   
			{
				rc = false;
			}
			
			else
			{
				rc = true;
			}
		}
		
		else if (col == PARTITION_SCP && ed.partitionType() == PCRDefaults.IFL)
		{
			// An IFL row's SCP is fixed when it came from the EDF or sits under a parent GP row.
			if (ed.partitionDataPresentInEDF() ||
				ed.parentPartitionPresent())
			{
				rc = false;
			}
		
			else
			{
				rc = true;
			}
		}
		
		// All other columns, and SCP on zAAP, zIIP and ICF rows, fall through as not editable.
		return rc;
	}

	//  Get value as string for a specific cell
	
	public Object getValueAt(int row, int col) {
		
		// Clear errors
		
		if (errorInProgress)
		{
			// The flag is only cleared here; nothing in this class sets it.
			errorInProgress = false;			
		}
		  
    	// For an out-of-range row nothing is rebuilt, and the cell left in the buffer by the
    	// previous call is returned.
    	if (row < partitionsToDisplay.size())
    	{
    		// The SCP combo-box load on the next line is a no-op unless col is the SCP column. For
    		// that column it replaces the row's editor on every render so the choices match the
    		// row's pool.
    		EDFLPARDetail ed = partitionsToDisplay.get(row);
    		
    		// Load the correct SCP entries
    		
    		loadSCPComboBox(ed, row, col);
    		
	        // Load the Workload
    		
    		if (col == PARTITION_WORKLOAD)
    		{
    			// Workload choices depend on the row's current SCP, so they are rebuilt on each
    			// render and reflect an SCP change without further action.
    			loadWorkloadComboBox(ed, row, col);
    		}
    		
		    // Set the partition numbers and set the cell color
    		
		    setPartitionNumbers(partitionsToDisplay);
		    // Renderer colors and alignment are set on the shared renderer just before the JTable
		    // paints this cell. Numbers are reassigned across all rows first, because the Number
		    // column reads them.
		    shadeCell(ed, row, col);
		    centerText(row,col);
    	    // Denominator for Weight % is the total for the row's own pool, e.g. totalIFLWeight
    	    // for an IFL row.
    	    int totalWeight = individualPoolPartitionWeight(ed);
		
    	    // Set the data
    	   		  	    
    	    data[0][COPYLP]  = ed.copyLP();
    	    // A bold check mark marks true flags; false leaves the cell empty.
    	    data[0][FROM_EDF] = ed.partitionDataPresentInEDF() ? "<html><b>" + "\u2713" + "</b></html>" : "";
    	    data[0][ACTIVE] = ed.partitionActive() ? "<html><b>" + "\u2713" + "</b></html>" : "";
    	    
    	    // zAAP and zIIP rows, and IFL or ICF rows with a parent, show a blank number because
    	    // they share their GP's number. Other rows show a formatted number when it is positive
    	    // and two spaces otherwise. Example: a GP numbered 3 shows "3  ".
    	    data[0][PARTITION_NUMBER] =  (ed.partitionNumber() > 0  && (ed.partitionType() == PCRDefaults.ZAAP || ed.partitionType() == PCRDefaults.ZIIP)) ? "" : 
    	    	          (ed.partitionNumber() > 0  && (ed.partitionType() == PCRDefaults.IFL || ed.partitionType() == PCRDefaults.ICF) && ed.parentPartitionPresent()) ?
    	    	        		  "" : ed.partitionNumber() > 0 ? formatCellValue(ed.partitionNumber()) : "  ";
    	    
    	    data[0][PARTITION_TYPE] = "  " + ed.partitionTypeAsString();  	    
      	    
    	    // Only the SRB layout has a distinct SRB index. Without the guard the write would land
    	    // on index 5, the Name column of the other layouts.
    	    if (srb)
    	    {
    	    	if (ed.isBoosted())
    	    	{
    	    		data[0][PARTITION_SRB] = " " + ed.boostTypeAsString();
    	    	}
    	    	
    	    	else
    	    	{
    	    		data[0][PARTITION_SRB] = " "; 	
    	    	}
    	    }
    	    
    	    data[0][PARTITION_NAME] = "  " + ed.partitionName();
    	    
    	    data[0][PARTITION_SCP] = ed.partitionSCP();
    	    data[0][PARTITION_WORKLOAD] = ed.partitionWorkload();
    	    data[0][PARTITION_MODE] = ed.partitionMode();
    	    // Logical CP count as reported by the EDF, with trailing spaces for right alignment.
    	    data[0][PARTITION_LCPS] = ed.cpsFromEDF() + "  ";
    	    
			// A negative share weight is shown as n/a with no percentage.
			if (ed.getShareWeight() < 0)
			{
	    	    data[0][PARTITION_WEIGHT] = "n/a  ";
	    	    data[0][PARTITION_WEIGHT_PERCENT] = " ";						
			}

			else
			{
				data[0][PARTITION_WEIGHT] = Integer.toString(ed.getShareWeight()) + "  ";
				
				// Share of the pool's total weight, shown only for active partitions. Example:
				// weight 300 in a GP pool totalling 1200 passes 0.25 to CPercent with one decimal
				// place. The division is in float, so a zero total gives infinity or NaN rather
				// than an exception.
				data[0][PARTITION_WEIGHT_PERCENT] = ed.partitionActive() ? (CPercent.toString((float)ed.getShareWeight()/totalWeight,1) + "  ") : "";
			}    		
			
    	    data[0][PARTITION_CAPPING] = ed.isCapped() ? "<html><b>" + "\u2713" + "</b></html>" : "";    	    
    	    // Absolute capping is shown to two decimals only when positive; zero means the cell is
    	    // empty.
    	    data[0][PARTITION_ABS_CAPPING] = ed.absCapped() > 0.0F ? CFloat.toString(ed.absCapped(),2) : "";
    	    
    	    // In the layout without SMT this index is the Parked LCPs column. The parked-engine
    	    // value written below then replaces it, so this block must stay before the parked
    	    // block.
    	    if (ed.isSMTEnabled())
    	    {
		 	    data[0][PARTITION_SMT_BENEFIT] = CPercent.toString(ed.getSMTCFPercent(),1) + " ";	
    	    } 	
    	    
    	    else
    	    {
    	    	data[0][PARTITION_SMT_BENEFIT] = "";	
    	    }
    	    
    	    data[0][PARTITION_HD_ACTIVE] = ed.hiperDispatchActive() ? "<html><b>" + "\u2713" + "</b></html>" : "";	    
    	    
		    // Measured parked CPs are always shown. Estimated ones are hidden for partitions that
		    // were not IPLed and otherwise shown only while the matching pool switch is on.
		    if (!ed.isEstimatedParkedCPs())
		    {
			    data[0][PARTITION_PARKED_ENGINES] =  ed.parkedCPsAsString() + " ";
		    }
		    
		    else   // Parked CPs are estimated
		    {
	    	    if (ed.isNotIPLed())    // Parked CPs Not Shown for this partition since it was not IPLed
	    	    {
	    	    	data[0][PARTITION_PARKED_ENGINES] = "";
	    	    }
	    	    
	    	    else    // If IPLed, the estimated parked CPs are shown only when enabled for the partition's pool
	    	    {
	    	    	if ((ed.partitionType() == PCRDefaults.GENERAL_PURPOSE || ed.partitionType() == PCRDefaults.ZAAP || ed.partitionType() == PCRDefaults.ZIIP) && showGPEstimatedParkedCPs ||
	    	    	     ed.partitionType() == PCRDefaults.IFL && showIFLEstimatedParkedCPs)
	    	    	{
	    	    		// Three-character values get wider padding after the "est." prefix than
	    	    		// longer values, so right-aligned text lines up. Example: "1.5" becomes
	    	    		// "est.   1.5 ".
	    	    		if (ed.parkedCPsAsString().length() == 3)
	    	    		{
		    			    data[0][PARTITION_PARKED_ENGINES] =  "est.   " + ed.parkedCPsAsString() + " ";
	    	    		}
	    	    		
	    	    		else if (ed.parkedCPsAsString().length() > 3)
	    	    		{
		    			    data[0][PARTITION_PARKED_ENGINES] =  "est. " + ed.parkedCPsAsString() + " ";
	    	    		}
	    	    	}
	    	    	
	    	    	else
	    	    	{
	    	    		data[0][PARTITION_PARKED_ENGINES] = "";
	    	    	}
	    	    }
		    }
		    
		    // Note, Method used is not shown for ZAAPS and ZIIPS
		    
		    data[0][PARTITION_CPU_MF_WORKLOAD] = (ed.partitionType() != PCRDefaults.ZAAP  &&
    	    		                              ed.partitionType() != PCRDefaults.ZIIP) ?
	    	    		( !ed.bypassCPUMFData() && ed.rniValid() ) ? "  " + ed.cpumfWorkload() : " " :
	    	    		"  " + ed.cpumfWorkload();
		    		    
		    // Workload Assignment, on the line above, is shown for GP, IFL and ICF rows only when
		    // CPU MF data is not bypassed and the RNI is valid, but always for zAAP and zIIP rows.
		    // Method Used is blank for zAAP and zIIP rows and bold when the method is "Other".
		    data[0][PARTITION_METHOD_USED] =   (ed.partitionType() != PCRDefaults.ZAAP  &&
    	    		                              ed.partitionType() != PCRDefaults.ZIIP) ?
	    	    		  (ed.methodUsed().equals("Other") ?
	    	    			 "<html><b> " + ed.methodUsed() + "</b></html>" : ed.methodUsed()) : "";
    	    

    	    // The tooltip is set on the shared renderer after the values are built, so it
    	    // describes the row being painted.
    	    setColumnToolTip(ed, row, col);
    	}
    	
    	// Every column of the buffer is refreshed on each call; only the requested one is
    	// returned.
    	return data[0][col];
    }
	
	/*
	 *  Sets the new value for the edit column and updates the data row.
	 */
	
	public void setValueAt(Object value, int row, int col)
	{
		// Set the copy indicator 
		
		EDFLPARDetail ed = partitionsToDisplay.get(row);
		
		// Marked before the column is checked, so any edit, even one that changes nothing, counts
		// as a change.
		dataChanged = true;
		if (col == COPYLP)
		{
			// A new copy choice changes which partitions take part, so parked CPs for the whole
			// interval are re-estimated right after it.
			ed.setCopyLP((Boolean)value);
			edfCFG.estimateParkedCPsForInterval(interval);
		}
		
		else if (col == PARTITION_TYPE)
		{
	    	// isCellEditable never allows the Type column, so this branch runs only when
	    	// setValueAt is called directly.
	    	ed.resetType((String) value);
		}
		
		else if (col == PARTITION_SCP)
		{
			ed.setPartitionSCP((String) value);
			// Choosing an SCP also replaces the workload with that SCP's default, then
			// re-estimates parked CPs for the interval.
			ed.setPartitionWorkload(LPWKLD.zpcrDefaultWorkload((String)value));
			edfCFG.estimateParkedCPsForInterval(interval);
		}
	
		else if (col == PARTITION_WORKLOAD)
		{
			// The workload string comes straight from the combo-box editor, which is editable, so
			// typed text is stored too.
			ed.setPartitionWorkload((String)value);			
		}
			
		// A full data-changed event makes the JTable call getValueAt for every visible cell again,
		// which rebuilds numbering, editors and styling.
		refreshViews();
	}
	
	/**
	 * Configures the renderer the JTable will use for this cell. The table must have a
	 * BoolCellRenderer on the copy column and TextCellRenderer elsewhere, or the casts throw.
	 */
	private void shadeCell(EDFLPARDetail ed, int row, int col)
	{
		if (col == COPYLP)
		{
	   	    // Shading is always on for the check-box column; only its color varies.
	   	    BoolCellRenderer bcr = (BoolCellRenderer) jt.getCellRenderer(row, col);		
	   	    bcr.shadeCell(true);
	   	    
	   	    
	   	    // The row is painted red when either key equals -2; otherwise it takes its pool's
	   	    // background color.
	   	    if (ed.getZAAPKey() != -2 &&
	   	    	ed.getZIIPKey() != -2)    // A zAAP or zIIP key of -2 is flagged in red
	   	    {
	   	    	bcr.setShadeColor(ed.partitionType() == PCRDefaults.GENERAL_PURPOSE  ? PCRDefaults.generalPurposePartitionBackground : 
	   	    							ed.partitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
	   	    								ed.partitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground :
	   	    									ed.partitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground :
	   	    										PCRDefaults.icfPartitionBackground);	   	    	
	   	    }
	   	    
	   	    else
	   	    {
	   	       bcr.setShadeColor(Color.red);	
	   	    } 	        	    	
		}
	
		else if (col == PARTITION_SCP)
		{
	
	   	    // SCP text is blue. The background shows editability: a pool color where
	   	    // isCellEditable forbids editing, white where the user may choose.
	   	    TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);	
	   	    tcr.setSCPColor(Color.blue);
	   	    
	   	    switch(ed.partitionType())
	   	    {
	   	    case PCRDefaults.GENERAL_PURPOSE:   // GP
	   	    	// Same test as isCellEditable, so a white SCP cell is exactly an editable GP SCP
	   	    	// cell.
	   	    	if (ed.partitionDataPresentInEDF() ||
	   	    		ed.associatedZAAPPartitionPresent() ||
	   	    		ed.associatedZIIPPartitionPresent() ||
	   	    		ed.associatedIFLPartitionPresent() ||
	   	    		ed.associatedICFPartitionPresent())
	   	    	{    		 
	    	   	    tcr.setShadeColor(PCRDefaults.generalPurposePartitionBackground);
	   	    	}

	   	    	else
	   	    	{
	   	    		// Editable GP SCP is shown on white.
	   	    		tcr.setShadeColor(Color.white);   
	    	    }   	    		
	   	    	
	   	    	break;
	   	    
	   	    case PCRDefaults.ZAAP:   // zAAP
	   	    	tcr.setShadeColor(PCRDefaults.zaapPartitionBackground);   	    	    	    	    		
	    	    break;
	   	    
	   	    case PCRDefaults.ZIIP:   // zIIP
	   	    	tcr.setShadeColor(PCRDefaults.ziipPartitionBackground);	    	 	    	    	    		
	    	    break;
	   	    
	   	    case PCRDefaults.IFL:   // IFL
	   	    	// IFL rows follow the IFL editability rule: pool color when fixed, white when
	   	    	// editable.
	   	    	if (ed.partitionDataPresentInEDF() ||
		   	    		ed.parentPartitionPresent())
		   	    	{    		 
		    	   	    tcr.setShadeColor(PCRDefaults.iflPartitionBackground);
		   	    	}

		   	    	else
		   	    	{
		   	    		tcr.setShadeColor(Color.white);   
		    	    } 	   	    	
	   	    	
	            break;
	   	    
	   	    case PCRDefaults.ICF:   // ICF
	   	    	tcr.setShadeColor(PCRDefaults.icfPartitionBackground);	    
	    	    	
	    	    break;	
	    	    
	    	default: 
	    		break;	
	   	    }
	   	    
	   	    // Shading is switched on only after the switch so the chosen color is used; zAAP, zIIP
	   	    // and ICF SCP cells are always pool-colored.
	   	    tcr.shadeCell(true);
		}
		
		else if (col == PARTITION_WORKLOAD)
		{
 
	   	    // Workload cells are white for GP and IFL rows, where they are editable, and
	   	    // pool-colored for zAAP, zIIP and ICF rows, where they are not.
	   	    TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);	
	   	    
	   	    tcr.setShadeColor( ed.partitionType() == PCRDefaults.ZAAP  ? PCRDefaults.zaapPartitionBackground : 
	   	    	               ed.partitionType() == PCRDefaults.ZIIP  ? PCRDefaults.ziipPartitionBackground : 
	   	    	               ed.partitionType() == PCRDefaults.ICF  ? PCRDefaults.icfPartitionBackground : 
	            	                                                                       Color.white);
	   	    tcr.shadeCell(true);	   	       	  
	   	    
		}
		
		else if ((col == PARTITION_NUMBER) ||
				 (col == PARTITION_TYPE)||
				 (srb && col == PARTITION_SRB))
		{     	
	   	    // Number, Type and, in the SRB layout, SRB cells use pool colors, except that boosted
	   	    // partitions are shaded light red there instead.
	   	    TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);	
	   	    
	   	    // Boosted rows are shaded light red in the number, type and SRB columns.
	   	    if (!ed.isBoosted())
	   	    {
				// Pool color comes from the partition type; anything not GP, zAAP, zIIP or IFL
				// gets the ICF background.
				tcr.setShadeColor(ed.partitionType() == PCRDefaults.GENERAL_PURPOSE  ? PCRDefaults.generalPurposePartitionBackground : 
										ed.partitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
											ed.partitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground :
												ed.partitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground :
													PCRDefaults.icfPartitionBackground);
	   	    }
    	    
	   	    else    // Boosted partitions are shaded light red
				 
	   	    {
	   	    	// Only these three columns mark a boost; the other cells of a boosted row keep
	   	    	// their pool color.
	   	    	tcr.setShadeColor(PCRDefaults.lightRedBackground);	   	    	
	   	    }
	   	    
	   	    tcr.shadeCell(true);	   		
		}
		
		else if (col == PARTITION_METHOD_USED)
		{
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);	
			// "Other" is shown in red and every other method in blue, on the pool background.
			tcr.setForegroundColor(ed.methodUsed().equals("Other") ? Color.red : Color.blue);  
			tcr.shadeCell(true);
			
	   	    // The shade color is set after shading is switched on; both are in place before the
	   	    // cell is painted.
	   	    tcr.setShadeColor(ed.partitionType() == PCRDefaults.GENERAL_PURPOSE  ? PCRDefaults.generalPurposePartitionBackground : 
	    	                              ed.partitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
	    	                               ed.partitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground :
	    	                            	   ed.partitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground :
	    	                            		                                         PCRDefaults.icfPartitionBackground);	   	    	
	    	                   
		}
		
		else    // All remaining cells
		{	   
			// Any column not handled above gets its pool background.
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			    		   
			tcr.setShadeColor(ed.partitionType() == PCRDefaults.GENERAL_PURPOSE  ? PCRDefaults.generalPurposePartitionBackground : 
   								ed.partitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
               						ed.partitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground :
                						ed.partitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground :
                					        PCRDefaults.icfPartitionBackground);
			
			tcr.shadeCell(true);     				   
			
			
			// Guarded by smt because without the SMT layout this index is the parked-engines
			// column.
			if (smt && col == PARTITION_SMT_BENEFIT)
			{
				// A negative SMT benefit is drawn in brown, anything else in black.
				if (ed.getSMTCFPercent() < 0.0F)
				{
					tcr.setForegroundColor(PCRDefaults.brown);
				}
				
				else
				{
					tcr.setForegroundColor(Color.black);					
				}
			}
			
			// Parked-engine text is black whether the value is estimated or measured.
			if (col == PARTITION_PARKED_ENGINES)
			{
				if (ed.isEstimatedParkedCPs())
				{
					tcr.setForegroundColor(Color.black);
				}
				
				else
				{
					tcr.setForegroundColor(Color.black);	
				}
			}
		}
	}
	
	/**
	 * Alignment is set on the cell's TextCellRenderer. Any exception, such as a renderer of
	 * another class, is caught and ignored, leaving that cell's alignment unchanged.
	 */
	private void centerText(int row, int col)
	{
		try
		{
			// && binds tighter than ||, so this centers FROM_EDF, ACTIVE, Method Used, Is Active
			// and the Mode-to-before-Parked range minus the numeric columns. Example, SMT and SRB
			// layout: Mode 9, INIT 13, ABS 14 and Is Active 16 are centered, while 10, 11, 12 and
			// 15 are not.
			if ( (col == FROM_EDF) || 
				 (col == ACTIVE) ||
				 (col >= PARTITION_MODE && col < PARTITION_PARKED_ENGINES) &&   // Mode through HiperDispatch columns
				 col != PARTITION_WEIGHT &&
				 col != PARTITION_WEIGHT_PERCENT &&
				 col != PARTITION_SMT_BENEFIT &&
				 col != PARTITION_LCPS||
				 col == PARTITION_METHOD_USED||
				 col == PARTITION_HD_ACTIVE)
			{
				TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
				tcr.centerText(true);			
			}
			
			// Numeric columns are right-aligned so digits line up; the padded strings from
			// getValueAt rely on this.
			if ( col == PARTITION_NUMBER ||
					col == PARTITION_WEIGHT ||
					col == PARTITION_WEIGHT_PERCENT ||
					col == PARTITION_SMT_BENEFIT ||
					col == PARTITION_LCPS ||
					col == PARTITION_PARKED_ENGINES)
				{
					TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
					tcr.rightAlignText(true);			
				}
		}
		
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Sets or clears the renderer tooltip for two columns. Workload Assignment shows cache and RNI
	 * metrics in one of two formats picked by the host family key; SRB describes the boost type.
	 */
	private void setColumnToolTip(EDFLPARDetail ed, int row, int col)
	{
        // The host is looked up again for the interval rather than using the field.
        EDFLPARHostDetail lh = edfCFG.edfLPARHost(interval);                             
        String familyKey = lh.familyKey();

		// Two-level format is used only when L1MP and L2LP are non-negative. Negative later
		// metrics are printed as 0.0.
		if (col == PARTITION_CPU_MF_WORKLOAD && 
			ed.l1MP() >= 0.0F && 
			FamilyKeys.cpumfTwoLevelCacheFormat(familyKey) &&
			ed.l2lp() >= 0.0F)
		{
			StringBuffer str = new StringBuffer();
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			
			str.append("L1MP=");
			str.append(ed.l1MP());
			str.append(" RNI=");
			// An invalid RNI is shown as 0.0 instead of its stored value.
			str.append(ed.rniValid() ? ed.rni() : 0.0F);
			str.append(" L2LP=");
			str.append( (ed.l2lp() >= 0.0F) ? ed.l2lp() : 0.0F);
			str.append(" L2RP=");
			str.append( (ed.l2rp() >= 0.0F) ? ed.l2rp() : 0.0F);
			str.append(" MEMP=");
			str.append( (ed.memp() >= 0.0F) ? ed.memp() : 0.0F);				   
			tcr.setToolTip(str.toString(),true);
		}

		else if (col == PARTITION_CPU_MF_WORKLOAD &&
				 ed.l1MP() >= 0.0F &&
				 FamilyKeys.cpumfFourLevelcacheFormat(familyKey) &&
				 ed.l3p() >= 0.0F)
		{
			// Four-level format needs non-negative L1MP and L3P and lists L3P, L4LP, L4RP and
			// MEMP.
			StringBuffer str = new StringBuffer();
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			
			str.append("L1MP=");
			str.append(ed.l1MP());
			str.append(" RNI=");
			str.append(ed.rniValid() ? ed.rni() : 0.0F);
			str.append(" L3P=");
			str.append((ed.l3p() >= 0.0F) ? ed.l3p() : 0.0F);
			str.append(" L4LP=");
			str.append((ed.l4lp() >= 0.0F) ? ed.l4lp() : 0.0F);
			str.append(" L4RP=");
			str.append((ed.l4rp() >= 0.0F) ? ed.l4rp() : 0.0F);
			str.append(" MEMP=");
			str.append((ed.memp() >= 0.0F) ? ed.memp() : 0.0F);				   
			tcr.setToolTip(str.toString(),true);
		}
			
		else if (col == PARTITION_CPU_MF_WORKLOAD)
		{
			// With no usable metrics the tooltip is cleared and disabled, so a tooltip left from
			// another row on the shared renderer does not carry over.
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.setToolTip("",false);					
		}
			
		else if (srb && col == PARTITION_SRB && ed.isBoosted())
		{
			StringBuffer str = new StringBuffer();
			
			// Boost type 1 is zIIP assistance, 2 is speed and 3 is both. Example: 3 yields "GP
			// LCPs boosted to full speed and zIIP LCPs used to assist GP workload".
			int bt = ed.boostType();

			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			
	        		   			 
			// Types 2 and 3 start with the speed text; type 3 then has the zIIP clause appended by
			// the separate check below.
			if (bt >= 2)    // Speed boost
			{
				str.append("GP LCPs boosted to full speed");
			}
			
			else if (bt == 1)  // zIIP boost
			{
				str.append("zIIP LCPs used to assist GP workload");
			}
			
			if (bt == 3)  // Speed and zIIP boost
			{
			    str.append(" and zIIP LCPs used to assist GP workload");
			}
			
			// A boosted row with type 0 or a negative type still gets an enabled but empty
			// tooltip.
			tcr.setToolTip(str.toString(), true);
		}
			
		else if (srb && col == PARTITION_SRB)
		{
			// Unboosted SRB cells clear the tooltip.
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.setToolTip("",false);
		}
	}
	
	/*
	 *  Indicate Estimated Parked CPs for all GP Partitions for this interval are to be shown
	 */
	
	protected void showGPEstimatedParkedCPs()
	{
		// Also reveals estimates on zAAP and zIIP rows, because getValueAt groups them with GP.
		// Nothing is re-estimated; the table is only redrawn.
		showGPEstimatedParkedCPs = true;
		refreshViews();
	}
	
	/*
	 *  Indicate Estimated Parked CPs for all GP Partitions for this interval are to be hidden
	 */
	
	protected void hideGPEstimatedParkedCPs()
	{
		showGPEstimatedParkedCPs = false;
		refreshViews();
	}
	
	/*
	 *  Indicate Estimated Parked CPs for all IFL Partitions for this interval are to be shown
	 */
	
	protected void showIFLEstimatedParkedCPs()
	{
		// Affects IFL rows only; ICF estimates are never shown under either switch.
		showIFLEstimatedParkedCPs = true;
		refreshViews();
	}
	
	/*
	 *  Indicate Estimated Parked CPs for all IFL Partitions for this interval are to be hidden
	 */
	
	protected void hideIFLEstimatedParkedCPs()
	{
		showIFLEstimatedParkedCPs = false;
		refreshViews();
	}
	
	/**
	 * Marks every displayed row, including associated rows, for copying, then re-estimates parked
	 * CPs once for the whole interval before redrawing.
	 */
	protected void selectAllPartitions()
	{
		Iterator<EDFLPARDetail> i = partitionsToDisplay.iterator();
		
		while (i.hasNext())
		{
			EDFLPARDetail lpDetail = i.next();	  
			lpDetail.setCopyLP(true);
		}
		
		// One estimate after the loop instead of one per row as setValueAt does.
		edfCFG.estimateParkedCPsForInterval(interval);
		refreshViews();
	}
	
	/**
	 * Copy flag mirrors each row's active state, so inactive rows are unselected as well.
	 */
	protected void selectActivePartitions()
	{
		Iterator<EDFLPARDetail> i = partitionsToDisplay.iterator();
		
		while (i.hasNext())
		{
			EDFLPARDetail lpDetail = i.next();	  
			lpDetail.setCopyLP (lpDetail.partitionActive());
		}
		
		edfCFG.estimateParkedCPsForInterval(interval);
		refreshViews();
	}
	
	/**
	 * Clears every row, re-estimates and redraws.
	 */
	protected void unselectAllPartitions()
	{
		Iterator<EDFLPARDetail> i = partitionsToDisplay.iterator();
		
		while (i.hasNext())
		{
			EDFLPARDetail lpDetail = i.next();	  
			lpDetail.setCopyLP(false);
		}
		
		edfCFG.estimateParkedCPsForInterval(interval);
		refreshViews();
	}
	
	/**
	 * True after any setValueAt call since construction.
	 */
	protected boolean dataChanged()
	{
		return dataChanged;
	}
	
	/**
	 * Stops at the first row marked for copying; an empty table returns false.
	 */
	protected boolean anyPartitionsSelected()
	{
		Iterator<EDFLPARDetail> i = partitionsToDisplay.iterator();
		boolean rc = false;
		
		while (i.hasNext())
		{
			EDFLPARDetail lpDetail = i.next();	
			
			if (lpDetail.copyLP())
			{
				rc = true;
				break;
			}
		}
		
		return rc;
	}
	
	// Get a partition for a specific row
	
	protected EDFLPARDetail partitionDetail(int row)
	{		
		// Row index must be valid for the display list or get throws.
		return partitionsToDisplay.get(row);
	}
	
	/**
	 * Delegates to the partition's own GP test rather than comparing the type code.
	 */
	protected boolean generalPurposePartition(int row)
	{
		EDFLPARDetail ed = partitionsToDisplay.get(row);
		return ed.generalPurposePartition();
	}
	
	/**
	 * Counts selected display rows; associated zAAP, zIIP, IFL and ICF rows each count separately.
	 */
	protected int partitionsCopied()
	{
		int partitions = 0;
		Iterator<EDFLPARDetail> i = partitionsToDisplay.iterator();
		
		while (i.hasNext())
		{
			EDFLPARDetail lpDetail = i.next();
			
			if (lpDetail.copyLP())
			{
				partitions++;
			}		
		}
		
		return partitions;
	}
	
    /*
     *  Build partition data to display in the following order:
     *      
     *     GP Partition Data                   
     *        Associated ZAAP Partition Data              
     *        Associated ZIIP Partition Data
     *        Associated IFL Partition Data                  
     *        Associated ICF Partition Data                  
     *     IFL Partition Data without a parent
     *     ICF Partition Data without a parent
     */  
    
    
    public static List<EDFLPARDetail> buildPartitionData(List<EDFLPARDetail> partitions)
    {		
	   // Static so the ordering can be built without a model. The three builders must run in this
	   // order because the first clears the output list and the others append.
	   List<EDFLPARDetail> partitionsToDisplay =  new ArrayList<EDFLPARDetail>();
	    
	    // Physical partitions are never displayed by any of the three builders.
	    buildGPZAAPZIIPIFLICFPartitionData(partitions, partitionsToDisplay);
	    buildIFLPartitionData(partitions, partitionsToDisplay);
	    buildICFPartitionData(partitions, partitionsToDisplay);
	    // Numbers are assigned after ordering because numbering depends on each GP appearing
	    // before its associated rows.
	    setPartitionNumbers(partitionsToDisplay);
	    
	    return partitionsToDisplay;
    }
	    
	protected static void buildGPZAAPZIIPIFLICFPartitionData(List<EDFLPARDetail> partitions, List<EDFLPARDetail> partitionsToDisplay)
	{			
		// Clear the data		
		
		partitionsToDisplay.clear();
    	
		// Output list is cleared first, so any earlier contents are discarded.
		Iterator<EDFLPARDetail> i = partitions.iterator();
      
		// Show the GP Partition Detail Data and any Associated ZAAP, ZIIP, IFL and ICF Partitions
		
		while (i.hasNext())
		{
			EDFLPARDetail lpDetail = i.next();
			
			// Each non-physical GP is followed by whichever of its zAAP, zIIP, IFL and ICF
			// associates exist, in that order.
			if (lpDetail.partitionType() == PCRDefaults.GENERAL_PURPOSE &&
				!lpDetail.isPhysicalPartition()) 	
			{
				partitionsToDisplay.add(lpDetail);
				
				if (lpDetail.associatedZAAPPartitionPresent())
				{
					EDFLPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
					partitionsToDisplay.add(zaapPartition);
				}
		
				if (lpDetail.associatedZIIPPartitionPresent())
				{
					EDFLPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
					partitionsToDisplay.add(ziipPartition);
				}
				
				if (lpDetail.associatedIFLPartitionPresent())
				{
					EDFLPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();
					partitionsToDisplay.add(iflPartition);
				}	
				
				if (lpDetail.associatedICFPartitionPresent())
				{
					EDFLPARDetail icfPartition = lpDetail.getAssociatedICFPartition();
					partitionsToDisplay.add(icfPartition);
				}
			}
		}
	}
	
	/**
	 * Appends IFL rows with no parent GP. It tests the original partition type, so a row whose
	 * current type was changed is still placed by what it originally was.
	 */
	protected static void buildIFLPartitionData(List<EDFLPARDetail> partitions, List<EDFLPARDetail> partitionsToDisplay)
	{
		// Show the IFL Partition Detail Data - Note: Use original partition type
		
		Iterator<EDFLPARDetail> i = partitions.iterator();
		
		while (i.hasNext())
		{
			EDFLPARDetail lpDetail = i.next();
			
			// Rows with a parent were already added under their GP, which keeps them from
			// appearing twice.
			if (lpDetail.originalPartitionType() == 1 &&
				!lpDetail.parentPartitionPresent() &&
				!lpDetail.isPhysicalPartition())
			{
				partitionsToDisplay.add(lpDetail);
			}
		}		
	} 

	/**
	 * Appends parentless ICF rows after the IFLs, again chosen by original type.
	 */
	protected static void buildICFPartitionData(List<EDFLPARDetail> partitions, List<EDFLPARDetail> partitionsToDisplay)
	{	
		
		// Show the ICF Partition Detail Data   
		
		Iterator<EDFLPARDetail> i = partitions.iterator();
		
		while (i.hasNext())
		{
			EDFLPARDetail lpDetail = i.next();
			
			if (lpDetail.originalPartitionType() == 2 &&
				!lpDetail.parentPartitionPresent() &&
				!lpDetail.isPhysicalPartition())
			{
				// An ICF row whose current type differs is reset to ICF, unless it now carries a
				// zAAP or zIIP type. Building the list therefore can change partition state.
				if (lpDetail.originalPartitionType() != lpDetail.partitionType() && 
					lpDetail.partitionType() != PCRDefaults.ZAAP  &&
			        lpDetail.partitionType() != PCRDefaults.ZIIP)
				{
					lpDetail.resetType("ICF");    // Reset the type
				}
				
				partitionsToDisplay.add(lpDetail);
			}		
		}
	}
	
	// Set the JTable 
	
	protected void setJTable(JTable jt)
	{
		// Must be called before the table first renders, because getValueAt reaches the renderers
		// and editors through this reference.
		this.jt = jt;
	}
	
	/*
	 *   Returns total active partitions
	 */
	
	protected int activePartitions()
	{
		// Counts only active, non-dedicated partitions, since those are the only ones
		// totalPartitionWeights counts.
		return totalGPPartitions + totalZAAPPartitions + totalZIIPPartitions + totalIFLPartitions + totalICFPartitions; 
	}
	
	protected int partitions(int type)
	{
		// Type codes map 0 to GP, 3 to zAAP, 4 to zIIP and 1 to IFL. Any other value returns the
		// ICF count.
		return  type == 0 ? totalGPPartitions :
			            type == 3 ? totalZAAPPartitions :
			            	type == 4 ? totalZIIPPartitions :
			            		type == 1 ? totalIFLPartitions : totalICFPartitions;
	}

	private int individualPoolPartitionWeight(EDFLPARDetail lpDetail)
	{	   
		int totalWeight = 0;

		// A type outside the five pools gives 0.
		switch (lpDetail.partitionType() )
		{
		case PCRDefaults.GENERAL_PURPOSE:   // GP
			totalWeight = totalGPWeight;
			break;

		case PCRDefaults.IFL:   // IFL
			totalWeight = totalIFLWeight;
			break;

		case PCRDefaults.ICF:   // ICF
			totalWeight = totalICFWeight;
			break;

		case PCRDefaults.ZAAP:   // zAAP
			totalWeight = totalZAAPWeight;
			break;

		case PCRDefaults.ZIIP:   // zIIP
			totalWeight = totalZIIPWeight;
			break;

		default: 
			break;
		} 	   
		
		return totalWeight;
	}
	
	 /**
	  * Runs once from the constructor over the full list. Partitions that are dedicated or
	  * inactive add neither weight nor count.
	  */
	 private void totalPartitionWeights()
	  {
	    Iterator<EDFLPARDetail> i = partitions.iterator();
	    
	    while (i.hasNext())
	    {
	      EDFLPARDetail lpDetail = i.next();
	      
	      // Example: active shared GPs with weights 100 and 300 give totalGPWeight 400 and
	      // totalGPPartitions 2.
	      if (!lpDetail.dedicated() && lpDetail.partitionActive())
	      {
	        switch (lpDetail.partitionType() )
	        {
	          
	         case PCRDefaults.GENERAL_PURPOSE:   // GP
	           totalGPWeight += lpDetail.getShareWeight();
	           totalGPPartitions++;
	           break;
	           
	         case PCRDefaults.ZAAP:   // zAAP
	           totalZAAPWeight += !lpDetail.dedicated() ? lpDetail.getShareWeight() : 0;
	           totalZAAPPartitions++;
	           break;
	           
	         case PCRDefaults.ZIIP:   // zIIP
	           totalZIIPWeight += !lpDetail.dedicated() ? lpDetail.getShareWeight() : 0; 
	           totalZIIPPartitions++;
	           break;
	           
	         case PCRDefaults.IFL:   // IFL
	           totalIFLWeight += !lpDetail.dedicated() ? lpDetail.getShareWeight() : 0;
	           totalIFLPartitions++;
	           break;
	           
	         case PCRDefaults.ICF:   // ICF
	           totalICFWeight += !lpDetail.dedicated() ? lpDetail.getShareWeight() : 0;
	           totalICFPartitions++;
	           break;
	           
	           default: 
	        	   break;   
	        } 
	      }
	    }
	  }
	
	/*
	 *  Loads the SCP combo box for GP and IFL partitions.
	 */
	
	private void loadSCPComboBox(EDFLPARDetail lpDetail, int row, int col)
	{
	// Builds a fresh editable combo box for the row's SCP cell and installs it as that row's
	// editor in the table's ComboEditor. ZAAP, zIIP and ICF rows get nothing here, and
	// isCellEditable never lets their SCP be edited.
	JComboBox<?> comboBox = null;
    	
	 if (col == PARTITION_SCP)
	    {
	    	// The SCP column must carry a ComboEditor, or the cast throws.
	    	ComboEditor comboEditor = (ComboEditor) jt.getCellEditor(row, col);		            	

	    	switch(lpDetail.partitionType())
	    	{
		    		case PCRDefaults.GENERAL_PURPOSE:   // GP
		    				// GP rows choose from the host's GP SCP list; IFL rows below use the
		    				// IFL list.
		    				comboBox = new JComboBox<>(lh.gpSCPSSupported());
		    				comboBox.setEditable(true);	
		    				comboBox.addItemListener(new ComboBoxListener());
		    				// Row count equals item count so the drop-down shows every SCP without
		    				// scrolling.
		    				comboBox.setMaximumRowCount(comboBox.getItemCount());
		    				comboEditor.setEditorAt(row, new DefaultCellEditor(comboBox));
		    			
		    		    break;   
		
		    		case PCRDefaults.IFL:   // IFL
		    				comboBox = new JComboBox<>(lh.iflSCPSSupported());  
		    				comboBox.setEditable(true);		    		
		    				comboBox.addItemListener(new ComboBoxListener());				
		    				comboBox.setMaximumRowCount(comboBox.getItemCount());
		    				comboEditor.setEditorAt(row, new DefaultCellEditor(comboBox));
		    	
		    			break;
		    	
		    		default: 
		    			break;  
	    	  } 		    	
	    	}
	}
	
	/*
	 *  Loads the workload combo box for GP, IFL and ICF partitions
	 */
	
	private void loadWorkloadComboBox(EDFLPARDetail ed, int row, int col)
	{
	// Same per-row editor replacement for the workload column, with choices from LPWKLD filtered
	// by the row's SCP, type and the configuration's LPAR view. An ICF editor is installed though
	// isCellEditable does not allow ICF workload edits.
	JComboBox<?> comboBox = null;
    	
	 if (col == PARTITION_WORKLOAD)
	    {
	    	ComboEditor comboEditor = (ComboEditor) jt.getCellEditor(row, col);		            	
	  
	    	switch(ed.partitionType())
	    	{
		    		case PCRDefaults.GENERAL_PURPOSE:   // GP
		    				// The list is built from the current SCP, so the choices follow an SCP
		    				// change on the next render.
		    				comboBox = new JComboBox<>(LPWKLD.lparWorkloadList(ed.partitionSCP(),ed.partitionType(), lpConfig.lparView()));  
		    				comboBox.setEditable(true);	
		    				comboBox.addItemListener(new ComboBoxListener());
		    				comboEditor.setEditorAt(row, new DefaultCellEditor(comboBox));	    			
		    		    break;   
		    			    	
		    		case PCRDefaults.IFL:   // IFL
		    				comboBox = new JComboBox<>(LPWKLD.lparWorkloadList(ed.partitionSCP(), ed.partitionType(), lpConfig.lparView()));    
		    				comboBox.setEditable(true);		    		
		    				comboBox.addItemListener(new ComboBoxListener());			    			
		    				comboEditor.setEditorAt(row, new DefaultCellEditor(comboBox));   
		    			
		    			break; 
		    			
		    		case PCRDefaults.ICF:   // ICF
		    			 comboBox = new JComboBox<>(LPWKLD.lparWorkloadList(ed.partitionSCP(), ed.partitionType(), lpConfig.lparView()));    
		    			 comboBox.setEditable(true);		    		
		    			 comboBox.addItemListener(new ComboBoxListener());			    			
		    			 comboEditor.setEditorAt(row, new DefaultCellEditor(comboBox));   
		    	    	
		    			 break;
		    	
		    		default: 
		    			break;
	    	  } 		    	
	    	}
	}
	
	/*
	 *  Sets all the Partition Numbers
	 */
	
	protected static void setPartitionNumbers(List<EDFLPARDetail> partitionsToDisplay)
	{
		// GPs get 1, 2, 3… in list order. Associated rows copy their parent's number, and the rest
		// continue after the GP count. Example: GP A, A's zIIP, GP B, a standalone IFL and a
		// standalone ICF become 1, 1, 2, 3 and 4.
		int partitionNumber = 1;
		int otherPartition = 0;
		
		Iterator<EDFLPARDetail> i = partitionsToDisplay.iterator();
		
		while (i.hasNext())
		{
			EDFLPARDetail lpDetail = i.next();
			
			// Counting relies on buildPartitionData placing every GP before the standalone rows; a
			// GP later in the list would collide with numbers already handed out.
			if (lpDetail.partitionType() == PCRDefaults.GENERAL_PURPOSE)
			{			
				lpDetail.setPartitionNumber(partitionNumber);
				partitionNumber++;
				
			}
			
			else if ((lpDetail.partitionType() == PCRDefaults.ZAAP ||
					 lpDetail.partitionType() == PCRDefaults.ZIIP ||
					 lpDetail.partitionType() == PCRDefaults.IFL  ||
					 lpDetail.partitionType() == PCRDefaults.ICF) &&
					 lpDetail.parentPartitionPresent())
			{			
				// The parent precedes its associates in the display order, so its number has
				// already been set in this pass.
				EDFLPARDetail parent = lpDetail.getParentPartition();
				lpDetail.setPartitionNumber(parent.partitionNumber());				
			}
			
			else
			{			
				// otherPartition counts standalone rows so far, so they get consecutive numbers
				// starting just after the GPs.
				lpDetail.setPartitionNumber(otherPartition + partitionNumber);
				otherPartition++;
			}			
		}
	}
	
	/**
	 * Applies one SCP, with its default workload, to every GP row the user could still change.
	 * Rows from the EDF and rows with a zAAP, zIIP or IFL associate keep their values.
	 */
	protected void changeDefaultSCPs(String scp)
	{
		Iterator<EDFLPARDetail> i = partitionsToDisplay.iterator();
		
		while (i.hasNext())
		{
			EDFLPARDetail lpDetail = i.next();
		
			// This check does not look at ICF associates.
			if (lpDetail.generalPurposePartition() &&
					!lpDetail.associatedZAAPPartitionPresent() &&
					!lpDetail.associatedZIIPPartitionPresent() &&
					!lpDetail.associatedIFLPartitionPresent() &&
					!lpDetail.partitionDataPresentInEDF())
			{
				lpDetail.setPartitionSCP(scp);
				// The workload is reset together with the SCP, as setValueAt does for a single
				// row.
				lpDetail.setPartitionWorkload(LPWKLD.zpcrDefaultWorkload(scp));
			}
		}
		
		refreshViews();
	}
	
	private String formatCellValue(int value)
	{
		// Uses the default locale, so grouping follows it. Example: 1234 becomes "1,234" in an
		// English locale, then gets two trailing spaces for right alignment.
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMinimumFractionDigits(0);
		nf.setMaximumFractionDigits(0);
		String number = nf.format(value);

		return number + "  ";
	}
	
	protected boolean isGPPartition(int row)
	{
		EDFLPARDetail ed = partitionsToDisplay.get(row);	
			
		// Decided by the type's display string, not by the type code.
		return ed.partitionTypeAsString().equals("GP");
	}
	
	/*
	 *  Indicate if any EDF Data present
	 */
	
	protected boolean edfDataPresent()
	{
		boolean rc = false;
		
		for (EDFLPARDetail ed:partitionsToDisplay)
		{
			// A row counts only when its L1MP is strictly positive; an empty table returns false.
			if (ed.l1MP() > 0.0F)
			{		
				rc = true;
				break;
			}
		}
		
		return rc;
	}
	  
	// Refresh Views
	
	 public void refreshViews()
	{
		// Fires a whole-table change rather than row events, so every cell is fetched and restyled
		// again.
		fireTableDataChanged();
	} 
	 
	// Notify of Table Change
	
	 public void tableChanged(TableModelEvent e)
	{
		// Forwards an event received from elsewhere to this model's own listeners unchanged.
		fireTableChanged(e);
	}

		
      /**
       * Attached to each combo box built for SCP and workload editors.
       */
      class ComboBoxListener implements ItemListener
	{
		
		public void itemStateChanged(ItemEvent e)
		{         
			JComboBox<?> cb = (JComboBox<?>)e.getItemSelectable();

			// A negative selected index means the box holds no list item, and in that case it is
			// switched to non-editable.
			if (cb.getSelectedIndex() < 0)
			{				
				cb.setEditable(false);	    	  
			}	        	
		}	
	}
      /**
       * Renders list entries right-aligned, despite the class name.
       */
      class CenterAlignedListCell extends DefaultListCellRenderer
      {
    
    	  public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    	  {			
    		  JLabel cell = (JLabel) super.getListCellRendererComponent(list, value,
    				  					index, isSelected, cellHasFocus);
    		  
    		  // Right-align the combo box contents
    		  
    		  cell.setHorizontalAlignment(JLabel.RIGHT);
    		  return cell;
    	  }

      }   
      
      /**
       * Same right alignment as the class above.
       */
      class AlignListCell extends DefaultListCellRenderer
      {
    
    	  public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    	  {			
    		  JLabel cell = (JLabel) super.getListCellRendererComponent(list, value,
    				  					index, isSelected, cellHasFocus);
    		  
    		  // Right-align the combo box contents
    		  
    		  cell.setHorizontalAlignment(JLabel.RIGHT);
    		  return cell;
    	  }

      }   
}
