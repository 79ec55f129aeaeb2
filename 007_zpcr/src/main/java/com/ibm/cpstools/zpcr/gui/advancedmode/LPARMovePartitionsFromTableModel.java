/*
 * Backs a Swing table that lists the partitions of a source LPAR configuration so the user can
 * tick the ones to move into a target configuration. The constructor picks one of three column
 * layouts from the smt and srb flags, then builds the row list from the source configuration and
 * numbers the rows. Each getValueAt call fills a one-row buffer with every column of the requested
 * row and, as a side effect, sets the shading, tooltips, alignment, icon and combo-box editor that
 * the table uses for that cell, so setJTable must be called before the table first paints.
 * setValueAt writes edits back to the partition objects and reports rejected input through the
 * action listener. movePartitions clones the ticked partitions into the target, and
 * property-change events from either configuration rebuild the rows and repaint.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.LPSCP;
import com.ibm.cpstools.zpcr.model.LPWKLD;
import com.ibm.cpstools.zpcr.model.SCPDetail;
import com.ibm.cpstools.zpcr.utils.BoolCell2Renderer;
import com.ibm.cpstools.zpcr.utils.ComboEditor;
import com.ibm.cpstools.zpcr.utils.IconLabelCellRenderer;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

class LPARMovePartitionsFromTableModel extends AbstractTableModel implements PropertyChangeListener
{
	/**
	 * Renderer handle that shadeCell and shadeZAAPZIIPCells overwrite with the renderer of
	 * whichever cell they are styling, so its value is only meaningful during one styling call.
	 */
	private TextCellRenderer tcr;  
	private LPARConfig lpConfig;  
	/**
	 * Target configuration; its host's CP counts per pool decide whether a partition may be
	 * ticked, and movePartitions adds the clones to it.
	 */
	private LPARConfig toLPARConfig;
	private LPARHostDetail lpHost;
	static final String copyright()
	 {
	   return "\n\nLicensed Materials - Property of Example\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Corp. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	 }
	/**
	 * Row list, one LPARDetail per table row; getRowCount, getValueAt and setValueAt all index it
	 * by row, and buildGPZAAPZIIPIFLICFTogether sets its order.
	 */
	private ArrayList<LPARDetail> partitions            = new ArrayList<LPARDetail>();
	/**
	 * Table whose renderers and editors getValueAt reconfigures per cell; it is null until
	 * setJTable or setComboEditor is called.
	 */
	private JTable jt;
	/**
	 * Owning window; shadeCell casts it to LPARMovePartitionsFromWindow to raise that window's
	 * toProcMissing flag.
	 */
	private JFrame fr;
	/**
	 * Receives both error messages and selection-change events; the two notifyOurCaller overloads
	 * differ only in the id and command text they send.
	 */
	private ActionListener li;
	private java.lang.String message;
	/**
	 * errorInProgress stops a second error message being sent before the next getValueAt clears
	 * it; showMaximum picks maximum over minimum capacity in the original and modified columns.
	 */
	private boolean errorInProgress,
	                noticeMessage,
	                showMaximum,
	                smt,
	                srb;
	/**
	 * One-row scratch buffer reused by every getValueAt call; the whole row is rewritten each time
	 * and only the requested cell is returned, so values never persist between calls.
	 */
	private Object data[][];
	/**
	 * Fraction digits for the capacity, net-change columns; nothing in this class assigns it, so
	 * the Java default of 0 applies.
	 */
	private int decimals;
	/**
	 * Plain layout of 18 columns with neither SRB nor SMT; the constructor's final else branch
	 * sets the index fields to match it, numbering NAME through DELTA from 5 to 17.
	 */
	private String[] columnNames =
	{"<html><center>Move<br>LP</center></html>",
	 "<html><center>Orig<br>LPAR<br>Config</center></html>",
	 "Include",
	 "No.",
	 "Type",
	 "Name",
	 "SCP",
   "Workload",
   "Mode",
   "<html><center>Logical<br>CPs</center></html>",
   "Weight",
   "Weight %",
   "INIT",
   "ABS",
   "<html><center>Original<br>Minimum</center></html>",
   "<html><center>Modified<br>Minimum</center></html>",
   "<html><center>Net<br>Change</center></html>",
   "<html><center>%<br>Delta</center></html>"};
	/**
	 * SMT layout of 20 columns, adding the SMT tick and Benefit columns after ABS; matched by the
	 * constructor's SMT-only branch, which puts DELTA at 19.
	 */
	private String[] columnNamesWithSMT =
	{"<html><center>Move<br>LP</center></html>",
	 "<html><center>Orig<br>LPAR<br>Config</center></html>",
	 "Include",
	 "No.",
	 "Type",
	 "Name",
	 "SCP",
   "Workload",
   "Mode",
   "<html><center>Logical<br>CPs</center></html>",
   "Weight",
   "Weight %",
   "INIT",
   "ABS",
   "<html><b>\u2713</b></html>",
   "<html><center>Benefit</center></html>",
   "<html><center>Original<br>Minimum</center></html>",
   "<html><center>Modified<br>Minimum</center></html>",
   "<html><center>Net<br>Change</center></html>",
   "<html><center>%<br>Delta</center></html>"};
	/**
	 * SRB layout of 21 columns, adding a highlighted SRB column after Type on top of the SMT
	 * columns; the initial values of the index fields below match this layout.
	 */
	private String[] columnNamesWithSRB =
	{"<html><center>Move<br>LP</center></html>",
	 "<html><center>Orig<br>LPAR<br>Config</center></html>",
	 "Include",
	 "No.",
	 "Type",
	 "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>SRB</font></html>",
	 "Name",
	 "SCP",
   "Workload",
   "Mode",
   "<html><center>Logical<br>CPs</center></html>",
   "Weight",
   "Weight %",
   "INIT",
   "ABS",
   "<html><b>\u2713</b></html>",
   "<html><center>Benefit</center></html>",
   "<html><center>Original<br>Minimum</center></html>",
   "<html><center>Modified<br>Minimum</center></html>",
   "<html><center>Net<br>Change</center></html>",
   "<html><center>%<br>Delta</center></html>"};
	/**
	 * The first five columns sit at the same indices in all three layouts, so these indices are
	 * final.
	 */
	private final int MOVE_LP = 0;
	private final int CONFIGURATION_ICON = 1;
	private final int INCLUDE_IN_STUDY = 2;
	private final int NUMBER = 3;
	private final int TYPE = 4;
	/**
	 * Indices from SRB onward differ by layout and are reassigned in the constructor; a negative
	 * value marks a column absent from the chosen layout and can never equal a real column index,
	 * so every branch testing it is skipped.
	 */
	private int SRB = 5;
	private int NAME = 6;
	private int SCP = 7;
  private int WORKLOAD = 8;
  private int MODE = 9;
  private int LCPS = 10;
  private int WEIGHT = 11;
  private int WEIGHT_PERCENT = 12;
  private int CAPPING = 13;
  private int ABS_CAPPING = 14;
  private int SMT = 15;
  private int SMT_BENEFIT = 16;
  private int ORIGINAL_CAPACITY = 17;
  private int MODIFIED_CAPACITY = 18;
  private int NET_CHANGE = 19;
  private int DELTA = 20;
	protected LPARMovePartitionsFromTableModel(LPARConfig lpConfig,
	                                           LPARConfig toLPARConfig,
	                                           TextCellRenderer tcr,
	                                           ActionListener li,
	                                           JFrame win,
	                                           boolean smt,
	                                           boolean srb)
	{
		this.lpConfig = lpConfig;
		this.toLPARConfig = toLPARConfig;
		this.tcr = tcr;
		this.li = li;
		this.smt = smt;
		this.srb = srb;
		this.fr = win;
		// Listens to both configurations so changes made elsewhere rebuild this table;
		// removeObservers undoes both registrations.
		lpConfig.addPropertyChangeListener(this);
    toLPARConfig.addPropertyChangeListener(this);
    this.lpHost = lpConfig.lpHost();
    // Only smt together with srb gives the SRB layout; srb without smt falls to the plain layout
    // with SRB set to -1, which is why getValueAt also tests SRB > 0 before writing that column.
    if (smt && srb)
    {
    	columnNames = null;
    	columnNames = Arrays.copyOf(columnNamesWithSRB, columnNamesWithSRB.length); 
    }
    else 
    {
    	if (smt && !srb)
    	{
        	columnNames = null;
        columnNames = Arrays.copyOf(columnNamesWithSMT, columnNamesWithSMT.length);
        SRB = -1;                                   
	 		  NAME = 5; 
	 		  SCP = 6;
        WORKLOAD = 7;
        MODE = 8;
        LCPS = 9;
        WEIGHT = 10;
        WEIGHT_PERCENT = 11;
        CAPPING = 12;
        ABS_CAPPING = 13;
 	 		  SMT = 14;
        SMT_BENEFIT = 15;
        ORIGINAL_CAPACITY = 16;
        MODIFIED_CAPACITY = 17;
        NET_CHANGE = 18;
        DELTA = 19;
    	}
    	else
    	{
        SRB = -1;                                   
	 		  NAME = 5; 
	 		  SCP = 6;
        WORKLOAD = 7;
        MODE = 8;
        LCPS = 9;
        WEIGHT = 10;
        WEIGHT_PERCENT = 11;
        CAPPING = 12;
        ABS_CAPPING = 13;
 	 		  SMT = -1;
        SMT_BENEFIT = -2;
        ORIGINAL_CAPACITY = 14;
        MODIFIED_CAPACITY = 15;
        NET_CHANGE = 16;
        DELTA = 17;
    	}
    }
	  // Sized to the chosen layout, so every index field assigned above stays inside the buffer.
	  data = new Object[1][columnNames.length];
	  // Starting capacity view comes from the target configuration; later showMaximum and
	  // showMinimum events toggle it.
	  showMaximum = toLPARConfig.showMaximum();
	  // Initial build leaves out deleted partitions.
	  buildGPZAAPZIIPIFLICFTogether(true);
	}

	public int getColumnCount()
	{
	  return columnNames.length;
	}

  /**
   * The move column reports Boolean so the table draws and edits it as a checkbox; every other
   * column keeps the Object class from AbstractTableModel.
   */
  public Class<?> getColumnClass(int col)
  {
    Class<?> dataType;
    if ((col == MOVE_LP))
       dataType = Boolean.class;
    else dataType = super.getColumnClass(col);
    return dataType;
  }
  public String getColumnName(int col)
  {
		return columnNames[col];
  }

  public int getRowCount()
  {
  	return partitions.size();
  }
	
	/**
	 * A move checkbox starts editable and each later check can only clear rc, never set it back,
	 * so any one failing check wins. For example a general-purpose partition with 4 logical CPs
	 * cannot be ticked when the target host has 3 general-purpose CPs.
	 */
	public boolean isCellEditable(int row, int col)
	{
		LPARDetail lparDetail = partitions.get(row);
		boolean rc = false;
		
    if (col == MOVE_LP)
    {
    	rc = true;
    	if (lparDetail.migrated() || lparDetail.moveMigrateInProgress()) // can't move the partition. It's already been moved!
  		rc = false;
    	
    	// A general-purpose partition moves together with its associated specialty partitions, so
    	// each associated pool must also fit on the target host.
    	if (lparDetail.associatedZAAPPartitionPresent())
    		if (toLPARConfig.lpHost().zaapCPs() < lparDetail.getAssociatedZAAPPartition().getNumberOfLCPs())
    			rc = false;
    	
    	if (lparDetail.associatedZIIPPartitionPresent())
    		if (toLPARConfig.lpHost().ziipCPs() < lparDetail.getAssociatedZIIPPartition().getNumberOfLCPs())
    			rc = false;
    	
    	if (lparDetail.associatedIFLPartitionPresent())
    		if (toLPARConfig.lpHost().iflCPs() < lparDetail.getAssociatedIFLPartition().getNumberOfLCPs())
    			rc = false;
    	
    	if (lparDetail.associatedICFPartitionPresent())
    		if (toLPARConfig.lpHost().icfCPs() < lparDetail.getAssociatedICFPartition().getNumberOfLCPs())
    			rc = false;
    	
    	if (lparDetail.gpPartition())
    	{
    		if (toLPARConfig.lpHost().generalPurposeCPs() < lparDetail.getNumberOfLCPs() )
    			rc = false; 
    	}
    	else
    		if (lparDetail.zaapPartition() || lparDetail.ziipPartition() || lparDetail.iflPartition() || lparDetail.icfPartition())
    		{
    			if (lparDetail.parentPartitionPresent())
    				rc = false;
    			else
    			{
    				if (lparDetail.iflPartition())
    				{
    					if (toLPARConfig.lpHost().iflCPs() < lparDetail.getNumberOfLCPs())
    						rc = false;
    				}
    				else
    					if (lparDetail.icfPartition())
    					{
    						if (toLPARConfig.lpHost().icfCPs() < lparDetail.getNumberOfLCPs())
    							rc = false;
    					}
    			}
    		}
  		}
		else
			if (col == NAME && lparDetail.moveMigrateInProgress() && (lparDetail.gpPartition() || lparDetail.iflPartition() || lparDetail.icfPartition()))
				rc = true;
			else
				if (col >= LCPS && col <= WEIGHT) // only the LCP and Weight cells are editable
					rc = true;
		return rc;
	}
	
	/**
	 * Each call also prepares the renderer and editor for this cell before filling the buffer, so
	 * a full repaint re-derives all shading from the current partition state.
	 */
	public Object getValueAt(int row, int col)
	{
	  // Any read clears the error flag, or else the notice flag, so the next rejected edit in
	  // setValueAt is reported again.
	  if (errorInProgress)
	  	errorInProgress = false;
	  else
	  	if (noticeMessage)
	  		noticeMessage = false;
	  
	  if (row < partitions.size())
	  {
	  	LPARDetail lparDetail = partitions.get(row);
	  	// Each of these helpers acts only when col is its own column and otherwise returns at
	  	// once; the editors they install are rebuilt on every read of the cell.
	  	loadIndividualPoolSCPComboBox(lparDetail, row, col);
	  	loadWorkloads(lparDetail, row, col);
	  	loadModes(row, col);
	  	loadLCPs(lparDetail, row, col);
	  	// zAAP and zIIP rows use their own styling rules, which hide the move checkbox unless
	  	// ticked and treat SRB boost differently.
	  	if (lparDetail.getPartitionType() != LPARDetail.ZAAP_PARTITION && lparDetail.getPartitionType() != LPARDetail.ZIIP_PARTITION)
	  		shadeCell(lparDetail, row, col);
	  	else
	  		shadeZAAPZIIPCells(lparDetail, row, col);
	  	centerText(row, col);
	  	setIcon(lparDetail, row, col);
	  	
	    data[0][MOVE_LP] = lparDetail.selectedForMigration() ? true : false;
	    data[0][CONFIGURATION_ICON] = new JLabel(); // place holder for the image
	    data[0][INCLUDE_IN_STUDY] = lparDetail.includeInStudy() ? "<html><b>\u2713</b></html>" : "";
	    // Rows that setPartitionNumbers numbered -1, such as associated or excluded partitions,
	    // show a blank number.
	    data[0][NUMBER] = (lparDetail.getPartitionNumber() > 0) ? formatCellValue(lparDetail.getPartitionNumber()) : "  ";
	    data[0][TYPE] = "  "+lparDetail.getPartitionTypeName();
	    if (srb && SRB > 0)
	    {
	    	if (lparDetail.isSRBoosted())
	    		data[0][SRB] = " "+lparDetail.srBoostTypeAsString();
	    	else
	    		data[0][SRB] = " ";
	    }
	    data[0][NAME]= "  "+lparDetail.getPartitionName();
	    data[0][SCP] = "  "+lparDetail.getSCPName();
	    data[0][WORKLOAD] = "  " + lparDetail.getWorkload();
	    data[0][MODE] = "  " + lparDetail.getLPMode();
  	  data[0][LCPS] = "  " + formatCellValue(lparDetail.getNumberOfLCPs());
  	  // A negative share weight is shown as n/a and no percentage is computed for it.
  	  if (lparDetail.getShareWeight() < 0)
  	  {
  	    data[0][WEIGHT] = "n/a"+"  ";
	  	  data[0][WEIGHT_PERCENT] = " ";
		  }
	    else
	    {
    	  data[0][WEIGHT] = "  " + formatCellValue(lparDetail.getShareWeight());
    	  // Percent is this weight over the total weight of the partition's own pool; a weight of
    	  // 30 in a pool totalling 120 gives 0.25, shown by CPercent with two decimals.
    	  int totalWeight = partitionWeight(lparDetail);
	  	  data[0][WEIGHT_PERCENT] = CPercent.toString((float) lparDetail.getShareWeight()/(float) totalWeight, 2);
		  }
  	  data[0][CAPPING] = lparDetail.isHardCapped() ? "<html><b>\u2713</b></html>" : "";
      // With SRB on, a zIIP partition using zIIP boost shows no ABS value; shadeZAAPZIIPCells
      // greys that cell to match.
      if (srb && lparDetail.ziipPartition() && lparDetail.isZIIPBoost())
      {
      	data[0][ABS_CAPPING] = " ";
      }
      else
      {
    	  // ABS capping is shown only for shared-mode partitions on hosts that support it, both
    	  // when it is in use and when its input is invalid, so an invalid value stays visible
    	  // beside the pink warning shading set in shadeCell.
    	  if (lparDetail.getLPMode().equals("SHR") && lparDetail.getABSCappingUsed() && lpHost.supportsABSCapping())
    		  data[0][ABS_CAPPING] = CFloat.toString(lparDetail.getABSCapping(), 2);
    	  else
    		  if (lparDetail.getLPMode().equals("SHR") && !lparDetail.getABSCappingInputValid() && lpHost.supportsABSCapping())
    			  data[0][ABS_CAPPING] = CFloat.toString(lparDetail.getABSCapping(), 2);
    		  else
    			  data[0][ABS_CAPPING] = "";
      }
      // SMT columns exist only in the SMT and SRB layouts, so both are written only when smt is
      // set.
      if (smt)
      {
    	  data[0][SMT] = lparDetail.getSMTBenefitUsed() ? "<html><b>\u2713</b></html>" : "";
    	  rightAlignText(row, col);
    	  // A measured benefit prints as a bare percentage, an unmeasured one gets an "est."
    	  // prefix; SCPs without SMT support or with the benefit unused show blank.
    	  if (lparDetail.getSMTBenefitInputUsable())
    	  {
    		  if (lparDetail.getSCP().smtSupported() && lparDetail.getSMTBenefitUsed())
    			  if (!lparDetail.isSmtBenefitMeasured())
    				  data[0][SMT_BENEFIT] = "est. "+CPercent.toString(lparDetail.getSMTBenefit(), 1);
    			  else
    				  data[0][SMT_BENEFIT] = CPercent.toString(lparDetail.getSMTBenefit(), 1);
    		  else
    			  data[0][SMT_BENEFIT] = " ";
    	  }
    	  else
    		  data[0][SMT_BENEFIT] = " ";
      }
      // Capacity columns are filled only for partitions included in the study and only while the
      // configuration's LCP-to-RCP ratio is reasonable; otherwise the else branch blanks them.
      if (lparDetail.includeInStudy() && !lpConfig.unreasonableLCPRCPRatio())
      {
    	  rightAlignText(row, col);
      	// A NaN minimum capacity marks the capacity as unknown, giving "n/a" in both capacity
      	// columns; a zero value shows as blank instead.
      	if (!Float.isNaN(lparDetail.getMinCapacity()))
      		if (Math.abs(showMaximum ? lparDetail.originalMaxCapacity() : lparDetail.originalMinCapacity()) == 0.0f)
      			data[0][ORIGINAL_CAPACITY] = " ";
      		else
      			data[0][ORIGINAL_CAPACITY] = CFloat.toString(Math.abs(showMaximum ? lparDetail.originalMaxCapacity() : lparDetail.originalMinCapacity()), decimals)+" ";
      	else
    		  data[0][ORIGINAL_CAPACITY] = "n/a";
      	if (!Float.isNaN(lparDetail.getMinCapacity()))
      		if ( (showMaximum ? lparDetail.getMaxCapacity() : lparDetail.getMinCapacity()) == 0.0f)
      			data[0][MODIFIED_CAPACITY] = " ";
      		else
      			data[0][MODIFIED_CAPACITY] = CFloat.toString(showMaximum ? lparDetail.getMaxCapacity() : lparDetail.getMinCapacity(), decimals)+" ";
      	else
    		  data[0][MODIFIED_CAPACITY] = "n/a";
      	// Net change and % delta always compare minimum capacities, even when the maximum is
      	// displayed. For example, a modified 12.5 against an original 10.0 gives "+2.5" and a
      	// delta of +0.25. Both zero gives NaN, and a zero original alone gives infinity; both are
      	// shown as blank. Both cells stay empty unless a consolidation is in progress.
      	float modifiedCapacity = lparDetail.getMinCapacity();
      	float originalCapacity = lparDetail.originalMinCapacity();
      	float capacityDelta = (modifiedCapacity - originalCapacity);
      	float percentDelta = (modifiedCapacity - originalCapacity)/originalCapacity;
    		data[0][NET_CHANGE] = lpConfig.consolidateInProgress() ? (capacityDelta <= 0 ? CFloat.toString(capacityDelta, decimals)+"  " : "+"+CFloat.toString(capacityDelta, decimals)+"  ") : "";
    		data[0][DELTA] = lpConfig.consolidateInProgress() ? (Float.isNaN(percentDelta) || Float.isInfinite(percentDelta) ? "" : (percentDelta <= 0 ? CPercent.toString(percentDelta,1)+"  " : "+"+CPercent.toString(percentDelta,1)+"  ")) : "";
      }
      else
      {
      	// This also blanks the weight percent set above, so excluded partitions show no share of
      	// the pool.
      	data[0][WEIGHT_PERCENT] = "";
        data[0][ORIGINAL_CAPACITY] = "";
        data[0][MODIFIED_CAPACITY] = "";
        data[0][NET_CHANGE] = "";
        data[0][DELTA] = "";
      }
	  }
	  // Returns just the requested cell from the freshly filled row.
	  return data[0][col];
	}

	/**
	 * Writes an edit back to the partition behind the row; numeric text is trimmed first because
	 * the LCP combo entries carry trailing spaces, for example "3  ".
	 */
	public void setValueAt(Object value, int row, int col)
	{	
	  if (row < partitions.size())
	  {
	  	LPARDetail lparDetail = partitions.get(row);

			if (col == MOVE_LP)
				lparDetail.setSelectedForMigration(((Boolean) value).booleanValue());
		  else
        if (col == LCPS)
          try
          {
	  		  	// The rollback setter returns false when it rejects the count, and the partition
	  		  	// then supplies its own explanation; only the first failure is sent while
	  		  	// errorInProgress is set.
	  		  	if (!lparDetail.setRollbackNumberOfLCPs(Integer.parseInt(((String)value).trim())) && !errorInProgress)
	  		  	{
 	    		  	message = lparDetail.getMaxLCPMessage();
	    		  	errorInProgress = true;
	    		  	notifyOurCaller(message);
	    		  }
          }
          catch (NumberFormatException ne)
          {
	  		  	// Non-numeric text reports the raw entry; the error flag keeps a second report
	  		  	// from following before the next read clears it.
	  		  	if (!errorInProgress)
	  		  	{
	  		  		message = "An invalid # LPs was entered: "+(String)value;
	    		  	errorInProgress = true;
	    		  	notifyOurCaller(message);
	  		  	}
					}
			else
				if (col == WEIGHT)  
	  		  try
	  		  {
	  		  	// A rejected or non-integer weight gives the same message in both paths, naming
	  		  	// the accepted range and echoing the typed text.
	  		  	if (!lparDetail.setRollbackShareWeight(Integer.parseInt(((String)value).trim())) && !errorInProgress)
	  		  	{
	    		  	message = "Weight must be entered as an integer between 1 and 999."+
	  	                  		"\n    Weight entered : "+(String)value;
	    		  	errorInProgress = true;
	    		  	notifyOurCaller(message);
	  		  	}
	  		  }
	  		  catch (NumberFormatException ne)
	  		  {
	  		  	if (!errorInProgress)
	  		  	{
	  		  		message = "Weight must be entered as an integer between 1 and 999."+
	                        		"\n       Weight entered : "+(String)value;
	    		  	errorInProgress = true;
	    		  	notifyOurCaller(message);
	  		  	}
					}
				else
					if (col == CAPPING)
						lparDetail.setRollbackCapped(((Boolean) value).booleanValue());
					else
						if (col == NAME)
							if (!lparDetail.setPartitionName(((String) value).trim()) && !errorInProgress)
							{
								message = "Partition name may not exceed 8 characters\n"+
								          "                  - or-                             \n"+
								          " Partition name is already included in the study, excluded from the study";
								errorInProgress = true;
								notifyOurCaller(message);
							}
	  }
	  // Totals are recalculated only when the edit succeeded and the configuration reports
	  // uncommitted changes, so rejected input leaves the totals as they were.
	  if (!errorInProgress && lpConfig.uncommittedChanges())
	  {
	  	lpConfig.updateTotals();
	  	refreshViews();
	  }
	  
	  // Ticking or unticking a move checkbox sends an event with id 0 and command
	  // "PartitionSpecification:0" so the caller can react to the selection.
	  if (col == MOVE_LP)
	  	notifyOurCaller(0);
	  refreshViews();
	}

  /**
   * Total share weight of the pool the partition belongs to, the denominator of the weight percent
   * column.
   */
  protected int partitionWeight(LPARDetail lpDetail)
  {
    return individualPoolPartitionWeight(lpDetail);
  }

  /**
   * Maps the partition type to the matching pool total in the source configuration; an unknown
   * type gives 0.
   */
  private int individualPoolPartitionWeight(LPARDetail lpDetail)
  {
    int totalWeight = 0;
  	switch(lpDetail.getPartitionType())
    {
      case LPARDetail.GENERAL_PURPOSE:
      	totalWeight = lpConfig.getTradWeights();
      break;
      case  LPARDetail.IFL_PARTITION:
        totalWeight = lpConfig.getIFLWeights();
      break;
      case  LPARDetail.ICF_PARTITION:
        totalWeight = lpConfig.getICFWeights();
      break;
      case  LPARDetail.ZAAP_PARTITION:
        totalWeight = lpConfig.getZAAPWeights();
      break;
      case  LPARDetail.ZIIP_PARTITION:
        totalWeight = lpConfig.getZIIPWeights();
      break;
      default:
      break;
    }
    return(totalWeight);
  }
  
	/**
	 * Styles the cell for every row except zAAP and zIIP rows, through the renderer jt returns for
	 * that cell. Colours follow the partition's pool unless a warning or a blocked move overrides
	 * them.
	 */
	private void shadeCell(LPARDetail lpDetail, int row, int col)
  {  	
    int numberOfLCPs = 0;
  	if (col == MOVE_LP)
  	{
      // The checkbox is unhidden before the cases below, so a cell hidden for an earlier row does
      // not stay hidden.
      BoolCell2Renderer bcr = (BoolCell2Renderer) jt.getCellRenderer(row, col);
  		bcr.hideCell(false);
      bcr.shadeCell(true);   
    // Brown marks rows already moved or being moved; an IFL or ICF that follows a parent also
    // hides its checkbox unless it is ticked.
    if (lpDetail.migrated() || lpDetail.moveMigrateInProgress()) // can't move the partition. It's already been moved!
    {
  		  bcr.setShadeColor(PCRDefaults.brown);
  		  if ((lpDetail.iflPartition() || lpDetail.icfPartition()) && lpDetail.parentPartitionPresent())
  		  	bcr.hideCell(lpDetail.selectedForMigration() ? false : true);
    }
    else
  		  if (!lpDetail.includeInStudy())
      	  bcr.setShadeColor(PCRDefaults.lightRedBackground);
  		  else
  		  	if (lpDetail.associatedZAAPPartitionPresent() && toLPARConfig.lpHost().zaapCPs() < lpDetail.getAssociatedZAAPPartition().getNumberOfLCPs() || 
  		  	    lpDetail.associatedZIIPPartitionPresent() && toLPARConfig.lpHost().ziipCPs() < lpDetail.getAssociatedZIIPPartition().getNumberOfLCPs() ||
  		  	    lpDetail.associatedIFLPartitionPresent() && toLPARConfig.lpHost().iflCPs() < lpDetail.getAssociatedIFLPartition().getNumberOfLCPs() ||
  		  	    lpDetail.associatedICFPartitionPresent() && toLPARConfig.lpHost().icfCPs() < lpDetail.getAssociatedICFPartition().getNumberOfLCPs() ||
  		  	    (lpDetail.zaapPartition() && toLPARConfig.lpHost().zaapCPs() < lpDetail.getNumberOfLCPs()) ||
  		  	    (lpDetail.ziipPartition() && toLPARConfig.lpHost().ziipCPs() < lpDetail.getNumberOfLCPs()) ||
  		  	    (lpDetail.iflPartition() && toLPARConfig.lpHost().iflCPs() < lpDetail.getNumberOfLCPs()) ||
  		  	    (lpDetail.icfPartition() && toLPARConfig.lpHost().icfCPs() < lpDetail.getNumberOfLCPs()) ||
  		  	    (lpDetail.gpPartition() && toLPARConfig.lpHost().generalPurposeCPs() < lpDetail.getNumberOfLCPs()))
  		  	{
        	  bcr.setShadeColor(PCRDefaults.lightRedBackground);
        	  bcr.hideCell(true);
        	  ((LPARMovePartitionsFromWindow) fr).toProcMissing = true;
  		  	}
      	else // if the IFL/ICF is tied to a parent partition, don't show the checkbox - inherit from the parent
  		  		if (lpDetail.iflPartition() && lpDetail.parentPartitionPresent())
  		  		{
            		bcr.hideCell(lpDetail.selectedForMigration() ? false : true);
            		bcr.setShadeColor(PCRDefaults.iflPartitionBackground);
  		  		}
  		  		else
  		  			if (lpDetail.icfPartition() && lpDetail.parentPartitionPresent())
	          		{
	          			bcr.hideCell(lpDetail.selectedForMigration() ? false : true);
        	  		bcr.setShadeColor(PCRDefaults.icfPartitionBackground);
	          		}
	          	else // build the checkbox
	          		bcr.setShadeColor(lpDetail.getPartitionType() == LPARDetail.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground :
      	      	                  lpDetail.getPartitionType() == LPARDetail.ZAAP_PARTITION ? PCRDefaults.zaapPartitionBackground :
      	      	                  lpDetail.getPartitionType() == LPARDetail.ZIIP_PARTITION ? PCRDefaults.ziipPartitionBackground :
      	      	                  lpDetail.getPartitionType() == LPARDetail.IFL_PARTITION ? PCRDefaults.iflPartitionBackground :
      	      	                	                                                          PCRDefaults.icfPartitionBackground);
    }
  	else
	  	if (col == CONFIGURATION_ICON) 
      {} // we're writing out the icon and it is uneditable - shading not needed
  		else
	  			if (col == NAME) 
	  			{
	  				// A moved row from another configuration gets a white name cell while the move
	  				// is in progress, matching the rows whose name isCellEditable allows editing;
	  				// all other rows keep their pool colour.
	  				this.tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
	  				this.tcr.shadeCell(true);
	  				this.tcr.setShadeColor(lpDetail.configurationKey().equals(lpConfig.configurationKey()) || (!lpDetail.moveMigrateInProgress()) ? (lpDetail.gpPartition() ? PCRDefaults.generalPurposePartitionBackground : 
      	  			lpDetail.zaapPartition() ? PCRDefaults.zaapPartitionBackground :
      	  			lpDetail.ziipPartition() ? PCRDefaults.ziipPartitionBackground :
      	  			lpDetail.iflPartition() ? PCRDefaults.iflPartitionBackground :
      	  			PCRDefaults.icfPartitionBackground) : Color.white); 
	  			}
	  			else
	  				if (col == SCP || col == WORKLOAD || col == MODE)
      			  {
        			TextCellRenderer tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
			  		  tcr.shadeCell(true);
        			tcr.setShadeColor(lpDetail.getPartitionType() == LPARDetail.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground :
      	      	                  lpDetail.getPartitionType() == LPARDetail.ZAAP_PARTITION ? PCRDefaults.zaapPartitionBackground :
      	      	                  lpDetail.getPartitionType() == LPARDetail.ZIIP_PARTITION ? PCRDefaults.ziipPartitionBackground :
      	      	                  lpDetail.getPartitionType() == LPARDetail.IFL_PARTITION ? PCRDefaults.iflPartitionBackground :
  	                        	                                                              PCRDefaults.icfPartitionBackground);
      			}
      			else // the LCP Count cell
      				if (col == LCPS) 
      				{
      					// For shared-mode study partitions, violet flags more logical CPs than
      					// optimalLCPs suggests, yellow flags a weight objective that cannot be
      					// met, and otherwise the cell turns white and any tooltip is cleared.
      					numberOfLCPs = lpDetail.getNumberOfLCPs();
      				  this.tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
			  		    this.tcr.shadeCell(true);
      					if (lpDetail.includeInStudy() && lpDetail.getLPMode().equals("SHR") && numberOfLCPs > lpDetail.optimalLCPs())
      					{
      						this.tcr.setShadeColor(PCRDefaults.noteVioletBackground);
	  	    				this.tcr.setToolTip("LCP count exceeds best practice, which is "+(int) lpDetail.optimalLCPs()+", based on the weights defined", true);
      					}
      					else
      						if (lpDetail.includeInStudy() && lpDetail.getLPMode().equals("SHR") && !lpDetail.relativeWeightMet() && !lpConfig.unreasonableLCPRCPRatio())
                  {
       	              this.tcr.setShadeColor(PCRDefaults.noteYellowBackground);
	  	    				    this.tcr.setToolTip("Weight objective cannot be realized", true);
  	  				  }
      					else
                {
	  				      this.tcr.setShadeColor(Color.white);
	  				      if (this.tcr.getToolTipText() != null)
  		  		 	         this.tcr.setToolTip("",false);
  		  		  }
      					// On SMT hosts a general-purpose partition's count includes its associated
      					// zIIP logical CPs before the drawer check; 10 plus 6 against a drawer
      					// maximum of 12 shades pink with an overrun of 4.
      					if (lpHost.supportsSMT())
      					{
      						if ((lpDetail.gpPartition() && lpDetail.associatedZIIPPartitionPresent()))
      							numberOfLCPs += lpDetail.getAssociatedZIIPPartition().getNumberOfLCPs();
	  				  		if (numberOfLCPs > lpConfig.getMaxEnginesForDrawer())
	  				  		{
	  				  			this.tcr.setShadeColor(PCRDefaults.warningPinkBackground);
	  			  			  this.tcr.shadeCell(true);
	  			  			  int overrun = numberOfLCPs - lpConfig.getMaxEnginesForDrawer();
	  			      	  this.tcr.setToolTip("Partition exceeds a drawer boundry by "+overrun+" LCPs", true);  			
	  			    	}
   		        	  else
   		        		    if (this.tcr.getToolTipText() != null)
	                      if (this.tcr.getToolTipText().contains("exceeds a drawer"))
	                          this.tcr.setToolTip("",false);
      					}
      				}
      				else
      					if (col == WEIGHT)
      					{
              		this.tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
              		this.tcr.shadeCell(true);
                  // Dedicated partitions keep the pool colour in the weight cell; any other mode
                  // gets the same violet and yellow warnings as the LCP cell, without the
                  // shared-mode test.
                  if (lpDetail.getLPMode().equals("DED"))
                  	this.tcr.setShadeColor(lpDetail.gpPartition() ? PCRDefaults.generalPurposePartitionBackground : 
      	  									lpDetail.zaapPartition() ? PCRDefaults.zaapPartitionBackground :
      	  									lpDetail.ziipPartition() ? PCRDefaults.ziipPartitionBackground :
      	  									lpDetail.iflPartition() ? PCRDefaults.iflPartitionBackground : 
      	  									                          PCRDefaults.icfPartitionBackground);
                  else
                  {
                  	if (lpDetail.includeInStudy() && lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs())
                  	{	
       	              this.tcr.setShadeColor(PCRDefaults.noteVioletBackground);
	  	    				    this.tcr.setToolTip("LCP count exceeds best practice, which is "+(int) lpDetail.optimalLCPs()+", based on the weights defined", true);      						
                  	}
                  	else
                  		if (lpDetail.includeInStudy() && !lpDetail.relativeWeightMet() && !lpConfig.unreasonableLCPRCPRatio())
                  		{
                  			this.tcr.setShadeColor(PCRDefaults.noteYellowBackground);
                  			this.tcr.setToolTip("Weight objective cannot be realized", true);
                  		}
                  	  else
                      {
                        this.tcr.setShadeColor(Color.white);
  		 	              this.tcr.setToolTip("",false);
                      }
  		 	          }
  		 	        }
              	else
                	if (col == WEIGHT_PERCENT)// the weight percent cell
                	{
                		this.tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
                		this.tcr.shadeCell(true);
                		this.tcr.setShadeColor(lpDetail.gpPartition() ? PCRDefaults.generalPurposePartitionBackground : 
				  								               lpDetail.zaapPartition() ? PCRDefaults.zaapPartitionBackground : 
				  								               lpDetail.ziipPartition() ? PCRDefaults.ziipPartitionBackground :
				  								               lpDetail.iflPartition() ? PCRDefaults.iflPartitionBackground :
				  								                                            PCRDefaults.icfPartitionBackground);
                	}
              	else 
                  if (col == CAPPING || col == SMT)                          // the hard capping or an SMT benefit used column
                  {
                   TextCellRenderer tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
                   tcr.shadeCell(true);
                   tcr.setShadeColor(lpDetail.getPartitionType() == LPARDetail.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground :                                            
      	                         lpDetail.getPartitionType() == LPARDetail.ZAAP_PARTITION ? PCRDefaults.zaapPartitionBackground :
      	                         lpDetail.getPartitionType() == LPARDetail.ZIIP_PARTITION ? PCRDefaults.ziipPartitionBackground :
     	  		                   lpDetail.getPartitionType() == LPARDetail.IFL_PARTITION ? PCRDefaults.iflPartitionBackground :
      	                                       		                                     PCRDefaults.icfPartitionBackground);
                  }
                  else
                    if (col == ABS_CAPPING)                              // the ABS capping column
                    {
                    	this.tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
        						  this.tcr.shadeCell(true);
                      // Grey marks a host without ABS capping support; pink marks invalid input or
                      // a value low enough to reduce minimum capacity, each with a tooltip;
                      // otherwise the pool colour applies.
                      if (!lpHost.supportsABSCapping())
	        				  			this.tcr.setShadeColor(PCRDefaults.grayBackground);              						
                      else
                      	if (lpDetail.includeInStudy() && !lpDetail.getABSCappingUsed() && !lpDetail.getABSCappingInputValid())
                      	{
	      				  				this.tcr.setShadeColor(PCRDefaults.warningPinkBackground);
	  	    				   				this.tcr.setToolTip("ABS Capping value isn't valid", true);
                      	}
                      	else
  		 	                  	if (lpDetail.includeInStudy() && lpDetail.getABSCappingInputTooLow())
  		 	                  	{
	      				  			this.tcr.setShadeColor(PCRDefaults.warningPinkBackground);
	  	    				   		this.tcr.setToolTip("ABS Capping value is reducing the minimum capacity", true);  		 	                   		
  		 	                  	}
  		 	                  	else
                      				this.tcr.setShadeColor(lpDetail.gpPartition() ? PCRDefaults.generalPurposePartitionBackground : 
      	  										                lpDetail.zaapPartition() ? PCRDefaults.zaapPartitionBackground :
      	  										                lpDetail.ziipPartition() ? PCRDefaults.ziipPartitionBackground :
      	  										                lpDetail.iflPartition() ? PCRDefaults.iflPartitionBackground :
      	  									                                          PCRDefaults.icfPartitionBackground);
                    }
                    else
                    	if (col == SMT_BENEFIT)// the SMT Benefit used column
                    	{
                        this.tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
                        this.tcr.shadeCell(true);
  	 			   		  			// A negative SMT benefit is drawn in brown text, others in
  	 			   		  			// black.
  	 			   		  			if (lpDetail.getSMTBenefit() < 0)
  	 			   		  				this.tcr.setForegroundColor(PCRDefaults.brown);	
  	 			   		  			else
  	 			   		  				this.tcr.setForegroundColor(Color.black);
  	 			   		  			this.tcr.setShadeColor(lpDetail.getPartitionType() == LPARDetail.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground :
  	      	                              lpDetail.getPartitionType() == LPARDetail.ZAAP_PARTITION ? PCRDefaults.zaapPartitionBackground :
  	      	                              lpDetail.getPartitionType() == LPARDetail.ZIIP_PARTITION ? PCRDefaults.ziipPartitionBackground :
  	      	                              lpDetail.getPartitionType() == LPARDetail.IFL_PARTITION ? PCRDefaults.iflPartitionBackground :
  	                        	                                                                        PCRDefaults.icfPartitionBackground);
                    	}
                    	else
                    		if (col == NET_CHANGE || col == DELTA)
                    		{
      				        this.tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
      		            this.tcr.setShadeColor(lpDetail.gpPartition() ? PCRDefaults.generalPurposePartitionBackground :
      	      	                             lpDetail.zaapPartition() ? PCRDefaults.zaapPartitionBackground : 
      	      	                             lpDetail.ziipPartition() ? PCRDefaults.ziipPartitionBackground : 
      	      	                             lpDetail.iflPartition() ? PCRDefaults.iflPartitionBackground :
                          	                                            PCRDefaults.icfPartitionBackground);
      		            // Net change and percent delta are always drawn bold.
      		            this.tcr.setColumnBold(jt, col, true); 
                    			
                    		}
                    		else
  		 		                if (srb && (col == NUMBER || col == TYPE || col == SRB))
  		 		                {
	      		                TextCellRenderer tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
	      				    		  	tcr.shadeCell(true); 
  	 		    			          if (lpDetail.gpPartition() && lpDetail.isSRBoosted())
  	 		    			          { 
	      		    			    		  	tcr.setShadeColor(PCRDefaults.lightRedBackground);
	  	    				    		      if (col == SRB)
	  	    				    		      {
	  	    				    		      	StringBuffer str = new StringBuffer();
	  	    				    		      	int bt = lpDetail.srBoostType();
	  	    				    		      	tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
	  	    				    		      	if (bt >= 2)
	  	    				    		      		str.append("GP LCPs boosted to full speed");
	  	    				    		      	else
	  	    				    		      		if (bt == 1)
	  	    				    		      			str.append("zIIP LCPs used to assist GP workload");
	  	    				    		      	if (bt == 3)
	      				    		      		str.append(" and zIIP LCPs used to assist GP workload");
	  	    				    		      	tcr.setToolTip(str.toString(), true);
	  	    				    		      }
	  	    				    		      else
	  	    				    		      	tcr.setToolTip("", false);
  	 		    			          }
 	      			    		      else
  	  	    				    		  {
  	  	    				    		  	tcr.setToolTip("",false);
  	  	    				    		  	tcr.setShadeColor(lpDetail.getPartitionType() == LPARDetail.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground :
	  	 		      	    		                      lpDetail.getPartitionType() == LPARDetail.ZAAP_PARTITION ? PCRDefaults.zaapPartitionBackground :
  		 		      	    		                      lpDetail.getPartitionType() == LPARDetail.ZIIP_PARTITION ? PCRDefaults.ziipPartitionBackground :
	  	 		      	    		                      lpDetail.getPartitionType() == LPARDetail.IFL_PARTITION ? PCRDefaults.iflPartitionBackground :
	  		 		      	    		                                                                                PCRDefaults.icfPartitionBackground);
  	  	    				    		  }
  		 		                }
  		 		                else
  		 		                {
  		 		                	// Every remaining column gets the pool colour, and bold text
  		 		                	// from the original capacity column onward.
  		 		                	this.tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
          				    	this.tcr.shadeCell(true); 
          				    	this.tcr.setColumnBold(jt, col, col >= ORIGINAL_CAPACITY);
      			              this.tcr.setShadeColor(lpDetail.getPartitionType() == LPARDetail.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground :
								                                     lpDetail.getPartitionType() == LPARDetail.ZAAP_PARTITION ? PCRDefaults.zaapPartitionBackground :
  	                                                 lpDetail.getPartitionType() == LPARDetail.ZIIP_PARTITION ? PCRDefaults.ziipPartitionBackground :
								                                     lpDetail.getPartitionType() == LPARDetail.IFL_PARTITION ? PCRDefaults.iflPartitionBackground :
								                                                                                                                    PCRDefaults.icfPartitionBackground);
  		 		                }
  }

  /**
   * Styles cells of zAAP and zIIP rows, which exist only as associates of a general-purpose row,
   * so the move checkbox stays hidden unless the row is ticked and follows its parent.
   */
  private void shadeZAAPZIIPCells(LPARDetail lpDetail, int row, int col)
  {  	
    int numberOfLCPs = 0;
  	if (col == MOVE_LP)
  	{
      BoolCell2Renderer bcr = (BoolCell2Renderer) jt.getCellRenderer(row, col);
      bcr.hideCell(lpDetail.selectedForMigration() ? false : true);
      bcr.shadeCell(true);   
      // Brown applies only when the row belongs to the source configuration and has been moved or
      // is moving; excluded rows get light red, others their pool colour.
      bcr.setShadeColor(lpDetail.configurationKey().equals(lpConfig.configurationKey()) && (lpDetail.migrated() || lpDetail.moveMigrateInProgress()) ? PCRDefaults.brown : // can't move the partition. It's already been moved!
    		  			    !lpDetail.includeInStudy() ? PCRDefaults.lightRedBackground : // don't allow us to move only a part of a partition. (this should not happen!)
  	    				                                 lpDetail.getPartitionType() == LPARDetail.ZAAP_PARTITION ? PCRDefaults.zaapPartitionBackground : 
    	                                                                                  PCRDefaults.ziipPartitionBackground);
    }
  	else
	  	if (col == CONFIGURATION_ICON) 
	  		((IconLabelCellRenderer) jt.getCellRenderer(row, col)).setBackground(lpDetail.migrated() ? PCRDefaults.lightGray : 
                                                                             lpDetail.zaapPartition() ? PCRDefaults.zaapPartitionBackground :
                                                                                                        PCRDefaults.ziipPartitionBackground);
      else
      	if (col == LCPS) 
      	{
      		numberOfLCPs = lpDetail.getNumberOfLCPs();
      	  this.tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
  				this.tcr.shadeCell(true);
  				// Same violet, yellow and white rules as the general-purpose LCP cell.
  				if (lpDetail.includeInStudy() && lpDetail.getLPMode().equals("SHR") && numberOfLCPs > lpDetail.optimalLCPs())
  				{
  					this.tcr.setShadeColor(PCRDefaults.noteVioletBackground);
  					this.tcr.setToolTip("LCP count exceeds best practice, which is "+(int) lpDetail.optimalLCPs()+", based on the weights defined", true);
  				}
  				else
  					if (lpDetail.includeInStudy() && lpDetail.getLPMode().equals("SHR") && !lpDetail.relativeWeightMet() && !lpConfig.unreasonableLCPRCPRatio())
            {
       	      this.tcr.setShadeColor(PCRDefaults.noteYellowBackground);
  	    			this.tcr.setToolTip("Weight objective cannot be realized", true);
  				  }
  		  	else
            {
  	  			this.tcr.setShadeColor(Color.white);
  	  			if (this.tcr.getToolTipText() != null)
				      this.tcr.setToolTip("",false);
  		    }
  				if (lpHost.supportsSMT())
  				{
  					// A zIIP row adds its parent's logical CPs before the drawer check; 4 zIIP
  					// plus a parent of 10 against a drawer maximum of 12 shades pink with an
  					// overrun of 2.
  					if (lpDetail.ziipPartition())
  						numberOfLCPs += lpDetail.getParentPartition().getNumberOfLCPs();
	  				if (numberOfLCPs > lpConfig.getMaxEnginesForDrawer())
	  			  {
	  				  this.tcr.setShadeColor(PCRDefaults.warningPinkBackground);
	  			    this.tcr.shadeCell(true);
	  			    int overrun = numberOfLCPs - lpConfig.getMaxEnginesForDrawer();
	  			    this.tcr.setToolTip("Partition exceeds a drawer boundry by "+overrun+" LCPs", true);  			
	  		    }
   		        else
   		        	if (this.tcr.getToolTipText() != null)
   		        		if (this.tcr.getToolTipText().contains("exceeds a drawer"))
   			        	   this.tcr.setToolTip("",false);
  				}
  		  }
      else
  	  	if (col == WEIGHT)
  	  	{
    		  this.tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
    		  this.tcr.shadeCell(true);
          if (lpDetail.getLPMode().equals("DED"))
          	this.tcr.setShadeColor(lpDetail.zaapPartition() ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
          else
          {
          	if (lpDetail.includeInStudy() && lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs())
          	{	
              this.tcr.setShadeColor(PCRDefaults.noteVioletBackground);
  		  				this.tcr.setToolTip("LCP count exceeds best practice, which is "+(int) lpDetail.optimalLCPs()+", based on the weights defined", true);      						
          	}
          	else
          		if (lpDetail.includeInStudy() && !lpDetail.relativeWeightMet() && !lpConfig.unreasonableLCPRCPRatio())
          		{
          			this.tcr.setShadeColor(PCRDefaults.noteYellowBackground);
          			this.tcr.setToolTip("Weight objective cannot be realized", true);
          		}
          	  else
              {
                this.tcr.setShadeColor(Color.white);
  		 	          this.tcr.setToolTip("",false);
              }
  		 	  }
  		  }
       	else
        	if (col == WEIGHT_PERCENT)// the weight percent cell
        	{
        		this.tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
        		this.tcr.shadeCell(true);
        		this.tcr.setShadeColor(lpDetail.zaapPartition() ?  PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
        	}
       	  else
           	if (col == CAPPING)// the hard capping column
          	{
	       		    TextCellRenderer tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
  		 	          tcr.shadeCell(true);
  		 	          // With SRB on, a zIIP using zIIP boost shows grey capping and ABS cells,
  		 	          // matching the blank ABS value written in getValueAt.
  		 	          if (srb && lpDetail.ziipPartition() && lpDetail.isZIIPBoost())
  		 	        	  tcr.setShadeColor(PCRDefaults.grayBackground);
  		 	          else
  		 	        	  tcr.setShadeColor(lpDetail.getPartitionType() == LPARDetail.ZAAP_PARTITION ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
           	}
  	  		else
              if (col == ABS_CAPPING)                              // the ABS capping column
              {
              	this.tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
  						this.tcr.shadeCell(true);
                if (!lpHost.supportsABSCapping() || (srb && lpDetail.ziipPartition() && lpDetail.isZIIPBoost()))
	        				  this.tcr.setShadeColor(PCRDefaults.grayBackground);	        				  		
                else
                	if (lpDetail.includeInStudy() && !lpDetail.getABSCappingUsed() && !lpDetail.getABSCappingInputValid())
                	{
	      				 	  this.tcr.setShadeColor(PCRDefaults.warningPinkBackground);
	  	    				  this.tcr.setToolTip("ABS Capping value isn't valid", true);
                	}
                	else
  		 	            	if (lpDetail.includeInStudy() && lpDetail.getABSCappingInputTooLow())
  		 	            	{
	      				 	  this.tcr.setShadeColor(PCRDefaults.warningPinkBackground);
	  	    				  this.tcr.setToolTip("ABS Capping value is reducing the minimum capacity", true);
  		 	            	}
  		 	            	else
                			  this.tcr.setShadeColor(lpDetail.zaapPartition() ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
  		 	          }
  		 	          else
  		 	        	  if (col == SMT_BENEFIT)
  				      		{
 	      			    	  this.tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
  				      		  this.tcr.shadeCell(true);
  		 			   		    if (lpDetail.getSMTBenefit() < 0)
  		 			   		    	this.tcr.setForegroundColor(PCRDefaults.brown);	
 	 			   		        else
 	 			   		        	this.tcr.setForegroundColor(Color.black);
 	      			    		  this.tcr.setShadeColor(lpDetail.zaapPartition() ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground); 	
  				      		}
  				      		else
  				      			if (srb && (col == NUMBER || col == TYPE || col == SRB))
  				      			{
	 		    			          TextCellRenderer tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
	      				      		  tcr.shadeCell(true); 
  		 			   		    	  // With SRB on, only a boosted zIIP row is highlighted; the
  		 			   		    	  // tooltip text follows the same boost-type rules as for
  		 			   		    	  // general-purpose rows.
  		 			   		    	  if (lpDetail.ziipPartition() && lpDetail.isSRBoosted())
  		 		    			      { 
	 		    			    		  tcr.setShadeColor(PCRDefaults.lightRedBackground);
	  		    				          if (col == SRB)
	  		    				          {
	  		    				        	  StringBuffer str = new StringBuffer();
	  		    				        	  int bt = lpDetail.srBoostType();
	      		    				    	  tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
  	  		    				        	  if (bt >= 2)
  	  		    				        		  str.append("GP LCPs boosted to full speed");
  	  		    				        	  else
  	  		    				        		  if (bt == 1)
  	  		    				        			  str.append("zIIP LCPs used to assist GP workload");
  	  		    				        	  if (bt == 3)
  	  		    				        		  str.append(" and zIIP LCPs used to assist GP workload");
  	  		    				        	  tcr.setToolTip(str.toString(), true); 
  	  		    				          }
  	  		    				          else
  	  		    				        	  tcr.setToolTip("", false);
 		    			              }
  		 		    			      else
  		  	    				      {
  		  	    				    	  tcr.setToolTip("",false);
 		  		    			    	  tcr.setShadeColor(lpDetail.getPartitionType() == LPARDetail.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground :
 	 		 	 		      	                      lpDetail.getPartitionType() == LPARDetail.ZAAP_PARTITION ? PCRDefaults.zaapPartitionBackground :
 	 		 	 		      	                      lpDetail.getPartitionType() == LPARDetail.ZIIP_PARTITION ? PCRDefaults.ziipPartitionBackground : 
  		 		 		      	    	    	      lpDetail.getPartitionType() == LPARDetail.IFL_PARTITION ? PCRDefaults.iflPartitionBackground :
  		 		 		      	    	    	                                                                PCRDefaults.icfPartitionBackground);	
 		  	    				      }
  		 		    			  }
  		  		 	        	  else // all remaining columns
  							      	      {
  						  			        // All other columns get the zAAP or zIIP colour, bold
  						  			        // from the original capacity column onward.
  						  			        TextCellRenderer tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
  						  			        tcr.shadeCell(true); 
  						  			        tcr.setColumnBold(jt, col, col >= ORIGINAL_CAPACITY ? true : false);
  		                      tcr.setShadeColor(lpDetail.getPartitionType() == LPARDetail.ZAAP_PARTITION ? PCRDefaults.zaapPartitionBackground :  PCRDefaults.ziipPartitionBackground);
  						          }
 	}

	/**
	 * Shows the partition's configuration icon only for rows that came from another configuration
	 * and are moved or being moved; all other rows get no icon. Moved rows get a grey background,
	 * others their pool colour.
	 */
	protected void setIcon(LPARDetail lpDetail, int row, int col)
	{
		switch (col) {
			  case CONFIGURATION_ICON:
			    IconLabelCellRenderer icr = (IconLabelCellRenderer) jt.getCellRenderer(row, col);
			    icr.setIcon(lpDetail.configurationKey().equals(lpConfig.configurationKey()) || (!lpDetail.moveMigrateInProgress() && !lpDetail.migrated()) ? null : lpDetail.configurationTableICON());
			    icr.setTitle("");
			    icr.setBackground(lpDetail.migrated() ? PCRDefaults.grayBackground :
			                      lpDetail.gpPartition() ? PCRDefaults.generalPurposePartitionBackground :
			                      lpDetail.zaapPartition() ? PCRDefaults.zaapPartitionBackground :
			                      lpDetail.ziipPartition() ? PCRDefaults.ziipPartitionBackground :
			                      lpDetail.iflPartition() ? PCRDefaults.iflPartitionBackground :
		                                                     PCRDefaults.icfPartitionBackground);
			  default:
			    break;
		}
	}

  /**
   * Formats with the default locale's grouping and no fraction digits, then pads with three spaces
   * on the right; 1200 becomes "1,200   " in a US locale.
   */
  private String formatCellValue(int value)
  {
    java.text.NumberFormat nf = java.text.NumberFormat.getNumberInstance();
    nf.setMinimumFractionDigits(0);
    nf.setMaximumFractionDigits(0);
    String number = nf.format(value);
    return(number+"   ");
  }

	/**
	 * Centres the include, number and capping-through-benefit columns; right-aligns the LCP,
	 * weight and weight percent columns and every column from the original capacity on.
	 */
	private void centerText(int row, int col)
	{
	  if (col == INCLUDE_IN_STUDY || col == NUMBER || (col >= CAPPING && col < ORIGINAL_CAPACITY))
       {
        TextCellRenderer tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
         tcr.centerText(true);
       }
     else
      if (col >= LCPS && col <= WEIGHT_PERCENT || col >= ORIGINAL_CAPACITY)
       {
        TextCellRenderer tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
         tcr.rightAlignText(true);
       }
	}

	/**
	 * Installs a fresh SCP combo box for this row each time the SCP cell is read. A
	 * general-purpose row without associated IFL, zAAP or zIIP partitions gets the host's
	 * general-purpose SCP list, otherwise the host's list for associated partitions; zAAP and zIIP
	 * rows share one fixed entry.
	 */
	private void loadIndividualPoolSCPComboBox(LPARDetail lpDetail, int row, int col)
	{
	JComboBox<String> comboBox = null;
  LPARHostDetail lpHost = lpConfig.lpHost();
  String[] zaap = {"z/OS 1.6"};

  if (col == SCP)
  {
    ComboEditor comboEditor = (ComboEditor) (jt.getCellEditor(row, col));
    switch (lpDetail.getPartitionType())
    {
      case LPARDetail.GENERAL_PURPOSE:
      	comboBox = new JComboBox<String>((!lpDetail.associatedIFLPartitionPresent() && !lpDetail.associatedZAAPPartitionPresent() && !lpDetail.associatedZIIPPartitionPresent()) ?
          	                        lpHost.gpSCPSSupported() : lpHost.getSCPListAssoc(lpDetail.associatedIFLPartitionPresent()));
      break;
    case LPARDetail.IFL_PARTITION:
      comboBox = new JComboBox<String>(LPSCP.getLPARIFLPartitionSCPList());
      break;
    case LPARDetail.ICF_PARTITION:
      comboBox = new JComboBox<String>(LPSCP.getLPARICFPartitionSCPList());
      break;
    case LPARDetail.ZAAP_PARTITION:
      comboBox = new JComboBox<String>(zaap);
      break;
    case LPARDetail.ZIIP_PARTITION:
      comboBox = new JComboBox<String>(zaap);
      break;
    default:
      break;
  }
  // Shows every entry without scrolling, and the row-specific editor replaces whatever the
  // ComboEditor held for this row.
  comboBox.setEditable(true);
  comboBox.addItemListener(new ComboBoxListener());
  comboBox.setMaximumRowCount(comboBox.getItemCount());
  comboEditor.setEditorAt(row,new DefaultCellEditor(comboBox));
 }
}

  /**
   * Workload choices depend on the partition's SCP, its type and the configuration's view, so they
   * are rebuilt per row on every read.
   */
  private void loadWorkloads(LPARDetail lpDetail, int row, int col)
  {
    JComboBox<String> comboBox;

    if (col == WORKLOAD)
    {
    	ComboEditor comboEditor = (ComboEditor) (jt.getCellEditor(row, col));
    	comboBox = new JComboBox<String>(buildWorkloadList(lpDetail));
      comboBox.setEditable(true);
      comboBox.setMaximumRowCount(comboBox.getItemCount());
      comboBox.addItemListener(new ComboBoxListener());
      comboEditor.setEditorAt(row,new DefaultCellEditor(comboBox));
    }
  }

  private void loadModes(int row, int col)
  {
    String modes[] = {"DED", "SHR"};
    JComboBox<String> comboBox;

    if (col == MODE)
    {
    	ComboEditor comboEditor = (ComboEditor) (jt.getCellEditor(row, col));
    	comboBox = new JComboBox<String>(modes);
      comboBox.setEditable(true);
      comboBox.addItemListener(new ComboBoxListener());
      comboEditor.setEditorAt(row,new DefaultCellEditor(comboBox));
    }
  }

  /**
   * Offers counts from 1 up to the allowed maximum and preselects the current count, capped at the
   * last entry: 5 logical CPs with 8 options selects index 4, while 10 with 8 options selects
   * index 7.
   */
  private void loadLCPs(LPARDetail lpDetail, int row, int col)
  {
    JComboBox<String> comboBox;

    if (col == LCPS)
    {
      int value = Math.min(lpDetail.getNumberOfLCPs(), getLCPs(lpDetail).length);
      ComboEditor comboEditor = (ComboEditor) (jt.getCellEditor(row, col));
      comboBox = new JComboBox<String>(getLCPs(lpDetail));
      if (getLCPs(lpDetail).length > 0)
        comboBox.setSelectedIndex(value > 0 ? value-1 : 0);
      comboBox.setEditable(true);
      comboBox.addItemListener(new ComboBoxListener());
      // Right-aligns the list entries to match the right-aligned LCP cell.
      comboBox.setRenderer(new AlignListCell());
      comboEditor.setEditorAt(row,new DefaultCellEditor(comboBox));
    }
  }

  /**
   * Any exception while fetching the list yields a one-element array whose entry is null.
   */
  private String[] buildWorkloadList(LPARDetail lpDetail)
  {
  	String[] workloads;
  	SCPDetail scp = lpDetail.getSCPDetail();
  	try
  	{
  		workloads = LPWKLD.lparWorkloadList(scp.getLPARSCPName(), lpDetail.getPartitionType(), lpConfig.lparView()); 
  	}
  	catch (Exception e)
  	{
  		workloads = new String[1];
  	}
    return(workloads);
  }

  /**
   * Allowed maximum comes from the partition's own pool; ICF rows ask the configuration, passing
   * the current count and treating any mode other than shared as dedicated. A zero or unknown type
   * yields an empty list.
   */
  private String[] getLCPs(LPARDetail lpDetail)
  {
    int numberOfLCPsAllowed;

    switch (lpDetail.getPartitionType())
    {
       case LPARDetail.GENERAL_PURPOSE:
       	  numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(LPARDetail.GENERAL_PURPOSE);
       break;
       case LPARDetail.IFL_PARTITION:
       	  numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(LPARDetail.IFL_PARTITION);
       break;
       case LPARDetail.ICF_PARTITION:
       	  numberOfLCPsAllowed = lpConfig.getAvailableICFCPs(lpDetail.getNumberOfLCPs(), lpDetail.getLPMode().equals("SHR") ? false : true);
       break;
       case LPARDetail.ZAAP_PARTITION:
       	  numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(LPARDetail.ZAAP_PARTITION);
       break;
       case LPARDetail.ZIIP_PARTITION:
       	  numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(LPARDetail.ZIIP_PARTITION);
       break;
       default:
       	  numberOfLCPsAllowed = 0;
       break;
    }
    numberOfLCPsAllowed = adjustLCPs(lpDetail, numberOfLCPsAllowed);
    String[] lcps = new String[numberOfLCPsAllowed];
    for (int i = 0; i < numberOfLCPsAllowed; i++)
      lcps[i] = Integer.toString(i+1)+"  ";
    return lcps;
  }

  /**
   * A positive workload maximum caps the available count: 16 available with a workload maximum of
   * 8 gives 8; a maximum of 0 or less leaves the count unchanged.
   */
  private int adjustLCPs(LPARDetail lpDetail, int availableLCPs)
  {
    String workload = lpDetail.getWorkload();
    return(LPWKLD.maxLCPs(workload) > 0 && availableLCPs > LPWKLD.maxLCPs(workload) ? LPWKLD.maxLCPs(workload) : availableLCPs);
  }

  /**
   * Only the original capacity column is right-aligned; every other column is left as it is.
   */
  public void rightAlignText(int row, int col)
  {
  	if (col == ORIGINAL_CAPACITY)
  	{
  		TextCellRenderer tcr = (TextCellRenderer) (jt.getCellRenderer(row, col));
  		tcr.rightAlignText(true);
  	}
  }

  /**
   * Rebuilds rows in a fixed order: each general-purpose partition followed by its associated
   * zAAP, zIIP, IFL and ICF partitions, then parentless IFL partitions, then parentless ICF
   * partitions. Numbering runs last because it depends on that order.
   */
  private void buildGPZAAPZIIPIFLICFTogether(boolean removeDeleted)
  {
		partitions.clear();
	  buildGPZAAPZIIPIFLICFPartitionData(removeDeleted);
    buildIFLPartitionData(removeDeleted);
    buildICFPartitionData(removeDeleted);
    setPartitionNumbers();
  }

	private void buildGPZAAPZIIPIFLICFPartitionData(boolean removeDeleted)
	{
	    ArrayList<LPARDetail> traditionalPartitions = lpConfig.getPartitions();
	    Iterator<LPARDetail> i = traditionalPartitions.iterator();
	    while (i.hasNext())
	    {
	    	LPARDetail lpDetail = i.next();
	    	// Only the general-purpose partition is tested for deletion; its associated partitions
	    	// are appended whenever present.
	    	if (lpDetail.gpPartition() && (!removeDeleted || (removeDeleted && !lpDetail.isDeleted())))
	    	{
	    		partitions.add(lpDetail);
	    		if (lpDetail.associatedZAAPPartitionPresent())
	    		{
	    			LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
	    			partitions.add(zaapPartition);
	    		}
	    		if (lpDetail.associatedZIIPPartitionPresent())
	    		{
	    			LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
	    			partitions.add(ziipPartition);
	    		}
	    		if (lpDetail.associatedIFLPartitionPresent())
	    		{
	    			LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();
	    			partitions.add(iflPartition);
	    		}
	    		if (lpDetail.associatedICFPartitionPresent())
	    		{
	    			LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();
	    			partitions.add(icfPartition);
	    		}	    		
	    	}
	    }
	}

	private void buildIFLPartitionData(boolean removeDeleted)
  {
    ArrayList<LPARDetail> iflPartitions = lpConfig.getPartitions();
    Iterator<LPARDetail> i = iflPartitions.iterator();
    while (i.hasNext())
    {
      LPARDetail lpDetail = i.next();
      // A parent key of -1 marks an IFL without a general-purpose parent; those with a parent were
      // already added after it.
      if (lpDetail.iflPartition() && (!removeDeleted || (removeDeleted && !lpDetail.isDeleted())))
        if (lpDetail.getParentKey() == -1)
          partitions.add(lpDetail);
    }
  }

  private void buildICFPartitionData(boolean removeDeleted)
  {
    ArrayList<LPARDetail> icfPartitions = lpConfig.getPartitions();
    Iterator<LPARDetail> i = icfPartitions.iterator();
    while (i.hasNext())
    {
      LPARDetail lpDetail = i.next();
      if (lpDetail.icfPartition() && (!removeDeleted || (removeDeleted && !lpDetail.isDeleted())))
        if (lpDetail.getParentKey() == -1)
          partitions.add(lpDetail);
    }
  }

	/**
	 * Study partitions get consecutive numbers in row order, and excluded rows get -1. Associated
	 * specialty rows end with -1 in every path, since either the included parent or the exclusion
	 * case gives -1. With two included general-purpose rows numbered 1 and 2, the next parentless
	 * IFL gets 3 and a following ICF 4.
	 */
	private void setPartitionNumbers()
	{
	  int partitionNumber = 1;
	  int otherPartition = 0;
	  Iterator<LPARDetail> i = partitions.iterator();
		while (i.hasNext())
		{
			LPARDetail lpDetail = i.next();
	  		if (lpDetail.getPartitionType() == LPARDetail.GENERAL_PURPOSE)
	  		{
          if (lpDetail.includeInStudy())
          {
	  		    lpDetail.setPartitionNumber(partitionNumber);
	  		    partitionNumber++;
          }
        else
          lpDetail.setPartitionNumber(-1);
	  		}
        else // don't assign a partition # to the assoc ZAAP or IFL
          if (lpDetail.getPartitionType() == LPARDetail.ZAAP_PARTITION || lpDetail.getPartitionType() == LPARDetail.ZIIP_PARTITION ||
              lpDetail.getPartitionType() == LPARDetail.IFL_PARTITION || lpDetail.getPartitionType() == LPARDetail.ICF_PARTITION)
          {
            if (lpDetail.getParentKey() == -1 || (!lpDetail.includeInStudy() && !lpDetail.parentPartitionIncludedInStudy()))
            {
              if (lpDetail.includeInStudy())
              {
                lpDetail.setPartitionNumber(otherPartition+partitionNumber);
                otherPartition++;
              }
              else
                lpDetail.setPartitionNumber(-1);
            }
            else
              lpDetail.setPartitionNumber(-1);
          }
	  		    else
	            if (lpDetail.includeInStudy())
	            {
		    	    lpDetail.setPartitionNumber(otherPartition+partitionNumber);
		    	    otherPartition++;
	 		       }
		    	   else
		    		    lpDetail.setPartitionNumber(-1);
		}
	}
	  
	/**
	 * Each ticked row is marked as moving, cloned and linked to its source, stripped of its zAAP,
	 * zIIP and IFL keys, and added to the target. Each associated partition is then cloned under
	 * the new parent with the parent's name, a new key and the target configuration, before the
	 * source row is marked deleted.
	 */
	protected void movePartitions()
	{
		for (LPARDetail lpDetail : partitions)
			if (lpDetail.selectedForMigration())
			{
				try
				{
				  lpDetail.setMoveMigrateInProgress(true); 
				  LPARDetail newPartition = (LPARDetail) lpDetail.clone();
				  newPartition.associateMigratedPartition(lpDetail);
	        newPartition.setZAAPKey(-1);
	        newPartition.setZIIPKey(-1);
	        newPartition.setIFLKey(-1);
				  toLPARConfig.addAMigratedPartition(newPartition);
				  if (lpDetail.associatedZAAPPartitionPresent())
				  {
				  	LPARDetail zaap = lpDetail.getAssociatedZAAPPartition(); 
				  	LPARDetail newZAAP = (LPARDetail) zaap.clone();
				  	newZAAP.setParentPartition(newPartition);
	          newZAAP.setPartitionName(newPartition.getPartitionName());
	          newZAAP.setPartitionKey();
	          newZAAP.associateMigratedPartition(zaap);
	          newZAAP.setLPARConfig(toLPARConfig);
				  	newPartition.setZAAPPartition(newZAAP);
				  	toLPARConfig.addAZAAPClonePartition(newZAAP, newPartition);
				  }
                if (lpDetail.associatedZIIPPartitionPresent())
                {
                  LPARDetail ziip = lpDetail.getAssociatedZIIPPartition();
                  LPARDetail newZIIP = (LPARDetail) ziip.clone();
                  newZIIP.setParentPartition(newPartition);
                  newZIIP.setPartitionName(newPartition.getPartitionName());
                  newZIIP.setPartitionKey();
                  newZIIP.associateMigratedPartition(ziip);
                  newZIIP.setLPARConfig(toLPARConfig);
                  newPartition.setZIIPPartition(newZIIP);
                  toLPARConfig.addAZIIPClonePartition(newZIIP,
                                                      newPartition);
                }
                if (lpDetail.associatedIFLPartitionPresent())
                {
                  LPARDetail ifl = lpDetail.getAssociatedIFLPartition();
                  LPARDetail newIFL = (LPARDetail) ifl.clone();
                  newIFL.setParentPartition(newPartition);
                  newIFL.setPartitionName(newPartition.getPartitionName());
                  newIFL.setPartitionKey();
                  newIFL.associateMigratedPartition(ifl);
                  newIFL.setLPARConfig(toLPARConfig);
                  newPartition.setIFLPartition(newIFL);
                  toLPARConfig.addAIFLClonePartition(newIFL,
                                                     newPartition);
                }
	        if (lpDetail.associatedICFPartitionPresent())
	              {
	                LPARDetail icf = lpDetail.getAssociatedICFPartition();
	                LPARDetail newICF = (LPARDetail) icf.clone();
	                newICF.setParentPartition(newPartition);
	                newICF.setPartitionName(newPartition.getPartitionName());
	                newICF.setPartitionKey();
	                newICF.associateMigratedPartition(icf);
	                newICF.setLPARConfig(toLPARConfig);
	                newPartition.setICFPartition(newICF);
	                toLPARConfig.addAICFClonePartition(newICF,
	                                                   newPartition);
	              }                
	              lpDetail.deleted();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		// Totals are recalculated for both configurations once all clones exist; setting
		// consolidation in progress turns on the net change and delta columns in getValueAt.
		toLPARConfig.updateTotals();
		lpConfig.updateTotals();
		lpConfig.setConsolidateInProgress(true);
	}
					
	/**
	 * Stops at the first ticked row; an empty table gives false.
	 */
	protected boolean anyPartitionsSelected()
	{
	  boolean rc = false;
	  
		for (LPARDetail lpDetail : partitions)
			if (lpDetail.selectedForMigration())
			{
			  rc = true;
			  break;
			}
		return rc;
	}
	  							  
	/**
	 * Reacts to named configuration events; names it does not recognise are ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		String state = evt.getPropertyName();
		if (state.equals("LPARConfig:updateTotals"))
		{
		  // Rebuilding with deleted rows kept leaves partitions already marked deleted by
		  // movePartitions in the table, where their move checkbox shows brown.
		  buildGPZAAPZIIPIFLICFTogether(false);                                 // get the update
		  lpConfig.setConsolidateInProgress(true);
		  refreshViews();
		}
		else
		{
		if (state.equals("LPARConfig:associateZAAPSZIIPSIFLSWithGPs"))
		{
			  // Rows are rebuilt only when the configuration reports that associations were built,
			  // but the view repaints either way.
			  if (lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs()) // construct associations
		    {
		      buildGPZAAPZIIPIFLICFTogether(true); // get the updates
		    }
			  refreshViews();
		}
		else
		if (state.equals("LPARConfig:removeMoveMigrateInProgressPartitions"))
		{
			  // Leaving the move drops deleted rows and turns consolidation off, which blanks the
			  // net change and delta columns.
			  buildGPZAAPZIIPIFLICFTogether(true); 
			  lpConfig.setConsolidateInProgress(false);
			  refreshViews();
		}
					else
				    if (state.equals("LPARConfig:commitMoveMigratePartitions"))
				    {
				      buildGPZAAPZIIPIFLICFTogether(true); 
				      refreshViews();
				    }
					else
					if (state.equals("LPARConfig:showMaximum"))
					{
					  // Switching the view changes the capacity header and repaints, so getValueAt
					  // reads maximum or minimum capacities accordingly.
					  showMaximum = true;
					  updateTableHeaders();
					  refreshViews();
					}
					else
						if (state.equals("LPARConfig:showMinimum"))
						{
						  showMaximum = false;
						  updateTableHeaders();
						  refreshViews();
						}
		}
  }

	/**
	 * Clears every tick in the current rows and repaints once at the end.
	 */
	protected void unselectAllSelectedPartitions()
	{
		for (LPARDetail lpDetail : partitions)
			if (lpDetail.selectedForMigration())
				lpDetail.setSelectedForMigration(false);
		refreshViews();
	}

	protected void rollbackChanges()
	{
	  lpConfig.rollbackChanges();
	}
	  
	/**
	 * Detaches from both configurations; without it their later events would keep rebuilding this
	 * model.
	 */
	protected void removeObservers()
	{
	  lpConfig.deletePropertyChangeListener(this);
	  toLPARConfig.deletePropertyChangeListener(this);
	}
	  
	protected void setJTable(JTable jt)
	{
	  this.jt = jt;
	}

  /**
   * Changes only the flag tested while styling and filling cells; the column layout chosen by the
   * constructor stays as it was.
   */
  protected void setSRB(Boolean srb)
  {
	  this.srb = srb;
  }

  /**
   * Stores the table only; the ComboEditor instances are fetched from the table per cell when
   * editors are installed.
   */
  protected void setComboEditor(ComboEditor rowEditor, JTable jt)
  {
  	this.jt = jt;
  }

	private void notifyOurCaller(int type)
	{
		// The id equals the type and the command is "PartitionSpecification:" followed by it.
		li.actionPerformed(new ActionEvent(this,type,"PartitionSpecification:"+type));
	}

	private void notifyOurCaller(String message)
	{
	  // Error text travels as the command string with id 0.
	  li.actionPerformed(new ActionEvent(this,0,message));
	}

	/**
	 * Blocks on a warning dialog owned by the window, then repaints the table.
	 */
	protected void displayNotice(String message)           
	{
	  JOptionPane.showMessageDialog(fr, message, "Example zPCR - Notice", JOptionPane.WARNING_MESSAGE);
	  refreshViews();
	}

	class ComboBoxListener implements ItemListener {
	  /**
	   * Typed text that matches no entry leaves no selection, and the combo box is then made
	   * non-editable.
	   */
	  public void itemStateChanged(ItemEvent e)
	  {
	    @SuppressWarnings("unchecked")
	    JComboBox<String> cb = (JComboBox<String>) e.getItemSelectable();
	    if (cb.getSelectedIndex() < 0)
	      cb.setEditable(false);
	  }
	}

	/**
	 * Only the original capacity header changes, to a maximum or minimum capacity title, and the
	 * header is repainted so the new title shows at once.
	 */
	private void updateTableHeaders()
	{
	  	JTableHeader header = jt.getTableHeader();
	  	TableColumnModel tcm = jt.getColumnModel();
	  	tcm.getColumn(ORIGINAL_CAPACITY).setHeaderValue(showMaximum ? "<html>Maximum<br>Capacity</html>" : "<html>Minimum<br>Capacity</html>");
 		header.repaint();
	}

	/**
	 * Makes the table re-read every cell, which re-runs getValueAt and so reapplies all shading,
	 * tooltips and editors.
	 */
	protected void refreshViews()
	{
	  fireTableDataChanged();
	}

	/**
	 * Passes an externally built event to the table's listeners unchanged.
	 */
	protected void tableChanged(TableModelEvent e)
	{
	  fireTableChanged(e);
	}

	/**
	 * Right-aligns the text of each list cell
	 */
	class AlignListCell extends DefaultListCellRenderer
	{
		/**
		 * RIGHT comes from SwingConstants through the inherited label type.
		 */
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			JLabel cell = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			cell.setHorizontalAlignment(RIGHT);
			return cell;
		}
	}
}
